/*
 * Builds one randomly drawn layout for a five-slot scratch card priced at 500. buildLayout draws a
 * ticket from 0 to 99999 and walks prizeTable's running weights to choose a prize row. Inherited
 * helpers then split that row across five prize areas, and text and icon elements are placed at
 * coordinates scaled by GameSettings.speed. Results go into static fields inherited from CardBase
 * (winAmount, layout, slotCount, prizeValues, prizeCount), so getPrize reports whatever the latest
 * buildLayout call stored. The layout is marked with the hit flag and the prize before it is
 * returned.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;
import java.util.List;

import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

public class Card_Lucky_Sheep extends CardBase {

    /**
     * In each row the first column times the second is the prize, and the third is the row's share
     * of the 100000 possible tickets. The third-column weights here total exactly 100000.
     */
    public final static int prizeTable[][] = {
            {1, 100, 28000}, {2, 100, 9000}, {1, 200, 9000}, {3, 100, 6500},
            {1, 300, 6500}, {5, 100, 5500}, {1, 500, 5500}, {6, 100, 3000},
            {3, 200, 3000}, {1, 600, 2000}, {8, 100, 4000}, {1, 800, 2012},
            {10, 100, 1500}, {2, 500, 2000}, {1, 1000, 2000}, {3, 500, 2700},
            {1, 1500, 2700}, {2, 1000, 1500}, {1, 2000, 2000}, {5, 1000, 500},
            {1, 5000, 500}, {7, 1000, 200}, {1, 7000, 250}, {10, 1000, 30},
            {2, 5000, 35}, {1, 10000, 35}, {5, 10000, 20}, {1, 50000, 15},
            {3, 1000000, 1}, {1, 3000000, 2}
    };

    /**
     * Symbol elements look up their drawable here through flags[cnt], so those values must stay
     * within the 11 indices 0 to 10, matching the candidate list handed to rollSymbol.
     */
    private static int[] symbolIcons = {
            R.drawable.symbol_common_12,
            R.drawable.symbol_common_19,
            R.drawable.symbol_common_35,
            R.drawable.symbol_common_36,
            R.drawable.symbol_common_37,
            R.drawable.symbol_common_46,
            R.drawable.symbol_common_47,
            R.drawable.symbol_common_50,
            R.drawable.symbol_common_51,
            R.drawable.symbol_common_52,
            R.drawable.symbol_common_53
    };

    @Override
    public int getScratchSize() {
        return 10;
    }

    @Override
    public int getPrice() {
        return 500;
    }

    /**
     * winAmount is static, so this returns the value stored by the most recent buildLayout call
     * rather than a value kept per instance.
     */
    @Override
    public int getPrize() {
        return winAmount;
    }

    @Override
    public int getPrizeTable() { return 283; }

    @Override
    public int getCoverRes() { return R.drawable.card_lucky_sheep_final; }

    @Override
    public int getMaskRes() {
        return R.drawable.card_lucky_sheep_ori;
    }

    @Override
    public float getRowCount() { return 2.0f; }
    @Override
    public float getColumnCount() { return 2.0f; }

    /**
     * Delegates to the static builder; this card's builder never reads context, theme or mode.
     */
    @Override
    public CardLayout createLayout(Context context, int theme, int mode) {
        return buildLayout(context, theme, mode);
    }

    public static CardLayout buildLayout(Context context, int theme, int mode) {
        int[][] table = prizeTable;
        // With five slots, symbols[0] to symbols[4] feed the coin, chip, jackpot, hoard and
        // rainbow areas, in that order.
        slotCount = 5;
        prizeValues = new int[] {
                100, 200, 300, 500, 600, 700, 800, 1000, 1200, 1500, 1800, 2000,
                2500, 3000, 3500, 5000, 6000, 7000, 8000, 10000, 50000, 100000, 3000000
        };
        prizeCount = prizeValues.length;

        int coins, chips, jackpot, purse, hoard, gain;
        int extra = 0;
        int[] coinWins = new int[4];
        int[] bonus = new int[7];
        int[] flags = new int[6];
        int[] rainbow = new int[4];
        int[] rainbowCounts = new int[10];
        int[] rainbowAmounts = new int[10];
        // Ticket lies in 0..99999; the same value is printed in the serial line at the bottom of
        // the card.
        int ticket = UserDataStore.random.nextInt(100000);

        winAmount = 0;

        boolean found = false;
        int sum = 0;
        int index;

        // The first row whose cumulative weight exceeds the ticket wins. Example: ticket 30000
        // passes 28000 and stops at 37000 on row {2, 100}, so winAmount is 2 × 100 = 200.
        for (index = 0; index < table.length; index++) {
            sum += table[index][2];
            if (ticket < sum) {
                winAmount = table[index][0] * table[index][1];
                found = true;
                break;
            }
        }

        if (found) {
            List<int[]> list = new ArrayList<int[]>();
            // The list is never cleared here, so the draw repeats only until fillCombos has left
            // at least one combination in it; one of them is then picked uniformly.
            do {
                fillCombos(table[index][0], drawCount(table[index][0], slotCount), list, symbolPool);
            } while (list.size() == 0);
            int[] mix = list.get(UserDataStore.random.nextInt(list.size()));
            int[] symbols = new int[slotCount];
            copyInto(symbols, mix, true);
            applyWeights(symbols, weights);
            // Each slot value is multiplied by the row's second column to get that area's amount.
            // The values returned by rollMoney and rollCoins are used below as the number of
            // flagged elements in each area.
            coins = rollMoney(symbols[0] * table[index][1], coinWins);
            chips = rollCoins(symbols[1] * table[index][1], bonus);
            // When the third slot has no share, rollBonus supplies the jackpot value instead, and
            // rollSymbol is called with false rather than true.
            if (symbols[2] > 0) {
                jackpot = symbols[2] * table[index][1];
                purse = rollSymbol(flags, new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 }, true);
            } else {
                jackpot = rollBonus();
                purse = rollSymbol(flags, new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 }, false);
            }
            // extra stays 0 unless the fourth slot carries a share; it is what flags the single
            // hoard element.
            if (symbols[3] > 0) {
                hoard = symbols[3] * table[index][1];
                extra = 1;
            } else
                hoard = 0;
            gain = rollMultiplier(symbols[4], table[index][1],
                    new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25,
                            26, 27, 28, 29, 30 },
                    rainbow, rainbowCounts, rainbowAmounts, symbolPool);
        }
        else {
            coins = rollMoney(0, coinWins);
            chips = rollCoins(0, bonus);
            jackpot = rollBonus();
            purse = rollSymbol(flags, new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 }, false);
            gain = rollMultiplier(0, 0,
                    new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25,
                            26, 27, 28, 29, 30 },
                    rainbow, rainbowCounts, rainbowAmounts, symbolPool);
            // the losing card still shows the filler values, none of them highlighted
            coins = 0; chips = 0; purse = 0; extra = 0; gain = 0; hoard = 0;
        }

        layout = new CardLayout();
        // Base sizes rise from A to E (7.5 to 11.5 times speed). The amount elements choose a
        // smaller size for larger numbers, and F is used for the rainbow counts.
        float sizeA[] = {GameSettings.speed * 7.5f};
        float sizeB[] = {GameSettings.speed * 8.5f};
        float sizeC[] = {GameSettings.speed * 9.5f};
        float sizeD[] = {GameSettings.speed * 10.5f};
        float sizeE[] = {GameSettings.speed * 11.5f};
        float sizeF[] = {GameSettings.speed * 13.0f};

        int extraSymbols[] = { 0, 1, 2, 3 };
        // mainOrder maps element cnt to one of the four coordinate pairs, so a value's position
        // comes from the shuffled order while cnt alone decides whether it is flagged.
        int[] mainOrder = shuffled(extraSymbols);
        float mainX[] = { GameSettings.speed * 17.0f, GameSettings.speed * 35.0f, GameSettings.speed * 24.0f, GameSettings.speed * 36.0f };
        float mainY[] = { GameSettings.speed * 93.0f, GameSettings.speed * 103.0f, GameSettings.speed * 114.0f, GameSettings.speed * 124.0f };

        for (int cnt = 0; cnt < mainOrder.length; cnt++) {
            // The size follows the amount: below 1000 sizeE, below 10000 sizeD, below 100000
            // sizeC, below 1000000 sizeB, otherwise sizeA. For example, 2500 gets speed × 10.5.
            layout.elements.add(new CardElement((cnt < coins), 1,
                new float[]{ mainX[mainOrder[cnt]] },
                new float[]{ mainY[mainOrder[cnt]] },
                new String[]{ String.format(FormatStrings.amountFormat, coinWins[cnt]) },
                (coinWins[cnt] < 1000) ? sizeE : ((coinWins[cnt] < 10000) ? sizeD : ((coinWins[cnt] < 100000) ? sizeC : ((coinWins[cnt] < 1000000) ? sizeB : sizeA))),
                new float [] { 1.0f },
                new int[]{ Color.BLACK }));
        }

        int extraSymbols2[] = { 0, 1, 2, 3, 4, 5, 6 };
        int[] miniOrder = shuffled(extraSymbols2);
        float miniX[] = { GameSettings.speed * 131.0f, GameSettings.speed * 112.0f, GameSettings.speed * 99.0f, GameSettings.speed * 107.0f,
                GameSettings.speed * 148.0f, GameSettings.speed * 159.0f, GameSettings.speed * 148.0f };
        float miniY[] = { GameSettings.speed * 82.0f, GameSettings.speed * 92.0f, GameSettings.speed * 103.0f, GameSettings.speed * 113.0f,
                GameSettings.speed * 100.0f, GameSettings.speed * 110.0f, GameSettings.speed * 120.0f };

        for (int cnt = 0; cnt < miniOrder.length; cnt++) {
            layout.elements.add(new CardElement((cnt < chips), 1,
                new float[]{ miniX[miniOrder[cnt]] },
                new float[]{ miniY[miniOrder[cnt]] },
                new String[]{ String.format(FormatStrings.amountFormat, bonus[cnt]) },
                bonus[cnt] < 1000 ? sizeE : ((bonus[cnt] < 10000) ? sizeD : ((bonus[cnt] < 100000) ? sizeC : ((bonus[cnt] < 1000000) ? sizeB : sizeA))),
                new float [] { 1.0f },
                new int[]{ Color.BLACK }));
        }

        int extraSymbols3[] = { 0, 1, 2, 3, 4, 5 };
        int[] tinyOrder = shuffled(extraSymbols3);
        float tinyX[] = { GameSettings.speed * 216.0f, GameSettings.speed * 251.0f, GameSettings.speed * 221.0f, GameSettings.speed * 244.0f,
                GameSettings.speed * 215.0f, GameSettings.speed * 248.0f };
        float tinyY[] = { GameSettings.speed * 55.0f, GameSettings.speed * 53.0f, GameSettings.speed * 77.0f, GameSettings.speed * 73.0f,
                GameSettings.speed * 99.0f, GameSettings.speed * 96.0f };

        for (int cnt = 0; cnt < tinyOrder.length; cnt++) {
            // Icon elements take a drawable id through symbolIcons, with a zero style value and a
            // transparent colour in place of text styling.
            layout.elements.add(new CardElement((cnt < purse), 1,
                new float[]{ tinyX[tinyOrder[cnt]] },
                new float[]{ tinyY[tinyOrder[cnt]] },
                new int[]{ symbolIcons[flags[cnt]] },
                new float [] { 0f },
                new int[]{ Color.TRANSPARENT }));
        }

        // The jackpot amount is always added with a false first argument, unlike the counted
        // areas.
        layout.elements.add(new CardElement(false, 1,
            new float[]{ GameSettings.speed * 222.0f },
            new float[]{ GameSettings.speed * 44.0f },
            new String[]{ String.format(FormatStrings.amountFormat, jackpot) },
            (jackpot < 1000) ? sizeE : ((jackpot < 10000) ? sizeD : ((jackpot < 100000) ? sizeC : ((jackpot < 1000000) ? sizeB : sizeA))),
            new float [] { 1.0f },
            new int[]{ Color.BLACK }));

        // The hoard element is flagged only when the fourth slot carried a share.
        layout.elements.add(new CardElement((extra == 1), 1,
            new float[]{ GameSettings.speed * 23.0f },
            new float[]{ GameSettings.speed * 233.0f },
            new String[]{ String.format(FormatStrings.amountFormat, hoard) },
            (hoard < 1000) ? sizeE : ((hoard < 10000) ? sizeD : ((hoard < 100000) ? sizeC : ((hoard < 1000000) ? sizeB : sizeA))),
            new float [] { 1.0f },
            new int[]{ Color.BLACK }));

        int extraSymbols4[] = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
        int[] sploshOrder = shuffled(extraSymbols4);
        float sloshX[] = { GameSettings.speed * 126.0f, GameSettings.speed * 166.0f, GameSettings.speed * 202.0f, GameSettings.speed * 154.0f, GameSettings.speed * 197.0f,
                           GameSettings.speed * 120.0f, GameSettings.speed * 185.0f, GameSettings.speed * 162.0f, GameSettings.speed * 132.0f, GameSettings.speed * 208.0f };
        float sloshYA[] = { GameSettings.speed * 166.0f, GameSettings.speed * 169.0f, GameSettings.speed * 160.0f, GameSettings.speed * 192.0f, GameSettings.speed * 190.0f,
                            GameSettings.speed * 213.0f, GameSettings.speed * 214.0f, GameSettings.speed * 230.0f, GameSettings.speed * 248.0f, GameSettings.speed * 244.0f };
        float sloshYB[] = { GameSettings.speed * 175.0f, GameSettings.speed * 178.0f, GameSettings.speed * 169.0f, GameSettings.speed * 201.0f, GameSettings.speed * 199.0f,
                            GameSettings.speed * 222.0f, GameSettings.speed * 223.0f, GameSettings.speed * 239.0f, GameSettings.speed * 257.0f, GameSettings.speed * 253.0f };

        // Each rainbow element draws two lines at the same x: a count at sloshYA in sizeF, and an
        // amount 9 × speed lower at sloshYB in sizeC.
        for (int cnt = 0; cnt < sploshOrder.length; cnt++) {
            layout.elements.add(new CardElement((cnt < gain), 2,
                new float[]{ sloshX[sploshOrder[cnt]], sloshX[sploshOrder[cnt]] },
                new float[]{ sloshYA[sploshOrder[cnt]], sloshYB[sploshOrder[cnt]], },
                new String[]{ String.format(FormatStrings.countFormat, rainbowCounts[cnt]), String.format(FormatStrings.amountFormat, rainbowAmounts[cnt]) },
                new float [] { sizeF[0], sizeC[0] },
                new float [] { 1.0f, 1.0f },
                new int[]{ Color.BLACK, Color.BLACK }));
        }

        // Four fixed rows at x = 93, spaced 21 units apart, show rainbow[0] to rainbow[3] and are
        // never flagged.
        layout.elements.add(new CardElement(false, 1,
            new float[]{ GameSettings.speed * 93.0f },
            new float[]{ GameSettings.speed * 171.0f },
            new String[]{ String.format(FormatStrings.countFormat, rainbow[0]) },
            sizeF,
            new float [] { 1.0f },
            new int[]{ Color.BLACK }));

        layout.elements.add(new CardElement(false, 1,
            new float[]{ GameSettings.speed * 93.0f },
            new float[]{ GameSettings.speed * 192.0f },
            new String[]{ String.format(FormatStrings.countFormat, rainbow[1]) },
            sizeF,
            new float [] { 1.0f },
            new int[]{ Color.BLACK }));

        layout.elements.add(new CardElement(false, 1,
            new float[]{ GameSettings.speed * 93.0f },
            new float[]{ GameSettings.speed * 213.0f },
            new String[]{ String.format(FormatStrings.countFormat, rainbow[2]) },
            sizeF,
            new float [] { 1.0f },
            new int[]{ Color.BLACK }));

        layout.elements.add(new CardElement(false, 1,
            new float[]{ GameSettings.speed * 93.0f },
            new float[]{ GameSettings.speed * 234.0f },
            new String[]{ String.format(FormatStrings.countFormat, rainbow[3]) },
            sizeF,
            new float [] { 1.0f },
            new int[]{ Color.BLACK }));

        // Serial line: a random prefix from 1000 to 9999, followed by the ticket formatted with
        // codeFormat.
        layout.elements.add(new CardElement(false, 1,
            new float[]{ GameSettings.speed * 215.0f },
            new float[]{ GameSettings.speed * 277.0f },
            new String[]{ (1000 + UserDataStore.random.nextInt(9000)) + " - " + String.format(FormatStrings.codeFormat, ticket) },
            sizeE,
            new float [] { 1.0f },
            new int[]{ Color.BLACK }));

        // Hit flag and prize come from the draw above; winAmount also stays in the static field
        // read by getPrize.
        layout.setHit(found);
        layout.setPrize(winAmount);
        return layout;
    }
}
