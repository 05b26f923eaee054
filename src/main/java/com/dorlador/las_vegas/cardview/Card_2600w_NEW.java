/*
 * Builds one randomized scratch-card layout. generateLayout picks a weighted prize table from the
 * price code. It then either draws a row at random or, for the bonus codes, looks up the row whose
 * total equals a fixed amount, and spreads that row's count across eight play areas through
 * CardBase helpers. Each area gets shuffled positions scaled by GameSettings.speed and one
 * CardElement per value, and the first N elements of an area are flagged, where N is that area's
 * count. Results land in static CardBase fields such as totalPrize and layout, which all instances
 * share, so getPrize reports the latest generation only.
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
 * Card type whose overrides return fixed sizes, price and drawables, and delegate layout building
 * to the static generateLayout.
 */
public class Card_2600w_NEW extends CardBase
{
    // Each row: { count, amount, weight out of 100000 }
    public static final int prizeA[][] = { { 10,    100,  24370 },
                                           {  2,    500,  10000 },
                                           {  1,   1000,  10000 },
                                           { 20,    100,  10000 },
                                           {  2,   1000,   5000 },
                                           {  1,   2000,   5000 },
                                           { 10,    500,   3000 },
                                           {  5,   1000,   4000 },
                                           {  1,   5000,   3000 },
                                           {  8,   1000,   2700 },
                                           {  1,   8000,   3000 },
                                           { 10,   1000,    300 },
                                           {  2,   5000,    300 },
                                           {  1,  10000,    400 },
                                           { 10,  10000,     25 },
                                           {  2,  50000,     25 },
                                           {  1, 100000,     50 },
                                           { 10, 100000,      5 },
                                           {  2, 500000,      5 },
                                           {  1,1000000,      5 },
                                           {  1,26000000,     1 } };

    /**
     * These weights sum to exactly 100000, so every draw from nextInt(100000) lands on a row and
     * the card wins. The prizeA weights above total 81186, so draws from 81186 to 99999 run past
     * its last row and produce a losing card, about 19 percent of draws.
     */
    public static final int prizeB[][] = { { 10,    100,  5000 },
                                           {  2,    500,  5000 },
                                           {  1,   1000,  5955 },
                                           { 20,    100, 10000 },
                                           {  2,   1000, 10000 },
                                           {  1,   2000, 10000 },
                                           { 10,    500, 10000 },
                                           {  5,   1000, 10000 },
                                           {  1,   5000, 10000 },
                                           {  8,   1000,  5000 },
                                           {  1,   8000, 10000 },
                                           { 10,   1000,  2000 },
                                           {  2,   5000,  2000 },
                                           {  1,  10000,  4000 },
                                           { 10,  10000,   250 },
                                           {  2,  50000,   250 },
                                           {  1, 100000,   500 },
                                           { 10, 100000,    10 },
                                           {  2, 500000,    15 },
                                           {  1,1000000,    15 },
                                           {  1,26000000,    5 } };

    /**
     * Holds only rows worth at least 8000 (8 x 1000 and 1 x 8000 are the smallest), and its
     * weights also total exactly 100000, so codes 7772 and 7774 always produce a win of at least
     * 8000.
     */
    public static final int prizeC[][] = { {  8,   1000, 10000 },
                                           {  1,   8000, 18559 },
                                           { 10,   1000, 10000 },
                                           {  2,   5000, 10000 },
                                           {  1,  10000, 30000 },
                                           { 10,  10000,  5000 },
                                           {  2,  50000,  5000 },
                                           {  1, 100000, 10000 },
                                           { 10, 100000,   400 },
                                           {  2, 500000,   500 },
                                           {  1,1000000,   500 },
                                           {  1,26000000,   41 } };

    /**
     * Indexed by die face minus one, so every symA and symB entry must lie in 1..6 when the dice
     * loop runs, or the lookup throws ArrayIndexOutOfBoundsException.
     */
    private static int[] diceIcons = { R.drawable.symbol_dice_1_small, R.drawable.symbol_dice_2_small,
                                       R.drawable.symbol_dice_3_small, R.drawable.symbol_dice_4_small,
                                       R.drawable.symbol_dice_5_small, R.drawable.symbol_dice_6_small };

