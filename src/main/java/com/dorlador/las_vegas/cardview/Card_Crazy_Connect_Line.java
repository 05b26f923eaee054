/*
 * Builds one scratch ticket with five grids of numbers: it picks a prize, either drawn from a
 * weighted table or fixed by the ticket type, chooses the winning lines for that prize, and fills
 * the board so that only those lines are complete. buildCard does all of it in order: it selects
 * the prize, marks rows of lineCells, places the 33 drawn numbers on those lines' cells, and fills
 * the other cells while checkLinesMatch rejects any number that would complete another line. It
 * then builds the CardLayout of symbols, cells, line paths and footer text. The result goes into
 * the static CardBase.prize and CardBase.layout, so getPrize reports the most recent build and
 * each build replaces the previous layout.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import app.tables.GameSettings;
import app.tables.Particle;

/**
 * Класс билета CRAZY "Соедини по линиям"
 */

public class Card_Crazy_Connect_Line extends CardBase
{
    @Override public int getCoverRes() { return R.drawable.card_crazy_connect_line_final; }
    @Override public int getMaskRes() { return R.drawable.card_crazy_connect_line_ori; }

    /**
     * Returns the shared static that buildCard writes, so it only matches this card after
     * createLayout or buildCard has run.
     */
    @Override
    public int getPrize()
    {
        return CardBase.prize;
    }

    /**
     * Delegates to the static builder, which also overwrites CardBase.prize and CardBase.layout.
     */
    @Override
    public CardLayout createLayout(Context context, int winMode, int ticketType)
    {
        return buildCard(context, winMode, ticketType);
    }

    @Override
    public int getScratchSize()
    {
        return 15;
    }

    @Override
    public int getPrice()
    {
        return 800;
    }

    @Override
    public int getPrizeTable()
    {
        return 850;
    }

    @Override
    public float getColumnCount()
    {
        return 5.1f;
    }

    @Override
    public float getRowCount()
    {
        return 2.0f;
    }

    // Таблицы призов
    public static final int[][] prizeTableMain = new int[][] {
            {1, 600, 38369},
            {1, 800, 10000},
            {1, 1200, 8000},
            {1, 2000, 5000},
            {1, 10000, 1200},
            {1, 20000, 500},
            {1, 30000, 100},
            {1, 60000, 20},
            {1, 6000000, 1}
    };
    /**
     * Rows are {multiplier, amount, weight}, and buildCard awards multiplier*amount from the first
     * row whose running weight sum exceeds a draw from 0..99999. These weights sum to exactly
     * 100000, so every draw from this table wins. The main table's weights total 63190, so draws
     * from 63190 to 99999 lose.
     */
    public static final int[][] prizeTableBonus = new int[][] {
            {1, 1200, 22440},
            {1, 2000, 50000},
            {1, 10000, 20000},
            {1, 20000, 5000},
            {1, 30000, 2000},
            {1, 60000, 550},
            {1, 6000000, 10}
    };
    /**
     * Same row format; 41500+30000+20000+8000+500 = 100000, so every draw lands on a row and the
     * smallest prize from this table is 10000.
     */
    public static final int[][] prizeTableJackpot = new int[][] {
            {1, 10000, 41500},
            {1, 20000, 30000},
            {1, 30000, 20000},
            {1, 60000, 8000},
            {1, 6000000, 500}
    };

