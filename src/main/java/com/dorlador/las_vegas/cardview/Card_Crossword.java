/*
 * Builds a randomized crossword scratch card. A prize is drawn, or fixed for some card ids, and
 * that prize decides how many words must end up complete. A stored puzzle layout is then picked at
 * random until a shuffle of twenty drawn letters completes exactly that many words. The grid, the
 * twenty letters and a path striking through each completed word are packed into a CardLayout with
 * a serial line, win flag and prize. Prize and layout live in static CardMath fields, so each call
 * overwrites what the last one left and getPrize reads that shared value.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;
import java.util.Random;

import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import app.tables.ByteTable;
import app.tables.ByteTables;
import app.tables.EncodedTables;
import app.tables.EncodedTables2;
import app.tables.GameSettings;
import app.tables.Particle;

/**
 * Card type for the crossword ticket; buildCard delegates to the static generator, and the other
 * overrides return fixed display metrics and image resources.
 */
public class Card_Crossword  extends CardBase {

    /**
     * Each row is {prize, weight}; weights are summed in order against a draw from 0 to 99999.
     * They total 27397, so a draw of 27397 or more falls through every row and the card loses.
     */
    public static final int[][] prizeWeights = { new int[]{300, 9786}, new int[]{500,8350}, new int[]{1000, 6000}, new int[]{2000, 3000}, new int[]{10000, 200}, new int[]{50000, 50}, new int[]{500000, 10}, new int[]{5000000, 1}};
    /**
     * These weights total 100000, so every draw lands on a prize and cards using this table always
     * win, with 1000 as the smallest prize.
     */
    public static final int[][] bonusWeights = { new int[]{1000, 48285}, new int[]{2000, 41000}, new int[]{10000, 7500}, new int[]{50000, 3000}, new int[]{500000, 200}, new int[]{5000000, 15}};
    /**
     * Also totals 100000, so every draw wins, with 2000 as the smallest prize.
     */
    public static final int[][] jackpotWeights = { new int[]{2000, 50000}, new int[]{10000, 36350}, new int[]{50000, 10000}, new int[]{500000, 3150}, new int[]{5000000, 500}};

    /**
     * Index 0 is the block cell, 1 to 26 plain letters, 27 to 52 the corner variants and 53 to 78
     * the red variants, so letter code v maps to v, v + 26 and v + 52 for the three styles.
     */
    private static int[] symbolImages = { R.drawable.symbol_crossword_block, R.drawable.symbol_a, R.drawable.symbol_b, R.drawable.symbol_c, R.drawable.symbol_d, R.drawable.symbol_e, R.drawable.symbol_f, R.drawable.symbol_g, R.drawable.symbol_h, R.drawable.symbol_i,
            R.drawable.symbol_j, R.drawable.symbol_k, R.drawable.symbol_l, R.drawable.symbol_m, R.drawable.symbol_n, R.drawable.symbol_o, R.drawable.symbol_p, R.drawable.symbol_q, R.drawable.symbol_r, R.drawable.symbol_s, R.drawable.symbol_t,
            R.drawable.symbol_u, R.drawable.symbol_v, R.drawable.symbol_w, R.drawable.symbol_x, R.drawable.symbol_y, R.drawable.symbol_z,
            R.drawable.symbol_a_corner, R.drawable.symbol_b_corner, R.drawable.symbol_c_corner, R.drawable.symbol_d_corner, R.drawable.symbol_e_corner, R.drawable.symbol_f_corner, R.drawable.symbol_g_corner, R.drawable.symbol_h_corner, R.drawable.symbol_i_corner,
            R.drawable.symbol_j_corner, R.drawable.symbol_k_corner, R.drawable.symbol_l_corner, R.drawable.symbol_m_corner, R.drawable.symbol_n_corner, R.drawable.symbol_o_corner, R.drawable.symbol_p_corner, R.drawable.symbol_q_corner, R.drawable.symbol_r_corner, R.drawable.symbol_s_corner, R.drawable.symbol_t_corner,
            R.drawable.symbol_u_corner, R.drawable.symbol_v_corner, R.drawable.symbol_w_corner, R.drawable.symbol_x_corner, R.drawable.symbol_y_corner, R.drawable.symbol_z_corner,
            R.drawable.symbol_a_red, R.drawable.symbol_b_red, R.drawable.symbol_c_red, R.drawable.symbol_d_red, R.drawable.symbol_e_red, R.drawable.symbol_f_red, R.drawable.symbol_g_red, R.drawable.symbol_h_red, R.drawable.symbol_i_red,
            R.drawable.symbol_j_red, R.drawable.symbol_k_red, R.drawable.symbol_l_red, R.drawable.symbol_m_red, R.drawable.symbol_n_red, R.drawable.symbol_o_red, R.drawable.symbol_p_red, R.drawable.symbol_q_red, R.drawable.symbol_r_red, R.drawable.symbol_s_red, R.drawable.symbol_t_red,
            R.drawable.symbol_u_red, R.drawable.symbol_v_red, R.drawable.symbol_w_red, R.drawable.symbol_x_red, R.drawable.symbol_y_red, R.drawable.symbol_z_red	};

