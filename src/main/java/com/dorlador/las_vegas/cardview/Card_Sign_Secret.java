/*
 * Builds one randomised sign scratch card: twelve sign symbols, each with a count label, plus one
 * prize symbol and a serial line. createCard picks an odds table by card id and draws a weighted
 * tier, or for ids 7775, 7776 and 7777 looks up a fixed prize in the primary table. It then has
 * CardBase pick a symbol combination and fill the reel arrays, and turns those arrays into
 * CardElements at shuffled screen positions. The prize and layout go into static CardBase fields
 * that Card_Signs also writes, so getPrize reports whatever the most recent createCard call
 * stored.
 */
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

public class Card_Sign_Secret extends CardBase {
	/**
	 * Indexed by the values placeReel writes into displays_region1 and prize_icon, so those values
	 * must stay within 0..11.
	 */
	private static int[] signIcons={R.drawable.symbol_sign1,R.drawable.symbol_sign2,R.drawable.symbol_sign3,
		R.drawable.symbol_sign4,R.drawable.symbol_sign5,R.drawable.symbol_sign6,R.drawable.symbol_sign7,
		R.drawable.symbol_sign8,R.drawable.symbol_sign9,R.drawable.symbol_sign10,R.drawable.symbol_sign11,R.drawable.symbol_sign12};
	// each row: {symbol count, prize per symbol, weight out of 100000}
	public final static int primaryOddsTable[][]={
	    {1,100,9580},{2,100,3500},{1,200,4000},{3,100,3000},{1,300,3000},
	    {5,100,2000},{1,500,2500},{6,100,1000},{2,300,1000},{1,600,1000},
	    {8,100,1000},{1,800,500},{10,100,200},{2,500,300},{1,1000,500},{15,100,100},
	    {3,500,100},{1,1500,100},{10,500,10},{5,1000,20},{1,5000,20},{10,1000,2},
	    {5,2000,3},{1,10000,5},{1,300000,1}	    
	};
	/**
	 * Used for ids 7771 and 7773. Its weights total exactly 100000, so every draw here lands on a
	 * tier and the card always wins.
	 */
	public final static int secondaryOddsTable[][]={
	    {15,100,2000},{3,500,10000},{1,1500,40000},{10,500,8500},{5,1000,10000},
	    {1,5000,20000},{10,1000,1000},{5,2000,2000},{1,10000,6000},{3,100000,100},
	    {1,300000,400}
	};
	/**
	 * Used for ids 7772 and 7774. Its weights also total 100000, so a draw from it never loses.
	 */
	public final static int tertiaryOddsTable[][]={
	    {10,500,10000},{5,1000,10000},{1,5000,10000},{10,1000,15000},{5,2000,15000},
	    {1,10000,25650},{3,100000,4350},{1,300000,10000     }
	};
	
