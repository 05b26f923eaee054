package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.tables.GameSettings;
import app.tables.Particle;
import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

public class Card_Hunter extends CardBase
{
	private static int pickCount = 0;

	/**
	 * Each row is {payout, weight out of 100000, number of matches to show}. The weights add up to
	 * 30020, so a plain draw wins about 30% of the time.
	 */
	private static final int[][] tableA = { //[value,	probability, size],
											{200, 	10000,		7},			//1st Win
											{300, 	8000,		8},			//2nd win
											{500, 	6000,		9},			//3rd win
											{1000, 	3500,		10},			//4th win
											{2000, 	1609,		11},			//5th win
											{5000, 	750,		12},			//6th win
											{10000, 150,		13},			//7th win
											{100000,10,			14},			//8th win
											{2000000,1,			15},			//9th win
										};

	/**
	 * The weights add up to 100000, so this table always wins.
	 */
	private static final int[][] tableB = { //[value,	probability, size],
											{1000, 	38257,		10},			//1st Win
											{2000, 	30000,		11},			//2nd win
											{5000, 	20000,		12},			//3rd win
											{10000, 10000,		13},			//4th win
											{100000,1718,		14},			//5th win
											{2000000,25,		15},			//6th win
										};

	/**
	 * The weights also add up to 100000, so this table always wins. The smallest payout is 5000.
	 */
	private static final int[][] tableC = { //[value,	probability, size],
											{5000, 	42600,		12},			//1st Win
											{10000, 40000,		13},			//2nd win
											{100000,16000,		14},			//3rd win
											{2000000,1400,		15},			//4th win
										};

	/**
	 * There are 40 ids, which is exactly 21 + 19 slots. splitSlots uses all of them, so the two
	 * slot groups never share a number.
	 */
	private static int[] symbolIds = 	{	16,17,18,19,20,21,22,23,24,25,
											26,27,28,29,30,31,32,33,34,35,
											36,37,38,39,40,41,42,43,44,45,
											46,47,48,49,50,51,52,53,54,55,
										};

