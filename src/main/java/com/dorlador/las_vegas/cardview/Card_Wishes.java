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

public class Card_Wishes extends CardBase{

	public static CardLayout buildCard(Context context, int cid, int type) {
		
		// XXX Set: Win Rates
		int [][] winAmounts = Card_Wishes.prizeTable;
		// Types 7771 and 7773 use tierOneTable, 7772 and 7774 use tierTwoTable, and every other
		// type keeps prizeTable.
		switch(type){
			case 7771:
			case 7773:
				winAmounts = Card_Wishes.tierOneTable;
				break;
				
			case 7772:
			case 7774:
				winAmounts = Card_Wishes.tierTwoTable;
				break;
		}
		
		
		// XXX Add: Card Common Routine
		// setup the variables
		CardBase.symbolCount = 6; // number of values(prize levels) per card
		// Prize levels that toSlot and fractionOf are expected to work with, kept in ascending
		// order.
		CardBase.prizeValues = new int[] {200, 300, 500, 1000, 3000, 5000, 50000, 2000000}; // level as prize, sorted by ascending order
		CardBase.prizeCount = CardBase.prizeValues.length; // number of values(prize levels) types
		
		// XXX Add: Win Amounts
		int[] values_position = new int[CardBase.symbolCount];    // selected number
		// toSlot fills these with two numbers per slot, which the layout prints.
		int[] symbol_1_drawn = new int[2];  // leave it there
		int[] symbol_2_drawn = new int[2]; // leave it there
		int[] symbol_3_drawn = new int[2]; // leave it there
		int[] symbol_4_drawn = new int[2]; // leave it there
		int[] symbol_5_drawn = new int[2]; // leave it there	
		int[] symbol_6_drawn = new int[2]; // leave it there
		// Marks at most one slot that shows the wishes image instead of numbers.
		boolean [] extraX = new boolean [] {false, false, false, false, false, false}; // leave it there
		
		// create the "winAmount" and select the appropriate pack based on the "winAmount"
		boolean isWinningCard = false;
		int deckcount = 0;
		int row = 0; // row of the prize table that was drawn
		// Types 7775 to 7777 skip the random draw and are forced to a fixed prize below.
		switch(type){
			case 7775:
			case 7776:
			case 7777:
				isWinningCard = true;
			break;
		}
		if(!isWinningCard){
			// Type 7770 redraws until the outcome suits cid: 1 wins, 2 loses, and 3 redraws a loss
			// up to twice. Types 7773 and 7774 loop until the drawn win meets their minimum; a
			// table with no row at or above that minimum would never leave this loop.
			int attempts = 0;
			do { 
				attempts++;
	    		deckcount = UserDataStore.random.nextInt(100000);	    		
	    		CardBase.winAmount = 0;
	    		isWinningCard = false;
				int sum = 0;
				
				for(row = 0; row < winAmounts.length; row++) {
					// Each row's count widens the draw window by that much, so row r covers
					// deckcount values from the sum of earlier counts up to this row's running
					// sum; a deckcount past the table total leaves winAmount at 0 and the card
					// non-winning. With prizeTable, rows 0 and 1 cover 0..4999 and 5000..10999.
					sum += winAmounts[row][2];											// since, prize packs sorted in ascending order, accumulative sum can be made thus forming range from the deckcount
					if(deckcount < sum) {												// deckcount falls with in the range
						// Win is multiplier times level, e.g. row {3, 100, 4489} gives 300, the
						// same amount as row {1, 300, 5000} but drawn as a different pack.
						CardBase.winAmount = winAmounts[row][0] * winAmounts[row][1];
						isWinningCard = true;
						break;
					}
				}// end of for loop
	    				
				// these types re-draw the card until the win reaches their minimum
			}while(
					( (type == 7770) && ((cid == 1 && !isWinningCard) || (cid == 2 && isWinningCard)
							|| (cid == 3 && !isWinningCard && attempts < 3)))
					||
					( (type == 7773) && (CardBase.winAmount < 5000))
					||
					( (type == 7774) && (CardBase.winAmount < 50000))
			);
		}else{
			CardBase.winAmount = 0;
			switch(type){
				case 7775:
					CardBase.winAmount = 2000000; // win the grand-prize
					break;
				case 7776:
					CardBase.winAmount = 50000; // win the second-prize
					break;
				case 7777:
					CardBase.winAmount = 5000; // win the third-prize
					break;
			}
			
			// select the pack
			int sum = 0;
			// Finds the first row whose multiplier times level equals the forced prize, so row and
			// deckcount point at that row; deckcount becomes the running sum through that row, one
			// past its last drawn value. If no row matches, row ends at winAmounts.length and the
			// later winAmounts[row] lookup throws.
			for(row = 0; row < winAmounts.length; row++) {
				sum += winAmounts[row][2];											// since, prize packs sorted in ascending order, accumulative sum can be made thus forming range from the deckcount
				// The first matching row wins, so 5000 picks {1, 5000} in prizeTable but {5, 1000}
				// in tierOneTable and tierTwoTable, since that row comes earlier there.
				if(CardBase.winAmount == winAmounts[row][0] * winAmounts[row][1]) {
					deckcount = sum;
					break;
				}
			}
		}// end else of if(isWinningCard == false){ or if(isWinningCard == true){
		// NOTE: deckcount goes into the serial number, row is the selected row of the prize table
		
		if(isWinningCard == true) {
			// declare variables needed to create the card
			ArrayList<int[]> combinationPool = new ArrayList<int[]>();
	    	// Repeats until the pool holds at least one combination for this multiplier, so the nextInt
	    	// below always gets a positive bound.
	    	do{ 
	    		
	    		// The pool is filled for the row's multiplier; the level is applied afterwards, so
	    		// the combination only has to add up to the multiplier.
	    		CardBase.collectEntries(
	    				winAmounts[row][0],
	    				CardBase.countCombinations(winAmounts[row][0], CardBase.symbolCount),
	    				combinationPool,
	    				CardBase.pool				    			
	    		);
	    		
	    	}while(combinationPool.size() == 0);
	    	// if the logic flow reaches till here ensures that no. of combinations found. it also garuantees that atleast one combination found on the above while loop. thus a empty container check not needed further

	    	// create the card
	    	// select a combination from the pool
	    	int randomNumber = 0;
			// Uniform pick among all combinations collected for the multiplier.
			randomNumber = UserDataStore.random.nextInt(combinationPool.size());				    					// get a random picking number
			int[] selectedCombination = combinationPool.get(randomNumber);
			int[] preUmsat = new int[CardBase.symbolCount];
			CardBase.copyValues(preUmsat,selectedCombination, true);							// pickup the random combination
			CardBase.applyWeights(preUmsat, CardBase.weights);									// apply the weights
	    	int [] preUmsatActual = new int[CardBase.symbolCount];
	    	// Scales each slot by the row's level; e.g. {5, 1000} with a weighted slot of 2
	    	// becomes 2000 on that slot.
	    	int level = winAmounts[row][1];
	    	preUmsatActual[0] = level * preUmsat[0];
	    	preUmsatActual[1] = level * preUmsat[1];
	    	preUmsatActual[2] = level * preUmsat[2];
	    	preUmsatActual[3] = level * preUmsat[3];
	    	preUmsatActual[4] = level * preUmsat[4];
	    	preUmsatActual[5] = level * preUmsat[5];
	    	
	    	// Mystery: one slot worth 1000 is picked at random and shown as a wishes symbol
			int mystery = 0;
			// Counts the slots whose scaled amount is exactly 1000; only those can become the
			// wishes symbol.
			for(int a = 0; a < 6; a++) {
				extraX[a] = false;
				if(preUmsatActual[a] == 1000) {
					mystery++;
				}
			}
			
			// Picks the k-th 1000-valued slot with k uniform in 0..mystery-1, so exactly one slot
			// is marked when any qualifies and none otherwise.
			if(mystery > 0){
				int myposition_inAll = UserDataStore.random.nextInt(mystery);
				int myposition = 0;
				for(int a = 0; a <6; a++){
					if(preUmsatActual[a] == 1000){
						if(myposition == myposition_inAll){
							extraX[a] = true;
							break;
						}
						myposition++;
					}// end of if(preUmsatActual[a] == 1000){
				}// end of for
			}
			
			// chose the symbol, a mystery slot gets no amount
			values_position[0] = CardBase.toSlot(extraX[0] ? 0 : preUmsatActual[0], symbol_1_drawn);
			values_position[1] = CardBase.toSlot(extraX[1] ? 0 : preUmsatActual[1], symbol_2_drawn);
			values_position[2] = CardBase.toSlot(extraX[2] ? 0 : preUmsatActual[2], symbol_3_drawn);
			values_position[3] = CardBase.toSlot(extraX[3] ? 0 : preUmsatActual[3], symbol_4_drawn);
			values_position[4] = CardBase.toSlot(extraX[4] ? 0 : preUmsatActual[4], symbol_5_drawn);
			values_position[5] = CardBase.toSlot(extraX[5] ? 0 : preUmsatActual[5], symbol_6_drawn);
			
			
		}else{
			
			// this is a non-winning card
			// set all symbols to zero
			
			values_position[0] = CardBase.toSlot(0, symbol_1_drawn);
			values_position[1] = CardBase.toSlot(0, symbol_2_drawn);
			values_position[2] = CardBase.toSlot(0, symbol_3_drawn);
			values_position[3] = CardBase.toSlot(0, symbol_4_drawn);
			values_position[4] = CardBase.toSlot(0, symbol_5_drawn);
			values_position[5] = CardBase.toSlot(0, symbol_6_drawn);
			
			// Clears whatever toSlot returned so a losing card reveals no slot as lit.
			for(int a=0; a < values_position.length; a++){
				values_position[a] = 0;
			}
			
		}// end else of if(isWinningCard)

		
		// XXX Add: Card Layout INstruction
		CardBase.cardLayout = new CardLayout();
		
		// Symbol 1
		int [] selectedLocation = CardBase.shuffle(new int [] {0,1});
		int [] locationX = new int [] {150, 170};
		int [] locationY = new int [] {230, 280};
		if(extraX[0] == false){
			for(int a=0; a<selectedLocation.length; a++){
				// The first values_position[0] of the two numbers are flagged true, so that count
				// is what toSlot returned for this slot.
				CardBase.cardLayout.elements.add(
				new CardElement(
						a < values_position[0] ? true : false, 
						1, 
						new float [] {locationX[selectedLocation[a]] * GameSettings.speed}, 
						new float [] {locationY[selectedLocation[a]] * GameSettings.speed}, 
						
						new String [] {
							String.format(FormatStrings.countFormat, symbol_1_drawn[a])
						},
						
						new float [] {50 * GameSettings.speed},
						new float [] {CardBase.fractionOf(CardBase.sizes, symbol_1_drawn[a])},
						new int [] {Color.BLACK}
						
				));
			}
		}else{
			// wishes
			CardBase.cardLayout.elements.add(			
				new CardElement(
					true, 
					1, 
					new float [] {locationX[0] * GameSettings.speed}, 
					new float [] {(locationY[0]-40) * GameSettings.speed},
					new int [] {R.drawable.symbol_wishes},
					new float [] {0.0f},
					new int [] {0}
					
				));
			CardBase.cardLayout.elements.add(			
					new CardElement(
						true, 
						1, 
						new float [] {locationX[1] * GameSettings.speed}, 
						new float [] {(locationY[1]-40) * GameSettings.speed},
						new int [] {R.drawable.symbol_wishes},
						new float [] {0.0f},
						new int [] {0}
						));
		}
		

		// Slots 2 to 6 repeat slot 1 with their own coordinates, drawn arrays and wishes flag.
		selectedLocation = CardBase.shuffle(new int [] {0,1});
		locationX = new int [] {305, 325};
		locationY = new int [] {215, 275};
		if(extraX[1] == false){
			for(int a=0; a<selectedLocation.length; a++){
				CardBase.cardLayout.elements.add(
				new CardElement(
						a < values_position[1] ? true : false, 
						1, 
						new float [] {locationX[selectedLocation[a]] * GameSettings.speed}, 
						new float [] {locationY[selectedLocation[a]] * GameSettings.speed},
						new String [] {
							String.format(FormatStrings.countFormat, symbol_2_drawn[a])
						},
						new float [] {50 * GameSettings.speed},
						new float [] {CardBase.fractionOf(CardBase.sizes, symbol_2_drawn[a])},
						new int [] {Color.BLACK}
						
				));											
			}
		}else{
			// wishes xXx
			CardBase.cardLayout.elements.add(			
					new CardElement(
						true, 
						1, 
						new float [] {locationX[0] * GameSettings.speed}, 
						new float [] {(locationY[0]-40) * GameSettings.speed},
						new int [] {R.drawable.symbol_wishes},
						new float [] {0.0f},
						new int [] {0}
					));
			CardBase.cardLayout.elements.add(			
					new CardElement(
						true, 
						1, 
						new float [] {locationX[1] * GameSettings.speed}, 
						new float [] {(locationY[1] -40) * GameSettings.speed},
						new int [] {R.drawable.symbol_wishes},
						new float [] {0.0f},
						new int [] {0}
					));
			
		}
		
		selectedLocation = CardBase.shuffle(new int [] {0,1});
		locationX = new int [] {195, 180};
		locationY = new int [] {410, 470};
		if(extraX[2] == false){		
			for(int a=0; a<selectedLocation.length; a++){
			CardBase.cardLayout.elements.add(
			new CardElement(
					a < values_position[2] ? true : false, 
					1, 
					new float [] {locationX[selectedLocation[a]] * GameSettings.speed}, 
					new float [] {locationY[selectedLocation[a]] * GameSettings.speed},
					new String [] {
							String.format(FormatStrings.countFormat, symbol_3_drawn[a])
					},
					new float [] {50 * GameSettings.speed},
					new float [] {CardBase.fractionOf(CardBase.sizes, symbol_3_drawn[a])},
					new int [] {Color.BLACK}
					
			));											
		}
		}else{
			// wishes
			CardBase.cardLayout.elements.add(			
					new CardElement(
						true, 
						1, 
						new float [] {locationX[0] * GameSettings.speed}, 
						new float [] {(locationY[0] -40) * GameSettings.speed},
						new int [] {R.drawable.symbol_wishes},
						new float [] {0.0f},
						new int [] {0}
					));
			CardBase.cardLayout.elements.add(			
					new CardElement(
						true, 
						1, 
						new float [] {locationX[1] * GameSettings.speed}, 
						new float [] {(locationY[1] -40) * GameSettings.speed},
						new int [] {R.drawable.symbol_wishes},
						new float [] {0.0f},
						new int [] {0}
						));
			
		}// end else of xXx

		selectedLocation = CardBase.shuffle(new int [] {0,1});
		locationX = new int [] {55, 70};
		locationY = new int [] {532, 585};
		if(extraX[3] == false) {
		for(int a=0; a<selectedLocation.length; a++){
			CardBase.cardLayout.elements.add(
			new CardElement(
					a < values_position[3] ? true : false, 
					1, 
					new float [] {locationX[selectedLocation[a]] * GameSettings.speed}, 
					new float [] {locationY[selectedLocation[a]] * GameSettings.speed},
					new String [] {
							String.format(FormatStrings.countFormat, symbol_4_drawn[a])
					},
					new float [] {50 * GameSettings.speed},
					new float [] {CardBase.fractionOf(CardBase.sizes, symbol_4_drawn[a])},
					new int [] {Color.BLACK}
					
			));											
		}
		}else{
			// wishes
			CardBase.cardLayout.elements.add(			
					new CardElement(
						true, 
						1, 
						new float [] {locationX[0] * GameSettings.speed}, 
						new float [] {(locationY[0] -40) * GameSettings.speed},
						new int [] {R.drawable.symbol_wishes},
						new float [] {0.0f},
						new int [] {0}
					));
			CardBase.cardLayout.elements.add(			
					new CardElement(
						true, 
						1, 
						new float [] {locationX[1] * GameSettings.speed}, 
						new float [] {(locationY[1] -40) * GameSettings.speed},
						new int [] {R.drawable.symbol_wishes},
						new float [] {0.0f},
						new int [] {0}
						));
			
		}

		selectedLocation = CardBase.shuffle(new int [] {0,1});
		locationX = new int [] {320, 335};
		locationY = new int [] {432, 487};			
		if(extraX[4] == false) {		
			for(int a=0; a<selectedLocation.length; a++){
			CardBase.cardLayout.elements.add(
				new CardElement(
						a < values_position[4] ? true : false, 
						1, 
						new float [] {locationX[selectedLocation[a]] * GameSettings.speed}, 
						new float [] {locationY[selectedLocation[a]] * GameSettings.speed},
						new String [] {
								String.format(FormatStrings.countFormat, symbol_5_drawn[a])
						},
						new float [] {50 * GameSettings.speed},
						new float [] {CardBase.fractionOf(CardBase.sizes, symbol_5_drawn[a])},
						new int [] {Color.BLACK}						
				));											
			}
		}else{
			// wishes
			CardBase.cardLayout.elements.add(			
					new CardElement(
						true, 
						1, 
						new float [] {locationX[0] * GameSettings.speed}, 
						new float [] {(locationY[0] -40) * GameSettings.speed},
						new int [] {R.drawable.symbol_wishes},
						new float [] {0.0f},
						new int [] {0}
					));
			CardBase.cardLayout.elements.add(			
					new CardElement(
						true, 
						1, 
						new float [] {locationX[1] * GameSettings.speed}, 
						new float [] {(locationY[1] -40) * GameSettings.speed},
						new int [] {R.drawable.symbol_wishes},
						new float [] {0.0f},
						new int [] {0}
						));
			
		}

		selectedLocation = CardBase.shuffle(new int [] {0,1});
		locationX = new int [] {220, 245};
		locationY = new int [] {580, 635};	
		if(extraX[5] == false) {			
		for(int a=0; a<selectedLocation.length; a++){
			CardBase.cardLayout.elements.add(
			new CardElement(
					a < values_position[5] ? true : false, 
					1, 
					new float [] {locationX[selectedLocation[a]] * GameSettings.speed}, 
					new float [] {locationY[selectedLocation[a]] * GameSettings.speed},
					new String [] {
							String.format(FormatStrings.countFormat, symbol_6_drawn[a])
					},
					new float [] {50 * GameSettings.speed},
					new float [] {CardBase.fractionOf(CardBase.sizes, symbol_6_drawn[a])},
					new int [] {Color.BLACK}					
			));											
		}// end for
		}else {
			// wishes
			CardBase.cardLayout.elements.add(			
					new CardElement(
						true, 
						1, 
						new float [] {locationX[0] * GameSettings.speed}, 
						new float [] {(locationY[0] -40) * GameSettings.speed},
						new int [] {R.drawable.symbol_wishes},
						new float [] {0.0f},
						new int [] {0}
					));
			CardBase.cardLayout.elements.add(			
					new CardElement(
						true, 
						1, 
						new float [] {locationX[1] * GameSettings.speed}, 
						new float [] {(locationY[1] -40) * GameSettings.speed},
						new int [] {R.drawable.symbol_wishes},
						new float [] {0.0f},
						new int [] {0}
						));
			
		}// end xXx
		
		// serial
		CardBase.cardLayout.elements.add(
				new CardElement(
						false,
						1,
						new float [] {337 * GameSettings.speed},
						new float [] {683 * GameSettings.speed}, 
						new String [] {
								String.valueOf(100 + UserDataStore.random.nextInt(900))
								+ "-" + 
								String.format(FormatStrings.suffixFormat, deckcount)
						},
						new float [] {34 * GameSettings.speed},
						new float [] {1.0f},
						new int [] {Color.BLACK}
		        )
		);	
		
		
		// XXX: Add: Set the win/loss status
		CardBase.cardLayout.setHit(isWinningCard);
		// winAmount stays in CardBase after the build, which is what getPrize returns.
		CardBase.cardLayout.setWinAmount(CardBase.winAmount);
		return CardBase.cardLayout;
	}

