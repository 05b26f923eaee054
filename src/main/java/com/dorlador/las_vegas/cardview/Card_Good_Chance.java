/*
 * Builds one Good Chance scratch card with the same weighted draw as the Golden Chicken card. The
 * variant picks the base, bonus or jackpot table, a code from 0 to 99999 picks a row, and variants
 * 7775 to 7777 look up a fixed amount instead. fill turns a winning row into two symbol values:
 * the first feeds countWins for six prize spots, and the second, when above zero, becomes a single
 * extra spot. The result is a CardLayout with those spots and a serial number, and winAmount stays
 * in the shared static field that getPrize returns.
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

public class Card_Good_Chance extends CardBase {
	
	/**
	 * Rows are {count, value, weight}; weights sum to 33001 of the 100000 codes, so about 33% of
	 * base draws win.
	 */
	public static final int[][] prizeTable = {
		{1, 100, 9000},
		{2, 100, 4000},
		{1, 200, 4000},
		{3, 100, 3000},
		{1, 300, 3000},
		{5, 100, 2000},
		{1, 500, 2000},
		{6, 100, 1000},
		{2, 300, 500},
		{1, 600, 1000},
		{8, 100, 1000},
		{1, 800, 500},
		{10, 100, 200},
		{2, 500, 300},
		{1, 1000, 500},
		{6, 200, 295},
		{1, 1200, 300},
		{3, 500, 150},
		{1, 1500, 150},
		{5, 1000, 30},
		{1, 5000, 40},
		{2, 5000, 15},
		{1, 10000, 20},
		{1, 500000, 1}
	};
	
	/**
	 * Weights sum to 100000, so every draw wins; only the last three rows (8800 of the weight)
	 * reach the 10000 minimum of variant 7773, about 11 draws on average.
	 */
	public static final int[][] bonusPrizeTable = {
		{3, 500, 12000},
		{1, 1500, 40000},
		{5, 1000, 19200},
		{1, 5000, 20000},
		{2, 5000, 3500},
		{1, 10000, 5000},
		{1, 500000, 300}
	};
	
	/**
	 * Also always wins; rows paying 10000 or more hold 70000 of the weight, so variant 7774 needs
	 * about 1.4 draws on average.
	 */
	public static final int[][] jackpotPrizeTable = {
		{5, 1000, 10000},
		{1, 5000, 20000},
		{2, 5000, 11500},
		{1, 10000, 50000},
		{1, 500000, 8500}
	};
	
	public static CardLayout createCard(Context context, int bet, int variant) {
		int[][] prizeTable = Card_Good_Chance.prizeTable;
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

		// Two columns here, because symbols[0] and symbols[1] are used separately below.
		columns = 2;
		prizeValues = new int[] {100, 200, 300, 500, 600, 800, 1000, 1200, 1500, 5000, 10000, 500000};
		prizeCount = 12;

		int totals[] = new int[2];
		boolean isFixedTest = variant == 7775 || variant == 7776 || variant == 7777;

		int line = 0;
		int code = 0;
		int winners[] = new int[6];
		int prize[] = new int[6];
		boolean won = false;

		if (!isFixedTest) {
			int tries = 0;
			do {
				tries++;
				
				int index;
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
				
				if (variant==7770) {
					// redraw depending on the bet and the outcome
					if (bet!=0 && ((bet==1 && !won) || (bet==2 && won))) continue;
					
					// give another chance in case player didn't win
					if (!won && tries<4 && bet==3) continue;
				}
				
				// redraw until the win reaches the mode's minimum
				if (variant==7773 && winAmount<10000) continue;
				// Here both 7773 and 7774 use the same 10000 minimum.
				if (variant==7774 && winAmount<10000) continue;
				
				break;
			} while (true);
		} else {
			int toWin = 0;
			winAmount = 0;
			switch (variant) {
			case 7776:
				toWin = 10000;
				break;
				
			case 7777:
				toWin = 5000;
				break;
				
			case 7775:
				toWin = 500000;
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
			
			// 7776 stops at row 21 ({2, 5000}) with code 32980, 7777 at row 19 ({5, 1000}) with
			// 32925, and 7775 at the last row with 33001.
			if (isFound) code = offset;
			won = true;
		}

		if (won) {
			int symbols[];

			// draw the combination
			ArrayList<int[]> list = new ArrayList<int[]>();
			// collect is called again until list holds at least one candidate.
			do {
				collect(
					prizeTable[line][0], 
					combinations(prizeTable[line][0], columns), 
					list, 
					defaultMultipliers);
			} while (list.size()==0);

			int[] rows = list.get(random.nextInt(list.size()));						

			symbols = new int[columns];
			fill(symbols, rows, true);
			applyMask(symbols, mask);

			// countWins gets symbols[0] times the row value, e.g. 3 × 500 = 1500 on row {3, 500},
			// and its return sets how many of the six spots are marked winning.
			totals[0] = countWins(symbols[0] * prizeTable[line][1], prize);
			if (symbols[1]>0) {
				winners[0] = symbols[1] * prizeTable[line][1];
				// totals[1] set to 1 is the flag that marks the extra spot as winning in the
				// layout.
				totals[1] = 1;
			} else {
				winners[0] = 0;
			}
		} else {
			// A losing card still runs countWins with 0 so prize is filled for display; nothing is
			// marked winning.
			countWins(0, prize);
			winners[0] = 0;
			totals[0] = 0;
			totals[1] = 0;
		}

		layout = new CardLayout();

		float fontSizes[] = new float[] {50*speed};
		float toOne[] = new float[] {60*speed};
		int order[] = shuffle(new int[] {0, 1, 2, 3, 4, 5});

		float x[] = new float[] {425*speed, 347*speed, 458*speed, 370*speed, 465*speed, 326*speed};
		float y[] = new float[] {148*speed, 205*speed, 230*speed, 275*speed, 318*speed, 344*speed};

		// A spot is marked winning only while its index is below totals[0]; order picks its
		// position among the six coordinates.
		for (int index = 0; index < order.length; index++) {
			layout.elements.add(new CardElement(
					index < totals[0], 
					1, 
					new float[] {x[order[index]]}, 
					new float[] {y[order[index]]}, 
					new String[] {String.format(FormatStrings.countFormat, prize[index])},
					toOne,
					new float[] {widthFor(prize[index])},
					new int[] {Color.BLACK}));
		}

		layout.elements.add(new CardElement(
				totals[1] == 1, 
				1, 
				new float[] {83*speed}, 
				new float[] {311*speed}, 
				new String[] {String.format(FormatStrings.countFormat, winners[0])},
				toOne,
				new float[] {widthFor(winners[0])},
				new int[] {Color.BLACK}));
		
		// The serial starts with a random number from 1000 to 9999 (nextInt(9000) + 1000),
		// followed by the draw code.
		layout.elements.add(new CardElement(
				false, 
				1, 
				new float[] {392*speed}, 
				new float[] {431*speed}, 
				new String[] {(random.nextInt(9000)+1000) + "-" + String.format(FormatStrings.codeFormat, code)}, 
				fontSizes,
				new float[] {1},
				new int[] {Color.BLACK}));
		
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
		return 30;
	}

	@Override
	public int getPrice() {
		return 100;
	}

	@Override
	public int getMaskRes() {
		return R.drawable.card_good_chance_ori;
	}

	@Override
	public int getCoverRes() {
		return R.drawable.card_good_chance_final;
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
		return 600;
	}

	/**
	 * Returns the static winAmount from the most recent createCard call.
	 */
	@Override
	public int getPrize() {
		return winAmount;
	}
}
