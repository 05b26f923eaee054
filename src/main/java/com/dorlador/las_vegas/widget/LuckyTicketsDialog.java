package com.dorlador.las_vegas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlador.las_vegas.AnimUtil;
import com.dorlador.las_vegas.R;

import app.billing.ProductIds;
import app.util.FormatStrings;
import app.util.UserDataStore;

/**
 * The player's lucky (7771) and super (7772) tickets: how many are left, a button to use one of
 * each kind, and the packs for sale. Using or buying is left to the callback.
 */
public class LuckyTicketsDialog extends RelativeLayout {

    public interface LuckyTicketsCallback {
        void onUseTicket(int type);

        void onBuy(String sku);

        void onShow();

        void close();
    }

    private static final int[] PACK_IDS = {R.id.id_buy_lucky_20, R.id.id_buy_lucky_50,
            R.id.id_buy_lucky_100, R.id.id_buy_super_5, R.id.id_buy_super_20, R.id.id_buy_super_50};
    private static final String[] PACK_SKUS = {"sku_lucky_tickets_20", "sku_lucky_tickets_50",
            "sku_lucky_tickets_100", "sku_super_tickets_5", "sku_super_tickets_20", "sku_super_tickets_50"};
    private static final int[] PACK_SIZES = {20, 50, 100, 5, 20, 50};

    /** About 75% opaque black while showing. */
    private final int overlayColor = 0xbf000000, baseColor = 0;
    private Context context;
    private LuckyTicketsDialog self;
    private RelativeLayout animContainer;
    private TextView luckyCount;
    private TextView superCount;
    private Button[] packButtons;
    private boolean showing;
    private LuckyTicketsCallback callBack;

    public LuckyTicketsDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        self = this;
    }

    private void initViews() {
        self.setVisibility(View.GONE);
        self.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        animContainer = (RelativeLayout) findViewById(R.id.id_dialog_anim_container);
        luckyCount = (TextView) findViewById(R.id.id_lucky_ticket_count);
        superCount = (TextView) findViewById(R.id.id_super_ticket_count);
        ((Button) findViewById(R.id.id_dialog_close_btn)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(true);
            }
        });
        wireUse(R.id.id_use_lucky_ticket_btn, 7771);
        wireUse(R.id.id_use_super_ticket_btn, 7772);
        packButtons = new Button[PACK_IDS.length];
        for (int i = 0; i < PACK_IDS.length; i++) {
            final String sku = PACK_SKUS[i];
            packButtons[i] = (Button) findViewById(PACK_IDS[i]);
            packButtons[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.onBuy(sku);
                    }
                }
            });
        }
    }

    private void wireUse(int viewId, final int type) {
        findViewById(viewId).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onUseTicket(type);
                }
            }
        });
    }

    /**
     * Reads the ticket counts and the pack prices again, for example after a purchase.
     */
    public void refresh() {
        luckyCount.setText(String.format(FormatStrings.NUMBER, UserDataStore.getTicketCount(context, 7771)));
        superCount.setText(String.format(FormatStrings.NUMBER, UserDataStore.getTicketCount(context, 7772)));
        String[] prices = {ProductIds.luckyTickets20Price, ProductIds.luckyTickets50Price,
                ProductIds.luckyTickets100Price, ProductIds.superTickets5Price,
                ProductIds.superTickets20Price, ProductIds.superTickets50Price};
        for (int i = 0; i < packButtons.length; i++) {
            packButtons[i].setText(getResources().getString(R.string.widget_ticket_pack, PACK_SIZES[i],
                    prices[i] == null ? "" : prices[i]));
        }
    }

    public void show() {
        if (self != null) {
            if (callBack != null) {
                callBack.onShow();
            }
            refresh();
            self.setBackgroundColor(overlayColor);
            self.setVisibility(View.VISIBLE);
            animContainer.startAnimation(AnimUtil.slide(true, 0f, 0f, 0.2f, 0f, 150L));
            showing = true;
        }
    }

    public void hide(boolean anim) {
        if (self != null) {
            if (anim) {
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
                        self.setBackgroundColor(baseColor);
                        self.setVisibility(View.GONE);
                    }
                });
                animContainer.startAnimation(animation);
            } else {
                self.setBackgroundColor(baseColor);
                self.setVisibility(View.GONE);
            }
            showing = false;
            if (callBack != null) {
                callBack.close();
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

    public void setCallBack(LuckyTicketsCallback callBack) {
        this.callBack = callBack;
    }
}
