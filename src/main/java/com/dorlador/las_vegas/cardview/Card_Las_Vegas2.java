/*
 * Builds the layout for one scratch card with five play areas that use dice, playing-card and
 * common symbols. createGame either draws a prize from payoutTable by cumulative weight or forces
 * a fixed prize for three special denominations. It then has CardBase helpers split the win across
 * the areas, which fills the per-area output arrays. Those arrays become positioned CardElement
 * texts and symbols, shuffled within each area, and the layout, won flag and prize are stored on
 * the shared static CardBase.layout. The remaining overrides return fixed card properties and the
 * prize of the last card built.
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

/**
 * Instances hold no state of their own; every layout comes from the static createGame and the
 * CardBase statics it writes.
 */
public class Card_Las_Vegas2 extends CardBase {
	/**
	 * Indices 0 to 5 are the dice faces, 6 to 18 the playing cards from ace to king, and 19 to 29
	 * the eleven common symbols; callers index this array directly, through toSymbolIndex, or with
	 * a value minus one.
	 */
	private static int[] symbolIds = new int[] {
		R.drawable.symbol_dice_1,
		R.drawable.symbol_dice_2,
		R.drawable.symbol_dice_3,
		R.drawable.symbol_dice_4,
		R.drawable.symbol_dice_5,
		R.drawable.symbol_dice_6,
		R.drawable.symbol_poker_a,
		R.drawable.symbol_poker_2,
		R.drawable.symbol_poker_3,
		R.drawable.symbol_poker_4,
		R.drawable.symbol_poker_5,
		R.drawable.symbol_poker_6,
		R.drawable.symbol_poker_7,
		R.drawable.symbol_poker_8,
		R.drawable.symbol_poker_9,
		R.drawable.symbol_poker_10,
		R.drawable.symbol_poker_j,
		R.drawable.symbol_poker_q,
		R.drawable.symbol_poker_k,
		R.drawable.symbol_common_6,
		R.drawable.symbol_common_7,
		R.drawable.symbol_common_10,
		R.drawable.symbol_common_21,
		R.drawable.symbol_common_22,
		R.drawable.symbol_common_24,
		R.drawable.symbol_common_25,
		R.drawable.symbol_common_28,
		R.drawable.symbol_common_46,
		R.drawable.symbol_common_47,
		R.drawable.symbol_common_48
	};
	
	/**
	 * A row's prize is amount times multiplier, for example {12, 100} pays 1200. The weights add
	 * up to 43985, so a draw from 43985 to 99999 matches no row and the card loses, about 56% of
	 * draws.
	 */
	public static final int[][] payoutTable = { //amount, multiplier, weight out of 100000
		{5, 100, 20000},
		{10, 100, 8000},
		{1, 1000, 2000},
		{12, 100, 4500},
		{15, 100, 2500},
		{18, 100, 1500},
		{20, 100, 1500},
		{2, 1000, 1000},
		{30, 100, 800},
		{3, 1000, 200},
		{50, 100, 600},
		{5, 1000, 200},
		{60, 100, 300},
		{6, 1000, 200},
		{70, 100, 200},
		{7, 1000, 50},
		{80, 100, 100},
		{8, 1000, 50},
		{100, 100, 30},
		{10, 1000, 35},
		{1, 10000, 35},
		{20, 1000, 30},
		{2, 10000, 50},
		{30, 1000, 20},
		{3, 10000, 30},
		{50, 1000, 20},
		{5, 10000, 15},
		{100, 1000, 2},
		{10, 10000, 5},
		{1, 100000, 5},
		{100, 10000, 1},
		{10, 100000, 2},
		{1, 1000000, 3},
		{50, 100000, 1},
		{5, 1000000, 1}
	};
	
	/**
	 * Ignores the instance and builds through the shared static path.
	 */
	@Override
	public CardLayout createLayout(Context context, int bet, int denom) {
		return createGame(context, bet, denom);
	}
	
