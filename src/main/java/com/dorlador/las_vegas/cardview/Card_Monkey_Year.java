/*
 * Builds the randomized layout for one scratch card: a weighted draw picks a prize row from one of
 * three tables chosen by gameId, and the winning amount is then split across several play areas
 * whose values are placed at shuffled screen spots. buildDeck writes its results into static
 * fields of CardBase (winAmount, symbolCount, prizeValues, prizeCount, layout), so getPrize and
 * any other reader see whatever the most recent build left there. createLayout is the instance
 * entry point and only forwards to buildDeck, which must run before getPrize returns the amount
 * for this card.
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
 * The weights in each of the three tables add up to exactly 100000, matching the bound of
 * nextInt(100000) in buildDeck, so a normal draw always lands in some row; a row's chance is its
 * weight divided by 100000.
 */
public class Card_Monkey_Year extends CardBase {
    // Each row: {winning spots, prize per spot, weight out of 100000}
    public static final int[][] baseTable = {
            {1,100,28000},
            {2,100,9000},
            {1,200,9000},
            {3,100,6500},
            {1,300,6500},
            {5,100,5500},
            {1,500,5500},
            {6,100,3000},
            {3,200,3000},
            {1,600,2000},
            {8,100,4000},
            {1,800,2119},
            {10,100,1500},
            {2,500,2000},
            {1,1000,2000},
            {3,500,2700},
            {1,1500,2700},
            {2,1000,1000},
            {1,2000,2000},
            {5,1000,500},
            {1,5000,1000},
            {7,1000,200},
            {1,7000,100},
            {10,1000,50},
            {2,5000,50},
            {1,10000,50},
            {5,10000,20},
            {1,50000,10},
            {1,3000000,1},
    };

    /**
     * Used for game ids 7771 and 7773; its smallest prize is 2000, and for 7773 only the rows from
     * {10,1000} onward survive the redraw in buildDeck.
     */
    public static final int[][] bonusTable = {
            {2,1000,18000},
            {1,2000,20000},
            {5,1000,15000},
            {1,5000,20000},
            {7,1000,10000},
            {1,7000,10000},
            {10,1000,1985},
            {2,5000,2000},
            {1,10000,2000},
            {5,10000,500},
            {1,50000,500},
            {1,3000000,15},

    };

    /**
     * Used for game ids 7772 and 7774; for 7774 only the last three rows, each worth at least
     * 50000, survive the redraw in buildDeck.
     */
    public static final int[][] jackpotTable = {
            {5,1000,9000},
            {1,5000,10000},
            {7,1000,10000},
            {1,7000,10000},
            {10,1000,10000},
            {2,5000,10000},
            {1,10000,10000},
            {5,10000,15000},
            {1,50000,15000},
            {1,3000000,1000},
    };

    @Override
    public CardLayout createLayout(Context ctx, int extra, int gameId) {
        // Each call rebuilds the deck and replaces CardBase.layout and CardBase.winAmount.
        return buildDeck(ctx, extra, gameId);
    }

    @Override
    public int getScratchSize()  { return 40; }
    @Override
    public int getPrice()    { return 500; }
    /**
     * Reads the static field, so it returns the prize of the deck built last by any code that
     * writes CardBase.winAmount.
     */
    @Override
    public int getPrize() { return CardBase.winAmount; }
    @Override
    public float getRowCount()         { return 2f; }
    @Override
    public float getColumnCount()   { return 3.7f; }
    @Override
    public int   getPrizeTable()        { return 850; }
    @Override
    public int getCoverRes()  { return R.drawable.card_monkey_year_final; }
    @Override
    public int getMaskRes(){ return R.drawable.card_monkey_year_ori; }

    /**
     * Eight icons, indexed by the values 0 to 7 that pickSymbolSet chooses into groupCIndex.
     */
    private static int[] symbolIcons = {
            R.drawable.symbol_common_12, R.drawable.symbol_common_35,
            R.drawable.symbol_common_36, R.drawable.symbol_common_37,
            R.drawable.symbol_common_47, R.drawable.symbol_common_50,
            R.drawable.symbol_common_52, R.drawable.symbol_common_53
    };

