/*
 * Builds one random Gold Rush scratch card: a 5x5 grid where the number of copies of symbol 0
 * shows the outcome. buildCard chooses a [value,probability,matching symbols] table by bundle2 and
 * draws a row, or takes a fixed row for free modes. It writes that many zeros at the start of
 * valuesInGrid and then scatters all 25 cells through a shuffled position order. Results are
 * stored in static fields inherited from CardBase, such as prize and layout.
 */
package com.dorlador.las_vegas.cardview;

import static app.tables.GameSettings.speed;
import static app.util.UserDataStore.random;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import app.util.FormatStrings;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

public class Card_Gold_Rush extends CardBase {
    /**
     * Weights sum to 38464 of 100000, so about 38% of draws win. The third column is the number of
     * symbol-0 copies, starting at 4 for the smallest prize.
     */
    public static final int[][] tableDefault = // [value,probability,matching symbols]
            {
                    {300,22000,4}, {600,8000,5}, {1000,5000,6}, {2500,3000,7}, {10000,300,8}, {25000,100,9}, {50000,50,10}, {100000,10,11}, {500000,3,12}, {5000000,1,13}
            };
    /**
     * Sums to exactly 100000, so every draw wins; the smallest prize is 1000 with 6 copies.
     */
    public static final int[][] tableAlt = // [value,probability,matching symbols]
            {
                    {1000,60000,6}, {2500,31870,7}, {10000,5000,8}, {25000,1500,9}, {50000,1000,10}, {100000,500,11}, {500000,100,12}, {5000000,30,13}
            };
    /**
     * Also sums to 100000; the smallest prize is 10000 with 8 copies.
     */
    public static final int[][] tableRare = // [value,probability,matching symbols]
            {
                    {10000,38700,8}, {25000,35000,9}, {50000,15000,10}, {100000,10000,11}, {500000,1000,12}, {5000000,300,13}
            };

    private static int[] symbolIds = { R.drawable.symbol_common_84, R.drawable.symbol_common_6, R.drawable.symbol_common_7, R.drawable.symbol_common_10, R.drawable.symbol_common_18, R.drawable.symbol_common_19, R.drawable.symbol_common_27, R.drawable.symbol_common_30, R.drawable.symbol_common_39, R.drawable.symbol_common_40, R.drawable.symbol_common_45, R.drawable.symbol_common_47, R.drawable.symbol_common_49 };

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

        symbolCount = 1;
        int[] valuesInGrid = new int[25];
        int ran;
        int valueNumber = symbolIds.length;

        // Fill the grid with any symbol except the winning one at index 0
        for (int i = 0; i < 25; i++) {
            // nextInt(valueNumber - 1) yields 0..11, so every filler cell holds a symbol index
            // from 1 to 12, never 0.
            valuesInGrid[i] = 1 + random.nextInt(valueNumber - 1);
        }

