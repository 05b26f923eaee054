/*
 * Persists a player's balances, card inventory, prize and redemption records, login progress,
 * daily statistics and settings switches in the private "USER_DATA" SharedPreferences file,
 * alongside a few device, locale and calendar checks. Money, gems, XP and tickets are stored as
 * weighted strings, so every balance change is a read-modify-write through parseAmount and
 * encodeAmount. Cards, prizes, redemptions and unlocked scratchers each use their own ":" and ";"
 * list format, with matching load and save methods. The daily counters and the login streak depend
 * on STATS_TODAY_DATE, which getStatsTodayDate seeds on first read and which
 * resetDailyStatsIfNeeded and updateDailyStats move forward. getLocaleCode chooses default cards
 * and reward tables, and several toggles copy their new state into SettingsFlags.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.dorlador.las_vegas.GuaGuaApplication;
import com.dorlador.las_vegas.R;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import app.tables.LookupTables;
import app.tables.SettingsFlags;

/**
 * Every member is static, so no instance is needed; persisted values live in the "USER_DATA"
 * preferences rather than in fields, and each method opens those preferences itself.
 */
@SuppressWarnings("all")
public class UserDataStore {

    public static final Random random = new Random();

    /**
     * parseAmount multiplies the a, b and c parts of a stored amount by these weights, and
     * encodeAmount divides by weightA and then weightB before a final step by 3. A stored string
     * only means the amount it was written for under the weights in force at that time, so
     * changing these values changes every balance read back.
     */
    public static int weightA = 107, weightB = 13, weightC = 3;
    /**
     * Set by initVibrator and stays null until that method has run.
     */
    public static Vibrator vibrator;

    public static boolean sessionFlagA, sessionFlagB;

    /**
     * Reads LOGIN_DAYS, which recordLoginDay keeps in the range 1..20. A stored 20 is reported as
     * 20 only when maxReached is true. Otherwise any value of 20 or more is reported as 0, so a
     * stored 20 with maxReached false returns 0.
     */
    public static int getLoginDays(Context context, boolean maxReached) {
        if (context == null) {
            return 0;
        }

        int loginDays = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE)
                .getInt("LOGIN_DAYS", 0);

        if (maxReached && loginDays == 20) {
            return 20;
        }

        if (loginDays >= 20) {
            loginDays = 0;
        }

