/*
 * Builds the layout of a coin-themed scratch card with six rows of six coin symbols and a prize
 * label per row. generateCard picks a prize tier, either by a weighted draw over 100000 or, for
 * three special types, by searching for a fixed prize. It then uses CardBase helpers to fill the
 * symbol grid and list the winning rows, and turns every row into CardLayout elements. The result
 * is kept in shared static CardBase fields (slotCount, prizeValues, prizeCount, currentPrize,
 * layout), which getPrize later reads back. The instance overrides only delegate to generateCard
 * or return fixed card settings.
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

/**
 * Loose Change card generator.
 *
 * Each of the six rows shows six coin symbols (1c, 5c, 10c, 25c, 50c) and a
 * prize label. A winning row may show its prize divided by 2, 5 or 10 with the
 * matching multiplier symbol (x2, x5, x10) in one random cell.
 *
 * Each tier is {count, value, weight}; the prize of a tier is count * value.
 */
public class Card_Loose_Change extends CardBase {

    /**
     * Weights sum to 25438, so a draw from nextInt(100000) at or above that lands past every tier
     * and gives a losing card.
     */
    public static final int[][] standardTiers = new int[][]{
            {5, 100, 5000}, {1, 500, 5000}, {10, 100, 2000}, {2, 500, 2000},
            {1, 1000, 2627}, {3, 500, 2000}, {1, 1500, 2000}, {2, 1000, 1000},
            {1, 2000, 1000}, {5, 500, 500}, {1, 2500, 500}, {5, 1000, 300},
            {1, 5000, 400}, {10, 1000, 150}, {1, 10000, 150}, {5, 5000, 100},
            {1, 25000, 100}, {5, 10000, 50}, {1, 50000, 50}, {5, 100000, 5},
            {1, 500000, 5}, {1, 50000000, 1}
    };

    /**
     * Weights sum to exactly 100000, so every draw from nextInt(100000) lands inside a tier and
     * the card always wins.
     */
    public static final int[][] bonusTiers = new int[][]{
            {2, 1000, 14949}, {1, 2000, 8000}, {5, 500, 20000}, {1, 2500, 20000},
            {5, 1000, 12500}, {1, 5000, 12500}, {10, 1000, 4000}, {1, 10000, 4000},
            {5, 5000, 1500}, {1, 25000, 1500}, {5, 10000, 500}, {1, 50000, 500},
            {5, 100000, 25}, {1, 500000, 25}, {1, 50000000, 1}
    };

    /**
     * Weights also sum to 100000, so every draw wins here too.
     */
    public static final int[][] jackpotTiers = new int[][]{
            {10, 1000, 10000}, {1, 10000, 15971}, {5, 5000, 25000}, {1, 25000, 25000},
            {5, 10000, 11000}, {1, 50000, 11000}, {5, 100000, 1000}, {1, 500000, 1000},
            {1, 50000000, 29}
    };

    private static int[] symbolIcons = new int[]{
            R.drawable.symbol_loose_change_1cent, R.drawable.symbol_loose_change_5cent,
            R.drawable.symbol_loose_change_10cent, R.drawable.symbol_loose_change_25cent,
            R.drawable.symbol_loose_change_50cent, R.drawable.symbol_loose_change_2x,
            R.drawable.symbol_loose_change_5x, R.drawable.symbol_loose_change_10x
    };

