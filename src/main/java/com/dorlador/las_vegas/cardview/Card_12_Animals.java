/*
 * Builds the randomized layout of one scratch card. createCard draws a weighted prize row, or
 * takes a fixed row for some card ids, and splits that prize into per-area win counts and amounts
 * through CardBase helpers. It then places text and symbol elements at shuffled coordinates scaled
 * by GameSettings.speed. The results pass through CardBase static fields (symbolCount,
 * prizeValues, prizeCount, prizeAmount, layout), which createCard overwrites, so getPrize reports
 * the prize from the most recent createCard call. createLayout only delegates to the static
 * builder, and the remaining overrides return fixed card properties and art resources.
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

public class Card_12_Animals extends CardBase {

	@Override
	public CardLayout createLayout(Context context, int index, int cardId) {
		return Card_12_Animals.createCard(context, index, cardId);
    }

	/**
	 * Each row is {count, unit amount, weight}. A hit pays count*unit, and a row is chosen when
	 * the 0..99999 draw falls below its cumulative weight. For example, a draw of 3000 lands in
	 * the first row (cumulative 7500) and pays 5*100 = 500. The weights here total 41010, so any
	 * draw of 41010 or more is a loss.
	 */
	public static final int[][] prizeTable = { 
			{ 5, 100, 7500 }, 
			{ 1, 500, 7500 }, 
			{ 6, 100, 2500 }, 
			{ 3, 200, 2500 },
			{ 2, 300, 2500 }, 
			{ 1, 600, 2500 }, 
			{ 10, 100, 3000 }, 
			{ 5, 200, 2000 }, 
			{ 2, 500, 2000 }, 
			{ 1, 1000, 2000 }, 
			{ 10, 200, 1344 }, 
			{ 2, 1000, 1500 }, 
			{ 1, 2000, 1500 }, 
			{ 10, 500, 500 }, 
			{ 5, 1000, 1000 }, 
			{ 1, 5000, 1000 },  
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
			{ 1, 5000000, 1 }, 
	};
	/**
	 * Drawables addressed by the symbol indexes that the helpers write into symbolted,
	 * prizesCounts and prizesSymbol.
	 */
	private static int symbolIds[] = { 
			R.drawable.symbol_common_12, 
			R.drawable.symbol_common_35, 
			R.drawable.symbol_common_36, 
			R.drawable.symbol_common_37,
			R.drawable.symbol_common_47, 
			R.drawable.symbol_common_50, 
			R.drawable.symbol_common_52, 
			R.drawable.symbol_common_53 
	};

	/**
	 * Candidate indexes into symbolIds that are passed to pickSymbol and pickBonus.
	 */
	private static int symbolIndexes[] = { 0, 1, 2, 3, 4, 5, 6, 7 };

	/**
	 * Same row format as prizeTable, but these weights total exactly 100000, so every draw on this
	 * table lands on a row and wins.
	 */
	public static final int altPrizeTable[][] = {
			{ 10, 100, 8500 }, 
			{ 5, 200, 6000 }, 
			{ 2, 500, 7000 }, 
			{ 1, 1000, 7000 }, 
			{ 10, 200, 10000 }, 
			{ 2, 1000, 10000 }, 
			{ 1, 2000, 10000 },
			{ 10, 500, 10000 }, 
			{ 5, 1000, 10000 }, 
			{ 1, 5000, 10000 },
			{ 10, 1000, 2190 }, 
			{ 5, 2000, 2000 }, 
			{ 2, 5000, 2000 }, 
			{ 1, 10000, 2000 }, 
			{ 10, 5000, 1000 }, 
			{ 5, 10000, 1000 }, 
			{ 1, 50000, 1000 }, 
			{ 10, 10000, 50 }, 
			{ 5, 20000, 50 }, 
			{ 2, 50000, 100 }, 
			{ 1, 100000, 100 }, 
			{ 1, 5000000, 10 }, 
	};

	/**
	 * Weights here also total exactly 100000, so every draw on this table wins.
	 */
	public static final int bonusPrizeTable[][] = {
			{ 10, 500, 10000 }, 
			{ 5, 1000, 10000 }, 
			{ 1, 5000, 13550 }, 
			{ 10, 1000, 7000 }, 
			{ 5, 2000, 7000 }, 
			{ 2, 5000, 7000 }, 
			{ 1, 10000, 9000 }, 
			{ 10, 5000, 5000 }, 
			{ 5, 10000, 10000 },
			{ 1, 50000, 10000 }, 
			{ 10, 10000, 2000 }, 
			{ 5, 20000, 3000 }, 
			{ 2, 50000, 3000 }, 
			{ 1, 100000, 3000 }, 
			{ 1, 5000000, 450 }, 
	};

	public static CardLayout createCard(Context context, int index, int cardId) {
		
		// Some card ids draw from their own prize tables
		int[][] table = prizeTable;
		// Ids 7771 and 7773 use altPrizeTable, 7772 and 7774 use bonusPrizeTable, and all other
		// ids keep prizeTable.
		switch (cardId) {
			case 7771:
			case 7773:                         table = altPrizeTable; break;
			case 7772:
			case 7774:                         table = bonusPrizeTable; break;
		}
		
        // These shared statics are set before any helper runs, and amountCounts1 is later sized
        // from symbolCount.
        CardBase.symbolCount = 6;
        CardBase.prizeValues = new int[] { 100, 200, 300, 500, 600, 1000, 2000, 5000, 10000, 50000, 100000, 5000000 };
        CardBase.prizeCount = CardBase.prizeValues.length;
        
        // winCounts[k] is how many entries of area k get flagged as winning, and the amounts
        // arrays hold the values printed in each area: 3 in the top area and 6 in the second.
        int [] winCounts = new int[6];
        
        int [] amounts1 = new int[3];
        int [] amounts2 = new int[6];  
        int [] symbolted = new int[6];
        int [] bonusCounts = new int[2];
        int [] bonusTiers = new int[5];
        int [] bonusAmounts = new int[5];
        
        int [] prizesSymbol = new int[2];
        int [] prizesCounts = new int[5];
        int [] prizesAmounts = new int [5];
        
    	boolean isWin = false;
    	boolean maxWin = false;
    	
        int winId = 0;
        int winIndex = 0;
        int order [] = null;
        int extraAmount;
        int keyAmount;
        
        // Ids 7775 to 7777 skip the random draw and take a fixed winning amount instead.
        switch (cardId) {
			case 7775:
			case 7776:
			case 7777: 
				maxWin = true; break;
		}
        
        if (maxWin == false) {
            // Determine prize win chance
            int tries = 0;
            // For 7770, index 1 redraws until a win, index 2 redraws until a loss, and index 3
            // retries a loss for at most three tries in total. 7773 redraws until the prize is at
            // least 10000, and 7774 until it is at least 50000. Every other id keeps its first
            // draw.
            do {
                tries++;
                winId = UserDataStore.random.nextInt(100000);
                // The reset makes a draw that matches no row leave a prize of 0 for the retry
                // tests and for the layout.
                CardBase.prizeAmount = 0;
                int chance = 0, prizeCount = table.length;
                
                isWin = false;
                // When the loop breaks, winIndex is left on the matched row, and the win path
                // below reads that row.
                for (winIndex = 0; winIndex < prizeCount; winIndex++) {
                    chance += table[winIndex][2];
                    if (winId < chance) {
                        CardBase.prizeAmount = table[winIndex][0] * table[winIndex][1];
                        isWin = true;
                        break;
                    }
                }
            }while ((cardId == 7770 && (index == 1 && !isWin || index == 2 && isWin || index == 3 && !isWin && tries < 3)) ||
                    (cardId == 7773 && CardBase.prizeAmount < 10000) ||
                    (cardId == 7774 && CardBase.prizeAmount < 50000));
        }
        else {
        	// Guaranteed win: take the table row paying exactly this amount
        	int maxAmount = 50000;
        	CardBase.prizeAmount =  0;
        	switch (cardId) {
				case 7775: maxAmount = 5000000; break;
				case 7776: maxAmount = 100000; break;
				case 7777: break;
					default: maxAmount = 0; break;
			}
        	
        	int prizeCount = table.length;
        	winIndex = 0;
        	winId = 0;
        	
        	isWin = true;
        	// The loop stops at the first row whose count*unit equals maxAmount, and winId ends as
        	// the cumulative weight through that row. For 7777 on prizeTable it stops at {10,
        	// 5000}, the first 50000 row at index 20, with winId 40954.
        	while (winIndex < prizeCount) {
                winId += table[winIndex][2];
                CardBase.prizeAmount = table[winIndex][0] * table[winIndex][1];
                if (maxAmount == CardBase.prizeAmount)
                	break;
                winIndex++;
            }
        	// When no row matches, winId is reset to 0.
        	if (winIndex >= prizeCount)
        		winId = 0;
        }

        if(isWin) {
              ArrayList<int[]> combos = new ArrayList<int[]>();
              // The loop repeats until at least one combo is collected, because nextInt on the
              // chosen-combo line needs a positive bound.
              do {
                  CardBase.collectCombos (table[winIndex][0], CardBase.randomCount (table[winIndex][0], CardBase.symbolCount), combos, CardBase.pool);
              } while(combos.size() == 0);
              
              order = combos.get(UserDataStore.random.nextInt(combos.size()));
              
              int [] amountCounts1 = new int [CardBase.symbolCount];
              // amountCounts1 ends up holding unit multiples per area, and each is scaled by the
              // row's unit amount below.
              CardBase.applyCombo(amountCounts1, order, true);
              CardBase.applyRewards (amountCounts1, CardBase.rewardWeights);
              
              // scaleWin fills the area's amounts array and returns the count of entries to flag.
              winCounts[0] = CardBase.scaleWin(amountCounts1[0] * table[winIndex][1], amounts1);
              winCounts[1] = CardBase.scaleWin(amountCounts1[1] * table[winIndex][1], amounts2);
              
              // Area 2 shows a single value, flagged only when that area received units.
              if(amountCounts1[2] > 0) {
                  extraAmount = amountCounts1[2] * table[winIndex][1];
                  winCounts[2] = 1;
              } else {
                  extraAmount = 0;
              }
              
              // With units, the key area pays keyAmount and picks symbols in winning mode.
              // Otherwise a drawBonus value is shown and symbols are picked with false.
              if(amountCounts1[3] > 0) {
                  keyAmount = amountCounts1[3] * table[winIndex][1];
                  winCounts[3] = CardBase.pickSymbol(symbolted, symbolIndexes, true);
              } else {
                  keyAmount = CardBase.drawBonus();
                  winCounts[3] = CardBase.pickSymbol(symbolted, symbolIndexes, false);
              }
              
              // Areas 4 and 5 are filled by pickBonus from their unit counts and the row's unit
              // amount, and each returns its flag count.
              winCounts[4] = CardBase.pickBonus(amountCounts1[4], table[winIndex][1], CardBase.bonusOrder, bonusCounts, bonusTiers, bonusAmounts, CardBase.pool); 
              winCounts[5] = CardBase.pickBonus(amountCounts1[5], table[winIndex][1], symbolIndexes, prizesSymbol, prizesCounts, prizesAmounts, CardBase.pool);
          } else {
        
        		// A losing card still fills every display array, then zeroes all win counts so no
        		// element is flagged.
        		winCounts[0] = CardBase.scaleWin(0, amounts1);
                winCounts[1] = CardBase.scaleWin(0, amounts2);
                keyAmount = CardBase.drawBonus();
                
                winCounts[3] = CardBase.pickSymbol(symbolted, symbolIndexes, false);
                
                winCounts[4] = CardBase.pickBonus(0, 0, CardBase.bonusOrder, bonusCounts, bonusTiers, bonusAmounts, CardBase.pool); 
                CardBase.pickBonus(0, 0, symbolIndexes, prizesSymbol, prizesCounts, prizesAmounts, CardBase.pool);  
              
                winCounts[0] = 0;
                winCounts[1] = 0;
                winCounts[2] = 0;
                
                winCounts[3] = 0;
                winCounts[4] = 0;
                winCounts[5] = 0;
                extraAmount = 0;
          }
        
        // The new layout is kept in the static CardBase.layout and returned at the end.
        CardBase.layout = new CardLayout();        
        
        // Widths are one-element arrays so they can be passed directly as an element's width
        // array.
        final float[] MONEY_WIDTH = {GameSettings.speed*42.f};
        final float[] XTRA_WIDTH = {GameSettings.speed*50.f};
        final float[] KEY_WIDTH = {GameSettings.speed*55.f};
        
        // j selects the value and its flag while order[j] selects the spot, so the flagged values
        // land on random positions among the three.
        order = CardBase.shuffle(new int[] {0, 1, 2});
        float x [] = {
            GameSettings.speed*150.f, 
            GameSettings.speed*74.f, 
            GameSettings.speed*177.f,
        };
        float y [] = { 
            GameSettings.speed*139.f, 
            GameSettings.speed*190.f, 
            GameSettings.speed*222.f,
        };
        
        for (int j = 0, count = order.length; j < count; j++) {
            CardBase.layout.elements.add(new CardElement(j < winCounts[0], 1, 
                    new float[] {x [order [j]]}, 
                    new float[] {y [order [j]]}, 
                    new String[] {String.format(FormatStrings.numberFormat, amounts1[j])}, 
                    XTRA_WIDTH,
                    new float[] { CardBase.sizeFor (CardBase.sizeTable, amounts1[j])}, 
                    new int[] {0xFF000000}));
        }
        
        // The same shuffle is applied to the six spots of the second area.
        order = CardBase.shuffle(new int[] {0, 1, 2, 3, 4, 5});
        x = new float [] {
            GameSettings.speed*87.f, 
            GameSettings.speed*177.f, 
            GameSettings.speed*93.f,
            GameSettings.speed*199.f, 
            GameSettings.speed*66.f, 
            GameSettings.speed*165.f,
        };
        y = new float [] { 
            GameSettings.speed*373.f, 
            GameSettings.speed*394.f, 
            GameSettings.speed*443.f,
            GameSettings.speed*462.f, 
            GameSettings.speed*506.f, 
            GameSettings.speed*526.f
        };
        
        for (int j = 0, count = order.length; j < count; j++) {
            CardBase.layout.elements.add(new CardElement(j < winCounts[1], 1, 
                    new float[] {x [order [j]]}, 
                    new float[] {y [order [j]]}, 
                    new String[] {String.format(FormatStrings.numberFormat, amounts2[j])}, 
                    XTRA_WIDTH,
                    new float[] { CardBase.sizeFor (CardBase.sizeTable, amounts2[j])}, 
                    new int[] {0xFF000000}));
        }
        
        float x2 = GameSettings.speed*383.f;
        
        float y2 = GameSettings.speed*320.f;
        
        // The single area 2 value is flagged only when winCounts[2] was set to 1.
        CardBase.layout.elements.add(new CardElement(winCounts[2] == 1, 1, 
                new float[] {x2}, 
                new float[] {y2}, 
                new String[] {String.format(FormatStrings.numberFormat, extraAmount)}, 
                XTRA_WIDTH,
                new float[] { CardBase.sizeFor (CardBase.sizeTable, extraAmount)},
                new int[] {0xFF000000}));

        
        order = CardBase.shuffle(new int[] {0, 1, 2, 3, 4, 5});
        x = new float [] {
            GameSettings.speed*587.f, 
            GameSettings.speed*591.f, 
            GameSettings.speed*670.f,
            GameSettings.speed*567.f, 
            GameSettings.speed*631.f, 
            GameSettings.speed*692.f,
        };
        y = new float [] { 
            GameSettings.speed*111.f, 
            GameSettings.speed*163.f, 
            GameSettings.speed*162.f,
            GameSettings.speed*223.f, 
            GameSettings.speed*215.f, 
            GameSettings.speed*227.f
        };
        
        // Symbols come from symbolted through symbolIds, and entries below winCounts[3] are
        // flagged.
        for (int j = 0, count = order.length; j < count; j++) {
            CardBase.layout.elements.add(new CardElement(j < winCounts[3], 1, 
                    new float[] {x [order [j]]}, 
                    new float[] {y [order [j]]}, 
                    new int[] {symbolIds [symbolted[j]]}, 
                    new float[] {0},
                    new int[] {0}));
        }
        
        x2 = GameSettings.speed*654.f;
        y2 = GameSettings.speed*146.f;
        
        // The key amount is never flagged.
        CardBase.layout.elements.add(new CardElement(false, 1, 
                new float[] {x2}, 
                new float[] {y2}, 
                new String[] {String.format(FormatStrings.numberFormat, keyAmount)}, 
                XTRA_WIDTH, 
                new float[] { CardBase.sizeFor (CardBase.sizeTable, keyAmount)}, 
                new int[] {0xFF000000}));
        

        order = CardBase.shuffle(new int[] {0, 1, 2, 3, 4});
        x = new float [] {
            GameSettings.speed*221.f,
            GameSettings.speed*312.f, 
            GameSettings.speed*325.f,
            GameSettings.speed*383.f, 
            GameSettings.speed*400.f
        };
        y = new float [] { 
            GameSettings.speed*722.f, 
            GameSettings.speed*611.f, 
            GameSettings.speed*707.f,
            GameSettings.speed*569.f, 
            GameSettings.speed*657.f
        };
        
        // Each bonus spot is two lines: a tier count from countFormat, and the amount 34 scaled
        // units lower.
        for (int j = 0, count = order.length; j < count; j++) {
            CardBase.layout.elements.add(new CardElement(j < winCounts[4], 2, 
                    new float[] {x [order [j]], x [order [j]]} , 
                    new float[] {y [order [j]], y [order [j]] + GameSettings.speed*34.f} , 
                    new String[] {String.format(FormatStrings.countFormat, bonusTiers[j]), String.format(FormatStrings.numberFormat, bonusAmounts[j])}, 
                    new float[] {KEY_WIDTH[0], XTRA_WIDTH[0]},
                    new float[] {1.15f,  CardBase.sizeFor (CardBase.sizeTable, bonusAmounts[j])}, 
                    new int[] {0xFF000000, 0xFF000000}));
        }
        
        // The two bonusCounts values are shown unflagged.
        CardBase.layout.elements.add(new CardElement(false, 1, 
                new float[] {GameSettings.speed*206.f}, 
                new float[] {GameSettings.speed*634.f},
                new String[] {String.format(FormatStrings.countFormat, bonusCounts [0])}, 
                KEY_WIDTH, 
                new float[] {1.15f}, 
                new int[] {0xFF000000}));
        CardBase.layout.elements.add(new CardElement(false, 1, 
                new float[] {GameSettings.speed*235.f}, 
                new float[] {GameSettings.speed*672.f},
                new String[] {String.format(FormatStrings.countFormat, bonusCounts [1])}, 
                KEY_WIDTH, 
                new float[] {1.15f}, 
                new int[] {0xFF000000}));

        order = CardBase.shuffle(new int[] {0, 1, 2, 3, 4});
        x = new float [] {
            GameSettings.speed*536.f,
            GameSettings.speed*609.f, 
            GameSettings.speed*700.f,
            GameSettings.speed*632.f, 
            GameSettings.speed*568.f
        };
        y = new float [] { 
            GameSettings.speed*492.f, 
            GameSettings.speed*451.f, 
            GameSettings.speed*455.f,
            GameSettings.speed*531.f, 
            GameSettings.speed*572.f
        };
        
        // Each prize spot shows an unflagged symbol, with its amount 71 scaled units below it, and
        // that amount is flagged by winCounts[5].
        for (int j = 0, count = order.length; j < count; j++) {
            CardBase.layout.elements.add(new CardElement(false, 1, 
                    new float[] {x [order [j]]}, 
                    new float[] {y [order [j]]}, 
                    new int[] {symbolIds[prizesCounts[j]]},
                    new float[] {0},
                    new int[] {0}));
            
            CardBase.layout.elements.add(new CardElement(j < winCounts[5], 1, 
                    new float[] {x [order [j]]}, 
                    new float[] {y [order [j]] +  GameSettings.speed*71.f}, 
                    new String[] {String.format(FormatStrings.numberFormat, prizesAmounts[j])}, 
                    XTRA_WIDTH, 
                    new float[] { CardBase.sizeFor (CardBase.sizeTable, prizesAmounts[j])}, 
                                new int[] {0xFF000000}));
        }


        // The two prizesSymbol entries are drawn as unflagged symbols.
        CardBase.layout.elements.add(new CardElement(false, 1, 
                new float[] {GameSettings.speed*567.f}, 
                new float[] {GameSettings.speed*388.f}, 
                new int[] {symbolIds[prizesSymbol[0]]},
                new float[] {0},
                new int[] {0}));
        CardBase.layout.elements.add(new CardElement(false, 1, 
                new float[] {GameSettings.speed*656.f}, 
                new float[] {GameSettings.speed*388.f}, 
                new int[] {symbolIds[prizesSymbol[1]]},
                new float[] {0},
                new int[] {0}));
 
        // Serial number printed on the card
        CardBase.layout.elements.add(new CardElement(
                false, 
                1, 
                new float[] {GameSettings.speed*605.f}, 
                new float[] {GameSettings.speed*760.f}, 
                new String[] {
                    String.valueOf(UserDataStore.random.nextInt(9000)+1000) + "-" + String.format(FormatStrings.codeFormat, winId)}, 
                MONEY_WIDTH,
                new float[] {1.f}, 
                new int[] {0xFF000000}));
        
        // The won flag and prize both come from the selection step, so a fixed-amount card is
        // always marked won.
        CardBase.layout.setWon(isWin);
        CardBase.layout.setPrize(CardBase.prizeAmount);    
        return CardBase.layout;
    }
    
	@Override
	public int getPrizeTable() {
		return 800;
	}

	@Override
	public int getPrice() {
		return 500;
	}

	@Override
	public int getScratchSize() {
		return 40;
	}

	@Override
	public float getRowCount() {
		return 2.f;
	}

	@Override
	public float getColumnCount() {
		return 7.f;
	}

	@Override
	public int getMaskRes() {
		return R.drawable.card_12_animals_ori;
	}

	@Override
	public int getCoverRes() {
		return R.drawable.card_12_animals_final;
	}

	/**
	 * This reads the shared static, so it reflects the last value createCard wrote.
	 */
	@Override
	public int getPrize() {
		return CardBase.prizeAmount;
	}

}
