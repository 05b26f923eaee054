/*
 * Builds a randomized two-sided scratch-card layout and reports its prize. buildCard picks a
 * weight table from the orientation code, then either draws a row or forces one, and the row's
 * count times its unit value becomes winAmount. Part of that count may be turned into the special
 * two-monkey prize. The rest is split over two sides by inherited helpers that fill per-side sum,
 * count and level arrays. Those values, two symbols and a serial are placed as CardElements at
 * positions scaled by GameSettings.speed, and the overrides expose winAmount and fixed card
 * constants.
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

public class Card_Double_Monkey extends CardBase {
/**
 * Each row is {count, unit value, weight}: its prize is count times unit and its weight is its
 * share of a 0–99999 draw. These weights total 34856, so any draw of 34856 or more matches no row
 * and the card loses.
 */
public static final int[][] defaultWeights ={
				{2,100,5000},{1,200,5000},{3,100,2500},{1,300,2500},{5,100,6000},{1,500,3000},
				{7,100,1000},{1,700,500},{10,100,2000},{2,500,2000},{1,1000,1000},{15,100,1000},
				{3,500,1000},{1,1500,500},{2,1000,1000},{1,2000,600},{5,1000,100},{1,5000,60},
				{10,1000,20},{2,5000,30},{1,10000,30},{5,10000,5},{1,50000,10},{1,2000000,1}};

/**
 * Weights total exactly 100000, so every draw from this table wins; the smallest prize is
 * 15*100=1500.
 */
public static final int[][] weightsB = { 
				{15,100,5135},{3,500,10000},{1,1500,10000},{2,1000,10000},{1,2000,25000},{5,1000,10000},
				{1,5000,20000},{10,1000,2000},{2,5000,3000},{1,10000,4000},{5,10000,500},{1,50000,300},
				{1,2000000,65}};

/**
 * Also totals 100000, so every draw wins, with prizes from 5*1000=5000 upward.
 */
public static final int[][] weightsC = { 
				{5,1000,10000},{1,5000,12250},{10,1000,10000},{2,5000,20000},{1,10000,30000},{5,10000,6000},
				{1,50000,10000},{1,2000000,1750}};

public static final String[] symbols={"鼠","牛","虎","兔","龍","蛇","馬","羊","猴","雞","狗","豬"};  	

/**
 * The fields assigned here without declaration (reelCount, prizeValues, prizeCount, winAmount,
 * layout) are static, so each call overwrites state that getPrize and the caller read.
 */
