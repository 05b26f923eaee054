/*
 * Builds one randomized scratch card: a weighted roll over PRIZE_TABLE picks a total win (count
 * times unit prize) or no win, and certain ticket numbers force or redraw that result. On a win,
 * CardBase helpers turn the chosen slot into an eight-entry split, one share per play area, which
 * fills the prize, number and dice arrays. The layout step turns those arrays into CardElements
 * placed at shuffled coordinates scaled by GameSettings.speed, and flags the first winCounts[k]
 * entries of each area as winners. Results live in static CardBase fields, so getPrize reports
 * whatever the latest build left there.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

/**
 * Card type whose whole result comes from the static buildCard; the overrides return fixed card
 * properties or delegate to it.
 */
public class Card_2600w extends CardBase
{
	// {count, unit prize, weight out of 100000}
	public static final int[][] PRIZE_TABLE=
		{
			{10,100,20000},
			{2,500,10000},
			{1,1000,11780},
			{20,100,10000},
			{2,1000,5000},
			{1,2000,5000},
			{10,500,3000},
			{5,1000,4000},
			{1,5000,3000},
			{8,1000,4000},
			{1,8000,2000},
			{10,1000,500},
			{2,5000,1000},
			{1,10000,1000},
			{10,10000,100},
			{2,50000,150},
			{1,100000,250},
			{10,100000,10},
			{2,500000,15},
			{1,1000000,25},
			{1,26000000,1},
		};

	/**
	 * Indexed by die face minus one, so any value written into firstDice or secondDice must be 1
	 * to 6, or the array lookup throws.
	 */
	private static int[] diceIcons=
	{R.drawable.symbol_dice_1_small,R.drawable.symbol_dice_2_small,R.drawable.symbol_dice_3_small,R.drawable.symbol_dice_4_small,R.drawable.symbol_dice_5_small,R.drawable.symbol_dice_6_small};