	/**
	 * Builds one card. It draws or forces a prize, splits the win across the five play areas, then
	 * lays out every element. It writes shared CardBase statics such as columns, prizeValues,
	 * prize and layout, so two cards must not be built at the same time.
	 */
	public static CardLayout createGame(Context context, int bet, int denom) {
		boolean won = false;
		int[][] table = payoutTable;
		// After a matching search this is the index of the chosen row; later steps read
		// table[payoutIndex] only when won is true.
		int payoutIndex = 0;
		int rolledNumber;
		
		// Sets five areas, which sizes payoutRolls and is passed to pickCount and collectRows.
		CardBase.columns = 5;
		CardBase.prizeValues = new int[] {100, 200, 300, 500, 600, 700, 800, 1000, 1200, 1500, 1800, 2000,
			2500, 3000, 3500, 5000, 6000, 7000, 8000, 10000, 50000, 300000, 5000000};
		CardBase.prizeCount = CardBase.prizeValues.length;
		
		// Output buffers that the area rollers fill; the layout code below reads fixed positions
		// in each, such as pairs at 2i and 2i+1 or grid rows in blocks of three.
		int[] winCounts = new int[5];
		int[] lineAmounts = new int[1];
		int[] rolledSymbols = new int[4];
		int[] rolledQuantities = new int[4];
		int[] pairSymbols = new int[10];
		int[] incrementValues = new int[5];
		int[] squareValues = new int[2];
		int[] squareThresholds = new int[1];
		int[] gridAmounts = new int[5];
		int[] gridSymbols = new int[9];
		int[] gridLabels = new int[3];
		int[] cornerSymbols = new int[3];
		int[] cornerLabels = new int[3];
		int[] triangleAmounts = new int[3];
		
		int turboFactor = 0; //1 when a fixed prize level is forced
		
		// Denominations 7775 to 7777 skip the random draw and take the forced-prize branch below.
		switch (denom) {
		case 7775:
		case 7776:
		case 7777:
			turboFactor = 1;
			
			break;
		}
		
		if (turboFactor == 0) { //normal play
			int prizeMatch;
			int prizeTotal;
			int attempts = 0;
			
			//on the base card, mode 1 rerolls until a win, mode 2 until a loss, mode 3 rerolls one loss
			do {
				attempts++;
				prizeTotal = 0;
				prizeMatch = 0;
				
				// The draw is kept in rolledNumber and later printed as the ticket code.
				rolledNumber = UserDataStore.random.nextInt(100000);
				CardBase.prize = 0;
				
				// Walks the cumulative weights, for example a draw of 25000 passes 20000 after row
				// 0 and stops at row 1 because 25000 < 28000, giving a prize of 10 * 100 = 1000.
				for (payoutIndex = 0; payoutIndex < table.length; payoutIndex++) {
					prizeTotal += table[payoutIndex][2];
					
					if (rolledNumber < prizeTotal) {
						prizeMatch = 1;
						CardBase.prize = table[payoutIndex][0] * table[payoutIndex][1];
						
						break;
					}
				}
			} while (denom == 7770 &&
				(bet != 0 && (bet == 1 && prizeMatch == 0 || bet == 2 && prizeMatch == 1)
					|| prizeMatch == 0 && attempts < 2 && bet == 3)
			);
			
			// With mode 3 the draw runs at most twice, so a loss can still remain.
			won = prizeMatch == 1;
		}
		else { //force a fixed prize level
			int desiredPrize = 0;
			
			CardBase.prize = 0;
			
			// The search stops at the first row whose product equals the target: 100000 matches
			// {100, 1000} at index 27, 1000000 matches {10, 100000} at index 31, and 5000000
			// matches the last row.
			switch (denom) {
			case 7775:
				desiredPrize = 5000000;
	
				break;
			case 7776:
				desiredPrize = 1000000;
				
				break;
			case 7777:
				desiredPrize = 100000;
				
				break;
			}
			
			rolledNumber = 0;
			
			// rolledNumber sums the weights up to and including the matching row, so the ticket
			// code shows that cumulative bound, not a random draw.
			for (payoutIndex = 0; payoutIndex < table.length; payoutIndex++) {
				rolledNumber += table[payoutIndex][2];
				CardBase.prize = table[payoutIndex][0] * table[payoutIndex][1];
	
				if (desiredPrize == CardBase.prize) {
					won = true;
	
					break;
				}
			}
			
			if (!won) { //no matching prize level
				won = true;
				rolledNumber = 0;
			}
		}
		
		int bonusAmount;
		
		if (won) {
			ArrayList<int[]> list = new ArrayList<>();
			int[] scratch;
			
			// Repeats until collectRows has added at least one candidate row for this amount; the
			// amount, not the multiplier, goes in as the rate.
			do {
				int rate = table[payoutIndex][0];
				int count = CardBase.pickCount(table[payoutIndex][0], CardBase.columns);
				
				scratch = CardBase.scratch;
				CardBase.collectRows(rate, count, list, scratch);
			} while (list.size() == 0);
			
			// Picks one candidate row at random, each with equal chance.
			int[] arr = list.get(UserDataStore.random.nextInt(list.size()));
			
			int[] payoutRolls = new int[CardBase.columns];
			
			CardBase.copyRow(payoutRolls, arr, true);
			
			CardBase.applyWeights(payoutRolls, CardBase.weights);
			
			// Each area gets its share from payoutRolls and the row's multiplier; the line area
			// draws from the values 1 to 20.
			winCounts[0] = CardBase.rollLine(payoutRolls[0], table[payoutIndex][1], new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20},
				lineAmounts, rolledSymbols, rolledQuantities, scratch);
			
			winCounts[1] = CardBase.rollPair(payoutRolls[1], table[payoutIndex][1], pairSymbols, incrementValues, squareValues, squareThresholds, 1, gridAmounts, scratch);
			
			// Values 19 to 29 are exactly the common-symbol entries of symbolIds, and gridSymbols
			// later indexes symbolIds without any offset.
			winCounts[2] = CardBase.rollGrid(3, 3, payoutRolls[2], table[payoutIndex][1], new int[]{19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29},
				gridSymbols, gridLabels, scratch);
			
			winCounts[3] = CardBase.rollSide(payoutRolls[3], table[payoutIndex][1], cornerSymbols, cornerLabels, triangleAmounts, scratch);
			
			// The fifth share is paid as a direct bonus, for example a share of 3 with multiplier
			// 100 shows 300 and highlights the bonus field.
			if (payoutRolls[4] > 0) {
				bonusAmount = payoutRolls[4] * table[payoutIndex][1];
				
				winCounts[4] = 1;
			}
			else {
				bonusAmount = 0;
			}
		}
		else {
			// Same 1 to 20 range as the winning line call, built in a loop here.
			int[] range = new int[20];
			
			for (int i = 0; i < 20; i++) {
				range[i] = i + 1;
			}
			
			int[] scratch = CardBase.scratch;
			
			winCounts[0] = CardBase.rollLine(0, 0, range, lineAmounts, rolledSymbols, rolledQuantities, scratch);
			
			winCounts[1] = CardBase.rollPair(0, 0, pairSymbols, incrementValues, squareValues, squareThresholds, 1, gridAmounts, scratch);
			
			winCounts[2] = CardBase.rollGrid(3, 3, 0, 0, new int[]{19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29},
				gridSymbols, gridLabels, scratch);
			
			winCounts[3] = CardBase.rollSide(0, 0, cornerSymbols, cornerLabels, triangleAmounts, scratch);
			
			// Area rollers still fill the display arrays on a loss, but every win count is cleared
			// so no element is highlighted.
			winCounts[0] = 0;
			winCounts[1] = 0;
			winCounts[2] = 0;
			winCounts[3] = 0;
			winCounts[4] = 0;
			bonusAmount = 0;
		}
		
