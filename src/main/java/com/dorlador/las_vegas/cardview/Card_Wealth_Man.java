/*
 * Builds one randomized scratch card layout. Scene picks an odds table from the size code and then
 * either draws an outcome at random or forces a fixed top prize. For a win, it turns the chosen
 * row into per-area hit counts through CardBase helpers. It then adds text and icon elements, at
 * shuffled positions, to a new CardLayout. The win flag, the amount and the layout all pass
 * through static CardBase fields, so getPrize reports whatever the most recent Scene call left in
 * CardBase.winAmount.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import app.tables.GameSettings;

/**
 * Card type with no instance fields; every outcome and layout comes from the static Scene method
 * and the shared CardBase state it writes.
 */
public class Card_Wealth_Man extends CardBase {
    // each row: {symbol count, unit prize, weight out of 100000}
    public static final int[][] defaultOddsTable = {
            {5,     100,    7500},
            {1,     500,    7500},
            {6,     100,    2500},
            {3,     200,    2500},
            {2,     300,    2500},
            {1,     600,    2500},
            {10,    100,    3000},
            {5,     200,    2000},
            {2,     500,    2000},
            {1,     1000,   2000},
            {10,    200,    1594},
            {2,     1000,   1500},
            {1,     2000,   1500},
            {10,    500,    500},
            {5,     1000,   1000},
            {1,     5000,   1000},
            {7,     1000,   400},
            {1,     7000,   400},
            {10,    1000,   25},
            {5,     2000,   25},
            {2,     5000,   25},
            {1,     10000,  25},
            {10,    5000,   10},
            {5,     10000,  10},
            {1,     50000,  30},
            {10,    10000,  3},
            {5,     20000,  3},
            {2,     50000,  3},
            {1,     100000, 6},
            {1,     5000000,1},
    };

    /**
     * Weights add up to exactly 100000, so any draw from nextInt(100000) lands on some row and the
     * card always wins.
     */
    public static final int[][] oddsTableOne = {
            {10,    100,   5000},
            {5,     200,   5000},
            {2,     500,   10000},
            {1,     1000,  10000},
            {10,    200,   5000},
            {2,     1000,  7500},
            {1,     2000,  7500},
            {10,    500,   5000},
            {5,     1000,  5000},
            {1,     5000,  10000},
            {7,     1000,  10000},
            {1,     7000,  10000},
            {10,    1000,  2000},
            {5,     2000,  2000},
            {2,     5000,  2000},
            {1,     10000, 2190},
            {10,    5000,  500},
            {5,     10000, 500},
            {1,     50000, 500},
            {10,    10000, 50},
            {5,     20000, 50},
            {2,     50000, 100},
            {1,     100000,100},
            {1,     5000000,10},
    };

    /**
     * Weights also total exactly 100000, so every draw wins, with most weight on the 7000-unit
     * rows.
     */
    public static final int[][] oddsTableTwo = {
            {10,    500,    1550},
            {5,     1000,   2000},
            {1,     5000,   2000},
            {7,     1000,   15000},
            {1,     7000,   15000},
            {10,    1000,   5000},
            {5,     2000,   5000},
            {2,     5000,   10000},
            {1,     10000,  10000},
            {10,    5000,   3000},
            {5,     10000,  10000},
            {1,     50000,  10000},
            {10,    10000,  2500},
            {5,     20000,  2500},
            {2,     50000,  2500},
            {1,     100000, 3500},
            {1,     5000000,450},
    };

    /**
     * Holds eight drawables, matching the candidate indices 0 to 7 passed to pickSymbol; each
     * specialSymbols entry indexes this array.
     */
    private static int[] symbolIcons = {
            R.drawable.symbol_common_12,
            R.drawable.symbol_common_35,
            R.drawable.symbol_common_36,
            R.drawable.symbol_common_37,
            R.drawable.symbol_common_47,
            R.drawable.symbol_common_50,
            R.drawable.symbol_common_52,
            R.drawable.symbol_common_53,
    };

