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

public class Card_Happy extends CardBase {

	@Override
	public CardLayout createLayout(Context context, int mode, int level) {
		return buildCard(context, mode, level);
	}

	@Override
	public int getScratchSize() {
		// Brush size, a fixed value.
		return 40;
	}

	@Override
	public int getPrice() {
		return 100;
	}

	@Override
	public int getPrize() {
		return CardBase.winAmount;
	}

	@Override
	public float getRowCount() {
		return 2f;
	}

	@Override
	public float getColumnCount() {
		return 2.7f;
	}

	@Override
	public int getPrizeTable() {
		return 700;
	}

	@Override
	public int getCoverRes() {
		return R.drawable.card_happy_final;
	}

	@Override
	public int getMaskRes() {
		return R.drawable.card_happy_ori;
	}
	
	// Card's odds table			amount,							multiplier,						odds
	public static final int[][] primaryOddsTable = {
		//							100									9.0%
		{ 1, 100, 9000 },
		//							200									4.0%
		{ 2, 100, 4000 },
		//							200									4.0%
		{ 1, 200, 4000 },
		//							300									3.0%
		{ 3, 100, 3000 },
		//							300									3.0%
		{ 1, 300, 3000 },
		//							500									2.5%
		{ 5, 100, 2500 },
		//							500									2.5%
		{ 1, 500, 2500 },
		//							600									1.0%
		{ 6, 100, 1000 },
		//							600									1.5%
		{ 1, 600, 1500 },
		//							1000								0.4%
		{ 10, 100, 400 },
		//							1000								0.495%
		{ 2, 500, 495 },
		//							1000								1.0%
		{ 1, 1000, 1000 },
		//							2000								0.3%
		{ 2, 1000, 300 },
		//							2000								0.2%
		{ 1, 2000, 200 },
		//							5000								0.03%
		{ 5, 1000, 30 },
		//							5000								0.04%
		{ 1, 5000, 40 },
		//							10000								0.015%
		{ 2, 5000, 15 },
		//							10000								0.02%
		{ 1, 10000, 20 },
		//							300000								0.001%
		{ 1, 300000, 1 },
	};

	// Used for levels 7771 and 7773
	// Card's odds table			amount,							multiplier,						odds
	public static final int[][] secondaryOddsTable = {
		//							2000								20.0%
		{ 2, 1000, 20000 },
		//							2000								32.0%
		{ 1, 2000, 32000 },
		//							5000								19.2%
		{ 5, 1000, 19200 },
		//							5000								20.0%
		{ 1, 5000, 20000 },
		//							10000								4.38%
		{ 2, 5000, 4380 },
		//							10000								4.0%
		{ 1, 10000, 4000 },
		//							300000								0.42%
		{ 1, 300000, 420 },
	};

	// Used for levels 7772 and 7774
	// Card's odds table			amount,							multiplier,						odds
	public static final int[][] tertiaryOddsTable = {
		//							5000								15.0%
		{ 5, 1000, 15000 },
		//							5000								15.0%
		{ 1, 5000, 15000 },
		//							10000								25.65%
		{ 2, 5000, 25650 },
		//							10000								30.0%
		{ 1, 10000, 30000 },
		//							300000								14.35%
		{ 1, 300000, 14350 },
	};
	
	private static final int[] symbolIds = {
		R.drawable.symbol_happy_1,
		R.drawable.symbol_happy_2,
		R.drawable.symbol_happy_3,
		R.drawable.symbol_happy_4,
		R.drawable.symbol_happy_5,
		R.drawable.symbol_happy_6,
		R.drawable.symbol_happy_7,
	};

