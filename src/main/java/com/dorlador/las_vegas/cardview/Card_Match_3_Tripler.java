/*
 * Builds one random layout for a three-row symbol-matching card in which a 3x symbol can mark a
 * row whose shown prize is a third of its pay. buildCard picks a weight table by profile, draws or
 * walks to a prize row, and then CardBase.resolveGrid fills a 3x3 cells grid plus one prize per
 * row. A post-pass then rewrites rows for the 3x display and, at random, drops the 3x symbol into
 * rows with no matching symbols. Grid rows are shown in shuffled order as three symbol elements,
 * three prize texts, strike lines across winning rows and a serial line. Like the other cards, it
 * passes results through CardBase statics.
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

/**
 * A card priced at 100; createLayout forwards to the static buildCard, and getPrize reads the
 * shared CardBase.winAmount.
 */
public class Card_Match_3_Tripler extends CardBase {

    /**
     * Rows are {count, unit prize, weight}. These weights add up to 38133, so rolls from 38133 to
     * 99999 lose. For example, a roll of 25000 passes the first two ranges (0..24999) and lands on
     * row 2, paying 3*100.
     */
    public static final int[][] TABLE_A = new int[][] {
            {  1,    100,   15000  },
            {  2,    100,   10000  },
            {  3,    100,   1000  },
            {  1,    300,   5000  },

            {  5,    100,   1500  },
            {  1,    500,   2500  },
            {  10,    100,   500  },
            {  5,    200,   200  },

            {  2,    500,   300  },
            {  1,    1000,   1000  },
            {  10,    200,   500  },
            {  2,    1000,   200  },

            {  1,    2000,   300  },
            {  5,    1000,   30  },
            {  1,    5000,   70  },
            {  2,    5000,   10  },

            {  1,    10000,   20  },
            {  1,    100000,     3  },
    };

    /**
     * Weights add up to exactly 100000, so every roll wins; used for profiles 7771 and 7773.
     */
    public static final int[][] TABLE_B = new int[][] {
            {  10,  100,  3100},
            {  5,   200,  5000},
            {  2,   500,  10000},
            {  1,  1000,  15000},

            { 10,   200,  5000},
            {  2,  1000,  10000},
            {  1,   2000, 15000},
            {  5,  1000,  10000},

            {  1,  5000,  15000},
            {  2,  5000,   5000},
            {  1,  10000,   5000},
            {  1, 100000, 1900},
    };

    /**
     * Weights add up to 100000, so every roll wins. Under profile 7774, only the last row (weight
     * 45850, paying 100000) meets the redraw floor, so that profile always ends on the top prize.
     */
    public static final int[][] TABLE_C = new int[][] {
            {  5,  1000,   4000},
            {  1,  5000,   20000},
            {  2,  5000,  10150},
            {  1,  10000,  20000},

            {  1, 100000, 45850},
    };

    /**
     * Index 0 is the 3x symbol and 1..10 are the gem symbols. Values in cells index this array
     * directly, so they must stay within 0..10.
     */
    private static int[] symbolIcons = {
            R.drawable.symbol_casino_3x,
            R.drawable.symbol_lucky_gems_1,
            R.drawable.symbol_lucky_gems_2,
            R.drawable.symbol_lucky_gems_3,
            R.drawable.symbol_lucky_gems_4,
            R.drawable.symbol_lucky_gems_5,
            R.drawable.symbol_lucky_gems_6,
            R.drawable.symbol_lucky_gems_7,
            R.drawable.symbol_lucky_gems_8,
            R.drawable.symbol_lucky_gems_9,
            R.drawable.symbol_lucky_gems_10,
    };

