/*
 * Cache of a mission row's child views, stored as the row's tag for reuse.
 */
package app.tables;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class MissionHolder {
	public View iconBackground;
	public View icon;
	public TextView name;
	public TextView reward;
	public Button button;	
	public View link;
	public View adLabel;
}
