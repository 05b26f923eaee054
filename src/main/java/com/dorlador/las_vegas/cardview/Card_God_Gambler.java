/*
 * Builds one randomly generated 5×5 card board as a CardLayout, with a prize decided before any
 * card is placed. createGameView first fixes CardBase.prize, either by a weighted draw from one of
 * three prize tables or as a fixed value for some game numbers. It then calls fill_a_straight_hand
 * once per row, so that the winning rows hold hands whose prize codes add up to that prize. Next
 * it maps the rows and their cards onto shuffled screen positions, draws a line through each
 * winning row, and adds a serial text. The result and the prize are kept in CardBase statics, so
 * every call overwrites what the instance getters return.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

public class Card_God_Gambler extends CardBase {

    /**
     * Each pair is {prize, weight}, and weights add up in table order against a dice value in
     * 0..99999. These weights sum to 27809, so a single draw wins about 27.8% of the time. A dice
     * value of 27809 or more finds no entry and leaves the prize at 0.
     */
    public static final int[][] standardOutcomeWeights = {
            {200, 8200},
            {300, 6000},
            {500, 5000},
            {1000, 5000},
            {2000, 2500},
            {5000, 1000},
            {10000, 100},
            {100000, 8},
            {2000000, 1}
    };
    /**
     * These weights sum to exactly 100000, so every dice value in 0..99999 lands on an entry and a
     * draw from this table always wins at least 1000.
     */
    public static final int[][] highOutcomeWeights = {
            {1000, 36450},
            {2000, 30000},
            {5000, 20000},
            {10000, 12500},
            {100000, 1000},
            {2000000, 50}
    };
    /**
     * These weights also sum to 100000, so every draw wins, and 10000 (weight 60000) is the most
     * likely prize.
     */
    public static final int[][] topOutcomeWeights = {
            {5000, 15500},
            {10000, 60000},
            {100000, 23500},
            {2000000, 1000}
    };
    /**
     * Holds 52 drawables in four blocks of 13, one block per suit index 0..3 in the order listed.
     * Rank r and suit s map to index r + s*13 - 1; for example r=1, s=0 gives 0 and r=13, s=3
     * gives 51.
     */
    private static final int[] cardImageIds = {
            R.drawable.symbol_spade1, R.drawable.symbol_spade2, R.drawable.symbol_spade3, R.drawable.symbol_spade4,
            R.drawable.symbol_spade5, R.drawable.symbol_spade6, R.drawable.symbol_spade7, R.drawable.symbol_spade8,
            R.drawable.symbol_spade9, R.drawable.symbol_spade10, R.drawable.symbol_spade11, R.drawable.symbol_spade12,
            R.drawable.symbol_spade13, R.drawable.symbol_heart1, R.drawable.symbol_heart2, R.drawable.symbol_heart3,
            R.drawable.symbol_heart4, R.drawable.symbol_heart5, R.drawable.symbol_heart6, R.drawable.symbol_heart7,
            R.drawable.symbol_heart8, R.drawable.symbol_heart9, R.drawable.symbol_heart10, R.drawable.symbol_heart11,
            R.drawable.symbol_heart12, R.drawable.symbol_heart13, R.drawable.symbol_diamond1, R.drawable.symbol_diamond2,
            R.drawable.symbol_diamond3, R.drawable.symbol_diamond4, R.drawable.symbol_diamond5, R.drawable.symbol_diamond6,
            R.drawable.symbol_diamond7, R.drawable.symbol_diamond8, R.drawable.symbol_diamond9, R.drawable.symbol_diamond10,
            R.drawable.symbol_diamond11, R.drawable.symbol_diamond12, R.drawable.symbol_diamond13, R.drawable.symbol_clover1,
            R.drawable.symbol_clover2, R.drawable.symbol_clover3, R.drawable.symbol_clover4, R.drawable.symbol_clover5,
            R.drawable.symbol_clover6, R.drawable.symbol_clover7, R.drawable.symbol_clover8, R.drawable.symbol_clover9,
            R.drawable.symbol_clover10, R.drawable.symbol_clover11, R.drawable.symbol_clover12, R.drawable.symbol_clover13
    };

    /**
     * Fills one board row: _point gets five ranks in 1..13 and _cdinka_type gets five suit indexes
     * in 0..3, both shaped by the prize code w. Code 0 yields a row with no hand. The w argument
     * must match one of the case labels, because any other value leaves both arrays as they were.
     */
    private static void fill_a_straight_hand(int w, int[] _point, int[] _cdinka_type) {

        switch (w) {
            // One pair: slots 0 and 1 share a rank, and each do-while redraws until slots 2 to 4
            // hold ranks different from the pair and from each other, so no second pair or triple
            // can appear.
            case 200:
                _point[0] = UserDataStore.random.nextInt(13) + 1;
                _point[1] = _point[0];
                do {
                    _point[2] = UserDataStore.random.nextInt(13) + 1;
                } while (_point[2] == (_point[0]));
                do {
                    _point[3] = UserDataStore.random.nextInt(13) + 1;
                } while (_point[3] == (_point[0]) || _point[3] == (_point[2]));
                do {
                    _point[4] = UserDataStore.random.nextInt(13) + 1;
                } while (_point[4] == (_point[0]) || _point[4] == (_point[2]) || _point[4] == (_point[3]));
                // The pair's suits are s and s+1 with s in 0..2, so the two pair cards are never
                // the same card; the three side cards have distinct ranks and can take any suit.
                _cdinka_type[0] = UserDataStore.random.nextInt(3);
                _cdinka_type[1] = (_cdinka_type[0] + 1);
                _cdinka_type[2] = UserDataStore.random.nextInt(4);
                _cdinka_type[3] = UserDataStore.random.nextInt(4);
                _cdinka_type[4] = UserDataStore.random.nextInt(4);
                break;
            // Two pair: slots 0–1 and 2–3 form two pairs of different ranks, and slot 4 is a fifth
            // rank, which keeps this from turning into a full house.
            case 300:
                _point[0] = UserDataStore.random.nextInt(13) + 1;
                _point[1] = _point[0];
                do {
                    _point[2] = UserDataStore.random.nextInt(13) + 1;
                } while (_point[2] == (_point[0]));
                _point[3] = _point[2];
                do {
                    _point[4] = UserDataStore.random.nextInt(13) + 1;
                } while (_point[4] == (_point[0]) || _point[4] == (_point[2]));
                _cdinka_type[0] = UserDataStore.random.nextInt(3);
                _cdinka_type[1] = (_cdinka_type[0] + 1);
                _cdinka_type[2] = UserDataStore.random.nextInt(3);
                _cdinka_type[3] = (_cdinka_type[2] + 1);
                _cdinka_type[4] = UserDataStore.random.nextInt(4);
                break;
            // Three of a kind: the suits are s, s+1 and s+2 with s in 0..1, so the largest is at
            // most 3 and all three cards differ.
            case 500:
                _point[0] = UserDataStore.random.nextInt(13) + 1;
                _point[1] = _point[0];
                _point[2] = _point[0];
                do {
                    _point[3] = UserDataStore.random.nextInt(13) + 1;
                } while (_point[3] == (_point[0]));
                do {
                    _point[4] = UserDataStore.random.nextInt(13) + 1;
                } while (_point[4] == (_point[0]) || _point[4] == (_point[3]));
                _cdinka_type[0] = UserDataStore.random.nextInt(2);
                _cdinka_type[1] = (_cdinka_type[0] + 1);
                _cdinka_type[2] = (_cdinka_type[0] + 2);
                _cdinka_type[3] = UserDataStore.random.nextInt(4);
                _cdinka_type[4] = UserDataStore.random.nextInt(4);
                break;
            // Straight: a start of 1..10 gives five consecutive ranks, for example 4 gives
            // 4,5,6,7,8.
            case 1000:
                _point[0] = (UserDataStore.random.nextInt(10) + 1);
                _point[1] = (_point[0] + 1);
                _point[2] = (_point[0] + 2);
                _point[3] = (_point[0] + 3);
                _point[4] = _point[0] + 4;
                // With a start of 10 the last rank would be 14, which wraps to 1, giving
                // 10,J,Q,K,A with the ace as high card.
                if (_point[4] == 14) {
                    _point[4] = 1;
                }
                // The suits are redrawn while all five match, so the straight is never also a
                // straight flush; a single try fails with chance 4/1024.
                do {
                    _cdinka_type[0] = UserDataStore.random.nextInt(4);
                    _cdinka_type[1] = UserDataStore.random.nextInt(4);
                    _cdinka_type[2] = UserDataStore.random.nextInt(4);
                    _cdinka_type[3] = UserDataStore.random.nextInt(4);
                    _cdinka_type[4] = UserDataStore.random.nextInt(4);
                } while (_cdinka_type[1] == _cdinka_type[0] && _cdinka_type[2] == _cdinka_type[0] && _cdinka_type[3] == _cdinka_type[0] && _cdinka_type[4] == _cdinka_type[0]);
                break;
            case 2000:
            case 5000:
            case 10000:
            case 100000:
            case 2000000:
                // This inner switch handles the high codes; the outer case list above only groups
                // them under a single break.
                switch (w) {
                    // Four of a kind uses all four suits 0..3 for the quad, plus a kicker of
                    // another rank in any suit.
                    case 10000:
                        _point[0] = (UserDataStore.random.nextInt(13) + 1);
                        _point[1] = (_point[0]);
                        _point[2] = (_point[0]);
                        _point[3] = (_point[0]);
                        do {
                            _point[4] = UserDataStore.random.nextInt(13) + 1;
                        } while (_point[4] == (_point[0]));
                        _cdinka_type[0] = 0;
                        _cdinka_type[1] = 1;
                        _cdinka_type[2] = 2;
                        _cdinka_type[3] = 3;
                        _cdinka_type[4] = UserDataStore.random.nextInt(4);
                        break;
                    // Full house: the triple takes suits s..s+2 with s in 0..1, and the pair takes
                    // t and t+1 with t in 0..2 at a second rank.
                    case 5000:
                        _point[0] = UserDataStore.random.nextInt(13) + 1;
                        _point[1] = (_point[0]);
                        _point[2] = (_point[0]);
                        do {
                            _point[3] = UserDataStore.random.nextInt(13) + 1;
                        } while (_point[3] == (_point[0]));
                        _point[4] = (_point[3]);
                        _cdinka_type[0] = UserDataStore.random.nextInt(2);
                        _cdinka_type[1] = (_cdinka_type[0] + 1);
                        _cdinka_type[2] = (_cdinka_type[0] + 2);
                        _cdinka_type[3] = UserDataStore.random.nextInt(3);
                        _cdinka_type[4] = (_cdinka_type[3] + 1);
                        break;
                    case 2000:
                        // Shuffling and taking the first five entries gives five distinct ranks,
                        // so a flush row can never hold a pair.
                        int[] ranks = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};
                        boolean redraw;
                        // redraw while the rank sum, with an ace also counted as 14, is a multiple of five
                        do {
                            redraw = false;
                            CardBase.shuffle(ranks);
                            _point[0] = ranks[0];
                            _point[1] = ranks[1];
                            _point[2] = ranks[2];
                            _point[3] = ranks[3];
                            _point[4] = ranks[4];
                            // Five consecutive ranks a..a+4 sum to 5a+10, which is always a
                            // multiple of five, and 10,J,Q,K,A sums to 47, or 60 with the ace as
                            // 14. This test therefore rejects every straight, and with it any
                            // straight flush. It also rejects some non-straights, for example
                            // 2+5+7+9+12=35.
                            if ((_point[0] + _point[1] + _point[2] + _point[3] + _point[4]) % 5 == 0) {
                                redraw = true;
                            }
                            if (_point[0] == 1 || _point[1] == 1 || _point[2] == 1 || _point[3] == 1 || _point[4] == 1) {
                                if ((_point[0] + 13 + _point[1] + _point[2] + _point[3] + _point[4]) % 5 == 0) {
                                    redraw = true;
                                }
                            }
                        } while (redraw);
                        // All five cards take one random suit, which is what makes this row a
                        // flush.
                        _cdinka_type[0] = UserDataStore.random.nextInt(4);
                        _cdinka_type[1] = (_cdinka_type[0]);
                        _cdinka_type[2] = (_cdinka_type[0]);
                        _cdinka_type[3] = (_cdinka_type[0]);
                        _cdinka_type[4] = (_cdinka_type[0]);
                        break;
                    // Straight flush: a start of 1..9 tops out at 9..13, so 10..A in one suit is
                    // left only to code 2000000.
                    case 100000:
                        _point[0] = UserDataStore.random.nextInt(9) + 1;
                        _point[1] = (_point[0] + 1);
                        _point[2] = (_point[0] + 2);
                        _point[3] = (_point[0] + 3);
                        _point[4] = (_point[0] + 4);
                        _cdinka_type[0] = UserDataStore.random.nextInt(4);
                        _cdinka_type[1] = (_cdinka_type[0]);
                        _cdinka_type[2] = (_cdinka_type[0]);
                        _cdinka_type[3] = (_cdinka_type[0]);
                        _cdinka_type[4] = (_cdinka_type[0]);
                        break;
                    case 2000000:
                        // The highest code is fixed to 10, J, Q, K, A in one random suit.
                        _point[0] = 10;
                        _point[1] = 11;
                        _point[2] = 12;
                        _point[3] = 13;
                        _point[4] = 1;
                        _cdinka_type[0] = UserDataStore.random.nextInt(4);
                        _cdinka_type[1] = (_cdinka_type[0]);
                        _cdinka_type[2] = (_cdinka_type[0]);
                        _cdinka_type[3] = (_cdinka_type[0]);
                        _cdinka_type[4] = (_cdinka_type[0]);
                        break;
                }
                break;
            // Code 0 builds a row with no hand: distinct ranks rule out pairs, the sum test rules
            // out straights, and the suit loop below rules out flushes.
            case 0:
                int[] arr = new int[13];
                arr[0] = 1;
                arr[1] = 2;
                arr[2] = 3;
                arr[3] = 4;
                arr[4] = 5;
                arr[5] = 6;
                arr[6] = 7;
                arr[7] = 8;
                arr[8] = 9;
                arr[9] = 10;
                arr[10] = 11;
                arr[11] = 12;
                arr[12] = 13;
                boolean bb;
                // redraw while the rank sum, with an ace also counted as 14, is a multiple of five
                do {
                    bb = false;
                    CardBase.shuffle(arr);
                    _point[0] = arr[0];
                    _point[1] = arr[1];
                    _point[2] = arr[2];
                    _point[3] = arr[3];
                    _point[4] = arr[4];
                    if ((_point[0] + _point[1] + _point[2] + _point[3] + _point[4]) % 5 == 0) {
                        bb = true;
                    }
                    if (_point[0] == 1 || _point[1] == 1 || _point[2] == 1 || _point[3] == 1 || _point[4] == 1) {
                        if ((_point[0] + 13 + _point[1] + _point[2] + _point[3] + _point[4]) % 5 == 0) {
                            bb = true;
                        }
                    }
                } while (bb);
                // The suits are redrawn while all five are equal, so the row is never a flush.
                do {
                    _cdinka_type[0] = UserDataStore.random.nextInt(4);
                    _cdinka_type[1] = UserDataStore.random.nextInt(4);
                    _cdinka_type[2] = UserDataStore.random.nextInt(4);
                    _cdinka_type[3] = UserDataStore.random.nextInt(4);
                    _cdinka_type[4] = UserDataStore.random.nextInt(4);
                } while (_cdinka_type[1] == _cdinka_type[0] && _cdinka_type[2] == _cdinka_type[0] &&
                        _cdinka_type[3] == _cdinka_type[0] && _cdinka_type[4] == _cdinka_type[0]);
                break;
        }

    }

    /**
     * Returns the layout for one card and stores it, the prize and the prize list in CardBase
     * statics. gameNum selects the weight table and whether the draw repeats, and selIndex only
     * matters when gameNum is 7770. Any game number not named here uses the standard table with a
     * single draw.
     */
    public static CardLayout createGameView(Context context, int selIndex, int gameNum) {
        // 7771 and 7773 draw from the high table and 7772 and 7774 from the top table. 7775–7777
        // keep the standard table, which is used only to look up a fixed prize.
        int[][] wArray = standardOutcomeWeights;
        int i;
        switch (gameNum) {
            case 7771:
            case 7773:
                wArray = highOutcomeWeights;
                break;
            case 7772:
            case 7774:
                wArray = topOutcomeWeights;
                break;
            case 7775:
            case 7776:
            case 7777:
                break;
        }
        // These are shared statics, so a later call for any card replaces them.
        CardBase.cardMode = 1;
        CardBase.prizeValues = new int[]{200, 300, 500, 1000, 2000, 5000, 10000, 100000, 2000000};
        CardBase.prizeCount = CardBase.prizeValues.length;
        // y starts true only for 7775–7777, which skip the random draw; after a draw it means a
        // table entry was hit.
        boolean y = false;
        int dice = 0;
        switch (gameNum) {
            case 7775:
            case 7776:
            case 7777:
                y = true;
        }
        if (!y) {
            int g = 0;
            // Each pass draws dice in 0..99999 and walks the cumulative weights. For example,
            // 15000 passes 8200 and 14200 and stops at 19200, giving 500. The loop repeats for
            // 7770 while selIndex 1 has not won, while selIndex 2 has won, or while selIndex 3 has
            // not won within three passes. For 7773 it repeats until the prize is at least 10000,
            // about 13.55% per pass on the high table, and for 7774 until it is at least 100000.
            do {
                // g counts passes and caps the selIndex 3 case at three draws.
                g++;
                y = false;
                dice = UserDataStore.random.nextInt(100000);
                int f = 0;
                // The prize is reset each pass, so a pass that hits no entry leaves it at 0 with y
                // false.
                CardBase.prize = 0;
                for (int[] a : wArray) {
                    f += a[1];
                    if (dice < f) {
                        CardBase.prize = a[0];
                        y = true;
                        break;
                    }
                }
            } while (
                    (gameNum == 7770 && ((selIndex == 1 && !y) || (selIndex == 2 && y) || (!y && g < 3 && selIndex == 3))) ||
                            (gameNum == 7773 && CardBase.prize < 10000) ||
                            (gameNum == 7774 && CardBase.prize < 100000));

        } else { // 7775-7777: fixed prize
            // a is the fixed prize for each of the three game numbers.
            CardBase.prize = 0;
            int a = 0;
            switch (gameNum) {
                case 7775:
                    a = 2000000;
                    break;
                case 7776:
                    a = 100000;
                    break;
                case 7777:
                    a = 10000;
                    break;
            }
            // The walk writes each entry into CardBase.prize and stops when it equals a, leaving
            // the prize at a. dice becomes the cumulative weight through that entry; for 10000
            // that is 8200+6000+5000+5000+2500+1000+100 = 27800.
            int h = 0;
            for (int[] aray : wArray) {
                h += aray[1];
                if (a == (CardBase.prize = aray[0])) {
                    dice = h;
                    break;
                }
            }
        }
        // Holds one row per hand and one column per card; new arrays start at zero and every path
        // below refills all five rows.
        int[][] boardValues = new int[5][5];

        int[][] boardSuits = new int[5][5];
        // chkSty counts the winning rows. They are always filled first, in rows 0..chkSty-1, which
        // is what the line drawing below relies on.
        int chkSty = 0;
        // Each branch picks row hands whose codes add up to the prize, and fills every remaining
        // row with code 0.
        i = CardBase.prize;
        if (i != 2000000) {
            if (i != 10000) {
                if (i != 100000) {
                    if (i != 2000) {
                        if (i != 5000) {
                            if (i != 1000) {
                                if (i != 500) {
                                    if (i != 300) {
                                        if (i != 200) {
                                            // Prize 0 only comes from a losing draw, so all five
                                            // rows are built without a hand.
                                            if (i == 0) {
                                                fill_a_straight_hand(0, boardValues[0], boardSuits[0]);
                                                fill_a_straight_hand(0, boardValues[1], boardSuits[1]);
                                                fill_a_straight_hand(0, boardValues[2], boardSuits[2]);
                                                fill_a_straight_hand(0, boardValues[3], boardSuits[3]);
                                                fill_a_straight_hand(0, boardValues[4], boardSuits[4]);
                                                chkSty = 0;
                                            }
                                        } else {
                                            fill_a_straight_hand(200, boardValues[0], boardSuits[0]);
                                            fill_a_straight_hand(0, boardValues[1], boardSuits[1]);
                                            fill_a_straight_hand(0, boardValues[2], boardSuits[2]);
                                            fill_a_straight_hand(0, boardValues[3], boardSuits[3]);
                                            fill_a_straight_hand(0, boardValues[4], boardSuits[4]);
                                            chkSty = 1;
                                        }
                                    } else {
                                        fill_a_straight_hand(300, boardValues[0], boardSuits[0]);
                                        fill_a_straight_hand(0, boardValues[1], boardSuits[1]);
                                        fill_a_straight_hand(0, boardValues[2], boardSuits[2]);
                                        fill_a_straight_hand(0, boardValues[3], boardSuits[3]);
                                        fill_a_straight_hand(0, boardValues[4], boardSuits[4]);
                                        chkSty = 1;
                                    }
                                } else {
                                    // 500 is shown either as one three of a kind or as a two pair
                                    // plus a one pair row (300 + 200), chosen with equal chance.
                                    boolean bl = UserDataStore.random.nextBoolean();
                                    if (bl) {
                                        fill_a_straight_hand(500, boardValues[0], boardSuits[0]);
                                        fill_a_straight_hand(0, boardValues[1], boardSuits[1]);
                                        fill_a_straight_hand(0, boardValues[2], boardSuits[2]);
                                        fill_a_straight_hand(0, boardValues[3], boardSuits[3]);
                                        fill_a_straight_hand(0, boardValues[4], boardSuits[4]);
                                        chkSty = 1;
                                    }
                                    else {
                                        fill_a_straight_hand(300, boardValues[0], boardSuits[0]);
                                        fill_a_straight_hand(200, boardValues[1], boardSuits[1]);
                                        fill_a_straight_hand(0, boardValues[2], boardSuits[2]);
                                        fill_a_straight_hand(0, boardValues[3], boardSuits[3]);
                                        fill_a_straight_hand(0, boardValues[4], boardSuits[4]);
                                        chkSty = 2;
                                    }
                                }
                            } else {
                                fill_a_straight_hand(1000, boardValues[0], boardSuits[0]);
                                fill_a_straight_hand(0, boardValues[1], boardSuits[1]);
                                fill_a_straight_hand(0, boardValues[2], boardSuits[2]);
                                fill_a_straight_hand(0, boardValues[3], boardSuits[3]);
                                fill_a_straight_hand(0, boardValues[4], boardSuits[4]);
                                chkSty = 1;
                            }
                        } else {
                            fill_a_straight_hand(5000, boardValues[0], boardSuits[0]);
                            fill_a_straight_hand(0, boardValues[1], boardSuits[1]);
                            fill_a_straight_hand(0, boardValues[2], boardSuits[2]);
                            fill_a_straight_hand(0, boardValues[3], boardSuits[3]);
                            fill_a_straight_hand(0, boardValues[4], boardSuits[4]);
                            chkSty = 1;
                        }
                    } else {
                        // 2000 is shown in one of three ways, each with chance 1/3: one flush,
                        // four three-of-a-kind rows (4 × 500), or two straights (2 × 1000).
                        int mad = UserDataStore.random.nextInt(3);
                        switch (mad) {
                            case 0:
                                fill_a_straight_hand(2000, boardValues[0], boardSuits[0]);
                                fill_a_straight_hand(0, boardValues[1], boardSuits[1]);
                                fill_a_straight_hand(0, boardValues[2], boardSuits[2]);
                                fill_a_straight_hand(0, boardValues[3], boardSuits[3]);
                                fill_a_straight_hand(0, boardValues[4], boardSuits[4]);
                                chkSty = 1;
                                break;
                            case 2:
                                fill_a_straight_hand(500, boardValues[0], boardSuits[0]);
                                fill_a_straight_hand(500, boardValues[1], boardSuits[1]);
                                fill_a_straight_hand(500, boardValues[2], boardSuits[2]);
                                fill_a_straight_hand(500, boardValues[3], boardSuits[3]);
                                fill_a_straight_hand(0, boardValues[4], boardSuits[4]);
                                chkSty = 4;
                                break;
                            case 1:
                                fill_a_straight_hand(1000, boardValues[0], boardSuits[0]);
                                fill_a_straight_hand(1000, boardValues[1], boardSuits[1]);
                                fill_a_straight_hand(0, boardValues[2], boardSuits[2]);
                                fill_a_straight_hand(0, boardValues[3], boardSuits[3]);
                                fill_a_straight_hand(0, boardValues[4], boardSuits[4]);
                                chkSty = 2;
                                break;
                        }
                    }
                } else {
                    fill_a_straight_hand(100000, boardValues[0], boardSuits[0]);
                    fill_a_straight_hand(0, boardValues[1], boardSuits[1]);
                    fill_a_straight_hand(0, boardValues[2], boardSuits[2]);
                    fill_a_straight_hand(0, boardValues[3], boardSuits[3]);
                    fill_a_straight_hand(0, boardValues[4], boardSuits[4]);
                    chkSty = 1;
                }
            } else {
                fill_a_straight_hand(10000, boardValues[0], boardSuits[0]);
                fill_a_straight_hand(0, boardValues[1], boardSuits[1]);
                fill_a_straight_hand(0, boardValues[2], boardSuits[2]);
                fill_a_straight_hand(0, boardValues[3], boardSuits[3]);
                fill_a_straight_hand(0, boardValues[4], boardSuits[4]);
                chkSty = 1;
            }
        } else {
            fill_a_straight_hand(2000000, boardValues[0], boardSuits[0]);
            fill_a_straight_hand(0, boardValues[1], boardSuits[1]);
            fill_a_straight_hand(0, boardValues[2], boardSuits[2]);
            fill_a_straight_hand(0, boardValues[3], boardSuits[3]);
            fill_a_straight_hand(0, boardValues[4], boardSuits[4]);
            chkSty = 1;
        }

        // The layout is rebuilt from scratch into the shared static, so elements from an earlier
        // call are not kept.
        CardBase.layout = new CardLayout();
        ArrayList<Path> paths = new ArrayList<>();
        Path path = new Path();
        // The screen x of the five card columns and the y of the five rows; every coordinate is
        // multiplied by GameSettings.speed.
        float[] xLocations = new float[5];
        xLocations[0] = 80f * GameSettings.speed;
        xLocations[1] = 175f * GameSettings.speed;
        xLocations[2] = 270f * GameSettings.speed;
        xLocations[3] = 365f * GameSettings.speed;
        xLocations[4] = 460f * GameSettings.speed;
        float[] yLocations = new float[5];
        yLocations[0] = 155f * GameSettings.speed;
        yLocations[1] = 243f * GameSettings.speed;
        yLocations[2] = 328f * GameSettings.speed;
        yLocations[3] = 413f * GameSettings.speed;
        yLocations[4] = 501f * GameSettings.speed;
        // After the shuffle, originalIdx[f] is the screen row where board row f appears, so the
        // winning rows do not always sit at the top.
        int originalIdx[] = new int[5];
        originalIdx[0] = 0;
        originalIdx[1] = 1;
        originalIdx[2] = 2;
        originalIdx[3] = 3;
        originalIdx[4] = 4;
        int columnIdx[] = new int[5];
        columnIdx[0] = 0;
        columnIdx[1] = 1;
        columnIdx[2] = 2;
        columnIdx[3] = 3;
        columnIdx[4] = 4;
        CardBase.shuffle(originalIdx);
        // Shuffling columnIdx again for each row spreads a hand's cards across the columns;
        // otherwise a pair would always be drawn side by side.
        for (int f1 = 0; f1 < 5; f1++) {
            CardBase.shuffle(columnIdx);  // shuffle the column order for each row
            for (int f2 = 0; f2 < 5; f2++) {
                // Each card element gets one x, one y and one drawable id, picked with the rank +
                // suit*13 - 1 mapping; a rank 5 heart (suit 1), for example, selects index 17.
                CardBase.layout.elements.add(new CardElement(false, 1, new float[]{xLocations[columnIdx[f2]]}, new float[]{yLocations[originalIdx[f1]]}, new int[]{cardImageIds[boardValues[f1][f2] + boardSuits[f1][f2] * 13 - 1]}, new float[]{0f}, new int[]{0}));
            }
        }

        // Each of these y values is 35 units below the matching entry in yLocations (for example
        // 190 against 155), so the lines run just under their row.
        float[] yLocations2 = new float[5];
        yLocations2[0] = 190f * GameSettings.speed;
        yLocations2[1] = 278f * GameSettings.speed;
        yLocations2[2] = 363f * GameSettings.speed;
        yLocations2[3] = 448f * GameSettings.speed;
        yLocations2[4] = 536f * GameSettings.speed;
        // Only the first chkSty board rows are winners. Each gets a horizontal segment from x 70
        // to 520 at its shuffled screen row, found through the same originalIdx used for the
        // cards.
        for (int f3 = 0; f3 < 5; f3++) {
            if (f3 < chkSty) {
                path.moveTo(70f * GameSettings.speed, yLocations2[originalIdx[f3]]);
                path.lineTo(520f * GameSettings.speed, yLocations2[originalIdx[f3]]);
            }
        }
        // All segments go into one Path, so the layout receives a list with a single path even
        // when there are no winning rows.
        paths.add(path);
        CardBase.layout.setLinePaths(paths);
        // The text is a random number in 1000..9999, a dash and dice formatted with
        // FormatStrings.numberFormat. For the fixed games, dice holds the cumulative weight
        // computed above.
        CardBase.layout.elements.add(new CardElement(false, 1, new float[]{360f * GameSettings.speed}, new float[]{825f * GameSettings.speed}, new String[]{(UserDataStore.random.nextInt(9000) + 1000) + "-" + String.format(FormatStrings.numberFormat, dice)}, new float[]{45f * GameSettings.speed}, new float[]{1f}, new int[]{Color.BLACK}));
        // y is false only when a draw hit no entry, which is the same case as a prize of 0.
        CardBase.layout.setWinning(y);
        CardBase.layout.setPrize(CardBase.prize);
        return CardBase.layout;
    }

    /**
     * Delegates with optionIdx passed as selIndex; the returned layout is the same object stored
     * in CardBase.layout.
     */
    @Override
    public CardLayout createLayout(Context context, int optionIdx, int gameNum) {
        return createGameView(context, optionIdx, gameNum);
    }

    @Override
    public int getScratchSize() { return 40; }

    /**
     * The price of 200 equals the smallest prize in the list.
     */
    @Override
    public int getPrice() { return 200; }

    /**
     * Reads the shared static, so the value belongs to whichever card was generated last, not
     * necessarily this instance.
     */
    @Override
    public int getPrize() { return CardBase.prize; }

    @Override
    public float getRowCount() { return 2f; }

    @Override
    public float getColumnCount() { return 6f; }

    @Override
    public int getPrizeTable() { return 564; }

    @Override
    public int getCoverRes() { return R.drawable.card_god_gambler_final; }

    @Override
    public int getMaskRes() { return R.drawable.card_god_gambler_ori; }
}
