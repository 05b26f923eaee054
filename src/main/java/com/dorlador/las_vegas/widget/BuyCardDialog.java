/*
 * A full-screen overlay panel shows a ticket's prize grid and progress, then offers either in-app
 * purchase buttons and a play button, or an info text. It also offers a gift-claim button.
 * initViews runs once after inflation and caches child views and touch handlers. show() then fills
 * those views for a given ticket and mode, and dismiss() hides the panel. User actions are
 * reported through DialogCallback rather than handled here, except claiming a gift, which writes
 * to UserDataStore directly. The mode, ticketId and showing fields are shared between show(),
 * dismiss() and the touch listeners.
 */
package com.dorlador.las_vegas.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlador.las_vegas.AnimUtil;
import com.dorlador.las_vegas.R;

import java.util.Locale;

import app.billing.ProductIds;
import app.util.FormatStrings;
import app.util.ScratchHelper;
import app.util.UserDataStore;

public class BuyCardDialog extends RelativeLayout {
    private BuyCardDialog root;
    /**
     * Display mode from the last show() call; only 30001 and 30002 change which container is
     * visible.
     */
    private int mode;
    /**
     * Set true at the end of show() and false in dismiss() as soon as dismissal starts, before any
     * exit animation finishes.
     */
    private boolean showing;
    private BitmapDrawable playNowFrame1;
    private BitmapDrawable playNowFrame2;
    private Context context;
    private TextView titleText;
    private View progressBar;
    private TextView progressNumber;
    private RelativeLayout buyButtons;
    private RelativeLayout cardInfoContainer;
    private TextView cardInfoText;
    private RelativeLayout playNowButton;
    private ImageView playNowBg;
    private RelativeLayout luckyTicketButton;
    private RelativeLayout superTicketButton;
    private TextView luckyTicketNumber;
    private TextView superTicketNumber;
    private TextView luckyTicketPrice;
    private TextView superTicketPrice;
    private TextView[] prizeNumbers;
    private View[] prizeWon;
    private TextView luckyTicketText;
    private TextView superTicketText;
    private Button closeButton;
    private Button claimButton;
    private RelativeLayout animContainer;
    private DialogCallback callback;
    /**
     * Ticket from the last show() call; the play-now listener reads it at touch time, so it always
     * reports the ticket currently displayed.
     */
    private int ticketId;

    public interface DialogCallback {
        void onShow();

        void onDismiss(boolean animated);

        void onBuyProduct(String sku);

        void onPlayNow(int ticketId);

        void onClaimGift(int ticketId, boolean success);
    }

