/*
 * Builds one random scratch card: a diamond of 40 cells, with 18 drawn numbers below it.
 * createCard picks a prize, either by a weighted roll on one of three prize tables or as a fixed
 * value for the forced types. It splits that prize into a random mix of line values, writes drawn
 * numbers into the cells of those lines, then fills some other cells with decoy numbers that
 * complete no extra line. It then builds a CardLayout from cell labels, number labels, particles,
 * win-line strokes and a roll label. Each call overwrites the static CardBase.prize and
 * CardBase.layout, and getPrize reads the prize back.
 */
package com.dorlador.las_vegas.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import app.util.FormatStrings;
import app.util.UserDataStore;

import cardmodel.CardBase;
import cardmodel.CardElement;
import cardmodel.CardLayout;

import app.tables.GameSettings;
import app.tables.Particle;

/**
 * A scratch card priced at 300. The static createCard builds its layout, and the instance
 * overrides only report fixed sizes and resources and the last generated prize.
 */
public class Card_Crossway_Money extends CardBase
{
	/**
	 * Weighted odds for ordinary cards: a roll in 0..99999 wins the first row whose running weight
	 * total exceeds it. The weights add to 22471, so rolls of 22471 and above lose. For example, a
	 * roll of 13500 passes 9000, stops at 14000 and pays 500.
	 */
	public static final int[][] prizeTableMain = {
		//win_x,win_amount,rank_point,
		{1,       300,		 9000},
		{1,       500,		 5000},
		{1,       1000,	 3000},
		{1,       1500,	 2000},
		{1,       2000,	 1500},
		{1,       3000,	 1000},
		{1,       5000,	 750},
		{1,       10000,	 200},
		{1,       100000, 20},
		{1,       6000000, 1},
	};

	/**
	 * The weights add to exactly 100000, so every roll in 0..99999 lands on a row and cards using
	 * this table always win.
	 */
	public static final int[][] prizeTableBonus = {
		//win_x,win_amount,rank_point,
		{1,       500,		 8710},
		{1,       1000,		 15000},
		{1,       1500,		 15000},
		{1,       2000,		 15000},
		{1,       3000,		 15000},
		{1,       5000,		 15000},
		{1,       10000,	 15000},
		{1,       100000, 1280},
		{1,       6000000, 10},
	};

	/**
	 * The weights also total 100000, so every roll wins at least 5000, and 400 of every 100000
	 * rolls hit the top prize.
	 */
	public static final int[][] prizeTableJackpot = {
		//win_x,win_amount,rank_point,
		{1,       5000,		 48700},
		{1,       10000,	 30000},
		{1,       100000,	 20900},
		{1,       6000000, 400},
	};
 	 
	/**
	 * Only type 7770 reads mcount, the play count. scardtype selects the table and any forced or
	 * minimum outcome. The method returns the shared CardBase.layout, which the next call
	 * replaces.
	 */
	public static CardLayout createCard(Context context,int mcount,int scardtype)
	{
		// Types 7771 and 7773 use the bonus odds and 7772 and 7774 the jackpot odds. Every other
		// type, including the forced types 7775 to 7777, uses the main odds.
		int[][] table = prizeTableMain;
		switch (scardtype) {
			case 7771:
			case 7773:
					table = prizeTableBonus;break;
			case 7772:
			case 7774:
					table = prizeTableJackpot;break;
		}
		
		int SIZE_CELLS = 40;		
		int SIZE_SMALLS = 18;//small cells
		int SIZE_ALL = SIZE_CELLS + SIZE_SMALLS;
		int[] numbers = new int[SIZE_SMALLS];
//symbol : cell symbol
		int[] symbol = new int[SIZE_CELLS];
		boolean[] symbolShow = new boolean[SIZE_CELLS];

		int roll;
		boolean win;
		
		boolean mustblank=false;
		// Types 7775, 7776 and 7777 skip the roll and get a fixed prize.
		switch (scardtype)
		{
			case 7775:
			case 7776:
			case 7777:
					mustblank=true;
		}
		
		if(mustblank==false)
		{
			int attempts=0;
			// For 7770, a play count of 1 rerolls until a win, 2 rerolls until a loss, and 3
			// retries a loss at most twice more. 7773 rerolls until the prize is at least 10000,
			// and 7774 until it is at least 100000. Other types keep the first roll.
			do
			{
				attempts++;
				roll=UserDataStore.random.nextInt(100000);
				// The prize is reset on each pass so that a losing roll leaves it at 0.
				CardBase.prize=0;
				win=false;

				int sum=0;
				for (int i = 0, lenj = table.length; i < lenj; i++) 
				{
					sum +=table[i][2];
					if(roll<sum)
					{
						CardBase.prize = table[i][0]*table[i][1];
						win=true;
						break;
					}
				}
			}
			// reroll until the outcome fits the card type and the play count
			while((scardtype==7770 && ((mcount!=0 && ((mcount==1 && win==false)||(mcount==2 && win==true))) || (win==false && attempts<3 && mcount==3)))
					|| (scardtype==7773 && CardBase.prize<10000)
					|| (scardtype==7774 && CardBase.prize<100000));
		}
		else
		{
			//fixed prize for the forced card types
			CardBase.prize=0;
			// roll is rebuilt as the running weight up to the matching main-table row, so the
			// shown roll fits the prize: 22450 for 10000, 22470 for 100000 and 22471 for 6000000.
			int target=0;
			switch (scardtype) {
				case 7775:target=6000000;break;
				case 7776:target=100000;break;
				case 7777:target=10000;break;
			}
			win=true;
			roll=0;
			boolean found=false;
			for (int i = 0, lenj = table.length; i < lenj; i++) {
				roll +=table[i][2];
				CardBase.prize = table[i][0]*table[i][1];
				if(target==CardBase.prize)
				{
					found=true;
					break;
				}
			}
			if(!found)
				roll=0;
		}

		// Shuffled positions 0..17 become the drawn numbers and positions 18..57 become the
		// starting cell symbols. Positions 58 and 59 are not used.
		int[] rbals = CardBase.shuffle(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59});
		for(int i = 0;i<SIZE_ALL;i++)
		{
			if(i<SIZE_SMALLS)
				numbers[i] = rbals[i];
			else
				symbol[i-SIZE_SMALLS] = rbals[i];
		}

