/*
 * Full-screen shop overlay built once after inflation from three parallel tables (tile view ids,
 * images and amounts), where index i is item 10000 + i. Each tile gets its id, picture, label,
 * video mode and price marker. All tiles share one listener that passes the item id to
 * onItemSelected. Every show rereads the prices and the enabled state from ProductIds before
 * sliding in. hide slides out, clears showing and calls onHide right away.
 */
package com.dorlador.las_vegas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dorlador.las_vegas.AnimUtil;
import com.dorlador.las_vegas.R;

import app.billing.ProductIds;
import app.util.FormatStrings;

/**
 * The shop, one BuyItem tile per item: 10000 coins and 10003 gems for a video, 10001 and 10002
 * coins for gems, and from 10004 the items sold in the store (ProductIds.skuIdFor). A tap reports
 * the item id; the shop stays open.
 */
public class IapDialog extends RelativeLayout {

    public interface IapCallback {
        void onShow();

        void onHide(boolean anim);

        void onItemSelected(int itemId);
    }

    /**
     * TILE_IDS, IMAGES and AMOUNTS are read by the same index, so they must stay the same length
     * and in the same order.
     */
    private static final int[] TILE_IDS = {R.id.id_iap_item_10000, R.id.id_iap_item_10001,
            R.id.id_iap_item_10002, R.id.id_iap_item_10003, R.id.id_iap_item_10004,
            R.id.id_iap_item_10005, R.id.id_iap_item_10006, R.id.id_iap_item_10007,
            R.id.id_iap_item_10008, R.id.id_iap_item_10009, R.id.id_iap_item_10010,
            R.id.id_iap_item_10011};
    private static final int[] IMAGES = {R.drawable.coins2, R.drawable.coins3, R.drawable.coins4,
            R.drawable.gems1, R.drawable.gems2, R.drawable.gems3, R.drawable.card_cheater,
            R.drawable.card_cheater, R.drawable.card_cheater, R.drawable.card_diamond,
            R.drawable.card_diamond, R.drawable.card_diamond};
    /**
     * Example: index 1 is item 10001, with the coins2 picture and an amount of 20000.
     */
    private static final int[] AMOUNTS = {3000, 20000, 100000, 10, 100, 300, 20, 50, 100, 5, 20, 50};

    private IapDialog self;
    private RelativeLayout animContainer;
    private BuyItem[] tiles;
    private boolean showing;
    private IapCallback callBack;

    public IapDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        self = this;
    }

    private void initViews() {
        self.setVisibility(View.GONE);
        // Consuming every touch keeps taps from reaching the views behind the shop.
        self.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        animContainer = (RelativeLayout) findViewById(R.id.id_dialog_anim_container);
        ((Button) findViewById(R.id.id_dialog_close_btn)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(true);
            }
        });
        BuyItem.ItemCallback itemCallback = new BuyItem.ItemCallback() {
            @Override
            public void onItemClick(int id, boolean videoMode) {
                if (callBack != null) {
                    callBack.onItemSelected(id);
                }
            }
        };
        tiles = new BuyItem[TILE_IDS.length];
        for (int i = 0; i < TILE_IDS.length; i++) {
            BuyItem tile = (BuyItem) findViewById(TILE_IDS[i]);
            // The item id follows from the position: the fifth tile, index 4, is item 10004.
            int itemId = 10000 + i;
            tile.setGoodId(itemId);
            tile.image.setImageResource(IMAGES[i]);
            String amount = String.format(FormatStrings.NUMBER, AMOUNTS[i]);
            // Example: 10002 falls under coins, 10005 under gems, 10008 under lucky tickets, and
            // 10009 to 10011 under super tickets.
            int label = itemId <= 10002 ? R.string.widget_iap_coins
                    : itemId <= 10005 ? R.string.widget_iap_gems
                    : itemId <= 10008 ? R.string.widget_iap_lucky_tickets : R.string.widget_iap_super_tickets;
            tile.valueText.setText(getResources().getString(label, amount));
            // Only the two video items, 10000 and 10003, are put in video mode.
            tile.setVideoMode(itemId == 10000 || itemId == 10003);
            // The price marker is shown only on items 10001 and 10002.
            tile.setIsGoodPriceCoinVisible(itemId == 10001 || itemId == 10002);
            tile.setCallBack(itemCallback);
            tiles[i] = tile;
        }
    }

    /**
     * The store prices arrive after the products are loaded, so they are read on every show.
     */
    private void refreshPrices() {
        // This array follows the tile order. Indexes 0 and 3, the video items, have no price and
        // show empty text; the other prices are read from ProductIds at call time.
        String[] prices = {null, ProductIds.confirmText20k, ProductIds.confirmText100k, null,
                ProductIds.rubies100Price, ProductIds.rubies300Price, ProductIds.luckyTickets20Price,
                ProductIds.luckyTickets50Price, ProductIds.luckyTickets100Price,
                ProductIds.superTickets5Price, ProductIds.superTickets20Price, ProductIds.superTickets50Price};
        for (int i = 0; i < tiles.length; i++) {
            tiles[i].priceValue.setText(prices[i] == null ? "" : prices[i]);
            // The first four items are always enabled; the items from index 4 on are enabled only
            // once ProductIds.loaded is true.
            tiles[i].setIsEnable(i < 4 || ProductIds.loaded);
        }
    }

    public void show() {
        if (self != null) {
            if (callBack != null) {
                callBack.onShow();
            }
            // Prices are filled in before the view becomes visible, so the shop never opens with
            // prices left from an earlier show.
            refreshPrices();
            self.setVisibility(View.VISIBLE);
            animContainer.startAnimation(AnimUtil.slide(true, 0f, 0f, 0.2f, 0f, 150L));
            showing = true;
        }
    }

    public void hide(boolean anim) {
        if (self != null) {
            if (anim) {
                // When this slide ends the view becomes GONE; showing and onHide below change at
                // once, while the shop is still sliding out.
                Animation animation = AnimUtil.slide(false, 0f, 0f, 0.15f, -0.02f, 150L);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        self.setVisibility(View.GONE);
                    }
                });
                animContainer.startAnimation(animation);
            } else {
                self.setVisibility(View.GONE);
            }
            showing = false;
            if (callBack != null) {
                callBack.onHide(anim);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public boolean isShowing() {
        return showing;
    }

    public void setCallBack(IapCallback callBack) {
        this.callBack = callBack;
    }
}
