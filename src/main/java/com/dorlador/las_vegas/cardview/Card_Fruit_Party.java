/*
 * Builds one fruit-party scratch card. It picks a prize table from the card number, then either
 * forces a bonus prize or draws a weighted random row. CardBase helpers fill fifteen reel cells
 * and five per-row prize numbers, which are laid out as drawable elements along with strike lines,
 * a bonus amount and a serial. Results pass between steps through static CardBase fields such as
 * winAmount, symbolCount and cardLayout, so getPrize only reflects a card after generateCard has
 * run, and each new card overwrites the last. createLayout just delegates to the static generator;
 * the other overrides, apart from getPrize, return fixed resources and sizes.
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

public class Card_Fruit_Party extends CardBase
{
	@Override
	public int getMaskRes()
	{
		return R.drawable.card_fruit_party_ori;
	}

	@Override
	public int getCoverRes()
	{
		return R.drawable.card_fruit_party_final;
	}

	@Override
	public int getPrizeTable()
	{
		return 597;
	}

	@Override
	public float getColumnCount()
	{
		return 1.3f;
	}

	@Override
	public float getRowCount()
	{
		return 2.0f;
	}

	public static CardLayout generateCard(Context context, int mode, int cardNo)
	{
		// Cards 7771 and 7773 use tierTwoTable and 7772 and 7774 use tierThreeTable; every other
		// number, including 7770 and the bonus cards 7775 to 7777, keeps tierOneTable.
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
		CardBase.symbolCount = 2;
		// With symbolCount at 2, each chosen combination is two values long: the first drives the
		// reels and the second sets the bonus amount.
		CardBase.prizeValues = new int[] {100, 100, 200, 200, 300, 300, 500, 500, 1000, 1000, 5000, 5000, 10000, 300000};
		CardBase.prizeCount = CardBase.prizeValues.length;

		boolean isWonCard = false;
		int nTargetRows = 0, nWonIdx = 0;
		int bonusAmount = 0, serialNo = 0;
		// numbers[0] will hold how many rows win and numbers[1] a 0/1 flag for a nonzero bonus;
		// both stay 0 on a losing card.
		int[] numbers = new int[2];
		// Five rows of three cells, with row r at indices 3r to 3r+2; each value indexes
		// fruitSymbolIds, so it must lie in 0 to 8.
		int[] cardReels = new int[15];
		// One prize number per reel row, filled by the reel helper and shown beside that row.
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
				// Rows are summed in order until one row's multiplier times prize equals the
				// target, and the first match wins. In tierOneTable, card 7777 stops at {5, 1000}
				// with serial 30000, card 7776 at {2, 5000} with serial 30120, and card 7775 at
				// the last row with serial 30151.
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
				// Bonus cards skip the random draw altogether, so mode has no effect on them.
				isWonCard = true;
				break;
			default:
				// attempts only feeds the mode 3 limit for card 7770; the mode 1, mode 2 and
				// 7773/7774 conditions redraw with no cap.
				int attempts = 0;
				do
				{
					attempts++;
					// A uniform draw in 0 to 99999 is checked against running weight totals. In
					// tierOneTable a draw below 7000 hits {1, 100}, a draw from 7000 to 10999 hits
					// {2, 100}, and a draw of 30151 or more passes every row and leaves winAmount
					// at 0. The weights in tierTwoTable and tierThreeTable each sum to 100000, so
					// every draw on them wins.
					serialNo = UserDataStore.random.nextInt(100000);
					CardBase.winAmount = 0;
					isWonCard = false;
					for (int idx = 0, prizeRange = 0; idx < prizeTable.length; ++idx)
					{
						prizeRange += prizeTable[idx][2];
						if (serialNo < prizeRange)
						{
							// Multiplier times prize, e.g. {2, 500} pays 1000.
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
								|| (cardNo == 7774 && CardBase.winAmount < 10000));

				break;
		}

		// Nine values, one for each drawable in fruitSymbolIds, handed to the reel helper together
		// with the symbol set.
		int[] literaryArr = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 };
		if (isWonCard)
		{
			ArrayList<int[]> foundResult = new ArrayList<>();
			int[] symbols;
			// Gathers candidate combinations of symbolCount values for the winning row's
			// multiplier, repeating while the list is still empty.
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

			// Picks one candidate uniformly; copyRow then places it in randomCombo in descending
			// order, and applyWeights adjusts it with CardBase.weights.
			int nIdx = UserDataStore.random.nextInt(foundResult.size());

			int[] aCombo = foundResult.get(nIdx);
			boolean sortDescending = true;
			int[] randomCombo = new int[CardBase.symbolCount];
			CardBase.copyRow(randomCombo, aCombo, sortDescending);
			CardBase.applyWeights(randomCombo, CardBase.weights);

			int symCount = 3;
			int rowCount = 5;
			// Fills the reel cells and prize numbers for a win from the first combo value and the
			// row's prize, then returns how many rows win. Rows whose index is below that count
			// are the ones struck through later.
			nTargetRows = CardBase.fillReelsWithOffset(symCount,
					rowCount,
					randomCombo[0],
					prizeTable[nWonIdx][1],
					literaryArr,
					0,
					cardReels,
					prizeMatch,
					symbols);

			// The bonus is the second combo value times the row's prize, e.g. 2 with prize 500
			// gives 1000; a second value of 0 gives no bonus and leaves numbers[1] at 0.
			bonusAmount = randomCombo[1] * prizeTable[nWonIdx][1];
			numbers[0] = nTargetRows;
			numbers[1] = bonusAmount > 0 ? 1 : 0;
		}
		else
		{
			int symCount = 3;
			int rowCount = 5;

			int winNumber = 0;
			int nDividend = 0;
			// The same fill with a win number and dividend of 0, so no row carries a win; the
			// returned row count is not needed here.
			CardBase.fillReelsWithOffset(symCount,
					rowCount,
					winNumber,
					nDividend,
					literaryArr,
					0,
					cardReels,
					prizeMatch,
					CardBase.symbolSet);
			numbers[0] = 0;
			numbers[1] = 0;
			bonusAmount = 0;
		}

		// Build the card layout: symbol rows, numbers, strike lines and serial
		int TEXT_COLOR = 0xFF000000;
		CardBase.cardLayout = new CardLayout();

		ArrayList<Path> paths = new ArrayList<>();

		// Every coordinate below is a card-space value multiplied by GameSettings.speed, e.g. a
		// strike width of 60 becomes 120 at a factor of 2.
		float cardScale = GameSettings.speed;
		float STRIKE_WIDTH_DP = 60;
		float STRIKE_WIDTH = cardScale*(float)STRIKE_WIDTH_DP;

		Path path = new Path();
		float[] STRIKE_WIDTHs = new float[]{
				STRIKE_WIDTH
		};
		// symbol_position maps display slot m to reel row symbol_position[m], so the rows appear
		// in shuffled order. Symbols, prize numbers and strike lines all read through this one
		// mapping, which keeps each row's number and line with its symbols.
		int[] symbol_position = CardBase.shuffleIndices(new int[]{
				0,
				1,
				2,
				3,
				4
		});
		float[] raw_symbolMatchCornerX = new float[]{
				107.0f*cardScale,
				225.0f*cardScale,
				335.0f*cardScale
		};
		float[] raw_symbolMatchCornerY = new float[]{
				176.0f*cardScale,
				185.0f*cardScale,
				174.0f*cardScale
		};

		float[] raw_symbolMatchCornerX_1 = new float[]{
				117.0f*cardScale,
				212.0f*cardScale,
				307.0f*cardScale
		};
		float[] raw_symbolMatchCornerY_1 = new float[]{
				266.0f*cardScale,
				262.0f*cardScale,
				270.0f*cardScale
		};

		float[] raw_symbolMatchCornerX_2 = new float[]{
				101.0f*cardScale,
				228.0f*cardScale,
				328.0f*cardScale
		};
		float[] raw_symbolMatchCornerY_2 = new float[]{
				356.0f*cardScale,
				360.0f*cardScale,
				359.0f*cardScale
		};

		float[] raw_symbolMatchCornerX_3 = new float[]{
				124.0f*cardScale,
				212.0f*cardScale,
				335.0f*cardScale
		};
		float[] raw_symbolMatchCornerY_3 = new float[]{
				448.0f*cardScale,
				438.0f*cardScale,
				446.0f*cardScale
		};

		float[] raw_symbolMatchCornerX_4 = new float[]{
				97.0f*cardScale,
				228.0f*cardScale,
				328.0f*cardScale
		};
		float[] raw_symbolMatchCornerY_4 = new float[]{
				528.0f*cardScale,
				527.0f*cardScale,
				534.0f*cardScale
		};

		// Prize-number anchors, one per display slot, all in a single column at X 452.
		float[] resultNumberXs = new float[]{
				452.0f*cardScale,
				452.0f*cardScale,
				452.0f*cardScale,
				452.0f*cardScale,
				452.0f*cardScale
		};
		float[] resultNumberYs = new float[]{
				240.0f*cardScale,
				321.0f*cardScale,
				411.0f*cardScale,
				496.0f*cardScale,
				582.0f*cardScale
		};

		// Display slot 0 shows reel row symbol_position[0]; its three cell values become drawable
		// ids through fruitSymbolIds. The four blocks that follow repeat this for slots 1 to 4.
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
		// One prize number per slot, read from prizeMatch through the same row mapping; labelWidth
		// sizes each label from its value.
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

		// Bonus amount
		CardBase.cardLayout.elements.add(
				new CardElement(
						(numbers[1] > 0),
						1,
						new float[]{124.0f*cardScale},
						new float[]{715.0f*cardScale},
						new String[]{String.format(FormatStrings.countFormat, bonusAmount)},
						STRIKE_WIDTHs,
						new float[]{
								CardBase.labelWidth(CardBase.labelStyle, bonusAmount)
						},
						new int[]{TEXT_COLOR}
				)
		);

		// Strike lines exist only on a winning card; a losing card sets no paths on the layout.
		if (isWonCard)
		{
			float[] strikeStartXs = new float[]{
					83.0f*cardScale,
					83.0f*cardScale,
					83.0f*cardScale,
					83.0f*cardScale,
					83.0f*cardScale
			};
			float[] strikeEndXs = new float[]{
					535.0f*cardScale,
					535.0f*cardScale,
					535.0f*cardScale,
					535.0f*cardScale,
					535.0f*cardScale
			};
			float[] strikeYs = new float[]{
					220.0f*cardScale,
					303.0f*cardScale,
					392.0f*cardScale,
					476.0f*cardScale,
					566.0f*cardScale
			};


			// All struck rows share one Path, with one horizontal segment per row from X 83 to
			// 535. For example, with numbers[0] at 2, rows 0 and 1 are struck wherever the shuffle
			// placed them.
			for (int m = 0; m < symbol_position.length; m++)
			{
				if (symbol_position[m] < numbers[0])
				{
					path.moveTo(strikeStartXs[m], strikeYs[m]);
					path.lineTo(strikeEndXs[m], strikeYs[m]);
				}
			}

			paths.add(path);
			CardBase.cardLayout.setPaths(paths);
		}

		// Serial number
		StringBuilder builder = new StringBuilder(String.valueOf(UserDataStore.random.nextInt(90000) + 10000));
		// The serial reads as a random prefix from 10000 to 99999, a dash, then serialNo. serialNo
		// is the raw draw on normal cards or the running weight total on bonus cards, e.g. 30000
		// for card 7777.
		builder.append("-");
		builder.append(String.format(FormatStrings.serialFormat, serialNo));

		CardBase.cardLayout.elements.add(new CardElement(
				false,
				1,
				new float[]{322.0f*cardScale},
				new float[]{773.0f*cardScale},
				new String[]{builder.toString()},
				STRIKE_WIDTHs,
				new float[]{0.95f},
				new int[]{TEXT_COLOR}
		)
		);

		// The outcome is recorded on the layout as well as in the static winAmount.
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
		// Reads the static field written by whichever card class last ran generateCard,
		// Card_Fruit_Slot included, not a value kept per instance.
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
		return 45;
	}

	/**
	 * Row order decides both which row a draw hits and which row a bonus target matches first; the
	 * weights sum to 30151, so most draws lose.
	 */
	public static final int[][] tierOneTable =
			new int[][]{ // rows are picked by cumulative weight out of 100000
					// {multiplier, prize, weight}
					{ 1, 100, 7000 },
					{ 2, 100, 4000 },
					{ 1, 200, 3000 },
					{ 3, 100, 4000 },
					{ 1, 300, 3000 },
					{ 5, 100, 3500 },
					{ 1, 500, 3000 },
					{ 10, 100, 400 },
					{ 2, 500, 1000 },
					{ 1, 1000, 1000 },
					{ 5, 1000, 100 },
					{ 1, 5000, 100 },
					{ 2, 5000, 20 },
					{ 1, 10000, 30 },
					{ 1, 300000, 1 }
			};

	/**
	 * The weights sum to 100000; under card 7773's minimum of 10000, only the last three rows
	 * qualify.
	 */
	public static final int[][] tierTwoTable =
			new int[][]{ // rows are picked by cumulative weight out of 100000
					// {multiplier, prize, weight}
					{ 10, 100, 10000 },
					{ 2, 500, 20000 },
					{ 1, 1000, 20000 },
					{ 5, 1000, 20000 },
					{ 1, 5000, 20000 },
					{ 2, 5000, 4450 },
					{ 1, 10000, 5000 },
					{ 1, 300000, 550 }
			};

	/**
	 * The weights sum to 100000; the rows paying at least 10000 for card 7774 are {2, 5000}, {1,
	 * 10000} and {1, 300000}, with a combined weight of 70000.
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
	 * One drawable per reel value from 0 to 8; the symbol rows look up cell values here.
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
