/*
 * Builds one random Chinese-chess scratch card. A weighted draw over one of three prize tables,
 * chosen by machine type, fixes the prize. fillSymbols then picks five numbered large pieces and
 * two small pieces so that the card shows that result. The build writes the static fields shared
 * through CardBase (symbolCount, prizeValues, prizeCount, prize, card), and getPrize reads the
 * last prize written. createLayout delegates to buildChessLayout, and the other overrides return
 * fixed size, price and resource values.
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

public class Card_Chess extends CardBase {

	/**
	 * Rows are {count, unit value, weight}, read the same way as in the mahjong card. The weights
	 * total 30010 of the 100000 draw range, so draws from 30010 upward lose.
	 */
	public static final int[][] defaultPrizeTable = new int[][] {
			{ 1, 100, 12000 }, { 2, 100, 3829 }, { 1, 200, 3000 },
			{ 5, 100, 1500 }, { 1, 500, 1500 }, { 6, 100, 1500 },
			{ 1, 600, 1500 }, { 7, 100, 1000 },
			{ 1, 700, 1000 }, { 8, 100, 500 },
			{ 1, 800, 1000 }, { 10, 100, 200 },
			{ 2, 500, 300 }, { 1, 1000, 500 }, { 3, 500, 200 },
			{ 1, 1500, 300 },
			{ 2, 1000, 50 }, { 1, 2000, 50 }, { 5, 1000, 25 }, { 1, 5000, 25 },
			{ 2, 5000, 10 }, { 1, 10000, 10 },
			{ 5, 10000, 5 },
			{ 1, 50000, 5 },
			{ 1, 500000, 1 } };

	/**
	 * These weights total 100000, so machines 7771 and 7773 always win. jackpotPrizeTable also
	 * totals 100000.
	 */
	public static final int[][] bonusPrizeTable = new int[][] {
			{ 2, 1000, 24300 }, { 1, 2000, 30000 },
			{ 5, 1000, 15000 }, { 1, 5000, 20000 },
			{ 2, 5000, 5000 }, { 1, 10000, 5000 },
			{ 5, 10000, 250 }, { 1, 50000, 250 },
			{ 1, 500000, 200 } };

	public static final int[][] jackpotPrizeTable = new int[][] {
			{ 2, 5000, 21500 }, { 1, 10000, 40000 },
			{ 5, 10000, 13000 }, { 1, 50000, 20000 },
			{ 1, 500000, 5500 } };

	private static int[] pieceImageIds = new int[] { R.drawable.symbol_chinese_chess_0,
			R.drawable.symbol_chinese_chess_1, R.drawable.symbol_chinese_chess_2,
			R.drawable.symbol_chinese_chess_3, R.drawable.symbol_chinese_chess_4,
			R.drawable.symbol_chinese_chess_5, R.drawable.symbol_chinese_chess_6,
			R.drawable.symbol_chinese_chess_7, R.drawable.symbol_chinese_chess_8,
			R.drawable.symbol_chinese_chess_9, R.drawable.symbol_chinese_chess_10,
			R.drawable.symbol_chinese_chess_11, R.drawable.symbol_chinese_chess_12,
			R.drawable.symbol_chinese_chess_13 };

	/**
	 * Only machine type 7770 reads tier. Types 7773 and 7774 redraw until the prize reaches 10000
	 * or 50000.
	 */
	public static CardLayout buildChessLayout(Context context, int tier, int machineType) {
		int prizeTable[][] = defaultPrizeTable;
		switch (machineType) {
		case 7771:
		case 7773:
			prizeTable = bonusPrizeTable;
			break;
		case 7772:
		case 7774:
			prizeTable = jackpotPrizeTable;
			break;
		}

		// prices for symbols
		symbolCount = 1;
		prizeValues = new int[] { 100, 200, 500, 600, 700, 800, 1000, 1500, 2000, 5000, 10000, 50000, 500000 };
		prizeCount = prizeValues.length;

		// fillSymbols fills these arrays: pieceImageIds indexes for two small and five large
		// pieces, and a printed number for each large piece.
		int[] smallPieces = new int[2];
		int[] bigSmallPieces = new int[5];
		int[] bigSmallPiecesScale = new int[5];

		boolean hideWildForBonus = false;
		switch (machineType) {
		case 7775:
		case 7776:
		case 7777:
			hideWildForBonus = true;
			break;
		}
		boolean win = false;

		int r;
		int rr = 0;
		if (!hideWildForBonus) {
			int tries = 0;
			// draw again until the result fits the requested tier or machine
			do {
				// Same redraw rule as the mahjong card, except that tier 3 allows up to four
				// losing draws before it accepts a loss.
				tries++;
				r = UserDataStore.random.nextInt(100000);
				prize = 0;
				win = false;
				int limit = 0;
				searchPrize: for (rr = 0; rr < prizeTable.length; rr++) {
					limit += prizeTable[rr][2];
					if (r < limit) {
						prize = prizeTable[rr][0] * prizeTable[rr][1];
						win = true;
						break searchPrize;
					}
				}
			} while (machineType == 7770
					&& (tier != 0 && (tier == 1 && !win || tier == 2 && win) || !win && tries < 4 && tier == 3)
					|| machineType == 7773 && prize < 10000 || machineType == 7774 && prize < 50000);
		} else {
			int target = 50000;
			prize = 0;
			switch (machineType) {
			case 7775:
				target = 500000;
				break;
			case 7776:
				break;
			case 7777:
				target = 10000;
				break;
			default:
				target = 0;
				break;
			}
			r = 0;
			// For 7777 the 10000 target stops at {2, 5000} before {1, 10000}, and for 7776 the
			// 50000 target stops at {5, 10000}. r ends as the cumulative weight through the
			// matching row.
			searchPrize: for (rr = 0; rr < prizeTable.length; rr++) {
				r += prizeTable[rr][2];
				prize = prizeTable[rr][0] * prizeTable[rr][1];
				if (prize == target) {
					break searchPrize;
				}
			}
			if (rr == prizeTable.length) {
				r = 0;
			}
			win = true;
		}
		int winningCount;
		if (win) {
			ArrayList<int[]> cc;
			// Loops until collectCombos yields at least one combination, then copies a random one
			// into symbols. Its first entry and the row's unit value go to fillSymbols, whose
			// return value is the number of highlighted pieces.
			while (true) {
				cc = new ArrayList<int[]>();
				collectCombos(prizeTable[rr][0], symbolsFor(prizeTable[rr][0], symbolCount), cc, counts);
				if (cc.size() == 0) {
					continue;
				}
				int[] f = cc.get(UserDataStore.random.nextInt(cc.size()));
				int[] symbols = new int[symbolCount];
				copyInto(symbols, f, true);
				markLocked(symbols, locked);
				// The piece list leaves out 0 and 7, which are the two values the second-to-last
				// argument picks between.
				winningCount = fillSymbols(symbols[0], prizeTable[rr][1],
						new int[] { 1, 2, 3, 4, 5, 6, 8, 9, 10, 11, 12, 13 },
						smallPieces, bigSmallPieces, bigSmallPiecesScale,
						UserDataStore.random.nextBoolean() ? 0 : 7, counts);
				break;
			}
		} else {
			// A loss passes 0 for both the count and the unit value.
			winningCount = fillSymbols(0, 0, new int[] { 1, 2, 3, 4, 5, 6, 8, 9, 10, 11, 12, 13 }, smallPieces,
					bigSmallPieces, bigSmallPiecesScale,
					UserDataStore.random.nextBoolean() ? 0 : 7, counts);
		}

		// build layout
		card = new CardLayout();
		float[] codeTextSize = new float[] { 50f * GameSettings.speed };
		float[] textSize = new float[] { 60f * GameSettings.speed };
		// pp maps each of the five large pieces to a shuffled screen slot. Each number is drawn
		// 100 units below its piece, before scaling.
		int[] pp = shuffle(new int[] { 0, 1, 2, 3, 4 });
		float[] imageXs = new float[] { 129f * GameSettings.speed, 99f * GameSettings.speed,
				193f * GameSettings.speed, 277f * GameSettings.speed, 376f * GameSettings.speed };
		float[] imageYs = new float[] { 261f * GameSettings.speed, 393 * GameSettings.speed,
				469f * GameSettings.speed, 409f * GameSettings.speed, 468f * GameSettings.speed };

		float[] textXs = new float[] { 129f * GameSettings.speed, 99f * GameSettings.speed,
				193f * GameSettings.speed, 277f * GameSettings.speed, 376f * GameSettings.speed };
		float[] textYs = new float[] { 361f * GameSettings.speed, 493 * GameSettings.speed,
				569f * GameSettings.speed, 509f * GameSettings.speed, 568f * GameSettings.speed };

		for (int i = 0, ii = pp.length; i < ii; i++) {
			card.elements.add(new CardElement(false, 1, new float[] { imageXs[pp[i]] },
					new float[] { imageYs[pp[i]] }, new int[] { pieceImageIds[bigSmallPieces[i]] },
					new float[] { 0 }, new int[] { 0 }));
			// The first winningCount pieces get the highlight flag. Because pp shuffles positions,
			// the highlighted pieces land in random slots.
			card.elements.add(new CardElement(i < winningCount, 1, new float[] { textXs[pp[i]] },
					new float[] { textYs[pp[i]] }, new String[] { String.format(FormatStrings.NUMBER_FORMAT, bigSmallPiecesScale[i]) },
					textSize, new float[] { levelScale(scaleTable,
							bigSmallPiecesScale[i]) }, new int[] { Color.BLACK }));
		}

		card.elements.add(new CardElement(false, 1, new float[] { 284 * GameSettings.speed },
				new float[] { 262 * GameSettings.speed },
				new int[] { pieceImageIds[smallPieces[0]] }, new float[] { 0 }, new int[] { 0 }));
		card.elements.add(new CardElement(false, 1, new float[] { 379 * GameSettings.speed },
				new float[] { 310 * GameSettings.speed },
				new int[] { pieceImageIds[smallPieces[1]] }, new float[] { 0 }, new int[] { 0 }));
		// The code is a random prefix from 100000 to 999999, a dash, and r formatted with
		// CODE_FORMAT.
		card.elements.add(new CardElement(false, 1, new float[] { 312 * GameSettings.speed },
				new float[] { 727 * GameSettings.speed }, new String[] { UserDataStore.random.nextInt(900000) + 100000
						+ "-" + String.format(FormatStrings.CODE_FORMAT, r) },
				codeTextSize, new float[] { 0.9f }, new int[] { Color.BLACK }));

		card.setWin(win);
		card.setPrize(prize);
		return card;
	}

	@Override
	public CardLayout createLayout(Context context, int tier, int machineType) {
		return buildChessLayout(context, tier, machineType);
	}

	@Override
	public int getScratchSize() {
		return 5 * 8;
	}

	@Override
	public int getPrice() {
		return 100;
	}

	@Override
	public int getPrize() {
		return prize;
	}

	@Override
	public float getRowCount() {
		return 2f;
	}

	@Override
	public float getColumnCount() {
		return 4f;
	}

	@Override
	public int getPrizeTable() {
		return 550;
	}

	@Override
	public int getCoverRes() {
		return R.drawable.card_chess_final;
	}

	@Override
	public int getMaskRes() {
		return R.drawable.card_chess_ori;
	}

}
