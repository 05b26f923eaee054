/*
 * Builds one randomized Lucky Gems scratch card layout. The card type selects one of three
 * weighted pay tables. A prize row is then chosen either by a random roll or, for the three bonus
 * types, by looking up a fixed prize total. That row becomes a coin area, seven shuffled lines of
 * six gem symbols, and strike lines through the winning lines. buildCard writes its result into
 * static CardBase fields (rowSize, prizeValues, prizeCount, winAmount, layout), so each call
 * replaces the previous card's state, which getPrize then reads. The instance overrides return
 * fixed card metrics and resources and route createLayout to buildCard.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;

import com.dorlador.las_vegas.R;

import java.lang.reflect.Array;
import java.util.ArrayList;

import app.util.FormatStrings;
import app.util.UserDataStore;

import app.tables.GameSettings;
import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

/** Card Theme Lucky Gems */
public class Card_Lucky_Gems extends CardBase {

  /**
   * Each row is one outcome: entries 0-7 add up to the card's total win (entry 0 goes to the coin
   * area, entries 1-7 to the seven symbol lines), and entry 8 is its weight against a roll in
   * 0-99999. These weights sum to 26809, so any roll of 26809 or more matches no row and the card
   * loses; a roll of 17000 passes the running sums 10146 and 16146 and stops at 19146, giving a
   * 1000 win.
   */
  public static final int[][] basePayTable = {
    {300, 0, 0, 0, 0, 0, 0, 0, 10146},
    {500, 0, 0, 0, 0, 0, 0, 0, 6000},
    {1000, 0, 0, 0, 0, 0, 0, 0, 3000},
    {500, 500, 0, 0, 0, 0, 0, 0, 2000},
    {2000, 0, 0, 0, 0, 0, 0, 0, 1500},
    {500, 500, 500, 500, 0, 0, 0, 0, 500},
    {1000, 500, 500, 0, 0, 0, 0, 0, 1000},
    {1000, 1000, 0, 0, 0, 0, 0, 0, 1000},
    {4000, 0, 0, 0, 0, 0, 0, 0, 1000},
    {2000, 500, 500, 500, 500, 0, 0, 0, 200},
    {2000, 1000, 1000, 0, 0, 0, 0, 0, 200},
    {500, 500, 500, 500, 500, 500, 500, 500, 100},
    {10000, 0, 0, 0, 0, 0, 0, 0, 85},
    {4000, 2000, 1000, 1000, 500, 500, 500, 500, 5},
    {4000, 4000, 2000, 0, 0, 0, 0, 0, 10},
    {20000, 0, 0, 0, 0, 0, 0, 0, 45},
    {4000, 4000, 2000, 2000, 2000, 2000, 2000, 2000, 5},
    {100000, 0, 0, 0, 0, 0, 0, 0, 10},
    {1000000, 0, 0, 0, 0, 0, 0, 0, 2},
    {25000000, 0, 0, 0, 0, 0, 0, 0, 1}
  };
  /**
   * The weights here sum to exactly 100000, so every roll lands on a row and these cards always
   * win; the 300 outcome is absent.
   */
  public static final int[][] boostPayTable = {
    {1000, 0, 0, 0, 0, 0, 0, 0, 40000},
    {500, 500, 0, 0, 0, 0, 0, 0, 20000},
    {2000, 0, 0, 0, 0, 0, 0, 0, 11870},
    {500, 500, 500, 500, 0, 0, 0, 0, 5000},
    {1000, 500, 500, 0, 0, 0, 0, 0, 5000},
    {1000, 1000, 0, 0, 0, 0, 0, 0, 10000},
    {4000, 0, 0, 0, 0, 0, 0, 0, 3000},
    {2000, 500, 500, 500, 500, 0, 0, 0, 500},
    {2000, 1000, 1000, 0, 0, 0, 0, 0, 1000},
    {500, 500, 500, 500, 500, 500, 500, 500, 500},
    {10000, 0, 0, 0, 0, 0, 0, 0, 1200},
    {4000, 2000, 1000, 1000, 500, 500, 500, 500, 100},
    {4000, 4000, 2000, 0, 0, 0, 0, 0, 200},
    {20000, 0, 0, 0, 0, 0, 0, 0, 900},
    {4000, 4000, 2000, 2000, 2000, 2000, 2000, 2000, 100},
    {100000, 0, 0, 0, 0, 0, 0, 0, 500},
    {1000000, 0, 0, 0, 0, 0, 0, 0, 123},
    {25000000, 0, 0, 0, 0, 0, 0, 0, 7}
  };
  /**
   * These weights also sum to 100000, so every roll wins, and the smallest total is 4000.
   */
  public static final int[][] jackpotPayTable = {
    {4000, 0, 0, 0, 0, 0, 0, 0, 28700},
    {2000, 500, 500, 500, 500, 0, 0, 0, 2500},
    {2000, 1000, 1000, 0, 0, 0, 0, 0, 5000},
    {500, 500, 500, 500, 500, 500, 500, 500, 2500},
    {10000, 0, 0, 0, 0, 0, 0, 0, 25000},
    {4000, 2000, 1000, 1000, 500, 500, 500, 500, 2000},
    {4000, 4000, 2000, 0, 0, 0, 0, 0, 8000},
    {20000, 0, 0, 0, 0, 0, 0, 0, 13000},
    {4000, 4000, 2000, 2000, 2000, 2000, 2000, 2000, 2000},
    {100000, 0, 0, 0, 0, 0, 0, 0, 10000},
    {1000000, 0, 0, 0, 0, 0, 0, 0, 1220},
    {25000000, 0, 0, 0, 0, 0, 0, 0, 80}
  };