	/**
	 * Passed to both addCombos and placeReel, so the combination search and the reel layout share
	 * the same set of factors.
	 */
	public static final int factorCandidates[]={1,2,3,5,6,7,8,9,10,12,15,18,20};	
		
	
	public static CardLayout createCard(Context context, int level, int myCardId){
		// Primary weights total only 33441, so any draw from 33441 to 99999 matches no tier and
		// the card loses, roughly two draws in three.
		int[][] oddsTable=Card_Sign_Secret.primaryOddsTable;
		switch(myCardId ){
			case 7771:
			case 7773:
				oddsTable=Card_Sign_Secret.secondaryOddsTable;
				break;
			case 7772:
			case 7774:
				oddsTable=Card_Sign_Secret.tertiaryOddsTable;
				break;
			default:break;
		}
		int i,ran_num,tier_idx,count,win_count;
		boolean is_win;
		CardElement element;
		// These static fields are shared with every CardBase subclass and must be set before the
		// CardBase helpers below read them.
		CardBase.symbolsPerRow=1;//symbolCountPerRow
		CardBase.prizeValues=new int[]{100,100,200,300,300,500,600,800,1000,1000,1500,1500,3000,3000,5000,10000,300000,300000};
		CardBase.prizeCount=CardBase.prizeValues.length;
		int prize_icon[]=new int[1];
		int displays_region1[]=new int[12];
		int multiple_region1[]=new int[12];
		
		boolean is_chance=true;
		switch(myCardId){
			case 7775:
			case 7776:
			case 7777:is_chance=false;
			default:break;
		}
		
		if(is_chance){
			int attempts=0;
			do{
				attempts++;
				// Walks the cumulative weights: with ran_num 12000, tier 0 reaches 9580 and tier 1
				// reaches 13080, so tier 1 pays 2*100=200.
				ran_num=UserDataStore.random.nextInt(100000);
				CardBase.currentPrize=0;
				is_win=false;
			    count=0;
			    for(tier_idx=0;tier_idx<oddsTable.length;tier_idx++){
			    	count+=oddsTable[tier_idx][2];
			    	if(ran_num<count){
			    		CardBase.currentPrize=oddsTable[tier_idx][0]*oddsTable[tier_idx][1];
			    		is_win=true;
			    		break;
			    	}
			    }
			    
			}while((myCardId==7770&&(
				(level!=0&&((level==1&&!is_win)||(level==2&&is_win)))||(!is_win&&attempts<4&&level==3)))
				||(myCardId==7773&&CardBase.currentPrize<10000)
				||(myCardId==7774&&CardBase.currentPrize<10000));
			
		}else{
			// fixed-prize cards: pick the first tier paying the target prize
			CardBase.currentPrize=0;
			count=0;
			int target_prize;
			switch(myCardId){
				case 7775:
				target_prize=300000;break;
				case 7776:
				target_prize=10000;break;
				case 7777:
				target_prize=5000;break;
				default:
				target_prize=0;break;
				}
			// The first tier whose product equals the target wins. For 10000 that is {10,1000} at
			// index 21 with count 33432, not {1,10000}; 5000 gives index 18 and count 33390, and
			// 300000 gives the last row and count 33441.
			for(tier_idx=0;tier_idx<oddsTable.length;tier_idx++){	
				count+=oddsTable[tier_idx][2];	
				CardBase.currentPrize=oddsTable[tier_idx][0]*oddsTable[tier_idx][1];
				if(target_prize==CardBase.currentPrize){
					break;
				}
			}		
			
			if(tier_idx>=oddsTable.length) count=0;
			ran_num=count;
			is_win=true;
		}
		
		int factors[]=Card_Sign_Secret.factorCandidates;
		
		if(is_win){
			ArrayList<int[]> combos=new ArrayList<int[]>();
			// Repeats until addCombos has produced at least one combination for the tier's symbol
			// count.
			do{
				CardBase.addCombos(oddsTable[tier_idx][0],
					CardBase.countCombos(oddsTable[tier_idx][0],CardBase.symbolsPerRow),combos,factors);
			}while(combos.size()==0);
			int[] combo=combos.get(UserDataStore.random.nextInt(combos.size()));
			int icons_reel[]=new int[CardBase.symbolsPerRow];
			CardBase.copyCombo(icons_reel,combo,true);
			CardBase.applyMap(icons_reel,CardBase.symbolMap);
            // placeReel spreads the chosen icon and per-symbol prize over the twelve slots and
            // returns how many slots carry the win.
            win_count=CardBase.placeReel(icons_reel[0],oddsTable[tier_idx][1],CardBase.prizeReel,
                	 prize_icon,displays_region1,multiple_region1,factors);
		}else{
			 CardBase.placeReel(0,0,CardBase.prizeReel, prize_icon, displays_region1, multiple_region1, factors);
			 win_count=0;
		}
		
		//appear matrix icons
		CardLayout myCard=CardBase.layout=new CardLayout();
		
		
		float[] fontSizesArr={GameSettings.speed*60.0F};
		// Slot i is drawn at screen position symbolIdx[i], so the slot order from placeReel does
		// not fix where symbols appear.
		int[] symbolIdx=CardBase.shuffle(new int[]{0,1,2,3,4,5,6,7,8,9,10,11});
		float[] symbolXCoords={GameSettings.speed*(188),GameSettings.speed*(203) ,GameSettings.speed*(305),GameSettings.speed*(299),
				GameSettings.speed*(344),GameSettings.speed*(407),GameSettings.speed*(456),GameSettings.speed*(510),
				GameSettings.speed*(569) ,GameSettings.speed*(574) ,GameSettings.speed*(663) ,GameSettings.speed*(676) 
		};
		float[] symbolYCoords={ GameSettings.speed*(208),GameSettings.speed*(384),GameSettings.speed*(152) ,GameSettings.speed*(270),
				GameSettings.speed*(389),GameSettings.speed*(213) ,GameSettings.speed*(334),GameSettings.speed*(148)  ,GameSettings.speed*(265),
				GameSettings.speed*(383) ,GameSettings.speed*(156),GameSettings.speed*(331) 
		};
		float[] multiplicationYCoords={ GameSettings.speed*(318) ,GameSettings.speed*(494) ,GameSettings.speed*(262) ,GameSettings.speed*(380) ,
				GameSettings.speed*(499) ,GameSettings.speed*(323) ,GameSettings.speed*(444) ,GameSettings.speed*(258),
				GameSettings.speed*(375)  ,GameSettings.speed*(493), GameSettings.speed*(266) , GameSettings.speed*(441) } ;
		// Each pass adds two elements, the sign and its count label below it, at the same shuffled
		// position.
		for(i=0;i<12;i++){		
			ran_num=symbolIdx[i];
            element=new CardElement(false,1,
                	new float[]{symbolXCoords[symbolIdx[i]]},
            		new float[]{symbolYCoords[symbolIdx[i]]},
            		new int[]{signIcons[displays_region1[i]]},
            		new float[]{0},
            		new int[]{0});
			myCard.elements.add(element);
			
            // Only the first win_count labels get true as the first flag; these are the slots
            // placeReel counted as winning.
            element=new CardElement(i<win_count,
				1,
				new float[]{symbolXCoords[symbolIdx[i]]},
				new float[]{multiplicationYCoords[symbolIdx[i]]},
				new String[]{String.format(FormatStrings.countFormat,multiple_region1[i])},
				fontSizesArr,
				new float[]{CardBase.getAmountSize(multiple_region1[i])},
				new int[]{Color.BLACK});
			myCard.elements.add(element);		
		}
		element=new CardElement(false,
				1,
				new float[]{GameSettings.speed*(60-2)},
				new float[]{GameSettings.speed*(337-2)},
				new int[]{signIcons[prize_icon[0]]},
				new float[]{0},
				new int[]{0});
		myCard.elements.add(element);
		
		element=new CardElement(false,
				1,
				new float[]{GameSettings.speed*(521+2)},
				new float[]{GameSettings.speed*(570+2)},
				new String[]{String.valueOf(UserDataStore.random.nextInt(9000)+10000)+"-"+
					String.format(FormatStrings.codeFormat,ran_num)},
				fontSizesArr,
				new float[]{1.0F},
				new int[]{Color.BLACK});
		myCard.elements.add( element);
		
		
		myCard.setWin(is_win);
		myCard.setPrize(CardBase.currentPrize);
		return myCard;
	}
	/**
	 * Reads the shared static field, so the value is meaningful only right after this class's
	 * createCard has run.
	 */
	@Override
	public int getPrize() {
		return CardBase.currentPrize;
	}
	@Override
	public int getScratchSize() {
		return 45;
	}
	@Override
	public int getPrice() {
		return 100;
	}
	@Override
	public float getRowCount() {
		return 2.0F;
	}
	@Override
	public float getColumnCount() {
		return 4.2F;
	}
	@Override
	public int getPrizeTable() {
		return 800;
	}
	@Override
	public CardLayout createLayout(Context context, int level, int myCardId) {
		return Card_Sign_Secret.createCard(context,level,myCardId);
	}
	@Override
	public int getCoverRes() {
		return R.drawable.card_sign_secret_final;
	}
	@Override
	public int getMaskRes() {
		return R.drawable.card_sign_secret_ori;
	}
	
}
