/*
 * Builds one random layout for a 20-row scratch card with three symbols and an amount in each row.
 * buildCard picks a prize table by card id and either draws a weighted row or looks up a fixed
 * prize. It then asks CardBase helpers to deal symbols and amounts, lays the rows out in shuffled
 * order, underlines winning rows, and adds an optional bonus mark and a serial. The prize, layout
 * and row settings are written to CardBase static fields as well as returned, so getPrize reports
 * what the latest buildCard call stored. The overrides give CardBase fixed sizes, price and
 * resources, and send layout creation to buildCard.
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

public class Card_Emerald_777 extends CardBase
{
	/**
	 * The weights add up to 32466, so any draw from 32466 to 99999 matches no row and the card
	 * loses. For example, ranNo 7000 passes row 0 (cumulative 5000) and stops at row 1 (cumulative
	 * 10000), giving a prize of 1 × 500. Rows are scanned in order, so reordering them changes
	 * which draw values each row owns.
	 */
	public static final int[][] tableStandard =
	{
		// { count, amount, weight per 100000 }
		{ 5, 100, 5000 }, { 1,  500, 5000 },
		{ 7, 100, 4000 }, { 1,  700, 4250 },
		{10, 100, 1500 }, { 2,  500, 1500 },
		{ 1,1000, 2000 }, { 2, 1000, 2000 },
		{ 1,2000, 2000 }, { 7,  500, 1000 },
		{ 1,3500, 2000 }, { 7, 1000,  500 },
		{ 1,7000, 1000 }, {10, 1000,  200 },
		{ 2,5000,  200 }, { 1,10000,  250 },
		{ 2,10000, 25 }, { 1,20000,   25 },
		{ 7,5000,  5 }, { 1,35000,   5 },
		{ 7,10000, 2 }, { 1,70000,    3 },
		{ 1,7000000, 1 }

	};

	/**
	 * The weights total exactly 100000, so every draw lands on a row and a card using this table
	 * always wins. Its smallest prize is 2 × 1000 = 2000.
	 */
	public static final int[][] tableBonusA =
	{
		{ 2,1000, 10000 },
		{ 1,2000, 16565 },
		{ 7,500,  15000 }, { 1,3500, 15000 },
		{ 7,1000, 15000 }, { 1,7000, 15000 },
		{ 10,1000, 3000 },
		{ 2,5000,  5000 }, { 1,10000, 5000 },
		{ 2,10000,  150 }, { 1,20000,  150 },
		{ 7,5000,    50 }, { 1,35000,   50 },
		{ 7,10000,   10 }, { 1,70000,   20 },
		{ 1,7000000, 5 },
	};

	/**
	 * The weights also total 100000, so every draw wins, with a lowest prize of 7 × 1000 = 7000.
	 */
	public static final int[][] tableBonusB =
	{
		{ 7,1000, 5000 }, { 1,7000,10000 },
		{10,1000,12000 },
		{ 2,5000, 20000 }, { 1,10000, 20000 },
		{ 2,10000, 10000 }, { 1,20000, 10000 },
		{ 7,5000,  5000 }, { 1,35000,  5000 },
		{ 7,10000, 1000 }, { 1,70000,  1500 },
		{ 1,7000000, 500 }
	};

	/**
	 * Maps the symbol numbers stored in symbols to drawables; its 39 entries allow numbers 0 to
	 * 38. buildCard places number 0 itself where an amount was divided by 7, and number 1 as the
	 * bonus mark.
	 */
	private static int[] symbolIds = { R.drawable.symbol_common_54, R.drawable.symbol_common_7, R.drawable.symbol_common_2, R.drawable.symbol_common_3, R.drawable.symbol_common_4, R.drawable.symbol_common_5, R.drawable.symbol_common_6, R.drawable.symbol_common_8, R.drawable.symbol_common_9, R.drawable.symbol_common_10, R.drawable.symbol_common_12, R.drawable.symbol_common_13, R.drawable.symbol_common_14, R.drawable.symbol_common_15, R.drawable.symbol_common_16, R.drawable.symbol_common_17, R.drawable.symbol_common_18, R.drawable.symbol_common_21, R.drawable.symbol_common_22, R.drawable.symbol_common_23, R.drawable.symbol_common_24, R.drawable.symbol_common_25, R.drawable.symbol_common_26, R.drawable.symbol_common_27, R.drawable.symbol_common_28, R.drawable.symbol_common_30, R.drawable.symbol_common_31, R.drawable.symbol_common_32, R.drawable.symbol_common_33, R.drawable.symbol_common_34, R.drawable.symbol_common_38, R.drawable.symbol_common_39, R.drawable.symbol_common_40, R.drawable.symbol_common_44, R.drawable.symbol_common_45, R.drawable.symbol_common_46, R.drawable.symbol_common_47, R.drawable.symbol_common_48, R.drawable.symbol_common_49 };

	/**
	 * Every call overwrites CardBase.rowCount, prizeValues, prizeCount, prizeAmount and layout.
	 * stage is only read for card 7770, while cardId selects the table and any forced outcome.
	 */
	public static CardLayout buildCard(Context context, int stage, int cardId)
	{
		boolean winAlert;
		/*image positions*/
		float[] x_symbols;
		float[] y_symbols_0;
		float[] y_symbols_1;
		float[] y_symbols_2;
		float[] y_symbols_3;
		float[] y_symbols_4;
		float[] y_symbols_5;
		float[] y_symbols_6;
		float[] y_symbols_7;
		float[] y_symbols_8;
		float[] y_symbols_9;
		float[] height_names;
		float[] y_symbols_names;

		int serialno;

		CardLayout layout = null;

		/* select table */
		int[][] table = tableStandard;
		// Every other id, including the fixed-prize ids 7775 to 7777, keeps tableStandard.
		switch(cardId) {
		case 7771:
		case 7773:
			table = tableBonusA; 
			break;
		case 7772:
		case 7774:
			table = tableBonusB; 
			break;
		default:
			break;
		}

		// rowCount must be set before slotCount is derived from it below (2 - 1 = 1 slot);
		// prizeCount becomes 11, the length of the list.
		CardBase.rowCount = 2;
		CardBase.prizeCount = (CardBase.prizeValues = new int[] { 500, 700, 1000, 2000, 3500, 7000, 10000, 20000, 35000, 70000, 7000000 }).length;

		/* work table */
		int symbolCount;
		boolean has1Shared = false;
		// Three symbol numbers per row for 20 rows: row r uses entries r*3 to r*3+2, each an index
		// into symbolIds.
		int[] symbols = new int[60];

		// One amount per logical row; commonSymbols below leaves out 0 and 1, which this method
		// places itself.
		int[] amounts = new int[20];

		/* symbol lists */
		int[] commonSymbols = { 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38 };

		/* step 1: calculate win prize amount */
		boolean fixedPrize;
		// Ids 7775 to 7777 skip the random draw and take a set prize from tableStandard.
		switch(cardId) {
			case 7775:
			case 7776:
			case 7777:
				fixedPrize = true;
				break;
			default:
				fixedPrize = false;
				break;
		}

		int tableIndex;
		int ranNo;
		if (! fixedPrize) {
			int testCount = 0;
			// For 7770, stage 1 redraws until a win and stage 2 until a loss. Stage 3 redraws once
			// after a loss (testCount < 2), and any other stage accepts the first draw. 7773
			// redraws until the prize is at least 10000, 7774 until at least 70000, and every
			// other id accepts the first draw.
			do {
				testCount ++;

				// The draw uses the same 0 to 99999 scale as the weights and is later printed in
				// the serial.
				ranNo = UserDataStore.random.nextInt(100000);

				// Reset on every pass so that a draw matching no row leaves prize 0 and no win.
				CardBase.prizeAmount = 0;

				tableIndex = 0;
				winAlert = false;
				int cumulatedProbability = 0;
				// Adds the weights in table order and stops at the first row whose running total
				// exceeds ranNo.
				for (int i = 0, cnt = table.length; i < cnt; i ++) {
					cumulatedProbability += table[i][2];
					if (ranNo < cumulatedProbability) {
						tableIndex = i;
						CardBase.prizeAmount = table[i][0] * table[i][1];
						winAlert = true;
						break;
					}
				}
			// draw again until the outcome suits the requested stage or bonus card
			} while (cardId == 7770 && (stage != 0 && (stage == 1 && ! winAlert || stage == 2 && winAlert) || ! winAlert && testCount < 2 && stage == 3)
					|| cardId == 7773 && CardBase.prizeAmount < 10000 || cardId == 7774 && CardBase.prizeAmount < 70000);
		} else {
			CardBase.prizeAmount = 0;

			int requireAmount;
			switch(cardId) {
			case 7775:	requireAmount = 7000000; break;
			case 7776: requireAmount = 70000; break;
			case 7777: requireAmount = 35000; break;
			default: requireAmount = 0; break;
			}

			winAlert = true;
			ranNo = 0;
			// tableIndex stays at table.length only if no row's product equals requireAmount.
			tableIndex = table.length;
			int cumulatedProbability = 0;
			// The scan stops at the first row whose count times amount equals the required prize,
			// so equal products resolve to the earlier row. 7776 matches {7,10000} at index 20
			// before {1,70000}, and 7777 matches {7,5000} at index 18. ranNo becomes the running
			// weight through that row: 32466 for 7775, 32462 for 7776 and 32455 for 7777.
			for (int i = 0, cnt = table.length; i < cnt; i ++) {
				cumulatedProbability += table[i][2];
				CardBase.prizeAmount = table[i][0] * table[i][1];
				if (requireAmount == CardBase.prizeAmount) {
					tableIndex = i;
					ranNo = cumulatedProbability;
					break;
				}
			}
		}

		if (winAlert) {
			/* determine symbols / especially find suitable factor */
			int slotCount = CardBase.rowCount - 1;
			// amountIndex starts as the chosen row's count; slotCount is 1 because rowCount is 2.
			int amountIndex = table[tableIndex][0];

			// Only rows with amount 1000 and a product of at least 5000, that is counts 7 and 10,
			// qualify, and then only on a 1-in-2 coin flip. reducedIndex is therefore 2 or 5.
			if (CardBase.prizeAmount >= 5000 && UserDataStore.random.nextInt(2) == 0 && table[tableIndex][1] == 1000) {
				int reducedIndex = table[tableIndex][0] - 5;

				// The reduced count is used only if it is zero or appears in
				// CardBase.excludedValues. For {10,1000} with 5 listed, amountIndex drops to 5 and
				// the bonus mark is drawn.
				boolean shared = reducedIndex == 0;
				if (! shared) {
					for (int index : CardBase.excludedValues) {
						if (index == reducedIndex) {
							shared = true;
							break;
						}
					}
				}
				if (shared) {
					has1Shared = true;
					amountIndex = reducedIndex;
				}
			}

			if (amountIndex > 0) {
				ArrayList<int[]> suggestions = new ArrayList<int[]>();
				int[] excludedValues;
				// Repeats pickSlot and collectCandidates until at least one candidate is
				// collected. Each pass re-reads CardBase.excludedValues, and the last one read
				// goes to dealSymbols.
				do {
					int slot = CardBase.pickSlot(amountIndex, slotCount);
					excludedValues = CardBase.excludedValues;
					CardBase.collectCandidates(amountIndex, slot, suggestions, excludedValues);
				} while (suggestions.size() == 0);

				// Picks one collected candidate uniformly at random.
				int[] factorOfBigPrizesOnWinCombination3 = suggestions.get(UserDataStore.random.nextInt(suggestions.size()));
				// Holds slotCount (one) entries, filled from the candidate and then weighted; only
				// its first entry reaches dealSymbols.
				int[] symbolCountRef = new int[slotCount];

				CardBase.fillFromSource(symbolCountRef , factorOfBigPrizesOnWinCombination3, true);
				CardBase.applyWeights(symbolCountRef , CardBase.weights);
				// Passes 3 symbols per row, 20 rows and the row amount table[tableIndex][1]. The
				// returned symbolCount marks the logical rows 0 to symbolCount-1 that the steps
				// below adjust and underline.
				symbolCount = CardBase.dealSymbols(3, 20, symbolCountRef[0], table[tableIndex][1], commonSymbols, symbols, amounts, excludedValues);

				// winning amounts divisible by 700 are divided by 7 and one of their symbols is set to symbol 0
				for(int i = 0; i < 20; i ++) {
					// Only rows below symbolCount are checked. For example, 700 becomes 100, 3500
					// becomes 500 and 70000 becomes 10000, while 500 and 1000 stay unchanged
					// because 700 does not divide them.
					if (i < symbolCount && (amounts[i] % 700 == 0)) {
						amounts[i] /= 7;

						// The first element of the shuffled {0,1,2} chooses which of the row's
						// three symbols becomes 0.
						int index = CardBase.shuffle(new int[] { 0, 1, 2 })[0];
						symbols[i * 3 + index] = 0;

					}
				}
			} else {
				// All 20 rows still receive symbols and amounts; symbolCount is then forced to 0,
				// so no row is divided or underlined.
				symbolCount = CardBase.dealSymbols(3, 20, 0, 0, commonSymbols, symbols, amounts, CardBase.excludedValues);
				symbolCount = 0;
			}

		} else {
			// A losing card is dealt the same way with no winning rows, and the bonus mark is
			// cleared.
			symbolCount = CardBase.dealSymbols(3, 20, 0, 0, commonSymbols, symbols, amounts, CardBase.excludedValues);
			symbolCount = 0;
			has1Shared = false;
		}

		/***************
		assemble card
		***************/
		layout = CardBase.layout = new CardLayout();

		// Text sizes, like every position below, are scaled by GameSettings.speed.
		float[] textSmall = { 13.0f * GameSettings.speed };
		float[] textBig = { 15.0f * GameSettings.speed };

		// shuffle the order of the rows
		int[] draw_5X_2 = CardBase.shuffle(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19 });

		// The first three x positions belong to the left column and the last three to the right
		// column.
		x_symbols = new float[] { 22.0f * GameSettings.speed, 41.0f * GameSettings.speed, 59.5f * GameSettings.speed, 116.0f * GameSettings.speed, 135.5f * GameSettings.speed, 154.0f * GameSettings.speed };

		// The y arrays run from y_symbols_1 at the top (131) down to y_symbols_9, with y_symbols_0
		// as the lowest row (337).
		y_symbols_1 = new float[] { 131.0f * GameSettings.speed, 131.0f * GameSettings.speed, 131.0f * GameSettings.speed };
		y_symbols_2 = new float[] { 153.0f * GameSettings.speed, 153.0f * GameSettings.speed, 153.0f * GameSettings.speed };
		y_symbols_3 = new float[] { 176.0f * GameSettings.speed, 176.0f * GameSettings.speed, 176.0f * GameSettings.speed };
		y_symbols_4 = new float[] { 198.0f * GameSettings.speed, 198.0f * GameSettings.speed, 198.0f * GameSettings.speed };
		y_symbols_5 = new float[] { 222.0f * GameSettings.speed, 222.0f * GameSettings.speed, 222.0f * GameSettings.speed };
		y_symbols_6 = new float[] { 245.0f * GameSettings.speed, 245.0f * GameSettings.speed, 245.0f * GameSettings.speed };
		y_symbols_7 = new float[] { 267.0f * GameSettings.speed, 267.0f * GameSettings.speed, 267.0f * GameSettings.speed };
		y_symbols_8 = new float[] { 290.0f * GameSettings.speed, 290.0f * GameSettings.speed, 290.0f * GameSettings.speed };
		y_symbols_9 = new float[] { 313.0f * GameSettings.speed, 313.0f * GameSettings.speed, 313.0f * GameSettings.speed };
		y_symbols_0 = new float[] { 337.0f * GameSettings.speed, 337.0f * GameSettings.speed, 337.0f * GameSettings.speed };

		// Used as the x position of each amount text: 82 for slots 0 to 9 (left column) and 174
		// for slots 10 to 19 (right column).
		height_names = new float[] { 82.0f * GameSettings.speed, 82.0f * GameSettings.speed, 82.0f * GameSettings.speed, 82.0f * GameSettings.speed,82.0f * GameSettings.speed, 82.0f * GameSettings.speed,82.0f * GameSettings.speed, 82.0f * GameSettings.speed, 82.0f * GameSettings.speed, 82.0f * GameSettings.speed, 174.0f * GameSettings.speed, 174.0f * GameSettings.speed,  174.0f * GameSettings.speed, 174.0f * GameSettings.speed, 174.0f * GameSettings.speed,  174.0f * GameSettings.speed, 174.0f * GameSettings.speed, 174.0f * GameSettings.speed, 174.0f * GameSettings.speed, 174.0f * GameSettings.speed };
		// Each amount sits 13 units below its row's symbols, for example 131 becomes 144.
		y_symbols_names = new float[] { 144.0f * GameSettings.speed, 166.0f * GameSettings.speed, 189.0f * GameSettings.speed, 211.0f * GameSettings.speed, 235.0f * GameSettings.speed, 258.0f * GameSettings.speed, 280.0f * GameSettings.speed, 303.0f * GameSettings.speed, 326.0f * GameSettings.speed, 350.0f * GameSettings.speed,  144.0f * GameSettings.speed, 166.0f * GameSettings.speed, 189.0f * GameSettings.speed, 211.0f * GameSettings.speed,235.0f * GameSettings.speed, 258.0f * GameSettings.speed, 280.0f * GameSettings.speed, 303.0f * GameSettings.speed, 326.0f * GameSettings.speed, 350.0f * GameSettings.speed };

		/* symbol rows */
		layout.elements.add(new CardElement(false, 3, new float[] { x_symbols[0], x_symbols[1], x_symbols[2] }, new float[] { y_symbols_1[0], y_symbols_1[1], y_symbols_1[2] }, new int[] { symbolIds[symbols[draw_5X_2[0] * 3 + 0]], symbolIds[symbols[draw_5X_2[0] * 3 + 1]], symbolIds[symbols[draw_5X_2[0] * 3 + 2]] }, new float[] { 0, 0, 0 }, new int[] { 0, 0, 0 }));
		// Each of these elements shows display slot k with logical row draw_5X_2[k]. It reads that
		// row's three entries from symbols and maps them through symbolIds, filling the left
		// column top to bottom.
		layout.elements.add(new CardElement(false, 3, new float[] { x_symbols[0], x_symbols[1], x_symbols[2] }, new float[] { y_symbols_2[0], y_symbols_2[1], y_symbols_2[2] }, new int[] { symbolIds[symbols[draw_5X_2[1] * 3 + 0]], symbolIds[symbols[draw_5X_2[1] * 3 + 1]], symbolIds[symbols[draw_5X_2[1] * 3 + 2]] }, new float[] { 0, 0, 0 }, new int[] { 0, 0, 0 }));
		layout.elements.add(new CardElement(false, 3, new float[] { x_symbols[0], x_symbols[1], x_symbols[2] }, new float[] { y_symbols_3[0], y_symbols_3[1], y_symbols_3[2] }, new int[] { symbolIds[symbols[draw_5X_2[2] * 3 + 0]], symbolIds[symbols[draw_5X_2[2] * 3 + 1]], symbolIds[symbols[draw_5X_2[2] * 3 + 2]] }, new float[] { 0, 0, 0 }, new int[] { 0, 0, 0 }));
		layout.elements.add(new CardElement(false, 3, new float[] { x_symbols[0], x_symbols[1], x_symbols[2] }, new float[] { y_symbols_4[0], y_symbols_4[1], y_symbols_4[2] }, new int[] { symbolIds[symbols[draw_5X_2[3] * 3 + 0]], symbolIds[symbols[draw_5X_2[3] * 3 + 1]], symbolIds[symbols[draw_5X_2[3] * 3 + 2]] }, new float[] { 0, 0, 0 }, new int[] { 0, 0, 0 }));
		layout.elements.add(new CardElement(false, 3, new float[] { x_symbols[0], x_symbols[1], x_symbols[2] }, new float[] { y_symbols_5[0], y_symbols_5[1], y_symbols_5[2] }, new int[] { symbolIds[symbols[draw_5X_2[4] * 3 + 0]], symbolIds[symbols[draw_5X_2[4] * 3 + 1]], symbolIds[symbols[draw_5X_2[4] * 3 + 2]] }, new float[] { 0, 0, 0 }, new int[] { 0, 0, 0 }));
		layout.elements.add(new CardElement(false, 3, new float[] { x_symbols[0], x_symbols[1], x_symbols[2] }, new float[] { y_symbols_6[0], y_symbols_6[1], y_symbols_6[2] }, new int[] { symbolIds[symbols[draw_5X_2[5] * 3 + 0]], symbolIds[symbols[draw_5X_2[5] * 3 + 1]], symbolIds[symbols[draw_5X_2[5] * 3 + 2]] }, new float[] { 0, 0, 0 }, new int[] { 0, 0, 0 }));
		layout.elements.add(new CardElement(false, 3, new float[] { x_symbols[0], x_symbols[1], x_symbols[2] }, new float[] { y_symbols_7[0], y_symbols_7[1], y_symbols_7[2] }, new int[] { symbolIds[symbols[draw_5X_2[6] * 3 + 0]], symbolIds[symbols[draw_5X_2[6] * 3 + 1]], symbolIds[symbols[draw_5X_2[6] * 3 + 2]] }, new float[] { 0, 0, 0 }, new int[] { 0, 0, 0 }));
		layout.elements.add(new CardElement(false, 3, new float[] { x_symbols[0], x_symbols[1], x_symbols[2] }, new float[] { y_symbols_8[0], y_symbols_8[1], y_symbols_8[2] }, new int[] { symbolIds[symbols[draw_5X_2[7] * 3 + 0]], symbolIds[symbols[draw_5X_2[7] * 3 + 1]], symbolIds[symbols[draw_5X_2[7] * 3 + 2]] }, new float[] { 0, 0, 0 }, new int[] { 0, 0, 0 }));
		layout.elements.add(new CardElement(false, 3, new float[] { x_symbols[0], x_symbols[1], x_symbols[2] }, new float[] { y_symbols_9[0], y_symbols_9[1], y_symbols_9[2] }, new int[] { symbolIds[symbols[draw_5X_2[8] * 3 + 0]], symbolIds[symbols[draw_5X_2[8] * 3 + 1]], symbolIds[symbols[draw_5X_2[8] * 3 + 2]] }, new float[] { 0, 0, 0 }, new int[] { 0, 0, 0 }));
		layout.elements.add(new CardElement(false, 3, new float[] { x_symbols[0], x_symbols[1], x_symbols[2] }, new float[] { y_symbols_0[0], y_symbols_0[1], y_symbols_0[2] }, new int[] { symbolIds[symbols[draw_5X_2[9] * 3 + 0]], symbolIds[symbols[draw_5X_2[9] * 3 + 1]], symbolIds[symbols[draw_5X_2[9] * 3 + 2]] }, new float[] { 0, 0, 0 }, new int[] { 0, 0, 0 }));
		// Slots 10 to 19 use the right-column x positions with the same ten y rows, so slot 10
		// sits beside slot 0.
		layout.elements.add(new CardElement(false, 3, new float[] { x_symbols[3], x_symbols[4], x_symbols[5] }, new float[] { y_symbols_1[0], y_symbols_1[1], y_symbols_1[2] }, new int[] { symbolIds[symbols[draw_5X_2[ 10 ] * 3 + 0]], symbolIds[symbols[draw_5X_2[ 10 ] * 3 + 1]], symbolIds[symbols[draw_5X_2[ 10 ] * 3 + 2]] }, new float[] { 0, 0, 0 }, new int[] { 0, 0, 0 }));
		layout.elements.add(new CardElement(false, 3, new float[] { x_symbols[3], x_symbols[4], x_symbols[5] }, new float[] { y_symbols_2[0], y_symbols_2[1], y_symbols_2[2] }, new int[] { symbolIds[symbols[draw_5X_2[ 11 ] * 3 + 0]], symbolIds[symbols[draw_5X_2[ 11 ] * 3 + 1]], symbolIds[symbols[draw_5X_2[ 11 ] * 3 + 2]] }, new float[] { 0, 0, 0 }, new int[] { 0, 0, 0 }));
		layout.elements.add(new CardElement(false, 3, new float[] { x_symbols[3], x_symbols[4], x_symbols[5] }, new float[] { y_symbols_3[0], y_symbols_3[1], y_symbols_3[2] }, new int[] { symbolIds[symbols[draw_5X_2[ 12 ] * 3 + 0]], symbolIds[symbols[draw_5X_2[ 12 ] * 3 + 1]], symbolIds[symbols[draw_5X_2[ 12 ] * 3 + 2]] }, new float[] { 0, 0, 0 }, new int[] { 0, 0, 0 }));
		layout.elements.add(new CardElement(false, 3, new float[] { x_symbols[3], x_symbols[4], x_symbols[5] }, new float[] { y_symbols_4[0], y_symbols_4[1], y_symbols_4[2] }, new int[] { symbolIds[symbols[draw_5X_2[ 13 ] * 3 + 0]], symbolIds[symbols[draw_5X_2[ 13 ] * 3 + 1]], symbolIds[symbols[draw_5X_2[ 13 ] * 3 + 2]] }, new float[] { 0, 0, 0 }, new int[] { 0, 0, 0 }));
		layout.elements.add(new CardElement(false, 3, new float[] { x_symbols[3], x_symbols[4], x_symbols[5] }, new float[] { y_symbols_5[0], y_symbols_5[1], y_symbols_5[2] }, new int[] { symbolIds[symbols[draw_5X_2[ 14 ] * 3 + 0]], symbolIds[symbols[draw_5X_2[ 14 ] * 3 + 1]], symbolIds[symbols[draw_5X_2[ 14 ] * 3 + 2]] }, new float[] { 0, 0, 0 }, new int[] { 0, 0, 0 }));
		layout.elements.add(new CardElement(false, 3, new float[] { x_symbols[3], x_symbols[4], x_symbols[5] }, new float[] { y_symbols_6[0], y_symbols_6[1], y_symbols_6[2] }, new int[] { symbolIds[symbols[draw_5X_2[ 15 ] * 3 + 0]], symbolIds[symbols[draw_5X_2[ 15 ] * 3 + 1]], symbolIds[symbols[draw_5X_2[ 15 ] * 3 + 2]] }, new float[] { 0, 0, 0 }, new int[] { 0, 0, 0 }));
		layout.elements.add(new CardElement(false, 3, new float[] { x_symbols[3], x_symbols[4], x_symbols[5] }, new float[] { y_symbols_7[0], y_symbols_7[1], y_symbols_7[2] }, new int[] { symbolIds[symbols[draw_5X_2[ 16 ] * 3 + 0]], symbolIds[symbols[draw_5X_2[ 16 ] * 3 + 1]], symbolIds[symbols[draw_5X_2[ 16 ] * 3 + 2]] }, new float[] { 0, 0, 0 }, new int[] { 0, 0, 0 }));
		layout.elements.add(new CardElement(false, 3, new float[] { x_symbols[3], x_symbols[4], x_symbols[5] }, new float[] { y_symbols_8[0], y_symbols_8[1], y_symbols_8[2] }, new int[] { symbolIds[symbols[draw_5X_2[ 17 ] * 3 + 0]], symbolIds[symbols[draw_5X_2[ 17 ] * 3 + 1]], symbolIds[symbols[draw_5X_2[ 17 ] * 3 + 2]] }, new float[] { 0, 0, 0 }, new int[] { 0, 0, 0 }));
		layout.elements.add(new CardElement(false, 3, new float[] { x_symbols[3], x_symbols[4], x_symbols[5] }, new float[] { y_symbols_9[0], y_symbols_9[1], y_symbols_9[2] }, new int[] { symbolIds[symbols[draw_5X_2[ 18 ] * 3 + 0]], symbolIds[symbols[draw_5X_2[ 18 ] * 3 + 1]], symbolIds[symbols[draw_5X_2[ 18 ] * 3 + 2]] }, new float[] { 0, 0, 0 }, new int[] { 0, 0, 0 }));
		layout.elements.add(new CardElement(false, 3, new float[] { x_symbols[3], x_symbols[4], x_symbols[5] }, new float[] { y_symbols_0[0], y_symbols_0[1], y_symbols_0[2] }, new int[] { symbolIds[symbols[draw_5X_2[ 19 ] * 3 + 0]], symbolIds[symbols[draw_5X_2[ 19 ] * 3 + 1]], symbolIds[symbols[draw_5X_2[ 19 ] * 3 + 2]] }, new float[] { 0, 0, 0 }, new int[] { 0, 0, 0 }));

		for (int symbolIndex = 0; symbolIndex < 20; symbolIndex ++) {
			// The amount is looked up through the same permutation, so each amount stays next to
			// its own symbols; lookupAmount's result is passed as the element's float value.
			layout.elements.add(new CardElement(false, 1, new float[] { height_names[symbolIndex] }, new float[] { y_symbols_names[symbolIndex] }, new String[] { String.format(FormatStrings.amountFormat, new Object[] { amounts[draw_5X_2[symbolIndex]] }) }, textBig, new float[] { CardBase.lookupAmount(CardBase.amountTable, amounts[draw_5X_2[symbolIndex]]) }, new int[] { Color.BLACK }));
		}

		/* Draw Lines */
		ArrayList<Path> paths = new ArrayList<Path>();
		Path matchingDifference = new Path();
		float[] hscoop = { 20.0f * GameSettings.speed, 115.0f * GameSettings.speed };
		float[] hdraw = { 77.0f * GameSettings.speed, 172.0f * GameSettings.speed };
		float[] vpos = { 140.0f * GameSettings.speed, 162.0f * GameSettings.speed, 185.0f * GameSettings.speed, 207.0f * GameSettings.speed, 231.0f * GameSettings.speed, 254.0f * GameSettings.speed, 276.0f * GameSettings.speed, 299.0f * GameSettings.speed, 322.0f * GameSettings.speed, 346.0f * GameSettings.speed };

		// Slot i uses column i/10 and row i%10. For example, slot 13 draws from x 115 to 172 at
		// vpos[3] = 207, but only when its logical row is below symbolCount.
		for(int i = 0; i < 20; i ++) {
			if (draw_5X_2[i] < symbolCount) {
				matchingDifference.moveTo(hscoop[i / 10], vpos[i % 10]);
				matchingDifference.lineTo(hdraw[i / 10], vpos[i % 10]);
			}
		}

		// Every line goes into one Path, which is added even when no row won.
		paths.add(matchingDifference);
		layout.addPaths(paths);

		/* draw bonus symbol */
		if (has1Shared) {
			// The bonus mark, symbolIds[1], goes at the lower left below both columns.
			float[] x = { 22.0f * GameSettings.speed };
			float[] y = { 377.0f * GameSettings.speed };
			layout.elements.add(new CardElement(true, 1, new float[] { x[0] }, new float[] { y[0] }, new int[] { symbolIds[1] }, new float[]{0}, new int[]{0}));
		}

		/* draw serial */
		serialno = UserDataStore.random.nextInt(9000000) + 1000000;
		// serialno comes from nextInt(9000000) + 1000000, so it ranges from 1000000 to 9999999 and
		// always has seven digits.
		float x_serial_no = 135.0f * GameSettings.speed;
		float y_serial_no = 410.5f * GameSettings.speed;

		// The printed serial appends ranNo, so the random draw, or the fixed prize's running
		// weight, appears after the dash.
		layout.elements.add(new CardElement(false, 1, new float[] { x_serial_no }, new float[] { y_serial_no }, new String[] { String.valueOf(serialno) + "-" + String.format(FormatStrings.serialFormat, new Object[] { ranNo }) }, textSmall, new float[] { 1.0f }, new int[] { Color.BLACK }));

		// The win flag and prize are copied into the layout, while the prize also stays in
		// CardBase.prizeAmount.
		layout.setWon(winAlert);
		layout.setPrize(CardBase.prizeAmount);
		return layout;
	}

	@Override
	public CardLayout createLayout(Context context, int stage, int cardId) {
		return buildCard(context, stage, cardId);
	}

	@Override
	public int getScratchSize() { return 13; }

	@Override
	public int getPrice() { return 500; }

	/**
	 * Returns the shared static prizeAmount, which holds the value from the most recent buildCard
	 * call that set it.
	 */
	@Override
	public int getPrize() { return prizeAmount; }

	/**
	 * Matches the CardBase.rowCount of 2 that buildCard sets.
	 */
	@Override
	public float getRowCount() { return 2.0f; }

	@Override
	public float getColumnCount() { return 3.8f; }

	@Override
	public int getPrizeTable() { return 208; }

	@Override
	public int getCoverRes() { return R.drawable.card_emerald_777_final; }

	@Override
	public int getMaskRes() { return R.drawable.card_emerald_777_ori; }
}
