/*
 * Panel that shows and hides itself with an animation and tells a NativeAdPanelCallback about each
 * change. It is hidden once inflated and appears only through show, which calls onShow before
 * becoming visible. hide calls close right away, even when the view is removed only after its
 * animation. isFillAD is only stored here for the owner to set and read.
 */
package com.dorlador.las_vegas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.dorlador.las_vegas.AnimUtil;

/**
 * Panel that holds the native ad while a dialog is open. The activity inflates the ad layout into
 * it and binds the ad; the panel only remembers whether an ad has been filled in and shows or
 * hides itself.
 */
public class NativeAdPanelNew extends RelativeLayout {

    public interface NativeAdPanelCallback {
        void onShow();

        void close();
    }

    private NativeAdPanelNew self;
    private boolean showing;
    /**
     * show and hide never touch this; it keeps whatever the owner last set.
     */
    private boolean isFillAD;
    private NativeAdPanelCallback callBack;

    public NativeAdPanelNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        self = this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        self.setVisibility(View.GONE);
    }

    public void show() {
        if (callBack != null) {
            callBack.onShow();
        }
        self.setVisibility(View.VISIBLE);
        // The whole panel animates, since it has no separate inner container or dim background.
        self.startAnimation(AnimUtil.slide(true, 0f, 0f, 1f, 0f, 150L));
        showing = true;
    }

    public void hide(boolean anim) {
        if (anim) {
            Animation animation = AnimUtil.slide(false, 0f, 0f, 1f, 0f, 150L);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The panel stays visible until the exit animation ends.
                    self.setVisibility(View.GONE);
                }
            });
            self.startAnimation(animation);
        } else {
            self.setVisibility(View.GONE);
        }
        // Cleared at once, so isShowing is false while the exit animation still runs.
        showing = false;
        if (callBack != null) {
            callBack.close();
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean getIsFillAD() {
        return isFillAD;
    }

    public void setIsFillAD(boolean isFillAD) {
        this.isFillAD = isFillAD;
    }

    public void setCallBack(NativeAdPanelCallback callBack) {
        this.callBack = callBack;
    }
}
