/*
 * Builds the randomized layout of a diamond-themed scratch card. A weighted draw over prizeTable
 * picks a win amount or a loss. The amount is split between a six-spot bonus row and a 24-spot
 * grid, and the result becomes positioned CardElement text and images. buildBoard writes its
 * results into static CardBase fields (depth, prizeValues, prizeCount, prizeValue, layout), so
 * each call overwrites the previous card, and getPrize reads the stored prizeValue after a board
 * has been built. The other overrides return fixed card constants and drawable resources.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;

import com.dorlador.las_vegas.R;

import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import java.util.ArrayList;

/**
 * Each prizeTable row pays multiplier times base, e.g. {7, 1000, 1500} pays 7,000 with weight
 * 1,500. The weights add up to 31,611, so a draw against 0..99,999 wins with odds of 31,611 in
 * 100,000 and otherwise loses.
 */
public class Card_Diamond_Spectacular extends CardBase
{
    // {multiplier, base, weight out of 100,000}
    public static final int[][] prizeTable = new int[][]{
            {10, 100, 5000}, // win $1,000
            {1, 1000, 5000}, // win $1,000
            {15, 100, 5000}, // win $1,500
            {20, 100, 2500}, // win $2,000
            {2, 1000, 2500}, // win $2,000
            {25, 100, 2000}, // win $2,500
            {30, 100, 2500}, // win $3,000
            {3, 1000, 1000}, // win $3,000
            {50, 100, 1500}, // win $5,000
            {5, 1000, 1000}, // win $5,000
            {7, 1000, 1500}, // win $7,000
            {10, 1000, 800}, // win $10,000
            {1, 10000, 400}, // win $10,000
            {20, 1000, 300}, // win $20,000
            {2, 10000, 300}, // win $20,000
            {50, 1000, 100}, // win $50,000
            {5, 10000, 50}, // win $50,000
            {10, 10000, 50}, // win $100,000
            {1, 100000, 50}, // win $100,000
            {20, 10000, 20}, // win $200,000
            {2, 100000, 30}, // win $200,000
            {10, 100000, 3}, // win $1,000,000
            {1, 1000000, 5}, // win $1,000,000
            {8, 10000000, 3} // win $80,000,000
    };

