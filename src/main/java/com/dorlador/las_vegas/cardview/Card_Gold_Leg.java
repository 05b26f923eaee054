/*
 * Builds a scratch card with ten two-line cells, two side values and a serial line, using the same
 * weighted draw and mode rules as the gold dish card but a single-slot split. A drawn row {p, mul,
 * odd} has its p turned into one count, which rollPrizesB spreads over the cells; its return value
 * sets how many cells carry the win flag. State passes through CardBase's static fields, so
 * getPrize reflects whichever card was generated last.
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
 * createLayout forwards to the static generateLayout, and the other overrides return constants.
 */
public class  Card_Gold_Leg extends CardBase {
    /**
     * Rows are {p, mul, odd}, with the prize p times mul and odd a weight out of 100000. The
     * weights total 30280, so about 30.3% of base-table cards win, and the 2000000 row has weight
     * 1.
     */
    public static final int[][] baseOdds = /* p x mul x odd */ {
                                {2,    /* 100 */ 100,   /* 5000 */ 5000},
                                {1,    /* 200 */ 200,   /* 5000 */ 5000},
                                {5,    /* 100 */ 100,   /* 3000 */ 3000},
                                {1,    /* 500 */ 500,   /* 4000 */ 4000},
                                {8,    /* 100 */ 100,   /* 2000 */ 2000},
                                {1,    /* 800 */ 800,   /* 3000 */ 3000},
                                {10,   /* 100 */ 100,    /* 691 */ 691},
                                {2,    /* 500 */ 500,   /* 1000 */ 1000},
                                {1,    /* 1000 */1000,  /* 2000 */ 2000},

                                {2,    /* 600 */ 600,   /* 800 */ 800},
                                {1,    /* 1200  */ 1200,   /* 1200 */ 1200},
                                {15,    /* 100 */ 100,   /* 200 */ 200},
                                {3,     /* 500 */ 500,   /* 500 */ 500},
                                {1,    /*1500 */1500,   /* 500 */ 500},
                                {2,    /*1000 */1000,   /* 300 */ 300},
                                {1,    /*2000 */2000,   /* 500 */ 500},
                                {10,    /* 500 */ 500,    /* 50 */ 50},
                                {5,    /*1000 */1000,   /* 100 */ 100},

                                {1,    /*5000 */5000,   /* 200 */ 200},
                                {8,    /*1000 */1000,    /* 50 */ 50},
                                {1,    /*8000 */8000,   /* 100 */ 100},
                                {10,    /*1000 */1000,    /* 10 */ 10},
                                {5,    /*2000 */2000,    /* 20 */ 20},
                                {1,    /*10000 */10000,  /* 50 */ 50},
                                {5,    /*20000 */20000,   /* 2 */ 2},
                                {1,    /*100000 */100000,  /* 6 */ 6},
                                {1,    /*2000000 */2000000,1}
    };
    /**
     * The weights sum to 100000, so every draw on this table wins, with prizes from 2000 to
     * 2000000.
     */
    public static final int[][] oddsModeOne = /* p x mul x odd */ {
            {2,    /* 1000 */ 1000,   /* 25000 */ 25000},
            {1,    /* 2000 */ 2000,   /* 35000 */ 35000},
            {10,   /* 500 */ 500,    /* 5000 */ 5000},
            {5,    /* 1000 */ 1000,   /* 5000 */ 5000},
            {1,    /* 5000 */5000,   /* 14450 */ 14450},
            {8,    /* 1000 */ 1000,  /* 5000 */ 5000},
            {1,    /* 8000 */ 8000,   /* 5000 */ 5000},
            {10,    /* 1000 */ 1000,    /* 1000 */ 1000},
            {5,    /* 2000 */ 2000,    /* 1500 */ 1500},

            {1,    /* 10000 */10000,   /* 2500 */ 2500},
            {5,    /* 20000  */20000,   /* 200 */ 200},
            {1,    /* 100000 */100000,   /* 300 */ 300},
            {1,    /*2000000 */2000000,   /* 50 */ 50}
    };

