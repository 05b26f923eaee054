/*
 * Builds one scratch lottery card by first deciding the prize and then laying out numbers that
 * show it. buildCard chooses a weighted payout table from tableId, then either draws a prize at
 * random or forces a fixed one for certain ids. It turns the prize index into a count of card
 * numbers per row and fills six rows, sized one to six, with those numbers plus filler. The card
 * numbers, the row numbers and a serial code are added as elements to a CardLayout, with every
 * position scaled by GameSettings.speed. The result is shared through the static
 * CardBase.winAmount and CardBase.card, which getPrize reads back, so the getters reflect
 * whichever card was built last.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import java.util.HashMap;
import java.util.Map;

import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import app.tables.GameSettings;
import app.tables.Particle;

/**
 * The whole layout comes from the static buildCard; the remaining overrides return fixed sizing,
 * price and resource values.
 */
public class Card_Loto_Machine extends CardBase {
    /**
     * Each row is {prize, weight}, and a draw in 0..99999 wins the first prize whose running
     * weight total exceeds it. Here the weights sum to 35049, so draws of 35049 and above lose,
     * giving winners about 35% of the time. For example, draw 9749 gives 200 and draw 9750 gives
     * 400. The prize column is identical in all three tables and matches the amounts hard-coded
     * per index in buildCard.
     */
    public static final int[][] payoutTableA = {
        {200, 9750}, {400, 8000}, {500, 6000}, {700, 4000}, {1000, 3000},
        {1200, 2400}, {1500, 1200}, {5000, 500}, {6000, 130}, {10000, 60},
        {100000, 8}, {2000000, 1}
    };
    
    /**
     * The weights sum to exactly 100000, so every draw wins. The zero weights make indexes 0 to 3
     * unreachable, because a non-negative draw is never below an unchanged running total. The
     * smallest prize is therefore 1000, for draws 0 to 34899, and 10000 or more needs a draw of at
     * least 95900.
     */
    public static final int[][] payoutTableB = {
        {200, 0}, {400, 0}, {500, 0}, {700, 0}, {1000, 34900}, {1200, 25000},
        {1500, 18000}, {5000, 10000}, {6000, 8000}, {10000, 3000},
        {100000, 1000}, {2000000, 100}
    };
    
    /**
     * These weights also sum to 100000, with the first eight at zero, so every draw lands on 6000,
     * 10000, 100000 or 2000000. Draw 29280 is the first to give 10000, and 69280 is the first to
     * give 100000.
     */
    public static final int[][] payoutTableC = {
        {200, 0}, {400, 0}, {500, 0}, {700, 0}, {1000, 0}, {1200, 0}, {1500, 0}, {5000, 0},
        {6000, 29280}, {10000, 40000}, {100000, 30000}, {2000000, 720}
    };
    
    /**
     * Sizes of the six number rows, where map key i+1 has LINE_SIZES[i] slots. Together they use
     * 21 numbers. The per-row match counts set in buildCard must never exceed these sizes, or the
     * copy into the rows goes out of bounds.
     */
    private static final int[] LINE_SIZES = {1, 2, 3, 4, 5, 6};

    @Override
    public CardLayout createLayout(Context context, int tableType, int tableId) {
        // Delegates to the static builder, which also overwrites the shared CardBase fields.
        return buildCard(context, tableType, tableId);
    }

