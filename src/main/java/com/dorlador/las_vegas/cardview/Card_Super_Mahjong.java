/*
 * Generates one randomized scratch-card board as a CardLayout of tile images and text. buildBoard
 * first fixes the outcome, either by a weighted roll over prizeOdds or, for tickets 7775-7777, by
 * forcing a top prize. It then sets two side flags: win2, which puts all three tile ids 31-33 on
 * the board, and bonus, which shows one amount three times in a five-value row.
 * arrangeSpecialTiles splits ids 0-33 into 16 board tiles and 18 off-board tiles, drawTiles deals
 * twelve groups from the board, and fillCollection swaps off-board tiles into each group that must
 * not count as complete. Results leave through CardBase's static prizeValues, prizeCount,
 * currentWin and layout, which getPrize reads back.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;

import com.dorlador.las_vegas.R;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;
import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

import java.util.HashMap;
import java.util.Random;

/**
 * All board building is static and goes through static fields of CardBase. The instance overrides
 * below either forward to buildBoard or return constants, so every instance reports the same last
 * result.
 */
public class Card_Super_Mahjong extends CardBase
{	
	/**
	 * Rows of {prize amount, weight}. buildBoard adds the weights in order and stops at the first
	 * row whose running total exceeds a roll in 0..29999. The weights total 8974, so rolls
	 * 8974..29999 match no row and the ticket loses, about 70% of the time. Example: roll 4200
	 * passes 3000 (row 0) and stops at 4500, which is row 1, a 2000 win. The row index is reused
	 * later as the case label, so reordering rows changes which layout each prize gets.
	 */
	private static final int[][] prizeOdds = { { 1000, 3000 },
						  { 2000, 1500 },
						  { 2500, 1500 },
						  { 5000, 1500 },
						  { 6000, 600 },
						  { 7500, 300 },
						  { 10000, 300 },
						  { 15000, 150 },
						  { 25000, 75 },
						  { 50000, 30 },
						  { 100000, 15 },
						  { 500000, 3 },
						  { 10000000, 1 } };
	
	/**
	 * Group sizes: entry i is the size of the group stored under key i+1. They total 31, which
	 * must match the 31 slots in buildBoard's x and y arrays. No size may exceed 16, the smaller
	 * of the two lists drawTiles copies from.
	 */
	private static final int[] tileDenom = {5, 4, 3, 2, 1, 4, 3, 2, 1, 3, 2, 1};
	
	/**
	 * Drawables indexed by tile id 0..33, with 34 entries to cover every id that
	 * arrangeSpecialTiles produces. Ids 31, 32 and 33 are the ones arrangeSpecialTiles places
	 * apart from the shuffled rest, and the board row highlights them when win2 is set.
	 */
	private static int[] tileImages = new int[] { R.drawable.symbol_mahjong_small_0, R.drawable.symbol_mahjong_small_1,
		R.drawable.symbol_mahjong_small_2, R.drawable.symbol_mahjong_small_3, R.drawable.symbol_mahjong_small_4,
		R.drawable.symbol_mahjong_small_5, R.drawable.symbol_mahjong_small_6, R.drawable.symbol_mahjong_small_7,
		R.drawable.symbol_mahjong_small_8, R.drawable.symbol_mahjong_small_9, R.drawable.symbol_mahjong_small_10,
		R.drawable.symbol_mahjong_small_11, R.drawable.symbol_mahjong_small_12, R.drawable.symbol_mahjong_small_13,
		R.drawable.symbol_mahjong_small_14, R.drawable.symbol_mahjong_small_15, R.drawable.symbol_mahjong_small_16,
		R.drawable.symbol_mahjong_small_17, R.drawable.symbol_mahjong_small_18, R.drawable.symbol_mahjong_small_19,
		R.drawable.symbol_mahjong_small_20, R.drawable.symbol_mahjong_small_21, R.drawable.symbol_mahjong_small_22,
		R.drawable.symbol_mahjong_small_23, R.drawable.symbol_mahjong_small_24, R.drawable.symbol_mahjong_small_25,
		R.drawable.symbol_mahjong_small_26, R.drawable.symbol_mahjong_small_27, R.drawable.symbol_mahjong_small_28,
		R.drawable.symbol_mahjong_small_29, R.drawable.symbol_mahjong_small_30, R.drawable.symbol_mahjong_small_31,
		R.drawable.symbol_mahjong_small_32, R.drawable.symbol_mahjong_small_33 };
	
