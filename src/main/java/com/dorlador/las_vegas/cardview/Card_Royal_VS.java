/*
 * Builds the randomized layout of a five-area scratch card and reports its price, prize and cover
 * art through the CardBase overrides. buildCardLayout first picks a prize: it takes a weighted
 * draw from one of three outcome tables, or for three game types it forces a fixed prize. It then
 * asks CardBase helpers to spread that prize over the five game areas and turns the resulting
 * numbers, symbols and dice into CardElements at shuffled positions. The prize and layout are kept
 * in CardBase's static fields, so each new build replaces the values that getPrize and the caller
 * read.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;

import com.dorlador.las_vegas.R;

import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import java.util.ArrayList;

/**
 * Card variant whose layout comes entirely from the static buildCardLayout; the instance methods
 * only return fixed card metadata or the shared static prize.
 */
public class Card_Royal_VS extends CardBase {

    /**
     * Each row is {entry count, value per entry, weight}, and the prize is count times value. The
     * weights sum to 41550 of the 100000 possible draws, so a draw of 41550 or more matches no row
     * and the card loses. Only when no alternative table is chosen does the fixed-prize search for
     * game types 7775 to 7777 run against this table.
     */
    public static final int[][] mainOutcomes = {
            {5, 100, 8000},
            {1, 500, 7000},
            {6, 100, 2500},
            {3, 200, 2500},
            {2, 300, 2500},
            {1, 600, 2500},
            {10, 100, 2000},
            {5, 200, 2000},
            {2, 500, 2000},
            {1, 1000, 3000},
            {10, 200, 1000},
            {5, 400, 1000},
            {2, 1000, 1000},
            {1, 2000, 2000},
            {10, 500, 500},
            {5, 1000, 500},
            {1, 5000, 500},
            {8, 1000, 359},
            {1, 8000, 500},
            {10, 1000, 20},
            {5, 2000, 30},
            {2, 5000, 50},
            {1, 10000, 50},
            {10, 5000, 10},
            {5, 10000, 10},
            {1, 50000, 10},
            {10, 10000, 1},
            {5, 20000, 3},
            {2, 50000, 3},
            {1, 100000, 3},
            {1, 5000000, 1}
    };

    /**
     * Weights here sum to exactly 100000, so every draw from nextInt(100000) lands on a row and
     * cards using this table always win.
     */
    public static final int[][] altOutcomesOne = {
            {10, 100, 5000},
            {5, 200, 5000},
            {2, 500, 10000},
            {1, 1000, 10000},
            {10, 200, 3000},
            {5, 400, 2000},
            {2, 1000, 5000},
            {1, 2000, 10000},
            {10, 500, 5000},
            {5, 1000, 5000},
            {1, 5000, 10000},
            {8, 1000, 5000},
            {1, 8000, 15000},
            {10, 1000, 490},
            {5, 2000, 2000},
            {2, 5000, 2000},
            {1, 10000, 4000},
            {10, 5000, 300},
            {5, 10000, 500},
            {1, 50000, 500},
            {10, 10000, 20},
            {5, 20000, 30},
            {2, 50000, 50},
            {1, 100000, 100},
            {1, 5000000, 10}
    };

    /**
     * Like altOutcomesOne, the weights total 100000, so every draw wins, but the table has no
     * prizes below 5000.
     */
    public static final int[][] altOutcomesTwo = {
            {10, 500, 1555},
            {5, 1000, 2000},
            {1, 5000, 2000},
            {8, 1000, 10000},
            {1, 8000, 20000},
            {10, 1000, 5000},
            {5, 2000, 5000},
            {2, 5000, 10000},
            {1, 10000, 10000},
            {10, 5000, 3000},
            {5, 10000, 5000},
            {1, 50000, 15000},
            {10, 10000, 1000},
            {5, 20000, 2000},
            {2, 50000, 3000},
            {1, 100000, 5000},
            {1, 5000000, 445}
    };

    /**
     * Nine drawables indexed by letterValues; the symbol area's candidate list 0..8 matches this
     * length, so every symbol value needs to stay below 9.
     */
    private static int[] commonSymbols = {R.drawable.symbol_common_6,
            R.drawable.symbol_common_9,
            R.drawable.symbol_common_17,
            R.drawable.symbol_common_45,
            R.drawable.symbol_common_46,
            R.drawable.symbol_common_47,
            R.drawable.symbol_common_54,
            R.drawable.symbol_common_55,
            R.drawable.symbol_common_70};

