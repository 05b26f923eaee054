/*
 * Builds one randomized scratch card made of numbered mahjong symbols and decides its payout.
 * buildCard first fixes a prize, either by a weighted draw from one of three tables picked by
 * layoutType or by forcing a fixed top prize for the jackpot layouts, and it may add a bonus game
 * for mid-range prizes. fillLayout then splits the numbers 0 to 33 into 16 board cells and 18
 * spares, shuffleInto builds 16 symbol groups from board numbers, and addRandomSubset spoils
 * groups with spares so that only the groups matching the prize stay fully on the board. Finally
 * the groups, the board cells and a serial carrying the prize code become elements and particles
 * of a new CardLayout. All randomness comes from UserDataStore.random, and the result is kept in
 * the static CardBase.card and CardBase.prize, which the getters read.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;

import com.dorlador.las_vegas.R;

import app.tables.GameSettings;
import app.tables.Particle;
import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member except the overrides is static, and buildCard works only through the static fields
 * CardBase.card and CardBase.prize, so the instance methods either delegate to it or return fixed
 * values.
 */
public class Card_Full_Mahjong extends CardBase {
    /**
     * Each row is {prize amount, weight}, and buildCard reads the weights cumulatively against a
     * draw from 0 to 99999. These weights sum to 40620, so draws from 40620 to 99999 fall past the
     * last row and count as a loss. Row 9 (5000000) owns exactly one code, 40619. This table
     * serves 7770, the jackpot layouts and every layoutType not listed in the first switch.
     */
    private static final int[][] prizeTable = {
            {500,    14070},
            {600,    10000},
            {1000,	 9000},
            {2000,	 5000},
            {5000,	 1500},
            {8000,	 859},
            {10000,	 150},
            {50000,	 30},
            {100000, 10},
            {5000000,1}
    };

    /**
     * Used for layouts 7771 and 7773. The weights sum to exactly 100000, so every draw lands on a
     * row and the card always wins. The first two rows have zero weight and can never be drawn, so
     * the lowest prize is 1000, reached by codes 0 to 29999.
     */
    private static final int[][] prizeTableBonus = {
            {500,    0},
            {600,    0},
            {1000,	 30000},
            {2000,	 20000},
            {5000,	 20000},
            {8000,	 20000},
            {10000,	 8490},
            {50000,	 1300},
            {100000, 200},
            {5000000,10}
    };

    /**
     * Used for layouts 7772 and 7774. These weights also sum to 100000, so every draw wins. With
     * the first four rows at zero, the smallest prize is 5000, reached by codes 0 to 5554.
     */
    private static final int[][] prizeTableRare = {
            {500,    0},
            {600,    0},
            {1000,	 0},
            {2000,	 0},
            {5000,	 5555},
            {8000,	 30000},
            {10000,	 30000},
            {50000,	 23000},
            {100000, 11000},
            {5000000,445}
    };


    //各組同符號數
    private static final int[] symbolCounts ={2,3,2,1,1,2,1,5,2,4,4,2,4,3,6,5};

    //中獎符號組數
    private static final int groupCount = symbolCounts.length;

    //中獎符號圖
    private static  int[] symbolImages = {
            R.drawable.symbol_mahjong_xsmall_0,
            R.drawable.symbol_mahjong_xsmall_1,
            R.drawable.symbol_mahjong_xsmall_2,
            R.drawable.symbol_mahjong_xsmall_3,
            R.drawable.symbol_mahjong_xsmall_4,
            R.drawable.symbol_mahjong_xsmall_5,
            R.drawable.symbol_mahjong_xsmall_6,
            R.drawable.symbol_mahjong_xsmall_7,
            R.drawable.symbol_mahjong_xsmall_8,
            R.drawable.symbol_mahjong_xsmall_9,
            R.drawable.symbol_mahjong_xsmall_10,
            R.drawable.symbol_mahjong_xsmall_11,
            R.drawable.symbol_mahjong_xsmall_12,
            R.drawable.symbol_mahjong_xsmall_13,
            R.drawable.symbol_mahjong_xsmall_14,
            R.drawable.symbol_mahjong_xsmall_15,
            R.drawable.symbol_mahjong_xsmall_16,
            R.drawable.symbol_mahjong_xsmall_17,
            R.drawable.symbol_mahjong_xsmall_18,
            R.drawable.symbol_mahjong_xsmall_19,
            R.drawable.symbol_mahjong_xsmall_20,
            R.drawable.symbol_mahjong_xsmall_21,
            R.drawable.symbol_mahjong_xsmall_22,
            R.drawable.symbol_mahjong_xsmall_23,
            R.drawable.symbol_mahjong_xsmall_24,
            R.drawable.symbol_mahjong_xsmall_25,
            R.drawable.symbol_mahjong_xsmall_26,
            R.drawable.symbol_mahjong_xsmall_27,
            R.drawable.symbol_mahjong_xsmall_28,
            R.drawable.symbol_mahjong_xsmall_29,
            R.drawable.symbol_mahjong_xsmall_30,
            R.drawable.symbol_mahjong_xsmall_31,
            R.drawable.symbol_mahjong_xsmall_32,
            R.drawable.symbol_mahjong_xsmall_33
    };

    //圈圈圖與空符號
    private static  int emptyImage = R.drawable.symbol_common_empty;
    /**
     * emptyImage and ringImage form the ring element drawn over each group number. symbolImages is
     * indexed directly by board number, and its 34 entries cover exactly the numbers 0 to 33 that
     * fillLayout deals.
     */
    private static  int ringImage = R.drawable.symbol_common_ring;

