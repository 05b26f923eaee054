/*
 * Builds one "21" scratch card with ten player totals around a dealer total. buildRound selects a
 * weighted table, then draws or forces a winning row and passes it to CardBase helpers that fill
 * the totals and chip amounts. It then adds one total and one chip label per slot, plus dealer and
 * serial text, to a new CardLayout. It shares static CardBase state with the four-hand card, so
 * getPrize returns the latest round's prize. The remaining overrides return fixed price, grid size
 * and drawables.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import app.tables.GameSettings;

public class Card_Black_Jack_21 extends CardBase
{
	/*####################################################################################
	####################################################################################*/
	//basic data
	//count | value | weight
	public final static int [][] NORMAL_ODDS=
	{
		{2,100,3150},
		{1,200,3000},
		{3,100,3000},
		
		{1,300,3500},
		{5,100,3000},
		{1,500,2000},
		
		{6,100,1000},
		{3,200,1500},
		{1,600,1000},
		
		{10,100,1000},
		{5,200,1000},
		{2,500,1000},
		
		{1,1000,1500},
		{15,100,1000},
		{3,500,1000},
		
		{1,1500,1000},
		{20,100,500},
		{10,200,500},
		
		{2,1000,500},
		{1,2000,1000},
		{10,500,50},
		
		{5,1000,50},
		{1,5000,100},
		{10,1000,20},
		
		{2,5000,20},
		{1,10000,40},
		{10,5000,5},
		
		{5,10000,5},
		{1,50000,5},
		{1,2000000,1},
	};
	//table for types 7771 and 7773
	public final static int [][] BONUS_ODDS=
	{
		{15,100,5135},
		{3,500,10000},
		{1,1500,10000},
		{20,100,5000},
		{10,200,10000},
		{2,1000,10000},
		{1,2000,10000},
		{10,500,5000},
		{5,1000,10000},
		{1,5000,15000},
		
		{10,1000,3000},
		{2,5000,3000},
		{1,10000,3000},
		{10,5000,200},
		{5,10000,200},
		{1,50000,400},
		{1,2000000,65},
	};
	//table for types 7772 and 7774
	public final static int [][] JACKPOT_ODDS=
	{
		{10,500,5000},
		{5,1000,7250},
		{1,5000,10000},
		{10,1000,10000},
		{2,5000,20000},
		{1,10000,30000},
		{10,5000,5000},
		{5,10000,5000},
		{1,50000,6000},
		{1,2000000,1750},
	};
	/*####################################################################################
	####################################################################################*/
	
	public static CardLayout buildRound(Context context,int mode,int type)
	{
		int [][] odds=NORMAL_ODDS;
		switch(type)
		{
		case 7771:
		case 7773:
			odds=BONUS_ODDS;
			break;
		case 7772:
		case 7774:
			odds=JACKPOT_ODDS;
			break;
		default:
			break;
		}

		CardBase.total=1;
		// The list holds 18 entries with repeats (200, 500, 2000, 5000, 50000, 2000000), so
		// prizeCount is 18.
		CardBase.prizeCount=(CardBase.prizeValues=new int[]{100,200,200,300,500,500,600,1000,1500,2000,2000,5000,5000,10000,50000,
				50000,2000000,2000000}).length;

		// There are ten hands: ids holds two entries per hand, while sum and chips hold one each.
		int [] ids=new int[20];
		int [] sum=new int[10];
		int [] extra=new int[2];
		int [] dealer=new int[1];
		int [] chips=new int[10];

		//types 7775-7777 always hand out a fixed prize
		int fixed;
		switch(type)
		{
		case 7775:
		case 7776:
		case 7777:
			fixed=1;
			break;
		default:
			fixed=0;
			break;
		}

		int roll;
		int row;
		boolean won;
		if(fixed==0)
		{
			// Same redraw rules as the four-hand card, except mode 3 allows at most three draws.
			// Type 7774 here repeats until the prize reaches 50000, which only {10,5000},
			// {5,10000}, {1,50000} and {1,2000000} pay.
			int check=0;
			do
			{
				check++;
				roll=UserDataStore.random.nextInt(100000);
				CardBase.prize=0;
				int length=odds.length;
				row=0;
				int weight=0;
				while(true)
				{
					if(row>=length)
					{
						won=false;
						break;
					}
					weight+=odds[row][2];
					if(roll<weight)
					{
						CardBase.prize=odds[row][0]*odds[row][1];
						won=true;
						break;
					}
					row++;
				}
			}while(type==7770&&(mode!=0&&(mode==1&&!won||mode==2&&won)||!won&&check<3&&mode==3)
					||type==7773&&CardBase.prize<10000||type==7774&&CardBase.prize<50000);
		}
		else
		{
			// Worked fixed cases: 7777 stops at {10,1000} (row 23) with roll 31370, 7776 stops at
			// {10,5000} (row 26) with roll 31435, and 7775 ends on the last row with roll 31446.
			CardBase.prize=0;
			int target;
			switch(type)
			{
			case 7775:
				target=2000000;
				break;
			case 7776:
				target=50000;
				break;
			case 7777:
				target=10000;
				break;
			default:
				target=0;
				break;
			}
			int length=odds.length;
			row=0;
			roll=0;
			while(true)
			{
				if(row>=length)
				{
					won=true;
					roll=0;
					break;
				}
				roll+=odds[row][2];
				if(target==(CardBase.prize=odds[row][0]*odds[row][1]))
				{
					won=true;
					break;
				}
				row++;
			}
		}

		if(won)
		{
			// Redraws the combination list until it is non-empty, then picks one entry uniformly
			// and feeds its first part and the row's value to fillHands.
			ArrayList<int[]> list=new ArrayList<>();
			int [] pool;
			//decide which kind
			do
			{
				int count=odds[row][0];
				int parts=CardBase.pickPartCount(odds[row][0],CardBase.total);
				pool=CardBase.pool;
				CardBase.collectCombinations(count,parts,list,pool);
			}while(list.size()==0);
			int [] set=list.get(UserDataStore.random.nextInt(list.size()));
			int [] split=new int[CardBase.total];
			CardBase.copyCombination(split,set,true);
			CardBase.setLabel(split,CardBase.labelConfig);
			CardBase.fillHands(split[0],odds[row][1],ids,sum,extra,dealer,2,chips,pool);
		}
		else
		{
			CardBase.fillHands(0,0,ids,sum,extra,dealer,2,chips,CardBase.pool);
		}

		CardBase.layout=new CardLayout();
		float scale=GameSettings.speed;
		float [] numberSize={15.0F*scale};
		float [] chipSize={scale*17.0F};
		// sumX/sumY and chipX/chipY are indexed by the same shuffled position, so each chip label
		// lands beside its own total.
		int [] order=CardBase.shuffled(new int[]{0,1,2,3,4,5,6,7,8,9});
		float [] dealerX={scale*117.0F};
		float [] dealerY={209.0F*scale};
		float [] sumX={79*scale,117*scale,155*scale,181*scale,181*scale,155*scale,117*scale,79*scale,53*scale,53*scale};
		float [] sumY={156*scale,146*scale,156*scale,189*scale,230*scale,260*scale,270*scale,259*scale,230*scale,189*scale};
		float [] chipX={56*scale,110*scale,148*scale,199*scale,186*scale,149*scale,112*scale,73*scale,35*scale,22*scale};
		float [] chipY={140*scale,127*scale,138*scale,199*scale,247*scale,277*scale,288*scale,277*scale,247*scale,193*scale};
		for(int slot=0;slot<10;slot++)
		{
			CardBase.layout.elements.add(new CardElement(false,1,
					new float[]{sumX[order[slot]]},
					new float[]{sumY[order[slot]]},
					new String[]{String.valueOf(sum[slot])},
					numberSize,new float[]{1.15f},new int[]{Color.BLACK}));
			// The chip is flagged only when its total beats the dealer total.
			CardBase.layout.elements.add(new CardElement(sum[slot]>dealer[0],1,
					new float[]{chipX[order[slot]]},
					new float[]{chipY[order[slot]]},
					new String[]{String.format(FormatStrings.CHIP_FORMAT,chips[slot])},
					chipSize,new float[]{CardBase.scaleToFit(CardBase.chipMetrics,chips[slot])},new int[]{Color.BLACK}));
		}
		// The dealer total is followed by the serial line, whose random prefix lies in
		// 10000..99999 and so is always five digits before the dash.
		CardBase.layout.elements.add(new CardElement(false,1,
				dealerX,dealerY,
				new String[]{String.valueOf(dealer[0])},
				numberSize,new float[]{1.15f},new int[]{Color.BLACK}));

		//serial line: random prefix followed by the roll number
		CardBase.layout.elements.add(new CardElement(false,1,
				new float[]{173.0F*scale},new float[]{358.0F*scale},
				new String[]{String.valueOf(UserDataStore.random.nextInt(90000)+10000)+"-"
						+String.format(FormatStrings.SERIAL_FORMAT,roll)},
				numberSize,new float[]{1.0F},new int[]{Color.BLACK}));
		
		CardBase.layout.setIfWon(won);
		CardBase.layout.setWinAmount(CardBase.prize);
		//return card layout for drawing
		return CardBase.layout;
	}
	
	@Override
	public CardLayout createLayout(Context context, int MODE, int PRIZE)
	{
		// PRIZE is forwarded as the type that chooses the odds table.
		return buildRound(context, MODE, PRIZE);
	}

	@Override
	public int getScratchSize()
	{
		return 20;
	}

	@Override
	public int getPrice()
	{
		return 200;
	}
	
	@Override
	public int getPrize()
	{
		// Reads the static prize set by the last buildRound, so call it after createLayout.
		return prize;
	}
	
	@Override
	public float getRowCount()
	{
		return 2;
	}

	@Override
	public float getColumnCount()
	{
		return 4;
	}

	@Override
	public int getPrizeTable()
	{
		return 244;
	}

	@Override
	public int getCoverRes()
	{
		return R.drawable.card_blackjack_21_final;
	}

	@Override
	public int getMaskRes()
	{
		return R.drawable.card_blackjack_21_ori;
	}
}
