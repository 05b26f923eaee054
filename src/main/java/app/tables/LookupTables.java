package app.tables;

/**
 * Reward-gift wheels, rows of {type 80000 coins / 80001 gems / 80002 scratchers / 80003 lucky
 * tickets / 80004 super tickets, amount, card id for scratchers}. ScratchHelper.fillSlots wraps
 * with one subtraction and looks ahead for large rewards, so a table needs at least nine rows and
 * one large reward. Placeholder rows (see README), the same for every locale.
 */
public class LookupTables {

    public static final int[][] primaryTable = new int[][]{
            {80000, 3000, 0}, {80001, 5, 0}, {80000, 5000, 0}, {80002, 3, 1089}, {80000, 10000, 0},
            {80001, 10, 0}, {80003, 1, 0}, {80000, 20000, 0}, {80004, 1, 0}};
    public static final int[][] secondaryTable = primaryTable;
    public static final int[][] tertiaryTable = primaryTable;



}
