/*
 * Builds one crossword-style game card in a fixed order of stages. It first draws a prize from a
 * weighted table, then turns that prize into a concrete outcome: how many words must be complete
 * on each of the two letter grids, which slot amounts win, whether marked cells are required and
 * whether the bonus number wins. It then searches random encoded layouts, letter draws and
 * markings until the card shows exactly that outcome, and finally emits drawable elements and
 * strike-through paths. buildCard does all of this and uses checkLayout to match drawn letters
 * against word slots. Results are stored in static CardMath fields that the getters read back.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Path;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import app.util.UserDataStore;
import app.util.FormatStrings;

import app.tables.GameSettings;
import app.tables.EncodedTables;
import app.tables.EncodedTables2;
import app.tables.ByteTables;
import app.tables.ByteTable;
import app.tables.ByteTable2;
import app.tables.ByteTables2;
import app.tables.EncodedTables3;
import app.tables.StringTables;
import app.tables.ByteTable3;
import tables.TextElement;

import cardmodel.CardBase;
import cardmodel.CardLayout;
import cardmodel.CardElement;

/**
 * Supplies one card type to the CardBase framework: createCard delegates to the static builder,
 * and the other overrides return fixed size, base value, scale, aspect, height and image
 * resources.
 */
public class Card_Deluxe_Cashword extends CardBase {

		// { prize, weight out of 100000 }
		public static final int[][] standardPrizes = new int[][] {
			{500, 10000},
			{1000, 7328},
			{1500, 4500},
			{2000, 2000},
			{3000, 1000},
			{5000, 500},
			{10000, 300},
			{25000, 150},
			{50000, 50},
			{500000, 10},
			{7500000, 1}
		};

		/**
		 * Weights here sum to 100000, as they do in megaPrizes, so a draw from either table always
		 * gives a prize; standardPrizes sums to only 25839, so a draw of 25839 or more from it
		 * leaves the card without one.
		 */
		public static final int[][] bonusPrizes = new int[][] {
				{2000, 22899},
				{3000, 40000},
				{5000, 25000},
				{10000, 8000},
				{25000, 3000},
				{50000, 1000},
				{500000, 100},
				{7500000, 1}
			};

		/**
		 * Its lowest tiers, 10000 and 25000, are redrawn for card id 7774, which accepts only
		 * 50000 and up.
		 */
		public static final int[][] megaPrizes = new int[][] {
			{10000, 25807},
			{25000, 50000},
			{50000, 22000},
			{500000, 2000},
			{7500000, 193}
		};
		
		/**
		 * Returns a finished layout for the given card id and win state, and overwrites the shared
		 * CardMath fields on every call; winState is read only when the card id is 7770.
		 */
		public static CardLayout buildCard(Context mContext, int winState, int cardId) {
			
			/* Configuration */

			int[][] tableset = standardPrizes;
			// Ids 7771 and 7773 draw from bonusPrizes and ids 7772 and 7774 from megaPrizes; every
			// other id, including the test ids, uses standardPrizes.
			if(cardId==7771 || cardId==7773) tableset = bonusPrizes;
			if(cardId==7772 || cardId==7774) tableset = megaPrizes;
			
			boolean testMode = false;
			// Ids 7775 to 7777 skip the random draw and instead force a fixed prize from the
			// table, chosen further down.
			if(cardId==7775 || cardId==7776 || cardId==7777) testMode = true;
			
			// Slot amounts
			
			CardMath.step = 1;
			// These shared value settings are assigned on every build, before randomSymbol is
			// first called for the slot amounts.
			CardMath.prizes = new int[] { 500, 1000, 1500, 2000, 3000, 5000 };
			CardMath.valueCount = CardMath.prizes.length;
			// Index 0 and 1 flag the two slot amounts as winners; the same flags later decide
			// whether each part of the small crossword must be complete.
			boolean[] winningSlots = new boolean[2];
			
			// Starting amounts for both slots; a prize outcome below may overwrite one or both
			// with a fixed winning value.
			int[] slotValue = new int[] { CardMath.randomSymbol(), CardMath.randomSymbol() }; 
			// wordLength is the exact number of large-grid slots that must be fully covered by
			// drawn letters, and columnLength is the same count for the small grid. Each starts at
			// 0 with chance 1 in 5 and at 1 otherwise, and any count a prize outcome leaves
			// untouched keeps that 0 or 1.
			int wordLength = UserDataStore.random.nextInt(5) == 0 ? 0 : 1; 
			int columnLength = UserDataStore.random.nextInt(5) == 0 ? 0 : 1;
			// Letter codes 1 to 26; checkLayout shuffles this pool and tests its first 18 entries,
			// and the first 18 entries are later drawn as the card's letters.
			int[] mixSymbols = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26 };

			// Card data
			
			byte[][] byteTableLeft = new byte[10][349];
			byte[][] byteTableRight = new byte[10][130];
			
			// Row layout: a left row has 349 bytes, 121 grid cells (11 by 11) followed by 19 slot
			// records of 12 bytes; a right row has 130 bytes, 49 cells (7 by 7) followed by 9
			// records of 9 bytes.
			byte[] mixLeft = new byte[349]; 
			byte[] mixRight = new byte[130];
			
			int[][] crossWordLeft = new int[11][11], crossWordRight = new int[7][7];
			boolean[][] boolCrossWordLeft = new boolean[11][11], boolCrossWordRight = new boolean[7][7];
			
