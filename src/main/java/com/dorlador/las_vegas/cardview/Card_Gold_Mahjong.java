/*
 * Builds one randomized play of a mahjong-themed scratch card as a CardLayout. buildLayout first
 * picks a prize row from a weighted odds table chosen by the card type, or a fixed prize for some
 * types. It then splits the 34 tile symbols into 15 "target" symbols and 19 others, and fills 15
 * rows of small tiles so that only the rows belonging to the chosen prize consist entirely of
 * target symbols. Finally it lays out the tiles, the 15 target symbols along the bottom, and a
 * serial number. The outcome is written to the shared static CardBase.prize and CardBase.layout,
 * which getPrize reads back.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;
import app.tables.GameSettings;
import app.tables.Particle;
import app.util.FormatStrings;
import app.util.UserDataStore;

import java.util.HashMap;

/**
 * The whole card is static apart from the overrides, so every instance shares the tables and the
 * result fields it writes into CardBase.
 */
public class Card_Gold_Mahjong extends CardBase {

    /**
     * Delegates to the static builder; the returned layout is also left in CardBase.layout as a
     * side effect.
     */
    @Override
    public CardLayout createLayout(Context _context, int _scratchMode, int _cardType) {
        return buildLayout(_context, _scratchMode, _cardType);
    }

    /**
     * Each row is {prize, weight}, ordered by prize, and weights are read against a draw in
     * 0..99999. These weights sum to 37296, so a plain draw wins about 37% of the time and loses
     * otherwise.
     */
    private static final int[][] normalOdds = {
			{ 300, 10800 },
			{ 500, 10000 },
			{ 800, 6000 },
			{ 1000, 5000 },
			{ 1500, 4000 },
			{ 2000, 1000 },
			{ 4500, 300 },
			{ 7500, 100 },
			{ 15000, 80 },
			{ 100000, 15 },
			{ 3000000, 1 }
	};
    
    /**
     * Weights sum to exactly 100000, so every draw lands on a row. Rows with weight 0 can never
     * match, because the running sum does not grow past them.
     */
    private static final int[][] bonusOdds = {
        	{ 300, 0 },
        	{ 500, 0 },
        	{ 800, 0 },
        	{ 1000, 0 },
        	{ 1500, 21120 },
        	{ 2000, 25000 },
        	{ 4500, 35000 },
        	{ 7500, 15000 },
        	{ 15000, 3500 },
        	{ 100000, 350 },
        	{ 3000000, 30 }
    };

    /**
     * Also sums to 100000, so every draw wins, but only the 7500 prize and above are reachable.
     */
    private static final int[][] jackpotOdds = {
    	{ 300, 0 },
    	{ 500, 0 },
    	{ 800, 0 },
    	{ 1000, 0 },
    	{ 1500, 0 },
    	{ 2000, 0 },
    	{ 4500, 0 },
    	{ 7500, 20000 },
    	{ 15000, 60000 },
    	{ 100000, 19320 },
    	{ 3000000, 680 }
    };

    /**
     * Sizes of the 15 tile rows in display order; the sum is 37, one for each small-tile
     * coordinate below. Row keys in groupMap are the array index plus 1, so the comments' index
     * ranges 0~3, 4~6, 7~9 and 10~14 map to keys 1–4, 5–7, 8–10 and 11–15.
     */
    private final static int[] groupSizes = {
    		1, 2, 3, 4, // 0~3: group1
    		1, 2, 3, 	// 4~6: group2
    		1, 2, 3, 	// 7~9: group3
    		1, 2, 3, 4, 5	// 10~14: group4
    };
    
    private final static int groupCount = groupSizes.length;
    
    /**
     * 34 images indexed by symbol id 0..33; arrangeSymbols hands out exactly these ids.
     */
    private static int[] symbolImages = { 
        	R.drawable.symbol_mahjong_small_0, R.drawable.symbol_mahjong_small_1,
        	R.drawable.symbol_mahjong_small_2, R.drawable.symbol_mahjong_small_3,
        	R.drawable.symbol_mahjong_small_4, R.drawable.symbol_mahjong_small_5,
        	R.drawable.symbol_mahjong_small_6, R.drawable.symbol_mahjong_small_7,
        	R.drawable.symbol_mahjong_small_8, R.drawable.symbol_mahjong_small_9,
        	R.drawable.symbol_mahjong_small_10, R.drawable.symbol_mahjong_small_11,
        	R.drawable.symbol_mahjong_small_12, R.drawable.symbol_mahjong_small_13,
        	R.drawable.symbol_mahjong_small_14, R.drawable.symbol_mahjong_small_15,
        	R.drawable.symbol_mahjong_small_16, R.drawable.symbol_mahjong_small_17,
        	R.drawable.symbol_mahjong_small_18, R.drawable.symbol_mahjong_small_19,
        	R.drawable.symbol_mahjong_small_20, R.drawable.symbol_mahjong_small_21,
        	R.drawable.symbol_mahjong_small_22, R.drawable.symbol_mahjong_small_23,
        	R.drawable.symbol_mahjong_small_24, R.drawable.symbol_mahjong_small_25,
        	R.drawable.symbol_mahjong_small_26, R.drawable.symbol_mahjong_small_27,
        	R.drawable.symbol_mahjong_small_28, R.drawable.symbol_mahjong_small_29,
        	R.drawable.symbol_mahjong_small_30, R.drawable.symbol_mahjong_small_31,
        	R.drawable.symbol_mahjong_small_32, R.drawable.symbol_mahjong_small_33
	};

	/**
	 * Both drawables go into the second element stacked on each small tile.
	 */
	private static int emptyImage = R.drawable.symbol_common_empty;
	private static int ringImage = R.drawable.symbol_common_ring;
	