    @Override
    public CardLayout buildCard(Context context, int ticketType, int cardId){
        return generateCard( context, ticketType, cardId );
    }


    /**
     * Ids 7771 and 7773 draw from bonusWeights, 7772 and 7774 from jackpotWeights, and all others
     * from prizeWeights; ids 7775 to 7777 skip the random draw and take a fixed prize. Returns a
     * new layout that is also stored in CardMath.currentLayout.
     */
    public static CardLayout generateCard(Context context, int ticketType, int cardId){
        // Replaced by a reference to one of the ten stored tables inside the layout loop, so this
        // initial array is never read.
        byte[][] sourceTables = new byte[10][349];
        int tableIndex;
        int rowIndex;
        int requiredWords;
        int targetPrize;
        int attempts;

        int[][] prizeTypeWeights = prizeWeights;
        switch(cardId){
            case 7771:
            case 7773:
                prizeTypeWeights = bonusWeights;
                break;
            case 7772:
            case 7774:
                prizeTypeWeights = jackpotWeights;
                break;
        }

        // These statics are shared with other card code and are reset on every call.
        CardMath.multiplier = 1;
        CardMath.prizeValues = new int[]{300, 500, 1000, 2000, 10000, 50000, 500000, 5000000};
        CardMath.prizeCount = CardMath.prizeValues.length;


        // Candidate letter codes 1 to 26; after shuffling, the first 20 entries are the letters
        // the card reveals.
        int[] letterOrder = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26 };
        byte[] currentTable = new byte[349];
        int[][] cardMatrix = new int[11][11];
        // wordGrid holds up to 9 letter codes per word, with 0 ending a shorter word; coordMatrix
        // holds start column, start row and direction (0 across, 1 down).
        int[][] wordGrid = new int[19][9];
        int[][] coordMatrix = new int[19][3];//word(x,y,direction <0 across ,1 Down>)
        boolean[] matchList = new boolean[19];
        int running = 0;
        boolean win = false;

        // Cell span of each of the 19 words by position; the strike-through length is taken from
        // here, not from the letters in wordGrid.
        int[] wordLens = { 9, 8, 8, 7, 6, 6, 6, 5, 5, 5, 4, 4, 4, 4, 4, 3, 3, 3, 3 };

        boolean isSpecial = false;
        switch(cardId){
            case 7775:
            case 7776:
            case 7777:
                isSpecial = true;
                break;
        }

