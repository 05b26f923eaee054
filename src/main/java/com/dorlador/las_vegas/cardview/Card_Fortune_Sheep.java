/*
 * Builds a two-board scratch card with a central symbol pair. A weighted roll over PRIZE_TABLE
 * picks a prize or a loss, CardBase's static helpers split the prize's multiplier into values for
 * the left and right boards, and the result is laid out as positioned text elements in a
 * CardLayout. createBoard writes its outcome into CardBase's static fields (prize, rowCount,
 * prizeValues, prizeCount, board), so getPrize reports the card built most recently and should be
 * read after createLayout. The other overrides return fixed values for this card type.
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

public class Card_Fortune_Sheep extends CardBase {

    /**
     * Each row is {multiplier, unit, weight}, and the prize is multiplier × unit. The weights form
     * consecutive bands over a roll of 0..99999 and add up to 32252, so any roll from 32252 upward
     * passes every row and loses. Row order matters: the forced-prize search stops at the first
     * row whose product matches.
     */
    public static final int[][] PRIZE_TABLE = {
            {2, 100, 8500}, {3, 100, 3500}, {5, 100, 5000},
            {7, 100, 4000}, {10, 100, 3000}, {1, 1000, 3000},
            {15, 100, 3500}, {20, 100, 500}, {2, 1000, 500},
            {5, 1000, 500}, {10, 1000, 100}, {1, 10000, 110},
            {50, 1000, 20}, {5, 10000, 20}, {2, 1000000, 2}
    };

    /**
     * Indexed by symbolIndices; a pair with both indexes at 7 marks the bonus case and is never
     * drawn at random.
     */
    public static final String[] SYMBOLS = {"鼠", "牛", "虎", "兔", "龍", "蛇", "馬", "羊", "猴", "雞", "狗", "豬"};

    public static CardLayout createBoard(Context context, int mode, int flowt) {
        int[][] prizes = PRIZE_TABLE;
        CardBase.rowCount = 3;
        // Set before any CardBase helper runs. These fields are static, so each board built
        // overwrites them for every card.
        CardBase.prizeValues = new int[]{100, 200, 300, 500, 600, 700, 1000, 1500, 2000, 5000, 10000, 50000, 2000000};
        CardBase.prizeCount = CardBase.prizeValues.length;
        int[] left = new int[2];
        int[] right = new int[2];
        int[] leftAmounts = new int[5];
        int[] leftNumbers = new int[5];
        int[] rightAmounts = new int[5];
        int[] rightNumbers = new int[5];
        // faces[0] and faces[1] take drawValue's result for the left and right boards and set how
        // many of each board's five entries get the true flag. faces[2] is set to 1 only when the
        // bonus pair is used.
        int[] faces = new int[3];
        int[] bonus = new int[]{100, 1000};
        int[] bonusPrizes = new int[]{10, 1};
        int[] symbolIndices = {0, 0};
        // flows 7775-7777 force a fixed top prize
        boolean forcedPrize;
        switch (flowt) {
            case 7775:
            case 7776:
            case 7777:
                forcedPrize = true;
                break;
            default:
                forcedPrize = false;
                break;
        }
        int roll;
        int index;
        boolean win;
        if(!forcedPrize){
            int attempts = 0;
            do {
                attempts++;
                // Example: roll 10000 passes row 0 (band ends at 8500) and stops at row 1 (band
                // ends at 12000), giving prize 3 × 100 = 300.
                roll = UserDataStore.random.nextInt(100000);
                // Reset on every attempt, so a redraw that loses leaves prize at 0 rather than at
                // an earlier attempt's value.
                CardBase.prize = 0;
                win = false;
                int prob = 0;
                int len = prizes.length;
                for(index = 0; index < len; index++){
                    prob += prizes[index][2];
                    if(roll < prob){
                        CardBase.prize = prizes[index][0] * prizes[index][1];
                        win = true;
                        break;
                    }
                }
                // in flow 7770 the mode redraws: 1 until a win, 2 until a loss, 3 a loss up to three times
            } while (flowt == 7770 && (mode != 0 && (mode == 1 && !win || mode == 2 && win) || !win && attempts < 3 && mode == 3));
        }else{
            CardBase.prize = 0;
            int testPrize;
            switch (flowt) {
                case 7775:
                    testPrize = 2000000;
                    break;
                case 7776:
                    testPrize = 50000;
                    break;
                case 7777:
                    testPrize = 10000;
                    break;
                default:
                    testPrize = 0;
                    break;
            }
            int prob = 0;
            int len = prizes.length;
            // Takes the first row whose product equals testPrize. 50000 matches {50,1000} before
            // {5,10000}, and 10000 matches {10,1000} before {1,10000}. prob then holds the upper
            // end of that row's band, for example 32252 for 2000000, and that value is printed as
            // the serial roll.
            for(index = 0; index < len; index++){
                prob += prizes[index][2];
                CardBase.prize = prizes[index][0] * prizes[index][1];
                if(testPrize == CardBase.prize){
                    break;
                }
            }
            roll = index < len ? prob : 0;
            win = true;
        }
        // A win splits the multiplier into rowCount - 1 = 2 source indexes, one for each board; a
        // loss uses none.
        int valueIndex = win ? CardBase.rowCount - 1 : 0;
        if(win){
            int boardValues = prizes[index][0];
            // The bonus needs a prize of at least 10 × 100 = 1000, a coin flip, and a unit of 100
            // or 1000.
            if (CardBase.prize >= bonus[0] * bonusPrizes[0]) {
                if (UserDataStore.random.nextInt(2) == 0&& (prizes[index][1] == 100||prizes[index][1] == 1000)) {
                    // Example: {15,100} (1500) gives step 10 and number 5; {2,1000} (2000) gives
                    // step 1 and number 1. The pair stands for the step, so the boards only have
                    // to show the remaining multiplier.
                    int step = prizes[index][1] == 100 ? bonusPrizes[0] : bonusPrizes[1];
                    int number = prizes[index][0] - step;
                    // The reduced multiplier is only used when it is 0 or appears in
                    // CardBase.workBuffer. Otherwise the full multiplier is spread over the
                    // boards.
                    boolean usable = number == 0;
                    if (!usable) {
                        int len = CardBase.workBuffer.length;
                        for (int k = 0; k < len; k++) {
                            if (number == CardBase.workBuffer[k]) {
                                usable = true;
                                break;
                            }
                        }
                    }
                    if (usable) {
                        // 以此處特別情況 {7,7} 來表示執行
                        symbolIndices[0] = 7;
                        symbolIndices[1] = 7;
                        // When number is 0, as for {10,100} or {1,1000}, the code takes the
                        // zero-value branch below, and the pair alone carries the prize.
                        boardValues = number;
                        faces[2] = 1;
                    }
                }
            }
            if(boardValues > 0){
                ArrayList<int[]> combinations = new ArrayList<>();
                int[] pool;
                // Repeats pickIndex and collectCombos until collectCombos yields at least one
                // combination for boardValues, so this loop does not end while none exists.
                do{
                    int number = CardBase.pickIndex(boardValues, valueIndex);
                    pool = CardBase.workBuffer;
                    CardBase.collectCombos(boardValues, number, combinations, pool);
                }while(combinations.size() == 0);
                // One combination is chosen at random. applyCombo fills the two source indexes,
                // reorder permutes them through shuffleTable, and each drawValue call then fills
                // its board's two header values, five amounts and five numbers, drawing on the
                // candidates 1..30.
                int[] values = (int[])combinations.get(UserDataStore.random.nextInt(combinations.size()));
                int[] sourceIndexes = new int[valueIndex];
                CardBase.applyCombo(sourceIndexes, values, true);
                CardBase.reorder(sourceIndexes, CardBase.shuffleTable);
                faces[0] = CardBase.drawValue(sourceIndexes[0],
                        prizes[index][1], new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30},
                        left, leftAmounts, leftNumbers, pool);
                faces[1] = CardBase.drawValue(sourceIndexes[1],
                        prizes[index][1], new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30},
                        right, rightAmounts, rightNumbers, pool);
            }else{
                int[] pool = CardBase.workBuffer;
                faces[0] = CardBase.drawValue(0,
                        0, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30},
                        left, leftAmounts, leftNumbers, pool);
                faces[1] = CardBase.drawValue(0,
                        0, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30},
                        right, rightAmounts, rightNumbers, pool);
                // drawValue still fills the board texts, but its counts are discarded so no board
                // entry gets the true flag.
                faces[0] = 0;
                faces[1] = 0;
            }
        }else{
            int[] pool = CardBase.workBuffer;
            faces[0] = CardBase.drawValue(0,
                    0, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30},
                    left, leftAmounts, leftNumbers, pool);
            faces[1] = CardBase.drawValue(0,
                    0, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30},
                    right, rightAmounts, rightNumbers, pool);
            faces[0] = 0;
            faces[1] = 0;
            faces[2] = 0;
        }
        // A random pair is used whenever the bonus was not applied, including on ordinary wins. It
        // is redrawn while both indexes are 7, so the bonus pair never appears by chance.
        if(faces[2] == 0){
            do{
                symbolIndices[0] = UserDataStore.random.nextInt(SYMBOLS.length);
                symbolIndices[1] = UserDataStore.random.nextInt(SYMBOLS.length);
            }while(symbolIndices[0] == 7&&symbolIndices[1] == 7);
        }
        board = new CardLayout();
        // Every coordinate and font size is multiplied by GameSettings.speed, so the whole layout
        // scales together.
        float[] leftSize = new float[]{35.0F * GameSettings.speed, 25.0F * GameSettings.speed};
        // The five entries of a board go to a shuffled order of five fixed positions, so entry c
        // lands at position symbolOrder[c]. The flagged entries (c < faces[0]) therefore land at
        // random spots.
        int[] symbolOrder = CardBase.shuffledCopy(new int[]{0, 1, 2, 3, 4});
        float[] symbolX = new float[]{98.0F * GameSettings.speed, 44.0F * GameSettings.speed, 112.0F * GameSettings.speed, 169.0F * GameSettings.speed, 215.0F * GameSettings.speed};
        float[] symbolY1 = new float[]{301.0F * GameSettings.speed, 333.0F * GameSettings.speed, 406.0F * GameSettings.speed, 375.0F * GameSettings.speed, 327.0F * GameSettings.speed};
        float[] symbolY2 = new float[]{325.0F * GameSettings.speed, 357.0F * GameSettings.speed, 430.0F * GameSettings.speed, 399.0F * GameSettings.speed, 351.0F * GameSettings.speed};
        for(int c = 0, len = symbolOrder.length; c < len; c++){
            // Each entry holds two strings 24 units apart: the amount in numberFormat above, the
            // number in prizeFormat below.
            board.elements.add(new CardElement(c<faces[0], 2, new float[]{symbolX[symbolOrder[c]], symbolX[symbolOrder[c]]}, new float[]{symbolY1[symbolOrder[c]], symbolY2[symbolOrder[c]]}, new String[]{String.format(FormatStrings.numberFormat, leftAmounts[c]), String.format(FormatStrings.prizeFormat, leftNumbers[c])}, leftSize, new float[]{1.0F, 1.0F}, new int[]{Color.BLACK, Color.BLACK}));
        }
        // The board's two header values, left[0] and left[1], as filled by drawValue; they are
        // never flagged.
        board.elements.add(new CardElement(false, 1, new float[]{155.0F * GameSettings.speed}, new float[]{245.0F * GameSettings.speed}, new String[]{String.format(FormatStrings.numberFormat, left[0])}, new float[]{35.0F * GameSettings.speed}, new float[]{1.0F}, new int[]{Color.BLACK}));
        board.elements.add(new CardElement(false,1, new float[]{225.0F * GameSettings.speed}, new float[]{245.0F * GameSettings.speed}, new String[]{String.format(FormatStrings.numberFormat, left[1])}, new float[]{35.0F * GameSettings.speed}, new float[]{1.0F}, new int[]{Color.BLACK}));
        leftSize = new float[]{35.0F * GameSettings.speed, 25.0F * GameSettings.speed};
        symbolOrder = CardBase.shuffledCopy(new int[]{0, 1, 2, 3, 4});
        symbolX = new float[]{574.0F * GameSettings.speed, 518.0F * GameSettings.speed, 575.0F * GameSettings.speed, 643.0F * GameSettings.speed, 690.0F * GameSettings.speed};
        symbolY1 = new float[]{310.0F * GameSettings.speed, 343.0F * GameSettings.speed, 418.0F * GameSettings.speed, 385.0F * GameSettings.speed, 334.0F * GameSettings.speed};
        symbolY2 = new float[]{334.0F * GameSettings.speed, 367.0F * GameSettings.speed, 442.0F * GameSettings.speed, 409.0F * GameSettings.speed, 358.0F * GameSettings.speed};
        for(int c = 0, len = symbolOrder.length; c < len; c++){
            board.elements.add(new CardElement((c<faces[1]), 2, new float[]{symbolX[symbolOrder[c]], symbolX[symbolOrder[c]]}, new float[]{symbolY1[symbolOrder[c]], symbolY2[symbolOrder[c]]}, new String[]{String.format(FormatStrings.numberFormat, rightAmounts[c]), String.format(FormatStrings.prizeFormat, rightNumbers[c])}, leftSize, new float[]{1.0F, 1.0F}, new int[]{Color.BLACK, Color.BLACK}));
        }
        board.elements.add(new CardElement(false,1, new float[]{632.0F * GameSettings.speed}, new float[]{252.0F * GameSettings.speed}, new String[]{String.format(FormatStrings.numberFormat, right[0])}, new float[]{35.0F * GameSettings.speed}, new float[]{1.0F}, new int[]{Color.BLACK}));
        board.elements.add(new CardElement(false,1, new float[]{693.0F * GameSettings.speed}, new float[]{252.0F * GameSettings.speed}, new String[]{String.format(FormatStrings.numberFormat, right[1])}, new float[]{35.0F * GameSettings.speed}, new float[]{1.0F}, new int[]{Color.BLACK}));
        // Both symbols of the pair get the true flag only when faces[2] > 0, which happens only in
        // the bonus case.
        board.elements.add(new CardElement(faces[2] > 0, 1, new float[]{378.0F * GameSettings.speed}, new float[]{217.0F * GameSettings.speed}, new String[]{SYMBOLS[symbolIndices[0]]}, new float[]{40.0F * GameSettings.speed}, new float[]{1.0F}, new int[]{Color.BLACK}));
        board.elements.add(new CardElement(faces[2] > 0,1, new float[]{406.0F * GameSettings.speed}, new float[]{270.0F * GameSettings.speed}, new String[]{SYMBOLS[symbolIndices[1]]}, new float[]{40.0F * GameSettings.speed}, new float[]{1.0F}, new int[]{Color.BLACK}));
        // The serial is a random five-digit prefix (10000..99999) followed by the roll, so each
        // card carries the roll that decided it.
        board.elements.add(new CardElement(false,1, new float[]{645.0F * GameSettings.speed}, new float[]{536.0F * GameSettings.speed}, new String[]{(10000+UserDataStore.random.nextInt(90000)) + " - " + String.format(FormatStrings.serialFormat, roll)}, new float[]{30.0F * GameSettings.speed}, new float[]{1.0F}, new int[]{Color.BLACK}));
        // Win state and prize are stored on the layout as well as in the static prize field.
        board.setWinning(win);
        board.setPrize(CardBase.prize);
        return board;
    }

    @Override
    public CardLayout createLayout(Context context, int mode, int flowt) {
        // Every call builds a new board and replaces the shared CardBase state.
        return Card_Fortune_Sheep.createBoard(context,mode,flowt);
    }

    @Override
    public int getScratchSize() {
        return 25;
    }

    @Override
    public int getCoverRes()  {
        return R.drawable.card_fortune_sheep_final;
    }

    @Override
    public int getPrice() {
        return 200;
    }

    @Override
    public int getMaskRes()  {
        return R.drawable.card_fortune_sheep_ori;
    }

    @Override
    public int getPrize() {
        // Reads the shared static, so the value is whatever the last board build left there, and 0
        // after a loss.
        return CardBase.prize;
    }

    @Override
    public float getRowCount() {
        return 2.0F;
    }

    @Override
    public float getColumnCount(){
        return 1.3F;
    }

    @Override
    public int getPrizeTable()  {
        return 836;
    }
}
