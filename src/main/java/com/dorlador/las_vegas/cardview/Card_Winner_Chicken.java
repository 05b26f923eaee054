/*
 * Builds one five-slot chicken scratch card. A prize is drawn from a weighted table chosen by the
 * card id, or, for the special ids, looked up by a fixed total. Symbols and amounts are then
 * picked to show that result and laid out on shuffled spots. buildCard is static and writes
 * inherited static fields (symbolCount, prizeValues, prizeCount, winAmount, layout), so getPrize
 * only reports the right prize when read after the latest createLayout or buildCard call.
 * Card_Winner_Fight overwrites the same fields.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

/**
 * Rows are tried in table order and the first row whose running weight passes the draw wins,
 * paying blocks times amount per block. The default table's weights add up to 34491, so about
 * 34.5% of draws land on a row and the rest lose.
 */
public class Card_Winner_Chicken extends CardBase {
    //prizeCountBlock, amountPerBlock, odds in /100000
    public static final int[][] defaultPrizeTable = {
            {1, 100, 10000},
            {2, 100, 4000},
            {1, 200, 4000},
            {3, 100, 3000},
            {1, 300, 3000},
            {5, 100, 4000},

            {1, 500, 4000},
            {10, 100, 600},
            {5, 200, 600},
            {1, 1000, 600},
            {6, 200, 200},
            {1, 1200, 100},
            {5, 300, 100},
            {1, 1500, 100},
            {10, 200, 20},
            {5, 400, 30},
            {1, 2000, 50},
            {10, 300, 20},
            {5, 600, 20},
            {1, 3000, 10},
            {5, 1000, 20},
            {1, 5000, 10},
            {10, 1000, 2},
            {5, 2000, 5},
            {1, 10000, 3},
            {1, 500000, 1}
    };


    /**
     * These weights add up to exactly 100000, so every draw from this table lands on a row and
     * wins; ids 7771 and 7773 use it.
     */
    public static final int[][] prizeTableB = {
            {10, 200, 10000},
            {5, 400, 14750},
            {1, 2000, 10000},
            {10, 300, 10000},
            {5, 600, 10000},
            {1, 3000, 10000},
            {5, 1000, 15000},
            {1, 5000, 10000},
            {10, 1000, 2000},
            {5, 2000, 5000},
            {1, 10000, 3000},
            {1, 500000, 250},

    };

    /**
     * These weights add up to 100020, past the 0..99999 draw range, so every draw wins and the
     * last row covers only 8560 of its 8580 weight; ids 7772 and 7774 use it.
     */
    public static final int[][] prizeTableC = {
            {5, 1000, 20000},
            {1, 5000, 20000},
            {10, 1000, 20000},
            {5, 2000, 21440},
            {1, 10000, 10000},
            {1, 500000, 8580},
    };

    /**
     * Indexed by symbol number: 2 to 5 are filler picked with nextInt(4)+2, 1 marks each winning
     * slot in the usual look and 0 marks the single slot of the alternate look.
     */
    private static final int[] chickenSymbols = new int[]{
            R.drawable.symbol_chicken_1,
            R.drawable.symbol_chicken_2,
            R.drawable.symbol_chicken_3,
            R.drawable.symbol_chicken_4,
            R.drawable.symbol_chicken_5,
            R.drawable.symbol_chicken_6};

    // fix_win_lose (card 7770 only): 0=random, 1=force a win, 2=force a loss, 3=retry losses a few times
    public static CardLayout buildCard(Context context, int fix_win_lose, int cid) {
        // Only ids 7771/7773 and 7772/7774 switch tables; every other id, the special ids 7775 to
        // 7777 included, keeps the default table.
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

        // These are set on every build because they are inherited statics that the fight card's
        // buildCard also overwrites.
        symbolCount = 1;
        prizeValues = new int[]{100, 200, 300, 500, 1000, 1200, 1500, 2000, 3000, 5000, 10000, 500000, 500000};
        prizeCount = prizeValues.length;
        int[] mySymbols = new int[5];
        int[] amounts = new int[5];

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

        // Fixed total sought for special ids; 7776 keeps this 10000.
        int specialHitAmount = 10000;
        int prizeIndex;
        int serialNumber;
        boolean hit;
        if (!specialHit) {
            // The loop redraws only for 7770 and for 7773/7774. For 7770, fix 1 redraws until a
            // win, fix 2 until a loss, and fix 3 while losing for at most four draws. For 7773 and
            // 7774 it redraws until the win is at least 10000; other ids keep the first draw.
            int attempts = 0;
            do {
                attempts++;//counts tries for fix_win_lose == 3
                // With the default table, a draw of 12000 passes row 0 (running 10000) and stops
                // at row 1 (running 14000), giving 2 × 100 = 200; a draw past every row leaves hit
                // false and winAmount 0.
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
                    || !hit && attempts < 4 && fix_win_lose == 3)
                    || cid == 7773 && winAmount < 10000
                    || cid == 7774 && winAmount < 10000);
        }
        else{//fixed prize amount for the special cards
            winAmount = 0;
            switch (cid){
                case 7775:
                    specialHitAmount = 500000;
                    break;
                case 7776:
                    break;
                case 7777:
                    specialHitAmount = 5000;
                    break;
                default:
                    specialHitAmount = 0;
            }

            // serialNumber gathers each weight until the first row whose total equals the target,
            // so an earlier row with the same total wins over a later one. 7777 (5000) stops at
            // {5, 1000} with serial 34470, 7776 (10000) at {10, 1000} with 34482, and 7775
            // (500000) at the last row with 34491.
            int tlength = prizeTablePick.length;
            serialNumber = 0;
            for (prizeIndex = 0; prizeIndex < tlength; prizeIndex++) {
                serialNumber += prizeTablePick[prizeIndex][2];
                winAmount = prizeTablePick[prizeIndex][0] * prizeTablePick[prizeIndex][1];
                if (winAmount == specialHitAmount){
                    break;
                }
            }
            // With no matching row the printed serial falls back to 0.
            if (prizeIndex >= tlength) {
                serialNumber = 0;
            }
            hit = true;
        }

