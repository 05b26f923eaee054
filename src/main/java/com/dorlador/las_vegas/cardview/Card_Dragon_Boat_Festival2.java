/*
 * Builds one randomised scratch card. A prize row is drawn from one of three weighted tables,
 * chosen by winDegree, or looked up by a fixed amount for some winDegree values. CardBase then
 * splits the row's winning count over five symbol groups, and the symbols, counts and amounts are
 * placed as CardElements at positions scaled by GameSettings.speed. CardBase static fields act as
 * shared state: createCard sets symbolCount, prizeValues, prizeCount and winAmount before the
 * placement calls, then fills CardBase.layout and returns it. getPrize reads the same static
 * winAmount.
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
 * 端午安康 - 2
 */
public class Card_Dragon_Boat_Festival2 extends CardBase {

    /**
     * Nine drawables picked by the values in extraValues at the six shuffled bonus positions, so
     * those values must stay within 0..8, the list passed to placeBonus.
     */
    private static int[] symbolIds = new int[]{
            R.drawable.symbol_common_12,
            R.drawable.symbol_common_30,
            R.drawable.symbol_common_39,
            R.drawable.symbol_common_47,
            R.drawable.symbol_common_50,
            R.drawable.symbol_common_51,
            R.drawable.symbol_common_52,
            R.drawable.symbol_common_65,
            R.drawable.symbol_common_66
    };
    /**
     * Three drawables picked by each gameSymbols entry of the 3x3 grid, so every grid value must
     * be 0, 1 or 2.
     */
    private static int[] bonusSymbolIds = new int[]{
            R.drawable.symbol_common_67,
            R.drawable.symbol_common_68,
            R.drawable.symbol_common_69
    };

    // 每行：{中奖个数, 单个金额, 权重}
    public static final int[][] prizeTable = {
            {5, 100, 8300},
            {1, 500, 5000},
            {6, 100, 2000},
            {3, 200, 2000},
            {2, 300, 2000},
            {1, 600, 2000},
            {10, 100, 2000},
            {5, 200, 2000},
            {2, 500, 2000},
            {1, 1000, 2000},
            {10, 200, 1000},
            {5, 400, 1000},
            {2, 1000, 1000},
            {1, 2000, 2000},
            {10, 500, 500},
            {5, 1000, 1000},
            {1, 5000, 1000},
            {7, 1000, 500},
            {1, 7000, 1000},
            {10, 1000, 20},
            {5, 2000, 30},
            {2, 5000, 50},
            {1, 10000, 50},
            {10, 5000, 10},
            {5, 10000, 10},
            {1, 50000, 10},
            {10, 10000, 1},
            {5, 20000, 3},
            {2, 50000, 3},
            {1, 100000, 3},
            {1, 5000000, 1},
    };

    /**
     * The weights here add up to exactly 100000, so every draw from nextInt(100000) lands on a row
     * and wins.
     */
    public static final int[][] prizeTableHigh = {
            {10, 100, 5000},
            {5, 200, 5000},
            {2, 500, 10000},
            {1, 1000, 10000},
            {10, 200, 5000},
            {5, 400, 5000},
            {2, 1000, 5000},
            {1, 2000, 5000},
            {10, 500, 5000},
            {5, 1000, 5000},
            {1, 5000, 10000},
            {7, 1000, 10000},
            {1, 7000, 10000},
            {10, 1000, 2000},
            {5, 2000, 2000},
            {2, 5000, 2000},
            {1, 10000, 2190},
            {10, 5000, 500},
            {5, 10000, 500},
            {1, 50000, 500},
            {10, 10000, 50},
            {5, 20000, 50},
            {2, 50000, 100},
            {1, 100000, 100},
            {1, 5000000, 10}
    };

    /**
     * The weights also add up to exactly 100000, so every draw wins; the smallest total here is 10
     * × 500 = 5000.
     */
    public static final int[][] prizeTableTop = {
            {10, 500, 1550},
            {5, 1000, 2000},
            {1, 5000, 2000},
            {7, 1000, 15000},
            {1, 7000, 15000},
            {10, 1000, 5000},
            {5, 2000, 5000},
            {2, 5000, 10000},
            {1, 10000, 10000},
            {10, 5000, 3000},
            {5, 10000, 10000},
            {1, 50000, 10000},
            {10, 10000, 2500},
            {5, 20000, 2500},
            {2, 50000, 2500},
            {1, 100000, 3500},
            {1, 5000000, 450},
    };

