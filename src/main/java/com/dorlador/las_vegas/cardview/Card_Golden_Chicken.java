/*
 * Builds one randomly drawn Golden Chicken scratch card. createCard picks a weighted prize row
 * from one of three tables, turns that row into a winning combination with the inherited helpers,
 * and lays out five prize spots, two totals and a serial number as CardElements. The variant
 * chooses the table and any redraw rule, while variants 7775 to 7777 skip the random draw and look
 * up a fixed amount instead. Results go into static fields inherited from CardBase (columns,
 * prizeValues, prizeCount, winAmount, layout), so getPrize reports the amount from the latest
 * createCard call.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import app.util.FormatStrings;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import static app.tables.GameSettings.speed;
import static app.util.UserDataStore.random;

public class Card_Golden_Chicken extends CardBase {
	
	/**
	 * Each row is {count, value, weight}: a win pays count × value, and weight is the row's share
	 * of the 100000 possible draw codes. Weights here sum to 30330, so codes 30330 to 99999 are
	 * losses and about 30.3% of draws win.
	 */
	public static final int[][] prizeTable = {
		{1, 100, 10000},
		{2, 100, 3750},
		{1, 200, 3000},
		{3, 100, 3000},
		{1, 300, 3000},
		{5, 100, 1500},
		{1, 500, 1000},
		{8, 100, 1000},
		{1, 800, 500},
		{10, 100, 400},
		{2, 500, 400},
		{1, 1000, 400},
		{12, 100, 300},
		{2, 600, 300},
		{1, 1200, 400},
		{15, 100, 200},
		{3, 500, 200},
		{1, 1500, 400},
		{5, 400, 50},
		{2, 1000, 200},
		{1, 2000, 200},
		{10, 500, 20},
		{5, 1000, 20},
		{1, 5000, 40},
		{10, 1000, 10},
		{5, 2000, 10},
		{1, 10000, 20},
		{10, 5000, 3},
		{5, 10000, 3},
		{1, 50000, 3},
		{1, 1000000, 1}
	};
	
	/**
	 * Weights sum to exactly 100000, so every draw from this table wins; variants 7771 and 7773
	 * use it.
	 */
	public static final int[][] bonusPrizeTable = {
		{12, 100, 2900},
		{2, 600, 5000},
		{1, 1200, 5000},
		{15, 100, 10000},
		{3, 500, 20000},
		{1, 1500, 20000},
		{5, 400, 5000},
		{2, 1000, 5000},
		{1, 2000, 10000},
		{10, 500, 3000},
		{5, 1000, 3000},
		{1, 5000, 4000},
		{10, 1000, 1400},
		{5, 2000, 2000},
		{1, 10000, 2000},
		{10, 5000, 500},
		{5, 10000, 500},
		{1, 50000, 500},
		{1, 1000000, 200}
	};
	
	/**
	 * Also sums to 100000 and always wins; variants 7772 and 7774 use it.
	 */
	public static final int[][] jackpotPrizeTable = {
		{10, 500, 12000},
		{5, 1000, 10000},
		{1, 5000, 10000},
		{10, 1000, 15000},
		{5, 2000, 10000},
		{1, 10000, 10000},
		{10, 5000, 10000},
		{5, 10000, 10000},
		{1, 50000, 10000},
		{1, 1000000, 3000}
	};
	
	/**
	 * Passed to both collect and matchPrizes; the Good Chance card passes defaultMultipliers
	 * instead.
	 */
	public static final int[] multipliers = {1, 2, 3, 5, 6, 7, 8, 9, 10, 12, 15, 18, 20};
	
	private static int symbolImage = R.drawable.symbol_golden_chicken;
	
	public static CardLayout createCard(Context context, int bet, int variant) {
		int[][] prizeTable = Card_Golden_Chicken.prizeTable;
		switch (variant) {
		case 7771:
		case 7773:
			prizeTable = bonusPrizeTable;
			break;

		case 7772:
		case 7774:
			prizeTable = jackpotPrizeTable;
			break;
		}
		
		columns = 1;
		// This assigns the inherited field; the local array named prizeCount declared below
		// shadows it from there on, so later prizeCount[index] reads use the local counts.
		prizeValues = new int[] {100, 100, 200, 200, 300, 300, 500, 500, 800, 800, 1000, 1200, 1200, 1500, 1500, 2000, 2000, 5000, 10000, 50000, 1000000, 1000000};
		prizeCount = 22;
		
		int totals[] = new int[2];
		
		// Fixed variants ask for 1000000 (7775), 50000 (7776) or 10000 (7777), always from the
		// base table, since the switch above leaves it unchanged for them.
		boolean isFixedTest = variant==7775 || variant==7776 || variant==7777;
		
		int line = 0;
		int code = 0;
		int winners[] = new int[5];
		int winPrizes[] = new int[5];
		int prizeCount[] = new int[5];
		boolean won = false;

		if (!isFixedTest) {
			int tries = 0;
			do {
				tries++;
				
				int index;
				// Example: code 12000 passes row 0 (offset 10000) and stops at row 1 (offset
				// 13750), so line is 1 and winAmount is 2 × 100 = 200.
				code = random.nextInt(100000);
				line = 0;
				winAmount = 0;
				won = false;
				int offset = 0;
				for (index = 0; index < prizeTable.length; index++) {
					offset += prizeTable[index][2];
					if (code < offset) {
						line = index;
						
						// setup win
						winAmount = prizeTable[index][0] * prizeTable[index][1];
						won = true;
						break;
					}
				}
				
				// Under variant 7770, bet 1 keeps drawing until a win, bet 2 until a loss, bet 3
				// accepts a loss only on the fourth draw, and bet 0 or any other value takes the
				// first draw.
				if (variant==7770) {
					// redraw depending on the bet and the outcome
					if (bet!=0 && ((bet==1 && !won) || (bet==2 && won))) continue;
					
					// give another chance in case player didn't win
					if (!won && tries<4 && bet==3) continue;
				}
				
				// redraw until the win reaches the mode's minimum
				if (variant==7773 && winAmount<10000) continue;
				// Only bonus rows paying 10000 or more satisfy 7773 (7100 of the weight, about 14
				// draws on average); jackpot rows of 50000 or more hold 33000 of the weight, about
				// 3 draws for 7774.
				if (variant==7774 && winAmount<50000) continue;
				
				break;
			} while (true);
		} else {
			int toWin = 0;
			winAmount = 0;
			switch (variant) {
			case 7776:
				toWin = 50000;
				break;
				
			case 7777:
				toWin = 10000;
				break;
				
			case 7775:
				toWin = 1000000;
				break;
			}
			
			boolean isFound = false;
			int offset = 0;
			// find the row paying the requested amount; its cumulative weight becomes the drawing code
			for (int index=0; index<prizeTable.length; index++) {
				offset += prizeTable[index][2];
				winAmount = prizeTable[index][0] * prizeTable[index][1];
				if (toWin==winAmount) {
					line = index;
					isFound = true; 
					break;
				}
			}
			
			// With 7777 the first match is row 24 ({10, 1000}), giving code 30290; 7776 matches
			// row 27 (30323) and 7775 row 30 (30330).
			if (isFound) code = offset;
			won = true;
		}

		int winCount;
		if (won) {
			int symbols[] = null;

			// draw the combination
			ArrayList<int[]> list = new ArrayList<int[]>();
			// collect is called again until list holds at least one candidate.
			do {
				collect(
						prizeTable[line][0], 
						combinations(prizeTable[line][0], columns), 
						list, 
						multipliers);
			} while (list.size()==0);

			int[] rows = list.get(random.nextInt(list.size()));

			symbols = new int[columns];
			
			// fill line with found symbols
			fill(symbols, rows, true);
			
			applyMask(symbols, mask);

			// matchPrizes fills totals, winners and the local prizeCount; its return value is how
			// many of the five slots are drawn as winning below.
			winCount = matchPrizes(
					symbols[0], 
					prizeTable[line][1], 
					new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20}, 
					totals, 
					winners, 
					prizeCount, 
					multipliers);

		} else {
			// A losing card still runs matchPrizes with zero symbol and value, so the same arrays
			// are filled for display; its return is ignored and no slot is marked.
			matchPrizes(
					0,
					0,
					new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 },
					totals, 
					winners,
					prizeCount,
					multipliers);
			winCount = 0;
		}

		layout = new CardLayout();

		float fontSizes[] = new float[] {25*speed, 18*speed};
		// values chooses which entry of x and the y arrays each slot is drawn at.
		int values[] = shuffle(new int[] {0, 1, 2, 3, 4});

		float x[] = new float[] {131*speed, 170*speed, 140*speed, 196*speed, 222*speed};
		float y1[] = new float[] {75*speed, 100*speed, 125*speed, 136*speed, 114*speed};
		float y2[] = new float[] {98*speed, 123*speed, 148*speed, 159*speed, 137*speed};
		float y3[] = new float[] {111*speed, 136*speed, 161*speed, 172*speed, 150*speed};

		for (int index = 0; index < 5; index++) {

			// draw the symbol on some winning spots
			if (index < winCount && random.nextInt(5)==3) {
				layout.elements.add(new CardElement(
						false, 
						1, 
						new float[] {x[values[index]]}, 
						new float[] {y1[values[index]]}, 
						new int[] {symbolImage}, 
						new float[] {0},
						new int[] {0}));
				
				layout.elements.add(new CardElement(
						true, 
						1, 
						new float[] {x[values[index]]}, 
						new float[] {y3[values[index]]}, 
						new String[] {String.format(FormatStrings.countFormat, prizeCount[index])}, 
						new float[] {15*speed},
						new float[] {widthFor(prizeCount[index])},
						new int[] {Color.BLACK}));
				
			} else {
				// Other slots print the amount from winners above the count; the first argument
				// marks the element as winning only for slots below winCount.
				layout.elements.add(new CardElement(
						index<winCount, 
						2, 
						new float[] {x[values[index]], x[values[index]]}, 
						new float[] {y2[values[index]], y3[values[index]]}, 
						new String[] {String.format(FormatStrings.prizeFormat, winners[index]), String.format(FormatStrings.countFormat, prizeCount[index])}, 
						fontSizes,
						new float[] {1.15f, widthFor(prizeCount[index])}, 
						new int[] {Color.BLACK, Color.BLACK}));
			}
		}
		
		layout.elements.add(new CardElement(
				false, 
				1, 
				new float[] {210*speed}, 
				new float[] {103*speed}, 
				new String[] {String.format(FormatStrings.prizeFormat, totals[0])}, 
				new float[] {25*speed},
				new float[] {1.15f},
				new int[] {Color.BLACK}));
		
		layout.elements.add(new CardElement(
				false, 
				1, 
				new float[] {245*speed}, 
				new float[] {103*speed}, 
				new String[] {String.format(FormatStrings.prizeFormat, totals[1])}, 
				new float[] {25*speed},
				new float[] {1.15f},
				new int[] {Color.BLACK}));
		
		// serial number
		layout.elements.add(new CardElement(
				false, 
				1, 
				new float[] {185*speed}, 
				new float[] {203*speed}, 
				new String[] {(random.nextInt(9000)+1000) + " - " + String.format(FormatStrings.codeFormat, code)}, 
				new float[] {22*speed},
				new float[] {.95f},
				new int[] {Color.BLACK}));

		// winAmount also stays in the static field that getPrize reads.
		layout.setWon(won);
		layout.setWinAmount(winAmount);
		
		return layout;
	}

	@Override
	public CardLayout createLayout(Context context, int bet, int variant) {
		return createCard(context, bet, variant);
	}

	@Override
	public int getScratchSize() {
		return 13;
	}

	@Override
	public int getPrice() {
		return 100;
	}

	@Override
	public int getMaskRes() {
		return R.drawable.card_golden_chicken2_ori;
	}

	@Override
	public int getCoverRes() {
		return R.drawable.card_golden_chicken2_final;
	}

	@Override
	public float getRowCount() {
		return 2.0f;
	}

	@Override
	public float getColumnCount() {
		return 2.9f;
	}

	@Override
	public int getPrizeTable() {
		return 283;
	}

	/**
	 * Returns the static winAmount from the most recent createCard call, not a value kept per
	 * instance.
	 */
	@Override
	public int getPrize() {
		return winAmount;
	}
}
