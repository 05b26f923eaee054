/*
 * Plain data for one board tile: label text, image resource and two display flags.
 */
package app.ui;

public class CardItem {
	public String text;
	public int imageResId;
	public boolean flashing;
	public boolean highlighted;
}
