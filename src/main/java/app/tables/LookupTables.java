package app.tables;

public class LookupTables {

    public static final int[][] primaryTable = new int[][]{};
    public static final int[][] secondaryTable = new int[][]{};
    public static final int[][] tertiaryTable = new int[][]{};



}
