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

import java.util.ArrayList;

/**
 * Each card is drawn from one of three weighted tables. Rows are { count, value, weight }, and the
 * row's payout is count times value.
 */
public class Card_Super_Final_Bonus extends CardBase {

   /**
    * Symbol graphic IDs.
    * Index 0: special symbol shown when the prize count was reduced.
    * Other indices: ordinary filler symbols.
    */
   private static int[] symbolIcons = new int[] { R.drawable.symbol_super_final_bonus, R.drawable.symbol_common_52, R.drawable.symbol_common_67, R.drawable.symbol_common_50, R.drawable.symbol_common_45, R.drawable.symbol_common_47, R.drawable.symbol_common_37, R.drawable.symbol_common_30, R.drawable.symbol_common_23 };

    /**
    * Base game probability table. Rows are { count, value, weight }.
    */
    public static final int[][] baseTable = new int[][] { new int[] { 2, 100, 5000 }, new int[] { 1, 200, 6679 }, new int[] { 3, 100, 5000 }, new int[] { 1, 300, 5000 }, new int[] { 5, 100, 3500 }, new int[] { 1, 500, 3500 }, new int[] { 10, 100, 500 }, new int[] { 2, 500, 1000 }, new int[] { 1, 1000, 1000 }, new int[] { 3, 500, 600 }, new int[] { 1, 1500, 600 }, new int[] { 2, 1000, 400 }, new int[] { 1, 2000, 400 }, new int[] { 5, 1000, 150 }, new int[] { 1, 5000, 200 }, new int[] { 2, 5000, 75 }, new int[] { 1, 10000, 75 }, new int[] { 2, 50000, 10 }, new int[] { 1, 100000, 30 }, new int[] { 1, 1000000, 1 } };

    /**
    * Jackpot Bonus probability table.
    */
    public static final int[][] jackpotTable = new int[][] { new int[] { 5, 1000, 20000 }, new int[] { 1, 5000, 27067 }, new int[] { 2, 5000, 15000 }, new int[] { 1, 10000, 20000 }, new int[] { 2, 50000, 5000 }, new int[] { 1, 100000, 10000 }, new int[] { 1, 1000000, 2933 } };

    /**
    * Normal Bonus probability table.
    */
    public static final int[][] bonusTable = new int[][] { new int[] { 3, 500, 18753 }, new int[] { 1, 1500, 10000 }, new int[] { 2, 1000, 15000 }, new int[] { 1, 2000, 15000 }, new int[] { 5, 1000, 15000 }, new int[] { 1, 5000, 15000 }, new int[] { 2, 5000, 5000 }, new int[] { 1, 10000, 5000 }, new int[] { 2, 50000, 600 }, new int[] { 1, 100000, 600 }, new int[] { 1, 1000000, 47 } };

