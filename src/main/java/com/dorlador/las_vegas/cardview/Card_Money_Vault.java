/*
 * Builds one random scratch-card layout. A prize is drawn by weight from one of three tables
 * chosen by card type, or card types 7775 to 7777 get a fixed prize. The prize is then split into
 * row values, and exactly 18 symbol labels are revealed. Each winning row is fully revealed and
 * struck through, while every other row keeps at least one hidden cell. generateCard is static and
 * writes static fields such as winAmount and layout, so getPrize reports the prize from the latest
 * generateCard call made through any instance.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import app.tables.GameSettings;

/**
 * The weights in prizeTableMain add up to 26595, so a draw in [0, 100000) wins only about 26.6% of
 * the time. The bonus and jackpot tables each add up to exactly 100000, so every draw from them
 * lands on a prize.
 */
public class Card_Money_Vault extends CardBase
{
	//prize value and weight (out of 100000) for the regular card
	public static final int[][] prizeTableMain =
	{
		{
			300, 10471
		},
		{
			500, 7000
		},
		{
			1000, 4500
		},
		{
			2000, 3000
		},
		{
			4000, 1000
		},
		{
			10000, 500
		},
		{
			50000, 100
		},
		{
			100000, 20
		},
		{
			1000000, 3
		},
		{
			27500000, 1
		}
	};

	//prize value and weight (out of 100000) for card types 7771 and 7773
	public static final int[][] prizeTableBonus =
	{
		{
			2000, 48489
		},
		{
			4000, 30000
		},
		{
			10000, 20000
		},
		{
			50000, 1000
		},
		{
			100000, 500
		},
		{
			1000000, 10
		},
		{
			27500000, 1
		}
	};

	//prize value and weight (out of 100000) for card types 7772 and 7774
	public static final int[][] prizeTableJackpot =
	{
		{
			4000, 50000
		},
		{
			10000, 30000
		},
		{
			50000, 11950
		},
		{
			100000, 6000
		},
		{
			1000000, 2000
		},
		{
			27500000, 50
		}
	};

	//defines symbol labels
	private static final String[][] symbolLabels =
	{
		{
			"1A", "1B", "1C", "", ""
		},
		{
			"2A", "2B", "2C", "", ""
		},
		{
			"3A", "3B", "3C", "", ""
		},
		{
			"4A", "4B", "4C", "4D", ""
		},
		{
			"5A", "5B", "5C", "5D", ""
		},
		{
			"6A", "6B", "6C", "6D", ""
		},
		{
			"7A", "7B", "7C", "7D", "7E"
		},
		{
			"8A", "8B", "8C", "8D", "8E"
		},
		{
			"9A", "9B", "9C", "9D", "9E"
		},
	};

