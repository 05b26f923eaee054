/*
 * Draws a Holiday Doubler outcome and lays it out as twelve shuffled number cells in two rows of
 * six, plus a serial line. The card type chooses one of three weighted tables, and types 7775 to
 * 7777 take a fixed prize instead of a random draw. Other types roll against
 * random.nextInt(100000) and may reroll. A winning row on the 1000 amount can swap five symbols
 * for a snow man image. An even symbol count can also be halved and its cells drawn in green as
 * doubled. The remaining count goes through the CardBase split helpers with the values array, and
 * the layout and prize end up in static CardBase fields.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;
import java.util.Random;

import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

/**
 * Builds one Holiday Doubler scratch card layout; results go through the static CardBase fields as
 * the card's shared state.
 */
public class Card_Holiday_Doubler extends CardBase {

    /**
     * Rows are {count, amount, weight}, and a row pays count times amount; {10, 200, 500} pays
     * 2000 with weight 500 out of the 100000 draw range. This is the default table, used for 7770
     * and the free types.
     */
    public static final int[][] prizesTable = new int[][]{
            {2, 100, 4500},
            {1, 200, 4000},
            {3, 100, 3000},
            {1, 300, 3500},
            {5, 100, 3000},
            {1, 500, 3500},
            {6, 100, 1500},
            {1, 600, 1500},
            {10, 100, 1500},
            {2, 500, 1500},
            {1, 1000, 2000},
            {10, 200, 500},
            {2, 1000, 500},
            {1, 2000, 500},
            {10, 300, 200},
            {3, 1000, 200},
            {1, 3000, 100},
            {5, 1000, 100},
            {1, 5000, 400},
            {10, 1000, 30},
            {2, 5000, 20},
            {1, 10000, 50},
            {20, 1000, 10},
            {2, 10000, 10},
            {1, 20000, 10},
            {10, 10000, 3},
            {2, 50000, 3},
            {1, 100000, 2},
            {1, 3000000, 1},
    };

    /**
     * Types 7771 and 7773; every row pays at least 2000.
     */
    public static final int[][] prizesTable1 = new int[][]{
            {10, 200, 10000},
            {2, 1000, 10000},
            {1, 2000, 13410},
            {10, 300, 10000},
            {3, 1000, 10000},
            {1, 3000, 10000},
            {5, 1000, 10000},
            {1, 5000, 20000},
            {10, 1000, 2000},
            {2, 5000, 2000},
            {1, 10000, 2000},
            {20, 1000, 100},
            {1, 10000, 100},
            {1, 20000, 100},
            {10, 10000, 50},
            {2, 50000, 100},
            {1, 100000, 100},
            {1, 3000000, 40},
    };

    /**
     * Types 7772 and 7774; every row pays at least 5000.
     */
    public static final int[][] prizesTable2 = new int[][]{
            {5, 1000, 11000},
            {1, 5000, 20000},
            {10, 1000, 10000},
            {2, 5000, 10000},
            {1, 10000, 10000},
            {20, 1000, 8000},
            {2, 10000, 10000},
            {1, 20000, 10000},
            {10, 10000, 3000},
            {2, 50000, 3000},
            {1, 100000, 4000},
            {1, 3000000, 1000},
    };