    public static CardLayout generateCard(Context context, int rollMode, int type) {
        // Types 7771 and 7773 use the bonus table, and types 7772 and 7774 use the jackpot table.
        // Every other type, including the fixed-prize types 7775 to 7777, uses the standard table.
        int[][] tiers = (type == 7771 || type == 7773) ? bonusTiers :
                (type == 7772 || type == 7774) ? jackpotTiers :
                        standardTiers;

        // These static fields are shared state that other CardBase code and getPrize read after
        // this call.
        CardBase.slotCount = 1;
        int[] denominations = new int[]{500, 1000, 1500, 2000, 2500, 5000, 10000, 25000, 50000, 500000, 50000000};
        CardBase.prizeValues = denominations;
        CardBase.prizeCount = denominations.length;

        int cols = 6;
        int rows = 6;
        int[][] table = new int[rows][cols];
        int[] datumBank = new int[rows];

        boolean eligible = false;
        int tierIdx = 0;
        int pickValue = 0;

        // A fixed type stops at the first tier whose count times value equals the target. For 7777
        // that is {5, 10000} at index 17, not {1, 50000} after it. pickValue ends as the running
        // weight sum up to and including that tier.
        if (type == 7775 || type == 7776 || type == 7777) {
            // Fixed-prize types: find the tier whose prize equals the target
            CardBase.currentPrize = 0;
            int target = 0;
            if (type == 7775) target = 50000000; else if (type == 7776) target = 500000; else if (type == 7777) target = 50000;
            eligible = true;
            for (; tierIdx < tiers.length; tierIdx++) {
                pickValue += tiers[tierIdx][2];
                CardBase.currentPrize = tiers[tierIdx][0] * tiers[tierIdx][1];
                if (target == CardBase.currentPrize) break;
            }
            if (tierIdx >= tiers.length) pickValue = 0;
        } else {
            int retries = 0;
            // Each pass draws a value and walks the cumulative weights; the first tier whose upper
            // edge exceeds the draw wins.
            do {
                retries++;
                pickValue = UserDataStore.random.nextInt(100000);
                CardBase.currentPrize = 0;
                int cursor = 0;
                for (tierIdx = 0; tierIdx < tiers.length; tierIdx++) {
                    cursor += tiers[tierIdx][2];
                    if (pickValue < cursor) {
                        CardBase.currentPrize = tiers[tierIdx][0] * tiers[tierIdx][1];
                        break;
                    }
                }
                // tierIdx only reaches tiers.length when the draw passed all weights, which means
                // a losing card.
                eligible = tierIdx < tiers.length;

                // For type 7770, rollMode 1 forces a win and rollMode 2 forces a loss. rollMode 3
                // redraws a loss on the first two passes but accepts the third. Types 7773 and
                // 7774 redraw until the prize is at least 10000 or 50000.
                boolean disqualify =
                        (type == 7770 && ((rollMode == 1 && !eligible) || (rollMode == 2 && eligible) || (!eligible && retries < 3 && rollMode == 3)))
                                || (type == 7773 && CardBase.currentPrize < 10000)
                                || (type == 7774 && CardBase.currentPrize < 50000);
                if (!disqualify) break;
            } while (true);
        }

        int cap;
        if (eligible) {
            ArrayList<int[]> combos = new ArrayList<>();
            // Repeats until the helpers return at least one combo for the tier's count; one combo
            // is then chosen uniformly.
            do {
                int slotsRolled = CardBase.countCombos(tiers[tierIdx][0], CardBase.slotCount);
                CardBase.collectCombos(tiers[tierIdx][0], slotsRolled, combos, CardBase.scratchBuffer);
            } while (combos.size() == 0);

            int[] datums = combos.get(UserDataStore.random.nextInt(combos.size()));
            int[] weights = new int[CardBase.slotCount];
            CardBase.copyInto(weights, datums, true);
            CardBase.applyWeights(weights, CardBase.weights);
            // The returned cap is the number of leading data rows that are treated as winning
            // rows. Their prize values are written into datumBank.
            cap = CardBase.fillGrid(rows, cols, table, weights[0], tiers[tierIdx][1], datumBank, CardBase.scratchBuffer);
        } else {
            // A losing card gets a grid with zero prize and cap 0, so no row is highlighted.
            CardBase.fillGrid(rows, cols, table, 0, 0, datumBank, CardBase.scratchBuffer);
            cap = 0;
        }

        CardBase.layout = new CardLayout();

        // Like all positions below, these values are scaled by GameSettings.speed.
        float[] degZero = new float[]{45.0f * GameSettings.speed};
        float[] degPi = new float[]{40.0f * GameSettings.speed};

        // Winning rows are the first cap rows in data order, so the shuffle scatters them over
        // random screen rows.
        int[] rowOrder = CardBase.shuffle(new int[]{0, 1, 2, 3, 4, 5});

        // Six symbol columns followed by the prize label column
        float[] colX = new float[]{73.0f * GameSettings.speed, 133.0f * GameSettings.speed,
                193.0f * GameSettings.speed, 253.0f * GameSettings.speed, 313.0f * GameSettings.speed,
                373.0f * GameSettings.speed, 435.0f * GameSettings.speed};
        float[] rowY = new float[]{384.0f * GameSettings.speed, 440.0f * GameSettings.speed,
                498.0f * GameSettings.speed, 555.0f * GameSettings.speed, 612.0f * GameSettings.speed,
                668.0f * GameSettings.speed};
        float[] labelRowY = new float[]{410.0f * GameSettings.speed, 465.0f * GameSettings.speed,
                523.0f * GameSettings.speed, 580.0f * GameSettings.speed, 637.0f * GameSettings.speed,
                693.0f * GameSettings.speed};

        int tripleIndex = 0, iconIndex = 0;

        for (int r = 0; r < rows; r++) {
            boolean highlight = r < cap;
            int demon = datumBank[r];
            int multiplier = 1;

            // The else-if chain falls through when a one-in-four draw fails. For example, 1000
            // becomes x10 (label 100) one time in four. Otherwise it may become x5 (label 200) and
            // then x2 (label 500), each with its own one-in-four chance.
            if (highlight) {
                if (demon % 1000 == 0 && UserDataStore.random.nextInt(4) == 0) multiplier = 10;
                else if (demon % 5 == 0 && UserDataStore.random.nextInt(4) == 0) {
                    int dt = demon / 5;
                    // Each listed value is also a multiple of 100, so only dt % 100 == 0 decides
                    // this test, and the same holds for the x2 test.
                    if (dt == 100 || dt == 200 || dt == 300 || dt == 500 || dt == 1000 || dt == 2000 || dt == 2500 || dt % 100 == 0) multiplier = 5;
                } else if (demon % 2 == 0 && UserDataStore.random.nextInt(4) == 0) {
                    int dt = demon / 2;
                    if (dt == 100 || dt == 200 || dt == 300 || dt == 500 || dt == 1000 || dt == 2000 || dt == 2500 || dt % 100 == 0) multiplier = 2;
                }
                // The label shows the divided prize, and the multiplier symbol placed in the row
                // multiplies it back.
                demon /= multiplier;
                // One random column of this row will show the multiplier symbol instead of a coin.
                tripleIndex = UserDataStore.random.nextInt(6);
            }

            // The prize label goes in the seventh x position, at the label y of the row's shuffled
            // screen position, sized by scaleFor from the shown amount.
            CardBase.layout.elements.add(new CardElement(
                    highlight, 1,
                    new float[]{colX[6]}, new float[]{labelRowY[rowOrder[r]]},
                    new String[]{String.format(FormatStrings.prizeFormat, demon)},
                    degZero, new float[]{CardBase.scaleFor(CardBase.sizeTable, demon)},
                    new int[]{Color.BLACK}));

            for (int c = 0; c < cols; c++) {
                if (multiplier > 1 && c == tripleIndex) {
                    // Icon indexes 5, 6 and 7 are the x2, x5 and x10 symbols in symbolIcons.
                    iconIndex = multiplier == 2 ? 5 : multiplier == 5 ? 6 : multiplier == 10 ? 7 : iconIndex;
                } else {
                    int datum = table[r][c];
                    // A grid value other than 1, 5, 10, 25 or 50 keeps the previous iconIndex, so
                    // the cell repeats the last drawn symbol.
                    iconIndex = datum == 1 ? 0 : datum == 5 ? 1 : datum == 10 ? 2 : datum == 25 ? 3 : datum == 50 ? 4 : iconIndex;
                }
                // The first argument is true only for multiplier symbols.
                CardBase.layout.elements.add(new CardElement(
                        iconIndex >= 5, 1,
                        new float[]{colX[c]}, new float[]{rowY[rowOrder[r]]},
                        new int[]{symbolIcons[iconIndex]}, new float[]{0.0f}, new int[]{0}));
            }
        }

        // Prints the draw value, or for fixed types the cumulative weight, below the grid.
        CardBase.layout.elements.add(new CardElement(
                false, 1,
                new float[]{450.0f * GameSettings.speed}, new float[]{772.0f * GameSettings.speed},
                new String[]{String.format(FormatStrings.totalFormat, pickValue)},
                degPi, new float[]{0.8f}, new int[]{Color.BLACK}));

        CardBase.layout.setWinning(eligible);
        // currentPrize is the full tier prize before any multiplier division, and it is 0 for a
        // losing draw.
        CardBase.layout.setPrize(CardBase.currentPrize);
        return CardBase.layout;
    }

    @Override
    public CardLayout createLayout(Context context, int rollMode, int type) {
        return generateCard(context, rollMode, type);
    }

    @Override
    public int getScratchSize() {
        return 25;
    }

    @Override
    public int getPrice() {
        return 500;
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_loose_change_final;
    }

    @Override
    public int getMaskRes() {
        return R.drawable.card_loose_change_ori;
    }

    @Override
    public float getRowCount() {
        return 2.0f;
    }

    @Override
    public float getColumnCount() {
        return 3.2f;
    }

    @Override
    public int getPrizeTable() {
        return 532;
    }

    @Override
    public int getPrize() {
        // Returns the prize of whichever card generateCard built last, since the value lives in a
        // shared static field.
        return CardBase.currentPrize;
    }
}
