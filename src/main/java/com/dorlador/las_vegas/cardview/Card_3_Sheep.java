/*
 * Builds a randomized scratch-card layout by drawing the outcome first and then arranging the
 * visible elements to show it. generateCard draws a number below 100000 and walks the weighted
 * payout table to pick a win amount or a loss. It splits a win across a prize field, a symbol
 * pair, bonus objects, a pot and extra tickets through CardBase helpers, then adds positioned
 * CardElement entries to a new CardLayout. It writes shared static CardBase state (prizeValues,
 * prizeCount, columns, layout and winAmount), so getPrize reports whichever card was generated
 * most recently. createLayout is the instance entry point and delegates to the static generator.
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

public class Card_3_Sheep extends CardBase
{

	@Override
	public int getScratchSize()
	{
		return 45;
	}

	@Override
	public int getPrice()
	{
		// The price equals the smallest table prize, row 0 of payoutTable (3 × 100 = 300).
		return 300;
	}

	@Override
	public int getPrize()
	{
		// Reads the static winAmount written by the last generateCard run, so it reflects this
		// card only when called after createLayout.
		return winAmount;
	}

	@Override
	public int getCoverRes()
	{
		return R.drawable.card_3_sheep_final;
	}

	@Override
	public CardLayout createLayout(Context context, int resultMode, int streakCount)
	{
		return generateCard(context, resultMode, streakCount);
	}

	/**
	 * Each row is {multiplier, unit, weight}: the prize is multiplier times unit, and the weight
	 * is the row's share of 100000 draws. The weights sum to 35023, so a draw of 35023 or more
	 * passes every row and the card loses. Example: a draw of 20000 passes the cumulative 12000
	 * and 19000, stops at 24000 on the third row, and pays 8 × 100 = 800.
	 */
	public static final int[][] payoutTable = new int[][]{{3, 100, 12000}, {5, 100, 7000}, {8, 100, 5000}, {10, 100, 1000}, {1, 1000, 5000}, {15, 100, 1500}, {20, 100, 500}, {2, 1000, 2000}, {50, 100, 200}, {5, 1000, 300}, {60, 100, 100}, {6, 1000, 200}, {100, 100, 50}, {10, 1000, 50}, {1, 10000, 50}, {50, 1000, 30}, {5, 10000, 20}, {100, 1000, 10}, {10, 10000, 5}, {1, 100000, 5}, {30, 100000, 1}, {3, 1000000, 2}};
	/**
	 * Symbol drawables are indexed by the values in elementSymbolArr and goldenCombo; indices
	 * lists the seven positions handed to the pickers.
	 */
	private static int[] symbolIds = new int[]{R.drawable.symbol_common_12, R.drawable.symbol_common_30, R.drawable.symbol_common_39, R.drawable.symbol_common_47, R.drawable.symbol_common_50, R.drawable.symbol_common_51, R.drawable.symbol_common_52};
	private static int[] indices = new int[]{0, 1, 2, 3, 4, 5, 6};

	public static CardLayout generateCard(Context context, int resultMode, int streakCount)
	{
		final int[][] payoutTable = Card_3_Sheep.payoutTable;

		boolean winningCard;

		// Card definition
		int cardColumns = 5;
		// visibleCombo has rows entries, read as the prize field, bonus objects, pot and extra
		// ticket multipliers, while elementSelections keeps one slot per column with index 1
		// reserved for the symbol pair.
		int rows = cardColumns - 1;

		// Prize values
		CardBase.prizeValues = new int[]{300, 500, 800, 1000, 1500, 2000, 5000, 6000, 10000, 50000, 100000, 100000, 3000000};
		// These fields are static, so every generated card replaces them instead of keeping its
		// own copy.
		CardBase.prizeCount = CardBase.prizeValues.length;
		CardBase.columns = cardColumns;

		// Combination arrays
		int[] elementSelections = new int[cardColumns];
		int[] elementSymbolArr = new int[2];
		int[] bonusCountArr = new int[3];
		// Eight entries match the eight bonus places drawn below; goldenCombo holds three rows of
		// three symbol indices for the pot.
		int[] bonusPositionArr = new int[8];
		int[] bonusAmountArr = new int[8];
		int[] goldenCombo = new int[9];
		int[] goldenAmounts = new int[3];
		int[] extraTicketAmounts = new int[5];

		// Amount shown in the prize field
		int selectedAmount;

		// Random draw that selects the payout table row
		int calc;
		int selectedRow;

		// Generation loop
		int debugTries = 0;
		// Redraws only when streakCount is 7770: mode 1 repeats until a win, mode 2 repeats until
		// a loss, and mode 3 allows one extra draw after a loss. Any other streak or mode keeps
		// the first draw.
		do
		{
			debugTries++;
			calc = UserDataStore.random.nextInt(100000);
			// winAmount and winningCard are reset on each pass so a losing redraw does not keep
			// the previous row's prize.
			CardBase.winAmount = 0;
			int cumulative = 0;
			winningCard = false;
			// When no row matches, selectedRow ends equal to payoutTable.length; it indexes the
			// table only on the winning path.
			for (selectedRow = 0; selectedRow < payoutTable.length; selectedRow++)
			{
				cumulative += payoutTable[selectedRow][2];
				if (calc < cumulative)
				{
					CardBase.winAmount = payoutTable[selectedRow][0] * payoutTable[selectedRow][1];
					winningCard = true;
					break;
				}
			}
		} while (streakCount == 7770 && (resultMode != 0 && (resultMode == 1 && !winningCard || resultMode == 2 && winningCard)
				|| !winningCard && debugTries < 2 && resultMode == 3)
		);

		if (winningCard)
		{
			// Thousand-based prizes may lower the multiplier by one and mark the symbol pair instead
			int electedMultiplier;
			// Applies only to rows with unit 1000, and only on a coin flip. One unit is taken from
			// the multiplier, and the symbol pair is marked when the reduced value is zero or
			// equals one of CardBase.faceValues; otherwise the full multiplier is restored. For
			// {1, 1000, 5000} the reduced value is 0, so the pair is marked.
			if (CardBase.winAmount >= 1000 && UserDataStore.random.nextInt(2) == 0 && payoutTable[selectedRow][1] == 1000)
			{
				electedMultiplier = payoutTable[selectedRow][0] - 1;
				boolean draw = false;
				if (electedMultiplier == 0)
					draw = true;
				if (!draw)
					for (int faceValue : CardBase.faceValues)
						if (electedMultiplier == faceValue)
						{
							draw = true;
							break;
						}
				if (draw)
					elementSelections[1] = 2;
				else
					electedMultiplier = payoutTable[selectedRow][0];
			}
			else
				electedMultiplier = payoutTable[selectedRow][0];

			// Select the 2 element picture symbols
			CardBase.pickSymbols(elementSymbolArr, indices, elementSelections[1] == 2, true, 4);
			// A zero multiplier only arises from the reduction above, leaving the symbol pair as
			// the only marked element.
			if (electedMultiplier > 0)
			{
				// Collect candidate prize sets until at least one exists
				ArrayList<int[]> prizeSetList = new ArrayList<int[]>();
				int[] faceValues;
				// Repeats until collectSets yields at least one split of electedMultiplier, with
				// deriveCount supplying the limit passed as maxExtra.
				do
				{
					int maxExtra = CardBase.deriveCount(electedMultiplier, rows);
					faceValues = CardBase.faceValues;
					CardBase.collectSets(electedMultiplier, maxExtra, prizeSetList, faceValues);
				}
				while (prizeSetList.size() == 0);

				// Random winning set
				final int[] winningSet = prizeSetList.get(UserDataStore.random.nextInt(prizeSetList.size()));

				// The chosen set is copied through copyRow and reweighted by applyWeights, and
				// each of its four entries is later scaled by the row unit.
				int[] visibleCombo = new int[rows];
				CardBase.copyRow(visibleCombo, winningSet, true);
				CardBase.applyWeights(visibleCombo, CardBase.bonusWeights);

				if (visibleCombo[0] > 0)
				{
					// Example: a multiplier of 2 at unit 1000 shows 2000 in the prize field and
					// marks it.
					selectedAmount = visibleCombo[0] * payoutTable[selectedRow][1];
					elementSelections[0] = 1;
				}
				else
					selectedAmount = 0;

				// Bonus objects
				elementSelections[2] = CardBase.pickBonus(visibleCombo[1], payoutTable[selectedRow][1], CardBase.bonusPool, bonusCountArr, bonusPositionArr, bonusAmountArr, faceValues);

				// Pot
				elementSelections[3] = CardBase.pickSlots(3,
						3,
						visibleCombo[2],
						payoutTable[selectedRow][1],
						indices,
						5,
						goldenCombo,
						goldenAmounts,
						faceValues
				);

				// Extra ticket
				elementSelections[4] = CardBase.pickSingle(visibleCombo[3] * payoutTable[selectedRow][1], extraTicketAmounts);
			}
			else
			{
				int[] faceValues = CardBase.faceValues;

				// Bonus objects
				elementSelections[2] = CardBase.pickBonus(0, 0, CardBase.bonusPool, bonusCountArr, bonusPositionArr, bonusAmountArr, faceValues);

				// Pot
				elementSelections[3] = CardBase.pickSlots(3,
						3,
						0,
						0,
						indices,
						5,
						goldenCombo,
						goldenAmounts,
						faceValues
				);

				// Extra ticket
				elementSelections[4] = CardBase.pickSingle(0, extraTicketAmounts);

				// The pickers above still fill the bonus, pot and ticket arrays that the layout
				// reads. These resets keep those features unmarked, while elementSelections[1]
				// keeps the symbol pair flag.
				elementSelections[0] = 0;
				elementSelections[2] = 0;
				elementSelections[3] = 0;
				elementSelections[4] = 0;
				selectedAmount = 0;
			}

		}
		else
		{
			// Select the 2 element picture symbols
			elementSelections[1] = CardBase.pickSymbols(elementSymbolArr,
					indices,
					false,
					true,
					4
			);

			int[] faceValues = CardBase.faceValues;

			// Bonus objects
			elementSelections[2] = CardBase.pickBonus(0, 0, CardBase.bonusPool, bonusCountArr, bonusPositionArr, bonusAmountArr, faceValues);

			// Pot
			elementSelections[3] = CardBase.pickSlots(3,
					3,
					0,
					0,
					indices,
					5,
					goldenCombo,
					goldenAmounts,
					faceValues
			);

			// Extra ticket
			elementSelections[4] = CardBase.pickSingle(0, extraTicketAmounts);

			// Every selection is cleared after the pickers fill the display arrays, so no element
			// is marked on a losing card.
			elementSelections[0] = 0;
			elementSelections[1] = 0;
			elementSelections[2] = 0;
			elementSelections[3] = 0;
			elementSelections[4] = 0;
			selectedAmount = 0;
		}

		// CARD LAYOUT
		// Font sizes
		final float[] amountFontSize = {17f * GameSettings.speed};
		// Font sizes are one-element arrays because CardElement takes one size per text line; all
		// sizes and coordinates scale by GameSettings.speed.
		final float[] amountFontSizeSmall = {20f * GameSettings.speed};
		final float[] numberFontSize = {25f * GameSettings.speed};
		final float[] headerFontSize = {30f * GameSettings.speed};
		final float[] headerFontSizeSmall = {35f * GameSettings.speed};
		final float[] drawFontSizeSmall = {40f * GameSettings.speed};

		// The new layout is also stored in the static CardBase.layout. The prize field below picks
		// its font by amount: 5000 uses 35, 50000 uses 25, 500000 uses 20, and larger amounts use
		// 17.
		CardLayout layout = CardBase.layout = new CardLayout();

		// PRIZE
		layout.elements.add(new CardElement(elementSelections[0] == 1,
				1,
				new float[]{126f * GameSettings.speed},
				new float[]{228f * GameSettings.speed},
				new String[]{String.format(FormatStrings.amountFormat, selectedAmount)},
				selectedAmount < 10000 ? headerFontSizeSmall : selectedAmount < 100000 ? numberFontSize : selectedAmount < 1000000 ? amountFontSizeSmall : amountFontSize,
				new float[]{1f},
				new int[]{Color.BLACK}
		));


		// SYMBOLS
		// Symbol 1
		layout.elements.add(new CardElement(elementSelections[1] == 2,
				1,
				new float[]{97f * GameSettings.speed},
				new float[]{454f * GameSettings.speed},
				new int[]{symbolIds[elementSymbolArr[0]]},
				new float[]{0f},
				new int[]{0}
		));
		// Symbol 2
		layout.elements.add(new CardElement(elementSelections[1] == 2,
				1,
				new float[]{188f * GameSettings.speed},
				new float[]{442f * GameSettings.speed},
				new int[]{symbolIds[elementSymbolArr[1]]},
				new float[]{0f},
				new int[]{0}
		));


		// BONUS OBJECTS
		final float[] bonusFontSizes = {drawFontSizeSmall[0], numberFontSize[0]};
		// x, upper y and lower y of each bonus place
		float[] bonusPlaces = new float[]{
				542f * GameSettings.speed, 254f * GameSettings.speed, 280f * GameSettings.speed,
				416f * GameSettings.speed, 283f * GameSettings.speed, 309f * GameSettings.speed,
				337f * GameSettings.speed, 326f * GameSettings.speed, 352f * GameSettings.speed,
				586f * GameSettings.speed, 326f * GameSettings.speed, 352f * GameSettings.speed,
				516f * GameSettings.speed, 359f * GameSettings.speed, 385f * GameSettings.speed,
				451f * GameSettings.speed, 402f * GameSettings.speed, 428f * GameSettings.speed,
				387f * GameSettings.speed, 443f * GameSettings.speed, 469f * GameSettings.speed,
				586f * GameSettings.speed, 435f * GameSettings.speed, 461f * GameSettings.speed
		};
		//  Randomize drawing of bonus positions
		int[] drawOrder = CardBase.shuffled(new int[]{0, 1, 2, 3, 4, 5, 6, 7});
		// Place bonus drawings depending on draw order
		for (int i = 0; i < drawOrder.length; i++)
		{
			// Element i shows the i-th bonus entry at place drawOrder[i], so the first
			// elementSelections[2] entries are marked yet land at shuffled places. With
			// drawOrder[0] = 5, the first entry is drawn at x 451 with its two lines at y 402 and
			// 428.
			layout.elements.add(new CardElement(i < elementSelections[2],
					2,
					new float[]{bonusPlaces[drawOrder[i] * 3], bonusPlaces[drawOrder[i] * 3]},
					new float[]{bonusPlaces[drawOrder[i] * 3 + 1], bonusPlaces[drawOrder[i] * 3 + 2]},
					new String[]{
							String.format(FormatStrings.countFormat, bonusPositionArr[i]),
							String.format(FormatStrings.amountFormat, bonusAmountArr[i])
					},
					bonusFontSizes,
					new float[]{1f, 1f},
					new int[]{Color.BLACK, Color.BLACK}
			));
		}


		// BONUS COUNT 1
		layout.elements.add(new CardElement(false,
				1,
				new float[]{719f * GameSettings.speed},
				new float[]{316f * GameSettings.speed},
				new String[]{String.format(FormatStrings.countFormat, bonusCountArr[0])},
				drawFontSizeSmall,
				new float[]{1f},
				new int[]{Color.BLACK}
		));


		// BONUS COUNT 2
		layout.elements.add(new CardElement(false,
				1,
				new float[]{719f * GameSettings.speed},
				new float[]{373f * GameSettings.speed},
				new String[]{String.format(FormatStrings.countFormat, bonusCountArr[1])},
				drawFontSizeSmall,
				new float[]{1f},
				new int[]{Color.BLACK}
		));


		// BONUS COUNT 3
		layout.elements.add(new CardElement(false,
				1,
				new float[]{719f * GameSettings.speed},
				new float[]{431f * GameSettings.speed},
				new String[]{String.format(FormatStrings.countFormat, bonusCountArr[2])},
				drawFontSizeSmall,
				new float[]{1f},
				new int[]{Color.BLACK}
		));


		// POT
		float[] goldenBox = new float[]{
				931f * GameSettings.speed, 999f * GameSettings.speed, 1067f * GameSettings.speed
		};
		// goldenBox gives the three symbol columns, goldenRows gives the y of each symbol row, and
		// goldenBoxPositions gives the y of each row's amount.
		float[] goldenRows = new float[]{
				40f * GameSettings.speed, 133f * GameSettings.speed, 218f * GameSettings.speed
		};
		float[] goldenBoxPositions = new float[]{
				79f * GameSettings.speed, 170f * GameSettings.speed, 256f * GameSettings.speed
		};
		//  Randomize drawing of pot
		drawOrder = CardBase.shuffled(new int[]{0, 1, 2});
		// Symbol rows of the pot, filled in draw order
		for (int i = 0; i < drawOrder.length; i++)
		{
			// Screen row i shows pot combination drawOrder[i] as three symbols taken from
			// goldenCombo.
			layout.elements.add(new CardElement(false,
					3,
					new float[]{goldenBox[0], goldenBox[1], goldenBox[2]},
					new float[]{goldenRows[i], goldenRows[i], goldenRows[i]},
					new int[]{
							symbolIds[goldenCombo[drawOrder[i] * 3]],
							symbolIds[goldenCombo[drawOrder[i] * 3 + 1]],
							symbolIds[goldenCombo[drawOrder[i] * 3 + 2]]
					},
					new float[]{0f, 0f, 0f},
					new int[]{0, 0, 0}
			));
		}
		// Pot amounts
		for (int i = 0; i < drawOrder.length; i++)
		{
			// Reuses the drawOrder from the symbol loop so each amount sits beside its
			// combination, which is marked when its original index is below elementSelections[3].
			// Example: 5000 uses the 30 font and 500 uses 35.
			layout.elements.add(new CardElement(drawOrder[i] < elementSelections[3],
					1,
					new float[]{1141f * GameSettings.speed},
					new float[]{goldenBoxPositions[i]},
					new String[]{
							String.format(FormatStrings.amountFormat, goldenAmounts[drawOrder[i]])
					},
					goldenAmounts[drawOrder[i]] < 1000 ? headerFontSizeSmall : goldenAmounts[drawOrder[i]] < 10000 ? headerFontSize : goldenAmounts[drawOrder[i]] < 100000 ? numberFontSize : amountFontSizeSmall,
					new float[]{1f},
					new int[]{Color.BLACK}
			));
		}


		// EXTRA TICKET
		float[] extraTickets = new float[]{
				961f * GameSettings.speed, 418f * GameSettings.speed,
				913f * GameSettings.speed, 455f * GameSettings.speed,
				962f * GameSettings.speed, 491f * GameSettings.speed,
				1034f * GameSettings.speed, 455f * GameSettings.speed,
				1075f * GameSettings.speed, 491f * GameSettings.speed
		};
		//  Randomize drawing of extra draw
		drawOrder = CardBase.shuffled(new int[]{0, 1, 2, 3, 4});
		// Place extra draw drawings depending on draw order
		for (int i = 0; i < drawOrder.length; i++)
		{
			// As with the bonus objects, the first elementSelections[4] amounts are marked but
			// placed at shuffled spots, with two coordinates per spot in extraTickets.
			layout.elements.add(new CardElement(i < elementSelections[4],
					1,
					new float[]{extraTickets[drawOrder[i] * 2]},
					new float[]{extraTickets[drawOrder[i] * 2 + 1]},
					new String[]{
							String.format(FormatStrings.amountFormat, extraTicketAmounts[i])
					},
					extraTicketAmounts[i] < 10000 ? headerFontSizeSmall : extraTicketAmounts[i] < 1000000 ? numberFontSize : amountFontSizeSmall,
					new float[]{1f},
					new int[]{Color.BLACK}
			));
		}


		// CODE

		layout.elements.add(new CardElement(false,
				1,
				new float[]{1069f * GameSettings.speed},
				new float[]{575f * GameSettings.speed},
				new String[]{UserDataStore.random.nextInt(90000) + 10000 + " - " + String.format(FormatStrings.codeFormat, calc)},
				headerFontSizeSmall,
				new float[]{1f},
				new int[]{Color.BLACK}
		));

		// The code line added above shows a random number from 10000 to 99999 followed by the
		// formatted draw calc, tying the printed code to the payout draw.
		layout.setWin(winningCard);
		layout.setPrize(CardBase.winAmount);
		return layout;
	}

	@Override
	public float getRowCount()
	{
		return 2f;
	}

	@Override
	public float getColumnCount()
	{
		// The scratch area counts 2 rows by 4.5 columns.
		return 2.25f * 2f;
	}

	@Override
	public int getPrizeTable()
	{
		return 1296;
	}

	@Override
	public int getMaskRes()
	{
		return R.drawable.card_3_sheep_ori;
	}
}
