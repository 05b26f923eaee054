/*
 * Full-screen profile overlay that, on each show, fills a title, an editable name, level text, a
 * diamond image, a level name and level info. It reports show, hide and photo taps to a
 * PersonalStatusDialogCallback. Views are found once in onFinishInflate. show writes all fields,
 * reloads the saved avatar from UserDataStore and animates the inner container in. The typed name
 * lives only in the EditText, so the owner reads it with getNameText before the next show
 * overwrites it.
 */
package com.dorlador.las_vegas.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlador.las_vegas.AnimUtil;
import com.dorlador.las_vegas.R;

import app.util.UserDataStore;

/**
 * The player's profile: photo, editable name, level, diamond, level name and level info. The
 * caller reads the name back with getNameText when the dialog hides; a tap on the photo asks for
 * a new one.
 */
public class PersonalStatusDialog extends RelativeLayout {

    /**
     * onPickPhoto only signals the tap; the owner obtains the image and passes it back with
     * setPhoto.
     */
    public interface PersonalStatusDialogCallback {
        void onShow();

        void onHide(boolean anim);

        void onPickPhoto();
    }

    private Context context;
    private PersonalStatusDialog self;
    private RelativeLayout animContainer;
    private TextView titleText;
    private ImageView photo;
    private EditText nameEdit;
    private TextView levelText;
    private ImageView diamond;
    private TextView levelNameText;
    private TextView levelInfoText;
    private boolean showing;
    private PersonalStatusDialogCallback callBack;

    public PersonalStatusDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        self = this;
    }

    private void initViews() {
        self.setVisibility(View.GONE);
        // Consuming every touch keeps taps from reaching the screen under the overlay.
        self.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        animContainer = (RelativeLayout) findViewById(R.id.id_dialog_anim_container);
        titleText = (TextView) findViewById(R.id.id_dialog_title_text);
        photo = (ImageView) findViewById(R.id.id_personal_photo);
        // The tap only asks the owner for a picture; the dialog does not change the image itself.
        photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onPickPhoto();
                }
            }
        });
        nameEdit = (EditText) findViewById(R.id.id_personal_name);
        levelText = (TextView) findViewById(R.id.id_personal_level);
        diamond = (ImageView) findViewById(R.id.id_personal_diamond);
        levelNameText = (TextView) findViewById(R.id.id_personal_level_name);
        levelInfoText = (TextView) findViewById(R.id.id_personal_level_info);
        ((Button) findViewById(R.id.id_dialog_close_btn)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(true);
            }
        });
    }

    /**
     * Every field is overwritten on each call, including the name field, so unread typing from an
     * earlier showing is lost.
     */
    public void show(String title, String name, int level, int diamondRes, String levelName, String levelInfo) {
        if (self != null) {
            if (callBack != null) {
                callBack.onShow();
            }
            titleText.setText(title);
            nameEdit.setText(name);
            levelText.setText(getResources().getString(R.string.widget_level_number, level));
            diamond.setImageResource(diamondRes);
            levelNameText.setText(levelName);
            levelInfoText.setText(levelInfo);
            // The photo picked earlier, kept across starts.
            String path = UserDataStore.getUserAvatarUri(context);
            // An empty stored path leaves the current image as it is, so a photo set earlier with
            // setPhoto stays in place.
            if (!"".equals(path)) {
                photo.setImageURI(Uri.parse(path));
            }

            self.setVisibility(View.VISIBLE);
            animContainer.startAnimation(AnimUtil.slide(true, 0f, 0f, 0.2f, 0f, 150L));
            showing = true;
        }
    }

    /**
     * With anim true, the view goes GONE only when the exit animation ends; otherwise it goes at
     * once.
     */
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
            // Cleared, and onHide called, before the animation ends. The EditText still holds the
            // typed name then, so getNameText works inside onHide.
            showing = false;
            if (callBack != null) {
                callBack.onHide(anim);
            }
        }
    }

    /**
     * Returns whatever the name field holds now, whether or not the dialog is showing.
     */
    public String getNameText() {
        return nameEdit.getText().toString();
    }

    /**
     * The new image shows at once but is not stored here. The next show replaces it with the
     * stored avatar if that path is not empty.
     */
    public void setPhoto(Uri uri) {
        photo.setImageURI(uri);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public boolean isShowing() {
        return showing;
    }

    public void setCallBack(PersonalStatusDialogCallback callBack) {
        this.callBack = callBack;
    }
}
