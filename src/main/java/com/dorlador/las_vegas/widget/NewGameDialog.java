/*
 * Full-screen overlay that shows a reward picture, its count and either a download or a redeem
 * button, and reports actions to a NewGameCallback. Views are wired once in onFinishInflate. Each
 * show call sets the picture and count and picks the button from its installed and redeemed flags.
 * A redeem tap disables its button, hides the dialog, then calls onPlaySound and onRedeem in that
 * order.
 */
package com.dorlador.las_vegas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlador.las_vegas.AnimUtil;
import com.dorlador.las_vegas.R;

/**
 * Offer for installing another game: the reward picture with its count, and one button. Before the
 * game is installed it downloads; once installed it redeems the reward; after that it only says
 * the reward was claimed.
 */
public class NewGameDialog extends RelativeLayout {

    /**
     * onHide receives the anim flag given to hide, so the owner knows whether the view is still
     * animating out.
     */
    public interface NewGameCallback {
        void onShow();

        void onHide(boolean anim);

        void onDownload();

        void onRedeem();

        void onPlaySound();
    }

    private NewGameDialog self;
    private RelativeLayout animContainer;
    private ImageView rewardImage;
    private TextView countText;
    private Button downloadButton;
    private Button redeemButton;
    private boolean showing;
    private NewGameCallback callBack;

    public NewGameDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        self = this;
    }

    private void initViews() {
        self.setVisibility(View.GONE);
        // Consuming every touch keeps taps from reaching the screen under the overlay.
        self.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        animContainer = (RelativeLayout) findViewById(R.id.id_dialog_anim_container);
        rewardImage = (ImageView) findViewById(R.id.id_new_game_reward_image);
        countText = (TextView) findViewById(R.id.id_new_game_reward_count);
        ((Button) findViewById(R.id.id_dialog_close_btn)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(true);
            }
        });
        downloadButton = (Button) findViewById(R.id.id_new_game_download_btn);
        downloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onDownload();
                }
            }
        });
        redeemButton = (Button) findViewById(R.id.id_new_game_redeem_btn);
        redeemButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Claimed at once, so a second tap cannot pay again while the dialog is up.
                redeemButton.setEnabled(false);
                // The label switches to the claimed text at once, the same text show sets when
                // redeemed is true.
                redeemButton.setText(R.string.button_has_claim_gift);
                // Hiding comes first, so the owner's onHide runs before onPlaySound and onRedeem.
                hide(true);
                if (callBack != null) {
                    // onPlaySound always precedes onRedeem. With no callback, both are skipped,
                    // yet the button stays disabled.
                    callBack.onPlaySound();
                    callBack.onRedeem();
                }
            }
        });
    }

    /**
     * Only valid after inflation, since the views set here are found in initViews. With installed
     * true and redeemed false, an enabled claim button shows and download is hidden. With
     * installed false, only download shows, whatever redeemed is.
     */
    public void show(int imageRes, String count, boolean installed, boolean redeemed) {
        if (self != null) {
            if (callBack != null) {
                callBack.onShow();
            }
            rewardImage.setImageResource(imageRes);
            countText.setText(count);
            downloadButton.setVisibility(installed ? GONE : VISIBLE);
            redeemButton.setVisibility(installed ? VISIBLE : GONE);
            // Reset on every show, so a button disabled by an earlier tap becomes usable again if
            // redeemed is passed as false.
            redeemButton.setEnabled(!redeemed);
            redeemButton.setText(redeemed ? R.string.button_has_claim_gift : R.string.button_claim_gift);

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
                        // The view stays visible until the exit animation ends.
                        self.setVisibility(View.GONE);
                    }
                });
                animContainer.startAnimation(animation);
            } else {
                self.setVisibility(View.GONE);
            }
            // Cleared before the animation ends, so isShowing is false while the dialog slides
            // out.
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

    public void setCallBack(NewGameCallback callBack) {
        this.callBack = callBack;
    }
}
