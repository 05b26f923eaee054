/*
 * Builds a 200-price scratch card with fourteen two-card hands set against a two-card dealer.
 * buildLayout picks a weighted prize table by mode, then draws or forces a prize row. It has
 * CardBase helpers fill hands that match that row, then places card images, per-hand prize texts,
 * the dealer pair and a serial line. Results travel through static CardBase fields such as prize,
 * layout, prizeValues and cardsPerHand, so each build overwrites the last one, and getPrize reads
 * the value the latest build left.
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

public class Card_Black_Jack_3x extends CardBase {

    /**
     * Rows are {count, value, weight}: a row pays count × value and is picked with weight out of
     * 100000, e.g. {2, 100, 10000} pays 200 with a 10% chance. The weights here add up to 39795,
     * so a draw of 39795 or more wins nothing.
     */
    public static final int[][] payoutTableDefault = {
        { 2, 100,     10000},
        { 1, 200,      5000},
        { 3, 100,      3000},
        { 1, 300,      7000},
        { 5, 100,      2500},
        { 1, 500,      2500},
        { 6, 100,      1000},
        { 1, 600,      3000},
        {10, 100,       500},
        { 5, 200,       500},
        { 2, 500,       500},
        { 1, 1000,      500},
        { 3, 500,       500},
        { 1, 1500,     1000},
        { 2, 1000,      500},
        { 1, 2000,      500},
        { 3, 1000,      200},
        { 6, 500,       300},
        { 1, 3000,      300},
        { 6, 1000,      200},
        { 1, 6000,      200},
        {10, 1000,       25},
        { 5, 2000,       25},
        { 1, 10000,      30},
        { 6, 10000,       4},
        { 1, 60000,       8},
        { 6, 100000,      1},
        { 1, 600000,      1},
        { 1, 2000000,     1}
    };
    /**
     * The weights add up to exactly 100000, so every draw lands on a row and the card always wins;
     * the smallest payout is 2 × 1000 = 2000.
     */
    public static final int[][] payoutTableMode1 = {
        { 2, 1000, 26770 },
        { 1, 2000, 30000 },
        { 3, 1000, 10000 },
        { 6, 500,  10000 },
        { 1, 3000, 10000 },
        { 6, 1000, 5000 },
        { 1, 6000, 5000 },
        {10, 1000, 600 },
        { 5, 2000, 500 },
        { 1, 10000,1000 },
        { 6, 10000,500 },
        { 1, 60000,400 },
        { 6, 100000,100 },
        { 1, 600000,100 },
        { 1, 2000000,30 }
    };
    /**
     * The weights also total 100000, so every draw wins, here at least 6 × 1000 = 6000.
     */
    public static final int[][] payoutTableMode2 = {
        { 6, 1000, 30000 },
        { 1, 6000,  30000 },
        {10, 1000, 4600 },
        { 5, 2000, 10000 },
        { 1, 10000, 10000 },
        { 6, 10000, 5000 },
        { 1, 60000, 5000 },
        { 6, 100000, 2000 },
        { 1, 600000, 3000 },
        { 1, 2000000, 400 }
    };

    /**
     * Indexed by card value minus one, because the hand arrays hold values starting at 1.
     */
    private static int[] cardImageIds = {
        R.drawable.symbol_poker_a, R.drawable.symbol_poker_2, R.drawable.symbol_poker_3, R.drawable.symbol_poker_4, R.drawable.symbol_poker_5, R.drawable.symbol_poker_6,
        R.drawable.symbol_poker_7, R.drawable.symbol_poker_8, R.drawable.symbol_poker_9, R.drawable.symbol_poker_10, R.drawable.symbol_poker_j, R.drawable.symbol_poker_q,
        R.drawable.symbol_poker_k
    };

    /**
     * Returns a new layout and leaves its prize in CardBase.prize. choice steers the redraw loop
     * only when mode is 7770; modes 7771 to 7777 pick tables and forced or minimum prizes as
     * below, and any other mode draws once from the default table.
     */
    public static CardLayout buildLayout(Context context, int choice, int mode) {
        // Column indexes into a prize-table row.
        final int amountName = 0;
        final int amountValue = 1;
        final int amountProbability = 2;
        int[][] prizeTable = payoutTableDefault;
        // Only 7771 to 7774 switch tables; the forced modes 7775 to 7777 search the default table.
        switch(mode) {
            case 7771:
            case 7773:
                prizeTable = payoutTableMode1;
                break;
            case 7772:
            case 7774:
                prizeTable = payoutTableMode2;
                break;
        }
        // These static fields are shared with the CardBase helpers and replaced on every build;
        // prizeValues lists the 13 distinct payouts.
        CardBase.cardsPerHand = 1;
        CardBase.prizeValues = new int[] {
            200, 300, 500, 600, 1000, 1500, 2000, 3000, 6000, 10000, 60000, 600000, 2000000
        };
        CardBase.prizeCount = CardBase.prizeValues.length;
        // Fourteen hands of two cards are stored flat, hand i at indexes 2i and 2i+1; the dealer
        // gets two cards and one points total.
        int[] cards = new int[28];
        int[] points = new int[14];
        int[] dealerCards = new int[2];
        int[] dealerPoints = new int[1];
        int[] handPrizes = new int[14];
        int prizeIndex;
        int rand;
        boolean isWin;
        // Forced-win modes: 7777 targets 60000, 7776 targets 600000 and 7775 targets 2000000.
        if(mode == 7775 || mode == 7776 || mode == 7777) {
            final int multi1_amount = 2000000;
            final int multi3_amount = 600000;
            final int multi6_amount = 60000;
            final int amount;
            switch(mode) {
                case 7777:
                    amount = multi6_amount;
                    break;
                case 7776:
                    amount = multi3_amount;
                    break;
                default:
                    amount = multi1_amount;
                    break;
            }
            CardBase.prize = 0;
            // the shown draw number is the cumulative weight up to the forced prize
            rand = 0;
            // Stops at the first row whose payout equals the target, so 60000 matches {6, 10000}
            // before {1, 60000}, and rand ends as the running weight through that row, here 39784;
            // 2000000 reaches the last row with 39795.
            for(prizeIndex = 0; prizeIndex < prizeTable.length; prizeIndex++) {
                rand += prizeTable[prizeIndex][amountProbability];
                CardBase.prize = prizeTable[prizeIndex][amountName] * prizeTable[prizeIndex][amountValue];
                if(amount == CardBase.prize) {
                    break;
                }
            }
            // A target found in no row leaves rand at 0.
            if(prizeIndex >= prizeTable.length) {
                rand = 0;
            }
            isWin = true;
        } else {
            int tryCount = 0;
            // With mode 7770, choice 1 redraws until a win, choice 2 until a loss, and choice 3
            // redraws a loss at most twice more; modes 7773 and 7774 redraw until the prize
            // reaches 10000 or 60000.
            do {
                ++tryCount;
                // rand runs from 0 to 99999, and the first row whose running weight sum exceeds it
                // wins; e.g. rand 12000 on the default table passes 10000 and stops at 15000,
                // paying 1 × 200.
                rand = UserDataStore.random.nextInt(100000);
                // Reset on each pass so that a losing draw leaves prize 0 and isWin false.
                CardBase.prize = 0;
                isWin = false;
                int probCount = 0;
                for(prizeIndex = 0; prizeIndex < prizeTable.length; prizeIndex++) {
                    probCount += prizeTable[prizeIndex][amountProbability];
                    if(rand < probCount) {
                        CardBase.prize = prizeTable[prizeIndex][amountName] * prizeTable[prizeIndex][amountValue];
                        isWin = true;
                        break;
                    }
                }
                // draw again until the result fits the chosen option or the minimum prize of the mode
            } while((mode == 7770 && ((choice != 0 && ((choice == 1 && !isWin) || (choice == 2 && isWin))) || (!isWin && tryCount < 3 && choice == 3)))
                    || (mode == 7773 && CardBase.prize < 10000)
                    || (mode == 7774 && CardBase.prize < 60000));
        }
        if(isWin) {
            ArrayList<int[]> list = new ArrayList<>();
            int[] symbols;
            // collectCombos fills list with candidates for the winning row's count; the loop
            // repeats until at least one exists.
            do {
                int count = CardBase.countCombos(prizeTable[prizeIndex][amountName], CardBase.cardsPerHand);
                symbols = CardBase.symbols;
                CardBase.collectCombos(prizeTable[prizeIndex][amountName], count, list, symbols);
            } while(list.size() == 0);
            // One candidate is picked at random, copied into symbolIndexes and weighted, and its
            // first entry becomes the symbol passed to fillResult along with the row's value
            // column.
            int[] cardNumbers = list.get(UserDataStore.random.nextInt(list.size()));
            int[] symbolIndexes = new int[CardBase.cardsPerHand];
            CardBase.copyCombo(symbolIndexes, cardNumbers, true);
            CardBase.applyWeights(symbolIndexes, CardBase.weights);
            final int symbol1 = symbolIndexes[0];
            CardBase.fillResult(symbol1, prizeTable[prizeIndex][amountValue], cards, points, dealerCards, dealerPoints, 3, handPrizes, symbols);
        } else {
            // A losing card passes symbol 0 and value 0 to the same filler.
            CardBase.fillResult(0, 0, cards, points, dealerCards, dealerPoints, 3, handPrizes, CardBase.symbols);
        }
        CardBase.layout = new CardLayout();

        float[] multiFontSize = { 13f * GameSettings.speed };
        float[] rewardFontSize = { 18f * GameSettings.speed };

        // Hand i is drawn at screen slot powers[i], so after the shuffle the screen order differs
        // from the order in which the hands were filled.
        int[] powers = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 };
        powers = CardBase.shuffle(powers);

        final float[] PAIR_POSITION_X = { 20f * GameSettings.speed, 43f * GameSettings.speed };
        final float[] PAIR_POSITION_Y = { 202f * GameSettings.speed, 202f * GameSettings.speed };
        // Slot s uses entries 2s and 2s+1 for its two cards: slots 0 to 6 form the left column at
        // x 82/105 and slots 7 to 13 the right column at 162/185, in rows from 203 to 328; every
        // value scales by GameSettings.speed.
        final float[] POSITION_X = new float[] { 82f * GameSettings.speed, 105f * GameSettings.speed, 82f * GameSettings.speed, 105f * GameSettings.speed, 82f * GameSettings.speed, 105f * GameSettings.speed, 82f * GameSettings.speed, 105f * GameSettings.speed, 82f * GameSettings.speed, 105f * GameSettings.speed, 82f * GameSettings.speed, 105f * GameSettings.speed, 82f * GameSettings.speed, 105f * GameSettings.speed, 162f * GameSettings.speed, 185f * GameSettings.speed, 162f * GameSettings.speed, 185f * GameSettings.speed, 162f * GameSettings.speed, 185f * GameSettings.speed, 162f * GameSettings.speed, 185f * GameSettings.speed, 162f * GameSettings.speed, 185f * GameSettings.speed, 162f * GameSettings.speed, 185f * GameSettings.speed, 162f * GameSettings.speed, 185f * GameSettings.speed };
        final float[] POSITION_Y = new float[] { 203f * GameSettings.speed, 203f * GameSettings.speed, 225f * GameSettings.speed, 225f * GameSettings.speed, 245f * GameSettings.speed, 245f * GameSettings.speed, 266f * GameSettings.speed, 266f * GameSettings.speed, 286f * GameSettings.speed, 286f * GameSettings.speed, 307f * GameSettings.speed, 307f * GameSettings.speed, 328f * GameSettings.speed, 328f * GameSettings.speed, 203f * GameSettings.speed, 203f * GameSettings.speed, 225f * GameSettings.speed, 225f * GameSettings.speed, 245f * GameSettings.speed, 245f * GameSettings.speed, 266f * GameSettings.speed, 266f * GameSettings.speed, 286f * GameSettings.speed, 286f * GameSettings.speed, 307f * GameSettings.speed, 307f * GameSettings.speed, 328f * GameSettings.speed, 328f * GameSettings.speed };
        // Indexed by slot directly: prize texts sit at x 125 beside the left column and at x 204
        // beside the right.
        final float[] MULTI_POSITION_X = new float[] {
                125 * GameSettings.speed, 125 * GameSettings.speed, 125 * GameSettings.speed, 125 * GameSettings.speed, 125 * GameSettings.speed, 125 * GameSettings.speed,
                125 * GameSettings.speed,
                204 * GameSettings.speed, 204 * GameSettings.speed, 204 * GameSettings.speed, 204 * GameSettings.speed, 204 * GameSettings.speed, 204 * GameSettings.speed,
                204 * GameSettings.speed
        };
        final float[] MULTI_POSITION_Y = new float[] {
                217 * GameSettings.speed, 238 * GameSettings.speed, 260 * GameSettings.speed, 280 * GameSettings.speed, 300 * GameSettings.speed, 321 * GameSettings.speed,
                342 * GameSettings.speed,
                217 * GameSettings.speed, 238 * GameSettings.speed, 260 * GameSettings.speed, 280 * GameSettings.speed, 300 * GameSettings.speed, 321 * GameSettings.speed,
                342 * GameSettings.speed
        };
        for(int i = 0; i < 14; ++i) {
            // Each hand adds two elements, its card pair and its prize text, so the layout holds
            // 28 hand elements before the dealer pair and the serial.
            CardBase.layout.elements.add(new CardElement(
                    false,
                    2,
                    new float[] { POSITION_X[powers[i] * 2], POSITION_X[powers[i] * 2 + 1] },
                    new float[] { POSITION_Y[powers[i] * 2], POSITION_Y[powers[i] * 2 + 1] },
                    new int[] { cardImageIds[cards[i * 2] - 1], cardImageIds[cards[i * 2 + 1] - 1] },
                    new float[] { 0, 0 },
                    new int[] { 0, 0 }
            ));
            // The first flag is true only when the hand's points exceed the dealer's.
            CardBase.layout.elements.add(new CardElement(
                    points[i] > dealerPoints[0],
                    1,
                    new float[] { MULTI_POSITION_X[powers[i]] },
                    new float[] { MULTI_POSITION_Y[powers[i]] },
                    new String[] { String.format(FormatStrings.prizeFormat, handPrizes[i]) },
                    rewardFontSize,
                    new float[] { CardBase.fitTextScale(CardBase.maxNumberWidth, handPrizes[i]) },
                    new int[] { Color.BLACK }
            ));
        }
        // The dealer pair uses fixed positions to the left of the hand columns.
        CardBase.layout.elements.add(new CardElement(
                false,
                2,
                PAIR_POSITION_X,
                PAIR_POSITION_Y,
                new int[] { cardImageIds[dealerCards[0] - 1], cardImageIds[dealerCards[1] - 1] },
                new float[] { 0, 0 },
                new int[] { 0, 0 }
        ));
        // The serial line is a random five-digit prefix from 10000 to 99999 followed by rand in
        // serialFormat, which is the draw number, or the cumulative weight in forced modes.
        CardBase.layout.elements.add(new CardElement(
                false,
                1,
                new float[] { 8f * GameSettings.speed },
                new float[] { 347f * GameSettings.speed },
                new String[] { (UserDataStore.random.nextInt(90000) + 10000) + "-" + String.format(FormatStrings.serialFormat, rand) },
                multiFontSize,
                new float[] { 1f },
                new int[] { Color.BLACK }
        ));

        CardBase.layout.setWon(isWin);
        CardBase.layout.setPrize(CardBase.prize);
        return CardBase.layout;
    }

    @Override
    public CardLayout createLayout(Context context, int choice, int mode) {
        // Delegates to the static builder, so the result also lands in the shared CardBase fields.
        return buildLayout(context, choice, mode);
    }

    @Override
    public int getScratchSize() {
        return 12;
    }

    @Override
    public int getPrice() {
        // Equals the smallest payout, 2 × 100 in the default table.
        return 200;
    }

    @Override
    public int getPrize() {
        // Returns the static prize that buildLayout sets, so it is only meaningful after a build.
        return CardBase.prize;
    }

    @Override
    public float getRowCount() {
        return 2f;
    }

    @Override
    public float getColumnCount() {
        return 2f;
    }

    @Override
    public int getPrizeTable() {
        return 235;
    }
    @Override
    public int getCoverRes() {
        return R.drawable.card_black_jack_3x_final;
    }
    @Override
    public int getMaskRes() {
        return R.drawable.card_black_jack_3x_ori;
    }
}
