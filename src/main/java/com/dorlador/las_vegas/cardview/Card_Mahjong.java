/*
 * Builds a randomised mahjong scratch-card layout together with its prize. createCard picks a
 * prize table from the ticket type, then either draws a tier or forces one. arrangeSymbols splits
 * the 34 tile ids into a 14-tile bottom row and 20 spares. Each of 12 upper groups (28 positions
 * in all) is filled from the bottom row, and appendRandomSymbols breaks every group the outcome
 * must not show as whole by mixing in spares. The result is stored in the static CardBase.prize
 * and CardBase.layout, so getPrize reports whatever the latest createCard call set; all randomness
 * comes from UserDataStore.random.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import java.util.HashMap;

import app.tables.GameSettings;
import app.tables.Particle;
import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

/**
 * Mahjong 麻将卡
 */
public class Card_Mahjong extends CardBase {
	/**
	 * Rows are {prize, weight out of 100000}. The row index becomes odds, which selects the branch
	 * that lays out the tiles below, so the row order here must match the case numbers there. The
	 * weights sum to 30091, so a draw of 30091 or more wins nothing; that is the 30.1% noted at
	 * the end.
	 */
	private static final int[][] normalPrizes = {
				// 奖金， 出现率(十万中)
				{200, 5000}, {300, 3000}, 
				{400, 3000}, {500, 4450}, 
				{800, 3000}, {1000, 5000},
				
				{1200, 3000}, {1500, 3400}, 
				{5000, 150},  {10000, 80}, 
				{100000, 10}, {2000000, 1}, 
	};	// 30.1%
	
	/**
	 * The weights sum to exactly 100000, so every draw lands on a tier and the card always wins.
	 * Rows with weight 0 never raise the running sum, so they are never picked, which leaves 1200
	 * as the smallest bonus prize.
	 */
	private static final int[][] bonusPrizes = {
				// 奖金， 出现率(十万中)
				{200, 0}, {300, 0}, 
				{400, 0}, {500, 0}, 
				{800, 0}, {1000, 0},
				
				{1200, 35000}, {1500, 30000}, 
				{5000, 23470},  {10000, 10000}, 
				{100000, 1500}, {2000000, 30}, 
		};	// 100%
	
	/**
	 * Same rule as bonusPrizes: the weights total 100000, so every draw wins. Only rows from 5000
	 * upward can come out, and 10000 is the likeliest at 45000 in 100000.
	 */
	private static final int[][] jackpotPrizes = {
				// 奖金， 出现率(十万中)
				{200, 0}, {300, 0}, 
				{400, 0}, {500, 0}, 
				{800, 0}, {1000, 0},
				
				{1200, 0}, {1500, 0}, 
				{5000, 30000},  {10000, 45000}, 
				{100000, 24000}, {2000000, 1000}, 
		};	// 100%
	
	/**
	 * Size of each of the 12 upper groups, in group order. They sum to 28, the length of px and
	 * py, and groups 0 to 4 take the first 10 positions. Any change here needs matching changes to
	 * the position tables and to the per-tier branches in createCard.
	 */
	private static final int[] symbolCounts = {1, 1, 2, 3, 3, 1, 1, 2, 2, 3, 4, 5}; // 12
	
	/**
	 * Drawable for each tile id from 0 to 33. Ids are used as indexes into this array everywhere
	 * in the class. Ids 31, 32 and 33 get special placement in arrangeSymbols and the effect flag
	 * in the bottom row.
	 */
	private static int[] symbolIcons = {
		R.drawable.symbol_mahjong_small_0,
		R.drawable.symbol_mahjong_small_1,
		R.drawable.symbol_mahjong_small_2,
		R.drawable.symbol_mahjong_small_3,
		R.drawable.symbol_mahjong_small_4,
		R.drawable.symbol_mahjong_small_5,
		R.drawable.symbol_mahjong_small_6,
		R.drawable.symbol_mahjong_small_7,
		R.drawable.symbol_mahjong_small_8,
		R.drawable.symbol_mahjong_small_9,
		
		R.drawable.symbol_mahjong_small_10,
		R.drawable.symbol_mahjong_small_11,
		R.drawable.symbol_mahjong_small_12,
		R.drawable.symbol_mahjong_small_13,
		R.drawable.symbol_mahjong_small_14,
		R.drawable.symbol_mahjong_small_15,
		R.drawable.symbol_mahjong_small_16,
		R.drawable.symbol_mahjong_small_17,
		R.drawable.symbol_mahjong_small_18,
		R.drawable.symbol_mahjong_small_19,
		
		R.drawable.symbol_mahjong_small_20,
		R.drawable.symbol_mahjong_small_21,
		R.drawable.symbol_mahjong_small_22,
		R.drawable.symbol_mahjong_small_23,
		R.drawable.symbol_mahjong_small_24,
		R.drawable.symbol_mahjong_small_25,
		R.drawable.symbol_mahjong_small_26,
		R.drawable.symbol_mahjong_small_27,
		R.drawable.symbol_mahjong_small_28,
		R.drawable.symbol_mahjong_small_29,
		
		R.drawable.symbol_mahjong_small_30,
		R.drawable.symbol_mahjong_small_31,
		R.drawable.symbol_mahjong_small_32,
		R.drawable.symbol_mahjong_small_33, // 34
				
	};
	
	/**
	 * Hidden face and ring used by the third element built for each upper position; that element
	 * also carries the real tile id.
	 */
	private static int emptySymbolIcon = R.drawable.symbol_common_empty;
	private static int ringSymbolIcon = R.drawable.symbol_common_ring;
	
		
	/**
	 * Delegates to the static builder. The card's prize and layout are also left in CardBase.prize
	 * and CardBase.layout.
	 */
	@Override
	public CardLayout createLayout(Context context, int price, int tType) {
		return createCard(context, price, tType);
	}

