/*
 * Shows one cell of a game board whose image, label and border come from its inflated children.
 * setStyle colors and bolds the label, blink flashes the border, and the border can be shown or
 * hidden independently of the content.
 */
package com.dorlador.las_vegas.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlador.las_vegas.R;

public class LittleMaryGameItemView extends RelativeLayout {

    private ImageView objectImage;
    private TextView itemText;
    private View border;
    private Context context;
    private boolean selected = false, winning = false;

    public LittleMaryGameItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Called from onFinishInflate; until then the child fields are null and the two setters below
     * do nothing.
     */
    private void initViews(Context c) {
        border = findViewById(R.id.id_game_item_border);
        objectImage = (ImageView) findViewById(R.id.id_game_item_object);
        itemText = (TextView) findViewById(R.id.id_game_item_text);

        // The border swallows touches so taps on it don't fall through to whatever lies
        // underneath.
        border.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return true;
            }
        });
    }

    public void setStyle(boolean selected, boolean winning) {
        this.selected = selected;
        this.winning = winning;
        // winning takes precedence over selected, which takes precedence over the default color,
        // so a cell that is both gets the winning color.
        itemText.setTextColor(winning ? 0xffff0000 : selected ? 0xffffff00 : 0xffffffff);
        itemText.setTypeface(null, winning || selected ? Typeface.BOLD : Typeface.NORMAL);
    }

    public void blink() {
        // Fades the border to half opacity over 130 ms, plays 4 times in total (1 + 3 repeats,
        // about 520 ms), then snaps back to full opacity.
        AlphaAnimation a = new AlphaAnimation(1.0f, 0.5f);
        a.setDuration(130);
        a.setRepeatCount(3);
        border.startAnimation(a);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews(context);
    }

    public void setGameItemObjectImageResource(int id) {
        if (objectImage != null) objectImage.setImageResource(id);
    }

    public void setGameItemObjectText(String text) {
        if (itemText != null) itemText.setText(text);
    }

    public void showBorder() {
        border.setVisibility(View.VISIBLE);
    }

    public void hideBorder() {
        border.setVisibility(View.GONE);
    }
}
