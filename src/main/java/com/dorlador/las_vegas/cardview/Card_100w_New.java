/*
 * Builds the layout for a scratch card whose top prize is 1,000,000. A weighted draw over one of
 * three prize tables picks a win amount, and that amount is split across the card's symbol grid,
 * extra docks and tail slot. Each shown value, marked or not, becomes a positioned CardElement.
 * buildCard does all of this in one pass and writes its results into static CardBase fields
 * (winAmount, layout, digit and prize settings), so getPrize and other readers see the outcome of
 * the most recent build. The instance overrides only delegate to buildCard or return fixed size,
 * price and artwork values.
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
import java.util.Arrays;
import java.util.Random;

/**
 * 100万卡牌类，负责生成100万卡牌数据
 */
public class Card_100w_New extends CardBase {
    /**
     * Prize tiers: {count, unit amount, weight}
     */
    public static final int[][] tierTableA = {
        {2, 100, 4000},{1, 200, 4431},{3, 100, 3500},{1, 300, 3500},{5, 100, 3000},{1, 500, 3000},
        {8, 100, 2000},{1, 800, 2000},{10, 100, 1000},{2, 500, 1000},{1, 1000, 1000},{2, 600, 1000},
        {1, 1200, 1500},{3, 500, 1000},{1, 1500, 500},{2, 1000, 500},{1, 2000, 500},{5, 1000, 100},
        {1, 5000, 100},{2, 5000, 40},{1, 10000, 40},{2, 50000, 3},{1, 100000, 5},{1, 1000000, 1},
    };

    /**
     * Prize tiers: {count, unit amount, weight}
     */
    public static final int[][] tierTableB = {
            {3, 500, 20000},{1, 1500, 17000},{2, 1000, 15000},{1, 2000, 15000},{5, 1000, 10000},
            {1, 5000, 10910},{2, 5000, 5000},{1, 10000, 6000},{2, 50000, 500},{1, 100000, 500},{1, 1000000, 90}
    };

    /**
     * Prize tiers: {count, unit amount, weight}
     */
    public static final int[][] tierTableC = {
            {5, 1000, 20000},{1, 5000, 23000},{2, 5000, 20000},{1, 10000, 20000},{2, 50000, 4000},
            {1, 100000, 10000},{1, 1000000, 3000},
    };

    /**
     * symbol images
     */
    private static int[] symbolIds = {R.drawable.symbol_red_envelop, R.drawable.symbol_common_52, R.drawable.symbol_common_67, R.drawable.symbol_common_50, R.drawable.symbol_common_45,
            R.drawable.symbol_common_47, R.drawable.symbol_common_37, R.drawable.symbol_common_30, R.drawable.symbol_common_23};

