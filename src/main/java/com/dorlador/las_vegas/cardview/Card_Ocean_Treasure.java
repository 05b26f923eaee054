/*
 * Builds a random scratch-card layout in which the prize sets how many of 15 card numbers reappear
 * among 22 scattered map cells. buildCard picks a weight table from specialType, draws or forces a
 * row, and takes that row's third column as the match count in the static bonusSymbol. fillReels
 * deals a shuffled cellIndices into a 15-number card and a 25-number pool. mergeReels then builds
 * the 22 map numbers from the first match-count card numbers and the pool. Results live in the
 * shared statics CardBase.lastPrize and CardBase.layout, which getPrize reads afterwards.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;

import com.dorlador.las_vegas.R;

import java.util.HashMap;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import app.tables.Particle;
import app.tables.GameSettings;

import app.util.FormatStrings;
import app.util.UserDataStore;

public class Card_Ocean_Treasure extends CardBase {
    /**
     * Number of card numbers copied into the map. Every buildCard call sets it, and it is shared
     * by all instances.
     */
    private static int bonusSymbol;
    /**
     * Rows are {prize, weight, match count}. The weights total 35420, so about 35.4% of draws win,
     * and larger prizes need more matches, from 7 for 200 up to 15 for 2000000.
     */
    private static final int[][] baseTable = {
            {200, 12000, 7},
            {300, 8309, 8},
            {500, 7500, 9},
            {1000, 4000, 10},
            {2000, 3000, 11},
            {5000, 500, 12},
            {10000, 100, 13},
            {100000, 10, 14},
            {2000000, 1, 15},
    };

    /**
     * Used for 7771 and 7773. The weights sum to 100000, so every draw wins at least 1000.
     */
    private static final int[][] highTable = {
            {1000, 36450, 10},
            {2000, 30000, 11},
            {5000, 20000, 12},
            {10000, 12500, 13},
            {100000, 1000, 14},
            {2000000, 50, 15},
    };

    /**
     * Used for 7772 and 7774. The weights sum to 100000, so every draw wins at least 5000.
     */
    private static final int[][] rareTable = {
            {5000, 15500, 12},
            {10000, 60000, 13},
            {100000, 23500, 14},
            {2000000, 1000, 15}
    };

    /**
     * Forty values, 16 to 55, matching the 15 + 25 slots that fillReels deals.
     */
    private static int[] cellIndices = {
            16, 17, 18, 19, 20, 21, 22, 23, 24,
            25, 26, 27, 28, 29, 30, 31, 32, 33,
            34, 35, 36, 37, 38, 39, 40, 41, 42,
            43, 44, 45, 46, 47, 48, 49, 50, 51,
            52, 53, 54, 55
    };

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
        // reel1 holds the card numbers, reel2 the pool and reel the 22 map numbers.
        final int[] reel1 = new int[15];
        final int[] reel2 = new int[25];
        final int[] reel = new int[22];

        boolean needWon = false;
        switch (specialType){
            case 7775:
                needWon = true;
                break;
            case 7776:
                needWon = true;
                break;
            case 7777:
                needWon = true;
                break;
            default:break;
        }

        // Row of the chosen prize, used to read its match count.
        int index = -1;

        int dice;
        if(!needWon) {
            // Strategy 3 redraws a loss up to twice, for at most three draws. Type 7774 keeps
            // drawing until the prize is 100000 or more.
            int attempt = 0;
            // Draw again until the outcome fits the requested win strategy or special prize
            do {
                attempt++;
                dice = UserDataStore.random.nextInt(100000);

                CardBase.lastPrize = 0;
                isWon = false;
                int offset = 0;

                // A draw of 25000 passes 12000 and 20309, then stops at 27809 on the third row:
                // prize 500 with 9 matches.
                for (int i = 0, s = table.length; i < s; ++i) {
                    offset += table[i][1];
                    if (dice < offset) {
                        isWon = true;
                        index = i;
                        CardBase.lastPrize = table[i][0];
                        break;
                    }
                }
            } while ((specialType == 7770
                    && ((winStrategy == 1 && !isWon)
                    || (winStrategy == 2 && isWon)
                    || (winStrategy == 3 && !isWon && attempt < 3)))
                    || (specialType == 7773 && CardBase.lastPrize < 10000)
                    || (specialType == 7774 && CardBase.lastPrize < 100000));
        }else{
            int prize = 0;

            CardBase.lastPrize = 0;

            switch (specialType){
                case 7775:
                    prize = 2000000;
                    break;
                case 7776:
                    prize = 100000;
                    break;
                case 7777:
                    prize = 10000;
                    break;
                default:break;
            }

            // Cumulative weight up to the chosen prize, or 0 when it is not in the table
            dice = 0;
            boolean found = false;
            // Cumulative weights give 10000 → dice 35409, 100000 → 35419 and 2000000 → 35420.
            for (int i = 0, s = table.length; i < s; ++i) {
                dice += table[i][1];
                CardBase.lastPrize = table[i][0];

                if (prize == table[i][0]) {
                    index = i;
                    found = true;
                    break;
                }
            }
            if (!found)
                dice = 0;
            isWon = true;
        }

        if(isWon){
            // Winning rows give 7 to 15 matches; a loss gets 4 to 6, fewer than any winning row.
            bonusSymbol = table[index][2];
        }else{
            bonusSymbol = UserDataStore.random.nextInt(3)+4;
        }

        // Filling must precede merging, because mergeReels reads both arrays.
        fillReels(reel1, reel2);
        mergeReels(bonusSymbol, reel1, reel2, reel);

        {
            CardLayout layout = new CardLayout();
            layout.scratchable = true;
            CardBase.layout = layout;

            float[] endFont = new float[]{45*GameSettings.speed};

            {
                // The card grid has five columns by three rows, with cardX and cardY indexed
                // alike.
                float[] cardX = new float[]{
                        30*GameSettings.speed, 92*GameSettings.speed, 154*GameSettings.speed, 216*GameSettings.speed, 278*GameSettings.speed,
                        30*GameSettings.speed, 92*GameSettings.speed, 154*GameSettings.speed, 216*GameSettings.speed, 278*GameSettings.speed,
                        30*GameSettings.speed, 92*GameSettings.speed, 154*GameSettings.speed, 216*GameSettings.speed, 278*GameSettings.speed
                };
                float[] cardY = new float[]{
                        573*GameSettings.speed, 573*GameSettings.speed, 573*GameSettings.speed, 573*GameSettings.speed, 573*GameSettings.speed,
                        653*GameSettings.speed, 653*GameSettings.speed, 653*GameSettings.speed, 653*GameSettings.speed, 653*GameSettings.speed,
                        733*GameSettings.speed, 733*GameSettings.speed, 733*GameSettings.speed, 733*GameSettings.speed, 733*GameSettings.speed};

                HashMap<Integer, Integer> map = new HashMap<>();
                for(int i=0, s=cardX.length; i<s; ++i){
                    map.put(reel1[i], reel1[i]);

                    // Each card number is drawn at its grid spot, with a particle offset up and
                    // right carrying its value.
                    layout.elements.add(new CardElement(false, 1,
                            new float[]{cardX[i]},
                            new float[]{cardY[i]},
                            new String[]{String.format(FormatStrings.NUMBER_FORMAT, reel1[i])},
                            new float[]{55*GameSettings.speed},
                            new float[]{1.0f},
                            new int[]{0xFF000000}));

                    layout.particles.add(new Particle((cardX[i] + 17 * GameSettings.speed), (cardY[i] - 27 * GameSettings.speed), reel1[i]));
                }

                float[] cellX = new float[]{
                        27*GameSettings.speed, 27*GameSettings.speed, 27*GameSettings.speed,
                        92*GameSettings.speed, 94*GameSettings.speed, 92*GameSettings.speed,
                        164*GameSettings.speed, 164*GameSettings.speed, 164*GameSettings.speed,
                        305*GameSettings.speed, 372*GameSettings.speed, 399*GameSettings.speed,
                        342*GameSettings.speed, 263*GameSettings.speed, 235*GameSettings.speed,
                        319*GameSettings.speed, 399*GameSettings.speed, 398*GameSettings.speed,
                        447*GameSettings.speed, 464*GameSettings.speed, 464*GameSettings.speed,
                        465*GameSettings.speed};

                float[] cellY = new float[]{
                        241*GameSettings.speed, 315*GameSettings.speed, 389*GameSettings.speed,
                        218*GameSettings.speed, 291*GameSettings.speed, 364*GameSettings.speed,
                        225*GameSettings.speed, 298*GameSettings.speed, 372*GameSettings.speed,
                        208*GameSettings.speed, 197*GameSettings.speed, 255*GameSettings.speed,
                        295*GameSettings.speed, 317*GameSettings.speed, 392*GameSettings.speed,
                        368*GameSettings.speed, 329*GameSettings.speed, 402*GameSettings.speed,
                        210*GameSettings.speed, 273*GameSettings.speed, 346*GameSettings.speed,
                        419*GameSettings.speed};

                // Shuffles positions, not values: reel[i] is placed at spot order4[i], so the
                // copied card numbers at the front of reel scatter over the map.
                int[] order4 = new int[]{
                        0, 1, 2, 3, 4, 5,
                        6, 7, 8, 9, 10, 11,
                        12, 13, 14, 15, 16, 17,
                        18, 19, 20, 21
                };

                order4 = shuffle(order4);

                for(int i=0; i<22; i++){
                    // Map cell element with highlight colors, carrying reel[i] as its value.
                    layout.elements.add(new CardElement(false, 1,
                            new float[]{cellX[order4[i]]},
                            new float[]{cellY[order4[i]]},
                            new String[]{String.format(FormatStrings.NUMBER_FORMAT, reel[i])},
                            new float[]{55*GameSettings.speed},
                            new float[]{1.0f},
                            new int[]{0xFF000000},
                            new int[]{0xFFFF0000},
                            new int[]{reel[i]}));
                }

                // Footer with a random number from 1000 to 9999, then dice through AMOUNT_FORMAT.
                layout.elements.add(new CardElement(false, 1,
                        new float[]{346*GameSettings.speed},
                        new float[]{777*GameSettings.speed},
                        new String[]{(UserDataStore.random.nextInt(9000) + 1000) + " - " + String.format(FormatStrings.AMOUNT_FORMAT, dice)},
                        endFont,
                        new float[]{0.92f},
                        new int[]{0xFF000000}));

                layout.setWon(isWon);
                layout.setPrize(CardBase.lastPrize);

                return layout;
            }
        }

    }


    /**
     * The first 15 shuffled values go to the card and the next 25 to the pool.
     */
    private static void fillReels(final int[] reel1, final int[] reel2){
        int[] numbers = shuffle(cellIndices);

        for(int i=0, s=reel1.length; i<s; ++i)
            reel1[i] = numbers[i];
        for(int i=0, s=reel2.length; i<s; ++i)
            reel2[i] = numbers[i+reel1.length];
    }

    // The first bonusSymbol entries come from reel1, the rest from reel2
    private static void mergeReels(int bonusSymbol, final int[] reel1, final int[] reel2, final int[] out){
        // Both sources use the same index i, so reel2[0..bonusSymbol-1] never appear. For example,
        // bonusSymbol 10 gives out[0..9] = reel1[0..9] and out[10..21] = reel2[10..21].
        // bonusSymbol must be at most 15 for reel1[i] to stay in range, which holds for every
        // table row.
        for(int i=0, s=out.length; i<s; ++i){
            if(i < bonusSymbol){
                out[i] = reel1[i];
            }else{
                out[i] = reel2[i];
            }
        }
    }

    @Override
    public CardLayout createLayout(Context context, int winStrategy, int specialType){
        return buildCard(context, winStrategy, specialType);
    }

    @Override
    public float getRowCount() {
        return 2.0f;
    }

    @Override
    public float getColumnCount() {
        // Returns 1.85.
        return 925.0f / 500.0f;
    }

    @Override
    public int getScratchSize() {
        // Returns 30.
        return 30;
    }

    @Override
    public int getPrizeTable() {
        return 532;
    }

    @Override
    public int getPrize() {
        // Reads the shared static, so the value comes from the last buildCard call.
        return CardBase.lastPrize;
    }

    @Override
    public int getPrice() {
        return 200;
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_ocean_treasure_final;
    }

    @Override
    public int getMaskRes() {
        return R.drawable.card_ocean_treasure_ori;
    }
}