    /**
     * Rebuilds and returns CardBase.layout; context is not read.
     */
    public static CardLayout buildCard(Context context, int order, int profile) {
        final int[][] table = profile == 7771 || profile == 7773 ? TABLE_B:
                profile == 7772 || profile == 7774 ? TABLE_C:TABLE_A;

        CardBase.slotCount = 1;
        CardBase.prizeValues = new int[] {
                100, 200, 300, 500, 1000, 2000, 5000, 10000, 100000
        };

        CardBase.prizeCount = CardBase.prizeValues.length;

        // The grid is row-major, so grid row r occupies cells[r*3] to cells[r*3+2]. prizeAmount
        // holds one prize per grid row.
        final int[] cells = new int[9];
        final int[] prizeAmount = new int[3];

        boolean isWon = false;
        int threshold = 0;
        int currIndex= 0;
        int row = 0;

        final boolean bonusMode = profile == 7775
                || profile == 7776
                || profile == 7777;

        if (!bonusMode) {
            int retries = 0;
            do {
                retries++;
                currIndex = UserDataStore.random.nextInt(100000);
                threshold = 0;
                CardBase.winAmount = 0;
                isWon = false;

                // the first row whose cumulative weight exceeds the roll is the prize
                for (row = 0; row < table.length; row++) {
                    threshold += table[row][2];
                    if (currIndex < threshold) {
                        CardBase.winAmount = table[row][0] * table[row][1];
                        isWon = true;
                        break;
                    }
                }
            } while (
                    (profile == 7770 && order != 0 && ((order == 1 && !isWon) ||
                            (order == 2 && isWon)))
                            || (!isWon && retries < 4 && order == 3)
                            || profile == 7773 && CardBase.winAmount < 10000
                            || profile == 7774 && CardBase.winAmount < 100000
            );
        }
        else {
            CardBase.winAmount = 0;
            currIndex = 0;
            isWon = true;
            // The walk below stops at the first row paying maxWin. For 7775 that is the last row,
            // with currIndex 38133; for 7776 the first 10000 is 2*5000, at 38110; for 7777 the
            // first 5000 is 5*1000, at 38030.
            final int maxWin = profile == 7775
                    ? 100000
                    : profile == 7776
                    ? 10000
                    : profile == 7777
                    ? 5000
                    : 0;

            for (row = 0; row < table.length; row++) {
                currIndex += table[row][2];
                CardBase.winAmount = table[row][0] * table[row][1];
                if (maxWin == CardBase.winAmount) {
                    break;
                }
            }
            if (row >= table.length) {
                currIndex = 0;
            }
        }
        int validLength = 0;
        if (isWon) {
            final ArrayList<int[]> poolRows = new ArrayList<>();
            int[] basePool;

            do {
                int amount =  table[row][0] ;
                int count = CardBase.pickCount(table[row][0], CardBase.slotCount);
                basePool = CardBase.pool;
                CardBase.collectCandidates(amount, count, poolRows, basePool);
            } while (poolRows.size() == 0);

            final int[] p = poolRows.get(UserDataStore.random.nextInt(poolRows.size()));
            final int[] pool = new int[CardBase.slotCount];
            CardBase.copyInto(pool, p, true);
            CardBase.applyWeights(pool, CardBase.weights);

            final int count = pool[0];
            // resolveGrid returns how many grid rows, counted from row 0, are winners.
            validLength = CardBase.resolveGrid(3, 3, count, table[row][1], new int[] { 1,2,3,4,5,6,7,8,9,10 }, cells, prizeAmount, basePool);

            // A winning row whose prize divides by 300 is shown at a third, with a random cell set
            // to 0 (the 3x symbol). For example, 600 is shown as 200, while 500 is left as is.
            for (int index = 0; index < 3; index++) {
                // a winning prize divisible by 300 is shown at a third, with the 3x symbol in its row
                if ((index < validLength) && (prizeAmount[index] % 300 == 0)) {
                    prizeAmount[index] /= 3;
                    cells[index * 3 +  UserDataStore.random.nextInt(3)] = 0;
                }
                else {
                    // A row with three different symbols gets the 3x symbol in a random cell one
                    // time in six, so the symbol also shows up on non-triple rows.
                    if (cells[index * 3] != cells[index * 3 + 1]
                            && cells[index * 3 + 1] != cells[index * 3 + 2]
                            && cells[index * 3] != cells[index * 3 + 2] && UserDataStore.random.nextInt(6) == 0) {
                        cells[index * 3 +  UserDataStore.random.nextInt(3)] = 0;
                    }
                }
            }
        } else {
            // The return value is ignored, so validLength stays 0 and no row is flagged or struck
            // through on a loss.
            CardBase.resolveGrid(3,3, 0, 0, new int[] { 1,2,3,4,5,6,7,8,9,10 }, cells, prizeAmount, CardBase.pool);
            for (int index = 0; index < 3; index++) {
                if (cells[index * 3] != cells[index * 3 + 1]
                        && cells[index * 3 + 1] != cells[index * 3 + 2]
                        && cells[index * 3] != cells[index * 3 + 2] && UserDataStore.random.nextInt(6) == 0) {
                    cells[index * 3 +  UserDataStore.random.nextInt(3)] = 0;
                }
            }

        }

        CardBase.layout = new CardLayout();
        final ArrayList<Path> path_list = new ArrayList<>();
        final Path path = new Path();

        final float[] percentY = new float[1];
        percentY[0] = 45 * GameSettings.speed;
        final float[] topBorders = new float[1];
        topBorders[0] = 50 * GameSettings.speed;

        // Display row k shows grid row shuffleRow[k], so winning rows appear at random heights.
        final int[] shuffleRow = CardBase.shuffle(new int[] { 0,1,2 });

        final float[] xCenters = new float[3];
        xCenters[0] = 404 * GameSettings.speed;
        xCenters[1] = 474 * GameSettings.speed;
        xCenters[2] = 544 * GameSettings.speed;
        final float[] widthU = new float[3];
        widthU[0] = 23 * GameSettings.speed;
        widthU[1] = 23 * GameSettings.speed;
        widthU[2] = 23 * GameSettings.speed;
        final float[] heightU = new float[3];
        heightU[0] = 87 * GameSettings.speed;
        heightU[1] = 87 * GameSettings.speed;
        heightU[2] = 87 * GameSettings.speed;

        final float[] widthD = new float[3];
        widthD[0] = 404 * GameSettings.speed;
        widthD[1] = 474 * GameSettings.speed;
        widthD[2] = 544 * GameSettings.speed;
        final float[] heightD = new float[3];
        heightD[0] = 153 * GameSettings.speed;
        heightD[1] = 153 * GameSettings.speed;
        heightD[2] = 153 * GameSettings.speed;

        final float[] borderSizes = new float[3];
        borderSizes[0] = 608 * GameSettings.speed;
        borderSizes[1] = 608 * GameSettings.speed;
        borderSizes[2] = 608 * GameSettings.speed;

        final float[] roundCorners = new float[3];
        roundCorners[0] = 66 * GameSettings.speed;
        roundCorners[1] = 126 * GameSettings.speed;
        roundCorners[2] = 190 * GameSettings.speed;

        // The three symbol elements below use the same x values and differ only in their second
        // array: 23, 87 and 153 times speed.
        ArrayList<CardElement> elements = CardBase.layout.elements;
        float[] _xCenters = new float[3];
        _xCenters[0] = xCenters[0];
        _xCenters[1] = xCenters[1];
        _xCenters[2] = xCenters[2];

        float[] _widthU = new float[3];
        _widthU[0] = widthU[0];
        _widthU[1] = widthU[1];
        _widthU[2] = widthU[2];

        int[] _picks = new int[3];

        // Each pick maps a cell value through symbolIcons; a value outside 0..10 would throw here.
        _picks[0]= symbolIcons[cells[shuffleRow[0] * 3]];
        _picks[1]= symbolIcons[cells[shuffleRow[0] * 3 + 1]];
        _picks[2]= symbolIcons[cells[shuffleRow[0] * 3 + 2]];

        float[] _midAngle = new float[3];
        _midAngle[0] = 0;
        _midAngle[1] = 0;
        _midAngle[2] = 0;

        int[] _manyColors = new int[3];
        _manyColors[0] = Color.TRANSPARENT;
        _manyColors[1] = Color.TRANSPARENT;
        _manyColors[2] = Color.TRANSPARENT;

        CardElement uElement = new CardElement(false, 3, _xCenters, _widthU, _picks, _midAngle, _manyColors);

        elements.add(uElement);

        elements = CardBase.layout.elements;
        float[]  _xCenterLeft = new float[3];
        _xCenterLeft[0] = widthD[0];
        _xCenterLeft[1] = widthD[1];
        _xCenterLeft[2] = widthD[2];

        float[] _leftc = new float[3];
        _leftc[0] = heightU[0];
        _leftc[1] = heightU[1];
        _leftc[2] = heightU[2];

        int[] _leftSymbols = new int[3];
        _leftSymbols[0]= symbolIcons[cells[shuffleRow[1] * 3]];
        _leftSymbols[1]= symbolIcons[cells[shuffleRow[1] * 3 + 1]];
        _leftSymbols[2]= symbolIcons[cells[shuffleRow[1] * 3 + 2]];

        float[] _trans = new float[3];
        _trans[0] = 0;
        _trans[1] = 0;
        _trans[2] = 0;

        int[] _leftbk = new int[3];
        _leftbk[0] = Color.TRANSPARENT;
        _leftbk[1] = Color.TRANSPARENT;
        _leftbk[2] = Color.TRANSPARENT;

        CardElement mElement = new CardElement(false, 3, _xCenterLeft, _leftc, _leftSymbols, _trans, _leftbk);
        elements.add(mElement);

        elements = CardBase.layout.elements;
        float[]  _xCenterLast = new float[3];
        _xCenterLast[0] = widthD[0];
        _xCenterLast[1] = widthD[1];
        _xCenterLast[2] = widthD[2];

        float[] _rightC = new float[3];
        _rightC[0] = heightD[0];
        _rightC[1] = heightD[1];
        _rightC[2] = heightD[2];

        int[] _symbolz = new int[3];
        _symbolz[0]= symbolIcons[cells[shuffleRow[2] * 3]];
        _symbolz[1]= symbolIcons[cells[shuffleRow[2] * 3 + 1]];
        _symbolz[2]= symbolIcons[cells[shuffleRow[2] * 3 + 2]];

        float[] _tralter = new float[3];
        _tralter[0] = 0;
        _tralter[1] = 0;
        _tralter[2] = 0;

        int[] _rightback = new int[3];
        _rightback[0] = Color.TRANSPARENT;
        _rightback[1] = Color.TRANSPARENT;
        _rightback[2] = Color.TRANSPARENT;

        CardElement eElement = new CardElement(false, 3, _xCenterLast, _rightC, _symbolz, _tralter, _rightback);
        elements.add(eElement);

        for (int index = 0; index < 3; index++) {
            final ArrayList<CardElement> elementsNew = CardBase.layout.elements;
            // The winner flag checks the grid row, not the display position, because resolveGrid
            // marks grid rows 0..validLength-1.
            final boolean isHorizontal = shuffleRow[index] < validLength;
            final float[] elementSizes = new float[] {
                    borderSizes[index]
            };
            final float[] rowY = new float[] {
                    roundCorners[index]
            };

            final String[] values = new String[] {
                    String.format(FormatStrings.COUNT_FORMAT, prizeAmount[shuffleRow[index]])
            };

            final float[] roundedCorners = topBorders;
            // Text scale is looked up from the row prize with CardBase.scaleFor, as on the other
            // card.
            final float[] rawValues = new float[] { CardBase.scaleFor(CardBase.scaleTable, prizeAmount[shuffleRow[index]]) };
            final int[] colors = new int[] { Color.BLACK };

            final CardElement card = new CardElement(isHorizontal, 1, elementSizes, rowY, values, roundedCorners, rawValues, colors);

            elementsNew.add(card);
        }

        if (isWon) {
            final float[] lines = new float[3];
            lines[0] = 394 * GameSettings.speed;
            lines[1] = 394 * GameSettings.speed;
            lines[2] = 394 * GameSettings.speed;

            final float[] lineFirsH = new float[3];
            lineFirsH[0] = 594 * GameSettings.speed;
            lineFirsH[1] = 594 * GameSettings.speed;
            lineFirsH[2] = 594 * GameSettings.speed;

            final float[] lineV = new float[3];
            lineV[0] = 45 * GameSettings.speed;
            lineV[1] = 109 * GameSettings.speed;
            lineV[2] = 175 * GameSettings.speed;

            // Adds one horizontal segment at height lineV[k] for each display row k showing a
            // winning grid row, all on a single Path.
            for (int index = 0; index < 3; index++) {
                if (shuffleRow[index] < validLength) {
                    path.moveTo(lines[index], lineV[index]);
                    path.lineTo(lineFirsH[index], lineV[index]);
                }
            }

            // The path list is only set on a win, so a losing layout never gets setPaths called.
            path_list.add(path);
            CardBase.layout.setPaths(path_list);
        }

        final ArrayList<CardElement> elementsPrif = CardBase.layout.elements;
        final float[] resultSizes3 = new float[1];
        resultSizes3[0] = 495 *  GameSettings.speed;
        final float[] resultPosX3 = new float[1];
        resultPosX3[0] = 276 * GameSettings.speed;
        final String[] resultItems3 = new String[1];
        // random serial prefix followed by the drawn value
        resultItems3[0] = String.valueOf(UserDataStore.random.nextInt(90) + 10) + "-" + String.format(FormatStrings.ROLL_RANGE_FORMAT, currIndex);
        final float[] resultScale3 = new float[1];
        resultScale3[0] = 0.9f;
        final int[] resultColors3 = new int[1];
        resultColors3[0] = Color.BLACK;
        final CardElement resultRoll = new CardElement(
                false, 1,
                resultSizes3, resultPosX3, resultItems3, percentY, resultScale3, resultColors3
        );

        elementsPrif.add(resultRoll);

        // Outcome copied onto the layout; CardBase.winAmount is still overwritten by the next
        // build of any card.
        CardBase.layout.setWon(isWon);
        CardBase.layout.setWinAmount(CardBase.winAmount);

        return CardBase.layout;
    }

    @Override
    public CardLayout createLayout(final Context context, final int order, final int profile) {
        return buildCard(context, order, profile);
    }

    @Override public int getScratchSize() { return 40; }
    @Override public int getPrice() { return 100; }
    /**
     * Valid only after buildCard has run, and only until another card's buildCard replaces the
     * shared value.
     */
    @Override public int getPrize() {
        return CardBase.winAmount;
    }
    @Override public float getRowCount() { return 2.0f; }
    @Override public float getColumnCount() {
        return 1.25f;
    }
    @Override public int getPrizeTable() { return 700; }
    @Override public int getCoverRes() { return R.drawable.card_match_3_tripler_final; }
    @Override public int getMaskRes() { return R.drawable.card_match_3_tripler_ori; }
}
