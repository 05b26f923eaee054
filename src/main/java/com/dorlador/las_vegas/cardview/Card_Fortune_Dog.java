/*
 * Builds one random scratch-card layout with two columns of numbers and a pair of bonus symbols,
 * and reports whether the card won and how much. buildCard picks a weighted prize table by mode,
 * then draws a prize row or forces one. It splits the prize between the two number columns and, in
 * some cases, the symbol pair, and places shuffled values and symbols into a CardLayout. Its
 * results go into static CardBase fields (slot count, prize list, winAmount, layout), so getPrize
 * reflects whichever card was built last and is only meaningful after buildCard.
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

public class Card_Fortune_Dog extends CardBase {

	// Prize rows: {count, value, weight}; a draw in [0, 100000) wins the first row whose summed weight exceeds it
	public static final int[][] PRIZE_TABLE = new int[][]{{2,100,6000},{1,200,5489},{3,100,4500},{1,300,4500},
			{5,100,2500},{1,500,2500}, {10,100,1500},{2,500,1500},{1,1000,1000},{15,100,1000},
			{3,500,1000},{1,1500,1000},{2,1000,500},{1,2000,500},{5,1000,200},{1,5000,200},{10,1000,30},
			{2,5000,30},{1,10000,40},{5,10000,5},{1,50000,5},{1,2000000,1}};
	/**
	 * Weights here sum to exactly 100000, so any draw in [0, 100000) lands on a row and this table
	 * never loses. PRIZE_TABLE's weights sum to 34000, so draws of 34000 or more lose there.
	 */
	public static final int[][] PRIZE_TABLE_HIGH = new int[][]{{15,100,12000},{3,500,12000},{1,1500,11760},{2,1000,15000},
			{1,2000,15000},{5,1000,11000},{1,5000,10000},{10,1000,3000},{2,5000,4000},{1,10000,4000},
			{5,10000,1000},{1,50000,1200},{1,2000000,40}};
	/**
	 * Also sums to 100000, so every draw wins; the smallest prize is 5×1000 = 5000.
	 */
	public static final int[][] PRIZE_TABLE_TOP = new int[][]{{5,1000,20000},{1,5000,22200},{10,1000,10000},{2,5000,15000},
			{1,10000,15000},{5,10000,6000},{1,50000,10000},{1,2000000,1800}};
	/**
	 * Index 6, the last entry, is the pair that marks a symbol win; buildCard uses that index both
	 * when forcing the bonus and when keeping it out of random picks.
	 */
	private static int[] SYMBOLS = new int[]{
			R.drawable.symbol_common_23,
			R.drawable.symbol_common_45,
			R.drawable.symbol_common_47,
			R.drawable.symbol_common_50,
			R.drawable.symbol_common_66,
			R.drawable.symbol_common_67,
			R.drawable.symbol_pineapple,
	};

	/**
	 * gt selects a redraw policy in mode 7770, and mode selects the table and any forced or
	 * minimum prize.
	 */
	public static CardLayout buildCard(Context context, int gt, int mode) {
			/*****
			 *  Get input
			 *****/
			int[][] XX = PRIZE_TABLE;
			// Modes 7771/7773 use the high table and 7772/7774 the top table; every other mode,
			// including the forced modes 7775-7777, uses PRIZE_TABLE.
			switch (mode) {
				case 7771:
				case 7773:
					XX = PRIZE_TABLE_HIGH;
					break;
				case 7772:
				case 7774:
					XX = PRIZE_TABLE_TOP;
			}

			CardBase.numSlots = 3;
			CardBase.prizeValues = new int[]{100,200,300,500,1000,1500,2000,5000,10000,50000,2000000};
			CardBase.prizeCount = CardBase.prizeValues.length;

			/***
			 * Temporary variables and memory
			 ***/
			int[] y = new int[CardBase.numSlots];
			int[] a = new int[6]; // l slots
			int[] b = new int[6]; // r slots
			// d and e pair up: a row with value d[0]=100 hands e[0]=10 units to the symbol pair,
			// and a row with value d[1]=1000 hands over e[1]=1, so the pair always stands for
			// 1000.
			int[] d = new int[]{100, 1000};
			int[] e = new int[]{10, 1};
			int[] f = new int[2]; // symbol slots

			/***
			 * Determining win
			 ***/
			int input = 0;
			int c = 0; // random draw, or summed weight up to the forced prize
			int row = 0;
			boolean won = false;
			boolean forceWin = false;
			switch(mode){
				case 7775:
					forceWin = true;
					input = 2000000;
					break;
				case 7776:
					forceWin = true;
					input = 50000;
					break;
				case 7777:
					forceWin = true;
					input = 10000;
					break;
			}
			if(!forceWin){
				int tryWin = 0;
				do{
					tryWin++;
					c = UserDataStore.random.nextInt(100000);
					CardBase.winAmount = 0;
					won = false;
					int Z = 0;
					// Cumulative scan: for example c=7000 passes row 0 (Z=6000) and stops at row 1
					// (Z=11489), winning 1×200.
					for (row = 0; row < XX.length; row++) {
						Z += XX[row][2];
						if(c < Z){
							CardBase.winAmount = XX[row][0]*XX[row][1];
							won = true;
							break;
						}
					}
				}
				// Redraw rules: in mode 7770, gt 1 repeats until a win, gt 2 until a loss, and gt
				// 3 retries a loss for at most three draws in total. Mode 7773 repeats until the
				// prize is at least 10000 and 7774 until at least 50000. Other modes, and gt 0,
				// keep the first draw.
				while (
						(mode==7770) && ((gt!=0) && ((gt==1)&&(!won) || (gt==2)&&(won))
								||
								((!won)&&(tryWin<3)&&(gt==3)))
								||
								(mode==7773) && (CardBase.winAmount<10000)
								||
								(mode==7774) && (CardBase.winAmount<50000)
				);
			}
			else{
				CardBase.winAmount = 0;
				// Takes the first row whose count×value equals input, and c ends as the summed
				// weight through that row. For example, input 10000 stops at {10,1000}, before
				// {1,10000}, with c = 33919; c later appears in the serial text.
				for (row = 0; row < XX.length; row++) {
					c += XX[row][2];
					CardBase.winAmount = XX[row][0]*XX[row][1];
					if(input == CardBase.winAmount){
						break;
					}
				}
				if(row == XX.length){
					c = 0;
				}
				won = true;
			}

			/*****
			 * Check
			 *****/
			if(won){
				// wn is the number of number columns that share the prize.
				int wn = CardBase.numSlots-1;
				int count = XX[row][0];

				// The symbol bonus is only tried for prizes of at least 1000, on a coin flip, and
				// when the row value is 100 or 1000.
				if((CardBase.winAmount >= d[0]*e[0])
						&&(UserDataStore.random.nextInt(2)==0)
						&& ((XX[row][1]==d[0]) || (XX[row][1]==d[1]))){
					int k = ((XX[row][1]==d[0]) ? e[0] : e[1]);
					// d2 is the count left for the number columns after the symbol pair takes its
					// 1000.
					int d2 = XX[row][0]-k;
					boolean c2 = false;
					if(d2==0){
						c2 = true;
					}
					if(!c2){
						for (int i = 0, len = CardBase.multiples.length; i < len; i++) {
							if (d2==CardBase.multiples[i]) {
								c2 = true;
								break;
							}
						}
					}
					// The bonus applies only when the remainder is zero or one of
					// CardBase.multiples. For example, {15,100} gives d2 = 5, and {1,1000} gives
					// d2 = 0, so the symbols carry the whole prize and the columns get none.
					if(c2)
					{
						f[0] = 6;
						f[1] = 6;
						y[2] = 1;
						count = d2;
					}
				}

				/** PAYOUT : combined denominations all multiples of pattern **/
				if(count > 0){
					ArrayList<int[]> R = new ArrayList<int[]>();
					// Collects splits of count across the wn columns from CardBase.multiples,
					// repeating the call while the list stays empty.
					do{
						CardBase.collectPartitions(count, CardBase.partLimit(count, wn), R, CardBase.multiples);
					}
					while(R.size()==0);
					int[] pick = R.get(UserDataStore.random.nextInt(R.size()));
					int[] y2 = new int[wn];
					CardBase.copyInto(y2, pick, true);
					CardBase.reorder(y2, CardBase.weights);

					// Each column's amount is its split part times the row value; the fillSlots
					// result stored in y later decides which entries get a true first flag (i <
					// y[n]).
					y[0] = CardBase.fillSlots(y2[0]*XX[row][1], a);
					y[1] = CardBase.fillSlots(y2[1] * XX[row][1], b);
				}
				else{
					y[0] = CardBase.fillSlots(0, a);
					y[1] = CardBase.fillSlots(0, b);
					// fillSlots still gives the columns values to show, but the counts are zeroed
					// so no entry in either column is flagged.
					y[0] = 0;
					y[1] = 0;
				}
			}
			else{
				y[0] = CardBase.fillSlots(0, a);
				y[1] = CardBase.fillSlots(0, b);
				y[0] = 0;
				y[1] = 0;
				y[2] = 0;
			}

			//**** Default case ****//
			if(y[2]==0){
				// Picks a random losing symbol pair: both at index 6 would signal a win, so that
				// pair is redrawn, while a single 6 is allowed.
				int o = SYMBOLS.length;
				do{
					f[0] = UserDataStore.random.nextInt(o);
					f[1] = UserDataStore.random.nextInt(o);
				}
				while((f[0]==6)&&(f[1]==6));
			}

			/**** LAYOUT ****/
			CardBase.layout = new CardLayout();
			float[] al = new float[1];

			// All coordinates and text sizes scale by GameSettings.speed.
			al[0] = 45*GameSettings.speed;
			float[] markSize = new float[]{50*GameSettings.speed};
			// The shuffle maps each of the six values to a random one of six fixed positions, so
			// flagged entries do not always appear at the same spots.
			int[] rnd = CardBase.shuffle(new int[]{0, 1, 2, 3, 4, 5});
			/** AUTOMATIC **/
			float[] regx = new float[]{
					135*GameSettings.speed,
					87*GameSettings.speed,
					151*GameSettings.speed,
					98*GameSettings.speed,
					150*GameSettings.speed,
					127*GameSettings.speed
			};
			float[] regy = new float[]{
					182*GameSettings.speed,
					236*GameSettings.speed,
					284*GameSettings.speed,
					340*GameSettings.speed,
					395*GameSettings.speed,
					451*GameSettings.speed
			};
			for (int i = 0; i < 6; i++) {

				CardBase.layout.elements.add(new CardElement(
						(i<y[0]),
						1,
						new float[]{regx[rnd[i]]},
						new float[]{regy[rnd[i]]},
						new String[]{String.format(FormatStrings.amountFormat, a[i])},
						markSize,
						new float[]{CardBase.textScale(a[i])},
						new int[]{Color.BLACK}
				));

			}
			// The right column repeats the left-column scheme with its own six positions and a
			// fresh shuffle.
			rnd = CardBase.shuffle(new int[]{0, 1, 2, 3, 4, 5});
			/** AUTOMATIC**/
			regx = new float[]{
					605*GameSettings.speed,
					628*GameSettings.speed,
					570*GameSettings.speed,
					628*GameSettings.speed,
					664*GameSettings.speed,
					583*GameSettings.speed
			};
			regy = new float[]{
					424*GameSettings.speed,
					370*GameSettings.speed,
					326*GameSettings.speed,
					270*GameSettings.speed,
					189*GameSettings.speed,
					216*GameSettings.speed
			};
			for (int i = 0; i < 6; i++) {

				CardBase.layout.elements.add(new CardElement(
						(i<y[1]),
						1,
						new float[]{regx[rnd[i]]},
						new float[]{regy[rnd[i]]},
						new String[]{String.format(FormatStrings.amountFormat, b[i])},
						markSize,
						new float[]{CardBase.textScale(b[i])},
						new int[]{Color.BLACK}
				));

			}
			/** CONTROLLED **/
			CardBase.layout.elements.add(new CardElement(
					(y[2] > 0),
					1,
					new float[]{357*GameSettings.speed},
					new float[]{338*GameSettings.speed},
					new int[]{SYMBOLS[f[0]]},
					new float[]{0},
					new int[]{0}
			));
			/** CONTROLLED **/
			CardBase.layout.elements.add(new CardElement(
					(y[2] > 0),
					1,
					new float[]{390*GameSettings.speed},
					new float[]{409*GameSettings.speed},
					new int[]{SYMBOLS[f[1]]},
					new float[]{0},
					new int[]{0}
			));
			/** AUTOMATIC **/
			CardBase.layout.elements.add(new CardElement(
					false,
					1,
					new float[]{32*GameSettings.speed},
					new float[]{551*GameSettings.speed},
					new String[]{(UserDataStore.random.nextInt(9000)+1000)+"-"+String.format(FormatStrings.serialFormat, c)},
					al,
					new float[]{1},
					new int[]{Color.BLACK}
			));

			// The result is stored on the layout as well as in the static winAmount.
			CardBase.layout.setWon(won);
			CardBase.layout.setWinAmount(CardBase.winAmount);
			return CardBase.layout;
		}

	@Override
	public CardLayout createLayout(Context context, int tier, int visualSelectionStage) {
		// tier becomes the gt redraw policy and visualSelectionStage becomes the mode.
		return buildCard(context,tier,visualSelectionStage);
	}

	@Override
	public int getScratchSize(){
		return 50;
	}

	@Override
	public int getPrice(){
		return 200;
	}

	@Override
	public int getPrize(){
		// Static value from the most recent buildCard call, shared by every card built on
		// CardBase.
		return CardBase.winAmount;
	}

	@Override
	public float getRowCount(){
		return 2;
	}

	@Override
	public float getColumnCount(){
		return 4.5f;
	}

	@Override
	public int getPrizeTable(){
		return 800;
	}

	@Override
	public int getCoverRes() {
		return R.drawable.card_fortune_dog_final;
	}

	@Override
	public int getMaskRes() {
		return R.drawable.card_fortune_dog_ori;
	}

}
