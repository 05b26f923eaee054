/*
 * Builds one random Multiple Wheel scratch card. buildWheelCard draws a prize from one of three
 * weighted tables chosen by the card type, or takes a fixed prize for some types. It then lays out
 * ten wheel slots and three key symbols with multipliers so that the matching slots add up to that
 * prize. The outcome goes into CardBase's shared static fields (prize, card, symbol and prize
 * counts) and is also returned. createLayout delegates to it, and getPrize reads the same static
 * prize, so it reflects whichever card was built last.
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

/**
 * Multiple Wheel card.
 */
public class Card_Multiple_Wheel extends CardBase {

    /**
     * Default prize table.
     * Each entry: {factor, value, chance_weight}; the prize is factor * value.
     */
    public static final int[][] prizeTable = {
        {1, 200,       9893},
        {1, 300,       8000},
        {1, 600,       7000},
        {1, 800,       3000},
        {1, 1000,      2500},
        {1, 1200,      2000},
        {1, 1500,      1200},
        {1, 2000,      1000},
        {1, 5000,       300},
        {1, 10000,       80},
        {1, 50000,       16},
        {1, 2000000,      1},
    };

    /**
     * Prize table used for card types 7771 and 7773.
     */
    public static final int[][] bonusPrizeTable = {
        {1, 1500,    36450},
        {1, 2000,    30000},
        {1, 5000,    20000},
        {1, 10000,   11700},
        {1, 50000,    1800},
        {1, 2000000,    50},
    };

    /**
     * Prize table used for card types 7772 and 7774.
     */
    public static final int[][] jackpotPrizeTable = {
        {1, 5000,     11500},
        {1, 10000,    60000},
        {1, 50000,    27000},
        {1, 2000000,   1500},
    };

