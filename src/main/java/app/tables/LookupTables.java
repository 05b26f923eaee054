package app.tables;

/**
 * Reward-gift wheels, rows of {type 80000 coins / 80001 gems / 80002 scratchers / 80003 lucky
 * tickets / 80004 super tickets, amount, card id for scratchers}. ScratchHelper.fillSlots shows
 * the next nine rows, then the large rewards found from the tenth row on, counting distances
 * within one lap: so every table has at least thirteen rows, and from any start the rows nine to
 * twelve ahead hold four large rewards. Placeholder rows (see README), the same for every locale.
 */
public class LookupTables {

    public static final int[][] primaryTable = new int[][]{
            {80000, 20000, 0}, {80001, 100, 0}, {80003, 5, 0}, {80000, 30000, 0}, {80004, 1, 0},
            {80001, 120, 0}, {80000, 50000, 0}, {80003, 10, 0}, {80004, 2, 0}, {80000, 80000, 0},
            {80001, 150, 0}, {80003, 20, 0}, {80004, 3, 0}};
    public static final int[][] secondaryTable = primaryTable;
    public static final int[][] tertiaryTable = primaryTable;



}