  /**
   * Indexed by the symbol numbers stored in reelSymbolsBox; the fill calls get the pool 0-13,
   * matching these 14 entries.
   */
  private static int[] symbolDrawables = {
    R.drawable.symbol_lucky_gems_1,
    R.drawable.symbol_lucky_gems_2,
    R.drawable.symbol_lucky_gems_3,
    R.drawable.symbol_lucky_gems_4,
    R.drawable.symbol_lucky_gems_5,
    R.drawable.symbol_lucky_gems_6,
    R.drawable.symbol_lucky_gems_7,
    R.drawable.symbol_lucky_gems_8,
    R.drawable.symbol_lucky_gems_9,
    R.drawable.symbol_lucky_gems_10,
    R.drawable.symbol_lucky_gems_11,
    R.drawable.symbol_lucky_gems_12,
    R.drawable.symbol_lucky_gems_13,
    R.drawable.symbol_lucky_gems_14
  };

  /**
   * Builds a card.
   *
   * @param context Context
   * @param mode mode of generating cards.
   * @param cardType type of card.
   * @return generated card
   * @see CardBase
   */
  public static CardLayout buildCard(Context context, int mode, int cardType) {
    // i is shared on purpose: after the draw loop breaks, i still indexes the chosen pay-table
    // row, and the win branch reads payTable[i], so nothing may reuse i in between.
    int i, j;

    // Types not listed below, including 7770 and the bonus types 7775-7777, keep the base table.
    int[][] payTable = basePayTable;

    /* Set pay table */
    switch (cardType) {
      case 7771:
      case 7773:
        payTable = boostPayTable;
        break;
      case 7772:
      case 7774:
        payTable = jackpotPayTable;
        break;
    }

    /* Set row size and prize tiers */
    CardBase.rowSize = 8;
    // Twelve tiers, so prizeCount becomes 12; these and rowSize are static fields shared through
    // CardBase.
    CardBase.prizeValues = new int[] {100, 200, 300, 500, 1000, 2000, 4000, 10000, 20000, 100000,
      1000000, 25000000};
    CardBase.prizeCount = CardBase.prizeValues.length;

    int[] winRow = new int[CardBase.rowSize];
    int[] bonusAmount = new int[1];
    int[] option = new int[3];
    int[] reelSymbols = new int[3];
    // Same shape as new int[7][6]: seven symbol lines of six cells, line i tied to pay-table entry
    // i+1.
    int[][] reelSymbolsBox = (int[][]) Array.newInstance(int.class, 7, 6);
    int winKnobOption;
    boolean winBool = false;

    /* Determines if it is a bonus card or not */
    boolean bonusCard = false;
    // Only these three types skip the random draw and get a fixed prize.
    switch (cardType) {
      case 7775:
      case 7776:
      case 7777:
        bonusCard = true;
        break;
      default:
        break;
    }

    // If a random card
    if (!bonusCard) {
      // counter2 counts draw attempts and only limits retries in mode 3.
      int sum, counter2 = 0;

      // Retry rules for type 7770: mode 0 never retries, mode 1 redraws until a win, mode 2
      // redraws until a loss, and mode 3 redraws a loss at most once because counter2 reaches 2 on
      // the second attempt. Types 7773 and 7774 redraw until winAmount reaches 10000 or 100000,
      // and since their tables always win only the prize size decides. Every other type draws
      // once.
      do {
        counter2++;

        // Get the final random number for generating the result
        winKnobOption = UserDataStore.random.nextInt(100000);
        // Reset on every attempt so the amount and flag from a rejected draw do not carry into the
        // next one.
        CardBase.winAmount = 0;
        sum = 0;
        winBool = false;
        // The first row whose running weight sum exceeds the roll wins, and its eight entries are
        // summed into winAmount; if none does, i ends at payTable.length and winBool stays false.
        for (i = 0; i < payTable.length; i++) {
          sum += payTable[i][8];
          if (winKnobOption < sum) {
            CardBase.winAmount = payTable[i][0] + payTable[i][1] + payTable[i][2] + payTable[i][3]
              + payTable[i][4] + payTable[i][5] + payTable[i][6] + payTable[i][7];
            winBool = true;
            break;
          }
        }

        // Random cards retry depending on the mode; cards 7773 and 7774 retry until the prize is large enough
      } while (cardType == 7770
        && ((mode != 0
        && (mode == 1 && !winBool
        || mode == 2 && winBool)
        || !winBool && counter2 < 2
        && mode == 3))
        || cardType == 7773 && CardBase.winAmount < 10000
        || cardType == 7774 && CardBase.winAmount < 100000);
    }

    // If it is a bonus card
    else {
      // This is the inherited CardBase.winAmount, the same field the random branch sets.
      winAmount = 0;
      int winButton;
      switch (cardType) {
        case 7775:
          winButton = 25000000;
          break;
        case 7776:
          winButton = 1000000;
          break;
        case 7777:
          winButton = 100000;
          break;
        default:
          winButton = 0;
          break;
      }

      // Instead of rolling, accumulate weights up to and including the row whose total equals
      // winButton, and keep that running sum as winKnobOption for the serial number; type 7777
      // stops at the base table's 100000 row with 26806.
      winKnobOption = 0;
      boolean foundBonusKnobOption = false;
      for (i = 0; i < payTable.length; i++) {
        winKnobOption += payTable[i][8];
        winAmount = payTable[i][0] + payTable[i][1] + payTable[i][2] + payTable[i][3] + payTable[i][4]
          + payTable[i][5] + payTable[i][6] + payTable[i][7];
        if (winButton == winAmount) {
          foundBonusKnobOption = true;
          break;
        }
      }
      if (!foundBonusKnobOption) {
        winKnobOption = 0;
      }
      // Bonus cards are always drawn as wins, with i left on the matched row.
      winBool = true;
    }

    int winSymbolsCount;

    /* Build card from win result if any, else build a losing card */
    if (winBool) {
      // Copy the chosen row's eight amounts; winRow[0] feeds the coin area and winRow[1..7] the
      // seven symbol lines.
      winRow[0] = payTable[i][0];
      winRow[1] = payTable[i][1];
      winRow[2] = payTable[i][2];
      winRow[3] = payTable[i][3];
      winRow[4] = payTable[i][4];
      winRow[5] = payTable[i][5];
      winRow[6] = payTable[i][6];
      winRow[7] = payTable[i][7];
      CardBase.applyWinRow(winRow);
      // computeWinners gets a 1/0 flag for a non-zero winRow[0] plus that amount, and the arrays
      // bonusAmount, option and reelSymbols are read afterwards for the coin and message labels;
      // its return decides how many coins get the winning flag.
      winSymbolsCount =
        CardBase.computeWinners(
          winRow[0] > 0 ? 1 : 0,
          winRow[0],
          new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9},
          bonusAmount,
          option,
          reelSymbols,
          CardBase.reelOrder);

      /* 7 reels and 6 rows */
      CardBase.fillColumn(reelSymbolsBox[0], new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13}, winRow[1] > 0, winRow[1] > 0, getSymbolIndex(winRow[1]));
      // Line i gets winRow[i+1]: a zero amount passes false flags and symbol index 0, and a
      // non-zero amount passes true flags and its index, so 2000 passes 3.
      CardBase.fillColumn(reelSymbolsBox[1], new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13}, winRow[2] > 0, winRow[2] > 0, getSymbolIndex(winRow[2]));
      CardBase.fillColumn(reelSymbolsBox[2], new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13}, winRow[3] > 0, winRow[3] > 0, getSymbolIndex(winRow[3]));
      CardBase.fillColumn(reelSymbolsBox[3], new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13}, winRow[4] > 0, winRow[4] > 0, getSymbolIndex(winRow[4]));
      CardBase.fillColumn(reelSymbolsBox[4], new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13}, winRow[5] > 0, winRow[5] > 0, getSymbolIndex(winRow[5]));
      CardBase.fillColumn(reelSymbolsBox[5], new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13}, winRow[6] > 0, winRow[6] > 0, getSymbolIndex(winRow[6]));
      CardBase.fillColumn(reelSymbolsBox[6], new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13}, winRow[7] > 0, winRow[7] > 0, getSymbolIndex(winRow[7]));
      // The seven lines are shuffled independently here, while their vertical order is shuffled
      // separately through row further down.
      CardBase.shuffle(reelSymbolsBox[0]);
      CardBase.shuffle(reelSymbolsBox[1]);
      CardBase.shuffle(reelSymbolsBox[2]);
      CardBase.shuffle(reelSymbolsBox[3]);
      CardBase.shuffle(reelSymbolsBox[4]);
      CardBase.shuffle(reelSymbolsBox[5]);
      CardBase.shuffle(reelSymbolsBox[6]);
    } else {
      // Losing card: every amount is zero, computeWinners gets no coin prize, and the lines come
      // from fillEmptyColumn instead of fillColumn.
      winRow[0] = 0;
      winRow[1] = 0;
      winRow[2] = 0;
      winRow[3] = 0;
      winRow[4] = 0;
      winRow[5] = 0;
      winRow[6] = 0;
      winRow[7] = 0;
      winSymbolsCount =
        CardBase.computeWinners(
          0,
          0,
          new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9},
          bonusAmount,
          option,
          reelSymbols,
          CardBase.reelOrder);

      CardBase.fillEmptyColumn(reelSymbolsBox[0], new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13}, false);
      CardBase.fillEmptyColumn(reelSymbolsBox[1], new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13}, false);
      CardBase.fillEmptyColumn(reelSymbolsBox[2], new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13}, false);
      CardBase.fillEmptyColumn(reelSymbolsBox[3], new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13}, false);
      CardBase.fillEmptyColumn(reelSymbolsBox[4], new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13}, false);
      CardBase.fillEmptyColumn(reelSymbolsBox[5], new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13}, false);
      CardBase.fillEmptyColumn(reelSymbolsBox[6], new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13}, false);
    }

    // A fresh layout replaces the shared static one, and elements are appended in this order:
    // three coins, the message, 42 symbols, then the serial.
    CardBase.layout = new CardLayout();

    ArrayList<Path> paths = new ArrayList<>();
    Path path = new Path();
    float[] fontTopNumber = {42f * GameSettings.speed};
    float[] fontBonus = {50f * GameSettings.speed};
    float[] fontWinners = {65f * GameSettings.speed};
    // coinList is a shuffled permutation of 0-2, so coin i is drawn at slot coinList[i] and the
    // coins flagged as winners land at random slots.
    int[] coinList = CardBase.shuffle(new int[] {0, 1, 2});
    float[] x_coins = new float[] {197 * GameSettings.speed, 293 * GameSettings.speed, 384 * GameSettings.speed};
    float[] y_coins = new float[] {178 * GameSettings.speed, 274 * GameSettings.speed, 365 * GameSettings.speed};
    // The second position is the same point, 355 by 388 before scaling, for all three coins.
    float[] wx = new float[] {355 * GameSettings.speed, 355 * GameSettings.speed, 355 * GameSettings.speed};
    float[] wy = new float[] {388 * GameSettings.speed, 388 * GameSettings.speed, 388 * GameSettings.speed};
    ArrayList<CardElement> elements;
    CardElement element;

    // add winner coin
    for (i = 0, j = coinList.length; i < j; i++) {
      elements = CardBase.layout.elements;
      element =
        new CardElement(
          i < winSymbolsCount,
          2,
          new float[] {x_coins[coinList[i]], y_coins[coinList[i]]},
          new float[] {wx[coinList[i]], wy[coinList[i]]},
          new String[] {
            String.format(FormatStrings.formatPrimary, Integer.valueOf(option[i])),
            String.format(FormatStrings.formatSecondary, Integer.valueOf(reelSymbols[i]))
          },
          new float[] {
            fontWinners[0], fontBonus[0]
          },
          new float[] {
            1.15f, getScales(scaleTable, reelSymbols[i])
          },
          new int[] {
            Color.BLACK, Color.BLACK
          });
      elements.add(element);
    }

    // add message
    elements = CardBase.layout.elements;
    // Shows bonusAmount[0] as left by computeWinners, on both winning and losing cards.
    element =
      new CardElement(
        false,
        1,
        new float[] {65f * GameSettings.speed},
        new float[] {378 * GameSettings.speed},
        new String[] {String.format(FormatStrings.formatPrimary, Integer.valueOf(bonusAmount[0]))},
        fontWinners,
        new float[] {1.15f},
        new int[] {Color.BLACK});
    elements.add(element);

    // row permutes the seven lines' vertical positions, and the strike lines reuse the same
    // permutation so each one crosses its own symbols.
    int[] row = CardBase.shuffle(new int[] {0, 1, 2, 3, 4, 5, 6});
    float[] x_locations = new float[] {
      71 * GameSettings.speed, 134 * GameSettings.speed, 197 * GameSettings.speed, 260 * GameSettings.speed, 323 * GameSettings.speed, 386 * GameSettings.speed
    };
    float[] y_locations = new float[] {
      467 * GameSettings.speed, 533 * GameSettings.speed, 601 * GameSettings.speed, 671 * GameSettings.speed, 741 * GameSettings.speed, 811 * GameSettings.speed, 877 * GameSettings.speed
    };

    // Emits 42 image elements, placing cell j of line i at x_locations[j] and y_locations[row[i]]
    // with image symbolDrawables[reelSymbolsBox[i][j]].
    for (i = 0; i < 7; i++) {
      for (j = 0; j < 6; j++) {
        elements = CardBase.layout.elements;
        element =
          new CardElement(
            false,
            1,
            new float[] {x_locations[j]},
            new float[] {y_locations[row[i]]},
            new int[] {symbolDrawables[reelSymbolsBox[i][j]]},
            new float[] {0.0f},
            new int[] {0});
        elements.add(element);
      }
    }

    if (winBool) {
      // draw lines through the winning rows
      float[] y_line = new float[] {
        490 * GameSettings.speed, 556 * GameSettings.speed, 624 * GameSettings.speed, 694 * GameSettings.speed, 764 * GameSettings.speed, 834 * GameSettings.speed, 900 * GameSettings.speed
      };
      for (i = 0; i < 7; i++) {
        if (winRow[i + 1] > 0) {
          path.moveTo(61 * GameSettings.speed, y_line[row[i]]);
          path.lineTo(436 * GameSettings.speed, y_line[row[i]]);
        }
      }

      // Paths are attached only for wins, so a losing card never calls setPaths.
      paths.add(path);
      CardBase.layout.setPaths(paths);
    }

    // serial number
    elements = CardBase.layout.elements;
    // The serial is a random number from 10000 to 99999, a dash, then winKnobOption formatted with
    // formatSerial, so the roll or the bonus running sum is carried on the card.
    element =
      new CardElement(
        false,
        1,
        new float[] {
          464 * GameSettings.speed
        },
        new float[] {987 * GameSettings.speed},
        new String[] {
          UserDataStore.random.nextInt(90000) + 10000 + "-" + String.format(FormatStrings.formatSerial, Integer.valueOf(winKnobOption))
        },
        fontTopNumber,
        new float[] {1.0f},
        new int[] {Color.BLACK});
    elements.add(element);

    // On a loss winAmount stays 0; otherwise it is the sum of the chosen row.
    CardBase.layout.setWin(winBool);
    CardBase.layout.setWinAmount(CardBase.winAmount);
    return CardBase.layout;
  }

  /**
   * Maps a line amount to a symbol index in increasing prize order, 500 to 1 up to 25000000 to 9;
   * any other value, including 0 for a non-winning line, gives 0. Entries 1-7 of the tables only
   * hold 0, 500, 1000, 2000 or 4000.
   */
  private static int getSymbolIndex(int symbol) {
    int index = 0;
    switch (symbol) {
      case 500:
        index = 1;
        break;
      case 1000:
        index = 2;
        break;
      case 2000:
        index = 3;
        break;
      case 4000:
        index = 4;
        break;
      case 10000:
        index = 5;
        break;
      case 20000:
        index = 6;
        break;
      case 100000:
        index = 7;
        break;
      case 1000000:
        index = 8;
        break;
      case 25000000:
        index = 9;
        break;
      default:
        break;
    }
    return index;
  }

  @Override
  public CardLayout createLayout(Context context, int mode, int cardType) {
    CardLayout layout;
    // buildCard is static, so the returned layout is also the one stored in CardBase.layout.
    layout = buildCard(context, mode, cardType);
    return layout;
  }

  @Override
  public int getScratchSize() {
    return 40;
  }

  @Override
  public int getPrice() {
    return 300;
  }

  @Override
  public float getRowCount() {
    return 2.0f;
  }

  @Override
  public float getColumnCount() {
    return 2.3f;
  }

  @Override
  public int getPrizeTable() {
    return 666;
  }

  @Override
  public int getCoverRes() {
    return R.drawable.card_lucky_gems_final;
  }

  @Override
  public int getMaskRes() {
    return R.drawable.card_lucky_gems_ori;
  }

  @Override
  public int getPrize() {
    // Reads the shared static field, so it reports the prize of the most recent buildCard call
    // rather than one tied to this instance.
    return CardBase.winAmount;
  }
}
