/*
 * Builds a randomized scratch-card layout from weighted prize tables and reports its price, size,
 * artwork and winnings. buildCard picks a table by id, draws a ticket (or, for ids 7775 to 7777,
 * takes a fixed prize), then splits the prize across four play areas. It does the split through
 * inherited helpers and turns the results into positioned CardElements, with strike lines on won
 * symbol rows. buildCard writes inherited static fields (slotCount, prizeValues, prizeCount,
 * winAmount, currentLayout), so each build overwrites the last and getPrize reports the most
 * recent card.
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

import cardmodel.CardElement;
import cardmodel.CardLayout;
import cardmodel.CardBase;

public class Card_Big_Winner extends CardBase{
	/**
	 * Each row is {count, value, weight}: a row pays count*value, and its weight is its share of
	 * the 0..99999 ticket range.
	 */
	public static final int[][] normalPrizeTable = {
			{3,100,10000},{1,300,5000},{5,100,5700},{1,500,5000},{10,100,2000},{2,500,3000},{1,1000,3000},
			{3,500,2000},{1,1500,2500},{10,500,500},{5,1000,500},{1,5000,500},{7,1000,100},{1,7000,110},
			{10,1000,25},{2,5000,25},{1,10000,50},{10,10000,5},{2,50000,5},{1,100000,5},{1,1000000,1}
	};
	
	public static final int[][] bonusPrizeTable = {
		{10,100,5000},{2,500,5000},{1,1000,5000},{3,500,10000},{1,1500,15000},{10,500,10000},{5,1000,10000},
		{1,5000,15000},{7,1000,6450},{1,7000,10000},{10,1000,2000},{2,5000,2000},{1,10000,4000},
		{10,10000,125},{2,50000,125},{1,100000,250},{1,1000000,50}
	};
	
	public static final int[][] superPrizeTable = {
		{7,1000,5000},{1,7000,7800},{10,1000,15000},{2,5000,20000},{1,10000,25000},{10,10000,5000},{2,50000,5000},{1,100000,15400},
		{1,1000000,1800}
	};
	
	private static int[] symbolDrawables = {R.drawable.symbol_common_6,R.drawable.symbol_common_9,R.drawable.symbol_common_17,R.drawable.symbol_common_45,R.drawable.symbol_common_46,R.drawable.symbol_common_47,R.drawable.symbol_common_54,R.drawable.symbol_common_70};
	
	public static CardLayout buildCard(Context context, int buysize, int id) {
		
		int[][] prizeTable = normalPrizeTable;
		
		// Ids 7771 and 7773 use the bonus table and 7772 and 7774 the super table; any other id,
		// including 7775 to 7777, keeps the normal table.
		switch (id) {
		case 7771:
		case 7773:
			prizeTable = bonusPrizeTable;
			break;
		case 7772:
		case 7774:
			prizeTable = superPrizeTable;
			break;
		default:
			break;
		}
		
		// These are shared static fields, overwritten on every build; prizeCount becomes 16.
		slotCount = 4;
		prizeValues = new int[]{100,100,200,300,500,500,1000,1000,1500,5000,5000,7000,10000,10000,100000,1000000};
		prizeCount = prizeValues.length;
		
		int[] main = new int[4];
		int[] sub0 = new int[5];
		int[] sub1 = new int[1];
		int[] sub2 = new int[5];
		int[] sub3 = new int[1];
		int[] sub4 = new int[5];
		int[] sub5 = new int[5];
		int[] sub6 = new int[9];
		int[] sub7 = new int[3];
		
		boolean is_special;
		
		switch (id) {
		case 7775:
		case 7776:
		case 7777:
			is_special = true;
			break;
		default:
			is_special = false;
			break;
		}
		
		int ticket;
		boolean buy;
		int prize;
		
		if (!is_special) {
			// tries counts draws, so buysize 3 redraws a losing ticket at most once.
			int tries = 0;
			
			// draw again until the result fits the requested buy size or the card's minimum prize
			do {
				tries++;
				// A ticket at or above the table's total weight matches no row and loses; the
				// normal table's weights sum to 40026, so tickets 40026 to 99999 lose there.
				ticket = UserDataStore.random.nextInt(100000);
				winAmount = 0;
				buy = false;
				
				int s = 0;
				
				for (prize = 0; prize < prizeTable.length; ++prize) {
					// For example, ticket 12000 passes row 0 (s 10000) and stops at row 1 (s
					// 15000), giving winAmount 1*300 = 300.
					s += prizeTable[prize][2];
					if (ticket < s) {
						winAmount = prizeTable[prize][0] * prizeTable[prize][1];
						buy = true;
						break;
					}
				}
			} while (id == 7770 && (buysize != 0 && (buysize == 1 && !buy || buysize == 2 && buy) || !buy && tries < 2 && buysize == 3)
					|| id == 7773 && winAmount < 10000 || id == 7774 && winAmount < 100000);
		}
		else {
			winAmount = 0;
			
			int target;
			
			switch (id) {
			case 7775:
				target = 1000000;
				break;
			case 7776:
				target = 100000;
				break;
			case 7777:
				target = 10000;
				break;
			default:
				target = 0;
				break;
			}
			
			ticket = 0;
			
			// The loop stops at the first row whose product equals target, so in the normal table
			// target 10000 stops at {10,1000} before {1,10000}, and ticket ends as the cumulative
			// weight through that row.
			for (prize = 0; prize < prizeTable.length; ++prize) {
				ticket += prizeTable[prize][2];
				winAmount = prizeTable[prize][0] * prizeTable[prize][1];
				if (target == winAmount) break;
			}
			
			// With no matching row the loop ends with prize equal to the table length, and ticket
			// is reset to 0.
			if (prize >= prizeTable.length) ticket = 0;
			
			buy = true;
		}
		
		int prizeAmount;
		
		if (buy) {
			ArrayList<int[]> combos = new ArrayList<int[]>();
			int[] lookupTable;
			
			// This repeats the inherited slot pick and combo collection until at least one combo
			// has been collected; each pass reads the inherited lookup field again.
			do {
				int t = prizeTable[prize][0];
				int n = pickSlots(prizeTable[prize][0], slotCount);
				lookupTable = lookup;
				collectCombos(t, n, combos, lookupTable);
			} while (combos.size() == 0);
			
			// One collected combo is chosen uniformly and spread over the four slots.
			int[] combo = combos.get(UserDataStore.random.nextInt(combos.size()));
			int[] slots = new int[slotCount];
			applyCombo(slots, combo, true);
			applyRates(slots, weights);
			
			if (slots[0] > 0) {
				// For example, slots[0] = 2 on a row worth 100 shows 200 in the prize field and
				// flags that field as won.
				prizeAmount = slots[0] * prizeTable[prize][1];
				main[0] = 1;
			}
			else {
				prizeAmount = 0;
			}
			
			main[1] = fillNumbers(slots[1], prizeTable[prize][1], sub0, sub1, 1, sub2, lookupTable);
			main[2] = fillAmounts(slots[2], prizeTable[prize][1], new int[]{1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20}, sub3, sub4, sub5, lookupTable);
			// The symbol indices 0 to 7 match the eight entries of symbolDrawables.
			main[3] = fillSymbols(3, 3, slots[3], prizeTable[prize][1], new int[]{0,1,2,3,4,5,6,7}, sub6, sub7, lookupTable);
		}
		else {
			int[] d = lookup;
			
			// The fill helpers still run on a losing card, so the sub arrays hold values to
			// display.
			main[1] = fillNumbers(0, 0, sub0, sub1, 1, sub2, d);
			main[2] = fillAmounts(0, 0, new int[]{1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20}, sub3, sub4, sub5, d);
			main[3] = fillSymbols(3, 3, 0, 0, new int[]{0,1,2,3,4,5,6,7}, sub6, sub7, d);
			
			// Zeroing main after the fills keeps the prize highlight, the bonus highlights and the
			// symbol strike lines off.
			main[0] = 0;
			main[1] = 0;
			main[2] = 0;
			main[3] = 0;
			
			prizeAmount = 0;
		}
		
		CardLayout layout = currentLayout = new CardLayout();
		
		// Every coordinate and width below is scaled by GameSettings.speed.
		float speed = GameSettings.speed;
		
		float[] w = {42f * speed};
		float[] scale = {47f * speed};
		float[] w2 = {53f * speed};
		
		/// prize
		
		float[] positionX = {72f * speed};
		float[] positionY = {137f * speed};
		String[] text = {String.format(FormatStrings.amountFormat, prizeAmount)};
		float[] size = {textSizeFor(sizeTable, prizeAmount)};
		int[] color = {Color.BLACK};

		layout.elements.add(new CardElement(main[0] == 1,1,positionX,positionY,text,scale,size,color));
		
		/// matrix - x
		int[] kx = shuffle(new int[]{0,1,2,3,4});
		float[] t = {239f * speed};
		float[] t2 = {415f * speed};
		float[] x = {51f * speed,122f * speed,185f * speed,250f * speed,318f * speed};
		float[] y = {392f * speed,321f * speed,309f * speed,342f * speed,388f * speed};
		
		float[] x2 = {35f * speed, 106f * speed, 171f * speed, 234f * speed, 302f * speed};
		float[] y2 = {431f * speed, 361f * speed, 349f * speed, 379f * speed, 427f * speed};
		
		// Number i is drawn at shuffled spot kx[i], with its amount just below. The amount is
		// flagged when the number beats the key number sub1[0], which is drawn at (t, t2).
		for (int i = 0; i < 5; ++i) {
			positionX = new float[]{x[kx[i]]};
			positionY = new float[]{y[kx[i]]};
			text = new String[]{String.valueOf(sub0[i])};
			size = new float[]{1.15f};
			color = new int[]{Color.BLACK};
			layout.elements.add(new CardElement(false,1,positionX,positionY,text,w,size,color));
			layout.elements.add(new CardElement(sub0[i] > sub1[0],1,new float[]{x2[kx[i]]},new float[]{y2[kx[i]]},new String[]{String.format(FormatStrings.amountFormat, sub2[i])},scale,new float[]{textSizeFor(sizeTable2, sub2[i])},new int[]{Color.BLACK}));
		}
		
		layout.elements.add(new CardElement(false,1,t,t2,new String[]{String.valueOf(sub1[0])},w,new float[]{1.15f},new int[]{Color.BLACK}));
		
		/// bonus matrix - y
		
		kx = shuffle(new int[]{0, 1, 2, 3, 4});
		x = new float[]{718f * speed, 562f * speed, 625f * speed, 746f * speed, 860f * speed};
		y = new float[]{292f * speed, 433f * speed, 379f * speed, 390f * speed, 374f * speed};
		
		y2 = new float[]{323f * speed, 464f * speed, 410f * speed, 421f * speed, 405f * speed};
		
		// Entry i shows a count and an amount at shuffled spot kx[i], and only the first main[2]
		// entries are flagged.
		for (int i = 0, len = kx.length; i < len; ++i) {
			layout.elements.add(new CardElement(i < main[2],2,new float[]{x[kx[i]],x[kx[i]]},new float[]{y[kx[i]],y2[kx[i]]},new String[]{String.format(FormatStrings.countFormat, sub4[i]),String.format(FormatStrings.amountFormat, sub5[i])},new float[]{w2[0],scale[0]},new float[]{1.15f,textSizeFor(sizeTable, sub5[i])},new int[]{Color.BLACK,Color.BLACK}));
		}
		
		layout.elements.add(new CardElement(false,1,new float[]{610f * speed},new float[]{306f * speed},new String[]{String.format(FormatStrings.countFormat, sub3[0])},w2,new float[]{1.15f},new int[]{Color.BLACK}));
		
		/// symbols
		
		kx = shuffle(new int[]{0,1,2});
		
		float[] symbolX = {818f * speed,873f * speed,928f * speed};
		float[] rowY0 = {39f * speed,39f * speed,39f * speed};
		float[] rowY1 = {106f * speed,106f * speed,106f * speed};
		float[] rowY2 = {171f * speed,171f * speed,171f * speed};
		
		float[] h2 = {989f * speed,989f * speed,989f * speed};
		float[] ty2 = {70f * speed,137f * speed,202f * speed};
		
		// Row r shows the triple sub6[kx[r]*3] to sub6[kx[r]*3+2]. For example, kx = {2,0,1} puts
		// sub6[6..8] in row 0.
		layout.elements.add(new CardElement(false,3,new float[]{symbolX[0],symbolX[1],symbolX[2]},new float[]{rowY0[0],rowY0[1],rowY0[2]},new int[]{symbolDrawables[sub6[kx[0] * 3]],symbolDrawables[sub6[kx[0] * 3 + 1]],symbolDrawables[sub6[kx[0] * 3 + 2]]},new float[]{0,0,0},new int[]{0,0,0}));
		layout.elements.add(new CardElement(false,3,new float[]{symbolX[0],symbolX[1],symbolX[2]},new float[]{rowY1[0],rowY1[1],rowY1[2]},new int[]{symbolDrawables[sub6[kx[1] * 3]],symbolDrawables[sub6[kx[1] * 3 + 1]],symbolDrawables[sub6[kx[1] * 3 + 2]]},new float[]{0,0,0},new int[]{0,0,0}));
		layout.elements.add(new CardElement(false,3,new float[]{symbolX[0],symbolX[1],symbolX[2]},new float[]{rowY2[0],rowY2[1],rowY2[2]},new int[]{symbolDrawables[sub6[kx[2] * 3]],symbolDrawables[sub6[kx[2] * 3 + 1]],symbolDrawables[sub6[kx[2] * 3 + 2]]},new float[]{0,0,0},new int[]{0,0,0}));
		
		// Row i's amount is sub7[kx[i]], using the same permutation as the symbol rows so each
		// amount stays beside its triple.
		for (int i = 0, len = kx.length; i < len; ++i) {
			layout.elements.add(new CardElement(false,1,new float[]{h2[i]},new float[]{ty2[i]},new String[]{String.format(FormatStrings.amountFormat, sub7[kx[i]])},scale,new float[]{textSizeFor(sizeTable, sub7[kx[i]])},new int[]{Color.BLACK}));
		}

		
		/// lines
		
		ArrayList<Path> paths = new ArrayList<Path>();
		Path p = new Path();
		if (main[3] > 0) {
			float tx = 815f * speed;
			float tx2 = 972f * speed;
			
			float[] ty = new float[]{59f * speed, 126f * speed, 191f * speed};
			
			for (int i = 0; i < 3; ++i) {
				// A row gets a line when its triple is among the first main[3] in sub6 order. For
				// example, main[3] = 1 with kx = {2,0,1} crosses only row 1. All segments share
				// one Path, and it is added only when main[3] > 0.
				if (kx[i] < main[3]) {
					p.moveTo(tx, ty[i]);
					p.lineTo(tx2, ty[i]);
				}
			}
		
			paths.add(p);
			layout.addPaths(paths);
		}
		
		// The serial is a random prefix from 1000 to 9999 joined to the ticket value, so for ids
		// 7775 to 7777 it carries the cumulative weight found above.
		layout.elements.add(new CardElement(false,1,new float[]{920 * speed},new float[]{498 * speed},new String[]{String.valueOf(UserDataStore.random.nextInt(9000) + 1000) + "-" + String.format(FormatStrings.ticketFormat, ticket)},w,new float[]{0.95f},new int[]{Color.BLACK}));
		
		// The win flag comes from buy, so ids 7775 to 7777 always count as winning. The amount is
		// the table's count*value, not the prize field's prizeAmount.
		layout.setWinning(buy);
		layout.setWinAmount(winAmount);
		
		return layout;
	}


	@Override
	public CardLayout createLayout(Context context, int buysize, int id) {
		return buildCard(context, buysize, id);
	}


	@Override
	public int getScratchSize() {
		return 30;
	}


	@Override
	public int getPrice() {
		return 300;
	}


	/**
	 * This returns the shared static winAmount, which holds the most recent buildCard result
	 * rather than a value kept per instance.
	 */
	@Override
	public int getPrize() {
		return winAmount;
	}


	@Override
	public float getRowCount() {
		return 2;
	}


	@Override
	public float getColumnCount() {
		return 2.2f;
	}


	@Override
	public int getPrizeTable() {
		return 1100;
	}


	@Override
	public int getCoverRes() {
		return R.drawable.card_big_winner_final;
	}


	@Override
	public int getMaskRes() {
		return R.drawable.card_big_winner_ori;
	}
}
