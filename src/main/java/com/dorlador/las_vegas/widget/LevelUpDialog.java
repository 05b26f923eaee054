/*
 * Shows a full-screen level-up overlay that plays a chained entrance sequence, with each stage
 * started from the previous stage's animation listener. The banner scales in, then pulses while
 * the level table fades in. The free-coins text then shakes while a counter runs from 0 to the
 * coin amount. When the counter ends, the view reveals either the reward snapshot images or the
 * button row. dismiss hides all of it, cancels the running animations and sets the dismissed flag,
 * which a late counter callback checks before revealing anything. Registered callbacks hear when a
 * show starts, when rate is tapped and on each dismiss.
 */
package com.dorlador.las_vegas.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cardmodel.CardCatalog;
import com.dorlador.las_vegas.AnimUtil;
import com.dorlador.las_vegas.R;

public class LevelUpDialog extends RelativeLayout {

    /**
     * overlayColor is applied as the background while showing; baseColor is restored on dismiss so
     * the hidden view leaves no tint.
     */
    private final int overlayColor = 0xbf000000, baseColor = 0;
    /**
     * Points at this view; show and dismiss check it for null before touching any child view.
     */
    private LevelUpDialog dialog;
    private RelativeLayout btnContainer;
    private RelativeLayout unlockContainer;
    private TextView levelText, bonusText;
    private Button closeButton;
    private Button rateButton;
    private View banner;
    /**
     * dismissed starts true and is read by the counter's end callback, so a count that finishes
     * after dismiss does not re-show the unlock or button containers. showing only backs
     * isShowing.
     */
    private boolean showing, dismissed = true;
    /**
     * Keeps the animator returned by AnimUtil.animateFreeCoins so dismiss can cancel a count that
     * is still running.
     */
    ValueAnimator counterAnimator;
    private LevelUpCallback callBack;
    Context context;
    RelativeLayout levelUpTable;
    protected ImageView snapImage1, snapImage2, snapImage3;
    TextView freeCoinsText;
    ArrowUpEffectView arrowEffectView;

