/*
 * Builds a sixteen-slot fight scratch card in which each slot shows two numbers and an amount. A
 * prize row is drawn from a weighted table picked by card id, or found by a fixed total for
 * special ids, and a random combination spreads that row's blocks over the slots. Winning slots
 * then get numbers ordered one way and losing slots the other, before spots are shuffled and a
 * serial line is added. buildCard is static and writes inherited static fields, including
 * winAmount, which getPrize later reports; Card_Winner_Chicken writes the same fields.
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
 * Rows are tried in order against a draw in 0..99999. The default table's weights add up to 31430,
 * so about 31.4% of draws win.
 */
public class Card_Winner_Fight extends CardBase {
    //prizeCountBlock, amountPerBlock, odds in /100000
    public static final int[][] defaultPrizeTable = {
            {6, 100, 10000},
            {1, 600, 5000},
            {10, 100, 3000},
            {2, 500, 3000},
            {1, 1000, 3000},
            {2, 1000, 2500},
            {1, 2000, 2500},
            {5, 1000, 750},
            {1, 5000, 750},
            {10, 1000, 204},
            {2, 5000, 300},
            {1, 10000, 300},
            {5, 10000, 50},
            {1, 50000, 50},
            {10, 10000, 5},
            {2, 50000, 10},
            {1, 100000, 10},
            {1, 3000000, 1}
    };

    /**
     * These weights add up to exactly 100000, so every draw wins; ids 7771 and 7773 use this
     * table.
     */
    public static final int[][] prizeTableB = {
            {10, 100, 10000},
            {2, 500, 10000},
            {1, 1000, 10000},
            {2, 1000, 10000},
            {1, 2000, 10000},
            {5, 1000, 13490},
            {1, 5000, 10000},
            {10, 1000, 5000},
            {2, 5000, 10000},
            {1, 10000, 10000},
            {5, 10000, 300},
            {1, 50000, 1000},
            {10, 10000, 50},
            {2, 50000, 50},
            {1, 100000, 100},
            {1, 3000000, 10}
    };

    /**
     * These weights also add up to exactly 100000, so every draw wins; ids 7772 and 7774 use it.
     */
    public static final int[][] prizeTableC = {
            {5, 1000, 2275},
            {1, 5000, 3000},
            {10, 1000, 20000},
            {2, 5000, 20000},
            {1, 10000, 20000},
            {5, 10000, 10000},
            {1, 50000, 13000},
            {10, 10000, 1000},
            {2, 50000, 5000},
            {1, 100000, 5000},
            {1, 3000000, 725}
    };


