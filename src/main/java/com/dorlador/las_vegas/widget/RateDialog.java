/*
 * Shows a five-star rating overlay that slides in and reports the user's choice through
 * RateCallback. show resets the stars and hides the action button. Each star listener then stores
 * a rating from 1 to 5, lights that many stars and reveals the button. A click on the button sends
 * onRate for five stars and onFeedback for fewer, passing on the flag given to show. hide slides
 * the panel out or removes it at once, then calls close. Child views are bound in onFinishInflate,
 * so show and hide need the dialog to come from an inflated layout.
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

import com.dorlador.las_vegas.AnimUtil;
import com.dorlador.las_vegas.R;

public class RateDialog extends RelativeLayout {

    private Context context;
    /**
     * Refers to this same instance; show and hide test it for null, and anonymous listeners use it
     * to change the dialog's visibility.
     */
    private RateDialog self;
    private RelativeLayout animContainer;
    private Button closeButton;
    private Button rateButton;

    private Button star1;
    private Button star2;
    private Button star3;
    private Button star4;
    private Button star5;

    /**
     * Number of the last star tapped, 0 until the first tap. show does not reset it, but the rate
     * button stays GONE until a star tap in the current showing sets it again.
     */
    private int rating = 0;

    /**
     * Set true at the end of show and false in hide; isShowing reports it.
     */
    private boolean showing;

    private RateCallback callBack;

    /**
     * Flag given to show and handed unchanged to onRate or onFeedback; showDefault stores false.
     */
    private boolean pendingRate;

    public RateDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.self = this;
    }

    /**
     * Starts the dialog hidden and binds child views and listeners. It runs from onFinishInflate
     * because findViewById only finds the XML children once they are inflated.
     */
    private void initViews() {
        self.setVisibility(View.GONE);
        // Returning true consumes every touch that reaches the dialog root, so taps outside the
        // panel do not reach views underneath.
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
                hide(true);
            }
        });
        rateButton = (Button) findViewById(R.id.id_rate_btn);
        rateButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (callBack != null) {
                    // Only rating 5 leads to onRate; ratings 1 to 4 go to onFeedback. Example:
                    // after a tap on star 3, rating is 3 and a click here calls
                    // onFeedback(pendingRate). Rating 0 is not reached in normal use because the
                    // button stays hidden until a star is tapped.
                    if (rating == 5) {
                        callBack.onRate(pendingRate);
                    } else {
                        callBack.onFeedback(pendingRate);
                    }
                }
            }
        });
        star1 = (Button) findViewById(R.id.id_Star_1);
        star1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each star listener repeats one pattern: store its number, turn on the stars up
                // to it, turn the rest off, and show the button with the email label.
                rating = 1;
                star1.setBackgroundResource(R.drawable.rate_star_on);
                star2.setBackgroundResource(R.drawable.rate_star_off);
                star3.setBackgroundResource(R.drawable.rate_star_off);
                star4.setBackgroundResource(R.drawable.rate_star_off);
                star5.setBackgroundResource(R.drawable.rate_star_off);
                rateButton.setText(R.string.go_email);
                rateButton.setVisibility(View.VISIBLE);
            }
        });
        star2 = (Button) findViewById(R.id.id_Star_2);
        star2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                rating = 2;
                star1.setBackgroundResource(R.drawable.rate_star_on);
                star2.setBackgroundResource(R.drawable.rate_star_on);
                star3.setBackgroundResource(R.drawable.rate_star_off);
                star4.setBackgroundResource(R.drawable.rate_star_off);
                star5.setBackgroundResource(R.drawable.rate_star_off);
                rateButton.setText(R.string.go_email);
                rateButton.setVisibility(View.VISIBLE);
            }
        });
        star3 = (Button) findViewById(R.id.id_Star_3);
        star3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                rating = 3;
                star1.setBackgroundResource(R.drawable.rate_star_on);
                star2.setBackgroundResource(R.drawable.rate_star_on);
                star3.setBackgroundResource(R.drawable.rate_star_on);
                star4.setBackgroundResource(R.drawable.rate_star_off);
                star5.setBackgroundResource(R.drawable.rate_star_off);
                rateButton.setText(R.string.go_email);
                rateButton.setVisibility(View.VISIBLE);
            }
        });
        star4 = (Button) findViewById(R.id.id_Star_4);
        star4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                rating = 4;
                star1.setBackgroundResource(R.drawable.rate_star_on);
                star2.setBackgroundResource(R.drawable.rate_star_on);
                star3.setBackgroundResource(R.drawable.rate_star_on);
                star4.setBackgroundResource(R.drawable.rate_star_on);
                star5.setBackgroundResource(R.drawable.rate_star_off);
                rateButton.setText(R.string.go_email);
                rateButton.setVisibility(View.VISIBLE);
            }
        });
        star5 = (Button) findViewById(R.id.id_Star_5);
        star5.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                rating = 5;
                star1.setBackgroundResource(R.drawable.rate_star_on);
                star2.setBackgroundResource(R.drawable.rate_star_on);
                star3.setBackgroundResource(R.drawable.rate_star_on);
                star4.setBackgroundResource(R.drawable.rate_star_on);
                star5.setBackgroundResource(R.drawable.rate_star_on);
                // Only five stars switch the label to go_rate, which matches the onRate branch of
                // the button listener.
                rateButton.setText(R.string.go_rate);
                rateButton.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * With animate true, the panel slides out and the root is hidden when the animation ends; with
     * false it is hidden at once. Either way showing is cleared and close is called right away,
     * before any animation finishes.
     */
    public void hide(boolean animate) {
        if (self != null) {
            if (animate) {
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
                // The slide runs on the inner container, while visibility is changed on the whole
                // dialog root.
                animContainer.startAnimation(anim);
            } else {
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

    /**
     * onShow is called before any view changes. The reset below makes each showing start with no
     * stars lit and no action button.
     */
    public void show(boolean rate) {
        if (self != null) {

            if (callBack != null) {
                callBack.onShow();
            }
            pendingRate = rate;
            self.setVisibility(View.VISIBLE);

            /* reset stars and button */
            star1.setBackgroundResource(R.drawable.rate_star_off);
            star2.setBackgroundResource(R.drawable.rate_star_off);
            star3.setBackgroundResource(R.drawable.rate_star_off);
            star4.setBackgroundResource(R.drawable.rate_star_off);
            star5.setBackgroundResource(R.drawable.rate_star_off);
            rateButton.setText(R.string.go_email);
            // Kept GONE until a star is tapped, so the button cannot fire with a choice left over
            // from an earlier showing.
            rateButton.setVisibility(View.GONE);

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
            showing = true;
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Same as show(false), so onRate or onFeedback will receive false.
     */
    public void showDefault() {
        show(false);
    }

    /**
     * Implemented by the host. onShow comes from show, onRate or onFeedback from the rate button,
     * and close from hide.
     */
    public interface RateCallback {
        public void onShow();

        public void onRate(boolean pendingRate);

        public void onFeedback(boolean pendingRate);

        public void close();
    }

    /**
     * May be left null, because every call in this class checks for null first.
     */
    public void setCallBack(RateCallback callBack) {
        this.callBack = callBack;
    }
}