        final boolean free = bundle2 == 7775 || bundle2 == 7776 || bundle2 == 7777;
        int val = 0;
        boolean hasWon = false;
        int number = 0;
        if (!free) {
            int ran2 = 0;
            // Redraw until the outcome fits the requested mode
            do {
                // The same rules as the other cards apply, except that bundle1 3 allows only two
                // losing draws and 7774 repeats until prize reaches 100000.
                number++;
                // The random 1..3 is only kept on a loss. A losing card therefore shows one to
                // three copies of symbol 0, below the four of the smallest win.
                ran = 1 + random.nextInt(3);
                val = random.nextInt(100000);

                prize = 0;
                ran2 = 0;
                hasWon = false;
                // Example: val 25000 passes 22000 and stops at 30000, giving prize 600 with 5
                // copies.
                for (int i = 0; i < table.length; i++) {
                    ran2 += table[i][1];
                    if(val < ran2) {
                        prize = table[i][0];
                        ran = table[i][2];
                        hasWon = true;
                        break;
                    }
                }
            } while(bundle2 == 7770 && (bundle1 != 0 && (bundle1 == 1 && !hasWon || bundle1 == 2 && hasWon) || !hasWon && number < 2 && bundle1 == 3) ||
                    (bundle2 == 7773 && prize<10000) ||
                    (bundle2 == 7774 && prize<100000));
        } else {
            prize = 0;
            // 7777 keeps this initial 100000 target, since its case only breaks.
            int target = 100000;
            switch(bundle2) {
                case 7775:
                    target = 5000000;
                    break;
                case 7776:
                    target = 500000;
                    break;
                case 7777:
                    break;
                default:
                    target = 0;
                    break;
            }

            ran = 1 + random.nextInt(3);
            // Free cards take the entry whose prize equals the fixed target
            int i = 0;
            for (; i < table.length; i++) {
                // Free modes scan tableDefault. For example, 7775 matches the last row with val
                // 38464 and 13 copies.
                val += table[i][1];
                prize = table[i][0];
                ran = table[i][2];
                if(target == prize) {
                    break;
                }
            }
            if (i >= table.length) {
                val = 0;
            }
            hasWon = true;
        }

        // The first ran cells become symbol 0; the shuffle below spreads them over the grid.
        for (int i = 0; i < ran; i++) {
            valuesInGrid[i] = 0;
        }

        layout = new CardLayout();
        // Element i goes to position order[i]. ws gives the column x for that position and ws2 the
        // row y.
        int[] order = shuffle(new int[] {0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24});
        final float[] ws = { 67*speed,67*speed,67*speed,67*speed,67*speed,
                175*speed,175*speed,175*speed,175*speed,175*speed,
                282*speed,282*speed,282*speed,282*speed,282*speed,
                390*speed,390*speed,390*speed,390*speed,390*speed,
                496*speed,496*speed,496*speed,496*speed,496*speed
        };
        final float[] ws2 = { 518*speed,588*speed,655*speed,722*speed,790*speed,
                518*speed,588*speed,655*speed,722*speed,790*speed,
                518*speed,588*speed,655*speed,722*speed,790*speed,
                518*speed,588*speed,655*speed,722*speed,790*speed,
                518*speed,588*speed,655*speed,722*speed,790*speed
        };

        for (int i = 0; i < 25; i++) {
            // Exactly the elements holding symbol 0 are enabled.
            boolean enable = ran > i;
            layout.elements.add(new CardElement(enable,
                    1,
                    new float[] { ws[order[i]] },
                    new float[] { ws2[order[i]] },
                    new int[] { symbolIds[valuesInGrid[i]] },
                    new float[] { 0 },
                    new int[] { 0 }));
        }

        layout.elements.add(new CardElement(false,
                1,
                new float[] { 20*speed },
                new float[] { 888*speed },
                new String[] { String.valueOf(random.nextInt(90000)+10000) + "-" + String.format(FormatStrings.serialFormat, val) },
                new float[] { 35*speed },
                new float[] { 1f },
                new int[] { Color.BLACK }));

        layout.setWin(hasWon);
        layout.setPrize(prize);
        return layout;
    }

    @Override
    public CardLayout createLayout(Context context, int bundle1, int bundle2) {
        return buildCard(context, bundle1, bundle2);
    }

    @Override
    public int getScratchSize() {
        return 40;
    }

    @Override
    public int getPrice() {
        return 300;
    }

    @Override
    public int getPrize() {
        // Returns the shared static prize from the most recent buildCard of any CardBase subclass.
        return prize;
    }

    @Override
    public float getRowCount() { return 2.0f; }
    @Override
    public float getColumnCount() { return 3.5f; }
    @Override
    public int getPrizeTable() { return 600; }
    @Override
    public int getCoverRes() { return R.drawable.card_gold_rush_final; }
    @Override
    public int getMaskRes() { return R.drawable.card_gold_rush_ori; }
}
