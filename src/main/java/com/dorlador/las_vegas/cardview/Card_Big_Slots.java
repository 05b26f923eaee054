/*
 * Builds the layout of a scratch card that shows twelve rows of three fruit symbols, each row with
 * a printed amount, plus a separate column of four distinct symbols, and stores the prize in
 * static CardBase state. buildCard draws a weighted tier from one of three tables picked by mode.
 * It redraws when the result does not fit the mode and button, or, for modes 7775-7777, scans for
 * a fixed amount. It then has CardBase.layoutSymbols fill the rows and turns them into scaled
 * CardElements and strike-through paths. Because winAmount, pickCount, prizeValues and layout are
 * CardBase statics, getPrize and the returned layout reflect only the most recent buildCard call.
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

/**
 * Card type whose per-card behaviour lives in the static buildCard. The overrides report fixed
 * constants, except getPrize, which reads the shared CardBase.winAmount.
 */
public class Card_Big_Slots extends CardBase
{
    /**
     * Each row is {column0, column1, weight}: column0 * column1 is the prize, and weight is the
     * row's share of a 0..99999 draw. These weights sum to 36930, so a draw of 36930 or more
     * matches no row and gives no prize (about 63% of draws). Every product in all three tables
     * appears in the prizeValues list set in buildCard.
     */
    public static final int[][] normalTiers = {
        {3, 100, 6469},
        {1, 300, 7000},
        {5, 100, 5000},
        {1, 500, 5000},
        {10, 100, 2000},
        {2, 500, 3000},
        {1, 1000, 3000},
        {3, 500, 2000},
        {1, 1500, 2000},
        {9, 500, 300},
        {3, 1500, 300},
        {1, 4500, 600},
        {5, 1500, 50},
        {1, 7500, 150},
        {3, 5000, 15},
        {1, 15000, 35},
        {10, 10000, 2},
        {2, 50000, 3},
        {1, 100000, 5},
        {1, 3000000, 1}
    };
    
    /**
     * Weights sum to exactly 100000, so every draw from this table lands on a row and always gives
     * a prize. Used for modes 7771 and 7773.
     */
    public static final int[][] bonusTiers = {
        {10, 100, 3000},
        {2, 500, 6000},
        {1, 1000, 6000},
        {3, 500, 10000},
        {1, 1500, 15000},
        {9, 500, 5000},
        {3, 1500, 10000},
        {1, 4500, 20000},
        {5, 1500, 5000},
        {1, 7500, 11530},
        {3, 5000, 2000},
        {1, 15000, 6000},
        {10, 10000, 60},
        {2, 50000, 100},
        {1, 100000, 300},
        {1, 3000000, 10}
    };
    
    /**
     * Weights also sum to 100000, so every draw wins, and the smallest prize is 7500 (5 * 1500).
     * Used for modes 7772 and 7774.
     */
    public static final int[][] riskTiers = {
        {5, 1500, 10000},
        {1, 7500, 10310},
        {3, 5000, 20000},
        {1, 15000, 40000},
        {10, 10000, 3000},
        {2, 50000, 6000},
        {1, 100000, 10000},
        {1, 3000000, 690}
    };

    /**
     * Maps symbol indices 0-8, as stored in cellSymbols and drawn into pool, to drawable
     * resources; any symbol index outside 0..8 would overflow this array.
     */
    private static final int[] symbolDrawables = {
        R.drawable.symbol_fruit_small1,
        R.drawable.symbol_fruit_small2,
        R.drawable.symbol_fruit_small3,
        R.drawable.symbol_fruit_small4,
        R.drawable.symbol_fruit_small5,
        R.drawable.symbol_fruit_small6,
        R.drawable.symbol_fruit_small7,
        R.drawable.symbol_fruit_small8,
        R.drawable.symbol_fruit_small9
    };

