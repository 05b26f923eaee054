/*
 * Builds one randomly drawn layout for a number-matching scratch card. buildCard2 picks a prize
 * row from one of three weighted tables chosen by cardCode; for three codes it instead takes the
 * row with a fixed prize. It then uses that row's third column to set how many of the 30 reel
 * numbers repeat one of the 18 highlighted numbers. fillDeck and selectReels turn a shuffled deck
 * of 1–63 into those numbers, and the layout code places them at shuffled screen spots. The static
 * buildCard2 writes the outcome into the inherited payout and layout fields, so getPrize reports
 * the latest card built by any instance.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import app.tables.GameSettings;
import app.tables.Particle;

public class Card_Ocean_Treasure2 extends CardBase {
    /**
     * Rows are {prize, weight, matching reel count}, with weights out of 100000. These weights sum
     * to 36000, so a draw from this table wins about 36% of the time and otherwise loses.
     */
    private static final int[][] primaryTable = new int[][]{
            {300,10000  , 5},
            {500,8239   , 6},
            {600,7000   , 7},
            {1000,5000  , 8},
            {1500,3000  , 9},
            {2000,1500  , 10},
            {5000,1000  , 11},
            {7500,200   , 12},
            {10000,50   , 13},
            {100000,10  , 14},
            {3000000,1 , 15}
    };

    /**
     * Weights here sum to exactly 100000, so every draw from this table wins, at a prize of at
     * least 1500.
     */
    private static final int[][] bonusTable = new int[][]{
            {1500,13590 , 9},
            {2000,25000 , 10},
            {5000,35000 , 11},
            {7500,18000 , 12},
            {10000,8000 , 13},
            {100000,400 , 14},
            {3000000,10 , 15}
    };

    /**
     * Weights sum to 100000 here too, so every draw wins, at a prize of at least 7500.
     */
    private static final int[][] alternateTable = new int[][]{
            {7500,19240 , 12},
            {10000,60000, 13},
            {100000,20000,14},
            {3000000,760 , 15}
    };

    /**
     * Number of reels that copy a highlighted number. buildCard2 sets it before selectReels reads
     * it; being static, it holds only the latest card's value.
     */
    private static int selectedMultiplier;

    /**
     * The 63 distinct numbers both sets are dealt from. The 18 selected and 45 reserve numbers
     * come from disjoint positions of one shuffle, so no reserve number can equal a highlighted
     * number.
     */
    private static int[] deckOrder = new int[]{
            1,2,3,4,5,6,7,8,9,10,
            11,12,13,14,15,16,17,18,19,20,
            21,22,23,24,25,26,27,28,29,30,
            31,32,33,34,35,36,37,38,39,40,
            41,42,43,44,45,46,47,48,49,50,
            51,52,53,54,55,56,57,58,59,60,
            61,62,63
    };

    /**
     * Deals the first selectedNumbers.length shuffled values into selectedNumbers and the next
     * reserveNumbers.length into reserveNumbers. The two lengths together must not exceed 63,
     * which buildCard2's 18 + 45 meets exactly.
     */
    private static void fillDeck(int[] selectedNumbers, int[] reserveNumbers) {
        int[] randomizedDeck = shuffle(deckOrder);
        int selectedCount = selectedNumbers.length;
        int reserveCount = reserveNumbers.length;
        int i;
        for ( i = 0; i < selectedCount; i ++) {
            selectedNumbers[i] = randomizedDeck[i];
        }

        for(i = 0; i < reserveCount; i ++) {
            reserveNumbers[i] = randomizedDeck[i+ selectedCount];
        }
    }

    /**
     * Copies the first multiplier highlighted numbers into the reels and fills the rest from the
     * reserve at the same index, so exactly multiplier reels match. For example, multiplier 7
     * gives reels 0–6 from selectedNumbers and reels 7–29 from reserveNumbers[7..29]. multiplier
     * must stay at most 18.
     */
    private static void selectReels(int multiplier, int[] selectedNumbers, int[] reserveNumbers, int[] reelNumbers) {
        for (int i = 0; i < 30; i ++) {
            if(i < multiplier) {
                reelNumbers[i] =  selectedNumbers[i];
            } else {
                reelNumbers[i] = reserveNumbers[i];
            }
        }

    }

    public static CardLayout buildCard2(Context context, int payoutStyle, int cardCode){
        // The two listed code pairs switch to bonusTable or alternateTable; every other code keeps
        // primaryTable.
        int [][] selectedTable = primaryTable;
        switch (cardCode) {
            case 7771:
            case 7773:
                selectedTable = bonusTable;
                break;
            case 7772:
            case 7774:
                selectedTable = alternateTable;
                break;
        }

        boolean forced = false;
        // These three codes skip the random draw and take the row holding a fixed prize.
        switch (cardCode) {
            case 7775:
            case 7776:
            case 7777:
                forced = true;
                break;
        }

        int pickedIndex;
        boolean win;
        int pickedNumber;
        if (!forced) {
            int failCount = 0;
            // For code 7770, style 1 redraws losses, style 2 redraws wins, and style 3 redraws
            // losses for up to three draws in all. Code 7773 redraws until payout reaches 10000,
            // and 7774 until 100000. Any other case accepts the first draw.
            do {
                failCount ++;
                pickedNumber = UserDataStore.random.nextInt(100000);

                payout = 0;
                win = false;
                int cumulativeCount = 0;
                // Walks the running weight total until it exceeds the draw. For example, 20000 on
                // primaryTable passes 10000 and 18239 and stops at 25239, giving prize 600 with 7
                // matching reels. Any draw of 36000 or more leaves win false and payout 0.
                for (pickedIndex = 0; pickedIndex < selectedTable.length; pickedIndex ++) {
                    cumulativeCount += selectedTable[pickedIndex][1];
                    if(pickedNumber < cumulativeCount) {
                        payout = selectedTable[pickedIndex][0];
                        win = true;
                        break;
                    }
                }
                // draw again until the result suits the payout style or the card's minimum prize
            } while (cardCode == 7770 && (payoutStyle != 0 && (payoutStyle == 1 && !win || payoutStyle == 2 && win) || !win && failCount < 3 && payoutStyle == 3)
                    || cardCode == 7773 && payout < 10000 || cardCode == 7774 && payout < 100000);

        } else {
            payout = 0;
            int pickedForced;
            switch (cardCode){
                case 7775:
                    pickedForced = 3000000;
                    break;
                case 7776:
                    pickedForced = 100000;
                    break;
                case 7777:
                    pickedForced = 10000;
                    break;
                default:
                    pickedForced = 0;
                    break;
            }

            // pickedNumber sums each row's weight up to and including the matching row, so the
            // printed roll is that row's cumulative total. For example, code 7775 uses
            // primaryTable and stops at its last row with 36000.
            pickedNumber = 0;
            for (pickedIndex = 0; pickedIndex < selectedTable.length; pickedIndex ++) {
                pickedNumber += selectedTable[pickedIndex][1];
                payout = selectedTable[pickedIndex][0];
                if(pickedForced == payout) {
                    break;
                }
            }

            // If the loop runs past every row, the printed roll is reset to 0.
            if (pickedIndex == selectedTable.length) {
                pickedNumber = 0;
            }
            win = true;
        }

        if(win) {
            selectedMultiplier = selectedTable[pickedIndex][2];
        } else {
            // A losing card still gets 3 or 4 matching reels, fewer than the 5 of the smallest
            // prize row.
            selectedMultiplier = UserDataStore.random.nextInt(2) + 3;
        }

        // 18 highlighted and 45 reserve slots together take all 63 deck numbers.
        int[] selectedNumbers = new int[18];
        int[] reserveNumbers = new int[45];

        int[] reelNumbers = new int[30];

        // Fill deck with random numbers
        fillDeck(selectedNumbers, reserveNumbers);

        // Select 30 reels from deck for game reels
        selectReels(selectedMultiplier, selectedNumbers, reserveNumbers, reelNumbers);

        // Generate dimensions for highlighted numbers
        layout = new CardLayout();
        layout.scratchable = true;
        // Screen spots for the 18 highlighted numbers, index-aligned with selectedNumbers. Every
        // coordinate and size is multiplied by GameSettings.speed.
        int[] highlightedNumberLeftMargins = new int[]{29,85,138,194,250,29,85,138,194,250,29,85,138,194,250,85,138,194};
        int[] highlightedNumberTopMargins = new int[]{719,719,719,719,719,789,789,789,789,789,859,859,859,859,859,649,649,649};

        HashMap<Integer, Integer> highlightedNumberHashMap = new HashMap<>();
        for (int i = 0; i < 18; i++) {
            highlightedNumberHashMap.put(selectedNumbers[i], selectedNumbers[i]);
            ArrayList<CardElement> elements = layout.elements;
            elements.add(new CardElement(false,1, new float[]{highlightedNumberLeftMargins[i]*GameSettings.speed}, new float[]{highlightedNumberTopMargins[i]*GameSettings.speed}, new String[]{String.format(FormatStrings.numberFormat, selectedNumbers[i])}, new float[]{45*GameSettings.speed}, new float[]{1f}, new int[]{Color.BLACK}));
            ArrayList<Particle> particles = layout.particles;
            // Each Particle sits 12 right of and 20 above its highlighted number and carries that
            // number.
            particles.add(new Particle((highlightedNumberLeftMargins[i]+12)*GameSettings.speed,(highlightedNumberTopMargins[i]-20)*GameSettings.speed, selectedNumbers[i]));
        }

        //Generate dimensions for digits on card grid
        int[] digitLeftMargins = new int[]{100,38,139,75,122,55,139,85,28,107,255,330,389,232,309,383,311,391,249,329,392,246,320,403,310,375,327,396,191,176};
        int[] digitTopMargins = new int[]{245,290,295,339,395,420,455,486,509,552,254,231,263,315,289,337,373,397,460,445,461,524,508,521,570,583,639,647,422,515};
        // A shuffled permutation of the 30 grid spots: reel i is drawn at spot lineTypes[i], so
        // the matching reels, which are reels 0 to multiplier-1, land at scattered spots.
        int[] lineTypes = shuffle(new int[]{0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29});

        for (int i = 0; i < 30; i++) {
            ArrayList<CardElement> elements = layout.elements;
            elements.add(new CardElement(false,1, new float[]{digitLeftMargins[lineTypes[i]]*GameSettings.speed}, new float[]{digitTopMargins[lineTypes[i]]*GameSettings.speed}, new String[]{String.format(FormatStrings.numberFormat, reelNumbers[i])}, new float[]{45*GameSettings.speed}, new float[]{1f}, new int[]{Color.BLACK}, new int[]{Color.RED}, new int[]{reelNumbers[i]}));
        }

        // Generate random ID number and what number it landed on
        ArrayList<CardElement> elements = layout.elements;
        // Footer text: a random 4-digit id (1000–9999), a dash, and the pickedNumber roll in
        // rollFormat.
        elements.add(new CardElement(false, 1, new float[]{296*GameSettings.speed}, new float[]{975*GameSettings.speed}, new String []{ (UserDataStore.random.nextInt(9000)+1000) + " - "  + String.format(FormatStrings.rollFormat, pickedNumber)}, new float[]{40*GameSettings.speed}, new float[]{.92f}, new int[]{Color.BLACK}));


        // The outcome goes onto the layout as well as into the payout field read by getPrize.
        layout.setWin(win);
        layout.setPayout(payout);
        return layout;
    }

    @Override
    public CardLayout createLayout(Context context, int payoutStyle, int cardCode){
        return buildCard2(context, payoutStyle, cardCode);
    }

    /**
     * Fixed card properties: scratch size 25, price 300, and a 2 by 6 row and column count.
     */
    @Override
    public int getScratchSize() {
        return 25;
    }

    @Override
    public int getPrice() {
        return 300;
    }

    @Override
    public int getPrize() {
        return payout;
    }

    @Override
    public float getRowCount() {
        return 2;
    }

    @Override
    public float getColumnCount() {
        return 6;
    }

    @Override
    public int getPrizeTable() {
        return 465;
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_ocean_treasure2_final;
    }

    @Override
    public int getMaskRes() {
        return R.drawable.card_ocean_treasure2_ori;
    }
}
