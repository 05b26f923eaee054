/*
 * Builds one fruit-slot scratch card. It picks a prize table from the card number, then either
 * forces a bonus prize or draws a weighted random row. CardBase helpers fill fifteen reel cells
 * and five per-row prize numbers, which are laid out with strike lines for winning rows and a
 * serial. Unlike the party card it uses one-value combinations and shows no bonus amount. Results
 * travel through static CardBase fields such as winAmount and cardLayout, so getPrize reflects
 * whichever card was generated last.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Path;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

public class Card_Fruit_Slot extends CardBase
{
	@Override
	public int getMaskRes()
	{
		return R.drawable.card_fruit_slot_ori;
	}

	@Override
	public int getCoverRes()
	{
		return R.drawable.card_fruit_slot_final;
	}

	@Override
	public int getPrizeTable()
	{
		return 528;
	}

	@Override
	public float getColumnCount()
	{
		return 4.0f;
	}

	@Override
	public float getRowCount()
	{
		return 2.0f;
	}

	public static CardLayout generateCard(Context context, int mode, int cardNo)
	{
		// Cards 7771 and 7773 use tierTwoTable and 7772 and 7774 use tierThreeTable; 7770, the
		// bonus cards 7775 to 7777 and every other number use tierOneTable.
		int[][] prizeTable = tierOneTable;
		switch (cardNo)
		{
			case 7771:
			case 7773:
				prizeTable = tierTwoTable;
				break;
			case 7772:
			case 7774:
				prizeTable = tierThreeTable;
				break;
		}

		//region init
		CardBase.symbolCount = 1;
		// With symbolCount at 1, each combination holds a single value, which drives the reels.
		CardBase.prizeValues = new int[] {100, 200, 300, 500, 800, 1000, 2000, 5000, 10000, 300000};
		CardBase.prizeCount = CardBase.prizeValues.length;

		boolean isWonCard = false;
		int nTargetRows = 0, nWonIdx = 0;
		int serialNo = 0;
		// Five rows of three cells, with row r at indices 3r to 3r+2; every value must index
		// fruitSymbolIds, so it must lie in 0 to 8.
		int[] cardReels = new int[15];
		// One prize number per reel row, shown beside that row.
		int[] prizeMatch = new int[5];
		//endregion

		switch (cardNo)
		{
			// Bonus cards always win the row paying the target amount; the serial is that row's cumulative weight
			case 7775:
			case 7776:
			case 7777:
				CardBase.winAmount = 0;
				int targetAmount = 0;
				switch (cardNo)
				{
					case 7775:
						targetAmount = 300000;
						break;
					case 7776:
						targetAmount = 10000;
						break;
					case 7777:
						targetAmount = 5000;
						break;
				}

				boolean isWonOneOfBonus = false;
				serialNo = 0;
				// Rows are summed until one row's multiplier times prize equals the target, and
				// the first match wins. In tierOneTable, card 7777 stops at {5, 1000} with serial
				// 32300, card 7776 at {2, 5000} with serial 32420, and card 7775 at the last row
				// with serial 32451.
				for (nWonIdx = 0; nWonIdx < prizeTable.length; ++nWonIdx)
				{
					serialNo += prizeTable[nWonIdx][2];
					CardBase.winAmount = prizeTable[nWonIdx][0]*prizeTable[nWonIdx][1];
					if (targetAmount == CardBase.winAmount)
					{
						isWonOneOfBonus = true;
						break;
					}
				}
				if (!isWonOneOfBonus)
				{
					serialNo = 0;
				}
				// Bonus cards never draw, so mode is ignored for them.
				isWonCard = true;
				break;
			default:
				// attempts only limits mode 3 on card 7770; the other redraw conditions have no
				// cap.
				int attempts = 0;
				do
				{
					attempts++;
					// A draw in 0 to 99999 is checked against running weight totals. In
					// tierOneTable a draw below 13200 pays 100 from {1, 100}, and a draw of 32451
					// or more misses every row and loses. The other two tables sum to 100000, so
					// every draw on them wins.
					serialNo = UserDataStore.random.nextInt(100000);
					CardBase.winAmount = 0;
					isWonCard = false;
					for (int idx = 0, prizeRange = 0; idx < prizeTable.length; ++idx)
					{
						prizeRange += prizeTable[idx][2];
						if (serialNo < prizeRange)
						{
							CardBase.winAmount = prizeTable[idx][0]*prizeTable[idx][1];
							isWonCard = true;
							nWonIdx = idx;
							break;
						}
					}
				}
				// Card 7770: mode 1 forces a win, mode 2 a loss, mode 3 redraws losses up to four attempts.
				// Cards 7773 and 7774 need a win of at least 10000.
				while ((cardNo == 7770
						&& ((mode != 0 && ((mode == 1 && !isWonCard) || (mode == 2 && isWonCard)))
								|| (!isWonCard && attempts < 4 && mode == 3)))
								|| (cardNo == 7773 && CardBase.winAmount < 10000)
								|| (cardNo == 7774 && CardBase.winAmount < 10000)
				);

				break;
		}

		// Nine values, matching the nine drawables in fruitSymbolIds, passed to the reel helper.
		int[] literaryArr = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 };
		if (isWonCard)
		{
			ArrayList<int[]> foundResult = new ArrayList<>();
			int[] symbols;
			// Collects candidate combinations for the winning row's multiplier, repeating while
			// none are found.
			do
			{
				int nCount = prizeTable[nWonIdx][0];
				int nCombos = CardBase.countCombinations(nCount, CardBase.symbolCount);
				symbols = CardBase.symbolSet;
				CardBase.collectCombos(nCount,
						nCombos,
						foundResult,
						symbols);
			}
			while (foundResult.size() == 0);

			// One candidate is picked uniformly, placed in descending order by copyRow, then
			// adjusted by applyWeights.
			int nIdx = UserDataStore.random.nextInt(foundResult.size());

			int[] aCombo = foundResult.get(nIdx);
			boolean sortDescending = true;
			int[] randomCombo = new int[CardBase.symbolCount];
			CardBase.copyRow(randomCombo, aCombo, sortDescending);
			CardBase.applyWeights(randomCombo, CardBase.weights);

			int symCount = 3;
			int rowCount = 5;
			// Fills cells and prize numbers from the combo value and the row's prize, and returns
			// the winning row count; rows whose index is below it get strike lines.
			nTargetRows = CardBase.fillReels(
					symCount,
					rowCount,
					randomCombo[0],
					prizeTable[nWonIdx][1],
					literaryArr,
					cardReels,
					prizeMatch,
					symbols);
		}
		else
		{
			int symCount = 3;
			int rowCount = 5;

			int winNumber = 0;
			int nDividend = 0;
			// A win number and dividend of 0 give a card with no winning row, so nTargetRows is
			// set to 0.
			CardBase.fillReels(symCount,
					rowCount,
					winNumber,
					nDividend,
					literaryArr,
					cardReels,
					prizeMatch,
					CardBase.symbolSet);
			nTargetRows = 0;
		}

		// Build the card layout: symbol rows, numbers, strike lines and serial
		int TEXT_COLOR = 0xFF000000;
		CardBase.cardLayout = new CardLayout();

		ArrayList<Path> paths = new ArrayList<>();

		// Coordinates are card-space values scaled by GameSettings.speed.
		float cardScale = GameSettings.speed;
		float STRIKE_WIDTH_DP = 60;
		float STRIKE_WIDTH = cardScale*(float)STRIKE_WIDTH_DP;

		Path path = new Path();
		float[] STRIKE_WIDTHs = new float[]{
				STRIKE_WIDTH
		};
		// Slot m shows reel row symbol_position[m]; symbols, numbers and strike lines share this
		// mapping, so each row stays aligned with its own number and line.
		int[] symbol_position = CardBase.shuffleIndices(new int[]{
				0,
				1,
				2,
				3,
				4
		});
		// The symbols sit on a regular grid: columns at 90, 185 and 280, and rows roughly 74
		// apart.
		float[] raw_symbolMatchCornerX = new float[]{
				90.0f*cardScale,
				185.0f*cardScale,
				280.0f*cardScale
		};
		float[] raw_symbolMatchCornerY = new float[]{
				200.0f*cardScale,
				200.0f*cardScale,
				200.0f*cardScale
		};

		float[] raw_symbolMatchCornerX_1 = new float[]{
				90.0f*cardScale,
				185.0f*cardScale,
				280.0f*cardScale
		};
		float[] raw_symbolMatchCornerY_1 = new float[]{
				274.0f*cardScale,
				274.0f*cardScale,
				274.0f*cardScale
		};

		float[] raw_symbolMatchCornerX_2 = new float[]{
				90.0f*cardScale,
				185.0f*cardScale,
				280.0f*cardScale
		};
		float[] raw_symbolMatchCornerY_2 = new float[]{
				348.0f*cardScale,
				348.0f*cardScale,
				348.0f*cardScale
		};

		float[] raw_symbolMatchCornerX_3 = new float[]{
				90.0f*cardScale,
				185.0f*cardScale,
				280.0f*cardScale
		};
		float[] raw_symbolMatchCornerY_3 = new float[]{
				423.0f*cardScale,
				423.0f*cardScale,
				423.0f*cardScale
		};

		float[] raw_symbolMatchCornerX_4 = new float[]{
				90.0f*cardScale,
				185.0f*cardScale,
				280.0f*cardScale
		};
		float[] raw_symbolMatchCornerY_4 = new float[]{
				500.0f*cardScale,
				500.0f*cardScale,
				500.0f*cardScale
		};

		// The prize numbers sit in one column at X 370, with one Y value per display slot.
		float[] resultNumberXs = new float[]{
				370.0f*cardScale,
				370.0f*cardScale,
				370.0f*cardScale,
				370.0f*cardScale,
				370.0f*cardScale
		};
		float[] resultNumberYs = new float[]{
				261.0f*cardScale,
				328.0f*cardScale,
				405.0f*cardScale,
				475.0f*cardScale,
				545.0f*cardScale
		};

		// Slot 0 draws reel row symbol_position[0] through fruitSymbolIds; the next four blocks
		// repeat this for slots 1 to 4.
		CardBase.cardLayout.elements.add(
				new CardElement(
						false,
						3,
						new float[]{raw_symbolMatchCornerX[0], raw_symbolMatchCornerX[1], raw_symbolMatchCornerX[2]},
						new float[]{raw_symbolMatchCornerY[0], raw_symbolMatchCornerY[1], raw_symbolMatchCornerY[2]},
						new int[]{
								fruitSymbolIds[cardReels[symbol_position[0] * 3]],
								fruitSymbolIds[cardReels[symbol_position[0] * 3 + 1]],
								fruitSymbolIds[cardReels[symbol_position[0] * 3 + 2]]
						},
						new float[]{0, 0, 0},
						new int[]{0, 0, 0}
				)
		);

		CardBase.cardLayout.elements.add(
				new CardElement(
						false,
						3,
						new float[]{raw_symbolMatchCornerX_1[0], raw_symbolMatchCornerX_1[1], raw_symbolMatchCornerX_1[2]},
						new float[]{raw_symbolMatchCornerY_1[0], raw_symbolMatchCornerY_1[1], raw_symbolMatchCornerY_1[2]},
						new int[]{
								fruitSymbolIds[cardReels[symbol_position[1] * 3]],
								fruitSymbolIds[cardReels[symbol_position[1] * 3 + 1]],
								fruitSymbolIds[cardReels[symbol_position[1] * 3 + 2]]
						},
						new float[]{0, 0, 0},
						new int[]{0, 0, 0}
				)
		);

		CardBase.cardLayout.elements.add(
				new CardElement(
						false,
						3,
						new float[]{raw_symbolMatchCornerX_2[0], raw_symbolMatchCornerX_2[1], raw_symbolMatchCornerX_2[2]},
						new float[]{raw_symbolMatchCornerY_2[0], raw_symbolMatchCornerY_2[1], raw_symbolMatchCornerY_2[2]},
						new int[]{
								fruitSymbolIds[cardReels[symbol_position[2] * 3]],
								fruitSymbolIds[cardReels[symbol_position[2] * 3 + 1]],
								fruitSymbolIds[cardReels[symbol_position[2] * 3 + 2]]
						},
						new float[]{0, 0, 0},
						new int[]{0, 0, 0}
				)
		);

		CardBase.cardLayout.elements.add(
				new CardElement(
						false,
						3,
						new float[]{raw_symbolMatchCornerX_3[0], raw_symbolMatchCornerX_3[1], raw_symbolMatchCornerX_3[2]},
						new float[]{raw_symbolMatchCornerY_3[0], raw_symbolMatchCornerY_3[1], raw_symbolMatchCornerY_3[2]},
						new int[]{
								fruitSymbolIds[cardReels[symbol_position[3] * 3]],
								fruitSymbolIds[cardReels[symbol_position[3] * 3 + 1]],
								fruitSymbolIds[cardReels[symbol_position[3] * 3 + 2]]
						},
						new float[]{0, 0, 0},
						new int[]{0, 0, 0}
				)
		);

		CardBase.cardLayout.elements.add(
				new CardElement(
						false,
						3,
						new float[]{raw_symbolMatchCornerX_4[0], raw_symbolMatchCornerX_4[1], raw_symbolMatchCornerX_4[2]},
						new float[]{raw_symbolMatchCornerY_4[0], raw_symbolMatchCornerY_4[1], raw_symbolMatchCornerY_4[2]},
						new int[]{
								fruitSymbolIds[cardReels[symbol_position[4] * 3]],
								fruitSymbolIds[cardReels[symbol_position[4] * 3 + 1]],
								fruitSymbolIds[cardReels[symbol_position[4] * 3 + 2]]
						},
						new float[]{0, 0, 0},
						new int[]{0, 0, 0}
				)
		);

		int length = symbol_position.length;
		// The prize label for each slot comes from prizeMatch through the row mapping and is sized
		// by labelWidth.
		for (int m = 0; m < length; ++m)
		{
			CardBase.cardLayout.elements.add(
					new CardElement(
							false,
							1,
							new float[]{resultNumberXs[m]},
							new float[]{resultNumberYs[m]},
							new String[]{String.format(FormatStrings.countFormat, prizeMatch[symbol_position[m]])},
							STRIKE_WIDTHs,
							new float[]{
									CardBase.labelWidth(CardBase.labelStyle, prizeMatch[symbol_position[m]])
							},
							new int[]{TEXT_COLOR}
					)
			);
		}

		// Only a winning card gets strike paths.
		if (isWonCard)
		{
			float[] strikeStartXs = new float[]{
					75.0f*cardScale,
					75.0f*cardScale,
					75.0f*cardScale,
					75.0f*cardScale,
					75.0f*cardScale
			};
			float[] strikeEndXs = new float[]{
					458.0f*cardScale,
					458.0f*cardScale,
					458.0f*cardScale,
					458.0f*cardScale,
					458.0f*cardScale
			};
			float[] strikeYs = new float[]{
					236.0f*cardScale,
					311.0f*cardScale,
					382.0f*cardScale,
					458.0f*cardScale,
					533.0f*cardScale
			};


			// Struck rows share one Path running from X 75 to 458. For example, an nTargetRows of
			// 1 strikes only reel row 0, at the slot where the shuffle placed it.
			for (int m = 0; m < symbol_position.length; m++)
			{
				if (symbol_position[m] < nTargetRows)
				{
					path.moveTo(strikeStartXs[m], strikeYs[m]);
					path.lineTo(strikeEndXs[m], strikeYs[m]);
				}
			}

			paths.add(path);
			CardBase.cardLayout.setPaths(paths);
		}

		// Serial number
		StringBuilder builder = new StringBuilder(String.valueOf(UserDataStore.random.nextInt(9000) + 1000));
		// A random prefix from 1000 to 9999, a dash, then serialNo: either the draw or, on bonus
		// cards, the running weight total such as 32300.
		builder.append("-");
		builder.append(String.format(FormatStrings.serialFormat, serialNo));

		CardBase.cardLayout.elements.add(new CardElement(
				false,
				1,
				new float[]{275.0f*cardScale},
				new float[]{676.0f*cardScale},
				new String[]{builder.toString()},
				STRIKE_WIDTHs,
				new float[]{0.95f},
				new int[]{TEXT_COLOR}
		)
		);

		// The result is stored on the layout along with the static winAmount.
		CardBase.cardLayout.setWon(isWonCard);
		CardBase.cardLayout.setWinAmount(CardBase.winAmount);

		return CardBase.cardLayout;
	}

	@Override
	public CardLayout createLayout(Context context, int mode, int cardNo)
	{
		return generateCard(context, mode, cardNo);
	}

	@Override
	public int getPrize()
	{
		// A static value shared with Card_Fruit_Party, set by the last generateCard of either
		// class.
		return CardBase.winAmount;
	}

	@Override
	public int getPrice()
	{
		return 100;
	}

	@Override
	public int getScratchSize()
	{
		return 40;

	}

	/**
	 * The weights sum to 32451 out of 100000, so most draws lose; row order also decides which row
	 * a bonus target finds first.
	 */
	public static final int[][] tierOneTable =
			new int[][]{ // rows are picked by cumulative weight out of 100000
					// {multiplier, prize, weight}
					{ 1, 100, 13200 },
					{ 2, 100, 3000 },
					{ 1, 200, 3000 },
					{ 3, 100, 2500 },
					{ 1, 300, 2500 },
					{ 5, 100, 1500 },
					{ 1, 500, 2000 },
					{ 8, 100, 1500 },
					{ 1, 800, 1000 },
					{ 10, 100, 500 },
					{ 2, 500, 500 },
					{ 1, 1000, 500 },
					{ 2, 1000, 200 },
					{ 1, 2000, 300 },
					{ 5, 1000, 100 },
					{ 1, 5000, 100 },
					{ 2, 5000, 20 },
					{ 1, 10000, 30 },
					{ 1, 300000, 1 }
			};

	/**
	 * The weights sum to 100000; for card 7773 only {2, 5000}, {1, 10000} and {1, 300000} pay
	 * 10000 or more, a combined weight of 7425, so most draws are redrawn.
	 */
	public static final int[][] tierTwoTable =
			new int[][]{ // rows are picked by cumulative weight out of 100000
					// {multiplier, prize, weight}
					{ 2, 1000, 25000 },
					{ 1, 2000, 25000 },
					{ 5, 1000, 12575 },
					{ 1, 5000, 30000 },
					{ 2, 5000, 2000 },
					{ 1, 10000, 5000 },
					{ 1, 300000, 425 }
			};

	/**
	 * The weights sum to 100000; for card 7774, the three rows paying 10000 or more carry a
	 * combined weight of 70000.
	 */
	public static final int[][] tierThreeTable =
			new int[][]{ // rows are picked by cumulative weight out of 100000
					// {multiplier, prize, weight}
					{ 5, 1000, 15000 },
					{ 1, 5000, 15000 },
					{ 2, 5000, 15650 },
					{ 1, 10000, 40000 },
					{ 1, 300000, 14350 }
			};

	/**
	 * Drawable per reel value from 0 to 8, looked up once for each of the fifteen cells.
	 */
	private static final int[] fruitSymbolIds = new int[] {
			R.drawable.symbol_fruit1,
			R.drawable.symbol_fruit2,
			R.drawable.symbol_fruit3,
			R.drawable.symbol_fruit4,
			R.drawable.symbol_fruit5,
			R.drawable.symbol_fruit6,
			R.drawable.symbol_fruit7,
			R.drawable.symbol_fruit8,
			R.drawable.symbol_fruit9
	};
}