    /**
     * Picks a prize first, then builds a card whose visible numbers show that prize. The result is
     * left in CardBase.winAmount and CardBase.card as well as being returned.
     */
    public static CardLayout buildCard(Context context, int tableType, int tableId) {
        CardLayout card = null;
        int[][] payoutStruct = null;
        boolean isWinner = false;
        boolean shouldRetry = false;
        int jackpotValue = 0;
        int threshold;
        int prizeIndex;
        // Ids 7771 and 7773 use table B, and 7772 and 7774 use table C. Every other id uses table
        // A, including the forced-prize ids 7775 to 7777.
        switch (tableId) {
            case 7771:
            case 7773:
                payoutStruct=payoutTableB;
                break;
            case 7772:
            case 7774:
                payoutStruct=payoutTableC;
                break;
            default:
                payoutStruct=payoutTableA;
        }
        // For each row, how many leading slots will be overwritten with card numbers; it stays all
        // zero until a prize pattern below sets it.
        int[] numbersInRow = new int[]{0, 0, 0, 0, 0, 0};
        // Ids 7775 to 7777 skip the random draw and take a fixed prize from table A.
        switch (tableId) {
            case 7775:
            case 7776:
            case 7777:
                jackpotValue = 1;
                break;
        }
        if (jackpotValue == 0) {
            int attempts = 0;
            do {
                attempts++;
                // threshold survives the loop because it is printed later as part of the serial
                // code.
                threshold = UserDataStore.random.nextInt(100000);
                // Reset on each attempt so that a losing redraw does not keep the previous
                // attempt's prize.
                CardBase.winAmount = 0;
                int cumulative = 0;
                isWinner = false;
                // If no running total exceeds the draw, prizeIndex ends equal to the table length
                // and isWinner stays false, which selects the no-win pattern later.
                for (prizeIndex = 0; prizeIndex < payoutStruct.length; prizeIndex++) {
                    cumulative += payoutStruct[prizeIndex][1];
                    if (threshold < cumulative) {
                        CardBase.winAmount = payoutStruct[prizeIndex][0];
                        isWinner = true;
                        break;
                    }
                }
                // Redraw until the result fits the requested table mode
                shouldRetry = false;
                // For id 7770, tableType 1 redraws until a win and 2 redraws until a loss. Type 3
                // allows up to three attempts before a loss is accepted, and any other tableType
                // keeps the first draw.
                if (tableId == 7770) {
                    if (tableType == 1 && !isWinner)
                        shouldRetry = true;
                    else if (tableType == 2 && isWinner)
                        shouldRetry = true;
                    else if (!isWinner && attempts < 3 && tableType == 3)
                        shouldRetry = true;
                }
                // In a do-while, continue jumps to the condition, which is already true, so
                // another attempt starts. No attempt limit applies: with table B only draws of
                // 95900 and above (about 4%) give 10000 or more and end the loop.
                if (tableId == 7773 && CardBase.winAmount < 10000) {
                    shouldRetry = true;
                    continue;
                }
                // With table C, only draws of 69280 and above (about 31%) give 100000 or 2000000;
                // lower draws repeat without limit.
                if (tableId == 7774 && CardBase.winAmount < 100000)
                    shouldRetry = true;
            } while (shouldRetry);
        } else {
            // Walks table A until it reaches the target prize, leaving prizeIndex on that row and
            // threshold at the running weight total up to and including it; that total becomes the
            // printed code.
            CardBase.winAmount = 0;
            int targetPrize;
            switch (tableId) {
                case 7775:
                    targetPrize = 2000000;
                    break;
                case 7776:
                    targetPrize = 100000;
                    break;
                case 7777:
                    targetPrize = 10000;
                    break;
                default:
                    targetPrize = 0;
                    break;
            }
            // For example, id 7777 targets 10000 at index 9, so threshold ends at 35040. Id 7776
            // reaches index 10 with 35048, and id 7775 reaches index 11 with 35049.
            threshold = 0;
            for (prizeIndex = 0; prizeIndex < payoutStruct.length; prizeIndex++) {
                threshold += payoutStruct[prizeIndex][1];
                CardBase.winAmount = payoutStruct[prizeIndex][0];
                if (targetPrize == CardBase.winAmount) {
                    isWinner = true;
                    break;
                }
            }
            if (prizeIndex >= payoutStruct.length) {
                isWinner = true;
                threshold = 0;
            }
        }
        
        // The numbers 1 to 45 are shuffled once and split into two disjoint slices. The first 15
        // are the card's own numbers and the next 30 feed the rows. Because the slices never share
        // a value, each row holds exactly as many card numbers as are copied into it below.
        final int totalNumbers = 45;
        final int cardNumbers = 15;
        final int columnCount = 30;
        int allNumbers[] = new int[totalNumbers];
        int card_numbers[] = new int[cardNumbers];
        int col_numbers[] = new int[columnCount];
        
        for (int i = 0; i < totalNumbers; i++) {
            allNumbers[i] = i + 1;
        }
        allNumbers = CardBase.shuffle(allNumbers);
        System.arraycopy(allNumbers, 0, card_numbers, 0, card_numbers.length);
        System.arraycopy(allNumbers, card_numbers.length, col_numbers, 0, col_numbers.length);
        Map<Integer, int[]> numbers = new HashMap<>();
        // Rows are cut consecutively from col_numbers: row 1 takes index 0, row 2 takes 1..2, and
        // so on up to row 6 with 15..20. Entries 21 to 29 are never placed.
        int start = 0;
        for (int i = 0; i < LINE_SIZES.length; i++) {
            int row[] = new int[LINE_SIZES[i]];
            System.arraycopy(col_numbers, start, row, 0, LINE_SIZES[i]);
            start += LINE_SIZES[i];
            numbers.put(i + 1, row);
        }
    
        // Each prize index has its own shape of per-row counts, with random choices between
        // alternative shapes. The amount is then set to the prize all three tables hold at that
        // index. Counts never exceed their row size and add up to at most 12, so the copy below
        // stays inside the rows and the 15 card numbers.
        if (isWinner) {
            switch (prizeIndex) {
                case 0:
                    if (UserDataStore.random.nextBoolean()) {
                        numbersInRow[0] = 1;
                        numbersInRow[1] = 0;
                    } else {
                        numbersInRow[0] = 0;
                        numbersInRow[1] = 1;
                    }
                    // The rows not fixed by the prize get random filler counts: 0 or 1 for rows 3
                    // and 4, 1 or 2 for row 5, and 2 or 3 for row 6. The same ranges recur in
                    // every case and in the no-win shape.
                    numbersInRow[2] = UserDataStore.random.nextInt(2);
                    numbersInRow[3] = UserDataStore.random.nextInt(2);
                    numbersInRow[4] = UserDataStore.random.nextInt(2) + 1;
                    numbersInRow[5] = UserDataStore.random.nextInt(2) + 2;
                    CardBase.winAmount = 200;
                    break;
                case 1:
                    numbersInRow[0] = 1;
                    numbersInRow[1] = 1;
                    numbersInRow[2] = UserDataStore.random.nextInt(2);
                    numbersInRow[3] = UserDataStore.random.nextInt(2);
                    numbersInRow[4] = UserDataStore.random.nextInt(2) + 1;
                    numbersInRow[5] = UserDataStore.random.nextInt(2) + 2;
                    CardBase.winAmount = 400;
                    break;
                case 2:
                    numbersInRow[0] = 0;
                    // One of rows 2, 3 or 4 gets two card numbers, with the other two rows left to
                    // filler or zero.
                    switch (UserDataStore.random.nextInt(3)) {
                        case 0:
                            numbersInRow[1] = 2;
                            numbersInRow[2] = UserDataStore.random.nextInt(2);
                            numbersInRow[3] = UserDataStore.random.nextInt(2);
                            break;
                        case 1:
                            numbersInRow[1] = 0;
                            numbersInRow[2] = 2;
                            numbersInRow[3] = UserDataStore.random.nextInt(2);
                            break;
                        case 2:
                            numbersInRow[1] = 0;
                            numbersInRow[2] = UserDataStore.random.nextInt(2);
                            numbersInRow[3] = 2;
                            break;
                    }
                    numbersInRow[4] = UserDataStore.random.nextInt(2) + 1;
                    numbersInRow[5] = UserDataStore.random.nextInt(2) + 2;
                    CardBase.winAmount = 500;
                    break;
                case 3:
                    // Five alternatives combine one number in row 1 or row 2 with two numbers in
                    // row 3 or row 4.
                    switch (UserDataStore.random.nextInt(5)) {
                        case 0:
                            numbersInRow[0] = 1;
                            numbersInRow[1] = 2;
                            numbersInRow[2] = UserDataStore.random.nextInt(2);
                            numbersInRow[3] = UserDataStore.random.nextInt(2);
                            break;
                        case 1:
                            numbersInRow[0] = 1;
                            numbersInRow[1] = 0;
                            numbersInRow[2] = 2;
                            numbersInRow[3] = UserDataStore.random.nextInt(2);
                            break;
                        case 2:
                            numbersInRow[0] = 0;
                            numbersInRow[1] = 1;
                            numbersInRow[2] = 2;
                            numbersInRow[3] = UserDataStore.random.nextInt(2);
                            break;
                        case 3:
                            numbersInRow[0] = 1;
                            numbersInRow[1] = 0;
                            numbersInRow[2] = UserDataStore.random.nextInt(2);
                            numbersInRow[3] = 2;
                            break;
                        case 4:
                            numbersInRow[0] = 0;
                            numbersInRow[1] = 1;
                            numbersInRow[2] = UserDataStore.random.nextInt(2);
                            numbersInRow[3] = 2;
                            break;
                    }
                    numbersInRow[4] = UserDataStore.random.nextInt(2) + 1;
                    numbersInRow[5] = UserDataStore.random.nextInt(2) + 2;
                    CardBase.winAmount = 700;
                    break;
                case 4:
                    numbersInRow[0] = 0;
                    // Two of rows 2, 3 and 4 each get two card numbers, and row 1 gets none.
                    switch (UserDataStore.random.nextInt(3)) {
                        case 0:
                            numbersInRow[1] = 2;
                            numbersInRow[2] = 2;
                            numbersInRow[3] = UserDataStore.random.nextInt(2);
                            break;
                        case 1:
                            numbersInRow[1] = 2;
                            numbersInRow[2] = UserDataStore.random.nextInt(2);
                            numbersInRow[3] = 2;
                            break;
                        case 2:
                            numbersInRow[1] = 0;
                            numbersInRow[2] = 2;
                            numbersInRow[3] = 2;
                            break;
                    }
                    numbersInRow[4] = UserDataStore.random.nextInt(2) + 1;
                    numbersInRow[5] = UserDataStore.random.nextInt(2) + 2;
                    CardBase.winAmount = 1000;
                    break;
                case 5:
                    switch (UserDataStore.random.nextInt(4)) {
                        case 0:
                            numbersInRow[0] = 1;
                            numbersInRow[1] = 2;
                            numbersInRow[2] = 2;
                            numbersInRow[3] = UserDataStore.random.nextInt(2);
                            break;
                        case 1:
                            numbersInRow[0] = 1;
                            numbersInRow[1] = 2;
                            numbersInRow[2] = UserDataStore.random.nextInt(2);
                            numbersInRow[3] = 2;
                            break;
                        case 2:
                            numbersInRow[0] = 1;
                            numbersInRow[1] = 0;
                            numbersInRow[2] = 2;
                            numbersInRow[3] = 2;
                            break;
                        case 3:
                            numbersInRow[0] = 0;
                            numbersInRow[1] = 1;
                            numbersInRow[2] = 2;
                            numbersInRow[3] = 2;
                            break;
                    }
                    numbersInRow[4] = UserDataStore.random.nextInt(2) + 1;
                    numbersInRow[5] = UserDataStore.random.nextInt(2) + 2;
                    CardBase.winAmount = 1200;
                    break;
                case 6:
                    // Rows 2, 3 and 4 all get two card numbers, so this shape has no random
                    // alternative apart from the filler rows.
                    numbersInRow[0] = 0;
                    numbersInRow[1] = 2;
                    numbersInRow[2] = 2;
                    numbersInRow[3] = 2;
                    numbersInRow[4] = UserDataStore.random.nextInt(2) + 1;
                    numbersInRow[5] = UserDataStore.random.nextInt(2) + 2;
                    CardBase.winAmount = 1500;
                    break;
                case 7:
                    numbersInRow[0] = 0;
                    numbersInRow[1] = 0;
                    // One of rows 3, 4 or 5 gets three card numbers.
                    switch (UserDataStore.random.nextInt(3)) {
                        case 0:
                            numbersInRow[2] = 3;
                            numbersInRow[3] = UserDataStore.random.nextInt(2);
                            numbersInRow[4] = UserDataStore.random.nextInt(2) + 1;
                            break;
                        case 1:
                            numbersInRow[2] = UserDataStore.random.nextInt(2);
                            numbersInRow[3] = 3;
                            numbersInRow[4] = UserDataStore.random.nextInt(2) + 1;
                            break;
                        case 2:
                            numbersInRow[2] = UserDataStore.random.nextInt(2);
                            numbersInRow[3] = UserDataStore.random.nextInt(2);
                            numbersInRow[4] = 3;
                            break;
                    }
                    numbersInRow[5] = UserDataStore.random.nextInt(2) + 2;
                    CardBase.winAmount = 5000;
                    break;
                case 8:
                    numbersInRow[0] = 0;
                    // Each alternative puts two numbers in two rows and three in another. Case 2,
                    // for example, gives rows 2, 3 and 4 counts of 2, 3 and 2.
                    switch (UserDataStore.random.nextInt(5)) {
                        case 0:
                            numbersInRow[1] = 2;
                            numbersInRow[2] = 2;
                            numbersInRow[3] = 3;
                            numbersInRow[4] = UserDataStore.random.nextInt(2) + 1;
                            break;
                        case 1:
                            numbersInRow[1] = 2;
                            numbersInRow[2] = 2;
                            numbersInRow[3] = UserDataStore.random.nextInt(2);
                            numbersInRow[4] = 3;
                            break;
                        case 2:
                            numbersInRow[1] = 2;
                            numbersInRow[2] = 3;
                            numbersInRow[3] = 2;
                            numbersInRow[4] = UserDataStore.random.nextInt(2) + 1;
                            break;
                        case 3:
                            numbersInRow[1] = 2;
                            numbersInRow[2] = UserDataStore.random.nextInt(2);
                            numbersInRow[3] = 2;
                            numbersInRow[4] = 3;
                            break;
                        case 4:
                            numbersInRow[1] = 0;
                            numbersInRow[2] = 2;
                            numbersInRow[3] = 2;
                            numbersInRow[4] = 3;
                            break;
                    }
                    numbersInRow[5] = UserDataStore.random.nextInt(2) + 2;
                    CardBase.winAmount = 6000;
                    break;
                case 9:
                    // Either two of rows 3 to 5 get three numbers each, or one of rows 4 to 6 gets
                    // four.
                    if (UserDataStore.random.nextBoolean()) {
                        numbersInRow[0] = 0;
                        numbersInRow[1] = 0;
                        switch (UserDataStore.random.nextInt(3)) {
                            case 0:
                                numbersInRow[2] = 3;
                                numbersInRow[3] = 3;
                                numbersInRow[4] = UserDataStore.random.nextInt(2) + 1;
                                break;
                            case 1:
                                numbersInRow[2] = 3;
                                numbersInRow[3] = UserDataStore.random.nextInt(2);
                                numbersInRow[4] = 3;
                                break;
                            case 2:
                                numbersInRow[2] = UserDataStore.random.nextInt(2);
                                numbersInRow[3] = 3;
                                numbersInRow[4] = 3;
                                break;
                        }
                        numbersInRow[5] = UserDataStore.random.nextInt(2) + 2;
                    } else {
                        numbersInRow[0] = 0;
                        numbersInRow[1] = 0;
                        numbersInRow[2] = UserDataStore.random.nextInt(2);
                        switch (UserDataStore.random.nextInt(3)) {
                            case 0:
                                numbersInRow[3] = 4;
                                numbersInRow[4] = UserDataStore.random.nextInt(2) + 1;
                                numbersInRow[5] = UserDataStore.random.nextInt(2) + 2;
                                break;
                            case 1:
                                numbersInRow[3] = UserDataStore.random.nextInt(2);
                                numbersInRow[4] = 4;
                                numbersInRow[5] = UserDataStore.random.nextInt(2) + 2;
                                break;
                            case 2:
                                numbersInRow[3] = UserDataStore.random.nextInt(2);
                                numbersInRow[4] = UserDataStore.random.nextInt(2) + 1;
                                numbersInRow[5] = 4;
                                break;
                        }
                    }
                    CardBase.winAmount = 10000;
                    break;
                case 10:
                    numbersInRow[0] = 0;
                    numbersInRow[1] = 0;
                    numbersInRow[2] = UserDataStore.random.nextInt(2);
                    numbersInRow[3] = UserDataStore.random.nextInt(2);
                    // Either row 5 gets all five of its slots, or row 6 gets five of its six.
                    if (UserDataStore.random.nextBoolean()) {
                        numbersInRow[4] = 5;
                        numbersInRow[5] = UserDataStore.random.nextInt(2) + 2;
                    } else {
                        numbersInRow[4] = UserDataStore.random.nextInt(2) + 1;
                        numbersInRow[5] = 5;
                    }
                    CardBase.winAmount = 100000;
                    break;
                case 11:
                    numbersInRow[0] = 0;
                    numbersInRow[1] = 0;
                    numbersInRow[2] = UserDataStore.random.nextInt(2);
                    numbersInRow[3] = UserDataStore.random.nextInt(2);
                    numbersInRow[4] = UserDataStore.random.nextInt(2) + 1;
                    // Row 6 gets all six of its slots.
                    numbersInRow[5] = 6;
                    CardBase.winAmount = 2000000;
                    break;
            }
        } else {
            // No-win shape: rows 1 and 2 get no card numbers, and the others get only the filler
            // ranges.
            numbersInRow[0] = 0;
            numbersInRow[1] = 0;
            numbersInRow[2] = UserDataStore.random.nextInt(2);
            numbersInRow[3] = UserDataStore.random.nextInt(2);
            numbersInRow[4] = UserDataStore.random.nextInt(2) + 1;
            numbersInRow[5] = UserDataStore.random.nextInt(2) + 2;
            CardBase.winAmount = 0;
        }
    
        // Write numbers in rows
        int startpos = 0;
        for (int i = 0; i < numbersInRow.length; i++) {
            for (int j = 0; j < numbersInRow[i]; j++) {
                numbers.get(i + 1)[j] = card_numbers[startpos++];
            }
        }
        
        // Published through CardBase.card before the elements are added, so anything reading it
        // sees the same object as it is filled.
        card = new CardLayout();
        CardBase.card = card;
        card.scratchable = true;
    
        {
            // Print card elements
            float x[] = new float[]{40, 53, 114, 151, 168, 232, 266, 293, 340, 360, 417, 420, 510, 499, 505};
            for (int i = 0; i < x.length; i++) {
                x[i] *= GameSettings.speed;
            }

            float y[] = new float[]{598, 688, 743, 610, 673, 741, 608, 675, 751, 595, 656, 729, 595, 676, 753};
            for (int i = 0; i < y.length; i++) {
                y[i] *= GameSettings.speed;
            }

            int p[] = CardBase.shuffle(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14});
            for (int i = 0; i < p.length; i++) {
                card.elements.add(new CardElement(
                        false, 1,
                        new float[]{x[p[i]]}, new float[]{y[p[i]]},
                        new String[]{String.format(FormatStrings.numberFormat, card_numbers[i])},
                        new float[]{60 * GameSettings.speed}, new float[]{1.1f}, new int[]{Color.BLACK}));
                // Each card number also gets a Particle that carries the number, placed 20 units
                // right of and 30 up from its text, scaled the same way.
                card.particles.add(new Particle(x[p[i]] + 20 * GameSettings.speed, y[p[i]] - 30 * GameSettings.speed, card_numbers[i]));
            }
        }
        
