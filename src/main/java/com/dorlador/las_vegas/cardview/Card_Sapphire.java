/*
 * Builds the layout for an eight-slot card by drawing an outcome row from a weighted table and
 * then spreading that row's count across the slots. buildSapphireCard picks a table from mode and
 * draws a row, either redrawing until mode and direction are satisfied or forcing a fixed row. It
 * then asks CardBase helpers for a split of the row's count and emits an icon or symbol element
 * plus an amount element for every slot, followed by a serial line. The result is stored in
 * CardBase.layout and returned, and createLayout delegates here so instance callers take the same
 * path.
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
 * Card with eight symbol slots; each build overwrites shared CardBase statics (symbolCount,
 * prizeValues, prizeCount, prizeAmount, layout), so the most recent build decides what
 * getPrize returns.
 */
public class Card_Sapphire extends CardBase {

    /**
     * Each row is {count, unit value, weight}: the prize is count × unit, and weights accumulate
     * against a roll of 0–99999. These weights add up to 42433, so a roll of 42433 or more matches
     * no row and gives a losing card. A roll of 7500 passes row 0 (7500 is not below 7500) and
     * stops at row 1, paying 1 × 500.
     */
    public static final int[][] baseTable = new int[][] {
            {5, 100, 7500}, {1, 500, 7500}, {7, 100, 5000}, {1, 700, 5000},
            {10, 100, 4000}, {1, 1000, 4000}, {2, 1000, 4000}, {1, 2000, 4000},
            {7, 1000, 500}, {1, 7000, 500}, {10, 1000, 100}, {1, 10000, 150},
            {10, 2000, 50}, {1, 20000, 100}, {10, 7000, 5}, {1, 70000, 20},
            {10, 10000, 1}, {1, 100000, 4}, {10, 70000, 1}, {1, 700000, 1},
            {1, 7000000, 1}};
    /**
     * The weights sum to exactly 100000, so every roll picks a row and the card always wins. Modes
     * 7771 and 7773 use this table.
     */
    public static final int[][] altTableOne = new int[][] {
            {2, 1000, 14490}, {1, 2000, 40000}, {7, 1000, 10000}, {1, 7000, 15000},
            {10, 1000, 5000}, {1, 10000, 15000}, {10, 2000, 100}, {1, 20000, 200},
            {10, 7000, 50}, {1, 70000, 100}, {10, 10000, 10}, {1, 100000, 30},
            {10, 70000, 5}, {1, 700000, 10}, {1, 7000000, 5}};
    /**
     * Also sums to 100000, so every roll wins. Modes 7772 and 7774 use it, and its smallest prize
     * is 7000.
     */
    public static final int[][] altTableTwo = new int[][] {
            {7, 1000, 3900}, {1, 7000, 10000}, {10, 1000, 10000}, {1, 10000, 30000},
            {10, 2000, 10000}, {1, 20000, 17000}, {10, 7000, 5000}, {1, 70000, 10000},
            {10, 10000, 1000}, {1, 100000, 2000}, {10, 70000, 200}, {1, 700000, 600},
            {1, 7000000, 300}};

    /**
     * Pool for the text shown on non-winning slots; each such slot gets one entry picked
     * uniformly.
     */
    private static int[] symbolIds = new int[] {1, 2, 3, 4, 5, 6, 8, 9};
    private static final int symbolIdCount = symbolIds.length;

