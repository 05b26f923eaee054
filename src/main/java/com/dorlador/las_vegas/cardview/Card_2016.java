/*
 * Builds one scratch-card layout. A weighted random roll, or for some versions a fixed prize,
 * picks a row of a prize table. CardBase helpers then turn that row into winning combinations and
 * fill the number arrays. Those arrays become ten prize slots at shuffled positions, two extra
 * numbers and a serial line. Results go into static CardBase fields (prizeValue, layout) shared by
 * every card, so getPrize reports whichever card buildCard built last.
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
 * Scratch card costing 40, with several prize-table variants.
 */
public class Card_2016 extends CardBase {

    // each row: {count, amount, weight out of 100000}
    public static final int[][] defaultPrizeTable = {
            {2   ,     100,      3500},
            {1   ,     200,      3500},
            {3   ,     100,      2500},
            {1   ,     300,      2500},
            {5   ,     100,      3500},
            {1   ,     500,      3500},
            {8   ,     100,      2000},
            {1   ,     800,      2000},
            {10  ,     100,      2000},
            {2   ,     500,      2000},
            {1   ,     1000,     2000},
            {15  ,     100,      500},
            {3   ,     500,      1000},
            {1   ,     1500,     500},
            {2   ,     1000,     600},
            {1   ,     2000,     700},
            {10  ,     500,      40},
            {5   ,     1000,     40},
            {1   ,     5000,     80},
            {10  ,     1000,     20},
            {5   ,     2000,     20},
            {1   ,     10000,    40},
            {10  ,     10000,    1},
            {2   ,     50000,    3},
            {1   ,     100000,   4},
            {1   ,     2000000,  1}
    };

    /**
     * Weights here sum to exactly 100000, so any roll in 0..99999 lands on a row and a card drawn
     * from this table always wins; the default table's weights sum to only 32549, so rolls from
     * 32549 up lose.
     */
    public static final int[][] altPrizeTable = {
            {15,       100,      10000},
            {3,        500,      10000},
            {1,        1500,     11150},
            {2,        1000,     15000},
            {1,        2000,     15000},
            {10,       500,      10000},
            {5,        1000,     10000},
            {1,        5000,     10000},
            {10,       1000,     2000},
            {5,        2000,     2000},
            {1,        10000,    4000},
            {10,       10000,    200},
            {2,        50000,    200},
            {1,        100000,   400},
            {1,        2000000,  50},
    };

    /**
     * Also sums to 100000, so every roll wins; version 7774 re-rolls until the row pays at least
     * 100000, which only the last four rows do.
     */
    public static final int[][] altPrizeTableTwo = {
            {10,       500,      7410},
            {5,        1000,     10000},
            {1,        5000,     10000},
            {10,       1000,     10000},
            {5,        2000,     20000},
            {1,        10000,    30000},
            {10,       10000,    1000},
            {2,        50000,    5000},
            {1,        100000,   5000},
            {1,        2000000,  1590},
    };

