/*
 * Builds one randomized scratch-card layout and reports the card's fixed traits through CardBase
 * overrides. buildCard picks a prize table from the ticket code, then either draws a row at random
 * or fixes one by its amount. It splits that row's prize across five spots and places symbol
 * images, amount texts and a serial text on a fresh CardLayout. Results live in static CardBase
 * fields (prize, layout, symbolCount, prizeValues), so getPrize and other readers see only the
 * most recently built card.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import app.tables.GameSettings;
import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;
import app.util.FormatStrings;
import app.util.UserDataStore;

public class Card_Eve_Dinner extends CardBase {
	/**
	 * Each row is {count, value, weight}: a hit pays count*value, and weight is the row's share of
	 * a draw in [0, 100000). Weights total 50000, so about half of draws win. For example, a draw
	 * of 30000 passes 24700 and lands on row 1, paying 2*100=200.
	 */
	public static final int normalPrizeTable[][] = new int[][]{ 
		{1, 100, 24700},
		{2, 100, 7500},
		{1, 200, 7500},
		{3, 100, 2500},
		{1, 300, 2500},
		{5, 100, 1500},
		{1, 500, 1500},
		{10, 100, 500},
		{2, 500, 500},
		{1, 1000, 500},
		{3, 500, 250},
		{1, 1500, 250},
		{2, 1000, 100},
		{1, 2000, 100},
		{2, 5000, 50},
		{1, 10000, 50}
	};
	/**
	 * Both bonus tables weigh 50000+50000=100000, so every draw lands on a row, and either row
	 * pays exactly 10000.
	 */
	public static final int bonusPrizeTableA[][] = new int[][]{
		{2, 5000, 50000},
		{1, 10000, 50000}
	};
	public static final int bonusPrizeTableB[][] = new int[][]{
		{2, 5000, 50000},
		{1, 10000, 50000}
	};
	
	/**
	 * A spot picks one of ten images with nextInt(10), so this array and loseSymbols must keep
	 * exactly ten entries.
	 */
	private static final int winSymbols[] = new int[]{
		R.drawable.symbol_eve_dinner_win1,
		R.drawable.symbol_eve_dinner_win2,
		R.drawable.symbol_eve_dinner_win3,
		R.drawable.symbol_eve_dinner_win4,
		R.drawable.symbol_eve_dinner_win5,
		R.drawable.symbol_eve_dinner_win6,
		R.drawable.symbol_eve_dinner_win7,
		R.drawable.symbol_eve_dinner_win8,
		R.drawable.symbol_eve_dinner_win9,
		R.drawable.symbol_eve_dinner_win10,
	};
	
	private static final int loseSymbols[] = new int[]{
		R.drawable.symbol_eve_dinner_lose1,
		R.drawable.symbol_eve_dinner_lose2,
		R.drawable.symbol_eve_dinner_lose3,
		R.drawable.symbol_eve_dinner_lose4,
		R.drawable.symbol_eve_dinner_lose5,
		R.drawable.symbol_eve_dinner_lose6,
		R.drawable.symbol_eve_dinner_lose7,
		R.drawable.symbol_eve_dinner_lose8,
		R.drawable.symbol_eve_dinner_lose9,
		R.drawable.symbol_eve_dinner_lose10,
	};
	
	
	/**
	 * Returns the static CardBase.layout, which the next call replaces.
	 */
	public static CardLayout buildCard(Context context, int option, int prize) {
		int prizeTable[][] = normalPrizeTable;
		// ticket codes 7771-7774 draw from the high prize tables
		switch (prize) {
		case 7771:
		case 7773:
			prizeTable = bonusPrizeTableA;
			break;
		case 7772:
		case 7774:
			prizeTable = bonusPrizeTableB;
			break;
		}
		// 0 means a random draw; 1 means a prize chosen by its amount.
		int prizeType = 0;
		// Reel arrays below are read at indexes 0 to 4, so this count has to stay at least 5.
		CardBase.symbolCount = 5;
		// This is static state on CardBase, so only one card should be built at a time.
		// getWinAmount reads the prize from the last card built.
		CardBase.prizeValues = new int[]{100, 200, 300, 500, 600, 800, 1000, 2000, 5000, 10000, 100000, 2000000};
		// The count follows the array, 12 here.
		CardBase.prizeCount = CardBase.prizeValues.length;
		// ticket codes 7775-7777 award a fixed prize
		switch (prize) {
		case 7775:
		case 7776:
		case 7777:
			prizeType = 1;
			break;
		}
		
		boolean win = false;
		int prizeIndex = 0;
		int prizeCheck = 0;
		int index = 0;
		// For code 7770, option 1 repeats until a win and option 2 until a loss. Option 3 redraws
		// losses while index<3, so it makes at most three draws. Option 0 and unlisted codes draw
		// once. Codes 7773 and 7774 repeat until the prize reaches 10000, which a bonus-table draw
		// always does.
		if (prizeType == 0){
			//get win or lose, drawing again until the ticket's requirement is met
			do {
				index ++;
				prizeCheck = UserDataStore.random.nextInt(100000);
				int num = 0;
				// Reset on each pass so a losing redraw does not keep the previous pass's prize.
				CardBase.prize  =0;
				win = false;
				// The first row whose running weight total exceeds the draw wins. A draw at or
				// above the table's total leaves win false and prize 0.
				for (int i=0, size=prizeTable.length; i<size; i++) {
					num += prizeTable[i][2];
					if (prizeCheck < num) {
						win = true;
						CardBase.prize = prizeTable[i][0] * prizeTable[i][1];
						prizeIndex = i;
						break;
					}
				}
			} while ((prize == 7770 && ((option != 0 && ((option == 1 && !win) || (option == 2 && win))) || (!win && index<3 && option == 3)))
					|| (prize == 7773 && CardBase.prize < 10000)
					|| (prize == 7774 && CardBase.prize < 10000));
		} else {
			// Target amount, compared against each row's count*value.
			int prizeCheck2 = 0;
			CardBase.prize = 0;
			switch (prize) {
			case 7775:
				prizeCheck2 = 10000;
				break;
			case 7776:
				prizeCheck2 = 2000;
				break;
			case 7777:
				prizeCheck2 = 1500;
				break;
			}
			prizeIndex = prizeTable.length;
			// Walks the table until a row's count*value equals the target, leaving prizeCheck at
			// the cumulative weight through that row. With the normal table, 7775 stops at row 14
			// {2,5000} with 49950, 7776 at row 12 {2,1000} with 49800, and 7777 at row 10 {3,500}
			// with 49450.
			for (int i=0, size=prizeTable.length; i<size; i++) {
				prizeCheck += prizeTable[i][2];
				CardBase.prize = prizeTable[i][0] * prizeTable[i][1];
				if (prizeCheck2 == CardBase.prize) {
					prizeIndex = i;
					break;
				}
			}
			// With no matching row, prizeCheck reverts to 0, so the serial prints 0 for it.
			if (prizeIndex == prizeTable.length) {
				prizeCheck = 0;
			}
			// Codes 7775 to 7777 always produce a winning card.
			win = true;
			
		}
		
		//split the prize across the reels
		int symbols[] = null;
		int reelNum1=0, reelNum2=0, reelNum3=0, reelNum4=0, reelNum5=0;
		if (win) {
			ArrayList<int[]> combinations = new ArrayList<int[]>();
			// Retries until CardBase.collectCombos leaves at least one combination for the row's
			// count; one of them is then picked at random.
			do {
			CardBase.collectCombos(prizeTable[prizeIndex][0], CardBase.rowCount(prizeTable[prizeIndex][0], CardBase.symbolCount), combinations, CardBase.entryPool);
			} while (combinations.size() == 0);
			symbols = combinations.get(UserDataStore.random.nextInt(combinations.size()));
			int[] reels = new int[CardBase.symbolCount];
			CardBase.copyInto(reels, symbols, true);
			CardBase.applyWeights(reels, CardBase.weights);
			// Each spot pays its reel entry times the row's value, and a non-positive entry
			// becomes 0, which marks a losing spot below. For row {2,500}, an entry of 1 shows
			// 500.
			reelNum1 = reels[0] > 0 ? reels[0] * prizeTable[prizeIndex][1]:0;
			reelNum2 = reels[1] > 0 ? reels[1] * prizeTable[prizeIndex][1]:0;
			reelNum3 = reels[2] > 0 ? reels[2] * prizeTable[prizeIndex][1]:0;
			reelNum4 = reels[3] > 0 ? reels[3] * prizeTable[prizeIndex][1]:0;
			reelNum5 = reels[4] > 0 ? reels[4] * prizeTable[prizeIndex][1]:0;
		}
		//set card screen datas
		CardBase.layout= new CardLayout();
		
		
		// explodeArray maps element k to a slot index, so the same slot feeds both the image
		// (xPos, yPos) and its amount text (xPos, symBolYPos), keeping them aligned.
		int explodeArray[] = CardBase.permute(new int[]{0, 1, 2, 3, 4});
		
		
		//General Datas
		
		float xPos[] = new float[5];
		// Slot coordinates are design pixels scaled by GameSettings.speed; the five slots are not
		// in left-to-right order.
		xPos[0] = 190*GameSettings.speed;
		xPos[1] = 415*GameSettings.speed;
		xPos[2] = 297*GameSettings.speed;
		xPos[3] = 139*GameSettings.speed;
		xPos[4] = 333*GameSettings.speed;
		
		float yPos[] = new float[]{
				131*GameSettings.speed,
				153*GameSettings.speed,
				209*GameSettings.speed,
				269*GameSettings.speed,
				330*GameSettings.speed
		};
		
		// Each amount sits 93 design pixels below its image, for example 224-131.
		float symBolYPos[] = new float[]{
				224*GameSettings.speed, 
				246*GameSettings.speed, 
				302*GameSettings.speed, 
				362*GameSettings.speed, 
				423*GameSettings.speed 
		};
		
			// The first flag marks a paying spot, and its single image comes from winSymbols when
			// the spot pays, else from loseSymbols.
			CardElement element1 = new CardElement(reelNum1>0, 1, 
					new float[]{xPos[explodeArray[0]]},  
					new float[]{yPos[explodeArray[0]]},
					new int[]{reelNum1>0?winSymbols[UserDataStore.random.nextInt(10)]:loseSymbols[(UserDataStore.random.nextInt(10))]},
					new float[]{0f},
					new int[]{0});
			CardBase.layout.elements.add(element1);
			
			CardElement element2 = new CardElement(reelNum2>0, 1, 
					new float[]{xPos[explodeArray[1]]},  
					new float[]{yPos[explodeArray[1]]},
					new int[]{reelNum2>0?winSymbols[UserDataStore.random.nextInt(10)]:loseSymbols[(UserDataStore.random.nextInt(10))]},
					new float[]{0f},
					new int[]{0});
			CardBase.layout.elements.add(element2);
			
			CardElement element3 = new CardElement(reelNum3>0, 1, 
					new float[]{xPos[explodeArray[2]]},  
					new float[]{yPos[explodeArray[2]]},
					new int[]{reelNum3>0?winSymbols[UserDataStore.random.nextInt(10)]:loseSymbols[(UserDataStore.random.nextInt(10))]},
					new float[]{0f},
					new int[]{0});
			CardBase.layout.elements.add(element3);
			
			CardElement element4 = new CardElement(reelNum4>0, 1, 
					new float[]{xPos[explodeArray[3]]},  
					new float[]{yPos[explodeArray[3]]},
					new int[]{reelNum4>0?winSymbols[UserDataStore.random.nextInt(10)]:loseSymbols[(UserDataStore.random.nextInt(10))]},
					new float[]{0f},
					new int[]{0});
			CardBase.layout.elements.add(element4);
			
			CardElement element5 = new CardElement(reelNum5>0, 1, 
					new float[]{xPos[explodeArray[4]]},  
					new float[]{yPos[explodeArray[4]]},
					new int[]{reelNum5>0?winSymbols[UserDataStore.random.nextInt(10)]:loseSymbols[(UserDataStore.random.nextInt(10))]},
					new float[]{0f},
					new int[]{0});
			CardBase.layout.elements.add(element5);
			
			// Losing spots still print 0 through intFormat. Text scale shrinks with the digit
			// count: 500 gets 0.7, 5000 gets 0.6, 10000 gets 0.5, and 100000 or more gets 0.4.
			CardElement element6 = new CardElement(
					false, 
					5, 
					new float[]{
							xPos[explodeArray[0]],
							xPos[explodeArray[1]],
							xPos[explodeArray[2]],
							xPos[explodeArray[3]],
							xPos[explodeArray[4]]
					}, 
					new float[]{
							symBolYPos[explodeArray[0]],
							symBolYPos[explodeArray[1]],
							symBolYPos[explodeArray[2]],
							symBolYPos[explodeArray[3]],
							symBolYPos[explodeArray[4]]
					}, 
					new String[] {
						 String.format(FormatStrings.intFormat, reelNum1), 
						 String.format(FormatStrings.intFormat, reelNum2), 
						 String.format(FormatStrings.intFormat, reelNum3),
						 String.format(FormatStrings.intFormat, reelNum4),
						 String.format(FormatStrings.intFormat, reelNum5)},
					new float[]{
							55*GameSettings.speed, 
							55*GameSettings.speed, 
							55*GameSettings.speed,
							55*GameSettings.speed,
							55*GameSettings.speed
					},
					new float[]{
							reelNum1<1000?0.7f:reelNum1<10000?0.6f:reelNum1<100000?0.5f:0.4f, 
							reelNum2<1000?0.7f:reelNum2<10000?0.6f:reelNum2<100000?0.5f:0.4f, 
							reelNum3<1000?0.7f:reelNum3<10000?0.6f:reelNum3<100000?0.5f:0.4f,
							reelNum4<1000?0.7f:reelNum4<10000?0.6f:reelNum4<100000?0.5f:0.4f,
							reelNum5<1000?0.7f:reelNum5<10000?0.6f:reelNum5<100000?0.5f:0.4f},
					new int[]{
							Color.BLACK,
							Color.BLACK,
							Color.BLACK,
							Color.BLACK,
							Color.BLACK
					}
				);
				CardBase.layout.elements.add(element6);
		
		
		
			
			// Joins a random number from 1000 to 9999 with prizeCheck through codeFormat, so the
			// second half carries the final draw or the fixed prize's cumulative weight.
			CardElement element11 = new CardElement(false, 1, 
					new float[]{475*GameSettings.speed},  
					new float[]{498*GameSettings.speed},
					new String[]{String.valueOf(1000+UserDataStore.random.nextInt(9000))+"-"+String.format(FormatStrings.codeFormat, prizeCheck)},
					new float[]{50*GameSettings.speed}, 
					new float[]{1},
					new int[]{Color.BLACK}
				);
			CardBase.layout.elements.add(element11);				 

		// The win flag and prize must be set on the layout before it is returned, because
		// getWinAmount also reads CardBase.prize.
		CardBase.layout.setWinning(win);
		CardBase.layout.setPrize(CardBase.prize);
		
		return CardBase.layout;
	}
	
	@Override
	public CardLayout createLayout(Context context, int option, int prize) {
		return buildCard(context, option, prize);
	}

	@Override
	public int getScratchSize() {
		return 40;
	}

	@Override
	public int getPrice() {
		// With the normal table, the average payout per draw is 121.2: the weighted sum of
		// 12,120,000 divided by 100000.
		return 100;
	}

	@Override
	public int getPrize() {
		// Reads the shared static, so it reflects the latest build that set CardBase.prize, not
		// necessarily this instance's own card.
		return CardBase.prize;
	}

	@Override
	public float getRowCount() {
		return 2.0f;
	}

	@Override
	public float getColumnCount() {
		return 4.5f;
	}
	@Override
	public int getPrizeTable() {
		// Returned as a plain number; nothing in this class reads it.
		return 700;
	}
	
	@Override
	public int getCoverRes() {
		return R.drawable.card_eve_dinner_final;
	}

	@Override
	public int getMaskRes() {
		return R.drawable.card_eve_dinner_ori;
	}

}
