/*
 * Builds one random scratch-card layout and supplies this card's fixed settings through CardBase
 * overrides. buildScratchCard picks a weighted odds table from the ticket type and draws a row
 * from it, or looks up a fixed prize row for three special ticket types. It then has CardBase
 * helpers fill the 25 slot numbers, the 8 header numbers and the preview amounts, sometimes swaps
 * a number for a divisor symbol, and places everything on a shuffled 5x5 grid. Data moves through
 * static CardBase fields: slotCount and prizeValues are set first, prize holds the drawn amount,
 * and layout holds the result. As a result, getPrize reports only the most recently built card.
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

import java.util.ArrayList;

/**
 * Card type whose layout comes from the static buildScratchCard; the instance methods only wrap it
 * or return constants.
 */
public class Card_1B_Cash_Spectacular extends CardBase {
    /**
     * Each row is {first factor, base value, weight}. The prize is first factor times base value,
     * and the weight is that row's share out of 1,000,000 draws. These weights add up to 291,441,
     * so about 29.1% of draws land on a row and the rest lose. Rows with the same prize, such as
     * 30X100 and 1X3000, differ in the first factor and base value, and both feed the combination
     * and preview layout.
     */
    public static final int[][] standardOddsTable = new int[][]
            {
                    {30,100,40000}, // 30X 100 pays 3000
                    {3,1000,40000}, // 3X 1000 pays 3000
                    {1,3000,40000}, // 1X 3000 pays 3000
                    {50,100,30000}, // 50X 100 pays 5000
                    {5,1000,40000}, // 5X 1000 pays 5000
                    {1,5000,40000}, // 1X 5000 pays 5000
                    {10,1000,15000}, // 10X 1000 pays 10000
                    {1,10000,15000}, // 1X 10000 pays 10000
                    {25,1000,18000}, // 25X 1000 pays 25000
                    {50,1000,2000}, // 50X 1000 pays 50000
                    {5,10000,3000}, // 5X 10000 pays 50000
                    {1,50000,3000}, // 1X 50000 pays 50000
                    {10,10000,2000}, // 10X 10000 pays 100000
                    {1,100000,2400}, // 1X 100000 pays 100000
                    {25,10000,1000}, // 25X 10000 pays 250000
                    {25,100000,25}, // 25X 100000 pays 2500000
                    {50,100000,1}, // 50X 100000 pays 5000000
                    {5,1000000,3}, // 5X 1000000 pays 5000000
                    {1,5000000,6}, // 1X 5000000 pays 5000000
                    {30,1000000,1}, // 30X 1000000 pays 30000000
                    {3,10000000,1}, // 3X 10000000 pays 30000000
                    {1,30000000,3}, // 1X 30000000 pays 30000000
                    {1,1000000000,1} // 1X 1000000000 pays 1000000000
            };
    /**
     * Same row format as the standard table. These weights add up to exactly 1,000,000, so every
     * draw from this table lands on a row and wins.
     */
    public static final int[][] boostedOddsTable = new int[][]
            {
                    {30,100,100000}, // 30X 100 pays 3000
                    {3,1000,200000}, // 3X 1000 pays 3000
                    {1,3000,200000}, // 1X 3000 pays 3000
                    {50,100,33764}, // 50X 100 pays 5000
                    {5,1000,100000}, // 5X 1000 pays 5000
                    {1,5000,200000}, // 1X 5000 pays 5000
                    {10,1000,40000}, // 10X 1000 pays 10000
                    {1,10000,80000}, // 1X 10000 pays 10000
                    {25,1000,30000}, // 25X 1000 pays 25000
                    {50,1000,2000}, // 50X 1000 pays 50000
                    {5,10000,3000}, // 5X 10000 pays 50000
                    {1,50000,5000}, // 1X 50000 pays 50000
                    {10,10000,2000}, // 10X 10000 pays 100000
                    {1,100000,3000}, // 1X 100000 pays 100000
                    {25,10000,1000}, // 25X 10000 pays 250000
                    {25,100000,200}, // 25X 100000 pays 2500000
                    {50,100000,5}, // 50X 100000 pays 5000000
                    {5,1000000,10}, // 5X 1000000 pays 5000000
                    {1,5000000,15}, // 1X 5000000 pays 5000000
                    {30,1000000,1}, // 30X 1000000 pays 30000000
                    {3,10000000,1}, // 3X 10000000 pays 30000000
                    {1,30000000,3}, // 1X 30000000 pays 30000000
                    {1,1000000000,1} // 1X 1000000000 pays 1000000000
            };
    /**
     * Same row format, without per-row notes; row 8, for example, pays 25 x 1000 = 25000. These
     * weights also add up to exactly 1,000,000, so every draw wins.
     */
    public static final int[][] reducedOddsTable = new int[][]
            {
                    {30,100,25000},
                    {3,1000,25000},
                    {1,3000,50000},
                    {50,100,50000},
                    {5,1000,50000},
                    {1,5000,150000},
                    {10,1000,100000},
                    {1,10000,150000},
                    {25,1000,233890},
                    {50,1000,40000},
                    {5,10000,30000},
                    {1,50000,30000},
                    {10,10000,25000},
                    {1,100000,25000},
                    {25,10000,10000},
                    {25,100000,5000},
                    {50,100000,100},
                    {5,1000000,200},
                    {1,5000000,700},
                    {30,1000000,10},
                    {3,10000000,10},
                    {1,30000000,80},
                    {1,1000000000,10}
            };
    /**
     * Passed to CardBase.collectCombos and CardBase.fillLayout as the set of multipliers to build
     * combinations and layouts from.
     */
    public static final int[] multiplierValues = new int[]{1,2,3,5,10,20,25,30,50,100};

