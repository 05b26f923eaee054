/*
 * Builds one randomized scratch card. buildCard picks a weighted prize table by mode, then draws a
 * row, or forces one in the special modes. CardBase helpers turn that row into per-section symbol
 * results, and the method lays out shuffled text elements whose winning flags come from those
 * results. The results and the built card are kept in static CardBase fields (winAmount, card,
 * symbolCount, prizeValues), so each call overwrites the previous card, and getPrize reports the
 * amount of the most recently built one. createLayout delegates to buildCard, and the other
 * overrides return fixed values or drawable resources.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import app.tables.GameSettings;

import java.util.ArrayList;

import app.util.FormatStrings;
import app.util.UserDataStore;

/**
 * Weights in each table are read against a draw in 0 to 99999. The base table's weights sum to
 * 30956, so a draw of 30956 or more matches no row and the card loses.
 */
public class Card_Treasures extends CardBase {
    // Each row: {symbol count, prize per symbol, weight out of 100000}
    public static final int[][] prizeTable = {
            {2, 100, 5000},
            {1, 200, 5000},
            {3, 100, 2000},
            {1, 300, 2000},
            {5, 100, 2630},
            {1, 500, 2000},
            {10, 100, 2000},
            {2, 500, 2000},
            {1, 1000, 2000},
            {12, 100, 800},
            {1, 1200, 1000},
            {15, 100, 600},
            {3, 500, 600},
            {1, 1500, 600},
            {20, 100, 500},
            {2, 1000, 1000},
            {1, 2000, 1000},
            {5, 1000, 50},
            {1, 5000, 100},
            {10, 1000, 10},
            {2, 5000, 20},
            {1, 10000, 30},
            {5, 10000, 5},
            {1, 50000, 10},
            {1, 2000000, 1}
    };

    /**
     * Weights sum to exactly 100000, so every draw against this table lands on a row and wins;
     * modes 7771 and 7773 use it.
     */
    public static final int[][] bonusPrizeTable = {
            {15, 100, 5135},
            {3, 500, 10000},
            {1, 1500, 10000},
            {20, 100, 15000},
            {2, 1000, 10000},
            {1, 2000, 10000},
            {5, 1000, 15000},
            {1, 5000, 15000},
            {10, 1000, 2000},
            {2, 5000, 3000},
            {1, 10000, 4000},
            {5, 10000, 300},
            {1, 50000, 500},
            {1, 2000000, 65}
    };

    /**
     * Weights also sum to 100000, so every draw wins; modes 7772 and 7774 use it, and its smallest
     * payout is 5 times 1000 = 5000.
     */
    public static final int[][] jackpotPrizeTable = {
            {5, 1000, 10000},
            {1, 5000, 12250},
            {10, 1000, 10000},
            {2, 5000, 20000},
            {1, 10000, 30000},
            {5, 10000, 6000},
            {1, 50000, 10000},
            {1, 2000000, 1750}
    };