	/* (non-Javadoc)
	 * @see cardmodel.CardBase#createLayout(android.content.Context, int, int)
	 */
	@Override
	public CardLayout createLayout(Context context, int cid, int type) {
		return buildCard(context, cid, type);
	}
	
	/**
	 * Counts are out of the 100000 draws; the rows here sum to 31290, so about 69% of draws give a
	 * non-winning card.
	 */
	public static final int [][] prizeTable = new int [][] {
		//Mult.,   Level,  Count
		{2,      100,    5000},
		{1,      200,    6000},
		{3,      100,    4489}, 
		{1,    	 300,    5000},
		{5,      100 ,   3500}, 
		{1,      500,    3500}, 
		{1,      1000,   2500}, 
		{3,      1000,   400}, 
		{1,     3000,   400}, 
		{5,      1000,   200},
		{1,     5000,   200}, 
		{5,       10000 , 50},
		{1,       50000,  50},
		{1,    2000000,   1},
	};
	
	/**
	 * These counts sum to exactly 100000, so every draw from this table wins at least 1000.
	 */
	public static final int [][] tierOneTable = new int [][] {
		//Mult.,   Level,  Count
		{1, 1000,    36700},
		{3, 1000,    15000},
		{1, 3000,    15000},
		{5, 1000,    15000},
		{1, 5000,    15000},
		{5, 10000 ,  1260},
		{1, 50000,   2000},
		{1, 2000000, 40},		
	};
	
