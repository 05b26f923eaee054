/*
 * Builds one randomized scratch card. It draws a prize from a weighted table chosen by cardType,
 * or uses a fixed prize for three card types, then lays out the card to show that result. A
 * shuffled 1..79 deck is split into 24 partA numbers and 55 partB numbers. Sixteen groups are
 * first filled only from partA, and each group that the prize's case passes to addRandomCards gets
 * partB numbers mixed in, so the groups left alone decide the result. The group numbers and the
 * partA numbers are then placed as CardElements at fixed coordinates, followed by a serial line,
 * and all shuffling and drawing goes through the shared UserDataStore.random.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.las_vegas.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import app.tables.GameSettings;
import app.tables.Particle;

import app.util.FormatStrings;
import app.util.UserDataStore;

public class Card_Big_Diamond extends CardBase {

  // { prize, weight out of 100000 }
  private static final int[][] baseOdds = new int[][] { new int[] { 500, 14000 }, new int[] { 600, 10000 },
      new int[] { 1000, 8569 }, new int[] { 2000, 5000 }, new int[] { 5000, 1500 }, new int[] { 8000, 800 },
      new int[] { 10000, 150 }, new int[] { 50000, 30 }, new int[] { 100000, 10 }, new int[] { 5000000, 1 } };

  /**
   * Weights here and in oddsTypeB sum to exactly 100000, so every draw from them wins. baseOdds
   * sums to 40060, so a draw from it wins only when rand is below 40060.
   */
  private static final int[][] oddsTypeA = new int[][] { new int[] { 500, 0 }, new int[] { 600, 0 },
      new int[] { 1000, 30000 }, new int[] { 2000, 20000 }, new int[] { 5000, 20000 }, new int[] { 8000, 20000 },
      new int[] { 10000, 8490 }, new int[] { 50000, 1300 }, new int[] { 100000, 200 }, new int[] { 5000000, 10 } };

  /**
   * The four lowest prizes have weight 0, so this table never yields less than 5000.
   */
  private static final int[][] oddsTypeB = new int[][] { new int[] { 500, 0 }, new int[] { 600, 0 },
      new int[] { 1000, 0 }, new int[] { 2000, 0 }, new int[] { 5000, 5555 }, new int[] { 8000, 30000 },
      new int[] { 10000, 30000 }, new int[] { 50000, 23000 }, new int[] { 100000, 11000 }, new int[] { 5000000, 445 } };

  /**
   * Sixteen group sizes summing to 48, matching the 48 group positions in the first x and y
   * arrays; groups are keyed 1 to 16 in this order.
   */
  private static final int[] groupSizes = new int[] { 1, 3, 4, 5, 6, 1, 2, 3, 4, 1, 2, 3, 1, 3, 4, 5 };

  private static final int groupCount = groupSizes.length;

  /**
   * Static, so the prize and layout assigned below are inherited static fields; each call
   * overwrites them, and getPrize on any instance then returns the prize of the latest card built.
   * type is consulted only in the redraw rule for cardType 7770.
   */
  public static CardLayout createCardScene(Context context, int type, int cardType) {

    // Row of the drawn prize; after a losing draw the search loop leaves it at odds.length.
    int winIdx;
    // Kept outside the branches because it is printed in the serial at the end.
    int rand = 0;
    boolean hasWon = false;
    int count = 0;
    // baseOdds stays in force for 7770, for 7775 to 7777 and for any cardType not listed below.
    int[][] odds = baseOdds;

    switch (cardType) {
    case 7771:
    case 7773:
      odds = oddsTypeA;
      break;
    case 7772:
    case 7774:
      odds = oddsTypeB;
      break;
    }

    // these card types always get a fixed prize
    boolean winCard = false;
    switch (cardType) {
    case 7775:
    case 7776:
    case 7777:
      winCard = true;
      break;
    }

    if (!winCard) {
      // redraw until the result suits the requested type
      do {
        // Since && binds tighter than ||, the loop repeats for 7770 when type 1 lost, type 2 won,
        // or type 3 lost its first draw (count < 2 allows one retry); for 7773 while prize is
        // below 10000; for 7774 while it is below 100000. Other types accept the first draw.
        count++;
        // Example with baseOdds: rand 30000 passes running totals 14000 and 24000 and is below
        // 32569, giving winIdx 2 and prize 1000; rand 50000 is not below the full sum 40060, so no
        // row is hit and the card loses.
        rand = UserDataStore.random.nextInt(100000);
        int total = 0;
        // Reset on each pass so a retry never keeps the result of the previous draw.
        prize = 0;
        hasWon = false;
        for (winIdx = 0; winIdx < odds.length; winIdx++) {
          total += odds[winIdx][1];
          if (rand < total) {
            prize = odds[winIdx][0];
            hasWon = true;
            break;
          }
        }
      } while (cardType == 7770 && (type == 1 && !hasWon || type == 2 && hasWon || !hasWon && count < 2
          && type == 3) || cardType == 7773 && prize < 10000
          || cardType == 7774 && prize < 100000);
    } else {
      prize = 0;
      int destType = 0;
      // odds is still baseOdds here, since 7775 to 7777 are not in the table switch; 5000000,
      // 100000 and 50000 sit at rows 9, 8 and 7.
      switch (cardType) {
      case 7775:
        destType = 5000000;
        break;
      case 7776:
        destType = 100000;
        break;
      case 7777:
        destType = 50000;
        break;
      }
      int total = 0;
      // Stops on the matching row with total including that row's weight: 7777 ends with winIdx 7
      // and total 40049, 7776 with 8 and 40059, 7775 with 9 and 40060.
      for (winIdx = 0; winIdx < odds.length; winIdx++) {
        total += odds[winIdx][1];
        prize = odds[winIdx][0];
        if (destType == prize) {
          break;
        }
      }
      // the serial shows the cumulative weight up to the prize, or 0 if the prize is not listed
      rand = winIdx < odds.length ? total : 0;
      hasWon = true;
    }

    // The two parts together take all 79 deck numbers, 24 plus 55, with no number in both.
    int[] partA = new int[24];
    int[] partB = new int[55];

    initDeck(partA, partB);

    Map<Integer, int[]> groups = new HashMap<Integer, int[]>();
    // Each group copies its first groupSizes[i] entries from a freshly reshuffled partA, so the
    // same partA number may appear in several groups.
    for (int i = 0; i < groupCount; i++) {
      int[] group = new int[groupSizes[i]];
      shuffleInto(partA, group);
      groups.put(i + 1, group);
    }

    // Every group passed to addRandomCards ends up holding at least one partB number, while
    // skipped groups keep only partA numbers. Each case leaves out a set of groups chosen by
    // winIdx and, for some prizes, a random option. The else below pairs with this if, since the
    // switch is its single statement.
    if (hasWon)
      switch (winIdx) {
      // Twelve groups are always given partB numbers; option typ 0 to 3 then spoils three of the
      // size-1 groups 1, 6, 10 and 13, leaving group 1, 6, 10 or 13 alone respectively.
      case 0:
        addRandomCards(groups.get(2), partB);
        addRandomCards(groups.get(3), partB);
        addRandomCards(groups.get(4), partB);
        addRandomCards(groups.get(5), partB);
        addRandomCards(groups.get(7), partB);
        addRandomCards(groups.get(8), partB);
        addRandomCards(groups.get(9), partB);
        addRandomCards(groups.get(11), partB);
        addRandomCards(groups.get(12), partB);
        addRandomCards(groups.get(14), partB);
        addRandomCards(groups.get(15), partB);
        addRandomCards(groups.get(16), partB);

        int typ = UserDataStore.random.nextInt(1 + 3);
        switch (typ) {
        case 0:
          addRandomCards(groups.get(6), partB);
          addRandomCards(groups.get(10), partB);
          addRandomCards(groups.get(13), partB);
          break;
        case 1:
          addRandomCards(groups.get(1), partB);
          addRandomCards(groups.get(10), partB);
          addRandomCards(groups.get(13), partB);
          break;
        case 2:
          addRandomCards(groups.get(1), partB);
          addRandomCards(groups.get(6), partB);
          addRandomCards(groups.get(13), partB);
          break;
        case 3:
          addRandomCards(groups.get(1), partB);
          addRandomCards(groups.get(6), partB);
          addRandomCards(groups.get(10), partB);
          break;
        }
        // Assigning prize per case gives the same value as odds[winIdx][0], because all three
        // tables list the same prizes in the same order; in the fixed branch it replaces the value
        // left by the search loop.
        prize = 500;
        break;

      // Only group 11, of size 2, is left with partA numbers alone.
      case 1:
        addRandomCards(groups.get(1), partB);
        addRandomCards(groups.get(2), partB);
        addRandomCards(groups.get(3), partB);
        addRandomCards(groups.get(4), partB);
        addRandomCards(groups.get(5), partB);
        addRandomCards(groups.get(6), partB);
        addRandomCards(groups.get(7), partB);
        addRandomCards(groups.get(8), partB);
        addRandomCards(groups.get(9), partB);
        addRandomCards(groups.get(10), partB);
        addRandomCards(groups.get(12), partB);
        addRandomCards(groups.get(13), partB);
        addRandomCards(groups.get(14), partB);
        addRandomCards(groups.get(15), partB);
        addRandomCards(groups.get(16), partB);

        prize = 600;
        break;

      // The fixed list spares groups 1, 6, 7, 10, 12 and 13; the five options then leave group 7,
      // group 12, groups 1 and 6, groups 10 and 13, or groups 6 and 13 untouched.
      case 2:
        addRandomCards(groups.get(2), partB);
        addRandomCards(groups.get(3), partB);
        addRandomCards(groups.get(4), partB);
        addRandomCards(groups.get(5), partB);
        addRandomCards(groups.get(8), partB);
        addRandomCards(groups.get(9), partB);
        addRandomCards(groups.get(11), partB);
        addRandomCards(groups.get(14), partB);
        addRandomCards(groups.get(15), partB);
        addRandomCards(groups.get(16), partB);

        typ = UserDataStore.random.nextInt(1 + 4);
        switch (typ) {
        case 0:
          addRandomCards(groups.get(1), partB);
          addRandomCards(groups.get(6), partB);
          addRandomCards(groups.get(10), partB);
          addRandomCards(groups.get(12), partB);
          addRandomCards(groups.get(13), partB);
          break;
        case 1:
          addRandomCards(groups.get(1), partB);
          addRandomCards(groups.get(6), partB);
          addRandomCards(groups.get(7), partB);
          addRandomCards(groups.get(10), partB);
          addRandomCards(groups.get(13), partB);
          break;
        case 2:
          addRandomCards(groups.get(7), partB);
          addRandomCards(groups.get(10), partB);
          addRandomCards(groups.get(12), partB);
          addRandomCards(groups.get(13), partB);
          break;
        case 3:
          addRandomCards(groups.get(1), partB);
          addRandomCards(groups.get(6), partB);
          addRandomCards(groups.get(7), partB);
          addRandomCards(groups.get(12), partB);
          break;
        case 4:
          addRandomCards(groups.get(1), partB);
          addRandomCards(groups.get(7), partB);
          addRandomCards(groups.get(10), partB);
          addRandomCards(groups.get(12), partB);
          break;
        }
        prize = 1000;
        break;

      // Options leave group 8, group 14, groups 7 and 12, groups 1, 7 and 13, or groups 1, 6, 10
      // and 13 untouched.
      case 3:
        addRandomCards(groups.get(2), partB);
        addRandomCards(groups.get(3), partB);
        addRandomCards(groups.get(4), partB);
        addRandomCards(groups.get(5), partB);
        addRandomCards(groups.get(9), partB);
        addRandomCards(groups.get(11), partB);
        addRandomCards(groups.get(15), partB);
        addRandomCards(groups.get(16), partB);

        typ = UserDataStore.random.nextInt(1 + 4);
        switch (typ) {
        case 0:
          addRandomCards(groups.get(1), partB);
          addRandomCards(groups.get(6), partB);
          addRandomCards(groups.get(7), partB);
          addRandomCards(groups.get(10), partB);
          addRandomCards(groups.get(12), partB);
          addRandomCards(groups.get(13), partB);
          addRandomCards(groups.get(14), partB);
          break;
        case 1:
          addRandomCards(groups.get(1), partB);
          addRandomCards(groups.get(6), partB);
          addRandomCards(groups.get(7), partB);
          addRandomCards(groups.get(8), partB);
          addRandomCards(groups.get(10), partB);
          addRandomCards(groups.get(12), partB);
          addRandomCards(groups.get(13), partB);
          break;
        case 2:
          addRandomCards(groups.get(1), partB);
          addRandomCards(groups.get(6), partB);
          addRandomCards(groups.get(8), partB);
          addRandomCards(groups.get(10), partB);
          addRandomCards(groups.get(13), partB);
          addRandomCards(groups.get(14), partB);
          break;
        case 3:
          addRandomCards(groups.get(6), partB);
          addRandomCards(groups.get(8), partB);
          addRandomCards(groups.get(10), partB);
          addRandomCards(groups.get(12), partB);
          addRandomCards(groups.get(14), partB);
          break;
        case 4:
          addRandomCards(groups.get(7), partB);
          addRandomCards(groups.get(8), partB);
          addRandomCards(groups.get(12), partB);
          addRandomCards(groups.get(14), partB);
          break;
        }
        prize = 2000;

        break;

      // Options leave group 9, group 15, groups 8, 12 and 14, or groups 1, 6, 7, 8 and 12
      // untouched.
      case 4:
        addRandomCards(groups.get(2), partB);
        addRandomCards(groups.get(3), partB);
        addRandomCards(groups.get(4), partB);
        addRandomCards(groups.get(5), partB);
        addRandomCards(groups.get(10), partB);
        addRandomCards(groups.get(11), partB);
        addRandomCards(groups.get(13), partB);
        addRandomCards(groups.get(16), partB);

        typ = UserDataStore.random.nextInt(1 + 3);
        switch (typ) {
        case 0:
          addRandomCards(groups.get(1), partB);
          addRandomCards(groups.get(6), partB);
          addRandomCards(groups.get(7), partB);
          addRandomCards(groups.get(8), partB);
          addRandomCards(groups.get(12), partB);
          addRandomCards(groups.get(14), partB);
          addRandomCards(groups.get(15), partB);
          break;
        case 1:
          addRandomCards(groups.get(1), partB);
          addRandomCards(groups.get(6), partB);
          addRandomCards(groups.get(7), partB);
          addRandomCards(groups.get(8), partB);
          addRandomCards(groups.get(9), partB);
          addRandomCards(groups.get(12), partB);
          addRandomCards(groups.get(14), partB);
          break;
        case 2:
          addRandomCards(groups.get(1), partB);
          addRandomCards(groups.get(6), partB);
          addRandomCards(groups.get(7), partB);
          addRandomCards(groups.get(9), partB);
          addRandomCards(groups.get(15), partB);
          break;
        case 3:
          addRandomCards(groups.get(9), partB);
          addRandomCards(groups.get(14), partB);
          addRandomCards(groups.get(15), partB);
          break;
        }
        prize = 5000;

        break;

      // nextInt(3) picks one of three options, leaving group 16, groups 9, 12 and 14, or groups 7,
      // 8 and 15 untouched.
      case 5:
        addRandomCards(groups.get(1), partB);
        addRandomCards(groups.get(2), partB);
        addRandomCards(groups.get(3), partB);
        addRandomCards(groups.get(4), partB);
        addRandomCards(groups.get(5), partB);
        addRandomCards(groups.get(6), partB);
        addRandomCards(groups.get(10), partB);
        addRandomCards(groups.get(11), partB);
        addRandomCards(groups.get(13), partB);

        typ = UserDataStore.random.nextInt(1 + 2);
        switch (typ) {
        case 0:
          addRandomCards(groups.get(7), partB);
          addRandomCards(groups.get(8), partB);
          addRandomCards(groups.get(9), partB);
          addRandomCards(groups.get(12), partB);
          addRandomCards(groups.get(14), partB);
          addRandomCards(groups.get(15), partB);
          break;
        case 1:
          addRandomCards(groups.get(7), partB);
          addRandomCards(groups.get(8), partB);
          addRandomCards(groups.get(15), partB);
          addRandomCards(groups.get(16), partB);
          break;
        case 2:
          addRandomCards(groups.get(9), partB);
          addRandomCards(groups.get(12), partB);
          addRandomCards(groups.get(14), partB);
          addRandomCards(groups.get(16), partB);
          break;
        }
        prize = 8000;

        break;

      // Options leave group 2, groups 14 and 16, groups 8 and 16, or groups 9 and 15 untouched.
      case 6:
        addRandomCards(groups.get(1), partB);
        addRandomCards(groups.get(3), partB);
        addRandomCards(groups.get(4), partB);
        addRandomCards(groups.get(5), partB);
        addRandomCards(groups.get(6), partB);
        addRandomCards(groups.get(7), partB);
        addRandomCards(groups.get(10), partB);
        addRandomCards(groups.get(11), partB);
        addRandomCards(groups.get(12), partB);
        addRandomCards(groups.get(13), partB);

        typ = UserDataStore.random.nextInt(1 + 3);
        switch (typ) {
        case 0:
          addRandomCards(groups.get(8), partB);
          addRandomCards(groups.get(9), partB);
          addRandomCards(groups.get(14), partB);
          addRandomCards(groups.get(15), partB);
          addRandomCards(groups.get(16), partB);
          break;
        case 1:
          addRandomCards(groups.get(2), partB);
          addRandomCards(groups.get(8), partB);
          addRandomCards(groups.get(9), partB);
          addRandomCards(groups.get(15), partB);
          break;
        case 2:
          addRandomCards(groups.get(2), partB);
          addRandomCards(groups.get(9), partB);
          addRandomCards(groups.get(14), partB);
          addRandomCards(groups.get(15), partB);
          break;
        case 3:
          addRandomCards(groups.get(2), partB);
          addRandomCards(groups.get(8), partB);
          addRandomCards(groups.get(14), partB);
          addRandomCards(groups.get(16), partB);
          break;
        }
        prize = 10000;

        break;

      // Only group 3, of size 4, is left untouched.
      case 7:
        addRandomCards(groups.get(1), partB);
        addRandomCards(groups.get(2), partB);
        addRandomCards(groups.get(4), partB);
        addRandomCards(groups.get(5), partB);
        addRandomCards(groups.get(6), partB);
        addRandomCards(groups.get(7), partB);
        addRandomCards(groups.get(8), partB);
        addRandomCards(groups.get(9), partB);
        addRandomCards(groups.get(10), partB);
        addRandomCards(groups.get(11), partB);
        addRandomCards(groups.get(12), partB);
        addRandomCards(groups.get(13), partB);
        addRandomCards(groups.get(14), partB);
        addRandomCards(groups.get(15), partB);
        addRandomCards(groups.get(16), partB);
        prize = 50000;
        break;

      // Only group 4, of size 5, is left untouched.
      case 8:
        addRandomCards(groups.get(1), partB);
        addRandomCards(groups.get(2), partB);
        addRandomCards(groups.get(3), partB);
        addRandomCards(groups.get(5), partB);
        addRandomCards(groups.get(6), partB);
        addRandomCards(groups.get(7), partB);
        addRandomCards(groups.get(8), partB);
        addRandomCards(groups.get(9), partB);
        addRandomCards(groups.get(10), partB);
        addRandomCards(groups.get(11), partB);
        addRandomCards(groups.get(12), partB);
        addRandomCards(groups.get(13), partB);
        addRandomCards(groups.get(14), partB);
        addRandomCards(groups.get(15), partB);
        addRandomCards(groups.get(16), partB);
        prize = 100000;
        break;

      // Only group 5, of size 6, is left untouched.
      case 9:
        addRandomCards(groups.get(1), partB);
        addRandomCards(groups.get(2), partB);
        addRandomCards(groups.get(3), partB);
        addRandomCards(groups.get(4), partB);
        addRandomCards(groups.get(6), partB);
        addRandomCards(groups.get(7), partB);
        addRandomCards(groups.get(8), partB);
        addRandomCards(groups.get(9), partB);
        addRandomCards(groups.get(10), partB);
        addRandomCards(groups.get(11), partB);
        addRandomCards(groups.get(12), partB);
        addRandomCards(groups.get(13), partB);
        addRandomCards(groups.get(14), partB);
        addRandomCards(groups.get(15), partB);
        addRandomCards(groups.get(16), partB);
        prize = 5000000;
        break;
      } else {
      // A loss spoils all sixteen groups and clears prize.
      addRandomCards(groups.get(1), partB);
      addRandomCards(groups.get(2), partB);
      addRandomCards(groups.get(3), partB);
      addRandomCards(groups.get(4), partB);
      addRandomCards(groups.get(5), partB);
      addRandomCards(groups.get(6), partB);
      addRandomCards(groups.get(7), partB);
      addRandomCards(groups.get(8), partB);
      addRandomCards(groups.get(9), partB);
      addRandomCards(groups.get(10), partB);
      addRandomCards(groups.get(11), partB);
      addRandomCards(groups.get(12), partB);
      addRandomCards(groups.get(13), partB);
      addRandomCards(groups.get(14), partB);
      addRandomCards(groups.get(15), partB);
      addRandomCards(groups.get(16), partB);
      prize = 0;
    }

    // layout is the inherited static field; this new instance replaces any earlier card's layout.
    layout = new CardLayout();
    layout.scratchable = true;

    Map<Integer, Integer> drawnCardMap = new HashMap<Integer, Integer>();
    for (int i = 0; i < 24; i++) {
      drawnCardMap.put(partA[i], 0);
    }

    // 48 positions, one per group cell, consumed in group order 1 to 16 and in order within each
    // group; groupSizes must keep summing to 48 to fit these arrays.
    int[] x = new int[] { 237, 190, 237, 284, 167, 215, 262, 309, 144, 190, 238, 285, 332, 120, 167, 213, 261, 308,
        355, 529, 506, 553, 482, 529, 576, 458, 506, 553, 600, 688, 666, 713, 641, 688, 735, 191, 144, 191, 238, 119,
        167, 214, 261, 96, 142, 190, 237, 284 };

    int[] y = new int[] { 389, 341, 341, 341, 294, 294, 294, 294, 248, 248, 248, 248, 248, 199, 199, 199, 199, 199,
        199, 468, 421, 421, 373, 373, 373, 326, 326, 326, 326, 263, 216, 216, 167, 167, 167, 618, 569, 569, 569, 522,
        522, 522, 522, 475, 475, 475, 475, 475 };

    int cardPos = 0;
    for (int i = 0; i < groupCount; i++) {
      int[] group = groups.get(i + 1);
      for (int k = 0, m = group.length; k < m; k++) {
        // cardPos is incremented inside the x lookup, so the matching y reads cardPos - 1; raw
        // coordinates are multiplied by GameSettings.speed.
        layout.elements.add(new CardElement(false, 1, new float[] { x[cardPos++] * GameSettings.speed },
            new float[] { y[cardPos - 1] * GameSettings.speed },
            new String[] { String.format(FormatStrings.amountFormat, group[k]) },
            new float[] { 45f * GameSettings.speed }, new float[] { 1f }, new int[] { Color.BLACK },
            new int[] { Color.RED }, new int[] { group[k] }));
      }
    }

    // 24 positions for the partA numbers, in partA order, reusing the x and y variables.
    x = new int[] { 513, 580, 647, 379, 446, 513, 580, 647, 714, 379, 446, 513, 580, 647, 714, 379, 446, 513, 580, 647,
        714, 379, 446, 513 };
    y = new int[] { 546, 546, 546, 600, 600, 600, 600, 600, 600, 652, 652, 652, 652, 652, 652, 702, 702, 702, 702, 702,
        702, 752, 752, 752 };

    Map<Integer, Integer> cardsMap = new HashMap<Integer, Integer>();
    for (int i = 0; i < 24; i++) {
      cardsMap.put(partA[i], partA[i]);
      layout.elements.add(new CardElement(false, 1, new float[] { x[i] * GameSettings.speed },
          new float[] { y[i] * GameSettings.speed },
          new String[] { String.format(FormatStrings.amountFormat, partA[i]) },
          new float[] { 45f * GameSettings.speed }, new float[] { 1f }, new int[] { Color.BLACK }));
      // Each particle sits 19 units right of and 20 units lower in y than its number's raw
      // position, is scaled the same way, and carries that number.
      layout.particles.add(new Particle((x[i] + 19) * GameSettings.speed, (y[i] - 20) * GameSettings.speed,
          partA[i]));
    }

    // The serial is a random number from 10000 to 99999 (nextInt(90000) + 10000), a dash, and rand
    // formatted with serialFormat.
    layout.elements.add(new CardElement(false, 1, new float[] { 615f * GameSettings.speed },
        new float[] { 769f * GameSettings.speed },
        new String[] { (UserDataStore.random.nextInt(100000 - 10000) + 10000) + "-"
            + String.format(FormatStrings.serialFormat, rand) }, new float[] { 38f * GameSettings.speed },
        new float[] { 1f }, new int[] { Color.BLACK }));

    // The win flag and prize are also stored on the layout, so the returned object carries the
    // result itself.
    layout.setWon(hasWon);
    layout.setPrize(prize);
    return layout;
  }

  /**
   * Splits one shuffled 1..79 deck: partA receives the first partA.length entries and partB the
   * following partB.length, so the lengths must add up to at most 79; here 24 + 55 uses the whole
   * deck.
   */
  private static void initDeck(int[] partA, int[] partB) {
    int lA = partA.length;
    int lB = partB.length;

    int j = 0;
    // j is the offset where partB's slice starts, right after partA's.
    j += lA;

    int[] part = shuffle(new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22,
        23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50,
        51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78,
        79 });

    for (int i = 0; i < lA; i++) {
      partA[i] = part[i];
    }
    for (int i = 0; i < lB; i++) {
      partB[i] = part[i + j];
    }
  }

  /**
   * Reshuffles partA, then copies its first partB.length entries into partB, which must be no
   * longer than partA. The return of shuffle is dropped, so the copy sees only the order partA
   * itself holds.
   */
  private static void shuffleInto(int[] partA, int[] partB) {
    shuffle(partA);
    int l = partB.length;
    for (int i = 0; i < l; i++) {
      partB[i] = partA[i];
    }
  }

  // fills the group fully one time in five, otherwise with a random number of cards
  private static void addRandomCards(int[] sourcePart, int[] filledPart) {
    Random random = UserDataStore.random;
    int drawCount = sourcePart.length;
    // k is 1 with a chance of 1 in 5, keeping drawCount at the full group size.
    int k = random.nextInt(5) == 0 ? 1 : 0;
    // Otherwise drawCount is 1 to the group size; a size-4 group gets nextInt(4) + 1, so 1 to 4
    // entries are replaced, never zero.
    if (k == 0)
      drawCount = random.nextInt(drawCount) + 1;
    int[] drawn = new int[drawCount];
    // partB is reshuffled on each call before the prefix is taken, so different groups may receive
    // the same partB numbers.
    shuffleInto(filledPart, drawn);
    // Only the first drawCount slots are overwritten; the rest keep their partA numbers.
    for (int i = 0; i < drawCount; i++) {
      sourcePart[i] = drawn[i];
    }
    // The final shuffle mixes the replaced slots so partB numbers are not placed only at the
    // front.
    shuffle(sourcePart);
  }

  /**
   * Delegates to the static builder, which also sets the static prize read by getPrize.
   */
  @Override
  public CardLayout createLayout(Context conext, int type, int cardType) {
    return createCardScene(conext, type, cardType);
  }

  @Override
  public int getScratchSize() {
    return 25;
  }

  /**
   * The price of 500 equals the lowest prize row in every odds table.
   */
  @Override
  public int getPrice() {
    return 500;
  }

  /**
   * Returns the static prize, which reflects the most recent createCardScene call from any
   * instance.
   */
  @Override
  public int getPrize() {
    return prize;
  }

  @Override
  public float getRowCount() {
    return 2f;
  }

  @Override
  public float getColumnCount() {
    return 5.5f;
  }

  @Override
  public int getPrizeTable() {
    return 800;
  }

  @Override
  public int getCoverRes() {
    return R.drawable.card_big_diamond_final;
  }

  @Override
  public int getMaskRes() {
    return R.drawable.card_big_diamond_ori;
  }

}
