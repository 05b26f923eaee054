/*
 * Builds and drives an overlay panel that lists missions, lets the user claim each one, and
 * reports rewards and the ready-to-claim count to a MissionListener. After inflation,
 * onFinishInflate wires the child views, and setupList creates the shared missions list and its
 * adapter. refreshMissions then rebuilds that list from the USER_DATA preferences, installed
 * packages, today's ticket and win totals, and rewarded-video availability. A tap on a row sends
 * the row's type id (Item.getSize()) to claimMission, which writes the claim flag, edits the list
 * in place, and fires onReward and onCountChanged. showWithTitle and hide slide the panel in and
 * out, and both re-run refreshMissions, while updateButtons refreshes only the labels of the two
 * video rows at the head of the list.
 */
package com.dorlador.las_vegas.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlador.las_vegas.AnimUtil;
import com.dorlador.las_vegas.R;
import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;
import java.util.List;

import app.tables.Item;
import app.tables.MissionAdapter;
import app.util.FormatStrings;
import app.util.UserDataStore;

/**
 * A RelativeLayout inflated from XML; the layout must contain the anim container, title text,
 * close button and ListView ids that initViews looks up, and the panel starts hidden until
 * showWithTitle is called.
 */
public class MissionDialog extends RelativeLayout {
    /**
     * Context from the constructor, used for preferences, string resources, package checks and
     * starting market intents.
     */
    private Context context;
    /**
     * True from showWithTitle until hide; hide clears it at once, even while the slide-out
     * animation is still running.
     */
    private boolean showing;
    /**
     * Set only in the constructor to this view, so the anonymous listeners and the animation
     * callback can refer to the panel through it.
     */
    private MissionDialog root;
    /**
     * Optional listener; every call on it in this class sits behind a null check, so the panel
     * runs with no listener set.
     */
    private MissionListener callBack;
    /**
     * The child that the slide animations move; the root's visibility is switched separately from
     * it.
     */
    private RelativeLayout animContainer;
    private TextView titleText;
    private Button closeButton;
    private ListView missionList;
    private MissionAdapter adapter;

    /**
     * Mission rows in display order; null until setupList runs, after which the same list object
     * is cleared and refilled by refreshMissions and edited in place by claimMission.
     */
    private List<Item> missions = null;
    /**
     * Number of rows currently ready to claim: recounted from zero by refreshMissions and lowered
     * by one by each claim in claimMission that reaches the listener.
     */
    private int completeNumber;
    /**
     * Created on first use by updateButtons and reused afterwards.
     */
    private Handler handler;