        if(!isSpecial){
            attempts = 0;
            // Redraws until the card id's condition holds. For 7770, ticket type 1 forces a win,
            // type 2 forces a loss, and type 3 tries up to four draws for a win, then keeps
            // whatever the fourth gave. 7773 redraws until the prize is at least 10000, 7774 until
            // at least 50000.
            do{
                attempts++;
                // The draw stays in running and becomes the number printed after the dash in the
                // serial.
                running = UserDataStore.random.nextInt( 100000 );
                CardMath.prize = 0;
                int cumulative = 0;
                win = false;
                // Example with prizeWeights: a draw of 15000 passes 9786, then lands under 9786 +
                // 8350 = 18136, giving a prize of 500.
                for( int[] weight : prizeTypeWeights ){
                    cumulative += weight[ 1 ];
                    if( running < cumulative ){
                        CardMath.prize = weight[ 0 ];
                        win = true;
                        break;
                    }
                }
            }while( ( cardId == 7770 && (
                    (ticketType == 1 && !win) ||
                    (ticketType == 2 && win) ||
                    (!win && attempts <4 && ticketType == 3)
            ))
                    || ( cardId == 7773 && CardMath.prize < 10000 )
                    || ( cardId == 7774 && CardMath.prize < 50000));

        }else{
            // Sums weights up to the row whose prize equals the target and uses that sum as the
            // serial number. For 7775 (target 5000000) every row is passed, so running ends at
            // 27397; 7776 gives 27396 and 7777 gives 27386.
            CardMath.prize = 0;
            switch(cardId){
                case 7775: targetPrize = 5000000; break;
                case 7776: targetPrize = 500000; break;
                case 7777: targetPrize = 50000; break;
                default: targetPrize = 0;
            }
            int weightCount = prizeTypeWeights.length;
            int index;
            for (index = 0; index < weightCount; index++) {
                int[] weight = prizeTypeWeights[index];
                running += weight[1];
                CardMath.prize = weight[0];
                if (targetPrize == CardMath.prize) {
                    win = true;
                    break;
                }
            }
            // no prize matched the target: still a win, serial falls back to zero
            if (index == weightCount) {
                win = true;
                running = 0;
            }
        }

        // Losing draws reach the default case: nextInt(5) gives 0 to 4, and 3 and 4 are halved to
        // 1 and 2. A losing card therefore completes 0, 1 or 2 words, all fewer than the 3 the
        // smallest prize needs.
        switch (CardMath.prize){// number of words that have to be completed
            case 300:  requiredWords = 3;break;
            case 500:  requiredWords = 4;break;
            case 1000: requiredWords = 5;break;
            case 2000: requiredWords = 6;break;
            case 10000:requiredWords = 7;break;
            case 50000:requiredWords = 8;break;
            case 500000:requiredWords = 9;break;
            case 5000000: requiredWords = 10;break;
            default:{
                requiredWords = UserDataStore.random.nextInt(5);
                if(requiredWords>2){requiredWords =requiredWords/2;}
            }
        }

        // Picks one of ten tables and one of its first ten rows, decodes it, and picks again
        // whenever checkGridWords gives up. The loop ends only once some layout can show exactly
        // requiredWords complete words.
        do{
            Random random = UserDataStore.random;
            tableIndex = random.nextInt(10);
            rowIndex = random.nextInt(10);
            switch(tableIndex){
                case 0:sourceTables = EncodedTables.tableA;break;
                case 1:sourceTables = EncodedTables.tableB;break;
                case 2:sourceTables = EncodedTables.tableC;break;
                case 3:sourceTables = EncodedTables2.firstTable;break;
                case 4:sourceTables = EncodedTables2.secondTable;break;
                case 5:sourceTables = EncodedTables2.thirdTable;break;
                case 6:sourceTables = ByteTables.firstTable;break;
                case 7:sourceTables = ByteTables.secondTable;break;
                case 8:sourceTables = ByteTables.thirdTable;break;
                case 9:sourceTables = ByteTable.rows;break;
                default:break;
            }
            // Each row is 349 bytes: 121 grid cells (11 by 11), then 19 word records of 12 bytes,
            // 121 + 19 * 12 = 349.
            for(int i = 0; i < 349; i++){
                currentTable[i] = sourceTables[rowIndex][i];
            }

            for( int i = 0; i < 11; i++){
                for( int j = 0; j < 11; j++){
                    cardMatrix[i][j] = currentTable[i * 11 + j];
                }
            }
            for( int word = 0; word < 19; word++){
                for( int letter = 0; letter < 9; letter++){
                    // The record for word w starts at 121 + 12w and holds nine letter codes, then
                    // column, row and direction at offsets 9, 10 and 11; for example, word 2
                    // occupies bytes 145 to 156.
                    wordGrid[word][letter] = currentTable[121 + word * 12 + letter];
                }
                coordMatrix[word][0] = currentTable[(121 + word * 12 + 9)];
                coordMatrix[word][1] = currentTable[(121 + word * 12 + 10)];
                coordMatrix[word][2] = currentTable[(121 + word * 12 + 11)];
                matchList[word] = false;
            }
        }while(!checkGridWords(letterOrder, 20, requiredWords, wordGrid, matchList));

