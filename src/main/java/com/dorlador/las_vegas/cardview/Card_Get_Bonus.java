/*
 * Builds the layout of a two-group scratch card: a grand prize amount, and ten symbol slots shown
 * with two top symbols. The value in slots picks a prize table. A draw from 0 to 99999 is then
 * walked through that table's cumulative weights to pick a row, except in modes 7775 to 7777,
 * which search for a row with a set win amount. CardBase helpers split the chosen row's count
 * across the groups, and the results become CardElements placed at coordinates scaled by
 * GameSettings.speed. State passes through CardBase statics such as groupCount, prizeValues,
 * winAmount and layout, so getPrize reports whatever the latest build stored.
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

public class Card_Get_Bonus extends CardBase
{
	/**
	 * Each row is {count, unit amount, weight}, a win pays count times unit, and weights are out
	 * of the 100000 possible draws. The weights total 50120, so a draw of 50120 or more matches no
	 * row and the card loses. For example, a draw of 15000 passes the first total of 10000, stops
	 * at 20000 on {1, 200}, and wins 200.
	 */
	public static final int prizeTable[][] = {
		{2, 100, 10000}, {1, 200, 10000},
		{3, 100, 6000}, {1, 300, 6000},
		{5, 100, 4000}, {1, 500, 4000},
		{6, 100, 2500}, {1, 600, 2500},
		{10, 100, 1000}, {2, 500, 1000}, {1, 1000, 1500}, {2, 1000, 612},
		{1, 2000, 600}, {5, 1000, 150}, {1, 5000, 150},
		{10, 1000, 30}, {2, 5000, 30}, {1, 10000, 40},
		{1, 100000, 8}
	};

	/**
	 * Weights total exactly 100000, so every draw lands on a row and the card wins; used by modes
	 * 7771 and 7773.
	 */
	public static final int prizeTableOne[][] = {
		{2, 1000, 25000}, {1, 2000, 25000},
		{5, 1000, 17000}, {1, 5000, 17000},
		{10, 1000, 5000}, {2, 5000, 5000}, {1, 10000, 5000},
		{1, 100000, 1000}
	};
	
	/**
	 * Also totals 100000 (14500 + 40000 + 45500), so each draw wins; used by modes 7772 and 7774,
	 * with 45500 of the weight on the single 100000 row.
	 */
	public static final int prizeTableTwo[][] = {
		{5, 1000, 7000}, {1, 5000, 7500},
		{10, 1000, 10000}, {2, 5000, 10000}, {1, 10000, 20000},
		{1, 100000, 45500}
	};
	
	/**
	 * Symbol indices 0 to 7 passed to fillSymbolList select from these eight drawables for the ten
	 * slots and the two top symbols.
	 */
	private static int[] symbolIds = {
		R.drawable.symbol_common_12,
		R.drawable.symbol_common_35,
		R.drawable.symbol_common_36,
		R.drawable.symbol_common_37,
		R.drawable.symbol_common_47,
		R.drawable.symbol_common_50,
		R.drawable.symbol_common_52,
		R.drawable.symbol_common_53
	};

	/**
	 * The result is left in the static CardBase.layout and CardBase.winAmount, so building any
	 * other card afterwards replaces both.
	 */
	public static CardLayout buildGetBonusCard( Context context, int token, int slots )
	{
		// Pick the prize table for the play mode
		
		int dataTable[][] = Card_Get_Bonus.prizeTable;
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
		
		// These are shared CardBase statics; each build sets them first, and another card type
		// overwrites them with its own values.
		CardBase.groupCount = 2;
		CardBase.prizeCount = (CardBase.prizeValues = new int[] {100, 200, 300, 500, 600, 1000, 2000, 5000, 10000, 100000}).length;
		int slotWins[] = new int[2];
		int topSymbols[] = new int[2];
		// Per-slot symbol index and amount for the ten slots, written by fillSymbolList.
		int dataGroup[] = new int[10];
		int dataAmount[] = new int[10];
		int fixedType;
		// Modes 7775 to 7777 skip the random draw and force a set win amount.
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
		// Mode 7776 keeps this target of 10000.
		int testVal = 10000;
		int prizeIndex;
		boolean normalRule;
		
		if( fixedType == 0 )
		{
			// Generate the number for the prize group (with prize table)
			
			int loopTime = 0;
			do
			{
				++ loopTime;
				final int chooseNum = UserDataStore.random.nextInt( 100000 );
				// Reset on each pass so that a draw past the last weight leaves winAmount at 0 and
				// normalRule false.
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
			// Mode 7770 with token 1 redraws until a win, with token 2 until a loss, and with
			// token 3 tries up to three draws for a win. Modes 7773 and 7774 redraw until the win
			// reaches 10000 or 100000; in table two only the {1, 100000} row, with weight 45500,
			// qualifies.
			while( slots == 7770 && (token != 0 && (token == 1 && !normalRule || token == 2 && normalRule) || !normalRule && loopTime < 3 && token == 3) ||
				slots == 7773 && CardBase.winAmount < 10000 ||
				slots == 7774 && CardBase.winAmount < 100000 );
		}
		else
		{
			// Search the fixed winning prize amount (with prize table)
			
			CardBase.winAmount = 0;
			// dataTable is prizeTable here, because modes 7775 to 7777 fall to the default of the
			// first switch. Targets: 7775 gives 100000, 7777 gives 5000.
			switch( slots )
			{
				case 7775:
					testVal = 100000;
					break;
				case 7776:
					break;
				case 7777:
					testVal = 5000;
					break;
				default:
					testVal = 0;
					break;
			}
			
			// The first row whose product equals the target is kept in prizeIndex. A target of
			// 5000 stops at {5, 1000} before {1, 5000}, 10000 stops at {10, 1000}, and 100000
			// stops at the last row.
			for( prizeIndex = 0; prizeIndex < dataTable.length; ++ prizeIndex )
			{
				final int groupAmount = dataTable[prizeIndex][2];
			
				if( testVal == (CardBase.winAmount = dataTable[prizeIndex][0] * dataTable[prizeIndex][1]) )
				{
					break;
				}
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
				// The row stays the same on every pass, so this repeats until getCombinations has
				// added at least one split of the row's count over the groups.
				final int dataGrade = dataTable[prizeIndex][0];
				final int slotCount = CardBase.getSlotCount( dataTable[prizeIndex][0], CardBase.groupCount );
				symbols = CardBase.symbolSlots;
				CardBase.getCombinations( dataGrade, slotCount, symbolList, symbols );
			}
			while( symbolList.size() == 0 );
			
			// One split is picked uniformly at random; it decides how much of the row's count goes
			// to each group.
			final int[] prizeIndice = (int[]) symbolList.get( UserDataStore.random.nextInt( symbolList.size() ) );
			
			// Calculate the lucky numbers count (with prize table)
			
			int dataFound[] = new int[CardBase.groupCount];
			// After these calls dataFound holds the count per group: index 0 for the grand prize
			// amount, index 1 for the symbol slots.
			CardBase.setLuckyGroup( dataFound, prizeIndice, true );
			CardBase.setLuckyRanges( dataFound, CardBase.symbolRanges );
					
			if( dataFound[0] > 0 )
			{
				// Get from grand prize
				
				rowAmount = dataFound[0] * dataTable[prizeIndex][1];
				slotWins[0] = 1;
			}
			else
			{
				rowAmount = 0;
			}

			// Collect and mark up the number slots
			
			slotWins[1] = CardBase.fillSymbolList( dataFound[1], dataTable[prizeIndex][1], new int[] {0, 1, 2, 3, 4, 5, 6, 7}, topSymbols, dataGroup, dataAmount, symbols );
		}
		else
		{
			// Fill all numbers slots (without prize)

			slotWins[1] = CardBase.fillSymbolList( 0, 0, new int[] {0, 1, 2, 3, 4, 5, 6, 7}, topSymbols, dataGroup, dataAmount, CardBase.symbolSlots );

			slotWins[0] = 0;
			slotWins[1] = 0;
			rowAmount = 0;
		}
		
		// Create card layout from the prize
		
		CardLayout cardLayout = CardBase.layout = new CardLayout();
		// Every coordinate and font size is multiplied by GameSettings.speed.
		float fontSize[] = {50.0f * GameSettings.speed};

		// Grand prize amount, highlighted only when group 0 received part of the win.
		cardLayout.elements.add(
			new CardElement(
				slotWins[0] == 1,
				1,
				new float[] {129.0f * GameSettings.speed},
				new float[] {GameSettings.speed * 563.0f},
				new String[] {String.format( FormatStrings.AMOUNT_FORMAT, Integer.valueOf( rowAmount ) )},
				fontSize,
				new float[] {CardBase.textSize( CardBase.amountTextSizes, rowAmount )},
				new int[] {Color.BLACK}
			)
		);

		// Display all 10 number slots in shuffled places

		final int slotList[] = CardBase.shuffleList( new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9} );
		// Slot i is drawn at position slotList[i], so the highlighted first entries land at
		// shuffled spots.
		final int posX[] = {56, 77, 168, 45, 158, 241, 303, 335, 391, 400};
		final int posY[] = {92, 181, 157, 265, 271, 236, 165, 268, 99, 211};

		for( int i = 0; i < slotList.length; ++ i )
		{
			CardBase.layout.elements.add(
				new CardElement(
					false,
					1,
					new float[] {posX[slotList[i]] * GameSettings.speed},
					new float[] {posY[slotList[i]] * GameSettings.speed},
					new int[] {symbolIds[dataGroup[i]]},
					new float[] {0.0f},
					new int[] {0}
				)
			);

			// The amount sits 70 scaled units below its symbol and is highlighted for the first
			// slotWins[1] slots.
			CardBase.layout.elements.add(
				new CardElement(
					i < slotWins[1],
					1,
					new float[] {posX[slotList[i]] * GameSettings.speed},
					new float[] {(posY[slotList[i]] + 70) * GameSettings.speed},
					new String[] {String.format( FormatStrings.AMOUNT_FORMAT, Integer.valueOf( dataAmount[i] ) )},
					new float[] {fontSize[0]},
					new float[] {CardBase.textSize( CardBase.amountTextSizes, dataAmount[i] )},
					new int[] {Color.BLACK}
				)
			);
		}

		// Display two winning symbols
		
		CardBase.layout.elements.add(
			new CardElement(
				false,
				1,
				new float[] {190.0f * GameSettings.speed},
				new float[] {GameSettings.speed * 94.0f},
				new int[] {symbolIds[topSymbols[0]]},
				new float[] {0.0f},
				new int[] {0}
			)
		);
		CardBase.layout.elements.add(
			new CardElement(
				false,
				1,
				new float[] {274.0f * GameSettings.speed},
				new float[] {GameSettings.speed * 94.0f},
				new int[] {symbolIds[topSymbols[1]]},
				new float[] {0.0f},
				new int[] {0}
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
		return buildGetBonusCard( context, token, slots );
	}

	@Override
	public int getScratchSize()
	{
		return 40;
	}

	@Override
	public int getPrice()
	{
		return 200;
	}

	@Override
	public int getPrize()
	{
		// Reads the shared static, so after Card_Go_2022 builds a card this returns that card's
		// win.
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
		return 1.3f;
	}

	@Override
	public int getPrizeTable()
	{
		return 534;
	}

	@Override
	public int getCoverRes()
	{
		return R.drawable.card_get_bonus_final;
	}

	@Override
	public int getMaskRes()
	{
		return R.drawable.card_get_bonus_ori;
	}
};
