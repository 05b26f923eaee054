/*
 * Builds one random layout for a scratch card with four mini-games. buildCard2 picks a weighted
 * row {count, prize value, weight} by cardCode, or for three codes the first row whose count times
 * value equals a fixed amount; payout is count × value. On a win, a random combination's four
 * entries go, with the row's prize value, to goldMatch, crossFill, crossTally and a plain sum.
 * Each game's result sets how many of its elements are flagged, and the buffers the helpers fill
 * supply the numbers, symbols and amounts laid out at shuffled spots.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import app.tables.GameSettings;

public class Card_Overload_Gold_Train extends CardBase {
    /**
     * Rows are {count, prize value, weight}, and a row pays count × value; for example,
     * {3,100,3000} pays 300, the same as {1,300,3000}. Weights are out of 100000 and sum to 29697
     * here, so about 70% of draws lose.
     */
    public static final int[][] primaryTable = new int[][]{
            {2  ,100,3500},
            {1  ,200,3500},
            {3  ,100,3000},
            {1  ,300,3000},
            {5  ,100,2500},
            {1  ,500,2500},
            {7  ,100,2000},
            {1  ,700,2000},
            {10 ,100,1000},
            {2  ,500,1000},
            {1  ,1000,1000},
            {3  ,500,1000},
            {1  ,1500,1500},
            {2  ,1000,500},
            {1  ,2000,1000},
            {5  ,1000,300},
            {1  ,5000,300},
            {2  ,5000,40},
            {1  ,10000,40},
            {5  ,10000,6},
            {1  ,50000,10},
            {1  ,2000000,1}
    };

    /**
     * Weights sum to 100000, so every draw from this table wins, at a payout of at least 1500.
     */
    public static final int[][] bonusTable = new int[][]{
            {3  ,500,16450},
            {1  ,1500,20000},
            {2  ,1000,15000},
            {1  ,2000,15000},
            {5  ,1000,10000},
            {1  ,5000,10000},
            {2  ,5000,5000},
            {1  ,10000,6700},
            {5  ,10000,800},
            {1  ,50000,1000},
            {1  ,2000000,50}
    };

    /**
     * Weights sum to 100000 here too, so every draw wins, at a payout of at least 5000.
     */
    public static final int[][] alternateTable = new int[][]{
            {5  ,1000,5000},
            {1  ,5000,6500},
            {2  ,5000,30000},
            {1  ,10000,30000},
            {5  ,10000,10000},
            {1  ,50000,17000},
            {1  ,2000000,1500}
    };

    /**
     * Grid images indexed by the values goldTokens holds; crossFill is handed the matching 11
     * indexes 0–10.
     */
    private static int[] symbolImageIds = new int[]{
            R.drawable.symbol_gold_cave_1,
            R.drawable.symbol_gold_cave_2,
            R.drawable.symbol_gold_cave_3,
            R.drawable.symbol_gold_cave_4,
            R.drawable.symbol_gold_cave_5,
            R.drawable.symbol_common_18,
            R.drawable.symbol_common_27,
            R.drawable.symbol_common_30,
            R.drawable.symbol_common_42,
            R.drawable.symbol_common_49,
            R.drawable.symbol_common_52,
    };

    public static CardLayout buildCard2(Context context, int payoutStyle, int cardCode){
        int [][] selectedTable = primaryTable;
        switch (cardCode) {
            case 7771:
            case 7773:
                selectedTable = bonusTable;
                break;
            case 7772:
            case 7774:
                selectedTable = alternateTable;
                break;
        }

        // Inherited fields assigned before the helpers run. symbolCount also sizes chosedNumbers,
        // whose four entries feed the four games.
        symbolCount = 4;

        prizeValues = new int[]{100, 200, 300, 500, 700, 1000, 1500, 2000, 5000, 10000, 50000, 2000000};
        prizeCount = prizeValues.length;

        // quadrantList holds one result per game, read later as how many of that game's elements
        // get the true flag. The other arrays are buffers the helpers fill and the layout reads: 2
        // row numbers, 5 quadrant numbers and sums, a 3×3 token grid with 3 tallies, and 6 symbol
        // amounts.
        int[] quadrantList = new int[4];
        int[] rowGoldIndexes = new int[2];
        int[] quadPels = new int[5];
        int[] quadSums = new int[5];
        int[] goldTokens = new int[9];
        int[] goldTallies = new int[3];
        int[] token2Counts = new int[6];

        boolean forced = false;
        switch (cardCode) {
            case 7775:
            case 7776:
            case 7777:
                forced = true;
                break;
        }

        int pickedIndex;
        boolean win;
        int pickedNumber;
        if (!forced) {
            int failCount = 0;
            // Same retry rules as the style and code checks below, except that code 7774 here
            // needs a payout of at least 50000.
            do {
                failCount ++;
                pickedNumber = UserDataStore.random.nextInt(100000);

                payout = 0;
                win = false;
                int cumulativeCount = 0;
                // Cumulative-weight walk. For example, a draw of 5000 passes 3500 and stops at
                // 7000, row {1,200}, paying 200. A draw of 29697 or more on primaryTable leaves a
                // loss.
                for (pickedIndex = 0; pickedIndex < selectedTable.length; pickedIndex ++) {
                    cumulativeCount += selectedTable[pickedIndex][2];
                    if(pickedNumber < cumulativeCount) {
                        payout = selectedTable[pickedIndex][0]*selectedTable[pickedIndex][1];
                        win = true;
                        break;
                    }
                }
                // draw again until the result suits the payout style or the card's minimum prize
            } while (cardCode == 7770 && (payoutStyle != 0 && (payoutStyle == 1 && !win || payoutStyle == 2 && win) || !win && failCount < 3 && payoutStyle == 3)
                    || cardCode == 7773 && payout < 10000 || cardCode == 7774 && payout < 50000);

        } else {
            payout = 0;
            int pickedForced;
            switch (cardCode){
                case 7775:
                    pickedForced = 2000000;
                    break;
                case 7776:
                    pickedForced = 50000;
                    break;
                case 7777:
                    pickedForced = 10000;
                    break;
                default:
                    pickedForced = 0;
                    break;
            }

            // The loop stops at the first row whose product matches. For example, code 7777 on
            // primaryTable targets 10000 and stops at {2,5000} before reaching {1,10000}, leaving
            // pickedNumber at 29640, the cumulative weight up to that row.
            pickedNumber = 0;
            for (pickedIndex = 0; pickedIndex < selectedTable.length; pickedIndex ++) {
                pickedNumber += selectedTable[pickedIndex][2];
                payout = selectedTable[pickedIndex][0]*selectedTable[pickedIndex][1];
                if(pickedForced == payout) {
                    break;
                }
            }
            if (pickedIndex == selectedTable.length) {
                pickedNumber = 0;
            }
            win = true;
        }

        int token1Sum;
        if(win) {
            ArrayList<int[]> combinations = new ArrayList<int[]>();
            // Repeats until makeCombinations yields at least one candidate for the row's count
            // column, using pickSymbols's result for that count.
            do {
                int firstNumber = selectedTable[pickedIndex][0];
                int availablePlayedNumbers = pickSymbols(firstNumber, symbolCount);

                makeCombinations(firstNumber, availablePlayedNumbers, combinations, pool);
            } while (combinations.size() == 0);

            // One candidate is taken at random, copied into a symbolCount-long array and passed
            // through applyWeights before its entries drive the games.
            int[] playedNumbers = combinations.get(UserDataStore.random.nextInt(combinations.size()));
            int[] chosedNumbers = new int[symbolCount];
            copyCombinations(chosedNumbers, playedNumbers,true);

            applyWeights(chosedNumbers, weights);

            // Games 0 and 1 get their entry plus the row's prize value; game 2 gets its entry
            // already multiplied by the prize value.
            quadrantList[0] = goldMatch(chosedNumbers[0], selectedTable[pickedIndex][1], matchedPrizes, rowGoldIndexes, quadPels, quadSums, pool);
            quadrantList[1] = crossFill(3,3,chosedNumbers[1], selectedTable[pickedIndex][1] , new int[]{0,1,2,3,4,5,6,7,8,9,10}, goldTokens, goldTallies, pool);
            quadrantList[2] = crossTally(chosedNumbers[2]*selectedTable[pickedIndex][1], token2Counts);

            // The fourth game shows a single amount, entry × prize value, and is flagged only when
            // its entry is positive. For example, entry 2 on a 500 row shows 1000.
            if (chosedNumbers[3] > 0) {
                token1Sum = selectedTable[pickedIndex][1] * chosedNumbers[3];
                quadrantList[3] = 1;
            } else {
                token1Sum = 0;
            }
        } else {
            // fill the displays with non-winning values
            quadrantList[0] = goldMatch(0, 0, matchedPrizes, rowGoldIndexes, quadPels, quadSums, pool);
            quadrantList[1] = crossFill(3,3,0, 0 , new int[]{0,1,2,3,4,5,6,7,8,9,10}, goldTokens, goldTallies, pool);
            quadrantList[2] = crossTally(0, token2Counts);

            // The calls above still fill the display buffers; overwriting their results with 0
            // leaves every element unflagged on a losing card.
            quadrantList[0] = 0;
            quadrantList[1] = 0;
            quadrantList[2] = 0;
            quadrantList[3] = 0;
            token1Sum = 0;
        }

        layout = new CardLayout();
        ArrayList<CardElement> elements = layout.elements;

        float[] amountSize = new float[]{42*GameSettings.speed};
        float[] numberSize = new float[]{52*GameSettings.speed};

        // QUADRANTS
        final int quadrantCount = 5;
        // Quadrant i is drawn at shuffled spot quadrantOrder[i], with quadPels[i] shown above
        // quadSums[i], which sits 28 units lower. The first quadrantList[0] quadrants get the true
        // flag.
        int[] quadrantOrder = shuffle(new int[]{0,1,2,3,4});
        int[] quadrantLeftPos = new int[]{111,184,250,63,152};
        int[] quadrantTopPos = new int[]{283,260,309,362,362};
        for (int i = 0; i < quadrantCount; i++) {
            elements.add(new CardElement(i < quadrantList[0] ? true : false, 2,
                    new float[]{quadrantLeftPos[quadrantOrder[i]]*GameSettings.speed, quadrantLeftPos[quadrantOrder[i]]*GameSettings.speed},
                    new float[]{quadrantTopPos[quadrantOrder[i]]*GameSettings.speed, quadrantTopPos[quadrantOrder[i]]*GameSettings.speed + 28*GameSettings.speed},
                    new String[]{String.format(FormatStrings.numberFormat, quadPels[i]), String.format(FormatStrings.amountFormat, quadSums[i])},
                    new float[]{numberSize[0], amountSize[0]},
                    new float[]{1f, amount2Alpha(quadSums[i])},
                    new int[]{Color.BLACK,Color.BLACK}
            ));
        }

        // The two rowGoldIndexes values are shown side by side at one fixed height.
        elements.add(new CardElement(false, 1,
                new float[]{184*GameSettings.speed},
                new float[]{209*GameSettings.speed},
                new String []{String.format(FormatStrings.numberFormat, rowGoldIndexes[0])},
                numberSize,
                new float[]{1f},
                new int[]{Color.BLACK}));

        elements.add(new CardElement(false, 1,
                new float[]{245*GameSettings.speed},
                new float[]{209*GameSettings.speed},
                new String []{String.format(FormatStrings.numberFormat, rowGoldIndexes[1])},
                numberSize,
                new float[]{1f},
                new int[]{Color.BLACK}));


        // GOLD GRID
        int[] goldGridCols = shuffle(new int[]{0,1,2});
        final int goldGridCount = 3;
        int[] goldGridLeftPos = new int[]{570,618,666};
        int[] goldGridTopPos = new int[]{159,217,278};

        int[] goldGridAmountLeftPos = new int[]{712,712,712};
        int[] goldGridAmountTopPos = new int[]{192,250,310};

        for (int row = 0; row < goldGridCount; row++) {
            int[] symbolIds = new int[goldGridCount];
            for (int col = 0; col < goldGridCount; col++) {
                // Display row r shows token row goldGridCols[r] of the 3×3 buffer; for example,
                // goldGridCols {2,0,1} puts tokens 6–8 on top. Each token is an index into
                // symbolImageIds.
                symbolIds[col] = symbolImageIds[goldTokens[goldGridCols[row]*3 + col]];
            }
            elements.add(new CardElement(false, goldGridCount,
                    new float[]{goldGridLeftPos[0]*GameSettings.speed,goldGridLeftPos[1]*GameSettings.speed,goldGridLeftPos[2]*GameSettings.speed},
                    new float[]{goldGridTopPos[row]*GameSettings.speed,goldGridTopPos[row]*GameSettings.speed,goldGridTopPos[row]*GameSettings.speed},
                    symbolIds,
                    new float[]{0,0,0},
                    new int[]{0,0,0}
            ));
        }

        // GOLD GRID AMOUNTS
        for (int i = 0; i < goldGridCount; i++) {
            // Amounts follow the same permutation, so each tally stays beside its own token row.
            elements.add(new CardElement(false, 1,
                    new float[]{goldGridAmountLeftPos[i]*GameSettings.speed},
                    new float[]{goldGridAmountTopPos[i]*GameSettings.speed},
                    new String[]{String.format(FormatStrings.amountFormat, goldTallies[goldGridCols[i]]),},
                    amountSize,
                    new float[]{amount2Alpha(goldTallies[goldGridCols[i]])},
                    new int[]{Color.BLACK}));
        }


        ArrayList<Path> paths = new ArrayList<>();
        Path path = new Path();
        // setPaths is called only when the grid game has a positive result.
        if(quadrantList[1] > 0) {
            float[] goldGridWinLineStarts = new float[]{
                    568*GameSettings.speed,
                    568*GameSettings.speed,
                    568*GameSettings.speed
            };
            float[] goldGridWinLineEnds = new float[]{
                    770*GameSettings.speed,
                    770*GameSettings.speed,
                    770*GameSettings.speed
            };
            float[] goldGridWinLineTops = new float[]{
                    180*GameSettings.speed,
                    237*GameSettings.speed,
                    298*GameSettings.speed
            };

            // strike through the winning rows of the gold grid
            for (int i = 0; i < goldGridCount; i++) {
                // Source rows below quadrantList[1] win, so a display row is struck when its
                // source row qualifies. For example, quadrantList[1] = 1 with goldGridCols {2,0,1}
                // strikes only the middle row, at height 237.
                if(goldGridCols[i] < quadrantList[1]) {
                    path.moveTo(goldGridWinLineStarts[i], goldGridWinLineTops[i]);
                    path.lineTo(goldGridWinLineEnds[i], goldGridWinLineTops[i]);
                }
            }


            paths.add(path);
            layout.setPaths(paths);
        }


        // SYMBOLS
        int[] locationSelect = shuffle(new int[]{0,1,2,3,4,5});
        int[] symbolLeftPos = new int[]{
                414,373,450,
                414,372,450};
        int[] symbolTopPos = new int[]{198,244,251,289,327,341};
        int locationCount = 6;
        // Six symbol spots in shuffled order, each showing one token2Counts amount; the first
        // quadrantList[2] of them are flagged.
        for (int i = 0; i < locationCount; i++) {
            elements.add(new CardElement(i < quadrantList[2] ? true: false, 1,
                    new float[]{symbolLeftPos[locationSelect[i]]*GameSettings.speed},
                    new float[]{symbolTopPos[locationSelect[i]]*GameSettings.speed},
                    new String []{String.format(FormatStrings.amountFormat, token2Counts[i])},
                    amountSize,
                    new float[]{amount2Alpha(token2Counts[i])},
                    new int[]{Color.BLACK}));
        }


        // The fourth game's single amount, flagged when quadrantList[3] is 1.
        elements.add(new CardElement(quadrantList[3]==1?true:false, 1,
                new float[]{494*GameSettings.speed},
                new float[]{470*GameSettings.speed},
                new String []{String.format(FormatStrings.amountFormat, token1Sum)},
                amountSize,
                new float[]{amount2Alpha(token1Sum)},
                new int[]{Color.BLACK}));

        // Footer text: a random 3-digit id (100–999), a dash, and pickedNumber in payoutFormat.
        elements.add(new CardElement(false, 1,
                new float[]{617*GameSettings.speed},
                new float[]{512*GameSettings.speed},
                new String []{(100+UserDataStore.random.nextInt(900)) + "-" + String.format(FormatStrings.payoutFormat, pickedNumber)},
                amountSize,
                new float[]{1f},
                new int[]{Color.BLACK}));


        layout.setWin(win);
        layout.setPayout(payout);
        return layout;
    }

    @Override
    public CardLayout createLayout(Context context, int payoutStyle, int cardCode){
        return buildCard2(context, payoutStyle, cardCode);
    }

    /**
     * Fixed card properties: scratch size 40, price 200, and a fractional 2.0 by 3.7 row and
     * column count.
     */
    @Override
    public int getScratchSize() {
        return 40;
    }

    @Override
    public int getPrice() {
        return 200;
    }

    @Override
    public int getPrize() {
        return payout;
    }

    @Override
    public float getRowCount() {
        return 2.0f;
    }

    @Override
    public float getColumnCount() {
        return 3.7f;
    }

    @Override
    public int getPrizeTable() {
        return 800;
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_overload_gold_train_final;
    }

    @Override
    public int getMaskRes() {
        return R.drawable.card_overload_gold_train_ori;
    }
}
