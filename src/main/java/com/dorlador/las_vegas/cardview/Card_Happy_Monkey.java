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

public class Card_Happy_Monkey extends CardBase {

	@Override
	public CardLayout createLayout(Context context, int mode, int level) {
		return buildCard(context, mode, level);
	}

	@Override
	public int getScratchSize() {
		return 30;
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
		return 2.4f;
	}

	@Override
	public int getPrizeTable() {
		return 562;
	}

	@Override
	public int getCoverRes() {
		return R.drawable.card_happy_monkey_final;
	}

	@Override
	public int getMaskRes() {
		return R.drawable.card_happy_monkey_ori;
	}
	
	// Card's odds table			amount,							multiplier,						odds
	public static final int[][] primaryOddsTable = {
		//							100									10.5
		{ 1, 100, 10500 },
		//							200									3.05
		{ 2, 100, 3050 },
		//							200									4.0
		{ 1, 200, 4000 },
		//							400									3.0
		{ 4, 100, 3000 },
		//							400									3.0
		{ 2, 200, 3000 },
		//							500									1.5
		{ 5, 100, 1500 },
		//							500									1.5
		{ 1, 500, 1500 },
		//							600									0.5
		{ 6, 100, 500 },
		//							600									0.3
		{ 3, 200, 300 },
		//							600									0.2
		{ 1, 600, 200 },
		//							700									0.5
		{ 7, 100, 500 },
		//							700									0.5
		{ 1, 700, 500 },
		//							1000								0.5
		{ 10, 100, 500 },
		//							1000								0.3
		{ 2, 500, 300 },
		//							1000								0.2
		{ 1, 1000, 200 },
		//							1500								0.3
		{ 3, 500, 300 },
		//							1500								0.2
		{ 1, 1500, 200 },
		//							5000								0.04
		{ 10, 500, 40 },
		//							5000								0.1
		{ 5, 1000, 100 },
		//							5000								0.1
		{ 1, 5000, 100 },
		//							10000								0.01
		{ 10, 1000, 10 },
		//							10000								0.025
		{ 1, 10000, 25 },
		//							300000								0.002
		{ 1, 300000, 2 },
	};
	
	// Used for levels 7771 and 7773
	// Card's odds table			amount,							multiplier,						odds
	public static final int[][] secondaryOddsTable = {
		//							1000								10.0
		{ 10, 100, 10000 },
		//							1000								20.0
		{ 2, 500, 20000 },
		//							1000								20.0
		{ 1, 1000, 20000 },
		//							1500								10.0
		{ 3, 500, 10000 },
		//							1500								18.3
		{ 1, 1500, 18300 },
		//							5000								5.0
		{ 10, 500, 5000 },
		//							5000								5.0
		{ 5, 1000, 5000 },
		//							5000								8.0
		{ 1, 5000, 8000 },
		//							10000								1.0
		{ 10, 1000, 1000 },
		//							10000								1.7
		{ 1, 10000, 1700 },
		//							300000								1.0
		{ 1, 300000, 1000 },
	};
	
	// Used for levels 7772 and 7774
	// Card's odds table			amount,							multiplier,						odds
	public static final int[][] tertiaryOddsTable = {
		//							1500								10.0
		{ 3, 500, 10000 },
		//							1500								10.0
		{ 1, 1500, 10000 },
		//							5000								10.0
		{ 10, 500, 10000 },
		//							5000								10.0
		{ 5, 1000, 10000 },
		//							5000								15.0
		{ 1, 5000, 15000 },
		//							10000								10.0
		{ 10, 1000, 10000 },
		//							10000								20.0
		{ 1, 10000, 20000 },
		//							300000								15.0
		{ 1, 300000, 15000 },
	};
	
	private static final int[] symbolIds = {
		R.drawable.symbol_common_6, // One
		R.drawable.symbol_common_9, // Two
		R.drawable.symbol_common_17, // Three
		R.drawable.symbol_common_45, // Four
		R.drawable.symbol_common_46, // Five
		R.drawable.symbol_common_47, // Six
		R.drawable.symbol_common_54, // Seven
		R.drawable.symbol_common_70, // Eight
	};