    public static CardLayout buildLayout(Context context, int hasPrize, int cardType) {
        String format = FormatStrings.numberFormat;
        String format1 = FormatStrings.codeFormat;
        Random random = UserDataStore.random;

        int[][] prizesTableX;

        int ac1 = 0;
        boolean complete = false;

        int req = 0;

        int rand = 0;
        int count = 0;

        prizesTableX = prizesTable;

        switch (cardType) {
            case 7771:
            case 7773:
                prizesTableX = prizesTable1;
                break;
            case 7772:
            case 7774:
                prizesTableX = prizesTable2;
                break;
        }

        // Depth is 2, but only depth - 1 = 1 count slot is used below.
        CardBase.depth = 2;
        CardBase.prizeValues = new int[]{100, 200, 300, 500, 600, 1000, 2000, 3000, 5000, 10000, 20000, 100000, 3000000};
        CardBase.prizeCount = CardBase.prizeValues.length;

        int[] combo;

        int cellCount = 12;
        int[] values = new int[cellCount];

        int dup = 0;

        int i = 0;

        boolean freeGame = false;

        switch (cardType) {
            case 7775:
            case 7776:
            case 7777:
                freeGame = true;
                break;
        }

        if (freeGame) {
            CardBase.prize = 0;
            i = 0;

            switch (cardType) {
                case 7775:
                    req = 3000000;
                    break;
                case 7776:
                    req = 100000;
                    break;
                case 7777:
                    req = 20000;
                    break;
            }

            rand = 0;

            count = prizesTableX.length;

            // free cards take the first entry paying exactly the requested amount
            for (i = 0; i < count; i++) {
                // rand ends as the sum of weights through the matching row; for 7775 that is every
                // row, since {1, 3000000} is last.
                rand += prizesTableX[i][2];

                CardBase.prize = prizesTableX[i][0] * prizesTableX[i][1];
                if (req == CardBase.prize) {
                    complete = true;
                    break;
                }
            }

            // no entry pays the requested amount
            if (i == count) {
                complete = true;
                rand = 0;
            }

        } else {
            // roll the weighted table until the result fits the requested outcome
            while (true) {
                // ac1 only counts attempts here; with hasPrize 3, a losing draw is retried while
                // ac1 < 3, so at most three draws happen. Type 7773 keeps rolling until prize is
                // at least 10000, and type 7774 until it is at least 100000.
                ac1++;
                rand = random.nextInt(100000);

                CardBase.prize = 0;

                count = prizesTableX.length;

                int sum = 0;
                complete = false;

                // Example: rand 9000 gives running sums of 4500, 8500 and 11500, so row 2 is taken
                // and the prize is 3 × 100 = 300.
                for (i = 0; i < count; i++) {

                    sum += prizesTableX[i][2];
                    if (sum > rand) {

                    } else {
                        continue;
                    }

                    CardBase.prize = prizesTableX[i][0];
                    CardBase.prize *= prizesTableX[i][1];
                    complete = true;
                    break;
                }

                if (cardType == 7770
                        && ((hasPrize != 0 && ((hasPrize == 1 && !complete) || (hasPrize == 2 && complete))) || (!complete && ac1 < 3 && hasPrize == 3))
                        || cardType == 7773 && CardBase.prize < 10000
                        || cardType == 7774 && CardBase.prize < 100000) {
                } else {
                    break;
                }
            }
        }

        int symbol = 0;
        boolean doubled = false;


        if (complete) {

            int maxSyms = CardBase.depth - 1;

            int prizeMoney = prizesTableX[i][0];

            // a snow man may stand in for five of the 1000 symbols
            if (CardBase.prize >= 5000 && random.nextBoolean() && prizesTableX[i][1] == 1000 ) {
                // symbol briefly holds the count left after the snow man takes five. Row {5, 1000}
                // gives 0, so the snow man covers the whole prize. Row {10, 1000} gives 5, and the
                // snow man is used only if 5 is in CardBase.excluded.
                symbol = prizesTableX[i][0] - 5;

                boolean useSnowMan = symbol == 0;

                if (!useSnowMan) {
                    for (int code : CardBase.excluded) {
                        if (symbol == code) {
                            useSnowMan = true;
                            break;
                        }
                    }
                }

                if (useSnowMan) {
                    prizeMoney = symbol;

                    // From here on, symbol 1 means the snow man image is placed.
                    symbol = 1;
                } else {
                    // Otherwise the full count is split and no snow man appears.
                    symbol = 0;
                }
            }

            // prizeMoney is a symbol count, not money; it is zero when the snow man covers the
            // whole prize.
            if (prizeMoney > 0 ) {

                ArrayList<int[]> combos;

                // A fresh list is built on each pass until at least one split exists.
                do {

                    combos = new ArrayList<int[]>();
                    combo = CardBase.buildCombos(prizeMoney, maxSyms);
                    CardBase.collectCombos(prizeMoney, combo, combos, CardBase.excluded);

                } while (combos.size() == 0);

                combo = combos.get(random.nextInt(combos.size()));
                int[] aCounts = new int[maxSyms];

                CardBase.applyCombo(aCounts, combo, true);
                CardBase.applyWeights(aCounts, CardBase.weights);

                // Even counts are halved one time in three; for example, 10 on a 1000 row becomes
                // 5, so pickPrize gets 5000 and the marked cells turn green.
                boolean useX2 = aCounts[0] % 2 == 0 && random.nextInt(3) == 0;

                if (useX2) {
                    aCounts[0] /= 2;
                    doubled = true;
                }

                dup = CardBase.pickPrize(aCounts[0] * prizesTableX[i][1], values);
            } else {
                // The snow man covers everything: values go through pickPrize(0) and no cell is
                // marked.
                dup = CardBase.pickPrize(0, values);

                dup = 0;
            }

        } else {
            // On a loss, the cells are filled from a zero target and none is marked.
            dup = CardBase.pickPrize(0, values);

            dup = 0;
        }


        CardBase.layout = new CardLayout();

        float sc = GameSettings.speed;

        float[] dim1 = {40 * sc};
        float[] dim2 = {65 * sc};

        // Shuffling sends each value to a random slot. Slots 0 to 5 form the top row at y 410 and
        // slots 6 to 11 the bottom row at y 490, with x stepping by 110.
        int[] iii = CardBase.shuffled(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11});
        float[] xxx = new float[]{55f * sc, 165f * sc, 275f * sc, 385f * sc, 495f * sc, 605f * sc, 55f * sc, 165f * sc, 275f * sc, 385f * sc, 495f * sc, 605f * sc};
        float[] yyy = new float[]{410f * sc, 410f * sc, 410f * sc, 410f * sc, 410f * sc, 410f * sc, 490f * sc, 490f * sc, 490f * sc, 490f * sc, 490f * sc, 490f * sc,};
        // yyy1 is 46 scaled units above yyy and is used only for the snow man image.
        float[] yyy1 = new float[]{364f * sc, 364f * sc, 364f * sc, 364f * sc, 364f * sc, 364f * sc, 444f * sc, 444f * sc, 444f * sc, 444f * sc, 444f * sc, 444f * sc,};