    /**
     * Any mode other than 7771–7774 keeps baseTable, including the jackpot modes 7775–7777.
     */
    public static CardLayout buildSapphireCard(Context context, int direction, int mode) {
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

        // The shared statics are set before drawing so the CardBase helpers called below see eight
        // slots and this card's prize list.
        CardBase.symbolCount = 8;
        int[] prizeTable = new int[] {
                500, 700, 1000, 2000, 7000, 10000, 20000, 70000, 100000, 700000, 7000000};
        CardBase.prizeValues = prizeTable;
        CardBase.prizeCount = prizeTable.length;

        // Stays 100000 for mode 7777, which has no assignment of its own below.
        int targetPrize = 100000;
        boolean isPrizeCard = false;
        int prizeIndex;
        int totalProbability = 0;
        int randomValue = 0;
        boolean[] symbolHits = new boolean[8];
        int[] symbolValues = new int[8];
        int[] symbolAwards = new int[8];

        boolean isJackpotCard;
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
            // In mode 7770 the loop repeats when direction 1 draws a loss or direction 2 draws a
            // win; with direction 3 it redraws losses but allows at most three rolls. Mode 7773
            // repeats until the prize is at least 10000: with altTableOne, rolls below 79490 pay
            // 2000 or 7000 and are redrawn. Mode 7774 needs at least 100000, which altTableTwo
            // reaches only from a roll of 95900 up.
            int attempts = 0;
            // Redraw until the outcome matches the requested direction or minimum prize
            do {
                attempts++;
                // Rolls run 0–99999 to match the 100000 scale of the weights, and the roll is kept
                // as randomValue to seed the serial.
                int serialRoll = UserDataStore.random.nextInt(100000);
                totalProbability = 0;
                isPrizeCard = false;
                randomValue = serialRoll;
                CardBase.prizeAmount = 0;
                // On a miss the loop ends with prizeIndex equal to the table length and
                // prizeAmount left at 0.
                for (prizeIndex = 0; prizeIndex < activeProbTable.length; prizeIndex++) {
                    totalProbability += activeProbTable[prizeIndex][2];
                    if (randomValue < totalProbability) {
                        CardBase.prizeAmount = activeProbTable[prizeIndex][0] * activeProbTable[prizeIndex][1];
                        isPrizeCard = true;
                        break;
                    }
                }
            } while ((mode == 7770 && ((direction != 0 && ((direction == 1 && !isPrizeCard) || (direction == 2 && isPrizeCard)))
                    || (!isPrizeCard && attempts < 3 && direction == 3)))
                    || (mode == 7773 && CardBase.prizeAmount < 10000)
                    || (mode == 7774 && CardBase.prizeAmount < 100000));
        } else {
            CardBase.prizeAmount = 0;
            switch (mode) {
                case 7775: targetPrize = 7000000; break;
                case 7776: targetPrize = 700000; break;
                case 7777: break;
                default: targetPrize = 0; break;
            }
            randomValue = 0;
            // The first row whose prize equals the target is taken, and randomValue ends as the
            // running weight sum through that row. With baseTable, 100000 first matches {10,
            // 10000} at a sum of 42426, 700000 matches {10, 70000} at 42431, and 7000000 matches
            // the last row at 42433.
            for (prizeIndex = 0; prizeIndex < activeProbTable.length; prizeIndex++) {
                randomValue += activeProbTable[prizeIndex][2];
                CardBase.prizeAmount = activeProbTable[prizeIndex][0] * activeProbTable[prizeIndex][1];
                if (targetPrize == CardBase.prizeAmount) {
                    isPrizeCard = true;
                    break;
                }
            }
            // If no row matches, the card is still marked won and the serial seed drops to 0.
            if (prizeIndex >= activeProbTable.length) {
                isPrizeCard = true;
                randomValue = 0;
            }
        }

        // Symbols are drawn for every slot, but only slots without a share show them.
        for (int i = 0; i < CardBase.symbolCount; i++) {
            symbolValues[i] = symbolIds[UserDataStore.random.nextInt(symbolIdCount)];
        }

