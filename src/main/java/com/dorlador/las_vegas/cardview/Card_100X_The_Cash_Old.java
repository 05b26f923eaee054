/*
 * Generates one randomized 30-cell scratch card and turns it into a positioned CardLayout.
 * createLayout picks a prize table from the flag. It then either draws a weighted tier, retrying
 * until the result fits the flag and mode, or looks up a fixed tier for the all-win flags, and
 * passes the tier's count and prize to CardBase helpers that fill the symbol, prize and digit
 * arrays. Some winning cells then have their prize divided down and shown with a multiplier image,
 * and every cell is placed at a shuffled grid slot. Results pass through static fields of CardBase
 * such as winAmount and currentLayout, so getWinAmount reports whatever the most recent generation
 * stored.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

/**
 * Holds no instance fields; everything a build produces lives in the static fields it writes on
 * CardBase.
 */
public class Card_100X_The_Cash_Old extends CardBase {

    // Normal prize table: rows of {count, prize, weight}, weights drawn out of 1000000
    public static final int[][] normalPrizeTable =
            {
                    {20, 100, 30000},
                    {2, 1000, 40000},
                    {1, 2000, 30000},
                    {30, 100, 20000},
                    {3, 1000, 20000},
                    {1, 3000, 20000},
                    {40, 100, 20000},
                    {4, 1000, 20000},
                    {1, 4000, 20000},
                    {50, 100, 20000},
                    {5, 1000, 20000},
                    {1, 5000, 15200},

                    {10, 1000, 25000},
                    {1, 10000, 25000},
                    {20, 1000, 2000},
                    {2, 10000, 4000},
                    {1, 20000, 4000},
                    {25, 1000, 4000},
                    {1, 25000, 4000},
                    {50, 1000, 1000},
                    {5, 10000, 1000},
                    {1, 50000, 1000},
                    {10, 100000, 15},
                    {1, 1000000, 15},
                    {10, 1000000, 2},
                    {1, 10000000, 3},
                    {1, 250000000, 1}
            };

    // Boosted prize table
    public static final int[][] boostedPrizeTable =  // 1000000
            {
                    {20, 100, 50000},
                    {2, 1000, 100000},
                    {1, 2000, 100000},
                    {30, 100, 38952},
                    {3, 1000, 100000},
                    {1, 3000, 100000},
                    {40, 100, 30000},
                    {4, 1000, 70000},
                    {1, 4000, 70000},
                    {50, 100, 20000},
                    {5, 1000, 50000},
                    {1, 5000, 80000},

                    {10, 1000, 40000},
                    {1, 10000, 80000},
                    {20, 1000, 10000},
                    {2, 10000, 20000},
                    {1, 20000, 20000},
                    {25, 1000, 5000},
                    {1, 25000, 10000},
                    {50, 1000, 1000},
                    {5, 10000, 2000},
                    {1, 50000, 2000},
                    {10, 100000, 500},
                    {1, 1000000, 500},
                    {10, 1000000, 10},
                    {1, 10000000, 37},
                    {1, 250000000, 1}
            };

    // Premium prize table
    public static final int[][] premiumPrizeTable = // 1000000
            {
                    {40, 100, 100000},
                    {4, 1000, 100000},
                    {1, 4000, 250000},
                    {50, 100, 110000},
                    {5, 1000, 110000},
                    {1, 5000, 110000},
                    {10, 1000, 50000},
                    {1, 10000, 50000},
                    {20, 1000, 16000},
                    {2, 10000, 20000},
                    {1, 20000, 20000},
                    {25, 1000, 15000},
                    {1, 25000, 15000},
                    {50, 1000, 5000},
                    {5, 10000, 5000},
                    {1, 50000, 10000},
                    {10, 100000, 4986},
                    {1, 1000000, 6000},
                    {10, 1000000, 1500},
                    {1, 10000000, 1500},
                    {1, 250000000, 14},
            };

    /**
     * Passed unchanged to CardBase.collect and CardBase.assignPrizes with the tier data; this
     * class never reads its twelve entries directly.
     */
    public static final int[] multiplierValues = {1, 2, 3, 4, 5, 10, 20, 25, 30, 40, 50, 100};

