/*
 * Builds a scratch card: buildCard picks a weighted prize table by transport number, then either
 * forces a target prize or draws a random one. It spreads any win over four play areas through
 * inherited helpers and adds positioned text, icon and path elements to a CardLayout. The result
 * lands in the inherited static fields winAmount and layout, so getPrize only reflects a card
 * after buildCard has run. Losing cards still run the helpers to fill decoy values, then zero
 * every result so nothing is marked as won.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import app.tables.GameSettings;

public class Card_Hawaii extends CardBase {

    @Override
    public int getPrizeTable() {
        return 843;
    }

    @Override
    public float getRowCount() {
        return 2;
    }

    @Override
    public float getColumnCount() {
        return 2.2f;
    }

    @Override
    public int getScratchSize() {
        return 40;
    }

    @Override
    public int getPrice() {
        return 200;
    }

    /**
     * Returns the static winAmount left by the most recent buildCard call, from any instance.
     */
    @Override
    public int getPrize() {

        return winAmount;
    }

    @Override
    public CardLayout createLayout(Context cardView, int jackpot, int transportNumber) {

        return buildCard(cardView, jackpot, transportNumber);
    }

    @Override
    public int getCoverRes() {

        return R.drawable.card_hawaii_final;
    }

    @Override
    public int getMaskRes() {

        return R.drawable.card_hawaii_ori;
    }

    /**
     * Each row is {count, unit, weight}: the prize is count times unit, and weight is that row's
     * share of a 0 to 99999 draw. The weights here add up to 31056, so any draw of 31056 or more
     * matches no row and the card loses.
     */
    public static final int[][] baseTable = {
            {2, 100, 5000},
            {1, 200, 2400},
            {3, 100, 4000},
            {1, 300, 1000},
            {5, 100, 3000},
            {1, 500, 3000},
            {7, 100, 2000},
            {1, 700, 1000},
            {10, 100, 1000},
            {2, 500, 1500},
            {1, 1000, 1500},
            {15, 100, 1000},
            {3, 500, 1000},
            {1, 1500, 1000},
            {20, 100, 400},
            {5, 400, 1000},
            {1, 2000, 1000},
            {10, 500, 40},
            {5, 1000, 40},
            {1, 5000, 80},
            {10, 1000, 15},
            {2, 5000, 25},
            {1, 10000, 40},
            {10, 5000, 5},
            {5, 10000, 5},
            {1, 50000, 5},
            {1, 2000000, 1}
    };

    /**
     * Weights add up to exactly 100000, so every draw against this table lands on a row and wins
     * at least 5000.
     */
    public static final int[][] jackpotTable = {

            {10, 500, 7000},
            {5, 1000, 7000},
            {1, 5000, 8250},
            {10, 1000, 20000},
            {2, 5000, 20000},
            {1, 10000, 20000},
            {10, 5000, 5000},
            {5, 10000, 5000},
            {1, 50000, 6000},
            {1, 2000000, 1750}
    };


    /**
     * Weights also add up to 100000, so a draw against this table always wins, the smallest prize
     * being 15 × 100 = 1500.
     */
    public static final int[][] bonusTable = {

            {15, 100, 5135},
            {3, 500, 10000},
            {1, 1500, 10000},
            {20, 100, 10000},
            {5, 400, 10000},
            {1, 2000, 15000},
            {10, 500, 5000},
            {5, 1000, 10000},
            {1, 5000, 15000},
            {10, 1000, 1500},
            {2, 5000, 2500},
            {1, 10000, 5000},
            {10, 5000, 150},
            {5, 10000, 150},
            {1, 50000, 500},
            {1, 2000000, 65}
    };

    /**
     * Passed unchanged to the inherited prize and multiplier helpers.
     */
    public static final int multipliers[] = {1, 2, 3, 5, 6, 7, 8, 10, 15, 20};

    /**
     * Eleven icons, indexed by the values written into multiplierOrders, which is why
     * computeMultiplier receives the ids 0 to 10.
     */
    private static int[] symbolIcons = {
			R.drawable.symbol_common_89, R.drawable.symbol_common_90,
			R.drawable.symbol_common_91, R.drawable.symbol_common_92,
			R.drawable.symbol_common_93, R.drawable.symbol_common_60,
			R.drawable.symbol_common_61, R.drawable.symbol_common_63,
			R.drawable.symbol_common_31, R.drawable.symbol_common_22,
			R.drawable.symbol_common_42
	};

    public static CardLayout buildCard(Context context, int jackpot, int transportNumber) {

        // Transports 7771 and 7773 use bonusTable, 7772 and 7774 use jackpotTable, and every other
        // number, 7775 to 7777 included, keeps baseTable.
        int[][] _table = baseTable;

        switch (transportNumber) {
            case 7771:
            case 7773:
                _table = bonusTable;
                break;
            case 7772:
            case 7774:
                _table = jackpotTable;
                break;
        }

        // These inherited statics must be set before the helpers below run, since each call
        // overwrites them.
        slotCount = 4;
        prizeValues = new int[]{100, 200, 300, 500, 700, 1000, 1500, 2000, 5000, 10000, 50000, 2000000, 2000000};
        prizeCount = prizeValues.length;

        // these transports force a fixed prize instead of a random draw
        boolean checkJackpot = false;
		switch (transportNumber) {
			case 7775:
			case 7776:
			case 7777:
				checkJackpot = true;
				break;
		}

		int boardResults[] = new int[4]; // prize, multiplier, total and box results
		int fiveBonusSymbols[] = new int[2];
		int scaleIndex[] = new int[5];
		int bonusScaleIndex[] = new int[5];
		int multiplierOrders[] = new int[9];
		int dynamicMultiplier[] = new int[3];
		int collectionOutput[] = new int[6];


		int winCode;
		int index;

		boolean isJackpot = false;

		if (checkJackpot) {
			winAmount = 0;
			int jackpotHits = 0;
			switch (transportNumber) {
				case 7775:
					jackpotHits = 2000000;
					break;
				case 7776:
					jackpotHits = 50000;
					break;
				case 7777:
					jackpotHits = 10000;
					break;
			}

			// Walks the rows in order and stops at the first whose count × unit equals the target;
			// winCode becomes the weight accumulated through that row. Example with baseTable and
			// 2000000: only the last row matches, so winCode is the whole sum, 31056.
			int jackpotFindCount = 0;
			boolean found = false;
			for (index = 0; index < _table.length; index++) {
				jackpotFindCount += _table[index][2];
				winAmount = _table[index][0] * _table[index][1];
				if (jackpotHits == winAmount) {
					found = true;
					break;
				}
			}
			// without a matching tier the serial code falls back to zero
			winCode = found ? jackpotFindCount : 0;
			isJackpot = true;
		} else {
			int tryOnce = 0;
			boolean res = false;
			// Repeats the draw while a condition holds. On 7770, jackpot 1 redraws until a win and
			// jackpot 2 until a loss; jackpot 3 redraws a loss up to three draws in total. 7773
			// and 7774 redraw until the prize reaches 10000 or 50000.
			do {
				tryOnce++;

				winCode = UserDataStore.random.nextInt(100000);
				winAmount = 0;
				int findCount = 0;
				boolean found = false;
				// Cumulative weights map the draw to a row: with baseTable a draw of 6000 passes
				// 5000 and stops at row 1 (limit 7400), giving 1 × 200 = 200.
				for (index = 0; index < _table.length; index++) {
					findCount += _table[index][2];
					if (winCode < findCount) {
						winAmount = _table[index][0] * _table[index][1];
						found = true;
						break;
					}
				}
				res = found;
			} while (

					(transportNumber == 7770 && (jackpot != 0 && (jackpot == 1 && !res || jackpot == 2 && res) || (!res && tryOnce < 3 && jackpot == 3))) ||

							(transportNumber == 7773 && winAmount < 10000) ||
							(transportNumber == 7774 && winAmount < 50000));
			isJackpot = res;
		}

		int boxPrize;

		if (isJackpot) {

			// Candidate boards are gathered for the row's count spread over slotCount areas,
			// retrying with a fresh spread until at least one exists. One is then chosen at
			// random.
			ArrayList<int[]> validBoards = new ArrayList<int[]>();
			do {
				int bonusValue = _table[index][0];
				int boxCount = pickSpread(
						_table[index][0], slotCount);
				collectCandidates(bonusValue, boxCount, validBoards, multipliers);
			} while (validBoards.size() == 0);
			int[] chosenBoard = validBoards.get(UserDataStore.random.nextInt(validBoards
					.size()));

			int[] reel = new int[slotCount];

			// reel ends up holding one value per area, which the next calls read as the count for
			// the prize grid, the multiplier rows, the collection and the box.
			applyPick(reel, chosenBoard, true);
			applyWeights(reel, weights);

			boardResults[0] = computePrize(reel[0],
					_table[index][1],
					new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24,
							25, 26, 27, 28, 29, 30},
					fiveBonusSymbols, scaleIndex, bonusScaleIndex, multipliers);
			boardResults[1] = computeMultiplier(3,
					3, reel[1], _table[index][1], new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10},
					multiplierOrders, dynamicMultiplier, multipliers);
			// The collection helper gets an amount already scaled by the row's unit, unlike the
			// two calls above, which get unit and count separately.
			boardResults[2] = computeTotal(reel[2]
					* _table[index][1], collectionOutput);
			// The box pays unit times its count, for example 2 × 500 = 1000, and is marked in
			// boardResults[3] only when it holds something.
			if (reel[3] > 0) {
				boxPrize = _table[index][1] * reel[3];
				boardResults[3] = 1;
			} else {
				boxPrize = 0;
			}

		} else {

			// Still fills fiveBonusSymbols, scaleIndex, bonusScaleIndex, multiplierOrders,
			// dynamicMultiplier and collectionOutput so a losing card shows plausible figures.
			boardResults[0] = computePrize(0, 0,
					new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24,
							25, 26, 27, 28, 29, 30},
					fiveBonusSymbols, scaleIndex,
					bonusScaleIndex, multipliers);
			boardResults[1] = computeMultiplier(3, 3, 0, 0, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10},
					multiplierOrders, dynamicMultiplier, multipliers);
			boardResults[2] = computeTotal(0, collectionOutput);
			// Zeroing the counts here means no element below passes its i < count test and no win
			// path is drawn.
			boardResults[0] = boardResults[1] = boardResults[2] = boardResults[3] = 0;
			boxPrize = 0;
		}

		ArrayList<Path> winPaths;

		layout = new CardLayout();

		// GameSettings.speed serves as the scale for every coordinate and font size in the layout.
		float scalef_0 = 50 * GameSettings.speed;
		float scalef_1 = 45 * GameSettings.speed;
		float scalefs[] = {scalef_0, scalef_1};
		float scalefs_0[] = {scalef_0};
		float scalefs_1[] = {scalef_1};

		float scaleX = GameSettings.speed;

		// Five fixed slots are visited in random order; the first boardResults[0] elements shown
		// are the winning ones, so winners land at random places.
		int numberPool[] = new int[]{0, 1, 2, 3, 4};
		int shuffledNumbers[] = shuffle(numberPool);
		float matrixTopOrigins[] = {388 * scaleX, 482 * scaleX, 425 * scaleX, 475 * scaleX, 376 * scaleX};
		float matrixLeftOrigins[] = {390 * scaleX, 409 * scaleX, 464 * scaleX, 328 * scaleX, 320 * scaleX};
		float matrixRightOrigins[] = {417 * scaleX, 436 * scaleX, 491 * scaleX, 355 * scaleX, 347 * scaleX};

		for (int i = 0, len = shuffledNumbers.length; i < len; 
			 i++) {
			layout.elements.add(new CardElement(i < boardResults[0], 2,
					new float[]{matrixTopOrigins[shuffledNumbers[i]], matrixTopOrigins[shuffledNumbers[i]]},
					new float[]{matrixLeftOrigins[shuffledNumbers[i]], matrixRightOrigins[shuffledNumbers[i]]},
					new String[]{
							String.format(FormatStrings.PLAIN_FORMAT, scaleIndex[i]),
							String.format(FormatStrings.COUNT_FORMAT, bonusScaleIndex[i])},
					scalefs, new float[]{1.15f, fontScaleFor(spreadTable, bonusScaleIndex[i])},
					new int[]{Color.BLACK, Color.BLACK}));
		}

		layout.elements.add(new CardElement(false, 1,
				new float[]{305 * scaleX},
				new float[]{351 * scaleX},
				new String[]{String.format(FormatStrings.PLAIN_FORMAT, fiveBonusSymbols[0])},
				scalefs_0,
				new float[]{1.15f},
				new int[]{Color.BLACK}));

		layout.elements.add(new CardElement(false, 1,
				new float[]{305 * scaleX},
				new float[]{427 * scaleX},
				new String[]{String.format(FormatStrings.PLAIN_FORMAT, fiveBonusSymbols[1])},
				scalefs_0,
				new float[]{1.15f},
				new int[]{Color.BLACK}));

		// One shuffle of the three multiplier rows is shared by the icon rows, the multiplier
		// texts and the win lines, so row i always shows triple shuffledNumbers[i] of
		// multiplierOrders.
		shuffledNumbers = shuffle(new int[]{0, 1, 2});
		matrixRightOrigins = new float[]{566 * scaleX, 621 * scaleX, 676 * scaleX};
		float[] rawMatrixRightOrigins = new float[]{566 * scaleX, 621 * scaleX, 676 * scaleX};
		float[] matrixLeftOrigins_0 = new float[]{36 * scaleX, 36 * scaleX, 36 * scaleX};
		float[] rawMatrixLeftOrigins_0 = new float[]{566 * scaleX, 621 * scaleX, 676 * scaleX};
		float[] rawMatrixLeftOrigins = new float[]{111 * scaleX, 111 * scaleX, 111 * scaleX};
		float[] matrixRightOrigins_0 = new float[]{184 * scaleX, 184 * scaleX, 184 * scaleX};
		float[] matrixLeftOrigins_1 = new float[]{742 * scaleX, 742 * scaleX, 742 * scaleX};
		float[] matrixLeftOrigins_2 = new float[]{67 * scaleX, 142 * scaleX, 214 * scaleX};
		// Row triple k occupies multiplierOrders[3k] to [3k+2], and each value picks an icon from
		// symbolIcons.
		layout.elements.add(new CardElement(false, 3,
				matrixRightOrigins,
				matrixLeftOrigins_0,
				new int[]{symbolIcons[multiplierOrders[0 + shuffledNumbers[0] * 3]],
						symbolIcons[multiplierOrders[1 + shuffledNumbers[0] * 3]],
						symbolIcons[multiplierOrders[2 + shuffledNumbers[0] * 3]]},
				new float[]{0, 0, 0},
				new int[]{0, 0, 0}));
		layout.elements.add(new CardElement(false, 3,
				rawMatrixLeftOrigins_0,
				rawMatrixLeftOrigins,
				new int[]{symbolIcons[multiplierOrders[0 + shuffledNumbers[1] * 3]],
						symbolIcons[multiplierOrders[1 + shuffledNumbers[1] * 3]],
						symbolIcons[multiplierOrders[2 + shuffledNumbers[1] * 3]]},
				new float[]{0, 0, 0},
				new int[]{0, 0, 0}));
		layout.elements.add(new CardElement(false, 3,
				rawMatrixRightOrigins,
				matrixRightOrigins_0,
				new int[]{symbolIcons[multiplierOrders[0 + shuffledNumbers[2] * 3]],
						symbolIcons[multiplierOrders[1 + shuffledNumbers[2] * 3]],
						symbolIcons[multiplierOrders[2 + shuffledNumbers[2] * 3]]},
				new float[]{0, 0, 0},
				new int[]{0, 0, 0}));
		// Places each row's multiplier value beside it at the matching row offset of 67, 142 or
		// 214.
		for (int i = 0; i < 3; i++) {
			layout.elements.add(new CardElement(false, 1,
					new float[]{matrixLeftOrigins_1[i]},
					new float[]{matrixLeftOrigins_2[i]},
					new String[]{String.format(
							FormatStrings.COUNT_FORMAT,
							dynamicMultiplier[shuffledNumbers[i]])},
					scalefs_1,
					new float[]{fontScaleFor(spreadTable, dynamicMultiplier[shuffledNumbers[i]])},
					new int[]{Color.BLACK}));
		}

		winPaths = new ArrayList<Path>();
		Path singleLine;
		singleLine = new Path();
		// A row is struck through when its source index is below boardResults[1]. The lines run
		// from 560 to 723 and sit 20 units below the row coordinates 36, 111 and 184. The path is
		// attached only when at least one row won.
		if (boardResults[1] > 0) {
			float marginXArrY[] = {560 * scaleX, 560 * scaleX, 560 * scaleX};
			float marginYArrX[] = {723 * scaleX, 723 * scaleX, 723 * scaleX};
			float marginXArrX[] = {56 * scaleX, 131 * scaleX, 204 * scaleX};

			for (int i = 0; i < 3; i++) {
				if (shuffledNumbers[i] < boardResults[1]) {
					singleLine.moveTo(marginXArrY[i], marginXArrX[i]);
					singleLine.lineTo(marginYArrX[i], marginXArrX[i]);
				}
			}
			winPaths.add(singleLine);
			layout.setPaths(winPaths);
		}

		// Six collection values are placed at shuffled positions; the first boardResults[2] in
		// draw order are flagged as winning.
		shuffledNumbers = shuffle(new int[]{0, 1, 2, 3, 4, 5});
		float originMarginYArr[] = {41 * scaleX, 143 * scaleX, 80 * scaleX, 140 * scaleX, 35 * scaleX, 97 * scaleX};
		float marginXArrY[] = {341 * scaleX, 357 * scaleX, 386 * scaleX, 415 * scaleX, 421 * scaleX, 452 * scaleX};
		for (int i = 0; i < 6; i++) {
			layout.elements.add(new CardElement(i < boardResults[2], 1, new float[]{originMarginYArr[shuffledNumbers[i]]}, new float[]{marginXArrY[shuffledNumbers[i]]}, new String[]{String.format(FormatStrings.COUNT_FORMAT, collectionOutput[i])}, scalefs_1, new float[]{fontScaleFor(spreadTable, collectionOutput[i])}, new int[]{Color.BLACK}));
		}

		layout.elements.add(new CardElement(boardResults[3] == 1, 1, new float[]{655 * scaleX}, new float[]{412 * scaleX}, new String[]{String.format(FormatStrings.COUNT_FORMAT, boxPrize)}, scalefs_1, new float[]{fontScaleFor(spreadTable, boxPrize)}, new int[]{Color.BLACK}));

		// The serial is a random prefix of 100 to 999, a dash, then winCode, so for forced prizes
		// it carries the cumulative weight found above.
		layout.elements.add(new CardElement(false, 1, new float[]{642 * scaleX}, new float[]{544 * scaleX}, new String[]{String.valueOf(UserDataStore.random.nextInt(900) + 100) + "-" + String.format(FormatStrings.CODE_FORMAT, winCode)}, scalefs_0, new float[]{1f}, new int[]{Color.BLACK}));
		layout.setWon(isJackpot);
		layout.setWinAmount(winAmount);

		return layout;
	}
}
