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

public class Card_Homerun2 extends CardBase
{
	/**
	 * Each row is {number of wins, win value, weight out of 100000}. The payout of a row is count
	 * times value, so {2,100} pays 200. The weights here add up to 30886, so a plain draw wins
	 * about 30.9% of the time and loses otherwise.
	 */
	public static final int[][] tableA = {	{2,	100,	3140},			//1st Win										
											{1,	200,	3000},			//2nd win
											{3,	100,	3000},			//3rd win
											{1,	300,	2500},			//4th win
											{5,	100,	2500},			//5th win
											{1,	500,	2500},			//6th win
											{7,	100,	2000},			//7th win
											{1,	700,	2000},			//8th win
											{10,100,	1000},			//9th win
											{2,	500,	2000},			//10th win
											{1,	1000,	2000},			//11th win
											{3,	500,	1500},			//12th win
											{1,	1500,	2000},			//13th win
											{2,	1000,	500},			//14th win
											{1,	2000,	1000},			//15th win
											{5,	1000,	50},			//16th win
											{1,	5000,	100},			//17th win
											{10,1000,	20},			//18th win
											{2,	5000,	30},			//19th win
											{1,	10000,	30},			//20th win
											{5,	10000,	5},				//21st win
											{1,	50000,	10},			//22nd win
											{1,	2000000,1},				//Jackpot
										};

	/**
	 * The weights add up to exactly 100000, so every draw from this table lands on a row and the
	 * ticket always wins.
	 */
	public static final int[][] tableB = {	{3,	500,	10000},			//1st Win
											{1,	1500,	15135},			//2nd win
											{2,	1000,	15000},			//3rd win
											{1,	2000,	20000},			//4th win
											{5,	1000,	15000},			//5th win
											{1,	5000,	15000},			//6th win
											{10,1000,	2000},			//7th win
											{2,	5000,	3000},			//8th win
											{1,	10000,	4000},			//9th win
											{5,	10000,	300},			//10th win
											{1,	50000,	500},			//11th win
											{1,	2000000,65},			//Jackpot
										};

	/**
	 * The weights also add up to exactly 100000, so this table always wins. The smallest payout is
	 * 5×1000 = 5000.
	 */
	public static final int[][] tableC = {	{5,	1000,	10000},			//1st Win
											{1,	5000,	12250},			//2nd win
											{10,1000,	10000},			//3rd win
											{2,	5000,	20000},			//4th win
											{1,	10000,	30000},			//5th win
											{5,	10000,	6000},			//6th win
											{1,	50000,	10000},			//7th win
											{1,	2000000,1750},			//Jackpot
										};

