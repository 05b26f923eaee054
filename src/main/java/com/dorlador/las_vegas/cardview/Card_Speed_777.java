/*
 * Builds one random seven-cell scratch card whose prize is spread over winning cells, and reports
 * it through static fields shared in CardBase. buildCard picks a weighted table by card id and
 * draws a row, or for ids 7775 to 7777 looks up a fixed amount. It turns a helper-supplied split
 * of the row's count into per-cell amounts and symbols, then places the cells in shuffled slots on
 * a new CardLayout. getPrize returns what the last build stored.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;
import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

public class Card_Speed_777 extends CardBase {

	//0-COUNT, 1-PRIZE, 2-WEIGHT
	public static final int[][] standardPrizeTable = {{1, 100, 10000},
			{2, 100, 6350}, 
			{3, 100, 2500}, 
			{1, 300, 2500}, 
			{5, 100, 2500}, 
			{1, 500, 2500}, 
			{7, 100, 500}, 
			{1, 700, 500},
			{10, 100, 300},
			{5, 200, 400},
			{2, 500, 400},
			{1, 1000, 400},
			{12, 100, 400},
			{6, 200, 300},
			{1, 1200, 300},
			{7, 200, 500},
			{1, 1400, 500},
			{20, 100, 50},
			{10, 200, 50},
			{2, 1000, 50},
			{1, 2000, 50},
			{7, 1000, 20},
			{1, 7000, 30},
			{7, 10000, 2},
			{1, 70000, 3},
			{1, 700000, 1}};

	//0-COUNT, 1-PRIZE, 2-WEIGHT
	public static final int[][] premiumPrizeTable = {{12, 100, 14280},
			{6, 200, 20000}, 
			{1, 1200, 20000}, 
			{7, 200, 10000}, 
			{1, 1400, 10000},
			{20, 100, 3000}, 
			{10, 200, 3000}, 
			{2, 1000, 3000},
			{1, 2000, 6000},
			{7, 1000, 4000},
			{1, 7000, 4000},
			{7, 10000, 1000},
			{1, 70000, 1500},
			{1, 700000, 220}};

	//0-COUNT, 1-PRIZE, 2-WEIGHT
	public static final int[][] bonusPrizeTable = {{20, 100, 5000},
			{10, 200, 5000}, 
			{2, 1000, 5000}, 
			{1, 2000, 11000}, 
			{7, 1000, 20000}, 
			{1, 7000, 30000}, 
			{7, 10000, 9360},
			{1, 70000, 10000}, 
			{1, 700000, 4640}};

	private static final int[] symbolIds = {R.drawable.symbol_1, R.drawable.symbol_2, R.drawable.symbol_3, R.drawable.symbol_4, R.drawable.symbol_5, R.drawable.symbol_6, R.drawable.symbol_7, R.drawable.symbol_8, R.drawable.symbol_9};
	/**
	 * Here that is 9, so non-winning cells draw symbol indices 0..8, rerolling 6.
	 */
	private static final int symbolCount = symbolIds.length;	

	public static CardLayout buildCard(Context context,int filter,int cardId){
		int[][] prizeTable;
		// Premium and bonus weights both sum to 100000, so every draw wins. Standard weights sum
		// to 31106, so draws of 31106 or more lose.
		switch(cardId){
		case 7771:
		case 7773:
			prizeTable = premiumPrizeTable;
			break;
		case 7772:
		case 7774:
			prizeTable = bonusPrizeTable;
			break;
		default:
			prizeTable = standardPrizeTable;
			break;
		}

		// There are seven cells, matching the seven-entry arrays and layout slots below.
		CardBase.reelCount = 7;
		//    100, 200, 300, 500, 700, 1000, 1200, 1400, 2000, 7000, 70000, 700000
		CardBase.prizeCount = (CardBase.prizeValues = new int[]{100, 200, 300, 500, 700, 1000, 1200, 1400, 2000, 7000, 70000, 70000, 700000, 700000}).length;	

		//CALC MATH		 	
		boolean[] isWinItem = new boolean[7];
		int[] szElemAmount = new int[7];
		int[] szElemType = new int[7]; //symbol index, 6 marks a winning item

		boolean isTesting=false;
		switch(cardId){
		case 7775:
		case 7776:
		case 7777:
			isTesting = true;	
			break;
		default:
			isTesting = false;
			break;
		}

		int prizeElemIndex = 0;
		int _rndint;
		boolean isWon;

		if(isTesting){
			CardBase.winAmount=0;
			isWon=true;
			_rndint=0;
			int searchAmount=0;
			switch(cardId){
			case 7775:
				searchAmount=700000;
				break;
			case 7776:
				searchAmount=70000;
				break;
			case 7777:
				searchAmount=7000;
				break;
			}
			// For example, id 7777 on the standard table matches row {7, 1000} at index 21. The
			// code printed is the cumulative weight 31070.
			for (int i = 0, seg=prizeTable.length; i < seg; i++) {
				_rndint = _rndint + prizeTable[i][2];
				CardBase.winAmount = prizeTable[i][0]*prizeTable[i][1];	

				if(searchAmount == CardBase.winAmount){
					prizeElemIndex = i;			
					break;
				}
				if(i==seg-1){
					// no matching row: the index runs past the table and the code number is 0
					prizeElemIndex = seg;
					_rndint = 0;
					break;
				}

			}		
		}else{
			//ARRAY RANDOM TEXT
			int _freetries=0;
			// This is the same weighted draw as the other card, except that filter 3 allows up to
			// four draws. Ids 7773 and 7774 need at least 7000 and 70000.
			do{
				_freetries++;
				_rndint = UserDataStore.random.nextInt(100000);
				boolean prizeWinFlag=false;
				for (int i = 0, seg = prizeTable.length,szTableAmount = 0; i < seg; i++) {
					szTableAmount = szTableAmount + prizeTable[i][2];
					if (_rndint < szTableAmount) {
						prizeElemIndex = i;
						CardBase.winAmount = prizeTable[i][0] * prizeTable[i][1];
						prizeWinFlag=true;
						break;
					}
					if (i == seg - 1 && !prizeWinFlag) {
						CardBase.winAmount = 0;
						break;
					}
				}
				isWon=prizeWinFlag;
			}while((cardId == 7770 && ((filter == 1 && !isWon) || (filter == 2 && isWon) || (!isWon && _freetries<4 && filter == 3)))
					|| (cardId == 7773 && CardBase.winAmount < 7000) || (cardId == 7774 && CardBase.winAmount < 70000));
		}

		if (isWon){										
			ArrayList<int[]> numTabs = new ArrayList<int[]>();		

			// The loop repeats until collectInto has put at least one candidate into numTabs.
			do{
				int level = prizeTable[prizeElemIndex][0];
				int numLevels = CardBase.countCombos(prizeTable[prizeElemIndex][0], CardBase.reelCount);					
				CardBase.collectInto(level, numLevels, numTabs, CardBase.symbolPool);		
			}while(!(numTabs.size() != 0));

			int[] _part = (int[]) numTabs.get(UserDataStore.random.nextInt(numTabs.size()));
			int[] szRnd = new int[CardBase.reelCount];
			CardBase.copyInto(szRnd, _part, true);
			CardBase.applyOrder(szRnd, CardBase.order);

			// A positive entry wins: the amount is the entry times the row's unit prize (2 × 200 =
			// 400) and the symbol is 6. Other cells get blankValue and a symbol rerolled until it
			// differs from 6, so 6 marks only winning cells.
			for (int i = 0; i < CardBase.reelCount; i++) {                        
				if (szRnd[i] > 0) {
					isWinItem[i]=true;
					szElemAmount[i] = szRnd[i] * prizeTable[prizeElemIndex][1];
					szElemType[i] = 6;
				} else {
					isWinItem[i]=false;
					szElemAmount[i] = CardBase.blankValue();
					do {
						szElemType[i] = UserDataStore.random.nextInt(symbolCount);		                			
					} while (szElemType[i] == 6);		                		
				}
			}
		}else {	
			// On a losing card every cell takes this path, so symbol 6 never appears.
			for (int i = 0; i < CardBase.reelCount; i++) {                        
				isWinItem[i]=false;
				szElemAmount[i] = CardBase.blankValue();
				do {
					szElemType[i] = UserDataStore.random.nextInt(symbolCount);		                			
				} while (szElemType[i] == 6);		                		
			}	
		}


		//CREATE CARD IMAGE LAYOUT
		CardBase.layout = new CardLayout(); 			

		//FONT SIZE
		float[] FONT_SIZE = {55*GameSettings.speed};

		float[] symbolXpos = new float[]{75*GameSettings.speed,154*GameSettings.speed,236*GameSettings.speed,323*GameSettings.speed,407*GameSettings.speed,492*GameSettings.speed,577*GameSettings.speed};
		float[] symbolXsize = new float[]{240*GameSettings.speed,335*GameSettings.speed,290*GameSettings.speed,249*GameSettings.speed,322*GameSettings.speed,236*GameSettings.speed,296*GameSettings.speed};
		float[] symbolYpos = new float[]{55*GameSettings.speed,134*GameSettings.speed,216*GameSettings.speed,303*GameSettings.speed,387*GameSettings.speed,472*GameSettings.speed,557*GameSettings.speed};
		float[] symbolYsize = new float[]{315*GameSettings.speed,410*GameSettings.speed,365*GameSettings.speed,324*GameSettings.speed,397*GameSettings.speed,311*GameSettings.speed,371*GameSettings.speed};		

		// Cell i goes to slot symbolPos[i] as a symbol element plus an amount element, flagged
		// when it wins. The amount's offset is 9 × speed below 1000 and 4 × speed below 10000, so
		// 500 gets +9 and 7000 gets +4.
		int[] symbolPos = CardBase.shuffledIndices(new int[]{0,1,2,3,4,5,6});
		for(int i=0;i<CardBase.reelCount;i++){
			CardBase.layout.elements.add(new CardElement(false, 1, new float[]{symbolXpos[symbolPos[i]]}, new float[]{symbolXsize[symbolPos[i]]}, new int[]{symbolIds[szElemType[i]]}, new float[]{0}, new int[]{0}));
			// smaller amounts are shifted right so they stay centred
			CardBase.layout.elements.add(new CardElement(isWinItem[i], 1, new float[]{ symbolYpos[symbolPos[i]] + ((szElemAmount[i] < 1000)? 9*GameSettings.speed: (szElemAmount[i] < 10000)?4*GameSettings.speed: 0 )}, new float[]{symbolYsize[symbolPos[i]]}, new String[]{String.format(FormatStrings.AMOUNT_FORMAT, szElemAmount[i])}, FONT_SIZE, new float[]{CardBase.scaleFor(szElemAmount[i])}, new int[]{Color.BLACK}));
		}		

		//LAST NUM, CODEs
		String lastNum = (UserDataStore.random.nextInt(9000)+1000) + " - " + String.format(FormatStrings.CODE_FORMAT, _rndint);
		// The code is a random number from 1000 to 9999, a spaced dash, and _rndint formatted with
		// CODE_FORMAT.
		CardBase.layout.elements.add(new CardElement(false, 1, new float[]{457*GameSettings.speed}, new float[]{490*GameSettings.speed}, new String[]{lastNum}, FONT_SIZE, new float[]{0.9f}, new int[]{Color.BLACK}));

		CardBase.layout.setWon(isWon);
		CardBase.layout.setWinAmount(CardBase.winAmount);
		return CardBase.layout;
	}	

	/**
	 * This reads the shared static, so it reflects the latest build, even one by another card
	 * class.
	 */
	@Override
	public int getPrize() {		
		return CardBase.winAmount;
	}

	@Override
	public int getCoverRes() {		
		return R.drawable.card_speed_777_final;

	}

	@Override
	public int getMaskRes() {
		return R.drawable.card_speed_777_ori;
	}

	@Override
	public float getRowCount() {
		return 2f;
	}

	@Override
	public float getColumnCount() {		
		return 2.6f;
	}		

	@Override
	public int getPrizeTable() {		
		return 700;
	}

	@Override
	public int getPrice() {
		return 100;
	}

	@Override
	public int getScratchSize() {
		return 40;
	}	

	@Override
	public CardLayout createLayout(Context context, int filter, int cardId) {
		return buildCard(context,filter, cardId);
	}
}
