/*
 * Full-screen overlay that stays GONE until show fills in the title and the prize, dims the screen
 * and scales the inner container in with an overshoot. While it is visible it swallows every
 * touch, so nothing underneath reacts. The close button runs dismiss, which removes the dimming,
 * hides the view, clears the animation and then calls close. The rate and share buttons only
 * forward to the callback and leave the overlay open. The child views are looked up in
 * onFinishInflate, so show and dismiss work only after inflation has finished.
 */
package com.dorlador.las_vegas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlador.las_vegas.R;

import app.util.FormatStrings;

/**
 * Celebration of a top prize: the prize tier and the amount on a dimmed screen, with rate and
 * share buttons. Closing it calls close().
 */
public class BigWinDialog extends RelativeLayout {

    public interface BigWinCallback {
        void close();

        void onShow();

        void onRate();

        void onShare();
    }

    /** About 75% opaque black while showing, transparent again when closed. */
    private final int overlayColor = 0xbf000000, baseColor = 0;
    private BigWinDialog self;
    private RelativeLayout animContainer;
    private TextView titleText;
    private TextView prizeText;
    /**
     * True from show until dismiss; isShowing reports it.
     */
    private boolean showing;
    private BigWinCallback callBack;

    public BigWinDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        self = this;
    }

    private void initViews() {
        self.setVisibility(View.GONE);
        // Returning true consumes every touch on the overlay, so taps on the dimmed area reach no
        // view behind it and do not close it.
        self.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        animContainer = (RelativeLayout) findViewById(R.id.id_dialog_anim_container);
        titleText = (TextView) findViewById(R.id.id_dialog_title_text);
        prizeText = (TextView) findViewById(R.id.id_big_win_prize);
        ((Button) findViewById(R.id.id_dialog_close_btn)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((Button) findViewById(R.id.id_rate_btn)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onRate();
                }
            }
        });
        ((Button) findViewById(R.id.id_share_btn)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onShare();
                }
            }
        });
    }

    private void dismiss() {
        // The background goes back to transparent here, and show sets the dark colour again, so
        // each show starts from the same state.
        self.setBackgroundColor(baseColor);
        self.setVisibility(View.GONE);
        // Stops the pop animation if the overlay is closed before its 500 ms are over.
        animContainer.clearAnimation();
        showing = false;
        if (callBack != null) {
            callBack.close();
        }
    }

    public void show(String title, long prize) {
        if (self != null) {
            if (callBack != null) {
                // onShow runs before any view changes, so the callback hears of the show before
                // the overlay appears.
                callBack.onShow();
            }
            titleText.setText(title);
            prizeText.setText(String.format(FormatStrings.NUMBER, prize));
            self.setBackgroundColor(overlayColor);
            self.setVisibility(View.VISIBLE);
            // Pops in past full size and settles.
            ScaleAnimation pop = new ScaleAnimation(0f, 1f, 0f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // A tension of 3 is above the interpolator's default of 2, so the scale runs clearly
            // past 1 before it settles.
            pop.setInterpolator(new OvershootInterpolator(3));
            // Over 500 ms the container grows from zero to full size about its own centre (pivot
            // 0.5, 0.5 relative to itself).
            pop.setDuration(500);
            animContainer.startAnimation(pop);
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

    public void setCallBack(BigWinCallback callBack) {
        this.callBack = callBack;
    }
}
