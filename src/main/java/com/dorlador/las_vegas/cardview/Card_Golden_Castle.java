/*
 * Builds one randomized scratch-card layout. buildLayout draws a prize-table row by weight, or for
 * bonus levels takes the first row paying a fixed prize. CardBase helpers split that row's payout
 * across six card areas, and the method then adds one or more CardElements per spot at shuffled
 * positions. The outcome and layout go into CardBase static fields (winAmount, currentLayout,
 * symbolCount, prizeValues), so getPrize reflects only the most recent buildLayout call. The other
 * overrides return fixed card metrics and drawables.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;
import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

public class Card_Golden_Castle extends CardBase {
	// prize rows: {count, unit value, weight out of 100000}
	public static final int[][] tableDefault = new int[][]{{5,100,5800}, {1,500,7000}, {6,100,4000}, {3,200,3000}, {1,600,3000}, {10,100,2500}, {5,200,2500}, {2,500,2500}, {1,1000,2500}, {20,100,1500}, {10,200,2000}, {2,1000,2000}, {1,2000,2000}, {10,500,1000}, {5,1000,1000}, {1,5000,1000}, {10,1000,50}, {5,2000,50}, {2,5000,50}, {1,10000,50}, {5,10000,20}, {1,50000,30}, {5,20000,5}, {2,50000,5}, {1,100000,5}, {1,5000000,1}};
	/**
	 * Gold weights sum to exactly 100000, so any draw in 0..99999 lands on a row and every gold
	 * card wins.
	 */
	public static final int[][] tableGold = new int[][]{{10,100,1980}, {5,200,2500}, {2,500,2500}, {1,1000,2500}, {20,100,10000}, {10,200,10000} , {2,1000,10000}, {1,2000,20000}, {10,500,10000}, {5,1000,10000}, {1,5000,10000}, {10,1000,2000}, {5,2000,2000}, {2,5000,2000}, {1,10000,3000}, {5,10000,500}, {1,50000,500}, {5,20000,150}, {2,50000,150}, {1,100000,200}, {1,5000000,20}};
	/**
	 * Diamond weights also sum to 100000 (4665 + 4·5000 + 2·10000 + 2·25000 + 2·1500 + 2000 +
	 * 335), so every diamond card wins.
	 */
	public static final int[][] tableDiamond = new int[][]{{10,500,4665}, {5,1000,5000}, {1,5000,5000} , {10,1000,5000}, {5,2000,5000}, {2,5000,10000}, {1,10000,10000}, {5,10000,25000}, {1,50000,25000}, {5,20000,1500}, {2,50000,1500}, {1,100000,2000}, {1,5000000,335}};

	/**
	 * Values in symbolPicks and symbolTarget index this array, so they must stay within 0..11.
	 */
	private static int[] symbolIds = new int[]{R.drawable.symbol_common_6, R.drawable.symbol_common_7, R.drawable.symbol_common_12, R.drawable.symbol_common_19, R.drawable.symbol_common_23, R.drawable.symbol_common_27, R.drawable.symbol_common_30, R.drawable.symbol_common_39, R.drawable.symbol_common_45, R.drawable.symbol_common_47, R.drawable.symbol_common_50, R.drawable.symbol_common_52};
	/**
	 * Passed to payoutFor as the pool for the symbol area, in the slot where the main area gets
	 * CardBase.symbolWeights.
	 */
	private static int[] symbolIndexes = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};

	@Override
	public CardLayout createLayout(Context context, int type, int level)
	{
		// The type argument becomes code, which only changes the redraw rule for level 7770.
		return buildLayout(context, type, level);
	}

	@Override
	public int getScratchSize()
	{
		return 30;
	}

	@Override
	public int getPrice()
	{
		return 500;
	}

	@Override
	public int getPrize()
	{
		// Reads the static winAmount written by the latest buildLayout, so it is meaningful only
		// after createLayout has run.
		return CardBase.winAmount;
	}

	@Override
	public float getRowCount()
	{
		return 2;
	}
	
	@Override
	public float getColumnCount()
	{
		return 3.3f;
	}

	@Override
	public int getPrizeTable()
	{
		return 780;
	}

	@Override
	public int getCoverRes()
	{
		return R.drawable.card_golden_castle_final;
	}

	@Override
	public int getMaskRes()
	{
		return R.drawable.card_golden_castle_ori;
	}

	public static CardLayout buildLayout(Context context, int code, int levelId)
	{
		// Levels 7771 and 7773 use tableGold, 7772 and 7774 use tableDiamond, and every other
		// level, including bonus levels 7775 to 7777, uses tableDefault.
		int[][] table = tableDefault;
		switch(levelId)
		{
			case 7771:
			case 7773:
				table = tableGold;
				break;
			case 7772:
			case 7774:
				table = tableDiamond;
				break;
			default:
				break;
		}

		// Overwrites shared CardBase state that the helpers called below read.
		CardBase.symbolCount = 6;
		CardBase.prizeValues = new int[]{100, 200, 300, 400, 500, 600, 1000, 2000, 5000, 10000, 50000, 100000, 5000000};
		CardBase.prizeCount = CardBase.prizeValues.length;

		// One slot per area: 0 main, 1 extra amount, 2 symbol match, 3 to 5 the three bonus areas.
		// Each count is how many spots in that area are flagged visible.
		int[] winCounts = new int[6];
		int[] mainTarget = new int[1];
		int[] mainCounts = new int[5];
		int[] mainAmounts = new int[5];
		int[] symbolTarget = new int[1];
		int[] symbolPicks = new int[5];
		int[] symbolAmounts = new int[5];
		int[] bonusAmounts1 = new int[6];
		int[] bonusAmounts2 = new int[3];
		int[] bonusAmounts3 = new int[6];

		boolean bonus = false;
		// Bonus levels skip the weighted draw and pay a fixed prize instead.
		switch(levelId)
		{
			case 7775:
			case 7776:
			case 7777:
				bonus = true;
				break;
			default:
				break;
		}

		int row;
		boolean won;
		int number;
		if(!bonus)
		{
			// tries counts draws. Level 7770 with code 1 redraws until a win, code 2 until a loss,
			// code 0 keeps the first draw, and code 3 redraws once after a loss. Level 7773
			// redraws until winAmount is at least 10000, and 7774 until it is at least 100000.
			int tries = 0;
			do
			{
				++tries;
				number = UserDataStore.random.nextInt(100000);
				CardBase.winAmount = 0;
				won = false;
				int weightSum = 0;
				// Walks cumulative weights. For example, number 12000 on tableDefault passes row 0
				// (5800) and stops at row 1 (12800), paying 1·500 = 500. tableDefault sums to
				// 43566, so a draw at or above that matches no row and the card loses.
				for(row = 0;row < table.length;++row)
				{
					weightSum += table[row][2];
					if(number < weightSum)
					{
						CardBase.winAmount = table[row][0]*table[row][1];
						won = true;
						break;
					}
				}
			}
			// redraw until the requested outcome or level minimum is met
			while(levelId == 7770 && (code != 0 && (code == 1 && !won || code == 2 && won) || !won && tries < 2 && code == 3) || levelId == 7773 && CardBase.winAmount < 10000 || levelId == 7774 && CardBase.winAmount < 100000);
		}
		else
		{
			CardBase.winAmount = 0;
			// Each bonus level fixes the exact prize to search for.
			int maxPrize;
			switch(levelId)
			{
				case 7775:
					maxPrize = 5000000;
					break;
				case 7776:
					maxPrize = 100000;
					break;
				case 7777:
					maxPrize = 50000;
					break;
				default:
					maxPrize = 0;
					break;
			}
			// pick the first row paying the bonus prize
			number = 0;
			// number accumulates weights up to and including the matching row and later appears in
			// the serial. For level 7777 on tableDefault, the first row paying 50000 is {5,10000}
			// at index 20, not {1,50000}, so number ends at 43520.
			for(row = 0;;++row)
			{
				if(row >= table.length)
				{
					number = 0;
					break;
				}
				number += table[row][2];
				if(maxPrize == (CardBase.winAmount = table[row][0]*table[row][1]))
				{
					break;
				}
			}
			// Bonus cards always count as won.
			won = true;
		}

		int extraAmount;
		if(won)
		{
			ArrayList<int[]> list = new ArrayList<int[]>();
			int[] buffer;
			// Repeats until collectDistributions leaves at least one candidate in list.
			do
			{
				int count = table[row][0];
				int spread = CardBase.pickSpread(table[row][0], CardBase.symbolCount);
				buffer = CardBase.buffer;
				CardBase.collectDistributions(count, spread, list, buffer);
			}
			while(list.size() == 0);

			// Takes one candidate at random and expands it into symbols, which holds one entry per
			// area (symbolCount is 6).
			int[] values = list.get(UserDataStore.random.nextInt(list.size()));
			int[] symbols = new int[CardBase.symbolCount];
			CardBase.fillSymbols(symbols, values, true);
			CardBase.arrangeSymbols(symbols, CardBase.symbolOrder);

			winCounts[0] = CardBase.payoutFor(symbols[0], table[row][1], CardBase.symbolWeights, mainTarget, mainCounts, mainAmounts, buffer);
			if(symbols[1] > 0)
			{
				// The extra area pays its symbol value times the row's unit value. For example,
				// row {5,200} with symbols[1] = 2 gives 400.
				extraAmount = symbols[1]*table[row][1];
				winCounts[1] = 1;
			}
			else
			{
				extraAmount = 0;
			}
			winCounts[2] = CardBase.payoutFor(symbols[2], table[row][1], symbolIndexes, symbolTarget, symbolPicks, symbolAmounts, buffer);
			// Each bonus area receives its amount as its symbol value times the unit value, and
			// bonusFor returns how many of its spots to flag.
			winCounts[3] = CardBase.bonusFor(symbols[3]*table[row][1], bonusAmounts1);
			winCounts[4] = CardBase.bonusFor(symbols[4]*table[row][1], bonusAmounts2);
			winCounts[5] = CardBase.bonusFor(symbols[5]*table[row][1], bonusAmounts3);
		}
		else
		{
			int[] weights = CardBase.symbolWeights;
			int[] buffer = CardBase.buffer;
			// Passing zero amounts still fills the target, count and amount arrays that the layout
			// displays. The returned counts are overwritten just below, so only what the calls
			// leave in the arrays is used.
			winCounts[0] = CardBase.payoutFor(0, 0, weights, mainTarget, mainCounts, mainAmounts, buffer);
			winCounts[1] = 0;
			winCounts[2] = CardBase.payoutFor(0, 0, symbolIndexes, symbolTarget, symbolPicks, symbolAmounts, buffer);
			winCounts[3] = CardBase.bonusFor(0, bonusAmounts1);
			winCounts[4] = CardBase.bonusFor(0, bonusAmounts2);
			winCounts[5] = CardBase.bonusFor(0, bonusAmounts3);
			// Zeroing every count creates all spots on a losing card with visibility false.
			winCounts[0] = 0;
			winCounts[1] = 0;
			winCounts[2] = 0;
			winCounts[3] = 0;
			winCounts[4] = 0;
			winCounts[5] = 0;
			extraAmount = 0;
		}

		CardBase.currentLayout = new CardLayout();
		boolean visibility;
		int[] resourceIds;
		float[] elementSizes;
		float[] elementPositions;
		String[] elementTexts;
		float[] elementTextSizes;
		float[] elementTextPositions;
		int[] textColors;
		int i, l;

		// speed multiplies every coordinate and text size below.
		float speed = GameSettings.speed;
		float[] amountTextSize = new float[]{43 * speed};
		float[] countTextSize = new float[]{55 * speed};
		
		// Spot i takes its position from slot indexes[i], while its visibility and its
		// mainCounts[i] and mainAmounts[i] values follow i. The flagged spots therefore land in
		// random slots.
		int[] indexes = CardBase.shuffled(new int[]{0, 1, 2, 3, 4});
		float[] xs = new float[]{264 * speed, 383 * speed, 320 * speed, 503 * speed, 479 * speed};
		float[] ys11 = new float[]{304 * speed, 329 * speed, 386 * speed, 387 * speed, 307 * speed};
		float[] ys13 = new float[]{331 * speed, 356 * speed, 413 * speed, 414 * speed, 334 * speed};
		for(i = 0, l = indexes.length;i < l;++i)
		{
			visibility = i < winCounts[0];
			elementSizes = new float[]{xs[indexes[i]],xs[indexes[i]]};
			elementPositions = new float[]{ys11[indexes[i]],ys13[indexes[i]]};
			elementTexts = new String[]{String.format(FormatStrings.countFormat, mainCounts[i]),String.format(FormatStrings.amountFormat, mainAmounts[i])};
			elementTextSizes = new float[]{countTextSize[0],amountTextSize[0]};
			elementTextPositions = new float[]{1.15f,CardBase.scaleFor(CardBase.scaleTable, mainAmounts[i])};
			textColors = new int[]{0xff000000,0xff000000};
			CardBase.currentLayout.elements.add(new CardElement(visibility,2,elementSizes,elementPositions,elementTexts,elementTextSizes,elementTextPositions,textColors));
		}

		// Shows the main target number, created with visibility false.
		CardBase.currentLayout.elements.add(new CardElement(false,1,new float[]{175 * speed},new float[]{382 * speed},new String[]{String.format(FormatStrings.countFormat, mainTarget[0])},countTextSize,new float[]{1},new int[]{0xff000000}));

		// Visible only when symbols[1] was positive on a winning card.
		CardBase.currentLayout.elements.add(new CardElement(winCounts[1] == 1,1,new float[]{659 * speed},new float[]{410 * speed},new String[]{String.format(FormatStrings.amountFormat, extraAmount)},amountTextSize,new float[]{CardBase.scaleFor(CardBase.scaleTable, extraAmount)},new int[]{0xff000000}));

		indexes = CardBase.shuffled(new int[]{0, 1, 2, 3, 4});
		float[] xs2 = new float[]{55 * speed, 151 * speed, 65 * speed, 140 * speed, 76 * speed};
		float[] ys21 = new float[]{532 * speed, 546 * speed, 605 * speed, 628 * speed, 674 * speed};
		float[] ys22 = new float[]{596 * speed, 610 * speed, 669 * speed, 692 * speed, 738 * speed};
		// Each symbol spot adds two elements: an image chosen through symbolPicks[i], then its
		// amount text, which is flagged when i is below winCounts[2].
		for(i = 0, l = indexes.length;i < l;++i)
		{
			elementSizes = new float[]{xs2[indexes[i]]};
			elementPositions = new float[]{ys21[indexes[i]]};
			resourceIds = new int[]{symbolIds[symbolPicks[i]]};
			elementTextSizes = new float[]{0};
			textColors = new int[]{0};
			CardBase.currentLayout.elements.add(new CardElement(false,1,elementSizes,elementPositions,resourceIds,elementTextSizes,textColors));

			visibility = i < winCounts[2];
			elementSizes = new float[]{xs2[indexes[i]]};
			elementPositions = new float[]{ys22[indexes[i]]};
			elementTexts = new String[]{String.format(FormatStrings.amountFormat, symbolAmounts[i])};
			elementTextPositions = new float[]{CardBase.scaleFor(CardBase.scaleTable, symbolAmounts[i])};
			textColors = new int[]{0xff000000};
			CardBase.currentLayout.elements.add(new CardElement(visibility,1,elementSizes,elementPositions,elementTexts,amountTextSize,elementTextPositions,textColors));
		}

		elementSizes = new float[]{140 * speed};
		elementPositions = new float[]{487 * speed};
		// Image of the target symbol that the symbol-area picks are matched against.
		resourceIds = new int[]{symbolIds[symbolTarget[0]]};
		elementTextSizes = new float[]{0};
		textColors = new int[]{0};
		CardBase.currentLayout.elements.add(new CardElement(false,1,elementSizes,elementPositions,resourceIds,elementTextSizes,textColors));

		// First bonus area has six spots. Its spot count must match the length of bonusAmounts1.
		indexes = CardBase.shuffled(new int[]{0, 1, 2, 3, 4, 5});
		float[] xs3 = new float[]{278 * speed, 360 * speed, 263 * speed, 364 * speed, 273 * speed, 320 * speed};
		float[] yb = new float[]{607 * speed, 636 * speed, 660 * speed, 682 * speed, 696 * speed, 728 * speed};
		for(i = 0, l = indexes.length;i < l;++i)
		{
			visibility = i < winCounts[3];
			elementSizes = new float[]{xs3[indexes[i]]};
			elementPositions = new float[]{yb[indexes[i]]};
			elementTexts = new String[]{String.format(FormatStrings.amountFormat, bonusAmounts1[i])};
			elementTextPositions = new float[]{CardBase.scaleFor(CardBase.scaleTable, bonusAmounts1[i])};
			textColors = new int[]{0xff000000};
			CardBase.currentLayout.elements.add(new CardElement(visibility,1,elementSizes,elementPositions,elementTexts,amountTextSize,elementTextPositions,textColors));
		}

		// Second bonus area has three spots, matching bonusAmounts2.
		indexes = CardBase.shuffled(new int[]{0, 1, 2});
		float[] xs4 = new float[]{389 * speed, 430 * speed, 399 * speed};
		float[] yc = new float[]{490 * speed, 519 * speed, 548 * speed};
		for(i = 0, l = indexes.length;i < l;++i)
		{
			visibility = i < winCounts[4];
			elementSizes = new float[]{xs4[indexes[i]]};
			elementPositions = new float[]{yc[indexes[i]]};
			elementTexts = new String[]{String.format(FormatStrings.amountFormat, bonusAmounts2[i])};
			elementTextPositions = new float[]{CardBase.scaleFor(CardBase.scaleTable, bonusAmounts2[i])};
			textColors = new int[]{0xff000000};
			CardBase.currentLayout.elements.add(new CardElement(visibility,1,elementSizes,elementPositions,elementTexts,amountTextSize,elementTextPositions,textColors));
		}

		// Third bonus area has six spots. yb is reassigned here with new positions.
		indexes = CardBase.shuffled(new int[]{0, 1, 2, 3, 4, 5});
		float[] xs5 = new float[]{601 * speed, 558 * speed, 652 * speed, 570 * speed, 660 * speed, 612 * speed};
		yb = new float[]{567 * speed, 610 * speed, 613 * speed, 660 * speed, 654 * speed, 700 * speed};
		for(i = 0, l = indexes.length;i < l;++i)
		{
			visibility = i < winCounts[5];
			elementSizes = new float[]{xs5[indexes[i]]};
			elementPositions = new float[]{yb[indexes[i]]};
			elementTexts = new String[]{String.format(FormatStrings.amountFormat, bonusAmounts3[i])};
			elementTextPositions = new float[]{CardBase.scaleFor(CardBase.scaleTable, bonusAmounts3[i])};
			textColors = new int[]{0xff000000};
			CardBase.currentLayout.elements.add(new CardElement(visibility,1,elementSizes,elementPositions,elementTexts,amountTextSize,elementTextPositions,textColors));
		}

		// serial: random prefix and the drawn number
		CardBase.currentLayout.elements.add(new CardElement(false,1,new float[]{587 * speed},new float[]{762 * speed},new String[]{(UserDataStore.random.nextInt(90000) + 10000) + "-" + String.format(FormatStrings.codeFormat, number)},amountTextSize,new float[]{0.95f},new int[]{0xff000000}));

		// Records the outcome on the layout as well. The prize also stays in CardBase.winAmount
		// for getPrize.
		CardBase.currentLayout.setWon(won);
		CardBase.currentLayout.setPrize(CardBase.winAmount);
		
		return CardBase.currentLayout;
	}
}
