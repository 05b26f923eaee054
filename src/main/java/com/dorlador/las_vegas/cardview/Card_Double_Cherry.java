/*
 * Generates a scratch card with four rows of three symbols, each row carrying a prize value.
 * generateCard picks one of three weighted odds tables from the moneyLimit code and either draws a
 * prize or forces a fixed one. CardBase helpers then fill the 4×3 symbol grid and the per-row
 * prizes, and the method lays out symbol images, prize texts, win lines and a serial number.
 * Results are written to static CardBase fields (rowCount, prizeValues, winAmount, layout), so
 * getPrize returns whatever generateCard last stored there.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Path;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

public class Card_Double_Cherry extends CardBase
{
	/**
	 * Each row pays count × prize, so {3,200} pays 600. The weights add up to 31021, which means a
	 * draw from 31021 to 99999 passes every row and the card loses, about 69% of draws.
	 */
	public static final int[][] primaryOddsTable = {
			// count, prize, weight out of 100000
			{   1  ,	100   ,   10000},
			{   2  ,	100   ,    8000},
			{   3  ,	100   ,    2500},
			{   1  ,	300   ,    2500},
			{   5  ,	100   ,    2000},
			{   1  ,	500   ,    2000},
			{   3  ,	200   ,    1000},
			{   1  ,	600   ,     500},
			{  10  ,	100   ,     200},
			{   5  ,	200   ,     300},
			{   2  ,	500   ,     200},
			{   1  ,   1000   ,     300},
			{  15  ,	100   ,     200},
			{   3  ,	500   ,     200},
			{   1  ,   1500   ,     300},
			{  10  ,	200   ,     100},
			{   2  ,   1000   ,     200},
			{   1  ,   2000   ,     200},
			{  10  ,   300   ,       30},
			{   6  ,    500   ,      20},
			{   3  ,   1000   ,      50},
			{   2  ,   1500   ,      50},
			{   1  ,   3000   ,     50},
			{   6  ,   1000   ,     10},
			{   3  ,   2000  ,     30},
			{   2  ,   3000  ,     30},
			{   1  ,   6000  ,     30},
			{   6  ,   2000  ,     10},
			{   1  ,  12000  ,     10},
			{   1  ,  200000,     1}
	};

	/**
	 * The weights sum to exactly 100000, so every draw from this table wins. It is selected only
	 * for codes 7771 and 7773.
	 */
	public static final int[][] secondaryOddsTable = {
			// count, prize, weight out of 100000
			{  10  ,	200   ,    10000},
			{   2  ,   1000   ,    10000},
			{   1  ,   2000  ,    14600},
			{  10  ,    300  ,    6000},
			{   6  ,    500  ,    6000},
			{   3  ,   1000  ,    6000},
			{   2  ,   1500  ,    6000},
			{   1  ,   3000  ,    6000},
			{   6  ,   1000  ,    5000},
			{   3  ,   2000  ,    5000},
			{   2  ,   3000  ,    5000},
			{   1  ,   6000  ,    10000},
			{   6  ,   2000  ,     5000},
			{   1  ,  12000  ,     5000},
			{   1  ,  200000 ,        400}
	};

	/**
	 * The weights also sum to 100000, so every draw wins. The last row is the only one paying
	 * 200000, which code 7774 keeps redrawing for.
	 */
	public static final int[][] tertiaryOddsTable = {
			// count, prize, weight out of 100000
			{   6  ,	 1000   ,  5000},
			{   3  ,	 2000   ,  6000},
			{   2  , 3000  ,    6000},
			{   1  ,   6000  ,      6000},
			{   6  ,  2000  ,     26000},
			{   1  ,  12000  ,     30000},
			{   1  ,  200000,    21000}
	};


	/**
	 * This symbol fills all three cells of a row whose prize is halved in the x2 step, and it is
	 * left out of the symbol list fillRows gets on winning cards.
	 */
	private static int wildSymbolId = 3;
	/**
	 * Indexed by symbol id 0 to 7 to get the drawable for each grid cell.
	 */
	private static int[] symbolDrawables = {
			R.drawable.symbol_casino_2,
			R.drawable.symbol_casino_3,
			R.drawable.symbol_casino_4,
			R.drawable.symbol_casino_5,
			R.drawable.symbol_casino_6,
			R.drawable.symbol_casino_7,
			R.drawable.symbol_casino_8,
			R.drawable.symbol_casino_9
	};

	@Override
	public int getScratchSize() { return 35; }

	@Override
	public int getPrice() { return 100;}


	/**
	 * forceWin matters only with moneyLimit 7770. moneyLimit selects the table (7771 and 7773
	 * secondary, 7772 and 7774 tertiary, otherwise primary), and 7775 to 7777 skip the random
	 * draw. Each call overwrites the static CardBase fields and returns CardBase.layout.
	 */
	public static CardLayout generateCard(Context context, int forceWin, int moneyLimit)
    {
		int[][] oddsTable = primaryOddsTable;
		switch(moneyLimit) {
		case 7771:
		case 7773:
			oddsTable = secondaryOddsTable;
			break;
		case 7772:
		case 7774:
			oddsTable = tertiaryOddsTable;
			break;
		}

		// Written on every call, replacing whatever a previous generation left in these shared
		// static fields.
		CardBase.rowCount = 1;

		// money options for this card
    	CardBase.prizeValues = new int[]{100,200,300,500,600,
    			1000,1500,2000,3000,6000,
    			12000,12000,200000,200000
    	};
    	CardBase.prizeCount = CardBase.prizeValues.length;

    	// symbol index of each slot, 4 rows of 3
    	int[] symbols = new int[12];
    	
    	// prize value of each row
    	int[] prizes = new int[4];

		// 7775-7777 force a win of a fixed amount
		boolean forceToWin = false;
		switch(moneyLimit)
		{
		case 7775:
		case 7776:
		case 7777:
			forceToWin = true;
			break;
		}

		// Starts true, and the forced-win path only ever sets it to true.
		boolean winAmt = true;
		int winIndex = 0;

    	// rnd ends up in the serial number: it is either the last draw or, on a forced win, the
    	// cumulative weight of the matched row.
    	int rnd = 0;
		if (forceToWin == false) {
    		int tryCount = 0;
			// 7770: forceWin 1 retries until a win, 2 until a loss, 3 tries up to 4 times for a win;
			// 7773 and 7774 retry until the win reaches a minimum
			do {
        		tryCount++;
				rnd = UserDataStore.random.nextInt(100000);
            	CardBase.winAmount = 0;
				winAmt = false;
			    int rnum = 0;
        		// Walks the cumulative weights. With the primary table, a draw of 15000 passes the
        		// first row (10000) and stops at the second (18000), paying 2 × 100 = 200. A draw
        		// that passes every row leaves winAmt false.
        		for(winIndex = 0; winIndex < oddsTable.length; winIndex++)
			        {
					rnum += oddsTable[winIndex][2];
					if (rnd < rnum) {
						CardBase.winAmount    = oddsTable[winIndex][0] * oddsTable[winIndex][1];
						winAmt = true;
						break;
					}
			        }
			}
			// && binds tighter than ||, so the three moneyLimit clauses are alternatives. With
			// forceWin 3, at most four draws are made, and 7773 keeps drawing from the secondary
			// table until the prize is at least 12000.
			while (moneyLimit == 7770 && (forceWin != 0 && (forceWin == 1 && !winAmt || forceWin == 2 && winAmt) || !winAmt && tryCount < 4 && forceWin == 3)
					|| moneyLimit == 7773 && CardBase.winAmount < 12000
					|| moneyLimit == 7774 && CardBase.winAmount < 200000);
		}
    	else {
			CardBase.winAmount = 0;
			int targetAmount = 0;
			switch (moneyLimit) {
			case 7775:
				targetAmount = 200000;
				break;
			case 7776:
				targetAmount = 12000;
				break;
			case 7777:
				targetAmount = 6000;
				break;
			}
			int rnum = 0;
			// Codes 7775 to 7777 use the primary table, and the first row whose count × prize
			// equals the target is taken. So 12000 matches {6,2000} before {1,12000}, and 6000
			// matches {6,1000}; winIndex is left pointing at that row.
			for(winIndex = 0; winIndex < oddsTable.length; winIndex++)
			{
				rnum += oddsTable[winIndex][2];
    			CardBase.winAmount = oddsTable[winIndex][0] * oddsTable[winIndex][1];
    			if (targetAmount == CardBase.winAmount) {
					rnd = rnum;
   					winAmt = true;
					break;
    			}
			}
    	}

		int matchCount;
		if (winAmt == true) {
	    	ArrayList<int[]> validBoxes = new ArrayList<int[]>();
			int[] pool;
			// Repeats until collectCombinations yields at least one candidate for the chosen row's
			// count.
			do {
				int count = oddsTable[winIndex][0];
				int length = CardBase.combinationLength(oddsTable[winIndex][0], CardBase.rowCount);
				pool = CardBase.symbolPool;
        		CardBase.collectCombinations(count, length, validBoxes, pool);
        	}
        	while (validBoxes.size() == 0);

			// Picks one candidate at random; oneSlot has rowCount (1) entries.
			int[] slots = validBoxes.get(UserDataStore.random.nextInt(validBoxes.size()));

			int[] oneSlot = new int[CardBase.rowCount];
			CardBase.copySlots(oneSlot, slots, true);
			
			CardBase.assignSymbols(oneSlot, CardBase.slotSymbols);
			
			// symbol 3 is left out of the random symbols here
			matchCount = CardBase.fillRows(3, 4, oneSlot[0], oddsTable[winIndex][1], new int[]{0,1,2,4,5,6,7}, symbols, prizes, pool);
			
			// x2
			for (int i=0; i<4; ++i) {
        		// Each winning row whose prize is a multiple of 200 has a one-in-five chance, so
        		// 1000 is shown as 500 on a row of three wild symbols. CardBase.winAmount is not
        		// changed.
        		if (i < matchCount && prizes[i] % 200 == 0  && UserDataStore.random.nextInt(5) == 0) {
					prizes[i] /= 2;
					symbols[i*3+0] = wildSymbolId;
					symbols[i*3+1] = wildSymbolId;
					symbols[i*3+2] = wildSymbolId;
				}
			}
		}
		else {
			// On a losing card all eight symbols are allowed and the prize is 0. fillRows' return
			// value is ignored, and matchCount is set to 0 so no row is highlighted.
			CardBase.fillRows(3, 4, 0, 0, new int[]{0,1,2,3,4,5,6,7}, symbols, prizes, CardBase.symbolPool);
			matchCount = 0;
		}
		
		// SETUP CARD STRUCTURE
		CardBase.layout = new CardLayout();

		ArrayList<Path> frame_paths = new ArrayList<Path>();

		Path p_line = new Path();
		float[] p_line_scale = new float[]{30*GameSettings.speed};
		float[] line_scale = new float[]{50*GameSettings.speed};

		// ---------------------- symbols -----------------------------
		
		int[] payoutSymbolMapOrder = CardBase.shuffle(new int[]{0,1,2,3});

		// These column values are shared by all four symbol rows. posWidth and the second float
		// arrays below hold the per-row values 56, 139, 223 and 305, all scaled by
		// GameSettings.speed.
		float[] posX = new float[]{ 410*GameSettings.speed, 498*GameSettings.speed, 586*GameSettings.speed};
		float[] posWidth = new float[]{56*GameSettings.speed, 56*GameSettings.speed, 56*GameSettings.speed};

		// posY and posHeight4 place the prize text of the four display rows, scaled like the
		// symbols.
		float posY = 670*GameSettings.speed;
		float[] posHeight4 = new float[]{103*GameSettings.speed, 183*GameSettings.speed, 266*GameSettings.speed, 349*GameSettings.speed};

	    ArrayList<CardElement> slotArr = CardBase.layout.elements;
		slotArr.add(new CardElement(false, 3, posX, posWidth,
				new int[] {	symbolDrawables[symbols[payoutSymbolMapOrder[0]*3]],symbolDrawables[symbols[payoutSymbolMapOrder[0]*3+1]],symbolDrawables[symbols[payoutSymbolMapOrder[0]*3+2]]},
				new float[] {	0.0f, 0.0f, 0.0f},
				new int[] {	0, 0, 0} ));
		
		slotArr = CardBase.layout.elements;
		slotArr.add(new CardElement(false, 3,
				new float[] { 410*GameSettings.speed, 498*GameSettings.speed, 586*GameSettings.speed},
				new float[] { 139*GameSettings.speed, 139*GameSettings.speed, 139*GameSettings.speed},
				new int[] {	symbolDrawables[symbols[payoutSymbolMapOrder[1]*3]],symbolDrawables[symbols[payoutSymbolMapOrder[1]*3+1]],symbolDrawables[symbols[payoutSymbolMapOrder[1]*3+2]]},
				new float[] {	0.0f, 0.0f, 0.0f},
				new int[] {	0, 0, 0} ));
		
		slotArr = CardBase.layout.elements;
		slotArr.add(new CardElement(false, 3,
				new float[] { 410*GameSettings.speed, 498*GameSettings.speed, 586*GameSettings.speed},
				new float[] { 223*GameSettings.speed, 223*GameSettings.speed, 223*GameSettings.speed},
				new int[] {	symbolDrawables[symbols[payoutSymbolMapOrder[2]*3]],symbolDrawables[symbols[payoutSymbolMapOrder[2]*3+1]],symbolDrawables[symbols[payoutSymbolMapOrder[2]*3+2]]},
				new float[] {	0.0f, 0.0f, 0.0f},
				new int[] {	0, 0, 0} ));
		
		slotArr = CardBase.layout.elements;
		slotArr.add(new CardElement(false, 3,
				new float[] { 410*GameSettings.speed, 498*GameSettings.speed, 586*GameSettings.speed},
				new float[] { 305*GameSettings.speed, 305*GameSettings.speed, 305*GameSettings.speed},
				new int[] {	symbolDrawables[symbols[payoutSymbolMapOrder[3]*3]],symbolDrawables[symbols[payoutSymbolMapOrder[3]*3+1]],symbolDrawables[symbols[payoutSymbolMapOrder[3]*3+2]]},
				new float[] {	0.0f, 0.0f, 0.0f},
				new int[] {	0, 0, 0} ));
		
		// prize value text of each row
	    for (int i=0; i<4; ++i) {
			slotArr = CardBase.layout.elements;
			// The first argument flags the text of a winning row, because logical rows below
			// matchCount won.
			slotArr.add(new CardElement(payoutSymbolMapOrder[i]<matchCount, 1, 
					new float[] {	posY}, new float[] {	posHeight4[i]},
					new String[] { String.format(FormatStrings.prizeFormat, prizes[payoutSymbolMapOrder[i]])}, // text value, formatted
					line_scale, // text size
					new float[] {	CardBase.fitTextSize(CardBase.textSize, prizes[payoutSymbolMapOrder[i]]) },
					new int[] { 0xff000000 })); // text color
	    }

	    // mark the winning rows with a line
	    if (winAmt) {
	    	// Each winning display row gets a horizontal segment from 398 to 658 at its row
	    	// height, and all segments share one Path.
	    	float[] p_line_x = new float[4];
	    	float[] p_line_x1 = new float[4];
	    	float[] p_line_y = new float[4];
	    	p_line_x[0] = 398 * GameSettings.speed;
			p_line_x1[0] = 658 * GameSettings.speed;
			p_line_x[1] = 398 * GameSettings.speed;
			p_line_x1[1] = 658 * GameSettings.speed;
			p_line_x[2] = 398 * GameSettings.speed;
			p_line_x1[2] = 658 * GameSettings.speed;
			p_line_x[3] = 398 * GameSettings.speed;
			p_line_x1[3] = 658 * GameSettings.speed;
			p_line_y[0] = 87 * GameSettings.speed;
			p_line_y[1] = 168 * GameSettings.speed;
			p_line_y[2] = 253 * GameSettings.speed;
			p_line_y[3] = 332 * GameSettings.speed;
			for (int i=0; i<4; ++i) {
	    		if (payoutSymbolMapOrder[i] < matchCount) {
					p_line.moveTo(p_line_x[i], p_line_y[i]);
					p_line.lineTo(p_line_x1[i], p_line_y[i]);
	    		}
	    	}
			// Paths are set only on winning cards.
			frame_paths.add(p_line);
	    	CardBase.layout.setPaths(frame_paths);
	    }

		// serial number text
		slotArr = CardBase.layout.elements;
		// The serial is a random 100 to 999 prefix followed by rnd formatted with serialFormat.
		slotArr.add(new CardElement(false, 1, 
				new float[] {	643*GameSettings.speed}, new float[] {	468*GameSettings.speed},
				new String[] { (100+UserDataStore.random.nextInt(900)) + "-" + String.format(FormatStrings.serialFormat, rnd)}, // text value, formatted
				p_line_scale, // text size
				new float[] {	0.9f},
				new int[] { 0xff000000 })); // text color
		
		// This reports the table prize count × prize; the x2 halving changed only the displayed
		// row values.
		CardBase.layout.setWin(winAmt);
		CardBase.layout.setWinAmount(CardBase.winAmount);
		
		return CardBase.layout;
	}

	@Override
	public CardLayout createLayout(Context context, int mode, int moneyfloor) {
		// mode is passed as forceWin and moneyfloor as the moneyLimit code.
		return generateCard(context, mode, moneyfloor);
	}

	/**
	 * Returns the value last stored in the shared static CardBase.winAmount, whichever instance
	 * stored it.
	 */
	@Override
	public int getPrize() { return CardBase.winAmount; }


	@Override
	public float getRowCount() {
		return 2.0f;
	}

	@Override
	public float getColumnCount() {
		return 1.25f;
	}

	@Override
	public int getPrizeTable() {
		return 800;
	}

	@Override
	public int getCoverRes() { return R.drawable.card_double_cherry_final; }

	@Override
	public int getMaskRes() { return R.drawable.card_double_cherry_ori; }
}