    /**
     * Die faces 1 to 6 map to entries 0 to 5, which is why the dice loop indexes with face - 1.
     */
    private static int[] diceSymbols = {R.drawable.symbol_dice_1_small,
            R.drawable.symbol_dice_2_small,
            R.drawable.symbol_dice_3_small,
            R.drawable.symbol_dice_4_small,
            R.drawable.symbol_dice_5_small,
            R.drawable.symbol_dice_6_small};

    /**
     * Returns CardBase.layout after overwriting CardBase.slotCount, prizeValues, prizeCount,
     * winAmount and layout, so callers should read getPrize only after this returns. The context
     * parameter is not used in the body.
     */
    public static CardLayout buildCardLayout(Context context, int playToWin, int gameType){

        // Game types 7771 and 7773 use altOutcomesOne, and 7772 and 7774 use altOutcomesTwo. Every
        // other type, including 7770 and the fixed-prize types 7775 to 7777, falls back to
        // mainOutcomes.
        int[][] outcomeTable = mainOutcomes;
        switch(gameType){
            case 7771 :
            case 7773 :
                outcomeTable = altOutcomesOne;
                break;
            case 7772 :
            case 7774 :
                outcomeTable = altOutcomesTwo;
                break;
            default:
                break;
        }

        // Five slots, one per game area. They map to probableNums[0..4] and winningData[0..4]
        // below.
        CardBase.slotCount = 5;

        CardBase.prizeValues = new int[]{100, 200, 300, 500, 600, 1000, 2000, 5000, 8000, 10000,
                10000, 50000, 100000, 5000000}; //all possible values
        CardBase.prizeCount = CardBase.prizeValues.length; //how many possible values

        // Areas 2 to 4 are indexed by these counts later on: an entry is highlighted when its data
        // index is below the count, so a value of 0 highlights nothing.
        int[] winningData = new int[5]; //number of winning entries per game area

        // Three rows for the left:right area, each holding two values and a total. The index of a
        // row here is its data order, not its position on screen.
        int[] pairLeft = new int[3];
        int[] pairRight = new int[3];
        int[] pairTotal = new int[3];

        int[] pairCountLeft = new int[2];

        // Five count/amount entries for the middle area; the two totals beside them go in
        // pairCountLeft.
        int[] countLeft = new int[5];
        int[] countRight = new int[5];

        // Three symbols for each of three rows, stored row-major, so row r occupies
        // letterValues[r*3 .. r*3+2], and each row has one total in letterValuesTotal.
        int[] letterValues = new int[9];
        int[] letterValuesTotal = new int[3];

        int[] dieLeft = new int[5];
        int[] dieRight = new int[5];
        int[] dieTotals = new int[5];

        boolean isWinNum;
        int randomNum, winIndex, iCount, dataSum, gameTheme;
        boolean recalculateWin;

        // Theme 1 (types 7775 to 7777) skips the random draw and always produces the prize fixed
        // by the game type. Theme 0 draws at random.
        switch(gameType){
            case 7775 :
            case 7776 :
            case 7777 :
                gameTheme = 1;
                break;
            default:
                gameTheme = 0;
                break;
        }

        if(gameTheme == 0){

            // The draw repeats until the game type's constraint is met. attempts exists only so
            // playToWin 3 can reject the first losing draw.
            int attempts = 0;
            do {
                attempts++;
                iCount = 0;
                isWinNum = false;
                recalculateWin = false;
                // The draw lies in 0..99999, and the cumulative weights are compared with it.
                // Example with mainOutcomes: for 12000 the sums run 8000 and then 15000, so the
                // second row {1, 500} matches, winAmount becomes 500 and iCount becomes 1.
                randomNum = UserDataStore.random.nextInt(100000);
                CardBase.winAmount = 0;
                dataSum = 0;

                // After a loss, iCount equals the table length. The losing branch below never
                // indexes the table with it.
                for (int[] outcome : outcomeTable) {
                    dataSum += outcome[2];

                    if (randomNum < dataSum) {
                        CardBase.winAmount = outcome[0] * outcome[1];
                        isWinNum = true;
                        break;
                    }
                    iCount++;
                }

                // Only type 7770 honours playToWin. Value 1 redraws until a win, 2 redraws until a
                // loss, and 3 redraws a first-attempt loss once, then accepts whatever the second
                // draw gives.
                if(gameType == 7770 &&
                        (playToWin == 1 && !isWinNum ||
                                playToWin == 2 && isWinNum ||
                                playToWin == 3 && !isWinNum &&
                                        attempts < 2)){
                    recalculateWin = true;
                } else if( (gameType == 7773 && CardBase.winAmount < 10000 ) ||
                        (gameType == 7774 && CardBase.winAmount < 100000 )){
                    // Types 7773 and 7774 keep drawing until the prize reaches 10000 or 100000.
                    // Their tables always win, so the loop ends as soon as a large enough row
                    // comes up.
                    recalculateWin = true;
                }
            } while(recalculateWin);

        } else {

            // winIndex holds a prize amount, not a row index. The loop stops at the first row
            // whose count times value equals it.
            CardBase.winAmount = 0;

            switch(gameType){
                case 7775 :
                    winIndex = 5000000;
                    break;
                case 7776 :
                    winIndex = 100000;
                    break;
                case 7777 :
                    winIndex = 50000;
                    break;
                default:
                    winIndex = 0;
                    break;
            }

            dataSum = 0;
            iCount = 0;
            randomNum = 0;

            // Example: for 7776 the target 100000 is first matched by {10, 10000}, which comes
            // before {1, 100000}. That fixes iCount to that row and sets randomNum to the
            // cumulative weight up to it. randomNum then only feeds the serial number.
            for (int[] outcome : outcomeTable) {
                dataSum += outcome[2];

                CardBase.winAmount = outcome[0] * outcome[1];
                if (winIndex == CardBase.winAmount) {
                    randomNum = dataSum;
                    break;
                }
                iCount++;
            }

            //these game types always produce a winning card
            isWinNum = true;

            // Resets the running weight sum, because the winning branch reuses dataSum as the
            // amount shown in area 0.
            dataSum = 0;

        }

        if (isWinNum) {

            // Raw ArrayList of int[] combinations. placeCombinations is called again while the
            // list is still empty, so the loop only ends once at least one split of the row's
            // entry count over the five slots exists.
            ArrayList allProbables = new ArrayList<>();
            int[] pool;

            do {
                int combinationCount = outcomeTable[iCount][0];
                int slotLimit = CardBase.maxPerSlot(outcomeTable[iCount][0], CardBase.slotCount);
                pool = CardBase.pool;
                CardBase.placeCombinations(combinationCount, slotLimit, allProbables, pool);
            } while (allProbables.size() == 0);

            // One combination is chosen uniformly. It is copied into probableNums, then adjusted
            // by CardBase.ranges, and the result gives how many winning entries each area gets.
            int[] selectedCombination = (int[]) allProbables.get( UserDataStore.random.nextInt(allProbables.size()) );
            int[] probableNums = new int[CardBase.slotCount];

            CardBase.copyArray(probableNums, selectedCombination, true);
            CardBase.applyRanges(probableNums, CardBase.ranges);

            // Area 0 shows its own entry count times the row's value. Example: for row {5, 200},
            // probableNums[0] = 2 shows 400 and marks area 0 as winning.
            if (probableNums[0] > 0) {
                dataSum = probableNums[0] * outcomeTable[iCount][1];
                winningData[0] = 1;
            } else {
                dataSum = 0;
            }

            // Each fill helper gets its area's share of entries and the per-entry value. Its
            // return value is stored as the number of highlighted entries for that area.
            winningData[1] = CardBase.fillPairs(probableNums[1], outcomeTable[iCount][1], pairLeft, pairRight, 1, pairTotal, pool);
            winningData[2] =  CardBase.fillCounts(probableNums[2], outcomeTable[iCount][1], CardBase.table, pairCountLeft, countLeft, countRight, pool);
            winningData[3] =  CardBase.fillSymbols(3, 3, probableNums[3], outcomeTable[iCount][1], new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8}, letterValues, letterValuesTotal, pool);
            winningData[4] =  CardBase.fillDice(probableNums[4], outcomeTable[iCount][1], dieLeft, dieRight, dieTotals, pool);

        } else {

            // A losing card still calls the fill helpers with zero entries and zero value so every
            // area gets displayable numbers.
            int[] pool = CardBase.pool;

            winningData[1] = CardBase.fillPairs(0, 0, pairLeft, pairRight, 1, pairTotal, pool);
            winningData[2] =  CardBase.fillCounts(0, 0, CardBase.table, pairCountLeft, countLeft, countRight, pool);
            winningData[3] =  CardBase.fillSymbols(3, 3, 0, 0, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8}, letterValues, letterValuesTotal, pool);
            winningData[4] =  CardBase.fillDice(0, 0, dieLeft, dieRight, dieTotals, pool);