	@Override
	public int getCoverRes()
	{
		return R.drawable.card_gold_mahjong_final;
	}

	@Override
	public int getMaskRes()
	{
		return R.drawable.card_gold_mahjong_ori;
	}
	
	@Override
	public float getRowCount()
	{
		return 1.8F;
	}
	
	@Override
	public float getColumnCount()
	{
		return 1.6F;
	}
	
	@Override
	public int getPrizeTable()
	{
		return 1180;
	}
	
	@Override
	public int getScratchSize()
	{
		return 25;
	}

	@Override
	public int getPrice()
	{
		return 300;
	}
	
	/**
	 * Returns the value left by the most recent buildLayout call on any card, not one stored per
	 * instance.
	 */
	@Override
	public int getPrize()
	{
		return CardBase.prize;
	}
	
    /**
     * Steps: choose odds and a prize row, leaving `index` on that row; pick the symbol split; fill
     * the rows; then mark which rows stay whole for that prize. The layout is built only after
     * that. `index` must keep the winning row until the switch below, and on a loss it ends at
     * odds.length (11).
     */
    public static CardLayout buildLayout(Context context, int scratchMode, int type) {
    	// 7771/7773 draw from bonusOdds and 7772/7774 from jackpotOdds; every other type,
    	// including 7775–7777, uses normalOdds.
    	int[][] odds = normalOdds;
    	switch(type) {
    	case 7771:
    	case 7773:
    		odds = bonusOdds;
    		break;
    	case 7772:
    	case 7774:
    		odds = jackpotOdds;
    		break;
    	}
    	
    	// Types 7775–7777 skip the random draw and force one specific prize.
    	boolean limit = false;
    	switch(type) {
    	case 7775:
    	case 7776: 
    	case 7777:
    		limit = true;
    		break;
    	}
    	
    	int index;
    	boolean win = false;
    	int randomValue;
    	
    	if (limit) {
    		// 限定本
			CardBase.prize = 0;
			// 7775 gives 3000000, 7776 gives 100000 and 7777 gives 15000; these are looked up as
			// rows of normalOdds.
			int specialPrize = 0;
			switch (type) {
			case 7775:
				specialPrize = 3000000;
				break;
			case 7776:
				specialPrize = 100000;
				break;
			case 7777:
				specialPrize = 15000;
				break;
			}
			
			// Here randomValue becomes the running weight total up to and including the matched
			// row, and it only feeds the serial number. For 7777 the loop stops at row 8, giving
			// 10800+10000+6000+5000+4000+1000+300+100+80 = 37280. For 7775 it gives the full
			// 37296.
			randomValue = 0;
			for (index = 0; index < odds.length; index++) {
				randomValue += odds[index][1];
				CardBase.prize = odds[index][0];
				
				if (CardBase.prize == specialPrize) {
					win = true;
					break;
				}
			}
			
			// If no row matches, the serial part becomes 0 and `index` is left at odds.length.
			if (!win) // 該当する賞がない場合
				randomValue = 0;
			// A forced prize always counts as a win from here on.
			win = true;
		} else {
			// 通常本
			// ここで客の確率を変えて、店の確率を調整する
			int customLoseCounter = 0, customLoseLimit = 3;
			// Each pass makes one draw. `continue` jumps to while(true) and redraws, and only the
			// final `break` accepts the current draw.
			do {
				customLoseCounter++;
				// もし折れたときにまた次のランダムチャンスある
				int randomLimit = 100000;
				// Example with normalOdds: a draw of 25000 passes the running sums 10800 and
				// 20800, then falls under 26800, so it selects row 2 (prize 800). A draw of 40000
				// is at or above 37296, so it loses.
				randomValue = UserDataStore.random.nextInt(randomLimit);
				// 結果出し
				CardBase.prize = 0;
				win = false;
				// Rows are tested in order against a cumulative sum, so each row wins for a slice
				// of the range exactly as wide as its weight.
				int randomSum = 0;
				for (index = 0; index < odds.length; index++) {
					randomSum += odds[index][1];
					if (randomValue < randomSum) {
						CardBase.prize = odds[index][0];
						win = true;
						break;
					}
				}
				
				// 客の確率を変えて、店の確率を調整する部署：
				if (type == 7770) {
					// 通常本
					switch(scratchMode) {
					// Mode 0 accepts the first draw as it is.
					case 0:
						break;
					// Mode 1 keeps redrawing until some row is hit.
					case 1:
						// 客勝ちできそうの場合、勝ちする
						if (!win)
							continue;
						break;
					// Mode 2 keeps redrawing until the draw misses every row.
					case 2:
						// 客負けできそうの場合、負けする
						if (win)
							continue;
						break;
					case 3:
						// 負け回数が上限に達するまで引き直す
						if (!win && customLoseCounter < customLoseLimit) {
							continue;
						}
						break;
					}
				} else if (type == 7773) {
					// 7773 redraws bonusOdds until the prize is 15000 or more, so only rows 8–10
					// (weights 3500, 350, 30) can end the loop.
					if (CardBase.prize < 15000)
						continue;
				} else if (type == 7774) {
					// 7774 redraws jackpotOdds until the prize is at least 100000, leaving only
					// rows 9 and 10 (weights 19320 and 680).
					if (CardBase.prize < 100000)
						continue;
				}
				
				// Types not tested above, and 7770 after its mode check, accept the first draw.
				break;
			} while(true);
		}
		
    	// Only 1500 and 2000 wins can use the alternative symbol split, and then with a
    	// one-in-three chance. That split puts all four of symbols 27–30 among the targets.
    	boolean useGroupB = (win && (odds[index][0] == 1500 || odds[index][0] == 2000)) && UserDataStore.random.nextInt(3) == 0;
    	
		// 15 + 19 = 34, so every symbol id lands in exactly one of the two arrays.
		int[] groupA = new int[15]; 
		int[] restGroup = new int[19];
		arrangeSymbols(groupA, restGroup, useGroupB);
		
		HashMap<Integer, int[]> groupMap = new HashMap<Integer, int[]>();
		// Every row starts filled only with target symbols. Each shuffleInto call reorders groupA,
		// and the order groupA is left in is the order the bottom row shows later.
		for (int index2 = 0; index2 < groupCount; index2++) {
			int[] group = new int[groupSizes[index2]];
			shuffleInto(groupA, group);
			groupMap.put(index2 + 1, group);
		}

		// A row passed to placeGroup gets at least one non-target symbol, so it is no longer
		// whole; a row left out stays whole and marks the prize. Each case leaves out the rows for
		// its prize and sets CardBase.prize to that row's value again.
		if (win) {
        	switch(index) {
        	// 300 leaves one single-tile row whole (key 1, 5, 8 or 11); keys 1, 5, 8 and 11 are
        	// the rows of size 1. The random pick places three of them, leaving the fourth.
        	case 0:
        		placeGroup(groupMap.get(2), restGroup);
				placeGroup(groupMap.get(3), restGroup);
				placeGroup(groupMap.get(4), restGroup);
				placeGroup(groupMap.get(6), restGroup);
				placeGroup(groupMap.get(7), restGroup);
				placeGroup(groupMap.get(9), restGroup);
				placeGroup(groupMap.get(10), restGroup);
				placeGroup(groupMap.get(12), restGroup);
				placeGroup(groupMap.get(13), restGroup);
				placeGroup(groupMap.get(14), restGroup);
				placeGroup(groupMap.get(15), restGroup);
        		
				switch (UserDataStore.random.nextInt(4)) {
				case 0:
					placeGroup(groupMap.get(5), restGroup);
					placeGroup(groupMap.get(8), restGroup);
					placeGroup(groupMap.get(11), restGroup);
					break;
				case 1:
					placeGroup(groupMap.get(1), restGroup);
					placeGroup(groupMap.get(8), restGroup);
					placeGroup(groupMap.get(11), restGroup);
					break;
				case 2:
					placeGroup(groupMap.get(1), restGroup);
					placeGroup(groupMap.get(5), restGroup);
					placeGroup(groupMap.get(11), restGroup);
					break;
				case 3:
					placeGroup(groupMap.get(1), restGroup);
					placeGroup(groupMap.get(5), restGroup);
					placeGroup(groupMap.get(8), restGroup);
					break;
				}
				
        		CardBase.prize = 300;
        		break;
        	// 500 leaves exactly one of the size-2 rows with keys 2, 6 or 9 whole; key 12 is
        	// always spoiled.
        	case 1:
        		placeGroup(groupMap.get(1), restGroup);
				placeGroup(groupMap.get(3), restGroup);
				placeGroup(groupMap.get(4), restGroup);
				placeGroup(groupMap.get(5), restGroup);
				placeGroup(groupMap.get(7), restGroup);
				placeGroup(groupMap.get(8), restGroup);
				placeGroup(groupMap.get(10), restGroup);
				placeGroup(groupMap.get(11), restGroup);
				placeGroup(groupMap.get(12), restGroup);
				placeGroup(groupMap.get(13), restGroup);
				placeGroup(groupMap.get(14), restGroup);
				placeGroup(groupMap.get(15), restGroup);
        		
				switch (UserDataStore.random.nextInt(3)) {
				case 0:
					placeGroup(groupMap.get(6), restGroup);
					placeGroup(groupMap.get(9), restGroup);
					break;
				case 1:
					placeGroup(groupMap.get(2), restGroup);
					placeGroup(groupMap.get(9), restGroup);
					break;
				case 2:
					placeGroup(groupMap.get(2), restGroup);
					placeGroup(groupMap.get(6), restGroup);
					break;
				}
				
        		CardBase.prize = 500;
        		break;
        	// 800 leaves one size-1 row and one size-2 row whole.
        	case 2:
        		placeGroup(groupMap.get(3), restGroup);
				placeGroup(groupMap.get(4), restGroup);
				placeGroup(groupMap.get(7), restGroup);
				placeGroup(groupMap.get(10), restGroup);
				placeGroup(groupMap.get(12), restGroup);
				placeGroup(groupMap.get(13), restGroup);
				placeGroup(groupMap.get(14), restGroup);
				placeGroup(groupMap.get(15), restGroup);

				// From the seven rows {1, 2, 5, 6, 8, 9, 11}, each case spoils five. For example,
				// case 0 leaves keys 1 and 9 whole, and case 3 leaves 9 and 11.
				switch (UserDataStore.random.nextInt(4)) {
				case 0:
					placeGroup(groupMap.get(2), restGroup);
					placeGroup(groupMap.get(5), restGroup);
					placeGroup(groupMap.get(6), restGroup);
					placeGroup(groupMap.get(8), restGroup);
					placeGroup(groupMap.get(11), restGroup);
					break;
				case 1:
					placeGroup(groupMap.get(1), restGroup);
					placeGroup(groupMap.get(6), restGroup);
					placeGroup(groupMap.get(8), restGroup);
					placeGroup(groupMap.get(9), restGroup);
					placeGroup(groupMap.get(11), restGroup);
					break;
				case 2:
					placeGroup(groupMap.get(1), restGroup);
					placeGroup(groupMap.get(2), restGroup);
					placeGroup(groupMap.get(5), restGroup);
					placeGroup(groupMap.get(9), restGroup);
					placeGroup(groupMap.get(11), restGroup);
					break;
				case 3:
					placeGroup(groupMap.get(1), restGroup);
					placeGroup(groupMap.get(2), restGroup);
					placeGroup(groupMap.get(5), restGroup);
					placeGroup(groupMap.get(6), restGroup);
					placeGroup(groupMap.get(8), restGroup);

					break;
				}
				
        		CardBase.prize = 800;
        		break;
        	// 1000 leaves either one size-3 row whole (case 0 leaves key 3, case 1 leaves key 7)
        	// or two size-2 rows (cases 2–4 leave 2+9, 6+9 or 2+6).
        	case 3:
        		placeGroup(groupMap.get(1), restGroup);
				placeGroup(groupMap.get(4), restGroup);
				placeGroup(groupMap.get(5), restGroup);
				placeGroup(groupMap.get(8), restGroup);
				placeGroup(groupMap.get(10), restGroup);
				placeGroup(groupMap.get(11), restGroup);
				placeGroup(groupMap.get(12), restGroup);
				placeGroup(groupMap.get(13), restGroup);
				placeGroup(groupMap.get(14), restGroup);
				placeGroup(groupMap.get(15), restGroup);

				switch (UserDataStore.random.nextInt(5)) {
				case 0:
					placeGroup(groupMap.get(2), restGroup);
					placeGroup(groupMap.get(6), restGroup);
					placeGroup(groupMap.get(7), restGroup);
					placeGroup(groupMap.get(9), restGroup);
					break;
				case 1:
					placeGroup(groupMap.get(2), restGroup);
					placeGroup(groupMap.get(3), restGroup);
					placeGroup(groupMap.get(6), restGroup);
					placeGroup(groupMap.get(9), restGroup);
					break;
				case 2:
					placeGroup(groupMap.get(3), restGroup);
					placeGroup(groupMap.get(6), restGroup);
					placeGroup(groupMap.get(7), restGroup);
					break;
				case 3:
					placeGroup(groupMap.get(2), restGroup);
					placeGroup(groupMap.get(3), restGroup);
					placeGroup(groupMap.get(7), restGroup);
					break;
				case 4:
					placeGroup(groupMap.get(3), restGroup);
					placeGroup(groupMap.get(7), restGroup);
					placeGroup(groupMap.get(9), restGroup);
					break;
				}
				
        		CardBase.prize = 1000;
        		break;
        	// 1500 has two forms. The alternative split spoils every row, so the prize shows only
        	// through the four symbols 27–30 in the bottom row. Otherwise it leaves rows 3+9, 2+7
        	// or key 10 whole.
        	case 4:
        		if (useGroupB) {
            		placeGroup(groupMap.get(1), restGroup);
    				placeGroup(groupMap.get(2), restGroup);
    				placeGroup(groupMap.get(3), restGroup);
    				placeGroup(groupMap.get(4), restGroup);
    				placeGroup(groupMap.get(5), restGroup);
    				placeGroup(groupMap.get(6), restGroup);
    				placeGroup(groupMap.get(7), restGroup);
    				placeGroup(groupMap.get(8), restGroup);
    				placeGroup(groupMap.get(9), restGroup);
    				placeGroup(groupMap.get(10), restGroup);
    				placeGroup(groupMap.get(11), restGroup);
    				placeGroup(groupMap.get(12), restGroup);
    				placeGroup(groupMap.get(13), restGroup);
    				placeGroup(groupMap.get(14), restGroup);
    				placeGroup(groupMap.get(15), restGroup);
        		}
        		else {
            		placeGroup(groupMap.get(1), restGroup);
    				placeGroup(groupMap.get(4), restGroup);
    				placeGroup(groupMap.get(5), restGroup);
    				placeGroup(groupMap.get(6), restGroup);
    				placeGroup(groupMap.get(8), restGroup);
    				placeGroup(groupMap.get(11), restGroup);
    				placeGroup(groupMap.get(12), restGroup);
    				placeGroup(groupMap.get(13), restGroup);
    				placeGroup(groupMap.get(14), restGroup);
    				placeGroup(groupMap.get(15), restGroup);
    				
    				switch (UserDataStore.random.nextInt(3)) {
    				case 0:
    					placeGroup(groupMap.get(2), restGroup);
    					placeGroup(groupMap.get(7), restGroup);
    					placeGroup(groupMap.get(10), restGroup);
    					break;
    				case 1:
    					placeGroup(groupMap.get(3), restGroup);
    					placeGroup(groupMap.get(9), restGroup);
    					placeGroup(groupMap.get(10), restGroup);
    					break;
    				case 2:
    					placeGroup(groupMap.get(2), restGroup);
    					placeGroup(groupMap.get(3), restGroup);
    					placeGroup(groupMap.get(7), restGroup);
    					placeGroup(groupMap.get(9), restGroup);
    					break;
    				}
        		}
        		
        		CardBase.prize = 1500;
        		break;
        	// 2000 with the alternative split leaves only key 6 whole; otherwise it leaves either
        	// rows 3+7 or rows 2+10.
        	case 5:
        		if (useGroupB) {
            		placeGroup(groupMap.get(1), restGroup);
    				placeGroup(groupMap.get(2), restGroup);
    				placeGroup(groupMap.get(3), restGroup);
    				placeGroup(groupMap.get(4), restGroup);
    				placeGroup(groupMap.get(5), restGroup);
    				placeGroup(groupMap.get(7), restGroup);
    				placeGroup(groupMap.get(8), restGroup);
    				placeGroup(groupMap.get(9), restGroup);
    				placeGroup(groupMap.get(10), restGroup);
    				placeGroup(groupMap.get(11), restGroup);
    				placeGroup(groupMap.get(12), restGroup);
    				placeGroup(groupMap.get(13), restGroup);
    				placeGroup(groupMap.get(14), restGroup);
    				placeGroup(groupMap.get(15), restGroup);
        		}
        		else {
            		placeGroup(groupMap.get(1), restGroup);
    				placeGroup(groupMap.get(4), restGroup);
    				placeGroup(groupMap.get(5), restGroup);
    				placeGroup(groupMap.get(6), restGroup);
    				placeGroup(groupMap.get(8), restGroup);
    				placeGroup(groupMap.get(9), restGroup);
    				placeGroup(groupMap.get(11), restGroup);
    				placeGroup(groupMap.get(12), restGroup);
    				placeGroup(groupMap.get(13), restGroup);
    				placeGroup(groupMap.get(14), restGroup);
    				placeGroup(groupMap.get(15), restGroup);
    				
    				switch (UserDataStore.random.nextInt(2)) {
    				case 0:
    					placeGroup(groupMap.get(2), restGroup);
    					placeGroup(groupMap.get(10), restGroup);
    					break;
    				case 1:
    					placeGroup(groupMap.get(3), restGroup);
    					placeGroup(groupMap.get(7), restGroup);
    					break;
    				}
        		}
        		
        		CardBase.prize = 2000;
        		break;
        	// From 4500 upward, exactly one fixed row stays whole: key 12 here, then key 4 (7500),
        	// 13 (15000), 14 (100000) and 15, the five-tile row, for 3000000.
        	case 6:
        		placeGroup(groupMap.get(1), restGroup);
				placeGroup(groupMap.get(2), restGroup);
				placeGroup(groupMap.get(3), restGroup);
				placeGroup(groupMap.get(4), restGroup);
				placeGroup(groupMap.get(5), restGroup);
				placeGroup(groupMap.get(6), restGroup);
				placeGroup(groupMap.get(7), restGroup);
				placeGroup(groupMap.get(8), restGroup);
				placeGroup(groupMap.get(9), restGroup);
				placeGroup(groupMap.get(10), restGroup);
				placeGroup(groupMap.get(11), restGroup);
				placeGroup(groupMap.get(13), restGroup);
				placeGroup(groupMap.get(14), restGroup);
				placeGroup(groupMap.get(15), restGroup);
        		
        		CardBase.prize = 4500;
        		break;
        	case 7:
        		placeGroup(groupMap.get(1), restGroup);
				placeGroup(groupMap.get(2), restGroup);
				placeGroup(groupMap.get(3), restGroup);
				placeGroup(groupMap.get(5), restGroup);
				placeGroup(groupMap.get(6), restGroup);
				placeGroup(groupMap.get(7), restGroup);
				placeGroup(groupMap.get(8), restGroup);
				placeGroup(groupMap.get(9), restGroup);
				placeGroup(groupMap.get(10), restGroup);
				placeGroup(groupMap.get(11), restGroup);
				placeGroup(groupMap.get(12), restGroup);
				placeGroup(groupMap.get(13), restGroup);
				placeGroup(groupMap.get(14), restGroup);
				placeGroup(groupMap.get(15), restGroup);
        		
        		CardBase.prize = 7500;
        		break;
        	case 8:
        		placeGroup(groupMap.get(1), restGroup);
				placeGroup(groupMap.get(2), restGroup);
				placeGroup(groupMap.get(3), restGroup);
				placeGroup(groupMap.get(4), restGroup);
				placeGroup(groupMap.get(5), restGroup);
				placeGroup(groupMap.get(6), restGroup);
				placeGroup(groupMap.get(7), restGroup);
				placeGroup(groupMap.get(8), restGroup);
				placeGroup(groupMap.get(9), restGroup);
				placeGroup(groupMap.get(10), restGroup);
				placeGroup(groupMap.get(11), restGroup);
				placeGroup(groupMap.get(12), restGroup);
				placeGroup(groupMap.get(14), restGroup);
				placeGroup(groupMap.get(15), restGroup);
        		
        		CardBase.prize = 15000;
        		break;
        	case 9:
        		placeGroup(groupMap.get(1), restGroup);
				placeGroup(groupMap.get(2), restGroup);
				placeGroup(groupMap.get(3), restGroup);
				placeGroup(groupMap.get(4), restGroup);
				placeGroup(groupMap.get(5), restGroup);
				placeGroup(groupMap.get(6), restGroup);
				placeGroup(groupMap.get(7), restGroup);
				placeGroup(groupMap.get(8), restGroup);
				placeGroup(groupMap.get(9), restGroup);
				placeGroup(groupMap.get(10), restGroup);
				placeGroup(groupMap.get(11), restGroup);
				placeGroup(groupMap.get(12), restGroup);
				placeGroup(groupMap.get(13), restGroup);
				placeGroup(groupMap.get(15), restGroup);
        		
        		CardBase.prize = 100000;
        		break;
        	case 10:
        		placeGroup(groupMap.get(1), restGroup);
				placeGroup(groupMap.get(2), restGroup);
				placeGroup(groupMap.get(3), restGroup);
				placeGroup(groupMap.get(4), restGroup);
				placeGroup(groupMap.get(5), restGroup);
				placeGroup(groupMap.get(6), restGroup);
				placeGroup(groupMap.get(7), restGroup);
				placeGroup(groupMap.get(8), restGroup);
				placeGroup(groupMap.get(9), restGroup);
				placeGroup(groupMap.get(10), restGroup);
				placeGroup(groupMap.get(11), restGroup);
				placeGroup(groupMap.get(12), restGroup);
				placeGroup(groupMap.get(13), restGroup);
				placeGroup(groupMap.get(14), restGroup);
        		
        		CardBase.prize = 3000000;
        		break;
        	}
        } else {
    		// A loss spoils all 15 rows, so no row is made only of target symbols.
    		placeGroup(groupMap.get(1), restGroup);
			placeGroup(groupMap.get(2), restGroup);
			placeGroup(groupMap.get(3), restGroup);
			placeGroup(groupMap.get(4), restGroup);
			placeGroup(groupMap.get(5), restGroup);
			placeGroup(groupMap.get(6), restGroup);
			placeGroup(groupMap.get(7), restGroup);
			placeGroup(groupMap.get(8), restGroup);
			placeGroup(groupMap.get(9), restGroup);
			placeGroup(groupMap.get(10), restGroup);
			placeGroup(groupMap.get(11), restGroup);
			placeGroup(groupMap.get(12), restGroup);
			placeGroup(groupMap.get(13), restGroup);
			placeGroup(groupMap.get(14), restGroup);
			placeGroup(groupMap.get(15), restGroup);
			
			CardBase.prize = 0;
        }
		
		// This replaces the shared CardBase.layout, so any layout built earlier and still held
		// through that field is no longer reached there.
		CardBase.layout = new CardLayout();
		boolean canScratchWhenShowResult = true;
		CardBase.layout.scratchable = canScratchWhenShowResult;
    	
        HashMap<Integer, Integer> IDBackMap = new HashMap<Integer, Integer>();
        for (int subIndex = 0; subIndex < 15; subIndex++) {
        	IDBackMap.put(groupA[subIndex], 0);
        }
        
        // 座標
        float[] symbolX = new float[37];
        float[] symbolY = new float[37];
        // Coordinates are scaled by GameSettings.speed and grouped as four triangles whose rows
        // match groupSizes: positions 0–9 are rows of 1, 2, 3 and 4 tiles (y 76, 140, 202, 264)
        // for keys 1–4.
        symbolX[0] = 100 * GameSettings.speed;
        symbolY[0] = 76 * GameSettings.speed;

        symbolX[1] = 74 * GameSettings.speed;
        symbolY[1] = 140 * GameSettings.speed;

        symbolX[2] = 125 * GameSettings.speed;
        symbolY[2] = 140 * GameSettings.speed;
        
        symbolX[3] = 48 * GameSettings.speed;
        symbolY[3] = 202 * GameSettings.speed;

        symbolX[4] = 100 * GameSettings.speed;
        symbolY[4] = 202 * GameSettings.speed;

        symbolX[5] = 151 * GameSettings.speed;
        symbolY[5] = 202 * GameSettings.speed;

        symbolX[6] = 22 * GameSettings.speed;
        symbolY[6] = 264 * GameSettings.speed;

        symbolX[7] = 74 * GameSettings.speed;
        symbolY[7] = 264 * GameSettings.speed;

        symbolX[8] = 126 * GameSettings.speed;
        symbolY[8] = 264 * GameSettings.speed;

        symbolX[9] = 178 * GameSettings.speed;
        symbolY[9] = 264 * GameSettings.speed;

        // Positions 10–15 form a 1-2-3 triangle for keys 5–7.
        symbolX[10] = 411 * GameSettings.speed;
        symbolY[10] = 30 * GameSettings.speed;

        symbolX[11] = 385 * GameSettings.speed;
        symbolY[11] = 94 * GameSettings.speed;

        symbolX[12] = 436 * GameSettings.speed;
        symbolY[12] = 94 * GameSettings.speed;

        symbolX[13] = 359 * GameSettings.speed;
        symbolY[13] = 156 * GameSettings.speed;

        symbolX[14] = 411 * GameSettings.speed;
        symbolY[14] = 156 * GameSettings.speed;

        symbolX[15] = 462 * GameSettings.speed;
        symbolY[15] = 156 * GameSettings.speed;

        // Positions 16–21 form a 1-2-3 triangle for keys 8–10.
        symbolX[16] = 668 * GameSettings.speed;
        symbolY[16] = 148 * GameSettings.speed;

        symbolX[17] = 642 * GameSettings.speed;
        symbolY[17] = 212 * GameSettings.speed;

        symbolX[18] = 693 * GameSettings.speed;
        symbolY[18] = 212 * GameSettings.speed;
        
        symbolX[19] = 616 * GameSettings.speed;
        symbolY[19] = 274 * GameSettings.speed;

        symbolX[20] = 668 * GameSettings.speed;
        symbolY[20] = 274 * GameSettings.speed;

        symbolX[21] = 719 * GameSettings.speed;
        symbolY[21] = 274 * GameSettings.speed;
        
        // Positions 22–36 form a 1-2-3-4-5 triangle for keys 11–15.
        symbolX[22] = 1006 * GameSettings.speed;
        symbolY[22] = 15 * GameSettings.speed;

        symbolX[23] = 980 * GameSettings.speed;
        symbolY[23] = 79 * GameSettings.speed;

        symbolX[24] = 1031 * GameSettings.speed;
        symbolY[24] = 79 * GameSettings.speed;

        symbolX[25] = 954 * GameSettings.speed;
        symbolY[25] = 141 * GameSettings.speed;

        symbolX[26] = 1006 * GameSettings.speed;
        symbolY[26] = 141 * GameSettings.speed;

        symbolX[27] = 1057 * GameSettings.speed;
        symbolY[27] = 141 * GameSettings.speed;

        symbolX[28] = 927 * GameSettings.speed;
        symbolY[28] = 204 * GameSettings.speed;

        symbolX[29] = 979 * GameSettings.speed;
        symbolY[29] = 204 * GameSettings.speed;

        symbolX[30] = 1031 * GameSettings.speed;
        symbolY[30] = 204 * GameSettings.speed;

        symbolX[31] = 1083 * GameSettings.speed;
        symbolY[31] = 204 * GameSettings.speed;

        symbolX[32] = 901 * GameSettings.speed;
        symbolY[32] = 267 * GameSettings.speed;

        symbolX[33] = 953 * GameSettings.speed;
        symbolY[33] = 267 * GameSettings.speed;

        symbolX[34] = 1005 * GameSettings.speed;
        symbolY[34] = 267 * GameSettings.speed;

        symbolX[35] = 1057 * GameSettings.speed;
        symbolY[35] = 267 * GameSettings.speed;

        symbolX[36] = 1110 * GameSettings.speed;
        symbolY[36] = 267 * GameSettings.speed;
        
        // Walking the keys 1..15 in order and each row's tiles in turn keeps counter in step with
        // the coordinate layout above; it reaches 37.
        int counter = 0;
        
        for (index = 0; index < groupCount; index++) {
        	int[] group = groupMap.get(index + 1);
            for (int index2 : group) {
            	// Visible image of the tile at this position.
            	CardBase.layout.elements.add(
            			new CardElement(
            					false,
            					1, 
            					new float[] { symbolX[counter] },
    		    		  		new float[] { symbolY[counter] },
    		    		  		new int[] { symbolImages[index2] },
            					new float[] { 0 },
    		    		  		new int[] { 0 }
            			)
            	);
            	
            	// Second element at the same spot, built from the empty image and the ring image
            	// and carrying the symbol id index2.
            	CardBase.layout.elements.add(
            			new CardElement(
            					false,
            					1, 
            					new float[] { symbolX[counter] },
    		    		  		new float[] { symbolY[counter] }, 
    		    		  		new int[] { emptyImage },
            					new int[] { ringImage },
    		    		  		new float[] { 0 },
    		    		  		new int[] { 0 },
    		    		  		new int[] { index2 }
            			)
            	);
            	
            	counter++;
            }
        }
        
        // The 15 target symbols are drawn along a bottom row, 59 units apart horizontally, with
        // small vertical offsets.
        float[] bigX = new float[15];
        float[] bigY = new float[15];
        bigX[0] = 277 * GameSettings.speed;
        bigX[1] = 336 * GameSettings.speed;
        bigX[2] = 395 * GameSettings.speed;
        bigX[3] = 454 * GameSettings.speed;
        bigX[4] = 513 * GameSettings.speed;
        bigX[5] = 572 * GameSettings.speed;
        bigX[6] = 631 * GameSettings.speed;
        bigX[7] = 690 * GameSettings.speed;
        bigX[8] = 749 * GameSettings.speed;
        bigX[9] = 808 * GameSettings.speed;
        bigX[10] = 867 * GameSettings.speed;
        bigX[11] = 926 * GameSettings.speed;
        bigX[12] = 985 * GameSettings.speed;
        bigX[13] = 1044 * GameSettings.speed;
        bigX[14] = 1103 * GameSettings.speed;
        bigY[0] = 393 * GameSettings.speed;
        bigY[1] = 388 * GameSettings.speed;
        bigY[2] = 403 * GameSettings.speed;
        bigY[3] = 399 * GameSettings.speed;
        bigY[4] = 403 * GameSettings.speed;
        bigY[5] = 385 * GameSettings.speed;
        bigY[6] = 393 * GameSettings.speed;
        bigY[7] = 385 * GameSettings.speed;
        bigY[8] = 403 * GameSettings.speed;
        bigY[9] = 395 * GameSettings.speed;
        bigY[10] = 391 * GameSettings.speed;
        bigY[11] = 400 * GameSettings.speed;
        bigY[12] = 393 * GameSettings.speed;
        bigY[13] = 403 * GameSettings.speed;
        bigY[14] = 385 * GameSettings.speed;

        // 對句
        for (index = 0; index < 15; index++) {
        	// The flag is true only for symbols 27–30 on a card that used the alternative split,
        	// where all four of them are among the targets.
        	boolean showFire = useGroupB && (
				groupA[index] == 27 ||
				groupA[index] == 28 ||
				groupA[index] == 29 ||
				groupA[index] == 30
			);
        	
        	CardBase.layout.elements.add(
        			new CardElement(
        					showFire,
        					1, 
        					new float[] { bigX[index] },
			    		  	new float[] { bigY[index] }, 
			    		  	new int[] { symbolImages[groupA[index]] },
							new float[] { 0 },
							new int[] { 0 }
        			)
        	);
        	
        	// Each bottom symbol gets a particle placed 24 and 30 scaled units from that symbol's
        	// coordinate, tagged with the symbol id.
        	CardBase.layout.particles.add(
        			new Particle(
        					bigX[index] + 24 * GameSettings.speed,
        					bigY[index] + 30 * GameSettings.speed,
        					groupA[index]
        			)
        	);
        }
        
        // 番号表示
        CardBase.layout.elements.add(
    			new CardElement(
    					false, 
    					1, 
    					new float[] { 983 * GameSettings.speed }, 
    					new float[] { 537 * GameSettings.speed }, 
    					new String[] { String.valueOf(UserDataStore.random.nextInt(9000) + 1000) + "-" + String.format(FormatStrings.serialFormat, randomValue) }, 
    					new float[] { 45 * GameSettings.speed },
        		  		new float[] { 1 },
    		  			new int[] { Color.BLACK }
    			)
    		);

        // `win` is true for every forced prize and for every draw that hit a row.
        CardBase.layout.setBonus(win);
        CardBase.layout.setPrize(CardBase.prize);

        return CardBase.layout;
    }

