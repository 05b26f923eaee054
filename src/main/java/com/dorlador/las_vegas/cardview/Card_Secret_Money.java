/*
 * Builds a five-amount card. A weighted table row is drawn according to mode and direction, and
 * its count is split over the five amount fields through CardBase helpers. The amounts are then
 * placed on shuffled screen positions, with a serial line last. Like the other card builder, it
 * writes CardBase's shared statics (symbolCount, prizeValues, prizeCount, prizeAmount, layout), so
 * getPrize reports whichever build ran most recently; createLayout routes instance calls to
 * buildSecretMoneyCard.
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

public class Card_Secret_Money extends CardBase {

    /**
     * Rows are {count, unit value, weight}: the prize is count × unit, and weights accumulate
     * against a roll of 0–99999. These weights total 30273, so rolls from 30273 up lose. A roll of
     * 15000 passes 10000 and 14000 and stops at row 2, paying 1 × 200.
     */
    public static final int[][] baseTable = new int[][] {
            {1, 100, 10000}, {2, 100, 4000}, {1, 200, 3170}, {3, 100, 2500},
            {1, 300, 2500}, {5, 100, 1500}, {1, 500, 1500}, {8, 100, 1000},
            {1, 800, 1500}, {10, 100, 500}, {2, 500, 500}, {1, 1000, 1000},
            {2, 1000, 200}, {1, 2000, 200}, {5, 1000, 50}, {1, 5000, 100},
            {2, 5000, 20}, {1, 10000, 30}, {3, 100000, 1}, {1, 300000, 2}};
    /**
     * Weights total 100000, so every roll wins. Used for modes 7771 and 7773.
     */
    public static final int[][] altTableOne = new int[][] {
            {10, 100, 10000}, {2, 500, 10000}, {1, 1000, 14500}, {2, 1000, 14000},
            {1, 2000, 14000}, {5, 1000, 10000}, {1, 5000, 10000}, {2, 5000, 7000},
            {1, 10000, 10000}, {3, 100000, 250}, {1, 300000, 250}};
    /**
     * Also totals 100000, so every roll wins. Used for modes 7772 and 7774; its smallest prize is
     * 5000.
     */
    public static final int[][] altTableTwo = new int[][] {
            {5, 1000, 15000}, {1, 5000, 15000}, {2, 5000, 25670}, {1, 10000, 30000},
            {3, 100000, 4330}, {1, 300000, 10000}};
    /**
     * Passed to collectCombosFixed as its candidate set when splitting a row's count.
     */
    public static final int[] symbolIds = new int[] {
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 15, 18, 20};

    public static CardLayout buildSecretMoneyCard(Context context, int direction, int mode) {
        int[][] activeProbTable = baseTable;
        switch (mode) {
            case 7771:
            case 7773:
                activeProbTable = altTableOne;
                break;
            case 7772:
            case 7774:
                activeProbTable = altTableTwo;
                break;
        }

        // Set first so maxPerSymbol and the other CardBase helpers work with five slots.
        CardBase.symbolCount = 5;
        int[] prizeTable = new int[] {
                100, 200, 300, 500, 800, 1000, 2000, 5000, 10000, 300000, 300000};
        CardBase.prizeValues = prizeTable;
        CardBase.prizeCount = prizeTable.length;

        int totalProbability;
        int prizeIndex;
        boolean isPrizeCard = false;
        int randomValue = 0;
        boolean isJackpotCard;
        int[] symbolWins = new int[CardBase.symbolCount];

        switch (mode) {
            case 7775:
            case 7776:
            case 7777:
                isJackpotCard = true;
                break;
            default:
                isJackpotCard = false;
                break;
        }

        if (!isJackpotCard) {
            // In mode 7770 the loop repeats while direction 1 gives a loss or direction 2 gives a
            // win; direction 3 redraws losses for at most four rolls in total. Modes 7773 and 7774
            // repeat until the prize reaches 10000. With altTableOne that rejects rolls below
            // 82500; with altTableTwo it rejects rolls below 30000, which pay 5000.
            int attempts = 0;
            // Redraw until the outcome matches the requested direction or minimum prize
            do {
                attempts++;
                int serialRoll = UserDataStore.random.nextInt(100000);
                totalProbability = 0;
                isPrizeCard = false;
                randomValue = serialRoll;
                CardBase.prizeAmount = 0;
                // A miss leaves prizeIndex at the table length, prizeAmount at 0 and isPrizeCard
                // false.
                for (prizeIndex = 0; prizeIndex < activeProbTable.length; prizeIndex++) {
                    totalProbability += activeProbTable[prizeIndex][2];
                    if (randomValue < totalProbability) {
                        CardBase.prizeAmount = activeProbTable[prizeIndex][0] * activeProbTable[prizeIndex][1];
                        isPrizeCard = true;
                        break;
                    }
                }
            } while ((mode == 7770 && ((direction != 0 && ((direction == 1 && !isPrizeCard) || (direction == 2 && isPrizeCard)))
                    || (!isPrizeCard && attempts < 4 && direction == 3)))
                    || (mode == 7773 && CardBase.prizeAmount < 10000)
                    || (mode == 7774 && CardBase.prizeAmount < 10000));
        } else {
            CardBase.prizeAmount = 0;
            // These modes keep baseTable, since only 7771–7774 switch tables.
            int targetPrize;
            switch (mode) {
                case 7775: targetPrize = 300000; break;
                case 7776: targetPrize = 10000; break;
                case 7777: targetPrize = 5000; break;
                default: targetPrize = 0; break;
            }
            randomValue = 0;
            // The first row whose prize equals the target is taken, and randomValue becomes the
            // weight sum through it. With baseTable, 300000 hits {3, 100000} at 30271, 10000 hits
            // {2, 5000} at 30240, and 5000 hits {5, 1000} at 30120.
            for (prizeIndex = 0; prizeIndex < activeProbTable.length; prizeIndex++) {
                randomValue += activeProbTable[prizeIndex][2];
                CardBase.prizeAmount = activeProbTable[prizeIndex][0] * activeProbTable[prizeIndex][1];
                if (targetPrize == CardBase.prizeAmount) {
                    isPrizeCard = true;
                    break;
                }
            }
            // If nothing matches, the card still counts as won and the serial seed becomes 0.
            if (prizeIndex >= activeProbTable.length) {
                isPrizeCard = true;
                randomValue = 0;
            }
        }

        int symbolAmount1, symbolAmount2, symbolAmount3, symbolAmount4, symbolAmount5;
        if (isPrizeCard) {
            ArrayList<int[]> symbolCombos = new ArrayList<>();
            // Repeated until collectCombosFixed yields at least one split; one split is then
            // chosen uniformly.
            do {
                CardBase.collectCombosFixed(
                        activeProbTable[prizeIndex][0],
                        CardBase.maxPerSymbol(activeProbTable[prizeIndex][0], CardBase.symbolCount),
                        symbolCombos,
                        symbolIds);
            } while (symbolCombos.size() == 0);
            int[] selectedCombo = symbolCombos.get(UserDataStore.random.nextInt(symbolCombos.size()));
            int[] comboSymbols = new int[CardBase.symbolCount];
            CardBase.fillSymbols(comboSymbols, selectedCombo, true);
            CardBase.applyWeights(comboSymbols, CardBase.weights);
            // Each slot with a positive share shows share × unit and is flagged as winning; for
            // example, share 3 in row {3, 100000} shows 300000. Slots without a share show 0.
            if (comboSymbols[0] > 0) {
                symbolAmount1 = comboSymbols[0] * activeProbTable[prizeIndex][1];
                symbolWins[0] = 1;
            } else {
                symbolAmount1 = 0;
            }
            if (comboSymbols[1] > 0) {
                symbolAmount2 = comboSymbols[1] * activeProbTable[prizeIndex][1];
                symbolWins[1] = 1;
            } else {
                symbolAmount2 = 0;
            }
            if (comboSymbols[2] > 0) {
                symbolAmount3 = comboSymbols[2] * activeProbTable[prizeIndex][1];
                symbolWins[2] = 1;
            } else {
                symbolAmount3 = 0;
            }
            if (comboSymbols[3] > 0) {
                symbolAmount4 = comboSymbols[3] * activeProbTable[prizeIndex][1];
                symbolWins[3] = 1;
            } else {
                symbolAmount4 = 0;
            }
            symbolAmount5 = 0;
            if (comboSymbols[4] > 0) {
                symbolAmount5 = comboSymbols[4] * activeProbTable[prizeIndex][1];
                symbolWins[4] = 1;
            }
        } else {
            // A losing card shows zero in every field and flags none.
            symbolAmount1 = 0;
            symbolAmount5 = 0;
            symbolAmount2 = 0;
            symbolAmount3 = 0;
            symbolAmount4 = 0;
        }

        CardBase.layout = new CardLayout();
        // The width and coordinates are design values scaled by GameSettings.speed.
        float[] symbolWidth = new float[] {70.0F * GameSettings.speed};
        float[] symbolX = new float[] {
                99.0F * GameSettings.speed, 99.0F * GameSettings.speed, 368.0F * GameSettings.speed,
                614.0F * GameSettings.speed, 604.0F * GameSettings.speed};
        float[] symbolY = new float[] {
                251.0F * GameSettings.speed, 473.0F * GameSettings.speed, 314.0F * GameSettings.speed,
                251.0F * GameSettings.speed, 447.0F * GameSettings.speed};

        int[] symbolIndices = new int[] {0, 1, 2, 3, 4};
        // Amount k is drawn at position symbolIndices[k], so this order, not the slot number,
        // decides which field on screen holds a win.
        symbolIndices = CardBase.shuffleIndices(symbolIndices);

        // Each element takes its win flag, text and width from the same slot index; only the
        // position is remapped.
        CardBase.layout.elements.add(new CardElement(
                symbolWins[0] == 1, 1,
                new float[] {symbolX[symbolIndices[0]]},
                new float[] {symbolY[symbolIndices[0]]},
                new String[] {String.format(FormatStrings.amountFormat, symbolAmount1)},
                symbolWidth,
                new float[] {CardBase.textWidth(symbolAmount1)},
                new int[] {Color.BLACK}));
        CardBase.layout.elements.add(new CardElement(
                symbolWins[1] == 1, 1,
                new float[] {symbolX[symbolIndices[1]]},
                new float[] {symbolY[symbolIndices[1]]},
                new String[] {String.format(FormatStrings.amountFormat, symbolAmount2)},
                symbolWidth,
                new float[] {CardBase.textWidth(symbolAmount2)},
                new int[] {Color.BLACK}));
        CardBase.layout.elements.add(new CardElement(
                symbolWins[2] == 1, 1,
                new float[] {symbolX[symbolIndices[2]]},
                new float[] {symbolY[symbolIndices[2]]},
                new String[] {String.format(FormatStrings.amountFormat, symbolAmount3)},
                symbolWidth,
                new float[] {CardBase.textWidth(symbolAmount3)},
                new int[] {Color.BLACK}));
        CardBase.layout.elements.add(new CardElement(
                symbolWins[3] == 1, 1,
                new float[] {symbolX[symbolIndices[3]]},
                new float[] {symbolY[symbolIndices[3]]},
                new String[] {String.format(FormatStrings.amountFormat, symbolAmount4)},
                symbolWidth,
                new float[] {CardBase.textWidth(symbolAmount4)},
                new int[] {Color.BLACK}));
        CardBase.layout.elements.add(new CardElement(
                symbolWins[4] == 1, 1,
                new float[] {symbolX[symbolIndices[4]]},
                new float[] {symbolY[symbolIndices[4]]},
                new String[] {String.format(FormatStrings.amountFormat, symbolAmount5)},
                symbolWidth,
                new float[] {CardBase.textWidth(symbolAmount5)},
                new int[] {Color.BLACK}));
        // The serial is a random five-digit prefix from 10000 to 99999, joined by a dash to the
        // draw's randomValue. Jackpot cards therefore carry their fixed cumulative sum here.
        CardBase.layout.elements.add(new CardElement(
                false, 1,
                new float[] {470.0F * GameSettings.speed},
                new float[] {571.0F * GameSettings.speed},
                new String[] {String.valueOf(UserDataStore.random.nextInt(90000) + 10000) + "-" + String.format(FormatStrings.serialFormat, randomValue)},
                symbolWidth,
                new float[] {1.0F},
                new int[] {Color.BLACK}));
        // The won flag and the prize come from the draw, independent of the shuffled positions.
        CardBase.layout.setWon(isPrizeCard);
        CardBase.layout.setPrize(CardBase.prizeAmount);
        return CardBase.layout;
    }

    @Override
    public int getPrize() {
        return CardBase.prizeAmount;
    }

    @Override
    public int getScratchSize() {
        return 40;
    }

    @Override
    public float getRowCount() {
        return 2.0F;
    }

    @Override
    public float getColumnCount() {
        return 1.2F;
    }

    @Override
    public int getPrizeTable() {
        return 800;
    }

    @Override
    public int getPrice() {
        // Equals the smallest entry of prizeTable.
        return 100;
    }

    @Override
    public int getMaskRes() {
        return R.drawable.card_secret_money_ori;
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_secret_money_final;
    }

    @Override
    public CardLayout createLayout(Context context, int direction, int mode) {
        // Forwards context, direction and mode unchanged to the static builder.
        return buildSecretMoneyCard(context, direction, mode);
    }
}
