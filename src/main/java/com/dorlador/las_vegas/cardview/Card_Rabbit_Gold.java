/*
 * Builds one Gold Rabbit card in the same way as Card_Rabbit: a weighted draw over a prize, bonus
 * or jackpot table fixes the win, which is then split over two slots. The first slot's prize is
 * handed to fillAmounts together with six amount values shown at shuffled positions. The second
 * slot's prize appears as a single amount at a fixed spot, and a PIN line closes the card. Results
 * go into the CardBase statics shared with Card_Rabbit, which getPrize reads back.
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
 * Gold Rabbit Card settings 
 */


public class Card_Rabbit_Gold extends CardBase {

	/**
	 * Rows are {count, unit value, weight} as in Card_Rabbit. The weights sum to 34020, so draws
	 * from 34020 to 99999 lose.
	 */
	public static final int[][] goldPrizeTable = new int[][] {
		{1,100,14000},{2,100,5000},{1,200,5000},{5, 100,2000},{1,500,3344},{8, 100,1500},{1,800,1500},{10, 100,150},{2,500,500},
		{1,1000,500},{2,1000,200},{1,2000,200},{5,1000,40},{1,5000,40},{2,5000,20},{1,10000,20},{5,10000,2},{1,50000,3},{1,500000,1}};
	
	/**
	 * The weights sum to 100000, so every draw against this table wins, paying at least 2000.
	 */
	public static final int[][] goldBonusTable = new int[][] {
		{2,1000,20000},{1,2000,24295},{5,1000,15000},{1,5000,15000},{2, 5000,10000},{1, 10000,15400},{5,10000,100},{1,50000,200},{1,500000,5}};
	
	/**
	 * The weights sum to 100000 and every row pays at least 10000, so draws here always win and
	 * always pass the 7774 check.
	 */
	public static final int[][] goldJackpotTable = new int[][] {
		{2,5000,20000},{1,10000,36000},{5,10000,10000},{1,50000,29000},{1,500000,5000}};
	
