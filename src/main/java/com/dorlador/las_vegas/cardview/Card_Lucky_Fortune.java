/*
 * Builds one randomised scratch card: createCard picks a prize table from the amount code, then
 * either forces a row or draws one, splits that row's prize over five card sections through
 * CardBase helpers, and places text and symbol elements at shuffled positions. In each table row,
 * the third value is how many of 100000 draws select that row. Draws past a table's total
 * frequency lose. The results go into CardBase static fields (winAmount, layout, symbolCount,
 * prizeValues, prizeCount), so getPrize reports whatever card the latest createCard call built.
 * The overrides at the end supply the card's fixed price, sizes and image resources.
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

/**
 * Keeps no instance fields; every card is built by the static createCard, which overwrites shared
 * CardBase fields.
 */
public class Card_Lucky_Fortune extends CardBase {

    /* ---- Win tables (prizeCount, prizeValue, frequency) ---- */
    public static final int[][] tableA =
            {
                    {5,100,9000},{1,500,9000},{6,100,1130},
                    {3,200,1000},{2,300,1000},{1,600,2000},
                    {10,100,2000},{5,200,2000},
                    {2,500,3000},
                    {1,1000,3000},{10,200,1000},{5,400,1000},
                    {2,1000,1000},{1,2000,1000},{10,500,500},
                    {5,1000,500},
                    {1,5000,1000},
                    {7,1000,700},{1,7000,1000},{10,1000,50},
                    {5,2000,50},{2,5000,50},
                    {1,10000,50},{10,5000,10},{5,10000,10},
                    {1,50000,30},{10,10000,3},
                    {5,20000,3},{2,50000,3},{1,100000,6},
                    {1,5000000,1}
            };

    /**
     * Frequencies here add up to exactly 100000, so every draw from nextInt(100000) lands on a row
     * and the card always wins; amount codes 7771 and 7773 use this table.
     */
    public static final int[][] tableB =
            {
                    {10,100,5000},{5,200,5000},{2,500,10000},
                    {1,1000,10000},{10,200,5000},{5,400,5000},
                    {2,1000,5000},{1,2000,5000},
                    {10,500,5000},
                    {5,1000,5000},{1,5000,10000},
                    {7,1000,10000},{1,7000,10000},
                    {10,1000,2000},{5,2000,2000},{2,5000,2000},{1,10000,2190},
                    {10,5000,500},{5,10000,500},{1,50000,500},
                    {10,10000,50},{5,20000,50},
                    {2,50000,100},
                    {1,100000,100},{1,5000000,10}
            };

    /**
     * Also totals 100000, so every draw wins; used for codes 7772 and 7774, with most weight on 7
     * x 1000 and 1 x 7000 at 15000 each.
     */
    public static final int[][] tableC =
            {
                    {10,500,1550},
                    {5,1000,2000},
                    {1,5000,2000},
                    {7,1000,15000},{1,7000,15000},
                    {10,1000,5000},{5,2000,5000},
                    {2,5000,10000},{1,10000,10000},{10,5000,3000},
                    {5,10000,10000},{1,50000,10000},{10,10000,2500},
                    {5,20000,2500},{2,50000,2500},{1,100000,3500},
                    {1,5000000,450}
            };

    /**
     * Candidate symbol indices handed to pickColumn for the symbol section; each value must be a
     * valid index into symbolIds, which has 12 entries.
     */
    private static int[] symbolIndices = {0,1,2,3,4,5,6,7,8,9,10,11};
    /**
     * Drawable per symbol index; entries of fortuneSub2Times and columns are used as indices here,
     * so they must stay within 0 to 11.
     */
    private static int[] symbolIds =
            {R.drawable.symbol_common_6, R.drawable.symbol_common_7, R.drawable.symbol_common_12,
                    R.drawable.symbol_common_19, R.drawable.symbol_common_23, R.drawable.symbol_common_27,
                    R.drawable.symbol_common_30, R.drawable.symbol_common_39, R.drawable.symbol_common_45,
                    R.drawable.symbol_common_47, R.drawable.symbol_common_50, R.drawable.symbol_common_52};