            // Overwrites whatever the helpers returned, so a losing card highlights nothing in any
            // area.
            winningData[0] = 0;
            winningData[1] = 0;
            winningData[2] = 0;
            winningData[3] = 0;
            winningData[4] = 0;

            dataSum = 0;
        }

        // A fresh layout is stored in the shared static field, and every element below is appended
        // to it in drawing order.
        CardBase.layout = new CardLayout();
        //declare general properties
        float[] fontSize = {42 * GameSettings.speed};
        // All sizes and coordinates are multiplied by GameSettings.speed, so the layout scales
        // with that one factor.
        float[] smallFontSize = {47 * GameSettings.speed};
        float[] largeFontSize = {53 * GameSettings.speed};

        //add winnings text view card
        CardBase.layout.elements.add(new CardElement(winningData[0] == 1, 1,
                new float[]{543 * GameSettings.speed}, new float[]{519 * GameSettings.speed},
                new String[]{ String.format(FormatStrings.moneyFormat, dataSum) },
                smallFontSize,
                new float[]{CardBase.scaleFor(CardBase.amountScale, dataSum)},
                new int[]{Color.BLACK}));

        //add 3 rows of left value, right value and total
        int[] shuffledIndex = CardBase.shuffle(new int[]{0, 1, 2});
        // The three rows of the left:right area are laid out by screen position. shuffledIndex[j]
        // chooses where data row j appears, so winning rows do not always sit at the top.
        float[] colALeft = new float[]{50 * GameSettings.speed,
                50 * GameSettings.speed,
                50 * GameSettings.speed};
        float[] colALeftY = new float[]{456 * GameSettings.speed,
                516 * GameSettings.speed,
                576 * GameSettings.speed};
        float[] colARight = new float[]{117 * GameSettings.speed,
                117 * GameSettings.speed,
                117 * GameSettings.speed};
        float[] colARightY = new float[]{456 * GameSettings.speed,
                516 * GameSettings.speed,
                576 * GameSettings.speed};
        float[] colATotal = new float[]{182 * GameSettings.speed,
                182 * GameSettings.speed,
                182 * GameSettings.speed};
        float[] colATotalY = new float[]{454 * GameSettings.speed,
                515 * GameSettings.speed,
                575 * GameSettings.speed};

        //column A events -> left:right
        for(int j = 0; j < 3; j++){
            // The left and right values are plain numbers and are never flagged. Only the total
            // below can be flagged.
            CardBase.layout.elements.add(new CardElement(false, 1,
                    new float[]{colALeft[shuffledIndex[j]]}, new float[]{colALeftY[shuffledIndex[j]]},
                    new String[]{String.valueOf(pairLeft[j])},
                    fontSize,
                    new float[]{1.1f}, new int[]{Color.BLACK}));

            CardBase.layout.elements.add(new CardElement(false, 1,
                    new float[]{colARight[shuffledIndex[j]]}, new float[]{colARightY[shuffledIndex[j]]},
                    new String[]{String.valueOf(pairRight[j])},
                    fontSize,
                    new float[]{1.1f}, new int[]{Color.BLACK}));

            // A row counts as winning when its left value beats its right value. That comparison,
            // not a winningData count, drives the flag here.
            CardBase.layout.elements.add(new CardElement(pairLeft[j] > pairRight[j], 1,
                    new float[]{colATotal[shuffledIndex[j]]}, new float[]{colATotalY[shuffledIndex[j]]},
                    new String[]{ String.format(FormatStrings.moneyFormat, pairTotal[j]) },
                    smallFontSize,
                    new float[]{CardBase.scaleFor(CardBase.countScale, pairTotal[j])},
                    new int[]{Color.BLACK}));
        }

        //add 5 entries, each with a count and an amount
        shuffledIndex = CardBase.shuffle(new int[]{0, 1, 2, 3, 4});
        // Screen slots for the five count/amount entries. Each element has two lines, the count at
        // the ymax coordinate and the amount at the ymin coordinate, both at the same x.
        float[] xCoordYNum = new float[]{102 * GameSettings.speed,
                179 * GameSettings.speed,
                254 * GameSettings.speed,
                337 * GameSettings.speed,
                265 * GameSettings.speed};
        float[] ymaxCoordYNum = new float[]{274 * GameSettings.speed,
                305 * GameSettings.speed,
                279 * GameSettings.speed,
                221 * GameSettings.speed,
                180 * GameSettings.speed};
        float[] yminCoordYNum = new float[]{304 * GameSettings.speed,
                335 * GameSettings.speed,
                309 * GameSettings.speed,
                251 * GameSettings.speed,
                210 * GameSettings.speed};

        // Data entry j goes to shuffled slot shuffledIndex[j], and the first winningData[2] data
        // entries are flagged. Example: with a count of 2, entries 0 and 1 are highlighted
        // wherever the shuffle placed them.
        for(int j = 0; j < shuffledIndex.length; j++) {
            //data x y coordinates
            CardBase.layout.elements.add(new CardElement(j < winningData[2], 2,
                    new float[]{xCoordYNum[shuffledIndex[j]], xCoordYNum[shuffledIndex[j]]},
                    new float[]{ymaxCoordYNum[shuffledIndex[j]], yminCoordYNum[shuffledIndex[j]]},
                    new String[]{ String.format(FormatStrings.countFormat, countLeft[j]), String.format(FormatStrings.moneyFormat, countRight[j]) },
                    new float[]{largeFontSize[0], smallFontSize[0]},
                    new float[]{1.15f, CardBase.scaleFor(CardBase.amountScale, countRight[j])},
                    new int[]{Color.BLACK, Color.BLACK}));
        }

        //total for the events numbers
        CardBase.layout.elements.add(new CardElement(false, 1,
                new float[]{90 * GameSettings.speed},
                new float[]{207 * GameSettings.speed},
                new String[]{ String.format(FormatStrings.countFormat, pairCountLeft[0]) },
                largeFontSize,
                new float[]{1.15f}, new int[]{Color.BLACK}));

        // The second of the two area totals from pairCountLeft. It sits at the same height as the
        // first, 71 units further right.
        CardBase.layout.elements.add(new CardElement(false, 1,
                new float[]{161 * GameSettings.speed},
                new float[]{207 * GameSettings.speed},
                new String[]{ String.format(FormatStrings.countFormat, pairCountLeft[1]) },
                largeFontSize,
                new float[]{1.15f}, new int[]{Color.BLACK}));

        //add 3 symbol rows
        shuffledIndex = CardBase.shuffle(new int[]{0, 1, 2});

        // Coordinate sets for the three symbol rows. Each row draws three symbols whose x
        // positions come from the *XM arrays and whose y position is the fixed value in the
        // matching *T array.
        float[] syXM = new float[]{288 * GameSettings.speed,
                332 * GameSettings.speed,
                375 * GameSettings.speed};
        float[] syXT = new float[]{435 * GameSettings.speed,
                435 * GameSettings.speed,
                435 * GameSettings.speed};
        float[] SyMXM = new float[]{288 * GameSettings.speed,
                332 * GameSettings.speed,
                375 * GameSettings.speed};
        float[] SyMXT = new float[]{487 * GameSettings.speed,
                487 * GameSettings.speed,
                487 * GameSettings.speed};
        float[] STXM = new float[]{288 * GameSettings.speed,
                332 * GameSettings.speed,
                375 * GameSettings.speed};
        float[] STXMT = new float[]{539 * GameSettings.speed,
                539 * GameSettings.speed,
                539 * GameSettings.speed};
        float[] SyY = new float[]{425 * GameSettings.speed,
                425 * GameSettings.speed,
                425 * GameSettings.speed};
        float[] SymMY = new float[]{470 * GameSettings.speed,
                520 * GameSettings.speed,
                572 * GameSettings.speed};

        //row A symbols
        CardBase.layout.elements.add(new CardElement(false, 3,
                new float[]{syXM[0], syXM[1], syXM[2]},
                new float[]{syXT[0], syXT[1], syXT[2]},
                new int[]{commonSymbols[letterValues[shuffledIndex[0] * 3]],
                        commonSymbols[letterValues[shuffledIndex[0] * 3 + 1]],
                        commonSymbols[letterValues[shuffledIndex[0] * 3 + 2]]},
                new float[]{0f, 0f, 0f},
                new int[]{0, 0, 0}));

        //row B symbols
        CardBase.layout.elements.add(new CardElement(false, 3,
                new float[]{SyMXM[0], SyMXM[1], SyMXM[2]},
                new float[]{SyMXT[0], SyMXT[1], SyMXT[2]},
                new int[]{commonSymbols[letterValues[shuffledIndex[1] * 3]],
                        commonSymbols[letterValues[shuffledIndex[1] * 3 + 1]],
                        commonSymbols[letterValues[shuffledIndex[1] * 3 + 2]]},
                new float[]{0f, 0f, 0f},
                new int[]{0, 0, 0}));

        //row C symbols
        CardBase.layout.elements.add(new CardElement(false, 3,
                new float[]{STXM[0], STXM[1], STXM[2]},
                new float[]{STXMT[0], STXMT[1], STXMT[2]},
                new int[]{commonSymbols[letterValues[shuffledIndex[2] * 3]],
                        commonSymbols[letterValues[shuffledIndex[2] * 3 + 1]],
                        commonSymbols[letterValues[shuffledIndex[2] * 3 + 2]]},
                new float[]{0f, 0f, 0f},
                new int[]{0, 0, 0}));

        // Row j shows the total of symbol group shuffledIndex[j], matching the group the
        // row-symbol elements above drew for that row.
        for(int j = 0; j < shuffledIndex.length; j++) {

            CardBase.layout.elements.add(new CardElement(false, 1,
                    new float[]{SyY[j]},
                    new float[]{SymMY[j]},
                    new String[]{ String.format(FormatStrings.moneyFormat, letterValuesTotal[shuffledIndex[j]]) },
                    smallFontSize,
                    new float[]{CardBase.scaleFor(CardBase.amountScale, letterValuesTotal[shuffledIndex[j]])},
                    new int[]{Color.BLACK}));
        }

        // One Path collects every strike line and is added to the list once. Layout paths are set
        // only when the symbol area has at least one winning row.
        ArrayList<Path> pathOutlineList = new ArrayList<>();
        Path pathOutline = new Path();
        if(winningData[3] > 0){
            float[] pXstart = new float[]{284 * GameSettings.speed};
            float[] pXend = new float[]{420 * GameSettings.speed};
            float[] pYcoord = new float[]{455 * GameSettings.speed,
                    507 * GameSettings.speed,
                    559 * GameSettings.speed};

            //draw a line through each winning symbol row
            for(int j = 0; j < 3; j++) {

                // A row is struck when the group shown in it is among the first winningData[3]
                // groups. Example: with a count of 1 and shuffledIndex {2, 0, 1}, only row 1,
                // which shows group 0, gets a line.
                if(shuffledIndex[j] < winningData[3]) {

                    pathOutline.moveTo(pXstart[0], pYcoord[j]);
                    pathOutline.lineTo(pXend[0], pYcoord[j]);
                }
            }

            pathOutlineList.add(pathOutline);
            CardBase.layout.setPaths(pathOutlineList);
        }

        // A new shuffle for the dice area, independent of the shuffles used for the earlier areas.
        shuffledIndex = CardBase.shuffle(new int[]{0, 1, 2, 3, 4});

        float[] diceX1 = new float[]{469 * GameSettings.speed,
                471 * GameSettings.speed,
                469 * GameSettings.speed,
                470 * GameSettings.speed,
                468 * GameSettings.speed};
        float[] diceY1 = new float[]{101 * GameSettings.speed,
                152 * GameSettings.speed,
                204 * GameSettings.speed,
                254 * GameSettings.speed,
                309 * GameSettings.speed};

        float[] diceX2 = new float[]{522 * GameSettings.speed,
                518 * GameSettings.speed,
                521 * GameSettings.speed,
                519 * GameSettings.speed,
                522 * GameSettings.speed};
        float[] diceY2 = new float[]{102 * GameSettings.speed,
                151 * GameSettings.speed,
                204 * GameSettings.speed,
                256 * GameSettings.speed,
                306 * GameSettings.speed};

        float[] diceX3 = new float[]{568 * GameSettings.speed,
                568 * GameSettings.speed,
                568 * GameSettings.speed,
                568 * GameSettings.speed,
                568 * GameSettings.speed};
        float[] diceY3 = new float[]{130 * GameSettings.speed,
                180 * GameSettings.speed,
                231 * GameSettings.speed,
                283 * GameSettings.speed,
                334 * GameSettings.speed};

        // For each of the five dice rows, data row j is placed at slot shuffledIndex[j] as two die
        // images and a sum. Only the sum is flagged, for the first winningData[4] rows.
        for(int j = 0; j < shuffledIndex.length; j++) {

            //dice set A
            CardBase.layout.elements.add(new CardElement(false, 1,
                    new float[]{diceX1[shuffledIndex[j]]},
                    new float[]{diceY1[shuffledIndex[j]]},
                    new int[]{diceSymbols[dieLeft[j] - 1]},
                    new float[]{0f},
                    new int[]{0}));

            //dice set B
            CardBase.layout.elements.add(new CardElement(false, 1,
                    new float[]{diceX2[shuffledIndex[j]]},
                    new float[]{diceY2[shuffledIndex[j]]},
                    new int[]{diceSymbols[dieRight[j] - 1]},
                    new float[]{0f},
                    new int[]{0}));

            //dice sum
            CardBase.layout.elements.add(new CardElement(j < winningData[4], 1,
                    new float[]{diceX3[shuffledIndex[j]]},
                    new float[]{diceY3[shuffledIndex[j]]},
                    new String[]{ String.format(FormatStrings.moneyFormat, dieTotals[j]) },
                    smallFontSize,
                    new float[]{CardBase.scaleFor(CardBase.countScale, dieTotals[j])},
                    new int[]{Color.BLACK}));
        }

        //finalization section
        CardBase.layout.elements.add(new CardElement(false, 1,
                new float[]{507 * GameSettings.speed},
                new float[]{637 * GameSettings.speed},
                new String[]{ String.valueOf(UserDataStore.random.nextInt(90) + 10) + "-" + String.format( FormatStrings.serialFormat, randomNum) },
                fontSize,
                new float[]{0.95f},
                new int[]{Color.BLACK}));

        // The winning flag and prize are copied into the layout so the caller reads them from the
        // returned object. getPrize reads the same static winAmount.
        CardBase.layout.setWinning( isWinNum );

        CardBase.layout.setWinAmount(CardBase.winAmount);

        return CardBase.layout;
    }

    /**
     * A fixed value handed to the CardBase framework. The code here does not use it.
     */
    @Override
    public int getScratchSize() {
        return 30;
    }

    @Override
    public int getPrice() {
        // The card's price. It is fixed and does not depend on the game type or the outcome table.
        return 500;
    }

    @Override
    public int getPrize() {
        // Returns the shared static prize, so the result belongs to the most recently built card,
        // not necessarily to this instance.
        return CardBase.winAmount;
    }

    @Override
    public float getRowCount() {
        // Fixed row and column counts (2 and 1.7) reported to the framework. They are independent
        // of the five game areas built above.
        return 2f;
    }

    @Override
    public float getColumnCount() {
        return 1.7f;
    }

    @Override
    public int getPrizeTable() {
        // A fixed identifier returned for the prize table. It is not derived from any outcome
        // table in this class.
        return 650;
    }

    @Override
    public int getCoverRes() {
        // The cover and mask drawables for this card; both are fixed resource ids.
        return R.drawable.card_royal_vs_final;
    }

    @Override
    public int getMaskRes() {
        return R.drawable.card_royal_vs_ori;
    }

    /**
     * Delegates to the static builder, so every instance shares the static layout and prize state
     * it writes.
     */
    @Override
    public CardLayout createLayout(Context context, int playToWin, int gameType) {

        return buildCardLayout(context, playToWin, gameType);
    }

}
