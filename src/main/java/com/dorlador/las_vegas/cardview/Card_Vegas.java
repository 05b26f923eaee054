/*
 * Generates one scratch-card outcome and its on-screen layout. generateCard draws a prize from a
 * weighted payout table chosen by card type. CardBase helpers turn the matched row into one entry
 * for each of five play areas, and the method then picks cards, dice and symbols so each area
 * visibly wins or loses to match. The result is a CardLayout of positioned CardElements, each with
 * a win flag, plus line paths for marked rows. generateCard writes the shared CardBase statics
 * groupSize, prizeValues, prizeCount, winAmount and layout, so getPrize reports the most recent
 * generation and must be read after createLayout.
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

/**
 * Card type whose parameters are fixed constants and whose content comes entirely from the static
 * generateCard.
 */
public class Card_Vegas extends CardBase
{

    @Override
    public CardLayout createLayout(Context context, int winStat, int cardType) {
        // Delegates to the static generator; the returned layout is also left in CardBase.layout.
        return generateCard(context, winStat, cardType);
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_vegas_final;
    }

    @Override
    public int getMaskRes() {
        return R.drawable.card_vegas_ori;
    }

    @Override
    public int getPrize() {
        // Reads the static amount set by the last generateCard call; any later generation
        // overwrites it.
        return CardBase.winAmount;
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
        return 2f;
    }

    @Override
    public float getColumnCount() {
        return 4f;
    }

    @Override
    public int getPrizeTable() {
        return 256 * 2 + 84;
    }

    /**
     * Each row is {count, denomination, weight}: the prize is count times denomination, and weight
     * is how many of the 100000 possible ticket numbers select the row. These weights total 26231,
     * so a ticket number of 26231 or more matches no row and the card loses. For example, ticket
     * 7000 passes the running total 5000 and stops at 10000, giving row {1, 300} and a prize of
     * 300.
     */
    public static final int[][] basePayoutTable = {
            {3, 100, 5000}, {1, 300, 5000}, {6, 100, 3300}, {1, 600, 4000},
            {9, 100, 2000}, {1, 900, 2000}, {3, 500, 1500}, {1, 1500, 1500},
            {5, 1000, 750}, {1, 5000, 750}, {10, 1000, 200}, {1, 10000, 200},
            {10, 10000, 15}, {1, 100000, 15}, {1, 5000000, 1}
    };

    /**
     * Same row layout, but the weights total exactly 100000, so every drawn ticket number matches
     * a row and cards using this table always win, with prizes from 1500 to 5000000.
     */
    public static final int[][] bonusPayoutTableA = {
        {3, 500, 30000},  {1, 1500, 22078},  {5, 1000, 20000},  {1, 5000, 20000},
        {10, 1000, 3600}, {1, 10000, 3600},  {10, 10000, 350},  {1, 100000, 350},
        {1, 5000000, 22}
    };

    /**
     * Same prizes as table A, with weight moved toward the larger prizes, for example 600 in
     * 100000 for 5000000 instead of 22. These weights also total 100000, so every draw wins.
     */
    public static final int[][] bonusPayoutTableB = {
        {3, 500, 10000},  {1, 1500, 14700},  {5, 1000, 14000},  {1, 5000, 15000},
        {10, 1000, 10000}, {1, 10000, 20000}, {10, 10000, 5700}, {1, 100000, 10000},
        {1, 5000000, 600}
    };

