/*
 * Builds one randomized CATCH FISH card result, where five rows each reveal their prize amount
 * only when they win. buildResult picks an outcome table from the type code, then draws a weighted
 * row or looks up a fixed auto-win row. It spreads that row's count over the five rows through
 * CardBase combo helpers, and draws a number pair per row whose comparison matches the row's win
 * or loss. Elements go into the shared static CardBase.layout with shuffled positions and a hidden
 * code line. getPrize reads the static winAmount the build leaves behind.
 */
package com.dorlador.las_vegas.cardview;

import app.util.UserDataStore;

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
 * CATCH FISH card: five rows, each with two numbers and a prize amount.
 * A row wins its prize when its first number is larger than its second.
 *
 * Outcome table rows are {count, amount, weight out of 100000}; the total
 * prize of a row is count x amount.
 */
public class Card_Catch_Fish extends CardBase {

	/**
	 * Weights total 32000, so rolls from 32000 to 99999 lose. For example, a roll of 15000 lies in
	 * the third row's band (14000 to 17088) and wins 1 x 200.
	 */
	public static final int[][] defaultTable = { { 1, 100, 10000 },
			{ 2, 100, 4000 }, { 1, 200, 3089 }, { 3, 100, 2500 },
			{ 1, 300, 2500 }, { 5, 100, 1500 }, { 1, 500, 1500 },
			{ 6, 100, 1000 }, { 1, 600, 1000 }, { 7, 100, 1000 },
			{ 1, 700, 500 }, { 8, 100, 600 }, { 1, 800, 600 },
			{ 10, 100, 200 }, { 2, 500, 400 }, { 1, 1000, 400 },
			{ 3, 500, 400 }, { 1, 1500, 400 }, { 2, 1000, 200 },
			{ 1, 2000, 100 }, { 5, 1000, 30 }, { 1, 5000, 50 },
			{ 10, 1000, 5 }, { 2, 5000, 10 }, { 1, 10000, 15 },
			{ 1, 300000, 1 } };

	/**
	 * Totals 100000, so types 7771 and 7773 always win; 7773 also rerolls until the prize is at
	 * least 10000.
	 */
	public static final int[][] tableA = { { 2, 1000, 14765 },
			{ 1, 2000, 30000 }, { 5, 1000, 20000 }, { 1, 5000, 20000 },
			{ 10, 1000, 2000 }, { 2, 5000, 3000 }, { 1, 10000, 10000 },
			{ 1, 300000, 235 } };

	/**
	 * Totals 100000 as well. For type 7774 only the 1 x 300000 row reaches the 50000 minimum, so
	 * rolls repeat until it is hit (weight 14250, about 1 roll in 7).
	 */
	public static final int[][] tableB = { { 5, 1000, 10000 },
			{ 1, 5000, 14750 }, { 10, 1000, 11000 }, { 2, 5000, 20000 },
			{ 1, 10000, 30000 }, { 1, 300000, 14250 } };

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

		// One slot per row; the combo helpers spread the row count across these five.
		CardBase.slots = 5;
		CardBase.prizeValues = new int[] { 100, 200, 500, 700, 800, 1000, 1500,
				2000, 5000, 10000, 50000, 300000 };
		CardBase.prizeCount = CardBase.prizeValues.length;

		// Per row: 1 if the row wins, the two numbers shown and the prize amount.
		int[] fillCellVisiStat = new int[5];
		int[][] fillAmountListPlusFormat = new int[5][2];
		int[] fillValues = new int[CardBase.slots];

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

