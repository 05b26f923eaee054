/*
 * Builds one randomized scratch-card layout and reports its price, sizes and drawable resources to
 * the card framework. buildCard picks a weighted row from one of three prize tables, or a fixed
 * row for some tiers. It then splits the win across four play areas through CardBase helpers and
 * adds positioned CardElement text and symbol entries to a new CardLayout. All results live in
 * CardBase statics, so a build's layout and prize stay there until the next build, and
 * createLayout and getPrize rely on that.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;
import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

public class Card_Chess2 extends CardBase {
	/**
	 * Each row is {count, amount, weight}: a hit pays count times amount, and weight is the row's
	 * share of a roll drawn from 0 to 99999. These weights add up to 35266, so a roll of 35266 or
	 * more falls past every row and loses. For example, roll 4999 stops at row {5, 100} for 500,
	 * and roll 5000 stops at {1, 500} for 500.
	 */
	public static final int[][] prizeTable = {{5, 100, 5000},
			{1, 500, 5000}, {6, 100, 1500}, {3, 200, 2000}, {2, 300, 2000}, {1, 600, 2000}, {10, 100, 1000}, {5, 200, 2000}, {2, 500, 3000}, {1, 1000, 3000}, {10, 200, 1000}, {5, 400, 1000}, {2, 1000, 1000}, {1, 2000, 1000}, {10, 500, 1000}, {5, 1000, 1000}, {1, 5000, 1000}, {7, 1000, 500}, {1, 7000, 1000}, {10, 1000, 50}, {5, 2000, 50}, {2, 5000, 50}, {1, 10000, 50}, {10, 5000, 10},
			{5, 10000, 10}, {1, 50000, 30},
			{10, 10000, 3},
			{5, 20000, 3}, {2, 50000, 3}, {1, 100000, 6},
			{1, 5000000, 1}};
	/**
	 * Same row format; these weights add up to exactly 100000, so every random roll lands on a row
	 * and tiers using this table never lose on the random path.
	 */
	public static final int[][] prizeTableSecond = {{10, 100, 5000},
			{5, 200, 5000}, {2, 500, 10000}, {1, 1000, 10000}, {10, 200, 5000}, {5, 400, 5000}, {2, 1000, 5000}, {1, 2000, 5000}, {10, 500, 5000}, {5, 1000, 5000}, {1, 5000, 10000}, {7, 1000, 10000}, {1, 7000, 10000}, {10, 1000, 2000}, {5, 2000, 2000}, {2, 5000, 2000}, {1, 10000, 2190}, {10, 5000, 500},
			{5, 10000, 500},
			{1, 50000, 500}, {10, 10000, 50},
			{5, 20000, 50},
			{2, 50000, 100},
			{1, 100000, 100}, {1, 5000000, 10}
	};
	/**
	 * Weights here also total 100000, so every random roll wins, and the smallest prize is 5000
	 * (10 times 500, 5 times 1000 or 1 times 5000).
	 */
	public static final int[][] prizeTableThird = {{10, 500, 1550},
			{5, 1000, 2000}, {1, 5000, 2000}, {7, 1000, 15000}, {1, 7000, 15000}, {10, 1000, 5000}, {5, 2000, 5000}, {2, 5000, 10000}, {1, 10000, 10000}, {10, 5000, 3000}, {5, 10000, 10000}, {1, 50000, 10000}, {10, 10000, 2500}, {5, 20000, 2500}, {2, 50000, 2500}, {1, 100000, 3500}, {1, 5000000, 450}
	};
	/**
	 * Drawables for symbol indices 0 to 13; indices chosen here and by the CardBase helpers are
	 * looked up in this array, so they must stay in that range.
	 */
	private static int[] symbolIds = {R.drawable.symbol_chinese_chess_0_small,
			R.drawable.symbol_chinese_chess_1_small,
			R.drawable.symbol_chinese_chess_2_small,
			R.drawable.symbol_chinese_chess_3_small,
			R.drawable.symbol_chinese_chess_4_small,
			R.drawable.symbol_chinese_chess_5_small,
			R.drawable.symbol_chinese_chess_6_small,
			R.drawable.symbol_chinese_chess_7_small,
			R.drawable.symbol_chinese_chess_8_small,
			R.drawable.symbol_chinese_chess_9_small,
			R.drawable.symbol_chinese_chess_10_small,
			R.drawable.symbol_chinese_chess_11_small,
			R.drawable.symbol_chinese_chess_12_small,
			R.drawable.symbol_chinese_chess_13_small,
	};

	/**
	 * Builds one card layout. It sets the shared CardBase statics (depth, prizeValues, prize,
	 * layout), so each call overwrites the previous card, and getPrize reports whatever card was
	 * built last.
	 */
	public static CardLayout buildCard(Context context, int gameMode, int ticketTier) {
		int[][] table = prizeTable;
		// Tiers 7771 and 7773 use the second table, and 7772 and 7774 the third; every other tier,
		// including the fixed-prize tiers 7775 to 7777, uses the first.
		switch (ticketTier) {
			case 7771:
			case 7773:
			table = prizeTableSecond;
				break;
			case 7772:
			case 7774:
			table = prizeTableThird;
				break;
			default:
				break;
		}

		CardBase.depth = 5;
		// The last two entries are equal, so prizeCount is 14 and matches symbolIds.length.
		CardBase.prizeValues = new int[] {100, 200, 300, 500, 600, 1000, 2000, 5000, 7000, 10000, 50000, 100000, 5000000, 5000000};
		CardBase.prizeCount = CardBase.prizeValues.length;

		int i;
		int prizeIndex = 0;
		boolean hasWin = false;
		int grandPrize = 0;
		int roll = 0;

		// countValues holds, per play area, how many of that area's elements get a true first
		// CardElement argument, with index 1 acting as the bonus symbol switch; the other arrays
		// are filled by the CardBase helpers and read later when elements are placed.
		int[] countValues = new int[5];
		int[] countNumbers = new int[5];
		int[] gridSymbols = new int[9];
		int[] gridValues = new int[3];
		int[] pickedSpecialSymbols = new int[2];
		int[] chosenSymbolIds = new int[6];
		int[] chosenSymbolValues = new int[6];
		int[] headerAmounts = new int[2];
		int[] resultValues = new int[6];
		int[] resultCounts = new int[6];

		// these tiers always land on a fixed prize from the table
		boolean useFixedGrand = false;
		switch (ticketTier) {
			case 7775:
				grandPrize = 5000000;
				useFixedGrand = true;
				break;
			case 7776:
				grandPrize = 100000;
				useFixedGrand = true;
				break;
			case 7777:
				grandPrize = 50000;
				useFixedGrand = true;
				break;
			default:
				break;
		}

		// Walks the table to the first row whose count times amount equals grandPrize and sets
		// roll to the cumulative weight through that row, which is later printed in the card code.
		// With prizeTable and 50000, rows {5, 10000} and {1, 50000} come later, so the walk stops
		// at {10, 5000, 10} and the win is split as ten of 5000.
		if (useFixedGrand) {
			int specialTotal = 0;
			CardBase.prize = 0;
			hasWin = true;
			for (prizeIndex = 0; prizeIndex < table.length; ++prizeIndex) {
				specialTotal += table[prizeIndex][2];
				CardBase.prize = table[prizeIndex][0] * table[prizeIndex][1];
				if (grandPrize == CardBase.prize) {
					roll = specialTotal;
					break;
				}
			}
		} else {
			int attempts = 0;
			// Re-rolls until the tier's rule accepts the outcome: continue jumps to the
			// while(true) test and draws again, and only the final break leaves. Each pass resets
			// prize and hasWin first, so a rejected roll leaves nothing behind.
			do {
				++attempts;
				roll = UserDataStore.random.nextInt(100000);
				int total = 0;
				CardBase.prize = 0;
				hasWin = false;

				// Cumulative weight walk: the first row whose running total exceeds roll wins; if
				// none does, prizeIndex ends at table.length and hasWin stays false.
				for (prizeIndex = 0; prizeIndex < table.length; ++prizeIndex) {
					total += table[prizeIndex][2];
					if (roll < total) {
						CardBase.prize = table[prizeIndex][0] * table[prizeIndex][1];
						hasWin = true;
						break;
					}
				}
				// For tier 7770 the game mode steers the odds: mode 1 forces a win, mode 2 forces
				// a loss, and mode 3 gives a losing first roll one more try.
				if (ticketTier == 7770) {
					if (gameMode == 1 && !hasWin) {
						continue;
					}
					if (gameMode == 2 && hasWin) {
						continue;
					}
					if (gameMode == 3 && !hasWin && attempts < 2) {
						continue;
					}
				}
				// Tiers 7773 and 7774 keep rolling until the prize reaches 10000 or 100000; since
				// their tables cover every roll, these loops only reject smaller wins.
				if (ticketTier == 7773
						&& CardBase.prize < 10000) {
					continue;
				}
				if (ticketTier == 7774
						&& CardBase.prize < 100000) {
					continue;
				}
				break;
			} while (true);
		}

		int bigSymbolIndex;
		if (hasWin) {
			// Four play areas share the win; stake starts as the row's count and is the number
			// that gets split among them.
			int cellCount = CardBase.depth - 1;
			int stake = table[prizeIndex][0];
			if (CardBase.prize >= 1000
					&& UserDataStore.random.nextInt(2) == 0
					&& table[prizeIndex][1] == 1000) {
				// try one win fewer and reveal the bonus symbol instead
				int reducedStake = table[prizeIndex][0] - 1;
				// A reduced count of zero means the bonus symbol alone pays the whole win, as with
				// row {1, 1000}, whose 1000 moves entirely to the bonus; a non-zero reduced count
				// is taken only if it appears in CardBase.excludedValues.
				boolean useReduced = reducedStake == 0;
				for (i = 0; !useReduced && i < CardBase.excludedValues.length; ++i) {
					useReduced = reducedStake == CardBase.excludedValues[i];
				}
				if (useReduced) {
					countValues[1] = 1;
					stake = reducedStake;
					bigSymbolIndex = 0;
				} else {
					// Reduction not taken: countValues[1] stays 0, so the bonus element is not
					// flagged, and a random symbol index from 1 to 13 is drawn for it.
					bigSymbolIndex = UserDataStore.random.nextInt(symbolIds.length - 1) + 1;
				}
			} else {
				bigSymbolIndex = 1;
			}
			// stake is 0 only after a reduction from a count of 1, since every table row has a
			// count of at least 1.
			if (stake > 0) {
				ArrayList<int[]> matrix = new ArrayList<>();

				// Draws a new row count each pass and ends only once collectCombos yields at least
				// one way to split stake over those rows.
				do {
					int rowCount = CardBase.buildRows(stake, cellCount);
					CardBase.collectCombos(stake, rowCount, matrix, CardBase.excludedValues);
				} while (matrix.size() == 0);

				// One split is chosen at random and spread over the four areas by fillSlots and
				// applyOffsets; offsets[k] is then the count handed to area k, each scaled by the
				// row's amount.
				int[] gridCombo = matrix.get(UserDataStore.random.nextInt(matrix.size()));
				int[] offsets = new int[cellCount];
				CardBase.fillSlots(offsets, gridCombo, true);
				CardBase.applyOffsets(offsets, CardBase.offsets);

				// Each helper returns how many elements of its area get flagged. The returns fill
				// countValues[0], [2], [3] and [4], which drive the i < countValues[k] tests when
				// elements are placed. The symbol list for the pick area leaves out index 7, which
				// the helper also receives as a separate argument.
				countValues[0] = CardBase.scoreSlot(offsets[0] * table[prizeIndex][1], countNumbers);
				countValues[2] = CardBase.layoutSymbols(3, 3, offsets[1], table[prizeIndex][1], new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13}, gridSymbols, gridValues, CardBase.excludedValues);
				countValues[3] = CardBase.pickNumbers(offsets[2], table[prizeIndex][1], new int[] {0, 1, 2, 3, 4, 5, 6, 8, 9, 10, 11, 12, 13}, pickedSpecialSymbols, chosenSymbolIds, chosenSymbolValues, 7, CardBase.excludedValues);
				countValues[4] = CardBase.fillCounts(offsets[3], table[prizeIndex][1], CardBase.limits, headerAmounts, resultValues, resultCounts, CardBase.excludedValues);
			} else {
				// The whole win went to the bonus symbol: the areas are still filled with zero
				// amounts so every slot has content, then their counts are cleared while
				// countValues[1] keeps the bonus flagged.
				countValues[0] = CardBase.scoreSlot(0, countNumbers);
				countValues[2] = CardBase.layoutSymbols(3, 3, 0, 0, new int[] {0, 1, 2}, gridSymbols, gridValues, CardBase.excludedValues);
				countValues[3] = CardBase.pickNumbers(0, 0, new int[] {0, 1, 2, 3, 4, 5, 6, 8, 9, 10, 11, 12, 13}, pickedSpecialSymbols, chosenSymbolIds, chosenSymbolValues, 7, CardBase.excludedValues);
				countValues[4] = CardBase.fillCounts(0, 0, CardBase.limits, headerAmounts, resultValues, resultCounts, CardBase.excludedValues);

				countValues[0] = 0;
				countValues[2] = 0;
				countValues[3] = 0;
				countValues[4] = 0;
			}
		} else {
			// Losing card: the same helpers fill every area with zero-stake content and all counts
			// are then cleared, so no element is flagged. bigSymbolIndex still gets a random
			// index, so the bonus element has a valid drawable.
			countValues[0] = CardBase.scoreSlot(0, countNumbers);
			bigSymbolIndex = UserDataStore.random.nextInt(symbolIds.length - 1) + 1;

			countValues[2] = CardBase.layoutSymbols(3, 3, 0, 0, new int[] {0, 1, 2}, gridSymbols, gridValues, CardBase.excludedValues);
			countValues[3] = CardBase.pickNumbers(0, 0, new int[] {0, 1, 2, 3, 4, 5, 6, 8, 9, 10, 11, 12, 13}, pickedSpecialSymbols, chosenSymbolIds, chosenSymbolValues, 7, CardBase.excludedValues);
			countValues[4] = CardBase.fillCounts(0, 0, CardBase.limits, headerAmounts, resultValues, resultCounts, CardBase.excludedValues);

			countValues[0] = 0;
			countValues[1] = 0;
			countValues[2] = 0;
			countValues[3] = 0;
			countValues[4] = 0;
		}

		CardBase.layout = new CardLayout();
		// Every position and size below is a base value multiplied by this factor.
		float density = GameSettings.speed;
		float[] codeTextSize = {14.0f * density};
		float[] valueBoxWidth = new float[]{16.0f * density};
		float[] valueBoxHeight = new float[] {18.0f * density};

		// Count values go to shuffled positions while countNumbers[i] keeps its order, so the
		// first countValues[0] entries are the flagged ones wherever they land.
		int[] countShuffle = CardBase.shuffle(new int[] {0, 1, 2, 3, 4});
		float[] countLeft = new float[] {
				112.0f * density, 99.0f * density,
				116.0f * density, 90.0f * density,
				121.0f * density
		};
		float[] countTop = new float[] {
				211.0f * density, 223.0f * density,
				234.0f * density, 242.0f * density,
				247.0f * density
		};
		for (i = 0; i < countShuffle.length; ++i) {
			CardBase.layout.elements.add(new CardElement(i < countValues[0], 1,
					new float[] {countLeft[countShuffle[i]]},
					new float[] {countTop[countShuffle[i]]},
					new String[] {String.format(FormatStrings.countFormat, countNumbers[i])},
					valueBoxWidth,
					new float[] {CardBase.textWidth(CardBase.widths, countNumbers[i])},
					new int[] {Color.BLACK}));
		}
		// Bonus symbol element, flagged only when a win was reduced to reveal it.
		CardBase.layout.elements.add(new CardElement(countValues[1] > 0, 1,
				new float[] {35.0f * density},
				new float[] {238.0f * density},
				new int[] {symbolIds[bigSymbolIndex]},
				new float[] {0},
				new int[] {0}));

		// bigSymbolShuffle maps each display row to a source row of the 3 by 3 gridSymbols, three
		// symbols per row; with shuffle {2, 0, 1} the top display row shows gridSymbols[6] to [8].
		// The row values beside the rows follow the same mapping.
		int[] bigSymbolShuffle = CardBase.shuffle(new int[] {0, 1, 2});
		float[] bigSymbolLeftAll = new float[] {
				182.0f * density, 205.0f * density, 228.0f * density,
				182.0f * density, 205.0f * density, 228.0f * density,
				182.0f * density, 205.0f * density, 228.0f * density
		};
		float[] bigSymbolTopAll = new float[] {
				82.0f * density, 82.0f * density, 82.0f * density,
				106.0f * density, 106.0f * density, 106.0f * density,
				129.0f * density, 129.0f * density, 129.0f * density
		};
		float[] bigCountLeft = new float[] {
				255.0f * density, 255.0f * density, 255.0f * density
		};
		float[] bigCountTop = new float[] {
				97.0f * density, 120.0f * density, 143.0f * density
		};
		CardBase.layout.elements.add(new CardElement(false, 3,
				new float[] {bigSymbolLeftAll[0], bigSymbolLeftAll[1], bigSymbolLeftAll[2]},
				new float[] {bigSymbolTopAll[0], bigSymbolTopAll[1], bigSymbolTopAll[2]},
				new int[] {symbolIds[gridSymbols[bigSymbolShuffle[0] * 3]],
						symbolIds[gridSymbols[bigSymbolShuffle[0] * 3 + 1]],
						symbolIds[gridSymbols[bigSymbolShuffle[0] * 3 + 2]]},
				new float[] {0, 0, 0},
				new int[] {0, 0, 0}));
		CardBase.layout.elements.add(new CardElement(false, 3,
				new float[] {bigSymbolLeftAll[3], bigSymbolLeftAll[4], bigSymbolLeftAll[5]},
				new float[] {bigSymbolTopAll[3], bigSymbolTopAll[4], bigSymbolTopAll[5]},
				new int[] {symbolIds[gridSymbols[bigSymbolShuffle[1] * 3]],
						symbolIds[gridSymbols[bigSymbolShuffle[1] * 3 + 1]],
						symbolIds[gridSymbols[bigSymbolShuffle[1] * 3 + 2]]},
				new float[] {0, 0, 0},
				new int[] {0, 0, 0}));
		CardBase.layout.elements.add(new CardElement(false, 3,
				new float[] {bigSymbolLeftAll[6], bigSymbolLeftAll[7], bigSymbolLeftAll[8]},
				new float[] {bigSymbolTopAll[6], bigSymbolTopAll[7], bigSymbolTopAll[8]},
				new int[] {symbolIds[gridSymbols[bigSymbolShuffle[2] * 3]],
						symbolIds[gridSymbols[bigSymbolShuffle[2] * 3 + 1]],
						symbolIds[gridSymbols[bigSymbolShuffle[2] * 3 + 2]]},
				new float[] {0, 0, 0},
				new int[] {0, 0, 0}));

		for (i = 0; i < bigSymbolShuffle.length; ++i) {
			CardBase.layout.elements.add(new CardElement(false, 1,
					new float[] {bigCountLeft[i]},
					new float[] {bigCountTop[i]},
					new String[] {String.format(FormatStrings.countFormat, gridValues[bigSymbolShuffle[i]])},
					valueBoxWidth,
					new float[] {CardBase.textWidth(CardBase.widths, gridValues[bigSymbolShuffle[i]])},
					new int[] {Color.BLACK}));
		}

		ArrayList<Path> paths = new ArrayList<>();
		Path path = new Path();
		// Strikes a horizontal line through each display row whose source row index is below
		// countValues[2]; the path is added only when that count is above zero.
		if (countValues[2] > 0) {
			float pathLeft = 179.0f * density;
			float pathRight = 246.0f * density;
			float[] ty = new float[] {89.0f * density, 113.0f * density, 136.0f * density};
			for (i = 0; i < 3; i++) {
				if (bigSymbolShuffle[i] < countValues[2]) {
					path.moveTo(pathLeft, ty[i]);
					path.lineTo(pathRight, ty[i]);
				}
			}
			paths.add(path);
			CardBase.layout.addPaths(paths);
		}

		// Six symbol and amount pairs share a shuffled position each, and the amounts of the first
		// countValues[3] entries are flagged.
		int[] prizeValueShuffle = CardBase.shuffle(new int[] {0, 1, 2, 3, 4, 5});
		float[] prizeLeftAll = new float[] {
				180.0f * density, 180.0f * density, 213.0f * density,
				213.0f * density, 246.0f * density, 246.0f * density
		};
		float[] prizeValueTopAll = new float[] {
				213.0f * density, 245.0f * density, 209.0f * density,
				241.0f * density, 209.0f * density, 238.0f * density
		};
		float[] prizeAmountTopAll = new float[] {
				238.0f * density, 270.0f * density, 234.0f * density,
				266.0f * density, 234.0f * density, 263.0f * density
		};
		for (i = 0; i < prizeValueShuffle.length; ++i) {
			CardBase.layout.elements.add(new CardElement(false, 1,
					new float[] {prizeLeftAll[prizeValueShuffle[i]]},
					new float[] {prizeValueTopAll[prizeValueShuffle[i]]},
					new int[] {symbolIds[chosenSymbolIds[i]]},
					new float[] {0},
					new int[] {0}));
			CardBase.layout.elements.add(new CardElement(i < countValues[3], 1,
					new float[] {prizeLeftAll[prizeValueShuffle[i]]},
					new float[] {prizeAmountTopAll[prizeValueShuffle[i]]},
					new String[] {String.format(FormatStrings.countFormat, chosenSymbolValues[i])},
					valueBoxWidth,
					new float[] {CardBase.textWidth(CardBase.widths, chosenSymbolValues[i])},
					new int[] {Color.BLACK}));
		}
		// The two special symbols from pickNumbers sit above the prize pairs at fixed spots.
		CardBase.layout.elements.add(new CardElement(false, 1,
				new float[] {216.0f * density},
				new float[] {186.0f * density},
				new int[] {symbolIds[pickedSpecialSymbols[0]]},
				new float[] {0},
				new int[] {0}));
		CardBase.layout.elements.add(new CardElement(false, 1,
				new float[] {246.0f * density},
				new float[] {186.0f * density},
				new int[] {symbolIds[pickedSpecialSymbols[1]]},
				new float[] {0},
				new int[] {0}));

		// A fresh shuffle is drawn for the results area, so its placement does not follow the
		// prize area. Each element pairs an amount with its count, and the first countValues[4]
		// are flagged.
		prizeValueShuffle = CardBase.shuffle(new int[] {0, 1, 2, 3, 4, 5});
		float[] countResLeftAll = new float[] {
				25.0f * density, 35.0f * density, 28.0f * density,
				61.0f * density, 70.0f * density, 65.0f * density
		};
		float[] countResTopAll = new float[] {
				96.0f * density, 122.0f * density, 147.0f * density,
				93.0f * density, 116.0f * density, 141.0f * density
		};
		float[] countResCountTopAll = new float[] {
				106.0f * density, 132.0f * density, 157.0f * density,
				103.0f * density, 126.0f * density, 151.0f * density
		};
		for (i = 0; i < prizeValueShuffle.length; ++i) {
			CardBase.layout.elements.add(new CardElement(i < countValues[4], 2,
					new float[] {countResLeftAll[prizeValueShuffle[i]], countResLeftAll[prizeValueShuffle[i]]},
					new float[] {countResTopAll[prizeValueShuffle[i]], countResCountTopAll[prizeValueShuffle[i]]},
					new String[] {String.format(FormatStrings.amountFormat, resultValues[i]),
							String.format(FormatStrings.countFormat, resultCounts[i])},
					new float[] {valueBoxHeight[0], valueBoxWidth[0]},
					new float[] {1.15f, CardBase.textWidth(CardBase.widths, resultCounts[i])},
					new int[] {Color.BLACK, Color.BLACK}));
		}

		CardBase.layout.elements.add(new CardElement(false, 1,
				new float[] {36.0f * density},
				new float[] {76.0f * density},
				new String[] {String.format(FormatStrings.amountFormat, headerAmounts[0])},
				valueBoxHeight,
				new float[] {1.15f},
				new int[] {Color.BLACK}));

		CardBase.layout.elements.add(new CardElement(false, 1,
				new float[] {66.0f * density},
				new float[] {76.0f * density},
				new String[] {String.format(FormatStrings.amountFormat, headerAmounts[1])},
				valueBoxHeight,
				new float[] {1.15f},
				new int[] {Color.BLACK}));

		// Card code: a random six-digit number from 100000 to 999999, a dash, then roll formatted
		// by codeFormat; for the fixed tiers roll is the cumulative weight found above.
		CardBase.layout.elements.add(new CardElement(false, 1,
				new float[] {226.0f * density},
				new float[] {287.0f * density},
				new String[] {String.valueOf(UserDataStore.random.nextInt(900000) + 100000) + '-' + String.format(FormatStrings.codeFormat, roll)},
				codeTextSize,
				new float[] {0.9f},
				new int[] {Color.BLACK}));
		// The won flag and prize come from the drawn outcome, not from counting flagged elements.
		CardBase.layout.setWon(hasWin);
		CardBase.layout.setPrize(CardBase.prize);

		return CardBase.layout;
	}

	/**
	 * Delegates to the static builder, so an instance keeps no state of its own.
	 */
	@Override
	public CardLayout createLayout(Context context, int gameMode, int ticketTier) {
		return buildCard(context, gameMode, ticketTier);
	}

	@Override
	public int getScratchSize() { return 15; }

	@Override
	public int getPrice() { return 500; }

	@Override
	public int getPrize() { return CardBase.prize; }

	@Override
	public float getRowCount() { return 2.0f; }

	@Override
	public float getColumnCount() { return 1.8f; }

	@Override
	public int getPrizeTable() { return 297; }

	@Override
	public int getCoverRes() { return R.drawable.card_chess_2_final; }

	@Override
	public int getMaskRes() { return R.drawable.card_chess_2_ori; }

}