	/**
	 * The static prizeValues and currentWin on CardBase are overwritten on every call, so the
	 * last board built decides what getPrize reports.
	 */
	public static CardLayout buildBoard(Context context, int numFree, int ticketNumber)
	{
		// Ten amounts: the first ten rows of prizeOdds, without the three largest. They and
		// prizeCount are set before any CardBase.randomSymbol call below.
		CardBase.prizeValues = new int[] { 1000, 2000, 2500, 5000, 6000, 7500, 10000, 15000, 25000, 50000 };
		CardBase.prizeCount = CardBase.prizeValues.length;
		
		// Tickets 7775, 7776 and 7777 skip the random roll and get a fixed top prize in the else
		// branch below; every other ticket number rolls.
		int isSpecial = 0;
		switch(ticketNumber)
		{
			case 7775:
			case 7776:
			case 7777:
		    	isSpecial = 1;
		    	break;
		}
    	
		boolean isWinner = false;
		// Every random choice made directly in this class, including those inside
		// arrangeSpecialTiles and fillCollection, comes from this one shared generator. The order
		// of the calls therefore decides the board for a given generator state.
		Random r = UserDataStore.random;
		int moneyNumber = 0;
		// index outlives the loops because it selects the layout case below. After a losing roll
		// it ends at prizeOdds.length, 13. That value matches no numbered case below and fails the
		// index < 10 test, so losers get neither win2 nor bonus.
		int index = 0;
		int tries = 0;
		if(isSpecial == 0)
		{
			//Roll a prize until it fits the requested mode.
			tries = 0;
			// Each pass rerolls and resets currentWin and isWinner, so only the last pass counts.
			// The inner loop walks the cumulative weights, and breaking out leaves index on the
			// matched row.
			do
			{
				tries += 1;
				moneyNumber = r.nextInt(30000);
				CardBase.currentWin = 0;
				isWinner = false;
				int total = 0;
				int max = prizeOdds.length;
				for(index = 0; index < max; index++)
				{
					total += prizeOdds[index][1];
					if(moneyNumber < total)
					{
						CardBase.currentWin = prizeOdds[index][0];
						isWinner = true;
						break;
					}
				}
			}
			// A retry happens only for ticket 7770. With numFree 1 it rolls until a win, which
			// takes about 3.3 rolls on average at a 8974/30000 win chance. With numFree 2 it rolls
			// until a loss. Otherwise the first roll stands.
			while((ticketNumber == 7770 && numFree != 0
					&& ((numFree == 1 && !isWinner) || (numFree == 2 && isWinner)))
					|| (!isWinner && tries < 1 && numFree == 3));
		}
		else
		{
			//Choose the win to get
			CardBase.currentWin = 0;
			// Forced amount for each ticket. Each one equals a prizeOdds amount, so the search
			// below ends on that row.
			int target = 0;
			switch(ticketNumber)
			{
				case 7775:
					target = 10000000;
					break;
				case 7776:
					target = 500000;
					break;
				case 7777:
					target = 100000;
					break;
			}
			
			//moneyNumber becomes the sum of the odds up to the chosen prize.
			int max = prizeOdds.length;
			moneyNumber = 0;
			// Adds each row's weight up to and including the target row, leaving index on that row
			// as if a roll had landed there. Example: 7777 targets 100000 at row 10, so
			// moneyNumber becomes 8970 and index 10. currentWin is reassigned on every row, so it
			// holds the target when the loop breaks.
			for(index = 0; index < max; index++)
			{
				moneyNumber += prizeOdds[index][1];
				CardBase.currentWin = prizeOdds[index][0];
				if(target == CardBase.currentWin)
				{
					break;
				}
			}
			if(index >= max)
			{
				moneyNumber = 0;
			}
			
			//Set the winning flag.
			isWinner = true;
		}
		
		// win2 is possible only for rows 0, 1 and 4 (1000, 2000, 6000), with a one-in-three
		// chance. When it is set, arrangeSpecialTiles puts all three of ids 31-33 on the board and
		// those board tiles are highlighted. The cases for these rows then change which groups
		// they leave complete.
		int win2 = 0;
		switch(index)
		{
			case 0:
			case 1:
			case 4:
				if(r.nextInt(3) == 0)
				{
					win2 = 1;
				}
				break;
		}
		
		// bonus is a one-in-three chance for winning rows 0..9 when win2 is off, so bonus and win2
		// never both hold. Rows 10-12 break out early, and a loss at 13 fails index < 10. Because
		// && stops early, r.nextInt(3) is drawn only when the first two tests pass, which changes
		// the random sequence that later steps see.
		int bonus = 0;
		switch(index)
		{
			case 10:
			case 11:
			case 12:
				break;
			default:
			if(win2 == 0 && index < 10 && r.nextInt(3) == 0)
			{
				bonus = 1;
			}
		}
		
		// Five amounts for the text row: either two pairs plus a single, or, with bonus, three of
		// bonusPrize plus a pair.
		int[] sales = new int[5];
		
		// board holds the 16 ids shown on the board and test holds the 18 off-board ids. Together
		// they are a permutation of 0..33, so no id is in both. This step must follow the win2
		// decision, since win2 decides how many of ids 31-33 land on the board.
		int[] board = new int[16];
		int[] test = new int[18];
		arrangeSpecialTiles(board, test, win2 == 1);

		HashMap<Integer, int[]> collections = new HashMap<Integer, int[]>();
		// Each group first gets tiles copied only from board, so an untouched group lies wholly on
		// the board. Keys run 1..12 and sizes come from tileDenom: for example, key 1 gets 5 tiles
		// and key 12 gets 1. Each call passes board to CardBase.shuffle again.
		for(int i = 0; i < 12; i++)
		{
			//Set up an array to hold the tiles in the collection.
			int[] collection = new int[tileDenom[i]];
			//Take the tiles from the shuffled board
			drawTiles(board, collection);
			//Add the collection to our list of collections under the index
			collections.put(i + 1, collection);
		}
		
		// Stays 0 unless a bonus branch sets it to the row's own amount. It feeds the three equal
		// values and their highlight.
		int bonusPrize = 0;
		int[] collection;
		// Each case calls fillCollection on every group that must not complete, giving it at least
		// one off-board tile. Groups it skips stay wholly on the board and show fully highlighted.
		// Bonus branches fill all twelve groups, so the three matching values carry the win
		// instead. Every case ends by setting currentWin to its row's amount.
		if(isWinner)
		{
			switch(index)
			{
			// Row 0 without bonus fills groups 1-8, 10 and 11. With win2 it also fills 9 and 12,
			// leaving no complete group, so the highlighted ids 31-33 on the board are the only
			// sign of the win. Without win2 it leaves exactly one of the single-tile groups 9 and
			// 12 complete.
			case 0:
				if(bonus == 1)
				{
					bonusPrize = 1000;
					collection = collections.get(1);
					fillCollection(collection, test);
					collection = collections.get(2);
					fillCollection(collection, test);
					collection = collections.get(3);
					fillCollection(collection, test);
					collection = collections.get(4);
					fillCollection(collection, test);
					collection = collections.get(5);
					fillCollection(collection, test);
					collection = collections.get(6);
					fillCollection(collection, test);
					collection = collections.get(7);
					fillCollection(collection, test);
					collection = collections.get(8);
					fillCollection(collection, test);
					collection = collections.get(9);
					fillCollection(collection, test);
					collection = collections.get(10);
					fillCollection(collection, test);
					collection = collections.get(11);
					fillCollection(collection, test);
					collection = collections.get(12);
					fillCollection(collection, test);
				}
				else
				{
					collection = collections.get(1);
					fillCollection(collection, test);
					collection = collections.get(2);
					fillCollection(collection, test);
					collection = collections.get(3);
					fillCollection(collection, test);
					collection = collections.get(4);
					fillCollection(collection, test);
					collection = collections.get(5);
					fillCollection(collection, test);
					collection = collections.get(6);
					fillCollection(collection, test);
					collection = collections.get(7);
					fillCollection(collection, test);
					collection = collections.get(8);
					fillCollection(collection, test);
					collection = collections.get(10);
					fillCollection(collection, test);
					collection = collections.get(11);
					fillCollection(collection, test);
					if(win2 == 1)
					{
						collection = collections.get(9);
						fillCollection(collection, test);
						collection = collections.get(12);
						fillCollection(collection, test);
					}
					else
					{
						if(r.nextBoolean())
						{
							collection = collections.get(12);
							fillCollection(collection, test);
						}
						else
						{
							collection = collections.get(9);
							fillCollection(collection, test);
						}
					}
				}
				CardBase.currentWin = 1000;
				break;
			// Row 1 mirrors row 0 with the win2 branches swapped. Without win2, both single-tile
			// groups 9 and 12 stay complete. With win2, one of them stays complete next to the ids
			// 31-33 on the board.
			case 1:
				if(bonus == 1)
				{
					bonusPrize = 2000;
					collection = collections.get(1);
					fillCollection(collection, test);
					collection = collections.get(2);
					fillCollection(collection, test);
					collection = collections.get(3);
					fillCollection(collection, test);
					collection = collections.get(4);
					fillCollection(collection, test);
					collection = collections.get(5);
					fillCollection(collection, test);
					collection = collections.get(6);
					fillCollection(collection, test);
					collection = collections.get(7);
					fillCollection(collection, test);
					collection = collections.get(8);
					fillCollection(collection, test);
					collection = collections.get(9);
					fillCollection(collection, test);
					collection = collections.get(10);
					fillCollection(collection, test);
					collection = collections.get(11);
					fillCollection(collection, test);
					collection = collections.get(12);
					fillCollection(collection, test);
				}
				else
				{
					collection = collections.get(1);
					fillCollection(collection, test);
					collection = collections.get(2);
					fillCollection(collection, test);
					collection = collections.get(3);
					fillCollection(collection, test);
					collection = collections.get(4);
					fillCollection(collection, test);
					collection = collections.get(5);
					fillCollection(collection, test);
					collection = collections.get(6);
					fillCollection(collection, test);
					collection = collections.get(7);
					fillCollection(collection, test);
					collection = collections.get(8);
					fillCollection(collection, test);
					collection = collections.get(10);
					fillCollection(collection, test);
					collection = collections.get(11);
					fillCollection(collection, test);
					if(win2 == 1)
					{
						if(r.nextBoolean())
						{
							collection = collections.get(12);
							fillCollection(collection, test);
						}
						else
						{
							collection = collections.get(9);
							fillCollection(collection, test);
						}
					}
				}
				CardBase.currentWin = 2000;
				break;
			case 2:
				if(bonus == 1)
				{
					bonusPrize = 2500;
					collection = collections.get(1);
					fillCollection(collection, test);
					collection = collections.get(2);
					fillCollection(collection, test);
					collection = collections.get(3);
					fillCollection(collection, test);
					collection = collections.get(4);
					fillCollection(collection, test);
					collection = collections.get(5);
					fillCollection(collection, test);
					collection = collections.get(6);
					fillCollection(collection, test);
					collection = collections.get(7);
					fillCollection(collection, test);
					collection = collections.get(8);
					fillCollection(collection, test);
					collection = collections.get(9);
					fillCollection(collection, test);
					collection = collections.get(10);
					fillCollection(collection, test);
					collection = collections.get(11);
					fillCollection(collection, test);
					collection = collections.get(12);
					fillCollection(collection, test);
				}
				else
				{
					collection = collections.get(1);
					fillCollection(collection, test);
					collection = collections.get(2);
					fillCollection(collection, test);
					collection = collections.get(3);
					fillCollection(collection, test);
					collection = collections.get(4);
					fillCollection(collection, test);
					collection = collections.get(6);
					fillCollection(collection, test);
					collection = collections.get(7);
					fillCollection(collection, test);
					collection = collections.get(9);
					fillCollection(collection, test);
					collection = collections.get(10);
					fillCollection(collection, test);
					collection = collections.get(12);
					fillCollection(collection, test);
					// Row 2 without bonus fills nine fixed groups plus two of groups 5, 8 and 11,
					// leaving one complete: pick 0 leaves 5, pick 1 leaves 8, pick 2 leaves 11.
					int pick = r.nextInt(3);
					switch(pick)
					{
					case 0:
						collection = collections.get(8);
						fillCollection(collection, test);
						collection = collections.get(11);
						fillCollection(collection, test);
						break;
					case 1:
						collection = collections.get(5);
						fillCollection(collection, test);
						collection = collections.get(11);
						fillCollection(collection, test);
						break;
					case 2:
						collection = collections.get(5);
						fillCollection(collection, test);
						collection = collections.get(8);
						fillCollection(collection, test);
						break;
					}
				}
				CardBase.currentWin = 2500;
				break;
			case 3:
				if(bonus == 1)
				{
					bonusPrize = 5000;
					collection = collections.get(1);
					fillCollection(collection, test);
					collection = collections.get(2);
					fillCollection(collection, test);
					collection = collections.get(3);
					fillCollection(collection, test);
					collection = collections.get(4);
					fillCollection(collection, test);
					collection = collections.get(5);
					fillCollection(collection, test);
					collection = collections.get(6);
					fillCollection(collection, test);
					collection = collections.get(7);
					fillCollection(collection, test);
					collection = collections.get(8);
					fillCollection(collection, test);
					collection = collections.get(9);
					fillCollection(collection, test);
					collection = collections.get(10);
					fillCollection(collection, test);
					collection = collections.get(11);
					fillCollection(collection, test);
					collection = collections.get(12);
					fillCollection(collection, test);
				}
				else
				{
					collection = collections.get(1);
					fillCollection(collection, test);
					collection = collections.get(2);
					fillCollection(collection, test);
					collection = collections.get(3);
					fillCollection(collection, test);
					collection = collections.get(4);
					fillCollection(collection, test);
					collection = collections.get(6);
					fillCollection(collection, test);
					collection = collections.get(9);
					fillCollection(collection, test);
					collection = collections.get(12);
					fillCollection(collection, test);
					// Row 3 without bonus fills seven fixed groups plus pick's set, leaving these
					// groups complete: pick 0 groups 5 and 8, pick 1 groups 8 and 11, pick 2
					// groups 5 and 11, pick 3 group 7, pick 4 group 10.
					int pick = r.nextInt(5);
					switch(pick)
					{
					case 0:
						collection = collections.get(7);
						fillCollection(collection, test);
						collection = collections.get(10);
						fillCollection(collection, test);
						collection = collections.get(11);
						fillCollection(collection, test);
						break;
					case 1:
						collection = collections.get(5);
						fillCollection(collection, test);
						collection = collections.get(7);
						fillCollection(collection, test);
						collection = collections.get(10);
						fillCollection(collection, test);
						break;
					case 2:
						collection = collections.get(7);
						fillCollection(collection, test);
						collection = collections.get(8);
						fillCollection(collection, test);
						collection = collections.get(10);
						fillCollection(collection, test);
						break;
					case 3:
						collection = collections.get(5);
						fillCollection(collection, test);
						collection = collections.get(8);
						fillCollection(collection, test);
						collection = collections.get(10);
						fillCollection(collection, test);
						collection = collections.get(11);
						fillCollection(collection, test);
						break;
					case 4:
						collection = collections.get(5);
						fillCollection(collection, test);
						collection = collections.get(7);
						fillCollection(collection, test);
						collection = collections.get(8);
						fillCollection(collection, test);
						collection = collections.get(11);
						fillCollection(collection, test);
						break;
					}
				}
				CardBase.currentWin = 5000;
				break;
			case 4:
				if(bonus == 1)
				{
					collection = collections.get(1);
					fillCollection(collection, test);
					collection = collections.get(2);
					fillCollection(collection, test);
					collection = collections.get(3);
					fillCollection(collection, test);
					collection = collections.get(4);
					fillCollection(collection, test);
					collection = collections.get(5);
					fillCollection(collection, test);
					collection = collections.get(6);
					fillCollection(collection, test);
					collection = collections.get(7);
					fillCollection(collection, test);
					collection = collections.get(8);
					fillCollection(collection, test);
					collection = collections.get(9);
					fillCollection(collection, test);
					collection = collections.get(10);
					fillCollection(collection, test);
					collection = collections.get(11);
					fillCollection(collection, test);
					collection = collections.get(12);
					fillCollection(collection, test);
					bonusPrize = 6000;
				}
				else
				{
					collection = collections.get(1);
					fillCollection(collection, test);
					collection = collections.get(2);
					fillCollection(collection, test);
					collection = collections.get(3);
					fillCollection(collection, test);
					collection = collections.get(4);
					fillCollection(collection, test);
					collection = collections.get(6);
					fillCollection(collection, test);
					// Row 4 reuses row 3's five pick sets, but groups 9 and 12 are not fixed here.
					// With win2 both are filled, so only pick's leftovers stay complete beside ids
					// 31-33. Without win2, one of groups 9 and 12 also stays complete.
					int pick = r.nextInt(5);
					switch(pick)
					{
					case 0:
						collection = collections.get(7);
						fillCollection(collection, test);
						collection = collections.get(10);
						fillCollection(collection, test);
						collection = collections.get(11);
						fillCollection(collection, test);
						break;
					case 1:
						collection = collections.get(5);
						fillCollection(collection, test);
						collection = collections.get(7);
						fillCollection(collection, test);
						collection = collections.get(10);
						fillCollection(collection, test);
						break;
					case 2:
						collection = collections.get(7);
						fillCollection(collection, test);
						collection = collections.get(8);
						fillCollection(collection, test);
						collection = collections.get(10);
						fillCollection(collection, test);
						break;
					case 3:
						collection = collections.get(5);
						fillCollection(collection, test);
						collection = collections.get(8);
						fillCollection(collection, test);
						collection = collections.get(10);
						fillCollection(collection, test);
						collection = collections.get(11);
						fillCollection(collection, test);
						break;
					case 4:
						collection = collections.get(5);
						fillCollection(collection, test);
						collection = collections.get(7);
						fillCollection(collection, test);
						collection = collections.get(8);
						fillCollection(collection, test);
						collection = collections.get(11);
						fillCollection(collection, test);
						break;
					}
					if(win2 == 1)
					{
						collection = collections.get(9);
						fillCollection(collection, test);
						collection = collections.get(12);
						fillCollection(collection, test);
					}
					else
					{
						if(r.nextBoolean())
						{
							collection = collections.get(12);
							fillCollection(collection, test);
						}
						else
						{
							collection = collections.get(9);
							fillCollection(collection, test);
						}
					}
				}
				CardBase.currentWin = 6000;
				break;
			case 5:
				if(bonus == 1)
				{
					collection = collections.get(1);
					fillCollection(collection, test);
					collection = collections.get(2);
					fillCollection(collection, test);
					collection = collections.get(3);
					fillCollection(collection, test);
					collection = collections.get(4);
					fillCollection(collection, test);
					collection = collections.get(5);
					fillCollection(collection, test);
					collection = collections.get(6);
					fillCollection(collection, test);
					collection = collections.get(7);
					fillCollection(collection, test);
					collection = collections.get(8);
					fillCollection(collection, test);
					collection = collections.get(9);
					fillCollection(collection, test);
					collection = collections.get(10);
					fillCollection(collection, test);
					collection = collections.get(11);
					fillCollection(collection, test);
					collection = collections.get(12);
					fillCollection(collection, test);
					bonusPrize = 7500;
				}
				else
				{
					collection = collections.get(1);
					fillCollection(collection, test);
					collection = collections.get(2);
					fillCollection(collection, test);
					collection = collections.get(3);
					fillCollection(collection, test);
					collection = collections.get(4);
					fillCollection(collection, test);
					collection = collections.get(6);
					fillCollection(collection, test);
					collection = collections.get(9);
					fillCollection(collection, test);
					collection = collections.get(12);
					fillCollection(collection, test);
					// Row 5 leaves these groups complete: pick 0 groups 5, 8 and 11; pick 1 groups
					// 7 and 11; pick 2 groups 5 and 10; pick 3 groups 8 and 10.
					int pick = r.nextInt(4);
					switch(pick)
					{
					case 0:
						collection = collections.get(7);
						fillCollection(collection, test);
						collection = collections.get(10);
						fillCollection(collection, test);
						break;
					case 1:
						collection = collections.get(5);
						fillCollection(collection, test);
						collection = collections.get(8);
						fillCollection(collection, test);
						collection = collections.get(10);
						fillCollection(collection, test);
						break;
					case 2:
						collection = collections.get(7);
						fillCollection(collection, test);
						collection = collections.get(8);
						fillCollection(collection, test);
						collection = collections.get(11);
						fillCollection(collection, test);
						break;
					case 3:
						collection = collections.get(5);
						fillCollection(collection, test);
						collection = collections.get(7);
						fillCollection(collection, test);
						collection = collections.get(11);
						fillCollection(collection, test);
						break;
					}
				}
				CardBase.currentWin = 7500;
				break;
			case 6:
				if(bonus == 1)
				{
					collection = collections.get(1);
					fillCollection(collection, test);
					collection = collections.get(2);
					fillCollection(collection, test);
					collection = collections.get(3);
					fillCollection(collection, test);
					collection = collections.get(4);
					fillCollection(collection, test);
					collection = collections.get(5);
					fillCollection(collection, test);
					collection = collections.get(6);
					fillCollection(collection, test);
					collection = collections.get(7);
					fillCollection(collection, test);
					collection = collections.get(8);
					fillCollection(collection, test);
					collection = collections.get(9);
					fillCollection(collection, test);
					collection = collections.get(10);
					fillCollection(collection, test);
					collection = collections.get(11);
					fillCollection(collection, test);
					collection = collections.get(12);
					fillCollection(collection, test);
					bonusPrize = 10000;
				}
				else
				{
					collection = collections.get(1);
					fillCollection(collection, test);
					collection = collections.get(2);
					fillCollection(collection, test);
					collection = collections.get(3);
					fillCollection(collection, test);
					collection = collections.get(4);
					fillCollection(collection, test);
					collection = collections.get(5);
					fillCollection(collection, test);
					collection = collections.get(6);
					fillCollection(collection, test);
					collection = collections.get(9);
					fillCollection(collection, test);
					collection = collections.get(12);
					fillCollection(collection, test);
					// Row 6 fills groups 1-6, 9 and 12, then either fills 8 and 11, leaving 7 and
					// 10 complete, or fills 7 alone, leaving 8, 10 and 11 complete.
					if(r.nextBoolean())
					{
						collection = collections.get(8);
						fillCollection(collection, test);
						collection = collections.get(11);
						fillCollection(collection, test);
					}
					else
					{
						collection = collections.get(7);
						fillCollection(collection, test);
					}
				}
				CardBase.currentWin = 10000;
				break;
			case 7:
				if(bonus == 1)
				{
					collection = collections.get(1);
					fillCollection(collection, test);
					collection = collections.get(2);
					fillCollection(collection, test);
					collection = collections.get(3);
					fillCollection(collection, test);
					collection = collections.get(4);
					fillCollection(collection, test);
					collection = collections.get(5);
					fillCollection(collection, test);
					collection = collections.get(6);
					fillCollection(collection, test);
					collection = collections.get(7);
					fillCollection(collection, test);
					collection = collections.get(8);
					fillCollection(collection, test);
					collection = collections.get(9);
					fillCollection(collection, test);
					collection = collections.get(10);
					fillCollection(collection, test);
					collection = collections.get(11);
					fillCollection(collection, test);
					collection = collections.get(12);
					fillCollection(collection, test);
					bonusPrize = 15000;
				}
				else
				{
					// Row 7 without bonus fills the same eight groups as row 6's fixed set,
					// leaving groups 7, 8, 10 and 11 complete.
					collection = collections.get(1);
					fillCollection(collection, test);
					collection = collections.get(2);
					fillCollection(collection, test);
					collection = collections.get(3);
					fillCollection(collection, test);
					collection = collections.get(4);
					fillCollection(collection, test);
					collection = collections.get(5);
					fillCollection(collection, test);
					collection = collections.get(6);
					fillCollection(collection, test);
					collection = collections.get(9);
					fillCollection(collection, test);
					collection = collections.get(12);
					fillCollection(collection, test);
				}
				CardBase.currentWin = 15000;
				break;
			case 8:
				if(bonus == 1)
				{
					collection = collections.get(1);
					fillCollection(collection, test);
					collection = collections.get(2);
					fillCollection(collection, test);
					collection = collections.get(3);
					fillCollection(collection, test);
					collection = collections.get(4);
					fillCollection(collection, test);
					collection = collections.get(5);
					fillCollection(collection, test);
					collection = collections.get(6);
					fillCollection(collection, test);
					collection = collections.get(7);
					fillCollection(collection, test);
					collection = collections.get(8);
					fillCollection(collection, test);
					collection = collections.get(9);
					fillCollection(collection, test);
					collection = collections.get(10);
					fillCollection(collection, test);
					collection = collections.get(11);
					fillCollection(collection, test);
					collection = collections.get(12);
					fillCollection(collection, test);
					bonusPrize = 25000;
				}
				else
				{
					// Row 8 without bonus fills every group except 4, the two-tile group that
					// stays complete.
					collection = collections.get(1);
					fillCollection(collection, test);
					collection = collections.get(2);
					fillCollection(collection, test);
					collection = collections.get(3);
					fillCollection(collection, test);
					collection = collections.get(5);
					fillCollection(collection, test);
					collection = collections.get(6);
					fillCollection(collection, test);
					collection = collections.get(7);
					fillCollection(collection, test);
					collection = collections.get(8);
					fillCollection(collection, test);
					collection = collections.get(9);
					fillCollection(collection, test);
					collection = collections.get(10);
					fillCollection(collection, test);
					collection = collections.get(11);
					fillCollection(collection, test);
					collection = collections.get(12);
					fillCollection(collection, test);
				}
				CardBase.currentWin = 25000;
				break;
			case 9:
				if(bonus == 1)
				{
					collection = collections.get(1);
					fillCollection(collection, test);
					collection = collections.get(2);
					fillCollection(collection, test);
					collection = collections.get(3);
					fillCollection(collection, test);
					collection = collections.get(4);
					fillCollection(collection, test);
					collection = collections.get(5);
					fillCollection(collection, test);
					collection = collections.get(6);
					fillCollection(collection, test);
					collection = collections.get(7);
					fillCollection(collection, test);
					collection = collections.get(8);
					fillCollection(collection, test);
					collection = collections.get(9);
					fillCollection(collection, test);
					collection = collections.get(10);
					fillCollection(collection, test);
					collection = collections.get(11);
					fillCollection(collection, test);
					collection = collections.get(12);
					fillCollection(collection, test);
					bonusPrize = 50000;
				}
				else
				{
					collection = collections.get(1);
					fillCollection(collection, test);
					collection = collections.get(2);
					fillCollection(collection, test);
					collection = collections.get(4);
					fillCollection(collection, test);
					collection = collections.get(5);
					fillCollection(collection, test);
					collection = collections.get(7);
					fillCollection(collection, test);
					collection = collections.get(8);
					fillCollection(collection, test);
					collection = collections.get(9);
					fillCollection(collection, test);
					collection = collections.get(10);
					fillCollection(collection, test);
					collection = collections.get(11);
					fillCollection(collection, test);
					collection = collections.get(12);
					fillCollection(collection, test);
					// Row 9 fills ten groups and then one of 6 or 3, leaving the other complete:
					// either group 3 (3 tiles) or group 6 (4 tiles).
					if(r.nextBoolean())
					{
						collection = collections.get(6);
						fillCollection(collection, test);
					}
					else
					{
						collection = collections.get(3);
						fillCollection(collection, test);
					}
				}
				CardBase.currentWin = 50000;
				break;
			// Rows 10-12 never have bonus or win2, since both flags are ruled out for them above.
			// Row 10 leaves groups 3 and 6 complete.
			case 10:
				collection = collections.get(1);
				fillCollection(collection, test);
				collection = collections.get(2);
				fillCollection(collection, test);
				collection = collections.get(4);
				fillCollection(collection, test);
				collection = collections.get(5);
				fillCollection(collection, test);
				collection = collections.get(7);
				fillCollection(collection, test);
				collection = collections.get(8);
				fillCollection(collection, test);
				collection = collections.get(9);
				fillCollection(collection, test);
				collection = collections.get(10);
				fillCollection(collection, test);
				collection = collections.get(11);
				fillCollection(collection, test);
				collection = collections.get(12);
				fillCollection(collection, test);
				CardBase.currentWin = 100000;
				break;
			// Row 11 leaves only group 2, with four tiles, complete.
			case 11:
				collection = collections.get(1);
				fillCollection(collection, test);
				collection = collections.get(3);
				fillCollection(collection, test);
				collection = collections.get(4);
				fillCollection(collection, test);
				collection = collections.get(5);
				fillCollection(collection, test);
				collection = collections.get(6);
				fillCollection(collection, test);
				collection = collections.get(7);
				fillCollection(collection, test);
				collection = collections.get(8);
				fillCollection(collection, test);
				collection = collections.get(9);
				fillCollection(collection, test);
				collection = collections.get(10);
				fillCollection(collection, test);
				collection = collections.get(11);
				fillCollection(collection, test);
				collection = collections.get(12);
				fillCollection(collection, test);
				CardBase.currentWin = 500000;
				break;
			// Row 12 leaves only group 1, the five-tile group, complete.
			case 12:
				collection = collections.get(2);
				fillCollection(collection, test);
				collection = collections.get(3);
				fillCollection(collection, test);
				collection = collections.get(4);
				fillCollection(collection, test);
				collection = collections.get(5);
				fillCollection(collection, test);
				collection = collections.get(6);
				fillCollection(collection, test);
				collection = collections.get(7);
				fillCollection(collection, test);
				collection = collections.get(8);
				fillCollection(collection, test);
				collection = collections.get(9);
				fillCollection(collection, test);
				collection = collections.get(10);
				fillCollection(collection, test);
				collection = collections.get(11);
				fillCollection(collection, test);
				collection = collections.get(12);
				fillCollection(collection, test);
				CardBase.currentWin = 10000000;
				break;
			}
		}
		else
		{
			//Use all the collections as mismatched tiles. (Loser!)
			collection = collections.get(1);
			fillCollection(collection, test);
			collection = collections.get(2);
			fillCollection(collection, test);
			collection = collections.get(3);
			fillCollection(collection, test);
			collection = collections.get(4);
			fillCollection(collection, test);
			collection = collections.get(5);
			fillCollection(collection, test);
			collection = collections.get(6);
			fillCollection(collection, test);
			collection = collections.get(7);
			fillCollection(collection, test);
			collection = collections.get(8);
			fillCollection(collection, test);
			collection = collections.get(9);
			fillCollection(collection, test);
			collection = collections.get(10);
			fillCollection(collection, test);
			collection = collections.get(11);
			fillCollection(collection, test);
			collection = collections.get(12);
			fillCollection(collection, test);
			// Reached only from a losing roll, since forced tickets always set isWinner.
			CardBase.currentWin = 0;
		}
		
		// Without bonus the row shows two pairs and a single, so no amount appears three times.
		// Each while loop redraws until the value differs from those already placed. They finish
		// only if CardBase.randomSymbol can return at least three distinct values.
		if(bonus == 0)
		{
			sales[0] = CardBase.randomSymbol();
			sales[1] = sales[0];

			sales[2] = CardBase.randomSymbol();
			while(sales[2] == sales[0])
			{
				sales[2] = CardBase.randomSymbol();
			}
			sales[3] = sales[2];
			
			sales[4] = CardBase.randomSymbol();
			while(sales[4] == sales[0] || sales[4] == sales[2])
			{
				sales[4] = CardBase.randomSymbol();
			}
		}
		else
		{
			//The bonus prize shows up three times.
			sales[0] = bonusPrize;
			sales[1] = bonusPrize;
			sales[2] = bonusPrize;
			
			// The pair must differ from bonusPrize. Otherwise that amount would appear five times,
			// and the highlight test below would mark all five slots.
			sales[3] = CardBase.randomSymbol();
			while(sales[3] == bonusPrize)
			{
				sales[3] = CardBase.randomSymbol();
			}
			sales[4] = sales[3];
		}

		// layout is assigned inside a static method with no local declaration, so it is a static
		// field inherited by this class, and each call replaces it.
		layout = new CardLayout();
		
		// Only the keys matter: they are the set of ids on the board, used to decide which group
		// tiles are highlighted. The map is built after dealing, from board's final contents.
		HashMap<Integer, Integer> hash = new HashMap<Integer, Integer>();
		int i2 = 0;
		int i3 = 0;
		for(i2 = 0; i2 < 16; i2++)
		{
			hash.put(board[i2], 0);
		}
		
		float speed = GameSettings.speed;
		// Positions for the 31 group tiles, in the order the groups are walked (group 1 first).
		// Indexes 0..14 are the left pile, with rows of 5, 4, 3, 2 and 1 rising upward. Indexes
		// 15..24 are the middle pile and 25..30 the right pile. All values are multiplied by
		// GameSettings.speed.
		float[] x = new float[31];
		// Group keys map to slots in walk order. Groups 1-5 (5, 4, 3, 2 and 1 tiles) fill left
		// slots 0-14 row by row, groups 6-9 fill middle slots 15-24, and groups 10-12 fill right
		// slots 25-30. Neighbouring slots are 19 apart across and 23 apart down.
		x[0] = 12 * speed;
		x[1] = 31 * speed;
		x[2] = 50 * speed;
		x[3] = 69 * speed;
		x[4] = 88 * speed;

		x[5] = 12 * speed;
		x[6] = 31 * speed;
		x[7] = 50 * speed;
		x[8] = 69 * speed;

		x[9] = 12 * speed;
		x[10] = 31 * speed;
		x[11] = 50 * speed;

		x[12] = 12 * speed;
		x[13] = 31 * speed;
		x[14] = 12 * speed;

		x[15] = 133 * speed;
		x[16] = 152 * speed;
		x[17] = 171 * speed;
		x[18] = 190 * speed;

		x[19] = 152 * speed;
		x[20] = 171 * speed;
		x[21] = 190 * speed;

		x[22] = 171 * speed;
		x[23] = 190 * speed;

		x[24] = 190 * speed;

		x[25] = 215 * speed;
		x[26] = 234 * speed;
		x[27] = 253 * speed;

		x[28] = 215 * speed;
		x[29] = 234 * speed;

		x[30] = 215 * speed;
		
		float[] y = new float[31];
		y[0] = 174 * speed;
		y[1] = 174 * speed;
		y[2] = 174 * speed;
		y[3] = 174 * speed;
		y[4] = 174 * speed;

		y[5] = 151 * speed;
		y[6] = 151 * speed;
		y[7] = 151 * speed;
		y[8] = 151 * speed;

		y[9] = 128 * speed;
		y[10] = 128 * speed;
		y[11] = 128 * speed;

		y[12] = 105 * speed;
		y[13] = 105 * speed;

		y[14] = 82 * speed;

		y[15] = 130 * speed;
		y[16] = 130 * speed;
		y[17] = 130 * speed;
		y[18] = 130 * speed;

		y[19] = 107 * speed;
		y[20] = 107 * speed;
		y[21] = 107 * speed;

		y[22] = 84 * speed;
		y[23] = 84 * speed;

		y[24] = 61 * speed;

		y[25] = 130 * speed;
		y[26] = 130 * speed;
		y[27] = 130 * speed;

		y[28] = 107 * speed;
		y[29] = 107 * speed;

		y[30] = 84 * speed;
		
		// i3 indexes x and y across all groups in turn, so the tileDenom sizes must total no more
		// than 31.
		i3 = 0;
		for(i2 = 0; i2 < 12; i2++)
		{
			collection = collections.get(i2 + 1);
			int length = collection.length;
			for(int i = 0; i < length; i++)
			{
				// A tile is highlighted when its id is on the board. That covers every tile of an
				// unfilled group, and also any board tiles left in a group that fillCollection
				// only partly replaced.
				layout.elements.add(new CardElement(
						hash.containsKey(collection[i]),
						1,
						new float[] {x[i3]},
						new float[] {y[i3]},
						new int[] {tileImages[collection[i]]},
						new float[] {GameSettings.speed * 10},
						new int[] {0}
					));
				i3++;
			}
		}
		
		float speed2 = GameSettings.speed;
		// Board slots form two rows of eight, 25 apart horizontally. Board indexes 0-7 sit on the
		// upper row (y 215) and 8-15 on the row below (y 241).
		float[] x2 = new float[16];
		x2[0] = 16 * speed2;
		x2[1] = 41 * speed2;
		x2[2] = 66 * speed2;
		x2[3] = 91 * speed2;
		x2[4] = 116 * speed2;
		x2[5] = 141 * speed2;
		x2[6] = 166 * speed2;
		x2[7] = 191 * speed2;
		x2[8] = 16 * speed2;
		x2[9] = 41 * speed2;
		x2[10] = 66 * speed2;
		x2[11] = 91 * speed2;
		x2[12] = 116 * speed2;
		x2[13] = 141 * speed2;
		x2[14] = 166 * speed2;
		x2[15] = 191 * speed2;
		
		float[] y2 = new float[16];
		y2[0] = 215 * speed2;
		y2[1] = 215 * speed2;
		y2[2] = 215 * speed2;
		y2[3] = 215 * speed2;
		y2[4] = 215 * speed2;
		y2[5] = 215 * speed2;
		y2[6] = 215 * speed2;
		y2[7] = 215 * speed2;
		y2[8] = 241 * speed2;
		y2[9] = 241 * speed2;
		y2[10] = 241 * speed2;
		y2[11] = 241 * speed2;
		y2[12] = 241 * speed2;
		y2[13] = 241 * speed2;
		y2[14] = 241 * speed2;
		y2[15] = 241 * speed2;
		
		// Board tiles are drawn in board's order after the last dealing pass. They are highlighted
		// only when win2 is set and the id is 31, 32 or 33. Without win2 the board still holds one
		// or two of those ids, unhighlighted.
		for(int i = 0; i < 16; i++)
		{
			layout.elements.add(new CardElement(
					(win2 == 1 && (board[i] == 31 || board[i] == 32 || board[i] == 33)),
					1,
					new float[] {x2[i]},
					new float[] {y2[i]},
					new int[] {tileImages[board[i]]},
					new float[] {0},
					new int[] {0}
				));
		}
		
		float speed3 = GameSettings.speed;
		// Slots for the five value texts, one for each sales entry.
		float[] x3 = new float[5];
		x3[0] = 106 * speed3;
		x3[1] = 72 * speed3;
		x3[2] = 80 * speed3;
		x3[3] = 95 * speed3;
		x3[4] = 100 * speed3;
		
		float[] y3 = new float[5];
		y3[0] = 64 * speed3;
		y3[1] = 94 * speed3;
		y3[2] = 73 * speed3;
		y3[3] = 105 * speed3;
		y3[4] = 83 * speed3;
		
		// A value is highlighted only when a bonus prize exists and the entry equals it. Under the
		// rules above, that marks exactly the three bonus entries.
		for(int i = 0; i < 5; i++)
		{
			layout.elements.add(new CardElement(
					(bonusPrize > 0 && bonusPrize == sales[i]),
					1,
					new float[] {x3[i]},
					new float[] {y3[i]},
					new String[] {String.format(FormatStrings.numberFormat, sales[i])},
					new float[] {GameSettings.speed * 10},
					new float[] {1f},
					new int[] {0xFF000000}
				));
		}
		
		float speed4 = GameSettings.speed;
		// Ticket label: a random six-digit number (100000..999999) followed by moneyNumber. For
		// rolled tickets moneyNumber is the last raw roll, 0..29999. For forced tickets it is the
		// running weight total, for example 8974 for 7775.
		String ticket = (r.nextInt(900000) + 100000) + " - " + String.format(FormatStrings.ticketFormat, moneyNumber);
		
		layout.elements.add(new CardElement(
			false,
			1,
			new float[] { 232 * speed4 }, new float[] { 268 * speed4 },
			new String[] { ticket }, new float[] { GameSettings.speed * 10 },
			new float[] { 1f },
			new int[] { 0xFF000000 }
		));
		
		// Reports isWinner and the final currentWin, which the case switch has set to the row's
		// amount, or to 0 for a loss.
		layout.setWinning(isWinner);
		layout.setPrize(CardBase.currentWin);
				
		return layout;
	}
	
