/*
 * Builds one random five-cell zodiac scratch card. buildChickenYearBoard chooses a weighted table
 * from versionCode and draws a row, or uses a preset row for codes 7775–7777. CardBase's helpers
 * supply a five-slot combination, and each slot gets either a winning amount with the excluded
 * symbol or a filler amount with another symbol. The cells are placed at shuffled fixed positions,
 * together with a serial number whose suffix comes from randNum. Table rows are {count, unit
 * amount, weight} with prize = count × unit, matched by running weight sums against a draw in
 * 0..99999. Every result goes through static CardBase fields, so getPrize reports the card built
 * last.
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

public class Card_Great_Chicken_Year extends CardBase {


    /**
     * Twelve labels at indices 0..11. Every symbol index used below stays in that range.
     */
    public static final String[] labelTexts = {"鼠", "牛", "虎", "兔", "龍", "蛇", "馬", "羊", "猴", "雞", "狗", "豬"};

    /**
     * Index 9 (雞) marks winning cells, while losing cells draw any of the other eleven indices.
     * The field is static and not final, so changing it changes the winning symbol for all later
     * builds.
     */
    public static int excludedSymbol = 9;

    /**
     * Weights total 33001, so draws from 33001 to 99999 lose. Example: a draw of 15000 passes the
     * running sums 9000 and 13000, falls below 17000, and picks {1, 200} for a prize of 200.
     */
    public static final int[][] baseTable = {
            {1, 100, 9000},
            {2, 100, 4000},
            {1, 200, 4000},
            {3, 100, 3000},
            {1, 300, 3000},
            {5, 100, 2500},
            {1, 500, 2500},
            {6, 100, 1000},
            {1, 600, 1500},
            {10, 100, 400},
            {2, 500, 495},
            {1, 1000, 1000},
            {2, 1000, 300},
            {1, 2000, 200},
            {5, 1000, 30},
            {1, 5000, 40},
            {2, 5000, 15},
            {1, 10000, 20},
            {1, 300000, 1}
    };

    /**
     * Weights total 100000, so this table always wins. Codes 7771 and 7773 use it.
     */
    public static final int[][] altTableOne = {
            {2, 1000, 20000},
            {1, 2000, 32000},
            {5, 1000, 19200},
            {1, 5000, 20000},
            {2, 5000, 4380},
            {1, 10000, 4000},
            {1, 300000, 420}
    };

    /**
     * Weights total 100000 and the lowest prize is 5000. Codes 7772 and 7774 use it.
     */
    public static final int[][] altTableTwo = {
            {5, 1000, 15000},
            {1, 5000, 15000},
            {2, 5000, 25650},
            {1, 10000, 30000},
            {1, 300000, 14350}
    };

    /**
     * Returns the layout and leaves the prize in CardBase.prize. context is unused, and
     * revisionFlag only matters with code 7770.
     */
    public static CardLayout buildChickenYearBoard(Context context, int revisionFlag, int versionCode) {

        int[][] probTable = Card_Great_Chicken_Year.baseTable;

        switch (versionCode) {

            case 7771:
            case 7773:

                probTable = Card_Great_Chicken_Year.altTableOne;

                break;

            case 7772:
            case 7774:

                probTable = Card_Great_Chicken_Year.altTableTwo;

                break;

            default:
                break;
        }

        // Five slots, one for each cell and each entry of prizes.
        CardBase.slotCount = 5;

        CardBase.prizeValues = new int[]{
                100,
                200,
                300,
                500,
                600,
                1000,
                2000,
                5000,
                10000,
                300000
        };

        CardBase.prizeCount = CardBase.prizeValues.length;

        // Here prizes holds a 0/1 flag per slot, not an amount; 1 marks a winning slot.
        final int[] prizes = new int[5];

        boolean didWin;

        int randNum;

        // Shared by the draw path and the preset path. After either one it indexes the chosen row.
        int posi;

        boolean hasPreset = false;

        switch (versionCode) {

            case 7775:
            case 7776:
            case 7777:

                hasPreset = true;
                break;

            default:
                break;
        }

        if (!hasPreset) {

            int scratchCount = 0;

            // weighted draw, repeated until the outcome suits the requested version and revision
            do {

                // The loop retries under these conditions. For code 7770: revisionFlag 1 forces a
                // win, 2 forces a loss, and 3 allows up to four draws while losing. For 7773 and
                // 7774 it retries until the prize is at least 10000, which in altTableTwo rejects
                // the two 5000 rows (weight 30000).
                scratchCount++;

                randNum = UserDataStore.random.nextInt(100000);

                CardBase.prize = 0;

                int upperScope = 0;

                didWin = false;

                // The first row whose running weight sum exceeds the draw is the hit.
                for (posi = 0; posi < probTable.length; posi++) {

                    upperScope = upperScope + probTable[posi][2];

                    if (randNum < upperScope) {

                        CardBase.prize = probTable[posi][0] * probTable[posi][1];

                        didWin = true;

                        break;
                    }

                }

            } while (versionCode == 7770 && (revisionFlag != 0 && (revisionFlag == 1 && !didWin || revisionFlag == 2 && didWin) || !didWin && scratchCount < 4 && revisionFlag == 3)
                    || versionCode == 7773 && CardBase.prize < 10000 || versionCode == 7774 && CardBase.prize < 10000);

        } else {

            // Preset codes keep baseTable: 7775 wants 300000, 7776 wants 10000 and 7777 wants
            // 5000.
            int myPrize;

            CardBase.prize = 0;

            switch (versionCode) {

                case 7775:

                    myPrize = 300000;
                    break;

                case 7776:

                    myPrize = 10000;
                    break;

                case 7777:

                    myPrize = 5000;
                    break;

                default:

                    myPrize = 0;
                    break;

            }

            // randNum ends as the cumulative weight up to the preset prize, or 0 if it is not in the table
            randNum = 0;

            // Example: for 7776 the first product equal to 10000 is {2, 5000} at index 16, leaving
            // randNum at 32980. 7777 stops at {5, 1000} with 32925, and 7775 reaches the last row
            // with 33001.
            for (posi = 0; posi < probTable.length; posi++) {

                randNum += probTable[posi][2];

                CardBase.prize = probTable[posi][0] * probTable[posi][1];

                if (myPrize == CardBase.prize) {
                    break;
                }

            }

            if (posi >= probTable.length) {
                randNum = 0;
            }

            // A preset always counts as a win.
            didWin = true;

        }

        // Each amountN is a labelTexts index; each multiierN is the money amount shown in the same
        // slot.
        int amount1;
        int amount2;
        int amount3;
        int amount4;
        int amount5;

        int multiier1;
        int multiier2;
        int multiier3;
        int multiier4;
        int multiier5;

        if (didWin) {

            int quantity;
            int amountHit;
            int limitlimit;

            ArrayList resultsCollection = new ArrayList<>();

            // Repeats while collectCandidates has produced no combination, so at least one is
            // available to pick.
            do {

                quantity = probTable[posi][0];
                amountHit = probTable[posi][1];
                // Bound from the row's count and the five slots.
                limitlimit = CardBase.computeLimit(quantity, CardBase.slotCount);

                CardBase.collectCandidates(quantity, limitlimit, resultsCollection, CardBase.scratchPool);

            } while (resultsCollection.size() == 0);

            int currentStep = UserDataStore.random.nextInt(resultsCollection.size());

            int[] pickedComb = (int[]) resultsCollection.get(currentStep);

            int[] prizeCombination = new int[CardBase.slotCount];

            // Copies the chosen combination into a five-entry array, then remaps it.
            CardBase.copyInto(prizeCombination, pickedComb, true);

            CardBase.applyMapping(prizeCombination, CardBase.mapping);

            // A positive entry makes the slot a winner that shows entry × unit with the excluded
            // symbol; for example, entry 2 with unit 5000 shows 10000. Otherwise the slot gets a
            // fallbackPrize amount and a symbol redrawn until it is not 9. Because nextInt is
            // uniform, each of the other eleven symbols is equally likely.
            if (prizeCombination[0] > 0) {
                multiier1 = prizeCombination[0] * amountHit;
                amount1 = excludedSymbol;

                prizes[0] = 1;
            } else {
                multiier1 = CardBase.fallbackPrize();

                do {
                    amount1 = UserDataStore.random.nextInt(12);
                } while (amount1 == excludedSymbol);

                prizes[0] = 0;
            }

            if (prizeCombination[1] > 0) {
                multiier2 = prizeCombination[1] * amountHit;
                amount2 = excludedSymbol;

                prizes[1] = 1;
            } else {
                multiier2 = CardBase.fallbackPrize();

                do {
                    amount2 = UserDataStore.random.nextInt(12);
                } while (amount2 == excludedSymbol);

                prizes[1] = 0;
            }

            if (prizeCombination[2] > 0) {
                multiier3 = prizeCombination[2] * amountHit;
                amount3 = excludedSymbol;

                prizes[2] = 1;
            } else {
                multiier3 = CardBase.fallbackPrize();

                do {
                    amount3 = UserDataStore.random.nextInt(12);
                } while (amount3 == excludedSymbol);

                prizes[2] = 0;
            }

            if (prizeCombination[3] > 0) {
                multiier4 = prizeCombination[3] * amountHit;
                amount4 = excludedSymbol;

                prizes[3] = 1;
            } else {
                multiier4 = CardBase.fallbackPrize();

                do {
                    amount4 = UserDataStore.random.nextInt(12);
                } while (amount4 == excludedSymbol);

                prizes[3] = 0;
            }

            // The fifth slot reads prizeCombination[4], which exists because the array has
            // slotCount (5) entries.
            if (prizeCombination[4] > 0) {
                multiier5 = prizeCombination[4] * amountHit;
                amount5 = excludedSymbol;

                prizes[4] = 1;
            } else {
                multiier5 = CardBase.fallbackPrize();

                do {
                    amount5 = UserDataStore.random.nextInt(12);
                } while (amount5 == excludedSymbol);

                prizes[4] = 0;
            }

        } else {

            // On a losing card all five slots get filler amounts and non-excluded symbols, so
            // index 9 never appears.
            multiier1 = CardBase.fallbackPrize();

            do {
                amount1 = UserDataStore.random.nextInt(12);
            } while (amount1 == excludedSymbol);

            prizes[0] = 0;

            multiier2 = CardBase.fallbackPrize();

            do {
                amount2 = UserDataStore.random.nextInt(12);
            } while (amount2 == excludedSymbol);

            prizes[1] = 0;

            multiier3 = CardBase.fallbackPrize();

            do {
                amount3 = UserDataStore.random.nextInt(12);
            } while (amount3 == excludedSymbol);

            prizes[2] = 0;

            multiier4 = CardBase.fallbackPrize();

            do {
                amount4 = UserDataStore.random.nextInt(12);
            } while (amount4 == excludedSymbol);

            prizes[3] = 0;

            multiier5 = CardBase.fallbackPrize();

            do {
                amount5 = UserDataStore.random.nextInt(12);
            } while (amount5 == excludedSymbol);

            prizes[4] = 0;

        }

        // Replaces the previous card held in the static CardBase.layout.
        CardBase.layout = new CardLayout();

        float[] subDigest = {50 * GameSettings.speed};
        float[] subDsecullar = {70 * GameSettings.speed};

        // The symbol text is placed at xAmount/yAmount and the money text at xofLabel/yofLabel.
        float[] xAmount = {115 * GameSettings.speed, 140 * GameSettings.speed, 420 * GameSettings.speed, 650 * GameSettings.speed, 650 * GameSettings.speed};
        float[] yAmount = {140 * GameSettings.speed, 400 * GameSettings.speed, 480 * GameSettings.speed, 205 * GameSettings.speed, 430 * GameSettings.speed};

        float[] xofLabel = {105 * GameSettings.speed, 120 * GameSettings.speed, 400 * GameSettings.speed, 614 * GameSettings.speed, 680 * GameSettings.speed};
        float[] yofLabel = {210 * GameSettings.speed, 480 * GameSettings.speed, 400 * GameSettings.speed, 275 * GameSettings.speed, 500 * GameSettings.speed};

        int[] myInd = {0, 1, 2, 3, 4};

        // After the shuffle, slot s goes to position myInd[s], so winning slots land on random
        // spots.
        myInd = CardBase.shuffle(myInd);

        // The first flag is true only for a winning slot, and the text width comes from
        // getAmountWidth of the amount.
        CardBase.layout.elements.add(new CardElement((prizes[0] == 1), 1, new float[]{xofLabel[myInd[0]]}, new float[]{yofLabel[myInd[0]]}, new String[]{String.format(FormatStrings.amountFormat, multiier1)}, subDsecullar, new float[]{CardBase.getAmountWidth(multiier1)}, new int[]{Color.BLACK}));
        CardBase.layout.elements.add(new CardElement(false, 1, new float[]{xAmount[myInd[0]]}, new float[]{yAmount[myInd[0]]}, new String[]{labelTexts[amount1]}, subDigest, new float[]{1f}, new int[]{Color.BLACK}));

        CardBase.layout.elements.add(new CardElement((prizes[1] == 1), 1, new float[]{xofLabel[myInd[1]]}, new float[]{yofLabel[myInd[1]]}, new String[]{String.format(FormatStrings.amountFormat, multiier2)}, subDsecullar, new float[]{CardBase.getAmountWidth(multiier2)}, new int[]{Color.BLACK}));
        CardBase.layout.elements.add(new CardElement(false, 1, new float[]{xAmount[myInd[1]]}, new float[]{yAmount[myInd[1]]}, new String[]{labelTexts[amount2]}, subDigest, new float[]{1f}, new int[]{Color.BLACK}));

        CardBase.layout.elements.add(new CardElement((prizes[2] == 1), 1, new float[]{xofLabel[myInd[2]]}, new float[]{yofLabel[myInd[2]]}, new String[]{String.format(FormatStrings.amountFormat, multiier3)}, subDsecullar, new float[]{CardBase.getAmountWidth(multiier3)}, new int[]{Color.BLACK}));
        CardBase.layout.elements.add(new CardElement(false, 1, new float[]{xAmount[myInd[2]]}, new float[]{yAmount[myInd[2]]}, new String[]{labelTexts[amount3]}, subDigest, new float[]{1f}, new int[]{Color.BLACK}));

        CardBase.layout.elements.add(new CardElement((prizes[3] == 1), 1, new float[]{xofLabel[myInd[3]]}, new float[]{yofLabel[myInd[3]]}, new String[]{String.format(FormatStrings.amountFormat, multiier4)}, subDsecullar, new float[]{CardBase.getAmountWidth(multiier4)}, new int[]{Color.BLACK}));
        CardBase.layout.elements.add(new CardElement(false, 1, new float[]{xAmount[myInd[3]]}, new float[]{yAmount[myInd[3]]}, new String[]{labelTexts[amount4]}, subDigest, new float[]{1f}, new int[]{Color.BLACK}));

        CardBase.layout.elements.add(new CardElement((prizes[4] == 1), 1, new float[]{xofLabel[myInd[4]]}, new float[]{yofLabel[myInd[4]]}, new String[]{String.format(FormatStrings.amountFormat, multiier5)}, subDsecullar, new float[]{CardBase.getAmountWidth(multiier5)}, new int[]{Color.BLACK}));
        CardBase.layout.elements.add(new CardElement(false, 1, new float[]{xAmount[myInd[4]]}, new float[]{yAmount[myInd[4]]}, new String[]{labelTexts[amount5]}, subDigest, new float[]{1f}, new int[]{Color.BLACK}));

        // serial number printed on the card
        CardBase.layout.elements.add(new CardElement(false, 1, new float[]{555 * GameSettings.speed}, new float[]{617 * GameSettings.speed}, new String[]{(UserDataStore.random.nextInt(9000) + 1000) + "-" + String.format(FormatStrings.codeFormat, randNum)}, subDsecullar, new float[]{1f}, new int[]{Color.BLACK}));

        // The serial element above ends with randNum: the last draw (0..99999) on drawn cards, or
        // the preset's running weight sum.
        CardBase.layout.setWon(didWin);
        CardBase.layout.setPrize(CardBase.prize);

        return CardBase.layout;

    }

    @Override
    public int getCoverRes() {

        return R.drawable.card_great_chicken_year_final;
    }

    @Override
    public int getMaskRes() {

        return R.drawable.card_great_chicken_year_ori;
    }

    @Override
    public int getScratchSize() {

        return 40;
    }

    @Override
    public int getPrice() {

        return 100;
    }

    @Override
    public float getRowCount() {

        return 2.0f;
    }

    @Override
    public float getColumnCount() {

        return 1.2f;
    }

    /**
     * Reads the static CardBase.prize, i.e. the prize of whichever CardBase subclass built a card
     * last.
     */
    @Override
    public int getPrize() {

        return CardBase.prize;
    }

    @Override
    public int getPrizeTable() {

        return 850;
    }

    /**
     * Each call replaces CardBase.layout and CardBase.prize.
     */
    @Override
    public CardLayout createLayout(Context context, int revisionFlag, int versionCode) {

        return Card_Great_Chicken_Year.buildChickenYearBoard(context, revisionFlag, versionCode);
    }
}
