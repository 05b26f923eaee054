/*
 * Builds the outcome and on-screen layout of a twelve-cell scratch card. A weighted draw picks a
 * row of one of three pay tables by level, with redraws when the play mode or level demands a win,
 * a loss or a minimum payout. Level codes 7775 to 7777 skip the draw and take a fixed payout. The
 * chosen row drives the helper calls that fill the cell numbers and prizes. Those values are then
 * placed at shuffled screen positions with a serial line, and the result is stored in static
 * fields, so the last build is what getPrize reports.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;
import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

public class Card_Diamant extends CardBase
{
	/**
	 * Each row's first two columns multiply to its payout and the third is its weight within a
	 * 0..99999 draw. The weights sum to 29032, so any draw of 29032 or more hits no row and loses;
	 * {2,100,6000}, for example, pays 200 when the draw is below 6000.
	 */
	public static final int[][] diamantBasePayTable = {
		{2,100,6000},
		{1,200,6000},
		{2,200,4380},
		{1,400,4000},
		{6,100,2000},
		{3,200,1500},
		{1,600,1500},
		{6,200,1000},
		{2,600,1000},
		{1,1200,1000},
		{5,400,150},
		{2,1000,150},
		{1,2000,200},
		{5,2000,30},
		{2,5000,20},
		{1,10000,50},
		{5,20000,10},
		{2,50000,20},
		{1,100000,20},
		{1,2500000,2}
	};

	/**
	 * Weights sum to exactly 100000, so every draw lands on a row and the card always wins; levels
	 * 7771 and 7773 use it.
	 */
	public static final int[][] diamantBonusPayTable = {
		{6,200,11500},
		{2,600,15000},
		{1,1200,15000},
		{5,400,17430},
		{2,1000,15000},
		{1,2000,15000},
		{5,2000,3000},
		{2,5000,2000},
		{1,10000,5000},
		{5,20000,200},
		{2,50000,300},
		{1,100000,500},
		{1,2500000,70}
	};

	/**
	 * Weights also sum to 100000, so levels 7772 and 7774 always win, with a smallest payout of
	 * 5*400 = 2000.
	 */
	public static final int[][] diamantFreePayTable = {
		{5,400,9015},
		{2,1000,10000},
		{1,2000,10000},
		{5,2000,10000},
		{2,5000,20000},
		{1,10000,20000},
		{5,20000,5000},
		{2,50000,5000},
		{1,100000,10000},
		{1,2500000,985}
	};

	public static CardLayout buildDiamantResult(Context context, int playblockRes, int levelId)
	{
		int i, combinations, linesCount, winChecker;
		int[] combRes;
		boolean isWinning, forcedWin;
		int[][] playTable;
		int[] payResult, linePrizes;

		// Any level not listed below, including the forced levels 7775 to 7777, keeps the base
		// table.
		playTable = diamantBasePayTable;

		switch (levelId)
		{
		case 7771:
		case 7773:
			playTable = diamantBonusPayTable;
			break;
		case 7772:
		case 7774:
			playTable = diamantFreePayTable;
			break;
		}

		// reelCount, prizeValues and prizeCount are static fields that every build overwrites, so
		// they hold this card's values only until the next build of any card.
		reelCount = 1;
		prizeValues = new int[] {200,400,600,1200,2000,10000,100000,2500000};
		prizeCount = prizeValues.length;

		int winNumber = UserDataStore.random.nextInt(36)+1;  //1..36
		payResult = new int[2];
		// Twelve slots for the cell numbers and twelve for their prizes, one per display position
		// in cellX and cellY.
		linePrizes = new int[12];
		int[] dropRes = new int[12];

		switch (levelId)
		{
			case 7775: case 7776: case 7777: forcedWin = true; break;

			default: forcedWin = false;
		}

		if (!forcedWin)
		{
			int attempts = 0;

			// redraw until the outcome fits the requested play mode and level
			do
			{
				int tmpCheck = 0;
				attempts++;
				// Rows are walked with a running weight sum and the first sum above the draw wins;
				// in the base table, a draw of 7000 passes 6000 and stops at {1,200}, paying 200.
				winChecker = UserDataStore.random.nextInt(100000);

				winAmount = 0;
				isWinning = false;
				for (i=0; i< playTable.length; i++)
				{
					tmpCheck += playTable[i][2];
					if (winChecker < tmpCheck)
					{
						winAmount = playTable[i][0]*playTable[i][1];
						isWinning = true;
						break;
					}
				}
			}
			// Level 7770 redraws a loss when playblockRes is 1 and a win when it is 2; with
			// playblockRes 3 it redraws losses for up to three attempts. Level 7773 redraws until
			// the payout reaches 10000 and 7774 until it reaches 100000.
			while (levelId == 7770 && (playblockRes != 0 && (playblockRes == 1 && !isWinning || playblockRes == 2 && isWinning) || !isWinning && attempts < 3 && playblockRes == 3)
					|| levelId == 7773 && winAmount < 10000 || levelId == 7774 && winAmount < 100000);
		}
		else
		{
			int targetWin;
			winAmount = 0;
			switch (levelId)
			{
				case 7775: targetWin = 2500000; break;
				case 7776: targetWin = 100000;  break;
				case 7777: targetWin = 10000;   break;

				default: targetWin = 0;
			}

			// Here winChecker becomes the running weight sum up to the matching row, so the serial
			// falls inside that row's band. For 7777 the first product equal to 10000 is {5,2000},
			// which gives 28910.
			winChecker = 0;
			for (i=0; i< playTable.length; i++)
			{
				winChecker += playTable[i][2];
				winAmount = playTable[i][0]*playTable[i][1];
				if (targetWin == winAmount)
					break;
			}

			// A target no row reaches leaves i at the table length, and the serial then shows 0.
			if (i == playTable.length)
				winChecker = 0;

			isWinning = true;
		}

		// i still points at the row chosen by whichever branch ran above; the steps below read
		// that row through it.
		if (isWinning)
		{
			ArrayList<int[]> list = new ArrayList<int[]>();
			do
			{
				// Repeats until collectCombinations has put at least one entry into list, so the
				// random pick below always has a candidate.
				combinations = combinationCount(playTable[i][0], reelCount);
				collectCombinations(playTable[i][0], combinations, list, shadowPos);
			}
			while (list.size() == 0);

			combRes = list.get(UserDataStore.random.nextInt(list.size()));
			int[] symIndex = new int[reelCount];

			fillFromCombination(symIndex, combRes, true);
			applyReelOrder(symIndex, reelOrder);

			int[] linesToWin = new int[] {1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36};

			linesCount = checkLines(symIndex[0], playTable[i][1], linesToWin, payResult, winNumber, linePrizes, dropRes, shadowPos);
		}
		else
		{
			// A losing card still has checkLines fill the numbers and prizes, with zero arguments;
			// linesCount is 0, so no prize cell gets the flag below.
			checkLines(0, 0, new int[] {1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36}, payResult, winNumber, linePrizes, dropRes, shadowPos);
			linesCount = 0;
		}

		layout = new CardLayout();

		float[] powerTran = {40*GameSettings.speed};
		float[] genReps = {42*GameSettings.speed};
		float[] fontArgs = {60*GameSettings.speed};
		
		int[] displayIndex = new int[] {0,1,2,3,4,5,6,7,8,9,10,11};
		// Shuffling sends data slot i to a random display position, so flagged slots do not always
		// sit in the same place.
		displayIndex = shuffle(displayIndex);
		float[] cellX = new float[12];
		cellX[0] = 261*GameSettings.speed;
		cellX[1] = 395*GameSettings.speed;

		cellX[2] = 196*GameSettings.speed;
		cellX[3] = 330*GameSettings.speed;
		cellX[4] = 452*GameSettings.speed;

		cellX[5] = 261*GameSettings.speed;
		cellX[6] = 395*GameSettings.speed;

		cellX[7] = 196*GameSettings.speed;
		cellX[8] = 330*GameSettings.speed;
		cellX[9] = 452*GameSettings.speed;

		cellX[10] = 261*GameSettings.speed;
		cellX[11] = 395*GameSettings.speed;

		// Each prize line sits about 27 to 29 units under its number.
		float[] cellY = new float[12];
		cellY[0] = 233*GameSettings.speed;
		cellY[1] = 233*GameSettings.speed;
		cellY[2] = 308*GameSettings.speed;
		cellY[3] = 308*GameSettings.speed;
		cellY[4] = 308*GameSettings.speed;
		cellY[5] = 378*GameSettings.speed;
		cellY[6] = 378*GameSettings.speed;
		cellY[7] = 446*GameSettings.speed;
		cellY[8] = 446*GameSettings.speed;
		cellY[9] = 446*GameSettings.speed;
		cellY[10] = 495*GameSettings.speed;
		cellY[11] = 495*GameSettings.speed;
		
		float[] cellY2 = new float[12];
		cellY2[0] = 260*GameSettings.speed;
		cellY2[1] = 260*GameSettings.speed;
		cellY2[2] = 335*GameSettings.speed;
		cellY2[3] = 335*GameSettings.speed;
		cellY2[4] = 335*GameSettings.speed;
		cellY2[5] = 405*GameSettings.speed;
		cellY2[6] = 405*GameSettings.speed;
		cellY2[7] = 475*GameSettings.speed;
		cellY2[8] = 475*GameSettings.speed;
		cellY2[9] = 475*GameSettings.speed;
		cellY2[10] = 522*GameSettings.speed;
		cellY2[11] = 522*GameSettings.speed;

		for (i=0; i<12; i++)
		{
			layout.elements.add(new CardElement(false, 1,
					new float[] {cellX[displayIndex[i]]}, new float[] {cellY[displayIndex[i]]},	
					new String[] {String.format(FormatStrings.numberFormat, linePrizes[i])},
					fontArgs, new float[] {1f}, new int[] {Color.BLACK}));			
			
			// The flag is true only for the first linesCount slots, and a prize is shown halved
			// when its cell's number equals winNumber.
			layout.elements.add(new CardElement(i<linesCount, 1,
					new float[] {cellX[displayIndex[i]]}, new float[] {cellY2[displayIndex[i]]},	
					new String[] {String.format(FormatStrings.prizeFormat, linePrizes[i] == winNumber ? dropRes[i]/2 : dropRes[i])},
					genReps, new float[]{ scaleFor(labelSize,dropRes[i]) }, new int[] {Color.BLACK}));			
		}

		layout.elements.add(new CardElement(false, 1,
				new float[] {70*GameSettings.speed}, new float[] {345*GameSettings.speed},				
				new String[] {String.format(FormatStrings.numberFormat, payResult[0])},
				fontArgs, new float[] {1f}, new int[] {Color.BLACK}));

		layout.elements.add(new CardElement(false, 1,
				new float[] {70*GameSettings.speed}, new float[] {452*GameSettings.speed},				
				new String[] {String.format(FormatStrings.numberFormat, payResult[1])},
				fontArgs, new float[] {1f}, new int[] {Color.BLACK}));
		
		layout.elements.add(new CardElement(false, 1,
				new float[] {587*GameSettings.speed}, new float[] {333*GameSettings.speed},
				new String[] {String.format(FormatStrings.numberFormat, winNumber)},
				fontArgs, new float[] {1f}, new int[] {Color.BLACK}));

		// nextInt(90)+10 is added as an int before the string is joined, giving a two-digit prefix
		// from 10 to 99 ahead of winChecker.
		layout.elements.add(new CardElement(false, 1,
				new float[] {555*GameSettings.speed}, new float[] {475*GameSettings.speed},
				new String[] {UserDataStore.random.nextInt(90)+10+String.format(FormatStrings.serialFormat, winChecker)},
				powerTran, new float[] {1f}, new int[] {Color.BLACK}));
		layout.setWin(isWinning);
		layout.setPayout(winAmount);
		return layout;
	}

	@Override
	public CardLayout createLayout(Context context, int playblockRes, int levelID)
	{
		return buildDiamantResult(context, playblockRes, levelID);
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

	/**
	 * winAmount is static, so this returns the payout of the most recent build by any card that
	 * shares it, not one tied to this instance.
	 */
	@Override
	public int getPrize()
	{
		return winAmount;
	}

	@Override
	public float getRowCount()
	{
		return 2f;
	}

	@Override
	public float getColumnCount()
	{
		return 1.25f;
	}

	@Override
	public int getPrizeTable()
	{
		return 700;
	}

	@Override
	public int getCoverRes()
	{
		return R.drawable.card_diamant_final;
	}

	@Override
	public int getMaskRes()
	{
		return R.drawable.card_diamant_ori;
	}


}
