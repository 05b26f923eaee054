/*
 * Full-screen overlay that offers one special purchase. show() notifies the listener, dims the
 * screen, loads the offer image, and sets the price text and its SKU tag before sliding the
 * content in. hide() clears the image and then slides out or removes the overlay at once. Tapping
 * the image or the buy button checks UserDataStore.isSpecialOfferAvailable, then calls onNoNetwork
 * or onBuy with the SKU held in the price text's tag. setCallBack must come before any buy tap,
 * since both buy paths call the listener without a null check.
 */
package app.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlador.las_vegas.AnimUtil;
import com.dorlador.las_vegas.R;

import java.util.Locale;

import app.billing.ProductIds;
import app.util.FormatStrings;
import app.util.UserDataStore;

public class OfferDialog extends RelativeLayout {
	private OfferDialog root;
	private RelativeLayout animContainer;
	private Button closeButton;
	private Button buyButton;
	private ImageView itemImage;
	private SpecialOfferListener listener;
	private final int dimColor = 0xaf000000;
	private final int clearColor = 0x00000000;
	private TextView titleText;
	private TextView priceText;
	private TextView contentText;
	private boolean shown;
	private Context context;

	public OfferDialog(Context context) {
		super(context);
		setupViews(context);
	}

	private void setupViews(Context context) {
		// inflate with this as its root returns this, so every mainView lookup searches the dialog
		// itself.
		View mainView = inflate(getContext(), R.layout.iap_special_offer_dialog, this);
		this.context = context;
		root = this;
		root.setVisibility(View.GONE);

		// Swallowing all touches keeps the screen behind the overlay from reacting.
		root.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return true;
			}
		});
		animContainer = (RelativeLayout) mainView.findViewById(R.id.id_dialog_anim_container);
		// Returning true for every event, including ACTION_DOWN, keeps the gesture on the image so
		// that ACTION_UP arrives; the purchase fires only on release.
		OnTouchListener buyListener = new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (!UserDataStore.isSpecialOfferAvailable(OfferDialog.this.context)) {
						listener.onNoNetwork();
						return true;
					}
					listener.onBuy((String) priceText.getTag());
				}
				return true;
			}
		};
		titleText = (TextView) mainView.findViewById(R.id.id_dialog_title_text);
		priceText = (TextView) mainView.findViewById(R.id.id_iap_special_offer_price);
		Locale locale = Locale.getDefault();
		String country = locale.toString();
		// For default locale strings beginning with ru, such as ru_RU, the title is squeezed to
		// 70% of its width.
		if (country != null && country.startsWith("ru")) {
			titleText.setTextScaleX(0.7f);
		}
		contentText = (TextView) mainView.findViewById(R.id.id_iap_special_offer_content);
		// Two lines: plus 10 of the ticket item, then plus the coins text with 100000 formatted by
		// NUMBER_FORMAT.
		StringBuffer sb = new StringBuffer()
				.append("+ 10 ").append(context.getString(R.string.super_ticket_name)).append("\n")
				.append("+ ").append(context.getString(R.string.iap_buy_coins, String.format(FormatStrings.NUMBER_FORMAT, 100000)));
		contentText.setText(sb.toString());

		itemImage = (ImageView) mainView.findViewById(R.id.id_iap_special_offer_image);
		itemImage.setOnTouchListener(buyListener);
		closeButton = (Button) mainView.findViewById(R.id.id_iap_special_offer_close_btn);
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				hide(true);
			}
		});
		buyButton = (Button) mainView.findViewById(R.id.id_iap_special_offer_buy_btn);

		buyButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same availability check as the image path; when it fails, no purchase is
				// requested.
				if (!UserDataStore.isSpecialOfferAvailable(context)) {
					listener.onNoNetwork();
					return;
				}
				listener.onBuy((String) priceText.getTag());
			}
		});
	}

	public void hide(boolean animate) {
		if (root != null) {
			// The image is cleared on every hide and loaded again in show.
			itemImage.setImageResource(android.R.color.transparent);
			if (animate) {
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
			// shown and close() change immediately, not when the slide-out ends.
			shown = false;
			if (listener != null) {
				listener.close();
			}
		}
	}

	public void show() {
		if (root != null) {
			if (listener != null) {
				listener.onShow();
			}
			root.setBackgroundColor(dimColor);
			root.setVisibility(View.VISIBLE);
			itemImage.setImageResource(R.drawable.special_offer_bg);
			// The tag carries the SKU that both buy paths pass to onBuy, while the visible text is
			// the price string from ProductIds.
			priceText.setTag("sku_special_offer");
			priceText.setText(ProductIds.specialOfferPrice);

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

	public void setCallBack(SpecialOfferListener listener) {
		this.listener = listener;
	}

	public static interface SpecialOfferListener {
		public void onShow();

		public void onNoNetwork();

		public void onBuy(String sku);

		public void close();
	}
}
