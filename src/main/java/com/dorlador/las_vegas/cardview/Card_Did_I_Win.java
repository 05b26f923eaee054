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

public class Card_Did_I_Win extends CardBase {
	/**
	 * Each row is {count, multiplier, weight}; count times multiplier is the prize, and weight is
	 * the share of the 0–99999 draw. Weights total 33834, so draws from 33834 upward lose.
	 */
	public static final int[][] payoutsDefault = {
		new int[] {2,100,5000},
		new int[] {1,200,4000},
		new int[] {3,100,3000},
		new int[] {1,300,4000},
		new int[] {4,100,3000},
		new int[] {2,200,2000},
		new int[] {1,400,2000},
		new int[] {7,100,2000},
		new int[] {1,700,1500},
		new int[] {10,100,1500},
		new int[] {2,500,1500},
		new int[] {1,1000,2000},
		new int[] {10,200,500},
		new int[] {2,1000,500},
		new int[] {1,2000,500},
		new int[] {10,400,200},
		new int[] {4,1000,200},
		new int[] {1,4000,100},
		new int[] {7,1000,100},
		new int[] {1,7000,100},
		new int[] {10,1000,30},
		new int[] {2,5000,20},
		new int[] {1,10000,50},
		new int[] {10,4000,5},
		new int[] {4,10000,10},
		new int[] {1,40000,10},
		new int[] {10,10000,3},
		new int[] {2,50000,3},
		new int[] {1,100000,2},
		new int[] {1,3000000,1}
		};
	
	/**
	 * Weights total exactly 100000, so every draw from this table wins.
	 */
	public static final int[][] payoutsMid = {
		new int[] {10,100,5000},
		new int[] {2,500,5000},
		new int[] {1,1000,10000},
		new int[] {10,200,4470},
		new int[] {2,1000,10000},
		new int[] {1,2000,10000},
		new int[] {10,400,5000},
		new int[] {4,1000,10000},
		new int[] {1,4000,10000},
		new int[] {7,1000,10000},
		new int[] {1,7000,15000},
		new int[] {10,1000,1000},
		new int[] {2,5000,2000},
		new int[] {1,10000,2000},
		new int[] {10,4000,50},
		new int[] {4,10000,100},
		new int[] {1,40000,150},
		new int[] {10,10000,50},
		new int[] {2,50000,50},
		new int[] {1,100000,100},
		new int[] {1,3000000,30}
	};
	
	/**
	 * Weights also total exactly 100000, so this table never loses.
	 */
	public static final int[][] payoutsHigh = {
		new int[] {7,1000,10000},
		new int[] {1,7000,20200},
		new int[] {10,1000,10000},
		new int[] {2,5000,10000},
		new int[] {1,10000,10000},
		new int[] {10,4000,10000},
		new int[] {4,10000,10000},
		new int[] {1,40000,10000},
		new int[] {10,10000,1000},
		new int[] {2,50000,4000},
		new int[] {1,100000,4000},        
		new int[] {1,3000000,800},
	};

	/**
	 * Passed to pickMultipliers as the per-cell factors it may use when splitting a prize.
	 */
	public static final int[] multipliers = {1,2,3,4,5,7,10,15,20,25,30,40,50,70,100};
	
	/**
	 * symbolIx values 0–5 index this array; a symbolIx of -1 means the cell shows a count number
	 * instead of an icon.
	 */
	private static final int[] symbolIconIds = {
		R.drawable.symbol_did_yes,      // 0
		R.drawable.symbol_did_2x,       // 1
		R.drawable.symbol_did_all,      // 2
		R.drawable.symbol_did_sorry,    // 3
		R.drawable.symbol_did_close,    // 4
		R.drawable.symbol_did_almost    // 5
	};
	
	
	@Override
	public CardLayout createLayout(Context ctx, int payFactor, int payTableId) {
		// The second argument is handed on as createCard's buyChance.
		return createCard(ctx, payFactor, payTableId);
	}

	@Override
	public int getScratchSize() {
		return 40 ;
	}

	@Override
	public int getPrice() {
		return 200; 
	}

	@Override
	public int getPrize() {
		return CardBase.winAmount;
	}

	@Override
	public float getRowCount() {
		return 2;
	}

	@Override
	public float getColumnCount() {
		return 1.15f;
	}

	@Override
	public int getPrizeTable() {
		return 700;
	}
	@Override
	public int getCoverRes() {
		return R.drawable.card_did_i_win_final;
	}

	@Override
	public int getMaskRes() {
		return R.drawable.card_did_i_win_ori;
	}
	