		int RNO; // Current card code.
		int chosenRow;
		boolean winFlag;
		if (!autoWinMode) {
			int tryNo = 0; // Number of tries
			// For type 7770 with choice 3, misses are rerolled only after tries 1 to 3, so the
			// fourth roll stands even if it misses. Choice 2 rerolls until a loss.
			do {
				tryNo = tryNo + 1;
				RNO = UserDataStore.random.nextInt(100000);
				CardBase.winAmount = 0;
				int percentageSum = 0;
				winFlag = false;
				for (chosenRow = 0; chosenRow < selectedTable.length; chosenRow++) {
					percentageSum = percentageSum + selectedTable[chosenRow][2];
					if (RNO < percentageSum) {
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
				secretWinNo = 300000;
				break;
			case 7776:
				secretWinNo = 10000;
				break;
			case 7777:
				secretWinNo = 5000;
				break;
			default:
				secretWinNo = 0;
				break;
			}
			RNO = 0;
			// Auto-win types use defaultTable. For 7777, 5000 matches {5, 1000} before {1, 5000},
			// so five units are spread over the rows, and RNO becomes the weight sum through that
			// row, 31919.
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

		if (winFlag) {
			ArrayList<int[]> combosL = new ArrayList<int[]>();
			// Repeats until combinations exist for the row count.
			do {
				CardBase.collectSpreadCombos(selectedTable[chosenRow][0],
						CardBase.rangeLimit(selectedTable[chosenRow][0], CardBase.slots),
						combosL, CardBase.excludedSums);
			} while (combosL.size() == 0);

			int[] nuIn = combosL.get(UserDataStore.random.nextInt(combosL.size()));
			int[] finalTabA = new int[CardBase.slots];
			CardBase.fillSlots(finalTabA, nuIn, true);
			CardBase.applyWeights(finalTabA, CardBase.weights);

			// A row with a share shows share x row amount; other rows get a random amount from
			// CardBase.randomAmount, and their prize element's first flag is false.
			for (int i = 0; i < CardBase.slots; i++) {
				if (finalTabA[i] > 0) {
					fillCellVisiStat[i] = 1;
					fillValues[i] = finalTabA[i] * selectedTable[chosenRow][1];
				} else {
					fillCellVisiStat[i] = 0;
					fillValues[i] = CardBase.randomAmount();
				}
			}
		} else {
			for (int i = 0; i < CardBase.slots; i++) {
				fillCellVisiStat[i] = 0;
				fillValues[i] = CardBase.randomAmount();
			}
		}

		// Numbers 10..25: a winning row gets a larger first number, a losing
		// row a larger second number.
		for (int i = 0; i < CardBase.slots; i++) {
			// Ties are redrawn in both branches; each pass succeeds in 120 of 256 equally likely
			// pairs, about 15 in 32.
			if (fillCellVisiStat[i] == 1) {
				do {
					fillAmountListPlusFormat[i][0] = UserDataStore.random.nextInt(16) + 10;
					fillAmountListPlusFormat[i][1] = UserDataStore.random.nextInt(16) + 10;
				} while (fillAmountListPlusFormat[i][1] >= fillAmountListPlusFormat[i][0]);
			} else {
				do {
					fillAmountListPlusFormat[i][0] = UserDataStore.random.nextInt(16) + 10;
					fillAmountListPlusFormat[i][1] = UserDataStore.random.nextInt(16) + 10;
				} while (fillAmountListPlusFormat[i][0] >= fillAmountListPlusFormat[i][1]);
			}
		}

		CardBase.layout = new CardLayout();

		float speed = GameSettings.speed;
		float[] symbSize = {speed * 60};
		float[] textSize = {speed * 70};

		// Positions of the two numbers in each row
		float[] sx = { speed * 101,
				speed * 131, speed * 86, speed * 146, speed * 116 };

		float[] sy = { speed * 244,
				speed * 328, speed * 412, speed * 484, speed * 586 };

		float[] sw = { speed * 295,
				speed * 266, speed * 281, speed * 296, speed * 265 };

		float[] shh = { speed * 251,
				speed * 323, speed * 400, speed * 499, speed * 580 };

		// Positions of the prize amounts
		float[] prizeSx = { speed * 400,
				speed * 400, speed * 400, speed * 400, speed * 400 };

		float[] prizeSy = { speed * 247,
				speed * 322, speed * 410, speed * 497, speed * 582 };

		int[] cellCoords = { 0, 1, 2, 3, 4 };
		// Row i's number pair and prize share the same shuffled position, so each prize stays
		// beside its numbers.
		cellCoords = CardBase.shuffle(cellCoords);

		// Each row adds two elements: its number pair with a false first flag, and its prize,
		// whose first flag is true only for winning rows.
		for (int i = 0; i < CardBase.slots; i++) {

			// The row's two numbers
			CardBase.layout.elements.add(new CardElement(false,
					2,
					new float[] { sx[cellCoords[i]],
							sw[cellCoords[i]] },
					new float[] { sy[cellCoords[i]],
							shh[cellCoords[i]] },
					new String[] { String.valueOf(fillAmountListPlusFormat[i][0]),
							String.valueOf(fillAmountListPlusFormat[i][1]) },
					new float[] { textSize[0], textSize[0] }, new float[] { 1.0f, 1.0f },
					new int[] { Color.BLACK, Color.BLACK }));

			// The row's prize value
			CardBase.layout.elements.add(
					new CardElement(fillCellVisiStat[i] == 1,
							1, new float[] { prizeSx[cellCoords[i]] },
							new float[] { prizeSy[cellCoords[i]] },
							new String[] { String.format(FormatStrings.amountFormat, fillValues[i]) },
							textSize,
							new float[] { CardBase.fitTextScale(
									CardBase.largeCellTextScale, fillValues[i]) },
							new int[] { Color.BLACK }));
		}

		// Hidden code line: a four-digit prefix from 1000 to 9999, a dash, and RNO in codeFormat.
		CardBase.layout.elements
				.add(new CardElement(
						false,
						1,
						new float[] { 280 * GameSettings.speed },
						new float[] { 680 * GameSettings.speed },
						new String[] { ""
								+ (1000 + UserDataStore.random.nextInt(9000))
								+ "-"
								+ String.format(FormatStrings.codeFormat,
										RNO) },
						symbSize,
						new float[] { 0.9f }, new int[] { Color.BLACK }));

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
		return 45;
	}

	@Override
	public int getPrice() {
		return 100;
	}

	@Override
	public int getPrize() {
		// Returns the shared static from the last buildResult run in either card class here, not a
		// value kept per instance.
		return CardBase.winAmount;
	}

	@Override
	public float getRowCount() {
		return 2.0F;
	}

	@Override
	public float getColumnCount() {
		return 4.0F;
	}

	@Override
	public int getPrizeTable() {
		return 524;
	}

	@Override
	public int getCoverRes() {
		return R.drawable.card_catch_fish_final;
	}

	@Override
	public int getMaskRes() {
		return R.drawable.card_catch_fish_ori;
	}

}
