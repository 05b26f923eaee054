/*
 * Full-screen offer popup with three tappable offers and a close button. After inflation,
 * initViews finds the child views and tags each offer with an id. All three offers share one touch
 * listener that animates presses and reports a tap through OfferCallback.onOfferClick. show fills
 * the three price texts, dims the background, starts the waitress frame animation and both light
 * animations, and fades in the container. hide undoes this and ends with the close callback.
 */
package com.dorlador.las_vegas.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dorlador.las_vegas.R;
import com.dorlador.las_vegas.AnimUtil;

public class TipDialog extends RelativeLayout {
    private Context context;
    private RelativeLayout dialogContainer;
    private RelativeLayout jackpotOffer;
    private RelativeLayout secondPrizeOffer;
    private RelativeLayout thirdPrizeOffer;
    private TextView jackpotPrice;
    private TextView secondPrizePrice;
    private TextView thirdPrizePrice;
    private View waitressImage;
    private AnimationDrawable waitressAnim;
    private View luckyLightOne;
    private View luckyLightTwo;
    private boolean showing = false;
    private TipDialog selfView;
    private Button closeButton;
    /**
     * Black with alpha 0xBF, about 75% opaque; set by show and cleared by hide.
     */
    private final int overlayColor = 0xBF000000;
    private final int clearColor = 0x00000000;

    public interface OfferCallback {
        /**
         * 弹窗显示时回调
         */
        void onShow();

        /**
         * 优惠项点击回调
         *
         * @param offerId
         * 优惠项ID
         */
        void onOfferClick(int offerId);

        /**
         * 关闭按钮被点击时回调
         */
        void onCloseClicked();

        /**
         * 弹窗被关闭时回调
         */
        void close();

    }

    public TipDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.selfView = this;
        this.context = context;
    }

    private OfferCallback callBack;

    /**
     * 初始化子视图
     */
    private void initViews() {
        selfView = this;
        // Takes every touch, so views behind the popup cannot be tapped while it is open.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View View, MotionEvent motionEvent) {
                return true;
            }
        });
        dialogContainer = findViewById(R.id.id_tip_dialog_container);
        secondPrizeOffer = findViewById(R.id.id_second_prize_offer);
        jackpotOffer = findViewById(R.id.id_jackpot_offer);
        thirdPrizeOffer = findViewById(R.id.id_third_prize_offer);

        // The press shrinks an offer to 90% about its centre over 35 ms. fillAfter holds it there
        // until the 35 ms release animation replaces it.
        final Animation pressAnimation = new ScaleAnimation(
                1.0f, 0.9f, 1.0f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        pressAnimation.setDuration(35);
        pressAnimation.setFillAfter(true);

        final Animation releaseAnimation = new ScaleAnimation(
                0.9f, 1.0f, 0.9f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        releaseAnimation.setDuration(35);

        View.OnTouchListener listener = new OnTouchListener() {
            // One listener serves all three offers, so inside and bounds are shared; each
            // ACTION_DOWN resets them.
            private boolean inside = true;
            private Rect bounds;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                RelativeLayout img = (RelativeLayout) view;
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        img.startAnimation(pressAnimation);
                        inside = true;
                        // Bounds are in parent coordinates, while move events are relative to the
                        // view, so the view's left and top are added. With left 100 and a touch x
                        // of 20, point 120 is tested.
                        bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                        break;
                    case MotionEvent.ACTION_UP:
                        img.startAnimation(releaseAnimation);
                        // A tap counts only if the finger is still within bounds at release. The
                        // Integer cast relies on the tags set below.
                        if (inside && callBack != null) {
                            callBack.onOfferClick((Integer) img.getTag());
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        inside = bounds.contains(
                                view.getLeft() + (int) motionEvent.getX(),
                                view.getTop() + (int) motionEvent.getY()
                        );
                        break;
                }
                return true;
            }
        };
        // 901, 902 and 903 are the ids handed to onOfferClick.
        secondPrizeOffer.setTag(902);
        secondPrizeOffer.setOnTouchListener(listener);

        jackpotOffer.setTag(901);
        jackpotOffer.setOnTouchListener(listener);

        thirdPrizeOffer.setTag(903);
        thirdPrizeOffer.setOnTouchListener(listener);

        secondPrizePrice = findViewById(R.id.id_second_prize_offer_price);
        jackpotPrice = findViewById(R.id.id_jackpot_offer_price);
        thirdPrizePrice = findViewById(R.id.id_third_prize_offer_price);
        waitressImage = findViewById(R.id.id_waiteress_image);
        luckyLightOne = findViewById(R.id.id_lucky_ticket_bg_light1);
        luckyLightTwo = findViewById(R.id.id_lucky_ticket_bg_light2);
        closeButton = findViewById(R.id.id_dialog_close_btn);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // onCloseClicked fires first, then hide, which in turn calls close, so both
                // callbacks fire in that order.
                if (callBack != null) callBack.onCloseClicked();
                hide();
            }
        });
    }

    public void hide() {
        if (selfView != null) {
            selfView.setBackgroundColor(clearColor);
            selfView.setVisibility(GONE);
            // waitressAnim is assigned only in show, so hide expects show to have run first.
            waitressAnim.stop();
            luckyLightOne.setVisibility(GONE);
            luckyLightOne.clearAnimation();
            luckyLightTwo.setVisibility(GONE);
            luckyLightTwo.clearAnimation();
            showing = false;
            if (callBack != null) {
                callBack.close();
            }
        }
    }

    public void show(int animId, String jackpot, String money, String coins) {
        if (selfView != null) {
            if (callBack != null) {
                callBack.onShow();
            }
            // A new drawable is fetched from the given resource on every show. The cast needs an
            // AnimationDrawable, and it starts 500 ms after showing.
            waitressAnim = (AnimationDrawable) ContextCompat.getDrawable(context, animId);
            waitressImage.setBackground(waitressAnim);
            waitressImage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    waitressAnim.start();
                }
            }, 500);
            luckyLightOne.setVisibility(VISIBLE);
            // The two lights get the same fadeSpin arguments except for the sign of the fourth.
            luckyLightOne.startAnimation(
                    AnimUtil.fadeSpin(0, 1f, 0f, 360f, 500, 12000)
            );
            luckyLightTwo.setVisibility(VISIBLE);
            luckyLightTwo.startAnimation(
                    AnimUtil.fadeSpin(0, 1f, 0f, -360f, 500, 12000)
            );
            selfView.setBackgroundColor(overlayColor);
            selfView.setVisibility(VISIBLE);
            jackpotPrice.setText(jackpot);
            secondPrizePrice.setText(money);
            thirdPrizePrice.setText(coins);
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(300);
            dialogContainer.startAnimation(animation);
            // Set as soon as the 300 ms fade-in begins, not when it ends.
            showing = true;
        }
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void setCallBack(OfferCallback callBack) {
        this.callBack = callBack;
    }

}
