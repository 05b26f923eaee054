/*
 * Builds one randomized "Lucky Dog" scratch card with a left and a right group of six amounts. A
 * weighted draw from prizeTable, or a fixed lookup for big-win numbers, sets the prize. That prize
 * is then split over two symbol positions, one per side. resolveAmount turns each side's share
 * into six displayed amounts and a count of flagged entries, and the amounts are placed at
 * shuffled spots with text size chosen by magnitude. State is kept in CardBase's static fields, so
 * getPrize reflects the last card built.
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

public class Card_Lucky_Dog extends CardBase {
	
	/**
	 * Rows are {symbol count, value per symbol, weight}. Weights total 32778 out of 100000, so
	 * draws from 32778 up lose.
	 */
	public static final int[][] prizeTable={ {1,100,10000},{2,100,8000},{3,100,3500},{5,100,5500},{6,100,1500},
		  {7,100,1000},{8,100,1000},{10,100,600},{1,1000,400},{12,100,250},{15,100,250},
		  {18,100,150},{20,100,100},{2,1000,100},{25,100,100},{30,100,50},{3,1000,50},{35,100,50},
		  {50,100,25},{5,1000,25},{100,100,10},{10,1000,15},{1,10000,10},{12,1000,25},
		  {18,1000,25},{30,1000,5},{3,10000,15},{50,1000,5},{5,10000,10},{100,1000,2},
		  {10,10000,2},{1,100000,1},{30,10000,1},{3,100000,2},
	  };
	 
	  public static CardLayout buildCard(Context context,int playMode,int num) {
	      //符号值
		  CardBase.symbolCount=2;
	      CardBase.prizeValues=new int[]{100,200,300,500,600 ,700,800,1000,1200,1500, 
	    		  1800,2000,2500,3000,3500,5000,10000,12000,18000,30000,50000,100000,300000};
	      CardBase.prizeCount=CardBase.prizeValues.length;

		  boolean haswin=false;
		  // Number of amounts flagged on the left (0) and right (1) side.
		  int[] lights=new int[2];//左右两个灯有可能亮
		  // l holds the six left-side amounts and f the six right-side ones.
		  int[] l=new int[6];//中奖情况
		  int[] f=new int[6];
		  int r=0;
		  int idx=0;
		  int d=0;
		  boolean isBigWin=false;
		  switch (num) {
		  case 7775:
		  case 7776:
		  case 7777:
			  isBigWin=true;
			  break;
		  }
		  if(!isBigWin){
			  do {
				  r++;
				  d = UserDataStore.random.nextInt(100000);
				  int prev = 0;
				  CardBase.winAmount = 0;
				  haswin = false;
				  // 按权重查找 d 所在的奖项
				  for (idx = 0; idx < prizeTable.length; idx++) {
					  prev += prizeTable[idx][2];
					  if (d < prev) {
						  CardBase.winAmount = prizeTable[idx][0] * prizeTable[idx][1];
						  haswin = true;
						  break;
					  }
				  }
				  // 7770 按 playMode 重抽：1 直到中奖，2 直到不中奖，3 未中奖时最多抽 4 次
			  } while(num==7770&&(playMode!=0&&(playMode==1&&!haswin||playMode==2&&haswin)||!haswin&&r<4&&playMode==3));
		  }
		  else{
			  haswin=true;
			  CardBase.winAmount = 0;
			  int rt=0;
			  switch (num) {
			  case 7775:
				  rt=300000;
				  break;
			  case 7776:
				  rt=100000;
				  break;
			  case 7777:
				  rt=50000;
				  break;
			  }
			  d=0;
			  // Takes the first row whose product equals rt. For rt=100000 that is {100,1000},
			  // before {1,100000}. d ends as the running weight through that row.
			  for(idx = 0; idx < prizeTable.length; idx++) {
				  d += prizeTable[idx][2];
				  CardBase.winAmount = prizeTable[idx][0] * prizeTable[idx][1];
				  if (rt == CardBase.winAmount) {
					  break;
				  }
			  }
			  if (idx >= prizeTable.length)
				  d = 0;
		  }
		  if(haswin){//有中奖的情况 
				  ArrayList<int[]> results = new ArrayList<int[]>(); 
				  do{// 必须中奖，按照 x 个奖符计算组合数，要保证有组合
						  // Retries until collect yields a combination over the two positions, one
						  // per side.
						  CardBase.collect(prizeTable[idx][0], CardBase.countCombos(prizeTable[idx][0],CardBase.symbolCount), results, CardBase.countSteps);
			      }while(results.size()==0);
				  // 在 results 中随机抽取一条
				  int[] combo= results.get(UserDataStore.random.nextInt(results.size()));
				  {// 填充符号
					  int[] ponits=new int[CardBase.symbolCount];
					  CardBase.fill(ponits,combo,true);
					  CardBase.applyWeights(ponits,CardBase.weights);
					  // Each side's share (symbol weight times row value) goes to resolveAmount,
					  // which writes that side's array and returns its flag count.
					  lights[0]=CardBase.resolveAmount(ponits[0]*prizeTable[idx][1],l);
					  lights[1]=CardBase.resolveAmount(ponits[1]*prizeTable[idx][1],f);
				  }//end symbol
				  
		  }//end win-why
		  else{//无奖金
			  lights[0]=CardBase.resolveAmount(0, l);
			  lights[1]=CardBase.resolveAmount(0, f);
			  // Counts returned for a zero amount are overwritten with 0, so no entry is flagged
			  // on a losing card.
			  lights[0]=0;
			  lights[1]=0;
		  }

		  {
			CardBase.layout=new CardLayout();
			float s = GameSettings.speed;
			float t1[] = { 10* s};
			float t2[] = { 13* s};
			float t3[] = { 16* s};

			//条奖金
			int[] ranks=CardBase.shuffle(new int[]{0,1,2,3,4,5});
			
			{
				// l[i] is drawn at spot ranks[i], and the first lights[0] entries are flagged.
				// Text is 16*s below 1000, 13*s below 100000, else 10*s; for example, 1500 uses
				// 13*s.
				float xd[] = { 32* s,26* s,39* s,30* s ,49*s,40*s};
				float yd[] = { 99* s,114* s,138* s,153* s,169* s,184* s};
				for(int i=0;i<ranks.length;i++){
					CardBase.layout.elements.add(new CardElement(i<lights[0],1,new float[]{xd[ranks[i]]},new float[]{yd[ranks[i]]},new String[]{String.format(FormatStrings.amountFormat, l[i])},l[i]<1000?t3:l[i]<100000?t2:t1,new float[]{1f},new int[]{Color.BLACK}));
				}
			}
			
			{
				// Reshuffled so the right side's order is independent of the left's.
				ranks=CardBase.shuffle(new int[]{0,1,2,3,4,5});
				float xd[] = { 154* s,129* s,172* s,198* s ,167*s,216*s};
				float yd[] = { 57* s,72* s,104* s,117* s,130* s,135* s};
				for(int i=0;i<ranks.length;i++){
					CardBase.layout.elements.add(new CardElement(i<lights[1],1,new float[]{xd[ranks[i]]},new float[]{yd[ranks[i]]},new String[]{String.format(FormatStrings.amountFormat, f[i])},f[i]<1000?t3:f[i]<100000?t2:t1,new float[]{1f},new int[]{Color.BLACK}));
				}
			}
			
			//序号
			int r0=UserDataStore.random.nextInt(900000)+100000;
			// Serial is a random six-digit prefix plus d.
			CardBase.layout.elements.add(new CardElement(false,1,new float[]{179*s},new float[]{203*s},new String[]{r0+" - "+String.format(FormatStrings.secretCodeFormat, d)},t3,new float[]{1f},new int[]{Color.BLACK}));
			
			CardBase.layout.setHasWin(haswin);
		    CardBase.layout.setWinAmount(CardBase.winAmount);
			
			return CardBase.layout;
		  }
						
	  }



	 @Override
	public CardLayout createLayout(Context context, int playMode, int num) {
		return buildCard(context, playMode, num);
	}

	@Override
	public int getScratchSize() {
		return 20;
	}

	@Override
	public int getPrice() {
		return 100;
	}

	@Override
	public int getPrize() {
		// Reads the static winAmount left by the last buildCard.
		return CardBase.winAmount;
	}

	@Override
	public float getRowCount() {
		return 2.0f;
	}

	@Override
	public float getColumnCount() {
		return 1.4f;
	}

	@Override
	public int getPrizeTable() {
		return 283;
	}

	@Override
	public int getMaskRes() {
		return R.drawable.card_lucky_dog_ori;
	}

	@Override
	public int getCoverRes() {
		return R.drawable.card_lucky_dog_final;
	}

}
