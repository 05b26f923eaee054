/*
 * Builds one random scratch card. A weighted draw over a prize table picks a winning tier or none.
 * The tier's payout is split across five rows, and each row is shown as a pair of numbers plus a
 * prize label in a shuffled slot. The draw is either repeated until it fits the requested game
 * type or minimum prize, or replaced by a fixed tier for the forced-win price levels. Results pass
 * through the static CardBase fields currentPrize, symbolCount, prizeValues, prizeCount and
 * cardLayout, so getPrize reports whatever the latest createCardLayout call stored.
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

public class Card_Go_Up extends CardBase {
    /**
     * Each row is {count, unit value, weight}. A tier pays count × unit value; count goes to the
     * combination helper, and unit value scales each row's share. These weights total 34020 out of
     * 100000, so a draw of 34020 or more loses. For example, a draw of 17000 passes the sum 15000,
     * stops at 20000 and picks tier 1, which pays 2 × 100 = 200.
     */
    public static final int[][] defaultPrizeTable = new int[][] {
    { 1,100,15000 },
    { 2,100,5000 },
    { 1,200,5000 },
    { 5,100,2500 },
    { 1,500,2500 },
    { 8,100,1000 },
    { 1,800,1374 },
    { 10,100,200 },
    { 2,500,400 },
    { 1,1000,400 },
    { 2,1000,150 },
    { 1,2000,300 },
    { 5,1000,50 },
    { 1,5000,100 },
    { 10,1000,10 },
    { 2,5000,15 },
    { 1,10000,15 },
    { 5,10000,2 },
    { 1,50000,3 },
    { 1,500000,1 },
    };
    /**
     * These weights total exactly 100000, so every draw on this table wins; the smallest payout is
     * 2 × 1000 = 2000.
     */
    public static final int[][] boostedPrizeTable = new int[][] {
    { 2,1000,30000 },
    { 1,2000,30000 },
    { 5,1000,15000 },
    { 1,5000,15000 },
    { 10,1000,2795 },
    { 2,5000,3000 },
    { 1,10000,3000 },
    { 5,10000,500 },
    { 1,50000,500 },
    { 1,500000,205 },
    };
    /**
     * These weights also total 100000, so every draw wins; the smallest payout here is 5 × 1000 =
     * 5000.
     */
    public static final int[][] premiumPrizeTable = new int[][] {
    { 5,1000,5000 },
    { 1,5000,7400 },
    { 10,1000,20000 },
    { 2,5000,20000 },
    { 1,10000,20000 },
    { 5,10000,10000 },
    { 1,50000,11000 },
    { 1,500000,6600 },
    };
    
    @Override
    public int getCoverRes() {
        return R.drawable.card_go_up_final;
    }
    
    @Override
    public int getMaskRes() {
        return R.drawable.card_go_up_ori;
    }
    
    @Override
    public int getPrize() {
        // Reads the static prize left by the most recent createCardLayout call, including one made
        // by another CardBase subclass such as Card_God_Come_Home, so it is only meaningful right
        // after this card's layout is built.
        return CardBase.currentPrize;
    }
    
    @Override
    public int getPrice() {
        return 100;
    }
    
    @Override
    public int getScratchSize() {
        return 45;
    }
    
    @Override
    public float getRowCount() {
        return 2.0f;
    }
    
    @Override
    public float getColumnCount() {
        return 4.0f;
    }
    
    @Override
    public int getPrizeTable() {
        return 549;
    }
	
    @Override
    public CardLayout createLayout(Context context, int gameType, int priceIndex) {
        return createCardLayout(context, gameType, priceIndex);
    }	
    
    public static CardLayout createCardLayout(Context context, int gameType, int priceIndex) {
        boolean doLoop;
        int wonTempValue = 0;
        int loseTempValue = 0;
        int wonTier = 0;
        boolean isWon = false;
        int[][] tbl = null;
        // pick the prize table for this price level
        switch (priceIndex) {
            case 7771:
            case 7773: tbl = boostedPrizeTable; break;
            case 7772:
            case 7774: tbl = premiumPrizeTable; break;
            default :	tbl = defaultPrizeTable; break;
        }
        
        // Price levels 7775 to 7777 take the default branch of the previous switch, so forced
        // targets are looked up in defaultPrizeTable.
        boolean forceWin = false;
        int targetPrize = 0;
        switch (priceIndex) {
            case 7775: forceWin = true; targetPrize = 500000; break;
            case 7776: forceWin = true; targetPrize = 50000; break;
            case 7777: forceWin = true; targetPrize = 10000; break;
            default: forceWin = false; break;
        }
        
        CardBase.symbolCount = 5;
        CardBase.prizeValues = new int[] { 100, 200, 500, 800, 1000, 2000, 5000, 10000, 50000, 500000 };

        CardBase.prizeCount = CardBase.prizeValues.length;
        int[] userWonSymbol = new int[5];
        int[][] displayWonNumbers = new int[5][2];
        int[] userWonPrize = new int[CardBase.symbolCount];

        if (forceWin == false) {
            do {
                // Gives 0 to 99999, on the same scale as the weights in the tables' third column.
                wonTempValue = UserDataStore.random.nextInt(100000); //per 100000 chance
                // initial state
                CardBase.currentPrize = 0;
                // Both are reset on every pass so that a losing redraw does not keep the prize of
                // an earlier winning pass; wonTier is left stale but is only read when isWon is
                // true.
                isWon = false;
                // check won
                int sum = 0;
                // Walks the cumulative weights and stops at the first sum that exceeds the draw.
                // If no sum does, the card stays a loss.
                for (int i = 0; i < tbl.length; i++) {
                    sum += tbl[i][2];
                    if (wonTempValue < sum) {
                        wonTier = i;
                        isWon = true;
                        CardBase.currentPrize = tbl[i][0] * tbl[i][1];
                        break;
                    }
                }
                // redraw until the result fits the requested game type or minimum prize
                doLoop = false;
                // Level 7770 selects by gameType: 1 forces a win, 2 forces a loss, and 3 redraws
                // losses only while loseTempValue is 0, 1 or 2, so at most four draws. 7773 and
                // 7774 require a minimum payout.
                switch (priceIndex) {
                    case 7770:
                        switch (gameType) {
                            case 1: if (isWon == false) doLoop = true; break;
                            case 2: if (isWon == true) doLoop = true; break;
                            case 3: if (isWon == false && loseTempValue < 3) doLoop = true; break;
                            case 0:
                            default: doLoop = false; break;
                        }
                        break;
                    // On the boosted table, the tiers paying at least 10000 are {10,1000},
                    // {2,5000}, {1,10000} and the three 50000-and-up tiers; any other draw is
                    // repeated.
                    case 7773: if (CardBase.currentPrize < 10000) doLoop = true; else doLoop = false; break;
                    case 7774: if (CardBase.currentPrize < 50000) doLoop = true; else doLoop = false; break;
                    default: doLoop = false; break;
                }
                // Counts every pass, won or lost; only gameType 3 reads it.
                loseTempValue++;
            } while (doLoop);
        }
        else { //force win tempValue
            CardBase.currentPrize = 0;
            isWon = true;
            // find the first tier paying the target prize
            wonTempValue = 0;
            // Keeps the first tier whose product equals the target, and wonTempValue holds the
            // cumulative weight through it. For a target of 10000 this is {10,1000} at index 14,
            // with a sum of 33984; {1,10000} further down is never reached.
            for (wonTier = 0; wonTier < tbl.length; wonTier++) {
                wonTempValue += tbl[wonTier][2];
                CardBase.currentPrize = tbl[wonTier][0] * tbl[wonTier][1];
                if (targetPrize == CardBase.currentPrize) {
                    break;
                }
            }
            // With no match, wonTier ends at tbl.length and the serial shows 0.
            if (wonTier >= tbl.length) {
                wonTempValue = 0;
            }
        }
        
        if (isWon == true) {
            ArrayList<int[]> wonCardNumbers = new ArrayList<int[]>();
            // Repeats the collection until the list holds at least one candidate; one candidate is
            // then picked uniformly.
            do {
                int n = tbl[wonTier][0];
                int k = CardBase.symbolCount;
                // n is the tier's count column and k is 5, the number of rows.
                int res = CardBase.combinationCount(n, k); //kCn
                CardBase.collectCombinations(tbl[wonTier][0], res, wonCardNumbers, CardBase.pool);
            } while (wonCardNumbers.size() == 0);

            int[] wonResult = wonCardNumbers.get(UserDataStore.random.nextInt(wonCardNumbers.size()));
            int[] dsCombination = new int[ CardBase.symbolCount ];
            // Fills one entry per row from the chosen candidate. After applyWeights, an entry
            // above zero marks a winning row worth entry × unit value; for example, an entry of 2
            // with unit value 100 shows 200.
            CardBase.applyCombination(dsCombination, wonResult, true);

            CardBase.applyWeights(dsCombination, CardBase.weights);
            for (int i = 0; i < CardBase.symbolCount; i++) {
                if (dsCombination[i] > 0) {
                    userWonSymbol[i] = 1;
                    userWonPrize[i] = dsCombination[i] * tbl[wonTier][1];
                }
                else {
                    userWonSymbol[i] = 0;
                    // Non-winning rows get a filler amount from blankPrize and are not
                    // highlighted.
                    userWonPrize[i] = CardBase.blankPrize();
                }
            }
        }
        else {//gen symbol for lose
            for (int i = 0; i < CardBase.symbolCount; i++) {
                userWonSymbol[i] = 0;
                userWonPrize[i] = CardBase.blankPrize();
            }
        }

        for (int i = 0; i < CardBase.symbolCount; i++) {
            // gen won numbers: a winning row shows a first number above the second
            if (userWonSymbol[i] == 1) {
                do {
                    // Values run from 1 to 29. Winning rows leave the loop only when the first
                    // number is greater and losing rows only when it is smaller, so equal pairs
                    // are always redrawn and the order of the pair alone shows each row's result.
                    displayWonNumbers[i][0] = UserDataStore.random.nextInt(29) + 1;
                    displayWonNumbers[i][1] = UserDataStore.random.nextInt(29) + 1;
                } while (displayWonNumbers[i][1] >= displayWonNumbers[i][0]);
            }
            else {
                do {
                    displayWonNumbers[i][0] = UserDataStore.random.nextInt(29) + 1;
                    displayWonNumbers[i][1] = UserDataStore.random.nextInt(29) + 1;
                } while (displayWonNumbers[i][0] >= displayWonNumbers[i][1]);
            }
        }
        CardBase.cardLayout = new CardLayout();
        // Text sizes and every coordinate below are multiplied by GameSettings.speed.
        float[] textSize = new float[] { 60.0f * GameSettings.speed };
        float[] textSizeSmall = new float[] { 70.0f * GameSettings.speed };

        // Five screen slots. Both coordinate arrays are read through the same shuffled entry, so a
        // row's number pair and its prize label share one slot.
        int[] cellX = new int[] { 133,163,118,178,148 };
        int[] cellY = new int[] { 323,294,309,324,293 };
        int[] prizeY = new int[] { 295,378,457,535,607 };

        int[] arr1 = new int[] { 0, 1, 2, 3, 4 };
        // The shuffle separates a row's index from its screen slot.
        int[] shuffled = CardBase.shuffled(arr1);

        // top vials
        for (int i = 0; i < CardBase.symbolCount; i++) {
            CardBase.cardLayout.elements.add(new CardElement(
                false, // bingo digits are never highlighted
                2, 
                new float[] { cellX[shuffled[i]] * GameSettings.speed, cellY[shuffled[i]] * GameSettings.speed },
                new float[] { prizeY[shuffled[i]] * GameSettings.speed, prizeY[shuffled[i]] * GameSettings.speed } ,

                new String[] {
                    (String.format(FormatStrings.numberFormat, displayWonNumbers[i][0])),
                    (String.format(FormatStrings.numberFormat, displayWonNumbers[i][1])),
                },
                new float[] {
                    textSize[0],
                    textSize[0],
                },
                new float[] {
                    1.15f,
                    1.15f
                },
                new int[] {
                    Color.BLACK,
                    Color.BLACK 
                }
            ));
            // The prize label is highlighted only for winning rows; its x position is fixed at 420
            // for every slot.
            CardBase.cardLayout.elements.add(new CardElement( 
			
                userWonSymbol[i] == 1, 
                1,
                new float[] { 420 * GameSettings.speed },
                new float[] { prizeY[shuffled[i]] * GameSettings.speed } ,

                new String[] {
                    (String.format(FormatStrings.prizeFormat, userWonPrize[i]))
                }, 
                textSizeSmall,
                new float[] { CardBase.scaleFor(CardBase.secondaryTextSize, userWonPrize[i]) },
                new int[] { Color.BLACK }
            ));
        }

        // this is to add bottom PN
        StringBuilder displayPN = new StringBuilder();
        // A six-digit random prefix, 100000 to 999999, comes before the formatted draw value, or
        // before the cumulative weight on forced wins.
        displayPN.append(UserDataStore.random.nextInt(900000) + 100000);
        displayPN.append("-");
        displayPN.append(String.format(FormatStrings.serialFormat, wonTempValue));
        CardBase.cardLayout.elements.add(new CardElement( 
            false,
            1,
            new float[] {
                30.0f * GameSettings.speed
            },
            new float[] {
                678.f * GameSettings.speed
            },
            new String[] {
               displayPN.toString() 
            },
            new float[] {
                45.f * GameSettings.speed
            },
            new float[] {
                0.90f
            },
            new int[] {
                Color.BLACK
            }
        ));

        // The returned object is the shared static CardBase.cardLayout, which the next call
        // replaces.
        CardBase.cardLayout.setWon(isWon);
        CardBase.cardLayout.setPrize(CardBase.currentPrize);
		
        return CardBase.cardLayout;
    }	
}
