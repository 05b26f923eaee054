/*
 * Builds a card with a single result slot: a weighted draw picks a prize row, and that row's third
 * column sets how many ghost icons are scattered over 17 fixed spots, while a loss shows 5 or 6.
 * Like the other cards it writes lastPrize, slotCount and card as CardBase statics, and
 * createLayout simply calls the builder.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;

import com.dorlador.las_vegas.R;

import app.tables.GameSettings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

public class Card_Halloween extends CardBase {

	private static int[] ghostIcons =
	{
	    R.drawable.symbol_ghost
	};
	
	public static CardLayout buildHalloweenCard(Context context, int gameOutcome, int cardId)
	{
		int oddsTable[][];
		switch (cardId)
		{
			case 7771:
			case 7773:
				oddsTable = Card_Halloween.bonusOdds;
				break;
			case 7772:
			case 7774:
				oddsTable = Card_Halloween.premiumOdds;
				break;
			default:
				oddsTable = Card_Halloween.defaultOdds;
				break;
		}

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
		
		CardBase.slotCount = 1;

		boolean cardWon = false;

		int statistical = 0;
		int filler = 0;

		int ghostCount = 0;

		if (!forceOutcome)
		{
			do {
				filler++;

				// This is the loss default of 5 or 6 ghosts, and a winning row overrides it with 7
				// to 13.
				ghostCount = 5 + UserDataStore.random.nextInt(2);

				statistical = UserDataStore.random.nextInt(100000);
				CardBase.lastPrize = 0;
				cardWon = false;

				int total = 0;
				for (int iter = 0, item = oddsTable.length; iter < item; iter++)
				{
					// Here the weight is the second column and the prize the first. Default
					// weights total 34661, so any higher draw loses, while bonusOdds and
					// premiumOdds total 100000 and always win.
					total += oddsTable[iter][1];

					if (statistical < total)
					{
						CardBase.lastPrize = oddsTable[iter][0];

						ghostCount = oddsTable[iter][2];

						cardWon = true;
						break;
					}
				}

				// filler is 1 on the first pass, so for outcome 3 a first loss is redrawn once and
				// a second loss stands.
				if (cardId == 7770
						&&
						((gameOutcome == 1 && !cardWon)
								||
								(gameOutcome == 2 && cardWon)
								||
								(!cardWon && filler < 2 && gameOutcome == 3)
						))
				{
					continue;
				}

				// 7773 needs at least 10000 and 7774 at least 200000. On premiumOdds that leaves
				// only the 200000 and 5000000 rows.
				if (cardId == 7773 && CardBase.lastPrize < 10000)
				{
					continue;
				}

				if (cardId == 7774 && CardBase.lastPrize < 200000)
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

			// 7777 keeps this 10000 default, and forced ids read defaultOdds. The scan sets prize
			// and ghost count row by row and stops at the match, so 7777 lands on {10000, 850, 11}
			// and shows 11 ghosts.
			int sure = 10000;
			switch (cardId)
			{
				case 7775:
					sure = 5000000;
					break;
				case 7776:
					sure = 200000;
					break;
				case 7777:
					break;
				default:
					sure = 0;
					break;
			}

			ghostCount = 5 + UserDataStore.random.nextInt(2);

			for (int iter = 0, item = oddsTable.length; iter < item; iter++)
			{
				int price = oddsTable[iter][1];
				CardBase.lastPrize = oddsTable[iter][0];

				ghostCount = oddsTable[iter][2];

				if (sure == CardBase.lastPrize) {
					break;
				}
			}

			cardWon = true;
		}

		CardBase.card = new CardLayout();

		// Shuffling the 17 spots and taking the first ghostCount keeps every ghost on its own
		// spot, and the largest count, 13, fits.
		int[] ltpos = CardBase.shuffled(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16});

		float[] xpos = new float[] {265.0f * GameSettings.speed, 284.0f * GameSettings.speed, 142.0f * GameSettings.speed, 187.0f * GameSettings.speed, 128.0f * GameSettings.speed, 100.0f * GameSettings.speed, 41.0f * GameSettings.speed, 136.0f * GameSettings.speed, 187.0f * GameSettings.speed, 216.0f * GameSettings.speed, 307.0f * GameSettings.speed, 237.0f * GameSettings.speed, 354.0f * GameSettings.speed, 391.0f * GameSettings.speed, 474.0f * GameSettings.speed, 430.0f * GameSettings.speed, 504.0f * GameSettings.speed};
		float[] ypos = new float[] {144.0f * GameSettings.speed, 198.0f * GameSettings.speed, 435.0f * GameSettings.speed, 486.0f * GameSettings.speed, 518.0f * GameSettings.speed, 622.0f * GameSettings.speed, 686.0f * GameSettings.speed, 694.0f * GameSettings.speed, 630.0f * GameSettings.speed, 732.0f * GameSettings.speed, 706.0f * GameSettings.speed, 637.0f * GameSettings.speed, 626.0f * GameSettings.speed, 680.0f * GameSettings.speed, 685.0f * GameSettings.speed, 592.0f * GameSettings.speed, 618.0f * GameSettings.speed};

		for (int n = 0, item = ghostCount; n < item; n++)
		{
			// Ghost elements all carry a false won flag, so the ghost count alone shows the
			// result.
			CardBase.card.elements.add(new CardElement(false, 1, new float[] {xpos[ltpos[n]]}, new float[] {ypos[ltpos[n]]}, new int[] {ghostIcons[0]}, new float[] {0.0f}, new int[] {0}));
		}

		CardBase.card.setWinner(cardWon);
		CardBase.card.setPrize(CardBase.lastPrize);

		return CardBase.card;
	}
	
	@Override
	public CardLayout createLayout(Context context, int gameOutcome, int cardId) {
		return buildHalloweenCard(context, gameOutcome, cardId);
	}

	@Override
	public int getScratchSize() {
		return 40;
	}

	@Override
	public int getPrize() {
		return CardBase.lastPrize;
	}

	@Override
	public int getPrice() {
		return 500;
	}
	
	@Override
	public float getRowCount() {
		return 2.0f;
	}
	
	@Override
	public float getColumnCount() {
		return 2.6f;
	}

	/**
	 * Rows are {prize, weight out of 100000, ghost count}.
	 */
	public static final int[][] defaultOdds =
	{
		{500, 13000, 7},
		{700, 10000, 8},
		{1000, 6000, 9},
		{5000, 4800, 10},
		{10000, 850, 11},
		{200000, 10, 12},
		{5000000, 1, 13}
	};

	public static final int[][] bonusOdds =
	{
		{700, 14372, 8},
		{1000, 50000, 9},
		{5000, 25000, 10},
		{10000, 10000, 11},
		{200000, 600, 12},
		{5000000, 28, 13}
	};

	/**
	 * Weights total 100000, so this table always wins, with at least 5000.
	 */
	public static final int[][] premiumOdds =
	{
		{5000, 25700, 10},
		{10000, 60000, 11},
		{200000, 14000, 12},
		{5000000, 300, 13}
	};

	@Override
	public int getPrizeTable() {
		return 604;
	}
	
	@Override
	public int getCoverRes() {
		return R.drawable.card_halloween_final;
	}

	@Override
	public int getMaskRes() {
		return R.drawable.card_halloween_ori;
	}
}
