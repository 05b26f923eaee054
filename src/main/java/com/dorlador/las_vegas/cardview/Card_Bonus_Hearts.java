/*
 * Builds one randomized BONUS HEARTS card result and reports the card's fixed properties to the
 * game. buildResult picks an outcome table from the type code. It then draws a weighted row, or
 * for the auto-win types looks up the row with a fixed prize. Next it decides how many heart
 * symbols and revealed prize cells express that win, and lays out 12 shuffled cells plus a hidden
 * code line. Results go into static CardBase fields (slots, prizeValues, winAmount, layout), so
 * getPrize reports whatever the most recent buildResult stored.
 */
package com.dorlador.las_vegas.cardview;

import static app.util.UserDataStore.random;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import app.util.FormatStrings;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import app.tables.GameSettings;

/**
 * BONUS HEARTS card: 12 cells, each showing either a heart symbol or a prize
 * amount.
 *
 * Outcome table rows are {count, amount, weight out of 100000}; the total
 * prize of a row is count x amount.
 */
public class Card_Bonus_Hearts extends CardBase {

	/**
	 * Weights total 33031, so any roll from 33031 to 99999 matches no row and the card loses. For
	 * example, a roll of 12000 falls in the second row's band (10000 to 17999) and wins 2 x 100 =
	 * 200.
	 */
	public static final int[][] defaultTable = { { 1, 100, 10000 },
			{ 2, 100, 8000 }, { 3, 100, 2500 }, { 1, 300, 2500 },
			{ 5, 100, 2000 }, { 1, 500, 2000 }, { 6, 100, 1000 },
			{ 3, 200, 1000 }, { 1, 600, 1000 }, { 7, 100, 500 },
			{ 1, 700, 1000 }, { 10, 100, 200 }, { 5, 200, 200 },
			{ 2, 500, 200 }, { 1, 1000, 100 }, { 15, 100, 100 },
			{ 3, 500, 100 }, { 1, 1500, 100 }, { 10, 200, 50 },
			{ 1, 2000, 50 }, { 3, 1000, 150 }, { 1, 3000, 150 },
			{ 5, 1000, 40 }, { 1, 5000, 40 }, { 10, 1000, 10 },
			{ 2, 5000, 10 }, { 1, 10000, 20 }, { 5, 10000, 5 },
			{ 1, 50000, 5 }, { 1, 500000, 1 } };

	/**
	 * Weights total exactly 100000, so every roll from nextInt(100000) lands on a row, and types
	 * 7771 and 7773 always win with this table.
	 */
	public static final int[][] tableA = { { 15, 100, 2750 }, { 3, 500, 5000 },
			{ 1, 1500, 5000 }, { 10, 200, 25000 }, { 1, 2000, 25000 },
			{ 3, 1000, 10000 }, { 1, 3000, 10000 }, { 5, 1000, 5000 },
			{ 1, 5000, 5000 }, { 10, 1000, 1000 }, { 2, 5000, 2000 },
			{ 1, 10000, 2000 }, { 5, 10000, 1000 }, { 1, 50000, 1000 },
			{ 1, 500000, 250 } };

	/**
	 * Weights also total 100000; only the rows 5 x 10000, 1 x 50000 and 1 x 500000 reach the 50000
	 * minimum that type 7774 rerolls for.
	 */
	public static final int[][] tableB = { { 5, 1000, 7000 }, { 1, 5000, 7000 },
			{ 10, 1000, 10000 }, { 2, 5000, 10000 }, { 1, 10000, 30000 },
			{ 5, 10000, 10150 }, { 1, 50000, 20000 }, { 1, 500000, 5850 } };

	/**
	 * Drawable placed in every heart cell.
	 */
	private static int symbolRes = R.drawable.symbol_common_55;