		// Holds how many lines of each value make up the prize. For every prize the tables can
		// produce, the chosen parts add up to CardBase.prize.
		int[] prizes = new int[]{0,0,0,0,0,0,0,0,0,0};
//0 = $300; 1 = $500; 2 = $1,000; 3 = $1,500; 4 = $2,000; 5 = $3,000; 6 = $5,000; 7 = $10,000; 8 = $100,000; 9 = $6m;
		int p = CardBase.prize;
		switch (p)
		{
			case 300:
				prizes[0] = 1;
				break;
			case 500:
				prizes[1] = 1;
				break;
			// Several splits are drawn at random so the same prize can appear on different lines.
			// For example, 1000 is either one 1000 line or two 500 lines.
			case 1000:
				{
					int round = UserDataStore.random.nextInt(2);
					switch(round) {
						case 0:
							prizes[2] = 1;
							break;
						case 1:
							prizes[1] = 2;
							break;
					}
				}
				break;
			case 1500:
				{
					int round = UserDataStore.random.nextInt(2);
					switch(round) {
						case 0:
							prizes[3] = 1;
							break;
						case 1:
							prizes[2] = 1;
							prizes[1] = 1;
							break;
					}
				}
				break;
			case 2000:
				{
					int round = UserDataStore.random.nextInt(3);
					switch(round) {
						case 0:
							prizes[4] = 1;
							break;
						case 1:
							prizes[2] = 2;
							break;
						case 2:
							prizes[2] = 1;
							prizes[1] = 2;
							break;
					}
				}
				break;
			case 3000:
				{
					// Case 3, for example, pays 2000 + 500 + 500.
					int round = UserDataStore.random.nextInt(5);
					switch(round) {
						case 0:
							prizes[5] = 1;
							break;
						case 1:
							prizes[4] = 1;
							prizes[2] = 1;
							break;
						case 2:
							prizes[2] = 2;
							prizes[1] = 2;
							break;
						case 3:
							prizes[4] = 1;
							prizes[1] = 2;
							break;
						case 4:
							prizes[3] = 1;
							prizes[2] = 1;
							prizes[1] = 1;
							break;
					}
				}
				break;
			case 5000:
				{
					int round = UserDataStore.random.nextInt(4);
					switch(round) {
						case 0:
							prizes[6] = 1;
							break;
						case 1:
							prizes[5] = 1;
							prizes[4] = 1;
							break;
						case 2:
							prizes[4] = 1;
							prizes[3] = 1;
							prizes[2] = 1;
							prizes[1] = 1;
							break;
						case 3:
							prizes[5] = 1;
							prizes[2] = 2;
							break;
					}
				}
				break;
			case 10000:
				{
					int round = UserDataStore.random.nextInt(3);
					switch(round) {
						case 0:
							prizes[7] = 1;
							break;
						case 1:
							prizes[6] = 2;
							break;
						case 2:
							prizes[6] = 1;
							prizes[5] = 1;
							prizes[4] = 1;
							break;
					}
				}
				break;
			case 100000:
				prizes[8] = 1;
				break;
			case 6000000:
				prizes[9] = 1;
				break;
		}
		