    /**
     * Indexed by the symbol code chosen in buildBoard: 0 none, 1 hit, 2 the 5x symbol, 3 the 10x
     * symbol. The bonus row only uses codes 0 and 1.
     */
    private static int[] diamondSymbols = new int[]{R.drawable.symbol_diamond_none, R.drawable.symbol_diamond_hit,
            R.drawable.symbol_diamond_5x, R.drawable.symbol_diamond_10x};

/**
 * Draws or forces a prizeTable row, splits its multiplier between the bonus row and the grid, and
 * fills per-spot numbers and values through CardBase.placeSymbols. It then adds 24 grid spots (two
 * elements each), four header numbers and six bonus spots to a new CardBase.layout and returns it.
 */
public static CardLayout buildBoard(Context context, int playCount, int networkResult)
{
    @SuppressWarnings("UnnecessaryLocalVariable")
    int[][] x = prizeTable;

    // A depth of 2 makes prizeLevels 1 below, so each chosen combo is flattened to a single entry.
    CardBase.depth = 2;
    CardBase.prizeValues = new int[]{1000, 1500, 2000, 2500, 3000, 5000, 7000, 10000, 20000, 50000, 100000,
            200000, 1000000, 8000000};
    // Kept equal to the length of the 14-entry prizeValues list.
    CardBase.prizeCount = CardBase.prizeValues.length;

    // prizeCount[0] is the number of winning grid spots and prizeCount[1] the number of lit bonus
    // spots. The 24-long arrays hold one entry per grid spot, and the four prizeSum entries are
    // drawn above the grid.
    int[] prizeCount = new int[2];
    int[] prizeSum = new int[4];

    int[] prizeNumber = new int[24];
    int[] prizeSymbol = new int[24];
    int[] prizeValues = new int[24];

    int[] bonusSimple = new int[6];

    boolean winResult = false;
    int arrayIndex = 0;

    // networkResult 7775, 7776 and 7777 skip the random draw and force a fixed prize.
    boolean cheatLesson = false;
    switch (networkResult){
        case 7775: case 7776: case 7777: cheatLesson = true; break;
    }

    int testCount = 0;
    if (cheatLesson)
    {
        CardBase.prizeValue = 0;
        int prize=0;
        switch (networkResult){
            case 7775: prize = 80000000; break;
            case 7776: prize = 1000000; break;
            case 7777: prize = 200000; break;
        }
        int count1 = 0;
        // Takes the first row whose product equals the forced prize. For 7776 (1,000,000) that is
        // {10, 100000}, not {1, 1000000}, and 7777 (200,000) matches {20, 10000}.
        for (int i1 = 0; i1 < x.length; i1++)
        {
            count1 = x[i1][2]; // win rate
            CardBase.prizeValue = x[i1][1] * x[i1][0];
            if(prize == CardBase.prizeValue){
                arrayIndex = i1;
                break;
            }
        }
        winResult = true;
    }
    else
    {
        // If networkResult is not 7770, or playCount is neither 1 nor 2, the body runs exactly
        // once.
        do
        {
            testCount++;
            // Walks the cumulative weights. For example, number 12,000 passes 5,000 and 10,000 and
            // stops at 15,000, which is row 2 {15, 100} and pays 1,500. Any number of 31,611 or
            // more passes every row and is a loss.
            int number = UserDataStore.random.nextInt(100000);

            // Reset on every pass, so a redraw that loses does not keep the win values from an
            // earlier pass.
            CardBase.prizeValue = 0;
            winResult = false;

            int count1 = 0;
            for (int i1 = 0; i1 < x.length; i1++)
            {
                count1 += x[i1][2];
                if (number < count1)
                {
                    winResult = true;
                    arrayIndex = i1;
                    CardBase.prizeValue = x[i1][1] * x[i1][0];
                    break;
                }
            }
        }
        // for 7770, playCount 1 redraws until a win and 2 until a loss
        while (networkResult == 7770 && (playCount != 0 && (playCount == 1 && !winResult || playCount == 2 && winResult) || !winResult && testCount < 1 && playCount == 3));
    }

    if (winResult)
    {
        int prizeLevels = CardBase.depth - 1;
        int prize = x[arrayIndex][0];
        // Only rows with base 1000 try to move part of the multiplier onto the bonus row. For {3,
        // 1000}, a prizePick of 2 leaves nextPick 1; if 1 is a valid prize, the grid carries 1 and
        // two bonus spots light.
        if (x[arrayIndex][1] == 1000) // draw prizes 1 to 6
        {
            for (int i2 = 6; i2 > 0; i2--)
            {
                // Capped at six because the bonus row has six spots.
                int max = x[arrayIndex][0] > 6 ? 6 : x[arrayIndex][0];
                int prizePick = UserDataStore.random.nextInt(max) + 1;
                int nextPick = x[arrayIndex][0] - prizePick;
                for (int i3 = 0, p = CardBase.validPrizes.length; i3 < p; i3++)
                {
                    // A remainder of 0 is accepted too. For {5, 1000} with prizePick 5, the grid
                    // gets prize 0 and five bonus spots light.
                    if (nextPick == CardBase.validPrizes[i3] || nextPick == 0)
                    {
                        prize = nextPick; // 1st drawing locked in
                        prizeCount[1] = prizePick;
                        break;
                    }
                }
                // Stops at the first accepted split, which allows up to six tries.
                if (prizeCount[1] > 0) break;
            }
        }

        // With no split locked in (every base other than 1000, or six failed tries), the grid
        // carries the whole multiplier.
        if (prizeCount[1] == 0) prize = x[arrayIndex][0];

        if (prize > 0)
        {
            ArrayList<int[]> all = new ArrayList<>();
            int[] valid;

            // Repeats until collectCombos has added at least one candidate to all.
            do
            {
                int prizePath = CardBase.pickCombo(prize, prizeLevels);
                valid = CardBase.validPrizes;
                CardBase.collectCombos(prize, prizePath, all, valid);
                
            }
            while (all.size() == 0);
            
            // One candidate is chosen uniformly from all those collected.
            int[] pick = all.get(UserDataStore.random.nextInt(all.size()));
            int[] flat = new int[prizeLevels];
            CardBase.copyCombo(flat, pick, true);
            CardBase.applyWeights(flat, CardBase.weights);

            // The return value is used below as the count of winning grid spots. Spot numbers are
            // drawn from the pool 1 to 30, and the row's base is passed along with the flattened
            // amount.
            prizeCount[0] = CardBase.placeSymbols(flat[0], x[arrayIndex][1], new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20,
                    21, 22, 23, 24, 25, 26, 27, 28, 29, 30}, prizeSum, prizeNumber, prizeValues, valid);
        }
        else
        {
            prizeCount[0] = CardBase.placeSymbols(0, 0, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20,
                    21, 22, 23, 24, 25, 26, 27, 28, 29, 30}, prizeSum, prizeNumber, prizeValues, CardBase.validPrizes);
        }
    }
    else
    {
        // Filled only for the displayed numbers and values; both counts are zeroed right after, so
        // no grid spot is flagged as winning and no bonus spot lights on a loss.
        prizeCount[0] = CardBase.placeSymbols(0, 0, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20,
                21, 22, 23, 24, 25, 26, 27, 28, 29, 30}, prizeSum, prizeNumber, prizeValues, CardBase.validPrizes);

        prizeCount[0] = 0;
        prizeCount[1] = 0;
    }

    // pick a symbol for each prize spot
    for (int index = 0; index < 24; index++)
    {
        // Only the first prizeCount[0] spots can show a diamond; the rest always show their number
        // (code 0).
        if (index < prizeCount[0])
        {
            if (prizeValues[index] < 1000) prizeSymbol[index] = UserDataStore.random.nextInt(2); // 0,1 none,hit
            else
            {
                prizeSymbol[index] = UserDataStore.random.nextInt(4); // 0,1,2,3 none,hit,5x,10x
                // The shown value is divided so the symbol's multiplier restores it. For example,
                // 5,000 with the 10x symbol shows 500. Integer division truncates, so 1,500 with
                // 10x shows 150.
                if (prizeSymbol[index] == 2) prizeValues[index] /= 5; // 5x multiplier
                else if (prizeSymbol[index] == 3) prizeValues[index] /= 10; // 10x multiplier
            }
        }
        else prizeSymbol[index] = 0; // none
    }

    // The first prizeCount[1] entries are hits; order2 scatters them across the six bonus
    // positions later.
    for (int index = 0; index < 6; index++)
    {
        if (index < prizeCount[1]) bonusSimple[index] = 1;
        else bonusSimple[index] = 0;
    }

    CardBase.layout = new CardLayout();

    // Text sizes: [0] for values under 1,000, [1] under 100,000, [2] for larger values, and [3]
    // for the grid numbers. All are scaled by GameSettings.speed.
    float[][] h5 = {{8.5F * GameSettings.speed}, {7.5F * GameSettings.speed},
            {6.0F * GameSettings.speed}, {12.0F * GameSettings.speed}};

    // Shuffled so the winning spots, which hold the lowest indices, land at random grid positions.
    int[] place = CardBase.shuffleIndices(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23});

    // The 24 positions are a row of four followed by four rows of five. Entry i of each coordinate
    // array below refers to the same grid position, so the arrays must keep the same order and
    // length.
    float[] symbolX = new float[]{49.0F * GameSettings.speed, 78.0F * GameSettings.speed, 106.0F * GameSettings.speed, 135.0F * GameSettings.speed, 21.0F * GameSettings.speed,
            49.0F * GameSettings.speed, 78.0F * GameSettings.speed, 106.0F * GameSettings.speed, 135.0F * GameSettings.speed, 21.0F * GameSettings.speed,
            49.0F * GameSettings.speed, 78.0F * GameSettings.speed, 106.0F * GameSettings.speed, 135.0F * GameSettings.speed, 21.0F * GameSettings.speed,
            49.0F * GameSettings.speed, 78.0F * GameSettings.speed, 106.0F * GameSettings.speed, 135.0F * GameSettings.speed, 21.0F * GameSettings.speed,
            49.0F * GameSettings.speed, 78.0F * GameSettings.speed, 106.0F * GameSettings.speed, 135.0F * GameSettings.speed,};
    float[] symbolY = new float[]{112.5F * GameSettings.speed, 112.5F * GameSettings.speed, 112.5F * GameSettings.speed, 112.5F * GameSettings.speed,
            147.5F * GameSettings.speed, 147.5F * GameSettings.speed, 147.5F * GameSettings.speed, 147.5F * GameSettings.speed, 147.5F * GameSettings.speed,
            182.5F * GameSettings.speed, 182.5F * GameSettings.speed, 182.5F * GameSettings.speed, 182.5F * GameSettings.speed, 182.5F * GameSettings.speed,
            217.0F * GameSettings.speed, 217.0F * GameSettings.speed, 217.0F * GameSettings.speed, 217.0F * GameSettings.speed, 217.0F * GameSettings.speed,
            251.0F * GameSettings.speed, 251.0F * GameSettings.speed, 251.0F * GameSettings.speed, 251.0F * GameSettings.speed, 251.0F * GameSettings.speed,};

    float[] moneyX = new float[]{51.0F * GameSettings.speed, 80.0F * GameSettings.speed, 108.0F * GameSettings.speed, 137.0F * GameSettings.speed, 23.0F * GameSettings.speed,
            51.0F * GameSettings.speed, 80.0F * GameSettings.speed, 108.0F * GameSettings.speed, 137.0F * GameSettings.speed, 23.0F * GameSettings.speed,
            51.0F * GameSettings.speed, 80.0F * GameSettings.speed, 108.0F * GameSettings.speed, 137.0F * GameSettings.speed, 23.0F * GameSettings.speed,
            51.0F * GameSettings.speed, 80.0F * GameSettings.speed, 108.0F * GameSettings.speed, 137.0F * GameSettings.speed, 23.0F * GameSettings.speed,
            51.0F * GameSettings.speed, 80.0F * GameSettings.speed, 108.0F * GameSettings.speed, 137.0F * GameSettings.speed,};
    float[] moneyY = new float[]{124.0F * GameSettings.speed, 124.0F * GameSettings.speed, 124.0F * GameSettings.speed, 124.0F * GameSettings.speed,
            158.0F * GameSettings.speed, 158.0F * GameSettings.speed, 158.0F * GameSettings.speed, 158.0F * GameSettings.speed, 158.0F * GameSettings.speed,
            193.0F * GameSettings.speed, 193.0F * GameSettings.speed, 193.0F * GameSettings.speed, 193.0F * GameSettings.speed, 193.0F * GameSettings.speed,
            227.0F * GameSettings.speed, 227.0F * GameSettings.speed, 227.0F * GameSettings.speed, 227.0F * GameSettings.speed, 227.0F * GameSettings.speed,
            262.0F * GameSettings.speed, 262.0F * GameSettings.speed, 262.0F * GameSettings.speed, 262.0F * GameSettings.speed, 262.0F * GameSettings.speed,};

    float[] prizeX = new float[]{46.0F * GameSettings.speed, 74.0F * GameSettings.speed, 102.0F * GameSettings.speed, 131.0F * GameSettings.speed, 17.0F * GameSettings.speed,
            46.0F * GameSettings.speed, 74.0F * GameSettings.speed, 102.0F * GameSettings.speed, 131.0F * GameSettings.speed, 17.0F * GameSettings.speed,
            46.0F * GameSettings.speed, 74.0F * GameSettings.speed, 102.0F * GameSettings.speed, 131.0F * GameSettings.speed, 17.0F * GameSettings.speed,
            46.0F * GameSettings.speed, 74.0F * GameSettings.speed, 102.0F * GameSettings.speed, 131.0F * GameSettings.speed, 17.0F * GameSettings.speed,
            46.0F * GameSettings.speed, 74.0F * GameSettings.speed, 102.0F * GameSettings.speed, 131.0F * GameSettings.speed,};
    float[] prizeY = new float[]{137.0F * GameSettings.speed, 137.0F * GameSettings.speed, 137.0F * GameSettings.speed, 137.0F * GameSettings.speed,
            171.0F * GameSettings.speed, 171.0F * GameSettings.speed, 171.0F * GameSettings.speed, 171.0F * GameSettings.speed, 171.0F * GameSettings.speed,
            206.0F * GameSettings.speed, 206.0F * GameSettings.speed, 206.0F * GameSettings.speed, 206.0F * GameSettings.speed, 206.0F * GameSettings.speed,
            240.0F * GameSettings.speed, 240.0F * GameSettings.speed, 240.0F * GameSettings.speed, 240.0F * GameSettings.speed, 240.0F * GameSettings.speed,
            275.0F * GameSettings.speed, 275.0F * GameSettings.speed, 275.0F * GameSettings.speed, 275.0F * GameSettings.speed, 275.0F * GameSettings.speed,};

    for (int index = 0; index < 24; index++)
    {
        // Code 0 shows the spot's number as text; any other code shows the matching diamond image
        // instead.
        if (prizeSymbol[index] == 0)
        {
            CardBase.layout.elements.add(new CardElement(false, 1, new float[]{moneyX[place[index]]}, new float[]{moneyY[place[index]]},
                    new String[]{String.format(FormatStrings.numberFormat, prizeNumber[index])}, h5[3], new float[]{1.0F}, new int[]{0xFF000000}));
        }
        else
        {
            CardBase.layout.elements.add(new CardElement(false, 1, new float[]{symbolX[place[index]]}, new float[]{symbolY[place[index]]},
                    new int[]{diamondSymbols[prizeSymbol[index]]}, new float[]{0.0F}, new int[]{0}));
        }

        // The prize text is flagged as winning only for the first prizeCount[0] spots. Its size
        // depends on the value after any 5x or 10x division.
        CardBase.layout.elements.add(new CardElement(index < prizeCount[0], 1, new float[]{prizeX[place[index]]}, new float[]{prizeY[place[index]]},
                new String[]{String.format(FormatStrings.moneyFormat, prizeValues[index])}, prizeValues[index] < 1000 ? h5[0] : prizeValues[index] < 100000 ? h5[1] : h5[2], new float[]{1.0F}, new int[]{0xFF000000}));
    }

    // The four prizeSum entries are drawn left to right in one row at a fixed height above the
    // grid.
    CardBase.layout.elements.add(new CardElement(false, 1, new float[]{52.0F * GameSettings.speed}, new float[]{91.0F * GameSettings.speed},
            new String[]{String.format(FormatStrings.numberFormat, prizeSum[0])}, new float[]{12.0F * GameSettings.speed}, new float[]{1.0F}, new int[]{0xFF000000}));
    CardBase.layout.elements.add(new CardElement(false, 1, new float[]{81.0F * GameSettings.speed}, new float[]{91.0F * GameSettings.speed},
            new String[]{String.format(FormatStrings.numberFormat, prizeSum[1])}, new float[]{12.0F * GameSettings.speed}, new float[]{1.0F}, new int[]{0xFF000000}));
    CardBase.layout.elements.add(new CardElement(false, 1, new float[]{110.0F * GameSettings.speed}, new float[]{91.0F * GameSettings.speed},
            new String[]{String.format(FormatStrings.numberFormat, prizeSum[2])}, new float[]{12.0F * GameSettings.speed}, new float[]{1.0F}, new int[]{0xFF000000}));
    CardBase.layout.elements.add(new CardElement(false, 1, new float[]{138.0F * GameSettings.speed}, new float[]{91.0F * GameSettings.speed},
            new String[]{String.format(FormatStrings.numberFormat, prizeSum[3])}, new float[]{12.0F * GameSettings.speed}, new float[]{1.0F}, new int[]{0xFF000000}));

    // Shuffles the six bonus positions so the lit spots are not always the leftmost ones.
    int[] order2 = CardBase.shuffleIndices(new int[]{0, 1, 2, 3, 4, 5});
    float[] x1 = new float[]{38.5F * GameSettings.speed, 58.5F * GameSettings.speed,
            78.5F * GameSettings.speed, 98.0F * GameSettings.speed, 118.0F * GameSettings.speed, 138.0F * GameSettings.speed};

    float[] y1 = new float[]{300.5F * GameSettings.speed, 300.5F * GameSettings.speed,
            300.5F * GameSettings.speed, 300.5F * GameSettings.speed, 300.5F * GameSettings.speed, 300.5F * GameSettings.speed};

    for (int index = 0; index < 6; index++)
    {
        // Lit bonus spots are flagged as winning and use the hit image.
        CardBase.layout.elements.add(new CardElement(bonusSimple[index] == 1, 1, new float[]{x1[order2[index]]}, new float[]{y1[order2[index]]},
                new int[]{diamondSymbols[bonusSimple[index]]}, new float[]{0.0F}, new int[]{0}));
    }

    // prizeValue is the full row amount (multiplier times base), not the grid share after a bonus
    // split.
    CardBase.layout.setWin(winResult);
    CardBase.layout.setPrize(CardBase.prizeValue);

    return CardBase.layout;
}

    /**
     * Delegates to the static builder, so the result also lands in the shared CardBase fields.
     */
    @Override
    public CardLayout createLayout(Context context, int playCount, int networkResult)
    {
        return buildBoard(context,playCount,networkResult);
    }

    @Override
    public int getPrizeTable(){
        return 172;
    }

    @Override
    public int getScratchSize(){
        return 15;
    }

    /**
     * Reads the static value set by the most recent buildBoard call, from any instance.
     */
    @Override
    public int getPrize(){
        return CardBase.prizeValue;
    }

    @Override
    public int getCoverRes() {return R.drawable.card_diamond_spectacular_final;}

    @Override
    public int getPrice(){return 1000;}

    @Override
    public int getMaskRes() {return R.drawable.card_diamond_spectacular_ori;}

    @Override
    public float getRowCount() {return 2.0f;}

    @Override
    public float getColumnCount() {return 5.2f;}
}