    /**
     * Inflation constructor; the child views do not exist yet, so lookups wait for
     * onFinishInflate.
     */
    public MissionDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.root = this;
    }

    /**
     * Runs once from initViews: it creates the list and the adapter, fills the list, then attaches
     * the adapter to the ListView; refreshMissions must come after both missions and adapter
     * exist, because it clears the list and notifies the adapter.
     */
    private void setupList() {
        // A fresh list object; from here on it is only mutated, never reassigned.
        missions = new ArrayList<>();
        adapter = new MissionAdapter(context);
        adapter.setMissions(missions);
        // Both this adapter callback and the ListView item click below pass a position into the
        // same missions list and route the row's type id, read from Item.getSize(), to
        // claimMission.
        adapter.setListener(new MissionAdapter.MissionClickListener() {
            @Override
            public void onMissionClick(int position) {
                claimMission(missions.get(position).getSize());
            }
        });
        // If no listener is set yet, the count computed here is stored but not reported.
        refreshMissions();

        missionList.setAdapter(adapter);
        missionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                claimMission(missions.get(i).getSize());
            }
        });
    }

    /**
     * Handles a tap on the mission with type id typeId. Install missions (4 to 9) open the
     * package's market page until the package is installed, then pay once and store a permanent
     * claimed flag. Daily ticket missions (10 to 14) and daily win missions (22 to 25) pay only
     * once today's total reaches the tier; they stamp the claim with today's date and put the next
     * tier's row in the same place. Types 26 and 27 only ask the listener to play a rewarded
     * video. Any other id, or a tier not yet reached, does nothing.
     */
    public void claimMission(int typeId) {
        SharedPreferences shared = null;
        // Read once up front and shared by the win cases 22 to 25, so each threshold check and the
        // next row's text use the same total.
        long winTotal = UserDataStore.getTodayWinPrize(context);
        switch (typeId) {
            case 4: // 新春麻將
                shared = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
                if (shared != null) {
                    // The claimed flag is permanent: once it is true, this case does nothing on
                    // every later tap, even if the package is later removed.
                    boolean isClaimed = shared.getBoolean("MISSION_AP_MAHJONG", false);
                    boolean isInstalled = UserDataStore.isPackageInstalled(context, "com.yousee.scratchfun_chinese_new_year");
                    // 尚未領取過
                    if (!isClaimed) {
                        if (!isInstalled) {
                            try {
                                Intent apMahjong = new Intent(Intent.ACTION_VIEW);
                                apMahjong.setData(Uri.parse("market://details?id=com.yousee.scratchfun_chinese_new_year"));
                                if (context != null)
                                    context.startActivity(apMahjong);
                            } catch (Exception e) {
                            }
                        } else {
                            // When the package is installed but unclaimed, the flag is stored
                            // first with commit(), which writes synchronously, so it is on disk
                            // before the reward is handed out.
                            shared.edit().putBoolean("MISSION_AP_MAHJONG", true).commit();
                            // The size n is captured before removal, and the break right after
                            // remove stops the loop before it can index past the shortened list;
                            // only the first row with this type id is removed.
                            for (int i = 0, n = missions.size(); i < n; i++) {
                                if (missions.get(i).getSize() == typeId) {
                                    missions.remove(i); // 從清單移除對應物件
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                            // The reward and the count change are reported only when a listener is
                            // set; with none, the flag is still stored and the row removed, so
                            // this reward is not offered again.
                            if (callBack != null) {
                                callBack.onReward(30);
                                completeNumber--;
                                callBack.onCountChanged(completeNumber);
                            }
                        }
                    }
                }
                break;
            // Same flow as case 4 with its own flag key and package, passing 10 to onReward.
            case 5: // Evo
                shared = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
                if (shared != null) {
                    boolean isClaimed = shared.getBoolean("MISSION_AP_EVO", false);
                    boolean isInstalled = UserDataStore.isPackageInstalled(context, "com.yousee.scratchfun_xmas");
                    // 尚未領取過
                    if (!isClaimed) {
                        if (!isInstalled) {
                            try {
                                Intent apMahjong = new Intent(Intent.ACTION_VIEW);
                                apMahjong.setData(Uri.parse("market://details?id=com.yousee.scratchfun_xmas"));
                                if (context != null)
                                    context.startActivity(apMahjong);
                            } catch (Exception e) {
                            }
                        } else {
                            shared.edit().putBoolean("MISSION_AP_EVO", true).commit();
                            for (int i = 0, n = missions.size(); i < n; i++) {
                                if (missions.get(i).getSize() == typeId) {
                                    missions.remove(i); // 從清單移除對應物件
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                            if (callBack != null) {
                                callBack.onReward(10);
                                completeNumber--;
                                callBack.onCountChanged(completeNumber);
                            }
                        }
                    }
                }
                break;
            // Same flow as case 4 with its own flag key and package, passing 10 to onReward.
            case 6: // Illustrator
                shared = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
                if (shared != null) {
                    boolean isClaimed = shared.getBoolean("MISSION_AP_ILLUSTRATOR", false);
                    boolean isInstalled = UserDataStore.isPackageInstalled(context, "com.shocktech.guaguahappy");
                    // 尚未領取過
                    if (!isClaimed) {
                        if (!isInstalled) {
                            try {
                                Intent apMahjong = new Intent(Intent.ACTION_VIEW);
                                apMahjong.setData(Uri.parse("market://details?id=com.shocktech.guaguahappy"));
                                if (context != null)
                                    context.startActivity(apMahjong);
                            } catch (Exception e) {
                            }
                        } else {
                            shared.edit().putBoolean("MISSION_AP_ILLUSTRATOR", true).commit();
                            for (int i = 0, n = missions.size(); i < n; i++) {
                                if (missions.get(i).getSize() == typeId) {
                                    missions.remove(i); // 從清單移除對應物件
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                            if (callBack != null) {
                                callBack.onReward(10);
                                completeNumber--;
                                callBack.onCountChanged(completeNumber);
                            }
                        }
                    }
                }
                break;
            // Same flow as case 4 with the type 7 flag and package, passing 30 to onReward.
            case 7: // 拉斯維加斯
                shared = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
                if (shared != null) {
                    boolean isClaimed = shared.getBoolean("MISSION_AP_LV", false);
                    boolean isInstalled = UserDataStore.isPackageInstalled(context, "com.shocktech.scratchfun_lasvegas");
                    // 尚未領取過
                    if (!isClaimed) {
                        if (!isInstalled) {
                            try {
                                Intent ap = new Intent(Intent.ACTION_VIEW);
                                ap.setData(Uri.parse("market://details?id=com.shocktech.scratchfun_lasvegas"));
                                if (context != null)
                                    context.startActivity(ap);
                            } catch (Exception e) {

                            }
                        } else {
                            shared.edit().putBoolean("MISSION_AP_LV", true).commit();
                            for (int i = 0, n = missions.size(); i < n; i++) {
                                if (missions.get(i).getSize() == typeId) {
                                    missions.remove(i); // 從清單移除對應物件
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                            if (callBack != null) {
                                callBack.onReward(30);
                                completeNumber--;
                                callBack.onCountChanged(completeNumber);
                            }
                        }
                    }
                }
                break;
            // Same flow as case 4 with the type 8 flag and package, passing 60 to onReward.
            case 8: // FL
                shared = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
                if (shared != null) {
                    boolean isClaimed = shared.getBoolean("MISSION_AP_FL", false);
                    boolean isInstalled = UserDataStore.isPackageInstalled(context, "com.dorlador.fl");
                    // 尚未領取過
                    if (!isClaimed) {
                        if (!isInstalled) {
                            try {
                                Intent ap = new Intent(Intent.ACTION_VIEW);
                                ap.setData(Uri.parse("market://details?id=com.dorlador.fl"));
                                if (context != null)
                                    context.startActivity(ap);
                            } catch (Exception e) {

                            }
                        } else {
                            // Unlike the other install cases, this one uses apply(), which updates
                            // the in-memory preferences at once and writes to disk in the
                            // background.
                            shared.edit().putBoolean("MISSION_AP_FL", true).apply();
                            for (int i = 0, n = missions.size(); i < n; i++) {
                                if (missions.get(i).getSize() == typeId) {
                                    missions.remove(i); // 從清單移除對應物件
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                            if (callBack != null) {
                                callBack.onReward(60);
                                completeNumber--;
                                callBack.onCountChanged(completeNumber);
                            }
                        }
                    }
                }
                break;
            // Same flow as case 4 with the type 9 flag and package, passing 30 to onReward.
            case 9: // guagua Classic
                shared = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
                if (shared != null) {
                    boolean isClaimed = shared.getBoolean("MISSION_AP_CLASSIC", false);
                    boolean isInstalled = UserDataStore.isPackageInstalled(context, "com.shocktech.guaguahappy_classic");
                    // 尚未領取過
                    if (!isClaimed) {
                        if (!isInstalled) {
                            try {
                                Intent ap = new Intent(Intent.ACTION_VIEW);
                                ap.setData(Uri.parse("market://details?id=com.shocktech.guaguahappy_classic"));
                                if (context != null)
                                    context.startActivity(ap);
                            } catch (Exception e) {

                            }
                        } else {
                            shared.edit().putBoolean("MISSION_AP_CLASSIC", true).commit();
                            for (int i = 0, n = missions.size(); i < n; i++) {
                                if (missions.get(i).getSize() == typeId) {
                                    missions.remove(i); // 從清單移除對應物件
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                            if (callBack != null) {
                                callBack.onReward(30);
                                completeNumber--;
                                callBack.onCountChanged(completeNumber);
                            }
                        }
                    }
                }
                break;
            // The daily 50-ticket tier does nothing below 50 tickets today, so tapping an
            // unreached row has no effect.
            case 10: // 每日刮卡任務50張
                if (UserDataStore.getTodayTotalTickets(context) >= 50) {
                    SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
                    if (sp != null) {
                        // Both the flag and today's date are stored; refreshMissions treats the
                        // flag as set only while the stored date equals today's value, which is
                        // how the tier starts over on another day.
                        sp.edit().putBoolean("MISSION_SCRATCHED_CARDS_50", true).commit();
                        sp.edit().putLong("MISSION_SCRATCHED_CARDS_50_TIMESTAMP", UserDataStore.getStatsTodayDate(context)).commit();
                    }

                    for (int i = 0, n = missions.size(); i < n; i++) {
                        if (missions.get(i).getSize() == typeId) {
                            // The row is replaced at the same index by the next tier's row (type
                            // 11), so the list order is kept. Example: with 120 tickets today, a
                            // tap on type 10 saves the flag and date, turns the row into the
                            // 100-ticket row in its claimable form because 120 >= 100, and passes
                            // 5 to onReward.
                            missions.remove(i); // 從清單移除對應物件

                            if (UserDataStore.getTodayTotalTickets(context) >= 100) {
                                missions.add(i, new Item(context.getString(R.string.mission_daily_scratched_card_100, UserDataStore.getTodayTotalTickets(context)),
                                        context.getString(R.string.mission_earn_gems, 5),
                                        context.getString(R.string.button_claim_gift), 1500,
                                        R.drawable.icon_mission_scratched_card, 11, true, true, false));
                            } else {
                                missions.add(i, new Item(context.getString(R.string.mission_daily_scratched_card_100, UserDataStore.getTodayTotalTickets(context)),
                                        context.getString(R.string.mission_earn_gems, 5),
                                        context.getString(R.string.button_unreach), 0,
                                        R.drawable.icon_mission_scratched_card, 11, false, true, false));
                            }

                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }

                    if (callBack != null) {
                        callBack.onReward(5);
                        completeNumber--;
                        callBack.onCountChanged(completeNumber);
                    }
                }
                break;
            // Same pattern one tier up: it needs 100 tickets, marks the 100 tier with today's date
            // and swaps in the 250-ticket row (type 12), whose form is chosen against 250.
            case 11: // 每日刮卡任務100張
                if (UserDataStore.getTodayTotalTickets(context) >= 100) {
                    SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
                    if (sp != null) {
                        sp.edit().putBoolean("MISSION_SCRATCHED_CARDS_100", true).commit();
                        sp.edit().putLong("MISSION_SCRATCHED_CARDS_100_TIMESTAMP", UserDataStore.getStatsTodayDate(context)).commit();
                    }

                    for (int i = 0, n = missions.size(); i < n; i++) {
                        if (missions.get(i).getSize() == typeId) {
                            missions.remove(i); // 從清單移除對應物件

                            if (UserDataStore.getTodayTotalTickets(context) >= 250) {
                                missions.add(i, new Item(context.getString(R.string.mission_daily_scratched_card_250, UserDataStore.getTodayTotalTickets(context)),
                                        context.getString(R.string.mission_earn_gems, 15),
                                        context.getString(R.string.button_claim_gift), 15,
                                        R.drawable.icon_mission_scratched_card, 12, true, true, false));
                            } else {
                                missions.add(i, new Item(context.getString(R.string.mission_daily_scratched_card_250, UserDataStore.getTodayTotalTickets(context)),
                                        context.getString(R.string.mission_earn_gems, 15),
                                        context.getString(R.string.button_unreach), 0,
                                        R.drawable.icon_mission_scratched_card, 12, false, true, false));
                            }

                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }

                    if (callBack != null) {
                        callBack.onReward(5);
                        completeNumber--;
                        callBack.onCountChanged(completeNumber);
                    }
                }
                break;
            // Needs 250 tickets, passes 15 and swaps in the 500-ticket row (type 13).
            case 12: // 每日刮卡任務250
                if (UserDataStore.getTodayTotalTickets(context) >= 250) {
                    SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
                    if (sp != null) {
                        sp.edit().putBoolean("MISSION_SCRATCHED_CARDS_250", true).commit();
                        sp.edit().putLong("MISSION_SCRATCHED_CARDS_250_TIMESTAMP", UserDataStore.getStatsTodayDate(context)).commit();
                    }

                    for (int i = 0, n = missions.size(); i < n; i++) {
                        if (missions.get(i).getSize() == typeId) {
                            missions.remove(i); // 從清單移除對應物件

                            if (UserDataStore.getTodayTotalTickets(context) >= 500) {
                                missions.add(i, new Item(context.getString(R.string.mission_daily_scratched_card_500, UserDataStore.getTodayTotalTickets(context)),
                                        context.getString(R.string.mission_earn_gems, 25),
                                        context.getString(R.string.button_claim_gift), 25,
                                        R.drawable.icon_mission_scratched_card, 13, true, true, false));
                            } else {
                                missions.add(i, new Item(context.getString(R.string.mission_daily_scratched_card_500, UserDataStore.getTodayTotalTickets(context)),
                                        context.getString(R.string.mission_earn_gems, 25),
                                        context.getString(R.string.button_unreach), 0,
                                        R.drawable.icon_mission_scratched_card, 13, false, true, false));
                            }

                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }

                    if (callBack != null) {
                        callBack.onReward(15);
                        completeNumber--;
                        callBack.onCountChanged(completeNumber);
                    }
                }
                break;
            // Needs 500 tickets, passes 25 and swaps in the 1000-ticket row (type 14).
            case 13: // 每日刮卡任務 500
                if (UserDataStore.getTodayTotalTickets(context) >= 500) {
                    SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
                    if (sp != null) {
                        sp.edit().putBoolean("MISSION_SCRATCHED_CARDS_500", true).commit();
                        sp.edit().putLong("MISSION_SCRATCHED_CARDS_500_TIMESTAMP", UserDataStore.getStatsTodayDate(context)).commit();
                    }

                    for (int i = 0, n = missions.size(); i < n; i++) {
                        if (missions.get(i).getSize() == typeId) {
                            missions.remove(i); // 從清單移除對應物件

                            if (UserDataStore.getTodayTotalTickets(context) >= 1000) {
                                missions.add(i, new Item(context.getString(R.string.mission_daily_scratched_card_1000, UserDataStore.getTodayTotalTickets(context)),
                                        context.getString(R.string.mission_earn_gems, 50),
                                        context.getString(R.string.button_claim_gift), 50,
                                        R.drawable.icon_mission_scratched_card, 14, true, true, false));
                            } else {
                                missions.add(i, new Item(context.getString(R.string.mission_daily_scratched_card_1000, UserDataStore.getTodayTotalTickets(context)),
                                        context.getString(R.string.mission_earn_gems, 50),
                                        context.getString(R.string.button_unreach), 0,
                                        R.drawable.icon_mission_scratched_card, 14, false, true, false));
                            }

                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }

                    if (callBack != null) {
                        callBack.onReward(25);
                        completeNumber--;
                        callBack.onCountChanged(completeNumber);
                    }
                }
                break;
            // Top ticket tier: the row is only removed, since no higher tier follows, and 50 is
            // passed to onReward.
            case 14: // 每日刮卡任務1000
                if (UserDataStore.getTodayTotalTickets(context) >= 1000) {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
                    if (sharedPreferences != null) {
                        sharedPreferences.edit().putBoolean("MISSION_SCRATCHED_CARDS_1000", true).commit();
                        sharedPreferences.edit().putLong("MISSION_SCRATCHED_CARDS_1000_TIMESTAMP", UserDataStore.getStatsTodayDate(context)).commit();
                    }

                    for (int i = 0, n = missions.size(); i < n; i++) {
                        if (missions.get(i).getSize() == typeId) {
                            missions.remove(i); // 從清單移除對應物件
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }

                    if (callBack != null) {
                        callBack.onReward(50);
                        completeNumber--;
                        callBack.onCountChanged(completeNumber);
                    }
                }
                break;
            // The daily win tiers mirror the ticket tiers, checked against winTotal, with the
            // total formatted by FormatStrings.NUMBER_FORMAT for the next row's text. Example:
            // with 250,000 won today, a tap on type 22 saves the 50,000 flag and date, turns the
            // row into the 200,000 row in its claimable form, and passes 5.
            case 22: // 每日贏得賞金50000
                if (winTotal >= 50000) {
                    shared = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
                    if (shared != null) {
                        // These writes use apply(), so they reach disk in the background, but the
                        // flag is already visible at once to a later read from the same
                        // preferences, such as the one in refreshMissions.
                        shared.edit().putBoolean("MISSION_WIN_50000", true).apply();
                        shared.edit().putLong("MISSION_WIN_50000_TIMESTAMP", UserDataStore.getStatsTodayDate(context)).apply();
                    }
                    for (int i = 0, n = missions.size(); i < n; i++) {
                        if (missions.get(i).getSize() == typeId) {
                            missions.remove(i); // 從清單移除對應物件
                            if (winTotal >= 200000) {
                                missions.add(i, new Item(context.getString(R.string.mission_daily_win_200000, String.format(FormatStrings.NUMBER_FORMAT, winTotal)),
                                        context.getString(R.string.mission_earn_gems, 10), context.getString(R.string.button_claim_gift), 10,
                                        R.drawable.icon_mission_gold, 23, true, true, false));
                            } else {
                                missions.add(i, new Item(context.getString(R.string.mission_daily_win_200000, String.format(FormatStrings.NUMBER_FORMAT, winTotal)),
                                        context.getString(R.string.mission_earn_gems, 10), context.getString(R.string.button_unreach), 0,
                                        R.drawable.icon_mission_gold, 23, false, true, false));
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    if (callBack != null) {
                        callBack.onReward(5);
                        completeNumber--;
                        callBack.onCountChanged(completeNumber);
                    }
                }
                break;
            // Needs 200,000 won today, passes 10 and swaps in the 500,000 row (type 24).
            case 23: // 每日贏得賞金200000
                if (winTotal >= 200000) {
                    shared = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
                    if (shared != null) {
                        shared.edit().putBoolean("MISSION_WIN_200000", true).apply();
                        shared.edit().putLong("MISSION_WIN_200000_TIMESTAMP", UserDataStore.getStatsTodayDate(context)).apply();
                    }
                    for (int i = 0, n = missions.size(); i < n; i++) {
                        if (missions.get(i).getSize() == typeId) {
                            missions.remove(i); // 從清單移除對應物件
                            if (winTotal >= 500000) {
                                missions.add(i, new Item(context.getString(R.string.mission_daily_win_500000, String.format(FormatStrings.NUMBER_FORMAT, winTotal)),
                                        context.getString(R.string.mission_earn_gems, 15), context.getString(R.string.button_claim_gift), 15,
                                        R.drawable.icon_mission_gold, 24, true, true, false));
                            } else {
                                missions.add(i, new Item(context.getString(R.string.mission_daily_win_500000, String.format(FormatStrings.NUMBER_FORMAT, winTotal)),
                                        context.getString(R.string.mission_earn_gems, 15), context.getString(R.string.button_unreach), 0,
                                        R.drawable.icon_mission_gold, 24, false, true, false));
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    if (callBack != null) {
                        callBack.onReward(10);
                        completeNumber--;
                        callBack.onCountChanged(completeNumber);
                    }
                }
                break;
            // Needs 500,000 won today, passes 15 and swaps in the 1,000,000 row (type 25).
            case 24: // 每日贏得賞金500000
                if (winTotal >= 500000) {
                    shared = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
                    if (shared != null) {
                        shared.edit().putBoolean("MISSION_WIN_500000", true).apply();
                        shared.edit().putLong("MISSION_WIN_500000_TIMESTAMP", UserDataStore.getStatsTodayDate(context)).apply();
                    }
                    for (int i = 0, n = missions.size(); i < n; i++) {
                        if (missions.get(i).getSize() == typeId) {
                            missions.remove(i); // 從清單移除對應物件
                            if (winTotal >= 1000000) {
                                missions.add(i, new Item(context.getString(R.string.mission_daily_win_1000000, String.format(FormatStrings.NUMBER_FORMAT, winTotal)),
                                        context.getString(R.string.mission_earn_gems, 30), context.getString(R.string.button_claim_gift), 30,
                                        R.drawable.icon_mission_gold, 25, true, true, false));
                            } else {
                                missions.add(i, new Item(context.getString(R.string.mission_daily_win_1000000, String.format(FormatStrings.NUMBER_FORMAT, winTotal)),
                                        context.getString(R.string.mission_earn_gems, 30), context.getString(R.string.button_unreach), 0,
                                        R.drawable.icon_mission_gold, 25, false, true, false));
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    if (callBack != null) {
                        callBack.onReward(15);
                        completeNumber--;
                        callBack.onCountChanged(completeNumber);
                    }
                }
                break;
            // Top win tier: the row is removed with no successor, and 30 is passed to onReward.
            case 25: // 每日贏得賞金1000000
                if (winTotal >= 1000000) {
                    shared = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
                    if (shared != null) {
                        shared.edit().putBoolean("MISSION_WIN_1000000", true).apply();
                        shared.edit().putLong("MISSION_WIN_1000000_TIMESTAMP", UserDataStore.getStatsTodayDate(context)).apply();
                    }
                    for (int i = 0, n = missions.size(); i < n; i++) {
                        if (missions.get(i).getSize() == typeId) {
                            missions.remove(i); // 從清單移除對應物件
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    if (callBack != null) {
                        callBack.onReward(30);
                        completeNumber--;
                        callBack.onCountChanged(completeNumber);
                    }
                }
                break;
            // Gold video row: when a rewarded video is ready, the listener is asked to show it
            // with isGems false and 3000. Nothing is stored, removed or counted here, so granting
            // the reward is left to the listener.
            case 26: // 賞金廣告任務
                if (IronSource.isRewardedVideoAvailable()) {
                    if (callBack != null) {
                        callBack.onShowVideo(false, 3000);
                    }
                } else {
                    // When no rewarded video is ready, the listener is told so instead of being
                    // asked to play one.
                    if (callBack != null)
                        callBack.onVideoUnavailable();
                }
                break;
            // Gem video row: same flow as type 26, with isGems true and 10.
            case 27: // 寶石廣告任務
                if (IronSource.isRewardedVideoAvailable()) {
                    if (callBack != null) {
                        callBack.onShowVideo(true, 10);
                    }
                } else {
                    if (callBack != null)
                        callBack.onVideoUnavailable();
                }
                break;
        }
    }

    /**
     * Called from onFinishInflate once the children exist: the panel starts hidden, the child
     * views are found by id and the list is built. The ids must exist in the inflated layout, or
     * findViewById returns null and the calls on those views fail.
     */
    private void initViews() {
        root.setVisibility(View.GONE);
        // Returning true consumes every touch that reaches the panel itself, so taps on its
        // background do not fall through to views behind it while it is shown.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        animContainer = (RelativeLayout) findViewById(R.id.id_dialog_anim_container);
        titleText = (TextView) findViewById(R.id.id_dialog_title_text);
        closeButton = (Button) findViewById(R.id.id_dialog_close_btn);
        // The close button hides with animation and with isClose true, which hide passes on to the
        // listener.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(true, true);
            }
        });
        missionList = (ListView) findViewById(R.id.id_missions_listview);
        setupList();
    }

    /**
     * Shows the panel: it notifies the listener first, sets the title, rebuilds the missions,
     * scrolls to the top, makes the panel visible and starts the slide-in on the container. It
     * needs initViews to have run, since titleText and the list are used directly.
     */
    public void showWithTitle(String title) {
        if (root != null) {
            if (callBack != null)
                callBack.onShow();
            titleText.setText(title);

            // Refreshing before the panel becomes visible means the first frame already shows
            // current rows, and the listener gets the up-to-date count.
            refreshMissions();
            missionList.setSelection(0);
            root.setVisibility(View.VISIBLE);

            final Animation animation = AnimUtil.slide(true, 0f, 0f, 0.2f, 0f, 150);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                }
            });
            animContainer.startAnimation(animation);
            // isShowing reports true from here, while the slide-in is still running.
            showing = true;
        }
    }

    /**
     * Rebuilds the missions list from scratch, recounts completeNumber, then notifies the adapter
     * and reports the count. Row order is the two video rows, then the install missions not yet
     * claimed, then at most one ticket row and at most one win row, each being the lowest tier not
     * yet claimed today. While walking the tiers, it also rewrites stale daily flags to false in
     * preferences.
     */
    public void refreshMissions() {
        // Reset before filling, since each ready row below adds one.
        completeNumber = 0;
        missions.clear();
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (sp != null) {
            // 影片任務，先放在第一個
            boolean isVideoReady = IronSource.isRewardedVideoAvailable();
            // The video rows go first, type 27 at index 0 and type 26 at index 1, and
            // updateButtons relies on that order; their label depends on whether a rewarded video
            // is ready now, and they never add to completeNumber.
            missions.add(new Item(context.getString(R.string.mission_watch_video_clip), context.getString(R.string.mission_earn_gems, 10),
                    context.getString(isVideoReady ? R.string.button_play_video : R.string.button_loading), 10,
                    R.drawable.icon_mission_gems, 27, true, false, true, true));

            missions.add(new Item(context.getString(R.string.mission_watch_video_clip), context.getString(R.string.mission_earn_money, String.format(FormatStrings.NUMBER_FORMAT, 3000)),
                    context.getString(isVideoReady ? R.string.button_play_video : R.string.button_loading), 3000,
                    R.drawable.icon_mission_gold, 26, true, false, true, true));

            // When UserDataStore.isTraditionalChinese() is true, two install missions appear (type
            // 4, then 8); otherwise four appear (8, 9, 4). The type 7 mission after this block is
            // added in both cases.
            if (UserDataStore.isTraditionalChinese()) {
                // 新春麻將
                boolean isMahjongClaimed = sp.getBoolean("MISSION_AP_MAHJONG", false);
                boolean isMahjongInstalled = UserDataStore.isPackageInstalled(context, "com.yousee.scratchfun_chinese_new_year");
                if (!isMahjongClaimed) {
                    missions.add(new Item(context.getString(R.string.mission_ap_mahjong), context.getString(R.string.mission_earn_gems, 30),
                            context.getString(isMahjongInstalled ? R.string.button_claim_gift : R.string.button_download), 30,
                            R.drawable.mahjong_icon, 4, true, false, true));

                    // An installed but unclaimed package counts as ready to claim; one that is not
                    // installed shows the download label and is not counted.
                    if (isMahjongInstalled)
                        completeNumber++;
                }

                // FL
                boolean isFLClaimed = sp.getBoolean("MISSION_AP_FL", false);
                boolean isFLInstalled = UserDataStore.isPackageInstalled(context, "com.dorlador.fl");
                if (!isFLClaimed) {
                    missions.add(new Item(context.getString(R.string.mission_ap_fl), context.getString(R.string.mission_earn_gems, 60),
                            context.getString(isFLInstalled ? R.string.button_claim_gift : R.string.button_download), 60,
                            R.drawable.fl_icon, 8, true, false, true));

                    if (isFLInstalled)
                        completeNumber++;
                }
            } else {
                // FL
                boolean isClaimed = sp.getBoolean("MISSION_AP_FL", false);
                boolean isInstalled = UserDataStore.isPackageInstalled(context, "com.dorlador.fl");
                if (!isClaimed) {
                    missions.add(new Item(context.getString(R.string.mission_ap_fl), context.getString(R.string.mission_earn_gems, 60),
                            context.getString(isInstalled ? R.string.button_claim_gift : R.string.button_download), 60,
                            R.drawable.fl_icon, 8, true, false, true));

                    if (isInstalled)
                        completeNumber++;
                }

                // 刮刮樂 Classic
                isClaimed = sp.getBoolean("MISSION_AP_CLASSIC", false);
                isInstalled = UserDataStore.isPackageInstalled(context, "com.shocktech.guaguahappy_classic");
                if (!isClaimed) {
                    missions.add(new Item(context.getString(R.string.mission_ap_classic), context.getString(R.string.mission_earn_gems, 30),
                            context.getString(isInstalled ? R.string.button_claim_gift : R.string.button_download), 30,
                            R.drawable.classic_icon, 9, true, false, true));

                    if (isInstalled)
                        completeNumber++;
                }

                isClaimed = sp.getBoolean("MISSION_AP_MAHJONG", false);
                isInstalled = UserDataStore.isPackageInstalled(context, "com.yousee.scratchfun_chinese_new_year");
                if (!isClaimed) {
                    missions.add(new Item(context.getString(R.string.mission_ap_mahjong), context.getString(R.string.mission_earn_gems, 30),
                            context.getString(isInstalled ? R.string.button_claim_gift : R.string.button_download), 30,
                            R.drawable.mahjong_icon, 4, true, false, true));

                    if (isInstalled)
                        completeNumber++;
                }
            }

            // Las Vegas
            boolean isLVClaimed = sp.getBoolean("MISSION_AP_LV", false);
            boolean isLVInstalled = UserDataStore.isPackageInstalled(context, "com.shocktech.scratchfun_lasvegas");
            // Type 7 is added whatever the locale, after the locale-specific install missions,
            // with the same installed-counts rule.
            if (!isLVClaimed) {
                missions.add(new Item(context.getString(R.string.mission_ap_lv), context.getString(R.string.mission_earn_gems, 10),
                        context.getString(isLVInstalled ? R.string.button_claim_gift : R.string.button_download), 10,
                        R.drawable.lv_icon, 7, true, false, true));

                if (isLVInstalled)
                    completeNumber++;
            }

            // Today's date value from UserDataStore, compared by equality with each stored claim
            // date, so any difference, not only a later day, counts as a new day.
            long nowTime = UserDataStore.getStatsTodayDate(context);
            // Read once, so every ticket tier in this refresh uses the same total.
            int totalTickets = UserDataStore.getTodayTotalTickets(context);
            // 50
            long ticketsTimestamp = sp.getLong("MISSION_SCRATCHED_CARDS_50_TIMESTAMP", 0L);
            boolean isTicketsClaimed = sp.getBoolean("MISSION_SCRATCHED_CARDS_50", false);
            // A claim stamped with another date no longer counts: the flag is treated as unclaimed
            // and rewritten to false. Only the 50 tier is checked here; each higher tier is
            // checked only once the tier below it is claimed today.
            if (nowTime != ticketsTimestamp) {
                isTicketsClaimed = false; // 每天切換日期時都要重新計算達成次數，前一天的統計無效
                sp.edit().putBoolean("MISSION_SCRATCHED_CARDS_50", false).apply();
            }

            // The tiers 50, 100, 250, 500 and 1000 are walked in turn, and the first one not
            // claimed today is shown, in claimable form if totalTickets has reached it. Example:
            // with 50 claimed today and 80 tickets, the 100 tier is unclaimed and 80 < 100, so the
            // unreached type 11 row is shown and nothing is counted.
            if (!isTicketsClaimed) {
                if (totalTickets >= 50) {
                    missions.add(new Item(context.getString(R.string.mission_daily_scratched_card_50, totalTickets), context.getString(R.string.mission_earn_gems, 5),
                            context.getString(R.string.button_claim_gift), 5,
                            R.drawable.icon_mission_scratched_card, 10, true, true, false));

                    completeNumber++;
                } else {
                    missions.add(new Item(context.getString(R.string.mission_daily_scratched_card_50, totalTickets), context.getString(R.string.mission_earn_gems, 5),
                            context.getString(R.string.button_unreach), 0,
                            R.drawable.icon_mission_scratched_card, 10, false, true, false));
                }
            } else { // 100
                // Reached only when the 50 tier is claimed today; the 100 tier gets the same
                // stale-date reset.
                ticketsTimestamp = sp.getLong("MISSION_SCRATCHED_CARDS_100_TIMESTAMP", 0L);
                isTicketsClaimed = sp.getBoolean("MISSION_SCRATCHED_CARDS_100", false);
                if (nowTime != ticketsTimestamp) {
                    isTicketsClaimed = false; // 每天切換日期時都要重新計算達成次數，前一天的統計無效
                    sp.edit().putBoolean("MISSION_SCRATCHED_CARDS_100", false).apply();
                }

                if (!isTicketsClaimed) {
                    if (totalTickets >= 100) {
                        missions.add(new Item(context.getString(R.string.mission_daily_scratched_card_100, totalTickets), context.getString(R.string.mission_earn_gems, 5),
                                context.getString(R.string.button_claim_gift), 5,
                                R.drawable.icon_mission_scratched_card, 11, true, true, false));

                        completeNumber++;
                    } else {
                        missions.add(new Item(context.getString(R.string.mission_daily_scratched_card_100, totalTickets), context.getString(R.string.mission_earn_gems, 5),
                                context.getString(R.string.button_unreach), 0,
                                R.drawable.icon_mission_scratched_card, 11, false, true, false));
                    }
                } else {
                    // 250
                    ticketsTimestamp = sp.getLong("MISSION_SCRATCHED_CARDS_250_TIMESTAMP", 0L);
                    isTicketsClaimed = sp.getBoolean("MISSION_SCRATCHED_CARDS_250", false);
                    if (nowTime != ticketsTimestamp) {
                        isTicketsClaimed = false;
                        sp.edit().putBoolean("MISSION_SCRATCHED_CARDS_250", false).apply();
                    }

                    if (!isTicketsClaimed) {
                        if (totalTickets >= 250) {
                            missions.add(new Item(context.getString(R.string.mission_daily_scratched_card_250, totalTickets), context.getString(R.string.mission_earn_gems, 15),
                                    context.getString(R.string.button_claim_gift), 15,
                                    R.drawable.icon_mission_scratched_card, 12, true, true, false));

                            completeNumber++;
                        } else {
                            missions.add(new Item(context.getString(R.string.mission_daily_scratched_card_250, totalTickets), context.getString(R.string.mission_earn_gems, 15),
                                    context.getString(R.string.button_unreach), 0,
                                    R.drawable.icon_mission_scratched_card, 12, false, true, false));
                        }
                    } else {
                        // 500
                        ticketsTimestamp = sp.getLong("MISSION_SCRATCHED_CARDS_500_TIMESTAMP", 0L);
                        isTicketsClaimed = sp.getBoolean("MISSION_SCRATCHED_CARDS_500", false);
                        if (nowTime != ticketsTimestamp) {
                            isTicketsClaimed = false;
                            sp.edit().putBoolean("MISSION_SCRATCHED_CARDS_500", false).apply();
                        }

                        if (!isTicketsClaimed) {
                            if (totalTickets >= 500) {
                                missions.add(new Item(context.getString(R.string.mission_daily_scratched_card_500, totalTickets), context.getString(R.string.mission_earn_gems, 25),
                                        context.getString(R.string.button_claim_gift), 25,
                                        R.drawable.icon_mission_scratched_card, 13, true, true, false));

                                completeNumber++;
                            } else {
                                missions.add(new Item(context.getString(R.string.mission_daily_scratched_card_500, totalTickets), context.getString(R.string.mission_earn_gems, 25),
                                        context.getString(R.string.button_unreach), 0,
                                        R.drawable.icon_mission_scratched_card, 13, false, true, false));
                            }
                        } else {
                            // 1000
                            ticketsTimestamp = sp.getLong("MISSION_SCRATCHED_CARDS_1000_TIMESTAMP", 0L);
                            isTicketsClaimed = sp.getBoolean("MISSION_SCRATCHED_CARDS_1000", false);
                            if (nowTime != ticketsTimestamp) {
                                isTicketsClaimed = false;
                                sp.edit().putBoolean("MISSION_SCRATCHED_CARDS_1000", false).apply();
                            }

                            // If the 1000 tier is also claimed today, no ticket row is added at
                            // all.
                            if (!isTicketsClaimed) {
                                if (totalTickets >= 1000) {
                                    missions.add(new Item(context.getString(R.string.mission_daily_scratched_card_1000, totalTickets), context.getString(R.string.mission_earn_gems, 50),
                                            context.getString(R.string.button_claim_gift), 50,
                                            R.drawable.icon_mission_scratched_card, 14, true, true, false));

                                    completeNumber++;
                                } else {
                                    missions.add(new Item(context.getString(R.string.mission_daily_scratched_card_1000, totalTickets), context.getString(R.string.mission_earn_gems, 50),
                                            context.getString(R.string.button_unreach), 0,
                                            R.drawable.icon_mission_scratched_card, 14, false, true, false));
                                }
                            }
                        }
                    }
                }
            }

            // The win tiers follow the same chain as the tickets, with thresholds of 50,000,
            // 200,000, 500,000 and 1,000,000, and reuse ticketsTimestamp and isTicketsClaimed as
            // scratch variables.
            ticketsTimestamp = sp.getLong("MISSION_WIN_50000_TIMESTAMP", 0L);
            isTicketsClaimed = sp.getBoolean("MISSION_WIN_50000", false);
            if (nowTime != ticketsTimestamp) {
                isTicketsClaimed = false;
                sp.edit().putBoolean("MISSION_WIN_50000", false).apply();
            }
            // Read once and used by all four win tiers in this refresh.
            long totalWin = UserDataStore.getTodayWinPrize(context);
            if (!isTicketsClaimed) {
                if (totalWin >= 50000) {
                    missions.add(new Item(context.getString(R.string.mission_daily_win_50000, String.format(FormatStrings.NUMBER_FORMAT, totalWin)), context.getString(R.string.mission_earn_gems, 5),
                            context.getString(R.string.button_claim_gift), 5,
                            R.drawable.icon_mission_gold, 22, true, true, false));

                    completeNumber++;
                } else {
                    missions.add(new Item(context.getString(R.string.mission_daily_win_50000, String.format(FormatStrings.NUMBER_FORMAT, totalWin)), context.getString(R.string.mission_earn_gems, 5),
                            context.getString(R.string.button_unreach), 0,
                            R.drawable.icon_mission_gold, 22, false, true, false));
                }
            } else {
                ticketsTimestamp = sp.getLong("MISSION_WIN_200000_TIMESTAMP", 0L);
                isTicketsClaimed = sp.getBoolean("MISSION_WIN_200000", false);
                if (nowTime != ticketsTimestamp) {
                    isTicketsClaimed = false;
                    sp.edit().putBoolean("MISSION_WIN_200000", false).apply();
                }
                if (!isTicketsClaimed) {
                    if (totalWin >= 200000) {
                        missions.add(new Item(context.getString(R.string.mission_daily_win_200000, String.format(FormatStrings.NUMBER_FORMAT, totalWin)), context.getString(R.string.mission_earn_gems, 10),
                                context.getString(R.string.button_claim_gift), 10,
                                R.drawable.icon_mission_gold, 23, true, true, false));

                        completeNumber++;
                    } else {
                        missions.add(new Item(context.getString(R.string.mission_daily_win_200000, String.format(FormatStrings.NUMBER_FORMAT, totalWin)), context.getString(R.string.mission_earn_gems, 10),
                                context.getString(R.string.button_unreach), 0,
                                R.drawable.icon_mission_gold, 23, false, true, false));
                    }
                } else {
                    ticketsTimestamp = sp.getLong("MISSION_WIN_500000_TIMESTAMP", 0L);
                    isTicketsClaimed = sp.getBoolean("MISSION_WIN_500000", false);
                    if (nowTime != ticketsTimestamp) {
                        isTicketsClaimed = false;
                        sp.edit().putBoolean("MISSION_WIN_500000", false).apply();
                    }
                    if (!isTicketsClaimed) {
                        if (totalWin >= 500000) {
                            missions.add(new Item(context.getString(R.string.mission_daily_win_500000, String.format(FormatStrings.NUMBER_FORMAT, totalWin)), context.getString(R.string.mission_earn_gems, 15),
                                    context.getString(R.string.button_claim_gift), 15,
                                    R.drawable.icon_mission_gold, 24, true, true, false));

                            completeNumber++;
                        } else {
                            missions.add(new Item(context.getString(R.string.mission_daily_win_500000, String.format(FormatStrings.NUMBER_FORMAT, totalWin)), context.getString(R.string.mission_earn_gems, 15),
                                    context.getString(R.string.button_unreach), 0,
                                    R.drawable.icon_mission_gold, 24, false, true, false));
                        }
                    } else {
                        ticketsTimestamp = sp.getLong("MISSION_WIN_1000000_TIMESTAMP", 0L);
                        isTicketsClaimed = sp.getBoolean("MISSION_WIN_1000000", false);
                        if (nowTime != ticketsTimestamp) {
                            isTicketsClaimed = false;
                            sp.edit().putBoolean("MISSION_WIN_1000000", false).apply();
                        }
                        if (!isTicketsClaimed) {
                            if (totalWin >= 1000000) {
                                missions.add(new Item(context.getString(R.string.mission_daily_win_1000000, String.format(FormatStrings.NUMBER_FORMAT, totalWin)), context.getString(R.string.mission_earn_gems, 30),
                                        context.getString(R.string.button_claim_gift), 30,
                                        R.drawable.icon_mission_gold, 25, true, true, false));

                                completeNumber++;
                            } else {
                                missions.add(new Item(context.getString(R.string.mission_daily_win_1000000, String.format(FormatStrings.NUMBER_FORMAT, totalWin)), context.getString(R.string.mission_earn_gems, 30),
                                        context.getString(R.string.button_unreach), 0,
                                        R.drawable.icon_mission_gold, 25, false, true, false));
                            }
                        }
                    }
                }
            }
        }

        // Notified after all rows are built, so the list redraws once with the final contents.
        adapter.notifyDataSetChanged();

        // Reports the recomputed count; claimMission keeps it in step between refreshes.
        if (callBack != null)
            callBack.onCountChanged(completeNumber);
    }

    /**
     * Hides the panel and tells the listener first, with the same flags. With isAnim, the
     * container slides out and the root becomes GONE only in onAnimationEnd; without it, the root
     * goes at once. showing is cleared right away in both paths, and the missions are rebuilt so
     * the count reported to the listener stays current while the panel is hidden.
     */
    public void hide(boolean isAnim, boolean isClose) {
        if (root != null) {
            if (callBack != null)
                callBack.onHide(isAnim, isClose);
            if (isAnim) {
                final Animation animation = AnimUtil.slide(false, 0f, 0f, 0.15f, -0.02f, 150);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        // This waits until the slide finishes, because a GONE view is not drawn,
                        // so hiding earlier would cut the animation off.
                        root.setVisibility(View.GONE);
                    }
                });
                animContainer.startAnimation(animation);
            } else {
                root.setVisibility(View.GONE);
            }
            showing = false;
            refreshMissions();
        }
    }

    /**
     * Updates only the button text of rows 0 and 1 to match the current video availability, then
     * redraws the list. It indexes those rows directly, so it relies on refreshMissions having
     * placed the two video rows first; the work is posted to the handler rather than run inline.
     */
    public void updateButtons() {
        // new Handler() binds to the Looper of the thread that makes the first call, so that first
        // call decides which thread runs every later update, and a thread without a Looper cannot
        // create it.
        if (handler == null)
            handler = new Handler();

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (missions != null && adapter != null) {
                    // Row 0 (gem video) shows the claim label once
                    // UserDataStore.getCheaterCardVideoTimes reports 3 or more, whatever the video
                    // state; below 3 it shows the play or loading label.
                    if (UserDataStore.getCheaterCardVideoTimes(context) >= 3) {
                        missions.get(0).setText(context.getString(R.string.button_claim_gift));
                    } else {
                        if (missions != null && adapter != null) {
                            missions.get(0).setText(context.getString(IronSource.isRewardedVideoAvailable() ? R.string.button_play_video : R.string.button_loading));
                        }
                    }
                    if (missions != null && adapter != null) {
                        // Row 1 (gold video) always follows the current video availability.
                        missions.get(1).setText(context.getString(IronSource.isRewardedVideoAvailable() ? R.string.button_play_video : R.string.button_loading));
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * onFinishInflate runs after the XML children are added, which is the first point where
     * findViewById in initViews can find them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.initViews();
    }

    /**
     * Storing the listener does not report the current count; the count arrives with the next
     * refresh or claim, or can be read with getCompleteNumber.
     */
    public void setCallBack(MissionListener callBack) {
        this.callBack = callBack;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Sets the title text directly, without showing the panel or refreshing the list; it needs
     * initViews to have run.
     */
    public void setTitleRes(String string) {
        titleText.setText(string);
    }

    /**
     * The count as last recomputed by refreshMissions and adjusted by claims.
     */
    public int getCompleteNumber() {
        return completeNumber;
    }

    /**
     * Callbacks from the panel to its host; each one is skipped when no listener is set.
     */
    public interface MissionListener {
        /**
         * Called at the start of showWithTitle, before the list is refreshed and the panel is
         * shown.
         */
        void onShow();

        /**
         * Called at the start of hide with its arguments; the close button calls hide with both
         * set to true.
         */
        void onHide(boolean isAnim, boolean isClose);

        /**
         * Receives the ready-to-claim count after each refresh and after each claim that reaches
         * the listener.
         */
        void onCountChanged(int number);

        /**
         * Receives the amount for an install or daily claim; the preference flag has already been
         * written when this is called.
         */
        void onReward(int gems);

        /**
         * Called when a video row is tapped and no rewarded video is available.
         */
        void onVideoUnavailable();

        /**
         * Called for the video rows: with true and 10 for type 27, and with false and 3000 for
         * type 26.
         */
        void onShowVideo(boolean isGems, int reward);
    }
}