    public static CardLayout buildDeck(Context ctx, int extra, int gameId) {
        // Any gameId other than 7771 to 7774, including the test ids 7775 to 7777, draws from
        // baseTable.
        int[][] activeTable = baseTable;
        switch (gameId) {
            case 7771: case 7773: activeTable = bonusTable;   break;
            case 7772: case 7774: activeTable = jackpotTable; break;
        }

        CardBase.symbolCount = 5;
        // These are the 14 distinct per-spot prizes of baseTable in ascending order; prizeCount is
        // set from the array so the two cannot drift apart.
        CardBase.prizeValues      = new int[]{100, 200, 300, 500, 600, 800, 1000, 1500, 2000, 5000, 7000, 10000, 50000, 3000000};
        CardBase.prizeCount  = CardBase.prizeValues.length;

        // Array lengths match the number of screen spots filled below: 2 for tier A, 6 each for
        // tier B and the symbol group, 2 bonus numbers and 10 bonus pairs.
        int[] groupAIndex = new int[2];
        int[] groupBIndex = new int[6];
        int[] groupCIndex = new int[6];
        int[] groupDIndex = new int[2];
        int[] topIndex    = new int[10];
        int[] bottomIndex = new int[10];

        // Modes 7775-7777 force a fixed prize instead of a random draw
        boolean testMode = false;
        switch (gameId) {
            case 7775: case 7776: case 7777: testMode = true; break;
        }

        boolean hasWin;
        int tableRow;
        int rawRandom;

        if (!testMode) {
            while (true) {
                // Walks the cumulative weights until the random value falls below the running sum;
                // for example 40000 in baseTable passes 28000 and 37000 and stops at 46000, row
                // {1,200}, giving a winAmount of 200.
                rawRandom = UserDataStore.random.nextInt(100000);
                CardBase.winAmount = 0;
                int cum = 0;
                hasWin = false;
                for (tableRow = 0; tableRow < activeTable.length; ++tableRow) {
                    cum += activeTable[tableRow][2];
                    if (rawRandom < cum) {
                        // The prize is winning spots times prize per spot, so {3,500} pays 1500.
                        CardBase.winAmount = activeTable[tableRow][0] * activeTable[tableRow][1];
                        hasWin = true;
                        break;
                    }
                }
                // A redraw repeats the whole weighted draw, and winAmount is reset at the top of
                // each pass, so only a qualifying row ends the loop.
                if (gameId == 7773 && CardBase.winAmount < 10000) continue;
                if (gameId == 7774 && CardBase.winAmount < 50000) continue;
                break;
            }
        } else {
            int targetWin = 0;
            switch (gameId) {
                // All three targets appear in baseTable, and the first row with a matching product
                // wins: 10000 stops at {10,1000} with a cumulative weight of 99869, 50000 at
                // {5,10000} with 99989, and 3000000 at the last row with 100000.
                case 7775: targetWin = 3000000; break;
                case 7776: targetWin = 50000;   break;
                case 7777: targetWin = 10000;   break;
            }
            int cum = 0;
            CardBase.winAmount = 0;
            hasWin = true;
            for (tableRow = 0; tableRow < activeTable.length; ++tableRow) {
                cum += activeTable[tableRow][2];
                CardBase.winAmount = activeTable[tableRow][0] * activeTable[tableRow][1];
                // Breaking here leaves tableRow on the matched row and cum as that row's upper
                // bound, which then serves as the serial number in place of a random draw.
                if (targetWin == CardBase.winAmount) break;
            }
            // An unmatched target leaves the serial number at 0
            rawRandom = tableRow < activeTable.length ? cum : 0;
        }

        int countA, countB, countC, finalC, countD, finalVal, finalBVal;

        if (hasWin) {
            ArrayList<int[]> pool = new ArrayList<>();
            int[] symbols;
            // Repeats the collection with a fresh random threshold until at least one candidate
            // combination is found, since choosing from an empty pool would fail.
            do {
                int n   = activeTable[tableRow][0];
                int thr = CardBase.getRandomNumber(activeTable[tableRow][0], CardBase.symbolCount);
                symbols = CardBase.symbolPool;
                CardBase.collect(n, thr, pool, symbols);
            } while (pool.size() == 0);

            // One candidate is chosen uniformly and expanded into five counts, one per play area,
            // the same number as CardBase.symbolCount.
            int[] chosen = pool.get(UserDataStore.random.nextInt(pool.size()));
            int[] comb   = new int[CardBase.symbolCount];
            CardBase.combine(comb, chosen, true);
            CardBase.applyWeights(comb, CardBase.weights);

            // Each area's amount is its count from comb times the row's prize per spot; with prize
            // 500 and comb[0] of 2, tier A shows 1000.
            int valA    = comb[0] * activeTable[tableRow][1];
            countA      = CardBase.fillTierA(valA, groupAIndex);

            int valB    = comb[1] * activeTable[tableRow][1];
            countB      = CardBase.fillTierB(valB, groupBIndex);

            // A nonzero count gives the final value part of the win and selects symbols with the
            // flag set; otherwise a value comes from rollFinal and symbols are chosen with the
            // flag cleared.
            if (comb[2] > 0) {
                finalVal = comb[2] * activeTable[tableRow][1];
                countC   = CardBase.pickSymbolSet(groupCIndex, new int[]{0,1,2,3,4,5,6,7}, true);
            } else {
                finalVal = CardBase.rollFinal();
                countC   = CardBase.pickSymbolSet(groupCIndex, new int[]{0,1,2,3,4,5,6,7}, false);
            }

            // finalC set to 1 marks the single value shown at the left; a zero count shows 0 there
            // with the mark cleared.
            if (comb[3] > 0) {
                finalBVal = comb[3] * activeTable[tableRow][1];
                finalC    = 1;
            } else {
                finalBVal = 0;
                finalC    = 0;
            }

            // The bonus area receives the fifth count and the per-spot prize, filling the two
            // bonus numbers and ten top and bottom values from the numbers 1 to 30.
            countD = CardBase.fillBonus(comb[4], activeTable[tableRow][1],
                            new int[]{1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30},
                            groupDIndex, topIndex, bottomIndex, symbols);
        } else {
            countA   = CardBase.fillTierA(0, groupAIndex);
            countB   = CardBase.fillTierB(0, groupBIndex);
            finalVal = CardBase.rollFinal();
            countC   = CardBase.pickSymbolSet(groupCIndex, new int[]{0,1,2,3,4,5,6,7}, false);
            countD   = CardBase.fillBonus(0, 0,
                            new int[]{1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30},
                            groupDIndex, topIndex, bottomIndex, CardBase.symbolPool);
            countA = 0;
            countB = 0;
            countC = 0;
            finalC = 0;
            countD = 0;
            finalBVal = 0;
        }

        CardBase.layout = new CardLayout();
        float[] sizeP = {42f * GameSettings.speed};
        float[] sizeG = {50f * GameSettings.speed};
        float[] sizeO = {55f * GameSettings.speed};


        {
            // Values are taken in index order i while the screen position comes from order[i], so
            // the first countA values land on randomly shuffled spots.
            int[] order = CardBase.shuffledIndices(new int[]{0, 1});
            float[] xp = {572f* GameSettings.speed, 635f* GameSettings.speed};
            float[] yp = {652f* GameSettings.speed, 703f* GameSettings.speed};
            for (int i = 0; i < order.length; ++i) {
                // The first argument is true only for the first countA entries, which is how the
                // fill methods' counts mark the entries tied to the win.
                CardBase.layout.elements.add(new CardElement(i < countA, 1,
                        new float[]{xp[order[i]]}, new float[]{yp[order[i]]},
                        new String[]{String.format(FormatStrings.amountFormat, groupAIndex[i])},
                        sizeG, new float[]{CardBase.sizeOf(CardBase.sizes, groupAIndex[i])},
                        new int[]{Color.BLACK}));
            }
        }

        {
            int[] order = CardBase.shuffledIndices(new int[]{0, 1, 2, 3, 4, 5});
            float[] xp = {483f* GameSettings.speed, 533f* GameSettings.speed, 475f* GameSettings.speed, 450f* GameSettings.speed, 550f* GameSettings.speed, 530f* GameSettings.speed};
            float[] yp = {310f* GameSettings.speed, 344f* GameSettings.speed, 377f* GameSettings.speed, 436f* GameSettings.speed, 442f* GameSettings.speed, 407f* GameSettings.speed};
            for (int i = 0; i < order.length; ++i) {
                CardBase.layout.elements.add(new CardElement(i < countB, 1,
                        new float[]{xp[order[i]]}, new float[]{yp[order[i]]},
                        new String[]{String.format(FormatStrings.amountFormat, groupBIndex[i])},
                        sizeG, new float[]{CardBase.sizeOf(CardBase.sizes, groupBIndex[i])},
                        new int[]{Color.BLACK}));
            }
        }

        {
            int[] order = CardBase.shuffledIndices(new int[]{0, 1, 2, 3, 4, 5});
            float[] xp = {682f* GameSettings.speed, 732f* GameSettings.speed, 669f* GameSettings.speed, 736f* GameSettings.speed, 686f* GameSettings.speed, 747f* GameSettings.speed};
            float[] yp = {213f* GameSettings.speed, 225f* GameSettings.speed, 264f* GameSettings.speed, 277f* GameSettings.speed, 310f* GameSettings.speed, 331f* GameSettings.speed};
            for (int i = 0; i < order.length; ++i) {
                // Symbol entries carry a drawable instead of text, looked up through symbolIcons
                // by the index picked into groupCIndex.
                CardBase.layout.elements.add(new CardElement(i < countC, 1,
                        new float[]{xp[order[i]]}, new float[]{yp[order[i]]},
                        new int[]{symbolIcons[groupCIndex[i]]},
                        new float[]{0f}, new int[]{0}));
            }
        }

        // This element is always created with a false first argument, whatever finalVal holds.
        CardBase.layout.elements.add(new CardElement(false, 1,
                new float[]{695f* GameSettings.speed}, new float[]{197f* GameSettings.speed},
                new String[]{String.format(FormatStrings.amountFormat, finalVal)},
                sizeG, new float[]{CardBase.sizeOf(CardBase.sizes, finalVal)}, new int[]{Color.BLACK}));

        CardBase.layout.elements.add(new CardElement(finalC == 1, 1,
                new float[]{86f* GameSettings.speed}, new float[]{259f* GameSettings.speed},
                new String[]{String.format(FormatStrings.amountFormat, finalBVal)},
                sizeG, new float[]{CardBase.sizeOf(CardBase.sizes, finalBVal)}, new int[]{Color.BLACK}));

        {
            // Each bonus spot has two lines at the same x: a number formatted as a plain number
            // above and an amount below, with the lower y 31 units below the upper one before
            // scaling.
            int[] order = CardBase.shuffledIndices(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
            float[] px = {229f* GameSettings.speed, 178f* GameSettings.speed, 302f* GameSettings.speed, 199f* GameSettings.speed, 281f* GameSettings.speed, 186f* GameSettings.speed, 270f* GameSettings.speed, 110f* GameSettings.speed, 164f* GameSettings.speed, 253f* GameSettings.speed};
            float[] py1 = {425f* GameSettings.speed, 488f* GameSettings.speed, 472f* GameSettings.speed, 564f* GameSettings.speed, 571f* GameSettings.speed, 644f* GameSettings.speed, 674f* GameSettings.speed, 668f* GameSettings.speed, 748f* GameSettings.speed, 759f* GameSettings.speed};
            float[] py2 = {456f* GameSettings.speed, 519f* GameSettings.speed, 503f* GameSettings.speed, 595f* GameSettings.speed, 602f* GameSettings.speed, 675f* GameSettings.speed, 705f* GameSettings.speed, 699f* GameSettings.speed, 779f* GameSettings.speed, 790f* GameSettings.speed};
            for (int i = 0; i < order.length; ++i) {
                CardBase.layout.elements.add(new CardElement(i < countD, 2,
                        new float[]{px[order[i]], px[order[i]]},
                        new float[]{py1[order[i]], py2[order[i]]},
                        new String[]{String.format(FormatStrings.numberFormat, topIndex[i]),
                                String.format(FormatStrings.amountFormat, bottomIndex[i])},
                        new float[]{sizeO[0], sizeG[0]},
                        new float[]{1.15f, CardBase.sizeOf(CardBase.sizes, bottomIndex[i])},
                        new int[]{Color.BLACK, Color.BLACK}));
            }
        }

        // The two bonus numbers are placed at fixed spots with false first arguments, unlike the
        // shuffled areas above.
        CardBase.layout.elements.add(new CardElement(false, 1,
                new float[]{109f* GameSettings.speed}, new float[]{568f* GameSettings.speed},
                new String[]{String.format(FormatStrings.numberFormat, groupDIndex[0])},
                sizeO, new float[]{1.15f}, new int[]{Color.BLACK}));

        CardBase.layout.elements.add(new CardElement(false, 1,
                new float[]{86f* GameSettings.speed}, new float[]{613f* GameSettings.speed},
                new String[]{String.format(FormatStrings.numberFormat, groupDIndex[1])},
                sizeO, new float[]{1.15f}, new int[]{Color.BLACK}));

        // The serial is a random four-digit prefix from 1000 to 9999 plus the draw value, so in
        // the three test modes its second part is the fixed cumulative weight of the forced row.
        CardBase.layout.elements.add(new CardElement(false, 1,
                new float[]{646f* GameSettings.speed}, new float[]{830f* GameSettings.speed},
                new String[]{String.valueOf(UserDataStore.random.nextInt(9000) + 1000) + "-" + String.format(FormatStrings.serialFormat, rawRandom)},
                sizeP, new float[]{1.0f}, new int[]{Color.BLACK}));

        // The prize is read from the static winAmount that was set during the draw. getPrize
        // returns the same field.
        CardBase.layout.setWin(hasWin);
        // setPrize receives the same static winAmount that getPrize later returns.
        CardBase.layout.setPrize(CardBase.winAmount);
        return CardBase.layout;
    }
}
