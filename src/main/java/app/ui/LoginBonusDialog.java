/*
 * Full-screen overlay that presents the daily login bonus. show() notifies the listener, dims the
 * screen, fills the title with the login-day count, lays out the bonus items and slides the
 * content in. hide() either slides the content out or removes the overlay at once, and the action
 * button forwards taps to the listener. The shown flag and the listener's onShow and close calls
 * bracket each visible period.
 */
package app.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlador.las_vegas.AnimUtil;
import com.dorlador.las_vegas.R;
import com.dorlador.las_vegas.widget.LoginBonusView;

import app.util.UserDataStore;

public class LoginBonusDialog extends RelativeLayout {
	private LoginBonusDialog root;
	private RelativeLayout animContainer;
	/**
	 * About 69% opaque black (alpha 0xaf, 175 of 255) behind the dialog while it is shown;
	 * clearColor removes it on hide.
	 */
	private final int dimColor = 0xaf000000;
	private final int clearColor = 0x00000000;
	private boolean shown;
	private Button actionButton;
	private Context context;
	private LoginBonusView bonusView;
	private TextView titleText;
	private LoginBonusListener listener;

	public LoginBonusDialog(Context context) {
		super(context);
		setupViews(context);
	}

	private void setupViews(Context context) {
		this.context = context;
		inflate(getContext(), R.layout.login_bonus_dialog, this);
		root = this;
		root.setVisibility(View.GONE);

		// Consuming every touch keeps taps from reaching views under the overlay while it is
		// visible.
		root.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return true;
			}
		});
		animContainer = (RelativeLayout) findViewById(R.id.id_dialog_anim_container);
		Animation buyButtonShrink = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		buyButtonShrink.setDuration(50);
		buyButtonShrink.setFillAfter(true);
		Animation buyButtonExpand = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		buyButtonExpand.setDuration(50);
		bonusView = (LoginBonusView) findViewById(R.id.id_login_bonus_view);
		titleText = (TextView) findViewById(R.id.id_title);
		actionButton = (Button) findViewById(R.id.id_action_btn);
		actionButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onAction();
				}
			}
		});
	}

	public void hide(boolean animate) {
		if (root != null) {
			if (animate) {
				// With animation the overlay stays visible until the slide-out ends, and only then
				// is the dim removed and the view set GONE.
				Animation fadeOut = AnimUtil.slide(false, 0f, 0f, 0.15f, -0.02f, 150);
				fadeOut.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						root.setBackgroundColor(clearColor);
						root.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationStart(Animation animation) {
					}
				});
				animContainer.startAnimation(fadeOut);
			} else {
				root.setBackgroundColor(clearColor);
				root.setVisibility(View.GONE);
			}
			// shown and close() change right away, before any slide-out finishes, so the listener
			// hears close while the dialog may still be on screen.
			shown = false;
			if (listener != null) {
				listener.close();
			}
		}
	}

	public void show() {
		if (root != null) {
			// onShow runs before the dialog becomes visible or its contents are filled.
			if (listener != null) {
				listener.onShow();
			}
			root.setBackgroundColor(dimColor);
			root.setVisibility(View.VISIBLE);
			// The title is the daily_bonus string followed by login_days formatted with the stored
			// login-day count.
			titleText.setText(getResources().getString(R.string.daily_bonus) + getResources().getString(R.string.login_days, UserDataStore.getLoginDays(context, false)));
			bonusView.setupItems(false);
			Animation popUp = AnimUtil.slide(true, 0f, 0f, 0.2f, 0, 100);
			popUp.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
			animContainer.startAnimation(popUp);
			shown = true;
		}
	}

	public boolean isDialogShown() {
		return shown;
	}

	public LoginBonusView getLoginBonusView() {
		return bonusView;
	}

	public void setActionText(int resId) {
		actionButton.setText(resId);
	}

	public void setCallBack(LoginBonusListener listener) {
		this.listener = listener;
	}

	public static interface LoginBonusListener {
		public void onShow();

		public boolean onAction();

		public void close();
	}
}
