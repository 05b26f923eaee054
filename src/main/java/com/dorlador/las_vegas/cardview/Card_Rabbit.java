/*
 * Builds one Rabbit scratch card. A weighted draw over one of three prize tables decides whether
 * the card wins and how much. The win is split over seven slots, and each slot becomes a zodiac
 * symbol with an amount under it at a shuffled position, with a PIN line at the bottom. The result
 * is written into CardBase's static fields, which Card_Rabbit_Gold's builder also writes, so the
 * layout and getPrize reflect whichever card was built last. The overrides return fixed card
 * metrics and drawables, and createLayout forwards to buildRabbitCard.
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
 * The Rabbit Card settings 
 */


public class Card_Rabbit extends CardBase {

	/**
	 * Each row is {count, unit value, weight}. A row wins count × unit, so {3,100,3000} pays 300,
	 * and it is chosen when the draw in 0..99999 falls inside its slice of the running weight sum.
	 * The weights add up to 50100, so draws from 50100 to 99999 lose.
	 */
	public static final int[][] rabbitPrizeTable = new int[][] {
		{1,100,22000},{2,100,8000},{1,200,7000},{3, 100,3000},{1,300,4979},{5, 100,1500},{1,500,1500},{8,100,400},{1,800,500},
		{10,100,200},{2,500,200},{1,1000,300},{3,500,150},{1,1500,150},{2,1000,75},{1,2000,75},
		{5,1000,25},{1,5000,25},{2,5000,10},{1,10000,10},{1,50000,1}};
	
	/**
	 * Same row format, but the weights sum to exactly 100000, so every draw against this table
	 * wins, paying from 2000 up to 50000.
	 */
	public static final int[][] rabbitBonusTable = new int[][] {
		{2,1000,25000},{1,2000,25000},{5,1000,20000},{1,5000,20220},{2,5000,3500},{1,10000,3500},{1,50000,2780}};
	
	/**
	 * A single row of weight 100000, so a draw against this table always wins 50000.
	 */
	public static final int[][] rabbitJackpotTable = new int[][] {
			{1,50000,100000}};
	
	/**
	 * Index 0 is shown on winning slots; a losing slot shows one of indices 1 to 11 at random.
	 */
	private static final int[] rabbitZodiacSymbols = new int[] {
			R.drawable.symbol_rabbit_year_rabbit, R.drawable.symbol_rabbit_year_rat, R.drawable.symbol_rabbit_year_ox,
			R.drawable.symbol_rabbit_year_tiger,  R.drawable.symbol_rabbit_year_dragon, R.drawable.symbol_rabbit_year_snake,
			R.drawable.symbol_rabbit_year_horse,  R.drawable.symbol_rabbit_year_goat, R.drawable.symbol_rabbit_year_monkey,
			R.drawable.symbol_rabbit_year_rooster,  R.drawable.symbol_rabbit_year_dog, R.drawable.symbol_rabbit_year_pig};
	
