/*
 * Builds one ten-cell scratch card: a weighted draw picks a prize row, the row's count is spread
 * over randomly placed cells, and every cell gets a prize figure plus two digits whose sum shows
 * whether it wins. Each row of the three weight tables is {count, unit value, weight}, and the
 * row's prize is count times unit value. The mode code R picks the table and decides whether the
 * draw is repeated, forced to a set prize, or taken as is. The outcome is written into CardBase
 * statics (cellCount, prizeValues, winAmount, layout), so getPrize reports the card made by the
 * latest generateCard call, and every position is a base coordinate multiplied by
 * GameSettings.speed.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;
import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

public class Card_10 extends CardBase {
    // 数据表
    // base
    public static final int[][] baseWeights = {
            {2, 100, 4000}, {1, 200, 3000}, {3, 100, 3000},
            {1, 300, 2000}, {5, 100, 3000},
            {1, 500, 3000},
            {6, 100, 1315}, {2, 300, 2000},
            {1, 600, 2000}, {10, 100, 2000},
            {2, 500, 2000},
            {1, 1000, 2000},
            {3, 500, 1500},
            {1, 1500, 1000}, {10, 200, 300},
            {2, 1000, 300},
            {1, 2000, 700},
            {10, 500, 50},
            {5, 1000, 50},
            {1, 5000, 60},
            {10, 1000, 20},
            {5, 2000, 30},
            {1, 10000, 30},
            {5, 10000, 5},
            {1, 50000, 10},
            {1, 2000000, 1}
    };
    // mid
    public static final int[][] midWeights = {
            {3, 500, 10000},
            {1, 1500, 18942},
            {10, 200, 10000},
            {2, 1000, 10000},
            {1, 2000, 10000},
            {10, 500, 10000},
            {5, 1000, 10000},
            {1, 5000, 10000},
            {10, 1000, 3000},
            {5, 2000, 3000},
            {1, 10000, 4000},
            {5, 10000, 500},
            {1, 50000, 500},
            {1, 2000000, 58}
    };
    // high
    public static final int[][] highWeights = {
            {10, 500, 7150},
            {5, 1000, 10000},
            {1, 5000, 10000},
            {10, 1000, 20000},
            {5, 2000, 20000},
            {1, 10000, 20000},
            {5, 10000, 5000},
            {1, 50000, 6000},
            {1, 2000000, 1860}
    };
    // 卡片生成器
    public static CardLayout generateCard(Context context, int preRankWin, int R) {
        // The base table is the default for any R not listed below, including the direct-prize
        // codes 7775 to 7777. Its weights add up to 33371 out of a 100000 draw range, so one base
        // draw wins about a third of the time.
        int[][] lotteryTable = baseWeights; //抽奖列表
        boolean isWin = false; //是否中奖
        int result = 0; //抽獎值
        int index = 0; //命中的奖项下标
        // Mid weights add up to exactly 100000 and high weights to 100010, so every draw from
        // either of those tables lands on a row and wins.
        switch (R) {
            case 7771:
            case 7773:
                lotteryTable = midWeights;
                break;
            case 7772:
            case 7774:
                lotteryTable = highWeights;
                break;
        }
        // 格子数和奖金面值表
        CardBase.cellCount = 10;
        // Cell count and prize table are written into shared CardBase statics, so every read of
        // CardBase.winAmount or layout sees the most recently generated card. prizeCount becomes
        // 26 here.
        CardBase.prizeCount = (CardBase.prizeValues = new int[]{100, 100, 200, 200, 300, 300, 500, 500, 600, 600, 1000, 1000, 1500, 1500, 2000, 2000, 5000, 5000, 10000, 10000, 50000, 50000, 2000000, 2000000, 2000000, 2000000}).length;
        int[] tiles = new int[10]; //每格是否中奖
        int[][] round_grid = new int[10][2]; //每格的两个数字
        // 7775-7777 直接指定奖金
        boolean dialog = (R == 7775) || (R == 7776) || (R == 7777);
        if (!dialog) {
            int times2000000 = 0;
            // The draw repeats under three rules. With R 7770, preRankWin 1 redraws until a win, 2
            // redraws until a loss, and 3 redraws a loss only while fewer than three draws have
            // been made; any other preRankWin takes the first draw. R 7773 redraws until the prize
            // is at least 10000, and R 7774 until it is at least 50000.
            do {
                times2000000++;
                result = UserDataStore.random.nextInt(100000);
                // Reset on every pass so a losing redraw doesn't carry over the previous pass's
                // prize or win flag.
                CardBase.winAmount = 0;
                isWin = false;
                int sumPre = 0;
                // On a win, index stays on the chosen row, and the cell split below reads that
                // row. On a loss it ends at the table length, but it is only read when isWin is
                // true.
                for (index = 0; index < lotteryTable.length; index++) {
                    sumPre += lotteryTable[index][2]; //概率
                    if (result < sumPre) {
                        // Example with the base table: result 5000 passes the first cumulative
                        // bound of 4000 but falls under the second, 7000, so row {1, 200} gives a
                        // prize of 200.
                        CardBase.winAmount = lotteryTable[index][0] * lotteryTable[index][1]; //计算奖金
                        isWin = true;
                        break;
                    }
                }
            } while (((R == 7770)
                            && (
                            ((preRankWin != 0)
                                    && (((preRankWin == 1) && !isWin)
                                    || ((preRankWin == 2) && isWin)))
                                    || (!isWin && (times2000000 < 3) && (preRankWin == 3))
                    )
            )
                            || ((R == 7773) && (CardBase.winAmount < 10000))
                            || ((R == 7774) && (CardBase.winAmount < 50000))
            );
        } else {
            // 直接发对应重奖，无需考虑概率
            int kind;
            // The scan writes each row's product into winAmount as it goes, so winAmount ends up
            // equal to kind when a row matches.
            CardBase.winAmount = 0;
            switch (R) {
                case 7775:
                    kind = 2000000;
                    break;
                case 7776:
                    kind = 50000;
                    break;
                case 7777:
                    kind = 10000;
                    break;
                default:
                    kind = 0;
                    break;
            }
            // Takes the first row in table order whose product equals kind, and result sums the
            // weights up to and including that row, to be printed in the serial. So 10000 matches
            // {10, 1000} (result 33295) before {1, 10000}, 50000 matches {5, 10000} (result
            // 33360), and 2000000 matches the last row (result 33371).
            for (index = 0; index < lotteryTable.length; index++) {
                result += lotteryTable[index][2]; //概率
                if (kind == (CardBase.winAmount = lotteryTable[index][0] * lotteryTable[index][1])) {
                    isWin = true;
                    break;
                }
            }
            if (!isWin) {
                // 没有对应奖项时仍算中奖，抽奖值归零
                isWin = true;
                result = 0;
            }
        }

        // Holds the prize figure shown in each cell, winning or not.
        int[] preWinResults = new int[CardBase.cellCount]; //n个助力值

        if (isWin) {
            // isWin 中奖
            // 随机一个或多个中奖
            // 随机中奖数和位置
            ArrayList<int[]> winResultList = new ArrayList<>();
            // Repeats until winResultList has at least one entry, because the random get below
            // needs a non-empty list.
            do {
                CardBase.collectPartitions(lotteryTable[index][0], CardBase.maxParts(lotteryTable[index][0], CardBase.cellCount), winResultList, CardBase.partitionLimit);
            } while (winResultList.size() == 0);
            // One entry is picked at random, copied into a cellCount-long array and shuffled, so
            // the winning cells land in random positions.
            int[] winResult = winResultList.get(UserDataStore.random.nextInt(winResultList.size()));
            int[] winPresResults = new int[CardBase.cellCount];
            CardBase.copyValues(winPresResults, winResult, true);
            CardBase.shuffleValues(winPresResults, CardBase.shuffleSource);
            for (int i = 0; i < CardBase.cellCount; i++) {
                // 根据倍数计算赋值
                if (winPresResults[i] > 0) {
                    tiles[i] = 1;
                    preWinResults[i] = winPresResults[i] * lotteryTable[index][1];
                } else {
                    tiles[i] = 0;
                    preWinResults[i] = CardBase.randomLosingValue();
                }
            }
        } else {
            //进到这里说明完全没中,助力值和符号都是随机数
            for (int i = 0; i < CardBase.cellCount; i++) {
                // A losing card marks every cell as non-winning and fills each one with a filler
                // value.
                tiles[i] = 0;
                preWinResults[i] = CardBase.randomLosingValue();
            }
        }
        // 现在拿到了最终结果（坑位，数量，是否中奖）
        // 符号生成规则：中奖格子的两个数字之和为10，未中奖格子之和为7、8、9、11或12
        int[] winResultData = new int[]{7, 8, 9, 11, 12};
        for (int i = 0; i < CardBase.cellCount; i++) {
            if (tiles[i] == 1) {
                // The first digit is 1 to 9, so the second, 10 minus the first, is also 1 to 9,
                // and the pair sums to 10.
                round_grid[i][0] = UserDataStore.random.nextInt(9) + 1;
                round_grid[i][1] = 10 - round_grid[i][0];
            } else {
                int win = 0;
                // A target sum is drawn from 7, 8, 9, 11 and 12. For targets below 10 the first
                // digit is capped at target minus one, so the second is at least 1. For 11 and 12
                // the pair is redrawn whenever the second digit passes 9; for example, target 12
                // with a first digit of 2 gives 10 and is retried.
                do {
                    int ranNum = UserDataStore.random.nextInt(5);
                    win = winResultData[ranNum];
                    round_grid[i][0] = (UserDataStore.random.nextInt(win > 9 ? 9 : win - 1)) + 1;
                    round_grid[i][1] = win - round_grid[i][0];
                } while (round_grid[i][0] > 9 || round_grid[i][1] > 9);
            }
        }
        // Replaces the shared layout, so earlier cards' elements are not carried over.
        CardBase.layout = new CardLayout();
        float tile_size = 50f * GameSettings.speed;
        // Unscaled coordinates place two columns of five cells, left at x 215 and right at x 460,
        // and cell i uses entry i of every coordinate array.
        float[] tile_left = new float[]{215, 215, 215, 215, 215, 460, 460, 460, 460, 460};
        float[] tile_top = new float[]{295, 386, 480, 590, 675, 300, 388, 490, 586, 680};
        for (int i = 0; i < CardBase.cellCount; i++) {
            tile_left[i] = tile_left[i] * GameSettings.speed;
            tile_top[i] = tile_top[i] * GameSettings.speed;
        }
        //倍数X,Y,数字X,Y
        float[] multiple_left = new float[]{78, 88, 82, 87, 79, 321, 332, 323, 333, 335};
        float[] multiple_top = new float[]{316, 400, 489, 589, 685, 310, 400, 500, 592, 685};
        for (int i = 0; i < CardBase.cellCount; i++) {
            multiple_left[i] = multiple_left[i] * GameSettings.speed;
            multiple_top[i] = multiple_top[i] * GameSettings.speed;
        }
        float[] number_left = new float[]{160, 158, 159, 161, 162, 403, 404, 410, 407, 402};
        float[] number_top = new float[]{310, 400, 500, 579, 680, 307, 405, 493, 592, 684};
        for (int i = 0; i < CardBase.cellCount; i++) {
            number_left[i] = number_left[i] * GameSettings.speed;
            number_top[i] = number_top[i] * GameSettings.speed;
        }
        for (int i = 0; i < CardBase.cellCount; i++) {
            // Each cell adds two elements: the prize text, flagged with the cell's win state, then
            // the digit pair, which is never flagged. Ten cells give 20 elements, and the serial
            // makes 21.
            CardBase.layout.elements.add(new CardElement(tiles[i] == 1, 1,
                    new float[]{tile_left[i]},
                    new float[]{tile_top[i]},
                    new String[]{
                        String.format(FormatStrings.prizeFormat, preWinResults[i])
                    },
                    new float[]{tile_size},
                    new float[]{CardBase.textScale(CardBase.textScaleTable, preWinResults[i])},
                    new int[]{0xff000000}));
            CardBase.layout.elements.add(new CardElement(false, 2,
                    new float[]{multiple_left[i], number_left[i]},
                    new float[]{multiple_top[i], number_top[i]},
                    new String[]{
                            String.format(FormatStrings.digitFormat, round_grid[i][0]),
                            String.format(FormatStrings.digitFormat, round_grid[i][1])
                    },
                    new float[]{tile_size, tile_size},
                    new float[]{1, 1},
                    new int[]{0xff000000,0xff000000}));
        }

        // 序列号
        CardBase.layout.elements.add(new CardElement(false, 1,
                new float[]{370 * GameSettings.speed},
                new float[]{824 * GameSettings.speed},
                new String[]{
                        (UserDataStore.random.nextInt(9000) + 1000) + "-" + String.format(FormatStrings.serialFormat, result)
                },
                new float[]{tile_size},
                new float[]{0.9F},
                new int[]{0xff000000}));
        // The serial just added joins a random prefix from 1000 to 9999 with result, which is
        // either the raw draw value or the summed weight from the direct-prize branch.
        CardBase.layout.setWin(isWin);
        CardBase.layout.setWinAmount(CardBase.winAmount);
        return CardBase.layout;
    }

    // 外部调用生成器
    @Override
    public CardLayout createLayout(Context context, int prewin, int r) {
        // Delegates to the static generator, so every instance shares one set of CardBase state.
        return generateCard(context, prewin, r);
    }

    @Override
    public int getScratchSize() {
        return 10 * 4;
    }

    @Override
    public int getPrice() {
        return 200;
    }

    @Override
    public int getPrize() {
        // Reads the shared static, which holds the prize from whichever generateCard call last
        // wrote it.
        return CardBase.winAmount;
    }

    @Override
    public float getRowCount() {
        return 2.f;
    }

    @Override
    public float getColumnCount() {
        return 3.35f;
    }

    @Override
    public int getPrizeTable() {
        return 569;
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_10_final;
    }

    @Override
    public int getMaskRes() {
        return R.drawable.card_10_ori;
    }
}
