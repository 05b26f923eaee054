/*
 * Builds a two-board tic-tac-toe style scratch card: a random ticket number is looked up in a
 * weighted prize table, the winning amount is split across the two boards, and each 3x3 board of
 * yes/no symbols is randomized so that only winning boards show a full line. The result is written
 * into static fields shared through CardBase (pickCount, prizeValues, prizeCount, winAmount,
 * layout). getPrize reads CardBase.winAmount, so it reflects the most recent buildCard call.
 * Symbols, amounts, a stroke across each winning line and a ticket caption are added to the layout
 * in board order.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

public class Card_OOXX extends CardBase{
	/**
	 * Chances add up to 33070 out of the 100000 possible ticket numbers, so numbers from 33070 to
	 * 99999 fall through the lookup and lose.
	 */
	private static final int[][] defaultPrizeTable = { //{count, prize, chance}
		{1, 100, 13000},
		{2, 100, 3500},
		{1, 200, 3500},
		{3, 100, 3000},
		{1, 300, 3000},
		{5, 100, 2000},
		{1, 500, 2000},
		{10, 100, 500},
		{5, 200, 500},
		{2, 500, 500},
		{1, 1000, 819},
		{2, 1000, 250},
		{1, 2000, 250},
		{5, 1000, 100},
		{1, 5000, 100},
		{10, 1000, 10},
		{5, 2000, 10},
		{2, 5000, 10},
		{1, 10000, 20},
		{1, 300000, 1}
	};
	
	/**
	 * Chances add up to exactly 100000, so every ticket drawn against this table wins.
	 */
	private static final int[][] altPrizeTable = { //{count, prize, chance}
		{2, 1000, 250 * 100},
		{1, 2000, 250 * 100},
		{5, 1000, 200 * 100},
		{1, 5000, 22575},
		{10, 1000, 10 * 100},
		{5, 2000, 10 * 100},
		{2, 5000, 10 * 100},
		{1, 10000, 40 * 100},
		{1, 300000, 425}
	};
	
	/**
	 * Chances also add up to 100000, so every ticket wins, and the smallest payout here is 5000.
	 */
	private static final int[][] bonusPrizeTable = { //{count, prize, chance}
		{5, 1000, 150 * 100},
		{1, 5000, 150 * 100},
		{10, 1000, 100 * 100},
		{5, 2000, 100 * 100},
		{2, 5000, 100 * 100},
		{1, 10000, 25650},
		{1, 300000, 14350}
	};
	
	/**
	 * Cell indices into a row-major 3x3 board: three rows, three columns, then the two diagonals.
	 * The order also indexes the stroke coordinate arrays in buildCard.
	 */
	private static int[][] winLines = new int[][]{
		{0, 1, 2},
		{3, 4, 5},
		{6, 7, 8},
		{0, 3, 6},
		{1, 4, 7},
		{2, 5, 8},
		{0, 4, 8},
		{2, 4, 6}
	};
	
	/**
	 * Drawn for cells whose flag is true; noSymbolRes is drawn for false cells.
	 */
	private static int yesSymbolRes = R.drawable.symbol_yes;
	private static int noSymbolRes = R.drawable.symbol_no;
	
	/**
	 * Counts lines whose three cells all hold the same flag, whether all true or all false, so a
	 * line of three "no" symbols counts too.
	 */
	private static int countWinLines(boolean isWinCard, boolean[] isOpens) {
		int res = 0;
		int lineCount = winLines.length;
		for (int state = 0; state < lineCount; state++) {
			int symbolCount = winLines[state].length;
			boolean isState = true;
			for (int iState = 0; iState < symbolCount; iState++) {
				// Each cell is compared with the line's first cell; one mismatch rules the line
				// out.
				if (isOpens[winLines[state][iState]] != isOpens[winLines[state][0]]) {
					isState = false;
					break;
				}
			}

			if (isState)
				res++;
		}
		
		return res;
	}
	
	/**
	 * Returns the index of the forced winning line, or -1 for a losing board. isOpens is filled in
	 * place.
	 */
	private static int randomizeBoard(boolean isWinCard, boolean[] isOpens) {
		int winLineIndex = -1;
		int lineCount = winLines.length;
		int expectedWinLineCount = isWinCard ? 1 : 0;
		int winLineCount = 0;
		// Rerolls the whole board until a losing board has no uniform line and a winning board has
		// exactly one, namely the forced one.
		do {
			
			// One value is drawn for the forced line so that all three of its cells match.
			boolean isOpen = UserDataStore.random.nextBoolean();
			for (int index = 0, symbolCount = isOpens.length; index < symbolCount; index++) {
				isOpens[index] = UserDataStore.random.nextBoolean();
			}
			
			winLineIndex = -1;
			if (isWinCard) {
				winLineIndex = UserDataStore.random.nextInt(lineCount);
				for (int symbolIndex : winLines[winLineIndex]) {
					isOpens[symbolIndex] = isOpen;
				}
			}
			
			winLineCount = countWinLines(isWinCard, isOpens);
		} while ((winLineCount > 0 && !isWinCard) || (winLineCount != expectedWinLineCount && isWinCard));
		
		return winLineIndex;
	}
	
	/**
	 * Reads tierLimit as a mode selector: 7771 and 7773 use altPrizeTable, 7772 and 7774 use
	 * bonusPrizeTable, 7775 to 7777 force a fixed prize, and 7770 retries depending on packetType.
	 */
	public static CardLayout buildCard(Context context, int packetType, final int tierLimit)
	{
		int[][] prizeTable = defaultPrizeTable;
		int selectedTierLimit = tierLimit;
		switch (selectedTierLimit) {
			case 7771:
			case 7773:
				prizeTable = altPrizeTable;
				break;
			case 7772:
			case 7774:
				prizeTable = bonusPrizeTable;
				break;
			default:
				break;
		}
		
		// Has to come before winAmounts is allocated, because that array is sized from pickCount.
		// Later code reads indices 0 and 1.
		CardBase.pickCount = 2;
		CardBase.prizeValues = new int[]{100, 200, 300, 500, 1000, 2000, 5000, 10000, 300000};
		CardBase.prizeCount = CardBase.prizeValues.length;
		
		boolean hasWin = false;
		boolean[] onisOpens = new boolean[9];
		boolean[] tweisOpens = new boolean[9];
		int[] pick;
		int index = 0;
		ArrayList<int[]> combination = null;
		int ticketNo = 0;
		int[] winAmounts = new int[CardBase.pickCount];
		int triesCount = 0; // limits retries for the biased-win packet type
		
		boolean isSelectedPrize = false;
		switch (selectedTierLimit) {
			case 7775:
			case 7776:
			case 7777:
				isSelectedPrize = true;
				break;
			default:
				break;
		}
		
		if (!isSelectedPrize) {
			// Redraws for tier 7770 until the ticket wins (packetType 1) or loses (packetType 2),
			// or, for packetType 3, while it loses, for at most 4 draws. Tier 7773 redraws below
			// 5000 and 7774 below 10000. Example: ticket 15000 passes 13000 and stops at 16500,
			// giving entry {2,100}, so winAmount is 200.
			do {
				triesCount++;
				int ticketNumber = UserDataStore.random.nextInt(100000);
				ticketNo = ticketNumber;
				CardBase.winAmount = 0;
				hasWin = false;
				int prizeSumCount = 0;
				for (index = 0, prizeSumCount = 0; index < prizeTable.length; index++) {
					prizeSumCount += prizeTable[index][2];
					if (ticketNumber < prizeSumCount) {
						CardBase.winAmount = prizeTable[index][0] * prizeTable[index][1];
						hasWin = true;
						break;
					}
				}
			} while ((selectedTierLimit == 7770 && ((packetType != 0 && 
				((packetType == 1 && !hasWin) || (packetType == 2 && hasWin))) || 
				(!hasWin && triesCount < 4 && packetType == 3))) ||
				(selectedTierLimit == 7773 && CardBase.winAmount < 5000) ||
				(selectedTierLimit == 7774 && CardBase.winAmount < 10000));
		}
		else {
			CardBase.winAmount = 0;
			int selectedAmount = 0;
			// The fixed-prize tiers never match a case in the first switch, so the search below
			// runs over defaultPrizeTable.
			switch (selectedTierLimit) {
				case 7775:
					selectedAmount = 300000;
					break;
				case 7776:
					selectedAmount = 10000;
					break;
				case 7777:
					selectedAmount = 5000;
					break;
				default:
					break;
			}
			
			int prizeSumCount = 0;
			
			// fixed prize: the ticket number is the cumulative chance up to the matching entry
			for (index = 0, prizeSumCount = 0; index < prizeTable.length; index++) {
				prizeSumCount += prizeTable[index][2];
				CardBase.winAmount = prizeTable[index][0] * prizeTable[index][1];
				if (selectedAmount == CardBase.winAmount) {
					break;
				}
			}
			// If no entry's count times prize equals the chosen amount, the ticket number falls
			// back to 0.
			if (index >= prizeTable.length) {
				prizeSumCount = 0;
			}
			// Example: 7777 picks 5000, the first match is {5,1000} at index 13, and the running
			// sum there is 32919.
			ticketNo = prizeSumCount;
			hasWin = true;
		}
		
		int[] oneline = new int[1];
		int[] twline = new int[1];
		int[] huFixOne = new int[1];
		int[] huFixTwo = new int[1];
		// index still points at the entry found by the lookup loop; the win branch reads that
		// entry's count and prize.
		if (hasWin) {
			combination = new ArrayList<int[]>();
			// Repeats until CardBase.collectCombos has added at least one candidate split of the
			// entry's count over the two boards.
			do {
				CardBase.collectCombos(prizeTable[index][0], 
					CardBase.getCombos(prizeTable[index][0], CardBase.pickCount), combination, CardBase.pool);
			} while (combination.size() == 0);
			
			int comboIndex = UserDataStore.random.nextInt(combination.size());
			pick = (int[])combination.get(comboIndex);
			
			int[] rpick = new int[CardBase.pickCount];
			CardBase.fillPick(rpick, pick, true);

			CardBase.applyWeights(rpick, CardBase.weights);
			
			// A positive rpick entry marks that board as winning. It is also multiplied by the
			// entry's prize to give the amount printed above the board; losing boards show
			// CardBase.getLoseAmount instead.
			winAmounts[0] = rpick[0] > 0 ? 1 : 0;
			winAmounts[1] = rpick[1] > 0 ? 1 : 0;
			
			huFixOne[0] = winAmounts[0] == 1 ? rpick[0] * prizeTable[index][1] : 
					CardBase.getLoseAmount();
			huFixTwo[0] = winAmounts[1] == 1 ? rpick[1] * prizeTable[index][1] : 
					CardBase.getLoseAmount();
			
			oneline[0] = randomizeBoard(rpick[0] > 0, onisOpens);
			twline[0] = randomizeBoard(rpick[1] > 0, tweisOpens);
		}
		else { //lose for all
			winAmounts[0] = 0;
			winAmounts[1] = 0;
			huFixOne[0] = CardBase.getLoseAmount();
			huFixTwo[0] = CardBase.getLoseAmount();
			
			oneline[0] = randomizeBoard(false, onisOpens);
			twline[0] = randomizeBoard(false, tweisOpens);
		}
		
		// A fresh layout replaces the previous card's static layout on every build.
		CardBase.layout = new CardLayout();

		ArrayList<Path> paths = new ArrayList<Path>();
		Path oneapath = new Path();
		Path twapath = new Path();
		
		float[] fontsaize = new float[1];
		fontsaize[0] = 50 * GameSettings.speed;
		float[] magime = new float[1];
		magime[0] = 60 * GameSettings.speed;
		
		// Unscaled cell positions for the left board in row-major order, with columns at x
		// 48/133/222 and rows at y 187/249/312. Every coordinate is multiplied by
		// GameSettings.speed.
		float[] xlow = new float[] { 48, 133, 222, 48, 133, 222, 48, 133, 222};
		float[] ylhow = new float[] { 187, 187, 187, 249, 249, 249, 312, 312, 312};
		
		for(int i=0; i<9; i++)
		{
			CardBase.layout.elements.add(new CardElement(false, 1, 
				new float[]{xlow[i] * GameSettings.speed} , 
				new float[]{ylhow[i] * GameSettings.speed} ,
				new int[]{onisOpens[i] ? yesSymbolRes : noSymbolRes},
				new float[]{0},
				new int[]{0}));
		}
		
		CardBase.layout.elements.add(new CardElement(false, 1,
				new float[]{116.00f * GameSettings.speed},
				new float[]{160.00f * GameSettings.speed},
				new String[]{String.format(FormatStrings.amountFormat, huFixOne[0])},
				magime,
				new float[]{CardBase.getTextSize(CardBase.sizes, huFixOne[0])},
				new int[]{Color.BLACK}												));
		
		// The right board uses the same rows, with columns moved 285 units to the right.
		xlow = new float[] { 333, 418, 507, 333, 418, 507, 333, 418, 507};
		ylhow = new float[] { 187, 187, 187, 249, 249, 249, 312, 312, 312};
		
		for(int i=0; i<9; i++)
		{
			CardBase.layout.elements.add(new CardElement(false, 1, 
				new float[]{xlow[i] * GameSettings.speed} , 
				new float[]{ylhow[i] * GameSettings.speed} ,
				new int[]{tweisOpens[i] ? yesSymbolRes : noSymbolRes},
				new float[]{0},
				new int[]{0}));
		}
		
		CardBase.layout.elements.add(new CardElement(false, 1,
				new float[]{402.00f * GameSettings.speed},
				new float[]{160.00f * GameSettings.speed},
				new String[]{String.format(FormatStrings.amountFormat, huFixTwo[0])},
				magime,
				new float[]{CardBase.getTextSize(CardBase.sizes, huFixTwo[0])},
				new int[]{Color.BLACK}												));
		

		if (oneline[0] >= 0) {
			float[] fX = new float[] { 45, 45, 45, 68, 153, 242, 45, 45 };
			float[] lX = new float[] { 262, 262, 262, 68, 153, 242, 262, 262 };
			float[] fY = new float[] { 208, 270, 333, 185, 185, 185, 185, 351 };
			float[] lY = new float[] { 208, 270, 333, 351, 351, 351, 351, 185 };

			oneapath.moveTo(fX[oneline[0]] * GameSettings.speed, fY[oneline[0]] * GameSettings.speed);
			oneapath.lineTo(lX[oneline[0]] * GameSettings.speed, lY[oneline[0]] * GameSettings.speed);

			paths.add(oneapath);
			CardBase.layout.addPaths(paths);
		}
		
		if (twline[0] >= 0) {
			float[] fX = new float[] { 330, 330, 330, 355, 438, 527, 330, 330 };
			float[] lX = new float[] { 547, 547, 547, 355, 438, 527, 547, 547 };
			float[] fY = new float[] { 208, 270, 333, 185, 185, 185, 185, 351 };
			float[] lY = new float[] { 208, 270, 333, 351, 351, 351, 351, 185 };

			twapath.moveTo(fX[twline[0]] * GameSettings.speed, fY[twline[0]]
					* GameSettings.speed);
			twapath.lineTo(lX[twline[0]] * GameSettings.speed, lY[twline[0]]
					* GameSettings.speed);

			paths.add(twapath);
			CardBase.layout.addPaths(paths);
		}
		
		// Caption text is a random number from 1000 to 9999, then the ticket number formatted with
		// FormatStrings.ticketFormat.
		CardBase.layout.elements.add(new CardElement(false, 1, new float[] { 45.00f * GameSettings.speed },
				new float[] { 425.00f * GameSettings.speed }, new String[] { 
						(1000 + UserDataStore.random.nextInt(9000)) + " - " + 
						String.format(FormatStrings.ticketFormat, ticketNo) },
				fontsaize,
				new float[] { 0.95f },
				new int[] {Color.BLACK}));							
		
		CardBase.layout.setShowWin(hasWin);
		CardBase.layout.setWinAmount(CardBase.winAmount);
		return CardBase.layout;
	}
	
	@Override
	public CardLayout createLayout(Context context, int packetType, int tier) {
		return buildCard(context, packetType, tier);
	}
	
	@Override
	public int getScratchSize() {
		return 40;
	}
	
	@Override
	public int getPrice() {
		return 100;
	}
	
	@Override
	public int getPrize() {
		// Returns the static amount set by the last buildCard call, not a value stored per
		// instance.
		return CardBase.winAmount;
	}
	
	@Override
	public float getRowCount() {
		return 2;
	}
	
	@Override
	public float getColumnCount() {
		return 4.4f;
	}
	
	@Override
	public int getPrizeTable() {
		return 600;
	}

	@Override
	public int getCoverRes() {
		return R.drawable.card_ooxx_final;
	}

	@Override
	public int getMaskRes() {
		return R.drawable.card_ooxx_ori;
	}
}