    /**
     * Build the full card layout model based on the selected tier table.
     */
    public static CardLayout buildCard(Context context, int mode, int tierType) {
        // Type codes 7771 and 7773 use table B, 7772 and 7774 use table C, and every other code,
        // including the fixed types 7775 to 7777, uses table A.
        int[][] tierTable = tierTableA;
        switch (tierType) {
            case 7771:
            case 7773:
                tierTable = tierTableB;
                break;
            case 7772:
            case 7774:
                tierTable = tierTableC;
                break;
            default:
                break;
        }

        // These are static CardBase fields, so each call overwrites whatever an earlier build left
        // there; prizeCount comes out as 14.
        CardBase.digitLimit = 4;
        CardBase.prizeValues = new int[]{100,200,300,500,700,800,1000,1200,1500,2000,5000,10000,100000,1000000};
        CardBase.prizeCount = CardBase.prizeValues.length;

        // comboNumbers holds marking counts: index 0 for the symbol grid, 2 for the extra docks
        // and 3 as the tail flag, while index 1 marks the red-envelope split. The other arrays are
        // buffers handed to computePrize and computeExtra and read again when the elements are
        // laid out.
        int[] comboNumbers = new int[4];
        int[] tierHits = new int[2];
        int[] tierSymbolCounts = new int[6];
        int[] tierSymbolAmounts = new int[6];
        int[] extraAmounts = new int[6];

        // these types always produce a fixed prize amount
        boolean fixedTier;
        switch (tierType) {
            case 7775:
            case 7776:
            case 7777:
                fixedTier = true;
                break;
            default:
                fixedTier = false;
                break;
        }

        int tierIndex;
        boolean hasHitTier;
        int randomValue;
        if (!fixedTier) {
            int attempts = 0;
            // draw again until the outcome fits the requested mode or minimum prize
            do {
                // For type 7770, mode 1 redraws until a tier hits, mode 2 until none hits, mode 3
                // retries a miss for at most three draws in total, and mode 0 keeps the first
                // draw. Type 7773 redraws until the win is at least 10000 and 7774 until it is at
                // least 100000; other types keep the first draw.
                attempts++;
                // The weights in tables B and C each sum to exactly 100000, so every draw there
                // lands on a tier. Table A's weights sum to 33720, so any draw from 33720 up is a
                // miss.
                randomValue = UserDataStore.random.nextInt(100000);
                // Reset on each attempt so that a miss after an earlier hit does not keep the old
                // amount.
                CardBase.winAmount = 0;
                int cumulative = 0;
                hasHitTier = false;
                // The first tier whose running weight exceeds the draw wins. For example, a draw
                // of 8000 in table A passes 4000, stops at 8431 and gives 1 × 200.
                for (tierIndex = 0; tierIndex < tierTable.length; tierIndex++) {
                    cumulative += tierTable[tierIndex][2];
                    if (randomValue < cumulative) {
                        CardBase.winAmount = tierTable[tierIndex][0] * tierTable[tierIndex][1];
                        hasHitTier = true;
                        break;
                    }
                }
            } while (tierType == 7770 && (mode != 0 && (mode == 1 && !hasHitTier || mode == 2 && hasHitTier) || !hasHitTier && attempts < 3 && mode == 3)
                    || tierType == 7773 && CardBase.winAmount < 10000 || tierType == 7774 && CardBase.winAmount < 100000);
        } else {
            CardBase.winAmount = 0;
            int amount;
            switch (tierType) {
                case 7775:
                    amount = 1000000;
                    break;
                case 7776:
                    amount = 100000;
                    break;
                case 7777:
                    amount = 10000;
                    break;
                default:
                    amount = 0;
                    break;
            }
            // Walks table A, adding weights into randomValue, and stops at the first tier whose
            // count × unit equals the fixed amount, so randomValue ends as that tier's upper
            // cumulative bound. Because earlier tiers come first, 7776 stops on {2, 50000} rather
            // than {1, 100000}, and 7777 stops on {2, 5000} rather than {1, 10000}.
            tierIndex = 0;
            randomValue = 0;
            while (true) {
                if (tierIndex >= tierTable.length) {
                    randomValue = 0;
                    break;
                }
                randomValue += tierTable[tierIndex][2];
                CardBase.winAmount = tierTable[tierIndex][0] * tierTable[tierIndex][1];
                if (amount == CardBase.winAmount) {
                    break;
                }
                tierIndex++;
            }
            // Fixed types count as a hit even though no random draw was made.
            hasHitTier = true;
        }

        Random generator = UserDataStore.random;
        // Picks one of symbolIds 1 to 8; index 0, the red envelope, is chosen only by the split
        // below.
        int symbolIndex = generator.nextInt(8) + 1;
        int tailCode;
        if (hasHitTier) {
            // With digitLimit 4, the tier's count is spread over three slots.
            int totalGrids = CardBase.digitLimit - 1;
            int groupNumber = tierTable[tierIndex][0];

            // For wins of 500 or more, half the time part of the prize moves onto the red-envelope
            // symbol: 5 units of 100 or one unit of 500. That leaves count − 5 or count − 1 units
            // for the grid, so {8, 100} leaves 3 and {3, 500} leaves 2.
            if (CardBase.winAmount >= 500 && generator.nextInt(2) == 0) {
                int targetNum;
                boolean pointTier = true;
                if (tierTable[tierIndex][1] == 100 && groupNumber >= 5) {
                    targetNum = tierTable[tierIndex][0] - 5;
                } else if (tierTable[tierIndex][1] == 500 && groupNumber >= 1) {
                    targetNum = tierTable[tierIndex][0] - 1;
                } else {
                    targetNum = 0;
                    pointTier = false;
                }
                if (pointTier) {
                    // The split is taken only when nothing remains (targetNum 0) or the remainder
                    // is one of CardBase.excludedValues. Otherwise the tier keeps its full count
                    // and the usual symbol.
                    boolean match = targetNum == 0;
                    if (!match) {
                        for (int exValue : CardBase.excludedValues) {
                            if (targetNum == exValue) {
                                match = true;
                                break;
                            }
                        }
                    }

                    // symbolIndex 0 marks the envelope image below. With groupNumber 0, as for {5,
                    // 100} or {1, 500}, the whole prize sits on the envelope and the grid branch
                    // is skipped.
                    if (match) {
                        comboNumbers[1] = 1;
                        groupNumber = targetNum;
                        symbolIndex = 0;
                    }
                }
            }
            if (groupNumber > 0) {
                ArrayList<int[]> combosList = new ArrayList<>();
                int[] excluded;
                // Repeats until collectCombos yields at least one way to split groupNumber over
                // the three slots, given excludedValues; one of those is then chosen at random.
                do {
                    int partitionSize = CardBase.partitionSize(groupNumber, totalGrids);
                    excluded = CardBase.excludedValues;
                    CardBase.collectCombos(groupNumber, partitionSize, combosList, excluded);
                } while (combosList.size() == 0);

                int[] bestCombo = combosList.get(UserDataStore.random.nextInt(combosList.size()));
                int[] combo2 = new int[totalGrids];
                CardBase.applyCombo(combo2, bestCombo, true);
                CardBase.distribute(combo2, CardBase.weights);
                // Slot 0 becomes units in the symbol grid, slot 1 an amount for the extra docks
                // and slot 2 the single tail amount. computePrize and computeExtra return how many
                // of their six elements to mark.
                comboNumbers[0] = CardBase.computePrize(combo2[0], tierTable[tierIndex][1], CardBase.prizeTable, tierHits, tierSymbolCounts, tierSymbolAmounts, excluded);
                comboNumbers[2] = CardBase.computeExtra(combo2[1] * tierTable[tierIndex][1], extraAmounts);
                if (combo2[2] > 0) {
                    tailCode = combo2[2] * tierTable[tierIndex][1];
                    comboNumbers[3] = 1;
                } else {
                    tailCode = 0;
                }
            } else {
                // No units remain for the grid, so the helpers get zero. Zeroing comboNumbers
                // afterwards discards their returned counts and leaves every grid, dock and tail
                // element unmarked.
                comboNumbers[0] = CardBase.computePrize(0, 0, CardBase.prizeTable, tierHits, tierSymbolCounts, tierSymbolAmounts, CardBase.excludedValues);
                comboNumbers[2] = CardBase.computeExtra(0, extraAmounts);
                Arrays.fill(comboNumbers, 0);
                tailCode = 0;
            }
        } else {
            // A miss is handled like the zero-group case, so the card shows only unmarked values.
            comboNumbers[0] = CardBase.computePrize(0, 0, CardBase.prizeTable, tierHits, tierSymbolCounts, tierSymbolAmounts, CardBase.excludedValues);
            comboNumbers[2] = CardBase.computeExtra(0, extraAmounts);
            Arrays.fill(comboNumbers, 0);
            tailCode = 0;
        }

        CardBase.layout = new CardLayout();

        // Both sizes scale with GameSettings.speed, as every coordinate below does.
        float[] SA = {42 * GameSettings.speed};
        float[] SB = {52 * GameSettings.speed};

        // A shuffled permutation of the six grid positions, so the marked entries land in random
        // places instead of a fixed order.
        int[] symbolCountAmoutShowNum = CardBase.shuffle(new int[]{0,1,2,3,4,5});

        float symbolAmoutLeftX[] = {41*GameSettings.speed, 129*GameSettings.speed, 216*GameSettings.speed, 313*GameSettings.speed, 258*GameSettings.speed, 341*GameSettings.speed};
        float symbolAmountY[] = {186*GameSettings.speed, 209*GameSettings.speed, 194*GameSettings.speed, 187*GameSettings.speed, 280*GameSettings.speed, 275*GameSettings.speed};

        for (int m = 0; m < 6; ++m) {
            // The first comboNumbers[0] entries are marked. Each element has two lines: a count,
            // and an amount drawn 28 scaled units below it.
            CardBase.layout.elements.add(new CardElement((m < comboNumbers[0]),
                    2, new float[]{symbolAmoutLeftX[symbolCountAmoutShowNum[m]], symbolAmoutLeftX[symbolCountAmoutShowNum[m]]}, new float[]{symbolAmountY[symbolCountAmoutShowNum[m]], symbolAmountY[symbolCountAmoutShowNum[m]]+28* GameSettings.speed}
                    , new String[]{String.format(FormatStrings.countFormat, tierSymbolCounts[m]),
                    String.format(FormatStrings.amountFormat, tierSymbolAmounts[m])}
                    , new float[]{SB[0],SA[0]}, new float[]{1, CardBase.scaleOf(tierSymbolAmounts[m])},new int[]{Color.BLACK,Color.BLACK}));
        }

        // The two tierHits values sit at fixed positions and are never marked.
        CardBase.layout.elements.add(new CardElement(false,
                1, new float[]{71*GameSettings.speed}, new float[]{308*GameSettings.speed}
                , new String[]{String.format(FormatStrings.countFormat, tierHits[0])}
                , SB, new float[]{1},new int[]{Color.BLACK}));
        CardBase.layout.elements.add(new CardElement(false,
                1, new float[]{153*GameSettings.speed}, new float[]{308*GameSettings.speed}
                , new String[]{String.format(FormatStrings.countFormat, tierHits[1])}
                , SB, new float[]{1},new int[]{Color.BLACK}));

        float[] symbolTotalCountAmountInx = { 712*GameSettings.speed, 717*GameSettings.speed, 713*GameSettings.speed };
        float symbolAmoutTotalCountDockY[] = {169*GameSettings.speed, 215*GameSettings.speed, 260*GameSettings.speed};

        // One random index picks both x and y from the three matching positions for the symbol
        // image.
        int random = UserDataStore.random.nextInt(3);
        CardBase.layout.elements.add(new CardElement(symbolIndex == 0,
                1, new float[]{symbolTotalCountAmountInx[random]}, new float[]{symbolAmoutTotalCountDockY[random]}
                , new int[]{symbolIds[symbolIndex]}
                , new float[]{0}, new int[]{0}));

        float ALX=498*GameSettings.speed, ARX=443*GameSettings.speed, BLX=526*GameSettings.speed, BRX=462*GameSettings.speed, CLX=526*GameSettings.speed, CRX=444*GameSettings.speed;
        // Shuffled for the same reason as the grid positions, so marked dock amounts appear in
        // random places.
        int[] extraNumDockShowNum=CardBase.shuffle(new int[]{0,1,2,3,4,5});
        float[] extraNumDockLeftX = { ALX, ARX, BLX, BRX, CLX, CRX };
        float[] extraNumDockY = { 177*GameSettings.speed, 222*GameSettings.speed, 236*GameSettings.speed, 276*GameSettings.speed, 313*GameSettings.speed, 330*GameSettings.speed };
        for (int m = 0; m < 6; ++m) {
            CardBase.layout.elements.add(new CardElement(m < comboNumbers[2],
                    1,
                    new float[]{extraNumDockLeftX[extraNumDockShowNum[m]]},
                    new float[]{extraNumDockY[extraNumDockShowNum[m]]},
                    new String[]{String.format(FormatStrings.amountFormat, extraAmounts[m])},
                    SA, new float[]{CardBase.scaleOf(extraAmounts[m])}, new int[]{Color.BLACK}
            ));
        }

        // Marked only when slot 2 of the split was positive.
        CardBase.layout.elements.add(new CardElement(comboNumbers[3]==1,
                1, new float[]{623*GameSettings.speed}, new float[]{262*GameSettings.speed}
                , new String[]{String.format(FormatStrings.amountFormat, tailCode)}
                ,SA,new float[]{CardBase.scaleOf(tailCode)},new int[]{Color.BLACK}));

        // The serial line is a random prefix from 100 to 999 followed by randomValue, which is the
        // draw that chose the tier, or the cumulative weight for fixed types.
        CardBase.layout.elements.add(new CardElement(false,
                1, new float[]{610*GameSettings.speed}, new float[]{510*GameSettings.speed}
                , new String[]{(100+UserDataStore.random.nextInt(900))+"-"+ String.format(FormatStrings.codeFormat, randomValue)}
                , SA, new float[]{1},new int[]{Color.BLACK}));

        // winAmount here is count × unit of the chosen tier, or 0 on a miss.
        CardBase.layout.setShowResult(hasHitTier);
        CardBase.layout.setWinAmount(CardBase.winAmount);
        return CardBase.layout;
    }


    @Override
    public CardLayout createLayout(Context context, int mode, int tier) {
        // The result is both returned and left in CardBase's static fields.
        return buildCard(context, mode, tier);
    }

    @Override
    public int getScratchSize() {
        return 40;
    }

    @Override
    public int getPrice() {
        return 200;
    }

    @Override
    public int getPrize() {
        // Reflects the most recent buildCard call, since winAmount is a static CardBase field and
        // not tied to this instance.
        return CardBase.winAmount;
    }

    @Override
    public float getRowCount() {
        return 2.0f;
    }

    @Override
    public float getColumnCount() {
        return 3.9f;
    }

    @Override
    public int getPrizeTable() {
        return 200*4;
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_100w_new_final;
    }

    @Override
    public int getMaskRes() {
        return R.drawable.card_100w_new_ori;
    }
}
