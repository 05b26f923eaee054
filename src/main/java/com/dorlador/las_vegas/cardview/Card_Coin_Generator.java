/*
 * Builds one randomly drawn coin-generator scratch card and the layout that draws it. buildCard
 * chooses a prize table from the mode and then either draws a weighted row or, in modes 7775 to
 * 7777, forces a row with a fixed total. It splits that row's wins across four card sections and
 * adds text elements, icon rows and strike-through paths to CardBase.layout. The layout, size,
 * prize values and winAmount are static fields of CardBase, so each call overwrites the previous
 * card and getPrize reads the last winAmount written. The remaining overrides return fixed card
 * metrics and drawable resources.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;

import com.dorlador.las_vegas.R;

import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import java.util.ArrayList;

public class Card_Coin_Generator 
extends CardBase {
  // Rows: {win count, prize per win, weight out of 100000}
  public static final int[][] baseTable = {
    { 2, 100, 5000},{ 1, 200, 5000},{ 3, 100, 2500},{ 1, 300, 2500},
    { 2, 200, 1500},{ 1, 400, 1500},{ 5, 100, 1500},{ 1, 500, 1500},
    { 6, 100, 1000},{ 2, 300,  300},{ 1, 600, 1000},{ 7, 100, 1000},
    { 1, 700,  500},{ 8, 100,  500},{ 1, 800,  500},{10, 100, 1000},
    { 2, 500, 2000},{ 1,1000, 2000},{ 3, 500, 1000},{ 1,1500, 1500},
    { 2,1000,  600},{ 1,2000, 1000},{10, 500,   50},{ 5,1000,   50}, 
    { 1,5000,   60},{10,1000,   20},{ 2,5000,   20},{ 1,10000,  40},
    { 5,10000,  10},{ 1,50000,   5},{ 1,2000000, 1}
    };
  /**
   * These weights add up to exactly 100000, so every draw from this table lands on a row and the
   * card always wins.
   */
  public static final int[][] bonusTable = {
    { 3, 500,10000},{ 1,1500,15135},{ 2,1000,15000},{ 1,2000,20000},
    {10, 500, 5000},{ 5,1000,10000},{ 1,5000,15000},{10,1000, 2000},
    { 2,5000, 2000},{ 1,10000,5000},{ 5,10000, 200},{ 1,50000, 600},
    { 1,2000000, 65}
    };
  /**
   * These weights also total 100000 (32250 + 66000 + 1750), so a jackpot draw always matches a
   * row.
   */
  public static final int[][] jackpotTable = {
    {10, 500,2250},{ 5,1000,10000},{ 1,5000, 10000},{10,1000,10000},
    { 2,5000,20000},{ 1,10000,30000},{ 5,10000,10000},{ 1,50000,6000},
    { 1,2000000,1750}
    };

  /**
   * Icons for the code rows; each value in codeIndices indexes this array, which has eight
   * entries, matching the indices 0 to 7 passed to fillBonus.
   */
  private static int[] symbolIcons = {
      R.drawable.symbol_common_6, R.drawable.symbol_common_9, R.drawable.symbol_common_17,
      R.drawable.symbol_common_45, R.drawable.symbol_common_46, R.drawable.symbol_common_47,
      R.drawable.symbol_common_54, R.drawable.symbol_common_70,
      };

  /**
   * Modes 7773 and 7774 use the bonus and jackpot tables like 7771 and 7772, but they also redraw
   * until the prize reaches a minimum. The returned object is the same one stored in
   * CardBase.layout.
   */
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

    // The CardBase helpers called below read these statics, so they must be set before any draw;
    // size 4 gives one slot for each card section.
    CardBase.size = 4;
    CardBase.prizeValues = new int[] { 100, 200, 300, 400, 500, 600, 700, 800, 1000, 1500, 2000, 5000, 10000, 50000, 2000000 };
    CardBase.prizeCount = CardBase.prizeValues.length;
    // Number of winning cells per section: symbols, bonus, prices, codes
    int[] sectionWins = new int[4];
    // One-element out-parameter that fillSymbols fills; it is shown under the symbol area and
    // never highlighted.
    int[] proCounts = new int[1];
    // Count and amount for each of the five symbol positions, filled by fillSymbols; the first
    // sectionWins[0] entries are the winners.
    int[] counts = new int[5];
    int[] amounts = new int[5];
    // Six amounts for the money section, filled by fillMoney; only the first sectionWins[2]
    // entries win.
    int[] priceCounts = new int[6];
    // Three code rows of three icon indices each, with row r at positions r*3 to r*3+2; codeCounts
    // holds one amount per row.
    int[] codeIndices = new int[9];
    int[] codeCounts = new int[3];
    boolean finalStep = false;
    // The fixed-prize modes are not handled by the table switch above, so they always read
    // baseTable.
    switch(mode) {
    case 7775:
    case 7776:
    case 7777:
      finalStep = true;
    }

    int row = 0;
    int seqNum = 0;
    boolean eligible = false;
    if(!finalStep) {
      int retry = 0;
      // continue jumps to the while(true) test and draws again, so only the final break accepts a
      // draw.
      do {
        ++retry;
        // Pick a prize row by its cumulative weight
        seqNum = UserDataStore.random.nextInt(100000);
        CardBase.winAmount = 0;
        eligible = false;
        int total = 0;
        // Walks the cumulative weights and stops at the first row whose running total is above
        // seqNum. For example, seqNum 7000 passes row 0 (total 5000) and stops at row 1 (total
        // 10000), giving 1 × 200 = 200. baseTable's weights total 35156, so any seqNum of 35156 or
        // more matches no row: eligible stays false and the card loses.
        for (row=0; row<table.length; ++row) {
          total += table[row][2];
          if(seqNum < total) {
            CardBase.winAmount = table[row][0] * table[row][1];
            eligible = true;
            break;
          }
        }
        // With bookNum 1 the loop redraws until a win, with bookNum 2 until a loss, and with
        // bookNum 3 it redraws a loss only on passes 1 and 2, so pass 3 is accepted whatever it
        // is. bookNum 0 accepts the first draw.
        if(mode == 7770 && bookNum != 0) {
          if(bookNum == 1 && !eligible)
            continue;
          if(bookNum == 2 && eligible)
            continue;
          if(!eligible && retry<3 && bookNum==3)
            continue;
        }
        // Only rows whose total is at least 10000 pass, such as {1, 10000} or {5, 10000}; those
        // rows have nonzero weight, so the loop ends.
        if(mode == 7773 && CardBase.winAmount<10000)
          continue;
        if(mode == 7774 && CardBase.winAmount<50000)
          continue;
        break;
      } while(true);
    } else {
      CardBase.winAmount = 0;
      int fixCount = 0;
      switch(mode) {
      case 7775:
        fixCount = 2000000;
        break;
      case 7776:
        fixCount = 50000;
        break;
      case 7777:
        fixCount = 10000;
        break;
      }
  
      // Force the row whose total prize equals the fixed amount
      eligible = true;
      int total = 0;
      // Keeps the first row whose product equals fixCount, so 10000 lands on {10, 1000} ahead of
      // {2, 5000} and {1, 10000}, and 50000 lands on {5, 10000}. seqNum becomes the running weight
      // total up to and including that row and is printed in the serial. winAmount is assigned on
      // every pass, so it ends holding the matched product.
      for (row=0; row<table.length; ++row) {
        total += table[row][2];
        CardBase.winAmount = table[row][0] * table[row][1];
        if(fixCount == CardBase.winAmount) {
          seqNum = total;
          break;
        }
      }
    }

    int bonusAmount;
    if(eligible) {
      ArrayList<int[]> combos = new ArrayList<int[]>();
      int[] symbolCounts;
      // Asks collectCombos for candidate splits of the row's wins over the four sections, using a
      // count from drawCount. It repeats until at least one candidate exists, and then one
      // candidate is picked uniformly.
      do {
        int wins = table[row][0];
        int count = CardBase.drawCount(table[row][0], CardBase.size);
        symbolCounts = CardBase.symbolCounts;
        CardBase.collectCombos(wins, count, combos, symbolCounts);
      } while(combos.size() == 0);
      int[] sequence = combos.get(UserDataStore.random.nextInt(combos.size()));
      // After fill and applyLimits, orderIndices[k] is the number of wins given to section k: 0
      // for symbols, 1 for bonus, 2 for money and 3 for code rows.
      int[] orderIndices = new int[CardBase.size];
      CardBase.fill(orderIndices, sequence, true);
      CardBase.applyLimits(orderIndices, CardBase.weights);

      // Each win is worth the row's prize per win; for example, row {2, 500} with orderIndices[1]
      // = 1 gives a bonus amount of 500.
      sectionWins[0] = CardBase.fillSymbols(orderIndices[0], table[row][1], CardBase.limits, proCounts, counts, amounts, symbolCounts);
      if(orderIndices[1] > 0) {
        bonusAmount = orderIndices[1] * table[row][1];
        sectionWins[1] = 1;
      } else {
        bonusAmount = 0;
      }
      // The money section receives the total for its wins as one sum, so 2 wins on a 100 row pass
      // 200.
      sectionWins[2] = CardBase.fillMoney(orderIndices[2] * table[row][1], priceCounts);
      sectionWins[3] = CardBase.fillBonus(3, 3, orderIndices[3], table[row][1], new int[] {0, 1, 2, 3, 4, 5, 6, 7}, codeIndices, codeCounts, symbolCounts);

    } else {
      // A losing card still fills each section so that non-winning values are printed.
      int[] weights = CardBase.limits;
      int[] symbolCounts = CardBase.symbolCounts;
      sectionWins[0] = CardBase.fillSymbols(0, 0, weights, proCounts, counts, amounts, symbolCounts);
      sectionWins[2] = CardBase.fillMoney(0, priceCounts);
      sectionWins[3] = CardBase.fillBonus(3, 3, 0, 0, new int[] {0, 1, 2, 3, 4, 5, 6, 7}, codeIndices, codeCounts, symbolCounts);

      // The returned counts are discarded so that no element is highlighted and no code row is
      // struck.
      sectionWins[0] = 0;
      sectionWins[1] = 0;
      sectionWins[2] = 0;
      sectionWins[3] = 0;
      bonusAmount = 0;
    }

    CardBase.layout = new CardLayout();

    // Every coordinate and text size is multiplied by GameSettings.speed, so the literals are
    // unscaled card units.
    float[] mainTextSizes = new float[] { 47*GameSettings.speed };
    float[] countTextSizes = new float[] { 58*GameSettings.speed };

    // The i-th symbol value is drawn at slot cornerX[i], which comes from CardBase.mix, so which
    // of the five positions show winners depends on that mapping.
    int[] cornerX = CardBase.mix(new int[] {0, 1, 2, 3, 4});

    float[] mainX = new float[] {518*GameSettings.speed, 434*GameSettings.speed, 373*GameSettings.speed, 273*GameSettings.speed, 184*GameSettings.speed};
    float[] mainY1 = new float[] {331*GameSettings.speed, 401*GameSettings.speed, 315*GameSettings.speed, 358*GameSettings.speed, 402*GameSettings.speed};
    float[] mainY2 = new float[] {361*GameSettings.speed, 431*GameSettings.speed, 345*GameSettings.speed, 388*GameSettings.speed, 432*GameSettings.speed};
    // Each symbol slot prints its count, with the amount 30 units below it, and is highlighted
    // when i is below sectionWins[0].
    for (int i=0, n=cornerX.length; i<n; ++i)
      CardBase.layout.elements.add(
        new CardElement(i<sectionWins[0], 2,
          new float[] {mainX[cornerX[i]], mainX[cornerX[i]]}, new float[] {mainY1[cornerX[i]], mainY2[cornerX[i]]},
          new String[] {String.format(FormatStrings.countFormat, counts[i]), String.format(FormatStrings.amountFormat, amounts[i])},
          new float[] {countTextSizes[0], mainTextSizes[0]},
          new float[] {1.15f, CardBase.scaleOf(CardBase.scales, amounts[i])},
          new int[] {Color.BLACK, Color.BLACK}));

    CardBase.layout.elements.add(
      new CardElement(false,
        1,
        new float[] {97*GameSettings.speed}, new float[] {517*GameSettings.speed},
        new String[] {String.format(FormatStrings.countFormat, proCounts[0])},
        countTextSizes,
        new float[] {1.15f},
        new int[] {Color.BLACK}));

    CardBase.layout.elements.add(
      new CardElement(sectionWins[1]==1,
        1,
        new float[] {287*GameSettings.speed}, new float[] {570*GameSettings.speed},
        new String[] { String.format(FormatStrings.amountFormat, bonusAmount) },
        mainTextSizes,
        new float[] {CardBase.scaleOf(CardBase.scales, bonusAmount)},
        new int[] {Color.BLACK}));

    // The six money values are placed through the same kind of mapping: value i goes to slot
    // priceArr[i].
    int[] priceArr = CardBase.mix(new int[] {0, 1, 2, 3, 4, 5});
    float[] priceX1 = new float[] {61*GameSettings.speed, 169*GameSettings.speed, 105*GameSettings.speed, 138*GameSettings.speed, 89*GameSettings.speed, 123*GameSettings.speed};
    float[] priceY1 = new float[] {692*GameSettings.speed, 706*GameSettings.speed, 753*GameSettings.speed, 805*GameSettings.speed, 854*GameSettings.speed, 901*GameSettings.speed};

    for (int i=0, n=priceArr.length; i<n; ++i)
      CardBase.layout.elements.add(
        new CardElement(i<sectionWins[2],
          1,
          new float[] {priceX1[priceArr[i]]}, new float[] {priceY1[priceArr[i]]},
          new String[] { String.format(FormatStrings.amountFormat, priceCounts[i])},
          mainTextSizes,
          new float[] {CardBase.scaleOf(CardBase.scales, priceCounts[i])},
          new int[] {Color.BLACK}));

    // Display row k shows code data row order[k].
    int[] order = CardBase.mix(new int[] {0, 1, 2});
    float[] codeX1 = new float[] {361*GameSettings.speed, 427*GameSettings.speed, 495*GameSettings.speed};
    float[] codeY1 = new float[] {718*GameSettings.speed, 718*GameSettings.speed, 718*GameSettings.speed};
    float[] codeX2 = new float[] {361*GameSettings.speed, 427*GameSettings.speed, 495*GameSettings.speed};
    float[] codeY2 = new float[] {788*GameSettings.speed, 788*GameSettings.speed, 788*GameSettings.speed};
    float[] codeX3 = new float[] {361*GameSettings.speed, 427*GameSettings.speed, 495*GameSettings.speed};
    float[] codeY3 = new float[] {858*GameSettings.speed, 858*GameSettings.speed, 858*GameSettings.speed};
    float[] codeX4 = new float[] {560*GameSettings.speed, 560*GameSettings.speed, 560*GameSettings.speed};
    float[] codeY4 = new float[] {754*GameSettings.speed, 821*GameSettings.speed, 889*GameSettings.speed};

    // Each display row takes the three icon indices of its data row, order[k]*3 to order[k]*3+2.
    CardBase.layout.elements.add(
        new CardElement(false, 3,
          codeX1, codeY1,
          new int[] { symbolIcons[codeIndices[order[0]*3]], symbolIcons[codeIndices[order[0]*3+1]], symbolIcons[codeIndices[order[0]*3+2]]},
          new float[] {0, 0, 0}, new int[] {0,0,0}));
    CardBase.layout.elements.add(
        new CardElement(false, 3,
          codeX2, codeY2,
          new int[] { symbolIcons[codeIndices[order[1]*3]], symbolIcons[codeIndices[order[1]*3+1]], symbolIcons[codeIndices[order[1]*3+2]]},
          new float[] {0, 0, 0}, new int[] {0,0,0}));
    CardBase.layout.elements.add(
        new CardElement(false, 3,
          codeX3, codeY3,
          new int[] { symbolIcons[codeIndices[order[2]*3]], symbolIcons[codeIndices[order[2]*3+1]], symbolIcons[codeIndices[order[2]*3+2]]},
          new float[] {0, 0, 0}, new int[] {0,0,0}));
    // Row amounts sit in a fourth column at x 560, in the same display order as the icon rows.
    for (int i=0, n=order.length; i<n; ++i)
      CardBase.layout.elements.add(
        new CardElement(false, 1,
          new float[] {codeX4[i]}, new float[] {codeY4[i]},
          new String[] { String.format(FormatStrings.amountFormat, codeCounts[order[i]]) },
          mainTextSizes,
          new float[] {CardBase.scaleOf(CardBase.scales, codeCounts[order[i]])},
          new int[] {Color.BLACK}));

    // Strike through the winning code rows
    ArrayList<Path> diagonals = new ArrayList<Path>();
    Path diagonal = new Path();
    if(sectionWins[3] > 0) {
      float[] diagonalX1 = new float[] {355*GameSettings.speed, 355*GameSettings.speed, 355*GameSettings.speed};
      float[] diagonalX2 = new float[] {542*GameSettings.speed, 542*GameSettings.speed, 542*GameSettings.speed};
      float[] diagonalY = new float[] {738*GameSettings.speed, 808*GameSettings.speed, 878*GameSettings.speed};
      for (int i=0; i<3; ++i) {
        // Display row i is struck when its data row order[i] is below sectionWins[3], so the first
        // sectionWins[3] data rows are the winners. All segments go into one Path, which is added
        // once.
        if(order[i] < sectionWins[3]) {
          diagonal.moveTo(diagonalX1[i], diagonalY[i]);
          diagonal.lineTo(diagonalX2[i], diagonalY[i]);
        }
      }
      diagonals.add(diagonal);
      CardBase.layout.addPaths(diagonals);
    }

    // The serial is a random six-digit prefix from 100000 to 999999, a dash, and seqNum formatted
    // with codeFormat.
    CardBase.layout.elements.add(
      new CardElement(false,
      1,
      new float[] {430*GameSettings.speed}, new float[] {975*GameSettings.speed},
      new String[] {((UserDataStore.random.nextInt(900000)+100000)+"-"+String.format(FormatStrings.codeFormat, seqNum))},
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
    return 40;
  }

  @Override
  public int getPrice() {
    return 200;
  }

  @Override
  public int getPrize() {
    // Reads the shared static, so it reports the prize of the most recent card built through
    // CardBase.winAmount.
    return CardBase.winAmount;
  }

  @Override
  public float getRowCount() {
    return 2f;
  }

  @Override
  public float getColumnCount() {
    return 1.65f;
  }

  @Override
  public int getPrizeTable() {
    return 664;
  }

  @Override
  public int getCoverRes() {
    return R.drawable.card_coin_generator_final;
  }

  @Override
  public int getMaskRes() {
    return R.drawable.card_coin_generator_ori;
  }
}
