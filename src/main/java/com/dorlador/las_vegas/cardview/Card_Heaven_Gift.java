/*
 * Draws a Heaven Gift outcome and turns it into a CardLayout of six number cells, one bonus amount
 * and a serial line. The card type picks one of three weighted prize tables whose rows hold
 * {symbol count, amount per symbol, weight}, and types 7775 to 7777 take a fixed prize instead of
 * a random draw. The chosen row's count is split through the inherited CardBase helpers
 * (buildCombos, collectCombos, applyCombo, applyWeights), and the result is passed with the values
 * array to pickPrize or pickDoubled. The elements are then placed at coordinates scaled by
 * GameSettings.speed. Results are written to static CardBase fields, so getPrize reports the last
 * card built.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;
import java.util.Random;

import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

/**
 * Builds one Heaven Gift scratch card layout; the draw result and layout are kept in the static
 * CardBase fields, so only one card can be built at a time.
 */
public class Card_Heaven_Gift extends CardBase {
	
	/**
	 * Each row pays count times amount, so {2, 100, 3000} pays 200, and its weight out of the 0 to
	 * 99999 draw range sets how often it comes up; this table serves type 7770, the free types and
	 * any unmatched type.
	 */
	public static final int[][] prizesTable = new int[][]{
			{1, 100, 10000},
			{2, 100, 3000},
			{1, 200, 3000},
			{3, 100, 2500},
			{1, 300, 2500},
			{5, 100, 2000},
			{1, 500, 2000},
			{6, 100, 2000},
			{1, 600, 2000},
			{8, 100, 1500},
			{1, 800, 1000},
			{10, 100, 500},
			{2, 500, 400},
			{1, 1000, 200},
			{3, 500, 70},
			{1, 1500, 200},
			{5, 1000, 20},
			{1, 5000, 100},
			{10, 1000, 20},
			{2, 5000, 20},
			{1, 10000, 20},
			{1, 300000, 3},
	};
	
	/**
	 * Table for types 7771 and 7773, with the same row layout; every row pays at least 1000.
	 */
	public static final int[][] prizesTable1 = new int[][]{
			{10, 100, 10000},
			{2, 500, 10000},
			{1, 1000, 13000},
			{3, 500, 14000},
			{1, 1500, 14000},
			{5, 1000, 10000},
			{1, 5000, 10000},
			{10, 1000, 5000},
			{2, 5000, 5000},
			{1, 10000, 8500},
			{1, 300000, 500},
	};
	
	/**
	 * Table for types 7772 and 7774; every row pays at least 5000.
	 */
	public static final int[][] prizesTable2 = new int[][]{
			{5, 1000, 15000},
			{1, 5000, 15000},
			{10, 1000, 15670},
			{2, 5000, 20000},
			{1, 10000, 20000},
			{1, 300000, 14330},
	};
	
