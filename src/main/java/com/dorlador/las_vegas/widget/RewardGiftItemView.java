/*
 * Displays one gift entry with a main image, an optional type icon, a type label and a bordered
 * "next" value. Child views are bound in onFinishInflate, and the setters change them afterwards.
 * setItemImage uses one of two image views depending on whether the item is a scratcher, and hides
 * the other.
 */
package com.dorlador.las_vegas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlador.las_vegas.R;

public class RewardGiftItemView extends RelativeLayout {

    private Context context;
    private ImageView itemImage;
    private ImageView scratcherImage;
    private ImageView itemTypeImage;
    private TextView itemTypeText;
    private BorderTextView nextNumber;

    public RewardGiftItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * The context parameter is not read; only the child lookups happen here.
     */
    private void initViews(Context context) {
        itemImage = (ImageView) findViewById(R.id.id_item_image);
        scratcherImage = (ImageView) findViewById(R.id.id_item_image_scratcher);
        itemTypeImage = (ImageView) findViewById(R.id.id_item_type_image);
        itemTypeText = (TextView) findViewById(R.id.id_item_type_text);
        nextNumber = (BorderTextView) findViewById(R.id.id_item_next_number);
    }

    /**
     * Exactly one of the two image views is visible afterwards. Example: isScratcher true hides
     * itemImage and shows resId in scratcherImage.
     */
    public void setItemImage(int resId, boolean isScratcher) {
        if (isScratcher) {
            itemImage.setVisibility(GONE);
            scratcherImage.setVisibility(VISIBLE);
            scratcherImage.setImageResource(resId);
        } else {
            itemImage.setVisibility(VISIBLE);
            scratcherImage.setVisibility(GONE);
            itemImage.setImageResource(resId);
        }
    }

    /**
     * Sets the text and then hands the color to the BorderTextView with setTheColor.
     */
    public void setNextNumber(String text, int color) {
        nextNumber.setText(text);
        nextNumber.setTheColor(color);
    }

    /**
     * Binding waits until here because the XML children exist only after inflation.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews(context);
    }

    /**
     * 0 is not a valid Android resource id, so it is used here to hide the type icon; any other id
     * shows it.
     */
    public void setItemTypeImageRes(int resId) {
        if (resId == 0) {
            itemTypeImage.setVisibility(GONE);
        } else {
            itemTypeImage.setVisibility(VISIBLE);
            itemTypeImage.setImageResource(resId);
        }
    }

    public void setItemTypeText(String text) {
        itemTypeText.setText(text);
    }

}