			int[][] slotsLeft = new int[19][9], slotsRight = new int[9][6];
			int[][] startPosLeft = new int[19][3], startPosRight = new int[9][3];
			boolean[] isWordLeft = new boolean[19], isWordRight = new boolean[9];
			
			// Letter counts of the 19 large-grid and 9 small-grid slots in record order; they set
			// how far the mark checks walk and how long each strike-through line is.
			int[] slotsLengthLeft = new int[]{9, 8, 8, 7, 6, 6, 6, 5, 5, 5, 4, 4, 4, 4, 4, 3, 3, 3, 3};
			int[] slotsLengthRight = new int[]{6, 6, 5, 5, 4, 4, 4, 3, 3};
			
			/* Action */
			
			// Declare prize
			
			boolean isPrize;
			// getCard keeps the raw draw because it is printed inside the card number.
			int getCard;
			if(!testMode) {
				int start = 0;
				// start counts draws. For id 7770, winState 1 redraws until there is a prize,
				// winState 2 until there is none, and winState 3 redraws a losing draw only while
				// fewer than three draws have been made. Id 7773 redraws anything below 10000, id
				// 7774 anything below 50000, and other ids accept the first draw.
				do {
					start++;
					
					// Select prize tier
					
					getCard = UserDataStore.random.nextInt(100000);
					CardMath.prize = 0; isPrize = false; 
					// Walks the cumulative weights. With standardPrizes, a draw of 12000 passes
					// 10000, falls under 17328 and gives 1000; a draw of 30000 passes every tier
					// and leaves prize 0.
					for(int i=0, buf=0, len=tableset.length; i<len; i++) {
						buf += tableset[i][1];
						if(getCard<buf) {
							CardMath.prize = tableset[i][0]; isPrize = true; 
							break;
						}
					}
				} while(
					(cardId==7770 && (
						(winState==1 && !isPrize) || 
						(winState==2 && isPrize) || 
						(winState==3 && !isPrize && start<3)
					)) ||
					(cardId==7773 && CardMath.prize<10000) ||
					(cardId==7774 && CardMath.prize<50000)
				);
			} else {
				
				// Test cards always count as won; the loop below picks the forced amount.
				isPrize = true; CardMath.prize = 0;
				
				// 7775 forces 7500000, 7776 forces 500000, and 7777 forces 50000.
				int superPrize = cardId==7775 ? 7500000 : (cardId==7776 ? 500000 : 50000); 
				
				getCard = 0;
				boolean found = false;
				// Sums weights up to and including the forced tier, so getCard ends at that tier's
				// cumulative total, for example 25828 for 50000 in standardPrizes.
				for(int i=0, len=tableset.length; i<len; i++) {
					getCard += tableset[i][1];
					CardMath.prize = tableset[i][0];
					if(superPrize==CardMath.prize) { found = true; break; }
				}
				// If the forced amount is not in the table, getCard drops to 0 and prize keeps the
				// table's last entry.
				if(!found) getCard = 0;
			}
			
			// Completed word counts and marked cells for the prize
			
			boolean leftMarked = false, rightMarked = false, numberWin = false;
			int slot;

