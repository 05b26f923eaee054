/*
 * Builds one random scratch-card layout for a card with ten prize slots. buildCard picks a weight
 * table from the profile, then either draws a roll in 0..99999 and maps it to a prize row, or, for
 * profiles 7775-7777, walks straight to a fixed prize row. For a won row, CardBase.pickCount,
 * collectCandidates, copyInto, applyWeights and resolveRound turn that row into per-slot amounts;
 * a lost card calls resolveRound with zero match and prize. The output is ten prize elements at
 * shuffled positions, two lines showing scaleArr values and a serial line, all scaled by
 * GameSettings.speed and passed on through the static fields of CardBase.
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
 * A card priced at 200 whose layout comes entirely from the static buildCard. createLayout only
 * forwards to it, and every getter except getPrize returns a constant.
 */
public class Card_Magic extends CardBase {

    /**
     * Each row is {count, unit prize, weight}: a hit pays count*unit, and the weights mark out
     * ranges of the 0..99999 roll. These weights add up to 34131, so rolls from 34131 to 99999
     * match no row and the card loses. For example, a roll of 3100 passes row 0's range of 0..3099
     * and lands on row 1, paying 1*200.
     */
    public static final int[][] TABLE_A = new int[][] {
            {  2,    100,   3100  },
            {  1,    200,   3100  },
            {  3,    100,   3100  },
            {  1,    300,   3100  },

            {  5,    100,   3100  },
            {  1,    500,   3100  },
            {  8,    100,   3100  },
            {  1,    800,   3100  },

            { 10,    100,   2000  },
            {  2,    500,   1800  },
            {  1,   1000,   1800  },
            {  6,    200,   1000  },

            {  1,   1200,   1000  },
            {  3,    500,    600  },
            {  1,   1500,    465  },
            { 10,    200,    100  },

            {  2,   1000,    200  },
            {  1,   2000,    200  },
            { 10,    500,     30  },
            {  5,   1000,     30  },

            {  1,   5000,     30  },
            { 10,   1000,     20  },
            {  5,   2000,     20  },
            {  1,  10000,     20  },

            {  5,  10000,      5  },
            {  1,  50000,     10  },
            {  1, 2000000,     1  },
    };

    /**
     * Same column layout as TABLE_A, but the weights add up to exactly 100000, so every roll lands
     * on a row and the card always wins. Used for profiles 7771 and 7773.
     */
    public static final int[][] TABLE_B = new int[][] {
            {  3,    500,  10000},
            {  1,   1500,  14940},
            { 10,    200,  10000},
            {  2,   1000,  10000},

            {  1,   2000,  15000},
            { 10,    500,   5000},
            {  5,   1000,  10000},
            {  1,   5000,  15000},

            { 10,   1000,   2000},
            {  5,   2000,   3000},
            {  1,  10000,   4000},
            {  5,  10000,    500},

            {  1,  50000,    500},
            {  1, 2000000,   60},
    };

    /**
     * Weights here also add up to 100000, so any roll wins. The smallest payouts are 10*500 and
     * 5*1000, both 5000. Used for profiles 7772 and 7774.
     */
    public static final int[][] TABLE_C = new int[][] {
            { 10,   500,   9000},
            {  5,  1000,   9000},
            {  1,  5000,   9140},
            { 10,  1000,  20000},

            {  5,  2000,  20000},
            {  1,  10000, 20000},
            {  5,  10000,  5000},
            {  1,  50000,  6000},

            {  1, 2000000, 1860},
    };

