/*
 * Tracks a signed win/loss streak, maps scratch products to prize tables, picks result messages,
 * fills reward slots from locale-dependent lookup tables, and converts XP, hit counts and prize
 * amounts into levels, diamond resources and tier or SKU strings. The streak lives in one static
 * counter: updateStreak moves it after each result, resetStreak clears it, and checkStreak
 * compares it with limits that depend on the player level. indexOfPrize reads getPrizeTable, and
 * buildResultMessage uses that rank to choose between fixed big-win texts and random win or lose
 * texts. fillSlots and setCurrentSlot choose the lookup table the same way and read it from the
 * same stored index, so their results line up. getTierLabel and getSkuTip use identical thresholds
 * and must stay paired.
 */
package app.util;

import android.content.Context;

import com.dorlador.las_vegas.R;

import app.billing.ProductIds;
import app.tables.IntTriple;
import app.tables.LookupTables;
import app.tables.Size;

/**
 * Every member is static, so the streak and both limits are shared by all callers in the process
 * rather than held per game or per player.
 */
public class ScratchHelper {

    /**
     * Sign carries the direction of the current run: a positive value counts consecutive wins, a
     * negative value counts consecutive losses, and zero means no run since the start or the last
     * resetStreak.
     */
    private static int streak = 0;
    /**
     * Public and overwritten on every checkStreak call, so these starting values apply only until
     * the first check; afterwards they hold the limits of the most recently checked level.
     */
    public static int maxLimit = 3;
    public static int minLimit = -5;

    // Returns 2 when the win streak reached the limit, 1 when the loss streak did, else 0.
    public static int checkStreak(int playerLevel) {
        // Bands are tested from low to high with exclusive upper bounds, so level 9 is in the
        // first band and level 10 in the second. Level 350 skips the 200..349 band and lands in
        // the under-500 band, giving 3 and -5.
        if(playerLevel < 10) {
            maxLimit = 4;
            minLimit = -1;
        } else if(playerLevel < 30) {
            maxLimit = 4;
            minLimit = -2;
        } else if(playerLevel < 50) {
            maxLimit = 4;
            minLimit = -3;
        } else if(playerLevel < 100) {
            maxLimit = 3;
            minLimit = -3;
        } else if(playerLevel < 200) {
            maxLimit = 3;
            minLimit = -4;
        } else if(playerLevel < 350) {
            maxLimit = 2;
            minLimit = -4;
        } else if(playerLevel < 500) {
            maxLimit = 3;
            minLimit = -5;
        } else {
            maxLimit = 2;
            minLimit = -5;
        }
        // In every band maxLimit is positive and minLimit is negative, so only one of the two
        // tests can hold. Example: level 120 sets 3 and -4; a streak of 3 returns 2, a streak of
        // -4 returns 1, and a streak of -3 returns 0.
        if(ScratchHelper.streak >= maxLimit) {
            return 2;
        } else if(ScratchHelper.streak <= minLimit) {
            return 1;
        }
        return 0;
    }

    /**
     * Writes twenty entries, so the array must hold at least 20 elements and each of them must be
     * non-null; only a null array is caught, and it returns without writing anything.
     */
    public static void initCells(Size[] cells) {
        if(cells == null) {
            return;
        }
        // Entries alternate in pairs. Even indexes take width 7777770 and heights 3000, 3000,
        // 3500, 3500, up to 5000, 5000. Odd indexes take width 7777771 and heights 5, 10, 10, 15,
        // 15, up to 25, 25 and finally 30.
        cells[0].width = 7777770;
        cells[0].height = 3000;
        cells[1].width = 7777771;
        cells[1].height = 5;
        cells[2].width = 7777770;
        cells[2].height = 3000;
        cells[3].width = 7777771;
        cells[3].height = 10;
        cells[4].width = 7777770;
        cells[4].height = 3500;
        cells[5].width = 7777771;
        cells[5].height = 10;
        cells[6].width = 7777770;
        cells[6].height = 3500;
        cells[7].width = 7777771;
        cells[7].height = 15;
        cells[8].width = 7777770;
        cells[8].height = 4000;
        cells[9].width = 7777771;
        cells[9].height = 15;
        cells[10].width = 7777770;
        cells[10].height = 4000;
        cells[11].width = 7777771;
        cells[11].height = 20;
        cells[12].width = 7777770;
        cells[12].height = 4500;
        cells[13].width = 7777771;
        cells[13].height = 20;
        cells[14].width = 7777770;
        cells[14].height = 4500;
        cells[15].width = 7777771;
        cells[15].height = 25;
        cells[16].width = 7777770;
        cells[16].height = 5000;
        cells[17].width = 7777771;
        cells[17].height = 25;
        cells[18].width = 7777770;
        cells[18].height = 5000;
        cells[19].width = 7777771;
        cells[19].height = 30;
    }