    // fix_win_lose (card 7770 only): 0=random, 1=force a win, 2=force a loss, 3=retry a loss once more
    public static CardLayout buildCard(Context context, int fix_win_lose, int cid) {
        // Special ids 7775 to 7777 fall to the default case and search the default table.
        int[][] prizeTablePick = defaultPrizeTable;
        switch (cid) {
            case 7771:
            case 7773:
                prizeTablePick = prizeTableB;
                break;
            case 7772:
            case 7774:
                prizeTablePick = prizeTableC;
                break;
            default:
                break;
        }

        // symbolCount drives the arrays and loops below, but blockCounts, symbols and the
        // coordinate arrays are fixed at 16 entries, so they must change together.
        symbolCount = 16;
        prizeValues = new int[]{500, 600, 1000, 2000, 5000, 10000, 50000, 100000, 3000000};
        prizeCount = prizeValues.length;

        int[] blockCounts = new int[16];
        int[][] symbols = new int[16][2];
        int[] amounts = new int[symbolCount];

        final boolean specialHit;
        switch (cid) {
            case 7775:
            case 7776:
            case 7777:
                specialHit = true;
                break;
            default:
                specialHit = false;
        }

        // Fixed total sought for special ids; 7776 keeps this 100000.
        int specialHitAmount = 100000;
        int prizeIndex;
        boolean hit;
        int serialNumber;
        if (!specialHit) {
            // For 7770, fix 1 redraws until a win, fix 2 until a loss, and fix 3 allows at most
            // two draws. 7773 redraws until the win reaches 10000. 7774 redraws until it reaches
            // 100000, which table C only gives through {10, 10000}, {2, 50000}, {1, 100000} or {1,
            // 3000000}.
            int attempts = 0;
            do {
                attempts++;//counts tries for fix_win_lose == 3
                // With the default table, a draw of 16000 passes running totals 10000 and 15000
                // and stops at 18000 on row 2, giving 10 × 100 = 1000.
                serialNumber = UserDataStore.random.nextInt(100000);
                winAmount = 0;
                int randomAccum = 0;
                hit = false;

                int tlength = prizeTablePick.length;
                for (prizeIndex = 0; prizeIndex < tlength; prizeIndex++) {
                    randomAccum += prizeTablePick[prizeIndex][2];
                    if (serialNumber < randomAccum) {
                        winAmount = prizeTablePick[prizeIndex][0] * prizeTablePick[prizeIndex][1];
                        hit = true;
                        break;
                    }
                }
            } while (cid == 7770 && (fix_win_lose != 0
                    && (fix_win_lose == 1 && !hit || fix_win_lose == 2 && hit)
                    || !hit && attempts < 2 && fix_win_lose == 3)
                    || cid == 7773 && winAmount < 10000
                    || cid == 7774 && winAmount < 100000);
        }
        else{//fixed prize amount for the special cards
            winAmount = 0;
            switch (cid){
                case 7775:
                    specialHitAmount = 3000000;
                    break;
                case 7776:
                    break;
                case 7777:
                    specialHitAmount = 50000;
                    break;
                default:
                    specialHitAmount = 0;
            }

            int tlength = prizeTablePick.length;
            serialNumber = 0;
            // The search stops at the first row whose total matches. 7777 (50000) picks {5, 10000}
            // with serial 31354, 7776 (100000) picks {10, 10000} with 31409 ahead of {2, 50000}
            // and {1, 100000}, and 7775 (3000000) takes the last row with 31430.
            for (prizeIndex = 0; prizeIndex < tlength; prizeIndex++) {
                serialNumber += prizeTablePick[prizeIndex][2];
                winAmount = prizeTablePick[prizeIndex][0] * prizeTablePick[prizeIndex][1];
                if (winAmount == specialHitAmount){
                    break;
                }
            }
            if (prizeIndex >= tlength) {
                serialNumber = 0;
            }
            hit = true;
        }

        if (hit) {
            // A pattern for the row's block count is rebuilt until addCombos has added at least
            // one combination; one of them is then picked at random.
            ArrayList combinations = new ArrayList<>();
            do {
                addCombos(prizeTablePick[prizeIndex][0], buildPattern(prizeTablePick[prizeIndex][0], symbolCount), combinations, baseWeights);
            } while (combinations.size() == 0);
            int[] combination = (int[]) combinations.get(UserDataStore.random.nextInt(combinations.size()));
            int[] symbolCounts = new int[symbolCount];
            // applyCombo and applyWeights fill per-slot counts. A slot with a positive count wins
            // and shows count × amount per block, so count 2 on row {5, 1000} shows 2000; the
            // other slots get random filler amounts.
            applyCombo(symbolCounts, combination, true);
            applyWeights(symbolCounts, extraWeights);

            for (int i = 0; i < symbolCount; ++i) {
                if (symbolCounts[i] > 0) {
                    blockCounts[i] = 1;
                    amounts[i] = symbolCounts[i] * prizeTablePick[prizeIndex][1];
                } else {
                    blockCounts[i] = 0;
                    amounts[i] = randomAmount();
                }
            }
        } else {
            for (int i = 0; i < symbolCount; ++i) {
                blockCounts[i] = 0;
                amounts[i] = randomAmount();
            }
        }
        // winning blocks show a larger first number, the others a larger second number
        for (int i = 0; i < symbolCount; ++i) {
            if (blockCounts[i] == 1) {
                do {
                    // Both numbers fall in 11..28, and equal pairs are redrawn in either branch,
                    // so no slot ever shows a tie.
                    symbols[i][0] = UserDataStore.random.nextInt(18) + 11;
                    symbols[i][1] = UserDataStore.random.nextInt(18) + 11;
                }
                while (symbols[i][1] >= symbols[i][0]);
            } else {
                do {
                    symbols[i][0] = UserDataStore.random.nextInt(18) + 11;
                    symbols[i][1] = UserDataStore.random.nextInt(18) + 11;
                }
                while (symbols[i][0] >= symbols[i][1]);
            }
        }

        layout = new CardLayout();

        float blockSize = 40 * GameSettings.speed;
        float blockSize2 = 60 * GameSettings.speed;
        float blockSizeY = 55 * GameSettings.speed;
        // Slots 0-7 fill the left half and 8-15 the right, eight rows each. Each slot has two
        // number columns and an amount column on one shared row y, scaled by GameSettings.speed.
        int numberXA[] = {97, 97, 97, 97, 97, 97, 97, 97, 468, 468, 468, 468, 468, 468, 468, 468};
        int numberYA[] = {324, 376, 428, 480, 531, 582, 634, 686, 324, 376, 428, 480, 531, 582, 634, 686};
        int numberXB[] = {224, 224, 224, 224, 224, 224, 224, 224, 590, 590, 590, 590, 590, 590, 590, 590};
        int numberYB[] = {324, 376, 428, 480, 531, 582, 634, 686, 324, 376, 428, 480, 531, 582, 634, 686};
        int amountX[] = {321, 321, 321, 321, 321, 321, 321, 321, 693, 693, 693, 693, 693, 693, 693, 693};
        int amountY[] = {324, 376, 428, 480, 531, 582, 634, 686, 324, 376, 428, 480, 531, 582, 634, 686};
        // Shuffling the spots keeps the winning slots from sitting in a fixed place.
        int[] shuffleOrder = shuffle(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15});
        for (int i = 0; i < symbolCount; ++i) {

            layout.elements.add(new CardElement(false, 2,
                    new float[]{numberXA[shuffleOrder[i]] * GameSettings.speed, numberXB[shuffleOrder[i]] * GameSettings.speed},
                    new float[]{numberYA[shuffleOrder[i]] * GameSettings.speed, numberYB[shuffleOrder[i]] * GameSettings.speed},
                    new String[]{String.valueOf(symbols[i][0]), String.valueOf(symbols[i][1])},
                    new float[]{blockSize2, blockSize2},
                    new float[]{1, 1},
                    new int[]{Color.BLACK, Color.BLACK}));

            // The first flag is set only for winning slots, and the colour comes from valueColorsB
            // by amount.
            layout.elements.add(new CardElement(blockCounts[i] == 1, 1,
                    new float[]{amountX[shuffleOrder[i]] * GameSettings.speed},
                    new float[]{amountY[shuffleOrder[i]] * GameSettings.speed},
                    new String[]{String.format(FormatStrings.amountFormat, amounts[i])},
                    new float[]{blockSizeY},
                    new float[]{pickColor(valueColorsB, amounts[i])},
                    new int[]{Color.BLACK}));
        }

