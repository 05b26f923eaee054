/*
 * Builds one randomized mahjong scratch card. A prize tier is either drawn from a weighted table
 * or fixed by the card code. Then 55 tile positions in 18 groups are dealt so that the groups the
 * tier leaves alone hold only the 18 winning tiles shown along the bottom, while every other group
 * gets at least one other tile. Small wins may also show a matching pair of dot markers. buildCard
 * does all the work and createLayout only delegates to it, while the private helpers split, copy
 * and scramble int arrays of tile codes through CardBase.shuffle and the shared
 * UserDataStore.random. The result is kept in the static CardBase.layout and CardBase.prize, so
 * getPrize reflects whichever buildCard call ran last.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import app.tables.Particle;
import app.util.FormatStrings;
import app.util.UserDataStore;

import java.util.HashMap;
import java.util.Map;

import static app.tables.GameSettings.speed;

/**
 * Card type whose geometry, prize tiers and tile images all sit in static tables. The class keeps
 * no per-instance state, so every instance returns the same getter values and shares the one
 * static prize.
 */
public class Card_Big_Mahjong extends CardBase {
    /**
     * Tile count of each group, stored in symbolMap under key index plus one. The counts sum to
     * 55, the length of xMap1 and yMap in buildCard, and the layout loop consumes positions in key
     * order, so changing any count means reworking those coordinate arrays. By those coordinates
     * each group is one horizontal row. Keys 1-5 (1, 3, 5, 6, 7 tiles), 6-9 (1, 2, 3, 4), 10-12
     * (1, 2, 3) and 13-18 (1, 2, 2, 3, 4, 5) form four stacks, and each stack's top row is a
     * single tile.
     */
    private static final int[] symbolCounts = new int[] { 1, 3, 5, 6, 7, 1, 2, 3, 4, 1, 2, 3, 1, 2, 2, 3, 4, 5 };
    /**
     * Eighteen groups, which is also the number of winning tiles, because winTile is sized by this
     * value. The 18 winning tiles plus the 16 in last use up all 34 tile codes that
     * splitShuffledTiles deals.
     */
    private static final int symbolKindCount = symbolCounts.length;

    /**
     * Inclusive prize range in which a dot pair can stand in for part of the winning rows. With
     * these tables that means the 1000 to 10000 rows, indices 1 to 6.
     */
    private static final int dotLowerBound = 1000;
    private static final int dotUpperBound = 10000;
    /**
     * A dot is granted when nextInt(dotRate) returns 0, so on one eligible card in four.
     */
    private static final int dotRate = 4;

    /**
     * Prize tiers as {prize, weight}. buildCard draws a number in 0 to 99999 and adds weights row
     * by row until the number falls below the running sum. These weights total 70636, so a draw of
     * 70636 or more matches no row and the card loses, which happens on about 29.4 percent of
     * draws. Row order is also the prizeIdx that selects a case of the big tile switch, so
     * reordering rows means reordering those cases.
     */
    private static final int[][] normalOdds = new int[][] {
            {500, 30000},
            {1000, 17000},
            {1500, 10000},
            {2000, 7000},
            {5000, 4000},
            {8000, 2000},
            {10000, 500},
            {50000, 100},
            {100000, 30},
            {1000000, 5},
            {10000000, 1},
    };

    /**
     * Table for codes 7771 and 7773. Its weights total exactly 100000, so every draw matches a
     * row. The two zero-weight rows can never be picked, because a zero weight leaves the running
     * sum unchanged; this makes 1500 (index 2) the smallest prize.
     */
    private static final int[][] bonusOdds = new int[][]{
            {500, 0},
            {1000, 0},
            {1500, 13710},
            {2000, 50000},
            {5000, 20000},
            {8000, 10000},
            {10000, 5000},
            {50000, 1000},
            {100000, 200},
            {1000000, 80},
            {10000000, 10},
    };

    /**
     * Table for codes 7772 and 7774. Its weights also total 100000, and the first five rows weigh
     * nothing, so every draw wins at least 8000 (index 5).
     */
    private static final int[][] jackpotOdds = new int[][]{
            {500, 0},
            {1000, 0},
            {1500, 0},
            {2000, 0},
            {5000, 0},
            {8000, 28000},
            {10000, 50000},
            {50000, 15000},
            {100000, 5800},
            {1000000, 1000},
            {10000000, 200},
    };

    /**
     * Drawable for each tile code 0 to 33, indexed directly by code. Every code dealt by
     * splitShuffledTiles and every dot code (31 to 33) must stay within these 34 entries.
     */
    private static int[] symbolImages = {
            R.drawable.symbol_mahjong_xsmall_0,
            R.drawable.symbol_mahjong_xsmall_1,
            R.drawable.symbol_mahjong_xsmall_2,
            R.drawable.symbol_mahjong_xsmall_3,
            R.drawable.symbol_mahjong_xsmall_4,
            R.drawable.symbol_mahjong_xsmall_5,

            R.drawable.symbol_mahjong_xsmall_6,
            R.drawable.symbol_mahjong_xsmall_7,
            R.drawable.symbol_mahjong_xsmall_8,
            R.drawable.symbol_mahjong_xsmall_9,

            R.drawable.symbol_mahjong_xsmall_10,
            R.drawable.symbol_mahjong_xsmall_11,
            R.drawable.symbol_mahjong_xsmall_12,

            R.drawable.symbol_mahjong_xsmall_13,
            R.drawable.symbol_mahjong_xsmall_14,

            R.drawable.symbol_mahjong_xsmall_15,
            R.drawable.symbol_mahjong_xsmall_16,
            R.drawable.symbol_mahjong_xsmall_17,

            R.drawable.symbol_mahjong_xsmall_18,
            R.drawable.symbol_mahjong_xsmall_19,
            R.drawable.symbol_mahjong_xsmall_20,
            R.drawable.symbol_mahjong_xsmall_21,

            R.drawable.symbol_mahjong_xsmall_22,
            R.drawable.symbol_mahjong_xsmall_23,
            R.drawable.symbol_mahjong_xsmall_24,
            R.drawable.symbol_mahjong_xsmall_25,
            R.drawable.symbol_mahjong_xsmall_26,

            R.drawable.symbol_mahjong_xsmall_27,
            R.drawable.symbol_mahjong_xsmall_28,
            R.drawable.symbol_mahjong_xsmall_29,
            R.drawable.symbol_mahjong_xsmall_30,

            R.drawable.symbol_mahjong_xsmall_31,
            R.drawable.symbol_mahjong_xsmall_32,
            R.drawable.symbol_mahjong_xsmall_33,
    };