    /**
     * Indexes 0 to 2 line up with previewChoices {2,5,10}, so a slotResults value r shows the
     * symbol for dividing by previewChoices[r]. Index 3 is used only for the single symbol slot of
     * a 100K win.
     */
    private static int[] symbolImageIds = new int[]
            {
                    R.drawable.symbol_2x,
                    R.drawable.symbol_5x,
                    R.drawable.symbol_10x,
                    R.drawable.symbol_common_37
            };

    // Builds the "Cash Spectacular" scratch card; the slot positions are always shuffled.
    public static CardLayout buildScratchCard(Context context, int spin, int ticketType)
    {
        // Determine the odds table.
        int[][] oddsTable = standardOddsTable;
        // Ticket types 7771 and 7773 use the boosted weights, and 7772 and 7774 use the reduced
        // ones. Every other type, including 7770 and the special types 7775 to 7777, keeps the
        // standard table.
        switch (ticketType)
        {
            case 7771:
            case 7773:
            {
                oddsTable = boostedOddsTable;
                break;
            }
            case 7772:
            case 7774:
            {
                oddsTable = reducedOddsTable;
                break;
            }
            default:
                break;
        }

        // Set variables to build the card.
        CardBase.slotCount = 1;
        // The length of this array also sets CardBase.prizeCount below, so adding or removing
        // amounts changes that limit.
        CardBase.prizeValues = new int[]{1000, 2000, 3000, 5000, 1000, 2000, 3000, 5000, 1000, 2000, 3000, 5000,
                1000, 2000, 3000, 5000, 1000, 2000, 3000, 5000, 1000, 2000, 3000, 5000, 1000, 2000, 3000, 5000, 1000,
                2000, 3000, 5000, 10000, 20000, 25000, 30000, 50000, 10000, 20000, 25000, 30000, 50000, 100000, 200000,
                250000, 300000, 1000000, 2000000, 2500000, 3000000, 5000000, 30000000, 1000000000};
        // With the 49 amounts listed, prizeCount is 49.
        CardBase.prizeCount = CardBase.prizeValues.length;

        // Set slot variables.
        int prizeSlotCount = 8;
        // Receives the eight header numbers from fillLayout. It must stay at 8 to match the eight
        // header elements added further down, which read prizes[0] to prizes[7].
        int[] prizes = new int[prizeSlotCount];
        // Grid cells on the card. This local is separate from CardBase.slotCount, which is 1 and
        // sizes the combination values.
        int slotCount = 25;
        int[] slotNumbers = new int[slotCount];
        // Per slot: -1 shows the number, 0 to 2 index previewChoices and symbolImageIds, and 3
        // marks the 100K symbol.
        int[] slotResults = new int[slotCount];
        // Divisors in the same order as the first three symbolImageIds entries.
        int[] previewChoices = new int[]{2,5,10};
        int[] slotPreviews = new int[slotCount];

        // Variables for the result.
        boolean winning = false;
        // Kept after the search loops so the chosen row can be read again when building the
        // winning layout.
        int rowIndex;
        // Holds the raw draw, or the cumulative weight for special tickets, and is printed on the
        // bottom line.
        int partition;

        // Determine if the ticket is a special win.
        boolean isSpecial = false;
        switch (ticketType)
        {
            case 7775:
            case 7776:
            case 7777:
                isSpecial = true;
                break;
            default:
                break;
        }

        // If not a special ticket type, draw from the probabilities until the ticket rule is satisfied.
        if (!isSpecial)
        {
            // Counts passes through the redraw loop below.
            int attempts = 0;
            // The loop runs once for most ticket types. Ticket 7770 with spin 1 keeps drawing
            // until it wins, and with spin 2 until it loses. Ticket 7773 draws from the boosted
            // table, where every draw wins, and repeats until the prize is at least 10000 (rows
            // from 10X1000 up). Ticket 7774 repeats on the reduced table until the prize is at
            // least 100000.
            do
            {
                // Increment the attempts.
                attempts++;

                // Random value between 0 and 999,999 compared against the accumulated table weights.
                partition = UserDataStore.random.nextInt(1000000);

                // Look up the prize associated with that probability value.
                CardBase.prize = 0;
                // Example with the standard table: the running total reaches 40000, 80000 and
                // 120000 after the first three rows. A partition of 119999 stops at row 2 (1X3000,
                // pays 3000), while 120000 moves on to row 3 (50X100, pays 5000).
                int accumulation = 0; // this value will increase as the table is searched and eventually cross the partition value
                for (rowIndex = 0; rowIndex < oddsTable.length; rowIndex++)
                {
                    accumulation += oddsTable[rowIndex][2];
                    // The strict less-than makes each row cover the half-open range [previous
                    // total, running total).
                    if (partition < accumulation)
                    {
                        CardBase.prize = oddsTable[rowIndex][0] * oddsTable[rowIndex][1];
                        winning = true;
                        break;
                    }
                }
                // Reaching the end without a break means the partition is at least the table's
                // total weight. This is possible only with the standard table, at 291441 or above,
                // and it leaves prize at 0.
                if (rowIndex >= oddsTable.length)
                {
                    winning = false;
                }
            }
            // Ticket 7770 redraws depending on the spin mode (1 wants a winner, 2 a loser);
            // 7773 and 7774 redraw until the prize reaches a minimum.
            while (ticketType == 7770 && (spin != 0 && (spin == 1 && !winning || spin == 2 && winning) || !winning && attempts < 1 && spin == 3)
                    || ticketType == 7773 && CardBase.prize < 10000
                    || ticketType == 7774 && CardBase.prize < 100000);
        }
        // For a special ticket type, select the row with the fixed prize.
        else
        {
            // Reset so the search below starts clean.
            CardBase.prize = 0;
            int prizeToFind;
            switch (ticketType) {
                case 7775:
                {
                    prizeToFind = 1000000000;
                    break;
                }
                case 7776:
                {
                    prizeToFind = 30000000;
                    break;
                }
                case 7777:
                {
                    prizeToFind = 5000000;
                    break;
                }
                default:
                {
                    // Only needed so prizeToFind is definitely assigned; isSpecial is true only
                    // for the three cases above.
                    prizeToFind = 0;
                    break;
                }
            }

            // Ends as the cumulative weight through the matched row, the value a normal draw would
            // need to stay below to land there. Example: 7777 matches row 16 (50X100000) in the
            // standard table, giving 291426.
            partition = 0;
            for (rowIndex = 0; rowIndex < oddsTable.length; rowIndex++) {
                partition += oddsTable[rowIndex][2];
                // The loop breaks on the first row whose product equals the target, so rowIndex
                // points at that row for the layout code below.
                CardBase.prize = oddsTable[rowIndex][0] * oddsTable[rowIndex][1];
                if (prizeToFind == CardBase.prize) {
                    break;
                }
            }
            // No matching row leaves rowIndex past the end, and the partition is zeroed.
            if (rowIndex >= oddsTable.length) {
                partition = 0;
            }
            // Special tickets count as winners whatever the search found.
            winning = true;
        }

        // If the ticket is a winner, then choose a winning set of numbers based on the value of CardBase.prize.
        int previewCount;
        // For a winner, rowIndex still points at the drawn or matched row, which the code below
        // depends on.
        if (winning) {
            // Special override for the 100K prize: a single symbol slot holding 100,000.
            if (CardBase.prize == 100000) {
                // Fills the numbers with no winning value. Slot 0's preview is then forced to
                // 100000 and is the only preview counted.
                CardBase.fillLayout(0, 0, CardBase.numberPool, prizes, slotNumbers, slotPreviews, multiplierValues);
                slotPreviews[0] = 100000;
                // This path skips the combination step, so CardBase.multiplier is not applied to
                // the 100K prize.
                previewCount = 1;
            } else {
                // Determine a random prize combination that will result in the prize above.
                ArrayList<int[]> allCombinations = new ArrayList<>();
                int[] multipliers;
                // Calls collectCombos with the row's first factor as the target and a combination
                // size from countFor, repeating until the list holds at least one combination.
                do {
                    int prizeMagnitude = oddsTable[rowIndex][0];
                    int comboSize = CardBase.countFor(oddsTable[rowIndex][0], CardBase.slotCount);
                    multipliers = multiplierValues;
                    CardBase.collectCombos(prizeMagnitude, comboSize, allCombinations, multipliers);
                } while (allCombinations.size() == 0);

                // Select the combination at random.
                int random = UserDataStore.random.nextInt(allCombinations.size());
                // Picks one collected combination uniformly at random.
                int[] chosenSet = allCombinations.get(random);
                // Sized by CardBase.slotCount, which was set to 1, so only values[0] feeds the
                // layout.
                int[] values = new int[CardBase.slotCount];
                CardBase.applyPick(values, chosenSet, true);
                // The multiplied values[0] and the row's base value then go to fillLayout, which
                // returns how many leading slots carry previews.
                CardBase.applyMultiplier(values, CardBase.multiplier);

                // Find the previews from the multiplied value.
                previewCount = CardBase.fillLayout(values[0], oddsTable[rowIndex][1], CardBase.numberPool, prizes, slotNumbers, slotPreviews, multipliers);
            }
        } else {
            // A non-winning layout.
            CardBase.fillLayout(0, 0, CardBase.numberPool, prizes, slotNumbers, slotPreviews, multiplierValues);
            // Losers show no previews, so every slot keeps its number.
            previewCount = 0;
        }

        // For the first previewCount slots, sometimes divide the preview by 2, 5 or 10 and show
        // the matching multiplier symbol instead of the number.
        // For winners of 100K, only the first slot shows a symbol.
        for (int i = 0; i < slotCount; i++) {
            // A 100K winner puts the index-3 symbol in slot 0 and plain numbers everywhere else,
            // whatever previewCount is.
            if (CardBase.prize == 100000)
            {
                if (i != 0)
                {
                    slotResults[i] = -1;
                }
                else
                {
                    slotResults[i] = 3;
                }
            }
            else
            {
                // Only slots that carry a preview can be changed.
                if (i < previewCount)
                {
                    // Picks a divisor: 0 for 2, 1 for 5, 2 for 10.
                    int r = UserDataStore.random.nextInt(3);
                    // 1 in 5 chance of manipulating the value, only if the divided value stays a multiple of 100.
                    if (slotPreviews[i] / previewChoices[r] % 100 == 0 && (UserDataStore.random.nextInt(5)) == 0)
                    {
                        // The 1-in-5 roll is made only when the division test passes. Example: a
                        // preview of 3000 with r=1 becomes 600 and shows the 5x symbol. A preview
                        // of 2500 with r=0 gives 1250, which leaves a remainder of 50, so the slot
                        // keeps its number.
                        int result = slotPreviews[i]/previewChoices[r];
                        slotPreviews[i] = result;
                        slotResults[i] = r;
                    }
                    else
                    {
                        // The divided value is not a multiple of 100, or the 1-in-5 roll failed,
                        // so the number stays.
                        slotResults[i] = -1;
                    }
                }
                else
                {
                    // Slots past the previews always show their number.
                    slotResults[i] = -1;
                }

            }
        }

        // Positioning arrays. Update as layout is modified. ---------------------------------------

        // Layout and position for the card elements.
        CardBase.layout = new CardLayout();

        // Specify the font sizes.
        float[] amountSizePt = new float[]{40.0f * GameSettings.speed};
        // Preview amounts are drawn at 45, slot and header numbers at 55, and the bottom line at
        // 40, all scaled by GameSettings.speed.
        float[] previewSizePt = new float[]{45.0f * GameSettings.speed};
        float[] xSizePt = new float[]{55.0f * GameSettings.speed};

        // Shuffle the slot positions.
        int[] shuffledOrder = CardBase.shuffle(new int[]
                {
                        0, 1, 2, 3, 4,
                        5, 6, 7, 8, 9,
                        10, 11, 12, 13, 14,
                        15, 16, 17, 18, 19,
                        20, 21, 22, 23, 24
                });

        // Grid position p sits in column p % 5 and row p / 5. Example: position 7 gives x 245 and
        // y 743, before scaling.
        float[] xArray = new float[]{53.0f * GameSettings.speed, 144.0f * GameSettings.speed, 245.0f * GameSettings.speed, 342.0f * GameSettings.speed, 437.0f * GameSettings.speed,
                53.0f * GameSettings.speed, 144.0f * GameSettings.speed, 245.0f * GameSettings.speed, 342.0f * GameSettings.speed, 437.0f * GameSettings.speed,
                53.0f * GameSettings.speed, 144.0f * GameSettings.speed, 245.0f * GameSettings.speed, 342.0f * GameSettings.speed, 437.0f * GameSettings.speed,
                53.0f * GameSettings.speed, 144.0f * GameSettings.speed, 245.0f * GameSettings.speed, 342.0f * GameSettings.speed, 437.0f * GameSettings.speed,
                53.0f * GameSettings.speed, 144.0f * GameSettings.speed, 245.0f * GameSettings.speed, 342.0f * GameSettings.speed, 437.0f * GameSettings.speed };
        // Symbol images sit about one unit right of, and about 30 units above, the number position
        // of the same cell.
        float[] symbolxArray = new float[]{54.0f * GameSettings.speed, 145.0f * GameSettings.speed, 246.0f * GameSettings.speed, 343.0f * GameSettings.speed, 438.0f * GameSettings.speed,
                54.0f * GameSettings.speed, 145.0f * GameSettings.speed, 246.0f * GameSettings.speed, 343.0f * GameSettings.speed, 438.0f * GameSettings.speed,
                54.0f * GameSettings.speed, 145.0f * GameSettings.speed, 246.0f * GameSettings.speed, 343.0f * GameSettings.speed, 438.0f * GameSettings.speed,
                54.0f * GameSettings.speed, 145.0f * GameSettings.speed, 246.0f * GameSettings.speed, 343.0f * GameSettings.speed, 438.0f * GameSettings.speed,
                54.0f * GameSettings.speed, 145.0f * GameSettings.speed, 246.0f * GameSettings.speed, 343.0f * GameSettings.speed, 438.0f * GameSettings.speed };
        // Preview amounts sit about 12 units left of, and 29 units below, the number position.
        float[] previewxArray = new float[]{40.0f * GameSettings.speed, 131.0f * GameSettings.speed, 233.0f * GameSettings.speed, 331.0f * GameSettings.speed, 426.0f * GameSettings.speed,
                40.0f * GameSettings.speed, 131.0f * GameSettings.speed, 233.0f * GameSettings.speed, 331.0f * GameSettings.speed, 426.0f * GameSettings.speed,
                40.0f * GameSettings.speed, 131.0f * GameSettings.speed, 233.0f * GameSettings.speed, 331.0f * GameSettings.speed, 426.0f * GameSettings.speed,
                40.0f * GameSettings.speed, 131.0f * GameSettings.speed, 233.0f * GameSettings.speed, 331.0f * GameSettings.speed, 426.0f * GameSettings.speed,
                40.0f * GameSettings.speed, 131.0f * GameSettings.speed, 233.0f * GameSettings.speed, 331.0f * GameSettings.speed, 426.0f * GameSettings.speed};

        // Five rows of five. A cell's index must match the same index in every x array.
        float[] yArray = new float[]{650.0f * GameSettings.speed, 650.0f * GameSettings.speed, 650.0f * GameSettings.speed, 650.0f * GameSettings.speed, 650.0f * GameSettings.speed,
                743.0f * GameSettings.speed, 743.0f * GameSettings.speed, 743.0f * GameSettings.speed, 743.0f * GameSettings.speed, 743.0f * GameSettings.speed,
                835.0f * GameSettings.speed, 835.0f * GameSettings.speed, 835.0f * GameSettings.speed, 835.0f * GameSettings.speed, 835.0f * GameSettings.speed,
                927.0f * GameSettings.speed, 927.0f * GameSettings.speed, 927.0f * GameSettings.speed, 927.0f * GameSettings.speed, 927.0f * GameSettings.speed,
                1020.0f * GameSettings.speed, 1020.0f * GameSettings.speed, 1020.0f * GameSettings.speed, 1020.0f * GameSettings.speed, 1020.0f * GameSettings.speed
        };
        float[] symbolyArray = new float[]{618.0f * GameSettings.speed, 618.0f * GameSettings.speed, 618.0f * GameSettings.speed, 618.0f * GameSettings.speed, 618.0f * GameSettings.speed,
                713.0f * GameSettings.speed, 713.0f * GameSettings.speed, 713.0f * GameSettings.speed, 713.0f * GameSettings.speed, 713.0f * GameSettings.speed,
                805.0f * GameSettings.speed, 805.0f * GameSettings.speed, 805.0f * GameSettings.speed, 805.0f * GameSettings.speed, 805.0f * GameSettings.speed,
                897.0f * GameSettings.speed, 897.0f * GameSettings.speed, 897.0f * GameSettings.speed, 897.0f * GameSettings.speed, 897.0f * GameSettings.speed,
                990.0f * GameSettings.speed, 990.0f * GameSettings.speed, 990.0f * GameSettings.speed, 990.0f * GameSettings.speed, 990.0f * GameSettings.speed
        };
        float[] previewyArray = new float[]{679.0f * GameSettings.speed, 679.0f * GameSettings.speed, 679.0f * GameSettings.speed, 679.0f * GameSettings.speed, 679.0f * GameSettings.speed,
                772.0f * GameSettings.speed, 772.0f * GameSettings.speed, 772.0f * GameSettings.speed, 772.0f * GameSettings.speed, 772.0f * GameSettings.speed,
                864.0f * GameSettings.speed, 864.0f * GameSettings.speed, 864.0f * GameSettings.speed, 864.0f * GameSettings.speed, 864.0f * GameSettings.speed,
                956.0f * GameSettings.speed, 956.0f * GameSettings.speed, 956.0f * GameSettings.speed, 956.0f * GameSettings.speed, 956.0f * GameSettings.speed,
                1049.0f * GameSettings.speed, 1049.0f * GameSettings.speed, 1049.0f * GameSettings.speed, 1049.0f * GameSettings.speed, 1049.0f * GameSettings.speed
        };

        // Set the slot numbers or symbols, and the preview prize amounts.
        for (int i = 0; i < slotCount; i++) {
            // A number when no symbol replaces it, otherwise the symbol image.
            if (slotResults[i] == -1) {
                // shuffledOrder[i] maps logical slot i to a grid cell, so slot data stays in order
                // while its place on the card is random.
                CardBase.layout.elements.add(new CardElement(false, 1,
                        new float[]{xArray[shuffledOrder[i]]},
                        new float[]{yArray[shuffledOrder[i]]},
                        new String[]{String.format(FormatStrings.countLabel, slotNumbers[i])},
                        xSizePt,
                        new float[]{1.0f},
                        new int[]{Color.BLACK}));
            } else {
                // A symbol replaces the number in this cell, with the image chosen by
                // slotResults[i].
                CardBase.layout.elements.add(new CardElement(false, 1,
                        new float[]{symbolxArray[shuffledOrder[i]]},
                        new float[]{symbolyArray[shuffledOrder[i]]},
                        new int[]{symbolImageIds[slotResults[i]]},
                        new float[]{0.0f},
                        new int[]{0}));
            }

            // Label text for the preview prize amounts.
            CardBase.layout.elements.add(new CardElement(i < previewCount, 1,
                    new float[]{previewxArray[shuffledOrder[i]]},
                    new float[]{previewyArray[shuffledOrder[i]]},
                    new String[]{
                            String.format(FormatStrings.amountLabel, slotPreviews[i])
                    },
                    previewSizePt,
                    new float[]{
                            CardBase.fraction(CardBase.denominator, slotPreviews[i])
                    },
                    new int[]{
                            Color.BLACK
                    }));
        }

        // Header total numbers.
        CardBase.layout.elements.add(new CardElement(false, 1, new float[]{32f * GameSettings.speed}, new float[]{555f * GameSettings.speed},
                new String[]{String.format(FormatStrings.countLabel, prizes[0])}, xSizePt,
                new float[]{1.0f},
                new int[]{Color.BLACK}));
        // The eight header numbers sit on y 555, about 62 units apart, filled from prizes[0] to
        // prizes[7].
        CardBase.layout.elements.add(new CardElement(false, 1, new float[]{94f * GameSettings.speed}, new float[]{555f * GameSettings.speed},
                new String[]{String.format(FormatStrings.countLabel, prizes[1])}, xSizePt,
                new float[]{1.0f},
                new int[]{Color.BLACK}));
        CardBase.layout.elements.add(new CardElement(false, 1, new float[]{156f * GameSettings.speed}, new float[]{555f * GameSettings.speed},
                new String[]{String.format(FormatStrings.countLabel, prizes[2])}, xSizePt,
                new float[]{1.0f},
                new int[]{Color.BLACK}));
        CardBase.layout.elements.add(new CardElement(false, 1, new float[]{218f * GameSettings.speed}, new float[]{555f * GameSettings.speed},
                new String[]{String.format(FormatStrings.countLabel, prizes[3])}, xSizePt,
                new float[]{1.0f},
                new int[]{Color.BLACK}));
        CardBase.layout.elements.add(new CardElement(false, 1, new float[]{282f * GameSettings.speed}, new float[]{555f * GameSettings.speed},
                new String[]{String.format(FormatStrings.countLabel, prizes[4])}, xSizePt,
                new float[]{1.0f},
                new int[]{Color.BLACK}));
        CardBase.layout.elements.add(new CardElement(false, 1, new float[]{344f * GameSettings.speed}, new float[]{555f * GameSettings.speed},
                new String[]{String.format(FormatStrings.countLabel, prizes[5])}, xSizePt,
                new float[]{1.0f},
                new int[]{Color.BLACK}));
        CardBase.layout.elements.add(new CardElement(false, 1, new float[]{406f * GameSettings.speed}, new float[]{555f * GameSettings.speed},
                new String[]{String.format(FormatStrings.countLabel, prizes[6])}, xSizePt,
                new float[]{1.0f},
                new int[]{Color.BLACK}));
        CardBase.layout.elements.add(new CardElement(false, 1, new float[]{468f * GameSettings.speed}, new float[]{555f * GameSettings.speed},
                new String[]{String.format(FormatStrings.countLabel, prizes[7])}, xSizePt,
                new float[]{1.0f},
                new int[]{Color.BLACK}));

        // Bottom line: three random digits followed by the drawn value.
        StringBuilder builder = new StringBuilder();
        // A value from 100 to 999, so it always prints as three digits.
        int blackJackpotFirstDigit = UserDataStore.random.nextInt(900) + 100;
        builder.append(blackJackpotFirstDigit);
        // The partition follows: the raw draw, or the matched cumulative weight for special
        // tickets.
        builder.append(String.format(FormatStrings.multiplierLabel, partition));
        CardBase.layout.elements.add(new CardElement(false, 1, new float[]{383f * GameSettings.speed}, new float[]{1193.0f * GameSettings.speed},
                new String[]{builder.toString()}, amountSizePt,
                new float[]{1.0f},
                new int[]{Color.BLACK}));

        // Set the winning and prize fields, and return the result --------------------------------
        CardBase.layout.setWinning(winning);
        // Stores the drawn prize on the layout. The same value stays in CardBase.prize for
        // getPrize until the next build.
        CardBase.layout.setPrize(CardBase.prize);

        // Return the completed layout.
        return CardBase.layout;
    }

    // Base class overrides --------------------------------------------------------------------------------------------

    @Override
    public CardLayout createLayout(Context ctx, int spin, int ticketType) { return buildScratchCard(ctx,spin,ticketType); }

    /**
     * These overrides return constants that do not depend on the drawn ticket.
     */
    @Override
    public int getScratchSize() { return 40; }

    @Override
    public int getPrice() { return 3000; }

    // Read the configured prize value.
    @Override
    public int getPrize() { return CardBase.prize; }

    @Override
    public float getRowCount() { return 2.0f; }
    @Override
    public float getColumnCount() { return 2.6f; }

    /**
     * Returns a fixed table identifier; nothing in this class reads it.
     */
    @Override
    public int getPrizeTable() { return 534; }

    @Override
    public int getCoverRes() { return R.drawable.card_1b_cash_spectacular_final; }

    /**
     * The cover and mask come from two different drawable resources of this card.
     */
    @Override
    public int getMaskRes() { return R.drawable.card_1b_cash_spectacular_ori; }
}
