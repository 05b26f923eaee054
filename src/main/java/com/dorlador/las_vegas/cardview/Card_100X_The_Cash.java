/*
 * Builds one random scratch card as a CardLayout of positioned text and icon elements. A draw in
 * [0, 1000000) is matched against the weights in prizeTable to pick a prize row, or a row is
 * pinned for the forced codes. CardBase helpers then fill six winning numbers and 30 entries of
 * player numbers and prize amounts. Some winning amounts are swapped for multiplier symbols, and
 * everything is placed on a shuffled 5-by-6 grid. buildBoard writes its results into static
 * CardBase fields that getPrize and the returned layout read, so each call replaces the previous
 * card's state.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;
import java.util.Random;

import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

public class Card_100X_The_Cash extends CardBase {
	// count, value, weight (out of 1000000)
	public static final int [][] prizeTable = {
		{20,100,50000}, {2,1000,50000},
		{30,100,30000}, {3,1000,25000},
		{40,100,30000}, {4,1000,25000},
		{50,100,30000}, {5,1000,25000},
		{100,100,10000}, {10,1000,10000}, {1,10000,30000},
		{20,1000,2000}, {2,10000,8000},
		{25,1000,10000}, {50,1000,1000}, {5,10000,3000},
		{100,10000,50}, {10,100000,50}, {1,1000000,100},
		{100,100000,10}, {10,1000000,10}, {1,10000000,30},
		{25,10000000,3}
	};

	/**
	 * Passed to CardBase.collectRows and layoutPrizes as their multiplier set; it is separate from
	 * the divisors that choose the symbol icons below.
	 */
	public static final int [] multipliers = {1, 2, 3, 4, 5, 10, 20, 25, 30, 40, 50, 100};

	/**
	 * Indexed in step with divByValues in buildBoard: index 0 pairs the 5x icon with divisor 5,
	 * through index 4 pairing 100x with 100, so the two arrays must keep the same order and
	 * length.
	 */
	private static int[] symbolIcons = {
		R.drawable.symbol_5x,
		R.drawable.symbol_10x,
		R.drawable.symbol_20x,
		R.drawable.symbol_50x,
		R.drawable.symbol_100x
	};

	/**
	 * build a card configuration
	 */

	public static CardLayout buildBoard(Context context, int difficulty, int topPrize) {
		final int[][] prizeTable = Card_100X_The_Cash.prizeTable;
		// One value per placement row, so winpos below holds a single element and only winpos[0]
		// reaches layoutPrizes.
		CardBase.rowLength = 1;

		CardBase.prizeValues = new int[] {
				100, 100, 200, 200, 300, 300, 400, 400,
				500, 500, 1000, 1000, 2000, 2000, 2000,
				2500, 3000, 3000, 3000, 5000, 5000, 5000,
				10000, 10000, 10000, 20000, 20000, 20000,
				30000, 30000, 30000,
				25000,
				50000, 50000, 50000, 100000, 200000, 250000,
				300000, 500000, 1000000, 2000000, 2500000,
				3000000, 5000000, 10000000, 500000000
		};
		// Taken from the array's length so the count and the value list cannot disagree.
		CardBase.prizeCount = CardBase.prizeValues.length;

		// Index i of yourNumbers, symbolIndexes and prizeAmounts all describe the same entry;
		// layoutPrizes fills the numbers and amounts, the symbol pass fills symbolIndexes.
		final int[] winningNumbers = new int[6];
		final int[] yourNumbers = new int[30];
		final int[] symbolIndexes = new int[30];
		final int[] divByValues = {5, 10, 20, 50, 100};
		final int[] prizeAmounts = new int[30];

		// these codes force a fixed top prize
		boolean forcedPrize;
		// 7770 is not in this list: it keeps the random draw and only enables the difficulty
		// redraws below.
		switch (topPrize) {
			case 7775:
			case 7776:
			case 7777:
				forcedPrize = true;
				break;
			default:
				forcedPrize = false;
				break;
		}

		// state variables
		int prizeIndex;
		boolean won;
		int ticketNbr;

		// get winning prize

		if (!forcedPrize) {
			int attempts = 0;
			// With attemptMax at 1, attempts is already 1 when the loop condition is checked, so
			// the difficulty-3 clause never causes a redraw.
			int attemptMax = 1;
			// Repeats only when topPrize is 7770: difficulty 1 redraws until a win and difficulty
			// 2 until a loss, while any other difficulty keeps the first draw.
			do {
				attempts++;

				// determine if card is a winner
				ticketNbr = UserDataStore.random.nextInt(1000000);
				// Reset on every attempt so a losing redraw does not keep the amount of an earlier
				// winning draw.
				CardBase.winAmount = 0;

				// look for prize that corresponds to ticket number
				int cumPct = 0;
				won = false;
				// Cumulative weight walk. For ticketNbr 60000, the total is 50000 after row 0 (no
				// match) and 100000 after row 1, so row {2,1000} wins 2000. A draw of 339253 or
				// more, the sum of all weights, matches no row and leaves won false.
				for (prizeIndex = 0; prizeIndex < prizeTable.length; prizeIndex++) {
					cumPct += prizeTable[prizeIndex][2];
					if (ticketNbr < cumPct) {
						CardBase.winAmount = prizeTable[prizeIndex][0] * prizeTable[prizeIndex][1];
						won = true;
						break;
					}
				}
				// in mode 7770 redraw according to the difficulty setting
			} while (topPrize == 7770 && (difficulty != 0 && (difficulty == 1 && !won || difficulty == 2 && won)
					|| !won && attempts < attemptMax && difficulty == 3));
		} else {
			CardBase.winAmount = 0;
			int testWin;

			// 7775 matches the last row {25,10000000}; 7776 first matches {100,100000}, and 7777
			// first matches {100,10000}, because the search stops at the first row whose product
			// is equal.
			switch (topPrize) {
				case 7775:
					testWin = 250000000;
					break;
				case 7776:
					testWin = 10000000;
					break;
				case 7777:
					testWin = 1000000;
					break;
				default:
					testWin = 0;
					break;
			}

			ticketNbr = 0;
			// Accumulates weights while searching, so ticketNbr ends as the cumulative weight up
			// to and including the matched row, and winAmount ends as that row's count times
			// value.
			for (prizeIndex = 0; prizeIndex < prizeTable.length; prizeIndex++) {
				ticketNbr += prizeTable[prizeIndex][2];
				CardBase.winAmount = prizeTable[prizeIndex][0] * prizeTable[prizeIndex][1];
				if (testWin == CardBase.winAmount) {
					break;
				}
			}

			// Only reached when no row's product equals testWin; the printed ticket number then
			// becomes 0.
			if (prizeIndex >= prizeTable.length) {
				ticketNbr = 0;
			}
			won = true;
		}

		int winCount;
		if (won != false) {
			final ArrayList<int[]> possiblePlacements = new ArrayList<>();
			// collectRows adds candidate placements for the prize row's count into
			// possiblePlacements; the loop calls it again until at least one candidate exists.
			do {
				CardBase.collectRows(prizeTable[prizeIndex][0],
						CardBase.countFor(prizeTable[prizeIndex][0], CardBase.rowLength), possiblePlacements, multipliers);
			} while (possiblePlacements.size() == 0);

			final int[] poss = possiblePlacements.get(UserDataStore.random.nextInt(possiblePlacements.size()));
			final int[] winpos = new int[CardBase.rowLength];
			CardBase.copyRow(winpos, poss, true);
			CardBase.shuffleRow(winpos, CardBase.shuffleCount);

			// The loops below treat entries 0 to winCount-1 as the winning ones, both for symbol
			// swaps and for the flag on prize labels.
			winCount = CardBase.layoutPrizes(winpos[0], prizeTable[prizeIndex][1],
								  CardBase.rowCounts, winningNumbers, yourNumbers, prizeAmounts,
								  multipliers);
		}
		else {
			// The return value is ignored on a loss; winCount stays 0, so no entry gets a symbol
			// or a flagged label.
			CardBase.layoutPrizes(0, 0, CardBase.rowCounts, winningNumbers, yourNumbers, prizeAmounts, multipliers);
			winCount = 0;
		}

		// determine where we can place symbols
		for (int i = 0; i < 30; i++) {
			if (i < winCount) {
				Random random = UserDataStore.random;
				// Each winning entry picks a random divisor; the chosen index doubles as the icon
				// index into symbolIcons.
				int si = random.nextInt(divByValues.length);

				int val = prizeAmounts[i];
				// An amount is swapped only if dividing it gives a multiple of 100, and then only
				// one time in three. For example, 1000 with divisor 5 shows 200 next to the 5x
				// icon, while 100 with divisor 5 gives 20 and keeps its plain number. The
				// nextInt(3) call happens only when the first test passes.
				if ((val / divByValues[si] % 100) == 0 && random.nextInt(3) == 0) {
					symbolIndexes[i] = si;
					prizeAmounts[i] = val / divByValues[si];
				}
				else {
					symbolIndexes[i] = -1;
				}
			}
			else {
				symbolIndexes[i] = -1;
			}
		}

		// create and return a layout for the card
		CardBase.layout = new CardLayout();

		// standard elements
		float[] textSizes = {25 * GameSettings.speed};
		float[] textSizes2 = {28 * GameSettings.speed};
		float[] textSizes3 = {40 * GameSettings.speed};
		
		// positions of numbers, symbols and prize labels
		
		int[] pos = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29};
		// Maps entry i to a random grid cell, so winning entries, which occupy the lowest indexes,
		// do not end up in fixed spots.
		pos = CardBase.shuffle(pos);

		// Cell c sits in column c % 5 and row c / 5: x repeats every five cells and y steps 80
		// units per row, with separate offsets for numbers, icons and prize labels.
		float[] amtX = {
			61*GameSettings.speed, 145*GameSettings.speed, 229*GameSettings.speed, 313*GameSettings.speed, 397*GameSettings.speed,
			61*GameSettings.speed, 145*GameSettings.speed, 229*GameSettings.speed, 313*GameSettings.speed, 397*GameSettings.speed,
			61*GameSettings.speed, 145*GameSettings.speed, 229*GameSettings.speed, 313*GameSettings.speed, 397*GameSettings.speed,
			61*GameSettings.speed, 145*GameSettings.speed, 229*GameSettings.speed, 313*GameSettings.speed, 397*GameSettings.speed,
			61*GameSettings.speed, 145*GameSettings.speed, 229*GameSettings.speed, 313*GameSettings.speed, 397*GameSettings.speed,
			61*GameSettings.speed, 145*GameSettings.speed, 229*GameSettings.speed, 313*GameSettings.speed, 397*GameSettings.speed
		};
		
		float[] itemX = {
			54*GameSettings.speed, 138*GameSettings.speed, 222*GameSettings.speed, 306*GameSettings.speed, 390*GameSettings.speed,
			54*GameSettings.speed, 138*GameSettings.speed, 222*GameSettings.speed, 306*GameSettings.speed, 390*GameSettings.speed,
			54*GameSettings.speed, 138*GameSettings.speed, 222*GameSettings.speed, 306*GameSettings.speed, 390*GameSettings.speed,
			54*GameSettings.speed, 138*GameSettings.speed, 222*GameSettings.speed, 306*GameSettings.speed, 390*GameSettings.speed,
			54*GameSettings.speed, 138*GameSettings.speed, 222*GameSettings.speed, 306*GameSettings.speed, 390*GameSettings.speed,
			54*GameSettings.speed, 138*GameSettings.speed, 222*GameSettings.speed, 306*GameSettings.speed, 390*GameSettings.speed
		};

		float[] labelX = {
			41*GameSettings.speed, 125*GameSettings.speed, 209*GameSettings.speed, 293*GameSettings.speed, 377*GameSettings.speed,
			41*GameSettings.speed, 125*GameSettings.speed, 209*GameSettings.speed, 293*GameSettings.speed, 377*GameSettings.speed,
			41*GameSettings.speed, 125*GameSettings.speed, 209*GameSettings.speed, 293*GameSettings.speed, 377*GameSettings.speed,
			41*GameSettings.speed, 125*GameSettings.speed, 209*GameSettings.speed, 293*GameSettings.speed, 377*GameSettings.speed,
			41*GameSettings.speed, 125*GameSettings.speed, 209*GameSettings.speed, 293*GameSettings.speed, 377*GameSettings.speed,
			41*GameSettings.speed, 125*GameSettings.speed, 209*GameSettings.speed, 293*GameSettings.speed, 377*GameSettings.speed
		};
		
		float[] amtY = {
			754*GameSettings.speed, 754*GameSettings.speed, 754*GameSettings.speed, 754*GameSettings.speed, 754*GameSettings.speed,
			834*GameSettings.speed, 834*GameSettings.speed, 834*GameSettings.speed, 834*GameSettings.speed, 834*GameSettings.speed,
			914*GameSettings.speed, 914*GameSettings.speed, 914*GameSettings.speed, 914*GameSettings.speed, 914*GameSettings.speed,
			994*GameSettings.speed, 994*GameSettings.speed, 994*GameSettings.speed, 994*GameSettings.speed, 994*GameSettings.speed,
			1074*GameSettings.speed, 1074*GameSettings.speed, 1074*GameSettings.speed, 1074*GameSettings.speed, 1074*GameSettings.speed,
			1154*GameSettings.speed, 1154*GameSettings.speed, 1154*GameSettings.speed, 1154*GameSettings.speed, 1154*GameSettings.speed
		};
		
		float[] itemY = {
			729*GameSettings.speed, 729*GameSettings.speed, 729*GameSettings.speed, 729*GameSettings.speed, 729*GameSettings.speed,
			809*GameSettings.speed, 809*GameSettings.speed, 809*GameSettings.speed, 809*GameSettings.speed, 809*GameSettings.speed,
			889*GameSettings.speed, 889*GameSettings.speed, 889*GameSettings.speed, 889*GameSettings.speed, 889*GameSettings.speed,
			969*GameSettings.speed, 969*GameSettings.speed, 969*GameSettings.speed, 969*GameSettings.speed, 969*GameSettings.speed,
			1049*GameSettings.speed, 1049*GameSettings.speed, 1049*GameSettings.speed, 1049*GameSettings.speed, 1049*GameSettings.speed,
			1129*GameSettings.speed, 1129*GameSettings.speed, 1129*GameSettings.speed, 1129*GameSettings.speed, 1129*GameSettings.speed
		};

		float[] labelY = {
			782*GameSettings.speed, 782*GameSettings.speed, 782*GameSettings.speed, 782*GameSettings.speed, 782*GameSettings.speed,
			862*GameSettings.speed, 862*GameSettings.speed, 862*GameSettings.speed, 862*GameSettings.speed, 862*GameSettings.speed,
			942*GameSettings.speed, 942*GameSettings.speed, 942*GameSettings.speed, 942*GameSettings.speed, 942*GameSettings.speed,
			1022*GameSettings.speed, 1022*GameSettings.speed, 1022*GameSettings.speed, 1022*GameSettings.speed, 1022*GameSettings.speed,
			1102*GameSettings.speed, 1102*GameSettings.speed, 1102*GameSettings.speed, 1102*GameSettings.speed, 1102*GameSettings.speed,
			1182*GameSettings.speed, 1182*GameSettings.speed, 1182*GameSettings.speed, 1182*GameSettings.speed, 1182*GameSettings.speed
		};

		// draw elements into card graphics area
		for (int i = 0; i < 30; i++) {
			
			// put number or symbol item	
			
			if (symbolIndexes[i] == -1) {
				// A single-digit number gets a leading space so its text lines up with two-digit
				// numbers.
				CardBase.layout.elements.add(new CardElement(
					false, 1,
					new float[]{amtX[pos[i]]},
					new float[]{amtY[pos[i]]},
					new String[]{((yourNumbers[i] < 10) ? " " : "") + yourNumbers[i]},
					textSizes3, new float[]{1}, new int[]{Color.BLACK}
				));
			}
			else {
				// An icon replaces the player's number for entries the symbol pass marked.
				CardBase.layout.elements.add(new CardElement(
					false, 1,
					new float[]{itemX[pos[i]]},
					new float[]{itemY[pos[i]]},
					new int[] {symbolIcons[symbolIndexes[i]]},
					new float[]{0},
					new int[] {0}
				));
			}

			// put prize values
			
			String fmt = FormatStrings.plainFormat;
			int amt = prizeAmounts[i];
			// Whole millions and whole thousands are shortened before formatting: 2000000 becomes
			// 2 with millionsFormat, 25000 becomes 25 with thousandsFormat, and 1500 stays 1500
			// with plainFormat.
			if (amt >= 1000000 && (amt % 1000000) == 0) {
				fmt = FormatStrings.millionsFormat;
				amt /= 1000000;
			}
			else {
				if (amt >= 1000 && (amt % 1000) == 0) {
					fmt = FormatStrings.thousandsFormat;
					amt /= 1000;
				}
			}
			// The first argument is true only for labels of winning entries. The size test runs on
			// the shortened amount, so 25000 shown as 25 gets the larger textSizes2.
			CardBase.layout.elements.add(new CardElement(
				(i < winCount), 1,
				new float[]{labelX[pos[i]]}, new float[]{labelY[pos[i]]},
				new String[]{String.format(fmt, amt)}, 
				((amt < 1000) ? textSizes2 : textSizes),
				new float[]{1},
				new int[]{Color.BLACK}
			));
		}

		// The six winning numbers sit in one row at the same height, stepping 59 units across.
		CardBase.layout.elements.add(new CardElement(
			false, 1,
			new float[]{81*GameSettings.speed}, new float[]{688*GameSettings.speed},
			new String[]{((winningNumbers[0] < 10) ? " " : "") + winningNumbers[0]}, 
			textSizes3, new float[]{1}, new int[]{Color.BLACK}
		));

		CardBase.layout.elements.add(new CardElement(
				false, 1,
				new float[]{140*GameSettings.speed}, new float[]{688*GameSettings.speed},
				new String[]{((winningNumbers[1] < 10) ? " " : "") + winningNumbers[1]},
				textSizes3, new float[]{1}, new int[]{Color.BLACK}
		));

		CardBase.layout.elements.add(new CardElement(
				false, 1,
				new float[]{199*GameSettings.speed}, new float[]{688*GameSettings.speed},
				new String[]{((winningNumbers[2] < 10) ? " " : "") + winningNumbers[2]},
				textSizes3, new float[]{1}, new int[]{Color.BLACK}
		));

		CardBase.layout.elements.add(new CardElement(
				false, 1,
				new float[]{258*GameSettings.speed}, new float[]{688*GameSettings.speed},
				new String[]{((winningNumbers[3] < 10) ? " " : "") + winningNumbers[3]},
				textSizes3, new float[]{1}, new int[]{Color.BLACK}
		));

		CardBase.layout.elements.add(new CardElement(
				false, 1,
				new float[]{317*GameSettings.speed}, new float[]{688*GameSettings.speed},
				new String[]{((winningNumbers[4] < 10) ? " " : "") + winningNumbers[4]},
				textSizes3, new float[]{1}, new int[]{Color.BLACK}
		));

		CardBase.layout.elements.add(new CardElement(
				false, 1,
				new float[]{376*GameSettings.speed}, new float[]{688*GameSettings.speed},
				new String[]{((winningNumbers[5] < 10) ? " " : "") + winningNumbers[5]},
				textSizes3, new float[]{1}, new int[]{Color.BLACK}
		));

		// A random six-digit prefix from 100000 to 999999 precedes ticketNbr. On a loss ticketNbr
		// is the losing draw; on a forced prize it is the cumulative weight.
		CardBase.layout.elements.add(new CardElement(
				false, 1,
				new float[]{312*GameSettings.speed}, new float[]{1233*GameSettings.speed},
				new String[]{(UserDataStore.random.nextInt(900000)+100000)+" - "+String.format(FormatStrings.totalFormat, ticketNbr)},
				textSizes, new float[]{1}, new int[]{Color.BLACK}
		));

		// The result is read from the shared static CardBase fields, so this layout reflects only
		// the most recent build.
		CardBase.layout.setWon(won);
		CardBase.layout.setWinnings(CardBase.winAmount);

		return CardBase.layout;
	}

	@Override
	public CardLayout createLayout(Context context, int board, int topPrize) {
		// The board argument is used as the difficulty that controls redraws in mode 7770.
		return buildBoard(context, board, topPrize);
	}

	@Override
	public int getScratchSize() { return 40; }

	@Override
	public int getPrice() { return 2000; }

	/**
	 * Returns the static amount from the most recent buildBoard call, not a value stored per
	 * instance.
	 */
	@Override
	public int getPrize() { return CardBase.winAmount; }

	@Override
	public float getRowCount() { return 2; }

	@Override
	public float getColumnCount() { return 2.4f; }

	@Override
	public int getPrizeTable()
	{
		return 493;
	}

	@Override
	public int getCoverRes()
	{
		return R.drawable.card_100x_the_cash_old_final;
	}

	@Override
	public int getMaskRes()
	{
		return R.drawable.card_100x_the_cash_old_ori;
	}
}
