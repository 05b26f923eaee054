/*
 * Holds the store prices as static strings, which stay null until product details fill them and
 * set loaded, along with the gem costs and labels of the two coin items and a lookup from paid
 * shop item ids to store skus. Every field is static, so each screen reads the same shared values.
 */
package app.billing;

/**
 * Prices of the in-app products, filled from the store's product details once they are loaded
 * (until then they are null), and the shop items that are sold for gems.
 */
public class ProductIds {

    /** True once the product details have been read. */
    public static boolean loaded;

    public static String rubies100Price;
    public static String rubies300Price;
    public static String luckyTickets20Price;
    public static String luckyTickets50Price;
    public static String luckyTickets100Price;
    public static String superTickets5Price;
    public static String superTickets20Price;
    public static String superTickets50Price;
    public static String specialOfferPrice;

    // Tip prices, one per sku_tip_N (see ScratchHelper.getSkuTip).
    public static String priceTip1, priceTip2, priceTip3, priceTip4, priceTip5, priceTip6, priceTip8,
            priceTip10, priceTip12, priceTip15, priceTip20, priceTip25, priceTip30, priceTip35,
            priceTip50, priceTip60, priceTip65, priceTip100, priceTip200;

    // Gems paid for 20,000 and 100,000 coins in the shop, and the confirm-button labels.
    // Placeholder values.
    public static int gemCost20k = 20;
    public static int gemCost100k = 90;
    /**
     * This label is built once, when the class loads, from the cost declared above it. Changing
     * gemCost20k later does not update it, so the cost and its label must be set together.
     */
    public static String confirmText20k = String.valueOf(gemCost20k);
    public static String confirmText100k = String.valueOf(gemCost100k);

    /**
     * Store sku of a paid shop item. Items 10000 to 10003 are paid with videos or gems; the paid
     * items are numbered from 10004 in this order. Unknown ids give null.
     */
    public static String skuIdFor(int itemId) {
        // Each id maps to one sku: 10004 gives sku_rubies_100 and 10011 gives
        // sku_super_tickets_50. The ids 10000 to 10003 and any id past 10011 fall to default and
        // return null, so a caller must check for null before it starts a purchase.
        switch (itemId) {
            case 10004:
                return "sku_rubies_100";
            case 10005:
                return "sku_rubies_300";
            case 10006:
                return "sku_lucky_tickets_20";
            case 10007:
                return "sku_lucky_tickets_50";
            case 10008:
                return "sku_lucky_tickets_100";
            case 10009:
                return "sku_super_tickets_5";
            case 10010:
                return "sku_super_tickets_20";
            case 10011:
                return "sku_super_tickets_50";
            default:
                return null;
        }
    }
}