    /**
     * Drawable ids indexed by symbol number. Entries 0 to 51 are playing cards in groups of four
     * suits, from rank 2 up to rank 13 and then rank 1, so rank never decreases as the index
     * grows. Entries 52 to 57 are dice faces 1 to 6, and entries 58 to 65 are the extra symbols
     * handed to resolveBonus.
     */
    private static int[] symbolResIds=new int[]
        {R.drawable.symbol_small_clover2, R.drawable.symbol_small_diamond2,R.drawable.symbol_small_heart2,R.drawable.symbol_small_spade2,
        R.drawable.symbol_small_clover3, R.drawable.symbol_small_diamond3,R.drawable.symbol_small_heart3,R.drawable.symbol_small_spade3,
        R.drawable.symbol_small_clover4, R.drawable.symbol_small_diamond4,R.drawable.symbol_small_heart4,R.drawable.symbol_small_spade4,
                R.drawable.symbol_small_clover5, R.drawable.symbol_small_diamond5,R.drawable.symbol_small_heart5,R.drawable.symbol_small_spade5,
                R.drawable.symbol_small_clover6, R.drawable.symbol_small_diamond6,R.drawable.symbol_small_heart6,R.drawable.symbol_small_spade6,
                R.drawable.symbol_small_clover7, R.drawable.symbol_small_diamond7,R.drawable.symbol_small_heart7,R.drawable.symbol_small_spade7,
                R.drawable.symbol_small_clover8, R.drawable.symbol_small_diamond8,R.drawable.symbol_small_heart8,R.drawable.symbol_small_spade8,
                R.drawable.symbol_small_clover9, R.drawable.symbol_small_diamond9,R.drawable.symbol_small_heart9,R.drawable.symbol_small_spade9,
                R.drawable.symbol_small_clover10, R.drawable.symbol_small_diamond10,R.drawable.symbol_small_heart10,R.drawable.symbol_small_spade10,
                R.drawable.symbol_small_clover11, R.drawable.symbol_small_diamond11,R.drawable.symbol_small_heart11,R.drawable.symbol_small_spade11,
                R.drawable.symbol_small_clover12, R.drawable.symbol_small_diamond12,R.drawable.symbol_small_heart12,R.drawable.symbol_small_spade12,
                R.drawable.symbol_small_clover13, R.drawable.symbol_small_diamond13,R.drawable.symbol_small_heart13,R.drawable.symbol_small_spade13,
                R.drawable.symbol_small_clover1, R.drawable.symbol_small_diamond1,R.drawable.symbol_small_heart1,R.drawable.symbol_small_spade1
                ,R.drawable.symbol_dice_1,R.drawable.symbol_dice_2,R.drawable.symbol_dice_3,R.drawable.symbol_dice_4,R.drawable.symbol_dice_5,R.drawable.symbol_dice_6
                ,R.drawable.symbol_common_9,R.drawable.symbol_common_2,R.drawable.symbol_common_5,R.drawable.symbol_common_6,R.drawable.symbol_common_7,R.drawable.symbol_common_47,R.drawable.symbol_common_54,R.drawable.symbol_common_88

        };

