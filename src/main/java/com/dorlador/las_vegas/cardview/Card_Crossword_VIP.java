/*
 * Builds one VIP crossword scratch card: it picks a prize from a weighted table, or sets a preset
 * one for certain card values. It then chooses how many crossword words must end up complete, and
 * searches random encoded grids and shuffled letter orders until exactly that many words are
 * covered by the 18 scratchable letters. The result becomes a CardLayout of grid cells, scratch
 * letters with particles, one Path marking the completed words, a VIP symbol and a serial string.
 * Prize, level list and current card are published through static CardMath fields, which
 * getPrizeAmount later reads back.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import app.tables.ByteTable;
import app.tables.ByteTables;
import app.tables.EncodedTables;
import app.tables.EncodedTables2;
import app.tables.GameSettings;
import app.tables.Particle;
import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

/**
 * Card type whose overrides hand layout building to createCrossword and report fixed sizing,
 * payout and image resources.
 */
public class Card_Crossword_VIP extends CardBase {

    /**
     * Rows are {prize, weight} against a roll in 0..99999; these weights sum to 26524, so rolls
     * from 26524 up lose.
     */
    public static final int[][] prizeTableStandard = new int[][]{
            {300,   6500},
            {500,   6000},
            {600,   5000},
            {1000,  4000},
            {2000,  2500},
            {4000,  2000},
            {10000, 500},
            {100000,20},
            {1000000,1},
            {30000000,1}
    };

    /**
     * Weights sum to exactly 100000, so every roll lands on a prize.
     */
    public static final int[][] prizeTableHigh = new int[][]{
            {2000,  49468},
            {4000,  30000},
            {10000, 20000},
            {100000,500},
            {1000000,31},
            {30000000,1}
    };

    /**
     * Weights also sum to 100000, so every roll wins; the lowest prize here is 4000.
     */
    public static final int[][] prizeTableLow = new int[][]{
            {4000,  50000},
            {10000, 40000},
            {100000,7800},
            {1000000,2150},
            {30000000,50}
    };

    private static final int[] vipSymbols = {
            R.drawable.symbol_crossword_vip_0,
            R.drawable.symbol_crossword_vip_1,
            R.drawable.symbol_crossword_vip_2,
            R.drawable.symbol_crossword_vip_3,
            R.drawable.symbol_crossword_vip_4,
            R.drawable.symbol_crossword_vip_5,
            R.drawable.symbol_crossword_vip_6
    };

    /**
     * Index 0 is the black block, 1..26 the plain letters and 27..52 their red forms, so a letter
     * code n has its red image at n + 26.
     */
    private static int[] letterSymbols = new int[]{
            R.drawable.symbol_black_block,
            R.drawable.symbol_a, R.drawable.symbol_b, R.drawable.symbol_c, R.drawable.symbol_d,
            R.drawable.symbol_e, R.drawable.symbol_f, R.drawable.symbol_g, R.drawable.symbol_h,
            R.drawable.symbol_i, R.drawable.symbol_j, R.drawable.symbol_k, R.drawable.symbol_l,
            R.drawable.symbol_m, R.drawable.symbol_n, R.drawable.symbol_o, R.drawable.symbol_p,
            R.drawable.symbol_q, R.drawable.symbol_r, R.drawable.symbol_s, R.drawable.symbol_t,
            R.drawable.symbol_u, R.drawable.symbol_v, R.drawable.symbol_w, R.drawable.symbol_x,
            R.drawable.symbol_y, R.drawable.symbol_z,
            R.drawable.symbol_a_red, R.drawable.symbol_b_red, R.drawable.symbol_c_red,
            R.drawable.symbol_d_red, R.drawable.symbol_e_red, R.drawable.symbol_f_red,
            R.drawable.symbol_g_red, R.drawable.symbol_h_red, R.drawable.symbol_i_red,
            R.drawable.symbol_j_red, R.drawable.symbol_k_red, R.drawable.symbol_l_red,
            R.drawable.symbol_m_red, R.drawable.symbol_n_red, R.drawable.symbol_o_red,
            R.drawable.symbol_p_red, R.drawable.symbol_q_red, R.drawable.symbol_r_red,
            R.drawable.symbol_s_red, R.drawable.symbol_t_red, R.drawable.symbol_u_red,
            R.drawable.symbol_v_red, R.drawable.symbol_w_red, R.drawable.symbol_x_red,
            R.drawable.symbol_y_red, R.drawable.symbol_z_red
    };