	public static CardLayout buildGoldCard(Context context, int mode, int gameType) {

		int[][] cardArray = goldPrizeTable;
		switch (gameType) {
		case 7771:
		case 7773:
			cardArray = goldBonusTable;
			break;
		case 7772:
		case 7774:
			cardArray = goldJackpotTable;
			break;
		default:
		}

		// There are two slots: filled[0] feeds the group of six amounts and filled[1] feeds the
		// single amount.
		CardBase.slotCount = 2;
		CardBase.prizeValues = new int[] { 100, 200, 500, 800, 1000, 2000, 5000, 10000, 50000, 500000 };
		CardBase.prizeCount = CardBase.prizeValues.length;

		int[] slots = new int[CardBase.slotCount];
		// amounts holds the six displayed values, and its length must match textIndexes, posX and
		// posY.
		int[] amounts = new int[6];

		// winning slots
		boolean bCanGet = false;
		int winningCode = -1;
		int probability = 0;

		// jackpot?
		boolean jackpotMode = false;
		switch (gameType) {
		case 7775:
		case 7776:
		case 7777:
			jackpotMode = true;
		}

		if (!jackpotMode) {
			int trialCount = 0;
			// run random
			while (true) {
				++trialCount;
				probability = UserDataStore.random.nextInt(100000);

				int totalProb = 0;
				CardBase.currentWin = 0;
				bCanGet = false;

				for(int i = 0, l = cardArray.length; i < l; i++) {
					totalProb += cardArray[i][2];
					if (probability < totalProb) {
						bCanGet = true;
						CardBase.currentWin = cardArray[i][0]*cardArray[i][1];
						winningCode = i;
						break;
					}
				}

				if(gameType == 7770) {
					// mode 1 forces a win, mode 2 forces a loss, mode 3 draws up to four times for a win
					if(mode == 1 && !bCanGet) {
						continue;
					} else if(mode == 2 && bCanGet) {
						continue;
					} else if(!bCanGet && trialCount < 4 && mode == 3) {
						continue;
					}
				} else if(gameType == 7773) { 
					// Bonus rows reaching 10000 carry weights 10000 + 15400 + 100 + 200 + 5 =
					// 25705, so about a quarter of draws pass.
					if(CardBase.currentWin < 10000) {
						continue;
					}
				} else if(gameType == 7774) {
					if(CardBase.currentWin < 10000) {		
						continue;
					}
				}
				break;
			}
		} else {
			CardBase.currentWin = 0;
			int winValue = 0;
			switch (gameType) {
			case 7775:
				winValue = 500000; // 500.000
				break;
			case 7776:
				winValue = 50000; // 50000
				break;
			case 7777:
				winValue = 10000; // 10.000
				break;
			default:
			}

			// Jackpot mode takes the first row of the regular table whose product equals winValue.
			// 7775 ends on {1,500000} with probability 34020. 7776 ends on {5,10000} at index 16
			// (sum 34016). 7777 ends on {2,5000} at index 14 (sum 33994).
			probability = 0;
			bCanGet = true;
			for(int i = 0, l = cardArray.length; i < l; i++) {
				probability += cardArray[i][2];
				CardBase.currentWin = cardArray[i][0]*cardArray[i][1];
				if (winValue == CardBase.currentWin) {
					winningCode = i;
					break;
				}
			}
		}


		//////////////////////////////// PRIZE AMOUNT ////////////////////////////
		int prize = 0;
		int prize2 = 0;

		if (bCanGet) {

			ArrayList<int[]> combis = new ArrayList<int[]>();
			while (true) {
				CardBase.collectCombinations(cardArray[winningCode][0], CardBase.combinationCount(cardArray[winningCode][0],CardBase.slotCount), combis,CardBase.baseWeights);
				if (combis.size() != 0)
					break;
			}

			int[] chosenCombo = combis.get(UserDataStore.random.nextInt(combis.size()));
			int[] filled = new int[CardBase.slotCount];
			CardBase.fillCounts(filled, chosenCombo, true);
			CardBase.applyWeights(filled, CardBase.extraWeights);

			// The first slot's total is passed to fillAmounts, so filled[0] = 2 on {2,5000} passes
			// 10000. Its return value is used as the number of amount elements to mark.
			prize = filled[0]*cardArray[winningCode][1];
			slots[0] = CardBase.fillAmounts(prize,amounts);
			// The second slot is marked only when filled[1] is positive; otherwise prize2 stays 0
			// and 0 is still printed.
			if (filled[1] > 0) { prize2 = filled[1]*cardArray[winningCode][1]; slots[1] = 1; }

		} else { 	// not won
			prize = 0;
			prize2 = 0;
			// fillAmounts still receives amounts with a prize of 0, but its return is then
			// replaced by 0, so no amount element is marked.
			slots[0] = CardBase.fillAmounts(prize,amounts);

			slots[0] = 0;
			slots[1] = 0;
		}

		CardBase.layout = new CardLayout();

		// fontSizes is used only by the PIN element. rotates is passed to every amount element in
		// the same argument position.
		final float[] fontSizes = new float[] { 45*GameSettings.speed };
		final float[] rotates = new float[] { 60*GameSettings.speed };

		final int[] textIndexes = new int[] { 0, 1, 2, 3, 4, 5 };
		final int[] layoutIndexes = CardBase.shuffleIndices(textIndexes);

		final float[] posX = { 175*GameSettings.speed, 80*GameSettings.speed, 208*GameSettings.speed, 70*GameSettings.speed, 180*GameSettings.speed, 130*GameSettings.speed  };
		final float[] posY = { 190*GameSettings.speed, 230*GameSettings.speed, 255*GameSettings.speed, 305*GameSettings.speed, 318*GameSettings.speed, 375*GameSettings.speed };

		// AMOUNT elements
		for (int i = 0, l = layoutIndexes.length; i < l; i++) {
			// Element i shows amounts[i] at position layoutIndexes[i] and is marked when i <
			// slots[0], so the first slots[0] amounts are the winning ones wherever they land.
			CardBase.layout.elements.add(new CardElement(
					i < slots[0], 1, new float[] { posX[layoutIndexes[i]] }, new float[] { posY[layoutIndexes[i]] },
					(new String[] { String.format(FormatStrings.amountFormat, amounts[i]) }), rotates,
					new float[] { (CardBase.amountScale(amounts[i])) }, new int[] { Color.BLACK }));
		}

		// The second slot's amount sits at a fixed spot outside the six shuffled positions.
		CardBase.layout.elements.add(new CardElement(
				(slots[1] == 1), 1, new float[] { 355*GameSettings.speed}, new float[] { 200*GameSettings.speed },
				(new String[] { String.format(FormatStrings.amountFormat, prize2) }), 
				rotates, new float[] { CardBase.amountScale(prize2) }, new int[] { Color.BLACK }));

		// PIN numbers on the right-bottom
		CardBase.layout.elements.add(new CardElement(
				false, 1, new float[] {450*GameSettings.speed}, 
				new float[] { 438*GameSettings.speed }, 
				new String[] { (""+(100+UserDataStore.random.nextInt(900)))+"-"+String.format(FormatStrings.codeFormat, probability)}, 
				fontSizes, new float[] { 0.85f }, new int[] { Color.BLACK }));

		// hasWin is true on any table hit and always in jackpot mode. winAmount is the row's count
		// × unit, for example 50000 for 7776.
		CardBase.layout.setHasWin(bCanGet);
		CardBase.layout.setWinAmount(CardBase.currentWin);

		return CardBase.layout;
	}

	@Override
	public CardLayout createLayout(Context context, int mode, int gameType) {
		return buildGoldCard(context, mode, gameType);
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
	public int getPrizeTable() {
		return 600;
	}

	@Override
	public int getMaskRes() {
		return R.drawable.card_rabbit_gold_ori;
	}

	@Override
	public int getPrize() {
		return CardBase.currentWin;
	}

	@Override
	public float getRowCount() {
		return 2.0f;
	}

	@Override
	public float getColumnCount() {
		return 3.5f;
	}
	
	@Override
	public int getCoverRes() {
		return R.drawable.card_rabbit_gold_final;
	}
}