        // Shows a random prefix in 1000..9999, a dash, then serialNumber: the draw, or the running
        // weight for special ids.
        layout.elements.add(new CardElement(false, 1,
                new float[]{47 * GameSettings.speed},
                new float[]{754 * GameSettings.speed},
                new String[]{String.valueOf(UserDataStore.random.nextInt(9000) + 1000) + "-" + String.format(FormatStrings.totalFormat, serialNumber)},
                new float[]{blockSize},
                new float[]{0.9F},
                new int[]{Color.BLACK}));

        layout.setWon(hit);
        layout.setWinAmount(winAmount);

        return layout;
    }

    @Override
    public CardLayout createLayout(Context context, int fix_win_lose, int cid) {
        return buildCard(context, fix_win_lose, cid);
    }

    @Override
    public int getScratchSize() {
        return 45;
    }

    @Override
    public int getPrice() {
        return 500;
    }

    @Override
    public int getPrize() {
        // Returns the static winAmount left by the latest buildCard of this or the chicken card,
        // so it is meaningful only right after this card's layout is built.
        return winAmount;
    }

    @Override
    public float getRowCount() {
        return 2F;
    }

    @Override
    public float getColumnCount() {
        return 4F;
    }

    @Override
    public int getPrizeTable() {
        return 800;
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_winner_fight_final;
    }

    @Override
    public int getMaskRes() {
        return R.drawable.card_winner_fight_ori;
    }
}