    // Shuffles the letters until exactly wordsFound words are fully covered by the first letterCount letters.
    private static boolean checkGridWords(int[] letters, int letterCount, int wordsFound,
                                          int[][] wordCells, boolean[] wordComplete) {
        // Bounds the shuffle search; past 1000 attempts the method gives up with false so the
        // caller can try another grid.
        int iterations = 0;
        int validWords;
        do {
            // Shuffles in place, so the caller's array keeps whatever order produced the final
            // count.
            System.arraycopy(CardMath.shuffleCopy(letters), 0, letters, 0, letters.length);
            validWords = 0;
            for (int word = 0; word < 19; word++) {
                boolean wordFullyFound = true;
                for (int cell = 0; cell < 9; cell++) {
                    int value = wordCells[word][cell];
                    // A zero code ends a word early, since every word slot holds up to 9 cells.
                    if (value == 0) break;
                    boolean cellFound = false;
                    for (int i = 0; i < letterCount; i++) {
                        if (value == letters[i]) {
                            cellFound = true;
                        }
                    }
                    if (!cellFound) {
                        wordComplete[word] = false;
                        wordFullyFound = false;
                        break;
                    }
                }
                // Overwrites the flag on every pass, so stale values from a previous shuffle never
                // survive.
                wordComplete[word] = wordFullyFound;
                if (wordFullyFound) {
                    ++validWords;
                }
            }
            if (++iterations > 1000) return false;
        } while (validWords != wordsFound);
        return true;
    }