	/**
	 * Work runs in a fixed order. It chooses a prize table, settles won, odds, prize and test,
	 * lays out the tiles so the shown groups match that outcome, then builds the layout. tType and
	 * price affect only the draw, and price is read only when tType is 7770.
	 */
	public static CardLayout createCard(Context context, int price, int tType) {
		// 7771 and 7773 use bonusPrizes, and 7772 and 7774 use jackpotPrizes. Every other type,
		// including the forced types 7775 to 7777, stays on normalPrizes.
		int[][] prizeSet = normalPrizes;
		switch (tType) {
		case 7771:
		case 7773:
			prizeSet = bonusPrizes;
			break;
		case 7772:
		case 7774:
			prizeSet = jackpotPrizes;
			break;
		default:;
		}

		// Here rnd marks a forced prize. Further down the same variable is reused as a coin flip
		// and as the bottom-row effect flag.
		boolean won = false;
		boolean rnd = false;

		// 判断 中奖 结果
		int test = 0;
		// Ends as the index of the chosen tier, or as prizeSet.length (12) after a losing draw. On
		// a loss, therefore, neither the hasExp test nor the win switch below sees a valid tier.
		int odds = 0;
		
		// These three types skip the random draw and always win. Their cases fall through to the
		// empty default, which does nothing.
		switch (tType) {
		case 7775:
		case 7776: 
		case 7777:
			rnd = true;
			default:;
		}
		
		if (rnd) {
			CardBase.prize = 0;
			int prizeTmp = 0;
			// 7777 forces 10000, 7776 forces 100000 and 7775 forces 2000000.
			switch (tType) {
			case 7777:
				prizeTmp = 10000;
				break;
			case 7776:
				prizeTmp = 100000;
				break;
			case 7775:
				prizeTmp = 2000000;
				break;
			default:;
			}
			
			won = true;
			test = 0;
			// Scans the table for the forced amount while adding up weights. test therefore ends
			// as the cumulative weight up to that tier, and it is later printed in the card
			// number. Example for 7777: 5000+3000+3000+4450+3000+5000+3000+3400+150+80 = 30080,
			// with odds 9 and prize 10000.
			for (odds = 0; odds < prizeSet.length; ++odds) {
				test += prizeSet[odds][1];
				CardBase.prize = prizeSet[odds][0];
				if (prizeTmp == CardBase.prize) {
					break;
				}
			}
			// Reached only if prizeTmp matches no row. In that case test falls back to 0, while
			// prize keeps the amount of the last row scanned.
			if (odds >= prizeSet.length) {
				test = 0;
			}
		} else {
			// Each pass draws a fresh test and maps it to a tier, and the loop condition decides
			// whether to draw again. For tType 7770, price 1 redraws until a win, price 2 redraws
			// until a loss, and price 3 redraws a loss at most twice, so up to three draws; price
			// 0 or any other value keeps the first draw. tType 7773 redraws until the bonus tier
			// is 10000 or more (11530 in 100000 per draw), and tType 7774 until the jackpot tier
			// is 100000 or more (25000 in 100000).
			int trys = 0;
			
			do {
				++trys;
				// Uniform in 0 to 99999. Only the value from the last pass is kept, and it is
				// printed in the card number.
				test = UserDataStore.random.nextInt(100000);
				
				// 计算赔率
				int sum = 0;
				won = false;
				CardBase.prize = 0;
				// Running-sum walk: the first tier whose cumulative weight exceeds test wins.
				// Example with normalPrizes and test 12000: the sums run 5000, 8000, 11000, 15450,
				// so tier 3 wins 500. If no sum exceeds test, odds reaches prizeSet.length and won
				// stays false.
				for (odds = 0; odds < prizeSet.length; ++odds) {
					sum += prizeSet[odds][1];
					
					if (test < sum) {
						CardBase.prize = prizeSet[odds][0];
						won = true;
						break;
					}
				}
				
				// 按模式决定是否重抽
			} while (tType == 7770 && (price != 0 && (price == 1 && !won || price == 2 && won) || !won && trys < 3 && price == 3)
					|| tType == 7773 && CardBase.prize < 10000 || tType == 7774 && CardBase.prize < 100000);
		}
		
		// 随机是否赠送特殊图案
		boolean hasExp = false;
		
		// Only the 1000, 1200 and 1500 tiers (odds 5 to 7) can carry the extra, each with a chance
		// of 1 in 3. When the extra is set, tiles 31 to 33 all go into the bottom row, and the
		// branches for those tiers leave fewer groups whole.
		if ((odds == 5) || (odds == 6) || (odds == 7)) {
			hasExp = UserDataStore.random.nextInt(3) == 0 ? true : false;
		}
		
        // colSymb is the 14-tile bottom row, extSymb holds the 20 ids left out of it, and
        // colNumSymb holds the 12 upper groups, sized from symbolCounts.
        int [] colSymb=new int[14];//最后14个图案
        int [] extSymb=new int[20];//剩余20个图案凑满34个
        int [][] colNumSymb=new int[12][];//最终图案
        
		// Must run before the groups are filled, because both colSymb and extSymb are read from
		// then on.
		arrangeSymbols(colSymb, extSymb, hasExp);
		
		// Every group starts out built only from bottom-row tiles, so at this point each group
		// matches in full; the code below breaks the groups the outcome must not show whole.
		// copyShuffled needs a group no longer than colSymb, which holds because the largest group
		// has 5 tiles.
		for(int i=0; i<12; i++){
			colNumSymb[i]=new int[symbolCounts[i]];
			copyShuffled(colSymb, colNumSymb[i]);
		}
		 
	    // A win is shown by leaving certain groups untouched and passing all the others to
	    // appendRandomSymbols. That call puts at least one spare tile into a group, and spares
	    // never appear in the bottom row, so a touched group can never match in full. Across the
	    // branches, the whole groups add up to the tier if groups 0 and 5 count 200, group 1
	    // counts 300, groups 2 and 6 count 500, groups 3 and 7 count 800, group 4 counts 1200,
	    // groups 8 to 11 count 5000, 10000, 100000 and 2000000, and a bottom row holding all of 31
	    // to 33 counts 1000.
	    if (won) {
	        switch (odds) {
			// A coin flip decides whether group 0 or group 5 stays whole.
			case 0: // 200
				rnd = UserDataStore.random.nextBoolean();
				if (rnd) {
			        appendRandomSymbols(colNumSymb[1], extSymb);
			        appendRandomSymbols(colNumSymb[2], extSymb);
			        appendRandomSymbols(colNumSymb[3], extSymb);
			        appendRandomSymbols(colNumSymb[4], extSymb);
			        appendRandomSymbols(colNumSymb[5], extSymb);
			        appendRandomSymbols(colNumSymb[6], extSymb);
			        appendRandomSymbols(colNumSymb[7], extSymb);
			        appendRandomSymbols(colNumSymb[8], extSymb);
			        appendRandomSymbols(colNumSymb[9], extSymb);
			        appendRandomSymbols(colNumSymb[10], extSymb);
			        appendRandomSymbols(colNumSymb[11], extSymb);				
				} else {
			        appendRandomSymbols(colNumSymb[0], extSymb);
			        appendRandomSymbols(colNumSymb[1], extSymb);
			        appendRandomSymbols(colNumSymb[2], extSymb);
			        appendRandomSymbols(colNumSymb[3], extSymb);
			        appendRandomSymbols(colNumSymb[4], extSymb);
			        appendRandomSymbols(colNumSymb[6], extSymb);
			        appendRandomSymbols(colNumSymb[7], extSymb);
			        appendRandomSymbols(colNumSymb[8], extSymb);
			        appendRandomSymbols(colNumSymb[9], extSymb);
			        appendRandomSymbols(colNumSymb[10], extSymb);
			        appendRandomSymbols(colNumSymb[11], extSymb);				
				}
				CardBase.prize = 200;
				break;

			// Only group 1 stays whole.
			case 1: // 300
				
				appendRandomSymbols(colNumSymb[0], extSymb);
		        appendRandomSymbols(colNumSymb[2], extSymb);
		        appendRandomSymbols(colNumSymb[3], extSymb);
		        appendRandomSymbols(colNumSymb[4], extSymb);
		        appendRandomSymbols(colNumSymb[5], extSymb);
		        appendRandomSymbols(colNumSymb[6], extSymb);
		        appendRandomSymbols(colNumSymb[7], extSymb);
		        appendRandomSymbols(colNumSymb[8], extSymb);
		        appendRandomSymbols(colNumSymb[9], extSymb);
		        appendRandomSymbols(colNumSymb[10], extSymb);
		        appendRandomSymbols(colNumSymb[11], extSymb);
		        CardBase.prize = 300;
				break;
				
			// Groups 0 and 5 stay whole: 200 + 200.
			case 2: // 400
	
		        appendRandomSymbols(colNumSymb[1], extSymb);
		        appendRandomSymbols(colNumSymb[2], extSymb);
		        appendRandomSymbols(colNumSymb[3], extSymb);
		        appendRandomSymbols(colNumSymb[4], extSymb);
		        appendRandomSymbols(colNumSymb[6], extSymb);
		        appendRandomSymbols(colNumSymb[7], extSymb);
		        appendRandomSymbols(colNumSymb[8], extSymb);
		        appendRandomSymbols(colNumSymb[9], extSymb);
		        appendRandomSymbols(colNumSymb[10], extSymb);
		        appendRandomSymbols(colNumSymb[11], extSymb);
				
		        CardBase.prize = 400;
				break;
				
			// One of four layouts, picked evenly: group 2 alone, group 6 alone, groups 0 and 1
			// (200 + 300), or groups 1 and 5 (300 + 200).
			case 3: // 500
				switch(UserDataStore.random.nextInt(4)){
				case 0:
			        appendRandomSymbols(colNumSymb[0], extSymb);
			        appendRandomSymbols(colNumSymb[1], extSymb);
			        appendRandomSymbols(colNumSymb[3], extSymb);
			        appendRandomSymbols(colNumSymb[4], extSymb);
			        appendRandomSymbols(colNumSymb[5], extSymb);
			        appendRandomSymbols(colNumSymb[6], extSymb);
			        appendRandomSymbols(colNumSymb[7], extSymb);
			        appendRandomSymbols(colNumSymb[8], extSymb);
			        appendRandomSymbols(colNumSymb[9], extSymb);
			        appendRandomSymbols(colNumSymb[10], extSymb);
			        appendRandomSymbols(colNumSymb[11], extSymb);				
					break;
				case 1:
			        appendRandomSymbols(colNumSymb[0], extSymb);
			        appendRandomSymbols(colNumSymb[1], extSymb);
			        appendRandomSymbols(colNumSymb[2], extSymb);
			        appendRandomSymbols(colNumSymb[3], extSymb);
			        appendRandomSymbols(colNumSymb[4], extSymb);
			        appendRandomSymbols(colNumSymb[5], extSymb);
			        appendRandomSymbols(colNumSymb[7], extSymb);
			        appendRandomSymbols(colNumSymb[8], extSymb);
			        appendRandomSymbols(colNumSymb[9], extSymb);
			        appendRandomSymbols(colNumSymb[10], extSymb);
			        appendRandomSymbols(colNumSymb[11], extSymb);				
					break;
				case 2:
			        appendRandomSymbols(colNumSymb[2], extSymb);
			        appendRandomSymbols(colNumSymb[3], extSymb);
			        appendRandomSymbols(colNumSymb[4], extSymb);
			        appendRandomSymbols(colNumSymb[5], extSymb);
			        appendRandomSymbols(colNumSymb[6], extSymb);
			        appendRandomSymbols(colNumSymb[7], extSymb);
			        appendRandomSymbols(colNumSymb[8], extSymb);
			        appendRandomSymbols(colNumSymb[9], extSymb);
			        appendRandomSymbols(colNumSymb[10], extSymb);
			        appendRandomSymbols(colNumSymb[11], extSymb);				
					break;
				case 3:
			        appendRandomSymbols(colNumSymb[0], extSymb);
			        appendRandomSymbols(colNumSymb[2], extSymb);
			        appendRandomSymbols(colNumSymb[3], extSymb);
			        appendRandomSymbols(colNumSymb[4], extSymb);
			        appendRandomSymbols(colNumSymb[6], extSymb);
			        appendRandomSymbols(colNumSymb[7], extSymb);
			        appendRandomSymbols(colNumSymb[8], extSymb);
			        appendRandomSymbols(colNumSymb[9], extSymb);
			        appendRandomSymbols(colNumSymb[10], extSymb);
			        appendRandomSymbols(colNumSymb[11], extSymb);				
					break;
				default:;
				}
				
				CardBase.prize = 500;
				break;
							
			// One of four layouts: group 3, group 7, groups 1 and 6 (300 + 500), or groups 1 and 2
			// (300 + 500).
			case 4: // 800
				switch(UserDataStore.random.nextInt(4)){
				case 0:
			        appendRandomSymbols(colNumSymb[0], extSymb);
			        appendRandomSymbols(colNumSymb[1], extSymb);
			        appendRandomSymbols(colNumSymb[2], extSymb);
			        appendRandomSymbols(colNumSymb[4], extSymb);
			        appendRandomSymbols(colNumSymb[5], extSymb);
			        appendRandomSymbols(colNumSymb[6], extSymb);
			        appendRandomSymbols(colNumSymb[7], extSymb);
			        appendRandomSymbols(colNumSymb[8], extSymb);
			        appendRandomSymbols(colNumSymb[9], extSymb);
			        appendRandomSymbols(colNumSymb[10], extSymb);
			        appendRandomSymbols(colNumSymb[11], extSymb);				
					break;
				case 1:
			        appendRandomSymbols(colNumSymb[0], extSymb);
			        appendRandomSymbols(colNumSymb[1], extSymb);
			        appendRandomSymbols(colNumSymb[2], extSymb);
			        appendRandomSymbols(colNumSymb[3], extSymb);
			        appendRandomSymbols(colNumSymb[4], extSymb);
			        appendRandomSymbols(colNumSymb[5], extSymb);
			        appendRandomSymbols(colNumSymb[6], extSymb);
			        appendRandomSymbols(colNumSymb[8], extSymb);
			        appendRandomSymbols(colNumSymb[9], extSymb);
			        appendRandomSymbols(colNumSymb[10], extSymb);
			        appendRandomSymbols(colNumSymb[11], extSymb);				
					break;
				case 2:
			        appendRandomSymbols(colNumSymb[0], extSymb);
			        appendRandomSymbols(colNumSymb[2], extSymb);
			        appendRandomSymbols(colNumSymb[3], extSymb);
			        appendRandomSymbols(colNumSymb[4], extSymb);
			        appendRandomSymbols(colNumSymb[5], extSymb);
			        appendRandomSymbols(colNumSymb[7], extSymb);
			        appendRandomSymbols(colNumSymb[8], extSymb);
			        appendRandomSymbols(colNumSymb[9], extSymb);
			        appendRandomSymbols(colNumSymb[10], extSymb);
			        appendRandomSymbols(colNumSymb[11], extSymb);			
					break;
				case 3:
			        appendRandomSymbols(colNumSymb[0], extSymb);
			        appendRandomSymbols(colNumSymb[3], extSymb);
			        appendRandomSymbols(colNumSymb[4], extSymb);
			        appendRandomSymbols(colNumSymb[5], extSymb);
			        appendRandomSymbols(colNumSymb[6], extSymb);
			        appendRandomSymbols(colNumSymb[7], extSymb);
			        appendRandomSymbols(colNumSymb[8], extSymb);
			        appendRandomSymbols(colNumSymb[9], extSymb);
			        appendRandomSymbols(colNumSymb[10], extSymb);				
			        appendRandomSymbols(colNumSymb[11], extSymb);				
					break;
				default:;
				}
				CardBase.prize = 800;
				break;
				
			case 5: // 1000
	
				// With the extra, every group is broken, so the 1000 rests on tiles 31 to 33 all
				// being in the bottom row. Without it, one of nine layouts leaves whole groups
				// that sum to 1000. For example, case 0 keeps groups 2 and 6 (500 + 500), and case
				// 1 keeps groups 0, 1 and 2 (200 + 300 + 500).
				if (hasExp) {
			        appendRandomSymbols(colNumSymb[0], extSymb);
			        appendRandomSymbols(colNumSymb[1], extSymb);
			        appendRandomSymbols(colNumSymb[2], extSymb);
			        appendRandomSymbols(colNumSymb[3], extSymb);
			        appendRandomSymbols(colNumSymb[4], extSymb);
			        appendRandomSymbols(colNumSymb[5], extSymb);
			        appendRandomSymbols(colNumSymb[6], extSymb);
			        appendRandomSymbols(colNumSymb[7], extSymb);
			        appendRandomSymbols(colNumSymb[8], extSymb);
			        appendRandomSymbols(colNumSymb[9], extSymb);
			        appendRandomSymbols(colNumSymb[10], extSymb);
			        appendRandomSymbols(colNumSymb[11], extSymb);				 
				} else{
					switch(UserDataStore.random.nextInt(9)){
					case 0:	
				        appendRandomSymbols(colNumSymb[0], extSymb);
				        appendRandomSymbols(colNumSymb[1], extSymb);
				        appendRandomSymbols(colNumSymb[3], extSymb);
				        appendRandomSymbols(colNumSymb[4], extSymb);
				        appendRandomSymbols(colNumSymb[5], extSymb);
				        appendRandomSymbols(colNumSymb[7], extSymb);
				        appendRandomSymbols(colNumSymb[8], extSymb);
				        appendRandomSymbols(colNumSymb[9], extSymb);
				        appendRandomSymbols(colNumSymb[10], extSymb);
				        appendRandomSymbols(colNumSymb[11], extSymb);				
						break;
					case 1:
				        appendRandomSymbols(colNumSymb[3], extSymb);
				        appendRandomSymbols(colNumSymb[4], extSymb);
				        appendRandomSymbols(colNumSymb[5], extSymb);
				        appendRandomSymbols(colNumSymb[6], extSymb);
				        appendRandomSymbols(colNumSymb[7], extSymb);
				        appendRandomSymbols(colNumSymb[8], extSymb);
				        appendRandomSymbols(colNumSymb[9], extSymb);
				        appendRandomSymbols(colNumSymb[10], extSymb);
				        appendRandomSymbols(colNumSymb[11], extSymb);				
						break;
					case 2:
				        appendRandomSymbols(colNumSymb[2], extSymb);
				        appendRandomSymbols(colNumSymb[3], extSymb);
				        appendRandomSymbols(colNumSymb[4], extSymb);
				        appendRandomSymbols(colNumSymb[5], extSymb);
				        appendRandomSymbols(colNumSymb[7], extSymb);
				        appendRandomSymbols(colNumSymb[8], extSymb);
				        appendRandomSymbols(colNumSymb[9], extSymb);
				        appendRandomSymbols(colNumSymb[10], extSymb);
				        appendRandomSymbols(colNumSymb[11], extSymb);				
						break;
					case 3:
				        appendRandomSymbols(colNumSymb[0], extSymb);
				        appendRandomSymbols(colNumSymb[3], extSymb);
				        appendRandomSymbols(colNumSymb[4], extSymb);
				        appendRandomSymbols(colNumSymb[6], extSymb);
				        appendRandomSymbols(colNumSymb[7], extSymb);
				        appendRandomSymbols(colNumSymb[8], extSymb);
				        appendRandomSymbols(colNumSymb[9], extSymb);
				        appendRandomSymbols(colNumSymb[10], extSymb);
				        appendRandomSymbols(colNumSymb[11], extSymb);				
						break;
					case 4:
				        appendRandomSymbols(colNumSymb[0], extSymb);
				        appendRandomSymbols(colNumSymb[2], extSymb);
				        appendRandomSymbols(colNumSymb[3], extSymb);
				        appendRandomSymbols(colNumSymb[4], extSymb);
				        appendRandomSymbols(colNumSymb[7], extSymb);
				        appendRandomSymbols(colNumSymb[8], extSymb);
				        appendRandomSymbols(colNumSymb[9], extSymb);
				        appendRandomSymbols(colNumSymb[10], extSymb);
				        appendRandomSymbols(colNumSymb[11], extSymb);				
						break;
					case 5:
				        appendRandomSymbols(colNumSymb[1], extSymb);
				        appendRandomSymbols(colNumSymb[2], extSymb);
				        appendRandomSymbols(colNumSymb[4], extSymb);
				        appendRandomSymbols(colNumSymb[5], extSymb);
				        appendRandomSymbols(colNumSymb[6], extSymb);
				        appendRandomSymbols(colNumSymb[7], extSymb);
				        appendRandomSymbols(colNumSymb[8], extSymb);
				        appendRandomSymbols(colNumSymb[9], extSymb);
				        appendRandomSymbols(colNumSymb[10], extSymb);
				        appendRandomSymbols(colNumSymb[11], extSymb);	
						break;
					case 6:
				        appendRandomSymbols(colNumSymb[1], extSymb);
				        appendRandomSymbols(colNumSymb[2], extSymb);
				        appendRandomSymbols(colNumSymb[3], extSymb);
				        appendRandomSymbols(colNumSymb[4], extSymb);
				        appendRandomSymbols(colNumSymb[5], extSymb);
				        appendRandomSymbols(colNumSymb[6], extSymb);
				        appendRandomSymbols(colNumSymb[8], extSymb);
				        appendRandomSymbols(colNumSymb[9], extSymb);
				        appendRandomSymbols(colNumSymb[10], extSymb);
				        appendRandomSymbols(colNumSymb[11], extSymb);				
						break;
					case 7:
				        appendRandomSymbols(colNumSymb[0], extSymb);
				        appendRandomSymbols(colNumSymb[1], extSymb);
				        appendRandomSymbols(colNumSymb[2], extSymb);
				        appendRandomSymbols(colNumSymb[4], extSymb);
				        appendRandomSymbols(colNumSymb[6], extSymb);
				        appendRandomSymbols(colNumSymb[7], extSymb);
				        appendRandomSymbols(colNumSymb[8], extSymb);
				        appendRandomSymbols(colNumSymb[9], extSymb);
				        appendRandomSymbols(colNumSymb[10], extSymb);
				        appendRandomSymbols(colNumSymb[11], extSymb);				
						break;
					case 8:
				        appendRandomSymbols(colNumSymb[0], extSymb);
				        appendRandomSymbols(colNumSymb[1], extSymb);
				        appendRandomSymbols(colNumSymb[2], extSymb);
				        appendRandomSymbols(colNumSymb[3], extSymb);
				        appendRandomSymbols(colNumSymb[4], extSymb);
				        appendRandomSymbols(colNumSymb[6], extSymb);
				        appendRandomSymbols(colNumSymb[8], extSymb);
				        appendRandomSymbols(colNumSymb[9], extSymb);
				        appendRandomSymbols(colNumSymb[10], extSymb);
				        appendRandomSymbols(colNumSymb[11], extSymb);				
						break;
	                default:;									
					}
				}
				CardBase.prize = 1000;
				break;
				
			case 6: // 1200
				// With the extra, either group 0 or group 5 stays whole, adding 200 to the bottom
				// row's 1000. Without it, one of five layouts applies: group 4 alone, groups 0, 2
				// and 6, groups 2, 5 and 6, groups 0, 3 and 5, or groups 0, 5 and 7.
				if (hasExp) {
					rnd = UserDataStore.random.nextBoolean();
					if (rnd) {
				        appendRandomSymbols(colNumSymb[1], extSymb);
				        appendRandomSymbols(colNumSymb[2], extSymb);
				        appendRandomSymbols(colNumSymb[3], extSymb);
				        appendRandomSymbols(colNumSymb[4], extSymb);
				        appendRandomSymbols(colNumSymb[5], extSymb);
				        appendRandomSymbols(colNumSymb[6], extSymb);
				        appendRandomSymbols(colNumSymb[7], extSymb);
				        appendRandomSymbols(colNumSymb[8], extSymb);
				        appendRandomSymbols(colNumSymb[9], extSymb);
				        appendRandomSymbols(colNumSymb[10], extSymb);
				        appendRandomSymbols(colNumSymb[11], extSymb);				
					} else {
				        appendRandomSymbols(colNumSymb[0], extSymb);
				        appendRandomSymbols(colNumSymb[1], extSymb);
				        appendRandomSymbols(colNumSymb[2], extSymb);
				        appendRandomSymbols(colNumSymb[3], extSymb);
				        appendRandomSymbols(colNumSymb[4], extSymb);
				        appendRandomSymbols(colNumSymb[6], extSymb);
				        appendRandomSymbols(colNumSymb[7], extSymb);
				        appendRandomSymbols(colNumSymb[8], extSymb);
				        appendRandomSymbols(colNumSymb[9], extSymb);
				        appendRandomSymbols(colNumSymb[10], extSymb);
				        appendRandomSymbols(colNumSymb[11], extSymb);				
					}
				} else{
					switch(UserDataStore.random.nextInt(5)){
					case 0:
				        appendRandomSymbols(colNumSymb[0], extSymb);
				        appendRandomSymbols(colNumSymb[1], extSymb);
				        appendRandomSymbols(colNumSymb[2], extSymb);
				        appendRandomSymbols(colNumSymb[3], extSymb);
				        appendRandomSymbols(colNumSymb[5], extSymb);
				        appendRandomSymbols(colNumSymb[6], extSymb);
				        appendRandomSymbols(colNumSymb[7], extSymb);
				        appendRandomSymbols(colNumSymb[8], extSymb);
				        appendRandomSymbols(colNumSymb[9], extSymb);
				        appendRandomSymbols(colNumSymb[10], extSymb);
				        appendRandomSymbols(colNumSymb[11], extSymb);				
						break;
					case 1:
				        appendRandomSymbols(colNumSymb[1], extSymb);
				        appendRandomSymbols(colNumSymb[3], extSymb);
				        appendRandomSymbols(colNumSymb[4], extSymb);
				        appendRandomSymbols(colNumSymb[5], extSymb);
				        appendRandomSymbols(colNumSymb[7], extSymb);
				        appendRandomSymbols(colNumSymb[8], extSymb);
				        appendRandomSymbols(colNumSymb[9], extSymb);
				        appendRandomSymbols(colNumSymb[10], extSymb);
				        appendRandomSymbols(colNumSymb[11], extSymb);				
						break;
					case 2:
				        appendRandomSymbols(colNumSymb[0], extSymb);
				        appendRandomSymbols(colNumSymb[1], extSymb);
				        appendRandomSymbols(colNumSymb[3], extSymb);
				        appendRandomSymbols(colNumSymb[4], extSymb);
				        appendRandomSymbols(colNumSymb[7], extSymb);
				        appendRandomSymbols(colNumSymb[8], extSymb);
				        appendRandomSymbols(colNumSymb[9], extSymb);
				        appendRandomSymbols(colNumSymb[10], extSymb);
				        appendRandomSymbols(colNumSymb[11], extSymb);				
						break;
					case 3:
				        appendRandomSymbols(colNumSymb[1], extSymb);
				        appendRandomSymbols(colNumSymb[2], extSymb);
				        appendRandomSymbols(colNumSymb[4], extSymb);
				        appendRandomSymbols(colNumSymb[6], extSymb);
				        appendRandomSymbols(colNumSymb[7], extSymb);
				        appendRandomSymbols(colNumSymb[8], extSymb);
				        appendRandomSymbols(colNumSymb[9], extSymb);
				        appendRandomSymbols(colNumSymb[10], extSymb);
				        appendRandomSymbols(colNumSymb[11], extSymb);				
						break;
					case 4:
				        appendRandomSymbols(colNumSymb[1], extSymb);
				        appendRandomSymbols(colNumSymb[2], extSymb);
				        appendRandomSymbols(colNumSymb[3], extSymb);
				        appendRandomSymbols(colNumSymb[4], extSymb);
				        appendRandomSymbols(colNumSymb[6], extSymb);
				        appendRandomSymbols(colNumSymb[8], extSymb);
				        appendRandomSymbols(colNumSymb[9], extSymb);
				        appendRandomSymbols(colNumSymb[10], extSymb);
				        appendRandomSymbols(colNumSymb[11], extSymb);				
						break;
                    default:;
					}
				}
				CardBase.prize = 1200;
				break;

			case 7: // 1500
				// With the extra, the whole groups add 500 to the bottom row's 1000: group 2,
				// group 6, groups 0 and 1, or groups 1 and 5. Without it, one of five layouts
				// applies, such as groups 0, 2 and 3 (200 + 500 + 800) or groups 1 and 4 (300 +
				// 1200).
				if (hasExp) {
					switch(UserDataStore.random.nextInt(4)){
					case 0:
				        appendRandomSymbols(colNumSymb[0], extSymb);
				        appendRandomSymbols(colNumSymb[1], extSymb);
				        appendRandomSymbols(colNumSymb[3], extSymb);
				        appendRandomSymbols(colNumSymb[4], extSymb);
				        appendRandomSymbols(colNumSymb[5], extSymb);
				        appendRandomSymbols(colNumSymb[6], extSymb);
				        appendRandomSymbols(colNumSymb[7], extSymb);
				        appendRandomSymbols(colNumSymb[8], extSymb);
				        appendRandomSymbols(colNumSymb[9], extSymb);
				        appendRandomSymbols(colNumSymb[10], extSymb);
				        appendRandomSymbols(colNumSymb[11], extSymb);				
						break;
					case 1:
				        appendRandomSymbols(colNumSymb[0], extSymb);
				        appendRandomSymbols(colNumSymb[1], extSymb);
				        appendRandomSymbols(colNumSymb[2], extSymb);
				        appendRandomSymbols(colNumSymb[3], extSymb);
				        appendRandomSymbols(colNumSymb[4], extSymb);
				        appendRandomSymbols(colNumSymb[5], extSymb);
				        appendRandomSymbols(colNumSymb[7], extSymb);
				        appendRandomSymbols(colNumSymb[8], extSymb);
				        appendRandomSymbols(colNumSymb[9], extSymb);
				        appendRandomSymbols(colNumSymb[10], extSymb);
				        appendRandomSymbols(colNumSymb[11], extSymb);				
						break;
					case 2:
				        appendRandomSymbols(colNumSymb[2], extSymb);
				        appendRandomSymbols(colNumSymb[3], extSymb);
				        appendRandomSymbols(colNumSymb[4], extSymb);
				        appendRandomSymbols(colNumSymb[5], extSymb);
				        appendRandomSymbols(colNumSymb[6], extSymb);
				        appendRandomSymbols(colNumSymb[7], extSymb);
				        appendRandomSymbols(colNumSymb[8], extSymb);
				        appendRandomSymbols(colNumSymb[9], extSymb);
				        appendRandomSymbols(colNumSymb[10], extSymb);
				        appendRandomSymbols(colNumSymb[11], extSymb);			
						break;
					case 3:
				        appendRandomSymbols(colNumSymb[0], extSymb);
				        appendRandomSymbols(colNumSymb[2], extSymb);
				        appendRandomSymbols(colNumSymb[3], extSymb);
				        appendRandomSymbols(colNumSymb[4], extSymb);
				        appendRandomSymbols(colNumSymb[6], extSymb);
				        appendRandomSymbols(colNumSymb[7], extSymb);
				        appendRandomSymbols(colNumSymb[8], extSymb);
				        appendRandomSymbols(colNumSymb[9], extSymb);
				        appendRandomSymbols(colNumSymb[10], extSymb);
				        appendRandomSymbols(colNumSymb[11], extSymb);				
						break;
					default:;
					}
				} else {// 五种结果：
					switch(UserDataStore.random.nextInt(5)){
					case 0: 					
				        appendRandomSymbols(colNumSymb[1], extSymb);
				        appendRandomSymbols(colNumSymb[4], extSymb);
				        appendRandomSymbols(colNumSymb[5], extSymb);
				        appendRandomSymbols(colNumSymb[6], extSymb);
				        appendRandomSymbols(colNumSymb[7], extSymb);
				        appendRandomSymbols(colNumSymb[8], extSymb);
				        appendRandomSymbols(colNumSymb[9], extSymb);
				        appendRandomSymbols(colNumSymb[10], extSymb);
				        appendRandomSymbols(colNumSymb[11], extSymb);				
						break;
					case 1:
				        appendRandomSymbols(colNumSymb[1], extSymb);
				        appendRandomSymbols(colNumSymb[2], extSymb);
				        appendRandomSymbols(colNumSymb[4], extSymb);
				        appendRandomSymbols(colNumSymb[5], extSymb);
				        appendRandomSymbols(colNumSymb[7], extSymb);
				        appendRandomSymbols(colNumSymb[8], extSymb);
				        appendRandomSymbols(colNumSymb[9], extSymb);
				        appendRandomSymbols(colNumSymb[10], extSymb);
				        appendRandomSymbols(colNumSymb[11], extSymb);				
						break;
					case 2:
				        appendRandomSymbols(colNumSymb[0], extSymb);
				        appendRandomSymbols(colNumSymb[1], extSymb);
				        appendRandomSymbols(colNumSymb[2], extSymb);
				        appendRandomSymbols(colNumSymb[3], extSymb);
				        appendRandomSymbols(colNumSymb[4], extSymb);
				        appendRandomSymbols(colNumSymb[8], extSymb);
				        appendRandomSymbols(colNumSymb[9], extSymb);
				        appendRandomSymbols(colNumSymb[10], extSymb);
				        appendRandomSymbols(colNumSymb[11], extSymb);					
						break;
					case 3:
				        appendRandomSymbols(colNumSymb[0], extSymb);
				        appendRandomSymbols(colNumSymb[1], extSymb);
				        appendRandomSymbols(colNumSymb[3], extSymb);
				        appendRandomSymbols(colNumSymb[4], extSymb);
				        appendRandomSymbols(colNumSymb[6], extSymb);
				        appendRandomSymbols(colNumSymb[8], extSymb);
				        appendRandomSymbols(colNumSymb[9], extSymb);
				        appendRandomSymbols(colNumSymb[10], extSymb);
				        appendRandomSymbols(colNumSymb[11], extSymb);					
						break;
					case 4:
				        appendRandomSymbols(colNumSymb[0], extSymb);
				        appendRandomSymbols(colNumSymb[2], extSymb);
				        appendRandomSymbols(colNumSymb[3], extSymb);
				        appendRandomSymbols(colNumSymb[5], extSymb);
				        appendRandomSymbols(colNumSymb[6], extSymb);
				        appendRandomSymbols(colNumSymb[7], extSymb);
				        appendRandomSymbols(colNumSymb[8], extSymb);
				        appendRandomSymbols(colNumSymb[9], extSymb);
				        appendRandomSymbols(colNumSymb[10], extSymb);
				        appendRandomSymbols(colNumSymb[11], extSymb);					
						break;
                    default:;					
					}
				}
				CardBase.prize = 1500;
				break;	

			// Only group 8 stays whole. From this tier upward each tier has a single layout.
			case 8: // 5000
				
				appendRandomSymbols(colNumSymb[0], extSymb);
		        appendRandomSymbols(colNumSymb[1], extSymb);
		        appendRandomSymbols(colNumSymb[2], extSymb);
		        appendRandomSymbols(colNumSymb[3], extSymb);
		        appendRandomSymbols(colNumSymb[4], extSymb);
		        appendRandomSymbols(colNumSymb[5], extSymb);
		        appendRandomSymbols(colNumSymb[6], extSymb);
		        appendRandomSymbols(colNumSymb[7], extSymb);
		        appendRandomSymbols(colNumSymb[9], extSymb);
		        appendRandomSymbols(colNumSymb[10], extSymb);
		        appendRandomSymbols(colNumSymb[11], extSymb);
				
				CardBase.prize = 5000;
				break;	

			// Only group 9 stays whole.
			case 9: // 10000
				
				appendRandomSymbols(colNumSymb[0], extSymb);
		        appendRandomSymbols(colNumSymb[1], extSymb);
		        appendRandomSymbols(colNumSymb[2], extSymb);
		        appendRandomSymbols(colNumSymb[3], extSymb);
		        appendRandomSymbols(colNumSymb[4], extSymb);
		        appendRandomSymbols(colNumSymb[5], extSymb);
		        appendRandomSymbols(colNumSymb[6], extSymb);
		        appendRandomSymbols(colNumSymb[7], extSymb);
		        appendRandomSymbols(colNumSymb[8], extSymb);
		        appendRandomSymbols(colNumSymb[10], extSymb);
		        appendRandomSymbols(colNumSymb[11], extSymb);
				
				CardBase.prize = 10000;
				break;	

			// Only group 10 stays whole.
			case 10: // 100000
				
				appendRandomSymbols(colNumSymb[0], extSymb);
		        appendRandomSymbols(colNumSymb[1], extSymb);
		        appendRandomSymbols(colNumSymb[2], extSymb);
		        appendRandomSymbols(colNumSymb[3], extSymb);
		        appendRandomSymbols(colNumSymb[4], extSymb);
		        appendRandomSymbols(colNumSymb[5], extSymb);
		        appendRandomSymbols(colNumSymb[6], extSymb);
		        appendRandomSymbols(colNumSymb[7], extSymb);
		        appendRandomSymbols(colNumSymb[8], extSymb);
		        appendRandomSymbols(colNumSymb[9], extSymb);
		        appendRandomSymbols(colNumSymb[11], extSymb);
				
				CardBase.prize = 100000;
				break;	

			// Only group 11 stays whole.
			case 11: // 2000000
				
				appendRandomSymbols(colNumSymb[0], extSymb);
		        appendRandomSymbols(colNumSymb[1], extSymb);
		        appendRandomSymbols(colNumSymb[2], extSymb);
		        appendRandomSymbols(colNumSymb[3], extSymb);
		        appendRandomSymbols(colNumSymb[4], extSymb);
		        appendRandomSymbols(colNumSymb[5], extSymb);
		        appendRandomSymbols(colNumSymb[6], extSymb);
		        appendRandomSymbols(colNumSymb[7], extSymb);
		        appendRandomSymbols(colNumSymb[8], extSymb);
		        appendRandomSymbols(colNumSymb[9], extSymb);
		        appendRandomSymbols(colNumSymb[10], extSymb);
				
				CardBase.prize = 2000000;
				break;				
	        
			default:;	
		}
			
	} else {
        // Losing card: every group gets at least one spare tile, so none matches the bottom row in
        // full.
        appendRandomSymbols(colNumSymb[0], extSymb);
        appendRandomSymbols(colNumSymb[1], extSymb);
        appendRandomSymbols(colNumSymb[2], extSymb);
        appendRandomSymbols(colNumSymb[3], extSymb);
        appendRandomSymbols(colNumSymb[4], extSymb);
        appendRandomSymbols(colNumSymb[5], extSymb);
        appendRandomSymbols(colNumSymb[6], extSymb);
        appendRandomSymbols(colNumSymb[7], extSymb);
        appendRandomSymbols(colNumSymb[8], extSymb);
        appendRandomSymbols(colNumSymb[9], extSymb);
        appendRandomSymbols(colNumSymb[10], extSymb);
        appendRandomSymbols(colNumSymb[11], extSymb);					
	    CardBase.prize = 0;	
	}
		
		
		// Replaces the shared CardBase.layout, so a layout built by an earlier call is no longer
		// the one held there.
		CardBase.layout = new CardLayout();
		CardBase.layout.scratchable = true;
		
		// 清数
		HashMap<Integer, Integer> symbAmount = new HashMap<Integer, Integer>();
		for(int i = 0; i < 14; i++) {
			symbAmount.put(colSymb[i], 0);
		}
		
		// The 28 upper positions, in k order. Entries 0 to 9 form the first block for groups 0 to
		// 4 (one tile, one tile, then rows of 2, 3 and 3), and entries 10 to 27 form the second
		// block for groups 5 to 11. Every coordinate here and below is multiplied by
		// GameSettings.speed.
		float px[] = new float[28];
		float py[] = new float[28];

		px[0] = 77.0F * GameSettings.speed;
		px[1] = 77.0F * GameSettings.speed;
		px[2] = 49.0F * GameSettings.speed;
		px[3] = 104.0F * GameSettings.speed;
		px[4] = 23.0F * GameSettings.speed;
		px[5] = 77.0F * GameSettings.speed;
		px[6] = 131.0F * GameSettings.speed;
		px[7] = 23.0F * GameSettings.speed;
		px[8] = 77.0F * GameSettings.speed;
		px[9] = 131.0F * GameSettings.speed;
		px[10] = 408.0F * GameSettings.speed;
		px[11] = 408.0F * GameSettings.speed;
		px[12] = 380.0F * GameSettings.speed;
		px[13] = 435.0F * GameSettings.speed;
		px[14] = 380.0F * GameSettings.speed;
		px[15] = 435.0F * GameSettings.speed;
		px[16] = 353.0F * GameSettings.speed;
		px[17] = 407.0F * GameSettings.speed;
		px[18] = 461.0F * GameSettings.speed;
		px[19] = 324.0F * GameSettings.speed;
		px[20] = 380.0F * GameSettings.speed;
		px[21] = 434.0F * GameSettings.speed;
		px[22] = 488.0F * GameSettings.speed;
		px[23] = 300.0F * GameSettings.speed;
		px[24] = 354.0F * GameSettings.speed;
		px[25] = 408.0F * GameSettings.speed;
		px[26] = 461.0F * GameSettings.speed;
		px[27] = 515.0F * GameSettings.speed;

		py[0] = 68.0F * GameSettings.speed;
		py[1] = 132.0F * GameSettings.speed;
		py[2] = 199.0F * GameSettings.speed;
		py[3] = 199.0F * GameSettings.speed;
		py[4] = 266.0F * GameSettings.speed;
		py[5] = 266.0F * GameSettings.speed;
		py[6] = 266.0F * GameSettings.speed;
		py[7] = 332.0F * GameSettings.speed;
		py[8] = 332.0F * GameSettings.speed;
		py[9] = 332.0F * GameSettings.speed;
		py[10] = 123.0F * GameSettings.speed;
		py[11] = 186.0F * GameSettings.speed;
		py[12] = 255.0F * GameSettings.speed;
		py[13] = 255.0F * GameSettings.speed;
		py[14] = 320.0F * GameSettings.speed;
		py[15] = 320.0F * GameSettings.speed;
		py[16] = 385.0F * GameSettings.speed;
		py[17] = 385.0F * GameSettings.speed;
		py[18] = 385.0F * GameSettings.speed;
		py[19] = 450.0F * GameSettings.speed;
		py[20] = 450.0F * GameSettings.speed;
		py[21] = 450.0F * GameSettings.speed;
		py[22] = 450.0F * GameSettings.speed;
		py[23] = 518.0F * GameSettings.speed;
		py[24] = 518.0F * GameSettings.speed;
		py[25] = 518.0F * GameSettings.speed;
		py[26] = 518.0F * GameSettings.speed;
		py[27] = 518.0F * GameSettings.speed;
		
		// k advances once per tile across the groups in order, tying each tile to the next px/py
		// entry; the groups fill exactly the 28 entries. Each position gets three elements: the
		// tile in overlayElements, the same tile in elements, and a hidden element built from
		// emptySymbolIcon, ringSymbolIcon and the tile id.
		int k = 0;
		for(int i=0; i<12; i++){
			for (int j = 0; j < colNumSymb[i].length; ++j) {
				CardBase.layout.overlayElements.add( 
						new CardElement(false, 1, new float[] { px[k] },  new float[] { py[k] }, 
								new int[] {symbolIcons[colNumSymb[i][j]]}, new float[]{0},  new int[] {0}));
				
				CardBase.layout.elements.add( 
						new CardElement(false, 1, new float[] { px[k] },  new float[] { py[k] }, 
								new int[] {symbolIcons[colNumSymb[i][j]]}, new float[]{0},  new int[] {0}));
				
				CardBase.layout.elements.add( 
						new CardElement(false, 1, new float[] { px[k] },  new float[] { py[k] }, 
								new int[] {emptySymbolIcon}, new int[] {ringSymbolIcon}, new float[]{0},  new int[] {0}, new int[] {colNumSymb[i][j]})); // for unscratched
				++k;
			}
		}
	    
		float[] px2, py2;
		
		// 最后14个图案的位置
		px2 = new float[14];
		// Bottom row: two rows of seven slots, at y 637 and 715, with x running from 75 to 489 in
		// steps of 69.
		py2 = new float[14];
		px2[0] = 75.0F * GameSettings.speed;
		px2[1] = 144.0F * GameSettings.speed;
		px2[2] = 213.0F * GameSettings.speed;
		px2[3] = 282.0F * GameSettings.speed;
		px2[4] = 351.0F * GameSettings.speed;
		px2[5] = 420.0F * GameSettings.speed;
		px2[6] = 489.0F * GameSettings.speed;
		px2[7] = 75.0F * GameSettings.speed;
		px2[8] = 144.0F * GameSettings.speed;
		px2[9] = 213.0F * GameSettings.speed;
		px2[10] = 282.0F * GameSettings.speed;
		px2[11] = 351.0F * GameSettings.speed;
		px2[12] = 420.0F * GameSettings.speed;
		px2[13] = 489.0F * GameSettings.speed;
		py2[0] = 637.0F * GameSettings.speed;
		py2[1] = 637.0F * GameSettings.speed;
		py2[2] = 637.0F * GameSettings.speed;
		py2[3] = 637.0F * GameSettings.speed;
		py2[4] = 637.0F * GameSettings.speed;
		py2[5] = 637.0F * GameSettings.speed;
		py2[6] = 637.0F * GameSettings.speed;
		py2[7] = 715.0F * GameSettings.speed;
		py2[8] = 715.0F * GameSettings.speed;
		py2[9] = 715.0F * GameSettings.speed;
		py2[10] = 715.0F * GameSettings.speed;
		py2[11] = 715.0F * GameSettings.speed;
		py2[12] = 715.0F * GameSettings.speed;
		py2[13] = 715.0F * GameSettings.speed;
		
		// 这里也随机
		int prs[] = CardBase.shuffle(new int[] {0,1,2,3,4,5,6,7,8,9,10,11,12,13});

		// prs maps each colSymb entry to a slot. arrangeSymbols puts tiles 31 to 33 at the front
		// of colSymb, and this mapping keeps them from always landing in the first slots.
		for (int j = 0; j < 14; j++) {
			rnd = false; // 非特效
			// The effect flag is set only on cards with the extra, and only for tiles 31, 32 and
			// 33.
			if (hasExp) {
				if((colSymb[j] == 31) || (colSymb[j] == 32) || (colSymb[j] == 33)) {
					rnd = true; // 特效
				}
			}
			
			CardBase.layout.elements.add( 
					new CardElement(rnd, 1, new float[] { px2[prs[j]] },  new float[] { py2[prs[j]] }, 
							new int[] {symbolIcons[colSymb[j]]}, new float[]{0},  new int[] {0}));
			
			// The particle starts at the slot offset by 24 and 30 (both scaled) and carries the
			// tile id.
			CardBase.layout.particles.add(new Particle( px2[prs[j]] + 24.0F * GameSettings.speed, py2[prs[j]] + 30.0F * GameSettings.speed, colSymb[j]));
		}
		
		// 卡号
		CardBase.layout.elements.add( 
				new CardElement(false, 1, new float[] { 372.0F * GameSettings.speed }, new float[] { 859.0F * GameSettings.speed }, 
						new String[] {(UserDataStore.random.nextInt(90000) + 10000)  + " - " + String.format(FormatStrings.serialPattern, test)}, 
							new float[] {45.0F * GameSettings.speed }, new float[] {0.92f}, new int[] {Color.BLACK}));
		
		// Won and prize are taken from the final state. On a win, the switch above reassigned
		// prize to the same amount as the chosen tier.
		CardBase.layout.setWon(won);
		CardBase.layout.setPrize(CardBase.prize);

		return CardBase.layout;
	}
	