		// Replaces the previous card's layout; every element below is appended to this one list.
		CardBase.layout = new CardLayout();
		
		// Every coordinate and text size is scaled by this factor.
		float S = GameSettings.speed;
		
		// Single-element arrays so a size can be passed straight in as a sizes argument.
		float[] S6 = new float[]{S*6f};
		float[] s7 = new float[]{S*7f};
		float[] s8 = new float[]{S*8f};
		float[] s9 = new float[]{S*9f};
		float[] s10 = new float[]{S*10f};
		float[] s11 = new float[]{S*11f};
		float[] s12 = new float[]{S*12.5f};
		float[] s14 = new float[]{S*14f};
		
		// Shuffles only the screen slots; entry i keeps its own data, so the first winCounts[0]
		// entries are the winners wherever they land.
		int[] order = CardBase.shuffle(new int[]{0, 1, 2, 3});
		
		float[] x = new float[]{S*41, S*112, S*40, S*113};
		float[] y = new float[]{S*156, S*169, S*192, S*199};
		float[] w = new float[]{S*165, S*178, S*201, S*208};
		
		// Each entry draws a count above an amount at the same x, with the y values taken from y
		// and w.
		for (int i = 0, t = order.length; i < t; i++) {
			CardBase.layout.elements.add(new CardElement(
				i < winCounts[0], //highlighted
				2,
				new float[]{x[order[i]], x[order[i]]}, //x
				new float[]{y[order[i]], w[order[i]]}, //y
				new String[]{String.format(FormatStrings.countFormat, rolledSymbols[i]),
					String.format(FormatStrings.amountFormat, rolledQuantities[i])}, //text one and text two
				new float[]{s14[0], s9[0]}, //sizes
				new float[]{1f, 1f},
				new int[]{Color.BLACK, Color.BLACK} //colors one and colors two
			));
		}
		
