/*
 * Builds one randomised scratch card showing six shuffled cash amounts, one separate amount and a
 * stub number. createCard selects a weight table by winType, then draws or forces the prize. It
 * passes the prize to CardBase helpers that fill the six amounts and a second value. The result is
 * stored in the static CardBase.layout and CardBase.winAmount, which getPrize later reads, and
 * each build overwrites the CardBase fields it assigns.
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
 * The defaultPrizes weights sum to 33003 out of the 100000 draw range, so draws of 33003 or more
 * lose. The bonusPrizes and jackpotPrizes weights sum to exactly 100000, so every draw against
 * them lands on a row. A row pays count times unit price; for example {3, 500, 70} pays 1500.
 */
public class Card_Money_Monkey extends CardBase {

	/** 中奖率 */
	public static final int[][] defaultPrizes = new int[][] {
		// 数量, 单价, 权重
		{ 1, 100,  10000 }, // 0
		{ 2, 100,  3000 }, 	// 1
		{ 1, 200,  3000 }, 	// 2
		{ 3, 100,  2500 }, 	// 3
		{ 1, 300,  2500 }, 	// 4
		{ 5, 100,  2000 }, 	// 5
		{ 1, 500,  2000 }, 	// 6
		{ 6, 100,  2000 }, 	// 7
		{ 1, 600,  2000 }, 	// 8
		{ 8, 100,  1450 }, 	// 9
		{ 1, 800,  1000 }, 	// 10
		{ 10,100,  500 }, 	// 11
		{ 2, 500,  400 }, 	// 12
		{ 1, 1000, 200 },	// 13
		{ 3, 500,  70 },	// 14
		{ 1, 1500, 200 }, 	// 15	
		{ 5, 1000, 20 }, 	// 16
		{ 1, 5000, 100 }, 	// 17
		{ 10,1000, 20 }, 	// 18
		{ 2, 5000, 20 }, 	// 19
		{ 1, 10000, 20},	// 20
		{ 1, 300000, 3}, 	// 21
	};
	
	/** 7771, 7773 使用的中奖率 */
	public static final int[][] bonusPrizes = new int[][] {
		// 数量, 单价, 权重
		{ 10,100, 10000 }, // 0 
		{ 2, 500, 10000 }, // 1
		{ 1, 1000, 13000 }, // 2
		{ 3, 500, 14000 }, // 3
		{ 1, 1500, 14000 }, // 4	
		{ 5, 1000, 10000 }, // 5
		{ 1, 5000, 10000 }, // 6
		{ 10, 1000, 5000 }, // 7
		{ 2, 5000, 5000 }, // 8
		{ 1, 10000, 8500 }, // 9
		{ 1, 300000, 500 }, // 10
	};
	
	/** 7772, 7774 使用的中奖率 */
	public static final int[][] jackpotPrizes = new int[][] {
		// 数量, 单价, 权重
		{ 5, 1000, 15000 }, // 0 
		{ 1, 5000, 15000 }, // 1
		{ 10, 1000, 15670 }, // 2
		{ 2, 5000, 20000 }, // 3
		{ 1, 10000, 20000 }, // 4	
		{ 1, 300000, 14330} // 5
	};

