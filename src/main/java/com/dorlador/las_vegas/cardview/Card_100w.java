/*
 * Builds one scratch card by drawing a weighted random row from one of three prize tables, or a
 * loss, then laying out four zones of text elements. The mode picks the table and can force or
 * filter the outcome, and the type steers redraws in mode 7770. The winning row's count is broken
 * into four slot values by CardBase helpers, and each zone's elements are flagged and placed from
 * those values. Data passes through static CardBase fields (slotCount, prizeValues, tally,
 * winAmount, layout and others), so calls that share them must run one at a time.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;

import com.dorlador.las_vegas.R;

import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import java.util.ArrayList;

/**
 * Card priced at 300 whose largest table prize is 1000000; all of its card-specific logic lives in
 * the static buildCard.
 */
public class Card_100w extends CardBase {

    // Each row: {count, amount, probability weight out of 100000}
    public static final int[][] prizeTableNormal = {
            {3, 100,     7500},
            {1, 300,     7500},
            {5, 100,     6000},
            {1, 500,     6000},
            {10, 100,    4000},
            {2, 500,     2000},
            {1, 1000,    2000},
            {2, 1000,    1800},
            {1, 2000,    2000},
            {5, 1000,    500},
            {1, 5000,    600},
            {7, 1000,    70},
            {1, 7000,    70},
            {10, 1000,   30},
            {2, 5000,    30},
            {1, 10000,   40},
            {10, 10000,  3},
            {1, 100000,  7},
            {1, 1000000, 1}};

    /**
     * Weights sum to exactly 100000, so every draw in [0, 100000) lands on a row and this table
     * always wins.
     */
    public static final int[][] prizeTableBonusA = {
            {10, 100,    5000},
            {2, 500,     5000},
            {1, 1000,    5850},
            {2, 1000,    10000},
            {1, 2000,    15000},
            {5, 1000,    15000},
            {1, 5000,    20000},
            {7, 1000,    6000},
            {1, 7000,    10000},
            {10, 1000,   600},
            {2, 5000,    3500},
            {1, 10000,   3500},
            {10, 10000,  100},
            {1, 100000,  400},
            {1, 1000000, 50}};

    /**
     * Also sums to exactly 100000, so it always wins. Its smallest prize is 7000, from either {7,
     * 1000} or {1, 7000}.
     */
    public static final int[][] prizeTableBonusB = {
            {7, 1000,    2800},
            {1, 7000,    10000},
            {10, 1000,   10000},
            {2, 5000,    20000},
            {1, 10000,   30000},
            {10, 10000,  10000},
            {1, 100000,  15400},
            {1, 1000000, 1800}};

