/*
 * Builds one scratch-card scene. It draws an outcome from a weighted prize table, splits the won
 * amount across eight symbol areas and lays out shuffled text elements for each area, then adds a
 * serial line and records the result on the layout. buildScene does all the work, and createLayout
 * only forwards to it. Results pass through static CardBase fields (symbolCount, winAmount,
 * layout), so each build overwrites state shared with every other CardBase user. getPrize reports
 * only the latest build. The selected code chooses the table and can force a redraw or a fixed
 * amount.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;
import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

/**
 * Card with eight prize areas drawn from three weighted tables; its resource and size getters
 * return fixed values.
 */
public class Card_Red_Envelop_2022 extends CardBase {
    /**
     * Rows are {count, unit, weight}: a draw landing in a row pays count*unit, and weight is that
     * row's share of the 100000-draw pool. The weights here sum to 69330, so draws from 69330 to
     * 99999 match no row and lose.
     */
    public static final int[][] prize = {{10, 100, 15372}, {2, 500, 10000}, {1, 1000, 10000}, {20, 100, 5000}, {2, 1000, 8000}, {1, 2000, 8000},
            {10, 500, 3000}, {5, 1000, 4000}, {1, 5000, 4000}, {10, 1000, 400}, {2, 5000, 400}, {1, 10000, 400}, {3, 10000, 300}, {1, 30000, 300},
            {10, 10000, 30}, {2, 50000, 30}, {1, 100000, 90}, {10, 100000, 1}, {2, 500000, 2}, {1, 1000000, 2},
            {2, 1000000, 1}, {1, 2000000, 1}, {1, 20000000, 1}};
    /**
     * Weights sum to exactly 100000, so every draw lands in some row; the smallest payout is
     * 10*500 = 5000.
     */
    public static final int [][] prizeB = {{10, 500, 25000}, {5, 1000, 25000}, {1, 5000, 27992}, {10, 1000, 6000}, {2, 5000, 6000}, {1, 10000, 8000},
            {3, 10000, 500}, {1, 30000, 1000}, {10, 10000, 100}, {2, 50000, 150}, {1, 100000, 250}, {10, 100000, 1}, {2, 500000, 2}, {1, 1000000, 2},
            {2, 1000000, 1}, {1, 2000000, 1}, {1, 20000000, 1}};
    /**
     * Weights also sum to exactly 100000, so every draw wins, with payouts of at least 10*1000 =
     * 10000.
     */
    public static final int [][] prizeC = {{10, 1000, 10000}, {2, 5000, 15000}, {1, 10000, 25000}, {3, 10000, 16570}, {1, 30000, 20000}, {10, 10000, 2000},
            {2, 50000, 5000}, {1, 100000, 5000}, {10, 100000, 200}, {2, 500000, 300}, {1, 1000000, 500}, {2, 1000000, 100}, {1, 2000000, 300},  {1, 20000000, 30}};