    /**
     * Used together with ringSymbolImage in the second element placed on top of every group tile.
     */
    private static int emptySymbolImage = R.drawable.symbol_common_empty;
    private static int ringSymbolImage = R.drawable.symbol_common_ring;

    /**
     * Builds the card for cardCode and returns it; the same layout is also stored in
     * CardBase.layout and the prize in CardBase.prize. The steps run in a fixed order: pick a
     * tier, decide on a dot, deal the tiles, break the groups that must not win, choose the dot
     * markers, then emit the elements. Codes 7770 to 7777 get special handling, and any other code
     * uses normalOdds with no redraw. winControlStatus is only read for code 7770.
     */
    public static CardLayout buildCard(final Context ctx, int winControlStatus, int cardCode) {
        // Default table. The switch below swaps it for the bonus table (7771, 7773) or the jackpot
        // table (7772, 7774).
        int[][] curArray = normalOdds;

        switch (cardCode) {
            case 7771:
            case 7773:
                curArray = bonusOdds;
                break;

            case 7772:
            case 7774:
                curArray = jackpotOdds;
                break;

            default:
                break;
        }

        // Codes 7775 to 7777 skip the random draw and receive a fixed top prize. The first switch
        // does not list them, so they keep normalOdds for the lookup walk.
        boolean hasPrefix = false;
        switch (cardCode) {
            case 7775:
            case 7776:
            case 7777:
                hasPrefix = true;
                break;

            default:
                break;
        }

        // prizeIdx is the winning row of curArray and chooses the case of the tile switch. rnd is
        // declared out here because both branches set it and the serial text at the bottom of the
        // card prints it.
        int prizeIdx = 0;
        int rnd;
        boolean matchedOdds;

        if (!hasPrefix) {
            int cnt = 0;

            // Redraw until the result fits the win control or the card's minimum prize
            do {
                cnt++;

                // Uniform in 0 to 99999, the same scale as the table weights.
                rnd = UserDataStore.random.nextInt(100000);
                matchedOdds = false;
                // Cleared on every draw, so a draw that matches no row leaves the prize at 0
                // instead of carrying over a previous draw's value.
                CardBase.prize = 0;

                // Cumulative walk in which the first row whose running sum exceeds rnd wins, so
                // each row's chance is its weight out of 100000. With normalOdds and rnd 45000,
                // the sum is 30000 after row 0 (no match) and 47000 after row 1. prizeIdx
                // therefore becomes 1 and the prize 1000.
                int barrier = 0;
                for (int i = 0; i < curArray.length; i++) {
                    barrier += curArray[i][1];

                    if (rnd < barrier) {
                        prizeIdx = i;
                        CardBase.prize = curArray[i][0];
                        matchedOdds = true;
                        break;
                    }
                }

                // Only code 7770 consults winControlStatus. Any status other than the three listed
                // falls through to the break and keeps the first draw.
                if (cardCode == 7770) {
                    // Status 1 forces a win: a draw that misses every row is discarded and
                    // repeated until one matches, about 70.6 percent per try with normalOdds.
                    if (winControlStatus == 1) {
                        if (!matchedOdds) {
                            continue;
                        }
                    } else if (winControlStatus == 2) {
                        if (matchedOdds) {
                            continue;
                        }
                    } else if (winControlStatus == 3) {
                        if (!matchedOdds && cnt < 1) {
                            continue;
                        }
                    }
                } else if (cardCode == 7773) {
                    // Code 7773 uses bonusOdds and keeps only prizes of 10000 or more (index 6
                    // up). Those rows weigh 6290 together, so each try succeeds with about 6.3
                    // percent chance and roughly 16 draws are needed on average.
                    if (CardBase.prize < 10000)
                        continue;
                } else if (cardCode == 7774) {
                    // Code 7774 uses jackpotOdds and keeps only prizes of 100000 or more. Rows 8
                    // to 10 weigh 7000 together, about 7 percent per try.
                    if (CardBase.prize < 100000)
                        continue;
                }

                // Accepts the current draw. Codes without a redraw rule reach this on their first
                // pass.
                break;
            } while (true);
        } else {
            // Fixed-prize path. The prize is cleared before the lookup walk below rewrites it.
            CardBase.prize = 0;

            int matchedPrize = 0;
            // Card code to fixed prize. Each value must equal a prize in curArray; otherwise the
            // walk ends without a match and prizeIdx stays 0.
            switch (cardCode) {
                case 7775:
                    matchedPrize = 10000000;
                    break;
                case 7776:
                    matchedPrize = 1000000;
                    break;
                case 7777:
                    matchedPrize = 100000;
                    break;
            }

            // rnd starts at 0 and keeps that value if no row matches.
            int barrier = 0;
            rnd = 0;

            // Finds the row holding matchedPrize and stores in rnd the running weight sum up to
            // and including that row. With normalOdds, 7777 stops at row 8 with rnd 70630, 7776 at
            // row 9 with 70635, and 7775 at row 10 with 70636. That rnd is what the serial text
            // shows for these codes.
            for (int i = 0; i < curArray.length; i++) {
                barrier += curArray[i][1];
                // Overwritten on each step and ends at the matched row's prize. The tier switch
                // sets it to the same tier value again.
                CardBase.prize = curArray[i][0];

                if (matchedPrize == curArray[i][0]) {
                    prizeIdx = i;
                    rnd = barrier;
                    break;
                }
            }

            // A fixed prize always counts as a win, so the tile switch runs and the highlight is
            // turned on.
            matchedOdds = true;
        }

        boolean dot = false;
        // Only wins from 1000 to 10000 can carry a dot, and a separate random draw decides it. The
        // 500 tier and every tier of 50000 or more never get one. The fixed-prize codes never get
        // one either, since their prizes start at 100000.
        if (matchedOdds && (curArray[prizeIdx][0] >= dotLowerBound && curArray[prizeIdx][0] <= dotUpperBound)) {
            int dotRnd = UserDataStore.random.nextInt(dotRate);
            if (dotRnd == 0)
                dot = true;
        }

        // dotBuff receives the two codes shown as dot markers. The candidates 31 to 33 are
        // ordinary tile codes too, so they can also turn up in groups or the bottom row.
        int[] dotBuff = new int[2];
        int[] dotSymbols = new int[] { 31, 32, 33 };

        // winTile takes the 18 winning codes and last the 16 others. Their lengths add up to the
        // 34 codes splitShuffledTiles deals, and its copy loops rely on that total.
        int[] winTile = new int[symbolKindCount];
        int[] last = new int[16];

        // Both arrays come from one shuffled array of 34 distinct codes, from disjoint index
        // ranges. When that array is a permutation, no code is in both winTile and last.
        splitShuffledTiles(winTile, last);

        Map<Integer, int[]> symbolMap = new HashMap<>();

        // Every group starts as a random pick of winning tiles only, so an untouched group is a
        // full winning row. copyShuffled hands winTile to CardBase.shuffle on every call, so
        // winTile's order after this loop is not the dealt order. Keys run from 1 to 18 to match
        // the group numbers used by the switch below.
        for (int i = 0; i < symbolKindCount; i++) {
            int[] s = new int[symbolCounts[i]];
            copyShuffled(winTile, s);
            symbolMap.put(i + 1, s);
        }

        // Groups that are not refilled here keep tiles from the bottom row
        if (matchedOdds) {
            // Each placeRandomSymbols call puts at least one code from last into a group, so a
            // refilled group can never be a complete winning row. The groups a case leaves out are
            // the card's winning rows. In every case the kept groups sum to the tier at fixed
            // per-group values: 500 for groups 1, 6, 10, 13; 1000 for 11, 14; 1500 for 7, 12, 15;
            // 2000 for 8, 16; 5000 for 2; 8000 for 9; 10000 for 17; higher values for 18, 3, 4, 5;
            // and 1000 for a dot pair.
            switch (prizeIdx) {
                // 500 tier. Every group except the four single-tile tops (1, 6, 10, 13) is broken
                // first, and the switch below then breaks three of those four.
                case 0:
                    placeRandomSymbols(symbolMap.get(2), last);
                    placeRandomSymbols(symbolMap.get(3), last);
                    placeRandomSymbols(symbolMap.get(4), last);
                    placeRandomSymbols(symbolMap.get(5), last);
                    placeRandomSymbols(symbolMap.get(7), last);
                    placeRandomSymbols(symbolMap.get(8), last);
                    placeRandomSymbols(symbolMap.get(9), last);
                    placeRandomSymbols(symbolMap.get(11), last);
                    placeRandomSymbols(symbolMap.get(12), last);
                    placeRandomSymbols(symbolMap.get(14), last);
                    placeRandomSymbols(symbolMap.get(15), last);
                    placeRandomSymbols(symbolMap.get(16), last);
                    placeRandomSymbols(symbolMap.get(17), last);
                    placeRandomSymbols(symbolMap.get(18), last);

                    // Chooses which single top survives.
                    switch (UserDataStore.random.nextInt(4)) {
                        // Keeps group 1.
                        case 0:
                            placeRandomSymbols(symbolMap.get(6), last);
                            placeRandomSymbols(symbolMap.get(10), last);
                            placeRandomSymbols(symbolMap.get(13), last);
                            break;
                        // Keeps group 6.
                        case 1:
                            placeRandomSymbols(symbolMap.get(1), last);
                            placeRandomSymbols(symbolMap.get(10), last);
                            placeRandomSymbols(symbolMap.get(13), last);
                            break;
                        // Keeps group 10.
                        case 2:
                            placeRandomSymbols(symbolMap.get(1), last);
                            placeRandomSymbols(symbolMap.get(6), last);
                            placeRandomSymbols(symbolMap.get(13), last);
                            break;
                        // Keeps group 13.
                        case 3:
                            placeRandomSymbols(symbolMap.get(1), last);
                            placeRandomSymbols(symbolMap.get(6), last);
                            placeRandomSymbols(symbolMap.get(10), last);
                            break;
                    }

                    // Restates the tier value next to the rows that earn it. Every winning case
                    // ends this way, so the prize always matches the pattern that was dealt.
                    CardBase.prize = 500;
                    break;
                // 1000 tier. With a dot, all 18 groups are broken below, so the matching dot pair
                // is the only win on the card.
                case 1:
                    if (dot) {
                        placeRandomSymbols(symbolMap.get(1), last);
                        placeRandomSymbols(symbolMap.get(2), last);
                        placeRandomSymbols(symbolMap.get(3), last);
                        placeRandomSymbols(symbolMap.get(4), last);
                        placeRandomSymbols(symbolMap.get(5), last);
                        placeRandomSymbols(symbolMap.get(6), last);
                        placeRandomSymbols(symbolMap.get(7), last);
                        placeRandomSymbols(symbolMap.get(8), last);
                        placeRandomSymbols(symbolMap.get(9), last);
                        placeRandomSymbols(symbolMap.get(10), last);
                        placeRandomSymbols(symbolMap.get(11), last);
                        placeRandomSymbols(symbolMap.get(12), last);
                        placeRandomSymbols(symbolMap.get(13), last);
                        placeRandomSymbols(symbolMap.get(14), last);
                        placeRandomSymbols(symbolMap.get(15), last);
                        placeRandomSymbols(symbolMap.get(16), last);
                        placeRandomSymbols(symbolMap.get(17), last);
                        placeRandomSymbols(symbolMap.get(18), last);
                    } else {
                        // Eight patterns without a dot. Six keep two of the single tops (500 +
                        // 500), and two keep one two-tile row worth 1000 (group 11 or group 14).
                        switch (UserDataStore.random.nextInt(8)) {
                            // Keeps groups 1 and 6.
                            case 0:
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 1 and 10.
                            case 1:
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 1 and 13.
                            case 2:
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 6 and 10.
                            case 3:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 6 and 13.
                            case 4:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 10 and 13.
                            case 5:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps only group 11, the two-tile row of the third stack.
                            case 6:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps only group 14, the first two-tile row of the fourth stack.
                            case 7:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                        }
                    }

                    CardBase.prize = 1000;
                    break;
                // 1500 tier. With a dot, every multi-tile group is broken and exactly one single
                // top survives, so the card shows 500 in rows plus the dot pair.
                case 2:
                    if (dot) {
                        placeRandomSymbols(symbolMap.get(2), last);
                        placeRandomSymbols(symbolMap.get(3), last);
                        placeRandomSymbols(symbolMap.get(4), last);
                        placeRandomSymbols(symbolMap.get(5), last);
                        placeRandomSymbols(symbolMap.get(7), last);
                        placeRandomSymbols(symbolMap.get(8), last);
                        placeRandomSymbols(symbolMap.get(9), last);
                        placeRandomSymbols(symbolMap.get(11), last);
                        placeRandomSymbols(symbolMap.get(12), last);
                        placeRandomSymbols(symbolMap.get(14), last);
                        placeRandomSymbols(symbolMap.get(15), last);
                        placeRandomSymbols(symbolMap.get(16), last);
                        placeRandomSymbols(symbolMap.get(17), last);
                        placeRandomSymbols(symbolMap.get(18), last);

                        // Breaks three of the four single tops, leaving one.
                        switch (UserDataStore.random.nextInt(4)) {
                            // Keeps group 1.
                            case 0:
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                break;
                            // Keeps group 6.
                            case 1:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                break;
                            // Keeps group 10.
                            case 2:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                break;
                            // Keeps group 13.
                            case 3:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                break;
                        }
                    } else {
                        // Fifteen patterns without a dot. Cases 0-3 keep three single tops. Cases
                        // 4-7 keep a single top with group 11, and cases 8-11 a single top with
                        // group 14. Cases 12-14 keep one lone 1500 row: group 7, 12 or 15.
                        switch (UserDataStore.random.nextInt(15)) {
                            // Keeps groups 1, 6 and 10.
                            case 0:
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 1, 6 and 13.
                            case 1:
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 1, 10 and 13.
                            case 2:
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 6, 10 and 13.
                            case 3:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 1 and 11: 500 + 1000.
                            case 4:
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 6 and 11.
                            case 5:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 10 and 11.
                            case 6:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 11 and 13.
                            case 7:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 1 and 14: 500 + 1000.
                            case 8:
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 6 and 14.
                            case 9:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 10 and 14.
                            case 10:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 13 and 14.
                            case 11:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps only group 7, the two-tile row of the second stack.
                            case 12:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps only group 12, the three-tile base of the third stack.
                            case 13:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps only group 15, the second two-tile row of the fourth stack.
                            case 14:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                        }
                    }

                    CardBase.prize = 1500;
                    break;
                // 2000 tier. With a dot, the eight patterns are the same as the 1000 tier without
                // a dot: two single tops in cases 0-5, group 11 alone in case 6, group 14 alone in
                // case 7. The dot pair supplies the other 1000.
                case 3:
                    if (dot) {
                        switch (UserDataStore.random.nextInt(8)) {
                            // Keeps groups 1 and 6.
                            case 0:
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 1 and 10.
                            case 1:
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 1 and 13.
                            case 2:
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 6 and 10.
                            case 3:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 6 and 13.
                            case 4:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 10 and 13.
                            case 5:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps only group 11.
                            case 6:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps only group 14.
                            case 7:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                        }
                    } else {
                        // Sixteen patterns without a dot. Case 0 keeps all four single tops and
                        // case 1 groups 11 and 14. Cases 2-5 pair a single top with group 7, cases
                        // 6-9 with group 12, and cases 10-13 with group 15. Case 14 keeps group 8
                        // alone and case 15 group 16 alone.
                        switch (UserDataStore.random.nextInt(16)) {
                            // Keeps all four single tops: 4 x 500.
                            case 0:
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 11 and 14: 1000 + 1000.
                            case 1:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 1 and 7: 500 + 1500.
                            case 2:
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 6 and 7.
                            case 3:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 7 and 10.
                            case 4:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 7 and 13.
                            case 5:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 1 and 12.
                            case 6:
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 6 and 12.
                            case 7:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 10 and 12.
                            case 8:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 12 and 13.
                            case 9:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 1 and 15.
                            case 10:
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 6 and 15.
                            case 11:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 10 and 15.
                            case 12:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 13 and 15.
                            case 13:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps only group 8, the three-tile row of the second stack.
                            case 14:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps only group 16, the three-tile row of the fourth stack.
                            case 15:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                        }
                    }

                    CardBase.prize = 2000;
                    break;
                // 5000 tier. A dot pair adds 1000, so the dot patterns keep rows worth 4000.
                case 4:
                    if (dot) {
                        switch (UserDataStore.random.nextInt(3)) {
                            // Keeps groups 8 and 16: 2000 + 2000.
                            case 0:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps all four single tops and group 8: 2000 + 2000.
                            case 1:
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps all four single tops and group 16.
                            case 2:
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                        }
                    } else {
                        // Four patterns without a dot, each worth 5000 in rows.
                        switch (UserDataStore.random.nextInt(4)) {
                            // Keeps only group 2, the three-tile row under the first stack's top.
                            case 0:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 7, 8 and 12: 1500 + 2000 + 1500.
                            case 1:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 7, 15 and 16: 1500 + 1500 + 2000.
                            case 2:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 8, 12 and 15: 2000 + 1500 + 1500.
                            case 3:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                        }
                    }

                    CardBase.prize = 5000;
                    break;
                // 8000 tier. With a dot, rows make up 7000.
                case 5:
                    if (dot) {
                        switch (UserDataStore.random.nextInt(4)) {
                            // Keeps groups 2 and 8: 5000 + 2000.
                            case 0:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 2 and 16: 5000 + 2000.
                            case 1:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 1, 2 and 7: 500 + 5000 + 1500.
                            case 2:
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 1, 6, 7, 8, 10, 13 and 15: four tops (2000) + 1500 +
                            // 2000 + 1500.
                            case 3:
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                        }
                    } else {
                        // Four patterns without a dot, each worth 8000 in rows.
                        switch (UserDataStore.random.nextInt(4)) {
                            // Keeps only group 9, the four-tile base of the second stack.
                            case 0:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 2, 7 and 12: 5000 + 1500 + 1500.
                            case 1:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 2, 12 and 15.
                            case 2:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 2, 7 and 15.
                            case 3:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                        }
                    }

                    CardBase.prize = 8000;
                    break;
                // 10000 tier. With a dot, groups 2, 8 and 16 stay whole: 5000 + 2000 + 2000, plus
                // the 1000 pair.
                case 6:
                    if (dot) {
                        placeRandomSymbols(symbolMap.get(1), last);
                        placeRandomSymbols(symbolMap.get(3), last);
                        placeRandomSymbols(symbolMap.get(4), last);
                        placeRandomSymbols(symbolMap.get(5), last);
                        placeRandomSymbols(symbolMap.get(6), last);
                        placeRandomSymbols(symbolMap.get(7), last);
                        placeRandomSymbols(symbolMap.get(9), last);
                        placeRandomSymbols(symbolMap.get(10), last);
                        placeRandomSymbols(symbolMap.get(11), last);
                        placeRandomSymbols(symbolMap.get(12), last);
                        placeRandomSymbols(symbolMap.get(13), last);
                        placeRandomSymbols(symbolMap.get(14), last);
                        placeRandomSymbols(symbolMap.get(15), last);
                        placeRandomSymbols(symbolMap.get(17), last);
                        placeRandomSymbols(symbolMap.get(18), last);
                    } else {
                        // Six patterns without a dot, each worth 10000 in rows.
                        switch (UserDataStore.random.nextInt(6)) {
                            // Keeps groups 2, 7, 8 and 12: 5000 + 1500 + 2000 + 1500.
                            case 0:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 2, 7, 15 and 16.
                            case 1:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 2, 8, 12 and 15.
                            case 2:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps only group 17, the four-tile row of the fourth stack.
                            case 3:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(9), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 8 and 9: 2000 + 8000.
                            case 4:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(16), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                            // Keeps groups 9 and 16: 8000 + 2000.
                            case 5:
                                placeRandomSymbols(symbolMap.get(1), last);
                                placeRandomSymbols(symbolMap.get(2), last);
                                placeRandomSymbols(symbolMap.get(3), last);
                                placeRandomSymbols(symbolMap.get(4), last);
                                placeRandomSymbols(symbolMap.get(5), last);
                                placeRandomSymbols(symbolMap.get(6), last);
                                placeRandomSymbols(symbolMap.get(7), last);
                                placeRandomSymbols(symbolMap.get(8), last);
                                placeRandomSymbols(symbolMap.get(10), last);
                                placeRandomSymbols(symbolMap.get(11), last);
                                placeRandomSymbols(symbolMap.get(12), last);
                                placeRandomSymbols(symbolMap.get(13), last);
                                placeRandomSymbols(symbolMap.get(14), last);
                                placeRandomSymbols(symbolMap.get(15), last);
                                placeRandomSymbols(symbolMap.get(17), last);
                                placeRandomSymbols(symbolMap.get(18), last);
                                break;
                        }
                    }

                    CardBase.prize = 10000;
                    break;
                // 50000 tier. Only group 18, the five-tile base of the fourth stack, stays whole.
                // No dot is possible here.
                case 7:
                    placeRandomSymbols(symbolMap.get(1), last);
                    placeRandomSymbols(symbolMap.get(2), last);
                    placeRandomSymbols(symbolMap.get(3), last);
                    placeRandomSymbols(symbolMap.get(4), last);
                    placeRandomSymbols(symbolMap.get(5), last);
                    placeRandomSymbols(symbolMap.get(6), last);
                    placeRandomSymbols(symbolMap.get(7), last);
                    placeRandomSymbols(symbolMap.get(8), last);
                    placeRandomSymbols(symbolMap.get(9), last);
                    placeRandomSymbols(symbolMap.get(10), last);
                    placeRandomSymbols(symbolMap.get(11), last);
                    placeRandomSymbols(symbolMap.get(12), last);
                    placeRandomSymbols(symbolMap.get(13), last);
                    placeRandomSymbols(symbolMap.get(14), last);
                    placeRandomSymbols(symbolMap.get(15), last);
                    placeRandomSymbols(symbolMap.get(16), last);
                    placeRandomSymbols(symbolMap.get(17), last);

                    CardBase.prize = 50000;
                    break;

                // 100000 tier. Only group 3, the five-tile middle row of the first stack, stays
                // whole.
                case 8:
                    placeRandomSymbols(symbolMap.get(1), last);
                    placeRandomSymbols(symbolMap.get(2), last);

                    placeRandomSymbols(symbolMap.get(4), last);
                    placeRandomSymbols(symbolMap.get(5), last);
                    placeRandomSymbols(symbolMap.get(6), last);
                    placeRandomSymbols(symbolMap.get(7), last);

                    placeRandomSymbols(symbolMap.get(8), last);
                    placeRandomSymbols(symbolMap.get(9), last);
                    placeRandomSymbols(symbolMap.get(10), last);
                    placeRandomSymbols(symbolMap.get(11), last);
                    placeRandomSymbols(symbolMap.get(12), last);

                    placeRandomSymbols(symbolMap.get(13), last);
                    placeRandomSymbols(symbolMap.get(14), last);
                    placeRandomSymbols(symbolMap.get(15), last);
                    placeRandomSymbols(symbolMap.get(16), last);
                    placeRandomSymbols(symbolMap.get(17), last);
                    placeRandomSymbols(symbolMap.get(18), last);

                    CardBase.prize = 100000;
                    break;

                // 1000000 tier. Only group 4, the six-tile row of the first stack, stays whole.
                case 9:
                    placeRandomSymbols(symbolMap.get(1), last);
                    placeRandomSymbols(symbolMap.get(2), last);
                    placeRandomSymbols(symbolMap.get(3), last);

                    placeRandomSymbols(symbolMap.get(5), last);
                    placeRandomSymbols(symbolMap.get(6), last);
                    placeRandomSymbols(symbolMap.get(7), last);
                    placeRandomSymbols(symbolMap.get(8), last);
                    placeRandomSymbols(symbolMap.get(9), last);
                    placeRandomSymbols(symbolMap.get(10), last);
                    placeRandomSymbols(symbolMap.get(11), last);
                    placeRandomSymbols(symbolMap.get(12), last);

                    placeRandomSymbols(symbolMap.get(13), last);
                    placeRandomSymbols(symbolMap.get(14), last);
                    placeRandomSymbols(symbolMap.get(15), last);
                    placeRandomSymbols(symbolMap.get(16), last);
                    placeRandomSymbols(symbolMap.get(17), last);
                    placeRandomSymbols(symbolMap.get(18), last);

                    CardBase.prize = 1000000;
                    break;

                // 10000000 tier. Only group 5, the seven-tile base of the first stack, stays
                // whole.
                case 10:
                    placeRandomSymbols(symbolMap.get(1), last);
                    placeRandomSymbols(symbolMap.get(2), last);
                    placeRandomSymbols(symbolMap.get(3), last);
                    placeRandomSymbols(symbolMap.get(4), last);

                    placeRandomSymbols(symbolMap.get(6), last);
                    placeRandomSymbols(symbolMap.get(7), last);
                    placeRandomSymbols(symbolMap.get(8), last);
                    placeRandomSymbols(symbolMap.get(9), last);
                    placeRandomSymbols(symbolMap.get(10), last);
                    placeRandomSymbols(symbolMap.get(11), last);
                    placeRandomSymbols(symbolMap.get(12), last);
                    placeRandomSymbols(symbolMap.get(13), last);

                    placeRandomSymbols(symbolMap.get(14), last);
                    placeRandomSymbols(symbolMap.get(15), last);
                    placeRandomSymbols(symbolMap.get(16), last);
                    placeRandomSymbols(symbolMap.get(17), last);
                    placeRandomSymbols(symbolMap.get(18), last);

                    CardBase.prize = 10000000;
                    break;

                // Every table has 11 rows, so a matched prizeIdx is at most 10 and lands in a case
                // above.
                default:
                    break;
            }
        } else {
            // Losing card: every group is broken, so no complete row of winning tiles appears. dot
            // is false here because it requires matchedOdds.
            placeRandomSymbols(symbolMap.get(1), last);
            placeRandomSymbols(symbolMap.get(2), last);
            placeRandomSymbols(symbolMap.get(3), last);
            placeRandomSymbols(symbolMap.get(4), last);
            placeRandomSymbols(symbolMap.get(5), last);
            placeRandomSymbols(symbolMap.get(6), last);
            placeRandomSymbols(symbolMap.get(7), last);
            placeRandomSymbols(symbolMap.get(8), last);
            placeRandomSymbols(symbolMap.get(9), last);
            placeRandomSymbols(symbolMap.get(10), last);
            placeRandomSymbols(symbolMap.get(11), last);
            placeRandomSymbols(symbolMap.get(12), last);
            placeRandomSymbols(symbolMap.get(13), last);
            placeRandomSymbols(symbolMap.get(14), last);
            placeRandomSymbols(symbolMap.get(15), last);
            placeRandomSymbols(symbolMap.get(16), last);
            placeRandomSymbols(symbolMap.get(17), last);
            placeRandomSymbols(symbolMap.get(18), last);

            CardBase.prize = 0;
        }

        // A dot card shows one random code from 31 to 33 in both marker slots.
        if (dot) {
            dotBuff[0] = dotSymbols[UserDataStore.random.nextInt(dotSymbols.length)];
            dotBuff[1] = dotBuff[0];
        } else {
            // Otherwise the markers take the first two entries of the shuffled candidates. These
            // differ as long as shuffle returns a reordering of the three distinct codes.
            int[] t = CardBase.shuffle(dotSymbols);
            dotBuff[0] = t[0];
            dotBuff[1] = t[1];
        }

        // A fresh layout goes into the shared static field, and the method returns that same
        // object.
        CardBase.layout = new CardLayout();
        CardBase.layout.scratchable = true;

        Map<Integer, Integer> flags = new HashMap<Integer, Integer>();
        for (int tileCode : winTile) {
            flags.put(tileCode, 0);
        }

        // Positions of the 55 group tiles, before scaling by speed, in the order the layout loop
        // consumes them. Indices 0-21 are the first stack, 22-31 the second, 32-37 the third and
        // 38-54 the fourth.
        float[] xMap1 = new float[55];
        xMap1[0] = 268.0f * speed;
        xMap1[1] = 222.0f * speed;
        xMap1[2] = 268.0f * speed;
        xMap1[3] = 314.0f * speed;

        xMap1[4] = 180.0f * speed;
        xMap1[5] = 222.0f * speed;
        xMap1[6] = 268.0f * speed;
        xMap1[7] = 314.0f * speed;
        xMap1[8] = 357.0f * speed;

        xMap1[9] = 159.0f * speed;
        xMap1[10] = 202.0f * speed;
        xMap1[11] = 245.0f * speed;
        xMap1[12] = 290.0f * speed;
        xMap1[13] = 335.0f * speed;
        xMap1[14] = 379.0f * speed;

        xMap1[15] = 138.0f * speed;
        xMap1[16] = 181.0f * speed;
        xMap1[17] = 224.0f * speed;
        xMap1[18] = 266.0f * speed;
        xMap1[19] = 311.0f * speed;
        xMap1[20] = 356.0f * speed;
        xMap1[21] = 400.0f * speed;

        xMap1[22] = 575.0f * speed;
        xMap1[23] = 554.0f * speed;
        xMap1[24] = 598.0f * speed;
        xMap1[25] = 531.0f * speed;
        xMap1[26] = 577.0f * speed;
        xMap1[27] = 621.0f * speed;
        xMap1[28] = 507.0f * speed;
        xMap1[29] = 552.0f * speed;
        xMap1[30] = 597.0f * speed;
        xMap1[31] = 641.0f * speed;

        xMap1[32] = 834.0f * speed;
        xMap1[33] = 812.0f * speed;
        xMap1[34] = 857.0f * speed;
        xMap1[35] = 791.0f * speed;
        xMap1[36] = 834.0f * speed;
        xMap1[37] = 877.0f * speed;

        xMap1[38] = 1054.0f * speed;
        xMap1[39] = 1032.0f * speed;
        xMap1[40] = 1077.0f * speed;
        xMap1[41] = 1033.0f * speed;
        xMap1[42] = 1078.0f * speed;
        xMap1[43] = 1011.0f * speed;
        xMap1[44] = 1056.0f * speed;
        xMap1[45] = 1100.0f * speed;
        xMap1[46] = 987.0f * speed;
        xMap1[47] = 1031.0f * speed;
        xMap1[48] = 1076.0f * speed;
        xMap1[49] = 1120.0f * speed;
        xMap1[50] = 965.0f * speed;
        xMap1[51] = 1012.0f * speed;
        xMap1[52] = 1058.0f * speed;
        xMap1[53] = 1100.0f * speed;
        xMap1[54] = 1143.0f * speed;

        float[] xMap = xMap1;
        // y values for the same 55 indices. Entries within one group share a value, which is what
        // makes each group a horizontal row. The first stack runs from 41 to 248 and the fourth
        // from 90 to 350.
        float[] yMap = {41.0f * speed, 92.0f * speed, 92.0f * speed, 92.0f * speed,
                143.0f * speed, 143.0f * speed, 143.0f * speed, 143.0f * speed,
                143.0f * speed,
                195.0f * speed, 195.0f * speed, 195.0f * speed, 195.0f * speed,
                195.0f * speed, 195.0f * speed,
                248.0f * speed, 248.0f * speed, 248.0f * speed, 248.0f * speed,
                248.0f * speed, 248.0f * speed, 248.0f * speed,
                88.0f * speed, 141.0f * speed, 141.0f * speed, 194.0f * speed,
                194.0f * speed, 194.0f * speed, 247.0f * speed, 247.0f * speed,
                247.0f * speed, 247.0f * speed,
                141.0f * speed, 194.0f * speed, 194.0f * speed, 245.0f * speed,
                245.0f * speed, 245.0f * speed,
                90.0f * speed, 141.0f * speed, 141.0f * speed, 194.0f * speed,
                194.0f * speed, 246.0f * speed, 246.0f * speed, 246.0f * speed,
                297.0f * speed, 297.0f * speed, 297.0f * speed, 297.0f * speed,
                350.0f * speed, 350.0f * speed, 350.0f * speed, 350.0f * speed,
                350.0f * speed};

        // Running position index across groups. It ends at 55, so the coordinate arrays need
        // exactly one entry per tile counted in symbolCounts, or an index runs out of bounds.
        int cnt = 0;
        for (int m = 0; m < symbolKindCount; ++m) {
            int[] g = symbolMap.get(m + 1);
            int subSize = g.length;

            for (int i = 0; i < subSize; i++) {
                // Face element showing the tile's drawable at its position.
                CardBase.layout.elements.add(new CardElement(false, 1, new float[]{xMap[cnt]}, new float[]{yMap[cnt]}, new int[]{symbolImages[g[i]]}, new float[]{0.0f}, new int[]{0}));
                // Second element at the same spot, built from the empty and ring images. Its last
                // argument is the tile code g[i], the same kind of code the bottom-row particles
                // carry, so a winning tile shares that value with its bottom-row counterpart.
                CardBase.layout.elements.add(new CardElement(false, 1, new float[]{xMap[cnt]}, new float[]{yMap[cnt]}, new int[]{emptySymbolImage}, new int[]{ringSymbolImage}, new float[]{0.0f}, new int[]{0}, new int[]{g[i]}));
                cnt++;
            }
        }

        // Bottom-row x positions: 18 slots 49 units apart, from 58 to 891 before scaling.
        float[] xMap2 = new float[18];
        xMap2[0] = 58.0f * speed;
        xMap2[1] = 107.0f * speed;
        xMap2[2] = 156.0f * speed;
        xMap2[3] = 205.0f * speed;
        xMap2[4] = 254.0f * speed;

        xMap2[5] = 303.0f * speed;
        xMap2[6] = 352.0f * speed;
        xMap2[7] = 401.0f * speed;
        xMap2[8] = 450.0f * speed;

        xMap2[9] = 499.0f * speed;
        xMap2[10] = 548.0f * speed;
        xMap2[11] = 597.0f * speed;
        xMap2[12] = 646.0f * speed;
        xMap2[13] = 695.0f * speed;
        xMap2[14] = 744.0f * speed;

        xMap2[15] = 793.0f * speed;
        xMap2[16] = 842.0f * speed;
        xMap2[17] = 891.0f * speed;

        // Bottom-row y values vary between 340 and 375, so these tiles do not sit on one straight
        // line.
        float[] yMap2 = {345.0f * speed, 375.0f * speed, 350.0f * speed,
                360.0f * speed, 355.0f * speed,
                358.0f * speed, 348.0f * speed,
                345.0f * speed, 365.0f * speed,
                370.0f * speed, 345.0f * speed, 375.0f * speed,
                360.0f * speed, 365.0f * speed,
                375.0f * speed, 380.0f * speed, 345.0f * speed, 340.0f * speed};

        // Draws the 18 winning tiles in winTile's current order, which is the order the repeated
        // shuffles in copyShuffled left behind. Each tile gets a particle offset by 19 by 24
        // scaled units and tagged with its code. The loop bound must match winTile's length and
        // both bottom-row coordinate arrays.
        for (int f = 0; f < 18; f++) {
            CardBase.layout.elements.add(new CardElement(false, 1, new float[]{xMap2[f]}, new float[]{yMap2[f]}, new int[]{symbolImages[winTile[f]]}, new float[]{0.0f}, new int[]{0}));
            CardBase.layout.particles.add(new Particle(xMap2[f] + 19.0f * speed, yMap2[f] + 24.0f * speed, winTile[f]));
        }

        // The two dot marker slots, to the right of every group stack.
        float[] xMap4 = new float[2];
        xMap4[0] = 1162.0f * speed;
        xMap4[1] = 1212.0f * speed;

        float[] xMap4_ = xMap4;
        float[] yMap4 = {40.0f * speed, 75.0f * speed};

        for (int f = 0; f < 2; f++) {
            // The first CardElement argument is true only for these two markers, and only on a dot
            // card; every other element passes false.
            CardBase.layout.elements.add(new CardElement(dot, 1, new float[]{xMap4_[f]}, new float[]{yMap4[f]}, new int[]{symbolImages[dotBuff[f]]}, new float[]{0.0f}, new int[]{0}));
        }

        // Serial text at (1098, 457): a random number from 10000 to 99999, a dash, then rnd
        // formatted with FormatStrings.numberFormat. For codes 7775 to 7777, rnd is the running
        // weight sum from the lookup walk; otherwise it is the last accepted draw, including
        // losing draws.
        CardBase.layout.elements.add(new CardElement(false, 1, new float[]{1098 * speed}, new float[]{457.0f * speed}, new String[]{(UserDataStore.random.nextInt(90000) + 10000) + "-" + String.format(FormatStrings.numberFormat, rnd)}, new float[]{35 * speed}, new float[]{1.0f}, new int[]{Color.BLACK}));
        // The highlight follows whether a tier matched, so it is on for every winning card and off
        // for every losing one.
        CardBase.layout.setHighlight(matchedOdds);
        CardBase.layout.setPrize(CardBase.prize);
        return CardBase.layout;
    }