        CardLayout layOut = new CardLayout();
        CardMath.currentLayout = layOut;
        layOut.active = true;

        ArrayList<Path> pathList = new ArrayList<>();
        Path wordPath = new Path();
        float[] cellXs = new float[11];
        // Grid cell origins in base units, scaled by GameSettings.speed and spaced about 43 apart
        // on each axis.
        cellXs[0] = (47.0F * GameSettings.speed);
        cellXs[1] = (91.0F *  GameSettings.speed);
        cellXs[2] = (134.0F *  GameSettings.speed);
        cellXs[3] = (177.0F *  GameSettings.speed);
        cellXs[4] = (221.0F *  GameSettings.speed);
        cellXs[5] = (264.0F *  GameSettings.speed);
        cellXs[6] = (307.0F *  GameSettings.speed);
        cellXs[7] = (350.0F *  GameSettings.speed);
        cellXs[8] = (393.0F *  GameSettings.speed);
        cellXs[9] = (437.0F *  GameSettings.speed);
        cellXs[10] = (480.0F *  GameSettings.speed);
        float[] cellYs = new float[11];
        cellYs[0] = (162.0F *  GameSettings.speed);
        cellYs[1] = (205.0F *  GameSettings.speed);
        cellYs[2] = (248.0F *  GameSettings.speed);
        cellYs[3] = (292.0F *  GameSettings.speed);
        cellYs[4] = (334.0F *  GameSettings.speed);
        cellYs[5] = (378.0F *  GameSettings.speed);
        cellYs[6] = (421.0F *  GameSettings.speed);
        cellYs[7] = (465.0F *  GameSettings.speed);
        cellYs[8] = (508.0F *  GameSettings.speed);
        cellYs[9] = (551.0F *  GameSettings.speed);
        cellYs[10] = (594.0F *  GameSettings.speed);
        // The first index of cardMatrix picks the x position and the second the y, so table byte i
        // * 11 + j is drawn at column i, row j. Each cell keeps its code as value and its red
        // variant (code + 52) as second image.
        for( int i = 0; i < 11; i++){
            for( int j = 0; j < 11; j++){
                float[] cellX = new float[1];
                cellX[0] = cellXs[i];
                float[] cellY = new float[1];
                cellY[0] = cellYs[j];
                int[] cellImage = new int[1];
                cellImage[0] = symbolImages[cardMatrix[i][j]];
                int[] cellRedImage = new int[1];
                cellRedImage[0] = symbolImages[(cardMatrix[i][j] + 52)];
                int[] cellState = new int[1];
                cellState[0] = 0;
                int[] cellValue = new int[1];
                cellValue[0] = cardMatrix[i][j];
                layOut.elements.add(new CardElement(false, 1, cellX, cellY, cellImage, cellRedImage, new float[1], cellState, cellValue));
            }
        }