    /**
     * Images for the five multipliers, in the same order as symbolMultipliers inside createLayout,
     * so a chosen index shows the picture for the divisor actually applied; symbolIndices values
     * 0..4 index here and -1 means no image.
     */
    private static int[] symbolDrawables = new int[]{
            R.drawable.symbol_5x, R.drawable.symbol_10x, R.drawable.symbol_20x,
            R.drawable.symbol_50x, R.drawable.symbol_100x
    };

    /**
     * Builds and returns a new layout, also storing it in CardBase.currentLayout and the win in
     * CardBase.winAmount; mode only affects the draw when flag is 7770.
     */
    public static CardLayout createLayout(Context context, int mode, int flag) {
        // Select prize table based on flag
        int[][] priceTable = normalPrizeTable;
        // Flags 7771 and 7773 use the boosted table and 7772 and 7774 the premium one; any other
        // flag, including the all-win flags 7775 to 7777, keeps the normal table. Boosted and
        // premium weights each sum to exactly 1000000, so every draw from them wins, while normal
        // weights sum to 346236, so about 34.6% of normal draws hit a tier.
        switch (flag) {
            case 7771:
            case 7773:
                priceTable = boostedPrizeTable;
                break;
            case 7772:
            case 7774:
                priceTable = premiumPrizeTable;
                break;
        }

        // These shared statics are overwritten on every call, so values left by a previously built
        // card are replaced; prizeAmountCount is kept equal to the array length.
        CardBase.symbolCount = 1;
        CardBase.prizeAmounts = new int[]{
                100, 100, 200, 200, 300, 300, 400, 400, 500, 500,
                1000, 1000, 2000, 2000, 2000, 2500, 3000, 3000, 3000,
                5000, 5000, 5000, 10000, 10000, 10000,
                20000, 20000, 20000, 30000, 30000, 30000, 25000,
                50000, 50000, 50000, 100000, 200000, 250000,
                300000, 500000, 1000000, 2000000, 2500000,
                3000000, 5000000, 10000000, 250000000};
        CardBase.prizeAmountCount = CardBase.prizeAmounts.length;

        // Per-cell arrays hold thirty entries indexed by cell number, not by screen slot; the six
        // prizeDigits feed the row of labels above the grid.
        int[] prizeDigits = new int[6];
        int[] symbols = new int[30];
        int[] symbolIndices = new int[30];
        int[] symbolMultipliers = {5, 10, 20, 50, 100};
        int[] prizes = new int[30];

        // Check if all win symbols mode (0 = off)
        int allWinMode = 0;
        // Flags 7775, 7776 and 7777 force a win of a fixed total instead of drawing one.
        switch (flag) {
            case 7775:
            case 7776:
            case 7777:
                allWinMode = 1;
                break;
        }

        int random;
        boolean isWinning;
        int prizeIndex;

        // Determine win/lose
        if (allWinMode == 0) {
            int iterations = 0;
            // With flag 7770, mode 1 redraws until a win, mode 2 redraws until a loss, and any
            // other mode keeps the first draw; flag 7773 redraws until the win is at least 10000
            // and 7774 until at least 50000, and all other flags keep the first draw.
            do {
                iterations++;
                int max = 1000000;
                // A value in 0..999999 compared against the running sum of tier weights; it
                // survives the loop and is printed in the serial label.
                random = UserDataStore.random.nextInt(max);

                // Reset on each attempt so a losing redraw does not carry over the previous
                // attempt's amount.
                CardBase.winAmount = 0;
                prizeIndex = 0;
                int rangeEnd = 0;
                isWinning = false;
                // Adds weights tier by tier until random falls below the running sum: with the
                // normal table, random 35000 passes the first tier (limit 30000) and stops at the
                // second (limit 70000), giving prizeIndex 1 and a win of 2 x 1000 = 2000. If
                // random reaches the full sum, isWinning stays false.
                for (int[] ints : priceTable) {
                    rangeEnd += ints[2];
                    if (random < rangeEnd) {
                        isWinning = true;
                        CardBase.winAmount = ints[0] * ints[1];
                        break;
                    }
                    prizeIndex++;
                }

            } while (
                // Retry while the result does not fit the requested mode or the minimum win
                    ((flag == 7770) && ((mode == 0) ? false : (
                            ((mode == 1) && !isWinning) || ((mode == 2) && isWinning) || (((mode == 3) && !isWinning) && (iterations < 1))
                    )))

                            || ((flag == 7773) && (CardBase.winAmount < 10000))
                            || ((flag == 7774) && (CardBase.winAmount < 50000))
            );

        } else {
            CardBase.winAmount = 0;
            // The required total for each all-win flag; these flags always read the normal table.
            int maxPrize = 0;
            switch (flag) {
                case 7775:
                    maxPrize = 250000000;
                    break;
                case 7776:
                    maxPrize = 10000000;
                    break;
                case 7777:
                    maxPrize = 1000000;
                    break;
            }
            // Accumulated weight up to the matching tier, or 0 if none matches
            random = 0;
            prizeIndex = 0;
            // Finds the first tier whose count times prize equals maxPrize while summing weights,
            // so random ends as the cumulative weight through that tier. In the normal table 7775
            // matches {1, 250000000} at index 26 with random 346236, 7776 matches {10, 1000000} at
            // index 24 (before the equal {1, 10000000} row) with random 346232, and 7777 matches
            // {10, 100000} at index 22.
            for (int[] ints : priceTable) {
                random += ints[2];
                CardBase.winAmount = ints[0] * ints[1];
                if (maxPrize != CardBase.winAmount) {
                    prizeIndex++;
                    continue;
                }

                break;
            }
            // When no tier matches, prizeIndex equals the table length and the serial value is
            // reset to 0.
            if (prizeIndex == priceTable.length)
                random = 0;
            isWinning = true;
        }

        // Generate symbols and prizes
        int symbolWin;
        // Only the winning path picks real symbols; assignPrizes' return value is then used as the
        // number of leading cells treated as winning.
        if (isWinning) {
            // Collect available symbols for the winning tier
            ArrayList<int[]> choices = new ArrayList<>();

            // countFor and collect gather candidate symbol sets for the tier's count into choices;
            // the loop repeats until at least one candidate exists, then one is picked uniformly
            // at random.
            do {
                int winSym = priceTable[prizeIndex][0];
                int distributeAmt = CardBase.countFor(winSym, CardBase.symbolCount);
                CardBase.collect(winSym, distributeAmt, choices, multiplierValues);

            } while (choices.size() == 0);

            // Pick random winning symbols and apply multiplier
            int[] symbolChoice = choices.get(UserDataStore.random.nextInt(choices.size()));
            int[] winningsymbol = new int[CardBase.symbolCount];

            // symbolCount was set to 1, so fillPick fills a single slot from the chosen candidate
            // and applyMultiplier applies CardBase.multiplier to it; element 0 then goes to
            // assignPrizes with the tier's per-cell prize.
            CardBase.fillPick(winningsymbol, symbolChoice, true);
            CardBase.applyMultiplier(winningsymbol, CardBase.multiplier);
            int distributeSym = winningsymbol[0];
            int distributePrize = priceTable[prizeIndex][1];

            // Distribute prizes
            symbolWin = CardBase.assignPrizes(distributeSym, distributePrize, CardBase.counts, prizeDigits, symbols, prizes, multiplierValues);
        } else {
            // The losing path still calls assignPrizes with zero symbol and prize so the grid and
            // digits get filled, and symbolWin 0 marks no cell as winning.
            symbolWin = 0;
            CardBase.assignPrizes(0, 0, CardBase.counts, prizeDigits, symbols, prizes, multiplierValues);
        }

        // Assign symbols with 1/3 chance for 5,10,20,50,100 multipliers
        for (int i = 0; i < symbolIndices.length; i++) {
            // Only cells below symbolWin may get a multiplier image; all others get -1 and show
            // their count label instead.
            if (i < symbolWin) {
                int rand = UserDataStore.random.nextInt(5);
                // The quotient after integer division must be a multiple of 100, and then a
                // one-in-three chance applies: prize 1000 with divisor 10 becomes 100 beside the
                // 10x image, while 100 with divisor 5 gives 20, which fails and stays unchanged.
                if ((prizes[i] / symbolMultipliers[rand]) % 100 == 0 && (UserDataStore.random.nextInt(3) == 0)) {
                    prizes[i] = (prizes[i] / symbolMultipliers[rand]);

                    symbolIndices[i] = rand;
                } else
                    symbolIndices[i] = -1;
            } else
                symbolIndices[i] = -1;
        }

        CardBase.currentLayout = new CardLayout();
        // Text sizes are scaled by GameSettings.speed like every coordinate below, so the whole
        // card scales with that one factor.
        float[] multiplier1 = new float[]{GameSettings.speed * 47f};
        float[] multiplierStyle = new float[]{GameSettings.speed * 52f};

        // A random permutation of slots 0..29, so cell i is drawn at slot valuePermutation[i];
        // this scatters the winning cells, which otherwise occupy the first symbolWin indices.
        int[] valuePermutation = CardBase.shuffle(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29});

