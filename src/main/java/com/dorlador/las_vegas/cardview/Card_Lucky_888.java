/*
 * Builds one randomized "Lucky 888" scratch card and returns its layout. buildCard first picks a
 * prize row from a weighted table, or, for big-win numbers, looks up a fixed prize. It then splits
 * that prize over three lines and a total using CardBase helpers. Next it fills each line with
 * three digits, 8-8-8 on winning lines, and lays out digits, amounts, strike lines and a serial
 * code. The result is stored in CardBase's static fields (symbolCount, prizeValues, winAmount,
 * layout), so each build replaces the previous card's state and getPrize reads it back.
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

public class Card_Lucky_888 extends CardBase {
	/**
	 * Each row is {symbol count, value per symbol, weight}; the prize is count times value, and
	 * the weight is a share of the 100000 possible draws. These weights total 30040, so any draw
	 * from 30040 up falls past every row and loses.
	 */
	public static final int[][] normalTable={ {1,100,10929},{2,100,3000},{1,200,3000},{3,100,2500},{1,300,2500},{1,400,3500},
			{8,100,1500},{1,800,1000},{10,100,500},{2,500,500},{1,1000,500},{2,800,200},{1,1600,300},
			{8,1000,50},{1,8000,50},{8,10000,5},{1,80000,5},{1,800000,1}};
	/**
	 * Weights here total exactly 100000, so every draw from this table wins.
	 */
	public static final int[][] bonusTable={ {10,100,12750},{2,500,15000},{1,1000,15000},{2,800,15000},{1,1600,14500},{8,1000,13000},
		  {1,8000,12500},{8,10000,600},{1,80000,1600},{1,800000,50},};

	/**
	 * Weights total 97300, so draws of 97300 and above find no row and win nothing.
	 */
	public static final int[][] jackpotTable={ {2,800,14000},{1,1600,15000},{8,1000,20000},{1,8000,20000},{8,10000,13000},{1,80000,15000},
		  {1,800000,300}};
	

	  /**
	   * 7771/7773 use the bonus table and 7772/7774 the jackpot table. 7775–7777 force a fixed big
	   * prize from the normal table, and any other num draws from the normal table.
	   */
	  public static CardLayout buildCard(Context context,int playMode,int num) {
	      int[][] CTABLE=normalTable;
	      if(num==7771||num==7773)
	        CTABLE=bonusTable;
	      else if(num==7772||num==7774)
	        CTABLE=jackpotTable;
	      
	      //符号值
		  CardBase.symbolCount=4;
		  // These are static on CardBase, so setting them here replaces whatever a previously
		  // built card left there.
		  CardBase.prizeValues=new int[]{100,200,300,400,800,1000,1600,8000,80000,800000};
	      CardBase.prizeCount=CardBase.prizeValues.length;
		  // Three rows of three digits; a row of 8,8,8 marks a winning line.
		  int[][] goodbuff=new int[3][3];
		  boolean haswin=false;
		  int r=0;
		  int idx=0;
		  int d=0;
		  // Indexes 0–2 hold the three line amounts; index 3 holds the total shown at the top.
		  int[] amounts=new int[4];//中奖情况
		  boolean[] goodoff=new boolean[3];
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
				  for (idx = 0; idx < CTABLE.length; idx++) {
					  // Example: d=15000 on normalTable gives running sums of 10929, 13929 and
					  // then 16929. That stops at {1,200}, for a prize of 200.
					  prev += CTABLE[idx][2];
					  if (d < prev) {
						  CardBase.winAmount = (CTABLE[idx][0] * CTABLE[idx][1]);
						  haswin = true;
						  break;
					  }
				  }
				  // 7770 按 playMode 重抽：1 直到中奖，2 直到不中奖，3 未中奖时最多抽 4 次；7773/7774 直到奖金不少于 10000
			  } while (num==7770&&(playMode!=0&&(playMode==1&&!haswin||playMode==2&&haswin)||!haswin&&r<4&&playMode==3)
					  ||num==7773&&CardBase.winAmount<10000||num==7774&&CardBase.winAmount<10000);
		  }
		  else{
			  haswin=true;
			  CardBase.winAmount = 0;
			  int rt=0;
			  switch (num) {
			  case 7775:
				  rt=800000;
				  break;
			  case 7776:
				  rt=80000;
				  break;
			  case 7777:
				  rt=8000;
				  break;
			  }
			  d=0;
			  // Stops at the first row whose product equals rt and leaves d as the running weight
			  // through that row. For rt=80000 that is {8,10000} at 30034, not {1,80000} after it.
			  for(idx = 0; idx < CTABLE.length; idx++) {
				  d += CTABLE[idx][2];
				  CardBase.winAmount = (CTABLE[idx][0] * CTABLE[idx][1]);
				  if (rt == CardBase.winAmount) {
					  break;
				  }
			  }
			  // No matching row: the serial code shows 0.
			  if (idx >= CTABLE.length)
				  d = 0;
		  }
		  
		  if (haswin) {//有中奖的情况 
			  ArrayList<int[]> results = new ArrayList<int[]>();
			  int[] ponits=new int[CardBase.symbolCount];
			  // Retries until collect yields at least one combination of the row's symbol count
			  // over the four positions.
			  do {// 必须中奖，按照 x 个奖符计算组合数，要保证有组合
				  CardBase.collect(CTABLE[idx][0], CardBase.countCombos(CTABLE[idx][0], CardBase.symbolCount), results, CardBase.countSteps);
			  } while (results.size()==0);
			  // 在 results 中随机抽取一条
			  int[] combo= results.get(UserDataStore.random.nextInt(results.size()));
			  {// 填充符号
				  CardBase.fill(ponits,combo,true);
			  }
			  {//计算赢取额
				  CardBase.applyWeights(ponits,CardBase.weights);
				  for(int i=0;i<ponits.length;i++){
					  amounts[i]=ponits[i]*CTABLE[idx][1];
					  // Only positions 0–2 are lines; position 3 is the total and gets no digits.
					  if(i<3){
						  if(amounts[i]>0){
							  goodoff[i]=true;//中奖
							  for(int m=0;m<goodbuff[i].length;m++)
								  goodbuff[i][m]=8;
						  }
						  else{
							  // A line without a prize shows a random filler amount and gets no
							  // strike line.
							  amounts[i] = CardBase.randomFiller();
							  goodoff[i]=false;//无奖金

							  // Rerolls digits 1–9 until they are not all 8, so a losing line
							  // never looks like a win.
							  do {
								  for (int n = 0; n < goodbuff[i].length; n++)
									  goodbuff[i][n] = UserDataStore.random.nextInt(9) + 1;
							  } while(goodbuff[i][0]==8&&goodbuff[i][1]==8&&goodbuff[i][2]==8);
						  }
					  }
				  }
			  }//end

		  }//end win-why
		  else{//无奖金
			  for(int i=0;i<3;i++){
				  goodoff[i]=false;//无奖金
				  do {
					  for(int n=0;n<goodbuff[i].length;n++)
						  goodbuff[i][n]=UserDataStore.random.nextInt(9)+1;
				  } while (goodbuff[i][0]==8&&goodbuff[i][1]==8&&goodbuff[i][2]==8);
			  }

			  // Total stays 0, so the total element below is not flagged.
			  amounts[0] = CardBase.randomFiller();
			  amounts[1] = CardBase.randomFiller();
			  amounts[2] = CardBase.randomFiller();
			  amounts[3] = 0;
		  }
		  
		
			// s scales every coordinate and text size below.
			float s = GameSettings.speed;
			CardBase.layout=new CardLayout();
			ArrayList<Path> paths = new ArrayList<Path>();
			Path apath = new Path();
			//条奖金
			float[] ts={60*s};
			//随机数
			int[] ranks=CardBase.shuffle(new int[]{0,1,2});

			{
			// Display row i shows logic row ranks[i]. Digits, amounts and strike lines all index
			// through ranks, so a winning line can land on any row and still stay aligned.
			float xd[] = { 166 * s, 223 * s,280*s };
			float yd[] = { 370 * s,370*s,370*s };
			CardBase.layout.elements.add(new CardElement(false,3,xd,yd,new String[]{Integer.toString(goodbuff[ranks[0]][0]),Integer.toString(goodbuff[ranks[0]][1]),Integer.toString(goodbuff[ranks[0]][2])},new float[]{ts[0],ts[0],ts[0]},new float[]{1.0f,1.0f,1.0f},new int[]{Color.BLACK, Color.BLACK, Color.BLACK}));
			}
			{
			float xd[] = { 166* s, 223* s,280*s };
			float yd[] = { 455* s,455* s,455*s };
			CardBase.layout.elements.add(new CardElement(false,3,xd,yd,new String[]{Integer.toString(goodbuff[ranks[1]][0]),Integer.toString(goodbuff[ranks[1]][1]),Integer.toString(goodbuff[ranks[1]][2])},new float[]{ts[0],ts[0],ts[0]},new float[]{1.0f,1.0f,1.0f},new int[]{Color.BLACK, Color.BLACK, Color.BLACK}));
			}
			{
			float xd[] = { 166* s, 223* s,280*s };
			float yd[] = { 530* s,530* s,530*s };
			CardBase.layout.elements.add(new CardElement(false,3,xd,yd,new String[]{Integer.toString(goodbuff[ranks[2]][0]),Integer.toString(goodbuff[ranks[2]][1]),Integer.toString(goodbuff[ranks[2]][2])},new float[]{ts[0],ts[0],ts[0]},new float[]{1.0f,1.0f,1.0f},new int[]{Color.BLACK, Color.BLACK, Color.BLACK}));
			}
			
			float xd[] = { 337 * s,337* s,337*s };
			float yd[] = { 369* s,455* s,528*s };
			for(int i=0;i<ranks.length;i++){
				CardBase.layout.elements.add(new CardElement(false,1,new float[]{xd[i]},new float[]{yd[i]},new String[]{String.format(FormatStrings.amountFormat, amounts[ranks[i]])},ts,new float[]{CardBase.scaleFor(CardBase.ranks,amounts[ranks[i]])},new int[]{Color.BLACK}));
			}
			
			//总奖金
			CardBase.layout.elements.add(new CardElement((amounts[3]>0),1,new float[]{200*s},new float[]{240*s},new String[]{String.format(FormatStrings.amountFormat, amounts[3])},ts,new float[]{CardBase.scaleFor(CardBase.ranks, amounts[3])},new int[]{Color.BLACK}));
			
			// Each winning display row gets one horizontal stroke from x=150 to x=420, drawn just
			// above its digits.
			if(haswin){
				//画线
				float fx[] = { 150* s,150*s,150*s };
				float lx[] = { 420* s,420*s,420*s };
				float fy[] = { 353* s,436* s,511*s };
				for (int i = 0; i < fx.length; i++) {
					if (goodoff[ranks[i]]) {
						apath.moveTo(fx[i], fy[i]);
						apath.lineTo(lx[i], fy[i]);
					}
				}
	
				paths.add(apath);
				CardBase.layout.setPaths(paths);
			}

			//序号
			int r0=UserDataStore.random.nextInt(9000)+1000;
			// Serial is a random 1000–9999 prefix plus d: the raw draw, or the running weight on
			// the big-win path.
			CardBase.layout.elements.add(new CardElement(false,1,new float[]{285*s},new float[]{685*s},new String[]{String.valueOf(r0)+"-"+String.format(FormatStrings.codeFormat, d)},ts,new float[]{0.95f},new int[]{Color.BLACK}));
			
			CardBase.layout.setHasWin(haswin);
		    CardBase.layout.setWinAmount(CardBase.winAmount);

			return CardBase.layout;
	  }



	 @Override
	public CardLayout createLayout(Context context, int playMode, int num) {
		return buildCard(context, playMode, num);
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
		// Reads the static winAmount, so it reports whichever card was built last.
		return CardBase.winAmount;
	}

	@Override
	public float getRowCount() {
		return 2.0f;
	}

	@Override
	public float getColumnCount() {
		return 3.9f;
	}

	@Override
	public int getPrizeTable() {
		return 528;
	}

	@Override
	public int getMaskRes() {
		return R.drawable.card_lucky_888_ori;
	}

	@Override
	public int getCoverRes() {
		return R.drawable.card_lucky_888_final;
	}

}