	/**
	 * Returns the finished layout, which is also stored in CardBase.layout; mode only matters on
	 * ticket 7770, and context is not read here.
	 */
	public static CardLayout buildCard(Context context,int mode,int ticket)
	{
		int[][] slots=PRIZE_TABLE;

		// Static state shared on CardBase; building another card overwrites symbolCount, prizeValues,
		// winAmount and layout.
		CardBase.symbolCount=8;
		// Entries sit in blocks of nine small values, then higher ones; prizeCount follows the
		// length, so edits only need this array.
		CardBase.prizeValues=new int[] {100,200,300,500,700,1000,2000,5000,8000,100,200,300,500,700,1000,2000,5000,8000,100,200,300,500,700,1000,2000,5000,8000,100,200,300,500,700,1000,2000,5000,8000,100,200,300,500,700,1000,2000,5000,8000,100,200,300,500,700,1000,2000,5000,8000,100,200,300,500,700,1000,2000,5000,8000,100,200,300,500,700,1000,2000,5000,8000,100,200,300,500,700,1000,2000,5000,8000,10000,10000,10000,10000,10000,50000,50000,50000,50000,50000,100000,100000,500000,500000,1000000,26000000};
		CardBase.prizeCount=CardBase.prizeValues.length;
		// One entry per play area (eight, matching symbolCount); each holds how many leading
		// elements of that area are drawn as winners.
		int[] winCounts=new int[8];
		int[] prizesA=new int[2];
		int[] prizesB=new int[6];
		int[] winNumbersA=new int[2];
		int[] numbersA=new int[10];
		int[] numberPrizesA=new int[10];
		int[] firstDice=new int[5];
		int[] secondDice=new int[5];
		int[] dicePrizes=new int[5];
		int[] prizesC=new int[3];
		int[] winNumbersB=new int[2];
		int[] numbersB=new int[5];
		int[] numberPrizesB=new int[5];

		// tickets 7775 to 7777 force a fixed top prize
		boolean jackpot;
		switch(ticket)
		{
			case 7775:
			case 7776:
			case 7777:
				jackpot=true;
				break;
			default:
				jackpot=false;
				break;
		}

		// roll is drawn for the result and later printed on the card as the second half of the
		// serial line.
		int roll;
		int slot;
		boolean won;
		// Weights sum to 80831, so a roll of 80831 to 99999 matches no slot and the card loses;
		// about 80.8% of cards win.
		if(jackpot==false)
		{
			int attempts=0;
			do
			{
				attempts++;
				// Example: roll 25000 passes slot 0 (limit 20000) and stops at slot 1 (limit
				// 30000), giving winAmount 2*500=1000.
				roll=UserDataStore.random.nextInt(100000);
				// Reset on every attempt, so a losing redraw does not keep the amount from the
				// previous try.
				CardBase.winAmount=0;
				won=false;
				int limit=0;
				for(slot=0;slot<slots.length;slot++)
				{
					limit+=slots[slot][2];
					if(roll<limit)
					{
						CardBase.winAmount=slots[slot][0]*slots[slot][1];
						won=true;
						break;
					}
				}
			}
			// on ticket 7770, mode 1 redraws until a win and mode 2 until a loss
			while(ticket==7770&&(mode!=0&&(mode==1&&!won||mode==2&&won)||!won&&attempts<1&&mode==3));
		}
		else
		{
			CardBase.winAmount=0;
			int target;
			switch(ticket)
			{
				case 7775:
				{
					target=26000000;
					break;
				}

				case 7776:
				{
					target=1000000;
					break;
				}

				case 7777:
				{
					target=100000;
					break;
				}

				default:
				{
					target=0;
					break;
				}
			}
			// roll is rebuilt as the cumulative weight up to and including the first slot whose
			// count times unit equals target, so it fits the same scale as a normal draw.
			roll=0;
			// The first match wins the search: 1000000 stops at slot 18 (2*500000) before slot 19,
			// and 100000 stops at slot 14 (10*10000).
			for(slot=0;slot<slots.length;slot++)
			{
				roll+=slots[slot][2];
				CardBase.winAmount=slots[slot][0]*slots[slot][1];
				if(CardBase.winAmount==target)
				{
					break;
				}
			}
			// When the loop runs off the end without a match, the printed roll falls back to 0.
			if(slot>=slots.length)
			{
				roll=0;
			}
			won=true;
		}

		int bonusPrizeA;
		int bonusPrizeB;
		if(won)
		{
			ArrayList<int[]> list=new ArrayList<>();
			int[] pool;
			// Repeats collect until list holds at least one candidate; one candidate is then
			// picked uniformly by index.
			do
			{
				int count=slots[slot][0];
				int size=CardBase.sizeFor(slots[slot][0],CardBase.symbolCount);
				pool=CardBase.pool;
				CardBase.collect(count,size,list,pool);
			}
			while(list.size()==0);
			int[] chosen=list.get(UserDataStore.random.nextInt(list.size()));
			// Entry k of split is the share for area k; each share is multiplied by the slot's
			// unit prize to get that area's money.
			int[] split=new int[CardBase.symbolCount];
			CardBase.fill(split,chosen,true);
			CardBase.applyWeights(split,CardBase.bonusWeights);
			winCounts[0]=CardBase.pairAmount(split[0]*slots[slot][1],prizesA);
			// Areas 1 and 6 are single cells: a positive share gives one winning cell worth share
			// times unit prize, otherwise the cell shows 0.
			if(split[1]>0)
			{
				bonusPrizeA=split[1]*slots[slot][1];
				winCounts[1]=1;
			}
			else
			{
				bonusPrizeA=0;
			}
			winCounts[2]=CardBase.pickCount(split[2]*slots[slot][1],prizesB);
			winCounts[3]=CardBase.pickBonus(split[3],slots[slot][1],CardBase.bonusPool,winNumbersA,numbersA,numberPrizesA,pool);
			winCounts[4]=CardBase.pickSymbols(split[4],slots[slot][1],firstDice,secondDice,dicePrizes,pool);
			winCounts[5]=CardBase.pickCount(split[5]*slots[slot][1],prizesC);
			if(split[6]>0)
			{
				bonusPrizeB=split[6]*slots[slot][1];
				winCounts[6]=1;
			}
			else
			{
				bonusPrizeB=0;
			}
			winCounts[7]=CardBase.pickBonus(split[7],slots[slot][1],CardBase.bonusPool,winNumbersB,numbersB,numberPrizesB,pool);
		}
		else
		{
			// The helpers still run with zero amounts so every area gets displayable values; the
			// winCounts they return are then overwritten with 0, so no element is flagged as
			// winning.
			winCounts[0]=CardBase.pairAmount(0,prizesA);
			winCounts[2]=CardBase.pickCount(0,prizesB);
			winCounts[3]=CardBase.pickBonus(0,0,CardBase.bonusPool,winNumbersA,numbersA,numberPrizesA,CardBase.pool);
			winCounts[4]=CardBase.pickSymbols(0,0,firstDice,secondDice,dicePrizes,CardBase.pool);
			winCounts[5]=CardBase.pickCount(0,prizesC);
			winCounts[7]=CardBase.pickBonus(0,0,CardBase.bonusPool,winNumbersB,numbersB,numberPrizesB,CardBase.pool);
			winCounts[0]=0;
			winCounts[1]=0;
			winCounts[2]=0;
			winCounts[3]=0;
			winCounts[4]=0;
			winCounts[5]=0;
			winCounts[6]=0;
			winCounts[7]=0;
			bonusPrizeA=0;
			bonusPrizeB=0;
		}

		CardBase.layout=new CardLayout();
		// Text sizes scale with GameSettings.speed, the same factor used for every coordinate
		// below; each is wrapped in a one-entry array to match the CardElement size argument.
		float[] bSize_xs={GameSettings.speed*10};
		float[] bSize_s={GameSettings.speed*13};
		float[] bSize_m={GameSettings.speed*17};
		float[] bSize_l={GameSettings.speed*21};
		float[] bSize_xl={GameSettings.speed*24};
		float[] bSize_xxl={GameSettings.speed*27};
		float[] bSize_huge={GameSettings.speed*31};

		// Shuffling the positions places the winning entries, which always occupy the lowest
		// indexes, at random spots on the card.
		int[] order=new int[] {0,1,2,3,};
		order=CardBase.shuffle(order);

		float[] aEX=new float[4];
		float[] aEY=new float[4];
		aEX[0]=GameSettings.speed*74;
		aEX[1]=GameSettings.speed*112;
		aEX[2]=GameSettings.speed*66;
		aEX[3]=GameSettings.speed*134;
		aEY[0]=GameSettings.speed*169;
		aEY[1]=GameSettings.speed*210;
		aEY[2]=GameSettings.speed*249;
		aEY[3]=GameSettings.speed*292;

		// Value i goes to position order[i]; the font shrinks as the prize grows, e.g. 5000 uses
		// bSize_huge and 50000 uses bSize_xxl.
		for(int i=0;i<2;i++)
		{
			CardBase.layout.elements.add(
				new CardElement(
					(i<winCounts[0])?true:false,
					1,
					new float[] {aEX[order[i]]},
					new float[] {aEY[order[i]]},
					new String[]{String.valueOf(String.format(FormatStrings.NUMBER_FORMAT,prizesA[i]))},
					(prizesA[i]<10000)?bSize_huge:(prizesA[i]<100000)?bSize_xxl:(prizesA[i]<1000000)?bSize_xl:bSize_l,
					new float[] {1},
					new int[] {0xFF000000}));
		}

		CardBase.layout.elements.add(
					new CardElement(
						(winCounts[1]==1)?true:false,
						1,
						new float[] {GameSettings.speed*308},
						new float[] {GameSettings.speed*210},
						new String[]{String.valueOf(String.format(FormatStrings.NUMBER_FORMAT,bonusPrizeA))},
						(bonusPrizeA<1000)?bSize_huge:(bonusPrizeA<10000)?bSize_xxl:(bonusPrizeA<100000)?bSize_xl:(bonusPrizeA<1000000)?bSize_l:bSize_m,
						new float[] {1},
						new int[] {0xFF000000}));

		order=new int[] {0,1,2,3,4,5,};
		order=CardBase.shuffle(order);

		float[] aFX=new float[6];
		float[] aFY=new float[6];
		aFX[0]=GameSettings.speed*508;
		aFX[1]=GameSettings.speed*476;
		aFX[2]=GameSettings.speed*578;
		aFX[3]=GameSettings.speed*469;
		aFX[4]=GameSettings.speed*521;
		aFX[5]=GameSettings.speed*592;
		aFY[0]=GameSettings.speed*214;
		aFY[1]=GameSettings.speed*250;
		aFY[2]=GameSettings.speed*247;
		aFY[3]=GameSettings.speed*287;
		aFY[4]=GameSettings.speed*320;
		aFY[5]=GameSettings.speed*283;

		for(int i=0;i<order.length;i++)
		{
			CardBase.layout.elements.add(
				new CardElement(
					(i<winCounts[2])?true:false,
					1,
					new float[] {aFX[order[i]]},
					new float[] {aFY[order[i]]},
					new String[]{String.valueOf(String.format(FormatStrings.NUMBER_FORMAT,prizesB[i]))},
					(prizesB[i]<1000)?bSize_huge:(prizesB[i]<10000)?bSize_xxl:(prizesB[i]<100000)?bSize_xl:(prizesB[i]<1000000)?bSize_l:bSize_m,
					new float[] {1},
					new int[] {0xFF000000}));
		}

		// Area 3 pairs a number with its prize; the second line sits 22 units (times speed) below
		// the first at the same x.
		order=new int[] {0,1,2,3,4,5,6,7,8,9,};
		order=CardBase.shuffle(order);

		float[] aGX=new float[10];
		float[] aGY=new float[10];
		float[] aGY2=new float[10];
		aGX[0]=GameSettings.speed*769;
		aGX[1]=GameSettings.speed*840;
		aGX[2]=GameSettings.speed*762;
		aGX[3]=GameSettings.speed*726;
		aGX[4]=GameSettings.speed*851;
		aGX[5]=GameSettings.speed*816;
		aGX[6]=GameSettings.speed*771;
		aGX[7]=GameSettings.speed*846;
		aGX[8]=GameSettings.speed*810;
		aGX[9]=GameSettings.speed*738;
		aGY[0]=GameSettings.speed*143;
		aGY[1]=GameSettings.speed*170;
		aGY[2]=GameSettings.speed*198;
		aGY[3]=GameSettings.speed*223;
		aGY[4]=GameSettings.speed*225;
		aGY[5]=GameSettings.speed*253;
		aGY[6]=GameSettings.speed*279;
		aGY[7]=GameSettings.speed*307;
		aGY[8]=GameSettings.speed*334;
		aGY[9]=GameSettings.speed*322;
		aGY2[0]=GameSettings.speed*165;
		aGY2[1]=GameSettings.speed*192;
		aGY2[2]=GameSettings.speed*220;
		aGY2[3]=GameSettings.speed*245;
		aGY2[4]=GameSettings.speed*247;
		aGY2[5]=GameSettings.speed*275;
		aGY2[6]=GameSettings.speed*301;
		aGY2[7]=GameSettings.speed*329;
		aGY2[8]=GameSettings.speed*356;
		aGY2[9]=GameSettings.speed*344;

		for(int i=0;i<order.length;i++)
		{
			CardBase.layout.elements.add(
				new CardElement(
					(i<winCounts[3])?true:false,
					2,
					new float[] {aGX[order[i]],aGX[order[i]]},
					new float[] {aGY[order[i]],aGY2[order[i]]},
					new String[]{String.valueOf(String.format(FormatStrings.AMOUNT_FORMAT,numbersA[i])),String.valueOf(String.format(FormatStrings.NUMBER_FORMAT,numberPrizesA[i]))},
					new float[] {bSize_xxl[0],(numberPrizesA[i]<100000)?bSize_xl[0]:(numberPrizesA[i]<1000000)?bSize_l[0]:bSize_m[0]},
					new float[] {1,1},
					new int[] {0xFF000000,0xFF000000}));
		}

		// The two winning numbers for area 3 are display only and are never flagged as winners.
		CardBase.layout.elements.add(
					new CardElement(
						false,
						1,
						new float[] {GameSettings.speed*790},
						new float[] {GameSettings.speed*105},
						new String[]{String.valueOf(String.format(FormatStrings.AMOUNT_FORMAT,winNumbersA[0]))},
						bSize_huge,
						new float[] {1},
						new int[] {0xFF000000}));

		CardBase.layout.elements.add(
					new CardElement(
						false,
						1,
						new float[] {GameSettings.speed*838},
						new float[] {GameSettings.speed*105},
						new String[]{String.valueOf(String.format(FormatStrings.AMOUNT_FORMAT,winNumbersA[1]))},
						bSize_huge,
						new float[] {1},
						new int[] {0xFF000000}));

		order=new int[] {0,1,2,3,4,};
		order=CardBase.shuffle(order);

		float[] aJX=new float[5];
		float[] aJY=new float[5];
		float[] secondDieX=new float[5];
		float[] secondDieY=new float[5];
		float[] aJX2=new float[5];
		float[] aJY2=new float[5];
		aJX[0]=GameSettings.speed*93;
		aJX[1]=GameSettings.speed*84;
		aJX[2]=GameSettings.speed*94;
		aJX[3]=GameSettings.speed*91;
		aJX[4]=GameSettings.speed*95;
		aJY[0]=GameSettings.speed*429;
		aJY[1]=GameSettings.speed*469;
		aJY[2]=GameSettings.speed*512;
		aJY[3]=GameSettings.speed*552;
		aJY[4]=GameSettings.speed*590;
		secondDieX[0]=GameSettings.speed*143;
		secondDieX[1]=GameSettings.speed*146;
		secondDieX[2]=GameSettings.speed*138;
		secondDieX[3]=GameSettings.speed*146;
		secondDieX[4]=GameSettings.speed*139;
		secondDieY[0]=GameSettings.speed*428;
		secondDieY[1]=GameSettings.speed*468;
		secondDieY[2]=GameSettings.speed*508;
		secondDieY[3]=GameSettings.speed*549;
		secondDieY[4]=GameSettings.speed*592;
		aJX2[0]=GameSettings.speed*184;
		aJX2[1]=GameSettings.speed*184;
		aJX2[2]=GameSettings.speed*184;
		aJX2[3]=GameSettings.speed*184;
		aJX2[4]=GameSettings.speed*184;
		aJY2[0]=GameSettings.speed*453;
		aJY2[1]=GameSettings.speed*491;
		aJY2[2]=GameSettings.speed*533;
		aJY2[3]=GameSettings.speed*574;
		aJY2[4]=GameSettings.speed*615;

		// Each row draws two die icons and a prize label; only the label can be flagged, and
		// bigger prizes get smaller fonts (under 1000 uses bSize_m, under 100000 uses bSize_s,
		// otherwise bSize_xs).
		for(int i=0;i<order.length;i++)
		{
			CardBase.layout.elements.add(
						new CardElement(
							false,
							1,
							new float[] {aJX[order[i]]},
							new float[] {aJY[order[i]]},
							new int[] {diceIcons[firstDice[i]-1]},
							new float[] {0},
							new int[] {0}));

			CardBase.layout.elements.add(
						new CardElement(
							false,
							1,
							new float[] {secondDieX[order[i]]},
							new float[] {secondDieY[order[i]]},
							new int[] {diceIcons[secondDice[i]-1]},
							new float[] {0},
							new int[] {0}));

			CardBase.layout.elements.add(
				new CardElement(
					(i<winCounts[4])?true:false,
					1,
					new float[] {aJX2[order[i]]},
					new float[] {aJY2[order[i]]},
					new String[]{String.valueOf(String.format(FormatStrings.NUMBER_FORMAT,dicePrizes[i]))},
					(dicePrizes[i]<1000)?bSize_m:(dicePrizes[i]<100000)?bSize_s:bSize_xs,
					new float[] {1},
					new int[] {0xFF000000}));
		}

		// Area 5 has three prize cells, sized by prize magnitude like area 2.
		order=new int[] {0,1,2,};
		order=CardBase.shuffle(order);

		float[] aHX=new float[3];
		float[] aHY=new float[3];

		aHX[0]=GameSettings.speed*324;
		aHX[1]=GameSettings.speed*308;
		aHX[2]=GameSettings.speed*349;
		aHY[0]=GameSettings.speed*483;
		aHY[1]=GameSettings.speed*542;
		aHY[2]=GameSettings.speed*597;

		for(int i=0;i<order.length;i++)
		{
			CardBase.layout.elements.add(
				new CardElement(
					(i<winCounts[5])?true:false,
					1,
					new float[] {aHX[order[i]]},
					new float[] {aHY[order[i]]},
					new String[]{String.valueOf(String.format(FormatStrings.NUMBER_FORMAT,prizesC[i]))},
					(prizesC[i]<1000)?bSize_huge:(prizesC[i]<10000)?bSize_xxl:(prizesC[i]<100000)?bSize_xl:(prizesC[i]<1000000)?bSize_l:bSize_m,
					new float[] {1},
					new int[] {0xFF000000}));
		}

		// Single cell for area 6, flagged only when its share was positive.
		CardBase.layout.elements.add(
					new CardElement(
						(winCounts[6]==1)?true:false,
						1,
						new float[] {GameSettings.speed*521},
						new float[] {GameSettings.speed*531},
						new String[]{String.valueOf(String.format(FormatStrings.NUMBER_FORMAT,bonusPrizeB))},
						(bonusPrizeB<1000)?bSize_huge:(bonusPrizeB<10000)?bSize_xxl:(bonusPrizeB<100000)?bSize_xl:(bonusPrizeB<1000000)?bSize_l:bSize_m,
						new float[] {1},
						new int[] {0xFF000000}));

		order=new int[] {0,1,2,3,4,};
		order=CardBase.shuffle(order);

		float[] aIX=new float[5];
		float[] aIX2=new float[5];
		float[] aIY=new float[5];
		float[] aIY2=new float[5];
		aIX[0]=GameSettings.speed*756;
		aIX[1]=GameSettings.speed*847;
		aIX[2]=GameSettings.speed*726;
		aIX[3]=GameSettings.speed*857;
		aIX[4]=GameSettings.speed*808;
		// The prize line reuses the number's x, so it is drawn directly under the number.
		aIX2[0]=aIX[0];
		aIX2[1]=aIX[1];
		aIX2[2]=aIX[2];
		aIX2[3]=aIX[3];
		aIX2[4]=aIX[4];
		aIY[0]=GameSettings.speed*459;
		aIY[1]=GameSettings.speed*447;
		aIY[2]=GameSettings.speed*514;
		aIY[3]=GameSettings.speed*506;
		aIY[4]=GameSettings.speed*536;
		aIY2[0]=GameSettings.speed*481;
		aIY2[1]=GameSettings.speed*469;
		aIY2[2]=GameSettings.speed*536;
		aIY2[3]=GameSettings.speed*528;
		aIY2[4]=GameSettings.speed*558;

		for(int i=0;i<order.length;i++)
		{
			CardBase.layout.elements.add(
				new CardElement(
					(i<winCounts[7])?true:false,
					2,
					new float[] {aIX[order[i]],aIX2[order[i]]},
					new float[] {aIY[order[i]],aIY2[order[i]]},
					new String[]{String.valueOf(String.format(FormatStrings.AMOUNT_FORMAT,numbersB[i])),String.valueOf(String.format(FormatStrings.NUMBER_FORMAT,numberPrizesB[i]))},
					new float[] {bSize_xxl[0],(numberPrizesB[i]<100000)?bSize_xl[0]:(numberPrizesB[i]<1000000)?bSize_l[0]:bSize_m[0]},
					new float[] {1,1},
					new int[] {0xFF000000,0xFF000000}));
		}

		// Winning numbers for area 7, display only like those of area 3.
		CardBase.layout.elements.add(
					new CardElement(
						false,
						1,
						new float[] {GameSettings.speed*785},
						new float[] {GameSettings.speed*625},
						new String[]{String.valueOf(String.format(FormatStrings.AMOUNT_FORMAT,winNumbersB[0]))},
						bSize_huge,
						new float[] {1},
						new int[] {0xFF000000}));

		CardBase.layout.elements.add(
					new CardElement(
						false,
						1,
						new float[] {GameSettings.speed*829},
						new float[] {GameSettings.speed*625},
						new String[]{String.valueOf(String.format(FormatStrings.AMOUNT_FORMAT,winNumbersB[1]))},
						bSize_huge,
						new float[] {1},
						new int[] {0xFF000000}));

			// The integer addition runs before the string concatenation, so the prefix is a random
			// 10000 to 99999, followed by the roll formatted with CODE_FORMAT.
			CardBase.layout.elements.add(
					new CardElement(
						false,
						1,
						new float[] {GameSettings.speed*814},
						new float[] {GameSettings.speed*696},
						new String[]{UserDataStore.random.nextInt(90000)+10000+" - "+String.format(FormatStrings.CODE_FORMAT,roll)},
						new float[] {GameSettings.speed*30},
						new float[] {1},
						new int[] {0xFF000000}));

		// won and winAmount are copied into the layout, so its result does not change when a later
		// build overwrites the static fields.
		CardBase.layout.setWon(won);
		CardBase.layout.setWinAmount(CardBase.winAmount);
		return CardBase.layout;
	}

	@Override
	public CardLayout createLayout(Context context,int mode,int ticket)
	{
		return buildCard(context,mode,ticket);
	}

	@Override
	public int getCoverRes()
	{
		return R.drawable.card_2600w_final;
	}

	@Override
	public float getRowCount()
	{
		return 2;
	}

	@Override
	public float getColumnCount()
	{
		return 2;
	}

	@Override
	public int getScratchSize()
	{
		return 18;
	}

	@Override
	public int getPrice()
	{
		return 2000;
	}

	/**
	 * Reads the shared static, so it returns the amount from the most recent buildCard call, not
	 * necessarily this instance's card.
	 */
	@Override
	public int getPrize()
	{
		return CardBase.winAmount;
	}

	@Override
	public int getPrizeTable()
	{
		return 1000;
	}

	@Override
	public int getMaskRes()
	{
		return R.drawable.card_2600w_ori;
	}
}
