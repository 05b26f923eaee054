/*
 * Builds one random scratch card and its display layout. A static builder draws a number from 0 to
 * 99999 against a cumulative odds table picked by the sub type, or forces a set prize for three
 * sub types, to decide the card's total win. A winning draw is split across five play sections
 * through CardBase helpers. A losing draw still fills every section but shows none of their prize
 * entries. The builder writes its results into static CardBase fields (symbol count, prize values,
 * win amount, layout) that the getters and the returned layout share, so each call replaces the
 * previous card.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import app.util.FormatStrings;
import app.util.UserDataStore;
import app.tables.GameSettings;

import cardmodel.CardBase;
import cardmodel.CardLayout;
import cardmodel.CardElement;


public class Card_1200w extends CardBase {

	// each row: {count, prize per item, odds out of 100000}
	public static final int[][] ODDS_MIN_500 = {
			{ 5, 100, 15000}, 
			{ 1, 500, 15000}, 
			{10, 100, 10000}, 
			{ 5, 200,  5000}, 
			{ 1,1000,  5000}, 
			{12, 100,  6000}, 
			{ 1,1200,  6000}, 
			{15, 100,  3500}, 
			{ 3, 500,  2000}, 
			{ 1,1500,  2500}, 
			{20, 100,  1000}, 
			{ 2,1000,  1000}, 
			{ 1,2000,  1500}, 
			{10, 500,   500}, 
			{ 5,1000,  1000}, 
			{ 1,5000,  1000}, 
			{ 8,1000,   500}, 
			{ 1,8000,  1000}, 
			{10,1000,   200},
			{ 5,2000,   200},
			{ 1,10000,  100},
			{10,5000,    10},
			{ 5,10000,   10}, 
			{ 1,50000,   30}, 
			{10,10000,    5},
			{ 5,20000,    5}, 
			{ 1,100000,   5}, 
			{10,100000,   1}, 
			{ 5,200000,   1}, 
			{ 1,1000000,  1}, 
			{ 1,12000000, 1}
	};

	/**
	 * The odds total exactly 100000, so every draw on this table wins. The smallest products are
	 * 12 × 100 and 1 × 1200, both 1200.
	 */
	public static final int[][] ODDS_MIN_1200 = {
			{12, 100, 10000}, 
			{ 1,1200, 10000}, 
			{15, 100,  5000}, 
			{ 3, 500,  5000}, 
			{ 1,1500, 10000},
			{20, 100,  5000},
			{ 2,1000, 10000},
			{ 1,2000, 10000},
			{10, 500,  5000},
			{ 5,1000,  5000},
			{ 1,5000,  5000},
			{ 8,1000,  5000},
			{ 1,8000, 10000},
			{10,1000,  1000},
			{ 5,2000,  1000},
			{ 1,10000, 1200},
			{10,5000,  295},
			{ 5,10000, 400}, 
			{ 1,50000, 500}, 
			{10,10000, 100},
			{ 5,20000, 200}, 
			{ 1,100000,200}, 
			{10,100000,10},  
			{ 5,200000,40},  
			{ 1,1000000,50}, 
			{ 1,12000000, 5},
	};

	/**
	 * The odds also total 100000, so every draw wins. The smallest product is 5000 (10 × 500 or 5
	 * × 1000).
	 */
	public static final int[][] ODDS_MIN_5000 = {
			{10, 500,  2000},
			{ 5,1000,  3000}, 
			{ 1,5000,  5000}, 
			{ 8,1000, 10000},
			{ 1,8000, 15000},
			{10,1000,  8000}, 
			{ 5,2000, 10000},
			{ 1,10000,10000},
			{10,5000,  5000},
			{ 5,10000, 10000},
			{ 1,50000, 10000},
			{10,10000,  2900},
			{ 5,20000,  4000}, 
			{ 1,100000, 4000}, 
			{10,100000, 200},  
			{ 5,200000, 400},  
			{ 1,1000000,400}, 
			{ 1,12000000, 100},
	};

	/**
	 * Ten drawable ids indexed by the digits 0 to 9 stored in numbers, so each digit picks one
	 * symbol image.
	 */
	private static int[] symbolIds = {R.drawable.symbol_common_6, R.drawable.symbol_common_7, R.drawable.symbol_common_10,
			R.drawable.symbol_common_30, R.drawable.symbol_common_35, R.drawable.symbol_common_46,
			R.drawable.symbol_common_47, R.drawable.symbol_common_50, R.drawable.symbol_common_52,
			R.drawable.symbol_common_53};

	/**
	 * Rebuilds and returns the shared CardBase.layout. bonusMode only affects sub type 7770, and
	 * sub types 7775 to 7777 skip the random draw.
	 */
	public static CardLayout buildCard(Context context, int bonusMode, int subType) {
		// 7771 and 7773 use the 1200 table and 7772 and 7774 the 5000 table. Every other value,
		// including 7775 to 7777, keeps the 500 table.
		int [][] winningOdds = ODDS_MIN_500;
		switch (subType) {
		case 7771:
		case 7773:
			winningOdds = ODDS_MIN_1200;
			break;
		case 7772:
		case 7774:
			winningOdds = ODDS_MIN_5000;
			break;
		default:
			break;
		}

		// Set before any helper runs. element[0] to element[4] are read below, so symbolCount has
		// to be at least 5.
		CardBase.symbolCount = 5;
		// prizeCount becomes 18, the length of the new prizeValues array.
		CardBase.prizeCount = (CardBase.prizeValues = new int[]{500, 1000, 1200, 1500, 1800, 2000, 3000, 5000, 6000, 7000, 8000, 10000, 20000, 30000, 50000, 100000, 1000000, 12000000}).length;

		// Each prizeForElement entry becomes the visibility threshold for one section's prize
		// entries. The other arrays receive the counts, digits and amounts the helpers choose for
		// display.
		int[] prizeForElement = new int[5];
		int[] timesForElement1 = new int[2];
		int[] rowPrizeCount = new int[6];
		int[] rowPrizeAmount = new int[6];
		int[] numbers = new int[9];
		int[] numbersPrize = new int[3];
		int[] prizeForElement2 = new int[1];
		int[] prizeForElement3 = new int[5];
		int[] prizeForElement3Detail = new int[5];
		int[] prizeForElement4 = new int[6];
		int[] timesForElement2 = new int[2];
		int[] prizeForTimes = new int[4];
		int[] prizeForTimesDetail = new int[4];

		// Sub types 7775 to 7777 take a preset prize instead of a random one.
		boolean needSubType;
		switch (subType) {
		case 7775:
		case 7776:
		case 7777:
			needSubType = true;
			break;
		default:
			needSubType = false;
			break;
		}

		int index;
		boolean winning;
		int randomNum;
		if (!needSubType) {
			// Because && binds tighter than ||, the loop condition reads as follows. For sub type
			// 7770, mode 1 redraws until a win and mode 2 until a loss. 7773 redraws until the
			// amount is at least 10000, and 7774 until at least 100000. Any other sub type keeps
			// its first draw. Both 7773 and 7774 use tables where every draw wins, so they only
			// redraw for a too-small amount.
			int attempts = 0;
			// draw again until the result fits the bonus mode or the sub type's minimum prize
			do {
				attempts++;
				// Example with the 500 table: 31000 passes running totals 15000 and 30000, stops
				// at 40000 on row {10, 100, 10000}, and sets winAmount to 10 × 100 = 1000.
				randomNum = UserDataStore.random.nextInt(100000);
				// Reset on each attempt so a losing redraw does not keep the previous attempt's
				// amount.
				CardBase.winAmount = 0;
				winning = false;
				int oddSum = 0;
				for (index = 0; index < winningOdds.length; index++) {
					oddSum += winningOdds[index][2];
					if (randomNum < oddSum) {
						CardBase.winAmount = winningOdds[index][0] * winningOdds[index][1];
						winning = true;
						break;
					}
				}
			} while (subType == 7770 && (bonusMode != 0 && (bonusMode == 1 && !winning || bonusMode == 2 && winning) || !winning && attempts < 1 && bonusMode == 3)
					|| subType == 7773 && CardBase.winAmount < 10000 || subType == 7774 && CardBase.winAmount < 100000);
		} else {	
			CardBase.winAmount = 0;
			int sumOdds = 0;
			int amount;
			// Target prize for each forced sub type. It is searched in the 500 table, which the
			// selection above leaves in place for 7775 to 7777.
			switch (subType) {
			case 7775:
				amount = 12000000;
				break;
			case 7776:
				amount = 1000000;
				break;
			case 7777:
				amount = 100000;
				break;
			default:
				amount = 0;
				break;
			}
			// The first row whose count × prize equals the target stops the scan. With the 500
			// table, 7777 stops at {10, 10000} and 7776 at {10, 100000}, before later rows with
			// the same product. 7775 reaches the last row {1, 12000000}.
			for (index = 0; index < winningOdds.length; index++) {
				sumOdds += winningOdds[index][2];
				CardBase.winAmount = winningOdds[index][0] * winningOdds[index][1];
				if (amount == CardBase.winAmount) {
					break;
				}
			}
			// cumulative odds of the matched row, or 0 when no row matched
			randomNum = index < winningOdds.length ? sumOdds : 0;
			// The forced path always reports a win.
			winning = true;
		}

		if (winning) {
			// pickCount and collectCandidates are called again for the matched row's count until
			// the list holds at least one candidate. pool is left holding CardBase.symbolPool for
			// the section helpers.
			ArrayList<int[]> arrayList = new ArrayList<>();
			int[] pool;
			do {
				int symbol = winningOdds[index][0];
				int count = CardBase.pickCount(winningOdds[index][0], CardBase.symbolCount);
				pool = CardBase.symbolPool;
				CardBase.collectCandidates(symbol, count, arrayList, pool);
			} while (arrayList.size() == 0);
			// One candidate is chosen uniformly, turned into a five-slot mask and weighted by
			// lineWeights. element[k] then feeds section k below.
			int[] array = arrayList.get(UserDataStore.random.nextInt(arrayList.size()));
			int[] element = new int[CardBase.symbolCount];
			CardBase.applyMask(element, array, true);
			CardBase.applyWeights(element, CardBase.lineWeights);
			// Each section helper gets its element value and the row's prize per item and fills
			// that section's display arrays. Its result becomes that section's visibility
			// threshold.
			prizeForElement[0] = CardBase.pickSymbol(element[0], winningOdds[index][1], CardBase.sharedPool, timesForElement1, rowPrizeCount, rowPrizeAmount, pool);			
			prizeForElement[1] = CardBase.pickDigits(3, 3, element[1], winningOdds[index][1], new int[]{0,1,2,3,4,5,6,7,8,9}, numbers, numbersPrize, pool);
			prizeForElement[2] = CardBase.pickSymbol(element[2], winningOdds[index][1], CardBase.sharedPool, prizeForElement2, prizeForElement3, prizeForElement3Detail, pool);
			// The amount section receives one pre-multiplied value, element[3] × prize per item.
			prizeForElement[3] = CardBase.pickAmount(element[3] * winningOdds[index][1], prizeForElement4);
			prizeForElement[4] = CardBase.pickSymbol(element[4], winningOdds[index][1], CardBase.sharedPool, timesForElement2, prizeForTimes, prizeForTimesDetail, pool);
		} else {
			// On a loss the helpers still run with zero inputs so every display array is filled.
			// Their results are then overwritten with 0, which hides every prize entry.
			prizeForElement[0] = CardBase.pickSymbol(0, 0, CardBase.sharedPool, timesForElement1, rowPrizeCount, rowPrizeAmount, CardBase.symbolPool);
			prizeForElement[1] = CardBase.pickDigits(3, 3, 0, 0, new int[]{0,1,2,3,4,5,6,7,8,9}, numbers, numbersPrize, CardBase.symbolPool);
			prizeForElement[2] = CardBase.pickSymbol(0, 0, CardBase.sharedPool, prizeForElement2, prizeForElement3, prizeForElement3Detail, CardBase.symbolPool);
			prizeForElement[3] = CardBase.pickAmount(0, prizeForElement4);
			prizeForElement[4] = CardBase.pickSymbol(0, 0, CardBase.sharedPool, timesForElement2, prizeForTimes, prizeForTimesDetail, CardBase.symbolPool);
			prizeForElement[0] = 0;
			prizeForElement[1] = 0;
			prizeForElement[2] = 0;
			prizeForElement[3] = 0;
			prizeForElement[4] = 0;
		}

		// Replaces the shared layout. Elements are appended in a set order, 33 in all, so anything
		// reading them by position relies on this sequence.
		CardBase.layout = new CardLayout();
		// All sizes and positions are multiplied by GameSettings.speed so they follow the screen
		// scale.
		float[] fontSize = new float[]{GameSettings.speed * 16};
		float[] lineSpacing = new float[]{GameSettings.speed * 18};

		// Texts stay in slot order i while positions come from the shuffled indices, so the same
		// values land at random spots among the six positions.
		int[] indices = CardBase.shuffle(new int[]{0,1,2,3,4,5});
		float[] width = new float[]{GameSettings.speed * 35, GameSettings.speed * 63, GameSettings.speed * 85, GameSettings.speed * 108, GameSettings.speed * 113, GameSettings.speed * 109};
		float[] posX = new float[]{GameSettings.speed * 101, GameSettings.speed * 106, GameSettings.speed * 93, GameSettings.speed * 61, GameSettings.speed * 84, GameSettings.speed * 109};
		float[] posY = new float[]{GameSettings.speed * 112, GameSettings.speed * 117, GameSettings.speed * 104, GameSettings.speed * 72, GameSettings.speed * 95, GameSettings.speed * 120};

		for (int i = 0; i < indices.length; i++) {
			ArrayList<CardElement> elements = CardBase.layout.elements;
			// Only the first prizeForElement[0] slots in text order are visible. For example, a
			// threshold of 2 shows slots 0 and 1 wherever they were shuffled to.
			boolean visible = i < prizeForElement[0]; 
			float[] mWidth = new float[]{width[indices[i]], width[indices[i]]}; 
			float[] mPosition = new float[]{posX[indices[i]], posY[indices[i]]}; 
			String[] mText = new String[]{String.format(FormatStrings.countFormat, rowPrizeCount[i]), String.format(FormatStrings.amountFormat, rowPrizeAmount[i])}; 
			float[] lhtSpacing = new float[]{lineSpacing[0], fontSize[0]}; 
			// The count line uses a constant scale of 1.15. The amount line uses a scale looked up
			// in scaleTable by its amount.
			float[] scales = new float[]{1.15f, CardBase.textScale(CardBase.scaleTable, rowPrizeAmount[i])};
			int[] textColors = new int[]{Color.BLACK, Color.BLACK}; 
			CardElement element = new CardElement(visible, 2, mWidth, mPosition, mText, lhtSpacing, scales, textColors); 
			elements.add(element);
		}

		// first count of the first section
		ArrayList<CardElement> elements = CardBase.layout.elements;
		float[] mWidth = new float[]{GameSettings.speed * 45}; 
		float[] mPosition = new float[]{GameSettings.speed * 70}; 
		String[] mText = new String[]{String.format(FormatStrings.countFormat, timesForElement1[0])};  
		float[] heightt = new float[]{1.15f}; 
		int[] textColors = new int[]{Color.BLACK}; 
		// Created hidden. The second constructor argument matches the number of texts passed.
		CardElement element = new CardElement(false, 1, mWidth, mPosition, mText, lineSpacing, heightt, textColors); 
		elements.add(element);

		// second count of the first section
		elements = CardBase.layout.elements;
		mWidth = new float[]{GameSettings.speed * 75}; 
		mPosition = new float[]{GameSettings.speed * 70}; 
		mText = new String[]{String.format(FormatStrings.countFormat, timesForElement1[1])};  
		heightt = new float[]{1.15f}; 
		textColors = new int[]{Color.BLACK}; 
		element = new CardElement(false, 1, mWidth, mPosition, mText, lineSpacing, heightt, textColors); 
		elements.add(element);


		// numbers holds three groups of three digits. Column j shows group indices[j], so the
		// groups appear in shuffled column order.
		indices = CardBase.shuffle(new int[]{0,1,2});
		width = new float[]{GameSettings.speed * 173, GameSettings.speed * 191, GameSettings.speed * 191};
		float[] height = new float[]{GameSettings.speed * 59, GameSettings.speed * 43, GameSettings.speed * 59};
		posX = new float[]{GameSettings.speed * 153, GameSettings.speed * 173, GameSettings.speed * 191};
		posY = new float[]{GameSettings.speed * 78, GameSettings.speed * 78, GameSettings.speed * 78};

		float[] posX2 = new float[]{GameSettings.speed * 153, GameSettings.speed * 173, GameSettings.speed * 191};
		float[] posY2 = new float[]{GameSettings.speed * 97, GameSettings.speed * 97, GameSettings.speed * 97};
		float[] width2 = new float[]{GameSettings.speed * 213, GameSettings.speed * 213, GameSettings.speed * 213};
		float[] height2 = new float[]{GameSettings.speed * 73, GameSettings.speed * 92, GameSettings.speed * 108};

		// column
		elements = CardBase.layout.elements;
		mWidth = new float[]{width[0], width[1], width[2]}; 
		mPosition = new float[]{height[0], height[1], height[2]}; 
		int[] symbols = new int[3];
		// Each digit indexes symbolIds, so it has to stay within 0 to 9.
		symbols[0] = symbolIds[numbers[indices[0] * 3]];
		symbols[1] = symbolIds[numbers[indices[0] * 3 + 1]];
		symbols[2] = symbolIds[numbers[indices[0] * 3 + 2]];
		float[] fontSize2 = new float[]{0f, 0f, 0f};
		element = new CardElement(false, 3, mWidth, mPosition, symbols, fontSize2, new int[]{0,0,0}); 
		elements.add(element);
		// column
		elements = CardBase.layout.elements;
		mWidth = new float[]{posX[0], posX[1], posX[2]}; 
		mPosition = new float[]{posY[0], posY[1], posY[2]};
		symbols = new int[3];
		symbols[0] = symbolIds[numbers[indices[1] * 3]];
		symbols[1] = symbolIds[numbers[indices[1] * 3 + 1]];
		symbols[2] = symbolIds[numbers[indices[1] * 3 + 2]];
		fontSize2 = new float[]{0f, 0f, 0f};
		element = new CardElement(false, 3, mWidth, mPosition, symbols, fontSize2, new int[]{0,0,0}); 
		elements.add(element);
		// column
		elements = CardBase.layout.elements;
		mWidth = new float[]{posX2[0], posX2[1], posX2[2]}; 
		mPosition = new float[]{posY2[0], posY2[1], posY2[2]};
		symbols = new int[3];
		symbols[0] = symbolIds[numbers[indices[2] * 3]];
		symbols[1] = symbolIds[numbers[indices[2] * 3 + 1]];
		symbols[2] = symbolIds[numbers[indices[2] * 3 + 2]];
		fontSize2 = new float[]{0f, 0f, 0f};
		element = new CardElement(false, 3, mWidth, mPosition, symbols, fontSize2, new int[]{0,0,0}); 
		elements.add(element);

		// Prize slot i shows the prize of group indices[i], matching column i. Visibility tests
		// the group number rather than i, so groups 0 to prizeForElement[1] − 1 are the shown
		// ones.
		for (int i = 0; i < indices.length; i++) {
			elements = CardBase.layout.elements;
			boolean visible = indices[i] < prizeForElement[1]; 
			mWidth = new float[]{width2[i]}; 
			mPosition = new float[]{height2[i]}; 
			mText = new String[]{String.format(FormatStrings.amountFormat, numbersPrize[indices[i]])};
			float[] scales = new float[]{CardBase.textScale(CardBase.scaleTable, numbersPrize[indices[i]])};
			textColors = new int[]{Color.BLACK};
			element = new CardElement(visible, 1, mWidth, mPosition, mText, fontSize, scales, textColors); 
			elements.add(element);
		}


		// Five two-line entries built the same way as the first section, from prizeForElement3
		// counts and prizeForElement3Detail amounts.
		indices = CardBase.shuffle(new int[]{0,1,2,3,4});
		width = new float[]{GameSettings.speed * 244, GameSettings.speed * 271, GameSettings.speed * 292, GameSettings.speed * 276, GameSettings.speed * 298}; 
		posX = new float[]{GameSettings.speed * 96, GameSettings.speed * 73, GameSettings.speed * 61, GameSettings.speed * 103, GameSettings.speed * 92};
		posY = new float[]{GameSettings.speed * 107, GameSettings.speed * 84, GameSettings.speed * 72, GameSettings.speed * 114, GameSettings.speed * 103};

		for (int i = 0; i < indices.length; i++) {
			elements = CardBase.layout.elements;
			// The visible slots are the first prizeForElement[2] in text order.
			boolean visible = i < prizeForElement[2]; 
			mWidth = new float[]{width[indices[i]], width[indices[i]]}; 
			mPosition = new float[]{posX[indices[i]], posY[indices[i]]}; 
			mText = new String[]{String.format(FormatStrings.countFormat, prizeForElement3[i]), String.format(FormatStrings.amountFormat, prizeForElement3Detail[i])}; 
			float[] lhtSpacing = new float[]{lineSpacing[0], fontSize[0]}; 
			float[] scales = new float[]{1.15f, CardBase.textScale(CardBase.scaleTable, prizeForElement3Detail[i])};
			textColors = new int[]{Color.BLACK, Color.BLACK}; 
			element = new CardElement(visible, 2, mWidth, mPosition, mText, lhtSpacing, scales, textColors); 
			elements.add(element);
		}


		// count of the third section
		elements = CardBase.layout.elements;
		mWidth = new float[]{GameSettings.speed * 245}; 
		mPosition = new float[]{GameSettings.speed * 77}; 
		// The third section's single count comes from prizeForElement2, which its helper filled.
		mText = new String[]{String.format(FormatStrings.countFormat, prizeForElement2[0])};  
		heightt = new float[]{1.15f}; 
		textColors = new int[]{Color.BLACK}; 
		element = new CardElement(false, 1, mWidth, mPosition, mText, lineSpacing, heightt, textColors); 
		elements.add(element);


		// Six single-line amounts from prizeForElement4 at shuffled x positions. The first
		// prizeForElement[3] of them are visible.
		indices = CardBase.shuffle(new int[]{0,1,2,3,4,5});
		width = new float[]{GameSettings.speed * 345, GameSettings.speed * 337, GameSettings.speed * 374, GameSettings.speed * 330, GameSettings.speed * 365, GameSettings.speed * 347};
		posX = new float[]{GameSettings.speed * 63, GameSettings.speed * 80, GameSettings.speed * 72, GameSettings.speed * 96, GameSettings.speed * 92, GameSettings.speed * 112};

		for (int i = 0; i < indices.length; i++) {
			elements = CardBase.layout.elements;
			boolean visible = i < prizeForElement[3]; 
			mWidth = new float[]{width[indices[i]]}; 
			mPosition = new float[]{posX[indices[i]]}; 
			mText = new String[]{String.format(FormatStrings.amountFormat, prizeForElement4[i])}; 
			float[] scales = new float[]{CardBase.textScale(CardBase.scaleTable, prizeForElement4[i])}; 
			textColors = new int[]{Color.BLACK}; 
			element = new CardElement(visible, 1, mWidth, mPosition, mText, fontSize, scales, textColors); 
			elements.add(element);
		}


		// Four two-line entries from prizeForTimes and prizeForTimesDetail, visible while i is
		// below prizeForElement[4].
		indices = CardBase.shuffle(new int[]{0,1,2,3});
		width = new float[]{GameSettings.speed * 404, GameSettings.speed * 428, GameSettings.speed * 452, GameSettings.speed * 448};
		posX = new float[]{GameSettings.speed * 97, GameSettings.speed * 89, GameSettings.speed * 81, GameSettings.speed * 108};
		posY = new float[]{GameSettings.speed * 108, GameSettings.speed * 100, GameSettings.speed * 92, GameSettings.speed * 119};


		for (int i = 0; i < indices.length; i++) {
			elements = CardBase.layout.elements;
			boolean visible = i < prizeForElement[4];
			mWidth = new float[]{width[indices[i]], width[indices[i]]}; 
			mPosition = new float[]{posX[indices[i]], posY[indices[i]]}; 
			mText = new String[]{String.format(FormatStrings.countFormat, prizeForTimes[i]), String.format(FormatStrings.amountFormat, prizeForTimesDetail[i])}; 
			float[] lhtSpacing = new float[]{lineSpacing[0], fontSize[0]}; 
			float[] scales = new float[]{1.15f, CardBase.textScale(CardBase.scaleTable, prizeForTimesDetail[i])};
			textColors = new int[]{Color.BLACK, Color.BLACK}; 
			element = new CardElement(visible, 2, mWidth, mPosition, mText, lhtSpacing, scales, textColors); 
			elements.add(element);
		}


		// first count of the last section
		elements = CardBase.layout.elements;
		mWidth = new float[]{GameSettings.speed * 430}; 
		mPosition = new float[]{GameSettings.speed * 64}; 
		// The two counts of the last section come from timesForElement2, filled by the fifth
		// section's helper.
		mText = new String[]{String.format(FormatStrings.countFormat, timesForElement2[0])};  
		heightt = new float[]{1.15f}; 
		textColors = new int[]{Color.BLACK}; 
		element = new CardElement(false, 1, mWidth, mPosition, mText, lineSpacing, heightt, textColors); 
		elements.add(element);


		// second count of the last section
		elements = CardBase.layout.elements;
		mWidth = new float[]{GameSettings.speed * 454}; 
		mPosition = new float[]{GameSettings.speed * 64}; 
		mText = new String[]{String.format(FormatStrings.countFormat, timesForElement2[1])};  
		heightt = new float[]{1.15f}; 
		textColors = new int[]{Color.BLACK}; 
		element = new CardElement(false, 1, mWidth, mPosition, mText, lineSpacing, heightt, textColors); 
		elements.add(element);

		// serial code line
		elements = CardBase.layout.elements;
		mWidth = new float[]{GameSettings.speed * 10}; 
		mPosition = new float[]{GameSettings.speed * 174}; 
		// nextInt(9000) + 1000 is added as ints before the string join, giving 1000 to 9999. It is
		// followed by randomNum in codeFormat, which is the raw draw, or in the forced path the
		// matched row's cumulative odds.
		mText = new String[]{UserDataStore.random.nextInt(9000) + 1000 + "-" + String.format(FormatStrings.codeFormat, randomNum)};  
		heightt = new float[]{1f}; 
		textColors = new int[]{Color.BLACK}; 
		element = new CardElement(false, 1, mWidth, mPosition, mText, fontSize, heightt, textColors); 
		elements.add(element);

		// The result flags are set last, on the same shared object that is returned.
		CardBase.layout.setWinning(winning);
		CardBase.layout.setPrize(CardBase.winAmount);
		return CardBase.layout;
	}

	@Override
	public CardLayout createLayout(Context context, int bonusMode, int subType) {
		return buildCard(context, bonusMode, subType);
	}

	@Override
	public int getScratchSize() {
		return 14;
	}

	@Override
	public int getPrice() {
		return 1000;
	}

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
		return 4;
	}


	@Override
	public int getPrizeTable() {
		return 500;
	}

	@Override
	public int getCoverRes() {
		return R.drawable.card_big_cash_final;
	}

	@Override
	public int getMaskRes() {
		return R.drawable.card_big_cash_ori;
	}
}
