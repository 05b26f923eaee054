/*
 * Builds the layout of a scratch card. buildCard picks one of three weighted prize tables from the
 * prize code, then either draws a row at random or looks up a fixed prize. It splits the winning
 * row over five areas of the card through CardBase helpers, and adds text and icon elements at
 * scaled, shuffled positions. The layout, the prize, symbolCount and prizeValues are stored in
 * CardBase static fields, so getPrize reports whatever the latest buildCard call stored.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;

import com.dorlador.las_vegas.R;

import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import java.util.ArrayList;

public class Card_Moon_Festival extends CardBase {

    /**
     * Each row is {count, unit amount, weight}, and a row's prize is count times unit, e.g. {5, 1
     * * 100, 5000} gives 500. The trailing comments give the row weight and the running total.
     * Weights here sum to 33991 while the draw ranges over 0 to 99999, so any draw of 33991 or
     * more matches no row and the card loses.
     */
    public final static int[][] defaultPrizeTable = {
        { 5, 1 * 100, 5000 }, // 5000/5000
        { 1, 5 * 100, 5000 }, // 5000/10000
        { 6, 1 * 100, 250 }, // 250/10250
        { 3, 2 * 100, 250 }, // 250/10500
        { 2, 3 * 100, 250 }, // 250/10750
        { 1, 6 * 100, 500 }, // 500/11250
        { 10, 1 * 100, 2000 }, // 2000/13250
        { 5, 2 * 100, 3000 }, // 3000/16250
        { 2, 5 * 100, 3000 }, // 3000/19250
        { 1, 10 * 100, 3000 }, // 3000/22250
        { 10, 2 * 100, 2000 }, // 2000/24250
        { 5, 4 * 100, 2000 }, // 2000/26250
        { 2, 10 * 100, 2000 }, // 2000/28250
        { 1, 20 * 100, 2000 }, // 2000/30250
        { 10, 5 * 100, 500 }, // 500/30750
        { 5, 10 * 100, 1000 }, // 1000/31750
        { 1, 50 * 100, 1000 }, // 1000/32750
        { 7, 10 * 100, 500 }, // 500/33250
        { 1, 70 * 100, 500 }, // 500/33750
        { 10, 10 * 100, 50 }, // 50/33800
        { 5, 20 * 100, 50 }, // 50/33850
        { 2, 50 * 100, 50 }, // 50/33900
        { 1, 100 * 100, 50 }, // 50/33950
        { 10, 50 * 100, 10 }, // 10/33960
        { 5, 100 * 100, 10 }, // 10/33970
        { 1, 500 * 100, 10 }, // 10/33980
        { 10, 100 * 100, 1 }, // 1/33981
        { 5, 200 * 100, 2 }, // 2/33983
        { 2, 500 * 100, 3 }, // 3/33986
        { 1, 1000 * 100, 4 }, // 4/33990
        { 1, 50000 * 100, 1 }, // 1/33991
    };

    /**
     * Same row layout. The weights sum to exactly 100000, so every random draw lands on a row and
     * wins. Used for prize codes 7771 and 7773.
     */
    public final static int[][] bonusPrizeTable = {
        { 10, 1 * 100, 5000 }, // 5000/5000
        { 5, 2 * 100, 5000 }, // 5000/10000
        { 2, 5 * 100, 10000 }, // 10000/20000
        { 1, 10 * 100, 10000 }, // 10000/30000
        { 10, 2 * 100, 5000 }, // 5000/35000
        { 5, 4 * 100, 5000 }, // 5000/40000
        { 2, 10 * 100, 5000 }, // 5000/45000
        { 1, 20 * 100, 5000 }, // 5000/50000
        { 10, 5 * 100, 5000 }, // 5000/55000
        { 5, 10 * 100, 5000 }, // 5000/60000
        { 1, 50 * 100, 10000 }, // 10000/70000
        { 7, 10 * 100, 10000 }, // 10000/80000
        { 1, 70 * 100, 10000 }, // 10000/90000
        { 10, 10 * 100, 2000 }, // 2000/92000
        { 5, 20 * 100, 2000 }, // 2000/94000
        { 2, 50 * 100, 2000 }, // 2000/96000
        { 1, 100 * 100, 2190 }, // 2190/98190
        { 10, 50 * 100, 500 }, // 500/98690
        { 5, 100 * 100, 500 }, // 500/99190
        { 1, 500 * 100, 500 }, // 500/99690
        { 10, 100 * 100, 50 }, // 50/99740
        { 5, 200 * 100, 50 }, // 50/99790
        { 2, 500 * 100, 100 }, // 100/99890
        { 1, 1000 * 100, 100 }, // 100/99990
        { 1, 50000 * 100, 10 }, // 10/100000
    };

    /**
     * Weights also sum to 100000, so every draw wins. Used for codes 7772 and 7774. For 7774 only
     * the last five rows reach the 100000 minimum (e.g. {10, 100 * 100} = 100000), so draws repeat
     * until one of them comes up.
     */
    public final static int[][] jackpotPrizeTable = {
        { 10, 5 * 100, 1550 }, // 1550/1550
        { 5, 10 * 100, 2000 }, // 2000/3550
        { 1, 50 * 100, 2000 }, // 2000/5550
        { 7, 10 * 100, 15000 }, // 15000/20550
        { 1, 70 * 100, 15000 }, // 15000/35550
        { 10, 10 * 100, 5000 }, // 5000/40550
        { 5, 20 * 100, 5000 }, // 5000/45550
        { 2, 50 * 100, 10000 }, // 10000/55550
        { 1, 100 * 100, 10000 }, // 10000/65550
        { 10, 50 * 100, 3000 }, // 3000/68550
        { 5, 100 * 100, 10000 }, // 10000/78550
        { 1, 500 * 100, 10000 }, // 10000/88550
        { 10, 100 * 100, 2500 }, // 2500/91050
        { 5, 200 * 100, 2500 }, // 2500/93550
        { 2, 500 * 100, 2500 }, // 2500/96050
        { 1, 1000 * 100, 3500 }, // 3500/99550
        { 1, 50000 * 100, 450 }, // 450/100000
    };

    /**
     * Drawable per symbol, indexed below by marks[i], symbolIndex[0] and symbolIndex[1], so those
     * entries must lie between 0 and 5.
     */
    private static int[] symbolIcons = {
        R.drawable.symbol_moon_1,
        R.drawable.symbol_moon_2,
        R.drawable.symbol_moon_3,
        R.drawable.symbol_moon_4,
        R.drawable.symbol_moon_5,
        R.drawable.symbol_moon_6
    };

    /**
     * Symbol choices handed to the second computeJackpot call, one per entry of symbolIcons.
     */
    private static int[] symbolIndices = {0, 1, 2, 3, 4, 5};

    /**
     * Returns the layout also stored in CardBase.layout. price only affects code 7770, and context
     * is not read here.
     */
    public static CardLayout buildCard(Context context, int price, int prizeCode) {

        int[][] pTable;
        // 7771 and 7773 use the bonus table, and 7772 and 7774 the jackpot table. Every other
        // code, including 7770 and the fixed codes 7775 to 7777, uses the default table.
        switch (prizeCode) {
            case 7771:
                pTable = bonusPrizeTable;
                break;
            case 7773:
                pTable = bonusPrizeTable;
                break;
            case 7774:
                pTable = jackpotPrizeTable;
                break;
            case 7772:
                pTable = jackpotPrizeTable;
                break;
            default:
                pTable = defaultPrizeTable;
                break;
        }
        final int[][] prizeTable = pTable;

        // These static fields are shared through CardBase and overwritten on every call.
        // symbolCount 5 matches the five areas that the symbols array feeds below.
        CardBase.symbolCount = 5;
        CardBase.prizeValues = new int[] { 100, 200, 300, 400, 500, 600, 1000, 2000, 5000, 10000, 50000, 100000, 5000000 };
        CardBase.prizeCount = CardBase.prizeValues.length;

        int prizeFlag;
        int prizeValue = 0;
        int prizeType;
        int prizeIndex = 0;
        int prizeRemain;
        int tempRemain;
        // leftMarks[k] holds how many elements of area k are shown. The other arrays are passed to
        // the CardBase helpers and later read as the values and symbols each area draws.
        int[] leftMarks = new int[5];
        int[] rightNumbers = new int[4];
        int[] columnMultiples = new int[2];
        int[] columnPrizes = new int[5];
        int[] columnY = new int[5];
        int[] symbolIndex = new int[2];
        int[] marks = new int[5];
        int[] symbolLeft = new int[5];
        int[] symbolBottom = new int[3];

        {
            boolean matchCondition1 = false;
            switch (prizeCode) {
                case 7775:
                    matchCondition1 = true;
                    break;
                case 7776:
                    matchCondition1 = true;
                    break;
                case 7777:
                    matchCondition1 = true;
                    break;
            }

            // Fixed prize codes scan the table for the first row whose count times unit equals the
            // target, and prizeRemain ends as the running weight total through that row. With the
            // default table, 7776 (100000) stops at {10, 100 * 100} with prizeRemain 33981, and
            // 7777 (50000) stops at {10, 50 * 100} with 33960.
            if (matchCondition1) {
                CardBase.prizeValue = 0;
                prizeRemain = 0;
                int targetPrize = 0;
                switch (prizeCode) {
                    case 7775:
                        targetPrize = 5000000;
                        break;
                    case 7776:
                        targetPrize = 100000;
                        break;
                    case 7777:
                        targetPrize = 50000;
                        break;
                }
                int v;
                boolean breakFlag = false;
                for (int j = 0, count = prizeTable.length; j < count; ++j) {
                    prizeRemain += prizeTable[j][2];
                    v = CardBase.prizeValue = prizeTable[j][0] * prizeTable[j][1];
                    if (v == targetPrize) {
                        prizeIndex = j;
                        breakFlag = true;
                        break;
                    }
                }
                if (!breakFlag) {
                    prizeIndex = prizeTable.length;
                    prizeRemain = 0;
                }
                // A fixed code is treated as a hit without any random draw.
                prizeFlag = 0;
            } else {
                // 抽選ルーチン
                int loopCount = 0;
                while (true) {
                    ++loopCount;
                    // Draws 0 to 99999 and walks the cumulative weights, and the first row whose
                    // running total exceeds the draw wins. With the default table, a draw of 7000
                    // passes the 5000 total of row 0 and stops at row 1 (total 10000), giving a
                    // prize of 1 * 500 = 500.
                    prizeRemain = UserDataStore.random.nextInt(100000);
                    CardBase.prizeValue = 0;
                    // -1 marks a losing draw and stays so when no running total exceeds the draw.
                    prizeFlag = -1;
                    tempRemain = 0;
                    for (int j = 0, prizeSize = prizeTable.length; j < prizeSize; ++j) {
                        tempRemain += prizeTable[j][2];
                        if (prizeRemain < tempRemain) {
                            prizeIndex = j;
                            prizeFlag = 0;
                            CardBase.prizeValue = prizeTable[prizeIndex][0] * prizeTable[prizeIndex][1];
                            break;
                        }
                    }
                    // For code 7770 the price steers the outcome. Price 1 redraws until a win and
                    // price 2 until a loss. Price 3 redraws a loss only while loopCount is 1, so
                    // its second draw stands whatever it is. Any other price keeps the first draw.
                    if (prizeCode == 7770 && price > 0) {
                        if (price == 1) {
                            if (prizeFlag != 0) {
                                continue;
                            }
                        } else if (price == 2) {
                            if (prizeFlag == 0) {
                                continue;
                            }
                        } else if (prizeFlag != 0 && loopCount < 2 && price == 3) {
                            continue;
                        }
                    }
                    // Bonus and jackpot modes redraw until the prize reaches 10000 or 100000
                    // respectively. A losing draw leaves CardBase.prizeValue at 0, which also
                    // fails this check.
                    if (prizeCode == 7773 && CardBase.prizeValue < 10000 // === ボーナスモード
                            || prizeCode == 7774 && CardBase.prizeValue < 100000 // === ジャックポットモード
                            ) {
                        continue;
                    }
                    break;
                }
            }
        }
        // On a hit, the row's count is split over the five areas. A candidate arrangement is
        // chosen at random and turned into per-area counts, and each count times the row's unit is
        // the amount for that area. The helpers' return values become the visible-element counts
        // in leftMarks.
        if (prizeFlag == 0) {
            ArrayList<int[]> candidates = new ArrayList<>();
            // The loop exits only once at least one candidate arrangement has been collected for
            // the row's count.
            do {
                prizeType = prizeTable[prizeIndex][0];
                tempRemain = CardBase.countCandidates(prizeTable[prizeIndex][0], CardBase.symbolCount);
                CardBase.collectCandidates(prizeType, tempRemain, candidates, CardBase.bounds);
            } while (candidates.size() == 0);
            int[] marksArray = candidates.get(UserDataStore.random.nextInt(candidates.size()));
            int[] symbols = new int[CardBase.symbolCount];
            CardBase.copyCounts(symbols, marksArray, true);
            CardBase.applyWeights(symbols, CardBase.weights);

            // Area 0 is a single amount, shown (leftMarks[0] = 1) only when its count is positive,
            // e.g. count 2 with unit 100 shows 200.
            if (symbols[0] > 0) {
                prizeValue = symbols[0] * prizeTable[prizeIndex][1];
                leftMarks[0] = 1;
            } else {
                prizeValue = 0;
            }
            leftMarks[1] = CardBase.spreadValue(symbols[1] * prizeTable[prizeIndex][1], rightNumbers);
            leftMarks[2] = CardBase.computeJackpot(symbols[2], prizeTable[prizeIndex][1], CardBase.multipliers, columnMultiples, columnPrizes, columnY, CardBase.bounds);
            leftMarks[3] = CardBase.computeJackpot(symbols[3], prizeTable[prizeIndex][1], symbolIndices, symbolIndex, marks, symbolLeft, CardBase.bounds);
            leftMarks[4] = CardBase.spreadValue(symbols[4] * prizeTable[prizeIndex][1], symbolBottom);
        } else {
            leftMarks[0] = 0;
            leftMarks[1] = CardBase.spreadValue(0, rightNumbers);
            CardBase.computeJackpot(0, 0, CardBase.multipliers, columnMultiples, columnPrizes, columnY, CardBase.bounds);
            CardBase.computeJackpot(0, 0, symbolIndices, symbolIndex, marks, symbolLeft, CardBase.bounds);
            leftMarks[4] = CardBase.spreadValue(0, symbolBottom);
            leftMarks[0] = 0;
            leftMarks[1] = 0;
            leftMarks[2] = 0;
            leftMarks[3] = 0;
            leftMarks[4] = 0;
            prizeValue = 0;
        }

        // All coordinates and font sizes are design values multiplied by GameSettings.speed, so
        // the whole layout scales by that one factor.
        CardBase.layout = new CardLayout();
        float ss = GameSettings.speed;
        float w1 = 40 * ss;
        float w2 = 43 * ss;
        float w3 = 48 * ss;
        ArrayList<CardElement> cardIconList = CardBase.layout.elements;
        // Area 0 amount. The first two constructor arguments are the visibility flag and the
        // number of text lines.
        cardIconList.add(
                new CardElement(
                        leftMarks[0] == 1, 1, // 表示判定
                        new float[] { 546 * ss }, // X座標
                        new float[] { 551 * ss }, // Y座標
                        new String[] { String.format(FormatStrings.amountFormat, prizeValue) }, // 表示文字列
                        new float[] { w2 }, // フォントサイズ
                        new float[] { CardBase.colorFor(CardBase.palette, prizeValue) },
                        new int[] { 0xff000000 } // 色
                ));
        // Values are taken in fixed order but placed at shuffled positions, so amounts land in
        // random spots. The first leftMarks[1] values are the visible ones.
        int[] perm = CardBase.shuffled(new int[] { 0, 1, 2, 3 });
        float[] textLeft = { 59 * ss, 143 * ss, 75 * ss, 120 * ss };
        float[] textTop = { 236 * ss, 272 * ss, 290 * ss, 330 * ss };
        for (int i = 0, cc = perm.length; i < cc; ++i) {
            cardIconList.add(
                    new CardElement(
                            i < leftMarks[1], 1, // 表示判定
                            new float[] { textLeft[perm[i]] }, // X座標
                            new float[] { textTop[perm[i]] }, // Y座標
                            new String[] { String.format(FormatStrings.amountFormat, rightNumbers[i]) }, // 表示文字列
                            new float[] { w2 }, // フォントサイズ
                            new float[] { CardBase.colorFor(CardBase.palette, rightNumbers[i]) },
                            new int[] { 0xff000000 } // 色
                    ));
        }
        // Area 2 elements each have two lines at the same X: a count above, then an amount below.
        perm = CardBase.shuffled(new int[] { 0, 1, 2, 3, 4 });
        float[] numLeft = { 417 * ss, 532 * ss, 452 * ss, 424 * ss,
                552 * ss };
        float[] textA = { 209 * ss, 233 * ss, 280 * ss, 345 * ss, 310 * ss };
        float[] textB = { 236 * ss, 260 * ss, 307 * ss, 372 * ss, 337 * ss };
        for (int i = 0, cc = perm.length; i < cc; ++i) {
            cardIconList.add(
                    new CardElement(
                            i < leftMarks[2], 2, // 表示判定
                            new float[] { numLeft[perm[i]], numLeft[perm[i]] }, // X座標
                            new float[] { textA[perm[i]], textB[perm[i]] }, // Y座標
                            new String[] {
                                    String.format(FormatStrings.countFormat, columnPrizes[i]),
                                    String.format(FormatStrings.amountFormat, columnY[i]) }, // 表示文字列
                            new float[] { w3, w2 }, // フォントサイズ
                            new float[] { 1.15f, CardBase.colorFor(CardBase.palette, columnY[i]) },
                            new int[] { 0xff000000, 0xff000000 } // 色
                    ));
        }
        // The two multiplier texts of area 2 are added with visibility false.
        cardIconList.add(
                new CardElement(
                        false, 1, // 表示判定
                        new float[] { 338 * ss }, // X座標
                        new float[] { 268 * ss }, // Y座標
                        new String[] { String.format(FormatStrings.countFormat, columnMultiples[0]) }, // 表示文字列
                        new float[] { w3 }, // フォントサイズ
                        new float[] { 1.15f },
                        new int[] { 0xff000000 } // 色
                ));
        cardIconList.add(
                new CardElement(
                        false, 1, // 表示判定
                        new float[] { 338 * ss }, // X座標
                        new float[] { 331 * ss }, // Y座標
                        new String[] { String.format(FormatStrings.countFormat, columnMultiples[1]) }, // 表示文字列
                        new float[] { w3 }, // フォントサイズ
                        new float[] { 1.15f },
                        new int[] { 0xff000000 } // 色
                ));
        // Area 3 pairs a symbol icon (Y from textA) with an amount below it (Y from textB) in the
        // same shuffled column. Only the amounts can be visible, the first leftMarks[3] of them.
        perm = CardBase.shuffled(new int[] { 0, 1, 2, 3, 4 });
        textLeft = new float[] { 41 * ss, 115 * ss, 189 * ss, 72 * ss, 151 * ss };
        textA = new float[] { 479 * ss, 479 * ss, 479 * ss, 547 * ss, 547 * ss };
        textB = new float[] { 546 * ss, 546 * ss, 546 * ss, 614 * ss, 614 * ss };
        for (int i = 0, cc = perm.length; i < cc; ++i) {
            cardIconList.add(
                    new CardElement(
                            false, 1, // 表示判定
                            new float[] { textLeft[perm[i]] }, // X座標
                            new float[] { textA[perm[i]] }, // Y座標
                            new int[] { symbolIcons[marks[i]] }, // 表示画像
                            new float[] { 0 },
                            new int[] { 0 }
                    ));
            cardIconList.add(
                    new CardElement(
                            i < leftMarks[3], 1, // 表示判定
                            new float[] { textLeft[perm[i]] }, // X座標
                            new float[] { textB[perm[i]] }, // Y座標
                            new String[] { String.format(FormatStrings.amountFormat, symbolLeft[i]) }, // 表示文字列
                            new float[] { w1 }, // フォントサイズ
                            new float[] { CardBase.colorFor(CardBase.palette, symbolLeft[i]) },
                            new int[] { 0xff000000 } // 色
                    ));
        }
        // The two symbols from symbolIndex are always added hidden.
        cardIconList.add(
                new CardElement(
                        false, 1, // 表示判定
                        new float[] { 90 * ss }, // X座標
                        new float[] { 429 * ss }, // Y座標
                        new int[] { symbolIcons[symbolIndex[0]] }, // 表示画像
                        new float[] { 0 },
                        new int[] { 0 }
                ));
        cardIconList.add(
                new CardElement(
                        false, 1, // 表示判定
                        new float[] { 155 * ss }, // X座標
                        new float[] { 429 * ss }, // Y座標
                        new int[] { symbolIcons[symbolIndex[1]] }, // 表示画像
                        new float[] { 0 },
                        new int[] { 0 }
                ));
        // Area 4 has three amount slots, of which the first leftMarks[4] are visible.
        perm = CardBase.shuffled(new int[] { 0, 1, 2 });
        textLeft = new float[] { 335 * ss, 380 * ss, 360 * ss };
        float[] textY = { 538 * ss, 571 * ss, 603 * ss };
        for (int i = 0, cc = perm.length; i < cc; ++i) {
            cardIconList.add(
                    new CardElement(
                            i < leftMarks[4], 1, // 表示判定
                            new float[] { textLeft[perm[i]] }, // X座標
                            new float[] { textY[perm[i]] }, // Y座標
                            new String[] { String.format(FormatStrings.amountFormat, symbolBottom[i]) }, // 表示文字列
                            new float[] { w2 }, // フォントサイズ
                            new float[] { CardBase.colorFor(CardBase.palette, symbolBottom[i]) },
                            new int[] { 0xff000000 } // 色
                    ));
        }
        // Serial text is a random 1000 to 9999, a hyphen, then prizeRemain. prizeRemain is the raw
        // draw for random codes or the cumulative weight for fixed codes.
        cardIconList.add(
                new CardElement(
                        false, 1, // 表示判定
                        new float[] { 519 * ss }, // X座標
                        new float[] { 663 * ss }, // Y座標
                        new String[] {
                                (1000 + UserDataStore.random.nextInt(9000)) + "-"
                                        + String.format(FormatStrings.codeFormat, prizeRemain) }, // 表示文字列
                        new float[] { w1 }, // フォントサイズ
                        new float[] { 0.9f },
                        new int[] { 0xff000000 } // 色
                ));
        // Hit and prize reflect the whole table row (count times unit) held in
        // CardBase.prizeValue, not the area-0 amount kept in the local prizeValue.
        CardBase.layout.setHit(prizeFlag == 0);
        CardBase.layout.setPrize(CardBase.prizeValue);

        return CardBase.layout;
    }

    @Override
    public CardLayout createLayout(Context context, int price, int prizeCode) {
        return buildCard(context, price, prizeCode);
    }

    @Override
    public int getScratchSize() {
        return 35;
    }

    /**
     * Fixed price of 500, independent of the price argument given to buildCard.
     */
    @Override
    public int getPrice() {
        return 500;
    }

    /**
     * Reads the shared static prize. It is meaningful only after buildCard and reflects the latest
     * card built through CardBase.
     */
    @Override
    public int getPrize() {
        return CardBase.prizeValue;
    }

    @Override
    public float getRowCount() {
        return 1.5f;
    }

    @Override
    public float getColumnCount() {
        return 1.7f;
    }

    @Override
    public int getPrizeTable() {
        return 680;
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_moon_festival_final;
    }

    @Override
    public int getMaskRes() {
        return R.drawable.card_moon_festival_ori;
    }

}