        {
            // Print card lines
            float x0[] = new float[]{239};
            float y0[] = new float[]{172};

            float x1[] = new float[]{179, 239};
            float y1[] = new float[]{237, 237};

            float x2[] = new float[]{120, 179, 239};
            float y2[] = new float[]{344, 344, 344};

            float x3[] = new float[]{60, 120, 179, 239};
            float y3[] = new float[]{452, 452, 452, 452};

            float x4[] = new float[]{450, 510, 390, 450, 510};
            float y4[] = new float[]{205, 205, 265, 265, 265};

            float x5[] = new float[]{330, 390, 450, 510, 450, 510};
            float y5[] = new float[]{452, 452, 452, 452, 392, 392};

            for (int i = 0; i < x0.length; i++) {
                x0[i] *= GameSettings.speed;
            }
            for (int i = 0; i < x1.length; i++) {
                x1[i] *= GameSettings.speed;
            }
            for (int i = 0; i < x2.length; i++) {
                x2[i] *= GameSettings.speed;
            }
            for (int i = 0; i < x3.length; i++) {
                x3[i] *= GameSettings.speed;
            }
            for (int i = 0; i < x4.length; i++) {
                x4[i] *= GameSettings.speed;
            }
            for (int i = 0; i < x5.length; i++) {
                x5[i] *= GameSettings.speed;
            }

            for (int i = 0; i < y0.length; i++) {
                y0[i] *= GameSettings.speed;
            }
            for (int i = 0; i < y1.length; i++) {
                y1[i] *= GameSettings.speed;
            }
            for (int i = 0; i < y2.length; i++) {
                y2[i] *= GameSettings.speed;
            }
            for (int i = 0; i < y3.length; i++) {
                y3[i] *= GameSettings.speed;
            }
            for (int i = 0; i < y4.length; i++) {
                y4[i] *= GameSettings.speed;
            }
            for (int i = 0; i < y5.length; i++) {
                y5[i] *= GameSettings.speed;
            }

            float[] x = null;
            float[] y = null;
            int p[] = null;
            // Shuffling each row's slot order scatters the overwritten leading entries, so the
            // card numbers do not always appear at the same spots. Every switch case must set p, x
            // and y to the row's length, or the indexing below fails.
            for (int r = 0; r < LINE_SIZES.length; r++) {
                switch (r) {
                    case 0:
                        p = CardBase.shuffle(new int[]{0});
                        x = x0;
                        y = y0;
                        break;
                    case 1:
                        p = CardBase.shuffle(new int[]{0, 1});
                        x = x1;
                        y = y1;
                        break;
                    case 2:
                        p = CardBase.shuffle(new int[]{0, 1, 2});
                        x = x2;
                        y = y2;
                        break;
                    case 3:
                        p = CardBase.shuffle(new int[]{0, 1, 2, 3});
                        x = x3;
                        y = y3;
                        break;
                    case 4:
                        p = CardBase.shuffle(new int[]{0, 1, 2, 3, 4});
                        x = x4;
                        y = y4;
                        break;
                    case 5:
                        p = CardBase.shuffle(new int[]{0, 1, 2, 3, 4, 5});
                        x = x5;
                        y = y5;
                        break;
                }

                int[] row = numbers.get(r + 1);
                for (int i = 0; i < row.length; i++) {
                    // Row numbers are drawn smaller than card numbers (45 against 60). This
                    // CardElement form also receives red and the number itself.
                    card.elements.add(new CardElement(
                            false, 1,
                            new float[]{x[p[i]]}, new float[]{y[p[i]]},
                            new String[]{String.format(FormatStrings.numberFormat, row[i])},
                            new float[]{45 * GameSettings.speed}, new float[]{1.1f},
                            new int[]{Color.BLACK}, new int[]{Color.RED},
                            new int[]{row[i]}));
                }
            }
        }
        
