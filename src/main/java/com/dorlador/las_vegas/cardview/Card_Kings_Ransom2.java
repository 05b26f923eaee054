/*
 * Builds one random scratch-card result. A weighted draw picks a prize row from one of three odds
 * tables, and that result becomes a CardLayout of twelve price slots, two winning symbols and a
 * card number. buildResult first settles the win amount, either by redrawing in the normal modes
 * or by a fixed lookup in the grand modes 7775 to 7777. It then picks a goal-bonus or a
 * symbol-combination presentation and passes buffers to fillLayout, which the element-building
 * loop reads afterwards. Because buildResult is static, winAmount, layout and the other fields it
 * assigns are static too, so every instance shares them.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import java.util.ArrayList;

/**
 * Every result of this card comes from buildResult. Odds rows are { multiplier, base amount,
 * weight }, and a row pays multiplier times base, so { 15, 100, 25000 } pays 1500 and covers 25000
 * of the 500000 possible draws.
 */
public class Card_Kings_Ransom2 extends CardBase {

    // { multiplier, base amount, weight out of 500000 }
    public final static int[][] defaultOdds = {
        {  5,  100,  35000 },
        { 10,  100,  20000 },
        {  1, 1000,  10000 },
        { 15,  100,  25000 },
        { 20,  100,   8500 },
        {  2, 1000,  10000 },
        { 30,  100,   3000 },
        {  3, 1000,   4000 },
        { 40,  100,   1500 },
        {  4, 1000,   1500 },
        {  5, 1000,   2500 }, 
        { 10, 1000,   1000 },
        {  1, 10000,  1000 },
        { 20, 1000,   1000 },
        {  2, 10000,   500 },
        { 40, 1000,    500 },
        {  4, 10000,   500 },
        { 10, 10000,    50 },
        {  1, 100000,   50 },
        { 20, 10000,    20 },
        {  2, 100000,   30 },
        { 10, 100000,    5 },
        {  1, 1000000,   5 },
        {  1, 25000000,  1 }
    };

    // used for game modes 7771 and 7773
    public final static int[][] altOddsA = {
        { 15,  100, 107489 },
        { 20,  100,  20000 },
        {  2, 1000,  80000 },
        { 30,  100,  20000 },
        {  3, 1000,  80000 },
        { 40,  100,  20000 },
        {  4, 1000,  60000 },
        {  5, 1000,  50000 },
        { 10, 1000,  15000 },
        {  1, 10000, 15000 },
        { 20, 1000,   3000 },
        {  2, 10000, 15000 },
        { 40, 1000,   2000 },
        {  4, 10000, 10000 },
        { 10, 10000,  1000 },
        {  1, 100000, 1000 },
        { 20, 10000,   200 },
        {  2, 100000,  300 },
        { 10, 100000,    2 },
        {  1, 1000000,   8 },
        {  1, 25000000,  1 }
    };
    
    // used for game modes 7772 and 7774
    public final static int[][] altOddsB = {
        { 40,  100, 55000 },
        {  4, 1000, 50000 },
        {  5, 1000, 100000 },
        { 10, 1000, 50000 },
        {  1, 10000, 50000 },
        { 20, 1000, 50000 },
        {  2, 10000, 50000 },
        { 40, 1000, 30000 },
        {  4, 10000, 30000 },
        { 10, 10000, 15000 },
        {  1, 100000, 10000 },
        { 20, 10000,  3500 },
        {  2, 100000,  3500 },
        { 10, 100000, 1500 },
        {  1, 1000000, 1000 },
        {  1, 25000000,  500 }
    };
    
    // possible bets
    public final static int[] betValues = {
        1, 2, 3, 4, 5, 6, 7, 8, 9, 
        10, 15, 20, 25, 30, 35, 40, 50, 60, 70, 80, 90,
        100
    };
    
    // poker images
    private static int[] pokerSymbolIds = {
        R.drawable.symbol_poker_a, 
        R.drawable.symbol_poker_2, 
        R.drawable.symbol_poker_3, 
        R.drawable.symbol_poker_4, 
        R.drawable.symbol_poker_5, 
        R.drawable.symbol_poker_6, 
        R.drawable.symbol_poker_7, 
        R.drawable.symbol_poker_8, 
        R.drawable.symbol_poker_9, 
        R.drawable.symbol_poker_10, 
        R.drawable.symbol_poker_j, 
        R.drawable.symbol_poker_q, 
        R.drawable.symbol_poker_k
    };
    
