/*
 * Tappable container that turns a click anywhere on it into the callback's onClick; it holds no
 * state apart from the callback.
 */
package com.dorlador.las_vegas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The lucky spin button of the lobby; a tap is passed on to the callback.
 */
public class GiftStatus extends RelativeLayout {

    public interface GiftStatusCallback {
        void onClick();
    }

    private GiftStatusCallback callBack;

    public GiftStatus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The listener is registered after inflation; while no callback is set, taps are ignored.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onClick();
                }
            }
        });
    }

    public void setCallBack(GiftStatusCallback callBack) {
        this.callBack = callBack;
    }
}