    /**
     * This table also sums to 100000, so every draw wins; its lowest prize is 8000.
     */
    public static final int[][] oddsModeTwo = /* p x mul x odd */ {
            {8,    /* 1000 */ 1000,   /* 15000 */ 15000},
            {1,    /* 8000 */ 8000,   /* 15000 */ 15000},
            {10,   /* 1000 */ 1000,   /* 10000 */ 10000},
            {5,    /* 2000 */ 2000,   /* 10000 */ 10000},
            {1,    /* 10000 */10000,   /* 26000 */ 26000},
            {5,    /* 20000 */20000,   /* 10000 */ 10000},
            {1,    /* 100000 */100000,   /* 13000 */ 13000},
            {1,    /* 2000000 */2000000,   /* 1000 */ 1000}
    };

    /**
     * mode selects the table and draw style as in the gold dish card, and prob is read only in
     * mode 7770.
     */
    public static CardLayout generateLayout(final  Context context, final int prob, final int mode) {
        int[][] odds = Card_Gold_Leg.baseOdds;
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
        // With a single slot, p is not split across areas, and countsC has one entry.
        CardBase.slotCount = 1;
        CardBase.prizeValues =  new int[]{200, 500, 800, 1000, 1200, 1500, 2000, 5000, 8000, 10000, 100000, 2000000};
        CardBase.prizeCount = CardBase.prizeValues.length;

        int index;
        int[] sideCounts =  new int[2];
        int[] areaA = new int[10];
        int[] areaB = new int[10];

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
            int acc  = 0;
            int repeat = 0;
            do {
                repeat++;
                // Draws 0..99999 and walks the cumulative weights; a draw at or above the table
                // total leaves winFlag false and index at odds.length.
                code  = UserDataStore.random.nextInt(100000);
                CardBase.winAmount = 0;
                winFlag = false;
                acc  = 0;
                for (index = 0; index < odds.length; index++) {
                    acc += odds[index][2];
                    if (code  < acc) {
                        CardBase.winAmount = odds[index][0] * odds[index][1];
                        winFlag  = true;
                        break;
                    }
                }
                // In mode 7770, prob 1 redraws until a win, prob 2 redraws until a loss, and prob
                // 3 redraws losses only while repeat is below 4, so at most four draws. The 7773
                // and 7774 checks then keep redrawing until the prize reaches 10000 or 100000.
                if (mode == 7770 && (
                        (1 == prob && !winFlag) || (2 == prob && winFlag) ||
                                (!winFlag && repeat < 4 && 3 == prob))) continue;
                if (mode == 7773 && CardBase.winAmount < 10000)
                    continue;
                if (mode == 7774 && CardBase.winAmount < 100000)
                    continue;
                break;
            } while (true);
        } else {
            // Forced prize on the base table: code accumulates weights up to the first row paying
            // rank. For mode 7777 that is row {10, 1000} at index 21, giving 30201; mode 7775
            // reaches the last row, giving 30280.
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
            winFlag  = true;
        }