        int[] shuffleOrder;
        int blockCountUp;
        if (hit) {
            // For rows of five or more blocks, one time in three gives the alternate look:
            // symbolFill runs with its last flag true, every slot gets a filler symbol, and one
            // random slot is then set to symbol 0.
            if (prizeTablePick[prizeIndex][0] >= 5 && UserDataStore.random.nextInt(3) == 0) {
                blockCountUp = symbolFill(prizeTablePick[prizeIndex][0], prizeTablePick[prizeIndex][1], amounts, new boolean[5], baseWeights, true);
                for (int i = 0; i < 5; i++) {
                    mySymbols[i] = UserDataStore.random.nextInt(4) + 2;
                }
                mySymbols[UserDataStore.random.nextInt(5)] = 0;
            } else {
                // symbolFill's return counts the leading winning slots; those get symbol 1 and the
                // rest get filler.
                blockCountUp = symbolFill(prizeTablePick[prizeIndex][0], prizeTablePick[prizeIndex][1], amounts, new boolean[5], baseWeights, false);
                for (int i = 0; i < 5; i++) {
                    if (i < blockCountUp) mySymbols[i] = 1;
                    else mySymbols[i] = UserDataStore.random.nextInt(4) + 2;
                }
            }
        } else {
            for (int i = 0; i < 5; ++i) {
                // Losing cards get random amounts and only filler symbols, and blockCountUp 0
                // leaves every amount unflagged.
                amounts[i] = randomAmount();
                mySymbols[i] = UserDataStore.random.nextInt(4) + 2;
            }
            blockCountUp = 0;
        }

        layout = new CardLayout();

        float blockSize = 50 * GameSettings.speed;
        float symbolSize = 80 * GameSettings.speed;
        // Winning slots are the leading indices, so shuffling the spots scatters them over the
        // card.
        shuffleOrder = shuffle(new int[]{0, 1, 2, 3, 4});
        // Spots sit in two columns at x 460 and 620 over three rows, with the fifth alone on the
        // left. Each amount sits 115 units below its symbol, and every coordinate scales with
        // GameSettings.speed.
        float positionsX[] = new float[]{460 * GameSettings.speed, 620 * GameSettings.speed,
                460 * GameSettings.speed, 620 * GameSettings.speed, 460 * GameSettings.speed};
        float positionsY[] = new float[]{55 * GameSettings.speed, 55 * GameSettings.speed,
                190 * GameSettings.speed, 190 * GameSettings.speed, 325 * GameSettings.speed};
        float positionsTextY[] = new float[]{170 * GameSettings.speed, 170 * GameSettings.speed,
                305 * GameSettings.speed, 305 * GameSettings.speed, 440 * GameSettings.speed};

        for (int i = 0; i < 5; ++i) {

            layout.elements.add(new CardElement(false, 1,
                    new float[]{positionsX[shuffleOrder[i]]},
                    new float[]{positionsY[shuffleOrder[i]]},
                    new int[]{chickenSymbols[mySymbols[i]]},
                    new float[]{0},
                    new int[]{0}));

            // The first flag is true only for the leading blockCountUp amounts, and the colour
            // comes from valueColorsA by the amount's value.
            layout.elements.add(new CardElement(i < blockCountUp, 1,
                    new float[]{positionsX[shuffleOrder[i]]},
                    new float[]{positionsTextY[shuffleOrder[i]]},
                    new String[]{String.format(FormatStrings.amountFormat, amounts[i])},
                    new float[]{symbolSize},
                    new float[]{pickColor(valueColorsA, amounts[i])},
                    new int[]{Color.BLACK}));
        }

        // Prints serialNumber: the random draw, or for special ids the running weight found above.
        layout.elements.add(new CardElement(false, 1,
                new float[]{30 * GameSettings.speed},
                new float[]{450 * GameSettings.speed},
                new String[]{String.format(FormatStrings.totalFormat, serialNumber)},
                new float[]{blockSize},
                new float[]{1},
                new int[]{Color.BLACK}));

        // The layout carries the outcome itself, while winAmount stays in the static field for
        // getPrize.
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
        return 50;
    }

    @Override
    public int getPrice() {
        return 100;
    }

    @Override
    public int getPrize() {
        // Returns the static winAmount as the latest buildCard of this or the fight card left it,
        // not a value kept per instance.
        return winAmount;
    }

    @Override
    public float getRowCount() {
        return 2F;
    }

    @Override
    public float getColumnCount() {
        return 1.25F;
    }

    @Override
    public int getPrizeTable() {
        return 800;
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_winner_chicken_final;
    }

    @Override
    public int getMaskRes() {
        return R.drawable.card_winner_chicken_ori;
    }
}
