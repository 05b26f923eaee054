/*
 * Builds one randomized scratch card of this kind and returns its layout. A prize is first drawn
 * by a weighted pick over PRIZE_TABLE, or fixed for types 7775 to 7777. The winning row's factor
 * is then split into matching big symbols, matching rank numbers, a bonus box and possibly a
 * big-bonus symbol worth five units. All elements are placed at fixed offsets scaled by
 * GameSettings.speed. prizeAmount, RowCount, prizeValues and layout are static fields shared with
 * the base class, so getPrize reports the card built by the most recent createCard call.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import java.util.ArrayList;

import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

/**
 * Sells for 200 and pays out prizeAmount from whichever card createCard built last.
 */
public class Card_Big_Bonus extends CardBase {

    // {factor, unit, weight}; the prize of a row is factor * unit
    public static final int[][] PRIZE_TABLE = {
        {2, 100, 20000},
        {3, 100, 10000},
        {5, 100, 5000},
        {6, 100, 2000},
        {7, 100, 1500},
        {8, 100, 1200},
        {10, 100, 1000},
        {1, 1000, 500},
        {12, 100, 1200},
        {15, 100, 1000},
        {18, 100, 500},
        {20, 100, 200},
        {2, 1000, 150},
        {25, 100, 300},
        {30, 100, 100},
        {3, 1000, 100},
        {35, 100, 150},
        {50, 100, 50},
        {5, 1000, 50},
        {100, 100, 25},
        {10, 1000, 15},
        {1, 10000, 10},
        {12, 1000, 30},
        {18, 1000, 20},
        {30, 1000, 3},
        {3, 10000, 7},
        {50, 1000, 3},
        {5, 10000, 5},
        {100, 1000, 2},
        {10, 10000, 2},
        {1, 100000, 1},
        {50, 10000, 1},
        {5, 100000, 2},
        {15, 100000, 2},
    };
    /**
     * Drawable shown as the extra symbol element when a five-unit part of the prize is carried by
     * it (amounts[3] == 1).
     */
    private static int symbolId = R.drawable.symbol_big_bonus;
    