    private static int[][] lineCells = {
            {600, 0, 1, 2, -1, -1},
            {600, 3, 4, 5, -1, -1},
            {600, 6, 7, 8, -1, -1},
            {600, 0, 3, 6, -1, -1},
            {600, 1, 4, 7, -1, -1},
            {600, 2, 5, 8, -1, -1},
            {600, 0, 4, 8, -1, -1},
            {600, 2, 4, 6, -1, -1},
            {800, 0, 2, 6, 8, -1},
            {600, 9, 10, 11, -1, -1},
            {600, 12, 13, 14, -1, -1},
            {600, 15, 16, 17, -1, -1},
            {600, 9, 12, 15, -1, -1},
            {600, 10, 13, 16, -1, -1},
            {600, 11, 14, 17, -1, -1},
            {600, 9, 13, 17, -1, -1},
            {600, 11, 13, 15, -1, -1},
            {800, 9, 11, 15, 17, -1},
            {600, 18, 19, 20, -1, -1},
            {600, 21, 22, 23, -1, -1},
            {600, 24, 25, 26, -1, -1},
            {600, 18, 21, 24, -1, -1},
            {600, 19, 22, 25, -1, -1},
            {600, 20, 23, 26, -1, -1},
            {600, 18, 22, 26, -1, -1},
            {600, 20, 22, 24, -1, -1},
            {800, 18, 20, 24, 26, -1},
            {600, 27, 28, 29, -1, -1},
            {600, 30, 31, 32, -1, -1},
            {600, 33, 34, 35, -1, -1},
            {600, 27, 30, 33, -1, -1},
            {600, 28, 31, 34, -1, -1},
            {600, 29, 32, 35, -1, -1},
            {600, 27, 31, 35, -1, -1},
            {600, 29, 31, 33, -1, -1},
            {800, 27, 29, 33, 35, -1},
            {2000, 36, 37, 38, 39, -1},
            {2000, 40, 41, 42, 43, -1},
            {2000, 44, 45, 46, 47, -1},
            {2000, 48, 49, 50, 51, -1},
            {2000, 36, 40, 44, 48, -1},
            {2000, 37, 41, 45, 49, -1},
            {2000, 38, 42, 46, 50, -1},
            {2000, 39, 43, 47, 51, -1},
            {2000, 36, 41, 46, 51, -1},
            {2000, 39, 42, 45, 48, -1},
            {10000, 36, 39, 48, 51, -1},
            {60000, 52, 53, 54, 55, 56},
            {60000, 57, 58, 59, 60, 61},
            {60000, 62, 63, 64, 65, 66},
            {60000, 67, 68, 69, 70, 71},
            {60000, 72, 73, 74, 75, 76},
            {60000, 52, 57, 62, 67, 72},
            {60000, 53, 58, 63, 68, 73},
            {60000, 54, 59, 64, 69, 74},
            {60000, 55, 60, 65, 70, 75},
            {60000, 56, 61, 66, 71, 76},
            {60000, 52, 58, 64, 70, 76},
            {60000, 56, 60, 64, 68, 72},
            {30000, 52, 56, 72, 76, -1}
    };
    // Линии
    private static int[][] lineCoords = {
            {73, 397, 194, 397},	// Hor. up	left-right
            {73, 437, 194, 437},	// Hor. mid	left-right
            {73, 477, 194, 477},	// Hor. down	left-right
            {93, 376, 93, 499},	// Vrt. left	up-down
            {133, 376, 133, 499},	// Vrt. mid	up-down
            {173, 376, 173, 499},	// Vrt. right	up-down
            {73, 376, 194, 499},	// Diag. left-right
            {194, 376, 73, 499},	// Diag. right-left
            {0, 0, 0, 0},		    // Corners, not drawn

            {267, 397, 388, 397},	// Hor. up	left-right
            {267, 437, 388, 437},	// Hor. mid	left-right
            {267, 477, 388, 477},	// Hor. down	left-right
            {287, 376, 287, 499},	// Vrt. left	up-down
            {327, 376, 327, 499},	// Vrt. mid	up-down
            {367, 376, 367, 499},	// Vrt. right	up-down
            {267, 376, 388, 499},	// Diag. left-right
            {388, 376, 267, 499},	// Diag. right-left
            {0, 0, 0, 0},		    // Corners, not drawn

            {461, 397, 582, 397},	// Hor. up	left-right
            {461, 437, 582, 437},	// Hor. mid	left-right
            {461, 477, 582, 477},	// Hor. down	left-right
            {481, 376, 481, 499},	// Vrt. left	up-down
            {521, 376, 521, 499},	// Vrt. mid	up-down
            {561, 376, 561, 499},	// Vrt. right	up-down
            {461, 376, 582, 499},	// Diag. left-right
            {582, 376, 461, 499},	// Diag. right-left
            {0, 0, 0, 0},		    // Corners, not drawn

            {654, 397, 775, 397},	// Hor. up	left-right
            {654, 437, 775, 437},	// Hor. mid	left-right
            {654, 477, 775, 477},	// Hor. down	left-right
            {674, 376, 674, 499},	// Vrt. left	up-down
            {714, 376, 714, 499},	// Vrt. mid	up-down
            {754, 376, 754, 499},	// Vrt. right	up-down
            {654, 376, 775, 499},	// Diag. left-right
            {775, 376, 654, 499},	// Diag. right-left
            {0, 0, 0, 0},		    // Corners, not drawn

            {218, 640, 380, 640},	// Hor. up	left-right
            {218, 680, 380, 680},	// Hor. mid	left-right
            {218, 720, 380, 720},	// Hor. mid	left-right
            {218, 760, 380, 760},	// Hor. down	left-right
            {239, 620, 239, 782},	// Vrt. left	up-down
            {279, 620, 279, 782},	// Vrt. mid	up-down
            {319, 620, 319, 782},	// Vrt. mid	up-down
            {359, 620, 359, 782},	// Vrt. right	up-down
            {218, 620, 380, 782},	// Diag. left-right
            {380, 620, 218, 782},	// Diag. right-left
            {0, 0, 0, 0},		    // Corners, not drawn

            {429, 620, 632, 620},	// Hor. up	left-right
            {429, 660, 632, 660},	// Hor. mid	left-right
            {429, 700, 632, 700},	// Hor. mid	left-right
            {429, 740, 632, 740},	// Hor. mid	left-right
            {429, 780, 632, 780},	// Hor. down	left-right
            {450, 598, 450, 801},	// Vrt. left	up-down
            {490, 598, 490, 801},	// Vrt. mid	up-down
            {530, 598, 530, 801},	// Vrt. mid	up-down
            {570, 598, 570, 801},	// Vrt. mid	up-down
            {610, 598, 610, 801},	// Vrt. right	up-down
            {429, 598, 632, 801},	// Diag. left-right
            {632, 598, 429, 801},	// Diag. right-left
            {0, 0, 0, 0},		    // Corners, not drawn
    };

