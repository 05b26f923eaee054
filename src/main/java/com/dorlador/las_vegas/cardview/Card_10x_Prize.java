/*
 * Builds a ten-slot scratch card and reports whether it wins and how much. generateCard picks a
 * weighted prize table from the prize class, then either draws a row at random or walks the table
 * to a fixed prize. It passes that row's count and prize to CardBase helpers that spread the prize
 * over the slots, then turns the winning slots into matching number pairs or multiplier symbols
 * and adds positioned CardElements. Results travel through CardBase's static fields (digitCount,
 * prizeValues, prizeAmount, layout), which each call overwrites, so getPrize reports the most
 * recently generated card.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;
import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

public class Card_10x_Prize extends CardBase {

    /**
     * Each row is {count, prize, weight} and pays count × prize. A draw from 0–99999 walks the
     * rows, adding up weights. These weights sum to 43249, so any draw of 43249 or more matches no
     * row and the card loses.
     */
    public static final int[][] normalPrizeTable = {//xmul,prize,ways
        {1,  100,   10000 },{2,  100,   3200  },{1,  200,   3200  },
        {3,  100,   2500  },{1,  300,   2500  },{5,  100,   2500  },
        {1,  500,   2000  },{6,  100,   1500  },{3,  200,   1500  },
        {1,  600,   1000  },{7,  100,   1500  },{1,  700,   2000  },
        {8,  100,   1500  },{1,  800,   1500  },{10, 100,   1500  },
        {2,  500,   500   },{1,  1000,  500   },{20, 100,   500   },
        {10, 200,   500   },{2,  1000,  500   },{1,  2000,  500   },
        {15, 200,   200   },{6,  500,   200   },{3,  1000,  300   },
        {1,  3000,  300   },{10, 500,   300   },{5,  1000,  250   },
        {1,  5000,  250   },{10, 1000,  100   },{5,  2000,  100   },
        {2,  5000,  100   },{1,  10000, 200   },{10, 5000,  10    },
        {5,  10000, 10    },{1,  50000, 10    },{10, 10000, 5     },
        {5,  20000, 5     },{1,  100000,5     },{10, 50000, 1     },
        {5,  100000,1     },{1,  500000,1     },{1,  3200000,1    },
    };

    /**
     * Same row layout as the normal table, but the weights sum to exactly 100000, so every draw
     * from 0–99999 lands on some row and wins.
     */
    public static final int[][] bonusPrizeTable = {//xmul,prize,ways
        {10, 100,   3000  },{2,  500,   5000  },{1,  1000,  5000  },
        {20, 100,   12500 },{10, 200,   12500 },{2,  1000,  12500 },
        {1,  2000,  12500 },{15, 200,   5000  },{6,  500,   5000  },
        {3,  1000,  5000  },{1,  3000,  5000  },{10, 500,   3000  },
        {5,  1000,  3000  },{1,  5000,  4000  },{10, 1000,  1270  },
        {5,  2000,  1000  },{2,  5000,  1000  },{1,  10000, 2000  },
        {10, 5000,  100   },{5,  10000, 500   },{1,  50000, 500   },
        {10, 10000, 100   },{5,  20000, 200   },{1,  100000,200   },
        {10, 50000, 20    },{5,  100000,30    },{1,  500000,50    },
        {1,  3200000,30   },
    };

    /**
     * Weights also sum to exactly 100000, so every draw wins, and the smallest payout is 10 × 500
     * = 5000.
     */
    public static final int[][] superPrizeTable = {//xmul,prize,ways
        {10, 500,   17500 },{5,  1000,  10000 },{1,  5000,  10000 },
        {10, 1000,  5000  },{5,  2000,  5000  },{2,  5000,  10000 },
        {1,  10000, 10000 },{10, 5000,  2000  },{5,  10000, 10000 },
        {1,  50000, 10000 },{10, 10000, 2000  },{5,  20000, 3000  },
        {1,  100000,3000  },{10, 50000, 500   },{5,  100000,500   },
        {1,  500000,1000  },{1,  3200000,500   },
    };

    // 2x,3x,5x,6x,7x,8x,9x,10x
    private static int[] symbolImages = new int[] {
        R.drawable.symbol_2x,
        R.drawable.symbol_3x,
        R.drawable.symbol_5x,
        R.drawable.symbol_6x,
        R.drawable.symbol_7x,
        R.drawable.symbol_8x,
        R.drawable.symbol_9x,
        R.drawable.symbol_10x
    };

    public static CardLayout generateCard( Context context, int gameNumber, int prizeClass ) {
        
        // Classes 7770 and 7775–7777, and any other value, keep the normal table. Only 7771–7774
        // switch to the bonus or super table.
        int[][] prizeTable = normalPrizeTable;
        switch (prizeClass) {
        case 7771 :
        case 7773 :
            prizeTable = bonusPrizeTable;
            break;
        case 7772 :
        case 7774 :
            prizeTable = superPrizeTable;
            break;
        }
        
        // These are static CardBase fields and are rewritten on every call, before any CardBase
        // helper runs.
        CardBase.digitCount    = 1;
        CardBase.prizeValues   = new int[] { 100,200,300,500,600,700,800,1000,2000,3000,5000,10000,50000,100000,500000,3200000 };
        CardBase.prizeCount = CardBase.prizeValues.length;
        
        // Per slot: yourNumbers and amounts are the two numbers printed, and a slot wins when they
        // are equal. yourAmounts is the prize label. symbols is 1 for a plain number, or the
        // multiplier drawn as an image in place of yourNumbers.
        int[] yourNumbers = new int[10];
        int[] yourAmounts = new int[10];
        int[] amounts     = new int[10];
        int[] symbols     = new int[10];
        
        // 特別狙い
        int exactPrize = 0;
        // 7775–7777 ask for one fixed prize from the normal table instead of a random draw.
        switch (prizeClass) {
        case 7775 :
            exactPrize = 3200000;
            break;
        case 7776 :
            exactPrize = 500000;
            break;
        case 7777 :
            exactPrize = 100000;
            break;
        }
        
        int row;
        boolean winning;
        // random draw, or the cumulative weight for an exact prize; printed after the serial
        int probability;
        if (exactPrize == 0) {
            int attempts = 0;
            // Repeats the draw under these rules. For class 7770, game 1 must win, game 2 must
            // lose, and game 3 gets one redraw after a loss. Class 7773 needs at least 10000 and
            // 7774 at least 100000, or the draw is repeated.
            do {
                attempts++;
                probability = UserDataStore.random.nextInt(100000);
                // Reset on each attempt, so a draw that matches no row leaves the prize at 0.
                CardBase.prizeAmount = 0;
                int total = 0;
                int num;
                winning = false;
                for (row = 0; row < prizeTable.length; row++) {
                    num = prizeTable[row][2];
                    total += num;
                    // Example on the normal table: a draw of 12000 passes row 0 (total 10000) and
                    // stops at row 1 (total 13200), paying 2 × 100 = 200.
                    if (probability < total) {
                        CardBase.prizeAmount = prizeTable[row][0] * prizeTable[row][1];
                        winning = true;
                        break;
                    }
                }
                // redraw until the result fits the game number and prize class
            } while (prizeClass == 7770 && (gameNumber != 0 && (gameNumber == 1 && !winning || gameNumber == 2 && winning)
                            || !winning && attempts < 2 && gameNumber == 3)
                    || prizeClass == 7773 && CardBase.prizeAmount < 10000
                    || prizeClass == 7774 && CardBase.prizeAmount < 100000);
        } else {
            CardBase.prizeAmount = 0;
            probability = 0;
            row = 0;
            // Walks rows in order and stops at the first whose count × prize equals exactPrize.
            // probability keeps the running weight for the serial. For 3200000 it ends on the last
            // row with 43249, and for 100000 it stops at {10,10000}, not {5,20000}, with 43235.
            while (true) {
                if (row >= prizeTable.length) {
                    winning = true;
                    probability = 0;
                    break;
                }
                // Weight is added before the comparison, so the matching row's own weight is
                // included.
                probability += prizeTable[row][2];
                CardBase.prizeAmount = prizeTable[row][0] * prizeTable[row][1];
                if (exactPrize == CardBase.prizeAmount) {
                    winning = true;
                    break;
                }
                row++;
            }
        }
        
        if (winning) {
            
            // 1. pick a combination for the row's count
            ArrayList<int[]> collection = new ArrayList<int[]>();
            int[] digitPool;
            int selected;
            // digitPool is read from CardBase after countCombinations runs. The whole step repeats
            // until collectCombinations has put at least one candidate into collection.
            do {
                int count = prizeTable[row][0];
                selected = CardBase.countCombinations(prizeTable[row][0], CardBase.digitCount);
                digitPool = CardBase.digitPool;
                CardBase.collectCombinations(count, selected, collection, digitPool);
            } while (collection.size() == 0);
            // One candidate combination is chosen uniformly from those collected.
            int[] index = collection.get(UserDataStore.random.nextInt(collection.size()));
            
            // 2. copy the chosen digits
            int[] digits = new int[CardBase.digitCount];
            CardBase.copyDigits(digits, index, true);

            // 3. apply weights
            CardBase.applyWeights(digits, CardBase.weights);
            
            // 4. spread the prize over the slots
            boolean[] coordinates = new boolean[10];
            // The returned value is reused as the number of winning slots. Slots 0 to selected-1
            // become matches, and yourAmounts receives the prize labels.
            selected = CardBase.computeSlots(digits[0],prizeTable[row][1],yourAmounts,coordinates,digitPool);
            
            // 5. complete winning numbers
            for (int i=0; i < 10; i++) {
                symbols[i] = 1;
                // A winning slot prints the same random number in both rows, which is what makes
                // it match and get boxed later.
                if (i < selected) {
                    amounts[i] = 1+UserDataStore.random.nextInt(30);
                    yourNumbers[i] = amounts[i];
                    // Multipliers are tried in this order, and the label is divided so that symbol
                    // × label still equals the slot's value. Example: 1800 becomes 9x showing 200.
                    // For 1000, 5x showing 200 comes first (chance 1/2), then 2x showing 500
                    // (1/3), then 10x showing 100 (1/3), otherwise it stays plain.
                    if (yourAmounts[i]%900 == 0) {
                        symbols[i] = 9;
                        yourAmounts[i] /= 9;
                    } else if (yourAmounts[i]%800 == 0 && UserDataStore.random.nextInt(2) == 0) {
                        symbols[i] = 8;
                        yourAmounts[i] /= 8;
                    } else if (yourAmounts[i]%700 == 0) {
                        symbols[i] = 7;
                        yourAmounts[i] /= 7;
                    } else if (yourAmounts[i]%600 == 0 && UserDataStore.random.nextInt(2) == 0) {
                        symbols[i] = 6;
                        yourAmounts[i] /= 6;
                    } else if (yourAmounts[i]%500 == 0 && UserDataStore.random.nextInt(2) == 0) {
                        symbols[i] = 5;
                        yourAmounts[i] /= 5;
                    } else if (yourAmounts[i]%300 == 0 && UserDataStore.random.nextInt(3) == 0) {
                        symbols[i] = 3;
                        yourAmounts[i] /= 3;
                    } else if (yourAmounts[i]%200 == 0 && UserDataStore.random.nextInt(3) == 0) {
                        symbols[i] = 2;
                        yourAmounts[i] /= 2;
                    } else if (yourAmounts[i]%1000 == 0 && UserDataStore.random.nextInt(3) == 0) {
                        symbols[i] = 10;
                        yourAmounts[i] /= 10;
                    }
                } else {
                    // Redrawn until the two numbers differ, so a non-winning slot can never show
                    // an accidental match.
                    do {
                        amounts[i] = 1+UserDataStore.random.nextInt(30);
                        yourNumbers[i] = 1+UserDataStore.random.nextInt(30);
                    } while (amounts[i] == yourNumbers[i]);
                }
            }
        } else {
            // Even a losing card passes yourAmounts through computeSlots, with zero count and
            // prize, before the labels are drawn from it.
            CardBase.computeSlots(0,0,yourAmounts,new boolean[10],CardBase.digitPool);
            for (int i=0; i < 10; i++) {
                symbols[i] = 1;
                // Same rule as for non-winning slots of a winning card: the two numbers must
                // differ.
                do {
                    amounts[i] = 1+UserDataStore.random.nextInt(30);
                    yourNumbers[i] = 1+UserDataStore.random.nextInt(30);
                } while (amounts[i] == yourNumbers[i]);
            }
        }
        
        
        // final
        CardBase.layout = new CardLayout();
        
        // serial
        float[] serialPos = new float[] { 14*GameSettings.speed };
        
        // Single-entry arrays holding the y offsets shared by every prize label and number
        // element.
        float[] prizeYs = new float[] { 16.0f*GameSettings.speed };
        float[] numberYs = new float[] { 18.0f*GameSettings.speed };
        
        // numbers
        int[] randStart = CardBase.shuffle(new int[] {0,1,2,3,4,5,6,7,8,9});
         
        // rightXs and leftXs hold the same columns. prizeXs sits 1 unit left of them and plusXs 10
        // units left, where the symbol image goes. All values are scaled by GameSettings.speed.
        float[] rightXs = new float[] {
            190*GameSettings.speed,
            214*GameSettings.speed,
            237*GameSettings.speed,
            261*GameSettings.speed,
            285*GameSettings.speed,
            308*GameSettings.speed,
            332*GameSettings.speed,
            355*GameSettings.speed,
            379*GameSettings.speed,
            403*GameSettings.speed
        };
        float[] plusXs = new float[] {
            180*GameSettings.speed,
            204*GameSettings.speed,
            227*GameSettings.speed,
            251*GameSettings.speed,
            275*GameSettings.speed,
            298*GameSettings.speed,
            322*GameSettings.speed,
            345*GameSettings.speed,
            369*GameSettings.speed,
            393*GameSettings.speed
        };
        float[] leftXs = new float[] {
            190*GameSettings.speed,
            214*GameSettings.speed,
            237*GameSettings.speed,
            261*GameSettings.speed,
            285*GameSettings.speed,
            308*GameSettings.speed,
            332*GameSettings.speed,
            355*GameSettings.speed,
            379*GameSettings.speed,
            403*GameSettings.speed
        };
        float[] prizeXs = new float[] {
            189*GameSettings.speed,
            213*GameSettings.speed,
            236*GameSettings.speed,
            260*GameSettings.speed,
            284*GameSettings.speed,
            307*GameSettings.speed,
            331*GameSettings.speed,
            354*GameSettings.speed,
            378*GameSettings.speed,
            402*GameSettings.speed
        };
        
        int num;
        // Slot i is drawn at column randStart[i]. Winning slots fill the lowest indices, so this
        // mapping decides where they appear across the ten columns.
        for (int i=0; i < 10; i++) {
            if(symbols[i] > 1) {
                // symbols
                int imageId = symbolImages[0];
                switch(symbols[i]) {
                    case 2 : imageId = symbolImages[0]; break;
                    case 3 : imageId = symbolImages[1]; break;
                    case 5 : imageId = symbolImages[2]; break;
                    case 6 : imageId = symbolImages[3]; break;
                    case 7 : imageId = symbolImages[4]; break;
                    case 8 : imageId = symbolImages[5]; break;
                    case 9 : imageId = symbolImages[6]; break;
                    case 10: imageId = symbolImages[7]; break;
                }
                CardBase.layout.elements.add(new CardElement(
                    false,
                    1,
                    new float[] { 12 * GameSettings.speed },
                    new float[] { plusXs[randStart[i]] },
                    new int[] { imageId },
                    new float[] { 0 },
                    new int[] { 0 } ));
            } else {
                // numbers
                CardBase.layout.elements.add(new CardElement(
                    false,
                    1,
                    new float[] { 15*GameSettings.speed },
                    new float[] { rightXs[randStart[i]] },
                    new String[] { String.format(FormatStrings.countFormat,yourNumbers[i]) },
                    numberYs,
                    new float[] { 1 },
                    new int[] { Color.BLACK }));
            }
            
            // The second number is always printed, including in symbol slots, where it matches the
            // hidden yourNumbers value.
            CardBase.layout.elements.add(new CardElement(
                false,
                1,
                new float[] { 39 * GameSettings.speed },
                new float[] { leftXs[randStart[i]] },
                new String[] { String.format(FormatStrings.countFormat,amounts[i]) },
                numberYs,
                new float[] { 1.15f },
                new int[] { Color.BLACK }));
            
            // The box flag is true exactly for the slots filled in step 5, because only those
            // share yourNumbers and amounts.
            CardBase.layout.elements.add(new CardElement(
                (yourNumbers[i] == amounts[i]),    // box
                1,
                new float[] { 65 * GameSettings.speed },
                new float[] { prizeXs[randStart[i]] },
                new String[] { String.format(FormatStrings.amountFormat,yourAmounts[i]) },
                prizeYs,
                new float[] { CardBase.getLineWidth(CardBase.lineWidths,yourAmounts[i]) },
                new int[] { Color.BLACK }));
        }
        
        // serials
        num = 100000 + UserDataStore.random.nextInt(900000);
        // The serial is a random six-digit number (100000–999999), then the draw or cumulative
        // weight. For example, a 3200000 target prints "-" followed by 43249 in serialFormat.
        CardBase.layout.elements.add(new CardElement(
            false,
            1,
            new float[] { 131 * GameSettings.speed },
            new float[] { 406 * GameSettings.speed },
            new String[] { String.valueOf(num)+"-"+String.format(FormatStrings.serialFormat,probability) },
            serialPos,
            new float[] { 1 },
            new int[] { Color.BLACK }));

        // Winning and prize are stored on the shared layout that is also returned, and prizeAmount
        // stays set for getPrize.
        CardBase.layout.setWinning(winning);
        CardBase.layout.setPrize(CardBase.prizeAmount);
        return CardBase.layout;
    }

	/**
	 * Delegates to the static generator, so it overwrites the same CardBase static fields.
	 */
	@Override
	public CardLayout createLayout(Context context, int gameNumber, int prizeClass) {
		return generateCard(context, gameNumber, prizeClass);
	}

	@Override
	public int getScratchSize() {
		return 12;
	}

	@Override
	public int getPrice() {
		return 300;
	}

	/**
	 * Returns the prize from the latest generateCard call, not one tied to this instance, so read
	 * it after createLayout.
	 */
	@Override
	public int getPrize() {
		return CardBase.prizeAmount;
	}

	@Override
	public float getRowCount() {
		return 2;
	}

	@Override
	public float getColumnCount() {
		return 3;
	}

	 @Override
	 public int getPrizeTable() {
		 return 208;
	 }

	@Override
	public int getMaskRes() {
		return R.drawable.card_10x_prize_ori;
	}

	@Override
	public int getCoverRes() {
		return R.drawable.card_10x_prize_final;
	}

}
