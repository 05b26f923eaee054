/*
 * Builds one random scratch-card layout. A weighted draw over one of three prize tables, chosen by
 * game code, picks an outcome; helper calls spread that prize over ten slot amounts and two line
 * totals; the result becomes positioned text elements plus a serial string. Codes 7775–7777 skip
 * the draw and force a fixed prize, while 7770, 7773 and 7774 redraw until a stage or
 * minimum-prize rule is met. createCardModel is static and writes the shared fields winAmount,
 * pickCount, prizeValues and layout, so getPrize reports whatever card was built most recently.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import app.tables.GameSettings;

public class Card_Gold_Way extends CardBase {
    // rows: {matches, prize per match, draw weight out of 100000}
    public static final int prizeTable[][] = new int[][]{
            new int[]{2, 100, 3500},
            new int[]{1, 200, 3500},
            new int[]{3, 100, 3500},
            new int[]{1, 300, 3500},
            new int[]{5, 100, 3000},
            new int[]{1, 500, 3000},
            new int[]{6, 100, 2500},
            new int[]{1, 600, 2500},
            new int[]{8, 100, 2000},
            new int[]{1, 800, 2000},
            new int[]{10, 100, 1000},
            new int[]{2, 500, 1000},
            new int[]{1, 1000, 1000},
            new int[]{2, 600, 1000},
            new int[]{1, 1200, 500},
            new int[]{15, 100, 400},
            new int[]{3, 500, 400},
            new int[]{1, 1500, 400},
            new int[]{2, 1000, 500},
            new int[]{1, 2000, 500},
            new int[]{10, 500, 40},
            new int[]{5, 1000, 40},
            new int[]{1, 5000, 80},
            new int[]{10, 1000, 20},
            new int[]{5, 2000, 20},
            new int[]{1, 10000, 40},
            new int[]{5, 10000, 5},
            new int[]{1, 50000, 10},
            new int[]{1, 2000000, 1}
    };

    /**
     * Weights here sum to exactly 100000, so every draw lands on a row and these cards always win;
     * every row total is at least 1500.
     */
    public static final int altPrizeTable[][] = new int[][]{
            new int[]{15, 100, 8650},
            new int[]{3, 500, 10000},
            new int[]{1, 1500, 10000},
            new int[]{2, 1000, 10000},
            new int[]{1, 2000, 20000},
            new int[]{10, 500, 5000},
            new int[]{5, 1000, 10000},
            new int[]{1, 5000, 15000},
            new int[]{10, 1000, 3000},
            new int[]{5, 2000, 3000},
            new int[]{1, 10000, 4000},
            new int[]{5, 10000, 300},
            new int[]{1, 50000, 1000},
            new int[]{1, 2000000, 50},
    };

    /**
     * Weights also sum to 100000, so every draw wins; the smallest row total is 5000.
     */
    public static final int bonusPrizeTable[][] = new int[][]{
            new int[]{10, 500, 5000},
            new int[]{5, 1000, 5000},
            new int[]{1, 5000, 8340},
            new int[]{10, 1000, 10000},
            new int[]{5, 2000, 20000},
            new int[]{1, 10000, 30000},
            new int[]{5, 10000, 5000},
            new int[]{1, 50000, 15000},
            new int[]{1, 2000000, 1660},
    };

    public static CardLayout createCardModel(Context context, int prizeStage, int gameCode) {
        // prizeTable weights total 35956, so a draw of 0–99999 from it wins about 36% of the time
        // and otherwise falls past every row as a loss.
        int[][] model = prizeTable;

        // Codes 7771 and 7773 use altPrizeTable, 7772 and 7774 use bonusPrizeTable; any other
        // code, including 7770 and 7775–7777, keeps prizeTable.
        if(gameCode == 7771 || gameCode == 7773) {
            model = altPrizeTable;
        } else if(gameCode == 7772 || gameCode == 7774) {
            model = bonusPrizeTable;
        }

        pickCount = 1;
        // Holds every distinct row total (count times prize) found in prizeTable, plus 100.
        prizeValues = new int[]{100, 200, 300, 500, 600, 800, 1000, 1200, 1500, 2000, 5000, 10000, 50000, 2000000};
        prizeCount = prizeValues.length;

        int rand = 0;
        int index = 0;

        // fillSlots fills these three arrays, and the layout code below reads them.
        final int lineWins[] = new int[2];
        final int slotWins[] = new int[10];
        final int slotWeights[] = new int[10];

        boolean fillWinning = false;

        // These codes take the fixed-outcome branch instead of a random draw.
        switch (gameCode) {
            case 7775:
            case 7776:
            case 7777:
                fillWinning = true;
                break;
        }

        boolean winning = false;

        if(!fillWinning) {
            // In the loop condition && binds tighter than ||, so stage rules apply only to 7770:
            // stage 1 redraws until a win, stage 2 until a loss, and stage 3 until a win or three
            // draws; 7773 and 7774 redraw until the prize reaches 10000 or 50000.
            int loop = 0;

            // redraw until the outcome fits the requested prize stage or the mode's minimum prize
            do {
                loop++;

                // Cumulative weights select the row, e.g. in prizeTable rand 5000 passes row 0
                // (total 3500) and stops at row 1 (total 7000), so the prize is 1 × 200 = 200.
                rand = UserDataStore.random.nextInt(100000);
                winAmount = 0;
                // Reset on each pass so a previous draw's result cannot leak into a losing redraw.
                winning = false;

                int prevImpact = 0;

                for (index = 0; index < model.length; index++) {
                    prevImpact += model[index][2];

                    if (rand < prevImpact) {
                        winning = true;
                        winAmount = model[index][0] * model[index][1];
                        break;
                    }
                }
            } while (gameCode == 7770 && ((prizeStage == 1 && !winning) || (prizeStage == 2 && winning)
                    || (prizeStage == 3 && !winning && loop < 3))
                    || gameCode == 7773 && winAmount < 10000
                    || gameCode == 7774 && winAmount < 50000);
        } else {
            winAmount = 0;
            // Each fixed code maps to one target prize, looked up in prizeTable.
            int targetAmount = 0;
            switch (gameCode) {
                case 7775:
                    targetAmount = 2000000;
                    break;
                case 7776:
                    targetAmount = 50000;
                    break;
                case 7777:
                    targetAmount = 10000;
                    break;
            }

            int prevImpact = 0;
            // The scan stops at the first row whose total equals the target, e.g. 10000 first
            // matches 10 × 1000, not the later 5 × 2000 or 1 × 10000; prevImpact then holds the
            // cumulative weight through that row.
            for (index = 0; index < model.length; index++) {
                prevImpact += model[index][2];
                winAmount = model[index][0] * model[index][1];

                if(targetAmount == winAmount) {
                    break;
                }
            }

            // the running weight doubles as the serial shown on the card; zero when no row matched
            rand = index < model.length ? prevImpact : 0;
            winning = true;
        }

        int lines;
        if(winning) {
            ArrayList<int[]> combos = new ArrayList<>();
            int matchCount;
            int count;
            // Calls collectMatches again with the same arguments until it gives at least one
            // candidate combination for the row's match count.
            while (true) {
                matchCount = model[index][0];
                count = computeCount(model[index][0], pickCount);
                collectMatches(matchCount, count, combos, table);
                if (combos.size() > 0) {
                    break;
                }
            }

            // One candidate is chosen uniformly from the collected list.
            int[] combo = combos.get(UserDataStore.random.nextInt(combos.size()));

            int[] picked = new int[pickCount];

            copyInto(picked, combo, true);
            applyWeights(picked, weights);

            // The chosen value and the row's per-match prize drive fillSlots; its return value
            // sets how many slots get the true flag below.
            lines = fillSlots(picked[0], model[index][1], symbolIds, lineWins, slotWins, slotWeights, table);
        } else {
            // A losing card still fills the slot and line arrays, using a zero value and prize.
            fillSlots(0, 0, symbolIds, lineWins, slotWins, slotWeights, table);
            lines = 0;
        }

        layout = new CardLayout();
        // Every size and coordinate is scaled by GameSettings.speed.
        float[] dims = new float[]{65 * GameSettings.speed, 45 * GameSettings.speed};

        // order permutes the ten positions, so slot i's values appear at a random place while the
        // i < lines flag stays tied to index i.
        int order[] = shuffle(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
        float speed = GameSettings.speed;
        float[] y = new float[]{470 * speed, 352 * speed, 429 * speed, 457 * speed, 325 * speed, 255 * speed, 197 * speed, 69 * speed, 89 * speed, 218 * speed};
        float[] x = new float[]{526 * speed, 567 * speed, 661 * speed, 776 * speed, 706 * speed, 791 * speed, 661 * speed, 696 * speed, 811 * speed, 534 * speed};
        // Each x2 is its x plus 30 units, placing the count text beside the amount at the same
        // height.
        float[] x2 = new float[]{556 * speed, 597 * speed, 691 * speed, 806 * speed, 736 * speed, 821 * speed, 691 * speed, 726 * speed, 841 * speed, 564 * speed};

        for (int i = 0; i < 10; i++) {
            layout.elements.add(new CardElement(i < lines, 2,
                    new float[]{y[order[i]], y[order[i]]},
                    new float[]{x[order[i]], x2[order[i]]},
                    new String[]{String.format(FormatStrings.amountFormat, slotWins[i]), String.format(FormatStrings.countFormat, slotWeights[i])},
                    dims, new float[]{1.15F, scaleFor(slotWeights[i])},
                    new int[]{Color.BLACK, Color.BLACK}));
        }

        // The two line totals sit at fixed positions and are never flagged.
        layout.elements.add(new CardElement(false, 1,
                new float[]{247 * GameSettings.speed},
                new float[]{400 * GameSettings.speed},
                new String[]{String.format(FormatStrings.amountFormat, lineWins[0])},
                new float[]{65 * GameSettings.speed},
                new float[]{1.15F},
                new int[]{Color.BLACK}));
        layout.elements.add(new CardElement(false, 1,
                new float[]{343 * GameSettings.speed},
                new float[]{428 * GameSettings.speed},
                new String[]{String.format(FormatStrings.amountFormat, lineWins[1])},
                new float[]{65 * GameSettings.speed},
                new float[]{1.15F},
                new int[]{Color.BLACK}));
        // Serial is a random 1000–9999 prefix, a dash, then rand: the raw draw for random cards or
        // the cumulative weight for fixed ones.
        layout.elements.add(new CardElement(false, 1,
                new float[]{389 * GameSettings.speed},
                new float[]{883 * GameSettings.speed},
                new String[]{"" + (UserDataStore.random.nextInt(9000) + 1000) + "-" + String.format(FormatStrings.codeFormat, rand)},
                new float[]{50 * GameSettings.speed},
                new float[]{0.95F},
                new int[]{Color.BLACK}));

        layout.setWinning(winning);
        layout.setAmount(winAmount);

        return layout;
    }

    @Override
    public CardLayout createLayout(Context context, int prizeStage, int gameMode) {
        // gameMode is passed on as the game code that picks the table and branch.
        return createCardModel(context, prizeStage, gameMode);
    }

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
        // Reads the static winAmount, which changes on every createCardModel call.
        return winAmount;
    }

    @Override
    public float getRowCount() {
        return 2f;
    }

    @Override
    public float getColumnCount() {
        return 3.1f;
    }

    @Override
    public int getPrizeTable() {
        return 600;
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_gold_way_final;
    }

    @Override
    public int getMaskRes() {
        return R.drawable.card_gold_way_ori;
    }
}