    /**
     * Builds one card and returns it, also leaving it in CardBase.card with its payout in
     * CardBase.prize. The steps must run in this order. The prize comes first because prizeIndex
     * and bonusMoneyGame decide the board. fillLayout comes next, then the groups, whose
     * shuffleInto calls reorder cCells in place. Only after that are the scratch cells read, so
     * their positions on the card follow the order left by the sixteenth group shuffle.
     */
    public static CardLayout buildCard(Context context, int ticketType, int layoutType)
    {
        //決定組牌參數
        int[][] projectTable = prizeTable;
        // Any layoutType other than the four listed, including 7770 and the jackpot layouts 7775
        // to 7777, keeps the default prizeTable.
        switch (layoutType) {
            case 7771:
            case 7773:
                projectTable = prizeTableBonus;
                break;
            case 7772:
            case 7774:
                projectTable = prizeTableRare;
                break;
        }

        //是不是大獎券
        boolean isJackpot = false;
        // Jackpot layouts skip the random draw and are forced onto a fixed prize row below.
        switch (layoutType) {
            case 7775:
            case 7776:
            case 7777:
                isJackpot = true;
                break;
        }

        //亂數取得獎號/獎額
        int prizeCode;
        // prizeIndex is the matched table row and selects the board pattern in step 3. When no row
        // matches, the loop leaves it at projectTable.length (10), which also keeps bonusMoneyGame
        // false.
        int prizeIndex;
        boolean winFlag;
        if(!isJackpot) {
            // emptyCount counts passes, not losses, and only the ticketType 3 rule reads it.
            int emptyCount = 0;
            // The draw repeats while the condition after the loop holds. For 7770, ticketType 1
            // redraws until a win and 2 redraws until a loss. ticketType 3 redraws once after a
            // first loss: emptyCount is 1 on the first pass and 2 on the second, which stops it.
            // ticketType 0 or any other value takes the first draw. 7773 redraws until the prize
            // is at least 10000, and 7774 until it is at least 100000. Every other layout takes a
            // single draw.
            do {
                emptyCount++;
                // nextInt(100000) gives 0 to 99999, the scale all three tables are weighted
                // against, and the value is kept as prizeCode for the serial.
                prizeCode = UserDataStore.random.nextInt(100000);
                // Resetting prize and winFlag on every pass keeps a losing redraw from carrying
                // over the previous pass's result.
                CardBase.prize  = 0;
                winFlag = false;
                int codeSum = 0;
                for (prizeIndex = 0; prizeIndex < projectTable.length; ++prizeIndex) {
                    codeSum += projectTable[prizeIndex][1];
                    // Cumulative walk with prizeTable, for code 25000: the code passes row 0 (sum
                    // 14070) and row 1 (sum 24070), then stops at row 2 because 25000 < 33070.
                    // That gives prize 1000 and prizeIndex 2.
                    if (prizeCode < codeSum) {
                        CardBase.prize  = projectTable[prizeIndex][0];
                        winFlag = true;
                        break;
                    }
                }
            } while ((layoutType == 7770 && (ticketType != 0 && (ticketType == 1 && !winFlag || ticketType == 2 && winFlag || !winFlag && (emptyCount < 2) && ticketType == 3)))
                    || (layoutType == 7773 && CardBase.prize  < 10000)
                    || (layoutType == 7774 && CardBase.prize  < 100000));
        }
        //調整出大獎
        else{
            // Jackpot cards always win. The loop walks the table up to the row whose amount equals
            // winCode and keeps the cumulative weight through that row as prizeCode. For 7777
            // (50000, row 7) that is 40609, for 7776 it is 40619, and for 7775 it is 40620.
            winFlag = true;
            CardBase.prize  = 0;
            int winCode = 0;
            switch (layoutType){
                case 7775:winCode=5000000;break;
                case 7776:winCode=100000;break;
                case 7777:winCode=50000;break;
            }

            prizeCode = 0;
            for (prizeIndex=0;prizeIndex<projectTable.length;++prizeIndex ){
                prizeCode += projectTable[prizeIndex][1];
                CardBase.prize  = projectTable[prizeIndex][0];
                if(winCode == CardBase.prize){
                    break;
                }
            }
            //找不到指定獎額時獎號為0
            if(prizeIndex >= projectTable.length) prizeCode = 0;
        }

        //獎項索引在4~6時，有1/3機會觸發加碼遊戲
        boolean bonusMoneyGame;
        // Only prizes at rows 4 to 6 can carry the bonus game; in every table those rows are 5000,
        // 8000 and 10000. Because of the short-circuit, the extra random draw is consumed only for
        // those rows. The flag changes three later steps: fillLayout puts all seven numbers 27 to
        // 33 on the board, step 3 uses separate patterns for rows 4 to 6, and the board cells
        // holding 27 to 33 get a flag.
        bonusMoneyGame = (prizeIndex>=4 && prizeIndex<=6) && (UserDataStore.random.nextInt(3) == 0);

        //步驟1：生成牌陣與剩餘號碼，使用亂數交換法
        int[] cCells = new int[16];
        // The 16 board cells plus 18 spares use up all 34 numbers 0 to 33 exactly once, so a spare
        // never appears on the board. Step 3 depends on that.
        int[] cRemains = new int[18];
        // This must run after the prize is fixed, because bonusMoneyGame decides whether 27 to 33
        // are forced onto the board.
        fillLayout(cCells,cRemains,bonusMoneyGame);

        //步驟2：生成同符號集(分組)
        Map<Integer, int[]> groups = new HashMap<>();
        // Each group of symbolCounts[i] numbers is copied from a fresh shuffle of the board, so at
        // this point every group is fully present on the board. Groups are keyed 1 to 16, one more
        // than their index into symbolCounts. Different groups may repeat the same board numbers.
        for(int i=0;i<groupCount;++i) {
            int[] as = new int[symbolCounts[i]];
            shuffleInto(cCells, as);
            groups.put(i+1, as);
        }

        //步驟3：依獎項以剩餘號碼取代各組號碼
        if (winFlag) { // 有中獎
            // Step 3 works by elimination. addRandomSubset writes at least one spare into a group,
            // and spares are never on the board, so a touched group can no longer be completed.
            // The groups a case leaves untouched stay fully on the board and show the prize. For
            // example, case 1 touches every group except 3, so only group 3 (two numbers) stays
            // complete.
            switch (prizeIndex) {
                // Groups 4, 5, 7 and 9 are the open choice, and p leaves exactly one of them
                // untouched. For example, p = 2 touches 4, 5 and 9 and leaves group 7 complete.
                case 0:
                {
                    addRandomSubset(groups.get(1),cRemains);
                    addRandomSubset(groups.get(2),cRemains);
                    addRandomSubset(groups.get(3),cRemains);
                    addRandomSubset(groups.get(6),cRemains);
                    addRandomSubset(groups.get(8),cRemains);
                    addRandomSubset(groups.get(10),cRemains);
                    addRandomSubset(groups.get(11),cRemains);
                    addRandomSubset(groups.get(12),cRemains);
                    addRandomSubset(groups.get(13),cRemains);
                    addRandomSubset(groups.get(14),cRemains);
                    addRandomSubset(groups.get(15),cRemains);
                    addRandomSubset(groups.get(16),cRemains);
                    int p;
                    p = UserDataStore.random.nextInt(4);
                    switch (p){
                        case 0:
                            addRandomSubset(groups.get(5),cRemains);
                            addRandomSubset(groups.get(7),cRemains);
                            addRandomSubset(groups.get(9),cRemains);
                            break;
                        case 1:
                            addRandomSubset(groups.get(4),cRemains);
                            addRandomSubset(groups.get(7),cRemains);
                            addRandomSubset(groups.get(9),cRemains);
                            break;
                        case 2:
                            addRandomSubset(groups.get(4),cRemains);
                            addRandomSubset(groups.get(5),cRemains);
                            addRandomSubset(groups.get(9),cRemains);
                            break;
                        case 3:
                            addRandomSubset(groups.get(4),cRemains);
                            addRandomSubset(groups.get(5),cRemains);
                            addRandomSubset(groups.get(7),cRemains);
                            break;
                    }
                    // Each case writes the same amount that its row carries in all three tables,
                    // so changing an amount in a table also needs the matching case changed here.
                    CardBase.prize  = 500;
                }break;

                case 1:
                {
                    addRandomSubset(groups.get(1),cRemains);
                    addRandomSubset(groups.get(2),cRemains);
                    addRandomSubset(groups.get(4),cRemains);
                    addRandomSubset(groups.get(5),cRemains);
                    addRandomSubset(groups.get(6),cRemains);
                    addRandomSubset(groups.get(7),cRemains);
                    addRandomSubset(groups.get(8),cRemains);
                    addRandomSubset(groups.get(9),cRemains);
                    addRandomSubset(groups.get(10),cRemains);
                    addRandomSubset(groups.get(11),cRemains);
                    addRandomSubset(groups.get(12),cRemains);
                    addRandomSubset(groups.get(13),cRemains);
                    addRandomSubset(groups.get(14),cRemains);
                    addRandomSubset(groups.get(15),cRemains);
                    addRandomSubset(groups.get(16),cRemains);
                    CardBase.prize  = 600;
                }break;

                // Groups 4, 5, 6, 7, 9 and 12 vary. The six choices of p leave {6}, {12}, {4,5},
                // {7,9}, {4,7} or {5,9} complete, each with probability 1/6.
                case 2:
                {
                    addRandomSubset(groups.get(1),cRemains);
                    addRandomSubset(groups.get(2),cRemains);
                    addRandomSubset(groups.get(3),cRemains);
                    addRandomSubset(groups.get(8),cRemains);
                    addRandomSubset(groups.get(10),cRemains);
                    addRandomSubset(groups.get(11),cRemains);
                    addRandomSubset(groups.get(13),cRemains);
                    addRandomSubset(groups.get(14),cRemains);
                    addRandomSubset(groups.get(15),cRemains);
                    addRandomSubset(groups.get(16),cRemains);
                    int p;
                    p = UserDataStore.random.nextInt(6);
                    switch (p){
                        case 0:
                            addRandomSubset(groups.get(4),cRemains);
                            addRandomSubset(groups.get(5),cRemains);
                            addRandomSubset(groups.get(7),cRemains);
                            addRandomSubset(groups.get(9),cRemains);
                            addRandomSubset(groups.get(12),cRemains);
                            break;
                        case 1:
                            addRandomSubset(groups.get(4),cRemains);
                            addRandomSubset(groups.get(5),cRemains);
                            addRandomSubset(groups.get(6),cRemains);
                            addRandomSubset(groups.get(7),cRemains);
                            addRandomSubset(groups.get(9),cRemains);
                            break;
                        case 2:
                            addRandomSubset(groups.get(6),cRemains);
                            addRandomSubset(groups.get(7),cRemains);
                            addRandomSubset(groups.get(9),cRemains);
                            addRandomSubset(groups.get(12),cRemains);
                            break;
                        case 3:
                            addRandomSubset(groups.get(4),cRemains);
                            addRandomSubset(groups.get(5),cRemains);
                            addRandomSubset(groups.get(6),cRemains);
                            addRandomSubset(groups.get(12),cRemains);
                            break;
                        case 4:
                            addRandomSubset(groups.get(5),cRemains);
                            addRandomSubset(groups.get(6),cRemains);
                            addRandomSubset(groups.get(9),cRemains);
                            addRandomSubset(groups.get(12),cRemains);
                            break;
                        case 5:
                            addRandomSubset(groups.get(4),cRemains);
                            addRandomSubset(groups.get(6),cRemains);
                            addRandomSubset(groups.get(7),cRemains);
                            addRandomSubset(groups.get(12),cRemains);
                            break;
                    }
                    CardBase.prize  = 1000;
                }break;

                // Only groups 1, 4, 5, 6, 7, 9, 12 and 14 can stay complete. p = 0 leaves group 1
                // alone, p = 1 leaves group 14, and p = 2 leaves groups 4, 5, 7 and 9.
                case 3:
                {
                    addRandomSubset(groups.get(2),cRemains);
                    addRandomSubset(groups.get(3),cRemains);
                    addRandomSubset(groups.get(8),cRemains);
                    addRandomSubset(groups.get(10),cRemains);
                    addRandomSubset(groups.get(11),cRemains);
                    addRandomSubset(groups.get(13),cRemains);
                    addRandomSubset(groups.get(15),cRemains);
                    addRandomSubset(groups.get(16),cRemains);
                    int p;
                    p = UserDataStore.random.nextInt(6);
                    switch (p){
                        case 0:
                            addRandomSubset(groups.get(4),cRemains);
                            addRandomSubset(groups.get(5),cRemains);
                            addRandomSubset(groups.get(6),cRemains);
                            addRandomSubset(groups.get(7),cRemains);
                            addRandomSubset(groups.get(9),cRemains);
                            addRandomSubset(groups.get(12),cRemains);
                            addRandomSubset(groups.get(14),cRemains);
                            break;
                        case 1:
                            addRandomSubset(groups.get(1),cRemains);
                            addRandomSubset(groups.get(4),cRemains);
                            addRandomSubset(groups.get(5),cRemains);
                            addRandomSubset(groups.get(6),cRemains);
                            addRandomSubset(groups.get(7),cRemains);
                            addRandomSubset(groups.get(9),cRemains);
                            addRandomSubset(groups.get(12),cRemains);
                            break;
                        case 2:
                            addRandomSubset(groups.get(1),cRemains);
                            addRandomSubset(groups.get(6),cRemains);
                            addRandomSubset(groups.get(12),cRemains);
                            addRandomSubset(groups.get(14),cRemains);
                            break;
                        case 3:
                            addRandomSubset(groups.get(1),cRemains);
                            addRandomSubset(groups.get(4),cRemains);
                            addRandomSubset(groups.get(5),cRemains);
                            addRandomSubset(groups.get(7),cRemains);
                            addRandomSubset(groups.get(9),cRemains);
                            addRandomSubset(groups.get(14),cRemains);
                            break;
                        case 4:
                            addRandomSubset(groups.get(1),cRemains);
                            addRandomSubset(groups.get(4),cRemains);
                            addRandomSubset(groups.get(9),cRemains);
                            addRandomSubset(groups.get(12),cRemains);
                            addRandomSubset(groups.get(14),cRemains);
                            break;
                        case 5:
                            addRandomSubset(groups.get(1),cRemains);
                            addRandomSubset(groups.get(5),cRemains);
                            addRandomSubset(groups.get(6),cRemains);
                            addRandomSubset(groups.get(7),cRemains);
                            addRandomSubset(groups.get(14),cRemains);
                            break;
                    }
                    CardBase.prize  = 2000;
                }break;

                // With the bonus game, the two lists together touch every group 1 to 16, so, as on
                // a losing card, no group stays complete; what sets the card apart is its seven
                // bonus cells. Without it, one of five patterns leaves some of groups 1, 2, 4 to
                // 7, 9 and 12 to 14 complete. For example, p = 3 leaves 1, 4, 5, 7, 9 and 12.
                case 4:
                {
                    addRandomSubset(groups.get(3),cRemains);
                    addRandomSubset(groups.get(8),cRemains);
                    addRandomSubset(groups.get(10),cRemains);
                    addRandomSubset(groups.get(11),cRemains);
                    addRandomSubset(groups.get(15),cRemains);
                    addRandomSubset(groups.get(16),cRemains);
                    if(bonusMoneyGame){
                        addRandomSubset(groups.get(1),cRemains);
                        addRandomSubset(groups.get(2),cRemains);
                        addRandomSubset(groups.get(4),cRemains);
                        addRandomSubset(groups.get(5),cRemains);
                        addRandomSubset(groups.get(6),cRemains);
                        addRandomSubset(groups.get(7),cRemains);
                        addRandomSubset(groups.get(9),cRemains);
                        addRandomSubset(groups.get(12),cRemains);
                        addRandomSubset(groups.get(13),cRemains);
                        addRandomSubset(groups.get(14),cRemains);
                    }
                    else {
                        int p;
                        p = UserDataStore.random.nextInt(5);
                        switch (p) {
                            case 0:
                                addRandomSubset(groups.get(1), cRemains);
                                addRandomSubset(groups.get(4), cRemains);
                                addRandomSubset(groups.get(5), cRemains);
                                addRandomSubset(groups.get(6), cRemains);
                                addRandomSubset(groups.get(7), cRemains);
                                addRandomSubset(groups.get(9), cRemains);
                                addRandomSubset(groups.get(12), cRemains);
                                addRandomSubset(groups.get(13), cRemains);
                                addRandomSubset(groups.get(14), cRemains);
                                break;
                            case 1:
                                addRandomSubset(groups.get(1), cRemains);
                                addRandomSubset(groups.get(2), cRemains);
                                addRandomSubset(groups.get(4), cRemains);
                                addRandomSubset(groups.get(5), cRemains);
                                addRandomSubset(groups.get(6), cRemains);
                                addRandomSubset(groups.get(7), cRemains);
                                addRandomSubset(groups.get(9), cRemains);
                                addRandomSubset(groups.get(12), cRemains);
                                addRandomSubset(groups.get(14), cRemains);
                                break;
                            case 2:
                                addRandomSubset(groups.get(2), cRemains);
                                addRandomSubset(groups.get(4), cRemains);
                                addRandomSubset(groups.get(5), cRemains);
                                addRandomSubset(groups.get(7), cRemains);
                                addRandomSubset(groups.get(9), cRemains);
                                addRandomSubset(groups.get(12), cRemains);
                                addRandomSubset(groups.get(13), cRemains);
                                break;
                            case 3:
                                addRandomSubset(groups.get(2), cRemains);
                                addRandomSubset(groups.get(6), cRemains);
                                addRandomSubset(groups.get(13), cRemains);
                                addRandomSubset(groups.get(14), cRemains);
                                break;
                            case 4:
                                addRandomSubset(groups.get(1), cRemains);
                                addRandomSubset(groups.get(2), cRemains);
                                addRandomSubset(groups.get(5), cRemains);
                                addRandomSubset(groups.get(9), cRemains);
                                addRandomSubset(groups.get(13), cRemains);
                                break;
                        }
                    }
                    CardBase.prize  = 5000;
                }break;

                // Groups 3, 4, 7, 8, 11, 15 and 16 are always spoiled. With the bonus game, px
                // leaves either groups 1 and 6 or groups 12 and 14 complete. Without it, p = 0
                // leaves only group 10, p = 1 leaves 2, 12 and 14, and p = 2 leaves 5, 6, 9, 12
                // and 13.
                case 5:
                {
                    addRandomSubset(groups.get(3),cRemains);
                    addRandomSubset(groups.get(4),cRemains);
                    addRandomSubset(groups.get(7),cRemains);
                    addRandomSubset(groups.get(8),cRemains);
                    addRandomSubset(groups.get(11),cRemains);
                    addRandomSubset(groups.get(15),cRemains);
                    addRandomSubset(groups.get(16),cRemains);
                    if(bonusMoneyGame){
                        int px = UserDataStore.random.nextInt(2);
                        switch (px){
                            case 0:
                                addRandomSubset(groups.get(2),cRemains);
                                addRandomSubset(groups.get(5),cRemains);
                                addRandomSubset(groups.get(9),cRemains);
                                addRandomSubset(groups.get(10),cRemains);
                                addRandomSubset(groups.get(12),cRemains);
                                addRandomSubset(groups.get(13),cRemains);
                                addRandomSubset(groups.get(14),cRemains);
                                break;
                            case 1:
                                addRandomSubset(groups.get(1),cRemains);
                                addRandomSubset(groups.get(2),cRemains);
                                addRandomSubset(groups.get(5),cRemains);
                                addRandomSubset(groups.get(6),cRemains);
                                addRandomSubset(groups.get(9),cRemains);
                                addRandomSubset(groups.get(10),cRemains);
                                addRandomSubset(groups.get(13),cRemains);
                                break;
                        }
                    }
                    else{
                        int p = UserDataStore.random.nextInt(3);
                        switch (p) {
                            case 0:
                                addRandomSubset(groups.get(1), cRemains);
                                addRandomSubset(groups.get(2), cRemains);
                                addRandomSubset(groups.get(5), cRemains);
                                addRandomSubset(groups.get(6), cRemains);
                                addRandomSubset(groups.get(9), cRemains);
                                addRandomSubset(groups.get(12), cRemains);
                                addRandomSubset(groups.get(13), cRemains);
                                addRandomSubset(groups.get(14), cRemains);
                                break;
                            case 1:
                                addRandomSubset(groups.get(1), cRemains);
                                addRandomSubset(groups.get(5), cRemains);
                                addRandomSubset(groups.get(6), cRemains);
                                addRandomSubset(groups.get(9), cRemains);
                                addRandomSubset(groups.get(10), cRemains);
                                addRandomSubset(groups.get(13), cRemains);
                                break;
                            case 2:
                                addRandomSubset(groups.get(1), cRemains);
                                addRandomSubset(groups.get(2), cRemains);
                                addRandomSubset(groups.get(10), cRemains);
                                addRandomSubset(groups.get(14), cRemains);
                                break;
                        }
                    }
                    CardBase.prize  = 8000;
                }break;

                // Groups 3, 4, 5, 7, 8, 9, 14, 15 and 16 are always spoiled. With the bonus game,
                // group 2 (px = 0) or group 13 (px = 1) stays complete. Otherwise p = 0 leaves 11,
                // p = 1 leaves 2 and 13, p = 2 leaves 1 and 10, and p = 3 leaves 6, 10 and 12.
                case 6:
                {
                    addRandomSubset(groups.get(3),cRemains);
                    addRandomSubset(groups.get(4),cRemains);
                    addRandomSubset(groups.get(5),cRemains);
                    addRandomSubset(groups.get(7),cRemains);
                    addRandomSubset(groups.get(8),cRemains);
                    addRandomSubset(groups.get(9),cRemains);
                    addRandomSubset(groups.get(14),cRemains);
                    addRandomSubset(groups.get(15),cRemains);
                    addRandomSubset(groups.get(16),cRemains);
                    if(bonusMoneyGame){
                        int px = UserDataStore.random.nextInt(2);
                        switch (px){
                            case 0:
                                addRandomSubset(groups.get(1),cRemains);
                                addRandomSubset(groups.get(6),cRemains);
                                addRandomSubset(groups.get(10),cRemains);
                                addRandomSubset(groups.get(11),cRemains);
                                addRandomSubset(groups.get(12),cRemains);
                                addRandomSubset(groups.get(13),cRemains);
                                break;
                            case 1:
                                addRandomSubset(groups.get(1),cRemains);
                                addRandomSubset(groups.get(2),cRemains);
                                addRandomSubset(groups.get(6),cRemains);
                                addRandomSubset(groups.get(10),cRemains);
                                addRandomSubset(groups.get(11),cRemains);
                                addRandomSubset(groups.get(12),cRemains);
                                break;
                        }
                    }
                    else{
                        int p = UserDataStore.random.nextInt(4);
                        switch (p) {
                            case 0:
                                addRandomSubset(groups.get(1), cRemains);
                                addRandomSubset(groups.get(2), cRemains);
                                addRandomSubset(groups.get(6), cRemains);
                                addRandomSubset(groups.get(10), cRemains);
                                addRandomSubset(groups.get(12), cRemains);
                                addRandomSubset(groups.get(13), cRemains);
                                break;
                            case 1:
                                addRandomSubset(groups.get(1), cRemains);
                                addRandomSubset(groups.get(6), cRemains);
                                addRandomSubset(groups.get(10), cRemains);
                                addRandomSubset(groups.get(11), cRemains);
                                addRandomSubset(groups.get(12), cRemains);
                                break;
                            case 2:
                                addRandomSubset(groups.get(2), cRemains);
                                addRandomSubset(groups.get(6), cRemains);
                                addRandomSubset(groups.get(11), cRemains);
                                addRandomSubset(groups.get(12), cRemains);
                                addRandomSubset(groups.get(13), cRemains);
                                break;
                            case 3:
                                addRandomSubset(groups.get(1), cRemains);
                                addRandomSubset(groups.get(2), cRemains);
                                addRandomSubset(groups.get(11), cRemains);
                                addRandomSubset(groups.get(13), cRemains);
                                break;
                        }
                    }
                    CardBase.prize  = 10000;
                }break;
                // Every group except 8 (five numbers) is spoiled.
                case 7:
                {
                    addRandomSubset(groups.get(1),cRemains);
                    addRandomSubset(groups.get(2),cRemains);
                    addRandomSubset(groups.get(3),cRemains);
                    addRandomSubset(groups.get(4),cRemains);
                    addRandomSubset(groups.get(5),cRemains);
                    addRandomSubset(groups.get(6),cRemains);
                    addRandomSubset(groups.get(7),cRemains);
                    addRandomSubset(groups.get(9),cRemains);
                    addRandomSubset(groups.get(10),cRemains);
                    addRandomSubset(groups.get(11),cRemains);
                    addRandomSubset(groups.get(12),cRemains);
                    addRandomSubset(groups.get(13),cRemains);
                    addRandomSubset(groups.get(14),cRemains);
                    addRandomSubset(groups.get(15),cRemains);
                    addRandomSubset(groups.get(16),cRemains);
                    CardBase.prize  = 50000;
                }break;
                // Every group except 16 (five numbers) is spoiled.
                case 8:
                {
                    addRandomSubset(groups.get(1),cRemains);
                    addRandomSubset(groups.get(2),cRemains);
                    addRandomSubset(groups.get(3),cRemains);
                    addRandomSubset(groups.get(4),cRemains);
                    addRandomSubset(groups.get(5),cRemains);
                    addRandomSubset(groups.get(6),cRemains);
                    addRandomSubset(groups.get(7),cRemains);
                    addRandomSubset(groups.get(8),cRemains);
                    addRandomSubset(groups.get(9),cRemains);
                    addRandomSubset(groups.get(10),cRemains);
                    addRandomSubset(groups.get(11),cRemains);
                    addRandomSubset(groups.get(12),cRemains);
                    addRandomSubset(groups.get(13),cRemains);
                    addRandomSubset(groups.get(14),cRemains);
                    addRandomSubset(groups.get(15),cRemains);
                    CardBase.prize  = 100000;
                }break;
                // Every group except 15, the largest at six numbers, is spoiled.
                case 9:
                {
                    addRandomSubset(groups.get(1),cRemains);
                    addRandomSubset(groups.get(2),cRemains);
                    addRandomSubset(groups.get(3),cRemains);
                    addRandomSubset(groups.get(4),cRemains);
                    addRandomSubset(groups.get(5),cRemains);
                    addRandomSubset(groups.get(6),cRemains);
                    addRandomSubset(groups.get(7),cRemains);
                    addRandomSubset(groups.get(8),cRemains);
                    addRandomSubset(groups.get(9),cRemains);
                    addRandomSubset(groups.get(10),cRemains);
                    addRandomSubset(groups.get(11),cRemains);
                    addRandomSubset(groups.get(12),cRemains);
                    addRandomSubset(groups.get(13),cRemains);
                    addRandomSubset(groups.get(14),cRemains);
                    addRandomSubset(groups.get(16),cRemains);
                    CardBase.prize  = 5000000;
                }break;
            }
        } else { // 全輸 未中獎
            // A losing card spoils all 16 groups, so no group can be completed from the board.
            addRandomSubset(groups.get(1),cRemains);
            addRandomSubset(groups.get(2),cRemains);
            addRandomSubset(groups.get(3),cRemains);
            addRandomSubset(groups.get(4),cRemains);
            addRandomSubset(groups.get(5),cRemains);
            addRandomSubset(groups.get(6),cRemains);
            addRandomSubset(groups.get(7),cRemains);
            addRandomSubset(groups.get(8),cRemains);
            addRandomSubset(groups.get(9),cRemains);
            addRandomSubset(groups.get(10),cRemains);
            addRandomSubset(groups.get(11),cRemains);
            addRandomSubset(groups.get(12),cRemains);
            addRandomSubset(groups.get(13),cRemains);
            addRandomSubset(groups.get(14),cRemains);
            addRandomSubset(groups.get(15),cRemains);
            addRandomSubset(groups.get(16),cRemains);
            CardBase.prize  = 0;
        }

        //步驟4：填入媒材參數
        CardBase.card  = new CardLayout();
        // CardBase.card and CardBase.prize are static, so each build replaces the previous card.
        // getPrize reports the last card built.
        CardBase.card .scratchable = true;

        //建立本卷的號碼清單
        Map<Integer,Integer> numberPrizes = new HashMap<>();
        for(int i=0;i<16;++i ) {
            numberPrizes.put(cCells[i], 0);
        }

        //同符號集座標
        int groupLeft[] = {
                43,86,174,217,260,323,366,422,564,627,669,
                47,149,192,235,278,321,423,466,550,593,636,679,
                49,92,135,178,351,394,454,497,540,583,
                90,133,176,237,280,323,366,409,452,513,556,599,642,685
        };

        // groupLeft and groupTop are read in parallel by slot, one entry per group number in group
        // order 1 to 16, across four rows at tops 134, 233, 332 and 429. Each holds 47 entries,
        // which equals the sum of symbolCounts, so changing symbolCounts needs matching entries
        // here.
        int groupTop[] = {
                134,134,134,134,134,134,134,134,134,134,134,
                233,233,233,233,233,233,233,233,233,233,233,233,
                332,332,332,332,332,332,332,332,332,332,
                429,429,429,429,429,429,429,429,429,429,429,429,429,429
        };

        //將同符號集依序填入彩券
        int slot = 0;
        // Groups are laid out in key order, and slot runs on across group boundaries. Group 1's
        // two numbers take slots 0 and 1, group 2's three take slots 2 to 4, and so on up to slot
        // 46.
        for(int g=1;g<=groupCount;++g) {
            int[] group = groups.get(g);
            // Each group number gets two elements at the same scaled position: its symbol image,
            // and over it a ring element built from emptyImage and ringImage that also carries the
            // number itself.
            for(int j=0;j<group.length;++j) {
                // 符號
                CardBase.card.elements.add(
                        new CardElement(
                                false
                                , 1
                                , new float[]{groupLeft[slot] * GameSettings.speed}, new float[]{groupTop[slot] * GameSettings.speed}
                                , new int[]{symbolImages[group[j]]}
                                , new float[]{0f}
                                , new int[]{0}
                        )
                );

                // 圈圈
                CardBase.card.elements.add(
                        new CardElement(
                                false
                                , 1
                                , new float[]{groupLeft[slot] * GameSettings.speed}, new float[]{groupTop[slot] * GameSettings.speed}
                                , new int[]{emptyImage}
                                , new int[]{ringImage}
                                , new float[]{0f}
                                , new int[]{0}
                                , new int[]{group[j]}
                        )
                );
                ++slot;
            }
        }

        //刮區座標
        int scratchLeft[] = {
                96,157,218,279,340,401,462,523,96,157,218,279,340,401,462,523
        };

        // Sixteen scratch cells in two rows of eight, 61 units apart, at tops 537 and 610. Index i
        // lines up with cCells[i].
        int scratchTop[] = {
                537,537,537,537,537,537,537,537,610,610,610,610,610,610,610,610
        };

        //將刮開區域填入彩券
        for(int i=0;i<16;++i) {
            boolean scratchedDrawable;
            // The flag is set only on bonus cards and only for cells holding 27 to 33. fillLayout
            // puts all seven of those on a bonus board, and board numbers are distinct, so exactly
            // seven cells get it. Each cell also gets a particle offset by 19 and 24 units from
            // its corner, scaled, carrying the cell's number.
            scratchedDrawable = (bonusMoneyGame)&&(cCells[i]>=27) && (cCells[i]<=33);

            // 符號
            CardBase.card.elements.add(
                    new CardElement(
                            scratchedDrawable
                            , 1
                            , new float[]{scratchLeft[i] * GameSettings.speed}, new float[]{scratchTop[i] * GameSettings.speed}
                            , new int[]{symbolImages[cCells[i]]}
                            , new float[]{0f}
                            , new int[]{0}
                    )
            );

            // 粒子
            CardBase.card.particles.add(
                    new Particle(
                            (scratchLeft[i]+19)* GameSettings.speed
                            , (scratchTop[i]+24)* GameSettings.speed
                            , cCells[i]
                    )
            );
        }

        //加入投注序號，序號=亂數五碼-獎號
        CardBase.card.elements.add(
                new CardElement(
                        false
                        , 1
                        , new float[]{23* GameSettings.speed}, new float[]{730* GameSettings.speed}
                        , new String[]{String.valueOf(UserDataStore.random.nextInt(90000) + 10000) +"-"+ String.format(FormatStrings.serialFormat,prizeCode)}
                        , new float[]{35* GameSettings.speed}
                        , new float[]{1}
                        , new int[]{0xff000000}
                )
        );


        // The serial added just before is a random five-digit number (10000 to 99999) followed by
        // prizeCode formatted with FormatStrings.serialFormat, so the code drawn or forced above
        // is printed on the card; for a 7777 card the suffix comes from 40609. setWin and setPrize
        // store the result on the returned layout as well.
        CardBase.card.setWin(winFlag);
        CardBase.card.setPrize(CardBase.prize );
        return CardBase.card;
    }