        for (i = 0; i < iii.length; i++) {

            // The snow man takes the place of loop position 3, which the shuffle maps to a random
            // slot, and is shifted 20 scaled units right; values[3] is not shown in that case.
            if (i == 3 && symbol == 1) {

                ArrayList<CardElement> items = CardBase.layout.elements;

                items.add(new CardElement(
                        false,
                        1,
                        new float[]{xxx[iii[i]] + 20 * sc},
                        new float[]{yyy1[iii[i]]},
                        new int[]{R.drawable.symbol_snow_man},
                        new float[]{0},
                        new int[]{0}
                ));

            } else{
                ArrayList<CardElement> items = CardBase.layout.elements;

                // The first dup cells are marked, and on a doubled card they are drawn in
                // 0xFF57BF8C instead of black.
                items.add(new CardElement(
                        i < dup,
                        1,
                        new float[]{xxx[iii[i]]},
                        new float[]{yyy[iii[i]]},
                        new String[]{String.format(format, values[i])},
                        dim2,
                        new float[]{CardBase.scaledSize(CardBase.textSize, values[i])},
                        new int[]{doubled && i < dup ? 0xFF57BF8C : Color.BLACK}
                ));
            }
        }

        // The serial line is a random six-digit prefix from 100000 to 999999, a dash, and rand in
        // codeFormat.
        CardBase.layout.elements.add(new CardElement(
                false,
                1,
                new float[]{525f * sc},
                new float[]{710f * sc},
                new String[]{String.valueOf(random.nextInt(900000) + 100000)
                        + "-" + String.format(format1, rand)},
                dim1,
                new float[]{1},
                new int[]{Color.BLACK}
        ));


        // Stores the outcome on the layout, so callers read it from there as well as from the
        // static prize.
        CardBase.layout.setComplete(complete);
        CardBase.layout.setPrize(CardBase.prize);

        return CardBase.layout;
    }

    @Override
    public CardLayout createLayout(Context context, int hasPrize, int cardType) {
        return buildLayout(context, hasPrize, cardType);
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
        // Returns the static prize, so the value comes from the most recently built card.
        return CardBase.prize;
    }

    @Override
    public float getRowCount() {
        return 2;
    }

    @Override
    public float getColumnCount() {
        return 1.32f;
    }

    @Override
    public int getPrizeTable() {
        return 741;
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_holiday_doubler_final;
    }

    @Override
    public int getMaskRes() {
        return R.drawable.card_holiday_doubler_ori;
    }
}
