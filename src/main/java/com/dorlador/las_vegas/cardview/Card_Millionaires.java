/*
 * Builds one randomized scratch card for this game. The card id picks one of three weighted prize
 * tables, and a win is drawn by walking cumulative weights against a number below 500000; three
 * fixed-prize ids instead search for a set amount. A 1000-unit win may hand part of its multiplier
 * to a dice bonus, and then 30 prize slots, five winning numbers, two dice and a serial are placed
 * into a CardLayout. Results pass through static fields on CardBase, which buildCard overwrites on
 * each call, so getPrize reports the amount from the latest build. The overrides return fixed card
 * metrics and image resources.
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

public class Card_Millionaires extends CardBase
{
	/**
	 * Each row is {multiplier, unit amount, weight}: the prize is multiplier times unit, and the
	 * weight is how many of the 500000 draw values land on that row. These weights sum to 208001,
	 * so draws from 208001 to 499999 win nothing. For example, draws 0–79999 win 5 x 1000 = 5000
	 * and draws 80000–129999 win 7000.
	 */
	public static final int[][] standardPrizeTable =
			{
					{ 5,    1000,  80000 },
					{ 7,    1000,  50000 },
					{ 10,   1000,  25000 },
					{ 1,    10000,  25000 },
					{ 15,   1000,  20000 },
					{ 20,   1000,  1250 },
					{ 2,    10000,  4000 },
					{ 5,    10000,  2000 },
					{ 10,   10000,  250 },
					{ 1,    100000,  250 },
					{ 20,   10000,  50 },
					{ 2,    100000, 150 },
					{ 10,   100000, 10 },
					{ 1,    1000000, 40 },
					{ 1,    750000000, 1 },
			};
	/**
	 * Same row layout, but the weights sum to exactly 500000, so every draw lands on a row and
	 * every card using this table wins.
	 */
	public static final int[][] highPrizeTable =
			{
					{ 5,    1000,  200000 },
					{ 7,    1000,  115599 },
					{ 10,   1000,  30000 },
					{ 1,    10000,  70000 },
					{ 15,   1000,  70000 },
					{ 20,   1000,  3000 },
					{ 2,    10000,  7000 },
					{ 5,    10000,  3000 },
					{ 10,   10000,  200 },
					{ 1,    100000,  800 },
					{ 20,   10000,  50 },
					{ 2,    100000, 250 },
					{ 10,   100000, 20 },
					{ 1,    1000000, 80 },
					{ 1,    750000000, 1 },
			};
	/**
	 * These weights also total 500000, so every draw wins, and the smallest row is 10 x 1000, so
	 * no prize here is below 10000.
	 */
	public static final int[][] jackpotPrizeTable =
			{
					{ 10,   1000,  8990 },
					{ 1,    10000,  100000 },
					{ 15,   1000,  110000 },
					{ 20,   1000,  50000 },
					{ 2,    10000,  60000 },
					{ 5,    10000,  100000 },
					{ 10,   10000,  25000 },
					{ 1,    100000,  25000 },
					{ 20,   10000,  10000 },
					{ 2,    100000, 10000 },
					{ 10,   100000, 500 },
					{ 1,    1000000, 500 },
					{ 1,    750000000, 10 },
			};
	/**
	 * Remainders a dice split may leave, also handed to collectCombos and assignSlots; a remainder
	 * of 0 is accepted separately by the dice check.
	 */
	public static final int[] allowedMatchCounts = new int[]{ 1, 2, 5, 7, 10, 15, 20 };
	/**
	 * Indexed by dice value 0..5, so diceValues below holds indices into this array rather than
	 * face numbers.
	 */
	private static int[] diceSmallIcons =
			{
					R.drawable.symbol_dice_1_small, R.drawable.symbol_dice_2_small, R.drawable.symbol_dice_3_small,
					R.drawable.symbol_dice_4_small, R.drawable.symbol_dice_5_small, R.drawable.symbol_dice_6_small
			};
	/**
	 * Indexed by symbolIcons entries; its three entries line up position by position with the
	 * divisors in commonIconsIndex.
	 */
	private static int[] commonSymbolIcons =
			{
					R.drawable.symbol_common_39, R.drawable.symbol_common_85, R.drawable.symbol_common_86
			};

	/**
	 * Builds a full card for cardId; selectType only matters for id 7770, where 1 redraws until a
	 * win and 2 redraws until a loss. Stores the layout and win amount in CardBase statics and
	 * returns that layout.
	 */
	public static CardLayout buildCard(Context context, int selectType, int cardId)
	{
		int[][] prizeTable = standardPrizeTable;
		// Ids 7771 and 7773 use the high table, 7772 and 7774 the jackpot table; every other id,
		// including the fixed-prize ids 7775–7777, keeps the standard one.
		switch (cardId)
		{
			case 7771:
			case 7773:
				prizeTable = highPrizeTable;
				break;
			case 7772:
			case 7774:
				prizeTable = jackpotPrizeTable;
				break;
			default:
				break;
		}

		// Overwrites the shared CardBase statics for this card before any CardBase helper below
		// runs; prizeCount becomes 26.
		CardBase.reelCount = 2;
		CardBase.prizeValues = new int[] { 1000, 1000, 2000, 2000, 2000, 5000, 5000, 7000, 7000, 7000,
				10000, 10000, 10000, 15000, 15000, 15000, 20000, 20000, 20000, 50000, 50000, 50000,
				100000, 200000, 1000000, 750000000 };
		CardBase.prizeCount = CardBase.prizeValues.length;

		// resultData[0] is 1 once a dice bonus is taken; resultData[1] is the count of leading
		// slots treated as winners by the icon and layout loops.
		int[] resultData = new int[2];
		int[] diceValues = new int[2];
		int[] plusXIcons = new int[] { 5, 10 };
		int[] winningNumbers = new int[5];
		// Per-slot arrays for the 30 cells in logical order; symbolMap later scatters them over
		// the grid.
		int[] symbolNumbers = new int[30];
		int[] symbolIcons = new int[30];
		// Divisors paired with commonSymbolIcons: a winning slot may show prize / divisor beside
		// icon r.
		int[] commonIconsIndex = new int[] { 1, 2, 10 };
		int[] symbolPrizeValues = new int[30];
		boolean isJackpotCard = false;

		// these cards always pay a fixed prize
		switch (cardId)
		{
			case 7775:
			case 7776:
			case 7777:
				isJackpotCard = true;
				break;
			default:
				break;
		}

		int prizeIndex;
		boolean found;
		int result;
		if (!isJackpotCard)
		{
			int tries = 0;
			// Redraws until the id's rule holds: for 7770, selectType 1 repeats until a row is hit
			// and 2 until none is; 7773 repeats until the prize is at least 10000, and 7774 until
			// it is at least 100000.
			do
			{
				tries++;
				result = UserDataStore.random.nextInt(500000);
				CardBase.winAmount = 0;
				found = false;
				int accumCount = 0;
				for (prizeIndex = 0; prizeIndex < prizeTable.length; prizeIndex++)
				{
					// Running total of weights, so row i covers draws from the previous total up
					// to this one; with the standard table, a draw of 130000 passes 80000 and
					// 130000 and stops on the 10 x 1000 row.
					accumCount += prizeTable[prizeIndex][2];
					if (result < accumCount)
					{
						CardBase.winAmount = prizeTable[prizeIndex][0] * prizeTable[prizeIndex][1];
						found = true;
						break;
					}
				}
			} while (cardId == 7770 && (selectType != 0 && (selectType == 1 && !found || selectType == 2 && found) || !found && tries < 1 && selectType == 3)
					|| cardId == 7773 && CardBase.winAmount < 10000 || cardId == 7774 && CardBase.winAmount < 100000);
		} else
		{
			CardBase.winAmount = 0;
			int targetMoney;
			switch (cardId)
			{
				case 7775:
					targetMoney = 750000000;
					break;
				case 7776:
					targetMoney = 1000000;
					break;
				case 7777:
					targetMoney = 200000;
					break;
				default:
					targetMoney = 0;
					break;
			}
			result = 0;
			// Walks the same cumulative sum a draw would, leaving result at the matched row's
			// upper bound. For target 200000 in the standard table this is row {2, 100000}, so
			// result ends at 207950.
			for (prizeIndex = 0; prizeIndex < prizeTable.length; prizeIndex++)
			{
				result += prizeTable[prizeIndex][2];
				CardBase.winAmount = prizeTable[prizeIndex][0] * prizeTable[prizeIndex][1];
				if (targetMoney == CardBase.winAmount)
					break;
			}
			// When no row equals the target, the serial value falls back to 0.
			if (prizeIndex >= prizeTable.length)
				result = 0;
			// Fixed-prize cards are always reported as wins.
			found = true;
		}
		int bonusMoney;
		if (found)
		{
			// With two reels this is 1, which becomes the length of resultRandom below.
			int lastIndex = CardBase.reelCount - 1;
			int matchCount = prizeTable[prizeIndex][0];
			// Only 1000-unit rows qualify, and only with a one-in-three chance, for moving part of
			// the multiplier onto the dice.
			if (prizeTable[prizeIndex][1] == 1000 && UserDataStore.random.nextInt(3) == 0)
			{
				// check to add dice
				bonusMoney = 0;
				// Up to three attempts, each picking 5 or 10 and subtracting it from the
				// multiplier. With 15 x 1000 and 10, there are 10 matches left plus a 10000 bonus.
				// With 5 x 1000 and 5, no matches are left and the whole 5000 goes on the dice.
				// With 7 x 1000 and 10 the remainder is negative, so another attempt follows.
				for (int m = 3; m > 0; m--)
				{
					int plus = plusXIcons[UserDataStore.random.nextInt(2)];
					int remaining = prizeTable[prizeIndex][0] - plus;
					if (remaining >= 0)
					{
						for (int k = 0; k < allowedMatchCounts.length; k++)
						{
							// The remaining == 0 test does not depend on k, so a zero remainder
							// succeeds on the first pass.
							if (remaining == allowedMatchCounts[k] || remaining == 0)
							{
								resultData[0] = 1;
								bonusMoney = plus * 1000;
								matchCount = remaining;
								break;
							}
						}
						if (resultData[0] > 0)
							break;
					}
				}
			} else
			{
				bonusMoney = 0;
			}
			// Without a dice bonus, the full table multiplier is used as the match count.
			if (resultData[0] == 0)
				matchCount = prizeTable[prizeIndex][0];
			// Zero matches happen only after a full dice split; slots are then assigned as on a
			// losing card.
			if (matchCount > 0)
			{
				// choose match combination
				ArrayList<int[]> combinations = new ArrayList<int[]>();
				// Repeats symbol picks until at least one combination exists, since nextInt of an
				// empty list size would throw.
				do
				{
					int symbolCount = CardBase.pickSymbols(matchCount, lastIndex);
					CardBase.collectCombos(matchCount, symbolCount, combinations, allowedMatchCounts);
				} while (combinations.size() == 0);
				int[] combo = combinations.get(UserDataStore.random.nextInt(combinations.size()));
				// Holds one entry because lastIndex is 1, and only resultRandom[0] reaches
				// assignSlots.
				int[] resultRandom = new int[lastIndex];
				CardBase.fillCombo(resultRandom, combo, true);
				CardBase.applyWeights(resultRandom, CardBase.weights);
				// generate symbols
				resultData[1] = CardBase.assignSlots(resultRandom[0], prizeTable[prizeIndex][1], CardBase.symbolPool, winningNumbers, symbolNumbers, symbolPrizeValues, allowedMatchCounts);
			} else
			{
				resultData[1] = CardBase.assignSlots(0, 0, CardBase.symbolPool, winningNumbers, symbolNumbers, symbolPrizeValues, allowedMatchCounts);
			}
		} else
		{
			// assignSlots still fills the numbers for a losing card, but its return is then
			// replaced by 0 so no slot counts as winning.
			resultData[1] = CardBase.assignSlots(0, 0, CardBase.symbolPool, winningNumbers, symbolNumbers, symbolPrizeValues, allowedMatchCounts);
			resultData[0] = 0;
			resultData[1] = 0;
			bonusMoney = 0;
		}
		// A 5000 bonus needs dice indices summing to 5, found by redrawing; a 10000 bonus uses the
		// fixed pair 4 and 5, an index sum of 9.
		if (bonusMoney == 5000)
		{
			do
			{
				diceValues[0] = UserDataStore.random.nextInt(6);
				diceValues[1] = UserDataStore.random.nextInt(6);
			} while ((diceValues[0] + diceValues[1]) != 5);
		} else if (bonusMoney == 10000)
		{
			diceValues[0] = 4;
			diceValues[1] = 5;
		} else
		{
			// avoid dice that would show a bonus
			do
			{
				// Without a bonus, index sums 5 and 9 are both rejected, so the dice never match
				// either bonus pattern.
				diceValues[0] = UserDataStore.random.nextInt(6);
				diceValues[1] = UserDataStore.random.nextInt(6);
			} while ((diceValues[0] + diceValues[1]) == 5 || (diceValues[0] + diceValues[1]) == 9);
		}
		// random prize to symbol
		for (int s = 0; s < 30; s++)
		{
			// Only winning slots may swap their number for an icon.
			if (s < resultData[1])
			{
				int r = UserDataStore.random.nextInt(commonIconsIndex.length);
				// Uses integer division. A 10000 prize with divisor 10 gives 1000, a multiple of
				// 100, so one time in five it shows 1000 beside icon 2. A 1250 prize with divisor
				// 1 leaves 1250, fails the test and stays a plain number.
				if ((symbolPrizeValues[s] / commonIconsIndex[r]) % 100 == 0 && UserDataStore.random.nextInt(5) == 0)
				{
					// show as symbol for prize value
					symbolPrizeValues[s] = symbolPrizeValues[s] / commonIconsIndex[r];
					symbolIcons[s] = r;
				} else
				{
					// -1 marks a slot drawn as a number rather than an icon.
					symbolIcons[s] = -1;
				}
			} else
			{
				symbolIcons[s] = -1;
			}
		}
		CardBase.layout = new CardLayout();
		// All sizes and positions are base units scaled by GameSettings.speed.
		float[] serialSize = new float[] { 35 * GameSettings.speed };
		float[] prizeTextSize = new float[] { 40 * GameSettings.speed };
		float[] numberTextSize = new float[] { 46 * GameSettings.speed };
		// symbolMap[s] picks the grid cell for slot s, so the leading winning slots land at
		// shuffled positions.
		int[] symbolMap = CardBase.getShuffleMap(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22,
				23, 24, 25, 26, 27, 28, 29 });
		// Coordinate tables indexed by cell for a grid of 5 columns and 6 rows, with columns 60
		// units apart; numbers, icons and prize text each have their own x and y offsets.
		float[] textSymbolX = new float[] { 91 * GameSettings.speed, 151 * GameSettings.speed, 211 * GameSettings.speed, 271 * GameSettings.speed, 331 * GameSettings.speed,
				91 * GameSettings.speed, 151 * GameSettings.speed, 211 * GameSettings.speed, 271 * GameSettings.speed, 331 * GameSettings.speed,
				91 * GameSettings.speed, 151 * GameSettings.speed, 211 * GameSettings.speed, 271 * GameSettings.speed, 331 * GameSettings.speed,
				91 * GameSettings.speed, 151 * GameSettings.speed, 211 * GameSettings.speed, 271 * GameSettings.speed, 331 * GameSettings.speed,
				91 * GameSettings.speed, 151 * GameSettings.speed, 211 * GameSettings.speed, 271 * GameSettings.speed, 331 * GameSettings.speed,
				91 * GameSettings.speed, 151 * GameSettings.speed, 211 * GameSettings.speed, 271 * GameSettings.speed, 331 * GameSettings.speed, };
		float[] symbolX = new float[] { 91 * GameSettings.speed, 151 * GameSettings.speed, 211 * GameSettings.speed, 271 * GameSettings.speed, 331 * GameSettings.speed,
				91 * GameSettings.speed, 151 * GameSettings.speed, 211 * GameSettings.speed, 271 * GameSettings.speed, 331 * GameSettings.speed,
				91 * GameSettings.speed, 151 * GameSettings.speed, 211 * GameSettings.speed, 271 * GameSettings.speed, 331 * GameSettings.speed,
				91 * GameSettings.speed, 151 * GameSettings.speed, 211 * GameSettings.speed, 271 * GameSettings.speed, 331 * GameSettings.speed,
				91 * GameSettings.speed, 151 * GameSettings.speed, 211 * GameSettings.speed, 271 * GameSettings.speed, 331 * GameSettings.speed,
				91 * GameSettings.speed, 151 * GameSettings.speed, 211 * GameSettings.speed, 271 * GameSettings.speed, 331 * GameSettings.speed, };
		float [] textX= new float[] {79 * GameSettings.speed, 139 * GameSettings.speed, 199 * GameSettings.speed, 259 * GameSettings.speed, 319 * GameSettings.speed,
				79 * GameSettings.speed, 139 * GameSettings.speed, 199 * GameSettings.speed, 259 * GameSettings.speed, 319 * GameSettings.speed,
				79 * GameSettings.speed, 139 * GameSettings.speed, 199 * GameSettings.speed, 259 * GameSettings.speed, 319 * GameSettings.speed,
				79 * GameSettings.speed, 139 * GameSettings.speed, 199 * GameSettings.speed, 259 * GameSettings.speed, 319 * GameSettings.speed,
				79 * GameSettings.speed, 139 * GameSettings.speed, 199 * GameSettings.speed, 259 * GameSettings.speed, 319 * GameSettings.speed,
				79 * GameSettings.speed, 139 * GameSettings.speed, 199 * GameSettings.speed, 259 * GameSettings.speed, 319 * GameSettings.speed,                                        };
		float[] numberY = new float[] { 701 * GameSettings.speed, 701 * GameSettings.speed, 701 * GameSettings.speed, 701 * GameSettings.speed, 701 * GameSettings.speed,
				771 * GameSettings.speed, 771 * GameSettings.speed, 771 * GameSettings.speed, 771 * GameSettings.speed, 771 * GameSettings.speed,
				841 * GameSettings.speed, 841 * GameSettings.speed, 841 * GameSettings.speed, 841 * GameSettings.speed, 841 * GameSettings.speed,
				917 * GameSettings.speed, 917 * GameSettings.speed, 917 * GameSettings.speed, 917 * GameSettings.speed, 917 * GameSettings.speed,
				991 * GameSettings.speed, 991 * GameSettings.speed, 991 * GameSettings.speed, 991 * GameSettings.speed, 991 * GameSettings.speed,
				1062 * GameSettings.speed, 1062 * GameSettings.speed, 1062 * GameSettings.speed, 1062 * GameSettings.speed, 1062 * GameSettings.speed,              };
		float[] symbolY = new float[] { 671 * GameSettings.speed, 671 * GameSettings.speed, 671 * GameSettings.speed, 671 * GameSettings.speed, 671 * GameSettings.speed,
				741 * GameSettings.speed, 741 * GameSettings.speed, 741 * GameSettings.speed, 741 * GameSettings.speed, 741 * GameSettings.speed,
				811 * GameSettings.speed, 811 * GameSettings.speed, 811 * GameSettings.speed, 811 * GameSettings.speed, 811 * GameSettings.speed,
				887 * GameSettings.speed, 887 * GameSettings.speed, 887 * GameSettings.speed, 887 * GameSettings.speed, 887 * GameSettings.speed,
				961 * GameSettings.speed, 961 * GameSettings.speed, 961 * GameSettings.speed, 961 * GameSettings.speed, 961 * GameSettings.speed,
				1032 * GameSettings.speed, 1032 * GameSettings.speed, 1032 * GameSettings.speed, 1032 * GameSettings.speed, 1032 * GameSettings.speed,              };
		float[] textY = new float[] { 729 * GameSettings.speed, 729 * GameSettings.speed, 729 * GameSettings.speed, 729 * GameSettings.speed, 729 * GameSettings.speed,
				799 * GameSettings.speed, 799 * GameSettings.speed, 799 * GameSettings.speed, 799 * GameSettings.speed, 799 * GameSettings.speed,
				869 * GameSettings.speed, 869 * GameSettings.speed, 869 * GameSettings.speed, 869 * GameSettings.speed, 869 * GameSettings.speed,
				945 * GameSettings.speed, 945 * GameSettings.speed, 945 * GameSettings.speed, 945 * GameSettings.speed, 945 * GameSettings.speed,
				1019 * GameSettings.speed, 1019 * GameSettings.speed, 1019 * GameSettings.speed, 1019 * GameSettings.speed, 1019 * GameSettings.speed,
				1090 * GameSettings.speed, 1090 * GameSettings.speed, 1090 * GameSettings.speed, 1090 * GameSettings.speed, 1090 * GameSettings.speed,              };
		float sizeCurrency = 1.15f;
		// Each slot adds two elements, first its number or icon and then its prize text. The prize
		// text gets true as its first argument only for slots below resultData[1]; number and icon
		// elements always get false.
		for (int s = 0; s < 30; s++)
		{
			if (symbolIcons[s] == -1)
			{
				// number
				CardBase.layout.elements.add(new CardElement(false, 1, new float[] { textSymbolX[symbolMap[s]] }, new float[] { numberY[symbolMap[s]] },
						new String[] { String.format(FormatStrings.numberFormat, symbolNumbers[s]) }, numberTextSize, new float[] { sizeCurrency }, new int[] { Color.BLACK }));
			} else
			{
				// scratch icon
				CardBase.layout.elements.add(new CardElement(false, 1, new float[] { symbolX[symbolMap[s]] }, new float[] { symbolY[symbolMap[s]] },
						new int[] { commonSymbolIcons[symbolIcons[s]] }, new float[] { 0 }, new int[] { Color.TRANSPARENT }));
			}
			// prize
			CardBase.layout.elements.add(new CardElement(s < resultData[1], 1, new float[] { textX[symbolMap[s]] }, new float[] { textY[symbolMap[s]] },
					new String[] { String.format(FormatStrings.prizeFormat, symbolPrizeValues[s]) }, prizeTextSize,
					new float[] { CardBase.scaledSize(CardBase.textScale, symbolPrizeValues[s]) }, new int[] { Color.BLACK }));
		}

		// The five winning numbers sit in one row at y 630, 55 units apart.
		CardBase.layout.elements.add(new CardElement(false, 1, new float[] { 103 * GameSettings.speed }, new float[] { 630 * GameSettings.speed }, new String[] { String.format(FormatStrings.numberFormat, winningNumbers[0]) }, numberTextSize, new float[] { sizeCurrency }, new int[] { Color.BLACK }));
		CardBase.layout.elements.add(new CardElement(false, 1, new float[] { 158 * GameSettings.speed }, new float[] { 630 * GameSettings.speed }, new String[] { String.format(FormatStrings.numberFormat, winningNumbers[1]) }, numberTextSize, new float[] { sizeCurrency }, new int[] { Color.BLACK }));
		CardBase.layout.elements.add(new CardElement(false, 1, new float[] { 213 * GameSettings.speed }, new float[] { 630 * GameSettings.speed }, new String[] { String.format(FormatStrings.numberFormat, winningNumbers[2]) }, numberTextSize, new float[] { sizeCurrency }, new int[] { Color.BLACK }));
		CardBase.layout.elements.add(new CardElement(false, 1, new float[] { 268 * GameSettings.speed }, new float[] { 630 * GameSettings.speed }, new String[] { String.format(FormatStrings.numberFormat, winningNumbers[3]) }, numberTextSize, new float[] { sizeCurrency }, new int[] { Color.BLACK }));
		CardBase.layout.elements.add(new CardElement(false, 1, new float[] { 323 * GameSettings.speed }, new float[] { 630 * GameSettings.speed }, new String[] { String.format(FormatStrings.numberFormat, winningNumbers[4]) }, numberTextSize, new float[] { sizeCurrency }, new int[] { Color.BLACK }));

		// dice
		int[] map = CardBase.getShuffleMap(new int[] { 0, 1 });
		// Only the x positions follow the shuffled map; each die keeps the y of its own index.
		float[] diceX = new float[] { 227 * GameSettings.speed, 195 * GameSettings.speed };
		float[] diceY = new float[] { 325 * GameSettings.speed, 331 * GameSettings.speed };

		for (int s = 0; s < map.length; s++)
		{
			// Each die gets bonusMoney > 0 as its first argument, so the dice are flagged only on
			// bonus cards.
			CardBase.layout.elements.add(new CardElement(bonusMoney > 0, 1, new float[] { diceX[map[s]] }, new float[] { diceY[s] },
					new int[] { diceSmallIcons[diceValues[s]] }, new float[] { 0 }, new int[] { Color.TRANSPARENT }));
		}
		// The serial is a random prefix from 1000 to 9999 followed by result: the raw draw, or for
		// fixed-prize ids the matched row's cumulative weight.
		CardBase.layout.elements.add(new CardElement(false, 1, new float[] { 278 * GameSettings.speed }, new float[] { 1333 * GameSettings.speed },
				new String[] { String.valueOf(1000 + UserDataStore.random.nextInt(9000)) + "-" + String.format(FormatStrings.serialFormat, result) },
				serialSize, new float[] { 1 }, new int[] { Color.BLACK }));

		// The bonus is not added to winAmount because the dice split only moves part of the row's
		// multiplier, so the row product already covers the matches and the dice together.
		CardBase.layout.setHasWin(found);
		CardBase.layout.setWinAmount(CardBase.winAmount);
		return CardBase.layout;
	}

	@Override
	public CardLayout createLayout(Context context, int selectType, int cardId)
	{
		// Delegates to the static builder, so every instance shares the same CardBase state.
		return buildCard(context, selectType, cardId);
	}

	@Override
	public int getScratchSize()
	{
		return 35;
	}

	@Override
	public int getPrice()
	{
		return 5000;
	}

	@Override
	public int getPrize()
	{
		// Reads the shared static, so it returns the amount from whichever build last set it.
		return CardBase.winAmount;
	}

	@Override
	public float getRowCount()
	{
		return 2.0f;
	}

	@Override
	public float getColumnCount()
	{
		return 3.0f;
	}

	@Override
	public int getPrizeTable()
	{
		return 458;
	}

	@Override
	public int getCoverRes()
	{
		return R.drawable.card_millionaires_final;
	}

	@Override
	public int getMaskRes()
	{
		return R.drawable.card_millionaires_ori;
	}
}