        // Slot x positions repeat across five columns (52, 140, 227, 311, 401 for count labels),
        // so slot s sits in column s % 5; the image and prize-text arrays shift the same columns
        // slightly left.
        float[] multiLeft29 = {GameSettings.speed * 52f, GameSettings.speed * 140f, GameSettings.speed * 227f, GameSettings.speed * 311f, GameSettings.speed * 401f, GameSettings.speed * 52f, GameSettings.speed * 140f, GameSettings.speed * 227f, GameSettings.speed * 311f, GameSettings.speed * 401f, GameSettings.speed * 52f, GameSettings.speed * 140f, GameSettings.speed * 227f, GameSettings.speed * 311f, GameSettings.speed * 401f, GameSettings.speed * 52f, GameSettings.speed * 140f, GameSettings.speed * 227f, GameSettings.speed * 311f, GameSettings.speed * 401f, GameSettings.speed * 52f, GameSettings.speed * 140f, GameSettings.speed * 227f, GameSettings.speed * 311f, GameSettings.speed * 401f, GameSettings.speed * 52f, GameSettings.speed * 140f, GameSettings.speed * 227f, GameSettings.speed * 311f, GameSettings.speed * 401f};
        float[] prizeNumLeft29 = {GameSettings.speed * 51f, GameSettings.speed * 139f, GameSettings.speed * 226f, GameSettings.speed * 310f, GameSettings.speed * 400f, GameSettings.speed * 51f, GameSettings.speed * 139f, GameSettings.speed * 226f, GameSettings.speed * 310f, GameSettings.speed * 400f, GameSettings.speed * 51f, GameSettings.speed * 139f, GameSettings.speed * 226f, GameSettings.speed * 310f, GameSettings.speed * 400f, GameSettings.speed * 51f, GameSettings.speed * 139f, GameSettings.speed * 226f, GameSettings.speed * 310f, GameSettings.speed * 400f, GameSettings.speed * 51f, GameSettings.speed * 139f, GameSettings.speed * 226f, GameSettings.speed * 310f, GameSettings.speed * 400f, GameSettings.speed * 51f, GameSettings.speed * 139f, GameSettings.speed * 226f, GameSettings.speed * 310f, GameSettings.speed * 400f};
        float[] prizeLeft29 = {GameSettings.speed * 41f, GameSettings.speed * 129f, GameSettings.speed * 216f, GameSettings.speed * 300f, GameSettings.speed * 390f, GameSettings.speed * 41f, GameSettings.speed * 129f, GameSettings.speed * 216f, GameSettings.speed * 300f, GameSettings.speed * 390f, GameSettings.speed * 41f, GameSettings.speed * 129f, GameSettings.speed * 216f, GameSettings.speed * 300f, GameSettings.speed * 390f, GameSettings.speed * 41f, GameSettings.speed * 129f, GameSettings.speed * 216f, GameSettings.speed * 300f, GameSettings.speed * 390f, GameSettings.speed * 41f, GameSettings.speed * 129f, GameSettings.speed * 216f, GameSettings.speed * 300f, GameSettings.speed * 390f, GameSettings.speed * 41f, GameSettings.speed * 129f, GameSettings.speed * 216f, GameSettings.speed * 300f, GameSettings.speed * 390f};

