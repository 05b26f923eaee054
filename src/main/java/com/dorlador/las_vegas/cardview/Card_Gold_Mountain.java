/*
 * Builds one randomly generated Gold Mountain scratch card as a CardLayout. buildCard picks a
 * weighted prize table from bundle2 and draws one [count,value] entry from it; the free modes
 * instead take a fixed entry. A randomly chosen combination then splits that entry over four play
 * areas: corner pairs, grid rows, six bonus amounts and a single bonus. The per-area results land
 * in tiers, which decide how many elements of each area are enabled or struck through. Results go
 * into static fields inherited from CardBase (prize, layout, symbolCount), so every instance and
 * call shares them.
 */
package com.dorlador.las_vegas.cardview;

import static app.tables.GameSettings.speed;
import static app.util.UserDataStore.random;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import app.util.FormatStrings;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

public class Card_Gold_Mountain extends CardBase {
    /**
     * Weights sum to 34000 of the 100000 draw range, so roughly 34% of draws win and any draw of
     * 34000 or more loses. The prize is count times value, e.g. {10,100,1000} pays 1000.
     */
    public static final int[][] tableDefault = // [count,value,probability]
            {
                    {2,100,3000},   {1,200,3000},   {3,100,3500},   {1,300,3500},  {5,100,3000},   {1,500,3000},  {7,100,3000},  {1,700,2629},  {10,100,1000},  {2,500,2000},  {1,1000,2000},
                    {3,500,1500},   {1,1500,1500},  {2,1000,600},   {1,2000,600},  {5,1000,50},    {1,5000,50},   {2,5000,30},   {1,10000,30}, {5,10000,5},   {1,50000,5},   {1,2000000,1}
            };
    /**
     * Weights sum to exactly 100000, so every draw from this table wins; the smallest prize is
     * 3*500 = 1500.
     */
    public static final int[][] tableAlt = // [count,value,probability]
            {
                    {3,500,8941},   {1,1500,20000}, {2,1000,15000}, {1,2000,15000}, {5,1000,15000}, {1,5000,15000}, {2,5000,5000},   {1,10000,5000}, {5,10000,500},  {1,50000,500},  {1,2000000,59},
            };
    /**
     * Also sums to 100000, so every draw wins; the smallest prize is 5*1000 = 5000.
     */
    public static final int[][] tableRare = // [count,value,probability]
            {
                    {5,1000,7140},  {1,5000,20000}, {2,5000,20000}, {1,10000,40000},{5,10000,3000}, {1,50000,8000}, {1,2000000,1860},
            };

    /**
     * Grid values index into this array; fillSymbolTier receives the index list 0..10, which
     * covers all 11 drawables.
     */
    private static int[] symbolIds = { R.drawable.symbol_gold_cave_1, R.drawable.symbol_gold_cave_2, R.drawable.symbol_gold_cave_3, R.drawable.symbol_gold_cave_4, R.drawable.symbol_gold_cave_5, R.drawable.symbol_common_18, R.drawable.symbol_common_27, R.drawable.symbol_common_30, R.drawable.symbol_common_42, R.drawable.symbol_common_49, R.drawable.symbol_common_52 };