    public static CardLayout buildCard(Context context, int gameType, int mode) {
        // This local shadows the static field of the same name. Any mode not listed in the switch
        // keeps the base table, including the special modes 7775 to 7777.
        int[][] prizeTable = Card_Treasures.prizeTable;
        switch (mode) {
            case 7771:
            case 7773:
                prizeTable = bonusPrizeTable;
                break;
            case 7772:
            case 7774:
                prizeTable = jackpotPrizeTable;
                break;
            default:
                break;
        }

        // Set before it is passed to countMatches and used to size the symbols array below.
        CardBase.symbolCount = 5;

        CardBase.prizeValues = new int[]{100, 200, 300, 500, 1000, 200, 300, 500, 1000, 1200, 1500, 2000, 5000, 5000, 5000, 10000, 50000, 50000, 2000000, 2000000};
        CardBase.prizeCount = CardBase.prizeValues.length;

        // One winning count per section: the base grid, the single amount, and three row sections.
        // Each count is how many of that section's leading result entries are flagged as winners.
        int[] sectionWinCounts = new int[5];
        int[] baseColumnResult = new int[2];
        int[] baseMultiResult = new int[6];
        int[] baseSumResult = new int[6];
        int[] bonusColumnResult = new int[3];
        int[] bonusMultiResult = new int[3];
        int[] extraColumnResult = new int[6];

        boolean specialEvent;
        switch (mode) {
            case 7775:
            case 7776:
            case 7777:
                specialEvent = true;
                break;
            default:
                specialEvent = false;
                break;
        }

        int prizeTableIndex;
        boolean hasWon;
        int elementIndex;
        if (!specialEvent) {
            // count only limits the gameType 3 retry. In mode 7770, gameType 1 redraws until a
            // win, gameType 2 until a loss, gameType 3 while losing for at most three draws, and
            // gameType 0 never redraws. Mode 7773 redraws until the amount reaches 10000, and mode
            // 7774 until it reaches 50000.
            int count = 0;
            // Draw again until the result suits the requested outcome
            do {
                count++;
                // This draw doubles as the code printed in the serial number.
                elementIndex = UserDataStore.random.nextInt(100000);
                // Reset on each pass so that a losing draw leaves 0 rather than an earlier pass's
                // amount.
                CardBase.winAmount = 0;

                hasWon = false;
                int pooledCount = 0;
                // Walks the cumulative weights. For example, a draw of 7000 passes row 0 (total
                // 5000) and stops at row 1 (total 10000), paying 1 times 200 = 200. If no row
                // matches, prizeTableIndex ends at prizeTable.length and hasWon stays false.
                for (prizeTableIndex = 0; prizeTableIndex < prizeTable.length; prizeTableIndex++) {
                    pooledCount = pooledCount + prizeTable[prizeTableIndex][2];
                    if (elementIndex < pooledCount) {
                        CardBase.winAmount = prizeTable[prizeTableIndex][0] * prizeTable[prizeTableIndex][1];
                        hasWon = true;
                        break;
                    }
                }
            } while (mode == 7770 && (gameType != 0 && (gameType == 1 && !hasWon || gameType == 2 && hasWon)
                    || !hasWon && count < 3 && gameType == 3)
                    || mode == 7773 && CardBase.winAmount < 10000
                    || mode == 7774 && CardBase.winAmount < 50000);
        } else {
            CardBase.winAmount = 0;

            // Against the base table, 10000 first matches the {10, 1000} row at cumulative weight
            // 30890. 50000 matches {5, 10000} at 30945, and 2000000 matches the last row at 30956.
            // The first row whose product equals the target is used.
            int targetAmount;
            switch (mode) {
                case 7775:
                    targetAmount = 2000000;
                    break;
                case 7776:
                    targetAmount = 50000;
                    break;
                case 7777:
                    targetAmount = 10000;
                    break;
                default:
                    targetAmount = 0;
                    break;
            }

            // Find the row paying the forced amount; the serial number is its cumulative weight
            elementIndex = 0;
            for (prizeTableIndex = 0; prizeTableIndex < prizeTable.length; prizeTableIndex++) {
                elementIndex = elementIndex + prizeTable[prizeTableIndex][2];

                CardBase.winAmount = prizeTable[prizeTableIndex][0] * prizeTable[prizeTableIndex][1];
                if (targetAmount == CardBase.winAmount) {
                    break;
                }
            }

            if (prizeTableIndex == prizeTable.length) {
                elementIndex = 0;
            }
            // A forced outcome is treated as a win whatever the search found.
            hasWon = true;
        }

        int symbolAfterSubstitutionAmount;
        if (hasWon) {
            ArrayList<int[]> filteredSymbols = new ArrayList<>();
            int[] pool;
            // Repeats until collectCandidates has added at least one candidate. The list is never
            // cleared, but it is only reused while still empty.
            do {
                int targetCount = prizeTable[prizeTableIndex][0];
                int matchCount = CardBase.countMatches(prizeTable[prizeTableIndex][0], CardBase.symbolCount);
                pool = CardBase.pool;
                CardBase.collectCandidates(targetCount, matchCount, filteredSymbols, pool);
            } while (filteredSymbols.size() == 0);

            // Select one combination and apply symbol weighting using configured weights
            int[] selectedSymbol = filteredSymbols.get(UserDataStore.random.nextInt(filteredSymbols.size()));
            // One entry per section, filled from the chosen candidate and then reweighted. Each
            // entry is later multiplied by the row's per-symbol prize.
            int[] symbols = new int[CardBase.symbolCount];
            CardBase.fillSymbols(symbols, selectedSymbol, true);
            CardBase.applyWeights(symbols, CardBase.weights);

            // Per-symbol prize of the drawn row, e.g. 100 for the {5, 100} row.
            int amount = prizeTable[prizeTableIndex][1];

            sectionWinCounts[0] = CardBase.computePayout(symbols[0], amount,
                    CardBase.baseValues,
                    baseColumnResult, baseMultiResult, baseSumResult,
                    pool);

            // Section 1 shows a single amount and is flagged as won only when its symbol entry is
            // positive.
            if (symbols[1] > 0) {
                symbolAfterSubstitutionAmount = symbols[1] * amount;
                sectionWinCounts[1] = 1;
            } else {
                symbolAfterSubstitutionAmount = 0;
            }

            // Each row section's payout is its symbol entry times the per-symbol prize, e.g. 3
            // times 100 = 300.
            sectionWinCounts[2] = CardBase.computeRowPayout(symbols[2] * amount, bonusColumnResult);
            sectionWinCounts[3] = CardBase.computeRowPayout(symbols[3] * amount, bonusMultiResult);
            sectionWinCounts[4] = CardBase.computeRowPayout(symbols[4] * amount, extraColumnResult);
        } else {
            // On a loss the helpers are still called with zero amounts to fill the result arrays
            // shown on the card. The counts they return are then overwritten with zero so nothing
            // is flagged as won.
            sectionWinCounts[0] = CardBase.computePayout(0, 0,
                    CardBase.baseValues,
                    baseColumnResult, baseMultiResult, baseSumResult,
                    CardBase.pool);
            sectionWinCounts[1] = 0;

            sectionWinCounts[2] = CardBase.computeRowPayout(0, bonusColumnResult);
            sectionWinCounts[3] = CardBase.computeRowPayout(0, bonusMultiResult);
            sectionWinCounts[4] = CardBase.computeRowPayout(0, extraColumnResult);

            sectionWinCounts[0] = 0;
            sectionWinCounts[1] = 0;
            sectionWinCounts[2] = 0;
            sectionWinCounts[3] = 0;
            sectionWinCounts[4] = 0;
            symbolAfterSubstitutionAmount = 0;
        }

        CardBase.card = new CardLayout();

        // Every size and position below is multiplied by this setting.
        float scale = GameSettings.speed;
        float[] primaryFontSizes = new float[]{40.0F * scale};
        float[] secondaryFontSizes = new float[]{45.0F * scale};
        float[] labelFontSizes = new float[]{50.0F * scale};

        int index;

        // Only the placement slots are shuffled. Result entry i always fills element i in order,
        // so the first sectionWinCounts[0] entries are the winners, but they land at random slots.
        int[] indices = CardBase.shuffle(new int[]{0, 1, 2, 3, 4, 5});

        float[] typeASizes = new float[]{255.0F * scale, 272.0F * scale, 351.0F * scale, 374.0F * scale, 440.0F * scale, 450.0F * scale};
        float[] typeBLeft = new float[]{234.0F * scale, 296.0F * scale, 246.0F * scale, 313.0F * scale, 222.0F * scale, 296.0F * scale};
        float[] typeBTop = new float[]{262.0F * scale, 324.0F * scale, 274.0F * scale, 341.0F * scale, 250.0F * scale, 324.0F * scale};

        for (int i = 0; i < indices.length; i++) {
            index = indices[i];

            // A two-text element pairing a count with an amount. The amount's ratio is computed
            // from its value through ratioTable.
            CardBase.card.elements.add(new CardElement(i < sectionWinCounts[0],
                    2,
                    new float[]{typeASizes[index], typeASizes[index]},
                    new float[]{typeBLeft[index], typeBTop[index]},
                    new String[]{String.format(FormatStrings.countFormat, baseMultiResult[i]), String.format(FormatStrings.amountFormat, baseSumResult[i])},
                    new float[]{labelFontSizes[0], secondaryFontSizes[0]},
                    new float[]{1.15F, CardBase.computeRatio(CardBase.ratioTable, baseSumResult[i])},
                    new int[]{Color.BLACK, Color.BLACK}));
        }

        // The two baseColumnResult values are shown but never flagged as winning.
        CardBase.card.elements.add(new CardElement(false,
                1,
                new float[]{140.0F * scale},
                new float[]{260.0F * scale},
                new String[]{String.format(FormatStrings.countFormat, baseColumnResult[0])},
                labelFontSizes,
                new float[]{1.15F},
                new int[]{Color.BLACK}));

        CardBase.card.elements.add(new CardElement(false,
                1,
                new float[]{162.0F * scale},
                new float[]{320.0F * scale},
                new String[]{String.format(FormatStrings.countFormat, baseColumnResult[1])},
                labelFontSizes,
                new float[]{1.15F},
                new int[]{Color.BLACK}));

        // Shows 0 on a loss or when the symbol entry was not positive.
        CardBase.card.elements.add(new CardElement(sectionWinCounts[1] == 1,
                1,
                new float[]{375.0F * scale},
                new float[]{510.0F * scale},
                new String[]{String.format(FormatStrings.amountFormat, symbolAfterSubstitutionAmount)},
                secondaryFontSizes,
                new float[]{CardBase.computeRatio(CardBase.ratioTable, symbolAfterSubstitutionAmount)},
                new int[]{Color.BLACK}));

        // Each row section reshuffles its own slots and flags winners in order, as the base grid
        // does.
        indices = CardBase.shuffle(new int[]{0, 1, 2});

        typeASizes = new float[]{110.0F * scale, 80.0F * scale, 125.0F * scale};
        typeBTop = new float[]{445.0F * scale, 495.0F * scale, 560.0F * scale};
        for (int i = 0; i < indices.length; i++) {
            index = indices[i];

            CardBase.card.elements.add(new CardElement(i < sectionWinCounts[2],
                    1,
                    new float[]{typeASizes[index]},
                    new float[]{typeBTop[index]},
                    new String[]{String.format(FormatStrings.amountFormat, bonusColumnResult[i])},
                    secondaryFontSizes,
                    new float[]{CardBase.computeRatio(CardBase.ratioTable, bonusColumnResult[i])},
                    new int[]{Color.BLACK}));
        }

        indices = CardBase.shuffle(new int[]{0, 1, 2});

        typeASizes = new float[]{58.0F * scale, 125.0F * scale, 100.0F * scale};
        typeBTop = new float[]{670.0F * scale, 710.0F * scale, 750.0F * scale};
        for (int i = 0; i < indices.length; i++) {
            index = indices[i];

            CardBase.card.elements.add(new CardElement(i < sectionWinCounts[3],
                    1,
                    new float[]{typeASizes[index]},
                    new float[]{typeBTop[index]},
                    new String[]{String.format(FormatStrings.amountFormat, bonusMultiResult[i])},
                    secondaryFontSizes,
                    new float[]{CardBase.computeRatio(CardBase.ratioTable, bonusMultiResult[i])},
                    new int[]{Color.BLACK}));
        }

        indices = CardBase.shuffle(new int[]{0, 1, 2, 3, 4, 5});

        typeASizes = new float[]{300.0F * scale, 394.0F * scale, 282.0F * scale, 430.0F * scale, 320.0F * scale, 410.0F * scale};
        typeBTop = new float[]{675.0F * scale, 680.0F * scale, 716.0F * scale, 720.0F * scale, 760.0F * scale, 765.0F * scale};
        for (int i = 0; i < indices.length; i++) {
            index = indices[i];

            CardBase.card.elements.add(new CardElement(i < sectionWinCounts[4],
                    1,
                    new float[]{typeASizes[index]},
                    new float[]{typeBTop[index]},
                    new String[]{String.format(FormatStrings.amountFormat, extraColumnResult[i])},
                    secondaryFontSizes,
                    new float[]{CardBase.computeRatio(CardBase.ratioTable, extraColumnResult[i])},
                    new int[]{Color.BLACK}));
        }

        // Serial number printed on the card
        CardBase.card.elements.add(new CardElement(false,
                1,
                new float[]{364.0F * scale},
                new float[]{819.0F * scale},
                new String[]{UserDataStore.random.nextInt(90000) + 10000 + "-" + String.format(FormatStrings.codeFormat, elementIndex)},
                primaryFontSizes,
                new float[]{1.0F},
                new int[]{Color.BLACK}));

        // The serial element above joins a random five-digit prefix (10000 to 99999) with
        // elementIndex. That is the draw itself or, in special modes, the matched row's cumulative
        // weight.
        CardBase.card.setWinning(hasWon);
        // Read from static state, which getPrize also returns.
        CardBase.card.setWinAmount(CardBase.winAmount);

        return CardBase.card;
    }

    @Override
    public CardLayout createLayout(Context context, int gameType, int mode) {
        // The instance keeps no state of its own; the results live in CardBase statics.
        return buildCard(context, gameType, mode);
    }

    @Override
    public int getScratchSize() {
        return 30;
    }

    @Override
    public int getPrice() {
        return 200;
    }

    @Override
    public int getPrize() {
        // Returns whatever buildCard stored last, even when that card was built by another call or
        // mode.
        return CardBase.winAmount;
    }

    @Override
    public float getRowCount() {
        return 2.0F;
    }

    @Override
    public float getColumnCount() {
        return 2.3F;
    }

    @Override
    public int getPrizeTable() {
        return 560;
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_treasures_final;
    }

    @Override
    public int getMaskRes() {
        return R.drawable.card_treasures_ori;
    }
}