    /**
     * The width argument acts as a mode selector for code 7770 and is not a size. Price is a code
     * that chooses both the table and the acceptance rule. The returned CardLayout is the same
     * object stored in CardBase.layout.
     */
    public static CardLayout generateLayout(Context context, int width, int price)
    {
        // prizeA serves every code outside 7771-7774, including the bonus codes 7775-7777, so
        // bonus lookups always search prizeA.
        int prize[][] = prizeA;

        switch (price)
        {
            case 7771:
            case 7773:
                prize = prizeB;
                break;

            case 7772:
            case 7774:
                prize = prizeC;
                break;

            default:
                break;
        }

        // Eight slots matches the eight areas indexed in cardXPosition and the length of
        // probabilityRandomA below.
        CardBase.slotCount = 8;
        // prizeCount is taken from the array just assigned, so it becomes 29 here.
        CardBase.prizeCount = (CardBase.prizeValues = new int[] { 100, 200, 300, 500, 700, 100, 200, 500, 1000, 2000,
                5000, 1000, 2000, 5000, 1000, 2000, 5000, 1000, 2000, 5000, 8000, 10000, 50000, 10000, 50000, 100000, 500000,
                1000000, 26000000 }).length;

        // Per-area results. Entries 0, 2, 3, 4, 5 and 7 count how many elements of that area get
        // flagged, and entries 1 and 6 are 0/1 flags for single-value areas. The layout loops
        // compare their index against these values.
        int[] cardXPosition  = new int[8];
        // Output buffers for the CardBase map helpers. Their lengths match the elements drawn per
        // area later: 2 corner, 6 near, 10 two-line prizes, 5 dice rows, 3 small, and 5 lower
        // two-line prizes.
        int[] cornerNumbers  = new int[2];
        int[] nearNumbers    = new int[6];
        int[] multiplierA    = new int[2];
        int[] upperAmounts   = new int[10];
        int[] lowerAmounts   = new int[10];
        int[] symA           = new int[5];
        int[] symB           = new int[5];
        int[] symC           = new int[5];
        int[] cardXPosPrize  = new int[3];
        int[] multiplierB    = new int[2];
        int[] upperAmountsB  = new int[5];
        int[] lowerAmountsB  = new int[5];

        // After the draw this holds the chosen row. It equals the table length when the draw ran
        // past the last row.
        int currPrizePosition = 0;
        boolean isBonus;

        // Codes 7775-7777 skip the random draw and force a fixed prize.
        switch (price)
        {
            case 7775:
            case 7776:
            case 7777:
                isBonus = true;
                break;

            default:
                isBonus = false;
                break;
        }

        // Default bonus target, which code 7777 keeps unchanged.
        int bonusPrize = 100000;
        boolean isTopWin;
        int probabilityRandom;

        if (!isBonus)
        {
            int loopCount = 0;

            // Draw from the weighted table until the result fits the requested mode.
            while (true)
            {
                loopCount++;
                // Uniform draw in 0..99999, matched against running weight totals. Example with
                // prizeA: a draw of 30000 is not below 24370, then falls below 34370, so row 1 is
                // chosen and totalPrize becomes 2 x 500 = 1000.
                probabilityRandom = UserDataStore.random.nextInt(100000);

                // Reset each pass so that a losing draw leaves totalPrize at 0 when the acceptance
                // test runs.
                CardBase.totalPrize = 0;

                int length = prize.length;
                int totalProbability = 0;

                while (true)
                {
                    // Running off the end means no row claimed the draw; isTopWin false marks a
                    // losing card.
                    if (currPrizePosition >= length)
                    {
                        isTopWin = false;
                        break;
                    }

                    // The strict comparison gives each row exactly its weight's share of values.
                    // In prizeA, row 0 covers draws 0..24369.
                    totalProbability += prize[currPrizePosition][2];

                    if (probabilityRandom < totalProbability)
                    {
                        // The prize is count times amount. The largest value, 1 x 26000000, still
                        // fits in an int.
                        CardBase.totalPrize = prize[currPrizePosition][0] * prize[currPrizePosition][1];
                        isTopWin = true;
                        break;
                    }

                    currPrizePosition++;
                }

                // The draw is accepted unless a rule fails. For code 7770, width 1 demands a win,
                // width 2 demands a loss, and width 0 or any other value takes whatever came out.
                // Code 7773 needs at least 10000 and code 7774 at least 100000, which also rejects
                // losses because their totalPrize is 0. There is no retry limit, so any table
                // paired with these codes must contain rows that satisfy them.
                if ((price != 7770 || (width == 0 || (width != 1 || isTopWin) && (width != 2 || !isTopWin))
                        && (isTopWin || loopCount >= 1 || width != 3))
                        && (price != 7773 || CardBase.totalPrize >= 10000)
                        && (price != 7774 || CardBase.totalPrize >= 100000))
                {
                    break;
                }

                // Restart the cumulative scan from the first row for the next draw. Without this
                // the next pass would begin mid-table.
                currPrizePosition = 0;
            }
        }
        else
        {
            // Bonus path: the code fixes the prize instead of a random draw.
            CardBase.totalPrize = 0;

            // 7775 targets 26000000, 7776 targets 1000000, and 7777 keeps the default 100000.
            switch (price)
            {
                case 7775:
                    bonusPrize = 26000000;
                    break;

                case 7776:
                    bonusPrize = 1000000;
                    break;

                case 7777:
                    break;

                default:
                    bonusPrize = 0;
                    break;
            }

            // Scans prizeA from the top, adding each row's weight into probabilityRandom, and
            // stops at the first row whose total equals the target. The accumulated weight is
            // later printed in the serial. Example for 7777: rows 0-13 total at most 10000, and
            // row 14 (10 x 10000) matches, so currPrizePosition becomes 14 and probabilityRandom
            // 81095.
            int length = prize.length;
            currPrizePosition = 0;
            probabilityRandom = 0;

            // Find the table row whose total equals the fixed bonus prize.
            while (true)
            {
                if (currPrizePosition < length)
                {
                    probabilityRandom += prize[currPrizePosition][2];

                    // The first match wins. For 7776 that is row 17 (10 x 100000, cumulative
                    // weight 81175), not row 19 (1 x 1000000).
                    if (bonusPrize != (CardBase.totalPrize = prize[currPrizePosition][0] * prize[currPrizePosition][1]))
                    {
                        currPrizePosition++;
                        continue;
                    }
                }
                else
                {
                    probabilityRandom = 0;
                }

                // Bonus cards are always marked as winning.
                isTopWin = true;
                break;
            }
        }

        int cornerMultiplier;
        int bonusAmount;

        if (isTopWin)
        {
            ArrayList<int[]> combos = new ArrayList<>();
            int[] pool;

            // Asks CardBase for ways to spread the row's count over the eight slots and retries
            // until at least one combination exists. Combos is not cleared between passes, but
            // passes repeat only while it is still empty.
            do
            {
                int count = prize[currPrizePosition][0];
                int picked = CardBase.pickCount(prize[currPrizePosition][0], CardBase.slotCount);
                pool = CardBase.pool;
                CardBase.collectCombos(count, picked, combos, pool);
            }
            while (combos.size() == 0);

            // Picks one of the collected combinations uniformly at random.
            int[] cardValues = combos.get(UserDataStore.random.nextInt(combos.size()));

            // One value per slot, filled from the chosen combination and then passed through
            // applyWeights with CardBase.weights. Each slot value is combined with the row amount
            // below.
            int[] probabilityRandomA = new int[CardBase.slotCount];

            CardBase.fillFrom(probabilityRandomA, cardValues, true);
            CardBase.applyWeights(probabilityRandomA, CardBase.weights);

            // Corner area: mapValue receives slot value times row amount, fills cornerNumbers, and
            // returns how many corner elements are flagged.
            cardXPosition[0] = CardBase.mapValue(probabilityRandomA[0] * prize[currPrizePosition][1], cornerNumbers);

            // Single-value area. A nonzero slot shows slot x amount and sets the flag to 1. A zero
            // slot leaves the flag at its initial 0 and shows 0.
            if (probabilityRandomA[1] > 0)
            {
                cornerMultiplier = probabilityRandomA[1] * prize[currPrizePosition][1];
                cardXPosition[1] = 1;
            }
            else
            {
                cornerMultiplier = 0;
            }

            // mapCount receives the product of slot value and amount. mapPrize and mapBonus
            // receive the slot value and amount separately, together with bands and the shared
            // pool.
            cardXPosition[2] = CardBase.mapCount(probabilityRandomA[2] * prize[currPrizePosition][1], nearNumbers);
            cardXPosition[3] = CardBase.mapPrize(probabilityRandomA[3], prize[currPrizePosition][1], CardBase.bands, multiplierA, upperAmounts, lowerAmounts, pool);
            cardXPosition[4] = CardBase.mapBonus(probabilityRandomA[4], prize[currPrizePosition][1], symA, symB, symC, pool);
            cardXPosition[5] = CardBase.mapCount(probabilityRandomA[5] * prize[currPrizePosition][1], cardXPosPrize);

            // Same single-value rule as area 1, feeding the bonus amount shown near the lower
            // middle of the card.
            if (probabilityRandomA[6] > 0)
            {
                bonusAmount = probabilityRandomA[6] * prize[currPrizePosition][1];
                cardXPosition[6] = 1;
            }
            else
            {
                bonusAmount = 0;
            }

            // Lower prize block. It uses the same pool and bands as area 3 but its own five-entry
            // buffers.
            cardXPosition[7] = CardBase.mapPrize(probabilityRandomA[7], prize[currPrizePosition][1], CardBase.bands, multiplierB, upperAmountsB, lowerAmountsB, pool);
        }
        else
        {
            // Fill every area with losing values.
            cardXPosition[0] = CardBase.mapValue(0, cornerNumbers);
            cardXPosition[2] = CardBase.mapCount(0, nearNumbers);
            int[] bands = CardBase.bands;
            int[] pool = CardBase.pool;
            cardXPosition[3] = CardBase.mapPrize(0, 0, bands, multiplierA, upperAmounts, lowerAmounts, pool);
            cardXPosition[4] = CardBase.mapBonus(0, 0, symA, symB, symC, pool);
            cardXPosition[5] = CardBase.mapCount(0, cardXPosPrize);
            cardXPosition[7] = CardBase.mapPrize(0, 0, CardBase.bands, multiplierB, upperAmountsB, lowerAmountsB, pool);
            // Zeroing every area after the fills means no element is flagged, whatever the helpers
            // returned. The buffers still keep the filler values that get displayed.
            cardXPosition[0] = 0;
            cardXPosition[1] = 0;
            cardXPosition[2] = 0;
            cardXPosition[3] = 0;
            cardXPosition[4] = 0;
            cardXPosition[5] = 0;
            cardXPosition[6] = 0;
            cardXPosition[7] = 0;
            // Both single-value areas display 0 on a losing card.
            cornerMultiplier = 0;
            bonusAmount = 0;
        }

        // A new layout replaces the shared static one. A reference from an earlier call is no
        // longer CardBase.layout, though it keeps its own elements.
        CardBase.layout = new CardLayout();

        // Text widths and every coordinate below are multiplied by GameSettings.speed, so all
        // positions scale together.
        float[] smallWidths = { 34.0f * GameSettings.speed };
        float[] farWidths = { 40.0f * GameSettings.speed };
        float[] nearWidths = { 44.0f * GameSettings.speed };

        // The shuffled indexes decide which of four corner spots each value takes. Only the first
        // two are used, so two spots stay empty.
        int[] randomWholeNumber8 = CardBase.shuffled(new int[] { 0, 1, 2, 3 });

        float[] xPositions = { 166.0f * GameSettings.speed, 137.0f * GameSettings.speed,
                               183.0f * GameSettings.speed, 152.0f * GameSettings.speed };
        float[] yPositions = { 154.0f * GameSettings.speed, 243.0f * GameSettings.speed,
                               200.0f * GameSettings.speed, 285.0f * GameSettings.speed };

        // The first cardXPosition[0] corner values are flagged. With a count of 1, only
        // cornerNumbers[0] is flagged, at whichever spot the shuffle gave it.
        for (int i = 0; i < 2; i++)
            CardBase.layout.elements.add(new CardElement( i < cardXPosition[0], 1,
                                                          new float[] { xPositions[randomWholeNumber8[i]] },
                                                          new float[] { yPositions[randomWholeNumber8[i]] },
                                                          new String[] { String.format(FormatStrings.formatA, Integer.valueOf(cornerNumbers[i])) },
                                                          farWidths, new float[] { CardBase.scaleFor(CardBase.colors, cornerNumbers[i]) },
                                                          new int[] { Color.BLACK }));

        float[] xPositions2 = { 342.0f * GameSettings.speed };
        float[] yPositions2 = { 223.0f * GameSettings.speed };

        // Shown flagged only when area 1's flag is 1. Otherwise it displays the 0 left in
        // cornerMultiplier.
        CardBase.layout.elements.add(new CardElement( cardXPosition[1] == 1, 1, xPositions2, yPositions2,
                                                      new String[] { String.format(FormatStrings.formatA, Integer.valueOf(cornerMultiplier)) },
                                                      farWidths, new float[] { CardBase.scaleFor(CardBase.colors, cornerMultiplier) },
                                                      new int[] { Color.BLACK }));

        // Shuffles the six near spots so a flagged value can appear at any of them.
        int[] nearOrder = CardBase.shuffled(new int[] { 0, 1, 2, 3, 4, 5 });

        float[] xPositions5 = { 590.0f * GameSettings.speed, 546.0f * GameSettings.speed, 624.0f * GameSettings.speed,
                                522.0f * GameSettings.speed, 646.0f * GameSettings.speed, 617.0f * GameSettings.speed };
        float[] yPositions4 = { 201.0f * GameSettings.speed, 251.0f * GameSettings.speed, 240.0f * GameSettings.speed,
                                294.0f * GameSettings.speed, 285.0f * GameSettings.speed, 327.0f * GameSettings.speed };

        for (int i = 0; i < nearOrder.length; i++)
            CardBase.layout.elements.add(new CardElement(
                    i < cardXPosition[2],
                    1,
                    new float[] { xPositions5[nearOrder[i]] },
                    new float[] { yPositions4[nearOrder[i]] },
                    new String[] { String.format(FormatStrings.formatA, Integer.valueOf(nearNumbers[i])) },
                    farWidths,
                    new float[] { CardBase.scaleFor(CardBase.colors, nearNumbers[i]) },
                    new int[] { Color.BLACK }
            ));

        // Ten spots for the first two-line prize block, shuffled the same way.
        int[] prizeOrder = CardBase.shuffled(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 });