    /**
     * Draws the outcome, then the wheel contents, then builds every layout element; all
     * coordinates and font sizes are multiplied by GameSettings.speed. Type picks the prize table
     * and the redraw rules, while mode matters only for type 7770.
     */
    public static CardLayout buildWheelCard(Context ctx, int mode, int type) {
        int[][] table = prizeTable;
        // Types 7771 to 7774 get the bonus or jackpot table; every other type, including the
        // fixed-prize types 7775 to 7777, keeps the default table.
        switch (type) {
            case 7771:
            case 7773:
                table = bonusPrizeTable;
                break;
            case 7772:
            case 7774:
                table = jackpotPrizeTable;
                break;
        }

        int prizeWeightMax;

        CardBase.symbolCount = 1;
        // Stores five prize amounts in the shared prizeValues array, so prizeCount becomes 5.
        CardBase.prizeCount = (CardBase.prizeValues = new int[]{100, 500, 1000, 5000, 200000}).length;

        boolean isSpecificCard = false;
        switch (type) {
            case 7775:
            case 7776:
            case 7777:
                // Card types with a fixed prize
                isSpecificCard = true;
        }

        int luckyNumber;
        boolean isWinningCard = false;

        // Each draw in [0, 100000) is compared with running sums of the weight column. The default
        // weights sum to 34990, so a draw of 34990 or more matches no row and the card loses. For
        // example, 20000 passes the sums 9893 and 17893 and lands under 24893, giving 600. The
        // bonus and jackpot weights each sum to 100000, so those tables never lose.
        if (!isSpecificCard) {
            // Select prize by probability, redrawing as the mode and type require
            int attempt = 0;
            // Redraw rules: for type 7770, mode 1 repeats until a win and mode 2 until a loss.
            // Mode 3 retries a losing draw, with at most three draws in all, and any other mode
            // draws once. Type 7773 repeats until the prize is at least 10000, type 7774 until it
            // is at least 50000, and other types draw once.
            do {
                attempt++;
                luckyNumber = UserDataStore.random.nextInt(100000);

                CardMath_reset:
                {
                    // The prize and the winner flag are reset on every attempt, so a losing redraw
                    // never keeps a previous attempt's prize.
                    CardBase.prize = 0;
                    prizeWeightMax = 0;
                    isWinningCard = false;
                    for (int[] entry : table) {
                        prizeWeightMax += entry[2];

                        if (luckyNumber < prizeWeightMax) {
                            CardBase.prize = entry[0] * entry[1];
                            isWinningCard = true;
                            // The labelled break exits at the first row whose running sum exceeds
                            // the draw. If no row matches, the prize stays 0 and the card is a
                            // loser.
                            break CardMath_reset;
                        }
                    }
                }
            } while (type == 7770 && (mode != 0 && (mode == 1 && !isWinningCard || mode == 2 && isWinningCard)
                    || !isWinningCard && attempt < 3 && mode == 3)
                    || type == 7773 && CardBase.prize < 10000
                    || type == 7774 && CardBase.prize < 50000);

        } else {
            // Fixed prize game: walk the table up to the wanted prize
            CardBase.prize = 0;
            // The target is 2000000 for 7775 and 50000 for 7776, while 7777 keeps the initial
            // 10000.
            int targetPrize = 10000;
            switch (type) {
                case 7775:
                    targetPrize = 2000000;
                    break;
                case 7776:
                    targetPrize = 50000;
                    break;
                case 7777:
                    break;
                default:
                    targetPrize = 0;
                    break;
            }

            luckyNumber = 0;
            boolean found = false;
            // Walks the default table, summing weights up to the row whose prize equals the
            // target, and leaves that sum in luckyNumber for the serial. For example, 7777 stops
            // at the 10000 row with 34973, 7776 reaches 34989 and 7775 reaches 34990.
            for (int[] entry : table) {
                luckyNumber += entry[2];
                CardBase.prize = entry[0] * entry[1];
                if (CardBase.prize == targetPrize) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                luckyNumber = 0;
            }
            // Fixed-prize cards are always marked as winners.
            isWinningCard = true;
        }

        // Randomized Characters
        int[] symbol = new int[3];
        // Picks three different symbol numbers in 1..25; each loop redraws until the new value
        // differs from those already chosen.
        symbol[0] = UserDataStore.random.nextInt(25) + 1;
        do {
            symbol[1] = UserDataStore.random.nextInt(25) + 1;
        } while (symbol[1] == symbol[0]);
        do {
            symbol[2] = UserDataStore.random.nextInt(25) + 1;
        } while (symbol[2] == symbol[0] || symbol[2] == symbol[1]);

        // multiplier relative to symbol index
        int[] multiplier = new int[3];
        // Multipliers pair with symbols by index: symbol0 pays x2, symbol1 x3 and symbol2 x5 or
        // x10. Several prize cases below overwrite multiplier[2] so that their sums come out
        // exactly.
        multiplier[0] = 2;
        multiplier[1] = 3;
        multiplier[2] = UserDataStore.random.nextBoolean() ? 5 : 10;

        // Build wheel prize series for this card's prize
        int[] wheel = new int[10];
        int[] wheelDenomination = new int[10];
        // slotCountForced counts the leading wheel entries that carry key symbols. Over those
        // entries, the sum of each denomination times its symbol's multiplier must equal the
        // prize.
        int slotCountForced = 0;

        // First be sure matching winning prize first
        switch (CardBase.prize) {
            // 200 comes from one symbol0 slot: 100 x2.
            case 200:
                slotCountForced = 1;
                wheel[0] = symbol[0];
                wheelDenomination[0] = 100;
                break;

            // 300 comes from one symbol1 slot: 100 x3.
            case 300:
                slotCountForced = 1;
                wheel[0] = symbol[1];
                wheelDenomination[0] = 100;
                break;

            // 600 comes from three symbol0 slots (3 x 100 x2) or two symbol1 slots (2 x 100 x3).
            // The else branch lowers the count from 3 to 2.
            case 600:
                slotCountForced = 3;
                if (UserDataStore.random.nextBoolean()) {
                    wheel[0] = symbol[0];
                    wheel[1] = symbol[0];
                    wheel[2] = symbol[0];
                    wheelDenomination[0] = 100;
                    wheelDenomination[1] = 100;
                    wheelDenomination[2] = 100;
                } else {
                    slotCountForced = 2;
                    wheel[0] = symbol[1];
                    wheel[1] = symbol[1];
                    wheelDenomination[0] = 100;
                    wheelDenomination[1] = 100;
                }
                break;

            // 800 comes from four symbol0 slots: 4 x 100 x2.
            case 800:
                slotCountForced = 4;
                wheel[0] = symbol[0];
                wheel[1] = symbol[0];
                wheel[2] = symbol[0];
                wheel[3] = symbol[0];
                wheelDenomination[0] = 100;
                wheelDenomination[1] = 100;
                wheelDenomination[2] = 100;
                wheelDenomination[3] = 100;
                break;

            case 1000:
                // five times symbol0, once symbol2 at x10, or twice symbol2 at x5
                int trioMode = UserDataStore.random.nextInt(3);

                // 1000 comes from five symbol0 slots (5 x 200), one symbol2 slot with x10 forced,
                // or two symbol2 slots with x5 forced. Forcing the multiplier overrides the random
                // 5 or 10 drawn earlier.
                if (trioMode == 0) {
                    slotCountForced = 5;
                    wheel[0] = symbol[0];
                    wheel[1] = symbol[0];
                    wheel[2] = symbol[0];
                    wheel[3] = symbol[0];
                    wheel[4] = symbol[0];
                    wheelDenomination[0] = 100;
                    wheelDenomination[1] = 100;
                    wheelDenomination[2] = 100;
                    wheelDenomination[3] = 100;
                    wheelDenomination[4] = 100;

                } else if (trioMode == 1) {
                    slotCountForced = 1;
                    wheel[0] = symbol[2];
                    multiplier[2] = 10;
                    wheelDenomination[0] = 100;
                } else if (trioMode == 2) {
                    slotCountForced = 2;
                    wheel[0] = symbol[2];
                    wheel[1] = symbol[2];
                    multiplier[2] = 5;
                    wheelDenomination[0] = 100;
                    wheelDenomination[1] = 100;
                }
                break;

            case 1200:
                // six times symbol0, or symbol0 once plus symbol2 at x10 once
                if (UserDataStore.random.nextBoolean()) {
                    slotCountForced = 6;
                    wheel[0] = symbol[0];
                    wheel[1] = symbol[0];
                    wheel[2] = symbol[0];
                    wheel[3] = symbol[0];
                    wheel[4] = symbol[0];
                    wheel[5] = symbol[0];
                    wheelDenomination[0] = 100;
                    wheelDenomination[1] = 100;
                    wheelDenomination[2] = 100;
                    wheelDenomination[3] = 100;
                    wheelDenomination[4] = 100;
                    wheelDenomination[5] = 100;
                } else {
                    slotCountForced = 2;
                    wheel[0] = symbol[0];
                    wheel[1] = symbol[2];
                    multiplier[2] = 10;
                    wheelDenomination[0] = 100;
                    wheelDenomination[1] = 100;
                }
                break;

            // 1500 comes from one symbol1 slot: 500 x3.
            case 1500:
                slotCountForced = 1;
                wheel[0] = symbol[1];
                wheelDenomination[0] = 500;
                break;

            case 2000:
                // twice symbol2 at x10, or twice symbol0 with 500 each
                slotCountForced = 2;
                // 2000 comes from two symbol2 slots (2 x 100 x10) or two symbol0 slots (2 x 500
                // x2).
                if (UserDataStore.random.nextBoolean()) {
                    wheel[0] = symbol[2];
                    wheel[1] = symbol[2];
                    multiplier[2] = 10;
                    wheelDenomination[0] = 100;
                    wheelDenomination[1] = 100;
                } else {
                    wheel[0] = symbol[0];
                    wheel[1] = symbol[0];
                    wheelDenomination[0] = 500;
                    wheelDenomination[1] = 500;
                }
                break;

            // The top four prizes each use a single symbol2 slot at x10, with the denomination set
            // to one tenth of the prize: 500, 1000, 5000 and 200000.
            case 5000:
                slotCountForced = 1;
                wheel[0] = symbol[2];
                wheelDenomination[0] = 500;
                multiplier[2] = 10;
                break;

            case 10000:
                slotCountForced = 1;
                wheel[0] = symbol[2];
                wheelDenomination[0] = 1000;
                multiplier[2] = 10;
                break;

            case 50000:
                slotCountForced = 1;
                wheel[0] = symbol[2];
                wheelDenomination[0] = 5000;
                multiplier[2] = 10;
                break;

            case 2000000:
                slotCountForced = 1;
                wheel[0] = symbol[2];
                wheelDenomination[0] = 200000;
                multiplier[2] = 10;
                break;

            // A losing card (prize 0) places no key symbol on the wheel.
            default:
                // No winning slots
                slotCountForced = 0;
        }

        // Fill the remaining slots with random non-prize elements
        final int slotCount = 10;
        // Slots from slotCountForced up to 9 get a symbol that differs from all three key symbols,
        // so they add nothing to the prize. Their denomination comes from
        // CardBase.randomDenomination.
        for (int i = slotCountForced; i < slotCount; i++) {
            do {
                wheel[i] = UserDataStore.random.nextInt(25) + 1;
            } while (wheel[i] == symbol[0] || wheel[i] == symbol[1] || wheel[i] == symbol[2]);

            wheelDenomination[i] = CardBase.randomDenomination();
        }

        //---------------------------------------------------------------------

        CardBase.card = new CardLayout();

        // Font sizes are kept in one-element arrays; the key-symbol and multiplier elements pass
        // these arrays directly.
        float[] prizeFontSize = {40f * GameSettings.speed};
        float[] symbolFontSize = {50f * GameSettings.speed};

        // Randomize element draw order on the card
        final int[] shuffledElements = CardBase.shuffled(
                new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});

