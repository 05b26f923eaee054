/*
 * Generates one random result for the circus scratch card, which has a single play area of six
 * symbol images plus a prize amount. buildResult chooses a prize table by card type and draws
 * weighted rows, redrawing until a slot or minimum-prize condition holds; fixed-prize types
 * instead look up the row paying a set amount. A won row's amount is placed in the area through
 * CardBase's partition and symbol helpers. The symbols are then laid out in shuffled positions.
 * All results are written to CardBase's static state, which Card_Chicken_Year also uses.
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

public class Card_Circus extends CardBase {

	/**
	 * Each row is {count, unit, weight}. The weights add up to only 33156, so any nextInt(100000)
	 * draw of 33156 or more matches no row and the card loses. For example, a draw of 12000 passes
	 * 10000 and stops at 18000, which is row 1 and pays 1500.
	 */
	public final static int[][] prizeTableMain = { { 1, 1000, 10000 },
			{ 1, 1500, 8000 }, { 1, 2000, 7000 }, { 1, 5000, 5000 },
			{ 1, 8000, 1800 }, { 1, 10000, 1000 }, { 1, 50000, 300 },
			{ 1, 100000, 50 }, { 1, 1000000, 5 }, { 1, 20000000, 1 } };

	/**
	 * The weights add up to 100000, so every draw wins at least 2000.
	 */
	public final static int[][] prizeTableDouble = { { 1, 2000, 52549 },
			{ 1, 5000, 30000 }, { 1, 8000, 10000 }, { 1, 10000, 5000 },
			{ 1, 50000, 1900 }, { 1, 100000, 500 }, { 1, 1000000, 50 },
			{ 1, 20000000, 1 } };

	/**
	 * The weights add up to 100000, so every draw wins at least 8000.
	 */
	public final static int[][] prizeTableBonus = { { 1, 8000, 8474 },
			{ 1, 10000, 50000 }, { 1, 50000, 30000 }, { 1, 100000, 10000 },
			{ 1, 1000000, 1500 }, { 1, 20000000, 26 } };

	/**
	 * The indices 0–4 given to pickSymbols select from these five images.
	 */
	private static int[] symbolDrawables = { R.drawable.symbol_circus_1,
			R.drawable.symbol_circus_2, R.drawable.symbol_circus_3,
			R.drawable.symbol_circus_4, R.drawable.symbol_circus_5 };

	@Override
	public CardLayout createLayout(Context context, int cardSlot, int cardType) {
		return buildResult(context, cardSlot, cardType);
	}

	@Override
	public int getScratchSize() {
		return 35;
	}

	@Override
	public int getPrice() {
		return 1000;
	}

	@Override
	public float getRowCount() {
		return 2;
	}

	@Override
	public float getColumnCount() {
		return 1.75F;
	}

	@Override
	public int getPrizeTable() {
		return 636;
	}

	/**
	 * Returns the shared static winAmount, which Card_Chicken_Year also writes.
	 */
	@Override
	public int getPrize() {
		return CardBase.winAmount;
	}

	@Override
	public int getCoverRes() {
		return R.drawable.card_circus_final;
	}

	@Override
	public int getMaskRes() {
		return R.drawable.card_circus_ori;
	}

	// ********** Build Result *****************************************
	public static CardLayout buildResult(Context context, int cardSlot, int cardType) {
		int i;
		boolean isWinning;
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
		// A single area means lineCount is 1, so any won amount goes entirely to that area.
		CardBase.lineCount = 1;
		CardBase.prizeValues = new int[] { 1000, 1500, 2000, 5000, 8000, 10000, 50000,
				100000, 1000000, 20000000 };
		CardBase.prizeCount = CardBase.prizeValues.length;

		int[] transNum = new int[1];
		int[] symbolArr = new int[6];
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

		// The 100000 is kept as the target for type 7777.
		int targetPrize = 100000;
		if (!isBest) {
			int failureCount = 0;
			// redraw until the result matches the requested slot outcome or the type's minimum prize
			do {
				// For type 7770, cardSlot 1 redraws until the card wins and cardSlot 2 redraws
				// until it loses. Type 7773 needs at least 10000 and type 7774 at least 100000.
				failureCount++;
				int randNum = UserDataStore.random.nextInt(100000);
				CardBase.winAmount = 0;
				isWinning = false;
				int prizeTableTotalRate = 0;
				for (i = 0; i < prizeTable.length; i++) {
					prizeTableTotalRate += prizeTable[i][2];
					if (randNum < prizeTableTotalRate) {
						CardBase.winAmount = prizeTable[i][0] * prizeTable[i][1];
						isWinning = true;
						break;
					}
				}
			} while (cardType == 7770
					&& (cardSlot != 0 && (cardSlot == 1 && !isWinning || cardSlot == 2 && isWinning)
							|| !isWinning && failureCount < 1 && cardSlot == 3)
					|| cardType == 7773 && CardBase.winAmount < 10000
					|| cardType == 7774 && CardBase.winAmount < 100000);
		} else {
			// pick the table entry that pays the fixed prize of this card type
			CardBase.winAmount = 0;
			// Type 7775 targets 20000000 and 7776 targets 1000000. These match rows 9 and 8 of the
			// main table, and 7777's 100000 matches row 7.
			switch (cardType) {
			case 7775:
				targetPrize = 20000000;
				break;
			case 7776:
				targetPrize = 1000000;
				break;
			case 7777:
				break;
			default:
				targetPrize = 0;
				break;
			}
			for (i = 0; i < prizeTable.length; i++) {
				int rate = prizeTable[i][2];
				if (targetPrize == (CardBase.winAmount = prizeTable[i][0] * prizeTable[i][1])) {
					break;
				}
			}
			isWinning = true;
		}

		int prizeNum;
		if (isWinning) {
			ArrayList<int[]> randomMultiList = new ArrayList<int[]>();
			int[] randomMultiResult;
			int[] randomMultiArray;
			// Options are collected until at least one exists, and one is then picked at random.
			// Every row has count 1, so the single share can only be the whole count.
			do {
				CardBase.collectPartitions(prizeTable[i][0],
						CardBase.maxParts(prizeTable[i][0], CardBase.lineCount),
						randomMultiList, CardBase.partitionValues);
			} while (randomMultiList.size() == 0);
			randomMultiResult = randomMultiList.get(UserDataStore.random
					.nextInt(randomMultiList.size()));
			randomMultiArray = new int[CardBase.lineCount];
			CardBase.copyPartition(randomMultiArray, randomMultiResult,
					true);
			CardBase.arrangePartition(randomMultiArray, CardBase.slotPattern);

			// With a share of 1, the row {1, 5000} shows 5000 and pickSymbols is asked for a
			// winning set. A share of 0 falls back to a random losing amount.
			if (randomMultiArray[0] > 0) {
				prizeNum = randomMultiArray[0] * prizeTable[i][1];
				transNum[0] = CardBase.pickSymbols(symbolArr, new int[] { 0,
						1, 2, 3, 4 }, true);
			} else {
				prizeNum = CardBase.randomLosingAmount();
				transNum[0] = CardBase.pickSymbols(symbolArr, new int[] {
						0, 1, 2, 3, 4 }, false);
			}
		} else {
			prizeNum = CardBase.randomLosingAmount();
			transNum[0] = CardBase.pickSymbols(symbolArr, new int[] {
					0, 1, 2, 3, 4 }, false);
			// The flag count is cleared, so a losing card highlights no symbol.
			transNum[0] = 0;
		}

		CardBase.currentCard = new CardLayout();
		int[] symTargetNum = { 0, 1, 2, 3, 4, 5 };
		// After shuffling, symbol j7 is drawn at position symTargetNum[j7]. The first transNum[0]
		// symbols are flagged wherever they land.
		symTargetNum = CardBase.shuffle(symTargetNum);
		float[] symbolPosY = new float[6];
		symbolPosY[0] = 149 * GameSettings.speed;
		symbolPosY[1] = 385 * GameSettings.speed;
		symbolPosY[2] = 271 * GameSettings.speed;
		symbolPosY[3] = 101 * GameSettings.speed;
		symbolPosY[4] = 456 * GameSettings.speed;
		symbolPosY[5] = 92 * GameSettings.speed;
		float[] symbolPosX = new float[6];
		symbolPosX[0] = 222 * GameSettings.speed;
		symbolPosX[1] = 186 * GameSettings.speed;
		symbolPosX[2] = 366 * GameSettings.speed;
		symbolPosX[3] = 558 * GameSettings.speed;
		symbolPosX[4] = 530 * GameSettings.speed;
		symbolPosX[5] = 747 * GameSettings.speed;
		for (int j7 = 0, n7 = symTargetNum.length; j7 < n7; j7++) {
			CardBase.currentCard.elements.add(new CardElement(j7 < transNum[0], 1,
					new float[] { symbolPosY[symTargetNum[j7]] },
					new float[] {  symbolPosX[symTargetNum[j7]] },
					new int[] { symbolDrawables[symbolArr[j7]] },
					new float[] { 0 },
					new int[] { 0 }));
		}
		// The prize amount is added unflagged at a fixed spot with size 55 × speed.
		CardBase.currentCard.elements.add(new CardElement(false, 1,
				new float[] { 420 * GameSettings.speed },
				new float[] { 753 * GameSettings.speed },
				new String[] { String.format(FormatStrings.amountFormat, prizeNum) },
				new float[] { 55 * GameSettings.speed }, new float[] { CardBase.textScaleFor(
						CardBase.baseTextScale, prizeNum) }, new int[] { 0xff000000 }));
		// The outcome is stored on the static currentCard and returned. It is replaced by the next
		// build of any card.
		CardBase.currentCard.setWinning(isWinning);
		CardBase.currentCard.setPrize(CardBase.winAmount);
		return CardBase.currentCard;
	}

}