        float[] xPositions3 = { 880.0f * GameSettings.speed, 949.0f * GameSettings.speed, 885.0f * GameSettings.speed,
                                959.0f * GameSettings.speed, 778.0f * GameSettings.speed, 863.0f * GameSettings.speed,
                                947.0f * GameSettings.speed, 940.0f * GameSettings.speed, 866.0f * GameSettings.speed,
                                790.0f * GameSettings.speed };
        float[] yPositions3 = { 100.0f * GameSettings.speed, 113.0f * GameSettings.speed, 172.0f * GameSettings.speed,
                                181.0f * GameSettings.speed, 227.0f * GameSettings.speed, 244.0f * GameSettings.speed,
                                249.0f * GameSettings.speed, 315.0f * GameSettings.speed, 323.0f * GameSettings.speed,
                                310.0f * GameSettings.speed };
        // Lower-line y values sit 25 units below yPositions3 at the same index, before scaling.
        // Example: 100 becomes 125.
        float[] yPositions7 = { 125.0f * GameSettings.speed, 138.0f * GameSettings.speed, 197.0f * GameSettings.speed,
                                206.0f * GameSettings.speed, 252.0f * GameSettings.speed, 269.0f * GameSettings.speed,
                                274.0f * GameSettings.speed, 340.0f * GameSettings.speed, 348.0f * GameSettings.speed,
                                335.0f * GameSettings.speed };

