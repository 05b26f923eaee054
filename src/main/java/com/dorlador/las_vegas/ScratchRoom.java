/*
 * Runs one scratch-card session for the card named by the CardId extra. A CardBase provider is
 * loaded by class name, builds each card layout and reports its prize, and the GuaGuaCardBase view
 * draws it. Each claim reveals the prize and credits money, experience and statistics; the next
 * card is dealt while scratchers remain. Dialogs inside the activity's own view tree handle
 * rewards, tips, combos, level-ups and big wins, and most of them dim the screen and show the
 * native ad panel while open. Purchases go through the Play Billing client; rewarded videos go
 * through IronSource placements whose names pick the reward. onResume loads balances and zeroes
 * the session counters that onPause writes back, so each resume-to-pause span is recorded once.
 */
package com.dorlador.las_vegas;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.dorlador.las_vegas.cardview.GuaGuaCardBase;
import com.dorlador.las_vegas.widget.ActionBar;
import com.dorlador.las_vegas.widget.BigWinDialog;
import com.dorlador.las_vegas.widget.BuyCardDialog;
import com.dorlador.las_vegas.widget.ComboView;
import com.dorlador.las_vegas.widget.ExBar;
import com.dorlador.las_vegas.widget.FeedbackDialog;
import com.dorlador.las_vegas.widget.IapDialog;
import com.dorlador.las_vegas.widget.LevelUpDialog;
import com.dorlador.las_vegas.widget.LuckyEffectView;
import com.dorlador.las_vegas.widget.LuckyTicketsDialog;
import com.dorlador.las_vegas.widget.NativeAdPanelNew;
import com.dorlador.las_vegas.widget.PersonalStatus;
import com.dorlador.las_vegas.widget.PersonalStatusDialog;
import com.dorlador.las_vegas.widget.RateDialog;
import com.dorlador.las_vegas.widget.ResultDialog;
import com.dorlador.las_vegas.widget.RewardDialog;
import com.dorlador.las_vegas.widget.SettingDialog;
import com.dorlador.las_vegas.widget.TipDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.ui.ProgressAnimation;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsResponseListener;

import cardmodel.CardBase;
import cardmodel.CardCatalog;
import cardmodel.CardLayout;

import app.tables.GameSettings;
import app.tables.SettingsFlags;

import app.billing.ProductIds;

import app.util.FormatStrings;
import app.util.ImageSaver;
import app.util.MusicPlayer;
import app.util.ScratchHelper;
import app.util.UserDataStore;

/**
 * Portrait and landscape share this class. The action bar, IAP, settings and personal status
 * dialogs, the banner and the native ad panel are only created in portrait, so most code that
 * touches them checks landscape or the sessionFlagB flag first.
 */
public class ScratchRoom extends Activity
{
///////////////////////////
// Private Data Variables
///////////////////////////
	private	final	String	logTag = "ScratchRoom";
	/**
	 * Set to this activity in initViews. It is the Context passed to UserDataStore, MusicPlayer
	 * and the dialogs, and it is cast back to Activity to launch billing flows and the image
	 * picker.
	 */
	private Context		context;
	/**
	 * Full-screen dim layer shown behind most dialogs. initViews gives it a touch listener that
	 * consumes every event, so nothing underneath can be tapped while it is visible.
	 */
	private RelativeLayout	darkBackground;
	/**
	 * Besides drawing the card, this view is registered as the accelerometer listener while the
	 * scratch effect is on. onPause and the settings dialog unregister it, and onDestroy drops the
	 * reference.
	 */
	private GuaGuaCardBase	scratchCard;
	private LuckyEffectView	luckyEffect;

	private ProgressDialog	progressDialog;

	/**
	 * Instance of the class that CardCatalog names for cardId. After each createLayout call, the
	 * code reads the new card's prize from getPrize, so the layout call must always come first.
	 */
	private CardBase		cardProvider;
	private RelativeLayout	toolbar;
	private ActionBar		actionBar;
	private RelativeLayout	remainPanel;
	private TextView		remainScratcherText;
	private TextView		remainDiamondText;
	private TextView		remainCheaterText;
	private View			remainScratcherView;
	private View			remainDiamondView;
	private View			remainCheaterView;
	private RelativeLayout	quoteLayout;
	private TextView		quoteText;
	private ImageView		quoteAvatar;
	/**
	 * Two-phase button. While cardScratched is false it claims and reveals the current card; once
	 * the card is claimed it deals the next one.
	 */
	private Button			claimNextButton;
	/**
	 * The only money display in landscape, where the action bar is not created.
	 */
	private TextView		moneyTextLandscape;
	private ExBar			exBar;
	private PersonalStatus	personalStatus;

	private SettingDialog	settingDialog;
	private PersonalStatusDialog	personalStatusDialog;
	private TipDialog		tipDialog;
	private RewardDialog	rewardDialog;
	/**
	 * Second reward dialog, drawn with its own translucent backdrop instead of darkBackground, so
	 * it can open on top of another dialog such as the IAP or result dialog.
	 */
	private RewardDialog	rewardDialog2;
	private BuyCardDialog	buyCardDialog;
	private ResultDialog	resultDialog;
	private LevelUpDialog	levelUpDialog;
	private BigWinDialog	bigWinDialog;
	private RateDialog		rateDialog;
	private IapDialog		iapDialog;

	private FeedbackDialog	feedbackDialog;
	/**
	 * Like rewardDialog2, this dialog paints its own backdrop. It is used for short notices that
	 * may appear over another open dialog.
	 */
	private FeedbackDialog	feedbackDialog2;

	private LuckyTicketsDialog	luckyTicketsDialog;
	private Button			luckyTicketsButton;

	private ComboView		comboView;
	private Button			comboButton;
	private Button			cardInfoButton;
	private Button			shareButton;
///////////////////////////
	protected	static		AdView	adBanner;
	/**
	 * Only created in portrait when sessionFlagB is false. It schedules refreshAdRunnable, and
	 * every use of it sits behind the same condition.
	 */
	private		Handler		uiHandler;
	/**
	 * Created in initViews. The rewarded video listener posts all of its reward work here, so that
	 * work runs on the looper this handler was created on.
	 */
	private		Handler		mainHandler;
	private NativeAd				nativeAd;
	private NativeAdPanelNew		nativeAdPanel;
	private AdListener				adListener;
	private RelativeLayout			adContainer;

	private BillingClient			billingClient;
	/**
	 * True between a successful billing setup and a service disconnect. Together with skuLoaded,
	 * it gates every launchBillingFlow call in this class.
	 */
	private boolean					billingReady;
	private boolean					skuLoaded;
	/**
	 * Product details keyed by SKU string. The map is cleared and refilled on each details
	 * response, and a purchase can only start for a SKU found here.
	 */
	private HashMap<String, SkuDetails>	skuDetailsMap = new HashMap<String, SkuDetails>();
	/**
	 * Button or item id of the last tip offer or IAP item chosen. handlePurchase reads it for tip
	 * products to decide which card, if any, the tip unlocks.
	 */
	private int						pendingTipId = 0;
	/**
	 * Gems or coins to grant when the Gems or Coins placement reports a reward. It is set just
	 * before showRewardedVideo is called.
	 */
	private int						rewardAmount;

	private Tracker			mTracker;
	private SensorManager	sensorManager;
	private boolean			autoMarkEnabled;
	private boolean			sensorEnabled;
	private boolean			canShare;
	/**
	 * True once the current card has been claimed. The claim button then deals the next card, and
	 * the back key goes to the result dialog.
	 */
	private boolean			cardScratched;
	/**
	 * Set on the first touch, on a claim, and when a ticket or tip card starts; prepareNextCard
	 * clears it. If it is true while cardScratched is false, the back key warns instead of
	 * leaving.
	 */
	private boolean			cardRevealed;

	/**
	 * Length of this card's prize table. checkBigWin and the claim handler compare it with the
	 * prize level to decide whether a win counts as big.
	 */
	private int				levelTier;
	/**
	 * Set by a claim whose experience lands exactly on a level threshold. The level-up dialog then
	 * shows at once, or only after the big-win dialog closes.
	 */
	private boolean			levelUpPending;
	/**
	 * Recomputed by checkBigWin whenever a card is bound. While it is true after a claim, the
	 * claim button refuses to deal until bigWinDialog's close callback clears it.
	 */
	private boolean			bigWinPending;
	/**
	 * Set when the player closes the tip dialog. prepareNextCard then lowers the tip offer chance
	 * from 1 in 20 to 1 in 100 per card.
	 */
	private boolean			tipAutoShow;
	/**
	 * True only after a claim with a nonzero prize. A bet, a finished combo or dealing a card
	 * clears it; updateComboButton copies it onto the button.
	 */
	private boolean			comboEnabled;

	/**
	 * True until the banner's first successful load, so the toolbar layout rule is added only
	 * once.
	 */
	private	boolean			adPending;

	/**
	 * Set just before a rewarded video is shown, so the onPause caused by the video keeps the
	 * IronSource listener attached to receive the reward. onResume clears it.
	 */
	private boolean			watchingVideo = false;

///////////////////////////////////
// card manager
	private int				cardId;
	private boolean			landscape = false;
	/**
	 * 7770 while a regular card is in play. startCard and startLuckyCard set it to the ticket or
	 * tip card id, and ticket use is refused until the claim button restores 7770.
	 */
	private int				currentCardId = 7770;
	/**
	 * Local copy of UserDataStore's scratcher count for cardId. It is changed together with every
	 * addMyCardValue call in this class.
	 */
	private int				scratchersLeft;

	private String			quoteString;
	/**
	 * The current card's prize as encoded by UserDataStore.encodeAmount. The claim and combo code
	 * decode it again with parseAmount.
	 */
	private String			cardKey;
	/**
	 * All-time and daily best prizes. They are loaded from preferences in onResume, raised by
	 * claims, and saved in onPause.
	 */
	private	long			topPrizeNew;
	private long			todayTopPrize;
	private	long			bestPrize;
	/**
	 * Counters for the current resume-to-pause span. onResume zeroes them and onPause adds them to
	 * the stored totals.
	 */
	private int				sessionWinCount;
	private int				sessionCardCount;
	private long			sessionPrizeSum;
	/**
	 * Each claim adds cardProvider.getPrice() here; sessionPrizeSum gets the prize itself.
	 */
	private int				sessionTotalPrize;
	/**
	 * Total ticket count stored at resume. Added to sessionCardCount, it gives the running count
	 * that prepareNextCard passes to checkStreak.
	 */
	private int				scratchCountBase;
	/**
	 * Totals over this activity's whole life, shown by the result dialog. Unlike the session
	 * counters, they are never reset on resume.
	 */
	private long			totalPrizeSum;
	private int				totalCardCount;
	/**
	 * Prize level of the last claimed card as returned by indexOfPrize, with -1 treated as no
	 * tier. It also picks the certificate style when sharing.
	 */
	private int				lastPrize;
	/**
	 * Prize levels already recorded for this card. The claim handler records a level only if it is
	 * missing here, then reloads the array.
	 */
	private int[]			prizeHistory;
	/**
	 * Shrinks the view to 90% around its center. onCreate gives it 50 ms and fillAfter, so the
	 * shrunk state holds until scaleUpAnim runs.
	 */
	private final Animation		scaleDownAnim = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	private final Animation		scaleUpAnim   = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

///////////////////////////////////
// audio manager
	private long			resumeTime;
	/**
	 * onCreate picks one of these four tracks at random as the start track. Big wins, level-ups
	 * and ticket cards switch to little_mary, and dealing a regular card switches back.
	 */
	private int[]			musicResIds = {R.raw.swamp, R.raw.roll, R.raw.soundoff, R.raw.bach};
	private int				musicResId;
	private int				startMusicResId;
	private int				winSoundId;
	private int				bigWinSoundId;
	private int				specialSoundId;
	///////////////////
	private View			leftSpotLight;
	private View			rightSpotLight;
	/**
	 * Level in the form getLevel(..., true) returns, which is the form shown in text. The false
	 * form drives scale factors and diamond images.
	 */
	private int				userLevel;
	/**
	 * The first five entries serve quotes after a win and the last five after a zero prize. The
	 * claim handler adds 5 to nextInt(5) when the prize is 0.
	 */
	private int[]			avatarIds = {R.drawable.winne_avatar_happy,
			R.drawable.winne_avatar_normal,
			R.drawable.winne_avatar_meh,
			R.drawable.winne_avatar_money,
			R.drawable.winne_avatar_shy,
			R.drawable.winne_avatar_evil,
			R.drawable.winne_avatar_sad,
			R.drawable.winne_avatar_faint,
			R.drawable.winne_avatar_white_eye,
			R.drawable.winne_avatar_shock};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The display cutout attribute exists only from API 28.
		if (Build.VERSION.SDK_INT >= 28)
			enableCutoutMode();

		UserDataStore.installUncaughtHandler();

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

		// The screen view is sent to the analytics tracker; mTracker is also used later for timing
		// and crash events.
		mTracker	=	((GuaGuaApplication)getApplication()).getTracker(GuaGuaApplication.TrackerName.APP_TRACKER);
		mTracker.setScreenName("LV3 ScratchRoom");
		mTracker.send(new HitBuilders.AppViewBuilder().build());

		FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

		// The launching intent must carry a CardId extra, because getExtras() returns null for an
		// intent without extras.
		cardId	=	getIntent().getExtras().getInt("CardId");
		// The catalog's landscape flag for this card decides the layout, the orientation and every
		// portrait-only feature below.
		landscape	= (Boolean) CardCatalog.getLandscapeFlags().get(cardId);

		// For example, a 7-entry prize table makes prize levels 1 to 3 count as big wins in
		// checkBigWin.
		levelTier		=	ScratchHelper.getPrizeTable(cardId).length;

		try {
			// nextInt(4) indexes the four-entry musicResIds. startMusicResId keeps the pick so
			// later cards can return to it.
			musicResId = startMusicResId = musicResIds[UserDataStore.random.nextInt(4)];
		} catch (Exception e) {e.printStackTrace();}

		// Short 50 ms press animations. fillAfter keeps the shrunk scale visible until scaleUpAnim
		// replaces it.
		scaleDownAnim.setDuration(50);
		scaleDownAnim.setFillAfter(true);
		scaleUpAnim.setDuration(50);

		if (landscape)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// These lifetime totals start at zero for every activity instance and are never reloaded.
		totalPrizeSum	=	0;
		totalCardCount	=	0;
		bestPrize		=	0;
		// initViews must run before the IAP setup below, which relies on the context, dialogs and
		// action bar it assigns.
		initViews(landscape);

		// Starts the billing connection. Product details arrive asynchronously, so store purchases
		// do nothing until skuLoaded turns true.
		initBilling();