        // Twenty letter slots in two rows of ten, at y 700 and 765; the tenth slot of each row
        // sits further right, at 538.
        float[] letterXs = new float[20];
        letterXs[0] = (33.0F * GameSettings.speed);
        letterXs[1] = (86.0F * GameSettings.speed);
        letterXs[2] = (139.0F * GameSettings.speed);
        letterXs[3] = (192.0F * GameSettings.speed);
        letterXs[4] = (245.0F * GameSettings.speed);
        letterXs[5] = (298.0F * GameSettings.speed);
        letterXs[6] = (351.0F * GameSettings.speed);
        letterXs[7] = (404.0F * GameSettings.speed);
        letterXs[8] = (457.0F * GameSettings.speed);
        letterXs[9] = (538.0F * GameSettings.speed);
        letterXs[10] = (33.0F * GameSettings.speed);
        letterXs[11] = (86.0F * GameSettings.speed);
        letterXs[12] = (139.0F * GameSettings.speed);
        letterXs[13] = (192.0F * GameSettings.speed);
        letterXs[14] = (245.0F * GameSettings.speed);
        letterXs[15] = (298.0F * GameSettings.speed);
        letterXs[16] = (351.0F * GameSettings.speed);
        letterXs[17] = (404.0F * GameSettings.speed);
        letterXs[18] = (457.0F * GameSettings.speed);
        letterXs[19] = (538.0F * GameSettings.speed);

        float[] letterYs = new float[20];
        letterYs[0] = (700.0F * GameSettings.speed);
        letterYs[1] = (700.0F * GameSettings.speed);
        letterYs[2] = (700.0F * GameSettings.speed);
        letterYs[3] = (700.0F * GameSettings.speed);
        letterYs[4] = (700.0F * GameSettings.speed);
        letterYs[5] = (700.0F * GameSettings.speed);
        letterYs[6] = (700.0F * GameSettings.speed);
        letterYs[7] = (700.0F * GameSettings.speed);
        letterYs[8] = (700.0F * GameSettings.speed);
        letterYs[9] = (700.0F * GameSettings.speed);
        letterYs[10] = (765.0F * GameSettings.speed);
        letterYs[11] = (765.0F * GameSettings.speed);
        letterYs[12] = (765.0F * GameSettings.speed);
        letterYs[13] = (765.0F * GameSettings.speed);
        letterYs[14] = (765.0F * GameSettings.speed);
        letterYs[15] = (765.0F * GameSettings.speed);
        letterYs[16] = (765.0F * GameSettings.speed);
        letterYs[17] = (765.0F * GameSettings.speed);
        letterYs[18] = (765.0F * GameSettings.speed);
        letterYs[19] = (765.0F * GameSettings.speed);

        for (int i = 0; i < 20; i++) {
            float[] letterX = new float[1];
            letterX[0] = letterXs[i];
            float[] letterY = new float[1];
            letterY[0] = letterYs[i];

            int[] letterImage = new int[1];
            // Letter code v shows its corner image at index 26 + v; for example, code 1 uses entry
            // 27. The particle sits 22 units inside the slot origin and carries the same letter
            // code.
            letterImage[0] = symbolImages[(26 + letterOrder[i])];
            float[] letterRotation = new float[1];
            letterRotation[0] = 0.0F;
            int[] letterState = new int[1];
            letterState[0] = 0;
            layOut.elements.add(new CardElement(false, 1, letterX, letterY, letterImage, letterRotation, letterState));
            layOut.particles.add(new Particle( letterXs[i] + ( 22 * GameSettings.speed ), letterYs[i] + ( 22 * GameSettings.speed ), letterOrder[i]));
        }

        int sizeWord;
        int sizeTwo, index;
        int fontSize = 43;

