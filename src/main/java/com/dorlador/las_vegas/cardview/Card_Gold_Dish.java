/*
 * Builds the layout of one scratch card. It draws a prize from a weighted odds table, splits the
 * winning row into counts for four card areas, and fills them in: six paired cells, two header
 * values, a five-cell area, a two-cell area and a bonus cell, plus a serial line. Results pass
 * through static fields of CardBase (slotCount, prizeValues, prizeCount, winAmount, layout). So
 * generateLayout must run before getPrize reports this card's prize, and the next card generated
 * by any subclass overwrites those fields. The remaining overrides return fixed sizes, a price and
 * drawable ids.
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
 * createLayout only forwards to the static generateLayout, so every card made through any instance
 * writes the same CardBase static fields.
 */
public class  Card_Gold_Dish extends CardBase {

    /**
     * Each row is {p, mul, odd}: the prize is p times mul, and odd is the row's weight out of
     * 100000 draws. The weights total 36400, so a draw in 0..99999 wins only below 36400, about
     * 36.4% of cards. For example, row {5, 100, 3500} pays 500.
     */
    public static final int[][] baseOdds = /* p x mul x odd */ {
            {2, /* 100 */ 100,/*  7000 */ 7000},
            {1, /* 200 */ 200,/*  7000 */ 7000},
            {3, /* 100 */ 100,/*  5000 */ 5000},
            {1, /* 300 */ 300,/*  5000 */ 5000},
            {5, /* 100 */ 100,/*  3500 */ 3500},
            {1, /* 500 */ 500,/*  3500 */ 3500},
            {10,/* 100 */ 100,/*   500 */  500},
            {5, /* 200 */ 200,/*   500 */  500},
            {2, /* 500 */ 500,/*   500 */  500},
            {1, /*1000 */1000,/*  1000 */ 1000},
            {3, /* 500 */ 500,/*   600 */  600},
            {1, /*1500 */1500,/*   600 */  600},
            {2, /*1000 */1000,/*   384 */  384},
            {1, /*2000 */2000,/*   400 */  400},
            {3, /*1000 */1000,/*   200 */  200},
            {1, /*3000 */3000,/*   250 */  250},
            {5, /*1000 */1000,/*   160 */  160},
            {1, /*5000 */5000,/*   160 */  160},
            {10,/*1000 */1000,/*    30 */   30},
            {5, /*2000 */2000,/*    30 */   30},
            {2, /*5000 */5000,/*    30 */   30},
            {1,/*10000 */10000,/*   30 */   30},
            {10,/*10000 */10000,/*   5 */    5},
            {5,/*20000 */20000,/*    5 */    5},
            {2,/*50000 */50000,/*    5 */    5},
            {1,/*100000 */100000,/*  10 */   10},
            {1,/*2000000 */2000000,/* 1 */    1}
    };
    /**
     * These weights sum to exactly 100000, so every draw against this table lands on a row and
     * wins; the smallest prize is 2000.
     */
    public static final int[][] oddsModeOne = /* p x mul x odd */ {
            {2, /* 1000 */ 1000,/*  20000 */ 20000},
            {1, /* 2000 */ 2000,/*  19050 */ 19050},
            {3, /* 1000 */ 1000,/*  15000 */ 15000},
            {1, /* 3000 */ 3000,/*  15000 */ 15000},
            {5, /* 1000 */ 1000,/*  10000 */ 10000},
            {1, /* 5000 */ 5000,/*  10000 */ 10000},
            {10,/* 1000 */ 1000,/*   2000 */  2000},
            {5, /* 2000 */ 2000,/*   2000 */  2000},
            {2, /* 5000 */ 5000,/*   2000 */  2000},
            {1, /*10000 */10000,/*   4000 */  4000},
            {10,/*10000 */10000,/*    120 */  120},
            {5, /*20000 */20000,/*    250 */  250},
            {2, /*50000 */50000,/*    250 */  250},
            {1, /*100000 */100000,/*  300 */  300},
            {1, /*2000000 */2000000,/* 30 */    30}
    };

