/*
 * Builds the layout for one scratch card. It picks a pay-table row by weighted random draw, or by
 * a fixed amount for some schemes, and stores the prize in the inherited payout field. It then
 * turns that row into ten numbers with multipliers plus two count values, and places them as text
 * elements scaled by GameSettings.speed. The row index i and the target value carry over from the
 * draw into filling the results and the serial line, so the draw must finish before the layout is
 * built. The other overrides return fixed card properties.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

public class Card_Poker_Master extends CardBase {
	/**
	 * Each row is {count, amount, weight}. The prize is count times amount, and weight is the
	 * row's share of a 0..99999 draw. Weights here sum to 31000, so a draw of 31000 or more hits
	 * no row and the card loses.
	 */
	public static final int[][] standardPayTable = new int[][] { 
		{ 2, 100, 5000 }, { 1, 200, 5000 }, { 3, 100, 4000 }, { 1, 300, 3500 }, { 5, 100, 2500 }, 
		{ 1, 500, 2000 }, { 6, 100, 1000 }, { 3, 200, 1500 }, { 1, 600, 1000 }, { 10, 100, 500 }, 
		{ 5, 200, 1000 }, { 2, 500, 500 }, { 1, 1000, 500 }, { 15, 100, 200 }, { 3, 500, 800 }, 
		{ 1, 1500, 500 }, { 20, 100, 100 }, { 10, 200, 100 }, { 2, 1000, 300 }, { 1, 2000, 300 }, 
		{ 10, 500, 100 }, { 5, 1000, 200 }, { 1, 5000, 200 }, { 10, 1000, 30 }, { 2, 5000, 20 }, 
		{ 1, 10000, 100 }, { 10, 5000, 9 }, { 5, 10000, 15 }, { 1, 50000, 25 }, { 1, 2000000, 1 }
	};
	/**
	 * Weights sum to 100000, so every draw lands on a row and the card always pays.
	 */
	public static final int[][] highPayTable = new int[][] { 
		{ 15, 100, 5300 }, { 3, 500, 15000 }, { 1, 1500, 15000 }, { 20, 100, 5000 }, { 10, 200, 5000 }, 
		{ 2, 1000, 10000 }, { 1, 2000, 10000 }, { 10, 500, 3000 }, { 5, 1000, 8000 }, { 1, 5000, 10000 }, 
		{ 10, 1000, 2000 }, { 2, 5000, 5000 }, { 1, 10000, 5000 }, { 10, 5000, 150 }, { 5, 10000, 500 }, 
		{ 1, 50000, 1000 }, { 1, 2000000, 50 } 
	};
	/**
	 * Weights also sum to 100000, and every prize here is at least 5000.
	 */
	public static final int[][] bonusPayTable = new int[][] { 
		{ 10, 500, 10000 }, { 5, 1000, 20000 }, { 1, 5000, 20000 }, { 10, 1000, 5000 }, { 2, 5000, 10000 }, 
		{ 1, 10000, 15000 }, { 10, 5000, 3220 }, { 5, 10000, 5000 }, { 1, 50000, 10000 }, { 1, 2000000, 1780 } 
	};

	/**
	 * 按模式构建卡面
	 * @param ctx 上下文
	 * @param gameMode 游戏模式
	 * @param gameScheme 游戏方案
	 * @return 布局对象
	 */
	public static CardLayout buildScreen(Context ctx, int gameMode, int gameScheme) {
		// Schemes not listed keep the standard table, including the fixed-payout schemes handled
		// below.
		int[][] payTab = standardPayTable;
		switch (gameScheme) {
		case 7771:
		case 7773:
			payTab = highPayTable;
			break;
		case 7772:
		case 7774:
			payTab = bonusPayTable;
			break;
		}

		int limit, wantedPayout, sum, target, i, size, tries;
		int[] result = new int[10];
		int[] counts = new int[2];
		int[] nums = new int[10];
		int[] chosen, prefix;
		boolean hasPayout, fixedPayout, repeat, lastChance;

		pickCount = 1;
		prizeValues = new int[] { 100, 200, 200, 300, 500, 500, 600, 1000, 1500, 2000, 2000, 5000, 5000, 10000, 50000, 50000, 2000000, 2000000 };
		prizeCount = prizeValues.length;

		// 固定派彩的方案直接取对应奖项，不随机抽取
		switch (gameScheme) {
		case 7775:
		case 7776:
		case 7777:
			fixedPayout = true;
			break;
		default:
			fixedPayout = false;
			break;
		}

		wantedPayout = 50000;
		if (!fixedPayout) {
			tries = 0;
			do {
				tries++;
				lastChance = false;

				sum = 0;
				target = UserDataStore.random.nextInt(100000);
				payout = 0;
				hasPayout = false;

				limit = payTab.length;
				// Walks the cumulative weights. With the standard table, a target of 7000 passes
				// 5000, stops at 10000 in row 1 and pays 1 × 200 = 200. On a hit, i is left at
				// that row, which the result step below reads.
				for (i = 0; i < limit; i++) {
					sum += payTab[i][2];
					if (target < sum) {
						payout = payTab[i][0] * payTab[i][1];
						hasPayout = true;
						break;
					}

				} // for

				repeat = false;
				if (gameScheme == 7770) {
					// 1: 重抽直到中奖；2: 重抽直到不中奖；3: 最多抽三次以求中奖
					repeat = ((gameMode == 1) && !hasPayout) || ((gameMode == 2) && hasPayout) || ((gameMode == 3) && !hasPayout && (tries < 3));
				}

				// These schemes redraw until the prize reaches 10000 or 50000. With the high or
				// bonus table every draw pays, so only the amount is filtered.
				switch (gameScheme) {
				case 7773:
					lastChance = (payout < 10000);
					break;
				case 7774:
					lastChance = (payout < 50000);
					break;
				}

				if (lastChance) {
					repeat = true;
				}
				
			} while (repeat);
		} else {
			payout = 0;

			switch (gameScheme) {
			case 7775:
				wantedPayout = 2000000;
				break;
			// Scheme 7776 keeps the default wantedPayout of 50000.
			case 7776:
				break;
			case 7777:
				wantedPayout = 10000;
				break;
			default:
				wantedPayout = 0;
				break;
			}

			target = 0;
			limit = payTab.length;
			// Takes the first row whose product equals wantedPayout. Here target becomes the
			// weight total up to and including that row, not a random draw.
			for (i = 0; i < limit; i++) {
				target += payTab[i][2];
				payout = payTab[i][0] * payTab[i][1];
				if (wantedPayout == payout) {
					break;
				}

			} // for
			if (i >= limit) {
				target = 0;
			}
			hasPayout = true;
		}

		if (hasPayout) {
			ArrayList<int[]> dpList = new ArrayList<int[]>();
			int[] pool;
			// Repeats until fillCandidates leaves at least one candidate in dpList.
			do {
				size = payTab[i][0];
				int slot = computeSlot(payTab[i][0], pickCount);
				pool = CardBase.pool;
				fillCandidates(size, slot, dpList, pool);
			} while (dpList.size() == 0);

			chosen = dpList.get(UserDataStore.random.nextInt(dpList.size()));
			prefix = new int[pickCount];
			copyInto(prefix, chosen, true);
			applyExtra(prefix, extra);
			setResult(prefix[0], payTab[i][1], result, counts, 36, nums, pool);
		} else {
			// A losing card still fills result, counts and nums, with zero prize arguments.
			setResult(0, 0, result, counts, 36, nums, CardBase.pool);
		}

		layout = new CardLayout();

		float[] fsize1 = { 31.f * GameSettings.speed };
		float[] fsize2 = { 40.f * GameSettings.speed };

		// Each of the ten values is placed at the slot alpha gives, so the order on the card
		// follows that array rather than the order in result.
		int[] alpha = shuffled(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 });
		float[] countLeft = new float[] { 326.f * GameSettings.speed, 452.f * GameSettings.speed };
		float[] countTop = new float[] { 168.f * GameSettings.speed, 168.f * GameSettings.speed };
		// Two rows of five number slots. left1 and top1 hold the matching multiplier slots about
		// 51 units lower, all scaled by GameSettings.speed.
		float[] left = new float[] { 137.f * GameSettings.speed, 275.f * GameSettings.speed, 390.f * GameSettings.speed, 505.f * GameSettings.speed, 632.f * GameSettings.speed, 137.f * GameSettings.speed, 275.f * GameSettings.speed, 390.f * GameSettings.speed, 505.f * GameSettings.speed, 632.f * GameSettings.speed };
		float[] top = new float[] { 259.f * GameSettings.speed, 259.f * GameSettings.speed, 259.f * GameSettings.speed, 259.f * GameSettings.speed, 259.f * GameSettings.speed, 402.f * GameSettings.speed, 402.f * GameSettings.speed, 402.f * GameSettings.speed, 402.f * GameSettings.speed, 402.f * GameSettings.speed };
		float[] left1 = new float[] { 125.f * GameSettings.speed, 257.f * GameSettings.speed, 374.f * GameSettings.speed, 489.f * GameSettings.speed, 615.f * GameSettings.speed, 125.f * GameSettings.speed, 257.f * GameSettings.speed, 374.f * GameSettings.speed, 489.f * GameSettings.speed, 610.f * GameSettings.speed };
		float[] top1 = new float[] { 310.f * GameSettings.speed, 310.f * GameSettings.speed, 310.f * GameSettings.speed, 310.f * GameSettings.speed, 310.f * GameSettings.speed, 453.f * GameSettings.speed, 453.f * GameSettings.speed, 453.f * GameSettings.speed, 453.f * GameSettings.speed, 453.f * GameSettings.speed };

		for (int idx = 0; idx < 10; idx++) {
			layout.elements.add(new CardElement(false, 1, new float[] { left[alpha[idx]] }, new float[] { top[alpha[idx]] }, new String[] { String.format(FormatStrings.formatPlain, result[idx]) }, fsize1, new float[] { 1.15f }, new int[] { Color.BLACK }));
			// The first flag is true only when the number is greater than counts[0].
			layout.elements.add(new CardElement(result[idx] > counts[0], 1, new float[] { left1[alpha[idx]] }, new float[] { top1[alpha[idx]] }, new String[] { String.format(FormatStrings.formatTimes, nums[idx]) }, fsize2, new float[] { scaleFor(levels, nums[idx]) }, new int[] { Color.BLACK }));
		}
		layout.elements.add(new CardElement(false, 1, new float[] { countLeft[0] }, new float[] { countTop[0] }, new String[] { String.format(FormatStrings.formatPlain, counts[0]) }, fsize1, new float[] { 1.15f }, new int[] { Color.BLACK }));
		layout.elements.add(new CardElement(false, 1, new float[] { countLeft[1] }, new float[] { countTop[1] }, new String[] { String.format(FormatStrings.formatPlain, counts[1]) }, fsize1, new float[] { 1.15f }, new int[] { Color.BLACK }));
		// Serial text: a random five-digit value from 10000 to 99999, a dash, then target
		// formatted with formatCode.
		layout.elements.add(new CardElement(false, 1, new float[] { 60.f * GameSettings.speed }, new float[] { 519.f * GameSettings.speed }, new String[] { String.valueOf(UserDataStore.random.nextInt(90000) + 10000) + "-" + String.format(FormatStrings.formatCode, target) }, new float[] { 45.f * GameSettings.speed }, new float[] { 1.f }, new int[] { Color.BLACK }));

		// The win flag and amount are stored on the layout as well as in payout.
		layout.setWon(hasPayout);
		layout.setPayout(payout);
		return layout;
	}

	// 初始化卡面
	@Override
	public CardLayout createLayout(Context ctx, int gameMode, int gameScheme) {
		return buildScreen(ctx, gameMode, gameScheme);
	}

	@Override
	public int getScratchSize() {
		return 40;
	}

	@Override
	public int getPrice() {
		return 200;
	}

	// 最近的派彩金额
	@Override
	public int getPrize() {
		// buildScreen sets payout from a static context, so the value comes from the last build of
		// any card of this class and is zero after a losing draw.
		return payout;
	}

	@Override
	public int getCoverRes() {
		return R.drawable.card_poker_master_final;
	}

	@Override
	public int getMaskRes() {
		return R.drawable.card_poker_master_ori;
	}

	@Override
	public float getRowCount() {
		return 2.f;
	}

	@Override
	public float getColumnCount() {
		return 4.5f;
	}

	@Override
	public int getPrizeTable() {
		return 800;
	}
	

}