    /**
     * The size code picks the odds table and whether the outcome is drawn or forced, while scene
     * matters only when size is 7770. The returned layout is also left in CardBase.layout.
     */
    public static CardLayout Scene(Context context, int scene, int size){
        int[][] selectedOdds;

        // Sizes 7771 and 7773 use table one, 7772 and 7774 use table two, and every other size,
        // including the forced 7775 to 7777, uses the default table.
        switch(size){
            case 7771:
            case 7773:
                selectedOdds = oddsTableOne;
                break;
            case 7772:
            case 7774:
                selectedOdds = oddsTableTwo;
                break;
            default:
                selectedOdds = defaultOddsTable;
                break;
        }
        // Static and shared: it sets the length of slotHits below and is passed to pickCount, so
        // it must be set before the winner branch runs.
        CardBase.symbolCount = 5;

        CardBase.prizeValues = new int[]{100,200,300,400,500,600,1000,2000,5000,7000,10000,50000,50000,100000,5000000,5000000};
        // Derived from the array just assigned, so with these 16 values the count is 16.
        CardBase.prizeCount = CardBase.prizeValues.length;

        // Each buffer's length matches the number of layout elements that later read it (6, 3, 6,
        // 2 and 10). Apart from wordTicket, they are written only through the CardBase calls they
        // are passed to.
        int[] wordTicket = new int[5];
        int[] prizeValues = new int[6];
        int[] symbolCounts = new int[3];
        int[] specialSymbols = new int[6];
        int[] codeTicketValues = new int[2];
        int[] multiplierCodes = new int[10];
        int[] multiplierValues = new int[10];


        // Sizes 7775 to 7777 skip the random draw and force a specific winning row instead.
        boolean showAnswer;
        switch (size){
            case 7775:
            case 7776:
            case 7777:
                showAnswer = true;
                break;
            default:
                showAnswer = false;
                break;
        }
        int bonusIndex;
        int outcomeIndex;
        int oddsCheck;
        int oddsNumber;
        int bonusAmount;
        int extraPrize;
        int finalCode;
        boolean bWinner;
        if(!showAnswer) {
            int attempts = 0;
            // Redraws until the size and scene rules below accept the result; attempts only limits
            // the scene 3 retries.
            do {
                attempts++;
                // Example with the default table: a draw of 12000 passes the first cumulative
                // bound of 7500 but is below the second of 15000, so row 1 wins 1 times 500, which
                // is 500.
                finalCode = UserDataStore.random.nextInt(100000);
                CardBase.winAmount = 0;
                oddsNumber = selectedOdds.length;
                oddsCheck = 0;
                bWinner = false;
                // Walks the cumulative weights. If the draw is at or past the table total, the
                // loop ends with bWinner false and outcomeIndex equal to the table length, an
                // index that is read only when bWinner is true.
                for (outcomeIndex = 0; outcomeIndex < oddsNumber; ++outcomeIndex) {
                    oddsCheck += selectedOdds[outcomeIndex][2];
                    if (finalCode < oddsCheck) {
                        CardBase.winAmount = selectedOdds[outcomeIndex][0] * selectedOdds[outcomeIndex][1];
                        bWinner = true;
                        break;
                    }
                }
                // Re-draw until the outcome suits the requested scene: 1 wins, 2 loses, and 3
                // redraws a loss up to twice.
                if (size == 7770 && (scene == 1 && !bWinner || scene == 2 && bWinner
                        || scene == 3 && !bWinner && attempts < 3))
                    continue;
                // Table one always wins, so this just repeats until a row worth at least 10000 is
                // drawn, such as 10 times 1000.
                if (size == 7773 && CardBase.winAmount < 10000)
                    continue;
                // With table two, a row of 50000 or more is needed, such as 10 times 5000, 5 times
                // 10000 or 1 times 50000.
                if (size == 7774 && CardBase.winAmount < 50000)
                    continue;

                break;
            } while (true);
        } else {
            CardBase.winAmount = 0;
            // Target amounts compared against each row's count times unit prize.
            switch(size){
                case 7775:
                    bonusIndex = 5000000;
                    break;
                case 7776:
                    bonusIndex = 100000;
                    break;
                case 7777:
                    bonusIndex = 50000;
                    break;
                default:
                    bonusIndex = 0;
                    break;
            }
            oddsNumber = selectedOdds.length;
            oddsCheck = 0;
            finalCode = 0;
            // The first row whose product equals the target wins. Traced on the default table:
            // 7777 stops at 10 times 5000 with cumulative weight 42004, 7776 stops at 10 times
            // 10000 with 42047 (before 5 times 20000), and 7775 reaches the last row with 42060.
            for (outcomeIndex = 0; outcomeIndex < oddsNumber; ++outcomeIndex) {
                oddsCheck += selectedOdds[outcomeIndex][2];
                CardBase.winAmount = selectedOdds[outcomeIndex][0]*selectedOdds[outcomeIndex][1];
                if(bonusIndex == CardBase.winAmount) {
                    // the serial shows the cumulative weight of the forced outcome
                    finalCode = oddsCheck;
                    break;
                }
            }
            bWinner = true;
        }

        // Winning path: the matched row's count and unit prize become hit counts spread over the
        // card areas.
        if(bWinner) {
            ArrayList<int[]> combinations = new ArrayList<>();
            int[] amounts;
            // Repeats the pick and collection until at least one combination is in the list, so
            // the random index below always has something to choose from.
            do{
                int count = selectedOdds[outcomeIndex][0];
                int picks = CardBase.pickCount(selectedOdds[outcomeIndex][0], CardBase.symbolCount);
                amounts = CardBase.amountsFilled;
                CardBase.collectCombinations(count, picks, combinations, amounts);

                if(combinations.size() !=0 )
                    break;
            }while (true);
            // One collected pattern is chosen uniformly, so repeated cards with the same outcome
            // can place hits differently.
            int[] chosenPattern = combinations.get(UserDataStore.random.nextInt(combinations.size()));
            int unitPrize = selectedOdds[outcomeIndex][1];
            int[] slotHits = new int[CardBase.symbolCount];
            // slotHits has one entry per area. Entries 0 to 4 drive, in order, the prize amounts,
            // the symbol counts, the extra prize and icons, the bonus amount and the multiplier
            // group.
            CardBase.applyPattern(slotHits,chosenPattern,true);
            CardBase.applyMultipliers(slotHits,CardBase.slotMultiplierFilled);
            wordTicket[0] = CardBase.buildSlot(slotHits[0]*unitPrize,prizeValues);
            wordTicket[1] = CardBase.buildSlot(slotHits[1]*unitPrize,symbolCounts);
            // With hits in area 2, the extra prize pays hits times unit, for example 2 hits at 500
            // gives 1000. Otherwise the value comes from nextExtraPrize.
            if (slotHits[2] > 0) {
                extraPrize = slotHits[2] *
                        unitPrize;
                wordTicket[2] = CardBase.pickSymbol(specialSymbols,new int[]{0,1,2,3,4,5,6,7},true);
            } else {
                extraPrize = CardBase.nextExtraPrize();
                wordTicket[2] = CardBase.pickSymbol(specialSymbols,new int[]{0,1,2,3,4,5,6,7},false);
            }
            if (slotHits[3] > 0) {
                bonusAmount = slotHits[3] * unitPrize;
                // Flags the single bonus element below as marked; a value of 1 is what the layout
                // tests.
                wordTicket[3] = 1;
            } else {
                bonusAmount = 0;
            }
            // Reuses the two counters to carry area 4's hit count and the row's unit prize into
            // computeBonus.
            oddsNumber = slotHits[4];
            oddsCheck = selectedOdds[outcomeIndex][1];
            wordTicket[4] = CardBase.computeBonus(oddsNumber,oddsCheck,CardBase.slotOrderFilled,codeTicketValues,multiplierCodes,multiplierValues,
                    amounts);
        } else {
            // Losing path: the helpers are still called with zero amounts so the buffers the
            // layout reads go through them. Every wordTicket flag is then reset to 0, so no
            // element is marked.
            wordTicket[0] = CardBase.buildSlot(0,prizeValues);
            wordTicket[1] = CardBase.buildSlot(0,symbolCounts);
            extraPrize = CardBase.nextExtraPrize();
            wordTicket[2] = CardBase.pickSymbol(specialSymbols,new int[]{0,1,2,3,4,5,6,7},false);
            wordTicket[4] = CardBase.computeBonus(0,0,CardBase.slotOrderFilled,codeTicketValues,multiplierCodes,multiplierValues,CardBase.amountsFilled);
            wordTicket[0] = 0;
            wordTicket[1] = 0;
            wordTicket[2] = 0;
            wordTicket[3] = 0;
            wordTicket[4] = 0;
            bonusAmount = 0;
        }

        // A fresh layout replaces the shared static one, and all elements below are appended to
        // it.
        CardBase.layout = new CardLayout();
        int i, cc;

        // Every coordinate and text size is multiplied by GameSettings.speed, so the fixed numbers
        // are only base values.
        float[] serialTextSize = new float[]{
                42f * GameSettings.speed,
        };
        float[] amountTextSize = new float[]{
                50f * GameSettings.speed,
        };
        float[] codeTextSize = new float[]{
                55f * GameSettings.speed,
        };

        // Shuffles which position each value lands on. Element i shows prizeValues[i] at position
        // order[i].
        int[] order = CardBase.shuffled(new int[]{0,1,2,3,4,5});
        float[] xPositions = new float[]{
                62f *GameSettings.speed,
                156f *GameSettings.speed,
                77f *GameSettings.speed,
                32f *GameSettings.speed,
                112f *GameSettings.speed,
                193f *GameSettings.speed,
        };
        float[] yPositions = new float[]{
                569f *GameSettings.speed,
                585f *GameSettings.speed,
                612f *GameSettings.speed,
                676f *GameSettings.speed,
                652f *GameSettings.speed,
                633f *GameSettings.speed,
        };
		for(i=0, cc= order.length;i<cc;++i) {
			// The first wordTicket[0] elements get true as their first argument and the rest
			// false, for example 2 gives elements 0 and 1 true.
			CardBase.layout.elements.add(new CardElement(i < wordTicket[0],
					1,
					new float[]{
							xPositions[order[i]]
					},
					new float[]{
							yPositions[order[i]]
					},
					new String[]{
							String.format(FormatStrings.AMOUNT_FORMAT, prizeValues[i])
					},
					amountTextSize,
					new float[]{
							CardBase.sizeFor(CardBase.fontTable, prizeValues[i])
					},
					new int[]{
							0xFF000000
					}
			));

        }

        // Same scheme for the three symbolCounts values, flagged by wordTicket[1].
        order = CardBase.shuffled(new int[]{0,1,2});
        xPositions = new float[]{
                353f *GameSettings.speed,
                392f *GameSettings.speed,
                313f *GameSettings.speed,
        };
        yPositions = new float[]{
                660f *GameSettings.speed,
                728f *GameSettings.speed,
                753f *GameSettings.speed,
        };
        for(i=0, cc= order.length;i<cc;++i) {
			CardBase.layout.elements.add(new CardElement(i < wordTicket[1],
					1,
					new float[]{
							xPositions[order[i]]
					},
					new float[]{
							yPositions[order[i]]
					},
					new String[]{
							String.format(FormatStrings.AMOUNT_FORMAT, symbolCounts[i])
					},
					amountTextSize,
					new float[]{
							CardBase.sizeFor(CardBase.fontTable, symbolCounts[i])
					},
					new int[]{
							0xFF000000
					}
			));

        }

        // Six icon elements taken from symbolIcons through specialSymbols, with zero text size and
        // colour since they hold drawables.
        order = CardBase.shuffled(new int[]{0,1,2,3,4,5});
        xPositions = new float[]{
                704f *GameSettings.speed,
                650f *GameSettings.speed,
                597f *GameSettings.speed,
                541f *GameSettings.speed,
                522f *GameSettings.speed,
                583f *GameSettings.speed,
        };
        yPositions = new float[]{
                573f *GameSettings.speed,
                557f *GameSettings.speed,
                585f *GameSettings.speed,
                597f *GameSettings.speed,
                650f *GameSettings.speed,
                656f *GameSettings.speed,
        };
        for(i = 0, cc = order.length; i < cc; ++i) {
			CardBase.layout.elements.add(new CardElement(i < wordTicket[2],
					1,
					new float[]{
							xPositions[order[i]]
					},
					new float[]{
							yPositions[order[i]]
					},
					new int[]{
							symbolIcons[specialSymbols[i]]
					},
					new float[]{
							0f
					},
					new int[]{
							0
					}
			));

        }

        // The extra prize element is always added with a false flag, whatever extraPrize holds.
        CardBase.layout.elements.add(new CardElement(false,
				1,
				new float[]{
						656f *GameSettings.speed
				},
				new float[]{
						676f *GameSettings.speed
				},
				new String[]{
						String.format(FormatStrings.AMOUNT_FORMAT,extraPrize)
				},
				amountTextSize,
				new float[]{
						CardBase.sizeFor(CardBase.fontTable,extraPrize)
				},
				new int[]{
						0xFF000000
				}
		));
        // Marked only when the winner branch found hits in area 3.
        CardBase.layout.elements.add(new CardElement(wordTicket[3] == 1,
				1,
				new float[]{
						636f *GameSettings.speed
				},
				new float[]{
						381f *GameSettings.speed
				},
				new String[]{
						String.format(FormatStrings.AMOUNT_FORMAT, bonusAmount)
				},
				amountTextSize,
				new float[]{
						CardBase.sizeFor(CardBase.fontTable, bonusAmount)
				},
				new int[]{
						0xFF000000
				}
		));

        // Ten two-line elements, each showing a code above its multiplier value, with the first
        // wordTicket[4] of them flagged.
        order = CardBase.shuffled(new int[]{0,1,2,3,4,5,6,7,8,9});
        xPositions = new float[]{
                149f *GameSettings.speed,
                130f *GameSettings.speed,
                100f *GameSettings.speed,
                216f *GameSettings.speed,
                224f *GameSettings.speed,
                306f *GameSettings.speed,
                387f * GameSettings.speed,
                487f *GameSettings.speed,
                429f *GameSettings.speed,
                487f *GameSettings.speed,
        };
        yPositions = new float[]{
                210f *GameSettings.speed,
                285f *GameSettings.speed,
                360f *GameSettings.speed,
                358f *GameSettings.speed,
                279f *GameSettings.speed,
                324f *GameSettings.speed,
                352f * GameSettings.speed,
                348f *GameSettings.speed,
                269f *GameSettings.speed,
                214f *GameSettings.speed,
        };
		// The second line sits 34 times speed below the first at the same x.
		for(i=0, cc=order.length;i<cc;++i){
			CardBase.layout.elements.add(new CardElement(i<wordTicket[4],
					2,
					new float[]{
							xPositions[order[i]],
							xPositions[order[i]],
					},
					new float[]{
							yPositions[order[i]],
							yPositions[order[i]]+ GameSettings.speed * 34f,
					},
					new String[]{
							String.format(FormatStrings.CODE_FORMAT,multiplierCodes[i]),
							String.format(FormatStrings.AMOUNT_FORMAT,multiplierValues[i])
					},
					new float[] {
							codeTextSize[0],
							amountTextSize[0],
					},
					new float[]{
							1.15f,
                            CardBase.sizeFor(CardBase.fontTable, multiplierValues[i]),
					},
					new int[]{
							0xFF000000,
							0xFF000000
					}
			));

        }

        // The two codeTicketValues are shown side by side at the same height and are never
        // flagged.
        CardBase.layout.elements.add(new CardElement(false,
                1,
                new float[]{
                        261f * GameSettings.speed
                },
                new float[]{
                        228f * GameSettings.speed
                },
                new String[]{
                        String.format(FormatStrings.CODE_FORMAT, codeTicketValues[0])
                },
                codeTextSize,
                new float[]{
                        1.15f
                },
                new int[]{
                        0xFF000000
                }
        ));
        CardBase.layout.elements.add(new CardElement(false,
                1,
                new float[]{
                        331f * GameSettings.speed
                },
                new float[]{
                        228f * GameSettings.speed
                },
                new String[]{
                        String.format(FormatStrings.CODE_FORMAT, codeTicketValues[1])
                },
                codeTextSize,
                new float[]{
                        1.15f
                },
                new int[]{
                        0xFF000000
                }
        ));

        // Serial is a random prefix from 1000 to 9999, a dash, then finalCode. That is the drawn
        // number on the random path and the matched row's cumulative weight, such as 42004, on the
        // forced path.
        CardBase.layout.elements.add(new CardElement(false,
                1,
                new float[]{
                        617f * GameSettings.speed
                },
                new float[]{
                        785f * GameSettings.speed
                },
                new String[]{
                        String.valueOf(UserDataStore.random.nextInt(9000) + 1000) + "-"
                                + String.format(FormatStrings.SERIAL_FORMAT, finalCode)
                },
                serialTextSize,
                new float[]{
                        1.0f
                },
                new int[]{
                        0xFF000000
                }
        ));


        // Win state and amount are copied onto the layout so callers can read them without
        // touching CardBase.
        CardBase.layout.setWinner(bWinner);
        CardBase.layout.setWinAmount(CardBase.winAmount);

        return CardBase.layout;
    }

    /**
     * Delegates to Scene; the instance adds nothing of its own.
     */
    @Override
    public CardLayout createLayout(Context context, int scene, int size) {
        return Scene(context, scene, size);
    }

    @Override
    public int getScratchSize(){
        return 40;
    }

    @Override
    public int getPrice(){
        return 500;
    }

    /**
     * Returns the shared static amount, so it reflects the most recent Scene call that set it
     * rather than anything stored on this instance.
     */
    @Override
    public int getPrize(){
        return CardBase.winAmount;
    }

    @Override
    public float getRowCount(){
        return 2.0f;
    }

    @Override
    public float getColumnCount(){
        return 1.8f;
    }

    @Override
    public int getPrizeTable(){
        return 800;
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_wealth_man_final;
    }

    @Override
    public int getMaskRes() {
        return R.drawable.card_wealth_man_ori;
    }
}