    public static CardLayout buildCard(Context context, int cardType, int cardVersion) {

        // Versions not listed, including 7770 and 7775 to 7777, keep the default table.
        int[][] prizeTable = defaultPrizeTable;
        switch (cardVersion) {
            case 7771:
            case 7773:
                prizeTable = altPrizeTable; break;
            case 7772:
            case 7774:
                prizeTable = altPrizeTableTwo; break;
            default: break;
        }

        // row is read after the selection loops, since it still indexes the chosen prize row when
        // combos and layout are built.
        int  row, allPrizes, tried;
        boolean won;

        //decide number of winning amounts
        CardBase.slotCount = 1;

        //decide amount set to use
        CardBase.prizeValues = new int[]{100, 200, 300, 500, 800, 1000, 1500, 2000,
                5000, 10000, 50000, 100000, 2000000};
        // prizeCount must be set after prizeValues, as it copies the array's length.
        CardBase.prizeCount = CardBase.prizeValues.length;

        // Output arrays filled by layOut: two extra numbers, plus a number and an amount for each
        // of the ten prize slots.
        int[] extraFlags = new int[2];
        int[] prizeHighs = new int[10];
        int[] prizeMasks = new int[10];

        //specify alt action if any
        boolean specificPrize;
        // Versions 7775 to 7777 skip the random roll and go straight to one fixed prize.
        switch (cardVersion) {
            case 7775:
            case 7776:
            case 7777:
                specificPrize = true; break;
            default: specificPrize = false; break;
        }

        if(!specificPrize) {
            tried = 0;
            do {

                tried++;
                //look up chance of any prize
                allPrizes = UserDataStore.random.nextInt(100000);

                //tally prizes and see if we won any
                int prizesTallied = 0;
                CardBase.prizeValue = 0;
                won = false;
                // Cumulative weights map the roll to a row; for example, a roll of 5000 on the
                // default table passes row 0 (total 3500), stops at row 1 (total 7000) and pays 1
                // × 200 = 200.
                for (row = 0; row < prizeTable.length; row++) {
                    prizesTallied += prizeTable[row][2];
                    if (allPrizes < prizesTallied) {
                        CardBase.prizeValue = prizeTable[row][0] * prizeTable[row][1];
                        won = true;
                        break;
                    }
                }

                //re-roll depending on card type and variant
            } while (cardVersion == 7770 && (cardType != 0 && (cardType == 1 && !won || cardType == 2 && won)
                    || !won && tried < 3 && cardType == 3)
                    || cardVersion == 7773 && CardBase.prizeValue < 10000
                    || cardVersion == 7774 && CardBase.prizeValue < 100000);
        }
        else{
            //specific prize cards: find the row paying the fixed prize
            CardBase.prizeValue = 0;
            // 10000 is the prize for version 7777, which the switch leaves unchanged.
            int fixedPrize = 10000;
            switch(cardVersion){
                case 7775: fixedPrize = 2000000; break;
                case 7776: fixedPrize = 100000;  break;
                case 7777: break;
                default: fixedPrize = 0; break;
            }
            allPrizes = 0;
            won = true;
            //go to the set prize
            for (row = 0; row < prizeTable.length; row++) {
                // The loop stops at the first row whose count × amount equals the fixed prize, so
                // on the default table 100000 matches row 22 (10 × 10000) before row 24 (1 ×
                // 100000), leaving allPrizes at 32541.
                allPrizes += prizeTable[row][2];
                CardBase.prizeValue = prizeTable[row][0] * prizeTable[row][1];
                if (fixedPrize == CardBase.prizeValue) break;
            }
            // With no matching row, the serial decimal falls back to 0.
            if (row >= prizeTable.length) {
                allPrizes = 0;
            }
        }

        //get a list of possible winning prize combos
        ArrayList<int[]> winners = new ArrayList<>();
        int usedSlots;

        if(won) {
            int amount, combos; int[] seed;
            //make that list
            do {
                //get count of combos for that number seen
                amount = prizeTable[row][0];
                // The do-while repeats these same calls until addCombos has put at least one
                // combination in winners.
                combos = CardBase.combinations(prizeTable[row][0], CardBase.slotCount);
                seed = CardBase.pool;
                CardBase.addCombos(amount, combos, winners, seed);
            } while (winners.size() == 0);

            // One combination is picked at random; the box it fills is weighted and its first
            // entry sets the winning number passed to layOut.
            int[] choice = winners.get(UserDataStore.random.nextInt(winners.size()));
            int[] box = new int[CardBase.slotCount];
            CardBase.fillSlots(box, choice, true);
            CardBase.applyWeights(box, CardBase.weights);

            // usedSlots tells how many of the ten slots carry the prize; it marks the first
            // usedSlots elements as used below.
            usedSlots = CardBase.layOut(
                    box[0], prizeTable[row][1],
                    CardBase.numberPool, extraFlags, prizeHighs, prizeMasks, seed);
        }
        else{
            //losing card: lay out the numbers without a prize
            CardBase.layOut(0,0,
                    CardBase.numberPool, extraFlags, prizeHighs, prizeMasks, CardBase.pool);
            // A losing card lays out the numbers with no prize, so no slot is marked used.
            usedSlots = 0;
        }

        // All coordinates below are base pixel values scaled by GameSettings.speed on both axes.
        float heightScale = GameSettings.speed;
        float widthScale  = GameSettings.speed;

        CardBase.layout = new CardLayout();

        //text box size
        float[] symbInSize  = new float[]{65 * widthScale, 45 * heightScale};

        // Slot i's data goes to position slotOrder[i], so winning slots land at random spots on
        // the card.
        int[] slotOrder = CardBase.shuffle(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});

