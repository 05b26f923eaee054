/*
 * Builds one scratch card of eight three-symbol groups, each with a prize label, plus a serial
 * line, and reports whether it won and how much. createBoard picks a weighted table from odd, then
 * either draws a row at random or walks the table to a fixed prize. It hands that row's count and
 * value to CardBase helpers, which fill the tile and prize arrays. The groups are placed in
 * shuffled order at fixed coordinates scaled by GameSettings.speed. Results are kept in CardBase
 * statics (prize, layout, pickCount, prizeValues), so getPrize reads whatever the latest build
 * stored.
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

public class Card_Blocks extends CardBase {
    /**
     * Each row is {count, value, weight}: a hit pays count * value, and weight is the row's share
     * of 100000 draws. These weights sum to 23580, so any draw of 23580 or more matches no row and
     * the card loses. For example, a draw of 12500 passes 10000 and stops at 13000 on {4, 100},
     * paying 400.
     */
    public static final int[][] baseOdds = {{2, 100, 10000}, {4, 100, 3000}, {1, 400, 3000}, {5, 100, 2000}, {1, 500, 2000}, {10, 100, 500}, {5, 200, 200}, {2, 500, 300}, {1, 1000, 500}, {10, 200, 500}, {2, 1000, 200}, {1, 2000, 300}, {4, 1000, 266}, {1, 4000, 400}, {2, 5000, 100}, {1, 10000, 200}, {2, 10000, 50}, {1, 20000, 50}, {1, 100000, 10}, {1, 500000, 3}, {1, 8000000, 1}};
    /**
     * Same row layout, but these weights sum to exactly 100000, so every draw from nextInt(100000)
     * lands on a row and the card always wins.
     */
    public static final int[][] bonusOdds = {{10, 100, 5000}, {5, 200, 5000}, {2, 500, 5000}, {1, 1000, 10000}, {10, 200, 5000}, {2, 1000, 10000}, {1, 2000, 10000}, {4, 1000, 8000}, {1, 4000, 20000}, {2, 5000, 5496}, {1, 10000, 10000}, {2, 10000, 2000}, {1, 20000, 4000}, {1, 100000, 500}, {1, 500000, 3}, {1, 8000000, 1}};
    /**
     * These weights also sum to 100000, so every draw wins; the smallest prize here is 4 * 1000 =
     * 4000.
     */
    public static final int[][] jackpotOdds = {{4, 1000, 9700}, {1, 4000, 20000}, {2, 5000, 20000}, {1, 10000, 30000}, {2, 10000, 5000}, {1, 20000, 5000}, {1, 100000, 8000}, {1, 500000, 2000}, {1, 8000000, 300}};
    /**
     * Passed with the drawn row to both CardBase.collectMatches and CardBase.placeWinning.
     */
    public static final int[] multipliers = {1, 2, 4, 5, 10};
    /**
     * Tile values in tiles index this array directly, so they must stay within 0..9.
     */
    private static int[] gemImages = {R.drawable.symbol_lucky_gems_1, R.drawable.symbol_lucky_gems_2, R.drawable.symbol_lucky_gems_3, R.drawable.symbol_lucky_gems_4, R.drawable.symbol_lucky_gems_5, R.drawable.symbol_lucky_gems_6, R.drawable.symbol_lucky_gems_7, R.drawable.symbol_lucky_gems_8, R.drawable.symbol_lucky_gems_9, R.drawable.symbol_lucky_gems_10};

    /**
     * Builds the eight symbol groups, their eight prize labels and a serial line, then stores the
     * win state and amount in CardBase. odd picks the table and the mode. 7775..7777 force a fixed
     * prize, and every other value draws at random.
     */
    public static CardLayout createBoard(Context context, int style, int odd) {
        int boolTarget;
        int checkValue;
        // Any odd other than 7771..7774 keeps baseOdds, and that includes the forced values
        // 7775..7777.
        int[][] tables = baseOdds;
        switch (odd) {
            case 7771:
            case 7773:
                tables = bonusOdds;
                break;
            case 7772:
            case 7774:
                tables = jackpotOdds;
                break;
        }
        // These are shared statics in CardBase, so they must be set before the picking and placing
        // helpers below run.
        CardBase.pickCount = 1;
        // prizeCount is taken from this array's length, 12 here, so the two stay in step if
        // entries change.
        CardBase.prizeValues = new int[]{100, 200, 400, 500, 1000, 2000, 4000, 10000, 20000, 100000, 500000, 8000000};
        CardBase.prizeCount = CardBase.prizeValues.length;
        // Holds three tile values for each of eight groups: group g owns tiles[g*3] through
        // tiles[g*3+2], and prizes[g] holds that group's label amount.
        int[] tiles = new int[24];
        int[] prizes = new int[8];
        switch (odd) {
            case 7775:
            case 7776:
            case 7777:
                boolTarget = 1;
                break;
            default:
                boolTarget = 0;
                break;
        }
        // j and rnd outlive the draw: j selects the row used for placement, and rnd feeds the
        // serial line.
        int j;
        int rnd;
        boolean showPrize;
        // 100000 stays the target for 7777, which has no case of its own below.
        int prizeTarget = 100000;
        if (boolTarget != 0) {
            // Forced outcome: walk the table until the target prize is reached
            CardBase.prize = 0;
            switch (odd) {
                case 7775:
                    prizeTarget = 8000000;
                    break;
                case 7776:
                    prizeTarget = 500000;
                    break;
                case 7777:
                    break;
                default:
                    prizeTarget = 0;
                    break;
            }
            // rnd adds up the weights of every row up to and including the match, so it ends at
            // that row's upper cumulative bound. With baseOdds, a target of 8000000 is the last
            // row and gives 23580; 500000 gives 23579, and 100000 gives 23576.
            rnd = 0;
            j = 0;
            while (true) {
                if (j >= tables.length) {
                    showPrize = true;
                    rnd = 0;
                    break;
                }
                rnd += tables[j][2];
                // CardBase.prize is overwritten for each row tested, so it holds the matching
                // product when the loop breaks, and the first row whose product equals the target
                // wins.
                if (prizeTarget == (CardBase.prize = tables[j][0] * tables[j][1])) {
                    showPrize = true;
                    break;
                }
                j++;
            }
        } else {
            // Counts draws; only the style 3 condition reads it.
            int attempts = 0;
            // With odd 7770, style 1 redraws until a win, style 2 until a loss, and style 3
            // redraws a loss at most twice (three draws in all); style 0 never redraws. Odd 7773
            // redraws until the prize reaches 10000 and 7774 until it reaches 100000. Any other
            // odd keeps the first draw.
            do {
                attempts++;
                // Ranges over 0..99999 and is kept for the serial line.
                rnd = UserDataStore.random.nextInt(100000);
                CardBase.prize = 0;
                j = 0;
                int cumulative = 0;
                while (true) {
                    if (j >= tables.length) {
                        showPrize = false;
                        break;
                    }
                    // cumulative is the running total of weights, and the first row whose total
                    // exceeds rnd wins, which leaves j on that row.
                    cumulative += tables[j][2];
                    if (rnd < cumulative) {
                        CardBase.prize = (tables[j][0] * tables[j][1]);
                        showPrize = true;
                        break;
                    }
                    j++;
                }
                // Draw again until the outcome fits the requested style and minimum prize
            } while (odd == 7770 && (style != 0 && (style == 1 && !showPrize || style == 2 && showPrize) || !showPrize && attempts < 3 && style == 3)
                    || odd == 7773 && CardBase.prize < 10000 || odd == 7774 && CardBase.prize < 100000);
        }
        // j still points at the drawn or targeted row, so tables[j] supplies both the count and
        // the per-item value.
        if (showPrize) {
            ArrayList<int[]> maxCards = new ArrayList<>();
            // The list is not cleared between passes; collection repeats until at least one
            // candidate exists, and one is then chosen at random.
            do {
                int count = tables[j][0];
                int options = CardBase.countOptions(tables[j][0], CardBase.pickCount);
                CardBase.collectMatches(count, options, maxCards, multipliers);
            } while (maxCards.size() == 0);
            int[] chosen = maxCards.get(UserDataStore.random.nextInt(maxCards.size()));
            int[] picked = new int[CardBase.pickCount];
            // picked has pickCount slots, 1 here, so after gemOrder is applied only picked[0]
            // reaches placeWinning.
            CardBase.copyPick(picked, chosen, true);
            CardBase.applyOrder(picked, CardBase.gemOrder);
            // checkValue is later compared with each group's unshuffled index, and groups below it
            // get the highlighted flag.
            checkValue = CardBase.placeWinning(3, 8, picked[0], tables[j][1], new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, tiles, prizes, multipliers);
        } else {
            // A losing card still fills tiles and prizes, with 0 passed for the symbol and value,
            // and checkValue 0 leaves every group unhighlighted.
            CardBase.placeWinning(3, 8, 0, 0, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, tiles, prizes, multipliers);
            checkValue = 0;
        }
        CardBase.layout = new CardLayout();
        // Holds one entry because each prize label carries a single string.
        float[] prizeTextSize = {GameSettings.speed * 50.0f};
        // Maps screen position i to group order[i]; the symbol element and the prize label at
        // position i both use this mapping, so they stay paired.
        int[] order = CardBase.shuffled(new int[]{0, 1, 2, 3, 4, 5, 6, 7});
        // Each group element takes three x and three y coordinates, one per symbol, and three
        // drawables looked up from that group's tiles.
        CardBase.layout.elements.add(new CardElement(false, 3, new float[]{48.0f * GameSettings.speed, GameSettings.speed * 128.0f, GameSettings.speed * 128.0f}, new float[]{253.0f * GameSettings.speed, 253.0f * GameSettings.speed, 331.0f * GameSettings.speed}, new int[]{gemImages[tiles[order[0] * 3]], gemImages[tiles[(order[0] * 3) + 1]], gemImages[tiles[(order[0] * 3) + 2]]}, new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}));
        CardBase.layout.elements.add(new CardElement(false, 3, new float[]{365.0f * GameSettings.speed, 445.0f * GameSettings.speed, 525.0f * GameSettings.speed}, new float[]{253.0f * GameSettings.speed, 253.0f * GameSettings.speed, 253.0f * GameSettings.speed}, new int[]{gemImages[tiles[order[1] * 3]], gemImages[tiles[(order[1] * 3) + 1]], gemImages[tiles[(order[1] * 3) + 2]]}, new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}));
        CardBase.layout.elements.add(new CardElement(false, 3, new float[]{48.0f * GameSettings.speed, 48.0f * GameSettings.speed, GameSettings.speed * 128.0f}, new float[]{331.0f * GameSettings.speed, 409.0f * GameSettings.speed, 409.0f * GameSettings.speed}, new int[]{gemImages[tiles[order[2] * 3]], gemImages[tiles[(order[2] * 3) + 1]], gemImages[tiles[(order[2] * 3) + 2]]}, new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}));
        CardBase.layout.elements.add(new CardElement(false, 3, new float[]{285.0f * GameSettings.speed, 365.0f * GameSettings.speed, GameSettings.speed * 365.0f}, new float[]{331.0f * GameSettings.speed, 331.0f * GameSettings.speed, 409.0f * GameSettings.speed}, new int[]{gemImages[tiles[order[3] * 3]], gemImages[tiles[(order[3] * 3) + 1]], gemImages[tiles[(order[3] * 3) + 2]]}, new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}));
        CardBase.layout.elements.add(new CardElement(false, 3, new float[]{207.0f * GameSettings.speed, 285.0f * GameSettings.speed, GameSettings.speed * 207.0f}, new float[]{409.0f * GameSettings.speed, 409.0f * GameSettings.speed, 487.0f * GameSettings.speed}, new int[]{gemImages[tiles[order[4] * 3]], gemImages[tiles[(order[4] * 3) + 1]], gemImages[tiles[(order[4] * 3) + 2]]}, new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}));
        CardBase.layout.elements.add(new CardElement(false, 3, new float[]{443.0f * GameSettings.speed, 521.0f * GameSettings.speed, GameSettings.speed * 445.0f}, new float[]{410.0f * GameSettings.speed, 410.0f * GameSettings.speed, 487.0f * GameSettings.speed}, new int[]{gemImages[tiles[order[5] * 3]], gemImages[tiles[(order[5] * 3) + 1]], gemImages[tiles[(order[5] * 3) + 2]]}, new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}));
        CardBase.layout.elements.add(new CardElement(false, 3, new float[]{48.0f * GameSettings.speed, GameSettings.speed * 48.0f, GameSettings.speed * 128.0f}, new float[]{487.0f * GameSettings.speed, 570.0f * GameSettings.speed, 570.0f * GameSettings.speed}, new int[]{gemImages[tiles[order[6] * 3]], gemImages[tiles[(order[6] * 3) + 1]], gemImages[tiles[(order[6] * 3) + 2]]}, new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}));
        CardBase.layout.elements.add(new CardElement(false, 3, new float[]{285.0f * GameSettings.speed, 365.0f * GameSettings.speed, 445.0f * GameSettings.speed}, new float[]{570.0f * GameSettings.speed, 570.0f * GameSettings.speed, 570.0f * GameSettings.speed}, new int[]{gemImages[tiles[order[7] * 3]], gemImages[tiles[(order[7] * 3) + 1]], gemImages[tiles[(order[7] * 3) + 2]]}, new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}));
        // Label positions follow the same position order as the eight group elements above.
        float[] prizeX = {193.0f * GameSettings.speed, 433.0f * GameSettings.speed, 116.0f * GameSettings.speed, 353.0f * GameSettings.speed, 273.0f * GameSettings.speed, 509.0f * GameSettings.speed, 193.0f * GameSettings.speed, 509.0f * GameSettings.speed};
        float[] prizeY = {371.0f * GameSettings.speed, 371.0f * GameSettings.speed, 527.0f * GameSettings.speed, 527.0f * GameSettings.speed, 527.0f * GameSettings.speed, 527.0f * GameSettings.speed, 610.0f * GameSettings.speed, 610.0f * GameSettings.speed};
        for (int i = 0; i < 8; i++) {
            ArrayList<CardElement> elements = CardBase.layout.elements;
            // For example, with checkValue 2, only the positions showing groups 0 and 1 are
            // highlighted.
            boolean highlighted = order[i] < checkValue;
            float[] xs = {prizeX[i]};
            float[] ys = {prizeY[i]};
            String[] labels = {String.format(FormatStrings.prizeFormat, Integer.valueOf(prizes[order[i]]))};
            // Text scale comes from CardBase.scaleTable for the amount shown, so it varies with
            // the prize value.
            float[] scales = {CardBase.scaledValue(CardBase.scaleTable, prizes[order[i]])};
            elements.add(new CardElement(highlighted, 1, xs, ys, labels, prizeTextSize, scales, new int[]{Color.BLACK}));
        }
        // The serial is a random 100..999 prefix, a dash, then rnd in FormatStrings.serialFormat,
        // so a forced card shows the cumulative bound from its walk.
        CardBase.layout.elements.add(new CardElement(false, 1, new float[]{432.0f * GameSettings.speed}, new float[]{GameSettings.speed * 685.0f}, new String[]{String.valueOf(UserDataStore.random.nextInt(900) + 100) + "-" + String.format(FormatStrings.serialFormat, Integer.valueOf(rnd))}, new float[]{45.0f * GameSettings.speed}, new float[]{0.9f}, new int[]{Color.BLACK}));
        // Won and prize come from this call's draw, not from the highlighted flags.
        CardBase.layout.setWon(showPrize);
        CardBase.layout.setPrize(CardBase.prize);
        return CardBase.layout;
    }

    @Override
    public CardLayout createLayout(Context context, int style, int odd) {
        // Delegates to the static builder, which also replaces CardBase.layout and CardBase.prize.
        return createBoard(context, style, odd);
    }

    @Override
    public int getScratchSize() {
        return 30;
    }

    @Override
    public int getPrice() {
        return 200;
    }

    @Override
    public int getPrize() {
        // Returns the shared static, so it reflects the latest createBoard call rather than a
        // value held by this instance.
        return CardBase.prize;
    }

    @Override
    public float getRowCount() {
        return 2.0f;
    }

    @Override
    public float getColumnCount() {
        return 3.4f;
    }

    @Override
    public int getPrizeTable() {
        return 610;
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_blocks_final;
    }

    @Override
    public int getMaskRes() {
        return R.drawable.card_blocks_ori;
    }
}
