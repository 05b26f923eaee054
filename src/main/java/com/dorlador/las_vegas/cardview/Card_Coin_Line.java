/*
 * Builds one randomly drawn coin-line scratch card whose fifteen amount slots each show a prize or
 * zero. buildCard chooses a prize table from the mode and draws a weighted row, or in modes 7775
 * to 7777 forces a row with a fixed total. CardBase.collectLines then spreads that row's wins over
 * the slots, and a slot shows its win count times the row's prize per win. Results go into the
 * static CardBase.layout and CardBase.winAmount, which getPrize reads back, and the other
 * overrides return fixed metrics and resources.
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

public class Card_Coin_Line 
extends CardBase {
  // Rows: {win count, prize per win, weight out of 100000}
  public static final int[][] baseTable = {
    { 3, 100, 6000}, { 1, 300, 6000}, { 5, 100, 4000}, { 1, 500, 4000},
    {10, 100, 2000}, { 5, 200, 1000}, { 2, 500, 1000}, { 1,1000, 1000},
    { 3, 500, 2000}, { 1,1500, 2000}, {10, 200,  500}, { 2,1000, 1000},
    { 1,2000,  500}, { 1,4500, 1000}, {10, 500,  200}, { 5,1000,  200},
    { 1,5000,  400}, { 5,1500,   70}, { 1,7500,   80}, { 3,5000,   35},
    { 1,15000, 40}, {10,10000,    3}, { 2,50000,   3}, { 1,100000,  4},
    { 1,3000000,  1}};
  /**
   * These weights total 100000, so every bonus draw matches a row and wins.
   */
  public static final int[][] bonusTable = {
    {10, 200, 18670},{ 2,1000,10000},{ 1,2000,10000},{ 1,4500,35000},
    {10, 500,  7000},{ 5,1000, 5000},{ 1,5000, 5000},{ 5,1500, 3000},
    { 1,7500,  3000},{ 3,5000, 1500},{ 1,15000,1500},{10,10000,  100},
    { 2,50000,  100},{ 1,100000, 100},{ 1,3000000,30}
    };
  /**
   * These weights also total exactly 100000, so jackpot draws always win.
   */
  public static final int[][] jackpotTable = {
    { 5,1500, 4500},{ 1,7500, 10000},{ 3,5000,30000},{ 1,15000,30000},
    {10,10000, 5000},{ 2,50000,10000},{ 1,100000,10000},{1,3000000, 500}
    };

  public static CardLayout buildCard(Context context, int bookNum, int mode) {
    int[][] table = baseTable;
    switch(mode) {
    case 7771:
    case 7773:
      table = bonusTable;
      break;
    case 7772:
    case 7774:
      table = jackpotTable;
      break;
    }

    // The CardBase helpers below read these statics, so they are set first; size 15 gives one
    // entry per printed amount slot.
    CardBase.size = 15;
    CardBase.prizeValues = new int[] { 100, 200, 300, 500, 1000, 1500, 2000, 4500, 5000, 7500, 15000, 100000, 3000000 };
    CardBase.prizeCount = CardBase.prizeValues.length;
    int[] proCounts = new int[15];
    // Prize shown in each slot; 0 means the slot does not win.
    int[] proGets = new int[15];
    int row = 0;
    int seqNum = 0;
    boolean finalStep = false;
    switch(mode) {
    case 7775:
    case 7776:
    case 7777:
        finalStep = true;
    }
    boolean eligible = false;
    if(!finalStep) {
      int retry = 0;
      do {
        ++retry;
        // Pick a prize row by its cumulative weight
        seqNum = UserDataStore.random.nextInt(100000);
        CardBase.winAmount = 0;
        eligible = false;
        int total = 0;
        // Stops at the first row whose running weight total is above seqNum. baseTable's weights
        // total 33036, so any seqNum of 33036 or more matches no row and the card loses.
        for (row=0; row<table.length; ++row) {
          total += table[row][2];
          if(seqNum < total) {
            CardBase.winAmount = table[row][0] * table[row][1];
            eligible = true;
            break;
          }
        }
        if(mode == 7770 && bookNum != 0) {
          if(bookNum == 1 && !eligible)
            continue;
          if(bookNum == 2 && eligible)
            continue;
          // Unlike the generator card, bookNum 3 here redraws a loss only on the first pass (retry
          // is 1), and every later draw is accepted.
          if(!eligible && retry<2 && bookNum==3)
            continue;
        }
        // The thresholds are 15000 for 7773 and 100000 for 7774; the loop repeats until a
        // qualifying row is drawn.
        if(mode == 7773 && CardBase.winAmount<15000)
          continue;
        if(mode == 7774 && CardBase.winAmount<100000)
          continue;
        break;
      } while(true);
    } else {
      CardBase.winAmount = 0;
      // 15000 is the target for mode 7777, since that case keeps the default. In baseTable the
      // first row totalling 15000 is {3, 5000}, ahead of {1, 15000}; 100000 matches {10, 10000},
      // and 3000000 matches the last row. seqNum becomes the running weight total through the
      // matched row.
      int fixCount = 15000;
      switch(mode) {
      case 7775:
        fixCount = 3000000;
        break;
      case 7776:
        fixCount = 100000;
        break;
      case 7777:
        break;
      default:
        fixCount = 0;
        break;
      }
      
      // Force the row whose total prize equals the fixed amount
      eligible = true;
      int total = 0;
      for (row=0; row<table.length; ++row) {
        total += table[row][2];
        CardBase.winAmount = table[row][0] * table[row][1];
        if(fixCount == CardBase.winAmount) {
          seqNum = total;
          break;
        }
      }
    }

    if(eligible) {
      ArrayList<int[]> combos = new ArrayList<int[]>();
      do {
        // Repeats the draw until collectLines yields at least one candidate placement of the row's
        // wins over the 15 slots; one candidate is then picked uniformly.
        CardBase.collectLines(table[row][0], CardBase.drawCount(table[row][0], CardBase.size), combos, CardBase.symbolCounts);
      } while(combos.size() == 0);
      int[] sequence = combos.get(UserDataStore.random.nextInt(combos.size()));
      int[] orderIndices = new int[CardBase.size];
      CardBase.fill(orderIndices, sequence, true);
      CardBase.applyLimits(orderIndices, CardBase.weights);

      for (int i=0; i<CardBase.size; ++i) {
        proCounts[i] = orderIndices[i] > 0 ? 1:0;
        // A slot's prize is its win count times the prize per win; for example, on row {5, 200} a
        // slot holding 2 wins shows 400.
        proGets[i] = orderIndices[i] * table[row][1];
      }

    } else {
      // On a losing card every slot is zero, so each element prints a formatted 0 and none is
      // highlighted.
      for (int i=0; i<CardBase.size; ++i) {
        proCounts[i] = 0;
        proGets[i] = 0;
      }
    }

    CardBase.layout = new CardLayout();

    float[] mainTextSizes = new float[] { 18*GameSettings.speed };
    float[] amountTextSizes = new float[] { 20*GameSettings.speed };

    // Fixed positions of the 15 slots, index-aligned with proGets and scaled by
    // GameSettings.speed.
    float[] amountX = new float[] {45*GameSettings.speed, 103*GameSettings.speed, 97*GameSettings.speed, 140*GameSettings.speed, 145*GameSettings.speed,
                                175*GameSettings.speed,220*GameSettings.speed,206*GameSettings.speed,260*GameSettings.speed,270*GameSettings.speed,
                                 312*GameSettings.speed,337*GameSettings.speed,378*GameSettings.speed,386*GameSettings.speed,382*GameSettings.speed};
    float[] amountY = new float[] {88*GameSettings.speed,117*GameSettings.speed,147*GameSettings.speed,105*GameSettings.speed,150*GameSettings.speed,
                                175*GameSettings.speed,166*GameSettings.speed,114*GameSettings.speed,106*GameSettings.speed,155*GameSettings.speed,
                                122*GameSettings.speed,162*GameSettings.speed,153*GameSettings.speed,110*GameSettings.speed,64*GameSettings.speed};

    // A slot is highlighted only when its prize is positive, so winning slots can be at any of the
    // fifteen positions.
    for (int i=0; i<15; ++i)
      CardBase.layout.elements.add(
        new CardElement(proGets[i]>0, 1,
          new float[] {amountX[i]},
          new float[] {amountY[i]},
          new String[] {String.format(FormatStrings.amountFormat, proGets[i])},
          amountTextSizes,
          new float[] {CardBase.scaleOf(CardBase.scales, proGets[i])},
          new int[] {Color.BLACK}));

    // The serial is a random four-digit prefix from 1000 to 9999, a dash, and seqNum formatted
    // with codeFormat.
    CardBase.layout.elements.add(
      new CardElement(false,
      1,
      new float[] {358*GameSettings.speed}, new float[] {197*GameSettings.speed},
      new String[] {((UserDataStore.random.nextInt(9000)+1000)+"-"+String.format(FormatStrings.codeFormat, seqNum))},
      mainTextSizes, new float[] {0.95f}, new int[] {Color.BLACK}));

    CardBase.layout.setToWin(eligible);
    CardBase.layout.setWinAmount(CardBase.winAmount);

    return CardBase.layout;
  }

  @Override
  public CardLayout createLayout(Context context, int bookNum, int mode) {
    return buildCard(context, bookNum, mode);
  }

  @Override
  public int getScratchSize() {
    return 15;
  }

  @Override
  public int getPrice() {
    return 300;
  }

  @Override
  public int getPrize() {
    // Returns the shared static, which was last written by the most recent card built through
    // CardBase.
    return CardBase.winAmount;
  }

  @Override
  public float getRowCount() {
    return 2f;
  }

  @Override
  public float getColumnCount() {
    return 3f;
  }

  @Override
  public int getPrizeTable() {
    return 433;
  }

  @Override
  public int getCoverRes() {
    return R.drawable.card_coin_line_final;
  }

  @Override
  public int getMaskRes() {
    return R.drawable.card_coin_line_ori;
  }
}