    /**
     * Builds one card. The amount code selects the table and any forced or minimum prize, and
     * scheme only matters for code 7770. Returns the layout, which is also stored in
     * CardBase.layout, with won and amount set on it.
     */
    public static CardLayout createCard(Context context, int scheme, int amount) {

        // Every code other than 7771 to 7774, including the forced codes 7775 to 7777, uses
        // tableA.
        int[][] winTable = tableA;
        switch (amount) {
            case 7771:
            case 7773:
                winTable = tableB;
                break;
            case 7772:
            case 7774:
                winTable = tableC;
                break;
        }

        // symbolCount is passed to rowsFor and sizes vec below, one slot per section: the two top
        // amounts, the columns, the symbols and the bottom row.
        CardBase.symbolCount   = 5;
        // Sixteen values, with 50000 and 5000000 each listed twice, so prizeCount becomes 16.
        CardBase.prizeValues   = new int[]{100,200,300,400,500,600,1000,2000,5000,7000,10000,50000,50000,100000,5000000,5000000};
        CardBase.prizeCount    = CardBase.prizeValues.length;

        int winsNums = 0;
        int winsFortune = 0;
        int p1=0,p2=0, p3=0;
        // Output buffers filled by pickColumn and pickSingle. perColumns and amounts hold the six
        // column counts and amounts, fortuneSubTimes the two top column numbers, columns the two
        // lucky symbols, fortuneSub2Times and luckyAmounts the four symbols and their amounts, and
        // mainTimes the three bottom amounts.
        int[] perColumns = new int[6];
        int[] amounts = new int[6];
        int[] fortuneMainTimes = new int[2];
        int[] fortuneSubTimes = new int[2];
        int[] columns = new int[2];
        int[] fortuneSub2Times = new int[4];
        int[] luckyAmounts = new int[4];
        int[] mainTimes = new int[3];
        CardLayout layout;
        boolean won;
        float[] fontSize;  // for ordinary text
        float[] fontSizeColumn;  // for top column numbers

        // Font sizes are scaled by GameSettings.speed, like every coordinate below.
        fontSize = new float[]{17.0f * GameSettings.speed};
        fontSizeColumn = new float[]{19.0f * GameSettings.speed};


        // Codes 7775, 7776 and 7777 force a fixed prize instead of drawing one.
        int special;
        switch (amount) {
            case 7775:
            case 7776:
            case 7777:
                special = 1;
                break;
            default:
                special = 0;
                break;
        }
        int indexF;
        int rowIndex;

        if (special != 0) {
            //---------------------------special treatment -------------------------
            // take the first row whose total prize equals the target
            int t = 100000;
            CardBase.winAmount = 0;
            // Target prize: 7775 wants 5000000, 7776 keeps the initial 100000, and 7777 wants
            // 50000.
            switch (amount) {
                case 7775:
                    t = 5000000;
                    break;
                case 7776:
                    break;
                case 7777:
                    t = 50000;
                    break;
                default:
                    t = 0;
                    break;
            }

            indexF = 0;
            // Scans tableA in order, so the first matching row is taken. For 100000 that is
            // {10,10000,3}, not {1,100000,6}; for 50000 it is {10,5000,10}. indexF accumulates
            // frequencies up to and including the matched row and later appears in the serial
            // number.
            for (rowIndex=0; rowIndex<winTable.length; rowIndex++) {
                indexF += winTable[rowIndex][2];
                CardBase.winAmount = winTable[rowIndex][0]*winTable[rowIndex][1];
                if (t == CardBase.winAmount) {
                    break;
                }
            }
            // When no row matches, the loop ends with rowIndex equal to the table length, and
            // indexF is reset to 0.
            if (rowIndex >= winTable.length) {
                indexF = 0;
            }
            won = true;
            //-----------------------------------------------------------------------
        } else {
            // random card from rnd pools
            int loop = 0;
            // Redraws until the result passes the filters below; loop counts the attempts, which
            // scheme 3 relies on.
            while (true) {
                loop ++;

                // Example with tableA: a draw of 12000 passes row 0 (cumulative 9000) and stops at
                // row 1 (cumulative 18000), giving 1 x 500 = 500. tableA's frequencies total
                // 41096, so any draw of 41096 or more matches no row and the card loses.
                indexF = UserDataStore.random.nextInt(100000);

                int indexB = 0;
                CardBase.winAmount = 0;
                won = false;
                for (rowIndex=0; rowIndex<winTable.length; rowIndex++) {
                    indexB += winTable[rowIndex][2];
                    // Each row owns the draw range between the previous cumulative total and its
                    // own, so rows are chosen in proportion to their frequency.
                    if (indexF < indexB) {
                        CardBase.winAmount = winTable[rowIndex][0]*winTable[rowIndex][1];
                        won = true;
                        break;
                    }
                }

                // was it won or lost, and does it fit the scheme and the minimum prize?
                if ((amount != 7770
                        || (scheme == 0 || (scheme != 1 || won) && (scheme != 2 || !won)) && (won || loop >= 2 || scheme != 3))
                        && (amount != 7773 || CardBase.winAmount >= 10000)
                        && (amount != 7774 || CardBase.winAmount >= 100000)) {
                    // Accepted when these hold. For code 7770, scheme 1 needs a win, scheme 2
                    // needs a loss, scheme 3 needs a win on the first attempt but takes anything
                    // from the second, and other schemes take any result. Code 7773 needs at least
                    // 10000 and 7774 at least 100000. Any other code takes the first draw.
                    break;
                }
            }
        }

        // distribute the win over the card's sections
        ArrayList<int[]> poss;
        int[] pos;
        int[] vec;
        int[] lookup;
        int n;
        int r;

        if (won) {

            // Repeats until collectRows yields at least one candidate arrangement for the row's n
            // prizes.
            while (true) {
                poss = new ArrayList<>();
                n = winTable[rowIndex][0];
                r = CardBase.rowsFor(winTable[rowIndex][0], CardBase.symbolCount);
                lookup = CardBase.lookup;
                CardBase.collectRows(n, r, poss, lookup);
                if (poss.size() != 0) {
                    break;
                }
            }

            // One candidate arrangement is picked uniformly at random.
            pos = poss.get(UserDataStore.random.nextInt(poss.size()));

            vec = new int[CardBase.symbolCount];

            CardBase.fillCounts(vec, pos, true);

            // vec now holds one prize count per section; each section's shown amount is its count
            // times the row's prize value.
            CardBase.applyWeights(vec, CardBase.columnWeights);

            if (vec[0] > 0) {
                fortuneMainTimes[0] = 1;
                // Example: row {5,200} with vec[0] = 2 shows 400 in the first top amount.
                winsFortune = vec[0] * winTable[rowIndex][1];
            }
            if (vec[1] > 0) {
                fortuneMainTimes[1] = 1;
                winsNums = vec[1] * winTable[rowIndex][1];
            }

            // p1, p2 and p3 say how many entries in each section count as wins; the loops below
            // flag entries whose index i is below them.
            p1 = CardBase.pickColumn(vec[2], winTable[rowIndex][1], CardBase.columnValues, fortuneSubTimes, perColumns, amounts, lookup);
            p2 = CardBase.pickColumn(vec[3], winTable[rowIndex][1], symbolIndices, columns, fortuneSub2Times, luckyAmounts, lookup);
            p3 = CardBase.pickSingle(vec[4] * winTable[rowIndex][1], mainTimes);

        } else {
            // come here only for lost card

            fortuneMainTimes[0] = fortuneMainTimes[1] = 0;
            // Lost card: the pick helpers still run with zero counts to fill the section arrays,
            // then p1, p2 and p3 are forced to 0 so no entry is flagged.
            lookup = CardBase.lookup;
            p1 = CardBase.pickColumn(0, 0, CardBase.columnValues, fortuneSubTimes, perColumns, amounts, lookup);
            p2 = CardBase.pickColumn(0, 0, symbolIndices, columns, fortuneSub2Times, luckyAmounts, lookup);
            p3 = CardBase.pickSingle(0, mainTimes);
            p1=p2=p3=0;
        }


        // The new layout also replaces the shared CardBase.layout.
        layout = CardBase.layout = new CardLayout();

        // top two amounts
        CardElement newCardElement = new CardElement(fortuneMainTimes[0] == 1, 1, new float[]{21f*GameSettings.speed},
                new float[]{126f*GameSettings.speed}, new String[]{String.format(FormatStrings.AMOUNT_FORMAT, winsFortune)},
                fontSize, new float[]{CardBase.scaleFor(CardBase.scaleTable, winsFortune)}, new int[]{Color.BLACK});
        layout.elements.add(newCardElement);

        newCardElement = new CardElement(fortuneMainTimes[1] == 1, 1, new float[]{38f*GameSettings.speed},
                new float[]{212f*GameSettings.speed}, new String[]{String.format(FormatStrings.AMOUNT_FORMAT, winsNums)},
                fontSize, new float[]{CardBase.scaleFor(CardBase.scaleTable, winsNums)}, new int[]{Color.BLACK});
        layout.elements.add(newCardElement);


        // column counts and amounts in shuffled positions
        pos = new int[] {0, 1, 2, 3, 4, 5};
        // Element i takes data slot i but is drawn at position vec[i], so the winning entries (i <
        // p1) land at random spots.
        vec = CardBase.shuffled(pos);
        float[] widthsA2 = new float[]{139f*GameSettings.speed, 159f*GameSettings.speed, 131f*GameSettings.speed, 150f*GameSettings.speed, 128f*GameSettings.speed, 106f*GameSettings.speed};
        float[] heightsA2 = new float[]{150f*GameSettings.speed, 173f*GameSettings.speed, 184f*GameSettings.speed, 208f*GameSettings.speed, 220f*GameSettings.speed, 231f*GameSettings.speed};
        float[] heightsB2 = new float[]{161f*GameSettings.speed, 184f*GameSettings.speed, 195f*GameSettings.speed, 219f*GameSettings.speed, 231f*GameSettings.speed, 242f*GameSettings.speed};
        for (int i=0; i<vec.length; i++) {  // vec.length is 6
            // Each column shows its count and, 11 units lower, its amount.
            newCardElement = new CardElement(i<p1, 2,
                    new float[]{widthsA2[vec[i]], widthsA2[vec[i]]},
                    new float[]{heightsA2[vec[i]], heightsB2[vec[i]]},
                    new String[]{String.format(FormatStrings.COUNT_FORMAT, perColumns[i]), String.format(FormatStrings.AMOUNT_FORMAT, amounts[i])},
                    new float[]{fontSizeColumn[0], fontSize[0]}, new float[]{1.15f, CardBase.scaleFor(CardBase.scaleTable, amounts[i])},
                    new int[]{Color.BLACK, Color.BLACK});
            layout.elements.add(newCardElement);
        }

        // top column times
        CardElement newCardElement0 = new CardElement(false, 1, new float[]{153f*GameSettings.speed},
                new float[]{133f*GameSettings.speed}, new String[]{String.format(FormatStrings.COUNT_FORMAT, fortuneSubTimes[0])},
                fontSizeColumn, new float[]{1.15f}, new int[]{Color.BLACK});
        // The two top column numbers are never flagged as wins.
        layout.elements.add(newCardElement0);

        newCardElement0 = new CardElement(false, 1, new float[]{177f*GameSettings.speed},
                new float[]{142f*GameSettings.speed}, new String[]{String.format(FormatStrings.COUNT_FORMAT, fortuneSubTimes[1])},
                fontSizeColumn, new float[]{1.15f}, new int[]{Color.BLACK});
        layout.elements.add(newCardElement0);


        // four symbols with their amounts in shuffled positions
        pos = new int[] {0, 1, 2, 3};
        // The four symbol entries are shuffled the same way.
        vec = CardBase.shuffled(pos);
        float[] widthsA3 = new float[]{207f*GameSettings.speed, 210f*GameSettings.speed, 243f*GameSettings.speed, 243f*GameSettings.speed};
        float[] heightsA3 = new float[]{50f*GameSettings.speed, 80f*GameSettings.speed, 68f*GameSettings.speed, 96f*GameSettings.speed};
        float[] heightsB3 = new float[]{76f*GameSettings.speed, 106f*GameSettings.speed, 94f*GameSettings.speed, 122f*GameSettings.speed};
        for (int i=0; i<vec.length; i++) {  // vec.length is 4
            // Symbol image first; its amount follows in the next element, 26 units lower.
            newCardElement = new CardElement(false, 1,
                    new float[]{widthsA3[vec[i]]},
                    new float[]{heightsA3[vec[i]]},
                    new int[]{symbolIds[fortuneSub2Times[i]]},
                    new float[]{0f}, new int[]{0});
            layout.elements.add(newCardElement);

            newCardElement = new CardElement(i<p2, 1,
                    new float[]{widthsA3[vec[i]]},
                    new float[]{heightsB3[vec[i]]},
                    new String[]{String.format(FormatStrings.AMOUNT_FORMAT, luckyAmounts[i])},
                    fontSize, new float[]{CardBase.scaleFor(CardBase.scaleTable, luckyAmounts[i])}, new int[]{Color.BLACK});
            layout.elements.add(newCardElement);

        }

        // the two lucky symbols
        newCardElement = new CardElement(false, 1, new float[]{229f*GameSettings.speed},
                new float[]{30f*GameSettings.speed}, new int[]{symbolIds[columns[0]]},
                new float[]{0f}, new int[]{0});
        // The lucky symbols come from columns, which the second pickColumn call filled from
        // symbolIndices.
        layout.elements.add(newCardElement);

        newCardElement = new CardElement(false, 1, new float[]{246f*GameSettings.speed},
                new float[]{30f*GameSettings.speed}, new int[]{symbolIds[columns[1]]},
                new float[]{0f}, new int[]{0});
        layout.elements.add(newCardElement);


        // bottom card
        pos = new int[] {0, 1, 2};
        // The three bottom amounts are shuffled the same way and flagged when i < p3.
        vec = CardBase.shuffled(pos);

        float[] widthsA = new float[]{208f*GameSettings.speed, 234f*GameSettings.speed, 202f*GameSettings.speed};
        float[] heightsA = new float[]{206f*GameSettings.speed, 222f*GameSettings.speed, 238f*GameSettings.speed};

        for (int i=0; i<vec.length; i++) {  // vec.length is 3
            newCardElement = new CardElement(i<p3, 1,
                    new float[]{widthsA[vec[i]]},
                    new float[]{heightsA[vec[i]]},
                    new String[]{String.format(FormatStrings.AMOUNT_FORMAT, mainTimes[i])},
                    fontSize, new float[]{CardBase.scaleFor(CardBase.scaleTable, mainTimes[i])}, new int[]{Color.BLACK});
            layout.elements.add(newCardElement);
        }


        // serial number
        newCardElement = new CardElement(false, 1,
                new float[]{214f*GameSettings.speed},
                new float[]{276f*GameSettings.speed},
                new String[]{(1000 + UserDataStore.random.nextInt(9000)) + "-" + String.format(FormatStrings.CODE_FORMAT, indexF)},
                fontSize, new float[]{0.9f}, new int[]{Color.BLACK});
        // The serial number is a random prefix from 1000 to 9999, a dash, then indexF. That is the
        // raw draw for random cards, the cumulative frequency of the forced row, or 0 when no row
        // matched.
        layout.elements.add(newCardElement);


        layout.setWon(won);
        // The static winAmount is copied onto the layout for the caller.
        layout.setAmount(CardBase.winAmount);

        return layout;
    }

    /**
     * The instance entry point delegates to the static builder, so the result and the CardBase
     * state are the same either way.
     */
    @Override
    public CardLayout createLayout(Context context, int scheme, int amount) {
        return createCard(context, scheme, amount);
    }
    @Override
    public int getPrice() { return 500; }
    @Override
    public int getPrizeTable() { return 283; }
    @Override
    public float getColumnCount() { return 2.6f; }
    @Override
    public float getRowCount() { return 2.0f; }
    @Override
    public int getScratchSize() { return 15; }
    @Override
    public int getMaskRes() { return R.drawable.card_lucky_fortune_ori; }
    @Override
    public int getCoverRes() { return R.drawable.card_lucky_fortune_final; }

    /**
     * Reads the shared static winAmount, so it reflects the last card built by createCard, not
     * necessarily one built through this instance.
     */
    @Override
    public int getPrize() { return CardBase.winAmount;}
}