        float line;
        for (int word = 0; word < 19; word++){
            // The stroke runs from the first to the last cell plus one unit: a 9-letter word spans
            // 43 * 8 + 1 = 345 units before scaling.
            sizeWord =  fontSize * (wordLens[word] - 1) + 1;
            line = sizeWord * GameSettings.speed;
            if (matchList[word]){
                // Direction 0 draws across from column x, row y; any other value draws down.
                // Across strokes start at x offset 67 and down strokes at 69, both at y offset
                // 182, with 43 units per cell.
                if (coordMatrix[word][2] == 0){
                    sizeTwo = coordMatrix[word][0];
                    index = coordMatrix[word][1];
                    wordPath.moveTo((68 - 1 + fontSize * sizeTwo) * GameSettings.speed, (180 + 2 + fontSize * index) * GameSettings.speed);
                    wordPath.lineTo(line + (68 - 1 + fontSize * coordMatrix[word][0]) * GameSettings.speed, (180 + 2 + fontSize * coordMatrix[word][1]) * GameSettings.speed);
                }else{
                    sizeTwo = coordMatrix[word][0];
                    index = coordMatrix[word][1];
                    wordPath.moveTo((70 - 1 + fontSize * sizeTwo) * GameSettings.speed, (180 + 2 + fontSize * index) * GameSettings.speed);
                    wordPath.lineTo((70 - 1 + fontSize * coordMatrix[word][0]) * GameSettings.speed, line + (180 + 2 + fontSize * coordMatrix[word][1]) * GameSettings.speed);
                }
            }
        }
        // All strokes share one Path, so the layout gets a single path holding every completed
        // word.
        pathList.add(wordPath);
        layOut.setPaths(pathList);
        // The serial is a random 4-digit number from 1000 to 9999, then running formatted with
        // FormatStrings.numberFormat.
        layOut.elements.add(new CardElement(false, 1, new float[]{(430 * GameSettings.speed)}, new float[]{(970 * GameSettings.speed)}, new String[]{UserDataStore.random.nextInt( 9000 ) + 1000 + "-" + String.format( FormatStrings.numberFormat, running)}, new float[]{GameSettings.speed * 47.0F}, new float[]{0.9F}, new int[]{Color.BLACK}));
        // The win flag and prize come from the draw above; the shown letters only reproduce the
        // matching count of complete words.
        layOut.setWin(win);
        layOut.setPrize(CardMath.prize);
        return layOut;
    }



    /**
     * Shuffles the letter codes and marks each of the 19 words complete when every code before its
     * first 0 is among the first letterCount shuffled codes. It repeats until the number of
     * complete words equals requiredWords and then returns true. After 1001 shuffles it returns
     * false so the caller can try another layout. matches keeps the marks from the last shuffle
     * tried.
     */
    private static boolean checkGridWords(int[] letters, int letterCount, int requiredWords, int[][] words, boolean[] matches){
        boolean complete;
        int count = 0;
        int matched;
        do{
            letters = CardMath.shuffle(letters);
            matched = 0;
            for( int i = 0; i < 19; i++){
                complete = true;
                for( int j = 0; j < 9; j++){
                    int letter = words[i][j];
                    // A 0 code ends the word early, and a word whose first code is 0 counts as
                    // complete.
                    if(letter == 0)break;
                    boolean found = false;
                    for( int l = 0; l < letterCount; l++){
                        if( letter == letters[l]) found = true;
                    }
                    if(!found){
                        complete = false;
                        matches[i] = complete;
                        break;
                    }
                }
                matches[i] = complete;
                if(complete) matched++;
            }
            count++;
            if(count > 1000) return false;
        }while( matched != requiredWords );

        return true;
    }



    /**
     * Fixed layout metrics returned to CardBase callers; they do not depend on the generated card.
     */
    @Override
    public int getRows(){
        return 15;
    }

    @Override
    public int getWidth(){
        return 300;
    }


    /**
     * Reads the static prize, so it reports the prize from the most recent generateCard call by
     * any instance, not one tied to this object.
     */
    @Override
    public int getPrize(){
        return CardMath.prize;
    }

    @Override
    public float getScale(){
        return 2;
    }

    @Override
    public float getSpacing(){
        return 7.5f;
    }
    @Override
    public int getCardType(){return 621;}
    @Override
    public int getFrontImageRes(){
        return R.drawable.card_crossword_final;
    }


    @Override
    public int getBackImageRes(){
        return R.drawable.card_crossword_ori;
    }
}