    //生成牌陣與剩餘號碼
    private static void fillLayout(int[] cCells,int[] cRemains,boolean withBonusMoneyGame){
        // Deals the numbers 0 to 33 into cCells (the first 16) and cRemains (the next 18) without
        // repeats, so the two lengths must add up to 34, the length of sq. When withBonusMoneyGame
        // is true the board holds all seven of 27 to 33; when it is false it never holds all
        // seven.
        int p;
        int fillCellCount = cCells.length;
        int remainCount = cRemains.length;
        //生成亂數號碼表
        int[] sq = new int[18+16] ;
        // The seven numbers 27 to 33 are fixed at the front, so they always land among the 16
        // cells. The 27 shuffled numbers 0 to 26 fill positions 7 to 33, giving 9 more cells and
        // all 18 spares. Their positions on the card come later, from the shuffles of cCells in
        // shuffleInto.
        if(withBonusMoneyGame){
            sq[0] = 27;sq[1] = 28;sq[2] = 29;sq[3] = 30;sq[4] = 31;sq[5] = 32;sq[6] = 33;
            int[] r1 = CardBase.shuffle(
                    new int[]{
                            0,1,2,
                            3,4,5,6,7, 8,9,10,
                            11,12,13,14,15,16,
                            17,18,19,20,21,22,
                            23,24,25,26
                    }
            );
            int r1Count = r1.length ;
            for(p=0;p<r1Count;++p) sq[p+7] = r1[p];
        }
        else{
            //27~33不可全部出現在牌陣中
            boolean b1,b2,b3,b4,b5,b6,b7;
            // Rejection loop that reshuffles all 34 numbers until at least one of 27 to 33 falls
            // outside the first 16 positions. The flags b1 to b7 record which of them appear among
            // those positions.
            do {
                sq = CardBase.shuffle(
                        new int[]{
                               0,1,2,3,4,5,6,7,8,9,
                                10,11,12,13,14,15,16,17,18,19,
                                20,21,22,23,24,25,26,
                                27,28,29,30,31,32,33
                        }
                );
                b1 = false;b2 = false;b3 = false;b4 = false;b5 = false;b6 = false;b7 = false;
                for(p = 0;p<fillCellCount;++p){
                    switch (sq[p]){
                        case 27:b1 = true; break;
                        case 28:b2 = true; break;
                        case 29:b3 = true; break;
                        case 30:b4 = true; break;
                        case 31:b5 = true; break;
                        case 32:b6 = true; break;
                        case 33:b7 = true; break;
                    }
                }
            }while(b1 && b2 && b3 && b4 && b5 && b6 && b7 );
        }

        // Because sq is a permutation of 0 to 33, the board and the spares never share a number.
        for(p=0;p<fillCellCount;++p) cCells[p] = sq[p]; //前段填入牌陣
        for(p=0;p<remainCount;++p) cRemains[p] = sq[p+fillCellCount]; //其餘存入剩餘號碼
    }

