/*
 * Builds one randomized price-guessing card from a weighted draw over one of three odds tables,
 * then fills 21 slots so that the winning slots carry multiples of the drawn row's unit and the
 * rest show decoy amounts. Slots 0-4 pair a guess with a real price, slots 5-12 compare a number
 * against one shared target, and slots 13-20 show icon pairs with amounts. Results go into
 * CardBase statics (slotCount, prizeValues, lastPrize, card), which other cards write too, so
 * getPrize reports whatever the most recent build left. Callers reach the builder through
 * createLayout.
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

public class Card_Guess_The_Price extends CardBase {

	/**
	 * Index 0 is drawn only for a won icon slot, and index 1 for every no-win icon.
	 */
	private static final int[] resultIcons =
	{
	    R.drawable.symbol_guess_the_price_win,
        R.drawable.symbol_guess_the_price_nowin
	};
	
	public static CardLayout buildGuessThePriceCard(Context context, int gameOutcome, int cardId)
	{
		int oddsTable[][];
		// Ids 7771/7773 use bonusOdds and 7772/7774 use premiumOdds. Every other id, including the
		// forced ids 7775-7777, reads defaultOdds.
		switch (cardId)
		{
			case 7771:
			case 7773:
				oddsTable = Card_Guess_The_Price.bonusOdds;
				break;
			case 7772:
			case 7774:
				oddsTable = Card_Guess_The_Price.premiumOdds;
				break;
			default:
				oddsTable = Card_Guess_The_Price.defaultOdds;
				break;
		}
						
		// Forced ids skip the random draw entirely and take the branch that scans for a fixed
		// prize.
		boolean forceOutcome = false;
		
		// cards 7775-7777 always pay one fixed prize from the table
		switch (cardId)
		{
			case 7775:
			case 7776:
			case 7777:
				forceOutcome = true;
				break;
			default:
				forceOutcome = false;
				break;
		}
				
		// These statics are shared, so they are reset on every build before the slot arrays are
		// sized from slotCount.
		CardBase.slotCount = 21;
		CardBase.prizeValues = new int[] {100, 200, 300, 400, 500, 1000, 1500, 2000, 2500, 5000, 10000, 20000, 50000, 100000, 500000, 1000000, 2000000, 100000000};
		CardBase.prizeCount = CardBase.prizeValues.length;
		
		boolean cardWon = false;
		
		boolean[] won = new boolean[CardBase.slotCount];
		int[] price = new int[CardBase.slotCount];
		
		// price1 holds the real prices and price2 the guesses for slots 0-4, and price3 holds the
		// eight comparison numbers for slots 5-12.
		int[] price1 = new int[5];
		int[] price2 = new int[5];
		int[] price3 = new int[8];
		
		int statistical = 0;
		int filler = 0;
		boolean specialPrize = false;
		int oddItem = 0;
		int pri = 0;
		
		if (!forceOutcome)
		{
			do
			{
				// filler counts passes through the draw loop and is only read by the card 7770
				// outcome check.
				filler++;

				// The third column of each row is its weight out of 100000. defaultOdds weights
				// sum to 22228, so a draw of 22228 or more falls off the table and loses, while
				// bonusOdds and premiumOdds sum to exactly 100000 and always win.
				statistical = UserDataStore.random.nextInt(100000);
				CardBase.lastPrize = 0;
				cardWon = false;
	
				int total = 0;
				int iter = 0;
				int item = 0;
	
				for (iter = 0, item = oddsTable.length; iter < item; iter++) {
					total += oddsTable[iter][2];
	
					if (statistical < total) {
	    				// The prize is count times unit. For example, the first default row {10,
	    				// 100, 2000} pays 1000 for any draw below 2000.
	    				CardBase.lastPrize = oddsTable[iter][0] * oddsTable[iter][1];
						cardWon = true;
						break;
					}
				}
	
				// On a loss iter equals the table length, but oddItem is only read when cardWon is
				// true.
				oddItem = iter;
				
				// For card 7770, outcome 1 redraws until a win and outcome 2 until a loss. Outcome
				// 3 gives no redraw on this card: filler is already 1 at the check, so this clause
				// never matches and a loss stands.
				if (cardId == 7770
				&&
					((gameOutcome == 1 && !cardWon)
					||
					(gameOutcome == 2 && cardWon)
					||
					(!cardWon && filler < 1 && gameOutcome == 3)
				))
				{
					continue;
				}
				
				// 7773 redraws until the prize reaches 10000 and 7774 until it reaches 100000.
				// Their tables never lose, so these checks only filter the amount.
				if (cardId == 7773 && CardBase.lastPrize < 10000)
				{
					continue;
				}
				
				if (cardId == 7774 && CardBase.lastPrize < 100000)
				{
					continue;
				}
				
				break;
			}
			while (true);
		}
		else
		{
			CardBase.lastPrize = 0;
			
			// sure is the fixed prize for each forced id. The scan stops at the default row whose
			// count times unit equals it and reports the cumulative weight through that row as the
			// draw: 7777 matches {1, 1000000, 5} and gets 22225, 7776 gets 22227 and 7775 gets
			// 22228.
			int sure = 0;
			switch (cardId)
			{
				case 7775:
					sure = 100000000;
					break;
				case 7776:
					sure = 2000000;
					break;
				case 7777:
					sure = 1000000;
					break;
				default:
					break;
			}

			int item = 0;
			int iter = 0;
			int total = 0;
			for (iter = 0, item = oddsTable.length; iter < item; iter++) {
				total += oddsTable[iter][2];
				
				CardBase.lastPrize = oddsTable[iter][0] * oddsTable[iter][1];
				if (sure == CardBase.lastPrize) {
					statistical = total;
					break;
				}
			}
			
			cardWon = true;
			
			oddItem = iter;
		}
		
		if (cardWon)
		{
			// prize starts as the row's count, so every winning cell value set below is scaled by
			// the row's unit.
			int prize = oddsTable[oddItem][0];
			
			// One time in three, a row of 10+ x 1000, 5+ x 2000 or 1+ x 10000 gives up exactly
			// 10000 to the bonus field, provided the remaining count is 0 or listed in
			// specialValues. For {10, 1000} the count drops to 0, the grid shows no win and the
			// bonus shows 10000 instead.
			if (UserDataStore.random.nextInt(3) == 0)
			{
				if ((prize >= 10 && oddsTable[oddItem][1] == 1000)
					|| (prize >= 5 && oddsTable[oddItem][1] == 2000)
					|| (prize >= 1 && oddsTable[oddItem][1] == 10000))
				{
					int reduced = oddsTable[oddItem][1] == 1000 ? prize - 10
					: oddsTable[oddItem][1] == 2000 ? prize - 5 : prize - 1;
					for (int i = 0, value = 0, item = CardBase.specialValues.length; i < item; i++)
					{
						value = CardBase.specialValues[i];
						if (reduced == value  || reduced == 0)
						{
							prize = reduced;
							specialPrize = true;
							break;
						}
					}
				}
			}

			// A count of zero means the whole prize moved to the bonus, so the else branch lays
			// out the grid like a loss.
			if (prize > 0) {
				do {
					ArrayList<int[]> combs = new ArrayList<int[]>();
					// One combination is picked at random and spread over the 21 cells. A cell
					// left above zero becomes a win worth its value times the row's unit, and
					// every other cell gets a low decoy amount.
					CardBase.collectCombos(prize, CardBase.sizeLimit(prize, CardBase.slotCount), combs, CardBase.specialValues);

					if (combs.size() == 0) {
						continue;
					}

					int[] pickedComb = combs.get(UserDataStore.random.nextInt(combs.size()));
					int[] cells = new int[CardBase.slotCount];
					CardBase.applyCombo(cells, pickedComb, true);
					CardBase.applyWeights(cells, CardBase.weights);

					for (int n = 0; n < CardBase.slotCount; n++)
					{
						if (cells[n] > 0)
						{
							won[n] = true;
							price[n] = cells[n] * oddsTable[oddItem][1];
						}
						else
						{
							won[n] = false;
							price[n] = CardBase.lowAmount();
						}
					}

					break;
				}
				while (true);

				// Slots 0-4 use index n directly, so the won flags of the first five cells decide
				// which guesses match.
				for (int n = 0; n < 5; n++)
				{
					
					if (n < 3) {
						// The top three real prices fall in 4000-9975 and the bottom two in
						// 40000-99975, both in steps of 25.
						price1[n] = 25 * UserDataStore.random.nextInt(240) + 4000;
					} else {
						price1[n] = 25 * UserDataStore.random.nextInt((100000 - 40000) / 25) + 40000;
					}

					// A won slot shows a guess equal to its price. A lost slot redraws a guess
					// within 400 either side (33 steps of 25) until it differs from the price.
					if (won[n]) {
						price2[n] = price1[n];
					} else {
						do
						{
							price2[n] = price1[n] - 400 + 25 * UserDataStore.random.nextInt(33);
						}
						while (price2[n] == price1[n]);
					}
				}

				// pri is the shared target for slots 5-12, from 60 to 105 in steps of 5.
				pri = 60 + UserDataStore.random.nextInt(10) * 5;

				for (int n = 5; n < 13; n++)
				{
					if (won[n]) {
						// Won numbers fall strictly below pri and lost ones strictly above. With
						// pri 60, a win draws from 55 down to 40 and a loss from 65 up to 200.
						price3[n - 5] = pri - (1 + UserDataStore.random.nextInt((pri - 40) / 5)) * 5;
					} else {
						price3[n - 5] = pri + (1 + UserDataStore.random.nextInt((200 - pri) / 5)) * 5;
					}
				}
			}
			else
			{
				// The whole prize sits in the bonus here, so no slot wins, every guess differs
				// from its price and every number lies above pri.
				for (int n = 0; n < CardBase.slotCount; n++)
				{
					won[n] = false;
					price[n] = CardBase.lowAmount();
				}

				for (int n = 0; n < 5; n++)
				{

					if (n < 3) {
						price1[n] = 25 * UserDataStore.random.nextInt(240) + 4000;
					} else {
						price1[n] = 25 * UserDataStore.random.nextInt((100000 - 40000) / 25) + 40000;
					}

					do
					{
						price2[n] = price1[n] - 400 + 25 * UserDataStore.random.nextInt(33);
					}
					while (price2[n] == price1[n]);
				}

				pri = 60 + UserDataStore.random.nextInt(10) * 5;

				for (int n = 5; n < 13; n++)
				{
					price3[n - 5] = pri + (1 + UserDataStore.random.nextInt((200 - pri) / 5)) * 5;
				}
			}
		}
		else
		{
			// This is the plain loss layout, built the same way as the zero-count branch above.
			for (int n = 0; n < CardBase.slotCount; n++)
			{
				won[n] = false;
				price[n] = CardBase.lowAmount();
			}

			for (int n = 0; n < 5; n++)
			{
				
				if (n < 3) {
					price1[n] = 25 * UserDataStore.random.nextInt(240) + 4000;
				} else {
					price1[n] = 25 * UserDataStore.random.nextInt((100000 - 40000) / 25) + 40000;
				}

				do
				{
					price2[n] = price1[n] - 400 + 25 * UserDataStore.random.nextInt(33);
				}
				while (price2[n] == price1[n]);
			}

			pri = 60 + UserDataStore.random.nextInt(10) * 5;

			for (int n = 5; n < 13; n++)
			{
				price3[n - 5] = pri + (1 + UserDataStore.random.nextInt((200 - pri) / 5)) * 5;
			}
		}
		
		// The new layout replaces the shared CardBase.card, which is also what the method returns.
		CardBase.card = new CardLayout();
		CardLayout card = CardBase.card;
		
		float[] size = new float[] {40.0f * GameSettings.speed}, size2 = new float[] {50.0f * GameSettings.speed};

		// The top three rows shuffle only among themselves and the bottom two among themselves,
		// which keeps the 4000-range prices in the upper rows and the 40000-range prices in the
		// lower ones.
		int[] price1pos = CardBase.shuffled(new int[] {0, 1, 2});
		int[] price2pos = CardBase.shuffled(new int[] {3, 4});

		float[] xpos1 = new float[] {259.0f * GameSettings.speed, 259.0f * GameSettings.speed, 259.0f * GameSettings.speed, 42.0f * GameSettings.speed, 160.0f * GameSettings.speed};
		float[] ypos1 = new float[] {130.0f * GameSettings.speed, 175.0f * GameSettings.speed, 220.0f * GameSettings.speed, 794.0f * GameSettings.speed, 794.0f * GameSettings.speed};

		float[] xpos2 = new float[] {334.0f * GameSettings.speed, 334.0f * GameSettings.speed, 334.0f * GameSettings.speed, 42.0f * GameSettings.speed, 160.0f * GameSettings.speed};
		float[] ypos2 = new float[] {130.0f * GameSettings.speed, 175.0f * GameSettings.speed, 220.0f * GameSettings.speed, 858.0f * GameSettings.speed, 858.0f * GameSettings.speed};

		float[] xpos3 = new float[] {411.0f * GameSettings.speed, 411.0f * GameSettings.speed, 411.0f * GameSettings.speed, 45.0f * GameSettings.speed, 163.0f * GameSettings.speed};
		float[] ypos3 = new float[] {132.0f * GameSettings.speed, 178.0f * GameSettings.speed, 225.0f * GameSettings.speed, 940.0f * GameSettings.speed, 940.0f * GameSettings.speed};

		int i = 0;
		int n = 0;

		for (n = 0, i = 5; n < i; n++)
		{
			// Guess, real price and amount for a slot all use the same shuffled position, and only
			// the amount carries the won flag.
			card.elements.add(new CardElement(false, 1, new float[] {xpos1[n < 3 ? price1pos[n] : price2pos[n - 3]]}, new float[] {ypos1[n < 3 ? price1pos[n] : price2pos[n - 3]]}, new String[] {String.format(FormatStrings.prizeFormat, price2[n])}, size, new float[] {0.9f}, new int[] {Color.BLACK}));

			card.elements.add(new CardElement(false, 1, new float[] {xpos2[n < 3 ? price1pos[n] : price2pos[n - 3]]}, new float[] {ypos2[n < 3 ? price1pos[n] : price2pos[n - 3]]}, new String[] {String.format(FormatStrings.prizeFormat, price1[n])}, size, new float[] {0.9f}, new int[] {Color.BLACK}));

			card.elements.add(new CardElement(won[n], 1, new float[] {xpos3[n < 3 ? price1pos[n] : price2pos[n - 3]]}, new float[] {ypos3[n < 3 ? price1pos[n] : price2pos[n - 3]]}, new String[] {String.format(FormatStrings.amountFormat, price[n])}, size2, new float[] {CardBase.scaleFor(CardBase.amountScales, price[n])}, new int[] {Color.BLACK}));
		}

		// The number and the amount for each of slots 5-12 share one shuffled index, so each pair
		// stays aligned.
		int[] price3pos = CardBase.shuffled(new int[] {0, 1, 2, 3, 4, 5, 6, 7});

		float[] xpos4 = new float[] {48.0f * GameSettings.speed, 140.0f * GameSettings.speed, 239.0f * GameSettings.speed, 338.0f * GameSettings.speed, 48.0f * GameSettings.speed, 140.0f * GameSettings.speed, 239.0f * GameSettings.speed, 338.0f * GameSettings.speed};
		float[] ypos4 = new float[] {392.0f * GameSettings.speed, 392.0f * GameSettings.speed, 392.0f * GameSettings.speed, 392.0f * GameSettings.speed, 464.0f * GameSettings.speed, 464.0f * GameSettings.speed, 464.0f * GameSettings.speed, 464.0f * GameSettings.speed};

		float[] xpos5 = new float[] {36.0f * GameSettings.speed, 128.0f * GameSettings.speed, 227.0f * GameSettings.speed, 325.0f * GameSettings.speed, 36.0f * GameSettings.speed, 128.0f * GameSettings.speed, 227.0f * GameSettings.speed, 325.0f * GameSettings.speed};
		float[] ypos5 = new float[] {432.0f * GameSettings.speed, 432.0f * GameSettings.speed, 432.0f * GameSettings.speed, 432.0f * GameSettings.speed, 503.0f * GameSettings.speed, 503.0f * GameSettings.speed, 503.0f * GameSettings.speed, 503.0f * GameSettings.speed};

		for (n = 0, i = 8; n < i; n++)
		{
			card.elements.add(new CardElement(false, 1, new float[] {xpos4[price3pos[n]]}, new float[] {ypos4[price3pos[n]]}, new String[] {String.format(FormatStrings.prizeFormat, price3[n])}, size, new float[] {1.0f}, new int[] {Color.BLACK}));

			card.elements.add(new CardElement(won[n + 5], 1, new float[] {xpos5[price3pos[n]]}, new float[] {ypos5[price3pos[n]]}, new String[] {String.format(FormatStrings.amountFormat, price[n + 5])}, size2, new float[] {CardBase.scaleFor(CardBase.amountScales, price[n + 5])}, new int[] {Color.BLACK}));
		}

		// The target pri is shown once and applies to all eight comparison slots.
		card.elements.add(new CardElement(false, 1, new float[] {117.0f * GameSettings.speed}, new float[] {345.0f * GameSettings.speed}, new String[] {String.format(FormatStrings.prizeFormat, pri)}, size, new float[] {1.0f}, new int[] {Color.BLACK}));

		// add prize values
		int[] ltxpos = CardBase.shuffled(new int[] {0, 1, 2, 3, 4, 5, 6, 7});
		float[] ypos6 = new float[] {206.0f * GameSettings.speed, 262.0f * GameSettings.speed};

		float[] xpos6 = new float[] {513.0f * GameSettings.speed, 543.0f * GameSettings.speed, 573.0f * GameSettings.speed, 602.0f * GameSettings.speed, 632.0f * GameSettings.speed, 661.0f * GameSettings.speed, 691.0f * GameSettings.speed, 721.0f * GameSettings.speed};

		float[] xpos7 = new float[] {360.0f * GameSettings.speed};
		float[] ypos7 = new float[] {536.0f * GameSettings.speed, 567.0f * GameSettings.speed, 596.0f * GameSettings.speed, 626.0f * GameSettings.speed, 656.0f * GameSettings.speed, 685.0f * GameSettings.speed, 715.0f * GameSettings.speed, 746.0f * GameSettings.speed};

		// Each of slots 13-20 uses one shuffled index for both its icon column and its amount row,
		// so the two stay paired. The two vertical spots of each icon pair are shuffled
		// separately.
		for (n = 13, i = CardBase.slotCount; n < i; n++)
		{
			int p = n - 13;

			int[] ltypos = CardBase.shuffled(new int[] {0, 1});

			// A won slot shows one win icon beside a no-win icon, and a lost slot shows two no-win
			// icons.
			card.elements.add(new CardElement(false, 2, new float[] {ypos6[ltypos[0]], ypos6[ltypos[1]]}, new float[] {xpos6[ltxpos[p]], xpos6[ltxpos[p]]}, new int[] {won[n] ? resultIcons[0] : resultIcons[1], resultIcons[1]}, new float[] {0.0f, 0.0f}, new int[] {0, 0}));

			card.elements.add(new CardElement(won[n], 1, new float[] {xpos7[0]}, new float[] {ypos7[ltxpos[p]]}, new String[] {String.format(FormatStrings.amountFormat, price[n])}, size, new float[] {CardBase.scaleFor(CardBase.prizeScales, price[n])}, new int[] {Color.BLACK}));
		}

		// guessPrices leaves out 10000, so a card without the special split never shows the amount
		// that a special win displays.
		int[] guessPrices = new int[] {1000, 2000, 3000, 4000, 5000, 6000, 7000, 8000, 9000, 20000, 30000, 40000, 50000};

		// The bonus field is flagged as won only when 10000 was moved off the grid above.
		int bonus = (cardWon && specialPrize) ? 10000 : guessPrices[UserDataStore.random.nextInt(guessPrices.length)];

		card.elements.add(new CardElement(cardWon && specialPrize, 1, new float[] {65.0f * GameSettings.speed}, new float[] {584.0f * GameSettings.speed}, new String[] {String.format(FormatStrings.prizeFormat, bonus)}, size2, new float[] {CardBase.scaleFor(CardBase.prizeScales, bonus)}, new int[] {Color.BLACK}));
		// The ticket text is a random prefix from 1000 to 9999 followed by the drawn statistical
		// value.
		card.elements.add(new CardElement(false, 1, new float[] {290.0f * GameSettings.speed}, new float[] {976.0f * GameSettings.speed}, new String[] {String.valueOf(1000 + UserDataStore.random.nextInt(10000 - 1000)) + "-" + String.format(FormatStrings.ticketFormat, statistical)}, size2, new float[] {1.0f}, new int[] {Color.BLACK}));
		
		card.setWinner(cardWon);
		// lastPrize holds the row's full amount, including any 10000 shown in the bonus field.
		card.setPrize(CardBase.lastPrize);

		return CardBase.card;
	}
	
	@Override
	public CardLayout createLayout(Context context, int gameOutcome, int cardId) {
		// gameOutcome only changes the result for card 7770.
		return buildGuessThePriceCard(context, gameOutcome, cardId);
	}

	@Override
	public int getScratchSize() {
		return 50;
	}

	@Override
	public int getPrize() {
		// Reads the shared static, so it reflects whichever card was built most recently.
		return CardBase.lastPrize;
	}

	@Override
	public int getPrice() {
		return 1000;
	}
	
	@Override
	public float getRowCount() {
		return 2.0f;
	}
	
	@Override
	public float getColumnCount() {
		return 3.7f;
	}

	/**
	 * Each row is {count, unit, weight}: the prize is count x unit and the weight is that row's
	 * share of 100000 draws.
	 */
	public static final int[][] defaultOdds =
	{
		{ 10, 100, 2000 },
		{ 5, 200, 2000 },
		{ 1, 1000, 2000 },
		{ 5, 300, 2500 },
		{ 1, 1500, 2500 },
		{ 10, 200, 1500 },
		{ 5, 400, 1500 },
		{ 1, 2000, 1000 },
		{ 25, 100, 1000 },
		{ 5, 500, 1000 },
		{ 1, 2500, 1000 },
		{ 5, 1000, 1000 },
		{ 1, 5000, 1000 },
		{ 10, 1000, 200 },
		{ 5, 2000, 300 },
		{ 1, 10000, 500 },
		{ 10, 2000, 200 },
		{ 2, 10000, 400 },
		{ 1, 20000, 200 },
		{ 5, 10000, 200 },
		{ 1, 50000, 100 },
		{ 10, 10000, 40 },
		{ 5, 20000, 20 },
		{ 1, 100000, 40 },
		{ 5, 100000, 10 },
		{ 1, 500000, 10 },
		{ 1, 1000000, 5 },
		{ 1, 2000000, 2 },
		{ 1, 100000000, 1 }
	};
	
	/**
	 * Weights total exactly 100000, so this table never produces a loss.
	 */
	public static final int[][] bonusOdds =
	{
		{ 10, 200, 15000 },
		{ 5, 400, 15000 },
		{ 1, 2000, 10000 },
		{ 25, 100, 13024 },
		{ 5, 500, 10000 },
		{ 1, 2500, 10000 },
		{ 5, 1000, 6500 },
		{ 1, 5000, 6500 },
		{ 10, 1000, 2000 },
		{ 5, 2000, 3000 },
		{ 1, 10000, 5000 },
		{ 10, 2000, 1000 },
		{ 2, 10000, 1000 },
		{ 1, 20000, 1000 },
		{ 5, 10000, 400 },
		{ 1, 50000, 200 },
		{ 10, 10000, 150 },
		{ 5, 20000, 50 },
		{ 1, 100000, 100 },
		{ 5, 100000, 20 },
		{ 1, 500000, 30 },
		{ 1, 1000000, 20 },
		{ 1, 2000000, 5 },
		{ 1, 100000000, 1 }
	};
	
	/**
	 * Weights also total 100000, and the smallest prize here is 10000, so for card 7774 it is the
	 * 100000 floor that causes redraws.
	 */
	public static final int[][] premiumOdds =
	{
		{ 10, 1000, 12969 },
		{ 5, 2000, 15000 },
		{ 1, 10000, 15000 },
		{ 10, 2000, 10000 },
		{ 2, 10000, 10000 },
		{ 1, 20000, 10000 },
		{ 5, 10000, 10000 },
		{ 1, 50000, 8000 },
		{ 10, 10000, 2000 },
		{ 5, 20000, 1500 },
		{ 1, 100000, 1500 },
		{ 5, 100000, 1500 },
		{ 1, 500000, 1500 },
		{ 1, 1000000, 1000 },
		{ 1, 2000000, 30 },
		{ 1, 100000000, 1 }
	};	

	@Override
	public int getPrizeTable() {
		return 501;
	}
	
	@Override
	public int getCoverRes() {
		return R.drawable.card_guess_the_price_final;
	}

	@Override
	public int getMaskRes() {
		return R.drawable.card_guess_the_price_ori;
	}
}
