/*
 * Builds the layout of a five-group scratch card: a grand prize amount, three top cash slots,
 * seven number slots with two lucky numbers, three gift slots and five cash slots. The value in
 * slots picks a prize table. A draw from 0 to 99999 is then walked through that table's cumulative
 * weights to pick a {count, unit, weight} row, except in modes 7775 to 7777, which search
 * prizeTable for a set win amount. CardBase helpers split the row's count across the groups and
 * fill each group's values. The values become scaled CardElements, ending with a code string that
 * shows chooseNum. Results go into CardBase statics shared with other card types, and getPrize
 * reads them.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import app.tables.GameSettings;

import app.util.FormatStrings;
import app.util.UserDataStore;

public class Card_Go_2022 extends CardBase
{
	/**
	 * The weights total 42090, so draws from 42090 to 99999 lose. For example, a draw of 30000
	 * passes the running totals 7500, 15000, 20000, 25000, 27000 and 29000, then stops at 31000 on
	 * {2, 500}, a win of 1000.
	 */
	public static final int prizeTable[][] = {
		{5, 100, 7500}, {1, 500, 7500},
		{6, 100, 5000}, {1, 600, 5000},
		{10, 100, 2000}, {5, 200, 2000}, {2, 500, 2000}, {1, 1000, 4000}, {2, 1000, 2000},
		{1, 2000, 3000}, {5, 1000, 500}, {1, 5000, 1000},
		{10, 1000, 100}, {5, 2000, 100}, {2, 5000, 100},
		{1, 10000, 200}, {5, 10000, 40}, {1, 50000, 40},
		{10, 10000, 1}, {5, 20000, 2}, {2, 50000, 3}, {1, 100000, 3},
		{1, 5000000, 1}
	};

	/**
	 * Weights total exactly 100000, so every draw wins; used by modes 7771 and 7773, and 7773
	 * redraws until the product is at least 10000.
	 */
	public static final int prizeTableOne[][] = {
		{10, 100, 4000}, {5, 200, 4000}, {2, 500, 4000}, {1, 1000, 8000}, {2, 1000, 15000},
		{1, 2000, 15000}, {5, 1000, 15000}, {1, 5000, 15000}, {10, 1000, 3490},
		{5, 2000, 5000}, {2, 5000, 5000}, {1, 10000, 5000}, {5, 10000, 500},
		{1, 50000, 800}, {10, 10000, 30}, {5, 20000, 70}, {2, 50000, 50},
		{1, 100000, 50}, {1, 5000000, 10}
	};
	
	/**
	 * Totals 100000, so each draw wins; used by modes 7772 and 7774. Mode 7774 then needs at least
	 * 100000, which only the last five rows give, with weights 2500 times 4 plus 500, 10500 in
	 * all.
	 */
	public static final int prizeTableTwo[][] = {
		{5, 1000, 10000}, {1, 5000, 10500},
		{10, 1000, 10000}, {5, 2000, 10000}, {2, 5000, 10000}, {1, 10000, 20000},
		{5, 10000, 9000}, {1, 50000, 10000}, {10, 10000, 2500},
		{5, 20000, 2500}, {2, 50000, 2500}, {1, 100000, 2500}, {1, 5000000, 500}
	};
	
	/**
	 * Leaves its result in CardBase.layout and CardBase.winAmount, replacing whatever the previous
	 * build of any card stored.
	 */
	public static CardLayout buildGo2022Card( Context context, int token, int slots )
	{
		// Pick the prize table for the play mode
		
		int dataTable[][] = Card_Go_2022.prizeTable;
		switch( slots )
		{
			case 7771:
			case 7773:
				dataTable = prizeTableOne;
				break;
			case 7772:
			case 7774:
				dataTable = prizeTableTwo;
				break;
			default:
				break;
		}
		
		// Five groups: the grand prize amount, the top cash slots, the number slots, the gift
		// slots and the cash slots, in that index order throughout.
		CardBase.groupCount = 5;
		CardBase.prizeCount = (CardBase.prizeValues = new int[] {500, 600, 1000, 2000, 5000, 10000, 50000, 100000, 5000000}).length;
		int slotWins[] = new int[5];
		// Array sizes match the card: 3 top amounts, 2 lucky numbers, 7 numbered slots with
		// amounts, 3 gifts and 5 cash amounts.
		int topAmounts[] = new int[3];
		int luckyNumbers[] = new int[2];
		int slotNumbers[] = new int[7];
		int slotAmounts[] = new int[7];
		int giftAmounts[] = new int[3];
		int cashAmounts[] = new int[5];
		int fixedType;
		switch( slots )
		{
			case 7775:
			case 7776:
			case 7777:
				fixedType = 1;
				break;
			default:
				fixedType = 0;
				break;
		}
		// Mode 7776 keeps this target of 100000.
		int testVal = 100000;
		int prizeIndex;
		boolean normalRule;
		// Declared outside both branches because the code string at the end prints it after a
		// random number from 1000000 to 9999999.
		int chooseNum;
		
		if( fixedType == 0 )
		{
			// Generate the number for the prize group (with prize table)
			
			int loopTime = 0;
			do
			{
				++ loopTime;
				chooseNum = UserDataStore.random.nextInt( 100000 );
				// Reset on each pass so a draw of 42090 or more in prizeTable ends with no win.
				CardBase.winAmount = 0;
				normalRule = false;
				
				int groupAccum = 0;
			
				for( prizeIndex = 0; prizeIndex < dataTable.length; ++ prizeIndex )
				{
					groupAccum += dataTable[prizeIndex][2];
					
					if( chooseNum < groupAccum )
					{
						// When reach the group, get win prize amount
						
						CardBase.winAmount = dataTable[prizeIndex][0] * dataTable[prizeIndex][1];
						normalRule = true;
					
						break;
					}
				}
			}
			// Redraw rules, as on the bonus card. Mode 7770 with token 1 repeats until the card
			// wins, with token 2 until it loses, and with token 3 it tries up to three draws to get
			// a win. Modes 7773 and 7774 repeat until the win is at least 10000 or 100000.
			while( slots == 7770 && (token != 0 && (token == 1 && !normalRule || token == 2 && normalRule) || !normalRule && loopTime < 3 && token == 3) ||
				slots == 7773 && CardBase.winAmount < 10000 ||
				slots == 7774 && CardBase.winAmount < 100000 );
		}
		else
		{
			// Search the fixed winning prize amount (with prize table)
			
			CardBase.winAmount = 0;
			// Targets: 7775 gives 5000000, the last row, and 7777 gives 50000.
			switch( slots )
			{
				case 7775:
					testVal = 5000000;
					break;
				case 7776:
					break;
				case 7777:
					testVal = 50000;
					break;
				default:
					testVal = 0;
					break;
			}
			
			// In fixed mode chooseNum becomes the running weight total up to and including the
			// matched row. For mode 7777 that is 42040 at {5, 10000}, the number the code string
			// then shows.
			chooseNum = 0;
		
			for( prizeIndex = 0; prizeIndex < dataTable.length; ++ prizeIndex )
			{
				chooseNum += dataTable[prizeIndex][2];
			
				// First match wins. For 100000 that is {10, 10000} at index 18, ahead of {5,
				// 20000}, {2, 50000} and {1, 100000}.
				if( testVal == (CardBase.winAmount = dataTable[prizeIndex][0] * dataTable[prizeIndex][1]) )
				{
					break;
				}
			}
			
			// Without a matching row the running total is not shown; chooseNum is zeroed instead.
			if( prizeIndex >= dataTable.length )
			{
				chooseNum = 0;
			}
			normalRule = true;
		}
	
		// Set the prize amount
		
		int rowAmount;
		if( normalRule )
		{
			ArrayList symbolList = new ArrayList<>();
			int symbols[];
			
			// Create a set of lucky numbers (with prize table)
			
			do
			{
				// Repeats until getCombinations yields at least one split of this row's count over
				// the five groups.
				final int dataGrade = dataTable[prizeIndex][0];
				final int slotCount = CardBase.getSlotCount( dataTable[prizeIndex][0], CardBase.groupCount );
				symbols = CardBase.symbolSlots;
				CardBase.getCombinations( dataGrade, slotCount, symbolList, symbols );
			}
			while( symbolList.size() == 0 );
			
			final int[] groupValues = (int[]) symbolList.get( UserDataStore.random.nextInt( symbolList.size() ) );
			
			// Calculate the lucky numbers count (with prize table)
			
			int luckys[] = new int[CardBase.groupCount];
			// luckys ends with one count per group, in the order listed at the groupCount
			// assignment.
			CardBase.setLuckyGroup( luckys, groupValues, true );
			CardBase.setLuckyRanges( luckys, CardBase.symbolRanges );
			
			if( luckys[0] > 0 )
			{
				// Get from grand prize
				
				rowAmount = luckys[0] * dataTable[prizeIndex][1];
				slotWins[0] = 1;
			}
			else
			{
				rowAmount = 0;
			}

			// Collect and mark up the slots of each area
				
			slotWins[1] = CardBase.fillPrizeList( luckys[1] * dataTable[prizeIndex][1], topAmounts );
			// Lucky numbers and slot numbers are drawn from this pool of 1 to 30.
			slotWins[2] = CardBase.fillSymbolList( luckys[2], dataTable[prizeIndex][1],
				new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25,
				26, 27, 28, 29, 30}, luckyNumbers, slotNumbers, slotAmounts, symbols );
			slotWins[3] = CardBase.fillGiftList( luckys[3] * dataTable[prizeIndex][1], giftAmounts );
			slotWins[4] = CardBase.fillPrizeList( luckys[4] * dataTable[prizeIndex][1], cashAmounts );
		}
		else
		{
			// Fill all numbers slots (without prize)
			
			slotWins[1] = CardBase.fillPrizeList( 0, topAmounts );
			slotWins[2] = CardBase.fillSymbolList( 0, 0,
				new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25,
				26, 27, 28, 29, 30}, luckyNumbers, slotNumbers, slotAmounts, CardBase.symbolSlots );
			slotWins[3] = CardBase.fillGiftList( 0, giftAmounts );
			slotWins[4] = CardBase.fillPrizeList( 0, cashAmounts );

			// The fills above still provide the values shown on the card. The win counts are then
			// cleared so nothing is highlighted.
			slotWins[0] = 0;
			slotWins[1] = 0;
			slotWins[2] = 0;
			slotWins[3] = 0;
			slotWins[4] = 0;
			rowAmount = 0;
		}
		
		// Create card layout from the prize
		
		CardLayout cardLayout = CardBase.layout = new CardLayout();
		float codeFontSize[] = {34.0f * GameSettings.speed};
		float amountFontSize[] = {50.0f * GameSettings.speed};
		float countFontSize[] = {55.0f * GameSettings.speed};
		
		// Grand prize amount, highlighted only when group 0 got a share.
		cardLayout.elements.add(
			new CardElement(
				slotWins[0] == 1,
				1,
				new float[] {80.0f * GameSettings.speed},
				new float[] {GameSettings.speed * 263.0f},
				new String[] {String.format( FormatStrings.AMOUNT_FORMAT, Integer.valueOf( rowAmount ) )},
				amountFontSize,
				new float[] {CardBase.textSize( CardBase.amountTextSizes, rowAmount )},
				new int[] {Color.BLACK}
			)
		);
		
		// Display the three top cash slots

		final int topList[] = CardBase.shuffleList( new int[] {0, 1, 2} );
		// Entry i is placed at position topList[i], so highlighted first entries appear at
		// shuffled spots.
		final int topPosX[] = {535, 525, 545};
		final int topPosY[] = {215, 263, 310};

		for( int i = 0; i < topList.length; ++ i )
		{
			CardBase.layout.elements.add(
				new CardElement(
					i < slotWins[1],
					1,
					new float[] {topPosX[topList[i]] * GameSettings.speed},
					new float[] {topPosY[topList[i]] * GameSettings.speed},
					new String[] {String.format( FormatStrings.AMOUNT_FORMAT, Integer.valueOf( topAmounts[i] ) )},
					amountFontSize,
					new float[] {CardBase.textSize( CardBase.amountTextSizes, topAmounts[i] )},
					new int[] {Color.BLACK}
				)
			);
		}
		
		// Display the seven number slots with their amounts
		
		final int slotList[] = CardBase.shuffleList( new int[] {0, 1, 2, 3, 4, 5, 6} );
		// Three slots on the upper row and four on the lower. Each element has two texts: the
		// number, and its amount 34 scaled units below.
		final int slotPosX[] = {225, 320, 415, 210, 305, 400, 495};
		final int slotPosY[] = {442, 442, 442, 523, 523, 523, 523};
		
		for( int i = 0; i < slotList.length; ++ i )
		{
			CardBase.layout.elements.add(
				new CardElement(
					i < slotWins[2],
					2,
					new float[] {slotPosX[slotList[i]] * GameSettings.speed, slotPosX[slotList[i]] * GameSettings.speed},
					new float[] {slotPosY[slotList[i]] * GameSettings.speed, (slotPosY[slotList[i]] + 34) * GameSettings.speed},
					new String[] {String.format( FormatStrings.COUNT_FORMAT, Integer.valueOf( slotNumbers[i] ) ),
						String.format( FormatStrings.AMOUNT_FORMAT, Integer.valueOf( slotAmounts[i] ) )},
					new float[] {countFontSize[0], amountFontSize[0]},
					new float[] {1.15f, CardBase.textSize( CardBase.amountTextSizes, slotAmounts[i] )},
					new int[] {Color.BLACK, Color.BLACK}
				)
			);
		}

		// Display the two lucky numbers
		
		CardBase.layout.elements.add(
			new CardElement(
				false,
				1,
				new float[] {275.0f * GameSettings.speed},
				new float[] {GameSettings.speed * 385.0f},
				new String[] {String.format( FormatStrings.COUNT_FORMAT, Integer.valueOf( luckyNumbers[0] ) )},
				countFontSize,
				new float[] {1.15f},
				new int[] {Color.BLACK}
			)
		);
		// Second lucky number, 95 units to the right of the first at the same height; neither is
		// highlighted.
		CardBase.layout.elements.add(
			new CardElement(
				false,
				1,
				new float[] {370.0f * GameSettings.speed},
				new float[] {GameSettings.speed * 385.0f},
				new String[] {String.format( FormatStrings.COUNT_FORMAT, Integer.valueOf( luckyNumbers[1] ) )},
				countFontSize,
				new float[] {1.15f},
				new int[] {Color.BLACK}
			)
		);

		// Display the three gift amount slots

		final int giftList[] = CardBase.shuffleList( new int[] {0, 1, 2} );
		// Gift positions; entry i goes to giftList[i], highlighted for the first slotWins[3]
		// entries.
		final int giftPosX[] = {100, 130, 70};
		final int giftPosY[] = {655, 700, 745};

		for( int i = 0; i < giftList.length; ++ i )
		{
			CardBase.layout.elements.add(
				new CardElement(
					i < slotWins[3],
					1,
					new float[] {giftPosX[giftList[i]] * GameSettings.speed},
					new float[] {giftPosY[giftList[i]] * GameSettings.speed},
					new String[] {String.format( FormatStrings.AMOUNT_FORMAT, Integer.valueOf( giftAmounts[i] ) )},
					amountFontSize,
					new float[] {CardBase.textSize( CardBase.amountTextSizes, giftAmounts[i] )},
					new int[] {Color.BLACK}
				)
			);
		}

		// Display the five cash amount slots

		final int cashList[] = CardBase.shuffleList( new int[] {0, 1, 2, 3, 4} );
		// Two rows of two cash slots and one below; the first slotWins[4] entries are highlighted.
		final int cashPosX[] = {450, 535, 450, 535, 515};
		final int cashPosY[] = {655, 655, 705, 705, 755};

		for( int i = 0; i < cashList.length; ++ i )
		{
			CardBase.layout.elements.add(
				new CardElement(
					i < slotWins[4],
					1,
					new float[] {cashPosX[cashList[i]] * GameSettings.speed},
					new float[] {cashPosY[cashList[i]] * GameSettings.speed},
					new String[] {String.format( FormatStrings.AMOUNT_FORMAT, Integer.valueOf( cashAmounts[i] ) )},
					amountFontSize,
					new float[] {CardBase.textSize( CardBase.amountTextSizes, cashAmounts[i] )},
					new int[] {Color.BLACK}
				)
			);
		}

		// Display a random code followed by the chosen number
		
		CardBase.layout.elements.add(
			new CardElement(
				false,
				1,
				new float[] {465.0f * GameSettings.speed},
				new float[] {GameSettings.speed * 837.0f},
				new String[] {String.valueOf( UserDataStore.random.nextInt( 9000000 ) + 1000000 ) + "-" +
					String.format( FormatStrings.CODE_FORMAT, Integer.valueOf( chooseNum ) )},
				codeFontSize,
				new float[] {1.0f},
				new int[] {Color.BLACK}
			)
		);

		// Keep the won flag and win amount in layout object
		
		CardBase.layout.setWon( normalRule );
		CardBase.layout.setWinAmount( CardBase.winAmount );
		
		return CardBase.layout;
	}

	@Override
	public CardLayout createLayout( Context context, int token, int slots )
	{
		return buildGo2022Card( context, token, slots );
	}

	@Override
	public int getScratchSize()
	{
		return 35;
	}

	@Override
	public int getPrice()
	{
		return 500;
	}

	@Override
	public int getPrize()
	{
		// Shared static, so it reflects the most recent build of any CardBase card, not only this
		// type.
		return CardBase.winAmount;
	}

	@Override
	public float getRowCount()
	{
		return 2.0f;
	}

	@Override
	public float getColumnCount()
	{
		return 2.65f;
	}

	@Override
	public int getPrizeTable()
	{
		return 659;
	}

	@Override
	public int getCoverRes()
	{
		return R.drawable.card_go_2022_final;
	}

	@Override
	public int getMaskRes()
	{
		return R.drawable.card_go_2022_ori;
	}
};
