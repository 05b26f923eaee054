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

import app.util.FormatStrings;
import app.util.UserDataStore;
import cardmodel.CardCatalog;

/**
 * Shop page of one scratcher: its picture and price, how many the player owns, two packs for
 * coins, one pack for a video and a play button. An option is 8000 plus the number of cards.
 */
public class CardStoreDialog extends RelativeLayout {

    public interface CardStoreCallback {
        void onShow();

        void onHide(boolean anim);

        void onBuy(int cardId, int option, boolean byVideo);

        void onPlay(int cardId);
    }

    private Context context;
    private CardStoreDialog self;
    private RelativeLayout animContainer;
    private TextView titleText;
    private ImageView cardImage;
    private TextView priceText;
    private TextView ownedText;
    private Button[] optionButtons;
    private Button playButton;
    private int cardId;
    private int price;
    private int[] options;
    private boolean showing;
    private CardStoreCallback callBack;

    public CardStoreDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        self = this;
    }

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
        cardImage = (ImageView) findViewById(R.id.id_card_store_image);
        priceText = (TextView) findViewById(R.id.id_card_store_price);
        ownedText = (TextView) findViewById(R.id.id_card_store_owned);
        ((Button) findViewById(R.id.id_dialog_close_btn)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(true);
            }
        });
        int[] optionIds = {R.id.id_card_store_option1, R.id.id_card_store_option2, R.id.id_card_store_video};
        optionButtons = new Button[optionIds.length];
        for (int i = 0; i < optionIds.length; i++) {
            final int index = i;
            optionButtons[i] = (Button) findViewById(optionIds[i]);
            optionButtons[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.onBuy(cardId, options[index], index == 2);
                    }
                }
            });
        }
        playButton = (Button) findViewById(R.id.id_card_store_play_btn);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onPlay(cardId);
                }
            }
        });
    }

    public void show(int cardId, String title, int price, int[] options) {
        if (self != null) {
            if (callBack != null) {
                callBack.onShow();
            }
            this.cardId = cardId;
            this.price = price;
            titleText.setText(title);
            cardImage.setImageResource((Integer) CardCatalog.getCardImages().get(cardId));
            priceText.setText(getResources().getString(R.string.widget_card_price, String.format(FormatStrings.NUMBER, price)));
            showOptions(options);

            self.setVisibility(View.VISIBLE);
            animContainer.startAnimation(AnimUtil.slide(true, 0f, 0f, 0.2f, 0f, 150L));
            showing = true;
        }
    }

    private void showOptions(int[] options) {
        this.options = options;
        for (int i = 0; i < 2; i++) {
            int count = options[i] - 8000;
            optionButtons[i].setText(getResources().getString(R.string.widget_card_buy, count,
                    String.format(FormatStrings.NUMBER, (long) count * price)));
        }
        optionButtons[2].setText(getResources().getString(R.string.widget_card_video, options[2] - 8000));
        ownedText.setText(getResources().getString(R.string.widget_card_owned,
                UserDataStore.getMyCardValue(context, cardId)));
    }

    /**
     * Reads the owned count again and trims the coin packs to the money left, after a purchase
     * or a reward.
     */
    public void refresh() {
        showOptions(UserDataStore.pickCardNumbers(context, price, true));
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
                        self.setVisibility(View.GONE);
                    }
                });
                animContainer.startAnimation(animation);
            } else {
                self.setVisibility(View.GONE);
            }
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

    public void setCallBack(CardStoreCallback callBack) {
        this.callBack = callBack;
    }
}