    /**
     * True only when, for all 60 lines, whether every cell of the line is flagged matches that
     * line's flag in lines. buildCard uses it to keep the chosen lines complete and all other
     * lines incomplete.
     */
    private static boolean checkLinesMatch(boolean[] cells, boolean[] lines)
    {
        for (int i=0; i < 60; i++) {
            boolean match = true;
            // Column 0 holds the amount, so cell indices start at 1; a -1 ends a shorter line with
            // match still true if all listed cells were set.
            for (int j=1; j < 6; j++) {
                if (lineCells[i][j] < 0) break;
                if (!cells[lineCells[i][j]]) {
                    match = false;
                    break;
                }
            }
            // Either mismatch fails the check: a chosen line with an unset cell, or an unchosen
            // line whose cells all happen to be set.
            if (lines[i] != match) return false;
        }
        return true;
    }

    /**
     *	winMode (only used with ticketType 7770):
     *		- 0 - single draw
     *		- 1 - redraw until a win
     *		- 2 - redraw until a loss
     *		- 3 - one redraw after a loss
     *	ticketType:
     *		- 7770 - default prize table, draw controlled by winMode
     *		- 7771 - bonus prize table
     *		- 7772 - jackpot prize table
     *		- 7773 - bonus prize table, prize at least 10000
     *		- 7774 - jackpot prize table, prize at least 60000
     *		- 7775 - 6000000
     *		- 7776 - 60000
     *		- 7777 - 30000
     */
    public static CardLayout buildCard(Context context, int winMode, int ticketType)
    {
        // Types 7771 and 7773 use the bonus table, 7772 and 7774 the jackpot table; every other
        // type keeps the main table, including 7775-7777, whose fixed prizes are looked up in it
        // below.
        int[][] prizeTable = prizeTableMain;
        switch (ticketType) {
            case 7771:
            case 7773:
                prizeTable = prizeTableBonus;
                break;
            case 7772:
            case 7774:
                prizeTable = prizeTableJackpot;
                break;
        }

        // Цифры билета
        int[] values = new int[33];
        // Содержимое ячеек
        int[] cellValues = new int[77];
        // Выставленные ячейки
        boolean[] checkedCells = new boolean[77];
        // Выигрышные ячейки
        boolean[] winCells = new boolean[77];
        // Every cell starts with value -1 and no flags. From here on checkedCells means the cell
        // holds one of the 33 drawn values.
        for (int i=0; i < 77; i++) {
            cellValues[i] = -1;
            checkedCells[i] = false;
            winCells[i] = false;
        }

        // Режим выигрыша
        int winTicket = 0;
        // Only 7775, 7776 and 7777 skip the random draw and take a fixed prize.
        switch (ticketType) {
            default:
                break;
            case 7775:
            case 7776:
            case 7777:
                winTicket = 1;
                break;
        }

        // Holds the draw, or a cumulative weight in the fixed-prize branch, and is printed in the
        // serial text at the bottom of the card.
        int mediResult;
        // Выигрыш по таблице призов
        boolean overPrize;
        if (winTicket == 0) {
            // Counts attempts so that winMode 3 allows exactly one redraw after a first loss.
            int loops = 0;
            // Repeats until the condition after the body is false. For 7770, winMode 1 redraws
            // losses, winMode 2 redraws wins, and winMode 3 redraws a loss on the first attempt
            // only. Type 7773 redraws until the prize is at least 10000 and 7774 until it is at
            // least 60000; every other case keeps the first draw.
            do {
                loops++;
                mediResult = UserDataStore.random.nextInt(100000);
                int mediPattern = 0;
                // Reset on each attempt so a draw past the last row leaves prize 0 rather than an
                // earlier attempt's prize.
                CardBase.prize = 0;
                overPrize = false;
                // Walks the running weight sum: with the main table a draw of 45000 passes 38369,
                // stops at 48369 and gives 1*800. A draw of 63190 or more passes every row,
                // leaving prize 0 and overPrize false.
                for (int[] aPrizeTable : prizeTable) {
                    mediPattern += aPrizeTable[2];
                    if (mediResult < mediPattern) {
                        CardBase.prize = aPrizeTable[0] * aPrizeTable[1];
                        overPrize = true;
                        break;
                    }
                }
            } while (
                    // Нужно перевыбрать результат?
                    ticketType == 7770 && (winMode != 0 && (winMode == 1 && !overPrize || winMode == 2 && overPrize)
                            || !overPrize && loops < 2 && winMode == 3)
                    // Для бонусного - не должно быть меньше призового порога
                    || ticketType == 7773 && CardBase.prize < 10000
                    // Для джекпота - не должно быть меньше призового порога
                    || ticketType == 7774 && CardBase.prize < 60000);
        }
        // Нужно заменить проигрыш на выигрыш?
        else {
            // Searches the main table for the row whose amount equals searchPrize, adding weights
            // on the way, so mediResult becomes the cumulative weight up to that row. For 7777
            // (30000) that is 38369+10000+8000+5000+1200+500+100 = 63169.
            CardBase.prize = 0;
            int searchPrize = 0;
            switch (ticketType) {
                case 7775: searchPrize = 6000000; break;
                case 7776: searchPrize = 60000; break;
                case 7777: searchPrize = 30000; break;
            }
            mediResult = 0;
            int row = 0;
            for (; row < prizeTable.length; row++) {
                mediResult += prizeTable[row][2];
                CardBase.prize = prizeTable[row][0] * prizeTable[row][1];
                if (searchPrize == CardBase.prize) {
                    break;
                }
            }
            // Приз не найден в таблице
            if (row >= prizeTable.length) {
                mediResult = 0;
            }
            // Fixed-prize tickets count as wins, which later makes the line paths draw.
            overPrize = true;
        }

        // Выигрышные номера
        int[] symbols = new int[] {
                1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
                11, 12, 13, 14, 15, 16, 17, 18, 19, 20,
                21, 22, 23, 24, 25, 26, 27, 28, 29, 30,
                31, 32, 33, 34, 35, 36, 37, 38, 39, 40,
                41, 42, 43, 44, 45, 46, 47, 48, 49, 50,
                51, 52, 53, 54, 55, 56, 57, 58, 59, 60,
                61, 62, 63, 64, 65, 66, 67, 68, 69, 70,
                71, 72, 73, 74, 75
        };
        // Reorders the 75 numbers and takes the first 33 as the drawn numbers in values; the
        // second reorder of the same array feeds the filling of the other cells.
        symbols = CardBase.shuffle(symbols);
        // Перенос выигрышных символов
        for (int i=0; i < 33; i++) {
            values[i] = symbols[i];
        }
        // Теперь заполняем всю таблицу номеров
        symbols = CardBase.shuffle(symbols);

        // Заполнение билета
        boolean[] checkedLines = new boolean[60];
        // Turns the prize into checkedLines. Grid g of the 3x3 grids owns rows g*9 to g*9+8, with
        // +8 its corner pattern. A prize with no case here, such as 0 after a loss, leaves every
        // line unchecked.
        switch (CardBase.prize) {
            case 600:
                // One random row, column or diagonal (offset 0-7) in one of the four 3x3 grids;
                // offset 8 is excluded, so a corner pattern is never picked here.
                checkedLines[UserDataStore.random.nextInt(4) * 9 + UserDataStore.random.nextInt(8)] = true;
                break;
            case 800:
                // Corner pattern of one grid: rnd=2 gives line (2+1)*9-1 = 26 and win cells 18,
                // 20, 24, 26. Corner lines are not drawn as paths, so the four cells are flagged
                // in winCells instead.
                int rnd = UserDataStore.random.nextInt(4);
                checkedLines[(rnd + 1) * 9 - 1] = true;
                winCells[rnd * 9] = winCells[rnd * 9 + 2] = true;
                winCells[rnd * 9 + 6] = winCells[rnd * 9 + 8] = true;
                break;
            case 1200:
                switch (UserDataStore.random.nextInt(2)) {
                    case 0:
                        rnd = UserDataStore.random.nextInt(4) + 1;
                        checkedLines[rnd * 9 - 3] = true;
                        checkedLines[rnd * 9 - 2] = true;
                        checkedLines[rnd * 9 - 1] = true;
                        break;
                    case 1:
                        int rnd1 = UserDataStore.random.nextInt(4);
                        int rnd2 = rnd1;
                        // rnd2 starts equal to rnd1, so it is always redrawn until the two grids
                        // differ.
                        while (rnd1 == rnd2)
                            rnd2 = UserDataStore.random.nextInt(4);
                        checkedLines[rnd1 * 9 + UserDataStore.random.nextInt(8)] = true;
                        checkedLines[rnd2 * 9 + UserDataStore.random.nextInt(8)] = true;
                        break;
                }
                break;
            case 2000:
                rnd = UserDataStore.random.nextInt(3);
                switch (rnd) {
                    case 0:
                        // One of the ten non-corner lines of the 4x4 grid, rows 36 to 45.
                        checkedLines[36 + UserDataStore.random.nextInt(10)] = true;
                        break;
                    case 1:
                        int rnd1 = UserDataStore.random.nextInt(4);
                        int rnd2 = rnd1;
                        while (rnd1 == rnd2)
                            rnd2 = UserDataStore.random.nextInt(4);
                        // Grid rnd1 gets both diagonals and its corner pattern, and a different
                        // grid rnd2 gets its corner pattern with flagged corner cells.
                        checkedLines[(rnd1 + 1) * 9 - 3] = true;
                        checkedLines[(rnd1 + 1) * 9 - 2] = true;
                        checkedLines[(rnd1 + 1) * 9 - 1] = true;
                        checkedLines[(rnd2 + 1) * 9 - 1] = true;
                        winCells[rnd2 * 9] = winCells[rnd2 * 9 + 2] = true;
                        winCells[rnd2 * 9 + 6] = winCells[rnd2 * 9 + 8] = true;
                        break;
                    case 2:
                        rnd1 = UserDataStore.random.nextInt(4);
                        rnd2 = rnd1;
                        while (rnd1 == rnd2)
                            rnd2 = UserDataStore.random.nextInt(4);
                        // rnd3 is redrawn until it differs from both rnd1 and rnd2, so three
                        // distinct grids are used: corners in rnd1 and one ordinary line in each
                        // of rnd2 and rnd3.
                        int rnd3 = rnd1;
                        while (rnd1 == rnd3 || rnd2 == rnd3) rnd3 = UserDataStore.random.nextInt(4);
                        checkedLines[(rnd1 + 1) * 9 - 1] = true;
                        winCells[rnd1 * 9] = winCells[rnd1 * 9 + 2] = true;
                        winCells[rnd1 * 9 + 6] = winCells[rnd1 * 9 + 8] = true;
                        checkedLines[rnd2 * 9 + UserDataStore.random.nextInt(8)] = true;
                        checkedLines[rnd3 * 9 + UserDataStore.random.nextInt(8)] = true;
                        break;
                }
                break;
            case 10000:
                checkedLines[46] = true;
                winCells[36] = winCells[39] = winCells[48] = winCells[51] = true;
                break;
            case 20000:
                // Both diagonals plus the corner pattern of the 4x4 grid, with no flagged cells.
                checkedLines[44] = checkedLines[45] = checkedLines[46] = true;
                break;
            case 30000:
                // Corner pattern of the 5x5 grid, cells 52, 56, 72 and 76.
                checkedLines[59] = true;
                winCells[52] = winCells[56] = winCells[72] = winCells[76] = true;
                break;
            case 60000:
                // Any one of the twelve non-corner lines of the 5x5 grid, rows 47 to 58.
                checkedLines[47 + UserDataStore.random.nextInt(12)] = true;
                break;
            case 6000000:
                // Both 5x5 diagonals plus its corner pattern.
                checkedLines[57] = checkedLines[58] = checkedLines[59] = true;
                break;
        }

        // Выбранные символы
        int symbolIndex = 0;
        // Puts drawn numbers on every cell of each chosen line, taking values in order. A cell
        // shared by two chosen lines, such as a grid centre on both diagonals, is visited twice
        // and keeps the later value, and each visit uses up an index. No case visits more than 14
        // cells (5+5+4 for 6000000), which is well within the 33 values.
        for (int i=0; i < 60; i++) {
            if (checkedLines[i]) {
                for (int j=1; j < 6; j++) {
                    if (lineCells[i][j] < 0) break;
                    checkedCells[lineCells[i][j]] = true;
                    cellValues[lineCells[i][j]] = values[symbolIndex];
                    symbolIndex++;
                }
            }
        }

        // Теперь заполняем всю таблицу номеров
        symbolIndex = 0;
        // Fills each remaining cell by trying numbers from the reshuffled list in turn, wrapping
        // from index 74 to 0, with one running index shared across all cells. A number among
        // values flags the cell, and a try is kept only while checkLinesMatch holds. So a drawn
        // number only lands where it completes no unchosen line, while a number outside values
        // leaves the cell unflagged. Cells after i are still unflagged, so each check only sees
        // earlier choices.
        for (int i=0; i < 77; i++) {
            if (checkedCells[i]) continue;
            while (true) {
                // Clears the flag left by a rejected try on this same cell before the next number
                // is tested.
                checkedCells[i] = false;
                cellValues[i] = symbols[symbolIndex];
                for (int j=0; j < 33; j++)
                    if (cellValues[i] == values[j]) {
                        checkedCells[i] = true;
                        break;
                    }
                symbolIndex++;
                if (symbolIndex > 74) symbolIndex = 0;
                if (checkLinesMatch(checkedCells, checkedLines)) {
                    break;
                }
            }
        }

        // Replaces the shared static layout; everything below adds to CardBase.layout, and every
        // coordinate is a base value scaled by GameSettings.speed.
        CardBase.layout = new CardLayout();
        CardBase.layout.scratchable = true;
        ArrayList<Path> paths = new ArrayList<>();
        Path path = new Path();
        // Wrapped in one-element arrays to match CardElement's array parameters; each of these
        // arrays is passed to every element that uses that radius.
        float[] dotRadius = { 40.0f * GameSettings.speed };
        float[] symbolRadius = { 45.0f * GameSettings.speed };

        // Список символов
        int[] indexer = new int[] {
                0, 1, 2, 3, 4, 5, 6, 7, 8,
                9, 10, 11, 12, 13, 14, 15, 16, 17,
                18, 19, 20, 21, 22, 23, 24, 25, 26,
                27, 28, 29, 30, 31, 32
        };
        // The reordered indexer maps each drawn number to one of the 33 fixed symbol spots in
        // superX and superY.
        indexer = CardBase.shuffle(indexer);

        // Заполнение
        int[] superX = new int[] {
                53, 104, 101,
                154, 152, 216,
                202, 212, 266,
                264, 314, 313,
                378, 364, 376,
                430, 429, 494,
                478, 486, 546,
                537, 599, 592,
                648, 656, 697,
                708, 744, 758,
                660, 750, 690
        };
        // superX and superY pair up by index into 33 spots; the last three sit higher (y 100-151)
        // than the others (y 203-290).
        int[] superY = new int[] {
                271, 235, 283,
                212, 276, 204,
                247, 290, 224,
                283, 212, 271,
                203, 246, 289,
                215, 269, 203,
                246, 290, 217,
                269, 237, 286,
                203, 281, 236,
                289, 207, 257,
                100, 118, 151
        };

        for (int i=0; i < 33; i++) {
            // Unflagged black symbol for the i-th drawn number, followed by a Particle with the
            // same number, placed 15 right of and 22 above the symbol.
            CardBase.layout.elements.add(new CardElement(false,
                    1,
                    new float[] { superX[indexer[i]] * GameSettings.speed },
                    new float[] { superY[indexer[i]] * GameSettings.speed },
                    new String[] { String.format(FormatStrings.NUMBER_FORMAT, values[i]) },
                    symbolRadius,
                    new float[] { 1 },
                    new int[] { Color.BLACK }
            ));
            // Метка номера рядом с символом
            CardBase.layout.particles.add(new Particle(
                    (superX[indexer[i]] + 15) * GameSettings.speed,
                    (superY[indexer[i]] - 22) * GameSettings.speed,
                    values[i]));
        }

        // Сформируем список надувающихся ячеек
        int[] cellInflateX = new int[] {
                78, 118, 158,
                78, 118, 158,
                78, 118, 158,
                272, 312, 352,
                272, 312, 352,
                272, 312, 352,
                466, 506, 546,
                466, 506, 546,
                466, 506, 546,
                659, 699, 739,
                659, 699, 739,
                659, 699, 739,
                223, 263, 303, 343,
                223, 263, 303, 343,
                223, 263, 303, 343,
                223, 263, 303, 343,
                435, 475, 515, 555, 594,
                435, 475, 515, 555, 594,
                435, 475, 515, 555, 594,
                435, 475, 515, 555, 594,
                435, 475, 515, 555, 594
        };
        // Paired with cellInflateX, gives the centre of each of the 77 cells in lineCells order:
        // four 3x3 grids on a 40-unit pitch at y 409-489, a 4x4 grid from (223, 651) and a 5x5
        // grid from (435, 632).
        int[] cellInflateY = new int[] {
                409, 409, 409,
                449, 449, 449,
                489, 489, 489,
                409, 409, 409,
                449, 449, 449,
                489, 489, 489,
                409, 409, 409,
                449, 449, 449,
                489, 489, 489,
                409, 409, 409,
                449, 449, 449,
                489, 489, 489,
                651, 651, 651, 651,
                692, 692, 692, 692,
                732, 732, 732, 732,
                771, 771, 771, 771,
                632, 632, 632, 632, 632,
                672, 672, 672, 672, 672,
                712, 712, 712, 712, 712,
                751, 751, 751, 751, 751,
                791, 791, 791, 791, 791
        };
        for (int i=0; i < 77; i++) {
            // The first argument is winCells[i], so only corner-pattern cells are flagged; the
            // trailing arrays add red and the cell's numeric value.
            CardBase.layout.elements.add(new CardElement(winCells[i],
                    1,
                    new float[] { cellInflateX[i] * GameSettings.speed },
                    new float[] { cellInflateY[i] * GameSettings.speed },
                    new String[] { String.format(FormatStrings.NUMBER_FORMAT, cellValues[i])},
                    dotRadius,
                    new float[] { 1 },
                    new int[] { Color.BLACK },
                    new int[] { Color.RED },
                    new int[] { cellValues[i]}
            ));
        }

        // Выигрышная линия
        if (overPrize) {
            // Draws each chosen line as a straight segment from lineCoords. The six corner-pattern
            // rows are skipped because their coordinates are zero and their cells are flagged
            // instead. All segments share one Path, so paths holds a single entry, and on a 10000
            // or 30000 win that Path stays empty.
            for (int i=0; i < 60; i++) {
                if (!checkedLines[i]
                        || i == 8 || i == 17 || i == 26 || i == 35
                        || i == 46 || i == 59) continue;
                path.moveTo(lineCoords[i][0] * GameSettings.speed, lineCoords[i][1] * GameSettings.speed);
                path.lineTo(lineCoords[i][2] * GameSettings.speed, lineCoords[i][3] * GameSettings.speed);
            }
            paths.add(path);
            CardBase.layout.setLines(paths);
        }

        // ID
        CardBase.layout.elements.add(new CardElement(false,
                1,
                new float[] {22.0f * GameSettings.speed},
                new float[] {836.0f * GameSettings.speed},
                new String[] {Integer.valueOf(UserDataStore.random.nextInt(90000000) + 10000000).toString()},
                dotRadius,
                new float[] {1},
                new int[] {Color.BLACK}
        ));

        // Нижняя правая надпись
        CardBase.layout.elements.add(new CardElement(false,
                1,
                new float[] {700.0f * GameSettings.speed},
                new float[] {836.0f * GameSettings.speed},
                new String[] {String.format(FormatStrings.SERIAL_FORMAT, mediResult) + UserDataStore.random.nextInt(1000)},
                dotRadius,
                new float[] {1},
                new int[] {Color.BLACK}
        ));

        // The footer elements added above show a random eight-digit ID (10000000 to 99999999) and
        // mediResult formatted with SERIAL_FORMAT followed by a random 0-999 suffix. overPrize is
        // false only after a random draw that lands past the last table row.
        CardBase.layout.setWin(overPrize);
        // 0 on a loss; for types 7775-7777 this is the amount found in the main table.
        CardBase.layout.setPrize(CardBase.prize);

        // Returns the shared static instance, which the next build replaces.
        return CardBase.layout;
    }
}
