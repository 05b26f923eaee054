/*
 * Draws a random outcome for a five-cell scratch card and builds its layout. createCardScene
 * chooses a weighted prize row according to mode, or a fixed amount for modes 7775 to 7777. It
 * spreads the prize over five cells shown at shuffled spots and adds a card id. Combinations come
 * from this class's SYMBOLS, and the result lives in CardBase's static fields, which getPrize
 * reads afterwards.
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

public class Card_Gopfers extends CardBase {

	/**
	 * Rows are {count, value, weight}; the weights sum to 33010, so keys 33010 to 99999 lose, and
	 * the top prize row owns key 33009 alone.
	 */
	public static final int[][] DEFAULT_TABLE = {
			{ 1, 100, 11869 },{ 2, 100, 6000 },{ 1, 200, 4000 },{ 5, 100, 5000 },{ 1, 500, 3000 },
			{ 10, 100, 500 },{ 2, 500, 1000 },{ 1, 1000, 1000 },{ 2, 1000, 250 },{ 1, 2000, 200 },
			{ 5, 1000, 50 },{ 1, 5000, 100 },{ 2, 5000, 20 },{ 1, 10000, 20 },{ 1, 300000, 1 } };

	/**
	 * Weights sum to 100000, so every key wins at least 2000.
	 */
	public static final int[][] TABLE_B = {
			{ 2, 1000, 25000 },{ 1, 2000, 25000 },{ 5, 1000, 20000 },{ 1, 5000, 22575 },{ 2, 5000, 3500 },
			{ 1, 10000, 3500 },{ 3, 100000, 225 },{ 1, 300000, 200 } };

	/**
	 * Also sums to 100000, paying from 5000 to 300000.
	 */
	public static final int[][] TABLE_C = {
			{ 5, 1000, 15000 },{ 1, 5000, 15000 },{ 2, 5000, 25650 },
			{ 1, 10000, 30000 },{ 3, 100000, 4350 },{ 1, 300000, 10000 } };

	public final static int[] SYMBOLS = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 15, 18, 20 };

	public static CardLayout createCardScene(Context context, int cardMode, int mode) {
		int[][] table = DEFAULT_TABLE;
		switch (mode) {
		case 7773:
		case 7771: table = TABLE_B; break;
		case 7774:
		case 7772: table = TABLE_C; break;
		}
		// matches is sized from drawSize, so the slots 0 to 4 read below exist.
		CardBase.drawSize = 5;
		CardBase.prizeValues = new int[] { 100, 200, 500, 1000, 2000, 5000, 10000, 300000, 300000 };
		CardBase.prizeCount = CardBase.prizeValues.length;

		int[] counts = new int[5];
		boolean isForcedPrize = false;
		switch (mode) {
		case 7775:
		case 7776:
		case 7777: isForcedPrize = true; break;
		}
		boolean pass = false;
		int key = 0;
		int row = 0;
		if (isForcedPrize == false) {
			int passes = 0;
			// For example, key 20000 passes the totals 11869 and 17869 but not 21869, selecting
			// {1, 200} for a win of 200.
			do {
				passes++;
				pass = false;
				key = UserDataStore.random.nextInt(100000);
				CardBase.winAmount = 0;
				int counter = 0;
				for (row = 0; row < table.length; row++) {
					counter += table[row][2];
					if (key < counter) {
						CardBase.winAmount = table[row][0] * table[row][1];
						pass = true;
						break;
					}
				}

				// For mode 7770, cardMode 1 redraws until a win, 2 redraws until a loss, and 3
				// retries losses while passes is below 4.
				if (mode == 7770) {
					if (cardMode == 1) {
						/*
						 * winners only
						 */
						if (pass == false) continue;

					} else if (cardMode == 2) {
						/*
						 * losers only
						 */
						if (pass == true) continue;

					} else if (cardMode == 3) {
						/*
						 * retry a losing card up to three times
						 */
						if (pass == false && passes < 4) continue;
					}

				} else {
					/*
					 * force mode: require a minimum win
					 */
					if (mode == 7773 && CardBase.winAmount < 10000) continue;
					// Both modes need at least 10000; only 7425 of TABLE_B's 100000 keys and 70000
					// of TABLE_C's meet that, so other draws repeat.
					if (mode == 7774 && CardBase.winAmount < 10000) continue;
				}

				break;
			} while (true);

		} else {
			// Forced modes scan DEFAULT_TABLE for the first row whose product equals the target.
			// Target 10000 stops at {2, 5000} before {1, 10000}, and 300000 reaches the last row
			// with key 33010.
			CardBase.winAmount = 0;
			int winTarget = 0;
			switch (mode) {
			case 7775: winTarget = 300000; break;
			case 7776: winTarget = 10000; break;
			case 7777: winTarget = 5000; break;
			default: winTarget = 0; break;
			}

			int counter = 0;
			for (row = 0; row < table.length; row++) {
				counter += table[row][2];
				CardBase.winAmount = table[row][0] * table[row][1];
				if (winTarget == CardBase.winAmount) {
					key = counter;
					pass = true;
					break;
				}
			}
		}
		int[] prizeAmounts = new int[5];
		// Each slot with a positive matches entry gets that entry times the row's value and is
		// flagged in counts. Other slots keep 0 and stay unflagged, as does every slot on a loss.
		if (pass) {
			/*
			 * choose random win
			 */
			ArrayList<int[]> subset = new ArrayList<int[]>();
			do {
				int symbol = table[row][0];
				int symbolCount = CardBase.combinationCount(symbol, CardBase.drawSize);
				CardBase.collectCombinations(symbol, symbolCount, subset, SYMBOLS);

			} while (subset.size() == 0);

			int index = UserDataStore.random.nextInt(subset.size());
			int[] win = subset.get(index);
			int[] matches = new int[CardBase.drawSize];
			CardBase.fillFromCombination(matches, win, true);
			CardBase.applyLimits(matches, CardBase.weights);
			if (matches[0] > 0) {
				prizeAmounts[0] = matches[0] * table[row][1];
				counts[0] = 1;
			}
			if (matches[1] > 0) {
				prizeAmounts[1] = matches[1] * table[row][1];
				counts[1] = 1;
			}
			if (matches[2] > 0) {
				prizeAmounts[2] = matches[2] * table[row][1];
				counts[2] = 1;
			}
			if (matches[3] > 0) {
				prizeAmounts[3] = matches[3] * table[row][1];
				counts[3] = 1;
			}
			if (matches[4] > 0) {
				prizeAmounts[4] = matches[4] * table[row][1];
				counts[4] = 1;
			}

		} else {
			/*
			 * no win, all amounts stay zero
			 */
			prizeAmounts[0] = 0;
			prizeAmounts[1] = 0;
			prizeAmounts[2] = 0;
			prizeAmounts[3] = 0;
			prizeAmounts[4] = 0;
		}

		CardBase.layout = new CardLayout();
		float[] sizes;
		float[] axisX;
		float[] axisY;
		/*
		 * 95x170 110x400 365x380
		 * 605x230 615x435
		 */
		sizes = new float[] { 55.0f * GameSettings.speed };
		axisX = new float[] { 95.0f * GameSettings.speed, 110.0f * GameSettings.speed,
				365.0f * GameSettings.speed, 605.0f * GameSettings.speed, 615.0f * GameSettings.speed };
		axisY = new float[] { 170.0f * GameSettings.speed, 400.0f * GameSettings.speed,
				380.0f * GameSettings.speed, 230.0f * GameSettings.speed, 435.0f * GameSettings.speed };
		// Slot i appears at spot ids[i], so the amounts keep their order in prizeAmounts but land
		// at random positions.
		int[] ids = new int[] { 0, 1, 2, 3, 4 };
		ids = CardBase.shuffleIndices(ids);
		CardBase.layout.elements.add(new CardElement(
				counts[0] == 1, 1,
				new float[] { axisX[ids[0]] },
				new float[] { axisY[ids[0]] },
				new String[] { String.format(FormatStrings.FORMAT_MONEY, prizeAmounts[0]) },
				sizes, new float[] { CardBase.valueScale(prizeAmounts[0]) },
				new int[] { Color.BLACK }));
		CardBase.layout.elements.add(new CardElement(
				counts[1] == 1, 1,
				new float[] { axisX[ids[1]] },
				new float[] { axisY[ids[1]] },
				new String[] { String.format(FormatStrings.FORMAT_MONEY, prizeAmounts[1]) },
				sizes, new float[] { CardBase.valueScale(prizeAmounts[1]) },
				new int[] { Color.BLACK }));
		CardBase.layout.elements.add(new CardElement(
				counts[2] == 1, 1,
				new float[] { axisX[ids[2]] },
				new float[] { axisY[ids[2]] },
				new String[] { String.format(FormatStrings.FORMAT_MONEY, prizeAmounts[2]) },
				sizes, new float[] { CardBase.valueScale(prizeAmounts[2]) },
				new int[] { Color.BLACK }));
		CardBase.layout.elements.add(new CardElement(
				counts[3] == 1, 1,
				new float[] { axisX[ids[3]] },
				new float[] { axisY[ids[3]] },
				new String[] { String.format(FormatStrings.FORMAT_MONEY, prizeAmounts[3]) },
				sizes, new float[] { CardBase.valueScale(prizeAmounts[3]) },
				new int[] { Color.BLACK }));
		CardBase.layout.elements.add(new CardElement(
				counts[4] == 1, 1,
				new float[] { axisX[ids[4]] },
				new float[] { axisY[ids[4]] },
				new String[] { String.format(FormatStrings.FORMAT_MONEY, prizeAmounts[4]) },
				sizes, new float[] { CardBase.valueScale(prizeAmounts[4]) },
				new int[] { Color.BLACK }));
		/*
		 * card id 30x573
		 */
		CardBase.layout.elements.add(new CardElement(
				false, 1,
				new float[] { 30.0f * GameSettings.speed },
				new float[] { 573.0f * GameSettings.speed },
				new String[] {
						String.valueOf(UserDataStore.random.nextInt(90000) + 10000)
						+ "-" + String.format(FormatStrings.FORMAT_CODE, key) },
						sizes,
						new float[] { 1.0f },
						new int[] { Color.BLACK }));
		// The card id above joins a random number from 10000 to 99999 with the key, which in
		// forced modes is the matched row's running total.
		CardBase.layout.setWon(pass);
		CardBase.layout.setPayout(CardBase.winAmount);
		return CardBase.layout;
	}

	@Override
	public CardLayout createLayout(Context context, int cardMode, int mode) {
		return createCardScene(context, cardMode, mode);
	}

	@Override
	public int getScratchSize() {
		return 40;
	}

	@Override
	public int getPrice() {
		return 100;
	}

	@Override
	public int getPrize() {
		// Returns the shared static left by the latest scene built by either card class.
		return CardBase.winAmount;
	}

	@Override
	public int getMaskRes() {
		return R.drawable.card_gopfers_ori;
	}

	@Override
	public float getRowCount() {
		return 2.0f;
	}

	@Override
	public float getColumnCount() {
		return 1.35f;
	}

	@Override
	public int getCoverRes() {
		return R.drawable.card_gopfers_final;
	}

	@Override
	public int getPrizeTable() {
		return 800;
	}
}
