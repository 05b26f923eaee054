/*
 * Builds a randomized scratch-card layout. It picks a prize from a weighted odds table chosen by
 * version, splits that prize across five card sections, and appends the card's text and image
 * elements at shuffled positions. buildLayout writes shared static state on CardBase (columns,
 * prizeValues, prizeCount, winAmount, layout) and reads CardBase.pool and CardBase.order, so its
 * steps depend on running top to bottom in this order. createLayout delegates to buildLayout, and
 * getPrize reports the winAmount left by the latest build.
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

public class Card_Mothers_Day extends CardBase {
    /**
     * Each row is {count, value, weight}: the prize is count × value and weight is its share of a
     * roll in [0, 100000). The weights here total exactly 100000; for example, a roll of 40000
     * passes the cumulative sums 33179 and 38179 and lands on row 2, {1, 200}, prize 200.
     */
    public static final int[][] ODDS_BASE = {{1, 100, 33179}, {2, 100, 5000}, {1, 200, 5000}, {3, 100, 5000}, {1, 300, 5000},
            {5, 100, 6000}, {1, 500, 6000}, {6, 100, 3000}, {3, 200, 4000}, {1, 600, 3000}, {8, 100, 3000}, {1, 800, 3000},
            {10, 100, 2000}, {2, 500, 2000}, {1, 1000, 2000}, {3, 500, 3000}, {1, 1500, 3000}, {2, 1000, 3000},
            {1, 2000, 3000}, {5, 1000, 250}, {1, 5000, 250}, {7, 1000, 100}, {1, 7000, 100}, {10, 1000, 25}, {5, 2000, 25},
            {2, 5000, 25}, {1, 10000, 25}, {5, 10000, 5}, {1, 50000, 15}, {1, 3000000, 1}};
    /**
     * Table for versions 7771 and 7773; its weights also total 100000, and its smallest prize is
     * 1000.
     */
    public static final int[][] ODDS_GOLD = {{10, 100, 7470}, {2, 500, 7000}, {1, 1000, 7000}, {3, 500, 10000},
            {1, 1500, 10000}, {2, 1000, 10000}, {1, 2000, 10000}, {5, 1000, 10000}, {1, 5000, 10000},
            {7, 1000, 5000}, {1, 7000, 5000}, {10, 1000, 1500}, {5, 2000, 1500}, {2, 5000, 1500}, {1, 10000, 1500},
            {5, 10000, 1000}, {1, 50000, 1500}, {1, 3000000, 30}};
    /**
     * Table for versions 7772 and 7774; its weights total 100000, and every prize is at least
     * 5000.
     */
    public static final int[][] ODDS_SILVER = {{5, 1000, 15000}, {1, 5000, 15000}, {7, 1000, 18700}, {1, 7000, 20000},
            {10, 1000, 5000}, {5, 2000, 5000}, {2, 5000, 5000}, {1, 10000, 5000}, {5, 10000, 5000}, {1, 50000, 5000},
            {1, 3000000, 1300}};
    /**
     * Bonus image resources, indexed by the values resolveBonus writes into bonusImages; the
     * candidate list 0..8 passed to it matches these nine entries.
     */
    private static int[] SYMBOL_IDS = {R.drawable.symbol_common_10, R.drawable.symbol_common_18, R.drawable.symbol_common_22,
            R.drawable.symbol_common_23, R.drawable.symbol_common_36, R.drawable.symbol_common_44,
            R.drawable.symbol_common_45, R.drawable.symbol_common_47, R.drawable.symbol_common_49};


    /**
     * Rolls the prize, distributes it over the card's five sections and returns the populated
     * CardLayout, which is also kept in CardBase.layout.
     */
    public static CardLayout buildLayout(Context context, int cardId, int version) {
        // Versions not listed below, including the forced ones 7775 to 7777, keep the base table.
        int[][] odds = Card_Mothers_Day.ODDS_BASE;
        switch (version) {
            case 7771:
            case 7773:
                odds = Card_Mothers_Day.ODDS_GOLD;
                break;
            case 7772:
            case 7774:
                odds = Card_Mothers_Day.ODDS_SILVER;
                break;
        }
        // These statics are shared by every card that extends CardBase, so each build resets them;
        // columns also sizes symbolCounts and the slot split below, and prizeCount becomes 17.
        CardBase.columns = 5;
        CardBase.prizeValues = new int[]{100, 200, 300, 300, 500, 600, 800, 1000, 1500, 2000, 3000, 3000, 5000, 10000, 50000, 3000000,
                3000000};
        CardBase.prizeCount = CardBase.prizeValues.length;
        // symbolCounts[k] is how many elements of section k get their leading flag set, because
        // each loop below passes i < symbolCounts[k]; index 2, for the single center element, is
        // only ever 0 or 1.
        int[] symbolCounts = new int[CardBase.columns];
        int[] symbolAmounts = new int[2];
        int[] columnAmounts1 = new int[8];
        int[] columnAmounts2 = new int[8];
        int[] rowCounts1 = new int[4];
        int[] rowCounts2 = new int[3];
        int[] bonusImages = new int[8];
        boolean forcedWin = false;
        // Versions 7775, 7776 and 7777 skip the random roll and search for a fixed prize instead.
        switch (version) {
            case 7775:
            case 7776:
            case 7777:
                forcedWin = true;
                break;
        }
        int winIndex = 0;
        int winRoll = 0;
        boolean win = false;
        if (!forcedWin) {
            while (true) {
                // Each pass restarts the cumulative sum, winAmount and win, so a rejected roll
                // leaves nothing behind.
                winRoll = UserDataStore.random.nextInt(100000);
                int odd = 0;
                CardBase.winAmount = 0;
                win = false;
                // Finds the first row whose cumulative weight exceeds the roll; since each table's
                // weights add up to 100000, some row always matches.
                for (int i = 0; i < odds.length; i++) {
                    odd += odds[i][2];
                    if (winRoll < odd) {
                        winIndex = i;
                        CardBase.winAmount = odds[i][0] * odds[i][1];
                        win = true;
                        break;
                    }
                }
                // these variants roll again until the prize reaches their minimum
                if (version == 7773 && CardBase.winAmount < 10000)
                    continue;
                // For the silver table, only the rows worth 50000, 50000 and 3000000 pass, with
                // weights 5000 + 5000 + 1300, so about 11.3% of rolls end the loop.
                if (version == 7774 && CardBase.winAmount < 50000)
                    continue;
                break;
            }
        } else {
            // winRoll is summed up to and including the matching row, so it ends as that row's
            // cumulative weight rather than a random draw.
            int winTest = 0;
            CardBase.winAmount = 0;
            switch (version) {
                case 7775:
                    winTest = 3000000;
                    break;
                case 7776:
                    winTest = 50000;
                    break;
                case 7777:
                    winTest = 10000;
                    break;
            }
            // Takes the first row whose prize equals winTest. With ODDS_BASE, 7777 stops at row
            // 23, {10, 1000}, with winRoll 99904; 7776 stops at row 27, {5, 10000}; 7775 stops at
            // the last row.
            for (int i = 0; i < odds.length; i++) {
                winRoll += odds[i][2];
                winIndex = i;
                CardBase.winAmount = odds[i][0] * odds[i][1];
                if (winTest == CardBase.winAmount) {
                    win = true;
                    break;
                }
            }
            // no matching entry still counts as a win, past the end of the table
            if (!win) {
                win = true;
                winRoll = 0;
                winIndex = odds.length;
            }
        }
        // Amounts shown on the center element and on the standalone bonus text.
        int centerAmount;
        int bonusAmount;
        if (win) {
            int[] target;
            int[] pool;
            ArrayList<int[]> array = new ArrayList<>();
            // Repeats until collect has added at least one candidate for the row's count, then one
            // candidate is chosen at random.
            do {
                int picked = CardBase.pick(odds[winIndex][0], CardBase.columns);
                pool = CardBase.pool;
                CardBase.collect(odds[winIndex][0], picked, array, pool);
            } while (array.size() == 0);
            target = array.get(UserDataStore.random.nextInt(array.size()));
            // slot holds one multiplier per section; each section's amount is its slot value times
            // the row's unit value, odds[winIndex][1].
            int[] slot = new int[CardBase.columns];
            CardBase.fill(slot, target, true);
            CardBase.shuffle(slot, CardBase.order);
            // Section 0 fills symbolAmounts and both column amount arrays, drawing from the
            // candidate list 1..30 and the pool taken in the collect loop.
            symbolCounts[0] = CardBase.resolveSymbol(slot[0], odds[winIndex][1], new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
                    11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30}, symbolAmounts, columnAmounts1,
                    columnAmounts2, pool);
            symbolCounts[1] = CardBase.resolveCount(slot[1] * odds[winIndex][1], rowCounts1);
            // The center shows slot[2] × unit value and is flagged only when slot[2] is positive;
            // otherwise it shows 0.
            if (slot[2] > 0) {
                symbolCounts[2] = 1;
                centerAmount = slot[2] * odds[winIndex][1];
            } else
                centerAmount = 0;
            symbolCounts[3] = CardBase.resolveTotal(slot[3] * odds[winIndex][1], rowCounts2);
            // A positive bonus slot gives the bonus text its real share and passes true to
            // resolveBonus; otherwise the text gets a value from pickBonusAmount and false is
            // passed.
            if (slot[4] > 0) {
                symbolCounts[4] = CardBase.resolveBonus(bonusImages, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8}, true);
                bonusAmount = slot[4] * odds[winIndex][1];
            } else {
                bonusAmount = CardBase.pickBonusAmount();
                symbolCounts[4] = CardBase.resolveBonus(bonusImages, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8}, false);
            }
        } else {
            // The resolvers still run with zero amounts to fill the arrays the card displays, then
            // the counts are cleared so no element in these sections is flagged.
            symbolCounts[0] = CardBase.resolveSymbol(0, 0, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15,
                    16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30}, symbolAmounts, columnAmounts1,
                    columnAmounts2, CardBase.pool);
            symbolCounts[1] = CardBase.resolveCount(0, rowCounts1);
            symbolCounts[2] = 0;
            symbolCounts[3] = CardBase.resolveTotal(0, rowCounts2);
            bonusAmount = CardBase.pickBonusAmount();
            symbolCounts[4] = CardBase.resolveBonus(bonusImages, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8}, false);
            symbolCounts[0] = 0;
            symbolCounts[1] = 0;
            symbolCounts[3] = 0;
            symbolCounts[4] = 0;
            centerAmount = 0;
        }
        // Elements are appended in a fixed order, 28 in total: 8 symbol entries, 2 symbol amount
        // texts, 4 first-row texts, the center, 3 second-row texts, 8 bonus images, the bonus text
        // and the serial code.
        CardBase.layout = new CardLayout();
        // Every size and position is multiplied by GameSettings.speed, so all geometry scales with
        // that factor.
        float[] fontSize = {15.0f * GameSettings.speed};
        float[] fontSizeSilver = {18.0f * GameSettings.speed};
        float[] distance = {16.0f * GameSettings.speed};
        // The shuffled index order lets element i keep its data, such as columnAmounts1[i], while
        // taking a random one of the eight geometry slots.
        int[] order = CardBase.shuffled(new int[]{0, 1, 2, 3, 4, 5, 6, 7});
        float[] sizes = {136.0f * GameSettings.speed, 109.0f * GameSettings.speed, 91.0f * GameSettings.speed, 162.0f * GameSettings.speed, 140.0f * GameSettings.speed, 95.0f * GameSettings.speed, 130.0f * GameSettings.speed, 170.0f * GameSettings.speed};
        float[] xPositions = {72.0f * GameSettings.speed, 92.0f * GameSettings.speed, 124.0f * GameSettings.speed,
                107.0f * GameSettings.speed, 128.0f * GameSettings.speed, 178.0f * GameSettings.speed, 164.0f * GameSettings.speed, 155.0f * GameSettings.speed};
        float[] yPositions = {83.0f * GameSettings.speed, 103.0f * GameSettings.speed, 135.0f * GameSettings.speed,
                118.0f * GameSettings.speed, 139.0f * GameSettings.speed, 189.0f * GameSettings.speed, 175.0f * GameSettings.speed, 166.0f * GameSettings.speed};
        // Each symbol entry carries two texts: the prize from columnAmounts1 and the amount from
        // columnAmounts2, with the second scaled by scaleFor against scaleLevels.
        for (int i = 0; i < order.length; i++) {
            CardBase.layout.elements.add(new CardElement(i < symbolCounts[0], 2,
                    new float[]{sizes[order[i]], sizes[order[i]]},
                    new float[]{xPositions[order[i]], yPositions[order[i]]},
                    new String[]{String.format(FormatStrings.FORMAT_PRIZE, columnAmounts1[i]),
                            String.format(FormatStrings.FORMAT_AMOUNT, columnAmounts2[i])}, new float[]{fontSizeSilver[0], distance[0]},
                    new float[]{1.15f, CardBase.scaleFor(CardBase.scaleLevels, columnAmounts2[i])}, new int[]{Color.BLACK, Color.BLACK}));
        }

        // The two symbolAmounts texts sit at fixed positions and are never flagged.
        CardBase.layout.elements.add(new CardElement(false, 1,
                new float[]{56.0f * GameSettings.speed}, new float[]{158.0f * GameSettings.speed},
                new String[]{String.format(FormatStrings.FORMAT_PRIZE, symbolAmounts[0])}, fontSizeSilver,
                new float[]{1.15f}, new int[]{Color.BLACK}));

        CardBase.layout.elements.add(new CardElement(false, 1,
                new float[]{56.0f * GameSettings.speed}, new float[]{182.0f * GameSettings.speed},
                new String[]{String.format(FormatStrings.FORMAT_PRIZE, symbolAmounts[1])}, fontSizeSilver,
                new float[]{1.15f}, new int[]{Color.BLACK}));


        // The same shuffle scheme places the four first-row texts, one per rowCounts1 entry.
        order = CardBase.shuffled(new int[]{0, 1, 2, 3});
        sizes = new float[]{277.0f * GameSettings.speed, 245.0f * GameSettings.speed, 270.0f * GameSettings.speed, 235.0f * GameSettings.speed};
        float[] heights = {49.0f * GameSettings.speed, 61.0f * GameSettings.speed, 73.0f * GameSettings.speed, 82.0f * GameSettings.speed};
        for (int i = 0; i < order.length; i++) {
            CardBase.layout.elements.add(new CardElement(i < symbolCounts[1], 1,
                    new float[]{sizes[order[i]]},
                    new float[]{heights[order[i]]},
                    new String[]{String.format(FormatStrings.FORMAT_AMOUNT, rowCounts1[i])}, distance,
                    new float[]{CardBase.scaleFor(CardBase.scaleLevels, rowCounts1[i])}, new int[]{Color.BLACK}));
        }

        // The center element is the only one whose flag comes from an equality test rather than a
        // count.
        CardBase.layout.elements.add(new CardElement(symbolCounts[2] == 1, 1,
                new float[]{239.0f * GameSettings.speed}, new float[]{175.0f * GameSettings.speed},
                new String[]{String.format(FormatStrings.FORMAT_AMOUNT, centerAmount)}, distance,
                new float[]{CardBase.scaleFor(CardBase.scaleLevels, centerAmount)}, new int[]{Color.BLACK}));

        // Three second-row texts, one per rowCounts2 entry, placed by a fresh shuffle.
        order = CardBase.shuffled(new int[]{0, 1, 2});
        sizes = new float[]{352.0f * GameSettings.speed, 375.0f * GameSettings.speed, 360.0f * GameSettings.speed};
        heights = new float[]{32.0f * GameSettings.speed, 44.0f * GameSettings.speed, 60.0f * GameSettings.speed};
        for (int i = 0; i < order.length; i++) {
            CardBase.layout.elements.add(new CardElement(i < symbolCounts[3], 1,
                    new float[]{sizes[order[i]]},
                    new float[]{heights[order[i]]},
                    new String[]{String.format(FormatStrings.FORMAT_AMOUNT, rowCounts2[i])}, distance,
                    new float[]{CardBase.scaleFor(CardBase.scaleLevels, rowCounts2[i])}, new int[]{Color.BLACK}));
        }

        order = CardBase.shuffled(new int[]{0, 1, 2, 3, 4, 5, 6, 7});
        sizes = new float[]{308.0f * GameSettings.speed, 332.0f * GameSettings.speed, 356.0f * GameSettings.speed,
                382.0f * GameSettings.speed, 382.0f * GameSettings.speed, 323.0f * GameSettings.speed, 347.0f * GameSettings.speed, 372.0f * GameSettings.speed};
        float[] bonusHeights = {117.0f * GameSettings.speed, 120.0f * GameSettings.speed, 117.0f * GameSettings.speed,
                112.0f * GameSettings.speed, 135.0f * GameSettings.speed, 145.0f * GameSettings.speed, 143.0f * GameSettings.speed, 160.0f * GameSettings.speed};
        for (int i = 0; i < order.length; i++) {
            // Bonus images use resource IDs instead of text, and each index from bonusImages maps
            // into SYMBOL_IDS.
            CardBase.layout.elements.add(new CardElement(i < symbolCounts[4], 1,
                    new float[]{sizes[order[i]]},
                    new float[]{bonusHeights[order[i]]},
                    new int[]{SYMBOL_IDS[bonusImages[i]]}, new float[]{0}, new int[]{0}));
        }

        // The bonus amount text is always shown unflagged, whether it holds the real share or a
        // value from pickBonusAmount.
        CardBase.layout.elements.add(new CardElement(false, 1,
                new float[]{332.0f * GameSettings.speed}, new float[]{100.0f * GameSettings.speed},
                new String[]{String.format(FormatStrings.FORMAT_AMOUNT, bonusAmount)}, distance,
                new float[]{CardBase.scaleFor(CardBase.scaleLevels, bonusAmount)}, new int[]{Color.BLACK}));

        // Serial text: a random six-digit number from 100000 to 999999, a dash, then winRoll
        // formatted with FORMAT_CODE. The code therefore carries the roll, or in forced mode the
        // cumulative weight.
        CardBase.layout.elements.add(new CardElement(false, 1,
                new float[]{350.0f * GameSettings.speed}, new float[]{207.0f * GameSettings.speed},
                new String[]{(UserDataStore.random.nextInt(900000) + 100000) + "-" + String.format(FormatStrings.FORMAT_CODE, winRoll)}, fontSize,
                new float[]{1.0f}, new int[]{Color.BLACK}));

        // Records the outcome on the layout; winAmount also stays on CardBase for getPrize.
        CardBase.layout.setWon(win);
        CardBase.layout.setWinAmount(CardBase.winAmount);

        return CardBase.layout;
    }


    @Override
    public int getCoverRes() { return R.drawable.card_mothers_day_final; }

    @Override
    public int getMaskRes() { return R.drawable.card_mothers_day_ori; }

    /**
     * Returns the shared static, so it reflects whichever card was built last, not necessarily
     * this instance.
     */
    @Override
    public int getPrize() { return CardBase.winAmount; }

    @Override
    public float getRowCount() { return 2.0f; }

    @Override
    public float getColumnCount() { return 1.2f; }

    @Override
    public int getPrice() { return 500; }

    @Override
    public int getScratchSize() { return 12; }

    @Override
    public int getPrizeTable() { return 433; }

    /**
     * Delegates to the static builder, so callers holding an instance get the same layout and the
     * same static state.
     */
    @Override
    public CardLayout createLayout(Context context, int cardId, int version) {
        return buildLayout(context, cardId, version);
    }
}