	public static CardLayout buildLayout(Context context, int hasPrize, int cardType) {
		String format = FormatStrings.numberFormat;
		String format1 = FormatStrings.codeFormat;
		Random random = UserDataStore.random;

		int[][] prizesTableX;

		int restrict = 1;
		int ac1 = 0;
		boolean complete = false;
		
		int req = 0;
		
		int rand = 0;
		int count = 0;
		
		prizesTableX = prizesTable;

		switch (cardType) {
		case 7771:
		case 7773:
			prizesTableX = prizesTable1;
			break;
		case 7772:
		case 7774:
			prizesTableX = prizesTable2;
			break;
		}

        // Depth 2 gives aCounts two slots: the first feeds the six cells, the second the bonus
        // amount.
        CardBase.depth = 2;
        CardBase.prizeValues = new int[]{100, 200, 300, 500, 600, 800, 1000, 1500, 5000, 500, 1000, 1500, 5000, 10000, 10000, 10000, 300000, 300000, 300000, 300000, 300000};
        CardBase.prizeCount = CardBase.prizeValues.length;

        int[] combo;

		int cellCount = 6;
		int[] values = new int[cellCount];
		
		int dup = 0;

		int i;

		boolean freeGame = false;
		
		switch (cardType) {
		case 7775:
		case 7776:
		case 7777:
			freeGame = true;
			break;
		}

		if (freeGame) {
			CardBase.prize = 0;
			
			switch (cardType) {
			case 7775:
				req = 300000;
				break;
			case 7776:
				req = 10000;
				break;
			case 7777:
				req = 5000;
				break;
			}

			rand = 0;

			count = prizesTableX.length;

			// free cards take the first entry paying exactly the requested amount
			for (i = 0; i < count; i++) {
				// rand ends as the sum of weights up to and including the matching row, and that
				// sum is printed in the serial line.
				rand += prizesTableX[i][2];

				CardBase.prize = prizesTableX[i][0] * prizesTableX[i][1];
				if (req == CardBase.prize) {
					complete = true;
					break;
				}
			}

			// no entry pays the requested amount
			if (i == count) {
				complete = true;
				rand = 0;
			}

		} else {
			// roll the weighted table until the result fits the requested outcome
			while (true) {
				// ac1 counts draw attempts here; after the draw it is reused for the bonus amount.
				ac1++;
				rand = random.nextInt(100000);

				CardBase.prize = 0;


				count = prizesTableX.length;

				int sum = 0;
				complete = false;

				// Example: rand 12000 brings sum to 10000 at row 0, which is not above it, then to
				// 13000 at row 1, so prize is 2 × 100 = 200; if no running sum passes rand,
				// complete stays false and prize stays 0.
				for (i = 0; i < count; i++) {


					sum += prizesTableX[i][2];
					if (sum > rand) {

					} else {
						continue;
					}

					CardBase.prize = prizesTableX[i][0];
					CardBase.prize *= prizesTableX[i][1];
					complete = true;
					break;
				}

				// Type 7770 rerolls until the win or loss matches hasPrize (1 wants a win, 2 a
				// loss); hasPrize 3 gives a loss up to three more tries to become a win; types 7773
				// and 7774 reroll until the prize is at least 10000.
				if (cardType == 7770
						&& ((hasPrize != 0 && ((hasPrize == 1 && !complete) || (hasPrize == 2 && complete))) || (!complete && ac1 < 4 && hasPrize == 3))
						|| cardType == 7773 && CardBase.prize < 10000
						|| cardType == 7774 && CardBase.prize < 10000) {
				} else {
					break;
				}
			}
		}

		int hasX2 = 0;
		
		if (complete) {

			boolean rep = true;

			ArrayList<int[]> combinations = new ArrayList<int[]>();

			// Repeats until at least one split of the row's count exists; i still indexes the row
			// chosen above.
			do {

				combo = CardBase.buildCombos(prizesTableX[i][0], CardBase.depth);
				CardBase.collectCombos(prizesTableX[i][0], combo, combinations, CardBase.excluded);

			} while (combinations.size() == 0);

			combo = combinations.get(random.nextInt(combinations.size()));
			int[] aCounts = new int[CardBase.depth];

			CardBase.applyCombo(aCounts, combo, rep);
			CardBase.applyWeights(aCounts, CardBase.weights);

			// A doubled layout needs an even, nonzero main count and then happens one time in
			// three.
			boolean useX2 = aCounts[0] > 0 && aCounts[0] % 2 == 0 && random.nextInt(3) == 0;

			if (useX2) {
				hasX2 = 1;
				// Half the main amount is passed, so that doubling a cell's value gives back the
				// full amount.
				dup = CardBase.pickDoubled(aCounts[0] * prizesTableX[i][1] / 2, values);
			} else {
				dup = CardBase.pickPrize(aCounts[0] * prizesTableX[i][1], values);
			}

			// Example: aCounts[1] = 2 on a 500 row gives a bonus of 1000, shown in the extra
			// element.
			ac1 = aCounts[1] * prizesTableX[i][1];

			restrict = 1;
		} else {
	  		// On a loss, values still go through pickPrize(0), but dup, restrict and ac1 are
	  		// zeroed, so no cell is marked and the bonus element is built with false.
	  		dup = CardBase.pickPrize(0, values);

	  		dup = 0;
	  		restrict = 0;
	  		ac1 = 0;
		}

		CardBase.layout = new CardLayout();

		float sc = GameSettings.speed;


		float[] dim1 = {50 * sc};
		float[] dim2 = {75 * sc};

		// iii is the identity order, so only the first six of the eleven coordinate pairs are
		// used.
		int[] iii = new int[]{0, 1, 2, 3, 4, 5};
		float[] xxx = new float[]{42f * sc, 165f * sc, 338f * sc, 277f * sc,
				142f * sc, 256f * sc,
				238f * sc, 316f * sc, 206f * sc,
				92f * sc, 325f * sc};
		float[] yyy = new float[]{466f * sc, 419f * sc, 436f * sc,
				496f * sc, 539f * sc, 357f * sc,
				319f * sc, 394f * sc,
				458f * sc, 503f * sc, 539f * sc};
		// yyy1 sits 29 scaled units above yyy, and the x2 image is drawn at that height.
		float[] yyy1 = new float[]{437f * sc, 390f * sc, 407f * sc,
				467f * sc, 510f * sc, 328f * sc,
				290f * sc, 365f * sc,
				429f * sc, 474f * sc, 510f * sc};

		i = 0;
		while (i < cellCount) {

			// A cell keeps its number while no x2 is pending, or when twice its value equals the
			// prize minus the bonus; for example, prize 1000 with ac1 200 keeps a 400 cell.
			if (hasX2 == 0 || values[i] * 2 == CardBase.prize - ac1) {

				ArrayList<CardElement> items = CardBase.layout.elements;

				items.add(new CardElement(
						i < dup,
						1,
						new float[]{xxx[iii[i]]},
						new float[]{yyy[iii[i]]},
						new String[]{String.format(format, values[i])},
						dim2,
						new float[]{CardBase.scaledSize(CardBase.textSize, values[i])},
						new int[]{Color.BLACK}
						));

			} else {
				// the first cell that does not complete the prize shows the x2 symbol
				hasX2 = 0;

				ArrayList<CardElement> items = CardBase.layout.elements;

				items.add(new CardElement(
						true,
						1,
						new float[]{xxx[iii[i]]},
						new float[]{yyy1[iii[i]]},
						new int[]{R.drawable.symbol_x2},
						new float[]{0},
						new int[]{0}
						));
			}

			i++;
		}

		int[] extra = new int[] {0, 1, 2};
		float[] ex = new float[] {667*sc, 669*sc, 647*sc};
		float[] ey = new float[] {179*sc, 132*sc, 226*sc};

		// The bonus amount goes at one of three positions picked at random.
		extra = CardBase.shuffled(extra);

		CardBase.layout.elements.add(new CardElement(
				ac1 > 0,
				1,
				new float[]{ex[extra[0]]},
				new float[]{ey[extra[0]]},
				new String[]{String.format(format, ac1)},
				dim2,
				new float[]{CardBase.scaledSize(CardBase.textSize, ac1)},
				new int[]{Color.BLACK}
				));

		// The serial line is a random 100 to 999 prefix plus rand in codeFormat, so it shows
		// either the drawn number or the free-game weight sum.
		CardBase.layout.elements.add(new CardElement(
				false,
				1,
				new float[]{630f*sc},
				new float[]{594f*sc},
				new String[]{String.valueOf(random.nextInt(900)+100)
						+ " - " + String.format(format1, rand)},
				dim1,
				new float[]{1},
				new int[]{Color.BLACK}
				));


		CardBase.layout.setComplete(complete);
		CardBase.layout.setPrize(CardBase.prize);
		
		return CardBase.layout;
	}
	
	@Override
	public CardLayout createLayout(Context context, int hasPrize, int cardType) {
		return buildLayout(context, hasPrize, cardType);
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
		// Reads the shared static prize, so the value belongs to whichever card was built last.
		return CardBase.prize;
	}

	@Override
	public float getRowCount() {
		return 2;
	}

	@Override
	public float getColumnCount() {
		return 2.5f;
	}

	@Override
	public int getPrizeTable() {
		return 850;
	}

	@Override
	public int getCoverRes() {
		return R.drawable.card_heaven_gift_final;
	}

	@Override
	public int getMaskRes() {
		return R.drawable.card_heaven_gift_ori;
	}
}