	/**
	 * Builds one ticket. The number of matches on the card encodes the payout, and each winning
	 * row's size maps to one payout. cardId chooses the table and rules in the same way as the
	 * other card.
	 */
	public static CardLayout buildCards(Context context, int level, int cardId)
    {
    	//[value, probability, size]
    	final int table[][] = 	cardId==7772 ||
									cardId==7774?
				tableC:(
						cardId==7771 ||
									cardId==7773?
				tableB:
    	tableA);

    	boolean adjustment = cardId==7775 ||
									cardId==7776 ||
									cardId==7777;
									
    	int chance;
        boolean win;
    	int retrials = 0;
        int winidx=0;
        int cumulative = 0;

        if(!adjustment)
        {
	    	do
	    	{
	    		retrials++;
	    		chance = UserDataStore.random.nextInt(100000); //A global probability value below 100000
	
	    		CardBase.bonus = 0;
	    		cumulative = 0;
	    		win = false;
	    		for(winidx=0;winidx<table.length;winidx++)
	    		{
	    			cumulative += table[winidx][1]; //Get cumulative probability value
	    			if(chance < cumulative)
	    			{
	    				CardBase.bonus = table[winidx][0];
	    				win = true;
	    				break;
	    			} //Compare generated probability value with cumulative probability size
	    		}
	
	    		//Retry until the requirement for this ticket is fulfilled: level 1 asks for a winner, level 2 for a loser,
	    		//level 3 retries up to three times for a winner; the hard cards ask for a minimum value
	    	}
	    	// Redraws until the ticket's condition holds. 7770 at level 1 needs a win, at level 2
	    	// a loss, and at level 3 a loss is redrawn until the third attempt. 7773 needs at
	    	// least 10000 and 7774 at least 100000, which is about 17.4% of tableC draws.
	    	while( cardId == 7770 && (level != 0 && (level == 1 && !win || level == 2 && win) || !win && retrials < 3 && level == 3)
	    			|| cardId == 7773 && CardBase.bonus < 10000
	    			|| cardId == 7774 && CardBase.bonus < 100000 );
        }
        else
        {
        	//Pick the value matching the target and use its cumulative probability as the code
        	int target = 10000;
        	CardBase.bonus = 0;
        	switch(cardId)
        	{
        		case 7775:
        			target = 2000000; break;
        		case 7776:
        			target = 100000; break;
        		case 7777:
        			break;
        		default:
        			target = 0; break;
        	}
        	chance = 0;
        	win = true;
        	// The code is the cumulative weight up to and including the target row. For 7777 in
        	// tableA, the target 10000 gives 10000+8000+6000+3500+1609+750+150 = 30009.
        	for(winidx=0;winidx<table.length;winidx++)
    		{
				chance += table[winidx][1]; //Get cumulative probability value
				CardBase.bonus = table[winidx][0];
				if(CardBase.bonus == target)
				{
					break;
				}
    		}
        	if(winidx >= table.length)
        	{
        		chance = 0;
        	}
        }

        if(win) //If this card wins
    	{
    		pickCount = table[winidx][2];
    	}
        else
        	pickCount = 4+UserDataStore.random.nextInt(3);

    	int[] number_slots = new int[21];
      	int[] symbol_slots = new int[19];
    	int[] selected_symbols = new int[15];

    	// splitSlots must run before fillSlots, because fillSlots copies out of both arrays.
    	splitSlots(number_slots, symbol_slots);
    	fillSlots(pickCount, number_slots, symbol_slots, selected_symbols);

    	final CardLayout layout = new CardLayout();
    	CardBase.layout = layout;

    	layout.scratchable = true;

    	// Indices 0 to 4 are the five upper number spots, and indices 5 to 20 are the sixteen side
    	// spots.
    	int[] adaptX = new int[]{	204,288,
				    			247,204,288,
				    			30,93,30,93,
				    			30,93,30,93,
				    			402,466,402,466,402,466,402,466,
    			};
    	int[] adaptY = new int[]{	229,229,285,341,341,
    								192,165,262,236,333,306,403,376,
    								172,199,243,270,313,340,383,410,
    			};

    	int[] rnd = CardBase.shuffle(new int[]{0,1,2,3,4});
    	// number_slots[0..4] go to the first five spots, in shuffled order.
    	for(int i=0; i<5; i += 1)
    	{
    		//Setup the view
    		layout.elements.add(new CardElement(false, 1,
    				new float[]{ adaptX[rnd[i]]*GameSettings.speed },
    				new float[]{ adaptY[rnd[i]]*GameSettings.speed },
					new String[] {String.format(FormatStrings.COUNT, number_slots[i])},
					new float[]{ 53.0f * GameSettings.speed },
					new float[]{1.00f },
					new int[] { Color.BLACK },
					new int[]{Color.RED},
					new int[]{number_slots[i]}
    				));
    	}

    	rnd = CardBase.shuffle(new int[]{5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20});
    	for(int i=0; i<16; i += 1)
    	{
    		//Setup the view
    		layout.elements.add(new CardElement(false, 1,
    				new float[]{ adaptX[rnd[i]]*GameSettings.speed },
    				new float[]{ adaptY[rnd[i]]*GameSettings.speed },
					new String[] {String.format(FormatStrings.COUNT, number_slots[i+5])},
					new float[]{53.0f * GameSettings.speed },
					new float[]{1.00f },
					new int[] { Color.BLACK },
					new int[]{Color.RED},
					new int[]{number_slots[i+5]}
    				));
    	}

    	int[] adaptX2 = new int[]{	212,274,336,398,460,
									212,274,336,398,460,
									212,274,336,398,460,
    				};
    	int[] adaptY2 = new int[]{	529,529,529,529,529,
									607,607,607,607,607,
									684,684,684,684,684,
    				};

    	// This map is filled but never read afterwards.
    	HashMap<Integer,Integer> deduplicate = new HashMap<Integer,Integer>();
    	rnd = CardBase.shuffle(new int[]{	0,1,2,3,4,
											5,6,7,8,9,
											10,11,12,13,14,
    										});

    	for(int i=0; i<15; i++)
    	{
    		deduplicate.put(selected_symbols[i], selected_symbols[i]);

    		//Setup the view
    		layout.elements.add(new CardElement(false, 1,
    				new float[]{ adaptX2[rnd[i]]*GameSettings.speed },
    				new float[]{ adaptY2[rnd[i]]*GameSettings.speed },
					new String[] {String.format(FormatStrings.COUNT, selected_symbols[i])},
					new float[]{53.0f * GameSettings.speed },
					new float[]{1.00f },
					new int[] { Color.BLACK }
    				));

    		//Special hilite dot for marking hit
    		layout.particles.add(new Particle((adaptX2[rnd[i]]+17)*GameSettings.speed,(adaptY2[rnd[i]]-27)*GameSettings.speed,selected_symbols[i]));
    	}
    	
		//Scratch code
    	{
			layout.elements.add(new CardElement(false, 1,
    				new float[]{ 346.0f *GameSettings.speed },
    				new float[]{ 777.0f*GameSettings.speed },
					new String[] {(UserDataStore.random.nextInt(9000)+1000) //Random code number from 1000 to 9999
										+" - "
										+String.format(FormatStrings.CODE, chance) //Mathematics representation
					},
					new float[]{45.0f * GameSettings.speed },
					new float[]{0.88f*1.00f },
					new int[] { Color.BLACK }
    				));
		}

    	layout.setWon(win);
    	layout.setBonus(CardBase.bonus);

    	return layout;
	}

