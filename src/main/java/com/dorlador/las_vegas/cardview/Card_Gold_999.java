/*
 * Builds one gold scratch card: it selects a prize table from the pattern setting, draws or looks
 * up a winning row whose product becomes CardBase.prize, and builds a CardLayout from it. The
 * row's multiplier goes through CardBase combo and prize helpers, whose outputs fill ten spot
 * elements, two value elements, a bonus element and a serial element. State passes through static
 * CardBase fields, so getPrize returns what the most recent build wrote. The overrides delegate
 * createLayout to buildCard and report fixed card metrics and drawables.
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

public class Card_Gold_999 extends CardBase
{
	/**
	 * Base table. Its chances sum to 27550, so rolls from 27550 to 99999 lose. For example, roll
	 * 12000 passes the running totals 6000 and 11289 and stops at 15289 on row {3,100}, a prize of
	 * 300.
	 */
	public static final int[][] x=new int[][]			// multiplier,price,chance
	{
		{2,100,6000},{1,200,5289},{3,100,4000},{1,300,4000},{5,100,2000},{1,500,1500},{9,100,1000},{1,900,1000},{2,1000,750},{1,2000,750},{5,1000,400},{1,5000,400},{9,1000,150},{1,9000,200},{2,9000,100},{9,10000,5},{1,90000,5},{1,2000000,1},
	};
	/**
	 * Used by settings 7771 and 7773. The chances sum to 100000, so every roll wins, and the
	 * smallest payout is 2000.
	 */
	public static final int[][] y=new int[][]			// multiplier,price,chance
	{
		{2,1000,30000},{1,2000,21980},{5,1000,15000},{1,5000,15000},{9,1000,7500},{1,9000,7500},{2,9000,2500},{9,10000,250},{1,90000,250},{1,2000000,20},
	};
	/**
	 * Used by settings 7772 and 7774. It also sums to 100000, so every roll wins at least 9000.
	 */
	public static final int[][] z=new int[][]			// multiplier,price,chance
	{
		{9,1000,20000},{1,9000,24680},{2,9000,40000},{9,10000,7000},{1,90000,7000},{1,2000000,1320},
	};
	
	public static CardLayout buildCard(Context context,int autoSpinSetting,int hidePatternSetting)
	{
		// Any setting outside 7771-7774, including 7770 and 7775-7777, keeps table x.
		int[][] xx=x;
		switch (hidePatternSetting)
		{
			case 7771:
			case 7773:
			{
				xx=y;
				break;
			}
			case 7772:
			case 7774:
			{
				xx=z;
				break;
			}
		}
		
		boolean won=false;
		int i;
		
		// initialize
		{
			CardBase.symbolCount=2;
			
			// 18000 and 90000 here are the products of table rows {2,9000} and {9,10000} or
			// {1,90000}.
			CardBase.prizeValues=new int[]{200,300,500,900,2000,5000,9000,18000,90000,2000000};
			CardBase.prizeCount=CardBase.prizeValues.length;
		}

		int roll=0;
		int bonusPrize=0;
		int[] winInfo=new int[2];
		int[] lowWinValues=new int[2];
		int[] wildWinValues=new int[10];
		int[] wildWinCounts=new int[10];

		// get result
		{
			boolean hundred50=false;
			switch (hidePatternSetting)
			{
				case 7775:
				case 7776:
				case 7777:
				{
					hundred50=true;
					break;
				}
			}

			if (hundred50)
			{
				// fixed prize: the roll becomes the summed chances up to the matching entry
				int base=90000;
				switch (hidePatternSetting)
				{
					case 7775:
					{
						base=2000000;
						break;
					}
					case 7776:
					{
						break;
					}
					case 7777:
					{
						base=18000;
						break;
					}
				}
				
				CardBase.prize=0;
				won=true;
				for (i=0;i<xx.length;i++)
				{
					roll+=xx[i][2];
					CardBase.prize=xx[i][0]*xx[i][1];
					if (base==CardBase.prize) break;
				}
				// With no matching row, i is left at the table length and roll is set to 0.
				if (i>=xx.length) roll=0;
			}
			else
			{
				int k=0;
				while (true)
				{
					k++;
					
					// Each pass draws 0-99999 and walks the running chance totals. i is left at
					// the first row whose total exceeds the roll.
					roll=UserDataStore.random.nextInt(100000);
					
					won=false;
					{
						CardBase.prize=0;
						int temp=0;
						for (i=0;i<xx.length;i++)
						{
							temp+=xx[i][2];
							if (roll<temp)
							{
								CardBase.prize=xx[i][0]*xx[i][1];
								won=true;
								break;
							}
						}
					}
					
					// check is right pick
					if (hidePatternSetting==7770)
					{
						// Under 7770, autoSpinSetting 1 redraws until a win, 2 redraws until a
						// loss, and 3 accepts a loss only from the third draw on.
						if (autoSpinSetting==1&&!won) continue;
						if (autoSpinSetting==2&&won) continue;
						if (autoSpinSetting==3&&k<3&&!won) continue;
					}
					// These filters redraw until the prize reaches 9000 or 90000.
					if (hidePatternSetting==7773&&CardBase.prize<9000) continue;
					if (hidePatternSetting==7774&&CardBase.prize<90000) continue;
	
					break;
				}
			}

			if (won)
			{
				ArrayList<int[]> masks=new ArrayList<int[]>();
				
				while (true)
				{
					// i is used directly as the matched row from the draw or the fixed lookup.
					int target=xx[i][0];
					int possibleMasks=CardBase.countCombos(xx[i][0],CardBase.symbolCount);
					int[] pool=CardBase.pool;
					CardBase.collectCombos(target,possibleMasks,masks,pool);
					if (masks.size()==0) continue;
					
					int[] output=new int[CardBase.symbolCount];
					int[] selectedMask=masks.get(UserDataStore.random.nextInt(masks.size()));
					CardBase.applyCombo(output,selectedMask,true);
					CardBase.applyWeights(output,CardBase.weights);

					// The returned count decides how many spot elements are highlighted. The
					// arrays passed in are printed by the layout below.
					winInfo[0]=CardBase.resolvePrize(output[0],xx[i][1],CardBase.symbolIds,lowWinValues,wildWinValues,wildWinCounts,pool);
					if (output[1]>0)
					{
						// The bonus is the second output slot times the row price; for example,
						// output[1]=3 on {1,500,...} gives 1500.
						bonusPrize=output[1]*xx[i][1];
						winInfo[1]=1;
					}
					
					break;
				}
			}
			else
			{
				// A loss still calls resolvePrize with zeros, then clears both flags so no element
				// is highlighted.
				winInfo[0]=CardBase.resolvePrize(0,0,CardBase.symbolIds,lowWinValues,wildWinValues,wildWinCounts,CardBase.pool);
				winInfo[0]=0;
				winInfo[1]=0;
			}
		}

		// build layout
		{
			// A fresh static layout replaces the previous one, and every dimension is scaled by
			// GameSettings.speed.
			CardBase.layout=new CardLayout();
			
			float[] leftColumnWidth=new float[1];
			leftColumnWidth[0]=45*GameSettings.speed;
			float[] rightColumnWidth=new float[1];
			rightColumnWidth[0]=60*GameSettings.speed;
			
			int[] seed=new int[]{0,1,2,3,4,5,6,7,8,9};
			int[] elementOrder=CardBase.shuffle(seed);
			
			float[] orderedSymbolWidth=new float[10];
			{
				orderedSymbolWidth[0]=60*GameSettings.speed;
				orderedSymbolWidth[1]=115*GameSettings.speed;
				orderedSymbolWidth[2]=53*GameSettings.speed;
				orderedSymbolWidth[3]=129*GameSettings.speed;
				orderedSymbolWidth[4]=203*GameSettings.speed;
				orderedSymbolWidth[5]=280*GameSettings.speed;
				orderedSymbolWidth[6]=358*GameSettings.speed;
				orderedSymbolWidth[7]=419*GameSettings.speed;
				orderedSymbolWidth[8]=355*GameSettings.speed;
				orderedSymbolWidth[9]=421*GameSettings.speed;
			}

			float[] random1Matrix=new float[10];
			{
				random1Matrix[0]=380*GameSettings.speed;
				random1Matrix[1]=458*GameSettings.speed;
				random1Matrix[2]=506*GameSettings.speed;
				random1Matrix[3]=547*GameSettings.speed;
				random1Matrix[4]=538*GameSettings.speed;
				random1Matrix[5]=519*GameSettings.speed;
				random1Matrix[6]=415*GameSettings.speed;
				random1Matrix[7]=371*GameSettings.speed;
				random1Matrix[8]=534*GameSettings.speed;
				random1Matrix[9]=493*GameSettings.speed;
			}
			
			// i is reused here as the element counter. Text and highlight follow i, while geometry
			// follows the shuffled index ii.
			for (i=0;i<10;i++)
			{
				int ii=elementOrder[i];
				
				float[] symbolWidth=new float[2];
				symbolWidth[0]=orderedSymbolWidth[ii];
				symbolWidth[1]=orderedSymbolWidth[ii];
				
				float[] symbolXY=new float[2];
				symbolXY[0]=random1Matrix[ii];
				// The second coordinate is the first plus 30 scaled units, for example 380+30=410
				// at speed 1.
				symbolXY[1]=random1Matrix[ii]+GameSettings.speed*30;
				
				String[] spinTexts=new String[2];
				spinTexts[0]=String.format(FormatStrings.moneyFormat,wildWinValues[i]);
				spinTexts[1]=String.format(FormatStrings.countFormat,wildWinCounts[i]);
				
				float[] textWidths=new float[2];
				textWidths[0]=rightColumnWidth[0];
				textWidths[1]=leftColumnWidth[0];
				
				float[] textSizes=new float[2];
				textSizes[0]=1f;
				textSizes[1]=CardBase.ticketScale(wildWinCounts[i]);
				
				int[] textColor=new int[2];
				textColor[0]=Color.BLACK;
				textColor[1]=Color.BLACK;
				
				// Element i is flagged when i < winInfo[0], so a count of 2 flags values 0 and 1
				// at their shuffled spots.
				CardBase.layout.elements.add(new CardElement(i<winInfo[0],2,symbolWidth,symbolXY,spinTexts,textWidths,textSizes,textColor));
			}
				
			{
				float[] symbolHeight=new float[1];
				symbolHeight[0]=227*GameSettings.speed;
				float[] symbolWidth=new float[1];
				symbolWidth[0]=360*GameSettings.speed;

				String[] codeTexts=new String[1];
				codeTexts[0]=String.format(FormatStrings.moneyFormat,lowWinValues[0]);
				
				float[] textSizes=new float[1];
				textSizes[0]=1f;
				
				int[] textColor=new int[1];
				textColor[0]=Color.BLACK;
				
				CardBase.layout.elements.add(new CardElement(false,1,symbolHeight,symbolWidth,codeTexts,rightColumnWidth,textSizes,textColor));
			}
			
			{
				float[] symbolHeight=new float[1];
				symbolHeight[0]=227*GameSettings.speed;
				float[] symbolWidth=new float[1];
				symbolWidth[0]=420*GameSettings.speed;

				String[] codeTexts=new String[1];
				codeTexts[0]=String.format(FormatStrings.moneyFormat,lowWinValues[1]);
				
				float[] textSizes=new float[1];
				textSizes[0]=1f;
				
				int[] textColor=new int[1];
				textColor[0]=Color.BLACK;
				
				CardBase.layout.elements.add(new CardElement(false,1,symbolHeight,symbolWidth,codeTexts,rightColumnWidth,textSizes,textColor));
			}

			{
				float[] symbolHeight=new float[1];
				symbolHeight[0]=91*GameSettings.speed;
				float[] symbolWidth=new float[1];
				symbolWidth[0]=732*GameSettings.speed;
				
				String[] codeTexts=new String[1];
				codeTexts[0]=String.format(FormatStrings.countFormat,bonusPrize);
				
				float[] textSizes=new float[1];
				textSizes[0]=CardBase.ticketScale(bonusPrize);
				
				int[] textColor=new int[1];
				textColor[0]=Color.BLACK;
				
				// The bonus element is flagged only when a win put a positive value into
				// output[1].
				CardBase.layout.elements.add(new CardElement(winInfo[1]==1,1,symbolHeight,symbolWidth,codeTexts,leftColumnWidth,textSizes,textColor));
			}

			{
				float[] symbolHeight=new float[1];
				symbolHeight[0]=334*GameSettings.speed;
				float[] symbolWidth=new float[1];
				symbolWidth[0]=779*GameSettings.speed;
				
				String[] codeTexts=new String[1];
				// The serial is a random three-digit prefix from 100 to 999 followed by the padded
				// roll.
				codeTexts[0]=(UserDataStore.random.nextInt(900)+100)+"-"+String.format(FormatStrings.rollFormatPadded,roll);
				
				float[] textSizes=new float[1];
				textSizes[0]=1f;
				
				int[] textColor=new int[1];
				textColor[0]=Color.BLACK;
				
				CardBase.layout.elements.add(new CardElement(false,1,symbolHeight,symbolWidth,codeTexts,leftColumnWidth,textSizes,textColor));
			}
			
			CardBase.layout.setWon(won);
			// prize is 0 after a losing draw, and otherwise the matched row's multiplier times its
			// price.
			CardBase.layout.setPrize(CardBase.prize);
		}

		return CardBase.layout;
	}

	@Override
	public CardLayout createLayout(Context context, int autoSpinSetting, int hidePatternSetting)
	{
		return buildCard(context,autoSpinSetting,hidePatternSetting);
	}

	@Override
	public int getScratchSize()
	{
		return 40;
	}

	@Override
	public int getPrice()
	{
		return 200;
	}

	@Override
	public int getPrize()
	{
		// Returns the shared static prize, which the latest build of any CardBase subclass may
		// have overwritten.
		return CardBase.prize;
	}

	@Override
	public float getRowCount()
	{
		return 2;
	}

	@Override
	public float getColumnCount()
	{
		return 3.5f;
	}

	@Override
	public int getPrizeTable()
	{
		return 526;
	}

	@Override
	public int getCoverRes()
	{
		return R.drawable.card_gold_999_final;
	}

	@Override
	public int getMaskRes()
	{
		return R.drawable.card_gold_999_ori;
	}
}