        // Two-line element: the upper amount uses formatB at scale 1.15, and the lower uses
        // formatA with a scale from scaleFor. It is flagged while i is below cardXPosition[3].
        for (int i = 0; i < prizeOrder.length; i++) {
            CardBase.layout.elements.add(
                    new CardElement(
                            i < cardXPosition[3], 2,
                            new float[] { xPositions3[prizeOrder[i]], xPositions3[prizeOrder[i]] },
                            new float[] { yPositions3[prizeOrder[i]], yPositions7[prizeOrder[i]] },
                            new String[] { String.format(FormatStrings.formatB, Integer.valueOf(upperAmounts[i])),
                                           String.format(FormatStrings.formatA, Integer.valueOf(lowerAmounts[i])) },
                            new float[] { nearWidths[0], farWidths[0] },
                            new float[] { 1.15F, CardBase.scaleFor(CardBase.colors, lowerAmounts[i]) },
                            new int[] { Color.BLACK, Color.BLACK }));
        }

        // The two multipliers that mapPrize wrote into multiplierA are always drawn unflagged.
        CardBase.layout.elements.add(
                new CardElement(
                        false, 1,
                                new float[] { 815.0F * GameSettings.speed },
                                new float[] { 118.0F * GameSettings.speed },
                                new String[] { String.format(FormatStrings.formatB, Integer.valueOf(multiplierA[0])) }, nearWidths, new float[] { 1.15F }, new int[] { Color.BLACK }));

