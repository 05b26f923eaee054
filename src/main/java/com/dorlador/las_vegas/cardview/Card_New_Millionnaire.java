/*
 * Builds one random scratch card with four mini-games and lays out its drawable and text elements.
 * buildCard picks a weight table by key. It then draws a prize row, or looks one up for keys 7775
 * to 7777, and spreads that row's prize count over the four games through CardBase helpers. The
 * symbol, note, brick and ingot arrays it fills become CardElements placed at coordinates scaled
 * by GameSettings.speed. Results pass through static CardBase fields such as winAmount, gameCount
 * and cardLayout, and getPrize reads winAmount, so each new build overwrites the previous card's
 * prize.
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

public class Card_New_Millionnaire extends CardBase
{
	/**
	 * getPrize returns the static CardBase.winAmount, so it gives the prize of whichever card
	 * buildCard set up most recently rather than a value held per instance.
	 */
	@Override
	public int getScratchSize(){ return 40; }
	@Override
	public int getPrice(){ return 1000; }
	@Override
	public int getPrize(){ return CardBase.winAmount; }
	@Override
	public float getRowCount(){ return 2f; }
	@Override
	public float getColumnCount(){ return 4.3f; }
	@Override
	public int getPrizeTable(){ return 521; }
	@Override
	public int getCoverRes(){ return R.drawable.card_new_millionnaire_final; }
	@Override
	public int getMaskRes(){ return R.drawable.card_new_millionnaire_ori; }
	
	/**
	 * Rows are tried in order against a draw in [0, 100000). These weights sum to 29881, so any
	 * draw of 29881 or more matches no row and the card loses, which means about 29.9% of draws
	 * win. Example: a draw of 12500 passes the running totals 6000 and 12000 and stops at 17000 in
	 * the third row, giving 10 × 200 = 2000.
	 */
	public static final int[][] standardWeights =	// [n][0]为数量，[n][1]为奖额，[n][2]为出现的概率
	{
			{	5	,	200		,	6000	},
			{	1	,	1000	,	6000	},
			{	10	,	200		,	5000	},
			{	1	,	2000	,	5000	},
			{	5	,	1000	,	2500	},
			{	1	,	5000	,	2770	},
			{	5	,	2000	,	750		},
			{	1	,	10000	,	750		},
			{	3	,	5000	,	500		},
			{	1	,	15000	,	500		},
			{	10	,	10000	,	50		},
			{	1	,	100000	,	50		},
			{	10	,	100000	,	5		},
			{	1	,	1000000	,	5		},
			{	1	,	100000000	,	1		},
	};
	/**
	 * The weights sum to exactly 100000, so every draw below 100000 hits a row and keys 7771 and
	 * 7773 always produce a win.
	 */
	public static final int[][] bonusWeights =
	{
			{	5	,	200		,	15000	},
			{	1	,	1000	,	18899	},
			{	10	,	200		,	15000	},
			{	1	,	2000	,	15000	},
			{	5	,	1000	,	10000	},
			{	1	,	5000	,	10000	},
			{	5	,	2000	,	5000	},
			{	1	,	10000	,	5000	},
			{	3	,	5000	,	2500	},
			{	1	,	15000	,	2500	},
			{	10	,	10000	,	500		},
			{	1	,	100000	,	500		},
			{	10	,	100000	,	50		},
			{	1	,	1000000	,	50		},
			{	1	,	100000000	,	1		},
	};
	/**
	 * This table also sums to 100000, so keys 7772 and 7774 always win. Its smallest total is 5 ×
	 * 2000 = 10000, which leaves out the 200 and 1000 rows.
	 */
	public static final int[][] jackpotWeights =
	{
			{	5	,	2000	,	23340	},
			{	1	,	10000	,	30000	},
			{	3	,	5000	,	15000	},
			{	1	,	15000	,	15000	},
			{	10	,	10000	,	5000	},
			{	1	,	100000	,	10000	},
			{	10	,	100000	,	350		},
			{	1	,	1000000	,	1300	},
			{	1	,	100000000	,	10		},
	};
	
	/**
	 * Sixteen brick images. kgList and kgList2 hold indices into this array, and a brick row's
	 * value is highlighted when the first index is larger.
	 */
	private static int[] kgSymbolIds = new int[]
	{
		R.drawable.symbol_10_kg,
		R.drawable.symbol_11_kg,
		R.drawable.symbol_12_kg,
		R.drawable.symbol_13_kg,
		R.drawable.symbol_14_kg,
		R.drawable.symbol_15_kg,
		R.drawable.symbol_16_kg,
		R.drawable.symbol_17_kg,
		R.drawable.symbol_18_kg,
		R.drawable.symbol_19_kg,
		R.drawable.symbol_20_kg,
		R.drawable.symbol_21_kg,
		R.drawable.symbol_22_kg,
		R.drawable.symbol_23_kg,
		R.drawable.symbol_24_kg,
		R.drawable.symbol_25_kg,
	};
	/**
	 * Nine images, indexed by the entries of symbols; they match the 0..8 pool passed to
	 * buildSymbolGame.
	 */
	private static int[] commonSymbolIds = new int[]
	{
		R.drawable.symbol_common_2,
		R.drawable.symbol_common_6,
		R.drawable.symbol_common_17,
		R.drawable.symbol_common_21,
		R.drawable.symbol_common_22,
		R.drawable.symbol_common_39,
		R.drawable.symbol_common_40,
		R.drawable.symbol_common_52,
		R.drawable.symbol_common_61,
	};
	/**
	 * Nine ingot images. An ingot drawn with index 0 has its value highlighted in the layout.
	 */
	private static int[] bonusSymbolIds = new int[]
	{
		R.drawable.symbol_common_98,
		R.drawable.symbol_common_7,
		R.drawable.symbol_common_18,
		R.drawable.symbol_common_25,
		R.drawable.symbol_common_29,
		R.drawable.symbol_common_30,
		R.drawable.symbol_common_43,
		R.drawable.symbol_common_45,
		R.drawable.symbol_common_47,
	};
	@Override
	public CardLayout createLayout(Context context, int res, int key)
	{
		// res is passed on as the type argument, which only changes the retry rules when key is
		// 7770.
		return buildCard(context, res, key);
	}
	
	/**
	 * The key picks the weight table and draw mode, and type steers the retry loop for key 7770.
	 * This writes the shared CardBase fields (gameCount, prizeValues, winAmount, cardLayout), so
	 * it is not re-entrant.
	 */
	public static CardLayout buildCard(Context context, int type, int key)
	{
		// The standard table is kept for key 7770 and for the fixed-prize keys 7775 to 7777, since
		// the switch does not list them.
		int[][] weights = standardWeights;
		// 当特殊模式时：
		switch (key)
		{
		case 7771:
		case 7773:
			weights = bonusWeights;
			break;
		case 7772:
		case 7774:
			weights = jackpotWeights;
			break;
		default:
			break;
		}
		// Four mini-games; results3 below is sized from this count.
		CardBase.gameCount = 4;
		CardBase.prizeValues = new int[] {200, 1000, 2000, 5000, 10000, 15000, 100000, 1000000, 100000000};// 可能的奖金金额
		CardBase.prizeCount = CardBase.prizeValues.length;
		// 结果 ---------------------------------------
		int[] result = new int[4];					// 所中奖的数量数
		int[] symbols = new int[18];				// 符号列表
		int[] symbolVal = new int[6];				// 符号真正值
		int[] prizeList = new int[8];				// 钞票列表
		int[] kgList = new int[3];					// 万元砖列表
		int[] kgList2 = new int[3];					// 万元砖对比列表
		int[] kgValList = new int[3];				// 万元砖真正值
		int[] yuanbaoList = new int[6];				// 元宝砖列表
		int[] yuanbaoValList = new int[6];			// 元宝砖真正值
		
		boolean win = false;
		// x and randVal outlive both branches. x is the chosen row, read later as weights[x], and
		// randVal ends up in the serial text at the bottom of the card.
		int x = 0;	int randVal = 0;
		// 固定奖额模式
		boolean fixedPrize = key == 7775 || key == 7776 || key == 7777;
		if (!fixedPrize)
		{
			int antiLoop = 0;
			do
			{
				antiLoop ++;
				// winAmount and win are reset on every pass, so a rejected draw leaves nothing
				// behind for the next one.
				randVal = UserDataStore.random.nextInt(100000);
				CardBase.winAmount = 0;
				win = false;
				int totalWeight = 0;
				for (x=0; x<weights.length; x++)
				{
					totalWeight += weights[x][2];
					if (randVal < totalWeight)
					{
						CardBase.winAmount = weights[x][0] * weights[x][1];
						win = true;
						break;
					}
				}
			}
			// Retry rules. For key 7770, type 1 redraws until a win and type 2 until a loss. Type
			// 3 redraws a loss, making at most three draws in all, and type 0 never redraws. Key
			// 7773 redraws until the prize is at least 10000, and key 7774 until it is at least
			// 100000.
			while ((key == 7770 && ((type != 0 && ((type == 1 && !win) || (type == 2 && win))) || (!win && antiLoop < 3 && type == 3))) ||
					(key == 7773 && CardBase.winAmount < 10000) ||
					(key == 7774 && CardBase.winAmount < 100000));
		}
		else
		{
			CardBase.winAmount = 0;
			// Targets per fixed key: 7775 gives 100000000, 7776 gives 1000000 and 7777 keeps
			// 100000. The default branch cannot be reached, because fixedPrize admits only these
			// three keys.
			int target = 100000;
			switch (key)
			{
			case 7775:
				target = 100000000;
				break;
			case 7776:
				target = 1000000;
				break;
			case 7777:
				break;
			default:
				target = 0;
				break;
			}
			randVal = 0;
			// Looks for the first standard row whose count × amount equals the target and leaves x
			// on it. randVal sums the weights up to and including that row. Example: target
			// 1000000 first matches the 10 × 100000 row, before the later 1 × 1000000 row, and
			// randVal ends at 29875.
			for (x=0; x<weights.length; x++)
			{
				randVal += weights[x][2];
				// winAmount is overwritten for every row tried, so after a match it equals the
				// target.
				if (target == (CardBase.winAmount = weights[x][0] * weights[x][1]))
				{
					win = true;
					break;
				}
			}
			if (x >= weights.length)
			{
				win = true;
				randVal = 0;
			}
		}
		// ---总结---
		if (win)
		{
			ArrayList<int[]> results2 = new ArrayList<int[]>();	// 可用的组合
			int[] availableCards;
			// countTargets and collectCombinations fill results2 from the row's prize count
			// (column 0) and CardBase.availableCards. The loop repeats until at least one
			// combination is available.
			do
			{
				int prizeCount = weights[x][0];
				int targets = countTargets(weights[x][0], CardBase.gameCount);
				availableCards = CardBase.availableCards;
				collectCombinations(prizeCount, targets, results2, availableCards);
			}
			while (results2.size() == 0);
			
			// One combination is picked uniformly at random. It is copied into an array of
			// gameCount entries and reordered by CardBase.gameOrder, so results3[g] feeds game g.
			int[] chosen = results2.get(UserDataStore.random.nextInt(results2.size()));	// 已选的组
			int[] results3 = new int[CardBase.gameCount];
			copyCombination(results3, chosen, true);
			applyGameOrder(results3, CardBase.gameOrder);
			
			// Only result[0] and result[1] are read later: they mark how many symbol groups and
			// notes are highlighted. The note game alone receives its share already multiplied by
			// the row's amount. Bricks and ingots take their highlighting from the arrays filled
			// here.
			result[0] = buildSymbolGame(3, 6, results3[0], weights[x][1], new int[] {0,1,2,3,4,5,6,7,8}, symbols, symbolVal, availableCards);	// 普通符号
			result[1] = buildPrizeGame(results3[1] * weights[x][1], prizeList);		// 钞票
			result[2] = buildBrickGame(results3[2], weights[x][1], kgList, kgList2, new int[] {0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15}, kgValList, availableCards);		// 万元砖
			result[3] = buildIngotGame(results3[3], weights[x][1], yuanbaoList, new int[] {0,1,2,3,4,5,6,7,8}, 0, yuanbaoValList, availableCards);		// 元宝砖
		}
		else
		{
			// On a loss every builder still runs, with a zero count and a zero amount, so each
			// area is filled with values and their return values are dropped.
			int[] availableCards = CardBase.availableCards;
			result = new int[] {0,0,0,0};		// 得零
			buildSymbolGame(3, 6, 0, 0, new int[] {0,1,2,3,4,5,6,7,8}, symbols, symbolVal, availableCards);		// 普通符号随机（展示用的）
			buildPrizeGame(0, prizeList);	// 钞票随机（展示用的）
			buildBrickGame(0, 0, kgList, kgList2, new int[] {0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15}, kgValList, availableCards);		// 万元砖随机（展示用的）
			buildIngotGame(0, 0, yuanbaoList, new int[] {0,1,2,3,4,5,6,7,8}, 0, yuanbaoValList, availableCards);		// 元宝砖随机（展示用的）
			
			result[0] = result[1] = result[2] = result[3] = 0;
		}
		// 结果完成------------------------------
		CardBase.cardLayout = new CardLayout(); CardLayout cardDesign = CardBase.cardLayout;
		
		// Every size and position is multiplied by GameSettings.speed, so the base coordinates
		// scale together.
		float[] textSize = new float[] {37f * GameSettings.speed}, textSize2 = new float[] {40f * GameSettings.speed};
		// Symbol groups whose index is below tangCount are the winners. The order from
		// shuffledOrder decides which of the six fixed positions shows each group.
		int tangCount = result[0];
		int[] tangSymbols = shuffledOrder(new int[] {0,1,2,3,4,5});
		// 条型砖
		{
			float[] linePosX = new float[] {214 * GameSettings.speed, 268 * GameSettings.speed, 242 * GameSettings.speed};
			float[] linePosY = new float[] {300 * GameSettings.speed, 300 * GameSettings.speed, 348 * GameSettings.speed};
			// Position i shows group tangSymbols[i]. symbols stores three image indices per group,
			// at g*3 to g*3+2, so its 18 entries cover six groups.
			cardDesign.elements.add(new CardElement(false, 3, linePosX, linePosY, new int[] {commonSymbolIds[symbols[tangSymbols[0] * 3]], commonSymbolIds[symbols[tangSymbols[0] * 3 + 1]], commonSymbolIds[symbols[tangSymbols[0] * 3 + 2]]}, new float[] {0,0,0}, new int[] {0,0,0}));
			linePosX = new float[] {316 * GameSettings.speed, 290 * GameSettings.speed, 339 * GameSettings.speed};
			linePosY = new float[] {340 * GameSettings.speed, 385 * GameSettings.speed, 385 * GameSettings.speed};
			cardDesign.elements.add(new CardElement(false, 3, linePosX, linePosY, new int[] {commonSymbolIds[symbols[tangSymbols[1] * 3]], commonSymbolIds[symbols[tangSymbols[1] * 3 + 1]], commonSymbolIds[symbols[tangSymbols[1] * 3 + 2]]}, new float[] {0,0,0}, new int[] {0,0,0}));
			linePosX = new float[] {290 * GameSettings.speed, 339 * GameSettings.speed, 316 * GameSettings.speed};
			linePosY = new float[] {433 * GameSettings.speed, 433 * GameSettings.speed, 476 * GameSettings.speed};
			cardDesign.elements.add(new CardElement(false, 3, linePosX, linePosY, new int[] {commonSymbolIds[symbols[tangSymbols[2] * 3]], commonSymbolIds[symbols[tangSymbols[2] * 3 + 1]], commonSymbolIds[symbols[tangSymbols[2] * 3 + 2]]}, new float[] {0,0,0}, new int[] {0,0,0}));
			linePosX = new float[] {242 * GameSettings.speed, 216 * GameSettings.speed, 265 * GameSettings.speed};
			linePosY = new float[] {467 * GameSettings.speed, 512 * GameSettings.speed, 512 * GameSettings.speed};
			cardDesign.elements.add(new CardElement(false, 3, linePosX, linePosY, new int[] {commonSymbolIds[symbols[tangSymbols[3] * 3]],commonSymbolIds[symbols[tangSymbols[3] * 3 + 1]],commonSymbolIds[symbols[tangSymbols[3] * 3 + 2]]}, new float[] {0,0,0}, new int[] {0,0,0}));
			linePosX = new float[] {143 * GameSettings.speed, 192 * GameSettings.speed, 169 * GameSettings.speed};
			linePosY = new float[] {433 * GameSettings.speed, 433 * GameSettings.speed, 476 * GameSettings.speed};
			cardDesign.elements.add(new CardElement(false, 3, linePosX, linePosY, new int[] {commonSymbolIds[symbols[tangSymbols[4] * 3]],commonSymbolIds[symbols[tangSymbols[4] * 3 + 1]],commonSymbolIds[symbols[tangSymbols[4] * 3 + 2]]}, new float[] {0,0,0}, new int[] {0,0,0}));
			linePosX = new float[] {168 * GameSettings.speed, 142 * GameSettings.speed, 191 * GameSettings.speed};
			linePosY = new float[] {340 * GameSettings.speed, 385 * GameSettings.speed, 385 * GameSettings.speed};
			cardDesign.elements.add(new CardElement(false, 3, linePosX, linePosY, new int[] {commonSymbolIds[symbols[tangSymbols[5] * 3]],commonSymbolIds[symbols[tangSymbols[5] * 3 + 1]],commonSymbolIds[symbols[tangSymbols[5] * 3 + 2]]}, new float[] {0,0,0}, new int[] {0,0,0}));
	
			// Value labels for the six positions, each rotated to match its spot. symbolVal is
			// indexed by group, the same index used for the images above.
			float[] tangVDX = new float[] {235 * GameSettings.speed, 370 * GameSettings.speed, 394 * GameSettings.speed, 235 * GameSettings.speed, 107 * GameSettings.speed, 127 * GameSettings.speed};
			float[] tangVDY = new float[] {288 * GameSettings.speed, 334 * GameSettings.speed, 529 * GameSettings.speed, 590 * GameSettings.speed, 488 * GameSettings.speed, 384 * GameSettings.speed};
			float[] rotations = new float[] {0, 60, -60, 0, 60, -60};
			for (int i=0; i<6; i++)
			{
				// A label is highlighted when its group index is below tangCount, so with
				// tangCount 2 only groups 0 and 1 light up, wherever they were placed.
				cardDesign.elements.add(new CardElement(tangSymbols[i] < tangCount , 1, new float[] {tangVDX[i]}, new float[] {tangVDY[i]}, new String[] {String.format(FormatStrings.prizeFormat, symbolVal[tangSymbols[i]])}, textSize, new float[] {textScale(symbolVal[tangSymbols[i]])}, new int[] {Color.BLACK}, new boolean[] {true}, new float[] {rotations[i]}));
			}
		}
		// 奖钞
		{
			// Eight note values sit in a two-column, four-row grid. Entry i of prizeList goes to
			// slot prizeSymbols[i], and the first result[1] entries are highlighted.
			int[] prizeSymbols = shuffledOrder(new int[] {0,1,2,3,4,5,6,7});
			float[] prizeVDX = new float[] {41 * GameSettings.speed, 109 * GameSettings.speed, 41 * GameSettings.speed, 109 * GameSettings.speed, 41 * GameSettings.speed, 109 * GameSettings.speed, 41 * GameSettings.speed, 109 * GameSettings.speed};
			float[] prizeVDY = new float[] {770 * GameSettings.speed, 770 * GameSettings.speed, 816 * GameSettings.speed, 816 * GameSettings.speed, 862 * GameSettings.speed, 862 * GameSettings.speed, 908 * GameSettings.speed, 908 * GameSettings.speed};
			for (int i=0; i<8; i++)
			{
				cardDesign.elements.add(new CardElement(i < result[1], 1, new float[] {prizeVDX[prizeSymbols[i]]}, new float[] {prizeVDY[prizeSymbols[i]]}, new String[] {String.format(FormatStrings.prizeFormat, prizeList[i])}, textSize, new float[] {textScale(prizeList[i])}, new int[] {Color.BLACK}));
			}
		}
		// 万元砖
		{
			// Three brick rows, each with two images taken from slots 2k and 2k+1 of the position
			// tables. Row i_kgs is drawn in slot kgSymbols[i_kgs].
			int[] kgSymbols = shuffledOrder(new int[] {0,1,2});
			float[] kgVDX = new float[] {209 * GameSettings.speed, 276 * GameSettings.speed, 209 * GameSettings.speed, 276 * GameSettings.speed, 209 * GameSettings.speed, 276 * GameSettings.speed};
			float[] kgVDY = new float[] {743 * GameSettings.speed, 743 * GameSettings.speed, 806 * GameSettings.speed, 806 * GameSettings.speed, 870 * GameSettings.speed, 870 * GameSettings.speed};
			float[] kgValueVDX = new float[] {234 * GameSettings.speed, 234 * GameSettings.speed, 234 * GameSettings.speed};
			float[] kgValueVDY = new float[] {797 * GameSettings.speed, 860 * GameSettings.speed, 924 * GameSettings.speed};
			for (int i_kgs=0; i_kgs < 3; i_kgs++)
			{
				cardDesign.elements.add(new CardElement(false, 2, new float[] {kgVDX[kgSymbols[i_kgs]*2], kgVDX[kgSymbols[i_kgs]*2+1]}, new float[] {kgVDY[kgSymbols[i_kgs]*2], kgVDY[kgSymbols[i_kgs]*2+1]}, new int[] {kgSymbolIds[kgList[i_kgs]], kgSymbolIds[kgList2[i_kgs]]}, new float[] {0,0}, new int[] {0,0}));
				// The value is highlighted when the first brick's index exceeds the second's. For
				// example, indices 7 and 3 highlight the value, while 3 and 7 do not.
				cardDesign.elements.add(new CardElement(kgList[i_kgs] > kgList2[i_kgs]  , 1, new float[] {kgValueVDX[kgSymbols[i_kgs]]}, new float[] {kgValueVDY[kgSymbols[i_kgs]]}, new String[] {String.format(FormatStrings.prizeFormat, kgValList[i_kgs])}, textSize, new float[] {textScale(kgValList[i_kgs])}, new int[] {Color.BLACK}));
			}
		}
		// 元宝砖
		{
			// Six ingots, each placed at the shuffled slot yuanbao[i]. The image and value tables
			// share that slot index, so each value sits below its ingot.
			int[] yuanbao = shuffledOrder(new int[] {0,1,2,3,4,5});
			float[] yuanbaoVDX = new float[] {367 * GameSettings.speed, 432 * GameSettings.speed, 367 * GameSettings.speed, 432 * GameSettings.speed, 367 * GameSettings.speed, 432 * GameSettings.speed};
			float[] yuanbaoVDY = new float[] {726 * GameSettings.speed, 726 * GameSettings.speed, 793 * GameSettings.speed, 793 * GameSettings.speed, 860 * GameSettings.speed, 860 * GameSettings.speed};
			float[] yuanbaoValVDX = new float[] {360 * GameSettings.speed, 425 * GameSettings.speed, 360 * GameSettings.speed, 425 * GameSettings.speed, 360 * GameSettings.speed, 425 * GameSettings.speed};
			float[] yuanbaoValVDY = new float[] {789 * GameSettings.speed, 789 * GameSettings.speed, 856 * GameSettings.speed, 856 * GameSettings.speed, 923 * GameSettings.speed, 923 * GameSettings.speed};
			for (int i=0; i<6; i++)
			{
				cardDesign.elements.add(new CardElement(false, 1, new float[] {yuanbaoVDX[yuanbao[i]]}, new float[] {yuanbaoVDY[yuanbao[i]]}, new int[] {bonusSymbolIds[yuanbaoList[i]]}, new float[] {0}, new int[] {0}));
				// A value is highlighted only when its ingot uses image index 0.
				cardDesign.elements.add(new CardElement(yuanbaoList[i] == 0, 1, new float[] {yuanbaoValVDX[yuanbao[i]]}, new float[] {yuanbaoValVDY[yuanbao[i]]}, new String[] {String.format(FormatStrings.prizeFormat, yuanbaoValList[i])}, textSize, new float[] {textScale(yuanbaoValList[i])}, new int[] {Color.BLACK}));
			}
		}
		// 底部文字
		{
			// The serial is a random prefix from 1000 to 9999, a dash, then randVal. On a drawn
			// card randVal is the draw itself; in fixed mode it is the running weight total.
			cardDesign.elements.add(new CardElement(false, 1, new float[] {300 * GameSettings.speed}, new float[] {974 * GameSettings.speed}, new String[] {(1000 + UserDataStore.random.nextInt(9000)) + "-" + String.format(FormatStrings.serialFormat, randVal)}, textSize2, new float[] {1}, new int[] {Color.BLACK}));
		}
		
		// On a loss winAmount is still 0, because every draw pass resets it and only a matching
		// row sets it.
		cardDesign.setWin(win);
		cardDesign.setPrize(CardBase.winAmount);
		return cardDesign;
	}
}
