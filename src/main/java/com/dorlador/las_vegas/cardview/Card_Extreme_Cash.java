/*
 * Builds one three-game scratch card: it picks a weighted prize table by card type, either forces
 * a fixed prize or rolls one, and has CardBase helpers split that prize row across the three
 * games. The values the helpers write into local arrays are then placed as CardElements at
 * coordinates scaled by GameSettings.speed. The work passes through CardBase static fields
 * (rowCount, prizeValues, prizeCount, winAmount, layout), which buildCard overwrites on each call.
 * getPrize reads winAmount, so it reports the card built most recently.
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

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

public class Card_Extreme_Cash extends CardBase {

    /**
     * Each row is {count, amount, weight}: the prize is count × amount and the weight is the row's
     * share of a roll in [0, 1000000). For example, {2, 1000, 60000} pays 2000 for rolls 0..59999.
     * The weights here sum to 351901, so any roll from 351901 up matches no row and the card
     * loses.
     */
    public static final int[][] lowTierTable = {
        {  2, 1000,       60000 },
        {  1, 2000,       60000 },
        {  1, 2500,       58000 },
        {  6,  500,       20000 },
        {  3, 1000,       20000 },
        {  1, 3000,       20000 },
        {  5, 1000,       25000 },
        {  1, 5000,       25000 },
        { 10, 1000,       10000 },
        {  2, 5000,       10000 },
        {  1, 10000,      20000 },
        { 20, 1000,        5000 },
        { 10, 2000,        5000 },
        {  1, 20000,       5000 },
        {  5, 10000,       4000 },
        {  1, 50000,       4000 },
        { 10, 10000,        400 },
        {  1, 100000,       400 },
        { 10, 100000,        25 },
        {  1, 1000000,       50 },
        {  1, 2500000,       25 },
        {  1, 500000000,      1 },
    };

    /**
     * Same {count, amount, weight} layout, but the weights sum to exactly 1000000 (500000 + 180000
     * + 170000 + 100000 + 30000 + 14000 + 5199 + 800 + 1). Every roll therefore lands on a row and
     * a card drawn from this table always wins.
     */
    public static final int[][] midTierTable = {
        {  2, 1000,       150000 },
        {  1, 2000,       150000 },
        {  1, 2500,       200000 },
        {  6,  500,        60000 },
        {  3, 1000,        60000 },
        {  1, 3000,        60000 },
        {  5, 1000,        85000 },
        {  1, 5000,        85000 },
        { 10, 1000,        20000 },
        {  2, 5000,        40000 },
        {  1, 10000,       40000 },
        { 20, 1000,        10000 },
        { 10, 2000,        10000 },
        {  1, 20000,       10000 },
        {  5, 10000,        7000 },
        {  1, 50000,        7000 },
        { 10, 10000,        2000 },
        {  1, 100000,        3199 },
        { 10, 100000,         250 },
        {  1, 1000000,        300 },
        {  1, 2500000,        250 },
        {  1, 500000000,        1 },
    };

    /**
     * Its weights also sum to exactly 1000000 (450000 + 330000 + 100000 + 56000 + 30000 + 20000 +
     * 13950 + 50), so every roll wins. It has no rows below 500 × 6 and no 1000 × 2, 2000 × 1 or
     * 2500 × 1 rows.
     */
    public static final int[][] highTierTable = {
        {  6,  500,       150000 },
        {  3, 1000,       150000 },
        {  1, 3000,       150000 },
        {  5, 1000,       130000 },
        {  1, 5000,       200000 },
        { 10, 1000,        30000 },
        {  2, 5000,        30000 },
        {  1, 10000,       40000 },
        { 20, 1000,        16000 },
        { 10, 2000,        20000 },
        {  1, 20000,       20000 },
        {  5, 10000,       15000 },
        {  1, 50000,       15000 },
        { 10, 10000,       10000 },
        {  1, 100000,      10000 },
        { 10, 100000,       4950 },
        {  1, 1000000,      6000 },
        {  1, 2500000,      3000 },
        {  1, 500000000,      50 },
    };

    /**
     * There are 14 entries, so every value in indices and snakeCols that is used as an index here
     * must be in 0..13. This matches the {0..13} order arrays passed to the helpers.
     */
    private static int[] symbolResIds = {
        R.drawable.symbol_common_5,
        R.drawable.symbol_common_6,
        R.drawable.symbol_common_7,
        R.drawable.symbol_common_9,
        R.drawable.symbol_common_10,
        R.drawable.symbol_common_11,
        R.drawable.symbol_common_17,
        R.drawable.symbol_common_21,
        R.drawable.symbol_common_23,
        R.drawable.symbol_common_28,
        R.drawable.symbol_common_41,
        R.drawable.symbol_common_45,
        R.drawable.symbol_common_47,
        R.drawable.symbol_common_52,
    };

    /**
     * Replaces the normal symbol in the first game for the first result[0] generated cells.
     */
    private static int bonusSymbolResId = R.drawable.symbol_common_37;

    @Override
    public int getScratchSize() { return 35; }

    @Override
    public float getRowCount() { return 2.0f; }

    @Override
    public float getColumnCount() { return 3.5f; }

    @Override
    public int getPrizeTable() { return 478; }

    @Override
    public int getMaskRes() { return R.drawable.card_extreme_cash_ori; }

    @Override
    public int getCoverRes() { return R.drawable.card_extreme_cash_final; }

    @Override
    public int getPrice() { return 2000; }

    /**
     * Reads the shared static that buildCard sets, not a value stored per instance.
     */
    @Override
    public int getPrize() { return CardBase.winAmount; }

    /**
     * Delegates to the static builder, so each call replaces CardBase.layout and winAmount.
     */
    @Override
    public CardLayout createLayout(Context context, int cardTier, int cardType) {
        return buildCard(context, cardTier, cardType);
    }

    /**
     * Returns CardBase.layout after filling it. cardType chooses the table and the result mode,
     * and cardTier only matters for type 7770.
     */
    public static CardLayout buildCard(Context context, int cardTier, int cardType) {
        // Any type not listed below, including 7770 and 7775..7777, uses the low table.
        int[][] winTable = lowTierTable;
        switch (cardType) {
            case 7772: case 7774: winTable = highTierTable; break;
            case 7771: case 7773: winTable = midTierTable;  break;
        }

        // Three games share one prize, so the row is split three ways; coords below is sized from
        // this.
        CardBase.rowCount = 3;
        CardBase.prizeValues = new int[]{1000, 2000, 2500, 3000, 5000, 10000, 20000, 50000, 100000, 1000000, 2500000, 500000000};
        CardBase.prizeCount = CardBase.prizeValues.length;

        // result[k] ends up as the number of winning entries the helper reports for game k, and it
        // decides which cells, lines and slots are drawn as winners.
        int[] result = new int[3];

        // Outputs of the first game
        int[] selected = new int[1];
        // Sized 8 to match the eight cells of the first game's two 2×2 blocks.
        int[] indices = new int[8];
        int[] symbolIds = new int[8];

        // Outputs of the second game
        int[] snakeCols = new int[12];
        // One prize label per slot row of the second game.
        int[] positions = new int[4];

        // Outputs of the third game
        int[] multipliers = new int[3];
        // One count and one amount for each of the eight cells of the third game.
        int[] cherryIndices = new int[8];
        int[] cherryResults = new int[8];

        boolean isQuickWin;
        // Types 7775..7777 skip the random roll and always get a fixed prize.
        switch (cardType) {
            case 7775:
            case 7776:
            case 7777:
                isQuickWin = true;
                break;
            default:
                isQuickWin = false;
                break;
        }

        int rowIdx;
        boolean isWinner;
        int winRoll;

        // Forced path: it scans the table from the top and stops at the first row whose count ×
        // amount equals the target. winRoll accumulates the weights up to and including that row
        // and is later printed in the serial. For 7777 in the low table, row {10, 100000} already
        // gives 1000000, one row before {1, 1000000}, so it is chosen and winRoll becomes 351800 +
        // 25 = 351825.
        if (isQuickWin) {
            // Forced prize: take the first row whose total equals the target amount
            CardBase.winAmount = 0;
            int totalMoney;
            switch (cardType) {
                case 7775:
                    totalMoney = 500000000;
                    break;
                case 7776:
                    totalMoney = 2500000;
                    break;
                case 7777:
                    totalMoney = 1000000;
                    break;
                default:
                    totalMoney = 0;
                    break;
            }
            winRoll = 0;
            // winAmount is rewritten on every pass, so after a break it holds the matching row's
            // product.
            for (rowIdx = 0; rowIdx < winTable.length; rowIdx++) {
                winRoll += winTable[rowIdx][2];
                CardBase.winAmount = winTable[rowIdx][0] * winTable[rowIdx][1];
                if (totalMoney == CardBase.winAmount) {
                    break;
                }
            }
            // No row matched the target, so the printed roll falls back to 0.
            if (rowIdx >= winTable.length) {
                winRoll = 0;
            }
            isWinner = true;
        } else {
            // Random path: draw uniformly in [0, 1000000) and take the first row whose running
            // weight total exceeds the roll. For example, in the low table roll 60000 passes row 0
            // (total 60000) and lands on row 1, paying 1 × 2000, while roll 400000 exceeds 351901
            // and loses.
            int instantWinCount = 0;
            do {
                instantWinCount++;
                winRoll = UserDataStore.random.nextInt(1000000);
                // Reset on each reroll so that a losing draw leaves winAmount at 0 rather than a
                // value from an earlier draw.
                CardBase.winAmount = 0;
                int cumulative = 0;
                isWinner = false;
                for (rowIdx = 0; rowIdx < winTable.length; rowIdx++) {
                    cumulative += winTable[rowIdx][2];
                    if (winRoll < cumulative) {
                        CardBase.winAmount = winTable[rowIdx][0] * winTable[rowIdx][1];
                        isWinner = true;
                        break;
                    }
                }
                // Reroll until the outcome fits the requested result mode or minimum prize
            } while (cardType == 7770 && (cardTier != 0 && (cardTier == 1 && !isWinner || cardTier == 2 && isWinner)
                    || !isWinner && instantWinCount < 1 && cardTier == 3)
                    || cardType == 7773 && CardBase.winAmount < 10000
                    || cardType == 7774 && CardBase.winAmount < 100000);
        }

        // Split the winning row across the three games
        if (isWinner) {
            // The loop repeats until addCombinations has produced at least one candidate, because
            // Random.nextInt below throws on a bound of 0.
            ArrayList<int[]> combinations = new ArrayList<>();
            int[] pool;
            do {
                int comboSize = winTable[rowIdx][0];
                int maxOverlap = CardBase.countCombinations(winTable[rowIdx][0], CardBase.rowCount);
                pool = CardBase.symbolPool;
                CardBase.addCombinations(comboSize, maxOverlap, combinations, pool);
            } while (combinations.size() == 0);

            // One candidate is picked uniformly from those generated.
            int idx = UserDataStore.random.nextInt(combinations.size());
            int[] combo = combinations.get(idx);

            // One entry per game: coords[0], coords[1] and coords[2] are passed in turn to the
            // first, second and third game's helper together with the row's amount.
            int[] coords = new int[CardBase.rowCount];
            CardBase.fillFrom(coords, combo, true);
            CardBase.applyOffsets(coords, CardBase.offsets);

            // First game: the helper fills selected, indices and symbolIds for the eight cells and
            // returns the winning count.
            result[0] = CardBase.rollSymbol(coords[0], winTable[rowIdx][1],
                new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13}, selected, indices, symbolIds, pool);
            // Second game: 3 and 4 match three symbols in each of four slot rows, filling
            // snakeCols and positions.
            result[1] = CardBase.rollRowSymbol(3, 4, coords[1], winTable[rowIdx][1],
                new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13}, snakeCols, positions, pool);
            // Third game: uses CardBase.fallbackPool as its order and fills multipliers,
            // cherryIndices and cherryResults.
            result[2] = CardBase.rollSymbol(coords[2], winTable[rowIdx][1],
                CardBase.fallbackPool, multipliers, cherryIndices, cherryResults, pool);
        } else {
            // Losing path: the helpers still run, with a zero share and zero amount, so that every
            // display array is filled.
            int[] symbolOrder = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};
            int[] pool = CardBase.symbolPool;
            result[0] = CardBase.rollSymbol(0, 0, symbolOrder, selected, indices, symbolIds, pool);
            result[1] = CardBase.rollRowSymbol(3, 4, 0, 0, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13},
                snakeCols, positions, pool);
            result[2] = CardBase.rollSymbol(0, 0, CardBase.fallbackPool, multipliers, cherryIndices, cherryResults, pool);
            // Zeroed after the calls so that no cell is highlighted, no line is drawn and no bonus
            // symbol appears, whatever the helpers returned.
            result[0] = 0;
            result[1] = 0;
            result[2] = 0;
        }

        // First game: 8 cells in two 2x2 blocks
        CardBase.layout = new CardLayout();
        // One-element arrays passed as the text size of every element that uses them.
        float[] letterSize = {42.0f * GameSettings.speed};
        float[] symbolSize = {50.0f * GameSettings.speed};
        // gridSlots[i] is the screen position given to the i-th generated value. The winning
        // entries are the low indices i < result[0], but they are placed wherever the shuffled
        // slots put them.
        int[] gridSlots = CardBase.shuffle(new int[]{0, 1, 2, 3, 4, 5, 6, 7});
        // Slots 0..3 form the left 2×2 block and 4..7 the right. amountX/amountY place each cell's
        // picture, and symbolX/symbolY its amount text, which sits 12 units left of and 62 units
        // below the picture before scaling.
        float[] amountX = new float[8];
        float[] amountY = new float[8];
        amountX[0] = 81.0f * GameSettings.speed;
        amountX[1] = 149.0f * GameSettings.speed;
        amountX[2] = 81.0f * GameSettings.speed;
        amountX[3] = 149.0f * GameSettings.speed;
        amountX[4] = 300.0f * GameSettings.speed;
        amountX[5] = 368.0f * GameSettings.speed;
        amountX[6] = 300.0f * GameSettings.speed;
        amountX[7] = 368.0f * GameSettings.speed;
        float[] symbolX = new float[8];
        float[] symbolY = new float[8];
        symbolX[0] = 69.0f * GameSettings.speed;
        symbolX[1] = 137.0f * GameSettings.speed;
        symbolX[2] = 69.0f * GameSettings.speed;
        symbolX[3] = 137.0f * GameSettings.speed;
        symbolX[4] = 288.0f * GameSettings.speed;
        symbolX[5] = 356.0f * GameSettings.speed;
        symbolX[6] = 288.0f * GameSettings.speed;
        symbolX[7] = 356.0f * GameSettings.speed;
        amountY[0] = 525.0f * GameSettings.speed;
        amountY[1] = 525.0f * GameSettings.speed;
        amountY[2] = 595.0f * GameSettings.speed;
        amountY[3] = 595.0f * GameSettings.speed;
        amountY[4] = 525.0f * GameSettings.speed;
        amountY[5] = 525.0f * GameSettings.speed;
        amountY[6] = 595.0f * GameSettings.speed;
        amountY[7] = 595.0f * GameSettings.speed;
        symbolY[0] = 587.0f * GameSettings.speed;
        symbolY[1] = 587.0f * GameSettings.speed;
        symbolY[2] = 657.0f * GameSettings.speed;
        symbolY[3] = 657.0f * GameSettings.speed;
        symbolY[4] = 587.0f * GameSettings.speed;
        symbolY[5] = 587.0f * GameSettings.speed;
        symbolY[6] = 657.0f * GameSettings.speed;
        symbolY[7] = 657.0f * GameSettings.speed;

        // Each cell adds two elements, picture then text, so the elements list grows by 16 here.
        for (int i = 0; i < gridSlots.length; i++) {
            int slot = gridSlots[i];
            CardBase.layout.elements.add(new CardElement(
                false, 1,
                new float[]{amountX[slot]},
                new float[]{amountY[slot]},
                new int[]{i < result[0] ? bonusSymbolResId : symbolResIds[indices[i]]},
                new float[]{0}, new int[]{0}
            ));
            CardBase.layout.elements.add(new CardElement(
                i < result[0], 1,
                new float[]{symbolX[slot]},
                new float[]{symbolY[slot]},
                new String[]{String.format(FormatStrings.AMOUNT_FORMAT, symbolIds[i])},
                letterSize,
                new float[]{CardBase.lookupSize(CardBase.sizeTable, symbolIds[i])},
                new int[]{Color.BLACK}
            ));
        }

        // Second game: four slots of three symbols each
        int[] rowOrder = CardBase.shuffle(new int[]{0, 1, 2, 3});
        // Slots 0 and 2 are the left column and 1 and 3 the right. The rows sit at 750 and 812,
        // with symbols 44 units apart before scaling.
        float[] snakeSlot0X = new float[3];
        float[] snakeSlot0Y = new float[3];
        float[] snakeSlot1X = new float[3];
        float[] snakeSlot1Y = new float[3];
        float[] snakeSlot2X = new float[3];
        float[] snakeSlot2Y = new float[3];
        float[] snakeSlot3X = new float[3];
        float[] snakeSlot3Y = new float[3];
        snakeSlot0X[0] = 42.0f * GameSettings.speed;
        snakeSlot0X[1] = 86.0f * GameSettings.speed;
        snakeSlot0X[2] = 130.0f * GameSettings.speed;
        snakeSlot0Y[0] = 750.0f * GameSettings.speed;
        snakeSlot0Y[1] = 750.0f * GameSettings.speed;
        snakeSlot0Y[2] = 750.0f * GameSettings.speed;
        snakeSlot1X[0] = 270.0f * GameSettings.speed;
        snakeSlot1X[1] = 314.0f * GameSettings.speed;
        snakeSlot1X[2] = 358.0f * GameSettings.speed;
        snakeSlot1Y[0] = 750.0f * GameSettings.speed;
        snakeSlot1Y[1] = 750.0f * GameSettings.speed;
        snakeSlot1Y[2] = 750.0f * GameSettings.speed;
        snakeSlot2X[0] = 42.0f * GameSettings.speed;
        snakeSlot2X[1] = 86.0f * GameSettings.speed;
        snakeSlot2X[2] = 130.0f * GameSettings.speed;
        snakeSlot2Y[0] = 812.0f * GameSettings.speed;
        snakeSlot2Y[1] = 812.0f * GameSettings.speed;
        snakeSlot2Y[2] = 812.0f * GameSettings.speed;
        snakeSlot3X[0] = 270.0f * GameSettings.speed;
        snakeSlot3X[1] = 314.0f * GameSettings.speed;
        snakeSlot3X[2] = 358.0f * GameSettings.speed;
        snakeSlot3Y[0] = 812.0f * GameSettings.speed;
        snakeSlot3Y[1] = 812.0f * GameSettings.speed;
        snakeSlot3Y[2] = 812.0f * GameSettings.speed;
        // Each label sits to the right of its slot, 33 units below the slot's symbol row in the
        // top row and 32 units below in the bottom row.
        float[] labelX = new float[4];
        float[] labelY = new float[4];
        labelX[0] = 174.0f * GameSettings.speed;
        labelX[1] = 405.0f * GameSettings.speed;
        labelX[2] = 174.0f * GameSettings.speed;
        labelX[3] = 405.0f * GameSettings.speed;
        labelY[0] = 783.0f * GameSettings.speed;
        labelY[1] = 783.0f * GameSettings.speed;
        labelY[2] = 844.0f * GameSettings.speed;
        labelY[3] = 844.0f * GameSettings.speed;

        CardBase.layout.elements.add(new CardElement(false, 3,
            new float[]{snakeSlot0X[0], snakeSlot0X[1], snakeSlot0X[2]},
            new float[]{snakeSlot0Y[0], snakeSlot0Y[1], snakeSlot0Y[2]},
            new int[]{
                symbolResIds[snakeCols[rowOrder[0] * 3]],
                symbolResIds[snakeCols[rowOrder[0] * 3 + 1]],
                symbolResIds[snakeCols[rowOrder[0] * 3 + 2]]
            },
            new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}
        ));
        CardBase.layout.elements.add(new CardElement(false, 3,
            new float[]{snakeSlot1X[0], snakeSlot1X[1], snakeSlot1X[2]},
            new float[]{snakeSlot1Y[0], snakeSlot1Y[1], snakeSlot1Y[2]},
            new int[]{
                symbolResIds[snakeCols[rowOrder[1] * 3]],
                symbolResIds[snakeCols[rowOrder[1] * 3 + 1]],
                symbolResIds[snakeCols[rowOrder[1] * 3 + 2]]
            },
            new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}
        ));
        CardBase.layout.elements.add(new CardElement(false, 3,
            new float[]{snakeSlot2X[0], snakeSlot2X[1], snakeSlot2X[2]},
            new float[]{snakeSlot2Y[0], snakeSlot2Y[1], snakeSlot2Y[2]},
            new int[]{
                symbolResIds[snakeCols[rowOrder[2] * 3]],
                symbolResIds[snakeCols[rowOrder[2] * 3 + 1]],
                symbolResIds[snakeCols[rowOrder[2] * 3 + 2]]
            },
            new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}
        ));
        CardBase.layout.elements.add(new CardElement(false, 3,
            new float[]{snakeSlot3X[0], snakeSlot3X[1], snakeSlot3X[2]},
            new float[]{snakeSlot3Y[0], snakeSlot3Y[1], snakeSlot3Y[2]},
            new int[]{
                symbolResIds[snakeCols[rowOrder[3] * 3]],
                symbolResIds[snakeCols[rowOrder[3] * 3 + 1]],
                symbolResIds[snakeCols[rowOrder[3] * 3 + 2]]
            },
            new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}
        ));

        // Prize labels of the second game's slots
        for (int i = 0; i < rowOrder.length; i++) {
            // The label reads positions through the same rowOrder entry as the slot beside it, so
            // a prize stays with its symbols after the shuffle.
            CardBase.layout.elements.add(new CardElement(false, 1,
                new float[]{labelX[i]},
                new float[]{labelY[i]},
                new String[]{String.format(FormatStrings.AMOUNT_FORMAT, positions[rowOrder[i]])},
                letterSize,
                new float[]{CardBase.lookupSize(CardBase.sizeTable, positions[rowOrder[i]])},
                new int[]{Color.BLACK}
            ));
        }

        // Lines under the winning slots of the second game
        ArrayList<Path> paths = new ArrayList<>();
        // A single Path holds every underline segment. It is added even when empty, which happens
        // on a losing card because result[1] is 0.
        Path linePath = new Path();
        float[] lineX = new float[4];
        float[] lineEndX = new float[4];
        float[] lineY = new float[4];
        lineX[0] = 38.0f * GameSettings.speed;
        lineX[1] = 266.0f * GameSettings.speed;
        lineX[2] = 38.0f * GameSettings.speed;
        lineX[3] = 266.0f * GameSettings.speed;
        lineEndX[0] = 175.0f * GameSettings.speed;
        lineEndX[1] = 403.0f * GameSettings.speed;
        lineEndX[2] = 175.0f * GameSettings.speed;
        lineEndX[3] = 403.0f * GameSettings.speed;
        lineY[0] = 770.0f * GameSettings.speed;
        lineY[1] = 770.0f * GameSettings.speed;
        lineY[2] = 832.0f * GameSettings.speed;
        lineY[3] = 832.0f * GameSettings.speed;
        // The generated rows 0..result[1]-1 are the winners. With result[1] = 2, the screen slots
        // showing rows 0 and 1 get a line from lineX to lineEndX just below their symbols.
        for (int row = 0; row < 4; row++) {
            if (rowOrder[row] < result[1]) {
                linePath.moveTo(lineX[row], lineY[row]);
                linePath.lineTo(lineEndX[row], lineY[row]);
            }
        }
        paths.add(linePath);
        CardBase.layout.setPaths(paths);

        // Third game: 8 cells in two 2x2 blocks
        int[] cherrySlots = CardBase.shuffle(new int[]{0, 1, 2, 3, 4, 5, 6, 7});
        float[] cherryAmountX = new float[8];
        float[] cherryAmountY = new float[8];
        cherryAmountX[0] = 62.0f * GameSettings.speed;
        cherryAmountX[1] = 142.0f * GameSettings.speed;
        cherryAmountX[2] = 62.0f * GameSettings.speed;
        cherryAmountX[3] = 142.0f * GameSettings.speed;
        cherryAmountX[4] = 299.0f * GameSettings.speed;
        cherryAmountX[5] = 379.0f * GameSettings.speed;
        cherryAmountX[6] = 299.0f * GameSettings.speed;
        cherryAmountX[7] = 379.0f * GameSettings.speed;
        float[] cherrySymbolX = new float[8];
        float[] cherrySymbolY = new float[8];
        cherrySymbolX[0] = 50.0f * GameSettings.speed;
        cherrySymbolX[1] = 130.0f * GameSettings.speed;
        cherrySymbolX[2] = 50.0f * GameSettings.speed;
        cherrySymbolX[3] = 130.0f * GameSettings.speed;
        cherrySymbolX[4] = 287.0f * GameSettings.speed;
        cherrySymbolX[5] = 367.0f * GameSettings.speed;
        cherrySymbolX[6] = 287.0f * GameSettings.speed;
        cherrySymbolX[7] = 367.0f * GameSettings.speed;
        cherryAmountY[0] = 1018.0f * GameSettings.speed;
        cherryAmountY[1] = 1018.0f * GameSettings.speed;
        cherryAmountY[2] = 1108.0f * GameSettings.speed;
        cherryAmountY[3] = 1108.0f * GameSettings.speed;
        cherryAmountY[4] = 1018.0f * GameSettings.speed;
        cherryAmountY[5] = 1018.0f * GameSettings.speed;
        cherryAmountY[6] = 1108.0f * GameSettings.speed;
        cherryAmountY[7] = 1108.0f * GameSettings.speed;
        cherrySymbolY[0] = 1045.0f * GameSettings.speed;
        cherrySymbolY[1] = 1045.0f * GameSettings.speed;
        cherrySymbolY[2] = 1135.0f * GameSettings.speed;
        cherrySymbolY[3] = 1135.0f * GameSettings.speed;
        cherrySymbolY[4] = 1045.0f * GameSettings.speed;
        cherrySymbolY[5] = 1045.0f * GameSettings.speed;
        cherrySymbolY[6] = 1135.0f * GameSettings.speed;
        cherrySymbolY[7] = 1135.0f * GameSettings.speed;

        for (int i = 0; i < cherrySlots.length; i++) {
            int slot = cherrySlots[i];
            CardBase.layout.elements.add(new CardElement(
                false, 1,
                new float[]{cherryAmountX[slot]},
                new float[]{cherryAmountY[slot]},
                new String[]{String.format(FormatStrings.COUNT_FORMAT, cherryIndices[i])},
                symbolSize,
                new float[]{1.15f},
                new int[]{Color.BLACK}
            ));
            // The first argument is true for the first result[2] generated cells, the same rule
            // the first game uses for its text.
            CardBase.layout.elements.add(new CardElement(
                i < result[2], 1,
                new float[]{cherrySymbolX[slot]},
                new float[]{cherrySymbolY[slot]},
                new String[]{String.format(FormatStrings.AMOUNT_FORMAT, cherryResults[i])},
                letterSize,
                new float[]{CardBase.lookupSize(CardBase.sizeTable, cherryResults[i])},
                new int[]{Color.BLACK}
            ));
        }

        // Third game counters
        CardBase.layout.elements.add(new CardElement(false, 1,
            new float[]{219.0f * GameSettings.speed},
            new float[]{1052.0f * GameSettings.speed},
            new String[]{String.format(FormatStrings.COUNT_FORMAT, multipliers[0])},
            symbolSize, new float[]{1.15f}, new int[]{Color.BLACK}
        ));
        CardBase.layout.elements.add(new CardElement(false, 1,
            new float[]{219.0f * GameSettings.speed},
            new float[]{1093.0f * GameSettings.speed},
            new String[]{String.format(FormatStrings.COUNT_FORMAT, multipliers[1])},
            symbolSize, new float[]{1.15f}, new int[]{Color.BLACK}
        ));
        CardBase.layout.elements.add(new CardElement(false, 1,
            new float[]{219.0f * GameSettings.speed},
            new float[]{1136.0f * GameSettings.speed},
            new String[]{String.format(FormatStrings.COUNT_FORMAT, multipliers[2])},
            symbolSize, new float[]{1.15f}, new int[]{Color.BLACK}
        ));

        // Code/serial number
        CardBase.layout.elements.add(new CardElement(false, 1,
            new float[]{265.0f * GameSettings.speed},
            new float[]{1193.0f * GameSettings.speed},
            new String[]{(UserDataStore.random.nextInt(9000) + 1000) + "-" + String.format(FormatStrings.CODE_FORMAT, winRoll)},
            letterSize, new float[]{1.0f}, new int[]{Color.BLACK}
        ));

        // The outcome flags are set last, from the same isWinner and winAmount that decided the
        // highlights.
        CardBase.layout.setWinning(isWinner);
        CardBase.layout.setWinAmount(CardBase.winAmount);
        return CardBase.layout;
    }
}