	/**
	 * winType 7771 and 7773 use bonusPrizes, and 7772 and 7774 use jackpotPrizes. Everything else,
	 * including 7775-7777, uses defaultPrizes.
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
		CardBase.symbolCountRoughly = 2;
		CardBase.prizeValues = new int[] { 100,200,300,500,600,800,1000,1500, 5000,500,1000,1500,5000,10000,10000,10000,300000,300000,300000,300000,300000};
		CardBase.prizeCount = CardBase.prizeValues.length;

		// checkNumber[0] is how many of the six displayed amounts are flagged as winning.
		// curStrikeCash holds those six amounts as filled by buildSingle.
		int[] checkNumber = new int[2];
		int[] curStrikeCash = new int[6];

		// 7775-7777 直接使用固定奖额
		boolean canNotWin;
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
			// For 7770, jackpot 1 redraws until a prize is hit, jackpot 2 until none is, and
			// jackpot 3 allows up to 4 draws. Both 7773 and 7774 repeat until winAmount is at
			// least 10000.
			do {
				loopCount++;
				// 随机数同时作为存根数字
				couponNumber = UserDataStore.random.nextInt(100000);
				CardBase.winAmount = 0;
				matchPrize = false;
				int total = 0;
				// Example with defaultPrizes and a draw of 12000: row 0 reaches 10000 (no), row 1
				// reaches 13000 (yes), so the card pays 2*100 = 200.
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
							|| !matchPrize && loopCount < 4 && jackpot == 3)
					|| winType == 7773 && CardBase.winAmount < 10000
					|| winType == 7774 && CardBase.winAmount < 10000);
		} else {
			CardBase.winAmount = 0;
			// fixedAmount starts at 10000, so case 7776, which assigns nothing, keeps that value.
			int fixedAmount = 10000;
			switch (winType) {
			case 7775:
				fixedAmount = 300000;
				break;
			case 7776:
				break;
			case 7777:
				fixedAmount = 5000;
				break;
			default:
				fixedAmount = 0;
				break;
			}
			couponNumber = 0;
			// 7775 stops at row 21 (300000) with couponNumber 33003. 7776 stops at row 18 {10,
			// 1000} with 32960. 7777 stops at row 16 {5, 1000}, the first row paying 5000, with
			// 32840.
			for (matchPrizeIdx = 0; matchPrizeIdx < prizeRates.length; matchPrizeIdx++) {
				couponNumber += prizeRates[matchPrizeIdx][2];
				CardBase.winAmount = prizeRates[matchPrizeIdx][0]
						* prizeRates[matchPrizeIdx][1];
				if (fixedAmount == CardBase.winAmount) {
					break;
				}
			}
			if (matchPrizeIdx >= prizeRates.length) {
				couponNumber = 0;
			}
			matchPrize = true;
		}

		// 满额
		int oddsFull;
		// 中奖时生成号码
		if (matchPrize) {
			// 收集所有符合条件的组合
			ArrayList<int[]> list = new ArrayList<int[]>();
			// Loops until collect adds at least one candidate for the winning row's count.
			do {
				CardBase.collect(prizeRates[matchPrizeIdx][0], CardBase.sampleCount(prizeRates[matchPrizeIdx][0],
						CardBase.symbolCountRoughly), list,
						CardBase.symbolPool);
			} while (list.size() == 0);

			// 随机获取数组
			int[] prizeSymbols = list.get(UserDataStore.random.nextInt(list.size()));

			// sideTmp has two values. The first, times the unit price, is passed to buildSingle
			// for the six amounts. The second, times the unit price, becomes oddsFull.
			int[] sideTmp = new int[CardBase.symbolCountRoughly];
			CardBase.copyInto(sideTmp, prizeSymbols, true);
			CardBase.applyWeights(sideTmp, CardBase.weights);

			checkNumber[0] = CardBase.buildSingle(sideTmp[0] * prizeRates[matchPrizeIdx][1], curStrikeCash);
			oddsFull = sideTmp[1] * prizeRates[matchPrizeIdx][1];
			checkNumber[1] = 1;
		} else {
			// buildSingle still fills curStrikeCash from a zero target. Its count is replaced with
			// 0 so that no amount is flagged and oddsFull stays unflagged.
			checkNumber[0] = CardBase.buildSingle(0, curStrikeCash);
			checkNumber[0] = 0;
			checkNumber[1] = 0;
			oddsFull = 0;
		}

		// 打乱显示的奖项
		CardBase.layout = new CardLayout();
		float[] rowsHeight = {55*GameSettings.speed};
		float[] regular = {65*GameSettings.speed};
		// Both x and y are taken from rowsX and rowsY at resortRow[i], so each amount occupies one
		// of six fixed (x, y) spots in shuffled order. The winning flag still depends only on i.
		int[] resortRow = CardBase.shuffle(new int[] { 0, 1, 2, 3, 4, 5 });
		
		// ------------------XY坐标----------------------
		float[] rowsX = new float[] {527*GameSettings.speed, 484*GameSettings.speed, 357*GameSettings.speed, 318*GameSettings.speed, 416*GameSettings.speed, 538*GameSettings.speed};
		float[] rowsY = new float[] {189*GameSettings.speed, 299*GameSettings.speed, 262*GameSettings.speed, 350*GameSettings.speed, 390*GameSettings.speed, 421*GameSettings.speed};		
		
		// 画奖项
		for (int i = 0; i < 6; i++) {
			CardBase.layout.elements.add(new CardElement(i < checkNumber[0],
					1, new float[] { rowsX[resortRow[i]]}, new float[] {
							rowsY[resortRow[i]]},
					new String[] { String.format(FormatStrings.amountFormat, curStrikeCash[i])}, 
					regular,
					new float[] { CardBase.ratioFor(CardBase.rates, curStrikeCash[i]) },
					new int[] { Color.BLACK }));
		}
		// oddsFull is drawn at a fixed spot and flagged whenever it is positive.
		CardBase.layout.elements.add(new CardElement(oddsFull > 0,
				1, new float[] { 87*GameSettings.speed }, new float[] {
				422*GameSettings.speed},
				new String[] { String.format(FormatStrings.amountFormat, oddsFull)}, 
				regular,
				new float[] { CardBase.ratioFor(CardBase.rates, oddsFull) },
				new int[] { Color.BLACK }));
		
		// 存根
		CardBase.layout.elements.add(new CardElement(false, 1,
				new float[] { 495*GameSettings.speed }, new float[] { 540*GameSettings.speed }, 
				new String[] { (UserDataStore.random.nextInt(9000) + 1000)+ " - " + String.format(FormatStrings.ticketFormat, couponNumber) }, 
				rowsHeight, new float[] { 1 },
				new int[] { Color.BLACK }));
		
		// The stub added just above prefixes couponNumber with a random value from 1000 to 9999.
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
		return 100;
	}

	@Override
	public int getPrize() {
		// Returns the static CardBase.winAmount, which any CardBase subclass's createCard
		// overwrites.
		return CardBase.winAmount;
	}

	@Override
	public float getRowCount() {
		return 2f;
	}

	@Override
	public float getColumnCount() {
		return 1.25f;
	}
	
	@Override
	public int getPrizeTable() {
		return 750;
	}
	
	@Override
	public int getCoverRes() {
		return R.drawable.card_money_monkey_final;
	}
	
	@Override
	public int getMaskRes() {
		return R.drawable.card_money_monkey_ori;
	}

}