    /**
     * Shuffles the 34 tile codes, then gives the first winTile.length codes to winTile and the
     * next last.length to last. The two lengths must add up to at most 34 (here 18 + 16) or the
     * second loop reads past the shuffled array.
     */
    private static void splitShuffledTiles(int[] winTile, int[] last) {
        int[] tiles = CardBase.shuffle(new int[]{
                0, 1, 2,
                3, 4, 5,
                6, 7, 8,
                9, 10, 11,
                12, 13, 14,
                15, 16, 17,
                18, 19, 20,
                21, 22, 23,
                24, 25, 26,
                27, 28, 29,
                30, 31, 32,
                33
        });

        // k is the split point, so last[r] takes tiles[r + k]. With 18 winning tiles, last holds
        // shuffled entries 18 to 33.
        int k = winTile.length;
        for (int i = 0; i < k; i++)
            winTile[i] = tiles[i];

        for (int r = 0; r < last.length; r++) {
            last[r] = tiles[r + k];
        }
    }

    /**
     * Fills dest with the first dest.length codes of source after passing source to
     * CardBase.shuffle. The return value is discarded, so any reordering in dest comes from
     * shuffle acting on source itself, and the caller's array then stays in that order. dest must
     * be no longer than source.
     */
    private static void copyShuffled(int[] source, int[] dest) {
        CardBase.shuffle(source);
        for (int i = 0; i < dest.length; i++)
            dest[i] = source[i];
    }