        CardBase.layout.elements.add(
                new CardElement(
                        false, 1,
                                new float[] { 787.0F * GameSettings.speed },
                                new float[] { 163.0F * GameSettings.speed },
                                new String[] { String.format(FormatStrings.formatB, Integer.valueOf(multiplierA[1])) }, nearWidths, new float[] { 1.15F }, new int[] { Color.BLACK }));

        // Five dice rows shuffled over five vertical spots. Each row uses the same shuffled index
        // for its two icons and its amount, so they stay aligned.
        int[] randomWholeNumber13 = CardBase.shuffled(new int[] { 0, 1, 2, 3, 4 });

        float[] xPositionsF = { 169.0F * GameSettings.speed, 164.0F * GameSettings.speed, 171.0F * GameSettings.speed,
                166.0F * GameSettings.speed, 174.0F * GameSettings.speed };
        float[] yPositionsF = { 475.0F * GameSettings.speed, 516.0F * GameSettings.speed, 558.0F * GameSettings.speed,
                603.0F * GameSettings.speed, 645.0F * GameSettings.speed };
        float[] xPositionsG = { 218.0F * GameSettings.speed, 223.0F * GameSettings.speed, 217.0F * GameSettings.speed,
                213.0F * GameSettings.speed, 220.0F * GameSettings.speed };
        float[] yPositionsG = { 473.0F * GameSettings.speed, 518.0F * GameSettings.speed, 561.0F * GameSettings.speed,
                601.0F * GameSettings.speed, 646.0F * GameSettings.speed };
        float[] xPositionsH = { 258.0F * GameSettings.speed, 258.0F * GameSettings.speed, 258.0F * GameSettings.speed,
                258.0F * GameSettings.speed, 258.0F * GameSettings.speed };
        float[] yPositionsH = { 498.0F * GameSettings.speed, 542.0F * GameSettings.speed, 585.0F * GameSettings.speed,
                629.0F * GameSettings.speed, 673.0F * GameSettings.speed };

