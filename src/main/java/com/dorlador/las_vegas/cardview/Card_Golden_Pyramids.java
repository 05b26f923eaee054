/*
 * Builds a scratch card with three number triangles and a 20-number board. buildBoard draws a
 * prize row from one of three weighted tables chosen by skuIndex, or fixes one of the top prizes
 * for a forced win. It then splits a shuffled deck into board numbers and filler and fills 15 rows
 * from the board. Filler is mixed into every row except the ones tied to the drawn prize. The
 * result goes into the static CardBase.prize and CardBase.layout, which getPrize and the returned
 * layout then share, so getPrize reflects only the most recent build.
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

public class Card_Golden_Pyramids extends CardBase{

	/**
	 * Each row is {prize, weight}, and a draw in 0..999999 lands on the first row whose running
	 * weight sum exceeds it. These weights total 299126, so any draw of 299126 or more reaches no
	 * row and the card loses, about 70% of draws.
	 */
	private final static int[][] tableA = { { 300, 122000 }, { 600, 100000 },
		{ 900, 55000 }, { 2000, 10000 }, { 5000, 8000 }, { 10000, 2000 },
		{ 25000, 1500 }, { 100000, 600 }, { 500000, 20 }, { 5000000, 3 },
		{ 10000000, 2 }, { 50000000, 1 } };

	/**
	 * Same prize column as tableA, but the weights total 1000000, so every draw reaches a row and
	 * wins; 600, 900 and 2000 carry 850000 of the million.
	 */
	private final static int[][] tableB = { { 300, 31830 }, 
		{ 600, 100000 }, { 900, 200000 }, { 2000, 550000 }, { 5000, 80000 },
		{ 10000, 20000 }, { 25000, 12000 },{ 100000, 5000 },
		{ 500000, 1000 }, { 5000000, 100 }, { 10000000, 50 },
		{ 50000000, 20 } };
	
	/**
	 * These weights also total 1000000, and the first five rows weigh 0, so every draw wins at
	 * least 10000; 10000 and 25000 together take 936400 of the million.
	 */
	private final static int[][] tableC = { { 300, 0 }, 
		{ 600, 0 }, { 900, 0 }, { 2000, 0 }, { 5000, 0 },
		{ 10000, 436400 }, { 25000, 500000 },{ 100000, 55000 },
		{ 500000, 5000 }, { 5000000, 3000 }, { 10000000, 500 },
		{ 50000000, 100 } };
	
	
	
	/**
	 * Length of each of the 15 rows in layout order. They sum to 46, the size of px and py, and
	 * group as rows 1 to 4 (10 numbers), 5 to 10 (21) and 11 to 15 (15), matching the distinct y
	 * values in py.
	 */
	private final static int[] l = { 1, 2, 3, 4, 1, 2, 3, 4, 5, 6, 1, 2, 3, 4, 5 };
	
	
	/**
	 * Builds one card. The draw picks a prize row, then the 46 pyramid numbers are filled so that
	 * exactly the matching group holds only numbers from the 20-number board. All results go into
	 * CardBase.prize and CardBase.layout, so the returned layout is shared static state.
	 */
	public static CardLayout buildBoard(Context context, int option, int skuIndex) {
		
		
		// tableA is used for every skuIndex not listed below, including the three forced-win
		// values.
		int[][] table = tableA;
		
		switch(skuIndex)
		{
		case 7771:
		case 7773:
			table = tableB;
			break;
		case 7772:
		case 7774:
			table = tableC;
			break;
		}
		
		//if the card will win whatever happens
		boolean guaranteeWin = false;
		// The forced-win values skip the random draw and are mapped to the top three prizes of
		// tableA in the else branch.
		switch(skuIndex)
		{
		case 7775:
		case 7776:
		case 7777:
			guaranteeWin = true;
			break;
		}
		int probability, temp, sum, tableIndex;
		boolean won;
		if (!guaranteeWin) {
			// With 7770, option 1 redraws until a win and option 2 until a loss, while option 3
			// allows one extra draw after a first loss; attempts limits only that option-3 retry.
			// 7773 redraws until the prize is at least 10000, which with tableB accepts 38170 of a
			// million draws per pass. 7774 redraws until the prize is at least 100000.
			int attempts = 0;
			do {
				attempts++;
				probability = UserDataStore.random.nextInt(1000000);

				// If no row is reached, won stays false, prize stays 0 and tableIndex ends at
				// table.length.
				sum = 0;
				won = false;
				tableIndex = 0;
				CardBase.prize = 0;
				// Example with tableA: probability 150000 passes the first row (running sum
				// 122000) and stops at the second (sum 222000), giving tableIndex 1 and prize 600.
				for (int i = 0; i < table.length; i++) {
					sum += table[i][1];
					if (probability < sum) {
						won = true;
						CardBase.prize = table[i][0];
						break;
					}
					tableIndex++;
				}
				
				// draw again while the result does not fit the requested option or the minimum prize
			} while ((skuIndex == 7770
					&& ((option != 0 && ((option == 1 && !won) || (option == 2 && won)))
							|| (!won && attempts < 2 && option == 3)))
					|| (skuIndex == 7773 && CardBase.prize < 10000)
					|| (skuIndex == 7774 && CardBase.prize < 100000));
		} else {
			won = true;
			CardBase.prize = 0;
			// Only the three forced values reach this branch, and each of them is a prize in
			// tableA, so the loop below always finds its row.
			temp = 0;
			switch(skuIndex)
			{
			case 7775:
				temp = 50000000;
				break;
			case 7776:
				temp = 10000000;
				break;
			case 7777:
				temp = 5000000;
				break;
			}
			
			sum = 0;
			// The loop leaves sum at the running weight through the matching row. For 7777 the
			// target 5000000 is row 9, so tableIndex is 9 and sum is 299123; for 7775 it is row 11
			// and sum is 299126.
			for (tableIndex = 0; tableIndex < table.length; tableIndex++) {
				sum += table[tableIndex][1];
				CardBase.prize = table[tableIndex][0];
				if (temp == CardBase.prize) {
					break;
				}
			}
			if (tableIndex == table.length) {
				sum = 0;
			}
			// the serial number shows the summed weights up to the chosen prize
			probability = sum;
		}

		//split cards into boards
		int[] a = new int[20];
		// The first 20 shuffled numbers are the board and the next 60 are the filler. This needs
		// CardBase.deck to yield at least 80 values.
		int[] b = new int[60];
		splitShuffled(a, b);

		//initialize arrays
		HashMap<Integer, int[]> arrays = new HashMap<Integer, int[]>();
		// Each row starts as a random pick of l[i] board numbers, stored under keys 1 to 15.
		// shuffleCopy reshuffles a on every pass, so the board order shown later is the order left
		// after the last shuffle.
		for (Integer i = 0; i < 15; ++i) {
			int[] v = new int[l[i]];
			shuffleCopy(a, v);
			arrays.put(i + 1, v);
		}

		// groups left out of the mixing keep only numbers from the board
		if(won){
			// All three tables share one prize column, so each hard-coded prize here equals
			// table[tableIndex][0]. Rows not passed to mixInto keep only board numbers; some cases
			// choose between several sets, e.g. 600 keeps either row 5 alone or rows 1 and 11
			// together.
			switch (tableIndex) {
			case 0:
				// 300 keeps either row 1 or row 11, each a single-number top row.
				if (UserDataStore.random.nextBoolean()) {
					mixInto(arrays.get(2), b);
					mixInto(arrays.get(3), b);
					mixInto(arrays.get(4), b);
					mixInto(arrays.get(5), b);
					mixInto(arrays.get(6), b);
					mixInto(arrays.get(7), b);
					mixInto(arrays.get(8), b);
					mixInto(arrays.get(9), b);
					mixInto(arrays.get(10), b);
					mixInto(arrays.get(11), b);
					mixInto(arrays.get(12), b);
					mixInto(arrays.get(13), b);
					mixInto(arrays.get(14), b);
					mixInto(arrays.get(15), b);
				} else {
					mixInto(arrays.get(1), b);
					mixInto(arrays.get(2), b);
					mixInto(arrays.get(3), b);
					mixInto(arrays.get(4), b);
					mixInto(arrays.get(5), b);
					mixInto(arrays.get(6), b);
					mixInto(arrays.get(7), b);
					mixInto(arrays.get(8), b);
					mixInto(arrays.get(9), b);
					mixInto(arrays.get(10), b);
					mixInto(arrays.get(12), b);
					mixInto(arrays.get(13), b);
					mixInto(arrays.get(14), b);
					mixInto(arrays.get(15), b);
				}
				CardBase.prize = 300;
				break;
			case 1:
				if (UserDataStore.random.nextBoolean()) {
					mixInto(arrays.get(1), b);
					mixInto(arrays.get(2), b);
					mixInto(arrays.get(3), b);
					mixInto(arrays.get(4), b);
					mixInto(arrays.get(6), b);
					mixInto(arrays.get(7), b);
					mixInto(arrays.get(8), b);
					mixInto(arrays.get(9), b);
					mixInto(arrays.get(10), b);
					mixInto(arrays.get(11), b);
					mixInto(arrays.get(12), b);
					mixInto(arrays.get(13), b);
					mixInto(arrays.get(14), b);
					mixInto(arrays.get(15), b);
				} else {
					mixInto(arrays.get(2), b);
					mixInto(arrays.get(3), b);
					mixInto(arrays.get(4), b);
					mixInto(arrays.get(5), b);
					mixInto(arrays.get(6), b);
					mixInto(arrays.get(7), b);
					mixInto(arrays.get(8), b);
					mixInto(arrays.get(9), b);
					mixInto(arrays.get(10), b);
					mixInto(arrays.get(12), b);
					mixInto(arrays.get(13), b);
					mixInto(arrays.get(14), b);
					mixInto(arrays.get(15), b);
				}
				CardBase.prize = 600;
				break;
			case 2:
				// 900 has three variants: row 2 alone, rows 1 and 5, or rows 5 and 11.
				switch (UserDataStore.random.nextInt(3)) {
				case 0:
					mixInto(arrays.get(1), b);
					mixInto(arrays.get(3), b);
					mixInto(arrays.get(4), b);
					mixInto(arrays.get(5), b);
					mixInto(arrays.get(6), b);
					mixInto(arrays.get(7), b);
					mixInto(arrays.get(8), b);
					mixInto(arrays.get(9), b);
					mixInto(arrays.get(10), b);
					mixInto(arrays.get(11), b);
					mixInto(arrays.get(12), b);
					mixInto(arrays.get(13), b);
					mixInto(arrays.get(14), b);
					mixInto(arrays.get(15), b);
					break;
				case 1:
					mixInto(arrays.get(2), b);
					mixInto(arrays.get(3), b);
					mixInto(arrays.get(4), b);
					mixInto(arrays.get(6), b);
					mixInto(arrays.get(7), b);
					mixInto(arrays.get(8), b);
					mixInto(arrays.get(9), b);
					mixInto(arrays.get(10), b);
					mixInto(arrays.get(11), b);
					mixInto(arrays.get(12), b);
					mixInto(arrays.get(13), b);
					mixInto(arrays.get(14), b);
					mixInto(arrays.get(15), b);
					break;
				case 2:
					mixInto(arrays.get(1), b);
					mixInto(arrays.get(2), b);
					mixInto(arrays.get(3), b);
					mixInto(arrays.get(4), b);
					mixInto(arrays.get(6), b);
					mixInto(arrays.get(7), b);
					mixInto(arrays.get(8), b);
					mixInto(arrays.get(9), b);
					mixInto(arrays.get(10), b);
					mixInto(arrays.get(12), b);
					mixInto(arrays.get(13), b);
					mixInto(arrays.get(14), b);
					mixInto(arrays.get(15), b);
					break;
				}
				CardBase.prize = 900;
				break;
			case 3:
				// 2000 keeps either row 6 or row 12, both two-number rows.
				if (UserDataStore.random.nextBoolean()) {
					mixInto(arrays.get(1), b);
					mixInto(arrays.get(2), b);
					mixInto(arrays.get(3), b);
					mixInto(arrays.get(4), b);
					mixInto(arrays.get(5), b);
					mixInto(arrays.get(7), b);
					mixInto(arrays.get(8), b);
					mixInto(arrays.get(9), b);
					mixInto(arrays.get(10), b);
					mixInto(arrays.get(11), b);
					mixInto(arrays.get(12), b);
					mixInto(arrays.get(13), b);
					mixInto(arrays.get(14), b);
					mixInto(arrays.get(15), b);
				} else {
					mixInto(arrays.get(1), b);
					mixInto(arrays.get(2), b);
					mixInto(arrays.get(3), b);
					mixInto(arrays.get(4), b);
					mixInto(arrays.get(5), b);
					mixInto(arrays.get(6), b);
					mixInto(arrays.get(7), b);
					mixInto(arrays.get(8), b);
					mixInto(arrays.get(9), b);
					mixInto(arrays.get(10), b);
					mixInto(arrays.get(11), b);
					mixInto(arrays.get(13), b);
					mixInto(arrays.get(14), b);
					mixInto(arrays.get(15), b);
				}
				CardBase.prize = 2000;
				break;
			case 4:
				// 5000 has one variant and keeps only row 3.
				mixInto(arrays.get(1), b);
				mixInto(arrays.get(2), b);
				mixInto(arrays.get(4), b);
				mixInto(arrays.get(5), b);
				mixInto(arrays.get(6), b);
				mixInto(arrays.get(7), b);
				mixInto(arrays.get(8), b);
				mixInto(arrays.get(9), b);
				mixInto(arrays.get(10), b);
				mixInto(arrays.get(11), b);
				mixInto(arrays.get(12), b);
				mixInto(arrays.get(13), b);
				mixInto(arrays.get(14), b);
				mixInto(arrays.get(15), b);
				CardBase.prize = 5000;
				break;
			case 5:
				// 10000 keeps either row 7 or row 13, both three-number rows.
				if (UserDataStore.random.nextBoolean()) {
					mixInto(arrays.get(1), b);
					mixInto(arrays.get(2), b);
					mixInto(arrays.get(3), b);
					mixInto(arrays.get(4), b);
					mixInto(arrays.get(5), b);
					mixInto(arrays.get(6), b);
					mixInto(arrays.get(8), b);
					mixInto(arrays.get(9), b);
					mixInto(arrays.get(10), b);
					mixInto(arrays.get(11), b);
					mixInto(arrays.get(12), b);
					mixInto(arrays.get(13), b);
					mixInto(arrays.get(14), b);
					mixInto(arrays.get(15), b);
				} else {
					mixInto(arrays.get(1), b);
					mixInto(arrays.get(2), b);
					mixInto(arrays.get(3), b);
					mixInto(arrays.get(4), b);
					mixInto(arrays.get(5), b);
					mixInto(arrays.get(6), b);
					mixInto(arrays.get(7), b);
					mixInto(arrays.get(8), b);
					mixInto(arrays.get(9), b);
					mixInto(arrays.get(10), b);
					mixInto(arrays.get(11), b);
					mixInto(arrays.get(12), b);
					mixInto(arrays.get(14), b);
					mixInto(arrays.get(15), b);
				}
				CardBase.prize = 10000;
				break;
			case 6:
				// 25000 keeps either row 14 alone or rows 3, 7 and 13 together.
				if (UserDataStore.random.nextBoolean()) {
					mixInto(arrays.get(1), b);
					mixInto(arrays.get(2), b);
					mixInto(arrays.get(3), b);
					mixInto(arrays.get(4), b);
					mixInto(arrays.get(5), b);
					mixInto(arrays.get(6), b);
					mixInto(arrays.get(7), b);
					mixInto(arrays.get(8), b);
					mixInto(arrays.get(9), b);
					mixInto(arrays.get(10), b);
					mixInto(arrays.get(11), b);
					mixInto(arrays.get(12), b);
					mixInto(arrays.get(13), b);
					mixInto(arrays.get(15), b);
				} else {
					mixInto(arrays.get(1), b);
					mixInto(arrays.get(2), b);
					mixInto(arrays.get(4), b);
					mixInto(arrays.get(5), b);
					mixInto(arrays.get(6), b);
					mixInto(arrays.get(8), b);
					mixInto(arrays.get(9), b);
					mixInto(arrays.get(10), b);
					mixInto(arrays.get(11), b);
					mixInto(arrays.get(12), b);
					mixInto(arrays.get(14), b);
					mixInto(arrays.get(15), b);
				}
				CardBase.prize = 25000;
				break;
			case 7:
				mixInto(arrays.get(1), b);
				mixInto(arrays.get(2), b);
				mixInto(arrays.get(3), b);
				mixInto(arrays.get(4), b);
				mixInto(arrays.get(5), b);
				mixInto(arrays.get(6), b);
				mixInto(arrays.get(7), b);
				mixInto(arrays.get(9), b);
				mixInto(arrays.get(10), b);
				mixInto(arrays.get(11), b);
				mixInto(arrays.get(12), b);
				mixInto(arrays.get(13), b);
				mixInto(arrays.get(14), b);
				mixInto(arrays.get(15), b);
				CardBase.prize = 100000;
				break;
			case 8:
				// 500000 keeps row 4, the four-number bottom row of the first group.
				mixInto(arrays.get(1), b);
				mixInto(arrays.get(2), b);
				mixInto(arrays.get(3), b);
				mixInto(arrays.get(5), b);
				mixInto(arrays.get(6), b);
				mixInto(arrays.get(7), b);
				mixInto(arrays.get(8), b);
				mixInto(arrays.get(9), b);
				mixInto(arrays.get(10), b);
				mixInto(arrays.get(11), b);
				mixInto(arrays.get(12), b);
				mixInto(arrays.get(13), b);
				mixInto(arrays.get(14), b);
				mixInto(arrays.get(15), b);
				CardBase.prize = 500000;
				break;
			case 9:
				// 5000000 keeps row 15, the five-number bottom row of the last group.
				mixInto(arrays.get(1), b);
				mixInto(arrays.get(2), b);
				mixInto(arrays.get(3), b);
				mixInto(arrays.get(4), b);
				mixInto(arrays.get(5), b);
				mixInto(arrays.get(6), b);
				mixInto(arrays.get(7), b);
				mixInto(arrays.get(8), b);
				mixInto(arrays.get(9), b);
				mixInto(arrays.get(10), b);
				mixInto(arrays.get(11), b);
				mixInto(arrays.get(12), b);
				mixInto(arrays.get(13), b);
				mixInto(arrays.get(14), b);
				CardBase.prize = 5000000;
				break;
			case 10:
				mixInto(arrays.get(1), b);
				mixInto(arrays.get(2), b);
				mixInto(arrays.get(3), b);
				mixInto(arrays.get(4), b);
				mixInto(arrays.get(5), b);
				mixInto(arrays.get(6), b);
				mixInto(arrays.get(7), b);
				mixInto(arrays.get(8), b);
				mixInto(arrays.get(10), b);
				mixInto(arrays.get(11), b);
				mixInto(arrays.get(12), b);
				mixInto(arrays.get(13), b);
				mixInto(arrays.get(14), b);
				mixInto(arrays.get(15), b);
				CardBase.prize = 10000000;
				break;
			case 11:
				// The top prize keeps row 10, the six-number bottom row of the middle group.
				mixInto(arrays.get(1), b);
				mixInto(arrays.get(2), b);
				mixInto(arrays.get(3), b);
				mixInto(arrays.get(4), b);
				mixInto(arrays.get(5), b);
				mixInto(arrays.get(6), b);
				mixInto(arrays.get(7), b);
				mixInto(arrays.get(8), b);
				mixInto(arrays.get(9), b);
				mixInto(arrays.get(11), b);
				mixInto(arrays.get(12), b);
				mixInto(arrays.get(13), b);
				mixInto(arrays.get(14), b);
				mixInto(arrays.get(15), b);
				CardBase.prize = 50000000;
				break;
			}
		} else {
			// On a loss every row is mixed, and since mixInto always writes at least one filler
			// value, no row is left with board numbers only.
			mixInto(arrays.get(1), b);
			mixInto(arrays.get(2), b);
			mixInto(arrays.get(3), b);
			mixInto(arrays.get(4), b);
			mixInto(arrays.get(5), b);
			mixInto(arrays.get(6), b);
			mixInto(arrays.get(7), b);
			mixInto(arrays.get(8), b);
			mixInto(arrays.get(9), b);
			mixInto(arrays.get(10), b);
			mixInto(arrays.get(11), b);
			mixInto(arrays.get(12), b);
			mixInto(arrays.get(13), b);
			mixInto(arrays.get(14), b);
			mixInto(arrays.get(15), b);

			CardBase.prize = 0;
		}

		// A new layout replaces the shared static one on every build, while any earlier reference
		// still points to the previous object.
		CardBase.layout = new CardLayout();
		
		CardBase.layout.scratchable = true;
		
		// initialize
		HashMap<Integer, Integer> repeatedTimes = new HashMap<Integer, Integer>();
		for (int i = 0; i < 20; ++i)
			repeatedTimes.put(a[i], 0);

		// x coordinates for the 46 row numbers in the order the rows are walked below, scaled by
		// GameSettings.speed. Indices 0 to 30 lie between 332 and 537, and 31 to 45 between 112
		// and 275.
		float[] px = new float[46];
		
		px[0] = 438*GameSettings.speed;
		px[1] = 419*GameSettings.speed;
		px[2] = 460*GameSettings.speed;
		px[3] = 400*GameSettings.speed;
		px[4] = 440*GameSettings.speed;
		px[5] = 481*GameSettings.speed;
		px[6] = 379*GameSettings.speed;
		px[7] = 420*GameSettings.speed;
		px[8] = 461*GameSettings.speed;
		px[9] = 502*GameSettings.speed;
		px[10] = 430*GameSettings.speed;
		px[11] = 411*GameSettings.speed;
		px[12] = 452*GameSettings.speed;
		px[13] = 393*GameSettings.speed;
		px[14] = 433*GameSettings.speed;
		px[15] = 474*GameSettings.speed;
		px[16] = 371*GameSettings.speed;
		px[17] = 411*GameSettings.speed;
		px[18] = 452*GameSettings.speed;
		px[19] = 493*GameSettings.speed;
		px[20] = 352*GameSettings.speed;
		px[21] = 393*GameSettings.speed;
		px[22] = 433*GameSettings.speed;
		px[23] = 474*GameSettings.speed;
		px[24] = 515*GameSettings.speed;
		px[25] = 332*GameSettings.speed;
		px[26] = 373*GameSettings.speed;
		px[27] = 413*GameSettings.speed;
		px[28] = 454*GameSettings.speed;
		px[29] = 495*GameSettings.speed;
		px[30] = 537*GameSettings.speed;
		px[31] = 184*GameSettings.speed;
		px[32] = 169*GameSettings.speed;
		px[33] = 208*GameSettings.speed;
		px[34] = 151*GameSettings.speed;
		px[35] = 192*GameSettings.speed;
		px[36] = 232*GameSettings.speed;
		px[37] = 131*GameSettings.speed;
		px[38] = 175*GameSettings.speed;
		px[39] = 213*GameSettings.speed;
		px[40] = 253*GameSettings.speed;
		px[41] = 112*GameSettings.speed;
		px[42] = 153*GameSettings.speed;
		px[43] = 194*GameSettings.speed;
		px[44] = 235*GameSettings.speed;
		px[45] = 275*GameSettings.speed;
		
		float[] py = { 433*GameSettings.speed, 468*GameSettings.speed, 468*GameSettings.speed, 502*GameSettings.speed,
				502*GameSettings.speed, 502*GameSettings.speed, 536*GameSettings.speed, 536*GameSettings.speed, 536*GameSettings.speed, 536*GameSettings.speed,
				635*GameSettings.speed, 670*GameSettings.speed, 670*GameSettings.speed, 704*GameSettings.speed, 704*GameSettings.speed,
				704*GameSettings.speed, 738*GameSettings.speed, 738*GameSettings.speed, 738*GameSettings.speed, 738*GameSettings.speed, 773*GameSettings.speed,
				773*GameSettings.speed, 773*GameSettings.speed, 773*GameSettings.speed, 773*GameSettings.speed, 808*GameSettings.speed,
				808*GameSettings.speed, 808*GameSettings.speed, 808*GameSettings.speed, 808*GameSettings.speed, 808*GameSettings.speed,
				854*GameSettings.speed, 889*GameSettings.speed, 889*GameSettings.speed, 923*GameSettings.speed, 923*GameSettings.speed,
				923*GameSettings.speed, 957*GameSettings.speed, 957*GameSettings.speed, 957*GameSettings.speed, 957*GameSettings.speed,
				992*GameSettings.speed, 992*GameSettings.speed, 992*GameSettings.speed, 992*GameSettings.speed, 992*GameSettings.speed};
		
		// counter runs from 1 to 46 across all rows, so the j-th number of each row takes the next
		// coordinate pair. Changing l means changing px and py to the same total.
		int counter = 0;

		for (Integer i = 0; i < 15; ++i) {
			int[] arr = arrays.get(i + 1);
			int numOfElements = arr.length;
			for (int j = 0; j < numOfElements; ++j) {
				++counter;

				// Row numbers use text size 35, black and red colours, and carry their own value
				// as the last argument.
				CardBase.layout.elements.add(new CardElement(false, 1,
						new float[] { px[counter - 1] },
						new float[] { py[counter - 1] }, new String[] { String
								.format(FormatStrings.PRIZE_FORMAT, arr[j]) },
								new float[] { 35 * GameSettings.speed },
								new float[] { 1 },
								new int[] { Color.BLACK },
								new int[] { Color.RED},
								new int[] { arr[j] }));
			}
		}

		// The board is a 4-column by 5-row grid read left to right: positions holds x per column
		// and positions2 holds y per row.
		float[] positions = {26*GameSettings.speed, 89*GameSettings.speed, 152*GameSettings.speed, 214*GameSettings.speed,
				26*GameSettings.speed, 89*GameSettings.speed, 152*GameSettings.speed, 214*GameSettings.speed,
				26*GameSettings.speed, 89*GameSettings.speed, 152*GameSettings.speed, 214*GameSettings.speed,
				26*GameSettings.speed, 89*GameSettings.speed, 152*GameSettings.speed, 214*GameSettings.speed,
				26*GameSettings.speed, 89*GameSettings.speed, 152*GameSettings.speed, 214*GameSettings.speed};
		
		float[] positions2 = { 465*GameSettings.speed, 465*GameSettings.speed, 465*GameSettings.speed, 465*GameSettings.speed,
				529*GameSettings.speed, 529*GameSettings.speed, 529*GameSettings.speed, 529*GameSettings.speed,
				591*GameSettings.speed, 591*GameSettings.speed, 591*GameSettings.speed, 591*GameSettings.speed,
				654*GameSettings.speed, 654*GameSettings.speed, 654*GameSettings.speed, 654*GameSettings.speed,
				715*GameSettings.speed, 715*GameSettings.speed, 715*GameSettings.speed, 715*GameSettings.speed };
		
		
		int numOfElements = 20;
		for (int i = 0; i < numOfElements; ++i) {
			CardBase.layout.elements.add(new CardElement(false, 1, 
					new float[] {positions[i] },
					new float[] { positions2[i]},
					new String[] { String
							.format(FormatStrings.PRIZE_FORMAT,a[i]) },
							new float[] { 50* GameSettings.speed },
							new float[] { 1 },
							new int[] { Color.BLACK }));
			
			// Each board number also gets a Particle placed 15 right of and 25 above its text,
			// holding the number itself.
			CardBase.layout.particles.add(new Particle(positions[i] + (15* GameSettings.speed), 
						positions2[i] -(25* GameSettings.speed), a[i]));
					
		}
		
		// Serial is a random 100 to 999 prefix, a dash, and the drawn probability, or for forced
		// wins the running weight sum.
		CardBase.layout.elements.add(new CardElement(false, 1, 
				new float[] { 359 * GameSettings.speed},
				new float[] {1077* GameSettings.speed},
				new String[] { Integer.toString(100 + UserDataStore.random.nextInt(900))
				+ "-" + String.format(FormatStrings.SERIAL_FORMAT, probability) },
				new float[] { 50* GameSettings.speed },
				new float[] { 1 },
				new int[] { Color.BLACK }));

		// won comes from the draw and prize from the switch above; on a loss prize is 0.
		CardBase.layout.setWon(won);
		CardBase.layout.setPrize(CardBase.prize);

		return CardBase.layout;
	}

	/**
	 * Copies the first a.length entries of the array returned by CardBase.shuffle(CardBase.deck)
	 * into a and the next b.length entries into b. Because both come from one array, board and
	 * filler take different positions of the same deal.
	 */
	private static void splitShuffled(int[] a, int b[]) {
		int[] v = CardBase.shuffle(CardBase.deck);
		int lena = a.length;
		int lenb = b.length;
		for (int i = 0; i < lena; ++i) {
			a[i] = v[i];
		}
		for (int i = 0; i < (lenb); ++i) {
			b[i] = v[i + lena];
		}
	}


	/**
	 * Calls CardBase.shuffle on source, ignoring its return value, then copies the first
	 * toCopy.length entries. toCopy must not be longer than source, or the copy loop reads past
	 * its end.
	 */
	private static void shuffleCopy(int[] source, int[] toCopy) {
		// first, shuffle the source
		CardBase.shuffle(source);

		// fill elements of toCopy
		int lenc = toCopy.length;
		for (int i = 0; i < lenc; ++i) {
			toCopy[i] = source[i];
		}
	}

	/**
	 * Overwrites a prefix of v1 with values taken from v2 through shuffleCopy, then shuffles v1 so
	 * the filler is not always in front. Half the time the whole row is replaced; otherwise a
	 * random count from 1 to v1.length is, e.g. 1 to 4 for a four-number row.
	 */
	private static void mixInto(int[] v1, int[] v2) {
		boolean allElements = UserDataStore.random.nextBoolean();

		int len = v1.length;

		// get the number of elements to generate
		if (!allElements) {
			// nextInt(len) + 1 is never 0, so at least one entry is replaced; a one-number row is
			// always fully replaced.
			len = UserDataStore.random.nextInt(len) + 1;
		}

		// take that many shuffled numbers from v2
		int[] m = new int[len];

		shuffleCopy(v2, m);
		for (int i = 0; i < len; ++i) {
			v1[i] = m[i];
		}

		CardBase.shuffle(v1);
	}

	@Override
	public CardLayout createLayout(Context context, int option, int skuIndex) {
		// Delegates to the static builder, so every instance shares the same prize and layout
		// state.
		return buildBoard(context, option, skuIndex);
	}

	@Override
	public int getScratchSize() {
		return 25;
	}

	@Override
	public int getPrice() {
		// The price equals the smallest prize row, 300.
		return 300;
	}

	@Override
	public int getPrize() {
		// Reads the static prize, so it matches whichever card was built last, not necessarily
		// this instance.
		return CardBase.prize;
	}

	@Override
	public float getColumnCount() {
		return 3.5f;
	}
	@Override
	public float getRowCount() {
		return 2;
	}

	@Override
	public int getPrizeTable() {
		return 587;
	}

	@Override
	public int getCoverRes() {
		return R.drawable.card_golden_pyramids_final;
	}

	@Override
	public int getMaskRes() {
		return R.drawable.card_golden_pyramids_ori;
	}
	
}
