/*
 * Builds one ten-cell mahjong scratch card: picks a prize from a weighted table chosen by
 * cardIndex, or a fixed prize for some indices, then rolls tile pairs so that winning cells beat a
 * reference pair and the other cells fall short of it. createLayout passes straight to the static
 * createResult, which writes its results into CardBase static fields (cardCount, prizeValues,
 * prizeCount, prize, layout). getPrize and the layout returned by the caller read those shared
 * fields, so they always reflect the most recent createResult call. Left cells 0-4 are judged
 * against the first reference pair and right cells 5-9 against the second.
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

public class Card_Dot_Mahjong extends CardBase {
    /**
     * Each row pays multiplier times denomination, and its third column is its share out of a
     * 0-99999 draw. The frequencies here sum to 33013, so about 33% of draws win and the rest fall
     * past the last row and lose.
     */
    public static final int[][] baseRatios = {
        // multiplier, denomination, frequency
        {2, 100, 2820},   //200
        {1, 200, 3000},   //200
        {3, 100, 3000},   //300
        {1, 300, 3500},   //300
        {5, 100, 3000},   //500
        {1, 500, 3000},   //500
        {6, 100, 1500},   //600
        {3, 200, 1500},   //600
        {1, 600, 2000},   //600
        {10, 100, 1000},  //1k
        {2, 500, 1000},   //1k
        {1, 1000, 2000},  //1k
        {3, 500, 1500},   //1.5k
        {1, 1500, 2000},  //1.5k
        {2, 1000, 1000},  //2k
        {1, 2000, 1000},  //2k
        {10, 500, 30},    //5k
        {5, 1000, 30},    //5k
        {1, 5000, 60},    //5k
        {10, 1000, 20},   //10k
        {1, 10000, 40},   //10k
        {5, 10000, 2},    //50k
        {1, 50000, 10},   //50k
        {1, 2000000, 1}   //2M
    };
    /**
     * The frequencies sum to exactly 100000, so every draw from nextInt(100000) lands on some row
     * and the card always wins at least 1500.
     */
    public static final int[][] highRatios = {
        {3, 500, 10000},      //1.5k
        {1, 1500, 18942},     //1.5k
        {2, 1000, 15000},     //2k
        {1, 2000, 15000},     //2k
        {10, 500, 10000},     //5k
        {5, 1000, 10000},     //5k
        {1, 5000, 10000},     //5k
        {10, 1000, 5000},     //10k
        {1, 10000, 5000},     //10k
        {5, 10000, 500},      //50k
        {1, 50000, 500},      //50k
        {1, 2000000, 58}      //2M
    };
    /**
     * The frequencies also sum to exactly 100000, so every draw wins at least 5000.
     */
    public static final int[][] topRatios = {
            {10, 500, 7140},      //5k
            {5, 1000, 10000},     //5k
            {1, 5000, 10000},     //5k
            {10, 1000, 10000},    //10k
            {1, 10000, 50000},    //10k
            {5, 10000, 1000},     //50k
            {1, 50000, 10000},    //50k
            {1, 2000000, 1860}    //2M
    };
    /**
     * Nine tile icons, indexed by a rolled digit 1-9 minus one.
     */
    private static final int[] mahjongSmallIcons = new int[]{
            R.drawable.symbol_mahjong_small_0,
            R.drawable.symbol_mahjong_small_1,
            R.drawable.symbol_mahjong_small_2,
            R.drawable.symbol_mahjong_small_3,
            R.drawable.symbol_mahjong_small_4,
            R.drawable.symbol_mahjong_small_5,
            R.drawable.symbol_mahjong_small_6,
            R.drawable.symbol_mahjong_small_7,
            R.drawable.symbol_mahjong_small_8
    };

    /**
     * Instance entry point; all the work and state live in the static createResult.
     */
    @Override
    public CardLayout createLayout(Context c, int onLineOnly, int cardIndex) {
        return createResult(c, onLineOnly, cardIndex);
    }

    public static CardLayout createResult(Context c, int onLineOnly, int cardIndex) {
        // Indices 7771 and 7773 use highRatios, 7772 and 7774 use topRatios, and every other
        // index, including the fixed-prize ones, uses baseRatios.
        int[][] ratios = baseRatios;
        switch (cardIndex) {
            case 7771:
            case 7773:
                ratios = highRatios;
                break;
            case 7772:
            case 7774:
                ratios = topRatios;
                break;
        }
        // These statics are shared with CardBase helpers such as makeDigits and addMatches, so
        // they are set before any of those are called.
        int cardCount = 10;
        CardBase.cardCount = cardCount;
        int[] denominations = new int[]{200,300,500,600,1000,1500,2000,5000,10000,50000,2000000};
        CardBase.prizeValues = denominations;
        CardBase.prizeCount = denominations.length;
        // weatherCount holds each cell's shown amount, temperatureCount the two reference tile
        // pairs, humidityCount each cell's tile pair, and rainy marks winning cells.
        int[] weatherCount = new int[cardCount];
        int[][] temperatureCount = new int[2][2];
        int[][] humidityCount = new int[CardBase.cardCount][2];
        int[] rainy = new int[CardBase.cardCount];  // 1: winning cell; 0: otherwise
        boolean isWin = false;
        int luckNumber;
        int prizeIndex = 0;
        // these card indices always produce a fixed prize
        boolean flag = false;

        // Only 7775, 7776 and 7777 skip the random draw.
        switch(cardIndex){
            case 7775:
            case 7776:
            case 7777:
                flag = true;
                break;
            default:break;
        }
        if(!flag){
            int failCount = 0;
            // Because && binds tighter than ||, the loop repeats for 7770 when onLineOnly is 1
            // until a win, when it is 2 until a loss, and when it is 3 while losing for at most
            // three draws. For 7773 it repeats until the prize is at least 10000, and for 7774
            // until it is at least 50000.
            do {
                // prize and isWin are reset on each pass so that a retry never keeps the previous
                // draw's result.
                luckNumber = UserDataStore.random.nextInt(100000);
                CardBase.prize = 0;
                isWin = false;
                int w = 0;
                // Walks the running frequency sum and takes the first row whose sum exceeds the
                // draw. Example in baseRatios: a draw of 5000 passes row 0 (sum 2820) and stops at
                // row 1 (sum 5820), giving prize 1*200. A losing draw leaves prizeIndex equal to
                // ratios.length.
                for (prizeIndex = 0; prizeIndex < ratios.length; prizeIndex++) {
                    w += ratios[prizeIndex][2];
                    if (luckNumber < w) {
                        CardBase.prize = ratios[prizeIndex][0] * ratios[prizeIndex][1];
                        isWin = true;
                        break;
                    }
                }
                failCount++;
            } while (cardIndex == 7770 &&
                    (onLineOnly == 1 && !isWin ||
                            onLineOnly == 2 && isWin ||
                            !isWin && failCount < 3 && onLineOnly == 3)
                            ||
                            (cardIndex == 7773 && CardBase.prize < 10000) ||
                            (cardIndex == 7774 && CardBase.prize < 50000)
            );
        }else{
            // These indices keep baseRatios, so 2000000 resolves to its last row with luckNumber
            // 33013, and 50000 resolves to {5,10000} with luckNumber 33002.
            CardBase.prize = 0;
            int targetPrize;
            switch (cardIndex) {
                case 7775:
                    targetPrize = 2000000;
                    break;
                case 7776:
                    targetPrize = 50000;
                    break;
                case 7777:
                    targetPrize = 10000;
                    break;
                default:
                    targetPrize = 0;
                    break;
            }
            // sum of the frequencies up to the matching row, 0 if none matches
            luckNumber = 0;
            for (prizeIndex = 0; prizeIndex < ratios.length; prizeIndex++) {
                luckNumber += ratios[prizeIndex][2];
                // Assigns CardBase.prize as a side effect, so after the loop it holds the last row
                // compared; the first row whose product equals targetPrize wins, e.g. 10000
                // matches {10,1000} before {1,10000}.
                if(targetPrize == (CardBase.prize = ratios[prizeIndex][0] * ratios[prizeIndex][1])){
                    break;
                }
            }
            if (prizeIndex >= ratios.length) {
                luckNumber = 0;
            }
            // A fixed prize is always treated as a win, which sends it through the
            // cell-arrangement path below.
            isWin = true;
        }

        if(isWin){
            ArrayList<int[]> arrayList = new ArrayList<>();
            // Repeats until CardBase.addMatches yields at least one cell arrangement for this
            // multiplier; the loop only ends once one exists.
            do {
                // Asks CardBase for cell arrangements of the row's multiplier across the ten
                // cells, collecting them into arrayList.
                CardBase.addMatches(ratios[prizeIndex][0],
                        CardBase.makeDigits(ratios[prizeIndex][0], CardBase.cardCount),
                        arrayList, CardBase.pool);
            }while (arrayList.size() == 0);
            // One arrangement is picked uniformly at random from those collected.
            int[] possibleCombinations = arrayList.get(UserDataStore.random.nextInt(arrayList.size()));
            int[] ti = new int[cardCount];
            // ti ends up with a positive value at each winning cell and zero elsewhere, which the
            // cell loop below relies on.
            CardBase.copyDigits(ti, possibleCombinations, true);
            CardBase.applyMultipliers(ti, CardBase.weights);
            int temperature = 0, humidity = 0;
            // Digits 1-9 give pair sums 2-18, so the sum mod 10 ranges over 0-9. Keeping the
            // reference value in 3-7 leaves values both above it and below it, so rollDigitPair
            // can finish for winning and non-winning cells alike. Example: 4 and 9 give 13, so the
            // value is 3.
            do {
                temperatureCount[0][0] = 1 + UserDataStore.random.nextInt(9);
                temperatureCount[0][1] = 1 + UserDataStore.random.nextInt(9);
                temperature = (temperatureCount[0][0] + temperatureCount[0][1]) % 10;
            } while (temperature < 3 || temperature > 7);
            do {
                temperatureCount[1][0] = 1 + UserDataStore.random.nextInt(9);
                temperatureCount[1][1] = 1 + UserDataStore.random.nextInt(9);
                humidity = (temperatureCount[1][0] + temperatureCount[1][1]) % 10;
            } while (humidity < 3 || humidity > 7);
            // Cell i wins when rainy[i] is 1, and its pair is rolled to beat the reference value
            // of its own half.
            for (int i = 0; i < CardBase.cardCount; ++i) {
                if (ti[i] > 0) {
                    rainy[i] = 1;
                    // for NO.0~4, followed by temperature[0];
                    // for NO.5~9, followed by temperature[1];
                    rollDigitPair(i < 5 ? temperature : humidity, humidityCount[i], true);
                    // The shown amount is the cell's ti value times the row's denomination, e.g. 2
                    // * 500 shows 1000.
                    weatherCount[i] = ti[i] * ratios[prizeIndex][1];
                } else {
                    rainy[i] = 0;
                    rollDigitPair(i < 5 ? temperature : humidity, humidityCount[i], false);
                    // Non-winning cells show a filler amount supplied by CardBase.
                    weatherCount[i] = CardBase.nextBlankValue();
                }
            }
        }else {
            int temperature, humidity;
            // On a loss the reference value is forced to 6-9 so that every cell can roll a lower
            // value. No cell can reach the higher value a win would need.
            do {
                temperatureCount[0][0] = 1 + UserDataStore.random.nextInt(9);
                temperatureCount[0][1] = 1 + UserDataStore.random.nextInt(9);
                temperature = (temperatureCount[0][0] + temperatureCount[0][1]) % 10;
            } while (temperature < 6);
            do {
                temperatureCount[1][0] = 1 + UserDataStore.random.nextInt(9);
                temperatureCount[1][1] = 1 + UserDataStore.random.nextInt(9);
                humidity = (temperatureCount[1][0] + temperatureCount[1][1]) % 10;
            } while (humidity < 6);
            // Every cell is rolled below its half's reference value, so no cell wins.
            for (int i = 0; i < CardBase.cardCount; ++i) {
                // no win paper
                rollDigitPair(i < 5 ? temperature : humidity, humidityCount[i], false);
                weatherCount[i] = CardBase.nextBlankValue();
                rainy[i] = 0;
            }
        }
        // Replaces the shared static layout; concurrent calls would overwrite each other since
        // CardBase state is global.
        CardBase.layout = new CardLayout();

        // tile pairs and amounts of each cell
        float[] textSize = new float[]{40 * GameSettings.speed};
        // bigTextSize is used only by the serial-number element.
        final float[] bigTextSize = new float[]{50 * GameSettings.speed};
        // All coordinates scale by GameSettings.speed. In each table the first five entries sit in
        // the left half and the last five in the right half. numW with weatherX forms the x array
        // of a cell's two tiles, and numH with weatherY forms their y array.
        final float[] numW = new float[]{
                151 * GameSettings.speed,
                285 * GameSettings.speed,
                419 * GameSettings.speed,
                192 * GameSettings.speed,
                359 * GameSettings.speed,

                151 * GameSettings.speed,
                291 * GameSettings.speed,
                424 * GameSettings.speed,
                174 * GameSettings.speed,
                346 * GameSettings.speed};
        final float[] numH = new float[]{
                236 * GameSettings.speed,
                210 * GameSettings.speed,
                235 * GameSettings.speed,
                348 * GameSettings.speed,
                357 * GameSettings.speed,

                510 * GameSettings.speed,
                506 * GameSettings.speed,
                507 * GameSettings.speed,
                633 * GameSettings.speed,
                675 * GameSettings.speed};
        final float[] weatherX = new float[]{
                212 * GameSettings.speed,
                346 * GameSettings.speed,
                482 * GameSettings.speed,
                267 * GameSettings.speed,
                444 * GameSettings.speed,

                211 * GameSettings.speed,
                347 * GameSettings.speed,
                482 * GameSettings.speed,
                249 * GameSettings.speed,
                420 * GameSettings.speed};

        final float[] weatherY = new float[]{
                208 * GameSettings.speed,
                206 * GameSettings.speed,
                204 * GameSettings.speed,
                368 * GameSettings.speed,
                336 * GameSettings.speed,

                536 * GameSettings.speed,
                527 * GameSettings.speed,
                529 * GameSettings.speed,
                652 * GameSettings.speed,
                643 * GameSettings.speed};

        // numX and numY place each cell's amount text.
        final float[] numX = new float[]{
                208 * GameSettings.speed,
                309 * GameSettings.speed,
                480 * GameSettings.speed,
                257 * GameSettings.speed,
                440 * GameSettings.speed,

                147 * GameSettings.speed,
                283 * GameSettings.speed,
                417 * GameSettings.speed,
                165 * GameSettings.speed,
                430 * GameSettings.speed};
        final float[] numY = new float[]{
                296 * GameSettings.speed,
                297 * GameSettings.speed,
                294 * GameSettings.speed,
                360 * GameSettings.speed,
                432 * GameSettings.speed,

                600 * GameSettings.speed,
                598 * GameSettings.speed,
                600 * GameSettings.speed,
                730 * GameSettings.speed,
                740 * GameSettings.speed};
        // Positions are shuffled only within each half. A cell therefore moves but stays beside
        // the reference pair it was rolled against.
        int[] lNumOrder = CardBase.shuffled(new int[]{0,1,2,3,4});
        int[] rNumOrder = CardBase.shuffled(new int[]{5,6,7,8,9});
        for (int i = 0; i < CardBase.cardCount; ++i) {
            // Cell i is drawn at slot k, so its tiles and amount share one slot's coordinates.
            int k = i < 5? lNumOrder[i] : rNumOrder[i-5];
            // Two-tile element for the cell's pair, with icons indexed by digit minus one.
            CardBase.layout.elements.add(new CardElement(
                    false, 2, new float[]{
                    numW[k],
                    weatherX[k]
            }, new float[]{
                    numH[k],
                    weatherY[k]
            }, new int[]{
                    mahjongSmallIcons[humidityCount[i][0] - 1],
                    mahjongSmallIcons[humidityCount[i][1] - 1]
            }, new float[]{0,0}, new int[]{0,0}
            ));
            // The amount element carries the winning flag for this cell as its first argument,
            // while the tile elements pass false.
            CardBase.layout.elements.add(new CardElement(
                    rainy[i] > 0, 1, new float[]{
                    numX[k]
            }, new float[]{
                    numY[k]
            }, new String[]{
                    String.format(FormatStrings.moneyFormat, weatherCount[i])
            }, textSize, new float[]{
                    CardBase.toFraction(weatherCount[i])
            }, new int[]{
                    Color.BLACK
            }
            ));
        }

        // the two reference tile pairs
        final float[] chanceCardSizeW = new float[]{
                42 * GameSettings.speed,
                72 * GameSettings.speed,

                64 * GameSettings.speed,
                40 * GameSettings.speed};
        // Four entries: the first two place the left reference pair and the last two the right
        // pair, in the same order as chanceImgs.
        final float[] chanceCardSizeH = new float[]{
                255 * GameSettings.speed,
                337 * GameSettings.speed,

                525 * GameSettings.speed,
                625 * GameSettings.speed};
        final int[] chanceImgs = new int[]{
                mahjongSmallIcons[temperatureCount[0][0] - 1],
                mahjongSmallIcons[temperatureCount[0][1] - 1],

                mahjongSmallIcons[temperatureCount[1][0] - 1],
                mahjongSmallIcons[temperatureCount[1][1] - 1]
        };
        // All four reference tiles go into one element with a count of 4.
        CardBase.layout.elements.add(new CardElement(
                false, 4, chanceCardSizeW, chanceCardSizeH, chanceImgs,
                new float[]{0,0, 0,0}, new int[]{0,0, 0,0}
                ));

        // serial number
        final float[] numSize = new float[]{362 * GameSettings.speed};
        final float[] numPos = new float[]{831 * GameSettings.speed};
        // luckNumber is formatted with codeFormat. For a drawn card it is the random draw, and for
        // a fixed card it is the cumulative frequency.
        String idTxt = String.format(FormatStrings.codeFormat, luckNumber);
        // A random three-digit prefix from 100 to 999 is added, giving a serial such as "523-"
        // followed by the code.
        idTxt = (100 + UserDataStore.random.nextInt(900)) + "-" + idTxt;

        CardBase.layout.elements.add(new CardElement(
                false, 1,
                numSize, numPos,
                new String[]{
                        idTxt
                }, bigTextSize, new float[]{1}, new int[]{ Color.BLACK}
        ));

        // The result is stored on the layout as well as in CardBase.prize.
        CardBase.layout.setWin(isWin);
        CardBase.layout.setPrize(CardBase.prize);
        return CardBase.layout;
    }

    @Override
    public int getPrizeTable(){return 567;}

    @Override
    public int getCoverRes(){return R.drawable.card_dot_mahjong_final;}
    @Override
    public int getMaskRes(){return R.drawable.card_dot_mahjong_ori;}
    @Override
    public int getScratchSize() {return 30;}
    /**
     * Returns the shared static value, which holds the prize from the last createResult call on
     * any instance.
     */
    @Override
    public int getPrize() {return CardBase.prize;}
    /**
     * A fractional column count of 549/300, about 1.83.
     */
    @Override
    public float getColumnCount(){return 549f/300f;}
    @Override
    public float getRowCount(){return 2;}
    /**
     * The card price; it sits on the same scale as the 200 minimum prize in baseRatios.
     */
    @Override
    public int getPrice() {return 200;}

    // Rolls two digits 1~9 until their sum mod 10 is above needNum (win) or below it (no win).
    private static void rollDigitPair(int needNum, int[] digits, boolean isWin) {
        int calc;
        // The win case ends because needNum is at most 7 there, and the no-win case ends because
        // needNum is at least 3. Either way some value 0-9 satisfies the test.
        do {
            digits[0] = 1 + UserDataStore.random.nextInt(9);
            digits[1] = 1 + UserDataStore.random.nextInt(9);
            // Uses the same mod-10 pair value as the reference pairs, so a cell is compared on
            // equal terms with its half's reference value.
            calc = (digits[0] + digits[1])%10;
        }while(isWin&&calc <= needNum || !isWin&&calc>=needNum);
    }
}
