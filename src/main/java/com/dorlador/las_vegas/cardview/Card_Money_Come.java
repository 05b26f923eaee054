/*
 * Builds one randomised scratch card with four columns of five count-and-amount entries, a bonus
 * number per column and a stub number. createCard picks a weight table by winType, then either
 * draws the prize at random or forces a fixed one. It then asks CardBase helpers to spread that
 * prize over the columns, and places CardElements at coordinates scaled by GameSettings.speed. It
 * writes static CardBase fields (winAmount, layout, symbolCountRoughly, prizeValues, prizeCount)
 * that every CardBase subclass shares, so getPrize reports whichever card was built last.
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

/**
 * Each table row is {count, unit price, weight} and pays count times unit price; for example {2,
 * 500, 1000} pays 1000. The defaultPrizes weights sum to 28000 out of the 100000 draw range, so
 * most draws win nothing. The bonusPrizes and jackpotPrizes weights each sum to exactly 100000, so
 * every draw against them lands on a row.
 */
public class Card_Money_Come extends CardBase {

	/** 中奖率 */
	public static final int[][] defaultPrizes = new int[][] {
		// 数量, 单价, 权重
		{ 2, 100, 4000 },	// 0
		{ 1, 200, 4000 }, 	// 1
		{ 3, 100, 3000 }, 	// 2
		{ 1, 300, 3000 }, 	// 3
		{ 5, 100, 2000 }, 	// 4
		{ 1, 500, 2500 }, 	// 5
		{ 8, 100, 1500 }, 	// 6
		{ 1, 800, 2000 }, 	// 7
		{ 10,100, 500 }, 	// 8
		{ 2, 500, 1000 }, 	// 9
		{ 1, 1000,1000 }, 	// 10
		{ 3, 500, 829 },	// 11
		{ 1, 1500,1000 }, 	// 12
		{ 2, 1000,400 }, 	// 13
		{ 1, 2000,400 }, 	// 14
		{ 5, 1000,250 }, 	// 15
		{ 1, 5000,250 }, 	// 16
		{ 8, 1000,100 }, 	// 17
		{ 1, 8000,150 }, 	// 18
		{ 10,1000,20 }, 	// 19
		{ 2, 5000, 30 }, 	// 20
		{ 1, 10000,50}, 	// 21
		{ 5, 10000,5}, 		// 22
		{ 1, 50000,15}, 	// 23
		{ 1,2000000,1}	 	// 24
	};

	/** 7771, 7773 使用的中奖率 */
	public static final int[][] bonusPrizes = new int[][] {
		// 数量, 单价, 权重
		{ 2, 1000, 25000 }, // 0 
		{ 1, 2000, 25000 }, // 1
		{ 5, 1000, 10973 }, // 2
		{ 1, 5000, 20000 }, // 3
		{ 8, 1000, 5000 }, // 4
		{ 1, 8000, 5000 }, // 5
		{ 10,1000, 1000 }, // 6
		{ 2, 5000, 3000 }, // 7
		{ 1, 10000,4000}, // 8
		{ 5, 10000,300}, // 9
		{ 1, 50000,700},	// 10
		{ 1,2000000,27}, 	// 11
	};
	
	/** 7772, 7774 使用的中奖率 */
	public static final int[][] jackpotPrizes = new int[][] {
		// 数量, 单价, 权重
		{ 8, 1000, 15000 }, // 0  
		{ 1, 8000, 35000 }, // 1
		{ 10,1000, 5000 }, // 2
		{ 2, 5000, 10000 }, // 3
		{ 1, 10000,15000}, // 4
		{ 5, 10000,8200}, // 5
		{ 1, 50000,10000}, // 6
		{ 1,2000000,1800}	// 7
	};

