/*
 * Fixed coin and gem amounts, grouped as regular, low and holiday coins and as regular and low
 * gems, each sorted from smallest to largest.
 */
package util;

/**
 * Coin and gem amounts the Little Mary board draws its prize cells from. Placeholder values (see
 * README).
 */
public class LittleMaryValues {
    public static final int[] COIN_VALUES = {5000, 10000, 20000, 50000, 100000};
    public static final int[] LOW_COIN_VALUES = {1000, 2000, 3000};
    public static final int[] HOLIDAY_COIN_VALUES = {5000, 10000, 20000};
    public static final int[] GEM_VALUES = {10, 20, 50, 100};
    public static final int[] LOW_GEM_VALUES = {3, 5};
}