	///////////////////////////////////////////////////////////////////////////////////
	//////////////////////////// GENERAL CREATOR FOR CARD /////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////
	
	
	/**
	 * Create a "did I win" card layout <br>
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
		
		// With one column, the per-cell arrays below are sized columns*10, which is ten cells.
		CardBase.columns = 1;
		CardBase.prizeValues = new int[] {100,200,300,400,500,700,1000,2000,4000,7000,10000,40000,100000,3000000,3000000};
		CardBase.prizeCount = CardBase.prizeValues.length;

        // cnt holds the number shown in a cell whose symbolIx is -1.
        int[] cnt = new int[CardBase.columns*10];
        int[] symbolIx = new int[CardBase.columns*10];
		int[] winAmounts = new int[CardBase.columns*10];
		boolean foundWin = false;
		int randomValue = 0;
		int winIx = 0;
		
		// 7775-7777 are free games with a fixed prize
		boolean forcefreeplay = false;
		// Only 7775–7777 take the fixed-prize path; all other ids draw at random.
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
			 // The draw repeats by mode. For 7770, buyChance 1 repeats until a win, 2 until a
			 // loss, and 3 repeats losses while ct < 3, so there are at most three draws. 7773
			 // repeats until the prize is at least 10000, and 7774 until it is at least 100000.
			 do {
				 ct ++;
				 randomValue = UserDataStore.random.nextInt(100000);
				 CardBase.winAmount = 0;
				 foundWin = false;
				 int cummulativeProbabilityCounter = 0;
				 // The first row whose running weight exceeds the draw wins; winIx stays on that
				 // row.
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
									(!foundWin && (ct<3)  && buyChance == 3)
									)
					 )

					  || (
					                    // don't allow tickets less than threshold
							  			(payTableId == 7773) && (CardBase.winAmount < 10000)
							  		  	||
									  	(
									  	 (payTableId == 7774) && (CardBase.winAmount < 100000)
									    )
						)
					);
        } else {
        	// Free play keeps the default table. The scan takes the first row whose product equals
        	// the target, and randomValue becomes that row's running weight. Example for 7777:
        	// 40000 is first matched by {10,4000}.
        	CardBase.winAmount = 0;
        	randomValue = 0;
        	int targetAmount;
        	switch (payTableId) {
			case 7775:
				targetAmount = 3000000;
				break;
			case 7776:
				targetAmount = 100000;
				break;
			case 7777:
				targetAmount = 40000;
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
		int counts = 0;
		if (foundWin) {
			// For rows with a count of 10 or more, a coin flip chooses the all-win layout.
			if (payouts[winIx][0] >= 10 && UserDataStore.random.nextInt(2) == 0) {
				counts = CardBase.pickMultipliers(
						payouts[winIx][0], //int required,
						payouts[winIx][1], //int multiplier,
		             	winAmounts,
		             	new boolean[10],
						multipliers, //int[] multipliers,
						true //boolean allwin
		             	);
				// In the all-win layout every cell shows a count from 1 to 20, then one random
				// cell gets icon 2 instead. The amounts come from pickMultipliers, and the first
				// counts cells are revealed.
				for (int ix=0; ix<10; ix++) {
					symbolIx[ix] = -1;
					cnt[ix] = UserDataStore.random.nextInt(20) + 1;
				}
				symbolIx[UserDataStore.random.nextInt(10)] = 2;
			} else {
				// Otherwise pickMultipliers fills only the first counts cells as winners.
				counts = CardBase.pickMultipliers(
						payouts[winIx][0], //int required,
						payouts[winIx][1], //int multiplier,
		             	winAmounts,
		             	new boolean[10],
						multipliers, //int[] multipliers,
						false //boolean allwin
		             	);
				for (int ix=0; ix<10; ix++) {
					if (ix < counts) {
						// A winning amount divisible by 200 has a 1-in-5 chance to be shown halved
						// beside icon 1. For example, 400 is shown as 200 next to that icon, and
						// the halved value stays a multiple of 100.
						if (winAmounts[ix] % 200 == 0 && UserDataStore.random.nextInt(5) == 0) {
							winAmounts[ix] /= 2;
							symbolIx[ix] = 1;
						} else {
							symbolIx[ix] = 0;
						}
					} else {
						// Cells past counts get a losing icon 3–5 one time in eight, and otherwise
						// a count number.
						if (UserDataStore.random.nextInt(8) == 0) {
							symbolIx[ix] = 3 + UserDataStore.random.nextInt(3);
						} else {
							symbolIx[ix] = -1;
							cnt[ix] = UserDataStore.random.nextInt(20) + 1;
						}
					}
				}
			}
		} else {
			// On a loss every cell gets a filler amount, and one in four shows a losing icon 3–5.
			for (int ix=0; ix<10; ix++) {
				winAmounts[ix] = CardBase.nonWinAmount();
				if (UserDataStore.random.nextInt(4) == 0) {
					symbolIx[ix] = 3 + UserDataStore.random.nextInt(3);
				} else {
					symbolIx[ix] = -1;
					cnt[ix] = UserDataStore.random.nextInt(20) + 1;
				}
			}
		}
        
		//create our card
		CardBase.layout = new CardLayout();
		
		// Sizes and coordinates are base pixels multiplied by GameSettings.speed.
		float [] amountSize     = {50 * GameSettings.speed}; 
		float [] davCodeSize    = {40 * GameSettings.speed};
		float [] countSize      = {70 * GameSettings.speed};

		// There are ten slots in two rows of five. The left positions repeat for each row, and the
		// top arrays give each row's height for count text, icon and amount.
		float[] columnsleft = {72 * GameSettings.speed, 193 * GameSettings.speed, 315 * GameSettings.speed,
				437 * GameSettings.speed,557 * GameSettings.speed,
				72 * GameSettings.speed, 193 * GameSettings.speed, 315 * GameSettings.speed,
				437 * GameSettings.speed,557 * GameSettings.speed};
		float[] symbol1Top = {430 * GameSettings.speed, 430 * GameSettings.speed, 430 * GameSettings.speed,
				430 * GameSettings.speed,430 * GameSettings.speed,
				535 * GameSettings.speed, 535 * GameSettings.speed, 535 * GameSettings.speed,
				535 * GameSettings.speed,535 * GameSettings.speed};
		float[] symbolTop = {395 * GameSettings.speed, 395 * GameSettings.speed, 395 * GameSettings.speed,
				395 * GameSettings.speed,395 * GameSettings.speed,
				500 * GameSettings.speed, 500 * GameSettings.speed, 500 * GameSettings.speed,
				500 * GameSettings.speed,500 * GameSettings.speed};
		float[] amountTop = {465 * GameSettings.speed, 465 * GameSettings.speed, 465 * GameSettings.speed,
				465 * GameSettings.speed,465 * GameSettings.speed,
				570 * GameSettings.speed, 570 * GameSettings.speed, 570 * GameSettings.speed,
				570 * GameSettings.speed,570 * GameSettings.speed};

		// Shuffling scatters the winning cells, which always sit at the lowest indexes, across the
		// grid; all elements of one cell share the same place index.
		int[] place = CardBase.shuffled(
        		new int[] {0,1,2,3,4,5,6,7,8,9}
        	);

        for (int ix=0; ix<10; ix++) {
			// A cell shows either its count number or its icon; icons are shifted five scaled
			// pixels left of the count position.
			if (symbolIx[ix] == -1) {
				CardBase.layout.elements.add(new CardElement(
						false,
						1,
						new float[]{columnsleft[place[ix]]},
						new float[]{symbol1Top[place[ix]]},
						new String[]{String.format(FormatStrings.countFormat, cnt[ix])},
						countSize,
						new float[]{1.0f},
						new int[]{Color.BLACK}
				));
			} else {
				CardBase.layout.elements.add(new CardElement(
						false,
						1,
						new float[]{columnsleft[place[ix]] - 5 * GameSettings.speed},
						new float[]{symbolTop[place[ix]]},
						new int[]{symbolIconIds[symbolIx[ix]]},
						new float[]{0},
						new int[]{0}
				));
			}
			// Amount text of the cell; the first argument is true only for the first counts cells,
			// and the scale comes from amountTableB.
			CardBase.layout.elements.add(new CardElement(
					(ix < counts),
					1,
					new float[]{columnsleft[place[ix]]},
					new float[]{amountTop[place[ix]]},
					new String[]{String.format(FormatStrings.amountFormat, winAmounts[ix])},
					amountSize,
					new float[]{(float)CardBase.scaleForAmount(CardBase.amountTableB, winAmounts[ix])},
					new int[]{Color.BLACK}
			));
        }

		// Card code: two random digits from 10 to 99, directly followed by randomValue in
		// suffixFormat with no separator.
		CardBase.layout.elements.add(new CardElement(
				false,
				1,
				new float[]{556 * GameSettings.speed},
				new float[]{675 * GameSettings.speed},
				new String[]{String.valueOf(UserDataStore.random.nextInt(90) + 10) + String.format(FormatStrings.suffixFormat, randomValue)},
				davCodeSize,
				new float[]{1.0f},
				new int[]{Color.BLACK}));

		
	    // The outcome is stored on the layout for callers that read it from there.
	    CardBase.layout.setWon(foundWin);
	    CardBase.layout.setWinAmount(CardBase.winAmount);
	    
	    return CardBase.layout;

	}

}