	/**
	 * winType 7771 and 7773 use bonusPrizes, and 7772 and 7774 use jackpotPrizes. Every other
	 * value, including 7775-7777, uses defaultPrizes. jackpot only affects redraws when winType is
	 * 7770. The result is also left in CardBase.layout and CardBase.winAmount.
	 */
	public static CardLayout createCard(Context context, int jackpot, int winType) {
		// 初始化奖项列表
		int[][] prizeRates = defaultPrizes;
		switch (winType) {
		case 7771:
		case 7773:
			prizeRates = bonusPrizes;
			break;
		case 7772:
		case 7774:
			prizeRates = jackpotPrizes;
			break;
		default:
			break;
		}

		// 初始化
		CardBase.symbolCountRoughly = 4;
		// These static CardBase fields are assigned before any helper runs and replace whatever an
		// earlier card build left there.
		CardBase.prizeValues = new int[] { 100,200,300,500,800,1000,1500,2000,5000, 8000,10000,50000,2000000};
		CardBase.prizeCount = CardBase.prizeValues.length;

		// checkNumber[c] is how many leading entries of column c are drawn as winning. Each column
		// also has a one-slot bonus number plus five counts and five cash amounts, which are
		// passed to buildRow and then displayed.
		int[] checkNumber = new int[4];
		int[] bonusCheckNum1 = new int[1];
		int[] curStrikeCount1 = new int[5];
		int[] curStrikeCash1 = new int[5];

		int[] bonusCheckNum2 = new int[1];
		int[] curStrikeCount2 = new int[5];
		int[] curStrikeCash2 = new int[5];

		int[] bonusCheckNum3 = new int[1];
		int[] curStrikeCount3 = new int[5];
		int[] curStrikeCash3 = new int[5];

		int[] bonusCheckNum4 = new int[1];
		int[] curStrikeCount4 = new int[5];
		int[] curStrikeCash4 = new int[5];

		// 7775-7777 直接使用固定奖额
		boolean canNotWin;
		// 7775, 7776 and 7777 skip the random draw and force a fixed amount, so canNotWin true
		// here means a guaranteed win.
		switch (winType) {
		case 7775:
		case 7776:
		case 7777:
			canNotWin = true;
			break;
		default:
			canNotWin = false;
			break;
		}

		// 当前的随机列表
		int matchPrizeIdx;
		// 是否命中
		boolean matchPrize;
		// 存根数字
		int couponNumber;

		// 根据概率计算中奖与否
		if (!canNotWin) {
			int loopCount = 0;
			// The draw repeats while the condition below holds. For 7770, jackpot 1 repeats until
			// a prize is hit, jackpot 2 until none is, and jackpot 3 allows up to 3 draws looking
			// for a prize. 7773 repeats until winAmount reaches 10000 and 7774 until it reaches
			// 50000. Every other case draws once.
			do {
				loopCount++;
				// 随机数同时作为存根数字
				couponNumber = UserDataStore.random.nextInt(100000);
				CardBase.winAmount = 0;
				matchPrize = false;
				int total = 0;
				// Walks the cumulative weights and stops at the first row whose running total
				// exceeds the draw. Example with defaultPrizes and a draw of 5000: row 0 reaches
				// 4000 (no), row 1 reaches 8000 (yes), so index 1 pays 1*200 = 200. A draw of
				// 28000 or more passes every row and leaves matchPrize false with winAmount 0.
				for (matchPrizeIdx = 0; matchPrizeIdx < prizeRates.length; matchPrizeIdx++) {
					total += prizeRates[matchPrizeIdx][2];
					// 检查是否中奖
					if (couponNumber < total) {
						CardBase.winAmount = prizeRates[matchPrizeIdx][0]
								* prizeRates[matchPrizeIdx][1];
						matchPrize = true;
						break;
					}
				}
			} while (winType == 7770
					&& (jackpot != 0 && (jackpot == 1 && !matchPrize || jackpot == 2 && matchPrize)
							|| !matchPrize && loopCount < 3 && jackpot == 3)
					|| winType == 7773 && CardBase.winAmount < 10000
					|| winType == 7774 && CardBase.winAmount < 50000);
		} else {
			CardBase.winAmount = 0;
			int fixedAmount;
			switch (winType) {
			case 7775:
				fixedAmount = 2000000;
				break;
			case 7776:
				fixedAmount = 50000;
				break;
			case 7777:
				fixedAmount = 10000;
				break;
			default:
				fixedAmount = 0;
				break;
			}
			couponNumber = 0;
			// Scans defaultPrizes, keeping the running weight total as the stub number, until a
			// row pays exactly fixedAmount. For 7777 (10000), rows 0-18 miss and row 19 {10, 1000}
			// matches, leaving couponNumber at 27899. 7776 stops at row 22 {5, 10000} with 27984,
			// before row 23. 7775 reaches row 24 with 28000.
			for (matchPrizeIdx = 0; matchPrizeIdx < prizeRates.length; matchPrizeIdx++) {
				couponNumber += prizeRates[matchPrizeIdx][2];
				CardBase.winAmount = prizeRates[matchPrizeIdx][0]
						* prizeRates[matchPrizeIdx][1];
				if (fixedAmount == CardBase.winAmount) {
					break;
				}
			}
			// This is reached when no row paid fixedAmount; the stub number is then reset to 0.
			if (matchPrizeIdx >= prizeRates.length) {
				couponNumber = 0;
			}
			matchPrize = true;
		}

		// 中奖时生成号码
		if (matchPrize) {
			// 收集所有符合条件的组合
			ArrayList<int[]> list = new ArrayList<int[]>();
			int[] pool;
			// Loops until collect has added at least one candidate to list. irows is the winning
			// row's count, and pool is kept for the buildRow calls below.
			do {
				int irows = prizeRates[matchPrizeIdx][0];
				int count = CardBase.sampleCount(prizeRates[matchPrizeIdx][0],
						CardBase.symbolCountRoughly);
				pool = CardBase.symbolPool;
				CardBase.collect(irows, count, list, pool);
			} while (list.size() == 0);

			// 随机获取数组
			int[] prizeSymbols = list.get(UserDataStore.random.nextInt(list.size()));

			// sideTmp holds one value per column, taken from the chosen candidate and then
			// weighted; sideTmp[c] feeds column c's buildRow.
			int[] sideTmp = new int[CardBase.symbolCountRoughly];
			CardBase.copyInto(sideTmp, prizeSymbols, true);
			CardBase.applyWeights(sideTmp, CardBase.weights);

			// Each column gets its own ten-number block (1-10, 11-20, 21-30, 31-40) and the
			// winning row's unit price. The returned count decides how many of that column's
			// entries are highlighted.
			checkNumber[0] = CardBase.buildRow(sideTmp[0], prizeRates[matchPrizeIdx][1], new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, bonusCheckNum1, curStrikeCount1, curStrikeCash1, pool);
			checkNumber[1] = CardBase.buildRow(sideTmp[1], prizeRates[matchPrizeIdx][1], new int[] {11,12,13,14,15,16,17,18,19,20}, bonusCheckNum2, curStrikeCount2, curStrikeCash2, pool);
			checkNumber[2] = CardBase.buildRow(sideTmp[2], prizeRates[matchPrizeIdx][1], new int[] {21,22,23,24,25,26,27,28,29,30}, bonusCheckNum3, curStrikeCount3, curStrikeCash3, pool);
			checkNumber[3] = CardBase.buildRow(sideTmp[3], prizeRates[matchPrizeIdx][1], new int[] {31,32,33,34,35,36,37,38,39,40}, bonusCheckNum4, curStrikeCount4, curStrikeCash4, pool);
		} else {
			// With no prize, buildRow still fills the display arrays from zero inputs. Its return
			// values are overwritten with 0 so that no entry in any column is highlighted.
			int[] firstColumn = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
			int[] pool = CardBase.symbolPool;
			checkNumber[0] = CardBase.buildRow(0, 0, firstColumn, bonusCheckNum1, curStrikeCount1, curStrikeCash1, pool);
			checkNumber[1] = CardBase.buildRow(0, 0, new int[] {11,12,13,14,15,16,17,18,19,20}, bonusCheckNum2, curStrikeCount2, curStrikeCash2, pool);
			checkNumber[2] = CardBase.buildRow(0, 0, new int[] {21,22,23,24,25,26,27,28,29,30}, bonusCheckNum3, curStrikeCount3, curStrikeCash3, pool);
			checkNumber[3] = CardBase.buildRow(0, 0, new int[] {31,32,33,34,35,36,37,38,39,40}, bonusCheckNum4, curStrikeCount4, curStrikeCash4, pool);
			checkNumber[0] = 0;
			checkNumber[1] = 0;
			checkNumber[2] = 0;
			checkNumber[3] = 0;
		}

		// 打乱显示的奖项
		CardBase.layout = new CardLayout();
		float[] rowsHeight = {45*GameSettings.speed};
		float[] regular = {55*GameSettings.speed};
		// Entry i is placed at y rowsY[resortRow[i]] while its x stays tied to i. Entries
		// therefore keep their staggered x offsets but appear in shuffled vertical order, and each
		// column reshuffles.
		int[] resortRow = CardBase.shuffle(new int[] { 0, 1, 2, 3, 4 });
		
		// ------------------XY坐标----------------------
		float[] rowsX = new float[] {60*GameSettings.speed, 80*GameSettings.speed, 45*GameSettings.speed, 70*GameSettings.speed, 50*GameSettings.speed};
		float[] rowsY = new float[] {373*GameSettings.speed, 455*GameSettings.speed, 533*GameSettings.speed, 611*GameSettings.speed, 689*GameSettings.speed};		
		
		// 画奖项
		for (int i = 0; i < 5; i++) {
			// Entry i is flagged when i < checkNumber[0]. Its count sits at the slot's y and its
			// amount 29*speed lower, with the amount's size scaled by ratioOf.
			CardBase.layout.elements.add(new CardElement(i < checkNumber[0],
					2, new float[] { rowsX[i], rowsX[i]}, new float[] {
							rowsY[resortRow[i]], rowsY[resortRow[i]] + 29*GameSettings.speed},
					new String[] { String.format(FormatStrings.countFormat, curStrikeCount1[i]), 
							String.format(FormatStrings.amountFormat, curStrikeCash1[i])}, 
					new float[] {regular[0], rowsHeight[0] },
					new float[] { 1, CardBase.ratioOf(curStrikeCash1[i]) },
					new int[] {Color.BLACK, Color.BLACK}));
		}
		// Column bonus number, drawn at y 275*speed and never flagged.
		CardBase.layout.elements.add(new CardElement(false, 1,
				new float[] { 64*GameSettings.speed }, new float[] { 275*GameSettings.speed }, 
				new String[] { String.format(FormatStrings.countFormat, bonusCheckNum1[0])},
				regular,
				new float[] { 1}, new int[] {Color.BLACK}));
		
		// 乱序
		resortRow = CardBase.shuffle(new int[] { 0, 1, 2, 3, 4 });
		// Each later column repeats the same pattern, shifted 120*speed to the right of the
		// previous one.
		rowsX = new float[] {180*GameSettings.speed, 200*GameSettings.speed, 165*GameSettings.speed, 190*GameSettings.speed, 170*GameSettings.speed};
		// 画奖项
		for (int i = 0; i < 5; i++) {
			CardBase.layout.elements.add(new CardElement(i < checkNumber[1],
					2, new float[] { rowsX[i], rowsX[i]}, new float[] {
							rowsY[resortRow[i]], rowsY[resortRow[i]] + 29*GameSettings.speed},
					new String[] { String.format(FormatStrings.countFormat, curStrikeCount2[i]), 
							String.format(FormatStrings.amountFormat, curStrikeCash2[i])}, 
					new float[] {regular[0], rowsHeight[0] },
					new float[] { 1, CardBase.ratioOf(curStrikeCash2[i]) },
					new int[] {Color.BLACK, Color.BLACK}));
		}
		CardBase.layout.elements.add(new CardElement(false, 1,
				new float[] { 184*GameSettings.speed }, new float[] { 275*GameSettings.speed }, 
				new String[] { String.format(FormatStrings.countFormat, bonusCheckNum2[0])},
				regular,
				new float[] { 1}, new int[] {Color.BLACK}));
		
		// 乱序
		resortRow = CardBase.shuffle(new int[] { 0, 1, 2, 3, 4 });
		rowsX = new float[] {300*GameSettings.speed, 320*GameSettings.speed, 285*GameSettings.speed, 310*GameSettings.speed, 290*GameSettings.speed};
		// 画奖项
		for (int i = 0; i < 5; i++) {
			CardBase.layout.elements.add(new CardElement(i < checkNumber[2],
					2, new float[] { rowsX[i], rowsX[i]}, new float[] {
							rowsY[resortRow[i]], rowsY[resortRow[i]] + 29*GameSettings.speed},
					new String[] { String.format(FormatStrings.countFormat, curStrikeCount3[i]), 
							String.format(FormatStrings.amountFormat, curStrikeCash3[i])}, 
					new float[] {regular[0], rowsHeight[0] },
					new float[] { 1, CardBase.ratioOf(curStrikeCash3[i]) },
					new int[] {Color.BLACK, Color.BLACK}));
		}
		CardBase.layout.elements.add(new CardElement(false, 1,
				new float[] { 304*GameSettings.speed }, new float[] { 275*GameSettings.speed }, 
				new String[] { String.format(FormatStrings.countFormat, bonusCheckNum3[0])},
				regular,
				new float[] { 1}, new int[] {Color.BLACK}));
		
		// 乱序
		resortRow = CardBase.shuffle(new int[] { 0, 1, 2, 3, 4 });
		rowsX = new float[] {420*GameSettings.speed, 440*GameSettings.speed, 405*GameSettings.speed, 430*GameSettings.speed, 410*GameSettings.speed};
		// 画奖项
		for (int i = 0; i < 5; i++) {
			CardBase.layout.elements.add(new CardElement(i < checkNumber[3],
					2, new float[] { rowsX[i], rowsX[i]}, new float[] {
							rowsY[resortRow[i]], rowsY[resortRow[i]] + 29*GameSettings.speed},
					new String[] { String.format(FormatStrings.countFormat, curStrikeCount4[i]), 
							String.format(FormatStrings.amountFormat, curStrikeCash4[i])}, 
					new float[] {regular[0], rowsHeight[0] },
					new float[] { 1, CardBase.ratioOf(curStrikeCash4[i]) },
					new int[] {Color.BLACK, Color.BLACK}));
		}
		CardBase.layout.elements.add(new CardElement(false, 1,
				new float[] { 424*GameSettings.speed }, new float[] { 275*GameSettings.speed }, 
				new String[] { String.format(FormatStrings.countFormat, bonusCheckNum4[0])},
				regular,
				new float[] { 1}, new int[] {Color.BLACK}));
		
		// 存根
		CardBase.layout.elements.add(new CardElement(false, 1,
				new float[] { 25*GameSettings.speed }, new float[] { 780*GameSettings.speed }, 
				new String[] { (UserDataStore.random.nextInt(900) + 100)+ "-" + String.format(FormatStrings.couponFormat, couponNumber) }, 
				rowsHeight, new float[] { 1 },
				new int[] { Color.BLACK }));

		// The stub added just above prefixes couponNumber with a random value from 100 to 999. The
		// won flag is always true for 7775-7777.
		CardBase.layout.setWon(matchPrize);
		CardBase.layout.setWinAmount(CardBase.winAmount);
		return CardBase.layout;
	}

	@Override
	public CardLayout createLayout(Context context, int jackpot, int winType) {
		return createCard(context, jackpot, winType);
	}
	
	@Override
	public int getScratchSize() {
		return 40;
	}

	@Override
	public int getPrice() {
		return 200;
	}

	@Override
	public int getPrize() {
		// Reads the static CardBase.winAmount, so it reflects the most recent createCard call on
		// any CardBase subclass, not necessarily this instance.
		return CardBase.winAmount;
	}

	@Override
	public float getRowCount() {
		return 2f;
	}

	@Override
	public float getColumnCount() {
		return 4.5f;
	}
	
	@Override
	public int getPrizeTable() {
		return 532;
	}
	
	@Override
	public int getCoverRes() {
		return R.drawable.card_money_come_final;
	}
	
	@Override
	public int getMaskRes() {
		return R.drawable.card_money_come_ori;
	}
}
