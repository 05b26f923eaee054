/*
 * Builds the layout of one scratch card. A weighted draw picks a prize row from one of three
 * tables chosen by the reward code, or a forced code picks the row that pays a fixed amount.
 * CardBase helpers split that row's prize across five play areas. Each area's results are placed
 * at shuffled screen positions scaled by GameSettings.speed, and the first winning entries of each
 * area are flagged. The overrides report the card's fixed sizes and drawables, and read the prize
 * back from the static winAmount written during the build.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

public class Card_1200w_NEW extends CardBase
{
	/**
	 * Each row is {count, value, weight}: a hit pays count × value, and the weight is the row's
	 * share of a 0–99999 draw. Weights here sum to 70249, so draws from 70249 to 99999 lose. For
	 * example, target 20000 passes row 0 (cumulative 15000) and stops at row 1 (cumulative 25000),
	 * paying 1 × 500.
	 */
	public static final int[][] baseTable = {	{5,100,15000},{1,500,10000},{10,100,10000},{5,200,2000},{1,1000,5000},{12,100,5000},{2,600,3000},{1,1200,2000},{15,100,3500},
			{3,500,4000},{1,1500,1500},{20,100,1000},{2,1000,1500},{1,2000,1500},{10,500,1000},{5,1000,1000},
			{1,5000,1120},{8,1000,500},{1,8000,500},{10,1000,300},
			{5,2000,300},{1,10000,400},{10,5000,25},{5,10000,25},{1,50000,50},{10,10000,5},{5,20000,5},
			{1,100000,15},{10,100000,1},{5,200000,1},{1,1000000,1},{1,12000000,1}};

	/**
	 * Same row layout, but the weights sum to exactly 100000, so every draw from this table lands
	 * on a row and wins.
	 */
	public static final int[][] premiumTable = { {15,100,3650},{3,500,5000},{1,1500,5000},{20,100,10000},
			{2,1000,20000},{1,2000,20000},{10,500,5000},{5,1000,5000},{1,5000,10000},{8,1000,5000},
			{1,8000,5000},{10,1000,1500},{5,2000,1500},{1,10000,2000},{10,5000,250},{5,10000,250},{1,50000,500},
			{10,10000,90},{5,20000,100},{1,100000,100},{10,100000,15},{5,200000,15},{1,1000000,20},{1,12000000,10}};

	/**
	 * Same layout, with weights also totalling 100000, so every draw wins; the smallest prize here
	 * is 8 × 1000 = 8000.
	 */
	public static final int[][] superTable = { {8,1000,10000},{1,8000,18000},{10,1000,15000},{5,2000,15000},{1,10000,20000},
			{10,5000,5000},{5,10000,5000},{1,50000,5000},{10,10000,1600},{5,20000,2000},{1,100000,2000},
			{10,100000,250},{5,200000,500},{1,1000000,500},{1,12000000,150}};

	/**
	 * Ten images indexed by the three-reel area's outputs in reelOutReels, so those values must
	 * stay in 0–9.
	 */
	private static int[] commonSymbolRes = new int[] { R.drawable.symbol_common_2, R.drawable.symbol_common_4,
			R.drawable.symbol_common_5, R.drawable.symbol_common_9, R.drawable.symbol_common_11,
			R.drawable.symbol_common_12, R.drawable.symbol_common_14, R.drawable.symbol_common_17,
			R.drawable.symbol_common_37, R.drawable.symbol_common_50 };

	/**
	 * Nine images indexed by the first area's symbol outputs in reelOutSym and reelOutInt, so
	 * those values must stay in 0–8.
	 */
	private static final int[] symbolRes = new int[] { R.drawable.symbol_1, R.drawable.symbol_2,
			R.drawable.symbol_3, R.drawable.symbol_4, R.drawable.symbol_5,
			R.drawable.symbol_6, R.drawable.symbol_7, R.drawable.symbol_8,
			R.drawable.symbol_9 };

	/**
	 * Builds one card: it draws or forces a prize row, spreads the prize over the five play areas,
	 * and lays out every drawn element. The result goes into shared static fields on CardBase
	 * (winAmount, layout, prizeValues), so two builds must not overlap.
	 */
	public static CardLayout buildScratchCard(Context context, int cardId, int reward) {
		int[][] tempTable = baseTable;
		// Codes 7771 and 7773 use premiumTable and 7772 and 7774 use superTable; every other code,
		// including the forced 7775–7777, keeps baseTable.
		switch (reward) {
			case 7771:
			case 7773:
				tempTable = premiumTable;
				break;
			case 7772:
			case 7774:
				tempTable = superTable;
				break;
			default:
				break;
		}

		boolean win;
		int target, list;

		CardBase.symbolsPerCard = 5;
		// Replaced on every build, so any list set by an earlier build is overwritten here.
		CardBase.prizeValues = new int[] { 500, 1000, 1200, 1500, 2000, 5000, 8000, 10000, 50000, 100000, 1000000, 12000000 };
		CardBase.prizeCount = CardBase.prizeValues.length; // 12
		// symbolsBridge holds, per area, how many leading entries are flagged. The other arrays
		// are output buffers filled by the CardBase pickers and sized to the spots read back
		// during layout, for example nine reel symbols for three reels of three.
		int[] symbolsBridge = new int[5];
		int[] reelOutInt = new int[2];
		int[] reelOutSym = new int[6];
		int[] usedSymbols = new int[6];
		int[] reelOutReels = new int[9];
		int[] reelOutWin = new int[3];
		int[] reelOutLines = new int[2];
		int[] leftSymbols = new int[5];
		int[] reelOutGames = new int[5];
		int[] periodSym = new int[6];
		int[] freeSpins = new int[2];
		int[] bonusSym = new int[5];
		int[] bonusGames = new int[5];

		// Codes 7775–7777 skip the random draw and take a fixed prize instead.
		boolean force = false;
		switch (reward) {
			case 7775: case 7776: case 7777:
				force = true;
				break;
			default:
				break;
		}

		if (!force) {
			int safety = 0;
			// With reward 7770, cardId 1 repeats until a win and cardId 2 repeats until a loss.
			// Reward 7773 repeats until the prize is at least 10000 and 7774 until it is at least
			// 100000, so under 7773 a premium row such as {15,100} = 1500 is drawn again.
			do {
				safety++;
				target = UserDataStore.random.nextInt(100000);
				CardBase.winAmount = 0;
				int winNumber = 0;
				win = false;
				// Walks the cumulative weights; the first row whose running total exceeds target
				// wins and list keeps its index. A draw past the total leaves win false and
				// winAmount 0.
				for (list = 0; list < tempTable.length; list++) {
					winNumber += tempTable[list][2];
					if (target < winNumber) {
						CardBase.winAmount = tempTable[list][0] * tempTable[list][1];
						win = true;
						break;
					}
				}
				// Redraw until the result fits the requested filter or the card's minimum prize
			} while (((reward == 7770) && (((cardId != 0) && (((cardId == 1) && !win) || ((cardId == 2) && win))) || (!win && (safety < 1) && (cardId == 3))))
					|| ((reward == 7773) && (CardBase.winAmount < 10000))
					|| ((reward == 7774) && (CardBase.winAmount < 100000)));
		} else {
			CardBase.winAmount = 0;
			int ttk;
			switch (reward) {
				case 7775: ttk = 12000000; break;
				case 7776: ttk = 1000000; break;
				case 7777: ttk = 100000; break;
				default: ttk = 0; break;
			}
			// Walk the table up to the row paying the forced amount
			target = 0;
			// The first row whose count × value equals ttk is taken, so ties go to the earlier
			// row. For 7776 (1000000) the walk stops at {10,100000} before {5,200000} or
			// {1,1000000}, and target ends as the running weight through that row.
			for (list = 0; list < tempTable.length; list++) {
				target += tempTable[list][2];
				CardBase.winAmount = tempTable[list][0] * tempTable[list][1];
				if (ttk == CardBase.winAmount)
					break;
			}
			if (list >= tempTable.length) target = 0;
			win = true;
		}

		// One entry per area, five in all, filled from the chosen split of the winning row's
		// count.
		int[] bonusArray = new int[CardBase.symbolsPerCard];
		if (win) {
			ArrayList<int[]> buffer = new ArrayList<>();
			int[] pool;
			// collectRows fills buffer with candidate splits for the row's count and slot size.
			// The loop repeats while the buffer stays empty, and then one candidate is taken at
			// random.
			do {
				int winCount = tempTable[list][0];
				int slots = CardBase.rowSize(tempTable[list][0], CardBase.symbolsPerCard);
				pool = CardBase.pool;
				CardBase.collectRows(winCount, slots, buffer, pool);
			} while (buffer.size() == 0);
			int[] prizes = buffer.get(UserDataStore.random.nextInt(buffer.size()));
			CardBase.fillSymbols(bonusArray, prizes, true);
			CardBase.applyOffsets(bonusArray, CardBase.offsets);
			// Each picker gets this area's share from bonusArray along with the row's unit value,
			// and its return is stored in symbolsBridge. During layout, the first that many
			// entries of the area are flagged.
			symbolsBridge[0] = CardBase.pickReel(bonusArray[0], tempTable[list][1],
					new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 }, reelOutInt, reelOutSym, usedSymbols, pool);
			symbolsBridge[1] = CardBase.pickReelWide(3, 3, bonusArray[1], tempTable[list][1],
					new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 }, reelOutReels, reelOutWin, pool);
			symbolsBridge[2] = CardBase.pickReel(bonusArray[2], tempTable[list][1],
					CardBase.symbolIds, reelOutLines, leftSymbols, reelOutGames, pool);
			// The fourth area's picker takes the share already multiplied by the value, e.g. 2 ×
			// 500 = 1000, instead of count and value separately.
			symbolsBridge[3] = CardBase.pickReelSimple(bonusArray[3] * tempTable[list][1], periodSym);
			symbolsBridge[4] = CardBase.pickReel(bonusArray[4], tempTable[list][1],
					CardBase.symbolIds, freeSpins, bonusSym, bonusGames, pool);
		} else {
			// On a loss the pickers still run with zero shares, so the output buffers hold values
			// to display. Their returns are then cleared so no element is flagged.
			int[] pool = CardBase.pool;
			symbolsBridge[0] = CardBase.pickReel(0, 0, new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 },
					reelOutInt, reelOutSym, usedSymbols, pool);
			symbolsBridge[1] = CardBase.pickReelWide(3, 3, 0, 0, new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 },
					reelOutReels, reelOutWin, pool);
			symbolsBridge[2] = CardBase.pickReel(0, 0, CardBase.symbolIds,
					reelOutLines, leftSymbols, reelOutGames, pool);
			symbolsBridge[3] = CardBase.pickReelSimple(0, periodSym);
			symbolsBridge[4] = CardBase.pickReel(0, 0, CardBase.symbolIds,
					freeSpins, bonusSym, bonusGames, pool);
			// Clearing these also leaves symbolsBridge[1] at 0, so no strike lines are drawn for a
			// losing card.
			symbolsBridge[0] = 0;
			symbolsBridge[1] = 0;
			symbolsBridge[2] = 0;
			symbolsBridge[3] = 0;
			symbolsBridge[4] = 0;
		}

		 {
			// A fresh layout replaces the shared static one, and every element below is appended
			// to it in this order.
			CardBase.layout = new CardLayout();

			// Text size ---
			float[] size = new float[] { 45 * GameSettings.speed };
			float[] numberSmall = new float[] { 50 * GameSettings.speed };
			float[] numberLarge = new float[] { 55 * GameSettings.speed };
			int[] indexList;

			// Symbol with its prize below, six spots
			indexList = CardBase.shuffle(new int[] { 0, 1, 2, 3, 4, 5 });
			// Output i is drawn at spot indexList[i], so results land at shuffled spots. Each calc
			// entry is its row entry plus 71, e.g. 231 + 71 = 302, which places the number under
			// its symbol.
			float[] col = {
					318 * GameSettings.speed, 274 * GameSettings.speed, 199 * GameSettings.speed,
					131 * GameSettings.speed, 263 * GameSettings.speed, 314 * GameSettings.speed};
			float[] row = {
					231 * GameSettings.speed, 298 * GameSettings.speed, 255 * GameSettings.speed,
					272 * GameSettings.speed, 155 * GameSettings.speed, 117 * GameSettings.speed };
			float[] calc = {
					302 * GameSettings.speed, 369 * GameSettings.speed, 326 * GameSettings.speed,
					343 * GameSettings.speed, 226 * GameSettings.speed, 188 * GameSettings.speed };
			for (int i = 0, len = indexList.length; i < len; i++) {
				CardBase.layout.elements.add(new CardElement(false, 1, new float[] { col[indexList[i]] }, new float[] { row[indexList[i]] }, new int[] { symbolRes[reelOutSym[i]] }, new float[] { 0 }, new int[] { 0 }));
				// Only the first symbolsBridge[0] outputs are flagged; the text scale is looked up
				// in scaleTable by the shown value.
				CardBase.layout.elements.add(new CardElement(i < symbolsBridge[0], 1, new float[] { col[indexList[i]] }, new float[] { calc[indexList[i]] }, new String[] { String.format(FormatStrings.intFormat, usedSymbols[i]) }, new float[] { numberSmall[0] }, new float[] { CardBase.scaleFor(CardBase.scaleTable, usedSymbols[i]) }, new int[] { Color.BLACK }));
			}

			// The two reelOutInt symbols sit at fixed spots and are never flagged.
			CardBase.layout.elements.add(new CardElement(false, 1, new float[] { 119 * GameSettings.speed }, new float[] { 162 * GameSettings.speed }, new int[] { symbolRes[reelOutInt[0]] }, new float[] { 0 }, new int[] { 0 }));
			///////////////////////////////////////////////////////////////////////////////////
			CardBase.layout.elements.add(new CardElement(false, 1, new float[] { 185 * GameSettings.speed }, new float[] { 169 * GameSettings.speed }, new int[] { symbolRes[reelOutInt[1]] }, new float[] { 0 }, new int[] { 0 }));
			///////////////////////////////////////////////////////////////////////////////////
			indexList = CardBase.shuffle(new int[]{0, 1, 2});
			// Reel indexList[i] fills display slot i, and its three symbols are read from
			// reelOutReels at indexList[i] * 3 through indexList[i] * 3 + 2.
			float[] px = { 427 * GameSettings.speed, 487 * GameSettings.speed, 549 * GameSettings.speed };
			float[] pw = { 171 * GameSettings.speed, 144 * GameSettings.speed, 163 * GameSettings.speed };
			float[] py = { 429 * GameSettings.speed, 486 * GameSettings.speed, 549 * GameSettings.speed };
			float[] ph = {
					235 * GameSettings.speed, 243 * GameSettings.speed, 237 * GameSettings.speed };
			float[] cx = {
					438 * GameSettings.speed, 496 * GameSettings.speed, 555 * GameSettings.speed };
			float[] cy = {
					315 * GameSettings.speed, 303 * GameSettings.speed, 315 * GameSettings.speed };
			float[] dw = {
					612 * GameSettings.speed, 612 * GameSettings.speed, 612 * GameSettings.speed };
			float[] dh = {204 * GameSettings.speed, 272 * GameSettings.speed, 334 * GameSettings.speed};
			int[] id;
			// For example, indexList[0] = 2 reads reelOutReels[6], [7] and [8]. The pairs px/pw,
			// py/ph and cx/cy give each slot's three x and y positions.
			id = new int[] {commonSymbolRes[reelOutReels[indexList[0] * 3 + 0]], commonSymbolRes[reelOutReels[indexList[0] * 3 + 1]], commonSymbolRes[reelOutReels[indexList[0] * 3 + 2]]};
			CardBase.layout.elements.add(new CardElement(false, 3, new float[] { px[0], px[1], px[2] }, new float[] { pw[0], pw[1], pw[2] }, id, new float[] { 0, 0, 0 }, new int[] { 0, 0, 0 }));
			id = new int[] {commonSymbolRes[reelOutReels[indexList[1] * 3 + 0]], commonSymbolRes[reelOutReels[indexList[1] * 3 + 1]], commonSymbolRes[reelOutReels[indexList[1] * 3 + 2]]};
			CardBase.layout.elements.add(new CardElement(false, 3, new float[] { py[0], py[1], py[2] }, new float[] { ph[0], ph[1], ph[2] }, id, new float[] { 0, 0, 0 }, new int[] { 0, 0, 0 }));
			id = new int[] {commonSymbolRes[reelOutReels[indexList[2] * 3 + 0]], commonSymbolRes[reelOutReels[indexList[2] * 3 + 1]], commonSymbolRes[reelOutReels[indexList[2] * 3 + 2]]};
			CardBase.layout.elements.add(new CardElement(false, 3, new float[] { cx[0], cx[1], cx[2] }, new float[] { cy[0], cy[1], cy[2] }, id, new float[] { 0, 0, 0 }, new int[] { 0, 0, 0 }));
			// Each win number follows its reel through the same indexList, so slot i shows
			// reelOutWin[indexList[i]] beside that reel's symbols.
			for (int i = 0, len2 = indexList.length; i < len2; i++) {
				CardBase.layout.elements.add(new CardElement(false, 1, new float[] { dw[i] }, new float[] { dh[i] }, new String[] { String.format(FormatStrings.intFormat, reelOutWin[indexList[i]]) }, numberSmall, new float[] { CardBase.scaleFor(CardBase.scaleTable, reelOutWin[indexList[i]]) }, new int[] { Color.BLACK }));
			}

			// Strike through the winning reel rows
			ArrayList<Path> paths = new ArrayList<>();
			// One Path collects every strike, so all winning rows go in as a single path.
			Path p = new Path();
			// Slot i is struck when its reel index is below symbolsBridge[1]. For example, a count
			// of 1 with indexList {2, 0, 1} draws only the middle line at y 254. Paths are set
			// only when the count is above zero.
			if (symbolsBridge[1] > 0) {
				float lx = 425 * GameSettings.speed, rx = 600 * GameSettings.speed;
				float[] ly = {
						183 * GameSettings.speed, 254 * GameSettings.speed, 326 * GameSettings.speed};
				for (int i = 0; i < 3; i++) {
					if (indexList[i] < symbolsBridge[1]) {
						p.moveTo(lx, ly[i]);
						p.lineTo(rx, ly[i]);
					}
				}
				paths.add(p);
				CardBase.layout.setPaths(paths);
			}

			// The third area has five two-line elements, each a count above a value. calc sits 31
			// below row, e.g. 215 + 31 = 246, and the first symbolsBridge[2] elements are flagged.
			indexList = CardBase.shuffle(new int[] { 0, 1, 2, 3, 4 });
			col = new float[] {
					826 * GameSettings.speed, 907 * GameSettings.speed, 910 * GameSettings.speed,
					813 * GameSettings.speed, 702 * GameSettings.speed};
			row = new float[] {
					215 * GameSettings.speed, 169 * GameSettings.speed, 289 * GameSettings.speed,
					309 * GameSettings.speed, 298 * GameSettings.speed };
			calc = new float[] {
					246 * GameSettings.speed, 200 * GameSettings.speed, 320 * GameSettings.speed,
					340 * GameSettings.speed, 329 * GameSettings.speed};
			for (int i = 0, len = indexList.length; i < len; i++) {
				CardBase.layout.elements.add(new CardElement(i < symbolsBridge[2], 2, new float[] { col[indexList[i]], col[indexList[i]] }, new float[] { row[indexList[i]], calc[indexList[i]] }, new String[] { String.format(FormatStrings.countFormat, leftSymbols[i]), String.format(FormatStrings.intFormat, reelOutGames[i]) }, new float[] { numberLarge[0], numberSmall[0] }, new float[] { 1.15f, CardBase.scaleFor(CardBase.scaleTable, reelOutGames[i]) }, new int[] { Color.BLACK, Color.BLACK } ));
			}

			// The two reelOutLines counts are at fixed positions and unflagged.
			CardBase.layout.elements.add(new CardElement(false, 1, new float[] { 717 * GameSettings.speed }, new float[] { 190 * GameSettings.speed }, new String[] { String.format(FormatStrings.countFormat, reelOutLines[0]) }, numberLarge, new float[] { 1.15f }, new int[] { Color.BLACK }));
			///////////////////////////////////////////////////////////////////////////////////
			CardBase.layout.elements.add(new CardElement(false, 1, new float[] { 730 * GameSettings.speed }, new float[] { 235 * GameSettings.speed }, new String[] { String.format(FormatStrings.countFormat, reelOutLines[1]) }, numberLarge, new float[] { 1.15f }, new int[] { Color.BLACK }));

			// The fourth area shows six single values from periodSym at shuffled spots, and the
			// first symbolsBridge[3] are flagged.
			indexList = CardBase.shuffle(new int[]{0, 1, 2, 3, 4, 5});
			col = new float[]{
					1019 * GameSettings.speed, 1102 * GameSettings.speed, 1050 * GameSettings.speed,
					1094 * GameSettings.speed, 1007 * GameSettings.speed, 1107 * GameSettings.speed};
			row = new float[] {
					184 * GameSettings.speed, 213 * GameSettings.speed, 259 * GameSettings.speed,
					312 * GameSettings.speed, 331 * GameSettings.speed, 153 * GameSettings.speed };
			for (int i = 0, len = indexList.length; i < len; i++) {
				CardBase.layout.elements.add(new CardElement(i < symbolsBridge[3], 1, new float[] { col[indexList[i]] }, new float[] { row[indexList[i]] }, new String[] { String.format(FormatStrings.intFormat, periodSym[i]) }, numberSmall, new float[] { CardBase.scaleFor(CardBase.scaleTable, periodSym[i]) }, new int[] { Color.BLACK }));
			}

			// The fifth area mirrors the third: a bonusSym count above a bonusGames value, 31
			// apart (203 → 234), with the first symbolsBridge[4] flagged.
			indexList = CardBase.shuffle(new int[]{0, 1, 2, 3, 4});
			col = new float[]{
					1194 * GameSettings.speed, 1266 * GameSettings.speed, 1203 * GameSettings.speed,
					1340 * GameSettings.speed, 1280 * GameSettings.speed};
			row = new float[] {
					203 * GameSettings.speed, 256 * GameSettings.speed, 294 * GameSettings.speed,
					277 * GameSettings.speed, 331 * GameSettings.speed };
			calc = new float[] {
					234 * GameSettings.speed, 287 * GameSettings.speed, 325 * GameSettings.speed,
					308 * GameSettings.speed, 362 * GameSettings.speed};
			for (int i = 0, len = indexList.length; i < len; i++) {
				CardBase.layout.elements.add(new CardElement(i < symbolsBridge[4], 2, new float[] { col[indexList[i]], col[indexList[i]] }, new float[] { row[indexList[i]],calc[indexList[i]] }, new String[] { String.format(FormatStrings.countFormat, bonusSym[i]), String.format(FormatStrings.intFormat, bonusGames[i]) }, new float[] { numberLarge[0], numberSmall[0] }, new float[] { 1.15f, CardBase.scaleFor(CardBase.scaleTable, bonusGames[i]) }, new int[] { Color.BLACK, Color.BLACK } ));
			}

			// The two freeSpins counts are at fixed positions and unflagged.
			CardBase.layout.elements.add(new CardElement(false, 1, new float[] { 1299 * GameSettings.speed }, new float[] { 172 * GameSettings.speed }, new String[] { String.format(FormatStrings.countFormat, freeSpins[0]) }, numberLarge, new float[] { 1.15f }, new int[] { Color.BLACK }));
			///////////////////////////////////////////////////////////////////////////////////
			CardBase.layout.elements.add(new CardElement(false, 1, new float[] { 1359 * GameSettings.speed }, new float[] { 196 * GameSettings.speed }, new String[] { String.format(FormatStrings.countFormat, freeSpins[1]) }, numberLarge, new float[] { 1.15f }, new int[] { Color.BLACK }));
			///////////////////////////////////////////////////////////////////////////////////
			// Serial code: random prefix and the drawn number
			String[] serialCode;
			// 1000 + nextInt(9000) is added as ints before the string join, giving a prefix from
			// 1000 to 9999. The second part is target: the draw itself, or in forced builds the
			// running weight.
			serialCode = new String[] { 1000 + UserDataStore.random.nextInt(9000) + "-" + String.format(FormatStrings.codeFormat, target) };
			CardBase.layout.elements.add(new CardElement(false, 1, new float[] { 22 * GameSettings.speed }, new float[] { 526 * GameSettings.speed }, serialCode, size, new float[]{ 1 }, new int[]{ Color.BLACK }));

			// The win flag and amount are copied onto the layout, so its readers need not consult
			// the statics.
			CardBase.layout.setHasWin(win);
			CardBase.layout.setWinAmount(CardBase.winAmount);
			return CardBase.layout;
		}
	}

	@Override
	public CardLayout createLayout(Context context, int cardId, int reward)
	{
		// Instance entry point; it writes the same shared statics as a direct static call.
		return buildScratchCard(context, cardId, reward);
	}

	@Override
	public int getScratchSize()
	{
		return 35;
	}

	@Override
	public int getPrice()
	{
		return 1000;
	}

	@Override
	public int getPrize()
	{
		// Reads the static field rather than per-instance state, so it returns the amount from the
		// most recent buildScratchCard call.
		return CardBase.winAmount;
	}

	@Override
	public float getRowCount()
	{
		return 2;
	}

	@Override
	public float getColumnCount()
	{
		return 4.4f;
	}

	@Override
	public int getPrizeTable()
	{
		return 1500;
	}

	@Override
	public int getCoverRes()
	{
		return R.drawable.card_1200w_new_final;
	}

	@Override
	public int getMaskRes()
	{
		return R.drawable.card_1200w_new_ori;
	}
}
