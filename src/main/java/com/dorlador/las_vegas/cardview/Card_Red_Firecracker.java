/*
 * Builds one random layout for a two-field scratch card. A weighted draw against a prize table
 * picks a win or a loss. CardBase helpers then split the win into matching entries for the left
 * and right fields, and those entries are placed at shuffled screen spots. Each prize row is
 * {count, unit amount, weight}, and the win is count times unit. The group argument selects the
 * table and whether the draw is steered or forced, and type further steers group 7770. Results go
 * into static CardBase fields, so the layout and getPrize reflect the last card built.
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

public class Card_Red_Firecracker extends cardmodel.CardBase
{
	/**
	 * The weights here sum to 34856, so a draw of 34856 or more matches no row and the card loses.
	 */
	public static final int[][] normalPrizes = new int[][]
	{
		{ 2, 100, 5000 }, { 1, 200, 5000 }, { 3, 100, 2500 }, { 1, 300, 2500 },
		{ 5, 100, 6000 }, { 1, 500, 3000 }, { 7, 100, 1000 }, { 1, 700, 500 },
		{ 10, 100, 2000 }, { 2, 500, 2000 }, { 1, 1000, 1000 }, { 15, 100, 1000 }, { 3, 500, 1000 }, { 1, 1500, 500 },
		{ 2, 1000, 1000 }, { 1, 2000, 600 }, { 5, 1000, 100 }, { 1, 5000, 60 },
		{ 10, 1000, 20 }, { 2, 5000, 30 }, { 1, 10000, 30 }, { 5, 10000, 5 },
		{ 1, 50000, 10 }, { 1, 2000000, 1 },
	};

	/**
	 * These weights sum to exactly 100000, so every draw from this table wins.
	 */
	public static final int[][] bonusPrizes = new int[][]
	{
		{ 15, 100, 5135 }, { 3, 500, 10000 }, { 1, 1500, 10000 }, { 2, 1000, 10000 },
		{ 1, 2000, 25000 }, { 5, 1000, 10000 }, { 1, 5000, 20000 }, { 10, 1000, 2000 },
		{ 2, 5000, 3000 }, { 1, 10000, 4000 }, { 5, 10000, 500 }, { 1, 50000, 300 },
		{ 1, 2000000, 65 },
	};

	/**
	 * These weights also total 100000, so this table always yields a win.
	 */
	public static final int[][] jackpotPrizes = new int[][]
	{
		{ 5, 1000, 10000 }, { 1, 5000, 12250 }, { 10, 1000, 10000 }, { 2, 5000, 20000 },
		{ 1, 10000, 30000 }, { 5, 10000, 6000 }, { 1, 50000, 10000 }, { 1, 2000000, 1750 },
	};

	/**
	 * These are the icon drawables for the right field, indexed by the icon and bonusIcons values
	 * that pickPrize fills in.
	 */
	private static int[] symbolIds = new int[] { R.drawable.symbol_common_12, R.drawable.symbol_common_35,
	                                             R.drawable.symbol_common_36, R.drawable.symbol_common_37,
	                                             R.drawable.symbol_common_47, R.drawable.symbol_common_50,
	                                             R.drawable.symbol_common_52, R.drawable.symbol_common_53 };

	@Override
	public CardLayout createLayout(Context con, int type, int group)
	{
		return Card_Red_Firecracker.buildCardLayout(con, type, group);
	}

	public static CardLayout buildCardLayout(Context con, int type, int group)
	{
		// Groups 7771 and 7773 use the bonus table, and 7772 and 7774 use the jackpot table. Every
		// other group keeps the normal table, including the forced groups 7775 to 7777.
		int[][] priceGroups = Card_Red_Firecracker.normalPrizes;

		switch( group )
		{
			case 7771:
			case 7773:
				priceGroups = Card_Red_Firecracker.bonusPrizes;
				break;

			case 7772:
			case 7774:
				priceGroups = Card_Red_Firecracker.jackpotPrizes;
				break;
		} // switch

		// These static CardBase fields are overwritten on every build, before the helper calls
		// below run.
		CardBase.symbolCount = 2;
		CardBase.prizeValues = new int[] { 100, 200, 300, 500, 600, 700, 1000, 1500, 2000, 5000, 10000, 50000, 2000000 };
		CardBase.prizeCount = CardBase.prizeValues.length;

		int rnd = 0; // drawn number, printed in the serial code
		int[] matches = new int[2]; // winning entries in the left and in the right field
		int[] counts = new int[2]; // counters of the left field
		int[] found = new int[5]; // count text per left entry
		int[] items = new int[5]; // amount per left entry
		int[] bonusIcons = new int[2]; // icons above the right field
		int[] icon = new int[5]; // icon per right entry
		int[] finds = new int[5]; // amount per right entry

		int priceIndex = 0;
		boolean loser = true;

		// Groups 7775 to 7777 skip the random draw and take a fixed prize instead.
		boolean forceGroup = false;

		switch( group )
		{
			case 7775:
			case 7776:
			case 7777:
				forceGroup = true;
				break;
		} // switch

		if( !forceGroup )
		{
			int tries = 0;

			// The draw repeats while the group's rule rejects it. In group 7770, type 1 repeats
			// until a win, type 2 until a loss, and type 3 retries a loss for at most three draws
			// in all, while type 0 keeps the first draw. Group 7773 repeats until winnings reach
			// 10000, and 7774 until they reach 50000.
			do
			{
				rnd = UserDataStore.random.nextInt( 100000 );
				CardBase.winnings = 0;
				int drwsum = 0;
				loser = true;
				tries++;

				// This walks the cumulative weights. For example, rnd 7000 passes the first bound
				// of 5000 and stops at the second bound of 10000, giving index 1 and winnings of 1
				// × 200 = 200.
				for( int i = 0, z = priceGroups.length; i < z; i++ )
				{
					drwsum += priceGroups[i][2];

					if( rnd < drwsum )
					{
						loser = false;
						priceIndex = i;
						CardBase.winnings = priceGroups[i][0] * priceGroups[i][1];
						break;
					} // if
				} // for
			} while( ( group == 7770 && ( ( type != 0 && ( ( type == 1 && loser ) || ( type == 2 && !loser ) ) ) || ( loser && tries < 3 && type == 3 ) ) )
			         || ( group == 7773 && CardBase.winnings < 10000 ) || ( group == 7774 && CardBase.winnings < 50000 ) );
		} // if
		else
		{
			CardBase.winnings = 0;
			int drw = 0;

			// Group 7775 targets 2000000, 7776 targets 50000 and 7777 targets 10000.
			switch( group )
			{
				case 7775:
					drw = 2000000;
					break;

				case 7776:
					drw = 50000;
					break;

				case 7777:
					drw = 10000;
					break;
			} // switch

			// the serial code carries the summed weights up to the forced entry
			rnd = 0;

			// The scan takes the first row whose product equals the target and adds each visited
			// row's weight to rnd. For 7777 that is the 10 × 1000 row, which gives rnd 34780.
			for( int z = priceGroups.length; priceIndex < z; priceIndex++ )
			{
				rnd += priceGroups[priceIndex][2];
				CardBase.winnings = priceGroups[priceIndex][0] * priceGroups[priceIndex][1];

				if( drw == CardBase.winnings )
				{
					break;
				} // if
			} // for

			// If the scan ran past the end without a match, the serial number is set to 0.
			if( priceIndex == priceGroups.length )
			{
				rnd = 0;
			} // if

			loser = false;
		} // else

		if( !loser )
		{
			ArrayList<int[]> combos = new ArrayList<int[]>();

			// Generation repeats until the combination list is non-empty, and then one combination
			// is chosen at random.
			do
			{
				CardBase.genCombinations( priceGroups[priceIndex][0], CardBase.combinationCount( priceGroups[priceIndex][0], CardBase.symbolCount ), combos, CardBase.pool );
			} while( combos.size() == 0 );

			int random = UserDataStore.random.nextInt( combos.size() );
			int[] combi = combos.get( random );

			int[] won = new int[CardBase.symbolCount];
			CardBase.fillSymbols( won, combi, true );
			CardBase.applyWeights( won, CardBase.weights );

			// The left field gets won[0] and the right field gets won[1], both at this row's unit
			// amount. Each return value is used below as the number of leading entries marked as
			// winners.
			matches[0] = CardBase.pickPrize( won[0], priceGroups[priceIndex][1], CardBase.positions, counts, found, items, CardBase.pool );
			matches[1] = CardBase.pickPrize( won[1], priceGroups[priceIndex][1], new int[] { 0, 1, 2, 3, 4, 5, 6, 7 }, bonusIcons, icon, finds, CardBase.pool );
		} // if
		else // no winner item
		{
			// These calls fill the loss texts and icons, and the returned counts are then zeroed
			// so that no entry is highlighted.
			matches[0] = CardBase.pickPrize( 0, 0, CardBase.positions, counts, found, items, CardBase.pool );
			matches[1] = CardBase.pickPrize( 0, 0, new int[] { 0, 1, 2, 3, 4, 5, 6, 7 }, bonusIcons, icon, finds, CardBase.pool );
			matches[0] = 0;
			matches[1] = 0;
		} // else

		CardBase.layout = new CardLayout();

		float[] fontsize = new float[] { GameSettings.speed * 45.0f }; // fontsize serial code
		float[] fontsizeR = new float[] { GameSettings.speed * 50.0f }; // fontsize amounts
		float[] fontsizeS = new float[] { GameSettings.speed * 55.0f }; // fontsize counts

		// Entries are added in index order, so the winning ones come first, but order maps them
		// onto shuffled spots.
		int[] order = CardBase.shuffle( new int[] { 0, 1, 2, 3, 4 } );

		float[] szX = new float[] { GameSettings.speed * 110.0f, GameSettings.speed * 60.0f, GameSettings.speed * 150.0f, GameSettings.speed * 190.0f, GameSettings.speed * 230.0f };
		float[] szY = new float[] { GameSettings.speed * 250.0f, GameSettings.speed * 333.0f, GameSettings.speed * 390.0f, GameSettings.speed * 312.0f, GameSettings.speed * 230.0f };

		float[] szXR = new float[] { GameSettings.speed * 281.0f, GameSettings.speed * 364.0f, GameSettings.speed * 421.0f, GameSettings.speed * 343.0f, GameSettings.speed * 261.0f };

		for( int i = 0, z = order.length; i < z; i++ )
		{
			// Each left entry draws its count at (szX, szY) and its amount at (szX, szXR), with
			// szXR serving as the amount's y coordinate.
			CardElement ce = new CardElement( //
			    i < matches[0], //
			    2, //
			    new float[] { szX[order[i]], szX[order[i]] }, //
			    new float[] { szY[order[i]], szXR[order[i]] }, //
			    new String[] { String.format( FormatStrings.countFormat, found[i] ), String.format( FormatStrings.amountFormat, items[i] ) }, //
			    new float[] { fontsizeS[0], fontsizeR[0] }, //
			    new float[] { 1.15f, CardBase.scaleFor( CardBase.priceScaleA, items[i] ) }, //
			    new int[] { Color.BLACK, Color.BLACK } );

			CardBase.layout.elements.add( ce );
		} // for

		// The two left-field counters sit at fixed spots and are never highlighted.
		CardBase.layout.elements.add( new CardElement( false, 1, new float[] { GameSettings.speed * 55.0f }, new float[] { GameSettings.speed * 153.0f }, new String[] { String.format( FormatStrings.countFormat, counts[0] ) }, fontsizeS,
		                                               new float[] { 1.15f }, new int[] { Color.BLACK } ) );
		CardBase.layout.elements.add( new CardElement( false, 1, new float[] { GameSettings.speed * 140.0f }, new float[] { GameSettings.speed * 163.0f },
		                                               new String[] { String.format( FormatStrings.countFormat, counts[1] ) }, fontsizeS, new float[] { 1.15f }, new int[] { Color.BLACK } ) );

		int[] orderR = CardBase.shuffle( new int[] { 0, 1, 2, 3, 4 } );

		szX = new float[] { GameSettings.speed * 540.0f, GameSettings.speed * 574.0f, GameSettings.speed * 625.0f, GameSettings.speed * 675.0f, GameSettings.speed * 690.0f };
		szY = new float[] { GameSettings.speed * 300.0f, GameSettings.speed * 210.0f, GameSettings.speed * 335.0f, GameSettings.speed * 265.0f, GameSettings.speed * 180.0f };

		szXR = new float[] { GameSettings.speed * 370.0f, GameSettings.speed * 280.0f, GameSettings.speed * 405.0f, GameSettings.speed * 335.0f, GameSettings.speed * 250.0f };

		// The right entries use orderR, a separate shuffle. Each entry adds an icon and an amount,
		// and only the amount is flagged for winners.
		for( int i = 0, z = order.length; i < z; i++ )
		{
			CardBase.layout.elements.add( new CardElement( false, //
			                                               1, //
			                                               new float[] { szX[orderR[i]] }, //
			                                               new float[] { szY[orderR[i]] }, //
			                                               new int[] { Card_Red_Firecracker.symbolIds[icon[i]] }, //
			                                               new float[] { 0 }, //
			                                               new int[] { 0 } ) );

			CardBase.layout.elements.add( new CardElement( i < matches[1], //
			                                               1, //
			                                               new float[] { szX[orderR[i]] }, //
			                                               new float[] { szXR[orderR[i]] }, //
			                                               new String[] { String.format( FormatStrings.amountFormat, finds[i] ) }, //
			                                               new float[] { fontsizeR[0] }, //
			                                               new float[] { CardBase.scaleFor( CardBase.priceScaleA, finds[i] ) }, //
			                                               new int[] { Color.BLACK } ) );
		} // for

		// These are the two bonus icons at fixed spots above the right field.
		CardBase.layout.elements.add( new CardElement( false, 1, new float[] { GameSettings.speed * 612.0f }, new float[] { GameSettings.speed * 88.0f }, new int[] { Card_Red_Firecracker.symbolIds[bonusIcons[0]] }, new float[] { 0 }, new int[] { 0 } ) );
		CardBase.layout.elements.add( new CardElement( false, 1, new float[] { GameSettings.speed * 687.0f }, new float[] { GameSettings.speed * 88.0f }, new int[] { Card_Red_Firecracker.symbolIds[bonusIcons[1]] }, new float[] { 0 }, new int[] { 0 } ) );

		// The serial is a random prefix from 100 to 999, a dash and rnd, so the drawn or forced
		// number appears on the card.
		CardBase.layout.elements.add( new CardElement( false, 1, new float[] { GameSettings.speed * 615.0f }, new float[] { GameSettings.speed * 514.0f }, new String[] { ( UserDataStore.random.nextInt( 900 ) + 100 ) + "-" //
	        + String.format( FormatStrings.codeFormat, rnd ) }, fontsize, new float[] { 1.0f }, new int[] { Color.BLACK } ) );

		CardBase.layout.setWon( !loser );
		CardBase.layout.setWinnings( CardBase.winnings );

		return CardBase.layout;
	} // method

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
		// This reads the shared static field, so it returns the winnings of whichever card last
		// built a layout.
		return CardBase.winnings;
	}

	@Override
	public float getRowCount()
	{
		return 2f;
	}

	@Override
	public float getColumnCount()
	{
		return 1.2f;
	}

	@Override
	public int getPrizeTable()
	{
		return 800;
	}

	@Override
	public int getCoverRes()
	{
		return R.drawable.card_red_firecracker_final;
	}

	@Override
	public int getMaskRes()
	{
		return R.drawable.card_red_firecracker_ori;
	}
} // class