	/**
	 * type selects the table and the reroll or auto-win rule; choice only matters for type 7770.
	 * The returned layout is also left in CardBase.layout.
	 */
	public static CardLayout buildResult(Context context, int choice, int type) {
		int[][] selectedTable = defaultTable;
		switch (type) {
		case 7771:
		case 7773:
			selectedTable = tableA;
			break;
		case 7772:
		case 7774:
			selectedTable = tableB;
			break;
		}

		// These are shared statics, set before any CardBase helper below runs; the next build of
		// either card class in this document overwrites them.
		CardBase.slots = 2;
		CardBase.prizeValues = new int[] { 100, 200, 300, 500, 500, 600, 700,
				1000, 1500, 2000, 3000, 5000, 10000, 50000, 500000 };
		CardBase.prizeCount = CardBase.prizeValues.length;

		// numbers[0]: heart symbols shown, numbers[1]: prize cells revealed
		int[] numbers = new int[2];

		// Heart options (index 0..12): the number of heart cells, the minimum
		// win required, the match count the hearts cover and the amount unit
		// the option applies to.
		int[] labSize = { 2, 3, 4, 5, 6, 7, 7, 8, 8, 9, 10, 11, 12 };
		// Parallel to labSize and indexed by the same pick: an option applies only when the win is
		// at least prizeShift[pick] and the row amount equals specialTableValue[pick];
		// tableIndex[pick] is then subtracted from the row count.
		int[] prizeShift = { 100, 200, 300, 500, 600, 1000, 1000, 2000, 2000,
				5000, 10000, 50000, 500000 };
		int[] tableIndex = { 1, 2, 3, 5, 6, 10, 1, 20, 2, 5, 1, 5, 5 };
		int[] specialTableValue = { 100, 100, 100, 100, 100, 100, 1000, 100,
				1000, 1000, 10000, 10000, 100000 };
		boolean autoWinMode;

		switch (type) {
		case 7775:
		case 7776:
		case 7777:
			autoWinMode = true;
			break;
		default:
			autoWinMode = false;
			break;
		}

		// Holds the roll, or in auto-win mode the running weight total through the chosen row; it
		// ends up in the hidden code line.
		int RNO;
		int chosenRow;
		boolean winFlag;
		if (!autoWinMode) {
			int tryNo = 0;
			do {
				tryNo = tryNo + 1;
				RNO = random.nextInt(100000);
				CardBase.winAmount = 0;
				int percentageSum = 0;
				winFlag = false;
				// Cumulative walk: a row is hit when the roll is below the running weight total,
				// so each row's chance is its weight out of 100000.
				for (chosenRow = 0; chosenRow < selectedTable.length; chosenRow++) {
					percentageSum = percentageSum + selectedTable[chosenRow][2];
					if (RNO < percentageSum) {
						// Total prize = match count x amount.
						CardBase.winAmount = selectedTable[chosenRow][0]
								* selectedTable[chosenRow][1];
						winFlag = true;
						break;
					}
				}
				// Type 7770 rolls again for choice 1 on a miss, for choice 2 on
				// a win and for choice 3 on a miss within the first 4 tries;
				// types 7773 and 7774 roll until the win reaches their minimum.
			} while (type == 7770
					&& (choice != 0 && (choice == 1 && !winFlag || choice == 2 && winFlag)
							|| !winFlag && tryNo < 4 && choice == 3)
					|| type == 7773 && CardBase.winAmount < 10000
					|| type == 7774 && CardBase.winAmount < 50000);
		} else {
			// Auto win: take the table row whose prize equals the fixed win.
			CardBase.winAmount = 0;
			int secretWinNo;
			switch (type) {
			case 7775:
				secretWinNo = 500000;
				break;
			case 7776:
				secretWinNo = 50000;
				break;
			case 7777:
				secretWinNo = 10000;
				break;
			default:
				secretWinNo = 0;
				break;
			}
			RNO = 0;
			// Auto-win types keep defaultTable, since the first switch maps only 7771 to 7774. The
			// first row whose count x amount equals the fixed win is taken: for 7776, 50000
			// matches {5, 10000} before {1, 50000}. RNO becomes the weight sum through that row.
			for (chosenRow = 0; chosenRow < selectedTable.length; chosenRow++) {
				RNO = RNO + selectedTable[chosenRow][2];
				CardBase.winAmount = selectedTable[chosenRow][0]
						* selectedTable[chosenRow][1];
				if (secretWinNo == CardBase.winAmount) {
					break;
				}
			}
			if (chosenRow >= selectedTable.length) {
				RNO = 0;
			}
			winFlag = true;
		}

		int[] nuDrops;
		if (winFlag) {
			// A single match slot, since slots is 2.
			int modes = CardBase.slots - 1;
			int matchAmount = selectedTable[chosenRow][0];

			// Up to 5 tries to cover part of the win with heart symbols.
			boolean symbolsPlaced = false;
			// Example: row {3, 100} wins 300. Pick 2 passes (300 >= 300, amount 100), and rest = 3
			// - 3 = 0, so 4 hearts are shown and nothing is left for prize cells.
			for (int attempts = 5; attempts > 0; attempts--) {
				int pick = random.nextInt(13);
				if (CardBase.winAmount >= prizeShift[pick]
						&& selectedTable[chosenRow][1] == specialTableValue[pick]) {
					int rest = selectedTable[chosenRow][0] - tableIndex[pick];
					boolean usable = rest == 0;
					// A nonzero remainder is accepted only if at least 3 cells stay free for prize
					// cells and the remainder equals an entry of CardBase.excludedSums.
					if (!usable && 12 - labSize[pick] >= 3) {
						for (int k = 0; k < CardBase.excludedSums.length; k++) {
							if (rest == CardBase.excludedSums[k]) {
								usable = true;
								break;
							}
						}
					}
					if (usable) {
						numbers[0] = labSize[pick];
						matchAmount = rest;
						symbolsPlaced = true;
						break;
					}
				}
			}
			if (!symbolsPlaced) {
				// No option fit within 5 picks, so 0 or 1 heart is placed and the whole count goes
				// to the prize cells. A heart element's first flag is true only when more than one
				// heart is placed.
				numbers[0] = random.nextInt(2);
			}

			// Prize cells take every cell the hearts leave.
			nuDrops = new int[12 - numbers[0]];
			if (matchAmount > 0) {
				ArrayList<int[]> combosL = new ArrayList<int[]>();
				// Repeats until the helper yields at least one combination for matchAmount.
				do {
					CardBase.collectTheMatchsCombo(matchAmount,
							CardBase.rangeLimit(matchAmount, modes), combosL,
							CardBase.excludedSums);
				} while (combosL.size() == 0);

				// A random combination is spread into the single match slot and reweighted. Slot 0
				// times the row amount is what fillValues distributes over nuDrops, and its return
				// is stored as the revealed-cell count.
				int[] nuIn = combosL.get(random.nextInt(combosL.size()));

				int[] finalTabA = new int[modes];
				CardBase.fillSlots(finalTabA, nuIn, true);
				CardBase.applyWeights(finalTabA, CardBase.weights);

				// The remaining win is spread over the prize cells.
				numbers[1] = CardBase.fillValues(
						finalTabA[0] * selectedTable[chosenRow][1], nuDrops);
			} else {
				// Nothing left to show: prize cells get a zero win and none are revealed.
				CardBase.fillValues(0, nuDrops);
				numbers[1] = 0;
			}
		} else {
			numbers[0] = random.nextInt(2);
			nuDrops = new int[12 - numbers[0]];
			CardBase.fillValues(0, nuDrops);
			numbers[1] = 0;
		}

		CardBase.layout = new CardLayout();

		float[] symbSize = { GameSettings.speed * 14 };
		float[] textSize = { GameSettings.speed * 18 };

		int[] colors = { Color.BLACK };
		int[] cellCoords = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
		// Shuffling gives each drawn cell a random one of the 12 positions, so hearts and prize
		// cells mix freely.
		cellCoords = CardBase.shuffle(cellCoords);

		// Heart symbol positions
		float[] sx = { GameSettings.speed * 111, GameSettings.speed * 111,
				GameSettings.speed * 111, GameSettings.speed * 144,
				GameSettings.speed * 144, GameSettings.speed * 144,
				GameSettings.speed * 178, GameSettings.speed * 178,
				GameSettings.speed * 178, GameSettings.speed * 211,
				GameSettings.speed * 211, GameSettings.speed * 211 };

		// Prize amount positions
		float[] sy = { GameSettings.speed * 108, GameSettings.speed * 108,
				GameSettings.speed * 108, GameSettings.speed * 141,
				GameSettings.speed * 141, GameSettings.speed * 141,
				GameSettings.speed * 175, GameSettings.speed * 175,
				GameSettings.speed * 175, GameSettings.speed * 208,
				GameSettings.speed * 208, GameSettings.speed * 208 };

		float[] sw = { GameSettings.speed * 136, GameSettings.speed * 161,
				GameSettings.speed * 186, GameSettings.speed * 136,
				GameSettings.speed * 161, GameSettings.speed * 186,
				GameSettings.speed * 136, GameSettings.speed * 161,
				GameSettings.speed * 186, GameSettings.speed * 136,
				GameSettings.speed * 161, GameSettings.speed * 186 };

		float[] shh = { GameSettings.speed * 150, GameSettings.speed * 174,
				GameSettings.speed * 199, GameSettings.speed * 150,
				GameSettings.speed * 174, GameSettings.speed * 199,
				GameSettings.speed * 150, GameSettings.speed * 174,
				GameSettings.speed * 199, GameSettings.speed * 150,
				GameSettings.speed * 174, GameSettings.speed * 199 };

		for (int i = 0; i < 12; i++) {

			// The first numbers[0] cells are hearts. The rest read nuDrops at i - numbers[0] (0 to
			// 11 - numbers[0]), and only the first numbers[1] of them are visible.
			if (i < numbers[0]) {

				// Heart symbol cell
				CardBase.layout.elements.add(new CardElement(numbers[0] > 1, 1,
						new float[] { sx[cellCoords[i]] },
						new float[] { sw[cellCoords[i]] },
						new int[] { symbolRes },
						new float[] { 0.0f }, new int[] { 0 }));

			} else {

				// Prize amount cell
				boolean visible = (i - numbers[0]) < numbers[1];
				String amountText = String.format(FormatStrings.amountFormat,
						nuDrops[i - numbers[0]]);

				CardBase.layout.elements.add(new CardElement(
						visible,
						1,
						new float[] { sy[cellCoords[i]] },
						new float[] { shh[cellCoords[i]] },
						new String[] { amountText },
						textSize,
						new float[] { CardBase.fitTextScale(
								CardBase.smallCellTextScale,
								nuDrops[i - numbers[0]]) },
						new int[] { Color.BLACK }));

			}
		}

		// Hidden code line: a random four-digit prefix from 1000 to 9999, a dash, and RNO
		// formatted by codeFormat.
		CardBase.layout.elements.add(new CardElement(false, 1,
				new float[] { GameSettings.speed * 189 }, new float[] { GameSettings.speed * 246 },
						new String[] { ""
								+ (1000 + random.nextInt(9000))
								+ "-"
								+ String.format(
										FormatStrings.codeFormat, RNO) },
				symbSize,
				new float[] { 1.0f }, colors));

		// Won flag and amount travel with the layout, while winAmount also stays in CardBase for
		// getPrize.
		CardBase.layout.setWon(winFlag);
		CardBase.layout.setWinAmount(CardBase.winAmount);

		return CardBase.layout;
	}

	@Override
	public CardLayout createLayout(Context context, int playMode, int cardType) {
		return buildResult(context, playMode, cardType);
	}

	@Override
	public int getScratchSize() {
		return 12;
	}

	@Override
	public int getPrice() {
		return 100;
	}

	@Override
	public int getPrize() {
		// Returns the shared static written by the last buildResult run in either card class here,
		// not a per-instance value.
		return CardBase.winAmount;
	}

	@Override
	public float getRowCount() {
		return 2f;
	}

	@Override
	public float getColumnCount() {
		return 2f;
	}

	@Override
	public int getPrizeTable() {
		return 250;
	}

	@Override
	public int getCoverRes() {
		return R.drawable.card_bonus_hearts_final;
	}

	@Override
	public int getMaskRes() {
		return R.drawable.card_bonus_hearts_ori;
	}

}
