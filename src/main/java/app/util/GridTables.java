package app.util;

public class GridTables {
    public static int[][] firstTable = {};
    public static int[][] secondTable = {};
    public static int[][] thirdTable = {};
    public static int[][] fourthTable = {};
    public static int[][] fifthTable = {};
    public static int[][] sixthTable = {};
}