	/**
	 * Deals the shuffled ids in order. upper gets the first upper.length ids and lower gets the
	 * next lower.length ids, so the caller must keep the total at 40 or fewer.
	 */
	private static void splitSlots(int[] upper, int[] lower)
	{
		int[] total = CardBase.shuffle(symbolIds);

		int takenUp = upper.length; //Taking numbers for upper row
		int takenDown = lower.length; //Taking numbers for lower row
    	for(int i = 0; i<takenUp; i++) //Put every taken numbers to the upper slot
    	{
    		upper[i] = total[i];
    	}

    	for(int i = 0; i<takenDown; i++)  //Put every taken numbers to the lower slot
    	{
    		lower[i] = total[i+takenUp];
    	}
	}

	/**
	 * Fills 15 selected slots. Copies of upper numbers count as matches and lower numbers are
	 * filler. The match rules count upper[0] as 10 matches, so at least 10 matches are needed to
	 * use it.
	 */
	private static void fillSlots(int pickCount, int[] upper, int[] lower, int[] selected)
	{
		int count = 10; //Matches counted when the first upper number is used
		int done = 0;

		// For example, with pickCount 12 and a true coin flip, upper[0] plus two of upper[5..]
		// gives 12 matches.
		if(pickCount>=10 && UserDataStore.random.nextBoolean())
		{
			selected[0] = upper[0]; //Put the first upper number inside the first slot
			done = 1;
		}
		else
		{
			count = 0;
		}

    	// Matches take the earliest slots, using upper[5..19]. The rest are taken from lower at
    	// the same index, which stays below 19.
    	for(int i = done; i<15; i++) //Put numbers inside number slot
    	{
    		if(count<pickCount)
    		{
    			selected[i] = upper[i+5]; //Put matching number inside slot
    			count++;
    		}
    		else
    		{
    			// lower never shares an id with upper, so these slots can never add a match.
    			selected[i] = lower[i]; //Put garbage inside number slot
    		}
    	}
	}

	@Override
	public CardLayout createLayout(Context context, int level, int cardId) {
		return buildCards(context, level, cardId);
	}

	@Override
	public int getScratchSize() {
		return 25;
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
		return 1.8f;
	}

	@Override
	public int getPrizeTable() {
		return 537;
	}

	@Override
	public int getCoverRes() {
		return R.drawable.card_hunter_final;
	}

	@Override
	public int getMaskRes() {
		return R.drawable.card_hunter_ori;
	}
}
