/*
 * Builds a random scratch card outcome and its on-screen text. createCardScene picks a prize row
 * from one of three weighted tables according to mode, or finds a fixed amount for modes 7775 to
 * 7777. It then lays out five shuffled prize cells, two count figures, a total and a card id.
 * Results go into CardBase's static fields, so getPrize holds only the amount from the most recent
 * scene built through them.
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

public class Card_Good_Chicken_Year extends CardBase {

	/**
	 * Rows are {count, value, weight}; a win pays count times value, and weight is the row's slice
	 * of the keys 0 to 99999. The weights sum to 50021, so keys 50021 and up match no row and
	 * lose.
	 */
	public static final int[][] DEFAULT_TABLE = {
			{ 1, 100, 25511 },{ 2, 100, 5000 },{ 1, 200, 5000 },{ 3, 100, 4000 },{ 1, 300, 4000 },
			{ 5, 100, 2000 },{ 1, 500, 2000 },{ 8, 100, 500 },{ 1, 800, 500 },{ 10, 100, 200 },
			{ 2, 500, 200 },{ 1, 1000, 400 },{ 3, 500, 100 },{ 1, 1500, 400 },{ 2, 1000, 50 },
			{ 1, 2000, 100 },{ 10, 500, 10 },{ 5, 1000, 10 },{ 1, 5000, 30 },{ 1, 50000, 10 } };

	/**
	 * Weights sum to 100000, so every key lands on a row and wins at least 1500.
	 */
	public static final int[][] TABLE_B = {
			{ 3, 500, 10000 },{ 1, 1500, 25000 },{ 2, 1000, 10000 },{ 1, 2000, 20000 },
			{ 10, 500, 2000 },{ 5, 1000, 8000 },{ 1, 5000, 20000 },{ 1, 50000, 5000 } };

	public static final int[][] TABLE_C = {
			{ 1, 50000, 100000 } };

	/**
	 * Mode values not named in either switch use DEFAULT_TABLE and accept the first draw.
	 */
	public static CardLayout createCardScene(Context context, int cardMode, int mode) {
		int[][] table = DEFAULT_TABLE;
		switch (mode) {
		case 7773:
		case 7771: table = TABLE_B; break;
		case 7774:
		case 7772: table = TABLE_C; break;
		}
		// The CardBase helpers called below read these statics, so they are set before any of them
		// run.
		CardBase.drawSize = 2;
		CardBase.prizeValues = new int[] { 100, 200, 300, 500, 600, 1000, 2000, 5000, 10000, 300000 };
		CardBase.prizeCount = CardBase.prizeValues.length;

		int[] counts = new int[2];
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
			// The first row whose running weight total exceeds the key wins; for example, key
			// 27000 passes 25511 but not 30511, so row {2, 100} pays 200.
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

				// continue redraws and the final break accepts the draw; with cardMode 3 a loss is
				// redrawn only while passes is below 4, so at most four draws happen.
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
					if (mode == 7773 && CardBase.winAmount < 5000) continue;
					// In TABLE_B only rows paying 5000 or more satisfy 7773; TABLE_C always pays
					// 50000, so 7774 accepts its first draw.
					if (mode == 7774 && CardBase.winAmount < 50000) continue;
				}

				break;
			} while (true);

		} else {
			// No draw happens here: DEFAULT_TABLE is scanned for the first row whose product
			// equals the target, and key becomes that row's running total. Target 2000 stops at
			// {2, 1000} with key 49861, before {1, 2000} is reached.
			int winTarget = 0;
			CardBase.winAmount = 0;
			switch (mode) {
			case 7775: winTarget = 50000; break;
			case 7776: winTarget = 5000; break;
			case 7777: winTarget = 2000; break;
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
		int winCount = 0;
		int winTotal = 0;
		int[] prizeCode = new int[5];
		int[] prizeWins = new int[5];
		if (pass) {
			/*
			 * choose random win
			 */
			ArrayList<int[]> subset = new ArrayList<int[]>();
			do {
				int symbol = table[row][0];
				int symbolCount = CardBase.combinationCount(symbol, CardBase.drawSize);
				CardBase.collectCombinations(symbol, symbolCount, subset, CardBase.symbolPool);

			} while (subset.size() == 0);

			int index = UserDataStore.random.nextInt(subset.size());
			int[] win = subset.get(index);
			int[] matches = new int[CardBase.drawSize];
			CardBase.fillFromCombination(matches, win, true);
			CardBase.applyLimits(matches, CardBase.weights);
			// The returned winCount decides how many leading cells are marked won below, while
			// counts, prizeCode and prizeWins are filled for display.
			winCount = CardBase.countWinners(matches[0], table[row][1], CardBase.counts, counts, prizeCode, prizeWins, CardBase.symbolPool);
			// The shown total is matches[1] times the row's value, while winAmount stays count
			// times value.
			winTotal = matches[1] * table[row][1];

		} else {
			/*
			 * no win
			 */
			CardBase.countWinners(0, 0, CardBase.counts, counts, prizeCode, prizeWins, CardBase.symbolPool);
		}

		CardBase.layout = new CardLayout();
		float[] sizes;
		float[] axisX;
		float[] axisY;
		/*
		 * 223x227 326x282 252x350
		 * 405x225 403x366
		 */
		sizes = new float[] { 60.0f * GameSettings.speed, 52.0f * GameSettings.speed };
		// The shuffle gives each cell a random one of the five fixed spots, and each cell's second
		// line sits 35 scaled units below its first.
		int[] ids = new int[] { 0, 1, 2, 3, 4 };
		ids = CardBase.shuffleIndices(ids);
		float[] poolX = new float[5];
		float[] poolY = new float[5];
		poolX[0] = 223.0f * GameSettings.speed;
		poolX[1] = 326.0f * GameSettings.speed;
		poolX[2] = 252.0f * GameSettings.speed;
		poolX[3] = 405.0f * GameSettings.speed;
		poolX[4] = 403.0f * GameSettings.speed;
		poolY[0] = 227.0f * GameSettings.speed;
		poolY[1] = 282.0f * GameSettings.speed;
		poolY[2] = 350.0f * GameSettings.speed;
		poolY[3] = 225.0f * GameSettings.speed;
		poolY[4] = 366.0f * GameSettings.speed;
		for (int index = 0, imax = 5; index < imax; index++) {
			boolean isWin = (index < winCount);
			axisX = new float[] { poolX[ids[index]], poolX[ids[index]] };
			axisY = new float[] { poolY[ids[index]], poolY[ids[index]] + 35.0f * GameSettings.speed };
			CardBase.layout.elements.add(new CardElement(
					isWin, 2,
					axisX,
					axisY,
					new String[] {
							String.format(FormatStrings.FORMAT_COUNT, prizeCode[index]),
							String.format(FormatStrings.FORMAT_MONEY, prizeWins[index]) },
							sizes, new float[] { 1.2f, CardBase.valueScale(prizeWins[index]) },
							new int[] { Color.BLACK, Color.BLACK }));
		}

		/*
		 * sum winning codes: 515x283
		 * sum winning codes: 526x392
		 */
		CardBase.layout.elements.add(new CardElement(
				false, 1,
				new float[] { 515.0f * GameSettings.speed },
				new float[] { 283.0f * GameSettings.speed },
				new String[] { String.format(FormatStrings.FORMAT_COUNT, counts[0]) },
				new float[] { 60.0f * GameSettings.speed },
				new float[] { 1.2f },
				new int[] { Color.BLACK }));
		// After this element come the total, highlighted only when winTotal is positive, and the
		// card id, a random number from 10000 to 18999 joined to the key.
		CardBase.layout.elements.add(new CardElement(
				false, 1,
				new float[] { 526.0f * GameSettings.speed },
				new float[] { 392.0f * GameSettings.speed },
				new String[] { String.format(FormatStrings.FORMAT_COUNT, counts[1]) },
				new float[] { 60.0f * GameSettings.speed },
				new float[] { 1.2f },
				new int[] { Color.BLACK }));
		/*
		 * total 50x285
		 */
		CardBase.layout.elements.add(new CardElement(
				(winTotal > 0), 1,
				new float[] { 50.0f * GameSettings.speed },
				new float[] { 285.0f * GameSettings.speed },
				new String[] { String.format(FormatStrings.FORMAT_MONEY, winTotal) },
				new float[] { 52.0f * GameSettings.speed },
				new float[] { CardBase.valueScale(winTotal) },
				new int[] { Color.BLACK }));
		/*
		 * card id 30x474
		 */
		CardBase.layout.elements.add(new CardElement(
				false, 1,
				new float[] { 30.0f * GameSettings.speed },
				new float[] { 474.0f * GameSettings.speed },
				new String[] {
						String.valueOf(UserDataStore.random.nextInt(9000) + 10000)
						+ "-" + String.format(FormatStrings.FORMAT_CODE, key) },
						new float[] { 50.0f * GameSettings.speed },
						new float[] { 1.0f },
						new int[] { Color.BLACK }));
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
		return 45;
	}

	@Override
	public int getPrice() {
		return 100;
	}

	@Override
	public int getPrize() {
		// Reads the shared static, so it reflects the latest scene built by either card class.
		return CardBase.winAmount;
	}

	@Override
	public int getMaskRes() {
		return R.drawable.card_good_chicken_year_ori;
	}

	@Override
	public float getRowCount() {
		return 2.0f;
	}

	@Override
	public float getColumnCount() {
		return 3.7f;
	}

	@Override
	public int getCoverRes() {
		return R.drawable.card_good_chicken_year_final;
	}

	@Override
	public int getPrizeTable() {
		return 650;
	}
}
