/*
 * Builds one randomized 25-cell scratch card and works out its payout. buildCard picks a weighted
 * prize table by card id and draws one row from it. Some card ids and odds redraw, and others
 * force a fixed amount. Part of a win in units of 1000 may be moved into a bonus area, and
 * CardBase helpers spread the rest over the winning cells. The per-cell arrays then become
 * CardElement entries at shuffled grid positions, along with an eight-value board row, four bonus
 * spots and a serial line. buildCard writes static CardBase fields, so getPrize reports the most
 * recent build.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;
import java.util.Random;

import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import app.tables.GameSettings;

public class Card_Ultimate_Wealth extends CardBase
{
    // Each row: {count, unit value, weight out of 1000000}
    public static final int[][] PRIMARY_PRIZE_TABLE = {{20, 100, 57000}, {2, 1000, 50000}, {1, 2000, 50000},
            {25, 100, 50000}, {1, 2500, 50000}, {50, 100, 15000},
            {5, 1000, 15000}, {1, 5000, 10000}, {10, 1000, 10000},
            {1, 10000, 15000}, {20, 1000, 5000}, {2, 10000, 5000},
            {1, 20000, 5000}, {50, 1000, 2500}, {5, 10000, 2500},
            {1, 50000, 3000}, {10, 10000, 500}, {1, 100000, 1000},
            {25, 10000, 200}, {1, 250000, 200}, {10, 100000, 40}, {1, 1000000, 40},
            {20, 100000, 10}, {2, 1000000, 10}, {1, 2000000, 10}, {50, 100000, 2},
            {5, 1000000, 3}, {1, 5000000, 5}, {1, 500000000, 1}};
    /**
     * Prize table used for card ids 7771 and 7773. It has the same count and unit rows as the
     * primary table, with different weights.
     */
    public static final int[][] SECONDARY_PRIZE_TABLE = {{20, 100, 100000}, {2, 1000, 100000}, {1, 2000, 110000},
            {25, 100, 100000}, {1, 2500, 206000}, {50, 100, 30000},
            {5, 1000, 50000}, {1, 5000, 120000}, {10, 1000, 50000},
            {1, 10000, 50000}, {20, 1000, 10000}, {2, 10000, 20000},
            {1, 20000, 20029}, {50, 1000, 10000}, {5, 10000, 10000},
            {1, 50000, 10000}, {10, 10000, 1000}, {1, 100000, 2000},
            {25, 10000, 200}, {1, 250000, 600}, {10, 100000, 30}, {1, 1000000, 70},
            {20, 100000, 10}, {2, 1000000, 10}, {1, 2000000, 30}, {50, 100000, 5},
            {5, 1000000, 5}, {1, 5000000, 10}, {1, 500000000, 1}};
    /**
     * Prize table used for card ids 7772 and 7774. It has the same rows again, with weights that
     * favour the middle and upper amounts.
     */
    public static final int[][] TERTIARY_PRIZE_TABLE = {{20, 100, 2490}, {2, 1000, 3000}, {1, 2000, 3000},
            {25, 100, 50000}, {1, 2500, 50000}, {50, 100, 50000},
            {5, 1000, 50000}, {1, 5000, 100000}, {10, 1000, 100000},
            {1, 10000, 100000}, {20, 1000, 50000}, {2, 10000, 50000},
            {1, 20000, 100000}, {50, 1000, 50000}, {5, 10000, 50000},
            {1, 50000, 50000}, {10, 10000, 50000}, {1, 100000, 50000},
            {25, 10000, 15000}, {1, 250000, 15000}, {10, 100000, 5000}, {1, 1000000, 5000},
            {20, 100000, 300}, {2, 1000000, 300}, {1, 2000000, 400}, {50, 100000, 100},
            {5, 1000000, 200}, {1, 5000000, 200}, {1, 500000000, 10}};
    /**
     * Counts accepted as the leftover when a win is split with the bonus area. The array is also
     * handed to the CardBase combination and reveal helpers.
     */
    public static final int[] VALID_DENOMINATIONS = {1, 2, 5, 10, 20, 25, 50, 100};
    /**
     * Decorative images drawn at bonus spots that carry no bonus value. One is picked at random
     * for each such spot.
     */
    private static int[] SYMBOL_DRAWABLES = {
            R.drawable.symbol_common_6, R.drawable.symbol_common_7,
            R.drawable.symbol_common_21, R.drawable.symbol_common_39,
            R.drawable.symbol_common_45, R.drawable.symbol_common_47,
            R.drawable.symbol_common_52};
    /**
     * Indices 0 to 2 line up with the local multipliers array {5, 10, 20}. Index 3 marks the first
     * cell when all 25 cells share the prize evenly.
     */
    private static int[] MULTIPLIER_DRAWABLES = {
            R.drawable.symbol_5x, R.drawable.symbol_10x,
            R.drawable.symbol_20x, R.drawable.symbol_common_37};

    /**
     * Returns a new layout and, as a side effect, sets static CardBase fields that getPrize and
     * other CardBase code read. The context parameter is not used here. Odds only change the draw
     * when cardId is 7770.
     */
    public static CardLayout buildCard(Context context, int odds, int cardId)
    {
        // Card ids other than 7771 to 7774, including the fixed-prize ids 7775 to 7777, use the
        // primary table.
        int[][] prizeTable = PRIMARY_PRIZE_TABLE;
        switch (cardId)
        {
            case 7771:
            case 7773:
                prizeTable = SECONDARY_PRIZE_TABLE;
                break;
            case 7772:
            case 7774:
                prizeTable = TERTIARY_PRIZE_TABLE;
                break;
            default:
                break;
        }
        // With columnCount at 2, slotCount below becomes 1, so the combination helpers work with a
        // single slot.
        CardBase.columnCount = 2;
        CardBase.prizeValues = new int[]{100, 100, 200, 200, 500, 500,
                1000, 1000, 2000, 2000, 2000, 2500,
                500, 5000, 5000, 10000, 10000, 10000, 20000,
                20000, 20000, 25000, 50000, 50000, 50000,
                100000, 200000, 250000, 500000, 1000000, 2000000,
                2500000, 5000000, 10000000, 500000000};
        // prizeValues lists 35 amounts, so prizeCount becomes 35.
        CardBase.prizeCount = CardBase.prizeValues.length;

        // Index 0 is set to 1 once a bonus split succeeds. Index 1 holds how many leading cells,
        // by index, count as winners, and 25 means the even-split layout.
        int[] scratchMeta = new int[2];
        int[] bonusValues = {5, 10, 25, 50};
        // Eight values are shown in the board row above the grid.
        int[] columnTotals = new int[8];
        // Plain numbers shown in cells that have no multiplier symbol.
        int[] prizeValues = new int[25];
        int[] multiplierTypes = new int[25];
        int[] multipliers = {5, 10, 20};
        // Amount under each cell. Only the first scratchMeta[1] of them are flagged as winning
        // when elements are built.
        int[] prizeToReveal = new int[25];
        // Card ids 7775-7777 always produce a fixed top prize
        boolean isPrize;
        switch (cardId)
        {
            case 7775:
            case 7776:
            case 7777:
                isPrize = true;
                break;
            default:
                isPrize = false;
                break;
        }
        int bonusIndex;
        boolean isWinning;
        int randomValue;
        // Normal path: a weighted draw over the chosen table, repeated while the loop condition
        // asks for a redraw.
        if (!isPrize)
        {
            int attemptCount = 0;
            do
            {
                attemptCount++;
                // Trace of one draw: randomValue 80000 passes row 0 (running sum 57000) and stops
                // at row 1 (sum 107000), paying 2 * 1000 = 2000. A draw at or above the total of
                // all weights matches no row, so the card loses with prizeAmount 0 and bonusIndex
                // equal to the table length.
                randomValue = UserDataStore.random.nextInt(1000000);
                // The prize and the win flag are reset on every attempt, so a rejected draw leaves
                // nothing behind.
                CardBase.prizeAmount = 0;
                isWinning = false;
                int sum = 0;
                for (bonusIndex = 0; bonusIndex < prizeTable.length; ++bonusIndex)
                {
                    sum += prizeTable[bonusIndex][2];
                    if (randomValue < sum)
                    {
                        CardBase.prizeAmount = prizeTable[bonusIndex][0] * prizeTable[bonusIndex][1];
                        isWinning = true;
                        break;
                    }
                }
            }
            // For 7770, odds 1 redraws until the card wins, odds 2 redraws until it loses, and
            // odds 0 keeps the first draw. Ids 7773 and 7774 redraw until the prize is at least
            // 10000 or 100000. Any other id keeps its first draw.
            while (cardId == 7770 && (odds != 0 && (odds == 1 && !isWinning || odds == 2 && isWinning)
                    || !isWinning && attemptCount < 1 && odds == 3)
                    || cardId == 7773 && CardBase.prizeAmount < 10000
                    || cardId == 7774 && CardBase.prizeAmount < 100000);
        }
        else
        {
            // Fixed-prize path: walk the primary table to the first row whose count times unit
            // equals the target amount.
            CardBase.prizeAmount = 0;
            int targetAmount;
            switch (cardId)
            {
                case 7775:
                    targetAmount = 500000000;
                    break;
                case 7776:
                    targetAmount = 5000000;
                    break;
                case 7777:
                    targetAmount = 2000000;
                    break;
                default:
                    targetAmount = 0;
                    break;
            }
            randomValue = 0;
            isWinning = true;
            for (bonusIndex = 0; bonusIndex < prizeTable.length; ++bonusIndex)
            {
                randomValue += prizeTable[bonusIndex][2];
                // The first match wins, so rows before the single-unit row can be chosen. For 7777
                // (2000000) the walk stops at {20, 100000}, ahead of {2, 1000000} and {1,
                // 2000000}. For 7776 (5000000) it stops at {50, 100000}. randomValue ends as the
                // running weight sum through that row and later appears in the serial line.
                if (targetAmount == (CardBase.prizeAmount = prizeTable[bonusIndex][0] * prizeTable[bonusIndex][1]))
                {
                    break;
                }
            }
            // When no row matched, the serial suffix is reset to 0.
            if (bonusIndex >= prizeTable.length)
            {
                randomValue = 0;
            }
        }
        int bonusValue;
        if (isWinning)
        {
            // Number of slots handed to the combination helpers, one less than columnCount.
            int slotCount = CardBase.columnCount - 1;
            int fundAmount = prizeTable[bonusIndex][0];
            // Only rows in units of 1000 try to move part of their count into the bonus area.
            if (prizeTable[bonusIndex][1] == 1000)
            {
                bonusValue = 0;
                // Try to move part of the count into the bonus area
                for (int attempt = 6; attempt > 0; --attempt)
                {
                    // Up to six random picks from {5, 10, 25, 50}. A pick is accepted when the
                    // leftover count is 0 or one of the valid counts. For {20, 1000}, picking 10
                    // leaves 10, so fundAmount becomes 10 and bonusValue 10000. Picking 25 gives
                    // -5 and is skipped. For {5, 1000}, picking 5 leaves 0, and the whole prize
                    // moves to the bonus.
                    int bonusPick = bonusValues[UserDataStore.random.nextInt(4)];
                    int remainder = prizeTable[bonusIndex][0] - bonusPick;
                    if (remainder >= 0)
                    {
                        for (int prizeVal : VALID_DENOMINATIONS)
                        {
                            if (remainder == prizeVal || remainder == 0)
                            {
                                scratchMeta[0] = 1;
                                fundAmount = remainder;
                                bonusValue = bonusPick * 1000;
                                break;
                            }
                        }
                        if (scratchMeta[0] > 0)
                        {
                            break;
                        }
                    }
                }
            }
            else
            {
                bonusValue = 0;
            }
            // If no split was accepted, the full count goes back to the grid and bonusValue stays
            // 0.
            if (scratchMeta[0] == 0)
            {
                fundAmount = prizeTable[bonusIndex][0];
            }
            // A fundAmount of 0 means the bonus took the whole prize, so the else branch asks for
            // a reveal with no amount.
            if (fundAmount > 0)
            {
                // Counts divisible by 25 take the even layout one time in five. All 25 cells show
                // unit * fundAmount / 25, e.g. {50, 100} gives 200 per cell, which adds back up to
                // 5000.
                if (fundAmount % 25 == 0 && UserDataStore.random.nextInt(5) == 0)
                {
                    scratchMeta[1] = 25;
                    // The clone keeps the shuffle away from the shared CardBase.limits array. The
                    // first eight shuffled entries become the board values.
                    int[] shuffledOrder = CardBase.shuffle(CardBase.limits.clone());
                    for (int i = 0; i < 8; ++i)
                    {
                        columnTotals[i] = shuffledOrder[i];
                    }
                    for (int i = 0; i < 25; ++i)
                    {
                        // Plain cell numbers in this layout are random values from 1 to 30.
                        prizeValues[i] = UserDataStore.random.nextInt(30) + 1;
                        prizeToReveal[i] = prizeTable[bonusIndex][1] * fundAmount / 25;
                    }
                }
                else
                {
                    ArrayList<int[]> slotSets = new ArrayList<>();
                    int[] denominations;
                    // Combinations are gathered again until at least one is found for fundAmount
                    // over the slot count.
                    do
                    {
                        int bestSplit = CardBase.pickCombination(fundAmount, slotCount);
                        denominations = VALID_DENOMINATIONS;
                        CardBase.collectCombinations(fundAmount, bestSplit, slotSets, denominations);
                    }
                    while (slotSets.size() == 0);
                    // One gathered combination is chosen at random and passed through fillSlots
                    // and applyTable. The first slot's result is then passed to pickRevealCount
                    // with the row's unit value.
                    int[] selectedSlots = slotSets.get(UserDataStore.random.nextInt(slotSets.size()));
                    int[] slotAssignments = new int[slotCount];
                    CardBase.fillSlots(slotAssignments, selectedSlots, true);
                    CardBase.applyTable(slotAssignments, CardBase.valueTable);
                    // The returned count is the number of leading cells, by index, that count as
                    // winners below.
                    scratchMeta[1] = CardBase.pickRevealCount(
                            slotAssignments[0], prizeTable[bonusIndex][1], CardBase.limits, columnTotals, prizeValues, prizeToReveal, denominations);
                }
            }
            else
            {
                // Case where the bonus took the whole prize: the reveal is built with a zero
                // amount and unit.
                scratchMeta[1] = CardBase.pickRevealCount(
                        0, 0, CardBase.limits, columnTotals, prizeValues, prizeToReveal, VALID_DENOMINATIONS);
            }
        }
        else
        {
            // Losing path: the call's return value is discarded, because scratchMeta is zeroed
            // right after, so no cell is flagged as winning and no bonus is shown.
            scratchMeta[1] = CardBase.pickRevealCount(
                    0, 0, CardBase.limits, columnTotals, prizeValues, prizeToReveal, VALID_DENOMINATIONS);
            scratchMeta[0] = 0;
            scratchMeta[1] = 0;
            bonusValue = 0;
        }
        // multiplierTypes holds an index into MULTIPLIER_DRAWABLES, or -1 for a plain number
        for (int i = 0; i < 25; ++i)
        {
            // In the even layout only cell 0 gets the index-3 symbol. Every other cell shows its
            // plain number.
            if (scratchMeta[1] == 25)
            {
                if (i == 0)
                {
                    multiplierTypes[i] = 3;
                }
                else
                {
                    multiplierTypes[i] = -1;
                }
            }
            else if (i < scratchMeta[1])
            {
                Random random = UserDataStore.random;
                int multiplierIndex = random.nextInt(3);
                // A winning cell shows a multiplier one time in five, and only when the divided
                // amount is still a multiple of 100. Example: 1000 with 10x shows 100 beside the
                // 10x symbol. 1000 with 20x gives 50 and stays plain. Integer division applies.
                if (prizeToReveal[i] / multipliers[multiplierIndex] % 100 == 0 && random.nextInt(5) == 0)
                {
                    prizeToReveal[i] /= multipliers[multiplierIndex];
                    multiplierTypes[i] = multiplierIndex;
                }
                else
                {
                    multiplierTypes[i] = -1;
                }
            }
            else
            {
                multiplierTypes[i] = -1;
            }
        }
        // The new layout is stored in the cardLayout field as well as returned.
        cardLayout = new CardLayout();
        // Every size and coordinate is scaled by GameSettings.speed. Each value is wrapped in a
        // one-element array because CardElement takes arrays.
        float[] labelTextSize = {GameSettings.speed * 35};
        float[] bonusTextSize = {GameSettings.speed * 40};
        float[] amountTextSize = {GameSettings.speed * 45};
        // cellOrder maps logical cell i to a random board position. Winning cells, which are the
        // leading indices, therefore land at random places on the grid.
        int[] cellOrder = CardBase.shuffle(new int[]
                {0, 1, 2, 3, 4,
                        5, 6, 7, 8, 9,
                        10, 11, 12, 13, 14,
                        15, 16, 17, 18, 19,
                        20, 21, 22, 23, 24});
        // The position tables are laid out as a 5x5 grid, row by row: five x values repeat in each
        // row, and y is the same across a row.
        float[] xLabel = {
                GameSettings.speed * 54, GameSettings.speed * 145,
                GameSettings.speed * 246, GameSettings.speed * 343,
                GameSettings.speed * 438, GameSettings.speed * 54,
                GameSettings.speed * 145, GameSettings.speed * 246,
                GameSettings.speed * 343, GameSettings.speed * 438,
                GameSettings.speed * 54, GameSettings.speed * 145,
                GameSettings.speed * 246, GameSettings.speed * 343,
                GameSettings.speed * 438, GameSettings.speed * 54,
                GameSettings.speed * 145, GameSettings.speed * 246,
                GameSettings.speed * 343, GameSettings.speed * 438,
                GameSettings.speed * 54, GameSettings.speed * 145,
                GameSettings.speed * 246, GameSettings.speed * 343,
                GameSettings.speed * 438};
        float[] xSymbol = {
                GameSettings.speed * 54, GameSettings.speed * 145,
                GameSettings.speed * 246, GameSettings.speed * 343,
                GameSettings.speed * 438, GameSettings.speed * 54,
                GameSettings.speed * 145, GameSettings.speed * 246,
                GameSettings.speed * 343, GameSettings.speed * 438,
                GameSettings.speed * 54, GameSettings.speed * 145,
                GameSettings.speed * 246, GameSettings.speed * 343,
                GameSettings.speed * 438, GameSettings.speed * 54,
                GameSettings.speed * 145, GameSettings.speed * 246,
                GameSettings.speed * 343, GameSettings.speed * 438,
                GameSettings.speed * 54, GameSettings.speed * 145,
                GameSettings.speed * 246, GameSettings.speed * 343,
                GameSettings.speed * 438};
        float[] xAmount = {
                GameSettings.speed * 42, GameSettings.speed * 143,
                GameSettings.speed * 234, GameSettings.speed * 331,
                GameSettings.speed * 426, GameSettings.speed * 42,
                GameSettings.speed * 143, GameSettings.speed * 234,
                GameSettings.speed * 331, GameSettings.speed * 426,
                GameSettings.speed * 42, GameSettings.speed * 143,
                GameSettings.speed * 234, GameSettings.speed * 331,
                GameSettings.speed * 426, GameSettings.speed * 42,
                GameSettings.speed * 143, GameSettings.speed * 234,
                GameSettings.speed * 331, GameSettings.speed * 426,
                GameSettings.speed * 42, GameSettings.speed * 143,
                GameSettings.speed * 234, GameSettings.speed * 331,
                GameSettings.speed * 426};
        float[] yLabel = {
                GameSettings.speed * 668, GameSettings.speed * 668,
                GameSettings.speed * 668, GameSettings.speed * 668,
                GameSettings.speed * 668, GameSettings.speed * 742,
                GameSettings.speed * 742, GameSettings.speed * 742,
                GameSettings.speed * 742, GameSettings.speed * 742,
                GameSettings.speed * 818, GameSettings.speed * 818,
                GameSettings.speed * 818, GameSettings.speed * 818,
                GameSettings.speed * 818, GameSettings.speed * 893,
                GameSettings.speed * 893, GameSettings.speed * 893,
                GameSettings.speed * 893, GameSettings.speed * 893,
                GameSettings.speed * 967, GameSettings.speed * 967,
                GameSettings.speed * 967, GameSettings.speed * 967,
                GameSettings.speed * 967};
        float[] ySymbol = {
                GameSettings.speed * 636, GameSettings.speed * 636,
                GameSettings.speed * 636, GameSettings.speed * 636,
                GameSettings.speed * 636, GameSettings.speed * 712,
                GameSettings.speed * 712, GameSettings.speed * 712,
                GameSettings.speed * 712, GameSettings.speed * 712,
                GameSettings.speed * 788, GameSettings.speed * 788,
                GameSettings.speed * 788, GameSettings.speed * 788,
                GameSettings.speed * 788, GameSettings.speed * 863,
                GameSettings.speed * 863, GameSettings.speed * 863,
                GameSettings.speed * 863, GameSettings.speed * 863,
                GameSettings.speed * 937, GameSettings.speed * 937,
                GameSettings.speed * 937, GameSettings.speed * 937,
                GameSettings.speed * 937};
        float[] yAmount = {
                GameSettings.speed * 695, GameSettings.speed * 695,
                GameSettings.speed * 695, GameSettings.speed * 695,
                GameSettings.speed * 695, GameSettings.speed * 769,
                GameSettings.speed * 769, GameSettings.speed * 769,
                GameSettings.speed * 769, GameSettings.speed * 769,
                GameSettings.speed * 845, GameSettings.speed * 845,
                GameSettings.speed * 845, GameSettings.speed * 845,
                GameSettings.speed * 845, GameSettings.speed * 920,
                GameSettings.speed * 920, GameSettings.speed * 920,
                GameSettings.speed * 920, GameSettings.speed * 920,
                GameSettings.speed * 994, GameSettings.speed * 994,
                GameSettings.speed * 994, GameSettings.speed * 994,
                GameSettings.speed * 994};
        int textColor = 0xFF000000;
        // Each cell adds two elements: a top element, either a number or a multiplier image, then
        // the amount element below it.
        for (int i = 0; i < 25; ++i)
        {
            // -1 means no multiplier, so the cell's plain number from prizeValues is drawn.
            if (multiplierTypes[i] == -1)
            {
                cardLayout.elements.add(new CardElement(false, 1,
                        new float[]{xLabel[cellOrder[i]]},
                        new float[]{yLabel[cellOrder[i]]},
                        new String[]{String.format(FormatStrings.format_A, prizeValues[i])},
                        amountTextSize,
                        new float[]{1.0f},
                        new int[]{textColor}));
            }
            else
            {
                cardLayout.elements.add(new CardElement(false, 1,
                        new float[]{xSymbol[cellOrder[i]]},
                        new float[]{ySymbol[cellOrder[i]]},
                        new int[]{MULTIPLIER_DRAWABLES[multiplierTypes[i]]},
                        new float[]{0.0f},
                        new int[]{0}));
            }
            // The first constructor argument is true only for the winning cells, i <
            // scratchMeta[1]. The text scale comes from CardBase.scaleForValue for the amount.
            cardLayout.elements.add(new CardElement(i < scratchMeta[1], 1,
                    new float[]{xAmount[cellOrder[i]]},
                    new float[]{yAmount[cellOrder[i]]},
                    new String[]{String.format(FormatStrings.format_B, prizeToReveal[i])},
                    bonusTextSize,
                    new float[]{CardBase.scaleForValue(CardBase.valueScale, prizeToReveal[i])},
                    new int[]{textColor}));
        }


        // Eight positions in one row at the same height, one for each value in columnTotals.
        float[] xPrizePoolBoard = {
                GameSettings.speed * 38, GameSettings.speed * 98,
                GameSettings.speed * 158, GameSettings.speed * 218,
                GameSettings.speed * 278, GameSettings.speed * 338,
                GameSettings.speed * 398, GameSettings.speed * 458
        };
        float[] yPrizePoolBoard = {
                GameSettings.speed * 596, GameSettings.speed * 596,
                GameSettings.speed * 596, GameSettings.speed * 596,
                GameSettings.speed * 596, GameSettings.speed * 596,
                GameSettings.speed * 596, GameSettings.speed * 596
        };


        // One element for each board value, in columnTotals order, left to right.
        cardLayout.elements.add(new CardElement(false, 1,
                new float[]{xPrizePoolBoard[0]},
                new float[]{yPrizePoolBoard[0]},
                new String[]{String.format(FormatStrings.format_A, columnTotals[0])},
                amountTextSize,
                new float[]{1.0f},
                new int[]{textColor}));
        cardLayout.elements.add(new CardElement(false, 1,
                new float[]{xPrizePoolBoard[1]},
                new float[]{yPrizePoolBoard[1]},
                new String[]{String.format(FormatStrings.format_A, columnTotals[1])},
                amountTextSize,
                new float[]{1.0f},
                new int[]{textColor}));
        cardLayout.elements.add(new CardElement(false, 1,
                new float[]{xPrizePoolBoard[2]},
                new float[]{yPrizePoolBoard[2]},
                new String[]{String.format(FormatStrings.format_A, columnTotals[2])},
                amountTextSize,
                new float[]{1.0f},
                new int[]{textColor}));
        cardLayout.elements.add(new CardElement(false, 1,
                new float[]{xPrizePoolBoard[3]},
                new float[]{yPrizePoolBoard[3]},
                new String[]{String.format(FormatStrings.format_A, columnTotals[3])},
                amountTextSize,
                new float[]{1.0f},
                new int[]{textColor}));
        cardLayout.elements.add(new CardElement(false, 1,
                new float[]{xPrizePoolBoard[4]},
                new float[]{yPrizePoolBoard[4]},
                new String[]{String.format(FormatStrings.format_A, columnTotals[4])},
                amountTextSize,
                new float[]{1.0f},
                new int[]{textColor}));
        cardLayout.elements.add(new CardElement(false, 1,
                new float[]{xPrizePoolBoard[5]},
                new float[]{yPrizePoolBoard[5]},
                new String[]{String.format(FormatStrings.format_A, columnTotals[5])},
                amountTextSize,
                new float[]{1.0f},
                new int[]{textColor}));
        cardLayout.elements.add(new CardElement(false, 1,
                new float[]{xPrizePoolBoard[6]},
                new float[]{yPrizePoolBoard[6]},
                new String[]{String.format(FormatStrings.format_A, columnTotals[6])},
                amountTextSize,
                new float[]{1.0f},
                new int[]{textColor}));
        cardLayout.elements.add(new CardElement(false, 1,
                new float[]{xPrizePoolBoard[7]},
                new float[]{yPrizePoolBoard[7]},
                new String[]{String.format(FormatStrings.format_A, columnTotals[7])},
                amountTextSize,
                new float[]{1.0f},
                new int[]{textColor}));
        // Shuffling the four spot indices puts the bonus value, when there is one, at a random
        // spot.
        int[] sequencer = CardBase.shuffle(new int[]{0, 1, 2, 3});
        float[] xBonusLabel = {
                GameSettings.speed * 56, GameSettings.speed * 185,
                GameSettings.speed * 309, GameSettings.speed * 434};
        float[] yBonusLabel = {
                GameSettings.speed * 389, GameSettings.speed * 371,
                GameSettings.speed * 372, GameSettings.speed * 391
        };
        float[] xBonusSymbol = {
                GameSettings.speed * 56, GameSettings.speed * 185,
                GameSettings.speed * 309, GameSettings.speed * 434};
        float[] yBonusSymbol = {
                GameSettings.speed * 348, GameSettings.speed * 330,
                GameSettings.speed * 331.5f, GameSettings.speed * 350
        };
        for (int i = 0; i < 4; ++i)
        {
            // Only the first iteration can carry the bonus. It shows bonusValue / 1000, so 10000
            // is shown as 10, and it is the only bonus element whose first argument is true.
            if (i == 0 && bonusValue > 0)
            {

                cardLayout.elements.add(new CardElement(true, 1,
                        new float[]{xBonusLabel[sequencer[i]]},
                        new float[]{yBonusLabel[sequencer[i]]},
                        new String[]{String.format(FormatStrings.format_C, bonusValue / 1000)},
                        bonusTextSize,
                        new float[]{1.15f},
                        new int[]{textColor}));
            }
            else
            {
                // Spots without a bonus get a random decorative symbol, and repeats are allowed.
                cardLayout.elements.add(new CardElement(false, 1,
                        new float[]{xBonusSymbol[sequencer[i]]},
                        new float[]{yBonusSymbol[sequencer[i]]},
                        new int[]{SYMBOL_DRAWABLES[UserDataStore.random.nextInt(SYMBOL_DRAWABLES.length)]},
                        new float[]{0.0f},
                        new int[]{0}));
            }
        }
        // Serial line: a random six-digit number from 100000 to 999999, a dash, then randomValue.
        // randomValue is the weighted draw on the normal path, or the running weight sum on the
        // fixed-prize path.
        cardLayout.elements.add(new CardElement(false, 1,
                new float[]{GameSettings.speed * 332},
                new float[]{GameSettings.speed * 1179},
                new String[]{"" + (UserDataStore.random.nextInt(900000) + 100000) +
                        "-" +
                        String.format(FormatStrings.format_D, randomValue)},
                labelTextSize,
                new float[]{1.0f},
                new int[]{textColor}));
        // The payout comes from the static prizeAmount set during this build, and it includes any
        // amount moved into the bonus.
        cardLayout.setWinning(isWinning);
        cardLayout.setPayout(CardBase.prizeAmount);
        return cardLayout;
    }

    @Override
    public CardLayout createLayout(Context context, int odds, int cardId)
    {
        // Delegates to the static builder, so calling this also updates the shared CardBase
        // statics.
        return buildCard(context, odds, cardId);
    }

    @Override
    public int getScratchSize()
    {
        return 40;
    }

    @Override
    public int getPrice()
    {
        return 2000;
    }

    @Override
    public int getPrize()
    {
        // Reads the shared static, which holds the prize from whichever card was built last.
        return CardBase.prizeAmount;
    }

    @Override
    public float getRowCount()
    {
        return 2.0f;
    }

    @Override
    public float getColumnCount()
    {
        return 2.5f;
    }

    @Override
    public int getPrizeTable()
    {
        return 534;
    }

    @Override
    public int getCoverRes()
    {
        return R.drawable.card_ultimate_wealth_final;
    }

    @Override
    public int getMaskRes()
    {
        return R.drawable.card_ultimate_wealth_ori;
    }
}
