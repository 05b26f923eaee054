/*
 * Settings panel laid over the screen. After inflation it wires two seek bars and four check boxes
 * to the global SettingsFlags fields, MusicPlayer and UserDataStore toggles, then stays hidden
 * until show. show loads the controls from SettingsFlags and the USER_DATA shared preferences,
 * makes the panel visible and slides its inner container in. hide releases MusicPlayer resources,
 * can slide the container out first, and reports through SettingCallback; the close button runs it
 * with animation. The shown flag follows these two calls for isShowing.
 */
package com.dorlador.las_vegas.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.dorlador.las_vegas.R;
import com.dorlador.las_vegas.AnimUtil;

import app.util.MusicPlayer;
import app.util.UserDataStore;

import app.tables.SettingsFlags;

public class SettingDialog extends RelativeLayout {

    public SettingDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.selfView = this;
    }

    private Context context;
    private RelativeLayout animContainer;
    private Button closeButton;
    private SettingCallback callBack;
    /**
     * Set true at the end of show and false as soon as hide starts, even while a fade-out is still
     * running.
     */
    private boolean shown;
    private SeekBar musicSeekBar;
    private SeekBar soundSeekBar;
    private CheckBox vibrateCheckBox;
    private CheckBox popupQuoteCheckBox;
    private CheckBox scratchEffectCheckBox;
    private CheckBox autoMarkCheckBox;
    private SettingDialog selfView;
    /**
     * Loaded at the end of initViews and used only to preview the sound volume.
     */
    private int winSoundId;

    public interface SettingCallback {
        /**
         * 弹窗显示
         */
        void onShow();

        /**
         * 弹窗隐藏
         *
         * @param isFadeOut 是否以动画隐藏
         */
        void onHide(boolean isFadeOut);
    }

    /**
     * 初始化子视图
     */
    private void initViews() {
        // Starts hidden. The touch listener returns true, so the panel takes every touch and views
        // beneath get none while it is visible.
        selfView.setVisibility(GONE);
        selfView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View View, MotionEvent motionEvent) {
                return true;
            }
        });
        animContainer = findViewById(R.id.id_dialog_anim_container);
        closeButton = findViewById(R.id.id_dialog_close_btn);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(true);
            }
        });
        musicSeekBar = findViewById(R.id.id_music_seekbox);
        soundSeekBar = findViewById(R.id.id_sound_seekbox);
        vibrateCheckBox = findViewById(R.id.id_vibrate_checkbox);
        popupQuoteCheckBox = findViewById(R.id.id_popup_quote_checkbox);
        scratchEffectCheckBox = findViewById(R.id.id_scratch_effect_checkbox);
        autoMarkCheckBox = findViewById(R.id.id_auto_mark_checkbox);
        musicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Applied live: each progress change stores progress/max in SettingsFlags.scaleX
                // and passes the same ratio to the music volume, so 30 of 100 gives 0.3. Float
                // division keeps the ratio from truncating to 0.
                float value = progress * 1.0f;
                SettingsFlags.scaleX = value / (seekBar.getMax() * 1.0f);
                MusicPlayer.setMusicVolume(value / (seekBar.getMax() * 1.0f));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        soundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Applied only when the drag ends. The ratio is stored in scaleY, then the win
                // sound plays once at that volume on both channels (no loop, rate 1). The preview
                // only plays while SettingsFlags.enabled is false and MusicPlayer.soundOn is set.
                SettingsFlags.scaleY = (float) seekBar.getProgress() * 1.0f / (seekBar.getMax() * 1.0f);
                if (!SettingsFlags.enabled && MusicPlayer.soundOn) {
                    MusicPlayer.soundPool.play(winSoundId, SettingsFlags.scaleY, SettingsFlags.scaleY, 1, 0, 1f);
                }
            }
        });
        vibrateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each check box calls its UserDataStore toggle only when its SettingsFlags field
                // differs from the new state, so a setChecked in show that matches the flag
                // changes nothing. Vibration is paired with visible, quotes with locked, scratch
                // effect with paused and auto mark with muted.
                if (SettingsFlags.visible != isChecked) {
                    UserDataStore.toggleVibration(context);
                }
                // A 50 ms vibration confirms the switch each time the box becomes checked,
                // including when show turns it from unchecked to checked.
                if (isChecked) UserDataStore.vibrator.vibrate(50);
            }
        });
        popupQuoteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (SettingsFlags.locked != isChecked) {
                    UserDataStore.toggleQuotes(context);
                }
            }
        });
        scratchEffectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (SettingsFlags.paused != isChecked) {
                    UserDataStore.toggleScratchEffect(context);
                }
            }
        });
        autoMarkCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (SettingsFlags.muted != isChecked) {
                    UserDataStore.toggleAutoMark(context);

                }
            }
        });
        // The win sound is loaded after the listeners are attached; the sound bar preview plays
        // this id.
        winSoundId = MusicPlayer.loadSound(context, R.raw.win);
    }

    public void hide(boolean isFadeOut) {
        if (selfView != null) {
            // MusicPlayer.release runs on every hide, whether or not it animates.
            MusicPlayer.release(context);

            if (isFadeOut) {
                // With fade-out, the container slides away and the root goes GONE only in
                // onAnimationEnd. The shown flag and onHide, below, do not wait for the animation.
                final Animation animation = AnimUtil.slide(
                        false, 0f, 0f, 0.15f, -.02f, 150
                );
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        selfView.setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                animContainer.startAnimation(animation);
            } else {
                selfView.setVisibility(GONE);
            }
            shown = false;
            if (callBack != null) {
                callBack.onHide(isFadeOut);
            }
        }
    }

    public void show() {
        if (selfView != null) {
            // onShow fires before the panel becomes visible and before its controls are refreshed.
            if (callBack != null) {
                callBack.onShow();
            }
            selfView.setVisibility(VISIBLE);

            // Missing keys default to vibration off and the other three switches on. The seek bars
            // are restored from SettingsFlags, not the preferences. scaleY 0.75 with a max of 100
            // gives progress 75, and the int cast drops any fraction. A changed progress fires the
            // music listener again.
            SharedPreferences pref = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
            if (pref != null) {
                musicSeekBar.setProgress((int) (SettingsFlags.scaleX * (musicSeekBar.getMax() * 1.0f)));
                soundSeekBar.setProgress((int) (SettingsFlags.scaleY * (soundSeekBar.getMax() * 1.0f)));
                vibrateCheckBox.setChecked(pref.getBoolean("VIBRATION_SWITCH", false));
                popupQuoteCheckBox.setChecked(pref.getBoolean("QUOTES_SWITCH", true));
                scratchEffectCheckBox.setChecked(pref.getBoolean("SCRATCH_EFFECT_SWITCH", true));
                autoMarkCheckBox.setChecked(pref.getBoolean("AUTO_MARK_SWITCH", true));
            }
            // The slide-in replays on the inner container each time the panel is shown; its
            // listener does nothing.
            final Animation animation = AnimUtil.slide(
                    true, 0f, 0f, 0.2f, 0f, 150
            );
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            animContainer.startAnimation(animation);
            shown = true;
        }
    }

    /**
     * Reports the flag, not the real visibility: it is already false while a fade-out is still
     * visible.
     */
    public boolean isShowing() {
        return shown;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void setCallBack(SettingCallback callBack) {
        this.callBack = callBack;
    }

}
