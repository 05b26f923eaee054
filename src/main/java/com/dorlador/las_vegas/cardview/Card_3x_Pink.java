/*
 * Builds one random 15-cell scratch card layout per call. buildCard picks a weighted prize table
 * by game mode and draws a tier, or in modes 7775 to 7777 looks one up by a fixed amount. It then
 * has CardBase helpers split the tier's prize into header counts and per-cell amounts, and places
 * number, symbol and amount elements at shuffled grid slots. Results pass through static CardBase
 * fields (cellCount, prizeValues, winAmount, layout), so each call overwrites the previous card's
 * values and getPrize reads whatever the latest build left. The instance methods only forward to
 * buildCard or return fixed card properties.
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

public class Card_3x_Pink extends CardBase {

    /**
     * Each row is {count, unit amount, weight}: a drawn tier pays count times unit, and the weight
     * is its share of the 0 to 99999 draw in buildCard. These weights sum to 33143, so any draw of
     * 33143 or more matches no row and the card loses.
     */
    public static final int[][] tierTable = {
		{ 2, 100, 5000 }, { 1, 200, 3500 }, { 3, 100, 2500 }, { 1, 300, 4000 }, { 6, 100, 2500 },
		{ 1, 600, 4000 }, { 9, 100, 1440 }, { 1, 900, 2000 }, { 10, 100, 1500 }, { 2, 500, 1500 },
		{ 1, 1000, 2000 }, { 15, 100, 500 }, { 3, 500, 500 }, { 1, 1500, 1000 }, { 30, 100, 200 },
		{ 6, 500, 400 }, { 1, 3000, 400 }, { 10, 600, 40 }, { 6, 1000, 40 }, { 1, 6000, 40 },
		{ 10, 1000, 10 }, { 2, 5000, 20 }, { 1, 10000, 40 }, { 10, 6000, 2 }, { 6, 10000, 3 },
		{ 1, 60000, 7 }, { 1, 2000000, 1 } 
	};
	
	/**
	 * Used for modes 7771 and 7773. The weights sum to exactly 100000, so every draw lands on a
	 * row and the card always wins.
	 */
	public static final int [][] bonusTierTable = {
		{ 15, 100, 10000 }, { 3, 500, 10000 }, { 1, 1500, 13445 }, { 30, 100, 5000 }, { 6, 500, 10000 },
		{ 1, 3000, 15000 }, { 10, 600, 5000 }, { 6, 1000, 5000 }, { 1, 6000, 20000 }, { 10, 1000, 1000 },
		{ 2, 5000, 2000 }, { 1, 10000, 3000 }, { 10, 6000, 100 }, { 6, 10000, 100 }, { 1, 60000, 300 },
		{ 1, 2000000, 55 } 
	};

	/**
	 * Used for modes 7772 and 7774. Its weights also sum to 100000, so a draw from this table
	 * always wins, the smallest tier paying 10 times 600.
	 */
	public static final int[][] jackpotTierTable = { 
		{ 10, 600, 7500 }, { 6, 1000, 10000 }, { 1, 6000, 10000 }, { 10, 1000, 20000 }, { 2, 5000, 20000 },
		{ 1, 10000, 20000 }, { 10, 6000, 3700 }, { 6, 10000, 3000 }, { 1, 60000, 4000 }, { 1, 2000000, 1800 } 
	};

	/**
	 * Image drawn instead of a number on cells whose amount was divided down in the icon step.
	 */
	private static int symbolId  = R.drawable.symbol_3x;

	/**
	 * Modes 7771 and 7773 select the bonus table, 7772 and 7774 the jackpot table, and anything
	 * else the standard table, so the limit branch for 7775 to 7777 searches the standard table.
	 */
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

		// A single symbol count is split for this card, so symbolValues below holds one value.
		CardBase.cellCount = 1;

		// Stored on CardBase together with its length in prizeCount for use outside this method.
		CardBase.prizeValues = new int[] { 100, 200, 300, 600, 900, 1000, 1500, 3000, 6000,
				                    100, 200, 300, 600, 900, 1000, 1500, 3000, 6000,
				                    100, 200, 300, 600, 900, 1000, 1500, 3000, 6000, 
				                    100, 200, 300, 600, 900, 1000, 1500, 3000, 6000, 
				                    100, 200, 300, 600, 900, 1000, 1500, 3000, 6000, 
				                    100, 200, 300, 600, 900, 1000, 1500, 3000, 6000,
				                    100, 200, 300, 600, 900, 1000, 1500, 3000, 6000,
				                    100, 200, 300, 600, 900, 1000, 1500, 3000, 6000,
				                    10000, 60000, 10000, 60000, 10000, 60000, 10000, 60000, 10000, 60000,
				                    2000000, 2000000, 2000000, 2000000, 2000000  };

		CardBase.prizeCount = CardBase.prizeValues.length;

		// layoutScratches fills these: four counts shown across the top, plus a face number and an
		// amount for each of the 15 cells.
		int[] layoutCounts = new int[4];
		int[] layoutValues = new int[15];
		int[] layoutValues2 = new int[15];

		// Only index 0 exists, matching nextInt(1) below, so the divisor is always 3.
		int[] usedMaxed = new int[] {3};

		int [] icons = new int [15];

		boolean useLimit, won = false;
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

		if(useLimit == false){
			int retry = 0;

			while(true)
			{
				++retry;
				// Cumulative walk: pos grows by each row's weight, and the first row whose running
				// total exceeds ran wins. On the standard table, ran 4000 is below 5000, so row 0
				// pays 2 times 100 = 200; ran 7000 passes 5000 but not 8500, so row 1 pays 1 times
				// 200.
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

				// Modes 7773 and 7774 redraw until the prize reaches 10000 or 60000, so only the
				// upper rows of their tables can come out; other modes keep the first draw.
				if ( game_mode == 7770 )
				{
					// counter mode 1 forces a win, 2 a loss, 3 retries a loss a few times
					if(counter_mode != 0)
					{
						if(counter_mode == 1 && won == false)
							continue;

						if(counter_mode == 2 && won == true)
							continue;

						// retry counts draws, so a loss in counter mode 3 is redrawn at most twice
						// and the third draw is kept whatever it is.
						if(won == false && retry<3 && counter_mode== 3)
							continue;
					}
				}
				else if ( game_mode == 7773 && CardBase.winAmount < 10000 )
					continue;
				else if ( game_mode == 7774 && CardBase.winAmount < 60000 )
					continue;

				break;
			}
		}
		else
		{
			CardBase.winAmount = 0;
			int key = 0;

			switch (game_mode) {
			case 7777:
				key = 10000;
				break;

			case 7776:
				key = 60000;
				break;

			case 7775:
				key = 2000000;
				break;
			}

			// Limit modes pick the tier by amount instead of by chance: the walk stops at the
			// first row whose count times unit equals key, and ran ends as the running weight up
			// to that row. Key 10000 first matches {10, 1000} at index 20, where the running
			// weight is 33070, which then appears in the ticket line.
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

		// Cells with an index below layoutCount are treated as winning cells below; the rest get
		// no icon and an unflagged amount.
		int layoutCount;

		if(won)
		{
			ArrayList<int[]> pool = new ArrayList<int[]>();

			// Keeps regenerating until fill yields at least one candidate split of the tier's
			// count.
			do{
				int lastCount = CardBase.computeCount(table[level][0], CardBase.cellCount);
				CardBase.fill(table[level][0], lastCount, pool, CardBase.countSteps);
			}while(pool.size() == 0);

			// A random candidate is copied into symbolValues and adjusted by applyRemainders, then
			// layoutScratches turns it and the tier's unit amount into the layout arrays.
			int[] match = pool.get(UserDataStore.random.nextInt(pool.size()));
			int[] symbolValues = new int[CardBase.cellCount];
			CardBase.copyInto(symbolValues, match, true);
			CardBase.applyRemainders(symbolValues, CardBase.order);
			layoutCount = CardBase.layoutScratches(symbolValues[0], table[level][1], CardBase.baseValues, layoutCounts, layoutValues, layoutValues2, CardBase.countSteps);
		}
		else
		{
			// A loss passes zero count and amount and leaves layoutCount at 0, so every cell takes
			// the -1 icon path below.
			int key = 0;

			CardBase.layoutScratches(key, key, CardBase.baseValues, layoutCounts, layoutValues, layoutValues2, CardBase.countSteps);
			layoutCount = key;
		}

		for(int i=0;i<15;++i)
		{
			if(i < layoutCount)
			{
				int r = UserDataStore.random.nextInt(1) ;

				// Only winning cells whose amount is a multiple of 300 can switch, and then only
				// on a coin flip: the amount is divided by 3 and the symbol image replaces the
				// face number. For example, 900 becomes 300 shown beside the symbol, while 500
				// stays a number.
				if(layoutValues2[i] % (usedMaxed[r] * 100) == 0 && UserDataStore.random.nextBoolean()) {
					layoutValues2[i] /= usedMaxed[r];
					icons[i] = r;
				}	
				else
					icons[i] = -1;
			}
			else
				icons[i] = -1;	
		}

		CardBase.layout = new CardLayout();

		float[] faceSize = new float[] { 16 * GameSettings.speed };
		float[] amountSize = new float[] { 18 * GameSettings.speed };
		float[] titleSize = new float[] { 20 * GameSettings.speed };

		// order maps card index i to a shuffled slot, so winning cells land at random positions
		// among the three rows of five.
		int[] order = CardBase.shuffle(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9,10, 11, 12, 13, 14 });


		// Slot coordinates, five per row, all scaled by GameSettings.speed. right is passed first
		// for number faces and left for symbols and amounts, while the top arrays give each row's
		// other coordinate.
		final float[] right = new float[] {
				23 * GameSettings.speed, 65 * GameSettings.speed, 104 * GameSettings.speed, 142 * GameSettings.speed, 181 * GameSettings.speed, 
				23 * GameSettings.speed, 65 * GameSettings.speed, 104 * GameSettings.speed, 142 * GameSettings.speed, 181 * GameSettings.speed, 
				23 * GameSettings.speed, 65 * GameSettings.speed, 104 * GameSettings.speed, 142 * GameSettings.speed, 181 * GameSettings.speed };

		final float[] left = new float[] {
				20 * GameSettings.speed, 62 * GameSettings.speed, 101 * GameSettings.speed, 139 * GameSettings.speed, 178 * GameSettings.speed, 
				20 * GameSettings.speed, 62 * GameSettings.speed, 101 * GameSettings.speed, 139 * GameSettings.speed, 178 * GameSettings.speed, 
				20 * GameSettings.speed, 62 * GameSettings.speed, 101 * GameSettings.speed, 139 * GameSettings.speed, 178 * GameSettings.speed };

		final float[] faceTop = new float[] {
				197 * GameSettings.speed, 197 * GameSettings.speed , 197 * GameSettings.speed, 197 * GameSettings.speed , 197 * GameSettings.speed, 
				235 * GameSettings.speed, 235 * GameSettings.speed , 235 * GameSettings.speed, 235 * GameSettings.speed , 235 * GameSettings.speed, 
				276 * GameSettings.speed, 276 * GameSettings.speed , 276 * GameSettings.speed, 276 * GameSettings.speed , 276 * GameSettings.speed  };

		final float[] faceSymbolTop = new float[] {
				186 * GameSettings.speed, 186 * GameSettings.speed , 186 * GameSettings.speed, 186 * GameSettings.speed , 186 * GameSettings.speed , 
				224 * GameSettings.speed, 224 * GameSettings.speed , 224 * GameSettings.speed, 224 * GameSettings.speed , 224 * GameSettings.speed , 
				265 * GameSettings.speed, 265 * GameSettings.speed , 265 * GameSettings.speed, 265 * GameSettings.speed , 265 * GameSettings.speed  };
		
		final float[] amountTop = new float[] {
				210 * GameSettings.speed, 210 * GameSettings.speed, 210 * GameSettings.speed, 210 * GameSettings.speed, 210 * GameSettings.speed, 
				248 * GameSettings.speed, 248 * GameSettings.speed, 248 * GameSettings.speed, 248 * GameSettings.speed, 248 * GameSettings.speed, 
				289 * GameSettings.speed, 289 * GameSettings.speed, 289 * GameSettings.speed, 289 * GameSettings.speed, 289 * GameSettings.speed };

		for (int i = 0; i < 15; ++i) {

			if (icons[i] == -1) {
				// Each cell adds exactly two elements, face then amount, so 30 cell elements
				// precede the header counts and ticket line.
				CardBase.layout.elements.add(new CardElement(false, 1, new float[] { right[order[i]] }, new float[] { faceTop[order[i]] }, new String[] { String.format(FormatStrings.countFormat, layoutValues[i]) }, titleSize, new float[] { 1f },
						new int[] { Color.BLACK }));
			} else
				CardBase.layout.elements.add(new CardElement(false, 1, new float[] { left[order[i]] }, new float[] { faceSymbolTop[order[i]] }, new int[] { symbolId }, new float[] { 0 },  new int[] { 0}));
			
			
			// The first argument is true only for winning cells, and the scale comes from
			// CardBase.scaleFor applied to the amount.
			CardBase.layout.elements.add(new CardElement(i < layoutCount, 1, new float[] { left[order[i]] }, new float[] { amountTop[order[i]] }, new String[] { String.format(FormatStrings.amountFormat, layoutValues2[i]) }, faceSize, new float[] { CardBase.scaleFor(CardBase.speedScale, layoutValues2[i])}, new int[] { Color.BLACK }));
		}

		// The four layoutCounts values are drawn along the top at 26 scaled units apart.
		CardBase.layout.elements.add(new CardElement(false, 1, new float[] { 14 * GameSettings.speed }, new float[] { 165 * GameSettings.speed }, new String[] { String.format(FormatStrings.countFormat, layoutCounts[0]) }, titleSize, new float[] { 1f },
				new int[] { Color.BLACK }));

		CardBase.layout.elements.add(new CardElement(false, 1, new float[] { 40 * GameSettings.speed }, new float[] { 165 * GameSettings.speed }, new String[] { String.format(FormatStrings.countFormat, layoutCounts[1]) }, titleSize, new float[] { 1f },
				new int[] { Color.BLACK }));

		CardBase.layout.elements.add(new CardElement(false, 1, new float[] { 66 * GameSettings.speed }, new float[] { 165 * GameSettings.speed }, new String[] { String.format(FormatStrings.countFormat, layoutCounts[2]) }, titleSize, new float[] { 1f },
				new int[] { Color.BLACK }));
		CardBase.layout.elements.add(new CardElement(false, 1, new float[] { 92 * GameSettings.speed }, new float[] { 165 * GameSettings.speed }, new String[] { String.format(FormatStrings.countFormat, layoutCounts[3]) }, titleSize, new float[] { 1f },
				new int[] { Color.BLACK }));

		// Ticket line: a random three-digit prefix from 100 to 999 followed by ran, the draw or
		// running weight that decided the tier.
		CardBase.layout.elements.add(new CardElement(false, 1, new float[] { 155 * GameSettings.speed }, new float[] { 322 * GameSettings.speed }, new String[] { String.valueOf(UserDataStore.random.nextInt(900) + 100) + String.format(FormatStrings.ticketFormat, ran) }, amountSize, new float[] { 1f },
				new int[] { Color.BLACK }));

		CardBase.layout.setWon(won);
		CardBase.layout.setWinAmount(CardBase.winAmount);
		return CardBase.layout;
	}

	@Override
	public CardLayout createLayout(Context context, int counterMode, int gameMode) {
		return buildCard(context, counterMode, gameMode);
	}

	@Override
	public int getScratchSize() {
		return 15;
	}

	@Override
	public int getPrice() {
		return 200;
	}

	/**
	 * Reads the static winAmount, so it reports the most recent buildCard on CardBase.
	 */
	@Override
	public int getPrize() {
		return CardBase.winAmount;
	}

	@Override
	public float getRowCount() {
		return 2.0f;
	}
	
	@Override
	public float getColumnCount() {
		return 2.5f;
	}

	@Override
	public int getPrizeTable() {
		return 221;
	}

	@Override
	public int getCoverRes() {
		return R.drawable.card_3x_pink_final;
	}

	@Override
	public int getMaskRes() {
		return R.drawable.card_3x_pink_ori;
	}

}
