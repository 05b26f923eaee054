/*
 * Builds one random layout for a card priced at 100 with two prize areas: six upper values and one
 * total. It uses the same weighted draw and static CardBase state as the other card builders, with
 * symbolCount set to 2. fillUppers fills finalDigitLayout, and positioned text elements plus a
 * serial are emitted. getPrize afterwards reports the shared lastPayout.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

public class Card_Toyball extends CardBase {

    /**
     * Rows are {count, unit, weight}. These weights sum to 30000, so only rolls below 30000 win.
     * For example, roll 10000 passes 8500 and lands on {2, 100}, paying 200.
     */
    public static final int[][] normalOdds = new int[][]{{1, 100, 8500}, {2, 100, 4000}, {1, 200, 4000}, {3, 100, 3000}, {1, 300, 3359}, {5, 100, 2000}, {1, 500, 2500}, {2, 500, 1000}, {1, 1000, 1000}, {2, 1000, 200}, {1, 2000, 250}, {5, 1000, 50}, {1, 5000, 100}, {2, 5000, 15}, {1, 10000, 25}, {1, 300000, 1}};
    /**
     * These weights sum to 100000, so every roll against this table wins.
     */
    public static final int[][] bonusOdds = new int[][]{{2, 1000, 20000}, {1, 2000, 30000}, {5, 1000, 12575}, {1, 5000, 30000}, {2, 5000, 2000}, {1, 10000, 5000}, {1, 300000, 425}};
    /**
     * These weights also sum to 100000, so every roll wins, with payouts from 5000 to 300000.
     */
    public static final int[][] jackpotOdds = new int[][]{{5, 1000, 10000}, {1, 5000, 20000}, {2, 5000, 15650}, {1, 10000, 40000}, {1, 300000, 14350}};

    @Override
    public CardLayout createLayout(Context context, int gamemode, int control) {
        return buildCard(context, gamemode, control);
    }

    public static CardLayout buildCard(Context context, int gamemode, int control) {
        int[][] oddsTable = normalOdds;
        // Controls 7771/7773 take bonusOdds and 7772/7774 take jackpotOdds. All other codes,
        // including 7775–7777, keep the normal table.
        switch (control) {
            case 7771:
            case 7773:
                oddsTable = bonusOdds;
                break;
            case 7772:
            case 7774:
                oddsTable = jackpotOdds;
                break;
        }


        CardBase.symbolCount = 2;
        CardBase.prizeValues = new int[]{100, 200, 300, 500, 1000, 2000, 5000, 10000, 300000};
        CardBase.prizeCount = CardBase.prizeValues.length;

        int[] finalSymbolLayout = new int[2];
        int[] finalDigitLayout = new int[6];

        // Codes 7775–7777 pin the payout to 300000, 10000 and 5000 without a random draw.
        boolean forceWin = false;
        switch (control) {
            case 7775:
                forceWin = true;
                break;
            case 7776:
                forceWin = true;
                break;
            case 7777:
                forceWin = true;
                break;
        }

        int roll = 0;
        boolean mainPrize = false;
        int oddsIdx = 0;
        if (!forceWin) {
            int attempts = 0;
            // re-roll until the outcome suits the requested mode
            do {
                // Gamemode 3 allows up to four draws to find a win. Controls 7773 and 7774 both
                // redraw until the payout is at least 10000.
                attempts++;
                roll = UserDataStore.random.nextInt(100000);
                int threshold = 0;
                CardBase.lastPayout = 0;
                mainPrize = false;
                for (oddsIdx = 0; oddsIdx < oddsTable.length; oddsIdx++) {
                    threshold += oddsTable[oddsIdx][2];
                    if (roll < threshold) {
                        CardBase.lastPayout = oddsTable[oddsIdx][0] * oddsTable[oddsIdx][1];
                        mainPrize = true;
                        break;
                    }

                }
            } while (control == 7770 && (gamemode != 0 && (gamemode == 1 && !mainPrize || gamemode == 2 && mainPrize) || !mainPrize && attempts < 4 && gamemode == 3)
                    || control == 7773 && CardBase.lastPayout < 10000 || control == 7774 && CardBase.lastPayout < 10000);
        } else {
            int bonusAmount;
            CardBase.lastPayout = 0;
            switch (control) {
                case 7775:
                    bonusAmount = 300000;
                    break;
                case 7776:
                    bonusAmount = 10000;
                    break;
                case 7777:
                    bonusAmount = 5000;
                    break;
                default:
                    bonusAmount = 0;
                    break;
            }
            // For example, 7776 stops at the first row paying 10000, {2, 5000}, with roll 29974,
            // and 7775 reaches the last row with roll 30000.
            for (oddsIdx = 0; oddsIdx < oddsTable.length; oddsIdx++) {
                roll += oddsTable[oddsIdx][2];
                CardBase.lastPayout = oddsTable[oddsIdx][0] * oddsTable[oddsIdx][1];
                if (bonusAmount == CardBase.lastPayout) {
                    break;
                }
            }
            // no matching prize leaves the roll at zero
            if (oddsIdx == oddsTable.length) {
                roll = 0;
            }
            mainPrize = true;
        }

        int totalPrize;
        if (mainPrize) {
            ArrayList<int[]> combos = new ArrayList<>();
            do {
                // Retries until at least one combination exists for the drawn row's count.
                CardBase.collectCombos(oddsTable[oddsIdx][0], CardBase.computeCount(oddsTable[oddsIdx][0], CardBase.symbolCount), combos, CardBase.pool);
            } while (combos.size() == 0);

            // The chosen combination is split into two units: unit 0 goes to the uppers and unit 1
            // to the total.
            int[] winningCombo = combos.get(UserDataStore.random.nextInt(combos.size()));
            int[] finalUnits = new int[CardBase.symbolCount];
            CardBase.copyPicks(finalUnits, winningCombo, true);
            CardBase.applyExtra(finalUnits, CardBase.extraWeights);

            // fillUppers receives the upper share as an amount and returns how many uppers get a
            // true first constructor argument. For example, 1 unit on row {2, 5000} passes 5000.
            finalSymbolLayout[0] = CardBase.fillUppers(finalUnits[0] * oddsTable[oddsIdx][1], finalDigitLayout);
            // The total is shown only if it got units, for example 1 unit × 5000 = 5000.
            if (finalUnits[1] > 0) {
                totalPrize = finalUnits[1] * oddsTable[oddsIdx][1];
                finalSymbolLayout[1] = 1;
            } else {
                totalPrize = 0;
            }
        } else {
            // Generate losers now
            CardBase.fillUppers(0, finalDigitLayout);

            finalSymbolLayout[0] = 0;
            finalSymbolLayout[1] = 0;
            totalPrize = 0;
        }

        // Build the CardLayout
        CardBase.layout = new CardLayout();

        float[] prizeTdTextSize = new float[]{60f * GameSettings.speed};
        float[] finalPrizeTextSize = new float[]{45f * GameSettings.speed};

        ArrayList<CardElement> cardElements = CardBase.layout.elements;
        // 6 uppers
        int[] upperOrder = CardBase.shuffled(new int[]{0, 1, 2, 3, 4, 5});
        int[] upperX = new int[]{160, 77, 193, 100, 200, 56};
        int[] upperY = new int[]{260, 332, 378, 442, 505, 550};
        for (int i = 0; i < upperOrder.length; i++) {
            cardElements.add(new CardElement(
                i < finalSymbolLayout[0],
                1,
                new float[]{
                    upperX[upperOrder[i]] * GameSettings.speed
                },
                new float[]{
                    upperY[upperOrder[i]] * GameSettings.speed
                },
                new String[]{
                    String.format(FormatStrings.prizeFormat, finalDigitLayout[i])
                },
                prizeTdTextSize,
                new float[]{
                    CardBase.rateOf(finalDigitLayout[i])
                },
                new int[]{Color.BLACK}
                ));
        }

        // total prize
        cardElements.add(new CardElement(
            finalSymbolLayout[1] == 1,
            1,
            new float[]{
                370f * GameSettings.speed
            },
            new float[]{
                535f * GameSettings.speed
            },
            new String[]{
                String.format(FormatStrings.prizeFormat, totalPrize)
            },
            prizeTdTextSize,
            new float[]{
                CardBase.rateOf(totalPrize)
            },

            new int[]{Color.BLACK}
            ));

        // The serial is a random four-digit number (1000–9999) plus the roll, which for forced
        // outcomes is the cumulative weight from the walk above.
        cardElements.add(new CardElement(
            false,
            1,
            new float[]{45f * GameSettings.speed},
            new float[]{673f * GameSettings.speed},
            new String[]{
                (UserDataStore.random.nextInt(9000) + 1000) //serial number
                    + "-" +
                    String.format(FormatStrings.serialFormat, roll)
            },
            finalPrizeTextSize,
            new float[]{1f},

            new int[]{Color.BLACK}
            ));

        // The payout is the drawn row's count × unit, which can differ from the total shown.
        CardBase.layout.setWon(mainPrize);
        CardBase.layout.setPayout(CardBase.lastPayout);
        return CardBase.layout;
    }

    @Override
    public int getScratchSize() {
        return 30;
    }

    @Override
    public int getPrice() {
        return 100;
    }

    /**
     * Returns the static lastPayout, which is the payout of the card built most recently by any
     * card class.
     */
    @Override
    public int getPrize() {
        return CardBase.lastPayout;
    }

    @Override
    public float getRowCount() {
        return 2f;
    }

    @Override
    public float getColumnCount() {
        return 3.8f;
    }

    @Override
    public int getPrizeTable() {
        return 521;
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_toyball_final;
    }

    @Override
    public int getMaskRes() {
        return R.drawable.card_toyball_ori;
    }

}