    /**
     * Codes 7771 and 7773 use prizeB, 7772 and 7774 use prizeC, and all others use prize. Codes
     * 7775–7777 skip the random draw and look up a fixed amount in prize. playMode only changes
     * the draw when selected is 7770.
     */
    public static CardLayout buildScene(Context context, int playMode, int selected) {
        // Draws are uniform in [0, pool), and each row's weight is its slice of that range.
        int pool = 100000;
        int[][] prizeTable = prize;
        switch (selected) {
            case 7771:
            case 7773:
                prizeTable = prizeB;
                break;
            case 7772:
            case 7774:
                prizeTable = prizeC;
                break;
        }
        // symbolCount fixes the length of symbols and counts below and is passed to getRandom;
        // these statics are shared, so each build replaces them.
        CardBase.symbolCount = 8;
        CardBase.prizeValues = new int[]{1000, 2000, 5000, 10000, 30000, 1000000, 2000000, 20000000};
        CardBase.prizeCount = CardBase.prizeValues.length;

        int len = CardBase.symbolCount;
        int[] symbols = new int[len];
        // Filled by the CardBase helpers with the numbers shown on the card. a holds the 2 header
        // counts, b and c the 10 count/amount pairs of area 0, d the 6 amounts of area 1, e/f/g
        // area 4, h/i/j the 5 rows of area 5, and l the 2 amounts of area 7.
        int [] a = new int [2];
        int [] b = new int [10];
        int [] c = new int [10];
        int [] d = new int [6];
        int [] e = new int [2];
        int [] f = new int [6];
        int [] g = new int [6];
        int [] h = new int [5];
        int [] i = new int [5];
        int [] j = new int [5];
        int [] l = new int [2];
        int prizeAmount;
        boolean prized = false;
        int prizeCode;
        int prizeIndex;

        boolean isWinner = false;
        switch (selected) {
            case 7775:
            case 7776:
            case 7777:
                isWinner = true;
                break;
        }

        if(!isWinner) {
            // With 7770, playMode 1 redraws until a win and playMode 2 until a loss, while
            // playMode 0 keeps the first draw. 7773 redraws until winAmount reaches 10000, and
            // 7774 until it reaches 100000. Other codes keep the first draw.
            int count = 0;
            // draw again until the outcome suits the play mode and period
            do {
                count++;
                // Example with prize: a code of 20000 passes row 0 (running sum 15372) and stops
                // at row 1 (sum 25372), paying 2*500 = 1000. A code of 80000 never falls below the
                // final sum 69330, so prized stays false and prizeIndex ends at prizeTable.length.
                prizeCode = UserDataStore.random.nextInt(pool);
                // Reset each pass so a losing draw leaves 0, which the 7773 and 7774 redraw
                // conditions read.
                CardBase.winAmount = 0;
                int sum = 0;
                prized = false;
                for (prizeIndex = 0; prizeIndex < prizeTable.length; prizeIndex++) {
                    sum += prizeTable[prizeIndex][2];
                    if (prizeCode < sum) {
                        CardBase.winAmount = prizeTable[prizeIndex][0] * prizeTable[prizeIndex][1];
                        prized = true;
                        break;
                    }
                }
            } while (selected == 7770 && (playMode != 0 && (playMode == 1 && !prized || playMode == 2 && prized)
                    || !prized && count < 1 && playMode == 3)
                    || selected == 7773 && CardBase.winAmount < 10000
                    || selected == 7774 && CardBase.winAmount < 100000);
        }
        else {
            CardBase.winAmount = 0;
            int prized20M = 0;
            // Target totals: 7775 matches only the last row {1, 20000000}. 7776 first matches {2,
            // 1000000} and 7777 first matches {10, 100000}. The loop stops at the first row whose
            // count*unit equals the target.
            switch (selected) {
                case 7775:
                    prized20M = 20000000;
                    break;
                case 7776:
                    prized20M = 2000000;
                    break;
                case 7777:
                    prized20M = 1000000;
                    break;
            }
            // prizeCode ends as the sum of weights of every row up to and including the match; for
            // 7775 that is the full 69330.
            prizeCode = 0;
            for (prizeIndex = 0; prizeIndex < prizeTable.length; prizeIndex++) {
                prizeCode += prizeTable[prizeIndex][2];
                CardBase.winAmount = prizeTable[prizeIndex][0] * prizeTable[prizeIndex][1];
                if (prized20M == CardBase.winAmount)
                    break;
            }
            // no matching prize found
            if (prizeIndex == prizeTable.length)
                prizeCode = 0;
            prized = true;
        }
        int weight;
        int weight20;
        if(prized) {
            ArrayList<int[]> itemList;
            // buildPrizePattern fills itemList with candidate patterns for this row's count, using
            // the value from getRandom. A fresh list and a new value are tried each pass until at
            // least one candidate exists.
            while(true) {
                itemList = new ArrayList<>();

                weight = CardBase.getRandom(prizeTable[prizeIndex][0], CardBase.symbolCount);
                CardBase.buildPrizePattern(prizeTable[prizeIndex][0], weight, itemList, CardBase.pool);

                if (itemList.size() != 0)
                    break;
            }
            // One candidate is picked uniformly and merged into counts, then passed through
            // setBonusSymbol. From there, counts[k] is used below as the multiple of the row's
            // unit assigned to area k.
            int[] pattern = itemList.get(UserDataStore.random.nextInt(itemList.size()));
            int[] counts = new int[CardBase.symbolCount];
            CardBase.mergeArrays(counts, pattern, true);
            CardBase.setBonusSymbol(counts, CardBase.valexWeight);
            // Each symbols[k] is how many elements of area k get flagged as winning in the layout;
            // the helper returns it and fills a, b and c.
            symbols[0] =  CardBase.getCategoryCount(counts[0], prizeTable[prizeIndex][1],  CardBase.typexWeight1,  a,  b, c, CardBase.pool);
            symbols[1] = CardBase.getSmallCount(prizeTable[prizeIndex][1]*counts[1], d);
            if(counts[2] > 0) {
                // Areas 2, 3 and 6 have one slot showing unit*counts[k]. For example, row {2, 500,
                // 10000} with counts[2] = 2 shows 1000 there and flags it.
                prizeAmount = prizeTable[prizeIndex][1] * counts[2];
                symbols[2] = 1;
            }
            else
                prizeAmount = 0;
            if(counts[3] > 0) {
                // weight is reused here as area 3's displayed amount, since its getRandom value is
                // no longer needed.
                weight = prizeTable[prizeIndex][1] * counts[3];
                symbols[3] = 1;
            }
            else
                weight = 0;
            symbols[4] = CardBase.getCategoryCount(counts[4], prizeTable[prizeIndex][1],  CardBase.typexWeight2, e, f, g, CardBase.pool);
            symbols[5] = CardBase.getMidCount(counts[5], prizeTable[prizeIndex][1], h, i, j, CardBase.pool);
            if(counts[6] > 0) {
                weight20 = prizeTable[prizeIndex][1] * counts[6];
                symbols[6] = 1;
            }
            else
                weight20 = 0;
            symbols[7] = CardBase.getLargeCount(prizeTable[prizeIndex][1]*counts[7], l);
        }
        else {
            // The helpers are still called with zero so the arrays hold display values. Every
            // symbols entry is then zeroed, so no element is flagged whatever the helpers return.
            symbols[0] =  CardBase.getCategoryCount(0, 0,  CardBase.typexWeight1,  a, b, c, CardBase.pool);
            symbols[1] = CardBase.getSmallCount(0, d);
            symbols[4] = CardBase.getCategoryCount(0, 0,  CardBase.typexWeight2, e, f, g, CardBase.pool);
            symbols[5] = CardBase.getMidCount(0, 0, h, i, j, CardBase.pool);
            symbols[7] = CardBase.getLargeCount(0, l);
            symbols[0] = 0;
            symbols[1] = 0;
            symbols[2] = 0;
            symbols[3] = 0;
            symbols[4] = 0;
            symbols[5] = 0;
            symbols[6] = 0;
            symbols[7] = 0;
            weight20 = 0;
            prizeAmount = 0;
            weight = 0;
        }

        // A new layout replaces the shared static one. The sizes below are base units scaled by
        // GameSettings.speed and wrapped in arrays because CardElement takes per-line values.
        CardBase.layout = new CardLayout();
        float[] totalSize = new float[] {37 * GameSettings.speed};
        float[] fontSize = new float[] {40 * GameSettings.speed};
        float[] boldFontSize = new float[] {44* GameSettings.speed};
        int[] pos = {0, 1, 2, 3, 4, 5,6,7,8,9};
        int[] xpos = {85,155,225,45,115,185,255, 90,160,230};
        int[] ypos = {373,375,380,435,440,453,450, 505,527,517};

        // Element i1 is placed at slot pos[i1] but keeps data index i1, so it stays paired with
        // b[i1] and c[i1]. The first symbols[0] elements are flagged, which puts the winners in
        // random slots. Each element has two lines: the count, and the amount 25 units lower with
        // a font scaled by scaledValue.
        pos = CardBase.shuffle(pos);
        for (int i1 = 0; i1 < pos.length; i1++) {
            CardBase.layout.elements.add(new CardElement(
                    i1 < symbols[0],
                    2,
                    new float[]{xpos[pos[i1]] * GameSettings.speed, xpos[pos[i1]] * GameSettings.speed},
                    new float[]{ypos[pos[i1]] * GameSettings.speed, (ypos[pos[i1]] + 25) * GameSettings.speed},
                    new String[]{String.format(FormatStrings.countFormat, b[i1]), String.format(FormatStrings.amountFormat, c[i1])},
                    new float[]{boldFontSize[0], fontSize[0]},
                    new float[]{1.15f, CardBase.scaledValue(CardBase.ratio, c[i1])},
                    new int[]{Color.BLACK, Color.BLACK}));
        }
        // The two header counts are never flagged as winning.
        CardBase.layout.elements.add(new CardElement(false, 1,
                new float[]{ 110 * GameSettings.speed }, new float[] {319*GameSettings.speed},
                new String[]{String.format(FormatStrings.countFormat, a[0])},
                boldFontSize, new float[]{1.15f}, new int[]{Color.BLACK}));
        CardBase.layout.elements.add(new CardElement(false, 1,
                new float[]{ 175 * GameSettings.speed }, new float[] {319*GameSettings.speed},
                new String[]{String.format(FormatStrings.countFormat, a[1])},
                boldFontSize, new float[]{1.15f}, new int[]{Color.BLACK}));
        pos = new int[]{0, 1, 2, 3, 4, 5};
        xpos = new int[]{370,440,510, 410,446,502};
        ypos = new int[]{365,325,355, 430,380,420};
        pos = CardBase.shuffle(pos);
        // Same shuffle-and-flag scheme for area 1's six single-line amounts from d.
        for (int i1 = 0; i1 < pos.length; i1++) {
            CardBase.layout.elements.add(new CardElement(i1 < symbols[1], 1,
                    new float[]{xpos[pos[i1]] * GameSettings.speed },
                    new float[] {ypos[pos[i1]]*GameSettings.speed},
                    new String[]{String.format(FormatStrings.amountFormat, d[i1])},
                    fontSize, new float[]{CardBase.scaledValue(CardBase.ratio, d[i1])}, new int[]{Color.BLACK}));
        }
        // Single slot for area 2, flagged only when the prize branch set symbols[2].
        CardBase.layout.elements.add(new CardElement(symbols[2] == 1, 1,
                new float[]{640 * GameSettings.speed },
                new float[] {385*GameSettings.speed},
                new String[]{String.format(FormatStrings.amountFormat, prizeAmount)},
                fontSize, new float[]{CardBase.scaledValue(CardBase.ratio, prizeAmount)}, new int[]{Color.BLACK}));
        CardBase.layout.elements.add(new CardElement(symbols[3] == 1, 1,
                new float[]{832 * GameSettings.speed },
                new float[] {320*GameSettings.speed},
                new String[]{String.format(FormatStrings.amountFormat, weight)},
                fontSize, new float[]{CardBase.scaledValue(CardBase.ratio, weight)}, new int[]{Color.BLACK}));
        pos = new int[]{0,1,2,3,4,5};
        xpos = new int[]{815,895,825, 908,810,892};
        ypos = new int[]{490,498,548, 558,606,618};
        pos = CardBase.shuffle(pos);
        // Area 4 repeats area 0's two-line layout with f and g over six slots.
        for (int i1 = 0; i1 < pos.length; i1++) {
            CardBase.layout.elements.add(new CardElement(
                    i1 < symbols[4],
                    2,
                    new float[]{xpos[pos[i1]] * GameSettings.speed, xpos[pos[i1]] * GameSettings.speed},
                    new float[]{ypos[pos[i1]] * GameSettings.speed, (ypos[pos[i1]] + 25) * GameSettings.speed},
                    new String[]{String.format(FormatStrings.countFormat, f[i1]), String.format(FormatStrings.amountFormat, g[i1])},
                    new float[]{boldFontSize[0], fontSize[0]},
                    new float[]{1.15f, CardBase.scaledValue(CardBase.ratio, g[i1])},
                    new int[]{Color.BLACK, Color.BLACK}));
        }
        CardBase.layout.elements.add(new CardElement(false, 1,
                new float[]{ 855 * GameSettings.speed }, new float[] {448*GameSettings.speed},
                new String[]{String.format(FormatStrings.countFormat, e[0])},
                boldFontSize, new float[]{1.15f}, new int[]{Color.BLACK}));
        CardBase.layout.elements.add(new CardElement(false, 1,
                new float[]{ 915 * GameSettings.speed }, new float[] {448*GameSettings.speed},
                new String[]{String.format(FormatStrings.countFormat, e[1])},
                boldFontSize, new float[]{1.15f}, new int[]{Color.BLACK}));

        pos = new int[]{0,1,2,3,4};
        xpos = new int[]{520,560,600,640,680};
        ypos = new int[]{520,560,600,640,680};
        pos = CardBase.shuffle(pos);
        // Each row has three elements at one height: h+40, i+40 and the amount j. Only the amount
        // can be flagged. xpos and ypos hold the same values here, so the three elements line up.
        for (int i1 = 0; i1 < pos.length; i1++) {
            CardBase .layout.elements.add(new CardElement(false, 1, new float[]{
                                    552 * GameSettings.speed},
                            new float[]{ xpos[pos[i1]] *GameSettings.speed},
                            new String[]{String.valueOf(h[i1] + 40)},
                            boldFontSize, new float[]{1.15f}, new int[]{Color.BLACK}));
            CardBase .layout.elements.add(new CardElement(false, 1, new float[]{
                                    636 * GameSettings.speed},
                            new float[]{ ypos[pos[i1]] *GameSettings.speed},
                            new String[]{String.valueOf(i[i1] + 40)},
                            boldFontSize, new float[]{1.15f}, new int[]{Color.BLACK}));
            CardBase .layout.elements.add(new CardElement(i1 < symbols[5], 1, new float[]{
                                    705 * GameSettings.speed},
                            new float[]{ ypos[pos[i1]] *GameSettings.speed},
                            new String[]{String.format(FormatStrings.amountFormat, j[i1])},
                            fontSize, new float[]{CardBase.scaledValue(CardBase.ratio, j[i1])}, new int[]{Color.BLACK}));
        }

        // Area 6's single slot shows weight20, which is zero on a loss.
        CardBase.layout.elements.add(new CardElement(symbols[6] == 1, 1,
                new float[]{370 * GameSettings.speed },
                new float[] {590*GameSettings.speed},
                new String[]{String.format(FormatStrings.amountFormat, weight20)},
                fontSize, new float[]{CardBase.scaledValue(CardBase.ratio, weight20)}, new int[]{Color.BLACK}));
        pos = new int[]{0,1};
        xpos = new int[]{72,95};
        ypos = new int[]{628,670};

        pos = CardBase.shuffle(pos);
        // Area 7's two amounts from l are flagged like the other areas.
        for (int i1 = 0; i1 < pos.length; i1++) {
            CardBase .layout.elements.add(new CardElement(i1 < symbols[7],
                    1, new float[]{
                            xpos[pos[i1]] * GameSettings.speed},
                            new float[]{ypos[pos[i1]] * GameSettings.speed },
                            new String[]{String.format(FormatStrings.amountFormat, l[i1])},
                            fontSize, new float[]{CardBase.scaledValue(CardBase.ratio, l[i1])}, new int[]{Color.BLACK}));
        }
        // Serial line: a random seven-digit number from 1000000 to 9999999 followed by prizeCode
        // in codeFormat. For random draws this is the drawn code; for forced wins it is the
        // cumulative weight, or 0 when no row matched.
        CardBase.layout.elements.add(new CardElement(false, 1,
                new float[]{ 800 * GameSettings.speed },
                new float[] {695 * GameSettings.speed},
                new String[]{(UserDataStore.random.nextInt(9000000) + 1000000) + String.format(FormatStrings.codeFormat, prizeCode)},
                totalSize, new float[]{1.0f}, new int[]{Color.BLACK}));
        // Stores the outcome on the layout, so callers can read it together with the elements.
        CardBase.layout.setWinning(prized);
        CardBase.layout.setWinAmount(CardBase.winAmount);
        return CardBase.layout;
    }

    @Override
    public CardLayout createLayout(Context context, int playMode, int selected) {
        // Delegates to the static builder, which also sets the shared CardBase fields that
        // getPrize reads.
        return buildScene(context, playMode, selected);
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_red_envelop_2022_final;
    }

    @Override
    public int getMaskRes() {
        return R.drawable.card_red_envelop_2022_ori;
    }

    @Override
    public float getRowCount() { return 2.0f; }
    @Override
    public float getColumnCount() { return 2.7f; }
    @Override
    public int getPrizeTable() { return 1000; }
    @Override
    public int getPrice() { return 2000; }
    @Override
    public int getScratchSize() { return 25; }
    /**
     * Reads the shared static winAmount, so it is only meaningful after buildScene has run, and it
     * changes with the next build of any card.
     */
    @Override
    public int getPrize() { return CardBase.winAmount; }
}
