/*
 * Builds one randomized scratch card of this type as a CardLayout. buildCard picks a prize-weight
 * table from the preference code and draws a prize row from it. It then splits that prize across
 * six play areas through CardBase helpers, and places text, dice and symbol elements at fixed
 * scaled coordinates, shuffling which slot each entry lands in. The instance methods report fixed
 * card data and delegate layout creation to buildCard. Results pass through static CardBase fields
 * (columns, prizeValues, prizeCount, prize, layout), so each build overwrites them and getPrize
 * reports whatever the latest build left there.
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

public class Card_First_Incense extends CardBase
{
	/**
	 * Eight drawables for the 3x3 symbol grid; comomon_id entries index into this array, and
	 * rollGrid is handed the ids 0 to 7 to match its length.
	 */
	private static int[] commonIcons = { R.drawable.symbol_common_12, 
		R.drawable.symbol_common_18, R.drawable.symbol_common_21,
		R.drawable.symbol_common_37,
		R.drawable.symbol_common_44, R.drawable.symbol_common_47,
		R.drawable.symbol_common_50, R.drawable.symbol_common_52 };
	/**
	 * Dice faces in order, so a die value v from 1 to 6 maps to diceIcons[v - 1]; a value of 0
	 * would index -1 and throw.
	 */
	private static int[] diceIcons = {R.drawable.symbol_dice_1_small, R.drawable.symbol_dice_2_small,
		R.drawable.symbol_dice_3_small, R.drawable.symbol_dice_4_small,
		R.drawable.symbol_dice_5_small, R.drawable.symbol_dice_6_small,};
	/**
	 * Prize tables: each row is {count, unit amount, weight}, the prize is count times unit, and a
	 * row is chosen when the draw in 0..99999 falls below the running weight total. This default
	 * table sums to 82546, so draws of 82546 and above lose. Several rows can give the same prize
	 * split differently, e.g. {10, 100} and {1, 1000} both give 1000.
	 */
	public static final int[][] x = { { 10, 100, 16430 }, { 2, 500, 10000 }, {
			1, 1000, 10000 }, { 15, 100, 5000 }, { 3, 500, 5000 }, { 1, 1500,
			5000 }, { 20, 100, 5000 }, { 2, 1000, 5000 }, { 1, 2000, 5000 }, {
			10, 500, 3000 }, { 5, 1000, 4000 }, { 1, 5000, 3000 }, { 8, 1000,
			3000 }, { 1, 8000, 2000 }, { 10, 1000, 400 }, { 2, 5000, 300 }, {
			1, 10000, 300 }, { 10, 10000, 30 }, { 2, 50000, 30 }, { 1, 100000,
			40 }, { 10, 100000, 3 }, { 2, 500000, 5 }, { 1, 1000000, 7 }, { 1,
			26000000, 1 } };
	/**
	 * Weights here total exactly 100000, so every draw wins; prizes run from 15 x 100 = 1500 up to
	 * 26000000.
	 */
	public static final int[][] y = { { 15, 100, 5000 }, { 3, 500, 5000 }, {
			1, 1500, 6455 }, { 20, 100, 10000 }, { 2, 1000, 10000 }, { 1, 2000,
			10000 }, { 10, 500, 10000 }, { 5, 1000, 10000 }, { 1, 5000, 10000 },
			{ 8, 1000, 4500 }, { 1, 8000, 10000 }, { 10, 1000, 2000 }, { 2,
					5000, 2000 }, { 1, 10000, 4000 }, { 10, 10000, 300 }, { 2,
					50000, 300 }, { 1, 100000, 400 }, { 10, 100000, 10 }, { 2,
					500000, 10 }, { 1, 1000000, 20 }, { 1, 26000000, 5 } };
	/**
	 * Also totals 100000 and so always wins, with the smallest prize 8 x 1000 = 8000.
	 */
	public static final int[][] z = { { 8, 1000, 10000 }, { 1, 8000, 18559 },
			{ 10, 1000, 10000 }, { 2, 5000, 20000 },
			{ 1, 10000, 20000 }, { 10, 10000, 5000 }, { 2, 50000, 5000 }, { 1,
					100000, 10000 }, { 10, 100000, 400 }, { 2, 500000, 500 }, {
					1, 1000000, 500 }, { 1, 26000000, 41 } };

	public Card_First_Incense()
	{
	}

	@Override
	public CardLayout createLayout(Context context, int win_mode, int preference)
	{
		// Delegates to the static builder, which replaces CardBase.layout and CardBase.prize.
		return buildCard(context, win_mode, preference);
	}

	@Override
	public int getPrice()
	{
		return 2000;
	}

	@Override
	public int getCoverRes()
	{
		return R.drawable.card_first_incense_final;
	}

	@Override
	public int getMaskRes()
	{
		return R.drawable.card_first_incense_ori;
	}

	@Override
	public int getPrize()
	{
		// Reads the shared static prize, so it matches this card only after buildCard has run for
		// it and before another card is built.
		return CardBase.prize;
	}

	@Override
	public float getRowCount()
	{
		return 2.0f;
	}

	@Override
	public float getColumnCount()
	{
		return 2.3f;
	}

	@Override
	public int getPrizeTable()
	{
		return 1050;
	}

	@Override
	public int getScratchSize()
	{
		return 35;
	}

	/**
	 * Preference selects the table and any forced outcome: 7771/7773 use y, 7772/7774 use z, 7775
	 * to 7777 force a fixed prize from x, and any other code draws from x; win_mode is consulted
	 * only with 7770.
	 */
	public static CardLayout buildCard(Context context, int win_mode,
			int preference)
	{
		// The static tables must be read here, because from the float arrays named x and y further
		// down those names refer to locals.
		int gold[][] = x;
		switch (preference)
		{
		case 7771:
		case 7773:
			gold = y;
			break;
		case 7772:
		case 7774:
			gold = z;
			break;
		}
		// declaration

		CardBase.columns = 6;
		CardBase.prizeValues = new int[] { 100, 200, 300, 500, 700, 1000, 1500,
				2000, 5000, 8000, 10000, 50000, 100000, 500000, 1000000,
				26000000 };
		CardBase.prizeCount = CardBase.prizeValues.length;
		// The display loops below walk 5 set entries, 5 dice rows, 10 double-set entries and a 3x3
		// grid, matching columns - 1, twice that, and the nine grid ids.
		int amount[] = new int[CardBase.columns];
		int spread[] = new int[CardBase.columns];
		int set_id[] = new int[2];
		int set_value[] = new int[(CardBase.columns - 1)];
		int set_count[] = new int[(CardBase.columns - 1)];
		int die_value0[] = new int[(CardBase.columns - 1)];
		int die_value1[] = new int[(CardBase.columns - 1)];
		int die_amount[] = new int[(CardBase.columns - 1)];
		int double_set_id[] = new int[2];
		int double_set_value[] = new int[2 * (CardBase.columns - 1)];
		int double_set_count[] = new int[2 * (CardBase.columns - 1)];
		int comomon_id[] = new int[9];
		int sym_value[] = new int[3];
		boolean specialCard = false;
		if (preference == 7775 || preference == 7776 || preference == 7777)
			specialCard = true;
		int topAmount;
		int row;
		int rand;
		boolean win = false;

		if (specialCard == false)
		{
			// Redraw rule: with 7770, win_mode 1 repeats until a win and 2 until a loss, while
			// other modes keep the first draw. 7773 repeats until the prize is at least 10000 and
			// 7774 until at least 100000. Those two read tables that always win, so only the prize
			// check decides.
			int attempts = 0;
			// redraw until the outcome fits the requested mode
			do
			{
				attempts++;
				rand = UserDataStore.random.nextInt(100000);
				// Reset on each pass so a rejected draw leaves no prize or win behind.
				CardBase.prize = 0;
				win = false;
				int tableSum = 0;

				// Example with x: rand 20000 is not below the first total 16430 but is below
				// 26430, so row 1 is chosen and prize = 2 x 500 = 1000. If the scan finishes, row
				// equals gold.length and win stays false.
				for (row = 0; row < gold.length; row++)
				{
					tableSum += gold[row][2];
					if (rand < tableSum)
					{
						CardBase.prize = gold[row][0] * gold[row][1];
						win = true;
						break;
					}
				}
			} while (preference == 7770
					&& (win_mode != 0 && (win_mode == 1 && !win || win_mode == 2 && win)
							|| !win && attempts < 1 && win_mode == 3)
					|| preference == 7773 && CardBase.prize < 10000
					|| preference == 7774 && CardBase.prize < 100000);
		}
		else
		{
			win = true;
			CardBase.prize = 0;
			// These codes leave gold at x, and the scan takes the first row whose product equals
			// the target: 26000000 hits the last row, while 1000000 first hits {10, 100000} and
			// 100000 first hits {10, 10000}.
			int target = 0;
			switch (preference)
			{
			case 7775:
				target = 26000000;
				break;
			case 7776:
				target = 1000000;
				break;
			case 7777:
				target = 100000;
				break;
			}
			rand = 0;
			int tableSum = 0;

			for (row = 0; row < gold.length; row++)
			{
				tableSum += gold[row][2];
				// prize is overwritten with each row's product as the scan goes, so after the
				// break it equals the target.
				if (target == (CardBase.prize = gold[row][0] * gold[row][1]))
				{
					// rand becomes the running total through the matched row; it feeds only the
					// printed code at the end.
					rand = tableSum;
					win = true;
					break;
				}
			}
		}

		if (win)
		{
			// row still indexes the chosen row from either branch. pickCount is called again on
			// each pass, so a count that admits no combination just causes another pick.
			int amountCombo[] = gold[row];
			ArrayList<int[]> combos = new ArrayList<int[]>();
			do
			{
				int count = CardBase.pickCount(amountCombo[0], CardBase.columns);
				CardBase.collectCombos(amountCombo[0], count, combos,
						CardBase.tierMask);
			} while (combos.size() == 0);

			{
				int combo[] = combos.get(UserDataStore.random
						.nextInt(combos.size()));
				// rs[k] times the unit amount is the share handed to area k, e.g. rs[1] = 3 with
				// unit 500 gives spreadAmount 1500.
				int rs[] = new int[CardBase.columns];
				CardBase.copyInto(rs, combo, true);
				CardBase.applyWeights(rs, CardBase.bonusWeights);
				// Area 0 is a single top amount, flagged only when it receives a share.
				if (rs[0] > 0)
				{
					spread[0] = 1;
					topAmount = amountCombo[1] * rs[0];
				}
				else
					topAmount = 0;
				// Each helper's return goes to spread[k]; the element loops below flag the first
				// spread[k] entries of area k, and for area 5 it is the number of grid rows
				// crossed out.
				spread[1] = CardBase.spreadAmount(amountCombo[1] * rs[1], amount);
				spread[2] = CardBase.rollSlot(rs[2], amountCombo[1], CardBase.slotWeights, set_id, set_count, set_value, CardBase.tierMask);
				spread[3] = CardBase.rollDie(rs[3], amountCombo[1], die_value0, die_value1, die_amount, CardBase.tierMask);
				spread[4] = CardBase.rollSlot(rs[4], amountCombo[1], CardBase.slotWeights, double_set_id, double_set_count, double_set_value, CardBase.tierMask);
				spread[5] = CardBase.rollGrid(3, 3, rs[5], amountCombo[1], new int[] { 0, 1, 2, 3, 4, 5, 6, 7 }, comomon_id, sym_value, CardBase.tierMask);
			}
		}
		else
		{
			// The helpers still run with zero amounts because they are the only writers of the id,
			// count, value and dice arrays shown below. The dice loop indexes diceIcons with
			// die_value0[i] - 1, so those must hold 1 to 6. Their returns are then discarded by
			// zeroing spread, so no entry is flagged.
			spread[1] = CardBase.spreadAmount(0, amount);
			spread[2] = CardBase.rollSlot(0, 0, CardBase.slotWeights, set_id, set_count, set_value, CardBase.tierMask);
			spread[3] = CardBase.rollDie(0, 0, die_value0, die_value1, die_amount, CardBase.tierMask);
			spread[4] = CardBase.rollSlot(0, 0, CardBase.slotWeights, double_set_id, double_set_count, double_set_value, CardBase.tierMask);
			spread[5] = CardBase.rollGrid(3, 3, 0, 0, new int[] { 0, 1, 2, 3, 4, 5, 6, 7 }, comomon_id, sym_value, CardBase.tierMask);
			spread[0] = 0;
			spread[1] = 0;
			spread[2] = 0;
			spread[3] = 0;
			spread[4] = 0;
			spread[5] = 0;
			topAmount = 0;
		}
		CardBase.layout = new CardLayout();
		// Every coordinate and text size below is multiplied by this factor.
		float scaleX = GameSettings.speed;
		int[] ids = { 0, 1, 2, 3, 4, 5 };
		float numberSize = 34.0f * scaleX;
		float fontScale = 40.0f * scaleX;
		float countSize = 44.0f * scaleX;
		boolean showTop = spread[0] == 1;

		CardBase.layout.elements.add(new CardElement(showTop, 1,
				new float[] { 110.0f * scaleX }, new float[] { 206.0f * scaleX },
				new String[] { String.format(FormatStrings.amountFormat, topAmount) },
				new float[] { fontScale },
				new float[] { CardBase.sizeFor(CardBase.amountSizes, topAmount) },
				new int[] { 0xFF000000 }));

		// Entry i goes to slot order[i], so the flagged entries, the first spread[1], land in
		// random slots among the six.
		int[] order = CardBase.shuffle(ids);
		float x[] =
		{ 348f * scaleX, 454f * scaleX, 534f * scaleX, 570f * scaleX, 637f * scaleX,
		  616f * scaleX };
		float y[] =
		{ 168f * scaleX, 235f * scaleX, 144f * scaleX, 206f * scaleX, 101f * scaleX,
		  160f * scaleX };
		for (int i = 0; i < order.length; i++)
		{
			CardBase.layout.elements.add(new CardElement(i < spread[1], 1,
					new float[] { x[order[i]] }, new float[] { y[order[i]] },
					new String[] { String
							.format(FormatStrings.amountFormat,
									amount[i]) },
					new float[] { fontScale },
					new float[] { CardBase.sizeFor(CardBase.amountSizes, amount[i]) },
					new int[] { 0xFF000000 }));

		}

		// set start

		int[] ids2 =
		{ 0, 1, 2, 3, 4 };
		order = CardBase.shuffle(ids2);

		float x2[] =
		{ 816f * scaleX, 893f * scaleX, 868f * scaleX, 939f * scaleX, 884f * scaleX };
		float y2[] =
		{ 188f * scaleX, 196f * scaleX, 251f * scaleX, 277f * scaleX, 310f * scaleX };
		float y3[] =
		{ 213f * scaleX, 221f * scaleX, 276f * scaleX, 302f * scaleX, 335f * scaleX };
		for (int i = 0; i < order.length; i++)
		{
			// Each set entry draws its count and its value at the same x, with the value 25 units
			// lower.
			CardBase.layout.elements.add(new CardElement(i < spread[2], 2,
					new float[] { x2[order[i]], x2[order[i]] },
					new float[] { y2[order[i]], y3[order[i]] },
					new String[] { String.format(FormatStrings.countFormat, set_count[i]),
							String.format(FormatStrings.amountFormat, set_value[i]) },
					new float[] { countSize, fontScale },
					new float[] { 1.2f, CardBase.sizeFor(CardBase.amountSizes, set_value[i]) },
					new int[] { 0xFF000000, 0xFF000000 }));
		}

		// The two set ids are separate fixed elements with the flag false.
		CardBase.layout.elements.add(new CardElement(false, 1,
				new float[] { 837 * scaleX }, new float[] { 127f * scaleX },
				new String[] { String.format(FormatStrings.countFormat, set_id[0]) },
				new float[] { countSize }, new float[] { 1.2f },
				new int[] { 0xFF000000 }));
		CardBase.layout.elements.add(new CardElement(false, 1,
				new float[] { 907f * scaleX }, new float[] { 127f * scaleX },
				new String[] { String.format(FormatStrings.countFormat, set_id[1]) },
				new float[] { countSize }, new float[] { 1.2f },
				new int[] { 0xFF000000 }));

		// set ends

		// dice start
		int[] ids3 =
		{ 0, 1, 2, 3, 4 };
		order = CardBase.shuffle(ids3);
		float x4[] =
		{ 79f * scaleX, 84f * scaleX, 80f * scaleX, 76f * scaleX, 81f * scaleX };
		float y4[] =
		{ 453f * scaleX, 504f * scaleX, 552f * scaleX, 605f * scaleX, 657f * scaleX };
		float die_1x[] =
		{ 143f * scaleX, 138f * scaleX, 136f * scaleX, 139f * scaleX, 134f * scaleX };
		float die_1y[] =
		{ 455f * scaleX, 505f * scaleX, 552f * scaleX, 608f * scaleX, 657f * scaleX };
		float x3[] =
		{ 183f * scaleX, 183f * scaleX, 183f * scaleX, 183f * scaleX, 183f * scaleX };
		float y3r[] =
		{ 479f * scaleX, 529f * scaleX, 580f * scaleX, 632f * scaleX, 684f * scaleX };

		for (int i = 0; i < order.length; i++)
		{

			// Each dice row shows two die icons and an amount, all placed by the same shuffled
			// slot order[i].
			CardBase.layout.elements.add(new CardElement(false, 1,
					new float[] { x4[order[i]] }, new float[] { y4[order[i]] },
					new int[] { diceIcons[die_value0[i] - 1] },
					new float[] { 0 }, new int[] { 0 }));
			CardBase.layout.elements.add(new CardElement(false, 1,
					new float[] { die_1x[order[i]] }, new float[] { die_1y[order[i]] },
					new int[] { diceIcons[die_value1[i] - 1] },
					new float[] { 0 }, new int[] { 0 }));
			CardBase.layout.elements.add(new CardElement(i < spread[3], 1,
					new float[] { x3[order[i]] }, new float[] { y3r[order[i]] },
					new String[] { String
							.format(FormatStrings.amountFormat,
									die_amount[i]) },
					new float[] { fontScale },
					new float[] { CardBase.sizeFor(CardBase.symbolSizes, die_amount[i]) },
					new int[] { 0xFF000000 }));

		}
		// dice end

		// double set start
		int[] ids4 =
		{ 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
		order = CardBase.shuffle(ids4);
		float x5[] =
		{ 443f * scaleX, 395f * scaleX, 461f * scaleX, 409f * scaleX, 479f * scaleX,
		  529f * scaleX, 511f * scaleX, 574f * scaleX, 607f * scaleX, 603f * scaleX };
		float y5[] =
		{ 540f * scaleX, 582f * scaleX, 593f * scaleX, 640f * scaleX, 646f * scaleX,
		  617f * scaleX, 564f * scaleX, 541f * scaleX, 593f * scaleX, 646f * scaleX };
		float y6[] =
		{ 565f * scaleX, 607f * scaleX, 618f * scaleX, 665f * scaleX, 671f * scaleX,
		  642f * scaleX, 589f * scaleX, 566f * scaleX, 618f * scaleX, 671f * scaleX };
		for (int i = 0; i < order.length; i++)
		{
			// Same pattern as the set area, over ten shuffled slots.
			CardBase.layout.elements.add(new CardElement(i < spread[4], 2,
					new float[] { x5[order[i]], x5[order[i]] },
					new float[] { y5[order[i]], y6[order[i]] },
					new String[] { String.format(FormatStrings.countFormat, double_set_count[i]),
							String.format(FormatStrings.amountFormat, double_set_value[i]) },
					new float[] { countSize, fontScale },
					new float[] { 1.2f, CardBase.sizeFor(CardBase.amountSizes, double_set_value[i]) },
					new int[] { 0xFF000000, 0xFF000000 }));
		}
		// This x equals 465 * scaleX.
		CardBase.layout.elements.add(new CardElement(false, 1,
				new float[] { 0 * scaleX + 465 * scaleX }, new float[] { 492f * scaleX },
				new String[] { String.format(FormatStrings.countFormat, double_set_id[0]) },
				new float[] { countSize }, new float[] { 1.2f },
				new int[] { 0xFF000000 }));
		CardBase.layout.elements.add(new CardElement(false, 1,
				new float[] { 548f * scaleX }, new float[] { 492f * scaleX },
				new String[] { String.format(FormatStrings.countFormat, double_set_id[1]) },
				new float[] { countSize }, new float[] { 1.2f },
				new int[] { 0xFF000000 }));
		// double set end

		// common start
		int[] ids5 =
		{ 0, 1, 2 };
		// This order is reused by the strike-through code after this section, so it must not be
		// reshuffled in between.
		order = CardBase.shuffle(ids5);
		float x6[] =
		{ 812f * scaleX, 857f * scaleX, 902f * scaleX };
		float y6r[] =
		{ 465f * scaleX, 465f * scaleX, 465f * scaleX };
		float x7[] =
		{ 812f * scaleX, 857f * scaleX, 902f * scaleX };
		float y7[] =
		{ 517f * scaleX, 517f * scaleX, 517f * scaleX };
		float x8[] =
		{ 812f * scaleX, 857f * scaleX, 902f * scaleX };
		float y8r[] =
		{ 565f * scaleX, 565f * scaleX, 565f * scaleX };
		float x9[] =
		{ 955f * scaleX, 955f * scaleX, 955f * scaleX };
		float y9r[] =
		{ 497f * scaleX, 549f * scaleX, 601f * scaleX };
		// Screen row r shows grid row order[r]: its icons come from comomon_id[order[r] * 3]
		// through order[r] * 3 + 2, e.g. order[0] = 2 takes entries 6, 7 and 8.
		CardBase.layout.elements.add(new CardElement(false, 3,
				x6, y6r, new int[] { commonIcons[comomon_id[(order[0] * 3)]],
						commonIcons[comomon_id[(order[0] * 3 + 1)]],
						commonIcons[comomon_id[(order[0] * 3 + 2)]] },
				new float[] { 0, 0, 0 }, new int[] { 0, 0, 0 }));
		CardBase.layout.elements.add(new CardElement(false, 3,
				x7, y7, new int[] { commonIcons[comomon_id[(order[1] * 3)]],
						commonIcons[comomon_id[(order[1] * 3 + 1)]],
						commonIcons[comomon_id[(order[1] * 3 + 2)]] },
				new float[] { 0, 0, 0 }, new int[] { 0, 0, 0 }));
		CardBase.layout.elements.add(new CardElement(false, 3,
				x8, y8r, new int[] { commonIcons[comomon_id[(order[2] * 3)]],
						commonIcons[comomon_id[(order[2] * 3 + 1)]],
						commonIcons[comomon_id[(order[2] * 3 + 2)]] },
				new float[] { 0, 0, 0 }, new int[] { 0, 0, 0 }));

		// The value column keeps screen order (x9[i], y9r[i]) but shows sym_value[order[i]], so
		// each value sits beside the grid row it belongs to.
		for (int i = 0; i < order.length; i++)
		{
			CardBase.layout.elements.add(new CardElement(false, 1,
					new float[] { x9[i] }, new float[] { y9r[i] },
					new String[] { String
							.format(FormatStrings.amountFormat,
									sym_value[order[i]]) },
					new float[] { fontScale },
					new float[] { CardBase.sizeFor(CardBase.symbolSizes, sym_value[order[i]]) },
					new int[] { 0xFF000000 }));
		}
		// common end

		ArrayList<Path> paths = new ArrayList<Path>();
		Path path = new Path();
		// Taken from rollGrid's return on a win, and 0 on a losing card.
		int lines = spread[5];
		if (lines > 0)
		{

			float from_x = 810f * scaleX;
			float to_x = 948f * scaleX;
			float y10[] =
			{ 485f * scaleX, 537f * scaleX, 585f * scaleX };
			for (int i = 0; i < 3; i++)
			{
				// A screen row is crossed out when its grid row index is below lines; with lines =
				// 1 and order = {2, 0, 1}, only the second screen row, at 537, gets a stroke.
				// Strokes sit 20 units below each icon row.
				if (order[i] < lines)
				{
					path.moveTo(from_x, y10[i]);
					path.lineTo(to_x, y10[i]);
				}
			}
			// All strokes share one Path, and setPaths is called only when at least one row is
			// crossed out.
			paths.add(path);
			CardBase.layout.setPaths(paths);
		}

		// Serial text: a random prefix from 100 to 999, a dash, then rand through codeFormat,
		// where rand is the final accepted draw or the running total for a forced outcome.
		CardBase.layout.elements.add(new CardElement(false, 1, new float[]
		{ 897f * scaleX }, new float[]
		{ 740f *scaleX }, new String[]
		{ "" + (UserDataStore.random.nextInt(900) + 100) + "-"
				+	String.format(FormatStrings.codeFormat, rand) }, new float[]
		{ 1.0f * numberSize }, new float[]
		{ 1.0f }, new int[]
		{ 0xFF000000 }));

		// Win flag and prize come from the draw, not from what the elements show.
		CardBase.layout.setWin(win);
		CardBase.layout.setPrize(CardBase.prize);
		return CardBase.layout;
	}

}
