/*
 * Shows an end-of-round result panel that slides in over the screen and reports its buttons
 * through ResultCallback. showResult fills three result texts and decides which of the title,
 * close button, left button and action button appear, then calls onShow and animates the panel in.
 * hide slides it out or removes it at once and calls onClose with the same flag. Child views are
 * bound in onFinishInflate, so showResult and hide need the dialog to come from an inflated
 * layout.
 */
package com.dorlador.las_vegas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlador.las_vegas.AnimUtil;
import com.dorlador.las_vegas.R;

public class ResultDialog extends RelativeLayout {

    /**
     * onShow comes from showResult before it changes the views, onClose from hide, and the two
     * click methods from the left and action buttons.
     */
    public interface ResultCallback {
        public void onShow();

        public void onClose(boolean auto);

        public void onLeftClick();

        public void onActionClick();
    }

    private Context context;
    private ResultDialog self;
    private RelativeLayout animContainer;
    private Button closeButton;

    private RelativeLayout btnContainer;
    private Button leftButton;

    /**
     * The action control is a layout with its own label TextView, so showResult sets its text
     * through actionText.
     */
    private RelativeLayout actionButton;
    private TextView actionText;

    private TextView titleText;
    private TextView winningsText;
    private TextView highestPrizeText;
    private TextView playScratchersText;

    private boolean showing;

    private ResultCallback callBack;

    public ResultDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        self = this;
    }

    /**
     * Runs from onFinishInflate, when findViewById can first see the XML children. The root starts
     * GONE, and its touch listener returns true so touches do not pass through to views
     * underneath.
     */
    private void initViews() {
        self.setVisibility(View.GONE);
        self.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        animContainer = (RelativeLayout) findViewById(R.id.id_dialog_anim_container);
        closeButton = (Button) findViewById(R.id.id_dialog_close_btn);
        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The close button always passes true, so hide animates and onClose receives true.
                ResultDialog.this.hide(true);
            }
        });

        // buttons
        btnContainer = (RelativeLayout) findViewById(R.id.id_btn_container);
        leftButton = (Button) findViewById(R.id.id_left_btn);
        leftButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onLeftClick();
                }
            }
        });
        actionText = (TextView) findViewById(R.id.id_action_text);
        actionButton = (RelativeLayout) findViewById(R.id.id_action_btn);
        actionButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (callBack != null) {
                    callBack.onActionClick();
                }
            }
        });

        // texts
        titleText = (TextView) findViewById(R.id.id_dialog_title_text);
        winningsText = (TextView) findViewById(R.id.id_winnings_text);
        highestPrizeText = (TextView) findViewById(R.id.id_highest_prize_text);
        playScratchersText = (TextView) findViewById(R.id.id_play_scratchers_text);
    }

    /**
     * With auto true, the inner container slides out and the root is hidden when the animation
     * ends; with false it is hidden at once. showing is cleared and onClose(auto) is called
     * immediately, without waiting for the animation.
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
                        self.setVisibility(View.GONE);
                    }
                });
                animContainer.startAnimation(anim);
            } else {
                self.setVisibility(View.GONE);
            }
            showing = false;
            if (callBack != null) {
                callBack.onClose(auto);
            }
        }
    }

    /**
     * A false show flag hides that element and ignores its string. A null title, left label or
     * action label becomes an empty string. showClose controls the close button independently of
     * the other flags.
     */
    public void showResult(String result, String highestPrize, String playScratchers, boolean showTitle, String titleStr, boolean showBtn, String leftText, boolean showActionText, String actionTextStr, boolean showClose) {
        if (self != null) {
            if (callBack != null) {
                callBack.onShow();
            }
            closeButton.setVisibility(showClose ? VISIBLE : GONE);

            // title
            if (showTitle) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(titleStr == null ? "" : titleStr);
            } else {
                titleText.setVisibility(View.GONE);
            }

            // buttons
            if (!showBtn && !showActionText) {
                btnContainer.setVisibility(View.GONE);
            } else {
                btnContainer.setVisibility(View.VISIBLE);
                if (showBtn) {
                    leftButton.setVisibility(View.VISIBLE);
                    leftButton.setText(leftText == null ? "" : leftText);
                } else {
                    leftButton.setVisibility(View.GONE);
                }
                if (showActionText) {
                    actionButton.setVisibility(View.VISIBLE);
                    actionText.setText(actionTextStr == null ? "" : actionTextStr);
                } else {
                    actionButton.setVisibility(View.GONE);
                }
            }

            // texts
            winningsText.setText(result);
            // These three strings are set exactly as passed, without the null-to-empty step used
            // for the title and button labels.
            highestPrizeText.setText(highestPrize);
            playScratchersText.setText(playScratchers);

            self.setVisibility(View.VISIBLE);
            Animation anim = AnimUtil.slide(
                    true,
                    0f,
                    0f,
                    0.2f,
                    0f,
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

                }
            });
            animContainer.startAnimation(anim);
            // Set only after the show animation has started, so isShowing turns true during the
            // slide-in.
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

    public void setCallBack(ResultCallback callBack) {
        this.callBack = callBack;
    }
}