			// Picks one outcome uniformly among the cases listed for the prize. Each case sets
			// word counts for the two grids and may fix one or both slots at a winning amount,
			// require marked cells or make the bonus number win. A prize of 0 matches no case and
			// keeps the initial random counts.
			switch(CardMath.prize) {
			case 500:
				switch(UserDataStore.random.nextInt(3)) {
				case 0: wordLength = 2; break;
				case 1: columnLength = 2; break;
				case 2:
					slot = UserDataStore.random.nextInt(2);
					// slot chooses which of the two slot amounts is made the winner.
					slotValue[slot] = 500; 
					winningSlots[slot] = true;
					break;
				}
			break;
			case 1000:
				switch(UserDataStore.random.nextInt(5)) {
				case 0: wordLength = 3; break;
				case 1: columnLength = 3; break;
				case 2: 
					columnLength = 2; wordLength = 2; 
					break;
				case 3:
					slot = UserDataStore.random.nextInt(2);
					slotValue[slot] = 500; 
					winningSlots[slot] = true;
					wordLength = 2; 
					break;
				case 4:
					slot = UserDataStore.random.nextInt(2);
					slotValue[slot] = 500; 
					winningSlots[slot] = true;
					columnLength = 2; 
					break;					
				}
			break;
			case 1500:
				switch(UserDataStore.random.nextInt(5)) {
				case 0: wordLength = 4; break;
				case 1: columnLength = 4; break;
				case 2: 
					columnLength = 2; wordLength = 3; 
					break;
				case 3:
					columnLength = 3; wordLength = 2; 
					break;
				case 4:
					slot = UserDataStore.random.nextInt(2);
					slotValue[slot] = 500; 
					winningSlots[slot] = true;
					columnLength = 2; wordLength = 2;
					break;
				}
			break;
			case 2000:
				switch(UserDataStore.random.nextInt(6)) {
				case 0: 
					wordLength = 4; columnLength = 2; 
					break;
				case 1:
					wordLength = 2; columnLength = 4; 
					break; 
				case 2: 
					wordLength = 3; columnLength = 3; 
					break;
				case 3:
					slot = UserDataStore.random.nextInt(2);
					slotValue[slot] = 500; 
					winningSlots[slot] = true;
					wordLength = 3; columnLength = 2;
					break;
				case 4:
					wordLength = 2;
					slot = UserDataStore.random.nextInt(2);
					slotValue[slot] = 500; 
					winningSlots[slot] = true;
					columnLength = 3; 
					break;
				case 5:
					// Both slots win here at 500 each, alongside two completed words on each grid.
					slotValue[0] = 500;
					slotValue[1] = 500;
					winningSlots[0] = true;
					winningSlots[1] = true;
					wordLength = 2; columnLength = 2; 
					break; 
				}
			break;
			case 3000:
				switch(UserDataStore.random.nextInt(7)) {
				case 0: wordLength = 5; break;
				case 1: columnLength = 5; break;
				case 2: 
					columnLength = 4; wordLength = 4; 
					break;
				case 3:
					slot = UserDataStore.random.nextInt(2);
					slotValue[slot] = 1000; 
					winningSlots[slot] = true;
					columnLength = 3; wordLength = 3; 
					break; 
				case 4:
					slot = UserDataStore.random.nextInt(2);
					slotValue[slot] = 500; 
					winningSlots[slot] = true;
					columnLength = 3; wordLength = 4; 
					break;
				case 5: 
					slot = UserDataStore.random.nextInt(2);
					slotValue[slot] = 500; 
					winningSlots[slot] = true;
					columnLength = 4; wordLength = 3; 
					break; 
				case 6: 
					slot = UserDataStore.random.nextInt(2);
					slotValue[slot] = 1000; 
					winningSlots[slot] = true;
					columnLength = 2; wordLength = 4; 
					break;
				}
			break;
			case 5000:
				switch(UserDataStore.random.nextInt(8)) {
				case 0:
					wordLength = 6; 
					break;
				case 1:
					// numberWin forces the bonus number to 5000 and leaves both word counts at
					// their initial 0 or 1.
					numberWin = true;
					break;
				case 2:
					slot = UserDataStore.random.nextInt(2);
					slotValue[slot] = 500;
					winningSlots[slot] = true;
					columnLength = 4; 
					wordLength = 5; 
					break;
				case 3:
					slot = UserDataStore.random.nextInt(2);
					slotValue[slot] = 500; 
					winningSlots[slot] = true;
					columnLength = 5; 
					wordLength = 4; 
					break;
				case 4:
					slot = UserDataStore.random.nextInt(2);
					slotValue[slot] = 1000; 
					winningSlots[slot] = true;
					columnLength = 3; 
					wordLength = 5; 
					break;
				case 5: 
					slot = UserDataStore.random.nextInt(2);
					slotValue[slot] = 1000; 
					winningSlots[slot] = true;
					columnLength = 5; 
					wordLength = 3; 
					break; 
				case 6: 
					wordLength = 3; 
					// leftMarked requires a mark on a completed across word of the large grid;
					// rightMarked requires the same on the small grid.
					leftMarked = true;
					break; 
				case 7: 
					rightMarked = true;
					columnLength = 3; 
					break; 
				}
			break;
			case 10000:
				switch(UserDataStore.random.nextInt(5)) {
				case 0: wordLength = 7; break;
				case 1: 
					slot = UserDataStore.random.nextInt(2);
					slotValue[slot] = 1000; 
					winningSlots[slot] = true;
					leftMarked = true;
					columnLength = 4; wordLength = 4;
					break;
				case 2: 
					slot = UserDataStore.random.nextInt(2);
					slotValue[slot] = 1000; 
					winningSlots[slot] = true;
					rightMarked = true;
					columnLength = 4; wordLength = 4;
					break;
				case 3: 
					numberWin = true;
					leftMarked = true;
					wordLength = 3; 
					break;
				case 4: 
					rightMarked = true;
					numberWin = true;
					columnLength = 3; 
					break;
				}
			break;
			case 25000:
				switch(UserDataStore.random.nextInt(3)) {
				case 0:
					slot = UserDataStore.random.nextInt(2);
					slotValue[slot] = 5000; 
					winningSlots[slot] = true;
					leftMarked = true;
					wordLength = 5; 
					numberWin = true;
					break;
				case 1:
					slot = UserDataStore.random.nextInt(2);
					slotValue[slot] = 5000; 
					winningSlots[slot] = true;
					rightMarked = true;
					columnLength = 5; 
					numberWin = true;
					break;
				case 2: 
					leftMarked = true;
					wordLength = 6; 
					break;
				}
			break;
			case 50000:
				switch(UserDataStore.random.nextInt(2)) {
				case 0: wordLength = 8; break;
				case 1: 
					wordLength = 7; 
					leftMarked = true;
					break;
				}
			break;
			case 500000:
				// The two top amounts need 9 and 10 completed large-grid words; the small-grid
				// count keeps its initial 0 or 1.
				wordLength = 9; break;
			case 7500000:
				wordLength = 10; break; 
			}
			
			/* Generate card */
			
			byte[] miniWord;
			