        if (isPrizeCard) {
            ArrayList<int[]> symbolCombos = new ArrayList<>();
            // collectCombos is called again until it adds at least one candidate split of the
            // row's count; one candidate is then picked uniformly.
            do {
                int maxSymbols = CardBase.maxPerSymbol(activeProbTable[prizeIndex][0], CardBase.symbolCount);
                int[] weights = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 15, 20};
                CardBase.collectCombos(activeProbTable[prizeIndex][0], maxSymbols, symbolCombos, weights);
            } while (symbolCombos.size() == 0);
            int[] selectedCombo = symbolCombos.get(UserDataStore.random.nextInt(symbolCombos.size()));
            int[] comboSymbols = new int[CardBase.symbolCount];
            CardBase.fillSymbols(comboSymbols, selectedCombo, true);
            CardBase.applyWeights(comboSymbols, CardBase.weights);
            // A slot with a positive share pays share × unit; for example, share 2 in row {10,
            // 1000} gives 2000. Other slots get a drawPayout value and stay unmarked.
            for (int i = 0; i < CardBase.symbolCount; i++) {
                if (comboSymbols[i] > 0) {
                    symbolHits[i] = true;
                    symbolAwards[i] = comboSymbols[i] * activeProbTable[prizeIndex][1];
                } else {
                    symbolHits[i] = false;
                    symbolAwards[i] = CardBase.drawPayout();
                }
            }
        } else {
            // A losing card has no marked slots, and every amount comes from drawPayout.
            for (int i = 0; i < CardBase.symbolCount; i++) {
                symbolHits[i] = false;
                symbolAwards[i] = CardBase.drawPayout();
            }
        }

        CardBase.layout = new CardLayout();
        // All sizes and coordinates are design values scaled by GameSettings.speed, so positions
        // keep their ratios at any scale.
        float[] serialWidth = new float[] {45.0F * GameSettings.speed};
        float[] amountWidth = new float[] {55.0F * GameSettings.speed};
        float[] symbolWidth = new float[] {100.0F * GameSettings.speed};
        // Slot order runs four across at the top, then two in the middle and two at the bottom,
        // matching the indices of symbolHits and symbolAwards.
        float[] symbolX = new float[] {
                89.0F * GameSettings.speed, 215.0F * GameSettings.speed, 341.0F * GameSettings.speed,
                467.0F * GameSettings.speed, 215.0F * GameSettings.speed, 341.0F * GameSettings.speed,
                187.0F * GameSettings.speed, 313.0F * GameSettings.speed};
        float[] symbolY = new float[] {
                270.0F * GameSettings.speed, 270.0F * GameSettings.speed, 270.0F * GameSettings.speed,
                270.0F * GameSettings.speed, 407.0F * GameSettings.speed, 407.0F * GameSettings.speed,
                551.0F * GameSettings.speed, 551.0F * GameSettings.speed};
        float[] amountX = new float[] {
                71.0F * GameSettings.speed, 197.0F * GameSettings.speed, 323.0F * GameSettings.speed,
                449.0F * GameSettings.speed, 197.0F * GameSettings.speed, 323.0F * GameSettings.speed,
                169.0F * GameSettings.speed, 295.0F * GameSettings.speed};
        float[] amountY = new float[] {
                314.0F * GameSettings.speed, 314.0F * GameSettings.speed, 314.0F * GameSettings.speed,
                314.0F * GameSettings.speed, 448.0F * GameSettings.speed, 448.0F * GameSettings.speed,
                593.0F * GameSettings.speed, 593.0F * GameSettings.speed};

        for (int i = 0; i < CardBase.symbolCount; i++) {
            boolean isDoubled = false;

            if (symbolHits[i]) {
                // A winning slot can show the double icon only when its award divides evenly by
                // twice the unit, which means its share is even, and then only on a one-in-three
                // roll.
                boolean applyDouble = ((symbolAwards[i] % (activeProbTable[prizeIndex][1] * 2)) == 0)
                        && (UserDataStore.random.nextInt(3) == 0);
                if (applyDouble) {
                    isDoubled = true;
                    // Icons are shifted by −11 in x and −47 in y from the slot's text anchor.
                    CardBase.layout.elements.add(new CardElement(
                            false, 1,
                            new float[] {symbolX[i] - (11.0F * GameSettings.speed)},
                            new float[] {symbolY[i] - (47.0F * GameSettings.speed)},
                            new int[] {R.drawable.symbol_sapphire_double},
                            new float[] {0.0F},
                            new int[] {0}));
                } else {
                    CardBase.layout.elements.add(new CardElement(
                            false, 1,
                            new float[] {symbolX[i] - (11.0F * GameSettings.speed)},
                            new float[] {symbolY[i] - (47.0F * GameSettings.speed)},
                            new int[] {R.drawable.symbol_sapphire_win},
                            new float[] {0.0F},
                            new int[] {0}));
                }
            } else {
                // Losing slots show their drawn symbol as text, placed 10 below the anchor.
                CardBase.layout.elements.add(new CardElement(
                        false, 1,
                        new float[] {symbolX[i]},
                        new float[] {symbolY[i] + (10.0F * GameSettings.speed)},
                        new String[] {String.format(FormatStrings.symbolFormat, symbolValues[i])},
                        symbolWidth,
                        new float[] {1.0F},
                        new int[] {Color.BLACK}));
            }

            // A doubled symbol shows half of its award
            int awardValue = isDoubled ? (symbolAwards[i] / 2) : symbolAwards[i];
            // The first argument flags the amounts of winning slots, and the text width is derived
            // from CardBase.probs and the value actually shown.
            CardBase.layout.elements.add(new CardElement(
                    symbolHits[i], 1,
                    new float[] {amountX[i]},
                    new float[] {amountY[i] + (14.0F * GameSettings.speed)},
                    new String[] {String.format(FormatStrings.amountFormat, awardValue)},
                    amountWidth,
                    new float[] {CardBase.valueWidth(CardBase.probs, awardValue)},
                    new int[] {Color.BLACK}));
        }

        // The serial multiplies the seed by a value from 1 to 9999. The largest result, 99999 ×
        // 9999 = 999890001, fits in an int, and the modulo keeps it to eight digits.
        CardBase.layout.elements.add(new CardElement(
                false, 1,
                new float[] {443.0F * GameSettings.speed},
                new float[] {684.0F * GameSettings.speed},
                new String[] {String.format(FormatStrings.codeFormat, Math.abs(randomValue * (UserDataStore.random.nextInt(9999) + 1)) % 100000000)},
                serialWidth,
                new float[] {1.0F},
                new int[] {Color.BLACK}));

        // The won flag and the prize are taken from the draw above.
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
        return 3.5F;
    }

    @Override
    public int getPrizeTable() {
        return 614;
    }

    @Override
    public int getPrice() {
        // Equals the smallest entry of prizeTable.
        return 500;
    }

    @Override
    public int getMaskRes() {
        return R.drawable.card_sapphire_ori;
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_sapphire_final;
    }

    @Override
    public CardLayout createLayout(Context context, int direction, int mode) {
        // Forwards context, direction and mode unchanged to the static builder.
        return buildSapphireCard(context, direction, mode);
    }
}
