/*
 * Builds the layout for one Miel Doux scratch card: a prize table is chosen from fileMode, a row
 * is drawn by weight (or, in fixed modes, looked up by target prize), and the winning symbols for
 * that row are spread across seven reels. Reels of 3, 4, 5, 6, 5, 4 and 3 cells are filled through
 * CardBase helpers, then one to four cells are turned into symbol 6. Every cell, each reel's
 * amount label and a serial line become CardElements in a new CardLayout. Results pass through
 * static CardBase fields (reelSize, prizeValues, prize, layout), which buildCard overwrites on
 * every call.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;

import com.dorlador.las_vegas.R;

import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import java.util.ArrayList;

/**
 * The instance overrides only forward to buildCard or return fixed card properties.
 */
public class Card_Miel_Doux extends CardBase {

	// each row: {number of winning symbols, value per symbol, weight out of 100000}
	public static final int[][] prizeTable = {
		{3,100,6000},{1,300,6000},
		{6,100,3000},{3,200,2500},{1,600,2500},
		{9,100,2000},{1,900,2000},
		{6,500,530},
		{3,1000,1000},
		{1,3000,800},{10,1000,200},
		{2,5000,100},
		{1,10000,200},{5,20000,10},
		{2,50000,20},
		{1,100000,20},{1,3000000,2}};
	/**
	 * Weights here sum to exactly 100000, so every draw from this table lands on a row and wins.
	 */
	public static final int[][] richPrizeTable = {
		{9,100,21500},{1,900,20000},
		{6,500,17450},
		{3,1000,20000},
		{1,3000,10000},{10,1000,3000},
		{2,5000,3000},
		{1,10000,4000},{5,20000,300},
		{2,50000,300},
		{1,100000,400},{1,3000000,50}};
	/**
	 * Weights also sum to 100000, so every draw wins, and the smallest prize is 6×500 = 3000.
	 */
	public static final int[][] richestPrizeTable = {
		{6,500,4185},
		{3,1000,15000},	
		{1,3000,10000},{10,1000,15000},
		{2,5000,15000},
		{1,10000,20000},{5,20000,6000},
		{2,50000,7000},
		{1,100000,7000},{1,3000000,815}};
    /**
     * Indexed by symbol value 0–6; index 6 is the marker symbol placed by the loop after the reels
     * are filled.
     */
    private static int[] symbolIcons={
	R.drawable.symbol_common_97,R.drawable.symbol_common_94,R.drawable.symbol_common_95,R.drawable.symbol_common_77,R.drawable.symbol_common_2,R.drawable.symbol_common_4,R.drawable.symbol_common_96
    };
	/**
	 * Symbol 6 is left out of the set handed to fillReel.
	 */
	private static int[] symbolIndices={0,1,2,3,4,5};
	public static CardLayout buildCard(Context context,int scratch_guide,int fileMode){
		// Modes 7771 and 7773 use the rich table, 7772 and 7774 the richest, and every other mode
		// (including 7775–7777) uses prizeTable.
		final int[][] y1 = (
		        ((fileMode == 7771)||(fileMode == 7773))?richPrizeTable:
		        (((fileMode == 7772)||(fileMode == 7774))?richestPrizeTable:prizeTable)
		        );
		// reelSize 8 gives columns = 7 below, one per reel.
		CardBase.reelSize=8;
		// These are exactly the distinct count×value products found in the three tables.
		CardBase.prizeValues=new int[]{
		        300,600,900,3000, 10000, 100000, 3000000
		        };
		CardBase.prizeCount=CardBase.prizeValues.length;
		int i;
	    boolean[] hasPrize=new boolean[8];
	    int[] reelA=new int[3];
	    int[] reelB=new int[4];
	    int[] reelC=new int[5];
	    int[] reelD=new int[6];
	    int[] reelE=new int[5];
	    int[] reelF=new int[4];
	    int[] reelG=new int[3];
	    int[] reelAT=new int[1];
	    int[] reelBT=new int[1];
	    int[] reelCT=new int[1];
	    int[] reelDT=new int[1];
	    int[] reelET=new int[1];
	    int[] reelFT=new int[1];
	    int[] reelGT=new int[1];
	    
	    // Stays -1 only when no row is chosen, in which case winner is false and it is never read.
	    int prize_tier = -1;
	    boolean winner=false;
	    //fixed-prize modes pick the table row holding the target prize instead of drawing one
	    int cadre_mode;
		switch(fileMode){
		case 7775:
		case 7776:
		case 7777:
			cadre_mode=1;
			break;
		default:
			cadre_mode=0;
			break;
		}
		if(cadre_mode==0){
		    int i_cnt=0;
			do{
				i_cnt++;
				// i is kept after the loop and printed at the end of the serial line.
				i=UserDataStore.random.nextInt(100000);
				CardBase.prize=0;
				j:{
					// Walks cumulative weights, e.g. i = 7000 in prizeTable: 6000 fails, 12000
					// passes, so row {1,300} gives prize 300.
					for(int y_increase=0,j=0;j<y1.length;j++){
						y_increase+=y1[j][2];
						if(i<y_increase){
							CardBase.prize=y1[j][0]*y1[j][1];
							prize_tier=j;
							winner=true;
							break j;
						}
					}
					// Reached when i is past the summed weights; for prizeTable they sum to 26882,
					// so i from 26882 to 99999 loses.
					winner=false;
				}
			//7770: guide 1 redraws until a win, 2 until a loss, 3 retries a loss up to three draws
			}while((7770==fileMode&&((scratch_guide==1&&!winner)||(scratch_guide==2&&winner)||(scratch_guide==3&&!winner&&i_cnt<3)))
					||(7773==fileMode&&CardBase.prize<10000)
					||(7774==fileMode&&CardBase.prize<100000));
		}else{
			CardBase.prize=0;
			int target_prize;
			switch(fileMode){
			case 7775:
				target_prize = 3000000;
				break;
			case 7776:
				target_prize = 100000;
				break;
			case 7777:
				target_prize = 10000;
				break;
			default:
				target_prize = 0;
				break;
			}
			i=0;
			j:{
				// The first row whose product equals the target is taken, so 10000 picks {10,1000}
				// and 100000 picks {5,20000}, not the single-symbol rows; i ends as the cumulative
				// weight through that row.
				for(int j=0;j<y1.length;j++){
					i+=y1[j][2];
					if(target_prize==(CardBase.prize=y1[j][0]*y1[j][1])){
						prize_tier=j;
						winner=true;
						break j;
					}
				}
				winner=true;
				i=0;
			}

		}

		if(winner){
			// With reelSize 8 this is 7, the length of iArray and the number of reels filled
			// below.
			int columns=CardBase.reelSize-1;
			int number_of_winningSymbols = y1[prize_tier][0];
			//sometimes three winning 1000 symbols are taken away, flagged by hasPrize[0]
			if(CardBase.prize>=3000&&0==UserDataStore.random.nextInt(2)&&y1[prize_tier][1]==1000){
				int reduced = number_of_winningSymbols - 3;
				boolean allowed = reduced == 0;
				if(!allowed)
					for(int k=CardBase.blockedValues.length,j1=0;j1<k;j1++)
						if(reduced == CardBase.blockedValues[j1]){
							allowed=true;
							break;
						}
				if(allowed){
					number_of_winningSymbols = reduced;
					hasPrize[0]=true;
				}
			}
			if(number_of_winningSymbols>0){
				final ArrayList<int[]> symbolWeights=new ArrayList<int[]>();
				int[] blocked;
				// Repeats until collectCandidates has added at least one per-reel split to
				// symbolWeights.
				do{
					int split=CardBase.computeSplit(number_of_winningSymbols,columns);
					blocked=CardBase.blockedValues;
					CardBase.collectCandidates(number_of_winningSymbols, split, symbolWeights, blocked);
				} while(symbolWeights.size()==0);
				// One candidate is chosen uniformly, then fillSlots and applyWeights turn it into
				// per-reel counts in iArray, consumed in reel order A to G by slot.
				int[] array = symbolWeights.get(UserDataStore.random.nextInt(symbolWeights.size()));
				int slot=0;
				int[] iArray=new int[columns];
				CardBase.fillSlots(iArray,array,true);
				CardBase.applyWeights(iArray, CardBase.weights);
				// A positive return flags the reel so its symbol-0 cells are drawn highlighted.
				if (CardBase.fillReel(3,1, iArray[slot++], y1[prize_tier][1], symbolIndices, 0,3, reelA, reelAT, blocked)>0)
					hasPrize[1]=true;
				if (CardBase.fillReel(4,1, iArray[slot++], y1[prize_tier][1], symbolIndices, 0,3, reelB, reelBT, blocked)>0)
					hasPrize[2]=true;
				if (CardBase.fillReel(5,1, iArray[slot++], y1[prize_tier][1], symbolIndices, 0,3, reelC, reelCT, blocked)>0)
					hasPrize[3]=true;
				if (CardBase.fillReel(6,1, iArray[slot++], y1[prize_tier][1], symbolIndices, 0,3, reelD, reelDT, blocked)>0)
					hasPrize[4]=true;
				if (CardBase.fillReel(5,1, iArray[slot++], y1[prize_tier][1], symbolIndices, 0,3, reelE, reelET, blocked)>0)
					hasPrize[5]=true;
				if (CardBase.fillReel(4,1, iArray[slot++], y1[prize_tier][1], symbolIndices, 0,3, reelF, reelFT, blocked)>0)
					hasPrize[6]=true;
				if (CardBase.fillReel(3,1, iArray[slot++], y1[prize_tier][1], symbolIndices, 0,3, reelG, reelGT, blocked)>0)
					hasPrize[7]=true;
			}else{
				// Also reached by the {3,1000} reduction, so the card still wins 3000 while the
				// reels are filled with zero winning symbols.
				hasPrize[1]=false;
				hasPrize[2]=false;
				hasPrize[3]=false;
				hasPrize[4]=false;
				hasPrize[5]=false;
				hasPrize[6]=false;
				hasPrize[7]=false;
				CardBase.fillReel(3,1, 0,0, symbolIndices, 0,3, reelA, reelAT, CardBase.blockedValues);
				CardBase.fillReel(4,1, 0,0, symbolIndices, 0,3, reelB, reelBT, CardBase.blockedValues);
				CardBase.fillReel(5,1, 0,0, symbolIndices, 0,3, reelC, reelCT, CardBase.blockedValues);
				CardBase.fillReel(6,1, 0,0, symbolIndices, 0,3, reelD, reelDT, CardBase.blockedValues);
				CardBase.fillReel(5,1, 0,0, symbolIndices, 0,3, reelE, reelET, CardBase.blockedValues);
				CardBase.fillReel(4,1, 0,0, symbolIndices, 0,3, reelF, reelFT, CardBase.blockedValues);
				CardBase.fillReel(3,1, 0,0, symbolIndices, 0,3, reelG, reelGT, CardBase.blockedValues);
			}
		} else{
			// A losing draw sets every flag false and fills all seven reels with no winning
			// symbols.
			hasPrize[0]=false;
			hasPrize[1]=false;
			hasPrize[2]=false;
			hasPrize[3]=false;
			hasPrize[4]=false;
			hasPrize[5]=false;
			hasPrize[6]=false;
			hasPrize[7]=false;
			CardBase.fillReel(3,1, 0,0, symbolIndices, 0,3, reelA, reelAT, CardBase.blockedValues);
			CardBase.fillReel(4,1, 0,0, symbolIndices, 0,3, reelB, reelBT, CardBase.blockedValues);
			CardBase.fillReel(5,1, 0,0, symbolIndices, 0,3, reelC, reelCT, CardBase.blockedValues);
			CardBase.fillReel(6,1, 0,0, symbolIndices, 0,3, reelD, reelDT, CardBase.blockedValues);
			CardBase.fillReel(5,1, 0,0, symbolIndices, 0,3, reelE, reelET, CardBase.blockedValues);
			CardBase.fillReel(4,1, 0,0, symbolIndices, 0,3, reelF, reelFT, CardBase.blockedValues);
			CardBase.fillReel(3,1, 0,0, symbolIndices, 0,3, reelG, reelGT, CardBase.blockedValues);
		}

    	// nextInt(3)+1 yields only 1 to 3, so k == 4 later identifies the hasPrize[0] case.
    	int k;
    	if(hasPrize[0]){
    		k=4;
    	} else {
    		k = UserDataStore.random.nextInt(3) + 1;
    	}
    	int filled=0;
    	
    	int j1;
		//turn k random symbols (other than symbol 0 and 6) into symbol 6
		do{
	    switch(UserDataStore.random.nextInt(7)){
		case 0:j1=UserDataStore.random.nextInt(3);
			if(reelA[j1]==0||reelA[j1]==6)continue;
			reelA[j1]=6;break;
		case 1:j1=UserDataStore.random.nextInt(4);
			if(reelB[j1]==0||reelB[j1]==6)continue;
			else reelB[j1]=6;break;
		case 2:j1=UserDataStore.random.nextInt(5);
			if(reelC[j1]==0||reelC[j1]==6)continue;
			else reelC[j1]=6;break;
		case 3:j1=UserDataStore.random.nextInt(6);
			if(reelD[j1]==0||reelD[j1]==6)continue;
			else reelD[j1]=6;break;
		case 4:j1=UserDataStore.random.nextInt(5);
			if(reelE[j1]==0||reelE[j1]==6)continue;
			else reelE[j1]=6;break;
		case 5:j1=UserDataStore.random.nextInt(4);
			if(reelF[j1]==0||reelF[j1]==6)continue;
			else reelF[j1]=6;break;
		case 6:j1=UserDataStore.random.nextInt(3);
			if(reelG[j1]==0||reelG[j1]==6)continue;
			else reelG[j1]=6;break;
	    }
		filled++;
		}while(filled<k);
		// Replaces the shared static layout from any earlier call.
		CardBase.layout=new CardLayout();
    	
        // All positions are base coordinates multiplied by GameSettings.speed.
        float[] x1=new float[]{205*GameSettings.speed};
        float[] y1b=new float[1];
        y1b[0]=40*GameSettings.speed;
        float[] y2=new float[]{42*GameSettings.speed};
        // xBx sits halfway between xAx columns, so odd-length reels use xBx and even-length reels
        // use xAx, giving a staggered hexagon of 30 cells.
        float[] xAx=new float[]{142*GameSettings.speed,204*GameSettings.speed,266*GameSettings.speed,328*GameSettings.speed,389*GameSettings.speed,451*GameSettings.speed};
        float[] xBx=new float[]{172*GameSettings.speed,234*GameSettings.speed,296*GameSettings.speed,358*GameSettings.speed,420*GameSettings.speed};
        float[] xy=new float[]{274*GameSettings.speed,330*GameSettings.speed,383*GameSettings.speed,438*GameSettings.speed,492*GameSettings.speed,548*GameSettings.speed,602*GameSettings.speed};
        float[] yx=new float[]{439*GameSettings.speed,470*GameSettings.speed,504*GameSettings.speed,538*GameSettings.speed,504*GameSettings.speed,470*GameSettings.speed,439*GameSettings.speed};
        float[] yy=new float[]{307*GameSettings.speed,362*GameSettings.speed,416*GameSettings.speed,471*GameSettings.speed,525*GameSettings.speed,581*GameSettings.speed,636*GameSettings.speed};
        int[] z;
        float[] xT;
	    // Each reel j uses row height xy[j] for its cells and the point (yx[j], yy[j]) for its
	    // amount label.
	    for(int j=0;j<7;j++){
			int p=0;
			switch(j){
			case 0:
					z=reelA;
					xT=new float[]{xBx[1],xBx[2],xBx[3]};
					p=reelAT[0];
					break;
			case 1:
					z=reelB;
					xT=new float[]{xAx[1],xAx[2],xAx[3],xAx[4]};
					p=reelBT[0];
					break;
			case 2:
					z=reelC;
					xT=new float[]{xBx[0],xBx[1],xBx[2],xBx[3],xBx[4]};
					p=reelCT[0];
					break;
			case 3:
					z=reelD;
					xT=new float[]{xAx[0],xAx[1],xAx[2],xAx[3],xAx[4],xAx[5]};
					p=reelDT[0];
					break;
			case 4:
					z=reelE;
					xT=new float[]{xBx[0],xBx[1],xBx[2],xBx[3],xBx[4]};
					p=reelET[0];
					break;
			case 5:
					z=reelF;
					xT=new float[]{xAx[1],xAx[2],xAx[3],xAx[4]};
					p=reelFT[0];
					break;
			case 6:
					z=reelG;
					xT=new float[]{xBx[1],xBx[2],xBx[3]};
					p=reelGT[0];
					break;
				default:
					z=reelA;
					xT=new float[]{xBx[1],xBx[2],xBx[3]};
					p=reelAT[0];
					break;
			}
			for(int f=0;f<z.length;f++){
				// Symbol-6 cells are highlighted only in the k == 4 case; symbol-0 cells are
				// highlighted only on reels flagged by fillReel.
				CardBase.layout.elements.add(
						new CardElement(
						((4==k && z[f]==6)||(hasPrize[j+1] && z[f]==0)),
						1,
						new float[]{xT[f]},
						new float[]{xy[j]},
								new int[]{symbolIcons[z[f]]},
										new float[]{0},
										new int[]{0}
								
						));
			}
	        // p is the amount fillReel left in the reel's one-element array, formatted with
	        // amountFormat and scaled by valueScale.
	        CardBase.layout.elements.add(new CardElement(false,
			    1, 
			    new float[]{yx[j]}, 
			    new float[]{yy[j]}, 
	    		new java.lang.String[]{
		        String.format(FormatStrings.amountFormat, Integer.valueOf(p))}, 
	    		y2, 
	    		new float[]{CardBase.scaleValue(CardBase.valueScale, p)}, 
	    		new int[]{0xFF000000}
		)); 
    	}
	    //serial number line
	    CardBase.layout.elements.add(new CardElement(
	    		false,
	    		1, 
	    		x1,
	    		new float[]{763*GameSettings.speed},
    		new java.lang.String[]{
	    		String.valueOf(100000000+UserDataStore.random.nextInt(900000000))+
	    		String.format(FormatStrings.serialFormat, Integer.valueOf(i))}, 
    		y1b,
    		new float[]{1},
    		new int[]{0xFF000000}
    		));
    
     	// Whether the card wins and what it pays are taken from the draw, not recomputed from the
     	// symbols.
     	CardBase.layout.setWinning(winner);
     	CardBase.layout.setPrize(CardBase.prize);
     	return CardBase.layout;
	}
	/**
	 * Delegates to the static builder, so calls on different instances share CardBase state.
	 */
	@Override
	public CardLayout createLayout(Context context, int scratch_guide, int fileMode) {
		return buildCard(context,scratch_guide,fileMode);
	}

	@Override
	public int getScratchSize() {
		return 40;
	}

	@Override
	public int getPrice() {
		return 300;
	}
	/**
	 * Returns the shared static prize, i.e. the value set by the most recent buildCard.
	 */
	@Override
	public int getPrize() {
		return CardBase.prize;
	}

	@Override
	public float getRowCount() {
		return 2;
	}

	@Override
	public float getColumnCount() {
		return 1.15f;
	}

	@Override
	public int getPrizeTable() {
		return 638;
	}

	@Override
	public int getCoverRes() {
		return R.drawable.card_miel_doux_final;
	}

	@Override
	public int getMaskRes() {
		return R.drawable.card_miel_doux_ori;
	}

}