    /**
     * Drawable shown twice in the first shuffled slot when the goal bonus is chosen, in place of
     * the two poker symbols.
     */
    private static int commonSymbolId = R.drawable.symbol_common_24;
    
    /**
     * Returns the finished layout and leaves winAmount set to the prize, which is 0 when no odds
     * row is hit.
     */
    public static CardLayout buildResult(Context ctx, int autoBetMode, int gameMode) {
        
        // Modes without a case, including 7770 and the grand modes, use defaultOdds. The weights
        // of altOddsA and altOddsB each add up to exactly 500000, so every draw from those tables
        // lands on a row, while defaultOdds covers only the first 125661 draws.
        int[][] odds = defaultOdds;
        switch (gameMode) {
            case 7771: 
            case 7773: odds = altOddsA; break;
            case 7772: 
            case 7774: odds = altOddsB; break;
            default: break;
        }
        
        // symbolCount must be set before comboLength and the chosenCombo allocation read it; with
        // 1 the chosen combination holds a single value.
        symbolCount = 1;
        prizeValues = new int[] {
            100, 200, 300, 400, 500, 600, 700, 800, 900, 
            100, 200, 400, 500, 1000, 1500, 2000, 3000, 
            100, 200, 400, 500, 1000, 1500, 2000, 3000, 4000, 5000, 10000, 
            100, 200, 400, 500, 1000, 1500, 2000, 3000, 4000, 5000, 10000, 20000, 40000, 100000, 
            100, 200, 400, 500, 1000, 1500, 2000, 3000, 4000, 5000, 10000, 20000, 40000, 100000, 200000, 1000000, 25000000
        };
        // prizeCount tracks the table length, 59 entries here, so editing prizeValues keeps the
        // count in step.
        prizeCount = prizeValues.length;
        
        // prizeSlots is read as two symbol values for each of 12 slots, symbolHits as one count
        // per slot, slotCombo as the two winning symbols, threshold as a single value, and
        // slotAmounts as one amount per slot.
        int[] prizeSlots = new int[24];
        int[] symbolHits = new int[12];
        int[] slotCombo = new int[2];
        int[] threshold = new int[1];
        int[] slotAmounts = new int[12];
        
        // modes with a fixed target prize
        boolean grandModeCheck = 
            (gameMode == 7775) || 
            (gameMode == 7776) || 
            (gameMode == 7777);
        
        // grid becomes the printed card number: the random draw in normal modes, or the summed
        // weight up to the target row in grand modes.
        int grid;
        
        boolean rewardDetected;
        // index is declared outside the loops so that after the break it still points at the hit
        // row, whose multiplier and base the win route reads.
        int index;
        
        if (!grandModeCheck) { // normal mode
            
            // trials matters only for game mode 7770 with auto bet mode 3, which redraws a losing
            // draw at most once.
            int trials = 0;
            // In mode 7770, auto bet mode 1 redraws until a win and mode 2 until a loss. Modes
            // 7773 and 7774 redraw until the prize reaches 10000 or 100000. Other modes keep the
            // first draw.
            do {
                trials++;
                
                // Picks one of 500000 equally likely positions; the row weights are laid end to
                // end from 0.
                grid = UserDataStore.random.nextInt(500000);
                
                // Reset on every redraw so a rejected earlier draw cannot leave a stale win
                // behind.
                winAmount = 0;
                rewardDetected = false;
                
                // With defaultOdds, a draw of 40000 passes the first row (cumulative 35000) and
                // stops at the second (55000), paying 10 * 100 = 1000. A draw of 125661 or more
                // passes every row and leaves rewardDetected false.
                int cumulative = 0;
                for (index = 0; index < odds.length; index++) {
                    
                    cumulative += odds[index][2];
                    
                    if (grid < cumulative) {
                        
                        winAmount = odds[index][0] * odds[index][1];
                        
                        rewardDetected = true;
                        break;
                    }
                }
                
                // redraw until the result fits the auto bet mode or the minimum win of the game mode
            } while (gameMode == 7770 && (autoBetMode != 0 && (autoBetMode == 1 && !rewardDetected || autoBetMode == 2 && rewardDetected)
                    || !rewardDetected && trials < 2 && autoBetMode == 3)
                    || gameMode == 7773 && winAmount < 10000 || gameMode == 7774 && winAmount < 100000);
            
        } else { // grand mode
            
            // Grand mode uses neither the random source nor autoBetMode and lands on a fixed prize
            // row.
            winAmount = 0;
            
            int targetOdds;
            // Targets are prize amounts, not weights. In defaultOdds, 25000000 is the last row and
            // 1000000 is { 1, 1000000 }. The 200000 target is met first at { 20, 10000 }, before {
            // 2, 100000 }.
            switch (gameMode) {
                case 7775 : targetOdds = 25000000; break;
                case 7776 : targetOdds = 1000000; break;
                case 7777 : targetOdds = 200000; break;
                default : targetOdds = 0; break;
            }
            
            // Summing weights up to and including the target row makes the card number the upper
            // edge of that row's band, so 7777 gives 125620 and 7775 gives 125661.
            grid = 0;
            for (index = 0; index < odds.length; index++) {
                
                grid += odds[index][2];
                
                winAmount = odds[index][0] * odds[index][1];
                
                if (targetOdds == winAmount) {
                    break;
                }
            }
            // When no row matches the target, the card number falls back to 0.
            if (index >= odds.length) {
                grid = 0;
            }
            // Grand mode always counts as a win, so it always takes the win route below.
            rewardDetected = true;
        }
        
        boolean isGoalBonus;
        
        // win route
        if (rewardDetected) {
            
            // random goal or normal
            if (odds[index][0] >= 12 && UserDataStore.random.nextInt(3) == 0) {
                
                // The goal bonus is offered only for rows with a multiplier of 12 or more, and
                // then one time in three. For example, { 15, 100 } can qualify but { 10, 1000 }
                // never does. slotAmounts is passed here and later shown for all twelve slots.
                rollBonusColumns(odds[index][0], odds[index][1], slotAmounts, new boolean[12],
                    new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 15, 18, 20, 28 }, true);
                
                // The true flag asks fillLayout for the goal-bonus arrangement, and the row's raw
                // multiplier is passed instead of a chosen combination.
                fillLayout(true, odds[index][0], odds[index][1], prizeSlots, symbolHits, slotCombo, 
                    threshold, 2, slotAmounts, betValues);
                
                // This makes slot 0 show the common symbol and makes the first argument of every
                // price element true.
                isGoalBonus = true;
                
            } else { // select random symbol + multiplier
                
                // collectCombos is retried until the list is non-empty, because nextInt on an
                // empty size of 0 would throw.
                ArrayList<int[]> combos = new ArrayList<>();
                do {
                    collectCombos(odds[index][0], comboLength(odds[index][0], symbolCount), combos, betValues);
                } while (combos.size() == 0);
                
                // One combination is picked uniformly at random. Since symbolCount is 1, only
                // chosenCombo[0] reaches fillLayout, together with the row's base amount.
                int[] combo = combos.get(UserDataStore.random.nextInt(combos.size()));
                int[] chosenCombo = new int[symbolCount];
                fillCombo(chosenCombo, combo, true);
                adjustCombo(chosenCombo, comboOptions);
                
                fillLayout(false, chosenCombo[0], odds[index][1], prizeSlots, symbolHits, slotCombo, 
                    threshold, 2, slotAmounts, betValues);
                
                isGoalBonus = false;
            }
            
        } else { // draw route
            
            // A losing card still needs symbols and amounts, so fillLayout runs with multiplier
            // and base both 0.
            fillLayout(false, 0, 0, prizeSlots, symbolHits, slotCombo, 
                threshold, 2, slotAmounts, betValues);
            
            isGoalBonus = false;
        }
        