        // Slot y positions step by 80 per row of five, from 630 to 1030 for count labels, so slot
        // s sits in row s / 5; images sit 25 above and prize text 32 below those rows.
        float[] prizeNumTop29 = {GameSettings.speed * 630f, GameSettings.speed * 630f, GameSettings.speed * 630f, GameSettings.speed * 630f, GameSettings.speed * 630f, GameSettings.speed * 710f, GameSettings.speed * 710f, GameSettings.speed * 710f, GameSettings.speed * 710f, GameSettings.speed * 710f, GameSettings.speed * 790f, GameSettings.speed * 790f, GameSettings.speed * 790f, GameSettings.speed * 790f, GameSettings.speed * 790f, GameSettings.speed * 870f, GameSettings.speed * 870f, GameSettings.speed * 870f, GameSettings.speed * 870f, GameSettings.speed * 870f, GameSettings.speed * 950f, GameSettings.speed * 950f, GameSettings.speed * 950f, GameSettings.speed * 950f, GameSettings.speed * 950f, GameSettings.speed * 1030f, GameSettings.speed * 1030f, GameSettings.speed * 1030f, GameSettings.speed * 1030f, GameSettings.speed * 1030f};
        float[] prizeSymnTop29 = {GameSettings.speed * 605f, GameSettings.speed * 605f, GameSettings.speed * 605f, GameSettings.speed * 605f, GameSettings.speed * 605f, GameSettings.speed * 685f, GameSettings.speed * 685f, GameSettings.speed * 685f, GameSettings.speed * 685f, GameSettings.speed * 685f, GameSettings.speed * 765f, GameSettings.speed * 765f, GameSettings.speed * 765f, GameSettings.speed * 765f, GameSettings.speed * 765f, GameSettings.speed * 845f, GameSettings.speed * 845f, GameSettings.speed * 845f, GameSettings.speed * 845f, GameSettings.speed * 845f, GameSettings.speed * 925f, GameSettings.speed * 925f, GameSettings.speed * 925f, GameSettings.speed * 925f, GameSettings.speed * 925f, GameSettings.speed * 1005f, GameSettings.speed * 1005f, GameSettings.speed * 1005f, GameSettings.speed * 1005f, GameSettings.speed * 1005f};
        float[] prizeTop29 = {GameSettings.speed * 662f, GameSettings.speed * 662f, GameSettings.speed * 662f, GameSettings.speed * 662f, GameSettings.speed * 662f, GameSettings.speed * 742f, GameSettings.speed * 742f, GameSettings.speed * 742f, GameSettings.speed * 742f, GameSettings.speed * 742f, GameSettings.speed * 822f, GameSettings.speed * 822f, GameSettings.speed * 822f, GameSettings.speed * 822f, GameSettings.speed * 822f, GameSettings.speed * 902f, GameSettings.speed * 902f, GameSettings.speed * 902f, GameSettings.speed * 902f, GameSettings.speed * 902f, GameSettings.speed * 982f, GameSettings.speed * 982f, GameSettings.speed * 982f, GameSettings.speed * 982f, GameSettings.speed * 982f, GameSettings.speed * 1062f, GameSettings.speed * 1062f, GameSettings.speed * 1062f, GameSettings.speed * 1062f, GameSettings.speed * 1062f};

