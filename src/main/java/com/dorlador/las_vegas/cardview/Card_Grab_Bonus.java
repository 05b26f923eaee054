/*
 * Builds one random Grab Bonus scratch card. buildGrabBonusBoard chooses a weighted prize table
 * from versionCode and draws a row from it, or uses a fixed preset row for codes 7775–7777.
 * CardBase's shared helpers turn that row into fifteen cell amounts and three top labels, which
 * are then laid out as CardElements at shuffled, scaled positions. Each table row is {count, unit
 * amount, weight}: the prize is count × unit, and the weight is the row's slice of a draw in
 * 0..99999. Results pass through static CardBase fields, so each build overwrites the last and
 * getPrize reports whichever card was built most recently.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

public class Card_Grab_Bonus extends CardBase {

    /**
     * Drawable placed on the single cell that shows the symbol when the chosen row has a count of
     * 15.
     */
    private static int symbolIcon = R.drawable.symbol_red_envelop;

    /**
     * Weights are added up in row order and compared with the draw. Here they total 35640, so any
     * draw of 35640 or more matches no row and the card loses. Example: a draw of 7000 is not
     * below 6000 but is below 12000, so it picks {1, 300} for a prize of 300.
     */
    public static final int[][] baseTable = {
            {3, 100, 6000},
            {1, 300, 6000},
            {5, 100, 5000},
            {1, 500, 5000},
            {10, 100, 2500},
            {2, 500, 2500},
            {1, 1000, 3000},
            {15, 100, 500},
            {3, 500, 1679},
            {1, 1500, 2000},
            {15, 300, 200},
            {9, 500, 200},
            {3, 1500, 400},
            {1, 4500, 400},
            {15, 500, 50},
            {5, 1500, 50},
            {1, 7500, 100},
            {15, 1000, 10},
            {3, 5000, 15},
            {1, 15000, 25},
            {10, 10000, 5},
            {1, 100000, 5},
            {1, 3000000, 1}
    };

    /**
     * Weights total exactly 100000, so every draw lands on a row and this table always wins. Codes
     * 7771 and 7773 use it.
     */
    public static final int[][] altTableOne = {
            {10, 100, 5000},
            {2, 500, 5000},
            {1, 1000, 5000},
            {15, 100, 3000},
            {3, 500, 7000},
            {1, 1500, 15000},
            {15, 300, 5000},
            {9, 500, 5000},
            {3, 1500, 10000},
            {1, 4500, 15000},
            {15, 500, 4000},
            {5, 1500, 4000},
            {1, 7500, 8590},
            {15, 1000, 1500},
            {3, 5000, 1500},
            {1, 15000, 5000},
            {10, 10000, 100},
            {1, 100000, 300},
            {1, 3000000, 10}
    };

    /**
     * Weights also total 100000, so this table always wins. Its smallest prize is 7500. Codes 7772
     * and 7774 use it.
     */
    public static final int[][] altTableTwo = {
            {15, 500, 5000},
            {5, 1500, 5000},
            {1, 7500, 10310},
            {15, 1000, 10000},
            {3, 5000, 10000},
            {1, 15000, 40000},
            {10, 10000, 4000},
            {1, 100000, 15000},
            {1, 3000000, 690}
    };

    /**
     * Returns the finished layout and leaves the drawn prize in CardBase.prize. context is not
     * read here, and revisionFlag only matters when versionCode is 7770.
     */
    public static CardLayout buildGrabBonusBoard(Context context, int revisionFlag, int versionCode) {
        int[][] probTable = Card_Grab_Bonus.baseTable;

        // Codes other than 7771–7774 keep baseTable. This includes the preset codes 7775–7777,
        // whose preset scan below relies on baseTable.
        switch (versionCode) {

            case 7771:
            case 7773:

                probTable = Card_Grab_Bonus.altTableOne;

                break;

            case 7772:
            case 7774:

                probTable = Card_Grab_Bonus.altTableTwo;

                break;

            default:
                break;
        }

        // CardBase.prizeValues must list every prize amount that can appear in the tables, because the
        // shared helpers work from it.
        CardBase.slotCount = 1;

        CardBase.prizeValues = new int[]{
                100,
                200,
                300,
                500,
                1000,
                1500,
                3000,
                4500,
                5000,
                7500,
                15000,
                100000,
                3000000
        };

        // Kept equal to the length of prizeValues. Both are static and are reassigned on every
        // build.
        CardBase.prizeCount = CardBase.prizeValues.length;

        // prizes holds the three top labels; amounts and multipliers hold one entry per board
        // cell. All start at zero and are written only by resolveLayout and, for count-15 rows, by
        // the multiplier loop below.
        final int[] prizes = new int[3];
        final int[] amounts = new int[15];
        final int[] multipliers = new int[15];

        boolean didWin;

        int i;
        int randNum;

        // The preset codes skip the random draw and force one specific prize.
        boolean hasPreset = false;

        switch (versionCode) {

            case 7775:
            case 7776:
            case 7777:

                hasPreset = true;
                break;

            default:
                break;
        }

        if (!hasPreset) {

            // Counts draws so that revisionFlag 3 can stop retrying.
            int scratchCount = 0;

            // weighted draw, repeated until the outcome suits the requested version and revision
            do {
                // The loop repeats under these conditions. For code 7770: while revisionFlag is 1
                // and the draw lost, while it is 2 and the draw won, or while it is 3, the draw
                // lost and fewer than three draws were made. For 7773: until the prize is at least
                // 7500. For 7774: until it is at least 100000, which only the last three rows of
                // altTableTwo reach (weight 19690). Any other code draws once.
                scratchCount++;

                randNum = UserDataStore.random.nextInt(100000);

                // Reset on each pass, so a draw that matches no row leaves prize 0 and didWin
                // false.
                CardBase.prize = 0;

                int upperScope = 0;

                didWin = false;

                // On a match, i stays on that row; the win branch later reads probTable[i].
                for (i = 0; i < probTable.length; i++) {

                    upperScope = upperScope + probTable[i][2];

                    if (randNum < upperScope) {

                        CardBase.prize = probTable[i][0] * probTable[i][1];

                        didWin = true;

                        break;
                    }
                }

            } while (versionCode == 7770 && (revisionFlag != 0 && (revisionFlag == 1 && !didWin || revisionFlag == 2 && didWin) || !didWin && scratchCount < 3 && revisionFlag == 3)
                    || versionCode == 7773 && CardBase.prize < 7500 || versionCode == 7774 && CardBase.prize < 100000);

        } else {

            // Scans for the first row whose product equals the fixed prize. With baseTable, 7777's
            // 15000 first matches {15, 1000} rather than {1, 15000}, and 7776's 100000 first
            // matches {10, 10000}.
            int mysPrize;
            CardBase.prize = 0;

            switch (versionCode) {

                case 7775:

                    mysPrize = 3000000;
                    break;

                case 7776:

                    mysPrize = 100000;
                    break;

                case 7777:

                    mysPrize = 15000;
                    break;

                default:

                    mysPrize = 0;
                    break;

            }

            for (i = 0; i < probTable.length; i++) {

                CardBase.prize = probTable[i][0] * probTable[i][1];

                if (mysPrize == CardBase.prize) {
                    break;
                }

            }

            // A preset always counts as a win and goes through the same branch as a drawn row at
            // index i.
            didWin = true;

        }

        // The number returned by resolveLayout. Cells with k below it get true as the first
        // CardElement argument.
        int highlightLimit;

        if (didWin) {

            // A count of 15 covers the whole board: every multiplier becomes the unit amount, so
            // {15, 100} shows 100 fifteen times for a total of 1500. randNum is reused as the
            // index of the symbol cell.
            if (probTable[i][0] == 15) {

                // every cell pays the same amount; one random cell shows the symbol
                randNum = UserDataStore.random.nextInt(15);

                // resolveLayout gets zeros here, as for a losing card. Any multipliers it wrote
                // are overwritten by the loop just below.
                highlightLimit = CardBase.resolveLayout(0, 0, CardBase.odds, prizes, amounts, multipliers, CardBase.scratchPool);

                for (int s = 0; s < 15; s++) {
                    multipliers[s] = probTable[i][1];
                }

            } else {

                // For other counts, collectCandidates runs again while resultsCollection is still
                // empty; then one entry is picked uniformly at random.
                ArrayList resultsCollection = new ArrayList<>();

                int[] pool;

                do {

                    int matchedQuantity = probTable[i][0];

                    int maxScope = CardBase.computeLimit(probTable[i][0], CardBase.slotCount);

                    pool = CardBase.scratchPool;

                    CardBase.collectCandidates(matchedQuantity, maxScope, resultsCollection, pool);

                } while (resultsCollection.size() == 0);

                int currentStep = UserDataStore.random.nextInt(resultsCollection.size());

                int[] pickedComb = (int[]) resultsCollection.get(currentStep);

                // Has slotCount (1) entries. After copyInto and applyMapping, its first entry goes
                // to resolveLayout along with the row's unit amount.
                int[] prizeCombination = new int[CardBase.slotCount];

                CardBase.copyInto(prizeCombination, pickedComb, true);

                CardBase.applyMapping(prizeCombination, CardBase.mapping);

                highlightLimit = CardBase.resolveLayout(prizeCombination[0], probTable[i][1], CardBase.odds, prizes, amounts, multipliers, pool);

                // -1 means no cell shows the symbol, so only cells with k below highlightLimit get
                // the true flag.
                randNum = -1;

            }

        } else {

            // A losing card uses the zero-argument layout and has no symbol cell.
            highlightLimit = CardBase.resolveLayout(0, 0, CardBase.odds, prizes, amounts, multipliers, CardBase.scratchPool);

            randNum = -1;

        }

        // Replaces whatever card CardBase.layout held before.
        CardBase.layout = new CardLayout();

        float[] subDigest = {45 * GameSettings.speed};
        float[] subDsecullar = {55 * GameSettings.speed};

        // After the shuffle, cell k is drawn at position boardSlots[k], which spreads the ordered
        // amounts and multipliers over random spots.
        int[] boardSlots = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};

        boardSlots = CardBase.shuffle(boardSlots);

        // Fifteen fixed positions in unscaled units, multiplied by GameSettings.speed like every
        // other coordinate and size here.
        float[] xValues = new float[15];
        xValues[0] = 75 * GameSettings.speed;
        xValues[1] = 153 * GameSettings.speed;
        xValues[2] = 229 * GameSettings.speed;

        xValues[3] = 313 * GameSettings.speed;
        xValues[4] = 306 * GameSettings.speed;
        xValues[5] = 251 * GameSettings.speed;

        xValues[6] = 174 * GameSettings.speed;
        xValues[7] = 91 * GameSettings.speed;
        xValues[8] = 103 * GameSettings.speed;

        xValues[9] = 199 * GameSettings.speed;
        xValues[10] = 308 * GameSettings.speed;
        xValues[11] = 83 * GameSettings.speed;

        xValues[12] = 172 * GameSettings.speed;
        xValues[13] = 257 * GameSettings.speed;
        xValues[14] = 350 * GameSettings.speed;

        float[] yValues = {
                584 * GameSettings.speed, 602 * GameSettings.speed, 601 * GameSettings.speed,
                580 * GameSettings.speed, 661 * GameSettings.speed, 701 * GameSettings.speed,
                685 * GameSettings.speed, 673 * GameSettings.speed, 765 * GameSettings.speed,
                764 * GameSettings.speed, 778 * GameSettings.speed, 848 * GameSettings.speed,
                855 * GameSettings.speed, 845 * GameSettings.speed, 856 * GameSettings.speed
        };

        int mySize = boardSlots.length;

        // Each cell adds two elements: on top, either the symbol icon raised 40 units or the
        // amounts[k] label; beneath it, 28 units lower, the multipliers[k] text sized by
        // getWeight. When a symbol cell exists randNum is at least 0, so every other top label
        // gets the true flag.
        for (int k = 0; k < mySize; k++) {

            if (randNum == k) {
                CardBase.layout.elements.add(new CardElement(true, 1, new float[]{xValues[boardSlots[k]]}, new float[]{yValues[boardSlots[k]] - (40 * GameSettings.speed)}, new int[]{Card_Grab_Bonus.symbolIcon}, new float[]{0f}, new int[]{0}));
            } else {
                CardBase.layout.elements.add(new CardElement((k < highlightLimit || randNum >= 0), 1, new float[]{xValues[boardSlots[k]]}, new float[]{yValues[boardSlots[k]]}, new String[]{String.format(FormatStrings.labelFormat, amounts[k])}, subDsecullar, new float[]{1.1f}, new int[]{Color.BLACK}));
            }

            CardBase.layout.elements.add(new CardElement(false, 1, new float[]{xValues[boardSlots[k]]}, new float[]{yValues[boardSlots[k]] + (28 * GameSettings.speed)}, new String[]{String.format(FormatStrings.amountFormat, multipliers[k])}, subDigest, new float[]{CardBase.getWeight(CardBase.weightTable, multipliers[k])}, new int[]{Color.BLACK}));

        }

        // The three top labels show prizes[0] to prizes[2] at fixed positions.
        CardBase.layout.elements.add(new CardElement(false, 1, new float[]{98 * GameSettings.speed}, new float[]{459 * GameSettings.speed}, new String[]{String.format(FormatStrings.labelFormat, prizes[0])}, subDsecullar, new float[]{1.1f}, new int[]{Color.BLACK}));
        CardBase.layout.elements.add(new CardElement(false, 1, new float[]{196 * GameSettings.speed}, new float[]{499 * GameSettings.speed}, new String[]{String.format(FormatStrings.labelFormat, prizes[1])}, subDsecullar, new float[]{1.1f}, new int[]{Color.BLACK}));
        CardBase.layout.elements.add(new CardElement(false, 1, new float[]{313 * GameSettings.speed}, new float[]{477 * GameSettings.speed}, new String[]{String.format(FormatStrings.labelFormat, prizes[2])}, subDsecullar, new float[]{1.1f}, new int[]{Color.BLACK}));

        // Copies the outcome into the layout, so the caller can read it without going through
        // CardBase.prize.
        CardBase.layout.setWon(didWin);
        CardBase.layout.setPrize(CardBase.prize);

        return CardBase.layout;
    }

    @Override
    public int getCoverRes() {

        return R.drawable.card_grab_bonus_final;
    }

    @Override
    public int getMaskRes() {

        return R.drawable.card_grab_bonus_ori;
    }

    @Override
    public int getScratchSize() {

        return 40;
    }

    @Override
    public int getPrice() {

        return 300;
    }

    @Override
    public float getRowCount() {

        return 2.0f;
    }

    @Override
    public float getColumnCount() {

        return 2.6f;
    }

    /**
     * Reads the static CardBase.prize, which belongs to the card built last by any CardBase
     * subclass, not necessarily this instance.
     */
    @Override
    public int getPrize() {

        return CardBase.prize;
    }

    @Override
    public int getPrizeTable() {

        return 473;
    }

    /**
     * Each call replaces CardBase.layout and CardBase.prize.
     */
    @Override
    public CardLayout createLayout(Context context, int revisionFlag, int versionCode) {

        return Card_Grab_Bonus.buildGrabBonusBoard(context, revisionFlag, versionCode);
    }
}