		boolean[] showPattern = new boolean[16];
		// Each row is a line value followed by up to eight cell indices, padded with -1. Cells are
		// numbered left to right from the top, in rows of 2, 4, 6, 8, 8, 6, 4 and 2. Rows are
		// sorted by value, and each value has enough rows for the largest count any split asks
		// for.
		int[][] patterns = {
			{300,  38,39,-1,-1,-1,-1,-1,-1},
			{300,  12,20,-1,-1,-1,-1,-1,-1},

			{500,  0,1,-1,-1,-1,-1,-1,-1},
			{500,  19,27,-1,-1,-1,-1,-1,-1},

			{1000, 2,3,4,5,-1,-1,-1,-1},
			{1000, 11,18,26,33,-1,-1,-1,-1},

			{1500, 6,13,21,28,-1,-1,-1,-1},

			{2000, 34,35,36,37,-1,-1,-1,-1},

			{3000, 28,29,30,31,32,33,-1,-1},
			{3000, 2,7,14,22,29,34,-1,-1},

			{5000, 6,7,8,9,10,11,-1,-1},
			{5000, 5,10,17,25,32,37,-1,-1},

			{10000,1,4,9,16,24,31,36,39},
			{100000,20,21,22,23,24,25,26,27},

			{100000,0,3,8,15,23,30,35,38},

			{6000000,12,13,14,15,16,17,18,19},
		};
		
		if(win)
		{
			// pattern index and number index carry over between prize values
			int d=0,b=0,i=0;
			// prizes is walked from low to high values and patterns is sorted the same way, so the
			// pattern cursor d only moves forward. b holds the line value for index a.
			for (int a = 0, lenj = prizes.length; a < lenj;a++) 
			{
				if(prizes[a]>0)
				{
					if(a==0)
						b=300;
					else if(a==1)
						b=500;
					else if(a==2)
						b=1000;
					else if(a==3)
						b=1500;
					else if(a==4)
						b=2000;
					else if(a==5)
						b=3000;
					else if(a==6)
						b=5000;
					else if(a==7)
						b=10000;
					else if(a==8)
						b=100000;
					else if(a==9)
						b=6000000;
					
					for (int c = 0, lenk = prizes[a]; c < lenk;c++) 
					{
						// Finds the next unused row with value b, marks it, and copies consecutive
						// drawn numbers into its cells. For example, 1000 split as two 500s fills
						// row 2 with numbers 0 and 1, then row 3 with numbers 2 and 3. The largest
						// split, 5000+3000+2000, uses 16 of the 18 numbers.
						for (; d < 16; d++) {
							if(patterns[d][0] == b)
							{
								showPattern[d]=true;
								for (int e = 1, lenl = 9; e < lenl; e++) {
									if(patterns[d][e] == -1)
										break;
									symbol[patterns[d][e]] = numbers[i];
									symbolShow[patterns[d][e]]=true;
									i++;
								}
								break;
							}
						}
						// Steps past the row just used, so a second line of the same value takes
						// the next row.
						d++;
					}
				}
			}
		}
		
		//赠送图标
		for (int i = 0, lenj = symbol.length; i < lenj; i++)
		{
			// Decoy pass: a hidden cell may receive a random drawn number. This happens only if
			// treating the cell as matched leaves every line's completed state equal to
			// showPattern, so no extra line wins.
			if(symbolShow[i]==false)
			{
				boolean right=true;

				for (int j = 0, lenk = patterns.length; j < lenk;j++) 
				{
					boolean onepatter=true;
					for (int k = 1; k < 9; k++) 
					{//每条中奖线
						if(patterns[j][k]==-1)
							break;
						boolean samepic=false;
						for (int l = 0, lenl = numbers.length; l < lenl; l++) {
							// A line cell counts as matched if it is the candidate cell or already
							// holds a drawn number, including decoys placed earlier in this pass.
							if((patterns[j][k] == i)||(symbol[patterns[j][k]] == numbers[l]))
							{
								samepic = true;
							}
						}
						if(samepic==false)
						{
							onepatter=false;
							break;
						}
					}

					if(showPattern[j] != onepatter){
						right=false;
						break;
					}
				}

				if(right){
					// A cell that passes the check is filled with a probability of 2 in 5.
					int isshow=UserDataStore.random.nextInt(5);
					if(isshow<2){
						symbol[i] = numbers[UserDataStore.random.nextInt(SIZE_SMALLS)];
						symbolShow[i]=true;
					}
				}
			}
		}