        // Each cell adds two elements, first its count label or multiplier image and then its
        // prize label, so the layout holds 60 cell elements before the digit row and serial.
        for (int i = 0; i < 30; i++) {
            if (symbolIndices[i] == -1) {
                CardBase.currentLayout.elements.add(new CardElement(false, 1, new float[]{multiLeft29[valuePermutation[i]]}, new float[]{prizeNumTop29[valuePermutation[i]]}, new String[]{String.format(FormatStrings.countLabel, symbols[i])}, multiplierStyle, new float[]{1.15f}, new int[]{Color.BLACK}));
            } else {
                int symbolIndex = symbolIndices[i];
                // Image branch: symbolIndex is 0..4 here, selecting the drawable that matches the
                // divisor applied to this cell's prize.
                CardBase.currentLayout.elements.add(new CardElement(false, 1, new float[]{prizeNumLeft29[valuePermutation[i]]}, new float[]{prizeSymnTop29[valuePermutation[i]]}, new int[]{symbolDrawables[symbolIndex]}, new float[]{0f}, new int[]{0}));
            }
            // The first argument marks the prize as winning only for cells below symbolWin; the
            // size comes from CardBase.computeSize on the base size and the prize after any
            // division above.
            CardBase.currentLayout.elements.add(new CardElement(i < symbolWin, 1, new float[]{prizeLeft29[valuePermutation[i]]}, new float[]{prizeTop29[valuePermutation[i]]}, new String[]{String.format(FormatStrings.valueLabel, prizes[i])}, multiplier1, new float[]{CardBase.computeSize(CardBase.baseSize, prizes[i])}, new int[]{Color.BLACK}));
        }