		CardBase.layout.elements.add(new CardElement(
			false, //highlighted
			1,
			new float[]{S*83}, //x
			new float[]{S*189}, //y
			new String[]{String.format(FormatStrings.countFormat, lineAmounts[0])}, //text
			s14, //sizes
			new float[]{1f},
			new int[]{Color.BLACK} //colors
		));
		
		// One shuffled slot per pair, used for both the symbol pair and its amount so they stay
		// together.
		int[] repeat = CardBase.shuffle(new int[]{0, 1, 2, 3, 4});
		
		float[] x2 = new float[]{S*81, S*100};
		float[] y2 = new float[]{S*297, S*297};
		
		float[] sx = new float[]{S*27, S*41, S*56, S*69, S*84, S*98, S*113, S*126, S*141, S*155};
		float[] sy = new float[]{S*290, S*290, S*266, S*266, S*266, S*266, S*266, S*266, S*290, S*290};
		
		float[] px = new float[]{S*27, S*55, S*84, S*113, S*141};
		float[] py = new float[]{S*317, S*292, S*292, S*292, S*317};
		
		// Slot r uses sx and sy at 2r and 2r+1, while pair i reads pairSymbols at 2i and 2i+1
		// through toSymbolIndex.
		for (int i = 0; i < 5; i++) {
			CardBase.layout.elements.add(new CardElement(
				false, //highlighted
				2,
				new float[]{sx[repeat[i] * 2], sx[(repeat[i] * 2) + 1]}, //x
				new float[]{sy[repeat[i] * 2], sy[(repeat[i] * 2) + 1]}, //y
				new int[]{
					symbolIds[toSymbolIndex(pairSymbols[i * 2])], //content one
					symbolIds[toSymbolIndex(pairSymbols[(i * 2) + 1])] //content two
				},
				new float[]{0f, 0f},
				new int[]{0, 0}
			));
			
			// Highlighted when the pair's increment value is above the single threshold; the text
			// shrinks as the amount grows, so 5000 uses size 9 and 50000 size 8.
			CardBase.layout.elements.add(new CardElement(
				incrementValues[i] > squareThresholds[0], //highlighted
				1,
				new float[]{px[repeat[i]]}, //x
				new float[]{py[repeat[i]]}, //y
				new String[]{String.format(FormatStrings.amountFormat, gridAmounts[i])}, //text
				gridAmounts[i] < 1000 ? s10 : gridAmounts[i] < 10000 ? s9 : gridAmounts[i] < 100000 ? s8 : gridAmounts[i] < 1000000 ? s7 : S6, //sizes
				new float[]{1f},
				new int[]{Color.BLACK} //colors
			));
		}
		
		CardBase.layout.elements.add(new CardElement(
			false, //highlighted
			2,
			x2, //x
			y2, //y
			new int[]{
				symbolIds[toSymbolIndex(squareValues[0])], //content one
				symbolIds[toSymbolIndex(squareValues[1])] //content two
			},
			new float[]{0f, 0f},
			new int[]{0, 0}
		));
		
