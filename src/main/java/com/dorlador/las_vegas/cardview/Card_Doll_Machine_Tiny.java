/*
 * Builds a randomly drawn layout for a smaller scratch card with two prize areas. A phase code
 * chooses one of three weighted tables, and a roll or a fixed target selects a row. That row's
 * count * prize is split between six middle values and one single value, and phase 7770 adds
 * mode-driven redraws. Results land in inherited static fields (winAmount, layout, symbolCount,
 * prizeValues), so getPrize returns the amount from the latest buildCardLayout call.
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

public class Card_Doll_Machine_Tiny extends CardBase{
    /**
     * Rows are {count, prize, weight}. These weights sum to only 30000, so any roll from 30000 to
     * 99999 matches no row and the card loses. E.g. roll 9000 falls in {2,100,3500}, which covers
     * 9000–12499, and pays 200.
     */
    public final static int[][] prizeTableDefault = {
            {1,100,9000},
            {2,100,3500},
            {1,200,3000},
            {3,100,3000},
            {1,300,2359},
            {5,100,3000},
            {1,500,3000},
            {2,500,1500},
            {1,1000,1000},
            {2,1000,200},
            {1,2000,250},
            {5,1000,50},
            {1,5000,100},
            {2,5000,15},
            {1,10000,25},
            {1,300000,1}
    };
    /**
     * Used for phases 7771 and 7773; the weights sum to 100000, so every roll matches a row.
     */
    public final static int[][] prizeTableBonus = {
            {2,1000,20000},
            {1,2000,30000},
            {5,1000,12575},
            {1,5000,30000},
            {2,5000,2000},
            {1,10000,5000},
            {1,300000,425}
    };
    /**
     * Used for phases 7772 and 7774; the weights sum to 100000, and the smallest payout is 5000.
     */
    public final static int[][] prizeTableAlt = {
            {5,1000,10000},
            {1,5000,20000},
            {2,5000,15650},
            {1,10000,40000},
            {1,300000,14350}
    };
    @Override
    public CardLayout createLayout(Context context, int cardType, int lightType) {
        return buildCardLayout(context, cardType, lightType);
    }
    @Override
    public int getScratchSize() {
        return 30;
    }
    @Override
    public int getPrizeTable() {
        return 499;
    }
    @Override
    public int getPrice() {
        return 100;
    }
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
        return 4.5f;
    }
    @Override
    public int getCoverRes() {
        return R.drawable.card_doll_machine_tiny_final;
    }
    @Override
    public int getMaskRes() {
        return R.drawable.card_doll_machine_tiny_ori;
    }
    /**
     * Draws first, then lays out. index must still point at the chosen row when the combo step
     * runs.
     */
    public static CardLayout buildCardLayout(Context context, int mode, int phase) {
        int[][] prizeTable = prizeTableDefault;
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
        // symbolCount 2 sizes the counts array below: counts[0] goes to the middle values and
        // counts[1] to the single value.
        symbolCount = 2;
        prizeValues = new int[]{100, 200, 300, 500, 1000, 2000, 5000, 10000, 300000};
        prizeCount = prizeValues.length;
        int[] shownCounts = new int[2];
        int[] middleValues = new int[6];
        boolean winner = false;
        boolean forcedMax = false;
        switch (phase) {
            case 7775:
            case 7776:
            case 7777:
                forcedMax = true; // 强制中奖
                break;
        }
        int roll = 0;
        int index = 0;
        ArrayList<int[]> combinations;
        int[] combination;
        if (!forcedMax) {
            int iteration = 0;
            do {
                iteration++;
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
                // Phase 7770 redraws according to mode. Mode 1 redraws until a win and mode 2
                // until a loss. Mode 3 retries losses on the first three draws and accepts the
                // fourth draw whatever it is. Phases 7773 and 7774 redraw until the payout is at
                // least 10000.
                if (phase == 7770 && (
                        (mode == 1 && !winner) ||
                                (mode == 2 && winner) ||
                                (mode == 3 && !winner && iteration < 4))) {
                    continue;
                } else if (phase == 7773 && winAmount < 10000) {
                    continue;
                } else if (phase == 7774 && winAmount < 10000) {
                    continue;
                }
                break;
            } while (true);
        } else {
            winAmount = 0;
            int targetWin = 0;
            switch (phase) {
                case 7775:
                    targetWin = 300000;
                    break;
                case 7776:
                    targetWin = 10000;
                    break;
                case 7777:
                    targetWin = 5000;
                    break;
            }
            // the serial shows the summed weights up to the forced prize
            roll = 0;
            winner = true;// 强制中奖
            // Stops at the first row paying targetWin, with index left on it and roll at the
            // weight total including that row. For 7777 (5000), the default table first matches
            // {5,1000,50}, at a running total of 29859.
            for (index = 0; index < prizeTable.length; ++index) {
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
            // If no row matches, index ends past the table and roll is cleared to 0.
            if (index >= prizeTable.length) {
                roll = 0;
            }
        }

        int originalValue = 0;
        if (winner) {
            combinations = new ArrayList<>();
            // Repeats collectCombos for the row's count until at least one candidate exists, then
            // picks one uniformly.
            do {
                int count = prizeTable[index][0];
                collectCombos(count, countFor(count, symbolCount), combinations, comboCounts);
            } while (combinations.size() == 0);
            combination = combinations.get(UserDataStore.random.nextInt(combinations.size()));
            int[] counts = new int[symbolCount];
            copyValues(counts, combination, true);
            applyBonus(counts, bonusWeights);
            // E.g. if counts ends as {3,2} for row {5,1000}, the middle values receive 3000 and
            // the single value 2000.
            shownCounts[0] = fillRow2(counts[0] * prizeTable[index][1], middleValues);
            if (counts[1] > 0) {
                originalValue = counts[1] * prizeTable[index][1];
                shownCounts[1] = 1;
            }
        } else {
            // Losing card: middleValues are still filled, then both visibility counts are zeroed.
            shownCounts[0] = fillRow2(0, middleValues);
            shownCounts[0] = 0;
            shownCounts[1] = 0;
            originalValue = 0;
        }
        layout = new CardLayout();
        float speed = GameSettings.speed;
        float[] rowSize1 = {speed * 45.0f};
        float[] rowSize2 = {speed * 60.0f};
        // The first shownCounts[0] values are visible and their slots are shuffled. x positions
        // get a +180 offset before scaling by speed.
        int[] row1Order = shuffledIndices(new int[]{0, 1, 2, 3, 4, 5});
        int[] row1X = {160, 77, 193, 100, 200, 65};
        int[] row1Y = {255, 337, 393, 467, 540, 595};
        for (int displayIndex = 0; displayIndex < row1Order.length; ++displayIndex) {
            List<CardElement> elements = layout.elements;
            boolean visible = displayIndex < shownCounts[0];
            float[] xs = {(row1X[row1Order[displayIndex]]+180) * speed};
            float[] ys = {(row1Y[row1Order[displayIndex]]) * speed};
            String[] texts = {String.format(FormatStrings.moneyFormat, middleValues[displayIndex])};
            float[] textSizes = {textSizeFor(middleValues[displayIndex])};
            int[] colors = {Color.BLACK};
            CardElement elem = new CardElement(visible, 1, xs, ys, texts, rowSize2, textSizes, colors);
            elements.add(elem);
        }
        List<CardElement> elements2 = layout.elements;
        // The single value is shown only when counts[1] was positive.
        boolean visible2 = shownCounts[1] == 1;
        float[] xs2 = {70.0f * speed};
        float[] ys2 = {535.0f * speed};
        String[] texts2 = {String.format(FormatStrings.moneyFormat, originalValue)};
        float[] textSizes2 = new float[]{textSizeFor(originalValue)};
        int[] colors2 = new int[]{Color.BLACK};
        CardElement elem2 = new CardElement(visible2, 1, xs2, ys2, texts2, rowSize2, textSizes2, colors2);
        elements2.add(elem2);
        List<CardElement> elements3 = layout.elements;
        float[] xs3 = {45.0f * speed};
        float[] ys3 = {720.0f * speed};
        // Serial: a random number from 1000 to 9999, a dash, then roll via codeFormat; this
        // element is created hidden.
        String[] texts3 = {String.valueOf(UserDataStore.random.nextInt(9000) + 1000) + "-" + String.format(FormatStrings.codeFormat, roll)};
        float[] textSizes3 = {1.0f};
        int[] colors3 = {Color.BLACK};
        CardElement elem3 = new CardElement(false, 1, xs3, ys3, texts3, rowSize1, textSizes3, colors3);
        elements3.add(elem3);
        // The winner flag and payout match the winAmount that getPrize reads later.
        layout.setWinner(winner);
        layout.setPayout(winAmount);
        return layout;
    }
}