    /**
     * This table also sums to 100000, so every draw wins; its prizes start at 5000.
     */
    public static final int[][] oddsModeTwo = /* p x mul x odd */ {
            {5, /*1000 */1000,/*  20000 */ 20000},
            {1, /*5000 */5000,/*   30000 */ 30000},
            {10,/*1000 */1000,/*    2100 */ 2100},
            {5, /*2000 */2000,/*    10000 */ 10000},
            {2, /*5000 */5000,/*    10000 */ 10000},
            {1, /*10000 */10000,/*  10000 */ 10000},
            {10,/*10000 */10000,/*   2000 */  2000},
            {5, /*20000 */20000,/*    4000 */  4000},
            {2, /*50000 */50000,/*    4000 */  4000},
            {1, /*100000 */100000,/*  6500 */  6500},
            {1, /*2000000 */2000000,/* 1400 */ 1400}
    };

    /**
     * The mode picks the table and the draw style: 7771/7773 use table one, 7772/7774 use table
     * two, 7775-7777 force a fixed prize, and any other mode uses the base table. In mode 7770,
     * prob steers the outcome as in Gold Leg.
     */
    public static CardLayout generateLayout(final  Context context, final int prob, final int mode) {

        // Only modes 7771 to 7774 swap tables; the fixed-prize modes 7775 to 7777 search the base
        // table.
        int[][] odds = Card_Gold_Dish.baseOdds;
        switch (mode) {
            case 7771:
            case 7773:
                odds = oddsModeOne;
                break;
            case 7772:
            case 7774:
                odds = oddsModeTwo;
                break;
        }
        // Four slots means the chosen combination is split into four counts, read below as
        // countsC[0] to countsC[3], one per card area.
        CardBase.slotCount = 4;
        CardBase.prizeValues =  new int[]{200, 300, 500, 1000, 1500, 2000, 3000, 5000, 10000, 100000, 2000000};
        CardBase.prizeCount = CardBase.prizeValues.length;

        int index;
        int[] shownCounts = new int[4];
        int[] areaA = new int[2];
        int[] countA = new int[6];
        int[] countB = new int[6];
        int[] areaB = new int[5];
        int[] areaC = new int[2];
        // Fixed-prize modes skip the weighted draw entirely and take the else branch.
        boolean randomValue = false;
        switch (mode) {
            case 7775:
            case 7776:
            case 7777:
                randomValue = true;
                break;
        }
        int rank;
        boolean winFlag = false;
        int code;
        if (!randomValue) {
            int acc;
            int repeat = 0;
            do {
                repeat++;
                // Each pass resets winAmount and winFlag, so a redraw keeps nothing from the
                // previous row.
                code  = UserDataStore.random.nextInt(100000);
                CardBase.winAmount = 0;
                winFlag = false;
                acc   = 0;
                // Cumulative walk: the first row whose running weight exceeds code wins, so a
                // row's chance is its weight over 100000. If code is at or above the table total,
                // the loop ends with index equal to odds.length and winFlag false, and that index
                // is not used as a row on the losing path.
                for (index = 0; index < odds.length; index++) {
                    acc += odds[index][2];
                    if (code  < acc) {
                        CardBase.winAmount = odds[index][0] * odds[index][1];
                        winFlag  = true;
                        break;
                    }
                }
                // In mode 7770, prob 1 redraws every loss, prob 2 every win, and prob 3 the
                // first three losses.
                if (mode == 7770 && (
                        (1 == prob && !winFlag) || (2 == prob && winFlag) ||
                                (!winFlag && repeat < 4 && 3 == prob))) continue;
                // Redraw until the prize reaches 10000; with table one every draw wins, so only
                // rows paying 10000 or more can end the loop.
                if (mode == 7773 && CardBase.winAmount < 10000)
                    continue;
                // Likewise, only the 100000 and 2000000 rows of table two end this loop.
                if (mode == 7774 && CardBase.winAmount < 100000)
                    continue;
                break;
            } while (true);
        } else {
            // Scan for the first row paying rank, summing weights so that code ends as the upper
            // bound of that row's draw range. For example, in mode 7777 row {10, 1000} at index 18
            // pays 10000 and the sum through it is 36284; in mode 7776 row {10, 10000} gives
            // 36379.
            CardBase.winAmount = 0;
            rank = 0;
            switch (mode) {
                case 7775:
                    rank = 2000000;
                    break;
                case 7776:
                    rank = 100000;
                    break;
                case 7777:
                    rank = 10000;
                    break;
            }
            code = 0;
            for (index = 0; index < odds.length; index++) {
                code += odds[index][2];
                CardBase.winAmount = odds[index][0] * odds[index][1];
                if (rank == CardBase.winAmount)
                    break;
            }
            // no row with the wanted prize: the serial code falls back to zero
            if (index >= odds.length)
                code = 0;
            // Forced-prize cards count as wins, and index stays on the matched row for the split
            // below.
            winFlag  = true;
        }

        int bonus;
        if (winFlag) {
            ArrayList<int[]> candidates = new ArrayList<>();
            do {
                // Retries computeBase and collectCombos until the candidate list is non-empty; one
                // candidate is then picked uniformly.
                rank = CardBase.computeBase(odds[index][0], CardBase.slotCount);
                CardBase.collectCombos(odds[index][0], rank, candidates, CardBase.pool);
            } while (candidates.size() == 0);
            int[] chosen = candidates.get(UserDataStore.random.nextInt(candidates.size()));
            int[] countsC = new int[CardBase.slotCount];
            // The combination is spread over the four slot counts and reweighted: slot 0 drives
            // the paired cells, slots 1 and 2 the two extra areas, and slot 3 the bonus.
            CardBase.fillSlots(countsC, chosen, true);
            CardBase.applyWeights(countsC, CardBase.weights);
            int result = countsC[0];
            int cnt    = odds[index][1];

            // Numbers 1 to 30 go to rollPrizesA; this is distinct from CardBase.pool, which is
            // passed as the last argument.
            int[] pool = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30};

            // Each roll returns how many cells of its area are flagged. The extra areas receive
            // their slot count times mul, so countsC[1] = 2 on row {5, 100} passes 200.
            shownCounts[0] = CardBase.rollPrizesA(result, cnt, pool, areaA, countA, countB, CardBase.pool);
            shownCounts[1] = CardBase.rollExtraA(countsC[1] * odds[index][1], areaB);
            shownCounts[2] = CardBase.rollExtraB(countsC[2] * odds[index][1], areaC);
            bonus = 0;
            // The bonus cell is flagged only when slot 3 holds a share, and its amount is that
            // share times mul.
            if (countsC[3] > 0) {
                bonus = countsC[3] * odds[index][1];
                shownCounts[3] = 1;
            }
        } else {
            // Losing cards still call all three rolls with zero amounts, because their arrays are
            // drawn below; the returned counts are then discarded by zeroing every shownCounts
            // entry, so no cell is flagged.
            shownCounts[0] = CardBase.rollPrizesA(0, 0, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30}, areaA, countA, countB, CardBase.pool);
            shownCounts[1] = CardBase.rollExtraA(0, areaB);
            shownCounts[2] = CardBase.rollExtraB(0, areaC);
            shownCounts[0] = 0;
            shownCounts[1] = 0;
            shownCounts[2] = 0;
            shownCounts[3] = 0;
            bonus = 0;
        }
        CardBase.layout = new CardLayout();
        {
            // Font sizes scale with GameSettings.speed, like every coordinate below.
            float[] size = {50f * GameSettings.speed};
            float[]  scale = {32f * GameSettings.speed};
            float[]  sizeM = {55f * GameSettings.speed};
            // Positions are shuffled, so the data at index_ lands on a random one of the six
            // spots, while the flag goes to the first shownCounts[0] indices in data order.
            int[] pool = {0, 1, 2, 3, 4, 5};
            pool = CardBase.shuffleIndices(pool);
            int[] ofsX = {50, 155, 250, 55, 150, 245};
            int[] ofsY = {400, 430, 415, 540, 565, 550};
            for (int index_ = 0; index_ < pool.length; index_++) {
                // Two lines per cell: the quantity above, and the amount 34 units lower.
                CardBase.layout.elements.add(
                        new CardElement(index_ < shownCounts[0], 2, new float[]{(float) ofsX[pool[index_]] * GameSettings.speed, (float) ofsX[pool[index_]] * GameSettings.speed},
                                new float[]{ofsY[pool[index_]] * GameSettings.speed, (ofsY[pool[index_]] + 34) * GameSettings.speed},
                                new String[]{String.format(FormatStrings.quantityFormat, countA[index_]), String.format(FormatStrings.countFormat, countB[index_])},
                                new float[]{sizeM[0], size[0]}, new float[]{1.15f, CardBase.scaleFor(CardBase.ratios , countB[index_])}, new int[]{Color.BLACK, Color.BLACK}));
            }
            // The two header values at y 295 are never flagged.
            CardBase.layout.elements.add(
                    new CardElement(false, 1, new float[]{120f * GameSettings.speed}, new float[]{295f * GameSettings.speed},
                            new String[]{String.format(FormatStrings.quantityFormat, areaA[0])},
                            sizeM, new float[]{1.15f}, new int[]{Color.BLACK}));
            CardBase.layout.elements.add(
                    new CardElement(false, 1, new float[]{250f * GameSettings.speed}, new float[]{295f * GameSettings.speed},
                            new String[]{String.format(FormatStrings.quantityFormat, areaA[1])},
                            sizeM,new float[]{1.15f}, new int[]{Color.BLACK}));
            // Five cells for the first extra area; the first shownCounts[1] indices are flagged,
            // at shuffled positions.
            pool = new int[]{0, 1, 2, 3, 4};
            pool = CardBase.shuffleIndices(pool);
            ofsX = new int[] {390, 350, 410, 370, 400};
            ofsY = new int[] {325, 395, 465, 535, 605};
            for (int index_ = 0; index_ < pool.length; index_++) {
                CardBase.layout.elements.add(
                        new CardElement(index_ < shownCounts[1], 1, new float[]{(float) ofsX[pool[index_]] * GameSettings.speed},
                                new float[]{(float) ofsY[pool[index_]] * GameSettings.speed},
                                new String[]{String.format(FormatStrings.countFormat, areaB[index_])},
                                size, new float[]{CardBase.scaleFor(CardBase.ratios , areaB[index_])}, new int[]{Color.BLACK}));
            }
            // Two cells for the second extra area, using the same scheme with shownCounts[2].
            pool = new int[]{0, 1};
            pool = CardBase.shuffleIndices(pool);
            ofsX = new int[] {500, 520};
            ofsY = new int[] {315, 400};
            for (int index_ = 0; index_ < pool.length; index_++) {
                CardBase.layout.elements.add(
                        new CardElement(index_ < shownCounts[2], 1, new float[]{(float) ofsX[pool[index_]] * GameSettings.speed},
                                new float[]{(float) ofsY[pool[index_]] * GameSettings.speed},
                                new String[]{String.format(FormatStrings.countFormat, areaC[index_])},
                                size, new float[]{CardBase.scaleFor(CardBase.ratios , areaC[index_])}, new int[]{Color.BLACK}));
            }
            // The bonus cell sits at a fixed spot and is flagged only when shownCounts[3] was set
            // to 1.
            CardBase.layout.elements.add(
                    new CardElement(shownCounts[3] == 1, 1, new float[]{510f * GameSettings.speed}, new float[]{585f * GameSettings.speed},
                            new String[]{String.format(FormatStrings.countFormat, bonus)},
                            size, new float[]{CardBase.scaleFor(CardBase.ratios , bonus)}, new int[]{Color.BLACK}));

            // The serial joins a random prefix from 1000 to 9999 with code: the raw draw for drawn
            // cards, or the row's cumulative bound for forced prizes.
            CardBase.layout.elements.add(
                    new CardElement(false, 1, new float[]{455f * GameSettings.speed}, new float[]{788f * GameSettings.speed},
                            new String[]{(UserDataStore.random.nextInt(9000) + 1000) + "-" + String.format(FormatStrings.codeFormat,code)},
                            scale, new float[]{1.0f}, new int[]{Color.BLACK}));
        }
        // The layout carries the win state and prize, while winAmount also stays in CardBase for
        // getPrize.
        CardBase.layout.setWinner(winFlag);
        CardBase.layout.setPrize(CardBase.winAmount);
        return  CardBase.layout;
    }

    @Override
    public CardLayout createLayout(Context context, int prob, int mode) {
        return generateLayout(context, prob, mode);
    }

    @Override
    public int getScratchSize() {
        return 35;
    }

    @Override
    public int getPrice() {
        return 200;
    }

    @Override
    public int getPrize() {
        // This reads the shared static, so it reflects the last card generated by any CardBase
        // subclass.
        return CardBase.winAmount;
    }

    @Override
    public float getRowCount() {
        return 2;
    }

    @Override
    public float getColumnCount() {
        return 3.5f;
    }

    @Override
    public int getPrizeTable() {
        return 620;
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_gold_dish_final;
    }

    @Override
    public int getMaskRes() {
        return R.drawable.card_gold_dish_ori;
    }
}