		// Picks which grid row of three symbols appears in each of the three display rows.
		int[] corder = CardBase.shuffle(new int[]{0, 1, 2});
		
		float[] cx = new float[]{S*195, S*223, S*251};
		float[] cy = new float[]{S*58, S*58, S*58};
		
		float[] cx2 = new float[]{S*195, S*223, S*251};
		float[] cy2 = new float[]{S*86, S*86, S*86};
		
		float[] cx3 = new float[]{S*195, S*223, S*251};
		float[] cy3 = new float[]{S*114, S*114, S*114};
		
		float[] cw = new float[]{S*282, S*282, S*282};
		float[] ch = new float[]{S*73, S*100, S*127};
		
		// Display row r shows grid row corder[r], its three symbols at gridSymbols corder[r]*3 to
		// corder[r]*3+2.
		CardBase.layout.elements.add(new CardElement(
			false, //highlighted
			3,
			new float[]{cx[0], cx[1], cx[2]}, //x
			new float[]{cy[0], cy[1], cy[2]}, //y
			new int[]{
				symbolIds[gridSymbols[corder[0] * 3]], //content one
				symbolIds[gridSymbols[(corder[0] * 3) + 1]], //content two
				symbolIds[gridSymbols[(corder[0] * 3) + 2]]
			},
			new float[]{0f, 0f, 0f},
			new int[]{0, 0, 0}
		));
		
		CardBase.layout.elements.add(new CardElement(
			false, //highlighted
			3,
			new float[]{cx2[0], cx2[1], cx2[2]}, //x
			new float[]{cy2[0], cy2[1], cy2[2]}, //y
			new int[]{
				symbolIds[gridSymbols[corder[1] * 3]], //content one
				symbolIds[gridSymbols[(corder[1] * 3) + 1]], //content two
				symbolIds[gridSymbols[(corder[1] * 3) + 2]]
			},
			new float[]{0f, 0f, 0f},
			new int[]{0, 0, 0}
		));
		
		CardBase.layout.elements.add(new CardElement(
			false, //highlighted
			3,
			new float[]{cx3[0], cx3[1], cx3[2]}, //x
			new float[]{cy3[0], cy3[1], cy3[2]}, //y
			new int[]{
				symbolIds[gridSymbols[corder[2] * 3]], //content one
				symbolIds[gridSymbols[(corder[2] * 3) + 1]], //content two
				symbolIds[gridSymbols[(corder[2] * 3) + 2]]
			},
			new float[]{0f, 0f, 0f},
			new int[]{0, 0, 0}
		));
		
		// Each label sits beside display row i and shows grid row corder[i]'s label, highlighted
		// when that grid row is among the first winCounts[2].
		for (int i = 0, t = corder.length; i < t; i++) {
			CardBase.layout.elements.add(new CardElement(
				corder[i] < winCounts[2], //highlighted
				1,
				new float[]{cw[i]}, //x
				new float[]{ch[i]}, //y
				new String[]{String.format(FormatStrings.amountFormat, gridLabels[corder[i]])}, //text
				gridLabels[corder[i]] < 1000 ? s12 : gridLabels[corder[i]] < 10000 ? s11 : gridLabels[corder[i]] < 100000 ? s10 : gridLabels[corder[i]] < 1000000 ? s9 : s8, //sizes
				new float[]{1f},
				new int[]{Color.BLACK} //colors
			));
		}
		
		// Shuffles the three side slots; entry i's symbol, label and amount all go to slot
		// trorder[i].
		int[] trorder = CardBase.shuffle(new int[]{0, 1, 2});
		
		float[] trx = new float[]{S*201, S*208, S*202};
		float[] try1 = new float[]{S*188, S*215, S*240};
		float[] try2 = new float[]{S*245, S*242, S*247};
		float[] try3 = new float[]{S*189, S*215, S*239};
		
		float[] trw = new float[]{S*276, S*276, S*276};
		float[] trh = new float[]{S*201, S*228, S*255};
		