    /**
     * Rebuilds and returns CardBase.layout; order and profile steer the draw, and context is not
     * read here. getPrize depends on this having run first, because CardBase.winAmount is only set
     * here.
     */
    public static CardLayout buildCard(Context context, int order, int profile) {
        // Every profile outside 7771-7774, including the bonus profiles 7775-7777, falls through
        // to TABLE_A.
        final int[][] table = profile == 7771 || profile == 7773 ? TABLE_B:
                profile == 7772 || profile == 7774 ? TABLE_C:TABLE_A;

        // A slotCount of 1 makes the pool array below one element long, so only pool[0] is read as
        // the match count.
        CardBase.slotCount = 1;
        CardBase.prizeValues = new int[] {
                100, 200, 300, 500, 800,
                1000, 1200, 1500, 2000, 5000,
                100, 200, 300, 500, 800,
                1000, 1200, 1500, 2000, 5000,
                100, 200, 300, 500, 800,
                1000, 1200, 1500, 2000, 5000,
                100, 200, 300, 500, 800,
                1000, 1200, 1500, 2000, 5000,
                100, 200, 300, 500, 800,
                1000, 1200, 1500, 2000, 5000,
                100, 200, 300, 500, 800,
                1000, 1200, 1500, 2000, 5000,
                100, 200, 300, 500, 800,
                1000, 1200, 1500, 2000, 5000,
                100, 200, 300, 500, 800,
                1000, 1200, 1500, 2000, 5000,
                100, 200, 300, 500, 800,
                1000, 1200, 1500, 2000, 5000,
                100, 200, 300, 500, 800,
                1000, 1200, 1500, 2000, 5000,
                10000, 10000, 10000, 10000, 10000,
                50000, 50000, 50000, 50000, 50000,
                2000000, 2000000, 2000000, 2000000
        };

        // prizeCount is taken from the array length, 114 entries here, so editing the list above
        // keeps the two in step.
        CardBase.prizeCount = CardBase.prizeValues.length;

        // resolveRound fills these: scaleArr feeds the two result lines, and prizeArray and
        // prizeAmount feed the ten prize elements. They are sized 2 and 10 even on a loss because
        // the display code reads every entry.
        final int[] scaleArr = new int[2];
        final int[] prizeArray = new int[10];
        final int[] prizeAmount = new int[10];

        boolean isWon = false;
        int threshold = 0;
        int currIndex= 0;
        int row = 0;

        final boolean bonusMode = profile == 7775
                || profile == 7776
                || profile == 7777;

        // Normal draw; the do-while redraws when the order/profile rules below reject the outcome.
        if (!bonusMode) {
            int retries = 0;
            // Redraw rules for profile 7770: order 1 repeats until a win, order 2 repeats until a
            // loss, order 0 never repeats, and order 3 repeats a loss only while retries < 3, so
            // at most three draws. Profile 7773 repeats until winAmount is at least 10000, and
            // 7774 until it is at least 50000. TABLE_B and TABLE_C both have rows that meet those
            // floors, such as 5*2000 and 5*10000.
            do {
                retries++;
                currIndex = UserDataStore.random.nextInt(100000);
                threshold = 0;
                // Reset on every attempt so that a losing redraw does not keep the amount and flag
                // from an earlier winning one.
                CardBase.winAmount = 0;
                isWon = false;

                // the first row whose cumulative weight exceeds the roll is the prize
                for (row = 0; row < table.length; row++) {
                    // Weights accumulate, so row r wins when the roll is below the sum of weights
                    // 0..r.
                    threshold += table[row][2];
                    if (currIndex < threshold) {
                        // Pay is count times unit, e.g. {10, 100} pays 1000; the count column is
                        // reused below as the amount passed to collectCandidates.
                        CardBase.winAmount = table[row][0] * table[row][1];
                        isWon = true;
                        break;
                    }
                }
            } while (
                    (profile == 7770 && ((order != 0 && ((order == 1 && !isWon) ||
                            (order == 2 && isWon)))
                            || (!isWon && retries < 3 && order == 3)))
                            || profile == 7773 && CardBase.winAmount < 10000
                            || profile == 7774 && CardBase.winAmount < 50000
            );
        }
        else {
            // Bonus profiles always win, with no random draw.
            CardBase.winAmount = 0;
            currIndex = 0;
            isWon = true;
            final int maxWin = profile == 7775
                    ? 2000000
                    : profile == 7776
                    ? 50000
                    : profile == 7777
                    ? 10000
                    : 0;

            // Adds each TABLE_A weight into currIndex and stops at the first row paying maxWin, so
            // currIndex ends as the weight sum through that row. For 7775 that is the last row and
            // 34131. For 7776 the first 50000 is 5*10000 at 34120, and for 7777 the first 10000 is
            // 10*1000 at 34095.
            for (row = 0; row < table.length; row++) {
                currIndex += table[row][2];
                CardBase.winAmount = table[row][0] * table[row][1];
                if (maxWin == CardBase.winAmount) {
                    break;
                }
            }
            // Reached when no row paid maxWin; currIndex, which by then holds the whole weight
            // sum, is cleared.
            if (row >= table.length) {
                currIndex = 0;
            }
        }

        int validLength = 0;

        if (isWon) {
            final ArrayList<int[]> poolRows = new ArrayList<>();
            int[] basePool;

            // Repeats until collectCandidates has put at least one candidate into poolRows; row
            // still indexes the prize row chosen above.
            do {
                int amount = table[row][0];
                int count = CardBase.pickCount(table[row][0], CardBase.slotCount);
                basePool = CardBase.pool;
                CardBase.collectCandidates(amount, count, poolRows, basePool);
            } while (poolRows.size() == 0);

            // One candidate is chosen uniformly and copied into a pool of slotCount (1) entries
            // before applyWeights runs on it.
            final int[] p = poolRows.get(UserDataStore.random.nextInt(poolRows.size()));
            final int[] pool = new int[CardBase.slotCount];
            CardBase.copyInto(pool, p, true);
            CardBase.applyWeights(pool, CardBase.weights);

            final int matchCount = pool[0];
            // validLength, the return value, decides how many of the ten prize elements are
            // flagged as winners in the display loop.
            validLength = CardBase.resolveRound(
                    matchCount,
                    table[row][1],
                    new int[] { 1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29 },
                    scaleArr, prizeArray, prizeAmount, basePool
            );

        } else {
            // A loss passes match count 0 and prize 0, with its own 1..30 symbol pool in place of
            // the 1..29 used on a win.
            final int[] pool = new int[] { 1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30 };
            validLength = CardBase.resolveRound(
                    0, 0,
                    pool,
                    scaleArr, prizeArray, prizeAmount,
                    CardBase.pool
            );
        }

        // A fresh layout on each call, so elements from an earlier card never carry over.
        CardBase.layout = new CardLayout();

        final float[] borderSizes = new float[1];
        borderSizes[0] = 38 * GameSettings.speed;
        final float[] leftBorder = new float[1];
        leftBorder[0] = 50 * GameSettings.speed;
        final float[] topBorder = new float[1];
        topBorder[0] = 55 * GameSettings.speed;

        // rolls permutes the ten screen slots: prize data stays in index order, and only its
        // placement is shuffled.
        final int[] rolls = CardBase.shuffle(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 });

