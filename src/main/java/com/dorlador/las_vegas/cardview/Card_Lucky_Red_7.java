/*
 * Builds one random scratch card per call. generateCard picks a weighted paytable by variant and
 * either draws or fixes the win amount. It then splits that amount into a five-prize row and
 * twenty gem cells, and places text and icon elements into a CardLayout. Results pass through
 * static fields shared with CardBase (symbolCount, prizeValues, prizeCount, winAmount, layout), so
 * each call overwrites the previous card, and getPrize reports whatever the latest call drew.
 * createLayout is the instance entry point and only delegates; the other overrides return fixed
 * values.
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

public class Card_Lucky_Red_7 extends CardBase {

 /**
  * Each row is {multiplier, prize, weight}, and a win pays multiplier times prize. Weights are
  * added up against a draw in [0, 100000). Here they sum to 32226, so any draw from 32226 upward
  * matches no row and the card loses, a win rate of about 32%. Rows that share a product, such as
  * 10 x 10000 and 1 x 100000, are still separate outcomes.
  */
 public final static int[][] paytableStandard = new int[][] { { /*multiplier*/ 10, /*prize*/100, /*weight*/ 2500},
				{  1, 1000, 5000},
				{  3, 500, 3000},
				{  1, 1500, 3500},
				{  20, 100, 2000},
				{  2, 1000, 2000},
				{  1, 2000, 1100},
				{  25, 100, 2000},
				{  5, 500, 1000},
				{  1, 2500, 1000},
				{  30, 100, 1000},
				{  3, 1000, 1000},
				{  1, 3000, 1000},
				{  40, 100, 500},
				{  4, 1000, 500},
				{  1, 4000, 1000},
				{  70, 100, 500},
				{  7, 1000, 500},
				{  1, 7000, 500},
				{  10, 1000, 400},
				{  2, 5000, 400},
				{  1, 10000, 400},
				{  15,1000, 300},
				{  3, 5000, 400},
				{  1, 15000, 300},
				{  25,1000, 100},
				{  5, 5000, 100},
				{  1,25000, 100},
				{  70, 1000, 25},
				{  7, 10000, 25},
				{  1,70000, 50},
				{  10, 10000, 5},
				{  2, 50000, 5},
				{  1,100000, 10},
				{  70, 10000, 1},
				{  7, 100000, 1},
				{  1,700000, 3},
				{  1,20000000, 1}};

/**
 * Same row layout, but these weights sum to exactly 100000, so every draw lands on a row and every
 * card from this table wins.
 */
public    final static int[][] paytableMid = new int[][] {{  10, 100, 1578},
				{  1, 1000, 2000},
				{  3, 500, 5000},
				{  1, 1500, 5000},
				{  20, 100, 3000},
				{  2, 1000, 3000},
				{  1, 2000, 4000},
				{  25, 100, 3000},
				{  5, 500, 3000},
				{  1, 2500, 4000},
				{  30, 100, 3000},
				{  3, 1000, 3000},
				{  1, 3000, 4000},
				{  40, 100, 6000},
				{  4, 1000, 6000},
				{  1, 4000, 8000},
				{  70, 100, 5000},
				{  7, 1000, 5000},
				{  1, 7000, 10000},
				{  10, 1000, 3000},
				{  2, 5000, 3000},
				{  1, 10000, 4000},
				{  15,1000, 1000},
				{  3, 5000, 2000},
				{  1, 15000, 2000},
				{  25,1000, 300},
				{  5, 5000, 300},
				{  1,25000, 400},
				{  70, 1000, 100},
				{  7, 10000, 100},
				{  1,70000, 100},
				{  10, 10000, 30},
				{  2, 50000, 30},
				{  1,100000, 40},
				{  70, 10000, 3},
				{  7, 100000, 7},
				{  1,700000, 10},
				{  1,20000000, 2}};

/**
 * The first row is 70 x 100 = 7000, and the weights again total 100000, so every draw wins at
 * least 7000.
 */
