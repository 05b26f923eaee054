/*
 * Builds one four-hand blackjack scratch card. buildRound picks a weighted odds table by type,
 * then either draws a row at random or forces the row for a fixed prize. It passes that row's
 * count and value to CardBase helpers, which fill the hand cards, totals, dealer total and chip
 * amounts. It then places these as text elements in a new CardLayout. Results live in static
 * CardBase fields (prize, total, pool, layout), so each buildRound call overwrites the last one
 * and getPrize reports the most recent round.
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

public class Card_Black_Jack extends CardBase
{
	/*####################################################################################
	####################################################################################*/
	//basic data
	//count | value | weight
	public final static int [][] NORMAL_ODDS=
	{
		{1,100,16000},
		{2,100,3000},
		{1,200,5000},
		
		{5,100,3000},
		{1,500,3000},
		{10,100,500},
		
		{5,200,500},
		{2,500,300},
		{1,1000,200},
		
		{3,500,500},
		{1,1500,500},
		{2,1000,300},
		
		{1,2000,200},
		{3,1000,50},
		{6,500,100},
		
		{1,3000,50},
		{6,1000,25},
		{1,6000,25},
		
		{10,1000,10},
		{5,2000,10},
		
		{1,10000,10},
		{1,100000,6},
	};
	//table for types 7771 and 7773
	public final static int [][] BONUS_ODDS=
	{
		{2,1000,14000},
		{1,2000,20000},
		{3,1000,10000},
		{6,500,10000},
		{1,3000,10000},
		{6,1000,10000},
		{1,6000,15000},
		{10,1000,3000},
		{5,2000,2000},
		{1,10000,5000},
		{1,100000,1000},
	};
	//table for types 7772 and 7774
	public final static int [][] JACKPOT_ODDS=
	{
		{6,1000,5000},
		{1,6000,10000},
		{10,1000,10000},
		{5,2000,10000},
		{1,10000,20000},
		{1,100000,45000},
	};
	/*####################################################################################
	####################################################################################*/
	
	public static CardLayout buildRound(Context context,int mode,int type)
	{
		// Types 7770, 7775-7777 and any unmatched value keep NORMAL_ODDS, so fixed prizes are
		// looked up in the normal table.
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
		CardBase.prizeCount=(CardBase.prizeValues=new int[]{100,200,500,1000,1500,2000,3000,6000,10000,100000}).length;

		int [] ids=new int[8];
		int [] sum=new int[4];
		int [] extra=new int[2];
		int [] dealer=new int[1];
		int [] chips=new int[4];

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

		int row;
		int roll;
		boolean won;
		if(fixed==0)
		{
			// Redraws while the result does not suit type and mode. For 7770, mode 1 repeats until
			// a win, mode 2 repeats until a loss, mode 3 retries losses for at most four draws,
			// and mode 0 draws once. Type 7773 repeats until the prize is at least 10000. Type
			// 7774 repeats until 100000, which only JACKPOT_ODDS {1,100000} pays.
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
					// Running totals make row the first whose cumulative weight exceeds roll. For
					// example, roll 17000 passes row 0 (16000) and stops at row 1 (19000), giving
					// prize 2*100=200.
					weight+=odds[row][2];
					if(roll<weight)
					{
						CardBase.prize=odds[row][0]*odds[row][1];
						won=true;
						break;
					}
					row++;
				}
			}while(type==7770&&(mode!=0&&(mode==1&&!won||mode==2&&won)||!won&&check<4&&mode==3)
					||type==7773&&CardBase.prize<10000||type==7774&&CardBase.prize<100000);
		}
		else
		{
			// In fixed mode, roll becomes the cumulative weight through the matching row and is
			// later printed in the serial. Type 7777 stops at {6,1000} (row 16) with roll 33225,
			// 7776 stops at {10,1000} with roll 33260, and 7775 reaches the last row with roll
			// 33286.
			CardBase.prize=0;
			int target;
			switch(type)
			{
			case 7775:
				target=100000;
				break;
			case 7776:
				target=10000;
				break;
			case 7777:
				target=6000;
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
				// The first row whose product equals target is taken, so for 6000 the later
				// {1,6000} row is never used.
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
			// Repeats until collectCombinations yields at least one entry for the row's count; one
			// entry is then chosen uniformly.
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
			CardBase.fillHands(split[0],odds[row][1],ids,sum,extra,dealer,10,chips,pool);
		}
		else
		{
			// A losing card calls fillHands with zero count and value.
			CardBase.fillHands(0,0,ids,sum,extra,dealer,3,chips,CardBase.pool);
		}

		CardBase.layout=new CardLayout();
		float scale=GameSettings.speed;
		float [] serialSize={53.0F*scale};
		float [] textSize={scale*60.0F};
		// Shuffles the four positions so a hand's place on the card is random. cardX/cardY hold
		// two entries per position, while chipX/chipY hold one.
		int [] order=CardBase.shuffled(new int[]{0,1,2,3});
		float [] dealerX={335.0F*scale};
		float [] dealerY={440.0F*scale};
		float [] cardX={505*scale,598*scale,505*scale,598*scale,505*scale,598*scale,505*scale,598*scale};
		float [] cardY={110*scale,110*scale,190*scale,190*scale,268*scale,268*scale,346*scale,346*scale};
		float [] chipX={680*scale,680*scale,680*scale,680*scale};
		float [] chipY={110*scale,190*scale,268*scale,346*scale};
		for(int slot=0;slot<4;slot++)
		{
			// A hand totalling 21 gets two red cards. Any other hand gets one red and one black
			// card, with the coin deciding which comes first.
			boolean blackjack=sum[slot]==21;
			boolean coin=UserDataStore.random.nextBoolean();
			int second=Color.RED;
			int first;
			if(!coin&&!blackjack)
				first=Color.BLACK;
			else
				first=Color.RED;
			if(!blackjack&&first==Color.RED)
				second=Color.BLACK;

			CardBase.layout.elements.add(new CardElement(false,2,
					new float[]{cardX[order[slot]*2],cardX[order[slot]*2+1]},
					new float[]{cardY[order[slot]*2],cardY[order[slot]*2+1]},
					new String[]{general(ids[slot*2]),general(ids[slot*2+1])},
					new float[]{textSize[0],textSize[0]},new float[]{1.0F,1.0F},new int[]{first,second}));
			// The first argument is true only when this hand's total exceeds the dealer total.
			CardBase.layout.elements.add(new CardElement(sum[slot]>dealer[0],1,
					new float[]{chipX[order[slot]]},
					new float[]{chipY[order[slot]]},
					new String[]{String.format(FormatStrings.CHIP_FORMAT,chips[slot])},
					textSize,new float[]{CardBase.scaleToFit(CardBase.chipMetrics,chips[slot])},new int[]{Color.BLACK}));
		}
		// The dealer total is drawn next, then the serial line, whose random suffix lies in
		// 1000..9999 and so is always four digits.
		CardBase.layout.elements.add(new CardElement(false,1,
				dealerX,dealerY,
				new String[]{String.valueOf(dealer[0])},
				textSize,new float[]{1.0F},new int[]{Color.BLACK}));

		//serial line: roll number followed by a random suffix
		CardBase.layout.elements.add(new CardElement(false,1,
				new float[]{30.0F*scale},new float[]{450.0F*scale},
				new String[]{String.format(FormatStrings.SERIAL_FORMAT,roll)
						+(UserDataStore.random.nextInt(9000)+1000)},
				serialSize,new float[]{1.0F},new int[]{Color.BLACK}));
		
		CardBase.layout.setIfWon(won);
		CardBase.layout.setWinAmount(CardBase.prize);
		//return card layout for drawing
		return CardBase.layout;
	}
	
	/**
	 * Turns ranks 1-13 into two-character labels (" A", "02".."10", " J", " Q", " K") so every
	 * card text has the same width. Any other value gives "2".
	 */
	private static String general(int info)
	{
		String ret;
		switch(info)
		{
		case 1:ret=" A";break;
		case 11:ret=" J";break;
		case 12:ret=" Q";break;
		case 13:ret=" K";break;
		case 10:ret="10";break;
		case 2:ret="02";break;
		case 3:ret="03";break;
		case 4:ret="04";break;
		case 5:ret="05";break;
		case 6:ret="06";break;
		case 7:ret="07";break;
		case 8:ret="08";break;
		case 9:ret="09";break;
		default:ret="2";
		}
		return ret;
	}
	
	@Override
	public CardLayout createLayout(Context context, int MODE, int PRIZE)
	{
		// The PRIZE argument is used as the type that selects the table and any fixed prize.
		return buildRound(context, MODE, PRIZE);
	}

	@Override
	public int getScratchSize()
	{
		return 35;
	}

	@Override
	public int getPrice()
	{
		return 100;
	}
	
	@Override
	public int getPrize()
	{
		// Returns the static prize left by the most recent buildRound of any class writing
		// CardBase.prize, so it must be read after the layout is built.
		return prize;
	}
	
	@Override
	public float getRowCount()
	{
		return 4f;
	}

	@Override
	public float getColumnCount()
	{
		return 5f;
	}

	@Override
	public int getPrizeTable()
	{
		return 800;
	}

	@Override
	public int getCoverRes()
	{
		return R.drawable.card_blackjack_final;
	}

	@Override
	public int getMaskRes()
	{
		return R.drawable.card_blackjack_ori;
	}
}