public static CardLayout buildCard(Context context,int motherId,int orientation) {

int[][] weightCodes=defaultWeights;

// 7771 and 7773 use weightsB and 7772 and 7774 use weightsC; every other code, including
// 7775–7777, uses defaultWeights.
switch(orientation) {
case 7771:
case 7773:
	weightCodes=weightsB;
	break;
case 7772:
case 7774:
	weightCodes=weightsC;
	break;
default:
	break;
}

reelCount=3;
prizeValues=new int[] {100,200,300,500,600,700,1000,1500,2000,5000,10000,50000,2000000};
prizeCount=prizeValues.length;


// lineWins[0] and [1] set how many of each side's five elements get a true first flag, and
// lineWins[2] marks the special prize.
int[] lineWins=new int[3];
int[] levelTotal=new int[2];

int[] sum1=new int[5],count1=new int[5];
int[] levelCount=new int[2];
int[] sum2=new int[5],count2=new int[5];

int[] levelThreshold=new int[]{100,1000};
int[] levelReduction=new int[]{10,1};

int[] specialImageIndice=new int[2];

// Orientations 7775-7777 force a fixed prize instead of a random draw
int forcedMode;
switch(orientation) {
case 7775:
case 7776:
case 7777:
	forcedMode=1;
	break;
default:
	forcedMode=0;
	break;
}

int row;
boolean hasWinner;
int id;

if(forcedMode==0) {

int attempts=0;
// Redraws while the condition below holds. For 7770, mother id 1 loops until a win, 2 until a
// loss, and 3 retries a loss until three draws in all. 7773 repeats until the prize is at least
// 10000 and 7774 until it is at least 50000.
do{
	attempts++;
	id=UserDataStore.random.nextInt(100000);
	winAmount=0;
	
	hasWinner=false;
	// Walks cumulative weights. With defaultWeights, id 4999 lands in the first row (sum 5000) for
	// 2*100=200, while id 5000 falls to the second row for 1*200=200; row keeps the matched index.
	int sum=0,size=weightCodes.length;
	for(row=0;row<size;row++) {
		sum+=weightCodes[row][2];
		if(id<sum) {
			winAmount=weightCodes[row][0]*weightCodes[row][1];
			hasWinner=true;
			break;
		}
	}
}while( orientation ==7770 && 
	(motherId !=0 && (motherId ==1 && !hasWinner || motherId ==2 && hasWinner) || !hasWinner && attempts<3 && motherId ==3) 
	|| (orientation ==7773 && winAmount<10000) 
	|| (orientation ==7774 && winAmount<50000));

}else {winAmount=0;

// Forced mode stops at the first row whose product equals the target, so 10000 stops at {10,1000}
// before {2,5000} or {1,10000}, and 50000 stops at {5,10000}.
int target;
switch(orientation) {
case 7775:
	target=2000000;
	break;
case 7776:
	target=50000;
	break;
case 7777:
	target=10000;
	break;
default:
	target=0;
	break;
}

// id sums weights through the matched row instead of being drawn, and it is later printed in the
// serial.
int size=weightCodes.length;
id=0;
hasWinner=true;
for(row=0;row<size;row++) {
	id+=weightCodes[row][2];
	if(target==(winAmount=weightCodes[row][0]*weightCodes[row][1])) {

		break;}}

if(row>=size) {
	id=0;
}

}

if(hasWinner){

// reelCount 3 gives two shares, one per side; the count starts as the row's full count.
int reelMineCount=reelCount-1,arrangedMineCount=weightCodes[row][0];

// For a prize of at least 1000 and a coin flip, a unit of 100 gives up 10 of the count and a unit
// of 1000 gives up 1. For example, {10,100} leaves 0 and {5,1000} leaves 4.
if(winAmount>=(levelThreshold[0]*levelReduction[0]) && UserDataStore.random.nextInt(2)==0 && 
	(weightCodes[row][1]==100 || weightCodes[row][1]==1000)) {
	
	arrangedMineCount-=weightCodes[row][1]==100?levelReduction[0]:levelReduction[1];

	 // A remainder of 0 or one listed in specialValues is accepted; otherwise the full count is
	 // restored and no special prize is set.
	 boolean specialMine=arrangedMineCount==0;
	
	if(!specialMine){
		for(int lastIndex=specialValues.length,j=0;j<lastIndex;j++) {
		if(arrangedMineCount==specialValues[j]){
			specialMine=true;
			break;}}
			
	}

	if(specialMine){

	// Both symbols show the monkey
	specialImageIndice[0]=8;specialImageIndice[1]=8;

	lineWins[2]=1;		

	}else arrangedMineCount=weightCodes[row][0];
}

// Only a positive remainder is spread over the sides, so a count fully taken by the special prize
// fills both sides as non-winning.
if(arrangedMineCount>0) {	
	ArrayList<int[]> combos=new ArrayList<>();
	int[] values;

// Retries until collectCombos yields a candidate, so the nextInt bound below is never zero.
do{
	
// Find a pattern range to match
	int patternIndex=findRange(arrangedMineCount,reelMineCount);
	
	values=specialValues;

	collectCombos(arrangedMineCount,patternIndex,combos,values);

}while(combos.size()==0);

int[] combo=combos.get(UserDataStore.random.nextInt(combos.size()));

// The chosen combo is spread into one partition per side and passed through applyReelSet before
// each side is computed with the row's unit value.
int[] partitions=new int[reelMineCount];

// Rearrange
fillPicks(partitions,combo,true);

applyReelSet(partitions,reelNumberSet);

// Count the reel
lineWins[0]=computeLine( partitions[0],weightCodes[row][1], 
        new int[]{1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30}, 
                          levelTotal,sum1,count1,values);
// Count the reel
lineWins[1]=computeLine( partitions[1],weightCodes[row][1],
        new int[]{1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30}, 
                          levelCount,sum2,count2,values);

}else{
	
// Calling computeLine with count and unit 0 still fills the display arrays; its results are then
// zeroed so no element is flagged.
int[] values=specialValues;

// Count the reel
lineWins[0]=computeLine( 0,0,
        new int[]{1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30}, 
                          levelTotal,sum1,count1,values);
// Count the reel
lineWins[1]=computeLine( 0,0,
        new int[]{1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30}, 
                          levelCount,sum2,count2,values);

	lineWins[0]=0;lineWins[1]=0;}


}else{

int[] values=specialValues;

// Count the reel
lineWins[0]=computeLine( 0,0,
        new int[]{1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30}, 
                          levelTotal,sum1,count1,values);
// Count the reel
lineWins[1]=computeLine( 0,0,
        new int[]{1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30}, 
                          levelCount,sum2,count2,values);

	// A losing card also clears the special flag.
	lineWins[0]=0;lineWins[1]=0;lineWins[2]=0;

}

// Without the special prize, never show two monkeys
if(lineWins[2]==0) {

// The pair 8,8 is rejected here, so two monkeys appear only with the special prize.
do {
	specialImageIndice[0]=UserDataStore.random.nextInt(symbols.length);
	specialImageIndice[1]=UserDataStore.random.nextInt(symbols.length);
}while(specialImageIndice[0]==8 && specialImageIndice[1]==8);

}

layout=new CardLayout();

// Every coordinate and font size below is multiplied by this factor.
final float ratio=GameSettings.speed;

final float valueSizeA=45*ratio;
final float valueSizeB=50*ratio;
final float valueSizeC=55*ratio;

// The shuffled order sends element i to slot draws[i], so flagged elements land in random
// positions.
int[]draws=shuffledIndices(new int[]{0,1,2,3,4});

final float[] OPTION_1_XS={110*ratio,60*ratio,160*ratio,200*ratio,240*ratio};

final float[] OPTION_1_YS={250*ratio,333*ratio,390*ratio,312*ratio,230*ratio};

// Each slot's second text line sits 31 units below its first.
final float[] OPTION_2_YS={281*ratio,364*ratio,421*ratio,343*ratio,261*ratio};

for(int i=0,size=draws.length;i<size;i++)

layout.elements.add(

new CardElement(
i<lineWins[0],2,
new float[]{OPTION_1_XS[draws[i]],OPTION_1_XS[draws[i]]},
new float[]{OPTION_1_YS[draws[i]],OPTION_2_YS[draws[i]]},
new String[]{
String.format(FormatStrings.valueStringFormat,sum1[i]),String.format(FormatStrings.countStringFormat,count1[i])},
new float[]{
valueSizeC,valueSizeB},
new float[]{1.15f,getCountScale(countScales,count1[i])},
new int[]{Color.BLACK,Color.BLACK}));

// The level totals appear as fixed fields that are never flagged.
layout.elements.add(

new CardElement(
false,
1,
new float[]{70*ratio},
new float[]{170*ratio},
new String[]{
String.format(FormatStrings.valueStringFormat,levelTotal[0])},
new float[]{
valueSizeC},
new float[]{1.15f},
new int[]{Color.BLACK}));

layout.elements.add(

new CardElement(
false,
1,
new float[]{140*ratio},
new float[]{180*ratio},
new String[]{
String.format(FormatStrings.valueStringFormat,levelTotal[1])},
new float[]{
valueSizeC},
new float[]{1.15f},
new int[]{Color.BLACK}));


int[]draws2=shuffledIndices(new int[]{0,1,2,3,4});

final float[] OPTION_3_XS={574*ratio,540*ratio,595*ratio,675*ratio,690*ratio};

final float[] OPTION_3_YS={310*ratio,220*ratio,397*ratio,355*ratio,262*ratio};

final float[] OPTION_4_YS={341*ratio,251*ratio,428*ratio,386*ratio,293*ratio};

// Bounded by draws.length, which equals draws2.length at five.
for(int i=0,size=draws.length;i<size;i++)

layout.elements.add(

new CardElement(
i<lineWins[1],2,
new float[]{OPTION_3_XS[draws2[i]],OPTION_3_XS[draws2[i]]},
new float[]{OPTION_3_YS[draws2[i]],OPTION_4_YS[draws2[i]]},
new String[]{
String.format(FormatStrings.valueStringFormat,sum2[i]),String.format(FormatStrings.countStringFormat,count2[i])},
new float[]{
valueSizeC,valueSizeB},
new float[]{1.15f,getCountScale(countScales,count2[i])},
new int[]{Color.BLACK,Color.BLACK}));

layout.elements.add(

new CardElement(
false,
1,
new float[]{668*ratio},
new float[]{180*ratio},
new String[]{
String.format(FormatStrings.valueStringFormat,levelCount[0])},
new float[]{
valueSizeC},
new float[]{1.15f},
new int[]{Color.BLACK}));

layout.elements.add(

new CardElement(
false,
1,
new float[]{743*ratio},
new float[]{170*ratio},
new String[]{
String.format(FormatStrings.valueStringFormat,levelCount[1])},
new float[]{
valueSizeC},
new float[]{1.15f},
new int[]{Color.BLACK}));


// Both symbol fields are flagged only when the special prize was set.
layout.elements.add(

new CardElement(
lineWins[2]>0,
1,
new float[]{415*ratio},
new float[]{385*ratio},
new String[]{
symbols[specialImageIndice[0]]},
new float[]{
valueSizeA},
new float[]{1.15f},
new int[]{Color.BLACK}));

layout.elements.add(

new CardElement(
lineWins[2]>0,
1,
new float[]{405*ratio},
new float[]{445*ratio},
new String[]{
symbols[specialImageIndice[1]]},
new float[]{
valueSizeA},
new float[]{1.15f},
new int[]{Color.BLACK}));

// The serial is a random 1000–9999, a dash, then id; forced cards show the cumulative weight, or 0
// when no row matched.
layout.elements.add(

new CardElement(
false,
1,
new float[]{630*ratio},
new float[]{547*ratio},
new String[]{

String.valueOf(
UserDataStore.random.nextInt(9000)+1000)+"-"+String.format(FormatStrings.idStringFormat,id)},
new float[]{
valueSizeA},
new float[]{1.00f},
new int[]{Color.BLACK}));


layout.setWinner(hasWinner);

layout.setWinAmount(winAmount);

return layout;

}


@Override
public CardLayout createLayout(Context context,int moID, int ori){
return buildCard( context,moID,ori);
}

@Override
public int getScratchSize(){
return 50;
}

@Override
public int getPrice(){
return 200;
}

/**
 * Returns the prize of the most recent build, since each buildCard call overwrites winAmount.
 */
@Override
public int getPrize(){
return winAmount;
}

@Override
public float getRowCount(){
return 2.0f;
}

@Override
public float getColumnCount(){
return 1.2f;
}

@Override
public int getPrizeTable() {
return 850;
}

@Override
public int getCoverRes() {
return R.drawable.card_double_monkey_final;
}

@Override
public int getMaskRes() {
return R.drawable.card_double_monkey_ori;
}

}