    public static CardLayout createCard(Context context, int bonus, int type) {
        int[][] winArr = PRIZE_TABLE;
        RowCount = 4;
        // Lists each distinct prize that PRIZE_TABLE can produce (factor * unit), in ascending
        // order, so prizeCount becomes 23.
        prizeCount = (prizeValues = new int[]{200, 300, 500, 600, 700, 800, 1000, 1200, 1500, 1800, 
            2000, 2500, 3000, 3500, 5000, 10000, 12000, 18000, 30000, 50000, 100000, 500000, 1500000}).length;

        // Slots: [0] is the number of winning big symbols, [1] the number of winning rank numbers,
        // [2] the bonus-box flag, and [3] the big-bonus-symbol flag.
        int[] amounts = {0, 0, 0, 0};
        int[] symbolIds = {0, 0};
        // These value arrays are passed to pickSymbol and pickAmount, then read when the seven big
        // symbols, two odd symbols and six rank numbers are laid out.
        int[] moneyAmounts = {0, 0, 0, 0, 0, 0, 0};
        int[] moneyAmountIndexes = {0, 0, 0, 0, 0, 0, 0};
        int[] extraBonus = {0, 0, 0, 0, 0, 0};

        // These types always produce a fixed prize instead of a random draw
        boolean breakWhile;
        switch (type) {
            case 7775:
            case 7776:
            case 7777:
                breakWhile = true;
                break;
            default:
                breakWhile = false;
                break;
        }

        boolean isHit;
        int randomNum;
        int prizeIndex;
        if (!breakWhile) {
            int attempts = 0;
            // Only type 7770 redraws. Bonus 1 repeats until a hit, bonus 2 until a miss, and bonus
            // 3 allows up to three tries for a hit. Every other type and bonus value keeps the
            // first draw.
            do {
                attempts++;
                // The weights total 45128, so a draw of 45128 or more runs past every row and pays
                // nothing. For example, a draw of 25000 passes row 0 (sum 20000) and stops at row
                // 1 (sum 30000), giving 3 * 100 = 300.
                randomNum = UserDataStore.random.nextInt(100000);
                prizeAmount = 0;
                isHit = false;
                // Weighted pick over the prize table
                int weightSum = 0;
                for (prizeIndex = 0; prizeIndex < winArr.length; prizeIndex++) {
                    weightSum += winArr[prizeIndex][2];
                    if (randomNum < weightSum) {
                        prizeAmount = winArr[prizeIndex][0] * winArr[prizeIndex][1];
                        isHit = true;
                        break;
                    }
                }
            } while (type == 7770 && (bonus != 0 && (bonus == 1 && !isHit || bonus == 2 && isHit)
                    || !isHit && attempts < 3 && bonus == 3));
        } else {
            prizeAmount = 0;
            int StartPrize;
            switch (type) {
                case 7775:
                    StartPrize = 1500000;
                    break;
                case 7776:
                    StartPrize = 500000;
                    break;
                case 7777:
                    StartPrize = 100000;
                    break;
                default:
                    StartPrize = 0;
                    break;
            }

            randomNum = 0;
            // Finds the first row whose prize equals StartPrize, while randomNum accumulates
            // weights for use in the serial. For 7777, the first 100000 row is {100, 1000} at
            // index 28, so randomNum ends at 45120. 7776 stops at {50, 10000} (45124), and 7775
            // stops at the last row (45128).
            for (prizeIndex = 0; prizeIndex < winArr.length; prizeIndex++) {
                randomNum += winArr[prizeIndex][2];
                prizeAmount = winArr[prizeIndex][0] * winArr[prizeIndex][1];
                if (StartPrize == prizeAmount) {
                    break;
                }
            }
            if (prizeIndex >= winArr.length) {
                randomNum = 0;
            }
            isHit = true;
        }

        int bonusWin = 0;
        if (isHit) {
            // The split has three parts: big symbols, rank numbers and the bonus box.
            int symbolCount = RowCount - 1;
            int mainNum0 = winArr[prizeIndex][0];

            // On a coin flip, a 100-unit prize of at least 500 moves five units onto the big-bonus
            // symbol. For example, 700 ({7,100}) leaves a factor of 2 if 2 is in countSteps. A 500
            // prize leaves 0, so the whole prize rides on the symbol.
            if (prizeAmount >= 500) {
                if (UserDataStore.random.nextInt(2) == 0) {
                    if (winArr[prizeIndex][1] == 100) {
                        int anotherNum = winArr[prizeIndex][0] - 5;
                        // Zero is always accepted. Any other reduced factor must appear in
                        // countSteps, or the reduction is skipped.
                        boolean contains = anotherNum == 0;
                        if (!contains) {
                            for (int index = 0; index < countSteps.length; index++) {
                                if (anotherNum == countSteps[index]) {
                                    contains = true;
                                    break;
                                }
                            }
                        }

                        if (contains) {
                            amounts[3] = 1;
                            mainNum0 = anotherNum;
                        }

                    }
                }
            }
            // A positive factor is spread over the three parts. A factor of zero falls to the else
            // branch, which keeps amounts[3].
            if (mainNum0 > 0) {
                ArrayList<int[]> comboList = new ArrayList<int[]>();
                int[] currentExcluded;
                // Repeats pickSlot and collectCombos until at least one combination exists. The
                // combination list keeps growing across attempts and is never cleared.
                do {
                    int slot = pickSlot(mainNum0, symbolCount);
                    currentExcluded = countSteps;
                    collectCombos(mainNum0, slot, comboList, currentExcluded);
                } while (comboList.size() == 0);

                int[] combo = comboList.get(
                        UserDataStore.random.nextInt(comboList.size())
                );
                // Each buffer entry is a count of units, multiplied by the row's unit wherever a
                // money value is needed.
                int[] buffer = new int[symbolCount];
                copyValues(buffer, combo, true);
                applyWeights(buffer, weights);
                // The value returned here is used as the count of big symbols flagged as winners.
                amounts[0] = pickSymbol(buffer[0], winArr[prizeIndex][1],
                        new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24,
                        25, 26, 27, 28, 29, 30}, symbolIds, moneyAmounts, moneyAmountIndexes, currentExcluded);
                // The value returned here is used as the count of winning rank numbers. The amount
                // passed in is the rank part of the prize in money.
                amounts[1] = pickAmount(buffer[1] * winArr[prizeIndex][1], extraBonus);
                if (buffer[2] > 0) {
                    amounts[2] = 1;
                    // For example, buffer[2] = 3 on a 100-unit row shows 300 in the bonus box.
                    bonusWin = buffer[2] * winArr[prizeIndex][1];
                }
            } else {
                // Still calls pickSymbol and pickAmount so that the display arrays are filled,
                // then zeroes their counts so that no symbol or rank number is flagged.
                amounts[0] = pickSymbol(0, 0,
                        new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24,
                        25, 26, 27, 28, 29, 30}, symbolIds, moneyAmounts, moneyAmountIndexes, countSteps);
                amounts[1] = pickAmount(0, extraBonus);
                amounts[0] = 0;
                amounts[1] = 0;
                amounts[2] = 0;
            }
        } else {
            // On a miss, the display arrays are filled the same way and every flag, including the
            // symbol flag, is cleared.
            amounts[0] = pickSymbol(0, 0,
                    new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24,
                    25, 26, 27, 28, 29, 30}, symbolIds, moneyAmounts, moneyAmountIndexes, countSteps);
            amounts[1] = pickAmount(0, extraBonus);
            amounts[0] = 0;
            amounts[1] = 0;
            amounts[2] = 0;
            amounts[3] = 0;
        }

        layout = new CardLayout();
        float[] scale1 = {GameSettings.speed * 10f};
        float[] scale2 = {GameSettings.speed * 12.0f};
        float[] scale3 = {GameSettings.speed * 14.0f};
        float[] scale4 = {GameSettings.speed * 14.0f, GameSettings.speed * 11.0f};
        // Sizes and positions are indexed through this shuffled order, so the winners, which are
        // always the first amounts[0] elements, appear in varying slots.
        int[] bigSymbolOrder = shuffle(new int[]{0, 1, 2, 3, 4, 5, 6});

        float[] symbolSize = new float[7];
        symbolSize[0] = GameSettings.speed * 64;
        symbolSize[1] = GameSettings.speed * 84;
        symbolSize[2] = GameSettings.speed * 60;
        symbolSize[3] = GameSettings.speed * 100;
        symbolSize[4] = GameSettings.speed * 126;
        symbolSize[5] = GameSettings.speed * 133;
        symbolSize[6] = GameSettings.speed * 159;

        float[] symbolPosX = new float[7];
        symbolPosX[0] = GameSettings.speed * 119;
        symbolPosX[1] = GameSettings.speed * 152;
        symbolPosX[2] = GameSettings.speed * 166;
        symbolPosX[3] = GameSettings.speed * 104;
        symbolPosX[4] = GameSettings.speed * 135;
        symbolPosX[5] = GameSettings.speed * 166;
        symbolPosX[6] = GameSettings.speed * 117;

        float[] symbolPosY = new float[7];
        symbolPosY[0] = GameSettings.speed * 130;
        symbolPosY[1] = GameSettings.speed * 163;
        symbolPosY[2] = GameSettings.speed * 177;
        symbolPosY[3] = GameSettings.speed * 115;
        symbolPosY[4] = GameSettings.speed * 146;
        symbolPosY[5] = GameSettings.speed * 177;
        symbolPosY[6] = GameSettings.speed * 128;

        //Big Symbols Position
        for (int i = 0; i < 7; i++) {
            ArrayList<CardElement> bigElements = layout.elements;
            // Element i is flagged as a winner only when it is among the first amounts[0]
            // elements.
            boolean isWinner = i < amounts[0];
            int typeId = 2;

            float[] sizes = {
                symbolSize[bigSymbolOrder[i]],
                symbolSize[bigSymbolOrder[i]]
            };

            float[] posArray = {
                symbolPosX[bigSymbolOrder[i]],
                symbolPosY[bigSymbolOrder[i]]
            };

            String[] infoArray = {
                String.format(FormatStrings.FORMAT_ROLL, moneyAmounts[i]),
                String.format(FormatStrings.FORMAT_COUNT, moneyAmountIndexes[i])
            };

            float[] bigAlphas = {1.0f, 1.0f};
            int[] bigColors = {Color.BLACK, Color.BLACK};

            CardElement element = new CardElement(isWinner, typeId, sizes, posArray, infoArray, scale4, bigAlphas, bigColors);

            bigElements.add(element);
        }

        //Odd Symbol Position

        ArrayList<CardElement> firstOddElements = layout.elements;
        boolean isWinnerFirstOdd = false;
        int typeIdFirstOdd = 1;

        float[] sizes = {GameSettings.speed * (float) 29};
        
        float[] posArray = {GameSettings.speed * (float) 141};
        
        // The two odd symbols show symbolIds[0] and symbolIds[1] and are never flagged as winners.
        String[] infoArray = {String.format(FormatStrings.FORMAT_ROLL, symbolIds[0])};
        float[] firstOddScale = {GameSettings.speed * 15.0f};
        float[] firstOddAlphas = {1.0f};
        int[] firstOddColors = {Color.BLACK};
        firstOddElements.add(new CardElement(isWinnerFirstOdd, typeIdFirstOdd, sizes, posArray, infoArray, firstOddScale, firstOddAlphas, firstOddColors));
        
        ArrayList<CardElement> secondOddElements = layout.elements;
        boolean isWinnerSecondOdd = false;
        int typeIdSecondOdd = 1;
        
        float[] secondOddSizes = {GameSettings.speed * 29f};
        float[] secondOddPos = {GameSettings.speed * 171};
        
        String[] secondOddInfo = {String.format(FormatStrings.FORMAT_ROLL, symbolIds[1])};
        float[] secondOddScale = {GameSettings.speed * 15.0f};
        float[] secondOddAlphas = {1.0f};
        int[] secondOddColors = {Color.BLACK};
        secondOddElements.add(new CardElement(isWinnerSecondOdd, typeIdSecondOdd, secondOddSizes, secondOddPos, secondOddInfo, secondOddScale, secondOddAlphas, secondOddColors));
        // This uses the same shuffled-slot scheme as the big symbols, with six rank slots.
        int[] rankOrder = shuffle(new int[]{0, 1, 2, 3, 4, 5});

        float[] rankSizes = new float[6];
        rankSizes[0] = GameSettings.speed * 44;
        rankSizes[1] = GameSettings.speed * 58;
        rankSizes[2] = GameSettings.speed * 24;
        rankSizes[3] = GameSettings.speed * 43;
        rankSizes[4] = GameSettings.speed * 34;
        rankSizes[5] = GameSettings.speed * 60;

        float[] rankPositions = new float[6];
        rankPositions[0] = GameSettings.speed * 220;
        rankPositions[1] = GameSettings.speed * 235;
        rankPositions[2] = GameSettings.speed * 248;
        rankPositions[3] = GameSettings.speed * 263;
        rankPositions[4] = GameSettings.speed * 277;
        rankPositions[5] = GameSettings.speed * 292;

        //Small Rank Numbers
        for (int i = 0; i < 6; i++) {
            ArrayList<CardElement> rankElements = layout.elements;
            boolean isWinnerRank = i < amounts[1];
            int typeIdRank = 1;

            float[] rankSize = {rankSizes[rankOrder[i]]};
            float[] rankPos = {rankPositions[rankOrder[i]]};

            String[] rankInfo = {String.format(FormatStrings.FORMAT_COUNT, extraBonus[i])};
            // Smaller numbers get larger text: below 1000 uses 14, below 100000 uses 12, and
            // anything else uses 10, each times speed. For example, 2500 gets 12 * speed.
            float[] rankScale = extraBonus[i] < 1000 ? scale3 : extraBonus[i] < 100000 ? scale2 : scale1;
            float[] rankAlphas = {1.0f};
            int[] rankColors = {Color.BLACK};
            rankElements.add(new CardElement(isWinnerRank, typeIdRank, rankSize, rankPos, rankInfo, rankScale, rankAlphas, rankColors));
        }
        float[] bonusSizeSource = {GameSettings.speed * 133};
        float[] bonusPosSource = {GameSettings.speed * 239};
        ArrayList<CardElement> bonusElements = layout.elements;
        // The box always shows bonusWin, which stays 0 unless the combination set buffer[2].
        boolean isWinnerBonus = amounts[2] == 1;
        int typeIdBonus = 1;

        float[] bonusSizes = {bonusSizeSource[0]};
        float[] bonusPos = {bonusPosSource[0]};

        String[] bonusInfo = {String.format(FormatStrings.FORMAT_COUNT, bonusWin)};
        float[] bonusScale = bonusWin < 1000 ? scale3 : bonusWin < 100000 ? scale2 : scale1;

        float[] bonusAlphas = {1.0f};
        int[] bonusColors = {Color.BLACK};
        bonusElements.add(new CardElement(isWinnerBonus, typeIdBonus, bonusSizes, bonusPos, bonusInfo, bonusScale, bonusAlphas, bonusColors));
        if (amounts[3] == 1) {
            float[] symbolSizeSource = {GameSettings.speed * 188};
            float[] symbolPosSource = {GameSettings.speed * 279};
            ArrayList<CardElement> symbolElements = layout.elements;
            boolean isWinnerSymbol = true;
            int typeIdSymbol = 1;

            float[] symbolSizes = {symbolSizeSource[0]};
            float[] symbolPos = {symbolPosSource[0]};

            int[] symbolInfo = {symbolId};
            float[] symbolScale = {0.0f};
            int[] symbolColors = {0};
            // This uses the constructor that takes a drawable id instead of text and alpha values.
            symbolElements.add(new CardElement(isWinnerSymbol, typeIdSymbol, symbolSizes, symbolPos, symbolInfo, symbolScale, symbolColors));
        }
        ArrayList<CardElement> serialElements = layout.elements;
        boolean isWinnerSerial = false;
        int typeIdSerial = 1;

        float[] serialSizes = {GameSettings.speed * 149};
        float[] serialPos = {GameSettings.speed * 342};

        // Builds the serial as a random number from 1000 to 9999 followed by randomNum. That is
        // the draw itself, or the cumulative weight for fixed types, or 0 if no row matched.
        String[] serialInfo = {(UserDataStore.random.nextInt(9000) + 1000) + " - " + String.format(FormatStrings.FORMAT_SERIAL, randomNum)};
        float[] serialAlphas = {1.0f};
        int[] serialColors = {Color.BLACK};
        serialElements.add(new CardElement(isWinnerSerial, typeIdSerial, serialSizes, serialPos, serialInfo, scale3, serialAlphas, serialColors));
        // prizeAmount still holds the full prize even when five units were moved to the symbol.
        layout.setWin(isHit);
        layout.setPrize(prizeAmount);
        return layout;
    }

    @Override
    public CardLayout createLayout(Context context, int bonus, int type) {
        return createCard(context, bonus, type);
    }

    @Override
    public int getScratchSize() {
        return 15;
    }

    @Override
    public int getPrice() {
        return 200;
    }

    @Override
    public int getPrize() {
        // Returns the static prizeAmount, which the next createCard call overwrites.
        return prizeAmount;
    }

    @Override
    public float getRowCount() {
        return 2f;
    }

    @Override
    public float getColumnCount() {
        return 1.8f;
    }

    @Override
    public int getPrizeTable() {
        return 233;
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_big_bonus_final;
    }

    @Override
    public int getMaskRes() {
        return R.drawable.card_big_bonus_ori;
    }
}
