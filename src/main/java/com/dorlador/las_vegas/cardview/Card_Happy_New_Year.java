/*
 * Builds a 500-priced scratch ticket by drawing one prize from a weighted table, breaking its
 * count into five play areas, and turning every value into a positioned text element. Subcategory
 * 7771 or 7773 selects TIER_B, 7772 or 7774 selects TIER_C, and any other value uses TIER_A. Codes
 * 7773 and 7774 redraw until a minimum prize is reached, and codes 7775 to 7777 skip the draw and
 * look up a fixed prize instead. All results go into static CardBase fields, so the layout, prize
 * and prize list belong to whichever board was built last.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import app.tables.GameSettings;

import app.util.FormatStrings;
import app.util.UserDataStore;

/**
 * Ticket that sells for 500 and spreads one drawn prize over five areas: a pair, two groups of
 * six, one bonus spot and ten number rows.
 */
public class Card_Happy_New_Year extends CardBase {

	@Override
	public int getPrize()
	{
		return CardBase.winAmount;
	}
	@Override
	public	int getPrizeTable() { return 1200; }
	@Override
	public	int getMaskRes() { return R.drawable.card_happy_new_year_ori; }
	@Override
	public	int getCoverRes() { return R.drawable.card_happy_new_year_final; }
	@Override
	public	float getRowCount() { return 1.8f; }
	@Override
	public	float getColumnCount() { return 2.15f; }
	@Override
	public	int getPrice()
	{
		return 500;
	}
	@Override
	public	int getScratchSize() { return 35; }