        // Each row: two dice icons followed by the row's amount.
        for (int i = 0; i < randomWholeNumber13.length; i++)
        {
            // The icon comes from symA[i] - 1, which requires symA[i] to be 1..6. Icon elements
            // are never flagged.
            CardBase.layout.elements.add(
                    new CardElement(false, 1,
                            new float[] { xPositionsF[randomWholeNumber13[i]] },
                            new float[] { yPositionsF[randomWholeNumber13[i]] },
                            new int[] { diceIcons[symA[i] - 1] },
                            new float[] { 0.0F }, new int[] { 0 }));
            CardBase.layout.elements.add(
                    new CardElement(false, 1,
                            new float[] { xPositionsG[randomWholeNumber13[i]] },
                            new float[] { yPositionsG[randomWholeNumber13[i]] },
                            new int[] { diceIcons[symB[i] - 1] }, new float[] { 0.0F }, new int[] { 0 }));
            // Only the amount column can be flagged, for the first cardXPosition[4] rows. Its
            // scale comes from bonusColors rather than colors.
            CardBase.layout.elements.add(
                    new CardElement(i < cardXPosition[4], 1,
                            new float[] { xPositionsH[randomWholeNumber13[i]] },
                            new float[] { yPositionsH[randomWholeNumber13[i]] },
                            new String[] { String.format(FormatStrings.formatA, Integer.valueOf(symC[i])) }, smallWidths, new float[] { CardBase.scaleFor(CardBase.bonusColors, symC[i]) }, new int[] { Color.BLACK }));
        }

