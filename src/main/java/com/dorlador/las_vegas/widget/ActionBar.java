/*
 * Looks up its child views once inflation is done and wires each button to the callback. The four
 * round buttons pass their number to onButtonClick, and the shop button calls onShopClick; until
 * setCallBack is called, clicks do nothing. The getters hand out the balance text views so the
 * activity can write the numbers itself.
 */
package com.dorlador.las_vegas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlador.las_vegas.R;

/**
 * Top bar with the coin and gem balances, the shop button and the round buttons: 1 settings, 2
 * back, 3 rate, 4 login bonus. The activity fills the balances and decides what each button does.
 */
public class ActionBar extends RelativeLayout {

    public interface ActionBarCallback {
        void onButtonClick(int id);

        void onShopClick();
    }

    private TextView moneyText;
    private TextView gemsText;
    private View backButton;
    private ActionBarCallback callBack;

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs from onFinishInflate, so before then the text views and back button are null and the
     * getters return null.
     */
    private void initViews() {
        moneyText = (TextView) findViewById(R.id.id_action_bar_money);
        gemsText = (TextView) findViewById(R.id.id_action_bar_gems);
        backButton = findViewById(R.id.id_action_bar_back);
        wireButton(R.id.id_action_bar_setting, 1);
        wireButton(R.id.id_action_bar_back, 2);
        wireButton(R.id.id_action_bar_rate, 3);
        wireButton(R.id.id_action_bar_login_bonus, 4);
        findViewById(R.id.id_action_bar_shop).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onShopClick();
                }
            }
        });
    }

    /**
     * buttonId is final so the listener can keep it; each view gets its own listener carrying its
     * number.
     */
    private void wireButton(int viewId, final int buttonId) {
        findViewById(viewId).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onButtonClick(buttonId);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public TextView getMoneyText() {
        return moneyText;
    }

    public TextView getGemsText() {
        return gemsText;
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden back button takes no space in the layout.
     */
    public void setBackVisible(boolean visible) {
        backButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCallBack(ActionBarCallback callBack) {
        this.callBack = callBack;
    }
}