	@Override
	public CardLayout createLayout(Context context, int category, int subcategory)
	{
		// The category argument is passed through but buildBoard never reads it, so only the
		// subcategory changes the outcome.
		return buildBoard(context, category, subcategory);
	}
	// Rows: {count, unit prize, weight out of 100000}
	public	static final int[][] TIER_A = {
			{1, 100, 25559},
			{2, 100,  9000},
			{1, 200, 9000},
			{3, 100,  7000},
			{1, 300, 7000},
			{5, 100,  5000},
			{1, 500, 5000},
			{6, 100,  3000},
			{3, 200, 3000},
			{1, 600, 3000},
			{8, 100,  4000},
			{1, 800, 4000},
			{10, 100, 3000},
			{2, 500, 2000},
			{1, 1000, 2000},
			{3, 500, 2500},
			{1, 1500, 2500},
			{2, 1000, 1000},
			{1, 2000, 1000},
			{5, 1000, 500},
			{1, 5000, 500},
			{7, 1000, 200},
			{1, 7000, 100},
			{10, 1000, 20},
			{2, 5000, 30},
			{1, 10000, 50},
			{5, 10000, 20},
			{1, 50000, 20},
			{1, 3000000, 1}
	};
	/**
	 * Like TIER_A, this table's weights add up to exactly 100000, so every draw from 0 to 99999
	 * lands on a row. Its smallest prize is 2 x 1000.
	 */
	public	static final int[][] TIER_B = {
			{2, 1000, 20000},
			{1, 2000, 36455},
			{5, 1000, 15000},
			{1, 5000, 15000},
			{7, 1000, 5000},
			{1, 7000, 5000},
			{10, 1000, 500},
			{2, 5000, 1000},
			{1, 10000, 1000},
			{5, 10000, 500},
			{1, 50000, 500},
			{1, 3000000, 45}
	};
	/**
	 * Weights also total 100000 here, and the smallest prize is 5 x 1000, so every board built
	 * from this table wins at least 5000.
	 */
	public	static final int[][] TIER_C = {
			{5, 1000, 3900},
			{1, 5000, 5000},
			{7, 1000, 10000},
			{1, 7000, 15000},
			{10, 1000, 10000},
			{2, 5000, 10000},
			{1, 10000, 24000},
			{5, 10000, 10000},
			{1, 50000, 11000},
			{1, 3000000, 1100}
	};
	/**
	 * Writes the shared CardBase fields (winAmount, groupCount, prizeValues, layout), so
	 * getPrize reflects only the most recent board built.
	 */
	public static CardLayout buildBoard(Context context, int category, int subcategory)
	{
		// TIER_A is kept for every subcategory not listed below, and that includes the forced
		// codes 7775 to 7777.
		int[][]	table = Card_Happy_New_Year.TIER_A;
		
		switch(subcategory)
		{
		case 7771:
		case 7773:
			table = Card_Happy_New_Year.TIER_B;
			break;
		case 7772:
		case 7774:
			table = Card_Happy_New_Year.TIER_C;
			break;
		default:
			break;
		}

		CardBase.groupCount = 5;
		CardBase.prizeValues = new int[]{100, 200, 300, 300, 500, 500, 1000, 1500, 2000, 5000, 5000, 10000, 50000, 50000, 3000000, 3000000};
		// Taking prizeCount from the array length keeps the count in step with the sixteen values
		// if the list is edited.
		CardBase.prizeCount = CardBase.prizeValues.length;

		// One slot per area: 0 is the pair, 1 and 2 are the six-spot groups, 3 is the single bonus
		// spot (0 or 1), and 4 is the number rows.
		final	int[]	activeCounts = new int[5];
		final	int[]	pairAmounts = new int[2];
		final	int[]	firstSixAmounts = new int[6];
		final	int[]	secondSixAmounts = new int[6];
		final	int[]	winningNumbers = new int[2];
		final	int[]	rowNumbers = new int[10];
		final	int[]	rowAmounts = new int[10];

		boolean	forced;
		switch(subcategory)
		{
		case 7775:
		case 7776:
		case 7777:
			forced = true;
			break;
		default:
			forced = false;
			break;
		}

		int		row;
		boolean	result;
		int		draw;
		if (!forced)
		{
			// Pick a row by weight; 7773 and 7774 redraw until the prize reaches their minimum.
			do
			{
				// Cumulative walk, for example in TIER_A: a draw of 30000 passes row 0 (sum 25559)
				// and stops at row 1 (sum 34559), so the prize is 2 x 100 = 200. The raw draw is
				// kept for the serial text.
				draw = UserDataStore.random.nextInt(100000);
				// Reset on each pass so the loop condition never sees a prize left over from an
				// earlier draw. Under 7773, only rows worth 10000 or more qualify (3045 of 100000
				// weight), so redraws are frequent.
				CardBase.winAmount = 0;
				int length = table.length;
				row = 0;
				int sum = 0;
				while (true)
				{
					if (row >= length)
					{
						result = false;
						break;
					}
					sum += table[row][2];
					if (draw < sum)
					{
						CardBase.winAmount = table[row][0] * table[row][1];
						result = true;
						break;
					}
					row++;
				}
			} while((subcategory == 7773 && CardBase.winAmount < 10000)
				 || (subcategory == 7774 && CardBase.winAmount < 50000)
				 );
		}
		else
		{
			// Forced prize: find the row paying the target amount.
			CardBase.winAmount = 0;
			int target;
			switch(subcategory)
			{
			case 7775:
				target = 3000000;
				break;
			case 7776:
				target = 50000;
				break;
			case 7777:
				target = 10000;
				break;
			default:
				target = 0;
				break;
			}
			// Rows are scanned in order and the first one whose count times unit equals the target
			// wins. Meanwhile draw adds up the weights through that row, so a target of 3000000 in
			// TIER_A leaves draw at 100000.
			int length = table.length;
			row = 0;
			draw = 0;
			while (true)
			{
				if (row >= length)
				{
					result = true;
					draw = 0;
					break;
				}
				draw += table[row][2];
				// The assignment happens inside the test, so winAmount holds the product of the
				// last row checked. In TIER_A a target of 10000 stops at {10, 1000}, before {1,
				// 10000} is reached.
				if (target == (CardBase.winAmount = table[row][0] * table[row][1]))
				{
					result = true;
					break;
				}
				row++;
			}
		}

		int bonusAmount;
		if (result)
		{
			ArrayList<int[]> splits = new ArrayList<>();
			int[] splitBase;
			do
			{
				int count = table[row][0];
				// The retry loop repeats until collectSplits adds at least one way to split the
				// row's count into at most the allowed number of parts, because an empty list
				// would make the random pick below fail.
				int parts = CardBase.maxSplitParts(table[row][0], CardBase.groupCount);
				splitBase = CardBase.baseValues;
				CardBase.collectSplits(count, parts, splits, splitBase);
			} while(0 == splits.size());
			
			// One split is chosen uniformly from all candidates, so boards that pay the same prize
			// can still spread it differently.
			final int[] split = splits.get(UserDataStore.random.nextInt(splits.size()));

			final int[] groups = new int[CardBase.groupCount];
			CardBase.spreadSplit(groups, split, true);
			// Each area's share of the count is capped by groupLimits after the split is spread
			// over the five groups.
			CardBase.limitGroups(groups, CardBase.groupLimits);

			// Each area's money is its share of the count times the row's unit prize. For example,
			// 3 shares of 200 gives 600 to split across the pair.
			activeCounts[0] = CardBase.fillPairGroup(groups[0] * table[row][1], pairAmounts);
			activeCounts[1] = CardBase.fillSixGroup(groups[1] * table[row][1], firstSixAmounts);
			activeCounts[2] = CardBase.fillSixGroup(groups[2] * table[row][1], secondSixAmounts);
			if (groups[3] > 0)
			{
				bonusAmount = groups[3] * table[row][1];
				activeCounts[3] = 1;
			}
			else
			{
				bonusAmount = 0;
			}
			// The rows area receives its share count and the unit separately, together with the
			// base values used for the split. It also fills the two winning numbers that are shown
			// further down.
			activeCounts[4] = CardBase.fillBonusRows(groups[4], table[row][1], CardBase.bonusValues, winningNumbers, rowNumbers, rowAmounts, splitBase);
		}
		else
		{
			// Even on a losing board the fill calls run with zero amounts, so the arrays the
			// layout reads go through them. Every count is then set to 0, so no element gets a
			// true first flag.
			activeCounts[0] = CardBase.fillPairGroup(0, pairAmounts);
			activeCounts[1] = CardBase.fillSixGroup(0, firstSixAmounts);
			activeCounts[2] = CardBase.fillSixGroup(0, secondSixAmounts);
			activeCounts[4] = CardBase.fillBonusRows(0, 0, CardBase.bonusValues, winningNumbers, rowNumbers, rowAmounts, CardBase.baseValues);
			activeCounts[0] = 0;
			activeCounts[1] = 0;
			activeCounts[2] = 0;
			activeCounts[3] = 0;
			activeCounts[4] = 0;
			bonusAmount = 0;
		}

		// A new layout replaces the one from the previous board, and every element below is added
		// to it in order.
		CardBase.layout = new CardLayout();

		float scale = GameSettings.speed;
		final float[] serialTextSize = new float[] {42.0f * scale};
		final float[] amountTextSize = new float[] {50.0f * scale};
		final float[] numberTextSize = new float[] {scale * 55.0f};

		{
			// The position order is shuffled so the amounts, including the active ones at the
			// front, land on random spots within the area.
			int[] n_1 = CardBase.shuffle(new int[] {
					0, 
					1
			});
			float s = GameSettings.speed;
			final float[]	x_0_1 = new float[] {
					667.0f * s,
					648.0f * s
			};
			final float[]	y_0_1 = new float[] {
					412.0f * s,
					s * 463.0f
			};

			// Only the first activeCounts[0] entries are passed true, and these line up with the
			// amounts the fill step placed at the front of pairAmounts.
			for (int k = 0; k < n_1.length; ++k)
			{
				(CardBase.layout.elements).add(
						new CardElement(
								k < activeCounts[0],
								1,
								new float[] {
										x_0_1[n_1[k]]
								},
								new float[] {
										y_0_1[n_1[k]]
								},
								new String[] { 
										String.format(FormatStrings.amount, Integer.valueOf(pairAmounts[k]))
								},
								amountTextSize,
								new float[] {
										CardBase.textScale(CardBase.textScales, pairAmounts[k])
								},
								new int[] {
										Color.BLACK
								}
						)
				);
			}
		}

		{
			// The same shuffle-and-flag pattern is used for the first six-spot group, with
			// activeCounts[1] active entries.
			int[] n_1 = CardBase.shuffle(new int[] {
					0, 
					1,
					2,
					3,
					4,
					5
			});
			float s = GameSettings.speed;
			final float[]	x_0_1 = new float[] {
					700.0f * s,
					661.0f * s,
					685.0f * s,
					816.0f * s,
					806.0f * s,
					792.0f * s
			};
			final float[]	y_0_1 = new float[] {
					136.0f * s,
					176.0f * s,
					219.0f * s,
					124.0f * s,
					166.0f * s,
					s * 211.0f
			};
		
			for (int k = 0; k < n_1.length; ++k)
			{
				(CardBase.layout.elements).add(
						new CardElement(
								k < activeCounts[1],
								1,
								new float[] {
										x_0_1[n_1[k]]
								},
								new float[] {
										y_0_1[n_1[k]]
								},
								new String[] { 
										String.format(FormatStrings.amount, Integer.valueOf(firstSixAmounts[k]))
								},
								amountTextSize,
								new float[] {
										CardBase.textScale(CardBase.textScales, firstSixAmounts[k])
								},
								new int[] {
										Color.BLACK
								}
						)
				);
			}
		}
		
		{		
			int[] n_1 = CardBase.shuffle(new int[] {
					0, 
					1,
					2,
					3,
					4,
					5
			});
			float s = GameSettings.speed;
			final float[]	x_0_1 = new float[] {
					837.0f * s,
					890.0f * s,
					960.0f * s,
					1015.0f * s,
					969.0f * s,
					s * 1030.0f
			};
			final float[]	y_0_1 = new float[] {
					s * 444.0f,
					s * 491.0f,
					528.0f * s,
					405.0f * s,
					443.0f * s,
					s * 481.0f
			};

			for (int k = 0; k < n_1.length; ++k)
			{
				(CardBase.layout.elements).add(
						new CardElement(
								k < activeCounts[2],
								1,
								new float[] {
										x_0_1[n_1[k]]
								},
								new float[] {
										y_0_1[n_1[k]]
								},
								new String[] { 
										String.format(FormatStrings.amount, Integer.valueOf(secondSixAmounts[k]))
								},
								amountTextSize,
								new float[] {
										CardBase.textScale(CardBase.textScales, secondSixAmounts[k])
								},
								new int[] {
										Color.BLACK
								}
						)
				);
			}
		}

		{
			// The bonus spot has one fixed position and is flagged only when the split gave area 3
			// a share.
			float s = GameSettings.speed;
			(CardBase.layout.elements).add(
					new CardElement(
							(activeCounts[3] == 1),
							1,
							new float[] { 
									1030.0f * s
							},
							new float[] {
									s * 186.0f
							}, 
							new String[] { 
									String.format(FormatStrings.amount, Integer.valueOf(bonusAmount))
							},
							amountTextSize,
							new float[] {CardBase.textScale(CardBase.textScales, bonusAmount)},
					new int[] {
						Color.BLACK
					}
				   )
			);
		}

		{
			int[] n_1 = CardBase.shuffle(new int[] {
					0, 
					1,
					2,
					3,
					4,
					5,
					6,
					7,
					8,
					9
			});
			float s = GameSettings.speed;
			final float[]	x_0_1 = new float[] {
					115.0f * s,
					209.0f * s,
					165.0f * s,
					98.0f * s,
					266.0f * s,
					261.0f * s,
					379.0f * s,
					s * 337.0f,
					425.0f * s,
					446.0f * s
			};
			final float[]	y_0_1 = new float[] {
					337.0f * s,
					s * 329.0f,
					415.0f * s,
					456.0f * s,
					404.0f * s,
					479.0f * s,
					461.0f * s,
					361.0f * s,
					329.0f * s,
					414.0f * s
			};
			final float[]	y_1_1 = new float[] {
					367.0f * s,
					s * 359.0f,
					445.0f * s,
					486.0f * s,
					434.0f * s,
					509.0f * s,
					491.0f * s,
					391.0f * s,
					359.0f * s,
					s * 444.0f
			};
	
			// Each row is one two-line element: the number at y_0_1 and its amount at y_1_1, which
			// is always 30 units lower at the same x.
			for (int k = 0; k < n_1.length; ++k)
			{
				(CardBase.layout.elements).add(
						new CardElement(
								k < activeCounts[4],
								2,
								new float[] {
										x_0_1[n_1[k]],
										x_0_1[n_1[k]]
								},
								new float[] {
										y_0_1[n_1[k]],
										y_1_1[n_1[k]]
								},
								new String[] { 
										String.format(FormatStrings.number, Integer.valueOf(rowNumbers[k])),
										String.format(FormatStrings.amount, Integer.valueOf(rowAmounts[k]))
							},
							new float[] {
									numberTextSize[0],
									amountTextSize[0]
							},
							new float[] {
								1.15f,
								CardBase.textScale(CardBase.textScales, rowAmounts[k])
							},
							new int[] {
								Color.BLACK,
								Color.BLACK
							}
						)
				);
			}
		}

		// Winning numbers
		{
			// The two winning numbers are always passed false and sit at a fixed height with 128
			// units between them.
			float s = GameSettings.speed;
			(CardBase.layout.elements).add(
					new CardElement(
							false,
							1,
							new float[] {222.0f * s},
							new float[] {s * 259.0f},
							new String[] {String.format(FormatStrings.number, Integer.valueOf(winningNumbers[0]))},
							numberTextSize,
							new float[] {1.15f},
							new int[] {Color.BLACK}
					)
			);
		}
		{
			float s = GameSettings.speed;
			(CardBase.layout.elements).add(
					new CardElement(
							false,
							1,
							new float[] {350.0f * s},
							new float[] {s * 259.0f},
							new String[] {String.format(FormatStrings.number, Integer.valueOf(winningNumbers[1]))},
							numberTextSize,
							new float[] {1.15f},
							new int[] {Color.BLACK}
					)
			);
		}

		// Serial number
		{
			// The serial is a random five-digit number from 10000 to 99999, then the weighted
			// draw. On forced boards that draw is the cumulative weight through the matched row.
			float s = GameSettings.speed;
			(CardBase.layout.elements).add(
					new CardElement(
							false,
							1,
							new float[] {388.0f * s},
							new float[] {s * 572.0f},
							new String[] {
									String.valueOf(UserDataStore.random.nextInt(90000) + 10000) + "-"
									+ String.format(FormatStrings.serial, Integer.valueOf(draw))
							},
							serialTextSize,
							new float[] {1.0f},
							new int[] {Color.BLACK}
					)
			);
		}

		// The winning state and prize come from the draw or lookup above, not from the elements
		// that were laid out.
		CardBase.layout.setWinning(result);
		CardBase.layout.setPrize(CardBase.winAmount);
		
		return CardBase.layout;
	}
}
