/*
 * Builds one randomised scratch-card layout. A weighted roll over one of three prize tables picks
 * the win, or a card id forces a fixed amount, and the won amount is then split across the card's
 * play areas. Those areas are the ten prize slots, five symbol/amount pairs, two struck-through
 * symbol rows, three side amounts and an optional bonus symbol. The result is written into
 * CardBase static fields (winAmount, layout, rowCount, prizeCount, prizeValues), so getPrize
 * reports whatever the most recent call to generateCard stored there.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;

import com.dorlador.las_vegas.R;

import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import java.util.ArrayList;

/**
 * Card type whose generateCard fills the shared CardBase statics and returns the built CardLayout;
 * the overrides at the end expose fixed card constants plus the shared win amount.
 */
public class Card_Winner_Casino extends CardBase {


        // each row: {count, unit value, weight out of 100000}
        public static final int[][] NORMAL_PRIZES = {{5,100,10000},{1,500,10000},{10,100,2500},{5,200,1500},{2,500,3500},
                {1,1000,4209},{10,200,1500},{5,400,1500},{2,1000,1500},{1,2000,1500},{10,500,1000},{5,1000,500},{1,5000,500},
                {10,1000,50},{5,2000,50},{2,5000,50},{1,10000,100},{10,5000,10},{5,10000,10},{1,50000,10},{10,10000,2},
                {5,20000,2},{2,50000,2},{1,100000,4},{1,5000000,1},};

        /**
         * Weights add up to exactly 100000, so every roll against this table lands on a row and
         * wins.
         */
        public static final int[][] BONUS_PRIZES_A  = {{10,100,7500},{5,200,5000},{2,500,10000},{1,1000,7500},
                {10,200,5000},{5,400,5000},{2,1000,5000},{1,2000,5000},{10,500,13460},{5,1000,5000},{1,5000,10000},{10,1000,5000},
                {5,2000,5000},{2,5000,5000},{1,10000,5000},{10,5000,300},{5,10000,500},{1,50000,500},{10,10000,30},
                {5,20000,50},{2,50000,50},{1,100000,100},{1,5000000,10}};

        /**
         * Weights also add up to exactly 100000, and the smallest win here is 10 x 500 = 5000.
         */
        public static final int[][] BONUS_PRIZES_B  = {{10,500,2565},{5,1000,1500},{1,5000,1500},{10,1000,15000},{5,2000,15000},
                {2,5000,15000},{1,10000,15000},{10,5000,3000},{5,10000,10000},{1,50000,10000},{10,10000,1000},{5,20000,3000},
                {2,50000,3000},{1,100000,4000},{1,5000000,435}};

        /**
         * Index 13 is the bonus image used when part of a win is moved to the bonus symbol;
         * indices 0 to 11 are the ordinary pick for that spot.
         */
        private static int[] SYMBOL_IDS = {
                R.drawable.symbol_common_6,  R.drawable.symbol_common_7,   R.drawable.symbol_common_12,
                R.drawable.symbol_common_19, R.drawable.symbol_common_23,  R.drawable.symbol_common_27,
                R.drawable.symbol_common_30, R.drawable.symbol_common_39,  R.drawable.symbol_common_45,
                R.drawable.symbol_common_47, R.drawable.symbol_common_50,  R.drawable.symbol_common_52,
                R.drawable.symbol_common_100, R.drawable.symbol_common_99
        };

        /**
         * Passed as the symbol pool for the five symbol/amount pairs.
         */
        private static int[] INDEX_SEQUENCE = {0,1,2,3,4,5,6,7,8,9,10,11};

