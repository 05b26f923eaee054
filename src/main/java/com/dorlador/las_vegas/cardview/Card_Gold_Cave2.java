/*
 * Builds one randomly drawn scratch card as a CardLayout. A weighted draw over prizeTable decides
 * whether the card wins and which row pays; three ad types instead force a top prize. From that
 * row's factor, CardBase helpers derive a win count for each of four areas and fill the numbers,
 * symbols and amounts those areas show, with positions shuffled so winning cells move around.
 * createBoard first resets the CardBase statics it relies on, then stores the outcome in the
 * shared static CardBase.prize and CardBase.layout, which getPrize and the returned layout expose.
 * The remaining overrides return fixed card properties and drawable resources.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import java.util.ArrayList;

public class Card_Gold_Cave2 extends CardBase {

    // {factor, unit, weight}; the prize of a row is factor * unit
    public static final int[][] prizeTable = new int[][]{
            {2, 100, 10000},    //200
            {3, 100, 10000},    //300
            {5, 100, 3000},     //500
            {6, 100, 5000},     //600
            {7, 100, 500},      //700
            {8, 100, 500},      //800
            {10, 100, 300},     //1000
            {1, 1000, 200},     //1000
            {12, 100, 1200},    //1200
            {15, 100, 1500},    //1500
            {18, 100, 1000},    //1800
            {20, 100, 200},     //2000
            {2, 1000, 150},     //2000
            {25, 100, 200},     //2500
            {30, 100, 300},     //3000
            {3, 1000, 300},     //3000
            {35, 100, 100},     //3500
            {60, 100, 100},     //6000
            {6, 1000, 100},     //6000
            {100, 100, 25},     //10000
            {10, 1000, 25},     //10000
            {12, 1000, 30},     //12000
            {18, 1000, 20},     //18000
            {30, 1000, 3},      //30000
            {3, 10000, 7},      //30000
            {60, 1000, 3},      //60000
            {6, 10000, 5},      //60000
            {100, 1000, 2},     //100000
            {10, 10000, 2},     //100000
            {1, 100000, 1},     //100000
            {60, 10000, 1},     //600000
            {6, 100000, 2},     //600000
            {20, 100000, 1},    //2000000
            {2, 1000000, 1}     //2000000
    };


    /**
     * screenType and adType steer the draw: 7775, 7776 and 7777 force a prize, 7770 re-rolls
     * according to screenType, and any other adType takes a single roll.
     */
    public static CardLayout createBoard(Context mContext, int screenType, int adType) {

        // Set before the draw because the winning branch reads cellCount; 4 matches the four slots
        // of columnWinCounts and winSymbolCounts.
        CardBase.cellCount = 4;
        CardBase.prizeValues = new int[] {
                100, 200, 300, 500, 600, 700, 800, 1000, 1200, 1500,
                1800, 2000, 2500, 3000, 3500, 5000, 6000, 7000,
                8000, 10000, 12000, 18000, 30000, 60000, 100000, 600000, 2000000};
        // Derived from the array just assigned, so the count always equals its 27 entries.
        CardBase.prizeCount = CardBase.prizeValues.length;

        // One win count per area; each count decides how many of that area's elements are flagged
        // as winning.
        int columnWinCounts[] = new int[4];
        int winningNumbers[] = new int[2];
        int firstColumnValues[] = new int[6];
        int firstColumnPrizes[] = new int[6];
        // Row-major 3x3 grid: the cell in row r, column c sits at index r*3+c.
        int symbolCellValues[] = new int[9];
        int luckyColumnPrizes[] = new int[3];
        int extraValues[] = new int[6];

        int row;
        int randomizer;
        boolean yes;

        // These three ad types skip the random roll entirely.
        boolean forceAdType = adType == 7775 || adType == 7776 || adType == 7777;

        if(!forceAdType) {

            // Counts the rolls; it is only consulted for screenType 3, where it caps re-rolls at
            // three.
            int tempPrize = 0;
            // in mode 7770 re-roll until screen 1 wins, screen 2 loses, screen 3 wins or has rolled three times
            do {
                tempPrize++;
                // The weights in prizeTable add up to 34778, so a roll from 34778 to 99999 passes
                // every row and loses, roughly a 34.8% win chance per roll.
                randomizer = UserDataStore.random.nextInt(100000);

                // Reset on every roll so a losing roll leaves prize 0, yes false and row equal to
                // prizeTable.length.
                CardBase.prize = 0;
                yes = false;
                int baseValue = 0;
                for (row = 0; row < prizeTable.length; row++) {

                    baseValue += prizeTable[row][2];

                    // The first row whose running weight exceeds the roll wins; for a roll of
                    // 25000 the running totals are 10000, 20000, 23000, 28000, so the fourth row
                    // pays 6*100 = 600.
                    if (randomizer < baseValue) {
                        CardBase.prize = prizeTable[row][0] * prizeTable[row][1];
                        yes = true;
                        break;
                    }
                }

            } while (adType == 7770 && (
                    screenType != 0 &&
                            (screenType == 1 && !yes ||
                            screenType == 2 && yes) ||
                                    !yes && tempPrize < 3 && screenType == 3));

        } else {
            CardBase.prize = 0;
            // Walks the rows in order until the first row whose prize equals forcedPrize, summing
            // weights into randomizer so the ticket line shows that running total: 7775 stops at
            // {20, 100000} with 34777, 7776 at {60, 10000} with 34774, 7777 at {100, 1000} with
            // 34770.
            int forcedPrize;
            switch(adType) {
                case 7775:
                    forcedPrize = 2000000;
                    break;
                case 7776:
                    forcedPrize = 600000;
                    break;
                case 7777:
                    forcedPrize = 100000;
                    break;
                default: forcedPrize = 0;
            }

            randomizer = 0;
            for(row = 0; row < prizeTable.length; row ++) {
                randomizer += prizeTable[row][2];

                int prize = prizeTable[row][0] * prizeTable[row][1];
                // Assigned on every row, so after the loop prize holds the matched row's value.
                CardBase.prize = prize;
                if(forcedPrize == prize) {
                    break;
                }
            }
            // When no row matches, the roll printed on the ticket is 0.
            if (row == prizeTable.length) {
                randomizer = 0;
            }
            // Forced cards always count as winning.
            yes = true;
        }


        // find cell position/value to obtain
        int thirdColumnPrize;
        // row still indexes the drawn table row; its factor and unit feed every area below.
        if(yes) {

            // lucky symbols
            ArrayList<int[]> combinations = new ArrayList<int[]>();
            // collectMatches fills the list; the loop repeats until at least one combination is
            // collected.
            while(combinations.size() == 0) {
                CardBase.collectMatches(prizeTable[row][0], CardBase.pickCount(prizeTable[row][0], CardBase.cellCount), combinations, CardBase.buffer);
            }
            // One combination is chosen uniformly at random.
            int[] kombo = combinations.get(UserDataStore.random.nextInt(combinations.size()));
            // After the copy and mask, holds one count per area (indexes 0 to 3), each scaled by
            // the row's unit below.
            int winSymbolCounts[] = new int[CardBase.cellCount];
            CardBase.copyPositions(winSymbolCounts, kombo, true);
            CardBase.applyMask(winSymbolCounts, CardBase.mask);

            // 1st column: six numbered cells with their prizes
            columnWinCounts[0] = CardBase.pickPositions(winSymbolCounts[0], prizeTable[row][1], new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30}, winningNumbers, firstColumnValues, firstColumnPrizes, CardBase.buffer);

            // 2nd: 3x3 symbol grid and a prize for each of its rows
            columnWinCounts[1] = CardBase.pickSymbols(3, 3, winSymbolCounts[1], prizeTable[row][1], new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, symbolCellValues, luckyColumnPrizes, CardBase.buffer);

            // 3rd: six extra prize cells
            columnWinCounts[2] = CardBase.pickCounter(winSymbolCounts[2] * prizeTable[row][1], extraValues);
            // The single-value area shows its count times the unit, for example a count of 2 with
            // unit 100 shows 200, and is flagged only when the count is positive.
            if (winSymbolCounts[3] > 0) {
                thirdColumnPrize = winSymbolCounts[3] * prizeTable[row][1];
                columnWinCounts[3] = 1;
            } else {
                thirdColumnPrize = 0;
            }
        } else {
            // On a losing card the helpers still run with zero counts and unit so the arrays hold
            // values to display.
            columnWinCounts[0] = CardBase.pickPositions(0, 0, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30}, winningNumbers, firstColumnValues, firstColumnPrizes, CardBase.buffer);
            columnWinCounts[1] = CardBase.pickSymbols(3, 3, 0, 0, new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, symbolCellValues, luckyColumnPrizes, CardBase.buffer);
            columnWinCounts[2] = CardBase.pickCounter(0, extraValues);

            // The helpers' return values are overwritten with 0, so no element of a losing card is
            // flagged.
            columnWinCounts[0] = 0;
            columnWinCounts[1] = 0;
            columnWinCounts[2] = 0;
            columnWinCounts[3] = 0;

            thirdColumnPrize = 0;
        }

        CardBase.layout = new CardLayout();

        // Every coordinate and text size below is multiplied by this factor.
        float cardScaleFactor = GameSettings.speed;

        //setup puzzle numbers
        float[] defSize6 = new float[] {8f * cardScaleFactor};
        float[] defSize4 = new float[] {9f * cardScaleFactor};
        float[] defSize2 = new float[] {10f * cardScaleFactor};
        float[] defSize =  new float[] { 11f * cardScaleFactor};
        float[] defSize21 =  new float[] { 10f * cardScaleFactor, 7f * cardScaleFactor};

        // Element i takes slot pickOrderPosition[i], while its winning flag depends on i itself,
        // so the flagged entries land in random slots.
        int[] pickOrderPosition = CardBase.shuffled(new int[]{0, 1, 2, 3, 4, 5});
        float id1XCoords[] = new float[]{(137)*cardScaleFactor, (123)*cardScaleFactor, (151)*cardScaleFactor, (137)*cardScaleFactor, (124)*cardScaleFactor, (151)*cardScaleFactor};
        float id1YCoords[] = new float[]{(245)*cardScaleFactor, (254)*cardScaleFactor, (262)*cardScaleFactor, (271)*cardScaleFactor, (280)*cardScaleFactor, (287)*cardScaleFactor};
        float id1ZCoords[] = new float[]{(252)*cardScaleFactor, (261)*cardScaleFactor, (269)*cardScaleFactor, (278)*cardScaleFactor, (287)*cardScaleFactor, (294)*cardScaleFactor};

        for(int i = 0; i < 6; i ++) {
            String text[] = new String[] {String.format(FormatStrings.countFormat, firstColumnValues[i]), String.format(FormatStrings.valueFormat, firstColumnPrizes[i])};
            // Each element stacks two texts at the same x: the number at the Y coordinate in size
            // 10 and its prize at the Z coordinate in size 7.
            CardBase.layout.elements.add(new CardElement((i < columnWinCounts[0]), 2, new float[] {id1XCoords[pickOrderPosition[i]], id1XCoords[pickOrderPosition[i]]}, new float[] {id1YCoords[pickOrderPosition[i]], id1ZCoords[pickOrderPosition[i]]}, text, defSize21, new float[] {1, 1}, new int[] {Color.BLACK, Color.BLACK}));
        }

        float id2XCoords[] = new float[]{(180)*cardScaleFactor};
        float id2YCoords[] = new float[]{(266)*cardScaleFactor};

        String text[] = new String[] {String.format(FormatStrings.countFormat, winningNumbers[0])};
        // The two winning numbers are display-only and never flagged.
        CardBase.layout.elements.add(new CardElement((false), 1, id2XCoords, id2YCoords, text, defSize, new float[] {1}, new int[] {Color.BLACK}));

        float id3XCoords[] = new float[]{(180)*cardScaleFactor};
        float id3YCoords[] = new float[]{(283)*cardScaleFactor};

        text = new String[] {String.format(FormatStrings.countFormat, winningNumbers[1])};
        CardBase.layout.elements.add(new CardElement((false), 1, id3XCoords, id3YCoords, text, defSize, new float[] {1}, new int[] {Color.BLACK}));

        // Shuffles the order of the symbol rows: display row r shows source row pickOrderId2[r].
        int pickOrderId2[] = CardBase.shuffled(new int[]{0, 1, 2});
        float id4XCoords[] = new float[]{(117)*cardScaleFactor, (138)*cardScaleFactor, (159)*cardScaleFactor};
        float id4Row1YCoords[] = new float[]{(117)*cardScaleFactor, (117)*cardScaleFactor, (117)*cardScaleFactor};
        float id4Row2YCoords[] = new float[]{(147)*cardScaleFactor, (147)*cardScaleFactor, (147)*cardScaleFactor};
        float id4Row3YCoords[] = new float[]{(177)*cardScaleFactor, (177)*cardScaleFactor, (177)*cardScaleFactor};

        float id5XCoords[] = new float[]{(178)*cardScaleFactor, (178)*cardScaleFactor, (178)*cardScaleFactor};
        float id5YCoords[] = new float[]{(130)*cardScaleFactor, (160)*cardScaleFactor, (190)*cardScaleFactor};

        // Each symbol value from 0 to 10 indexes symbolIds to pick the drawable for its cell.
        CardBase.layout.elements.add(new CardElement((false), 3, new float[]{id4XCoords[0], id4XCoords[1], id4XCoords[2]}, new float[]{id4Row1YCoords[0], id4Row1YCoords[1], id4Row1YCoords[2]}, new int[]{symbolIds[symbolCellValues[pickOrderId2[0]*3]], symbolIds[symbolCellValues[pickOrderId2[0]*3+1]], symbolIds[symbolCellValues[pickOrderId2[0]*3+2]]}, new float[] {0, 0, 0}, new int[] {0, 0, 0}));
        CardBase.layout.elements.add(new CardElement((false), 3, new float[]{id4XCoords[0], id4XCoords[1], id4XCoords[2]}, new float[]{id4Row2YCoords[0], id4Row2YCoords[1], id4Row2YCoords[2]}, new int[]{symbolIds[symbolCellValues[pickOrderId2[1]*3]], symbolIds[symbolCellValues[pickOrderId2[1]*3+1]], symbolIds[symbolCellValues[pickOrderId2[1]*3+2]]}, new float[] {0, 0, 0}, new int[] {0, 0, 0}));
        CardBase.layout.elements.add(new CardElement((false), 3, new float[]{id4XCoords[0], id4XCoords[1], id4XCoords[2]}, new float[]{id4Row3YCoords[0], id4Row3YCoords[1], id4Row3YCoords[2]}, new int[]{symbolIds[symbolCellValues[pickOrderId2[2]*3]], symbolIds[symbolCellValues[pickOrderId2[2]*3+1]], symbolIds[symbolCellValues[pickOrderId2[2]*3+2]]}, new float[] {0, 0, 0}, new int[] {0, 0, 0}));

        for (int i = 0; i < 3; i ++) {
            // The prize is read through the same shuffled index, so it stays beside its own symbol
            // row.
            text = new String[] {String.format(FormatStrings.valueFormat, luckyColumnPrizes[pickOrderId2[i]])};

            float zoomScale = 1;
            float textSize[];
            // Larger amounts get smaller text: 700 uses size 10, 2000 uses size 9, 600000 uses
            // size 8.
            if (luckyColumnPrizes[pickOrderId2[i]] < 1000) {
                textSize = defSize2;
            } else if (luckyColumnPrizes[pickOrderId2[i]] < 100000) {
                textSize = defSize4;
            } else {
                textSize = defSize6;
            }

            // The flag tests the source row index, matching the shuffled row shown beside it.
            CardBase.layout.elements.add(new CardElement(pickOrderId2[i] < columnWinCounts[1], 1, new float[]{id5XCoords[i]}, new float[]{id5YCoords[i]}, text, textSize, new float[]{zoomScale}, new int[] {Color.BLACK}));
        }

        // The first array is passed as the x coordinates and the second as the y coordinates, in
        // the same argument order as the other elements.
        float id6Heights[] = new float[]{(33)*cardScaleFactor, (49)*cardScaleFactor, (21)*cardScaleFactor, (34)*cardScaleFactor, (19)*cardScaleFactor, (57)*cardScaleFactor};
        float id6HorizontalCoords[] = new float[]{(141)*cardScaleFactor, (154)*cardScaleFactor, (167)*cardScaleFactor, (180)*cardScaleFactor, (192)*cardScaleFactor, (198)*cardScaleFactor};
        int[] pickOrderPosition3 = CardBase.shuffled(new int[]{0, 1, 2, 3, 4, 5});

        for (int i = 0; i < 6; i ++) {
            text = new String[] {String.format(FormatStrings.valueFormat, extraValues[i])};

            float zoomScale = 1;
            float textSize[];
            // This area uses one step larger text than the symbol prizes: under 1000 is 11, under
            // 100000 is 10, otherwise 9.
            if (extraValues[i] < 1000) {
                textSize = defSize;
            } else if (extraValues[i] < 100000) {
                textSize = defSize2;
            } else {
                textSize = defSize4;
            }

            // The first columnWinCounts[2] entries of extraValues are flagged, each placed in a
            // shuffled slot.
            CardBase.layout.elements.add(new CardElement(i < columnWinCounts[2], 1, new float[]{id6Heights[pickOrderPosition3[i]]}, new float[]{id6HorizontalCoords[pickOrderPosition3[i]]}, text, textSize, new float[]{zoomScale}, new int[]{Color.BLACK}));
        }

        float id7Heights[] = new float[]{(33)*cardScaleFactor};
        float id7HorizontalCoords[] = new float[]{(275)*cardScaleFactor};

        text = new String[] {String.format(FormatStrings.valueFormat, thirdColumnPrize)};

        float zoomScale = 1;
        float textSize[];
        // Same size steps as the area above, applied to the single value.
        if (thirdColumnPrize < 1000) {
            textSize = defSize;
        } else if (thirdColumnPrize < 100000) {
            textSize = defSize2;
        } else {
            textSize = defSize4;
        }

        // Flagged only when the last area received a positive count.
        CardBase.layout.elements.add(new CardElement(columnWinCounts[3] == 1, 1, new float[]{id7Heights[0]}, new float[]{id7HorizontalCoords[0]}, text, textSize, new float[]{zoomScale}, new int[]{Color.BLACK}));

        // ticket line: random serial number and the roll
        CardBase.layout.elements.add(new CardElement(false, 1, new float[]{8f*cardScaleFactor}, new float[]{326*cardScaleFactor}, new String[]{UserDataStore.random.nextInt(9000000)+1000000+" - "+String.format(FormatStrings.totalFormat, randomizer)}, defSize, new float[]{1f}, new int[] {Color.BLACK}));

        // A losing card reports false with prize 0.
        CardBase.layout.setWinning(yes);
        CardBase.layout.setPrize(CardBase.prize);

        return CardBase.layout;
    }

    @Override
    public CardLayout createLayout(Context context, int screenType, int adType) {
        return createBoard(context, screenType, adType);
    }

    @Override
    public int getScratchSize() {
        return 15;
    }

    @Override
    public int getPrice() {
        return 200;
    }

    @Override
    public int getPrize() {
        // Reads the static CardBase field rather than per-instance state, so it returns whatever
        // was last stored there.
        return CardBase.prize;
    }

    @Override
    public float getRowCount() {
        return 2f;
    }

    @Override
    public float getColumnCount() {
        return 3.5f;
    }

    @Override
    public int getPrizeTable() {
        return 222;
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_gold_cave2_final;
    }

    @Override
    public int getMaskRes() {
        return R.drawable.card_gold_cave2_ori;
    }

    /**
     * Eleven drawables, indexed by the symbol values 0 to 10 that createBoard passes to
     * pickSymbols as its symbol pool.
     */
    private static int[] symbolIds = new int[]{R.drawable.symbol_gold_cave_1, R.drawable.symbol_gold_cave_2, R.drawable.symbol_gold_cave_3, R.drawable.symbol_gold_cave_4, R.drawable.symbol_gold_cave_5, R.drawable.symbol_common_18, R.drawable.symbol_common_27, R.drawable.symbol_common_30, R.drawable.symbol_common_42, R.drawable.symbol_common_49, R.drawable.symbol_common_52};

}