        // Slot positions on the wheel
        float[] pictionPosX = {
            148f * GameSettings.speed,
            264f * GameSettings.speed,
             71f * GameSettings.speed,
             86f * GameSettings.speed,
            179f * GameSettings.speed,
            201f * GameSettings.speed,
            121f * GameSettings.speed,
            284f * GameSettings.speed,
            273f * GameSettings.speed,
            332f * GameSettings.speed,
        };
        float[] pictionPosY = {
            205f * GameSettings.speed,
            205f * GameSettings.speed,
            293f * GameSettings.speed,
            383f * GameSettings.speed,
            444f * GameSettings.speed,
            528f * GameSettings.speed,
            562f * GameSettings.speed,
            561f * GameSettings.speed,
            424f * GameSettings.speed,
            327f * GameSettings.speed,
        };

        // Wheel entry i is drawn at position shuffledElements[i], so the forced entries end up at
        // random places among the ten spots. The first CardElement argument is true exactly for
        // those forced entries. Each slot adds two elements: the symbol, then its denomination 26
        // x speed lower, scaled with CardBase.scaleFor.
        for (int i = 0, eos = shuffledElements.length; i < eos; i++) {
            boolean masked = i < slotCountForced;
            CardBase.card.elements.add(new CardElement(masked, 1,
                    new float[]{pictionPosX[shuffledElements[i]]},
                    new float[]{pictionPosY[shuffledElements[i]]},
                    new String[]{String.format(FormatStrings.symbolFormat, wheel[i])},
                    new float[]{symbolFontSize[0]},
                    new float[]{1.15f},
                    new int[]{Color.BLACK}
            ));
            CardBase.card.elements.add(new CardElement(false, 1,
                    new float[]{pictionPosX[shuffledElements[i]]},
                    new float[]{pictionPosY[shuffledElements[i]] + (24f + 2f) * GameSettings.speed},
                    new String[]{String.format(FormatStrings.amountFormat, wheelDenomination[i])},
                    new float[]{prizeFontSize[0]},
                    new float[]{CardBase.scaleFor(CardBase.baseScale, wheelDenomination[i])},
                    new int[]{Color.BLACK}
            ));
        }