    /**
     * Fills a 34-slot permutation of symbol ids 0..33, then copies the first groupTarget.length
     * entries into groupTarget and the next restTarget.length into restTarget. The two lengths
     * must add up to no more than 34.
     */
    private static void arrangeSymbols(int[] groupTarget, int[] restTarget, boolean isBGroup) {
    	int[] group = new int[34];
    	// Alternative split: 27–30 take slots 0–3, and the other 30 ids, in the order
    	// CardBase.shuffle returns, take slots 4–33. All four therefore become targets.
    	if (isBGroup) {
    		// group B
    		group[0] = 27;
    		group[1] = 28;
    		group[2] = 29;
    		group[3] = 30;
    		
    		int[] shuffled = CardBase.shuffle(new int[] {
    	    		0,
        			1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20,
        			21, 22, 23, 24, 25, 26, 31, 32, 33
    	    	});
    	    	
    		int index = 4;
    		for (int num : shuffled) {
    			group[index] = num;
    			index++;
    		}
    	} else {
    		// group A
    		switch(UserDataStore.random.nextInt(6)) {
    		// Each of the six cases puts one to three of 27–30 in the leading slots, which become
    		// targets. The rest go in the final slots 31–33, which always fall in restTarget. The
    		// shuffled 30 ids fill exactly the gap. Case 0, for example, fills slots 3–32 and
    		// leaves 30 in slot 33.
    		case 0:
	        	group[0] = 27;
	        	group[1] = 28;
	        	group[2] = 29;
	        	group[33] = 30;
	        	
	        	// The list always holds 30 ids, every id except 27–30, so it exactly fills the
	        	// slots between the fixed ones.
	        	int[] shuffled = CardBase.shuffle(new int[] {
	    				0,
		    			1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20,
		    			21, 22, 23, 24, 25, 26, 31, 32, 33
		    	});
	        	
	        	int index = 3;
	        	for (int i : shuffled) {
	        		group[index++] = i;
	        	}
	            break;
	        case 1:
	        	group[0] = 30;
	        	group[1] = 29;
	        	group[32] = 28;
	        	group[33] = 27;
	        	
	        	int[] shuffled1 = CardBase.shuffle(new int[] {
	        			0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22,
	        			23, 24, 25, 26, 31, 32, 33
	    	    });
	        	int index1 = 2;
	        	for (int i : shuffled1) {
	        		group[index1++] = i;
	        	}
	            break;
	        case 2:
	        	group[0] = 28;
	        	group[31] = 27;
	        	group[32] = 29;
	        	group[33] = 30;
	        	
	        	int[] shuffled2 = CardBase.shuffle(new int[] {
	        			0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22,
		    			23, 24, 25, 26, 31, 32, 33
		    	});
	        	int index2 = 1;
	        	for (int i : shuffled2) {
	        		group[index2++] = i;
	        	}
	            break;
	        case 3:
	        	group[0] = 29;
	        	group[1] = 30;
	        	group[2] = 27;
	        	group[33] = 28;
	        	
	        	int[] shuffled3 = CardBase.shuffle(new int[] {
	    	    		0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22,
		    			23, 24, 25, 26, 31, 32, 33
		    	});
	        	int index3 = 3;
	        	for (int i : shuffled3) {
	        		group[index3++] = i;
	        	}
	            break;
	        case 4:
	        	group[0] = 30;
	        	group[1] = 27;
	        	group[32] = 29;
	        	group[33] = 28;
	        	
	        	int[] shuffled4 = CardBase.shuffle(new int[] {
	        			0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22,
		    			23, 24, 25, 26, 31, 32, 33
		    	});
	        	int index4 = 2;
	        	for (int i : shuffled4) {
	        		group[index4++] = i;
	        	}
	            break;
	        case 5:
	        	group[0] = 29;
	        	group[31] = 27;
	        	group[32] = 30;
	        	group[33] = 28;
	        	
	        	int[] shuffled5 = CardBase.shuffle(new int[] {
	    	    		0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22,
		    			23, 24, 25, 26, 31, 32, 33
		    	});
	        	int index5 = 1;
	        	for (int i : shuffled5) {
	        		group[index5++] = i;
	        	}
	            break;
    		}
    	}
    	
    	// With 15 and 19, slots 0–14 become the targets and slots 15–33 the rest.
    	int activeCount = groupTarget.length;
    	int restCount = restTarget.length;

    	for (int i = 0; i < activeCount; i++) {
    		groupTarget[i] = group[i];
    	}

    	// Every slot index here is below 34 only because the two lengths add up to 34.
    	for (int i = 0; i < restCount; i++) {
    		restTarget[i] = group[i + activeCount];
    	}
    }
    
