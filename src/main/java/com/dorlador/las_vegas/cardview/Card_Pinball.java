/*
 * Builds the layout of a 12-cell pinball scratch card priced at 500. It picks a prize table from
 * the ticket type, then either rolls a weighted prize or looks up one fixed prize. It turns the
 * result into five winning numbers, 12 numbered prize cells, two clue numbers and a bonus number,
 * and places each as a CardElement. The outcome is passed through static CardBase fields:
 * winAmount, symbolCount, prizeValues, prizeCount, pool and cardLayout. Because getPrize reads the
 * shared winAmount, it only reflects this card after createLayout has run, and only until another
 * card is built.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;
import java.util.Random;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;
import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

public class Card_Pinball extends CardBase {
    /**
     * Standard prize triplets: {@code cellCount, amountPerCell, weight}.
     */
    public static final int[][] PRIZE_TABLE_A =
            {
                    {5, 100, 10000},
                    {1, 500, 8500},
                    {7, 100, 7000},
                    {1, 700, 3000},
                    {10, 100, 4000},
                    {1, 1000, 4000},
                    {20, 100, 1000},
                    {2, 1000, 1500},
                    {1, 2000, 1500},
                    {10, 500, 500},
                    {5, 1000, 500},
                    {1, 5000, 1000},
                    {7, 1000, 500},
                    {1, 7000, 500},
                    {10, 1000, 50},
                    {5, 2000, 50},
                    {2, 5000, 50},
                    {1, 10000, 100},
                    {2, 10000, 50},
                    {1, 20000, 50},
                    {5, 10000, 20},
                    {1, 50000, 20},
                    {10, 10000, 5},
                    {1, 100000, 5},
                    {1, 6000000, 1},
            };

    /**
     * 7771/7773 prize triplets: {@code cellCount, amountPerCell, weight}.
     */
    public static final int[][] PRIZE_TABLE_B =
            {
                    {20, 100, 10765},
                    {2, 1000, 10000},
                    {1, 2000, 10000},
                    {10, 500, 10800},
                    {5, 1000, 10000},
                    {1, 5000, 10000},
                    {7, 1000, 15000},
                    {1, 7000, 15000},
                    {10, 1000, 2000},
                    {5, 2000, 2000},
                    {2, 5000, 2000},
                    {1, 10000, 2000},
                    {2, 10000, 150},
                    {1, 20000, 150},
                    {5, 10000, 50},
                    {1, 50000, 50},
                    {10, 10000, 15},
                    {1, 100000, 15},
                    {1, 6000000, 5},
            };

    /**
     * 7772/7774 prize triplets: {@code cellCount, amountPerCell, weight}.
     */
    public static final int[][] PRIZE_TABLE_C =
            {
                    {7, 1000, 7500},
                    {1, 7000, 7500},
                    {10, 1000, 10000},
                    {5, 2000, 10000},
                    {2, 5000, 10000},
                    {1, 10000, 10000},
                    {2, 10000, 10000},
                    {1, 20000, 17000},
                    {5, 10000, 5000},
                    {1, 50000, 10000},
                    {10, 10000, 1000},
                    {1, 100000, 1500},
                    {1, 6000000, 500},
            };

    /**
     * @see CardBase#createCard(Context, int, int)
     */
    @Override
    public CardLayout createLayout(Context context, int ticketPrize, int ticketType) {
        // Delegates to the static builder, which also replaces CardBase.cardLayout and
        // CardBase.winAmount as side effects.
        return buildCards(context, ticketPrize, ticketType);
    }

    /**
     * @see CardBase#getCellCount()
     */
    @Override
    public int getScratchSize() {
        return 12;
    }

    /**
     * @see CardBase#getTicketCost()
     */
    @Override
    public int getPrice() {
        return 500;
    }

    /**
     * @see CardBase#getPrize()
     */
    @Override
    public int getPrize() {
        // Reads the static CardBase.winAmount. Any buildCards call writes it, including
        // Card_Pinball_Classic's, so the value belongs to whichever card was built last.
        return CardBase.winAmount;
    }


    /**
     * @see CardBase#getScaleX()
     */
    @Override
    public float getRowCount() {
        return 2;
    }

    /**
     * @see CardBase#getScaleY()
     */
    @Override
    public float getColumnCount() {
        return 2;
    }

    /**
     * @see CardBase#getHeight()
     */
    @Override
    public int getPrizeTable() {
        return 208;
    }

    /**
     * @see CardBase#getCoverRes()
     */
    @Override
    public int getCoverRes() {
        return R.drawable.card_pinball_final;
    }

    /**
     * @see CardBase#getMaskRes()
     */
    @Override
    public int getMaskRes() {
        return R.drawable.card_pinball_ori;
    }

    /**
     * Build all visual elements for this game's card layout.
     *
     * Rolls the prize for the given mode and ticket type, stores it in the
     * shared card state and lays out 12 prize cells, five winning numbers,
     * a bonus number, two clue numbers and the serial number.
     */
    public static CardLayout buildCards(Context context, int ticketPrize, int ticketType)
    {
        // ----------------------------------------------------------------
        // Choose the prize table based on the selected ticket variant.
        // ----------------------------------------------------------------
        int[][] prizeTable = PRIZE_TABLE_A;
        // Types 7771/7773 use table B and 7772/7774 use table C. Every other type, including the
        // fixed-prize types 7775..7777, keeps table A. Table A's weights sum to 43851, so a roll
        // of 43851..99999 finds no entry and loses. Tables B and C each sum to 100000, so every
        // roll on them lands on an entry.
        switch(ticketType)
        {
            case 7771:
            case 7773:
                prizeTable = PRIZE_TABLE_B;
                break;
            case 7772:
            case 7774:
                prizeTable = PRIZE_TABLE_C;
                break;
            default:
                break;
        }
        // ----------------------------------------------------------------
        // Populate global prize configuration for this ticket.
        // ----------------------------------------------------------------
        CardBase.symbolCount  = 1;
        // These 11 amounts overwrite the shared CardBase.prizeValues, and prizeCount becomes 11.
        // The local prizeValues array declared below is a separate 12-element array holding
        // per-cell amounts.
        CardBase.prizeValues       = new int[]    {500,700,1000,2000,5000,7000,10000,20000,50000,100000,6000000};
        CardBase.prizeCount = CardBase.prizeValues.length;

        // ----------------------------------------------------------------
        // Output containers for this card's numbers and prizes.
        // ----------------------------------------------------------------
        int[] clueNumbers = new int[2];
        // flatSymbols holds the five winning numbers. prizeCells and prizeValues hold each cell's
        // number and amount, indexed by logical cell; clueNumbers holds the left and right clue.
        int[] flatSymbols = new int[5];
        int[] prizeCells = new int[12];
        int[] prizeValues = new int[12];

        // Ticket types 7775..7777 always pay one fixed prize.
        boolean licensed = false;
        switch(ticketType) {
            case 7775:
            case 7776:
            case 7777:
                licensed = true;
                break;
            default:
                break;
        }

        // For the fixed-prize types this is the payout to search for. Type 7776 has no case of its
        // own, so it keeps this 100000.
        int specif = 100000;
        // prizeIndex lives outside the loops so that, after a break, it still names the chosen
        // table entry for the pattern and cell steps below. indexFill ends up as the number
        // printed in the serial.
        int prizeIndex = 0;
        int indexFill = 0;
        boolean isWon = false;
        if (!licensed)
        {
            // ----------------------------------------------------------------
            // Weighted roll. For ticket type 7770 the mode decides rerolls:
            // 1 forces a win, 2 forces a loss, 3 rolls a loss once more.
            // ----------------------------------------------------------------
            int tries = 0;
            do
            {
                tries += 1;
                // nextInt(100000) gives 0..99999, which is compared against a running sum of
                // weights. For example, 12000 on table A does not pass the first tally of 10000
                // but passes 18500 on the second entry, so the prize is 1 x 500 = 500.
                indexFill = UserDataStore.random.nextInt(100000);
                CardBase.winAmount = 0;
                isWon = false;
                int tally = 0;

                // If no tally exceeds the roll, the loop ends with prizeIndex equal to
                // prizeTable.length, isWon false and winAmount 0.
                for (prizeIndex = 0; prizeIndex < prizeTable.length; ++prizeIndex)
                {
                    tally += prizeTable[prizeIndex][2];
                    if (indexFill < tally)
                    {
                        // The total prize is cell count times amount per cell. For example, {7,
                        // 100} pays 700 spread over seven cells.
                        CardBase.winAmount = prizeTable[prizeIndex][0] * prizeTable[prizeIndex][1];
                        isWon = true;
                        break;
                    }
                }
            }
            // Apart from the 7770 modes, type 7773 rerolls until the prize is at least 10000, and
            // type 7774 until it is at least 100000.
            while (ticketType == 7770 && (ticketPrize != 0 && (ticketPrize == 1 && !isWon || ticketPrize == 2 && isWon) || !isWon && tries < 2 && ticketPrize == 3)
                    || ticketType == 7773 && CardBase.winAmount < 10000
                    || ticketType == 7774 && CardBase.winAmount < 100000);
        }
        else
        {
            // Fixed-prize variants look up the entry paying the selected prize.
            CardBase.winAmount = 0;

            switch (ticketType) {
                case 7775:   specif = 6000000; break;
                case 7776:   break;
                case 7777:   specif =  50000; break;
                default:     specif = 0;     break;
            }

            // Weights are summed up to and including the first entry whose product equals specif,
            // so indexFill becomes a cumulative weight rather than a roll. For type 7776 on table
            // A, the first 100000 entry is {10, 10000} at index 22, giving indexFill 43845. Type
            // 7777 stops at {5, 10000} (50000) with 43820, and type 7775 stops at the last entry
            // with 43851.
            for (prizeIndex = 0; prizeIndex < prizeTable.length; ++prizeIndex)
            {
                indexFill += prizeTable[prizeIndex][2];
                CardBase.winAmount = prizeTable[prizeIndex][0] * prizeTable[prizeIndex][1];
                if (specif == CardBase.winAmount)
                    break;
            }
            // When no entry pays specif, indexFill is reset to 0 and prizeIndex is left at
            // prizeTable.length.
            if (prizeIndex >= prizeTable.length)
                indexFill = 0;
            isWon = true;
        }

        // ----------------------------------------------------------------
        // Fill the winning numbers, the cells, the clues and the bonus.
        // ----------------------------------------------------------------
        int bonusNumber;
        boolean isTrueLeft;
        boolean isTrueRight;
        boolean isTrueBonus;
        int standardIdx;

        // From here on, only isWon, prizeIndex and the table decide the cell contents; winAmount
        // is not recomputed.
        if (isWon)
        {
            // Collect all patterns compatible with the winning prize entry.
            ArrayList<int[]> validPatterns = new ArrayList<>();
            int[] pool;

            do
            {
                // The chosen entry's cell count is passed both directly and through patternMask.
                // The loop repeats until buildPatternPool has added at least one pattern to
                // validPatterns. CardBase.pool is captured so the same array reaches
                // fillStandardSymbols.
                int cellCount = prizeTable[prizeIndex][0];
                int mask = CardBase.patternMask(prizeTable[prizeIndex][0], CardBase.symbolCount);
                pool = CardBase.pool;
                CardBase.buildPatternPool(cellCount, mask, validPatterns, pool);
            }
            while (validPatterns.size() == 0);

            // Pick a random pattern and materialize its symbols.
            Random random = UserDataStore.random;
            // One collected pattern is chosen uniformly. bases has one slot per symbol, which is 1
            // here because symbolCount was set to 1 above.
            int[] pattern = validPatterns.get(random.nextInt(validPatterns.size()));
            int[] bases = new int[CardBase.symbolCount];

            // bases is filled from the pattern, then the flat symbols are built from it using
            // CardBase.ticketWeights. These are the values fillStandardSymbols receives as
            // bases[0].
            CardBase.buildSystemSymbols(bases, pattern, true);
            CardBase.buildFlatSymbols(bases, CardBase.ticketWeights);

            // Returns how many cells carry a winning number.
            standardIdx = CardBase.fillStandardSymbols(bases[0], prizeTable[prizeIndex][1], CardBase.prizeWeights, flatSymbols, prizeCells, prizeValues, pool);

            // standardIdx counts winning cells, which occupy the first standardIdx slots of
            // prizeCells and prizeValues. A value of 12 means every cell wins, which is handled by
            // the bonus branch.
            if (standardIdx != 12)
            {
                // Amounts divisible by 400 let both clues win (amounts quartered),
                // amounts divisible by 200 let the left clue win (amounts halved).
                isTrueRight = true;
                isTrueLeft = true;
                // A single winning cell failing a test clears that flag for the whole card. For
                // example, 1000 gives half 500, which passes, but 250 is not a multiple of 100, so
                // only the left clue wins. 2000 gives 1000 and then 500, so both clues win. 100
                // gives 50, so neither wins.
                for (int di = 0; di < standardIdx; ++di)
                {
                    int half = prizeValues[di] / 2;
                    if (half % 100 != 0)
                    {
                        isTrueLeft = false;
                        isTrueRight = false;
                        break;
                    }
                    if (half / 2 % 100 != 0)
                        isTrueRight = false;
                }

                if (isTrueRight)
                {
                    Random clueRandom = UserDataStore.random;
                    // The two clues are independent draws from the five winning numbers, so both
                    // may show the same number. After this the amounts are quartered for display;
                    // CardBase.winAmount is not changed.
                    clueNumbers[0] = flatSymbols[clueRandom.nextInt(5)];
                    clueNumbers[1] = flatSymbols[clueRandom.nextInt(5)];
                    for (int di = 0; di < standardIdx; ++di)
                        prizeValues[di] /= 4;
                }
                else if (isTrueLeft)
                {
                    clueNumbers[0] = flatSymbols[UserDataStore.random.nextInt(5)];
                    // Only the left clue matches a winning number; the right one is chosen to
                    // match none. The cell amounts are halved for display.
                    clueNumbers[1] = CardBase.pickNonWinningNumber(CardBase.prizeWeights, flatSymbols);
                    for (int di = 0; di < standardIdx; ++di)
                        prizeValues[di] /= 2;
                }
                else
                {
                    // Neither clue may match, so the cell amounts keep their full values.
                    clueNumbers[0] = CardBase.pickNonWinningNumber(CardBase.prizeWeights, flatSymbols);
                    clueNumbers[1] = CardBase.pickNonWinningNumber(CardBase.prizeWeights, flatSymbols);
                }
                // On a partial win the bonus number never matches, so the bonus element is not
                // highlighted.
                bonusNumber = CardBase.pickNonWinningNumber(CardBase.prizeWeights, flatSymbols);
                isTrueBonus = false;
            }
            else
            {
                // All cells win: the bonus number carries the win and the
                // cell numbers are random.
                bonusNumber = flatSymbols[random.nextInt(5)];
                // standardIdx is 12 here, so every cell number is replaced with a random value in
                // 1..39. All 12 cells are still drawn highlighted, because gi < standardIdx holds
                // for each one.
                for (int di = 0; di < standardIdx; ++di)
                    prizeCells[di] = UserDataStore.random.nextInt(39) + 1;
                clueNumbers[0] = CardBase.pickNonWinningNumber(CardBase.prizeWeights, flatSymbols);
                clueNumbers[1] = CardBase.pickNonWinningNumber(CardBase.prizeWeights, flatSymbols);
                isTrueLeft = false;
                isTrueRight = false;
                isTrueBonus = true;
            }
        }
        else
        {
            // ----------------------------------------------------------------
            // On a losing ticket no cell, clue or bonus number wins.
            // ----------------------------------------------------------------
            CardBase.fillStandardSymbols(0, 0, CardBase.prizeWeights, flatSymbols, prizeCells, prizeValues, CardBase.pool);
            bonusNumber = CardBase.pickNonWinningNumber(CardBase.prizeWeights, flatSymbols);
            clueNumbers[0] = CardBase.pickNonWinningNumber(CardBase.prizeWeights, flatSymbols);
            clueNumbers[1] = CardBase.pickNonWinningNumber(CardBase.prizeWeights, flatSymbols);
            standardIdx = 0;
            isTrueRight = false;
            isTrueLeft = false;
            isTrueBonus = false;
        }

        // The new layout replaces the shared CardBase.cardLayout, which this method fills and then
        // returns.
        CardBase.cardLayout     = new CardLayout();

        // ----------------------------------------------------------------
        // SHUFFLE CELLS
        // ----------------------------------------------------------------
        int[] rawCellPos = CardBase.shuffledPositions(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11});

    // Per slot, Xi and Yi are passed as the first coordinates of the cell's number and amount
    // texts, and XI and YI as their second coordinates. Each value is multiplied by
    // GameSettings.speed.
    float[] Xi = new float[12];
    float[] Yi = new float[12];
    float[] XI = new float[12];
    float[] YI = new float[12];
        Xi[0] = 27*GameSettings.speed;
        Yi[0] = 23*GameSettings.speed;
        XI[0] = 81*GameSettings.speed;
        YI[0] = 94*GameSettings.speed;
        Xi[1] = 17*GameSettings.speed;
        Yi[1] = 14*GameSettings.speed;
        XI[1] = 123*GameSettings.speed;
        YI[1] = 136*GameSettings.speed;
        Xi[2] = 63*GameSettings.speed;
        Yi[2] = 60*GameSettings.speed;
        XI[2] = 113*GameSettings.speed;
        YI[2] = 126*GameSettings.speed;
        Xi[3] = 162*GameSettings.speed;
        Yi[3] = 159*GameSettings.speed;
        XI[3] = 81*GameSettings.speed;
        YI[3] = 94*GameSettings.speed;
        Xi[4] = 125*GameSettings.speed;
        Yi[4] = 121*GameSettings.speed;
        XI[4] = 113*GameSettings.speed;
        YI[4] = 126*GameSettings.speed;
        Xi[5] = 171*GameSettings.speed;
        Yi[5] = 168*GameSettings.speed;
        XI[5] = 123*GameSettings.speed;
        YI[5] = 136*GameSettings.speed;
        Xi[6] = 15*GameSettings.speed;
        Yi[6] = 11*GameSettings.speed;
        XI[6] = 167*GameSettings.speed;
        YI[6] = 180*GameSettings.speed;
        Xi[7] = 42*GameSettings.speed;
        Yi[7] = 39*GameSettings.speed;
        XI[7] = 183*GameSettings.speed;
        YI[7] = 196*GameSettings.speed;
        Xi[8] = 69*GameSettings.speed;
        Yi[8] = 66*GameSettings.speed;
        XI[8] = 167*GameSettings.speed;
        YI[8] = 180*GameSettings.speed;
        Xi[9] = 116*GameSettings.speed;
        Yi[9] = 113*GameSettings.speed;
        XI[9] = 167*GameSettings.speed;
        YI[9] = 180*GameSettings.speed;
        Xi[10] = 143*GameSettings.speed;
        Yi[10] = 140*GameSettings.speed;
        XI[10] = 183*GameSettings.speed;
        YI[10] = 196*GameSettings.speed;
        Xi[11] = 170*GameSettings.speed;
        Yi[11] = 167*GameSettings.speed;
        XI[11] = 167*GameSettings.speed;
        YI[11] = 180*GameSettings.speed;

        // ----------------------------------------------------------------
        // PRIZE CELLS: number and amount, highlighted when winning.
        // ----------------------------------------------------------------
        for (int gi = 0; gi < 12; ++gi)
        {
            // Logical cell gi is drawn at slot rawCellPos[gi], so that array decides where the
            // leading winning cells appear. The amount text's scale comes from rangeLookup over
            // CardBase.amountTable, so it varies with the displayed value.
            CardBase.cardLayout.elements.add(
                    new CardElement(
                            gi < standardIdx, 2,
                            new float[]{ Xi[rawCellPos[gi]], Yi[rawCellPos[gi]] },
                            new float[]{ XI[rawCellPos[gi]], YI[rawCellPos[gi]] },
                            new String[]{ String.format(FormatStrings.INTEGER, prizeCells[gi]), String.format(FormatStrings.AMOUNT, prizeValues[gi]) },
                            new float[]{ 22 * GameSettings.speed, 20 * GameSettings.speed },
                            new float[]{ 1.15f, CardBase.rangeLookup(CardBase.amountTable, prizeValues[gi]) },
                            new int[]{ 0xFF000000, 0xFF000000 }
                    )
            );
        }

        // WINNING NUMBERS, one below the other.
        for (int ni = 0; ni < 5; ++ni)
        {
            // The winning numbers share x = 169 and step down by 14 units from y = 327, each
            // scaled by speed.
            float speed = GameSettings.speed;
            CardBase.cardLayout.elements.add(
                    new CardElement(
                            false, 1,
                            new float[]{ 169 * speed },
                            new float[]{ (327 + 14 * ni) * speed },
                            new String[]{ String.format(FormatStrings.INTEGER, flatSymbols[ni]) },
                            new float[]{ 20 * GameSettings.speed },
                            new float[]{ 1.15f },
                            new int[]{ 0xFF000000 }
                    )
            );
        }

        // BONUS NUMBER
        CardBase.cardLayout.elements.add(
                new CardElement(
                        isTrueBonus, 1,
                        new float[]{ 91 * GameSettings.speed },
                        new float[]{ 247 * GameSettings.speed },
                        new String[]{ String.format(FormatStrings.INTEGER, bonusNumber) },
                        new float[]{ 25 * GameSettings.speed },
                        new float[]{ 1.15f },
                        new int[]{ 0xFF000000 }
                )
        );

        // Place the left clue number.
        CardBase.cardLayout.elements.add(
                new CardElement(
                        isTrueLeft, 1,
                        new float[]{ 23 * GameSettings.speed },
                        new float[]{ 239 * GameSettings.speed },
                        new String[]{ String.format(FormatStrings.INTEGER, clueNumbers[0]) },
                        new float[]{ 22 * GameSettings.speed },
                        new float[]{ 1.15f },
                        new int[]{ 0xFF000000 }
                )
        );

        // RIGHT CLUE NUMBER
        CardBase.cardLayout.elements.add(
                new CardElement(
                        isTrueRight, 1,
                        new float[]{ 165 * GameSettings.speed },
                        new float[]{ 239 * GameSettings.speed },
                        new String[]{ String.format(FormatStrings.INTEGER, clueNumbers[1]) },
                        new float[]{ 22 * GameSettings.speed },
                        new float[]{ 1.15f },
                        new int[]{ 0xFF000000 }
                )
        );

        // SERIAL NUMBER: random 3-digit prefix + roll value.
        CardBase.cardLayout.elements.add(
                new CardElement(
                        false, 1,
                        new float[]{ 11 * GameSettings.speed },
                        new float[]{ 408 * GameSettings.speed },
                        new String[]{ String.valueOf(UserDataStore.random.nextInt(900) + 100) + "-" + String.format(FormatStrings.SERIAL, indexFill) },
                        new float[]{ 20 * GameSettings.speed },
                        new float[]{ 1.0f },
                        new int[]{ 0xFF000000 }
                )
        );

        // Attach win/loss outcome and the prize total to the card.
        CardBase.cardLayout.setWon(isWon);
        // The prize recorded here is the rolled or looked-up winAmount, not the sum of the
        // displayed cell amounts, which may have been halved or quartered.
        CardBase.cardLayout.setPrize(CardBase.winAmount);

        // This returns the shared static instance, so a later buildCards call replaces what
        // CardBase.cardLayout points to.
        return CardBase.cardLayout;
    }
}
