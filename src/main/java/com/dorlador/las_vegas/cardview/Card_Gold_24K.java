/*
 * Builds one gold scratch card: it picks a prize table from the pattern setting, draws or looks up
 * a winning row, and turns that row into a CardLayout. The row's multiplier goes through CardBase
 * combo and prize helpers, and their outputs fill ten spot elements, two value elements, a bonus
 * element and a serial element. All results pass through static CardBase fields (symbolCount,
 * prizeValues, prize, layout), so each buildCard call overwrites whatever the previous build left
 * there. The instance overrides delegate createLayout to the static builder and return fixed card
 * metrics and drawables.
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

public class Card_Gold_24K extends CardBase
{
	/**
	 * Base table. Its chances sum to 35241, so any roll from 35241 to 99999 matches no row and
	 * loses. For example, roll 15000 passes the first running total of 14000 and stops at 20000,
	 * giving 5*100=500.
	 */
	public static final int[][] x=new int[][]			// multiplier,price,chance
	{
		{2,100,14000},{5,100,6000},{6,100,4500},{10,100,1500},{2,500,1500},{1,1000,1000},{12,100,1500},{1,1200,1500},{15,100,500},{3,500,500},{1,1500,1000},{20,100,500},{2,1000,500},{1,2000,500},{50,100,50},{5,1000,50},{1,5000,50},{10,1000,25},{1,10000,50},{50,1000,5},{5,10000,5},{1,50000,5},{1,2000000,1},
	};
	/**
	 * Used by settings 7771 and 7773. The chances sum to exactly 100000, so every roll from
	 * nextInt(100000) matches a row and wins.
	 */
	public static final int[][] y=new int[][]			// multiplier,price,chance
	{
		{12,100,3070},{1,1200,4000},{15,100,10000},{3,500,10000},{1,1500,10000},{20,100,10000},{2,1000,10000},{1,2000,10000},{50,100,5000},{5,1000,5000},{1,5000,10000},{10,1000,5000},{1,10000,5000},{50,1000,900},{5,10000,1000},{1,50000,1000},{1,2000000,30},
	};
	/**
	 * Used by settings 7772 and 7774. It also sums to 100000, and its smallest payout is 5000
	 * (50*100, 5*1000 or 1*5000), so every draw here wins at least 5000.
	 */
	public static final int[][] z=new int[][]			// multiplier,price,chance
	{
		{50,100,10000},{5,1000,10000},{1,5000,20000},{10,1000,20000},{1,10000,20000},{50,1000,5000},{5,10000,5000},{1,50000,8350},{1,2000000,1750},
	};
	
	public static CardLayout buildCard(Context context,int autoSpinSetting,int hidePatternSetting)
	{
		// Every setting other than 7771-7774 keeps table x, including filter setting 7770 and
		// fixed-prize settings 7775-7777.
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
			// These statics are shared by every CardBase subclass and are reset on each build.
			// symbolCount also sizes the output array that is split below between a spot value and
			// a bonus.
			CardBase.symbolCount=2;
			
			CardBase.prizeValues=new int[]{100,200,300,500,600,700,800,1000,1200,1500,2000,5000,10000,50000,2000000};
			CardBase.prizeCount=CardBase.prizeValues.length;
		}

		// roll is printed on the serial element. winInfo[0] becomes the number of spot elements
		// flagged as winning, and winInfo[1] is 1 when the bonus element is flagged.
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
				int base=0;
				// In table x, 2000000 is the last row and 50000 is row 21, while 10000 first
				// appears at row 17 ({10,1000}). For 7777 the loop therefore stops at row 17 with
				// roll equal to the chance sum 35175; 7776 gives 35240 and 7775 gives 35241.
				switch (hidePatternSetting)
				{
					case 7775:
					{
						base=2000000;
						break;
					}
					case 7776:
					{
						base=50000;
						break;
					}
					case 7777:
					{
						base=10000;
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
				// When no row matches, the loop leaves i at the table length and roll is set to 0.
				if (i>=xx.length) roll=0;
			}
			else
			{
				// k counts draws so that autoSpinSetting 3 can tell its first two draws from later
				// ones.
				int k=0;
				while (true)
				{
					k++;
					
					// nextInt(100000) returns 0-99999. The walk keeps the first row whose running
					// chance total exceeds the roll and leaves i at that row, or at xx.length with
					// prize 0 on a loss.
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
						// Under 7770, setting 1 redraws until a win and setting 2 redraws until a
						// loss. Setting 3 redraws losses only on draws one and two, so the third
						// draw is kept whatever it is.
						if (autoSpinSetting==1&&!won) continue;
						if (autoSpinSetting==2&&won) continue;
						if (autoSpinSetting==3&&k<3&&!won) continue;
					}
					// 7773 and 7774 redraw until the prize reaches 10000 or 50000. Tables y and z
					// win on every roll, so only this size filter decides the outcome.
					if (hidePatternSetting==7773&&CardBase.prize<10000) continue;
					if (hidePatternSetting==7774&&CardBase.prize<50000) continue;

					break;
				}
			}

			if (won)
			{
				ArrayList<int[]> masks=new ArrayList<int[]>();
				
				// i still holds the matched row from either path. The row's multiplier is the
				// combo target, and its price is the unit for both the spot amount and the bonus.
				int patternIndex=i;
				int winningPrize=xx[patternIndex][1];
				while (true)
				{
					int target=xx[patternIndex][0];
					int possibleMasks=CardBase.countCombos(xx[patternIndex][0],CardBase.symbolCount);
					int[] pool=CardBase.workBuffer;
					CardBase.collectCombos(target,possibleMasks,masks,pool);
					if (masks.size()==0) continue;
					
					int[] output=new int[CardBase.symbolCount];
					// One collected mask is chosen uniformly at random.
					int[] selectedMask=masks.get(UserDataStore.random.nextInt(masks.size()));
					CardBase.applyCombo(output,selectedMask,true);
					CardBase.applyWeights(output,CardBase.weights);

					// The returned count decides how many spot elements are highlighted. The three
					// arrays passed in are the ones the layout prints afterwards.
					winInfo[0]=CardBase.resolvePrize(output[0],winningPrize,new int[]{1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30},lowWinValues,wildWinValues,wildWinCounts,pool);
					if (output[1]>0)
					{
						// The bonus is the second output slot times the row price; for example,
						// output[1]=2 on row {5,100,...} gives 200.
						bonusPrize=output[1]*winningPrize;
						winInfo[1]=1;
					}
					break;
				}
			}
			else
			{
				// On a loss, resolvePrize is still called with zero inputs, and the layout prints
				// the same arrays. The returned count is then overwritten with 0 so no element is
				// highlighted.
				winInfo[0]=CardBase.resolvePrize(0,0,new int[]{1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30},lowWinValues,wildWinValues,wildWinCounts,CardBase.pool);
				winInfo[0]=0;
				winInfo[1]=0;
			}
		}
		
		// build layout
		{
			// A new CardLayout replaces the shared static one on every call, and every size and
			// position below is scaled by GameSettings.speed.
			CardBase.layout=new CardLayout();
			
			float[] filterWidths=new float[1];
			filterWidths[0]=35*GameSettings.speed;
			
			float[] leftColumnWidth=new float[1];
			leftColumnWidth[0]=45*GameSettings.speed;
			float[] rightColumnWidth=new float[1];
			rightColumnWidth[0]=55*GameSettings.speed;
			
			int[] seed=new int[]{0,1,2,3,4,5,6,7,8,9};
			int[] elementOrder=CardBase.shuffle(seed);
			
			float[] orderedSymbolWidth=new float[10];
			{
				orderedSymbolWidth[0]=120*GameSettings.speed;
				orderedSymbolWidth[1]=60*GameSettings.speed;
				orderedSymbolWidth[2]=193*GameSettings.speed;
				orderedSymbolWidth[3]=340*GameSettings.speed;
				orderedSymbolWidth[4]=420*GameSettings.speed;
				orderedSymbolWidth[5]=130*GameSettings.speed;
				orderedSymbolWidth[6]=53*GameSettings.speed;
				orderedSymbolWidth[7]=260*GameSettings.speed;
				orderedSymbolWidth[8]=467*GameSettings.speed;
				orderedSymbolWidth[9]=450*GameSettings.speed;
			}
			
			float[] random1Matrix=new float[10];
			{
				random1Matrix[0]=459*GameSettings.speed;
				random1Matrix[1]=507*GameSettings.speed;
				random1Matrix[2]=541*GameSettings.speed;
				random1Matrix[3]=581*GameSettings.speed;
				random1Matrix[4]=541*GameSettings.speed;
				random1Matrix[5]=585*GameSettings.speed;
				random1Matrix[6]=620*GameSettings.speed;
				random1Matrix[7]=621*GameSettings.speed;
				random1Matrix[8]=464*GameSettings.speed;
				random1Matrix[9]=621*GameSettings.speed;
			}

			float[] random2Matrix=new float[10];
			{
				random2Matrix[0]=486*GameSettings.speed;
				random2Matrix[1]=534*GameSettings.speed;
				random2Matrix[2]=568*GameSettings.speed;
				random2Matrix[3]=608*GameSettings.speed;
				random2Matrix[4]=568*GameSettings.speed;
				random2Matrix[5]=612*GameSettings.speed;
				random2Matrix[6]=647*GameSettings.speed;
				random2Matrix[7]=648*GameSettings.speed;
				random2Matrix[8]=491*GameSettings.speed;
				random2Matrix[9]=648*GameSettings.speed;
			}
			
			// i is reset because it still holds the matched row index. From here it counts
			// elements, while ii from the shuffled order chooses the geometry.
			i=0;
			for (int ii:elementOrder)
			{
				float[] symbolWidth=new float[2];
				symbolWidth[0]=orderedSymbolWidth[ii];
				symbolWidth[1]=orderedSymbolWidth[ii];
				
				float[] symbolXY=new float[2];
				symbolXY[0]=random1Matrix[ii];
				symbolXY[1]=random2Matrix[ii];
				
				String[] spinTexts=new String[2];
				spinTexts[0]=String.format(FormatStrings.moneyFormat,wildWinValues[i]);
				spinTexts[1]=String.format(FormatStrings.countFormat,wildWinCounts[i]);
				
				float[] textWidths=new float[2];
				textWidths[0]=rightColumnWidth[0];
				textWidths[1]=leftColumnWidth[0];
				
				float[] textSizes=new float[2];
				textSizes[0]=1.15f;
				textSizes[1]=CardBase.ratioScale(CardBase.ratios,wildWinCounts[i]);
				
				int[] textColor=new int[2];
				textColor[0]=Color.BLACK;
				textColor[1]=Color.BLACK;
				
				// The text and highlight follow the running counter i, and the geometry follows
				// the shuffled ii. With winInfo[0]=3, values 0-2 are flagged wherever their
				// shuffled spots fall.
				CardBase.layout.elements.add(new CardElement(i<winInfo[0],2,symbolWidth,symbolXY,spinTexts,textWidths,textSizes,textColor));
				
				i++;
			}
				
			{
				float[] symbolHeight=new float[1];
				symbolHeight[0]=230*GameSettings.speed;
				float[] symbolWidth=new float[1];
				symbolWidth[0]=480*GameSettings.speed;

				String[] codeTexts=new String[1];
				codeTexts[0]=String.format(FormatStrings.moneyFormat,lowWinValues[0]);
				
				float[] textSizes=new float[1];
				textSizes[0]=1.15f;
				
				int[] textColor=new int[1];
				textColor[0]=Color.BLACK;
				
				CardBase.layout.elements.add(new CardElement(false,1,symbolHeight,symbolWidth,codeTexts,rightColumnWidth,textSizes,textColor));
			}
			
			{
				float[] symbolHeight=new float[1];
				symbolHeight[0]=325*GameSettings.speed;
				float[] symbolWidth=new float[1];
				symbolWidth[0]=480*GameSettings.speed;

				String[] codeTexts=new String[1];
				codeTexts[0]=String.format(FormatStrings.moneyFormat,lowWinValues[1]);
				
				float[] textSizes=new float[1];
				textSizes[0]=1.15f;
				
				int[] textColor=new int[1];
				textColor[0]=Color.BLACK;
				
				CardBase.layout.elements.add(new CardElement(false,1,symbolHeight,symbolWidth,codeTexts,rightColumnWidth,textSizes,textColor));
			}

			{
				float[] symbolHeight=new float[1];
				symbolHeight[0]=430*GameSettings.speed;
				float[] symbolWidth=new float[1];
				symbolWidth[0]=780*GameSettings.speed;
				
				String[] codeTexts=new String[1];
				codeTexts[0]=String.format(FormatStrings.countFormat,bonusPrize);
				
				float[] textSizes=new float[1];
				textSizes[0]=CardBase.ratioScale(CardBase.ratios,bonusPrize);
				
				int[] textColor=new int[1];
				textColor[0]=Color.BLACK;
				
				// The bonus element is flagged only when a win put a positive value into
				// output[1].
				CardBase.layout.elements.add(new CardElement(winInfo[1]==1,1,symbolHeight,symbolWidth,codeTexts,leftColumnWidth,textSizes,textColor));
			}

			{
				float[] symbolHeight=new float[1];
				symbolHeight[0]=440*GameSettings.speed;
				float[] symbolWidth=new float[1];
				symbolWidth[0]=881*GameSettings.speed;
				
				String[] codeTexts=new String[1];
				// The serial is the formatted roll followed by a random four-digit suffix from
				// 1000 to 9999.
				codeTexts[0]=String.format(FormatStrings.rollFormat,roll)+"-"+(UserDataStore.random.nextInt(9000)+1000);
				
				float[] textSizes=new float[1];
				textSizes[0]=1f;
				
				int[] textColor=new int[1];
				textColor[0]=Color.BLACK;
				
				CardBase.layout.elements.add(new CardElement(false,1,symbolHeight,symbolWidth,codeTexts,filterWidths,textSizes,textColor));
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
		// Reads the static CardBase.prize, so it reflects the latest build by any class that
		// writes that field.
		return CardBase.prize;
	}

	@Override
	public float getRowCount()
	{
		return 2f;
	}

	@Override
	public float getColumnCount()
	{
		return 3.2f;
	}

	@Override
	public int getPrizeTable()
	{
		return 599;
	}

	@Override
	public int getCoverRes()
	{
		return R.drawable.card_gold_24k_final;
	}

	@Override
	public int getMaskRes()
	{
		return R.drawable.card_gold_24k_ori;
	}
}