        /**
         * Only card id 7770 reads minPrize; other ids choose the table, a forced amount or a
         * minimum win instead.
         */
        public static CardLayout generateCard(Context ctx, int minPrize, int cardId) {

            int[][] prizes = NORMAL_PRIZES;

            // Any id other than these four keeps NORMAL_PRIZES.
            switch (cardId) {
                    case 7771:
                    case 7773:
                        prizes = BONUS_PRIZES_A;
                        break;
                    case 7772:
                    case 7774:
                        prizes = BONUS_PRIZES_B;
                        break;
                }

            // Overwritten on every call, so values left by a previously generated card never carry
            // over; prizeCount ends up as 8.
            CardBase.rowCount = 5;
            CardBase.prizeCount = (CardBase.prizeValues = new int[]{500, 1000, 2000, 5000, 10000, 50000, 100000, 5000000}).length;

            // revealed holds per-area counts of winning elements: [0] prize slots, [1] symbol
            // pairs, [2] struck rows, [3] side amounts, [4] bonus symbol as 0 or 1.
            int[] revealed = new int[5];
            int[] amountVals = new int[2];
            int[] prizeVals = new int[10];
            int[] prizeMult = new int[10];
            int[] symbolVals = new int[1];
            int[] symMult = new int[5];
            int[] symAmounts = new int[5];
            int[] jp1Vals = new int[6];
            int[] jp1Mult = new int[2];
            int[] jp2Vals = new int[3];
            int randomSymId = UserDataStore.random.nextInt(12);
            int[] superCandidates = {100, 500};
            int[] superMult = {5, 1};

            boolean[] wonHolder = {false};

            // Ids 7775 to 7777 skip the roll and take the first NORMAL row whose count times unit
            // equals this amount.
            int forcedWin = 0;
            switch (cardId){
                case 7775: forcedWin = 5000000; break;
                case 7776: forcedWin = 100000; break;
                case 7777: forcedWin = 50000; break;
            }

            int prizeIndex;
            int codeRnd;
            if (forcedWin == 0){
                int rollAttempts = 0;
                // roll until the result fits the requested outcome for this card
                while (true) {
                    rollAttempts++;
                    // Walks the running weight total. For example, roll 15000 is not below 10000
                    // but is below 20000, so row {1,500} wins 500. A NORMAL roll of 40000 or more
                    // leaves prizeIndex at prizes.length with a win of 0.
                    codeRnd = UserDataStore.random.nextInt(100000);
                    int cumulative = 0;
                    int matchedAmount = 0;
                    boolean localWon = false;
                    for (prizeIndex = 0; prizeIndex < prizes.length; prizeIndex++) {
                        cumulative += prizes[prizeIndex][2];
                        if (codeRnd < cumulative) {
                            matchedAmount = prizes[prizeIndex][0] * prizes[prizeIndex][1];
                            localWon = true;
                            break;
                        }
                    }

                    CardBase.winAmount = matchedAmount;
                    wonHolder[0] = localWon;

                    // minPrize 0 takes any roll, 1 rerolls until a win, 2 rerolls until a loss,
                    // and 3 rerolls a first loss once, keeping the second roll either way; other
                    // values take the first roll.
                    if (cardId == 7770) {
                        if (minPrize == 0) break;
                        if (minPrize == 1 && !localWon) continue;
                        if (minPrize == 2 && localWon) continue;
                        if (minPrize == 3 && !localWon) {
                            if (rollAttempts >= 2) break;
                            continue;
                        }
                        break;
                    }
                    // 7773 and 7774 keep rolling their bonus table until the win reaches 10000 or
                    // 100000. For example, 7773 skips {10,100}, worth 1000, but keeps {10,1000}.
                    if (cardId == 7773 && CardBase.winAmount >= 10_000) break;
                    if (cardId == 7774 && CardBase.winAmount >= 100_000) break;
                    if (cardId != 7773 && cardId != 7774) break;
                }
            }
            else{
                int matchedAmount = 0;
                boolean isForce = false;
                int cumulative = 0;
                // cumulative includes the matched row's weight. For 7776 the first row worth
                // 100000 is {10,10000} at running total 39991, which becomes codeRnd.
                for (prizeIndex = 0; prizeIndex < prizes.length; prizeIndex++) {
                    cumulative += prizes[prizeIndex][2];
                    matchedAmount = prizes[prizeIndex][0] * prizes[prizeIndex][1];
                    if (forcedWin == matchedAmount){
                        isForce = true;
                        break;
                    }
                }
                CardBase.winAmount = matchedAmount;
                wonHolder[0] = true;
                // When no row equals the forced amount, the printed roll part is 0.
                codeRnd = isForce ? cumulative : 0;
            }

            int winAmount = CardBase.winAmount;
            boolean won = wonHolder[0];

            if (won) {
                // startVal is the unit value of the won row; four values are then drawn, one for
                // each of the four main areas.
                int startVal = prizes[prizeIndex][1];
                int middleRows = CardBase.rowCount - 1;

                int baseVal  = prizes[prizeIndex][0];
                // Needs a win of at least 500, a coin flip, and a unit value of 100 or 500. The
                // divisor chosen below times startVal is 500 in both cases, so the bonus symbol
                // takes 500 of the win.
                if (winAmount >= superCandidates[0] * superMult[0] && UserDataStore.random.nextInt(2) == 0
                        && (prizes[prizeIndex][1] == 100 || prizes[prizeIndex][1] == 500)) {
                    int divisor = (startVal == 100) ? superMult[0] : superMult[1];
                    int reduced = baseVal - divisor;
                    // For example, {10,100} gives reduced = 10 - 5 = 5, which is kept only if 5 is
                    // in CardBase.pool. {1,500} gives reduced 0, so the bonus symbol covers the
                    // whole win.
                    boolean isSuper = reduced == 0;
                    if (!isSuper){
                        for (int p : CardBase.pool) {
                            if (reduced == p){
                                isSuper = true;
                                break;
                            }
                        }
                    }

                    // part of the win is shown by the bonus symbol
                    if (isSuper) {
                        // The bonus area is flagged and its image switched to SYMBOL_IDS[13]; the
                        // remaining units go to the other areas.
                        revealed[4] = 1;
                        randomSymId = 13;
                        baseVal = reduced;
                    } else {
                        baseVal = prizes[prizeIndex][0];
                    }
                } else {
                    baseVal = prizes[prizeIndex][0];
                }

                // baseVal is 0 only when the bonus symbol absorbed the whole win.
                if (baseVal > 0) {
                    ArrayList<int[]> candidates = new ArrayList<>();
                    // The loop exits only once collectCandidates has added at least one entry;
                    // candidates is not cleared between attempts.
                    while (true) {
                        int c = CardBase.chooseCandidate(baseVal, middleRows);
                        CardBase.collectCandidates(baseVal, c, candidates, CardBase.pool);
                        if (candidates.size() != 0) break;
                    }

                    // One candidate split is chosen at random and expanded into four per-area
                    // values, which are then reweighted.
                    int[] middle = candidates.get(UserDataStore.random.nextInt(candidates.size()));
                    int[] sequence = new int[middleRows];
                    CardBase.fillRow(sequence, middle, true);

                    CardBase.applyWeights(sequence, CardBase.weights);

                    // Each area gets its share as a unit count with startVal, filling that area's
                    // display arrays and returning how many elements show the win.
                    revealed[0] = CardBase.pickSymbol(sequence[0], startVal, CardBase.symbols, amountVals, prizeVals, prizeMult, CardBase.pool);
                    revealed[1] = CardBase.pickSymbol(sequence[1], startVal, INDEX_SEQUENCE, symbolVals, symMult, symAmounts, CardBase.pool);

                    revealed[2] = CardBase.pickValue(3, 2, sequence[2], startVal,
                            new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12}, 12, jp1Vals, jp1Mult, CardBase.pool);

                    // The side-amount area receives its share as a direct amount, unit count times
                    // startVal.
                    revealed[3] = CardBase.pickAmount(sequence[3] * startVal, jp2Vals);
                } else {
                    // Called with zero shares only so the display arrays read later get filled;
                    // their return values are discarded.
                    CardBase.pickSymbol(0, 0, CardBase.symbols, amountVals, prizeVals, prizeMult, CardBase.pool);
                    CardBase.pickSymbol(0, 0, INDEX_SEQUENCE, symbolVals, symMult, symAmounts, CardBase.pool);
                    CardBase.pickValue(3, 2, 0, 0,
                            new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12}, 12, jp1Vals, jp1Mult, CardBase.pool);
                    revealed[3] = CardBase.pickAmount(0, jp2Vals);

                    // Zeroing after the calls leaves only the bonus symbol flagged.
                    revealed[0] = 0;
                    revealed[1] = 0;
                    revealed[2] = 0;
                    revealed[3] = 0;
                }
            } else {
                // A losing card still fills every display array, and nothing is flagged.
                CardBase.pickSymbol(0, 0, CardBase.symbols, amountVals, prizeVals, prizeMult, CardBase.pool);
                CardBase.pickSymbol(0, 0, INDEX_SEQUENCE, symbolVals, symMult, symAmounts, CardBase.pool);

                CardBase.pickValue(3, 2, 0, 0,
                        new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12}, 12, jp1Vals, jp1Mult, CardBase.pool);

                revealed[3] = CardBase.pickAmount(0, jp2Vals);

                revealed[0] = 0;
                revealed[1] = 0;
                revealed[2] = 0;
                revealed[3] = 0;
                // revealed[4] is cleared only on a loss; on a win it stays 1 only when the bonus
                // symbol took part of the amount.
                revealed[4] = 0;
            }


            // Replaces the shared static layout, so any earlier CardLayout reference no longer
            // matches CardBase.layout.
            CardBase.layout = new CardLayout();

            ArrayList<Path> paths = new ArrayList<>();
            Path path = new Path();
            // Every coordinate and size below is multiplied by GameSettings.speed as a common
            // scale.
            final float[] codeTextSize = new float[]{40f * GameSettings.speed};
            final float[] winTextSizes = new float[]{45f * GameSettings.speed};


            // Shuffling the slot order puts the winning elements, indices below revealed[0], at
            // random spots among the ten positions.
            int[] randomSlots = CardBase.shuffled(new int[]{0,1,2,3,4,5,6,7,8,9});
            int[] xPositions  = new int[]{215, 306, 318, 242, 161,76,65,151,248,332};
            int[] yPositions  = new int[]{206, 175, 280, 324, 293,328,428,416,423,392};

            for (int i = 0; i < randomSlots.length; i++) {
                // Two lines per slot, a title value and a multiplier 33 units lower; the second
                // line's scale comes from scaleFor on the multiplier.
                CardBase.layout.elements.add(new CardElement(i < revealed[0], 2,
                        new float[]{xPositions[randomSlots[i]] * GameSettings.speed, xPositions[randomSlots[i]] * GameSettings.speed},
                        new float[]{yPositions[randomSlots[i]] * GameSettings.speed, (yPositions[randomSlots[i]]+33) * GameSettings.speed},
                        new String[]{String.format(FormatStrings.FORMAT_TITLE,prizeVals[i]),String.format(FormatStrings.FORMAT_AMOUNT,prizeMult[i])},
                        new float[]{winTextSizes[0], winTextSizes[0]},
                        new float[]{1.15f, CardBase.scaleFor(CardBase.scales, prizeMult[i])},
                        new int[]{Color.BLACK, Color.BLACK}));
            }

                // The two amountVals texts sit at fixed positions and are never flagged.
                CardBase.layout.elements.add(new CardElement(false,1,new float[]{72f * GameSettings.speed},
                        new float[]{188f * GameSettings.speed},
                        new String[]{String.format(FormatStrings.FORMAT_TITLE,amountVals[0])}, winTextSizes,
                        new float[]{1.15f}, new int[]{Color.BLACK}));

                CardBase.layout.elements.add(new CardElement(false,1,new float[]{132f * GameSettings.speed},
                        new float[]{204f * GameSettings.speed},
                        new String[]{String.format(FormatStrings.FORMAT_TITLE,amountVals[1])}, winTextSizes,
                        new float[]{1.15f}, new int[]{Color.BLACK}));

            // Five shuffled positions, each holding a symbol with its amount 72 units below it.
            int[] randomSlots2 = CardBase.shuffled(new int[]{0,1,2,3,4});
            int[] xPositions2  = new int[]{641, 527, 624, 551,661};
            int[] yPositions2  = new int[]{143, 264, 252, 352,343};

            for (int i = 0; i < randomSlots2.length; i++) {
                // symMult entries are used as indices into SYMBOL_IDS, so each must be 0 to 13.
                CardBase.layout.elements.add(new CardElement(false, 1,
                        new float[]{xPositions2[randomSlots2[i]] * GameSettings.speed},
                        new float[]{yPositions2[randomSlots2[i]] * GameSettings.speed},
                        new int[]{SYMBOL_IDS[symMult[i]]},
                        new float[]{0},
                        new int[]{0}));

                // Only the amount text carries the flag; the first revealed[1] pairs are the
                // winners.
                CardBase.layout.elements.add(new CardElement(i < revealed[1], 1,
                        new float[]{xPositions2[randomSlots2[i]] * GameSettings.speed},
                        new float[]{(yPositions2[randomSlots2[i]]+72) * GameSettings.speed},
                        new String[]{String.format(FormatStrings.FORMAT_AMOUNT, symAmounts[i])},
                        winTextSizes,
                        new float[]{CardBase.scaleFor(CardBase.scales, symAmounts[i])},
                        new int[]{Color.BLACK}));
            }

            // Single symbol drawn from symbolVals[0] at a fixed spot.
            CardBase.layout.elements.add(new CardElement(false,1,new float[]{542f * GameSettings.speed},
                    new float[]{162f * GameSettings.speed},
                    new int[]{SYMBOL_IDS[symbolVals[0]]},
                    new float[]{0},
                    new int[]{0}));

            // jp1Vals holds two groups of three symbol indices; the shuffled index decides which
            // group goes on the upper row and which on the lower.
            int[] index = new int[]{0,1};
            index = CardBase.shuffled(index);
            float[] xJp1 = new float[]{80f* GameSettings.speed, 150f* GameSettings.speed, 220f* GameSettings.speed};

            float z = 577f* GameSettings.speed;
            float z2 = 665f* GameSettings.speed;
            float[] y = new float[]{300f* GameSettings.speed,300f* GameSettings.speed};
            float[] y2 = new float[]{607f* GameSettings.speed,695f* GameSettings.speed};
            // Upper row: three symbols at x 80/150/220 and y 577 before scaling.
            CardBase.layout.elements.add(new CardElement(false, 3, xJp1, new float[]{z,z,z},
                    new int[]{
                            SYMBOL_IDS[jp1Vals[index[0] * 3]],
                            SYMBOL_IDS[jp1Vals[index[0] * 3 + 1]],
                            SYMBOL_IDS[jp1Vals[index[0] * 3 + 2]]
                    },
                    new float[]{0,0,0}, new int[]{0,0,0}));
            // Lower row: the other group at y 665.
            CardBase.layout.elements.add(new CardElement(false, 3, xJp1, new float[]{z2,z2,z2},
                    new int[]{
                            SYMBOL_IDS[jp1Vals[index[1] * 3]],
                            SYMBOL_IDS[jp1Vals[index[1] * 3 + 1]],
                            SYMBOL_IDS[jp1Vals[index[1] * 3 + 2]]
                    },
                    new float[]{0,0,0}, new int[]{0,0,0}));
            // Here y supplies the x coordinate (300) and y2 the y coordinate (607 or 695), so each
            // multiplier sits beside its own row.
            for (int i = 0; i < index.length; i++) {
                    CardBase.layout.elements.add(new CardElement(false, 1,
                            new float[]{y[i]},
                            new float[]{y2[i]},
                            new String[]{String.format(FormatStrings.FORMAT_AMOUNT, jp1Mult[index[i]])},
                            winTextSizes,
                            new float[]{CardBase.scaleFor(CardBase.scales, jp1Mult[index[i]])},
                            new int[]{Color.BLACK}));
            }

            if (won) {
                // strike through the winning symbol rows
                float[] mX = new float[]{75* GameSettings.speed, 365* GameSettings.speed};
                float[] mY = new float[]{594* GameSettings.speed, 682* GameSettings.speed};
                for (int i = 0; i < 2; i++) {
                    // A row is struck when its group number is below revealed[2]. For example,
                    // revealed[2] = 1 strikes only group 0, wherever the shuffle placed it, and
                    // the line spans x 75 to 365.
                    if (index[i] < revealed[2]) {
                        path.moveTo(mX[0], mY[i]);
                        path.lineTo(mX[1], mY[i]);
                    }
                }

                // The path is added on every win, even when no row was struck, and paths are only
                // set on winning cards.
                paths.add(path);
                CardBase.layout.setPaths(paths);
            }

            // Three side amounts at shuffled positions; the first revealed[3] are flagged.
            int[] randomSlots5 = {0,1,2};
            randomSlots5 = CardBase.shuffled(randomSlots5);
            float[] xPositions5  = new float[]{495f* GameSettings.speed, 470f* GameSettings.speed, 440f* GameSettings.speed};
            float[] yPositions5  = new float[]{608f* GameSettings.speed, 695f* GameSettings.speed, 750f* GameSettings.speed};
            for (int i = 0; i < randomSlots5.length; i++) {
                CardBase.layout.elements.add(new CardElement(i < revealed[3], 1,
                        new float[]{xPositions5[randomSlots5[i]]},
                        new float[]{yPositions5[randomSlots5[i]]},
                        new String[]{String.format(FormatStrings.FORMAT_AMOUNT,jp2Vals[i])},
                        winTextSizes,
                        new float[]{CardBase.scaleFor(CardBase.scales, jp2Vals[i])},
                        new int[]{Color.BLACK}));
            }

            // Bonus spot: flagged only when revealed[4] is 1, showing a random ordinary image 0 to
            // 11, or image 13 for a bonus.
            CardBase.layout.elements.add(new CardElement(revealed[4] == 1,1,new float[]{665f* GameSettings.speed},
                    new float[]{573f* GameSettings.speed},
                    new int[]{SYMBOL_IDS[randomSymId]},
                    new float[]{0},
                    new int[]{0}));


            // Five-digit prefix from 10000 to 99999, followed by the roll value, or the forced
            // running total, that picked the prize row.
            int finalCode = UserDataStore.random.nextInt(90000) + 10000;
            String finalCodeText = finalCode + "-"
                           + String.format(FormatStrings.FORMAT_CODE, codeRnd);
            CardBase.layout.elements.add(new CardElement(false, 1,
                    new float[]{50* GameSettings.speed},
                    new float[]{832* GameSettings.speed},
                    new String[]{finalCodeText}, codeTextSize,
                    new float[]{0.9f},
                    new int[]{Color.BLACK}));
            // The win flag and amount stored here match the CardBase.winAmount set during rolling.
            CardBase.layout.setWon(won);
            CardBase.layout.setWinAmount(CardBase.winAmount);

            return CardBase.layout;
        }

        @Override
        public CardLayout createLayout(Context ctx, int minPrize, int cardId) { return generateCard(ctx, minPrize, cardId); }
        @Override
        public int getScratchSize() { return 35;}
        @Override
        public int getPrice() { return 500;}
        /**
         * Reads the shared static, so it reflects the last generateCard call made through
         * CardBase, not this instance.
         */
        @Override
        public int getPrize() { return CardBase.winAmount; }
        @Override
        public float getRowCount() { return 2; }
        @Override
        public float getColumnCount() { return 1.7f; }
        @Override
        public int getPrizeTable() { return 800; }
        @Override
        public int getCoverRes() { return R.drawable.card_winner_casino_final; }
        @Override
        public int getMaskRes() { return R.drawable.card_winner_casino_ori; }

    }