		//数据生成结束			
		CardBase.layout = new CardLayout();
		CardBase.layout.scratchable = true;
		// paths receives a single Path that holds one segment per winning line.
		ArrayList<Path> paths = new ArrayList<Path>();
		Path path = new Path();

		float[]   fontsize_line = {32f * GameSettings.speed};
		float[]   fontsize_index = {45f * GameSettings.speed};

		// Cell centres in cell-index order, in rows of 2, 4, 6, 8, 8, 6, 4 and 2, all scaled by
		// GameSettings.speed.
		float[] positions_x = {
            288 * GameSettings.speed,342 * GameSettings.speed,
            233 * GameSettings.speed,288 * GameSettings.speed,342 * GameSettings.speed,397 * GameSettings.speed,
            178 * GameSettings.speed,233 * GameSettings.speed,288 * GameSettings.speed,342 * GameSettings.speed,397 * GameSettings.speed,452 * GameSettings.speed,
            123 * GameSettings.speed,178 * GameSettings.speed,233 * GameSettings.speed,288 * GameSettings.speed,342 * GameSettings.speed,397 * GameSettings.speed,452 * GameSettings.speed,507 * GameSettings.speed,
            123 * GameSettings.speed,178 * GameSettings.speed,233 * GameSettings.speed,288 * GameSettings.speed,342 * GameSettings.speed,397 * GameSettings.speed,452 * GameSettings.speed,507 * GameSettings.speed,
            178 * GameSettings.speed,233 * GameSettings.speed,288 * GameSettings.speed,342 * GameSettings.speed,397 * GameSettings.speed,452 * GameSettings.speed,
            233 * GameSettings.speed,288 * GameSettings.speed,342 * GameSettings.speed,397 * GameSettings.speed,
            288 * GameSettings.speed,342 * GameSettings.speed
            	};

		float[] positions_y = {
            247 * GameSettings.speed,247 * GameSettings.speed,
            302 * GameSettings.speed,302 * GameSettings.speed,302 * GameSettings.speed,302 * GameSettings.speed,
            357 * GameSettings.speed,357 * GameSettings.speed,357 * GameSettings.speed,357 * GameSettings.speed,357 * GameSettings.speed,357 * GameSettings.speed,
            412 * GameSettings.speed,412 * GameSettings.speed,412 * GameSettings.speed,412 * GameSettings.speed,412 * GameSettings.speed,412 * GameSettings.speed,412 * GameSettings.speed,412 * GameSettings.speed,
            467 * GameSettings.speed,467 * GameSettings.speed,467 * GameSettings.speed,467 * GameSettings.speed,467 * GameSettings.speed,467 * GameSettings.speed,467 * GameSettings.speed,467 * GameSettings.speed,
            522 * GameSettings.speed,522 * GameSettings.speed,522 * GameSettings.speed,522 * GameSettings.speed,522 * GameSettings.speed,522 * GameSettings.speed,
            577 * GameSettings.speed,577 * GameSettings.speed,577 * GameSettings.speed,577 * GameSettings.speed,
            631 * GameSettings.speed,631 * GameSettings.speed
            	};

		// Two rows of nine slots for the drawn numbers.
		float[] smallpositions_x = {
		65 * GameSettings.speed,121 * GameSettings.speed,177 * GameSettings.speed,231 * GameSettings.speed,289 * GameSettings.speed,345 * GameSettings.speed,401 * GameSettings.speed,457 * GameSettings.speed,513 * GameSettings.speed,
		65 * GameSettings.speed,121 * GameSettings.speed,177 * GameSettings.speed,231 * GameSettings.speed,289 * GameSettings.speed,345 * GameSettings.speed,401 * GameSettings.speed,457 * GameSettings.speed,513 * GameSettings.speed
		};

		float[] smallpositions_y = {
		730 * GameSettings.speed,730 * GameSettings.speed,730 * GameSettings.speed,730 * GameSettings.speed,730 * GameSettings.speed,730 * GameSettings.speed,730 * GameSettings.speed,730 * GameSettings.speed,730 * GameSettings.speed,
		782 * GameSettings.speed,782 * GameSettings.speed,782 * GameSettings.speed,782 * GameSettings.speed,782 * GameSettings.speed,782 * GameSettings.speed,782 * GameSettings.speed,782 * GameSettings.speed,782 * GameSettings.speed
		};

