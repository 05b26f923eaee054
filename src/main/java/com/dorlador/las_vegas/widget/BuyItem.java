/*
 * A pressable shop tile shows a good's image, value and coin price, or a video/ad badge in place
 * of the price when video mode is on. A single touch listener drives the press animations and
 * background, and reports releases inside the tile to ItemCallback with the tile's goodId and
 * current video mode. setIsEnable and setPressedState share the root background: enabled only
 * gates the pressed-artwork swaps, not the callback.
 */
package com.dorlador.las_vegas.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlador.las_vegas.R;

public class BuyItem extends RelativeLayout {
    public View adLabel;
    public TextView valueText;
    public View root;
    public ImageView image;
    public RelativeLayout priceContainer;
    public TextView priceValue;
    public View priceCoin;
    public View littleVideo;
    public int goodId;
    private boolean videoAnimStarted;
    private boolean videoMode;
    private boolean enabled;
    private ItemCallback callback;
    /**
     * Shared press/release scale pair; fillAfter keeps the tile at 88% until the 50 ms release
     * animation runs.
     */
    private final Animation pressAnim = new ScaleAnimation(1.0f, 0.88f, 1.0f, 0.88f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    private final Animation releaseAnim = new ScaleAnimation(0.88f, 1.0f, 0.88f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    public interface ItemCallback {
        void onItemClick(int id, boolean videoMode);
    }

    public BuyItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        pressAnim.setDuration((long) 50);
        pressAnim.setFillAfter(true);
        releaseAnim.setDuration((long) 50);
    }

    private void initViews() {
        this.root = this;
        this.image = (ImageView) findViewById(R.id.id_good_image);
        this.valueText = (TextView) this.root.findViewById(R.id.id_good_value);
        this.priceContainer = (RelativeLayout) this.root.findViewById(R.id.id_goods_price_container);
        this.priceValue = (TextView) this.root.findViewById(R.id.id_good_price_value);
        this.priceCoin = this.root.findViewById(R.id.id_good_price_coin);
        this.littleVideo = this.root.findViewById(R.id.id_little_video);
        this.adLabel = this.root.findViewById(R.id.id_ad_label);
        // Actions are handled by code: 0 (ACTION_DOWN) presses, 1 (ACTION_UP) may click then
        // releases, 3 (ACTION_CANCEL) only releases, and 2 (ACTION_MOVE) tracks whether the finger
        // is still inside the tile.
        setOnTouchListener(new OnTouchListener() {
            private boolean inBounds = true;
            private Rect pressRect;

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case 0:
                        v.startAnimation(BuyItem.this.pressAnim);
                        if (BuyItem.this.enabled) {
                            BuyItem.this.setPressedState(true);
                        }
                        this.inBounds = true;
                        this.pressRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        break;
                    case 1:
                        // inBounds on release comes from the last move event, or stays true from
                        // the down event if there was none; the case then falls through so up and
                        // cancel share the release animation and background reset.
                        if (this.inBounds && BuyItem.this.callback != null) {
                            BuyItem.this.callback.onItemClick(BuyItem.this.goodId, BuyItem.this.videoMode);
                        }
                    case 3:
                        v.startAnimation(BuyItem.this.releaseAnim);
                        if (BuyItem.this.enabled) {
                            BuyItem.this.setPressedState(false);
                            break;
                        }
                        break;
                    case 2:
                        // Rebuilds the bounds if a move arrives without a prior down, so the
                        // contains() check has a rectangle.
                        if (this.pressRect == null) {
                            this.pressRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        }
                        // Event coordinates are view-relative, so they are offset by the tile's
                        // left/top to compare against bounds in parent coordinates.
                        this.inBounds = this.pressRect.contains(v.getLeft() + ((int) event.getX()), v.getTop() + ((int) event.getY()));
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Video mode swaps the price for the video icon and ad label; its frame animation starts only
     * on the first switch into video mode and keeps running after leaving it.
     */
    public void setVideoMode(boolean v) {
        this.videoMode = v;
        if (v) {
            this.littleVideo.setVisibility(VISIBLE);
            this.adLabel.setVisibility(VISIBLE);
            this.priceContainer.setVisibility(GONE);
            if (!this.videoAnimStarted) {
                this.videoAnimStarted = true;
                // The little-video background must be an AnimationDrawable; start() is posted so
                // it runs after the view is ready.
                final AnimationDrawable animationDrawable = (AnimationDrawable) this.littleVideo.getBackground();
                this.littleVideo.post(new Runnable() {
                    public void run() {
                        animationDrawable.start();
                    }
                });
                return;
            }
            return;
        }
        this.littleVideo.setVisibility(GONE);
        this.adLabel.setVisibility(GONE);
        this.priceContainer.setVisibility(VISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Disabled uses the disabled artwork; the touch listener then skips the pressed/rest swaps, so
     * that artwork remains during presses.
     */
    public void setIsEnable(boolean bl) {
        int i = R.drawable.buy_card_btn_disable;
        this.enabled = bl;
        View view = this.root;
        if (bl) {
            i = R.drawable.buy_card_btn_rest;
        }
        view.setBackgroundResource(i);
    }

    /**
     * Always sets the press or rest artwork, including when the item is disabled; the touch
     * listener only calls it when enabled.
     */
    public void setPressedState(boolean value) {
        int i = R.drawable.buy_card_btn_press;
        View view = this.root;
        if (!value) {
            i = R.drawable.buy_card_btn_rest;
        }
        view.setBackgroundResource(i);
    }

    public void setCallBack(ItemCallback _callback) {
        this.callback = _callback;
    }

    public void setGoodId(int id) {
        this.goodId = id;
    }

    public void setIsGoodPriceCoinVisible(boolean visible) {
        int i;
        View view = this.priceCoin;
        if (visible) {
            i = VISIBLE;
        } else {
            i = GONE;
        }
        view.setVisibility(i);
    }
}
