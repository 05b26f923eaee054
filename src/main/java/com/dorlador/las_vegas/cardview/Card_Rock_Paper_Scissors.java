/*
 * Builds one random rock-paper-scissors scratch card with five squares. A weighted draw against a
 * prize table decides the total win or a loss, and CardBase helpers spread that win over the
 * squares. Each square then gets a symbol pair whose outcome agrees with its win flag. Prize rows
 * are {count, unit amount, weight}, and the win is count times unit. Group and type steer or force
 * the draw, and results live in static CardBase fields.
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

public class Card_Rock_Paper_Scissors extends cardmodel.CardBase
{
	/**
	 * The weights sum to 33229, so draws from 33229 to 99999 match no row and lose.
	 */
	public static final int[][] normalPrizes = new int[][]
	{
		{ 1, 100, 12000 }, { 2, 100, 5000 }, { 1, 200, 5000 }, { 5, 100, 3000 }, { 1, 500, 3000 },
		{ 7, 100, 1000 }, { 1, 700, 1500 }, { 8, 100, 500 }, { 1, 800, 500 }, { 10, 100, 200 }, { 2, 500, 400 }, { 1, 1000, 200 },
		{ 3, 500, 300 }, { 1, 1500, 200 }, { 2, 1000, 200 }, { 1, 2000, 100 }, { 5, 1000, 30 }, { 1, 5000, 50 },
		{ 10, 1000, 10 }, { 2, 5000, 10 }, { 1, 10000, 20 }, { 5, 10000, 4 }, { 1, 50000, 4 }, { 1, 300000, 1 },
	};

	/**
	 * These weights total 100000, so every draw wins, and group 7773 redraws while the win is
	 * below 10000.
	 */
	public static final int[][] bonusPrizes = new int[][]
	{
		{ 2, 1000, 18700 }, { 1, 2000, 40000 }, { 5, 1000, 10000 }, { 1, 5000, 20000 },
		{ 10, 1000, 2000 }, { 2, 5000, 3000 }, { 1, 10000, 5000 }, { 5, 10000, 500 },
		{ 1, 50000, 500 }, { 1, 300000, 300 },
	};

	/**
	 * These weights also total 100000, and group 7774 redraws until the win is at least 50000.
	 */
	public static final int[][] jackpotPrizes = new int[][]
	{
		{ 5, 1000, 8000 }, { 1, 5000, 20000 }, { 10, 1000, 8000 }, { 2, 5000, 8000 },
		{ 1, 10000, 15000 }, { 5, 10000, 11000 }, { 1, 50000, 20000 }, { 1, 300000, 10000 },
	};

	/**
	 * Indices 0, 1 and 2 stand for rock, paper and scissors, and the pair rule below depends on
	 * this order.
	 */
	private static int[] symbolIds = new int[] { R.drawable.symbol_rock, R.drawable.symbol_paper, R.drawable.symbol_scissors, };

	@Override
	public CardLayout createLayout(Context con, int type, int group)
	{
		return Card_Rock_Paper_Scissors.buildCardLayout(con, type, group);
	}

	public static CardLayout buildCardLayout(Context con, int type, int group)
	{
		int[][] priceGroups = Card_Rock_Paper_Scissors.normalPrizes;

		switch( group )
		{
			case 7771:
			case 7773:
				priceGroups = Card_Rock_Paper_Scissors.bonusPrizes;
				break;

			case 7772:
			case 7774:
				priceGroups = Card_Rock_Paper_Scissors.jackpotPrizes;
				break;
		} // switch

		// There are five squares, and these shared static fields are reset on each build before
		// the helpers use them.
		CardBase.symbolCount = 5;
		CardBase.prizeValues = new int[] { 100, 200, 500, 700, 800, 1000, 1500, 2000, 5000, 10000, 50000, 300000 };
		CardBase.prizeCount = CardBase.prizeValues.length;

		int rnd = 0; // drawn number, printed in the serial code
		int[][] finds = new int[CardBase.symbolCount][2]; // per square: won flag and amount

		int priceIndex = 0;
		boolean loser = true;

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

			// In group 7770, type 1 forces a win and type 2 forces a loss. Type 3 retries a loss
			// for up to four draws in all.
			do
			{
				rnd = UserDataStore.random.nextInt( 100000 );

				CardBase.winnings = 0;
				loser = true;

				int drwsum = 0;
				tries++;

				// The first row whose cumulative weight exceeds rnd wins. For example, rnd 15000
				// passes 12000 and stops at 17000, which is index 1 with 2 × 100 = 200.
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
			} while( ( group == 7770 && ( ( type != 0 && ( ( type == 1 && loser ) || ( type == 2 && !loser ) ) ) || ( loser && tries < 4 && type == 3 ) ) )
			         || ( group == 7773 && CardBase.winnings < 10000 ) || ( group == 7774 && CardBase.winnings < 50000 ) );
		} // if
		else
		{
			CardBase.winnings = 0;
			int drw = 0;

			// Group 7775 targets 300000, 7776 targets 50000 and 7777 targets 10000.
			switch( group )
			{
				case 7775:
					drw = 300000;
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

			// For 7776 the first product equal to 50000 is the 5 × 10000 row, so rnd becomes
			// 33224. For 7775 the scan reaches the last row, and rnd equals the full 33229.
			for( int z = priceGroups.length; priceIndex < z; priceIndex++ )
			{
				rnd += priceGroups[priceIndex][2];
				CardBase.winnings = priceGroups[priceIndex][0] * priceGroups[priceIndex][1];

				if( drw == CardBase.winnings )
				{
					break;
				} // if
			} // for

			if( priceIndex == priceGroups.length )
			{
				rnd = 0;
			} // if

			loser = false;
		} // else

		if( !loser )
		{
			ArrayList<int[]> combos = new ArrayList<int[]>();

			// Generation repeats until at least one combination exists, and one is then picked at
			// random.
			do
			{
				CardBase.genCombinationsB( priceGroups[priceIndex][0], CardBase.combinationCount( priceGroups[priceIndex][0], CardBase.symbolCount ), combos, CardBase.pool );
			} while( combos.size() == 0 );

			int random = UserDataStore.random.nextInt( combos.size() );
			int[] combi = combos.get( random );

			int[] won = new int[CardBase.symbolCount];
			CardBase.fillSymbols( won, combi, true );
			CardBase.applyWeights( won, CardBase.weights );

			// Squares with a positive won count get the win flag and won[i] times the unit amount.
			// The other squares show a random losing amount.
			for( int i = 0; i < CardBase.symbolCount; i++ )
			{
				if( won[i] > 0 )
				{
					finds[i][0] = 1;
					finds[i][1] = won[i] * priceGroups[priceIndex][1];
				} // if
				else
				{
					finds[i][0] = 0;
					finds[i][1] = CardBase.randomLoss();
				} // else
			} // for
		} // if
		else // no winner item
		{
			for( int i = 0; i < CardBase.symbolCount; i++ )
			{
				finds[i][0] = 0;
				finds[i][1] = CardBase.randomLoss();
			} // for
		} // else

		int[][] pics = new int[CardBase.symbolCount][2]; // symbol pair for each square
		int dif = 0;

		// This is rejection sampling. A winning square needs dif of 1 or -2, meaning the first
		// symbol beats the second (paper over rock, scissors over paper, rock over scissors, as 0
		// - 2 = -2). Other squares redraw until the pair is a tie or a loss. Three of the nine
		// pairs win, so a winning square averages three tries.
		for( int i = 0; i < CardBase.symbolCount; i++ )
		{
			if( finds[i][0] == 1 )
			{
				do
				{
					pics[i][0] = UserDataStore.random.nextInt( 3 );
					pics[i][1] = UserDataStore.random.nextInt( 3 );
					dif = pics[i][0] - pics[i][1];
				} while( dif != 1 && dif != -2 );
			} // if
			else
			{
				do
				{
					pics[i][0] = UserDataStore.random.nextInt( 3 );
					pics[i][1] = UserDataStore.random.nextInt( 3 );
					dif = pics[i][0] - pics[i][1];
				} while( dif == 1 || dif == -2 );
			} // else
		} // for

		CardBase.layout = new CardLayout();

		float[] fontsize = new float[] { GameSettings.speed * 60.0f }; // fontsize bottom line
		float[] fontsizeS = new float[] { GameSettings.speed * 70.0f }; // fontsize matrix

		float[] px = new float[] { GameSettings.speed * 126.0f, GameSettings.speed * 173.0f, GameSettings.speed * 138.0f, GameSettings.speed * 196.0f, GameSettings.speed * 161.0f };
		float[] py = new float[] { GameSettings.speed * 346.0f, GameSettings.speed * 419.0f, GameSettings.speed * 497.0f, GameSettings.speed * 570.0f, GameSettings.speed * 644.0f };
		float[] sx = new float[] { GameSettings.speed * 343.0f, GameSettings.speed * 315.0f, GameSettings.speed * 360.0f, GameSettings.speed * 327.0f, GameSettings.speed * 357.0f };
		float[] sy = new float[] { GameSettings.speed * 344.0f, GameSettings.speed * 422.0f, GameSettings.speed * 496.0f, GameSettings.speed * 570.0f, GameSettings.speed * 645.0f };
		float[] mx = new float[] { GameSettings.speed * 465.0f, GameSettings.speed * 465.0f, GameSettings.speed * 465.0f, GameSettings.speed * 465.0f, GameSettings.speed * 465.0f };
		float[] my = new float[] { GameSettings.speed * 395.0f, GameSettings.speed * 470.0f, GameSettings.speed * 545.0f, GameSettings.speed * 620.0f, GameSettings.speed * 695.0f };

		// The order array scatters the squares over the five rows. Each square gets its pair at
		// (px, py) and (sx, sy) and its amount at (mx, my), and it is highlighted only when
		// flagged.
		int[] order = CardBase.shuffle( new int[] { 0, 1, 2, 3, 4 } );

		for( int i = 0; i < CardBase.symbolCount; i++ )
		{
			CardBase.layout.elements.add( new CardElement( false, 2, new float[] { px[order[i]], sx[order[i]] }, new float[] { py[order[i]], sy[order[i]] }, new int[] { Card_Rock_Paper_Scissors.symbolIds[pics[i][0]], Card_Rock_Paper_Scissors.symbolIds[pics[i][1]] }, new float[] { 0, 0 }, new int[] { 0, 0 } ) );
			CardBase.layout.elements.add( new CardElement( finds[i][0] == 1, 1, new float[] { mx[order[i]] }, new float[] { my[order[i]] }, new String[] { String.format( FormatStrings.amountFormat, finds[i][1] ) }, fontsizeS,
			                                               new float[] { CardBase.scaleFor( CardBase.priceScaleB, finds[i][1] ) }, new int[] { Color.BLACK } ) );
		} // for

		// The serial is a random six-digit prefix, a dash and rnd.
		CardBase.layout.elements.add( new CardElement( false, 1, new float[] { GameSettings.speed * 325.0f }, new float[] { GameSettings.speed * 777.0f }, new String[] { ( UserDataStore.random.nextInt( 900000 ) + 100000 ) + "-" //
        + String.format( FormatStrings.codeFormat, rnd ) }, fontsize, new float[] { 0.9f }, new int[] { Color.BLACK } ) );

		CardBase.layout.setWon( !loser );
		CardBase.layout.setWinnings( CardBase.winnings );

		return CardBase.layout;
	} // method

	@Override
	public int getScratchSize()
	{
		return 45;
	}

	@Override
	public int getPrice()
	{
		return 100;
	}

	@Override
	public int getPrize()
	{
		// This returns the shared static winnings, that is, those of the most recently built card.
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
		return 3.35f;
	}

	@Override
	public int getPrizeTable()
	{
		return 616;
	}

	@Override
	public int getCoverRes()
	{
		return R.drawable.card_rock_paper_scissors_final;
	}

	@Override
	public int getMaskRes()
	{
		return R.drawable.card_rock_paper_scissors_ori;
	}
} // class
