/*
 * Builds one random scratch card. It picks a weighted prize table by purchase type, then either
 * rolls an outcome or forces one. It then lays out thirteen grid values, three prize amounts, a
 * multiplier label and a counter line. The overridden getters give CardBase fixed dimensions, a
 * price and drawables, while createLayout hands off to the static buildScratchCard. That builder
 * writes the inherited prize, sl_count, prizeValues, prizeCount and layout fields, so getPrize
 * reports the most recent build. A win shows as value pairs in the grid that equal a lit prize
 * amount.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import app.tables.GameSettings;

public class Card_Maxi_Goal extends CardBase {
	
	// each row: {multiplier, base amount, weight out of 100000}
	public static final int[][] defaultPrizeTable = {
		{3, 100, 5000},
		{1, 300, 6000},
		{3, 200, 2000},
		{2, 300, 4300},
		{1, 600, 2000},
		{5, 300, 1500},
		{3, 500, 1500},
		{1, 1500, 1500},
		{3, 1000, 750},
		{1, 3000, 750},
		{5, 3000, 100},
		{3, 5000, 150},
		{1, 15000, 150},
		{5, 30000, 9},
		{3, 50000, 15},
		{1, 150000, 15},
		{1, 3000000, 2},
	};
	/**
	 * Weights sum to exactly 100000, so every roll against this table lands on a row and wins.
	 */
	public static final int[][] midPrizeTable = {
		{5, 300, 4600},
		{3, 500, 10000},
		{1, 1500, 10000},
		{3, 1000, 14000},
		{1, 3000, 15000},
		{5, 3000, 10000},
		{3, 5000, 10000},
		{1, 15000, 10000},
		{5, 30000, 5000},
		{3, 50000, 5000},
		{1, 150000, 5700},
		{1, 3000000, 700}
	};
	/**
	 * Also sums to 100000 and always wins, but puts over 92 percent of the weight on the five
	 * lowest rows.
	 */
	public static final int[][] highPrizeTable = {
		{5, 300, 12060},
		{3, 500, 20000},
		{1, 1500, 20000},
		{3, 1000, 20000},
		{1, 3000, 20000},
		{5, 3000, 2000},
		{3, 5000, 2200},
		{1, 15000, 3000},
		{5, 30000, 200},
		{3, 50000, 200},
		{1, 150000, 300},
		{1, 3000000, 40}
	};
	
	@Override
	public cardmodel.CardLayout createLayout(Context c, int bound, int purchaseType) {
		return buildScratchCard(c, bound, purchaseType);
	}
	
	@Override
	public int getPrizeTable() {
		return 638;
	}
	
	@Override
	public int getPrize() {
		return prize;
	}
	
	@Override
	public float getColumnCount() {
		return 5;
	}
	
	@Override
	public float getRowCount() {
		return 2;
	}
	
	@Override
	public int getScratchSize() {
		return 40;
	}
	
	@Override
	public int getPrice() {
		return 300;
	}
	
	@Override
	public int getMaskRes() {
		return R.drawable.card_maxi_goal_ori;
	}
	
	@Override
	public int getCoverRes() {
		return R.drawable.card_maxi_goal_final;
	}
	
	/**
	 * bound only matters for purchase type 7770. Types 7775 to 7777 skip the roll and take the
	 * default table's row whose prize equals a fixed amount.
	 */
	public static cardmodel.CardLayout buildScratchCard(Context ctx, int bound, int purchaseType) {
		boolean win;
		int prizeTable[][];
		// 7771 and 7773 use the high table and 7772 and 7774 the mid table. Every other type,
		// including the fixed-prize ones, uses the default table.
		switch (purchaseType) {
			case 7771:
			case 7773:
				prizeTable = highPrizeTable;
				break;
			case 7772:
			case 7774:
				prizeTable = midPrizeTable;
				break;
			default:
				prizeTable = defaultPrizeTable;
				break;
		}
		sl_count = 3;
		prizeValues = new int[] {
			100, 200, 300, 500, 600, 900, 1000, 1500, 2000, 3000, 5000,
			10000, 15000, 20000, 30000, 50000, 150000, 1000000, 3000000
		};
		prizeCount = prizeValues.length;
		
		int winAmount[] = new int[2];
		
		// Thirteen grid positions, one for each coordinate in symwidth and symheight.
		int slots[] = new int[13];
		int level;
		int levelBound;
		boolean prizeSlots[] = new boolean[3];
		boolean adjustMode = false;
		// these purchase types always win a fixed prize
		switch(purchaseType) {
			case 7775:
			case 7776:
			case 7777:
				adjustMode = true;
				break;
		}
		
		if(!adjustMode) {
			int rolled = 0;
			do {
				int count = 0;
				rolled++;
				levelBound = UserDataStore.random.nextInt(100000);
				prize = 0;
				win = false;
				// Walks the cumulative weights, and the first row whose running total exceeds the
				// roll wins. With the default table, a roll of 10500 passes 5000 and stops at
				// 11000 on {1, 300}, paying 300. On a loss, level ends at prizeTable.length, so
				// later code reads prizeTable[level] only on a win.
				for(level = 0; level < prizeTable.length; level++) {
					count += prizeTable[level][2];
					if(levelBound < count) {
						prize = prizeTable[level][0]*prizeTable[level][1];
						win = true;
						break;
					}
				}
				// bound 1 forces a win, bound 2 a loss, bound 3 allows up to three tries for a win
			} while (purchaseType == 7770 && (bound == 1 && !win || bound == 2 && win || bound == 3 && !win && rolled < 3)
				|| purchaseType == 7773 && prize < 15000
				|| purchaseType == 7774 && prize < 150000);
		} else {
			int count = 0;
			prize = 0;
			win = true;
			// 7777 targets 15000 and 7776 targets 150000. Any other type reaching here targets
			// 3000000.
			int checkAmount = purchaseType==7777?15000:
				purchaseType==7776?150000:3000000;
			// Stops at the first row whose product equals the target, so 15000 resolves to {3,
			// 5000} rather than {1, 15000}, with a cumulative weight of 25550.
			for(level = 0; level < prizeTable.length; level++) {
				count += prizeTable[level][2];
				prize = prizeTable[level][0]*prizeTable[level][1];
				if(checkAmount == prize) {
					break;
				}
			}
			// the weight sum up to the fixed prize stands in for the roll
			levelBound = level < prizeTable.length ? count : 0;
		}
		int winMode;
		int winAmount3;
		if(win) {
			winMode = 1;
			// X10 is chosen one time in seven, and only when the base is a multiple of 1000, so
			// the later division by ten stays exact. Failing that, one time in five takes the row
			// multiplier; otherwise the amounts carry the whole multiplier at X1.
			if(prizeTable[level][1]%1000==0&&UserDataStore.random.nextInt(7)==0)
				winMode = 10;
			else if(UserDataStore.random.nextInt(5)==0) {
				winMode = prizeTable[level][0];
			}
			ArrayList<int[]> possible = new ArrayList<int[]>();
			do {
				int combos[];
				// For a multiplier mode from 2 to 9, the parts only need to total multiplier
				// divided by winMode, which is 1, because the label supplies the rest. The loop
				// rebuilds until collectCombos yields at least one combination.
				if(winMode > 1 && winMode < 10) {
					combos = buildCombos(prizeTable[level][0]/winMode, sl_count);
					collectCombos(prizeTable[level][0]/winMode, combos, possible, sourcePool);
				} else {
					combos = buildCombos(prizeTable[level][0], sl_count);
					collectCombos(prizeTable[level][0], combos, possible, sourcePool);
				}
			}while(possible.size()==0);
			int chosen[] = possible.get(UserDataStore.random.nextInt(possible.size()));
			int composed[] = new int[sl_count];
			fillCombo(composed, chosen, true);
			applyWeights(composed, weights);
			// Equal nonzero first and second parts merge into the first area, so the two lit
			// amounts never share a value that the grid matches on. For example, {1, 1, 1} at base
			// 100 gives 200, 0 and 100.
			if(composed[0]!=0&&composed[1]!=0&&composed[0]==composed[1]) {
				winAmount[0] = (composed[0]+composed[1])*prizeTable[level][1];
				winAmount[1] = 0;
			} else {
				winAmount[0] = composed[0]*prizeTable[level][1];
				winAmount[1] = composed[1]*prizeTable[level][1];
			}
			winAmount3 = composed[2]*prizeTable[level][1];
			// Removes the tenfold that the X10 label adds back. With base 5000 and parts {1, 0,
			// 2}, the areas read 500, 0 and 1000.
			if(winMode==10) {
				winAmount[0]/=10;
				winAmount[1]/=10;
				winAmount3/=10;
			}
			prizeSlots[0] = winAmount[0]>0;
			prizeSlots[1] = winAmount[1]>0;
			prizeSlots[2] = winAmount3>0;
			
			int n1, n2;
			
			// Each lit area gets its amount placed twice in the grid. An unlit first or second
			// area instead gets a random value distinct from the other area.
			int index = 0;
			if(prizeSlots[0]) {
				slots[index++] = winAmount[0];
				slots[index++] = winAmount[0];
			} else {
				do {
					winAmount[0] = nextSymbol();
				} while(winAmount[0]==winAmount[1]);
			}
			if(prizeSlots[1]) {
				slots[index++] = winAmount[1];
				slots[index++] = winAmount[1];
			} else {
				do {
					winAmount[1] = nextSymbol();
				} while(winAmount[0]==winAmount[1]);
			}
			// Redraws each remaining value until it is not a lit amount and occurs fewer than two
			// times. If it equals either displayed amount, it must not occur yet at all. So no
			// value appears more than twice, and unlit amounts never pair.
			while(index < slots.length) {
				while(true) {
					n2 = 0;
					slots[index] = nextSymbol();
					n1 = prizeSlots[0] && slots[index]==winAmount[0]
						|| prizeSlots[1] && slots[index]==winAmount[1]?0:1;
					for(int i = 0; i < index; i++)
						if(slots[index] == slots[i]) n2++;
					if(n2>1) n1=0;
					if(slots[index]==winAmount[0]||slots[index]==winAmount[1]) {
						if(n2>0) n1=0;
					}
					if(n1!=0) break;
				}
				index++;
			}
		} else {
			// A loss still shows a random multiplier from mults and two distinct amounts, none of
			// them lit.
			prizeSlots[0] = prizeSlots[1] = prizeSlots[2] = false;
			int pct = UserDataStore.random.nextInt(5);
			int mults[] = {1, 2, 3, 5, 10};
			winMode = mults[pct];
			winAmount[0] = nextSymbol();
			do {
				winAmount[1] = nextSymbol();
			} while(winAmount[0]==winAmount[1]);
			// Same rejection rules as the win fill, but with nothing lit, each displayed amount
			// can appear at most once, so no pair matches an area.
			for(int i = 0; i < slots.length; i++) {
				int n1,n2;
				while(true) {
					n2 = 0;
					slots[i] = nextSymbol();
					n1 = prizeSlots[0] && slots[i]==winAmount[0]
						|| prizeSlots[1] && slots[i]==winAmount[1]?0:1;
					for(int j = 0; j < i; j++)
						if(slots[i] == slots[j]) n2++;
					if(n2>1) n1=0;
					if(slots[i]==winAmount[0]||slots[i]==winAmount[1]) {
						if(n2>0) n1=0;
					}
					if(n1!=0) break;
				}
				
			}
			winAmount3 = 0;
		}
		
		layout = new CardLayout();
		float deltap[] = {40*GameSettings.speed};
		float delta[] = {50 * GameSettings.speed};
		// Shuffling the indices places each grid value at a random one of the thirteen fixed
		// coordinates below.
		int shuffledIndex[] = shuffle(new int[]{0,1,2,3,4,5,6,7,8,9,10,11,12});
		float symwidth[] = new float[]{103*GameSettings.speed, 127*GameSettings.speed,  90*GameSettings.speed, 192*GameSettings.speed,
			266*GameSettings.speed, 250*GameSettings.speed, 278*GameSettings.speed, 312*GameSettings.speed,  362*GameSettings.speed,
			404*GameSettings.speed, 493*GameSettings.speed, 461*GameSettings.speed, 467*GameSettings.speed};
		float symheight[] = new float[]{345*GameSettings.speed, 458*GameSettings.speed, 514*GameSettings.speed, 395*GameSettings.speed,
			333*GameSettings.speed, 446*GameSettings.speed, 504*GameSettings.speed, 393*GameSettings.speed,  458*GameSettings.speed,
			345*GameSettings.speed, 371*GameSettings.speed, 430*GameSettings.speed, 507*GameSettings.speed};
		// matched is true exactly for the grid values equal to a lit amount, which the win branch
		// placed in pairs.
		for (int i = 0; i < slots.length; i++) {
			boolean matched = slots[i]==winAmount[0]&&prizeSlots[0]
				||slots[i]==winAmount[1]&&prizeSlots[1];
			layout.elements.add(new CardElement(matched, 1,
				new float[]{symwidth[shuffledIndex[i]]},
				new float[]{symheight[shuffledIndex[i]]},
				new String[]{String.format(FormatStrings.cardValueFormat, slots[i])}, delta,
				new float[]{labelScale(labelScales,slots[i])},
				new int[]{Color.BLACK}));
		}
		
		layout.elements.add(new CardElement(prizeSlots[0], 1,
			new float[]{65 * GameSettings.speed}, new float[]{620 * GameSettings.speed},
			new String[]{String.format(FormatStrings.cardValueFormat, winAmount[0])}, delta,
			new float[]{labelScale(labelScales,winAmount[0])},
			new int[]{Color.BLACK}));
		layout.elements.add(new CardElement(prizeSlots[1], 1,
			new float[]{195 * GameSettings.speed}, new float[]{620 * GameSettings.speed},
			new String[]{String.format(FormatStrings.cardValueFormat, winAmount[1])}, delta,
			new float[]{labelScale(labelScales,winAmount[1])},
			new int[]{Color.BLACK}));
		layout.elements.add(new CardElement(prizeSlots[2], 1,
			new float[]{330 * GameSettings.speed}, new float[]{620 * GameSettings.speed},
			new String[]{String.format(FormatStrings.cardValueFormat, winAmount3)}, delta,
			new float[]{labelScale(labelScales,winAmount3)},
			new int[]{Color.BLACK}));
		// Shifted 15 units left when the label reads X10, which is one character wider.
		layout.elements.add(new CardElement(false, 1,
			new float[]{500 * GameSettings.speed - (winMode==10?15*GameSettings.speed:0)},
			new float[]{620 * GameSettings.speed},
			new String[]{"X" + winMode}, delta,
			new float[]{1},
			new int[]{Color.BLACK}));
		// A random five-digit number from 10000 to 99999, followed by levelBound. That is the
		// roll, or the cumulative weight for fixed-prize types.
		layout.elements.add(new CardElement(false, 1,
			new float[]{450 * GameSettings.speed}, new float[]{775 * GameSettings.speed},
			new String[]{new StringBuilder().append(
				UserDataStore.random.nextInt(90000)+10000).append(
				String.format(FormatStrings.cardCountFormat, levelBound)).toString()},
			deltap, new float[]{1},
			new int[]{Color.BLACK}));
		
		// layout and prize are inherited fields, so they keep this card's result until the next
		// build.
		layout.setWin(win);
		layout.setPrize(prize);
		
		return layout;
	}
	
}
