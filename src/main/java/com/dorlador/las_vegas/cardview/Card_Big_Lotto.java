/*
 * Builds one scratch-card lotto layout with a prize, the drawn numbers, the ticket numbers and a
 * serial. buildCard picks a weighted prize table by card type, or a fixed prize for three types,
 * and rolls or looks up a winning row. splitDraw then deals the lucky, extra and ticket numbers
 * from one shuffle of 1 to 49. buildCard places fifteen ticket spots so that exactly the matching
 * count shows lucky numbers, plus the extra number on a tie. The result is stored in the shared
 * static prize and layout, which createLayout returns and getPrize reads.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;

import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

import com.dorlador.las_vegas.R;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

public class Card_Big_Lotto extends CardBase {
	
	/**
	 * Rows are {prize, weight} checked against a roll in 0..99999; the weights here sum to 31000,
	 * so rolls of 31000 and up match no row and lose.
	 */
	public static final int[][] prizeTableA = new int[][] {
		// prize,  winRate
		{   200, 15000},	 	
		{   500,  8414},	 
		{  1000,  4000},		 
		{  2000,  2000}, 
		{  5000,  1500}, 
		{ 10000,    80}, 
		{100000,     5}, 
		{2000000,    1},
	}; // total: 31000
	/**
	 * Weights sum to 100000, so every roll wins; the zero-weight rows make 1000 the smallest
	 * prize.
	 */
	public static final int[][] prizeTableB = new int[][] {
		// prize,  winRate
		{   200,     0},	 	
		{   500,     0},	 
		{  1000, 25150}, 			
		{  2000, 35000}, 
		{  5000, 30000}, 
		{ 10000,  9000},  
		{100000,   800}, 
		{2000000,    50}
	}; // total: 100000
	/**
	 * Also sums to 100000, but the smallest prize that can be rolled is 5000.
	 */
	public static final int[][] prizeTableC = new int[][] {
		// prize,   winRate
		{   200,     0},	 		
		{   500,     0},	 
		{  1000,     0},
		{  2000,     0}, 
		{  5000, 27410},  
		{ 10000, 60000},  
		{100000, 11000},  
		{2000000, 1590}	
	}; // total: 100000
	
	public static CardLayout buildCard (final Context c,final int standard,final int cardType) {
	
		// Card types not listed below, including the fixed-win types 7775 to 7777, use table A.
		int[][] rateTable = prizeTableA;
		
		switch(cardType) {
		case 7771:
		case 7773:
			rateTable = prizeTableB;
			break;
		case 7772:
		case 7774:
			rateTable = prizeTableC;
			break;
		}
		
		boolean isFixWin = false;		
		switch(cardType) {
		case 7775:
		case 7776:
		case 7777:			
			isFixWin = true;			
			break;
		}
		
		// win prize
		boolean isWon = false;
		int winType = -1;
		int winRidx = 0;
		int rnd = 0;
		if (!isFixWin) {
			// Re-rolls until the type's stop rule holds: 7773 needs at least 10000, 7774 at least
			// 100000, and other non-7770 types stop after one roll.
			while (true) {
				winRidx++;
				prize = 0;			
				rnd = UserDataStore.random.nextInt(100000);
				int rs = 0;
				// Walks the running sum of weights; with table A and rnd 20000, the sum 15000 is
				// passed and 23414 is reached, giving prize 500 and winType 1, while rnd 40000
				// matches no row and loses.
				for (int i=0,size=rateTable.length; i<size; i++) {
					rs += rateTable[i][1];
					if (rnd < rs) {
						prize = rateTable[i][0];
						isWon = true;
						winType = i;
						break;
					} else {
						isWon = false;
					}
				}
								
				// With standard 3, losses are re-rolled only while winRidx is below 3, so at most
				// three rolls happen; any other standard value stops at once.
				if (cardType == 7770) {
					// standard 1 asks for a win, 2 for a loss, 3 for up to three tries at a win
					if (!((standard == 1 && !isWon) ||
							(standard == 2 && isWon) ||
							(standard == 3 && !isWon && winRidx < 3))) {
						break;
					}
				}else{
					if (cardType == 7773) {
						if (prize >= 10000) {
							break;					
						}
					} else if (cardType == 7774) {
						if (prize >= 100000) {
							break;					
						}
					} else {
						break;						
					}
				}
			}
		} else {
			// For fixed wins rnd becomes the running weight up to the matched row; for 7777 on
			// table A that is 15000+8414+4000+2000+1500+80 = 30994.
			prize = 0;	
			int totalRate = 0;
			switch(cardType) {
			case 7775:
				prize = 2000000;
				break;
			case 7776:
				prize = 100000;
				break;
			case 7777:
				prize = 10000;
				break;
			}
			for (int i=0,size=rateTable.length; i<size; i++) {
				totalRate += rateTable[i][1];
				if (prize == rateTable[i][0]) {
					isWon = true;
					winType = i;
					break;
				} else {
					isWon = false;
				}			
			}			
			// A prize with no matching row makes the serial's second part 0.
			if (!isWon) {
				totalRate = 0;
			}			
			rnd = totalRate;
		}
		
		// The sizes 6+1+42 use all 49 shuffled numbers, so no number appears in two groups.
		int[] winNum = new int[1];
		int[] luckyNum = new int[6];
		int[] ticketNum = new int[42]; 
		int[] allNum = new int[15];
		
		splitDraw(luckyNum, winNum, ticketNum);
		
		boolean isTie = false;
		int winCnt = 0;
		if (isWon) {
			// Each row index sets how many ticket spots match lucky numbers and whether the extra
			// number is also shown.
			switch (winType) {
			case 0:
				prize = 200;
				isTie = false;			
				winCnt = 3;
				break;
			case 1:
				prize = 500;
				isTie = true;			
				winCnt = 2;
				break;
			case 2:
				prize = 1000;
				isTie = true;			
				winCnt = 3;
				break;
			case 3:
				prize = 2000;
				isTie = false;			
				winCnt = 4;
				break;
			case 4:
				prize = 5000;
				isTie = true;			
				winCnt = 4;
				break;
			case 5:
				prize = 10000;
				isTie = false;			
				winCnt = 5;
				break;
			case 6:
				prize = 100000;
				isTie = true;			
				winCnt = 5;
				break;
			case 7:
				prize = 2000000;
				isTie = false;			
				winCnt = 6;
				break;							
			}
		} else {			
			// must be 0~2 matching numbers
			winCnt = UserDataStore.random.nextInt(3);
			// sometimes also show the extra number
			isTie = (winCnt< 2 && UserDataStore.random.nextInt(7)==0);			
			prize = 0;
		}		
		
		
		// With winCnt 2 and a tie, spots 0-1 take lucky numbers, spot 2 takes the extra number and
		// spots 3-14 take ticket numbers; winCnt never exceeds 6, so luckyNum is never read past
		// its end.
		for (int i=0; i<15; i++) {
			if (winCnt>i) {
				allNum[i] = luckyNum[i];
			} else {
				if (winCnt==i && isTie) {
					allNum[i] = winNum[0];  
				} else {
					allNum[i] = ticketNum[i]; 
				}
			}
		}
		
		
		// begin layout
		layout = new CardLayout();
		
		// print lucky numbers
		int[] tNo = CardBase.shuffle(new int[] {
				0,1,2,3,4,5
		});
		
		// The shuffled tNo puts the lucky numbers in a random order across these six slots.
		float[] x = {
				32*GameSettings.speed,98*GameSettings.speed,165*GameSettings.speed,231*GameSettings.speed,298*GameSettings.speed,364*GameSettings.speed  
		};
		float[] y = {
				263*GameSettings.speed,263*GameSettings.speed,263*GameSettings.speed,263*GameSettings.speed,263*GameSettings.speed,263*GameSettings.speed 
		};
		for (int ii=0; ii<6; ii++) {		
			layout.elements.add(new CardElement(
					false, 1,
					new float[]{x[tNo[ii]]},
					new float[]{y[tNo[ii]]},
					new String[]{String.format(FormatStrings.numberFormat, luckyNum[ii])},
					new float[]{55*GameSettings.speed},
					new float[]{0.9f},
					new int[]{0xFF000000}));
		}		

		// print extra number
		layout.elements.add(new CardElement(
				false, 1,
				new float[]{450*GameSettings.speed},
				new float[]{263*GameSettings.speed},
				new String[]{String.format(FormatStrings.numberFormat, winNum[0])},
				new float[]{55*GameSettings.speed},
				new float[]{0.9f},
				new int[]{0xFF000000}));
		
				
	
		// print ticket numbers
		int[] yNo = CardBase.shuffle(new int[] {0,1,2,3,4,5,6,7,8,9,10,11,12,13,14});
		
		// Fifteen x,y pairs; entry yNo[ii]*2 is the x value and the next entry is the y value.
		float[] xy = {
				51*GameSettings.speed,366*GameSettings.speed,
				83*GameSettings.speed,432*GameSettings.speed,
				44*GameSettings.speed,488*GameSettings.speed,
				145*GameSettings.speed,390*GameSettings.speed,
				179*GameSettings.speed,458*GameSettings.speed,
				129*GameSettings.speed,513*GameSettings.speed,
				224*GameSettings.speed,367*GameSettings.speed,
				264*GameSettings.speed,436*GameSettings.speed,
				231*GameSettings.speed,522*GameSettings.speed,
				322*GameSettings.speed,350*GameSettings.speed,
				340*GameSettings.speed,404*GameSettings.speed,
				315*GameSettings.speed,501*GameSettings.speed,
				417*GameSettings.speed,406*GameSettings.speed,
				381*GameSettings.speed,466*GameSettings.speed,
				438*GameSettings.speed,519*GameSettings.speed
		};
		
		for (int ii=0; ii<15; ii++) {		
			// The flag is true for exactly the spots that were filled with a lucky or extra number
			// above.
			layout.elements.add(new CardElement(
					(ii<winCnt || (isTie&&(ii==winCnt))), 1,
					new float[]{xy[yNo[ii]*2]},
					new float[]{xy[yNo[ii]*2+1]},
					new String[]{String.format(FormatStrings.numberFormat, allNum[ii])},
					new float[]{55*GameSettings.speed},
					new float[]{0.9f},
					new int[]{0xFF000000}));
		}		

	
		
		
		
		// serial no, second part is the prize roll
		int djcca = 1000 + UserDataStore.random.nextInt(9000);
		// The serial joins a random four-digit number, 1000 to 9999, with the prize roll or
		// looked-up weight.
		layout.elements.add(new CardElement(			
				false, 1,
				new float[]{350*GameSettings.speed},
				new float[]{764*GameSettings.speed},
				new String[]{djcca+"-"+String.format(FormatStrings.codeFormat, rnd)},
				new float[]{40*GameSettings.speed},
				new float[]{0.9f},
				new int[]{0xFF000000}));			
		
		
		layout.setWon(isWon);
		layout.setPrize(prize);		
		
		return layout;
	}


		
	
	
	
	/**
	 * Fills lucky, then extra, then ticket from one shuffle; their combined lengths must not
	 * exceed 49.
	 */
	private static void splitDraw(int[] lucky,int[] extra,int[] ticket) {
		
		int[] rr = CardBase.shuffle(new int[] {
				1,2,3,4,5,6,7,8,9,10,
				11,12,13,14,15,16,17,18,19,20,
				21,22,23,24,25,26,27,28,29,30,
				31,32,33,34,35,36,37,38,39,40,
				41,42,43,44,45,46,47,48,49				
		});
		
		int sa = lucky.length;
		int sb = extra.length;
		int sc = ticket.length;

		for (int i=0; i<sa; i++) {
			lucky[i] = rr[i];
		}
		for (int i=0; i<sb; i++) {
			extra[i] = rr[sa + i];
		}
		for (int i=0; i<sc; i++) {
			ticket[i] = rr[sa+sb+i];
		}
	}
	
	
	@Override
	public CardLayout createLayout(Context c,int standard,int cardType) {
		return buildCard(c,standard,cardType);		
	}
	
	@Override
	public int getScratchSize() {
		return 30;
	}
	
	@Override
	public int getPrizeTable() {
		return 521;
	}
	
	@Override
	public int getPrice() {
		return 200;
	}
	
	/**
	 * Because prize is static and set by buildCard, this returns the prize of the card built most
	 * recently.
	 */
	@Override
	public int getPrize() {
		return prize;
	}
	
	@Override
	public int getMaskRes() {
		return R.drawable.card_big_lotto_ori;
	}
	
	@Override
	public int getCoverRes() {
		return R.drawable.card_big_lotto_final;
	}

	@Override
	public float getRowCount() {
		return 2f;
	}


	@Override
	public float getColumnCount() {
		return 4.5f;
	}


}
