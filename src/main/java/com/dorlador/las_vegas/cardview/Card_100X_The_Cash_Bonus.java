/*
 * Builds the layout of a scratch card with 20 coin cells in five multiplier rows, plus six index
 * labels, after drawing a prize from one of three weighted tables. generateBoard picks the table
 * from the card number, then either draws a prize entry at random or, for three card numbers,
 * looks one up by amount. Inherited helpers turn that entry into winning coins, and some winning
 * coin values are then split into a smaller value times a row multiplier. Rows, cells and labels
 * go into a new CardLayout along with the won flag and win amount. It writes inherited static
 * fields such as winAmount and layout, so getPrize reports the board generated last.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

public class Card_100X_The_Cash_Bonus extends CardBase {

    @Override
    public int getScratchSize() {
        return 30;
    }

    @Override
    public int getPrice() {
        return 2000;
    }

    @Override
    public int getPrize() {
        // winAmount is a static field written by generateBoard, so this returns the amount of the
        // most recently generated board, whichever instance asks.
        return winAmount;
    }

    @Override
    public float getRowCount() {
        return 2;
    }

    @Override
    public float getColumnCount() {
        return 3.5f;
    }

    @Override
    public int getPrizeTable() {
        return 452;
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_100x_the_cash_final;
    }

    @Override
    public int getMaskRes() {
        return R.drawable.card_100x_the_cash_ori;
    }

    // each entry: {coin count, coin value, weight out of 100000}
    public static final int[][] baseTable = {
        {2, 1000, 4500}, {1, 2000, 5000},
        {3, 1000, 3000}, {1, 3000, 2500},
        {4, 1000, 3000}, {1, 4000, 1000},
        {5, 1000, 2000}, {1, 5000, 1000},
        {6, 1000, 1500}, {1, 6000, 500},
        {10, 1000, 500}, {1, 10000, 500},
        {2, 10000, 450}, {1, 20000, 400},
        {3, 10000, 300}, {1, 30000, 250},
        {4, 10000, 200}, {1, 40000, 110},
        {5, 10000, 100}, {1, 50000, 100},
        {6, 10000, 50}, {1, 60000, 100},
        {2, 100000, 40}, {1, 200000, 40},
        {5, 100000, 10}, {1, 500000, 10},
        {1, 1000000, 10},
        {1, 2500000, 3},
        {1, 500000000, 1}
    };
    /**
     * Used for card numbers 7771 and 7773. Its weights total 99737, so a roll of 99737 or more
     * passes every entry and loses.
     */
    public static final int[][] boostTable = {
        {3, 1000, 5000}, {1, 3000, 5000},
        {4, 1000, 15000}, {1, 4000, 15000},
        {5, 1000, 15000}, {1, 5000, 15000},
        {6, 1000, 7500}, {1, 6000, 7500},
        {10, 1000, 4000}, {1, 10000, 4000},
        {2, 10000, 1500}, {1, 20000, 1500},
        {3, 10000, 1000}, {1, 30000, 1000},
        {4, 10000, 500}, {1, 40000, 500},
        {5, 10000, 200}, {1, 50000, 273},
        {6, 10000, 50}, {1, 60000, 100},
        {2, 100000, 40}, {1, 200000, 40},
        {5, 100000, 10}, {1, 500000, 10},
        {1, 1000000, 10},
        {1, 2500000, 3},
        {1, 500000000, 1}
    };
    /**
     * Used for 7772 and 7774. Its weights total exactly 100000, so every roll lands on an entry
     * and wins.
     */
    public static final int[][] jackpotTable = {
        {10, 1000, 10000}, {1, 10000, 10000},
        {2, 10000, 15000}, {1, 20000, 15000},
        {3, 10000, 10000}, {1, 30000, 10000},
        {4, 10000, 5000}, {1, 40000, 5000},
        {5, 10000, 4000}, {1, 50000, 4000},
        {6, 10000, 3000}, {1, 60000, 3699},
        {2, 100000, 1500}, {1, 200000, 1500},
        {5, 100000, 750}, {1, 500000, 750},
        {1, 1000000, 500},
        {1, 2500000, 300},
        {1, 500000000, 1}
    };
    /**
     * Passed to collectOptions and filterMultipliers; these are the same coin counts that appear
     * in the three tables.
     */
    public static final int[] multipliers = {1, 2, 3, 4, 5, 6, 10};

    public static CardLayout generateBoard(Context context, int condition, int cardNumber) {

        // baseTable weights total 27174, so with this table roughly 27 of every 100 rolls win; it
        // applies to 7770, to 7775-7777 and to any other card number.
        int[][] table = baseTable;
        if (cardNumber == 7771 || cardNumber == 7773) {
            table = boostTable;
        }
        if (cardNumber == 7772 || cardNumber == 7774) {
            table = jackpotTable;
        }

        // Sets inherited static fields; a slotCount of 1 makes targetNumbers a single entry.
        slotCount = 1;
        prizeValues = new int[]{1000, 2000, 3000, 4000, 5000, 6000, 10000, 20000, 30000, 40000, 50000, 60000, 100000, 200000, 1000000, 2500000, 500000000};
        prizeCount = prizeValues.length;
        // filterMultipliers fills index with six values and coins and coinsValues with twenty, one
        // per cell of the five rows of four.
        int[] index = new int[6];
        int[] coins = new int[4 * 5];
        // These are the multipliers a winning coin can be split by and that spare rows may show;
        // position t here matches controls[t] and tmp2[t] below.
        int[] prices = new int[]{1, 2, 5, 10, 20, 50, 100};
        int[] coinsValues = new int[coins.length];
        int[] denominations = new int[coins.length];
        boolean explicit = (cardNumber == 7775 || cardNumber == 7776 || cardNumber == 7777);
        int entryIndex;
        boolean won;
        int roll;
        if (!explicit) {
            int attempts = 0;
            // draw again until the result fits the requested outcome
            do {
                attempts++;
                roll = UserDataStore.random.nextInt(100000);
                winAmount = 0;
                int acc = 0;
                won = false;
                // Walks the cumulative weights. For example, with baseTable a roll of 9600 passes
                // 4500 and 9500 and stops below 12500 at {3, 1000}, giving winAmount 3000.
                for (entryIndex = 0; entryIndex < table.length; entryIndex++) {
                    acc += table[entryIndex][2];
                    if (roll < acc) {
                        winAmount = table[entryIndex][0] * table[entryIndex][1];
                        won = true;
                        break;
                    }
                }
            } while (cardNumber == 7770 && (condition != 0 && (condition == 1 && !won || condition == 2 && won) || !won && attempts < 1 && condition == 3)
                    || cardNumber == 7773 && winAmount < 10000 || cardNumber == 7774 && winAmount < 60000);
        } else {
            winAmount = 0;
            int explicitAmount;
            // The three explicit card numbers each name one fixed prize amount.
            switch (cardNumber) {
                case 7775:
                    explicitAmount = 500000000;
                    break;
                case 7776:
                    explicitAmount = 2500000;
                    break;
                case 7777:
                    explicitAmount = 1000000;
                    break;
                default:
                    explicitAmount = 0;
                    break;
            }
            roll = 0;
            // Stops at the first entry whose product equals explicitAmount, with roll holding the
            // weights summed through that entry. For 7777 on baseTable this stops at {1, 1000000}
            // with roll 27170, the value later shown by the total label.
            for (entryIndex = 0; entryIndex < table.length; entryIndex++) {
                roll += table[entryIndex][2];
                winAmount = table[entryIndex][0] * table[entryIndex][1];
                if (explicitAmount == winAmount) {
                    break;
                }
            }
            // When no entry matched, roll is reset so the total label shows 0.
            if (entryIndex >= table.length) {
                roll = 0;
            }
            won = true;
        }

        int numCoins;
        if (won) {
            ArrayList<int[]> availableOps = new ArrayList<int[]>();
            do {
                // availableOps is not cleared between passes; the loop ends once at least one
                // option has been collected.
                int optionCount = countOptions(table[entryIndex][0], slotCount);
                collectOptions(table[entryIndex][0], optionCount, availableOps, multipliers);
            } while (availableOps.size() == 0);
            int[] target = availableOps.get(UserDataStore.random.nextInt(availableOps.size()));

            int[] targetNumbers = new int[slotCount];
            copyInto(targetNumbers, target, true);
            applyLimits(targetNumbers, weights);
            // The returned count is the number of winning coins. They occupy the first numCoins
            // positions of coins, coinsValues and denominations, which is why later code treats
            // any position below numCoins as winning.
            numCoins = filterMultipliers(targetNumbers[0], table[entryIndex][1], payouts, index, coins, coinsValues, multipliers);
        } else {
            // On a loss the call still fills the arrays with values for the cells, but no coin
            // counts as winning.
            filterMultipliers(0, 0, payouts, index, coins, coinsValues, multipliers);
            numCoins = 0;
        }

        // Keeps the unsplit values so that each retry of the loop below starts again from the
        // originals.
        int tmp[] = new int[coins.length];
        for (int i = 0; i < coins.length; i++) {
            tmp[i] = coinsValues[i];
        }

        // split winning values into a smaller value and a multiplier,
        // until no more than four multipliers are used, each at most four times
        boolean ok;
        do {
            int[] tmp2 = new int[]{0, 0, 0, 0, 0, 0, 0};
            for (int i = 0; i < coins.length; i++) {
                coinsValues[i] = tmp[i];
                denominations[i] = 1;
            }

            for (int i = 0; i < numCoins; i++) {
                boolean[] controls = new boolean[]{true, false, false, false, false, false, false};
                for (int t = 1; t < 7; t++) {
                    // Integer division: 5000/2 is 2500, which fails, while 5000/5 is 1000, which
                    // passes. 20000 passes for both 10 and 20.
                    if (coinsValues[i] / prices[t] % 1000 == 0) {
                        controls[t] = true;
                    }
                }

                // Branches go from the largest multiplier down, each taken by chance and only for
                // listed value ranges. For example, 200000 can become 2000 with denomination 100
                // two times in three.
                if (controls[6] && UserDataStore.random.nextInt(3) != 0 && coinsValues[i] >= 200000) {
                    coinsValues[i] /= prices[6];
                    denominations[i] = prices[6];
                    tmp2[6]++;
                } else if (controls[5] && UserDataStore.random.nextInt(3) != 0 && coinsValues[i] >= 500000) {
                    coinsValues[i] /= prices[5];
                    denominations[i] = prices[5];
                    tmp2[5]++;
                } else if (controls[4] && UserDataStore.random.nextInt(3) != 0 && (coinsValues[i] == 1000000 || coinsValues[i] == 200000
                        || coinsValues[i] == 100000 || coinsValues[i] == 60000 || coinsValues[i] == 40000 || coinsValues[i] == 20000)) {
                    coinsValues[i] /= prices[4];
                    denominations[i] = prices[4];
                    tmp2[4]++;
                } else if (controls[3] && UserDataStore.random.nextBoolean() && (coinsValues[i] == 200000 || coinsValues[i] == 100000
                        || coinsValues[i] == 50000 || coinsValues[i] == 40000 || coinsValues[i] == 30000 || coinsValues[i] == 20000
                        || coinsValues[i] == 10000)) {
                    coinsValues[i] /= prices[3];
                    denominations[i] = prices[3];
                    tmp2[3]++;
                } else if (controls[2] && UserDataStore.random.nextBoolean() && (coinsValues[i] == 200000 || coinsValues[i] == 500000000
                        || coinsValues[i] == 2500000 || coinsValues[i] == 100000 || coinsValues[i] == 50000 || coinsValues[i] == 10000
                        || coinsValues[i] == 5000)) {
                    coinsValues[i] /= prices[2];
                    denominations[i] = prices[2];
                    tmp2[2]++;
                } else if (controls[1] && UserDataStore.random.nextBoolean() && (coinsValues[i] == 200000 || coinsValues[i] == 100000
                        || coinsValues[i] == 60000 || coinsValues[i] == 40000 || coinsValues[i] == 20000 || coinsValues[i] == 10000
                        || coinsValues[i] == 6000 || coinsValues[i] == 4000 || coinsValues[i] == 2000)) {
                    coinsValues[i] /= prices[1];
                    denominations[i] = prices[1];
                    tmp2[1]++;
                }
            }
            int count = 0;
            ok = true;
            // Skips index 0, so unsplit coins count toward neither limit.
            for (int k = 1; k < 7; k++) {
                if (tmp2[k] > 0) {
                    count++;
                    if (tmp2[k] > 4) {
                        ok = false;
                    }
                }
                if (!ok) {
                    break;
                }
            }
            if (count > 4) {
                ok = false;
            }
        } while (!ok);

        layout = new CardLayout();

        // Every position and size is multiplied by GameSettings.speed so the whole card scales
        // together.
        float[] xScale = new float[]{32 * GameSettings.speed};
        float[] yScale = new float[]{35 * GameSettings.speed};
        float[] numScale = new float[]{30 * GameSettings.speed};

        // Shuffles the x slots, so index label i sits at (moneyIndex[i] * 53 + 120) * speed.
        int[] moneyIndex = shuffled(new int[]{0, 1, 2, 3, 4, 5});
        float[] indexY = new float[]{451 * GameSettings.speed};
        for (int i = 0; i < index.length; i++) {
            layout.elements.add(new CardElement(false, 1, new float[]{(moneyIndex[i] * 53 + 120) * GameSettings.speed}, indexY,
                    new String[]{String.format(FormatStrings.indexLabel, index[i])}, xScale,
                    new float[]{1.0f},
                    new int[]{-1157627904}
            ));
        }
        // Row 0 stays X1 and slot filling starts at row 1. A denomination already present in the
        // array, including the 1s not yet overwritten, adds no row.
        int slots = 1;
        int count = 0;
        int[] presentMultipliers = new int[]{1, 1, 1, 1, 1};
        for (int i = 0; i < numCoins; i++) {

            if (denominations[i] == 1) {
                count++;
            }

            boolean found = false;
            for (int j = 0; j < 5; j++) {
                if (presentMultipliers[j] == denominations[i]) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                presentMultipliers[slots] = denominations[i];
                slots++;
            }
        }

        // A row holds four cells, so more than four unsplit winners need a second X1 row and more
        // than eight need a third.
        if (count > 4) {
            if (slots < 5) {
                presentMultipliers[slots] = 1;
                slots++;
            }
        }
        if (count > 8) {
            if (slots < 5) {
                presentMultipliers[slots] = 1;
                slots++;
            }
        }
        // Rows still unfilled get random multipliers from prices, which may repeat ones already
        // shown.
        if (slots < 5) {
            for (; slots < 5; slots++) {
                presentMultipliers[slots] = prices[UserDataStore.random.nextInt(7)];
            }
        }

        // Each entry holds the coin position shown in that cell, with -1 marking a free cell.
        int[][] indexes = new int[][]{{-1, -1, -1, -1}, {-1, -1, -1, -1}, {-1, -1, -1, -1}, {-1, -1, -1, -1}, {-1, -1, -1, -1}};
        // winning coins go to a random free cell of a row with their multiplier
        for (int j = 0; j < numCoins; j++) {
            int r, c;
            // The loop ends only when it hits a free cell in a row whose multiplier equals the
            // coin's denomination.
            while (true) {
                r = UserDataStore.random.nextInt(5);
                c = UserDataStore.random.nextInt(4);
                if (presentMultipliers[r] == denominations[j] && indexes[r][c] == -1) {
                    indexes[r][c] = j;
                    break;
                }
            }
        }
        // the other coins fill the remaining cells in order
        for (int j = numCoins; j < 20; j++) {
            // placed stops both loops at the first free cell in row-major order.
            boolean placed = false;
            for (int r = 0; r < 5; r++) {
                for (int c = 0; c < 4; c++) {
                    if (indexes[r][c] == -1) {
                        indexes[r][c] = j;
                        placed = true;
                    }
                    if (placed) {
                        break;
                    }
                }
                if (placed) {
                    break;
                }
            }
        }
        // Shuffles the vertical order of the rows: row i is drawn at y = (types[i] * 63 + 511) *
        // speed.
        int[] types = shuffled(new int[]{0, 1, 2, 3, 4});
        float[] rowX = new float[]{55 * GameSettings.speed};
        for (int i = 0; i < 5; i++) {
            layout.elements.add(new CardElement(false, 1, rowX, new float[]{(types[i] * 63 + 511) * GameSettings.speed},
                    new String[]{"X" + presentMultipliers[i]}, yScale,
                    new float[]{0.95f},
                    new int[]{-2013265920}
            ));
            for (int j = 0; j < 4; j++) {
                int value = coinsValues[indexes[i][j]] * presentMultipliers[i];
                // For non-winning coins, a product above 200000 that is not exactly 500000,
                // 1000000, 2500000 or 500000000 makes the shown value 1000. For example, 60000 in
                // an X10 row gives 600000 and is shown as 1000, while 50000 in an X10 row gives
                // exactly 500000 and is kept.
                if (indexes[i][j] >= numCoins && (value > 500000000 || value < 500000000 && value > 2500000
                        || value < 2500000 && value > 1000000 || value < 1000000 && value > 500000
                        || value < 500000 && value > 200000)) {
                    coinsValues[indexes[i][j]] = 1000;
                }
                // The first argument is true only for cells that hold a winning coin.
                layout.elements.add(new CardElement(indexes[i][j] < numCoins, 1, new float[]{(j * 73 + 145) * GameSettings.speed}, new float[]{(types[i] * 63 + 499) * GameSettings.speed},
                        new String[]{String.format(FormatStrings.indexLabel, coins[indexes[i][j]])}, xScale,
                        new float[]{1.0f},
                        new int[]{-1157627904}
                ));
                layout.elements.add(new CardElement(false, 1, new float[]{(j * 73 + 136) * GameSettings.speed}, new float[]{(types[i] * 63 + 522) * GameSettings.speed},
                        new String[]{String.format(FormatStrings.valueLabel, coinsValues[indexes[i][j]])}, numScale,
                        new float[]{scaleFor(scaleTable, coinsValues[indexes[i][j]])},
                        new int[]{1996488704}
                ));
            }
        }

        // Shows roll: the raw random draw for drawn cards, or the cumulative weight for explicit
        // ones.
        layout.elements.add(new CardElement(false, 1, new float[]{40 * GameSettings.speed}, new float[]{825 * GameSettings.speed}, new String[]{String.format(FormatStrings.totalLabel, roll)}, new float[]{27 * GameSettings.speed}, new float[]{1.0f}, new int[]{-1442840576}));
        layout.setWon(won);
        layout.setWinAmount(winAmount);
        return layout;
    }

    @Override
    public CardLayout createLayout(Context context, int option, int cardNumber) {
        // The option argument is forwarded as the condition that 7770 cards use to force a win or
        // a loss.
        return generateBoard(context, option, cardNumber);
    }
}