    /**
     * Returns CardBase.layout after overwriting CardBase statics (pickCount, prizeValues,
     * prizeCount, winAmount, layout). Mode 7770 uses button to bias the outcome; other modes
     * ignore button. Any mode outside 7770-7777 behaves like a plain normal-table draw.
     */
    public static CardLayout buildCard(Context context, int button, int mode)
    {
        // Modes 7775-7777 fall through this switch, so their fixed-amount scan runs against
        // normalTiers.
        int[][] tierTable = normalTiers;
        switch (mode)
        {
            case 7771:
            case 7773:
                tierTable = bonusTiers;
                break;
            case 7772:
            case 7774:
                tierTable = riskTiers;
                break;
        }

        // These statics must be set before countFor, fillPicks and the applied array below, which
        // read pickCount. With pickCount 1, applied holds a single entry, and layoutSymbols
        // receives it as applied[0].
        CardBase.pickCount = 1;
        CardBase.prizeValues = new int[]{300, 500, 1000, 1500, 4500, 7500, 15000, 100000, 3000000};
        CardBase.prizeCount = CardBase.prizeValues.length;
        
        // Twelve rows of three symbol indices: row r occupies cellSymbols[r*3 .. r*3+2].
        // symbolTotals holds one printed amount per row.
        int[] cellSymbols = new int[36];
        int[] symbolTotals = new int[12];
        
        // Taking the first four entries of a shuffled 0..8 gives four different symbols. They feed
        // layoutSymbols and are drawn in the right-hand column.
        int[] pool = CardBase.shuffle(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8});
        int symA = pool[0];
        int symB = pool[1];
        int symC = pool[2];
        int symD = pool[3];
        
        // Modes 7775-7777 force a fixed prize tier
        boolean debugForceMax = false;
        switch (mode)
        {
            case 7775:
            case 7776:
            case 7777:
                debugForceMax = true;
                break;
        }
        
        boolean hasPrize = false;
        int bucketChance = 0;
        int totalWeight = 0;
        int retryCount = 0;
        int tierIndex = 0;
        
        if (!debugForceMax)
        {
            // Each pass redraws from scratch: winAmount and hasPrize are reset so that a rejected
            // draw leaves nothing behind. retryCount counts passes, and only mode 7770 with button
            // 3 reads it.
            while (true)
            {
                retryCount++;
                bucketChance = UserDataStore.random.nextInt(100000);
                CardBase.winAmount = 0;
                int accum = 0;
                hasPrize = false;
                
                // Cumulative scan. Example with normalTiers and bucketChance 10000: accum 6469 is
                // not greater, accum 13469 is, so tierIndex stops at 1 and winAmount = 1 * 300 =
                // 300. If no row matches, tierIndex ends at tierTable.length and winAmount stays
                // 0.
                for (tierIndex = 0; tierIndex < tierTable.length; tierIndex++)
                {
                    accum += tierTable[tierIndex][2];
                    if (bucketChance < accum)
                    {
                        CardBase.winAmount = tierTable[tierIndex][0] * tierTable[tierIndex][1];
                        hasPrize = true;
                        break;
                    }
                }
                
                // Redraw until the result fits the requested mode
                boolean reject = false;
                // Button 1 accepts only a win and button 2 only a loss. Button 3 rejects a loss on
                // passes 1 and 2 but accepts any result from pass 3 on. Any other button accepts
                // the first draw.
                if (mode == 7770)
                {
                    if (button == 1 && !hasPrize)
                        reject = true;
                    else if (button == 2 && hasPrize)
                        reject = true;
                    else if (!hasPrize && retryCount < 3 && button == 3)
                        reject = true;
                }
                // Only bonus-table rows worth 15000 or more pass here (3*5000, 1*15000, 10*10000,
                // 2*50000, 1*100000, 1*3000000). Those rows carry weight, so the loop ends.
                if (mode == 7773 && CardBase.winAmount < 15000)
                    reject = true;
                // Only risk rows worth 100000 or more are kept: 10*10000, 2*50000, 1*100000 and
                // 1*3000000, with a combined weight of 16690 out of 100000.
                if (mode == 7774 && CardBase.winAmount < 100000)
                    reject = true;
                
                if (!reject)
                    break;
            }
        }
        else
        {
            // No random draw is made here. bucketChance becomes the cumulative weight up to the
            // matched row, and the serial number later prints that value.
            hasPrize = true;
            CardBase.winAmount = 0;
            
            int targetAmount = 0;
            switch (mode)
            {
                case 7775:
                    targetAmount = 3000000;
                    break;
                case 7776:
                    targetAmount = 100000;
                    break;
                case 7777:
                    targetAmount = 15000;
                    break;
            }
            
            int fallbackChance = 0;
            // winAmount is assigned inside the comparison, so after the break it holds the matched
            // row's prize. In normalTiers, 15000 first matches row 14 (3 * 5000) with cumulative
            // weight 36884, 100000 matches row 16 (10 * 10000), and 3000000 matches row 19.
            for (tierIndex = 0; tierIndex < tierTable.length; tierIndex++)
            {
                fallbackChance += tierTable[tierIndex][2];
                if (targetAmount == (CardBase.winAmount = tierTable[tierIndex][0] * tierTable[tierIndex][1]))
                {
                    bucketChance = fallbackChance;
                    break;
                }
            }
        }
        
