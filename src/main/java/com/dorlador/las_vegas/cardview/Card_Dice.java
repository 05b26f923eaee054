/*
 * Builds one randomized scratch-card layout for a dice game. createCard draws a prize from a
 * weighted payout table, spreads that prize over five rows, and picks dice faces that mark each
 * row as winning or not. It then places images and amount texts at scaled, shuffled positions. It
 * writes static state shared through CardBase (columns, prize values, winAmount, layout), so
 * getPrize reports the prize of the most recent createCard call by whichever card class ran last.
 * The instance overrides return fixed card properties, and createLayout passes straight to
 * createCard.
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

public class Card_Dice extends CardBase {
	/**
	 * Each row is {count, multiplier, weight}: count times multiplier is the prize, and weight is
	 * how many values of the 0–99999 draw the row covers. Weights here total 33070, so draws from
	 * 33070 to 99999 match no row and lose.
	 */
	public static final int[][] payoutsDefault = {
		new int[] {1,100,13000},
		new int[] {2,100,4000},
		new int[] {1,200,4500},
		new int[] {5,100,2000},
		new int[] {1,500,2096},
		new int[] {6,100,1500},
		new int[] {1,600,1500},
		new int[] {7,100,1000},
		new int[] {1,700,1000},
		new int[] {8,100,500},
		new int[] {1,800,500},
		new int[] {10,100,200},
		new int[] {2,500,300},
		new int[] {1,1000,300},
		new int[] {3,500,250},
		new int[] {1,1500,250},
		new int[] {2,1000,50},
		new int[] {1,2000,50},
		new int[] {5,1000,20},
		new int[] {1,5000,30},
		new int[] {10,1000,5},
		new int[] {2,5000,5},
		new int[] {1,10000,10},
		new int[] {5,10000,1},
		new int[] {1,50000,2},
		new int[] {1,500000,1},
	};
	
	/**
	 * Weights total exactly 100000, so every draw from this table lands on a row and wins.
	 */
	public static final int[][] payoutsMid = {
		new int[] {2,1000,33333},
		new int[] {1,2000,30000},
		new int[] {5,1000,12000},
		new int[] {1,5000,13000},
		new int[] {10,1000,3000},
		new int[] {2,5000,3000},
		new int[] {1,10000,4000},
		new int[] {5,10000,500},
		new int[] {1,50000,1000},
		new int[] {1,500000,167},  
	};
	
	/**
	 * Weights also total exactly 100000, so this table never produces a loss.
	 */
	public static final int[][] payoutsHigh = {
		new int[] {5,1000,10000},
		new int[] {1,5000,16000},
		new int[] {10,1000,10000},
		new int[] {2,5000,10000},
		new int[] {1,10000,18000},
		new int[] {5,10000,10000},
		new int[] {1,50000,20000},
		new int[] {1,500000,6000},       
	};
	
	@Override
	public CardLayout createLayout(Context ctx, int buyChance, int payTableId) {
		return createCard(ctx, buyChance, payTableId);
	}

	@Override
	public int getScratchSize() {
		return 45 ;
	}

	@Override
	public int getPrice() {
		return 100; 
	}

	@Override
	public int getPrize() {
		// winAmount is a static in CardBase, so this returns whatever the last createCard of any
		// card class stored, not a value kept per instance.
		return CardBase.winAmount;
	}

	@Override
	public float getRowCount() {
		return 2;
	}

	@Override
	public float getColumnCount() {
		return 4;
	}

	@Override
	public int getPrizeTable() {
		return 800;
	}
	@Override
	public int getCoverRes() {
		return R.drawable.card_dice_final;
	}

	@Override
	public int getMaskRes() {
		return R.drawable.card_dice_ori;
	}
	
	///////////////////////////////////////////////////////////////////////////////////
	//////////////////////////// GENERAL CREATOR FOR CARD /////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////
	
	private static int[] diceFaceIds = {
		R.drawable.symbol_dice_1,
		R.drawable.symbol_dice_2,
		R.drawable.symbol_dice_3,
		R.drawable.symbol_dice_4,
		R.drawable.symbol_dice_5,
		R.drawable.symbol_dice_6};
	
	
	/**
	 * Create a dice card layout <br>
	 * 
	 * @param ctx is context in activity <br>
	 * @param buyChance selects how the drawn result is accepted (0 to 3) <br>
	 * @param payTableId selects the payout table, a minimum prize or a free game <br>
	 * @return a customized CardLayout instance based on given params <br>
	 *  
	 */
	public static CardLayout createCard(Context ctx, int buyChance, int payTableId) {
		int[][] payouts = payoutsDefault;
		
		// 7771/7773 use the mid table, 7772/7774 the high table
		switch (payTableId) {
		case 7771:
		case 7773:
			payouts = payoutsMid;
			break;
		case 7772:
		case 7774:
			payouts = payoutsHigh;
			break;
		default:
			payouts = payoutsDefault;
			break;
		}
		
		// These overwrite CardBase statics shared with other card classes, and must come first
		// because the arrays below take their length from columns.
		CardBase.columns = 5;
		CardBase.prizeValues = new int[] {100,200,500,600,700,800,1000,1500,2000,5000,10000,50000,500000};
		CardBase.prizeCount = CardBase.prizeValues.length;
		
		// revealed holds 1 for a winning row; diceIconId keeps two die faces per row as indexes
		// 0–5 into diceFaceIds.
		int[] revealed = new int[CardBase.columns];
		int[][] diceIconId = new int[CardBase.columns][2];
		int[] winAmounts = new int[CardBase.columns];

		boolean foundWin = false;
		int randomValue = 0;
		int winIx = 0;
		
		// 7775-7777 are free games with a fixed prize
		boolean forcefreeplay = false;
		// Only these three ids take the fixed-prize path below; every other id draws at random.
		switch (payTableId) {
		case 7775:
		case 7776:
		case 7777:
			forcefreeplay = true;
			break;
		default:
			forcefreeplay = false;
			break;
		}
		
		 if (!forcefreeplay) {
			 int ct = 0;
			 // The draw repeats by mode. For table 7770, buyChance 1 repeats until a win, 2 until
			 // a loss, and 3 repeats losses while ct < 4, so there are at most four draws. 7773
			 // and 7774 repeat until the prize reaches 10000 or 50000. Any other case keeps the
			 // first draw.
			 do {
				 ct ++;
				 randomValue = UserDataStore.random.nextInt(100000);
				 CardBase.winAmount = 0;
				 foundWin = false;
				 
				 int cummulativeProbabilityCounter = 0;
				 // The first row whose running weight exceeds the draw wins, and winIx stays on it
				 // for later use. Example with the default table: a draw of 15000 passes row 0
				 // (running 13000) and stops at row 1 (17000), giving 2*100 = 200.
				 for (winIx = 0; winIx < payouts.length; winIx++) {
					 cummulativeProbabilityCounter = cummulativeProbabilityCounter + payouts[winIx][2];
					 if (randomValue < cummulativeProbabilityCounter) {
						 foundWin = true;//a winner!
						 CardBase.winAmount = (payouts[winIx][0] * payouts[winIx][1]);
						 break;
					 }
				 }
			 } while(
					 // re-draw until the result fits the chosen buy mode
					 (payTableId == 7770 &&
							 (
									((buyChance == 1) && !foundWin) 
									|| ((buyChance == 2) && foundWin)
									|| 
									(!foundWin && (ct<4)  && buyChance == 3)
									)
					 )

					  || (
					                    // don't allow tickets less than threshold
							  			(payTableId == 7773) && (CardBase.winAmount < 10000)
							  		  	||
									  	(
									  	 (payTableId == 7774) && (CardBase.winAmount < 50000)
									    )
						)
					);
        } else {
        	// Free-play ids leave payouts at the default table. The scan stops at the first row
        	// whose product equals the target, and randomValue becomes that row's running weight,
        	// which is later printed in the card code. Example for 7777: target 10000 is first
        	// matched by {2,5000}.
        	CardBase.winAmount = 0;
        	randomValue = 0;
        	int targetAmount;
        	switch (payTableId) {
			case 7775:
				targetAmount = 500000;
				break;
			case 7776:
				targetAmount = 50000;
				break;
			case 7777:
				targetAmount = 10000;
				break;
			default:
				targetAmount = 0;
				break;
	        }
        	int cummulativeProbabilityCounter = 0;
			 for (winIx = 0; winIx < payouts.length; winIx++) {
				 cummulativeProbabilityCounter = cummulativeProbabilityCounter + payouts[winIx][2];
				 CardBase.winAmount = (payouts[winIx][0] * payouts[winIx][1]);
				 if (targetAmount == CardBase.winAmount) {
					randomValue = cummulativeProbabilityCounter;
					break;
				 }
			 }
        	foundWin = true;
        }
		// we have a winner!
		if (foundWin) {
			ArrayList<int[]> pireps = new ArrayList<int[]>();
			// Repeats until collectCombos has put at least one combination into pireps; one of
			// them is then chosen at random.
			do { 
				CardBase.collectCombos
				(payouts[winIx][0],
				 CardBase.countCombos(payouts[winIx][0],CardBase.columns),
				 pireps,
				 CardBase.symbolCounts);
			} while (pireps.size() == 0);
			int[] someCombo = pireps.get(UserDataStore.random.nextInt(pireps.size()));
			int[] combo = new int[CardBase.columns];
			CardBase.copyCounts(combo, someCombo, true);
			CardBase.applyWeights(combo, CardBase.weights);
			// A row with a positive entry in combo shows that entry times the row's multiplier and
			// is marked revealed; every other row gets a nonWinAmount filler.
			int multiply = payouts[winIx][1];
			for (int colIx = 0; colIx < CardBase.columns; colIx++) {
				if (combo[colIx] > 0) {
					revealed[colIx] = 1;
					winAmounts[colIx] = combo[colIx]*multiply;
				} else {
					revealed[colIx] = 0;
					winAmounts[colIx] = CardBase.nonWinAmount();
				}
			}
		} else {
			// On a loss no row is revealed and every amount is filler.
			for (int colIx = 0; colIx < CardBase.columns; colIx++) {
				revealed[colIx] = 0;
				winAmounts[colIx] = CardBase.nonWinAmount();
			}
		}
        
		//our icons for dice
        for (int colIx = 0; colIx < CardBase.columns; colIx++) {
        	// Winning rows redraw until the first die is higher than the second, and other rows
        	// until the second is higher. Ties are always redrawn, so die order alone tells the
        	// two apart. Example: indexes (3,1) mark a win, and (1,3) a loss.
        	if (revealed[colIx] == 1) {
        		do {
        		 diceIconId[colIx][0] = UserDataStore.random.nextInt(6);
        		 diceIconId[colIx][1] = UserDataStore.random.nextInt(6);
        		} while (diceIconId[colIx][1] >= diceIconId[colIx][0]);
        	} else {
        		do {
        		 diceIconId[colIx][0] = UserDataStore.random.nextInt(6);
        		 diceIconId[colIx][1] = UserDataStore.random.nextInt(6);
        		} while (diceIconId[colIx][0] >= diceIconId[colIx][1]);
        	}
        }
		//create our card
		CardBase.layout = new CardLayout();
		
		// Sizes and coordinates are base pixels multiplied by GameSettings.speed.
		float [] amountSize     = {70 * GameSettings.speed};
		float [] davCodeSize    = {60 * GameSettings.speed};

        float[] dicePicLeft = {123 * GameSettings.speed, 153 * GameSettings.speed, 108 * GameSettings.speed,
                168 * GameSettings.speed,138 * GameSettings.speed};
        float[] dicePicTop = {210 * GameSettings.speed, 290 * GameSettings.speed, 359 * GameSettings.speed,
                427 * GameSettings.speed,506 * GameSettings.speed};
        float[] secondDicePicLeft = {303 * GameSettings.speed,274 * GameSettings.speed,289 * GameSettings.speed,
                304 * GameSettings.speed,273 * GameSettings.speed};
        float[] secondDicePicTop = {213 * GameSettings.speed, 288 * GameSettings.speed, 357 * GameSettings.speed,
                432 * GameSettings.speed, 502 * GameSettings.speed};

        float amountLeft = 393 * GameSettings.speed;

		float[] amountTops = {258 * GameSettings.speed, 329 * GameSettings.speed, 403 * GameSettings.speed,
                476 * GameSettings.speed, 549 * GameSettings.speed};

		// place maps each logical row to a shuffled screen row, so winning rows are not always on
		// top; a row's dice and its amount use the same place index and stay aligned.
		int[] place = CardBase.shuffled(new int[]{0, 1, 2, 3, 4});

		for (int colIx = 0; colIx < CardBase.columns; colIx++) {
			// A two-image element holding both dice of the row.
			CardBase.layout.elements.add(new CardElement(
					false,
					2,
					new float[]{dicePicLeft[place[colIx]], secondDicePicLeft[place[colIx]]},
					new float[]{dicePicTop[place[colIx]], secondDicePicTop[place[colIx]]},
					new int[]{diceFaceIds[diceIconId[colIx][0]],diceFaceIds[diceIconId[colIx][1]]},
					new float[]{0, 0},
					new int[]{0, 0}
			));
			// Amount text of the row; the first argument is true only for winning rows, and the
			// text scale comes from amountTableA for that amount.
			CardBase.layout.elements.add(new CardElement(
					(revealed[colIx] == 1),
					1,
					new float[]{amountLeft},
					new float[]{amountTops[place[colIx]]},
					new String[]{String.format(FormatStrings.amountFormat, winAmounts[colIx])},
					amountSize,
					new float[]{(float) CardBase.scaleForAmount(CardBase.amountTableA, winAmounts[colIx])},
					new int[]{Color.BLACK}
			));
		}

		// Card code: a random number from 100000 to 999999, a dash, then randomValue in
		// suffixFormat. For free play this is the running weight, not a draw.
		CardBase.layout.elements.add(new CardElement(
				false,
				1,
				new float[]{515 * GameSettings.speed},
				new float[]{563 * GameSettings.speed},
				new String[]{UserDataStore.random.nextInt(900000) + 100000 + "-" +
						String.format(FormatStrings.suffixFormat, randomValue)},
				davCodeSize,
				new float[]{0.9f},
				new int[]{Color.BLACK}));
		
		
	    // The layout carries the outcome as well, so callers can read the result from it.
	    CardBase.layout.setWon(foundWin);
	    CardBase.layout.setWinAmount(CardBase.winAmount);
	    
	    return CardBase.layout;

	}

}