		for (int i = 0, t = trorder.length; i < t; i++) {
			// cornerSymbols and cornerLabels are one-based here, so a value of 1 draws
			// symbolIds[0].
			CardBase.layout.elements.add(new CardElement(
				false, //highlighted
				1,
				new float[]{trx[trorder[i]]}, //x
				new float[]{try1[trorder[i]]}, //y
				new int[]{
					symbolIds[cornerSymbols[i] - 1] //content
				},
				new float[]{0f},
				new int[]{0}
			));
			
			// try2 supplies x and try3 supplies y for this second symbol.
			CardBase.layout.elements.add(new CardElement(
				false, //highlighted
				1,
				new float[]{try2[trorder[i]]}, //x
				new float[]{try3[trorder[i]]}, //y
				new int[]{
					symbolIds[cornerLabels[i] - 1] //content
				},
				new float[]{0f},
				new int[]{0}
			));
			
			// The first winCounts[3] entries are highlighted; amounts below 1000 use size 11,
			// below 100000 size 10, otherwise 9.
			CardBase.layout.elements.add(new CardElement(
				i < winCounts[3], //highlighted
				1,
				new float[]{trw[trorder[i]]}, //x
				new float[]{trh[trorder[i]]}, //y
				new String[]{String.format(FormatStrings.amountFormat, triangleAmounts[i])}, //text
				triangleAmounts[i] < 1000 ? s11 : triangleAmounts[i] < 100000 ? s10 : s9, //sizes
				new float[]{1f},
				new int[]{Color.BLACK} //colors
			));
		}
		
		// Shows 0 and stays unhighlighted when no bonus share was given.
		CardBase.layout.elements.add(new CardElement(
			winCounts[4] == 1, //highlighted
			1,
			new float[]{S*266}, //x
			new float[]{S*309}, //y
			new String[]{String.format(FormatStrings.amountFormat, bonusAmount)}, //text
			bonusAmount < 1000 ? s12 : bonusAmount < 100000 ? s11 : s10, //sizes
			new float[]{1f},
			new int[]{Color.BLACK} //colors
		));
		
		//ticket number
		CardBase.layout.elements.add(new CardElement(
			false, //highlighted
			1,
			new float[]{S*268}, //x
			new float[]{S*15}, //y
			new String[]{
				(UserDataStore.random.nextInt(9000) + 1000) + " - " +
				String.format(FormatStrings.codeFormat, rolledNumber)
			}, //text
			s11, //sizes
			new float[]{1f},
			new int[]{ Color.BLACK } //colors
		));
		
		// The won flag and prize travel with the layout; the prize stays in the shared static as
		// well.
		CardBase.layout.setWon(won);
		CardBase.layout.setPrize(CardBase.prize);
		
		return CardBase.layout;
	}
	
	@Override
	public int getCoverRes() {
		// Returns the drawable named final as the cover.
		return R.drawable.card_las_vegas2_final;
	}
	
	@Override
	public int getMaskRes() {
		// Returns the drawable named ori as the mask.
		return R.drawable.card_las_vegas2_ori;
	}
	
	@Override
	public float getRowCount() {
		return 2f;
	}
	
	@Override
	public float getColumnCount() {
		return 2f;
	}
	
	@Override
	public int getPrice() {
		return 500;
	}
	
	@Override
	public int getPrizeTable() {
		return 333;
	}
	
	/**
	 * Reads the shared static, so it reports the prize of the most recently built card of any
	 * instance.
	 */
	@Override
	public int getPrize() {
		return CardBase.prize;
	}

	@Override
	public int getScratchSize() {
		return 15;
	}

	/**
	 * Maps card values 2 to 13 to indices 7 to 18, the playing cards 2 to king, for example 11
	 * maps to 16 and symbol_poker_j; any other value, including 1, gives 6 and the ace.
	 */
	private static int toSymbolIndex(int value) {
		switch(value) {
		case 2:
			return 7;
		case 3:
			return 8;
		case 4:
			return 9;
		case 5:
			return 10;
		case 6:
			return 11;
		case 7:
			return 12;
		case 8:
			return 13;
		case 9:
			return 14;
		case 10:
			return 15;
		case 11:
			return 16;
		case 12:
			return 17;
		case 13:
			return 18;
		default:
			return 6;
		}
	}
}