        // Per-slot size and center coordinates in base units, multiplied by GameSettings.speed so
        // the layout follows the current scale.
        final float[] prizeSizes = new float[10];
        prizeSizes[0] = 47 * GameSettings.speed;
        prizeSizes[1] = 76 * GameSettings.speed;
        prizeSizes[2] = 163 * GameSettings.speed;
        prizeSizes[3] = 209 * GameSettings.speed;
        prizeSizes[4] = 258 * GameSettings.speed;
        prizeSizes[5] = 319 * GameSettings.speed;
        prizeSizes[6] = 274 * GameSettings.speed;
        prizeSizes[7] = 428 * GameSettings.speed;
        prizeSizes[8] = 383 * GameSettings.speed;
        prizeSizes[9] = 412 * GameSettings.speed;

        final float[] prizeCentersX = new float[10];
        prizeCentersX[0] = 581 * GameSettings.speed;
        prizeCentersX[1] = 650 * GameSettings.speed;
        prizeCentersX[2] = 615 * GameSettings.speed;
        prizeCentersX[3] = 538 * GameSettings.speed;
        prizeCentersX[4] = 473 * GameSettings.speed;
        prizeCentersX[5] = 554 * GameSettings.speed;
        prizeCentersX[6] = 629 * GameSettings.speed;
        prizeCentersX[7] = 577 * GameSettings.speed;
        prizeCentersX[8] = 646 * GameSettings.speed;
        prizeCentersX[9] = 493 * GameSettings.speed;

        final float[] prizeCentersY = new float[10];
        prizeCentersY[0] = 606 * GameSettings.speed;
        prizeCentersY[1] = 675 * GameSettings.speed;
        prizeCentersY[2] = 640 * GameSettings.speed;
        prizeCentersY[3] = 563 * GameSettings.speed;
        prizeCentersY[4] = 498 * GameSettings.speed;
        prizeCentersY[5] = 579 * GameSettings.speed;
        prizeCentersY[6] = 654 * GameSettings.speed;
        prizeCentersY[7] = 602 * GameSettings.speed;
        prizeCentersY[8] = 671 * GameSettings.speed;
        prizeCentersY[9] = 518 * GameSettings.speed;

        // Element index shows prizeArray[index] and prizeAmount[index] at slot rolls[index]. For
        // example, if rolls[0] is 7, the first prize gets size 428 and center 577,602, each times
        // speed. Only the first validLength indexes are flagged.
        for (int index = 0; index < rolls.length; index++) {
            final ArrayList<CardElement> elements = CardBase.layout.elements;
            final boolean isHorizontal = index < validLength;
            final float[] elementSizes = new float[] {
                    prizeSizes[rolls[index]], prizeSizes[rolls[index]]
            };
            final float[] xCenters = new float[] {
                    prizeCentersX[rolls[index]],
                    prizeCentersY[rolls[index]]
            };
            final String[] values = new String[] {
                    String.format(FormatStrings.MONEY_FORMAT, prizeArray[index]),
                    String.format(FormatStrings.COUNT_FORMAT, prizeAmount[index])
            };
            final float[] roundedCorners = new float[] { topBorder[0], borderSizes[0] };
            // The first scale is fixed at 1.15; the second comes from CardBase.scaleFor looked up
            // with the prize amount.
            final float[] rawValues = new float[] {
                    1.15f,
                    CardBase.scaleFor(CardBase.scaleTable, prizeAmount[index])
            };
            final int[] colors = new int[] { Color.BLACK, Color.BLACK };

            final CardElement card = new CardElement(
                    isHorizontal,
                    2,
                    elementSizes,
                    xCenters,
                    values,
                    roundedCorners,
                    rawValues,
                    colors
            );

            elements.add(card);
        }

