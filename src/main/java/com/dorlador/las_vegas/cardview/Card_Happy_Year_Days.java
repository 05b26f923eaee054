/*
 * Builds a randomized scratch-card layout. buildCard picks one of three weighted prize tables by
 * card type, then either draws a winning row or forces one. It hands that row's count and unit
 * prize to CardBase helpers, which fill sixteen cells and four totals, and then places text and
 * icon elements on the card image. Results go into CardBase static fields (slotCount, prizeValues,
 * winAmount, layout), so getPrize reports whatever the latest buildCard call set, and each call
 * overwrites the last.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

public class Card_Happy_Year_Days extends CardBase{

    // each row: {count, unit prize, weight out of 100000}
    public static final int[][] basicPrizes={{5,100,5000},{1,500,5000},{6,100,4000},{1,600,4000},{7,100,2500},{1,700,2500},
            {10,100,1500},{2,500,1500},{1,1000,1000},
            {3,500,1500},{1,1500,1500},{10,200,600},{2,1000,600},{1,2000,800},
            {10,500,300},{5,1000,300},{1,5000,600},{7,1000,340},{1,7000,500},
            {8,1000,200},{1,8000,400},{10,1000,50},{5,2000,150},{1,10000,200},
            {5,10000,20},{1,50000,30},{10,10000,5},{1,100000,15},{1,5000000,1}};

    /**
     * Same row layout as basicPrizes, chosen for types 7771 and 7773; it starts at 3x500, so the
     * smallest basic prizes cannot be drawn from it.
     */
    public static final int[][] highPrizes={{3,500,20000},{1,1500,25000},{10,200,5000},{2,1000,10000},{1,2000,10000},{10,500,5000},
            {5,1000,5000},{1,5000,5000},{7,1000,3470},{1,7000,5000},{8,1000,2000},{1,8000,1000},{10,1000,500},{5,2000,500},{1,10000,1000},
            {5,10000,300},{1,50000,700},{10,10000,150},{1,100000,350},{1,5000000,30}};

    /**
     * Chosen for types 7772 and 7774; its smallest row pays 8x1000.
     */
    public static final int[][] topPrizes={{8,1000,10000},{1,8000,25500},{10,1000,10000},{5,2000,10000},{1,10000,16000},{5,10000,8000},{1,50000,10000},
            {10,10000,3000},{1,100000,7000},{1,5000000,500}};

    /**
     * Drawn instead of the count text in some highlighted cells whose value is 1000.
     */
    private static int envelopIcon = R.drawable.symbol_red_envelop;

    /**
     * Types 7771/7773 use highPrizes and 7772/7774 use topPrizes; every other type, including the
     * fever types 7775-7777, falls to basicPrizes.
     */
    public static CardLayout buildCard(Context context, int betSinceLastWin, int type){
        int[][] zParam=basicPrizes;
        switch (type){
            case 7771:
            case 7773:
                zParam=highPrizes;
                break;
            case 7772:
            case 7774:
                zParam=topPrizes;
                break;
            default:
                break;
        }
        int prizeIndex;
        // These CardBase statics are reset on every call because other cards' builds share and
        // overwrite them.
        CardBase.slotCount = 1;
        CardBase.prizeValues = new int[]{100, 200, 300, 500, 600, 700, 1000, 1500, 2000, 5000,
                7000, 8000, 10000, 50000, 100000, 5000000, 5000000};
        CardBase.prizeCount = CardBase.prizeValues.length;
        // resolveWin fills these: countPickTotals feeds the four summary cells, and the other two
        // arrays feed cells 0-15 by entry index.
        int[] countPickTotals = new int[4];
        int[] countByIndex = new int[16];
        int[] valueByIndex = new int[16];
        boolean isFever;
        // Fever types skip the random draw and always produce a win of a fixed amount.
        switch (type){
            case 7775:
            case 7776:
            case 7777:
                isFever=true;
                break;
            default:
                isFever=false;
                break;
        }
        boolean isWin;
        int row = 0;
        int roll;
        if (!isFever){
            int tries = 0;
            // Redraws when type 7770 has mode 1 and lost, or mode 2 and won, or mode 3 lost on the
            // first try only. It also redraws while type 7773 wins less than 10000 or type 7774
            // less than 100000; those last two loop until such a row is drawn.
            do {
                tries++;
                // The first row whose running weight total exceeds the roll wins. For example,
                // roll 7000 on basicPrizes passes 5000 and stops at 10000, giving row {1,500} and
                // winAmount 500.
                roll = UserDataStore.random.nextInt(100000);
                CardBase.winAmount = 0;
                int sumC = 0;
                isWin = false;
                // If the roll is at or beyond the table's total weight, the loop ends with row
                // equal to the table length and isWin false.
                for (row = 0; row < zParam.length; row++) {
                    sumC += zParam[row][2];
                    if (roll < sumC) {
                        CardBase.winAmount = zParam[row][0] * zParam[row][1];
                        isWin = true;
                        break;
                    }
                }
            // redraw depending on the requested outcome mode and the minimum prize of the card type
            }while (type == 7770 && (betSinceLastWin != 0 && (betSinceLastWin == 1 && !isWin || betSinceLastWin == 2 && isWin) || !isWin && tries < 2 && betSinceLastWin == 3)
                    || type == 7773 && CardBase.winAmount < 10000 || type == 7774 && CardBase.winAmount < 100000);
        }else {
            CardBase.winAmount=0;
            // 7776 keeps this 100000 default, 7775 targets 5000000 and 7777 targets 50000.
            int targetAmount =100000;
            switch (type){
                case 7775:
                    targetAmount=5000000;
                    break;
                case 7776:
                    break;
                case 7777:
                    targetAmount=50000;
                    break;
                default:
                    targetAmount=0;
                    break;
            }
            roll = 0;
            isWin = true;
            // Stops at the first row whose count times unit equals the target. On basicPrizes,
            // 100000 matches {10,10000} before {1,100000}, and 50000 matches {5,10000} before
            // {1,50000}. roll ends as the weight total through that row.
            for (row = 0; row < zParam.length; row++) {
                roll += zParam[row][2];
                CardBase.winAmount = zParam[row][0] * zParam[row][1];
                if (targetAmount==CardBase.winAmount) {
                    break;
                }
            }
            // With no matching row, roll is shown as 0.
            if (row >= zParam.length) {
                roll = 0;
            }
        }
        if (isWin) {
            ArrayList intList = new ArrayList<>();
            int num,mul;
            int[] picks;
                // Recomputes the candidate picks for the chosen row until collectPicks has added
                // at least one to intList.
                do {
                    num=zParam[row][0];
                    mul=zParam[row][1];
                    int NUM = CardBase.countSlots(zParam[row][0], CardBase.slotCount);
                    picks = CardBase.picks;
                    CardBase.collectPicks(num, NUM, intList,picks);
                } while (intList.size() == 0);
            // One candidate is chosen uniformly at random.
            int[] pick = (int[]) intList.get(UserDataStore.random.nextInt(intList.size()));
            int[] target = new int[CardBase.slotCount];
            CardBase.applyPick(target, pick,true);
            CardBase.applyWeights(target, CardBase.weights);
            prizeIndex = CardBase.resolveWin(target[0], mul, CardBase.multiplierBase, countPickTotals, countByIndex, valueByIndex, picks);
        } else {
            // A loss passes zero count and zero multiplier, so resolveWin lays out cells for no
            // prize.
            prizeIndex = CardBase.resolveWin(0, 0, CardBase.multiplierBase, countPickTotals, countByIndex, valueByIndex, CardBase.picks);
        }
        CardBase.layout=new CardLayout();
        float[] textSizesValue = {50*GameSettings.speed};
        float[] textSizesCount = {70*GameSettings.speed};
        float[] scalesValue  = {1.15f};
        int[] black = {Color.BLACK};
        int[] prizeIndexList = new int[] {0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15};
        // Entry i is drawn at screen position prizeIndexListShuffled[i], so values land in random
        // cells while the arrays stay in entry order.
        int[] prizeIndexListShuffled = CardBase.shuffle(prizeIndexList);
        // Each coordinate array is indexed by screen position 0-15 and scaled by
        // GameSettings.speed, like every other size here.
        float[] posX={41.0f*GameSettings.speed,160.0f*GameSettings.speed,273.0f*GameSettings.speed,391.0f*GameSettings.speed,510.0f*GameSettings.speed,627.0f*GameSettings.speed,743.0f*GameSettings.speed,
                84.0f*GameSettings.speed,203.0f*GameSettings.speed,316.0f*GameSettings.speed,434.0f*GameSettings.speed,553.0f*GameSettings.speed,670.0f*GameSettings.speed,786.0f*GameSettings.speed,
                126.0f*GameSettings.speed,245.0f*GameSettings.speed};
        float[] posYCount={499.0f*GameSettings.speed,459.0f*GameSettings.speed,416.0f*GameSettings.speed,371.0f*GameSettings.speed,333.0f*GameSettings.speed,288.0f*GameSettings.speed,246.0f*GameSettings.speed
                ,621.0f*GameSettings.speed,581*GameSettings.speed,538.0f*GameSettings.speed,493.0f*GameSettings.speed,455.0f*GameSettings.speed,410.0f*GameSettings.speed,368.0f*GameSettings.speed,
                746.0f*GameSettings.speed,706.0f*GameSettings.speed};
        float[] posYValue={533.0f*GameSettings.speed,493.0f*GameSettings.speed,450.0f*GameSettings.speed,405.0f*GameSettings.speed,367.0f*GameSettings.speed,322.0f*GameSettings.speed,280.0f*GameSettings.speed
                ,655.0f*GameSettings.speed,615.0f*GameSettings.speed,572.0f*GameSettings.speed,527.0f*GameSettings.speed,489.0f*GameSettings.speed,444.0f*GameSettings.speed,402.0f*GameSettings.speed,
                780.0f*GameSettings.speed, 740.0f * GameSettings.speed};

        // Positions of the four summary cells, matched by index to countPickTotals.
        float[] posxSum={714.0f*GameSettings.speed,600.0f*GameSettings.speed,539.0f*GameSettings.speed,670.0f*GameSettings.speed};
        float[] posySum={661.0f*GameSettings.speed,762.0f*GameSettings.speed,653.0f*GameSettings.speed,556.0f*GameSettings.speed};
        for (int i =0;i<prizeIndexListShuffled.length;i++){
            // The first prizeIndex entries, as returned by resolveWin, are drawn highlighted.
            boolean isGreen = i<prizeIndex;
            // nextInt() can be negative, but a negative multiple of 5 also leaves remainder 0, so
            // this holds about one time in five.
            boolean green1000=UserDataStore.random.nextInt()%5==0;
            if (isGreen&&green1000&&valueByIndex[i]==1000){
                // The icon replaces the count and sits 35 scaled units above the count's position.
                CardBase.layout.elements.add(new CardElement(true,1,new float[]{posX[prizeIndexListShuffled[i]]},new float[]{posYCount[prizeIndexListShuffled[i]]-35.0F*GameSettings.speed},new int[]{envelopIcon},new float[]{0},new int[]{0}));
            }else {
                CardBase.layout.elements.add(new CardElement(isGreen,1,new float[]{posX[prizeIndexListShuffled[i]]},new float[]{posYCount[prizeIndexListShuffled[i]]},new String[]{String.format(FormatStrings.COUNT_FORMAT,countByIndex[i])},new float[]{textSizesCount[0]},new float[]{scalesValue[0]},new int[]{black[0]}));
            }
            // The value label is never highlighted, and its scale depends on the value through
            // CardBase.scaleFor.
            CardBase.layout.elements.add(new CardElement(false,1,new float[]{posX[prizeIndexListShuffled[i]]},new float[]{posYValue[prizeIndexListShuffled[i]]},new String[]{String.format(FormatStrings.VALUE_FORMAT,valueByIndex[i])},new float[]{textSizesValue[0]},new float[]{CardBase.scaleFor(CardBase.valueScale, valueByIndex[i])},new int[]{black[0]}));
        }
        CardBase.layout.elements.add(new CardElement(false,1,new float[]{posxSum[0]},new float[]{posySum[0]},new String[]{String.format(FormatStrings.COUNT_FORMAT,countPickTotals[0])},new float[]{textSizesCount[0]},new float[]{scalesValue[0]},new int[]{black[0]}));
        CardBase.layout.elements.add(new CardElement(false,1,new float[]{posxSum[1]},new float[]{posySum[1]},new String[]{String.format(FormatStrings.COUNT_FORMAT,countPickTotals[1])},new float[]{textSizesCount[0]},new float[]{scalesValue[0]},new int[]{black[0]}));
        CardBase.layout.elements.add(new CardElement(false,1,new float[]{posxSum[2]},new float[]{posySum[2]},new String[]{String.format(FormatStrings.COUNT_FORMAT,countPickTotals[2])},new float[]{textSizesCount[0]},new float[]{scalesValue[0]},new int[]{black[0]}));
        CardBase.layout.elements.add(new CardElement(false,1,new float[]{posxSum[3]},new float[]{posySum[3]},new String[]{String.format(FormatStrings.COUNT_FORMAT,countPickTotals[3])},new float[]{textSizesCount[0]},new float[]{scalesValue[0]},new int[]{black[0]}));
        // Shows a random number from 1000 to 1899 followed by roll in MULTIPLIER_FORMAT. That is
        // the drawn roll on normal cards, or the weight total on fever cards.
        CardBase.layout.elements.add(new CardElement(false,1,new float[]{678.0f * GameSettings.speed},new float[]{865.0f * GameSettings.speed},new String[]{""+(UserDataStore.random.nextInt(900)+1000)+String.format(FormatStrings.MULTIPLIER_FORMAT,roll)},textSizesValue,new float[]{1.0f},new int[]{black[0]}));
        CardBase.layout.setWon(isWin);
        CardBase.layout.setPrize(CardBase.winAmount);
        return CardBase.layout;
    }

    @Override
    public CardLayout createLayout(Context context, int betSinceLastWin, int type) {
        // Delegates to the static builder, so this instance holds no state of its own.
        return buildCard(context,betSinceLastWin,type);
    }

    @Override
    public int getScratchSize(){
        return 50;
    }

    @Override
    public int getPrice(){
        return 500;
    }

    @Override
    public int getPrize(){
        // Reads the shared static, so it is only meaningful after buildCard and only until the
        // next card is built.
        return CardBase.winAmount;
    }

    @Override
    public float getRowCount() {
        return 2.0f;
    }

    @Override
    public float getColumnCount(){
        return 1.18f;
    }

    @Override
    public int getPrizeTable(){
        return 885;
    }

    @Override
    public int getCoverRes(){
        return R.drawable.card_happy_year_days_final;
    }

    @Override
    public int getMaskRes(){
        return R.drawable.card_happy_year_days_ori;
    }
}
