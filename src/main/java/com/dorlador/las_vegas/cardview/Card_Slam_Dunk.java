/*
 * Builds one random layout for a three-section scratch card and reports its prize through static
 * fields shared in CardBase. buildCard picks a weighted prize table by card id and draws a row, or
 * for ids 7775 to 7777 looks up a fixed amount. It then splits the row's count across the line,
 * column and diagonal sections with CardBase helpers and places numbers, symbols and strike lines
 * on a new CardLayout. Each call overwrites winAmount and layout, so getPrize reports the last
 * build.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;
import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

public class Card_Slam_Dunk extends CardBase {

	//0-COUNT, 1-PRIZE, 2-WEIGHT
	public static final int[][] standardPrizeTable = {{2, 100, 5000},
		{1, 200, 4700}, 
		{3, 100, 4000}, 
		{1, 300, 4000}, 
		{5, 100, 2500}, 
		{1, 500, 2500}, 
		{10, 100, 1000}, 
		{2, 500, 1500}, 
		{1, 1000, 1500}, 
		{3, 500, 1500}, 
		{1, 1500, 1500}, 
		{2, 1000, 409}, 
		{1, 2000, 400}, 
		{5, 1000, 200}, 
		{1, 5000, 200}, 
		{10, 1000, 20}, 
		{2, 5000, 30}, 
		{1, 10000, 50}, 
		{5, 10000, 2}, 
		{1, 50000, 8}, 
		{1, 2000000, 1}};

	//0-COUNT, 1-PRIZE, 2-WEIGHT
	public static final int[][] premiumPrizeTable = {{3, 500, 20000},
		{1, 1500, 15760}, 
		{2, 1000, 15000}, 
		{1, 2000, 15000}, 
		{5, 1000, 10000}, 
		{1, 5000, 11000}, 
		{10, 1000, 3000}, 
		{2, 5000, 4000}, 
		{1, 10000, 4000}, 
		{5, 10000, 1000}, 
		{1, 50000, 1200}, 
		{1, 2000000, 40}};

	//0-COUNT, 1-PRIZE, 2-WEIGHT
	public static final int[][] bonusPrizeTable = {{5, 1000, 20000},
		{1, 5000, 22200}, 
		{10, 1000, 10000}, 
		{2, 5000, 10000}, 
		{1, 10000, 20000}, 
		{5, 10000, 6000}, 
		{1, 50000, 10000}, 
		{1, 2000000, 1800}};

	/**
	 * Diagonal symbols come from this array through diagonalTable, so every diagonalTable entry
	 * must lie in 0..5.
	 */
	private static int[] symbolIds = {R.drawable.symbol_slam_dunk_1, R.drawable.symbol_slam_dunk_2, R.drawable.symbol_slam_dunk_3, R.drawable.symbol_slam_dunk_4, R.drawable.symbol_slam_dunk_5, R.drawable.symbol_slam_dunk_6};

	public static CardLayout buildCard(Context context,int filter,int cardId){
		int[][] prizeTable;
		// Premium and bonus weights each sum to 100000, so every draw from them lands on a row.
		// The standard weights sum to 31020, so draws from 31020 to 99999 lose.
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

		// These are static in CardBase, so each build overwrites the previous card's values;
		// reelCount sizes szRnd and is passed to countCombos below.
		CardBase.reelCount = 3;
		//100, 200, 300, 500, 1000, 1500, 2000, 5000, 10000, 50000, 2000000
		CardBase.prizeCount = (CardBase.prizeValues = new int[]{100, 100, 100, 200, 200, 200, 300, 500, 500, 500, 1000, 1500, 2000, 2000, 2000, 5000, 5000, 5000, 10000, 10000, 50000, 50000, 2000000, 2000000}).length;	

		//CALC MATH		 	
		int[] lineTable = new int[3];
		// These are buffers passed to the section helpers and read back during layout: 8 left
		// cells, 2 multipliers, 5 rows per column, and 3 diagonal groups of 3 symbols.
		int[] lineMultipliers = new int[2];
		int[] lineX = new int[8];
		int[] lineY = new int[8];
		int[] pool1_prize = new int[5];
		int[] pool2_prize = new int[5];
		int[] pool3_prize = new int[5];
		int[] diagonalTable = new int[9];
		int[] diagonalPrize = new int[3];
		boolean isTesting=false;
		// Ids 7775, 7776 and 7777 skip the draw and force 2000000, 50000 or 10000; they use the
		// standard table.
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
				searchAmount=2000000;
				break;
			case 7776:
				searchAmount=50000;
				break;
			case 7777:
				searchAmount=10000;
				break;
			}
			// _rndint sums weights up to and including the first row whose count times prize
			// equals the target, and is later printed as the code. For example, id 7777 matches
			// row {10, 1000} at index 15, giving 30929.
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
			// For id 7770 the draw repeats until the outcome fits filter: 1 forces a win, 2 a
			// loss, and 3 retries losses for at most three draws. Ids 7773 and 7774 repeat until
			// the amount reaches 10000 or 50000.
			do{
				_freetries++;
				_rndint = UserDataStore.random.nextInt(100000);
				boolean prizeWinFlag=false;
				for (int i = 0, seg = prizeTable.length,szTableAmount = 0; i < seg; i++) {
					szTableAmount = szTableAmount + prizeTable[i][2];
					// For example, on the standard table a draw of 7000 passes the first
					// cumulative total of 5000 and falls under 9700, so row 1 wins 1 × 200 = 200.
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
			}while(( cardId == 7770 && ((filter == 1 && !isWon) || (filter == 2 && isWon) || (!isWon && _freetries<3 && filter == 3)))
					|| (cardId == 7773 && CardBase.winAmount < 10000) || (cardId == 7774 && CardBase.winAmount < 50000));
		}

		if (isWon){										
			ArrayList<int[]> numTabs = new ArrayList<int[]>();			
			int[] szSymbols;
			// The loop repeats until collectCombos has put at least one candidate into numTabs.
			do{
				int level = prizeTable[prizeElemIndex][0];
				int numLevels = CardBase.countCombos(prizeTable[prizeElemIndex][0], CardBase.reelCount);				
				szSymbols = CardBase.symbolPool;
				CardBase.collectCombos(level, numLevels, numTabs, szSymbols);
			}while(!(numTabs.size() != 0));

			// One candidate is picked at random and reordered by CardBase.order. Its three entries
			// feed the line, column and diagonal sections in that order, each with the row's unit
			// prize.
			int[] _part = (int[]) numTabs.get(UserDataStore.random.nextInt(numTabs.size()));
			int[] szRnd = new int[CardBase.reelCount];
			CardBase.copyInto(szRnd, _part, true);
			CardBase.applyOrder(szRnd, CardBase.order);

			// Each return value is kept as that section's count, and drives the i < lineTable[n]
			// flags and the strike lines below.
			lineTable[0] = CardBase.computeLine(szRnd[0], prizeTable[prizeElemIndex][1], CardBase.lineTable, lineMultipliers, lineX, lineY, szSymbols);
			lineTable[1] = CardBase.computeColumn(szRnd[1], prizeTable[prizeElemIndex][1], pool1_prize, pool2_prize, pool3_prize, szSymbols,80,20);
			lineTable[2] = CardBase.computeDiagonal(3, 3, szRnd[2], prizeTable[prizeElemIndex][1], new int[]{0,1,2,3,4,5}, diagonalTable, diagonalPrize, szSymbols);
		}else{
			// A loss runs the same helpers with zero entries and zero prize, then clears the
			// counts so nothing is flagged or struck.
			int[] szRnd = new int[]{0, 0, 0};
			int[]  lineMultipliers1=CardBase.lineTable;
			int[] szSymbols1 = CardBase.symbolPool;

			lineTable[0] = CardBase.computeLine(szRnd[0], 0, lineMultipliers1, lineMultipliers, lineX, lineY, szSymbols1);
			lineTable[1] = CardBase.computeColumn(szRnd[1], 0, pool1_prize, pool2_prize, pool3_prize, szSymbols1,80,20);
			lineTable[2] = CardBase.computeDiagonal(3, 3, szRnd[2], 0, new int[]{0,1,2,3,4,5}, diagonalTable, diagonalPrize, szSymbols1);

			lineTable[0]=0;
			lineTable[1]=0;
			lineTable[2]=0;
		}


		//CREATE CARD IMAGE LAYOUT
		CardBase.layout = new CardLayout(); 	

		//FONT SIZE
		float[] FONT_SIZE2 = {40*GameSettings.speed};
		// Every size and coordinate is multiplied by GameSettings.speed. FONT_SIZE pairs the
		// multiplier's large size with the amount's smaller one, matching the two strings of each
		// left element.
		float[] FONT_SIZE_LARGE = {50*GameSettings.speed};
		float[] FONT_SIZE = {FONT_SIZE_LARGE[0],FONT_SIZE2[0]};

		//LEFT NUMBERS
		int lineCount = 8;
		// The slots form a 2 × 4 grid at x 75 or 172. Element i goes to slot randomRow[i], so the
		// flagged elements, the first lineTable[0], land in random slots.
		int[] randomRow = CardBase.shuffledIndices(new int[]{0,1,2,3,4,5,6,7});
		float[] lineXpos = new float[]{75*GameSettings.speed,75*GameSettings.speed,75*GameSettings.speed,75*GameSettings.speed,172*GameSettings.speed,172*GameSettings.speed,172*GameSettings.speed,172*GameSettings.speed};
		float[] lineYpos = new float[]{400*GameSettings.speed,477*GameSettings.speed,555*GameSettings.speed,631*GameSettings.speed,400*GameSettings.speed,477*GameSettings.speed,555*GameSettings.speed,631*GameSettings.speed};
		float[] lineYsize = new float[]{427*GameSettings.speed,504*GameSettings.speed,582*GameSettings.speed,658*GameSettings.speed,427*GameSettings.speed,504*GameSettings.speed,582*GameSettings.speed,658*GameSettings.speed};		

		for(int i=0;i<lineCount;i++){
			CardBase.layout.elements.add(new CardElement(i<lineTable[0], 2,new float[]{lineXpos[randomRow[i]], lineXpos[randomRow[i]]}, new float[]{lineYpos[randomRow[i]],lineYsize[randomRow[i]]}, new String[]{String.format(FormatStrings.MULTIPLIER_FORMAT, lineX[i]),String.format(FormatStrings.AMOUNT_FORMAT, lineY[i])}, FONT_SIZE, new float[]{1.15f,CardBase.rateOf(CardBase.rateTable, lineY[i])}, new int[]{Color.BLACK,Color.BLACK}));
		}

		//LEFT MULTIPLIER
		CardBase.layout.elements.add(new CardElement(false, 1, new float[]{78*GameSettings.speed}, new float[]{304*GameSettings.speed}, new String[]{String.format(FormatStrings.MULTIPLIER_FORMAT, lineMultipliers[0])}, FONT_SIZE_LARGE, new float[]{1.15f}, new int[]{Color.BLACK}));

		//RIGHT MULTIPLIER
		CardBase.layout.elements.add(new CardElement(false, 1, new float[]{175*GameSettings.speed}, new float[]{304*GameSettings.speed}, new String[]{String.format(FormatStrings.MULTIPLIER_FORMAT, lineMultipliers[1])}, FONT_SIZE_LARGE, new float[]{1.15f}, new int[]{Color.BLACK}));

		//CENTER NUMBERS
		randomRow = CardBase.shuffledIndices(new int[]{0,1,2,3,4});
		// Row i is drawn at y slot randomRow[i]. Only the third column's amount is flagged, for
		// rows below lineTable[1].
		float[] lineXpos2 = new float[]{327*GameSettings.speed};
		float[] lineXpos3 = new float[]{411*GameSettings.speed};
		float[] lineXpos4 = new float[]{486*GameSettings.speed};
		int[] lineYpos2 = new int[]{292,343,394,445,496};
		for(int i=0;i<randomRow.length;i++){
			CardBase.layout.elements.add(new CardElement(false, 1, lineXpos2, new float[]{lineYpos2[randomRow[i]]*GameSettings.speed}, new String[]{String.valueOf(pool1_prize[i])}, FONT_SIZE_LARGE, new float[]{1.15f}, new int[]{Color.BLACK}));
			CardBase.layout.elements.add(new CardElement(false, 1, lineXpos3, new float[]{lineYpos2[randomRow[i]]*GameSettings.speed}, new String[]{String.valueOf(pool2_prize[i])}, FONT_SIZE_LARGE, new float[]{1.15f}, new int[]{Color.BLACK}));
			CardBase.layout.elements.add(new CardElement(i<lineTable[1], 1, lineXpos4, new float[]{lineYpos2[randomRow[i]]*GameSettings.speed}, new String[]{String.format(FormatStrings.AMOUNT_FORMAT, pool3_prize[i])}, FONT_SIZE2, new float[]{CardBase.rateOf(CardBase.rateTable, pool3_prize[i])}, new int[]{Color.BLACK}));
		}

		//DIAGONAL NUMBERS
		lineCount = 3;
		// diagonalTable is read as three groups of three; group randomRow[k] fills row k, so
		// randomRow[0] = 2 uses entries 6, 7 and 8. The prize loop uses the same index, keeping
		// each prize beside its symbols.
		randomRow = CardBase.shuffledIndices(new int[]{0,1,2});
		float[] lineXposx1 = new float[]{317*GameSettings.speed,376*GameSettings.speed,435*GameSettings.speed};
		float[] lineXsizex1 = new float[]{616*GameSettings.speed,616*GameSettings.speed,616*GameSettings.speed};
		float[] lineXsizex2 = new float[]{689*GameSettings.speed,689*GameSettings.speed,689*GameSettings.speed};
		float[] lineXsizex3 = new float[]{769*GameSettings.speed,769*GameSettings.speed,769*GameSettings.speed};
		float[] lineYpos3 = new float[]{492*GameSettings.speed,492*GameSettings.speed,492*GameSettings.speed};
		float[] lineYsize2 = new float[]{652*GameSettings.speed,726*GameSettings.speed,806*GameSettings.speed};
		CardBase.layout.elements.add(new CardElement(false, 3, lineXposx1, lineXsizex1, new int[]{symbolIds[diagonalTable[ (0)+(randomRow[0]*lineCount) ]],symbolIds[diagonalTable[ (1)+(randomRow[0]*lineCount) ]],symbolIds[diagonalTable[ (2)+(randomRow[0]*lineCount) ]]}, new float[]{0,0,0}, new int[]{0,0,0}));
		CardBase.layout.elements.add(new CardElement(false, 3, lineXposx1, lineXsizex2, new int[]{symbolIds[diagonalTable[ (0)+(randomRow[1]*lineCount) ]],symbolIds[diagonalTable[ (1)+(randomRow[1]*lineCount) ]],symbolIds[diagonalTable[ (2)+(randomRow[1]*lineCount) ]]}, new float[]{0,0,0}, new int[]{0,0,0}));
		CardBase.layout.elements.add(new CardElement(false, 3, lineXposx1, lineXsizex3, new int[]{symbolIds[diagonalTable[ (0)+(randomRow[2]*lineCount) ]],symbolIds[diagonalTable[ (1)+(randomRow[2]*lineCount) ]],symbolIds[diagonalTable[ (2)+(randomRow[2]*lineCount) ]]}, new float[]{0,0,0}, new int[]{0,0,0}));
		for(int i=0;i<3;i++){
			CardBase.layout.elements.add(new CardElement(false, 1, new float[]{lineYpos3[i]}, new float[]{lineYsize2[i]}, new String[]{String.format(FormatStrings.AMOUNT_FORMAT, diagonalPrize[randomRow[i]])}, FONT_SIZE2, new float[]{CardBase.scaleFor(diagonalPrize[randomRow[i]])}, new int[]{Color.BLACK}));
		}

		ArrayList<Path> pathLine = new ArrayList<Path>();
		Path curPath = new Path();
		// One segment from x 314 to 549 is drawn for each row whose group index is below
		// lineTable[2]; no path is added when the count is zero.
		if(lineTable[2] > 0){
			float[] coordA = {314*GameSettings.speed,314*GameSettings.speed,314*GameSettings.speed};
			float[] coordB = {549*GameSettings.speed,549*GameSettings.speed,549*GameSettings.speed};
			float[] coordY = {641*GameSettings.speed,714*GameSettings.speed,794*GameSettings.speed};
			for (int i = 0; i < 3; i++) {   	               
				if(randomRow[i]< lineTable[2]){
					curPath.moveTo(coordA[i], coordY[i]);
					curPath.lineTo(coordB[i], coordY[i]);
				}   	               
			}	 

			pathLine.add(curPath);
			CardBase.layout.addPaths(pathLine);
		}

		//LAST NUM, CODEs
		String lastNum = (UserDataStore.random.nextInt(90000)+10000) + "-" + String.format(FormatStrings.CODE_FORMAT, _rndint);
		CardBase.layout.elements.add(new CardElement(false, 1, new float[]{30*GameSettings.speed}, new float[]{829*GameSettings.speed}, new String[]{lastNum}, FONT_SIZE2, new float[]{1f}, new int[]{Color.BLACK}));

		CardBase.layout.setWon(isWon);
		CardBase.layout.setWinAmount(CardBase.winAmount);
		return CardBase.layout;
	}		

	/**
	 * This reads the shared static, so it reflects the latest build by any class writing
	 * CardBase.winAmount.
	 */
	@Override
	public int getPrize() {		
		return CardBase.winAmount;
	}

	@Override
	public int getCoverRes() {		
		return R.drawable.card_slam_dunk_final;
	}

	@Override
	public int getMaskRes() {
		return R.drawable.card_slam_dunk_ori;
	}

	@Override
	public float getRowCount() {
		return 2f;
	}

	@Override
	public float getColumnCount() {		
		return 3.5f;
	}	

	@Override
	public int getPrizeTable() {		
		return 570;
	}

	@Override
	public int getPrice() {
		return 200;
	}

	@Override
	public int getScratchSize() {
		return 25;
	}

	@Override
	public CardLayout createLayout(Context context, int filter, int cardId) {
		return buildCard(context,filter, cardId);
	}	
}
