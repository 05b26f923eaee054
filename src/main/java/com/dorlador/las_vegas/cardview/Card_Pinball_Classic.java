/*
 * Builds the layout of a classic pinball card priced at 100, with 12 player numbers and 12 ball
 * numbers. It picks a prize table from the ticket type, then rolls a weighted amount or looks up a
 * fixed one, storing it in the static CardBase.winAmount. It maps that amount to winLevel, the
 * number of ball numbers copied from the player numbers. It splits 1..24 into two disjoint halves
 * and fills the balls from them. Player numbers, ball numbers with their particles, and a serial
 * number are then placed into the shared CardBase.cardLayout, so getPrize reflects the most
 * recently built card.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;

import com.dorlador.las_vegas.R;

import java.util.HashMap;
import java.util.Random;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;
import app.tables.GameSettings;
import app.tables.Particle;
import app.util.FormatStrings;
import app.util.UserDataStore;

public class Card_Pinball_Classic extends CardBase {
    /**
     * Standard prize pairs: {@code amount, weight}.
     */
    public static final int[][] PRIZE_TABLE_A =
            {
                    {100,    18000},
                    {200,    8000},
                    {1000,   3890},
                    {100000,        40},
            };

    /**
     * 7771/7773 prize pairs: {@code amount, weight}.
     */
    public static final int[][] PRIZE_TABLE_B =
            {
                    {1000,   95860},
                    {100000,        4140},
            };

    /**
     * 7772/7774 prize pairs: {@code amount, weight}.
     */
    public static final int[][] PRIZE_TABLE_C =
            {
                    {1000,   50400},
                        {100000,        49600},
                    };

    /**
     * @see CardBase#createCard(Context, int, int)
     */
    @Override
    public CardLayout createLayout(Context context, int ticketPrize, int ticketType) {
        // Delegates to the static builder, which also sets CardBase.cardLayout and
        // CardBase.winAmount.
        return buildCards(context, ticketPrize, ticketType);
    }

    /**
     * @see CardBase#getCellCount()
     */
    @Override
    public int getScratchSize() {
        return 30;
    }

    /**
     * @see CardBase#getTicketCost()
     */
    @Override
    public int getPrice() {
        return 100;
    }

    /**
     * @see CardBase#getPrize()
     */
    @Override
    public int getPrize() {
        // Returns the shared CardBase.winAmount, which any card's buildCards overwrites.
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
        return 573;
    }

    /**
     * @see CardBase#getCoverRes()
     */
    @Override
    public int getCoverRes() {
        return R.drawable.card_pinball_classic_final;
    }

    /**
     * @see CardBase#getMaskRes()
     */
    @Override
    public int getMaskRes() {
        return R.drawable.card_pinball_classic_ori;
    }

    /**
     * Build all visual elements for this game's card layout.
     *
     * Game rules:
     *  - The card shows 12 player numbers and 12 ball numbers, all from 1..24.
     *  - The prize defines how many ball numbers match the player numbers.
     *  - Each ball number also gets a particle at its position.
     */
    public static CardLayout buildCards(Context context, int ticketPrize, int ticketType)
    {
        // ----------------------------------------------------------------
        // Choose the prize table based on the selected ticket variant.
        // ----------------------------------------------------------------
        int[][] prizeTable = PRIZE_TABLE_A;
        // Types 7771/7773 use table B and 7772/7774 use table C; all other types, including
        // 7775..7777, use table A. Table A's weights sum to 29930, so rolls of 29930..99999 lose.
        // B and C each sum to 100000, so every roll on them wins.
        switch (ticketType)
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
        // Output containers: 12 player numbers, 12 others, 12 ball numbers.
        // ----------------------------------------------------------------
        CardBase.symbolCount = 1;

        int[] leftSymbols = new int[12];
        int[] rightSymbols = new int[12];
        int[] shuffledSymbols = new int[12];

        // Ticket types 7775..7777 always pay one fixed prize.
        boolean licensed = false;
        switch(ticketType)
        {
            case 7775:
            case 7776:
            case 7777:
                licensed = true;
                break;
            default:
                break;
        }

        // ----------------------------------------------------------------
        // Weighted roll. For ticket type 7770 the mode decides rerolls:
        // 1 forces a win, 2 forces a loss, 3 rolls a loss up to three more times.
        // ----------------------------------------------------------------
        int indexFill = 0;
        boolean isWon = false;
        if(!licensed)
        {
            int tries = 0;
            do
            {
                tries += 1;

                // The roll is 0..99999 against the running weight sum. For example, 20000 passes
                // the first tally of 18000 and lands under 26000, so the win is 200.
                indexFill = UserDataStore.random.nextInt(100000);
                CardBase.winAmount = 0;
                isWon = false;
                int tally = 0;

                for(int t = 0; t < prizeTable.length; t++)
                {
                    tally += prizeTable[t][1];
                    if(indexFill < tally)
                    {
                        CardBase.winAmount = prizeTable[t][0];
                        isWon = true;
                        break;
                    }
                }
            }
            // Besides the 7770 modes, types 7773 and 7774 reroll while the prize is below 1000.
            while (ticketType == 7770 && (ticketPrize != 0 && (ticketPrize == 1 && !isWon || ticketPrize == 2 && isWon) || !isWon && tries < 4 && ticketPrize == 3)
                    || ticketType == 7773 && CardBase.winAmount < 1000
                    || ticketType == 7774 && CardBase.winAmount < 1000);
        }
        else
        {
            // Fixed-prize variants look up the entry paying the selected prize.
            CardBase.winAmount = 0;
            int specif = 0;
            switch (ticketType) {
                case 7775:   specif = 100000; break;
                case 7776:   specif = 1000; break;
                case 7777:   specif = 200; break;
                default:     specif = 0;     break;
            }

            int t;
            // Weights are summed through the first entry paying specif. For example, 7777 looks
            // for 200 and gets indexFill 26000, 7776 gets 29890 and 7775 gets 29930. If nothing
            // matches, indexFill is reset to 0.
            for (t = 0; t < prizeTable.length; ++t)
            {
                indexFill += prizeTable[t][1];
                CardBase.winAmount = prizeTable[t][0];
                if (specif == CardBase.winAmount)
                    break;
            }
            if (t >= prizeTable.length)
                indexFill = 0;
            isWon = true;
        }

        // Number of ball numbers taken from the player numbers.
        Random random = UserDataStore.random;
        // A losing card keeps a value in 4..8. Each winning amount maps to one of two values
        // outside that range: 100 to 3 or 9, 200 to 2 or 10, 1000 to 1 or 11, and 100000 to 0 or
        // 12.
        int winLevel = random.nextInt(5) + 4;   // 4..8

        if(isWon)
        {
            switch (CardBase.winAmount)
            {
                case 100:    winLevel = random.nextBoolean() ? 3 : 9; break;
                case 200:    winLevel = !random.nextBoolean() ? 10 : 2; break;
                case 1000:   winLevel = random.nextBoolean() ? 1 : 11; break;
                case 100000: winLevel = random.nextBoolean() ? 0 : 12; break;
                default:     break;
            }
        }


        // Both halves are filled from one shuffle of 1..24, so no number appears in both halves.
        splitSymbols(leftSymbols, rightSymbols);

        int indexRight = 0, indexLeft = 0;

        // The first winLevel balls come from the player numbers and the rest from the other half
        // starting at its index 0. For example, winLevel 3 uses leftSymbols[0..2] and
        // rightSymbols[0..8]. At most 12 entries are taken from either array, so neither index can
        // overrun.
        for(int i = 0; i < 12; ++i)
        {
            if(i < winLevel)
            {
                shuffledSymbols[i] = leftSymbols[indexLeft];
                indexLeft += 1;
            }
            else
            {
                shuffledSymbols[i] = rightSymbols[indexRight];
                indexRight += 1;
            }
        }

        // ================================================================
        //  CARD LAYOUT
        // ================================================================
        CardBase.cardLayout      = new CardLayout();
        // The flag is set on the shared layout before any elements are added.
        CardBase.cardLayout.scratchable = true;


        float[] textSize0 = { 45 * GameSettings.speed };
        float[] textSize1 = { 55 * GameSettings.speed };

        // ================================================================
        //  PLAYER NUMBERS
        // ================================================================
        int[] presion = CardBase.shuffledPositions(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11});
        // A slot p lies in column p % 4 and row p / 4 of this 4 x 3 grid. For example, slot 6
        // lands at x 178, y 238 before scaling.
        int[] columnX = new int[] { 39, 107, 178, 245 };
        int[] rowY = new int[] { 172, 238, 305 };

        // Player number i goes to slot presion[i]. Besides the black text colour, it passes a red
        // colour and its own value as the final argument.
        for (int i = 0; i < presion.length; ++i)
            CardBase.cardLayout.elements.add(
                    new CardElement(
                            false, 1,
                            new float[]{ columnX[presion[i] % 4] * GameSettings.speed },
                            new float[]{ rowY[presion[i] / 4] * GameSettings.speed },
                            new String[]{ String.format(FormatStrings.INTEGER, leftSymbols[i])},
                            textSize1,
                            new float[]{ 1.0f },
                            new int[]{ 0xFF000000 },
                            new int[]{ 0xFFFF0000 },
                            new int[] { leftSymbols[i] }
                    )
            );

       HashMap map = new HashMap();

        // Ball i is drawn at the fixed position order_x[i] from the 12 Xi/Yi pairs.
        int[] order_x = CardBase.shuffledPositions(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11});

        int[] Xi = new int[] { 60, 173, 117, 75, 191, 366, 279, 391, 273, 357, 481, 468};
        int[] Yi = new int[] { 443, 426, 499, 560, 546, 555, 526, 478, 444, 411, 430, 531};

        // Each ball adds one text element and one particle. The particle is offset 17 units right
        // and 27 units up from the ball text and carries the ball's number.
        for(int i = 0; i < order_x.length; ++i)
        {
            map.put(shuffledSymbols[i], shuffledSymbols[i]);

            // BALL NUMBER
            CardBase.cardLayout.elements.add(
                    new CardElement(
                            false, 1,
                            new float[]{ Xi[order_x[i]] * GameSettings.speed },
                            new float[]{ Yi[order_x[i]] * GameSettings.speed },
                            new String[]{ String.format(FormatStrings.INTEGER, shuffledSymbols[i]) },
                            textSize1,
                            new int[]{ 0xFF000000 }
                    )
            );

            // PARTICLE FOR THIS CELL
            CardBase.cardLayout.particles.add(
                    new Particle((Xi[order_x[i]] + 17) * GameSettings.speed, (Yi[order_x[i]] - 27) * GameSettings.speed, shuffledSymbols[i])
            );
        }

        // SERIAL NUMBER: random 4-digit prefix + roll value.
        CardBase.cardLayout.elements.add(
                new CardElement(
                        false, 1,
                        new float[]{ 45 * GameSettings.speed },
                        new float[]{ 667 * GameSettings.speed },
                        new String[]{ String.valueOf(UserDataStore.random.nextInt(9000) + 1000) + "-" + String.format(FormatStrings.SERIAL, indexFill) },
                        textSize0,
                        new float[]{ 1.0f },
                        new int[]{ 0xFF000000 }
                )
        );

        // The outcome and winAmount are attached to the shared layout that is returned.
        CardBase.cardLayout.setWon(isWon);
        CardBase.cardLayout.setPrize(CardBase.winAmount);

        return CardBase.cardLayout;
    }

    /**
     * Deals the shuffled numbers 1..24 into {@code leftHalf} and then
     * {@code rightHalf}, so no number appears twice.
     */
    private static void splitSymbols(int[] leftHalf, int[] rightHalf)
    {
        // The shuffled values 1..24 are dealt in order: the first lsz into leftHalf, the next rsz
        // into rightHalf. lsz + rsz must not exceed 24; here 12 + 12 uses all 24 numbers.
        int[] symbolBucket = CardBase.shuffledPositions(new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16,
                17, 18, 19, 20, 21, 22, 23, 24});

        int lsz = leftHalf.length;
        int rsz = rightHalf.length;

        for (int i = 0; i < lsz; i++) leftHalf[i]  = symbolBucket[i];
        for (int i = 0; i < rsz; i++) rightHalf[i] = symbolBucket[i+lsz];
    }
}
