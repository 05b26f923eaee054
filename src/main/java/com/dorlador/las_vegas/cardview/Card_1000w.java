/*
 * Builds one random layout for a scratch card priced at 1000, with five play areas. generateCard
 * picks a prize table by card type and draws a weighted prize tier, or for the forced-win types
 * looks up a fixed tier. It then passes that tier's count and prize to CardBase helpers, which
 * fill one set of arrays per area. Those arrays become CardElement entries at shuffled coordinates
 * scaled by GameSettings.speed, plus strike lines and a serial. The win amount lives in the static
 * currentWin, so getPrize returns whatever the most recent generateCard call produced.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import app.tables.GameSettings;

public class Card_1000w extends CardBase {
    @Override
    public int getPrice() {
        return 1000;
    }

    @Override
    public int getPrize() {
        return currentWin;
    }

    @Override
    public float getRowCount() {
        return 2.0f;
    }

    @Override
    public float getColumnCount() {
        return 4.4f;
    }

    @Override
    public int getPrizeTable() {
        return 1500;
    }

    @Override
    public int getScratchSize() {
        return 35;
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_1000w_final;
    }

    @Override
    public int getMaskRes() {
        return R.drawable.card_1000w_ori;
    }

    @Override
    public CardLayout createLayout(Context context, int i, int i2) {
        return generateCard(context, i, i2);
    }

    // Each row: {count, prize, weight out of 100000 draws}
    public static final int[][] PRIZE_TABLE_A = {
        {5, 100, 19494}, {1, 500, 20000}, {10, 100, 10000}, {5, 200, 5000}, {1, 1000, 5000},
        {20, 100, 2000}, {2, 1000, 1500}, {1, 2000, 1500}, {10, 500, 1000}, {5, 1000, 1000},
        {1, 5000, 1000}, {10, 1000, 300}, {5, 2000, 300}, {1, 10000, 400}, {5, 5000, 250},
        {1, 25000, 250}, {10, 100000, 1}, {5, 200000, 2}, {1, 1000000, 2}, {1, 10000000, 1}
    };

    /**
     * Same row layout as table A. These weights sum to exactly 100000, so every draw from
     * nextInt(100000) lands in some tier and the card always wins.
     */
    public static final int[][] PRIZE_TABLE_B = {
        {20, 100, 12000}, {2, 1000, 15000}, {1, 2000, 15000}, {10, 500, 10000}, {5, 1000, 10000},
        {1, 5000, 15468}, {10, 1000, 6000}, {5, 2000, 6000}, {1, 10000, 8000}, {5, 5000, 1000},
        {1, 25000, 1500}, {10, 100000, 5}, {5, 200000, 7}, {1, 1000000, 15}, {1, 10000000, 5}
    };

    /**
     * These weights also sum to 100000, so a draw from this table never loses.
     */
    public static final int[][] PRIZE_TABLE_C = {
        {10, 500, 5000}, {5, 1000, 10000}, {1, 5000, 12800}, {10, 1000, 10000}, {5, 2000, 20000}, {1, 10000, 20000}, {5, 5000, 10000},
        {1, 25000, 10000}, {10, 100000, 500}, {5, 200000, 500}, {1, 1000000, 1000}, {1, 10000000, 200}
    };

    /**
     * Ten images, indexed by the values the line helper writes into credit_symbol_positions; that
     * helper is given the digits 0 to 9, which fits this length.
     */
    private static int[] SYMBOL_IMAGES = {
        R.drawable.symbol_common_2, R.drawable.symbol_common_4, R.drawable.symbol_common_5,
        R.drawable.symbol_common_9, R.drawable.symbol_common_11, R.drawable.symbol_common_12,
        R.drawable.symbol_common_14, R.drawable.symbol_common_17, R.drawable.symbol_common_37,
        R.drawable.symbol_common_50
    };

    public static CardLayout generateCard(Context context, int cChanceType, int cardType) {
        int[][] prizeTable = PRIZE_TABLE_A;
        boolean didWin = false;

        // Types 7771 and 7773 use table B, and 7772 and 7774 use table C. Every other type,
        // including the forced-win types 7775 to 7777, keeps table A.
        if (cardType == 7771 || cardType == 7773) prizeTable = PRIZE_TABLE_B;
        else if (cardType == 7772 || cardType == 7774) prizeTable = PRIZE_TABLE_C;

        symbolCount = 5;
        // Sets the shared static symbolCount to 5 and prizeValues to a ten-entry list, so
        // prizeCount becomes 10. symbolCount later sizes randomPicks, which is read at indexes 0
        // to 4.
        prizeCount = (prizeValues = new int[]{100, 200, 500, 1000, 2000, 5000, 10000, 25000, 1000000, 12000000}).length;
        int sPT11_1 = 0, sPT12_1 = 0, sPT14_1 = 0, sPT15_1 = 0, sPT16_1 = 0;
        int chance = 0;
        int tierIndex = 0;
        int[] sp_pr_tripples = new int[2];
        int[] special_line_credits = new int[6];
        int[] special_line_indexes = new int[6];
        int[] credit_symbol_positions = new int[9];
        int[] prize_line_credits = new int[3];
        int[] pairs = new int[2];
        int[] pair_credits = new int[5];
        int[] pair_credit_counts = new int[5];
        int[] wrapped_credits = new int[6];
        int[] multiplier_credits = new int[2];
        int[] auxiliary_credits = new int[5];
        int[] auxiliary_credit_counts = new int[5];
        boolean isWinningTicket;

        // Only 7775, 7776 and 7777 skip the random draw and go straight to a fixed jackpot tier.
        switch (cardType) {
            case 7775:
            case 7776:
            case 7777:
                isWinningTicket = true;
                break;
            default:
                isWinningTicket = false;
        }

        if (!isWinningTicket) {
            int loopCount = 0;
            // Draw again until the result fits the requested chance type or minimum win
            do {
                loopCount++;
                // Table A weights sum to 69000, so draws 0 to 68999 win and 69000 to 99999 lose.
                // For example, chance 25000 passes the first cumulative total of 19494, stops at
                // 39494 on tier {1, 500}, and gives currentWin 1 × 500 = 500.
                chance = UserDataStore.random.nextInt(100000);
                // Both results are reset on every pass, so a redraw never keeps a win from the
                // previous attempt.
                currentWin = 0;
                didWin = false;
                int cumulative_count = 0;
                // When no cumulative total exceeds chance, the loop runs out and tierIndex ends
                // equal to prizeTable.length with didWin false.
                for (tierIndex = 0; tierIndex < prizeTable.length; tierIndex++) {
                    cumulative_count += prizeTable[tierIndex][2];
                    if (chance < cumulative_count) {
                        currentWin = prizeTable[tierIndex][0] * prizeTable[tierIndex][1];
                        didWin = true;
                        break;
                    }
                }
            } while ((cardType == 7770 && ((cChanceType != 0 && ((cChanceType == 1 && !didWin) || (cChanceType == 2 && didWin)))
                    || (!didWin && loopCount < 1 && cChanceType == 3)))
                    || (cardType == 7773 && currentWin < 10000)
                    || (cardType == 7774 && currentWin < 25000));
        } else {
            // Walks table A in order and stops at the first tier whose count times prize equals
            // the target. For 25000 that is {5, 5000} at index 14, before {1, 25000}, and for
            // 1000000 it is {10, 100000}.
            currentWin = 0;
            int m4WinningAmount = 0;
            if (cardType == 7775) m4WinningAmount = 10000000;
            else if (cardType == 7776) m4WinningAmount = 1000000;
            else if (cardType == 7777) m4WinningAmount = 25000;
            // chance becomes the running weight total up to and including the matched tier. It is
            // not a random draw here, and it later forms the second half of the serial.
            chance = 0;
            for (tierIndex = 0; tierIndex < prizeTable.length; tierIndex++) {
                chance += prizeTable[tierIndex][2];
                currentWin = prizeTable[tierIndex][0] * prizeTable[tierIndex][1];
                if (m4WinningAmount == currentWin) {
                    break;
                }
            }
            // If no tier matched, the accumulated total is dropped, so the serial shows 0.
            if (tierIndex >= prizeTable.length) {
                chance = 0;
            }
            didWin = true;
        }

        if (didWin) {
            ArrayList<int[]> combos = new ArrayList<>();
            int[] pool;
            // Repeats pickIndex and collectCombos with the same tier until at least one
            // combination has been added to combos; the list is not cleared between passes.
            do {
                int symbolType = prizeTable[tierIndex][0];
                int clamped = CardBase.pickIndex(prizeTable[tierIndex][0], symbolCount);
                pool = CardBase.symbolPool;
                CardBase.collectCombos(symbolType, clamped, combos, pool);
            } while (combos.size() == 0);
            // One combination is chosen at random, copied into the five-slot randomPicks and
            // reweighted. Each of the five slots then drives one play area.
            int[] symbols = combos.get(UserDataStore.random.nextInt(combos.size()));
            int[] randomPicks = new int[symbolCount];
            CardBase.copyPicks(randomPicks, symbols, true);
            CardBase.applyWeights(randomPicks, CardBase.DEFAULT_WEIGHTS);
            int sCount1 = randomPicks[0];
            int sCount2 = randomPicks[1];
            int sCount3 = randomPicks[2];
            int sCount4 = randomPicks[3];
            int sCount5 = randomPicks[4];

            // Each compute call gets one slot value and the tier's prize, fills that area's
            // arrays, and returns a count. The layout code below uses that count to set the flag
            // on the area's first entries.
            sPT11_1 = CardBase.computeCount(sCount1, prizeTable[tierIndex][1], new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9}, sp_pr_tripples, special_line_credits, special_line_indexes, pool);
            sPT12_1 = CardBase.computeLineCount(3, 3, sCount2, prizeTable[tierIndex][1], new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, credit_symbol_positions, prize_line_credits, pool);
            sPT14_1 = CardBase.computeCount(sCount3, prizeTable[tierIndex][1], CardBase.digits, pairs, pair_credits, pair_credit_counts, pool);
            // The bonus area gets a single total, not a count and prize pair. For tier {5, 200}, a
            // slot value of 2 would pass 2 × 200 = 400.
            sPT15_1 = CardBase.computeBonus(sCount4 * prizeTable[tierIndex][1], wrapped_credits);
            sPT16_1 = CardBase.computeCount(sCount5, prizeTable[tierIndex][1], CardBase.digits, multiplier_credits, auxiliary_credits, auxiliary_credit_counts, pool);

        } else {
            // The helpers are still called with zero counts so the display arrays get filler
            // values. The returned counts are then overwritten with 0, so no entry in any area is
            // flagged on a losing card.
            int[] losingSymbolPool = CardBase.symbolPool;
            sPT11_1 = CardBase.computeCount(0, 0, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9}, sp_pr_tripples, special_line_credits, special_line_indexes, losingSymbolPool);
            sPT12_1 = CardBase.computeLineCount(3, 3, 0, 0, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, credit_symbol_positions, prize_line_credits, losingSymbolPool);
            sPT14_1 = CardBase.computeCount(0, 0, CardBase.digits, pairs, pair_credits, pair_credit_counts, losingSymbolPool);
            sPT15_1 = CardBase.computeBonus(0, wrapped_credits);
            sPT16_1 = CardBase.computeCount(0, 0, CardBase.digits, multiplier_credits, auxiliary_credits, auxiliary_credit_counts, losingSymbolPool);
            sPT11_1 = 0;
            sPT12_1 = 0;
            sPT14_1 = 0;
            sPT15_1 = 0;
            sPT16_1 = 0;
        }
        // Assigns the static layout field that the rest of the method fills and finally returns.
        layout = new CardLayout();

        float[] serialSizes = new float[]{GameSettings.speed * 45.0f};
        float[] symbolWidths = new float[]{GameSettings.speed * 50.0f};
        float[] symbolHeights = new float[]{GameSettings.speed * 55.0f};

        // The shuffle maps entry i to a random screen slot. Flagged entries, those below sPT11_1,
        // therefore appear at random spots, not always at the first positions.
        int[] idx_it = CardBase.shuffled(new int[]{0, 1, 2, 3, 4, 5});
        float[] symbolPositionsX = {GameSettings.speed * 87.0f, GameSettings.speed * 162.0f, GameSettings.speed * 253.0f, GameSettings.speed * 331.0f, GameSettings.speed * 242.0f, GameSettings.speed * 330.0f};
        float[] symbolPositionsY = {GameSettings.speed * 310.0f, GameSettings.speed * 270.0f, GameSettings.speed * 252.0f, GameSettings.speed * 303.0f, GameSettings.speed * 350.0f, GameSettings.speed * 198.0f};
        float[] symbolPositionsY1 = {341.0f * GameSettings.speed, 301.0f * GameSettings.speed, 283.0f * GameSettings.speed, 334.0f * GameSettings.speed, 381.0f * GameSettings.speed, 229.0f * GameSettings.speed};
        int sorted_length = idx_it.length;
        // Each of the six entries draws two lines at the same x: a count at the first y and an
        // amount 31 units lower. The amount's scale comes from scaleFor on its value.
        for (int idx1 = 0; idx1 < sorted_length; idx1++) {
            CardElement gridElement = new CardElement(
                    idx1 < sPT11_1,
                    2,
                    new float[]{symbolPositionsX[idx_it[idx1]], symbolPositionsX[idx_it[idx1]]},
                    new float[]{symbolPositionsY[idx_it[idx1]], symbolPositionsY1[idx_it[idx1]]},
                    new String[]{String.format(FormatStrings.COUNT_FORMAT, special_line_credits[idx1]), String.format(FormatStrings.AMOUNT_FORMAT, special_line_indexes[idx1])},
                    new float[]{symbolHeights[0], symbolWidths[0]},
                    new float[]{1.15f, CardBase.scaleFor(CardBase.scaleTable, special_line_indexes[idx1])},
                    new int[]{Color.BLACK, Color.BLACK}
            );
            layout.elements.add(gridElement);
        }


        // The two values in sp_pr_tripples are shown unflagged at fixed spots, side by side at y
        // 190.
        CardElement numberElement1 = new CardElement(false, 1, new float[]{119.0f * GameSettings.speed}, new float[]{GameSettings.speed * 190.0f}, new String[]{String.format(FormatStrings.COUNT_FORMAT, sp_pr_tripples[0])}, symbolHeights, new float[]{1.15f}, new int[]{Color.BLACK});
        layout.elements.add(numberElement1);
        CardElement numberElement2 = new CardElement(false, 1, new float[]{GameSettings.speed * 198.0f}, new float[]{GameSettings.speed * 190.0f}, new String[]{String.format(FormatStrings.COUNT_FORMAT, sp_pr_tripples[1])}, symbolHeights, new float[]{1.15f}, new int[]{Color.BLACK});
        layout.elements.add(numberElement2);

        // Shuffles which block of three symbols, and its matching amount, lands in each of the
        // three rows.
        int[] idx_it_2 = CardBase.shuffled(new int[]{0, 1, 2});
        float[] symbolPositionsX2 = {435.0f * GameSettings.speed, 494.0f * GameSettings.speed, 553.0f * GameSettings.speed};
        float[] midPos = {614.0f * GameSettings.speed};
        float[] widths1 = {206.0f * GameSettings.speed, 270.0f * GameSettings.speed, 328.0f * GameSettings.speed};

        // Row 0 shows the block idx_it_2[0]: entries 3k, 3k+1 and 3k+2 of credit_symbol_positions,
        // each turned into an image through SYMBOL_IMAGES.
        CardElement rowElement1 = new CardElement(
                false,
                3,
                symbolPositionsX2,
                new float[]{171.0f * GameSettings.speed, 171.0f * GameSettings.speed, 171.0f * GameSettings.speed},
                new int[]{SYMBOL_IMAGES[credit_symbol_positions[idx_it_2[0] * 3]], SYMBOL_IMAGES[credit_symbol_positions[(idx_it_2[0] * 3) + 1]], SYMBOL_IMAGES[credit_symbol_positions[(idx_it_2[0] * 3) + 2]]},
                new float[]{0.0f, 0.0f, 0.0f},
                new int[]{0, 0, 0}
        );
        layout.elements.add(rowElement1);
        CardElement rowElement2 = new CardElement(
                false,
                3,
                symbolPositionsX2,
                new float[]{237.0f * GameSettings.speed, 237.0f * GameSettings.speed, 237.0f * GameSettings.speed},
                new int[]{SYMBOL_IMAGES[credit_symbol_positions[idx_it_2[1] * 3]], SYMBOL_IMAGES[credit_symbol_positions[(idx_it_2[1] * 3) + 1]], SYMBOL_IMAGES[credit_symbol_positions[(idx_it_2[1] * 3) + 2]]},
                new float[]{0.0f, 0.0f, 0.0f},
                new int[]{0, 0, 0}
        );
        layout.elements.add(rowElement2);
        CardElement rowElement3 = new CardElement(
                false,
                3,
                symbolPositionsX2,
                new float[]{309.0f * GameSettings.speed, 309.0f * GameSettings.speed, 309.0f * GameSettings.speed},
                new int[]{SYMBOL_IMAGES[credit_symbol_positions[idx_it_2[2] * 3]], SYMBOL_IMAGES[credit_symbol_positions[(idx_it_2[2] * 3) + 1]], SYMBOL_IMAGES[credit_symbol_positions[(idx_it_2[2] * 3) + 2]]},
                new float[]{0.0f, 0.0f, 0.0f},
                new int[]{0, 0, 0}
        );
        layout.elements.add(rowElement3);
        // Each row's amount is read through the same idx_it_2 entry as its symbols, so the amount
        // stays paired with its block after the shuffle. widths1 supplies the y coordinates here.
        int idx_length = idx_it_2.length;
        for (int idx11 = 0; idx11 < idx_length; idx11++) {
            CardElement rowElement = new CardElement(
                    false,
                    1,
                    new float[]{midPos[0]},
                    new float[]{widths1[idx11]},
                    new String[]{String.format(FormatStrings.AMOUNT_FORMAT, prize_line_credits[idx_it_2[idx11]])},
                    symbolWidths,
                    new float[]{CardBase.scaleFor(CardBase.scaleTable, prize_line_credits[idx_it_2[idx11]])},
                    new int[]{Color.BLACK}
            );
            layout.elements.add(rowElement);
        }
        // Strike through the symbol rows that win
        ArrayList<Path> lines = new ArrayList<>();
        Path path = new Path();
        // The path is added only when at least one block counts, so losing cards set no paths.
        if (sPT12_1 > 0) {
            float start_line_xPosition = 425.0f * GameSettings.speed;
            float end_line_xPosition = 603.0f * GameSettings.speed;
            float[] start_line_yPositions = {188.0f * GameSettings.speed, 256.0f * GameSettings.speed, 328.0f * GameSettings.speed};
            for (int idx11 = 0; idx11 < 3; idx11++) {
                // Row k is struck when the block shown there has an index below sPT12_1. For
                // example, with sPT12_1 = 1, only the row showing block 0 gets a line; all
                // segments share one Path.
                if (idx_it_2[idx11] < sPT12_1) {
                    path.moveTo(start_line_xPosition, start_line_yPositions[idx11]);
                    path.lineTo(end_line_xPosition, start_line_yPositions[idx11]);
                }
            }
            lines.add(path);
            layout.setPaths(lines);
        }

        int[] idx_it_3 = CardBase.shuffled(new int[]{0, 1, 2, 3, 4});
        float[] symbolPositionsX3 = {GameSettings.speed * 715.0f, GameSettings.speed * 815.0f, GameSettings.speed * 887.0f, GameSettings.speed * 879.0f, GameSettings.speed * 813.0f};
        float[] symbolPositionsY3 = {GameSettings.speed * 307.0f, GameSettings.speed * 315.0f, GameSettings.speed * 275.0f, GameSettings.speed * 168.0f, GameSettings.speed * 207.0f};
        float[] symbolPositionsY4 = {GameSettings.speed * 338.0f, GameSettings.speed * 346.0f, GameSettings.speed * 306.0f, GameSettings.speed * 199.0f, GameSettings.speed * 238.0f};
        int length10 = idx_it_3.length;
        for (int idx111 = 0; idx111 < length10; idx111++) {
            CardElement rowElement = new CardElement(

                    idx111 < sPT14_1,
                    2,
                    new float[]{symbolPositionsX3[idx_it_3[idx111]], symbolPositionsX3[idx_it_3[idx111]]},
                    new float[]{symbolPositionsY3[idx_it_3[idx111]], symbolPositionsY4[idx_it_3[idx111]]},
                    new String[]{String.format(FormatStrings.COUNT_FORMAT, pair_credits[idx111]), String.format(FormatStrings.AMOUNT_FORMAT, pair_credit_counts[idx111])},
                    new float[]{symbolHeights[0], symbolWidths[0]},
                    new float[]{1.15f, CardBase.scaleFor(CardBase.scaleTable, pair_credit_counts[idx111])},
                    new int[]{Color.BLACK, Color.BLACK}
            );
            layout.elements.add(rowElement);
        }
        // The two values in pairs are stacked at x 721, at y 190 and 238, and are never flagged.
        CardElement pairElement1 = new CardElement(false, 1, new float[]{721.0f * GameSettings.speed}, new float[]{GameSettings.speed * 190.0f}, new String[]{String.format(FormatStrings.COUNT_FORMAT, pairs[0])}, symbolHeights, new float[]{1.15f}, new int[]{Color.BLACK});
        layout.elements.add(pairElement1);
        CardElement pairElement2 = new CardElement(false, 1, new float[]{721.0f * GameSettings.speed}, new float[]{GameSettings.speed * 238.0f}, new String[]{String.format(FormatStrings.COUNT_FORMAT, pairs[1])}, symbolHeights, new float[]{1.15f}, new int[]{Color.BLACK});
        layout.elements.add(pairElement2);
        // Six single-line amounts from wrapped_credits at shuffled slots; the first sPT15_1
        // entries, counted from computeBonus, are flagged.
        int[] sorted2 = CardBase.shuffled(new int[]{0, 1, 2, 3, 4, 5});
        float[] symbolScaleValuesX3 = new float[]{GameSettings.speed * 986.0f, GameSettings.speed * 1065.0f, GameSettings.speed * 972.0f, GameSettings.speed * 1059.0f, GameSettings.speed * 983.0f, GameSettings.speed * 1012.0f};
        float[] symbolScaleValuesY3 = new float[]{GameSettings.speed * 177.0f, GameSettings.speed * 218.0f, GameSettings.speed * 240.0f, GameSettings.speed * 281.0f, GameSettings.speed * 306.0f, GameSettings.speed * 356.0f};
        int sorted5_length = sorted2.length;
        for (int idx1111 = 0; idx1111 < sorted5_length; idx1111++) {
            int index1111 = idx1111;
            CardElement rowElement = new CardElement(
                    idx1111 < sPT15_1,
                    1,
                    new float[]{symbolScaleValuesX3[sorted2[index1111]]},
                    new float[]{symbolScaleValuesY3[sorted2[index1111]]},
                    new String[]{String.format(FormatStrings.AMOUNT_FORMAT, wrapped_credits[index1111])},
                    symbolWidths,
                    new float[]{CardBase.scaleFor(CardBase.scaleTable, wrapped_credits[index1111])},
                    new int[]{Color.BLACK}
            );
            layout.elements.add(rowElement);
        }

        // Five entries at shuffled slots for the last area, with the first sPT16_1 flagged and the
        // same count-over-amount layout as the earlier areas.
        int[] idx_it_4 = CardBase.shuffled(new int[]{0, 1, 2, 3, 4});
        float[] symbolPositionsX5 = {GameSettings.speed * 1163.0f, GameSettings.speed * 1248.0f, GameSettings.speed * 1189.0f, GameSettings.speed * 1321.0f, GameSettings.speed * 1348.0f};
        float[] symbolPositionsY5 = {GameSettings.speed * 202.0f, GameSettings.speed * 239.0f, GameSettings.speed * 312.0f, GameSettings.speed * 328.0f, GameSettings.speed * 245.0f};
        float[] symbolPositionsY6 = {GameSettings.speed * 233.0f, GameSettings.speed * 270.0f, GameSettings.speed * 343.0f, GameSettings.speed * 359.0f, GameSettings.speed * 276.0f};
        int sorted6_length = idx_it_4.length;
        for (int idx1112 = 0; idx1112 < sorted6_length; idx1112++) {
            int index1112 = idx1112;
            CardElement rowElement = new CardElement(
                    index1112 < sPT16_1,
                    2,
                    new float[]{symbolPositionsX5[idx_it_4[index1112]], symbolPositionsX5[idx_it_4[index1112]]},
                    new float[]{symbolPositionsY5[idx_it_4[index1112]], symbolPositionsY6[idx_it_4[index1112]]},
                    new String[]{String.format(FormatStrings.COUNT_FORMAT, auxiliary_credits[index1112]), String.format(FormatStrings.AMOUNT_FORMAT, auxiliary_credit_counts[index1112])},
                    new float[]{symbolHeights[0], symbolWidths[0]},
                    new float[]{1.15f, CardBase.scaleFor(CardBase.scaleTable, auxiliary_credit_counts[index1112])},
                    new int[]{Color.BLACK, Color.BLACK}
            );
            layout.elements.add(rowElement);
        }
        // The two values in multiplier_credits sit side by side at y 174, unflagged.
        CardElement multiplierElement1 = new CardElement(false, 1, new float[]{1290.0f * GameSettings.speed}, new float[]{174.0f * GameSettings.speed}, new String[]{String.format(FormatStrings.COUNT_FORMAT, multiplier_credits[0])}, symbolHeights, new float[]{1.15f}, new int[]{Color.BLACK});
        layout.elements.add(multiplierElement1);
        CardElement multiplierElement2 = new CardElement(false, 1, new float[]{1367.0f * GameSettings.speed}, new float[]{174.0f * GameSettings.speed}, new String[]{String.format(FormatStrings.COUNT_FORMAT, multiplier_credits[1])}, symbolHeights, new float[]{1.15f}, new int[]{Color.BLACK});
        layout.elements.add(multiplierElement2);
        StringBuilder serial = new StringBuilder();
        // nextInt(900000) + 100000 always gives six digits, from 100000 to 999999.
        serial.append(String.valueOf(UserDataStore.random.nextInt(900000) + 100000));
        serial.append("-");
        // Appends chance, which is the raw draw on a random card or the cumulative tier weight on
        // a forced win.
        serial.append(String.format(FormatStrings.SERIAL_FORMAT, Integer.valueOf(chance)));
        CardElement serialElement = new CardElement(false, 1, new float[]{GameSettings.speed * 30.0f}, new float[]{GameSettings.speed * 526.0f}, new String[]{serial.toString()}, serialSizes, new float[]{1.0f}, new int[]{Color.BLACK});
        layout.elements.add(serialElement);
        // The winner flag and amount come from the tier step. On a losing card they are false and
        // 0, matching the zeroed counts above.
        layout.setWinner(didWin);
        layout.setWinAmount(currentWin);
        return layout;
    }
}