    /**
     * Tables are chosen by card value: 7771 and 7773 use the high table, 7772 and 7774 the low
     * one, and anything else the standard one. The card status only matters for value 7770, where
     * it forces a win, forces a loss, or gives up to three tries at a win.
     */
    public static CardLayout createCrossword(Context context, int cardStatus, int cardValue) {
        int[][] prizeMatrix = prizeTableStandard;
        switch (cardValue) {
            case 7771:
            case 7773:
                prizeMatrix = prizeTableHigh;
                break;
            case 7772:
            case 7774:
                prizeMatrix = prizeTableLow;
                break;
            default:
                break;
        }

        // Same amounts as the standard table, published to CardMath whichever table is used for
        // the roll.
        int[] levels = new int[]{300,  500,  600,  1000, 2000, 4000, 10000, 100000, 1000000, 30000000};
        int levelCount = levels.length;

        // Letter codes 1..26; the first 18 after shuffling become the scratchable letters.
        int[] symbolPool = new int[26];
        for (int i = 1; i <= 26; i++) {
            symbolPool[i-1] = i;
        }

        int winRoll;

        // These CardMath fields are shared static state, so every later reader sees the values of
        // the most recently built card.
        CardMath.multiplier = 1;
        CardMath.levelCount = levelCount;
        CardMath.prizeLevels  = levels;

        // Each encoded grid row holds 349 bytes: 121 grid cells (11 by 11) followed by 19 words of
        // 12 bytes each.
        byte[][] crosswordGrids = new byte[10][349];
        byte[] currentGrid = new byte[349];
        int[][] grid = new int[11][11];
        int[][] wordCells = new int[19][9];
        boolean[] wordComplete = new boolean[19];
        int[][] wordPosition = new int[19][3];
        // Letter length of each word slot, in order, used only to size the strike lines.
        int[] wordCharLength = new int[]{9, 8, 8, 7, 6, 6, 6, 5, 5, 5, 4, 4, 4, 4, 4, 3, 3, 3, 3};

        ArrayList<Path> paths = new ArrayList<>();
        Path path = new Path();

        boolean won;
        boolean prizeFixed;

        // These card values always carry a preset prize.
        switch (cardValue) {
            case 7775:
            case 7776:
            case 7777:
                prizeFixed = true;
                break;
            default:
                prizeFixed = false;
                break;
        }

        if (prizeFixed) {
            CardMath.prizeAmount = 0;
            int cumulative = 0;
            int requested;
            switch (cardValue) {
                case 7775:
                    requested = 30000000;
                    break;
                case 7776:
                    requested = 1000000;
                    break;
                case 7777:
                    requested = 100000;
                    break;
                default:
                    requested = 0;
                    break;
            }
            // The roll is set to the cumulative weight up to the requested prize, so the serial
            // string carries a roll that lands on that prize. For 7777 (100000, standard table)
            // the sum is 6500+6000+5000+4000+2500+2000+500+20 = 26520.
            winRoll = 0;
            for (int[] prizeLevel : prizeMatrix) {
                cumulative += prizeLevel[1];
                // The prize ends at the last level visited, which is the requested one when it is
                // found.
                CardMath.prizeAmount = prizeLevel[0];
                if (requested == CardMath.prizeAmount) {
                    winRoll = cumulative;
                    break;
                }
            }
            won = true;
        } else {
            int iterations = 0;
            // Roll again until the outcome fits the requested card status and value.
            do {
                iterations++;
                // Rolls 0..99999 and walks the cumulative weights; a standard-table roll of 12000
                // passes 6500 and stops at 12500, giving 500.
                winRoll = UserDataStore.random.nextInt(100000);
                int payoutIndex = 0;
                CardMath.prizeAmount = 0;
                won = false;
                for (int[] prizeLevel : prizeMatrix) {
                    payoutIndex += prizeLevel[1];
                    if (winRoll < payoutIndex) {
                        CardMath.prizeAmount = prizeLevel[0];
                        won = true;
                        break;
                    }
                }
            } while (cardValue == 7770 && (cardStatus != 0 && (cardStatus == 1 && !won || cardStatus == 2 && won)
                    || !won && iterations < 3 && cardStatus == 3)
                    || cardValue == 7773 && CardMath.prizeAmount < 10000
                    || cardValue == 7774 && CardMath.prizeAmount < 100000);
        }

        // Number of completed words for the prize, and whether the bonus symbol is shown.
        int wordsFound;
        boolean bonusSymbol;
        switch (CardMath.prizeAmount) {
            case 300:    wordsFound = 3;  bonusSymbol = false; break;
            case 500:    wordsFound = 4;  bonusSymbol = false; break;
            case 600:    wordsFound = 5;  bonusSymbol = false; break;
            case 1000:   wordsFound = 6;  bonusSymbol = false; break;
            case 2000:
                if (UserDataStore.random.nextBoolean()) {
                    wordsFound = 7;
                    bonusSymbol = false;
                } else {
                    // nextInt(5) gives 0..4 and the halving maps 3 to 1 and 4 to 2, so between 0
                    // and 2 words. This path wins 2000 through the bonus symbol instead of a
                    // seventh word.
                    wordsFound = UserDataStore.random.nextInt(5);
                    if (wordsFound > 2) wordsFound /= 2;
                    bonusSymbol = true;
                }
                break;
            case 4000:
                if (!UserDataStore.random.nextBoolean()) {
                    wordsFound = 7;
                    bonusSymbol = true;
                } else {
                    wordsFound = 8;
                    bonusSymbol = false;
                }
                break;
            case 10000: wordsFound = 9;   bonusSymbol = false; break;
            case 100000: wordsFound = 10; bonusSymbol = false; break;
            case 1000000: wordsFound = 11;    bonusSymbol = false; break;
            case 30000000: wordsFound = 12;    bonusSymbol = false; break;
            // Losing cards show 0 to 2 completed words, by the same halving as above.
            default: wordsFound = UserDataStore.random.nextInt(5);
                if (wordsFound > 2) wordsFound /= 2;
                bonusSymbol = false;
                break;
        }

        // Pick a grid and its word list until the wanted number of words can be completed.
        do {
            // Draws one of ten tables and one of its ten rows, so up to 100 grids; the whole draw
            // repeats when checkGridWords fails within its shuffle limit.
            int tableIndex = UserDataStore.random.nextInt(10);
            int gridRow = UserDataStore.random.nextInt(10);
            switch (tableIndex) {
                case 0: crosswordGrids = EncodedTables.tableA; break;
                case 1: crosswordGrids = EncodedTables.tableB; break;
                case 2: crosswordGrids = EncodedTables.tableC; break;
                case 3: crosswordGrids = EncodedTables2.firstTable; break;
                case 4: crosswordGrids = EncodedTables2.secondTable; break;
                case 5: crosswordGrids = EncodedTables2.thirdTable; break;
                case 6: crosswordGrids = ByteTables.firstTable; break;
                case 7: crosswordGrids = ByteTables.secondTable; break;
                case 8: crosswordGrids = ByteTables.thirdTable; break;
                case 9: crosswordGrids = ByteTable.rows; break;
                default: break;
            }

            // Copies the row so decoding below reads a fixed buffer while the table reference may
            // change on the next try.
            for (int element = 0; element < 349; element++) {
                currentGrid[element] = crosswordGrids[gridRow][element];
            }

            // The cell index runs on from 121 into the word records, so grid and word data are
            // read in one pass.
            int cellIndex = 0;
            for (int r = 0; r < 11; r++) {
                for (int c = 0; c < 11; c++) {
                    grid[r][c] = currentGrid[cellIndex];
                    cellIndex++;
                }
            }
            // Each word: 9 letter cells, then column, row and direction.
            for (int w = 0; w < 19; w++) {
                for (int c = 0; c < 9; c++) {
                    wordCells[w][c] = currentGrid[cellIndex];
                    cellIndex++;
                }
                wordPosition[w][0] = currentGrid[cellIndex++];
                wordPosition[w][1] = currentGrid[cellIndex++];
                wordPosition[w][2] = currentGrid[cellIndex++];
                wordComplete[w] = false;
            }
        } while (!checkGridWords(symbolPool, 18, wordsFound, wordCells, wordComplete));

        // Stored in CardMath so other code can reach the card being built.
        CardLayout card = new CardLayout();
        CardMath.currentCard = card;
        card.interactive = true;

        float cellSize = 43.3F;

        // Create letter symbols
        for (int r = 0; r < 11; r++) {
            for (int c = 0; c < 11; c++) {
                // The outer index r sets the horizontal position and c the vertical one, each cell
                // 43.3 units apart before scaling; the second image is the red form of the same
                // code.
                card.elements.add(new CardElement(false, 0x01,
                        new float[] {(r * cellSize + 184.7F) * GameSettings.speed},
                        new float[] {(c * cellSize + 472.0F) * GameSettings.speed},
                        new int[] {letterSymbols[grid[r][c]]},
                        new int[] {letterSymbols[grid[r][c] + 26]},
                        new float[] {0f},
                        new int[] {0},
                        new int[] {grid[r][c]}
                ));
            }
         }

        // Create the letters to scratch
        for (int s = 0; s < 18; s++) {
                // Two rows of nine, 68 units apart: s = 10 gives x = 1*68+50 = 118 on the lower
                // row, y = 365.
                int x = s % 9 * 68 + 50;
                int y = (s < 9) ? 318 : 365;
                card.elements.add(new CardElement(false, 0x01,
                        new float[] {x * GameSettings.speed},
                        new float[] {y * GameSettings.speed},
                        new int[] {letterSymbols[symbolPool[s]]},
                        new float[] {0f},
                        new int[] {0}
                ));
                // The particle sits at the letter's centre, 22 units in from its corner, and
                // carries the letter code.
                card.particles.add(new Particle((x + 22) * GameSettings.speed, (y + 22) * GameSettings.speed, symbolPool[s]));
        }

        // Create word-line segments to show which words were won.
        for (int d = 0; d < 19; d++) {
            // Spans from the first to the last letter centre plus one unit; a 9-letter word gives
            // (8*43.3+1) = 347.4 before scaling.
            float length = ((wordCharLength[d] - 1) * cellSize + 1.0F) * GameSettings.speed;
            // All completed words add segments to one shared Path, so a card with no completed
            // words still adds an empty path.
            if (wordComplete[d]) {
                if ((wordPosition[d][2] == 0)) { // horizontal
                    path.moveTo((wordPosition[d][0] * cellSize + 204.0F) * GameSettings.speed,
                                (wordPosition[d][1] * cellSize + 492.0F) * GameSettings.speed);
                    path.lineTo((wordPosition[d][0] * cellSize + 204.0F) * GameSettings.speed + length,
                                (wordPosition[d][1] * cellSize + 492.0F) * GameSettings.speed);
                } else { // vertical
                    path.moveTo((wordPosition[d][0] * cellSize + 206.0F) * GameSettings.speed,
                                (wordPosition[d][1] * cellSize + 492.0F) * GameSettings.speed);
                    path.lineTo((wordPosition[d][0] * cellSize + 206.0F) * GameSettings.speed,
                                (wordPosition[d][1] * cellSize + 492.0F) * GameSettings.speed + length);
                }
            }
        }
        // Only one Path is ever added, holding every segment.
        paths.add(path);
        card.setPaths(paths);

        // Bonus symbol, or one of the other VIP symbols.
        card.elements.add(new CardElement(bonusSymbol, 0x01,
                new float[] {58.0F * GameSettings.speed},
                new float[] {GameSettings.speed * 830.0F},
                new int[] {vipSymbols[bonusSymbol ? 0 : UserDataStore.random.nextInt(6) + 1]},
                new float[] {0f},
                new int[] {0}
        ));

        // Serial number text.
        String code = UserDataStore.random.nextInt(90000) + 10000 + "-" + String.format(FormatStrings.codeFormat, Integer.valueOf(winRoll));
        // The serial is a random number from 10000 to 99999, a dash, then the prize roll formatted
        // with the shared code format; integer addition happens before string concatenation.
        card.elements.add(new CardElement(false, 0x01,
                new float[] {466.0F * GameSettings.speed},
                new float[] {GameSettings.speed * 1005.0F},
                new String[] {code},
                new float[] {GameSettings.speed * 48.0F},
                new float[] {1.0f},
                new int[] {Color.BLACK}
        ));

        // Won and prize come from the roll, or the preset prize, not from which words the grid
        // shows.
        card.setWon(won);
        card.setPrizeAmount(CardMath.prizeAmount);

        return card;
    }

    @Override
    public CardLayout createCard(Context context, int cardStatus, int cardValue) {
        return createCrossword(context, cardStatus, cardValue);}

    @Override
    public int getPrizeAmount() {
        // Reads the shared static value, so it reflects whichever card was built last, not
        // necessarily this instance.
        return CardMath.prizeAmount;}

    @Override
    public int getPayoutBase() {
        return 300;}

    @Override
    public int getSymbolCount() {
        return  25;
    }

    @Override
    public float getCardWidthScale() {
        return 2.0f;
    }

    @Override
    public float getCardHeightScale() {
        return 4.2f;
    }

    @Override
    public int getCardHeight() {
        return 687;
    }

    @Override
    public int getFinalImageRes() {
        return R.drawable.card_crossword_vip_final;}

    @Override
    public int getOriginalImageRes() {
        return R.drawable.card_crossword_vip_ori;}
}
