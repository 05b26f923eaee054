/*
 * Builds one scratch card's layout from a weighted draw over a prize table whose rows are {count,
 * value, weight}. The card type picks the table and decides between a random draw (with redraw
 * rules) and a draw forced to a fixed prize. On a win, the row's count is split into a main pick
 * and a bonus pick, which become six shuffled number cells, an optional x2 symbol and a bonus
 * field; a serial line ends the card. All results live in static CardBase fields (prize, layout,
 * pick settings), so getPrize reports whatever the most recent buildCard call produced.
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

public class Card_Great_Monkey extends CardBase {
   // Each row: {count, value, weight}
   public static final int[][] DEFAULT_TABLE = new int[][]{
      {1, 100, 10000}, {2, 100, 4000}, {1, 200, 3500}, {3, 100, 3000}, {1, 300, 3000}, {5, 100, 1500}, {1, 500, 1500}, {6, 100, 800}, {2, 300, 700}, {1, 600, 500}, {8, 100, 1000}, {1, 800, 1000}, {10, 100, 500}, {2, 500, 500}, {1, 1000, 1000}, {3, 500, 150}, {1, 1500, 150}, {5, 1000, 40}, {1, 5000, 40}, {2, 5000, 20}, {1, 10000, 20}, {3, 100000, 1}, {1, 300000, 1}
   };
   /**
    * The weights here sum to 100000, which equals the roll range below, so every random draw on
    * this table lands on a row and wins.
    */
   public static final int[][] BOOSTED_TABLE = new int[][]{
      {10, 100, 10000}, {2, 500, 10000}, {1, 1000, 13000}, {3, 500, 14000}, {1, 1500, 14000}, {5, 1000, 10000}, {1, 5000, 10000}, {2, 5000, 8500}, {1, 10000, 10000}, {3, 100000, 250}, {1, 300000, 250}
   };
   /**
    * These weights also sum to 100000, so a random draw on this table always wins.
    */
   public static final int[][] JACKPOT_TABLE = new int[][]{
      {5, 1000, 15000}, {1, 5000, 15000}, {2, 5000, 25670}, {1, 10000, 30000}, {3, 100000, 4330}, {1, 300000, 10000}
   };
   public static final int[] MULTIPLIERS = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 15, 18, 20};

   public static CardLayout buildCard(Context context, int mode, int cardType) {
      // Types 7771 and 7773 use BOOSTED_TABLE and types 7772 and 7774 use JACKPOT_TABLE; every
      // other type, including the forced types 7775–7777, keeps DEFAULT_TABLE.
      int[][] table = DEFAULT_TABLE;
      switch(cardType) {
      case 7771:
      case 7773:
         table = BOOSTED_TABLE;
         break;
      case 7772:
      case 7774:
         table = JACKPOT_TABLE;
      }

      // pickCount 2 sizes the picks array below: index 0 is the main amount and index 1 the bonus
      // amount.
      CardBase.pickCount = 2;
      CardBase.prizeValues = new int[]{100, 200, 300, 500, 600, 800, 1000, 1500, 5000, 10000, 300000, 300000};
      CardBase.prizeCount = CardBase.prizeValues.length;
      int[] revealCounts = new int[2];
      int[] cellValues = new int[6];
      int forcedMode = 0;
      // Types 7775–7777 skip the random draw and search the table for a fixed target prize
      // instead.
      switch(cardType) {
      case 7775:
      case 7776:
      case 7777:
         forcedMode = 1;
         break;
      default:
         forcedMode = 0;
      }

      int row;
      boolean won;
      int roll;
      int rowCount;
      if (forcedMode == 0) {
         // The loop redraws in these cases. For type 7770, mode 1 repeats until a win, mode 2
         // until a loss, and mode 3 repeats losses for at most four draws, while mode 0 keeps the
         // first draw. Types 7773 and 7774 repeat until the prize is at least 10000.
         int attempts = 0;

         // Draw until the result fits the requested mode and card type
         do {
            ++attempts;
            // On DEFAULT_TABLE the weights sum to 32922, so about a third of rolls hit a row and
            // the rest fall through as a loss.
            roll = UserDataStore.random.nextInt(100000);
            // The prize is reset on each draw so that a losing draw leaves it at 0.
            CardBase.prize = 0;
            rowCount = table.length;
            row = 0;
            int weightSum = 0;

            // Walks the cumulative weights and wins on the first row whose running sum exceeds the
            // roll. For example, roll 12000 on DEFAULT_TABLE passes 10000, then stops at 14000 on
            // row 1, giving a prize of 2 * 100 = 200.
            while(true) {
               if (row >= rowCount) {
                  won = false;
                  break;
               }

               weightSum += table[row][2];
               if (roll < weightSum) {
                  CardBase.prize = table[row][0] * table[row][1];
                  won = true;
                  break;
               }

               ++row;
            }
         } while(cardType == 7770 && (mode != 0 && (mode == 1 && !won || mode == 2 && won) || !won && attempts < 4 && mode == 3) || cardType == 7773 && CardBase.prize < 10000 || cardType == 7774 && CardBase.prize < 10000);
      } else {
         CardBase.prize = 0;
         int targetPrize = 0;
         switch(cardType) {
         case 7775:
            targetPrize = 300000;
            break;
         case 7776:
            targetPrize = 10000;
            break;
         case 7777:
            targetPrize = 5000;
         }

         // Here roll ends as the cumulative weight through the matched row rather than a random
         // value. Target 5000 first matches {5, 1000} at row 17 (roll 32840), and target 300000
         // matches {3, 100000} before {1, 300000}.
         rowCount = table.length;
         roll = 0;
         row = 0;

         while(true) {
            if (row >= rowCount) {
               won = true;
               roll = 0;
               break;
            }

            roll += table[row][2];
            CardBase.prize = table[row][0] * table[row][1];
            if (targetPrize == CardBase.prize) {
               won = true;
               break;
            }

            ++row;
         }
      }

      int bonusAmount = 0;
      int amount;
      int targetValue;
      boolean showDouble;
      if (won) {
         ArrayList<int[]> combinations = new ArrayList<>();

         // Repeats until collectCombinations has added at least one entry for the winning row's
         // count.
         do {
            CardBase.collectCombinations(table[row][0], CardBase.countCombinations(table[row][0], CardBase.pickCount), combinations, MULTIPLIERS);
         } while(combinations.size() == 0);

         // One collected combination is chosen uniformly at random and spread into the two picks.
         int[] combination = combinations.get(UserDataStore.random.nextInt(combinations.size()));
         int[] picks = new int[CardBase.pickCount];
         CardBase.fillPicks(picks, combination, true);
         CardBase.applyWeights(picks, CardBase.weights);
         // An even main pick gets a one-in-three chance of being shown halved with an x2 symbol.
         // For example, picks[0] = 4 with value 100 builds cells from 200, and doubling gives the
         // true 400.
         if (picks[0] > 0 && picks[0] % 2 == 0 && UserDataStore.random.nextInt(3) == 0) {
            amount = picks[0] * table[row][1] / 2;
            revealCounts[0] = CardBase.fillDoubledValues(amount, cellValues);
            targetValue = amount;
            showDouble = true;
         } else {
            amount = picks[0] * table[row][1];
            targetValue = amount;
            revealCounts[0] = CardBase.fillValues(amount, cellValues);
            showDouble = false;
         }

         if (picks[1] > 0) {
            bonusAmount = picks[1] * table[row][1];
            // Flags the bonus field as revealed; if picks[1] is 0, revealCounts[1] keeps its
            // initial 0.
            revealCounts[1] = 1;
         } else {
            bonusAmount = 0;
         }
      } else {
         // On a loss the cells are built from 0, and the returned count is replaced by 0 so that
         // no cell is flagged in the layout loop.
         revealCounts[0] = CardBase.fillValues(bonusAmount, cellValues);
         targetValue = bonusAmount;
         revealCounts[0] = 0;
         showDouble = false;
         revealCounts[1] = 0;
      }

      CardBase.layout = new CardLayout();
      // Every coordinate and text size below is multiplied by this factor.
      float scale = GameSettings.speed;
      float[] smallTextSize = new float[1];
      smallTextSize[0] = scale * 60.0F;
      float[] textSize = new float[]{scale * 80.0F};
      // A random permutation of the six slots, so cell i is drawn at slot order[i].
      int[] order = CardBase.shuffle(new int[]{0, 1, 2, 3, 4, 5});
      // Cell x (0-5), cell y (6-11), double symbol x (12-17), double symbol y (18-23)
      float[] positions = new float[]{
         scale * 272.0F,
         scale * 174.0F,
         scale * 316.0F,
         scale * 176.0F,
         scale * 276.0F,
         scale * 92.0F,
         scale * 178.0F,
         scale * 242.0F,
         scale * 302.0F,
         scale * 365.0F,
         scale * 428.0F,
         scale * 461.0F,
         scale * 192.0F,
         scale * 354.0F,
         scale * 207.0F,
         scale * 367.0F,
         scale * 107.0F,
         scale * 267.0F,
         scale * 116.0F,
         scale * 201.0F,
         scale * 267.0F,
         scale * 329.0F,
         scale * 366.0F,
         scale * 458.0F
      };
      int cellCount = order.length;

      for(int cell = 0; cell < cellCount; ++cell) {
         // Only the first cell whose value differs from the halved amount becomes the x2 symbol.
         // It is placed at that cell's own slot order[cell], and showDouble is cleared so there is
         // only one symbol.
         if (showDouble && cellValues[cell] != targetValue) {
            ArrayList<CardElement> elements = CardBase.layout.elements;
            // The offsets +12 and +18 select the x2 symbol's x and y for the same slot that the
            // cell's number would have used.
            float symbolX = positions[order[cell] + 12];
            float symbolY = positions[order[cell] + 18];
            float[] symbolScale = new float[]{0.0F};
            CardElement doubleSymbol = new CardElement(true, 1, new float[]{symbolX}, new float[]{symbolY}, new int[]{R.drawable.symbol_x2}, symbolScale, new int[]{0});
            elements.add(doubleSymbol);
            showDouble = false;
         } else {
            // Cells with index below revealCounts[0] are flagged true.
            CardBase.layout.elements.add(new CardElement(cell < revealCounts[0], 1, new float[]{positions[order[cell]]}, new float[]{positions[order[cell] + 6]}, new String[]{String.format(FormatStrings.AMOUNT_FORMAT, new Object[]{cellValues[cell]})}, textSize, new float[]{CardBase.scaleFor(cellValues[cell])}, new int[]{Color.BLACK}));
         }
      }

      // The bonus field sits at a fixed position and is flagged only when a bonus pick was drawn.
      CardBase.layout.elements.add(new CardElement(revealCounts[1] == 1, 1, new float[]{545.0F * scale}, new float[]{scale * 450.0F}, new String[]{String.format(FormatStrings.AMOUNT_FORMAT, new Object[]{bonusAmount})}, textSize, new float[]{CardBase.scaleFor(bonusAmount)}, new int[]{Color.BLACK}));
      // The serial line is a random five-digit number (10000–99999) followed by the roll, and it
      // is never flagged.
      CardBase.layout.elements.add(new CardElement(false, 1, new float[]{550.0F * scale}, new float[]{scale * 596.0F}, new String[]{String.valueOf(UserDataStore.random.nextInt(90000) + 10000) + "-" + String.format(FormatStrings.ROLL_FORMAT, new Object[]{roll})}, smallTextSize, new float[]{1.0F}, new int[]{Color.BLACK}));
      // Copies the outcome onto the layout so it carries its own result along with its elements.
      CardBase.layout.setWon(won);
      CardBase.layout.setPrize(CardBase.prize);
      return CardBase.layout;
   }

   /**
    * The instance entry point delegates to the static builder; buildCard never reads the context.
    */
   @Override
   public CardLayout createLayout(Context context, int mode, int cardType) {
      return buildCard(context, mode, cardType);
   }

   /**
    * This and the following overrides return fixed constants for this card.
    */
   @Override
   public int getScratchSize() {
      return 45;
   }

   @Override
   public int getPrice() {
      return 100;
   }

   /**
    * Returns the static prize from the most recent build, which may come from any instance.
    */
   @Override
   public int getPrize() {
      return CardBase.prize;
   }

   @Override
   public float getRowCount() {
      return 2.0F;
   }

   @Override
   public float getColumnCount() {
      return 1.2F;
   }

   @Override
   public int getPrizeTable() {
      return 850;
   }

   @Override
   public int getCoverRes() {
      return R.drawable.card_great_monkey_final;
   }

   @Override
   public int getMaskRes() {
      return R.drawable.card_great_monkey_ori;
   }
}
