/*
 * Compact view showing the player's photo, name, level and diamond image, each set by the owner
 * through its setter. The child views are found in onFinishInflate, so the setters work only after
 * inflation. A tap anywhere on the view is passed to the callback if one is set.
 */
package com.dorlador.las_vegas.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlador.las_vegas.R;

/**
 * The player's photo, name, level and diamond badge; a tap opens the profile through the callback.
 */
public class PersonalStatus extends RelativeLayout {

    public interface PersonalStatusViewCallback {
        void onClick();
    }

    private ImageView photo;
    private TextView nameText;
    private TextView levelText;
    private ImageView diamond;
    private PersonalStatusViewCallback callBack;

    public PersonalStatus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        photo = (ImageView) findViewById(R.id.id_personal_status_photo);
        nameText = (TextView) findViewById(R.id.id_personal_status_name);
        levelText = (TextView) findViewById(R.id.id_personal_status_level);
        diamond = (ImageView) findViewById(R.id.id_personal_status_diamond);
        // The listener sits on the whole view, not just the photo, so a tap anywhere on it counts.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onClick();
                }
            }
        });
    }

    public void setLevel(int level) {
        // The number is the single argument of the widget_level_number string; level 7 is
        // formatted into that text as 7.
        levelText.setText(getResources().getString(R.string.widget_level_number, level));
    }

    public void setDiamondResource(int resId) {
        // Takes a drawable resource id; the owner decides which diamond to show.
        diamond.setImageResource(resId);
    }

    public void setName(String name) {
        nameText.setText(name);
    }

    public void setPhoto(Uri uri) {
        photo.setImageURI(uri);
    }

    public void setCallBack(PersonalStatusViewCallback callBack) {
        this.callBack = callBack;
    }
}