        // A fresh layout replaces the shared static one on every build.
        layout = new CardLayout();
        
        // Text sizes scale with GameSettings.speed, like every coordinate below; this one array is
        // shared by all twelve price elements.
        float[] textSizeH = { 38f * GameSettings.speed }; // for amounts
        float[] textSizeG = { 40f * GameSettings.speed }; // for grand
        
        // 12 slots, each with two symbols and one amount
        int[] shuffledSet = shuffleOrder(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 });
        // Horizontal positions of the two winning symbols, with their matching sheen positions
        // next.
        float[] horizontalCoordinate = { 
            59*GameSettings.speed, 115*GameSettings.speed 
        };
        float[] horizontalSheenCoordinate = { 
            601*GameSettings.speed, 601*GameSettings.speed
        };
        // The 24-entry arrays hold two consecutive entries per screen position, so position p uses
        // entries p*2 and p*2+1, laid out in three rows of four positions.
        float[] slotXCoordinates = { 
            58*GameSettings.speed, 114*GameSettings.speed, 177*GameSettings.speed, 233*GameSettings.speed, 296*GameSettings.speed, 352*GameSettings.speed, 415*GameSettings.speed, 471*GameSettings.speed, 
            58*GameSettings.speed, 114*GameSettings.speed, 177*GameSettings.speed, 233*GameSettings.speed, 296*GameSettings.speed, 352*GameSettings.speed, 415*GameSettings.speed, 471*GameSettings.speed, 
            58*GameSettings.speed, 114*GameSettings.speed, 177*GameSettings.speed, 233*GameSettings.speed, 296*GameSettings.speed, 352*GameSettings.speed, 415*GameSettings.speed, 471*GameSettings.speed 
        };
        // x positions of the bonus symbol
        float[] slotYCoordinates = { 
            47*GameSettings.speed, 111*GameSettings.speed, 166*GameSettings.speed, 230*GameSettings.speed, 285*GameSettings.speed, 349*GameSettings.speed, 404*GameSettings.speed, 468*GameSettings.speed, 
            47*GameSettings.speed, 111*GameSettings.speed, 166*GameSettings.speed, 230*GameSettings.speed, 285*GameSettings.speed, 349*GameSettings.speed, 404*GameSettings.speed, 468*GameSettings.speed, 
            47*GameSettings.speed, 111*GameSettings.speed, 166*GameSettings.speed, 230*GameSettings.speed, 285*GameSettings.speed, 349*GameSettings.speed, 404*GameSettings.speed, 468*GameSettings.speed 
        };
        // Position 0 to 3 use y 703, 4 to 7 use 796, and 8 to 11 use 888, matching the three price
        // rows below.
        float[] slotSheenYCoordinates = { 
            703*GameSettings.speed, 703*GameSettings.speed, 703*GameSettings.speed, 703*GameSettings.speed, 703*GameSettings.speed, 703*GameSettings.speed, 703*GameSettings.speed, 703*GameSettings.speed, 
            796*GameSettings.speed, 796*GameSettings.speed, 796*GameSettings.speed, 796*GameSettings.speed, 796*GameSettings.speed, 796*GameSettings.speed, 796*GameSettings.speed, 796*GameSettings.speed, 
            888*GameSettings.speed, 888*GameSettings.speed, 888*GameSettings.speed, 888*GameSettings.speed, 888*GameSettings.speed, 888*GameSettings.speed, 888*GameSettings.speed, 888*GameSettings.speed 
        };
        // Price arrays hold one entry per position: four columns repeated over three rows.
        float[] priceXCoordinates = {
            70*GameSettings.speed, 189*GameSettings.speed, 308*GameSettings.speed, 427*GameSettings.speed, 
            70*GameSettings.speed, 189*GameSettings.speed, 308*GameSettings.speed, 427*GameSettings.speed, 
            70*GameSettings.speed, 189*GameSettings.speed, 308*GameSettings.speed, 427*GameSettings.speed
        };
        float[] priceYCoordinates = {
            770*GameSettings.speed, 770*GameSettings.speed, 770*GameSettings.speed, 770*GameSettings.speed, 
            862*GameSettings.speed, 862*GameSettings.speed, 862*GameSettings.speed, 862*GameSettings.speed, 
            953*GameSettings.speed, 953*GameSettings.speed, 953*GameSettings.speed, 953*GameSettings.speed
        };

        // shuffledSet maps data slot i to a screen position. The symbols, hit count and amount of
        // slot i stay together while their place on the card is random.
        for (int i = 0; i < 12; i++) {
            
            // slot symbols
            if (isGoalBonus && (i == 0)) {
                // Bonus slot: two copies of commonSymbolId, placed with x values taken from
                // slotYCoordinates.
                layout.elements.add(
                    new CardElement (
                        false, 
                        2, 
                        new float[] { 
                            slotYCoordinates[shuffledSet[i] * 2], 
                            slotYCoordinates[shuffledSet[i] * 2 + 1] 
                        }, 
                        new float[] { 
                            slotSheenYCoordinates[shuffledSet[i] * 2], 
                            slotSheenYCoordinates[shuffledSet[i] * 2 + 1] 
                        }, 
                        new int[] { 
                            commonSymbolId, 
                            commonSymbolId 
                        }, 
                        new float[] { 
                            0f, 
                            0f 
                        }, 
                        new int[] { 
                            0, 
                            0 
                        }
                    )
                );
            } else {
                // prizeSlots values are 1-based: 1 selects symbol_poker_a and 13 selects
                // symbol_poker_k, so entries outside 1 to 13 would index past pokerSymbolIds.
                layout.elements.add(
                    new CardElement (
                        false, 
                        2, 
                        new float[] { 
                            slotXCoordinates[shuffledSet[i] * 2], 
                            slotXCoordinates[shuffledSet[i] * 2 + 1] 
                        }, 
                        new float[] { 
                            slotSheenYCoordinates[shuffledSet[i] * 2], 
                            slotSheenYCoordinates[shuffledSet[i] * 2 + 1] 
                        }, 
                        new int[] { 
                            pokerSymbolIds[prizeSlots[i * 2] - 1], 
                            pokerSymbolIds[prizeSlots[i * 2 + 1] - 1] 
                        }, 
                        new float[] { 
                            0f, 
                            0f 
                        }, 
                        new int[] { 
                            0, 
                            0 
                        }
                    )
                );
            }
            
            // slot prices
            layout.elements.add(
                new CardElement (
                    ((symbolHits[i] > threshold[0]) || isGoalBonus), 
                    1, 
                    new float[] { 
                        priceXCoordinates[shuffledSet[i]] 
                    }, 
                    new float[] { 
                        priceYCoordinates[shuffledSet[i]] 
                    }, 
                    new String[] { 
                        String.format(FormatStrings.amountFormat, slotAmounts[i])
                    }, 
                    textSizeH, 
                    new float[] { 
                        measure(sizes, slotAmounts[i]) 
                    }, 
                    new int[] { 
                        Color.BLACK 
                    }
                )
            );
        }
        
        // winning symbols
        layout.elements.add(
            new CardElement (
                false, 
                2, 
                horizontalCoordinate, 
                horizontalSheenCoordinate, 
                new int[] { 
                    pokerSymbolIds[slotCombo[0] - 1], 
                    pokerSymbolIds[slotCombo[1] - 1] 
                }, 
                new float[] { 
                    0f, 
                    0f 
                }, 
                new int[] { 
                    0, 
                    0 
                }
            )
        );
        
        // card number
        layout.elements.add(
            new CardElement (
                false, 
                1, 
                new float[] {
                    462f*GameSettings.speed
                }, 
                new float[] {
                    1023f*GameSettings.speed
                }, 
                new String[] { 
                    String.format(FormatStrings.cardNumberFormat, grid)
                }, 
                textSizeG, 
                new float[] { 
                    .75f 
                }, 
                new int[] { 
                    Color.BLACK 
                }
            )
        );
        
        // The won flag follows rewardDetected, so grand-mode cards always report a win.
        layout.setWon(rewardDetected);
        layout.setWinAmount(winAmount);
        
        return layout;
    }

    @Override
    public CardLayout createLayout (Context ctx, int autoBetMode, int gameMode) { return buildResult (ctx, autoBetMode, gameMode); }
    @Override
    public int getScratchSize () { return 45; }
    @Override
    public int getPrice () { return 500; }
    /**
     * Reads the static winAmount, so it reflects the most recent buildResult call made through any
     * instance.
     */
    @Override
    public int getPrize () { return winAmount; }
    
    @Override
    public float getRowCount () { return 2f; }
    @Override
    public float getColumnCount () { return 2f; }
    @Override
    public int getPrizeTable () { return 555; }
    
    @Override
    public int getCoverRes () { return R.drawable.card_kings_ransom2_final; }
    @Override
    public int getMaskRes () { return R.drawable.card_kings_ransom2_ori; }
}