 			// Searches until a single layout meets every requirement. Each failed stage restarts
 			// here with a fresh table and row, and this outer loop has no attempt limit.
 			while(true) { 
				int leftTable = UserDataStore.random.nextInt(10);
				int rightTable = UserDataStore.random.nextInt(10);
				int leftRow = UserDataStore.random.nextInt(10);
				int rightRow = UserDataStore.random.nextInt(10);
				
				// Each of the ten left and ten right sources must hold at least ten rows, because
				// the row index runs from 0 to 9.
				switch(leftTable) {
				case 0: byteTableLeft = EncodedTables.tableA; break;
				case 1: byteTableLeft = EncodedTables.tableB; break;
				case 2: byteTableLeft = EncodedTables.tableC; break;
				
				case 3: byteTableLeft = EncodedTables2.firstTable; break;
				case 4: byteTableLeft = EncodedTables2.secondTable; break;
				case 5: byteTableLeft = EncodedTables2.thirdTable; break;
				
				case 6: byteTableLeft = ByteTables.firstTable; break;
				case 7: byteTableLeft = ByteTables.secondTable; break;
				case 8: byteTableLeft = ByteTables.thirdTable; break;
				
				case 9: byteTableLeft = ByteTable.rows; break;
				}
				
				switch(rightTable) {
				case 0: byteTableRight = ByteTables2.firstTable; break;
				case 1: byteTableRight = ByteTables2.secondTable; break;
				case 2: byteTableRight = ByteTables2.thirdTable; break;
			
				case 3: byteTableRight = EncodedTables3.primaryTable; break;
				case 4: byteTableRight = EncodedTables3.secondaryTable; break;
				case 5: byteTableRight = EncodedTables3.tertiaryTable; break;
				
				case 6: byteTableRight = StringTables.encodedTableA; break;
				case 7: byteTableRight = StringTables.encodedTableB; break;
				case 8: byteTableRight = StringTables.encodedTableC; break;
				case 9: byteTableRight = ByteTable3.table; break;
				} 
 				
				for(int i=0; i<349; i++) 
					mixLeft[i] = byteTableLeft[leftRow][i];
				
				for(int i=0; i<130; i++) 
					mixRight[i] = byteTableRight[rightRow][i];
				
				// Cells are stored row-major in the leading bytes. 0 indexes the block image and 1
				// to 26 are letter codes, matching symbolIds.
				for(int i=0; i<11; i++)
					for(int i2=0; i2<11; i2++)
						crossWordLeft[i][i2] = mixLeft[(i*11)+i2];
				
				for(int i=0; i<7; i++)
					for(int i2=0; i2<7; i2++)
						crossWordRight[i][i2] = mixRight[(i*7)+i2];
				

				// Column/word slots: letters, then row, column and direction
				
				for(int i=0; i<19; i++) {
					
					// Each 12-byte record starts at offset 121 and holds up to 9 letter codes,
					// followed by three position bytes; checkLayout stops reading letters at the
					// first 0.
					for(int i2=0; i2<9; i2++)
						slotsLeft[i][i2] = mixLeft[i*12+121+i2];
					
					// Entry 0 is the first index and entry 1 the second index of the start cell.
					// Entry 2 is 0 for a word running along the first index, which is drawn
					// horizontally, and anything else for one running along the second index,
					// which is drawn vertically.
					startPosLeft[i][0] = mixLeft[i*12+121+9];
					startPosLeft[i][1] = mixLeft[i*12+121+10];
					startPosLeft[i][2] = mixLeft[i*12+121+11];
					
					isWordLeft[i] = false;
				}
				
				// Small-grid records are 9 bytes starting at offset 49: 6 letter slots, then the
				// three position bytes. Record 8 therefore spans bytes 121 to 129.
				for(int i=0; i<9; i++) {
					
					for(int i2=0; i2<6; i2++)
						slotsRight[i][i2] = mixRight[i*9+49+i2];
					
					startPosRight[i][0] = mixRight[i*9+49+6];
					startPosRight[i][1] = mixRight[i*9+49+7];
					startPosRight[i][2] = mixRight[i*9+49+8];
					
					isWordRight[i] = false;
				}
				
				// Rejects this layout unless some shuffle completes exactly wordLength large-grid
				// slots and columnLength small-grid slots; on success isWordLeft and isWordRight
				// mark which slots are complete.
				if(!checkLayout(mixSymbols, 18, wordLength, columnLength, slotsLeft, slotsRight, isWordLeft, isWordRight)) continue;
				
				// Small crossword: its two parts must be complete exactly when the slot wins
				final int limit = 4; boolean hasWord;

				// Draws small-crossword rows until each of its two parts is complete exactly when
				// the matching slot wins. This loop has no try limit.
				do {
					boolean isRandomMixed = true; 
					// Entries 0 to 3 form the first part and entries 4 to 6 the second, and each
					// entry is later used as a symbolIds index; ByteTable2.encodedRows must hold
					// at least 1000 rows.
					miniWord = ByteTable2.encodedRows[ UserDataStore.random.nextInt(1000) ];

					// isRandomMixed stays true only if all four entries appear among the 18 drawn
					// letters.
					for(int i=0; i<limit; i++) {
						
						hasWord = false;
						for(int i2=0; i2<18; i2++) {
							if(miniWord[i] == mixSymbols[i2]) {
								hasWord = true; break;
							}
						}
						
						if(!hasWord) isRandomMixed = false;
					}
					
					// A winning first slot needs its part complete and a losing one needs it
					// incomplete; any mismatch draws another row.
					if(winningSlots[0] && !isRandomMixed ||
					   !winningSlots[0] && isRandomMixed) continue;
					
					isRandomMixed = true; 
					
					for(int i=0; i<3; i++) {
						
						hasWord = false;
						for(int i2=0; i2<18; i2++) {
							if(miniWord[i+4] == mixSymbols[i2]) {
								hasWord = true; break;
							}
						}
						
						if(!hasWord) isRandomMixed = false;
					}
					
					// The second part, entries 4 to 6, follows the same rule against the second
					// slot.
					if(winningSlots[1] && !isRandomMixed ||
					   !winningSlots[1] && isRandomMixed) continue;
					
					break;
					
				} while(true);
				
				// Marked cells on the large grid
				
				boolean placed;
				// Up to 1000 random markings are tried on the large grid before the whole layout
				// is abandoned.
				int tries = 0;
				while(true) {
					
					for(int _i1=0; _i1<11; _i1++) {
						for(int _i2=0; _i2<11; _i2++)
							boolCrossWordLeft[_i1][_i2] = false;
					}
					
					// Makes 3 to 5 marks on letter cells only, so block cells are never marked. A
					// cell picked twice still counts toward the total, so fewer distinct cells can
					// end up marked.
					for(int _s=0, rnd = UserDataStore.random.nextInt(3) + 3; _s<rnd; ) {
						
						int x = UserDataStore.random.nextInt(11);
						int y = UserDataStore.random.nextInt(11);

						if(crossWordLeft[x][y]>0) {
							boolCrossWordLeft[x][ y ] = true;
							_s++;
						}
					}
					
					// Only words with direction 0 count as the required hit
					boolean hitAcross = false, failed = false;
					
					for(int i=0; i<19; i++) {
						if(!isWordLeft[i]) continue;
					
						boolean hit = false;
						// Direction 0 walks the first index from the start cell. For example,
						// start (2, 5) with length 4 checks cells (2,5), (3,5), (4,5) and (5,5),
						// matching the horizontal line drawn later.
						if(startPosLeft[i][2]==0) {
							
							int _x = startPosLeft[i][1];
							
							for(int i2=startPosLeft[i][0], _y = slotsLengthLeft[i]+startPosLeft[i][0]; i2<_y; i2++)
								if(boolCrossWordLeft[i2][_x]) {
									hit = true; hitAcross = true;
									break;
								}
							
						} else {
							
							int _x = startPosLeft[i][0];
							
							for(int i2=startPosLeft[i][1], _y = slotsLengthLeft[i]+startPosLeft[i][1]; i2<_y; i2++)
								if(boolCrossWordLeft[_x][i2]) {
									hit = true;
									break;
								}
						}
						
						// Without leftMarked, a mark on any completed word, in either direction,
						// rejects the marking.
						if(!leftMarked && hit) failed = true;
					}
					
					// With leftMarked, at least one completed across word must carry a mark, and
					// marks on completed down words are then allowed.
					if(leftMarked && !hitAcross) failed = true;
					
					// The counter is tested before success, so a marking that passes on try 1001
					// is still reported as not placed.
					if(++tries > 1000) { placed = false; break; }
					if(!failed) { placed = true; break; }
				}
				
				// A failed marking throws away the whole layout, including the small-crossword
				// row, and starts over.
				if(!placed) continue;
				
				// Marked cells on the small grid
				
				tries = 0;
				boolean failed2;
				do {
					for(int _i1=0; _i1<7; _i1++) {
						for(int _i2=0; _i2<7; _i2++)
							boolCrossWordRight[_i1][_i2] = false;
					}
					
					// nextInt(1) is always 0, so exactly two marks are drawn on the small grid,
					// again only on letter cells.
					for(int _s=0, rnd = UserDataStore.random.nextInt(1) + 2; _s<rnd; ) {
						
						int x = UserDataStore.random.nextInt(7);
						int y = UserDataStore.random.nextInt(7);
						
						if(crossWordRight[x][y]>0) {
							boolCrossWordRight[x][ y ] = true;
							_s++;
						}
					}
					
					boolean hitAcross = false;
					failed2 = false;
					
					for(int i=0; i<9; i++) {
						if(!isWordRight[i]) continue;
					
						boolean hit = false;
						if(startPosRight[i][2]==0) {
							
							int _x = startPosRight[i][1];
							
							for(int i2=startPosRight[i][0], _y = slotsLengthRight[i] + startPosRight[i][0]; i2<_y; i2++)
								if(boolCrossWordRight[i2][_x]) {
									hit = true; hitAcross = true;
									break;
								}
						} else {
							
							int _x = startPosRight[i][0];
							
							for(int i2=startPosRight[i][1], _y = slotsLengthRight[i] + startPosRight[i][1]; i2<_y; i2++)
								if(boolCrossWordRight[_x][i2]) {
									hit = true;
									break;
								}
						}
						
						if(!rightMarked && hit) failed2 = true;
					}
					
					// Same acceptance rules as the large grid, driven by rightMarked.
					if(rightMarked && !hitAcross) failed2 = true;
					
					// placed still holds true from the large-grid stage, so it turns false only
					// when this limit is reached.
					if(++tries > 1000) { placed = false; break; }
				} while(failed2);
				
				if(!placed) continue;
			
				// Every requirement is met; leaving here keeps the arrays holding the chosen
				// layout for drawing.
				break;
			}
 			