    /**
     * Returns the new CardBase.layout and leaves the prize in CardBase.winAmount. Mode picks the
     * table and the forced outcomes; type only matters in mode 7770.
     */
    public static CardLayout buildCard(Context context, int type, int mode) {
        int totalProb;

        // Modes 7771 and 7773 use table A, and 7772 and 7774 use table B. Every other mode,
        // including 7775 to 7777, keeps the normal table.
        int[][] table = prizeTableNormal;
        switch (mode) {
            case 7771:
            case 7773:
                table = prizeTableBonusA;
                break;
            case 7772:
            case 7774:
                table = prizeTableBonusB;
                break;
        }

        // These statics must be set before the CardBase helpers below run, since the helpers are
        // called without them as arguments.
        CardBase.slotCount = 4;
        CardBase.prizeValues = new int[]{100, 200, 300, 500, 1000, 2000, 5000, 7000, 10000, 50000, 100000, 1000000};
        CardBase.prizeCount = CardBase.prizeValues.length;

        // Per-zone arrays sized to the element counts rendered later: 7 forward entries, 2
        // horizontal, 6 backward and 3 vertical.
        int matchZoneCount = 4;
        int[] zoneCounts = new int[matchZoneCount];
        int[] horizontalCounts = new int[2];
        int[] forwardCounts = new int[7];
        int[] forwardAmounts = new int[7];
        int[] backwardCounts = new int[6];
        int[] verticalCounts = new int[3];

        int amountTarget = 0;
        // Modes 7775, 7776 and 7777 skip the random draw and search the table for a fixed prize of
        // 1000000, 100000 or 10000.
        boolean specialMode = false;
        switch (mode) {
            case 7775:
                amountTarget = 1000000;
                specialMode = true;
                break;
            case 7776:
                amountTarget = 100000;
                specialMode = true;
                break;
            case 7777:
                amountTarget = 10000;
                specialMode = true;
                break;
        }
        int handicap = 0;
        int row;
        boolean winFlag;
        if (!specialMode) {
            int attempt = 0;
            // Redraws while the outcome is rejected. In mode 7770, type 1 redraws until a win,
            // type 2 until a loss, and type 3 redraws a first-attempt loss once. Mode 7773 redraws
            // until the prize is at least 10000, and mode 7774 until it is at least 100000.
            do {
                attempt++;
                // The draw is matched against running weight totals, so each row wins with
                // probability weight / 100000, and row keeps the index of the matched row.
                handicap = UserDataStore.random.nextInt(100000);
                CardBase.winAmount = 0;
                totalProb = 0;
                int rowCount = table.length;

                winFlag = false;
                for (row = 0; row < rowCount; row++) {
                    totalProb += table[row][2];
                    if (handicap < totalProb) {
                        CardBase.winAmount = table[row][0] * table[row][1];
                        winFlag = true;
                        break;
                    }
                }
            } while (mode == 7770 && (type != 0 && (type == 1 && !winFlag || type == 2 && winFlag)
                    || !winFlag && attempt < 2 && type == 3)
                    || mode == 7773 && CardBase.winAmount < 10000
                    || mode == 7774 && CardBase.winAmount < 100000);
        } else {
            // Stops at the first row whose count times amount equals the target, with handicap
            // summing weights through that row. Example: target 10000 on the normal table passes
            // 5000 at row 9 and stops at row 13, {10, 1000}, with handicap 40070.
            handicap = 0;
            CardBase.winAmount = 0;
            int rowCount = table.length;

            for (row = 0; row < rowCount; row++) {
                handicap += table[row][2];
                CardBase.winAmount = table[row][0] * table[row][1];
                if (amountTarget == CardBase.winAmount) {
                    break;
                }
            }
            // When no row matches, the card code gets 0 instead of the full weight sum.
            if (row >= rowCount) {
                handicap = 0;
            }
            // Special modes always count as a win.
            winFlag = true;
        }

        int bonusAmount;

        if (winFlag) {
            ArrayList<int[]> composers = new ArrayList<int[]>();
            int[] shared;

            // Repeats the slot draw for the chosen row until collectCombos has added at least one
            // candidate to composers.
            do {
                int prizeAmount = table[row][0];

                int slotLimit = CardBase.drawSlots(table[row][0], CardBase.slotCount);
                shared = CardBase.tally;
                CardBase.collectCombos(prizeAmount, slotLimit, composers, shared);
            } while (composers.size() == 0);

            // One candidate is picked uniformly, spread into the four slots, then adjusted by
            // applyWeights.
            int[] winnerSide = composers.get(UserDataStore.random.nextInt(composers.size()));
            int[] slotValues = new int[CardBase.slotCount];
            CardBase.fillSlots(slotValues, winnerSide, true);
            CardBase.applyWeights(slotValues, CardBase.weights);

            // Zone 0 gets the raw slot value and the row amount separately. Zones 1 and 2 get the
            // slot value already multiplied by the amount.
            zoneCounts[0] = CardBase.resolveTop(slotValues[0], table[row][1], CardBase.limits, horizontalCounts, forwardCounts, forwardAmounts, shared);
            zoneCounts[1] = CardBase.resolveRow(slotValues[1] * table[row][1], backwardCounts);
            zoneCounts[2] = CardBase.resolveRow(slotValues[2] * table[row][1], verticalCounts);

            // A positive fourth slot becomes the single bonus element, worth slot times amount.
            // Otherwise zone 3 stays 0 and the bonus shows 0.
            if (slotValues[3] > 0) {
                bonusAmount = slotValues[3] * table[row][1];
                zoneCounts[3] = 1;
            } else {
                bonusAmount = 0;
            }
        } else {
            // On a loss the resolvers still run with zero values and receive the same arrays
            // rendered below. Their returned counts are then zeroed so no element is flagged.
            zoneCounts[0] = CardBase.resolveTop(0, 0, CardBase.limits, horizontalCounts, forwardCounts, forwardAmounts, CardBase.tally);
            zoneCounts[1] = CardBase.resolveRow(0, backwardCounts);
            zoneCounts[2] = CardBase.resolveRow(0, verticalCounts);

            zoneCounts[0] = 0;
            zoneCounts[1] = 0;
            zoneCounts[2] = 0;
            zoneCounts[3] = 0;

            bonusAmount = 0;
        }

        // A fresh layout on each call replaces the previous one held in the static field.
        CardBase.layout = new CardLayout();

        float[] sizePri = null;
        float[] sizeSec = null;
        float[] sizeSpe = null;

        // All sizes and coordinates scale by GameSettings.speed, so every element keeps the same
        // proportions at any value.
        sizePri = new float[1];
        sizePri[0] = GameSettings.speed * 42;

        sizeSec = new float[1];
        sizeSec[0] = GameSettings.speed * 50;

        sizeSpe = new float[1];
        sizeSpe[0] = GameSettings.speed * 55;

        float [] widthzh  = null;

        widthzh = new float[7];
        widthzh[0] = GameSettings.speed * 84;
        widthzh[1] = GameSettings.speed * 183;
        widthzh[2] = GameSettings.speed * 296;
        widthzh[3] = GameSettings.speed * 328;
        widthzh[4] = GameSettings.speed * 266;
        widthzh[5] = GameSettings.speed * 406;
        widthzh[6] = GameSettings.speed * 417;

        float [] pxs  = null;
        float [] pxawy = null;

        // The shuffled order maps element idx to a position, so the flagged elements land in
        // random slots on the card.
        int[] matchIndexes = CardBase.shuffle(new int[]{0, 1, 2, 3, 4, 5, 6});

        // Each pxawy entry is its pxs entry plus 30, so an element's second text sits 30 scaled
        // units from its first.
        pxs = new float[7];
        pxs[0] = GameSettings.speed * 425;
        pxs[1] = GameSettings.speed * 405;
        pxs[2] = GameSettings.speed * 401;
        pxs[3] = GameSettings.speed * 473;
        pxs[4] = GameSettings.speed * 517;
        pxs[5] = GameSettings.speed * 419;
        pxs[6] = GameSettings.speed * 517;

        pxawy = new float[7];
        pxawy[0] = GameSettings.speed * 455;
        pxawy[1] = GameSettings.speed * 435;
        pxawy[2] = GameSettings.speed * 431;
        pxawy[3] = GameSettings.speed * 503;
        pxawy[4] = GameSettings.speed * 547;
        pxawy[5] = GameSettings.speed * 449;
        pxawy[6] = GameSettings.speed * 547;

        // The first zoneCounts[0] elements in idx order are flagged. Their count and amount texts
        // come from forwardCounts[idx] and forwardAmounts[idx], and -0x1000000 is the int
        // 0xFF000000.
        for (int idx = 0; idx < matchIndexes.length; idx++) {
            CardBase.layout.elements.add(
                    new CardElement(
                            idx < zoneCounts[0],
                            2,
                            new float[]{widthzh[matchIndexes[idx]], widthzh[matchIndexes[idx]]},
                            new float[]{pxs[matchIndexes[idx]], pxawy[matchIndexes[idx]]},
                            new String[]{
                                    String.format(FormatStrings.countFormat, forwardCounts[idx]),
                                    String.format(FormatStrings.moneyFormat, forwardAmounts[idx])
                            },
                            new float[]{sizeSpe[0], sizePri[0]},
                            new float[]{1.15f, CardBase.chance(CardBase.scale, forwardAmounts[idx])},
                            new int[]{-0x1000000, -0x1000000}
                    )
            );
        }

        // The two horizontal-count elements are never flagged and sit at fixed places. Only their
        // texts depend on the draw.
        CardBase.layout.elements.add(
                new CardElement(
                        false,
                        1,
                        new float[]{GameSettings.speed * 87},
                        new float[]{GameSettings.speed * 543},
                        new String[]{
                                String.format(FormatStrings.countFormat, horizontalCounts[0]),
                        },
                        sizeSpe,
                        new float[]{1.15f},
                        new int[]{-0x1000000}
                )
        );
        CardBase.layout.elements.add(
                new CardElement(
                        false,
                        1,
                        new float[]{GameSettings.speed * 171},
                        new float[]{GameSettings.speed * 543},
                        new String[]{
                                String.format(FormatStrings.countFormat, horizontalCounts[1]),
                        },
                        sizeSpe,
                        new float[]{1.15f},
                        new int[]{-0x1000000}
                )
        );

        // Reuses the name weights for the six backward widths. The shuffle again scatters the
        // zoneCounts[1] flagged elements.
        matchIndexes = CardBase.shuffle(new int[]{0, 1, 2, 3, 4, 5});
        float[] weights = new float[6];
        weights[0] = GameSettings.speed * 82;
        weights[1] = GameSettings.speed * 120;
        weights[2] = GameSettings.speed * 142;
        weights[3] = GameSettings.speed * 236;
        weights[4] = GameSettings.speed * 327;
        weights[5] = GameSettings.speed * 365;

        float[] positions = new float[6];
        positions[0] = GameSettings.speed * 1141;
        positions[1] = GameSettings.speed * 1015;
        positions[2] = GameSettings.speed * 1084;
        positions[3] = GameSettings.speed * 1047;
        positions[4] = GameSettings.speed * 1002;
        positions[5] = GameSettings.speed * 1072;

        for (int idx = 0; idx < matchIndexes.length; idx++) {
            CardBase.layout.elements.add(
                    new CardElement(
                            idx < zoneCounts[1],
                            1,
                            new float[]{weights[matchIndexes[idx]]},
                            new float[]{positions[matchIndexes[idx]]},
                            new String[]{
                                    String.format(FormatStrings.moneyFormat, backwardCounts[idx])
                            },
                            sizeSec,
                            new float[]{CardBase.chance(CardBase.scale, backwardCounts[idx])},
                            new int[]{-0x1000000}
                    )
            );
        }

        matchIndexes = CardBase.shuffle(new int[]{0, 1, 2});
        weights = new float[3];
        weights[0] = GameSettings.speed * 181;
        weights[1] = GameSettings.speed * 120;
        weights[2] = GameSettings.speed * 159;

        positions = new float[3];
        positions[0] = GameSettings.speed * 718;
        positions[1] = GameSettings.speed * 775;
        positions[2] = GameSettings.speed * 832;

        // Same pattern for the three vertical elements, with the first zoneCounts[2] of them
        // flagged.
        for (int idx = 0; idx < matchIndexes.length; idx++) {
            CardBase.layout.elements.add(
                    new CardElement(
                            idx < zoneCounts[2],
                            1,
                            new float[]{weights[matchIndexes[idx]]},
                            new float[]{positions[matchIndexes[idx]]},
                            new String[]{
                                    String.format(FormatStrings.moneyFormat, verticalCounts[idx])
                            },
                            sizeSec,
                            new float[]{CardBase.chance(CardBase.scale, verticalCounts[idx])},
                            new int[]{-0x1000000}
                    )
            );
        }

        // Flagged only when zone 3 was marked, so a loss or an empty fourth slot shows an
        // unflagged 0.
        CardBase.layout.elements.add(
                new CardElement(
                        zoneCounts[3] == 1,
                        1,
                        new float[]{GameSettings.speed * 372},
                        new float[]{GameSettings.speed * 832},
                        new String[]{
                                String.format(FormatStrings.moneyFormat, bonusAmount),
                        },
                        sizeSec,
                        new float[]{CardBase.chance(CardBase.scale, bonusAmount)},
                        new int[]{-0x1000000}
                )
        );

        // Unflagged code text: a random five-digit number from 10000 to 99999, then the handicap
        // in codeFormat. In special modes that handicap is the cumulative weight, not a random
        // draw.
        CardBase.layout.elements.add(
                new CardElement(
                        false,
                        1,
                        new float[]{GameSettings.speed * 354},
                        new float[]{GameSettings.speed * 1180},
                        new String[]{
                                String.valueOf(UserDataStore.random.nextInt(90000) + 10000) + "-" + String.format(FormatStrings.codeFormat, handicap)
                        },
                        sizePri,
                        new float[]{1},
                        new int[]{-0x1000000}
                )
        );

        // The winner flag and amount are set last, after all elements are added.
        CardBase.layout.setWinner(winFlag);
        CardBase.layout.setWinAmount(CardBase.winAmount);

        return CardBase.layout;

    }

    @Override
    public CardLayout createLayout(Context mContext, int mGroup, int mID) {
        // mGroup is passed as type and mID as mode.
        return buildCard(mContext, mGroup, mID);
    }

    @Override
    public int getScratchSize() {
        return 40;
    }

    @Override
    public int getPrice() {
        return 300;
    }

    @Override
    public int getPrize(){
        // Reads the static winAmount, so it reports whatever the most recent buildCard call
        // stored, not a value held per instance.
        return winAmount;
    }
    @Override
    public float getRowCount() {
        return 2;
    }

    @Override
    public float getColumnCount() {
        return 1.9f;
    }

    @Override
    public int getPrizeTable() {
        return 562;
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_100w_final;
    }

    @Override
    public int getMaskRes() {
        return R.drawable.card_100w_ori;
    }

}