    /**
     * Draws the outcome first, then builds every visual element to match it. winStat steers only
     * card type 7770: 1 redraws until a row is found, 2 redraws until none is, 3 allows up to
     * three draws looking for a win, and other values draw once.
     */
    public static CardLayout generateCard(Context context, int winStat, int cardType)
    {
        int cityCount=5;
        // Types 7771 to 7774 switch to a bonus table; every other type, including 7775 to 7777,
        // keeps the base table.
        int[][] choicePayoutTable = basePayoutTable;
        switch (cardType) {
            case 7771:
            case 7773:
                choicePayoutTable = bonusPayoutTableA;
                break;
            case 7772:
            case 7774:
                choicePayoutTable = bonusPayoutTableB;
                break;
            default:
                break;
        }

        // Shared statics read by the CardBase helpers called below; the five groups match the five
        // play areas indexed in symbolResultVector.
        CardBase.groupSize = cityCount;
        CardBase.prizeValues = new int[] {100, 200, 300, 600, 900, 1000, 1500, 2000, 5000, 10000, 100000, 5000000};
        CardBase.prizeCount = CardBase.prizeValues.length;

        // these card types look up a fixed prize instead of drawing one
        boolean useCustomTable = false;
        switch (cardType) {
            case 7775:
            case 7776:
            case 7777:
                useCustomTable = true;
                break;
            default:
                break;
        }

        // Per-area results: index 0 is how many of the three hit phones are marked, index 1 flags
        // the card draw, and index 3 is how many bonus rows are marked. Indexes 2 and 4 stay zero.
        int[] winCallSlots = new int[CardBase.groupSize];
        // These three arrays are filled by resolveCount and shown as the four street counts and
        // the three two-line phone entries.
        int[] streetHitRows = new int[4];
        int[] cityWinRows = new int[3];
        int[] cityLossRows = new int[3];
        // Three card indices from 0 to 51, each compared against landmarkLimit.
        int[] bonusNumbers = new int[3];
        int[] bonusDice = new int[2];
        // resolveBonus fills three groups of three symbol ids here and one prize per group in
        // randomWinValues.
        int[] bonusSymbolIds = new int[9];
        int[] randomWinValues = new int[3];
        int[] symbolResultVector;
        boolean hasWin = false;
        int payoutIndex;
        int ticketNumber;
        int winChance;
        if (!useCustomTable) {
            int attempts = 0;
            boolean found;

            do {
                attempts++;
                // Draws a number in 0 to 99999 and walks the cumulative weights; the first row
                // whose running total exceeds it is the prize. The same number is later printed as
                // the ticket number.
                ticketNumber = UserDataStore.random.nextInt(100000);
                // Reset on every attempt so a miss leaves winAmount at zero; after a miss
                // payoutIndex ends equal to the table length.
                CardBase.winAmount = 0;
                int minimumValue = 0;
                found = false;

                // Redraw rules in the loop condition: 7773 repeats until the prize is at least
                // 10000 and 7774 until it is at least 100000, which leaves only the top rows of
                // their bonus tables.
                for (payoutIndex = 0; payoutIndex < choicePayoutTable.length; payoutIndex++) {
                    minimumValue += choicePayoutTable[payoutIndex][2];
                    if (ticketNumber < minimumValue) {

                        CardBase.winAmount = choicePayoutTable[payoutIndex][0] * choicePayoutTable[payoutIndex][1];
                        found = true;
                        break;
                    }
                }
            } while ((cardType == 7770 && ((winStat != 0 && ((winStat == 1 && !found) || (winStat == 2 && found))) || (!found && attempts < 3 && winStat == 3)))
                    || (cardType == 7773 && CardBase.winAmount < 10000)
                    || (cardType == 7774 && CardBase.winAmount < 100000));

            // hasWin is true exactly when a row matched, and payoutIndex still points at that row
            // for the code below.
            hasWin = found;
        } else {
            CardBase.winAmount = 0;
            // Each fixed type names a target prize that is compared with each row's product. In
            // the base table, 7777 first matches {10, 1000} at index 10, 7776 matches {10, 10000}
            // and 7775 matches {1, 5000000}.
            switch(cardType) {
                case 7775:
                    winChance = 5000000;
                    break;
                case 7776:
                    winChance = 100000;
                    break;
                case 7777:
                    winChance = 10000;
                    break;
                default:
                    winChance = 0;
                    break;
            }

            // Here ticketNumber becomes the running weight total through the matched row, for
            // example 26000 for the 10000 target, instead of a random draw.
            ticketNumber = 0;

            for (payoutIndex = 0; payoutIndex < choicePayoutTable.length; payoutIndex++) {
                ticketNumber += choicePayoutTable[payoutIndex][2];
                // winAmount is overwritten on each row, so it ends as the product of the row where
                // the loop stops.
                CardBase.winAmount = choicePayoutTable[payoutIndex][0] * choicePayoutTable[payoutIndex][1];
                if (winChance == CardBase.winAmount) {
                    hasWin = true;
                    break;
                }
            }

            if (!hasWin) {
                hasWin = true;
                ticketNumber = 0;
            }
        }

        int landmarkLimit;
        int phoneDice1;
        int phoneDice2;
        int bottomPhoneDenominationNumber;
        if (hasWin) {
            ArrayList<int[]> winRows = new ArrayList<>();
            int[] pool;

            // Collects candidate combinations for the row's count into winRows from
            // CardBase.symbolPool, repeating until at least one exists.
            do {
                int winDenominationNumber = choicePayoutTable[payoutIndex][0];
                int winRowLimit = CardBase.computeSpan(choicePayoutTable[payoutIndex][0], CardBase.groupSize);
                pool = CardBase.symbolPool;
                CardBase.collectCombos(winDenominationNumber, winRowLimit, winRows, pool);
            } while (winRows.size() == 0);

            // One candidate is picked uniformly, and fillCounts and applyWeights turn it into
            // symbolResultVector, one entry per area. Entries 1, 2 and 4 are tested for being
            // positive below to decide whether those areas win.
            int[] chosen = winRows.get(UserDataStore.random.nextInt(winRows.size()));
            symbolResultVector = new int[CardBase.groupSize];
            CardBase.fillCounts(symbolResultVector, chosen, true);
            CardBase.applyWeights(symbolResultVector, CardBase.groupWeights);
            // Area 0: resolveCount takes the area's entry and the row's denomination and fills the
            // street and phone arrays; its return value is the number of hit phones marked later.
            winCallSlots[0] = CardBase.resolveCount(symbolResultVector[0], choicePayoutTable[payoutIndex][1], CardBase.winWeights, streetHitRows, cityWinRows, cityLossRows, pool);

            // Reference card index from 16 to 35, which always leaves at least 16 card indices on
            // each side of it.
            landmarkLimit = 16 + UserDataStore.random.nextInt(20);
            int landmarkWins;
            // Area 1 wins: redraw until the three cards are distinct, none equals the reference
            // and exactly one lies above it, for example reference 20 with draws 5, 33 and 12.
            if (symbolResultVector[1] > 0) {
                do {
                    landmarkWins = 0;
                    bonusNumbers[0] = UserDataStore.random.nextInt(52);
                    bonusNumbers[1] = UserDataStore.random.nextInt(52);
                    bonusNumbers[2] = UserDataStore.random.nextInt(52);
                    if (bonusNumbers[0] > landmarkLimit) {
                        landmarkWins++;
                    }

                    if (bonusNumbers[1] > landmarkLimit) {
                        landmarkWins++;
                    }

                    if (bonusNumbers[2] > landmarkLimit) {
                        landmarkWins++;
                    }
                } while(bonusNumbers[0] == bonusNumbers[1]
                        || bonusNumbers[1] == bonusNumbers[2]
                        || bonusNumbers[2] == bonusNumbers[0]
                        || bonusNumbers[0] == landmarkLimit
                        || bonusNumbers[1] == landmarkLimit
                        || bonusNumbers[2] == landmarkLimit
                        || landmarkWins != 1);

                // The card prize is the area's entry times the row's denomination, for example 2
                // times 500 gives 1000.
                phoneDice1 = symbolResultVector[1] * choicePayoutTable[payoutIndex][1];
                winCallSlots[1] = 1;
            } else {
                // Losing draw: three distinct cards all below the reference, so none gets marked,
                // and the prize shown comes from randomValue.
                do {
                    bonusNumbers[0] = UserDataStore.random.nextInt(52);
                    bonusNumbers[1] = UserDataStore.random.nextInt(52);
                    bonusNumbers[2] = UserDataStore.random.nextInt(52);
                } while(bonusNumbers[0] == bonusNumbers[1]
                        || bonusNumbers[1] == bonusNumbers[2]
                        || bonusNumbers[2] == bonusNumbers[0]
                        || bonusNumbers[0] >= landmarkLimit
                        || bonusNumbers[1] >= landmarkLimit
                        || bonusNumbers[2] >= landmarkLimit);

                phoneDice1 = CardBase.randomValue();
                winCallSlots[1] = 0;
            }

            // Area 2 wins when the two dice sum to 7, for example 3 and 4; otherwise the dice are
            // rerolled until the sum is anything but 7.
            if (symbolResultVector[2] > 0) {
                do {
                    bonusDice[0] = UserDataStore.random.nextInt(6) + 1;
                    bonusDice[1] = UserDataStore.random.nextInt(6) + 1;
                } while(bonusDice[0] + bonusDice[1] != 7);

                phoneDice2 = symbolResultVector[2] * choicePayoutTable[payoutIndex][1];
            } else {
                do {
                    bonusDice[0] = UserDataStore.random.nextInt(6) + 1;
                    bonusDice[1] = UserDataStore.random.nextInt(6) + 1;
                } while(bonusDice[0] + bonusDice[1] == 7);

                phoneDice2 = CardBase.randomValue();
            }

            // Symbol numbers 58 to 65; resolveBonus draws the three bonus rows from them using
            // area 3's entry and the denomination, and its result is the count of bonus rows
            // marked later.
            int[] flowerIds = new int[]{58,59,60,61,62,63,64,65};
            winCallSlots[3] = CardBase.resolveBonus(3, 3, symbolResultVector[3], choicePayoutTable[payoutIndex][1], flowerIds, bonusSymbolIds, randomWinValues, CardBase.symbolPool);
            // Area 4 shows its prize only when its entry is positive; zero leaves the bottom
            // element unflagged.
            if (symbolResultVector[4] > 0) {
                bottomPhoneDenominationNumber = symbolResultVector[4] * choicePayoutTable[payoutIndex][1];
            } else {
                bottomPhoneDenominationNumber = 0;
            }
        } else {
            // Losing card: every area is drawn in its losing form, with zero counts and
            // noWinWeights.
            winCallSlots[0] = CardBase.resolveCount(0, 0, CardBase.noWinWeights, streetHitRows, cityWinRows, cityLossRows, CardBase.symbolPool);
            landmarkLimit = 16 + UserDataStore.random.nextInt(20);

            do {
                bonusNumbers[0] = UserDataStore.random.nextInt(52);
                bonusNumbers[1] = UserDataStore.random.nextInt(52);
                bonusNumbers[2] = UserDataStore.random.nextInt(52);
            } while(bonusNumbers[0] == bonusNumbers[1]
                    || bonusNumbers[1] == bonusNumbers[2]
                    || bonusNumbers[2] == bonusNumbers[0]
                    || bonusNumbers[0] >= landmarkLimit
                    || bonusNumbers[1] >= landmarkLimit
                    || bonusNumbers[2] >= landmarkLimit);

            phoneDice1 = CardBase.randomValue();
            winCallSlots[1] = 0;

            do {
                bonusDice[0] = UserDataStore.random.nextInt(6) + 1;
                bonusDice[1] = UserDataStore.random.nextInt(6) + 1;
            } while(bonusDice[0] + bonusDice[1] == 7);

            phoneDice2 = CardBase.randomValue();

            winCallSlots[3] = CardBase.resolveBonus(3, 3, 0, 0, new int[]{58, 59, 60, 61, 62, 63, 64, 65}, bonusSymbolIds, randomWinValues, CardBase.symbolPool);
            // All slots are zeroed after the helpers run, so no phone or bonus row is marked
            // whatever resolveCount or resolveBonus returned.
            winCallSlots[0] = 0;
            winCallSlots[1] = 0;
            winCallSlots[2] = 0;
            winCallSlots[3] = 0;
            winCallSlots[4] = 0;
            bottomPhoneDenominationNumber = 0;
        }

        // A new layout replaces the shared CardBase.layout; every coordinate below is a base
        // position scaled by GameSettings.speed.
        CardBase.layout = new CardLayout();
        ArrayList<Path> extras = new ArrayList<>();

        Path extra = new Path();

        float[] hitPhoneWidth = new float[] {45f*GameSettings.speed};
        float[] hitPhoneHeight = new float[] {60f*GameSettings.speed};
        float[]  hitPhoneX  = new float[] {61f*GameSettings.speed, 139f*GameSettings.speed, 217f*GameSettings.speed};
        // The flag below uses the loop index while the position uses this shuffled order, so
        // winning phones land on random x positions.
        int[] hitPhoneOrder = CardBase.shuffled(new int[]{0, 1, 2});
        float[] hitPhoneY  = new float[] {513f*GameSettings.speed, 513f*GameSettings.speed, 513f*GameSettings.speed};
        float[] missPhoneY = new float[] {545f*GameSettings.speed, 545f*GameSettings.speed, 545f*GameSettings.speed};


        //hit phones
        for (payoutIndex = 0; payoutIndex < 3; payoutIndex++) {
            // Phone i is marked when i is below the hit-phone count, so a count of 2 marks the
            // first two entries. Each element stacks a count from cityWinRows at y 513 over an
            // amount from cityLossRows at y 545.
            CardBase.layout.elements.add(new CardElement(payoutIndex < winCallSlots[0], 2,
                    new float[] {hitPhoneX[hitPhoneOrder[payoutIndex]], hitPhoneX[hitPhoneOrder[payoutIndex]]},
                    new float[] {hitPhoneY[hitPhoneOrder[payoutIndex]], missPhoneY[hitPhoneOrder[payoutIndex]]},
                    new String[]{String.format(FormatStrings.countFormat, cityWinRows[payoutIndex]), String.format(FormatStrings.amountFormat, cityLossRows[payoutIndex])},
                    new float[] {hitPhoneHeight[0], hitPhoneWidth[0]}, new float[]{1, CardBase.fractionFor(cityLossRows[payoutIndex])}, new int[] {Color.BLACK, Color.BLACK}));
        }

        //winCount
        CardBase.layout.elements.add(new CardElement(false, 1,
                new float[] {100f*GameSettings.speed}, new float[] {370f*GameSettings.speed},
                new String[]{String.format(FormatStrings.countFormat, streetHitRows[0])},
                hitPhoneHeight, new float[] {1}, new int[] {Color.BLACK}));

        // The four street counts are plain text, never flagged, laid out as a two-by-two grid at y
        // 370 and 425.
        CardBase.layout.elements.add(new CardElement(false, 1,
                new float[] {185f*GameSettings.speed}, new float[] {370f*GameSettings.speed},
                new String[]{String.format(FormatStrings.countFormat, streetHitRows[1])},
                hitPhoneHeight, new float[] {1}, new int[] {Color.BLACK}));

        CardBase.layout.elements.add(new CardElement(false, 1,
                new float[] {90f*GameSettings.speed}, new float[] {425f*GameSettings.speed},
                new String[]{String.format(FormatStrings.countFormat, streetHitRows[2])},
                hitPhoneHeight, new float[] {1}, new int[] {Color.BLACK}));

        CardBase.layout.elements.add(new CardElement(false, 1,
                new float[] {195f*GameSettings.speed}, new float[] {425f*GameSettings.speed},
                new String[]{String.format(FormatStrings.countFormat, streetHitRows[3])},
                hitPhoneHeight, new float[] {1}, new int[] {Color.BLACK}));

        // reference card, then three drawn cards; those ranked above the reference card are marked
        CardBase.layout.elements.add(new CardElement(false, 1,
                new float[] {120*GameSettings.speed}, new float[] {657*GameSettings.speed},
                new int[] {symbolResIds[ landmarkLimit ]}, new float[] {0}, new  int[] {0}));
        // Each drawn card is flagged exactly when its index is above the reference, the same test
        // the draw loops used.
        CardBase.layout.elements.add(new CardElement(bonusNumbers[0] > landmarkLimit, 1,
                new float[] {93*GameSettings.speed}, new float[] {750*GameSettings.speed},
                new int[] {symbolResIds[ bonusNumbers[0] ]}, new float[] {0}, new  int[] {0}));
        CardBase.layout.elements.add(new CardElement(bonusNumbers[1] > landmarkLimit, 1,
                new float[] {153*GameSettings.speed}, new float[] {750*GameSettings.speed},
                new int[] {symbolResIds[ bonusNumbers[1] ]}, new float[] {0}, new  int[] {0}));
        CardBase.layout.elements.add(new CardElement(bonusNumbers[2] > landmarkLimit, 1,
                new float[] {213*GameSettings.speed}, new float[] {750*GameSettings.speed},
                new int[] {symbolResIds[ bonusNumbers[2] ]}, new float[] {0}, new  int[] {0}));

        // Card prize, flagged only when area 1 won.
        CardBase.layout.elements.add(new CardElement(winCallSlots[1]==1, 1,
                new float[] {180*GameSettings.speed}, new float[] {700*GameSettings.speed},
                new String[] {String.format(FormatStrings.amountFormat,phoneDice1)}, new float[] {hitPhoneWidth[0]}, new  float[]{CardBase.fractionFor(phoneDice1)}, new int[] {Color.BLACK}));
        // dice faces follow the 52 card symbols
        CardBase.layout.elements.add(new CardElement(false, 1,
                new float[] { 348*GameSettings.speed}, new float[] {318*GameSettings.speed}, new int[] {symbolResIds[51 + (bonusDice[0])] },
                new float[] {0}, new  int[] {0}));
        CardBase.layout.elements.add(new CardElement(false, 1,
                new float[] { 427*GameSettings.speed}, new float[] {318*GameSettings.speed}, new int[] {symbolResIds[51 + (bonusDice[1])] },
                new float[] {0}, new  int[] {0}));
        // The dice prize is flagged from the dice themselves, which the draw loops already tied to
        // area 2's result.
        CardBase.layout.elements.add(new CardElement((bonusDice[0] + bonusDice[1]) == 7, 1,
                new float[] { 485*GameSettings.speed}, new float[] {360*GameSettings.speed},
                new String[]{String.format(FormatStrings.amountFormat, phoneDice2)}, new float[] {hitPhoneWidth[0]}, new  float[]{CardBase.fractionFor(phoneDice2)}, new int[] {Color.BLACK}));

        // Rows are shuffled so the winning groups, which are the lowest-numbered groups, land on
        // random rows.
        int[] wingOrder = CardBase.shuffled(new int[]{0, 1, 2});
        // wingWidth, wingX and wingWidthHit hold the same x values, and the height arrays hold the
        // row y values 472, 526 and 580; all of them are used below as positions.
        float[] wingWidth = new float[] {345f*GameSettings.speed, 395f*GameSettings.speed, 445f*GameSettings.speed};
        float[] wingHeight = new float[] {472f*GameSettings.speed, 472f*GameSettings.speed, 472f*GameSettings.speed};
        float[] wingX = new float[] {345f*GameSettings.speed, 395f*GameSettings.speed, 445f*GameSettings.speed};
        float[] wingY = new float[] {526f*GameSettings.speed, 526f*GameSettings.speed, 526f*GameSettings.speed};
        float[] wingWidthHit = new float[] {345f*GameSettings.speed, 395f*GameSettings.speed, 445f*GameSettings.speed};
        float[] wingHeightHit = new float[] {580f*GameSettings.speed, 580f*GameSettings.speed, 580f*GameSettings.speed};
        float[] streetX = new float[] {493f*GameSettings.speed, 493f*GameSettings.speed, 493f*GameSettings.speed};
        float[] streetY = new float[] {503f*GameSettings.speed, 557f*GameSettings.speed, 611f*GameSettings.speed};
        float[] lineXStart = new float[] {340f*GameSettings.speed, 340f*GameSettings.speed, 340f*GameSettings.speed};
        float[] lineXEnd = new float[] {490f*GameSettings.speed, 490f*GameSettings.speed, 490f*GameSettings.speed};
        float[] lineY = new float[] {492f*GameSettings.speed, 546f*GameSettings.speed, 600f*GameSettings.speed};

        // Row r shows the three symbols of group wingOrder[r], read from bonusSymbolIds at the
        // group number times 3 plus 0, 1 and 2; group 2, for example, uses entries 6, 7 and 8.
        CardBase.layout.elements.add(new CardElement(false, 3,
                new float[]{wingWidth[0], wingWidth[1], wingWidth[2]}, new float[]{wingHeight[0], wingHeight[1], wingHeight[2]},
                new int[]{symbolResIds[bonusSymbolIds[wingOrder[0] * 3 + 0]], symbolResIds[bonusSymbolIds[wingOrder[0] * 3 + 1]], symbolResIds[bonusSymbolIds[wingOrder[0] * 3 + 2]]},
                new float[]{0, 0, 0}, new int[]{0, 0, 0}));

        CardBase.layout.elements.add(new CardElement(false, 3,
                new float[]{wingX[0], wingX[1], wingX[2]}, new float[]{wingY[0], wingY[1], wingY[2]},
                new int[]{symbolResIds[bonusSymbolIds[wingOrder[1] * 3 + 0]], symbolResIds[bonusSymbolIds[wingOrder[1] * 3 + 1]], symbolResIds[bonusSymbolIds[wingOrder[1] * 3 + 2]]},
                new float[]{0, 0, 0}, new int[]{0, 0, 0}));

        CardBase.layout.elements.add(new CardElement(false, 3,
                new float[]{wingWidthHit[0], wingWidthHit[1], wingWidthHit[2]}, new float[]{wingHeightHit[0], wingHeightHit[1], wingHeightHit[2]},
                new int[]{symbolResIds[bonusSymbolIds[wingOrder[2] * 3 + 0]], symbolResIds[bonusSymbolIds[wingOrder[2] * 3 + 1]], symbolResIds[bonusSymbolIds[wingOrder[2] * 3 + 2]]},
                new float[]{0, 0, 0}, new int[]{0, 0, 0}));

        for (payoutIndex = 0; payoutIndex < 3; payoutIndex++) {
            // The prize beside row r belongs to the same group as its symbols and is flagged when
            // that group number is below the winning-group count.
            CardBase.layout.elements.add(new CardElement(wingOrder[payoutIndex] < winCallSlots[3], 1,
                    new float[] {streetX[payoutIndex]},
                    new float[] {streetY[payoutIndex] },
                    new String[] {String.format(FormatStrings.amountFormat, randomWinValues[wingOrder[payoutIndex]])},
                    hitPhoneWidth, new float[] {CardBase.fractionFor(randomWinValues[wingOrder[payoutIndex]]) }, new int[] {Color.BLACK}));

            // A marked row also gets a horizontal line from x 340 to 490 just above its prize. The
            // segments accumulate in the one shared Path object, and the list is handed to the
            // layout again after each addition.
            if (wingOrder[payoutIndex] < winCallSlots[3]) {
                extra.moveTo(lineXStart[payoutIndex], lineY[payoutIndex]);
                extra.lineTo(lineXEnd[payoutIndex], lineY[payoutIndex]);
                extras.add(extra);
                CardBase.layout.setPaths(extras);
            }
        }

        // Bottom prize, flagged only when area 4 had a positive entry.
        CardBase.layout.elements.add(new CardElement(bottomPhoneDenominationNumber > 0, 1,
                new float[] {409*GameSettings.speed}, new float[] {742*GameSettings.speed},
                new String[]{String.format(FormatStrings.amountFormat, bottomPhoneDenominationNumber)}, hitPhoneWidth, new  float[]{CardBase.fractionFor(bottomPhoneDenominationNumber)}, new int[] {Color.BLACK}));


        // Printed as a prefix from 100 to 999, a dash and ticketNumber, which for drawn cards is
        // the random number that chose the payout row.
        int ticketPrefix = UserDataStore.random.nextInt(900) + 100;
        CardBase.layout.elements.add(new CardElement(false, 1,
                new float[] {387f*GameSettings.speed}, new float[] {865f*GameSettings.speed},
                new String[]{ticketPrefix + "-" + String.format(FormatStrings.ticketFormat,ticketNumber)}, hitPhoneWidth, new  float[]{1}, new int[] {Color.BLACK}));

        // Stores the outcome on the layout as well; getPrize reads the same winAmount static.
        CardBase.layout.setHasWin(hasWin);
        CardBase.layout.setWinAmount(CardBase.winAmount);
        return CardBase.layout;
    }
}