        // Assigns the three key symbols to three fixed spots in random order. Each multiplier
        // element below uses the same shuffled index as its symbol element, so every symbol keeps
        // its own multiplier printed 25 x speed beneath it.
        final int[] shuffledElements2 =
                CardBase.shuffled(new int[]{0, 1, 2});

        // Symbol y positions add 17 to a base value; the matching multiplier elements use that
        // base plus 42.
        CardBase.card.elements.add(new CardElement(false, 1,
                new float[]{151f * GameSettings.speed},
                new float[]{(283f + 17f) * GameSettings.speed},
                new String[]{String.format(FormatStrings.symbolFormat, symbol[shuffledElements2[0]])},
                symbolFontSize,
                new float[]{1.15f},
                new int[]{Color.BLACK}
        ));

        CardBase.card.elements.add(new CardElement(false, 1,
                new float[]{198f * GameSettings.speed},
                new float[]{(325f + 17f) * GameSettings.speed},
                new String[]{String.format(FormatStrings.symbolFormat, symbol[shuffledElements2[1]])},
                symbolFontSize,
                new float[]{1.15f},
                new int[]{Color.BLACK}
        ));

        CardBase.card.elements.add(new CardElement(false, 1,
                new float[]{254f * GameSettings.speed},
                new float[]{(268f + 17f) * GameSettings.speed},
                new String[]{String.format(FormatStrings.symbolFormat, symbol[shuffledElements2[2]])},
                symbolFontSize,
                new float[]{1.15f},
                new int[]{Color.BLACK}
        ));

