/*
 * Shows a gift dialog built around a RewardGiftView and reports actions through
 * RewardGiftCallback. show works only while the dialog is not showing. It refreshes the gifts,
 * calls onShow, restores the confirm button, ad label and no-video text, then slides the whole
 * dialog in. hide slides it out or removes it at once and calls onClose. The confirm button only
 * calls onConfirm and does not hide the dialog. Layout sizes are adjusted once, at inflation, when
 * UserDataStore.sessionFlagB is set.
 */
package com.dorlador.las_vegas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlador.las_vegas.AnimUtil;
import com.dorlador.las_vegas.R;

import app.util.UserDataStore;

public class RewardGiftDialog extends RelativeLayout {

    public interface RewardGiftCallback {
        public void onShow();

        public void onClose(boolean auto);

        public void onConfirm();
    }

    private Context context;
    private RewardGiftDialog self;
    private Button closeButton;
    private RelativeLayout confirmButton;
    private RewardGiftCallback callBack;

    private boolean showing;

    private View adLabel;
    private TextView noVideoText;
    private RewardGiftView giftView;
    private View topView;
    private RelativeLayout container;
    private LinearLayout giftContainer;

    public RewardGiftDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        self = this;
    }

    /**
     * Runs from onFinishInflate, when findViewById can first see the XML children. The root starts
     * GONE, and its touch listener returns true so touches do not reach views underneath.
     */
    private void initViews() {
        self.setVisibility(View.GONE);
        self.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        closeButton = (Button) findViewById(R.id.id_dialog_close_btn);
        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                RewardGiftDialog.this.hide(true);
            }
        });
        confirmButton = (RelativeLayout) findViewById(R.id.id_dialog_confirm_btn);
        confirmButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the close button, confirm leaves the dialog on screen, so the host
                // decides whether to call hide.
                callBack.onConfirm();
            }
        });

        adLabel = findViewById(R.id.id_ad_label);
        noVideoText = (TextView) findViewById(R.id.id_no_video_text);
        giftView = (RewardGiftView) findViewById(R.id.id_reward_gift_view);
        topView = findViewById(R.id.id_dialog_top);
        container = (RelativeLayout) findViewById(R.id.id_dialog_container);
        giftContainer = (LinearLayout) findViewById(R.id.id_reward_gift_view_container);

        // Read only here, during inflation. When set, it removes the top view's background,
        // resizes the top view and container, and sets a top margin on the gift container.
        // Changing the flag later does not affect a dialog that is already inflated.
        if (UserDataStore.sessionFlagB) {
            topView.setBackground(null);
            ViewGroup.LayoutParams lp = topView.getLayoutParams();
            lp.height = (int) getResources().getDimension(R.dimen.scale_44dp);
            topView.setLayoutParams(lp);

            ViewGroup.LayoutParams lp1 = container.getLayoutParams();
            lp1.height = (int) getResources().getDimension(R.dimen.scale_489dp);
            container.setLayoutParams(lp1);

            LayoutParams lp2 = (LayoutParams) giftContainer.getLayoutParams();
            lp2.setMargins(0, (int) getResources().getDimension(R.dimen.scale_23dp), 0, 0);
            giftContainer.setLayoutParams(lp2);
        }


    }

    /**
     * The slide runs on the dialog root itself rather than an inner container. onClose is called
     * before showing is cleared, so isShowing still returns true inside that callback. Nothing
     * blocks a call while the dialog is already hidden.
     */
    public void hide(boolean auto) {
        if (self != null) {
            if (auto) {
                Animation anim = AnimUtil.slide(
                        false,
                        0f,
                        0f,
                        0.15f,
                        -0.02f,
                        150L
                );
                anim.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        self.setVisibility(GONE);
                    }
                });
                self.startAnimation(anim);
            } else {
                self.setVisibility(GONE);
            }

            if (callBack != null) {
                callBack.onClose(auto);
            }
            showing = false;
        }
    }

    public void show() {
        // A call made while already showing does nothing, so the gifts are not refreshed and the
        // animation does not restart.
        if (self != null && !showing) {

            // The gift view refreshes before onShow, so the host sees the new gift state in that
            // callback.
            giftView.refreshRewards();

            if (callBack != null) {
                callBack.onShow();
            }

            // Restores the default state of these three views on each showing, whatever changes
            // were made to them before.
            confirmButton.setVisibility(View.VISIBLE);
            adLabel.setVisibility(View.VISIBLE);
            noVideoText.setVisibility(View.GONE);

            self.setVisibility(View.VISIBLE);
            Animation anim = AnimUtil.slide(
                    true,
                    0f,
                    0f,
                    0.2f,
                    0f,
                    150L
            );
            self.startAnimation(anim);
            showing = true;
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

    public void setCallBack(RewardGiftCallback callBack) {
        this.callBack = callBack;
    }

}