	// Rolls an outcome from the level's odds table and lays out the card
	public static CardLayout buildCard(Context context, int mode, int level) {

		// Any other level, 7770 included, keeps the primary table.
		int[][] oddsTable = primaryOddsTable;
		switch(level) {
		case 7771:
		case 7773:
			oddsTable = secondaryOddsTable;
			break;
		case 7772:
		case 7774:
			oddsTable = tertiaryOddsTable;
			break;
		}

		// Number of slots on card
    	CardBase.slotCount = 5;
		
		// The card amounts and their number
		CardBase.prizeValues = new int[]{ 100, 200, 300, 500, 600, 1000, 2000, 5000, 10000, 300000 };
		// prizeValues and prizeCount are static on CardBase and are shared with other cards, so they
		// are set again on every build.
		CardBase.prizeCount = CardBase.prizeValues.length;
		
		// A structure to specify in which slot a win is generated
		int[] wins = new int[CardBase.slotCount];
		
    	// Var to build the equation from an odds table
    	int triggerNumber, subtotal, oddsTable_OutcomeIndex = 0;
    	
    	// Number of rolls so far, mode 3 rolls at most 4 times for a win
    	int iterator = 0;
    	
        // Indicates that a win has occurred
    	boolean isOutcome = false;

    	// For levels with a fixed win amount
        boolean boolForceWheel = false;
        
        // Levels 7775 to 7777 skip the roll and take a fixed win amount instead.
        switch(level) {
        	case 7775:
        		boolForceWheel = true;
        		break;
        	case 7776:
        		boolForceWheel = true;
        		break;
        	case 7777:
        		boolForceWheel = true;
        		break;
        }
        
        // Require random spin generation
        if(!boolForceWheel) {

        	do {
        		iterator++;
        		
	        	// Grab a random number between 0 and 99999
	        	triggerNumber = UserDataStore.random.nextInt(100000);
	        	
	        	// No outcome until a row is hit
	        	isOutcome = false;
	        	// Reset the subtotal
	        	subtotal = 0;
	        	// Reset the winAmount
	        	CardBase.winAmount = 0;
	        	
	        	// Each row owns the range from the previous subtotal up to its own. In the primary
	        	// table a roll of 12500 passes row 0 (subtotal 9000) and lands in row 1 (subtotal
	        	// 13000), a win of 2 x 100 = 200.
	        	for (int i = 0, finish = oddsTable.length; i < finish; i++) {
	        		// Add the current index to the current subtotal
	        		subtotal += oddsTable[i][2];
	        		
	        		// If the outcome's respective "upperbound" of the subtotal is greater than the random number, it is the outcome
	        		if(triggerNumber < subtotal) {
	        			
	        	    	// Note that the outcome has been found
	        	    	isOutcome = true;
	        	    	
		        		// Just set the winAmount now to speed up reference calls
	        			CardBase.winAmount = (oddsTable[i][0] * oddsTable[i][1]);

		        		// Set the index, because it is needed anyway outside of the for loop
	        			oddsTable_OutcomeIndex = i;
	        			break;
	        		}
	        	}
        	} // Roll again while the mode or the level asks for another result
        	// Mode 0 takes the first roll, mode 1 rerolls until a row is hit, mode 2 rerolls until
        	// no row is hit, and mode 3 rerolls a miss until the fourth roll.
        	while(level == 7770 && (mode != 0 && (mode == 1 && !isOutcome || mode == 2 && isOutcome) || !isOutcome && iterator < 4 && mode == 3) || 
        			(level == 7773 && CardBase.winAmount < 10000) || 
        			(level == 7774 && CardBase.winAmount < 10000)); // The win is below 10000
        }
        // The level was supplied, just find the triggerNumber from the winAmount
        else {
        	
        	// Reset the winAmount and pick the supposed one
    		CardBase.winAmount = 0;
    		// A forced level outside 7775 to 7777 would keep a target of 0, which no row pays.
    		int targetAmount = 0;
    		switch(level) {
	        	case 7775:
	        		targetAmount = 300000;
	        		break;
	        	case 7776:
	        		targetAmount = 10000;
	        		break;
	        	case 7777:
	        		targetAmount = 5000;
	        		break;
    		}
	    
	    	// Reset the subtotal
	    	subtotal = 0;
	    	// Stays 0 when no row pays the supposed winAmount
	    	triggerNumber = 0;
	    	// Without a matching row the index ends past the table
	    	oddsTable_OutcomeIndex = oddsTable.length;
	    	// The outcome is always taken
	    	isOutcome = true;
	    	
	    	// The first row that pays the target wins, so for 10000 the row { 2, 5000 } is taken
	    	// before { 1, 10000 }.
	    	for (int i = 0, finish = oddsTable.length; i < finish; i++) {
	    		// Add the current index to the current subtotal
	    		subtotal += oddsTable[i][2];

	    		// Every checked row sets the winAmount
	    		CardBase.winAmount = (oddsTable[i][0] * oddsTable[i][1]);

	    	    // If the supposed winAmount is reached
	        	if(targetAmount == CardBase.winAmount) {
	        		// Set the triggerNumber to the final subtotal
	        		triggerNumber = subtotal;

	        		// Set the index, because it is needed anyway outside of the for loop
	        		oddsTable_OutcomeIndex = i;
	        		break;
	    		}
	    	}
        }
    	
    	// The amounts shown in the five slots
    	int ones, twos, threes, fours, fives;

        // If this spin is to be an outcome spin
    	if(isOutcome) {
    		
        	// Grab the current outcome's amount
        	int amount = oddsTable[oddsTable_OutcomeIndex][0];
        	// Grab the current outcome's multiplier
        	int multiplier = oddsTable[oddsTable_OutcomeIndex][1];
	    	
	        // Define the combo
        	ArrayList<int[]> combos = new ArrayList<int[]>();
        	
        	// Repeat until a combo for the amount is found
        	do { CardBase.collectRows(amount, CardBase.countFor(amount, CardBase.slotCount), combos, CardBase.candidates); }
        	while(combos.size() == 0);
	    	
	    	// Pick a random combo
	    	int[] combo = combos.get(UserDataStore.random.nextInt(combos.size()));
	    	
			// Fill all of the slots with the combination
			int[] slots = new int[CardBase.slotCount];
			// The combo is spread over the five slots before the weights are applied, and the five
			// slots are read back right after.
			CardBase.fillSlots(slots, combo, true);
			CardBase.applyWeights(slots, CardBase.weight);

			// Extract info from the slots
			ones = slots[0];
			twos = slots[1];
			threes = slots[2];
			fours = slots[3];
			fives = slots[4];

			// A slot counts as a win only when fillSlots and applyWeights leave it above zero. Its
			// value is then scaled by the row's multiplier, so with a multiplier of 100 a filled
			// value of 1 shows as 100.
			if(ones > 0) {
				ones *= multiplier;
				wins[0] = 1;
			}
			else {
				ones = CardBase.noWinAmount();
			}

			if(twos > 0) {
				twos *= multiplier;
				wins[1] = 1;
			}
			else {
				twos = CardBase.noWinAmount();
			}

			if(threes > 0) {
				threes *= multiplier;
				wins[2] = 1;
			}
			else {
				threes = CardBase.noWinAmount();
			}

			if(fours > 0) {
				fours *= multiplier;
				wins[3] = 1;
			}
			else {
				fours = CardBase.noWinAmount();
			}

			if(fives > 0) {
				fives *= multiplier;
				wins[4] = 1;
			}
			else {
				fives = CardBase.noWinAmount();
			}
    	}
    	// This spin is to be an out-of-bounds spin
    	else {
			ones = CardBase.noWinAmount();
			twos = CardBase.noWinAmount();
			threes = CardBase.noWinAmount();
			fours = CardBase.noWinAmount();
			fives = CardBase.noWinAmount();

			// The wins array starts at zero, so these lines only restate the loss.
			wins[0] = 0;
			wins[1] = 0;
			wins[2] = 0;
			wins[3] = 0;
			wins[4] = 0;
    	}
		// Create or clear the layout
		CardBase.layout = new CardLayout();
		
		// This is the index order that the pairs are placed in
		// Varies so symbols can be ordered per slot
		int[] order1 = CardBase.shuffle(new int[]{ 0, 1, 2, 3, 4 });

		// The positions are scaled by GameSettings.speed. order1 shuffles which position each slot
		// takes, and the hidden amount reuses the same shuffled position.
		float[] theX = { 57f * GameSettings.speed, 182f * GameSettings.speed, 309f * GameSettings.speed, 436f * GameSettings.speed, 555f * GameSettings.speed };
		float[] theY = { 233f * GameSettings.speed, 265f * GameSettings.speed, 241f * GameSettings.speed, 279f * GameSettings.speed, 234f * GameSettings.speed };
		
		// Add all the original symbols
		CardBase.layout.elements.add(new CardElement(wins[0] > 0, 1, new float[]{ theX[order1[0]] }, new float[]{ theY[order1[0]] }, new int[]{ wins[0] > 0 ? symbolIds[0] : symbolIds[UserDataStore.random.nextInt(6) + 1] }, new float[]{ 0f }, new int[]{ 0 }));
		CardBase.layout.elements.add(new CardElement(wins[1] > 0, 1, new float[]{ theX[order1[1]] }, new float[]{ theY[order1[1]] }, new int[]{ wins[1] > 0 ? symbolIds[0] : symbolIds[UserDataStore.random.nextInt(6) + 1] }, new float[]{ 0f }, new int[]{ 0 }));
		CardBase.layout.elements.add(new CardElement(wins[2] > 0, 1, new float[]{ theX[order1[2]] }, new float[]{ theY[order1[2]] }, new int[]{ wins[2] > 0 ? symbolIds[0] : symbolIds[UserDataStore.random.nextInt(6) + 1] }, new float[]{ 0f }, new int[]{ 0 }));
		CardBase.layout.elements.add(new CardElement(wins[3] > 0, 1, new float[]{ theX[order1[3]] }, new float[]{ theY[order1[3]] }, new int[]{ wins[3] > 0 ? symbolIds[0] : symbolIds[UserDataStore.random.nextInt(6) + 1] }, new float[]{ 0f }, new int[]{ 0 }));
		CardBase.layout.elements.add(new CardElement(wins[4] > 0, 1, new float[]{ theX[order1[4]] }, new float[]{ theY[order1[4]] }, new int[]{ wins[4] > 0 ? symbolIds[0] : symbolIds[UserDataStore.random.nextInt(6) + 1] }, new float[]{ 0f }, new int[]{ 0 }));
		
		// Add all the hidden amounts
		CardBase.layout.elements.add(
				new CardElement(false, 5, 
						new float[]{ theX[order1[0]] + 05f * GameSettings.speed, theX[order1[1]] + 05f * GameSettings.speed, theX[order1[2]] + 05f * GameSettings.speed, theX[order1[3]] + 05f * GameSettings.speed, theX[order1[4]] + 05f * GameSettings.speed }, 
						new float[]{ theY[order1[0]] + 133f * GameSettings.speed, theY[order1[1]] + 133f * GameSettings.speed, theY[order1[2]] + 133f * GameSettings.speed, theY[order1[3]] + 133f * GameSettings.speed, theY[order1[4]] + 133f * GameSettings.speed }, 
						new String[]{ String.format(FormatStrings.amountFormat, ones), String.format(FormatStrings.amountFormat, twos), String.format(FormatStrings.amountFormat, threes), String.format(FormatStrings.amountFormat, fours), String.format(FormatStrings.amountFormat, fives) }, 
						new float[]{ 55f * GameSettings.speed, 55f * GameSettings.speed, 55f * GameSettings.speed, 55f * GameSettings.speed, 55f * GameSettings.speed }, 
						new float[]{ ones < 1000 ? 0.7f : ones < 10000 ? 0.6f : ones < 100000 ? 0.5f : 0.4f, twos < 1000 ? 0.7f : twos < 10000 ? 0.6f : twos < 100000 ? 0.5f : 0.4f, threes < 1000 ? 0.7f : threes < 10000 ? 0.6f : threes < 100000 ? 0.5f : 0.4f, fours < 1000 ? 0.7f : fours < 10000 ? 0.6f : fours < 100000 ? 0.5f : 0.4f, fives < 1000 ? 0.7f : fives < 10000 ? 0.6f : fives < 100000 ? 0.5f : 0.4f }, 
						new int[]{ Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK }));
		
        // Add the serial and trigger number
        CardBase.layout.elements.add(
    			new CardElement(false, 1, 
    					new float[]{ 453f * GameSettings.speed }, 
    					new float[]{ 497f * GameSettings.speed }, 
    					new String[]{ (UserDataStore.random.nextInt(90000) + 10000) + "-" + String.format(FormatStrings.rollFormat, triggerNumber) }, 
    					new float[]{ 50f * GameSettings.speed }, 
    					new float[]{ 1.0f }, 
    					new int[]{ Color.BLACK }));
		
    	// Indicate to know this is an outcome or a loss
		CardBase.layout.setHit(isOutcome);
		
		// Set the potential win amount of the card
		CardBase.layout.setPayout(CardBase.winAmount);

		// CardBase.layout and winAmount are static and are replaced on each build, so the last
		// card built wins.
		return CardBase.layout;
	}

}