        // elements, elementsAdd and elementsRoll are all the same CardBase.layout.elements list,
        // so the order of the add calls sets element order: ten prizes, then the scaleArr[0] line,
        // the scaleArr[1] line and the serial line.
        final ArrayList<CardElement> elements = CardBase.layout.elements;
        final float[] resultSizes = new float[1];
        resultSizes[0] = 50 *  GameSettings.speed;
        final float[] resultPosX = new float[1];
        resultPosX[0] = 495 * GameSettings.speed;
        final String[] resultItems = new String[1];
        resultItems[0] = String.format(FormatStrings.MONEY_FORMAT, scaleArr[0]);
        final float[] resultScale = new float[1];
        resultScale[0] = 1.15f;
        final int[] resultColors = new int[1];
        resultColors[0] = Color.BLACK;

        final CardElement result = new CardElement(
                false,
                1,
                resultSizes,
                resultPosX,
                resultItems,
                topBorder,
                resultScale,
                resultColors
        );

        elements.add(result);

        final ArrayList<CardElement> elementsAdd = CardBase.layout.elements;
        final float[] resultSizes2 = new float[1];
        resultSizes2[0] = 125 *  GameSettings.speed;
        final float[] resultPosX2 = new float[1];
        resultPosX2[0] = 520 * GameSettings.speed;
        final String[] resultItems2 = new String[1];
        resultItems2[0] = String.format(FormatStrings.MONEY_FORMAT, scaleArr[1]);
        final float[] resultScale2 = new float[1];
        resultScale2[0] = 1.15f;
        final int[] resultColors2 = new int[1];
        resultColors2[0] = Color.BLACK;

        final CardElement resultAdd=  new CardElement(
                false,
                1,
                resultSizes2,
                resultPosX2,
                resultItems2,
                topBorder,
                resultScale2,
                resultColors2
        );

        elementsAdd.add(resultAdd);

        final ArrayList<CardElement> elementsRoll = CardBase.layout.elements;
        final float[] resultSizes3 = new float[1];
        resultSizes3[0] = 362 *  GameSettings.speed;
        final float[] resultPosX3 = new float[1];
        resultPosX3[0] = 836 * GameSettings.speed;
        // nextInt(900)+100 keeps the prefix in 100..999, always three digits, and currIndex is the
        // roll or the bonus walk sum.
        final String[] resultItems3 = new String[1];
        // random serial prefix followed by the drawn value
        resultItems3[0] = String.valueOf(UserDataStore.random.nextInt(900) + 100) + " - " + String.format(FormatStrings.RANGE_FORMAT, currIndex);
        final float[] resultScale3 = new float[1];
        resultScale3[0] = 0.9f;
        final int[] resultColors3 = new int[1];
        resultColors3[0] = Color.BLACK;

        final CardElement resultRoll=  new CardElement(
                false,
                1,
                resultSizes3,
                resultPosX3,
                resultItems3,
                leftBorder,
                resultScale3,
                resultColors3
        );

        elementsRoll.add(resultRoll);

        // The won flag and amount are copied onto the layout, so callers can read the outcome
        // without CardBase.winAmount.
        CardBase.layout.setWon(isWon);
        CardBase.layout.setWinAmount(CardBase.winAmount);
        return CardBase.layout;
    }

    @Override
    public CardLayout createLayout(final Context context, final int order, final int profile) {
        return buildCard(context, order, profile);
    }
    @Override public int getScratchSize() { return 35; }
    @Override public int getPrice() { return 200; }
    @Override public int getPrize() {
        // Reads the static CardBase.winAmount, which every card's buildCard overwrites, so it
        // reflects the most recent build of any card type.
        return CardBase.winAmount;
    }
    @Override public float getRowCount() { return 2.0f; }
    @Override public float getColumnCount() {
        return 2.2f;
    }
    @Override public int getPrizeTable() { return 566; }
    @Override public int getCoverRes() { return R.drawable.card_magic_final; }
    @Override public int getMaskRes() { return R.drawable.card_magic_ori; }

}
