/*
 * Configurable message overlay. show takes the message, a style, and a visibility flag and a text
 * for the title and each of the three buttons; it stores flag, lays everything out and slides the
 * panel in. The neutral, positive and secondary buttons only call their callback methods, while
 * the close button calls onDismiss and then hide(true). hide clears showing and calls onHide with
 * the stored flag at once; when animated, the view turns GONE only at the end of the slide. Every
 * touch on the overlay is consumed while it is shown.
 */
package com.dorlador.las_vegas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlador.las_vegas.AnimUtil;
import com.dorlador.las_vegas.R;

/**
 * Message box with an optional title and up to three buttons. The buttons only report to the
 * callback; the caller decides whether the box closes. The close button closes it.
 */
public class FeedbackDialog extends RelativeLayout {

    public interface FeedbackCallback {
        void onShow();

        /**
         * flag is the eleventh argument of the show call that opened the box.
         */
        void onHide(boolean anim, boolean flag);

        /** The confirm button, the seventh and eighth arguments of show. */
        void onPositive();

        /** Button B, the ninth and tenth arguments of show. */
        void onSecondary();

        /** Button A, the fifth and sixth arguments of show. */
        void onNeutral();

        /** The close button, before the box hides. */
        void onDismiss();
    }

    private FeedbackDialog self;
    private RelativeLayout animContainer;
    private TextView titleText;
    private TextView messageText;
    private Button neutralButton;
    private Button positiveButton;
    private Button secondaryButton;
    private Button closeButton;
    private boolean showing;
    /**
     * Stored by each show and passed back unchanged through onHide when the box closes.
     */
    private boolean flag;
    private FeedbackCallback callBack;

    public FeedbackDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        self = this;
    }

    private void initViews() {
        self.setVisibility(View.GONE);
        // Consuming every touch keeps taps from reaching the views behind the box.
        self.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        animContainer = (RelativeLayout) findViewById(R.id.id_dialog_anim_container);
        titleText = (TextView) findViewById(R.id.id_dialog_title_text);
        messageText = (TextView) findViewById(R.id.id_feedback_message);
        closeButton = (Button) findViewById(R.id.id_dialog_close_btn);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    // onDismiss runs before hide, so the callback receives it ahead of onHide.
                    callBack.onDismiss();
                }
                hide(true);
            }
        });
        neutralButton = (Button) findViewById(R.id.id_feedback_neutral_btn);
        neutralButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onNeutral();
                }
            }
        });
        positiveButton = (Button) findViewById(R.id.id_feedback_positive_btn);
        positiveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onPositive();
                }
            }
        });
        secondaryButton = (Button) findViewById(R.id.id_feedback_secondary_btn);
        secondaryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onSecondary();
                }
            }
        });
    }

    /**
     * A null text becomes empty, so a button never keeps the text from an earlier show.
     */
    private static void setButton(Button button, boolean visible, String text) {
        button.setVisibility(visible ? VISIBLE : GONE);
        button.setText(text == null ? "" : text);
    }

    /**
     * style 3 is the leave summary, several lines that read better from the left; the other styles
     * centre the message.
     */
    public void show(String message, int style, boolean showTitle, String title, boolean showNeutral,
                     String neutral, boolean showPositive, String positive, boolean showSecondary,
                     String secondary, boolean flag, boolean showClose) {
        if (self != null) {
            if (callBack != null) {
                callBack.onShow();
            }
            this.flag = flag;
            titleText.setVisibility(showTitle ? VISIBLE : GONE);
            // The title text is replaced even when the title is hidden, so an old title cannot
            // reappear later.
            titleText.setText(title == null ? "" : title);
            messageText.setText(message);
            // Example: style 3 aligns the message to the left; 0, 1, 2 or any other value centres
            // it.
            messageText.setGravity(style == 3 ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL);
            setButton(neutralButton, showNeutral, neutral);
            setButton(positiveButton, showPositive, positive);
            setButton(secondaryButton, showSecondary, secondary);
            // With showClose false, only a hide call from the caller closes the box, since the
            // other buttons only report their clicks.
            closeButton.setVisibility(showClose ? VISIBLE : GONE);

            self.setVisibility(View.VISIBLE);
            animContainer.startAnimation(AnimUtil.slide(true, 0f, 0f, 0.2f, 0f, 150L));
            showing = true;
        }
    }

    public void hide(boolean anim) {
        if (self != null) {
            if (anim) {
                // When this slide ends the view becomes GONE; until then the box stays on screen
                // and keeps consuming touches.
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
            // showing turns false at once, even while the slide out is still running.
            showing = false;
            if (callBack != null) {
                callBack.onHide(anim, flag);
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

    public void setCallBack(FeedbackCallback callBack) {
        this.callBack = callBack;
    }
}
