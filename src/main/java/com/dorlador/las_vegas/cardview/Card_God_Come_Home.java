/*
 * Builds one random scratch card and splits the winning total over four areas: two top prizes, a
 * six-cell number grid with two reference numbers, a five-cell symbol grid with two reference
 * symbols, and a row of three bonus prizes. A weighted draw or a forced tier picks a tier from one
 * of three tables. The five entries of the combination array then go one per area: entries 0 and 1
 * to the top prizes, 2 to the number grid, 3 to the symbol grid and 4 to the bonus row. The
 * CardBase helpers fill each area's arrays and return a count that the layout uses as a highlight
 * threshold. All results live in static CardBase fields, so getPrize reads the card built last.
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

public class Card_God_Come_Home extends CardBase {
    /**
     * Each row is {count, unit value, weight}, and weights are out of 100000. These total 40720,
     * so 59280 of every 100000 draws lose; the top tier {1,5000000} has weight 1.
     */
    public static final int[][] defaultPrizeTable = new int[][] {
        { 5, 100, 7500 },
        { 1, 500, 7500 },
        { 6, 100, 2500 },
        { 3, 200, 2500 },
        { 2, 300, 2500 },
        { 1, 600, 2500 },
        { 10, 100, 2000 },
        { 5, 200, 2000 },
        { 2, 500, 2000 },
        { 1, 1000, 2000 },
        { 10, 200, 1000 },
        { 2, 1000, 1500 },
        { 1, 2000, 1500 },
        { 10, 500, 500 },
        { 5, 1000, 1000 },
        { 1, 5000, 1000 },
        { 7, 1000, 500 },
        { 1, 7000, 554 },
        { 10, 1000, 25 },
        { 5, 2000, 25 },
        { 2, 5000, 25 },
        { 1, 10000, 25 },
        { 10, 5000, 10 },
        { 5, 10000, 10 },
        { 1, 50000, 30 },
        { 10, 10000, 3 },
        { 5, 20000, 3 },
        { 2, 50000, 3 },
        { 1, 100000, 6 },
        { 1, 5000000, 1}
    };
    
    /**
     * The weights total exactly 100000, so every draw wins; the smallest payout is 10 × 100 =
     * 1000.
     */
    public static final int[][] boostedPrizeTable = new int[][] {
        { 10, 100, 5000 },
        { 5, 200, 5000 },
        { 2, 500, 10000 },
        { 1, 1000, 10000 },
        { 10, 200, 5000 },
        { 2, 1000, 7500 },
        { 1, 2000, 7500 },
        { 10, 500, 5000 },
        { 5, 1000, 5000 },
        { 1, 5000, 10000 },
        { 7, 1000, 10000 },
        { 1, 7000, 10000 },
        { 10, 1000, 2000 },
        { 5, 2000, 2000 },
        { 2, 5000, 2000 },
        { 1, 10000, 2190 },
        { 10, 5000, 500 },
        { 5, 10000, 500 },
        { 1, 50000, 500 },
        { 10, 10000, 50 },
        { 5, 20000, 50 },
        { 2, 50000, 100 },
        { 1, 100000, 100 },
        { 1, 5000000, 10 }
    };
        
    /**
     * The weights total 100000, so every draw wins; the smallest payout is 10 × 500 = 5000.
     */
    public static final int[][] premiumPrizeTable = new int[][] {
        { 10, 500, 1550 },
        { 5, 1000, 2000 },
        { 1, 5000, 2000 },
        { 7, 1000, 15000 },
        { 1, 7000, 15000 },
        { 10, 1000, 5000 },
        { 5, 2000, 5000 },
        { 2, 5000, 10000 },
        { 1, 10000, 10000 },
        { 10, 5000, 3000 },
        { 5, 10000, 10000 },
        { 1, 50000, 10000 },
        { 10, 10000, 2500 },
        { 5, 20000, 2500 },
        { 2, 50000, 2500 },
        { 1, 100000, 3500 },
        { 1, 5000000, 450 }
    };
        
    /**
     * Twelve symbol drawables. Symbol values from the grid and reference arrays index this array
     * directly, so they must stay within 0 to 11.
     */
    private static int[] symbolImageResIds = new int[] {
        R.drawable.symbol_common_6,
        R.drawable.symbol_common_7,
        R.drawable.symbol_common_12,
        R.drawable.symbol_common_19,
        R.drawable.symbol_common_23,
        R.drawable.symbol_common_27,
        R.drawable.symbol_common_30,
        R.drawable.symbol_common_39,
        R.drawable.symbol_common_45,
        R.drawable.symbol_common_47,
        R.drawable.symbol_common_50,
        R.drawable.symbol_common_52
    };
    
    
   /**
    * An identity order with one entry per drawable, passed to assignRow for the symbol grid.
    */
   private static int[] symbolOrder = new int[] { 
    0,1,2,3,4,5,6,7,8,9,10,11
   };

    @Override
    public int getCoverRes() {
        return R.drawable.card_god_come_home_final;
    }
    
    @Override
    public int getMaskRes() {
        return R.drawable.card_god_come_home_ori;
    }
    
    @Override
    public int getPrize() {
        return CardBase.currentPrize;
    }
    
    @Override
    public int getPrice() {
        return 500;
    }
    
    @Override
    public int getScratchSize() {
        return 35;
    }
    
    @Override
    public float getRowCount() {
        return 2.0f;
    }
    
    @Override
    public float getColumnCount() {
        return 1.55f;
    }
    
    @Override
    public int getPrizeTable() {
        return 799;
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
        
        boolean forceWin = false;
        int targetPrize = 0;
        // On the default table the first matching tiers are these: 5000000 is the last tier,
        // 100000 is {10,10000} ahead of {5,20000}, {2,50000} and {1,100000}, and 50000 is
        // {10,5000} ahead of {5,10000} and {1,50000}.
        switch (priceIndex) {
            case 7775: forceWin = true; targetPrize = 5000000; break;
            case 7776: forceWin = true; targetPrize = 100000; break;
            case 7777: forceWin = true; targetPrize = 50000; break;
            default: forceWin = false; break;
        }
        	
        
        CardBase.symbolCount = 5;
        CardBase.prizeValues = new int[] { 100, 200, 300, 400, 500, 600, 1000, 2000, 5000, 7000, 10000, 50000, 50000, 100000, 5000000, 5000000 };

        CardBase.prizeCount = CardBase.prizeValues.length;

        int[] userWonSymbol = new int[5];

        // Arrays are sized per area: two reference numbers, then six grid values and prizes.
        int[] tempCorrect_N456_Symbols = new int[2];
        int[] userWonN456Value = new int[6];
        int[] userWonN456Prizes = new int[6];

        // Two reference symbols, then five grid symbol values and prizes.
        int[] userCorrect_M1234_Symbol = new int[2];

        int[] userWonM1234Value = new int[5];
        int[] userWonM1234Prizes = new int[5];

        // Three bonus prize amounts.
        int[] userCorrect_Chuck5_Prizes = new int[3];

        if (forceWin == false) {
            do {
                wonTempValue = UserDataStore.random.nextInt(100000); //per 100000 chance
                // initial state
                CardBase.currentPrize = 0;
                isWon = false;
                // check won
                int sum = 0;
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
                // Level 7770 selects by gameType: 1 forces a win, 2 forces a loss, and 3 redraws a
                // loss only while loseTempValue is 0, so at most two draws. 7773 and 7774 require
                // a minimum payout.
                switch (priceIndex) {
                    case 7770:
                        switch (gameType) {
                            case 1: if (isWon == false) doLoop = true; break;
                            case 2: if (isWon == true) doLoop = true; break;
                            case 3: if (isWon == false && loseTempValue < 1) doLoop = true; break;
                            case 0:
                            default: doLoop = false; break;
                        }
                        break;
                    case 7773: if (CardBase.currentPrize < 10000) doLoop = true; else doLoop = false; break;
                    // On the premium table, only {10,10000}, {5,20000}, {2,50000}, {1,100000} and
                    // {1,5000000} reach 100000; every other draw is repeated.
                    case 7774: if (CardBase.currentPrize < 100000) doLoop = true; else doLoop = false; break;
                    default: doLoop = false; break;
                }
                loseTempValue += 1;
            } while (doLoop);
        }
        else { //force win tempValue
            CardBase.currentPrize = 0;
            isWon = true;
            // find the first tier paying the target prize
            wonTempValue = 0;
            // Keeps the first tier whose product equals the target, and wonTempValue holds the
            // cumulative weight through it. For 100000 this is {10,10000} at index 25, with a sum
            // of 40707.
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
        
        // Both branches below assign these, which Java requires before the values are formatted
        // into the layout.
        int userM1234_Prize1;
        int userM1234_Prize2;
        if (isWon == true) {
            ArrayList<int[]> wonCardNumbers = new ArrayList<int[]>();
            int[] pool;
            // make sure each won round has result
            do {
                int res = CardBase.combinationCount(tbl[wonTier][0], CardBase.symbolCount);
                // The same pool reference is kept and passed to assignRow below.
                pool = CardBase.pool;
                CardBase.collectTierCombinations(tbl[wonTier][0], res, wonCardNumbers, pool);
            } while (wonCardNumbers.size() == 0);

            int[] wonResult = wonCardNumbers.get(UserDataStore.random.nextInt(wonCardNumbers.size()));
            int[] dsCombination = new int[ CardBase.symbolCount ];
            CardBase.applyCombination(dsCombination, wonResult, true);
            // After weighting, each entry is a multiple of the tier's unit value for its own area.
            CardBase.applyWeights(dsCombination, CardBase.weights);

            // left top and right top prizes
            if (dsCombination[0] > 0) {
                // For example, on tier {5,200} an entry of 2 puts 400 in the top-left prize and
                // marks it as a win; a zero entry leaves 0 and no highlight.
                userM1234_Prize1 = dsCombination[0] * tbl[wonTier][1];
                userWonSymbol[0] = 1;
            }
            else {
                userM1234_Prize1 = 0;
            }
            if (dsCombination[1] > 0) {
                userM1234_Prize2 = dsCombination[1] * tbl[wonTier][1];
                userWonSymbol[1] = 1;
            }
            else {
                userM1234_Prize2 = 0;
            }
            // the remaining entries hold how many cells of each area are winners
            userWonSymbol[2] = CardBase.assignRow(dsCombination[2], tbl[wonTier][1], CardBase.tierOrder, tempCorrect_N456_Symbols, userWonN456Value, userWonN456Prizes, pool);
            userWonSymbol[3] = CardBase.assignRow(dsCombination[3], tbl[wonTier][1], symbolOrder, userCorrect_M1234_Symbol, userWonM1234Value, userWonM1234Prizes, pool);
            // The bonus helper is given the amount already multiplied by the unit value.
            userWonSymbol[4] = CardBase.assignBonus(dsCombination[4] * tbl[wonTier][1], userCorrect_Chuck5_Prizes);
        }
        else { //gen symbol for lose
            userWonSymbol[0] = 0;
            userWonSymbol[1] = 0;
            int[] tierOrder = CardBase.tierOrder;
            int[] pool = CardBase.pool;
            // Losing cards still call the helpers with zero amounts so that every display array
            // gets content. The bonus return value is then discarded, and all counts are zeroed so
            // no cell is highlighted.
            CardBase.assignRow(0, 0, tierOrder, tempCorrect_N456_Symbols, userWonN456Value, userWonN456Prizes, pool);
            CardBase.assignRow(0, 0, symbolOrder, userCorrect_M1234_Symbol, userWonM1234Value, userWonM1234Prizes, pool);
            userWonSymbol[4] = CardBase.assignBonus(0, userCorrect_Chuck5_Prizes);
            userWonSymbol[0] = 0;
            userWonSymbol[1] = 0;
            userWonSymbol[2] = 0;
            userWonSymbol[3] = 0;
            userWonSymbol[4] = 0;
            userM1234_Prize1 = 0;
            userM1234_Prize2 = 0;
        }

        // Replaces the shared static layout; elements are added in drawing order below.
        CardBase.cardLayout = new CardLayout();

        float[] textSize = new float[] { 50.f * GameSettings.speed };
        float[] textSizeSmall = new float[] { 47.f * GameSettings.speed };
        float[] textSizeBigger = new float[] { 55.f * GameSettings.speed };

        // left top
        CardBase.cardLayout.elements.add(new CardElement( 
			
            userWonSymbol[0] == 1, 
            1,
            new float[] {
                421.f * GameSettings.speed
            },
            new float[] {
                471.f * GameSettings.speed
            },
            new String[] { 
                (String.format(FormatStrings.prizeFormat, userM1234_Prize1)) 
            }, 
            textSizeSmall,
            new float[] { CardBase.scaleFor(CardBase.primaryTextSize, userM1234_Prize1) },
            new int[] { Color.BLACK }
        ));

        // right top
        CardBase.cardLayout.elements.add(new CardElement( 
			
            userWonSymbol[1] == 1, 
            1,
            new float[] {
                677.f * GameSettings.speed
            },
            new float[] {
                447.f * GameSettings.speed
            },
            new String[] { 
                (String.format(FormatStrings.prizeFormat, userM1234_Prize2)) 
            }, 
            textSizeSmall,
            new float[] { CardBase.scaleFor(CardBase.primaryTextSize, userM1234_Prize2) },
            new int[] { Color.BLACK }
        ));

        // n456
        int[] n456OrderId = new int[] { 0,1,2,3,4,5 };
        // The shuffled indices choose the screen slot for each cell, so the highlighted cells (i <
        // userWonSymbol[2]) appear at random positions.
        n456OrderId = CardBase.shuffled(n456OrderId);

        float[] n345_PosX = new float[] { 364.f * GameSettings.speed, 459.f * GameSettings.speed, 534.f * GameSettings.speed, 643.f * GameSettings.speed, 669.f * GameSettings.speed, 567.f * GameSettings.speed };
        float[] n345_PosY = new float[] { 662.f * GameSettings.speed, 670.f * GameSettings.speed, 600.f * GameSettings.speed, 587.f * GameSettings.speed, 672.f * GameSettings.speed, 681.f * GameSettings.speed };

        for (int i = 0; i < n456OrderId.length; i++) {            
            // Each grid cell is two lines, a number with its prize 30 units below, and both share
            // the slot's x position.
            CardBase.cardLayout.elements.add(new CardElement( 
                i < userWonSymbol[2], 
                2,
				
                new float[] { 
                    n345_PosX[n456OrderId[i]],
                    n345_PosX[n456OrderId[i]], 
                },
                new float[] { 
                    n345_PosY[n456OrderId[i]],
                    n345_PosY[n456OrderId[i]] + 30.f * GameSettings.speed,
                },
                new String[] { 
                (String.format(FormatStrings.numberFormat, userWonN456Value[i])),
                (String.format(FormatStrings.prizeFormat, userWonN456Prizes[i])) 
                },
                new float[] {
                    textSizeBigger[0],
                    textSizeSmall[0]
                },
                new float[] {
                    1.15f,
                    CardBase.scaleFor(CardBase.primaryTextSize, userWonN456Prizes[i])
                },
                new int[] {
                    Color.BLACK,
                    Color.BLACK 
                }
            ));
        }

        // n456 winning numbers
        CardBase.cardLayout.elements.add(new CardElement( 
			
            false, 
            1,
            new float[] {
                372.f * GameSettings.speed
            },
            new float[] {
                600.f * GameSettings.speed
            },
            new String[] { 
                (String.format(FormatStrings.numberFormat, tempCorrect_N456_Symbols[0])) 
            }, 
            textSizeBigger,
            new float[] { 1.15f },
            new int[] { Color.BLACK }
        ));
				
        // The second reference number sits at x 442, beside the first at 372, on the same row.
        CardBase.cardLayout.elements.add(new CardElement(
			
            false, 
            1,
            new float[] { 442.f * GameSettings.speed },
            new float[] {
                600.f * GameSettings.speed
            },
            new String[] { 
                (String.format(FormatStrings.numberFormat, tempCorrect_N456_Symbols[1])) 
            },
            textSizeBigger,
            new float[] {
                1.15f
            },
            new int[] {
                Color.BLACK 
            }
        ));

        // m1234
        int[] arr1 = new int[] { 0,1,2,3,4 };
        // Shuffles the five symbol-grid slots in the same way.
        arr1 = CardBase.shuffled(arr1);

        float[] m1234_PosX = new float[] { 114.f * GameSettings.speed, 48.f * GameSettings.speed, 158.f * GameSettings.speed, 262.f * GameSettings.speed, 216.f * GameSettings.speed };
        float[] m1234_PosY = new float[] { 283.f * GameSettings.speed, 360.f * GameSettings.speed, 373.f * GameSettings.speed, 379.f * GameSettings.speed, 266.f * GameSettings.speed };

        for (int i = 0; i < arr1.length; i++) {
            // This overload draws an image: the cell's symbol value selects a drawable from
            // symbolImageResIds.
            CardBase.cardLayout.elements.add(new CardElement( 
			
                false, 
                1,
                new float[] { m1234_PosX[arr1[i]] },
                new float[] { m1234_PosY[arr1[i]] },
                new int[] { symbolImageResIds[userWonM1234Value[i]] },
                new float[] { 0.f },
                new int[] { 0 }
            ));
	

            // The prize label sits 71 units below its symbol and is highlighted for the first
            // userWonSymbol[3] cells.
            CardBase.cardLayout.elements.add(new CardElement( 
			
                i < userWonSymbol[3], 
                1,
                new float[] { m1234_PosX[arr1[i]] },
                new float[] {
                    m1234_PosY[arr1[i]] + 71.f * GameSettings.speed
                },
                new String[] { (String.format(FormatStrings.prizeFormat, userWonM1234Prizes[i])) }, 
            textSizeSmall,
            new float[] {
                CardBase.scaleFor(CardBase.primaryTextSize, userWonM1234Prizes[i])
            },
            new int[] {
                Color.BLACK
            }
            ));
        }

        // Double Luck
        CardBase.cardLayout.elements.add(new CardElement( 
			
            false, 
            1,
            new float[] { 114.f * GameSettings.speed },
            new float[] { 202.f * GameSettings.speed } ,
            new int[] { symbolImageResIds[userCorrect_M1234_Symbol[0]] },
            new float[] { 0.f },
            new int[] { 0 }
        ));
        // The two reference symbols are drawn side by side at y 202; each indexes
        // symbolImageResIds, like the grid symbols.
        CardBase.cardLayout.elements.add(new CardElement(
			
            false, 
            1,
            new float[] { 203.f * GameSettings.speed },
            new float[] { 202.f * GameSettings.speed } ,
            new int[] { symbolImageResIds[userCorrect_M1234_Symbol[1]] },
            new float[] { 0.f },
            new int[] { 0 }
        ));

        // bottom part
        int[] arr2 = new int[] { 0,1,2 };
        // Three bonus slots are shuffled so that the highlighted bonus prizes land in random
        // places.
        arr2 = CardBase.shuffled(arr2);

        float[] bottomRandomPosX = new float[] { 148.f * GameSettings.speed, 71.f * GameSettings.speed, 193.f * GameSettings.speed };
        float[] bottomRandomPosY = new float[] { 620.f * GameSettings.speed, 661.f * GameSettings.speed, 683.f * GameSettings.speed };
        for (int i = 0; i < arr2.length; i++) {
            
            // Highlights the first userWonSymbol[4] bonus prizes in fill order.
            CardBase.cardLayout.elements.add(new CardElement( 

                i < userWonSymbol[4], 
                1,
                new float[] { bottomRandomPosX[arr2[i]] },
                new float[] {  bottomRandomPosY[arr2[i]] },
                new String[] { (String.format(FormatStrings.prizeFormat, userCorrect_Chuck5_Prizes[i])) },
                textSizeSmall,
                new float[] {
                    CardBase.scaleFor(CardBase.primaryTextSize, userCorrect_Chuck5_Prizes[i])
                },
                new int[] { Color.BLACK }
            ));
        }

        //this is to add bottom PN
        StringBuilder displayPN = new StringBuilder();
        // A three-digit prefix, 100 to 999, comes before the formatted draw value, or before the
        // cumulative weight on forced wins.
        displayPN.append(UserDataStore.random.nextInt(900) + 100);
        displayPN.append("-");
        displayPN.append(String.format(FormatStrings.serialFormat, wonTempValue));
        CardBase.cardLayout.elements.add(new CardElement(
            false, 
            1,
            new float[] {
                618.f * GameSettings.speed
            },
            new float[] {
                781.f * GameSettings.speed
            },
            new String[] { 
                displayPN.toString() 
            },
            textSize,
            new float[] {
                0.90f 
            },
            new int[] {
                Color.BLACK
            }
        ));

        // Records the outcome on the layout; the object returned is the static
        // CardBase.cardLayout, which the next call replaces.
        CardBase.cardLayout.setWon(isWon);
        CardBase.cardLayout.setPrize(CardBase.currentPrize);
        return CardBase.cardLayout;
    }	

}