			// The new layout is also published through the static CardMath.card field.
			CardLayout card = CardMath.card = new CardLayout(); 
			
			// All strike-through lines go into one Path, which is handed to the card as a
			// single-entry list.
			ArrayList<Path> mPath = new ArrayList<Path>();
			Path path = new Path();
			
			card.framed = true;
			
			/* Dynamic body */
			
			// 11x11
			
			for(int i=0; i<11; i++)
				for(int i2=0; i2<11; i2++)
					card.elements.add(new CardElement(false, 1, 
						new float[] { (i*44+150)*GameSettings.speed },
						new float[] { (i2*44+460)*GameSettings.speed },
						new int[] { symbolIds[crossWordLeft[i][i2] + (boolCrossWordLeft[i][i2] ? 26 : 0)] },
						new int[] { symbolIds[crossWordLeft[i][i2] + (boolCrossWordLeft[i][i2] ? (52+26) : 52)] },
						new float[] { 0f }, new int[] { 0 },
						new int[] { crossWordLeft[i][i2] }
					));
			
			// 7x7
			
			for(int i=0; i<7; i++)
				for(int i2=0; i2<7; i2++)
					card.elements.add(new CardElement(false, 1, 
						new float[] { (i*44+331)*GameSettings.speed },
						new float[] { (i2*44+115)*GameSettings.speed },
						new int[] { symbolIds[crossWordRight[i][i2] + (boolCrossWordRight[i][i2] ? 26 : 0)] },
						new int[] { symbolIds[crossWordRight[i][i2] + (boolCrossWordRight[i][i2] ? (52+26) : 52)] },
						new float[] { 0f }, new int[] { 0 },
						new int[] { crossWordRight[i][i2] }
					));
			
			
			// Slot amount 1
			
