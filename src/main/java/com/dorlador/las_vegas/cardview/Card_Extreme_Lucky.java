/*
 * Builds one scratch card of this type. It picks a weighted prize table by item code, then draws a
 * win amount or forces one, splits a winning amount across five play areas, and lays out each
 * printed number and icon as a positioned element. Results pass through static fields shared with
 * CardBase (winAmount, prizeValues, symbolCount, card), so getPrize returns whatever winAmount
 * holds after createCard sets it. The work runs in three passes: the draw sets winTier, fullWin
 * and roll; CardBase helpers fill per-area arrays; the layout reads those arrays and shuffles slot
 * positions in the grid, side and bonus areas.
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
 * Card geometry, price and artwork come from the CardBase overrides, while each layout is built by
 * the static createCard.
 */
public class Card_Extreme_Lucky extends CardBase {
    @Override
    public int getMaskRes() {
        return R.drawable.card_extreme_lucky_ori;
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_extreme_lucky_final;
    }

    @Override
    public float getRowCount() {
        return 2f;
    }

    @Override
    public float getColumnCount() {
        return 2.7f;
    }

    @Override
    public int getScratchSize() {
        return 35;
    }

    @Override
    public int getPrice() {
        return 500;
    }

    @Override
    public int getPrizeTable() {
        return 850;
    }

    // Prize table: [count, multiplier, weight]
    public static final int[][] standardTable = {
            {5, 100, 10000}, {1, 500, 10000},
            {6, 100, 1500}, {3, 200, 2000}, {2, 300, 2000}, {1, 600, 2000},
            {10, 100, 2500}, {5, 200, 2500}, {2, 500, 2500}, {1, 1000, 2500},
            {10, 200, 1000}, {5, 400, 1000}, {2, 1000, 1000}, {1, 2000, 1000},
            {10, 500, 500}, {5, 1000, 1000}, {1, 5000, 1000},
            {7, 1000, 500}, {1, 7000, 500},
            {10, 1000, 25}, {5, 2000, 25}, {2, 5000, 25}, {1, 10000, 25},
            {10, 5000, 10}, {5, 10000, 10},
            {1, 50000, 30},
            {10, 10000, 3}, {5, 20000, 3}, {2, 50000, 3}, {1, 100000, 6},
            {1, 5000000, 1}
    };

    /**
     * These weights sum to exactly 100000, the same as the nextInt(100000) roll range, so every
     * draw from this table lands on a tier and wins.
     */
    public static final int[][] boostedTable = {
            {10, 100, 5000}, {5, 200, 5000}, {2, 500, 10000}, {1, 1000, 10000},
            {10, 200, 5000}, {5, 400, 5000}, {2, 1000, 5000}, {1, 2000, 5000},
            {10, 500, 5000}, {5, 1000, 5000}, {1, 5000, 10000},
            {7, 1000, 10000}, {1, 7000, 10000},
            {10, 1000, 2000}, {5, 2000, 2000}, {2, 5000, 2000}, {1, 10000, 2190},
            {10, 5000, 500}, {5, 10000, 500},
            {1, 50000, 500}, {10, 10000, 50}, {5, 20000, 50}, {2, 50000, 100},
            {1, 100000, 100}, {1, 5000000, 10}
    };

    /**
     * These weights also sum to 100000, with the last tier ending the walk at 99550 + 450, so
     * every draw wins. Every tier here pays at least 5000, as the first row's 10 × 500 shows.
     */
    public static final int[][] premiumTable = {
            {10, 500, 1550}, {5, 1000, 2000}, {1, 5000, 2000},
            {7, 1000, 15000}, {1, 7000, 15000},
            {10, 1000, 5000}, {5, 2000, 5000},
            {2, 5000, 10000}, {1, 10000, 10000},
            {10, 5000, 3000}, {5, 10000, 10000},
            {1, 50000, 10000},
            {10, 10000, 2500}, {5, 20000, 2500}, {2, 50000, 2500}, {1, 100000, 3500},
            {1, 5000000, 450}
    };

    @Override
    public CardLayout createLayout(Context context, int level, int cardItem) {
        // Delegates to createCard, which also leaves the card and its win amount in CardBase
        // statics.
        return createCard(context, level, cardItem);
    }

    @Override
    public int getPrize() {
        // Returns the shared static set by createCard, not a value held by this instance.
        return CardBase.winAmount;
    }

