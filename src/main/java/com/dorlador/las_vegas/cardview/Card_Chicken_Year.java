/*
 * Builds one randomly generated result for the chicken-year scratch card and returns it as a
 * CardLayout of positioned text and image elements. buildResult first picks a prize table from the
 * card type, then either draws a weighted random row or, for the fixed-prize types, finds the row
 * paying a target amount. It splits that row's count across five play areas, fills each area
 * through CardBase helpers, and lays out the elements with shuffled positions. The result lives in
 * CardBase's static fields (winAmount, currentCard, lineCount, prizeValues), so each build
 * overwrites what the previous card left there.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardLayout;
import cardmodel.CardElement;

public class Card_Chicken_Year extends CardBase {

	/**
	 * Each row is {count, unit, weight}, and the row pays count × unit, so {3, 200, 3000} pays
	 * 600. The weights add up to exactly 100000, which means a draw from nextInt(100000) always
	 * lands on some row.
	 */
	public final static int[][] prizeTableMain = { { 1, 100, 28000 },
			{ 2, 100, 9000 }, { 1, 200, 9000 }, { 3, 100, 6500 },
			{ 1, 300, 6500 }, { 5, 100, 5500 }, { 1, 500, 5500 },
			{ 6, 100, 3000 }, { 3, 200, 3000 }, { 1, 600, 2000 },
			{ 8, 100, 4000 }, { 1, 800, 2119 }, { 10, 100, 1500 },
			{ 2, 500, 2000 }, { 1, 1000, 2000 }, { 3, 500, 2700 },
			{ 1, 1500, 2700 }, { 2, 1000, 1000 }, { 1, 2000, 2000 },
			{ 5, 1000, 500 }, { 1, 5000, 1000 }, { 7, 1000, 200 },
			{ 1, 7000, 100 }, { 10, 1000, 50 }, { 2, 5000, 50 },
			{ 1, 10000, 50 }, { 5, 10000, 20 }, { 1, 50000, 10 },
			{ 1, 3000000, 1 } };

	/**
	 * Rows are used by types 7771 and 7773. The weights also add up to 100000. The smallest payout
	 * is 2000 and the largest is 3000000.
	 */
	public final static int[][] prizeTableDouble = { { 2, 1000, 18000 },
			{ 1, 2000, 20000 }, { 5, 1000, 15000 }, { 1, 5000, 20000 },
			{ 7, 1000, 10000 }, { 1, 7000, 10000 }, { 10, 1000, 1985 },
			{ 2, 5000, 2000 }, { 1, 10000, 2000 }, { 5, 10000, 500 },
			{ 1, 50000, 500 }, { 1, 3000000, 15 } };

	/**
	 * Rows are used by types 7772 and 7774. The weights add up to 100000, and every row pays at
	 * least 5000.
	 */
	public final static int[][] prizeTableBonus = { { 5, 1000, 9000 },
			{ 1, 5000, 10000 }, { 7, 1000, 10000 }, { 1, 7000, 10000 },
			{ 10, 1000, 10000 }, { 2, 5000, 10000 }, { 1, 10000, 10000 },
			{ 5, 10000, 15000 }, { 1, 50000, 15000 }, { 1, 3000000, 1000 } };

	/**
	 * The indices 0–7 passed to pickSymbols select from these eight images. The chosen indices are
	 * written into scratchLevel.
	 */
	private static int[] symbolDrawables = {
			R.drawable.symbol_common_12, R.drawable.symbol_common_35,
			R.drawable.symbol_common_36, R.drawable.symbol_common_37,
			R.drawable.symbol_common_47, R.drawable.symbol_common_50,
			R.drawable.symbol_common_52, R.drawable.symbol_common_53 };

	/**
	 * The work is delegated to the static buildResult. The layout is therefore also stored in
	 * CardBase.currentCard.
	 */
	@Override
	public CardLayout createLayout(Context context, int cardSlot, int cardType) {
		return buildResult(context, cardSlot, cardType);
	}

	@Override
	public int getScratchSize() {
		return 40;
	}

	@Override
	public int getPrice() {
		return 500;
	}

	/**
	 * Returns the static winAmount from whichever buildResult ran last. Card_Circus writes the
	 * same field.
	 */
	@Override
	public int getPrize() {
		return CardBase.winAmount;
	}

	@Override
	public float getRowCount() {
		return 2;
	}

	@Override
	public float getColumnCount() {
		return (float) 3.7;
	}

	@Override
	public int getPrizeTable() {
		return 800;
	}

	@Override
	public int getCoverRes() {
		return R.drawable.card_chicken_year_final;
	}

	@Override
	public int getMaskRes() {
		return R.drawable.card_chicken_year_ori;
	}

	// ********** Build Result *****************************************
	public static CardLayout buildResult(Context context, int cardSlot, int cardType) {
		int randNum;
		int i;
		boolean isWinning;
		// Types 7771 and 7773 use the double table, and 7772 and 7774 use the bonus table. Every
		// other type keeps the main table, including the fixed-prize types 7775–7777.
		int[][] prizeTable = prizeTableMain;
		switch (cardType) {
		case 7771:
		case 7773:
			prizeTable = prizeTableDouble;
			break;
		case 7772:
		case 7774:
			prizeTable = prizeTableBonus;
			break;
		default:
			break;
		}
		// CardBase state is static and shared with other cards, so it is reset on every build
		// before the partition helpers read it.
		CardBase.lineCount = 5;
		CardBase.prizeValues = new int[] { 100, 200, 300, 500, 600, 800, 1000, 1500,
				2000, 5000, 7000, 10000, 50000, 3000000 };
		CardBase.prizeCount = CardBase.prizeValues.length;
		// transNum[k] holds how many leading elements of area k get the first CardElement flag set
		// to true. The areas have 2, 3, 6, 1 and 10 elements.
		int[] transNum = new int[5];
		int[] symNum = new int[2];
		int[] symArr = new int[3];
		int[] scratchLevel = new int[6];
		int[] extraSymArr = new int[2];
		int[] tableAwardArr = new int[10];
		int[] extraArr = new int[10];
		boolean isBest = false;
		switch (cardType) {
		case 7775:
		case 7776:
		case 7777:
			isBest = true;
			break;
		default:
			break;
		}

		if (!isBest) {
			// redraw until the prize fits the minimum of the double / bonus card types
			do {
				randNum = UserDataStore.random.nextInt(100000);
				CardBase.winAmount = 0;
				isWinning = false;
				int prizeTableTotalRate = 0;
				// Weights are accumulated until the running total passes randNum. For example,
				// randNum 40000 passes 28000 and 37000 and stops at 46000. That selects row 2, {1,
				// 200}, so winAmount is 200. For type 7773, draws that settle on the 2000–7000
				// rows of the double table are repeated.
				for (i = 0; i < prizeTable.length; i++) {
					prizeTableTotalRate += prizeTable[i][2];
					if (randNum < prizeTableTotalRate) {
						CardBase.winAmount = prizeTable[i][0] * prizeTable[i][1];
						isWinning = true;
						break;
					}
				}
			} while (cardType == 7773 && CardBase.winAmount < 10000
					|| cardType == 7774 && CardBase.winAmount < 50000);
		} else {
			// pick the table entry that pays the fixed prize of this card type
			int targetPrize = 50000;
			CardBase.winAmount = 0;
			// Type 7775 looks for 3000000 and 7777 looks for 10000. Type 7776 keeps the initial
			// 50000. All three search the main table.
			switch (cardType) {
			case 7775:
				targetPrize = 3000000;
				break;
			case 7776:
				break;
			case 7777:
				targetPrize = 10000;
				break;
			default:
				targetPrize = 0;
				break;
			}
			isWinning = true;
			randNum = 0;
			// Stops at the first row whose product equals the target and leaves i on that row.
			// randNum sums the weights up to and including that row, and later becomes the serial
			// number. For example, 7777 matches row 23, {10, 1000}, giving randNum 99869. Type
			// 7776 matches row 26, {5, 10000}, giving 99989.
			for (i = 0; i < prizeTable.length; i++) {
				randNum += prizeTable[i][2];
				if (targetPrize == (CardBase.winAmount = prizeTable[i][0] * prizeTable[i][1])) {
					break;
				}
			}
			// If the scan ran past the end without a match, the serial part is reset to 0.
			if (i >= prizeTable.length) {
				randNum = 0;
			}
		}

		int tripleBoxNum;
		int jackLevel;
		if (isWinning) {
			ArrayList<int[]> randomMultiList = new ArrayList<int[]>();
			int[] multiValues;
			do {
				// Partition options for the row's count are collected, repeating until at least
				// one exists. One option is then chosen at random.
				int partNum = CardBase.maxParts(prizeTable[i][0], CardBase.lineCount);
				multiValues = CardBase.partitionValues;
				CardBase.collectPartitions(prizeTable[i][0], partNum,
						randomMultiList, multiValues);

			} while (randomMultiList.size() == 0);
			int[] randomMultiResult = randomMultiList.get(UserDataStore.random.nextInt(randomMultiList.size()));
			// The chosen option is copied into a lineCount-long (5) array and rearranged by
			// slotPattern. Entry k times the row's unit gives area k's amount. For example, an
			// array [1,0,2,0,0] for row {3, 200} would give area 0 an amount of 200 and area 2 an
			// amount of 400.
			int[] randomMultiArr = new int[CardBase.lineCount];
			CardBase.copyPartition(randomMultiArr, randomMultiResult, true);
			CardBase.arrangePartition(randomMultiArr, CardBase.slotPattern);
			transNum[0] = CardBase.fillPairArea(randomMultiArr[0] * prizeTable[i][1], symNum);
			transNum[1] = CardBase.fillTripleArea(
					randomMultiArr[1] * prizeTable[i][1], symArr);
			// Area 2 shows its share's amount only when the share is positive, and pickSymbols is
			// told to make a match. Otherwise it shows randomLosingAmount() with non-matching
			// symbols.
			if (randomMultiArr[2] > 0) {
				tripleBoxNum = randomMultiArr[2] * prizeTable[i][1];
				transNum[2] = CardBase.pickSymbols(scratchLevel,
						new int[] { 0, 1, 2, 3, 4, 5, 6, 7 }, true);
			} else {
				tripleBoxNum = CardBase.randomLosingAmount();
				transNum[2] = CardBase.pickSymbols(scratchLevel,
						new int[] { 0, 1, 2, 3, 4, 5, 6, 7 }, false);
			}
			// Only a positive share flags the jackpot element. Otherwise transNum[3] keeps its
			// initial 0.
			if (randomMultiArr[3] > 0) {
				jackLevel = randomMultiArr[3] * prizeTable[i][1];
				transNum[3] = 1;
			} else {
				jackLevel = 0;
			}
			// Unlike the other areas, this one receives the share count and the unit separately
			// instead of their product. It draws labels from the numbers 1–30 and fills
			// extraSymArr, tableAwardArr and extraArr, which hold 2, 10 and 10 values.
			transNum[4] = CardBase.fillTableArea(randomMultiArr[4], prizeTable[i][1],
					new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14,
							15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27,
							28, 29, 30 }, extraSymArr, tableAwardArr, extraArr,
					multiValues);
		} else {
			// A losing card still fills every area, with zero amounts, so all elements have values
			// to display.
			transNum[0] = CardBase.fillPairArea(0, symNum);
			transNum[1] = CardBase.fillTripleArea(
					0, symArr);
			tripleBoxNum = CardBase.randomLosingAmount();
			transNum[2] = CardBase.pickSymbols(scratchLevel,
					new int[] { 0, 1, 2, 3, 4, 5, 6, 7 }, false);
			transNum[4] = CardBase.fillTableArea(0, 0,
					new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14,
							15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27,
							28, 29, 30 }, extraSymArr, tableAwardArr, extraArr,
					CardBase.partitionValues);
			// The counts are cleared after the fills, so no element is flagged whatever the
			// helpers returned.
			transNum[0] = 0;
			transNum[1] = 0;
			transNum[2] = 0;
			transNum[3] = 0;
			transNum[4] = 0;
			jackLevel = 0;
		}
		CardBase.currentCard = new CardLayout();
		// Every coordinate and font size is scaled by GameSettings.speed.
		float headerPosY = 42 * GameSettings.speed;
		float mainSymSize = 50 * GameSettings.speed;
		float partSymSize = 55 * GameSettings.speed;
		int[] symTargetNum = { 0, 1 };
		// After shuffling, value j7 is drawn at position symTargetNum[j7]. The flag is tested on
		// j7, so the first transNum[0] values stay flagged wherever they land.
		symTargetNum = CardBase.shuffle(symTargetNum);
		float symbolPosY[] = new float[2];
		symbolPosY[0] = 646 * GameSettings.speed;
		symbolPosY[1] = 666 * GameSettings.speed;

		float symbolPosX[] = new float[2];
		symbolPosX[0] = 573 * GameSettings.speed;
		symbolPosX[1] = 630 * GameSettings.speed;

		for (int j7 = 0, n7 = symTargetNum.length; j7 < n7; j7++) {
			// The arguments are read as: flag, item count, Y positions, X positions, texts, sizes,
			// text scales and colours. The second argument matches the length of the arrays that
			// follow it.
			CardBase.currentCard.elements.add(new CardElement(j7 < transNum[0], 1,
					new float[] { symbolPosY[symTargetNum[j7]] },
					new float[] { symbolPosX[symTargetNum[j7]] },
					new String[] { String.format(FormatStrings.amountFormat, symNum[j7]) },
					new float[] { mainSymSize }, new float[] { CardBase.textScaleFor(CardBase.baseTextScale,
							symNum[j7]) }, new int[] { 0xff000000 }));

		}
		symTargetNum = new int[] { 0, 1, 2 };
		symTargetNum = CardBase.shuffle(symTargetNum);
		symbolPosY = new float[3];
		symbolPosY[0] = 632 * GameSettings.speed;
		symbolPosY[1] = 649 * GameSettings.speed;
		symbolPosY[2] = 677 * GameSettings.speed;

		symbolPosX = new float[3];
		symbolPosX[0] = 363 * GameSettings.speed;
		symbolPosX[1] = 321 * GameSettings.speed;
		symbolPosX[2] = 281 * GameSettings.speed;

		for (int j7 = 0, n7 = symTargetNum.length; j7 < n7; j7++) {
			CardBase.currentCard.elements.add(new CardElement(j7 < transNum[1], 1,
					new float[] { symbolPosY[symTargetNum[j7]] },
					new float[] { symbolPosX[symTargetNum[j7]] },
					new String[] { String.format(FormatStrings.amountFormat, symArr[j7]) },
					new float[] { mainSymSize }, new float[] { CardBase.textScaleFor(CardBase.baseTextScale,
							symArr[j7]) }, new int[] { 0xff000000 }));

		}
		symTargetNum = new int[] { 0, 1, 2, 3, 4, 5 };
		symTargetNum = CardBase.shuffle(symTargetNum);
		symbolPosY = new float[6];
		symbolPosY[0] = 51 * GameSettings.speed;
		symbolPosY[1] = 114 * GameSettings.speed;
		symbolPosY[2] = 58 * GameSettings.speed;
		symbolPosY[3] = 117 * GameSettings.speed;
		symbolPosY[4] = 94 * GameSettings.speed;
		symbolPosY[5] = 137 * GameSettings.speed;

		symbolPosX = new float[6];
		symbolPosX[0] = 320 * GameSettings.speed;
		symbolPosX[1] = 321 * GameSettings.speed;
		symbolPosX[2] = 365 * GameSettings.speed;
		symbolPosX[3] = 365 * GameSettings.speed;
		symbolPosX[4] = 409 * GameSettings.speed;
		symbolPosX[5] = 409 * GameSettings.speed;

		for (int j7 = 0, n7 = symTargetNum.length; j7 < n7; j7++) {
			// These are image elements: each shows symbolDrawables[scratchLevel[j7]], with size
			// and colour given as 0.
			CardBase.currentCard.elements.add(new CardElement(j7 < transNum[2], 1,
					new float[] { symbolPosY[symTargetNum[j7]] },
					new float[] { symbolPosX[symTargetNum[j7]] },
					new int[] { symbolDrawables[scratchLevel[j7]] },
					new float[] { 0 }, new int[] { 0 }));

		}
		// The area 2 amount is always added with its flag set to false.
		CardBase.currentCard.elements.add(new CardElement(false, 1,
				new float[] { 73 * GameSettings.speed },
				new float[] { 300 * GameSettings.speed },
				new String[] { String.format(FormatStrings.amountFormat, tripleBoxNum) },
				new float[] { mainSymSize }, new float[] { CardBase.textScaleFor(CardBase.baseTextScale,
						tripleBoxNum) }, new int[] { 0xff000000 }));

		// The jackpot amount is flagged only when transNum[3] was set to 1 in the winning branch.
		CardBase.currentCard.elements.add(new CardElement(transNum[3] == 1, 1,
				new float[] { 74 * GameSettings.speed },
				new float[] { 662 * GameSettings.speed },
				new String[] { String.format(FormatStrings.amountFormat, jackLevel) },
				new float[] { mainSymSize }, new float[] { CardBase.textScaleFor(CardBase.baseTextScale,
						jackLevel) }, new int[] { 0xff000000 }));

		symTargetNum = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
		symTargetNum = CardBase.shuffle(symTargetNum);
		symbolPosY = new float[10];
		symbolPosY[0] = 476 * GameSettings.speed;
		symbolPosY[1] = 417 * GameSettings.speed;
		symbolPosY[2] = 343 * GameSettings.speed;
		symbolPosY[3] = 266 * GameSettings.speed;
		symbolPosY[4] = 461 * GameSettings.speed;
		symbolPosY[5] = 237 * GameSettings.speed;
		symbolPosY[6] = 370 * GameSettings.speed;
		symbolPosY[7] = 460 * GameSettings.speed;
		symbolPosY[8] = 288 * GameSettings.speed;
		symbolPosY[9] = 387 * GameSettings.speed;

		symbolPosX = new float[10];
		symbolPosX[0] = 333 * GameSettings.speed;
		symbolPosX[1] = 389 * GameSettings.speed;
		symbolPosX[2] = 466 * GameSettings.speed;
		symbolPosX[3] = 499 * GameSettings.speed;
		symbolPosX[4] = 474 * GameSettings.speed;
		symbolPosX[5] = 581 * GameSettings.speed;
		symbolPosX[6] = 547 * GameSettings.speed;
		symbolPosX[7] = 573 * GameSettings.speed;
		symbolPosX[8] = 661 * GameSettings.speed;
		symbolPosX[9] = 651 * GameSettings.speed;

		for (int j7 = 0, n7 = symTargetNum.length; j7 < n7; j7++) {
			// Each of the ten table entries places two texts on the same row: the label number,
			// then its amount 34 × speed further right.
			CardBase.currentCard.elements.add(new CardElement(j7 < transNum[4], 2, new float[] {
					symbolPosY[symTargetNum[j7]], symbolPosY[symTargetNum[j7]] },
					new float[] {
							symbolPosX[symTargetNum[j7]],
							symbolPosX[symTargetNum[j7]] + 34
									* GameSettings.speed }, new String[] {
							String.format(FormatStrings.numberFormat,
									tableAwardArr[j7]),
							String.format(FormatStrings.amountFormat,
									extraArr[j7]) },
					new float[] { partSymSize, mainSymSize }, new float[] { (float) 1.15,
							CardBase.textScaleFor(CardBase.baseTextScale, extraArr[j7]) },
					new int[] { 0xff000000, 0xff000000 }));

		}
		// The two extra label numbers are shown unflagged, at fixed spots.
		CardBase.currentCard.elements.add(new CardElement(false, 1,
				new float[] { 284 * GameSettings.speed },
				new float[] { 409 * GameSettings.speed },
				new String[] { String.format(FormatStrings.numberFormat, extraSymArr[0]) },
				new float[] { partSymSize }, new float[] { (float) 1.15 }, new int[] { 0xff000000 }));

		CardBase.currentCard.elements.add(new CardElement(false, 1,
				new float[] { 330 * GameSettings.speed },
				new float[] { 365 * GameSettings.speed }, new String[] { String
						.format(FormatStrings.numberFormat, extraSymArr[1]) }, new float[] { partSymSize },
				new float[] { (float) 1.15 }, new int[] { 0xff000000 }));

		// The serial text is a random number from 1000 to 9999, a hyphen, and randNum in
		// serialFormat. That randNum is either the accepted draw or the weight sum from the
		// fixed-prize scan.
		CardBase.currentCard.elements.add(new CardElement(false, 1,
				new float[] { 607 * GameSettings.speed },
				new float[] { 756 * GameSettings.speed },
				new String[] { String.valueOf(UserDataStore.random.nextInt(9000) + 1000)
						+ "-"
						+ String.format(FormatStrings.serialFormat, randNum) },
				new float[] { headerPosY }, new float[] { (float) 1 }, new int[] { 0xff000000 }));

		// The outcome is recorded on the static currentCard, which is returned and is replaced by
		// the next build of any card.
		CardBase.currentCard.setWinning(isWinning);
		CardBase.currentCard.setPrize(CardBase.winAmount);
		return CardBase.currentCard;
	}
}