        if (winFlag) {
            ArrayList<int[]> candidates = new ArrayList<>();
            do {
                // Retries until at least one combination exists for the row's p in one slot.
                rank = CardBase.computeBase(odds[index][0], CardBase.slotCount);
                CardBase.collectCombos(odds[index][0], rank, candidates, CardBase.pool);
            } while (candidates.size() == 0);
            int[] chosen = candidates.get(UserDataStore.random.nextInt(candidates.size()));
            int[] countsC = new int[CardBase.slotCount];
            CardBase.fillSlots(countsC, chosen, true);
            CardBase.applyWeights(countsC, CardBase.weights);
            // rollPrizesB gets the slot count and mul and returns how many of the ten cells are
            // flagged; sideCounts, areaA and areaB are the arrays drawn below.
            rank = CardBase.rollPrizesB(countsC[0], odds[index][1], CardBase.counts, sideCounts, areaA, areaB, CardBase.pool);
        } else {
            // Losing cards run the same roll with zeros so the arrays still hold values for
            // display, and its return is ignored so no cell is flagged.
            CardBase.rollPrizesB(0, 0, CardBase.counts, sideCounts, areaA, areaB, CardBase.pool);
            rank = 0;
        }
        CardBase.layout = new CardLayout();
        {
            // Two font sizes: 50 for the first line of a cell and 40 for the second, both scaled
            // by speed.
            float[] size = {50f * GameSettings.speed, 40f * GameSettings.speed};
            int[] pool = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
            // Shuffled positions scatter the cells, and the first rank indices in data order carry
            // the flag wherever they land.
            pool = CardBase.shuffleIndices(pool);
            float[] xPos = { 174 * GameSettings.speed,  161 * GameSettings.speed,  261 * GameSettings.speed,
                    272 * GameSettings.speed,  363 * GameSettings.speed,  350 * GameSettings.speed,
                    447 * GameSettings.speed,  451 * GameSettings.speed,  531 * GameSettings.speed,  554 * GameSettings.speed
            };
            float[] yPos = { 359 * GameSettings.speed,  276 * GameSettings.speed,  298 * GameSettings.speed,
                    381 * GameSettings.speed,  369 * GameSettings.speed,  284 * GameSettings.speed,
                    296 * GameSettings.speed,  385 * GameSettings.speed,  367 * GameSettings.speed,  283 * GameSettings.speed
            };
            for (int index_ = 0; index_ < pool.length; index_++) {
                // The second line sits 5 units left of and 36 units below the first.
                CardBase.layout.elements.add(
                        new CardElement(index_ < rank, 2, new float[]{xPos[pool[index_]], xPos[pool[index_]] - 5 * GameSettings.speed},
                                new float[]{yPos[pool[index_]], yPos[pool[index_]] + 36 * GameSettings.speed},
                                new String[]{String.format(FormatStrings.quantityFormat, areaA[index_]),
                                        String.format(FormatStrings.countFormat,  areaB[index_])},
                                size, new float[]{1.0f, CardBase.scaleOf(areaB[index_])}, new int[]{Color.BLACK, Color.BLACK}));
            }
            // Side values at the left and right edges, never flagged.
            CardBase.layout.elements.add(
                    new CardElement(false, 1, new float[]{55f * GameSettings.speed}, new float[]{346f * GameSettings.speed},
                            new String[]{String.format(FormatStrings.quantityFormat, sideCounts[0])},
                            new float[]{50f * GameSettings.speed}, new float[]{1.0f}, new int[]{Color.BLACK}));
            CardBase.layout.elements.add(
                    new CardElement(false, 1, new float[]{656f * GameSettings.speed}, new float[]{346f * GameSettings.speed},
                            new String[]{String.format(FormatStrings.quantityFormat, sideCounts[1])},
                            new float[]{50f * GameSettings.speed}, new float[]{1.0f}, new int[]{Color.BLACK}));
            // The serial uses a random prefix from 10000 to 18999, then code formatted by
            // codeFormat.
            CardBase.layout.elements.add(
                    new CardElement(false, 1, new float[]{571f * GameSettings.speed}, new float[]{484f * GameSettings.speed},
                            new String[]{(10000 + UserDataStore.random.nextInt(9000)) + "-" + String.format(FormatStrings.codeFormat,code)},
                            new float[]{40f * GameSettings.speed},  new float[]{1.0f}, new int[]{Color.BLACK}));
        }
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
        return 40;
    }

    @Override
    public int getPrice() {
        return 200;
    }

    @Override
    public int getPrize() {
        // This reads the shared static winAmount, last written by whichever card's generateLayout
        // ran most recently.
        return CardBase.winAmount;
    }

    @Override
    public float getRowCount() {
        return 2;
    }

    @Override
    public float getColumnCount() {
        return 2.3f;
    }

    @Override
    public int getPrizeTable() {
        return 750;
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_gold_leg_final;
    }

    @Override
    public int getMaskRes() {
        return R.drawable.card_gold_leg_ori;
    }
}