    /**
     * Twelve icons for the side area. Values in sideSymbolCounts and sideSymbolTypes index this
     * array, so they must stay within 0..11.
     */
    private static int[] symbolIcons = new int[]{
            R.drawable.symbol_common_6, R.drawable.symbol_common_7, R.drawable.symbol_common_12,
            R.drawable.symbol_common_19, R.drawable.symbol_common_23, R.drawable.symbol_common_27,
            R.drawable.symbol_common_30, R.drawable.symbol_common_39, R.drawable.symbol_common_45,
            R.drawable.symbol_common_47, R.drawable.symbol_common_50, R.drawable.symbol_common_52
    };
    /**
     * Identity indices 0..11 matching symbolIcons, handed to resolveSlot for the side area.
     */
    private static int[] symbolIndices = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};

    public static CardLayout createCard(Context context, int level, int cardItem) {
        // The standard table's weights sum to 47166, so with rolls of 0..99999 about 47% of draws
        // win and the rest fall through as losses. Codes 7771/7773 switch to boosted and 7772/7774
        // to premium; any other code keeps standard.
        int[][] prizeTable = standardTable;
        switch (cardItem) {
            case 7771:
            case 7773:
                prizeTable = boostedTable;
                break;
            case 7772:
            case 7774:
                prizeTable = premiumTable;
                break;
        }

        // Overwritten on each call. Five is the number of areas a win is split over (top-left,
        // top-right, six-slot grid, side slots, bonus), and it sizes fullCombo and feeds
        // countOptions.
        CardBase.symbolCount = 5;
        CardBase.prizeValues = new int[]{100, 200, 300, 400, 500, 600, 1000, 2000, 5000, 7000, 10000, 50000, 50000, 100000, 5000000, 5000000};
        CardBase.prizeCount = CardBase.prizeValues.length;
        // One entry per area. Entries 0 and 1 act as 0/1 flags; entries 2..4 give how many
        // elements of their area are flagged, tested as i < primaryPrizes[n] during layout.
        int[] primaryPrizes = new int[5];
        int[] topSymbolCounts = new int[2];
        int[] topSymbolTypes = new int[6];
        int[] topSymbolAmounts = new int[6];
        int[] sideSymbolTypes = new int[2];
        int[] sideSymbolCounts = new int[5];
        int[] sideSymbolAmounts = new int[5];
        int[] bonusAmounts = new int[3];
        // winTier is the matched row, read after the draw to get its count and multiplier.
        int winTier = 0, tierWeight = 0;
        int k;
        // random roll, or the summed weight up to the target tier; printed as the card's serial
        int roll;
        boolean fullWin = false, autoWin = false;
        // Codes 7775, 7776 and 7777 skip the random draw and force a fixed prize.
        switch (cardItem) {
            case 7775:
            case 7776:
            case 7777:
                autoWin = true;
                break;
        }
        if (autoWin) {
            CardBase.winAmount = 0;
            int targetAmount = 0;
            switch (cardItem) {
                case 7775:
                    targetAmount = 5000000;
                    break;
                case 7776:
                    targetAmount = 100000;
                    break;
                case 7777:
                    targetAmount = 50000;
                    break;
            }
            // Walks tiers in order, adding weights into roll, and stops at the first tier whose
            // count × multiplier equals the target. For 7777 on the standard table the first match
            // is {10, 5000} at index 23, giving winAmount 50000 and roll 47110.
            for (winTier = 0, k = prizeTable.length, roll = 0; winTier < k; ++winTier) {
                roll += prizeTable[winTier][2];
                CardBase.winAmount = prizeTable[winTier][0] * prizeTable[winTier][1];
                if (targetAmount == CardBase.winAmount) {
                    break;
                }
            }
            // When no tier matches the target, roll is reset to 0 for the printed serial.
            if (winTier >= k)
                roll = 0;
            fullWin = true;
        } else {
            // Counts attempts so that level 3 permits exactly one re-roll.
            int rollAttempt = 0;
            do {
                ++rollAttempt;
                roll = UserDataStore.random.nextInt(100000);
                CardBase.winAmount = 0;
                fullWin = false;
                // Finds the first tier whose running weight exceeds the roll. Roll 25000 on the
                // standard table passes 10000, 20000, 21500 and 23500, then stops at tier 4
                // (cumulative 25500), so winAmount is 2 × 300 = 600. A roll at or above the table
                // total leaves winAmount 0 and fullWin false.
                for (winTier = 0, k = prizeTable.length, tierWeight = 0; winTier < k; ++winTier) {
                    tierWeight += prizeTable[winTier][2];
                    if (roll < tierWeight) {
                        CardBase.winAmount = prizeTable[winTier][0] * prizeTable[winTier][1];
                        fullWin = true;
                        break;
                    }
                }
                // A rejected draw loops back for a fresh roll. Only codes 7770, 7773 and 7774 can
                // reject, so other codes keep the first draw. On level 3 the second result is kept
                // whatever it is.
                boolean accepted = true;
                if (cardItem == 7770) {//only for normal card
                    if (level == 1 && !fullWin)
                        accepted = false;//B-level must win
                    else if (level == 2 && fullWin)
                        accepted = false;//C-level must lose
                    else if (level == 3 && !fullWin && rollAttempt < 2)
                        accepted = false;//D-level rolls again after a first loss
                }
                // On the boosted table, tiers paying 10000 or more carry exactly 10000 of the
                // 100000 weight, so each attempt succeeds about 10% of the time. For 7774 on
                // premium, the 100000-plus tiers carry 11450, about 11.45% per attempt.
                if (cardItem == 7773 && CardBase.winAmount < 10000)
                    accepted = false;//expect at least 10K
                if (cardItem == 7774 && CardBase.winAmount < 100000)
                    accepted = false;//expect at least 100K
                if (accepted)
                    break;
            } while (true);
        }

        // Amounts for the two single top fields. They stay 0 on a loss or when the chosen
        // combination gives those areas nothing.
        int topLeftWinVal = 0, topRightWinVal = 0;
        if (fullWin) {
            //find proper combination
            int symbolCount = prizeTable[winTier][0], prizeValue = prizeTable[winTier][1];
            int comboCount;
            int[] pool;
            ArrayList<int[]> combos = new ArrayList<>();
            // Repeats until fillCombos yields at least one combination of the tier's symbol count
            // over the five areas.
            do {
                symbolCount = prizeTable[winTier][0];
                comboCount = CardBase.countOptions(prizeTable[winTier][0], CardBase.symbolCount);
                pool = CardBase.pool;
                CardBase.fillCombos(symbolCount, comboCount, combos, pool);
            } while (combos.size() == 0);
            // A random combination is expanded to one value per area and weighted. The two top
            // fields and the bonus area multiply that value by prizeValue; for tier {5, 100}, a
            // top-left value of 2 prints 200.
            int[] combo = combos.get(UserDataStore.random.nextInt(combos.size()));
            int[] fullCombo = new int[CardBase.symbolCount];
            CardBase.expand(fullCombo, combo, true);
            CardBase.applyWeights(fullCombo, CardBase.weights);
            int topLeftMul, topRightMul;
            if (fullCombo[0] > 0) {
                topLeftMul = fullCombo[0];
                topLeftWinVal = topLeftMul * prizeValue;
                primaryPrizes[0] = 1;
            }
            if (fullCombo[1] > 0) {
                topRightMul = fullCombo[1];
                topRightWinVal = topRightMul * prizeValue;
                primaryPrizes[1] = 1;
            }
            // Fills the six grid slots and the two count labels from this area's value. The return
            // is how many grid elements get flagged below.
            primaryPrizes[2] = CardBase.resolveSlot(fullCombo[2], prizeValue, CardBase.primaryIndices, topSymbolCounts, topSymbolTypes, topSymbolAmounts, pool);
            // Same for the side area. Its two-entry array feeds the two key icons, and its
            // five-entry arrays feed the side slot icons and amounts.
            primaryPrizes[3] = CardBase.resolveSlot(fullCombo[3], prizeValue, symbolIndices, sideSymbolTypes, sideSymbolCounts, sideSymbolAmounts, pool);
            // The bonus area gets its share as a single total. drawBonus returns how many of the
            // three bonus amounts are flagged.
            primaryPrizes[4] = CardBase.drawBonus(fullCombo[4] * prizeValue, bonusAmounts);
        } else {
            primaryPrizes[0] = 0;
            primaryPrizes[1] = 0;
            // On a loss the helpers still run with zero amounts so each area's arrays hold filler
            // values to print. Their return values are discarded.
            CardBase.resolveSlot(0, 0, CardBase.primaryIndices, topSymbolCounts, topSymbolTypes, topSymbolAmounts, CardBase.pool);
            CardBase.resolveSlot(0, 0, symbolIndices, sideSymbolTypes, sideSymbolCounts, sideSymbolAmounts, CardBase.pool);
            primaryPrizes[4] = CardBase.drawBonus(0, bonusAmounts);
            // All five counts are forced to 0 so no element is flagged, whatever drawBonus
            // returned.
            primaryPrizes[0] = 0;
            primaryPrizes[1] = 0;
            primaryPrizes[2] = 0;
            primaryPrizes[3] = 0;
            primaryPrizes[4] = 0;
        }

        // Elements are appended in a fixed order: corners, grid, grid counts, side slots with
        // icons, side keys, bonus, then serial.
        CardBase.card = new CardLayout();
        int[] order;
        int[] slotIndices;
        float[] _x;
        float[] _y;
        float[] _z;
        int winningAmount;

        // Font sizes and all coordinates below are multiplied by GameSettings.speed.
        float size52 = 52 * GameSettings.speed;
        float size47 = 47 * GameSettings.speed;
        float size55 = 55 * GameSettings.speed;

        winningAmount = topLeftWinVal;
        // Top-left amount, flagged only when the combination gave that area a share.
        CardBase.card.elements.add(new CardElement(primaryPrizes[0] == 1, 1,
                new float[]{720f * GameSettings.speed}, new float[]{143f * GameSettings.speed},
                new String[]{String.format(FormatStrings.amountFormat, winningAmount)},
                new float[]{size47}, new float[]{CardBase.scaleFor(CardBase.scales, winningAmount)}, new int[]{Color.BLACK}));

        winningAmount = topRightWinVal;
        CardBase.card.elements.add(new CardElement(primaryPrizes[1] == 1, 1,
                new float[]{480f * GameSettings.speed}, new float[]{474f * GameSettings.speed},
                new String[]{String.format(FormatStrings.amountFormat, winningAmount)},
                new float[]{size47}, new float[]{CardBase.scaleFor(CardBase.scales, winningAmount)}, new int[]{Color.BLACK}));

        slotIndices = new int[]{
                0,1,2,3,4,5};
        // Positions are shuffled but data arrays are read by i, so slot i's values appear at
        // position order[i]. The first primaryPrizes[2] elements in add order are the flagged
        // ones, and they land at random spots.
        order = CardBase.shuffled(slotIndices);
        _x = new float[]{
                395 * GameSettings.speed,
                503 * GameSettings.speed,
                601 * GameSettings.speed,
                611 * GameSettings.speed,
                720 * GameSettings.speed,
                701 * GameSettings.speed
        };

        _y = new float[]{
                708 * GameSettings.speed,
                718 * GameSettings.speed,
                653 * GameSettings.speed,
                730 * GameSettings.speed,
                653 * GameSettings.speed,
                738 * GameSettings.speed
        };

        // Second-line y for each grid slot, 30 units before scaling below _y, where the amount
        // sits under the count.
        _z = new float[]{
                738 * GameSettings.speed,
                748 * GameSettings.speed,
                683 * GameSettings.speed,
                760 * GameSettings.speed,
                683 * GameSettings.speed,
                768 * GameSettings.speed
        };
        for (int i = 0, l = order.length; i < l; ++i) {
            // Each grid slot has two texts at the same x: the count at _y and the amount at _z.
            CardBase.card.elements.add(new CardElement(i < primaryPrizes[2], 2,
                    new float[]{_x[order[i]], _x[order[i]]},
                    new float[]{_y[order[i]], _z[order[i]]}, new String[]{
                    String.format(FormatStrings.countFormat, topSymbolTypes[i]),
                    String.format(FormatStrings.amountFormat, topSymbolAmounts[i])
            }, new float[]{size55, size47}, new float[]{1.15f, CardBase.scaleFor(CardBase.scales, topSymbolAmounts[i])}, new int[]{Color.BLACK, Color.BLACK}));
        }
        // The two count labels filled by resolveSlot's two-entry array; these are never flagged.
        CardBase.card.elements.add(new CardElement(false, 1,
                new float[]{445f * GameSettings.speed}, new float[]{648f * GameSettings.speed},
                new String[]{String.format(FormatStrings.countFormat, topSymbolCounts[0])},
                new float[]{size55}, new float[]{1.15f}, new int[]{Color.BLACK}));
        CardBase.card.elements.add(new CardElement(false, 1,
                new float[]{518f * GameSettings.speed}, new float[]{648f * GameSettings.speed},
                new String[]{String.format(FormatStrings.countFormat, topSymbolCounts[1])},
                new float[]{size55}, new float[]{1.15f}, new int[]{Color.BLACK}));

        slotIndices = new int[]{
                0,1,2,3,4};
        order = CardBase.shuffled(slotIndices);
        _x = new float[]{
                224 * GameSettings.speed,
                139 * GameSettings.speed,
                80 * GameSettings.speed,
                212 * GameSettings.speed,
                280 * GameSettings.speed
        };
        _y = new float[]{
                414 * GameSettings.speed,
                460 * GameSettings.speed,
                525 * GameSettings.speed,
                539 * GameSettings.speed,
                495 * GameSettings.speed
        };
        // Amount y for the side slots, 70 units before scaling below the icon row in _y.
        _z = new float[]{
                484 * GameSettings.speed,
                530 * GameSettings.speed,
                595 * GameSettings.speed,
                609 * GameSettings.speed,
                565 * GameSettings.speed
        };
        for (int i = 0, l = order.length; i < l; ++i) {
            // Icon for side slot i, picked by sideSymbolCounts[i]; icon elements are never
            // flagged.
            CardBase.card.elements.add(new CardElement(false, 1,
                    new float[]{_x[order[i]]},
                    new float[]{_y[order[i]]}, new int[]{symbolIcons[sideSymbolCounts[i]]},
                    new float[]{0f}, new int[]{(int) 0f}));
            // Amount under the icon, flagged for the first primaryPrizes[3] slots in add order.
            CardBase.card.elements.add(new CardElement(i < primaryPrizes[3], 1,
                    new float[]{_x[order[i]]},
                    new float[]{_z[order[i]]}, new String[]{
                    String.format(FormatStrings.amountFormat, sideSymbolAmounts[i])
            }, new float[]{size47}, new float[]{CardBase.scaleFor(CardBase.scales, sideSymbolAmounts[i])}, new int[]{Color.BLACK}));
        }
        // The two key icons from sideSymbolTypes, at fixed positions.
        CardBase.card.elements.add(new CardElement(false, 1,
                new float[]{203f * GameSettings.speed}, new float[]{(347f) * GameSettings.speed},
                new int[]{symbolIcons[sideSymbolTypes[0]]},
                new float[]{0f}, new int[]{(int) 0f}));
        CardBase.card.elements.add(new CardElement(false, 1,
                new float[]{281f * GameSettings.speed}, new float[]{(347f) * GameSettings.speed},
                new int[]{symbolIcons[sideSymbolTypes[1]]},
                new float[]{0f}, new int[]{(int) 0f}));

        slotIndices = new int[]{
                0,1,2};
        // The three bonus positions are shuffled like the grid and side slots.
        order = CardBase.shuffled(slotIndices);
        _x = new float[]{
                104 * GameSettings.speed,
                142 * GameSettings.speed,
                80 * GameSettings.speed
        };
        _y = new float[]{
                732 * GameSettings.speed,
                769 * GameSettings.speed,
                803 * GameSettings.speed
        };
        for (int i = 0, l = order.length; i < l; ++i) {
            CardBase.card.elements.add(new CardElement(i < primaryPrizes[4], 1,
                    new float[]{_x[order[i]]},
                    new float[]{_y[order[i]]},
                    new String[]{String.format(FormatStrings.amountFormat, bonusAmounts[i])},
                    new float[]{size47}, new float[]{CardBase.scaleFor(CardBase.scales, bonusAmounts[i])}, new int[]{Color.BLACK}));
        }

        // Serial text is a random prefix from 1000 to 9999, then roll. On a random draw that is
        // the drawn number; on a forced win it is the cumulative weight, such as 47110 for 7777.
        CardBase.card.elements.add(new CardElement(false, 1,
                new float[]{638f * GameSettings.speed}, new float[]{(831f) * GameSettings.speed},
                new String[]{((int) (UserDataStore.random.nextInt(9000) + 1000)) + "-" + String.format(FormatStrings.serialFormat, roll)},
                new float[]{size52}, new float[]{0.9f}, new int[]{Color.BLACK}));

        // The outcome is stored on the layout, and the returned object also stays in
        // CardBase.card.
        CardBase.card.setWinning(fullWin);
        CardBase.card.setWinAmount(CardBase.winAmount);
        return CardBase.card;
    }
}