    //打亂來源後取前段填入目標
    private static void shuffleInto(int[] src,int[] dest){
        // Shuffles src and copies its first dest.length entries into dest, giving a random subset
        // without repeats; dest must be no longer than src. It is called on cCells to build groups
        // and on cRemains to pick replacements.
        int p;
        // This relies on CardBase.shuffle reordering the passed array, because its return value is
        // ignored here.
        CardBase.shuffle(src); //亂數交換法
        int destCount = dest.length ;
        for(p=0;p<destCount;++p) dest[p] = src[p];
    }


    //以剩餘號碼隨機取代同符號集的前段
    private static void addRandomSubset(int[] primaryRow,int[] secondaryRow){
        // Spoils a group by overwriting from one to all of its entries with distinct spares, then
        // shuffling the group so the spares are not always at the front. A fair coin picks full
        // replacement; otherwise the count is uniform from 1 to the group size. For example, for a
        // group of 5, nextInt(5) = 2 replaces 3 entries. The group size must be at least 1 for
        // nextInt and at most 18, the number of spares.
        int p;
        //全數取代或隨機取代1~n個
        boolean override = UserDataStore.random.nextBoolean() ;
        int primaryCount = primaryRow.length;
        int takeCount = primaryCount;
        if(override == false) takeCount = UserDataStore.random.nextInt(primaryCount) + 1;

        int[] h= new int[takeCount];
        // Each call reshuffles cRemains, so successive groups draw separate spare sets that may
        // overlap.
        shuffleInto(secondaryRow,h);
        for(p=0;p<takeCount;++p){
            primaryRow[p] = h[p];
        }

        //植入後位置再次打亂
        CardBase.shuffle(primaryRow);
    }

    @Override
    public CardLayout createLayout(Context context, int ticketType, int layoutType) {
        return buildCard(context, ticketType, layoutType);
    }

    @Override
    public int getScratchSize() {
        return 18;
    }

    @Override
    public int getPrice() {
        return 500;
    }

    @Override
    public int getPrize() {
        return CardBase.prize;
    }

    @Override
    public float getRowCount() {
        return 1.8F;
    }

    @Override
    public float getColumnCount() {
        return 1.5F;
    }

    @Override
    public int getPrizeTable() {
        return 750;
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_full_mahjong_final;
    }

    @Override
    public int getMaskRes() {
        return R.drawable.card_full_mahjong_ori;
    }
}
