/*
 * Builds a random seven-cell scratch card per call. A tier is chosen from one of three weighted
 * tables by game mode, and CardBase helpers split its symbol count across cells. Each winning cell
 * then shows one of three symbol images with an amount, while the other cells show a filler number
 * and a small random amount. Results travel through static CardBase fields, so each build replaces
 * the previous card's win amount and layout. The overrides return fixed card properties or forward
 * to buildCard.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import app.util.FormatStrings;
import app.util.UserDataStore;

import app.tables.GameSettings;
import cardmodel.CardElement;
import cardmodel.CardLayout;
import cardmodel.CardBase;

public class Card_7_11_21  extends CardBase {

	/**
	 * Rows are {count, unit amount, weight}. The weights sum to 31011, so draws from 31011 to
	 * 99999 match no row and lose.
	 */
	public static final int[][] tierTable = { 
		{ 1, 100, 10000 }, { 2, 100, 8000 }, { 3, 100, 2500 }, { 1, 300, 2500 }, { 3, 200, 2000 }, { 1, 600, 2000 },
		{ 10, 100, 300 }, { 5, 200, 400 }, { 2, 500, 400 }, { 1, 1000, 400 }, { 12, 100, 200 }, { 3, 400, 300 },
		{ 2, 600, 200 }, { 1, 1200, 300 }, { 15, 100, 200 }, { 3, 500, 200 }, { 1, 1500, 300 }, { 10, 200, 100 },
		{ 2, 1000, 200 }, { 1, 2000, 200 }, { 10, 300, 30 }, { 6, 500, 20 }, { 3, 1000, 50 }, { 2, 1500, 50 },
		{ 1, 3000, 50 }, { 6, 1000, 10 }, { 3, 2000, 30 }, { 2, 3000, 30 }, { 1, 6000, 30 }, { 5, 2000, 5 },
		{ 1, 10000, 5 }, { 1, 210000, 1 }};
	
	/**
	 * Weights sum to 100000, so modes 7771 and 7773 always draw a winning row.
	 */
	public static final int [][] bonusTierTable = { 
		{ 10, 200, 10000 }, { 2, 1000, 14520 }, { 1, 2000, 10000 }, { 10, 300, 2000 }, { 6, 500, 3000 },
		{ 3, 1000, 10000 }, { 2, 1500, 10000 }, { 1, 3000, 5000 }, { 6, 1000, 2000 }, { 3, 2000, 10000 },
		{ 2, 3000, 10000 }, { 1, 6000, 3000 }, { 5, 2000, 5000 }, { 1, 10000, 5000 }, { 1, 210000, 480 }};
		
	/**
	 * Also sums to 100000, and its smallest prize is 6 times 1000 = 6000.
	 */
	public static final int [][] jackpotTierTable = { 
		{ 6, 1000, 2000 }, { 3, 2000, 10000 }, { 2, 3000, 10000 }, { 1, 6000, 3000 }, { 5, 2000, 24500 },
		{ 1, 10000, 30000 }, { 1, 210000, 20500 }};

	/**
	 * Indexed by models[i] on winning cells: 0 for a full amount, 1 for a halved one, 2 for a
	 * thirded one.
	 */
	private final static int [] symbolIds= {R.drawable.symbol_the_7, R.drawable.symbol_the_11, R.drawable.symbol_the_21};
	
	
	/**
	 * Numbers 1 to 35 without 7, 11 and 21, so a filler cell never shows a symbol's number.
	 * models[i] indexes this array on non-winning cells.
	 */
	private static final int[] faces = { 1, 2,3, 4, 5, 6, 8, 9, 10, 12, 13, 14, 15, 16, 17, 18, 19, 20, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35 };
	private static final int faceCount = faces.length;

	public static CardLayout buildCard(Context context, int counter_mode, int game_mode) {
		final int[][] table; 
	
		switch (game_mode) {
		case 7771:
		case 7773:
			table = bonusTierTable;
			break;

		case 7772:
		case 7774:
			table = jackpotTierTable;
			break;
			
		default: 
			table = tierTable;
			break;
		}
		
		// Seven cells, so symbolValues and the per-cell arrays below hold seven entries.
		CardBase.cellCount = 7;
		CardBase.prizeValues = new int[] { 100, 200, 300,400, 600, 1000, 1200, 1500, 2000, 3000,6000,10000,10000,10000,210000 ,210000};
		CardBase.prizeCount = CardBase.prizeValues.length;

		boolean[] symbols = new boolean[CardBase.cellCount];
		int[] values = new int[CardBase.cellCount];		
		int[] models = new int[CardBase.cellCount];

		boolean useLimit, won=false;
		int ran, level = 0;
		CardBase.winAmount = 0;

		switch (game_mode) {
		case 7775:
		case 7776:
		case 7777:
			useLimit = true;
			break;

		default: 
			useLimit = false;
			break;
		}

		// get tier			
		if(useLimit == false){
			int retry = 0;

			while(true)
			{
				++retry;
				ran = UserDataStore.random.nextInt(100000);

				CardBase.winAmount = 0;
				won = false;
				for(int i = 0, pos = 0, size = table.length; i<size; ++i)
				{
					pos += table[i][2];

					if(ran < pos)
					{
						won = true;
						CardBase.winAmount = table[i][0] * table[i][1];
						level = i;
						break;
					}
				}

				// Mode 7774 redraws until the prize reaches 210000, which leaves only the top
				// jackpot row; mode 7773 needs 10000 or more.
				if ( game_mode == 7770 )
				{
					// counter mode 1 forces a win, 2 a loss, 3 retries a loss a few times
					if(counter_mode != 0)
					{
						if(counter_mode == 1 && won == false)
							continue;

						if(counter_mode == 2 && won == true)
							continue;

						// A loss in counter mode 3 is redrawn while retry is below 4, so at most
						// four draws are made.
						if(won == false && retry<4 && counter_mode== 3)
							continue;
					}
				}
				else if ( game_mode == 7773 && CardBase.winAmount < 10000 )
					continue;
				else if ( game_mode == 7774 && CardBase.winAmount < 210000 )
					continue;

				break;
			}
		}
		else
		{
			CardBase.winAmount = 0;
			int key = 0;

			switch (game_mode) {
			case 7776:
				key = 10000;
				break;

			case 7775:
				key = 210000;
				break;

			case 7777:
				key = 6000;
				break;
			}

			// Limit modes walk the standard table to the first row paying key, with ran as the
			// running weight there. Key 6000 for mode 7777 stops at {6, 1000} at index 25, before
			// {3, 2000} and {1, 6000}, which pay the same.
			ran = 0;
			int size = table.length;
			for(level = 0; level < size; ++level)
			{
				ran += table[level][2];
				CardBase.winAmount = table[level][0] * table[level][1];

				if(key == CardBase.winAmount)
					break;
			}

			// no tier matched the key
			if(level == size)
				ran = 0;

			won = true;
		}
	
		//=== Layout ---------------------------
		if(won){
			ArrayList<int[]> pool = new ArrayList<int[]>();

			// Repeats until fillGroups leaves at least one candidate, then one is picked at random
			// and adjusted by applyRemainders.
			do{
				int lastCount = CardBase.computeCount(table[level][0], CardBase.cellCount);
				CardBase.fillGroups(table[level][0], lastCount, pool, CardBase.scratch);
			}while(pool.size() == 0);

			int[] match = pool.get(UserDataStore.random.nextInt(pool.size()));
			int[] symbolValues = new int[CardBase.cellCount];
			CardBase.copyInto(symbolValues, match, true);
			CardBase.applyRemainders(symbolValues, CardBase.order);

			for (int i=0; i<CardBase.cellCount;++i) {
				if(symbolValues[i] > 0){
					symbols[i] = true;

					// A count divisible by 3 shows a third of its amount with the third symbol on
					// a 1-in-3 chance. Failing that, an even count shows half with the second
					// symbol on a 1-in-6 chance; otherwise the full amount shows with the first
					// symbol. Count 6 at unit 200 shows 400, 600 or 1200.
					if(symbolValues[i] % 3 == 0 && UserDataStore.random.nextInt(3) == 0){
						values[i] = symbolValues[i]/3 * table[level][1];
						models[i]= 2;
					}
					else if(symbolValues[i] %2 == 0 && UserDataStore.random.nextInt(6) == 0){
						values[i] =  symbolValues[i]/2 * table[level][1];
						models[i]= 1;
					}
					else{
						values[i] = symbolValues[i] * table[level][1];
						models[i]= 0;
					}
				}
				else{
					// Cells with no count get a small random amount and a random filler face from
					// faces.
					symbols[i] = false;
					values[i] = CardBase.randomSmallAmount();
					models[i] =  UserDataStore.random.nextInt(faceCount);
				}
			}
		}
		else{
			for (int i=0; i<CardBase.cellCount;++i) {
				symbols[i] = false;
				values[i] = CardBase.randomSmallAmount();
				models[i] =  UserDataStore.random.nextInt(faceCount);
			}
		}

		// Create layout ---
		CardBase.layout = new CardLayout();
		
		float[] amountSize = new float[] { 55 * GameSettings.speed };
		float[] faceSize = new float[] { 70 * GameSettings.speed };
		
		
		// right varies per slot and is passed first, while left is a constant 265 passed in the
		// position the top arrays use. A symbol image sits 53 scaled units before that second
		// coordinate.
		final float[] right = new float[]{42 * GameSettings.speed,151 * GameSettings.speed,260 * GameSettings.speed,369 * GameSettings.speed,
				479 * GameSettings.speed,589 * GameSettings.speed,699 * GameSettings.speed };
		
		final float[] left = new float[]{265 * GameSettings.speed,265 * GameSettings.speed,265 * GameSettings.speed,265 * GameSettings.speed,
				265 * GameSettings.speed,265 * GameSettings.speed,265 * GameSettings.speed };

		final float[] faceLeft = new float[]{42 * GameSettings.speed,151 * GameSettings.speed,260 * GameSettings.speed,369 * GameSettings.speed,
				479 * GameSettings.speed,589 * GameSettings.speed,699 * GameSettings.speed };
	
		
		final float[] faceTop = new float[]{ 315 * GameSettings.speed,
				   315 * GameSettings.speed , 315 * GameSettings.speed, 315 * GameSettings.speed , 315 * GameSettings.speed,
				   315 * GameSettings.speed, 315 * GameSettings.speed};
			
		
		// Shuffles which of the seven slots each cell goes to.
		int order[] = CardBase.shuffle( new int[] { 0, 1, 2, 3, 4, 5, 6 });

		for (int i = 0; i < CardBase.cellCount; ++i) {
			//map items
			if(symbols[i]==true)
				CardBase.layout.elements.add(new CardElement(false, 1, new float[] { right[order[i]] }, new float[] { left[order[i]] - 53 * GameSettings.speed}, new int[] { symbolIds[models[i]]}, new float[] { 0 },  new int[] { 0 }));
			else 	
				CardBase.layout.elements.add(new CardElement(false, 1, new float[] { right[order[i]] }, new float[] { left[order[i]]}, new String[] { String.format(FormatStrings.countFormat, faces[models[i]]) }, faceSize, new float[] { 1.15f }, new int[] { Color.BLACK }));

			// The amount under each slot; the first argument is true only for winning cells.
			CardBase.layout.elements.add(new CardElement(symbols[i],1, new float[] { faceLeft[order[i]] }, new float[] { faceTop[order[i]] }, new String[] { String.format(FormatStrings.amountFormat, values[i]) }, amountSize, new float[] {CardBase.amountScale(values[i])}, new int[] { Color.BLACK }));
		}

		// Ticket line: ran formatted, then a random two-digit suffix from 10 to 99.
		CardBase.layout.elements.add(new CardElement(false, 1, new float[] {655 * GameSettings.speed },new float[] {482 * GameSettings.speed },new String[] {  String.format(FormatStrings.ticketFormat, ran) + (UserDataStore.random.nextInt(90) + 10)}, amountSize, new float[] { .9f }, new int[] { Color.BLACK }));
		
		CardBase.layout.setWon(won);
		CardBase.layout.setWinAmount(CardBase.winAmount);

		return CardBase.layout;   
	}
	@Override
	public CardLayout createLayout(Context context, int counterMode,
			int gameMode) {
		return buildCard(context, counterMode, gameMode);
	}
	
	@Override
	public int getScratchSize() {
		return 40;
	}

	@Override
	public int getPrize() {
		// Returns the static CardBase.winAmount left by the latest build.
		return CardBase.winAmount;
	}

	@Override
	public int getPrice() {
		return 100;
	}

	@Override
	public int getPrizeTable() {
		return 800;
	}

	@Override
	public float getRowCount() {
		return 2.0f;
	}
	
	@Override
	public float getColumnCount() {
		return 1.43f;
	}

	@Override
	public int getCoverRes() {
		return R.drawable.card_7_11_21_final;
	}

	@Override
	public int getMaskRes() {
		return R.drawable.card_7_11_21_ori;
	}

}
