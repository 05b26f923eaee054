/*
 * Builds one randomised two-reel sign scratch card: a big sign with four small signs and counts,
 * and a twelve-slot ring of amounts and counts with four corner amounts. createCard picks an odds
 * table by card id and draws a weighted tier, or for ids 7775, 7776 and 7777 looks up a fixed
 * prize in the primary table. It then has CardBase pick a two-symbol combination and places one
 * symbol on each reel, CardBase.prizeReel and CardBase.secondaryReel. Finally it turns the filled
 * arrays into CardElements at shuffled positions. Results go into static CardBase fields shared
 * with Card_Sign_Secret, which getPrize reads back.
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

public class Card_Signs extends CardBase {
	
	/**
	 * Indexed by big_icon[0] from the first placeReel call, so that value must lie within 0..11.
	 */
	private static int[] bigSignIcons={R.drawable.symbol_sign_1_big,R.drawable.symbol_sign_2_big,R.drawable.symbol_sign_3_big,
		R.drawable.symbol_sign_4_big,R.drawable.symbol_sign_5_big,R.drawable.symbol_sign_6_big,R.drawable.symbol_sign_7_big,
		R.drawable.symbol_sign_8_big,R.drawable.symbol_sign_9_big,R.drawable.symbol_sign_10_big,R.drawable.symbol_sign_11_big,R.drawable.symbol_sign_12_big};
	/**
	 * Indexed by the four irregular_icons values that the first placeReel call fills.
	 */
	private static int[] smallSignIcons={R.drawable.symbol_sign_1_small,R.drawable.symbol_sign_2_small,R.drawable.symbol_sign_3_small,
		R.drawable.symbol_sign_4_small,R.drawable.symbol_sign_5_small,R.drawable.symbol_sign_6_small,R.drawable.symbol_sign_7_small,
		R.drawable.symbol_sign_8_small,R.drawable.symbol_sign_9_small,R.drawable.symbol_sign_10_small,R.drawable.symbol_sign_11_small,R.drawable.symbol_sign_12_small};
	
	// each row: {symbol count, prize per symbol, weight out of 100000}
	public final static int primaryOddsTable[][]={
	    {2,100,4000},{1,200,4000},{3,100,1500},{1,300,2000},{4,100,2000},
	    {2,200,2000},{1,400,4000},{6,100,2500},{1,600,2500},{10,100,3000},
	    {1,1000,1500},{20,100,1000},{2,1000,500},{1,2000,500},{5,1000,250},{1,5000,300},
	    {10,1000,75},{1,10000,75},{10,10000,5},{1,100000,5},{5,100000,1},{1,500000,1},
	    {1,1000000,1},{1,10000000,1}   
	};
	/**
	 * Used for ids 7771 and 7773. Its weights total exactly 100000, so a draw always lands on a
	 * tier.
	 */
	public final static int secondaryOddsTable[][]={
	    {10,100,12540},{1,1000,10000},{20,100,10000},{2,1000,20000},{1,2000,20000},
	    {5,1000,12000},{1,5000,10000},{10,1000,2500},{1,10000,2500},{10,10000,150},
	    {1,100000,150},{5,100000,50},{1,500000,50},{10,100000,25},{1,1000000,25},
	    {1,10000000,10}
	};
	/**
	 * Used for ids 7772 and 7774. Its weights total exactly 100000, so every draw wins.
	 */
	public final static int tertiaryOddsTable[][]={
	    {5,1000,22400},{1,5000,30000},{10,1000,15000},{1,10000,10000},{10,10000,10000},
	    {1,100000,10000},{5,100000,1000},{1,500000,1000},{10,100000,250},{1,1000000,250},
	    {1,10000000,100}
	};
	/**
	 * This set includes 4 and leaves out 9, unlike the set in Card_Sign_Secret, and it is passed
	 * to addCombos and both placeReel calls.
	 */
	public static final int factorCandidates[]={1,2,3,4,5,6,7,8,10,12,15,18,20};			
	
	public static CardLayout createCard(Context context, int level, int myCardId){
		// Primary weights total 31714, so draws from 31714 to 99999 match no tier and lose.
		int[][] oddsTable=Card_Signs.primaryOddsTable;
		switch(myCardId){
			case 7771:
			case 7773:
				oddsTable=Card_Signs.secondaryOddsTable;
				break;
			case 7772:
			case 7774:
				oddsTable=Card_Signs.tertiaryOddsTable;
				break;
			default:break;
		}
		int i,ran_num,tier_idx,counts;
		boolean isWin;
		CardElement element;
		// Two symbols per row means each chosen combination feeds two reels, one symbol each.
		CardBase.symbolsPerRow=2;//symbolCountPerRow
		CardBase.prizeValues=new int[]{200,200,300,300,400,400,600,600,1000,1000,2000,2000,5000,5000,10000,100000,500000,1000000,10000000};
		CardBase.prizeCount=CardBase.prizeValues.length;
		int win_counts[]=new int[2];
		// big_icon, irregular_icons and symbolCounts are filled by the first reel; corner_amounts,
		// ring_amounts and ring_counts by the second.
		int big_icon[]=new int[1];int[]irregular_icons=new int[4];
		int symbolCounts[]=new int[4];int corner_amounts[]=new int[4];
		int ring_amounts[]=new int[12];int ring_counts[]=new int[12];
		boolean isChance=true;
		// Case 7777 falls through into default, which only breaks, so the three fixed-prize ids
		// all end with isChance false.
		switch(myCardId){
			case 7775:
			case 7776:
			case 7777:isChance=false;
			default:break;
		}		
		
		if(isChance){			
			int attempts=0;
			do{
				attempts++;
				// Example walk: ran_num 9000 passes 4000 and 8000 and stops at 9500, so tier 2
				// pays 3*100=300.
				ran_num=UserDataStore.random.nextInt(100000);
				CardBase.currentPrize=0;
				isWin=false;
				counts=0;
				for(tier_idx=0;tier_idx<oddsTable.length;tier_idx++){
					counts+=oddsTable[tier_idx][2];
					if(ran_num<counts){
						CardBase.currentPrize=oddsTable[tier_idx][0]*oddsTable[tier_idx][1];
						isWin=true;
						break;
					}
				}
			}while((myCardId==7770&&(
				(level!=0&&((level==1&&!isWin)||(level==2&&isWin)))||
				(!isWin&&attempts<3&&level==3)))
				||(myCardId==7773&&CardBase.currentPrize<10000)
				||(myCardId==7774&&CardBase.currentPrize<100000));
		}else{
			// fixed-prize cards: pick the first tier paying the target prize
			CardBase.currentPrize=0;
			counts=0;
			int target_prize;
			switch(myCardId){
			case 7775:
			target_prize=10000000;break;
			case 7776:
			target_prize=1000000;break;
			case 7777:
			target_prize=500000;break;
			default:
			target_prize=0;break;
			}
			// Examples against the primary table: 10000000 stops at index 23 with counts 31714,
			// and 1000000 at index 22 with 31713. For 500000 the first match is {5,100000} at
			// index 20 with 31711, ahead of {1,500000}.
			for(tier_idx=0;tier_idx<oddsTable.length;tier_idx++){				
				counts+=oddsTable[tier_idx][2];
				CardBase.currentPrize=oddsTable[tier_idx][0]*oddsTable[tier_idx][1];
				if(target_prize==CardBase.currentPrize){
					break;
				}
			}		
			
			// With no matching tier, counts falls back to 0.
			if(tier_idx>=oddsTable.length) counts=0;
			ran_num=counts;
			isWin=true;
		}
		
		int factors[]=Card_Signs.factorCandidates;		
		
		if(isWin){
			ArrayList<int[]> combos=new ArrayList<int[]>();
            // Repeats until addCombos has supplied at least one combination.
            do{
            	 CardBase.addCombos(oddsTable[tier_idx][0],
            		 CardBase.countCombos(oddsTable[tier_idx][0],CardBase.symbolsPerRow),combos,factors);
            }while(combos.size()==0);
			int[] odds=combos.get(UserDataStore.random.nextInt(combos.size()));
			int icons_reel[]=new int[CardBase.symbolsPerRow];
			CardBase.copyCombo(icons_reel,odds,true);
			CardBase.applyMap(icons_reel,CardBase.symbolMap);
			// The first symbol fills the big sign and the four small signs with their counts; the
			// returned number tells how many small counts are winners.
			win_counts[0]=CardBase.placeReel(icons_reel[0], oddsTable[tier_idx][1], 
				 CardBase.prizeReel, big_icon, irregular_icons,symbolCounts,factors);
			// The second symbol, with the same per-symbol prize, fills the ring and the corner
			// amounts on the other reel.
			win_counts[1]=CardBase.placeReel(icons_reel[1], oddsTable[tier_idx][1], 
				 CardBase.secondaryReel, corner_amounts, ring_amounts,ring_counts,factors);
		}else{
			 // The reels are still filled so a losing card shows symbols, but the returned counts
			 // are overwritten with 0 so no label is flagged.
			 win_counts[0]=CardBase.placeReel(0,0,CardBase.prizeReel, big_icon, irregular_icons,symbolCounts,factors);
			 win_counts[1]=CardBase.placeReel(0,0,CardBase.secondaryReel, corner_amounts, ring_amounts,ring_counts,factors);
			 win_counts[0]=0;
			 win_counts[1]=0;
		}
		
		//appear matrix icons
		CardLayout myCard=CardBase.layout=new CardLayout();
		float[] fontSizesArr={GameSettings.speed*(38)};
		float[] fontSizesArr1={GameSettings.speed*(48)};
		element=new CardElement(false,1,
				new float[]{GameSettings.speed*(486)},
				new float[]{GameSettings.speed*(308)},
				new int[]{bigSignIcons[big_icon[0]]},
				new float[]{0},
				new int[]{0});
		myCard.elements.add(element);
		
		// Small sign i is drawn at position smallIdx[i], with its count label at the matching
		// amount position.
		int[] smallIdx=CardBase.shuffle(new int[]{0,1,2,3});
		float[] symbolXCoords1={GameSettings.speed*(47),GameSettings.speed*(153),
				GameSettings.speed*(263),GameSettings.speed*(375)};
		float[] amountXCoords1={GameSettings.speed*(70),GameSettings.speed*(170),
				GameSettings.speed*(280),GameSettings.speed*(394)};
		float[] symbolYCoords1={GameSettings.speed*(309),GameSettings.speed*(277),
				GameSettings.speed*(267),GameSettings.speed*(276)};
		float[] amountYCoords1={GameSettings.speed*(393),GameSettings.speed*(360),
				GameSettings.speed*(349),GameSettings.speed*(359)};
		for(i=0;i<4;i++){	
			ran_num=symbolCounts[i];
			element=new CardElement(false,1,
				             new float[]{symbolXCoords1[smallIdx[i]]},
				             new float[]{symbolYCoords1[smallIdx[i]]},
				             new int[]{smallSignIcons[irregular_icons[i]]},
				             new float[]{0},
				             new int[]{0});
			myCard.elements.add(element);
			
			 // Only the first win_counts[0] count labels get true as their first flag.
			 element=new CardElement(i<win_counts[0],1,
					 new float[]{amountXCoords1[smallIdx[i]]},
					 new float[]{amountYCoords1[smallIdx[i]]},
					 new String[]{String.format(FormatStrings.countFormat,ran_num)},
					 fontSizesArr,
					 new float[]{CardBase.getScaledAmountSize(CardBase.innerSizeSteps,ran_num)},
					 new int[]{Color.GRAY});
			 myCard.elements.add(element);
		}
		
		// Ring slot i goes to position textsIdx[i], and the same shuffled index picks its amount
		// spot, count spot and rotation.
		int[] textsIdx=CardBase.shuffle(new int[]{0,1,2,3,4,5,6,7,8,9,10,11});
		float[] symbolXCoords={GameSettings.speed*(336),GameSettings.speed*(409)
				,GameSettings.speed*(444),GameSettings.speed*(436),
				GameSettings.speed*(405),GameSettings.speed*(341),GameSettings.speed*(275),
				GameSettings.speed*(213),GameSettings.speed*(173),GameSettings.speed*(173),GameSettings.speed*(206),GameSettings.speed*(272)};
		// Count labels sit on a wider circle than the amounts in symbolXCoords and symbolYCoords,
		// so each count appears outside its amount.
		float[] symbolXCoords_multiple={GameSettings.speed*(330),GameSettings.speed*(416),GameSettings.speed*(480),
				GameSettings.speed*(496),GameSettings.speed*(431),
				GameSettings.speed*(336),GameSettings.speed*(244),GameSettings.speed*(169),
				GameSettings.speed*(135),GameSettings.speed*(151),GameSettings.speed*(176),GameSettings.speed*(246)};
		float symbolYCoords[]={GameSettings.speed*(519),GameSettings.speed*(550),GameSettings.speed*(616)
				,GameSettings.speed*(684),GameSettings.speed*(744),
				GameSettings.speed*(771),GameSettings.speed*(771),GameSettings.speed*(744),
				GameSettings.speed*(686),GameSettings.speed*(619),GameSettings.speed*(553),GameSettings.speed*(519)};
		float symbolYCoords_multiple[]={GameSettings.speed*(460),GameSettings.speed*(486),GameSettings.speed*(550)
				,GameSettings.speed*(716),GameSettings.speed*(788),
				GameSettings.speed*(813),GameSettings.speed*(795),GameSettings.speed*(737),
				GameSettings.speed*(645),GameSettings.speed*(631),GameSettings.speed*(543),GameSettings.speed*(484)};
		// rotation of each count label around the ring
		float[] offsetColor={11.7F,38.5F,69.0F,-74.0F,-45.0F,-14.0F,14.0F,39.5F,73.5F,-74.5F,-41.5F,-20.0F};
		
		for(i=0;i<12;i++)
		{
            element=new CardElement(false, 1,
                	new float[]{symbolXCoords[textsIdx[i]]},
                	new float[]{symbolYCoords[textsIdx[i]]},
                	new String[]{String.format(FormatStrings.amountFormat,ring_amounts[i])},
                	fontSizesArr1,
                	new float[]{1.15F},
                	new int[]{Color.GRAY});
            myCard.elements.add(element);
            
            // The extra boolean and float arrays give this label the rotation of its ring
            // position; the leading spaces push the text out from the amount.
            element=new CardElement(i<win_counts[1],
            		1,
            		new float[]{symbolXCoords_multiple[textsIdx[i]]},
            		new float[]{symbolYCoords_multiple[textsIdx[i]]},
            		new String[]{"  "+String.format(FormatStrings.countFormat,ring_counts[i])},
            		fontSizesArr,		            		
            		new float[]{CardBase.getScaledAmountSize(CardBase.outerSizeSteps,ring_counts[i])},
            		new int[]{Color.GRAY},
            		new boolean[]{true},
            		new float[]{offsetColor[textsIdx[i]]});
            myCard.elements.add(element);	
		}  
		// The four corner amounts sit in a fixed 2-by-2 block with no shuffling: columns at 271
		// and 345, rows at 606 and 676.
		element=new CardElement(false,
				 1,
				 new float[]{GameSettings.speed*(271)},
				 new float[]{GameSettings.speed*(606)},
				 new String[]{String.format(FormatStrings.amountFormat,corner_amounts[0])},
				 fontSizesArr1,
				 new float[]{1.15F},
				 new int[]{Color.GRAY});
		myCard.elements.add(element);
		
		element=new CardElement(false,
				 1,
				 new float[]{GameSettings.speed*(345)},
				 new float[]{GameSettings.speed*(606)},
				 new String[]{String.format(FormatStrings.amountFormat,corner_amounts[1])},
				 fontSizesArr1,
		        new float[]{1.15F},
		        new int[]{Color.GRAY});
		myCard.elements.add(element);
		
		element=new CardElement(false,
				 1,
				 new float[]{GameSettings.speed*(271)},
				 new float[]{GameSettings.speed*(676)},
				 new String[]{String.format(FormatStrings.amountFormat,corner_amounts[2])},
				 fontSizesArr1,
				new float[]{1.15F},
				new int[]{Color.GRAY});
		myCard.elements.add(element);
	
		element=new CardElement(false,
					1,
					new float[]{GameSettings.speed*(345)},
					new float[]{GameSettings.speed*(676)},
					new String[]{String.format(FormatStrings.amountFormat,corner_amounts[3])},
					fontSizesArr1,
				 new float[]{1.15F},
				 new int[]{Color.GRAY});
		myCard.elements.add(element);
		
	// The leading part is a random number from 10000 to 99999.
	element=new CardElement(false,
				1,
				new float[]{GameSettings.speed*(21)},
				new float[]{GameSettings.speed*(917)},
				new String[]{String.valueOf(UserDataStore.random.nextInt(90000)+10000)+"-"+
					String.format(FormatStrings.codeFormat,ran_num)},
				fontSizesArr,
				new float[]{1.0F},
				new int[]{Color.BLACK});
	myCard.elements.add( element);
	myCard.setWin(isWin);
	myCard.setPrize(CardBase.currentPrize);
		return myCard;
	}
	/**
	 * This returns the shared CardBase value, so it matches this card only if no other card was
	 * created after it.
	 */
	@Override
	public int getPrize() {
		return CardBase.currentPrize;
	}
	@Override
	public int getScratchSize() {
		return 35;
	}
	@Override
	public int getPrice() {
		return 200;
	}
	@Override
	public float getRowCount() {
		return 2.0F;
	}
	@Override
	public float getColumnCount() {
		return 6.0F;
	}
	@Override
	public int getPrizeTable() {
		return 650;
	}
	@Override
	public CardLayout createLayout(Context context, int level, int myCardId) {
		return Card_Signs.createCard(context,level,myCardId);
	}
	@Override
	public int getCoverRes() {
		return R.drawable.card_signs_final;
	}
	@Override
	public int getMaskRes() {
		return R.drawable.card_signs_ori;
	}
	
}
