/*
 * Shows a reward panel with an image, an info line and an optional wiggling video icon, and
 * reports actions through RewardCallback. show sets the image and text, starts the icon rotation
 * when asked, then slides the panel in. hide slides it out or removes it at once, stops the
 * rotation if it was started, clears the image and calls onClose. The confirm button hides the
 * dialog and then calls onConfirm. Setter methods change the title and confirm button between
 * showings. All views are bound in onFinishInflate.
 */
package com.dorlador.las_vegas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlador.las_vegas.AnimUtil;
import com.dorlador.las_vegas.R;

public class RewardDialog extends RelativeLayout {

    public interface RewardCallback {
        public void onShow();

        public void onClose(boolean auto);

        public void onConfirm();
    }

    private RewardDialog self;
    private RelativeLayout animContainer;
    private Button closeButton;

    /**
     * Shown and rotated only for showings started with spin true; otherwise GONE.
     */
    private RelativeLayout videoIcon;
    private TextView titleText;
    private ImageView rewardImage;
    private TextView rewardInfo;

    private RelativeLayout confirmButton;
    private ImageView confirmImage;
    private TextView confirmText;

    /**
     * Built in each show with spin true and posted to videoIcon; hide passes it to removeCallbacks
     * in case it has not run yet.
     */
    private Runnable spinRunnable;
    /**
     * A boxed Boolean: it stays null until show runs, which hide treats as not spinning.
     */
    private Boolean spinning;

    /**
     * Set true near the start of show and false as the first step of hide, so it changes before
     * any animation.
     */
    private boolean showing;

    private RewardCallback callBack;

    public RewardDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        self = this;
    }

    /**
     * Runs from onFinishInflate, when the XML children can first be found. The root starts GONE,
     * and its touch listener returns true so touches stop at the dialog.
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

        titleText = (TextView) findViewById(R.id.id_dialog_title_text);
        rewardImage = (ImageView) findViewById(R.id.id_reward_image);
        videoIcon = (RelativeLayout) findViewById(R.id.id_video_icon);
        rewardInfo = (TextView) findViewById(R.id.id_reward_info);

        closeButton = (Button) findViewById(R.id.id_dialog_close_btn);
        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                RewardDialog.this.hide(true);
            }
        });
        confirmButton = (RelativeLayout) findViewById(R.id.id_dialog_confirm_btn);
        confirmButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // hide runs first, so the host receives onClose(true) and sees isShowing false
                // before onConfirm is called.
                RewardDialog.this.hide(true);
                callBack.onConfirm();
            }
        });
        confirmText = (TextView) findViewById(R.id.id_dialog_confirm_btn_text);
        confirmImage = (ImageView) findViewById(R.id.id_dialog_confirm_btn_img);
    }

    /**
     * With auto true, the inner container slides out and the root is hidden when the animation
     * ends; with false it is hidden at once. The spin cleanup, image reset and onClose all run
     * right away.
     */
    public void hide(boolean auto) {
        if (self != null) {
            showing = false;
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
            // The runnable and the rotation exist only for showings started with spin true.
            // clearAnimation stops the rotation, which otherwise repeats without end.
            if (Boolean.TRUE.equals(spinning)) {
                videoIcon.removeCallbacks(spinRunnable);
                videoIcon.clearAnimation();
            }
            // Replaces the reward drawable with a transparent color while the dialog is hidden.
            rewardImage.setImageResource(android.R.color.transparent);
            if (callBack != null) {
                callBack.onClose(auto);
            }
        }
    }

    /**
     * id is the drawable for the reward image, str is the info text, and spin decides whether the
     * video icon is shown and rotated. The stored spin value later tells hide whether there is
     * rotation to cancel.
     */
    public void show(int id, String str, boolean spin) {
        if (self != null) {
            if (callBack != null) {
                callBack.onShow();
            }
            showing = true;
            rewardImage.setImageResource(id);
            rewardImage.invalidate();
            /* optionally wiggle the video icon */
            spinning = spin;
            if (spin) {
                videoIcon.setVisibility(VISIBLE);

                spinRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // Rotates between -2 and 2 degrees around a point at 10% of the icon's
                        // width and its full height. Each 300 ms pass reverses direction and
                        // repeats forever, so the icon rocks back and forth.
                        RotateAnimation anim = new RotateAnimation(-2f, 2f,
                                Animation.RELATIVE_TO_SELF, 0.1f,
                                Animation.RELATIVE_TO_SELF, 1f);
                        anim.setDuration(300);
                        anim.setRepeatCount(Animation.INFINITE);
                        anim.setRepeatMode(Animation.REVERSE);
                        anim.setInterpolator(new LinearInterpolator());
                        videoIcon.startAnimation(anim);

                    }
                };
                // Posting queues the rotation to start on the view's message queue instead of
                // during this call; removeCallbacks in hide can still cancel it before it runs.
                videoIcon.post(spinRunnable);
            } else {
                videoIcon.setVisibility(GONE);
            }

            rewardInfo.setText(str);
            rewardInfo.invalidate();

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

    /**
     * Changes only the confirm image; the confirm button and its text stay as they are.
     */
    public void setConfirmVisible(boolean visibility) {
        confirmImage.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setCallBack(RewardCallback callBack) {
        this.callBack = callBack;
    }

    public void setConfirmImageRes(int id) {
        confirmImage.setImageResource(id);
    }

    public void setConfirmText(String text) {
        confirmText.setText(text);
    }

    public void setConfirmTextRes(int id) {
        confirmText.setText(id);
    }

    public void setRewardImageRes(int id) {
        rewardImage.setImageResource(id);
    }

    public void setRewardTitle(String title) {
        titleText.setText(title);
    }

    public void setRewardTitleRes(int id) {
        titleText.setText(id);
    }
}