	/**
	 * These counts also sum to exactly 100000, so every draw wins at least 3000.
	 */
	public static final int [][] tierTwoTable = new int [][] {
		//Mult.,   Level,  Count
		{3, 1000,    20000},
		{1, 3000,    11800},
		{5, 1000,    20000},
		{1, 5000,    20000},
		{5, 10000 ,  16500},
		{1, 50000,   10000},
		{1, 2000000, 1700},		
	};


	/* (non-Javadoc)
	 * @see cardmodel.CardBase#getPrizeTable()
	 */
	@Override
	public int getPrizeTable() {
		// Width 468 is kept as two added parts.
		return 240 + 228;
	}

	/* (non-Javadoc)
	 * @see cardmodel.CardBase#getScratchSize()
	 */
	@Override
	public int getScratchSize() {
		return 40;
	}

	/* (non-Javadoc)
	 * @see cardmodel.CardBase#getPrice()
	 */
	@Override
	public int getPrice() {
		return 200;
	}

	/* (non-Javadoc)
	 * @see cardmodel.CardBase#getCoverRes()
	 */
	@Override
	public int getCoverRes() {
		return R.drawable.card_wishes_final;
	}

	/* (non-Javadoc)
	 * @see cardmodel.CardBase#getMaskRes()
	 */
	@Override
	public int getMaskRes() {
		return R.drawable.card_wishes_ori;
	}

	/* (non-Javadoc)
	 * @see cardmodel.CardBase#getRowCount()
	 */
	@Override
	public float getRowCount() {
		return 2;
	}

	/* (non-Javadoc)
	 * @see cardmodel.CardBase#getColumnCount()
	 */
	@Override
	public float getColumnCount() {
		return 2;
	}

	/* (non-Javadoc)
	 * @see cardmodel.CardBase#getPrize()
	 */
	@Override
	public int getPrize() {
		return CardBase.winAmount;
	}
	
	
	
}