    /**
     * Breaks a group by replacing some of its tiles with codes from last. Half the time it
     * replaces all of them; otherwise it replaces a count from 1 to the group size. Example: a
     * five-tile group with useAll false and nextInt(5) returning 2 gives cap 3. Three codes from
     * last fill slots 0 to 2, slots 3 and 4 keep winning codes, and the group is then shuffled so
     * the replaced slots are not always first.
     */
    private static void placeRandomSymbols(int[] target, int[] last) {
        boolean useAll = UserDataStore.random.nextBoolean();

        int cap = target.length;
        if (!useAll) {
            // nextInt(cap) + 1 ranges over 1 to cap, so at least one tile is always replaced. A
            // single-tile group always gets cap 1, and a zero-length group would make nextInt
            // throw.
            cap = UserDataStore.random.nextInt(cap) + 1;
        }

        int[] pick = new int[cap];
        // Takes cap codes from a freshly shuffled last, which also leaves last reordered for the
        // next call. cap is at most 7, well within last's 16 codes.
        copyShuffled(last, pick);
        for (int j = 0; j < cap; j++) {
            target[j] = pick[j];
        }
        // Mixes the replaced codes through the group. As in copyShuffled, this relies on shuffle
        // acting on target, since the return value is discarded.
        CardBase.shuffle(target);
    }

    /**
     * Delegates to the static builder; the returned layout is also the one stored in
     * CardBase.layout.
     */
    @Override
    public CardLayout createLayout(Context ctx, int winControlStatus, int cardCode) {
        return buildCard(ctx, winControlStatus, cardCode);
    }

    @Override
    public int getScratchSize() {
        return 25;
    }

    @Override
    public int getPrice() {
        return 1000;
    }

    /**
     * Reads the static prize, so it reports the most recent buildCard call from any instance, and
     * is 0 after a losing card.
     */
    @Override
    public int getPrize() {
        return CardBase.prize;
    }

    @Override
    public float getRowCount() {
        return 1.8F;
    }

    @Override
    public float getColumnCount() {
        return 1.6F;
    }

    @Override
    public int getPrizeTable() {
        return 1280;
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_big_mahjong_final;
    }

    @Override
    public int getMaskRes() {
        return R.drawable.card_big_mahjong_ori;
    }
}