			int v1 = slotValue[0];
			
			// Slot amounts pass their win flag as the leading argument. Amounts of 1000 and up
			// shift 10 units left, so the first slot sits at 230 for 500 and at 220 for 1000.
			card.elements.add(new CardElement(
				winningSlots[0], 1,
				new float[] { (230-(v1<1000 ? 0 : 10))*GameSettings.speed },
				new float[] { 265*GameSettings.speed },
				new String[] { String.format(FormatStrings.amountFormat, slotValue[0]) },
				new float[] { 40*GameSettings.speed },
				new float[] { 1f },
				new int[] { 0xFF000000 }
			));
			
			// Slot amount 2
			
			int v2 = slotValue[1];
			
			card.elements.add(new CardElement(
				winningSlots[1], 1,
				new float[] { (60-(v2<1000 ? 0 : 10))*GameSettings.speed },
				new float[] { 404*GameSettings.speed },
				new String[] { String.format(FormatStrings.amountFormat, slotValue[1]) },
				new float[] { 40*GameSettings.speed },
				new float[] { 1f },
				new int[] { 0xFF000000 }
			));

			// Small crossword symbols
			
			float symX[] = new float[] { 25*GameSettings.speed, 69*GameSettings.speed, 113*GameSettings.speed, 157*GameSettings.speed, 
									   69*GameSettings.speed, 0f*GameSettings.speed, 69*GameSettings.speed }; 
			// Entries 0 to 3 run across at y 247, while entries 4 and 6 sit above and below entry
			// 1 in the column at x 69; entry 5 has zero coordinates.
			float symY[] = new float[] { 247*GameSettings.speed, 247*GameSettings.speed, 247*GameSettings.speed, 247*GameSettings.speed, 
										 203*GameSettings.speed, 0f*GameSettings.speed, 291*GameSettings.speed }; 

			for(int i=0; i<7; i++) { 
				// Entry 5 is not drawn, so the column at x 69 shows entries 4, 1 and 6.
				if(i==5) continue;
				
				card.elements.add(new CardElement(
					false, 1, 
					new float[] { symX[i] }, 
					new float[] { symY[i] }, 
					new int[] { symbolIds[miniWord[i]] }, 
					new int[] { symbolIds[(miniWord[i]+52)] }, 
					new float[] { 0f }, 
					new int[] { 0 }, new int[] { miniWord[i] }
				));
			}
				
			
			// Drawn letters
			
			for(int i=0; i<18; i++) {
				
				// Letters sit in two rows of nine, 65 units apart. Index 9 starts the second row
				// at x 55, y 1068.
				int x = 55+(i%9)*65;
				int y = 1005+((i<9) ? 0 : 63);
				
				card.elements.add(new CardElement(
					false, 1, 
					new float[] { x*GameSettings.speed }, 
					new float[] { y*GameSettings.speed },
					new int[] { symbolIds[mixSymbols[i]] },
					new float[] { 0f },
					new int[] {0}
				));
				
				// Each letter also gets a text element 22 units in from its image corner, carrying
				// the letter code.
				card.texts.add(new TextElement(
					(x+22)*GameSettings.speed,
					(y+22)*GameSettings.speed,
					mixSymbols[i]
				));
			}
			
			// Bonus number, 5000 only when it wins
			
			int bonusNumber;
			if(!numberWin) {
				do {
					// Losing bonus numbers range from 4500 to 4600 in steps of 10, so they never
					// equal the winning 5000.
					bonusNumber = UserDataStore.random.nextInt(11) * 10 + 4500;
				} while(bonusNumber==5000);
			} else {
				bonusNumber = 5000;
			}
		
			card.elements.add(new CardElement(
				numberWin, 1,
				new float[] { 31*GameSettings.speed },
				new float[] { 523*GameSettings.speed },
				new String[] { ""+bonusNumber },
				new float[] { 53*GameSettings.speed },
				new float[] { 0.9f },
				new int[] { 0xFF000000 }
			)); 
			
			// Completed words, large grid
			
			for(int i=0; i<19; i++) {
			
				// Length runs from the first to the last cell centre, with cells 44 units apart,
				// plus 1; a 9-letter slot gives 8*44+1 = 353 before scaling.
				float pathLength = (slotsLengthLeft[i]-1)*44+1;
				pathLength *= GameSettings.speed;
				
				if(isWordLeft[i]) {
					if(startPosLeft[i][2]==0) {
						// Across lines sit 19 units right of and 20 below the cell origin at
						// i*44+150, i2*44+460; down lines use 21 instead of 19.
						path.moveTo((startPosLeft[i][0]*44+169)*GameSettings.speed, (startPosLeft[i][1]*44+480)*GameSettings.speed);
						path.lineTo((startPosLeft[i][0]*44+169)*GameSettings.speed+pathLength, (startPosLeft[i][1]*44+480)*GameSettings.speed);
					} else {
						path.moveTo((startPosLeft[i][0]*44+171)*GameSettings.speed, (startPosLeft[i][1]*44+480)*GameSettings.speed);
						path.lineTo((startPosLeft[i][0]*44+171)*GameSettings.speed, (startPosLeft[i][1]*44+480)*GameSettings.speed+pathLength);
					}
				}
			}
			