    // 指定した aryから、randomary にランダムに取り出す
    private static void shuffleInto(int[] ary, int[] randomary) {
    	// The return value is ignored, so the copy below takes the first randomary.length entries
    	// of ary in whatever order ary has after this call. It requires ary.length to be at least
    	// randomary.length.
    	CardBase.shuffle(ary);
    	
		int count = randomary.length;
		for (int i = 0; i < count; i++) {
			randomary[i] = ary[i];
		}
	}
    
    // ランダムにgroup内に placeする
    private static void placeGroup(int[] group, int[] reserve) {
        // Half the time the whole row is replaced. Otherwise a random count from 1 to the row
        // length is replaced, so at least one slot always changes.
        boolean randomIndex = UserDataStore.random.nextBoolean();
		int count = group.length;
		if (!randomIndex) {
			// Example: a row of 4, nextInt(4) = 1 gives count 2. Slots 0 and 1 receive non-target
			// symbols, and slots 2 and 3 keep their target symbols until the shuffle below mixes
			// them.
			count = UserDataStore.random.nextInt(group.length) + 1;
		}
		
		int[] randomarray = new int[count];
		// Draws the replacement symbols from the reserve. This also reorders reserve itself, and a
		// row of up to 5 never needs more than the 19 reserve symbols.
		shuffleInto(reserve, randomarray);
		for (int index = 0; index < count; index++) {
			group[index] = randomarray[index];
		}
		
		// ここでgroup内でランダムに入れ替え
		CardBase.shuffle(group);
    }

}