	/**
	 * Splits the 34 tile ids between board and test. Board takes the first board.length entries of
	 * a permutation of 0..33 and test takes the next test.length, so the two lengths must total at
	 * most 34. The boolean, which is win2 from buildBoard, decides where ids 31-33 go.
	 */
	private static void arrangeSpecialTiles(int[] board, int[] test, boolean isSpecial)
	{
		int[] misc = new int[34];
		//Special tiles go first.
		if(isSpecial)
		{
			// All three special ids take board slots 0-2, ahead of the 31 shuffled ids in
			// misc[3..33].
			misc[0] = 31;
			misc[1] = 32;
			misc[2] = 33;
			//Shuffle the rest.
			int[] movedTile = CardBase.shuffle(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14,
															  15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25,
															  26, 27, 28, 29, 30 });
			int length = movedTile.length;
			for(int i = 0; i < length; i++)
			{
				misc[i + 3] = movedTile[i];
			}
		}
		else
		{
			//Choose where the special tiles go; the rest are shuffled.
			int symbolType = UserDataStore.random.nextInt(6);
			int[] movedTile = CardBase.shuffle(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14,
					  15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25,
					  26, 27, 28, 29, 30 });
			int length = movedTile.length;
			// Cases 0-2 put one of ids 31-33 at misc[0] (board[0]) and the other two at misc[32]
			// and misc[33], which become test[16] and test[17]. Cases 3-5 put two at board[0] and
			// board[1] and one at test[17]. So without win2 the board holds one or two of them,
			// never all three. Example: case 4 gives a board starting 32, 33 and a test ending in
			// 31.
			switch(symbolType)
			{
			case 0:
				misc[0] = 31;
				misc[32] = 32;
				misc[33] = 33;
				for(int i = 0; i < length; i++)
				{
					misc[i + 1] = movedTile[i];
				}
				break;
			case 1:
				misc[0] = 32;
				misc[32] = 31;
				misc[33] = 33;
				for(int i = 0; i < length; i++)
				{
					misc[i + 1] = movedTile[i];
				}
				break;
			case 2:
				misc[0] = 33;
				misc[32] = 31;
				misc[33] = 32;
				for(int i = 0; i < length; i++)
				{
					misc[i + 1] = movedTile[i];
				}
				break;
			case 3:
				misc[0] = 31;
				misc[1] = 32;
				misc[33] = 33;
				for(int i = 0; i < length; i++)
				{
					misc[i + 2] = movedTile[i];
				}
				break;
			case 4:
				misc[0] = 32;
				misc[1] = 33;
				misc[33] = 31;
				for(int i = 0; i < length; i++)
				{
					misc[i + 2] = movedTile[i];
				}
				break;
			case 5:
				misc[0] = 31;
				misc[1] = 33;
				misc[33] = 32;
				for(int i = 0; i < length; i++)
				{
					misc[i + 2] = movedTile[i];
				}
				break;
			}
		}
		
		int i = 0;
		int length = board.length;
		int length2 = test.length;
		// With lengths 16 and 18, this copies misc[0..15] into board and misc[16..33] into test.
		for(i = 0; i < length; i++)
		{
			board[i] = misc[i];
		}
		for(i = 0; i < length2; i++)
		{
			test[i] = misc[i + length];
		}
	}
	
	/**
	 * Passes list to CardBase.shuffle, ignoring the returned array, then copies list's first
	 * set.length entries into set. set must be no longer than list. The values come only from
	 * list, whatever the shuffle does.
	 */
	private static void drawTiles(int[] list, int[] set)
	{
		CardBase.shuffle(list);
		int max = set.length;
		for(int i = 0; i < max; i++)
		{
			set[i] = list[i];
		}
	}
	
	/**
	 * Replaces between one and all of set's entries with tiles from pool, so set always ends with
	 * at least one id from pool. Half the time all entries are replaced; otherwise amount is
	 * uniform over 1..length. Example: length 3, includeAll false and nextInt(3) = 1 give amount
	 * 2, so set[0] and set[1] come from pool and set[2] keeps its board tile. pool is not
	 * consumed, so one pool id can appear in several groups.
	 */
	private static void fillCollection(int[] set, int[] pool)
	{
		Random r = UserDataStore.random;
		boolean includeAll = r.nextBoolean();
		int amount = set.length;
		if(!includeAll)
		{
			amount = r.nextInt(amount) + 1;
		}
		int[] misc = new int[amount];
		drawTiles(pool, misc);
		int max = amount;
		for(int i = 0; i < max; i++)
		{
			set[i] = misc[i];
		}
		// Hands set to CardBase.shuffle as drawTiles does, so the pool tiles need not sit at the
		// front of the group.
		CardBase.shuffle(set);
	}
	
	/**
	 * Creates a new game board with appropriate images.
	 * @param ticketNumber A number that determines the outcome on this ticket.
	 * @return The CardLayout object containing the information for this board.
	 */
	@Override
	public CardLayout createLayout(Context context, int numFree, int ticketNumber)
	{
		// numFree and ticketNumber pass through unchanged, so the retry rule for ticket 7770 and
		// the forced tickets 7775-7777 apply here too.
		return buildBoard(context, numFree, ticketNumber);
	}
	@Override
	public int getScratchSize()
	{
		return 9;
	}
	@Override
	public int getPrice()
	{
		return 1000;
	}
	@Override
	public int getPrize()
	{
		// Reads the shared static result: 0 after a losing board and the row amount after a
		// winning one, for example 5000 for row 3.
		return CardBase.currentWin;
	}
	@Override
	public float getRowCount()
	{
		return 1.8f;
	}
	@Override
	public float getColumnCount()
	{
		return 1.6f;
	}
	@Override
	public int getPrizeTable()
	{
		return 300;
	}
	@Override
	public int getCoverRes()
	{
		// Returns a drawable resource id; buildBoard reads neither this one nor the one from
		// getMaskRes.
		return R.drawable.card_super_mahjong_final;
	}
	@Override
	public int getMaskRes()
	{
		return R.drawable.card_super_mahjong_ori;
	}
}
