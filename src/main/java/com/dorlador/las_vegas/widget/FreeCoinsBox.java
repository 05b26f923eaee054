/*
 * Tappable box whose whole area forwards taps to onCollect. It exposes its amount TextView so the
 * caller can write the count into it, and it keeps no count of its own.
 */
package com.dorlador.las_vegas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlador.las_vegas.R;

/**
 * Box showing the free coins gathered over time; the lobby counts the text up, and a tap collects
 * them.
 */
public class FreeCoinsBox extends RelativeLayout {

    public interface FreeCoinsCallback {
        void onCollect();
    }

    private TextView amountText;
    private FreeCoinsCallback callBack;

    public FreeCoinsBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The amount view is found only after inflation, so the getter returns null before then.
        amountText = (TextView) findViewById(R.id.id_free_coins_amount);
        // The listener is set on the box itself, so a tap anywhere in it counts as a collect.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onCollect();
                }
            }
        });
    }

    public TextView getFreeCoinsAmountTextView() {
        return amountText;
    }

    public void setCallBack(FreeCoinsCallback callBack) {
        this.callBack = callBack;
    }
}
