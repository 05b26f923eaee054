/*
 * Builds one randomized 2000-priced scratch card. buildCard picks a weighted row from one of three
 * prize tables according to the animation code. It then spreads that row's payout over ten play
 * areas through CardBase helpers and turns the result into a CardLayout of text, symbol and line
 * elements. The draw value, the chosen row index i and the per-area arrays pass in that order from
 * the lottery step to the area fill step and then into the layout. Results go into static CardBase
 * fields (winAmount, digitCount, prizeValues, prizeCount, layout), so getPrize reports the most
 * recent build and builds must not run concurrently.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;

import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

public class Card_2000w extends CardBase
{
	/**
	 * Rows are {count, unit price, weight} and a row pays count × unit, so {10,100} pays 1000. The
	 * weights total 77850 against a draw in 0..99999, so any draw of 77850 or more matches no row
	 * and the card loses.
	 */
	public static final int[][] prizeTable = new int[][]			// 抽選に使用するテーブル
	{
	//{個数, 単価, 抽選の重み},
									{10,100,16239},
									{2,500,20000},
									{1,1000,10000},
									{20,100,10000},
									{2,1000,5000},
									{1,2000,5000},
									{10,500,3000},
									{5,1000,4000},
									{1,5000,3000},
									{10,1000,300},
									{2,5000,300},
									{1,10000,400},
									{3,10000,200},
									{1,30000,300},
									{10,10000,25},
									{2,50000,25},
									{1,100000,50},
									{10,100000,2},
									{2,500000,3},
									{1,1000000,5},
									{1,20000000,1},
	};
	/**
	 * Weights here total exactly 100000, so every ordinary draw from this table wins. The smallest
	 * payout is 5000, from 10×500, 5×1000 or 1×5000.
	 */
	public static final int[][] prizeTableHigh = new int[][]			// 演出7771・7773で使用するテーブル
	{
	//{個数, 単価, 抽選の重み},
									{10,500,18889},
									{5,1000,20000},
									{1,5000,20000},
									{10,1000,10000},
									{2,5000,10000},
									{1,10000,20000},
									{3,10000,500},
									{1,30000,500},
									{10,10000,25},
									{2,50000,25},
									{1,100000,50},
									{10,100000,2},
									{2,500000,3},
									{1,1000000,5},
									{1,20000000,1},
	};
	/**
	 * This table also totals 100000 and its smallest payout is 10000. Rows paying at least 100000
	 * carry 16441 of the weight, so code 7774 redraws most of the time.
	 */
	public static final int[][] prizeTableTop = new int[][]			// 演出7772・7774で使用するテーブル
	{
	//{個数, 単価, 抽選の重み},
									{10,1000,10000},
									{2,5000,20000},
									{1,10000,20000},
									{3,10000,13559},
									{1,30000,20000},
									{10,10000,5000},
									{2,50000,5000},
									{1,100000,5000},
									{10,100000,400},
									{2,500000,500},
									{1,1000000,500},
									{1,20000000,41},
	};


	/**
	 * Bonus and grid arrays hold indices into this array; they are drawn with
	 * nextInt(symbolIcons.length), which keeps them in range.
	 */
	private static int[] symbolIcons = {	R.drawable.symbol_common_12,
											R.drawable.symbol_common_35,
											R.drawable.symbol_common_36,
											R.drawable.symbol_common_37,
											R.drawable.symbol_common_47,
											R.drawable.symbol_common_50,
											R.drawable.symbol_common_52,
											R.drawable.symbol_common_53};

	@Override
	public int getCoverRes()
	{
		return R.drawable.card_2000w_final;
	}

	@Override
	public int getMaskRes()
	{
		return R.drawable.card_2000w_ori;
	}

	@Override
	public float getColumnCount()
	{
		return 1.55f;
	}

	@Override
	public float getRowCount()
	{
		return 2.00f;
	}

	@Override
	public int getPrice()
	{
		return 2000;
	}

	@Override
	public int getPrize()
	{
		// Reads the static amount left by the most recent buildCard, not a value stored per
		// instance.
		return CardBase.winAmount;
	}

	@Override
	public int getScratchSize()
	{
		return 30;
	}

	@Override
	public int getPrizeTable()
	{
		return 1050;
	}

	@Override
	public CardLayout createLayout(Context c, int newsflg, int animation)
	{
		return buildCard(c, newsflg, animation);
	}

	/**
	 * Static, so it needs no instance. Animation picks the table and the forced results; newsflg
	 * only changes the outcome when animation is 7770.
	 */
	public static CardLayout buildCard(Context c, int newsflg, int animation)
	{
		int[][] table;
		// Codes 7771 and 7773 use the high table, 7772 and 7774 the top table, and every other
		// code, including the forced 7775–7777, uses the base table.
		switch (animation)
		{
			case 7771 :
			case 7773 :
				table = prizeTableHigh;
				break;
			case 7772 :
			case 7774 :
				table = prizeTableTop;
				break;
			default :
				table = prizeTable;
				break;
		}

		// digitCount sizes n below, and n[0]..n[9] are all read, so it must stay at least 10.
		CardBase.digitCount = 10;
		CardBase.prizeValues = new int[] { 100,200, 300, 500, 1000, 2000, 5000, 10000, 30000, 1000000, 20000000 };
		CardBase.prizeCount = CardBase.prizeValues.length;

		// cells[0], [1], [2], [4] and [5] become 1 when that area wins. Cells 3, 6, 7, 8 and 9
		// take the count of winning entries from the roll helpers. All stay 0 on a losing card.
		int[] cells = new int[10];
		int[] bonus225 = new int[2];
		int[] bonus256 = new int[2];
		int[] counts457 = new int[6];
		int[] amounts457 = new int[6];
		int[] amounts853 = new int[6];
		int[] counts750 = new int[5];
		int[] counts853 = new int[5];
		int[] amounts1154 = new int[5];
		int[] showIcon1000 = new int[9];
		int[] amounts1153 = new int[3];
		int[] homers1458 = new int[2];
		int[] counts1248 = new int[5];
		int[] amounts1056 = new int[5];

		boolean isBigWin = false;
		int rnd, i;

		// Forced codes skip the random draw and look up the row whose payout equals a fixed
		// target.
		if(animation == 7775 || animation == 7776 || animation == 7777)
		{
			CardBase.winAmount = 0;
			int target;
			switch(animation){
				case 7775:
					target = 20000000;
					break;
				case 7776:
					target = 1000000;
					break;
				case 7777:
					target = 100000;
					break;
				default:
					target = 0;
					break;
			}

			rnd = 0;
			int count = table.length;
			// Adds up weights until a row's count × unit equals the target, leaving the running
			// total in rnd for display. For example, 7777 stops at {10,10000} (index 14) with rnd
			// = 77764, because that row comes before {1,100000}.
			for (i = 0; i < count; i++)
			{
				rnd += table[i][2];
				CardBase.winAmount = table[i][0] * table[i][1];
				if (CardBase.winAmount == target)
				{
					break;
				}
			}
			// 目標の金額が見つからなければ表示用の値を0にする
			if (i >= count)
			{
				rnd = 0;
			}
			// Forced codes are treated as wins, and i is left at the row the loop stopped on.
			isBigWin = true;
		}
		else
		{
			// Redraw rules: for 7770, newsflg 1 repeats until a win and newsflg 2 until a loss.
			// Code 7773 repeats until the payout is at least 10000 and 7774 until it is at least
			// 100000.
			int attempts = 0;
			// 演出の指定に合う結果になるまで抽選し直す
			do
			{
				attempts++;
				rnd = UserDataStore.random.nextInt(100000);

				// Reset on each attempt so that a losing draw does not keep the previous attempt's
				// amount or flag.
				CardBase.winAmount = 0;
				isBigWin = false;

				int sum = 0;
				int count = table.length;
				// Cumulative-weight walk: the first row whose running total exceeds rnd wins, and
				// i keeps that index for the fill step. For example, rnd 20000 on the base table
				// passes 16239, stops at row 1 ({2,500}) and pays 1000.
				for (i = 0; i < count; i++)
				{
					sum += table[i][2];
					if (rnd < sum)
					{
						CardBase.winAmount = table[i][0] * table[i][1];
						isBigWin = true;
						break;
					}
				}
			} while ((animation == 7770 && ((newsflg != 0 && ((newsflg == 1 && !isBigWin) || (newsflg == 2 && isBigWin))) || (!isBigWin && attempts < 1 && newsflg == 3)))
					|| (animation == 7773 && CardBase.winAmount < 10000)
					|| (animation == 7774 && CardBase.winAmount < 100000));
		}

		int cell1561;
		int cell1754 = 0;
		int cell1772 = 0;
		int cell1822 = 0;
		int cell1870 = 0;

		if (isBigWin)
		{
			ArrayList<int[]> list = new ArrayList<>();
			// Repeats until fillCandidates has added at least one slot pattern for the winning
			// row's count. The arguments are the same on each pass, so the loop ends only once
			// those helpers produce a candidate.
			do
			{
// 当選金額にマッチするスロット
				int[] o = CardBase.computeSlots(table[i][0],CardBase.digitCount);

				CardBase.fillCandidates(table[i][0], o, list,CardBase.symbolWeights);
			} while (list.size() == 0);

			// One candidate pattern is picked at random from all that fit the row.
			int[] o = list.get(UserDataStore.random.nextInt(list.size()));

			int[] n = new int[CardBase.digitCount];
			// n gets one entry per play area, and each nonzero n[k] is multiplied by the row's
			// unit price. With unit 500, an n[1] of 2 shows 1000 in area 1.
			CardBase.applyPattern(n, o, true);

			CardBase.boostTiers(n,CardBase.boostWeights);

			int suSym = symbolIcons.length;

			// Area 0 shows a win as two equal symbols. A losing area 0 shows two different symbols
			// and an amount from pickFallbackPrize.
			cells[0] = (n[0] > 0) ? 1 : 0;
			if (cells[0] == 1)
			{
				cell1561 = n[0] * table[i][1];

				bonus225[0] = UserDataStore.random.nextInt(suSym);
				bonus225[1] = bonus225[0];
			}
			else
			{
				cell1561 = CardBase.pickFallbackPrize();
				bonus225[0] = UserDataStore.random.nextInt(suSym);
				// Draws again until the second symbol differs, which works because there are eight
				// icons to choose from.
				do
				{
					bonus225[1] = UserDataStore.random.nextInt(suSym);
				} while (bonus225[1] == bonus225[0]);
			}

			if (n[1] > 0)
			{
				cell1754 = n[1] * table[i][1];
				cells[1] = 1;
			}
			if (n[2] > 0)
			{
				cell1772 = n[2] * table[i][1];
				cells[2] = 1;
			}

			// rollSymbols returns how many of its entries are winners. The layout flags only the
			// first that many entries in fill order.
			cells[3] = CardBase.rollSymbols(n[3], table[i][1], CardBase.bonusPool, bonus256, counts457, amounts457, CardBase.symbolWeights);

			if (n[4] > 0)
			{
				cell1822 = n[4] * table[i][1];
				cells[4] = 1;
			}
			if (n[5] > 0)
			{
				cell1870 = n[5] * table[i][1];
				cells[5] = 1;
			}

			// The amount passed is n[6] × unit, already multiplied, unlike the other helpers,
			// which take the count and the unit separately.
			cells[6] = CardBase.rollSimpleSymbol(n[6] * table[i][1], amounts853);

			cells[7] = CardBase.rollColumns(n[7], table[i][1], counts750, counts853, amounts1154, CardBase.symbolWeights);

			// A 3×3 grid over icon indices 0–7. showIcon1000 receives nine indices read three per
			// row, and amounts1153 receives one amount per row.
			cells[8] = CardBase.rollGrid(3, 3, n[8], table[i][1], new int[] { 0,1,2, 3, 4, 5, 6, 7 }, showIcon1000, amounts1153, CardBase.symbolWeights);

			cells[9] = CardBase.rollSymbols(n[9], table[i][1], CardBase.bonusPool, homers1458, counts1248, amounts1056, CardBase.symbolWeights);
		}
		else
		{
// ハズレ処理（表示用の値だけを埋め、当選フラグは立てない）
			int suSym = symbolIcons.length;

			// A losing card still fills every display array by calling each helper with zero. The
			// return values are discarded, so every cells entry stays 0 and nothing is flagged.
			cell1561 = CardBase.pickFallbackPrize();
			bonus225[0] = UserDataStore.random.nextInt(suSym);
			do
			{
				bonus225[1] = UserDataStore.random.nextInt(suSym);
			} while (bonus225[1] == bonus225[0]);

			CardBase.rollSymbols(0, 0, CardBase.bonusPool, bonus256, counts457, amounts457, CardBase.symbolWeights);
			CardBase.rollSimpleSymbol(0, amounts853);
			CardBase.rollColumns(0, 0, counts750, counts853, amounts1154, CardBase.symbolWeights);
			CardBase.rollGrid(3, 3, 0, 0, new int[] { 0,1,2, 3, 4, 5, 6, 7 }, showIcon1000, amounts1153, CardBase.symbolWeights);
			CardBase.rollSymbols(0, 0, CardBase.bonusPool, homers1458, counts1248, amounts1056, CardBase.symbolWeights);
		}

		// All coordinates are multiplied by GameSettings.speed.
		CardBase.layout = new CardLayout();

		// Sizes are scaled by the same speed factor as the coordinates.
		float[] posA = new float[] { 34f * GameSettings.speed };
		float[] posB = new float[] { 40f * GameSettings.speed };
		float[] posC = new float[] { 44f * GameSettings.speed };

		// The first argument is true only for areas marked won in cells. The count argument equals
		// the length of each array that follows.
		CardBase.layout.elements.add(new CardElement(cells[0] == 1, 1, new float[] { 108f * GameSettings.speed }, new float[] { 250f * GameSettings.speed },
				new String[] { String.format(FormatStrings.amountFormat, cell1561) }, posB, new float[] {
					CardBase.measureAmount(CardBase.digitWidths, cell1561) }, new int[] { Color.BLACK }));
		CardBase.layout.elements.add(new CardElement(false, 1, new float[] { 98f * GameSettings.speed }, new float[] {
			301f * GameSettings.speed }, new int[]{symbolIcons[bonus225[0]]}, new float[] { 0f }, new int[]{0}));
		CardBase.layout.elements.add(new CardElement(false, 1, new float[] { 108f * GameSettings.speed }, new float[] {
			382f * GameSettings.speed }, new int[]{symbolIcons[bonus225[1]]}, new float[] { 0f }, new int[]{0}));

		CardBase.layout.elements.add(new CardElement(cells[1] == 1, 1, new float[] { 270f * GameSettings.speed }, new float[] { 296f * GameSettings.speed },
				new String[] { String.format(FormatStrings.amountFormat, cell1754) }, posB, new float[] {
					CardBase.measureAmount(CardBase.digitWidths, cell1754) }, new int[] { Color.BLACK }));

		CardBase.layout.elements.add(new CardElement(cells[2] == 1, 1, new float[] { 242f * GameSettings.speed }, new float[] { 438f * GameSettings.speed },
				new String[] { String.format(FormatStrings.amountFormat, cell1772) }, posB, new float[] {
					CardBase.measureAmount(CardBase.digitWidths, cell1772) }, new int[] { Color.BLACK }));

{
	// Screen slots are shuffled, but the flag uses the loop index, so the first cells[3] generated
	// entries are flagged wherever they land. For example, cells[3] = 2 flags entries 0 and 1,
	// placed at slots order21[0] and order21[1].
	int[] order21 = CardBase.shuffled(new int[] { 0,1,2, 3, 4, 5 });
	float[] dx857 = new float[] { 425f * GameSettings.speed, 536f * GameSettings.speed, 601f * GameSettings.speed, 591f * GameSettings.speed, 499f * GameSettings.speed, 407f * GameSettings.speed };
	float[] dy857 = new float[] { 332f * GameSettings.speed, 329f * GameSettings.speed, 246f * GameSettings.speed, 416f * GameSettings.speed, 437f * GameSettings.speed, 424f * GameSettings.speed };
	// Each value in dy857s is 25 units past its dy857 entry, giving the second line of each
	// count/amount pair.
	float[] dy857s = new float[] { 357f * GameSettings.speed, 354f * GameSettings.speed, 271f * GameSettings.speed, 441f * GameSettings.speed, 462f * GameSettings.speed, 449f * GameSettings.speed };
	for (int of = 0; of < order21.length; of++)
	{
		int oi = order21[of];
		CardBase.layout.elements.add(new CardElement((of < cells[3]), 2, new float[] { dx857[oi], dx857[oi] },
				new float[] { dy857[oi], dy857s[oi] },
				new String[] {
					String.format(FormatStrings.numberFormat, counts457[of]),
					String.format(FormatStrings.amountFormat, amounts457[of])
				}, new float[] { posC[0], posB[0] }, new float[] { 1.15f, CardBase.measureAmount(CardBase.digitWidths, amounts457[of]) }, new int[] { Color.BLACK, Color.BLACK }));
	}
}

		CardBase.layout.elements.add(new CardElement(false, 1, new float[] { 398f * GameSettings.speed }, new float[] { 263f * GameSettings.speed }, new String[] { String.format(FormatStrings.numberFormat, bonus256[0]) }, posC, new float[] { 1.15f }, new int[] { Color.BLACK }));
		CardBase.layout.elements.add(new CardElement(false, 1, new float[] { 462f * GameSettings.speed }, new float[] { 263f * GameSettings.speed }, new String[] { String.format(FormatStrings.numberFormat, bonus256[1]) }, posC, new float[] { 1.15f }, new int[] { Color.BLACK }));

		CardBase.layout.elements.add(new CardElement(cells[4] == 1, 1, new float[] { 742f * GameSettings.speed }, new float[] { 243f * GameSettings.speed }, new String[] { String.format(FormatStrings.amountFormat, cell1822) }, posB, new float[] { CardBase.measureAmount(CardBase.digitWidths, cell1822) }, new int[] { Color.BLACK }));

		CardBase.layout.elements.add(new CardElement(cells[5] == 1, 1, new float[] { 930f * GameSettings.speed }, new float[] { 176f * GameSettings.speed }, new String[] { String.format(FormatStrings.amountFormat, cell1870) }, posB, new float[] { CardBase.measureAmount(CardBase.digitWidths, cell1870) }, new int[] { Color.BLACK }));

{
	// Same shuffled placement: the first cells[6] entries of amounts853 are flagged.
	int[] order26 = CardBase.shuffled(new int[] { 0,1,2, 3, 4, 5 });
	float[] dx1272 = new float[] { 786f * GameSettings.speed, 861f * GameSettings.speed, 929f * GameSettings.speed, 759f * GameSettings.speed, 843f * GameSettings.speed,
										934f * GameSettings.speed };
	float[] dy1272 = new float[] { 366f * GameSettings.speed, 383f * GameSettings.speed, 396f * GameSettings.speed, 413f * GameSettings.speed, 429f * GameSettings.speed,
										447f * GameSettings.speed };

	for (int of = 0; of < order26.length; of++)
	{
		int oi = order26[of];
		CardBase.layout.elements.add(new CardElement((of < cells[6]), 1,
				new float[] { dx1272[oi] }, new float[] { dy1272[oi] }, new String[] { String.format(FormatStrings.amountFormat, amounts853[of]) }, posB,
				new float[] { CardBase.measureAmount(CardBase.digitWidths, amounts853[of]) },
				new int[] { Color.BLACK }));

	}
}

{
	int[] order29 = CardBase.shuffled(new int[] { 0,1,2, 3, 4 });
	float[] dx999 = new float[] { 554f * GameSettings.speed, 594f * GameSettings.speed, 637f * GameSettings.speed, 678f * GameSettings.speed, 722f * GameSettings.speed };
	float[] dy999 = new float[] { 77f * GameSettings.speed, 159f * GameSettings.speed, 230f * GameSettings.speed };
	float[] dx999b = new float[] { 554f * GameSettings.speed, 594f * GameSettings.speed, 637f * GameSettings.speed, 678f * GameSettings.speed, 722f * GameSettings.speed };
	float[] dx999c = new float[] { 555f * GameSettings.speed, 595f * GameSettings.speed, 638f * GameSettings.speed, 677f * GameSettings.speed, 720f * GameSettings.speed };

	for (int of = 0; of < order29.length; of++)
	{
		int oi = order29[of];
		// dy999 values fill the first coordinate slot and the dx arrays the second, the reverse of
		// the other blocks. The two count columns show their value plus 40 and are never flagged;
		// only the amount column can be.
		CardBase.layout.elements.add(new CardElement(false, 1, new float[] { dy999[0] }, new float[] { dx999[oi] }, new String[] { String.valueOf(counts750[of] + 40) }, posC, new float[] { 1.15f }, new int[] { Color.BLACK }));
		CardBase.layout.elements.add(new CardElement(false, 1, new float[] { dy999[1] }, new float[] { dx999b[oi] }, new String[] { String.valueOf(counts853[of] + 40) }, posC, new float[] { 1.15f }, new int[] { Color.BLACK }));
		CardBase.layout.elements.add(new CardElement((of < cells[7]), 1, new float[] { dy999[2] }, new float[] { dx999c[oi] }, new String[] { String.format(FormatStrings.amountFormat, amounts1154[of]) }, posB, new float[] { CardBase.measureAmount(CardBase.digitWidths, amounts1154[of]) }, new int[] { Color.BLACK }));
	}
}

		// Declared outside the block because the line drawing below uses the same row order.
		int[] order38 = CardBase.shuffled(new int[] { 0,1,2 });
{
	float[] dx1034 = new float[] { 393f * GameSettings.speed, 453f * GameSettings.speed, 515f * GameSettings.speed };
	float[] dy1034 = new float[] { 552f * GameSettings.speed, 617f * GameSettings.speed, 687f * GameSettings.speed };
	float dx1034b = 587f * GameSettings.speed;
	float[] dy1034b = new float[] { 585f * GameSettings.speed, 650f * GameSettings.speed, 719f * GameSettings.speed };

	// Screen row r shows generated grid row order38[r], whose three symbols sit at
	// showIcon1000[order38[r]*3 .. +2].
	CardBase.layout.elements.add(new CardElement(false, 3, dx1034, new float[] { dy1034[0], dy1034[0], dy1034[0] }, new int[]{symbolIcons[showIcon1000[order38[0] * 3]], symbolIcons[showIcon1000[order38[0] * 3 + 1]], symbolIcons[showIcon1000[order38[0] * 3 + 2]] }, new float[] { 0f, 0f, 0f }, new int[]{0, 0, 0}));

	CardBase.layout.elements.add(new CardElement(false, 3, dx1034, new float[] { dy1034[1], dy1034[1], dy1034[1] }, new int[]{symbolIcons[showIcon1000[order38[1] * 3]], symbolIcons[showIcon1000[order38[1] * 3 + 1]], symbolIcons[showIcon1000[order38[1] * 3 + 2]] }, new float[] { 0f, 0f, 0f }, new int[]{0, 0, 0}));

	CardBase.layout.elements.add(new CardElement(false, 3, dx1034, new float[] { dy1034[2], dy1034[2], dy1034[2] }, new int[]{symbolIcons[showIcon1000[order38[2] * 3]], symbolIcons[showIcon1000[order38[2] * 3 + 1]], symbolIcons[showIcon1000[order38[2] * 3 + 2]] }, new float[] { 0f, 0f, 0f }, new int[]{0, 0, 0}));

	for (int of = 0; of < order38.length; of++)
	{
		// Each amount uses the same order38 lookup as its symbol row, so it stays beside that row
		// after shuffling.
		CardBase.layout.elements.add(new CardElement(false, 1, new float[] { dx1034b }, new float[] { dy1034b[of] }, new String[] { String.format(FormatStrings.amountFormat, amounts1153[order38[of]]) }, posB, new float[] { CardBase.measureAmount(CardBase.digitWidths, amounts1153[order38[of]]) }, new int[] { Color.BLACK }));
	}
}

// ラインの描画

		ArrayList<Path> paths = new ArrayList<>();
		Path p = new Path();
		// Strike lines are drawn only when the grid has winning rows.
		if (cells[8] > 0)
		{
			float[] dx1504 = new float[] { 387f * GameSettings.speed, 568f * GameSettings.speed };
			float[] dy1504 = new float[] { 572f * GameSettings.speed, 637f * GameSettings.speed, 707f * GameSettings.speed };
			for (int i2 = 0; i2 < 3; i2++)
			{
				// Generated rows below cells[8] are the winners. With cells[8] = 1 and order38 =
				// {2,0,1}, only screen row 1 gets a line.
				if (order38[i2] >= cells[8])
					continue;
				p.moveTo(dx1504[0], dy1504[i2]);
				p.lineTo(dx1504[1], dy1504[i2]);
			}
			// A single Path holds every strike, and setPaths is called only when at least one grid
			// row won.
			paths.add(p);
			CardBase.layout.setPaths(paths);
		}

{
	// Same shuffled placement: the first cells[9] entries of counts1248/amounts1056 are flagged.
	int[] order35 = CardBase.shuffled(new int[] { 0,1,2, 3, 4 });
	float[] dx1041 = new float[] { 815f * GameSettings.speed, 815f * GameSettings.speed, 888f * GameSettings.speed, 943f * GameSettings.speed, 956f * GameSettings.speed };
	float[] dy1041 = new float[] { 577f * GameSettings.speed, 657f * GameSettings.speed, 610f * GameSettings.speed, 558f * GameSettings.speed, 656f * GameSettings.speed };
	float[] dy1041s = new float[] { 602f * GameSettings.speed, 682f * GameSettings.speed, 635f * GameSettings.speed, 583f * GameSettings.speed, 681f * GameSettings.speed };

	for (int of = 0; of < order35.length; of++)
	{
		int oi = order35[of];
		CardBase.layout.elements.add(new CardElement((of < cells[9]), 2, new float[] { dx1041[oi], dx1041[oi] },
				new float[] { dy1041[oi], dy1041s[oi] },
				new String[] {
					String.format(FormatStrings.numberFormat, counts1248[of]),
					String.format(FormatStrings.amountFormat, amounts1056[of])
				}, new float[] { posC[0], posB[0] }, new float[] { 1.15f, CardBase.measureAmount(CardBase.digitWidths, amounts1056[of]) }, new int[] { Color.BLACK, Color.BLACK }));
	}
}

		CardBase.layout.elements.add(new CardElement(false, 1, new float[] { 756f * GameSettings.speed }, new float[] { 593f * GameSettings.speed }, new String[] { String.format(FormatStrings.numberFormat, homers1458[0]) }, posC, new float[] { 1.15f }, new int[] { Color.BLACK }));
		CardBase.layout.elements.add(new CardElement(false, 1, new float[] { 756f * GameSettings.speed }, new float[] { 660f * GameSettings.speed }, new String[] { String.format(FormatStrings.numberFormat, homers1458[1]) }, posC, new float[] { 1.15f }, new int[] { Color.BLACK }));

		// The serial is three random digits (100–999) followed by rnd formatted with serialFormat.
		// For ordinary draws rnd is the raw draw; for forced codes it is the cumulative weight, or
		// 0 when no row matched.
		CardBase.layout.elements.add(new CardElement(false, 1, new float[] { 922f * GameSettings.speed }, new float[] { 24f * GameSettings.speed },
			new String[]{String.valueOf((UserDataStore.random.nextInt(900) + 100) + String.format(FormatStrings.serialFormat, rnd))}, posA, new float[] { 1f }, new int[]{Color.BLACK}));

		// The layout carries the result so that callers do not need to read CardBase's static
		// fields.
		CardBase.layout.setWon(isBigWin);
		CardBase.layout.setWinAmount(CardBase.winAmount);
		return CardBase.layout;
	}
}