    /**
    * Draws the card result for the given play mode and builds its layout.
    * @param gameType The game type code.
    */
    public static CardLayout buildCard(Context context, int saleOffset, int gameType) {
        // Default to base table.
        int[][] targetTable = baseTable;

        // Select table based on bonus mode.
        switch (gameType) {
            // Codes 7771 and 7773 use the bonus table; 7773 also redraws below. Codes 7775 to 7777
            // keep the base table.
            case 7771:
            case 7773:
                targetTable = bonusTable;
                break;

            case 7772:
            case 7774:
                targetTable = jackpotTable;
                break;

            default:
                break;
        }

        // --- Payout Calculation Setup ---
        CardBase.digitCount = 4;
        // These statics are set before drawing because the CardBase helpers used below read them.
        CardBase.prizeValues = new int[] { 200, 300, 500, 1000, 1500, 2000, 5000, 10000, 100000, 1000000 };
        CardBase.prizeCount = CardBase.prizeValues.length;

        // --- Bonus Layout Variables ---
        // bonusConfig[0]: Prize element shown
        // bonusConfig[1]: Special symbol used
        // bonusConfig[2]: Line prize count
        // bonusConfig[3]: Bonus item count
        int[] bonusConfig = new int[4];

        // Filled by fillPrizes and fillBonuses. The arrays are sized to the five line elements and
        // three bonus elements built below.
        int[] linePrizes = new int[5];
        int[] bonusCount = new int[1];
        int[] bonusCountItem = new int[3];
        int[] bonusValueItem = new int[3];

        // Check if the mode requires a fixed payout value.
        boolean forcedBonusType = false;
        // Codes 7775 to 7777 skip the random draw and pick the base-table row whose payout equals
        // a fixed target.
        switch (gameType) {
            case 7775:
            case 7776:
            case 7777:
                forcedBonusType = true;
                break;
            default:
                break;
        }

        // --- Payout Determination Loop ---
        int totalProb = 0;
        boolean isPayout = false;
        int randomProb = 0;
        int serialSeed = 0;
        int loopCount = 0;

        if (!forcedBonusType) {
            do
            {
                loopCount++;

                // Generate random number for payout probability check.
                serialSeed = UserDataStore.random.nextInt(100000);
                // Reset on every redraw, so a losing pass does not keep the previous pass's
                // payout.
                CardBase.payout = 0;

                // Iterate through the selected table to check for a winning tier.
                isPayout = false;
                // The running weight sum restarts for each pass. A row is hit when the draw falls
                // below the sum through that row.
                totalProb = 0;
                for (int i = 0, length = targetTable.length; i < length; i++)
                {
                    totalProb += targetTable[i][2];

                    if (serialSeed < totalProb)
                    {
                        // Calculate the prize for the hit tier.
                        CardBase.payout = targetTable[i][1] * targetTable[i][0];
                        // The row index is kept because the symbol split and prize fill below read
                        // this row's count and value.
                        randomProb = i;
                        isPayout = true;
                        break;
                    }
                }
            // Redraw until the result fits the requested mode and sale offset.
            } while (gameType == 7770 && (saleOffset != 0 && (saleOffset == 1 && !isPayout || saleOffset == 2 && isPayout) || !isPayout && loopCount < 3 && saleOffset == 3)
                    || gameType == 7773 && CardBase.payout < 10000
                    || gameType == 7774 && CardBase.payout < 100000);
        }
        else
        {
            CardBase.payout = 0;
            int targetPrize = 0;

            // Determine the required target prize.
            switch (gameType)
            {
                case 7775:
                    targetPrize = 1000000;
                    break;
                case 7776:
                    targetPrize = 100000;
                    break;
                case 7777:
                    targetPrize = 10000;
                    break;
                default:
                    break;
            }

            // Find the probability tier matching the target prize; the running weight sum becomes the serial number.
            int length = targetTable.length;
            randomProb = 0;
            while (true)
            {
                if (randomProb >= length)
                {
                    serialSeed = 0;
                    break;
                }
                serialSeed += targetTable[randomProb][2];

                // Calculate potential payout.
                CardBase.payout = targetTable[randomProb][1] * targetTable[randomProb][0];
                if (targetPrize == CardBase.payout)
                    break;
                randomProb++;
            }
            isPayout = true;
        }

        // --- Visual Content Setup ---

        // Symbol Display Index (0 is the special symbol, 1-8 are filler symbols)
        int symbolIndex = UserDataStore.random.nextInt(symbolIcons.length - 1) + 1;

        int prize = 0;

        // Process winning card value.
        if (isPayout)
        {
            // This is 3, one slot each for the main prize, the line prizes and the bonus items.
            int baseDigitCount = CardBase.digitCount - 1;
            int baseValue = targetTable[randomProb][0];

            // Sometimes move part of the count onto the special symbol.
            if (CardBase.payout >= 500 && UserDataStore.random.nextInt(2) == 0)
            {
                boolean isAdjusted = true;
                int adjustedValue;

                // The probability table structure [Count, Value, Weight] is used here.
                if (targetTable[randomProb][1] == 100 && baseValue >= 5)
                {
                    adjustedValue = targetTable[randomProb][0] - 5;
                }
                else if (targetTable[randomProb][1] == 500 && baseValue >= 1)
                {
                    adjustedValue = targetTable[randomProb][0] - 1;
                }
                else
                {
                    adjustedValue = 0;
                    isAdjusted = false;
                }

                // Validate the count after the adjustment.
                if (isAdjusted)
                {
                    boolean isExcluded = (adjustedValue == 0);

                    if (!isExcluded)
                    {
                        // Check if the value is in the listed values.
                        for (int i = 0, length = CardBase.excludedValues.length; i < length; i++)
                        {
                            if (adjustedValue == CardBase.excludedValues[i])
                            {
                                isExcluded = true;
                                break;
                            }
                        }
                    }

                    // The adjustment is kept only when the remaining count is 0 or appears in
                    // excludedValues. Otherwise the row's full count is laid out with a filler
                    // symbol.
                    if (isExcluded)
                    {
                        bonusConfig[1] = 1; // Mark special win flag.
                        // With 0 left, the whole payout is carried by the special symbol and the
                        // branch below shows no prizes.
                        baseValue = adjustedValue;
                        symbolIndex = 0;
                    }
                }
            }

            // Generate serial numbers that result in the required win combination.
            if (baseValue > 0)
            {
                // Filter serials based on the calculated winning digits.
                ArrayList<int[]> serialList = new ArrayList<int[]>();
                int[] listedValues;
                // A row is picked and candidates are collected again until at least one is found.
                do
                {
                    int serialPosition = CardBase.pickRow(baseValue, baseDigitCount);
                    listedValues = CardBase.excludedValues;
                    CardBase.collectRows(baseValue, serialPosition, serialList, listedValues);
                } while (serialList.size() == 0);

                // Select a random serial from the filtered list.
                int[] serialDigits = serialList.get(UserDataStore.random.nextInt(serialList.size()));
                int[] prizeSerial = new int[baseDigitCount];
                CardBase.copyDigits(prizeSerial, serialDigits, true);

                // Apply all digit weights/patterns.
                CardBase.applyWeights(prizeSerial, CardBase.weights);

                // Calculate final prizes and symbol counts for display.

                // Main Prize
                if (prizeSerial[0] > 0)
                {
                    // Slot 0 is the main prize count times the row value. For example, 2 on a
                    // value-500 row shows 1000.
                    prize = prizeSerial[0] * targetTable[randomProb][1];
                    bonusConfig[0] = 1;
                }
                else
                {
                    prize = 0;
                }

                // Line Prizes Sum
                bonusConfig[2] = CardBase.fillPrizes(prizeSerial[1] * targetTable[randomProb][1], linePrizes);

                // Bonus Values
                bonusConfig[3] = CardBase.fillBonuses(prizeSerial[2], targetTable[randomProb][1], CardBase.bonusLimit, bonusCount, bonusCountItem, bonusValueItem, listedValues);
            }
            else
            {
                // No count left: fill the items without prizes.
                bonusConfig[2] = CardBase.fillPrizes(0, linePrizes);
                bonusConfig[3] = CardBase.fillBonuses(0, 0, CardBase.bonusLimit, bonusCount, bonusCountItem, bonusValueItem, CardBase.excludedValues);
                // The counts returned above are overwritten with 0, so none of these elements are
                // shown.
                bonusConfig[0] = 0;
                bonusConfig[1] = 0;
                bonusConfig[2] = 0;
                bonusConfig[3] = 0;
                prize = 0;
            }
        }
        else
        {
            // Not a winning card: fill the items without prizes.
            bonusConfig[2] = CardBase.fillPrizes(0, linePrizes);
            bonusConfig[3] = CardBase.fillBonuses(0, 0, CardBase.bonusLimit, bonusCount, bonusCountItem, bonusValueItem, CardBase.excludedValues);
            bonusConfig[0] = 0;
            bonusConfig[1] = 0;
            bonusConfig[2] = 0;
            bonusConfig[3] = 0;
            prize = 0;
        }

        // --- Card Template Setup ---
        CardBase.layout = new CardLayout();
        float[] smallTextSize = new float[] { 32.0f * GameSettings.speed };
        float[] textSize = new float[] { 42.0f * GameSettings.speed };
        float[] largeTextSize = new float[] { 48.0f * GameSettings.speed };

        // Create the Prize Element (#0); the second argument is the number of items in the element.
        CardLayout cardView = CardBase.layout;
        // Visible only when the main prize slot was nonzero.
        cardView.elements.add(new CardElement(bonusConfig[0] == 1, 1, new float[] { 415 * GameSettings.speed }, new float[] { 265 * GameSettings.speed }, new String[] { String.format(FormatStrings.moneyFormat, prize) }, textSize, new float[] { CardBase.getFillRatio(prize) }, new int[] { Color.BLACK }));

        // Create the Symbol Element (#1)
        float[] screenSizeSymbol = new float[] { 125 * GameSettings.speed * 2 };
        float[] screenPosY = new float[] { 330 * GameSettings.speed };
        // Visible only when the special symbol was chosen.
        cardView.elements.add(new CardElement(symbolIndex == 0, 1, screenSizeSymbol, screenPosY, new int[] { symbolIcons[symbolIndex] }, new float[] { 0 }, new int[] { 0 }));

        // Create the Line Prizes Elements (#2-#6)
        int[] indices = CardBase.shuffleIndices(new int[] { 0, 1, 2, 3, 4 });
        int[] screenPosX = new int[] { 205, 188, 220, 210, 215 };
        screenPosY = new float[] { 527, 570, 613, 656, 699 };
        for (int i = 0; i < 5; i++)
        {
            CardLayout cardView2 = CardBase.layout;
            // Element i is shown only when i is below the prize-carrying count.
            cardView2.elements.add(new CardElement(i < bonusConfig[2], 1, new float[] { screenPosX[indices[i]] * GameSettings.speed }, new float[] { screenPosY[indices[i]] * GameSettings.speed }, new String[] { String.format(FormatStrings.moneyFormat, linePrizes[i]) }, textSize, new float[] { CardBase.getFillRatio(linePrizes[i]) }, new int[] { Color.BLACK }));
        }

        // Create the Bonus Elements (#7-#9)
        indices = CardBase.shuffleIndices(new int[] { 0, 1, 2 });
        screenPosX = new int[] { 383, 455, 448 };
        screenPosY = new float[] { 615, 603, 674 };
        for (int i = 0; i < 3; i++)
        {
            CardLayout cardView2 = CardBase.layout;
            // Each bonus element holds two texts, the count and the value, with the value placed
            // 28 units below the count.
            cardView2.elements.add(new CardElement(i < bonusConfig[3], 2, new float[] { screenPosX[indices[i]] * GameSettings.speed, screenPosX[indices[i]] * GameSettings.speed }, new float[] { screenPosY[indices[i]] * GameSettings.speed, (screenPosY[indices[i]] + 28) * GameSettings.speed }, new String[] { String.format(FormatStrings.countFormat, bonusCountItem[i]), String.format(FormatStrings.moneyFormat, bonusValueItem[i]) }, new float[] { largeTextSize[0], textSize[0] }, new float[] { 1.0f, CardBase.getFillRatio(bonusValueItem[i]) }, new int[] { Color.BLACK, Color.BLACK }));
        }

        // Create the Bonus Count Element (#10)
        CardLayout cardView3 = CardBase.layout;
        cardView3.elements.add(new CardElement(false, 1, new float[] { 423 * GameSettings.speed }, new float[] { 517 * GameSettings.speed }, new String[] { String.format(FormatStrings.countFormat, bonusCount[0]) }, largeTextSize, new float[] { 1.0f }, new int[] { Color.BLACK }));

        // --- Serial Number Text Setup (#11) ---
        screenSizeSymbol = new float[] { 405 * GameSettings.speed };
        screenPosY = new float[] { 738 * GameSettings.speed };
        // A random five-digit prefix from 10000 to 99999, followed by the draw value or the
        // matched cumulative weight.
        String[] screenFormat = new String[] { (UserDataStore.random.nextInt(90000) + 10000) + "-" + String.format(FormatStrings.serialFormat, serialSeed) };

        cardView3.elements.add(new CardElement(false, 1, screenSizeSymbol, screenPosY, screenFormat, smallTextSize, new float[] { 1.0f }, new int[] { Color.BLACK }));

        // Update the overall win status and total prize in the layout model.
        CardBase.layout.setHasBonus(isPayout);
        // This is the drawn payout. It can differ from the main prize text when the count was
        // split across line and bonus items or onto the special symbol.
        CardBase.layout.setTotal(CardBase.payout);

        return CardBase.layout;
    }

    @Override
    public CardLayout createLayout(Context context, int saleCode, int gameType) {
        return buildCard(context, saleCode, gameType);
    }

    @Override
    public int getScratchSize() {
        return 30;
    }

    @Override
    public int getPrice() {
        return 200;
    }

    @Override
    public float getRowCount() {
        return 2.0f;
    }

    @Override
    public float getColumnCount() {
        return 1.7f;
    }

    @Override
    public int getPrizeTable() {
        return 581;
    }

    @Override
    public int getPrize() {
        return CardBase.payout;
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_super_final_bonus_final;
    }

    @Override
    public int getMaskRes() {
        return R.drawable.card_super_final_bonus_ori;
    }

}
