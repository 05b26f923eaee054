package app.util;

/**
 * Little Mary card cells, rows of {card id, count}: normal, normal big, new-year, new-year big,
 * Christmas and Christmas big. Placeholder rows (see README).
 */
public class GridTables {
    public static int[][] firstTable = {{1089, 10}};
    public static int[][] secondTable = {{1089, 50}};
    public static int[][] thirdTable = {{1089, 10}};
    public static int[][] fourthTable = {{1089, 50}};
    public static int[][] fifthTable = {{1089, 10}};
    public static int[][] sixthTable = {{1089, 50}};
}
