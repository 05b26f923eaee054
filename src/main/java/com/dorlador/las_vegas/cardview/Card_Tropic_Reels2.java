/*
 * Builds one scratch card of fifteen rows, each with three reel symbols and an amount, and decides
 * whether it wins and what it pays. buildResult either draws a weighted tier from outcomeTable or,
 * for forced prizes, picks the tier matching a fixed amount, then hands that tier's multiplier and
 * unit to CardBase helpers that fill a 45-entry symbol grid and 15 amounts. Those rows are laid
 * out in shuffled order as CardElement items, followed by a footer line. Results pass through
 * static CardBase fields (slotCount, prizeValues, prizeCount, prize, layout), so each call
 * overwrites the previous card's values and getPrize reports whichever card was built last.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

/**
 * Card variant whose state lives in static CardBase fields, so instances share the prize and
 * layout that the most recent buildResult call left behind.
 */
public class Card_Tropic_Reels2 extends CardBase {
    // each row: {multiplier, prize unit, weight out of 100000}
    public static final int[][] outcomeTable = new int[][]{
            new int[]{3, 100, 15000},
            new int[]{5, 100, 8000},
            new int[]{10, 100, 3000},
            new int[]{1, 1000, 3000},
            new int[]{15, 100, 3000},
            new int[]{45, 100, 1500},
            new int[]{75, 100, 600},
            new int[]{15, 1000, 200},
            new int[]{10, 10000, 15},
            new int[]{1, 100000, 20},
            new int[]{30, 100000, 2},
            new int[]{3, 1000000, 3},
    };
    /**
     * Passed to both fillCombos and evaluate; multiplied by 100 these fourteen values give the 100
     * to 7500 block repeated in CardBase.prizeValues.
     */
    public static final int[] multiplierLevels = new int[]{1, 2, 3, 5, 6, 7, 8, 10, 15, 20, 25, 30, 45, 75};
    /**
     * Available symbol drawable resource IDs for reel slots.
     */
    private static int[] symbolIds = new int[]{
            R.drawable.symbol_common_2,
            R.drawable.symbol_common_4,
            R.drawable.symbol_common_5,
            R.drawable.symbol_common_6,
            R.drawable.symbol_common_7,
            R.drawable.symbol_common_8,
            R.drawable.symbol_common_9,
            R.drawable.symbol_common_11,
            R.drawable.symbol_common_12,
            R.drawable.symbol_common_13,
            R.drawable.symbol_common_14,
            R.drawable.symbol_common_15,
            R.drawable.symbol_common_17,
            R.drawable.symbol_common_37,
            R.drawable.symbol_common_39,
            R.drawable.symbol_common_45,
            R.drawable.symbol_common_47
    };