    public LevelUpDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        dialog = this;
    }

    public interface LevelUpCallback {
        void onShowStart();

        void onRate();

        void close();
    }


    /**
     * Runs from onFinishInflate because findViewById only finds children once inflation is done.
     * show and dismiss dereference these fields, so neither may be called before that.
     */
    private void initViews() {
        dialog = this;
        // Consumes every touch that lands on the overlay so it does not reach the views behind it
        // while the dialog is up.
        dialog.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        arrowEffectView = (ArrowUpEffectView) findViewById(R.id.id_arrow_up_effect_view);
        levelUpTable = (RelativeLayout) findViewById(R.id.id_level_up_table);
        btnContainer = ((RelativeLayout) findViewById(R.id.id_level_up_btn_container));
        unlockContainer = ((RelativeLayout) findViewById(R.id.id_unlock_container));
        banner = findViewById(R.id.id_level_up_banner);
        levelText = (TextView) findViewById(R.id.id_level_up_level);
        bonusText = (TextView) findViewById(R.id.id_level_up_bonus);
        freeCoinsText = (TextView) findViewById(R.id.id_level_up_free_coins);
        snapImage1 = ((ImageView) findViewById(R.id.id_scratcher_snap_image1));
        snapImage2 = ((ImageView) findViewById(R.id.id_scratcher_snap_image2));
        snapImage3 = ((ImageView) findViewById(R.id.id_scratcher_snap_image3));

        closeButton = (Button) findViewById(R.id.id_close_btn);
        closeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Closing goes through dismiss, which also reports close to the callback.
                dismiss(true);
            }
        });
        rateButton = (Button) findViewById(R.id.id_rate_btn);
        rateButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Rate only notifies the callback; the dialog stays open unless the callback
                // closes it.
                if (callBack != null)
                    callBack.onRate();
            }
        });
    }

    public void dismiss(boolean immediately) {
        if (dialog == null) return;

        // Set first so the counter's end callback, if it still runs, sees dismissed and returns
        // without revealing containers.
        dismissed = true;
        if (immediately) {
            dialog.setBackgroundColor(baseColor);
            dialog.setVisibility(View.GONE);

            unlockContainer.setVisibility(View.GONE);
            btnContainer.setVisibility(View.GONE);
            levelUpTable.setVisibility(View.GONE);

            // Clearing is required because the banner pulse and coin-text shake repeat forever and
            // would keep running on hidden views.
            levelUpTable.clearAnimation();
            banner.clearAnimation();
            freeCoinsText.clearAnimation();
            unlockContainer.clearAnimation();
            btnContainer.clearAnimation();
            if (counterAnimator != null)
                counterAnimator.cancel();

        } else {
            dialog.setBackgroundColor(baseColor);
            dialog.setVisibility(View.GONE);

            unlockContainer.setVisibility(View.GONE);
            btnContainer.setVisibility(View.GONE);
            levelUpTable.setVisibility(View.GONE);

            levelUpTable.clearAnimation();
            banner.clearAnimation();
            freeCoinsText.clearAnimation();
            unlockContainer.clearAnimation();
            btnContainer.clearAnimation();
            if (counterAnimator != null)
                counterAnimator.cancel();
        }
        // Stops the arrow effect that the banner animation started; showing is cleared and close
        // is sent on every call, even when nothing was showing.
        arrowEffectView.setIsStart(false);
        showing = false;
        if (callBack != null) callBack.close();
    }

    /**
     * rewardIds decides the final stage: when it is null the button row appears, otherwise up to
     * its first three ids fill the snapshot images. For example, {5, 9} shows image1 and image2
     * and hides image3. Ids past the third are ignored, and an empty array leaves the images as
     * they were but still shows the unlock container.
     */
    public void show(String level, float bonus, final int freeCoins, final int[] rewardIds) {
        if (dialog != null) {
            if (callBack != null)
                callBack.onShowStart();

            dismissed = false;
            dialog.setBackgroundColor(overlayColor);
            dialog.setVisibility(View.VISIBLE);

            levelText.setText(level);
            // The float bonus and int coin count are inserted into string resources through format
            // arguments.
            bonusText.setText(getResources().getString(R.string.level_info_bonus, bonus));
            freeCoinsText.setText(getResources().getString(R.string.level_info_free_coins, freeCoins));

            AnimationSet set = new AnimationSet(false);
            // Grows from nothing to full size; the pivot sits at half the width and one
            // view-height above the top (-1 relative to self), so the banner appears to drop in
            // from above.
            ScaleAnimation anima = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, -1f);
            // A tension of 10 makes the banner overshoot past full size before it settles.
            anima.setInterpolator(new OvershootInterpolator(10));
            anima.setDuration(500);
            set.addAnimation(anima);
            // The end of this set drives every later stage, so the whole sequence depends on it
            // running to completion.
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    arrowEffectView.setIsStart(true);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // After landing, the banner breathes between 100% and 110% size every 525 ms,
                    // reversing indefinitely until dismiss clears it.
                    ScaleAnimation anima1 = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    anima1.setInterpolator(new AccelerateDecelerateInterpolator());
                    anima1.setRepeatCount(Animation.INFINITE);
                    anima1.setRepeatMode(Animation.REVERSE);
                    anima1.setDuration(525);
                    banner.startAnimation(anima1);

                    // Fades the level table in over 350 ms; the end of this fade starts the coin
                    // shake and the counter.
                    Animation anima2 = new AlphaAnimation(0.0f, 1.0f);
                    anima2.setDuration(350);
                    anima2.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            AnimationSet set = new AnimationSet(false);
                            // Tiny rotations and a near-1 scale, both repeating quickly with
                            // reversal, give the coin text a jitter while the number counts up.
                            Animation anima = new RotateAnimation(-0.4f, 0.4f,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            anima.setInterpolator(new BounceInterpolator());
                            anima.setRepeatCount(Animation.INFINITE);
                            anima.setRepeatMode(Animation.REVERSE);
                            anima.setDuration(40);
                            anima.setInterpolator(new LinearInterpolator());
                            set.addAnimation(anima);

                            anima = new ScaleAnimation(1.0f, 1.003f, 1.0f, 1.003f,
                                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            anima.setInterpolator(new LinearInterpolator());
                            anima.setRepeatCount(Animation.INFINITE);
                            anima.setRepeatMode(Animation.REVERSE);
                            anima.setDuration(100);
                            set.addAnimation(anima);
                            freeCoinsText.startAnimation(set);
                            // Counts the displayed value from 0 to freeCoins over 2000 ms. The
                            // returned animator is stored so dismiss can cancel it.
                            counterAnimator = AnimUtil.animateFreeCoins(context, freeCoinsText, 0, freeCoins,
                                    2000, new AnimUtil.EndCallback() {
                                        @Override
                                        public void onEnd() {
                                            // Returns here if the user closed the dialog during
                                            // the count, so nothing reappears.
                                            if (dismissed)
                                                return;
                                            Animation anim = new AlphaAnimation(0f, 1f);
                                            anim.setDuration(350);
                                            if (rewardIds != null) {
                                                if (rewardIds.length == 1) {
                                                    snapImage1.setVisibility(View.VISIBLE);
                                                    snapImage2.setVisibility(View.GONE);
                                                    snapImage3.setVisibility(View.GONE);
                                                    snapImage1.setImageResource(CardCatalog.getSnapImages().get(rewardIds[0]));
                                                } else if (rewardIds.length == 2) {
                                                    snapImage1.setVisibility(View.VISIBLE);
                                                    snapImage2.setVisibility(View.VISIBLE);
                                                    snapImage3.setVisibility(View.GONE);
                                                    snapImage1.setImageResource(CardCatalog.getSnapImages().get(rewardIds[0]));
                                                    snapImage2.setImageResource(CardCatalog.getSnapImages().get(rewardIds[1]));
                                                } else if (rewardIds.length >= 3) {
                                                    snapImage1.setVisibility(View.VISIBLE);
                                                    snapImage2.setVisibility(View.VISIBLE);
                                                    snapImage3.setVisibility(View.VISIBLE);
                                                    snapImage1.setImageResource(CardCatalog.getSnapImages().get(rewardIds[0]));
                                                    snapImage2.setImageResource(CardCatalog.getSnapImages().get(rewardIds[1]));
                                                    snapImage3.setImageResource(CardCatalog.getSnapImages().get(rewardIds[2]));
                                                }
                                                // The unlock container fades in over 350 ms using
                                                // the alpha animation built above.
                                                unlockContainer.setVisibility(View.VISIBLE);
                                                unlockContainer.startAnimation(anim);
                                            } else {
                                                btnContainer.setVisibility(View.VISIBLE);
                                                btnContainer.startAnimation(anim);
                                            }
                                            // Stops the jitter once the final value is reached.
                                            freeCoinsText.clearAnimation();
                                        }
                                    });
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    // Made visible just before its fade, because dismiss leaves it GONE and the
                    // fade starts from zero alpha.
                    levelUpTable.setVisibility(View.VISIBLE);
                    levelUpTable.startAnimation(anima2);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            // Starting the banner set launches the whole chain; the rest runs from listeners.
            banner.startAnimation(set);

            // Marked as showing at once, before any animation has finished.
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

    public void setCallBack(LevelUpCallback cb) {
        callBack = cb;
    }
}
