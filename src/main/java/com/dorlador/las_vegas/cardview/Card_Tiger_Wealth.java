/*
 * Builds one random layout for a card priced at 500. An outcome is drawn from a weighted odds
 * table and split across four prize areas: a total, five boosters, two jackpots and eight
 * three-icon lotteries. It then becomes positioned CardElement text, icons and strike-through
 * paths. The draw and the layout pass through static CardBase fields (symbolCount, prizeValues,
 * prizeCount, lastPayout, layout, pool), so one build must finish before another card builds. The
 * control code picks the table and forces or filters outcomes, and gamemode matters only with
 * control 7770.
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

public class Card_Tiger_Wealth extends CardBase {
    /**
     * Each row is {count, unit value, weight}: a row pays count × unit, and its weight is its
     * share of a 0–99999 roll. These weights sum to 41000, so rolls from 41000 up lose. For
     * example, roll 9000 passes the first threshold of 8000 and lands on {1, 500} below 16000,
     * paying 500.
     */
    public static final int[][] normalOdds = new int[][]{{5, 100, 8000}, {1, 500, 8000}, {6, 100, 5000}, {1, 600, 5000}, {10, 100, 2000}, {2, 500, 3000}, {1, 1000, 3000}, {2, 1000, 2500}, {1, 2000, 2500}, {5, 1000, 390}, {1, 5000, 1000}, {2, 5000, 200}, {1, 10000, 300}, {5, 10000, 50}, {1, 50000, 50}, {2, 50000, 3}, {1, 100000, 6}, {1, 5000000, 1}};
    /**
     * These weights sum to exactly 100000, so every roll against this table lands on a row and
     * wins.
     */
    public static final int[][] bonusOdds = new int[][]{{10, 100, 5000}, {2, 500, 7500}, {1, 1000, 7500}, {2, 1000, 15000}, {1, 2000, 15000}, {5, 1000, 15000}, {1, 5000, 15000}, {2, 5000, 8490}, {1, 10000, 10000}, {5, 10000, 600}, {1, 50000, 700}, {2, 50000, 100}, {1, 100000, 100}, {1, 5000000, 10}};
    /**
     * These weights also sum to 100000, so every roll wins, and the smallest payout is 5 × 1000 =
     * 5000.
     */
    public static final int[][] jackpotOdds = new int[][]{{5, 1000, 10500}, {1, 5000, 10000}, {2, 5000, 25000}, {1, 10000, 25000}, {5, 10000, 9000}, {1, 50000, 10000}, {2, 50000, 5000}, {1, 100000, 5000}, {1, 5000000, 500}};

    /**
     * Indexed by the values fillSymbols writes into rateCache, so those values must stay within
     * 0–8.
     */
    private static final int[] fruitSymbolIcons = {
        R.drawable.symbol_fruit_small1,
        R.drawable.symbol_fruit_small2,
        R.drawable.symbol_fruit_small3,
        R.drawable.symbol_fruit_small4,
        R.drawable.symbol_fruit_small5,
        R.drawable.symbol_fruit_small6,
        R.drawable.symbol_fruit_small7,
        R.drawable.symbol_fruit_small8,
        R.drawable.symbol_fruit_small9,
    };

    @Override
    public CardLayout createLayout(Context context, int gamemode, int control) {
        return buildCard(context, gamemode, control);
    }

    public static CardLayout buildCard(Context context, int gamemode, int control) {
        // Controls 7771 and 7773 use bonusOdds, and 7772 and 7774 use jackpotOdds. Every other
        // code, including the forced codes 7775–7777, uses the normal table.
        int[][] oddsTable = normalOdds;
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

        // These statics are shared with the other card classes (Card_Toyball sets symbolCount to
        // 2), so they are set again on every build. symbolCount also sizes finalUnits below.
        CardBase.symbolCount = 4;
        CardBase.prizeValues = new int[]{500, 600, 1000, 2000, 5000, 10000, 50000, 100000, 5000000};
        CardBase.prizeCount = CardBase.prizeValues.length;

        // Buffers that the CardBase fill helpers write and the element code reads back.
        // finalSymbolLayout keeps one entry per area: total, boosters, jackpots, lotteries.
        int[] finalSymbolLayout = new int[4];
        int[] boosterAmounts = new int[2];
        int[] boosterRates = new int[5];
        int[] scratchRates = new int[5];
        int[] finalDigitLayout = new int[2];
        // rateCache holds three icon indices per lottery (8 × 3 = 24), and scratchResults holds
        // one value per lottery.
        int[] rateCache = new int[24];
        int[] scratchResults = new int[8];

        // Codes 7775, 7776 and 7777 skip the random draw and pin the payout to 5000000, 100000 and
        // 50000.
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
                // With control 7770, gamemode 1 redraws until a win and gamemode 2 until a loss.
                // Gamemode 3 redraws a loss once, for at most two draws. Control 7773 redraws
                // payouts below 10000, and 7774 redraws those below 100000.
                attempts++;
                // The roll is compared against running weight sums. A hit breaks with oddsIdx on
                // the drawn row, and a miss leaves oddsIdx equal to the table length.
                roll = UserDataStore.random.nextInt(100000);
                int threshold = 0;
                // Reset on each draw so a losing redraw does not keep the previous draw's win.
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
            } while (control == 7770 && (gamemode != 0 && (gamemode == 1 && !mainPrize || gamemode == 2 && mainPrize) || !mainPrize && attempts < 2 && gamemode == 3)
                    || control == 7773 && CardBase.lastPayout < 10000 || control == 7774 && CardBase.lastPayout < 100000);
        } else {
            int bonusAmount;
            CardBase.lastPayout = 0;
            switch (control) {
                case 7775:
                    bonusAmount = 5000000;
                    break;
                case 7776:
                    bonusAmount = 100000;
                    break;
                case 7777:
                    bonusAmount = 50000;
                    break;
                default:
                    bonusAmount = 0;
                    break;
            }
            // Accumulates weights into roll until the first row whose count × unit equals the
            // target. For example, 7777 stops at {5, 10000} with roll 40940, and 7776 stops at {2,
            // 50000} with roll 40993, before reaching {1, 100000}.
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
            int[] pool;
            do {
                int count = oddsTable[oddsIdx][0];
                int picks = CardBase.computeCount(oddsTable[oddsIdx][0], CardBase.symbolCount);
                pool = CardBase.pool;
                CardBase.collectCombos(count, picks, combos, pool);
            } while (combos.size() == 0);

            // One combination is picked at random. Its units go in symbolCount order: unit 0 to
            // the total, 1 to the boosters, 2 to the jackpots and 3 to the lotteries, each scaled
            // by the row's unit value.
            int[] winningCombo = combos.get(UserDataStore.random.nextInt(combos.size()));
            int[] finalUnits = new int[CardBase.symbolCount];
            CardBase.copyPicks(finalUnits, winningCombo, true);
            CardBase.applyExtra(finalUnits, CardBase.extraWeights);

            // Only the total area turns units into a shown sum here. For example, 2 units on row
            // {5, 1000} show 2000 and set its entry to 1.
            if (finalUnits[0] > 0) {
                totalPrize = finalUnits[0] * oddsTable[oddsIdx][1];
                finalSymbolLayout[0] = 1;
            } else {
                totalPrize = 0;
            }
            // Each helper returns a count that is kept per area. When the elements are built, the
            // first that many elements of the area get a true first constructor argument.
            finalSymbolLayout[1] = CardBase.fillPrizes(finalUnits[1], oddsTable[oddsIdx][1], CardBase.slotFactors, boosterAmounts, boosterRates, scratchRates, pool);
            finalSymbolLayout[2] = CardBase.fillJackpot(finalUnits[2] * oddsTable[oddsIdx][1], finalDigitLayout);
            finalSymbolLayout[3] = CardBase.fillSymbols(3, 8, finalUnits[3], oddsTable[oddsIdx][1], new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8}, rateCache, scratchResults, pool);
        } else {
            // A loss still calls each helper with zero units so that the display arrays hold
            // values.
            CardBase.fillPrizes(0, 0, CardBase.slotFactors, boosterAmounts, boosterRates, scratchRates, CardBase.pool);
            CardBase.fillJackpot(0, finalDigitLayout);
            CardBase.fillSymbols(3, 8, 0, 0, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8}, rateCache, scratchResults, CardBase.pool);

            // Mark all as losing
            finalSymbolLayout = new int[]{0, 0, 0, 0};
            totalPrize = 0;
        }

        // Build the CardLayout
        CardBase.layout = new CardLayout();
        ArrayList<Path> paths = new ArrayList<>();
        Path path = new Path();

        float[] defaultTextSize = new float[]{45f * GameSettings.speed};
        float[] prizeTdTextSize = new float[]{42f * GameSettings.speed};
        float[] finalPrizeTextSize = new float[]{33f * GameSettings.speed};

        ArrayList<CardElement> cardElements = CardBase.layout.elements;

        // Total prize
        cardElements.add(new CardElement(
            finalSymbolLayout[0] == 1,
            1,
            new float[]{65f * GameSettings.speed},
            new float[]{250f * GameSettings.speed},
            new String[]{String.format(FormatStrings.prizeFormat, totalPrize)},
            prizeTdTextSize,
            new float[]{CardBase.ratioFor(CardBase.ratioTable, totalPrize)},
            new int[]{Color.BLACK}
            ));

        // 5 boosters
        int[] boosterOrder = CardBase.shuffled(new int[]{0, 1, 2, 3, 4});
        // Value i is drawn at slot boosterOrder[i], so the flagged boosters land at random slots.
        // Each booster has two lines, the second 25 units lower.
        int[] boosterX = new int[]{290, 348, 415, 478, 522};
        int[] boosterY = new int[]{328, 275, 328, 275, 332};   // booster y
        for (int i = 0; i < boosterOrder.length; i++) {
            cardElements.add(new CardElement(
                i < finalSymbolLayout[1],
                2,
                new float[]{
                    boosterX[boosterOrder[i]] * GameSettings.speed,
                    boosterX[boosterOrder[i]] * GameSettings.speed
                },
                new float[]{
                    boosterY[boosterOrder[i]] * GameSettings.speed,
                    (boosterY[boosterOrder[i]] + 25) * GameSettings.speed
                },
                new String[]{
                    String.format(FormatStrings.boosterFormat, boosterRates[i]),
                    String.format(FormatStrings.prizeFormat, scratchRates[i])
                },
                new float[]{
                    defaultTextSize[0],
                    prizeTdTextSize[0]
                },
                new float[]{1.15f, CardBase.ratioFor(CardBase.ratioTable, scratchRates[i])},
                new int[]{Color.BLACK, Color.BLACK}
                ));
        }

        // 2 booster amounts
        int[] translatedXs = new int[]{215, 215};
        // The booster amounts are never flagged and sit at two fixed positions.
        int[] translatedYs = new int[]{303, 347};
        for (int i = 0; i < translatedXs.length; i++) {
            cardElements.add(new CardElement(
                false,
                1,
                new float[]{translatedXs[i] * GameSettings.speed},
                new float[]{translatedYs[i] * GameSettings.speed},
                new String[]{String.format(FormatStrings.boosterFormat, boosterAmounts[i])},
                defaultTextSize,
                new float[]{1.15f},
                new int[]{Color.BLACK}
                ));
        }

        // 2 jackpots
        int[] jackpotOrder = CardBase.shuffled(new int[]{0, 1});
        // As with the boosters, jackpot value i goes to the shuffled slot jackpotOrder[i].
        int[] jackpotX = new int[]{590, 630};
        int[] jackpotY = new int[]{160, 215};
        for (int i = 0; i < jackpotOrder.length; i++) {
            cardElements.add(new CardElement(
                i < finalSymbolLayout[2],
                1,
                new float[]{jackpotX[jackpotOrder[i]] * GameSettings.speed},
                new float[]{jackpotY[jackpotOrder[i]] * GameSettings.speed},
                new String[]{String.format(FormatStrings.prizeFormat, finalDigitLayout[i])},
                prizeTdTextSize,
                new float[]{
                    CardBase.ratioFor(CardBase.ratioTable, finalDigitLayout[i])
                },
                new int[]{Color.BLACK}
                ));
        }

        // 8 lotteries
        int[] lotteryOrder = CardBase.shuffled(new int[]{0, 1, 2, 3, 4, 5, 6, 7});
        int[] lotteryTitleX = new int[]{63, 135, 207, 423, 495, 567};
        int[] lotteryTitleY = new int[]{425, 497, 572, 642};
        int[] lotteryValueX = new int[]{275, 630};
        int[] lotteryValueY = new int[]{463, 535, 610, 680};
        for (int i = 0; i < lotteryOrder.length; i++) {
            // Slots 0–3 are the left column and 4–7 the right. top offsets into the left or right
            // title columns, and bottom picks the row. For example, slot 6 puts its titles at x
            // 423/495/567 in shuffled order and y 572, and its value at x 630, y 610.
            int top = lotteryOrder[i] / 4 == 0 ? 0 : 3;
            int bottom = lotteryOrder[i] % 4;
            int right = lotteryOrder[i] / 4 == 0 ? 0 : 1;

            int[] lotteryTitles = CardBase.shuffled(new int[]{0, 1, 2});
            cardElements.add(new CardElement(
                false,
                3,
                new float[]{
                    lotteryTitleX[top + lotteryTitles[0]] * GameSettings.speed,
                    lotteryTitleX[top + lotteryTitles[1]] * GameSettings.speed,
                    lotteryTitleX[top + lotteryTitles[2]] * GameSettings.speed
                },
                new float[]{
                    lotteryTitleY[bottom] * GameSettings.speed,
                    lotteryTitleY[bottom] * GameSettings.speed,
                    lotteryTitleY[bottom] * GameSettings.speed
                },
                new int[]{
                    fruitSymbolIcons[rateCache[i * 3 + 0]],
                    fruitSymbolIcons[rateCache[i * 3 + 1]],
                    fruitSymbolIcons[rateCache[i * 3 + 2]]
                },
                new float[]{0, 0, 0},
                new int[]{0, 0, 0}
                ));

            cardElements.add(new CardElement(
                false,
                1,
                new float[]{lotteryValueX[right] * GameSettings.speed},
                new float[]{lotteryValueY[bottom] * GameSettings.speed},
                new String[]{String.format(FormatStrings.prizeFormat, scratchResults[i])},
                prizeTdTextSize,
                new float[]{CardBase.ratioFor(CardBase.ratioTable, scratchResults[i])},
                new int[]{Color.BLACK}
                ));
        }

        // 8 paths
        if (mainPrize) {
            // On a win, strike lines cross the first finalSymbolLayout[3] lotteries in shuffled
            // slot order. Each line runs from its side's start x to end x at that row's y, and all
            // lines share one Path.
            int[] lotteryStartX = new int[]{45, 403};
            int[] lotteryEndX = new int[]{338, 692};
            int[] lotteyY = new int[]{450, 522, 597, 667};
            // 0-3 left side, 4-7 right side
            for (int i = 0; i < 8; i++) {
                if (i < finalSymbolLayout[3]) {
                    path.moveTo(lotteryStartX[lotteryOrder[i] / 4] * GameSettings.speed, lotteyY[lotteryOrder[i] % 4] * GameSettings.speed);
                    path.lineTo(lotteryEndX[lotteryOrder[i] / 4] * GameSettings.speed, lotteyY[lotteryOrder[i] % 4] * GameSettings.speed);
                }
            }
            paths.add(path);
            CardBase.layout.setPaths(paths);
        }

        // The serial is a random eight-digit number (10000000–99999999) plus the roll, which for
        // forced outcomes is the cumulative weight from the walk above.
        cardElements.add(new CardElement(
            false,
            1,
            new float[]{545f * GameSettings.speed},
            new float[]{729f * GameSettings.speed},
            new String[]{
                (UserDataStore.random.nextInt(90000000) + 10000000) //serial number
                    + "-" +
                    String.format(FormatStrings.serialFormat, roll)
            },
            finalPrizeTextSize,
            new float[]{1f},

            new int[]{Color.BLACK}
            ));

        // The payout is the drawn row's count × unit, not the total-area sum shown on the card.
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
        return 500;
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
        return 1.87f;
    }

    @Override
    public int getPrizeTable() {
        return 750;
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_tiger_wealth_final;
    }

    @Override
    public int getMaskRes() {
        return R.drawable.card_tiger_wealth_ori;
    }

}
