/*
 * Coin-toss overlay that the caller drives with setup and then show. setup loads the stake, the
 * rounds already won and the doubled flag, clears the chosen side and re-enables the buttons. show
 * decides whether the double button appears and slides the panel in. Each flip needs a chosen
 * side, reports the stake to onBet and then draws a random side. A right guess multiplies the
 * stake and keeps the game going; a wrong guess locks the buttons and closes the view after one
 * second. finish, reached from collect or from that delay, reports onFinish, slides the panel out
 * and reports onHide.
 */
package com.dorlador.las_vegas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlador.las_vegas.AnimUtil;
import com.dorlador.las_vegas.R;

import app.util.FormatStrings;
import app.util.UserDataStore;

/**
 * Double or nothing on the prize just won. The player picks heads or tails and flips: the stake is
 * bet, a right guess pays twice the stake (four times after the double video) and the winnings
 * become the next stake, a wrong guess ends the game. Collect ends it too. The view closes itself
 * when the game ends; while it is open its visibility is VISIBLE.
 */
public class ComboView extends RelativeLayout {

    public interface ComboCallback {
        void onShow();

        void onHide(boolean anim);

        void onBet(int bet);

        void onNoSideChosen();

        void onDoubleRequest();

        void onFinish();

        void onWin(int share);
    }

    /**
     * Side codes; a side of 0 means none is chosen yet, and flip refuses to play it.
     */
    private static final int HEADS = 1, TAILS = 2;

    private ComboView self;
    private RelativeLayout animContainer;
    private TextView stakeText;
    private TextView resultText;
    private Button headsButton;
    private Button tailsButton;
    private Button flipButton;
    private Button doubleButton;
    private Button collectButton;
    /**
     * The amount on the table; each win replaces it with the payout.
     */
    private int stake;
    /**
     * Rounds already won; the stake label shows round + 1 as the round now being played.
     */
    private int round;
    private boolean doubled;
    private int side;
    /**
     * Set by the caller, and read only when show decides whether the double button is visible.
     */
    private boolean videoAvailable;
    private ComboCallback callBack;

    /**
     * A single kept instance, so finish can cancel a pending delayed call with removeCallbacks.
     */
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    public ComboView(Context context, AttributeSet attrs) {
        super(context, attrs);
        self = this;
    }

    private void initViews() {
        self.setVisibility(View.GONE);
        // Consuming every touch keeps the game modal over whatever lies behind it.
        self.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        animContainer = (RelativeLayout) findViewById(R.id.id_dialog_anim_container);
        stakeText = (TextView) findViewById(R.id.id_combo_stake);
        resultText = (TextView) findViewById(R.id.id_combo_result);
        headsButton = (Button) findViewById(R.id.id_combo_heads_btn);
        headsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pickSide(HEADS);
            }
        });
        tailsButton = (Button) findViewById(R.id.id_combo_tails_btn);
        tailsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pickSide(TAILS);
            }
        });
        flipButton = (Button) findViewById(R.id.id_combo_flip_btn);
        flipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                flip();
            }
        });
        doubleButton = (Button) findViewById(R.id.id_combo_double_btn);
        doubleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onDoubleRequest();
                }
            }
        });
        collectButton = (Button) findViewById(R.id.id_combo_collect_btn);
        collectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void pickSide(int side) {
        this.side = side;
        // Selecting one side deselects the other; pickSide(0) from setup clears both.
        headsButton.setSelected(side == HEADS);
        tailsButton.setSelected(side == TAILS);
    }

    private void showStake() {
        // Example: with round 0 and a stake of 1,000 the label shows round 1 at 1,000.
        stakeText.setText(getResources().getString(R.string.widget_combo_stake, round + 1,
                String.format(FormatStrings.NUMBER, stake)));
    }

    private void flip() {
        // With no side chosen the callback is told and nothing is bet.
        if (side == 0) {
            if (callBack != null) {
                callBack.onNoSideChosen();
            }
            return;
        }
        if (callBack != null) {
            // onBet fires before the toss is drawn, on every flip, whether it is won or lost.
            callBack.onBet(stake);
        }
        // UserDataStore.random decides the toss, heads and tails each with half the chance.
        int coin = UserDataStore.random.nextBoolean() ? HEADS : TAILS;
        String coinName = getResources().getString(coin == HEADS ? R.string.widget_combo_heads : R.string.widget_combo_tails);
        if (coin == side) {
            // Example: a stake of 1,000 pays 2,000, or 4,000 when doubled, and the payout becomes
            // the new stake. Three plain wins in a row from 1,000 therefore reach 8,000.
            int share = stake * (doubled ? 4 : 2);
            // The double pays on one win only; the wins after it pay two times again.
            doubled = false;
            stake = share;
            round++;
            resultText.setText(getResources().getString(R.string.widget_combo_won, coinName,
                    String.format(FormatStrings.NUMBER, share)));
            showStake();
            if (callBack != null) {
                callBack.onWin(share);
            }
        } else {
            resultText.setText(getResources().getString(R.string.widget_combo_lost, coinName));
            // The game is over: nothing more can be played while the result stays on screen.
            flipButton.setEnabled(false);
            collectButton.setEnabled(false);
            doubleButton.setVisibility(GONE);
            // Leaves the losing result readable for one second before finish closes the view.
            postDelayed(finishRunnable, 1000);
        }
    }

    private void finish() {
        // Drops any pending delayed finish, so a close that was scheduled cannot run again after
        // this one.
        removeCallbacks(finishRunnable);
        if (callBack != null) {
            callBack.onFinish();
        }
        // GONE is set only when the slide ends, while onHide below is called at once.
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
        if (callBack != null) {
            callBack.onHide(true);
        }
    }

    public void setVideoAvailable(boolean available) {
        videoAvailable = available;
    }

    /**
     * stake is the prize played for, round the number of rounds already won and doubled whether
     * the next win already pays double.
     */
    public void setup(int stake, int round, boolean doubled) {
        this.stake = stake;
        this.round = round;
        this.doubled = doubled;
        // Each game starts with no side chosen, so the player must pick one before the first flip.
        pickSide(0);
        resultText.setText(doubled ? getResources().getString(R.string.widget_combo_doubled) : "");
        // A lost game disabled these two buttons; setup enables them again for the next game.
        flipButton.setEnabled(true);
        collectButton.setEnabled(true);
        showStake();
    }

    public void show() {
        if (callBack != null) {
            callBack.onShow();
        }
        // The double button appears only when a video is available and the next win is not already
        // doubled.
        doubleButton.setVisibility(videoAvailable && !doubled ? VISIBLE : GONE);
        self.setVisibility(View.VISIBLE);
        animContainer.startAnimation(AnimUtil.slide(true, 0f, 0f, 0.2f, 0f, 150L));
    }

    /**
     * After the double video: the next right guess pays four times the stake.
     */
    public void doubleReward() {
        // The flag lasts until the next win, and hiding the button allows only one double per
        // show.
        doubled = true;
        doubleButton.setVisibility(GONE);
        resultText.setText(R.string.widget_combo_doubled);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void setCallBack(ComboCallback callBack) {
        this.callBack = callBack;
    }
}