    /**
     * Delegates to the static builder, so the card's state lives in CardBase statics rather than
     * in this instance.
     */
    @Override
    public CardLayout createLayout(Context context, int betType, int winDegree) {
        return createCard(context, betType, winDegree);
    }

    @Override
    public int getScratchSize() {
        return 35;
    }

    /**
     * Returns whatever createCard last wrote to the shared CardBase.winAmount, not a value held by
     * this object.
     */
    @Override
    public int getPrize() {
        return CardBase.winAmount;
    }

    @Override
    public int getPrice() {
        return 500;
    }

    @Override
    public float getRowCount() {
        return 2;
    }

    @Override
    public float getColumnCount() {
        return 2;
    }

    @Override
    public int getPrizeTable() {
        return 680;
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_dragon_boat_festival_final;
    }

    @Override
    public int getMaskRes() {
        return R.drawable.card_dragon_boat_festival_ori;
    }

    /**
     * Builds one card. CardBase holds shared static state, so its fields must be set before the
     * placement calls below, and the returned layout is the one stored in CardBase.layout.
     */
    public static CardLayout createCard(Context context, int betType, int winDegree) {

        // Any winDegree not listed below keeps this table, whose weights total 38491, so about 38%
        // of draws win; a draw of 38491 or more matches no row.
        int[][] prizeTableArray = prizeTable;
        switch (winDegree) {
            case 7771:
            case 7773:
                prizeTableArray = prizeTableHigh;
                break;
            case 7772:
            case 7774:
                prizeTableArray = prizeTableTop;
                break;
            default:
                break;
        }

        // Amounts CardBase may use. They are assigned before any placement call reads them.
        final int[] prizeList = new int[]{100, 200, 300, 500, 500, 600, 600, 1000, 2000, 5000, 7000, 10000, 50000, 100000, 5000000, 5000000};

        // Five groups, matching the five highlightCounts slots and the totalSymbols indices 0..4
        // used below.
        CardBase.symbolCount = 5;
        CardBase.prizeValues = prizeList;
        CardBase.prizeCount = prizeList.length;

        // Slots: 0 winning grid rows, 1 highlighted star cells, 2 highlighted bonus symbols, 3
        // flag for the extra amount, 4 highlighted extra boxes. The array sizes match the loops: 9
        // grid symbols (3 rows of 3), 3 row counts, 8 star cells, 6 bonus symbols, 3 extra boxes.
        int[] highlightCounts = new int[5];
        int[] gameSymbols = new int[9];
        int[] rowCounts = new int[3];
        int[] rowColumns = new int[2];
        int[] starSymbols = new int[8];
        int[] rowPrizes = new int[8];
        int[] extraValues = new int[6];
        int[] extraSymbols = new int[3];

        // 7775~7777：直接给出指定金额的大奖
        boolean superWin;
        // These three values skip the random draw. The table stays the default one because the
        // switch above does not match them.
        switch (winDegree) {
            case 7775:
            case 7776:
            case 7777:
                superWin = true;
                break;
            default:
                superWin = false;
                break;
        }

        int boxOffset;
        boolean isWin;
        int boxLightX;
        if (!superWin) {
            int retryCount = 0;
            // Redraw rules: for winDegree 7770, betType 1 repeats until a win, betType 2 until a
            // loss, betType 3 redraws a loss once (at most two draws), and betType 0 keeps the
            // first draw. 7773 repeats until winAmount is at least 10000, and 7774 until it is at
            // least 100000.
            do {
                retryCount++;
                // The raw draw is also printed in the serial code at the bottom of the card.
                boxLightX = UserDataStore.random.nextInt(100000);
                // Reset on every pass, so a draw that matches no row leaves winAmount at 0 and
                // isWin false.
                CardBase.winAmount = 0;
                isWin = false;
                int totalWeight = 0;
                // Walks cumulative weights. Example with the default table: a draw of 13000 passes
                // 8300, stops at 13300 on the second row and gives winAmount 1 × 500 = 500.
                for (boxOffset = 0; boxOffset < prizeTableArray.length; boxOffset++) {
                    totalWeight += prizeTableArray[boxOffset][2];
                    if (boxLightX < totalWeight) {
                        CardBase.winAmount = prizeTableArray[boxOffset][0] * prizeTableArray[boxOffset][1];
                        isWin = true;
                        break;
                    }
                }
            } while (winDegree == 7770 && (betType != 0 && (betType == 1 && !isWin || betType == 2 && isWin) || !isWin && retryCount < 2 && betType == 3)
                    || winDegree == 7773 && CardBase.winAmount < 10000 || winDegree == 7774 && CardBase.winAmount < 100000);
        } else {
            // Finds the first row whose count × amount equals the target. In the default table,
            // 7776 matches {10, 10000} (100000) and 7777 matches {10, 5000} (50000) before any
            // later row with the same total.
            CardBase.winAmount = 0;
            int targetPrize;
            switch (winDegree) {
                case 7775:
                    targetPrize = 5000000;
                    break;
                case 7776:
                    targetPrize = 100000;
                    break;
                case 7777:
                    targetPrize = 50000;
                    break;
                default:
                    targetPrize = 0;
                    break;
            }

            boxLightX = 0;
            for (boxOffset = 0; ; boxOffset++) {
                if (boxOffset >= prizeTableArray.length) {
                    isWin = true;
                    boxLightX = 0;
                    break;
                }
                // Accumulates weights through the matched row, so boxLightX ends as that row's
                // cumulative weight and stands in for the random draw in the serial code.
                boxLightX += prizeTableArray[boxOffset][2];
                CardBase.winAmount = prizeTableArray[boxOffset][0] * prizeTableArray[boxOffset][1];
                if (targetPrize == CardBase.winAmount) {
                    isWin = true;
                    break;
                }
            }
        }

        int bonusAmount;
        int extraAmount;
        if (isWin) {
            ArrayList<int[]> winnings = new ArrayList<int[]>();
            int[] scratch;
            // Repeats until CardBase offers at least one way to split the winning count over the
            // symbol groups.
            do {
                // The row's count is what gets split across the five groups; its unit amount is
                // multiplied per group below.
                int winCount = prizeTableArray[boxOffset][0];
                int winCombinationCount = CardBase.pickCount(prizeTableArray[boxOffset][0], CardBase.symbolCount);
                scratch = CardBase.scratch;
                CardBase.fillCandidates(winCount, winCombinationCount, winnings, scratch);
            } while (winnings.size() == 0);
            // Picks one of the candidate splits uniformly at random.
            int[] combo = winnings.get(UserDataStore.random.nextInt(winnings.size()));
            // After the two calls below, totalSymbols holds the winning count of each group in the
            // slot order of highlightCounts. Each group's money value is its count × the row's
            // unit amount.
            int[] totalSymbols = new int[CardBase.symbolCount];
            CardBase.fillCounts(totalSymbols, combo, true);
            CardBase.distribute(totalSymbols, CardBase.weights);
            // The grid gets three rows of three symbols. rowCounts receives one number per row,
            // and the return value is how many rows win.
            highlightCounts[0] = CardBase.placeSymbols(3, 3, totalSymbols[0], prizeTableArray[boxOffset][1], new int[]{0, 1, 2}, 0, gameSymbols, rowCounts, scratch);
            highlightCounts[1] = CardBase.placeCounts(totalSymbols[1], prizeTableArray[boxOffset][1], CardBase.countWeights, rowColumns, starSymbols, rowPrizes, scratch);
            if (totalSymbols[2] > 0) {
                // Example: row {5, 200} with two wins in this group gives bonusAmount 400.
                bonusAmount = totalSymbols[2] * prizeTableArray[boxOffset][1];
                highlightCounts[2] = CardBase.placeBonus(extraValues, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8}, true);
            } else {
                // With no winning share in this group, a random amount is shown and placeBonus is
                // told not to mark a win.
                bonusAmount = CardBase.randomAmount();
                highlightCounts[2] = CardBase.placeBonus(extraValues, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8}, false);
            }

