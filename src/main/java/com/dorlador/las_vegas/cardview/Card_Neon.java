/*
 * Builds the ten-spot layout for this scratch card, based either on a weighted random draw or on a
 * fixed outcome. buildCard picks one of three {count, value, weight} tables by game type. It then
 * draws a number below 100000 and walks the cumulative weights to choose an entry, whose count
 * times value becomes the payout. For a win it asks CardBase helpers for a combination and for the
 * numbers, prizes and header amounts, then places text and symbol elements at shuffled positions.
 * It overwrites static state on CardBase (groupSize, prizeValues, prizeCount, layout) and the
 * static payout that getPrize returns, so getPrize reflects only the most recent build.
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

public class Card_Neon extends CardBase {

	// win table { count, value, weight }, used by default
	public final static int [][] distTableA = new int [][] { 
			                                                 { 2,    100,   5000 }, { 1,    200,   3500 },
			                                                 { 3,    100,   2500 }, { 1,    300,   4000 },
                                                         { 6,    100,   2500 }, { 3,    200,   2000 },
                                                         { 1,    600,   2000 }, { 9,    100,   1000 },
                                                         { 3,    300,   1000 }, { 1,    900,   1000 },
                                                         { 10,   100,   1500 }, { 2,    500,   1500 },
                                                         { 1,   1000,   2000 }, { 15,   100,    500 },
                                                         { 3,    500,    500 }, { 1,   1500,    500 },
                                                         { 6,    500,    200 }, { 3,   1000,    200 },
                                                         { 1,   3000,    100 }, { 6,   1000,    100 },
                                                         { 3,   2000,    100 }, { 1,   6000,    100 },
                                                         { 10,  1000,     30 }, { 2,   5000,     20 },
                                                         { 1,  10000,     50 }, { 6,   5000,     10 },
                                                         { 3,  10000,     10 }, { 1,  30000,     10 },
                                                         { 15, 10000,      1 }, { 3,  50000,      2 },
                                                         { 1, 150000,      2 }, { 1, 3000000,     1 } 
                                                       };

	// win table { count, value, weight } for game types 7771 and 7773
	public final static int [][] distTableB = new int [][] { 
	                                                         { 15,   100,  10000 }, { 3,    500,  10000 },
	                                                         { 1,   1500,  13445 }, { 6,    500,  10000 },
	                                                         { 3,   1000,  10000 }, { 1,   3000,  10000 },
	                                                         { 6,   1000,  10000 }, { 3,   2000,  10000 },
	                                                         { 1,   6000,  10000 }, { 10,  1000,   1000 },
	                                                         { 2,   5000,   2000 }, { 1,  10000,   3000 },
	                                                         { 6,   5000,    100 }, { 3,  10000,    100 },
	                                                         { 1,  30000,    100 }, { 15, 10000,     23 },
	                                                         { 3,  50000,    100 }, { 1, 150000,    100 },
	                                                         { 1, 3000000,    32 }									
	                                                       };

	// win table { count, value, weight } for game types 7772 and 7774
	public final static int [][] distTableC = new int [][] { 
	                                                         { 6,   1000, 11000 }, { 3,   2000,  10000 },
	                                                         { 1,   6000, 10000 }, { 10,  1000,  10000 },
	                                                         { 2,   5000, 10000 }, { 1,  10000,  10000 },
	                                                         { 6,   5000, 10000 }, { 3,  10000,  10000 },
	                                                         { 1,  30000, 10000 }, { 15, 10000,   2500 },
	                                                         { 3,  50000,  2500 }, { 1, 150000,   3200 },
	                                                         { 1, 3000000,  800 }
                                                         }; 

	/**
	 * Drawable shown in place of the amount when a card's prize has been divided by the caption
	 * loop.
	 */
	private static int symbolResId = R.drawable.symbol_neon_9;										   

	@Override
	public CardLayout createLayout(Context ctx, int bet, int gametype) { 
		return buildCard(ctx, bet, gametype);
	}
	
  @Override
  public int getScratchSize()  { return 40;  }
  @Override
  public int getPrice()  { return 200; }
  /**
   * Returns the static payout written by the last buildCard call, so it is only meaningful after
   * createLayout has run.
   */
  @Override
  public int getPrize()    { return payout; }

  @Override
  public float getRowCount() { return 2.00f;  }
  @Override
  public float getColumnCount()  { return 1.28f; }
  @Override
  public int   getPrizeTable()  { return 750; }
  @Override
  public int   getCoverRes() { return R.drawable.card_neon_final; }
  @Override
  public int   getMaskRes() { return R.drawable.card_neon_ori; }

  public static CardLayout buildCard(Context ctx, final int bet, final int gametype) {
		
		// select table according to game type
		int [][] distTable = distTableA;
  	// Types 7775 to 7777, and any unlisted type, keep distTableA.
  	switch (gametype) {
  		case 7772:
  	  case 7774: distTable = distTableC; break;
  	  case 7771:
  	  case 7773: distTable = distTableB; break;
  	  case 7770: 
  	  default      : break;
  	}
  	
  	// nempties becomes CardBase.groupSize, the group size passed to the combination helpers;
  	// ncards matches the ten coordinates and shuffle indices below.
  	int nempties = 1;
  	int ncards   = 10; 
  	int nprizes  = 0; 

  	CardBase.groupSize = nempties;
		// Shared static table replaced on every build, with prizeCount kept equal to its length.
		CardBase.prizeValues = new int [] { 100,  200,  300,  500,   600,   900,  1000,  1500,   3000,   6000,  10000,  30000,  150000,  3000000,  3000000 };
    CardBase.prizeCount = CardBase.prizeValues.length;
    
    // The two header amounts; they are printed at the top of the card after resolvePrize has
    // received this array.
    int [] amounts = new int [] { 0, 0 };
    int [] numbers = new int [ncards];
	  int [] prizes = new int [ncards];
  	int [] captions = new int [ncards];
  	int    [] divider = new int [] { 3 };

  	// nres ends as the index of the chosen table entry, and woh holds the drawn number that is
  	// printed on the card.
  	int nres = 0;
  	int woh = 0;
  	boolean win = false;

  	// game types 7775 - 7777 use a fixed payout instead of a random draw
  	boolean forceLose = false;
		switch (gametype) {
  		case 7775: forceLose = true; break;
	  	case 7776: forceLose = true; break;
	  	case 7777: forceLose = true; break;
		}

		int cycleCount = 0;
		// The random path redraws until the game type's condition is met; the forced path below
		// looks up a fixed payout instead.
		if (!forceLose) {
	  	do {
	  		woh = UserDataStore.random.nextInt(100000);
	  		payout = 0;
	  		nres=0;
	  		win=false;
  			// p is the running sum of weights, and the first entry whose band contains woh is
  			// chosen. For example, woh = 6000 in table A skips index 0 (p = 5000) and stops at
  			// index 1 (p = 8500), giving payout 1 × 200 = 200. If no band matches, nres ends at
  			// the table length and win stays false.
  			for (int p=0; nres<distTable.length; nres++) {
  				p += distTable[nres][2];
  				if (woh < p) {
  					payout = distTable[nres][0]*distTable[nres][1];
  					win = true;
  					break;
  				} 
  			}
  			// Counts draws so that bet 3 on type 7770 stops retrying after three attempts.
  			cycleCount++;
  		} while ( 
  				// game 7770: bet 1 forces a win, bet 2 forces a loss, bet 3 retries a loss up to three draws
	  		((gametype == 7770) && ( (bet==1 && !win) || (bet==2 && win) || (!win && cycleCount < 3 && bet == 3) ) ) 
  			// games 7773 and 7774 require a minimum payout
  			|| ((gametype == 7773) && (payout < 10000)) 
  			|| ((gametype == 7774) && (payout < 150000))
  				);
		} else {
  		payout = 0; 
  		// The forced types all use distTableA, where each of these values appears as a count ×
  		// value product.
  		int forcedPayout = 0;
  		switch (gametype) {
	  		case 7775:	forcedPayout = 3000000; break; 
	  		case 7776:	forcedPayout = 150000; break; 
	  		case 7777:	forcedPayout = 30000; break; 
  		}
  		
  		woh = 0;
  		// Stops at the first entry whose product equals the forced payout, with woh accumulating
  		// weights up to and including it. For example, 7777 stops at {6,5000} (index 25) with woh
  		// = 31910, 7776 at {15,10000} with 31931, and 7775 at the last entry with 31936.
  		for (nres=0; nres<distTable.length; nres++) {
  			woh += distTable[nres][2];
  			payout = distTable[nres][0]*distTable[nres][1];
  			if (forcedPayout == payout) {
  				break;
  			} 
  		}
  		// no table entry with the forced payout
  		if (nres >= distTable.length) {
  			// Clears the printed number when no entry carries the forced payout.
  			woh = 0;
  		}
  		win = true;
		}
		
		// Find possible hit combination for given outcome
  	if (win) {
  		ArrayList<int[]> values = new ArrayList<int[]>();
			// Repeats the collection until at least one combination exists for the entry's count,
			// using a group size of 1.
			do {
  			int emptiesCount = distTable[nres][0];
  			int emptyCombis = CardBase.combinations(emptiesCount, CardBase.groupSize);
  			CardBase.collect(emptiesCount, emptyCombis, values, CardBase.pool); 
			} while (values.size() == 0);
  		// Picks one collected combination at random, then fills and shuffles it into emptyCombi,
  		// whose first element seeds resolvePrize.
  		int [] res = values.get(UserDataStore.random.nextInt(values.size()));
  		int [] emptyCombi = new int [CardBase.groupSize]; 
  		CardBase.fill(emptyCombi, res, true);
  		CardBase.shuffle(emptyCombi, CardBase.order);
  		// Get prize value matching outcome
			nprizes = CardBase.resolvePrize(emptyCombi[0], distTable[nres][1], 
					new int [] {1, 2, 3, 4, 5, 6, 7, 8, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30 }, amounts, numbers, prizes, CardBase.pool);
		} else {
			// losing layout, no prize is highlighted
			CardBase.resolvePrize(0, 0, 
					new int [] {1, 2, 3, 4, 5, 6, 7, 8, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30 }, amounts, numbers, prizes, CardBase.pool);
			// A loss highlights nothing, even though resolvePrize still fills the numbers and
			// prizes shown on the card.
			nprizes = 0;
		}
  	
		for (int i=0; i<ncards; i++) {
			if (i < nprizes) {
	    	// divider has a single entry, so div is always 0 and the only divisor is 3.
	    	int div = UserDataStore.random.nextInt(divider.length);   	
	    	// A prize divisible by 300 is shown divided by 3 on a coin flip, with the symbol
	    	// replacing the amount. For example, 900 becomes 300 with caption 0, while 1000 is
	    	// never divided because 1000 % 300 = 100.
	    	if ( (prizes[i]%(divider[div]*100) == 0) && UserDataStore.random.nextBoolean() ) {
	    		// show the divided amount together with the symbol
	    		prizes[i] = prizes[i] / divider[div];
	    		captions[i] = div;
	    	} else {
	    		captions[i] = -1;
	    	}
    	} else captions[i] = -1;
	  }
		
		CardBase.layout = new CardLayout();
  	
  	float[] s1font = new float[] { 70*GameSettings.speed};
  	float[] symfont = new float[] { 50*GameSettings.speed};
  	float[] s2font = new float[] { 40*GameSettings.speed};

  	// Shuffled positions mean that card i is drawn at spot order[i]. The coordinate arrays give
  	// five columns over two rows, all scaled by GameSettings.speed.
  	int [] order = CardBase.shuffleIndices(new int [] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 });
	  float [] cx = new float [] { 150*GameSettings.speed, 235*GameSettings.speed,  329*GameSettings.speed, 423*GameSettings.speed,  511*GameSettings.speed, 150*GameSettings.speed, 235*GameSettings.speed, 329*GameSettings.speed, 423*GameSettings.speed, 511*GameSettings.speed };

  	float [] c1y = new float [] { 335*GameSettings.speed, 335*GameSettings.speed, 335*GameSettings.speed, 335*GameSettings.speed,  335*GameSettings.speed, 439*GameSettings.speed, 439*GameSettings.speed, 439*GameSettings.speed, 439*GameSettings.speed, 439*GameSettings.speed };
  	// The symbol row sits 45 units above the amount row (c1y), and the prize row (c3y) sits 35
  	// units below it.
  	float [] c2y = new float [] { 290*GameSettings.speed, 290*GameSettings.speed, 290*GameSettings.speed, 290*GameSettings.speed,  290*GameSettings.speed, 394*GameSettings.speed, 394*GameSettings.speed, 394*GameSettings.speed, 394*GameSettings.speed, 394*GameSettings.speed };
  	float [] c3y = new float [] { 370*GameSettings.speed, 370*GameSettings.speed, 370*GameSettings.speed, 370*GameSettings.speed,  370*GameSettings.speed, 474*GameSettings.speed, 474*GameSettings.speed, 474*GameSettings.speed, 474*GameSettings.speed, 474*GameSettings.speed };
	  float [] tx  = new float [] { 260*GameSettings.speed };
	  float [] ty  = new float [] { 265*GameSettings.speed };
	  float [] uxw = new float [] { 390*GameSettings.speed };
	  float [] uy  = new float [] { 265*GameSettings.speed };
	  float [] ly  = new float [] { 725*GameSettings.speed };
	  float [] lx  = new float [] { 568*GameSettings.speed };

  	for (int i=0; i<ncards; i++) {
  		if (captions[i] == -1)  { // full value visible 
  			// Each card adds two elements: this amount text or the symbol, then the prize text.
  			CardBase.layout.elements.add(new CardElement(false, 1, new float [] { cx[order[i]] }, 
   																						 						   new float [] { c1y[order[i]] },
   			                                                   			       new String [] { String.format(FormatStrings.AMOUNT_FORMAT, numbers[i]) } ,
   			                                                   			       s1font, 
   			                                                   			       new float[] { 1 },
   			                                                   			       new int[] {Color.BLACK}));
  		} else {
  			// The symbol is shifted 15 scaled units right of the column centre.
  			CardBase.layout.elements.add(new CardElement(false, 1, new float [] { cx[order[i]]+15*GameSettings.speed}, 
	                                                   			  						   new float [] { c2y[order[i]] },
		      	                                               			       new int [] { symbolResId },
		      	                                               			       new float[] { 0},
		      	                                               			       new int[] { 0 }));
  		}
  		// Only the first nprizes cards get a true highlight flag; the text size ratio comes from
  		// CardBase.ratioFor for the prize.
  		CardBase.layout.elements.add(new CardElement(i < nprizes, 1, new float [] { cx[order[i]] }, 
                                   					  						    new float [] { c3y[order[i]] },
				                                                   			new String [] { String.format(FormatStrings.PRIZE_FORMAT, prizes[i]) } ,
				                                                   			symfont, 
				                                                   			new float[] { CardBase.ratioFor(CardBase.ratioTable, prizes[i]) },
				                                                   			new int[] {Color.BLACK}));
  		}
  	CardBase.layout.elements.add(new CardElement(false, 1, tx, ty,
   			                                                   			new String [] { String.format(FormatStrings.AMOUNT_FORMAT, amounts[0]) } ,
   			                                                   			s1font, 
   			                                                   			new float[] { 1 },
   			                                                   			new int[] {Color.BLACK}));
  	CardBase.layout.elements.add(new CardElement(false, 1, uxw, uy,
                                                   			new String [] { String.format(FormatStrings.AMOUNT_FORMAT, amounts[1]) } ,
                                                   			s1font, 
                                                   			new float[] { 1 },
                                                   			new int[] {Color.BLACK}));
  	// Bottom text is a random four-digit number from 1000 to 9999 followed by woh formatted with
  	// COUNT_FORMAT.
  	CardBase.layout.elements.add(new CardElement(false, 1, lx, ly,
   			                                                   			new String [] { String.valueOf(1000 + UserDataStore.random.nextInt(9000)) + String.format(FormatStrings.COUNT_FORMAT, woh) } ,
   			                                                   			s2font, 
   			                                                   			new float[] { 1 },
   			                                                   			new int[] {Color.BLACK}));	  

  	// The result and payout are stored on the shared layout, which is also the returned object.
  	CardBase.layout.setWon(win);
  	CardBase.layout.setPayout(payout);

  	return CardBase.layout;
	}

}