public    final static int[][] paytableHigh = new int[][] {{  70, 100, 6400},
				{  7, 1000, 10000},
				{  1, 7000, 10000},
				{  10, 1000, 10000},
				{  2, 5000, 10000},
				{  1, 10000, 10000},
				{  15, 1000, 4000},
				{  3, 5000, 8000},
				{  1, 15000, 8000},
				{  25, 1000, 3000},
				{  5, 5000, 3000},
				{  1, 25000, 4000},
				{  70, 1000, 2000},
				{  7, 10000, 3000},
				{  1, 70000, 3000},
				{  10, 10000, 1000},
				{  2, 50000, 1500},
				{  1, 100000, 1500},
				{  70, 10000, 500},
				{  7, 100000, 500},
				{  1, 700000, 500},
				{  1, 20000000, 100}};


	/**
	 * Allowed multiplier values passed to CardBase.collectCombos and CardBase.layoutPrizes; they
	 * include 70, the largest multiplier in the paytables.
	 */
	public   final static int[] multipliers = new int[] { 1, 2, 3, 4, 5, 7, 10, 15, 20, 25, 30, 40, 50, 70, 100};		


	/**
	 * Icon drawables indexed by gemSymbols; index 0 is the only entry, used for the single icon
	 * cell in the even-split case.
	 */
	private   static int[] symbolIcons = new int[] {R.drawable.symbol_lucky_red7};

	
	/**
	 * Returns the shared CardBase.layout after filling it; gameMode affects only variant 7770.
	 */
	public static CardLayout generateCard(Context context, int gameMode, int variantId) {

		// Variants 7771 and 7773 use the mid table, 7772 and 7774 the high table, and every other
		// id, including the fixed-win variants, the standard table.
		int[][] paytable = paytableStandard;
		switch (variantId) {
			case 7771: case 7773:
				paytable = paytableMid;
				break;
			case 7772: case 7774:
				paytable = paytableHigh;
				break;
		}

		//this game has only one numeric symbol;
		CardBase.symbolCount = 1;

		// Fifteen display prize values; prizeCount is taken from the array length, so the two stay
		// in step.
		CardBase.prizeValues =  new int[] {1000,1500,2000,2500,3000,4000,7000,10000,15000,25000,70000,100000,700000,1000000,20000000}; 
	
		CardBase.prizeCount = CardBase.prizeValues.length;

		// Variants 7775 to 7777 skip the random draw and force a set top prize.
		boolean isBase = false;
		switch (variantId) {
			case 7775: case 7776: case 7777:
					isBase = true;
					break;
		}


		//generate winAmount according to game mode and paytable
		boolean isWin = false;
		int rnd;
		int j;

		// Draws repeat until the variant's condition holds. j ends as the matching row index, or
		// as paytable.length on a loss, and is reused below to read that row's multiplier and
		// prize. Example on the standard table: rnd = 4000 passes accum 2500 and stops at accum
		// 7500 on row 1, so winAmount = 1 x 1000 = 1000.
		if (!isBase) {
			int cnt = 0;
			do {
				cnt++;
				rnd = UserDataStore.random.nextInt(100000);
				// Reset on each attempt so a rejected draw's win does not carry into the next one.
				CardBase.winAmount = 0; int accum=0; isWin = false;
				for (j=0; j< paytable.length; j++) {
					accum += paytable[j][2];
					if (rnd < accum) {
						isWin = true;
						CardBase.winAmount = paytable[j][0]* paytable[j][1];
						break;
					}
				}
				// For variant 7770, gameMode 1 rejects losing draws and gameMode 2 rejects winning
				// draws, which forces a win or a loss.
				if (variantId == 7770) {
					if ( (gameMode == 1 && !isWin) || (gameMode == 2 && isWin) || (!isWin && (cnt < 1 && gameMode == 3)))  
						continue;
				} else {
					// Variant 7773 redraws until the win is at least 10000, and 7774 until it is
					// at least 100000. Both use tables whose weights always produce a win, so the
					// loop only has to reach a large enough row.
					switch (variantId) {
						case 7773:
							if ( CardBase.winAmount < 10000) continue; 
							break;
						case 7774:
							if ( CardBase.winAmount < 100000) continue; 
					}
				}
				break;
			} while (true);

		} else {

				winAmount=0;
				int baseWin = 0;
				switch (variantId) {
					case 7775:
						baseWin=20000000;
						break;
					case 7776:
						baseWin= 700000;
						break;
					case 7777:
						baseWin= 100000;
						break;
				}
			
				// the running weight total up to the matching entry is shown as the serial number
				rnd = 0;
				// winAmount is overwritten on every row, so the loop stops on the first row whose
				// product equals baseWin. rnd is then the weight total up to and including that
				// row. For 7775 on the standard table this is the last row, so rnd equals the full
				// sum, 32226.
				for (j=0; j< paytable.length; j++) {
					rnd += paytable[j][2];
					CardBase.winAmount = paytable[j][0]* paytable[j][1];
					if (baseWin == CardBase.winAmount) {
							break;
					}
				}
				// With no matching row the serial falls back to 0; the card is still marked as a
				// win.
				if (j == paytable.length) rnd = 0;
				isWin = true;
		}


		//generate prize set
		int[] prizes = new int[5];


		int gemCnt = 20;

		int[] gemAmount = new int[20];
		int[] gemColor = new int[20];
		int[] gemSymbols = new int[20];
		int[] gemValues = new int[20];


		if (isWin) {
				
				// For wins divisible by 2000, one time in three the amount is split evenly over
				// all twenty gems. The five prizes are then the first five of a shuffled
				// CardBase.sequence. For example, 4000 gives twenty gems worth 200 each. gemCnt
				// stays 20, which marks this case further down.
				if ((CardBase.winAmount % 2000 == 0) && UserDataStore.random.nextInt(3) == 0) {
					int[] rndSequence = CardBase.shuffle(CardBase.sequence);
				
					for (int i=0; i<5; i++) {
						prizes[i] = rndSequence[i];
					}
					for (int i=0; i<gemCnt; i++) {
								gemAmount[i] = UserDataStore.random.nextInt(50)+1;
								gemValues[i] =  CardBase.winAmount / gemCnt; 
					}
				} else {
				
					// Otherwise, combinations for the drawn row's multiplier are collected, and
					// one of them is picked at random.
					ArrayList<int[]> combos = new ArrayList<>();
					do {
						int multi =  paytable[j][0]; 
						int comboCode =  CardBase.countFor(paytable[j][0], CardBase.symbolCount);

						CardBase.collectCombos(multi, comboCode, combos, multipliers);
						if (combos.size() == 0) continue; //retry until a combination is found
						break;
					} while (true);


					int[] picks = combos.get(UserDataStore.random.nextInt(combos.size()));
				
					// One slot per symbol, since symbolCount was set to 1 above. It is filled from
					// the chosen combination and passed through CardBase.distribute. Its first
					// entry goes to layoutPrizes together with the row's prize.
					int[] weights = new int[CardBase.symbolCount];
					
					CardBase.fillSplit(weights, picks, true);
					
					CardBase.distribute(weights, CardBase.splitWeights);
					int mainSymbolPrize = weights[0];

					// layoutPrizes fills prizes, gemAmount and gemValues, and its return value
					// becomes gemCnt, the number of leading gems treated as winning.
					gemCnt =  CardBase.layoutPrizes(mainSymbolPrize, paytable[j][1], CardBase.sequence, prizes, gemAmount, gemValues, multipliers);
	
				
				}		
		} else {

			// A losing card still gets prize and gem values filled in; gemCnt 0 means no gem gets
			// the winning flag.
			CardBase.layoutPrizes(0, 0, CardBase.sequence, prizes, gemAmount, gemValues, multipliers);
			gemCnt = 0;
		}

		//prepare gems
		for (int i=0; i<20; i++) {

      gemColor[i] = Color.BLACK;
			// In the even-split case gem 0 becomes the icon cell (symbol 0) and all the other gems
			// show an amount.
			if (gemCnt == 20) { 
					
					if (i == 0) {		
  	 		 			gemSymbols[i] = 0;
					} else {
  		   			gemSymbols[i] = -1;
					}
			} else {
					if (i < gemCnt) {
							// Winning gems whose value is a multiple of 200 and at least 200 have
							// a one-in-five chance of having that value halved and their amount
							// shown in red; for example, 400 becomes 200.
							if (gemValues[i] >= 200 && gemValues[i] % 200 == 0 && UserDataStore.random.nextInt(5) == 0) {
									gemValues[i] = gemValues[i] / 2;
									gemColor[i] = Color.RED;
							}
 			 			gemSymbols[i] = -1;
					} else {
  		   		gemSymbols[i] = -1;
					}
			}
		}

		CardBase.layout = new CardLayout();
		
		//prepare gem elements
	
		float[] normalTextSize = new float[] {35f * GameSettings.speed};
		float[] wonTextSize = new float[] {40f * GameSettings.speed};
		float[] prizeTextSize = new float[] {50f * GameSettings.speed};

		// Random permutation of the twenty grid cells: gem i is drawn at cell gemIndex[i], so the
		// leading winning gems are scattered over the grid.
		int[] gemIndex = CardBase.shuffle(new int[] {0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19}); 

		// Cell coordinates for a grid of five columns and four rows, all scaled by
		// GameSettings.speed; the symbol and text arrays are offsets within the same cells.
		float[] gemX = new float[] { 60*GameSettings.speed, 150*GameSettings.speed,250*GameSettings.speed,350*GameSettings.speed,450*GameSettings.speed,60*GameSettings.speed, 150*GameSettings.speed,250*GameSettings.speed,350*GameSettings.speed,450*GameSettings.speed,60*GameSettings.speed, 150*GameSettings.speed,250*GameSettings.speed,350*GameSettings.speed,450*GameSettings.speed,60*GameSettings.speed, 150*GameSettings.speed,250*GameSettings.speed,350*GameSettings.speed,450*GameSettings.speed };
		float[] symbolX = new float[] { 60*GameSettings.speed, 150*GameSettings.speed,250*GameSettings.speed,350*GameSettings.speed,450*GameSettings.speed,60*GameSettings.speed, 150*GameSettings.speed,250*GameSettings.speed,350*GameSettings.speed,450*GameSettings.speed,60*GameSettings.speed, 150*GameSettings.speed,250*GameSettings.speed,350*GameSettings.speed,450*GameSettings.speed,60*GameSettings.speed, 150*GameSettings.speed,250*GameSettings.speed,350*GameSettings.speed,450*GameSettings.speed};
		float[] symbolTextX = new float[] { 55*GameSettings.speed, 145*GameSettings.speed,245*GameSettings.speed,345*GameSettings.speed,445*GameSettings.speed,55*GameSettings.speed, 145*GameSettings.speed,245*GameSettings.speed,345*GameSettings.speed,445*GameSettings.speed,55*GameSettings.speed, 145*GameSettings.speed,245*GameSettings.speed,345*GameSettings.speed,445*GameSettings.speed,55*GameSettings.speed, 145*GameSettings.speed,245*GameSettings.speed,345*GameSettings.speed,445*GameSettings.speed };

		float[] gemY = new float[] {670*GameSettings.speed,670*GameSettings.speed,670*GameSettings.speed,670*GameSettings.speed,670*GameSettings.speed,763*GameSettings.speed,763*GameSettings.speed,763*GameSettings.speed,763*GameSettings.speed,763*GameSettings.speed,856*GameSettings.speed,856*GameSettings.speed,856*GameSettings.speed,856*GameSettings.speed,856*GameSettings.speed,948*GameSettings.speed,948*GameSettings.speed,948*GameSettings.speed,948*GameSettings.speed,948*GameSettings.speed};
		float[] symbolY = new float[] {632*GameSettings.speed,632*GameSettings.speed,632*GameSettings.speed,632*GameSettings.speed,632*GameSettings.speed,725*GameSettings.speed,725*GameSettings.speed,725*GameSettings.speed,725*GameSettings.speed,725*GameSettings.speed,818*GameSettings.speed,818*GameSettings.speed,818*GameSettings.speed,818*GameSettings.speed,818*GameSettings.speed,910*GameSettings.speed,910*GameSettings.speed,910*GameSettings.speed,910*GameSettings.speed,910*GameSettings.speed};
		float[] symbolTextY = new float[] {700*GameSettings.speed,700*GameSettings.speed,700*GameSettings.speed,700*GameSettings.speed,700*GameSettings.speed,793*GameSettings.speed,793*GameSettings.speed,793*GameSettings.speed,793*GameSettings.speed,793*GameSettings.speed,886*GameSettings.speed,886*GameSettings.speed,886*GameSettings.speed,886*GameSettings.speed,886*GameSettings.speed,978*GameSettings.speed,978*GameSettings.speed,978*GameSettings.speed,978*GameSettings.speed,978*GameSettings.speed};


		for (int i=0; i< 20; i++) {
		
			// Amount cells show gemAmount in the gem's color, while the icon cell shows its
			// symbolIcons drawable instead.
			if (gemSymbols[i] == -1) {
  				CardBase.layout.elements.add(
    				new CardElement(false, 1,  new float[] {gemX[gemIndex[i]]}, new float[] { gemY[gemIndex[i]] }, new String[] {String.format( FormatStrings.prizeFormat, Integer.valueOf(gemAmount[i]))}, prizeTextSize, new float[] {1.15f}, new int[] {gemColor[i]}));
      		} else {
  			 	 	CardBase.layout.elements.add(
    	  			new CardElement(false, 1, new float[] {symbolX[gemIndex[i]]}, new float[] {symbolY[gemIndex[i]]}, new int[] {symbolIcons[gemSymbols[i]]}, new float[] {0}, new int[] {0}));
      		}

			// Every gem also gets a value label. Its first flag is true only for the first gemCnt
			// gems, and scaleFor sizes the label from the value.
			CardBase.layout.elements.add(
    			new CardElement( (i < gemCnt) ? true:false, 1, new float[] {symbolTextX[gemIndex[i]]}, new float[] { symbolTextY[gemIndex[i]] }, new String[] {String.format( FormatStrings.gemFormat, Integer.valueOf(gemValues[i]))}, wonTextSize, new float[] {CardBase.scaleFor(CardBase.scaleTable,gemValues[i])},new int[] {Color.BLACK}));

		}

		//prepare prize set elements
	
		CardBase.layout.elements.add(
			new CardElement(false, 1, new float[] {105*GameSettings.speed}, new float[] { 570*GameSettings.speed }, new String[] {String.format( FormatStrings.prizeFormat, Integer.valueOf(prizes[0]))}, prizeTextSize, new float[] {1.15f}, new int[] {Color.BLACK}));

		// The five prize labels sit in one row at y 570, with x stepping by 75 from 105 to 405.
		CardBase.layout.elements.add(
			new CardElement(false, 1, new float[] {180*GameSettings.speed}, new float[] { 570*GameSettings.speed }, new String[] {String.format( FormatStrings.prizeFormat, Integer.valueOf(prizes[1]))}, prizeTextSize, new float[] {1.15f}, new int[] {Color.BLACK}));

		CardBase.layout.elements.add(
			new CardElement(false, 1, new float[] {255*GameSettings.speed}, new float[] { 570*GameSettings.speed }, new String[] {String.format( FormatStrings.prizeFormat, Integer.valueOf(prizes[2]))}, prizeTextSize, new float[] {1.15f}, new int[] {Color.BLACK}));

		CardBase.layout.elements.add(
			new CardElement(false, 1, new float[] {330*GameSettings.speed}, new float[] { 570*GameSettings.speed }, new String[] {String.format( FormatStrings.prizeFormat, Integer.valueOf(prizes[3]))}, prizeTextSize, new float[] {1.15f}, new int[] {Color.BLACK}));

		CardBase.layout.elements.add(
			new CardElement(false, 1, new float[] {405*GameSettings.speed}, new float[] { 570*GameSettings.speed }, new String[] {String.format( FormatStrings.prizeFormat, Integer.valueOf(prizes[4]))}, prizeTextSize, new float[] {1.15f}, new int[] {Color.BLACK}));


  	// The serial text is a random prefix from 100 to 999, a dash, then rnd. rnd is the last random
  	// draw, or the cumulative weight for the fixed-win variants.
  	CardBase.layout.elements.add(
    	new CardElement(false, 1, new float[] {410*GameSettings.speed}, new float[] { 1083*GameSettings.speed }, new String[] {UserDataStore.random.nextInt(900)+100 + "-"+String.format( FormatStrings.serialFormat, Integer.valueOf(rnd) )}, normalTextSize, new float[] {1.0f}, new int[] {Color.BLACK}));

    // set as winner
    CardBase.layout.setWin(isWin); CardBase.layout.setWinAmount(CardBase.winAmount);

    // The returned layout is the shared static one, so the next call replaces it.
    return CardBase.layout;

	}


 	/**
 	 * Delegates to the static generator, so the result and its win amount end up in shared
 	 * CardBase statics.
 	 */
 	@Override
 	public CardLayout createLayout(Context context, int gameMode, int variantId) {
		return generateCard(context, gameMode, variantId);
	}

  @Override
  public int getScratchSize() { return 45; }

	/**
	 * The card's cost; the smallest standard-table win, 1 x 1000, equals it.
	 */
	@Override
	public int getPrice() { return 1000; }

  /**
   * Reports the win of the most recently generated card, not one tied to this instance.
   */
  @Override
  public int getPrize() { return winAmount; }

	@Override
	public float getRowCount() { return 2.0f; } 

	@Override
	public float getColumnCount() { return 2.6f; } 

	@Override
	public int getPrizeTable() { return 550; } 

  @Override
  public int getCoverRes() { return R.drawable.card_lucky_red_7_final; } 

  @Override
  public int getMaskRes() { return R.drawable.card_lucky_red_7_ori; } 

}
