/*
 * Builds the layout for one scratch card. It draws a prize tier from one of three weighted tables
 * chosen by cardId, or forces a fixed prize for some ids. For a win, it splits that tier into
 * symbol picks through the CardBase helpers, then places five prize/bonus slots, a jackpot amount
 * and a serial line into a new CardLayout. Results go into CardBase statics (pickCount,
 * prizeValues, winAmount, layout), so getPrize reports whichever card buildCardLayout built last.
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

public class Card_Rapid_Refund extends CardBase
{
	/**
	 * Each row is {count, unit value, weight}: a hit pays count*unit, and the weight is drawn
	 * against nextInt(100000). These weights sum to 35131, so any roll from 35131 up matches no
	 * row and the card loses; for example, {2, 100, 5000} pays 200.
	 */
	public static final int[][] prizeTiersDefault = { { 1, 100, 15000 }, { 2, 100, 5000 }, { 1, 200, 5000 }, { 5, 100, 3000 }, { 1, 500, 3000 },
			{ 10, 100, 500 }, { 5, 200, 500 }, { 2, 500, 500 }, { 1, 1000, 1500 }, { 10, 200, 200 }, { 2, 1000, 300 }, { 1, 2000, 500 },
			{ 10, 300, 10 }, { 6, 500, 10 }, { 3, 1000, 10 }, { 2, 1500, 20 }, { 1, 3000, 50 }, { 5, 2000, 10 }, { 1, 10000, 20 }, { 1, 300000, 1 } };

	/**
	 * Weights here sum to exactly 100000, as they do in prizeTiersThird, so every roll on these
	 * two tables lands on a tier and wins.
	 */
	public static final int[][] prizeTiersSecond = { { 10, 100, 4200 }, { 5, 200, 5000 }, { 2, 500, 10000 }, { 1, 1000, 15000 }, { 10, 200, 5000 }, { 2, 1000, 10000 },
			{ 1, 2000, 15000 }, { 10, 300, 2000 }, { 6, 500, 3000 }, { 3, 1000, 5000 }, { 2, 1500, 5000 }, { 1, 3000, 10000 }, { 5, 2000, 3000 }, { 1, 10000, 7000 },
			{ 1, 300000, 800 } };

	public static final int[][] prizeTiersThird = { { 10, 300, 5000 }, { 6, 500, 5000 }, { 3, 1000, 5000 }, { 2, 1500, 10000 }, { 1, 3000, 25000 }, { 5, 2000, 15000 },
			{ 1, 10000, 20000 }, { 1, 300000, 15000 } };

	public static CardLayout buildCardLayout(final Context context, final int winState, final int cardId)
	{
		final int[][] tiers;
		// Ids 7771/7773 use the second table, 7772/7774 the third; all others, including the
		// forced-prize ids 7775 to 7777, use the default table.
		switch (cardId)
		{
		case 7771:
		case 7773:
			tiers = prizeTiersSecond;
			break;
		case 7772:
		case 7774:
			tiers = prizeTiersThird;
			break;
		default:
			tiers = prizeTiersDefault;
			break;
		}

		CardBase.pickCount = 1;
		CardBase.prizeValues = new int[] {
				100, 200, 500, 1000, 2000,
				3000, 10000, 10000, 300000, 300000
		};
		CardBase.prizeCount = CardBase.prizeValues.length;

		// These are filled by resolveSymbols below: the shown prize per slot, the bonus per slot
		// and the single jackpot value.
		final boolean[] revealed = new boolean[5];
		final int[] jackpot = new int[1];
		final int[] wins = new int[5];
		final int[] bonus = new int[5];

		boolean isJackpot7775 = false;
		// Ids 7775, 7776 and 7777 skip the random roll and look up a tier by its exact payout
		// instead.
		switch (cardId)
		{
		case 7775:
		case 7776:
		case 7777:
			isJackpot7775 = true;
			break;
		}

		boolean jackpotWin;
		int tierIdx = -1;
		int randValue = 0;

		if (!isJackpot7775)
		{
			int retries = 0;
			final int maxRolls = 100000;

			// Rolls until the result fits the card. For 7770, winState 2 rejects wins and 1
			// rejects losses; 3 rejects losses only on the first three tries. 7773/7774 loop until
			// a payout of at least 10000; on the second table only 7800 of 100000 weight
			// qualifies. Other ids keep the first roll.
			while (true)
			{
				retries++;
				randValue = UserDataStore.random.nextInt(maxRolls);

				// Reset before the scan so a roll that passes every tier leaves a payout of 0.
				CardBase.winAmount = 0;

				boolean found = false;
				int cumulative = 0;
				for (int i = 0, tierLen = tiers.length; i < tierLen; i++)
				{
					cumulative += tiers[i][2];
					if (randValue < cumulative)
					{
						tierIdx = i;
						CardBase.winAmount = tiers[i][0] * tiers[i][1];
						found = true;
						break;
					}
				}

				jackpotWin = found;
				boolean rejected = false;

				if (cardId == 7770)
				{
					if (winState == 2 && jackpotWin)
						rejected = true;
					else if (winState == 1 && !jackpotWin)
						rejected = true;
					else if (!jackpotWin && winState == 3 && retries < 4)
						rejected = true;
				}

				else if (cardId == 7773 || cardId == 7774)
				{
					if (CardBase.winAmount < 10000)
						rejected = true;
				}

				if (rejected) continue;
				break;
			}
		}
		else
		{
			CardBase.winAmount = 0;

			// Walks the default table and keeps the first tier whose count*unit equals the target.
			// For 7776 that is {5, 2000} at index 17, not {1, 10000}. For 7777 it is {10, 300} at
			// index 12, where cumulative weight is 35010, which then becomes randValue.
			int targetPrize = 0;
			switch (cardId)
			{
			case 7775:
				targetPrize = 300000;
				break;
			case 7776:
				targetPrize = 10000;
				break;
			case 7777:
				targetPrize = 3000;
				break;
			}

			boolean found = false;
			int cumulative = 0;
			for (int i = 0, tierLen = tiers.length; i < tierLen; i++)
			{
				cumulative += tiers[i][2];
				CardBase.winAmount = tiers[i][0] * tiers[i][1];

				if (targetPrize == CardBase.winAmount)
				{
					tierIdx = i;
					randValue = cumulative;
					found = true;
					break;
				}
			}

			if (!found)
			{
				// No tier pays the target prize; the index is left past the end of the table.
				tierIdx = tiers.length;
			}

			jackpotWin = true;
		}

		final int finalCount;
		if (jackpotWin)
		{
			final ArrayList<int[]> list = new ArrayList<>();
			int[] splitOutput;

			// Repeats buildSplits/collectSplits for the tier's count until at least one candidate
			// split is collected.
			do
			{
				final int remainingSum = tiers[tierIdx][0];
				final int splitCount = CardBase.buildSplits(tiers[tierIdx][0], CardBase.pickCount);
				splitOutput = CardBase.splitBuf;
				CardBase.collectSplits(remainingSum, splitCount, list, splitOutput);
			} while (0 == list.size());

			// One candidate is chosen uniformly from the collected list.
			final int[] picks = list.get(UserDataStore.random.nextInt(list.size()));
			final int[] slots = new int[CardBase.pickCount];

			CardBase.pickSlots(slots, picks, true);
			CardBase.applyWeights(slots, CardBase.weights);
			final int[] assignmentWeights = {
					1, 2, 3, 4, 5,
					6, 7, 8, 9, 10,
					11, 12, 13, 14, 15
			};
			// Fills jackpot, wins and bonus, and returns how many leading slots belong to the win;
			// those slots drive the revealed flags and the first CardElement argument below.
			finalCount = CardBase.resolveSymbols(slots[0], tiers[tierIdx][1], assignmentWeights, jackpot, wins, bonus, splitOutput);

			// Each winning slot independently has a 1-in-6 chance to show the icon instead of its
			// prize text.
			for (int i = 0; i < 5; ++i)
			{
				if (i < finalCount)
				{
					if (0 == UserDataStore.random.nextInt(6))
					{
						revealed[i] = true;
					}
				}
			}
		}
		else
		{
			final int[] assignmentWeights = {
					1, 2, 3, 4, 5,
					6, 7, 8, 9, 10,
					11, 12, 13, 14, 15
			};
			// A losing card still gets symbol values so the slots show amounts, and finalCount 0
			// leaves no slot flagged.
			CardBase.resolveSymbols(0, 0, assignmentWeights, jackpot, wins, bonus, CardBase.splitBuf);
			finalCount = 0;
		}

		CardBase.layout = new CardLayout();

		// Sizes and positions scale by GameSettings.speed and are wrapped in one-element arrays
		// because CardElement takes arrays.
		final float[] textSizeA = { 40.0f * GameSettings.speed };
		final float[] textSizeB = { 50.0f * GameSettings.speed };
		final float[] textSizeC = { 70.0f * GameSettings.speed };

		// Slot i is drawn at screen position order[i]. Positions 0 and 1 sit in the upper row and
		// 2 to 4 in the lower row, so shuffling scatters the winning slots.
		final int[] order = CardBase.shuffleIndices(new int[] { 0, 1, 2, 3, 4 });
		final float[] colorsX = new float[] {
				500.0f * GameSettings.speed, 602.0f * GameSettings.speed, 393.0f * GameSettings.speed, 500.0f * GameSettings.speed, 602.0f * GameSettings.speed
		};
		final float[] rowA = new float[] {
				155.0f * GameSettings.speed, 155.0f * GameSettings.speed, 257.0f * GameSettings.speed, 257.0f * GameSettings.speed, 257.0f * GameSettings.speed
		};
		final float[] rowB = new float[] {
				110.0f * GameSettings.speed, 110.0f * GameSettings.speed, 212.0f * GameSettings.speed, 212.0f * GameSettings.speed, 212.0f * GameSettings.speed
		};
		final float[] rowC = new float[] {
				192.0f * GameSettings.speed, 192.0f * GameSettings.speed, 297.0f * GameSettings.speed, 297.0f * GameSettings.speed, 297.0f * GameSettings.speed
		};

		for (int i = 0; i < 5; ++i)
		{
			if (revealed[i])
			{
				{
					// The icon sits 10 units right of the prize text position and on rowB, above
					// rowA.
					CardBase.layout.elements.add(new CardElement(
							false,
							1,
							new float[] { colorsX[order[i]] + 10.0f * GameSettings.speed },
							new float[] { rowB[order[i]] },
							new int[] { R.drawable.symbol_rapid_refundi },
							new float[] { 0.0f },
							new int[] { 0 }
					));
				}
			}
			else
			{
				{
					CardBase.layout.elements.add(new CardElement(
							false,
							1,
							new float[] { colorsX[order[i]] },
							new float[] { rowA[order[i]] },
							new String[] { String.format(FormatStrings.prizeFormat, wins[i]) },
							textSizeC,
							new float[] { 1.0f },
							new int[] { Color.BLACK }
					));
				}
			}

			{
				// Text opacity comes from the bonus value through CardBase.rates.
				final float alpha = CardBase.rateFor(CardBase.rates, bonus[i]);
				// The first argument is true only for slots inside the winning count.
				CardBase.layout.elements.add(new CardElement(
						(i < finalCount),
						1,
						new float[] { colorsX[order[i]] - 11.0f * GameSettings.speed },
						new float[] { rowC[order[i]] },
						new String[] { String.format(FormatStrings.bonusFormat, bonus[i]) },
						textSizeB,
						new float[] { alpha },
						new int[] { Color.BLACK }
				));
			}
		}

		CardBase.layout.elements.add(new CardElement(
				false,
				1,
				new float[] { 390.0f * GameSettings.speed },
				new float[] { 180.0f * GameSettings.speed },
				new String[] { String.format(FormatStrings.prizeFormat, jackpot[0]) },
				textSizeC,
				new float[] { 1.0f },
				new int[] { Color.BLACK }
		));

		{
			final StringBuilder stringBuilder = new StringBuilder();
			// The serial is a random 4-digit prefix (1000 to 9999) followed by randValue, which is
			// either the roll or the cumulative weight of a forced tier.
			stringBuilder.append(Integer.toString(1000 + UserDataStore.random.nextInt(9000)));
			stringBuilder.append(String.format(FormatStrings.serialFormat, randValue));
			CardBase.layout.elements.add(new CardElement(
					false,
					1,
					new float[] { 518.0f * GameSettings.speed },
					new float[] { 403.0f * GameSettings.speed },
					new String[] { stringBuilder.toString() },
					textSizeA,
					new float[] { 1.0f },
					new int[] { Color.BLACK }
			));
		}

		CardBase.layout.setWon(jackpotWin);
		CardBase.layout.setPrize(CardBase.winAmount);
		return CardBase.layout;
	}

	@Override
	public CardLayout createLayout(final Context context, final int winState, final int cardId)
	{
		return buildCardLayout(context, winState, cardId);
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

	@Override
	public int getPrize()
	{
		// Reads the shared static, so it is only meaningful after buildCardLayout has run for this
		// card.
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
		return 1.3f;
	}

	@Override
	public int getPrizeTable()
	{
		return 700;
	}

	@Override
	public int getCoverRes()
	{
		return R.drawable.card_rapid_refund_final;
	}

	@Override
	public int getMaskRes()
	{
		return R.drawable.card_rapid_refund_ori;
	}
}