	/**
	 * The possible multipliers
	 */
	public final static int[] multiplierValues = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 15, 20 };
	
	// Rolls an outcome from the level's odds table and lays out the card
	public static CardLayout buildCard(Context context, int mode, int level) {

		// Levels 7771 and 7773 use the secondary table and 7772 and 7774 the tertiary one. Every
		// other level uses the primary table.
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
    	CardBase.slotCount = 2;

 		// The card amounts and their number
		CardBase.prizeValues = new int[]{ 100, 200, 400, 500, 600, 700, 1000, 1500, 5000, 10000, 300000 };
		CardBase.prizeCount = CardBase.prizeValues.length;
		
		// A structure to specify in which slot a win is generated
		int[] wins = new int[CardBase.slotCount];
		// The amount of symbols in the game
		int symbolCount = symbolIds.length;
		// The symbol indexes to use
		int[] symbolOffsets = new int[CardBase.slotCount];

		// A structure to buffer the slot values
		int[] slotValues = new int[6];
		
    	// Var to build the equation from an odds table
    	int triggerNumber, subtotal, oddsTable_OutcomeIndex = 0;
    	
    	// Number of rolls so far, mode 3 rolls at most 4 times for a win
    	int iterator = 0;
    	
        // Indicates that a win has occurred
    	boolean isOutcome = false;

    	// For levels with a fixed win amount
        boolean boolForceWheel = false;
        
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
	        	
	        	// The primary weights add up to 35425, so rolls from 35425 upward are a loss. The
	        	// secondary and tertiary tables add up to 100000 and always win.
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
        	// The reroll rules are the same as on the other card: modes 0 to 3 apply to level
        	// 7770, and levels 7773 and 7774 need a win of at least 10000.
        	while(level == 7770 && (mode != 0 && (mode == 1 && !isOutcome || mode == 2 && isOutcome) || !isOutcome && iterator < 4 && mode == 3) || 
        			(level == 7773 && CardBase.winAmount < 10000) || 
        			(level == 7774 && CardBase.winAmount < 10000)); // The win is below 10000
    		
        }
        // The level was supplied, just find the triggerNumber from the winAmount
        else {
        	
	        // Reset the winAmount and pick the supposed one
    		CardBase.winAmount = 0;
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
	    	
	    	// With a target of 10000 the primary table picks { 10, 1000 }, and the trigger number
	    	// becomes that row's subtotal.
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
    	
    	// Whether an x2 symbol replaces one of the amounts
    	boolean isOver99 = false;
    	// The amount filled into the slots
    	int amountToPay = 0;
    	
        // If this spin is to be an outcome spin
    	if(isOutcome) {
    		
        	// Grab the current outcome's amount
        	int amount = oddsTable[oddsTable_OutcomeIndex][0];

        	// Default amount to the supposed win amount
        	int amountToUse = amount;

    		// Half the time, a win with multiplier 100 and at least 5 units drops 5 units, and a
    		// win with multiplier 500 drops 1 unit, so that a matching symbol pair can stand in
    		// for that part.
    		if(UserDataStore.random.nextBoolean() && (
    				(oddsTable[oddsTable_OutcomeIndex][1] == 100 && oddsTable[oddsTable_OutcomeIndex][0] >= 5) || 
    				(oddsTable[oddsTable_OutcomeIndex][1] == 500 && oddsTable[oddsTable_OutcomeIndex][0] >= 1))) {
    			
    			// For example { 7, 100 } becomes 2, and { 3, 500 } becomes 2. A row left at 0
    			// still counts.
    			int newAmount = (oddsTable[oddsTable_OutcomeIndex][1] == 100 ? oddsTable[oddsTable_OutcomeIndex][0]-5 : oddsTable[oddsTable_OutcomeIndex][0]-1);
    			
    			// The reduced amount is kept only when it is 0 or one of CardBase.candidates.
    			// Otherwise the full amount stays and the symbols do not match.
    			boolean containsCandidate = newAmount == 0;
    			if(!containsCandidate) {
    				for (int i = 0, candidateCount = CardBase.candidates.length; i < candidateCount; i++) {
        				if(newAmount == CardBase.candidates[i]) {
        					containsCandidate = true;
        					break;
        				}
        			}
    			}
    			
    			if(containsCandidate) {
    				// Use the reduced amount and mark the two symbols as a matching pair
    		    	amountToUse = newAmount;
    		    	// Setting wins[0] to 2 reveals both symbols as winners and gives them the same
    		    	// picture.
    		    	wins[0] = 2;
    			}
    		}
        	
    		// If the outcome is not 0
    		if(amountToUse > 0) {
    			// Compute the amount to pay
    			amountToPay = amountToUse * oddsTable[oddsTable_OutcomeIndex][1];

    			// One time in three an even amount is halved and shown with an x2 symbol
    			if(amountToUse > 0 && amountToUse % 2 == 0 && UserDataStore.random.nextInt(3) == 0) {
    				
    				// Divide important values by 2
    				amountToPay = amountToPay / 2;

        			// Fill all of the slots with the split amount
        			wins[1] = CardBase.fillCountsPaired(amountToPay, slotValues);
    				
    				// Show the x2 symbol
    				isOver99 = true;
    			}
    			else {
        			// Fill all of the slots with the amountToPay
        			wins[1] = CardBase.fillCounts(amountToPay, slotValues);
    			}
    		}
    		else {
    			// Fill all of the slots with the loseAmount
	        	wins[1] = CardBase.fillCounts(0, slotValues);
	        	// This overrides the count returned by fillCounts, so a pair-only win marks no
	        	// amount slot as winning.
	        	wins[1] = 0;
    		}
    	}
    	// This spin is to be an out-of-bounds spin
    	else {
			// Fill all of the slots with the loseAmount
        	wins[1] = CardBase.fillCounts(0, slotValues);

			// These wins should always be 0, erase them just in case
			wins[0] = 0;
			// This drops the count returned by fillCounts, so a losing card marks no amount slot.
			wins[1] = 0;
    	}

		// A non-matching pair redraws the second symbol until it differs from the first. This
		// needs at least two symbols in symbolIds.
		if(wins[0] == 2) {
			int offset = UserDataStore.random.nextInt(symbolCount);
			symbolOffsets[0] = offset;
			symbolOffsets[1] = offset;
		}
		else {
			symbolOffsets[0] = UserDataStore.random.nextInt(symbolCount);
			do { symbolOffsets[1] = UserDataStore.random.nextInt(symbolCount); }
	        while(symbolOffsets[0] == symbolOffsets[1]);
		}
		
		// Create or clear the layout
		CardBase.layout = new CardLayout();

		// Text sizes of the trigger number and the amounts
		float[] rollSize = { 50f * GameSettings.speed };
		float[] amountSize = { 60f * GameSettings.speed };

		// The order in which the two symbols are placed
		int[] symbolOrder = CardBase.shuffle(new int[]{ 0, 1 });
		float[] symbolX = { 446f * GameSettings.speed, 401f * GameSettings.speed };
		float[] symbolY = { 249f * GameSettings.speed, 190f * GameSettings.speed };

		// Add the symbols to the card
		for (int i = 0, finish = symbolOrder.length; i < finish; i++) {
			// Symbol i is drawn as a winner only when i is less than wins[0], so both symbols show
			// only for a matched pair.
			CardBase.layout.elements.add(new CardElement(i < wins[0], 1, new float[]{ symbolX[symbolOrder[i]] }, new float[]{ symbolY[symbolOrder[i]] }, new int[]{ symbolIds[symbolOffsets[i]] }, new float[]{ 0f }, new int[]{ 0 }));
		}

		// This is the index order that the pairs are placed in
		// Varies so symbols can be ordered per slot
		int[] order1 = CardBase.shuffle(new int[]{ 0, 1, 2, 3, 4, 5 });
    	
		// Amounts sit at these positions, and hiddenY puts the text 22 units below the matching
		// symbol position.
		float[] theX = { 183f * GameSettings.speed, 256f * GameSettings.speed, 172f * GameSettings.speed, 212f * GameSettings.speed, 126f * GameSettings.speed, 292f * GameSettings.speed };
		float[] theY = { 353f * GameSettings.speed, 448f * GameSettings.speed, 494f * GameSettings.speed, 566f * GameSettings.speed, 663f * GameSettings.speed, 620f * GameSettings.speed };
		float[] hiddenY = { 375f * GameSettings.speed, 470f * GameSettings.speed, 516f * GameSettings.speed, 588f * GameSettings.speed, 685f * GameSettings.speed, 642f * GameSettings.speed };

		for (int i = 0, finish = order1.length; i < finish; i++) {
    		// Only the first slot whose value differs from amountToPay is shown as x2, and the
    		// flag is cleared afterwards, so at most one x2 appears.
    		if(isOver99 && slotValues[i] != amountToPay) {
    			CardBase.layout.elements.add(new CardElement(true, 1, new float[]{ theX[order1[i]] }, new float[]{ theY[order1[i]] }, new int[]{ R.drawable.symbol_x2 }, new float[]{ 0f }, new int[]{ 0 }));
    			isOver99 = false;
        	}
        	else {

        		// Add the hidden amount
        		CardBase.layout.elements.add(new CardElement(i < wins[1], 1, new float[]{ theX[order1[i]] }, new float[]{ hiddenY[order1[i]] }, new String[]{ String.format(FormatStrings.amountFormat, slotValues[i]) }, amountSize, new float[]{ CardBase.sizeFor(slotValues[i]) }, new int[]{ Color.BLACK }));
        	}
		}

        // Add the serial and trigger number
		CardBase.layout.elements.add(new CardElement(false, 1, new float[]{ 300f * GameSettings.speed }, new float[]{ 721f * GameSettings.speed }, new String[]{ (UserDataStore.random.nextInt(90000) + 10000) + " - " + String.format(FormatStrings.rollFormat, triggerNumber) }, rollSize, new float[]{ 1.0f }, new int[]{ Color.BLACK }));

    	// Indicate to know this is an outcome or a loss
		CardBase.layout.setHit(isOutcome);
		
		// Set the potential win amount of the card
		CardBase.layout.setPayout(CardBase.winAmount);

		return CardBase.layout;
	}

}