		if (!landscape)
		{
			// The IAP dialog only exists in the portrait layout.
			iapDialog = (IapDialog) findViewById(R.id.id_iap_dialog);
			iapDialog.setCallBack(new IapDialog.IapCallback() {

				@Override
				public void onShow() {
					showSpotLights();
					darkBackground.setVisibility(View.VISIBLE);
					refreshAdPanel();
				}

				@Override
				public void onHide(boolean remoteHided) {
					hideSpotLights();
					darkBackground.setVisibility(View.GONE);
					resetAdTimer(remoteHided);
				}

				@Override
				public void onItemSelected(final int skuId) {
					// 10003 and 10000 offer videos worth 10 gems and 3000 coins. 10001 and 10002
					// exchange gems for 20000 and 100000 coins. Any other id is treated as a store
					// product.
					if (skuId == 10003)
					{
						if (IronSource.isRewardedVideoAvailable())
						{
							if (rewardDialog2 != null && !rewardDialog2.isShowing())
							{
								rewardDialog2.setCallBack(new RewardDialog.RewardCallback() {

									@Override
									public void onConfirm()
									{
										// Both dialogs close before the video starts. rewardAmount
										// tells the Gems placement handler how much to grant.
										iapDialog.hide(false);
										rewardDialog2.hide(false);
										rewardAmount = 10;
										watchingVideo = true;
										IronSource.showRewardedVideo("Gems");
									}

									@Override
									public void onShow() {
										// 0xbf << 24 is 0xBF000000, black at about 75% alpha, used
										// as this dialog's own dim backdrop; onClose clears it.
										rewardDialog2.setBackgroundColor(0xbf << 24);
									}

									@Override
									public void onClose(boolean remoteClick) {
										rewardDialog2.setBackgroundColor(0);
									}
								});
								rewardDialog2.setRewardTitleRes(R.string.the_gems);
								rewardDialog2.setConfirmTextRes(R.string.button_play_video);
								rewardDialog2.setConfirmVisible(false);
								rewardDialog2.show(R.drawable.gems1, getString(R.string.message_watch_video_reward_gems, 10), true);
							}
						}
						else
						{
							showNoVideoDialog();
						}
					}
					else
					if (skuId == 10000)
					{
						if (IronSource.isRewardedVideoAvailable())
						{
							if (rewardDialog2 != null && !rewardDialog2.isShowing())
							{
								rewardDialog2.setCallBack(new RewardDialog.RewardCallback() {

									@Override
									public void onConfirm()
									{
										iapDialog.hide(false);
										rewardDialog2.hide(false);
										rewardAmount = 3000;
										watchingVideo = true;
										IronSource.showRewardedVideo("Coins");
									}

									@Override
									public void onShow() {
										rewardDialog2.setBackgroundColor(0xbf << 24);
									}

									@Override
									public void onClose(boolean remoteClick) {
										rewardDialog2.setBackgroundColor(0);
									}
								});
								rewardDialog2.setRewardTitleRes(R.string.the_coin);
								rewardDialog2.setConfirmTextRes(R.string.button_play_video);
								rewardDialog2.setConfirmVisible(false);
								rewardDialog2.show(R.drawable.coins1, getString(R.string.message_watch_video_reward_coins, String.format(FormatStrings.NUMBER, 3000)), true);
							}
						}
						else
						{
							showNoVideoDialog();
						}
					}
					else
					if (skuId == 10001)
					{
						if (rewardDialog2 != null && !rewardDialog2.isShowing())
						{
							rewardDialog2.setCallBack(new RewardDialog.RewardCallback() {

								@Override
								public void onConfirm()
								{
									rewardDialog2.hide(false);
									// The balance is checked on confirm rather than when the offer
									// opens, so gems spent in the meantime are still caught.
									if (UserDataStore.getGems(context) < ProductIds.gemCost20k)
									{
										showMessageDialog(getString(R.string.not_enough_gems), getString(R.string.dialog_close), false);
									}
									else
									{
										// addGems returns the new balance, which is written
										// straight to the action bar before the coins are
										// credited.
										long gems = UserDataStore.addGems(context, -ProductIds.gemCost20k);
										actionBar.getGemsText().setText(String.format(FormatStrings.NUMBER, gems));
										showCoinReward(20000, false);
									}
								}

								@Override
								public void onShow() {
									rewardDialog2.setBackgroundColor(0xbf << 24);
								}

								@Override
								public void onClose(boolean remoteClick) {
									rewardDialog2.setBackgroundColor(0);
								}
							});
							rewardDialog2.setRewardTitleRes(R.string.the_coin);
							rewardDialog2.setConfirmText(ProductIds.confirmText20k);
							rewardDialog2.setConfirmImageRes(R.drawable.gems_img);
							rewardDialog2.setConfirmVisible(true);
							rewardDialog2.show(R.drawable.coins3, getString(R.string.message_exchange_coin_by_gems, String.format(FormatStrings.NUMBER, 20000), ProductIds.gemCost20k), false);
						}
					}
					else
					if (skuId == 10002)
					{
						if (rewardDialog2 != null && !rewardDialog2.isShowing())
						{
							rewardDialog2.setCallBack(new RewardDialog.RewardCallback() {

								@Override
								public void onConfirm()
								{
									rewardDialog2.hide(false);
									if (UserDataStore.getGems(context) < ProductIds.gemCost100k)
									{
										showMessageDialog(getString(R.string.not_enough_gems), getString(R.string.dialog_close), false);
									}
									else
									{
										long gems = UserDataStore.addGems(context, -ProductIds.gemCost100k);
										actionBar.getGemsText().setText(String.format(FormatStrings.NUMBER, gems));
										showCoinReward(100000, false);
									}
								}

								@Override
								public void onShow() {
									rewardDialog2.setBackgroundColor(0xbf << 24);
								}

								@Override
								public void onClose(boolean remoteClick) {
									rewardDialog2.setBackgroundColor(0);
								}
							});
							rewardDialog2.setRewardTitleRes(R.string.the_coin);
							rewardDialog2.setConfirmText(ProductIds.confirmText100k);
							rewardDialog2.setConfirmImageRes(R.drawable.gems_img);
							rewardDialog2.setConfirmVisible(true);
							rewardDialog2.show(R.drawable.coins4, getString(R.string.message_exchange_coin_by_gems, String.format(FormatStrings.NUMBER, 100000), ProductIds.gemCost100k), false);
						}
					}
					else
					{
						// A store purchase needs a live connection and loaded details. Otherwise
						// the tap is ignored and the user gets no message.
						if (billingReady && skuLoaded && billingClient != null)
						{
							String	skuChosen = ProductIds.skuIdFor(skuId);
							// Recorded for every store item. handlePurchase only reads it for tip
							// products, so other ids have no effect there.
							pendingTipId = skuId;
							SkuDetails skuDetails = skuDetailsMap.get(skuChosen);
							if (skuDetails != null)
							{
								BillingFlowParams flowParams = BillingFlowParams.newBuilder()
												.setSkuDetails(skuDetails)
												.build();
								// The response code is read and dropped. The purchase result
								// arrives through the PurchasesUpdatedListener installed in
								// initBilling.
								billingClient.launchBillingFlow((Activity) context, flowParams).getResponseCode();
							}
						}
					}
				}
			});
		}
		// FireBase
		try {
			// The view event goes to Firebase analytics. Any exception is swallowed, so an
			// analytics failure cannot stop the screen.
			Bundle	b = new Bundle();
			b.putString("item_category", "screen");
			b.putString("item_name", "LV3 ScratchRoom");
			GuaGuaApplication.analytics.logEvent("view_item", b);
		}
		catch(Exception ex){}
	}

	// Shows the "no video" message on the secondary feedback dialog.
	private void showNoVideoDialog()
	{
		// feedbackDialog2 is shared by several callers, so its callbacks are installed again each
		// time before showing.
		feedbackDialog2.setCallBack(new FeedbackDialog.FeedbackCallback() {

			@Override
			public void onSecondary() {
			}

			@Override
			public void onNeutral() {
			}

			@Override
			public void onDismiss() {
			}

			@Override
			public void onHide(boolean remoteHided, boolean hasAuthenticode) {
				feedbackDialog2.setBackgroundColor(0);
			}

			@Override
			public void onPositive()
			{
				feedbackDialog2.hide(false);
			}

			@Override
			public void onShow() {
				feedbackDialog2.setBackgroundColor(0xbf << 24);
			}
		});
		feedbackDialog2.show(getString(R.string.no_video), 0, false, null, false, null, true, getString(R.string.dialog_close), false, null, false, false);
	}

	/**
	 * Back closes the topmost dismissable layer first. Only when no dialog is open does it decide
	 * between warning about an unclaimed card and showing the result dialog.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first back event is handled; repeats from a held key fall through to the
		// framework.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			// Tip, level-up, big-win and both reward dialogs swallow back without closing, so
			// their flows can only end through their own buttons.
			if (tipDialog != null && tipDialog.isShowing()){
				return true;
			}
			if (levelUpDialog != null && levelUpDialog.isShowing()){
				return true;
			}
			if (bigWinDialog != null && bigWinDialog.isShowing()){
				return true;
			}
			if (rewardDialog != null && rewardDialog.isShowing())
				return true;
			if (rewardDialog2 != null && rewardDialog2.isShowing())
				return true;
			// These dialogs exist only in portrait, so the checks are skipped in landscape.
			if (!landscape)
			{
				if (iapDialog != null && iapDialog.isShowing())
				{
					iapDialog.hide(false);
					return true;
				}
				if (personalStatusDialog != null && personalStatusDialog.isShowing()){
					personalStatusDialog.hide(false);
					return true;
				}
				if (settingDialog != null && settingDialog.isShowing()){
					settingDialog.hide(false);
					return true;
				}
			}
			if (resultDialog != null && resultDialog.isShowing()){
				resultDialog.hide(false);
				return true;
			}
			if (feedbackDialog != null && feedbackDialog.isShowing()){
				feedbackDialog.hide(false);
				return true;
			}
			if (feedbackDialog2 != null && feedbackDialog2.isShowing()){
				feedbackDialog2.hide(false);
				return true;
			}
			if (luckyTicketsDialog != null && luckyTicketsDialog.isShowing()){
				luckyTicketsDialog.hide(false);
				return true;
			}

			// The combo game cannot be left with back; it ends through its own callbacks.
			if (comboView.getVisibility() == View.VISIBLE)
				return true;
			if (buyCardDialog != null && buyCardDialog.isShowing()){
				buyCardDialog.dismiss(false);
				return true;
			}
			// A card that was touched or started but not claimed gets a warning instead of an
			// exit. Otherwise the result dialog appears, and its left action is what finishes the
			// activity.
			if (!cardScratched && cardRevealed)
			{
				feedbackDialog.setCallBack(new FeedbackDialog.FeedbackCallback() {

					@Override
					public void onSecondary() {
					}

					@Override
					public void onNeutral() {
					}

					@Override
					public void onDismiss() {
					}

					@Override
					public void onHide(boolean remoteHided, boolean hasAuthenticode) {
						darkBackground.setVisibility(View.GONE);
						resetAdTimer(remoteHided);
					}

					@Override
					public void onPositive() {
						feedbackDialog.hide(false);
					}

					@Override
					public void onShow() {
						darkBackground.setVisibility(View.VISIBLE);
						refreshAdPanel();
					}
				});
				feedbackDialog.show(getString(R.string.dialog_leave_message), 0, false, null, false, null, true, getString(R.string.dialog_close), false, null, false, false);
			}
			else
			{
				showResultDialog();
			}
			return true;
		}
		else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// pauseTime is the time since onResume in ms, for example 60000 after a minute of play. It
		// is multiplied by the level's scale factor and passed to addBonusMoney together with 999.
		long pauseTime	=	System.currentTimeMillis() - resumeTime;
		UserDataStore.addBonusMoney(this, (long) (pauseTime * ScratchHelper.getScaleFactor(ScratchHelper.getLevel(UserDataStore.getEx(context), false))), 999);
		mTracker.send(new HitBuilders.TimingBuilder().setCategory("LV3 ScratchRoom Duration").setValue(pauseTime).setVariable("LV3 ScratchRoomVariable").setLabel("LV3 ScratchRoomLabel").build());
		// Music is stopped and released on every pause; onResume starts musicResId again.
		MusicPlayer.stop();
		MusicPlayer.release();

		// Cancels any pending native ad refresh; onResume posts a fresh one.
		if (!landscape && !UserDataStore.sessionFlagB)
			uiHandler.removeCallbacks(refreshAdRunnable);

		// Writes this session's results back. onResume zeroes the counters, so each value is added
		// exactly once.
		UserDataStore.setTopPrize(context, topPrizeNew);
		UserDataStore.addWinTimes(context, sessionWinCount);
		UserDataStore.addTotalTickets(context, sessionCardCount);
		UserDataStore.updateDailyStats(context, todayTopPrize, sessionCardCount, sessionTotalPrize, sessionPrizeSum);
		// The listener is only registered while the scratch effect is on, so it is only removed
		// under the same condition.
		if (sensorEnabled && scratchCard != null && sensorManager != null)
			sensorManager.unregisterListener(scratchCard);

		IronSource.onPause(this);
		// While a rewarded video is playing, this pause comes from the video itself, so the
		// listener stays attached to receive the reward callback.
		if (!watchingVideo)
			IronSource.removeRewardedVideoListener();

		if (!landscape && adBanner != null)
			adBanner.pause();
		// onResume compares against this value to detect a long absence.
		GuaGuaApplication.lastPauseTime	=	System.currentTimeMillis();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		resumeTime	=	System.currentTimeMillis();
		// More than 900000 ms (15 minutes) since the last pause marks the app for a forced restart
		// and closes this screen instead of resuming it.
		if (resumeTime - GuaGuaApplication.lastPauseTime > 900000L)
		{
			GuaGuaApplication.forceRestart	= true;
			finish();
			return;
		}
		// Screen density, for example 2.0 on an xhdpi screen. Later code multiplies dp values by
		// it for the star offset and the share image layout.
		GameSettings.speed = getResources().getDisplayMetrics().density;

		// Removing before posting keeps a single refresh in the queue even when resume runs twice.
		if (!landscape && !UserDataStore.sessionFlagB)
		{
			uiHandler.removeCallbacks(refreshAdRunnable);
			uiHandler.post(refreshAdRunnable);
		}
		IronSource.onResume(this);
		// After a video, the listener that onPause left in place is kept and the flag is cleared;
		// otherwise the listener is attached now.
		if (watchingVideo)
			watchingVideo = false;
		else
			IronSource.setRewardedVideoListener(rewardedVideoListener);

		UserDataStore.resetDailyStatsIfNeeded(this);
		UserDataStore.initVibrator(this);
		// Mode 0 is MODE_PRIVATE. The settings dialog's switches and volumes are read from this
		// preference file.
		SharedPreferences localSharedPreferences = getSharedPreferences("USER_DATA", 0);
		if (localSharedPreferences != null)
		{
			// In this class, SettingsFlags.locked gates the quote bubble and SettingsFlags.visible
			// gates vibration.
			SettingsFlags.locked = localSharedPreferences.getBoolean("QUOTES_SWITCH", true);
			SettingsFlags.visible = localSharedPreferences.getBoolean("VIBRATION_SWITCH", false);
			SettingsFlags.enabled = localSharedPreferences.getBoolean("SILENCE_SWITCH", false);
			SettingsFlags.scaleX = localSharedPreferences.getFloat("MUSIC_VOLUMN", 0.8f);
			SettingsFlags.scaleY = localSharedPreferences.getFloat("SOUND_VOLUMN", 0.5f);

			// Restarts the current track, which may already be a win track if the screen paused
			// during a big win.
			MusicPlayer.stop();
			MusicPlayer.release();
			MusicPlayer.play(this, musicResId);

			// Best-prize baselines are loaded here so claims can compare against them and onPause
			// can save them.
			topPrizeNew = localSharedPreferences.getLong("STATS_TOP_PRIZE_NEW", 0);
			todayTopPrize = localSharedPreferences.getLong("STATS_TODAY_TOP_PRIZE_NEW", 0);
			long	localMoney, localGems;

			localMoney = UserDataStore.getMoney(context);
			localGems = UserDataStore.getGems(context);
			try{
				if (!landscape)
				{
					actionBar.getMoneyText().setText(String.format(FormatStrings.NUMBER, localMoney));
					actionBar.getGemsText().setText(String.format(FormatStrings.NUMBER, localGems));
				}
				else
					moneyTextLandscape.setText(String.format(FormatStrings.NUMBER, localMoney));
			}
			catch(Exception ex)
			{
				// A failure while showing the balances is reported as an analytics event tagged
				// with the card id.
				String tmp = "LV3 Crash3 Card ID:" + cardId;
				mTracker.send(new HitBuilders.EventBuilder().setCategory(tmp).setAction(tmp).setLabel(tmp).build());
			}
		}
		// The session counters restart at zero. onPause has already added the previous values to
		// storage.
		sessionWinCount	=	0;
		sessionCardCount	=	0;
		sessionTotalPrize	=	0;
		sessionPrizeSum	=	0;

		// Stored total tickets at resume. sessionCardCount grows on top of it for the streak
		// check.
		scratchCountBase = UserDataStore.getTotalTickets(this);
		prizeHistory = UserDataStore.getPrizeUserIndices(this, cardId);

		// The accelerometer drives the scratch effect. It is registered only while that setting is
		// on and removed again in onPause.
		if (sensorEnabled)
		{
			sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			sensorManager.registerListener(scratchCard, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
		}

		scratchCard.setIsLandscape(landscape);

		if (!landscape && adBanner != null)
			adBanner.resume();
	}

	@Override
	protected void onDestroy()
	{
		// Clears the card's background and drops the view reference before the ad and billing
		// clients are torn down.
		scratchCard.setBackgroundDrawable(null);
		scratchCard = null;

		if (!landscape && adBanner != null)
			adBanner.destroy();
		// Ending the connection releases the billing service binding; the client is nulled so no
		// later code uses it.
		if (billingClient != null)
		{
			billingClient.endConnection();
			billingClient = null;
		}
		// The last bound native ad is destroyed here because loadNativeAd only destroys an old ad
		// when a new one replaces it.
		if (nativeAd != null)
		{
			nativeAd.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		switch (requestCode)
		{
			// 991314 is the request code shareCard uses. On grant, the share task starts just as
			// it would have with permission already held.
			case 991314:
			{
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
						&& scratchCard.getPrizeBackground() != null && context != null)
				{
					try
					{
						progressDialog = new ProgressDialog(context);
						progressDialog = ProgressDialog.show(context, null, getResources().getString(R.string.share_creating), true);
						// ShareImageTask dismisses progressDialog in onPostExecute.
						new ShareImageTask().execute(new Void[]{null});
					}
					catch (Exception e){	e.printStackTrace();	}
				}
			}
			break;
			// 991315 is the request code pickImage uses. On grant, the gallery picker opens with
			// request code 101, which onActivityResult handles.
			case 991315:
			{
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					try {
						Intent intent = new Intent(Intent.ACTION_PICK);
						intent.setType("image/*");
						Activity activity = (Activity) context;
						activity.startActivityForResult(intent, 101);
					}
					catch (Exception e){ }
				}
			}
			break;
			default:
				break;
		}
	}

	private AdSize getBannerAdSize() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;

		float adWidthPixels = outMetrics.widthPixels;

		// Width in dp is pixels divided by density, for example 1080 px at 2.625 gives 411 dp. The
		// anchored adaptive banner is sized for that width.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (adWidthPixels / density));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Avatar picking only exists in portrait, where personalStatusDialog and its photo button
		// are created.
		if (!landscape)
		{
			switch(requestCode)
			{
				case 101:
					if(resultCode == RESULT_OK)
					{
						try
						{
							// The picked image is scaled, saved by ImageSaver, and the returned
							// path is stored as the avatar and shown in both the dialog and the
							// status view. Any failure keeps the previous avatar.
							Uri thisUri = data.getData();
							Bitmap bitmap = UserDataStore.loadScaledBitmap(context, thisUri);
							String string = ImageSaver.saveBitmap(context, bitmap);
							UserDataStore.setUserAvatarUri(context, string);
							personalStatusDialog.setPhoto(Uri.parse(string));
							personalStatus.setPhoto(Uri.parse(string));
						}
						catch (Exception localException){}
					}
					break;

				default:
					break;
			}
		}
	}
	///////////////////
	// Native AD
	///////////////////
	Runnable refreshAdRunnable = new Runnable() {

		@Override
		public void run() {
			// Each run requests one native ad. onResume posts a run, and resetAdTimer schedules
			// the next one 30 seconds after the panel hides.
			loadNativeAd();
		}
	};

	/**
	 * Fills the panel's views from the ad and registers each view with the NativeAdView so clicks
	 * and impressions are attributed. setNativeAd comes last, after every asset view has been
	 * registered.
	 */
	public void bindNativeAd(NativeAd nativeAd, View adView)
	{
		NativeAdView aView = (NativeAdView) adView.findViewById(R.id.id_native_ad_view);

		ImageView			iconImage	= (ImageView) adView.findViewById(R.id.id_ad_icon);
		// An ad without an icon hides the icon view entirely and leaves it unregistered.
		if (nativeAd.getIcon() == null)
			iconImage.setVisibility(View.GONE);
		else
		{
			iconImage.setVisibility(View.VISIBLE);
			iconImage.setImageDrawable(nativeAd.getIcon().getDrawable());
			aView.setIconView(iconImage);
		}

		TextView			tVTitle1		= (TextView) adView.findViewById(R.id.id_sponsered_ad);
		// Without an advertiser name, a fixed label is shown in the same registered view.
		if (nativeAd.getAdvertiser() == null)
		{
			tVTitle1.setText("Sponsored AD");
			aView.setAdvertiserView(tVTitle1);
		}
		else
		{
			tVTitle1.setText(nativeAd.getAdvertiser());
			aView.setAdvertiserView(tVTitle1);
		}
		TextView			tVTitle2		= (TextView) adView.findViewById(R.id.id_text_title);
		if (nativeAd.getHeadline() == null)
		{
			// INVISIBLE rather than GONE keeps the layout's space for the missing headline.
			tVTitle2.setVisibility(View.INVISIBLE);
		}
		else
		{
			tVTitle2.setVisibility(View.VISIBLE);
			tVTitle2.setText(nativeAd.getHeadline());
			// Selecting the view lets a marquee-ellipsized headline scroll.
			tVTitle2.setSelected(true);
			aView.setHeadlineView(tVTitle2);
		}

		Button actionBtn	= (Button) adView.findViewById(R.id.id_action_btn);
		if (nativeAd.getCallToAction() == null)
		{
			actionBtn.setVisibility(View.INVISIBLE);
		}
		else
		{
			actionBtn.setVisibility(View.VISIBLE);
			actionBtn.setText(nativeAd.getCallToAction());
			aView.setCallToActionView(actionBtn);
		}
		aView.setNativeAd(nativeAd);
	}

	private void loadNativeAd() {
		AdLoader.Builder builder = new AdLoader.Builder(this, "YOUR_NATIVE_AD_UNIT_ID")
		.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
			@Override
			public void onNativeAdLoaded(NativeAd ad)
			{
				// Old ads must be destroyed before replacing them, otherwise they leak.
				if (!isDestroyed() && !isFinishing() && !isChangingConfigurations())
				{
					if (nativeAd != null) {
						nativeAd.destroy();
					}
					nativeAd = ad;
					bindNativeAd(ad, nativeAdPanel);
					// setIsFillAD(true) is the flag refreshAdPanel checks before it shows the
					// panel.
					nativeAdPanel.setIsFillAD(true);
					return;
				}
				// An ad that arrives while the activity is finishing, destroyed or being recreated
				// is destroyed at once, since no panel will show it.
				ad.destroy();
			}
		}).withNativeAdOptions(new NativeAdOptions.Builder()
		.setAdChoicesPlacement(2)
		.build());
		// Only load failures are logged. The other overrides just call super.
		adListener = new AdListener()
		{
			@Override
			public void onAdFailedToLoad(LoadAdError adError)
			{
				Log.e(logTag,  "Failed to load native ad with error " + String.format(
						"domain: %s, code: %d, message: %s",
						adError.getDomain(),
						adError.getCode(),
						adError.getMessage()));
			}
			@Override
			public void onAdClicked()
			{
				super.onAdClicked();
			}
			@Override
			public void onAdClosed()
			{
				super.onAdClosed();
			}
			@Override
			public void onAdImpression()
			{
				super.onAdImpression();
			}
			@Override
			public void onAdLoaded()
			{
				super.onAdLoaded();
			}
			@Override
			public void onAdOpened()
			{
				super.onAdOpened();
			}
		};

		AdRequest request = new AdRequest.Builder().build();
		AdLoader adLoader = builder.withAdListener(adListener).build();
		adLoader.loadAd(request);
	}

	///////////////////
	// Billing
	///////////////////
	void handlePurchase(Purchase paramPurchase)
	{
		// Only completed purchases are granted. Pending ones are skipped here and left unconsumed.
		if (paramPurchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED)
			return;
		// One purchase can hold several SKUs, and each is granted in turn before the purchase is
		// consumed once.
		ArrayList<String> listOfSkus = paramPurchase.getSkus();
		int size = listOfSkus.size();
		String sku;
		// 0: coins, 1: lucky tickets, 2: super tickets, 3: tip, 4: gems
		int type = 0;
		int previousAmount = 0;
		for (int i = 0; i < size; i++)
		{
			sku = listOfSkus.get(i);
			// Every SKU starts at 50, so the _50 products, which only set the type, grant 50. For
			// example, sku_super_tickets_50 gives type 2 with amount 50.
			int amount = 50;
			if (sku.equals("sku_coins_20000"))
			{
				type = 0;
				amount = 20000;
			}
			else
			if (sku.equals("sku_coins_100000"))
			{
				type = 0;
				amount = 100000;
			}
			else
			if (sku.equals("sku_rubies_100"))
			{
				type = 4;
				amount = 100;
			}
			else
			if (sku.equals("sku_rubies_300"))
			{
				type = 4;
				amount = 300;
			}
			else
			if (sku.equals("sku_lucky_tickets_20"))
			{
				type = 1;
				amount = 20;
			}
			else
			if (sku.equals("sku_lucky_tickets_50"))
			{
				type = 1;
			}
			else
			if (sku.equals("sku_lucky_tickets_100"))
			{
				type = 1;
				amount = 100;
			}
			else
			if (sku.equals("sku_super_tickets_5"))
			{
				type = 2;
				amount = 5;
			}
			else
			if (sku.equals("sku_super_tickets_20"))
			{
				type = 2;
				amount = 20;
			}
			else
			if (sku.equals("sku_super_tickets_50"))
			{
				type = 2;
			}
			else
			if (sku.equals("sku_tip_1"))
			{
				type = 3;
				amount = 1;
			}
			else
			if (sku.equals("sku_tip_2"))
			{
				type = 3;
				amount = 2;
			}
			else
			if (sku.equals("sku_tip_3"))
			{
				type = 3;
				amount = 3;
			}
			else
			if (sku.equals("sku_tip_4"))
			{
				type = 3;
				amount = 4;
			}
			else
			if (sku.equals("sku_tip_5"))
			{
				type = 3;
				amount = 5;
			}
			else
			if (sku.equals("sku_tip_6"))
			{
				type = 3;
				amount = 6;
			}
			else
			if (sku.equals("sku_tip_8"))
			{
				type = 3;
				amount = 8;
			}
			else
			if (sku.equals("sku_tip_10"))
			{
				type = 3;
				amount = 10;
			}
			else
			if (sku.equals("sku_tip_12"))
			{
				type = 3;
				amount = 12;
			}
			else
			if (sku.equals("sku_tip_15"))
			{
				type = 3;
				amount = 15;
			}
			else
			if (sku.equals("sku_tip_20"))
			{
				type = 3;
				amount = 20;
			}
			else
			if (sku.equals("sku_tip_25"))
			{
				type = 3;
				amount = 25;
			}
			else
			if (sku.equals("sku_tip_30"))
			{
				type = 3;
				amount = 30;
			}
			else
			if (sku.equals("sku_tip_35"))
			{
				type = 3;
				amount = 35;
			}
			else
			if (sku.equals("sku_tip_50"))
			{
				type = 3;
			}
			else
			if (sku.equals("sku_tip_60"))
			{
				type = 3;
				amount = 60;
			}
			else
			if (sku.equals("sku_tip_65"))
			{
				type = 3;
				amount = 65;
			}
			else
			if (sku.equals("sku_tip_100"))
			{
				type = 3;
				amount = 100;
			}
			else
			if (sku.equals("sku_tip_200"))
			{
				type = 3;
				amount = 200;
			}
			else
			{
				// Unknown products repeat the previous item's type and amount.
				amount = previousAmount;
			}
			// Type 0 credits coins, types 1 and 2 add tickets under ids 7771 and 7772, type 3
			// unlocks the tipped card, and type 4 credits gems.
			switch(type)
			{
				case 0:
					showCoinReward(amount, false);
					break;
				case 1:
					grantCards(7771, amount);
					break;
				case 2:
					grantCards(7772, amount);
					break;
				case 3:
					// A tip closes the tip dialog if it is open and gives a 10 ms vibration when
					// the vibration flag is set.
					TipDialog localTipDialog = tipDialog;
					if ((localTipDialog != null) && (localTipDialog.isShowing()))
						tipDialog.hide();
					Vibrator localVibrator;
					if (((localVibrator = UserDataStore.vibrator) != null) && (SettingsFlags.visible))
					{
						try {
							localVibrator.vibrate(10);
						} catch (Exception e) {e.printStackTrace();}
					}

					// pendingTipId was set by the tip button or IAP item that launched this flow.
					// Buttons 901 to 903 start cards 7775 to 7777; other ids unlock nothing.
					switch(pendingTipId)
					{
						case 901:
							startCard(7775);
							break;
						case 902:
							startCard(7776);
							break;
						case 903:
							startCard(7777);
							break;
						default:
							break;
					}
					break;
				case 4:
					showGemReward(amount, false);
					break;
			}
			// Remembered so a following unknown SKU can reuse this amount.
			previousAmount = amount;
		}
		// Consuming the purchase lets the same product be bought again. It happens after all of
		// its SKUs were granted.
		ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(paramPurchase.getPurchaseToken()).build();
		ConsumeResponseListener listener = new ConsumeResponseListener()
		{
			@Override
			public void onConsumeResponse(BillingResult billingResult, String str)
			{
				// Response code 0 is BillingResponseCode.OK; other results are not logged here.
				if (billingResult.getResponseCode() == 0)
					Log.d(logTag, "Consume Purchase OK response!");
			}
		};
		billingClient.consumeAsync(consumeParams, listener);
	}

	public void initBilling()
	{
		// A repeated call closes the old client's connection before a new client replaces it.
		if (billingClient != null)
		{
			billingClient.endConnection();
			billingClient = null;
		}

		PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener()
		{
			@Override
			public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
			{
				// The codes are BillingClient.BillingResponseCode values: 0 OK, 1 user canceled, 7
				// item already owned, 5 developer error. Only OK with a non-null list grants
				// anything.
				switch (billingResult.getResponseCode())
				{
					case 0:
						if (purchases != null)
						{
							Log.d(logTag, "ScratchRoom --- BillingClient.BillingResponseCode.OK");
							for (Purchase purchase : purchases)
								handlePurchase(purchase);
						}
						else
							Log.d(logTag, "Null Purchase List Returned from OK response!");
						break;
					case 1:
						Log.i(logTag, "onPurchasesUpdated: User canceled the purchase");
						break;
					case 7:
						Log.i(logTag, "onPurchasesUpdated: The user already owns this item");
						break;
					case 5:
						Log.e(logTag, "onPurchasesUpdated: Developer error means that Google Play does not recognize the configuration. If you are just getting started, make sure you have configured the application correctly in the Google Play Console. The SKU product ID must match and the APK you are using must be signed with release keys.");
						break;
					default:
						Log.d(logTag, "BillingResult [" + billingResult.getResponseCode() + "]: " + billingResult.getDebugMessage());
				}
			}
		};
		// Pending purchases must be enabled for the client to build. They reach handlePurchase,
		// which skips any purchase that is not yet PURCHASED.
		billingClient = BillingClient.newBuilder(this).enablePendingPurchases()
								.setListener(purchasesUpdatedListener)
								.build();

		billingClient.startConnection(new BillingClientStateListener()
		{
			@Override
			public void onBillingServiceDisconnected()
			{
				// Purchase launches stay blocked until a setup succeeds again.
				billingReady = false;
			}

			@Override
			public void onBillingSetupFinished(BillingResult billingResult)
			{
				// On success, product details are queried. skuLoaded only turns true when that
				// response arrives.
				if (billingResult.getResponseCode() == 0)
				{
					billingReady = true;
					queryProducts();
				}
			}
		});
	}

	private void showCoinReward(int coins, boolean testOfferwall)
	{
		// addMoney returns the new balance. The count animation starts at balance minus coins; for
		// example, adding 3000 to 2000 gives 5000 and animates from 2000 up by 3000.
		long	localMoney = UserDataStore.addMoney(context, coins);
		if (!landscape)
		{
			AnimUtil.animateCountShort(actionBar.getMoneyText(), localMoney - coins, coins);
			actionBar.getMoneyText().setText(String.format(FormatStrings.NUMBER, localMoney));
		}
		else
		{
			AnimUtil.animateCountShort(moneyTextLandscape, localMoney - coins, coins);
			moneyTextLandscape.setText(String.format(FormatStrings.NUMBER, localMoney));
		}
		// The coins are credited even when the reward dialog is already open and cannot show.
		if (rewardDialog2 != null && !rewardDialog2.isShowing())
		{
			boolean	hasVideo =  IronSource.isRewardedVideoAvailable();
			// A follow-up video worth 3000 more coins is offered only when the caller asks for it
			// and a video is ready. Video rewards pass true, so one video can lead to the next.
			final boolean watchable =  testOfferwall && hasVideo;
			rewardDialog2.setCallBack(new RewardDialog.RewardCallback() {

				@Override
				public void onConfirm()
				{
					rewardDialog2.hide(false);
					if (watchable)
					{
						rewardAmount = 3000;
						watchingVideo = true;
						IronSource.showRewardedVideo("Coins");
					}
				}

				@Override
				public void onShow() {
					rewardDialog2.setBackgroundColor(0xbf << 24);
				}

				@Override
				public void onClose(boolean remoteClick) {
					rewardDialog2.setBackgroundColor(0);
				}
			});
			rewardDialog2.setRewardTitleRes(R.string.dialog_reward_title);
			rewardDialog2.setConfirmTextRes(watchable ? R.string.button_play_video : R.string.dialog_confirm);
			rewardDialog2.setConfirmVisible(false);
			rewardDialog2.show(R.drawable.coins4, watchable ? getString(R.string.message_watch_video_reward_coins_again, String.format(FormatStrings.AMOUNT, coins), String.format(FormatStrings.AMOUNT, 3000))
				: getString(R.string.dialog_reward_message, String.format(FormatStrings.AMOUNT, coins)), watchable);
			MusicPlayer.playSound(context, bigWinSoundId);
		}
	}

	private void showGemReward(int gems, boolean testOfferwall)
	{
		long	localGems = UserDataStore.addGems(context, gems);
		AnimUtil.animateCountShort(actionBar.getGemsText(), localGems - gems, gems);
		actionBar.getGemsText().setText(String.format(FormatStrings.NUMBER, localGems));
		if (rewardDialog2 != null && !rewardDialog2.isShowing())
		{
			boolean	hasVideo = IronSource.isRewardedVideoAvailable();
			final boolean watchable =  testOfferwall && hasVideo;
			int reward;
			// The icon depends on the amount: for example, 10 gems shows gems1, 100 shows gems2
			// and 300 shows gems3.
			if (gems < 50)
				reward = R.drawable.gems1;
			else
			if (gems < 150)
				reward = R.drawable.gems2;
			else
				reward = R.drawable.gems3;
			rewardDialog2.setCallBack(new RewardDialog.RewardCallback() {

				@Override
				public void onConfirm()
				{
					rewardDialog2.hide(false);
					if (watchable)
					{
						rewardAmount = 10;
						watchingVideo = true;
						IronSource.showRewardedVideo("Gems");
					}
				}

				@Override
				public void onShow() {
					rewardDialog2.setBackgroundColor(0xbf << 24);
				}

				@Override
				public void onClose(boolean remoteClick) {
					rewardDialog2.setBackgroundColor(0);
				}
			});
			rewardDialog2.setRewardTitleRes(R.string.dialog_reward_title);
			rewardDialog2.setConfirmTextRes(watchable ? R.string.button_play_video : R.string.dialog_confirm);
			rewardDialog2.setConfirmVisible(false);

			rewardDialog2.show(reward, watchable ? getString(R.string.message_watch_video_reward_gems_again, gems, 10)
				: getString(R.string.dialog_reward_gems_message, gems), watchable);
			MusicPlayer.playSound(context, bigWinSoundId);
		}
	}

	private void grantCards(int ticketType, int amount)
	{
		// The tickets are stored first, so the grant stands even when the dialog cannot open.
		UserDataStore.addTicketCount(context, ticketType, amount);
		if (rewardDialog2 != null && !rewardDialog2.isShowing())
		{
			rewardDialog2.setCallBack(new RewardDialog.RewardCallback() {

				@Override
				public void onConfirm()
				{
					rewardDialog2.hide(false);
				}

				@Override
				public void onShow() {
					rewardDialog2.setBackgroundColor(0xbf << 24);
				}

				@Override
				public void onClose(boolean remoteClick) {
					rewardDialog2.setBackgroundColor(0);
				}
			});
			// Every id except 7772 gets the cheater-card image and message.
			int resId = R.drawable.card_cheater;
			String string;
			if (ticketType == 7771)
			{
				string = getString(R.string.dialog_reward_cheater_card_message, amount);
			}
			else if (ticketType == 7772)
			{
				resId = R.drawable.card_diamond;
				string = getString(R.string.dialog_reward_diamond_card_message, amount);
			}
			else
			{
				string = getString(R.string.dialog_reward_cheater_card_message, amount);
			}
			rewardDialog2.setRewardTitleRes(R.string.dialog_reward_title);
			rewardDialog2.setConfirmTextRes(R.string.dialog_confirm);
			rewardDialog2.setConfirmVisible(false);

			rewardDialog2.show(resId, string, false);
			MusicPlayer.playSound(context, bigWinSoundId);
			// The counter of the granted ticket type and an open tickets dialog are refreshed; any
			// exception from these views is ignored.
			try {
				long left = UserDataStore.getTicketCount(context, ticketType);
				if (ticketType == 7771)
					remainCheaterText.setText(String.valueOf(left) + " ");
				else
					remainDiamondText.setText(String.valueOf(left) + " ");
				if (luckyTicketsDialog != null && luckyTicketsDialog.isShowing())
				{
					luckyTicketsDialog.refresh();
				}
			}catch(Exception ex){}
		}
	}

	/**
	 * IronSource reports rewards by placement name, and each name below maps to one reward. The
	 * other callbacks are left empty.
	 */
	RewardedVideoListener	rewardedVideoListener	=	new RewardedVideoListener() {

		@Override
		public void onRewardedVideoAvailabilityChanged(boolean b) {
		}

		@Override
		public void onRewardedVideoAdStarted() {
		}

		@Override
		public void onRewardedVideoAdShowFailed(IronSourceError error) {
		}

		@Override
		public void onRewardedVideoAdRewarded(Placement placement) {
			// Normally mainHandler already exists from initViews; this only covers a reward
			// arriving before that.
			if (mainHandler == null)
				mainHandler = new Handler();
			String	pName = placement.getPlacementName();
			// Placement names must match the strings passed to showRewardedVideo elsewhere in this
			// class.
			if ("Free_Scratchers".equals(pName))
			{
				mainHandler.post(new Runnable() {

					@Override
					public void run() {
						// The scratcher count is the third value from pickCardNumbers minus 8000;
						// for example, 8005 gives 5 scratchers. It is stored, added to
						// scratchersLeft and shown.
						int amount = UserDataStore.pickCardNumbers(context, (Integer) CardCatalog.getRewardKeys().get(cardId), false)[2] - 8000;
						MusicPlayer.playSound(context, bigWinSoundId);
						UserDataStore.addMyCardValue(context, cardId, amount);
						scratchersLeft += amount;
						if (rewardDialog != null && !rewardDialog.isShowing())
						{
							rewardDialog.setCallBack(new RewardDialog.RewardCallback() {

								@Override
								public void onShow() {
									darkBackground.setVisibility(View.VISIBLE);
									refreshAdPanel();
								}

								@Override
								public void onClose(boolean remoteClick) {
									darkBackground.setVisibility(View.GONE);
									resetAdTimer(remoteClick);
									// In landscape, the next-card button text includes the
									// remaining scratchers, so it is refreshed after the grant.
									if (landscape)
										claimNextButton.setText(getString(R.string.button_next_number, scratchersLeft));
								}

								@Override
								public void onConfirm()
								{
									rewardDialog.hide(false);
								}
							});

							int scratchersResId;
							// The image is chosen by amount: up to 2, up to 10, or more than 10.
							if (amount <= 2)
								scratchersResId = R.drawable.image_scratcher_1;
							else
							if (amount <= 10)
								scratchersResId = R.drawable.image_scratcher_2;
							else
								scratchersResId = R.drawable.image_scratcher_3;
							rewardDialog.setRewardTitleRes(R.string.dialog_reward_title);
							rewardDialog.setConfirmTextRes(R.string.dialog_confirm);
							rewardDialog.show(scratchersResId, getString(R.string.received_scratcher_number, amount,
									getString(((Integer) CardCatalog.getNameResIds().get(Integer.valueOf(cardId))).intValue())), false);
						}
						remainScratcherText.setText(scratchersLeft + " ");
					}
				});
			}
			else if ("Double_Prize".equals(pName))
			{
				mainHandler.post(new Runnable() {

					@Override
					public void run()
					{
						// Doubling only applies while the combo game is open; otherwise the reward
						// has no effect.
						if (comboView != null && comboView.getVisibility() == View.VISIBLE)
						{
							comboView.doubleReward();
						}
					}
				});
			}
			else if ("Cheaters_Card".equals(pName))
			{
				mainHandler.post(new Runnable() {

					@Override
					public void run() {
						// Each watched video adds one to the stored count. Reaching 3 grants one
						// cheater card and resets; for example, a stored 2 becomes 3, grants a
						// card and stores 0. Below 3, the dialog shows watched and remaining
						// counts and offers the next video.
						int watchCount = UserDataStore.getCheaterCardVideoTimes(context) + 1;
						if (watchCount >= 3)
						{
							watchCount = watchCount - 3;
							mainHandler.post(new Runnable() {

								@Override
								public void run() {
									UserDataStore.addTicketCount(context, 7771, 1L);
									remainCheaterText.setText(String.valueOf(UserDataStore.getTicketCount(context, 7771)) + " ");
								}
							});
							if (rewardDialog != null && !rewardDialog.isShowing())
							{
								rewardDialog.setCallBack(new RewardDialog.RewardCallback() {

									@Override
									public void onConfirm()
									{
										rewardDialog.hide(false);
										showRateDialog();
									}

									@Override
									public void onShow() {
										darkBackground.setVisibility(View.VISIBLE);
										refreshAdPanel();
									}

									@Override
									public void onClose(boolean remoteClick) {
										darkBackground.setVisibility(View.GONE);
										resetAdTimer(remoteClick);
									}
								});
								rewardDialog.setRewardTitleRes(R.string.dialog_reward_title);
								rewardDialog.setConfirmTextRes(R.string.go_rate);
								rewardDialog.show(R.drawable.card_cheater, getString(R.string.dialog_reward_cheater_card_message, 1), false);
							}
						}
						else
						{
							if (rewardDialog != null && !rewardDialog.isShowing())
							{
								rewardDialog.setCallBack(new RewardDialog.RewardCallback() {

									@Override
									public void onConfirm()
									{
										rewardDialog.hide(false);
										watchingVideo = true;
										IronSource.showRewardedVideo("Cheaters_Card");
									}

									@Override
									public void onShow() {
										darkBackground.setVisibility(View.VISIBLE);
										refreshAdPanel();
									}

									@Override
									public void onClose(boolean remoteClick) {
										darkBackground.setVisibility(View.GONE);
										resetAdTimer(remoteClick);
									}
								});
								rewardDialog.setRewardTitleRes(R.string.dialog_reward_title);
								rewardDialog.setConfirmTextRes(R.string.play_video);
								rewardDialog.show(R.drawable.card_cheater, getString(R.string.dialog_almost_there_cheater_card_message, watchCount, 3 - watchCount), true);
							}
						}
						// The count is saved after both branches, so a reset to 0 or the new
						// partial count persists.
						UserDataStore.setCheaterCardVideoTimes(context, watchCount);
					}
				});
			}
			else if ("Gems".equals(pName))
			{
				mainHandler.post(new Runnable() {

					@Override
					public void run()
					{
						// rewardAmount was set by whichever offer started this video.
						showGemReward(rewardAmount, true);
					}
				});
			}
			else if ("Coins".equals(pName))
			{
				mainHandler.post(new Runnable() {

					@Override
					public void run()
					{
						showCoinReward(rewardAmount, true);
					}
				});
			}
		}

		@Override
		public void onRewardedVideoAdOpened() {
		}

		@Override
		public void onRewardedVideoAdEnded() {
		}

		@Override
		public void onRewardedVideoAdClosed() {
		}

		@Override
		public void onRewardedVideoAdClicked(Placement placement) {
		}
	};

	///////////////////////////////
	// Re LayOut
	///////////////////////////////
	private void loadBannerAd()
	{
		AdRequest request = new AdRequest.Builder().build();
		AdSize customSize = getBannerAdSize();
		// The size must be set before loadAd; the adaptive size comes from the current screen
		// width.
		adBanner.setAdSize(customSize);
		adBanner.loadAd(request);
		adBanner.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded()
			{
				// adPending makes the toolbar rule apply on the first successful load only,
				// placing the toolbar above the ad container.
				if (adPending)
				{
					RelativeLayout.LayoutParams params;
					params = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
					params.addRule(RelativeLayout.ABOVE, R.id.id_ad_container_scratch_room);
					adPending = false;
				}
			}
		});
	}

	/**
	 * Shows the native ad panel alongside a dialog, but only when an ad has been bound and the
	 * panel is hidden.
	 */
	private void refreshAdPanel()
	{
		if (!landscape && !UserDataStore.sessionFlagB && nativeAdPanel.getIsFillAD() && !nativeAdPanel.isShowing())
			nativeAdPanel.show();
	}

	/**
	 * When a dialog closes, this hides the ad panel and restarts the 30000 ms (30 second)
	 * countdown to a fresh ad. If the panel was not showing, nothing changes and no refresh is
	 * scheduled.
	 */
	private void resetAdTimer(boolean remoteClick)
	{
		if (!landscape && !UserDataStore.sessionFlagB)
		{
			if (nativeAdPanel.isShowing())
			{
				nativeAdPanel.hide(remoteClick);
				uiHandler.removeCallbacks(refreshAdRunnable);
				uiHandler.postDelayed(refreshAdRunnable, 30000);
			}
		}
	}

	// Sets the big-win flag when the card's prize level is high enough for its prize tiers, and clears it otherwise.
	private void checkBigWin(int curPrizeLevel)
	{
		// Level 1 is always big. Level n from 2 to 5 is big when the table has more than n + 3
		// tiers; for example, a 7-tier table makes levels 1 to 3 big. -1 and all other levels
		// never are.
		bigWinPending = false;
		switch (curPrizeLevel)
		{
			case 5:
				if (levelTier > 8)
					bigWinPending = true;
				break;
			case 4:
				if (levelTier > 7)
					bigWinPending = true;
				break;
			case 3:
				if (levelTier > 6)
					bigWinPending = true;
				break;
			case 2:
				if (levelTier > 5)
					bigWinPending = true;
				break;
			case 1:
				bigWinPending = true;
				break;
			default:
				break;
		}
	}

	private void initViews(boolean landscapeLayout)
	{
		// The card's landscape flag picks the layout, and every later findViewById depends on it.
		if (landscapeLayout)
			setContentView(R.layout.activity_scratch_room_land);
		else
			setContentView(R.layout.activity_scratch_room);
		/////////////////////////////////////////////////////////////////////////
		context	=	this;
		// The streak restarts with each screen, before the first card is built.
		ScratchHelper.resetStreak();

		mainHandler = new Handler();
		// The native ad panel exists only in portrait when sessionFlagB is false, and the ad
		// helpers check the same condition.
		if (!landscapeLayout && !UserDataStore.sessionFlagB)
		{
			uiHandler = new Handler();

			nativeAdPanel = (NativeAdPanelNew) findViewById(R.id.id_native_ad_panel_new);
			nativeAdPanel.setCallBack(new NativeAdPanelNew.NativeAdPanelCallback() {

				@Override
				public void close() {
				}

				@Override
				public void onShow() {
				}
			});

			LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with the panel as root attaches the ad layout to it and returns that root,
			// so nativeAdPanel still points at the panel.
			nativeAdPanel = (NativeAdPanelNew) inflater.inflate(R.layout.ad_unit_panel_new, nativeAdPanel);
		}
		if (!landscapeLayout)
		{
			// The banner is created in code, added to the container, and loaded right away; it
			// exists only in portrait.
			adPending		=	true;
			adBanner	= new AdView(this);
			adBanner.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
			adContainer	=	 (RelativeLayout) findViewById(R.id.id_ad_container_scratch_room);
			adContainer.addView(adBanner);
			loadBannerAd();
		}
		// Snapshot of the settings. The settings dialog compares against these values when it
		// closes.
		sensorEnabled = UserDataStore.isScratchEffectOn(this);
		autoMarkEnabled = UserDataStore.isAutoMarkOn(this);

		scratchCard	=	((GuaGuaCardBase)findViewById(R.id.giv));
		scratchCard.setCallBack(new GuaGuaCardBase.ScratchCallback() {

			@Override
			public void onFirstTouch()
			{
				// Once scratching starts, ticket and scratcher offers are disabled so the card
				// cannot be swapped mid-scratch. The claim button re-enables them when the next
				// card is dealt.
				cardRevealed = true;
				luckyTicketsButton.setEnabled(false);
				remainPanel.setVisibility(View.GONE);
				remainScratcherView.setEnabled(false);
				remainDiamondView.setEnabled(false);
				remainCheaterView.setEnabled(false);
			}

			@Override
			public void onScratch(int x, int y)
			{
				// In portrait, stars spawn 62 dp above the touch point, for example 124 px at
				// density 2. Landscape uses the raw point.
				luckyEffect.spawnStar(x, (int) (y - (landscape ? 0 : 62) * GameSettings.speed));
			}
		});

		luckyEffect	=	 (LuckyEffectView) findViewById(R.id.id_lucky_effect_view);
		luckyEffect.setVisibility(View.GONE);
		luckyEffect.setIsStart(false);

		// The card's provider class is looked up by name and created by reflection. Any failure
		// lands in the catch at the end of this method.
		String		cardName = (String) CardCatalog.getClassNames().get(cardId);

		cardScratched		=	false;
		canShare			=	false;
		try
		{
			// Load Card Provider
			cardProvider = (CardBase) Class.forName(cardName).newInstance();

			// Load Card Cover
			scratchCard.setPrizeResources(cardProvider.getCoverRes(), cardProvider.getMaskRes(), R.drawable.coin, cardProvider.getScratchSize());

			// Load Card Content
			CardLayout	cardLayout	=	cardProvider.createLayout(context, 3, 7770);
			// updateStreak is told whether this layout shows a prize. That feeds the streak state
			// checkStreak uses when later cards are built.
			ScratchHelper.updateStreak(cardLayout.showPrize);
			// false marks a regular card; ticket and tip cards bind with true.
			scratchCard.bindCard(cardLayout, cardProvider.getPrizeTable(), cardProvider.getRowCount(), cardProvider.getColumnCount(), false);

			// The big-win flag must follow every new binding, because the claim button reads it
			// right after the reveal.
			checkBigWin(ScratchHelper.indexOfPrize(cardId, cardProvider.getPrize()));

			// The prize is stored encoded and decoded again on claim and for the combo stake.
			cardKey				=	UserDataStore.encodeAmount(cardProvider.getPrize());

			// The result message is built per card from its prize and shown in the quote bubble
			// after a non-big claim.
			quoteString		=	 ScratchHelper.buildResultMessage(context, cardId, cardProvider.getPrize());
			quoteLayout			=	 (RelativeLayout) findViewById(R.id.quote);
			quoteText				=	 (TextView) findViewById(R.id.quote_text);
			quoteAvatar			=	 (ImageView) findViewById(R.id.quote_avatar);

			darkBackground		= (RelativeLayout) findViewById(R.id.id_drak_bg);
			// Consuming every touch makes the dim layer block the card and buttons while a dialog
			// is open.
			darkBackground.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			leftSpotLight = findViewById(R.id.id_left_spot_light_global);
			rightSpotLight = findViewById(R.id.id_right_spot_light_global);

			// Initial scratcher count for this card; every grant and claim updates it together
			// with storage.
			scratchersLeft = UserDataStore.getMyCardValue(this, cardId);
			// Menu Bar
			if (!landscape)
			{
				actionBar = (ActionBar) findViewById(R.id.id_action_bar);
				actionBar.setBackVisible(false);
				actionBar.setCallBack(new ActionBar.ActionBarCallback() {

					@Override
					public void onButtonClick(int btnType) {
						// Button type 1 opens settings and 3 opens the rate dialog; other types
						// are ignored here.
						switch(btnType)
						{
							case 1:
								openSettings();
								break;
							case 3:
								showRateDialog();
								break;
						}
					}

					@Override
					public void onShopClick() {
						if (iapDialog != null && !iapDialog.isShowing())
						{
							iapDialog.show();
						}
					}
				});
				settingDialog = (SettingDialog) findViewById(R.id.id_setting_dialog);

				settingDialog.setCallBack(new SettingDialog.SettingCallback() {

					@Override
					public void onShow()
					{
						darkBackground.setVisibility(View.VISIBLE);
						refreshAdPanel();
					}

					@Override
					public void onHide(boolean remoteHided) {
						darkBackground.setVisibility(View.GONE);
						// Settings may have changed while the dialog was open. Auto-mark and the
						// scratch effect are compared with the cached values, and only changes are
						// applied, registering or unregistering the accelerometer listener as
						// needed.
						resetAdTimer(true);
						boolean	enabled = UserDataStore.isAutoMarkOn(context);
						if (autoMarkEnabled != enabled)
						{
							autoMarkEnabled = enabled;
							scratchCard.setmIsEnableAutoMark(autoMarkEnabled);
						}
						enabled = UserDataStore.isScratchEffectOn(context);
						if (sensorEnabled != enabled)
						{
							sensorEnabled = enabled;
							if (sensorEnabled)
							{
								sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
								sensorManager.registerListener(scratchCard, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
							}
							else
								sensorManager.unregisterListener(scratchCard);
							scratchCard.setIsEnableScratchEffect(sensorEnabled);
						}
					}
				});

				personalStatusDialog = (PersonalStatusDialog) findViewById(R.id.id_personal_status_dialog);
				personalStatusDialog.setCallBack(new PersonalStatusDialog.PersonalStatusDialogCallback() {

					@Override
					public void onShow()
					{
						darkBackground.setVisibility(View.VISIBLE);
						refreshAdPanel();
					}

					@Override
					public void onHide(boolean remoteHided) {
						darkBackground.setVisibility(View.GONE);
						resetAdTimer(true);
						try {
							View localView = ((Activity) context).getCurrentFocus();
							((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(localView.getWindowToken(), 0);
							String	tmp = personalStatusDialog.getNameText();
							UserDataStore.setUserName(context, tmp);
							personalStatus.setName(tmp);
						}
						catch(Exception ex){}
					}

					@Override
					public void onPickPhoto()
					{
						pickImage();
					}
				});
			}
			else
			{
				moneyTextLandscape = (TextView) findViewById(R.id.id_text_money);
			}

			rewardDialog = (RewardDialog) findViewById(R.id.id_reward_dialog);
			rewardDialog2 = (RewardDialog) findViewById(R.id.id_reward_dialog2);

			buyCardDialog = (BuyCardDialog) findViewById(R.id.id_buy_card_dialog);
			buyCardDialog.setCallBack(new BuyCardDialog.DialogCallback() {

				@Override
				public void onShow()
				{
					darkBackground.setVisibility(View.VISIBLE);
					refreshAdPanel();
				}

				@Override
				public void onDismiss(boolean remoteClick)
				{
					darkBackground.setVisibility(View.GONE);
					resetAdTimer(remoteClick);
				}

				@Override
				public void onClaimGift(int boughtCardId, boolean desBuy) {
					// Gifts always carry 30 cheater cards. desBuy shows the received message and
					// refreshes the counter; otherwise a mission-complete message appears.
					int amount = 30;
					if (desBuy)
					{
						remainCheaterText.setText(String.valueOf(UserDataStore.getTicketCount(context, 7771)) + " ");
						if (rewardDialog2 != null && !rewardDialog2.isShowing())
						{
							rewardDialog2.setCallBack(new RewardDialog.RewardCallback() {

								@Override
								public void onShow() {
									rewardDialog2.setBackgroundColor(0xbf << 24);
								}

								@Override
								public void onClose(boolean remoteClick) {
									rewardDialog2.setBackgroundColor(0);
								}

								@Override
								public void onConfirm()
								{
									rewardDialog2.hide(false);
								}
							});
							rewardDialog2.setRewardTitleRes(R.string.dialog_reward_title);
							rewardDialog2.setConfirmTextRes(R.string.dialog_confirm);
							rewardDialog2.show(R.drawable.card_cheater, getString(R.string.dialog_reward_cheater_card_message, amount), false);
						}
					}
					else
					{
						if (rewardDialog2 != null && !rewardDialog2.isShowing())
						{
							rewardDialog2.setCallBack(new RewardDialog.RewardCallback() {

								@Override
								public void onShow() {
									rewardDialog2.setBackgroundColor(0xbf << 24);
								}

								@Override
								public void onClose(boolean remoteClick) {
									rewardDialog2.setBackgroundColor(0);
								}

								@Override
								public void onConfirm()
								{
									rewardDialog2.hide(false);
								}
							});
							rewardDialog2.setRewardTitle(getString(R.string.mission_earn_cheater_card, amount));
							rewardDialog2.setConfirmTextRes(R.string.dialog_close);
							rewardDialog2.show(R.drawable.card_cheater, getString(R.string.message_complete_gift, amount, getString(R.string.lucky_ticket_name)), false);
						}
					}
				}

				@Override
				public void onBuyProduct(String code)
				{
				}

				@Override
				public void onPlayNow(int num)
				{
				}
			});

			resultDialog = (ResultDialog) findViewById(R.id.id_result_dialog);
			resultDialog.setCallBack(new ResultDialog.ResultCallback() {

				@Override
				public void onShow() {
					darkBackground.setVisibility(View.VISIBLE);
					refreshAdPanel();
				}

				@Override
				public void onClose(boolean remoteClick) {
					darkBackground.setVisibility(View.GONE);
					resetAdTimer(true);
				}

				@Override
				public void onActionClick()
				{
					// The result dialog's action offers free scratchers for a video. The amount
					// shown comes from the same pickCardNumbers formula as the reward.
					if (rewardDialog2 != null && !rewardDialog2.isShowing())
					{
						rewardDialog2.setCallBack(new RewardDialog.RewardCallback() {

							@Override
							public void onConfirm()
							{
								watchingVideo = true;
								IronSource.showRewardedVideo("Free_Scratchers");
								resultDialog.hide(false);
								rewardDialog2.hide(false);
							}

							@Override
							public void onShow() {
								rewardDialog2.setBackgroundColor(0xbf << 24);
							}

							@Override
							public void onClose(boolean remoteClick) {
								rewardDialog2.setBackgroundColor(0);
							}
						});
						int amount = UserDataStore.pickCardNumbers(context, (Integer) CardCatalog.getRewardKeys().get(cardId), false)[2] - 8000;
						int scratchersResId;
						if (amount <= 2)
							scratchersResId = R.drawable.image_scratcher_1;
						else
						if (amount <= 10)
							scratchersResId = R.drawable.image_scratcher_2;
						else
							scratchersResId = R.drawable.image_scratcher_3;
						rewardDialog2.setRewardTitle(getString(R.string.mission_title));
						rewardDialog2.setConfirmTextRes(R.string.play_video);
						rewardDialog2.show(scratchersResId, getString(R.string.message_watch_video_reward_card, amount), true);
					}
				}

				@Override
				public void onLeftClick() {
					// The result dialog's left action is the only path in this class that finishes
					// the activity on purpose.
					finish();
				}
			});

			rateDialog = (RateDialog) findViewById(R.id.id_rate_dialog);
			rateDialog.setCallBack(new RateDialog.RateCallback() {

				@Override
				public void onShow() {
					darkBackground.setVisibility(View.VISIBLE);
					refreshAdPanel();
				}

				@Override
				public void onRate(boolean remoteClick)
				{
					// Opens the store listing. If no app can handle the intent, the exception is
					// ignored and the dialog still closes.
					try {
						Intent intent = new Intent("android.intent.action.VIEW");
						intent.setData(Uri.parse("market://details?id=com.dorlador.las_vegas"));
						if (context != null)
							context.startActivity(intent);
					} catch (Exception localException) {}
					rateDialog.hide(false);
				}

				@Override
				public void onFeedback(boolean hasAuthenticode)
				{
					try {
						// Opens an email chooser for feedback. A missing mail app is ignored and
						// the dialog closes anyway.
						Intent localIntent = new Intent("android.intent.action.SEND");
						localIntent.setType("message/rfc822");
						localIntent.putExtra("android.intent.extra.EMAIL", new String[]{"support@feedback.example"});
						localIntent.putExtra("android.intent.extra.SUBJECT", getString(R.string.share_brandmark));
						localIntent.putExtra("android.intent.extra.TEXT", "");
						startActivity(Intent.createChooser(localIntent, getString(R.string.go_email)));
					} catch (ActivityNotFoundException localActivityNotFoundException) {}
					rateDialog.hide(false);
				}

				@Override
				public void close() {
					darkBackground.setVisibility(View.GONE);
					resetAdTimer(true);
				}
			});

			tipDialog = (TipDialog) findViewById(R.id.id_tip_dialog);
			tipDialog.setCallBack(new TipDialog.OfferCallback() {

				@Override
				public void onOfferClick(int btnId)
				{
					// Tip buttons 901 to 903 map to the top three prize tiers, prizes[0] to
					// prizes[2], through getSkuTip. Any other id gives an empty SKU that finds no
					// details.
					if (billingReady && skuLoaded && billingClient != null)
					{
						int[] prizes = ScratchHelper.getPrizeTable(cardId);
						pendingTipId = btnId;
						String	skuChosen;
						switch(btnId)
						{
							case 901:
								skuChosen = ScratchHelper.getSkuTip(prizes[0]);
								break;
							case 902:
								skuChosen = ScratchHelper.getSkuTip(prizes[1]);
								break;
							case 903:
								skuChosen = ScratchHelper.getSkuTip(prizes[2]);
								break;
							default:
								skuChosen = "";
								break;
						}
						SkuDetails skuDetails = skuDetailsMap.get(skuChosen);
						if (skuDetails != null)
						{
							BillingFlowParams flowParams = BillingFlowParams.newBuilder()
											.setSkuDetails(skuDetails)
											.build();
							billingClient.launchBillingFlow((Activity) context, flowParams).getResponseCode();
						}
					}
				}

				@Override
				public void onShow() {
					showSpotLights();
				}

				@Override
				public void onCloseClicked() {
					// After a user close, prepareNextCard offers tips less often.
					tipAutoShow	=	true;
				}

				@Override
				public void close() {
					hideSpotLights();
				}
			});

			// Shared level value, refreshed again whenever a level-up animation ends.
			SettingsFlags.level = ScratchHelper.getLevel(UserDataStore.getEx(this), false);
			personalStatus = (PersonalStatus) findViewById(R.id.id_personal_status);
			personalStatus.setLevel(ScratchHelper.getLevel(UserDataStore.getEx(this), true));
			personalStatus.setDiamondResource(ScratchHelper.getDiamondDrawable(ScratchHelper.getLevel(UserDataStore.getEx(this), false), false));
			personalStatus.setName(UserDataStore.getUserName(this));
			personalStatus.setCallBack(new PersonalStatus.PersonalStatusViewCallback() {

				@Override
				public void onClick() {
					if (personalStatusDialog != null && !personalStatusDialog.isShowing())
					{
						int level = ScratchHelper.getLevel(UserDataStore.getEx(context), false);
						// level_info shows level / 10 and the scale factor times 3600000. Because
						// onPause multiplies milliseconds by the factor, that product is the bonus
						// money per hour.
						personalStatusDialog.show(getString(R.string.my_status), UserDataStore.getUserName(context), userLevel,
								ScratchHelper.getDiamondDrawable(level, true),
								getString(R.string.level_full_name, getString(ScratchHelper.getDiamondName(level)), userLevel),
								getString(R.string.level_info, level * 1.0f / 10.0f, (int) (ScratchHelper.getScaleFactor(level) * 60.0f * 60.0f * 1000.0f)));
					}
				}
			});
			String photoPath = UserDataStore.getUserAvatarUri(this);
			// An empty stored path means no custom avatar, so the view keeps its default.
			if (!"".equals(photoPath))
				personalStatus.setPhoto(Uri.parse(photoPath));

			int experience = UserDataStore.getEx(this);
			int level = ScratchHelper.getLevel(experience, false);
			userLevel = ScratchHelper.getLevel(experience, true);
			// The bar spans the current level. Max is 10 per point of the level's range, and
			// progress is 10 per point earned; for example, start 100, end 150 and experience 120
			// give max 500 and progress 200.
			int levelStart = ScratchHelper.getXpForLevel(level);
			int levelEnd = ScratchHelper.getXpForLevel(level + 1);
			exBar = (ExBar) findViewById(R.id.id_ex_bar);
			exBar.setExText(getString(R.string.level_name, userLevel));
			exBar.getProgressBar().setMax((levelEnd - levelStart) * 10);
			exBar.getProgressBar().setProgress((experience - levelStart) * 10);

			levelUpDialog = (LevelUpDialog) findViewById(R.id.id_level_up_dialog);
			levelUpDialog.setCallBack(new LevelUpDialog.LevelUpCallback() {

				@Override
				public void onShowStart() {
					showSpotLights();
				}

				@Override
				public void onRate()
				{
					showRateDialog();
				}

				@Override
				public void close() {
					hideSpotLights();
				}
			});

			bigWinDialog = (BigWinDialog) findViewById(R.id.id_big_win_dialog);
			bigWinDialog.setCallBack(new BigWinDialog.BigWinCallback() {

				@Override
				public void close()
				{
					// Closing the big win unblocks the claim button and shows a level-up that the
					// claim deferred.
					bigWinPending = false;
					if (levelUpPending)
					{
						int totalExperience = UserDataStore.getEx(context);
						userLevel	= ScratchHelper.getLevel(totalExperience, true);
						showLevelUp(totalExperience, userLevel);
					}
					hideSpotLights();
				}

				@Override
				public void onShow() {
					showSpotLights();
				}

				@Override
				public void onRate()
				{
					showRateDialog();
				}

				@Override
				public void onShare() {
					shareCard();
				}
			});

			luckyTicketsDialog = (LuckyTicketsDialog) findViewById(R.id.id_lucky_tickets_dialog);
			luckyTicketsDialog.setCallBack(new LuckyTicketsDialog.LuckyTicketsCallback() {

				@Override
				public void onUseTicket(int btnId)
				{
					// A ticket is spent only when the count is positive and a regular card (7770)
					// is in play. The count drops before the ticket card starts.
					if (UserDataStore.getTicketCount(context, btnId) > 0 && currentCardId == 7770)
					{
						UserDataStore.addTicketCount(context, btnId, -1);
						startLuckyCard(btnId);
						luckyTicketsButton.setEnabled(false);
						remainPanel.setVisibility(View.GONE);
						remainScratcherView.setEnabled(false);
						remainDiamondView.setEnabled(false);
						remainCheaterView.setEnabled(false);
						luckyTicketsDialog.hide(true);
					}
				}

				@Override
				public void onBuy(String btnId)
				{
					if (billingReady && skuLoaded && billingClient != null)
					{
						// Ticket shop buttons pass the SKU string itself, so it is looked up
						// directly.
						SkuDetails skuDetails = skuDetailsMap.get(btnId);
						if (skuDetails != null)
						{
							BillingFlowParams flowParams = BillingFlowParams.newBuilder()
											.setSkuDetails(skuDetails)
											.build();
							billingClient.launchBillingFlow((Activity) context, flowParams).getResponseCode();
						}
					}
				}

				@Override
				public void onShow() {
					showSpotLights();
				}

				@Override
				public void close() {
					hideSpotLights();
				}
			});

			feedbackDialog = (FeedbackDialog) findViewById(R.id.id_feedback_dialog);
			feedbackDialog.setCallBack(new FeedbackDialog.FeedbackCallback() {

				@Override
				public void onShow() {
					darkBackground.setVisibility(View.VISIBLE);
					refreshAdPanel();
				}

				@Override
				public void onHide(boolean remoteHided, boolean hasAuthenticode) {
					darkBackground.setVisibility(View.GONE);
					resetAdTimer(remoteHided);
				}

				@Override
				public void onDismiss() {
				}

				@Override
				public void onNeutral() {
				}

				@Override
				public void onSecondary() {
				}

				@Override
				public void onPositive()
				{
				}
			});
			feedbackDialog2 = (FeedbackDialog) findViewById(R.id.id_feedback_dialog2);
			feedbackDialog2.setCallBack(new FeedbackDialog.FeedbackCallback() {

				@Override
				public void onShow() {
					feedbackDialog2.setBackgroundColor(0xbf << 24);
				}

				@Override
				public void onHide(boolean remoteHided, boolean hasAuthenticode) {
					feedbackDialog2.setBackgroundColor(0);
				}

				@Override
				public void onDismiss() {
				}

				@Override
				public void onNeutral() {
				}

				@Override
				public void onSecondary() {
				}

				@Override
				public void onPositive()
				{
				}
			});

			luckyTicketsButton = (Button) findViewById(R.id.lucky_tickets_btn);
			luckyTicketsButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View paramAnonymousView) {
					if (luckyTicketsDialog != null && !luckyTicketsDialog.isShowing())
					{
						luckyTicketsDialog.show();
					}
				}
			});

			remainPanel = (RelativeLayout) findViewById(R.id.id_remain_panel);
			remainScratcherText	= ((TextView) findViewById(R.id.id_remain_scratcher_text));
			remainDiamondText	= ((TextView) findViewById(R.id.id_remain_diamond_text));
			remainCheaterText	= ((TextView) findViewById(R.id.id_remain_cheater_text));
			// The counters are written with a trailing space, and every later update keeps that
			// format.
			remainScratcherText.setText(scratchersLeft + " ");
			remainDiamondText.setText(String.valueOf(UserDataStore.getTicketCount(context, 7772)) + " ");
			remainCheaterText.setText(String.valueOf(UserDataStore.getTicketCount(context, 7771)) + " ");
			remainScratcherView	= findViewById(R.id.id_remain_scratcher);
			remainDiamondView	= findViewById(R.id.id_remain_diamond);
			remainCheaterView	= findViewById(R.id.id_remain_cheater);

			remainScratcherView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0)
				{
					// Tapping the scratcher counter offers free scratchers for a video, or shows
					// the owned count when no video is ready.
					if (IronSource.isRewardedVideoAvailable())
					{
						if (rewardDialog != null && !rewardDialog.isShowing())
						{
							rewardDialog.setCallBack(new RewardDialog.RewardCallback() {

								@Override
								public void onShow() {
									darkBackground.setVisibility(View.VISIBLE);
									refreshAdPanel();
								}

								@Override
								public void onClose(boolean remoteClick) {
									darkBackground.setVisibility(View.GONE);
									resetAdTimer(remoteClick);
								}

								@Override
								public void onConfirm()
								{
									watchingVideo = true;
									IronSource.showRewardedVideo("Free_Scratchers");
									rewardDialog.hide(false);
								}
							});
							int amount = UserDataStore.pickCardNumbers(context, (Integer) CardCatalog.getRewardKeys().get(cardId), false)[2] - 8000;
							int scratchersResId;
							if (amount <= 2)
								scratchersResId = R.drawable.image_scratcher_1;
							else
							if (amount <= 10)
								scratchersResId = R.drawable.image_scratcher_2;
							else
								scratchersResId = R.drawable.image_scratcher_3;
							rewardDialog.setRewardTitle(getString(R.string.get_free_scratcher, amount));
							rewardDialog.setConfirmTextRes(R.string.button_play_video);
							rewardDialog.show(scratchersResId, getString(R.string.message_watch_video_reward_card, amount), true);
						}
					}
					else
					{
						feedbackDialog.setCallBack(new FeedbackDialog.FeedbackCallback() {

							@Override
							public void onShow() {
								darkBackground.setVisibility(View.VISIBLE);
								refreshAdPanel();
							}

							@Override
							public void onHide(boolean remoteHided, boolean hasAuthenticode) {
								darkBackground.setVisibility(View.GONE);
								resetAdTimer(remoteHided);
							}

							@Override
							public void onDismiss() {
							}

							@Override
							public void onNeutral() {
							}

							@Override
							public void onSecondary() {
							}

							@Override
							public void onPositive()
							{
								feedbackDialog.hide(false);
							}
						});
						feedbackDialog.show(getString(R.string.own_scratcher) + UserDataStore.getMyCardValue(context, cardId), 0, false, null, false, null, true, getString(R.string.dialog_close), false, null, false, false);
					}
				}
			});

			remainDiamondView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0)
				{
					if (rewardDialog != null && !rewardDialog.isShowing())
					{
						// The count is captured when the dialog opens. Confirm then either uses
						// one ticket or opens the ticket shop.
						final long diamonds = UserDataStore.getTicketCount(context, 7772);
						rewardDialog.setCallBack(new RewardDialog.RewardCallback() {

							@Override
							public void onShow() {
								darkBackground.setVisibility(View.VISIBLE);
								refreshAdPanel();
							}

							@Override
							public void onClose(boolean remoteClick) {
								darkBackground.setVisibility(View.GONE);
								resetAdTimer(remoteClick);
							}

							@Override
							public void onConfirm()
							{
								rewardDialog.hide(false);
								if (diamonds > 0 && currentCardId == 7770)
								{
									UserDataStore.addTicketCount(context, 7772, -1);
									startLuckyCard(7772);
									luckyTicketsButton.setEnabled(false);
									remainPanel.setVisibility(View.GONE);
									remainScratcherView.setEnabled(false);
									remainDiamondView.setEnabled(false);
									remainCheaterView.setEnabled(false);
								}
								else
								{
									if (luckyTicketsDialog != null && !luckyTicketsDialog.isShowing())
									{
										luckyTicketsDialog.show();
									}
								}
							}
						});
						rewardDialog.setRewardTitleRes(R.string.super_ticket_name);
						// The confirm label and question switch between use and buy depending on
						// whether the player holds any.
						rewardDialog.setConfirmTextRes(diamonds > 0 ? R.string.button_use : R.string.buy);
						rewardDialog.show(R.drawable.card_diamond, getString(R.string.dialog_use_diamond_card_message, diamonds) + getString(
								diamonds > 0 ? R.string.dialog_ask_for_use : R.string.dialog_ask_for_buy_diamond_card), false);
					}
				}
			});

			remainCheaterView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0)
				{
					if (rewardDialog != null && !rewardDialog.isShowing())
					{
						final long cheaters = UserDataStore.getTicketCount(context, 7771);
						rewardDialog.setCallBack(new RewardDialog.RewardCallback() {

							@Override
							public void onShow() {
								darkBackground.setVisibility(View.VISIBLE);
								refreshAdPanel();
							}

							@Override
							public void onClose(boolean remoteClick) {
								darkBackground.setVisibility(View.GONE);
								resetAdTimer(remoteClick);
							}

							@Override
							public void onConfirm()
							{
								rewardDialog.hide(false);
								if (cheaters > 0 && currentCardId == 7770)
								{
									UserDataStore.addTicketCount(context, 7771, -1);
									startLuckyCard(7771);
									luckyTicketsButton.setEnabled(false);
									remainPanel.setVisibility(View.GONE);
									remainScratcherView.setEnabled(false);
									remainDiamondView.setEnabled(false);
									remainCheaterView.setEnabled(false);
								}
								else
								{
									if (luckyTicketsDialog != null && !luckyTicketsDialog.isShowing())
									{
										luckyTicketsDialog.show();
									}
								}
							}
						});
						rewardDialog.setRewardTitleRes(R.string.lucky_ticket_name);
						rewardDialog.setConfirmTextRes(cheaters > 0 ? R.string.button_use : R.string.buy);
						rewardDialog.show(R.drawable.card_cheater, getString(R.string.dialog_use_cheater_card_message, cheaters) + getString(
								cheaters > 0 ? R.string.dialog_ask_for_use : R.string.dialog_ask_for_buy_cheater_card), false);
					}
				}
			});

			comboButton = (Button) findViewById(R.id.combo_btn);
			comboView	= (ComboView) findViewById(R.id.combo_view);
			comboView.setCallBack(new ComboView.ComboCallback() {

				@Override
				public void onShow() {
					darkBackground.setVisibility(View.VISIBLE);
					refreshAdPanel();
				}

				@Override
				public void onHide(boolean remoteClick) {
					darkBackground.setVisibility(View.GONE);
					resetAdTimer(remoteClick);
				}

				@Override
				public void onBet(int bet)
				{
					// A bet disables the combo button for this card and debits the stake. The
					// animation runs from the old balance by -bet.
					comboEnabled	= false;
					updateComboButton();
					long	localMoney = UserDataStore.getMoney(context);
					if (!landscape)
					{
						AnimUtil.animateCountShort(actionBar.getMoneyText(), localMoney, -bet);
						actionBar.getMoneyText().setText(String.format(FormatStrings.NUMBER, UserDataStore.addMoney(context, -bet)));
					}
					else
					{
						AnimUtil.animateCountShort(moneyTextLandscape, localMoney, -bet);
						moneyTextLandscape.setText(String.format(FormatStrings.NUMBER, UserDataStore.addMoney(context, -bet)));
					}
				}

				@Override
				public void onNoSideChosen()
				{
					feedbackDialog2.setCallBack(new FeedbackDialog.FeedbackCallback() {

						@Override
						public void onShow() {
							feedbackDialog2.setBackgroundColor(0xbf << 24);
						}

						@Override
						public void onHide(boolean remoteHided, boolean hasAuthenticode) {
							feedbackDialog2.setBackgroundColor(0);
						}

						@Override
						public void onDismiss() {
						}

						@Override
						public void onNeutral() {
						}

						@Override
						public void onSecondary() {
						}

						@Override
						public void onPositive()
						{
							feedbackDialog2.hide(false);
						}
					});
					feedbackDialog2.show(getString(R.string.not_choose_side), 0, false, null, false, null, false, null, false, null, false, true);
				}

				@Override
				public void onDoubleRequest()
				{
					// The doubling video is offered only when one is ready; otherwise the no-video
					// notice shows.
					if (IronSource.isRewardedVideoAvailable())
					{
						if (rewardDialog2 != null && !rewardDialog2.isShowing())
						{
							rewardDialog2.setCallBack(new RewardDialog.RewardCallback() {

								@Override
								public void onConfirm()
								{
									rewardDialog2.hide(false);
									watchingVideo = true;
									IronSource.showRewardedVideo("Double_Prize");
								}

								@Override
								public void onShow() {
									rewardDialog2.setBackgroundColor(0xbf << 24);
								}

								@Override
								public void onClose(boolean remoteClick) {
									rewardDialog2.setBackgroundColor(0);
								}
							});
							rewardDialog2.setRewardTitle(getString(R.string.mission_title));
							rewardDialog2.setConfirmTextRes(R.string.button_play_video);
							rewardDialog2.show(R.drawable.coins4, getString(R.string.message_watch_video_double), true);
						}
					}
					else
					{
						showNoVideoDialog();
					}
				}

				@Override
				public void onFinish() {
					comboEnabled	= false;
					updateComboButton();
				}

				@Override
				public void onWin(final int share)
				{
					// A combo win credits the share the same way a bet debits it, animating from
					// the old balance.
					long	localMoney = UserDataStore.getMoney(context);
					if (!landscape)
					{
						AnimUtil.animateCountShort(actionBar.getMoneyText(), localMoney, share);
						actionBar.getMoneyText().setText(String.format(FormatStrings.NUMBER, UserDataStore.addMoney(context, share)));
					}
					else
					{
						AnimUtil.animateCountShort(moneyTextLandscape, localMoney, share);
						moneyTextLandscape.setText(String.format(FormatStrings.NUMBER, UserDataStore.addMoney(context, share)));
					}
				}
			});

			comboButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0)
				{
					if (context != null)
					{
						// The combo view must not be set up again while it is already open.
						if (comboView.getVisibility() == View.VISIBLE)
							return;
						try{
							if (quoteLayout != null){
								quoteLayout.clearAnimation();
								quoteLayout.setVisibility(View.GONE);
							}
							comboView.setVideoAvailable(IronSource.isRewardedVideoAvailable());
							// The combo stake base is the current card's prize, decoded from
							// cardKey.
							comboView.setup((int) UserDataStore.parseAmount(cardKey), 0, false);
							comboView.show();
						}
						catch(Exception ex){ex.printStackTrace();}
					}
				}
			});

			cardInfoButton = (Button) findViewById(R.id.card_info_btn);

			cardInfoButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0)
				{
					if (comboView.getVisibility() == View.VISIBLE)
						return;
					// The card info dialog opens in mode 30002 with the catalog's info image for
					// this card.
					buyCardDialog.show(30002, cardId, getString(R.string.card_info), (Integer) CardCatalog.getInfoImageIds().get(cardId));
				}
			});

			toolbar = (RelativeLayout) findViewById(R.id.id_scratchoom_toolbar);
			shareButton = (Button) findViewById(R.id.share_btn);
			shareButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					shareCard();
				}
			});
			// Sharing starts disabled, since canShare is false until a claim.
			updateShareButton();

			claimNextButton	=	((Button) findViewById(R.id.id_claim_next_btn));
			claimNextButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View paramAnonymousView)
				{
					// After a big-win claim, dealing waits until bigWinDialog closes and clears
					// bigWinPending.
					if (cardScratched && bigWinPending)
						return;
					if (cardScratched)
					{
						if (comboView.getVisibility() == View.VISIBLE)
							return;
						// Back to a regular card: the id, start music and quote bubble are reset
						// before dealing.
						currentCardId = 7770;
						if (musicResId != startMusicResId)
						{
							musicResId = startMusicResId;
							MusicPlayer.stop();
							MusicPlayer.release();
							MusicPlayer.play(context, musicResId);
						}
						if (quoteLayout != null){
							quoteLayout.clearAnimation();
							quoteLayout.setVisibility(View.GONE);
						}
						comboEnabled	= false;
						updateComboButton();
						// prepareNextCard returns false when no scratchers are left; the ticket
						// controls then stay disabled from the claim.
						if (prepareNextCard()){
							luckyTicketsButton.setEnabled(true);
							claimNextButton.setText(R.string.button_claim);
							remainPanel.setVisibility(View.VISIBLE);
							remainScratcherView.setEnabled(true);
							remainDiamondView.setEnabled(true);
							remainCheaterView.setEnabled(true);
						}
					}
					else
					{
						// Handle level up for exp
						final int	totalExperience =	UserDataStore.addExBalance(context, 1L);
						// Experience landing exactly on a threshold means this point started a new
						// level. The bar then animates within the old range; for example,
						// thresholds 100 and 150 with experience 150 give curTier 100 and progress
						// 50, which fills the old bar before it resets.
						final int	curLevel		= ScratchHelper.getLevel(totalExperience, false);
						userLevel		= ScratchHelper.getLevel(totalExperience, true);
						int curTier		= ScratchHelper.getXpForLevel(curLevel);
						if (totalExperience == curTier)
						{
							levelUpPending = true;
							curTier	=	ScratchHelper.getXpForLevel(curLevel - 1);
						}
						else
							levelUpPending = false;

						if (levelUpPending)
						{
							// Claiming is blocked until the level-up scale animation resets the
							// bar and re-enables the button.
							claimNextButton.setEnabled(false);
						}

						int progress = totalExperience - curTier;
						// Animates only the point just earned, from (progress - 1) * 10 to
						// progress * 10 over 100 ms.
						Animation anim = new ProgressAnimation(exBar.getProgressBar(), (progress - 1) * 10, progress * 10);
						anim.setDuration(100);
						anim.setAnimationListener(new Animation.AnimationListener(){
							@Override
							public void onAnimationEnd(Animation animation)
							{
								if (levelUpPending)
								{
									if (!landscape)
									{
										SettingsFlags.level = ScratchHelper.getLevel(UserDataStore.getEx(context), false);
										personalStatus.setLevel(ScratchHelper.getLevel(UserDataStore.getEx(context), true));
										personalStatus.setDiamondResource(ScratchHelper.getDiamondDrawable(ScratchHelper.getLevel(UserDataStore.getEx(context), false), false));
									}
									ScaleAnimation	scaleAnim	=	new ScaleAnimation(1f, 1.05f, 1f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
									scaleAnim.setDuration(500);
									scaleAnim.setInterpolator(new OvershootInterpolator());
									scaleAnim.setAnimationListener(new Animation.AnimationListener ()
									{
										@Override
										public void onAnimationEnd(Animation animation)
										{
											// New bar range for the level just reached, starting
											// empty.
											exBar.getProgressBar().setMax(10 * (ScratchHelper.getXpForLevel(curLevel + 1) - ScratchHelper.getXpForLevel(curLevel)));
											exBar.getProgressBar().setProgress(0);
											exBar.setExText(getString(R.string.level_name, userLevel));
											remainScratcherText.setText(scratchersLeft + " ");
											claimNextButton.setEnabled(true);
										}
										@Override
										public void onAnimationStart(Animation animation)
										{
										}
										@Override
										public void onAnimationRepeat(Animation animation)
										{
										}
									});
									exBar.startAnimation(scaleAnim);
								}
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationStart(Animation animation) {
							}
						});
						exBar.startAnimation(anim);

						if (comboView.getVisibility() == View.VISIBLE)
							return;

						luckyEffect.setVisibility(View.GONE);
						luckyEffect.setIsStart(false);

						// Ending any touch in progress before revealAll keeps a half-finished
						// scratch from drawing over the revealed card.
						scratchCard.sendTouchUp();
						scratchCard.revealAll();
						canShare	=	true;
						cardRevealed = true;
						comboEnabled	=	false;
						updateComboButton();
						luckyTicketsButton.setEnabled(false);
						remainPanel.setVisibility(View.GONE);
						remainScratcherView.setEnabled(false);
						remainDiamondView.setEnabled(false);
						remainCheaterView.setEnabled(false);

						long prize	=	UserDataStore.parseAmount(cardKey);
						if (prize	>	topPrizeNew)
						{
							topPrizeNew	=	prize;
						}
						if (prize	>	todayTopPrize)
						{
							todayTopPrize	=	prize;
						}
						// Session values feed the daily stats in onPause; the total values feed
						// the result dialog.
						sessionTotalPrize	+= cardProvider.getPrice();
						sessionPrizeSum		+= prize;
						sessionCardCount++;
						totalPrizeSum		+= prize;
						totalCardCount++;

						if (prize	>	bestPrize)
							bestPrize	=	prize;
						int prizeInt = (int) prize;
						// The prize level drives the sound, big-win choice, share record and
						// certificate style below.
						lastPrize	=	 ScratchHelper.indexOfPrize(cardId, prizeInt);
						int	specialFlag;

						// The thresholds match checkBigWin and choose between the big-win and
						// normal win sounds and specialFlag. -1, meaning no tier, plays no sound.
						switch (lastPrize)
						{
							case -1:
								specialFlag	=	0;
								break;
							case 5:
								if (levelTier > 8)
								{
									specialFlag	=	1;
									MusicPlayer.playSound(context, bigWinSoundId);
								}
								else
								{
									specialFlag	=	0;
									MusicPlayer.playSound(context, winSoundId);
								}
								break;
							case 4:
								if (levelTier > 7)
								{
									specialFlag	=	1;
									MusicPlayer.playSound(context, bigWinSoundId);
								}
								else
								{
									specialFlag	=	0;
									MusicPlayer.playSound(context, winSoundId);
								}
								break;
							case 3:
								if (levelTier > 6)
								{
									specialFlag	=	1;
									MusicPlayer.playSound(context, bigWinSoundId);
								}
								else
								{
									specialFlag	=	0;
									MusicPlayer.playSound(context, winSoundId);
								}
								break;
							case 2:
								if (levelTier > 5)
								{
									specialFlag	=	1;
									MusicPlayer.playSound(context, bigWinSoundId);
								}
								else
								{
									specialFlag	=	0;
									MusicPlayer.playSound(context, winSoundId);
								}
								break;
							case 1:
								specialFlag	=	1;
								MusicPlayer.playSound(context, bigWinSoundId);
								break;
							default:
								specialFlag	=	0;
								MusicPlayer.playSound(context, winSoundId);
								break;
						}
						// Share Button
						if (lastPrize > 0)
						{
							updateShareButton();
							// A tier won for the first time on this card is recorded and the array
							// is reloaded.
							boolean taken = false;
							if (prizeHistory != null)
							for (int i = 0; i < prizeHistory.length; i++)
							{
								if (prizeHistory[i] == lastPrize)
								{
									taken	= true;
									break;
								}
							}
							if (!taken)
							{
								UserDataStore.recordPrize(context, cardId, lastPrize);
								prizeHistory = UserDataStore.getPrizeUserIndices(context, cardId);
							}
						}
						// A big win gives a 100 ms vibration when the vibration flag is set, then
						// shows the big-win dialog titled by tier.
						if (specialFlag	==	1)
						{
							Vibrator	localVibrator;

							if (((localVibrator = UserDataStore.vibrator) != null) && (SettingsFlags.visible))
							{
								try {
									localVibrator.vibrate(100);
								} catch (Exception e) {e.printStackTrace();}
							}

							// The first-prize title is the default, used for tier 1.
							int	resId		=	R.string.dialog_first_prize_title;
							switch(lastPrize)
							{
								case 5:
									resId		=	R.string.dialog_fifth_prize_title;
									break;
								case 4:
									resId		=	R.string.dialog_fourth_prize_title;
									break;
								case 3:
									resId		=	R.string.dialog_third_prize_title;
									break;
								case 2:
									resId		=	R.string.dialog_second_prize_title;
									break;
							}
							showBigWin(getString(resId), prize);
						}
						else
						{
							// With the quote switch on, a non-big claim shows a speech bubble for
							// a few seconds.
							if (SettingsFlags.locked)
							{
								RelativeLayout.LayoutParams	params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
											RelativeLayout.LayoutParams.WRAP_CONTENT);
								Animation	bubbleAnim;
								// A # prefix marks a quote in the player's voice. The mark is
								// stripped and the bubble sits at the bottom with the player's
								// avatar.
								if (!quoteString.startsWith("#"))
								{
									// Portrait draws 1 or 2 (left or right bubble); landscape
									// draws 0 to 2, adding the top bubble.
									int	bount;
									if (!landscape)
										bount	=	UserDataStore.random.nextInt(2) + 1;
									else
										bount	=	UserDataStore.random.nextInt(3);
									switch(bount)
									{
										case 0:
											quoteLayout.setBackgroundResource(R.drawable.bubble_up);
											params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
											params.addRule(RelativeLayout.CENTER_HORIZONTAL);
											bubbleAnim = AnimUtil.scaleBounce(0.5f, 0f, 4000);
											break;
										case 1:
											quoteLayout.setBackgroundResource(R.drawable.bubble_left);
											params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
											params.addRule(RelativeLayout.CENTER_VERTICAL);
											bubbleAnim = AnimUtil.scaleBounce(0f, 0.5f, 4000);
											break;
										case 2:
											quoteLayout.setBackgroundResource(R.drawable.bubble_right);
											params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
											params.addRule(RelativeLayout.CENTER_VERTICAL);
											bubbleAnim = AnimUtil.scaleBounce(1f, 0.5f, 4000);
											break;
										default:
											quoteLayout.setBackgroundResource(R.drawable.bubble_down);
											params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
											params.addRule(RelativeLayout.CENTER_HORIZONTAL);
											bubbleAnim = AnimUtil.scaleBounce(0.5f, 1f, 4000);
											break;
									}
									// Winning quotes use avatars 0 to 4 and zero-prize quotes use
									// 5 to 9.
									quoteAvatar.setImageResource(avatarIds[UserDataStore.random.nextInt(5) + (prize != 0 ? 0 : 5)]);
								}
								else
								{
									quoteString	= quoteString.replace("#", "");
									quoteLayout.setBackgroundResource(R.drawable.bubble_down);
									params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
									params.addRule(RelativeLayout.CENTER_HORIZONTAL);
									bubbleAnim = AnimUtil.scaleBounce(0.5f, 1f, 3000);
									String userPhotoPath = UserDataStore.getUserAvatarUri(context);
									if (!"".equals(userPhotoPath))
									{
										quoteAvatar.setImageURI(Uri.parse(userPhotoPath));
									}
									else
									{
										quoteAvatar.setImageResource(R.drawable.avatar);
									}
								}

								quoteLayout.setLayoutParams(params);
								quoteLayout.setVisibility(View.VISIBLE);
								quoteText.setText(quoteString);

								// The bubble hides itself when its animation ends.
								if (bubbleAnim != null)
								{
									bubbleAnim.setAnimationListener(new Animation.AnimationListener(){
										@Override
										public void onAnimationEnd(Animation animation)
										{
											quoteLayout.setVisibility(View.GONE);
										}
										@Override
										public void onAnimationStart(Animation animation)
										{
										}
										@Override
										public void onAnimationRepeat(Animation animation)
										{
										}
									});
								}
								quoteLayout.startAnimation(bubbleAnim);
								// Tapping the bubble dismisses it at once.
								quoteLayout.setOnTouchListener(new View.OnTouchListener() {
									@Override
									public boolean onTouch(View v, MotionEvent event) {
										v.clearAnimation();
										v.setVisibility(View.GONE);
										return true;
									}
								});
							}
						}

						// With a big win, the level-up waits for bigWinDialog's close callback
						// instead.
						if (levelUpPending && specialFlag == 0)
							showLevelUp(totalExperience, userLevel);

						if (prize != 0)
						{
							comboEnabled	=	true;
							updateComboButton();
							long localMoney = UserDataStore.getMoney(context);
							// Higher levels add a bonus on top of the prize.
							int reward = prizeInt +
											(int) Math.ceil(prize * (ScratchHelper.getLevel(UserDataStore.getEx(context), false) * 1f / 1000f));
							// The level bonus rounds up; for example, prize 500 at level 20 adds
							// ceil(500 * 20 / 1000) = 10, crediting 510.
							if (!landscape)
							{
								AnimUtil.animateCountShort(actionBar.getMoneyText(), localMoney, reward);
								actionBar.getMoneyText().setText(String.format(FormatStrings.NUMBER, UserDataStore.addMoney(context, reward)));
							}
							else
							{
								AnimUtil.animateCountShort(moneyTextLandscape, localMoney, reward);
								moneyTextLandscape.setText(String.format(FormatStrings.NUMBER, UserDataStore.addMoney(context, reward)));
							}
							sessionWinCount++;
						}

						// From here on, the claim button deals the next card.
						cardScratched	= true;

						// One scratcher is spent per claim, both in storage and in the local copy.
						// The landscape button shows the remaining count.
						UserDataStore.addMyCardValue(context, cardId, -1);
						scratchersLeft--;
						claimNextButton.setText(landscape ? getString(R.string.button_next_number, scratchersLeft) : getString(R.string.button_next));
						remainScratcherText.setText(scratchersLeft + " ");
					}
				}
			});
			// Sound ids are loaded last and used by claims, rewards and big wins.
			winSoundId = MusicPlayer.loadSound(this, R.raw.win);
			bigWinSoundId = MusicPlayer.loadSound(this, R.raw.win_big);
			specialSoundId = MusicPlayer.loadSound(this, R.raw.spe_offer);
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
			// Any failure while building views is reported as an analytics event tagged with the
			// card id.
			String tmp = "LV3 Crash2 Card ID:" + cardId;
			mTracker.send(new HitBuilders.EventBuilder().setCategory(tmp).setAction(tmp).setLabel(tmp).build());
		}
	}

	private void shareCard()
	{
		// Sharing is blocked while the combo game is open.
		if (comboView.getVisibility()	==	View.VISIBLE)
			return;
		// From API 33 the permission is READ_MEDIA_IMAGES; below that it is
		// WRITE_EXTERNAL_STORAGE. A request returns to onRequestPermissionsResult under 991314.
		String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.WRITE_EXTERNAL_STORAGE";
		if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
		{
			ActivityCompat.requestPermissions(this, new String[] {permission}, 991314);
		}
		else if (scratchCard.getPrizeBackground() != null && context != null)
		{
			// The image is built in ShareImageTask behind a progress dialog, which the task
			// dismisses when done.
			try{
				progressDialog = new ProgressDialog(context);
				progressDialog = ProgressDialog.show(context, null, getResources().getString(R.string.share_creating), true);
				new ShareImageTask().execute(new Void[]{null});
			}
			catch(Exception e){e.printStackTrace();}
		}
	}

