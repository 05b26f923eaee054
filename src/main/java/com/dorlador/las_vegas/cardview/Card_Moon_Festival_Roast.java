/*
 * Generates a random scratch-card layout. CreateCard picks a weighted prize row from one of three
 * tables, then either redraws until the result fits the requested mode or forces a fixed prize.
 * CardBase helpers then split that prize across four rows and fill in the numbers and amounts.
 * Each value becomes a CardElement at fixed coordinates, with slots shuffled within rows, and the
 * layout records the winner flag and win amount. CreateCard reads and writes CardBase static
 * fields, so getPrize reflects only the most recently built card, and the instance overrides route
 * createLayout into CreateCard and report fixed card metadata.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;
import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

public class Card_Moon_Festival_Roast extends CardBase {
    /**
     * A winning row sets winAmount to column 0 times column 1, and column 0 is also passed to
     * getWinningCombination. Column 2 weights are summed in order against a draw in 0..99999 and
     * total 30412 here, so draws of 30412 and above match no row and the card loses. Example: a
     * draw of 4000 passes 3333, falls below 6666 and picks {1, 200}, a 200 win.
     */
    public static final int[][] PRIZE_TABLE = {
            {2, 100, 3333},
            {1, 200, 3333},
            {3, 100, 3000},
            {1, 300, 3000},
            {5, 100, 3000},
            {1, 500, 3000},
            {10, 100, 2000},
            {2, 500, 1000},
            {1, 1000, 1000},
            {12, 100, 1000},
            {2, 600, 1000},
            {1, 1200, 1000},
            {15, 100, 500},
            {3, 500, 1000},
            {1, 1500, 1000},
            {20, 100, 500},
            {2, 1000, 500},
            {1, 2000, 1000},
            {10, 500, 20},
            {5, 1000, 60},
            {1, 5000, 80},
            {10, 1000, 15},
            {2, 5000, 25},
            {1, 10000, 30},
            {5, 10000, 5},
            {1, 50000, 10},
            {1, 2000000, 1}
    };

    /**
     * Weights here sum to exactly 100000, so every draw lands on a row and a card from this table
     * always wins; the smallest products are 1500 (15 x 100, 3 x 500, 1 x 1500).
     */
    public static final int[][] PRIZE_TABLE_HIGH = {
            {15, 100, 5135},
            {3, 500, 10000},
            {1, 1500, 10000},
            {20, 100, 10000},
            {2, 1000, 10000},
            {1, 2000, 15000},
            {10, 500, 5000},
            {5, 1000, 10000},
            {1, 5000, 15000},
            {10, 1000, 1500},
            {2, 5000, 2500},
            {1, 10000, 5000},
            {5, 10000, 400},
            {1, 50000, 400},
            {1, 2000000, 65}
    };

    /**
     * Weights also sum to 100000, so every draw wins; products range from 5000 to 2000000, and
     * mode 7774 keeps only the last three rows (50000 and above).
     */
    public static final int[][] PRIZE_TABLE_TOP = {
            {10, 500, 5000},
            {5, 1000, 5000},
            {1, 5000, 12250},
            {10, 1000, 10000},
            {2, 5000, 20000},
            {1, 10000, 30000},
            {5, 10000, 6000},
            {1, 50000, 10000},
            {1, 2000000, 1750}
    };

    /**
     * Builds one card layout. mode picks the prize table: 7771 and 7773 use HIGH, 7772 and 7774
     * use TOP, and every other mode uses the base table. Modes 7775 to 7777 skip the random draw
     * and force the row whose prize is 2000000, 50000 or 10000. The method writes to CardBase
     * static state (_rows, prizeValues, prizeCount, winAmount, currentLayout), so calls must not
     * overlap.
     */
    public static CardLayout CreateCard(final Context ctx, final int regen, final int mode) {
        // Modes not listed in the switch, including 7775 to 7777, keep the base table.
        int winning[][] = PRIZE_TABLE;
        switch (mode) {
            case 7771:
            case 7773:
                winning = PRIZE_TABLE_HIGH;
                break;
            case 7772:
            case 7774:
                winning = PRIZE_TABLE_TOP;
                break;
        }


        // The layout code below reads processed[0] to processed[3], so it relies on this being 4.
        CardBase._rows = 4;

        // These are the prize values drawn on the card. Their count sets prizeCount.
        final int[] levels = {100, 100, 200, 200, 300, 500, 500, 1000, 1000, 1200, 1500, 2000, 2000, 5000, 5000, 10000, 10000, 50000, 50000, 2000000, 2000000};
        CardBase.prizeValues = levels;
        CardBase.prizeCount = levels.length;
        // processed[i] counts how many leading elements of row i get a true first CardElement
        // argument; row 2 uses only 1 or 0.
        int[] processed = new int[CardBase._rows];

        // Output buffers filled by the CardBase generators: luckyNumber and nb/nban for row 0's
        // five number and amount pairs, ne for row 1 (the layout reads ne[0] to ne[4]), and neam
        // for row 3's two amounts.
        final int[] luckyNumber = new int[1];
        final int[] nb = new int[5];
        final int[] nban = new int[5];
        final int[] ne = new int[6];
        final int[] neam = new int[2];

        // modes 7775-7777 force a fixed prize
        boolean special;
        switch (mode) {
            case 7775:
            case 7776:
            case 7777:
                special = true;
                break;
            default:
                special = false;
                break;
        }

        int index;
        boolean winner;
        int win;
        if (!special) {
            int iter = 0;
            // Redraw rules: in mode 7770, regen 1 repeats until a win, regen 2 until a loss, and
            // regen 3 retries losses but stops after the third draw. Mode 7773 repeats until
            // winAmount reaches 10000 and 7774 until 50000; any other mode or regen accepts the
            // first draw.
            do {
                iter++;

                // win keeps the raw draw; it ends up in the serial number printed on the card.
                win = UserDataStore.random.nextInt(100000);
                // Reset on each attempt so a losing draw leaves winAmount at 0 rather than the
                // previous attempt's value, which the redraw test reads.
                CardBase.winAmount = 0;
                // search for win or not
                index = 0;
                int nextProcess = 0;
                while (true) {
                    if (index >= winning.length) {
                        winner = false;
                        break;
                    }
                    // Running total of weights: a row wins when the draw falls below it, so each
                    // row's chance is its weight out of 100000.
                    nextProcess += winning[index][2];
                    if (win < nextProcess) {
                        CardBase.winAmount = (winning[index][0] * winning[index][1]);
                        winner = true;
                        break;
                    }
                    index++;
                }
                // draw again until the result fits the requested mode
            } while ((mode == 7770 && ((regen == 1 && !winner) || (regen == 2 && winner)
                    || (regen == 3 && !winner && iter < 3)))
                    || (mode == 7773 && CardBase.winAmount < 10000)
                    || (mode == 7774 && CardBase.winAmount < 50000));
        } else {
            CardBase.winAmount = 0;
            int target;
            switch (mode) {
                case 7775:
                    target = 2000000;
                    break;
                case 7776:
                    target = 50000;
                    break;
                case 7777:
                    target = 10000;
                    break;
                default:
                    target = 0;
                    break;
            }
            win = 0;
            index = 0;
            // Rows are walked in order and the loop stops at the first whose product equals the
            // target. In the base table, 7776 therefore lands on {5, 10000} rather than {1,
            // 50000}, and 7777 on {10, 1000} rather than {2, 5000} or {1, 10000}. win accumulates
            // weights up to that row and serves only the serial.
            while (true) {
                if (index >= winning.length) {
                    winner = true;
                    win = 0;
                    break;
                }
                win += winning[index][2];
                CardBase.winAmount = winning[index][0] * winning[index][1];
                if (target == CardBase.winAmount) {
                    winner = true;
                    break;
                }
                index++;
            }
        }

        // prize shown in row 2
        int round;
        if (winner) {
            final ArrayList<int[]> gList = new ArrayList<>();
            int[] cardPool;
            // Candidate generation repeats until gList is non-empty, because the pick below uses
            // nextInt(gList.size()), which throws on zero.
            do {
                final int loop = winning[index][0];

                final int win11 = CardBase.getWinningCombination(winning[index][0], CardBase._rows);

                cardPool = CardBase.pool;
                CardBase.doWinningCards(loop, win11, gList, cardPool);
            } while (gList.size() == 0);

            // get a random win12 from gList
            final int random = UserDataStore.random.nextInt(gList.size());
            final int[] win12 = gList.get(random);


            final int[] wsa = new int[CardBase._rows];

            // doWSet fills wsa from the chosen candidate, one entry per row, and wsa is then
            // passed with CardBase.weights to amplifyDWs before any entry is read.
            CardBase.doWSet(wsa, win12, true);
            CardBase.amplifyDWs(wsa, CardBase.weights);


            // Each row receives its wsa entry combined with the row value: row 0 gets both
            // separately, rows 1 and 3 get their product, and row 2 computes it locally.
            processed[0] = CardBase.winNumbersGenerator(wsa[0], winning[index][1],
                    new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25,
                            26, 27, 28, 29, 30}, luckyNumber, nb, nban, cardPool);
            processed[1] = CardBase.winJMultipliersGenerator(wsa[1] * winning[index][1], ne);

            // Row 2 is a single amount: with wsa[2] = 2 and a 500 row it shows 1000 and is
            // flagged; otherwise it shows 0 unflagged.
            if (wsa[2] > 0) {
                round = winning[index][1] * wsa[2];
                processed[2] = 1;
            } else {
                round = 0;
            }

            processed[3] = CardBase.winJTicketsGenerator(
                    wsa[3] * winning[index][1], neam);

        } else {
            // On a losing card the generators still run with zero amounts, so nb, nban, ne, neam
            // and luckyNumber hold values to display. processed is then zeroed, so no element is
            // flagged whatever they returned.
            processed[0] = CardBase.winNumbersGenerator(0, 0,
                    new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25,
                            26, 27, 28, 29, 30}, luckyNumber, nb, nban, CardBase.pool);
            processed[1] = CardBase.winJMultipliersGenerator(0, ne);
            processed[3] = CardBase.winJTicketsGenerator(0, neam);
            processed[0] = 0;
            processed[1] = 0;
            processed[2] = 0;
            processed[3] = 0;
            round = 0;
        }

        // Stored in CardBase.currentLayout before filling, so the shared field and the returned
        // object are the same instance.
        CardBase.currentLayout = new CardLayout();
        final CardLayout mainLayout = CardBase.currentLayout;

        // row 0
        final float[] s01 = {40f * GameSettings.speed};
        final float[] s11 = {50f * GameSettings.speed};
        final float[] s21 = {55f * GameSettings.speed};
        // nbm permutes the five position slots, so element i is drawn at slot nbm[i] and the
        // flagged first processed[0] pairs appear at random places.
        final int[] nbm = CardBase.getShuffle(new int[]{0, 1, 2, 3, 4});
        final float[] s = {
                529f * GameSettings.speed,
                660f * GameSettings.speed,
                600f * GameSettings.speed,
                532f * GameSettings.speed,
                680f * GameSettings.speed
        };
        final float[] s0 = {
                315f * GameSettings.speed,
                335f * GameSettings.speed,
                387f * GameSettings.speed,
                427f * GameSettings.speed,
                442f * GameSettings.speed
        };
        // Each s0m entry sits 30 units below the matching s0 entry, placing each amount under its
        // number.
        final float[] s0m = {
                345f * GameSettings.speed,
                365f * GameSettings.speed,
                417f * GameSettings.speed,
                457f * GameSettings.speed,
                472f * GameSettings.speed
        };
        // Each row-0 element carries two texts: the number at size s21 with scale 1.15, and the
        // amount at size s11 scaled by scaleAt on its value.
        for (int count3 = 0; count3 < nbm.length; count3++) {
            final boolean b2 = count3 < processed[0];
            final int index2 = count3;
            mainLayout.elements.add(new CardElement(b2,
                    2,
                    new float[]{s[nbm[index2]], s[nbm[index2]]},
                    new float[]{s0[nbm[index2]], s0m[nbm[index2]]},
                    new String[]{
                            String.format(FormatStrings.numberFormat, nb[index2]),
                            String.format(FormatStrings.amountFormat, nban[index2])
                    },
                    new float[]{s21[0], s11[0]},
                    new float[]{1.15F, CardBase.scaleAt(CardBase.valueScale, nban[index2])},
                    new int[]{Color.BLACK, Color.BLACK}));
        }

        // The lucky number is always added unflagged at one fixed spot.
        mainLayout.elements.add(new CardElement(false,
                1,
                new float[]{447f * GameSettings.speed},
                new float[]{390f * GameSettings.speed},
                new String[]{String.format(FormatStrings.numberFormat, luckyNumber[0])},
                s21,
                new float[]{1.15f},
                new int[]{Color.BLACK}));

        // row 1
        final int[] nbm2 = CardBase.getShuffle(new int[]{0, 1, 2, 3, 4});
        final float[] s2 = {
                80f * GameSettings.speed, 52f * GameSettings.speed,
                73f * GameSettings.speed, 170f * GameSettings.speed,
                190f * GameSettings.speed
        };
        final float[] s3 = {
                383f * GameSettings.speed, 429f * GameSettings.speed,
                477f * GameSettings.speed, 425f * GameSettings.speed,
                470f * GameSettings.speed
        };
        // Same pattern with one text per element: multiplier amounts ne[0] to ne[4] go into
        // shuffled slots, and the first processed[1] are flagged.
        for (int count3 = 0; count3 < nbm2.length; count3++) {
            final boolean b2 = count3 < processed[1];
            final int index2 = count3;
            mainLayout.elements.add(new CardElement(b2,
                    1,
                    new float[]{s2[nbm2[index2]]},
                    new float[]{s3[nbm2[index2]]},
                    new String[]{String.format(FormatStrings.amountFormat, ne[index2])},
                    s11,
                    new float[]{CardBase.scaleAt(CardBase.valueScale, ne[index2])},
                    new int[]{Color.BLACK}));
        }


        // ###### row 2 ###### //
        final float[] s3m = {640f * GameSettings.speed};
        final float[] s4 = {140f * GameSettings.speed};
        final String[] ssa = {String.format(FormatStrings.amountFormat, round)};
        mainLayout.elements.add(new CardElement(processed[2] == 1,
                1,
                s3m,
                s4,
                ssa,
                s11,
                new float[]{CardBase.scaleAt(CardBase.valueScale, round)},
                new int[]{Color.BLACK}));


        // ###### row 3 ###### //
        final int[] nbm3 = CardBase.getShuffle(new int[]{0, 1, 2});
        final float[] s4m = {
                236f * GameSettings.speed, 272f * GameSettings.speed, 247f * GameSettings.speed,
        };

        final float[] s5 = {
                234f * GameSettings.speed, 276f * GameSettings.speed, 319f * GameSettings.speed
        };
        // Three slots are shuffled but only two amounts are placed, so one of the three positions
        // stays empty at random.
        for (int count3 = 0; count3 < 2; count3++) {
            final boolean b2 = count3 < processed[3];
            final int index2 = count3;
            mainLayout.elements.add(new CardElement(b2,
                    1,
                    new float[]{s4m[nbm3[index2]]},
                    new float[]{s5[nbm3[index2]]},
                    new String[]{String.format(FormatStrings.amountFormat, neam[index2])},
                    s11,
                    new float[]{CardBase.scaleAt(CardBase.valueScale, neam[index2])},
                    new int[]{Color.BLACK}));
        }

        // serial number
        final float[] s4m2 = {629f * GameSettings.speed};
        final float[] s6 = {521f * GameSettings.speed};
        // The serial is a random prefix from 100 to 999, a dash, then win formatted by
        // serialFormat; on a forced 2000000 card in the base table, win is the full 30412 weight
        // total.
        final String[] str22 = {(UserDataStore.random.nextInt(900) + 100) + "-" + String.format(FormatStrings.serialFormat, win)};
        mainLayout.elements.add(new CardElement(false,
                1,
                s4m2,
                s6,
                str22,
                s01,
                new float[]{1f},
                new int[]{Color.BLACK}));


        // Copies the result onto the layout; winAmount also stays in the static field that
        // getPrize reads.
        mainLayout.setWinner(winner);
        mainLayout.setWinAmount(CardBase.winAmount);
        return mainLayout;
    }

    @Override
    public CardLayout createLayout(Context ctx, int gameSignature, int spec) {
        // gameSignature becomes regen and spec becomes mode, so the caller's spec chooses the
        // table and redraw rules above.
        return CreateCard(ctx, gameSignature, spec);
    }

    @Override
    public int getScratchSize() {
        return 35;
    }

    @Override
    public int getPrice() {
        // The price of 200 equals the smallest base-table prizes, {2, 100} and {1, 200}.
        return 200;
    }

    @Override
    public int getPrize() {
        // Returns the value from the most recent CreateCard call, since it is a CardBase static
        // rather than instance state.
        return CardBase.winAmount;
    }

    @Override
    public float getRowCount() {
        return 2.0f;
    }

    @Override
    public float getColumnCount() {
        return 3.5f;
    }

    @Override
    public int getPrizeTable() {
        return 800;
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_moon_festival_roast_final;
    }

    @Override
    public int getMaskRes() {
        return R.drawable.card_moon_festival_roast_ori;
    }
}
