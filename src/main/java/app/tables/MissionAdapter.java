/*
 * List adapter that shows one mission row per element of a List of Item and reports taps by row
 * position to a MissionClickListener. getView inflates a row, or reuses one whose tag holds a
 * MissionHolder, and fills its views from the Item. It wires two tap paths, the row's button and a
 * touch listener on the whole row, and both call onMissionClick with the same position. The two
 * scale animations are single instances shared by every row: one shrinks the row on press and the
 * other restores it on release. While missions is null, getCount reports 0.
 */
package app.tables;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dorlador.las_vegas.R;

import java.util.List;

/**
 * 關卡任務的列表容器
 *
 */
public class MissionAdapter extends BaseAdapter{
	private List<Item> missions = null;
	private Context context;
	private MissionClickListener listener;
	
	/**
	 * Scales to 90% about the view's centre (pivot 0.5, 0.5 relative to itself); releaseAnim
	 * scales back from 90% to full size.
	 */
	private final Animation pressAnim = new ScaleAnimation(1, 0.9f, 1, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	private final Animation releaseAnim = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	
	public MissionAdapter(Context context)
	{
		this.context = context;
		
		// 點擊動畫實作
		pressAnim.setDuration(50);
		// Fill-after keeps the row shrunk after the 50 ms press until releaseAnim replaces it.
		pressAnim.setFillAfter(true);
		releaseAnim.setDuration(50);
	}	
	
	@Override
	public int getCount() {
		if(missions != null)
		{
			return missions.size();
		}
		
		return 0;
	}
	
	/**
	 * No item objects or ids are exposed; callers work with positions only.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		MissionHolder holder = null;
		
		// A recycled view is reused only if its tag is a MissionHolder; any other view is replaced
		// by a freshly inflated row.
		if(convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof MissionHolder))
		{
			convertView = LayoutInflater.from(this.context).inflate(R.layout.listview_item_mission, null);
			holder = new MissionHolder();
			/** 得到子项的ID **/
			holder.iconBackground = (View) convertView.findViewById(R.id.id_mission_icon_bg);
			holder.icon = (View) convertView.findViewById(R.id.id_mission_icon);
			holder.name = (TextView) convertView.findViewById(R.id.id_mission_name);
			holder.reward = (TextView) convertView.findViewById(R.id.id_mission_reward);
			holder.button = (Button) convertView.findViewById(R.id.id_mission_btn);
			holder.link = (View) convertView.findViewById(R.id.id_mission_link);
			holder.adLabel = convertView.findViewById(R.id.id_ad_label);
			// A TextView must be selected for marquee scrolling to run when its ellipsize mode is
			// marquee.
			holder.name.setSelected(true);
			
			/** 將holder存入convertView的tag **/
			convertView.setTag(holder);
						
		} else {
			holder = (MissionHolder) convertView.getTag();
		}
		
		// missions must be non-null here; a null element leaves the recycled row's earlier content
		// in place.
		Item item = missions.get(position);
		if(item != null)
		{
			holder.iconBackground.setBackgroundResource(item.isLocked() ? R.drawable.bonus_icon_bg_video : R.drawable.bonus_icon_bg_normal);
			// getCount is used as a drawable resource id for the icon.
			holder.icon.setBackgroundResource(item.getCount());
			holder.name.setText(item.getLabel());
			holder.reward.setText(item.getSummary());
			holder.link.setVisibility(item.isVisible() ? View.VISIBLE : View.GONE);
			holder.adLabel.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
			holder.button.setEnabled(item.isEnabled());
			// 0xFFFFFFFF is opaque white; 0x66FFFFFF is white at alpha 0x66 (about 40%) for a
			// disabled button.
			holder.button.setTextColor(item.isEnabled() ? 0xFFFFFFFF : 0x66FFFFFF);
			holder.button.setText(item.getText());			
			// A new listener on every bind captures this call's position, so a recycled row
			// reports its current position.
			holder.button.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if(listener != null) listener.onMissionClick(position);
				}});
		}
		
		convertView.setOnTouchListener(new View.OnTouchListener(){
			private Rect bounds;
			private boolean inside = true; // 是否仍在VIEW內
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				switch(ev.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					v.startAnimation(pressAnim); // 觸碰即POP DOWN效果
					inside = true;
					// Bounds are in parent coordinates, taken from left, top, right and bottom.
					bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
					break;
				case MotionEvent.ACTION_UP:
					// The click fires only if the last move stayed inside; execution then falls
					// through to play the release animation.
					if(inside && listener != null) listener.onMissionClick(position);
					// fall through
				case MotionEvent.ACTION_CANCEL:
					v.startAnimation(releaseAnim);
					break;
				case MotionEvent.ACTION_MOVE: // 觸碰移出VIEW時不觸發點擊
					if(bounds == null)
						bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
					
					// ev.getX and getY are relative to the view, so adding left and top puts the
					// point in the same parent coordinates as bounds. Example: with top 200 and a
					// touch at y 50, the test uses y 250.
					inside = bounds.contains(v.getLeft() + (int)ev.getX(), v.getTop() + (int)ev.getY());
					break;
				}
				// Returning true consumes every event, so the row receives the whole gesture.
				return true;
			}});
		
		return convertView;
	}	

	public interface MissionClickListener
	{
		/**
		 * 實作點選至任務列表
		 * @param position 任務列表位置
		 */
		void onMissionClick(int position);
	}	
	
	public void setListener(MissionClickListener listener)
	{
		this.listener = listener;
	}

	public void setMissions(List<Item> missions) {
		this.missions = missions;
	}
}