			// Completed words, small grid
			
			for(int i=0; i<9; i++) {
			
				// The small grid uses the same geometry, measured from its cell origin at 331,
				// 115.
				float pathLength = (slotsLengthRight[i]-1)*44+1;
				pathLength *= GameSettings.speed;
				
				if(isWordRight[i]) {
					if(startPosRight[i][2]==0) {
						path.moveTo((startPosRight[i][0]*44+350)*GameSettings.speed, (startPosRight[i][1]*44+135)*GameSettings.speed);
						path.lineTo((startPosRight[i][0]*44+350)*GameSettings.speed+pathLength, (startPosRight[i][1]*44+135)*GameSettings.speed);
					} else {
						path.moveTo((startPosRight[i][0]*44+352)*GameSettings.speed, (startPosRight[i][1]*44+135)*GameSettings.speed);
						path.lineTo((startPosRight[i][0]*44+352)*GameSettings.speed, (startPosRight[i][1]*44+135)*GameSettings.speed+pathLength);	
					}
				}
			}
			
			// Small crossword words
		
			if(winningSlots[0]) {
				// A winning first slot strikes through the small crossword's across row at y 268;
				// a winning second slot strikes its column at x 90.
				path.moveTo(40*GameSettings.speed, 268*GameSettings.speed);
				path.lineTo(185*GameSettings.speed, 268*GameSettings.speed);
			} 
			
			if(winningSlots[1]) {	
				path.moveTo(90*GameSettings.speed, 220*GameSettings.speed);
				path.lineTo(90*GameSettings.speed, 316*GameSettings.speed);
			}
 
			mPath.add(path);
			card.setPaths(mPath);
	
			// Card number
			
			card.elements.add(new CardElement(
				false, 1, 
				new float[] { 45*GameSettings.speed },
				new float[] { 1175*GameSettings.speed },
				new String[] { (UserDataStore.random.nextInt(9000)+1000)+"-"+String.format(FormatStrings.codeFormat, getCard)+"-"+(UserDataStore.random.nextInt(9000)+1000) },
				new float[] { 55*GameSettings.speed },
				new float[] { 0.85f },
				new int[] {0xFF000000}
			));

			// The win flag and amount come from the prize draw, not from the outcome that was laid
			// out for it.
			card.setWon(isPrize);
			card.setPrize(CardMath.prize);