		for (int i = 0; i < symbol.length;i++) 
		{
	 	
	 		// Each cell label shows its symbol plus one, and the raw symbol is passed as the last
	 		// argument.
	 		CardBase.layout.elements.add(new CardElement(false, 1, new float[]{positions_x[i]}, new float[]{positions_y[i]}, new String[]{
	 			String.format(FormatStrings.cellLabel, symbol[i]+1)
	 		}, fontsize_line, new float[]{1f},
	 					new int[]{Color.BLACK}, new int[]{Color.RED}, 
	 		new int[]{symbol[i]}));
		}
		
		// The drawn numbers are placed in shuffled slots, so their order on screen does not follow
		// the order used to fill lines.
		int[] smallbals = CardBase.shuffle(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17});
		for(int i = 0;i<SIZE_SMALLS;i++)
		{
	 		CardBase.layout.elements.add(new CardElement(false, 1, new float[]{smallpositions_x[smallbals[i]]}, new float[]{smallpositions_y[smallbals[i]]}, new String[]{String.format(FormatStrings.cellLabel, numbers[i]+1)
	 		}, fontsize_index, new float[]{1f},
	 				new int[]{Color.BLACK}));
	 				
	 		// rbals[i] equals numbers[i] here, so each particle carries the same value as the
	 		// number in its slot, offset up and to the right of it.
	 		CardBase.layout.particles.add(new Particle(smallpositions_x[smallbals[i]]+16*GameSettings.speed, smallpositions_y[smallbals[i]]-20*GameSettings.speed, rbals[i]));
		}
		
		if(win)
		{
			// paint
			for (int i = 0; i<16; i++) 
			{
				if(showPattern[i])
				{
					// patterns_shadow[i] holds the two endpoints of the stroke for patterns[i].
					path.moveTo(patterns_shadow[i][0]*GameSettings.speed, patterns_shadow[i][1]*GameSettings.speed);
					path.lineTo(patterns_shadow[i][2]*GameSettings.speed, patterns_shadow[i][3]*GameSettings.speed);
				}
			}
			
			paths.add(path);
			CardBase.layout.setLines(paths);
		}
		
		// The roll is shown with one extra random digit appended.
		CardBase.layout.elements.add(new CardElement(false, 1, new float[]{499 * GameSettings.speed}, new float[]{867 * GameSettings.speed}, new String[]{String.format(FormatStrings.rollLabel, roll)+UserDataStore.random.nextInt(10)
	 		}, fontsize_line, new float[]{1f},
	 					new int[]{Color.BLACK}));

	   CardBase.layout.setWon(win);
	   CardBase.layout.setPrize(CardBase.prize);
		return CardBase.layout;
	}

	@Override
	public CardLayout createLayout(Context context,
			int currentCount,int fixCardtype) {
		return Card_Crossway_Money.createCard(context, currentCount,fixCardtype);
	}

	@Override
	public int getScratchSize() {
		return 20;
	}

	@Override
	public int getPrice() {
		return 300;
	}

	@Override
	public int getPrize() {
		// Reads the static prize, so it reflects whichever card createCard built last.
		return CardBase.prize;
	}

	@Override
	public float getRowCount() {
		return 2f;
	}

	@Override
	public float getColumnCount() {
		return 1.11f;
	}

	@Override
	public int getCoverRes() {
		return R.drawable.card_crossway_money_final;
	}

	@Override
	public int getMaskRes() {
		return R.drawable.card_crossway_money_ori;
	}

	@Override
	public int getPrizeTable() {
		return 602;
	}
	
	/**
	 * Unscaled start and end points of each win-line stroke, one row per patterns row in the same
	 * order. For example, row 0 runs horizontally at y 624 from x 273 to 379, across cells 38 and
	 * 39 at y 631.
	 */
	private static int[][] patterns_shadow = {
		{273,624, 379,624},
		{135,380, 135,487},

		{273,239, 379,239},
		{520,380, 520,487},

		{219,294, 434,294},
		{465,325, 465,540},
		{190,325, 190,540},
		{219,569, 434,569},

		{164,514, 489,514},
		{245,270, 245,595},
		{164,349, 489,349},
		{410,270, 410,595},

		{355,215, 355,648},
		{110,459, 548,459},

		{300,215, 300,648},
		{110,404, 548,404},
	};
}