        // Three small spots, flagged up to cardXPosition[5].
        int[] smallOrder = CardBase.shuffled(new int[] { 0, 1, 2 });
        float[] xPositions4 = { 385.0F * GameSettings.speed, 466.0F * GameSettings.speed, 401.0F * GameSettings.speed };
        float[] yPositions5 = { 587.0F * GameSettings.speed, 611.0F * GameSettings.speed, 646.0F * GameSettings.speed };
        for (int i = 0; i < smallOrder.length; i++) {
            CardBase.layout.elements.add(
                    new CardElement(
                            i < cardXPosition[5], 1,
                                    new float[] { xPositions4[smallOrder[i]] },
                                    new float[] { yPositions5[smallOrder[i]] },
                                    new String[] { String.format(FormatStrings.formatA, Integer.valueOf(cardXPosPrize[i])) }, farWidths, new float[] { CardBase.scaleFor(CardBase.colors, cardXPosPrize[i]) }, new int[] { Color.BLACK }));
        }

        // Flagged only when area 6's flag is 1. It shows bonusAmount, which is 0 otherwise.
        CardBase.layout.elements.add(
                new CardElement(
                        cardXPosition[6] == 1, 1,
                                new float[] { 628.0F * GameSettings.speed },
                                new float[] { 565.0F * GameSettings.speed },
                                new String[] { String.format(FormatStrings.formatA, Integer.valueOf(bonusAmount)) }, farWidths, new float[] { CardBase.scaleFor(CardBase.colors, bonusAmount) }, new int[] { Color.BLACK }));

