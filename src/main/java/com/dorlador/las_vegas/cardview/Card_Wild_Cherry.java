/*
 * Builds Wild Cherry scratch tickets. buildCardLayout first settles the outcome: it takes a
 * weighted draw from PRIZE_TABLE, or a fixed prize for card types 7775 to 7777. It then has
 * CardBase helpers fill a grid of ten rows of three symbols with row values, and turns that grid,
 * the values and a ticket number into CardElements on a new CardLayout. The instance getters
 * report fixed traits of the card, and createLayout hands its arguments to the static builder.
 * Outcome state passes through shared CardBase static fields, so getPrize reflects only the most
 * recent build.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import java.util.ArrayList;

public class Card_Wild_Cherry extends CardBase {

    /**
     * Indexed directly by the numbers in symbolCellValues, so every cell value must lie in 0..17
     * or the lookup throws ArrayIndexOutOfBoundsException; a cell zeroed below shows
     * symbol_common_1.
     */
    private static int[] symbolResIds = {
            R.drawable.symbol_common_1, R.drawable.symbol_common_2, R.drawable.symbol_common_3, R.drawable.symbol_common_4, R.drawable.symbol_common_5, R.drawable.symbol_common_6,
            R.drawable.symbol_common_7, R.drawable.symbol_common_8, R.drawable.symbol_common_9, R.drawable.symbol_common_10, R.drawable.symbol_common_11, R.drawable.symbol_common_12,
            R.drawable.symbol_common_13, R.drawable.symbol_common_14, R.drawable.symbol_common_15, R.drawable.symbol_common_16, R.drawable.symbol_common_17, R.drawable.symbol_common_18
    };

    @Override
    public CardLayout createLayout(Context context, int side, int cardId) {
        // cardId arrives in the builder as cardType, which selects the fixed-prize types and the
        // purchase rules there.
        return buildCardLayout(context, side, cardId);
    }

    @Override
    public int getPrice() {
        return 200;
    }

    @Override
    public int getPrize() {
        // Returns the shared static, not a per-instance value, so it reports whichever ticket was
        // built last by any card class writing CardBase.prize.
        return CardBase.prize;
    }

    @Override
    public float getRowCount() {
        return 2.0f;
    }

    @Override
    public float getColumnCount() {
        return 4.0f;
    }

    @Override
    public int getScratchSize() {
        return 15;
    }

    @Override
    public int getPrizeTable() {
        return 196;
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_wild_cherry_final;
    }

    @Override
    public int getMaskRes() {
        return R.drawable.card_wild_cherry_ori;
    }

    // each entry: {multiplier, base value, weight out of 100000}
    public static final int[][] PRIZE_TABLE = {
            {2, 100, 15000}, {3, 100, 15000}, {5, 100, 3000}, {6, 100, 6000}, {7, 100, 500}, {8, 100, 500}, {10, 100, 800},
            {1, 1000, 200}, {12, 100, 1000}, {15, 100, 1500}, {18, 100, 500}, {20, 100, 200},
            {2, 1000, 100}, {25, 100, 200}, {30, 100, 100},
            {3, 1000, 100}, {35, 100, 150}, {60, 100, 30},
            {6, 1000, 70}, {100, 100, 10},
            {10, 1000, 15}, {1, 10000, 25}, {12, 1000, 30}, {18, 1000, 20},
            {30, 1000, 3}, {3, 10000, 7}, {60, 1000, 3},
            {6, 10000, 7}, {100, 1000, 2},
            {10, 10000, 3},
            {1, 100000, 5},
            {60, 10000, 1},
            {6, 100000, 4},
            {15, 100000, 3}
    };

    /**
     * Builds one ticket and stores it in CardBase.layout. It writes CardBase static fields
     * (comboSize, prizeValues, prize, layout), so two builds must not run at the same time, and
     * getPrize reports whatever the latest build left there.
     */
    public static CardLayout buildCardLayout(Context context, int side, int cardType) {
        int[][] prizeTable = Card_Wild_Cherry.PRIZE_TABLE;
        // With one combo slot, comboValues in the winner branch holds a single value, which
        // becomes applyPattern's lowerBound.
        CardBase.comboSize = 1;
        // prizeValues lists the amounts that applyPattern can place on a row. prizeCount must be
        // reset together with it.
        CardBase.prizeValues = new int[]{100, 200, 300, 500, 600, 700, 800, 1000, 1200, 1500, 1800, 2000, 2500, 3000, 3500, 5000, 6000, 7000, 8000, 10000, 20000, 50000, 500000, 1500000};
        CardBase.prizeCount = CardBase.prizeValues.length;
        // Ten rows of three cells; row r, column c sits at index r * 3 + c, matching how rows are
        // read back through rowOrder when elements are added.
        int[] symbolCellValues = new int[30];       // grid of symbols shown (with distractors)
        int[] rowValues = new int[10];              // values for each row

        // --- Card types with a fixed prize ---
        final boolean guaranteedTake =
                cardType == 7775
                        || cardType == 7776
                        || cardType == 7777;

        boolean isWinner = false;
        int randValue;
        // index carries the chosen PRIZE_TABLE row out of either branch into the winner layout,
        // where both columns 0 and 1 of that row are read again.
        int index = 0;

        if (guaranteedTake) {
            CardBase.prize = 0;
            int targetPrize = 0;
            switch (cardType) {
                case 7775:
                    targetPrize = 1500000;
                    break;
                case 7776:
                    targetPrize = 600000;
                    break;
                case 7777:
                    targetPrize = 100000;
                    break;
            }
            int cumulative = 0;
            int xLength = prizeTable.length;
            // Walks the table until an entry's multiplier times base value equals the target,
            // summing weights on the way; for 7777 the match is {1, 100000} and the sum reaches
            // 45080.
            for (index = 0; index < xLength; index++) {
                cumulative += prizeTable[index][2];
                int candidate = prizeTable[index][0] * prizeTable[index][1];
                // Overwritten on each pass, so it equals the target only once the break fires.
                CardBase.prize = candidate;
                if (targetPrize == candidate) {
                    break;
                }
            }
            // without a matching entry the ticket number falls back to 0
            randValue = index < xLength ? cumulative : 0;
            isWinner = true;
        } else {
            // Random draw; purchase modes may force a win or a loss
            int attempts = 0;
            while (true) {
                attempts++;
                // The weights add up to 45088, so draws 0..45087 land on a tier (about 45.1% wins)
                // and draws 45088..99999 leave isWinner false and prize 0. Example: a draw of
                // 35000 passes 15000 and 30000, then falls under 33000, giving {5, 100} and a
                // prize of 500.
                randValue = UserDataStore.random.nextInt(100000);
                CardBase.prize = 0;
                isWinner = false;
                int cumulative = 0;

                for (int i = 0, xLength = prizeTable.length; i < xLength; i++) {
                    cumulative += prizeTable[i][2];
                    if (randValue < cumulative) {
                        CardBase.prize = prizeTable[i][0] * prizeTable[i][1];
                        index = i;
                        isWinner = true;
                        break;
                    }
                }

                // Apply purchase rules for normal Wild Cherry
                if (cardType == 7770) {
                    // For type 7770 the side picks a mode. Side 1 redraws until a win and side 2
                    // until a loss. Side 3 redraws a loss up to twice, so a loss is kept only on
                    // the third draw. Other types and sides keep the first draw.
                    if ((side == 1 && !isWinner) ||
                            (side == 2 && isWinner) ||
                            (!isWinner && attempts < 3 && side == 3)) {
                        continue; // retry
                    }
                }
                // Reached once the draw satisfies the mode; for side 1 each draw wins with about
                // 45.1% chance, so the loop usually ends within a few passes.
                break;
            }
        }

        int actualRows;
        if (isWinner) {
            // Find all combos for this tier
            int winningKey;
            ArrayList<int[]> combos = new ArrayList<>();
            int[] revealed;
            // Repeats the weight pick until collectCombos has added at least one combo for this
            // multiplier. The loop stops as soon as the list is non-empty, so it never needs
            // clearing between passes.
            do {
                winningKey = prizeTable[index][0];
                int weight = CardBase.pickWeight(winningKey, CardBase.comboSize);
                revealed = CardBase.revealed;
                CardBase.collectCombos(winningKey, weight, combos, revealed);
            } while (combos.size() == 0);

            // One of the collected combos is chosen uniformly. fillCombo and applyWeights then
            // turn it into comboValues, and only comboValues[0] is used further down.
            int[] combo = combos.get(UserDataStore.random.nextInt(combos.size()));
            int[] comboValues = new int[CardBase.comboSize];
            CardBase.fillCombo(comboValues, combo, true);
            CardBase.applyWeights(comboValues, CardBase.weights);

            // Only the base value reaches applyPattern, e.g. 100 for {5, 100}. The multiplier 5
            // went into pickWeight above, so the pattern must produce the rest of the 500 prize.
            int prize = prizeTable[index][1];
            int[] key = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17};
            int specialRows = 3;
            int colCount = 10;
            int lowerBound = comboValues[0];

            int[] selectedKey = key;
            // Fills the cells and row values in place and returns how many leading rows of
            // rowValues belong to the win; later rows stay as filler.
            actualRows = CardBase.applyPattern(specialRows, colCount, lowerBound, prize, selectedKey, symbolCellValues, rowValues, revealed);

            // Decorates only the winning rows. A value divisible by 300 is, half the time, cut to
            // a third with all three cells set to 0. Failing that, a value divisible by 200 is,
            // one time in three, halved with two random cells zeroed. Otherwise one cell in five
            // rows is zeroed with the value unchanged. Example: 600 may become 200; if not, it may
            // become 300.
            for (int i = 0; i < 10; i++) {
                if (i < actualRows) {
                    if (rowValues[i] % 300 == 0 && UserDataStore.random.nextInt(2) == 0) {
                        rowValues[i] /= 3;
                        symbolCellValues[i * 3] = 0;
                        symbolCellValues[i * 3 + 1] = 0;
                        symbolCellValues[i * 3 + 2] = 0;
                    } else if (rowValues[i] % 200 == 0 && UserDataStore.random.nextInt(3) == 0) {
                        rowValues[i] /= 2;
                        // A shuffled 0, 1, 2 gives two distinct random columns, so exactly two
                        // cells of the row are cleared.
                        int[] order = CardBase.shuffle(new int[]{0, 1, 2});
                        symbolCellValues[order[0] + i * 3] = 0;
                        symbolCellValues[i * 3 + order[1]] = 0;
                        // third stays as is
                    } else if (UserDataStore.random.nextInt(5) == 0) {
                        symbolCellValues[i * 3 + CardBase.shuffle(new int[]{0, 1, 2})[0]] = 0;
                    }
                }
            }
        } else {
            // Losing tickets get a filler grid from the same helper with a zero prize and bound.
            // Its row count is ignored and actualRows is forced to 0, so no value text gets the
            // winning flag.
            CardBase.applyPattern(3, 10, 0, 0, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17}, symbolCellValues, rowValues, CardBase.revealed);
            actualRows = 0;
        }

        CardBase.layout = new CardLayout();             // --- Add UI elements ---
        // rowOrder[i] is the data row drawn in screen slot i, so winning rows, which applyPattern
        // places first, appear in random slots.
        int[] rowOrder = CardBase.shuffle(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
        float[] x1s0 = new float[3];

        float[] y1s0 = new float[3];

        float[] x1s1 = new float[3];

        float[] y1s1 = new float[3];

        float[] x1s2 = new float[3];

        float[] y1s2 = new float[3];

        float[] x1s3 = new float[3];

        float[] y1s3 = new float[3];

        float[] x1s4 = new float[3];

        float[] y1s4 = new float[3];

        float[] x1s5 = new float[3];

        float[] y1s5 = new float[3];

        float[] x1s6 = new float[3];

        float[] y1s6 = new float[3];

        float[] x1s7 = new float[3];

        float[] y1s7 = new float[3];

        float[] x1s8 = new float[3];

        float[] y1s8 = new float[3];

        float[] x1s9 = new float[3];

        float[] y1s9 = new float[3];

        float[] y3;

        float[] x3;

        // Single-element arrays because CardElement takes one size per string; every position and
        // size is scaled by GameSettings.speed.
        float[] smallText = {9.5f * GameSettings.speed};
        float[] mediumText = {12.0f * GameSettings.speed};
        float[] bigText = {14.0f * GameSettings.speed};
        // Each row's three symbols share one vertical position (122 down to 362) at horizontal
        // positions 49, 74 and 99, matching the pairing of x1sN with y1sN below.
        x1s0[0] = 49.0f * GameSettings.speed;
        x1s0[1] = 74.0f * GameSettings.speed;
        x1s0[2] = 99.0f * GameSettings.speed;
        y1s0[0] = 122.0f * GameSettings.speed;
        y1s0[1] = 122.0f * GameSettings.speed;
        y1s0[2] = 122.0f * GameSettings.speed;
        x1s1[0] = 49.0f * GameSettings.speed;
        x1s1[1] = 74.0f * GameSettings.speed;
        x1s1[2] = 99.0f * GameSettings.speed;
        y1s1[0] = 149.0f * GameSettings.speed;
        y1s1[1] = 149.0f * GameSettings.speed;
        y1s1[2] = 149.0f * GameSettings.speed;
        x1s2[0] = 49.0f * GameSettings.speed;
        x1s2[1] = 74.0f * GameSettings.speed;
        x1s2[2] = 99.0f * GameSettings.speed;
        y1s2[0] = 177.0f * GameSettings.speed;
        y1s2[1] = 177.0f * GameSettings.speed;
        y1s2[2] = 177.0f * GameSettings.speed;
        x1s3[0] = 49.0f * GameSettings.speed;
        x1s3[1] = 74.0f * GameSettings.speed;
        x1s3[2] = 99.0f * GameSettings.speed;
        y1s3[0] = 203.0f * GameSettings.speed;
        y1s3[1] = 203.0f * GameSettings.speed;
        y1s3[2] = 203.0f * GameSettings.speed;
        x1s4[0] = 49.0f * GameSettings.speed;
        x1s4[1] = 74.0f * GameSettings.speed;
        x1s4[2] = 99.0f * GameSettings.speed;
        y1s4[0] = 229.0f * GameSettings.speed;
        y1s4[1] = 229.0f * GameSettings.speed;
        y1s4[2] = 229.0f * GameSettings.speed;
        x1s5[0] = 49.0f * GameSettings.speed;
        x1s5[1] = 74.0f * GameSettings.speed;
        x1s5[2] = 99.0f * GameSettings.speed;
        y1s5[0] = 255.0f * GameSettings.speed;
        y1s5[1] = 255.0f * GameSettings.speed;
        y1s5[2] = 255.0f * GameSettings.speed;
        x1s6[0] = 49.0f * GameSettings.speed;
        x1s6[1] = 74.0f * GameSettings.speed;
        x1s6[2] = 99.0f * GameSettings.speed;
        y1s6[0] = 282.0f * GameSettings.speed;
        y1s6[1] = 282.0f * GameSettings.speed;
        y1s6[2] = 282.0f * GameSettings.speed;
        x1s7[0] = 49.0f * GameSettings.speed;
        x1s7[1] = 74.0f * GameSettings.speed;
        x1s7[2] = 99.0f * GameSettings.speed;
        y1s7[0] = 309.0f * GameSettings.speed;
        y1s7[1] = 309.0f * GameSettings.speed;
        y1s7[2] = 309.0f * GameSettings.speed;
        x1s8[0] = 49.0f * GameSettings.speed;
        x1s8[1] = 74.0f * GameSettings.speed;
        x1s8[2] = 99.0f * GameSettings.speed;
        y1s8[0] = 335.0f * GameSettings.speed;
        y1s8[1] = 335.0f * GameSettings.speed;
        y1s8[2] = 335.0f * GameSettings.speed;
        x1s9[0] = 49.0f * GameSettings.speed;
        x1s9[1] = 74.0f * GameSettings.speed;
        x1s9[2] = 99.0f * GameSettings.speed;
        y1s9[0] = 362.0f * GameSettings.speed;
        y1s9[1] = 362.0f * GameSettings.speed;
        y1s9[2] = 362.0f * GameSettings.speed;
        // y3 is passed as the first coordinate of each value element, the slot that x1sN fills for
        // symbols. Its constant 124 therefore places every value in one column to the right of the
        // symbols, while x3 spreads the values over the row heights.
        y3 = new float[]{124.0f * GameSettings.speed, 124.0f * GameSettings.speed, 124.0f * GameSettings.speed, 124.0f * GameSettings.speed, 124.0f * GameSettings.speed, 124.0f * GameSettings.speed, 124.0f * GameSettings.speed, 124.0f * GameSettings.speed, 124.0f * GameSettings.speed, 124.0f * GameSettings.speed};
        x3 = new float[]{135.0f * GameSettings.speed, 162.0f * GameSettings.speed, 189.0f * GameSettings.speed, 215.0f * GameSettings.speed, 241.0f * GameSettings.speed, 267.0f * GameSettings.speed, 294.0f * GameSettings.speed, 321.0f * GameSettings.speed, 347.0f * GameSettings.speed, 374.0f * GameSettings.speed};

        // Add symbol elements (10 rows of 3 symbols)
        CardBase.layout.elements.add(new CardElement(false, 3, new float[]{x1s0[0], x1s0[1], x1s0[2]}, new float[]{y1s0[0], y1s0[1], y1s0[2]}, new int[]{symbolResIds[symbolCellValues[rowOrder[0] * 3]], symbolResIds[symbolCellValues[rowOrder[0] * 3 + 1]], symbolResIds[symbolCellValues[rowOrder[0] * 3 + 2]]}, new float[]{0f, 0f, 0f}, new int[]{0, 0, 0}));
        CardBase.layout.elements.add(new CardElement(false, 3, new float[]{x1s1[0], x1s1[1], x1s1[2]}, new float[]{y1s1[0], y1s1[1], y1s1[2]}, new int[]{symbolResIds[symbolCellValues[rowOrder[1] * 3]], symbolResIds[symbolCellValues[rowOrder[1] * 3 + 1]], symbolResIds[symbolCellValues[rowOrder[1] * 3 + 2]]}, new float[]{0f, 0f, 0f}, new int[]{0, 0, 0}));
        CardBase.layout.elements.add(new CardElement(false, 3, new float[]{x1s2[0], x1s2[1], x1s2[2]}, new float[]{y1s2[0], y1s2[1], y1s2[2]}, new int[]{symbolResIds[symbolCellValues[rowOrder[2] * 3]], symbolResIds[symbolCellValues[rowOrder[2] * 3 + 1]], symbolResIds[symbolCellValues[rowOrder[2] * 3 + 2]]}, new float[]{0f, 0f, 0f}, new int[]{0, 0, 0}));
        CardBase.layout.elements.add(new CardElement(false, 3, new float[]{x1s3[0], x1s3[1], x1s3[2]}, new float[]{y1s3[0], y1s3[1], y1s3[2]}, new int[]{symbolResIds[symbolCellValues[rowOrder[3] * 3]], symbolResIds[symbolCellValues[rowOrder[3] * 3 + 1]], symbolResIds[symbolCellValues[rowOrder[3] * 3 + 2]]}, new float[]{0f, 0f, 0f}, new int[]{0, 0, 0}));
        CardBase.layout.elements.add(new CardElement(false, 3, new float[]{x1s4[0], x1s4[1], x1s4[2]}, new float[]{y1s4[0], y1s4[1], y1s4[2]}, new int[]{symbolResIds[symbolCellValues[rowOrder[4] * 3]], symbolResIds[symbolCellValues[rowOrder[4] * 3 + 1]], symbolResIds[symbolCellValues[rowOrder[4] * 3 + 2]]}, new float[]{0f, 0f, 0f}, new int[]{0, 0, 0}));
        CardBase.layout.elements.add(new CardElement(false, 3, new float[]{x1s5[0], x1s5[1], x1s5[2]}, new float[]{y1s5[0], y1s5[1], y1s5[2]}, new int[]{symbolResIds[symbolCellValues[rowOrder[5] * 3]], symbolResIds[symbolCellValues[rowOrder[5] * 3 + 1]], symbolResIds[symbolCellValues[rowOrder[5] * 3 + 2]]}, new float[]{0f, 0f, 0f}, new int[]{0, 0, 0}));
        CardBase.layout.elements.add(new CardElement(false, 3, new float[]{x1s6[0], x1s6[1], x1s6[2]}, new float[]{y1s6[0], y1s6[1], y1s6[2]}, new int[]{symbolResIds[symbolCellValues[rowOrder[6] * 3]], symbolResIds[symbolCellValues[rowOrder[6] * 3 + 1]], symbolResIds[symbolCellValues[rowOrder[6] * 3 + 2]]}, new float[]{0f, 0f, 0f}, new int[]{0, 0, 0}));
        CardBase.layout.elements.add(new CardElement(false, 3, new float[]{x1s7[0], x1s7[1], x1s7[2]}, new float[]{y1s7[0], y1s7[1], y1s7[2]}, new int[]{symbolResIds[symbolCellValues[rowOrder[7] * 3]], symbolResIds[symbolCellValues[rowOrder[7] * 3 + 1]], symbolResIds[symbolCellValues[rowOrder[7] * 3 + 2]]}, new float[]{0f, 0f, 0f}, new int[]{0, 0, 0}));
        CardBase.layout.elements.add(new CardElement(false, 3, new float[]{x1s8[0], x1s8[1], x1s8[2]}, new float[]{y1s8[0], y1s8[1], y1s8[2]}, new int[]{symbolResIds[symbolCellValues[rowOrder[8] * 3]], symbolResIds[symbolCellValues[rowOrder[8] * 3 + 1]], symbolResIds[symbolCellValues[rowOrder[8] * 3 + 2]]}, new float[]{0f, 0f, 0f}, new int[]{0, 0, 0}));
        CardBase.layout.elements.add(new CardElement(false, 3, new float[]{x1s9[0], x1s9[1], x1s9[2]}, new float[]{y1s9[0], y1s9[1], y1s9[2]}, new int[]{symbolResIds[symbolCellValues[rowOrder[9] * 3]], symbolResIds[symbolCellValues[rowOrder[9] * 3 + 1]], symbolResIds[symbolCellValues[rowOrder[9] * 3 + 2]]}, new float[]{0f, 0f, 0f}, new int[]{0, 0, 0}));

        // Add row values as text
        for (int i = 0; i < 10; i++) {
            // The first argument is true only when the slot shows a winning row. Text shrinks with
            // the amount: under 1000 uses 14, under 100000 uses 12, larger uses 9.5, so 1500000 is
            // drawn small.
            CardBase.layout.elements.add(new CardElement(rowOrder[i] < actualRows, 1, new float[]{y3[i]}, new float[]{x3[i]}, new String[]{String.format(FormatStrings.valueFormat, rowValues[rowOrder[i]])}, rowValues[rowOrder[i]] < 1000 ? bigText : rowValues[rowOrder[i]] < 100000 ? mediumText : smallText, new float[]{1},new int[]{Color.BLACK}));
        }

        // Add ticket number display
        CardBase.layout.elements.add(new CardElement(false, 1, new float[]{125.0f * GameSettings.speed}, new float[]{410.0f * GameSettings.speed}, new String[]{(UserDataStore.random.nextInt(9000) + 1000) + " - " + String.format(FormatStrings.ticketNumberFormat, randValue)}, mediumText, new float[]{1}, new int[]{Color.BLACK}));

        // Winner state and the prize come from the outcome drawn above, not from the grid, so the
        // two can differ only if the helpers filled the grid inconsistently.
        CardBase.layout.setWinner(isWinner);
        CardBase.layout.setPrize(CardBase.prize);
        return CardBase.layout;
    }
}
