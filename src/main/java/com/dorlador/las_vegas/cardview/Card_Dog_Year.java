/*
 * Builds one randomly drawn scratch-card layout for this card. A phase code picks one of three
 * weighted prize tables. A roll from 0 to 99999 selects a table row, or for phases 7775–7777 a
 * fixed target prize does. The row's count and prize are split across five card areas, whose
 * values and visibility counts are stored in shownCounts, and a layout pass turns these arrays
 * into CardElement entries at shuffled, speed-scaled positions. Results live in inherited static
 * fields (winAmount, layout, symbolCount, prizeValues), so getPrize reports the amount from the
 * most recent buildCardLayout call, and each call overwrites them.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;
import java.util.List;

import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;
import app.tables.GameSettings;

public class Card_Dog_Year extends CardBase{
    /**
     * Each row is {count, prize, weight}: a hit pays count * prize, and weight is the row's share
     * of the 0–99999 roll. The weights here sum to 100000, so a row is chosen with probability
     * weight/100000; e.g. {1,100,30000} covers rolls 0–29999 and {2,100,9000} covers 30000–38999.
     */
    public final static int[][] prizeTableDefault = {
            {1,100,30000},
            {2,100,9000},
            {1,200,9000},
            {3,100,6500},
            {1,300,6500},
            {5,100,5700},
            {1,500,5000},
            {6,100,3000},
            {3,200,3000},
            {1,600,2000},
            {8,100,4000},
            {1,800,2119},
            {10,100,1500},
            {2,500,2000},
            {1,1000,2000},
            {3,500,2500},
            {1,1500,2500},
            {2,1000,1000},
            {1,2000,1000},
            {5,1000,600},
            {1,5000,600},
            {7,1000,200},
            {1,7000,100},
            {10,1000,50},
            {2,5000,50},
            {1,10000,50},
            {5,10000,20},
            {1,50000,10},
            {1,3000000,1}
    };
    /**
     * Used for phases 7771 and 7773. Its weights also sum to 100000, and the smallest payout in it
     * is 2000 (2 * 1000 or 1 * 2000).
     */
    public final static int[][] prizeTableBonus = {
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
            {1,3000000,15}
    };
    /**
     * Used for phases 7772 and 7774. Weights sum to 100000, and every row pays at least 5000.
     */
    public final static int[][] prizeTableAlt = {
            {5,1000,9000},
            {1,5000,10000},
            {7,1000,10000},
            {1,7000,10000},
            {10,1000,10000},
            {2,5000,10000},
            {1,10000,10000},
            {5,10000,15000},
            {1,50000,15000},
            {1,3000000,1000}
    };
    /**
     * Image for each symbol index shown in the third area. middleSymbols entries index this array,
     * so they must stay within 0–7, the same range passed as allowed symbols to fillRow3.
     */
    private static int[] symbolResIds = {
            R.drawable.symbol_common_12,
            R.drawable.symbol_common_35,
            R.drawable.symbol_common_36,
            R.drawable.symbol_common_37,
            R.drawable.symbol_common_47,
            R.drawable.symbol_common_50,
            R.drawable.symbol_common_52,
            R.drawable.symbol_common_53
    };
    @Override
    public CardLayout createLayout(Context context, int cardType, int lightType) {
        return buildCardLayout(context, cardType, lightType);
    }
    @Override
    public int getScratchSize() {
        return 40;
    }
    @Override
    public int getPrizeTable() {
        return 800;
    }
    @Override
    public int getPrice() {
        return 500;
    }
    /**
     * Returns the static winAmount written by the most recent buildCardLayout call, not a value
     * computed for this instance.
     */
    @Override
    public int getPrize() {
        return winAmount;
    }
    @Override
    public float getRowCount() {
        return 2.0f;
    }
    @Override
    public float getColumnCount() {
        return 4.2f;
    }
    @Override
    public int getCoverRes() {
        return R.drawable.card_dog_year_final;
    }
    @Override
    public int getMaskRes() {
        return R.drawable.card_dog_year_ori;
    }

    /**
     * Draws the outcome first and lays it out second. The draw leaves index on the chosen table
     * row, and the combo step reads it, so these two stages must stay in this order.
     */
    public static CardLayout buildCardLayout(Context context, int mode, int phase) {
        int[][] prizeTable = prizeTableDefault;
        // Phases not listed keep the default table, so the forced phases 7775–7777 look up their
        // target prize in the default table.
        switch (phase) {
            case 7771:
            case 7773:
                prizeTable = prizeTableBonus;
                break;
            case 7772:
            case 7774:
                prizeTable = prizeTableAlt;
                break;
        }
        // These inherited static fields are rewritten on every build, before any of the helper
        // calls below run.
        symbolCount = 5;
        prizeValues = new int[]{100, 200, 300, 500, 600, 800, 1000, 1500, 2000, 5000, 7000, 10000, 50000, 3000000};
        prizeCount = prizeValues.length;

        int[] shownCounts = new int[5];
        int[] lineValues = new int[2];
        int[] middleValues = new int[6];
        int[] middleSymbols = new int[6];
        int[] bottomTotals = new int[2];
        int[] bottomCounts = new int[10];
        int[] bottomValues = new int[10];
        boolean winner = false;
        // Phases 7775–7777 skip the random roll and pay a fixed amount instead.
        boolean forcedMax = false;
        switch (phase) {
            case 7775:
            case 7776:
            case 7777:
                forcedMax = true;
                break;
        }
        int roll = 0;
        int index = 0;
        int extra;
        int footer;
        if (!forcedMax) {
            do {
                // Cumulative-weight draw: threshold grows by each row's weight, and the first row
                // whose running total exceeds roll is chosen. E.g. roll 35000 passes {1,100}
                // (30000) and stops at {2,100} (39000), paying 2 * 100 = 200.
                roll = UserDataStore.random.nextInt(100000);
                winAmount = 0;
                winner = false;
                int threshold = 0;
                for (index = 0; index < prizeTable.length; index++) {
                    int[] row = prizeTable[index];
                    int count = row[0];
                    int prize = row[1];
                    int weight = row[2];
                    threshold += weight;
                    if (roll < threshold) {
                        winAmount = count * prize;
                        winner = true;
                        break;
                    }
                }
            } while (phase == 7773 && winAmount < 10000 || phase == 7774 && winAmount < 50000);
        } else {
            winAmount = 0;
            int targetWin = phase == 7775 ? 3000000 : phase == 7776 ? 50000 : phase == 7777 ? 10000 : 0;
            // the serial shows the summed weights up to the forced prize
            roll = 0;
            winner = true;
            // Scans to the first row whose count * prize equals targetWin, leaving index on that
            // row and roll at the running weight total including it. For 7777 (10000), the first
            // match is {10,1000,50}, which gives roll 99869.
            for (index = 0; index < prizeTable.length; index++) {
                int[] row = prizeTable[index];
                int count = row[0];
                int prize = row[1];
                int weight = row[2];
                roll += weight;
                winAmount = count * prize;
                if (targetWin == winAmount) {
                    break;
                }
            }
            // If no row matches, the scan runs off the end of the table: roll is cleared to 0 and
            // winAmount keeps the last row's product.
            if (index >= prizeTable.length) {
                roll = 0;
            }
        }
        // Losing outcome: the fill helpers still run to populate the value arrays, then every
        // visibility count is zeroed so that no value is revealed.
        if (!winner) {
            shownCounts[0] = fillRow1(0, lineValues);
            shownCounts[1] = fillRow2(0, middleValues);
            extra = pickExtraValue();
            shownCounts[2] = fillRow3(middleSymbols, new int[]{0, 1, 2, 3, 4, 5, 6, 7}, false);
            shownCounts[4] = fillRow4(0, 0, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30}, bottomTotals, bottomCounts, bottomValues, comboCounts);
            shownCounts[0] = 0;
            shownCounts[1] = 0;
            shownCounts[2] = 0;
            shownCounts[3] = 0;
            shownCounts[4] = 0;
            footer = 0;
        } else {
            ArrayList<int[]> candidates = new ArrayList<>();
            int[] counts;
            // Repeats collectCombos with the chosen row's count until it yields at least one
            // candidate split.
            do {
                int count = prizeTable[index][0];
                int height = countFor(prizeTable[index][0], symbolCount);
                counts = comboCounts;
                collectCombos(count, height, candidates, counts);
            } while (candidates.size() == 0);
            // One candidate is picked uniformly. After copyValues and applyBonus, orderedCount[i]
            // is the number of prize units given to area i (0 line, 1 middle, 2 extra and symbols,
            // 3 footer, 4 bottom grid). E.g. row {3,500} with orderedCount[1] = 2 sends 2 * 500 =
            // 1000 to fillRow2.
            int[] symbols = candidates.get(UserDataStore.random.nextInt(candidates.size()));
            int[] orderedCount = new int[symbolCount];
            copyValues(orderedCount, symbols, true);
            applyBonus(orderedCount, bonusWeights);
            shownCounts[0] = fillRow1(orderedCount[0] * prizeTable[index][1], lineValues);
            shownCounts[1] = fillRow2(orderedCount[1] * prizeTable[index][1], middleValues);
            // The symbol row is filled with its winning flag only when area 2 carries part of the
            // prize. Otherwise extra gets a pickExtraValue value and the symbols are filled as
            // non-winning.
            if (orderedCount[2] > 0) {
                extra = orderedCount[2] * prizeTable[index][1];
                shownCounts[2] = fillRow3(middleSymbols, new int[]{0, 1, 2, 3, 4, 5, 6, 7}, true);
            } else {
                extra = pickExtraValue();
                int[] allowedSymbols = new int[]{0, 1, 2, 3, 4, 5, 6, 7};
                shownCounts[2] = fillRow3(middleSymbols, allowedSymbols, false);
            }
            // The footer holds a single value and is shown only when it carries part of the prize;
            // shownCounts[3] is its 0/1 visibility flag.
            if (orderedCount[3] > 0) {
                footer = orderedCount[3] * prizeTable[index][1];
                shownCounts[3] = 1;
            } else {
                footer = 0;
            }
            // counts refers to the same array as comboCounts, so the bottom grid receives the
            // counts that collectCombos worked with.
            shownCounts[4] = fillRow4(orderedCount[4], prizeTable[index][1], new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30}, bottomTotals, bottomCounts, bottomValues, counts);
        }
        layout = new CardLayout();
        // Every coordinate and size below is a design-space value multiplied by
        // GameSettings.speed.
        float speed = GameSettings.speed;
        float[] rowSize1 = {42.0f * speed};
        float[] rowSize2 = {50.0f * speed};
        float[] rowSize3 = {55.0f * speed};
        // Values are taken in index order but placed at shuffled positions. The first
        // shownCounts[0] values are visible, and the slot each one lands in is random.
        int[] row1Order = shuffledIndices(new int[]{0, 1});
        float[] row1X = {656.0f * speed, 680.0f * speed};
        float[] row1Y = {672.0f * speed, 715.0f * speed};
        for (int displayIndex = 0; displayIndex < row1Order.length; displayIndex++) {
            List<CardElement> elements = layout.elements;
            boolean visible = displayIndex < shownCounts[0];
            float[] xs = new float[]{row1X[row1Order[displayIndex]]};
            float[] ys = new float[]{row1Y[row1Order[displayIndex]]};
            String[] texts = {String.format(FormatStrings.moneyFormat, lineValues[displayIndex])};
            float[] textSizes = new float[]{scaledTextSize(textScale, lineValues[displayIndex])};
            int[] colors = new int[]{Color.BLACK};
            CardElement elem = new CardElement(visible, 1, xs, ys, texts, rowSize2, textSizes, colors);
            elements.add(elem);
        }
        // Same scheme for the six middle values, using shownCounts[1] as the visible count.
        int[] row2Order = shuffledIndices(new int[]{0, 1, 2, 3, 4, 5});
        float[] row2X = {51.0f * speed, 144.0f * speed, 49.0f * speed, 162.0f * speed, 74.0f * speed, 179.0f * speed};
        float[] row2Y = {235.0f * speed, 214.0f * speed, 299.0f * speed, 292.0f * speed, 355.0f * speed, 343.0f * speed};
        for (int displayIndex = 0; displayIndex < row2Order.length; displayIndex++) {
            List<CardElement> elements = layout.elements;
            boolean visible = displayIndex < shownCounts[1];
            float[] xs = new float[]{row2X[row2Order[displayIndex]]};
            float[] ys = new float[]{row2Y[row2Order[displayIndex]]};
            String[] texts = {String.format(FormatStrings.moneyFormat, middleValues[displayIndex])};
            float[] textSizes = new float[]{scaledTextSize(textScale, middleValues[displayIndex])};
            int[] colors = new int[]{Color.BLACK};
            CardElement elem = new CardElement(visible, 1, xs, ys, texts, rowSize2, textSizes, colors);
            elements.add(elem);
        }
        // Symbol cells use image ids from symbolResIds instead of text, so their text size and
        // color are 0.
        int[] row3Order = shuffledIndices(new int[]{0, 1, 2, 3, 4, 5});
        float[] row3X = {690.0f * speed, 632.0f * speed, 690.0f * speed, 628.0f * speed, 694.0f * speed, 642.0f * speed};
        float[] row3Y = {253.0f * speed, 279.0f * speed, 312.0f * speed, 352.0f * speed, 373.0f * speed, 412.0f * speed};
        for (int displayIndex = 0; displayIndex < row3Order.length; displayIndex++) {
            List<CardElement> elements = layout.elements;
            boolean visible = displayIndex < shownCounts[2];
            float[] xs = new float[]{row3X[row3Order[displayIndex]]};
            float[] ys = new float[]{row3Y[row3Order[displayIndex]]};
            int[] imageIds = new int[]{symbolResIds[middleSymbols[displayIndex]]};
            float[] textSizes = new float[]{0.0f};
            int[] colors = new int[]{0};
            CardElement elem = new CardElement(visible, 1, xs, ys, imageIds, textSizes, colors);
            elements.add(elem);
        }
        List<CardElement> elements = layout.elements;
        float[] xs = new float[]{669.0f * speed};
        float[] ys = new float[]{speed * 192.0f};
        String[] texts = {String.format(FormatStrings.moneyFormat, extra)};
        float[] textSizes = new float[]{scaledTextSize(textScale, extra)};
        int[] colors = new int[]{Color.BLACK};
        // The extra value element is always created hidden (visible is false).
        CardElement elem = new CardElement(false, 1, xs, ys, texts, rowSize2, textSizes, colors);
        elements.add(elem);
        elements = layout.elements;
        // Footer visibility follows the 0/1 flag set during the draw.
        boolean footerVisible = shownCounts[3] == 1;
        xs = new float[]{57.0f * speed};
        ys = new float[]{speed * 666.0f};
        texts = new String[]{String.format(FormatStrings.moneyFormat, footer)};
        textSizes = new float[]{scaledTextSize(textScale, footer)};
        colors = new int[]{Color.BLACK};
        elem = new CardElement(footerVisible, 1, xs, ys, texts, rowSize2, textSizes, colors);
        elements.add(elem);
        // Each bottom cell has two lines at the same x: a count formatted with countFormat and, 34
        // design units lower, its money value.
        int[] row4Order = shuffledIndices(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
        float[] row4X = {454.0f * speed, 481.0f * speed, 323.0f * speed, 400.0f * speed, 285.0f * speed, 201.0f * speed, 322.0f * speed, 247.0f * speed, 522.0f * speed, 438.0f * speed};
        float[] row4Y = {379.0f * speed, 479.0f * speed, 446.0f * speed, 545.0f * speed, 536.0f * speed, 591.0f * speed, 633.0f * speed, 688.0f * speed, 611.0f * speed, 666.0f * speed};
        for (int displayIndex = 0; displayIndex < row4Order.length; displayIndex++) {
            List<CardElement> elements2 = layout.elements;
            boolean visible = displayIndex < shownCounts[4];
            float[] xs2 = new float[]{row4X[row4Order[displayIndex]], row4X[row4Order[displayIndex]]};
            float[] ys2 = new float[]{row4Y[row4Order[displayIndex]], row4Y[row4Order[displayIndex]] + speed * 34.0f};
            String[] texts2 = {String.format(FormatStrings.countFormat, bottomCounts[displayIndex]), String.format(FormatStrings.moneyFormat, bottomValues[displayIndex])};
            float[] sizes = new float[]{rowSize3[0], rowSize2[0]};
            float[] textSizes2 = new float[]{1.15f, scaledTextSize(textScale, bottomValues[displayIndex])};
            int[] colors2 = new int[]{Color.BLACK, Color.BLACK};
            CardElement elem2 = new CardElement(visible, 2, xs2, ys2, texts2, sizes, textSizes2, colors2);
            elements2.add(elem2);
        }
        elements = layout.elements;
        xs = new float[]{338.0f * speed};
        ys = new float[]{speed * 298.0f};
        // Both bottomTotals entries are drawn as hidden elements at fixed positions.
        texts = new String[]{String.format(FormatStrings.countFormat, bottomTotals[0])};
        textSizes = new float[]{1.15f};
        colors = new int[]{Color.BLACK};
        elem = new CardElement(false, 1, xs, ys, texts, rowSize3, textSizes, colors);
        elements.add(elem);
        elements = layout.elements;
        xs = new float[]{376.0f * speed};
        ys = new float[]{speed * 348.0f};
        texts = new String[]{String.format(FormatStrings.countFormat, bottomTotals[1])};
        textSizes = new float[]{1.15f};
        colors = new int[]{Color.BLACK};
        elem = new CardElement(false, 1, xs, ys, texts, rowSize3, textSizes, colors);
        elements.add(elem);
        elements = layout.elements;
        xs = new float[]{20.0f * speed};
        ys = new float[]{speed * 780.0f};
        // Serial text: a random four-digit number from 1000 to 9999, a dash, then roll formatted
        // by codeFormat.
        texts = new String[]{String.valueOf(UserDataStore.random.nextInt(9000) + 1000) + "-" + String.format(FormatStrings.codeFormat, roll)};
        textSizes = new float[]{1.0f};
        colors = new int[]{Color.BLACK};
        elem = new CardElement(false, 1, xs, ys, texts, rowSize1, textSizes, colors);
        elements.add(elem);
        // The returned layout carries the same winner flag and payout that getPrize later reads
        // from winAmount.
        layout.setWinner(winner);
        layout.setPayout(winAmount);
        return layout;
    }
}