        return loginDays;
    }

    /**
     * Adds one to MISSION_LOGIN_CONTINUOUS_DAYS when the previous visit date is exactly 86400000
     * before the current one. Any other gap restarts the streak at 1 and clears the claimed
     * counter, and a repeat visit on the same date leaves it unchanged. The current date here is
     * the stored stats date from getStatsTodayDate, not the clock, so the streak only moves after
     * resetDailyStatsIfNeeded or updateDailyStats has advanced that date.
     */
    public static void updateLoginStreak(Context context) {
        if (context == null) {
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (prefs == null) {
            return;
        }

        long lastVisitTime = prefs.getLong("MISSION_LOGIN_LAST_TIMESTAMP", 0);
        long todayTime = getStatsTodayDate(context);
        int oldLoginStreak = prefs.getInt("MISSION_LOGIN_CONTINUOUS_DAYS", 1);

        // On a first visit the stored timestamp is 0 and the current date is not, so the call
        // takes the reset branch and the streak becomes 1.
        if (todayTime - lastVisitTime == 86400000) {
            prefs.edit().putInt("MISSION_LOGIN_CONTINUOUS_DAYS", oldLoginStreak + 1).commit();
        } else if (todayTime != lastVisitTime) {
            prefs.edit().putInt("MISSION_LOGIN_CONTINUOUS_DAYS", 1).commit();
            prefs.edit().putInt("MISSION_LOGIN_CONTINUOUS_DAYS_CLAIMED", 0).commit();
        }

        // The timestamp is written on every call, the same-date case included, so the next call
        // compares against this date.
        prefs.edit().putLong("MISSION_LOGIN_LAST_TIMESTAMP", todayTime).commit();
    }

    /**
     * XP lives in the weighted "EX" string, whose default parses to 0; the int cast truncates
     * totals outside the int range.
     */
    public static int getEx(Context context) {
        if (context == null) {
            return 0;
        }

        SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);

        return (int) parseAmount(prefs.getString("EX", "0a;0b;0c;0"));
    }

    /**
     * PRIZE_MAP stores rows such as "gift:user:user;gift:user", loaded into 20 slots each with the
     * gift id in slot 0 and 0 marking the first free slot. A user already in the row returns
     * without any write. Otherwise the index fills the first free slot, a full row keeps its 19
     * users, and an unknown gift gets a new row. Example: "5:2:7" with (5, 9) becomes "5:2:7:9",
     * and a further (6, 1) makes "5:2:7:9;6:1".
     */
    public static void recordPrize(Context context, int giftId, int userIndex) {
        if (context == null) {
            return;
        }

        int[][] prizeMap = getPrizeMap(context);

        int prizeCount = 0;
        boolean found = false;

        // getPrizeMap returns null when nothing is stored or when a stored row has no user index.
        // In that case prizeCount stays 0, and the rewrite below keeps only the new gift's row.
        if (prizeMap != null) {
            prizeCount = prizeMap.length;

            outerloop:
            for (int i = 0; i < prizeCount; i++) {
                if (giftId == prizeMap[i][0]) {
                    int indexSize = prizeMap[i].length;
                    innerloop:
                    for (int j = 1; j < indexSize; j++) {
                        if (prizeMap[i][j] == userIndex) {
                            return;
                        } else if (prizeMap[i][j] == 0) {
                            prizeMap[i][j] = userIndex;
                            break innerloop;
                        }
                    }
                    // found is set even when the row had no free slot, so a full row is not
                    // appended a second time as a new row.
                    found = true;
                    break outerloop;
                }
            }
        }

        if (!found) {
            // New rows are 20 wide like those from getPrizeMap, which leaves room for the gift id
            // plus at most 19 user indices.
            int[][] newPrizeMap = new int[prizeCount + 1][20];

            newPrizeMap[prizeCount][0] = giftId;
            newPrizeMap[prizeCount][1] = userIndex;

            for (int i = 0; i < prizeCount; i++) {
                int indexSize = prizeMap[i].length;
                for (int j = 0; j < indexSize; j++) {
                    newPrizeMap[i][j] = prizeMap[i][j];
                }
            }

            prizeMap = newPrizeMap;
        }

        // Each row is written up to its first 0 slot. ";" precedes every row but the first, and
        // ":" precedes every slot after the gift id. Because 0 ends a row, only nonzero user
        // indices survive a save and reload.
        StringBuffer buffer = new StringBuffer();
        int newGiftCount = prizeMap.length;
        for (int i = 0; i < newGiftCount; i++) {
            int indexSize = prizeMap[i].length;
            for (int j = 0; j < indexSize; j++) {
                if (prizeMap[i][j] != 0) {
                    if (i != 0 && j == 0) {
                        buffer.append(";");
                    } else if (j != 0) {
                        buffer.append(":");
                    }

                    buffer.append(prizeMap[i][j]);

                } else {
                    break;
                }
            }
        }

        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE)
                .edit().putString("PRIZE_MAP", buffer.toString()).commit();
    }

    /**
     * Returns a new 20-slot array holding the gift's user indices from slot 0, with zeros after
     * the last one. Example: row "5:2:7" gives {2, 7, 0, ...}. Only 19 slots are copied, so the
     * final slot is always 0. Returns null for a null context, an empty store or an unknown gift
     * id.
     */
    public static int[] getPrizeUserIndices(Context context, int giftId) {
        if (context == null) {
            return null;
        }

        int[][] prizeMap = getPrizeMap(context);
        int[] userIndices = new int[20];

        if (prizeMap != null) {
            int prizeCount = prizeMap.length;
            for (int i = 0; i < prizeCount; i++) {
                if (giftId == prizeMap[i][0]) {
                    int indexSize = prizeMap[i].length;
                    for (int j = 1; j < indexSize; j++) {
                        userIndices[j - 1] = prizeMap[i][j];
                    }
                    return userIndices;
                }
            }
        }

        return null;
    }

    /**
     * The default "0a;0b;0c;-1" parses to -1, so a player with no GEMS entry reads -1 here, while
     * addGems starts such a player from 0.
     */
    public static long getGems(Context context) {
        if (context == null) {
            return 0l;
        }

        SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);

        return parseAmount(prefs.getString("GEMS", "0a;0b;0c;-1"));
    }

    /**
     * Zeroes the four per-day counters when the clock's date differs from the stored stats date,
     * then moves the stored date to today. getStatsTodayDate seeds the stored date with today on
     * its first read, so the very first call finds the two equal and resets nothing. The context
     * must be non-null, because the preferences are opened without a check.
     */
    public static void resetDailyStatsIfNeeded(Context context) {
        if (FormatStrings.getTodayDate() != getStatsTodayDate(context)) {
            SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);

            prefs.edit().putLong("STATS_TODAY_TOP_PRIZE_NEW", (long) 0).commit();
            prefs.edit().putInt("STATS_TODAY_TOTAL_TICKETS", 0).commit();
            prefs.edit().putInt("STATS_TODAY_SPEND_ON_TICKETS", 0).commit();
            prefs.edit().putLong("STATS_TODAY_WIN_PRIZE_NEW", (long) 0).commit();
            setStatsTodayDate(context, FormatStrings.getTodayDate());
        }
    }

    /**
     * An absent MONEY entry reads as -1 here, whereas addMoney treats an absent entry as 0.
     */
    public static long getMoney(Context context) {
        if (context == null) {
            return 0l;
        }

        SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);

        return parseAmount(prefs.getString("MONEY", "0a;0b;0c;-1"));
    }

    /**
     * On the stored stats day the call adds to the ticket, spend and winnings totals and keeps the
     * larger top prize. On any other day it overwrites all four values with this call's arguments
     * and moves the stored date to today. Example: with a stored top prize of 500, a same-day call
     * with 300 leaves 500.
     */
    public static void updateDailyStats(Context context, long topPrize, int totalTickets,
                                        int spendOnTickets, long winPrize) {
        SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);

        // getStatsTodayDate seeds the date on its first read, so a first-ever call takes this
        // accumulate branch against counters that are still zero.
        if (FormatStrings.getTodayDate() == getStatsTodayDate(context)) {
            if (topPrize > prefs.getLong("STATS_TODAY_TOP_PRIZE_NEW", 0)) {
                prefs.edit().putLong("STATS_TODAY_TOP_PRIZE_NEW", topPrize).commit();
            }

            int todayTotalTickets = prefs.getInt("STATS_TODAY_TOTAL_TICKETS", 0);
            prefs.edit().putInt("STATS_TODAY_TOTAL_TICKETS", todayTotalTickets + totalTickets).commit();

            int todaySpendOnTickets = prefs.getInt("STATS_TODAY_SPEND_ON_TICKETS", 0);
            prefs.edit().putInt("STATS_TODAY_SPEND_ON_TICKETS", todaySpendOnTickets + spendOnTickets).commit();

            long todayTotalPrize = prefs.getLong("STATS_TODAY_WIN_PRIZE_NEW", 0);
            prefs.edit().putLong("STATS_TODAY_WIN_PRIZE_NEW", todayTotalPrize + winPrize).commit();

        } else {
            prefs.edit().putLong("STATS_TODAY_TOP_PRIZE_NEW", topPrize).commit();
            prefs.edit().putInt("STATS_TODAY_TOTAL_TICKETS", totalTickets).commit();
            prefs.edit().putInt("STATS_TODAY_SPEND_ON_TICKETS", spendOnTickets).commit();
            prefs.edit().putLong("STATS_TODAY_WIN_PRIZE_NEW", winPrize).commit();
            setStatsTodayDate(context, FormatStrings.getTodayDate());
        }
    }

    /**
     * Parses MYCARD as alternating code and count tokens, so "1089:5:1090:5" gives {1089=5,
     * 1090=5}. When nothing is stored, the default string depends on getLocaleCode: 5551 and 5556
     * each have their own, and every other code uses the last one. Returns null only for a null
     * context; a non-numeric token throws NumberFormatException.
     */
    public static HashMap<Integer, Integer> getMyCardMap(Context context) {
        if (context == null) {
            return null;
        }

        SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);

        if (prefs != null) {
            String defaultCardValue;

            int localeCode = getLocaleCode();

            switch (localeCode) {
                case 5551:
                    defaultCardValue = "1125:5:1136:5:1126:5:1110:5:1051:5:1118:5:1096:5:1116:5:1088:5";
                    break;

                case 5556:
                    defaultCardValue = "1089:5:1090:5:1070:5:1067:5:1018:5:1083:5:1072:5:1069:3:1068:3:1071:3:1128:3";
                    break;

                default:
                    defaultCardValue = "1089:5:1090:5:1070:5:1067:5:1018:5:1083:5:1072:5:1069:3:1068:3:1071:3";
                    break;
            }

            String cardData = prefs.getString("MYCARD", defaultCardValue);

            if (cardData != null) {
                HashMap<Integer, Integer> cardMap = new HashMap<Integer, Integer>();

                String[] components = cardData.split(":");
                // Integer division drops an unpaired final token, so with an odd token count the
                // last code is ignored.
                int compCount = components.length / 2;

                for (int i = 0; i < compCount; i++) {
                    // If a code appears twice, the count from its last occurrence is kept.
                    cardMap.put(Integer.valueOf(components[i * 2]), Integer.valueOf(components[i * 2 + 1]));
                }

                return cardMap;
            }
        }

        return null;
    }

    /**
     * Uses the same parsing and locale defaults as getMyCardMap but scans the pairs without
     * building a map. Returns the count of the first matching code, or 0 when the code is absent.
     */
    public static int getMyCardValue(Context context, int code) {
        if (context == null) {
            return 0;
        }

        SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);

        if (prefs != null) {
            String defaultCardValue;

            int localeCode = getLocaleCode();

            switch (localeCode) {
                case 5551:
                    defaultCardValue = "1125:5:1136:5:1126:5:1110:5:1051:5:1118:5:1096:5:1116:5:1088:5";
                    break;

                case 5556:
                    defaultCardValue = "1089:5:1090:5:1070:5:1067:5:1018:5:1083:5:1072:5:1069:3:1068:3:1071:3:1128:3";
                    break;

                default:
                    defaultCardValue = "1089:5:1090:5:1070:5:1067:5:1018:5:1083:5:1072:5:1069:3:1068:3:1071:3";
                    break;
            }

            String cardData = prefs.getString("MYCARD", defaultCardValue);

            if (cardData != null) {
                String[] components = cardData.split(":");

                int compCount = components.length / 2;

                for (int i = 0; i < compCount; i++) {
                    if (code == Integer.valueOf(components[i * 2])) {
                        return Integer.valueOf(components[i * 2 + 1]);
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Applies a signed change to one card count. A positive result is stored, a result of exactly
     * 0 removes the code, and a negative result returns false without writing. Example: a count of
     * 3 with amount -3 removes the code, while amount -5 leaves 3 stored and returns false.
     * Requires a non-null context.
     */
    public static boolean addMyCardValue(Context context, int cardCode, int amount) {
        HashMap<Integer, Integer> myCardMap = getMyCardMap(context);

        int previousValue = 0;
        if (myCardMap.containsKey(cardCode)) {
            previousValue = myCardMap.get(cardCode);
        }

        int newValue = previousValue + amount;

        if (newValue > 0) {
            myCardMap.put(cardCode, newValue);
        } else if (newValue == 0) {
            myCardMap.remove(cardCode);
        } else {
            return false;
        }

        saveMyCardMap(context, myCardMap);

        return true;
    }

    /**
     * Writes the pairs back as "code:count:code:count" in the map's iteration order. It uses
     * apply, so the in-memory preferences change at once and the disk write happens later.
     */
    public static void saveMyCardMap(Context context, HashMap<Integer, Integer> cardMap) {
        if (context == null || cardMap == null) {
            return;
        }

        StringBuffer buffer = new StringBuffer();

        boolean isFirstElement = true;
        Iterator<Map.Entry<Integer, Integer>> entries = cardMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<Integer, Integer> entry = entries.next();

            if (isFirstElement) {
                isFirstElement = false;
                buffer.append(entry.getKey())
                        .append(":")
                        .append(entry.getValue());
            } else {
                buffer.append(":")
                        .append(entry.getKey())
                        .append(":")
                        .append(entry.getValue());
            }

            // Each entry is removed after it is written, so the caller's map is empty once this
            // method returns.
            entries.remove();
        }

        SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);

        if (prefs != null) {
            prefs.edit()
                    .putString("MYCARD", buffer.toString())
                    .apply();
        }
    }

    /**
     * Read-modify-write of one ticket balance. For types other than 7771 and 7772 the read gives 0
     * and setTicketCount writes nothing.
     */
    public static void addTicketCount(Context context, int type, long amount) {
        if (context == null) {
            return;
        }

        long ticketCount = getTicketCount(context, type);

        setTicketCount(context, type, ticketCount + amount);
    }

    /**
     * Rebuilds UNLOCK_SCRATCHER from the current list. Unlocking appends the code even if it is
     * already listed, and locking removes every occurrence of it. The list is written as
     * "code;code;" with a trailing ";", which String.split drops again on the next read.
     */
    public static void setScratcherUnlocked(Context context, int scratcherCode, boolean isUnlocked) {
        if (context == null) {
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);

        try {
            // If getUnlockedScratchers returns null, the loop below throws and the catch skips the
            // write, leaving the stored list as it was.
            int[] unlockedScratchers = getUnlockedScratchers(context);

            ArrayList<Integer> scratcherArray = new ArrayList<Integer>();
            for (int code : unlockedScratchers) {
                scratcherArray.add(Integer.valueOf(code));
            }

            if (isUnlocked) {
                scratcherArray.add(Integer.valueOf(scratcherCode));
            } else {
                // Walking backwards keeps the indices of the remaining elements valid while
                // elements are removed.
                for (int i = scratcherArray.size() - 1; i >= 0; i--) {
                    if (scratcherArray.get(i).intValue() == scratcherCode) {
                        scratcherArray.remove(i);
                    }
                }
            }

            StringBuffer buffer = new StringBuffer();
            int size = scratcherArray.size();
            for (int i = 0; i < size; i++) {
                buffer.append(scratcherArray.get(i)).append(";");
            }

            // If every code has been removed, an empty string is stored; parseIntArray cannot
            // parse it, so later reads return null.
            prefs.edit().putString("UNLOCK_SCRATCHER", buffer.toString()).apply();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns card codes ordered by count, highest first. Example: {1089=5, 1069=3, 1090=5} gives
     * 1089 and 1090 in map iteration order, followed by 1069. The map is loaded from preferences
     * just for this call, so emptying it in the loop changes nothing stored. Returns null when
     * getMyCardMap does.
     */
    public static int[] getMyCardKeys(Context context) {
        HashMap<Integer, Integer> cardMap = getMyCardMap(context);

        if (cardMap == null) {
            return null;
        }

        int[] values = new int[cardMap.size()];
        int[] keys = new int[values.length];

        int count = 0;

        Iterator<Map.Entry<Integer, Integer>> entries = cardMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<Integer, Integer> entry = entries.next();
            keys[count] = entry.getKey();
            values[count] = entry.getValue();
            count++;
            entries.remove();
        }

        sortByValueDesc(keys, values);

        return keys;
    }

    /**
     * Sorts both arrays together in place, highest value first, using adjacent swaps. Equal values
     * never swap, so ties keep their input order. Example: keys {a, b, c} with values {3, 5, 5}
     * end as {b, c, a} and {5, 5, 3}. values must be at least as long as keys, and the same keys
     * array is returned.
     */
    public static int[] sortByValueDesc(int[] keys, int[] values) {
        for (int i = 1; i < keys.length; i++) {
            for (int j = i; j > 0; j--) {
                if (values[j] > values[j - 1]) {
                    // Swap keys
                    int tmpInt = keys[j];
                    keys[j] = keys[j - 1];
                    keys[j - 1] = tmpInt;

                    // Swap values
                    tmpInt = values[j];
                    values[j] = values[j - 1];
                    values[j - 1] = tmpInt;
                }
            }
        }

        return keys;
    }

    public static void saveGiftTimestamp(Context context) {
        if (context == null) {
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);

        // Stores wall-clock milliseconds, not the day value that FormatStrings.getTodayDate
        // provides to the other date fields.
        prefs.edit().putLong("GIFT_TIMESTAMP", System.currentTimeMillis()).commit();
    }

    /**
     * Looks up each key's count in order. Every key must be present in cardMap, because a missing
     * key yields null and unboxing it throws NullPointerException. Returns null when either
     * argument is null.
     */
    public static int[] mapValues(HashMap<Integer, Integer> cardMap, int[] keys) {
        if (cardMap != null && keys != null) {
            int[] values = new int[keys.length];

            int size = keys.length;
            for (int i = 0; i < size; i++) {
                values[i] = cardMap.get(keys[i]);
            }

            return values;
        }

        return null;
    }

    /**
     * Type 7771 reads LUCKY_TICKETS and 7772 reads SUPER_TICKETS; any other type parses the zero
     * default and returns 0.
     */
    public static long getTicketCount(Context context, int type) {
        if (context == null) {
            return 0;
        }

        SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        String scratcherTickets = "0a;0b;0c;0";
        switch (type) {
            case 7771:
                scratcherTickets = prefs.getString("LUCKY_TICKETS", "0a;0b;0c;0");
                break;

            case 7772:
                scratcherTickets = prefs.getString("SUPER_TICKETS", "0a;0b;0c;0");
                break;
        }

        long tickets = parseAmount(scratcherTickets);

        return tickets;
    }

    /**
     * Loads PRIZE_MAP into rows of 20 ints in the layout that recordPrize writes. Returns null
     * when nothing is stored, because "" splits into one row with a single token, and also when
     * any row has only one token. A row with more than 20 tokens throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int[][] getPrizeMap(Context context) {
        if (context == null) {
            return null;
        }

        SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        String prizeMapStr = prefs.getString("PRIZE_MAP", "");

        String[] giftArray = prizeMapStr.split(";");
        if (giftArray != null) {
            int giftCount = giftArray.length;
            int[][] prizeMap = new int[giftCount][20];
            for (int i = 0; i < giftCount; i++) {
                String[] indexArray = giftArray[i].split(":");
                int indexCount = indexArray.length;
                if (indexCount > 1) {
                    for (int j = 0; j < indexCount; j++) {
                        prizeMap[i][j] = Integer.valueOf(indexArray[j]);
                    }
                } else {
                    return null;
                }
            }
            return prizeMap;
        }

        return null;
    }

    public static int getRewardGiftIndex(Context context) {
        if (context == null) {
            return 0;
        }

        return context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE)
                .getInt("REWARD_GIFT_INDEX", 0);
    }

    /**
     * REDEEM_MAP is a ";"-separated id list, so "3;8" gives {3, 8}. An empty store splits into a
     * single empty token and returns null, as does any empty segment.
     */
    public static int[] getRedeemMap(Context context) {
        if (context == null) {
            return null;
        }

        SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        String redeemMapStr = prefs.getString("REDEEM_MAP", "");

        String[] giftArray = redeemMapStr.split(";");
        if (giftArray != null) {
            int redeemCount = giftArray.length;
            int[] redeemMap = new int[redeemCount];
            for (int i = 0; i < redeemCount; i++) {
                if ("".equals(giftArray[i])) {
                    return null;
                }

                redeemMap[i] = Integer.valueOf(giftArray[i]);
            }

            return redeemMap;
        }

        return null;
    }

    /**
     * Picks three card numbers for a ticket price. A number's offset from 8000, multiplied by the
     * price, is the balance it requires, so 8010 at price 100 requires 1000. With trimming, the
     * first number steps down the ordered cardValues list until it is affordable or reaches 8001.
     * The second steps down the same way but is never lowered to or below the first, and the third
     * is never changed. Prices not listed use the default triple.
     */
    public static int[] pickCardNumbers(Context context, int scratcherPrice, boolean withTrimming) {
        int[] cardNumbers;

        switch (scratcherPrice) {
            case 100:
                cardNumbers = new int[]{8010, 8030, 8030};
                break;

            case 200:
                cardNumbers = new int[]{8005, 8030, 8015};
                break;

            case 300:
                cardNumbers = new int[]{8003, 8030, 8010};
                break;

            case 500:
                cardNumbers = new int[]{8003, 8020, 8005};
                break;

            case 800:
                cardNumbers = new int[]{8003, 8015, 8005};
                break;

            case 1000:
                cardNumbers = new int[]{8002, 8015, 8003};
                break;

            case 2000:
                cardNumbers = new int[]{8002, 8015, 8002};
                break;

            case 3000:
                cardNumbers = new int[]{8002, 8015, 8001};
                break;

            case 5000:
                cardNumbers = new int[]{8002, 8015, 8001};
                break;

            default:
                cardNumbers = new int[]{8005, 8030, 8001};
                break;
        }

        if (!withTrimming) {
            return cardNumbers;
        }

        // getMoney reads -1 when MONEY was never stored, so in that case every requirement exceeds
        // the balance and both numbers are stepped down.
        long moneyBalance = getMoney(context);
        int[] cardValues = new int[]{8001, 8002, 8003, 8005, 8010, 8015, 8020, 8030};
        long requiredBalance = (cardNumbers[0] - 8000) * scratcherPrice;
        // Example: price 100 with balance 500 starts from {8010, 8030, 8030}. 8010 needs 1000,
        // which is more than 500, so the first number moves to 8005, which needs exactly 500 and
        // stops there.
        if (requiredBalance > moneyBalance) {
            outerloop:
            for (int i = cardValues.length - 1; i >= 0; i--) {
                if (cardValues[i] == cardNumbers[0]) {
                    if (i <= 0) {
                        break outerloop;
                    }

                    cardNumbers[0] = cardValues[i - 1];

                    int nextIndex = i - 1;
                    while ((cardNumbers[0] - 8000) * scratcherPrice > moneyBalance && nextIndex > 0) {
                        nextIndex -= 1;
                        cardNumbers[0] = cardValues[nextIndex];
                    }

                    break outerloop;
                }
            }
        }

        requiredBalance = (cardNumbers[1] - 8000) * scratcherPrice;
        // Continuing the example, 8030 needs 3000, so the second number steps through 8020, 8015
        // and 8010. The next step would reach 8005, which is not above the first number, so the
        // method returns {8005, 8010, 8030}.
        if (requiredBalance > moneyBalance) {
            outerloop:
            for (int i = cardValues.length - 1; i >= 0; i--) {
                if (cardValues[i] == cardNumbers[1]) {
                    if (i <= 0) {
                        break outerloop;
                    }

                    if (cardValues[i - 1] <= cardNumbers[0]) {
                        return cardNumbers;
                    }

                    cardNumbers[1] = cardValues[i - 1];

                    int nextIndex = i - 1;
                    while ((cardNumbers[1] - 8000) * scratcherPrice > moneyBalance && nextIndex > 0
                            && cardNumbers[1] > cardNumbers[0]) {
                        nextIndex -= 1;
                        if (cardValues[nextIndex] <= cardNumbers[0]) {
                            return cardNumbers;
                        }

                        cardNumbers[1] = cardValues[nextIndex];
                    }

                    break outerloop;
                }
            }
        }

        return cardNumbers;
    }

    /**
     * Reading has a side effect: if no date is stored yet, today's date is saved, so after a call
     * with a non-null context STATS_TODAY_DATE is never 0.
     */
    public static long getStatsTodayDate(Context context) {
        if (context == null) {
            return 0;
        }

        SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        long todayDate = prefs.getLong("STATS_TODAY_DATE", 0);

        if (todayDate == 0) {
            todayDate = FormatStrings.getTodayDate();
            prefs.edit().putLong("STATS_TODAY_DATE", todayDate).commit();
        }

        return todayDate;
    }

    public static long getTodayTopPrize(Context context) {
        if (context == null) {
            return 0;
        }

        return context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE)
                .getLong("STATS_TODAY_TOP_PRIZE_NEW", (long) 0);
    }

    public static int getTodayTotalTickets(Context context) {
        if (context == null) {
            return 0;
        }

        return context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE)
                .getInt("STATS_TODAY_TOTAL_TICKETS", 0);
    }

    public static int getTodayCost(Context context) {
        if (context == null) {
            return 0;
        }

        return context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE)
                .getInt("STATS_TODAY_SPEND_ON_TICKETS", 0);
    }

    public static long getTodayWinPrize(Context context) {
        if (context == null) {
            return 0;
        }

        return context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE)
                .getLong("STATS_TODAY_WIN_PRIZE_NEW", (long) 0);
    }

    public static int getTotalTickets(Context context) {
        if (context == null) {
            return 0;
        }

        return context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE)
                .getInt("STATS_TOTAL_TICKETS", 0);
    }

    public static long getUsedLuckyTickets(Context context) {
        if (context == null) {
            return 0;
        }

        return context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE)
                .getLong("USED_LUCKY_TICKETS", (long) 0);
    }

    public static long getUsedSuperTickets(Context context) {
        if (context == null) {
            return 0;
        }

        return context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE)
                .getLong("USED_SUPER_TICKETS", (long) 0);
    }

    /**
     * Parses UNLOCK_SCRATCHER as ";"-separated codes, defaulting to {0}. A null context also
     * yields {0}, while a stored value that fails to parse yields null.
     */
    public static int[] getUnlockedScratchers(Context context) {
        if (context == null) {
            return parseIntArray("0;");
        }

        SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);

        return parseIntArray(prefs.getString("UNLOCK_SCRATCHER", "0;"));
    }

    /**
     * Adds a signed amount and returns the new total, counting an absent entry as 0. There is no
     * floor, so a negative total is stored: encodeAmount turns -1 into "0a;0b;0c;-1", which parses
     * back to -1.
     */
    public static long addMoney(Context context, long amount) {
        if (context == null) {
            return 0;
        }

        SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        long moneyBalance = parseAmount(prefs.getString("MONEY", "0a;0b;0c;0"));

        moneyBalance += amount;
        prefs.edit().putString("MONEY", encodeAmount(moneyBalance)).commit();

        return moneyBalance;
    }

    /**
     * Clamps only from above. Example: stored 80 plus amount 50 with maxBonus 100 stores and
     * returns 100. A negative total is not raised.
     */
    public static long addBonusMoney(Context context, long amount, long maxBonus) {
        if (context == null) {
            return 0;
        }

        SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        long bonusMoney = parseAmount(prefs.getString("BONUS_MONEY", "0a;0b;0c;0"));

        bonusMoney += amount;

        if (bonusMoney > maxBonus) {
            bonusMoney = maxBonus;
        }

        prefs.edit().putString("BONUS_MONEY", encodeAmount(bonusMoney)).commit();

        return bonusMoney;
    }

    /**
     * Writes the encoding of zero. The context must be non-null, because it is used without a
     * check.
     */
    public static void resetBonusMoney(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);

        if (prefs != null) {
            prefs.edit().putString("BONUS_MONEY", "0a;0b;0c;0").commit();
        }
    }

    public static long addGems(Context context, long amount) {
        if (context == null) {
            return 0;
        }

        SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        long gemsBalance = parseAmount(prefs.getString("GEMS", "0a;0b;0c;0"));

        gemsBalance += amount;
        prefs.edit().putString("GEMS", encodeAmount(gemsBalance)).commit();

        return gemsBalance;
    }

    /**
     * Adds XP only while the new total stays below ScratchHelper.getXpForLevel(301). Otherwise
     * nothing is written and the previous total is returned. The int cast truncates totals outside
     * the int range.
     */
    public static int addExBalance(Context context, long amount) {
        if (context == null) {
            return 0;
        }

        SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        long exBalance = parseAmount(prefs.getString("EX", "0a;0b;0c;0"));

        exBalance += amount;

        if (exBalance < ScratchHelper.getXpForLevel(301)) {
            prefs.edit().putString("EX", encodeAmount(exBalance)).commit();
        } else {
            exBalance -= amount;
        }

        return (int) exBalance;
    }

    public static void addWinTimes(Context context, int times) {
        if (context == null) {
            return;
        }

        int winTimes = getWinTimes(context);
        winTimes += times;

        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE)
                .edit()
                .putInt("STATS_WIN_TIMES", winTimes)
                .commit();
    }

    /**
     * Chooses the reward table from getLocaleCode: 5551 and 5552 share the tertiary table, 5560
     * uses the secondary table, and every other code, 5550 included, uses the primary table. The
     * stored index then moves one step and wraps at the table length, so index 4 of 5 becomes 0.
     * Returns true whenever the context is non-null.
     */
    public static boolean advanceRewardGiftIndex(Context context) {
        if (context == null) {
            return false;
        }

        int[][] rewardGifts;

        int localeCode = getLocaleCode();

        switch (localeCode) {
            case 5550:
                rewardGifts = LookupTables.primaryTable;
                break;

            case 5551:
            case 5552:
                rewardGifts = LookupTables.tertiaryTable;
                break;

            case 5560:
                rewardGifts = LookupTables.secondaryTable;
                break;

            default:
                rewardGifts = LookupTables.primaryTable;
                break;
        }

        int giftCount = rewardGifts.length;
        int rewardGiftIndex = getRewardGiftIndex(context);

        rewardGiftIndex++;
        if (rewardGiftIndex >= giftCount) {
            rewardGiftIndex -= giftCount;
        }

        setRewardGiftIndex(context, rewardGiftIndex);

        return true;
    }

    public static void setCheaterCardVideoTimes(Context context, int times) {
        if (context == null) {
            return;
        }

        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit()
                .putInt("WATCH_VIDEO_TIMES_FOR_CHEATER_CARD", times).apply();
    }

    public static void setGems(Context context, long gemsBalance) {
        if (context == null) {
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        prefs.edit().putString("GEMS", encodeAmount(gemsBalance)).commit();
    }

    public static void setMoney(Context context, long amount) {
        if (context == null) {
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        prefs.edit().putString("MONEY", encodeAmount(amount)).commit();
    }

    public static void setRewardGiftIndex(Context context, int pos) {
        if (context == null) {
            return;
        }

        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE)
                .edit()
                .putInt("REWARD_GIFT_INDEX", pos)
                .apply();
    }

    /**
     * This is the date that resetDailyStatsIfNeeded, updateDailyStats and updateLoginStreak read
     * through getStatsTodayDate.
     */
    public static void setStatsTodayDate(Context context, long date) {
        if (context == null) {
            return;
        }

        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE)
                .edit()
                .putLong("STATS_TODAY_DATE", date)
                .commit();
    }

    public static void setTopPrize(Context context, long prizeAmount) {
        if (context == null) {
            return;
        }

        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE)
                .edit()
                .putLong("STATS_TOP_PRIZE_NEW", prizeAmount)
                .commit();
    }

    public static void setTotalTickets(Context context, int amount) {
        if (context == null) {
            return;
        }

        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE)
                .edit()
                .putInt("STATS_TOTAL_TICKETS", amount)
                .commit();
    }

    /**
     * Unknown types are ignored. Ticket balances use commit, which writes synchronously, unlike
     * the setters here that use apply.
     */
    public static void setTicketCount(Context context, int type, long amount) {
        if (context == null) {
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);

        switch (type) {
            case 7771:
                prefs.edit().putString("LUCKY_TICKETS", encodeAmount(amount)).commit();
                break;

            case 7772:
                prefs.edit().putString("SUPER_TICKETS", encodeAmount(amount)).commit();
                break;
        }
    }

    public static void setUsedLuckyTickets(Context context, long times) {
        if (context == null) {
            return;
        }

        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE)
                .edit()
                .putLong("USED_LUCKY_TICKETS", times)
                .apply();
    }

    public static void setUsedSuperTickets(Context context, long times) {
        if (context == null) {
            return;
        }

        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE)
                .edit()
                .putLong("USED_SUPER_TICKETS", times)
                .apply();
    }

    /**
     * Defaults to true when the flag has never been stored.
     */
    public static boolean isSpecialOfferAvailable(Context context) {
        if (context == null) {
            return false;
        }

        return context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE)
                .getBoolean("SPECIAL_OFFER_AVAILABLE", true);
    }

    public static void setSpecialOfferAvailable(Context context, boolean isAvailable) {
        if (context == null) {
            return;
        }

        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("SPECIAL_OFFER_AVAILABLE", isAvailable)
                .apply();
    }

    /**
     * Returns true for screens close to square: portrait with a width/height ratio of at least
     * 0.7, or landscape with a ratio of at most 1.4. Example: 1080x1920 gives 0.5625 and returns
     * false, while 1536x2048 gives 0.75 and returns true.
     */
    public static boolean isPhoneAspect(Context context) {
        if (context == null) {
            return false;
        }

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float heightPixels = outMetrics.heightPixels;
        float sizeFactor = widthPixels / heightPixels;

        if ((
                widthPixels <= heightPixels
                        && (
                        sizeFactor >= 0.7f
                )
        )
                ||
                (
                        widthPixels >= heightPixels
                                && (
                                sizeFactor <= 1.4f
                        )
                )) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true when no redeem list is stored or the stored list cannot be parsed, since
     * getRedeemMap returns null in both cases. Otherwise it returns true only if id is not in the
     * list.
     */
    public static boolean isNotRedeemed(Context context, int id) {
        if (context == null) {
            return false;
        }

        int[] redeemMap = getRedeemMap(context);

        if (redeemMap == null) {
            return true;
        }

        for (int item : redeemMap) {
            if (item == id) {
                return false;
            }
        }

        return true;
    }

    public static void addTotalTickets(Context context, int ticketCount) {
        if (context == null) {
            return;
        }

        int totalTickets = getTotalTickets(context);

        setTotalTickets(context, totalTickets + ticketCount);
    }

    /**
     * Appends id if it is not already present and rewrites REDEEM_MAP on every call, so "3;8" plus
     * 5 gives "3;8;5". A repeated id rewrites the same string, and a null list starts a new one
     * holding only id.
     */
    public static void addRedeemed(Context context, int id) {
        if (context == null) {
            return;
        }

        int[] redeemMap = getRedeemMap(context);

        int redeemCount = 0;
        boolean found = false;

        if (redeemMap != null) {
            redeemCount = redeemMap.length;

            outerloop:
            for (int i = 0; i < redeemCount; i++) {
                if (id == redeemMap[i]) {
                    found = true;
                    break outerloop;
                }
            }
        }

        if (!found) {
            int[] newRedeemMap = new int[redeemCount + 1];

            newRedeemMap[redeemCount] = id;

            for (int i = 0; i < redeemCount; i++) {
                newRedeemMap[i] = redeemMap[i];
            }

            redeemMap = newRedeemMap;
        }

        StringBuffer buffer = new StringBuffer();
        int newRedeemCount = redeemMap.length;
        for (int i = 0; i < newRedeemCount; i++) {
            if (i != 0) {
                buffer.append(";")
                        .append(redeemMap[i]);
            } else {
                buffer.append(redeemMap[i]);
            }
        }

        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE)
                .edit()
                .putString("REDEEM_MAP", buffer.toString())
                .apply();
    }

    /**
     * True when the clock's date is later than LAST_LOGIN_DAY_TIMESTAMP. When nothing is stored,
     * FormatStrings.getDefaultTimestamp() is written for later calls, but this call still compares
     * against the 0 it read.
     */
    public static boolean hasLoginDayPassed(Context context) {
        if (context == null) {
            return true;
        }

        SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        long lastLoginDayTimeStamp = prefs.getLong("LAST_LOGIN_DAY_TIMESTAMP", 0L);
        if (lastLoginDayTimeStamp == 0L) {
            setLastLoginDayTimestamp(context, FormatStrings.getDefaultTimestamp());
        }

        boolean res = (
                FormatStrings.getTodayDate()
                        >
                        lastLoginDayTimeStamp
        );

        return res;
    }

    public static void setLastLoginDayTimestamp(Context context, long timestamp) {
        if (context == null) {
            return;
        }

        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE)
                .edit()
                .putLong("LAST_LOGIN_DAY_TIMESTAMP", timestamp)
                .apply();
    }

    /**
     * On a new day LOGIN_DAYS steps through 1..20 and wraps, so 19 becomes 20 and 20 becomes 1.
     * The timestamp is updated on every call, so a second call on the same day leaves the count
     * unchanged. With nothing stored, FormatStrings.getDefaultTimestamp() serves as the last
     * login.
     */
    public static void recordLoginDay(Context context) {
        if (context == null) {
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (prefs != null) {
            long lastLoginDayTimeStamp = prefs.getLong("LAST_LOGIN_DAY_TIMESTAMP", FormatStrings.getDefaultTimestamp());
            long todayTimestamp = FormatStrings.getTodayDate();

            int loginDays = prefs.getInt("LOGIN_DAYS", 0);

            if (todayTimestamp > lastLoginDayTimeStamp) {
                if (loginDays < 20) {
                    loginDays++;
                } else {
                    loginDays = 1;
                }

                prefs.edit().putInt("LOGIN_DAYS", loginDays).apply();
            }

            prefs.edit().putLong("LAST_LOGIN_DAY_TIMESTAMP", todayTimestamp).apply();
        }
    }

    /**
     * The fallback name comes from the default_user_name string resource; a null context returns a
     * fixed literal instead.
     */
    public static String getUserName(Context context) {
        if (context == null) {
            return "Nameless";
        }

        SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);

        String name = prefs.getString("USER_NAME", context.getString(R.string.default_user_name));

        return name;
    }

    public static void setUserName(Context context, String name) {
        if (context == null || name == null) {
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        prefs.edit().putString("USER_NAME", name).commit();
    }

    public static String getUserAvatarUri(Context context) {
        if (context == null) {
            return "";
        }

        SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);

        return prefs.getString("USER_AVATAR_URI", "");
    }

    public static void setUserAvatarUri(Context context, String avatarUri) {
        if (context == null || avatarUri == null) {
            return;
        }

        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE)
                .edit()
                .putString("USER_AVATAR_URI", avatarUri)
                .commit();
    }

    /**
     * Makes the same comparison as hasLoginDayPassed but never writes, and treats an absent
     * timestamp as FormatStrings.getDefaultTimestamp().
     */
    public static boolean isNewLoginDay(Context context) {
        if (context == null) {
            return false;
        }

        boolean isNewLoginDay = false;

        SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (prefs != null) {
            long lastLoginDayTimeStamp = prefs.getLong("LAST_LOGIN_DAY_TIMESTAMP", FormatStrings.getDefaultTimestamp());

            if (FormatStrings.getTodayDate() > lastLoginDayTimeStamp) {
                isNewLoginDay = true;
            }
        }

        return isNewLoginDay;
    }

    public static int getWinTimes(Context context) {
        if (context == null) {
            return 0;
        }

        SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);

        return prefs.getInt("STATS_WIN_TIMES", 0);
    }

    public static int getCheaterCardVideoTimes(Context context) {
        if (context == null) {
            return 0;
        }

        SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);

        return prefs.getInt("WATCH_VIDEO_TIMES_FOR_CHEATER_CARD", 0);
    }

    /**
     * Defaults to on. The context must be non-null, because it is used without a check.
     */
    public static boolean isAutoMarkOn(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (prefs != null) {
            return prefs.getBoolean("AUTO_MARK_SWITCH", true);
        }

        return false;
    }

    /**
     * Estimates the screen diagonal in inches from pixel counts divided by the x and y densities,
     * and treats 6 inches or more as a tablet. Example: 1080x1920 at 420 dpi is about 2.57 by 4.57
     * inches, a 5.2-inch diagonal, so the result is false. Any failure is logged and returns
     * false.
     */
    public static boolean isTablet(Context context) {
        try {
            boolean isTablet = false;

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
            double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
            double screenInches = Math.sqrt(x + y);

            if (screenInches >= 6) {
                isTablet = true;
            }
            return isTablet;
        } catch (Throwable t) {
            Log.d("TEST", "Failed to compute screen size", t);
            return false;
        }
    }

    public static boolean isScratchEffectOn(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (prefs != null) {
            return prefs.getBoolean("SCRATCH_EFFECT_SWITCH", true);
        }

        return false;
    }

    /**
     * Ads are allowed only in the listed hours of the local 24-hour clock, or at any hour when
     * GuaGuaApplication.ignoreAdHours is set. Even then, the player's level from stored XP must be
     * at least 5.
     */
    public static boolean shouldShowAd(Context context) {

        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        if ((GuaGuaApplication.ignoreAdHours)
                || currentHour == 1
                || currentHour == 3
                || currentHour == 5
                || currentHour == 8
                || currentHour == 10
                || currentHour == 12
                || currentHour == 14
                || currentHour == 16
                || currentHour == 18
                || currentHour == 21
                || currentHour == 23)
        {
            return (
                    ScratchHelper.getLevel(UserDataStore.getEx(context), false) >= 5
            );
        }

        return false;
    }

    /**
     * Flips AUTO_MARK_SWITCH, which defaults to on, and returns the state before the flip;
     * SettingsFlags.muted receives the new state.
     */
    public static boolean toggleAutoMark(Context context) {
        if (context == null) {
            return false;
        }

        boolean switchState = false;

        SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (prefs != null) {
            switchState = prefs.getBoolean("AUTO_MARK_SWITCH", true);
            prefs.edit().putBoolean("AUTO_MARK_SWITCH", !switchState).apply();

            SettingsFlags.muted = !switchState;
        }

        return switchState;
    }

    /**
     * Follows the same pattern for SCRATCH_EFFECT_SWITCH, returning the old state and copying the
     * new state into SettingsFlags.paused.
     */
    public static boolean toggleScratchEffect(Context context) {
        if (context == null) {
            return false;
        }

        boolean switchState = false;

        SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (prefs != null) {
            switchState = prefs.getBoolean("SCRATCH_EFFECT_SWITCH", true);
            prefs.edit().putBoolean("SCRATCH_EFFECT_SWITCH", !switchState).apply();
            SettingsFlags.paused = !switchState;
        }

        return switchState;
    }

    /**
     * Flips QUOTES_SWITCH, which defaults to on, and copies the new state into
     * SettingsFlags.locked. The context is used without a null check.
     */
    public static void toggleQuotes(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (prefs != null) {
            boolean locked = prefs.getBoolean("QUOTES_SWITCH", true);
            prefs.edit().putBoolean("QUOTES_SWITCH", !locked).commit();
            SettingsFlags.locked = !locked;
        }
    }

    /**
     * VIBRATION_SWITCH defaults to off; the flipped state is stored and copied into
     * SettingsFlags.visible.
     */
    public static void toggleVibration(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (prefs != null) {
            boolean off = prefs.getBoolean("VIBRATION_SWITCH", false);
            prefs.edit().putBoolean("VIBRATION_SWITCH", !off).commit();
            SettingsFlags.visible = !off;
        }
    }

    // Amounts are stored as "Na;Nb;Nc;N", each part weighted by weightA, weightB, weightC and 1.
    public static long parseAmount(String values) {
        // Needs at least four ";" parts, or the indexing throws; a non-numeric part throws
        // NumberFormatException. The letter suffixes are stripped before parsing. Example:
        // "9a;2b;3c;2" gives 9*107 + 2*13 + 3*3 + 2 = 1000.
        String[] valueArray = values.split(";");

        String valueA = valueArray[0].replace("a", "");

        String valueB = valueArray[1].replace("b", "");

        String valueC = valueArray[2].replace("c", "");

        long balance = Long.valueOf(valueA) * weightA
                + Long.valueOf(valueB) * weightB
                + Long.valueOf(valueC) * weightC
                + Long.valueOf(valueArray[3]);

        return balance;
    }

    /**
     * Reverses parseAmount by dividing by weightA, then the remainder by weightB, then that
     * remainder by 3, keeping each quotient as a part. Example: 1000/107 is 9 remainder 37, 37/13
     * is 2 remainder 11, and 11/3 is 3 remainder 2, giving "9a;2b;3c;2". Java division truncates
     * toward zero, so a negative balance puts its sign on every nonzero part and still parses back
     * to the same value.
     */
    public static String encodeAmount(long balance) {
        StringBuffer buffer = new StringBuffer();

        long balA = balance / weightA;

        long remA = balance % weightA;

        long balB = remA / weightB;

        // balance % weightA % weightB is the same as remA % weightB.
        long remB = balance % weightA % weightB;

        long balC = remB / 3l;

        long balD = remB % 3l;

        buffer.append(balA).append("a;")
                .append(balB).append("b;")
                .append(balC).append("c;")
                .append(balD);

        return buffer.toString();
    }

    /**
     * Any parse failure returns null instead of throwing, including an empty input, which splits
     * into one empty token.
     */
    private static int[] parseIntArray(String input) {
        try {
            String[] values = input.split(";");
            int valueCount = values.length;
            int[] unlockedScratchers = new int[valueCount];
            for (int i = 0; i < valueCount; i++) {
                unlockedScratchers[i] = Integer.valueOf(values[i]);
            }

            return unlockedScratchers;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Replaces the process-wide default handler. Exceptions on threads whose names start with
     * "AdWorker" are only logged, and others go to the handler that was installed before. If there
     * was none, the exception is rethrown wrapped. Calling this again wraps the previous wrapper.
     */
    public static void installUncaughtHandler() {
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread thread, Throwable exception) {
                String name = thread.getName();

                if (name.startsWith("AdWorker")) {
                    Log.w("ADMOB", "AdWorker thread thrown an exception.", exception);
                } else if (defaultHandler != null) {
                    defaultHandler.uncaughtException(thread, exception);
                } else {
                    throw new RuntimeException("No default uncaught exception handler.", exception);
                }
            }
        });
    }

    /**
     * Returns true only with a zh_TW default locale and a current calendar day inside the ranges
     * tested below. Calendar.MONTH counts from zero, hence the +1.
     */
    public static boolean isNewYearPromo(Context context) {
        if (context == null) {
            return false;
        }

        if (!isTraditionalChinese()) {
            return false;
        }

        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(now));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DAY_OF_MONTH);

        boolean res = year == 2020 && month == 1 && date > 17 || month == 2 && date < 10;

        return res;
    }

    /**
     * Returns true in month 12 and on days 1 to 14 of month 1, using the default calendar and time
     * zone; Calendar.MONTH counts from zero, hence the +1.
     */
    public static boolean isHolidaySeason(Context context) {
        if (context == null) {
            return false;
        }

        boolean res = false;

        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(now));
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DAY_OF_MONTH);

        res = (month == 12 || (month == 1 && date < 15));

        return res;
    }

    public static boolean isTraditionalChinese() {
        String locale = java.util.Locale.getDefault().toString();

        try {
            // Locale.toString joins language and country with "_", so this prefix test also
            // matches zh_TW locales that carry an extra script or variant suffix.
            if (locale.startsWith("zh_TW")) {
                return true;
            }
        } catch (Exception e) {
            ;
        }

        return false;
    }

    // Maps the default locale to a numeric code; 5550 for any locale not listed.
    public static int getLocaleCode() {
        // The checks run in order, so "zh_TW" is matched before "zh_CN", and a bare "zh" locale
        // falls through to 5550. Language prefixes match any country, so "pt_BR" returns 5561.
        try {
            String locale = java.util.Locale.getDefault().toString();

            if (locale.startsWith("zh_TW")) {
                return 5551;
            }

            if (locale.startsWith("zh_CN")) {
                return 5552;
            }

            if (locale.startsWith("bg")) {
                return 5553;
            }

            if (locale.startsWith("ru")) {
                return 5554;
            }

            if (locale.startsWith("hu")) {
                return 5555;
            }

            if (locale.startsWith("fr")) {
                return 5556;
            }

            if (locale.startsWith("de")) {
                return 5557;
            }

            if (locale.startsWith("es")) {
                return 5558;
            }

            if (locale.startsWith("it")) {
                return 5559;
            }

            if (locale.startsWith("pl")) {
                return 5560;
            }

            if (locale.startsWith("pt")) {
                return 5561;
            }

            if (locale.startsWith("hi")) {
                return 5562;
            }
        } catch (Exception e) {
            ;
        }

        return 5550;
    }

    /**
     * Stores the system vibrator in the static field and returns it. Call this before any code
     * reads vibrator.
     */
    public static Vibrator initVibrator(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        return vibrator;
    }

    /**
     * Decodes an image from a content Uri in two passes. The first pass reads only the dimensions,
     * and the second decodes with a power-of-two inSampleSize. The scale doubles while halving
     * both sides still leaves each at least 320, so 2000x1500 gives scale 4 and roughly 500x375. A
     * Uri that cannot be opened throws FileNotFoundException.
     */
    public static Bitmap loadScaledBitmap(Context context, Uri uri) throws FileNotFoundException {
        if (context == null) {
            return null;
        }

        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        InputStream stream = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(stream, null, o);

        int width = o.outWidth;
        int height = o.outHeight;
        int scale = 1;

        while (true) {
            if (width / 2 < 320
                    || height / 2 < 320) {
                break;
            }

            width /= 2;
            height /= 2;
            scale *= 2;
        }

        o = new BitmapFactory.Options();
        o.inSampleSize = scale;

        // A second stream is opened because the bounds-only pass consumed the first.
        stream = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(stream, null, o);

        return bitmap;
    }

    /**
     * The package counts as installed when getPackageInfo succeeds; NameNotFoundException means it
     * is not installed.
     */
    public static boolean isPackageInstalled(Context context, final String packageName) {
        if (context == null) {
            return false;
        }

        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
}
