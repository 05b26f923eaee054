/*
 * Builds one randomly drawn lucky-numbers scratch card as a CardLayout of placed text, symbol
 * images and strike paths, and reports its price, prize and drawables through the CardBase
 * overrides. buildCard picks a weighted prize table from the game id, then draws a tier, or looks
 * one up for the fixed-win games. CardBase helpers then fill nine rows of four symbols with row
 * prizes, plus two bonus groups, to carry the chosen amount. The rows are laid out in shuffled
 * order, the winning ones are flagged and struck through, and a serial line is added. Results live
 * in static CardBase fields (layout, winAmount, depth, prize list), so getPrize reports whatever
 * the latest buildCard drew.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;
import app.tables.GameSettings;
import app.util.FormatStrings;
import app.util.UserDataStore;

public class Card_Lucky_Numbers extends CardBase
{

  // prize tiers as { count, value, weight }: the win is count * value,
  // the weights are compared against a number drawn below 100000
  public static final int[][] PAYOUT_DEFAULT = {
      { 5, 100, 7500 }, { 1, 500, 7500 },
      { 7, 100, 4000 }, { 1, 700, 4000 },
      { 10, 100, 3000 }, { 1, 1000, 3000 },
      { 2, 1000, 2500 }, { 1, 2000, 2500 },
      { 5, 1000, 1000 }, { 1, 5000, 1300 },
      { 7, 1000, 500 }, { 1, 7000, 500 },
      { 10, 1000, 100 }, { 1, 10000, 150 },
      { 10, 2000, 50 }, { 1, 20000, 50 },
      { 10, 5000, 10 }, { 1, 50000, 30 },
      { 10, 10000, 2 }, { 1, 100000, 8 },
      { 1, 5000000, 1 }
  };
  /**
   * Same layout as the default table, but the weights sum to exactly 100000, so every draw below
   * 100000 lands in some tier and these games always win at least 2 * 1000 = 2000.
   */
  public static final int[][] PAYOUT_HIGH = {
      { 2, 1000, 10765 }, { 1, 2000, 20000 },
      { 5, 1000, 10800 }, { 1, 5000, 20000 },
      { 7, 1000, 15000 }, { 1, 7000, 15000 },
      { 10, 1000, 2000 }, { 1, 10000, 6000 },
      { 10, 2000, 150 }, { 1, 20000, 150 },
      { 10, 5000, 20 }, { 1, 50000, 80 },
      { 10, 10000, 10 }, { 1, 100000, 20 },
      { 1, 5000000, 5 }
  };
  /**
   * Weights here sum to 100100, so the cumulative walk always finds a tier before the draw runs
   * out; the last tier is reached only for draws from 99500 to 99999.
   */
  public static final int[][] PAYOUT_TOP = {
      { 7, 1000, 5000 },
      { 1, 7000, 10000 },
      { 10, 1000, 15000 },
      { 1, 10000, 25000 },
      { 10, 2000, 7000 },
      { 1, 20000, 20000 },
      { 10, 5000, 5000 },
      { 1, 50000, 10000 },
      { 10, 10000, 500 },
      { 1, 100000, 2000 },
      { 1, 5000000, 600 }
  };
  // drawable resources for the 14 card symbols
  private static int[] SYMBOL_IMAGES = {
      R.drawable.symbol_common_4, R.drawable.symbol_common_5, R.drawable.symbol_common_6, R.drawable.symbol_common_7,
      R.drawable.symbol_common_9, R.drawable.symbol_common_10, R.drawable.symbol_common_11, R.drawable.symbol_common_20,
      R.drawable.symbol_common_24, R.drawable.symbol_common_28, R.drawable.symbol_common_37, R.drawable.symbol_common_47,
      R.drawable.symbol_common_84, R.drawable.symbol_common_88 };

  /**
   * Returns the static CardBase.layout, replaced on each call, after setting CardBase.winAmount;
   * gameType only changes the outcome for game 7770.
   */
  public static CardLayout buildCard(Context context, int gameType,
      int gameId) {
    int[][] payout = PAYOUT_DEFAULT;
    switch (gameId) {
    case 7771:
    case 7773:
      payout = PAYOUT_HIGH;
      break;
    case 7772:
    case 7774:
      payout = PAYOUT_TOP;
      break;
    default:
      break;
    }

    CardBase.depth = 2;
    // prizeCount is set to the length of the new prizeValues array (13) in the same statement.
    CardBase.prizeCount = (CardBase.prizeValues = new int[] { 100, 200, 500, 700, 1000, 2000, 5000, 7000, 10000,
        20000, 50000, 100000, 5000000 }).length;

    int[] winCounts = new int[2];
    int[] bigCells = new int[36]; // symbol ids, four per row
    int[] bigPrize = new int[9]; // prize shown in each row
    int[] rowNumbers = new int[9];
    int[][] bonusNumbers = new int[2][3];
    int[] bonusPrizes = new int[2];

    // these games always win a fixed amount
    boolean freeMode;
    // Games 7775 to 7777 fall to the default branch of the first switch, so their lookup below
    // walks PAYOUT_DEFAULT.
    switch (gameId) {
    case 7775:
    case 7776:
    case 7777:
      freeMode = true;
      break;
    default:
      freeMode = false;
      break;
    }
    int tier;
    int hiddenNo;
    boolean winTier;
    if (!freeMode) {
      int retry = 0;
      // game 7770 redraws by gameType: 1 forces a win, 2 forces a loss,
      // 3 makes up to four draws for a win; 7773 and 7774 redraw small wins
      do {
        retry++;
        // The tiers' weights are added up in order, and the first tier whose running total exceeds
        // the draw wins. Example: a draw of 12000 passes tier 0 (total 7500) and stops at tier 1
        // (total 15000), winning 1 * 500 = 500. With PAYOUT_DEFAULT the weights total 37701, so
        // any draw from 37701 up loses with winAmount 0.
        hiddenNo = UserDataStore.random.nextInt(100000);
        // Reset on every pass so a losing redraw does not keep the amount of an earlier draw.
        CardBase.winAmount = 0;
        int max = payout.length;
        int added = 0;
        winTier = false;
        for (tier = 0; tier < max; tier++) {
          added += payout[tier][2];
          if (hiddenNo < added) {
            CardBase.winAmount = payout[tier][0] * payout[tier][1];
            winTier = true;
            break;
          }
        }
      } while (gameId == 7770 && (gameType != 0 && (gameType == 1 && !winTier || gameType == 2 && winTier)
          || !winTier && retry < 4 && gameType == 3)
          || gameId == 7773 && CardBase.winAmount < 10000
          || gameId == 7774 && CardBase.winAmount < 100000);
    } else {
      CardBase.winAmount = 0;
      int target;

      switch (gameId) {
      case 7775:
        target = 5000000;
        break;
      case 7776:
        target = 100000;
        break;
      case 7777:
        target = 50000;
        break;
      default:
        target = 0;
        break;
      }
      // Finds the first tier whose count * value equals the target, leaving hiddenNo as the
      // running weight total through that tier. Example for 7777: the target 50000 first matches
      // tier 16 ({10, 5000}), so hiddenNo becomes 37660; for 7776 the target 100000 matches {10,
      // 10000} before {1, 100000}.
      int max = payout.length;
      hiddenNo = 0;
      tier = 0;
      while (true) {
        if (tier < max) {
          hiddenNo += payout[tier][2];
          CardBase.winAmount = payout[tier][0] * payout[tier][1];
          if (target != CardBase.winAmount) {
            tier++;
            continue;
          }
        } else {
          hiddenNo = 0;
        }
        winTier = true;
        break;
      }
    }

    if (winTier) {
      ArrayList<int[]> waiting = new ArrayList<int[]>();
      int[] rows;
      do {
        // numWinCell is the tier's count, such as 7 for {7, 100}; collectRows is retried with
        // CardBase.pool until it yields at least one arrangement.
        int numWinCell = payout[tier][0];
        int totalSymbol = CardBase.countGroups(payout[tier][0], CardBase.depth);
        rows = CardBase.pool;

        CardBase.collectRows(numWinCell, totalSymbol, waiting, rows);
      } while (waiting.size() == 0);

      // Each collected arrangement is equally likely to be chosen.
      int waitingIdx = UserDataStore.random
          .nextInt(waiting.size());
      int[] chosenRows = waiting.get(waitingIdx);

      // One entry per depth level: entry 0 goes to the symbol grid and entry 1 to the bonus panel,
      // each with the tier's value as the per-item prize.
      int[] rowsOwner = new int[CardBase.depth];
      CardBase.copyInto(rowsOwner, chosenRows, true);

      CardBase.applyWeights(rowsOwner, CardBase.weights);

      // The layout below treats logical rows 0 to winCounts[0] - 1, and bonus groups below
      // winCounts[1], as won.
      winCounts[0] = CardBase.pickSymbols(4, 9, rowsOwner[0], payout[tier][1],
          new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 }, bigCells, bigPrize, rows);
      winCounts[1] = CardBase.pickBonus(rowsOwner[1], payout[tier][1], CardBase.bonusPool, rowNumbers,
          bonusNumbers, 2, 3, bonusPrizes, rows);
    } else {
      // a losing card still fills the grid, but no row counts as won
      int[] symbolIds = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 };
      int[] rows = CardBase.pool;
      winCounts[0] = CardBase.pickSymbols(4, 9, 0, 0, symbolIds, bigCells, bigPrize, rows);
      winCounts[1] = CardBase.pickBonus(0, 0, CardBase.bonusPool, rowNumbers, bonusNumbers, 2, 3,
          bonusPrizes, rows);
      // Zeroing both counts after filling also keeps every bonus prize unflagged and draws no
      // strike line.
      winCounts[0] = 0;
      winCounts[1] = 0;
    }

    // build card scheme
    CardBase.layout = new CardLayout();
    ArrayList<Path> paths = new ArrayList<Path>();
    Path path = new Path();
    float[] size = new float[1];
    // Every coordinate and text size below is multiplied by GameSettings.speed, so the whole card
    // scales with that one factor.
    float textSpeed = GameSettings.speed;
    size[0] = 50.0F * textSpeed;
    float[] scale = { textSpeed * 45.0F };
    // twoCell maps logical row i to a shuffled display row, so the winning rows, which are the
    // first logical ones, land in random display positions.
    int[] twoCell = CardBase.shuffle(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 });
    // Five column positions: one holds the row number and the other four hold the symbols.
    float[] posX = new float[5];
    float gridSpeed = GameSettings.speed;
    posX[0] = 118.0F * gridSpeed;
    posX[1] = 173.0F * gridSpeed;
    posX[2] = 227.0F * gridSpeed;
    posX[3] = 281.0F * gridSpeed;
    posX[4] = 336.0F * gridSpeed;
    float[] posY1 = {
        312.0F * gridSpeed, 362.0F * gridSpeed, 413.0F * gridSpeed,
        463.0F * gridSpeed, 513.0F * gridSpeed, 563.0F * gridSpeed,
        613.0F * gridSpeed, 663.0F * gridSpeed, 714.0F * gridSpeed
    };
    float[] posY2 = {
        345.0F * gridSpeed, 396.0F * gridSpeed, 445.0F * gridSpeed,
        496.0F * gridSpeed, 547.0F * gridSpeed, 597.0F * gridSpeed,
        646.0F * gridSpeed, 697.0F * gridSpeed, 747.0F * gridSpeed
    };
    // Prize elements take posY3 as their horizontal position and posX3 as the per-row vertical
    // one, whatever the names suggest.
    float[] posY3 = { 406.0F * gridSpeed };
    float[] posX3 = {
        gridSpeed * 343.0F, 393.0F * gridSpeed, gridSpeed * 444.0F,
        494.0F * gridSpeed, 544.0F * gridSpeed, 594.0F * gridSpeed,
        644.0F * gridSpeed, 694.0F * gridSpeed, gridSpeed * 744.0F
    };
    for (int i = 0; i < 9; i++) {
      // the row number takes a random column, the four symbols the others
      int colorNo = UserDataStore.random.nextInt(5);
      ArrayList<CardElement> elements = CardBase.layout.elements;
      String[] str = { String.format(FormatStrings.numberFormat, rowNumbers[i]) };
      elements.add(new CardElement(false, 1, new float[] { posX[colorNo] },
          new float[] { posY2[twoCell[i]] }, str, scale, new float[] { 1.0F },
          new int[] { Color.BLACK }));
      for (int j = 0; j < 4; j++) {
        // Symbols skip the number's column: with colorNo 2, j = 0 to 3 go to columns 0, 1, 3 and
        // 4.
        CardBase.layout.elements.add(new CardElement(false, 1,
            new float[] { posX[(j >= colorNo ? 1 : 0) + j] },
            new float[] { posY1[twoCell[i]] },
            new int[] { SYMBOL_IMAGES[bigCells[i * 4 + j]] },
            new float[] { 0.0F }, new int[] { 0 }));
      }

      // prize money values
      int round = bigPrize[i];
      elements = CardBase.layout.elements;
      // The first argument flags the prize as won for logical rows below winCounts[0]. The
      // horizontal shift grows as the value has fewer digits: 500 shifts by 8 and 1000 or more by
      // 0, all times speed.
      elements.add(new CardElement(i < winCounts[0], 1,
          new float[] { posY3[0]
              + (round < 10 ? GameSettings.speed * 15.0F
                  : round < 100 ? GameSettings.speed * 12.0F
                      : round < 1000 ? GameSettings.speed * 8.0F
                          : round < 1000 ? GameSettings.speed * 4.0F
                              : GameSettings.speed * 0.0F) },
          new float[] { posX3[twoCell[i]] },
          new String[] { String.format(FormatStrings.prizeFormat, round) },
          size,
          new float[] { CardBase.multiplierAt(CardBase.scaleTable, round) },
          new int[] { Color.BLACK }));
    }

    // bonus panels: two groups of three numbers, each with a prize
    float[][] bonusX = new float[2][];
    float[] bonusRow = new float[3];
    float bonusSpeed = GameSettings.speed;
    bonusRow[0] = 30.0F * bonusSpeed;
    bonusRow[1] = 76.0F * bonusSpeed;
    bonusRow[2] = 122.0F * bonusSpeed;
    bonusX[0] = bonusRow;
    bonusX[1] = new float[] { 297.0F * bonusSpeed, bonusSpeed * 343.0F, 389.0F * bonusSpeed };
    float[] bonusY = { 930.0F * bonusSpeed };
    float[] bonusPrizeX = { 176.0F * bonusSpeed, 444.0F * bonusSpeed };
    float[] bonusPrizeY = { bonusSpeed * 928.0F };
    for (int i = 0; i < 2; i++) {
      for (int j = 0; j < 3; j++) {
        // The three numbers of group i share the vertical position 930 and differ only in x.
        CardBase.layout.elements.add(new CardElement(false, 1, new float[] { bonusX[i][j] }, bonusY,
            new String[] { String.format(FormatStrings.numberFormat, bonusNumbers[i][j]) },
            scale, new float[] { 1.0F }, new int[] { Color.BLACK }));
      }

      // prize money values
      ArrayList<CardElement> elements = CardBase.layout.elements;
      // Bonus prizes shift by 20, 14, 8 or 2 (times speed) for values below 10, below 100, below
      // 1000 and from 1000 up; group i is flagged as won when i < winCounts[1].
      elements.add(new CardElement(i < winCounts[1], 1,
          new float[] { bonusPrizeX[i]
              + (bonusPrizes[i] < 10 ? GameSettings.speed * 20.0F
                  : bonusPrizes[i] >= 100 ? (bonusPrizes[i] < 1000 ? 8.0F : 2.0F) * GameSettings.speed
                      : GameSettings.speed * 14.0F) },
          bonusPrizeY,
          new String[] { String.format(FormatStrings.prizeFormat, bonusPrizes[i]) },
          size,
          new float[] { CardBase.amountScale(bonusPrizes[i]) },
          new int[] { Color.BLACK }));
    }

    // strike through the winning rows
    if (winTier) {
      float lineSpeed = GameSettings.speed;
      float[] startX = {
          lineSpeed * 108.0F, lineSpeed * 108.0F, lineSpeed * 108.0F,
          lineSpeed * 108.0F, lineSpeed * 108.0F, lineSpeed * 108.0F,
          lineSpeed * 108.0F, lineSpeed * 108.0F, 108.0F * lineSpeed
      };
      float[] endX = {
          lineSpeed * 388.0F, lineSpeed * 388.0F, lineSpeed * 388.0F,
          lineSpeed * 388.0F, lineSpeed * 388.0F, lineSpeed * 388.0F,
          lineSpeed * 388.0F, lineSpeed * 388.0F, 388.0F * lineSpeed
      };
      float[] rowYs = {
          333.0F * lineSpeed, 383.0F * lineSpeed, 433.0F * lineSpeed,
          483.0F * lineSpeed, 533.0F * lineSpeed, 583.0F * lineSpeed,
          633.0F * lineSpeed, 683.0F * lineSpeed, lineSpeed * 733.0F
      };

      // All strokes go into one Path; each crosses a won row at its shuffled display row, from x
      // 108 to 388.
      for (int i = 0; i < 9; i++) {
        if (i < winCounts[0]) {
          path.moveTo(startX[twoCell[i]], rowYs[twoCell[i]]);
          path.lineTo(endX[twoCell[i]], rowYs[twoCell[i]]);
        }
      }
      paths.add(path);
      CardBase.layout.addPaths(paths);
    }

    // build serial cell: a random six-digit number and the drawn value
    ArrayList<CardElement> elements = CardBase.layout.elements;
    float serialSpeed = GameSettings.speed;
    float[] serialX = { 12.0F * serialSpeed };
    float[] serialY = { serialSpeed * 1093.0F };
    // Integer addition runs before the string join, so the first part is a single number from
    // 100000 to 999999, followed by the drawn or looked-up hiddenNo.
    String[] str = { UserDataStore.random.nextInt(900000) + 100000 + " - "
        + String.format(FormatStrings.serialFormat, hiddenNo) };
    elements.add(new CardElement(false, 1, serialX, serialY, str,
        new float[] { GameSettings.speed * 33.0F }, new float[] { 0.9F },
        new int[] { Color.BLACK }));

    // Won state and amount are stored after all elements are added, so they reflect the final
    // draw.
    CardBase.layout.setWon(winTier);
    CardBase.layout.setAmount(CardBase.winAmount);

    return CardBase.layout;
  }

  @Override
  public CardLayout createLayout(Context context, int gameType, int gameCode) {
    // gameCode is passed on as the game id that selects the prize table and draw rules.
    return buildCard(context, gameType, gameCode);
  }

  @Override
  public int getScratchSize() {
    return 35;
  }

  @Override
  public int getPrice() {
    return 500;
  }

  @Override
  public int getPrize() {
    // Reads the static amount left by the most recent buildCard, so it only matches this card
    // after createLayout has run.
    return CardBase.winAmount;
  }

  @Override
  public int getMaskRes() {
    return R.drawable.card_lucky_numbers_ori;
  }

  @Override
  public int getCoverRes() {
    return R.drawable.card_lucky_numbers_final;
  }

  @Override
  public float getColumnCount() {
    return 3.85F;
  }

  @Override
  public int getPrizeTable() {
    return 540;
  }

  @Override
  public float getRowCount() {
    return 2.0F;
  }
}
