package app.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorlador.las_vegas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MissionAdapterTest {

	@Test
	public void rowsShowTheirMissionAndReportTheirButton() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MissionAdapter adapter = new MissionAdapter(activity);
		final List<Integer> clicked = new ArrayList<Integer>();
		adapter.setListener(new MissionAdapter.MissionClickListener() {
			@Override
			public void onMissionClick(int position) {
				clicked.add(position);
			}
		});
		adapter.setMissions(Arrays.asList(
				new Item("Scratch 50 cards", "+500", "Claim", 0, R.drawable.icon_mission_scratched_card, 1, true, false, false),
				new Item("Watch a video", "+10", "Watch", 1, R.drawable.icon_mission_gems, 2, false, true, true, true)));
		assertEquals(2, adapter.getCount());

		FrameLayout parent = new FrameLayout(activity);
		View row = adapter.getView(1, null, parent);
		assertEquals("Watch a video", ((TextView) row.findViewById(R.id.id_mission_name)).getText().toString());
		assertEquals("+10", ((TextView) row.findViewById(R.id.id_mission_reward)).getText().toString());
		Button button = row.findViewById(R.id.id_mission_btn);
		assertEquals("Watch", button.getText().toString());
		assertFalse(button.isEnabled());
		assertEquals(View.VISIBLE, row.findViewById(R.id.id_mission_link).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.id_ad_label).getVisibility());

		row = adapter.getView(0, row, parent);
		assertEquals("Scratch 50 cards", ((TextView) row.findViewById(R.id.id_mission_name)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.id_ad_label).getVisibility());
		row.findViewById(R.id.id_mission_btn).performClick();
		assertEquals(Arrays.asList(0), clicked);
	}
}