    /**
     * Only stores the context and self-reference; child lookups wait for onFinishInflate, because
     * the children do not exist yet during construction.
     */
    public BuyCardDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.root = this;
    }

    /**
     * Must run after inflation, since every findViewById here needs the layout's children; show()
     * and dismiss() rely on the fields it fills.
     */
    private void initViews() {
        this.root.setVisibility(GONE);
        // Consuming every touch on the root keeps taps from reaching views beneath the overlay
        // while it is visible.
        this.root.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        this.animContainer = (RelativeLayout) BuyCardDialog.this.findViewById(R.id.id_dialog_anim_container);
        // One shrink and one relax animation are shared by all three buttons; fillAfter keeps a
        // pressed button at 90% until the 50 ms relax animation restores it.
        final Animation shrinkAnim = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shrinkAnim.setDuration(50);
        shrinkAnim.setFillAfter(true);
        final Animation relaxAnim = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        relaxAnim.setDuration(50);
        // Play-now handler: action 0 (ACTION_DOWN) records the button bounds, and action 1
        // (ACTION_UP) fires onPlayNow only if the finger is released inside them.
        OnTouchListener listener = new OnTouchListener() {
            private boolean inBounds = true;
            private Rect pressRect;

            public boolean onTouch(View v, MotionEvent event) {
                RelativeLayout btn = (RelativeLayout) v;
                switch (event.getAction()) {
                    case 0:
                        btn.startAnimation(shrinkAnim);
                        this.inBounds = true;
                        // The bounds are in parent coordinates, so the release point must be
                        // converted the same way before testing it.
                        this.pressRect = new Rect(btn.getLeft(), btn.getTop(), btn.getRight(), btn.getBottom());
                        break;
                    case 1:
                        btn.startAnimation(relaxAnim);
                        // Event coordinates are relative to the button, so adding its left/top
                        // gives parent coordinates; a release at x=10, y=5 on a button at
                        // (100,200) is tested as (110,205).
                        this.inBounds = this.pressRect.contains(btn.getLeft() + ((int) event.getX()), btn.getTop() + ((int) event.getY()));
                        if (this.inBounds && BuyCardDialog.this.callback != null) {
                            BuyCardDialog.this.callback.onPlayNow(BuyCardDialog.this.ticketId);
                            break;
                        }
                }
                return true;
            }
        };
        // Handler for the lucky-ticket purchase button; on an in-bounds release it passes the SKU
        // stored in the button's tag to onBuyProduct.
        OnTouchListener couponTouchListener = new OnTouchListener() {
            private boolean inBounds = true;
            private Rect pressRect;

            public boolean onTouch(View v, MotionEvent event) {
                try {
                    RelativeLayout button = (RelativeLayout) v;
                    switch (event.getAction()) {
                        case 0:
                            button.startAnimation(shrinkAnim);
                            this.inBounds = true;
                            this.pressRect = new Rect(button.getLeft(), button.getTop(), button.getRight(), button.getBottom());
                            // Swaps to the pressed artwork on down and back to the rest artwork on
                            // up, alongside the scale animation.
                            button.setBackgroundResource(R.drawable.lucky_ticket_long_press);
                            break;
                        case 1:
                            button.startAnimation(relaxAnim);
                            button.setBackgroundResource(R.drawable.lucky_ticket_long_rest);
                            this.inBounds = this.pressRect.contains(button.getLeft() + ((int) event.getX()), button.getTop() + ((int) event.getY()));
                            if (this.inBounds && BuyCardDialog.this.callback != null) {
                                BuyCardDialog.this.callback.onBuyProduct((String) button.getTag());
                                break;
                            }
                        // An out-of-bounds release falls through here; both paths return true, so
                        // the event is consumed either way.
                        default:
                            return true;
                    }
                } catch (Exception e) {
                }
                return true;
            }
        };
        // Same flow as the lucky-ticket handler, but with the super-ticket artwork.
        OnTouchListener healTouchListener = new OnTouchListener() {
            private boolean inBounds = true;
            private Rect pressRect;

            public boolean onTouch(View v, MotionEvent event) {
                try {
                    RelativeLayout button = (RelativeLayout) v;
                    switch (event.getAction()) {
                        case 0:
                            button.startAnimation(shrinkAnim);
                            this.inBounds = true;
                            this.pressRect = new Rect(button.getLeft(), button.getTop(), button.getRight(), button.getBottom());
                            button.setBackgroundResource(R.drawable.super_ticket_long_press);
                            break;
                        case 1:
                            button.startAnimation(relaxAnim);
                            button.setBackgroundResource(R.drawable.super_ticket_long_rest);
                            this.inBounds = this.pressRect.contains(button.getLeft() + ((int) event.getX()), button.getTop() + ((int) event.getY()));
                            if (this.inBounds && BuyCardDialog.this.callback != null) {
                                BuyCardDialog.this.callback.onBuyProduct((String) button.getTag());
                                break;
                            }
                        default:
                            return true;
                    }
                } catch (Exception e) {
                }
                return true;
            }
        };
        this.titleText = (TextView) findViewById(R.id.id_dialog_title_text);
        this.progressBar = findViewById(R.id.id_progress);
        this.progressNumber = (TextView) findViewById(R.id.id_progress_number);
        this.buyButtons = (RelativeLayout) findViewById(R.id.id_buy_btns_container);
        this.cardInfoContainer = (RelativeLayout) findViewById(R.id.id_card_info_container);
        this.cardInfoText = (TextView) findViewById(R.id.id_card_info_text);
        this.claimButton = (Button) findViewById(R.id.id_complete_btn);
        // The claim button's horizontal text scale depends on the default locale prefix, e.g.
        // "pl_PL" gives 0.68, "bg_BG" 0.75, anything else 0.8.
        String lang = Locale.getDefault().toString();
        if (lang != null) {
            if (lang.startsWith("pl")) {
                this.claimButton.setTextScaleX(0.68f);
            } else if (lang.startsWith("bg")) {
                this.claimButton.setTextScaleX(0.75f);
            } else {
                this.claimButton.setTextScaleX(0.8f);
            }
        }
        this.playNowButton = (RelativeLayout) findViewById(R.id.id_play_now);
        this.playNowBg = (ImageView) findViewById(R.id.id_play_now_bg);
        this.luckyTicketButton = (RelativeLayout) findViewById(R.id.id_buy_lucky_ticket_btn);
        this.superTicketButton = (RelativeLayout) findViewById(R.id.id_buy_super_ticket_btn);
        this.luckyTicketNumber = (TextView) findViewById(R.id.id_buy_lucky_ticket_number);
        this.luckyTicketPrice = (TextView) findViewById(R.id.id_buy_lucky_ticket_price);
        this.superTicketNumber = (TextView) findViewById(R.id.id_buy_super_ticket_number);
        this.superTicketPrice = (TextView) findViewById(R.id.id_buy_super_ticket_price);
        this.luckyTicketText = (TextView) findViewById(R.id.id_buy_lucky_ticket_text);
        this.superTicketText = (TextView) findViewById(R.id.id_buy_super_ticket_text);
        // Text is compressed to 70% width except when UserDataStore reports Traditional Chinese.
        this.luckyTicketText.setTextScaleX(UserDataStore.isTraditionalChinese() ? 1.0f : 0.7f);
        this.superTicketText.setTextScaleX(UserDataStore.isTraditionalChinese() ? 1.0f : 0.7f);
        this.luckyTicketNumber.setText("x20");
        this.superTicketNumber.setText("x5");
        // The tags are the SKU strings the purchase listeners read back and send to onBuyProduct.
        this.luckyTicketButton.setTag("sku_lucky_tickets_20");
        this.superTicketButton.setTag("sku_super_tickets_5");
        this.luckyTicketButton.setOnTouchListener(couponTouchListener);
        this.superTicketButton.setOnTouchListener(healTouchListener);
        this.playNowButton.setOnTouchListener(listener);
        this.closeButton = (Button) findViewById(R.id.id_dialog_close_btn);
        this.closeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                BuyCardDialog.this.dismiss(true);
            }
        });
        // Twelve fixed prize slots; show() fills as many as the prize table has and hides the
        // rest.
        this.prizeNumbers = new TextView[12];
        this.prizeNumbers[0] = (TextView) findViewById(R.id.id_prize_number_1);
        this.prizeNumbers[1] = (TextView) findViewById(R.id.id_prize_number_2);
        this.prizeNumbers[2] = (TextView) findViewById(R.id.id_prize_number_3);
        this.prizeNumbers[3] = (TextView) findViewById(R.id.id_prize_number_4);
        this.prizeNumbers[4] = (TextView) findViewById(R.id.id_prize_number_5);
        this.prizeNumbers[5] = (TextView) findViewById(R.id.id_prize_number_6);
        this.prizeNumbers[6] = (TextView) findViewById(R.id.id_prize_number_7);
        this.prizeNumbers[7] = (TextView) findViewById(R.id.id_prize_number_8);
        this.prizeNumbers[8] = (TextView) findViewById(R.id.id_prize_number_9);
        this.prizeNumbers[9] = (TextView) findViewById(R.id.id_prize_number_10);
        this.prizeNumbers[10] = (TextView) findViewById(R.id.id_prize_number_11);
        this.prizeNumbers[11] = (TextView) findViewById(R.id.id_prize_number_12);
        this.prizeWon = new View[12];
        this.prizeWon[0] = findViewById(R.id.id_prize_1_won);
        this.prizeWon[1] = findViewById(R.id.id_prize_2_won);
        this.prizeWon[2] = findViewById(R.id.id_prize_3_won);
        this.prizeWon[3] = findViewById(R.id.id_prize_4_won);
        this.prizeWon[4] = findViewById(R.id.id_prize_5_won);
        this.prizeWon[5] = findViewById(R.id.id_prize_6_won);
        this.prizeWon[6] = findViewById(R.id.id_prize_7_won);
        this.prizeWon[7] = findViewById(R.id.id_prize_8_won);
        this.prizeWon[8] = findViewById(R.id.id_prize_9_won);
        this.prizeWon[9] = findViewById(R.id.id_prize_10_won);
        this.prizeWon[10] = findViewById(R.id.id_prize_11_won);
        this.prizeWon[11] = findViewById(R.id.id_prize_12_won);
    }

    /**
     * Hides the panel and notifies onDismiss(anim); showing is cleared immediately even when an
     * exit animation is still playing.
     */
    public void dismiss(boolean anim) {
        if (this.root != null) {
            if (anim) {
                Animation dismissAnimation = AnimUtil.slide(false, 0.0f, 0.0f, 0.15f, -0.02f, 150);
                dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation arg0) {
                        // With animation, the root stays visible until the slide ends, so the exit
                        // is seen before the view is removed.
                        BuyCardDialog.this.root.setVisibility(GONE);
                    }
                });
                this.animContainer.startAnimation(dismissAnimation);
            } else {
                this.root.setVisibility(GONE);
            }
            this.showing = false;
            if (this.callback != null) {
                this.callback.onDismiss(anim);
            }
        }
    }

    /**
     * mode 30001 shows the buy buttons and the animated play button. mode 30002 shows the info
     * panel with resId as its text. resId is read only in 30002. Each branch makes its own
     * container visible and hides the other one.
     */
    public void show(int mode, int ticketId, String title, int resId) {
        // The mode is stored before the root check, so it changes even if nothing else happens.
        this.mode = mode;
        if (this.root != null) {
            final int ticketId2;
            final boolean claimable;
            if (this.callback != null) {
                // onShow is reported before any view is updated.
                this.callback.onShow();
            }
            // Any other mode leaves both containers at their previous visibility and only updates
            // the title, prizes, claim button and progress.
            switch (this.mode) {
                case 30001:
                    this.buyButtons.setVisibility(VISIBLE);
                    this.cardInfoContainer.setVisibility(GONE);
                    // Builds a two-frame loop alternating every 180 ms between the two play-now
                    // bitmaps; the casts require both resources to decode as BitmapDrawable.
                    this.playNowFrame1 = (BitmapDrawable) getResources().getDrawable(R.drawable.play_now1, null);
                    this.playNowFrame2 = (BitmapDrawable) getResources().getDrawable(R.drawable.play_now2, null);
                    final AnimationDrawable playNowAnim = new AnimationDrawable();
                    playNowAnim.addFrame(this.playNowFrame1, 180);
                    playNowAnim.addFrame(this.playNowFrame2, 180);
                    playNowAnim.setOneShot(false);
                    this.playNowBg.setImageDrawable(playNowAnim);
                    // start() is posted so it runs after the ImageView has taken the new drawable.
                    this.playNowBg.post(new Runnable() {
                        public void run() {
                            playNowAnim.start();
                        }
                    });
                    // Prices come from static fields on ProductIds at the moment show() runs.
                    this.luckyTicketPrice.setText(ProductIds.luckyTickets20Price);
                    this.superTicketPrice.setText(ProductIds.superTickets5Price);
                    break;
                case 30002:
                    this.cardInfoContainer.setVisibility(VISIBLE);
                    this.buyButtons.setVisibility(GONE);
                    // resId is read as a string resource here and only here.
                    this.cardInfoText.setText(resId);
                    break;
            }
            this.titleText.setText(title);
            this.ticketId = ticketId;
            this.root.setVisibility(VISIBLE);
            // The prize table lists the numbers to display; the user indices list which slots are
            // already won.
            int[] prizeTableIndex = ScratchHelper.getPrizeTable(ticketId);
            int[] wynners = UserDataStore.getPrizeUserIndices(this.context, ticketId);
            int won = 0;
            int total = 0;
            if (prizeTableIndex != null) {
                int len = prizeTableIndex.length;
                // A null winner list counts as zero winners rather than failing.
                int wynnerLen = wynners == null ? 0 : wynners.length;
                // total becomes the number of filled slots, min(table length, 12); won counts
                // filled slots whose 1-based position appears in the winner list.
                for (int i = 0; i < 12; i++) {
                    if (i < len) {
                        total++;
                        this.prizeNumbers[i].setText(String.format(FormatStrings.prizeNumber, new Object[]{Integer.valueOf(prizeTableIndex[i])}));
                        this.prizeNumbers[i].setVisibility(View.VISIBLE);
                        this.prizeWon[i].setVisibility(View.VISIBLE);
                        boolean wynner = false;
                        for (int j = 0; j < wynnerLen; j++) {
                            // Winner indices are 1-based; an entry of 1 marks slot 0, and
                            // duplicates still count a slot once because of the break.
                            if (wynners[j] == i + 1) {
                                wynner = true;
                                won++;
                                break;
                            }
                        }
                        this.prizeWon[i].setBackgroundResource(wynner ? R.drawable.won_on : R.drawable.won_off);
                    } else {
                        this.prizeNumbers[i].setVisibility(View.GONE);
                        this.prizeWon[i].setVisibility(View.GONE);
                    }
                }
            }
            // An unredeemed ticket gets an enabled claim button; otherwise the button shows the
            // already-claimed text and is disabled.
            if (UserDataStore.isNotRedeemed(this.context, ticketId)) {
                // Claimable only when every shown prize is won; with a null prize table, total and
                // won are both 0, so this is true.
                if (total == won) {
                    claimable = true;
                } else {
                    claimable = false;
                }
                // Final copies let the click listener use the ticket and the claimable flag chosen
                // for this show() call.
                ticketId2 = ticketId;
                this.claimButton.setEnabled(true);
                this.claimButton.setText(R.string.button_claim_gift);
                this.claimButton.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        if (claimable) {
                            // Credits 30 to the count keyed 7771, records the ticket as redeemed,
                            // then disables the button so a second tap cannot repeat the credit.
                            UserDataStore.addTicketCount(BuyCardDialog.this.context, 7771, 30);
                            UserDataStore.addRedeemed(BuyCardDialog.this.context, ticketId2);
                            BuyCardDialog.this.claimButton.setEnabled(false);
                            BuyCardDialog.this.claimButton.setText(R.string.button_has_claim_gift);
                            if (BuyCardDialog.this.callback != null) {
                                BuyCardDialog.this.callback.onClaimGift(ticketId2, true);
                                return;
                            }
                            return;
                        } else if (BuyCardDialog.this.callback != null) {
                            BuyCardDialog.this.callback.onClaimGift(ticketId2, false);
                        }
                    }
                });
            } else {
                this.claimButton.setEnabled(false);
                this.claimButton.setText(R.string.button_has_claim_gift);
            }
            // Percentage of prizes won, rounded up: 1 of 3 gives 33.33, so 34. With total 0, the
            // float division gives NaN, and casting NaN to int yields 0.
            int percent = (int) Math.ceil((double) (((((float) won) * 100.0f) * 1.0f) / (1.0f * ((float) total))));
            long duration = 200;
            // Bar animation time: below 30% it stays 200 ms, otherwise it is percent*7 ms, so 34%
            // gives 238 ms and 100% gives 700 ms.
            if (percent >= 30) {
                if (percent <= 350) {
                    duration = (long) (percent * 7);
                } else {
                    duration = 350;
                }
            }
            this.progressNumber.setText(String.format(FormatStrings.percent, new Object[]{Integer.valueOf(percent)}));
            LayoutParams params = (LayoutParams) this.progressBar.getLayoutParams();
            // The bar width is the won fraction of the scale_171dp dimension, e.g. 2 of 4 won
            // gives half that width; with total 0, the NaN casts to 0.
            params.width = (int) ((((float) won) * getResources().getDimension(R.dimen.scale_171dp)) / ((float) total));
            this.progressBar.setLayoutParams(params);
            this.progressBar.startAnimation(AnimUtil.scaleInX(duration));
            Animation showAnimation = AnimUtil.slide(true, 0.0f, 0.0f, 0.2f, 0.0f, 150);
            showAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation arg0) {
                }
            });
            // The entry slide runs on the inner container, while the root is already visible.
            this.animContainer.startAnimation(showAnimation);
            this.showing = true;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation, so view lookup is deferred to here.
        initViews();
    }

    /**
     * Reflects the flag, which is cleared when dismiss() starts and not when the exit animation
     * ends.
     */
    public boolean isShowing() {
        return this.showing;
    }

    public void setCallBack(DialogCallback _callback) {
        this.callback = _callback;
    }
}
