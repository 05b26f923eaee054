/*
 * Builds one randomized scratch card layout: a weighted draw picks a pay-table row, and the row's
 * line count and per-line amount are split across a main number area, a sub amount area, a
 * three-symbol area and two bonus amounts. Each area is then turned into positioned text or image
 * elements in a new CardLayout. Results live in static CardBase fields (reelCount, prizeValues,
 * winAmount, currentLayout), so createLayout must run before getPrize, and each new card
 * overwrites the previous one. The variant decides which pay table is used, whether draws are
 * repeated, or whether a fixed prize is forced.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;
import java.util.Random;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;
import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

/**
 * The instance methods return fixed card constants or the static results of buildBoard, so every
 * instance reports the most recently built card.
 */
public class Card_Super_777 extends CardBase {
    // rows: {win lines, amount per line, weight out of 100000 draws}
    public static final int[][] payTableMain = {{2, 100, 4000}, {1, 200, 4000}, {3, 100, 2500}, {1, 300, 2500},
            {4, 100, 1500}, {2, 200, 1500}, {7, 100, 2700}, {1, 700, 3000}, {10, 100, 3000}, {2, 500, 1500},
            {1, 1000, 1800}, {2, 700, 1500}, {1, 1400, 500}, {20, 100, 1000}, {4, 500, 500}, {2, 1000, 500},
            {10, 700, 150}, {7, 2000, 35}, {1, 14000, 35}, {7, 10000, 5}, {1, 70000, 10}, {1, 2000000, 1}};
    /**
     * Its weights sum to 100000, so every draw from nextInt(100000) lands on a row and this table
     * always wins. The main table's weights sum to 32236, so rolls from 32236 to 99999 lose.
     */
    public static final int[][] payTableBonus = {{2, 700, 14150}, {1, 1400, 20000}, {20, 100, 10000},
            {4, 500, 10000}, {2, 1000, 15000}, {10, 700, 25000}, {7, 2000, 2000}, {1, 14000, 3000},
            {7, 10000, 300}, {1, 70000, 500}, {1, 2000000, 50}};
    /**
     * Its weights also sum to 100000, so every draw wins; the smallest prize here is 10 * 700 =
     * 7000.
     */
    public static final int[][] payTableJackpot = {{10, 700, 27400}, {7, 2000, 30000}, {1, 14000, 30000},
            {7, 10000, 5000}, {1, 70000, 6000}, {1, 2000000, 1600}};
    /**
     * Passed to collectCombos and fillMainArea as the allowed multipliers when a win is split into
     * parts.
     */
    public static final int[] reelMultipliers = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 15, 18, 20};
    /**
     * Nine images; non-special symbol draws use nextInt(baseImages.length), giving indexes 0 to 8.
     */
    private static final int[] baseImages = {R.drawable.symbol_1, R.drawable.symbol_2, R.drawable.symbol_3,
            R.drawable.symbol_4, R.drawable.symbol_5, R.drawable.symbol_6, R.drawable.symbol_7,
            R.drawable.symbol_8, R.drawable.symbol_9};

    /**
     * Returns the card built by drawing a prize, distributing it into area arrays, then adding
     * elements in a fixed order: main area, two extra numbers, sub area, symbols, two bonus
     * amounts and a serial line.
     */
    public static CardLayout buildBoard(Context context, int ticketType, int variant) {
        // Variants 7771 and 7773 use the bonus table, 7772 and 7774 the jackpot table, and all
        // others, including the forced variants 7775 to 7777, use the main table.
        int[][] payTable = payTableMain;
        switch (variant) {
            case 7771:
            case 7773:
                payTable = payTableBonus;
                break;
            case 7772:
            case 7774:
                payTable = payTableJackpot;
                break;
            default:
                break;
        }
        CardBase.reelCount = 5;
        // Thirty static prize values, and prizeCount is derived from their length so the two stay
        // in step.
        CardBase.prizeValues = new int[]{
                100, 200, 700, 1000, 1400, 2000, 7000,
                100, 200, 700, 1000, 1400, 2000, 7000,
                100, 200, 700, 1000, 1400, 2000, 7000,
                14000, 14000, 14000, 70000, 70000, 70000, 2000000, 2000000, 2000000
        };
        CardBase.prizeCount = CardBase.prizeValues.length;
        // [0] main count, [1] sub count, [2] 3 = triple seven, [3]/[4] bonus areas shown
        int[] areaState = new int[5];
        int[] extraNumbers = new int[2];
        int[] mainNumbers = new int[6];
        int[] mainAmounts = new int[6];
        int[] subAmounts = new int[6];
        int[] symbols = new int[3];
        int types;
        // Variants 7775 to 7777 skip the random draw and force a fixed prize; all others draw.
        switch (variant) {
            case 7775:
            case 7776:
            case 7777:
                types = 1;
                break;
            default:
                types = 0;
                break;
        }
        int row;
        boolean located;
        int roll;
        if (types == 0) {
            int loop = 0;
            // Redraws happen only in these cases. For variant 7770, ticketType 1 repeats until a
            // win, ticketType 2 until a loss, and ticketType 3 retries losses for at most three
            // draws. Variant 7773 repeats until winAmount reaches 14000, and 7774 until it reaches
            // 70000.
            do {
                loop++;
                // Rows are scanned by running weight totals. For example, a roll of 9000 passes
                // 4000 and 8000, then stops at row 2 (total 10500), so winAmount = 3 * 100 = 300.
                roll = UserDataStore.random.nextInt(100000);
                CardBase.winAmount = 0;
                located = false;
                int summary = 0;
                for (row = 0; row < payTable.length; row++) {
                    summary += payTable[row][2];
                    if (roll < summary) {
                        CardBase.winAmount = payTable[row][0] * payTable[row][1];
                        located = true;
                        break;
                    }
                }
            } while (variant == 7770 && (ticketType != 0 && (ticketType == 1 && !located || ticketType == 2 && located)
                    || !located && loop < 3 && ticketType == 3)
                    || variant == 7773 && CardBase.winAmount < 14000 || variant == 7774 && CardBase.winAmount < 70000);
        } else {
            // forced win of a fixed amount
            CardBase.winAmount = 0;
            // Any other value is unreachable here, because this branch only runs for 7775 to 7777.
            int target;
            switch (variant) {
                case 7775:
                    target = 2000000;
                    break;
                case 7776:
                    target = 70000;
                    break;
                case 7777:
                    target = 14000;
                    break;
                default:
                    target = 0;
                    break;
            }
            // The scan stops at the first row whose product equals the target, and roll keeps the
            // running weight total up to that row. For 7777 on the main table this is row 17, {7,
            // 2000}, with roll 32185. For 7776 it is row 19 with roll 32225, and for 7775 row 21
            // with roll 32236.
            int length = payTable.length;
            roll = 0;
            for (row = 0; row < length; row++) {
                roll += payTable[row][2];
                CardBase.winAmount = payTable[row][0] * payTable[row][1];
                if (target == CardBase.winAmount) {
                    break;
                }
            }
            // When no row matches, the roll printed in the serial line falls back to 0.
            if (row >= length) {
                roll = 0;
            }
            located = true;
        }
        boolean subDoubled;
        int bonusAmount1;
        int bonusAmount2;
        int subAmount;
        if (located) {
            // perReel gets reelCount - 1 = 4 entries. Entry 0 feeds the main area, entry 1 the sub
            // area, and entries 2 and 3 the two bonus amounts, each scaled by the row's per-line
            // amount.
            int reels = CardBase.reelCount - 1;
            int winLines = payTable[row][0];
            // On rows paying 700, the line count minus one becomes a symbol index. {1, 700} gives
            // 0, which always counts as the triple seven. That sets winLines to 0 and takes the
            // branch without a main-area win. Rows such as {10, 700} give 9, which counts only if
            // it appears in CardBase.specialSymbols.
            if (payTable[row][1] == 700) {
                int specialSymbol = payTable[row][0] - 1;
                boolean isSpecial = specialSymbol == 0;
                if (!isSpecial) {
                    for (int i = 0; i < CardBase.specialSymbols.length; i++) {
                        if (specialSymbol == CardBase.specialSymbols[i]) {
                            isSpecial = true;
                            break;
                        }
                    }
                }
                if (isSpecial) {
                    areaState[2] = 3;
                    winLines = specialSymbol;
                }
            }
            if (winLines > 0) {
                ArrayList<int[]> combos = new ArrayList<>();
                // The split is retried until collectCombos yields at least one combination; one is
                // then chosen uniformly at random.
                do {
                    int quantity = CardBase.pickCount(winLines, reels);
                    CardBase.collectCombos(winLines, quantity, combos, reelMultipliers);
                } while (combos.size() == 0);
                Random random = UserDataStore.random;
                int[] combo = combos.get(random.nextInt(combos.size()));
                int[] perReel = new int[reels];
                CardBase.applyCombo(perReel, combo, true);
                CardBase.applyWeights(perReel, CardBase.weights);
                areaState[0] = CardBase.fillMainArea(perReel[0], payTable[row][1],
                        new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23,
                                24, 25, 26, 27, 28, 29, 30}, extraNumbers, mainNumbers, mainAmounts, reelMultipliers);
                // An even positive sub share may, with 1 in 3 odds, be shown halved with a
                // doubling icon. For example, perReel[1] = 2 on a 700 row gives subAmount 700
                // instead of 1400.
                if (perReel[1] > 0 && perReel[1] % 2 == 0 && random.nextInt(3) == 0) {
                    subAmount = perReel[1] * payTable[row][1] / 2;
                    areaState[1] = CardBase.computeDoubledWin(subAmount, subAmounts);
                    subDoubled = true;
                } else {
                    subAmount = perReel[1] * payTable[row][1];
                    areaState[1] = CardBase.computeWin(subAmount, subAmounts);
                    subDoubled = false;
                }
                // A bonus amount is shown as won only when its share is positive; otherwise it
                // prints 0 with a false flag.
                if (perReel[2] > 0) {
                    bonusAmount1 = payTable[row][1] * perReel[2];
                    areaState[3] = 1;
                } else {
                    bonusAmount1 = 0;
                }
                if (perReel[3] > 0) {
                    bonusAmount2 = payTable[row][1] * perReel[3];
                    areaState[4] = 1;
                } else {
                    bonusAmount2 = 0;
                }
            } else {
                // The calls still run with zero totals for their effect on the passed arrays,
                // which the layout prints. Their returned counts are discarded and set to 0, so no
                // main or sub element is flagged as won. areaState[2] stays 3 so the triple seven
                // still shows.
                areaState[0] = CardBase.fillMainArea(0, 0,
                        new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23,
                                24, 25, 26, 27, 28, 29, 30}, extraNumbers, mainNumbers, mainAmounts, reelMultipliers);
                areaState[1] = CardBase.computeWin(0, subAmounts);
                areaState[0] = 0;
                areaState[1] = 0;
                areaState[3] = 0;
                areaState[4] = 0;
                subAmount = 0;
                subDoubled = false;
                bonusAmount1 = 0;
                bonusAmount2 = 0;
            }
        } else {
            // Same as the zero-line case, but areaState[2] is also cleared, because a losing card
            // has no special win.
            areaState[0] = CardBase.fillMainArea(0, 0,
                    new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24,
                            25, 26, 27, 28, 29, 30}, extraNumbers, mainNumbers, mainAmounts, reelMultipliers);
            areaState[1] = CardBase.computeWin(0, subAmounts);
            areaState[0] = 0;
            areaState[1] = 0;
            areaState[2] = 0;
            areaState[3] = 0;
            areaState[4] = 0;
            subDoubled = false;
            subAmount = 0;
            bonusAmount1 = 0;
            bonusAmount2 = 0;
        }
        // symbol index 6 is the seven; three sevens only for the special win
        if (areaState[2] != 3) {
            int ceiling = baseImages.length;
            symbols[0] = 6;
            // symbols[0] is already the seven, so the redraw only rejects both others also being
            // 6. A non-special card therefore shows at most two sevens.
            do {
                Random random = UserDataStore.random;
                symbols[1] = random.nextInt(ceiling);
                symbols[2] = random.nextInt(ceiling);
            } while (symbols[1] == 6 && symbols[2] == 6);
        } else {
            symbols[0] = 6;
            symbols[1] = 6;
            symbols[2] = 6;
        }
        // The layout and winAmount live in static CardBase fields. A later call to buildBoard
        // replaces what an earlier call returned through getPrize.
        CardBase.currentLayout = new CardLayout();
        ArrayList<CardElement> elements;
        // Every coordinate and text size below is multiplied by this factor.
        float scale = GameSettings.speed;
        float[] amountTextSize = {40.0F * scale};
        float[] smallTextSize = {45.0F * scale};
        float[] numberTextSize = {52.0F * scale};

        // main area
        int[] mainOrder = CardBase.shuffle(new int[]{0, 1, 2, 3, 4, 5});
        float[] mainX = {300.0F * scale, 375.0F * scale, 316.0F * scale, 398.0F * scale, 465.0F * scale,
                470.0F * scale};
        float[] mainIconY = {357.0F * scale, 332.0F * scale, 422.0F * scale, 430.0F * scale, 396.0F * scale,
                320.0F * scale};
        float[] mainNumberY = {384.0F * scale, 359.0F * scale, 449.0F * scale, 457.0F * scale, 423.0F * scale,
                347.0F * scale};
        float[] mainAmountY = {410.0F * scale, 385.0F * scale, 475.0F * scale, 483.0F * scale, 449.0F * scale,
                373.0F * scale};
        // Entries with index below areaState[0] are the winning ones. mainOrder maps each entry to
        // a shuffled slot, so winners land at random positions.
        for (int i = 0; i < mainOrder.length; i++) {
            boolean doubled;
            elements = CardBase.currentLayout.elements;
            // A winning amount divisible by 200 gets, with 1 in 5 odds, a doubling icon instead of
            // its number. For example, 1400 shows the icon with 700 printed below it.
            if (i < areaState[0] && mainAmounts[i] % 200 == 0 && UserDataStore.random.nextInt(5) == 0) {
                elements.add(new CardElement(false, 1, new float[]{mainX[mainOrder[i]]},
                        new float[]{mainIconY[mainOrder[i]]}, new int[]{R.drawable.symbol_x2}, new float[]{0.0F},
                        new int[]{0}));
                doubled = true;
            } else {
                elements.add(new CardElement(false, 1, new float[]{mainX[mainOrder[i]]},
                        new float[]{mainNumberY[mainOrder[i]]},
                        new String[]{String.format(FormatStrings.numberFormat, Integer.valueOf(mainNumbers[i]))},
                        numberTextSize, new float[]{1.15F}, new int[]{Color.BLACK}));
                doubled = false;
            }
            elements = CardBase.currentLayout.elements;
            // The first constructor argument is true exactly for winning entries; a doubled entry
            // prints half its amount.
            elements.add(new CardElement(i < areaState[0], 1, new float[]{mainX[mainOrder[i]]},
                    new float[]{mainAmountY[mainOrder[i]]},
                    new String[]{String.format(FormatStrings.amountFormat,
                            Integer.valueOf(mainAmounts[i] / (doubled ? 2 : 1)))},
                    amountTextSize, new float[]{CardBase.textScale(mainAmounts[i])}, new int[]{Color.BLACK}));
        }

        // the two winning numbers
        elements = CardBase.currentLayout.elements;
        // The two extra numbers sit at fixed positions and are never flagged.
        elements.add(new CardElement(false, 1, new float[]{217.0F * scale}, new float[]{397.0F * scale},
                new String[]{String.format(FormatStrings.numberFormat, Integer.valueOf(extraNumbers[0]))},
                numberTextSize, new float[]{1.15F}, new int[]{Color.BLACK}));
        elements = CardBase.currentLayout.elements;
        elements.add(new CardElement(false, 1, new float[]{217.0F * scale}, new float[]{460.0F * scale},
                new String[]{String.format(FormatStrings.numberFormat, Integer.valueOf(extraNumbers[1]))},
                numberTextSize, new float[]{1.15F}, new int[]{Color.BLACK}));

        // sub area
        int[] subOrder = CardBase.shuffle(new int[]{0, 1, 2, 3, 4, 5});
        float[] subX = {315.0F * scale, 413.0F * scale, 300.0F * scale, 394.0F * scale, 345.0F * scale,
                300.0F * scale};
        float[] subIconY = {521.0F * scale, 506.0F * scale, 565.0F * scale, 550.0F * scale, 599.0F * scale,
                633.0F * scale};
        float[] subAmountY = {545.0F * scale, 530.0F * scale, 589.0F * scale, 574.0F * scale, 623.0F * scale,
                657.0F * scale};
        // Only the first entry whose amount differs from subAmount gets the icon, because
        // subDoubled is cleared after one use. That entry shows the icon in place of its amount.
        for (int i = 0; i < subOrder.length; i++) {
            elements = CardBase.currentLayout.elements;
            if (subDoubled && subAmounts[i] != subAmount) {
                elements.add(new CardElement(true, 1, new float[]{subX[subOrder[i]]},
                        new float[]{subIconY[subOrder[i]]}, new int[]{R.drawable.symbol_x2}, new float[]{0.0F},
                        new int[]{0}));
                subDoubled = false;
            } else {
                elements.add(new CardElement(i < areaState[1], 1, new float[]{subX[subOrder[i]]},
                        new float[]{subAmountY[subOrder[i]]},
                        new String[]{String.format(FormatStrings.amountFormat, Integer.valueOf(subAmounts[i]))},
                        smallTextSize, new float[]{CardBase.textScale(subAmounts[i])}, new int[]{Color.BLACK}));
            }
        }

        // symbol area
        int[] symbolOrder = CardBase.shuffle(new int[]{0, 1, 2});
        float[] symbolX = {314.0F * scale, 290.0F * scale, 240.0F * scale};
        float[] symbolY = {682.0F * scale, 732.0F * scale, 703.0F * scale};
        for (int i = 0; i < 3; i++) {
            elements = CardBase.currentLayout.elements;
            // All three symbols carry the same flag, which is true only when every symbol is index
            // 6.
            boolean tripleSeven = symbols[0] == 6 && symbols[1] == 6 && symbols[2] == 6;
            elements.add(new CardElement(tripleSeven, 1, new float[]{symbolX[symbolOrder[i]]},
                    new float[]{symbolY[symbolOrder[i]]}, new int[]{baseImages[symbols[i]]}, new float[]{0.0F},
                    new int[]{0}));
        }

        // bonus areas
        elements = CardBase.currentLayout.elements;
        // The bonus amounts use fixed positions, and their flags come from areaState[3] and
        // areaState[4].
        elements.add(new CardElement(areaState[3] == 1, 1, new float[]{175.0F * scale}, new float[]{606.0F * scale},
                new String[]{String.format(FormatStrings.amountFormat, Integer.valueOf(bonusAmount1))},
                smallTextSize, new float[]{CardBase.textScale(bonusAmount1)}, new int[]{Color.BLACK}));
        elements = CardBase.currentLayout.elements;
        elements.add(new CardElement(areaState[4] == 1, 1, new float[]{57.0F * scale}, new float[]{698.0F * scale},
                new String[]{String.format(FormatStrings.amountFormat, Integer.valueOf(bonusAmount2))},
                smallTextSize, new float[]{CardBase.textScale(bonusAmount2)}, new int[]{Color.BLACK}));

        // serial line
        elements = CardBase.currentLayout.elements;
        // nextInt(9000) + 1000 is added as ints before string concatenation, giving a four-digit
        // prefix from 1000 to 9999, followed by the draw's roll.
        elements.add(new CardElement(false, 1, new float[]{25.0F * scale}, new float[]{882.0F * scale},
                new String[]{UserDataStore.random.nextInt(9000) + 1000 + " - "
                        + String.format(FormatStrings.serialFormat, Integer.valueOf(roll))},
                smallTextSize, new float[]{1.0F}, new int[]{Color.BLACK}));
        // The winning flag and amount are copied onto the layout so callers can read them without
        // the static fields.
        CardBase.currentLayout.setWinning(located);
        CardBase.currentLayout.setWinAmount(CardBase.winAmount);
        return CardBase.currentLayout;
    }

    @Override
    public CardLayout createLayout(Context context, int ticketType, int variant) {
        return buildBoard(context, ticketType, variant);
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
        // Reads the static winAmount, so it reflects whichever card buildBoard produced last.
        return CardBase.winAmount;
    }

    @Override
    public float getRowCount() {
        return 2.0F;
    }

    @Override
    public float getColumnCount() {
        return 3.2F;
    }

    @Override
    public int getPrizeTable() {
        return 602;
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_super_777_final;
    }

    @Override
    public int getMaskRes() {
        return R.drawable.card_super_777_ori;
    }
}