            if (totalSymbols[3] > 0) {
                extraAmount = totalSymbols[3] * prizeTableArray[boxOffset][1];
                // This flag is the only thing that highlights the single extra amount element
                // further down.
                highlightCounts[3] = 1;
            } else {
                extraAmount = 0;
            }

            highlightCounts[4] = CardBase.placeExtra(totalSymbols[4] * prizeTableArray[boxOffset][1], extraSymbols);
        } else {
            // The placement calls still fill every display array with losing values. The counters
            // are then zeroed so nothing is highlighted and no row line is drawn.
            int[] scratch = CardBase.scratch;
            highlightCounts[0] = CardBase.placeSymbols(3, 3, 0, 0, new int[]{0, 1, 2}, 0, gameSymbols, rowCounts, scratch);
            highlightCounts[1] = CardBase.placeCounts(0, 0, CardBase.countWeights, rowColumns, starSymbols, rowPrizes, scratch);
            bonusAmount = CardBase.randomAmount();
            highlightCounts[2] = CardBase.placeBonus(extraValues, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8}, false);
            highlightCounts[4] = CardBase.placeExtra(0, extraSymbols);
            highlightCounts[0] = 0;
            highlightCounts[1] = 0;
            highlightCounts[2] = 0;
            highlightCounts[3] = 0;
            highlightCounts[4] = 0;
            extraAmount = 0;
        }

        // A fresh layout replaces the shared one, and every element below is appended to it in
        // drawing order.
        CardBase.layout = new CardLayout();
        // Text sizes use the same GameSettings.speed factor as all coordinates, so text and
        // positions scale together.
        final float codeTxtSize = 35 * GameSettings.speed;
        final float amountTxtSize = 40 * GameSettings.speed;
        final float labelTxtSize = 45 * GameSettings.speed;

        final float[] codeTxtSizes = new float[]{codeTxtSize};
        final float[] amountTxtSizes = new float[]{amountTxtSize};
        final float[] labelTxtSizes = new float[]{labelTxtSize};
        // Screen row i shows logical grid row boxes[i], so the winning rows end up in random
        // screen positions.
        int[] boxes = CardBase.shuffle(new int[]{0, 1, 2});
        {
            final float[] xs = new float[]{119 * GameSettings.speed, 166 * GameSettings.speed, 213 * GameSettings.speed};
            final float[] ys = new float[]{144 * GameSettings.speed, 144 * GameSettings.speed, 144 * GameSettings.speed};

            final float[] xs2 = new float[]{119 * GameSettings.speed, 166 * GameSettings.speed, 213 * GameSettings.speed};
            final float[] ys2 = new float[]{198 * GameSettings.speed, 198 * GameSettings.speed, 198 * GameSettings.speed};

            final float[] xs3 = new float[]{119 * GameSettings.speed, 166 * GameSettings.speed, 213 * GameSettings.speed};
            final float[] ys3 = new float[]{252 * GameSettings.speed, 252 * GameSettings.speed, 252 * GameSettings.speed};

            final float[] xsExtras = new float[]{269 * GameSettings.speed, 269 * GameSettings.speed, 269 * GameSettings.speed};
            final float[] ysExtras = new float[]{180 * GameSettings.speed, 235 * GameSettings.speed, 288 * GameSettings.speed};

            // gameSymbols stores each logical row as three consecutive entries, starting at index
            // row × 3.
            CardBase.layout.elements.add(new CardElement(false, 3, new float[]{xs[0], xs[1], xs[2]}, new float[]{ys[0], ys[1], ys[2]}, new int[]{bonusSymbolIds[gameSymbols[boxes[0] * 3]], bonusSymbolIds[gameSymbols[boxes[0] * 3 + 1]], bonusSymbolIds[gameSymbols[boxes[0] * 3 + 2]]}, new float[]{0, 0, 0}, new int[]{0, 0, 0}));
            CardBase.layout.elements.add(new CardElement(false, 3, new float[]{xs2[0], xs2[1], xs2[2]}, new float[]{ys2[0], ys2[1], ys2[2]}, new int[]{bonusSymbolIds[gameSymbols[boxes[1] * 3]], bonusSymbolIds[gameSymbols[boxes[1] * 3 + 1]], bonusSymbolIds[gameSymbols[boxes[1] * 3 + 2]]}, new float[]{0, 0, 0}, new int[]{0, 0, 0}));
            CardBase.layout.elements.add(new CardElement(false, 3, new float[]{xs3[0], xs3[1], xs3[2]}, new float[]{ys3[0], ys3[1], ys3[2]}, new int[]{bonusSymbolIds[gameSymbols[boxes[2] * 3]], bonusSymbolIds[gameSymbols[boxes[2] * 3 + 1]], bonusSymbolIds[gameSymbols[boxes[2] * 3 + 2]]}, new float[]{0, 0, 0}, new int[]{0, 0, 0}));

            for (int i = 0, c = boxes.length; i < c; i++) {
                // The count beside screen row i uses the same boxes[i] as the symbols, keeping
                // each count next to its own row.
                CardBase.layout.elements.add(new CardElement(false, 1, new float[]{xsExtras[i]}, new float[]{ysExtras[i]}, new String[]{String.format(FormatStrings.NUMBER_FORMAT, rowCounts[boxes[i]])}, amountTxtSizes, new float[]{CardBase.textScale(CardBase.labelScales, rowCounts[boxes[i]])}, new int[]{Color.BLACK}));
            }
        }


        // 中奖行画线
        ArrayList<Path> paths = new ArrayList<Path>();
        Path path = new Path();
        // A line is drawn for each screen row whose logical row is below highlightCounts[0], so
        // the winning rows are logical rows 0..n-1. Example: with 2 winning rows and boxes {2, 0,
        // 1}, screen rows 1 and 2 get lines. All segments share one Path, and setPaths is called
        // only when at least one row wins.
        if (highlightCounts[0] > 0) {
            final float xStart = 115 * GameSettings.speed;
            final float xEnd = 257 * GameSettings.speed;
            final float[] ys = new float[]{162 * GameSettings.speed, 216 * GameSettings.speed, 270 * GameSettings.speed};

            for (int i = 0; i < 3; i++) {
                if (boxes[i] < highlightCounts[0]) {
                    path.moveTo(xStart, ys[i]);
                    path.lineTo(xEnd, ys[i]);
                }
            }
            paths.add(path);

            CardBase.layout.setPaths(paths);
        }

        // Each star cell shows two texts: a label-sized amount on top and an amount-sized number
        // below it.
        final float[] starTxtSizes = new float[]{labelTxtSizes[0], amountTxtSizes[0]};
        // Data entry i goes to position boxes[i] and is highlighted when i < highlightCounts[1].
        // The winning entries sit first in the arrays, and the shuffle scatters them. The same
        // pattern is used for the bonus symbols and the extra boxes.
        boxes = CardBase.shuffle(new int[]{0, 1, 2, 3, 4, 5, 6, 7});
        {
            final float[] xs = new float[]{84 * GameSettings.speed, 174 * GameSettings.speed, 264 * GameSettings.speed, 74 * GameSettings.speed, 164 * GameSettings.speed, 254 * GameSettings.speed, 133 * GameSettings.speed, 214 * GameSettings.speed};
            final float[] ys = new float[]{487 * GameSettings.speed, 487 * GameSettings.speed, 487 * GameSettings.speed, 547 * GameSettings.speed, 546 * GameSettings.speed, 546 * GameSettings.speed, 605 * GameSettings.speed, 605 * GameSettings.speed};

            final float[] ys2 = new float[]{512 * GameSettings.speed, 512 * GameSettings.speed, 512 * GameSettings.speed, 571 * GameSettings.speed, 571 * GameSettings.speed, 571 * GameSettings.speed, 630 * GameSettings.speed, 630 * GameSettings.speed};

            for (int i = 0, c = boxes.length; i < c; i++) {
                // Text scale comes from CardBase.textScale with the shown value, so larger numbers
                // can be drawn at a different scale.
                CardBase.layout.elements.add(new CardElement(i < highlightCounts[1], 2, new float[]{xs[boxes[i]], xs[boxes[i]]}, new float[]{ys[boxes[i]], ys2[boxes[i]]}, new String[]{String.format(FormatStrings.AMOUNT_FORMAT, starSymbols[i]), String.format(FormatStrings.NUMBER_FORMAT, rowPrizes[i])}, starTxtSizes, new float[]{1.15f, CardBase.textScale(CardBase.amountScales, rowPrizes[i])}, new int[]{Color.BLACK, Color.BLACK}));
            }
        }


        {
            final float[] xs = new float[]{150 * GameSettings.speed};
            final float[] ys = new float[]{437 * GameSettings.speed};
            // The two values that placeCounts wrote to rowColumns are shown side by side above the
            // star area.
            CardBase.layout.elements.add(new CardElement(false, 1, xs, ys, new String[]{String.format(FormatStrings.AMOUNT_FORMAT, rowColumns[0])}, labelTxtSizes, new float[]{1f}, new int[]{Color.BLACK}));
        }
        {
            final float[] xs = new float[]{225 * GameSettings.speed};
            final float[] ys = new float[]{437 * GameSettings.speed};
            CardBase.layout.elements.add(new CardElement(false, 1, xs, ys, new String[]{String.format(FormatStrings.AMOUNT_FORMAT, rowColumns[1])}, labelTxtSizes, new float[]{1.15f}, new int[]{Color.BLACK}));
        }

        boxes = CardBase.shuffle(new int[]{0, 1, 2, 3, 4, 5});
        {
            final float[] xs = new float[]{470 * GameSettings.speed, 438 * GameSettings.speed, 518 * GameSettings.speed, 452 * GameSettings.speed, 493 * GameSettings.speed, 535 * GameSettings.speed};
            final float[] ys = new float[]{152 * GameSettings.speed, 194 * GameSettings.speed, 176 * GameSettings.speed, 236 * GameSettings.speed, 217 * GameSettings.speed, 217 * GameSettings.speed};

            for (int i = 0, c = boxes.length; i < c; i++) {
                // extraValues[i] chooses the drawable, and the highlight marks the first
                // highlightCounts[2] entries as winning symbols.
                CardBase.layout.elements.add(new CardElement(i < highlightCounts[2], 1, new float[]{xs[boxes[i]]}, new float[]{ys[boxes[i]]}, new int[]{symbolIds[extraValues[i]]}, new float[]{0}, new int[]{0}));
            }
        }

        {
            final float[] xs = new float[]{532 * GameSettings.speed};
            final float[] ys = new float[]{292 * GameSettings.speed};
            // The bonus amount itself is never highlighted; on a win, only its symbols are marked.
            CardBase.layout.elements.add(new CardElement(false, 1, xs, ys, new String[]{String.format(FormatStrings.NUMBER_FORMAT, bonusAmount)}, amountTxtSizes, new float[]{CardBase.textScale(CardBase.amountScales, bonusAmount)}, new int[]{Color.BLACK}));
        }

        {
            final float[] xs = new float[]{555 * GameSettings.speed};
            final float[] ys = new float[]{432 * GameSettings.speed};
            // Highlighted only when the extra group received a share of the win; otherwise it
            // shows 0.
            CardBase.layout.elements.add(new CardElement(highlightCounts[3] == 1, 1, xs, ys, new String[]{String.format(FormatStrings.NUMBER_FORMAT, extraAmount)}, amountTxtSizes, new float[]{CardBase.textScale(CardBase.amountScales, extraAmount)}, new int[]{Color.BLACK}));
        }

        boxes = CardBase.shuffle(new int[]{0, 1, 2});
        {
            final float[] xs = new float[]{448 * GameSettings.speed, 495 * GameSettings.speed, 465 * GameSettings.speed};
            final float[] ys = new float[]{532 * GameSettings.speed, 566 * GameSettings.speed, 600 * GameSettings.speed};

            for (int i = 0, c = boxes.length; i < c; i++) {
                // Each extra box shows the amount placeExtra stored for it.
                CardBase.layout.elements.add(new CardElement(i < highlightCounts[4], 1, new float[]{xs[boxes[i]]}, new float[]{ys[boxes[i]]}, new String[]{String.format(FormatStrings.NUMBER_FORMAT, extraSymbols[i])}, amountTxtSizes, new float[]{CardBase.textScale(CardBase.amountScales, extraSymbols[i])}, new int[]{Color.BLACK}));
            }
        }

        {
            final float[] xs = new float[]{516 * GameSettings.speed};
            final float[] ys = new float[]{662 * GameSettings.speed};
            // Serial code: a random prefix from 1000 to 9999, a dash, then boxLightX in
            // CODE_FORMAT.
            CardBase.layout.elements.add(new CardElement(false, 1, xs, ys, new String[]{String.valueOf(UserDataStore.random.nextInt(9000) + 1000) + "-" + String.format(FormatStrings.CODE_FORMAT, boxLightX)}, codeTxtSizes, new float[]{1f}, new int[]{Color.BLACK}));

        }

        // The prize equals the chosen row's count × unit amount; for example, row {7, 1000} gives
        // 7000. On a loss it is 0.
        CardBase.layout.setWinning(isWin);
        CardBase.layout.setPrize(CardBase.winAmount);
        return CardBase.layout;
    }
}
