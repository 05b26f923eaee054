/*
 * A full-screen overlay inside the layout that starts hidden, slides its panel in on show and out
 * on hide, and reports both to an optional callback. show fills the picture and text from resource
 * ids before making the overlay visible. hide either animates the panel away and makes the overlay
 * GONE when the animation ends, or does so at once. The showing flag follows the calls, not the
 * animation.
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
 * Advert for another game: a picture, a text and the download and cancel buttons. Either button
 * closes the dialog first and then tells the callback.
 */
public class AdDialog extends RelativeLayout {

    public interface AdDialogCallback {
        void onShow();

        void onHide(boolean anim);

        void onDownload();

        void onCancel();
    }

    private AdDialog self;
    private RelativeLayout animContainer;
    private TextView titleText;
    private ImageView image;
    private TextView contentText;
    private boolean showing;
    private AdDialogCallback callBack;

    public AdDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        self = this;
    }

    private void initViews() {
        self.setVisibility(View.GONE);
        // Consuming every touch keeps taps from reaching the views underneath while the overlay
        // covers them; the overlay stays GONE until show is called.
        self.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        animContainer = (RelativeLayout) findViewById(R.id.id_dialog_anim_container);
        titleText = (TextView) findViewById(R.id.id_dialog_title_text);
        image = (ImageView) findViewById(R.id.id_ad_dialog_image);
        contentText = (TextView) findViewById(R.id.id_ad_dialog_text);
        ((Button) findViewById(R.id.id_ad_dialog_download_btn)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding before calling back means onHide fires before onDownload, and onCancel
                // below works the same way.
                hide(true);
                if (callBack != null) {
                    callBack.onDownload();
                }
            }
        });
        ((Button) findViewById(R.id.id_ad_dialog_cancel_btn)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(true);
                if (callBack != null) {
                    callBack.onCancel();
                }
            }
        });
    }

    public void setTitleRes(int resId) {
        titleText.setText(resId);
    }

    /**
     * onShow fires before the content is set and before the panel appears.
     */
    public void show(int imageRes, int textRes) {
        if (self != null) {
            if (callBack != null) {
                callBack.onShow();
            }
            image.setImageResource(imageRes);
            contentText.setText(textRes);
            self.setVisibility(View.VISIBLE);
            animContainer.startAnimation(AnimUtil.slide(true, 0f, 0f, 0.2f, 0f, 150L));
            showing = true;
        }
    }

    /**
     * With anim false the overlay disappears at once; with anim true it stays visible until the
     * slide animation ends and onAnimationEnd makes it GONE.
     */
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
                        self.setVisibility(View.GONE);
                    }
                });
                animContainer.startAnimation(animation);
            } else {
                self.setVisibility(View.GONE);
            }
            // showing turns false at once, even while the slide is still running, so isShowing
            // reports false during the hide animation.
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

    public void setCallBack(AdDialogCallback callBack) {
        this.callBack = callBack;
    }
}