	/**
	 * Builds a card and stores the result in CardBase's static fields (slotCount, prizeValues,
	 * currentWin, layout). Two builds must not run at once, and getPrize reads whatever the
	 * last build left.
	 */
	public static CardLayout buildRabbitCard(Context context, int mode, int gameType) {
		
		// gameType 7771 and 7773 use the bonus table, and 7772 and 7774 use the jackpot table.
		// Every other value, including the jackpot modes 7775 to 7777, uses the regular prize
		// table.
		int[][] cardArray = rabbitPrizeTable;
		switch (gameType) {
		case 7771:
		case 7773:
			cardArray = rabbitBonusTable;
			break;
		case 7772:
		case 7774:
			cardArray = rabbitJackpotTable;
			break;
		default:
		}
		
		// slotCount must be set before slots is sized and before collectCombinations runs, since
		// both read it.
		CardBase.slotCount = 7;
		CardBase.prizeValues = new int[] { 100, 200, 300, 500, 800, 1000, 1500, 2000, 5000, 10000, 50000 };
		CardBase.prizeCount = CardBase.prizeValues.length;
		
		// winning slots
		int[] slots = new int[CardBase.slotCount];

		boolean bCanGet = false;
		// winningCode indexes the chosen table row and is read only when bCanGet is true.
		// probability ends up in the PIN line: it holds the raw draw in normal play and a
		// cumulative weight in jackpot mode.
		int winningCode = -1;
		int probability = 0;

		// jackpot?
		boolean jackpotMode = false;
		switch (gameType) {
		case 7775:
		case 7776:
		case 7777:
			jackpotMode = true;
			break;
		default:
		}

		if (!jackpotMode) {
			int trialCount = 0;
			// run random
			while (true) {
				++trialCount;
				probability = UserDataStore.random.nextInt(100000);

				int totalProb = 0;
				// The win state is reset on every trial so that a retried draw does not keep the
				// previous trial's result.
				CardBase.currentWin = 0;
				bCanGet = false;

				// Example: a draw of 35000 passes the running sums 22000 and 30000 and stops at
				// 37000, on row {1,200,7000}, for a win of 200.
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
					// 7773 pairs with the bonus table, where only {1,10000} and {1,50000} reach
					// 10000. Their weights, 3500 + 2780, let about 6% of draws pass, and the loop
					// redraws until one does.
					if(CardBase.currentWin < 10000) {
						continue;
					}
				} else if(gameType == 7774) { 
					// 7774 uses the jackpot table, whose only row pays 50000, so the first draw
					// always passes.
					if(CardBase.currentWin < 10000) {
						continue;
					}
				}
				// Any gameType without a rule above keeps its first draw, win or loss.
				break;
			}
		} else {
			CardBase.currentWin = 0;
			int winValue = 0;

			switch (gameType) {
			case 7775:
				winValue = 50000; // 50.000
				break;
			case 7776:
				winValue = 10000; // 10.000
				break;
			case 7777:
				winValue = 5000; // 5.000
				break;
			default:
			}
			
			// Jackpot mode draws no random number. It walks the regular table, takes the first row
			// whose product equals winValue, and leaves probability at the weight sum up to that
			// row. For 7775 this is the last row (sum 50100). For 7776 it is {2,5000} at index 18
			// (sum 50089), ahead of {1,10000}. For 7777 it is {5,1000} at index 16 (sum 50054),
			// ahead of {1,5000}.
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
		int prize3 = 0;
		int prize4 = 0;
		int prize5 = 0;
		int prize6 = 0;
		int prize7 = 0;

		if (bCanGet) {

			ArrayList<int[]> combis = new ArrayList<int[]>();

			while (true) {
				// Repeats until combis holds at least one combination for the winning row's count
				// and slotCount.
				CardBase.collectCombinations(cardArray[winningCode][0], CardBase.combinationCount(cardArray[winningCode][0],CardBase.slotCount), combis,CardBase.baseWeights);
				if (combis.size() != 0)
					break;
			}

			// One combination is picked uniformly at random and expanded into filled by
			// fillCounts, and applyWeights then adjusts filled with extraWeights. Below, only
			// whether each filled entry is above zero, and its value, matter.
			int[] chosenCombo = combis.get(UserDataStore.random.nextInt(combis.size()));
			int[] filled = new int[CardBase.slotCount];
			CardBase.fillCounts(filled, chosenCombo, true);
			CardBase.applyWeights(filled, CardBase.extraWeights);

			// A slot with filled[i] > 0 is marked as winning and shows filled[i] × the row's unit
			// value, so filled 2 on row {2,500} shows 1000. A slot with zero gets a value from
			// pickFallbackValue instead.
			if (filled[0] > 0) { prize = filled[0] * cardArray[winningCode][1]; slots[0] = 1; } else { prize = CardBase.pickFallbackValue(); }
			if (filled[1] > 0) { prize2 = filled[1] * cardArray[winningCode][1]; slots[1] = 1; } else { prize2 = CardBase.pickFallbackValue(); }
			if (filled[2] > 0) { prize3 = filled[2] * cardArray[winningCode][1]; slots[2] = 1; } else { prize3 = CardBase.pickFallbackValue(); }
			if (filled[3] > 0) { prize4 = filled[3] * cardArray[winningCode][1]; slots[3] = 1; } else { prize4 = CardBase.pickFallbackValue(); }
			if (filled[4] > 0) { prize5 = filled[4] * cardArray[winningCode][1]; slots[4] = 1; } else { prize5 = CardBase.pickFallbackValue(); }
			if (filled[5] > 0) { prize6 = filled[5] * cardArray[winningCode][1]; slots[5] = 1; } else { prize6 = CardBase.pickFallbackValue(); }
			if (filled[6] > 0) { prize7 = filled[6] * cardArray[winningCode][1]; slots[6] = 1; } else { prize7 = CardBase.pickFallbackValue(); }

		} else {
			// On a loss every slot shows a fallback value and no slot is marked.
			prize = CardBase.pickFallbackValue(); 
			prize2= CardBase.pickFallbackValue(); 
			prize3= CardBase.pickFallbackValue(); 
			prize4= CardBase.pickFallbackValue();
			prize5= CardBase.pickFallbackValue(); 
			prize6= CardBase.pickFallbackValue(); 
			prize7= CardBase.pickFallbackValue(); 

			slots[0] = 0;
			slots[1] = 0;   
			slots[2] = 0;
			slots[3] = 0;   
			slots[4] = 0;
			slots[5] = 0;   
			slots[6] = 0; 
		}

		CardBase.layout = new CardLayout();
		final int[] textIndexes = new int[] { 0, 1, 2, 3, 4, 5, 6 };
		// layoutIndexes maps slot i to one of the seven positions. The same mapping is used for
		// symbols and amounts, so each amount stays under its own symbol wherever the shuffle puts
		// it.
		final int[] layoutIndexes = CardBase.shuffleIndices(textIndexes);

		final float[] posX = { 65*GameSettings.speed, 185*GameSettings.speed, 305*GameSettings.speed, 195*GameSettings.speed, 100*GameSettings.speed, 235*GameSettings.speed, 345*GameSettings.speed };
		// Positions are scaled by GameSettings.speed. Each amount is drawn 5 units right of and
		// 108 units below its symbol. Its text scale is 0.7 under 1000, 0.6 under 10000, 0.5 under
		// 100000 and 0.4 above, so 5000 gets 0.6.
		final float[] posY = { 233*GameSettings.speed, 150*GameSettings.speed, 220*GameSettings.speed, 300*GameSettings.speed, 380*GameSettings.speed, 445*GameSettings.speed, 365*GameSettings.speed };

		// zodiac symbol 
		CardBase.layout.elements.add(new CardElement(
				(slots[0] > 0), 1, new float[] { posX[layoutIndexes[0]] }, new float[] { posY[layoutIndexes[0]] },
				(new int[] { (slots[0] > 0 ? (rabbitZodiacSymbols[0]) : rabbitZodiacSymbols[1 + UserDataStore.random.nextInt(11)]) }),
				new float[] { 0 }, new int[] { 0 }));

		// Each symbol element is marked by its slot's win flag. Because nextInt(11) + 1 yields 1
		// to 11, a losing slot never shows the winning symbol at index 0.
		CardBase.layout.elements.add(new CardElement(
				(slots[1] > 0), 1, new float[] { posX[layoutIndexes[1]] }, new float[] { posY[layoutIndexes[1]] },
				(new int[] { (slots[1] > 0 ? (rabbitZodiacSymbols[0]) : rabbitZodiacSymbols[1 + UserDataStore.random.nextInt(11)]) }),
				new float[] { 0 }, new int[] { 0 }));

		CardBase.layout.elements.add(new CardElement(
				(slots[2] > 0), 1, new float[] { posX[layoutIndexes[2]] }, new float[] { posY[layoutIndexes[2]] },
				(new int[] { (slots[2] > 0 ? (rabbitZodiacSymbols[0]) : rabbitZodiacSymbols[1 + UserDataStore.random.nextInt(11)]) }),
				new float[] { 0 }, new int[] { 0 }));

		CardBase.layout.elements.add(new CardElement(
				(slots[3] > 0), 1, new float[] { posX[layoutIndexes[3]] }, new float[] { posY[layoutIndexes[3]] },
				(new int[] { (slots[3] > 0 ? (rabbitZodiacSymbols[0]) : rabbitZodiacSymbols[1 + UserDataStore.random.nextInt(11)]) }),
				new float[] { 0 }, new int[] { 0 }));

		CardBase.layout.elements.add(new CardElement(
				(slots[4] > 0), 1, new float[] { posX[layoutIndexes[4]] }, new float[] { posY[layoutIndexes[4]] },
				(new int[] { (slots[4] > 0 ? (rabbitZodiacSymbols[0]) : rabbitZodiacSymbols[1 + UserDataStore.random.nextInt(11)]) }),
				new float[] { 0 }, new int[] { 0 }));

		CardBase.layout.elements.add(new CardElement(
				(slots[5] > 0), 1, new float[] { posX[layoutIndexes[5]] }, new float[] { posY[layoutIndexes[5]] },
				(new int[] { (slots[5] > 0 ? (rabbitZodiacSymbols[0]) : rabbitZodiacSymbols[1 + UserDataStore.random.nextInt(11)]) }),
				new float[] { 0 }, new int[] { 0 }));

		CardBase.layout.elements.add(new CardElement(
				(slots[6] > 0), 1, new float[] { posX[layoutIndexes[6]] }, new float[] { posY[layoutIndexes[6]] },
				(new int[] { (slots[6] > 0 ? (rabbitZodiacSymbols[0]) : rabbitZodiacSymbols[1 + UserDataStore.random.nextInt(11)]) }),
				new float[] { 0 }, new int[] { 0 }));

		// AMOUNT elements
		CardBase.layout.elements.add(new CardElement(
				false, 7,
				new float[] { posX[layoutIndexes[0]] + (5*GameSettings.speed), posX[layoutIndexes[1]] + (5*GameSettings.speed), posX[layoutIndexes[2]] + (5*GameSettings.speed), 
						posX[layoutIndexes[3]] + (5*GameSettings.speed), posX[layoutIndexes[4]] + (5*GameSettings.speed), posX[layoutIndexes[5]] + (5*GameSettings.speed), posX[layoutIndexes[6]] + (5*GameSettings.speed)},
				new float[] { posY[layoutIndexes[0]] + (108*GameSettings.speed), posY[layoutIndexes[1]] + (108*GameSettings.speed), posY[layoutIndexes[2]] + (108*GameSettings.speed), posY[layoutIndexes[3]] + (108*GameSettings.speed), posY[layoutIndexes[4]] + (108*GameSettings.speed), posY[layoutIndexes[5]] + (108*GameSettings.speed), posY[layoutIndexes[6]] + (108*GameSettings.speed) },
				new String[] { 
						String.format(FormatStrings.amountFormat, prize), String.format(FormatStrings.amountFormat, prize2), String.format(FormatStrings.amountFormat, prize3), 
						String.format(FormatStrings.amountFormat, prize4), String.format(FormatStrings.amountFormat, prize5), String.format(FormatStrings.amountFormat, prize6), String.format(FormatStrings.amountFormat, prize7),
					},
				new float[] { 
					(55*GameSettings.speed), (55*GameSettings.speed), (55*GameSettings.speed), (55*GameSettings.speed), (55*GameSettings.speed), 
					(55*GameSettings.speed), (55*GameSettings.speed) },
				new float[] { 
						(prize < 1000 ? 0.7f : prize < 10000 ? 0.6f : prize < 100000 ? 0.5f : 0.4f),
						(prize2 < 1000 ? 0.7f : prize2 < 10000 ? 0.6f : prize2 < 100000 ? 0.5f : 0.4f),
						(prize3 < 1000 ? 0.7f : prize3 < 10000 ? 0.6f : prize3 < 100000 ? 0.5f : 0.4f),
						(prize4 < 1000 ? 0.7f : prize4 < 10000 ? 0.6f : prize4 < 100000 ? 0.5f : 0.4f),
						(prize5 < 1000 ? 0.7f : prize5 < 10000 ? 0.6f : prize5 < 100000 ? 0.5f : 0.4f),
						(prize6 < 1000 ? 0.7f : prize6 < 10000 ? 0.6f : prize6 < 100000 ? 0.5f : 0.4f),
						(prize7 < 1000 ? 0.7f : prize7 < 10000 ? 0.6f : prize7 < 100000 ? 0.5f : 0.4f) },
				new int[] { Color.BLACK,Color.BLACK,Color.BLACK,Color.BLACK,Color.BLACK,Color.BLACK,Color.BLACK }));


		// PIN numbers on the right-bottom
		CardBase.layout.elements.add(new CardElement(
				false, 1, new float[] {375*GameSettings.speed}, 
				new float[] { 651*GameSettings.speed }, 
				new String[] { (""+(100+UserDataStore.random.nextInt(900)))+"-"+String.format(FormatStrings.codeFormat, probability)}, 
				new float[] { 35*GameSettings.speed }, new float[] { 0.95f }, new int[] { Color.BLACK }));

		// The PIN line above joins a random prefix from 100 to 999 with probability formatted by
		// codeFormat, so it carries the draw or the jackpot row sum. The layout then records
		// bCanGet and currentWin alongside the static fields.
		CardBase.layout.setHasWin(bCanGet);
		CardBase.layout.setWinAmount(CardBase.currentWin);

		return CardBase.layout;
	}
	
	@Override
	public CardLayout createLayout(Context context, int mode, int gameType) {
		return buildRabbitCard(context, mode, gameType);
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
	public int getPrizeTable() {
		return 500;
	}


	@Override
	public int getMaskRes() {
		// A new random choice is made on every call, so two calls can return different masks.
		return UserDataStore.random.nextBoolean() ? R.drawable.card_rabbit_girl_ori : R.drawable.card_rabbit_boy_ori;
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
		return 4.5f;
	}
	
	@Override
	public int getCoverRes() {
		return R.drawable.card_rabbit_final;
	}



}
