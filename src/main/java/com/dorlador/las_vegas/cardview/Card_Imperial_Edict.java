/*
 * Builds the layout of one scratch card for this card type and records whether it won and by how
 * much. buildCard picks a weight table from the mode and makes a weighted draw in 0..99999,
 * retrying until the mode's rules accept it; three modes skip the draw and force a fixed amount.
 * CardBase helpers then fill 8 rows of 3 symbols plus a per-row amount, and the method turns them
 * into drawable elements, strike-through paths for winning rows, and a serial text. The result
 * passes through static CardBase fields (winAmount, card, slotCount, prize values), so getPrize
 * reports the most recent build.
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

public class Card_Imperial_Edict extends CardBase {
    /**
     * Maps the symbol numbers stored in gridSymbols to drawables; every value placed in
     * gridSymbols must be 0..11 or the layout code below throws ArrayIndexOutOfBoundsException.
     */
    private static int[] symbolIds = new int[]{
            R.drawable.symbol_common_6,
            R.drawable.symbol_common_7,
            R.drawable.symbol_common_12,
            R.drawable.symbol_common_19,
            R.drawable.symbol_common_23,
            R.drawable.symbol_common_27,
            R.drawable.symbol_common_30,
            R.drawable.symbol_common_39,
            R.drawable.symbol_common_45,
            R.drawable.symbol_common_47,
            R.drawable.symbol_common_50,
            R.drawable.symbol_common_52
    };

    /**
     * Each row is {count, unit, weight}: a hit pays count × unit, and weights add up along the
     * array against a draw in 0..99999. These weights total 34000, so draws 34000..99999 lose. For
     * example, a draw of 5500 passes row 0 (cumulative 5000) and lands in row 1 (cumulative
     * 11000), paying 1 × 200 = 200.
     */
    public static final int primaryTable[][] = {
            { 2, 100, 5000 }, { 1, 200, 6000 },
            { 3, 100, 4000 }, { 1, 300, 4500 },
            { 5, 100, 2000 }, { 1, 500, 3500 },
            { 8, 100, 2000 }, { 1, 800, 2000 },
            { 10, 100, 500 }, { 2, 500, 1000 },
            { 1, 1000, 500 }, { 6, 200, 600 },
            { 1, 1200, 600 }, { 3, 500, 400 },
            { 1, 1500, 400 }, { 2, 1000, 250 },
            { 1, 2000, 250 }, { 5, 1000, 100 },
            { 1, 5000, 150 }, { 8, 1000, 50 },
            { 1, 8000, 100 }, { 2, 5000, 30 },
            { 1, 10000, 50 }, { 5, 10000, 9 },
            { 1, 50000, 10}, { 1, 2000000, 1}
    };

    /**
     * Weights here total exactly 100000, so every draw against this table lands on some row and
     * wins.
     */
    public static final int secondaryTable[][] = {
            { 6, 200, 15300 }, { 1, 1200, 20000 },
            { 3, 500, 7500 }, { 1, 1500, 7500 },
            { 2, 1000, 7500 }, { 1, 2000, 7500 },
            { 5, 1000, 7500 }, { 1, 5000, 7500 },
            { 8, 1000, 3000 }, { 1, 8000, 3000 },
            { 2, 5000, 6000 }, { 1, 10000, 6000 },
            { 5, 10000, 650 }, { 1, 50000, 1000 },
            { 1, 2000000, 50 }
    };

    /**
     * Weights also total 100000 (80000 + 8267 + 10000 + 1733), so every draw wins; modes 7772 and
     * 7774 use this table.
     */
    public static final int tertiaryTable[][] = {
            { 5, 1000, 10000 }, { 1, 5000, 10000 },
            { 8, 1000, 15000 }, { 1, 8000, 15000 },
            { 2, 5000, 15000 }, { 1, 10000, 15000 },
            { 5, 10000, 8267 }, { 1, 50000, 10000 },
            { 1, 2000000, 1733 }
    };

    /**
     * Modes 7771 and 7773 use secondaryTable; 7772 and 7774 use tertiaryTable; every other mode,
     * including the forced modes 7775 to 7777, uses primaryTable. The Context argument is not
     * read.
     */
    public static CardLayout buildCard(Context context, int requestedStatus, int mode) {
        int[][] table = primaryTable;

        switch (mode) {
            case 7771:
            case 7773:
                table = secondaryTable;
                break;
            case 7772:
            case 7774:
                table = tertiaryTable;
                break;
        }

        //static variables
        CardBase.slotCount = 1;
        // These statics are rewritten on every build and read by the CardBase helpers called
        // below, so they must be set before placement starts.
        CardBase.prizeValues = new int[]{ 100, 200, 300, 500, 800, 1000, 1200, 1500, 2000, 5000, 8000, 10000, 50000, 2000000 };
        CardBase.prizeCount = CardBase.prizeValues.length;
        int[] gridSymbols = new int[24];
        int[] amountFrequencies = new int[8];
        boolean forceBonusWin = false;

        // In the forced modes the random draw is skipped and a fixed amount is chosen from the
        // primary table instead.
        switch (mode) {
            case 7775:
            case 7776:
            case 7777:
                forceBonusWin = true;
                break;
        }

        int r100 = 0;
        int winIndex = 0;
        boolean bonusWin;

        if (!forceBonusWin) {
            int rInfo;
            int tryCount = 0;

            do {
                tryCount++;
                // Each retry resets winAmount, so a rejected draw never leaves its amount behind.
                r100 = UserDataStore.random.nextInt(100000);
                CardBase.winAmount = 0;

                //check if random number is in winning range
                bonusWin = false;
                rInfo = 0;
                // Walks the cumulative weights and stops at the first row whose running total
                // exceeds the draw. If no row matches, winIndex ends at table.length and bonusWin
                // stays false.
                for (winIndex = 0; winIndex < table.length; winIndex++) {
                    rInfo += table[winIndex][2];
                    if (r100 < rInfo) {
                        CardBase.winAmount = table[winIndex][0] * table[winIndex][1];
                        bonusWin = true;
                        break;
                    }
                }

                //check if round is allowed
                if (mode == 7773 && CardBase.winAmount < 10000) {
                    // Mode 7773 keeps only draws of at least 10000; in secondaryTable those are
                    // the rows paying 2×5000, 1×10000, 5×10000, 1×50000 and 1×2000000.
                    continue;
                }

                // Mode 7774 keeps only 50000 or more; in tertiaryTable that means 5×10000, 1×50000
                // or 1×2000000.
                if (mode == 7774 && CardBase.winAmount < 50000) {
                    continue;
                }

                // Only mode 7770 honours requestedStatus: 2 forces a losing card, 1 forces a
                // winning one, and 3 retries a loss until the fourth draw, which is accepted
                // whatever it is. Any other status accepts the first draw.
                if (mode == 7770) {
                    if (requestedStatus == 2 && bonusWin) {
                        continue;
                    }

                    if (requestedStatus == 1 && !bonusWin) {
                        continue;
                    }

                    if (requestedStatus == 3 && !bonusWin && tryCount < 4) {
                        continue;
                    }
                }

                // Reached only when the draw passes every rule for the current mode; all other
                // modes accept their first draw.
                break;
            } while (true);
        }
        else {
            //bypass generation and force bonus win
            bonusWin = true;
            CardBase.winAmount = 0;
            int forcedWinAmount = 0;
            // The loop below takes the first primary row whose product equals this amount. For
            // 50000 that is {5, 10000} at index 23, ahead of {1, 50000}; for 10000 it is {2, 5000}
            // at index 21. r100 becomes that row's cumulative total, for example 34000 for the
            // 2000000 row, and that value later appears in the serial text.
            switch (mode) {
                case 7775:
                    forcedWinAmount = 2000000;
                    break;
                case 7776:
                    forcedWinAmount = 50000;
                    break;
                case 7777:
                    forcedWinAmount = 10000;
                    break;
            }

            int rInfo = 0;
            for (winIndex = 0; winIndex < table.length; winIndex++) {
                rInfo += table[winIndex][2];
                CardBase.winAmount = table[winIndex][0] * table[winIndex][1];
                if (forcedWinAmount == CardBase.winAmount) {
                    r100 = rInfo;
                    break;
                }
            }
        }

        //get symbol positions
        int[] gridPositions = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
        int symbolIndex;
        if (bonusWin) {
            //winning card
            ArrayList<int[]> symbolGroups = new ArrayList<int[]>();
            int[] pool;
            // Repeats until collect adds at least one candidate group for the drawn count; pool
            // keeps the symbol pool used here so that placement below draws from the same pool.
            do {
                symbolIndex = table[winIndex][0];
                int symbolOccurrence = CardBase.countFor(table[winIndex][0], CardBase.slotCount);
                pool = CardBase.symbolPool;
                CardBase.collect(symbolIndex, symbolOccurrence, symbolGroups, pool);
            } while (symbolGroups.size() == 0);

            //randomly pick a valid combination
            int[] tSymbolGroups = symbolGroups.get(UserDataStore.random.nextInt(symbolGroups.size()));
            // slotCount is 1, so win holds one entry and only win[0] is passed on to placement.
            int[] win = new int[CardBase.slotCount];
            CardBase.fillCombo(win, tSymbolGroups, true);

            CardBase.applyWeights(win, CardBase.weights);

            // placeSymbols fills the 24 grid cells (8 rows × 3) and the 8 row amounts. Its return
            // value is compared with symbolOrder further down to decide which displayed rows get a
            // strike line.
            symbolIndex = CardBase.placeSymbols(3, 8, win[0], table[winIndex][1], gridPositions, gridSymbols, amountFrequencies, pool);
        }
        else {
            //losing card
            CardBase.placeSymbols(3, 8, 0, 0, gridPositions, gridSymbols, amountFrequencies, CardBase.symbolPool);
            // A losing card draws no lines, so symbolIndex is only set to 0 here.
            symbolIndex = 0;
        }

        //save card
        CardBase.card = new CardLayout();
        ArrayList<Path> paths = new ArrayList<Path>();
        Path path = new Path();
        // All coordinates and sizes are multiplied by GameSettings.speed, so the whole layout
        // scales by one factor.
        float[] textSize = new float[] { 40f * GameSettings.speed };
        float[] symbolSize = new float[] { 55f * GameSettings.speed };
        //Level 1
        int[] symbolOrder = CardBase.pickIndices(new int[] { 0, 1, 2, 3, 4, 5, 6, 7 });
        // Positions 0 to 3 sit in the left column at x 100/170/240 and y 184, 254, 324, 394;
        // positions 4 to 7 sit in the right column at x 455/525/595 with the same y values.
        float[] symbolX = new float[] { 100f * GameSettings.speed, 170f * GameSettings.speed, 240f * GameSettings.speed };
        float[] symbolY = new float[] { 184f * GameSettings.speed, 184f * GameSettings.speed, 184f * GameSettings.speed };
        float[] textX = new float[] { 100f * GameSettings.speed, 170f * GameSettings.speed, 240f * GameSettings.speed };
        float[] textY = new float[] { 254f * GameSettings.speed, 254f * GameSettings.speed, 254f * GameSettings.speed };
        //Level 2
        float[] symbolX2 = new float[] { 100f * GameSettings.speed, 170f * GameSettings.speed, 240f * GameSettings.speed };
        float[] symbolY2 = new float[] { 324f * GameSettings.speed, 324f * GameSettings.speed, 324f * GameSettings.speed };
        float[] textX2 = new float[] { 100f * GameSettings.speed, 170f * GameSettings.speed, 240f * GameSettings.speed };
        float[] textY2 = new float[] { 394f * GameSettings.speed, 394f * GameSettings.speed, 394f * GameSettings.speed };
        //Level 3
        float[] symbolX3 = new float[] { 455f * GameSettings.speed, 525f * GameSettings.speed, 595f * GameSettings.speed };
        float[] symbolY3 = new float[] { 184f * GameSettings.speed, 184f * GameSettings.speed, 184f * GameSettings.speed };
        float[] textX3 = new float[] { 455f * GameSettings.speed, 525f * GameSettings.speed, 595f * GameSettings.speed };
        float[] textY3 = new float[] { 254f * GameSettings.speed, 254f * GameSettings.speed, 254f * GameSettings.speed };
        //Level 4
        float[] symbolX4 = new float[] { 455f * GameSettings.speed, 525f * GameSettings.speed, 595f * GameSettings.speed };
        float[] symbolY4 = new float[] { 324f * GameSettings.speed, 324f * GameSettings.speed, 324f * GameSettings.speed };
        float[] textX4 = new float[] { 455f * GameSettings.speed, 525f * GameSettings.speed, 595f * GameSettings.speed };
        float[] textY4 = new float[] { 394f * GameSettings.speed, 394f * GameSettings.speed, 394f * GameSettings.speed };
        //prize text positions
        float linesX[] = new float[] { 315f * GameSettings.speed, 315f * GameSettings.speed, 315f * GameSettings.speed, 315f * GameSettings.speed, 670f * GameSettings.speed, 670f * GameSettings.speed, 670f * GameSettings.speed, 670f * GameSettings.speed };
        float linesY[] = new float[] { 222f * GameSettings.speed, 289f * GameSettings.speed, 359f * GameSettings.speed, 429f * GameSettings.speed, 222f * GameSettings.speed, 289f * GameSettings.speed, 359f * GameSettings.speed, 429f * GameSettings.speed };
        //description
        float cardSNTextX = 70f * GameSettings.speed;
        // The serial text drawn here is a random number from 1000 to 9999, a dash, and r100
        // formatted with FormatStrings.CODE; on a losing card r100 is the rejected-range draw.
        float cardSNTextY = 513f * GameSettings.speed;
        //1st image
        ArrayList<CardElement> cardElementList = CardBase.card.elements;
        // Row grid r occupies gridSymbols[r*3] to gridSymbols[r*3+2], one cell per column.
        cardElementList.add(new CardElement(
                false,
                3,
                new float[] { symbolX[0], symbolX[1], symbolX[2] },
                new float[] { symbolY[0], symbolY[1], symbolY[2] },
                new int[] { symbolIds[gridSymbols[(symbolOrder[0] * 3) + 0]], symbolIds[gridSymbols[(symbolOrder[0] * 3) + 1]], symbolIds[gridSymbols[(symbolOrder[0] * 3) + 2]] },
                new float[] { 0f, 0f, 0f },
                new int[] { Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT }
        ));

        //2nd image
        cardElementList.add(new CardElement(
                false,
                3,
                new float[] { textX[0], textX[1], textX[2] },
                new float[] { textY[0], textY[1], textY[2] },
                new int[] { symbolIds[gridSymbols[(symbolOrder[1] * 3) + 0]], symbolIds[gridSymbols[(symbolOrder[1] * 3) + 1]], symbolIds[gridSymbols[(symbolOrder[1] * 3) + 2]] },
                new float[] { 0f, 0f, 0f },
                new int[] { Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT }
        ));

        //3rd image
        cardElementList.add(new CardElement(
                false,
                3,
                new float[] { symbolX2[0], symbolX2[1], symbolX2[2] },
                new float[] { symbolY2[0], symbolY2[1], symbolY2[2] },
                new int[] { symbolIds[gridSymbols[(symbolOrder[2] * 3) + 0]], symbolIds[gridSymbols[(symbolOrder[2] * 3) + 1]], symbolIds[gridSymbols[(symbolOrder[2] * 3) + 2]] },
                new float[] { 0f, 0f, 0f },
                new int[] { Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT }
        ));

        //4th image
        cardElementList.add(new CardElement(
                false,
                3,
                new float[] { textX2[0], textX2[1], textX2[2] },
                new float[] { textY2[0], textY2[1], textY2[2] },
                new int[] { symbolIds[gridSymbols[(symbolOrder[3] * 3) + 0]], symbolIds[gridSymbols[(symbolOrder[3] * 3) + 1]], symbolIds[gridSymbols[(symbolOrder[3] * 3) + 2]] },
                new float[] { 0f, 0f, 0f },
                new int[] { Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT }
        ));

        //5th image
        cardElementList.add(new CardElement(
                false,
                3,
                new float[] { symbolX3[0], symbolX3[1], symbolX3[2] },
                new float[] { symbolY3[0], symbolY3[1], symbolY3[2] },
                new int[] { symbolIds[gridSymbols[(symbolOrder[4] * 3) + 0]], symbolIds[gridSymbols[(symbolOrder[4] * 3) + 1]], symbolIds[gridSymbols[(symbolOrder[4] * 3) + 2]] },
                new float[] { 0f, 0f, 0f },
                new int[] { Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT }
        ));

        //6th image
        cardElementList.add(new CardElement(
                false,
                3,
                new float[] { textX3[0], textX3[1], textX3[2] },
                new float[] { textY3[0], textY3[1], textY3[2] },
                new int[] { symbolIds[gridSymbols[(symbolOrder[5] * 3) + 0]], symbolIds[gridSymbols[(symbolOrder[5] * 3) + 1]], symbolIds[gridSymbols[(symbolOrder[5] * 3) + 2]] },
                new float[] { 0f, 0f, 0f },
                new int[] { Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT }
        ));

        //7th image
        cardElementList.add(new CardElement(
                false,
                3,
                new float[] { symbolX4[0], symbolX4[1], symbolX4[2] },
                new float[] { symbolY4[0], symbolY4[1], symbolY4[2] },
                new int[] { symbolIds[gridSymbols[(symbolOrder[6] * 3) + 0]], symbolIds[gridSymbols[(symbolOrder[6] * 3) + 1]], symbolIds[gridSymbols[(symbolOrder[6] * 3) + 2]] },
                new float[] { 0f, 0f, 0f },
                new int[] { Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT }
        ));

        //8th image
        cardElementList.add(new CardElement(
                false,
                3,
                new float[] { textX4[0], textX4[1], textX4[2] },
                new float[] { textY4[0], textY4[1], textY4[2] },
                new int[] { symbolIds[gridSymbols[(symbolOrder[7] * 3) + 0]], symbolIds[gridSymbols[(symbolOrder[7] * 3) + 1]], symbolIds[gridSymbols[(symbolOrder[7] * 3) + 2]] },
                new float[] { 0f, 0f, 0f },
                new int[] { Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT }
        ));

        //prize text
        for (int i = 0, symbolOrderLen = symbolOrder.length; i < symbolOrderLen; i++) {
            // The amount shown for each position comes from amountFrequencies of the same grid
            // row, and its size is looked up through CardBase.sizeFor.
            cardElementList.add(new CardElement(
                    false,
                    1,
                    new float[] { linesX[i] },
                    new float[] { linesY[i] },
                    new String[] { String.format(FormatStrings.AMOUNT, amountFrequencies[symbolOrder[i]]) },
                    symbolSize,
                    new float[] { CardBase.sizeFor(CardBase.sizes, amountFrequencies[symbolOrder[i]])},
                    new int[] { Color.BLACK }
            ));
        }

        //paths for line
        if (bonusWin) {
            // Line segments run from x 88 to 393 in the left column and from 443 to 748 in the
            // right column, at y 205, 275, 345 and 415, which places each line near its row.
            float[] startX = new float[] { 88f * GameSettings.speed, 88f * GameSettings.speed, 88f * GameSettings.speed, 88f * GameSettings.speed, 443f * GameSettings.speed, 443f * GameSettings.speed, 443f * GameSettings.speed, 443f * GameSettings.speed };
            float[] stopX = new float[] { 393f * GameSettings.speed, 393f * GameSettings.speed, 393f * GameSettings.speed, 393f * GameSettings.speed, 748f * GameSettings.speed, 748f * GameSettings.speed, 748f * GameSettings.speed, 748f * GameSettings.speed };
            float[] pathY = new float[] { 205f * GameSettings.speed, 275f * GameSettings.speed, 345f * GameSettings.speed, 415f * GameSettings.speed, 205f * GameSettings.speed, 275f * GameSettings.speed, 345f * GameSettings.speed, 415f * GameSettings.speed };
            for (int i = 0; i < 8; i++) {
                // A displayed row is struck when its grid row number is below symbolIndex, so the
                // rows from 0 up to that value all receive a line.
                if (symbolOrder[i] < symbolIndex) {
                    path.moveTo(startX[i], pathY[i]);
                    path.lineTo(stopX[i], pathY[i]);
                }
            }

            // All segments go into one Path, and setPaths is only called for winning cards.
            paths.add(path);
            CardBase.card.setPaths(paths);
        }

        //card image description
        cardElementList.add(new CardElement(
                false,
                1,
                new float[] { cardSNTextX },
                new float[] { cardSNTextY },
                new String[] { (UserDataStore.random.nextInt(9000) + 1000) + "-" + String.format(FormatStrings.CODE, r100) },
                textSize,
                new float[] { 1f },
                new int[] { Color.BLACK }
        ));

        //card winnings
        CardBase.card.setWon(bonusWin);
        // The stored win amount is the static value from this build. getPrize reads the same
        // static field.
        CardBase.card.setWinAmount(CardBase.winAmount);

        return CardBase.card;
    }

    @Override
    public CardLayout createLayout(Context context, int requestedStatus, int mode) {
        // Delegates to the static builder, so building through an instance also overwrites the
        // shared CardBase state.
        return buildCard(context, requestedStatus, mode);
    }

    @Override
    public int getScratchSize() {
        return 45;
    }

    @Override
    public int getPrice() {
        return 200;
    }

    @Override
    public int getPrize() {
        // Reads the shared static field, so if another build runs after this card was made, this
        // returns that later build's amount.
        return CardBase.winAmount;
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_imperial_edict_final;
    }

    @Override
    public int getMaskRes() {
        return R.drawable.card_imperial_edict_ori;
    }

    @Override
    public float getRowCount() {
        // Together with getColumnCount this returns a fixed value that does not depend on the
        // built layout.
        return 2f;
    }

    @Override
    public float getColumnCount() {
        return 3.2f;
    }

    @Override
    public int getPrizeTable() {
        return 800;
    }
}