        CardBase.card.elements.add(new CardElement(false, 1,
                new float[]{151f * GameSettings.speed},
                new float[]{325f * GameSettings.speed},
                new String[]{String.format(FormatStrings.multiplierFormat, multiplier[shuffledElements2[0]])},
                prizeFontSize,
                new float[]{1f},
                new int[]{Color.BLACK}
        ));

        CardBase.card.elements.add(new CardElement(false, 1,
                new float[]{198f * GameSettings.speed},
                new float[]{367f * GameSettings.speed},
                new String[]{String.format(FormatStrings.multiplierFormat, multiplier[shuffledElements2[1]])},
                prizeFontSize,
                new float[]{1f},
                new int[]{Color.BLACK}
        ));

        CardBase.card.elements.add(new CardElement(false, 1,
                new float[]{254f * GameSettings.speed},
                new float[]{310f * GameSettings.speed},
                new String[]{String.format(FormatStrings.multiplierFormat, multiplier[shuffledElements2[2]])},
                prizeFontSize,
                new float[]{1f},
                new int[]{Color.BLACK}
        ));

        // Serial number
        CardBase.card.elements.add(new CardElement(false, 1,
                new float[]{299f * GameSettings.speed},
                new float[]{689f * GameSettings.speed},
                new String[]{
                        (1000 + UserDataStore.random.nextInt(900)) + "-" + String.format(FormatStrings.serialFormat, luckyNumber)
                },
                new float[]{40f * GameSettings.speed},
                new float[]{1f},
                new int[]{Color.BLACK}
        ));

        // The serial element above joins a random prefix in 1000..1899 (nextInt(900) plus 1000)
        // with luckyNumber. luckyNumber is either the winning draw or the weight sum reached for a
        // fixed prize. setWinner and setPrize then record the outcome on the layout.
        CardBase.card.setWinner(isWinningCard);
        CardBase.card.setPrize(CardBase.prize);

        // The returned layout is the same object held in CardBase.card, which is replaced on each
        // build.
        return CardBase.card;
    }

    /**
     * Creates the Card_Multiple_Wheel card.
     */
    @Override
    public CardLayout createLayout(Context ctx, int mode, int type) {
        // Each call redraws the prize, symbols and layout from scratch and overwrites CardBase's
        // shared prize and card.
        return buildWheelCard(ctx, mode, type);
    }

    @Override
    public int getScratchSize() {
        return 45;
    }

    @Override
    public int getPrice() {
        return 200;
    }

    /**
     * Returns the prize amount for the current card.
     */
    @Override
    public int getPrize() {
        // Reads the shared static prize set by the most recent build, which is 0 when that card
        // lost.
        return CardBase.prize;
    }

    @Override
    public float getRowCount() {
        return 2.0f;
    }

    @Override
    public float getColumnCount() {
        return 4.6f;
    }

    @Override
    public int getPrizeTable() {
        return 464;
    }

    /**
     * Returns the resource ID of the final card image.
     */
    @Override
    public int getCoverRes() {
        return R.drawable.card_multiple_wheel_final;
    }

    /**
     * Returns the resource ID of the original image.
     */
    @Override
    public int getMaskRes() {
        return R.drawable.card_multiple_wheel_ori;
    }

}