			return card;
		}

		public Card_Deluxe_Cashword() {}
		
		@Override
		public CardLayout createCard(Context mContext, int winState, int cardId) { 
			// The context is passed on unchanged; the resulting prize is then available through
			// getPrize.
			return buildCard(mContext, winState, cardId);
		}
		
		@Override
		public int getSize() {
			return 20;
		}
		
		@Override
		public int getBaseValue() {
			return 500;
		}
		
		@Override
		public int getPrize() {
			// Returns the shared CardMath value, which every buildCard call overwrites, so it
			// reflects the most recent build.
			return CardMath.prize;
		}
		
		@Override
		public float getScale() {
			return 2f;
		}
		
		@Override
		public float getAspect() {
			return 1.26f;
		}
		
		@Override
		public int getHeight() {
			return 671;
		}
		
		@Override
		public int getFinalImageRes() {
			return R.drawable.card_deluxe_cashword_final;
		}
		
		@Override
		public int getOriginalImageRes() {
			return R.drawable.card_deluxe_cashword_ori;
		}
		
		/**
		 * Image ids come in four blocks indexed by value: 0 is the block, 1 to 26 plain letters,
		 * 27 to 52 the _x letters, 53 to 78 red and 79 to 104 red _x. Grid cells add 26 to the
		 * value when marked for the first image, and add 52 or 78 for the second. Letter 3
		 * therefore uses indexes 3 and 55 unmarked, and 29 and 81 marked.
		 */
		private static int[] symbolIds = new int[] {
			R.drawable.symbol_crossword_block,  
			R.drawable.symbol_a,		R.drawable.symbol_b,		R.drawable.symbol_c,		R.drawable.symbol_d, 	R.drawable.symbol_e, 
			R.drawable.symbol_f,		R.drawable.symbol_g,		R.drawable.symbol_h,		R.drawable.symbol_i, 	R.drawable.symbol_j, 
			R.drawable.symbol_k,		R.drawable.symbol_l,		R.drawable.symbol_m,		R.drawable.symbol_n, 	R.drawable.symbol_o, 
			R.drawable.symbol_p,		R.drawable.symbol_q,		R.drawable.symbol_r,		R.drawable.symbol_s, 	R.drawable.symbol_t, 
			R.drawable.symbol_u,		R.drawable.symbol_v,		R.drawable.symbol_w,		R.drawable.symbol_x, 	R.drawable.symbol_y, 
			R.drawable.symbol_z,  
			
			R.drawable.symbol_a_x,		R.drawable.symbol_b_x,		R.drawable.symbol_c_x,		R.drawable.symbol_d_x, 	R.drawable.symbol_e_x, 
			R.drawable.symbol_f_x,		R.drawable.symbol_g_x,		R.drawable.symbol_h_x,		R.drawable.symbol_i_x, 	R.drawable.symbol_j_x, 
			R.drawable.symbol_k_x,		R.drawable.symbol_l_x,		R.drawable.symbol_m_x,		R.drawable.symbol_n_x, 	R.drawable.symbol_o_x, 
			R.drawable.symbol_p_x,		R.drawable.symbol_q_x,		R.drawable.symbol_r_x,		R.drawable.symbol_s_x, 	R.drawable.symbol_t_x, 
			R.drawable.symbol_u_x,		R.drawable.symbol_v_x,		R.drawable.symbol_w_x,		R.drawable.symbol_x_x, 	R.drawable.symbol_y_x, 
			R.drawable.symbol_z_x,
			
			// red
			R.drawable.symbol_a_red,		R.drawable.symbol_b_red,		R.drawable.symbol_c_red,		R.drawable.symbol_d_red, 
			R.drawable.symbol_e_red, 	R.drawable.symbol_f_red,		R.drawable.symbol_g_red,		R.drawable.symbol_h_red,		
			R.drawable.symbol_i_red, 	R.drawable.symbol_j_red, R.drawable.symbol_k_red,		R.drawable.symbol_l_red,		
			R.drawable.symbol_m_red, 	R.drawable.symbol_n_red, R.drawable.symbol_o_red,		R.drawable.symbol_p_red,		
			R.drawable.symbol_q_red, 	R.drawable.symbol_r_red,	R.drawable.symbol_s_red,		R.drawable.symbol_t_red,		
			R.drawable.symbol_u_red, 	R.drawable.symbol_v_red,	R.drawable.symbol_w_red,		R.drawable.symbol_x_red,		
			R.drawable.symbol_y_red, 	R.drawable.symbol_z_red,	
			
			R.drawable.symbol_a_x_red,		R.drawable.symbol_b_x_red,		R.drawable.symbol_c_x_red,		R.drawable.symbol_d_x_red,  
			R.drawable.symbol_e_x_red, 	R.drawable.symbol_f_x_red,		R.drawable.symbol_g_x_red,		R.drawable.symbol_h_x_red,		
			R.drawable.symbol_i_x_red,	R.drawable.symbol_j_x_red,	R.drawable.symbol_k_x_red,		R.drawable.symbol_l_x_red,		
			R.drawable.symbol_m_x_red,	R.drawable.symbol_n_x_red,	R.drawable.symbol_o_x_red,		R.drawable.symbol_p_x_red,		
			R.drawable.symbol_q_x_red,	R.drawable.symbol_r_x_red,	R.drawable.symbol_s_x_red,		R.drawable.symbol_t_x_red,		
			R.drawable.symbol_u_x_red,	R.drawable.symbol_v_x_red,	R.drawable.symbol_w_x_red,		R.drawable.symbol_x_x_red,		
			R.drawable.symbol_y_x_red,	R.drawable.symbol_z_x_red
		};
		
		/**
		 * Shuffles the pool up to 1000 times, looking for an order in which the first symbolCount
		 * entries complete exactly expectedEvenLines of the 19 grid records and expectedOddLines
		 * of the 9 slots records. It returns true with usedEven and usedOdd describing that order,
		 * or false after the limit, in which case the flags reflect the last shuffle.
		 */
		private static boolean checkLayout(
			int[] symbols, int symbolCount,
			int expectedEvenLines, int expectedOddLines,
			int[][] grid, int[][] slots,
			boolean[] usedEven, boolean[] usedOdd
		) {
			int attempts = 0;
			int[] pool = symbols;

			while (true) {
				// Each attempt shuffles the previous attempt's result rather than the original
				// order.
				pool = CardMath.shuffle(pool);

				int evenMatches = 0;

				for (int i = 0; i < 19; i++) {
					boolean ok = true;

					for (int j = 0; j < 9; j++) {
						int cell = grid[i][j];
						// A 0 ends the record's letters, so a shorter word is checked only up to
						// its own length.
						if (cell == 0) break;

						boolean found = false;

						// Entries past symbolCount in the pool count as not drawn.
						for (int k = 0; k < symbolCount; k++) {
							if (cell == pool[k]) {
								found = true;
							}
						}

						if (!found) {
							usedEven[i] = false;
							ok = false;
							break;
						}
					}

					// This overwrites the false set inside the loop, so the flag always matches
					// the final result for this record.
					usedEven[i] = ok;
					if (ok) evenMatches++;
				}

				int oddMatches = 0;

				for (int i = 0; i < 9; i++) {
					boolean ok = true;

					for (int j = 0; j < 6; j++) {
						int cell = slots[i][j];
						if (cell == 0) break;

						boolean found = false;

						for (int k = 0; k < symbolCount; k++) {
							if (cell == pool[k]) {
								found = true;
							}
						}

						if (!found) {
							usedOdd[i] = false;
							ok = false;
							break;
						}
					}

					usedOdd[i] = ok;
					if (ok) oddMatches++;
				}

				attempts++;

				// The limit is checked before the match test, so a match found on attempt 1001 is
				// still rejected.
				if (attempts > 1000) {
					return false;
				}

				// Both counts must match exactly; with expectedEvenLines 2, a shuffle that
				// completes 3 large-grid words is rejected as well.
				if (evenMatches == expectedEvenLines && oddMatches == expectedOddLines) {
					return true;
				}
			}
		}
		
	}
