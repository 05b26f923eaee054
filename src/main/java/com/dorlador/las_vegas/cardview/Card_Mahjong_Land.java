/*
 * Builds one mahjong scratch card and reports its prize. createCard draws a prize from a weighted
 * pay table chosen by the level code, then builds a board that shows it. globalSymbols splits the
 * 34 symbol ids into 14 player symbols and 20 others. Twelve groups of cells, 31 in all, are first
 * filled from the player symbols. applyGroup then puts at least one other symbol into each group
 * that must not count, so the groups left untouched show the prize. The result goes into the
 * static CardBase.layout and CardBase.prize, which the overrides read back, so getPrize reflects
 * the card built last.
 */
package com.dorlador.las_vegas.cardview;

import static app.tables.GameSettings.speed;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import app.tables.Particle;
import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class Card_Mahjong_Land extends CardBase {

	/**
	 * Each row is {prize, weight out of 100000}. The weights sum to 28749, so a draw of 28749 or
	 * more passes every row and the card loses. The row index also selects the board pattern in
	 * createCard's switch, so rows must keep this order.
	 */
	private static final int[][] normalPayTable = {
		{    200, 4000},
		{    300, 4000},
		{    400, 4000},
		{    500, 3000},
		{    800, 3000},
		{   1000, 3000},
		{   1200, 2500},
		{   1500, 2500},
		{   1700, 2500},
		{   5000,  160},
		{  10000,   80},
		{ 100000,    8},
		{2000000,    1},
	};
	
	/**
	 * The first seven rows have weight 0. The running total stays 0 through them, so no draw can
	 * land there. The weights sum to exactly 100000, so every draw wins at least 1500.
	 */
	private static final int[][] bonusPayTable = {
		{    200,     0},
		{    300,     0},
		{    400,     0},
		{    500,     0},
		{    800,     0},
		{   1000,     0},
		{   1200,     0},
		{   1500, 37000},
		{   1700, 30000},
		{   5000, 20950},
		{  10000, 11000},
		{ 100000,  1000},
		{2000000,    50},
	};
	
	/**
	 * The weights again sum to 100000 and only the last four rows carry weight, so every draw from
	 * this table wins at least 5000.
	 */
	private static final int[][] freeGamePayTable = {
		{    200,     0},
		{    300,     0},
		{    400,     0},
		{    500,     0},
		{    800,     0},
		{   1000,     0},
		{   1200,     0},
		{   1500,     0},
		{   1700,     0},
		{   5000, 44500},
		{  10000, 40000},
		{ 100000, 14000},
		{2000000,  1500},
	};
	
	/**
	 * Sizes of the twelve groups, stored under keys 1 to 12 in groupGroups. They sum to 31, the
	 * length of posX and posY. Going by posY, groups 1–4 are the rows of the first triangle, 5–7
	 * the rows of the second, and 8–12 the rows of the third.
	 */
	private static final int[] groupSizes = {1, 2, 3, 4, 1, 2, 3, 1, 2, 3, 4, 5};
	private static final int groupCount = groupSizes.length;
	
	/**
	 * Indexed by symbol id 0 to 33. globalSymbols builds a permutation of exactly 34 ids, so both
	 * must change together.
	 */
	private static int[] symbolImages = {
		R.drawable.symbol_mahjong_small_0,//0
		R.drawable.symbol_mahjong_small_1,
		R.drawable.symbol_mahjong_small_2,
		R.drawable.symbol_mahjong_small_3,
		R.drawable.symbol_mahjong_small_4,
		R.drawable.symbol_mahjong_small_5,
		R.drawable.symbol_mahjong_small_6,
		R.drawable.symbol_mahjong_small_7,
		R.drawable.symbol_mahjong_small_8,
		R.drawable.symbol_mahjong_small_9,
		R.drawable.symbol_mahjong_small_10,//10
		R.drawable.symbol_mahjong_small_11,
		R.drawable.symbol_mahjong_small_12,
		R.drawable.symbol_mahjong_small_13,
		R.drawable.symbol_mahjong_small_14,
		R.drawable.symbol_mahjong_small_15,
		R.drawable.symbol_mahjong_small_16,
		R.drawable.symbol_mahjong_small_17,
		R.drawable.symbol_mahjong_small_18,
		R.drawable.symbol_mahjong_small_19,
		R.drawable.symbol_mahjong_small_20,//20
		R.drawable.symbol_mahjong_small_21,
		R.drawable.symbol_mahjong_small_22,
		R.drawable.symbol_mahjong_small_23,
		R.drawable.symbol_mahjong_small_24,
		R.drawable.symbol_mahjong_small_25,
		R.drawable.symbol_mahjong_small_26,
		R.drawable.symbol_mahjong_small_27,
		R.drawable.symbol_mahjong_small_28,
		R.drawable.symbol_mahjong_small_29,
		R.drawable.symbol_mahjong_small_30,//30
		R.drawable.symbol_mahjong_small_31,
		R.drawable.symbol_mahjong_small_32,
		R.drawable.symbol_mahjong_small_33,
	};
	
	private static int emptyImage = R.drawable.symbol_common_empty;
	private static int ringImage = R.drawable.symbol_common_ring;
	
	/**
	 * Level codes 7771 and 7773 use bonusPayTable, 7772 and 7774 use freeGamePayTable, and
	 * 7775–7777 force a fixed prize from normalPayTable. Any other level makes one plain draw from
	 * the normal table. userStatus is consulted only for level 7770.
	 */
	public static CardLayout createCard(Context context, int userStatus, int level) {
		int[][] payTable = normalPayTable;
		switch (level) {
		case 7771:
		case 7773:
			payTable = bonusPayTable;
			break;
		case 7772:
		case 7774:
			payTable = freeGamePayTable;
			break;
		default:
			break;
		}
		boolean isBigwin = false;
		switch (level) {
		case 7775:
		case 7776:
		case 7777:
			isBigwin = true;
			break;
		default:
			break;
		}
		
		int digital = 0;
		int index = 0;
		int luckyNumber = 0;
		boolean isWinning = false;
		
		// Each pass draws 0–99999 and walks the table, adding weights until the draw falls below
		// the running total. For example, draw 5000 on the normal table: 4000 is not above it,
		// 8000 is, so index 1 and prize 300.
		if (!isBigwin) {
			int counter = 0;
			do {
				++counter;
				
				digital = UserDataStore.random.nextInt(100000);
				CardBase.prize = 0;
				index = 0;
				luckyNumber = 0;
				isWinning = false;
				for (int i = 0; i < payTable.length; ++i) {
					luckyNumber += payTable[i][1];
					if (digital < luckyNumber) {
						isWinning = true;
						CardBase.prize = payTable[i][0];
						index = i;
						break;
					}
				}
				
				// redraw until the outcome fits the requested user status or level
				if (level == 7770) {
					// Status 1 keeps redrawing until a win and status 2 until a loss.
					switch (userStatus) {
					case 1:
						if (!isWinning) {
							// A continue inside do-while jumps to the while(true) test, so control
							// returns to a fresh draw with counter incremented.
							continue;
						}
						break;
					case 2:
						if (isWinning) {
							continue;
						}
						break;
					case 3:
						if (!isWinning && counter < 1) {
							continue;
						}
					}
				} else if (level == 7773) {
					// Bonus-table rows of 5000 and up weigh 33000 in total, so about a third of
					// draws are accepted.
					if (CardBase.prize < 5000) {
						continue;
					}
				} else if (level == 7774) {
					// Free-game rows of 100000 and up weigh 15500 in total, so about one draw in
					// six or seven is accepted.
					if (CardBase.prize < 100000) {
						continue;
					}
				}
				// Reached only when the draw is accepted. Levels with no condition accept the
				// first draw.
				break;
			} while (true);
		} else {
			// No random draw here, and payTable is still normalPayTable for these levels. index
			// starts at payTable.length as a not-found marker.
			CardBase.prize = 0;
			index = payTable.length;
			isWinning = true;
			int targetPrize = 0;
			switch (level) {
			case 7775:
				targetPrize = 2000000;
				break;
			case 7776:
				targetPrize = 100000;
				break;
			case 7777:
				targetPrize = 10000;
				break;
			}
			// the card number becomes the cumulative weight up to the target prize
			for (int i = 0; i < payTable.length; ++i) {
				// For level 7777 the target is 10000, so digital sums the weights of rows 0–10 to
				// 28740 and index stops at 10.
				digital += payTable[i][1];
				CardBase.prize = payTable[i][0];
				if (targetPrize == payTable[i][0]) {
					isWinning = true;
					index = i;
					break;
				}
			}
			// Only possible if the table lacks the target row. The marker then stays, and the card
			// number shows 0.
			if (index == payTable.length) {
				digital = 0;
			}
		}
		
		boolean isBonus = false;
		// Only rows 5–7 (prizes 1000, 1200, 1500) can become bonus cards, with a 1-in-3 chance. On
		// bonusPayTable rows 5 and 6 have weight 0, so only row 7 can apply there.
		if (index >=5 && index <=7) {
			isBonus = UserDataStore.random.nextInt(3) == 0;
		}
		
		// 14 plus 20 must equal the 34 symbol ids, because globalSymbols splits one permutation
		// between the two arrays.
		int[] symbols = new int[14];
		int[] bonusSymbols = new int[20];
		globalSymbols(symbols, bonusSymbols, isBonus);
		
		// Each group starts as distinct player symbols. copy shuffles symbols on every call, so
		// the groups draw independent picks.
		HashMap<Integer, int[]> groupGroups = new HashMap<Integer, int[]>();
		for (int i = 0; i < groupCount; ++i) {
			int[] group = new int[groupSizes[i]];
			copy(symbols, group);
			groupGroups.put(i + 1, group);
		}
		
		// Each case spoils the listed groups through applyGroup. The unlisted groups keep only
		// player symbols and are the ones that show the prize. For example, case 1 leaves only
		// group 8, a single cell, and case 12 leaves only group 12, the five-cell row. The inner
		// random switches vary which groups stay intact for the same prize, and each case rewrites
		// prize to match its row.
		if (isWinning) {
			switch (index) {
			case 0:
				applyGroup(groupGroups.get(2), bonusSymbols);
				applyGroup(groupGroups.get(3), bonusSymbols);
				applyGroup(groupGroups.get(4), bonusSymbols);
				applyGroup(groupGroups.get(6), bonusSymbols);
				applyGroup(groupGroups.get(7), bonusSymbols);
				applyGroup(groupGroups.get(8), bonusSymbols);
				applyGroup(groupGroups.get(9), bonusSymbols);
				applyGroup(groupGroups.get(10), bonusSymbols);
				applyGroup(groupGroups.get(11), bonusSymbols);
				applyGroup(groupGroups.get(12), bonusSymbols);
				// Exactly one of the single-cell groups 5 or 1 is left intact.
				switch (UserDataStore.random.nextInt(2)) {
				case 0:
					applyGroup(groupGroups.get(5), bonusSymbols);
					break;
				case 1:
					applyGroup(groupGroups.get(1), bonusSymbols);
					break;
				}
				CardBase.prize = 200;
				break;
			case 1:
				applyGroup(groupGroups.get(1), bonusSymbols);
				applyGroup(groupGroups.get(2), bonusSymbols);
				applyGroup(groupGroups.get(3), bonusSymbols);
				applyGroup(groupGroups.get(4), bonusSymbols);
				applyGroup(groupGroups.get(5), bonusSymbols);
				applyGroup(groupGroups.get(6), bonusSymbols);
				applyGroup(groupGroups.get(7), bonusSymbols);
				applyGroup(groupGroups.get(9), bonusSymbols);
				applyGroup(groupGroups.get(10), bonusSymbols);
				applyGroup(groupGroups.get(11), bonusSymbols);
				applyGroup(groupGroups.get(12), bonusSymbols);
				CardBase.prize = 300;
				break;
			case 2:
				applyGroup(groupGroups.get(2), bonusSymbols);
				applyGroup(groupGroups.get(3), bonusSymbols);
				applyGroup(groupGroups.get(4), bonusSymbols);
				applyGroup(groupGroups.get(6), bonusSymbols);
				applyGroup(groupGroups.get(7), bonusSymbols);
				applyGroup(groupGroups.get(8), bonusSymbols);
				applyGroup(groupGroups.get(9), bonusSymbols);
				applyGroup(groupGroups.get(10), bonusSymbols);
				applyGroup(groupGroups.get(11), bonusSymbols);
				applyGroup(groupGroups.get(12), bonusSymbols);
				CardBase.prize = 400;
				break;
			case 3:
				applyGroup(groupGroups.get(3), bonusSymbols);
				applyGroup(groupGroups.get(4), bonusSymbols);
				applyGroup(groupGroups.get(7), bonusSymbols);
				applyGroup(groupGroups.get(9), bonusSymbols);
				applyGroup(groupGroups.get(10), bonusSymbols);
				applyGroup(groupGroups.get(11), bonusSymbols);
				applyGroup(groupGroups.get(12), bonusSymbols);
				switch (UserDataStore.random.nextInt(4)) {
				case 0:
					applyGroup(groupGroups.get(2), bonusSymbols);
					applyGroup(groupGroups.get(5), bonusSymbols);
					applyGroup(groupGroups.get(6), bonusSymbols);
					break;
				case 1:
					applyGroup(groupGroups.get(1), bonusSymbols);
					applyGroup(groupGroups.get(2), bonusSymbols);
					applyGroup(groupGroups.get(6), bonusSymbols);
					break;
				case 2:
					applyGroup(groupGroups.get(1), bonusSymbols);
					applyGroup(groupGroups.get(5), bonusSymbols);
					applyGroup(groupGroups.get(6), bonusSymbols);
					applyGroup(groupGroups.get(8), bonusSymbols);
					break;
				case 3:
					applyGroup(groupGroups.get(1), bonusSymbols);
					applyGroup(groupGroups.get(2), bonusSymbols);
					applyGroup(groupGroups.get(5), bonusSymbols);
					applyGroup(groupGroups.get(8), bonusSymbols);
					break;
				}
				CardBase.prize = 500;
				break;
			case 4:
				applyGroup(groupGroups.get(1), bonusSymbols);
				applyGroup(groupGroups.get(3), bonusSymbols);
				applyGroup(groupGroups.get(4), bonusSymbols);
				applyGroup(groupGroups.get(5), bonusSymbols);
				applyGroup(groupGroups.get(10), bonusSymbols);
				applyGroup(groupGroups.get(11), bonusSymbols);
				applyGroup(groupGroups.get(12), bonusSymbols);
				switch (UserDataStore.random.nextInt(4)) {
				case 0:
					applyGroup(groupGroups.get(2), bonusSymbols);
					applyGroup(groupGroups.get(6), bonusSymbols);
					applyGroup(groupGroups.get(8), bonusSymbols);
					applyGroup(groupGroups.get(9), bonusSymbols);
					break;
				case 1:
					applyGroup(groupGroups.get(2), bonusSymbols);
					applyGroup(groupGroups.get(6), bonusSymbols);
					applyGroup(groupGroups.get(7), bonusSymbols);
					applyGroup(groupGroups.get(8), bonusSymbols);
					break;
				case 2:
					applyGroup(groupGroups.get(6), bonusSymbols);
					applyGroup(groupGroups.get(7), bonusSymbols);
					applyGroup(groupGroups.get(9), bonusSymbols);
					break;
				case 3:
					applyGroup(groupGroups.get(2), bonusSymbols);
					applyGroup(groupGroups.get(7), bonusSymbols);
					applyGroup(groupGroups.get(9), bonusSymbols);
					break;
				}
				CardBase.prize = 800;
				break;
			case 5:
				// Every group is spoiled, so no group is fully made of player symbols. On bonus
				// cards the ids 31, 32 and 33 are all among the player symbols and blink.
				if (isBonus) {
					applyGroup(groupGroups.get(1), bonusSymbols);
					applyGroup(groupGroups.get(2), bonusSymbols);
					applyGroup(groupGroups.get(3), bonusSymbols);
					applyGroup(groupGroups.get(4), bonusSymbols);
					applyGroup(groupGroups.get(5), bonusSymbols);
					applyGroup(groupGroups.get(6), bonusSymbols);
					applyGroup(groupGroups.get(7), bonusSymbols);
					applyGroup(groupGroups.get(8), bonusSymbols);
					applyGroup(groupGroups.get(9), bonusSymbols);
					applyGroup(groupGroups.get(10), bonusSymbols);
					applyGroup(groupGroups.get(11), bonusSymbols);
					applyGroup(groupGroups.get(12), bonusSymbols);
				} else {
					applyGroup(groupGroups.get(3), bonusSymbols);
					applyGroup(groupGroups.get(4), bonusSymbols);
					applyGroup(groupGroups.get(7), bonusSymbols);
					applyGroup(groupGroups.get(10), bonusSymbols);
					applyGroup(groupGroups.get(11), bonusSymbols);
					applyGroup(groupGroups.get(12), bonusSymbols);
					switch (UserDataStore.random.nextInt(3)) {
					case 0:
						applyGroup(groupGroups.get(1), bonusSymbols);
						applyGroup(groupGroups.get(5), bonusSymbols);
						applyGroup(groupGroups.get(8), bonusSymbols);
						applyGroup(groupGroups.get(9), bonusSymbols);
						break;
					case 1:
						applyGroup(groupGroups.get(2), bonusSymbols);
						applyGroup(groupGroups.get(5), bonusSymbols);
						applyGroup(groupGroups.get(6), bonusSymbols);
						applyGroup(groupGroups.get(8), bonusSymbols);
						break;
					case 2:
						applyGroup(groupGroups.get(1), bonusSymbols);
						applyGroup(groupGroups.get(2), bonusSymbols);
						applyGroup(groupGroups.get(6), bonusSymbols);
						applyGroup(groupGroups.get(8), bonusSymbols);
						break;
					}
				}
				CardBase.prize = 1000;
				break;
			case 6:
				if (isBonus) {
					// Either group 1 or group 5 alone stays intact, each half the time.
					if (UserDataStore.random.nextBoolean()) {
						applyGroup(groupGroups.get(2), bonusSymbols);
						applyGroup(groupGroups.get(3), bonusSymbols);
						applyGroup(groupGroups.get(4), bonusSymbols);
						applyGroup(groupGroups.get(5), bonusSymbols);
						applyGroup(groupGroups.get(6), bonusSymbols);
						applyGroup(groupGroups.get(7), bonusSymbols);
						applyGroup(groupGroups.get(8), bonusSymbols);
						applyGroup(groupGroups.get(9), bonusSymbols);
						applyGroup(groupGroups.get(10), bonusSymbols);
						applyGroup(groupGroups.get(11), bonusSymbols);
						applyGroup(groupGroups.get(12), bonusSymbols);
					} else {
						applyGroup(groupGroups.get(1), bonusSymbols);
						applyGroup(groupGroups.get(2), bonusSymbols);
						applyGroup(groupGroups.get(3), bonusSymbols);
						applyGroup(groupGroups.get(4), bonusSymbols);
						applyGroup(groupGroups.get(6), bonusSymbols);
						applyGroup(groupGroups.get(7), bonusSymbols);
						applyGroup(groupGroups.get(8), bonusSymbols);
						applyGroup(groupGroups.get(9), bonusSymbols);
						applyGroup(groupGroups.get(10), bonusSymbols);
						applyGroup(groupGroups.get(11), bonusSymbols);
						applyGroup(groupGroups.get(12), bonusSymbols);
					}
				} else {
					applyGroup(groupGroups.get(4), bonusSymbols);
					applyGroup(groupGroups.get(8), bonusSymbols);
					applyGroup(groupGroups.get(9), bonusSymbols);
					applyGroup(groupGroups.get(10), bonusSymbols);
					applyGroup(groupGroups.get(11), bonusSymbols);
					applyGroup(groupGroups.get(12), bonusSymbols);
					switch (UserDataStore.random.nextInt(3)) {
					case 0:
						applyGroup(groupGroups.get(1), bonusSymbols);
						applyGroup(groupGroups.get(2), bonusSymbols);
						applyGroup(groupGroups.get(5), bonusSymbols);
						applyGroup(groupGroups.get(6), bonusSymbols);
						applyGroup(groupGroups.get(7), bonusSymbols);
						break;
					case 1:
						applyGroup(groupGroups.get(2), bonusSymbols);
						applyGroup(groupGroups.get(3), bonusSymbols);
						applyGroup(groupGroups.get(6), bonusSymbols);
						break;
					case 2:
						applyGroup(groupGroups.get(1), bonusSymbols);
						applyGroup(groupGroups.get(3), bonusSymbols);
						applyGroup(groupGroups.get(7), bonusSymbols);
						break;
					}
				}
				CardBase.prize = 1200;
				break;
			case 7:
				// Uses the same group choices as case 3.
				if (isBonus) {
					applyGroup(groupGroups.get(3), bonusSymbols);
					applyGroup(groupGroups.get(4), bonusSymbols);
					applyGroup(groupGroups.get(7), bonusSymbols);
					applyGroup(groupGroups.get(9), bonusSymbols);
					applyGroup(groupGroups.get(10), bonusSymbols);
					applyGroup(groupGroups.get(11), bonusSymbols);
					applyGroup(groupGroups.get(12), bonusSymbols);
					switch (UserDataStore.random.nextInt(4)) {
					case 0:
						applyGroup(groupGroups.get(2), bonusSymbols);
						applyGroup(groupGroups.get(5), bonusSymbols);
						applyGroup(groupGroups.get(6), bonusSymbols);
						break;
					case 1:
						applyGroup(groupGroups.get(1), bonusSymbols);
						applyGroup(groupGroups.get(2), bonusSymbols);
						applyGroup(groupGroups.get(6), bonusSymbols);
						break;
					case 2:
						applyGroup(groupGroups.get(1), bonusSymbols);
						applyGroup(groupGroups.get(5), bonusSymbols);
						applyGroup(groupGroups.get(6), bonusSymbols);
						applyGroup(groupGroups.get(8), bonusSymbols);
						break;
					case 3:
						applyGroup(groupGroups.get(1), bonusSymbols);
						applyGroup(groupGroups.get(2), bonusSymbols);
						applyGroup(groupGroups.get(5), bonusSymbols);
						applyGroup(groupGroups.get(8), bonusSymbols);
						break;
					}
				} else {
					applyGroup(groupGroups.get(4), bonusSymbols);
					applyGroup(groupGroups.get(10), bonusSymbols);
					applyGroup(groupGroups.get(11), bonusSymbols);
					applyGroup(groupGroups.get(12), bonusSymbols);
					switch (UserDataStore.random.nextInt(3)) {
					case 0:
						applyGroup(groupGroups.get(1), bonusSymbols);
						applyGroup(groupGroups.get(3), bonusSymbols);
						applyGroup(groupGroups.get(6), bonusSymbols);
						applyGroup(groupGroups.get(7), bonusSymbols);
						applyGroup(groupGroups.get(8), bonusSymbols);
						break;
					case 1:
						applyGroup(groupGroups.get(1), bonusSymbols);
						applyGroup(groupGroups.get(2), bonusSymbols);
						applyGroup(groupGroups.get(5), bonusSymbols);
						applyGroup(groupGroups.get(6), bonusSymbols);
						applyGroup(groupGroups.get(7), bonusSymbols);
						applyGroup(groupGroups.get(9), bonusSymbols);
						break;
					case 2:
						applyGroup(groupGroups.get(2), bonusSymbols);
						applyGroup(groupGroups.get(3), bonusSymbols);
						applyGroup(groupGroups.get(5), bonusSymbols);
						applyGroup(groupGroups.get(8), bonusSymbols);
						applyGroup(groupGroups.get(9), bonusSymbols);
						break;
					}
				}
				CardBase.prize = 1500;
				break;
			case 8:
				applyGroup(groupGroups.get(1), bonusSymbols);
				applyGroup(groupGroups.get(4), bonusSymbols);
				applyGroup(groupGroups.get(5), bonusSymbols);
				applyGroup(groupGroups.get(7), bonusSymbols);
				applyGroup(groupGroups.get(8), bonusSymbols);
				applyGroup(groupGroups.get(9), bonusSymbols);
				applyGroup(groupGroups.get(10), bonusSymbols);
				applyGroup(groupGroups.get(11), bonusSymbols);
				applyGroup(groupGroups.get(12), bonusSymbols);
				switch (UserDataStore.random.nextInt(2)) {
				case 0:
					applyGroup(groupGroups.get(6), bonusSymbols);
					break;
				case 1:
					applyGroup(groupGroups.get(2), bonusSymbols);
					break;
				}
				CardBase.prize = 1700;
				break;
			case 9:
				applyGroup(groupGroups.get(1), bonusSymbols);
				applyGroup(groupGroups.get(2), bonusSymbols);
				applyGroup(groupGroups.get(3), bonusSymbols);
				applyGroup(groupGroups.get(5), bonusSymbols);
				applyGroup(groupGroups.get(6), bonusSymbols);
				applyGroup(groupGroups.get(7), bonusSymbols);
				applyGroup(groupGroups.get(8), bonusSymbols);
				applyGroup(groupGroups.get(9), bonusSymbols);
				applyGroup(groupGroups.get(10), bonusSymbols);
				applyGroup(groupGroups.get(11), bonusSymbols);
				applyGroup(groupGroups.get(12), bonusSymbols);
				CardBase.prize = 5000;
				break;
			case 10:
				applyGroup(groupGroups.get(1), bonusSymbols);
				applyGroup(groupGroups.get(2), bonusSymbols);
				applyGroup(groupGroups.get(3), bonusSymbols);
				applyGroup(groupGroups.get(4), bonusSymbols);
				applyGroup(groupGroups.get(5), bonusSymbols);
				applyGroup(groupGroups.get(6), bonusSymbols);
				applyGroup(groupGroups.get(7), bonusSymbols);
				applyGroup(groupGroups.get(8), bonusSymbols);
				applyGroup(groupGroups.get(9), bonusSymbols);
				applyGroup(groupGroups.get(11), bonusSymbols);
				applyGroup(groupGroups.get(12), bonusSymbols);
				CardBase.prize = 10000;
				break;
			case 11:
				applyGroup(groupGroups.get(1), bonusSymbols);
				applyGroup(groupGroups.get(2), bonusSymbols);
				applyGroup(groupGroups.get(3), bonusSymbols);
				applyGroup(groupGroups.get(4), bonusSymbols);
				applyGroup(groupGroups.get(5), bonusSymbols);
				applyGroup(groupGroups.get(6), bonusSymbols);
				applyGroup(groupGroups.get(7), bonusSymbols);
				applyGroup(groupGroups.get(8), bonusSymbols);
				applyGroup(groupGroups.get(9), bonusSymbols);
				applyGroup(groupGroups.get(10), bonusSymbols);
				applyGroup(groupGroups.get(12), bonusSymbols);
				CardBase.prize = 100000;
				break;
			case 12:
				applyGroup(groupGroups.get(1), bonusSymbols);
				applyGroup(groupGroups.get(2), bonusSymbols);
				applyGroup(groupGroups.get(3), bonusSymbols);
				applyGroup(groupGroups.get(4), bonusSymbols);
				applyGroup(groupGroups.get(5), bonusSymbols);
				applyGroup(groupGroups.get(6), bonusSymbols);
				applyGroup(groupGroups.get(7), bonusSymbols);
				applyGroup(groupGroups.get(8), bonusSymbols);
				applyGroup(groupGroups.get(9), bonusSymbols);
				applyGroup(groupGroups.get(10), bonusSymbols);
				applyGroup(groupGroups.get(11), bonusSymbols);
				CardBase.prize = 2000000;
				break;
			}
		} else {
			// A losing card spoils all twelve groups.
			applyGroup(groupGroups.get(1), bonusSymbols);
			applyGroup(groupGroups.get(2), bonusSymbols);
			applyGroup(groupGroups.get(3), bonusSymbols);
			applyGroup(groupGroups.get(4), bonusSymbols);
			applyGroup(groupGroups.get(5), bonusSymbols);
			applyGroup(groupGroups.get(6), bonusSymbols);
			applyGroup(groupGroups.get(7), bonusSymbols);
			applyGroup(groupGroups.get(8), bonusSymbols);
			applyGroup(groupGroups.get(9), bonusSymbols);
			applyGroup(groupGroups.get(10), bonusSymbols);
			applyGroup(groupGroups.get(11), bonusSymbols);
			applyGroup(groupGroups.get(12), bonusSymbols);
			CardBase.prize = 0;
		}
		
		// A new layout replaces the shared static one on every call.
		CardBase.layout = new CardLayout();
		CardBase.layout.scratchable = true;
		
		HashMap<Integer, Integer> states = new HashMap<Integer, Integer>();
		for (int i = 0; i < symbols.length; ++i) {
			states.put(symbols[i], 0);
		}
		
		// 31 cell coordinates, in the order the loop below consumes cells: group 1 first, then
		// group 2, and so on. Each is multiplied by speed. count indexes both arrays, so
		// groupSizes and these arrays must stay aligned.
		float[] posX = {
				98 * speed, 72 * speed, 124 * speed, 46 * speed, 98 * speed, 150 * speed, 20 * speed,
				 72 * speed, 124 * speed, 175 * speed,
				316 * speed, 290 * speed, 342 * speed, 264 * speed, 316 * speed, 368 * speed,
				668 * speed, 642 * speed, 694 * speed, 616 * speed, 668 * speed, 719 * speed, 590 * speed,
				 642 * speed, 694 * speed, 746 * speed, 565 * speed, 616 * speed, 668 * speed, 720 * speed,
				772 * speed,
		};
		float[] posY = {
				 79 * speed,
				142 * speed, 142 * speed,
				205 * speed, 205 * speed, 205 * speed,
				268 * speed, 268 * speed, 268 * speed, 268 * speed,
				 20 * speed,
				 83 * speed,  83 * speed,
				146 * speed, 146 * speed, 146 * speed,
				 16 * speed,
				 79 * speed,  79 * speed,
				142 * speed, 142 * speed, 142 * speed,
				205 * speed, 205 * speed, 205 * speed, 205 * speed,
				268 * speed, 268 * speed, 268 * speed, 268 * speed, 268 * speed,
		};
		int count = 0;
		for (int i = 0; i < groupCount; ++i) {
			int[] group = groupGroups.get(i + 1);
			for (int j = 0; j < group.length; ++j) {
				// Each cell gets two elements at the same spot. The first is the symbol image. The
				// second holds the empty and ring drawables and carries the cell's symbol id.
				CardBase.layout.elements.add(new CardElement(false, 1, 
						new float[]{posX[count]},
						new float[]{posY[count]},
						new int[]{symbolImages[group[j]]},
						new float[]{0F},
						new int[]{0}));
			    CardBase.layout.elements.add(new CardElement(false, 1, 
			    		new float[]{posX[count]},
			    		new float[]{posY[count]},
			    		new int[]{emptyImage},
			    		new int[]{ringImage},
			    		new float[]{0F},
			    		new int[]{0},
			    		new int[]{group[j]}));
			    count++;
			}
		}
		
		// 14 positions in two rows of seven, one per entry of symbols, in the same order.
		float[] singlePosX = {
				292 * speed, 365 * speed, 438 * speed, 511 * speed,
				584 * speed, 657 * speed, 730 * speed,
				292 * speed, 365 * speed, 438 * speed,
				511 * speed, 584 * speed, 657 * speed, 730 * speed,
		};
		float[] singlePosY = {
				363 * speed, 363 * speed, 363 * speed, 363 * speed,
				363 * speed, 363 * speed, 363 * speed,
				439 * speed, 439 * speed, 439 * speed,
				439 * speed, 439 * speed, 439 * speed, 439 * speed,
		};
		for (int i = 0; i < symbols.length; ++i) {
			// Blinking needs isBonus. On bonus cards globalSymbols puts all three of 31–33 among
			// the player symbols.
			boolean isBlink = isBonus && (
					symbols[i] == 31
					|| symbols[i] == 32
					|| symbols[i] == 33 );
			CardBase.layout.elements.add(new CardElement(isBlink, 1, 
					new float[]{singlePosX[i]},
					new float[]{singlePosY[i]},
					new int[]{symbolImages[symbols[i]]},
					new float[]{0F},
					new int[]{0}));
			// Each particle sits at the symbol's position offset by 24 and 30, scaled by speed,
			// and is tagged with the symbol id.
			CardBase.layout.particles.add(new Particle(singlePosX[i] + 24 * speed, singlePosY[i] + 30 * speed, symbols[i]));
		}
		
		// The text is a random five-digit prefix, 10000 to 99999 from nextInt(90000)+10000, then a
		// dash and digital. digital is the accepted draw, or the cumulative weight for forced
		// prizes.
		CardBase.layout.elements.add(new CardElement(false, 1, 
				new float[]{654 * speed},
				new float[]{555 * speed},
				new String[]{String.valueOf(UserDataStore.random.nextInt(90000)+10000)+"-"+String.format(FormatStrings.cardNumberFormat, digital)},
				new float[]{40 * speed},
				new float[]{1F},
				new int[]{Color.BLACK}));
		
		// The win flag and the final prize are stored on the layout as well as in the static
		// field.
		CardBase.layout.setWinning(isWinning);
		CardBase.layout.setPrize(CardBase.prize);
		
		return CardBase.layout;
	}
	
	/**
	 * Fills ori with a permutation of 0–33 that puts 31–33 in fixed slots and shuffles the rest.
	 * The first 14 entries go to symbols and the last 20 to bonusSymbols, so the two arrays share
	 * no id.
	 */
	private static void globalSymbols(int[] symbols, int[] bonusSymbols, boolean isBonus) {
		int length = 33 + 1;
		int[] ori = new int[length];
		
		if (isBonus) {
			// On bonus cards all three of 31–33 lead the list, and the 31 shuffled ids fill ori[3]
			// to ori[33].
			ori[0] = 31;
			ori[1] = 32;
			ori[2] = 33;
			
			int[] rest = CardBase.shuffle(new int[]{0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30});
			for (int i = 0; i < rest.length; ++i) {
				ori[3+i] = rest[i];
			}
		} else {
			// Modes 0–2 put one of 31–33 at ori[0] and the other two at ori[32] and ori[33], which
			// become bonusSymbols[18] and [19]. Modes 3–5 put two at the front and one at ori[33].
			// So a non-bonus card never has all three among its player symbols.
			int mode = UserDataStore.random.nextInt(6);
			int[] rest = CardBase.shuffle(new int[]{0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30});
			switch (mode) {
			case 0:
				ori[0] = 31;
				ori[32] = 32;
				ori[33] = 33;
				for (int i = 0; i < rest.length; ++i) {
					ori[1+i] = rest[i];
				}
				break;
			case 1:
				ori[0] = 32;
				ori[32] = 31;
				ori[33] = 33;
				for (int i = 0; i < rest.length; ++i) {
					ori[1+i] = rest[i];
				}
				break;
			case 2:
				ori[0] = 33;
				ori[32] = 31;
				ori[33] = 32;
				for (int i = 0; i < rest.length; ++i) {
					ori[1+i] = rest[i];
				}
				break;
			case 3:
				ori[0] = 31;
				ori[1] = 32;
				ori[33] = 33;
				for (int i = 0; i < rest.length; ++i) {
					ori[2+i] = rest[i];
				}
				break;
			case 4:
				ori[0] = 32;
				ori[1] = 33;
				ori[33] = 31;
				for (int i = 0; i < rest.length; ++i) {
					ori[2+i] = rest[i];
				}
				break;
			case 5:
				ori[0] = 31;
				ori[1] = 33;
				ori[33] = 32;
				for (int i = 0; i < rest.length; ++i) {
					ori[2+i] = rest[i];
				}
				break;
			}
		}
		
		// Needs lenA + lenB == 34. A longer pair overruns ori, and a shorter one leaves ids
		// unused.
		int lenA = symbols.length;
		int lenB = bonusSymbols.length;
		for (int i = 0; i < lenA; ++i) {
			symbols[i] = ori[i];
		}
		for (int i = 0; i < lenB; ++i) {
			bonusSymbols[i] = ori[i+lenA];
		}
	}

	/**
	 * Calls shuffle on ori, then takes its first des.length entries. des must not be longer than
	 * ori. Since ori holds distinct ids, the copied entries are distinct too.
	 */
	private static void copy(int[] ori, int[] des) {
		CardBase.shuffle(ori);
		for (int i = 0; i < des.length; ++i) {
			des[i] = ori[i];
		}
	}
	
	private static void applyGroup(int[] group, int[] bonusSymbols) {
		Random random = UserDataStore.random;
		// Half the time every cell is replaced. Otherwise nextInt(length)+1 picks 1 to length
		// cells; a size-3 group gets 1, 2 or 3. bonusSymbols shares no id with the player symbols,
		// so each call leaves the group with at least one cell that does not match.
		boolean isAll = random.nextBoolean();
		
		int length = group.length;
		if (!isAll) {
			length = random.nextInt(length) + 1;
		}
		
		int[] temp = new int[length];
		copy(bonusSymbols, temp);
		for (int i = 0; i < length; ++i) {
			group[i] = temp[i];
		}
		// Hands the group to CardBase.shuffle without keeping a result, so only changes it makes
		// to this array take effect.
		CardBase.shuffle(group);
	}
	
	@Override
	public CardLayout createLayout(Context context, int userStatus, int level) {
		// Delegates to the static builder, which overwrites the shared layout and prize.
		return createCard(context, userStatus, level);
	}

	@Override
	public int getScratchSize() {
		return 25;
	}

	@Override
	public int getPrice() {
		return 200;
	}

	@Override
	public int getPrize() {
		// Reads the static field that createCard writes. It is shared by every instance and holds
		// the prize of the card built last.
		return CardBase.prize;
	}

	@Override
	public float getRowCount() {
		return 1.8F;
	}

	@Override
	public float getColumnCount() {
		return 1.6F;
	}

	@Override
	public int getPrizeTable() {
		return 847;
	}

	@Override
	public int getCoverRes() {
		return R.drawable.card_mahjong_land_final;
	}
	
	@Override
	public int getMaskRes() {
		return R.drawable.card_mahjong_land_ori;
	}
	
}