	//generate draw
	public static CardLayout generateCard(Context context, int gameType, int cardType)
	{

		//by default regular table prize values
		int[][] prizeTable = prizeTableMain;


		//choose prize table by card type
		switch (cardType)
		{
			// Types 7775 to 7777 fall to the default here and keep the main table, which the
			// forced-win branch below searches.
			case 7771:
			case 7773:
				prizeTable = prizeTableBonus;
				break;
			case 7772:
			case 7774:
				prizeTable = prizeTableJackpot;
				break;
			default:
				break;
		}

		//create new card
		symbolCount = 1;
		// These are the same ten values, in the same order, as the prize column of prizeTableMain.
		prizeValues = new int[]
			{
				300, 500, 1000, 2000, 4000, 10000, 50000, 100000, 1000000, 27500000
			};
		prizeCount = prizeValues.length;

		//number of symbols in each row
		int[] rowSymbolsCount =
			{
				3, 3, 3, 4, 4, 4, 5, 5, 5
			};
		// The starting value of 2 is kept by the two splits that never set it: 500+500 for 1000
		// and 2000+2000 for 4000.
		int symbolsCount = 2;
		// matchedSymbols[row][col] is true when that cell's label is shown, with 5 columns to fit
		// the longest row. rowResult flags winning rows, cells holds each row's displayed value,
		// and cellLabels collects the 18 shown labels.
		boolean[][] matchedSymbols = new boolean[9][5];
		boolean[] rowResult = new boolean[9];
		int[] cells = new int[9];
		String[] cellLabels = new String[18];

		//card types 7775 to 7777 always win a fixed prize
		boolean forcedWin;
		switch (cardType)
		{
			case 7775:
			case 7776:
			case 7777:
				forcedWin = true;
				break;
			default:
				forcedWin = false;
				break;
		}

		int randIndex;
		boolean hasWinAmount = false;

		if (!forcedWin)
		{
			//draw a prize by weight until it fits the game type and card type
			int availableCheckCount = 0;
			do
			{
				availableCheckCount++;
				// Each pass maps randIndex onto the cumulative weights. With the main table, 850
				// gives 300, and 12000 lies in 10471..17470, which gives 500. Any value from 26595
				// up leaves hasWinAmount false.
				randIndex = UserDataStore.random.nextInt(100000);
				winAmount = 0;
				hasWinAmount = false;
				int cumulativeWeight = 0;
				for (int weightIndex = 0; weightIndex < prizeTable.length; weightIndex++)
				{
					cumulativeWeight += prizeTable[weightIndex][1]; //calculate cumulative weights
					if (randIndex < cumulativeWeight) //in the range of this cumulative weight ?, choose this prize value
					{
						winAmount = prizeTable[weightIndex][0];
						hasWinAmount = true;
						break;
					}
				}
			}
			// For type 7770 the game type steers the outcome. Type 1 redraws until a win and type
			// 2 redraws until a loss. Type 3 redraws after a loss, with at most three draws in
			// all. Type 0 or any other value keeps the first draw. Types 7773 and 7774 redraw
			// until the prize reaches 10000 or 100000.
			while (cardType == 7770 && (gameType != 0 && (gameType == 1 && !hasWinAmount || gameType == 2 && hasWinAmount) || !hasWinAmount && availableCheckCount < 3 && gameType == 3)
				|| cardType == 7773 && winAmount < 10000
				|| cardType == 7774 && winAmount < 100000);
		}
		else
		{
			winAmount = 0;
			int jackpotWinningAmount;
			switch (cardType)
			{
				case 7775:
					jackpotWinningAmount = 27500000;
					break;
				case 7776:
					jackpotWinningAmount = 1000000;
					break;
				case 7777:
					jackpotWinningAmount = 100000;
					break;
				default:
					jackpotWinningAmount = 0;
					break;
			}

			// randIndex is rebuilt as the cumulative weight up to and including the forced prize,
			// because the serial number below is derived from it. For 7775 it ends at 26595, and
			// for 7776 at 26594. If no entry matches, winAmount keeps the table's last value and
			// randIndex falls back to 0.
			randIndex = 0;
			boolean found = false;
			for (int weightIndex = 0; weightIndex < prizeTable.length; weightIndex++)
			{
				randIndex += prizeTable[weightIndex][1]; //calculate cumulative weights
				winAmount = prizeTable[weightIndex][0];
				if (jackpotWinningAmount == winAmount)
				{
					found = true;
					break;
				}
			}
			if (!found)
			{
				randIndex = 0;
			}
			hasWinAmount = true;
		}

		//mark unused cells of the shorter rows
		matchedSymbols[0][3] = true;
		matchedSymbols[0][4] = true;
		matchedSymbols[1][3] = true;
		matchedSymbols[1][4] = true;
		matchedSymbols[2][3] = true;
		matchedSymbols[2][4] = true;
		matchedSymbols[3][4] = true;
		matchedSymbols[4][4] = true;
		matchedSymbols[5][4] = true;

		//first set up random values of all rows
		for (int rowIndex = 0; rowIndex < 9; rowIndex++)
		{
			// Every row gets a filler value first. Winning rows overwrite theirs below, so losing
			// rows keep the randomCellValue result.
			cells[rowIndex] = randomCellValue();
		}

		//now if has win amount select the symbol values that add up to it
		int cellSum;
		if (hasWinAmount == true)
		{
			int[] symbolValues = null;
			int index;
			// Each prize is split into symbolValues that sum to it, one value per winning row.
			// Mixed splits are shuffled so the order varies. For example, 10000 with index 2
			// becomes 4000, 4000, 500, 500 and 1000 over 5 rows.
			switch (winAmount)
			{
				case 300:
					symbolValues = new int[]
						{
							300
						};
					symbolsCount = 1;
					break;
				case 500:
					symbolValues = new int[]
						{
							500
						};
					symbolsCount = 1;
					break;
				case 1000:
					// The break inside the if leaves the outer switch, so the 500+500 split is
					// reached only when nextBoolean returns false.
					if (UserDataStore.random.nextBoolean())
					{
						symbolValues = new int[]
							{
								1000
							};
						symbolsCount = 1;
						break;
					}
					symbolValues = new int[]
						{
							500, 500
						};
					break;
				case 2000:
					index = UserDataStore.random.nextInt(3);
					switch (index)
					{
						case 0:
							symbolValues = new int[]
								{
									2000
								};
							symbolsCount = 1;
							break;
						case 1:
							symbolValues = new int[]
								{
									500, 500, 1000
								};
							symbolsCount = 3;
							symbolValues = shuffle(symbolValues);
							break;
						case 2:
							symbolValues = new int[]
								{
									500, 500, 500, 500
								};
							symbolsCount = 4;
							break;
						default:
							symbolsCount = 0;
							break;
					}
					break;
				case 4000:
					index = UserDataStore.random.nextInt(5);
					switch (index)
					{
						case 0:
							symbolValues = new int[]
								{
									4000
								};
							symbolsCount = 1;
							break;
						case 1:
							symbolValues = new int[]
								{
									500, 500, 500, 500, 2000
								};
							symbolsCount = 5;
							symbolValues = shuffle(symbolValues);
							break;
						case 2:
							symbolValues = new int[]
								{
									1000, 1000, 2000
								};
							symbolsCount = 3;
							symbolValues = shuffle(symbolValues);
							break;
						case 3:
							symbolValues = new int[]
								{
									1000, 1000, 1000, 1000
								};
							symbolsCount = 4;
							break;
						case 4:
							symbolValues = new int[]
								{
									2000, 2000
								};
							break;
						default:
							symbolsCount = 0;
							break;
					}
					break;
				case 10000:
					index = UserDataStore.random.nextInt(5);
					switch (index)
					{
						case 0:
							symbolValues = new int[]
								{
									10000
								};
							symbolsCount = 1;
							break;
						case 1:
							symbolValues = new int[]
								{
									4000, 4000, 2000
								};
							symbolsCount = 3;
							symbolValues = shuffle(symbolValues);
							break;
						case 2:
							symbolValues = new int[]
								{
									4000, 4000, 500, 500, 1000
								};
							symbolsCount = 5;
							symbolValues = shuffle(symbolValues);
							break;
						case 3:
							symbolValues = new int[]
								{
									2000, 2000, 2000, 4000
								};
							symbolsCount = 4;
							symbolValues = shuffle(symbolValues);
							break;
						case 4:
							symbolValues = new int[]
								{
									2000, 2000, 2000, 2000, 2000
								};
							symbolsCount = 5;
							break;
						default:
							symbolsCount = 0;
							break;
					}
					break;
				case 50000:
					if (UserDataStore.random.nextBoolean())
					{
						symbolValues = new int[]
							{
								50000
							};
						symbolsCount = 1;
						break;
					}
					symbolValues = new int[]
						{
							10000, 10000, 10000, 10000, 10000
						};
					symbolsCount = 5;
					break;
				case 100000:
					symbolValues = new int[]
						{
							100000
						};
					symbolsCount = 1;
					break;
				case 1000000:
					symbolValues = new int[]
						{
							1000000
						};
					symbolsCount = 1;
					break;
				case 27500000:
					symbolValues = new int[]
						{
							27500000
						};
					symbolsCount = 1;
					break;
				default:
					// Reached only if winAmount is not a listed prize. symbolValues stays null and
					// symbolsCount is 0, so both row loops below skip it.
					symbolsCount = 0;
					break;
			}

			int[] validSymbolOrder = new int[]
				{
					0, 1, 2, 3, 4, 5, 6, 7, 8
				};

			//shuffle row order until the winning rows hold no more than 18 symbols
			do
			{
				// The first symbolsCount entries of the shuffled order become the winning rows.
				// Their symbol counts must total at most 18, since only 18 labels exist. With 5
				// winners the smallest total is 3+3+3+4+4 = 17, so the loop can end, while rows of
				// 3, 4, 4, 5 and 5 (21) force another shuffle.
				validSymbolOrder = shuffle(validSymbolOrder);

				cellSum = 0;
				for (int symbolIndex = 0; symbolIndex < symbolsCount; symbolIndex++)
				{
					// cellSum ends as the number of labels that the winning rows use up.
					cellSum += rowSymbolsCount[validSymbolOrder[symbolIndex]];
				}
			}
			while (cellSum > 18);

			//set up winning rows and their values
			for (int selectedSymbolIndex = 0; selectedSymbolIndex < symbolsCount; selectedSymbolIndex++)
			{
				rowResult[validSymbolOrder[selectedSymbolIndex]] = true;
				cells[validSymbolOrder[selectedSymbolIndex]] = symbolValues[selectedSymbolIndex];
			}
		}
		else
		{
			// With no win, no labels are reserved, so all 18 are spread over losing rows.
			cellSum = 0;
		}

		//all cells of a winning row are revealed
		for (int selectedSymbolIndex = 0; selectedSymbolIndex < 9; selectedSymbolIndex++)
		{
			// Marking all 5 columns, padding included, makes every real cell of the row count
			// toward the 18 labels.
			if (rowResult[selectedSymbolIndex] == true)
			{
				for (int zeroCellIndex = 0; zeroCellIndex < 5; zeroCellIndex++)
				{
					matchedSymbols[selectedSymbolIndex][zeroCellIndex] = true;
				}
			}
		}

		//fill the remaining tokens in non-winning rows, always leaving one cell of each row unrevealed
		int lastSymbolTokenIndex = cellSum;
		// Each pass reveals one more cell in a random non-winning row. cellsRemaining starts at 1,
		// so a cell is taken only while the row's marked count plus one stays below its length. A
		// 3-symbol row therefore stops at 2 revealed. Only real columns are counted, so padding
		// marks do not shrink that allowance. A taken cell or a full row is retried via continue
		// without advancing the counter.
		while (lastSymbolTokenIndex < 18)
		{
			int selectedSymbolIndex = 0, selectedCellIndex = 0;
			do
			{
				// Winning rows are skipped because they are already fully revealed.
				selectedSymbolIndex = UserDataStore.random.nextInt(9);
			}
			while (rowResult[selectedSymbolIndex] == true);

			selectedCellIndex = UserDataStore.random.nextInt(rowSymbolsCount[selectedSymbolIndex]);

			if (matchedSymbols[selectedSymbolIndex][selectedCellIndex] == true)
			{
				continue;
			}
			int cellsRemaining = 1;
			for (int zeroCellIndex = 0; zeroCellIndex < rowSymbolsCount[selectedSymbolIndex]; zeroCellIndex++)
			{
				if (matchedSymbols[selectedSymbolIndex][zeroCellIndex] == true) cellsRemaining++;
			}
			if (cellsRemaining >= rowSymbolsCount[selectedSymbolIndex]) continue;
			matchedSymbols[selectedSymbolIndex][selectedCellIndex] = true;
			lastSymbolTokenIndex++;
		}


		//populate label cells using selected symbols
		int labelIndex = 0;
		// Rows are scanned in order, and only columns below each row's length, so padding never
		// adds a label. The count written equals the 18 marks made above.
		for (int rowIndex = 0; rowIndex < 9; rowIndex++)
		{
			int rowLength = rowSymbolsCount[rowIndex];
			for (int cellIndex = 0; cellIndex < rowLength; cellIndex++)
			{
				if (matchedSymbols[rowIndex][cellIndex] == true)
				{
					cellLabels[labelIndex] = symbolLabels[rowIndex][cellIndex];
					labelIndex++;
				}
			}
		}

		//create card layout now with specified properties
		layout = new CardLayout();
		ArrayList<Path> paths = new ArrayList<Path>();
		Path path = new Path();

		//cell properties now for text
		float[] cellTextSize = new float[]
			{
				GameSettings.speed * 45.0F
			};
		int[] cellXLines = new int[]
			{
				460, 526, 460, 526, 460, 526, 460, 526, 460, 526, 460, 526, 460, 526, 460, 526, 460, 526
			};
		int[] cellYLines = new int[]
			{
				385, 385, 441, 441, 496, 496, 552, 552, 609, 609, 665, 665, 723, 723, 779, 779, 835, 835
			};
		// A shuffled permutation of the 18 slots: label i is drawn at slot cellsCount[i]. This
		// scatters the row-ordered labels over the two-column, nine-line grid. All coordinates are
		// base units scaled by GameSettings.speed.
		int[] cellsCount = shuffle(new int[]
			{
				0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17
			});
		for (int cellIndex = 0; cellIndex < 18; cellIndex++)
		{
			layout.elements.add(new CardElement(false, 1, new float[]
				{
					cellXLines[cellsCount[cellIndex]] * GameSettings.speed
				},
				new float[]
				{
					cellYLines[cellsCount[cellIndex]] * GameSettings.speed
				},
				new String[]
				{
					cellLabels[cellIndex]
				},
				cellTextSize,
				new float[]
				{ 1.0F
				},
				new int[]
				{
					Color.BLACK
				}));
		}

			//row prize values
			int[] cellXLinesWins = new int[]
				{
					217, 217, 217, 263, 263, 263, 308, 308, 308
				};
			int[] cellYLinesWins = new int[]
				{
					342, 394, 444, 550, 601, 652, 756, 808, 858
				};
			// One value per row, in row order. A winning row shows its share of the prize and a
			// losing row shows its filler value; the text size comes from fitTextSize for that
			// value.
			for (int cellIndex = 0; cellIndex < 9; cellIndex++)
			{
				layout.elements.add(new CardElement(false, 1, new float[]
					{
						cellXLinesWins[cellIndex] * GameSettings.speed
					},
					new float[]
					{
						cellYLinesWins[cellIndex] * GameSettings.speed
					},
					new String[]
					{
						String.format(FormatStrings.cellValueFormat, cells[cellIndex])
					},
					cellTextSize,
					new float[]
					{ fitTextSize(valueTextSize, cells[cellIndex])
					},
					new int[]
					{
						Color.BLACK
					}));
			}

			//draw a line through each winning row

			if (hasWinAmount == true)
			{
				// Each strike runs from x 50 to 80 units right of the row value's x, and 12 units
				// above its y. For example, row 0 runs from (50, 330) to (297, 330). All strikes
				// share one Path.
				int[] cellXLines2 = new int[]
					{
						297, 297, 297, 343, 343, 343, 388, 388, 388
					};
				int[] cellYLines2 = new int[]
					{
						330, 382, 432, 538, 589, 640, 744, 796, 846
					};

				for (int side = 0; side < 9; side++)
				{
					if (rowResult[side])
					{
						path.moveTo(50 * GameSettings.speed, cellYLines2[side] * GameSettings.speed);
						path.lineTo(cellXLines2[side] * GameSettings.speed, cellYLines2[side] * GameSettings.speed);
					}
				}
				paths.add(path);

				// setPaths is called only on a win, so a losing layout gets no strike paths here.
				layout.setPaths(paths);
			}

			//add serial number label
			int serialNumber = randIndex * (UserDataStore.random.nextInt(9999) + 1);
			serialNumber = Math.abs(serialNumber) % 100000000;
			layout.elements.add(new CardElement(false, 1, new float[]
				{
					466.0F * GameSettings.speed
				},
				new float[]
				{
					GameSettings.speed * 895.0F
				},
				new String[]
				{
					String.format(FormatStrings.serialFormat, serialNumber)
				},
				new float[]
				{ GameSettings.speed * 35.0F
				},
				new int[]
				{
					Color.BLACK
				}));



		layout.setHasWin(hasWinAmount);
		layout.setWinAmount(winAmount);
		return layout;
	}

	@Override
	public CardLayout createLayout(Context context, int gameType, int cardType)
	{
		// Forwards to the static builder, which also refreshes the static winAmount returned by
		// getPrize.
		return generateCard(context, gameType, cardType);
	}

	@Override
	public int getCoverRes()
	{
		return R.drawable.card_money_vault_final;
	}

	@Override
	public int getMaskRes()
	{
		return R.drawable.card_money_vault_ori;
	}

	@Override
	public int getScratchSize()
	{
		return 30;
	}

	@Override
	public int getPrice()
	{
		return 300;
	}

	@Override
	public int getPrize()
	{
		// Reads the static field. A value of 0 means the last generated card had no win.
		return winAmount;
	}

	@Override
	public float getRowCount()
	{
		return 2.0F;
	}

	@Override
	public float getColumnCount()
	{
		return 3.1F;
	}

	@Override
	public int getPrizeTable()
	{
		return 612;
	}
}