	/**
	 * 调整34个图案的排列
	 * 生成14个Symbol 与 剩余20个Symbol
	 * @param resultCol 最后14个图案
	 * @param extSymb 剩余20个图案
	 * @param hasExp 是否把31、32、33都放进最后14个图案
	 */
	private static void arrangeSymbols(int[] resultCol, int[] extSymb, boolean hasExp){
		// tmpCol holds all 34 ids once each. Its first 14 entries become the bottom row and the
		// remaining 20 become the spares.
		int[] tmpCol = new int[34];

		 // 31, 32 and 33 take slots 0 to 2, and the shuffled ids 0 to 30 fill slots 3 to 33, so
		 // all three special tiles reach the bottom row.
		 if (hasExp) {
			tmpCol[0] = 31;
			tmpCol[1] = 32;
			tmpCol[2] = 33;
			int[] tmp = CardBase.shuffle(new int[] {0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30});
			for (int i = 0; i < tmp.length; ++i) {
				tmpCol[i + 3] = tmp[i];
			}			
		} else{
			
			// One of six layouts, chosen evenly, puts one or two of 31 to 33 at the front and the
			// rest at the end, with 0 to 30 filling the gap; the end slots fall among the spares.
			// Example, case 0: 31 is at slot 0, the shuffled ids fill slots 1 to 31, and 32 and 33
			// sit in slots 32 and 33, so the bottom row holds only 31 of the three.
			int result = UserDataStore.random.nextInt(6);
			int[] tmp = CardBase.shuffle(new int[] {0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30});
			switch(result){
			case 0:
				tmpCol[0] = 31;
				tmpCol[32] = 32;
				tmpCol[33] = 33;
				for (int i = 0; i < tmp.length; ++i) {
					tmpCol[i + 1] = tmp[i];
				}
				break;
			case 1:
				tmpCol[0] = 32;
				tmpCol[32] = 31;
				tmpCol[33] = 33;
				for (int i = 0; i < tmp.length; ++i) {
					tmpCol[i + 1] = tmp[i];
				}
				break;
			case 2:
				tmpCol[0] = 33;
				tmpCol[32] = 31;
				tmpCol[33] = 32;
				for (int i = 0; i < tmp.length; ++i) {
					tmpCol[i + 1] = tmp[i];
				}
				break;
			case 3:
				tmpCol[0] = 31;
				tmpCol[1] = 32;
				tmpCol[33] = 33;
				for (int i = 0; i < tmp.length; ++i) {
					tmpCol[i + 2] = tmp[i];
				}
				break;
			case 4:
				tmpCol[0] = 32;
				tmpCol[1] = 33;
				tmpCol[33] = 31;
				for (int i = 0; i < tmp.length; ++i) {
					tmpCol[i + 2] = tmp[i];
				}
				break;
			case 5:
				tmpCol[0] = 31;
				tmpCol[1] = 33;
				tmpCol[33] = 32;
				for (int i = 0; i < tmp.length; ++i) {
					tmpCol[i + 2] = tmp[i];
				}
				break;
            default:;				
			}
		}
		
		
	    // rd and cd come from the caller's arrays (14 and 20 here). Their sum must not exceed 34,
	    // or the copy reads past the end of tmpCol.
	    int rd, cd;
	    rd = resultCol.length;
	    cd = extSymb.length;
	    
	    for(int i=0; i<rd; i++){
    		resultCol[i] = tmpCol[i];
    	}
    	
    	for(int i=0; i<cd; i++){
    		extSymb[i]=tmpCol[i+rd];
    	}
	}
	
