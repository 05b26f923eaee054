/*
 * Builds a one-slot wheel card priced at 100 whose draw depends on mode and theme. Modes 7771 and
 * 7773 use bonusTable, 7772 and 7774 use superTable, and all other modes use prizeTable. Modes
 * 7775 to 7777 skip the random draw and take a fixed prize, while the other modes redraw until the
 * outcome meets the mode's and theme's condition. The chosen row goes to the inherited multiplier
 * helpers, whose arrays fill five two-line wheel elements, one count element and a serial line.
 * Results live in static CardBase fields, so getPrize returns the last stored winAmount.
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

public class Card_Lucky_Wheel extends CardBase {

    /**
     * In each row the first column times the second is the prize. The weights total 33152, so
     * tickets from 33152 to 99999 match no row and lose.
     */
    public final static int prizeTable[][] = {
            {1, 100, 13000}, {2, 100, 2500}, {1, 200, 3000}, {3, 100, 3000},
            {1, 300, 1500}, {5, 100, 2000}, {1, 500, 1500}, {6, 100, 1000},
            {2, 300, 500}, {1, 600, 1000}, {8, 100, 1000}, {1, 800, 1000},
            {10, 100, 500}, {2, 500, 500}, {1, 1000, 500}, {15, 100, 100},
            {3, 500, 100}, {1, 1500, 300}, {10, 500, 30}, {5, 1000, 30},
            {1, 5000, 40}, {10, 1000, 10}, {5, 2000, 10}, {1, 10000, 30},
            {3, 100000, 1}, {1, 300000, 1}
    };

    /**
     * The weights in this table and in superTable each total 100000, so every ticket drawn against
     * them matches a row.
     */
    public final static int bonusTable[][] = {
            {10, 100, 10000}, {2, 500, 10000}, {1, 1000, 13000}, {15, 100, 9000},
            {3, 500, 9000}, {1, 1500, 10000}, {10, 500, 6000}, {5, 1000, 6000},
            {1, 5000, 8000}, {10, 1000, 5000}, {5, 2000, 5000}, {1, 10000, 8500},
            {3, 100000, 100}, {1, 300000, 400}
    };

    public final static int superTable[][] = {
            {10, 500, 10000}, {5, 1000, 10000}, {1, 5000, 10000}, {10, 1000, 15000},
            {5, 2000, 15000}, {1, 10000, 25670}, {3, 100000, 4330}, {1, 300000, 10000}
    };

    /**
     * Value pool passed to both fillCombos and rollMultiplier.
     */
    public final static int multipliers[] = { 1, 2, 3, 5, 6, 7, 8, 9, 10, 12, 15, 18, 20 };

    @Override
    public int getScratchSize() {
        return 45;
    }

    @Override
    public int getPrice() {
        return 100;
    }

    @Override
    public int getPrize() {
        return winAmount;
    }

    @Override
    public int getPrizeTable() { return 638; }

    @Override
    public int getCoverRes() { return R.drawable.card_lucky_wheel_final; }

    @Override
    public int getMaskRes() {
        return R.drawable.card_lucky_wheel_ori;
    }

    @Override
    public float getRowCount() { return 2.0f; }
    @Override
    public float getColumnCount() { return 3.7f; }

    @Override
    public CardLayout createLayout(Context context, int theme, int mode) {
        return buildLayout(context, theme, mode);
    }

    public static CardLayout buildLayout(Context context, int theme, int mode) {
        int[][] table = prizeTable;
        switch (mode) {
            case 7771: case 7773: table = bonusTable; break;
            case 7772: case 7774: table = superTable; break;
        }
        // With slotCount 1, symbols holds a single value, read below as symbols[0].
        slotCount = 1;
        prizeValues = new int[] {
                100, 100, 200, 300, 300, 500, 600, 800, 1000, 1000, 1500, 1500,
                3000, 3000, 5000, 10000, 300000, 300000
        };
        prizeCount = prizeValues.length;

        int[] coinWins = new int[1];
        int[] rainbow = new int[5];
        int[] rainbowCounts = new int[5];
        int ticket;

        // Modes 7775 to 7777 always read prizeTable, because the table switch above leaves it
        // unchanged for them.
        boolean premium = false;
        switch (mode) {
            case 7775:
            case 7776:
            case 7777:
                premium = true; break;
        }

        boolean found;
        int index;

        if (!premium) {
            int count = 0;
            // redraw until the outcome suits the requested mode and theme
            do {
                count++; ticket = UserDataStore.random.nextInt(100000); winAmount = 0;
                int sum = 0;
                found = false;
                for (index = 0; index < table.length; index++) {
                    sum += table[index][2];
                    if (ticket < sum) { winAmount = table[index][0] * table[index][1]; found = true; break; }
                }
            }
            // Mode 7770 repeats until a win under theme 1 and until a loss under theme 2. Under
            // theme 3 it repeats losses for at most four draws in total, and under theme 0 it
            // keeps the first draw. Modes 7773 and 7774 repeat until the prize is at least 10000,
            // and other modes keep the first draw.
            while ((mode == 7770 && ((theme != 0 && ((theme == 1 && !found) || (theme == 2 && found))) || (!found && count < 4 && theme == 3)))
                    || (mode == 7773 && winAmount < 10000) || (mode == 7774 && winAmount < 10000));
        } else {
            // fixed prize: take the first table entry paying the requested amount
            winAmount = 0; int bonus = 0;
            switch (mode) {
                case 7775: bonus = 300000; break;
                case 7776: bonus = 10000; break;
                case 7777: bonus = 5000; break;
            }
            ticket = 0;
            // ticket ends as the cumulative weight up to and including the first row paying the
            // requested amount. Example: for 5000 that row is {10, 500} at index 18, so ticket is
            // 33030. For 300000, {3, 100000} matches before {1, 300000}.
            for (index = 0; index < table.length; index++) {
                ticket += table[index][2];
                if (bonus == (winAmount = table[index][0] * table[index][1])) {
                    break;
                }
            }
            // If no row pays the requested amount, the ticket shown is reset to 0.
            if (index >= table.length) ticket = 0;
            found = true;
        }

        int multi;
        if (found) {
            List<int[]> list = new ArrayList<int[]>();
            // The list is not cleared between attempts; drawing repeats until it holds at least
            // one combination.
            do {
                fillCombos(table[index][0], drawCount(table[index][0], slotCount), list, multipliers);
            } while (list.size() == 0);
            int[] mix = list.get(UserDataStore.random.nextInt(list.size()));
            int[] symbols = new int[slotCount];
            copyInto(symbols, mix, true);
            applyWeights(symbols, weights);

            // rollMultiplier's return value is used as the number of flagged wheel elements.
            multi = rollMultiplier(symbols[0], table[index][1], ids, coinWins, rainbow, rainbowCounts, multipliers);
        }
        else {
            // A losing card still calls rollMultiplier so the display arrays are filled, but its
            // return is discarded and nothing is flagged.
            rollMultiplier(0, 0, ids, coinWins, rainbow, rainbowCounts, multipliers);
            multi = 0;
        }

        layout = new CardLayout();
        float textSize[] = {GameSettings.speed * 80.0f, GameSettings.speed * 60.0f };

        int extraSymbols[] = { 0, 1, 2, 3, 4 };
        int[] mainOrder = shuffled(extraSymbols);
        // Five coordinate slots; each YB sits 40 × speed below its YA, so a wheel element shows
        // two lines stacked at one x.
        float sloshX[] = { GameSettings.speed * 175.0f, GameSettings.speed * 101.0f, GameSettings.speed * 285.0f,
                           GameSettings.speed * 447.0f, GameSettings.speed * 405.0f };
        float sloshYA[] = { GameSettings.speed * 291.0f, GameSettings.speed * 512.0f, GameSettings.speed * 635.0f, GameSettings.speed * 479.0f, GameSettings.speed * 310.0f };
        float sloshYB[] = { GameSettings.speed * 331.0f, GameSettings.speed * 552.0f, GameSettings.speed * 675.0f, GameSettings.speed * 519.0f, GameSettings.speed * 350.0f };

        for (int cnt = 0; cnt < 5; cnt++) {
            // The first line uses style value 1.2, and the second takes its value from weightFor
            // applied to the displayed amount.
            layout.elements.add(new CardElement((cnt < multi), 2,
                new float[]{ sloshX[mainOrder[cnt]], sloshX[mainOrder[cnt]] },
                new float[]{ sloshYA[mainOrder[cnt]], sloshYB[mainOrder[cnt]], },
                new String[]{ String.format(FormatStrings.countFormat, rainbow[cnt]), String.format(FormatStrings.amountFormat, rainbowCounts[cnt]) },
                textSize,
                new float [] { 1.2f, weightFor(rainbowCounts[cnt]) },
                new int[]{ Color.BLACK, Color.BLACK }));
        }

        layout.elements.add(new CardElement(false, 1,
            new float[]{ GameSettings.speed * 280.0f },
            new float[]{ GameSettings.speed * 490.0f },
            new String[]{ String.format(FormatStrings.countFormat, coinWins[0]) },
            new float [] { GameSettings.speed * 80.0f },
            new float [] { 1.2f },
            new int[]{ Color.BLACK }));

        // Serial line: a prefix from 10000 to 18999, then the ticket formatted with ticketFormat.
        // Fixed-prize modes show the cumulative weight computed above.
        layout.elements.add(new CardElement(false, 1,
            new float[]{ GameSettings.speed * 350.0f },
            new float[]{ GameSettings.speed * 815.0f },
            new String[]{ (10000 + UserDataStore.random.nextInt(9000)) + "-" + String.format(FormatStrings.ticketFormat, ticket) },
            new float [] { GameSettings.speed * 60.0f },
            new float [] { 1.0f },
            new int[]{ Color.BLACK }));

        layout.setHit(found);
        layout.setPrize(winAmount);
        return layout;
    }
}