        // Row of six cells above the grid
        CardBase.currentLayout.elements.add(new CardElement(false, 1, new float[]{GameSettings.speed * 30f}, new float[]{GameSettings.speed * 554f}, new String[]{String.format(FormatStrings.countLabel, prizeDigits[0])}, multiplierStyle, new float[]{1.15f}, new int[]{Color.BLACK}));
        // With the line above and the four below, the six digits sit at x 30, 109, 186, 262, 336
        // and 412, all at y 554, just above the first grid row at 630.
        CardBase.currentLayout.elements.add(new CardElement(false, 1, new float[]{GameSettings.speed * 109f}, new float[]{GameSettings.speed * 554f}, new String[]{String.format(FormatStrings.countLabel, prizeDigits[1])}, multiplierStyle, new float[]{1.15f}, new int[]{Color.BLACK}));
        CardBase.currentLayout.elements.add(new CardElement(false, 1, new float[]{GameSettings.speed * 186f}, new float[]{GameSettings.speed * 554f}, new String[]{String.format(FormatStrings.countLabel, prizeDigits[2])}, multiplierStyle, new float[]{1.15f}, new int[]{Color.BLACK}));
        CardBase.currentLayout.elements.add(new CardElement(false, 1, new float[]{GameSettings.speed * 262f}, new float[]{GameSettings.speed * 554f}, new String[]{String.format(FormatStrings.countLabel, prizeDigits[3])}, multiplierStyle, new float[]{1.15f}, new int[]{Color.BLACK}));
        CardBase.currentLayout.elements.add(new CardElement(false, 1, new float[]{GameSettings.speed * 336f}, new float[]{GameSettings.speed * 554f}, new String[]{String.format(FormatStrings.countLabel, prizeDigits[4])}, multiplierStyle, new float[]{1.15f}, new int[]{Color.BLACK}));
        CardBase.currentLayout.elements.add(new CardElement(false, 1, new float[]{GameSettings.speed * 412f}, new float[]{GameSettings.speed * 554f}, new String[]{String.format(FormatStrings.countLabel, prizeDigits[5])}, multiplierStyle, new float[]{1.15f}, new int[]{Color.BLACK}));

        // Serial number
        CardBase.currentLayout.elements.add(new CardElement(false, 1, new float[]{GameSettings.speed * 338f}, new float[]{GameSettings.speed * 1218f}, new String[]{String.valueOf(10 + UserDataStore.random.nextInt(90)) + String.format(FormatStrings.totalLabel, random)}, multiplier1, new float[]{1.0f}, new int[]{Color.BLACK}));

        // The win flag and amount are copied onto the layout itself; in all-win mode the flag is
        // always true.
        CardBase.currentLayout.setHasWin(isWinning);
        CardBase.currentLayout.setWinAmount(CardBase.winAmount);

        return CardBase.currentLayout;
    }

    /**
     * Forwards to the static builder, so instance and static callers share the same CardBase
     * state.
     */
    @Override
    public CardLayout buildLayout(Context context, int mode, int flag) {
        return createLayout(context, mode, flag);
    }

    @Override
    public int getOriginalImageRes() {
        return R.drawable.card_100x_the_cash_old_ori;
    }

    @Override
    public int getFinalImageRes() {
        return R.drawable.card_100x_the_cash_old_final;
    }

    /**
     * Fixed per-card constants read through the CardBase contract; none depends on the generated
     * result.
     */
    @Override
    public int getLayoutHeight() {
        return 493;
    }

    @Override
    public float getScaleX() {
        return 2.0f;
    }

    @Override
    public float getScaleY() {
        return 2.8f;
    }

    @Override
    public int getCoinCost() {
        return 40;
    }

    @Override
    public int getMaxPayout() {
        return 2000;
    }

    /**
     * Reads the shared static, so it reflects the last generation that set CardBase.winAmount, not
     * necessarily this instance's layout.
     */
    @Override
    public int getWinAmount() {
        return CardBase.winAmount;
    }
}
