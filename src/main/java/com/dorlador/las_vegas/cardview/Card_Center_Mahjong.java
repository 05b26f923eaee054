/*
 * Builds one random mahjong scratch card. A weighted draw over one of three prize tables, chosen
 * by machine type, fixes the prize. Nine spots then each get three tiles and a printed amount, and
 * only the winning spots show the matching pattern. buildMahjongLayout writes the static fields
 * shared through CardBase (symbolCount, prizeValues, prizeCount, locked, prize, card) before it
 * returns the CardLayout, so getPrize reports the prize of the most recent build. createLayout
 * only delegates to it, and the other overrides return fixed size, price and resource values.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

public class Card_Center_Mahjong extends CardBase {

	/**
	 * Each row is {count, unit value, weight}. The prize is count times unit, and the weight is
	 * the row's share of the 100000 draw range, with rows tried in order. These weights total
	 * 35150, so a draw of 35150 or more matches no row and the card loses.
	 */
	public static final int[][] defaultPrizeTable = new int[][] {
			{ 2, 100, 3000 }, { 1, 200, 3394 }, { 3, 100, 3500 },
			{ 1, 300, 3500 },
			{ 5, 100, 2000 }, { 1, 500, 4000 },
			{ 6, 100, 1500 }, { 3, 200, 1500 },
			{ 1, 600, 2000 }, { 8, 100, 2000 },
			{ 1, 800, 2000 }, { 10, 100, 500 },
			{ 2, 500, 1500 }, { 1, 1000, 1000 }, { 3, 500, 1500 },
			{ 1, 1500, 500 },
			{ 2, 1000, 1000 }, { 1, 2000, 500 },
			{ 10, 500, 60 }, { 5, 1000, 50 }, { 1, 5000, 50 },
			{ 10, 1000, 30 }, { 1, 10000, 50 },
			{ 5, 10000, 5 },
			{ 1, 50000, 10 },
			{ 1, 2000000, 1 } };

	/**
	 * These weights total exactly 100000, so every draw lands on a row and machines 7771 and 7773
	 * always win. jackpotPrizeTable also totals 100000.
	 */
	public static final int[][] bonusPrizeTable = new int[][] {
			{ 3, 500, 8650 }, { 1, 1500, 20000 },
			{ 2, 1000, 15000 }, { 1, 2000, 15000 },
			{ 10, 500, 10000 }, { 5, 1000, 10000 },
			{ 1, 5000, 10000 }, { 10, 1000, 3000 },
			{ 1, 10000, 7000 }, { 5, 10000, 300 },
			{ 1, 50000, 1000 },
			{ 1, 2000000, 50 } };

	public static final int[][] jackpotPrizeTable = new int[][] {
			{ 10, 500, 3340 }, { 5, 1000, 5000 },
			{ 1, 5000, 10000 }, { 10, 1000, 20000 },
			{ 1, 10000, 40000 }, { 5, 10000, 5000 },
			{ 1, 50000, 15000 },
			{ 1, 2000000, 1660 } };

	/**
	 * Indexes 0 to 2 are the tiles used on the spots. Indexes 3 to 6 appear only as the non-wild
	 * picture in the wild slot.
	 */
	private static final int[] tileImageIds = new int[] { R.drawable.symbol_mahjong_small_31,
			R.drawable.symbol_mahjong_small_32, R.drawable.symbol_mahjong_small_33,
			R.drawable.symbol_mahjong_small_27, R.drawable.symbol_mahjong_small_28,
			R.drawable.symbol_mahjong_small_29, R.drawable.symbol_mahjong_small_30 };

	/**
	 * Draws the outcome first and then lays out tiles to fit it. Only machine type 7770 reads
	 * tier.
	 */
	public static CardLayout buildMahjongLayout(Context context, int tier, int machineType) {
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

		// prizes for symbols
		symbolCount = 9;
		prizeValues = new int[] { 200, 300, 500, 600, 800, 1000, 1500, 2000, 5000, 10000, 50000, 2000000 };
		prizeCount = prizeValues.length;

		// symbols[i] holds three tile indexes (0 to 2) for spot i, and matchs[i] holds the amount
		// printed under that spot.
		int[][] symbols = new int[symbolCount][3]; // 3 symbols for each spot
		int[] matchs = new int[symbolCount];
		locked = new boolean[symbolCount];

		// Machine types 7775 to 7777 skip the random draw and force a fixed target prize instead.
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
				// The loop condition redraws in these cases. On 7770: tier 1 until a win, tier 2
				// until a loss, tier 3 while losing for up to three draws, and tier 0 never. On
				// 7773 until the prize is at least 10000, and on 7774 until it is at least 50000.
				tries++;
				r = UserDataStore.random.nextInt(100000);
				prize = 0;
				win = false;
				int limit = 0;
				// Walks the cumulative weights. With r = 4000, the first limit 3000 is passed and
				// the second limit 6394 catches it, giving 1 * 200 = 200. A draw past the last
				// limit leaves win false and prize 0.
				searchPrize: for (rr = 0; rr < prizeTable.length; rr++) {
					limit += prizeTable[rr][2];
					if (r < limit) {
						prize = prizeTable[rr][0] * prizeTable[rr][1];
						win = true;
						break searchPrize;
					}
				}
			} while (machineType == 7770
					&& (tier != 0 && (tier == 1 && !win || tier == 2 && win) || !win && tries < 3 && tier == 3)
					|| machineType == 7773 && prize < 10000 || machineType == 7774 && prize < 50000);
		} else {
			int target = 50000;
			prize = 0;
			switch (machineType) {
			case 7775:
				target = 2000000;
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
			// Takes the first row whose product equals target. So 10000 for 7777 stops at {10,
			// 1000} before {1, 10000}, and 50000 for 7776 stops at {5, 10000}. r ends as the
			// cumulative weight through that row and is printed in the card code.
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

		boolean wild = false;
		boolean lost = true;
		if (win) {
			int ff = prizeTable[rr][0];
			// Rows worth 500 per match use the wild tile half the time, and the wild takes one
			// match. {10, 500} then locks nine matches plus the wild. {1, 500} leaves ff at 0, so
			// no spot is locked and the losing layout is drawn with the wild showing.
			if (prizeTable[rr][1] == 500 && UserDataStore.random.nextBoolean()) {
				// one match is taken by the wild symbol
				ff--;
				wild = true;
			}
			if (ff > 0) {
				ArrayList<int[]> cc;
				// Repeats until collectCombos yields at least one combination, then picks one at
				// random. The break at the end means a single pass once a combination exists.
				while (true) {
					cc = new ArrayList<int[]>();
					collectCombos(ff, symbolsFor(ff, symbolCount), cc, counts);
					if (cc.size() == 0) {
						continue;
					}
					int[] f = cc.get(UserDataStore.random.nextInt(cc.size()));
					int[] fs = new int[symbolCount];
					copyInto(fs, f, true);
					markLocked(fs, locked);
					// A locked common spot shows three identical tiles and prints its match count
					// times the row's unit value, e.g. 2 * 100 = 200. An unlocked spot is redrawn
					// until its three tiles are not all the same.
					for (int i = 0; i < 6; i++) {
						if (!locked[i]) {
							matchs[i] = randomBet();
							do {
								symbols[i][0] = UserDataStore.random.nextInt(3);
								symbols[i][1] = UserDataStore.random.nextInt(3);
								symbols[i][2] = UserDataStore.random.nextInt(3);
							} while (symbols[i][1] == symbols[i][0] && symbols[i][2] == symbols[i][0]);
						} else {
							matchs[i] = fs[i] * prizeTable[rr][1];
							symbols[i][0] = UserDataStore.random.nextInt(3);
							symbols[i][1] = symbols[i][0];
							symbols[i][2] = symbols[i][0];
						}
					}
					// The bonus row uses the opposite pattern. A locked row shows the three
					// different tiles 0, 1, 2, and an unlocked row is redrawn until at least two
					// of its tiles match.
					for (int i = 6; i < 9; i++) {
						if (!locked[i]) {
							matchs[i] = randomBet();
							do {
								symbols[i][0] = UserDataStore.random.nextInt(3);
								symbols[i][1] = UserDataStore.random.nextInt(3);
								symbols[i][2] = UserDataStore.random.nextInt(3);
							} while (symbols[i][0] != symbols[i][1] && symbols[i][1] != symbols[i][2]
									&& symbols[i][2] != symbols[i][0]);
						} else {
							matchs[i] = fs[i] * prizeTable[rr][1];
							symbols[i][0] = 0;
							symbols[i][1] = 1;
							symbols[i][2] = 2;
						}
					}
					break;
				}
				lost = false;
			}
		}

		// Also reached on a win carried by the wild alone. All locks are cleared, so no spot is
		// highlighted.
		if (lost) {
			// lost case
			for (int i = 0; i < symbolCount; i++) {
				locked[i] = false;
			}

			// common symbols
			for (int i = 0; i < 6; i++) {
				matchs[i] = randomBet();
				do {
					symbols[i][0] = UserDataStore.random.nextInt(3);
					symbols[i][1] = UserDataStore.random.nextInt(3);
					symbols[i][2] = UserDataStore.random.nextInt(3);
				} while (symbols[i][1] == symbols[i][0] && symbols[i][2] == symbols[i][0]);
			}
			// bonus row symbols
			for (int i = 6; i < 9; i++) {
				matchs[i] = randomBet();
				do {
					symbols[i][0] = UserDataStore.random.nextInt(3);
					symbols[i][1] = UserDataStore.random.nextInt(3);
					symbols[i][2] = UserDataStore.random.nextInt(3);
				} while (symbols[i][0] != symbols[i][1] && symbols[i][1] != symbols[i][2]
						&& symbols[i][2] != symbols[i][0]);
			}
		}

		// build layout
		card = new CardLayout();
		// Every coordinate and text size is multiplied by GameSettings.speed. The A, B and C
		// arrays give the three tile positions for each of the nine screen slots, and
		// textXs/textYs give where the amount is printed.
		float[] textSize = new float[] { 40f * GameSettings.speed };
		float[] codeTextSize = new float[] { 50f * GameSettings.speed };
		float[] imageXsA = new float[] { 38f * GameSettings.speed, 185f * GameSettings.speed,
				353f * GameSettings.speed, 63f * GameSettings.speed, 212f * GameSettings.speed,
				347f * GameSettings.speed, 540f * GameSettings.speed, 540f * GameSettings.speed,
				540f * GameSettings.speed };
		float[] imageYsA = new float[] { 193f * GameSettings.speed, 137f * GameSettings.speed,
				142f * GameSettings.speed, 403f * GameSettings.speed, 356f * GameSettings.speed,
				351f * GameSettings.speed, 267f * GameSettings.speed, 337f * GameSettings.speed,
				407f * GameSettings.speed };
		float[] imageXsB = new float[] { 100f * GameSettings.speed, 197f * GameSettings.speed,
				330f * GameSettings.speed, 112f * GameSettings.speed, 178f * GameSettings.speed,
				335f * GameSettings.speed, 600f * GameSettings.speed, 600f * GameSettings.speed,
				600f * GameSettings.speed };
		float[] imageYsB = new float[] { 139f * GameSettings.speed, 202f * GameSettings.speed,
				209f * GameSettings.speed, 348f * GameSettings.speed, 427f * GameSettings.speed,
				416f * GameSettings.speed, 267f * GameSettings.speed, 337f * GameSettings.speed,
				407f * GameSettings.speed };
		float[] imageXsC = new float[] { 112f * GameSettings.speed, 259f * GameSettings.speed,
				411f * GameSettings.speed, 120f * GameSettings.speed, 270f * GameSettings.speed,
				408f * GameSettings.speed, 660f * GameSettings.speed, 660f * GameSettings.speed,
				660f * GameSettings.speed };
		float[] imageYsC = new float[] { 207f * GameSettings.speed, 166f * GameSettings.speed,
				192f * GameSettings.speed, 420f * GameSettings.speed, 387f * GameSettings.speed,
				352f * GameSettings.speed, 267f * GameSettings.speed, 337f * GameSettings.speed,
				407f * GameSettings.speed };
		float[] textXs = new float[] { 37f * GameSettings.speed, 254f * GameSettings.speed,
				393f * GameSettings.speed, 45f * GameSettings.speed, 246f * GameSettings.speed,
				394f * GameSettings.speed, 716f * GameSettings.speed, 716f * GameSettings.speed,
				716f * GameSettings.speed };
		float[] textYs = new float[] { 290f * GameSettings.speed, 290f * GameSettings.speed,
				290f * GameSettings.speed, 502f * GameSettings.speed, 502f * GameSettings.speed,
				502f * GameSettings.speed, 312f * GameSettings.speed, 377f * GameSettings.speed,
				447f * GameSettings.speed };
		// Spots are shuffled only within their group: common spots stay in slots 0 to 5 and bonus
		// spots in slots 6 to 8. p shuffles the tile order inside each spot.
		int[] normalCardIndex = shuffle(new int[] { 0, 1, 2, 3, 4, 5 });
		int[] bonusCardIndex = shuffle(new int[] { 6, 7, 8 });
		int index;
		for (int i = 0; i < symbolCount; i++) {
			if (i < 6) {
				index = normalCardIndex[i];
			} else {
				index = bonusCardIndex[i - 6];
			}

			int[] p = shuffle(new int[] { 0, 1, 2 });
			card.elements.add(new CardElement(false, 3, new float[] { imageXsA[index], imageXsB[index],
					imageXsC[index] }, new float[] { imageYsA[index], imageYsB[index], imageYsC[index] }, new int[] {
					tileImageIds[symbols[i][p[0]]], tileImageIds[symbols[i][p[1]]],
					tileImageIds[symbols[i][p[2]]] }, new float[] { 0, 0, 0 }, new int[] { 0, 0, 0 }));
			// Only common spots pass their lock flag here. Locked bonus rows are marked by the
			// strike lines built below instead.
			card.elements.add(new CardElement(i < 6 ? locked[i] : false, 1, new float[] { textXs[index] },
					new float[] { textYs[index] }, new String[] { String.format(FormatStrings.NUMBER_FORMAT, matchs[i]) },
					textSize, new float[] { bonusScale(matchs[i]) }, new int[] { Color.BLACK }));
		}

		// The wild slot shows a spot tile (0 to 2) when the wild counts, and otherwise one of
		// tiles 3 to 6.
		card.elements.add(new CardElement(wild, 1, new float[] { 682 * GameSettings.speed },
				new float[] { 106 * GameSettings.speed }, new int[] { tileImageIds[wild ? UserDataStore.random
						.nextInt(3) : 3 + UserDataStore.random.nextInt(4)] }, new float[] { 0 }, new int[] { 0 }));

		// lines across the locked bonus rows
		float[] lineXsStart = new float[] { 532f * GameSettings.speed, 532f * GameSettings.speed,
				532f * GameSettings.speed };
		float[] lineXsEnd = new float[] { 775f * GameSettings.speed, 775f * GameSettings.speed,
				775f * GameSettings.speed };
		float[] lineYs = new float[] { 298f * GameSettings.speed, 366f * GameSettings.speed,
				437f * GameSettings.speed };
		ArrayList<Path> paths = new ArrayList<Path>();
		Path path = new Path();
		int ind;
		// All strikes go into one Path. bonusCardIndex[ind] - 6 turns the shuffled slot 6 to 8
		// into index 0 to 2 of the line arrays, so each line follows where its spot was drawn.
		for (int i = 6; i < 9; i++) {
			if (!locked[i]) {
				continue;
			}
			ind = i - 6;
			path.moveTo(lineXsStart[bonusCardIndex[ind] - 6], lineYs[bonusCardIndex[ind] - 6]);
			path.lineTo(lineXsEnd[bonusCardIndex[ind] - 6], lineYs[bonusCardIndex[ind] - 6]);
		}
		paths.add(path);
		card.setPaths(paths);

		// The printed code is a random prefix from 100 to 999, a dash, and r formatted with
		// CODE_FORMAT.
		card.elements.add(new CardElement(false, 1, new float[] { 611 * GameSettings.speed },
				new float[] { 515 * GameSettings.speed }, new String[] { UserDataStore.random.nextInt(900) + 100 + "-"
						+ String.format(FormatStrings.CODE_FORMAT, r) }, codeTextSize,
				new float[] { 1 }, new int[] { Color.BLACK }));

		card.setWin(win);
		card.setPrize(prize);
		return card;
	}

	@Override
	public CardLayout createLayout(Context context, int tier, int machineType) {
		return buildMahjongLayout(context, tier, machineType);
	}

	@Override
	public int getScratchSize() {
		return 10 * 3;
	}

	@Override
	public int getPrice() {
		return 200;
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
		return 4.2f;
	}

	@Override
	public int getPrizeTable() {
		return 800;
	}

	@Override
	public int getCoverRes() {
		return R.drawable.card_center_mahjong_final;
	}

	@Override
	public int getMaskRes() {
		return R.drawable.card_center_mahjong_ori;
	}

}