        if (hasPrize)
        {
            ArrayList<int[]> combos = new ArrayList<>();
            int[] workDeck;
            int[] chosenCombo;
            
            // The row's column0 is the match count passed to collectCombos, and the loop repeats
            // while the combos list is still empty. workDeck is the shared CardBase.workBuffer,
            // which layoutSymbols also receives below.
            do
            {
                int matchNeeded = tierTable[tierIndex][0];
                int maxPicks = CardBase.countFor(tierTable[tierIndex][0], CardBase.pickCount);
                workDeck = CardBase.workBuffer;
                CardBase.collectCombos(matchNeeded, maxPicks, combos, workDeck);
            } while (combos.size() == 0);
            
            // One combination is chosen uniformly and expanded into applied, which has pickCount
            // entries; applyWeights then adjusts it with CardBase.weights.
            chosenCombo = combos.get(UserDataStore.random.nextInt(combos.size()));
            int[] applied = new int[CardBase.pickCount];
            CardBase.fillPicks(applied, chosenCombo, true);
            CardBase.applyWeights(applied, CardBase.weights);
            
            // The return value is used later as a row count: rows of cellSymbols whose index is
            // below totalWeight get struck through as winners. column1 of the tier (the per-row
            // amount) is passed alongside.
            totalWeight = CardBase.layoutSymbols(3, 12, applied[0], tierTable[tierIndex][1], new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8}, cellSymbols, new int[]{2, 3, 5, 10}, new int[]{symA, symB, symC, symD}, symbolTotals, workDeck);
        }
        else
        {
            // Losing card: zero count and zero amount. The return value is dropped, so totalWeight
            // stays 0; no strike lines are drawn anyway, because hasPrize is false.
            CardBase.layoutSymbols(3, 12, 0, 0, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8}, cellSymbols, new int[]{2, 3, 5, 10}, new int[]{symA, symB, symC, symD}, symbolTotals, CardBase.workBuffer);
        }
        
        CardBase.layout = new CardLayout();
        ArrayList<Path> paths = new ArrayList<>();
        Path linePath = new Path();
        // Every coordinate and the text size below are base values multiplied by
        // GameSettings.speed. Changing that factor rescales the whole card uniformly.
        float[] ptSize = new float[]{GameSettings.speed * 50.0f};
        // slotPool maps display position to row index, so winning rows appear at random positions.
        // Symbols, labels and strike lines all index through slotPool, so they stay in step;
        // changing one without the others would misalign them.
        int[] slotPool = CardBase.shuffle(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11});
        int[] primaryX = {67, 135, 203};
        int[] primaryY = {136, 136, 136};
        int[] secondaryX = {67, 135, 203};
        int[] secondaryY = {205, 205, 205};
        int[] tertiaryX = {67, 135, 203};
        int[] tertiaryY = {273, 273, 273};
        int[] quaternaryX = {67, 135, 203};
        int[] quaternaryY = {345, 345, 345};
        int[] col2X1 = {402, 470, 538};
        int[] col2Y1 = {136, 136, 136};
        int[] col2X2 = {402, 470, 538};
        int[] col2Y2 = {205, 205, 205};
        int[] col2X3 = {402, 470, 538};
        int[] col2Y3 = {273, 273, 273};
        int[] col2X4 = {402, 470, 538};
        int[] col2Y4 = {345, 345, 345};
        int[] col3X1 = {735, 803, 871};
        int[] col3Y1 = {136, 136, 136};
        int[] col3X2 = {735, 803, 871};
        int[] col3Y2 = {205, 205, 205};
        int[] col3X3 = {735, 803, 871};
        int[] col3Y3 = {273, 273, 273};
        int[] col3X4 = {735, 803, 871};
        int[] col3Y4 = {345, 345, 345};
        // Label anchors for the twelve display positions in the same order as the twelve symbol
        // elements: three columns (x 259, 593, 927) of four rows, each about 44 units below its
        // symbol row.
        int[] labelX = {259, 259, 259, 259, 593, 593, 593, 593, 927, 927, 927, 927};
        int[] labelY = {180, 250, 318, 389, 180, 250, 318, 389, 180, 250, 318, 389};
        
        ArrayList<CardElement> layoutQueue = CardBase.layout.elements;
        
        // Display position 0 (left column, top row) shows the three symbols of row slotPool[0].
        // The eleven blocks that follow repeat this for positions 1-11 with their own coordinate
        // arrays.
        layoutQueue.add(new CardElement(false, 3,
            new float[]{primaryX[0] * GameSettings.speed, primaryX[1] * GameSettings.speed, primaryX[2] * GameSettings.speed},
            new float[]{primaryY[0] * GameSettings.speed, primaryY[1] * GameSettings.speed, primaryY[2] * GameSettings.speed},
            new int[]{
                symbolDrawables[cellSymbols[slotPool[0] * 3]],
                symbolDrawables[cellSymbols[slotPool[0] * 3 + 1]],
                symbolDrawables[cellSymbols[slotPool[0] * 3 + 2]]
            },
            new float[]{0.0f, 0.0f, 0.0f},
            new int[]{0, 0, 0}));
            
        layoutQueue.add(new CardElement(false, 3,
            new float[]{secondaryX[0] * GameSettings.speed, secondaryX[1] * GameSettings.speed, secondaryX[2] * GameSettings.speed},
            new float[]{secondaryY[0] * GameSettings.speed, secondaryY[1] * GameSettings.speed, secondaryY[2] * GameSettings.speed},
            new int[]{
                symbolDrawables[cellSymbols[slotPool[1] * 3]],
                symbolDrawables[cellSymbols[slotPool[1] * 3 + 1]],
                symbolDrawables[cellSymbols[slotPool[1] * 3 + 2]]
            },
            new float[]{0.0f, 0.0f, 0.0f},
            new int[]{0, 0, 0}));
            
        layoutQueue.add(new CardElement(false, 3,
            new float[]{tertiaryX[0] * GameSettings.speed, tertiaryX[1] * GameSettings.speed, tertiaryX[2] * GameSettings.speed},
            new float[]{tertiaryY[0] * GameSettings.speed, tertiaryY[1] * GameSettings.speed, tertiaryY[2] * GameSettings.speed},
            new int[]{
                symbolDrawables[cellSymbols[slotPool[2] * 3]],
                symbolDrawables[cellSymbols[slotPool[2] * 3 + 1]],
                symbolDrawables[cellSymbols[slotPool[2] * 3 + 2]]
            },
            new float[]{0.0f, 0.0f, 0.0f},
            new int[]{0, 0, 0}));
            
        layoutQueue.add(new CardElement(false, 3,
            new float[]{quaternaryX[0] * GameSettings.speed, quaternaryX[1] * GameSettings.speed, quaternaryX[2] * GameSettings.speed},
            new float[]{quaternaryY[0] * GameSettings.speed, quaternaryY[1] * GameSettings.speed, quaternaryY[2] * GameSettings.speed},
            new int[]{
                symbolDrawables[cellSymbols[slotPool[3] * 3]],
                symbolDrawables[cellSymbols[slotPool[3] * 3 + 1]],
                symbolDrawables[cellSymbols[slotPool[3] * 3 + 2]]
            },
            new float[]{0.0f, 0.0f, 0.0f},
            new int[]{0, 0, 0}));
            
        layoutQueue.add(new CardElement(false, 3,
            new float[]{col2X1[0] * GameSettings.speed, col2X1[1] * GameSettings.speed, col2X1[2] * GameSettings.speed},
            new float[]{col2Y1[0] * GameSettings.speed, col2Y1[1] * GameSettings.speed, col2Y1[2] * GameSettings.speed},
            new int[]{
                symbolDrawables[cellSymbols[slotPool[4] * 3]],
                symbolDrawables[cellSymbols[slotPool[4] * 3 + 1]],
                symbolDrawables[cellSymbols[slotPool[4] * 3 + 2]]
            },
            new float[]{0.0f, 0.0f, 0.0f},
            new int[]{0, 0, 0}));
            
        layoutQueue.add(new CardElement(false, 3,
            new float[]{col2X2[0] * GameSettings.speed, col2X2[1] * GameSettings.speed, col2X2[2] * GameSettings.speed},
            new float[]{col2Y2[0] * GameSettings.speed, col2Y2[1] * GameSettings.speed, col2Y2[2] * GameSettings.speed},
            new int[]{
                symbolDrawables[cellSymbols[slotPool[5] * 3]],
                symbolDrawables[cellSymbols[slotPool[5] * 3 + 1]],
                symbolDrawables[cellSymbols[slotPool[5] * 3 + 2]]
            },
            new float[]{0.0f, 0.0f, 0.0f},
            new int[]{0, 0, 0}));
            
        layoutQueue.add(new CardElement(false, 3,
            new float[]{col2X3[0] * GameSettings.speed, col2X3[1] * GameSettings.speed, col2X3[2] * GameSettings.speed},
            new float[]{col2Y3[0] * GameSettings.speed, col2Y3[1] * GameSettings.speed, col2Y3[2] * GameSettings.speed},
            new int[]{
                symbolDrawables[cellSymbols[slotPool[6] * 3]],
                symbolDrawables[cellSymbols[slotPool[6] * 3 + 1]],
                symbolDrawables[cellSymbols[slotPool[6] * 3 + 2]]
            },
            new float[]{0.0f, 0.0f, 0.0f},
            new int[]{0, 0, 0}));
            
        layoutQueue.add(new CardElement(false, 3,
            new float[]{col2X4[0] * GameSettings.speed, col2X4[1] * GameSettings.speed, col2X4[2] * GameSettings.speed},
            new float[]{col2Y4[0] * GameSettings.speed, col2Y4[1] * GameSettings.speed, col2Y4[2] * GameSettings.speed},
            new int[]{
                symbolDrawables[cellSymbols[slotPool[7] * 3]],
                symbolDrawables[cellSymbols[slotPool[7] * 3 + 1]],
                symbolDrawables[cellSymbols[slotPool[7] * 3 + 2]]
            },
            new float[]{0.0f, 0.0f, 0.0f},
            new int[]{0, 0, 0}));
            
        layoutQueue.add(new CardElement(false, 3,
            new float[]{col3X1[0] * GameSettings.speed, col3X1[1] * GameSettings.speed, col3X1[2] * GameSettings.speed},
            new float[]{col3Y1[0] * GameSettings.speed, col3Y1[1] * GameSettings.speed, col3Y1[2] * GameSettings.speed},
            new int[]{
                symbolDrawables[cellSymbols[slotPool[8] * 3]],
                symbolDrawables[cellSymbols[slotPool[8] * 3 + 1]],
                symbolDrawables[cellSymbols[slotPool[8] * 3 + 2]]
            },
            new float[]{0.0f, 0.0f, 0.0f},
            new int[]{0, 0, 0}));
            
        layoutQueue.add(new CardElement(false, 3,
            new float[]{col3X2[0] * GameSettings.speed, col3X2[1] * GameSettings.speed, col3X2[2] * GameSettings.speed},
            new float[]{col3Y2[0] * GameSettings.speed, col3Y2[1] * GameSettings.speed, col3Y2[2] * GameSettings.speed},
            new int[]{
                symbolDrawables[cellSymbols[slotPool[9] * 3]],
                symbolDrawables[cellSymbols[slotPool[9] * 3 + 1]],
                symbolDrawables[cellSymbols[slotPool[9] * 3 + 2]]
            },
            new float[]{0.0f, 0.0f, 0.0f},
            new int[]{0, 0, 0}));
            
        layoutQueue.add(new CardElement(false, 3,
            new float[]{col3X3[0] * GameSettings.speed, col3X3[1] * GameSettings.speed, col3X3[2] * GameSettings.speed},
            new float[]{col3Y3[0] * GameSettings.speed, col3Y3[1] * GameSettings.speed, col3Y3[2] * GameSettings.speed},
            new int[]{
                symbolDrawables[cellSymbols[slotPool[10] * 3]],
                symbolDrawables[cellSymbols[slotPool[10] * 3 + 1]],
                symbolDrawables[cellSymbols[slotPool[10] * 3 + 2]]
            },
            new float[]{0.0f, 0.0f, 0.0f},
            new int[]{0, 0, 0}));
            
        layoutQueue.add(new CardElement(false, 3,
            new float[]{col3X4[0] * GameSettings.speed, col3X4[1] * GameSettings.speed, col3X4[2] * GameSettings.speed},
            new float[]{col3Y4[0] * GameSettings.speed, col3Y4[1] * GameSettings.speed, col3Y4[2] * GameSettings.speed},
            new int[]{
                symbolDrawables[cellSymbols[slotPool[11] * 3]],
                symbolDrawables[cellSymbols[slotPool[11] * 3 + 1]],
                symbolDrawables[cellSymbols[slotPool[11] * 3 + 2]]
            },
            new float[]{0.0f, 0.0f, 0.0f},
            new int[]{0, 0, 0}));
        
        // Each label prints the amount of the row shown at that position, formatted with
        // countFormat. Its size comes from labelSize applied to the same amount.
        for (int li = 0; li < slotPool.length; li++)
        {
            layoutQueue.add(new CardElement(false, 1,
                new float[]{labelX[li] * GameSettings.speed},
                new float[]{labelY[li] * GameSettings.speed},
                new String[]{String.format(FormatStrings.countFormat, symbolTotals[slotPool[li]])},
                ptSize,
                new float[]{CardBase.labelSize(CardBase.labelWeights, symbolTotals[slotPool[li]])},
                new int[]{Color.BLACK}));
        }
        
        // The right-hand column shows the four symbols picked from pool, at the same heights as
        // the four symbol rows.
        layoutQueue.add(new CardElement(false, 4,
            new float[]{1033.0f * GameSettings.speed, 1033.0f * GameSettings.speed, 1033.0f * GameSettings.speed, 1033.0f * GameSettings.speed},
            new float[]{136.0f * GameSettings.speed, 205.0f * GameSettings.speed, 273.0f * GameSettings.speed, 345.0f * GameSettings.speed},
            new int[]{
                symbolDrawables[symA],
                symbolDrawables[symB],
                symbolDrawables[symC],
                symbolDrawables[symD]
            },
            new float[]{0.0f, 0.0f, 0.0f, 0.0f},
            new int[]{0, 0, 0, 0}));
        
        if (hasPrize)
        {
            // Strike lines run across each row's three symbols, about 25 units below the symbol y
            // values.
            int[] lineStartX = {60, 60, 60, 60, 395, 395, 395, 395, 728, 728, 728, 728};
            int[] lineEndX = {328, 328, 328, 328, 662, 662, 662, 662, 996, 996, 996, 996};
            int[] lineY = {161, 230, 298, 370, 161, 230, 298, 370, 161, 230, 298, 370};
            
            // Strike through every winning row
            for (int pi = 0; pi < 12; pi++)
            {
                // slotPool[pi] is the row index shown at position pi, so the row is struck when
                // that index falls below the count returned by layoutSymbols. Example: with
                // totalWeight 2, rows 0 and 1 are struck wherever the shuffle placed them.
                if (slotPool[pi] < totalWeight)
                {
                    linePath.moveTo(lineStartX[pi] * GameSettings.speed, lineY[pi] * GameSettings.speed);
                    linePath.lineTo(lineEndX[pi] * GameSettings.speed, lineY[pi] * GameSettings.speed);
                }
            }
            // All strikes share one Path, so a single path is registered even when several rows
            // win.
            paths.add(linePath);
            CardBase.layout.setPaths(paths);
        }
        
        // Serial text is a random 1000..9999 prefix, a dash, and bucketChance formatted with
        // serialFormat. The draw value (or, in forced modes, the cumulative weight) is therefore
        // printed on the card.
        layoutQueue.add(new CardElement(false, 1,
            new float[]{38.0f * GameSettings.speed},
            new float[]{503.0f * GameSettings.speed},
            new String[]{
                Integer.toString(UserDataStore.random.nextInt(9000) + 1000) + "-" + String.format(FormatStrings.serialFormat, bucketChance)
            },
            ptSize,
            new float[]{0.95f},
            new int[]{Color.BLACK}));
            
        // The flag mirrors hasPrize and the amount is the static winAmount, which is 0 on a losing
        // card.
        CardBase.layout.setRiskFlag(hasPrize);
        CardBase.layout.setWinAmount(CardBase.winAmount);
        
        return CardBase.layout;
    }

    @Override
    public CardLayout createLayout(Context context, int button, int mode)
    {
        // Delegates to the static builder, so calls on any instance share and overwrite the same
        // CardBase state.
        return buildCard(context, button, mode);
    }

    @Override
    public int getPrizeTable()
    {
        return 1131;
    }

    @Override
    public int getPrice()
    {
        // Card price. The cheapest normal-table prize (3 * 100 = 300) equals this price.
        return 300;
    }

    @Override
    public int getPrize()
    {
        // Reads the static value that the most recent buildCard call wrote, not a value kept per
        // instance.
        return CardBase.winAmount;
    }

    @Override
    public float getRowCount()
    {
        // Fixed value reported to callers, independent of the twelve symbol rows built above.
        return 2.0f;
    }

    @Override
    public float getColumnCount()
    {
        return 4.0f;
    }

    @Override
    public int getCoverRes()
    {
        return R.drawable.card_big_slots_final;
    }

    @Override
    public int getMaskRes()
    {
        return R.drawable.card_big_slots_ori;
    }

    @Override
    public int getScratchSize()
    {
        return 35;
    }
}