	/**
	 * Builds one random ticket and returns its layout. It also stores the layout and the payout in
	 * the static CardBase fields, so getPrize reports the ticket built last. level only matters
	 * for card 7770, and cardId picks the table, the minimum prize and the adjustment mode.
	 */
	public static CardLayout buildCards(Context context, int level, int cardId)
    {
    	//[number of win, win value, probability],...
    	int table[][] = tableA;
    	// Any cardId not listed here, including the adjustment ids 7775 to 7777, uses tableA.
    	switch(cardId)
    	{
    		case 7771:
    		case 7773:
    			table = tableB; break;

    		case 7772:
    		case 7774:
    			table = tableC; break;
    	}

    	CardBase.slotCount = 4;
    	// The shared CardBase prize list is replaced on every build. It must be set before
    	// tallyPrize runs further down.
    	CardBase.prizeValues = new int[]{100,100,100,200,200,200,300,500,500,500,700,1000,1500,2000,2000,2000,5000,5000,5000,10000,10000,50000,50000,2000000,2000000};
    	CardBase.prizeCount = CardBase.prizeValues.length;
    	int[] winValues = new int[6]; //The values shown in the prize segment

    	boolean win;
    	int bonusValue; //The value shown in the bonus segment

    	int[] icon = new int[2]; //The numbers shown at the left/right side of the middle segment
    	int[] middleCount = new int[6]; //The upper numbers of the middle segment
    	int[] bottomCount = new int[6]; //The lower values of the middle segment
    	int[] result = new int[]{  0, //Prize selected number
    							   0, //Middle Quad selected number
    							   0, //Bonus Quad selected number
    							   0 };//Last Quad selected number

    	int chance;
        int[] upper = new int[5];
        int[] bottom = new int[5];
        int[] middle = new int[5];
        int winidx=0;
        int adjustment = 0;

        //Check whether this ticket is an adjustment ticket
        switch(cardId)
        {
        	case 7775:
        	case 7776:
        	case 7777:
        		adjustment = 1; break;
        }

        // With a weight total of 100000, nextInt(100000) maps each value to at most one row. A
        // value at or above the table's total, which only tableA allows, is a loss.
        if(adjustment == 0)
        {
        	//Check whether this ticket is an win/loss ticket and how much it yields
        	int retrials = 0;
        	while(true)
        	{
        		retrials++;
        		chance = UserDataStore.random.nextInt(100000); //A global probability value below 100000

        		CardBase.bonus = 0;
        		int cumulative = 0;
        		win = false;
        		for(winidx=0;winidx<table.length;winidx++)
        		{
        			cumulative += table[winidx][2]; //Get cumulative probability value
        			if(chance < cumulative) //Compare generated probability value with cumulative probability size
        			{
        				CardBase.bonus = table[winidx][0] * table[winidx][1];
        				win = true;
        				break;
        			}
        		}

        		//Fulfill minimum requirement for this ticket: level 1 asks for a winner, level 2 for a loser,
        		//level 3 retries up to three times for a winner; the hard cards ask for a minimum prize
        		if( (cardId != 7770 || (level == 0 || (level != 1 || win) && (level != 2 || !win)) && (win || retrials >= 3 || level != 3))
        			&& (cardId != 7773 || CardBase.bonus >= 10000)
        			&& (cardId != 7774 || CardBase.bonus >= 50000) )
    				{
						break; //Can proceed
    				}
        	}
        }
        else
        {
        	//Pick the prize matching the target and use its cumulative probability as the code
        	int target = 50000;
        	CardBase.bonus = 0;
        	switch(cardId)
        	{
        		case 7775:
        			target = 2000000; break;
        		case 7776:
        			// 7776 keeps the default target of 50000. In tableA the first row that matches
        			// is {5,10000}, which comes before {1,50000}.
        			break;
        		case 7777:
        			target = 10000; break;
        		default:
        			target = 0; break;
        	}
        	// Adjustment tickets always win, so no random draw takes place here.
        	chance = 0;
        	win = true;
        	for(winidx=0;winidx<table.length;winidx++)
    		{
				chance += table[winidx][2]; //Get cumulative probability value
				CardBase.bonus = table[winidx][0] * table[winidx][1];
				if(CardBase.bonus == target) {break;}
    		}
        	if(winidx >= table.length) {chance = 0;}
        }

    	if(win) //If this ticket wins
    	{
    		//Generate all combinations for the number of wins over the card slots
    		ArrayList<int[]> combinations = new ArrayList<>();
    		int[] items;

    		// The loop repeats until generateCombinations produces at least one way to spread the
    		// winning count over the four slots.
    		do
    		{
    			int base = table[winidx][0];
    			int special = CardBase.maxParts(table[winidx][0], CardBase.slotCount);
    			items = CardBase.popItems;
        		CardBase.generateCombinations(base, special, combinations, items);
    		}
    		while(combinations.size() == 0);

    		//Randomly selects a combination from the list
    		final int chosen[] = combinations.get(UserDataStore.random.nextInt(combinations.size()));

    		//Shuffles the value of array so each slot gives different result
    		int[] selected = new int[CardBase.slotCount];
    		// Slot 0 is the prize segment, slot 1 the middle segment, slot 2 the bonus and slot 3
    		// the last segment. Each slot holds a share of table[winidx][0].
    		CardBase.calculateNumbers(selected, chosen, true);
    		CardBase.reorder(selected, CardBase.slotOrder);

    		// The share is multiplied by the row's unit value, so a share of 2 on a 500 row shows
    		// 1000.
    		selected[0] = selected[0] * table[winidx][1]; //Convert shuffled numbers to win values

    		//Assign the new winValue at random prize segment of this card
    		result[0] = CardBase.tallyPrize(selected[0], winValues);

    		//Assign randomly calculated identical symbols from middle segment of this card
    		int winner = table[winidx][1];
    		result[1] = CardBase.tallyMiddle(selected[1], winner, CardBase.symbols, icon, middleCount, bottomCount, items);

    		// The bonus is only shown as a winner when its slot got a non-zero share.
    		if(selected[2]>0) //If there is a bonus quad in selected resut
    		{
    			bonusValue = selected[2] * table[winidx][1]; //Convert shuffled numbers to win values
    			result[2] = 1;
    		}
    		else
    		{
    			bonusValue = 0;
    		}

    		//Assign randomly calculated identical digits to define the quad
    		result[3] = CardBase.tallyLast(selected[3], winner, upper, bottom, middle, items);
    	}
    	else
    	{
    		//Assign randomly calculated prize value from selected prize segment
    		result[0] = CardBase.tallyPrize(0, winValues);

    		//Assign randomly calculated identical symbols from middle segment
    		int allSym[] = {1,2,3,4,5,6,7,8,9,10,
				    		11,12,13,14,15,16,17,18,19,20,
							21,22,23,24,25,26,27,28,29,30,
    		};
    		// A losing ticket draws from all 30 symbols with no winning count.
    		result[1] = CardBase.tallyMiddle(0, 0, allSym, icon, middleCount, bottomCount, CardBase.popItems);

    		//Assign randomly calculated identical digits to define the quad
    		result[3] = CardBase.tallyLast(0, 0, upper, bottom, middle, CardBase.popItems);

    		// The tally results are cleared after drawing, so no element on a losing ticket is
    		// highlighted.
    		result[0] = 0;
    		result[1] = 0;
    		result[2] = 0;
    		result[3] = 0;
    		bonusValue = 0;
    	}

    	// Everything after this point is layout. Every coordinate is scaled by GameSettings.speed.
    	final CardLayout layout = new CardLayout();
    	CardBase.layout = layout;

    	// Text sizes
    	float[] y = new float[]{ 18.0f * GameSettings.speed};
    	float[] y2 = new float[]{ 20.0f * GameSettings.speed};

    	// Coordinate for prize segment
    	int[] rnd = CardBase.shuffle(new int[]{0,1,2,3,4,5});
    	// The six prize texts get their positions through rnd, so which position is highlighted
    	// changes between tickets.
    	float[] adapter = new float[]{ 0, 0, 0, 0, 0, 0 };
    	adapter[0] = 55.0f * GameSettings.speed;
    	adapter[1] = 18.0f * GameSettings.speed;
    	adapter[2] = 75.0f * GameSettings.speed;
    	adapter[3] = 30.0f * GameSettings.speed;
    	adapter[4] = 65.0f * GameSettings.speed;
    	adapter[5] = 24.0f * GameSettings.speed;

    	float[] adapter2 = new float[]{ 0, 0, 0, 0, 0, 0 };
    	adapter2[0] = 128.0f * GameSettings.speed;
    	adapter2[1] = 140.0f * GameSettings.speed;
    	adapter2[2] = 153.0f * GameSettings.speed;
    	adapter2[3] = 164.0f * GameSettings.speed;
    	adapter2[4] = 178.0f * GameSettings.speed;
    	adapter2[5] = 188.0f * GameSettings.speed;

    	for(int i=0; i<rnd.length; i += 1)
    	{
    		//Setup the view
    		layout.elements.add(new CardElement(i<result[0], 1,
    				new float[]{ adapter[rnd[i]] },
    				new float[]{ adapter2[rnd[i]] },
					new String[] {String.format(FormatStrings.PLAIN, winValues[i])},
					y,
					new float[]{ CardBase.offsetFor(CardBase.digitOffsets, winValues[i]) },
					new int[] { Color.BLACK }
					));
    	}

    	// Coordinate for middle segment
    	float[] y3 = new float[]{ y2[0], y[0] };
    	// The six middle pairs are placed at shuffled positions. Index k in adapter, x2 and x3
    	// refers to the same spot.
    	rnd = CardBase.shuffle(new int[]{0,1,2,3,4,5});
    	adapter = new float[]{ 0, 0, 0, 0, 0, 0 };
    	adapter[0] = 36.0f * GameSettings.speed;
    	adapter[1] = 14.0f * GameSettings.speed;
    	adapter[2] = 38.0f * GameSettings.speed;
    	adapter[3] = 13.0f * GameSettings.speed;
    	adapter[4] = 49.0f * GameSettings.speed;
    	adapter[5] = 76.0f * GameSettings.speed;

    	float[] x2 = new float[]{ 0, 0, 0, 0, 0, 0 };
    	x2[0] = 235.0f * GameSettings.speed;
    	x2[1] = 251.0f * GameSettings.speed;
    	x2[2] = 276.0f * GameSettings.speed;
    	x2[3] = 306.0f * GameSettings.speed;
    	x2[4] = 302.0f * GameSettings.speed;
    	x2[5] = 291.0f * GameSettings.speed;

    	float[] x3 = new float[]{ 0, 0, 0, 0, 0, 0 };
    	x3[0] = 247.0f * GameSettings.speed;
    	x3[1] = 263.0f * GameSettings.speed;
    	x3[2] = 288.0f * GameSettings.speed;
    	x3[3] = 318.0f * GameSettings.speed;
    	x3[4] = 314.0f * GameSettings.speed;
    	x3[5] = 303.0f * GameSettings.speed;

    	for(int i=0; i<6; i += 1)
    	{
    		//Setup the view
    		layout.elements.add(new CardElement(i<result[1], 2,
    				new float[]{ adapter[rnd[i]], adapter[rnd[i]] },
    				new float[]{ x2[rnd[i]], x3[rnd[i]] },
					new String[] {String.format(FormatStrings.COUNT, middleCount[i]), String.format(FormatStrings.PLAIN, bottomCount[i])},
					y3,
					new float[]{ 1.15f, CardBase.offsetFor(CardBase.digitOffsets, bottomCount[i]) },
					new int[] { Color.BLACK, Color.BLACK }
					));
    	}

    	//Set the display for left/right side of middle segment
    	layout.elements.add(new CardElement(false, 1,
    			new float[]{ 79.0f * GameSettings.speed },
    			new float[]{ 251.0f * GameSettings.speed },
    			new String[]{ String.format(FormatStrings.COUNT, icon[0]) },
    			y2,
    			new float[]{ 1.15f },
    			new int[] { Color.BLACK }
    		));

    	//Set the display for left/right side of middle segment
    	layout.elements.add(new CardElement(false, 1,
    			new float[]{ 85.0f * GameSettings.speed },
    			new float[]{ 269.0f * GameSettings.speed },
    			new String[]{ String.format(FormatStrings.COUNT, icon[1]) },
    			y2,
    			new float[]{ 1.15f },
    			new int[] { Color.BLACK }
    		));

    	//Set the display for bonus prize segment
    	layout.elements.add(new CardElement(result[2]==1, 1,
    			new float[]{ 178.0f * GameSettings.speed },
    			new float[]{ 98.0f * GameSettings.speed },
    			new String[]{ String.format(FormatStrings.PLAIN, bonusValue) },
    			y,
    			new float[]{ CardBase.offsetFor(CardBase.digitOffsets, bonusValue)},
    			new int[] { Color.BLACK }
    		));

    	// Coordinate for last segment
    	rnd = CardBase.shuffle(new int[]{0,1,2,3,4});
    	adapter = new float[]{ 0, 0, 0, 0, 0 };
    	adapter[0] = 138.0f * GameSettings.speed;
    	adapter[1] = 144.0f * GameSettings.speed;
    	adapter[2] = 136.0f * GameSettings.speed;
    	adapter[3] = 144.0f * GameSettings.speed;
    	adapter[4] = 142.0f * GameSettings.speed;

    	float[] y4 = new float[]{ 0, 0, 0, 0, 0 };
    	y4[0] = 207.0f * GameSettings.speed;
    	y4[1] = 232.0f * GameSettings.speed;
    	y4[2] = 257.0f * GameSettings.speed;
    	y4[3] = 282.0f * GameSettings.speed;
    	y4[4] = 309.0f * GameSettings.speed;

    	float[] x4 = new float[]{ 0, 0, 0, 0, 0 };
    	x4[0] = 175.0f * GameSettings.speed;
    	x4[1] = 171.0f * GameSettings.speed;
    	x4[2] = 170.0f * GameSettings.speed;
    	x4[3] = 173.0f * GameSettings.speed;
    	x4[4] = 168.0f * GameSettings.speed;

    	float[] y5 = new float[]{ 0, 0, 0, 0, 0 };
    	y5[0] = 207.0f * GameSettings.speed;
    	y5[1] = 232.0f * GameSettings.speed;
    	y5[2] = 257.0f * GameSettings.speed;
    	y5[3] = 282.0f * GameSettings.speed;
    	y5[4] = 309.0f * GameSettings.speed;

    	// All five last-segment values share one x position, 198.
    	float[] x6 = new float[]{ 198.0f * GameSettings.speed, 0, 0, 0, 0};
    	x6[1] = x6[0];
    	x6[2] = x6[0];
    	x6[3] = x6[0];
    	x6[4] = x6[0];

    	float[] y6 = new float[]{ 205.0f * GameSettings.speed, 0, 0, 0, 0};
    	y6[1] = 230.0f * GameSettings.speed;
    	y6[2] = 255.0f * GameSettings.speed;
    	y6[3] = 280.0f * GameSettings.speed;
    	y6[4] = 307.0f * GameSettings.speed;

    	// The three rows here share rnd[i], which keeps upper[i], bottom[i] and middle[i] on the
    	// same row. Only the first result[3] middle values are highlighted.
    	for(int i=0; i<rnd.length; i += 1)
    	{
    		//Setup the view
    		layout.elements.add(new CardElement(false, 1,
    				new float[]{ adapter[rnd[i]] },
    				new float[]{ y4[rnd[i]] },
    				new String[] {String.valueOf(upper[i])},
    				y2,
    				new float[]{ 1.15f },
    				new int[] { Color.BLACK }
    				));

    		//Setup the view
    		layout.elements.add(new CardElement(false, 1,
    				new float[]{ x4[rnd[i]] },
    				new float[]{ y5[rnd[i]] },
    				new String[] {String.valueOf(bottom[i])},
    				y2,
    				new float[]{ 1.15f },
    				new int[] { Color.BLACK }
    				));

    		//Setup the view
    		layout.elements.add(new CardElement(i<result[3], 1,
    				new float[]{ x6[rnd[i]] },
    				new float[]{ y6[rnd[i]] },
    				new String[] {String.format(FormatStrings.PLAIN, middle[i])},
    				y,
    				new float[]{ CardBase.offsetFor(CardBase.digitOffsets, middle[i])},
    				new int[] { Color.BLACK }
    				));
    	}

    	//Set the display for the ticket code
    	layout.elements.add(new CardElement(false, 1,
    			new float[]{ 149.0f * GameSettings.speed },
    			new float[]{ 342.0f * GameSettings.speed },
    			new String[]{ (UserDataStore.random.nextInt(90000) + 10000)
						+ "-"
						+String.format(FormatStrings.CODE, chance) },
					y,
					new float[]{ 1.0f }, //scale for symbol
					new int[]{ Color.BLACK }
		));

    	// The outcome is set from win and CardBase.bonus, which at this point still hold the
    	// values of this build.
    	layout.setWon(win);
    	layout.setBonus(CardBase.bonus);

    	return layout;
	}

	@Override
	public CardLayout createLayout(Context context, int level, int cardId) {
		return buildCards(context, level, cardId);
	}

	@Override
	public int getScratchSize() {
		return 12;
	}

	@Override
	public int getPrice() {
		return 200;
	}

	@Override
	public int getPrize() {
		return CardBase.bonus;
	}

	@Override
	public float getRowCount() {
		return 2f;
	}

	@Override
	public float getColumnCount() {
		return 4f;
	}

	@Override
	public int getPrizeTable() {
		return 233;
	}

	@Override
	public int getCoverRes() {
		return R.drawable.card_homerun_final;
	}

	@Override
	public int getMaskRes() {
		return R.drawable.card_homerun_ori;
	}

}
