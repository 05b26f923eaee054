/*
 * Checks the daily mission ladders of MissionDialog. The dialog is inflated into a bare activity,
 * and its listener records each gem reward and the latest count reported. The helpers read and
 * click list rows through the adapter. With today's stats at 120 cards and 250,000 won, each claim
 * moves a ladder up one tier until the shown tier is not reached. Claims survive hiding and
 * reshowing the dialog. Moving the stored stats date forward one day puts the ladders back at
 * their first tier.
 */
package com.dorlador.las_vegas.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ListView;

import com.dorlador.las_vegas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.UserDataStore;

@RunWith(RobolectricTestRunner.class)
public class MissionDialogTest {

    private final List<Integer> rewards = new ArrayList<>();
    /**
     * −1 until the dialog reports a count, after which onCountChanged overwrites it with the
     * latest number.
     */
    private int count = -1;

    private MissionDialog open(Activity activity) {
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        LayoutInflater.from(activity).inflate(R.layout.widget_mission_dialog, root);
        MissionDialog dialog = activity.findViewById(R.id.id_mission_dialog);
        dialog.setCallBack(new MissionDialog.MissionListener() {
            @Override public void onShow() { }
            @Override public void onHide(boolean isAnim, boolean isClose) { }
            @Override public void onCountChanged(int number) { count = number; }
            @Override public void onReward(int gems) { rewards.add(gems); }
            @Override public void onVideoUnavailable() { }
            @Override public void onShowVideo(boolean isGems, int reward) { }
        });
        dialog.showWithTitle("Missions");
        return dialog;
    }

    /** The rows of the card and win ladders as shown: the mission, then its button. */
    private static List<String> ladders(MissionDialog dialog) {
        ListView list = dialog.findViewById(R.id.id_missions_listview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each row fresh from the adapter instead of reading the ListView's children,
            // so rows outside the laid-out area are seen as well.
            View row = list.getAdapter().getView(i, null, list);
            String name = ((TextView) row.findViewById(R.id.id_mission_name)).getText().toString();
            // Only the two ladders are kept, so other missions in the list do not affect the
            // assertions.
            if (name.startsWith("Scratch ") || name.startsWith("Win ")) {
                rows.add(name + " | " + ((Button) row.findViewById(R.id.id_mission_btn)).getText());
            }
        }
        return rows;
    }

    /** Taps the row whose mission starts with the given words. */
    private static void tap(MissionDialog dialog, String mission) {
        ListView list = dialog.findViewById(R.id.id_missions_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.id_mission_name)).getText().toString().startsWith(mission)) {
                // Goes through the list's item click path, passing the position as the id too.
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no mission " + mission);
    }

    @Test
    public void dailyLaddersClimbTierByTierAndStartAgainTheNextDay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Context context = activity;
        UserDataStore.updateDailyStats(context, 0, 120, 0, 250000); // 120 cards and 250,000 won today
        MissionDialog dialog = open(activity);
        assertEquals(Arrays.asList("Scratch 50 cards today (120/50) | Claim",
                "Win 50,000 coins today (250,000/50,000) | Claim"), ladders(dialog));
        // The count matches the two rows showing Claim.
        assertEquals(2, count);

        tap(dialog, "Scratch 50 ");
        tap(dialog, "Scratch 100 "); // the next tier took the claimed one's place and is reached too
        tap(dialog, "Scratch 250 "); // not reached: pays nothing
        tap(dialog, "Win 50,000 ");
        tap(dialog, "Win 200,000 ");
        tap(dialog, "Win 500,000 ");
        // Six taps but four rewards: 50 and 100 cards pay 5 each, 50,000 and 200,000 won pay 5 and
        // 10, and the two unreached tiers pay nothing.
        assertEquals(Arrays.asList(5, 5, 5, 10), rewards);
        List<String> climbed = Arrays.asList("Scratch 250 cards today (120/250) | Not reached",
                "Win 500,000 coins today (250,000/500,000) | Not reached");
        assertEquals(climbed, ladders(dialog));

        dialog.hide(false, true); // rebuilt from the saved claims: the same tiers stay
        assertEquals(climbed, ladders(dialog));
        // With both ladders on unreached tiers, nothing is left to claim, so the count falls to 0.
        assertEquals(0, count);

        // 86,400,000 ms is one day, so the saved stats date moves a full day ahead of itself.
        UserDataStore.setStatsTodayDate(context, UserDataStore.getStatsTodayDate(context) + 86400000L);
        dialog.showWithTitle("Missions"); // a new day: the claims of the old one no longer count
        assertEquals("Scratch 50 cards today (120/50) | Claim", ladders(dialog).get(0));
        // After the reset both first tiers are claimable again, so the count is back to 2.
        assertEquals(2, count);
    }
}
