/*
 * Builds the outcome and layout of a card with six prize cells, a 3x3 grid of numbers and a bonus
 * value. A weighted draw over level-specific pay tables picks a payout, with the same redraw rules
 * and forced levels as the other cards. A win then takes one of three presentations: a seven
 * symbol, a line of sevens on the grid, or three matching amounts in the prize cells.
 * fillReelsWithLine and countWinLines redraw the grid until it holds the required number of seven
 * lines, and the line index drives which stroke is drawn.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;
import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

public class Card_Diamond_777 extends CardBase
{
	/**
	 * Rows are {payout, weight} within a 0..99999 draw; weights sum to 30110, so draws of 30110
	 * and up lose.
	 */
	private static final int[][] diamond777BasePayTable = {
		{100,9000},
		{200,8000},
		{300,5000},
		{700,5000},
		{1000,2000},
		{1400,1000},
		{7000,102},
		{70000,7},
		{700000,1},
	};

	/**
	 * Weights sum to 100000, so every draw wins; levels 7771 and 7773 use it.
	 */
	private static final int[][] diamond777BonusPayTable = {
		{1000,16915},
		{1400,60000},
		{7000,20000},
		{70000,3000},
		{700000,85},
	};

	/**
	 * Weights sum to 100000 with a smallest payout of 1400; levels 7772 and 7774 use it.
	 */
	private static final int[][] diamond777FreePayTable = {
		{1400,19800},
		{7000,60000},
		{70000,15200},
		{700000,5000},
	};

	/**
	 * Grid cells are numbered 0..8 row by row, so row r, column c is 3r+c. lineX, lineY, lineX1
	 * and lineY1 below follow this row order.
	 */
	static private int[][] winLines = {
		{0,1,2}, //H
		{3,4,5}, //H
		{6,7,8}, //H
		{0,3,6}, //V
		{1,4,7}, //V
		{2,5,8}, //V
		{0,4,8}, //D
		{2,4,6}  //D
	};

	private static int sevenSymbol = R.drawable.symbol_7;

	// fills the grid randomly until exactly reqLinesCount lines hold winSym; returns the forced line or -1
	private static int fillReelsWithLine(int winSym, int[] symValues, int reqLinesCount, int[] symIndex)
	{
		int rc = symIndex.length;
		int vc = symValues.length;
		int lc = winLines.length;
		int j, wollIdx;

		// A random fill may add lines of its own, so the whole grid is redrawn until the count
		// matches exactly. With reqLinesCount 1, sevens at 0,1,2,4 and 8 complete both {0,1,2} and
		// {0,4,8}, count 2, and that fill is redrawn.
		do
		{
			for (j=0; j<rc; j++)
				symIndex[j] = symValues[UserDataStore.random.nextInt(vc)];

			if (reqLinesCount > 0)
			{
				wollIdx = UserDataStore.random.nextInt(lc);
				int[] line = winLines[wollIdx];
				int l = line.length;
				for (j=0; j<l; j++)
					symIndex[line[j]] = winSym;
			}
			else
				wollIdx = -1;
		}
		while (countWinLines(winSym, symIndex) != reqLinesCount);

		return wollIdx;
	}

	/**
	 * Counts the winLines whose every cell holds winSym, stopping at the first mismatch within
	 * each line.
	 */
	private static int countWinLines(int winSym, int[] symIndex)
	{
		int j, k, l, lc;
		boolean lw;
		int winLinesCount = 0;
		
		lc = winLines.length;

		for (j=0; j<lc; j++)
		{
			l = winLines[j].length;
			lw = true;
			for (k=0; k<l; k++)
			{
				if (symIndex[winLines[j][k]] != winSym)
				{
					lw = false;
					break;
				}
			}
			if (lw) winLinesCount++;
		}
		return winLinesCount;
	}

	public static CardLayout buildDiamond777Result(Context context, int playblockRes, int levelId)
	{
		boolean isWinning, forcedWin, showSeven;
		int i, winChecker, bonusCoefficient, winLineIdx;

		int[][] playTable;
		int[] prizeIdx;
		int[] dropRes;
		int[] shadowPos;

		playTable = diamond777BasePayTable;

		switch (levelId)
		{
		case 7771:case 7773:
			playTable = diamond777BonusPayTable;
			break;
		case 7772:case 7774:
			playTable = diamond777FreePayTable;
			break;
		}

		// These static fields are overwritten on every build, as are winAmount and layout.
		reelCount = 2;
		prizeValues = new int[] {100,200,300,700,1000,1400,2000,7000,70000,700000};
		prizeCount = prizeValues.length;

		prizeIdx = new int[2];
		dropRes = new int[6];
		// The 3x3 grid of numbers is kept in this local array; dropRes holds the six prize cells.
		shadowPos = new int[9];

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
				winChecker = UserDataStore.random.nextInt(100000);

				winAmount = 0;
				isWinning = false;
				for (i=0; i< playTable.length; i++)
				{
					tmpCheck += playTable[i][1];
					if (winChecker < tmpCheck)
					{
						winAmount = playTable[i][0];
						isWinning = true;
						break;
					}
				}
			}
			// As in the other cards, with up to four attempts when playblockRes is 3. Level 7773
			// needs at least 7000 and 7774 at least 70000.
			while (levelId == 7770 && (playblockRes != 0 && (playblockRes == 1 && !isWinning || playblockRes == 2 && isWinning) || !isWinning && attempts < 4 && playblockRes == 3)
					|| levelId == 7773 && winAmount < 7000 || levelId == 7774 && winAmount < 70000);
		}
		else
		{
			int targetWin;
			winAmount = 0;
			switch (levelId)
			{
				case 7775: targetWin = 700000; break;
				case 7776: targetWin = 70000;  break;
				case 7777: targetWin = 7000;   break;

				default: targetWin = 0;
			}

			// The serial becomes the running weight sum up to the target row. On the base table,
			// 7777 (7000) gives 30102, 7776 (70000) gives 30109 and 7775 (700000) gives 30110.
			winChecker = 0;
			for (i=0; i< playTable.length; i++)
			{
				winChecker += playTable[i][1];
				winAmount = playTable[i][0];
				if (targetWin == winAmount)
					break;
			}

			if (i == playTable.length)
				winChecker = 0;

			isWinning = true;
		}

		if (isWinning)
		{
			// A 700 payout shows a seven symbol half the time. Any other win, or the other half of
			// 700s, is shown as a line of sevens when nextInt(5) is 3 or 4 (two chances in five)
			// and otherwise as three matching amounts.
			if (winAmount == 700 &&
				UserDataStore.random.nextInt(2) == 0)
			{// the prize is shown as a seven symbol
				prizeIdx[0] = 0;
				prizeIdx[1] = 0;
				fillReels(0, dropRes);
				// Symbols 1..9 include 7, so the grid is redrawn until no full line of sevens
				// appears by chance.
				fillReelsWithLine(7, new int[] {1,2,3,4,5,6,7,8,9}, 0, shadowPos);
				bonusCoefficient = rollBonus();
				winLineIdx = -1;
				showSeven = true;
			}
			else
			{
				if (UserDataStore.random.nextInt(5) >= 3)
				{// the prize is won by a line of sevens
				 prizeIdx[0] = 0;
				 prizeIdx[1] = 1;
				 fillReels(0, dropRes);
				 winLineIdx = fillReelsWithLine(7, new int[] {1,2,3,4,5,6,7,8,9}, 1, shadowPos);
				 // With a seven line, the bonus cell shows the payout itself rather than a rolled
				 // value.
				 bonusCoefficient = winAmount;
				}
				else
				{// the prize is won by three matching amounts
				 // prizeIdx[0] = 3 flags the first three prize slots, the ones fillReels is given
				 // winAmount for.
				 prizeIdx[0] = 3;
				 prizeIdx[1] = 0;
				 fillReels(winAmount, dropRes);
				 fillReelsWithLine(7, new int[] {1,2,3,4,5,6,7,8,9}, 0, shadowPos);
				 bonusCoefficient = rollBonus();
				 winLineIdx = -1;
				}
				showSeven = false;
			}
		}
		else
		{
		 prizeIdx[0] = 0;
		 prizeIdx[1] = 0;
		 fillReels(0, dropRes);
		 fillReelsWithLine(7, new int[] {1,2,3,4,5,6,7,8,9}, 0, shadowPos);
		 bonusCoefficient = rollBonus();
		 winLineIdx = -1;
		 showSeven = false;
		}

		layout = new CardLayout();

		ArrayList<Path> resultPaths = new ArrayList<Path>();
		Path path = new Path();

		float[] genReps = {50*GameSettings.speed};
		float[] fontArgs = {60*GameSettings.speed};

		int[] displayIndex = new int[] {0,1,2,3,4,5};
		displayIndex = shuffle(displayIndex);

		float[] cellX = new float[6];
		cellX[0] = 54*GameSettings.speed;
		cellX[1] = 108*GameSettings.speed;

		cellX[2] = 54*GameSettings.speed;
		cellX[3] = 240*GameSettings.speed;
		cellX[4] = 223*GameSettings.speed;
		cellX[5] = 164*GameSettings.speed;

		float[] cellY = new float[6];
		cellY[0] = 343*GameSettings.speed;
		cellY[1] = 395*GameSettings.speed;

		cellY[2] = 449*GameSettings.speed;

		cellY[3] = 343*GameSettings.speed;
		cellY[4] = 401*GameSettings.speed;
		cellY[5] = 459*GameSettings.speed;

		for (i=0; i<displayIndex.length; i++)
		{
			// Only the first prizeIdx[0] slots get the true flag; the shuffled displayIndex
			// spreads them over random positions.
			layout.elements.add(new CardElement(i<prizeIdx[0],
					1, new float[] {cellX[displayIndex[i]]}, new float[] {cellY[displayIndex[i]]},
					new String[] {String.format(FormatStrings.prizeFormat, dropRes[i])},
					fontArgs, new float[]{ scaleFor(labelSize,dropRes[i]) }, new int[] {Color.BLACK}));
		}

		if (showSeven)
		{
			// The seven symbol lands at one of these three positions, picked at random.
			float[] dissX = {41*GameSettings.speed,183*GameSettings.speed,277*GameSettings.speed};
			float[] dissY = {353*GameSettings.speed,313*GameSettings.speed,420*GameSettings.speed};

			int j = UserDataStore.random.nextInt(3);

			layout.elements.add(new CardElement(true,
					1, new float[] {dissX[j]}, new float[] {dissY[j]},
					new int[] {sevenSymbol},
					new float[] {0f}, new int[] {0}));
		}

		float[] dropX = new float[9];
		dropX[0] = 423*GameSettings.speed;
		dropX[1] = 514*GameSettings.speed;
		dropX[2] = 603*GameSettings.speed;

		dropX[3] = 423*GameSettings.speed;
		dropX[4] = 514*GameSettings.speed;
		dropX[5] = 603*GameSettings.speed;

		dropX[6] = 423*GameSettings.speed;
		dropX[7] = 514*GameSettings.speed;
		dropX[8] = 603*GameSettings.speed;

		float[] dropY = new float[9];
		dropY[0] = 234*GameSettings.speed;
		dropY[1] = 234*GameSettings.speed;
		dropY[2] = 234*GameSettings.speed;

		dropY[3] = 301*GameSettings.speed;
		dropY[4] = 301*GameSettings.speed;
		dropY[5] = 301*GameSettings.speed;

		dropY[6] = 369*GameSettings.speed;
		dropY[7] = 369*GameSettings.speed;
		dropY[8] = 369*GameSettings.speed;

		for (i=0; i<9; i++)
		{
			layout.elements.add(new CardElement(false, 1,
					new float[] {dropX[i]}, new float[] {dropY[i]},
					new String[] {String.format(FormatStrings.numberFormat, shadowPos[i])},
					fontArgs, new float[] {1f}, new int[] {Color.BLACK}));
		}

		layout.elements.add(new CardElement(
			false, 1, new float[] {545*GameSettings.speed}, new float[] {155*GameSettings.speed},

			new String[] {String.format(FormatStrings.prizeFormat, bonusCoefficient)},
			fontArgs,
			new float[] { scaleFor(labelSize,bonusCoefficient) },
			new int[] {Color.BLACK}));

		if (winLineIdx >= 0)
		{
			// Start and end points for each winLines index: 0 to 2 are horizontal rows, 3 to 5 are
			// vertical columns, 6 runs top-left to bottom-right ({0,4,8}) and 7 bottom-left to
			// top-right ({2,4,6}).
			float[] lineX = new float[] {420*GameSettings.speed,420*GameSettings.speed,420*GameSettings.speed,
							448*GameSettings.speed,539*GameSettings.speed,628*GameSettings.speed,
							420*GameSettings.speed,420*GameSettings.speed};
			float[] lineY = new float[] {217*GameSettings.speed,284*GameSettings.speed,352*GameSettings.speed,
							195*GameSettings.speed,195*GameSettings.speed,195*GameSettings.speed,
							195*GameSettings.speed,373*GameSettings.speed};

			float[] lineX1 = new float[] {655*GameSettings.speed,655*GameSettings.speed,655*GameSettings.speed,
									448*GameSettings.speed,539*GameSettings.speed,628*GameSettings.speed,
									655*GameSettings.speed,655*GameSettings.speed};
			float[] lineY1 = new float[] {217*GameSettings.speed,284*GameSettings.speed,352*GameSettings.speed,
									373*GameSettings.speed,373*GameSettings.speed,373*GameSettings.speed,
									373*GameSettings.speed,195*GameSettings.speed};

			path.moveTo(lineX[winLineIdx], lineY[winLineIdx]);
			path.lineTo(lineX1[winLineIdx], lineY1[winLineIdx]);
			resultPaths.add(path);
			layout.setPaths(resultPaths);
		}

		// Serial text is a four-digit number from 1000 to 9999, then " - ", then winChecker.
		layout.elements.add(new CardElement(false, 1,
				new float[] {456*GameSettings.speed}, new float[] {500*GameSettings.speed},
				new String[] {(UserDataStore.random.nextInt(9000)+1000)+" - "+String.format(FormatStrings.serialFormat, winChecker)},
				genReps, new float[]{0.95f}, new int[] {Color.BLACK}));

		layout.setWin(isWinning);
		layout.setPayout(winAmount);
		return layout;
	}

	@Override
	public CardLayout createLayout(Context context, int playblockRes, int levelID)
	{
		return buildDiamond777Result(context, playblockRes, levelID);
	}

	@Override
	public int getScratchSize()
	{
		return 40;
	}

	@Override
	public int getPrice()
	{
		return 100;
	}

	/**
	 * Returns the static winAmount, so it reports the most recent build, not one kept per
	 * instance.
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
		return 4.7f;
	}

	@Override
	public int getPrizeTable()
	{
		return 700;
	}

	@Override
	public int getCoverRes()
	{
		return R.drawable.card_diamond_777_final;
	}

	@Override
	public int getMaskRes()
	{
		return R.drawable.card_diamond_777_ori;
	}

}
