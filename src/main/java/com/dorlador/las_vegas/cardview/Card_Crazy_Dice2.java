/*
 * Builds a five-row dice scratch card whose prize is drawn by weighted lottery from payoutTable,
 * or fixed by certain buy types. The chosen entry's factor and multiplier are passed through
 * static CardBase helpers, which produce each row's two dice faces, the row amount and the count
 * of rows to highlight. The result goes into a new CardLayout that is stored in CardBase.layout.
 * Prize values, the dice count and the win amount are kept in static CardBase fields, so each call
 * replaces the state left by the previous card.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

public class Card_Crazy_Dice2 extends CardBase {

    // each entry: factor, multiplier, weight out of 100000 draws; the prize is factor * multiplier
    public static final int[][] payoutTable = {
                { 1,   100,    10000, },
                { 2,   100,     8000, },
                { 3,   100,     3500, },
                { 5,   100,     2500, },
                { 6,   100,     1500, },
                { 7,   100,     1000, },
                { 8,   100,      800, },
               { 10,   100,      400, },
               { 1,  1000,       400, },
               {12,   100,       400, },
               {15,   100,       350, },
               {18,   100,       300, },
               {20,   100,       150, },
               { 2,  1000,       100, },
               {25,   100,       150, },
               {30,   100,        50, },
               { 3,  1000,        50, },
               {35,   100,        80, },
               {50,   100,        30, },
               { 5,  1000,        30, },
               {100,  100,        25, },
               { 10,  1000,        15, },
               { 1,  10000,       10, },
               { 12,  1000,       30, },
               { 18,  1000,       20, },
               { 30,  1000,        3, },
               { 3,  10000,        7, },
               { 50,  1000,        3, },
               { 5,  10000,        5, },
               {100,  1000,        2, },
               { 10, 10000,        2, },
               { 1, 100000,        1, },
               { 50, 10000,        1, },
               { 5, 100000,        2, },
    };

    /**
     * Indexed by face value minus one, so every value written into the dice arrays must lie in
     * 1..6.
     */
    private static int[] diceImages = {
            R.drawable.symbol_dice_1,
            R.drawable.symbol_dice_2,
            R.drawable.symbol_dice_3,
            R.drawable.symbol_dice_4,
            R.drawable.symbol_dice_5,
            R.drawable.symbol_dice_6,
    };

    /**
     * Returns the layout and also leaves it in CardBase.layout, with the prize in
     * CardBase.winAmount, which getPrize later reads.
     */
    public static CardLayout createDiceBoard(final Context context, final int scratchMode, final int buyType) {

        final int rows = 5;    // 5 rows of two dice and an amount
        // Set before the CardBase helpers run, because getChoices receives it and it sizes the rnd
        // buffer further down.
        CardBase.diceCount = 1;

        final int[] tiers = {100, 200, 300, 500,
                600, 700, 800, 1000, 1200, 1500,
                1800, 2000, 2500, 3000, 3500, 5000,
                10000, 12000, 18000, 30000, 50000, 100000,
                500000  // max win possible
        };

        // Shared static state, so a card built afterwards will overwrite these tiers.
        CardBase.prizeValues = tiers;
        CardBase.prizeCount = tiers.length;

        final int[] dice1Values = new int[rows];
        final int[] dice2Values = new int[rows];
        final int[] sumValues   = new int[rows];

        boolean won = false;
        int winIndex = 0;
        int choice = 0;

        // buy types 7775 to 7777 force a fixed prize
        int forcePayout = 0;
        switch (buyType) {
            case 7775:
            case 7776:
            case 7777:
                forcePayout = 1;
                break;
        }

        if (forcePayout == 0) {

            // buy type 7770 redraws depending on the scratch mode:
            // mode 1 until a win, mode 2 until a loss, mode 3 up to four draws until a win
            int iterateCount = 0;
            // For any buy type other than 7770 the condition is false, so exactly one draw is
            // made.
            do {
                iterateCount++;

                choice = UserDataStore.random.nextInt(100000);

                // work out win or lose and what amount to win
                CardBase.winAmount = 0;
                won = false;
                int totalChance = 0;
                // Walks the running weight total. For example, choice 12000 fails 10000, passes at
                // 18000, selects entry 1 and pays 2 * 100 = 200. A choice of 29916 or more matches
                // nothing and stays a loss.
                for (int k = 0; k < payoutTable.length; k++) {
                    totalChance += payoutTable[k][2];
                    if (choice < totalChance) {
                        winIndex = k;
                        CardBase.winAmount = payoutTable[winIndex][0] *
                                payoutTable[winIndex][1];

                        won = true;
                        break;
                    }
                }

            } while (buyType == 7770
                    && (scratchMode != 0 && (scratchMode == 1 && !won || scratchMode == 2 && won)
                        || !won && iterateCount < 4 && scratchMode == 3));

        } else {

            // manual chosen win amount

            CardBase.winAmount = 0;

            int winAmount = 0;
            switch (buyType)
            {
                case 7775: { winAmount = 500000; break; }
                case 7776: { winAmount = 100000; break; }
                case 7777: { winAmount =  50000; break; }
            }

            // the shown number is the summed weight up to the matching entry
            choice = 0;
            int k;
            // Stops at the first entry whose product equals the target and keeps the running total
            // as the shown number. 500000 stops at the last entry with 29916. 100000 first matches
            // 100 * 1000 at entry 29, giving 29910. 50000 matches 50 * 1000 at entry 27, giving
            // 29903.
            for (k = 0; k < payoutTable.length; k++) {
                choice += payoutTable[k][2];
                CardBase.winAmount = payoutTable[k][0] * payoutTable[k][1];
                if (winAmount == CardBase.winAmount) {
                    break;
                }
            }
            // When no entry matches, the loop has run past the table, and the shown number is
            // reset to 0.
            if (k >= payoutTable.length) {
                choice = 0;
            }
            winIndex = k;
            won = true;
        }

        // number of rows shown as winning
        int highlightCount;

        if (won) {

            ArrayList<int[]> winCombinations = new ArrayList<int[]>();
            int choices;
            // Keeps asking for combinations of the entry's factor until at least one has been
            // collected, because the random pick below needs a non-empty list.
            do {
                choices = CardBase.getChoices(payoutTable[winIndex][0], CardBase.diceCount);
                CardBase.collectCombos(payoutTable[winIndex][0], choices, winCombinations, CardBase.workBuffer);
            } while (winCombinations.size() == 0);

            // copy a randomly chosen win sample
            final int[] wcombos = winCombinations.get(UserDataStore.random.nextInt(winCombinations.size()));
            // Holds one value per die. With diceCount set to 1, only rnd[0] is passed on.
            final int[] rnd = new int[CardBase.diceCount];
            CardBase.copyInto(rnd, wcombos, true);

            // randomize
            CardBase.applyWeights(rnd, CardBase.weights);

            // Fills the three row arrays from the picked value and the entry's multiplier. The
            // return value is how many rows, counted from index 0, are highlighted as winners.
            highlightCount = CardBase.fillResults(rnd[0], payoutTable[winIndex][1], dice1Values, dice2Values, sumValues, CardBase.workBuffer);

        } else {

            // A loss passes 0 for both the value and the multiplier, and the highlight count still
            // comes from the helper's return.
            highlightCount = CardBase.fillResults(0, 0, dice1Values, dice2Values, sumValues, CardBase.workBuffer);

        }

        // create components

        CardBase.layout = new CardLayout();

        // font size shrinks as the amount grows
        final float[] fontsize1 = {10 * GameSettings.speed};
        final float[] fontsize2 = {13 * GameSettings.speed};
        final float[] fontsize3 = {16 * GameSettings.speed};

        int[] image;
        String[] texts;

        // rows are placed in a shuffled order of positions
        final int[] columns = CardBase.shuffle(new int[]{0, 1, 2, 3, 4});

        // Each table holds one coordinate per slot, and each slot sits 30 units below the one
        // before. The second die sits 3 units lower than the first, and the amount is placed at x
        // 179, 16 units below the first die.
        final float[] dice1Xpos = { 70 * GameSettings.speed, 50 * GameSettings.speed, 85 * GameSettings.speed, 75 * GameSettings.speed, 65 * GameSettings.speed };
        final float[] dice1Ypos = {149 * GameSettings.speed,179 * GameSettings.speed,209 * GameSettings.speed,239 * GameSettings.speed,269 * GameSettings.speed };

        final float[] dice2Xpos = {135 * GameSettings.speed,120 * GameSettings.speed,145 * GameSettings.speed,130 * GameSettings.speed,150 * GameSettings.speed };
        final float[] dice2Ypos = {152 * GameSettings.speed,182 * GameSettings.speed,212 * GameSettings.speed,242 * GameSettings.speed,272 * GameSettings.speed };

        final float[] val1Xpos = {179 * GameSettings.speed,179 * GameSettings.speed,179 * GameSettings.speed,179 * GameSettings.speed,179 * GameSettings.speed  };
        final float[] val1Ypos = {165 * GameSettings.speed,195 * GameSettings.speed,225 * GameSettings.speed,255 * GameSettings.speed,285 * GameSettings.speed  };

        // Row i is drawn at the shuffled slot columns[i], so winning rows do not always appear at
        // the top even though highlighting follows the row index.
        for (int i = 0; i < rows; i++) {

            // dice 1
            image = new int[] { diceImages[dice1Values[i] - 1] };
            // The face value minus one selects the image.
            CardBase.layout.elements.add(new CardElement(false, 1,
                    new float[]{dice1Xpos[columns[i]]}, new float[]{dice1Ypos[columns[i]]}, image,
                    new float[]{0f}, new int[]{0}));

            // dice 2
            image = new int[] { diceImages[dice2Values[i] - 1] };
            CardBase.layout.elements.add(new CardElement(false, 1,
                    new float[]{dice2Xpos[columns[i]]}, new float[]{dice2Ypos[columns[i]]}, image,
                    new float[]{0f}, new int[]{0}));

            // amount
            texts = new String[] { String.format(FormatStrings.countFormat, sumValues[i]) };
            // Only rows with index below highlightCount are highlighted. Font size steps down as
            // the amount grows: 500 uses 16, 50000 uses 13 and 500000 uses 10, each scaled by
            // speed.
            CardBase.layout.elements.add(new CardElement(i < highlightCount, 1,
                    new float[]{val1Xpos[columns[i]]}, new float[]{val1Ypos[columns[i]]}, texts,
                    (sumValues[i] < 1000) ? fontsize3 : ((sumValues[i] < 100000) ? fontsize2 : fontsize1),
                    new float[]{1f}, new int[]{0xFF000000}));
        }

        // card number and drawn number

        texts = new String[] {
                UserDataStore.random.nextInt(9000) + 1000 + " - " + String.format(FormatStrings.payoutFormat, choice)
        };

        // Footer text is a random number from 1000 to 9999 followed by the drawn number. On forced
        // buys it shows the running weight total instead.
        CardBase.layout.elements.add(new CardElement(false, 1,
                new float[] {8 * GameSettings.speed}, new float[]{324 * GameSettings.speed},
                texts, fontsize2, new float[]{1f}, new int[]{0xFF000000}));

        // Records the outcome on the same layout object that is returned.
        CardBase.layout.setWon(won);
        CardBase.layout.setWinAmount(CardBase.winAmount);
        return CardBase.layout;
    }

    @Override
    public CardLayout createLayout(final Context context, final int scratchMode, final int buyType) {
        return createDiceBoard(context, scratchMode, buyType);
    }

    @Override
    public int getCoverRes() { return R.drawable.card_crazy_dice2_final; }

    @Override
    public int getMaskRes() { return R.drawable.card_crazy_dice2_ori; }

    @Override
    public int getPrizeTable() { return 250; }

    @Override
    public float getColumnCount() { return 3; }

    @Override
    public float getRowCount() { return 2; }

    @Override
    public int getPrice() { return 100; }

    @Override
    public int getScratchSize() { return 25; }

    /**
     * Reads the shared static amount, so it reflects whichever card was built most recently.
     */
    @Override
    public int getPrize() { return CardBase.winAmount; }
}