///////////////////
// SceneManager
///////////////////
	private void hideSpotLights()
	{
		// clearAnimation stops the endlessly repeating animations started by showSpotLights.
		leftSpotLight.setVisibility(View.GONE);
		leftSpotLight.clearAnimation();
		rightSpotLight.setVisibility(View.GONE);
		rightSpotLight.clearAnimation();
	}

	public void showBigWin(String title, long prize)
	{
		// Switches to little_mary. Dealing the next regular card restores the start track.
		bigWinDialog.show(title, prize);
		MusicPlayer.playSound(context, bigWinSoundId);
		musicResId = R.raw.little_mary;
		MusicPlayer.stop();
		MusicPlayer.release();
		MusicPlayer.play(this, musicResId);
	}

	private void showTip()
	{
		MusicPlayer.playSound(context, specialSoundId);
		// Labels for the top three prize tiers match the buttons 901 to 903, which onOfferClick
		// maps to prizes[0] to prizes[2].
		int[] prizes = ScratchHelper.getPrizeTable(cardId);
		// One of three tip images is chosen at random; 0 keeps the first.
		int random = UserDataStore.random.nextInt(3);
		int resId = R.drawable.tip_waiteress_1;
		switch(random)
		{
			case 1:
				resId = R.drawable.tip_waiteress_2;
				break;
			case 2:
				resId = R.drawable.tip_waiteress_3;
				break;
		}
		tipDialog.show(resId, ScratchHelper.getTierLabel(prizes[0]), ScratchHelper.getTierLabel(prizes[1]), ScratchHelper.getTierLabel(prizes[2]));
	}