    /**
     * bundle2 picks the mode: 7771/7773 use tableAlt, 7772/7774 use tableRare, and every other
     * value, free modes included, uses tableDefault. bundle1 only steers the draw when bundle2 is
     * 7770.
     */
    public static CardLayout buildCard(Context context, int bundle1, int bundle2) {
        int[][] table = tableDefault;
        switch (bundle2) {
            case 7771:
            case 7773:
                table = tableAlt;
                break;
            case 7772:
            case 7774:
                table = tableRare;
                break;
        }

        symbolCount = 4;
        prizeValues = new int[] {100,200,300,500,700,1000,1500,2000,5000,10000,50000,2000000};
        prizeCount = prizeValues.length;

        final int[] tiers = new int[4];
        final int[] types = new int[2];
        final int[] elementsInTriple = new int[5];
        final int[] valuesInTriple = new int[5];
        final int[] grid = new int[9];
        final int[] valuesBottom = new int[3];
        final int[] valuesInSix = new int[6];

        final boolean free = bundle2 == 7775 || bundle2 == 7776 || bundle2 == 7777;

        int val = 0;
        boolean hasWon = false;
        int number = 0;
        int index;

        int sum=0;
        if (!free) {
            // Redraw until the outcome fits the requested mode
            do {
                // The loop repeats under these conditions. With 7770, bundle1 1 redraws losses and
                // 2 redraws wins. bundle1 3 allows up to three draws while losing, and 0 or other
                // values keep the first draw. 7773 repeats until prize reaches 10000, 7774 until
                // 50000, and other modes draw once.
                number++;
                val = random.nextInt(100000);
                prize = 0;
                sum = 0;
                hasWon = false;
                // Cumulative scan: with val 5000 the running sum is 3000, then 6000, so index 1
                // matches and prize = 1*200 = 200. index keeps the matched row for the tier code
                // below.
                for (index = 0; index < table.length; index++) {
                    sum += table[index][2];
                    if(val < sum) {
                        prize = table[index][0] * table[index][1];
                        hasWon = true;
                        break;
                    }
                }
            } while(bundle2 == 7770 && (bundle1 != 0 && (bundle1 == 1 && !hasWon || bundle1 == 2 && hasWon) || !hasWon && number < 3 && bundle1 == 3) ||
                    (bundle2 == 7773 && prize<10000) ||
                    (bundle2 == 7774 && prize<50000));
        } else {
            prize = 0;
            int target;
            switch(bundle2) {
                case 7775:
                    target = 2000000;
                    break;
                case 7776:
                    target = 50000;
                    break;
                case 7777:
                    target = 10000;
                    break;
                default:
                    target = 0;
                    break;
            }

            // Free cards take the entry whose prize equals the fixed target
            for (index = 0; index < table.length; index++) {
                // val accumulates weights up to and including the matched row, so it ends at that
                // row's upper bound. For 7776 the first row worth 50000 is {5,10000} at index 19
                // (val 33994), ahead of {1,50000}. For 7777, {2,5000} at index 17 (val 33959)
                // matches first.
                val += table[index][2];
                prize = table[index][0] * table[index][1];
                if(target == prize) {
                    break;
                }
            }
            // When no row equals the target, the printed code uses val 0.
            if (index >= table.length) {
                val = 0;
            }
            hasWon = true;
        }

        int bonusPrize;
        if(hasWon) {
            ArrayList<int[]> combs = new ArrayList<int[]>();
            int column;
            int[] row;
            // Repeats until collectCombos has put at least one combination into combs for the
            // drawn count and symbolCount 4.
            do {
                column = table[index][0];
                int countTmp = countCombos(table[index][0], symbolCount);
                row = pool;
                collectCombos(column, countTmp, combs, row);
            } while(combs.size() == 0);

            // One combination is chosen at random. count has one slot per area: [0] corners, [1]
            // grid rows, [2] six bonus amounts, [3] single bonus.
            int[] comb = combs.get(random.nextInt(combs.size()));
            int[] count = new int[symbolCount];
            copyCombo(count, comb, true);
            applyWeights(count, weights);
            // The returned value is the number of corner pairs enabled in the layout loop below.
            tiers[0] = fillPrizeTier(count[0], table[index][1], prizeLevels, types, elementsInTriple, valuesInTriple, row);
            tiers[1] = fillSymbolTier(  3, 3, count[1], table[index][1],
                                        new int[] {0,1,2,3,4,5,6,7,8,9,10}, grid, valuesBottom, row);

            // The six-amount area is filled from count[2] times the row value; its result is how
            // many of the six are enabled.
            tiers[2] = fillBonusTier(count[2] * table[index][1], valuesInSix);
            if(count[3] > 0) {
                // For example, count[3] = 2 with value 500 shows a single bonus of 1000, and
                // tiers[3] = 1 enables it.
                bonusPrize = count[3] * table[index][1];
                tiers[3] = 1;
            } else {
                bonusPrize = 0;
            }
        } else {
            // A losing card still fills the display arrays with zero counts, so every area shows
            // non-winning content.
            int[] levels = prizeLevels;
            int[] row = pool;
            tiers[0] = fillPrizeTier(0, 0, levels, types, elementsInTriple, valuesInTriple, row);

            tiers[1] = fillSymbolTier(3, 3, 0, 0,
                    new int[] {0,1,2,3,4,5,6,7,8,9,10},
                    grid, valuesBottom, row);
            tiers[2] = fillBonusTier(0, valuesInSix);

            // The tier results are discarded afterwards, so no element is enabled and no strike
            // path is built.
            tiers[0] = 0;
            tiers[1] = 0;
            tiers[2] = 0;
            tiers[3] = 0;
            bonusPrize = 0;
        }

        layout = new CardLayout();
        float[] angles = new float[] { 45 * speed };
        float[] angle2 = { 60 * speed };

        // Corner element i is placed at fixed slot order[i], and only the first tiers[0] are
        // enabled. Each corner shows a count and an amount at two heights with different angles.
        int[] order = shuffle(new int[] {0,1,2,3,4});
        float[] xsCorner = new float[] { 135*speed,135*speed,214*speed,214*speed,214*speed };
        float[] ysCornerTop = new float[] { 334*speed,428*speed,288*speed,369*speed,450*speed };
        float[] ysCornerBottom = new float[] { 366*speed,460*speed,320*speed,401*speed,482*speed };
        for (int i = 0; i < 5; i++) {
            boolean enable = i < tiers[0];
            layout.elements.add(new CardElement(enable,
                    2,
                    new float[] { xsCorner[order[i]],xsCorner[order[i]] },
                    new float[] { ysCornerTop[order[i]],ysCornerBottom[order[i]] },
                    new String[] { String.format(FormatStrings.countFormat, elementsInTriple[i]), String.format(FormatStrings.amountFormat, valuesInTriple[i]) },
                    new float[] { angle2[0], angles[0] },
                    new float[] { 1.0f, scaleFor(valuesInTriple[i])},
                    new int[] { Color.BLACK, Color.BLACK }));
        }

        // The two type counts are always added disabled.
        layout.elements.add(new CardElement(false,
                1,
                new float[] { 55*speed },
                new float[] { 346*speed },
                new String[] { String.format(FormatStrings.countFormat, types[0]) },
                angle2,
                new float[] { 1f },
                new int[] { Color.BLACK }));
        layout.elements.add(new CardElement(false,
                1,
                new float[] { 55*speed },
                new float[] { 436*speed },
                new String[] { String.format(FormatStrings.countFormat, types[1]) },
                angle2,
                new float[] { 1f },
                new int[] { Color.BLACK }));

        // order is reused for the grid. Displayed row r shows grid[order[r]*3] to
        // grid[order[r]*3+2], and the bottom loop shows valuesBottom[order[r]] beside it, so each
        // row keeps its own amount.
        order = shuffle(new int[] {0,1,2});
        float[] xsCell = new float[] { 65*speed,117*speed,169*speed };
        float[] ysCellTop = new float[] { 595*speed,595*speed,595*speed };

        float[] xsCell2 = new float[] { 65*speed,117*speed,169*speed };
        float[] ysCellTop2 = new float[] { 661*speed,661*speed,661*speed };

        float[] xsCell3 = new float[] { 65*speed,117*speed,169*speed };
        float[] ysCellTop3 = new float[] { 723*speed,723*speed,723*speed };

        float[] xsCellBottom = new float[] { 238*speed,238*speed,238*speed };
        float[] ysCellBottom = new float[] { 630*speed,696*speed,757*speed };
        layout.elements.add(new CardElement(false,
                3,
                new float[] { xsCell[0],xsCell[1],xsCell[2] },
                new float[] { ysCellTop[0],ysCellTop[1],ysCellTop[2] },
                new int[] { symbolIds[grid[order[0] * 3]],symbolIds[grid[order[0] * 3 + 1]],symbolIds[grid[order[0] * 3 + 2]] },
                new float[] { 0,0,0 },
                new int[] { 0, 0, 0 }));

        layout.elements.add(new CardElement(false,
                3,
                new float[] { xsCell2[0],xsCell2[1],xsCell2[2] },
                new float[] { ysCellTop2[0],ysCellTop2[1],ysCellTop2[2] },
                new int[] { symbolIds[grid[order[1] * 3]],symbolIds[grid[order[1] * 3 + 1]],symbolIds[grid[order[1] * 3 + 2]] },
                new float[] { 0,0,0 },
                new int[] { 0, 0, 0 }));

        layout.elements.add(new CardElement(false,
                3,
                new float[] { xsCell3[0],xsCell3[1],xsCell3[2] },
                new float[] { ysCellTop3[0],ysCellTop3[1],ysCellTop3[2] },
                new int[] { symbolIds[grid[order[2] * 3]],symbolIds[grid[order[2] * 3 + 1]],symbolIds[grid[order[2] * 3 + 2]] },
                new float[] { 0,0,0 },
                new int[] { 0, 0, 0 }));

        for (int i = 0; i < 3; i++) {
            layout.elements.add(new CardElement(false,
                    1,
                    new float[] { xsCellBottom[i] },
                    new float[] { ysCellBottom[i] },
                    new String[] { String.format(FormatStrings.amountFormat, valuesBottom[order[i]]) },
                    angles,
                    new float[] { scaleFor(valuesBottom[order[i]])} ,
                    new int[] { Color.BLACK }));
        }

        // Strike through the winning rows
        ArrayList<Path> paths = new ArrayList<>();
        Path path = new Path();
        if (tiers[1] > 0) {
            float[] sx = new float[] { 60*speed, 60*speed, 60*speed };
            float[] tx = new float[] { 305*speed, 305*speed, 305*speed };
            float[] sy = new float[] { 618*speed, 683*speed, 743*speed };
            for (int i = 0; i < 3; i++) {
                // Displayed row i is struck when its source row order[i] is below tiers[1]. For
                // example, tiers[1] = 1 and order {2,0,1} strike only the second row at y 683.
                if (order[i] < tiers[1]) {
                    path.moveTo(sx[i], sy[i]);
                    path.lineTo(tx[i], sy[i]);
                }
            }
            // All strikes share one Path, and setPaths is only called when at least one row wins.
            paths.add(path);
            layout.setPaths(paths);
        }


        // The six amounts go to shuffled positions; only the first tiers[2] values are enabled.
        order = shuffle(new int[] {0,1,2,3,4,5});
        final float[] xsBottom = new float[] { 400*speed,344*speed,441*speed,390*speed,357*speed,448*speed };
        final float[] ysBoLeft = new float[] { 321*speed,366*speed,365*speed,409*speed,462*speed,455*speed };
        for (int i = 0; i < 6; i++) {
            layout.elements.add(new CardElement(i < tiers[2],
                    1,
                    new float[] { xsBottom[order[i]] },
                    new float[] { ysBoLeft[order[i]] },
                    new String[] { String.format(FormatStrings.amountFormat, valuesInSix[i]) },
                    angles,
                    new float[] { scaleFor(valuesInSix[i])},
                    new int[] { Color.BLACK }));
        }

        layout.elements.add(new CardElement(tiers[3] == 1,
                1,
                new float[] { 410*speed },
                new float[] { 674*speed },
                new String[] { String.format(FormatStrings.amountFormat, bonusPrize) },
                angles,
                new float[] { scaleFor(bonusPrize)},
                new int[] { Color.BLACK }));
        // The code line is a random prefix from 100 to 999 plus val. val is the raw draw on paid
        // cards and the cumulative weight on free ones.
        layout.elements.add(new CardElement(false,
                1,
                new float[] { 364*speed },
                new float[] { 833*speed },
                new String[] { random.nextInt(900)+100 + "-" + String.format(FormatStrings.codeFormat, val) },
                angles,
                new float[] { 1f },
                new int[] { Color.BLACK }));

        layout.setWin(hasWon);
        layout.setPrize(prize);
        return layout;
    }

    @Override
    public CardLayout createLayout(Context context, int bundle1, int bundle2) {
        // Delegates to the static builder, so the card's state lives in the shared static fields.
        return buildCard(context, bundle1, bundle2);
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
        // Returns the static prize written by the most recent buildCard of any CardBase subclass,
        // not a value owned by this instance.
        return prize;
    }

    @Override
    public float getRowCount() { return 2.0f; }
    @Override
    public float getColumnCount() { return 3.7f; }
    @Override
    public int getPrizeTable() { return 565; }
    @Override
    public int getCoverRes() { return R.drawable.card_gold_mountain_final; }
    @Override
    public int getMaskRes() { return R.drawable.card_gold_mountain_ori; }
}