    /**
     * Builds and returns a complete card game layout with reels, grid, and matching logic.
     *
     * @param context  the Android context
     * @param cardType outcome bias used when overrideWin is 7770 (1 redraws losses, 2 redraws wins, 3 redraws losses up to three draws)
     * @param overrideWin 7770 enables the bias; 7775, 7776 and 7777 force the 3000000, 100000 and 15000 prizes
     * @return a fully constructed CardLayout instance
     */
    public static CardLayout buildResult(Context context, int cardType, int overrideWin) {
        // One slot means winSlots below has a single entry, and evaluate receives only
        // winSlots[0].
        CardBase.slotCount = 1;
        // Blocks of the fourteen amounts 100 times multiplierLevels, then alternating 15000 and
        // 100000 entries and a final 3000000; prizeCount is kept equal to this array's length.
        CardBase.prizeValues = new int[]{100, 200, 300, 500, 600, 700, 800, 1000, 1500, 2000, 2500, 3000, 4500, 7500, 100, 200, 300, 500, 600, 700, 800, 1000, 1500, 2000, 2500, 3000, 4500, 7500, 100, 200, 300, 500, 600, 700, 800, 1000, 1500, 2000, 2500, 3000, 4500, 7500, 100, 200, 300, 500, 600, 700, 800, 1000, 1500, 2000, 2500, 3000, 4500, 7500, 100, 200, 300, 500, 600, 700, 800, 1000, 1500, 2000, 2500, 3000, 4500, 7500, 100, 200, 300, 500, 600, 700, 800, 1000, 1500, 2000, 2500, 3000, 4500, 7500, 100, 200, 300, 500, 600, 700, 800, 1000, 1500, 2000, 2500, 3000, 4500, 7500, 100, 200, 300, 500, 600, 700, 800, 1000, 1500, 2000, 2500, 3000, 4500, 7500, 100, 200, 300, 500, 600, 700, 800, 1000, 1500, 2000, 2500, 3000, 4500, 7500, 100, 200, 300, 500, 600, 700, 800, 1000, 1500, 2000, 2500, 3000, 4500, 7500, 15000, 100000, 15000, 100000, 15000, 100000, 15000, 100000, 15000, 100000, 3000000};
        CardBase.prizeCount = CardBase.prizeValues.length;

        // rand ends up printed in the footer: the drawn value for a random card, or the cumulative
        // weight up to the chosen tier for a forced one.
        int rand = 0;
        int bonusStart = 0;
        int idx = 0;
        boolean won = false;
        // Fifteen cells with three symbol indices each, read as grid[cell*3 + j]; values holds one
        // amount per cell.
        int[] grid = new int[45];
        int[] values = new int[15];
        // 7775, 7776 and 7777 force a fixed prize (no random draw)
        boolean isBonusCard = false;
        // Only these three codes skip the random draw; every other overrideWin value, 7770
        // included, goes through the weighted loop.
        switch (overrideWin) {
            case 7775:
            case 7776:
            case 7777:
                isBonusCard = true;
                break;
        }
        // random outcome selection (skipped for forced prizes)

        if (!isBonusCard) {
            // Counts draws so that cardType 3 can stop redrawing losses after the third attempt.
            int attemptCount = 0;
            // The loop ends after one draw unless overrideWin is 7770: cardType 1 repeats until a
            // win, cardType 2 repeats until a loss, cardType 3 repeats a loss while fewer than
            // three draws have been made, and cardType 0 or any other type stops at once.
            while (true) {
                attemptCount++;
                // draw random value from 0 to 99999 (weighted prize table below)
                rand = UserDataStore.random.nextInt(100000);
                // Cumulative weight restarts at zero on every draw. The twelve weights total
                // 34343, so any rand from 34343 to 99999 falls through the whole table and leaves
                // won false and prize 0.
                int weightSum = 0;
                won = false;
                // reset prize for each weighted draw iteration
                CardBase.prize = 0;
                // walk the weighted outcome table to find the matching prize tier
                for (idx = 0; idx < outcomeTable.length; ++idx) {
                    // accumulate probability weight for current tier
                    weightSum += outcomeTable[idx][2];
                    // current weighted draw falls within this tier's range?
                    if (rand >= weightSum) continue;
                    // winning tier found — resolve multiplier and prize amount
                    won = true;
                    // Example: rand 20000 passes the first tier (20000 >= 15000) and lands in the
                    // second (20000 < 23000), so idx is 1 and prize is 5 * 100 = 500.
                    CardBase.prize = outcomeTable[idx][0] * outcomeTable[idx][1];
                    break;
                }
                // redraw according to the requested bias
                if (!(overrideWin == 7770 && ((cardType != 0 && ((cardType == 1 && !won) || (cardType == 2 && won))) || (!won && attemptCount < 3 && cardType == 3))))
                    break;
            }
        }
        // forced outcome: find the tier whose prize matches the requested amount
        else {
            // The forced branch scans the table in order and stops at the first tier whose
            // multiplier times unit equals targetPrize, leaving idx pointing at that tier for the
            // winning build below.
            CardBase.prize = 0;
            int targetPrize;
            switch (overrideWin) {
                case 7775:
                    targetPrize = 3000000;
                    break;
                case 7776:
                    targetPrize = 100000;
                    break;
                case 7777:
                    targetPrize = 15000;
                    break;
                default:
                    targetPrize = 0;
                    break;
            }
            // rand becomes the weight total through the matched tier: 7777 stops at tier 7 (15 *
            // 1000) with 34300, 7776 at tier 8 (10 * 10000) with 34315, and 7775 at tier 10 (30 *
            // 100000) with 34337.
            rand = 0;
            for (idx = 0; idx < outcomeTable.length; ++idx) {
                rand += outcomeTable[idx][2];
                CardBase.prize = outcomeTable[idx][0] * outcomeTable[idx][1];
                if (CardBase.prize == targetPrize) break;
            }
            // When no tier matched, idx is past the end, and the footer total is reset to 0.
            if (idx >= outcomeTable.length) {
                rand = 0;
            }
            // A forced prize always builds a winning card.
            won = true;
        }
        // player won — build a winning card with matched symbols
        if (won) {
            // Holds the tier's multiplier value rather than a position, for example 15 when idx is
            // 7.
            int multiplierIdx = 0;
            // list to collect valid multiplier combinations that match the prize level
            ArrayList<int[]> combinations = new ArrayList<int[]>();
            // Calls countFor and fillCombos again as long as the combinations list is still empty;
            // the chosen tier and slotCount stay the same on every pass.
            do {
                // get the winning prize multiplier for the selected tier
                multiplierIdx = outcomeTable[idx][0];
                // The required match count depends only on the tier's multiplier and the single
                // slot set at the start.
                int matchRequired = CardBase.countFor(outcomeTable[idx][0], CardBase.slotCount);
                // fill combinations with multiplier level combos matching the prize level
                CardBase.fillCombos(multiplierIdx, matchRequired, combinations, multiplierLevels);
            } while (combinations.size() == 0);
            // pick a random winning combination from valid prize combos
            int matchedIdx = UserDataStore.random.nextInt(combinations.size());
            // chosen multiplier combination
            int[] winType = combinations.get(matchedIdx);
            // value slots for filling the winning combination
            int[] winSlots = new int[CardBase.slotCount];
            // copy the chosen combination into the slots
            CardBase.fillSlots(winSlots, winType, true);
            // Runs after fillSlots has copied the chosen combination, and before evaluate reads
            // winSlots[0], so any change it makes reaches the grid and amounts.
            CardBase.applyBonus(winSlots, CardBase.bonusWeights);
            // fill symbols and values; cells below the returned index are marked as winners
            bonusStart = CardBase.evaluate(3, 15, winSlots[0], outcomeTable[idx][1], new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16}, grid, values, multiplierLevels);
        }
        // player lost — build a card with no matching symbols
        else {
            // A zero multiplier and zero unit build a losing grid. The returned index is discarded
            // and bonusStart stays 0, and since every shuffled index is at least 0, no amount gets
            // highlighted.
            CardBase.evaluate(3, 15, 0, 0, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16}, grid, values, multiplierLevels);
            bonusStart = 0;
        }
        // create layout instance, position elements, and return the finished card
        CardBase.layout = new CardLayout();
        // The three text sizes for the amount column and footer: f is 11, f2 is 13 and f3 is 15,
        // each scaled by GameSettings.speed like every coordinate below.
        float[] f = new float[]{11.0f * GameSettings.speed};
        float[] f2 = new float[]{13.0f * GameSettings.speed};
        float[] f3 = new float[]{15.0f * GameSettings.speed};
        // Random display order for the fifteen cells. Row k shows cell iArr2[k], and both its
        // symbols and its amount are looked up through that same index, so each row's symbols stay
        // paired with their own amount.
        int[] iArr2 = CardBase.shuffle(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14});
        // Pairs f8/f9 through f36/f37 place the fifteen symbol rows: the first array is always 53,
        // 81 and 109 for the three symbols, and the second is one constant per row, running from
        // 99 up to 407 in steps of 22.
        float[] f8 = new float[]{53.0f * GameSettings.speed, 81.0f * GameSettings.speed, 109.0f * GameSettings.speed};
        float[] f9 = new float[]{99.0f * GameSettings.speed,  99.0f * GameSettings.speed, 99.0f * GameSettings.speed};
        float[] f10 = new float[]{53.0f * GameSettings.speed, 81.0f * GameSettings.speed, 109.0f * GameSettings.speed};
        float[] f11 = new float[]{121.0f * GameSettings.speed, 121.0f * GameSettings.speed, 121.0f * GameSettings.speed};
        float[] f12 = new float[]{53.0f * GameSettings.speed, 81.0f * GameSettings.speed, 109.0f * GameSettings.speed};
        float[] f13 = new float[]{143.0f * GameSettings.speed, 143.0f * GameSettings.speed, 143.0f * GameSettings.speed};
        float[] f14 = new float[]{53.0f * GameSettings.speed, 81.0f * GameSettings.speed, 109.0f * GameSettings.speed};
        float[] f15 = new float[]{165.0f * GameSettings.speed, 165.0f * GameSettings.speed, 165.0f * GameSettings.speed};
        float[] f16 = new float[]{53.0f * GameSettings.speed, 81.0f * GameSettings.speed, 109.0f * GameSettings.speed};
        float[] f17 = new float[]{187.0f * GameSettings.speed, 187.0f * GameSettings.speed, 187.0f * GameSettings.speed};
        float[] f18 = new float[]{53.0f * GameSettings.speed, 81.0f * GameSettings.speed, 109.0f * GameSettings.speed};
        float[] f19 = new float[]{209.0f * GameSettings.speed, 209.0f * GameSettings.speed, 209.0f * GameSettings.speed};
        float[] f20 = new float[]{53.0f * GameSettings.speed, 81.0f * GameSettings.speed, 109.0f * GameSettings.speed};
        float[] f21 = new float[]{231.0f * GameSettings.speed, 231.0f * GameSettings.speed, 231.0f * GameSettings.speed};
        float[] f22 = new float[]{53.0f * GameSettings.speed, 81.0f * GameSettings.speed, 109.0f * GameSettings.speed};
        float[] f23 = new float[]{253.0f * GameSettings.speed, 253.0f * GameSettings.speed, 253.0f * GameSettings.speed};
        float[] f24 = new float[]{53.0f * GameSettings.speed, 81.0f * GameSettings.speed, 109.0f * GameSettings.speed};
        float[] f25 = new float[]{275.0f * GameSettings.speed, 275.0f * GameSettings.speed, 275.0f * GameSettings.speed};
        float[] f26 = new float[]{53.0f * GameSettings.speed, 81.0f * GameSettings.speed, 109.0f * GameSettings.speed};
        float[] f27 = new float[]{297.0f * GameSettings.speed, 297.0f * GameSettings.speed, 297.0f * GameSettings.speed};
        float[] f28 = new float[]{53.0f * GameSettings.speed, 81.0f * GameSettings.speed, 109.0f * GameSettings.speed};
        float[] f29 = new float[]{319.0f * GameSettings.speed, 319.0f * GameSettings.speed, 319.0f * GameSettings.speed};
        float[] f30 = new float[]{53.0f * GameSettings.speed, 81.0f * GameSettings.speed, 109.0f * GameSettings.speed};
        float[] f31 = new float[]{341.0f * GameSettings.speed, 341.0f * GameSettings.speed, 341.0f * GameSettings.speed};
        float[] f32 = new float[]{53.0f * GameSettings.speed, 81.0f * GameSettings.speed, 109.0f * GameSettings.speed};
        float[] f33 = new float[]{363.0f * GameSettings.speed, 363.0f * GameSettings.speed, 363.0f * GameSettings.speed};
        float[] f34 = new float[]{53.0f * GameSettings.speed, 81.0f * GameSettings.speed, 109.0f * GameSettings.speed};
        float[] f35 = new float[]{385.0f * GameSettings.speed, 385.0f * GameSettings.speed, 385.0f * GameSettings.speed};
        float[] f36 = new float[]{53.0f * GameSettings.speed, 81.0f * GameSettings.speed, 109.0f * GameSettings.speed};
        float[] f37 = new float[]{407.0f * GameSettings.speed, 407.0f * GameSettings.speed, 407.0f * GameSettings.speed};
        // Amount positions: the first coordinate is 136 for every row, and the second runs from
        // 114 to 422, mostly in steps of 22, with one step of 21 and one of 23.
        float[] f42 = new float[]{136.0f * GameSettings.speed,136.0f * GameSettings.speed,136.0f * GameSettings.speed,136.0f * GameSettings.speed,136.0f * GameSettings.speed,136.0f * GameSettings.speed,136.0f * GameSettings.speed,136.0f * GameSettings.speed,136.0f * GameSettings.speed,136.0f * GameSettings.speed,136.0f * GameSettings.speed,136.0f * GameSettings.speed,136.0f * GameSettings.speed,136.0f * GameSettings.speed,136.0f * GameSettings.speed};
        float[] f43 = new float[]{114.0f * GameSettings.speed,136.0f * GameSettings.speed, 158.0f * GameSettings.speed, 180.0f * GameSettings.speed, 202.0f * GameSettings.speed, 223.0f * GameSettings.speed, 245.0f * GameSettings.speed, 267.0f * GameSettings.speed, 289.0f * GameSettings.speed, 311.0f * GameSettings.speed, 333.0f * GameSettings.speed, 355.0f * GameSettings.speed, 377.0f * GameSettings.speed, 399.0f * GameSettings.speed, 422.0f * GameSettings.speed};
        // Each symbol row is marked not highlighted and holds three drawables,
        // symbolIds[grid[cell*3 + j]] for j from 0 to 2. For example, if iArr2[0] is 4 the row
        // reads grid[12], grid[13] and grid[14], so every grid entry must be a valid index into
        // the seventeen symbolIds.
        CardBase.layout.elements.add(new CardElement(false, 3, new float[]{f8[0], f8[1], f8[2]}, new float[]{f9[0], f9[1], f9[2]}, new int[]{symbolIds[grid[iArr2[0] * 3]], symbolIds[grid[(iArr2[0] * 3) + 1]], symbolIds[grid[(iArr2[0] * 3) + 2]]}, new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}));
        CardBase.layout.elements.add(new CardElement(false, 3, new float[]{f10[0], f10[1], f10[2]}, new float[]{f11[0], f11[1], f11[2]}, new int[]{symbolIds[grid[iArr2[1] * 3]], symbolIds[grid[(iArr2[1] * 3) + 1]], symbolIds[grid[(iArr2[1] * 3) + 2]]}, new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}));
        CardBase.layout.elements.add(new CardElement(false, 3, new float[]{f12[0], f12[1], f12[2]}, new float[]{f13[0], f13[1], f13[2]}, new int[]{symbolIds[grid[iArr2[2] * 3]], symbolIds[grid[(iArr2[2] * 3) + 1]], symbolIds[grid[(iArr2[2] * 3) + 2]]}, new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}));
        CardBase.layout.elements.add(new CardElement(false, 3, new float[]{f14[0], f14[1], f14[2]}, new float[]{f15[0], f15[1], f15[2]}, new int[]{symbolIds[grid[iArr2[3] * 3]], symbolIds[grid[(iArr2[3] * 3) + 1]], symbolIds[grid[(iArr2[3] * 3) + 2]]}, new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}));
        CardBase.layout.elements.add(new CardElement(false, 3, new float[]{f16[0], f16[1], f16[2]}, new float[]{f17[0], f17[1], f17[2]}, new int[]{symbolIds[grid[iArr2[4] * 3]], symbolIds[grid[(iArr2[4] * 3) + 1]], symbolIds[grid[(iArr2[4] * 3) + 2]]}, new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}));
        CardBase.layout.elements.add(new CardElement(false, 3, new float[]{f18[0], f18[1], f18[2]}, new float[]{f19[0], f19[1], f19[2]}, new int[]{symbolIds[grid[iArr2[5] * 3]], symbolIds[grid[(iArr2[5] * 3) + 1]], symbolIds[grid[(iArr2[5] * 3) + 2]]}, new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}));
        CardBase.layout.elements.add(new CardElement(false, 3, new float[]{f20[0], f20[1], f20[2]}, new float[]{f21[0], f21[1], f21[2]}, new int[]{symbolIds[grid[iArr2[6] * 3]], symbolIds[grid[(iArr2[6] * 3) + 1]], symbolIds[grid[(iArr2[6] * 3) + 2]]}, new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}));
        CardBase.layout.elements.add(new CardElement(false, 3, new float[]{f22[0], f22[1], f22[2]}, new float[]{f23[0], f23[1], f23[2]}, new int[]{symbolIds[grid[iArr2[7] * 3]], symbolIds[grid[(iArr2[7] * 3) + 1]], symbolIds[grid[(iArr2[7] * 3) + 2]]}, new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}));
        CardBase.layout.elements.add(new CardElement(false, 3, new float[]{f24[0], f24[1], f24[2]}, new float[]{f25[0], f25[1], f25[2]}, new int[]{symbolIds[grid[iArr2[8] * 3]], symbolIds[grid[(iArr2[8] * 3) + 1]], symbolIds[grid[(iArr2[8] * 3) + 2]]}, new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}));
        CardBase.layout.elements.add(new CardElement(false, 3, new float[]{f26[0], f26[1], f26[2]}, new float[]{f27[0], f27[1], f27[2]}, new int[]{symbolIds[grid[iArr2[9] * 3]], symbolIds[grid[(iArr2[9] * 3) + 1]], symbolIds[grid[(iArr2[9] * 3) + 2]]}, new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}));
        CardBase.layout.elements.add(new CardElement(false, 3, new float[]{f28[0], f28[1], f28[2]}, new float[]{f29[0], f29[1], f29[2]}, new int[]{symbolIds[grid[iArr2[10] * 3]], symbolIds[grid[(iArr2[10] * 3) + 1]], symbolIds[grid[(iArr2[10] * 3) + 2]]}, new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}));
        CardBase.layout.elements.add(new CardElement(false, 3, new float[]{f30[0], f30[1], f30[2]}, new float[]{f31[0], f31[1], f31[2]}, new int[]{symbolIds[grid[iArr2[11] * 3]], symbolIds[grid[(iArr2[11] * 3) + 1]], symbolIds[grid[(iArr2[11] * 3) + 2]]}, new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}));
        CardBase.layout.elements.add(new CardElement(false, 3, new float[]{f32[0], f32[1], f32[2]}, new float[]{f33[0], f33[1], f33[2]}, new int[]{symbolIds[grid[iArr2[12] * 3]], symbolIds[grid[(iArr2[12] * 3) + 1]], symbolIds[grid[(iArr2[12] * 3) + 2]]}, new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}));
        CardBase.layout.elements.add(new CardElement(false, 3, new float[]{f34[0], f34[1], f34[2]}, new float[]{f35[0], f35[1], f35[2]}, new int[]{symbolIds[grid[iArr2[13] * 3]], symbolIds[grid[(iArr2[13] * 3) + 1]], symbolIds[grid[(iArr2[13] * 3) + 2]]}, new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}));
        CardBase.layout.elements.add(new CardElement(false, 3, new float[]{f36[0], f36[1], f36[2]}, new float[]{f37[0], f37[1], f37[2]}, new int[]{symbolIds[grid[iArr2[14] * 3]], symbolIds[grid[(iArr2[14] * 3) + 1]], symbolIds[grid[(iArr2[14] * 3) + 2]]}, new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}));
        // Adds one amount text per row in the same shuffled order as the symbol rows, so the list
        // ends with fifteen symbol elements, then fifteen amount elements, then the footer.
        for (int i2 = 0; i2 < 15; i2++) {
            // A cell is highlighted when its original index is below bonusStart. Text size shrinks
            // as the amount grows: 15 below 10000, 13 below 1000000, and 11 above that.
            CardBase.layout.elements.add(new CardElement(iArr2[i2] < bonusStart, 1, new float[]{f42[i2]}, new float[]{f43[i2]}, new String[]{String.format(FormatStrings.amountFormat, Integer.valueOf(values[iArr2[i2]]))}, values[iArr2[i2]] < 10000 ? f3 : values[iArr2[i2]] < 1000000 ? f2 : f, new float[]{1.0f}, new int[]{Color.BLACK}));
        }
        // The footer line is a random number from 10000 to 99999, a dash, and rand in totalFormat,
        // drawn with the middle text size.
        CardBase.layout.elements.add(new CardElement(false, 1, new float[]{10.0f * GameSettings.speed}, new float[]{458.0f * GameSettings.speed}, new String[]{String.valueOf(UserDataStore.random.nextInt(90000) + 10000) + " - " + String.format(FormatStrings.totalFormat, Integer.valueOf(rand))}, f2, new float[]{1.0f}, new int[]{Color.BLACK}));
        // The result flags are copied onto the layout, so callers can read them from the returned
        // object as well as through getPrize.
        CardBase.layout.setWon(won);
        CardBase.layout.setPrize(CardBase.prize);
        return CardBase.layout;
    }

    /**
     * Delegates to buildResult and passes along the same three arguments without changing them.
     */
    @Override
    public CardLayout createLayout(Context context, int cardType, int overrideWin) {
        // CardBase.prize is left set by this call, and getPrize reports it.
        return buildResult(context, cardType, overrideWin);
    }

    /**
     * Matches the fifteen cells built in buildResult.
     */
    @Override
    public int getScratchSize() {
        return 15;
    }

    /**
     * Fixed price of this card.
     */
    @Override
    public int getPrice() {
        return 300;
    }

    /**
     * Reads the static CardBase.prize, so it reflects the last card built by any CardBase
     * subclass, and it is only meaningful after createLayout has run.
     */
    @Override
    public int getPrize() {
        return CardBase.prize;
    }

    /**
     * Fixed row value returned to callers, independent of the fifteen rows laid out above.
     */
    @Override
    public float getRowCount() {
        return 2.0f;
    }

    /**
     * Fixed fractional column value returned to callers.
     */
    @Override
    public float getColumnCount() {
        return 5.5f;
    }

    /**
     * Constant returned as the prize table value for this card.
     */
    @Override
    public int getPrizeTable() {
        return 223;
    }

    /**
     * Drawable shown for this card's cover.
     */
    @Override
    public int getCoverRes() {
        return R.drawable.card_tropic_reels2_final;
    }

    /**
     * Drawable returned as this card's mask.
     */
    @Override
    public int getMaskRes() {
        return R.drawable.card_tropic_reels2_ori;
    }
}