///////////////////
// Billing
///////////////////
	private void queryProducts()
	{
		Log.d("ScratchRoom", "startQueryProduct");
		// loaded stays false until the details response has been parsed. prepareNextCard offers
		// tips only after that.
		ProductIds.loaded = false;

		List<String> skuList = new ArrayList<String> ();
		skuList.add("sku_rubies_100");
		skuList.add("sku_rubies_300");
		skuList.add("sku_lucky_tickets_20");
		skuList.add("sku_lucky_tickets_50");
		skuList.add("sku_lucky_tickets_100");
		skuList.add("sku_super_tickets_5");
		skuList.add("sku_super_tickets_20");
		skuList.add("sku_super_tickets_50");

		skuList.add("sku_tip_1");
		skuList.add("sku_tip_2");
		skuList.add("sku_tip_3");
		skuList.add("sku_tip_4");
		skuList.add("sku_tip_5");
		skuList.add("sku_tip_6");

		skuList.add("sku_tip_8");
		skuList.add("sku_tip_10");
		skuList.add("sku_tip_12");
		skuList.add("sku_tip_15");
		skuList.add("sku_tip_20");
		skuList.add("sku_tip_25");

		skuList.add("sku_tip_30");
		skuList.add("sku_tip_35");
		skuList.add("sku_tip_50");
		skuList.add("sku_tip_60");
		skuList.add("sku_tip_65");

		skuList.add("sku_tip_100");
		skuList.add("sku_tip_200");
		SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
		// All of these are one-time in-app products, consumed after purchase.
		params.setSkusList(skuList).setType("inapp");

		SkuDetailsResponseListener listener = new SkuDetailsResponseListener() {
			@Override
			public void onSkuDetailsResponse(final BillingResult billingResult, List<SkuDetails> skuDetailsList)
			{
				try
				{
					// skuLoaded is set before parsing, so an exception while parsing still leaves
					// it true, while ProductIds.loaded stays false.
					skuLoaded = true;
					// The map is rebuilt from each response, so only SKUs the store returned can
					// launch a flow.
					skuDetailsMap.clear();
					for (SkuDetails skuDetails : skuDetailsList)
					{
						String sku = skuDetails.getSku();
						skuDetailsMap.put(sku, skuDetails);
						// getPrice returns the store's formatted price string, which is copied
						// into ProductIds for the dialogs.
						if (sku.equals("sku_rubies_100"))
							ProductIds.rubies100Price = skuDetails.getPrice();
						else
						if (sku.equals("sku_rubies_300"))
							ProductIds.rubies300Price = skuDetails.getPrice();
						else
						if (sku.equals("sku_lucky_tickets_20"))
							ProductIds.luckyTickets20Price = skuDetails.getPrice();
						else
						if (sku.equals("sku_lucky_tickets_50"))
							ProductIds.luckyTickets50Price = skuDetails.getPrice();
						else
						if (sku.equals("sku_lucky_tickets_100"))
							ProductIds.luckyTickets100Price = skuDetails.getPrice();
						else
						if (sku.equals("sku_super_tickets_5"))
							ProductIds.superTickets5Price = skuDetails.getPrice();
						else
						if (sku.equals("sku_super_tickets_20"))
							ProductIds.superTickets20Price = skuDetails.getPrice();
						else
						if (sku.equals("sku_super_tickets_50"))
							ProductIds.superTickets50Price = skuDetails.getPrice();
						else
						if (sku.equals("sku_tip_1"))
							ProductIds.priceTip1 = skuDetails.getPrice();
						else if (sku.equals("sku_tip_2"))
							ProductIds.priceTip2 = skuDetails.getPrice();
						else if (sku.equals("sku_tip_3"))
							ProductIds.priceTip3 = skuDetails.getPrice();
						else if (sku.equals("sku_tip_4"))
							ProductIds.priceTip4 = skuDetails.getPrice();
						else if (sku.equals("sku_tip_5"))
							ProductIds.priceTip5 = skuDetails.getPrice();
						else if (sku.equals("sku_tip_6"))
							ProductIds.priceTip6 = skuDetails.getPrice();
						else if (sku.equals("sku_tip_8"))
							ProductIds.priceTip8 = skuDetails.getPrice();
						else if (sku.equals("sku_tip_10"))
							ProductIds.priceTip10 = skuDetails.getPrice();
						else if (sku.equals("sku_tip_12"))
							ProductIds.priceTip12 = skuDetails.getPrice();
						else if (sku.equals("sku_tip_15"))
							ProductIds.priceTip15 = skuDetails.getPrice();
						else if (sku.equals("sku_tip_20"))
							ProductIds.priceTip20 = skuDetails.getPrice();
						else if (sku.equals("sku_tip_25"))
							ProductIds.priceTip25 = skuDetails.getPrice();
						else if (sku.equals("sku_tip_30"))
							ProductIds.priceTip30 = skuDetails.getPrice();
						else if (sku.equals("sku_tip_35"))
							ProductIds.priceTip35 = skuDetails.getPrice();
						else if (sku.equals("sku_tip_50"))
							ProductIds.priceTip50 = skuDetails.getPrice();
						else if (sku.equals("sku_tip_60"))
							ProductIds.priceTip60 = skuDetails.getPrice();
						else if (sku.equals("sku_tip_65"))
							ProductIds.priceTip65 = skuDetails.getPrice();
						else if (sku.equals("sku_tip_100"))
							ProductIds.priceTip100 = skuDetails.getPrice();
						else if (sku.equals("sku_tip_200"))
							ProductIds.priceTip200 = skuDetails.getPrice();
					}
					ProductIds.loaded = true;
				}
				catch(Exception e)
				{
					Log.e("ScratchRoom", e.toString());
				}
			}
		};

		// The response arrives asynchronously through the listener above.
		billingClient.querySkuDetailsAsync(params.build(), listener);
	}

	/**
	 * Keeps the window out of any display cutout area. onCreate only calls this on API 28 and
	 * above.
	 */
	@TargetApi(28)
	public void enableCutoutMode()
	{
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
		getWindow().setAttributes(lp);
	}

	private void pickImage()
	{
		// The picker is blocked while the combo game is open.
		if (comboView.getVisibility()	==	View.VISIBLE)
			return;
		// The permission choice matches shareCard, but the request code is 991315, which leads to
		// the picker on grant.
		String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.WRITE_EXTERNAL_STORAGE";
		if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
		{
			ActivityCompat.requestPermissions(this, new String[] {permission}, 991315);
		}
		else
		{
			try {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				Activity activity = (Activity) context;
				activity.startActivityForResult(intent, 101);
			}
			catch (Exception e){ }
		}
	}

	/**
	 * gems true uses feedbackDialog with the shared dim layer and ad panel. false uses
	 * feedbackDialog2 with its own backdrop, which can stack over another dialog, as in the
	 * gem-exchange path.
	 */
	public void showMessageDialog(String tip, String confirm, boolean gems)
	{
		if (gems)
		{
			feedbackDialog.setCallBack(new FeedbackDialog.FeedbackCallback() {

				@Override
				public void onShow() {
					darkBackground.setVisibility(View.VISIBLE);
					refreshAdPanel();
				}

				@Override
				public void onHide(boolean remoteHided, boolean hasAuthenticode) {
					darkBackground.setVisibility(View.GONE);
					resetAdTimer(remoteHided);
				}

				@Override
				public void onDismiss() {
				}

				@Override
				public void onNeutral() {
				}

				@Override
				public void onSecondary() {
				}

				@Override
				public void onPositive()
				{
					feedbackDialog.hide(true);
				}
			});
			feedbackDialog.show(tip, 0, false, null, false, null, true, confirm, false, null, false, false);
		}
		else
		{
			feedbackDialog2.setCallBack(new FeedbackDialog.FeedbackCallback() {

				@Override
				public void onShow() {
					feedbackDialog2.setBackgroundColor(0xbf << 24);
				}

				@Override
				public void onHide(boolean remoteHided, boolean hasAuthenticode) {
					feedbackDialog2.setBackgroundColor(0);
				}

				@Override
				public void onDismiss() {
				}

				@Override
				public void onNeutral() {
				}

				@Override
				public void onSecondary() {
				}

				@Override
				public void onPositive()
				{
					feedbackDialog2.hide(true);
				}
			});
			feedbackDialog2.show(tip, 0, false, null, false, null, true, confirm, false, null, false, false);
		}
	}

	private void showSpotLights()
	{
		leftSpotLight.setVisibility(View.VISIBLE);
		rightSpotLight.setVisibility(View.VISIBLE);
		// Alpha flickers between 0.9 and 0.84, reversing every 200 ms forever.
		AlphaAnimation	aa = new AlphaAnimation(0.9f, 0.84f);
		aa.setDuration(200);
		aa.setRepeatCount(Animation.INFINITE);
		aa.setRepeatMode(Animation.REVERSE);

		// The left light swings from 25 to -15 degrees around its top-left corner over 2 seconds,
		// reversing forever.
		RotateAnimation ra = new RotateAnimation(25f, -15f, 0f, 0f);
		ra.setDuration(2000);
		ra.setRepeatCount(Animation.INFINITE);
		ra.setRepeatMode(Animation.REVERSE);

		// false lets each child animation keep its own interpolator and timing.
		AnimationSet	as = new AnimationSet(false);
		as.addAnimation(aa);
		as.addAnimation(ra);

		leftSpotLight.setVisibility(View.VISIBLE);
		leftSpotLight.startAnimation(as);

		AlphaAnimation	ba = new AlphaAnimation(0.9f, 0.84f);
		ba.setDuration(200);
		ba.setRepeatCount(Animation.INFINITE);
		ba.setRepeatMode(Animation.REVERSE);

		// The right light mirrors the left, swinging from -25 to 15 degrees around its top-right
		// corner.
		RotateAnimation ca = new RotateAnimation(-25f, 15f
				, Animation.RELATIVE_TO_SELF,
				  1.0f,
				  Animation.RELATIVE_TO_SELF,
				  0.0f);
		ca.setDuration(2000);
		ca.setRepeatCount(Animation.INFINITE);
		ca.setRepeatMode(Animation.REVERSE);

		AnimationSet	bs = new AnimationSet(false);
		bs.addAnimation(ba);
		bs.addAnimation(ca);

		rightSpotLight.setVisibility(View.VISIBLE);
		rightSpotLight.startAnimation(bs);
	}

	/**
	 * Only portrait has a settings dialog. The call does nothing in landscape or when the dialog
	 * is already open.
	 */
	public void openSettings()
	{
		if (!landscape)
		{
			if (settingDialog != null && !settingDialog.isShowing())
				settingDialog.show();
		}
	}

	/**
	 * Starts the card unlocked by a tip. The layout is built for the ticket id and bound with the
	 * ticket flag, and the regular card state is reset around it.
	 */
	private	void	startCard(int ticketCardId)
	{
		if (scratchCard != null && cardProvider != null)
		{
			CardLayout	cardLayout	=	cardProvider.createLayout(context, 1, ticketCardId);
			scratchCard.bindCard(cardLayout, cardProvider.getPrizeTable(), cardProvider.getRowCount(), cardProvider.getColumnCount(), true);
			cardKey				=	UserDataStore.encodeAmount(cardProvider.getPrize());
			quoteString		=	ScratchHelper.buildResultMessage(context, cardId, cardProvider.getPrize());
			cardScratched		=	false;
			canShare			=	false;
			checkBigWin(ScratchHelper.indexOfPrize(cardId, cardProvider.getPrize()));

			updateShareButton();
			currentCardId	=	ticketCardId;
			luckyEffect.setVisibility(View.VISIBLE);
			// Slides the new card in and starts the star effect.
			startTranslateAnimation();
			// Marked as revealed at once, so pressing back before claiming shows the leave
			// warning.
			cardRevealed = true;
			musicResId = R.raw.little_mary;
			MusicPlayer.stop();
			MusicPlayer.release();
			MusicPlayer.play(this, musicResId);

			luckyTicketsButton.setEnabled(false);
			remainPanel.setVisibility(View.GONE);
			remainScratcherView.setEnabled(false);
			remainDiamondView.setEnabled(false);
			remainCheaterView.setEnabled(false);
		}
	}

	/**
	 * Starts a ticket card. Depending on how many tickets of that kind were used, the layout is
	 * swapped for a special one.
	 */
	private	void	startLuckyCard(int ticketCardId)
	{
		if (scratchCard != null && cardProvider != null)
		{
			CardLayout	cardLayout	=	cardProvider.createLayout(context, 1, ticketCardId);
			int	luckyTicketAmount;
			long amount;
			switch (ticketCardId)
			{
				case 7771:
					amount = UserDataStore.getUsedLuckyTickets(this);
					// Lucky tickets get layout 7773 for the first 11 uses (counts 0 to 10) and at
					// every multiple of 25 after that. For example, count 11 gets the normal
					// layout and count 25 the special one.
					if (amount <= 10 || amount % 25 == 0)
						luckyTicketAmount = 1;
					else
						luckyTicketAmount = 0;
					// The use counter goes up after the check, so the stored count before this use
					// decides.
					UserDataStore.setUsedLuckyTickets(this, amount + 1);
					remainCheaterText.setText(String.valueOf(UserDataStore.getTicketCount(context, 7771)) + " ");
					break;
				case 7772:
					amount = UserDataStore.getUsedSuperTickets(this);
					// Super tickets get layout 7774 at counts 0 to 8 and at multiples of 8 after
					// that, such as 16 and 24.
					if (amount <= 8 || amount % 8 == 0)
						luckyTicketAmount = 1;
					else
						luckyTicketAmount = 0;
					UserDataStore.setUsedSuperTickets(this, amount + 1);
					remainDiamondText.setText(String.valueOf(UserDataStore.getTicketCount(context, 7772)) + " ");
					break;
				default:
					// Any other id follows the lucky-ticket rule but leaves the counters on screen
					// unchanged.
					amount = UserDataStore.getUsedLuckyTickets(this);
					if (amount <= 10 || amount % 25 == 0)
						luckyTicketAmount = 1;
					else
						luckyTicketAmount = 0;
					UserDataStore.setUsedLuckyTickets(this, amount + 1);
					break;
			}
			if (luckyTicketAmount == 1)
			{
				switch (ticketCardId)
				{
					case 7771:
						cardLayout	=	cardProvider.createLayout(context, 1, 7773);
						break;
					case 7772:
						cardLayout	=	cardProvider.createLayout(context, 1, 7774);
						break;
					default:
						cardLayout	=	cardProvider.createLayout(context, 1, 7773);
						break;
				}
			}
			// The prize, quote and big-win flag are read after the final layout choice, so they
			// match the card that is bound.
			scratchCard.bindCard(cardLayout, cardProvider.getPrizeTable(), cardProvider.getRowCount(), cardProvider.getColumnCount(), true);
			cardKey				=	UserDataStore.encodeAmount(cardProvider.getPrize());
			quoteString		=	ScratchHelper.buildResultMessage(context, cardId, cardProvider.getPrize());
			cardScratched		=	false;
			canShare			=	false;
			checkBigWin(ScratchHelper.indexOfPrize(cardId, cardProvider.getPrize()));

			updateShareButton();
			currentCardId	=	ticketCardId;
			luckyEffect.setVisibility(View.VISIBLE);
			startTranslateAnimation();
			cardRevealed = true;
			musicResId = R.raw.little_mary;
			MusicPlayer.stop();
			MusicPlayer.release();
			MusicPlayer.play(this, musicResId);
		}
	}

	/**
	 * Deals the next regular card and returns true. When no scratchers are left, it offers a
	 * free-scratcher video or a no-card notice and returns false. The music returns to the start
	 * track in both cases.
	 */
	private boolean prepareNextCard()
	{
		if (musicResId != startMusicResId)
		{
			musicResId = startMusicResId;
			MusicPlayer.stop();
			MusicPlayer.release();
			MusicPlayer.play(this, musicResId);
		}
		if (scratchCard != null && cardProvider != null)
		{
			if (scratchersLeft <= 0)
			{
				if (IronSource.isRewardedVideoAvailable())
				{
					if (rewardDialog != null && !rewardDialog.isShowing())
					{
						rewardDialog.setCallBack(new RewardDialog.RewardCallback() {

							@Override
							public void onShow() {
								darkBackground.setVisibility(View.VISIBLE);
								refreshAdPanel();
							}

							@Override
							public void onClose(boolean remoteClick) {
								darkBackground.setVisibility(View.GONE);
								resetAdTimer(remoteClick);
							}

							@Override
							public void onConfirm()
							{
								watchingVideo = true;
								IronSource.showRewardedVideo("Free_Scratchers");
								rewardDialog.hide(false);
							}
						});
						int amount = UserDataStore.pickCardNumbers(context, (Integer) CardCatalog.getRewardKeys().get(cardId), false)[2] - 8000;
						int scratchersResId;
						if (amount <= 2)
							scratchersResId = R.drawable.image_scratcher_1;
						else
						if (amount <= 10)
							scratchersResId = R.drawable.image_scratcher_2;
						else
							scratchersResId = R.drawable.image_scratcher_3;
						rewardDialog.setRewardTitleRes(R.string.not_enough_card);
						rewardDialog.setConfirmTextRes(R.string.button_play_video);
						rewardDialog.show(scratchersResId, getString(R.string.message_watch_video_reward_card, amount), true);
					}
				}
				else
				{
					feedbackDialog.setCallBack(new FeedbackDialog.FeedbackCallback() {

						@Override
						public void onShow() {
							darkBackground.setVisibility(View.VISIBLE);
							refreshAdPanel();
						}

						@Override
						public void onHide(boolean remoteHided, boolean hasAuthenticode) {
							darkBackground.setVisibility(View.GONE);
							resetAdTimer(remoteHided);
						}

						@Override
						public void onDismiss() {
						}

						@Override
						public void onNeutral() {
						}

						@Override
						public void onSecondary() {
						}

						@Override
						public void onPositive()
						{
							feedbackDialog.hide(false);
						}
					});
					feedbackDialog.show(getString(R.string.not_enough_card), 0, false, null, false, null, true, getString(R.string.dialog_close), false, null, false, false);
				}
				return false;
			}
			// checkStreak gets the total tickets scratched so far: the stored base plus this
			// session. For example, 40 stored and 3 this session give 43.
			CardLayout	cardLayout	=	cardProvider.createLayout(context, ScratchHelper.checkStreak(scratchCountBase + sessionCardCount), 7770);
			ScratchHelper.updateStreak(cardLayout.showPrize);
			scratchCard.bindCard(cardLayout, cardProvider.getPrizeTable(), cardProvider.getRowCount(), cardProvider.getColumnCount(), false);
			// The mask is reset because the previous card was scratched off.
			scratchCard.setMask(cardProvider.getMaskRes());
			cardKey				=	UserDataStore.encodeAmount(cardProvider.getPrize());
			quoteString		=	ScratchHelper.buildResultMessage(context, cardId, cardProvider.getPrize());
			cardScratched		=	false;
			canShare			=	false;
			// Until the first touch, back goes to the result dialog instead of warning.
			cardRevealed		=	false;
			checkBigWin(ScratchHelper.indexOfPrize(cardId, cardProvider.getPrize()));
			updateShareButton();
			// Occasionally offer the tip dialog, less often once it was declined.
			if (ProductIds.loaded && (!tipAutoShow && UserDataStore.random.nextInt(20) == 0 || tipAutoShow && UserDataStore.random.nextInt(100) == 0))
			{
				// A tip needs loaded prices. The chance is 1 in 20 per card, or 1 in 100 after the
				// player has closed the tip dialog.
				showTip();
			}
		}
		return true;
	}

	/**
	 * Shows this activity's lifetime totals with leave and free-scratcher actions. The video
	 * action is enabled only when a video is ready.
	 */
	private void showResultDialog()
	{
		if (resultDialog != null && resultDialog.isShowing())
			return;
		boolean hasVideo = IronSource.isRewardedVideoAvailable();
		int amount = UserDataStore.pickCardNumbers(context, (Integer) CardCatalog.getRewardKeys().get(cardId), false)[2] - 8000;
		resultDialog.showResult(String.format(FormatStrings.PRIZE, totalPrizeSum), String.format(FormatStrings.PRIZE, bestPrize),
				String.format(FormatStrings.NUMBER, totalCardCount), true,
				getString(R.string.scratch_result), true,
				getString(R.string.dialog_leave), hasVideo,
				getString(R.string.get_free_scratcher, amount), true);
	}

	/**
	 * Slides the card in from one card-width to the left over 800 ms after a 400 ms delay,
	 * overshooting slightly, and starts the star effect.
	 */
	public void startTranslateAnimation()
	{
		OvershootInterpolator	oi	=	new OvershootInterpolator();
		Animation	anim1	= new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				-1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		anim1.setInterpolator(oi);
		anim1.setDuration(800);
		anim1.setStartOffset(400);
		scratchCard.startAnimation(anim1);
		luckyEffect.setIsStart(true);
	}

	/**
	 * Copies comboEnabled onto the button; callers set the flag first.
	 */
	public void updateComboButton()
	{
		if (comboEnabled)
			comboButton.setEnabled(true);
		else
			comboButton.setEnabled(false);
	}

	/**
	 * Copies canShare onto the button; callers set the flag first.
	 */
	public void updateShareButton()
	{
		if (canShare)
			shareButton.setEnabled(true);
		else
			shareButton.setEnabled(false);
	}

	/**
	 * Shows the level-up dialog with the level name, level / 10, the hourly bonus (scale factor
	 * times 3600000 ms) and the cards unlocked at this level, then switches to the win music.
	 */
	public void showLevelUp(int totalExperience, int level)
	{
		int tmpLevel = ScratchHelper.getLevel(totalExperience, false);
		levelUpDialog.show(getString(R.string.level_full_name, getString(ScratchHelper.getDiamondName(tmpLevel)), level),
				tmpLevel * 1f / 10f, (int) (ScratchHelper.getScaleFactor(tmpLevel) * 60 * 60 * 1000), findCardsForLevel(tmpLevel));
		MusicPlayer.playSound(context, bigWinSoundId);
		musicResId = R.raw.little_mary;
		MusicPlayer.stop();
		MusicPlayer.release();
		MusicPlayer.play(this, musicResId);
	}

	public void showRateDialog()
	{
		if (rateDialog != null && rateDialog.isShowing())
			return;
		rateDialog.showDefault();
	}

	/**
	 * Collects the catalog cards whose unlock level equals cardLev, marking each one unlocked as
	 * it goes. It returns null rather than an empty array when none match.
	 */
	private	int[]	findCardsForLevel(int cardLev){
		// The locale code picks which catalog list is scanned; unlisted codes use the default
		// list.
		int	ri	= UserDataStore.getLocaleCode();
		int[]	cardArray;
		if (ri != 5550)
		{
			if (ri == 5551)
				cardArray	=	CardCatalog.cards5551;
			else if (ri == 5556)
				cardArray	=	CardCatalog.cards5556;
			else
				cardArray	=	CardCatalog.cardsDefault;
		}
		else
			cardArray	=	CardCatalog.cardsDefault;

		ArrayList<Integer> _tmp = new ArrayList<Integer>();
		int levelSize = cardArray.length;
		for (int i = 0; i < levelSize; ++i)
		{
			if (((Integer) CardCatalog.getUnlockLevels().get(Integer.valueOf(cardArray[i]))).intValue() == cardLev)
			{
				_tmp.add(cardArray[i]);
				UserDataStore.setScratcherUnlocked(this, cardArray[i], true);
			}
		}
		levelSize = _tmp.size();
		if (levelSize == 0)
			return null;
		int ret[] = new int[levelSize];
		for (int i = 0; i < levelSize; ++i)
		{
			ret[i] = _tmp.get(i);
		}
		return ret;
	}

	public Bitmap createShareBitmap()
	{
		Paint p = new Paint();
		p.setAntiAlias(true);
		Resources res = context.getResources();
		Bitmap baseShareBmp = BitmapFactory.decodeResource(res, R.drawable.share_background2);
		// A decoded resource bitmap is immutable, and a Canvas needs a mutable ARGB_8888 copy to
		// draw on.
		baseShareBmp = baseShareBmp.copy(Bitmap.Config.ARGB_8888, true);
		Canvas cvs = new Canvas(baseShareBmp);

		Bitmap cardBgBitmap = scratchCard.getPrizeBackground();
		float bgWidth = cardBgBitmap.getWidth();
		float bgHeight = cardBgBitmap.getHeight();
		float ratio;
		// Wide cards, with width over height of at least 1.2, fit 110 dp of width; others fit 120
		// dp of height. For example, a 300x200 px card at density 2 scales by 220/300 to about
		// 220x147 px.
		if (bgWidth / bgHeight >= 1.2f)
			ratio = 110 * GameSettings.speed / bgWidth;
		else
			ratio = 120 * GameSettings.speed / bgHeight;
		// The scaled card is centered in a 142 by 129 dp area, offset 4 dp right and 77 dp down.
		// With the example above, startX = (284 - 220) / 2 + 8 = 40 px.
		float startX = (142 * GameSettings.speed - bgWidth * ratio) / 2f + 4 * GameSettings.speed;
		float startY = (129 * GameSettings.speed - bgHeight * ratio) / 2f + 77 * GameSettings.speed;

		Matrix sMatrix = new Matrix();
		sMatrix.setScale(ratio, ratio);
		cvs.drawBitmap(Bitmap.createBitmap(cardBgBitmap, 0, 0, (int)bgWidth, (int)bgHeight, sMatrix, true), startX, startY, p);

		int cardNameResId = R.string.card_prize;
		// The tier picks the prize title; no tier keeps the generic card_prize text.
		int curPrizeLevel = ScratchHelper.indexOfPrize(cardId, cardProvider.getPrize());

		switch (curPrizeLevel)
		{
			case 5:
				cardNameResId = R.string.card_prize_5;
				break;
			case 4:
				cardNameResId = R.string.card_prize_4;
				break;
			case 3:
				cardNameResId = R.string.card_prize_3;
				break;
			case 2:
				cardNameResId = R.string.card_prize_2;
				break;
			case 1:
				cardNameResId = R.string.card_prize_1;
				break;
			default:
				break;
		}

		Bitmap logo = BitmapFactory.decodeResource(res, R.drawable.icon);
		// The app icon is scaled to 18 dp high and drawn at (102, 45) dp.
		ratio = 18 * GameSettings.speed / logo.getHeight();
		sMatrix = new Matrix();
		sMatrix.setScale(ratio, ratio);
		logo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), sMatrix, true);
		cvs.drawBitmap(logo, 102 * GameSettings.speed, 45 * GameSettings.speed, p);

		p.setColor(0xff000000);
		p.setTextSize(13 * GameSettings.speed);
		String dateString = DateFormat.format("yyyy/MM/dd", new Date()).toString();
		// The date is centered on x = 209 dp.
		cvs.drawText(dateString, 209 * GameSettings.speed - p.measureText(dateString) / 2f, 179 * GameSettings.speed, p);
		p.setColor(0xffff0000);
		p.setTextSize(29 * GameSettings.speed);
		p.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		String title	=	getResources().getString(cardNameResId);
		cvs.drawText(title, 180 * GameSettings.speed, 107 * GameSettings.speed, p);
		String userName	=	 UserDataStore.getUserName(this);
		float	targetsize = 50 * GameSettings.speed;

		// Shrink the name until it fits the available width.
		do
		{
			// The first pass gives 45 dp, then the size drops by 5 dp until the name is at most
			// 120 dp wide. An empty name stops after one pass.
			targetsize -= 5 * GameSettings.speed;
			p.setTextSize(targetsize);
		} while (p.measureText(userName) > 120 * GameSettings.speed);

		p.setColor(0xff000000);
		// Half the final text size is added to the baseline, so shorter sizes sit higher.
		cvs.drawText(userName, 209 * GameSettings.speed - p.measureText(userName) / 2f, 141 * GameSettings.speed + targetsize / 2f, p);

		p.setColor(0xff000000);
		p.setTextSize(40 * GameSettings.speed);
		// The prize amount gets a white shadow and is right-aligned at 260 dp.
		p.setShadowLayer(8.0f, 5.0f, 5.0f, 0xffffffff);
		String cardNameString = String.format(FormatStrings.PRIZE, cardProvider.getPrize());
		cvs.drawText(cardNameString, 260 * GameSettings.speed - p.measureText(cardNameString), 246 * GameSettings.speed, p);

		return baseShareBmp;
	}

	/**
	 * Draws a certificate styled by lastPrize. Tiers 1 to 3 get their own background and seal,
	 * light text and a bowknot; any other value uses the d style with dark text. Sizes are dp
	 * times GameSettings.speed.
	 */
	public Bitmap createCertificateBitmap()
	{
		int backId, certTextureId, dateColor, brandColor, labelColor, nameColor, prizeColor, bowknot;
		switch (lastPrize)
		{
			case 1:
				backId = R.drawable.certificate_bg_a;
				certTextureId = R.drawable.certificate_a;
				dateColor = 0xff808080;
				brandColor = 0xff808080;
				labelColor = 0xff808080;
				nameColor = 0xffffffff;
				prizeColor = 0xffffffff;
				bowknot = 1;
				break;
			case 2:
				backId = R.drawable.certificate_bg_b;
				certTextureId = R.drawable.certificate_b;
				dateColor = 0xff808080;
				brandColor = 0xff808080;
				labelColor = 0xff808080;
				nameColor = 0xffffffff;
				prizeColor = 0xffffffff;
				bowknot = 1;
				break;
			case 3:
				backId = R.drawable.certificate_bg_c;
				certTextureId = R.drawable.certificate_c;
				dateColor = 0xff808080;
				brandColor = 0xff808080;
				labelColor = 0xff808080;
				nameColor = 0xffffffff;
				prizeColor = 0xffffffff;
				bowknot = 1;
				break;
			default:
				backId = R.drawable.certificate_bg_d;
				certTextureId = R.drawable.certificate_d;
				dateColor = 0xff666666;
				brandColor = 0xff333333;
				labelColor = 0xff666666;
				nameColor = 0xff333333;
				prizeColor = 0xff333333;
				bowknot = 0;
				break;
		}
		Paint p = new Paint();
		p.setAntiAlias(true);
		Resources res = context.getResources();
		Bitmap baseShareBmp = BitmapFactory.decodeResource(res, backId);
		baseShareBmp = baseShareBmp.copy(Bitmap.Config.ARGB_8888, true);
		Canvas cvs = new Canvas(baseShareBmp);

		Bitmap cardBgBitmap = scratchCard.getPrizeBackground();
		float bgWidth = cardBgBitmap.getWidth();
		float bgHeight = cardBgBitmap.getHeight();
		float ratio;
		// 1.4666667 is 220/150, the box's own aspect ratio. Wider cards fit the 220 dp width and
		// taller ones the 150 dp height, so the card always fits inside the box.
		if (bgWidth / bgHeight >= 1.4666667f)
			ratio = 220 * GameSettings.speed / bgWidth;
		else
			ratio = 150 * GameSettings.speed / bgHeight;
		// The box sits 15 dp from the left and 10 dp from the top, and the card is centered inside
		// it.
		float startX = (220 * GameSettings.speed - bgWidth * ratio) / 2f + 15 * GameSettings.speed;
		float startY = (150 * GameSettings.speed - bgHeight * ratio) / 2f + 10 * GameSettings.speed;

		p.setColor(0xff000000);
		// A black rounded rect 3 dp larger than the card under a white one 2.5 dp larger leaves a
		// 0.5 dp black outline around a 2.5 dp white mat.
		cvs.drawRoundRect(new RectF(startX - 3 * GameSettings.speed, startY - 3 * GameSettings.speed, startX + bgWidth * ratio + 3 * GameSettings.speed, startY + bgHeight * ratio + 3 * GameSettings.speed), 3 * GameSettings.speed, 3 * GameSettings.speed, p);
		p.setColor(0xffffffff);
		cvs.drawRoundRect(new RectF(startX - 2.5f * GameSettings.speed, startY - 2.5f * GameSettings.speed, startX + bgWidth * ratio + 2.5f * GameSettings.speed, startY + bgHeight * ratio + 2.5f * GameSettings.speed), 2.5f * GameSettings.speed, 2.5f * GameSettings.speed, p);

		Matrix sMatrix = new Matrix();
		sMatrix.setScale(ratio, ratio);
		cvs.drawBitmap(Bitmap.createBitmap(cardBgBitmap, 0, 0, (int)bgWidth, (int)bgHeight, sMatrix, true), startX, startY, p);
		// The bowknot is scaled to 70 dp high and drawn at the top-left corner.
		if (bowknot == 1)
		{
			Bitmap bowknotBmp = BitmapFactory.decodeResource(res, R.drawable.certificate_bowknot);
			ratio = 70 * GameSettings.speed / bowknotBmp.getHeight();
			sMatrix = new Matrix();
			sMatrix.setScale(ratio, ratio);
			bowknotBmp = Bitmap.createBitmap(bowknotBmp, 0, 0, bowknotBmp.getWidth(), bowknotBmp.getHeight(), sMatrix, true);
			cvs.drawBitmap(bowknotBmp, 0, 0, p);
		}

		p.setColor(dateColor);
		p.setTextSize(10 * GameSettings.speed);
		String dateString = DateFormat.format("yyyy.MM.dd", new Date()).toString();
		cvs.drawText(dateString, 185 * GameSettings.speed, 240 * GameSettings.speed, p);

		Bitmap certificateTexture = BitmapFactory.decodeResource(res, certTextureId);
		// The seal texture is scaled to 60 dp high and placed at (170, 110) dp.
		ratio = 60 * GameSettings.speed / certificateTexture.getHeight();
		sMatrix = new Matrix();
		sMatrix.setScale(ratio, ratio);
		certificateTexture = Bitmap.createBitmap(certificateTexture, 0, 0, certificateTexture.getWidth(), certificateTexture.getHeight(), sMatrix, true);
		cvs.drawBitmap(certificateTexture, 170 * GameSettings.speed, 110 * GameSettings.speed, p);

		Bitmap logo = BitmapFactory.decodeResource(res, R.drawable.icon);
		ratio = 20 * GameSettings.speed / logo.getHeight();
		sMatrix = new Matrix();
		sMatrix.setScale(ratio, ratio);
		logo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), sMatrix, true);
		cvs.drawBitmap(logo, 12 * GameSettings.speed, 225 * GameSettings.speed, p);

		p.setColor(brandColor);
		p.setTextSize(11 * GameSettings.speed);
		p.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		// Only language type 5555 gets a narrower brand text scale.
		if (GuaGuaApplication.languageType == 5555)
		{
			p.setTextScaleX(0.9f);
		}
		String brand	=	getResources().getString(R.string.share_brandmark);
		cvs.drawText(brand, 37 * GameSettings.speed, 240 * GameSettings.speed, p);

		String userName	=	 UserDataStore.getUserName(this);
		String playerString	= getString(R.string.default_user_name) + ":";
		float	targetsize = 10 * GameSettings.speed;
		if (GuaGuaApplication.languageType == 5554)
		{
			p.setTextScaleX(0.8f);
		}
		else
		{
			p.setTextScaleX(1.0f);
		}
		p.setTextSize(targetsize);
		p.setColor(labelColor);
		cvs.drawText(playerString, 28 * GameSettings.speed - p.measureText(playerString) / 2f, 183 * GameSettings.speed, p);

		// The text scale is reset so the name measurement below uses normal width.
		p.setTextScaleX(1.0f);

		// Shrink the name until it fits the available width.
		targetsize = 23 * GameSettings.speed;
		// The first pass gives 20 dp, then the size drops by 3 dp until the name is at most 150 dp
		// wide.
		do
		{
			targetsize -= 3 * GameSettings.speed;
			p.setTextSize(targetsize);
		} while (p.measureText(userName) > 150 * GameSettings.speed);

		p.setColor(nameColor);
		p.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		cvs.drawText(userName, 125 * GameSettings.speed - p.measureText(userName) / 2f, 173 * GameSettings.speed + targetsize / 2f, p);

		p.setColor(prizeColor);
		p.setTextSize(23 * GameSettings.speed);
		String cardNameString = String.format(FormatStrings.PRIZE, cardProvider.getPrize());
		// The prize amount is centered on x = 125 dp, like the name above it.
		cvs.drawText(cardNameString, 125 * GameSettings.speed - p.measureText(cardNameString) / 2f, 216 * GameSettings.speed, p);
		return baseShareBmp;
	}

	/**
	 * Builds the image off the UI thread and stores it in the MediaStore images collection. On the
	 * UI thread it then dismisses the progress dialog and opens a share chooser, or shows an error
	 * toast when no path came back.
	 */
	private class ShareImageTask extends AsyncTask<Void, Void, Void>{

		String imagePath;

		@Override
		protected Void doInBackground(Void... params)
		{
			Bitmap theBitmap;
			// Locale code 5551 gets the share image; every other code gets the certificate.
			if (UserDataStore.getLocaleCode() == 5551)
				theBitmap = createShareBitmap();
			else
				theBitmap = createCertificateBitmap();
			if (theBitmap != null)
			{
				// insertImage returns the new image's content URI as a string, or null when it
				// fails.
				imagePath = MediaStore.Images.Media.insertImage(context.getContentResolver(), theBitmap, "card_" + System.currentTimeMillis(), null);
			}
			else
			{
				// Toasts need the UI thread, and doInBackground runs off it.
				runOnUiThread(new Runnable(){
					@Override
					public void run()
					{
						Toast.makeText(context, getResources().getString(R.string.toast_mobile_error), Toast.LENGTH_LONG).show();
					}
				});
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void v)
		{
			// The progress dialog is dismissed in both outcomes.
			if (progressDialog != null)
				progressDialog.dismiss();
			if (imagePath == null)
			{
				runOnUiThread(new Runnable(){
					@Override
					public void run(){
						Toast.makeText(context, getResources().getString(R.string.toast_mobile_error), Toast.LENGTH_LONG).show();
					}
				});
			}
			else{
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/*");
				share.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.share_brandmark));
				share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_brandmark));
				// The stored image's URI is attached as the stream for the target app.
				share.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagePath));
				context.startActivity(Intent.createChooser(share, getResources().getString(R.string.share_to)));
			}
		}
	}

}
