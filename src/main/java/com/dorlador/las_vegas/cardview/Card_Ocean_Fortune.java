/*
 * Builds one random scratch-card layout. A weighted draw picks a prize, and the prize decides
 * which of eight symbols count as won. The layout then places 24 numbered symbol cells and a row
 * of 12 drawn numbers, so that each won symbol has all three of its numbers in that row. buildCard
 * picks the weight table from specialType, draws or forces the prize, and calls fillReels to deal
 * the numbers 1 to 36 over the cells and the row. It then copies numbers into the row by symbol.
 * Results go into the shared statics CardBase.lastPrize and CardBase.layout, so getPrize reflects
 * the most recent buildCard call.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;

import com.dorlador.las_vegas.R;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import app.tables.Particle;
import app.tables.GameSettings;

import app.util.FormatStrings;
import app.util.UserDataStore;

public class Card_Ocean_Fortune extends CardBase {
    /**
     * Rows are {prize, weight}, with weights read cumulatively against a draw in 0..99999. They
     * total 23809, so any draw of 23809 or more is a loss, about a 23.8% win rate.
     */
    public static final int[][] baseTable = {
            {300, 9493},
            {500, 4500},
            {1000, 3500},
            {1500, 2500},
            {2500, 1500},
            {3000, 1000},
            {5000, 500},
            {7500, 350},
            {9000, 250},
            {10000, 150},
            {15000, 30},
            {17500, 20},
            {50000, 15},
            {5000000, 1}
    };

    /**
     * Used for specialType 7771 and 7773. The weights sum to exactly 100000, so every draw from
     * this table wins, and the top prize has weight 4.
     */
    public static final int[][] highTable = {
            {1500, 17000},
            {2500, 20000},
            {3000, 20000},
            {5000, 20000},
            {7500, 10000},
            {9000, 5000},
            {10000, 4000},
            {15000, 1496},
            {17500, 1000},
            {50000, 1500},
            {5000000, 4}
    };

    /**
     * Used for specialType 7772 and 7774. The weights also sum to 100000, so every draw wins at
     * least 7500.
     */
    public static final int[][] rareTable = {
            {7500, 19370},
            {9000, 20000},
            {10000, 20000},
            {15000, 10000},
            {17500, 10000},
            {50000, 20000},
            {5000000, 630}
    };

    /**
     * One drawable per symbol index 0..7, looked up through symbols[].
     */
    private static final int[] symbolIcons = {
            R.drawable.symbol_ocean_fortune_1,
            R.drawable.symbol_ocean_fortune_2,
            R.drawable.symbol_ocean_fortune_3,
            R.drawable.symbol_ocean_fortune_4,
            R.drawable.symbol_ocean_fortune_5,
            R.drawable.symbol_ocean_fortune_6,
            R.drawable.symbol_ocean_fortune_7,
            R.drawable.symbol_ocean_fortune_8
    };

    /**
     * winStrategy only matters when specialType is 7770: 1 redraws until a win, 2 redraws until a
     * loss, and 3 gives a loss one redraw. Types 7775, 7776 and 7777 skip the draw and force
     * 5000000, 50000 or 17500 from baseTable.
     */
    public static CardLayout buildCard(Context context, int winStrategy, int specialType){
        int[][] table = baseTable;
        switch (specialType){
            case 7771:
            case 7773:
                table = highTable;
                break;
            case 7772:
            case 7774:
                table = rareTable;
                break;
            default:break;
        }
        boolean isWon = false;
        // won[k] marks symbol k as winning; the prize switch below maps higher prizes to lower
        // symbol indices.
        boolean[] won = new boolean[]{false, false, false, false, false, false, false, false};
        // Cell j of reel1 belongs to symbol j/3, so each symbol owns three consecutive cell
        // numbers.
        final int[] reel1 = new int[24];
        final int[] symbols = new int[24];
        // The 12 drawn numbers; fillReels fills all of it first, so any slot not overwritten later
        // keeps a number from outside reel1.
        final int[] reel = new int[12];
        boolean needWon = false;
        switch (specialType){
            case 7775:
            case 7776:
            case 7777:
                needWon = true;
                break;
            default:break;
        }

        // In the forced branch dice is a cumulative weight rather than a random draw; either way
        // it is printed at the bottom of the card.
        int dice;
        if(!needWon) {
            // attempt lets strategy 3 redraw a loss only once, for at most two draws. Types 7773
            // and 7774 keep drawing until the prize reaches 10000 or 50000.
            int attempt = 0;
            // Draw again until the outcome fits the requested win strategy or special prize
            do {
                attempt++;
                dice = UserDataStore.random.nextInt(100000);

                // Reset on every attempt so that a draw past the table total leaves lastPrize at
                // 0.
                CardBase.lastPrize = 0;
                isWon = false;
                int offset = 0;

                // A draw of 15000 passes 9493 and 13993, then stops at 17493 on the third row and
                // pays 1000.
                for (int i = 0, s = table.length; i < s; ++i) {
                    offset += table[i][1];
                    if (dice < offset) {
                        isWon = true;
                        CardBase.lastPrize = table[i][0];
                        break;
                    }
                }
            } while ((specialType == 7770
                    && ((winStrategy == 1 && !isWon)
                    || (winStrategy == 2 && isWon)
                    || (winStrategy == 3 && !isWon && attempt < 2)))
                    || (specialType == 7773 && CardBase.lastPrize < 10000)
                    || (specialType == 7774 && CardBase.lastPrize < 50000));
        }else{
            int prize = 0;

            CardBase.lastPrize = 0;

            // All three forced prizes appear in baseTable, the table these types use.
            switch (specialType){
                case 7775:
                    prize = 5000000;
                    break;
                case 7776:
                    prize = 50000;
                    break;
                case 7777:
                    prize = 17500;
                    break;
                default:break;
            }

            // Cumulative weight up to the chosen prize, or 0 when it is not in the table
            dice = 0;
            boolean found = false;
            // lastPrize tracks the scan, so it ends on the matched row. 17500 gives dice 23793,
            // 50000 gives 23808 and 5000000 gives 23809.
            for (int i = 0, s = table.length; i < s; ++i) {
                dice += table[i][1];
                CardBase.lastPrize = table[i][0];

                if (prize == table[i][0]) {
                    found = true;
                    break;
                }
            }
            if (!found)
                dice = 0;
            isWon = true;
        }

        // Must run before the copying below, which overwrites part of reel with cell numbers.
        fillReels(reel1, reel);

        // Produces 0,0,0,1,1,1,...,7,7,7, matching the three-cells-per-symbol layout of reel1.
        for(int i = 0; i < 8; ++i){
            symbols[i*3+0] = i;
            symbols[i*3+1] = i;
            symbols[i*3+2] = i;
        }

        if(isWon) {
            // Some prizes combine symbols. For example, 9000 sets symbols 3 to 6, and their twelve
            // numbers fill the whole drawn row.
            switch (CardBase.lastPrize){
                case 300:
                    won[7] = true;
                    break;
                case 500:
                    won[6] = true;
                    break;
                case 1000:
                    won[5] = true;
                    break;
                case 1500:
                    won[5] = true;
                    won[6] = true;
                    break;
                case 2500:
                    won[4] = true;
                    break;
                case 3000:
                    won[4] = true;
                    won[6] = true;
                    break;
                case 5000:
                    won[3] = true;
                    break;
                case 7500:
                    won[3] = true;
                    won[4] = true;
                    break;
                case 9000:
                    won[3] = true;
                    won[4] = true;
                    won[5] = true;
                    won[6] = true;
                    break;
                case 10000:
                    won[2] = true;
                    break;
                case 15000:
                    won[2] = true;
                    won[3] = true;
                    break;
                case 17500:
                    won[2] = true;
                    won[3] = true;
                    won[4] = true;
                    break;
                case 50000:
                    won[1] = true;
                    break;
                case 5000000:
                    won[0] = true;
                    break;
                default:break;
            }
        }

        // Each won symbol's three numbers go to the front of the row. add never passes 12, because
        // the largest combination, 9000, uses four symbols.
        int add = 0;
        for(int i = 0; i < 8; ++i){
            if(won[i]){
                reel[add + 0] = reel1[i*3+0];
                reel[add + 1] = reel1[i*3+1];
                reel[add + 2] = reel1[i*3+2];
                add+=3;
            }
        }

        // Each non-won symbol, in order, adds two of its numbers while at least two slots remain,
        // never all three, so it cannot complete a match. With one slot left, nextInt(2) picks 0
        // or 1 numbers. On a loss, symbols 0 to 5 give two numbers each and fill all 12 slots.
        for(int i = 0; i < 8; ++i){
            int left = reel.length - add;
            if(!won[i] && left > 0){
                int rand;
                if(left >= 2)
                    rand = 2;
                else
                    rand = UserDataStore.random.nextInt(Math.min(3, left+1));

                if(rand == 2){
                    reel[add + 0] = reel1[i*3+0];
                    reel[add + 1] = reel1[i*3+1];
                    add+=2;
                }else if(rand == 1){
                    reel[add + 0] = reel1[i*3+0];
                    add+=1;
                }
            }
        }

        {
            CardLayout layout = new CardLayout();
            layout.scratchable = true;
            // Published as the shared current layout before its elements are added.
            CardBase.layout = layout;

            float[] def1Font = new float[]{25*GameSettings.speed};
            float[] def2Font = new float[]{29*GameSettings.speed};
            float[] prizeFont = new float[]{38*GameSettings.speed};
            float[] endFont = new float[]{33*GameSettings.speed};

            // order3 shuffles which cell number lands in each grid spot. Spot i sits at column i%6
            // and row i/6, a 6 by 4 grid.
            int[] order3 = shuffle(new int[]{
                    0, 1, 2, 3, 4, 5,
                    6, 7, 8, 9, 10, 11,
                    12, 13, 14, 15, 16, 17,
                    18, 19, 20, 21, 22, 23
            });

            for(int i=0; i<24; i++){
                // Each spot gets three elements: the number in prizeFont, the symbol icon, and a
                // second number element carrying the win flag and the value.
                layout.elements.add(new CardElement(false, 1,
                        new float[]{(66+(i%6)*72.9f)*GameSettings.speed},
                        new float[]{(423+(i/6)*82.7f)*GameSettings.speed},
                        new String[]{String.format(FormatStrings.NUMBER_FORMAT, reel1[order3[i]])},
                        prizeFont,
                        new int[]{0x99000000}));

                layout.elements.add(new CardElement(false, 1,
                        new float[]{(48 + (i % 6) * 72.9f) * GameSettings.speed},
                        new float[]{(378 + (i / 6) * 82.7f) * GameSettings.speed},
                        new int[]{symbolIcons[symbols[order3[i]]]},
                        new float[]{0},
                        new int[]{0xCC000000}));

                // order3[i]/3 is that cell's symbol, so all three cells of a won symbol get the
                // flag.
                layout.elements.add(new CardElement(won[order3[i]/3], 1,
                        new float[]{(45+(i%6)*73.5f) * GameSettings.speed},
                        new float[]{(379+(i/6)*83.0f) * GameSettings.speed},
                        new String[]{String.format(FormatStrings.NUMBER_FORMAT, reel1[order3[i]])},
                        def1Font,
                        new float[]{1},
                        new int[]{0xAA000000},
                        new int[]{0xBBFF0000},
                        new int[]{reel1[order3[i]]}));
            }

            // Shuffled so the copied won numbers are not grouped at the start of the drawn row.
            int[] order1 = shuffle(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11});

            for(int i=0; i<12; i++){
                layout.elements.add(new CardElement(false, 1,
                        new float[]{(41+i*38.5f)*GameSettings.speed},
                        new float[]{237*GameSettings.speed},
                        new String[]{String.format(FormatStrings.NUMBER_FORMAT, reel[order1[i]])},
                        def2Font,
                        new int[]{0xAA000000}));

                // A particle sits offset from each drawn number and carries that number's value.
                layout.particles.add(new Particle(
                        (41+i*38.5f+10)*GameSettings.speed,
                        (237+11)*GameSettings.speed,
                        reel[order1[i]]));
            }

            // Footer showing dice through AMOUNT_FORMAT.
            layout.elements.add(new CardElement(false, 1,
                    new float[]{19*GameSettings.speed},
                    new float[]{773*GameSettings.speed},
                    new String[]{String.format(FormatStrings.AMOUNT_FORMAT, dice)},
                    endFont,
                    new float[]{1},
                    new int[]{0xBB000000}));

            // The outcome is stored on the layout as well as in CardBase.lastPrize.
            layout.setWon(isWon);
            layout.setPrize(CardBase.lastPrize);

            return layout;
        }
    }

    /**
     * buildCard passes reel1 (24) and reel (12), so size is 36 and reel2 gets the numbers after
     * the first 24.
     */
    private static void fillReels(final int[] reel1, final int[] reel2){
        final int size = reel1.length + reel2.length;

        // Numbers 1..size in random order, split across both arrays
        int[] numbers = new int[size];
        for(int i=1; i<=size; i++)
            numbers[i-1] = i;

        numbers = shuffle(numbers);

        for(int i=0, s=reel1.length; i<s; ++i)
            reel1[i] = numbers[i];
        for(int i=0, s=reel2.length; i<s; ++i)
            reel2[i] = numbers[i+reel1.length];
    }

    @Override
    public CardLayout createLayout(Context context, int winStrategy, int specialType) {
        // Delegates to the static builder, which also updates the shared lastPrize and layout.
        return buildCard(context, winStrategy, specialType);
    }

    @Override
    public float getRowCount() {
        return 2.0f;
    }

    @Override
    public float getColumnCount() {
        return 5.0f;
    }

    @Override
    public int getScratchSize() {
        // Returns 23.
        return 24-1;
    }

    @Override
    public int getPrize() {
        // Reads the shared static, so the value comes from the last buildCard call.
        return CardBase.lastPrize;
    }

    @Override
    public int getPrizeTable() {
        return 530;
    }

    @Override
    public int getPrice() {
        return 300;
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_ocean_fortune_final;
    }

    @Override
    public int getMaskRes() {
        return R.drawable.card_ocean_fortune_ori;
    }
}