        float[] servTop = new float[]{
                72 * heightScale, 186 * heightScale, 300 * heightScale,
                272 * heightScale, 365 * heightScale, 420 * heightScale,
                537 * heightScale, 478 * heightScale, 613 * heightScale,
                639 * heightScale};

        float[] servLeftRow1 = new float[]{
                417 * widthScale, 400 * widthScale, 417 * widthScale, 328 * widthScale,
                296 * widthScale,  385 * widthScale, 398 * widthScale,  290 * widthScale,
                282 * widthScale,  370 * widthScale};

        float[] servLeftRow2 = new float[]{
                447 * heightScale, 430 * heightScale, 447 * heightScale, 358 * heightScale,
                326 * heightScale,  415 * heightScale, 428 * heightScale,  320 * heightScale,
                312 * heightScale,  400 * heightScale};

        //prize slots in shuffled positions
        ArrayList<CardElement> slots = CardBase.layout.elements;
        // Each slot shows a number and an amount; the amount's text scale comes from its value
        // through textScale.
        for(int i = 0; i < 10; i++) {
            boolean isUsed = i < usedSlots;
            slots.add(new CardElement(
                    isUsed,
                    2,
                    new float[]{servTop[slotOrder[i]], servTop[slotOrder[i]]},
                    new float[]{servLeftRow1[slotOrder[i]], servLeftRow2[slotOrder[i]]},
                    new String[]{
                            String.format(FormatStrings.numberFormat, prizeHighs[i]),
                            String.format(FormatStrings.amountFormat, prizeMasks[i])
                    },
                    symbInSize,
                    new float[]{1.15f, CardBase.textScale(prizeMasks[i])},
                    new int[]{Color.BLACK, Color.BLACK})
            );
        }

        //extra numbers
        slots = CardBase.layout.elements;
        // The two extra numbers from layOut get fixed places near the top and are never marked
        // used.
        slots.add(new CardElement(
                false,
                1,
                new float[]{60 * heightScale},
                new float[]{290 * widthScale},
                new String[]{String.format(FormatStrings.numberFormat, extraFlags[0])},
                new float[]{65 * widthScale},
                new float[]{1.15f},
                new int[]{Color.BLACK}))
        ;

        slots.add(new CardElement(
                false,
                1,
                new float[]{160 * heightScale},
                new float[]{315 * widthScale},
                new String[]{String.format(FormatStrings.numberFormat, extraFlags[1])},
                new float[]{65 * widthScale},
                new float[]{1.15f},
                new int[]{Color.BLACK}))
        ;

        int cardSerialWhole, cardSerialDecimal;
        cardSerialWhole = UserDataStore.random.nextInt(9000) + 1000;
        // The decimal part is allPrizes: the random roll on rolled cards, or the cumulative weight
        // through the fixed-prize row.
        cardSerialDecimal = allPrizes;
        slots.add(new CardElement(
                false,
                1,
                new float[]{615 * heightScale},
                new float[]{514 * widthScale},
                new String[]{cardSerialWhole + " - " + String.format(FormatStrings.serialFormat, cardSerialDecimal)},
                new float[]{40 * widthScale},
                new float[]{.95f},
                new int[]{Color.BLACK}))
        ;

        // Result flags go on the shared layout, which createLayout hands back to the caller.
        CardBase.layout.setWinning(won);
        CardBase.layout.setPrizeValue(CardBase.prizeValue);
        return CardBase.layout;
    }

    //override, configuration section
    @Override
    public CardLayout createLayout(Context context, int cardType, int cardVers) {
        return buildCard(context, cardType, cardVers);
    }

    @Override
    public int getScratchSize() {
        return 40;
    }

    @Override
    public int  getPrice(){ return 200; }

    //override, operation section
    @Override
    public int getPrize() {
        // Static value, so it belongs to the most recently built card, not to this instance.
        return CardBase.prizeValue;
    }

    @Override
    public float getRowCount()    { return 2.00f; }
    @Override
    public float getColumnCount()   { return 2.80f; }

    @Override
    public int   getPrizeTable()    { return 800; }
    @Override
    public int getCoverRes()  { return R.drawable.card_2016_final; }
    @Override
    public int getMaskRes() { return R.drawable.card_2016_ori;  }
}