    // 1-based position of the prize in the product's prize table, or -1.
    public static int indexOfPrize(int productid, int prize) {
        // Zero returns -1 before any table lookup, so a zero prize never gets a rank.
        // buildResultMessage relies on this to route losses to the lose messages.
        if (prize == 0) {
            return -1;
        }
        // The table is null for an unknown product and empty for some listed ones; both cases end
        // at the final -1.
        int[] prizes = getPrizeTable(productid);
        if (prizes != null) {
            int i = 0;

            // The counter is incremented before the comparison, which makes the result 1-based,
            // and the first match wins if a value appears twice. Example: product 1004 with prize
            // 50000 matches the second entry and returns 2.
            for (int n : prizes) {
                ++i;
                if (n == prize) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Builds a new array on every call, so callers may keep or change it. The tables are written
     * largest prize first, which makes position 1 the top prize. Ids with no case, such as 1162 or
     * any id outside 1001..1180, return null, while ids listed with {} return an empty array.
     */
    public static int[] getPrizeTable(int productid) {

        int[] prizes;

        switch (productid) {
            case 1001:
                prizes = new int[]{};
                break;
            case 1002:
                prizes = new int[]{};
                break;
            case 1003:
                prizes = new int[]{3000000, 100000, 15000, 7500, 5000, 4500, 2000, 1500, 1000, 500, 300};
                break;
            case 1004:
                prizes = new int[]{1000000, 50000, 10000, 5000, 2000, 1500, 1200, 1000, 800, 500, 300, 200, 100};
                break;
            case 1005:
                prizes = new int[]{};
                break;
            case 1006:
                prizes = new int[]{};
                break;
            case 1007:
                prizes = new int[]{};
                break;
            case 1008:
                prizes = new int[]{};
                break;
            case 1009:
                prizes = new int[]{};
                break;
            case 1010:
                prizes = new int[]{7000000, 70000, 35000, 20000, 10000, 7000, 3500, 2000, 1000, 700, 500};
                break;
            case 1011:
                prizes = new int[]{3200000, 500000, 100000, 50000, 10000, 5000, 3000, 2000, 1000, 800, 700, 600, 500, 300, 200, 100};
                break;
            case 1012:
                prizes = new int[]{2000000, 600000, 60000, 10000, 6000, 3000, 2000, 1500, 1000, 600, 500, 300, 200};
                break;
            case 1013:
                prizes = new int[]{12000000, 1000000, 100000, 50000, 10000, 8000, 5000, 2000, 1500, 1200, 1000, 500};
                break;
            case 1014:
                prizes = new int[]{};
                break;
            case 1015:
                prizes = new int[]{};
                break;
            case 1016:
                prizes = new int[]{3000000, 50000, 10000, 7000, 5000, 2000, 1500, 1000, 800, 600, 500, 300, 200, 100};
                break;
            case 1017:
                prizes = new int[]{6000000, 100000, 50000, 20000, 10000, 7000, 5000, 2000, 1000, 700, 500};
                break;
            case 1018:
                prizes = new int[]{500000, 50000, 10000, 5000, 3000, 2000, 1500, 1000, 700, 600, 500, 300, 200, 100};
                break;
            case 1019:
                prizes = new int[]{3000000, 120000, 100000, 35000, 30000, 20000, 18000, 15000, 12000, 10000, 8000, 7000, 6000, 5000, 3000, 2000, 1000, 300};
                break;
            case 1020:
                prizes = new int[]{5000000, 100000, 50000, 10000, 7000, 5000, 2000, 1000, 600, 500};
                break;
            case 1021:
                prizes = new int[]{2000000, 50000, 10000, 5000, 2000, 1500, 1000, 600, 500, 300, 200};
                break;
            case 1022:
                prizes = new int[]{2000000, 50000, 10000, 5000, 2000, 1500, 1000, 700, 500, 300, 200};
                break;
            case 1023:
                prizes = new int[]{500000000, 5000000, 2000000, 1000000, 250000, 100000, 50000, 20000, 10000, 5000, 2500, 2000};
                break;
            case 1024:
                prizes = new int[]{1000000000, 30000000, 5000000, 2500000, 250000, 100000, 50000, 25000, 10000, 5000, 3000};
                break;
            case 1025:
                prizes = new int[]{5000000, 100000, 50000, 10000, 7000, 5000, 2000, 1000, 600, 500};
                break;
            case 1026:
                prizes = new int[]{};
                break;
            case 1027:
                prizes = new int[]{50000000, 10000000, 5000000, 500000, 100000, 25000, 10000, 5000, 2000, 900, 600, 300};
                break;
            case 1028:
                prizes = new int[]{10000000, 1000000, 500000, 100000, 10000, 5000, 2000, 1000, 600, 400, 300, 200};
                break;
            case 1029:
                prizes = new int[]{5000000, 100000, 50000, 10000, 7000, 5000, 2000, 1000, 600, 500};
                break;
            case 1030:
                prizes = new int[]{};
                break;
            case 1031:
                prizes = new int[]{};
                break;
            case 1032:
                prizes = new int[]{3000000, 100000, 50000, 20000, 10000, 5000, 3000, 2000, 1500, 1000, 900, 500, 300};
                break;
            case 1033:
                prizes = new int[]{10000000, 1000000, 100000, 50000, 10000, 8000, 5000, 2000, 1500, 1000, 500};
                break;
            case 1034:
                prizes = new int[]{250000000, 10000000, 1000000, 50000, 25000, 20000, 10000, 5000, 4000, 3000, 2000};
                break;
            case 1035:
                prizes = new int[]{20000000, 700000, 100000, 70000, 25000, 15000, 10000, 7000, 4000, 3000, 2500, 2000, 1500, 1000};
                break;
            case 1036:
                prizes = new int[]{2000000, 100000, 10000, 5000, 2000, 1000, 500, 200};
                break;
            case 1037:
                prizes = new int[]{2000000, 100000, 10000, 5000, 1500, 1200, 1000, 800, 500, 400, 300, 200};
                break;
            case 1038:
                prizes = new int[]{2000000, 50000, 10000, 5000, 2000, 1500, 1200, 1000, 600, 500, 200};
                break;
            case 1039:
                prizes = new int[]{};
                break;
            case 1040:
                prizes = new int[]{5000000, 500000, 100000, 50000, 25000, 10000, 2500, 1000, 600, 300};
                break;
            case 1041:
                prizes = new int[]{20000000, 1000000, 100000, 50000, 10000, 8000, 5000, 2000, 1500, 1000};
                break;
            case 1042:
                prizes = new int[]{5000000, 100000, 50000, 10000, 7000, 5000, 2000, 1000, 600, 500};
                break;
            case 1043:
                prizes = new int[]{2000000, 50000, 10000, 5000, 2000, 1500, 1200, 1000, 500, 300, 200};
                break;
            case 1044:
                prizes = new int[]{750000000, 1000000, 200000, 100000, 50000, 20000, 15000, 10000, 7000, 5000};
                break;
            case 1045:
                prizes = new int[]{};
                break;
            case 1046:
                prizes = new int[]{500000000, 2500000, 1000000, 100000, 50000, 20000, 10000, 5000, 3000, 2500, 2000};
                break;
            case 1047:
                prizes = new int[]{25000000, 1000000, 200000, 100000, 40000, 20000, 10000, 5000, 4000, 3000, 2000, 1500, 1000, 500};
                break;
            case 1048:
                prizes = new int[]{2000000, 50000, 10000, 5000, 2000, 1500, 1200, 1000, 500, 300, 200};
                break;
            case 1049:
                prizes = new int[]{2000000, 50000, 10000, 5000, 2000, 1500, 1000, 700, 500, 300, 200};
                break;
            case 1050:
                prizes = new int[]{2000000, 60000, 10000, 6000, 3000, 1500, 1000, 900, 600, 300, 200};
                break;
            case 1051:
                prizes = new int[]{700000, 70000, 7000, 2000, 1400, 1200, 1000, 700, 500, 300, 200, 100};
                break;
            case 1052:
                prizes = new int[]{2000000, 70000, 14000, 7000, 2000, 1400, 1000, 700, 400, 300, 200};
                break;
            case 1053:
                prizes = new int[]{300000, 10000, 5000, 1500, 1000, 800, 600, 500, 300, 200, 100};
                break;
            case 1054:
                prizes = new int[]{};
                break;
            case 1055:
                prizes = new int[]{5000000, 200000, 10000, 5000, 1000, 700, 500};
                break;
            case 1056:
                prizes = new int[]{5000000, 100000, 50000, 10000, 5000, 2000, 1000, 600, 500};
                break;
            case 1057:
                prizes = new int[]{1000000, 100000, 10000, 7000, 5000, 1500, 1000, 500, 300};
                break;
            case 1058:
                prizes = new int[]{2000000, 50000, 10000, 5000, 2000, 1500, 1200, 1000, 800, 500, 300, 200};
                break;
            case 1059:
                prizes = new int[]{2000000, 50000, 10000, 5000, 2000, 1500, 1000, 600, 500, 300, 200};
                break;
            case 1060:
                prizes = new int[]{12000000, 1000000, 100000, 50000, 10000, 8000, 5000, 2000, 1500, 1200, 1000, 500};
                break;
            case 1061:
                prizes = new int[]{26000000, 1000000, 100000, 10000, 8000, 5000, 2000, 1000};
                break;
            case 1062:
                prizes = new int[]{2000000, 50000, 10000, 5000, 2000, 1500, 1000, 700, 500, 300, 200};
                break;
            case 1063:
                prizes = new int[]{300000, 10000, 5000, 1500, 1000, 800, 600, 500, 300, 200, 100};
                break;
            case 1064:
                prizes = new int[]{300000, 10000, 5000, 1500, 1000, 800, 600, 500, 300, 200, 100};
                break;
            case 1065:
                prizes = new int[]{3000000, 50000, 10000, 7000, 5000, 2000, 1500, 1000, 800, 600, 500, 300, 200, 100};
                break;
            case 1066:
                prizes = new int[]{26000000, 1000000, 100000, 10000, 8000, 5000, 2000, 1500, 1000};
                break;
            case 1067:
                prizes = new int[]{210000, 10000, 6000, 3000, 2000, 1500, 1200, 1000, 600, 300, 200, 100};
                break;
            case 1068:
                prizes = new int[]{3000000, 150000, 30000, 10000, 6000, 3000, 1500, 1000, 900, 600, 300, 200};
                break;
            case 1069:
                prizes = new int[]{3000000, 100000, 40000, 10000, 7000, 4000, 2000, 1000, 700, 400, 300, 200};
                break;
            case 1070:
                prizes = new int[]{500000, 10000, 5000, 3000, 2000, 1500, 1200, 1000, 500, 300, 200, 100};
                break;
            case 1071:
                prizes = new int[]{3000000, 100000, 20000, 10000, 5000, 3000, 2000, 1000, 600, 500, 300, 200};
                break;
            case 1072:
                prizes = new int[]{100000, 10000, 6000, 3000, 2000, 1500, 1000, 500, 200, 100};
                break;
            case 1073:
                prizes = new int[]{2000000, 100000, 10000, 5000, 2000, 1500, 1000, 800, 500, 300, 200};
                break;
            case 1074:
                prizes = new int[]{1000000, 100000, 10000, 7000, 5000, 2000, 1000, 500, 300};
                break;
            case 1075:
                prizes = new int[]{2000000, 50000, 10000, 5000, 2000, 1500, 1000, 800, 700, 600, 500, 400, 300, 200};
                break;
            case 1076:
                prizes = new int[]{2000000, 50000, 10000, 5000, 2000, 1500, 1200, 1000, 800, 600, 500, 300, 200};
                break;
            case 1077:
                prizes = new int[]{300000, 10000, 5000, 1500, 1000, 700, 600, 500, 400, 200, 100};
                break;
            case 1078:
                prizes = new int[]{3000000, 50000, 10000, 7000, 5000, 2000, 1500, 1000, 800, 600, 500, 300, 200, 100};
                break;
            case 1079:
                prizes = new int[]{5000000, 100000, 50000, 10000, 8000, 7000, 5000, 2000, 1500, 1000, 700, 600, 500};
                break;
            case 1080:
                prizes = new int[]{2000000, 100000, 10000, 6000, 5000, 1500, 1200, 1000, 700, 500, 400, 200};
                break;
            case 1081:
                prizes = new int[]{2000000, 50000, 10000, 5000, 2000, 1500, 1000, 700, 500, 300, 200};
                break;
            case 1082:
                prizes = new int[]{300000, 10000, 5000, 1500, 1000, 800, 600, 500, 300, 200, 100};
                break;
            case 1083:
                prizes = new int[]{200000, 12000, 6000, 3000, 2000, 1500, 1000, 600, 500, 300, 200, 100};
                break;
            case 1084:
                prizes = new int[]{20000000, 1000000, 100000, 50000, 20000, 10000, 5000, 3000, 2500, 2000, 1500, 1000, 500};
                break;
            case 1085:
                prizes = new int[]{20000000, 1000000, 500000, 100000, 50000, 25000, 15000, 10000, 7500, 5000, 3200, 2500, 2000, 1600, 1000, 700, 500};
                break;
            case 1086:
                prizes = new int[]{5000000, 100000, 50000, 10000, 7000, 5000, 2000, 1000, 600, 500};
                break;
            case 1087:
                prizes = new int[]{2000000, 50000, 10000, 5000, 2000, 1500, 1200, 1000, 800, 500, 400, 300, 200};
                break;
            case 1088:
                prizes = new int[]{300000, 50000, 10000, 5000, 2000, 1500, 1000, 800, 700, 500, 200, 100};
                break;
            case 1089:
                prizes = new int[]{300000, 10000, 3000, 2000, 1000, 500, 200, 100};
                break;
            case 1090:
                prizes = new int[]{100000, 10000, 5000, 2000, 1000, 500, 300, 200, 100};
                break;
            case 1091:
                prizes = new int[]{25000000, 1000000, 100000, 20000, 10000, 4000, 2000, 1000, 500, 300};
                break;
            case 1092:
                prizes = new int[]{300000, 10000, 5000, 2000, 1000, 800, 500, 300, 200, 100};
                break;
            case 1093:
                prizes = new int[]{3000000, 100000, 15000, 7500, 4500, 2000, 1500, 1000, 800, 500, 300};
                break;
            case 1094:
                prizes = new int[]{10000000, 1000000, 100000, 50000, 10000, 8000, 5000, 2000, 1500, 1000, 500};
                break;
            case 1095:
                prizes = new int[]{300000, 10000, 5000, 1000, 500, 300, 200, 100};
                break;
            case 1096:
                prizes = new int[]{300000, 10000, 5000, 1500, 1000, 800, 600, 500, 300, 200, 100};
                break;
            case 1097:
                prizes = new int[]{5000000, 100000, 50000, 10000, 8000, 5000, 2000, 1000, 600, 500};
                break;
            case 1098:
                prizes = new int[]{8000000, 500000, 100000, 20000, 10000, 4000, 2000, 1000, 500, 400, 200};
                break;
            case 1099:
                prizes = new int[]{30000000, 5000000, 1000000, 100000, 10000, 5000, 3000, 2000, 1000, 600, 500, 300};
                break;
            case 1100:
                prizes = new int[]{2000000, 100000, 10000, 5000, 2000, 1000, 500, 200};
                break;
            case 1101:
                prizes = new int[]{2000000, 50000, 10000, 5000, 2000, 1500, 1000, 600, 500, 300, 200};
                break;
            case 1102:
                prizes = new int[]{2000000, 50000, 10000, 5000, 2000, 1500, 1000, 800, 600, 500, 300, 200};
                break;
            case 1103:
                prizes = new int[]{3000000, 50000, 10000, 7000, 5000, 2000, 1500, 1000, 800, 600, 500, 300, 200, 100};
                break;
            case 1104:
                prizes = new int[]{300000, 10000, 5000, 2000, 1000, 600, 500, 300, 200, 100};
                break;
            case 1105:
                prizes = new int[]{50000, 5000, 2000, 1500, 1000, 800, 500, 300, 200, 100};
                break;
            case 1106:
                prizes = new int[]{500000, 10000, 5000, 1500, 1200, 1000, 800, 600, 500, 300, 200, 100};
                break;
            case 1107:
                prizes = new int[]{2000000, 100000, 10000, 5000, 2000, 1000, 500, 300, 200};
                break;
            case 1108:
                prizes = new int[]{10000, 2000, 1500, 1000, 500, 300, 200, 100};
                break;
            case 1109:
                prizes = new int[]{2000000, 100000, 10000, 8000, 5000, 2000, 1500, 1200, 1000, 800, 500, 200};
                break;
            case 1110:
                prizes = new int[]{300000, 10000, 5000, 2000, 1000, 600, 500, 300, 200, 100};
                break;
            case 1111:
                prizes = new int[]{2000000, 50000, 10000, 5000, 2000, 1500, 1000, 700, 500, 300, 200};
                break;
            case 1112:
                prizes = new int[]{5000000, 100000, 50000, 20000, 10000, 7000, 5000, 2000, 1000, 700, 500};
                break;
            case 1113:
                prizes = new int[]{7000000, 700000, 100000, 70000, 20000, 10000, 7000, 2000, 1000, 700, 500};
                break;
            case 1114:
                prizes = new int[]{5000000, 100000, 50000, 10000, 7000, 5000, 2000, 1000, 600, 500};
                break;
            case 1115:
                prizes = new int[]{5000000, 100000, 50000, 10000, 7000, 5000, 2000, 1000, 600, 500};
                break;
            case 1116:
                prizes = new int[]{300000, 10000, 5000, 2000, 1500, 1000, 800, 700, 600, 500, 300, 200, 100};
                break;
            case 1117:
                prizes = new int[]{2000000, 100000, 10000, 5000, 2000, 1000, 500, 300, 200};
                break;
            case 1118:
                prizes = new int[]{700000, 70000, 7000, 1400, 1000, 700, 300, 200, 100};
                break;
            case 1119:
                prizes = new int[]{3600000, 360000, 36000, 3600, 1800, 1500, 900, 600, 300};
                break;
            case 1120:
                prizes = new int[]{2000000, 50000, 10000, 5000, 2000, 1500, 1200, 1000, 800, 600, 300, 200};
                break;
            case 1121:
                prizes = new int[]{2000000, 50000, 10000, 5000, 2000, 1500, 1000, 700, 500, 300, 200};
                break;
            case 1122:
                prizes = new int[]{2000000, 100000, 10000, 5000, 1700, 1500, 1200, 1000, 800, 500, 400, 300, 200};
                break;
            case 1123:
                prizes = new int[]{7500000, 500000, 100000, 50000, 10000, 5000, 2000, 1500, 1000, 600, 500};
                break;
            case 1124:
                prizes = new int[]{100000000, 2000000, 1000000, 500000, 100000, 50000, 20000, 10000, 5000, 2500, 2000, 1500, 1000};
                break;
            case 1125:
                prizes = new int[]{300000, 10000, 5000, 2000, 1000, 800, 500, 300, 200, 100};
                break;
            case 1126:
                prizes = new int[]{500000, 50000, 10000, 5000, 2000, 1500, 1000, 800, 700, 600, 500, 200, 100};
                break;
            case 1127:
                prizes = new int[]{5000000, 500000, 50000, 10000, 2000, 1000, 500, 300};
                break;
            case 1128:
                prizes = new int[]{2500000, 100000, 10000, 2000, 1200, 600, 400, 200};
                break;
            case 1129:
                prizes = new int[]{3000000, 150000, 15000, 3000, 1500, 600, 300};
                break;
            case 1130:
                prizes = new int[]{3000000, 100000, 10000, 3000, 900, 600, 300};
                break;
            case 1131:
                prizes = new int[]{5000000, 100000, 10000, 5000, 1500, 900, 600, 300};
                break;
            case 1132:
                prizes = new int[]{100000000, 1000000, 100000, 15000, 10000, 5000, 2000, 1000};
                break;
            case 1133:
                prizes = new int[]{50000000, 500000, 50000, 25000, 10000, 5000, 2500, 2000, 1500, 1000, 500};
                break;
            case 1134:
                prizes = new int[]{6000000, 100000, 10000, 5000, 3000, 2000, 1500, 1000, 500, 300};
                break;
            case 1135:
                prizes = new int[]{7500000, 500000, 50000, 25000, 10000, 5000, 3000, 2000, 1500, 1000, 500};
                break;
            case 1136:
                prizes = new int[]{800000, 80000, 8000, 1600, 1000, 800, 400, 300, 200, 100};
                break;
            case 1137:
                prizes = new int[]{2000000, 90000, 18000, 9000, 5000, 2000, 900, 500, 300, 200};
                break;
            case 1138:
                prizes = new int[]{6000000, 60000, 30000, 20000, 10000, 2000, 1200, 800, 600};
                break;
            case 1139:
                prizes = new int[]{500000, 50000, 10000, 5000, 2000, 1500, 1000, 800, 700, 600, 500, 200, 100};
                break;
            case 1140:
                prizes = new int[]{1000000, 100000, 10000, 5000, 2000, 1500, 1200, 1000, 800, 500, 300, 200};
                break;
            case 1141:
                prizes = new int[]{5000000, 100000, 50000, 10000, 5000, 2000, 1000, 600, 500};
                break;
            case 1142:
                prizes = new int[]{10000000, 1000000, 25000, 10000, 5000, 2000, 1000, 500};
                break;
            case 1143:
                prizes = new int[]{20000000, 1000000, 100000, 30000, 10000, 5000, 2000, 1000};
                break;
            case 1144:
                prizes = new int[]{100000, 10000, 5000, 2000, 1000, 600, 500, 300, 200};
                break;
            case 1145:
                prizes = new int[]{2000000, 50000, 10000, 5000, 2000, 1500, 1000, 500, 300, 200};
                break;
            case 1146:
                prizes = new int[]{3000000, 100000, 15000, 7500, 4500, 1500, 1000, 500, 300};
                break;
            case 1147:
                prizes = new int[]{3000000, 50000, 10000, 7000, 5000, 2000, 1500, 1000, 800, 600, 500, 300, 200, 100};
                break;
            case 1148:
                prizes = new int[]{5000000, 100000, 50000, 10000, 8000, 5000, 2000, 1000, 600, 500};
                break;
            case 1149:
                prizes = new int[]{30000000, 1000000, 135000, 100000, 20000, 10000, 5000, 3000, 2500, 2000, 1000, 600, 500, 300};
                break;
            case 1150:
                prizes = new int[]{27500000, 1000000, 100000, 50000, 10000, 4000, 2000, 1000, 500, 300};
                break;
            case 1151:
                prizes = new int[]{12500000, 500000, 50000, 10000, 5000, 2500, 2000, 1500, 1000, 500, 300};
                break;
            case 1152:
                prizes = new int[]{30000000, 1000000, 100000, 10000, 4000, 2000, 1000, 600, 500, 300};
                break;
            case 1153:
                prizes = new int[]{2000000, 50000, 10000, 5000, 2000, 1500, 1000, 600, 500, 300, 200};
                break;
            case 1154:
                prizes = new int[]{300000, 10000, 5000, 2000, 1000, 500, 300, 200, 100};
                break;
            case 1155:
                prizes = new int[]{2000000, 50000, 10000, 8000, 5000, 2000, 1500, 1000, 800, 500, 300, 200};
                break;
            case 1156:
                prizes = new int[]{3000000, 100000, 10000, 7500, 5000, 2000, 1500, 1000, 600, 500, 300};
                break;
            case 1157:
                prizes = new int[]{3000000, 100000, 15000, 7500, 4500, 1500, 1000, 500, 300};
                break;
            case 1158:
                prizes = new int[]{5000000, 100000, 50000, 10000, 8000, 5000, 2000, 1000, 600, 500};
                break;
            case 1159:
                prizes = new int[]{5000000, 500000, 100000, 30000, 10000, 9000, 5000, 4000, 3000, 2000, 1500, 1000, 600, 300};
                break;
            case 1160:
                prizes = new int[]{5000000, 50000, 17500, 15000, 10000, 9000, 7500, 5000, 3000, 2500, 1500, 1000, 500, 300};
                break;
            case 1161:
                prizes = new int[]{500000000, 2500000, 1000000, 500000, 200000, 60000, 50000, 40000, 30000, 20000, 10000, 6000, 5000, 4000, 3000, 2000};
                break;
            case 1163:
                prizes = new int[]{300000, 10000, 5000, 2000, 1000, 500, 300, 200, 100};
                break;
            case 1164:
                prizes = new int[]{300000, 10000, 5000, 2000, 1000, 500, 300, 200, 100};
                break;
            case 1165:
                prizes = new int[]{300000, 10000, 5000, 2000, 1000, 500, 200, 100};
                break;
            case 1166:
                prizes = new int[]{500000, 50000, 10000, 5000, 2000, 1000, 800, 500, 200, 100};
                break;
            case 1167:
                prizes = new int[]{100000, 1000, 200, 100};
                break;
            case 1168:
                prizes = new int[]{2000000, 50000, 10000, 8000, 5000, 2000, 1500, 1200, 1000, 800, 500, 300, 200};
                break;
            case 1169:
                prizes = new int[]{2000000, 100000, 10000, 5000, 2000, 1000, 500, 300, 200};
                break;
            case 1170:
                prizes = new int[]{2000000, 50000, 10000, 5000, 2000, 1500, 1000, 500, 300, 200};
                break;
            case 1171:
                prizes = new int[]{3000000, 100000, 50000, 10000, 5000, 2000, 1000, 600};
                break;
            case 1172:
                prizes = new int[]{5000000, 100000, 50000, 10000, 5000, 2000, 1000, 500};
                break;
            case 1173:
                prizes = new int[]{2000000, 100000, 10000, 5000, 3000, 2000, 1500, 1000, 500, 300, 200};
                break;
            case 1174:
                prizes = new int[]{1000000, 100000, 10000, 5000, 2000, 1500, 1000, 500, 300, 200};
                break;
            case 1175:
                prizes = new int[]{5000000, 100000, 50000, 10000, 5000, 2000, 1000, 600, 500};
                break;
            case 1176:
                prizes = new int[]{2000000, 50000, 5000, 3000, 1000, 500, 300, 200};
                break;
            case 1177:
                prizes = new int[]{20000000, 2000000, 1000000, 100000, 30000, 10000, 5000, 2000, 1000};
                break;
            case 1178:
                prizes = new int[]{5000000, 100000, 50000, 10000, 5000, 2000, 1000, 600, 500};
                break;
            case 1179:
                prizes = new int[]{50000, 10000, 5000, 2000, 1500, 1000, 800, 500, 300, 200, 100};
                break;
            case 1180:
                prizes = new int[]{500000, 50000, 10000, 5000, 2000, 1000, 800, 500, 200, 100};
                break;
            // Null rather than an empty array, so callers that index into the result must check
            // for it; indexOfPrize does.
            default:
                prizes = null;
                break;
        }
        return prizes;
    }

    // The five top prizes get their own big-win message; other results get a random one.
    public static String buildResultMessage(Context context, int productid, int prize) {
        // A null context returns an empty string before any resource access.
        if (context == null) {
            return "";
        }
        try {
            // The rank is -1 for a zero prize, an unknown product or a prize missing from its
            // table, and all of these fall to the random branch below.
            int idx = ScratchHelper.indexOfPrize(productid, prize);
            // Ranks 1 to 5 read the big_win array. Otherwise a zero prize reads scratch_lose and
            // any other prize reads scratch_win.
            String[] arr = idx == 1 || idx == 2 || idx == 3 || idx == 4 || idx == 5 ? context.getResources().getStringArray(R.array.big_win) : context.getResources().getStringArray(prize == 0 ? R.array.scratch_lose : R.array.scratch_win);
            int maxRange = arr.length;
            // The random index is drawn even when a fixed big-win entry is returned next. An empty
            // array makes nextInt throw, which the catch turns into an empty string.
            int rand = UserDataStore.random.nextInt(maxRange);
            // Rank n returns entry n-1 of big_win, so that array needs at least five entries. The
            // placeholder is replaced as plain text, and only the prize is run through the shared
            // format string; other format codes in the resource stay untouched.
            if (idx == 1) {
                return arr[0].replace("%1$s", String.format(FormatStrings.format, prize));
            }
            if (idx == 2) {
                return arr[1].replace("%1$s", String.format(FormatStrings.format, prize));
            }
            if (idx == 3) {
                return arr[2].replace("%1$s", String.format(FormatStrings.format, prize));
            }
            if (idx == 4) {
                return arr[3].replace("%1$s", String.format(FormatStrings.format, prize));
            }
            if (idx == 5) {
                return arr[4].replace("%1$s", String.format(FormatStrings.format, prize));
            }
            // Lower-ranked wins, unranked prizes and losses all get a uniformly random entry from
            // the chosen array.
            return arr[rand];
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // The first nine slots take consecutive gifts; the remaining slots take only the large
    // rewards found further ahead in the table.
    public static void fillSlots(IntTriple[] gifts, int[] giftsPositions, Context context) {
        // Only a null gifts array is caught. Every gifts element must be non-null, and
        // giftsPositions must be at least as long as gifts.
        if (gifts == null) {
            return;
        }
        int[][] map;
        // The locale code selects the table, and any code not listed falls back to the primary
        // table. setCurrentSlot repeats this switch, and the two must stay identical for their
        // results to agree.
        switch (UserDataStore.getLocaleCode()) {
            case 5560:
                map = LookupTables.secondaryTable;
                break;
            case 5550:
                map = LookupTables.primaryTable;
                break;
            case 5551:
            case 5552:
                map = LookupTables.tertiaryTable;
                break;
            default:
                map = LookupTables.primaryTable;
        }
        // Indexes wrap with a single subtraction, so the stored index must lie in 0..ml-1; a
        // larger value could index past the table.
        int currentIndex = UserDataStore.getRewardGiftIndex(context);
        int ml = map.length;
        // The scan for large rewards starts just past the nine consecutive entries, so it never
        // repeats one of them on its first pass.
        int rewIndex = currentIndex + 9;
        if (rewIndex >= ml) {
            rewIndex -= ml;
        }
        int globalIndex = 0;
        int maxRange = gifts.length;
        while (globalIndex < maxRange) {
            // The first nine slots copy consecutive entries from the stored index, wrapping at the
            // table end. Each position equals the slot number, so slot 0 is always the current
            // entry.
            if (globalIndex < 9) {
                int elementIndex = currentIndex + globalIndex;
                if (elementIndex >= ml) {
                    elementIndex -= ml;
                }
                giftsPositions[globalIndex] = globalIndex;
                gifts[globalIndex].first = map[elementIndex][0];
                gifts[globalIndex].second = map[elementIndex][1];
                gifts[globalIndex].third = map[elementIndex][2];
                ++globalIndex;
                continue;
            }
            // An entry qualifies only when its first column and amount meet these thresholds, or
            // when its first column is 80004 with any amount. Entries that don't qualify are
            // skipped without filling a slot. The loop only ends once every slot is filled, so
            // with more than nine slots the table needs at least one qualifying entry, and the
            // scan reuses entries once it wraps.
            if ((map[rewIndex][0] == 80001 && map[rewIndex][1] >= 100) ||
                    (map[rewIndex][0] == 80000 && map[rewIndex][1] >= 20000) ||
                    (map[rewIndex][0] == 80003 && map[rewIndex][1] >= 5) ||
                    (map[rewIndex][0] == 80004)) {

                // The position is the forward distance from the current index, counted across the
                // wrap. Example: with ml 100 and current index 95, rewIndex starts at 4 and the
                // position is 100 - 95 + 4 = 9. If the scan comes all the way back to the current
                // index, the position is ml.
                if (rewIndex > currentIndex) {
                    giftsPositions[globalIndex] = rewIndex - currentIndex;
                } else {
                    giftsPositions[globalIndex] = ml - currentIndex + rewIndex;
                }
                gifts[globalIndex].first = map[rewIndex][0];
                gifts[globalIndex].second = map[rewIndex][1];
                gifts[globalIndex].third = map[rewIndex][2];
                ++globalIndex;
            }
            // Advances whether or not the entry qualified, wrapping to 0 at the table end.
            if (++rewIndex >= ml) {
                rewIndex -= ml;
            }
        }
    }

    /**
     * Copies the table entry at the stored index into gift, selecting the table with the same
     * rules as fillSlots. For the same locale and stored index, the result equals slot 0 from
     * fillSlots. gift must be non-null.
     */
    public static void setCurrentSlot(Context context, IntTriple gift) {
        int[][] map;
        switch (UserDataStore.getLocaleCode()) {
            case 5560:
                map = LookupTables.secondaryTable;
                break;
            case 5550:
                map = LookupTables.primaryTable;
                break;
            case 5551:
            case 5552:
                map = LookupTables.tertiaryTable;
                break;
            default:
                map = LookupTables.primaryTable;
        }
        int currentIndex = UserDataStore.getRewardGiftIndex(context);
        int ml = map.length;
        int rewIndex = currentIndex;
        // Only one table length is subtracted, so this only corrects an index below twice the
        // table size.
        if (rewIndex >= ml) {
            rewIndex -= ml;
        }
        gift.first = map[rewIndex][0];
        gift.second = map[rewIndex][1];
        gift.third = map[rewIndex][2];
    }

    /**
     * Bounds are inclusive upper limits: 50000 gives priceTip1 and 50001 gives priceTip2. Zero or
     * negative prizes fall into the first tier. The thresholds match getSkuTip and should change
     * together with it.
     */
    public static String getTierLabel(int prize) {
        // Label suffixes skip values: 6 is followed by 8, then 10, 12, 15, 20 and so on. Example:
        // a prize of 2,500,000 passes the 2,000,000 bound and stops at the 3,000,000 bound, giving
        // priceTip15.
        String tier;
        if (prize <= 50000) {
            tier = ProductIds.priceTip1;
        } else if (prize <= 100000) {
            tier = ProductIds.priceTip2;
        } else if (prize <= 200000) {
            tier = ProductIds.priceTip3;
        } else if (prize <= 350000) {
            tier = ProductIds.priceTip4;
        } else if (prize <= 500000) {
            tier = ProductIds.priceTip5;
        } else if (prize <= 700000) {
            tier = ProductIds.priceTip6;
        } else if (prize <= 1000000) {
            tier = ProductIds.priceTip8;
        } else if (prize <= 1500000) {
            tier = ProductIds.priceTip10;
        } else if (prize <= 2000000) {
            tier = ProductIds.priceTip12;
        } else if (prize <= 3000000) {
            tier = ProductIds.priceTip15;
        } else if (prize <= 5000000) {
            tier = ProductIds.priceTip20;
        } else if (prize <= 7500000) {
            tier = ProductIds.priceTip25;
        } else if (prize <= 10000000) {
            tier = ProductIds.priceTip30;
        } else if (prize <= 12000000) {
            tier = ProductIds.priceTip35;
        } else if (prize <= 20000000) {
            tier = ProductIds.priceTip50;
        } else if (prize <= 25000000) {
            tier = ProductIds.priceTip60;
        } else if (prize <= 30000000) {
            tier = ProductIds.priceTip65;
        } else if (prize <= 50000000) {
            tier = ProductIds.priceTip100;
        } else {
            tier = ProductIds.priceTip200;
        }
        return tier;
    }

    // With circular set, levels wrap into the range 1..50.
    public static int getLevel(int xp, boolean circular) {
        int n;
        // Returns the first level whose next level needs more XP than the player has. Example:
        // getXpForLevel(2) is 3 and getXpForLevel(3) is 9, so XP 5 fails at level 1 and returns 2.
        // Any XP below 3, including negative XP, returns 1 on the first pass.
        for (int l = 1; l <= 300; l = n) {
            n = l + 1;
            if (xp < getXpForLevel(n)) {
                if (circular) {
                    // Circular mode keeps the level in 1..50 by taking it modulo 50 and mapping 0
                    // to 50. Example: level 120 gives 20 and level 100 gives 50.
                    l %= 50;
                    if (l == 0) {
                        return 50;
                    }
                }
                return l;
            }
            // XP at or above the level-300 requirement, (1500 + 70) * 285 + 515 = 447965, returns
            // the cap on the first pass. In circular mode the cap is 50, which matches 300 modulo
            // 50 mapped to 50.
            if (xp >= getXpForLevel(300)) {
                if (circular) {
                    return 50;
                }
                return 300;
            }
        }

        return 1;
    }

    /**
     * A result in the same direction grows the run, and a change of direction restarts it at 1 or
     * -1. Example: streak 2 followed by a loss becomes -1, and another loss makes it -2.
     */
    public static void updateStreak(boolean hasWon) {
        if (hasWon) {
            if (ScratchHelper.streak > 0) {
                ++ScratchHelper.streak;
            } else {
                ScratchHelper.streak = 1;
            }
        } else if (ScratchHelper.streak < 0) {
            --ScratchHelper.streak;
        } else {
            ScratchHelper.streak = -1;
        }
    }

    /**
     * Bounds are inclusive in steps of 50, so 50 hits is still red and 51 is blue; zero or
     * negative counts are red, and anything above 250 is purple. getDiamondDrawable uses the same
     * bounds, and the two must change together.
     */
    public static int getDiamondName(int hitsCount) {
        if (hitsCount <= 50) {
            return R.string.diamond_red;
        }
        if (hitsCount <= 100) {
            return R.string.diamond_blue;
        }
        if (hitsCount <= 150) {
            return R.string.diamond_green;
        }
        if (hitsCount <= 200) {
            return R.string.diamond_white;
        }
        if (hitsCount <= 250) {
            return R.string.diamond_yellow;
        }
        return R.string.diamond_purple;
    }

    /**
     * The active flag picks the complete variant of the same colour, with the same inclusive steps
     * of 50 as getDiamondName.
     */
    public static int getDiamondDrawable(int hitsCount, boolean active) {
        if (hitsCount <= 50) {
            return active ? R.drawable.diamond_red_complete : R.drawable.diamond_red;
        }
        if (hitsCount <= 100) {
            return active ? R.drawable.diamond_blue_complete : R.drawable.diamond_blue;
        }
        if (hitsCount <= 150) {
            return active ? R.drawable.diamond_green_complete : R.drawable.diamond_green;
        }
        if (hitsCount <= 200) {
            return active ? R.drawable.diamond_white_complete : R.drawable.diamond_white;
        }
        if (hitsCount <= 250) {
            return active ? R.drawable.diamond_yellow_complete : R.drawable.diamond_yellow;
        }
        return active ? R.drawable.diamond_purple_complete : R.drawable.diamond_purple;
    }

    public static float getScaleFactor(int level) {
        // Grows linearly by 0.00001 per level with float division: level 1 gives 0.0007, and level
        // 101 gives 0.0007 + 100 / 100000 = 0.0017.
        return 0.0007f + (level - 1) / 100000.0f;
    }

    public static int getXpForLevel(int l) {
        // Past level 15 the total grows by a rising amount per level, and at l = 15 the formula
        // would give exactly 515, matching the fixed value below. Example: level 16 needs (80 +
        // 70) * 1 + 515 = 665, and level 17 needs 155 * 2 + 515 = 825.
        if (l >= 16) {
            return (l * 5 + 70) * (l - 15) + 515;
        }
        // l * (l - 1) is always even, so the division is exact: level 1 needs 0, level 2 needs 3,
        // level 3 needs 9, and level 11 needs 165. getLevel depends on these values increasing
        // with the level.
        if (l <= 11) {
            return 3 * l * (l - 1) / 2;
        }
        // The fixed values for levels 12 to 15 add 50, 75, 100 and 125 in turn, and the formula
        // above continues with 150 at level 16, so the step size keeps growing.
        if (l == 12) {
            return 215;
        }
        if (l == 13) {
            return 290;
        }
        if (l == 14) {
            return 390;
        }
        if (l == 15) {
            return 515;
        }

        return 0;
    }

    /**
     * Same inclusive thresholds and suffixes as getTierLabel, returning the product id string
     * instead of the label. Example: 2,000,000 gives sku_tip_12 and 2,000,001 gives sku_tip_15.
     */
    public static String getSkuTip(int prize) {
        String sku;
        if (prize <= 50000) {
            sku = "sku_tip_1";
        } else if (prize <= 100000) {
            sku = "sku_tip_2";
        } else if (prize <= 200000) {
            sku = "sku_tip_3";
        } else if (prize <= 350000) {
            sku = "sku_tip_4";
        } else if (prize <= 500000) {
            sku = "sku_tip_5";
        } else if (prize <= 700000) {
            sku = "sku_tip_6";
        } else if (prize <= 1000000) {
            sku = "sku_tip_8";
        } else if (prize <= 1500000) {
            sku = "sku_tip_10";
        } else if (prize <= 2000000) {
            sku = "sku_tip_12";
        } else if (prize <= 3000000) {
            sku = "sku_tip_15";
        } else if (prize <= 5000000) {
            sku = "sku_tip_20";
        } else if (prize <= 7500000) {
            sku = "sku_tip_25";
        } else if (prize <= 10000000) {
            sku = "sku_tip_30";
        } else if (prize <= 12000000) {
            sku = "sku_tip_35";
        } else if (prize <= 20000000) {
            sku = "sku_tip_50";
        } else if (prize <= 25000000) {
            sku = "sku_tip_60";
        } else if (prize <= 30000000) {
            sku = "sku_tip_65";
        } else if (prize <= 50000000) {
            sku = "sku_tip_100";
        } else {
            sku = "sku_tip_200";
        }
        return sku;
    }

    /**
     * After a reset, the next win sets the streak to 1 and the next loss sets it to -1, and
     * checkStreak returns 0 until either limit is reached again.
     */
    public static void resetStreak() {
        ScratchHelper.streak = 0;
    }
}