        // Print card serial code
        card.elements.add(new CardElement(
                false, 1,
                new float[]{382 * GameSettings.speed}, new float[]{879 * GameSettings.speed},
                new String[] {(UserDataStore.random.nextInt(9000) + 1000) + "-" + String.format(FormatStrings.codeFormat, threshold)},
                new float[]{55 * GameSettings.speed}, new float[]{0.9f}, new int[]{Color.BLACK}));
    
        // Set from the final values, after the pattern switch has overwritten winAmount.
        card.setWinner(isWinner);
        card.setWinAmount(CardBase.winAmount);
        return card;
    }
    
    @Override
    public float getRowCount() {
        return 2f;
    }
    
    @Override
    public int getScratchSize() {
        return 30;
    }
    
    @Override
    public int getPrize() {
        // Reads the static field, so it returns the prize from the most recent buildCard run
        // rather than a value stored per instance.
        return CardBase.winAmount;
    }
    
    @Override
    public float getColumnCount() {
        return 1.72f;
    }
    
    @Override
    public int getCoverRes() {
        return R.drawable.card_loto_machine_final;
    }
    
    @Override
    public int getPrice() {
        return 200;
    }
    
    @Override
    public int getPrizeTable() {
        return 600;
    }
    
    @Override
    public int getMaskRes() {
        return R.drawable.card_loto_machine_ori;
    }
}