 	/**
 	 * Passes srcArray to CardBase.shuffle without using the return value, then copies the leading
 	 * destArray.length entries of srcArray. destArray must be no longer than srcArray.
 	 */
 	private static void copyShuffled(int[] srcArray, int[] destArray)
 	{
 		CardBase.shuffle(srcArray);
 		for (int i = 0; i < destArray.length; ++i) {
   			destArray[i] = srcArray[i];
   		}
 	}
 	
 	/**
 	 * 从srcArray中随机取若干个数覆盖destArray的前几位，再打乱destArray
 	 * @param destArray 目标数组
 	 * @param srcArray 来源数组
 	 */
 	private static void appendRandomSymbols(int[] destArray, int[] srcArray)
 	{
 	    // Half the time the whole group is replaced with spare tiles; otherwise count is uniform
 	    // from 1 to the group length, so at least one spare always goes in. Example for a 3-tile
 	    // group: count is 3 with chance 1/2 + 1/6, and 1 or 2 with chance 1/6 each.
 	    boolean rnd = UserDataStore.random.nextBoolean();
 	    
 	    int count, i;
 	    int tmp[];
 	    
 	    if (rnd) {
 	    	count = destArray.length; 
 	    } else{
 	    	// destArray must not be empty, because nextInt rejects a bound of 0; every group size
 	    	// in symbolCounts is at least 1.
 	    	count = UserDataStore.random.nextInt(destArray.length) + 1;
 	    }
 	    
 	    tmp = new int[count];
 	    
 	    // The spares come from srcArray only, which is extSymb in createCard. This is what keeps
 	    // every touched group from matching the bottom row.
 	    copyShuffled(srcArray, tmp);
 	    for (i = 0; i < count; ++i) {
 	    	destArray[i] = tmp[i];
 	    }      
 	    CardBase.shuffle(destArray);
 	}
	
	@Override
	public int getScratchSize() {
		return 30;
	}

	@Override
	public int getPrice() {
		// The price is the lowest normal prize, 200.
		return normalPrizes[0][0];
	}
	
	@Override
	public int getPrize() {
		// Returns the static value set by the most recent createCard call, whichever card instance
		// made it.
		return CardBase.prize;
	}
	
	@Override
	public float getRowCount() { 
		return 2.0f;
	}
	
	@Override
	public float getColumnCount() {
		return 2.0f;
	}
	
	@Override
	public int getPrizeTable(){
		return 584;
	}
	
	@Override
	public int getCoverRes() {
		return R.drawable.card_mahjong_final;
	}
	
	@Override
	public int getMaskRes() {
		return R.drawable.card_mahjong_ori;
	}
}
