/*
 * Builds one scratch card of the 200-price type. buildCard picks a weighted prize table by game
 * type, then either draws or forces a win amount into the static CardBase.winAmount. It splits the
 * chosen row into symbol combinations through CardBase helpers and lays out value, multiplier,
 * total, bonus-ball and serial elements at fixed positions scaled by GameSettings.speed. getPrize
 * reads the same static winAmount, so it reports whichever card was built last. Because buildCard
 * rewrites static CardBase fields, two builds running at once would overwrite each other's state.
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

public class Card_Fortune_Car extends CardBase {
	/**
	 * Drawn in place of a slot's number when that slot is enabled and its multiplier is 1000.
	 */
	private static int moneyBagIconRes = R.drawable.symbol_money_bag;
	
	/**
	 * Each row is {count, unit value, weight}; a row pays count × value, and its weight is its
	 * share of the 0–99999 draw range. These weights add up to 36256, so a random draw wins about
	 * 36.3% of the time and any sample of 36256 or more loses.
	 */
	public static final int[][] mainPrizeTable = new int[][]{
		{2, 100, 5000},
		{1, 200, 5000},
		{3, 100, 2500},
		{1, 300, 2500},
		{2, 200, 2500},
		
		{1, 400, 2500},
		{5, 100, 2500},
		{1, 500, 2500},
		{8, 100, 1500},
		{1, 800, 1000},
		
		{10, 100, 500},
		{2, 500, 1000},
		{1, 1000, 1000},
		{12, 100, 500},
		{2, 600, 1000},
		
		{1, 1200, 1000},
		{3, 500, 1000},
		{1, 1500, 1000},
		{2, 1000, 500},
		{1, 2000, 1000},
		
		{10, 500, 50},
		{5, 1000, 50},
		{1, 5000, 60},
		{10, 1000, 20},
		{2, 5000, 20},
		
		{1, 10000, 40},
		{5, 10000, 10},
		{1, 50000, 5},
		{1, 2000000, 1},
	};
	
	/**
	 * These weights add up to exactly 100000, so every draw from this table lands on a row and
	 * wins.
	 */
	public static final int[][] bonusPrizeTable = new int[][]{
		{3, 500, 10000},
		{1, 1500, 15135},
		{2, 1000, 15000},
		{1, 2000, 20000},
		{10, 500, 5000},
		
		{5, 1000, 10000},
		{1, 5000, 15000},
		{10, 1000, 2000},
		{2, 5000, 2000},
		{1, 10000, 5000},
		
		{5, 10000, 200},
		{1, 50000, 600},
		{1, 2000000, 65},
	};
	
	/**
	 * These weights also add up to exactly 100000, so every draw from this table wins.
	 */
	public static final int[][] jackpotPrizeTable = new int[][]{
		{10, 500, 2250},
		{5, 1000, 10000},
		{1, 5000, 10000},
		{10, 1000, 10000},
		{2, 5000, 20000},
		
		{1, 10000, 30000},
		{5, 10000, 10000},
		{1, 50000, 6000},
		{1, 2000000, 1750},
	};
	
	@Override
	public CardLayout createLayout(Context context, int cardType, int gameType) {
		return buildCard(context, cardType, gameType);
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
		// This is the static value written by the most recent buildCard of any card class that
		// sets CardBase.winAmount, not a per-instance value.
		return CardBase.winAmount;
	}

	@Override
	public float getRowCount() {
		return 2;
	}

	@Override
	public float getColumnCount() {
		return 1.2f;
	}

	@Override
	public int getPrizeTable() {
		return 850;
	}

	@Override
	public int getCoverRes() {
		return R.drawable.card_fortune_car_final;
	}

	@Override
	public int getMaskRes() {
		return R.drawable.card_fortune_car_ori;
	}
	
	/**
	 * mode steers the redraw rules for type 7770 (0 none, 1 must win, 2 must lose, 3 retry
	 * losses), and type selects the prize table or a forced prize.
	 */
	public static CardLayout buildCard(Context ctx, int mode, int type) {
		int[][] prizeTable = mainPrizeTable;

		// Types 7775–7777 fall to default, so their forced prize is searched for in
		// mainPrizeTable.
		switch (type) {
		case 7771:
		case 7773:
			prizeTable = bonusPrizeTable;
			break;
		case 7772:
		case 7774:
			prizeTable = jackpotPrizeTable;
			break;
		default:
			break;
		}

		// These CardBase fields are static and shared by every card class, so each build must set
		// them again before drawing.
		CardBase.symbolCount = 2;
		CardBase.prizeValues = new int[]{100, 200, 300, 400, 500, 800, 1000, 1500, 2000, 5000, 10000, 50000, 2000000};
		// Derived from the array just assigned, so it stays at 13 for this card even if another
		// card class left a different length.
		CardBase.prizeCount = CardBase.prizeValues.length;

		int mainWin = 0;
		int bonusWin = 0;
		// Sized to match what the layout draws: two totals, ten slots with a value and a
		// multiplier, and three bonus balls.
		int[] tmpWin = new int[2];
		int[] valueTmpWin = new int[10];
		int[] mulTmpWin = new int[10];
		int[] ballStat = new int[3];
		// these card types skip the random draw and take a fixed prize
		boolean forcedWin = (type == 7775) || (type == 7776) || (type == 7777);

		// Declared outside the loops because the row it ends on is read again after the draw to
		// build the combinations.
		int prizeIndex = 0;
		int sample = 0;
		int sampleIndex = 0;
		boolean baseWin = false;
		if (!forcedWin) {
			// Redraws only for type 7770. Mode 1 repeats until a win, mode 2 until a loss, and
			// mode 3 repeats while losing for at most three draws in total.
			do {
				sampleIndex++;
				sample = UserDataStore.random.nextInt(100000);
				CardBase.winAmount = 0;
				baseWin = false;
				int weight = 0;
				// Walks the cumulative weights. For example, sample 7000 passes row 0 (total 5000)
				// and stops at row 1 (total 10000), giving winAmount 1 × 200 = 200.
				for (prizeIndex = 0; prizeIndex < prizeTable.length; prizeIndex++) {
					weight += prizeTable[prizeIndex][2];
					if (sample < weight) {
						CardBase.winAmount = prizeTable[prizeIndex][0] * prizeTable[prizeIndex][1];
						baseWin = true;
						break;
					}
				}
			} while (type == 7770 &&
					(mode != 0 && (mode == 1 && !baseWin || mode == 2 && baseWin) ||
					!baseWin && sampleIndex < 3 && mode == 3));
		} else {
			// The forced branch picks no random sample. It scans for the first row whose count ×
			// value equals the target, and sample becomes the cumulative weight through that row.
			CardBase.winAmount = 0;
			int jackpotTarget;

			switch (type) {
			case 7775:
				jackpotTarget = 2000000;
				break;
			case 7776:
				jackpotTarget = 50000;
				break;
			case 7777:
				jackpotTarget = 10000;
				break;
			default:
				jackpotTarget = 0;
				break;
			}

			sample = 0;
			// For 7777 (target 10000), the first match is {10, 1000}, and sample ends at 36000 +
			// 50 + 50 + 60 + 20 = 36180. winAmount holds the product of the last row tested.
			for (prizeIndex = 0; prizeIndex < prizeTable.length; prizeIndex++) {
				sample += prizeTable[prizeIndex][2];
				if (jackpotTarget == (CardBase.winAmount = prizeTable[prizeIndex][0] * prizeTable[prizeIndex][1])) {
					break;
				}
			}
			// With no matching row, the serial shows 0.
			if (prizeIndex >= prizeTable.length) {
				sample = 0;
			}

			baseWin = true;
		}

		if (baseWin) {
			ArrayList<int[]> combos = new ArrayList<int[]>();
			int[] lineBuffer;
			// Repeats collectCombos until it yields at least one combination for the row's count
			// across the two symbols.
			do {
				int count = prizeTable[prizeIndex][0];
				int combinationCount = CardBase.combinationCount(prizeTable[prizeIndex][0], CardBase.symbolCount);
				lineBuffer = CardBase.lineBuffer;
				CardBase.collectCombos(count, combinationCount, combos, lineBuffer);
			} while (combos.size() == 0);

			// One combination is picked at random, copied into a fresh two-entry array and
			// reshaped by the shared pattern mask before the prize is split.
			int[] combo = combos.get(UserDataStore.random.nextInt(combos.size()));
			int[] prizeCombo = new int[CardBase.symbolCount];
			CardBase.copyCombo(prizeCombo, combo, true);
			CardBase.applyPattern(prizeCombo, CardBase.patternMask);

			// The first symbol's share goes to the ten-slot area with the row's unit value. The
			// returned count decides how many slots are enabled below.
			mainWin = CardBase.computeMainWin(prizeCombo[0], prizeTable[prizeIndex][1], CardBase.limits, tmpWin, valueTmpWin, mulTmpWin, lineBuffer);
			// The second symbol's share, multiplied by the unit value, goes to the three bonus
			// balls.
			bonusWin = CardBase.computeBonusWin(prizeCombo[1] * prizeTable[prizeIndex][1], ballStat);
		} else {
			// On a loss the helpers still run so the passed arrays have numbers to draw, but both
			// counts are then set to 0 so no slot or bonus ball is enabled.
			mainWin = CardBase.computeMainWin(0, 0, CardBase.limits, tmpWin, valueTmpWin, mulTmpWin, CardBase.lineBuffer);
			bonusWin = CardBase.computeBonusWin(0, ballStat);
			mainWin = 0;
			bonusWin = 0;
		}

		// Replaces the static layout, so a layout returned by an earlier build is no longer the
		// one held in CardBase.layout.
		CardBase.layout = new CardLayout();
		float[] textSize1 = new float[] { GameSettings.speed * 47.0F };
		float[] textSize2 = new float[] { GameSettings.speed * 58.0F };
		// Maps each slot index to one of ten fixed positions, so enabled slots appear at random
		// places on the card.
		int[] ballViews = CardBase.shuffleIndices(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 });

		float[] xPos = new float[10];
		float[] yPosValue = new float[10];
		float[] yPosMul = new float[10];

		xPos[0] = 577.0f * GameSettings.speed;
		xPos[1] = 684.0f * GameSettings.speed;
		xPos[2] = 604.0f * GameSettings.speed;
		xPos[3] = 704.0f * GameSettings.speed;
		xPos[4] = 591.0f * GameSettings.speed;
		xPos[5] = 419.0f * GameSettings.speed;
		xPos[6] = 464.0f * GameSettings.speed;
		xPos[7] = 558.0f * GameSettings.speed;
		xPos[8] = 663.0f * GameSettings.speed;
		xPos[9] = 507.0f * GameSettings.speed;

		yPosValue[0] = 356.0f * GameSettings.speed;
		yPosValue[1] = 330.0f * GameSettings.speed;
		yPosValue[2] = 277.0f * GameSettings.speed;
		yPosValue[3] = 234.0f * GameSettings.speed;
		yPosValue[4] = 198.0f * GameSettings.speed;
		yPosValue[5] = 252.0f * GameSettings.speed;
		yPosValue[6] = 159.0f * GameSettings.speed;
		yPosValue[7] = 117.0f * GameSettings.speed;
		yPosValue[8] = 138.0f * GameSettings.speed;
		yPosValue[9] = 239.0f * GameSettings.speed;

		yPosMul[0] = 386.0f * GameSettings.speed;
		yPosMul[1] = 360.0f * GameSettings.speed;
		yPosMul[2] = 307.0f * GameSettings.speed;
		yPosMul[3] = 264.0f * GameSettings.speed;
		yPosMul[4] = 228.0f * GameSettings.speed;
		yPosMul[5] = 282.0f * GameSettings.speed;
		yPosMul[6] = 189.0f * GameSettings.speed;
		yPosMul[7] = 147.0f * GameSettings.speed;
		yPosMul[8] = 168.0f * GameSettings.speed;
		yPosMul[9] = 269.0f * GameSettings.speed;

		// A slot is enabled when its index is below mainWin; for example, mainWin 3 enables slots
		// 0–2 wherever the shuffle put them.
		for (int i = 0; i < ballViews.length; i++) {
			boolean enabled = (i < mainWin);
			// a winning 1000 slot shows the money bag image instead of its number
			if (mulTmpWin[i] == 1000 && enabled) {
				CardBase.layout.elements.add(
						new CardElement(enabled, 1,
								new float[]{xPos[ballViews[i]]},
								new float[]{yPosValue[ballViews[i]] - GameSettings.speed * 40},
								new int[]{moneyBagIconRes},
								new float[]{0},
								new int[]{0}));
			} else {
				CardBase.layout.elements.add(
						new CardElement(enabled, 1,
								new float[]{xPos[ballViews[i]]},
								new float[]{yPosValue[ballViews[i]]},
								new String[]{String.format(FormatStrings.numberFormat, valueTmpWin[i])},
								new float[]{textSize2[0]},
								new float[]{1.15f},
								new int[]{Color.BLACK}));
			}
			// The multiplier label sits 30 scaled units below its value and is always created with
			// the first flag false.
			CardBase.layout.elements.add(
					new CardElement(false, 1,
							new float[]{xPos[ballViews[i]]},
							new float[]{yPosMul[ballViews[i]]},
							new String[]{String.format(FormatStrings.prizeFormat, mulTmpWin[i])},
							new float[]{textSize1[0]},
							new float[]{CardBase.scaleFor(CardBase.sizeTable, mulTmpWin[i])},
							new int[]{Color.BLACK})
			);
		}

		// The two tmpWin entries are shown as fixed totals near the bottom of the slot area.
		CardBase.layout.elements.add(
				new CardElement(false, 1,
						new float[]{430f * GameSettings.speed},
						new float[]{388f * GameSettings.speed},
						new String[]{String.format(FormatStrings.numberFormat, tmpWin[0])},
						textSize2,
						new float[]{1.15f},
						new int[]{Color.BLACK})
		);
		CardBase.layout.elements.add(
				new CardElement(false, 1,
						new float[]{500f * GameSettings.speed},
						new float[]{374f * GameSettings.speed},
						new String[]{String.format(FormatStrings.numberFormat, tmpWin[1])},
						textSize2,
						new float[]{1.15f},
						new int[]{Color.BLACK})
		);

		// Bonus balls get their own shuffle over three positions and are enabled while the index
		// is below bonusWin.
		int[] ballPos = CardBase.shuffleIndices(new int[]{0, 1, 2});
		float[] xPos2 = new float[3];
		float[] yPos2 = new float[3];
		xPos2[0] = 169f * GameSettings.speed;
		xPos2[1] = 227f * GameSettings.speed;
		xPos2[2] = 81f * GameSettings.speed;

		yPos2[0] = 377f * GameSettings.speed;
		yPos2[1] = 430f * GameSettings.speed;
		yPos2[2] = 420f * GameSettings.speed;

		for (int i = 0; i < ballPos.length; i++) {
			CardBase.layout.elements.add(
					new CardElement(i < bonusWin, 1,
							new float[]{xPos2[ballPos[i]]},
							new float[]{yPos2[ballPos[i]]},
							new String[]{String.format(FormatStrings.prizeFormat, ballStat[i])},
							textSize1,
							new float[]{CardBase.scaleFor(CardBase.sizeTable, ballStat[i])},
							new int[]{Color.BLACK})
			);
		}
		// The serial is a random 1000–9999 prefix followed by the sample, so it records the draw
		// that decided the card.
		CardBase.layout.elements.add(
				new CardElement(false, 1,
						new float[]{651f * GameSettings.speed},
						new float[]{544f * GameSettings.speed},
						new String[]{(UserDataStore.random.nextInt(9000) + 1000) + "-" + String.format(FormatStrings.serialFormat, sample)},
						textSize1,
						new float[]{0.95f},
						new int[]{Color.BLACK})
		);
		// The layout carries the outcome and amount so callers need not read the static fields.
		CardBase.layout.setWon(baseWin);
		CardBase.layout.setWinAmount(CardBase.winAmount);
		return CardBase.layout;
	}
}
