/*
 * Builds one scratch card of the 100-price type. buildCard draws or forces a win amount from a
 * single weighted table into the static CardBase.winAmount. It splits the chosen row into a
 * six-slot main share and one bonus amount through CardBase helpers, then lays out those elements
 * and a serial at fixed positions scaled by GameSettings.speed. Like the other card classes, it
 * rewrites shared static CardBase fields on each build.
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

public class Card_Fortune_Cat extends CardBase {
	/**
	 * Rows are {count, unit value, weight} over a 0–99999 draw; the weights add up to 29920, so a
	 * random draw wins about 29.9% of the time.
	 */
	public static final int[][] prizeTable = new int[][]{
		{1, 100, 6500},
		{2, 100, 6200},
		{3, 100, 6000},
		{5, 100, 5500},
		{10, 100, 2500},
		
		{1, 1000, 2500},
		{20, 100, 200},
		{2, 1000, 200},
		{50, 100, 100},
		{5, 1000, 100},
		
		{100, 100, 20},
		{10, 1000, 40},
		{1, 10000, 40},
		{30, 10000, 10},
		{3, 100000, 10},
	};
	
	@Override
	public CardLayout createLayout(Context context, int cardType, int gameType) {
		return buildCard(context, cardType, gameType);
	}
	
	@Override
	public int getScratchSize() {
		return 30;
	}
	
	@Override
	public int getPrice() {
		return 100;
	}
	
	@Override
	public int getPrize() {
		return CardBase.winAmount;
	}

	@Override
	public float getRowCount() {
		return 2;
	}

	@Override
	public float getColumnCount() {
		return 1.5f;
	}

	@Override
	public int getPrizeTable() {
		return 673;
	}

	@Override
	public int getCoverRes() {
		return R.drawable.card_fortune_cat_final;
	}

	@Override
	public int getMaskRes() {
		return R.drawable.card_fortune_cat_ori;
	}
	
	/**
	 * The same table serves every type; types 7773 and 7774 differ only by forcing a redraw until
	 * the prize is large enough.
	 */
	public static CardLayout buildCard(Context ctx, int mode, int type) {
		int[][] prizeTable = Card_Fortune_Cat.prizeTable;
		CardBase.symbolCount = 2;
		CardBase.prizeValues = new int[]{100, 200, 300, 500, 1000, 2000, 5000, 10000, 300000};
		CardBase.prizeCount = CardBase.prizeValues.length;

		int mainWin = 0;
		int bonusWin = 0;
		int bonusAmount;
		int[] tmpWin = new int[6];
		// these card types skip the random draw and take a fixed prize
		boolean forcedWin = (type == 7775) || (type == 7776) || (type == 7777);

		int prizeIndex = 0;
		int sample = 0;
		int sampleIndex = 0;
		boolean baseWin = false;

		// Besides the 7770 mode rules (mode 3 allows at most four draws here), type 7773 redraws
		// until winAmount is at least 10000 and 7774 until it is at least 50000. Both conditions
		// can only end on a winning row.
		if (!forcedWin) {
			do {
				sampleIndex++;
				sample = UserDataStore.random.nextInt(100000);
				CardBase.winAmount = 0;
				baseWin = false;
				int weight = 0;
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
					!baseWin && sampleIndex < 4 && mode == 3) ||
					type == 7773 && CardBase.winAmount < 10000 ||
					type == 7774 && CardBase.winAmount < 50000);
		} else {
			CardBase.winAmount = 0;
			int jackpotTarget;

			// The first matching row wins. For example, 7777 (target 5000) stops at {50, 100},
			// index 8, with sample 26700 + 2500 + 200 + 200 + 100 = 29700.
			switch (type) {
			case 7775:
				jackpotTarget = 300000;
				break;
			case 7776:
				jackpotTarget = 10000;
				break;
			case 7777:
				jackpotTarget = 5000;
				break;
			default:
				jackpotTarget = 0;
				break;
			}

			sample = 0;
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
			do {
				CardBase.collectCombos(prizeTable[prizeIndex][0], CardBase.combinationCount(prizeTable[prizeIndex][0], CardBase.symbolCount), combos, CardBase.lineBuffer);
			} while (combos.size() == 0);

			int[] combo = combos.get(UserDataStore.random.nextInt(combos.size()));
			int[] prizeCombo = new int[CardBase.symbolCount];
			CardBase.copyCombo(prizeCombo, combo, true);
			CardBase.applyPattern(prizeCombo, CardBase.patternMask);

			// The first symbol's share, multiplied by the unit value, is spread over the six
			// tmpWin slots, and the return value is how many of them are enabled.
			mainWin = CardBase.computeBonusWin(prizeCombo[0] * prizeTable[prizeIndex][1], tmpWin);
			// The second symbol's share becomes one separate bonus amount, shown as enabled only
			// when it is nonzero.
			if (prizeCombo[1] > 0) {
				bonusAmount = prizeCombo[1] * prizeTable[prizeIndex][1];
				bonusWin = 1;
			} else {
				bonusAmount = 0;
			}
		} else {
			// The helper still fills tmpWin for display, and the count is then reset to 0 so
			// nothing is enabled.
			mainWin = CardBase.computeBonusWin(0, tmpWin);
			mainWin = 0;
			bonusWin = 0;
			bonusAmount = 0;
		}

		CardBase.layout = new CardLayout();
		float[] textSize1 = new float[] { GameSettings.speed * 65.0F };
		float[] textSize2 = new float[] { GameSettings.speed * 80.0F };
		// Six fixed positions are shuffled so the enabled slots land in random places.
		int[] ballViews = CardBase.shuffleIndices(new int[] { 0, 1, 2, 3, 4, 5 });

		float[] xPos = new float[6];
		float[] yPosValue = new float[6];

		xPos[0] = 303.0f * GameSettings.speed;
		xPos[1] = 415.0f * GameSettings.speed;
		xPos[2] = 241.0f * GameSettings.speed;
		xPos[3] = 339.0f * GameSettings.speed;
		xPos[4] = 376.0f * GameSettings.speed;
		xPos[5] = 345.0f * GameSettings.speed;

		yPosValue[0] = 205.0f * GameSettings.speed;
		yPosValue[1] = 290.0f * GameSettings.speed;
		yPosValue[2] = 340.0f * GameSettings.speed;
		yPosValue[3] = 410.0f * GameSettings.speed;
		yPosValue[4] = 485.0f * GameSettings.speed;
		yPosValue[5] = 555.0f * GameSettings.speed;

		// Slot i is enabled when i is below mainWin, and its height comes from the amount it
		// shows.
		for (int i = 0; i < 6; i++) {
			CardBase.layout.elements.add(
					new CardElement(i < mainWin, 1,
							new float[]{xPos[ballViews[i]]},
							new float[]{yPosValue[ballViews[i]]},
							new String[]{String.format(FormatStrings.prizeFormat, tmpWin[i])},
							textSize2,
							new float[]{CardBase.heightFor(tmpWin[i])},
							new int[]{Color.BLACK}));

		}

		// A single bonus field sits apart from the six slots.
		CardBase.layout.elements.add(
				new CardElement(bonusWin > 0, 1,
						new float[]{110f * GameSettings.speed},
						new float[]{740f * GameSettings.speed},
						new String[]{String.format(FormatStrings.prizeFormat, bonusAmount)},
						textSize2,
						new float[]{CardBase.heightFor(bonusAmount)},
						new int[]{Color.BLACK})
		);

		// The serial is a random 10000–99999 prefix, then the sample that decided the card.
		CardBase.layout.elements.add(
				new CardElement(false, 1,
						new float[]{340f * GameSettings.speed},
						new float[]{872f * GameSettings.speed},
						new String[]{(UserDataStore.random.nextInt(90000) + 10000) + " - " + String.format(FormatStrings.serialFormat, sample)},
						textSize1,
						new float[]{0.95f},
						new int[]{Color.BLACK})
		);
		CardBase.layout.setWon(baseWin);
		CardBase.layout.setWinAmount(CardBase.winAmount);
		return CardBase.layout;
	}
}