        // Five spots for the lower two-line prize block.
        int[] lowerOrder = CardBase.shuffled(new int[] { 0, 1, 2, 3, 4 });
        float[] xPositions6 = { 896.0F * GameSettings.speed, 917.0F * GameSettings.speed, 925.0F * GameSettings.speed,
                848.0F * GameSettings.speed, 782.0F * GameSettings.speed };
        float[] yPositions6 = { 658.0F * GameSettings.speed, 597.0F * GameSettings.speed, 535.0F * GameSettings.speed,
                517.0F * GameSettings.speed, 554.0F * GameSettings.speed };
        // As with the upper block, each lower line sits 25 units under yPositions6 at the same
        // index.
        float[] yPositions8 = { 683.0F * GameSettings.speed, 622.0F * GameSettings.speed, 560.0F * GameSettings.speed,
                542.0F * GameSettings.speed, 579.0F * GameSettings.speed };
        for (int i = 0; i < lowerOrder.length; i++) {
            CardBase.layout.elements.add(
                    new CardElement(
                            i < cardXPosition[7], 2,
                            new float[] { xPositions6[lowerOrder[i]], xPositions6[lowerOrder[i]] },
                            new float[] { yPositions6[lowerOrder[i]], yPositions8[lowerOrder[i]] },
                            new String[] { String.format(FormatStrings.formatB, Integer.valueOf(upperAmountsB[i])),
                                           String.format(FormatStrings.formatA, Integer.valueOf(lowerAmountsB[i])) },
                            new float[] { nearWidths[0], farWidths[0] },
                            new float[] { 1.15F, CardBase.scaleFor(CardBase.colors, lowerAmountsB[i]) },
                            new int[] { Color.BLACK, Color.BLACK }));
        }

        // The lower block's two multipliers are drawn unflagged, like multiplierA.
        CardBase.layout.elements.add(
                new CardElement(
                        false, 1,
                                new float[] { 807.0F * GameSettings.speed },
                                new float[] { 633.0F * GameSettings.speed },
                                new String[] { String.format(FormatStrings.formatB, Integer.valueOf(multiplierB[0])) }, nearWidths, new float[] { 1.15F }, new int[] { Color.BLACK }));

        CardBase.layout.elements.add(
                new CardElement(
                        false, 1,
                                new float[] { 829.0F * GameSettings.speed },
                                new float[] { 670.0F * GameSettings.speed },
                                new String[] { String.format(FormatStrings.formatB, Integer.valueOf(multiplierB[1])) }, nearWidths, new float[] { 1.15F }, new int[] { Color.BLACK }));

        // Serial number: random three-digit prefix plus the drawn value.
        CardBase.layout.elements.add(new CardElement(false, 1,
                new float[] { 903.0F * GameSettings.speed },
                new float[] { 739.0F * GameSettings.speed },
                new String[] { String.valueOf(UserDataStore.random.nextInt(900) + 100) + String.format(FormatStrings.formatC, Integer.valueOf(probabilityRandom)) },
                smallWidths, new float[] { 1.0F }, new int[] { Color.BLACK }));

        // The serial just added ends with probabilityRandom: the raw draw for ordinary codes, or
        // the cumulative weight through the matched row for bonus codes. Winner and prize are set
        // last so they describe the finished card, with a prize of 0 for a losing card.
        CardBase.layout.setWinner(isTopWin);
        CardBase.layout.setPrize(CardBase.totalPrize);
        return CardBase.layout;
    }

    /**
     * Delegates to the static builder, so the instance holds no layout state of its own.
     */
    @Override
    public CardLayout createLayout(Context context, int width, int price)  {
        return generateLayout(context, width, price);
    }

    /**
     * Fixed values the framework reads. They do not depend on the generated layout.
     */
    @Override
    public int getScratchSize() {
        return 30;
    }

    @Override
    public int getPrice() {
        return 2000;
    }

    /**
     * Reads the static totalPrize, so every instance returns the prize of the most recent
     * generateLayout call, not one tied to this instance.
     */
    @Override
    public int getPrize() {
        return CardBase.totalPrize;
    }

    @Override
    public float getRowCount() {
        return 2.0F;
    }

    @Override
    public float getColumnCount() {
        return 2.0F;
    }

    @Override
    public int getPrizeTable() {
        return 1050;
    }

    /**
     * Cover and mask drawables for this card; both are fixed regardless of the price code.
     */
    @Override
    public int getCoverRes() {
        return R.drawable.card_2600w_new_final;
    }

    @Override
    public int getMaskRes() {
        return R.drawable.card_2600w_new_ori;
    }
}
