/*
 * Runs the lobby screen of a scratch-card game. It shows a card grid with a store tab and an
 * owned-cards tab, the coin and gem balances, a free-coins counter, a 12-cell Little Mary bonus
 * board and a stack of in-layout dialogs. onCreate wires every dialog callback. onResume reloads
 * balances and settings, restarts the free-coins ticker and the native ad refresh, and may show an
 * interstitial. onPause banks the accrued coins and stops the timers. Rewards come from rewarded
 * videos, Play Billing purchases and gem exchanges, and all of them end in the shared
 * showCoinReward, showGemReward, showCardWinDialog or showScratcherReward helpers.
 */
package com.dorlador.las_vegas;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.dorlador.las_vegas.widget.ActionBar;
import com.dorlador.las_vegas.widget.AdDialog;
import com.dorlador.las_vegas.widget.BuyCardDialog;
import com.dorlador.las_vegas.widget.CardStoreDialog;
import com.dorlador.las_vegas.widget.FeedbackDialog;
import com.dorlador.las_vegas.widget.FreeCoinsBox;
import com.dorlador.las_vegas.widget.GiftStatus;
import com.dorlador.las_vegas.widget.IapDialog;
import com.dorlador.las_vegas.widget.MissionDialog;
import com.dorlador.las_vegas.widget.NativeAdPanelNew;
import com.dorlador.las_vegas.widget.NewGameDialog;
import com.dorlador.las_vegas.widget.PersonalStatus;
import com.dorlador.las_vegas.widget.PersonalStatusDialog;
import com.dorlador.las_vegas.widget.RateDialog;
import com.dorlador.las_vegas.widget.RewardDialog;
import com.dorlador.las_vegas.widget.RewardGiftDialog;
import com.dorlador.las_vegas.widget.SettingDialog;
import com.dorlador.las_vegas.widget.SnowEffectView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsResponseListener;

import cardmodel.CardCatalog;

import app.tables.GameSettings;
import app.tables.IntTriple;
import app.tables.ScratcherCardAdapter;
import app.tables.SettingsFlags;
import app.tables.Size;

import app.billing.ProductIds;

import app.ui.CardItem;
import app.ui.LittleMaryView;
import app.ui.LoginBonusDialog;
import app.ui.OfferDialog;

import app.util.FormatStrings;
import app.util.GridTables;
import app.util.ImageSaver;
import util.LittleMaryValues;
import app.util.MusicPlayer;
import app.util.ScratchHelper;
import app.util.UserDataStore;

/**
 * Dialogs come in two layers. First-layer dialogs (rewardDialog, feedbackDialog, the store,
 * mission, setting and similar ones) turn on the shared darkBg in onShow and pass the native ad
 * panel to scheduleNativeAdRefresh when they hide. Second-layer dialogs (rewardDialog2,
 * feedbackDialog2) paint their own 0xBF000000 background instead, about 75% black since 0xBF is
 * 191 of 255, so they can open over a first-layer dialog without touching darkBg. Most callbacks
 * are reassigned just before each show, so a dialog behaves as its last caller set it up.
 */
public class Lobby extends Activity {

    private static final String TAG = "Lobby";

    /**
     * Keys in the USER_DATA preferences that limit the cross-promotion dialogs in onCreate. The
     * agree flag stops them for good and the show counter stops them after five displays. The
     * redeem flag is passed to newGameDialog and is set once its 15-card reward is claimed.
     */
    private static final String AGREE_DOWNLOAD_FL_AP = "AGREE_DOWNLOAD_FL_AP";
    private static final String DOWNLOAD_AP_SHOW_TIMES = "DOWNLOAD_AP_SHOW_TIMES";
    private static final String DOWNLOAD_AP_FL_IS_REEDEM = "DOWNLOAD_AP_FL_IS_REEDEM";
    /**
     * The first two keys are written once, during the first start in onResume: the install's
     * versionCode and a login-streak flag. The ticket key makes onResume set the CHEATER_CARD_WIN
     * count to 5 only once.
     */
    private static final String AP_ORIGINAL_VERSION = "AP_ORIGINAL_VERSION";
    private static final String IS_GAVE_LUCKY_TICKETS = "IS_GAVE_LUCKY_TICKETS";
    private static final String LOGIN_CONTINUOUS_DAYS_STOP = "LOGIN_CONTINUOUS_DAYS_STOP";

    /**
     * Play Billing product ids. handlePurchase maps each of them to an amount and a reward kind.
     * queryProducts asks only for the nine that are not coin packs, and launchBillingFlow starts a
     * purchase only for an id whose SkuDetails came back from that query.
     */
    private static final String SKU_WW_COINS_20000 = "sku_coins_20000";
    private static final String SKU_WW_COINS_100000 = "sku_coins_100000";
    private static final String SKU_WW_RUBIES_100 = "sku_rubies_100";
    private static final String SKU_WW_RUBIES_300 = "sku_rubies_300";
    private static final String SKU_WW_TICKETS_20 = "sku_lucky_tickets_20";
    private static final String SKU_WW_TICKETS_50 = "sku_lucky_tickets_50";
    private static final String SKU_WW_TICKETS_100 = "sku_lucky_tickets_100";
    private static final String SKU_WW_TICKET_5 = "sku_super_tickets_5";
    private static final String SKU_WW_TICKET_20 = "sku_super_tickets_20";
    private static final String SKU_WW_TICKET_50 = "sku_super_tickets_50";
    private static final String SKU_WW_SPECIAL_OFFER = "sku_special_offer";

    /**
     * Values of currentTab. The store tab lists the catalog for the locale. The My Scratchers tab
     * lists the cards the player owns, priced by how many of each are held, and it is left
     * automatically when that total is zero.
     */
    private static final int TAB_STORE = 300001;
    static final int TAB_MYSCRATCHERS = 300002;

    /**
     * Kind codes passed to UserDataStore.addTicketCount and to showCardWinDialog, which picks the
     * cheater or diamond artwork and text from them. Lucky-ticket products use the first code.
     * Super-ticket products and the special offer's bonus use the second.
     */
    private static final int CHEATER_CARD_WIN = 7771;
    private static final int DIAMOND_CARD_WIN = 7772;

    /**
     * Board types passed to playLittleMaryGame. GEMS uses fillNormalBoard with no bonus chance and
     * VIDEO uses fillRandomCardBoard. XMAS and NEW_YEAR both use fillChristmasBoard. The type also
     * picks the header artwork in startLittleMary.
     */
    static final int LITTLE_MARY_GEMS = 77771;
    static final int LITTLE_MARY_VIDEO = 77772;
    static final int LITTLE_MARY_XMAS = 77773;
    static final int LITTLE_MARY_NEW_YEAR = 77774;

    /**
     * Static, so one banner reference is shared by every Lobby instance. onCreate replaces it with
     * a new AdView, and onDestroy, onPause and onResume act on whichever instance it holds at that
     * moment.
     */
    protected static AdView bannerAdView;

    /**
     * Set to this in onCreate. It is used wherever a Context is needed, including the casts back
     * to Activity that start the photo picker and the billing flow.
     */
    Context context;
    /**
     * Handler for posting UI work, created in onCreate. The reward paths check it for null and
     * create one before posting.
     */
    Handler handler;
    /**
     * Carries only the adRefresher runnable, so removeCallbacks on it cancels a pending native ad
     * reload without touching other posted work.
     */
    private Handler adHandler;
    private RelativeLayout adContainer;
    private NativeAdPanelNew nativeAdPanel;
    private AdListener nativeAdListener;
    /**
     * The native ad currently bound into nativeAdPanel. It is kept so it can be destroyed when a
     * newer ad arrives or when the Activity is destroyed.
     */
    private NativeAd nativeAd;
    /**
     * Set true in onCreate before the banner loads, and cleared by the banner listener's
     * onAdLoaded.
     */
    private boolean adLoading;

    /**
     * Receives the views added in code, which are the login bonus dialog and the offer dialog.
     * dialogRootContainer receives the LittleMaryView board instead.
     */
    protected RelativeLayout dialogContainer;
    private SnowEffectView snowEffectView;
    ActionBar actionBar;
    private GridView cardGrid;
    private ScratcherCardAdapter cardAdapter;
    private FreeCoinsBox freeCoinsBox;
    private PersonalStatus personalStatus;
    private GiftStatus giftStatus;
    private Button newGameButton;
    private View specialOfferButton;
    private TextView specialOfferTime;
    private View shopButton;
    /**
     * Full-screen dim layer shared by the first-layer dialogs. Its touch listener consumes every
     * event, so the lobby behind it cannot be tapped while it is visible.
     */
    RelativeLayout darkBg;
    RelativeLayout dialogRootContainer;
    /**
     * The header shows artwork chosen by board type. The New Year image is shown only for
     * LITTLE_MARY_NEW_YEAR and is cleared for every other type.
     */
    RelativeLayout littleMaryTop;
    private View littleMaryTopImage;
    View littleMaryNewYearImage;
    /**
     * Spotlight views animated by showSpotlights while a featured dialog or the board is open.
     * They loop until hideSpotlights clears them.
     */
    private View leftSpotLight;
    private View rightSpotLight;

    private AdDialog adDialog;
    private RateDialog rateDialog;
    private SettingDialog settingDialog;
    private BuyCardDialog buyCardDialog;
    private MissionDialog missionDialog;
    private CardStoreDialog cardStoreDialog;
    private LoginBonusDialog loginBonusDialog;
    private PersonalStatusDialog personalStatusDialog;
    private RewardGiftDialog rewardGiftDialog;
    IapDialog iapDialog;
    private OfferDialog offerDialog;
    /**
     * rewardDialog is first-layer and uses darkBg. rewardDialog2 is the second-layer reward dialog
     * that every reward helper reuses. Each helper announces only when rewardDialog2 is not
     * already showing, so a reward that arrives while one is displayed is stored but not
     * announced.
     */
    RewardDialog rewardDialog;
    private RewardDialog rewardDialog2;
    private NewGameDialog newGameDialog;
    /**
     * feedbackDialog is first-layer and also hosts the leave dialog. feedbackDialog2 is
     * second-layer and carries short notices such as no video, not enough money or not enough
     * cards.
     */
    private FeedbackDialog feedbackDialog;
    private FeedbackDialog feedbackDialog2;

    private View missionButton;
    /**
     * Badge over the mission button. onCountChanged shows it with the count when the count is
     * positive and hides it at zero.
     */
    private RelativeLayout missionBubble;
    private TextView missionBubbleText;
    private TextView todayWonPrizeText;
    private RelativeLayout storeTab;
    private RelativeLayout myScratchersTab;
    private TextView storeTabText;
    private TextView myScratchersTabText;

    /**
     * Mirrors currentTab for the tab touch handlers, which ignore touches on a tab that is already
     * selected.
     */
    private boolean showingMyScratchers;
    /**
     * The rewarded-video listener sets this just before it starts a Little Mary board, and
     * playLittleMaryGame clears it. For the GEMS type it decides whether the gift timestamp is
     * saved.
     */
    private boolean playLittleMaryAfterReward;
    /**
     * Season flags read from UserDataStore in onCreate and again in every refreshCardGrid. They
     * choose the Little Mary type and video placement in onAdClick, the adapter's artwork when it
     * is built, and whether the snow view runs.
     */
    private boolean isXmas;
    private boolean isNewYear;
    /**
     * Carries the reward size from the code that starts a "Coins" or "Gems" video to the listener
     * that grants it, for example 3000 coins or 10 gems. Only the last value set before the video
     * is used.
     */
    int rewardAmount;
    /**
     * True while the leave dialog is on screen. A second back press then hides the dialog instead
     * of showing it again.
     */
    private boolean leaveDialogShown;
    /**
     * Index of the tapped grid cell. It indexes either the adapter's owned ids or the locale's
     * catalog array, depending on the tab.
     */
    private int selectedIndex;
    /**
     * Card id and card count kept for the "Play_Unreach_Level_Card" video. The listener passes
     * them to showScratcherReward once the video rewards.
     */
    private int pendingCardId;
    private int pendingLevel;
    /**
     * When true, onResume skips the interstitial once and then clears the flag.
     */
    private boolean skipInterstitial = false;
    /**
     * True from the moment a rewarded video is requested until the next onResume. While it is set,
     * onPause keeps the video listener registered so the reward callback still arrives, and
     * onResume skips the interstitial for that return.
     */
    boolean rewardVideoShown = false;
    /**
     * Board type to start when a Little Mary video rewards. It is set just before the video is
     * shown.
     */
    int littleMaryType;
    /**
     * musicPlaying records whether MusicPlayer holds a track. musicResId is the track onResume
     * starts, and startLittleMary switches it to the board's music, so later resumes replay that
     * track.
     */
    boolean musicPlaying = false;
    int musicResId;
    private Tracker tracker;
    /**
     * Time of the last onResume. onPause reports the time since then as the stay time, and the
     * interstitial spacing check compares it with the last interstitial time.
     */
    protected long resumeTime;
    /**
     * The running animators. Each is cancelled before a replacement starts and in onPause, so no
     * animator keeps writing to its TextView after the lobby leaves the screen.
     */
    private ValueAnimator specialOfferAnimator;
    private ValueAnimator freeCoinsAnimator;
    /**
     * Start of the period not yet credited to the free-coins bonus. It is reset to now in onResume
     * and after each credit, so no time is counted twice. onPause credits up to the pause, and
     * onResume skips the time spent away.
     */
    private long lastTickTime;
    /**
     * True between onResume and onPause. The free-coins ticker reschedules itself only while this
     * is set.
     */
    private boolean resumed;
    private int winBigSoundId;
    private int coinsSoundId;
    /**
     * Unlocked card ids mapped to themselves, rebuilt in onResume from UserDataStore. The map
     * supplies the adapter's new badges, and openScratchRoom uses it to clear a card's unlocked
     * mark once the card is played.
     */
    public HashMap<Integer, Integer> ownedCards = new HashMap<Integer, Integer>();
    /**
     * True while ScratchRoom is open. Purchase updates delivered to this Activity's billing client
     * are ignored during that time.
     */
    public boolean scratchRoomOpen;
    /**
     * Press feedback for the image buttons. pressShrink scales the view to 90% around its center.
     * fillAfter, set in onCreate, holds it there until pressGrow brings it back to full size on
     * release or cancel.
     */
    private final Animation pressShrink = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    private final Animation pressGrow = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    /**
     * The selected tab, TAB_STORE or TAB_MYSCRATCHERS. Both setupCardGrid and refreshCardGrid read
     * it to choose the card ids.
     */
    public int currentTab = TAB_STORE;
    /**
     * True once startLittleMary has put a board up. While it is set, playLittleMaryGame refuses to
     * start another board and the back key is swallowed.
     */
    boolean cardPlaying;
    LittleMaryView littleMaryView;
    /**
     * Per-cell values of the current board: 12 rows of 6 columns holding card id, card count,
     * coins, cheater cards, diamond cards and gems. Each row sets either columns 0 and 1 together
     * or exactly one of columns 2 to 5, and the rest stay 0.
     */
    int[][] cardValues;
    /**
     * Created at field initialization, on the thread that builds the Activity, and used only for
     * freeCoinsTicker.
     */
    private Handler freeCoinsHandler = new Handler();

    // Adds the coins earned since the last tick and restarts the two-minute free coins counter.
    Runnable freeCoinsTicker = new Runnable() {
        @Override
        public void run() {
            // Coins accrue at scale per millisecond for the player's level; the status dialog
            // shows scale × 3,600,000 as the hourly amount. With scale 0.001 and 30,000 ms since
            // lastTickTime, 30 coins are added.
            float scale = ScratchHelper.getScaleFactor(ScratchHelper.getLevel(UserDataStore.getEx(context), false));
            long now = System.currentTimeMillis();
            // The returned bonus total is what the counter animates. 999L is passed through
            // unchanged here and to the animator.
            long coins = UserDataStore.addBonusMoney(context, (long) ((now - lastTickTime) * scale), 999L);
            lastTickTime = now;
            // The previous count-up is cancelled first so that two animators never write to the
            // same TextView.
            cancelFreeCoinsTimer();
            // Removing any pending copy keeps a single tick queued, even when onCollect posts the
            // ticker while one is already scheduled.
            freeCoinsHandler.removeCallbacks(freeCoinsTicker);
            // Without this check the ticker would keep firing after onPause. onResume restarts it
            // through startFreeCoinsTicker.
            if (resumed) {
                freeCoinsHandler.postDelayed(this, 120000);
            }
            // Counts the box up from the credited total over the 120,000 ms until the next tick,
            // with 120000 × scale as the amount that period adds. Scale 0.001 gives 120.
            freeCoinsAnimator = AnimUtil.animateCapped(freeCoinsBox.getFreeCoinsAmountTextView(), coins,
                    (int) (120000 * scale), 120000, 999L);
        }
    };

    /**
     * Reloads the native ad. It is posted at once in onResume and again 30 s after a dialog hides.
     */
    Runnable adRefresher = new Runnable() {
        @Override
        public void run() {
            loadNativeAd();
        }
    };

    /**
     * Receives the rewarded-video callbacks attached in onResume. Only onRewardedVideoAdRewarded
     * grants anything: it matches the placement name given to IronSource.showRewardedVideo and
     * posts the matching grant to handler, so the UI work runs where handler runs. The amounts
     * come from fields set before the video: rewardAmount, littleMaryType, pendingCardId and
     * pendingLevel.
     */
    RewardedVideoListener rewardedVideoListener = new RewardedVideoListener() {
        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            // Like the other reward paths, it makes sure a handler exists before posting.
            if (handler == null) {
                handler = new Handler();
            }
            String placementName = placement.getPlacementName();
            // "Reward_Gift" comes from the reward gift dialog's confirm button, and
            // grantGiftReward picks the prize.
            if ("Reward_Gift".equals(placementName)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        grantGiftReward();
                    }
                });
            } else if ("Lobby_Play_Little_Marry_Game".equals(placementName)
                    || "XMAS_Play_Little_Marry_Game".equals(placementName)
                    || "NY_Play_Little_Marry_Game".equals(placementName)) {
                // The three Little Mary placements differ only in where they were started. The
                // board type comes from littleMaryType, and the flag tells playLittleMaryGame that
                // this start followed a video.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        playLittleMaryAfterReward = true;
                        playLittleMaryGame(littleMaryType);
                    }
                });
            } else if ("Play_Unreach_Level_Card".equals(placementName)) {
                // Grants pendingLevel cards of pendingCardId and refreshes the store dialog so its
                // owned count matches.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        MusicPlayer.playSound(context, winBigSoundId);
                        showScratcherReward(pendingCardId, pendingLevel);
                        if (cardStoreDialog != null && cardStoreDialog.isShowing()) {
                            cardStoreDialog.refresh();
                        }
                    }
                });
            } else if ("Gems".equals(placementName)) {
                // showLuckySpin is true, so if another video is available the announcement offers
                // one again, and the same placement can repeat.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showGemReward(rewardAmount, true);
                    }
                });
            } else if ("Coins".equals(placementName)) {
                // Same chain as "Gems": the coin announcement can offer a further 3000-coin video.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showCoinReward(rewardAmount, true);
                    }
                });
            }
        }

        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
        }

        @Override
        public void onRewardedVideoAdClosed() {
        }

        @Override
        public void onRewardedVideoAdEnded() {
        }

        @Override
        public void onRewardedVideoAdOpened() {
        }

        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError error) {
        }

        @Override
        public void onRewardedVideoAdStarted() {
        }

        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available) {
            // Only a change to available matters: the mission dialog then updates its buttons.
            // Losing availability changes nothing here.
            if (available) {
                notifyVideoAvailable();
            }
        }
    };

    private int pendingSku = 0;
    private HashMap<String, SkuDetails> skuDetailsMap = new HashMap<String, SkuDetails>();
    private BillingClient billingClient;
    private boolean billingReady;
    private boolean productsLoaded;

    /**
     * Loads prices for the non-coin products once billing is connected. The response replaces
     * skuDetailsMap, which launchBillingFlow needs, and copies each formatted price into the
     * static ProductIds fields that the shop dialogs read.
     */
    private void queryProducts() {
        Log.d(TAG, "startQueryProduct");
        // Cleared first, so ProductIds reports not loaded until the new response has been stored.
        ProductIds.loaded = false;
        List<String> skuList = new ArrayList<String>();
        skuList.add(SKU_WW_RUBIES_100);
        skuList.add(SKU_WW_RUBIES_300);
        skuList.add(SKU_WW_TICKETS_20);
        skuList.add(SKU_WW_TICKETS_50);
        skuList.add(SKU_WW_TICKETS_100);
        skuList.add(SKU_WW_TICKET_5);
        skuList.add(SKU_WW_TICKET_20);
        skuList.add(SKU_WW_TICKET_50);
        skuList.add(SKU_WW_SPECIAL_OFFER);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                try {
                    // productsLoaded is set as soon as any response arrives, before the loop. The
                    // purchase buttons check it together with billingReady.
                    productsLoaded = true;
                    // Cleared so that ids missing from this response cannot keep stale details
                    // from an earlier connection.
                    skuDetailsMap.clear();
                    for (SkuDetails skuDetails : skuDetailsList) {
                        String sku = skuDetails.getSku();
                        skuDetailsMap.put(sku, skuDetails);
                        if (sku.equals(SKU_WW_RUBIES_100)) {
                            ProductIds.rubies100Price = skuDetails.getPrice();
                        } else if (sku.equals(SKU_WW_RUBIES_300)) {
                            ProductIds.rubies300Price = skuDetails.getPrice();
                        } else if (sku.equals(SKU_WW_TICKETS_20)) {
                            ProductIds.luckyTickets20Price = skuDetails.getPrice();
                        } else if (sku.equals(SKU_WW_TICKETS_50)) {
                            ProductIds.luckyTickets50Price = skuDetails.getPrice();
                        } else if (sku.equals(SKU_WW_TICKETS_100)) {
                            ProductIds.luckyTickets100Price = skuDetails.getPrice();
                        } else if (sku.equals(SKU_WW_TICKET_5)) {
                            ProductIds.superTickets5Price = skuDetails.getPrice();
                        } else if (sku.equals(SKU_WW_TICKET_20)) {
                            ProductIds.superTickets20Price = skuDetails.getPrice();
                        } else if (sku.equals(SKU_WW_TICKET_50)) {
                            ProductIds.superTickets50Price = skuDetails.getPrice();
                        } else if (sku.equals(SKU_WW_SPECIAL_OFFER)) {
                            ProductIds.specialOfferPrice = skuDetails.getPrice();
                        }
                    }
                    // Reached only if every entry was stored without an exception. Otherwise the
                    // catch logs the error and ProductIds.loaded stays false.
                    ProductIds.loaded = true;
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        });
    }

    /**
     * Shows the native ad panel when a dialog opens, provided an ad has been filled, the panel is
     * hidden and UserDataStore.sessionFlagB is false.
     */
    final void refreshNativeAdPanel() {
        if (!UserDataStore.sessionFlagB && nativeAdPanel.getIsFillAD() && !nativeAdPanel.isShowing()) {
            nativeAdPanel.show();
        }
    }

    /**
     * Counterpart used when a dialog closes. It hides the panel, passing force through, and
     * replaces any pending reload with one 30,000 ms later, so closing several dialogs in a row
     * still queues only one reload.
     */
    final void scheduleNativeAdRefresh(boolean force) {
        if (!UserDataStore.sessionFlagB && nativeAdPanel.isShowing()) {
            nativeAdPanel.hide(force);
            adHandler.removeCallbacks(adRefresher);
            adHandler.postDelayed(adRefresher, 30000L);
        }
    }

    /**
     * Shows both spotlights swinging and flickering. They keep running until hideSpotlights clears
     * the animations.
     */
    private void showSpotlights() {
        leftSpotLight.setVisibility(View.VISIBLE);
        rightSpotLight.setVisibility(View.VISIBLE);

        // Alpha flickers between 0.9 and 0.84 every 200 ms while the slower 2,000 ms rotation
        // swings. REVERSE mode bounces each animation back and forth.
        AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.9f, 0.84f);
        alphaAnimation1.setDuration(200);
        alphaAnimation1.setRepeatCount(Animation.INFINITE);
        alphaAnimation1.setRepeatMode(Animation.REVERSE);
        // Pivot (0, 0) in absolute pixels is the left light's top-left corner, so the light swings
        // from 25° to -15° about that point.
        RotateAnimation rotateAnimation1 = new RotateAnimation(25, -15, 0f, 0f);
        rotateAnimation1.setDuration(2000);
        rotateAnimation1.setRepeatCount(Animation.INFINITE);
        rotateAnimation1.setRepeatMode(Animation.REVERSE);
        // false lets each child keep its own duration and repeat settings.
        AnimationSet animSet1 = new AnimationSet(false);
        animSet1.addAnimation(alphaAnimation1);
        animSet1.addAnimation(rotateAnimation1);

        leftSpotLight.setVisibility(View.VISIBLE);
        leftSpotLight.startAnimation(animSet1);

        AlphaAnimation alphaAnimation2 = new AlphaAnimation(0.9f, 0.84f);
        alphaAnimation2.setDuration(200);
        alphaAnimation2.setRepeatCount(Animation.INFINITE);
        alphaAnimation2.setRepeatMode(Animation.REVERSE);
        // A pivot at 100% of the width and 0% of the height is the view's top-right corner. The
        // mirrored angles, -25° to 15°, swing it opposite to the left light.
        RotateAnimation rotateAnimation2 = new RotateAnimation(-25, 15, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        rotateAnimation2.setDuration(2000);
        rotateAnimation2.setRepeatCount(Animation.INFINITE);
        rotateAnimation2.setRepeatMode(Animation.REVERSE);
        AnimationSet animSet2 = new AnimationSet(false);
        animSet2.addAnimation(alphaAnimation2);
        animSet2.addAnimation(rotateAnimation2);

        rightSpotLight.setVisibility(View.VISIBLE);
        rightSpotLight.startAnimation(animSet2);
    }

    /**
     * Infinite animations keep running on a gone view until they are cleared, so clearAnimation is
     * needed as well as hiding.
     */
    final void hideSpotlights() {
        leftSpotLight.setVisibility(View.GONE);
        leftSpotLight.clearAnimation();
        rightSpotLight.setVisibility(View.GONE);
        rightSpotLight.clearAnimation();
    }

    /**
     * Starts the special offer countdown from a remaining time in milliseconds. When it reaches
     * zero, the end callback hides the button and the time.
     */
    private void startSpecialOfferCountdown(long specialOfferTimeLeft) {
        // Cancelling first keeps a single countdown writing to specialOfferTime when onResume
        // calls this again.
        cancelSpecialOfferCountdown();
        AnimUtil.EndCallback endCallback = new AnimUtil.EndCallback() {
            @Override
            public void onEnd() {
                specialOfferButton.setVisibility(View.GONE);
                specialOfferTime.setVisibility(View.GONE);
            }
        };
        // The counter works in whole seconds over the full millisecond duration: 880,000 ms counts
        // down from 880 over 880 s.
        specialOfferAnimator = AnimUtil.animateCountdown(specialOfferTime,
                specialOfferTimeLeft / 1000, (int) (specialOfferTimeLeft / 1000),
                specialOfferTimeLeft, endCallback);
    }

    /**
     * Does nothing before the first free-coins animator has been created.
     */
    private void cancelFreeCoinsTimer() {
        if (freeCoinsAnimator != null) {
            freeCoinsAnimator.cancel();
        }
    }

    /**
     * Does nothing before the first countdown has been created.
     */
    private void cancelSpecialOfferCountdown() {
        if (specialOfferAnimator != null) {
            specialOfferAnimator.cancel();
        }
    }

    /**
     * Shows the claimable login bonus on the first visit of a new day, except while
     * GameSettings.muted is set, as it is on a first start. Returns whether the bonus was shown.
     */
    private boolean showLoginBonusIfNeeded() {
        if (!GameSettings.muted && UserDataStore.isNewLoginDay(this)) {
            showLoginBonus(true);
            return true;
        }
        return false;
    }

    /**
     * Asks for the media read permission on API 33 and later, and for external storage write below
     * that. If the permission is already granted it opens the image picker; otherwise
     * onRequestPermissionsResult opens the picker after approval.
     */
    private void pickPhoto() {
        String permission = Build.VERSION.SDK_INT >= 33
                ? "android.permission.READ_MEDIA_IMAGES"
                : "android.permission.WRITE_EXTERNAL_STORAGE";
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            // 991315 is the request code that onRequestPermissionsResult accepts.
            ActivityCompat.requestPermissions(this, new String[]{permission}, 991315);
        } else {
            try {
                // Request code 101 routes the chosen image to onActivityResult. If the picker
                // cannot start, the exception is swallowed and nothing happens.
                Intent pickPhoto = new Intent(Intent.ACTION_PICK);
                pickPhoto.setType("image/*");
                ((Activity) context).startActivityForResult(pickPhoto, 101);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds a 12-cell board for the given type and shows it centered over darkBg with its header
     * artwork and the spotlights. It switches the music to the board's track and gives the view a
     * ScratchRevealListener. Any exception is printed, and the lobby keeps whatever steps had
     * already run.
     */
    private void startLittleMary(int type) {
        try {
            // baseIndex ranges from 50 to 85. Each filler derives the bonus cell as (baseIndex -
            // 1) % 12, so 50 gives cell 1 and 85 gives cell 0. LittleMaryView receives baseIndex
            // as well.
            int baseIndex = UserDataStore.random.nextInt(36) + 50;
            CardItem[] items = new CardItem[12];
            boolean hasBonusChance;
            // Unknown types fall back to the normal board with no bonus chance, the same as GEMS.
            switch (type) {
                case LITTLE_MARY_GEMS:
                    fillNormalBoard(items, baseIndex);
                    hasBonusChance = false;
                    break;
                case LITTLE_MARY_VIDEO:
                    fillRandomCardBoard(items, baseIndex);
                    hasBonusChance = true;
                    break;
                case LITTLE_MARY_XMAS:
                    fillChristmasBoard(items, baseIndex);
                    hasBonusChance = true;
                    break;
                case LITTLE_MARY_NEW_YEAR:
                    fillChristmasBoard(items, baseIndex);
                    hasBonusChance = true;
                    break;
                default:
                    fillNormalBoard(items, baseIndex);
                    hasBonusChance = false;
                    break;
            }

            // A new view is built on every start rather than reusing an earlier one.
            littleMaryView = new LittleMaryView(context);
            littleMaryView.setType(type);
            littleMaryView.setItems(items, baseIndex);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            // Set before the view appears, so a second playLittleMaryGame call or a back press is
            // refused while the board is up.
            cardPlaying = true;
            darkBg.setVisibility(View.VISIBLE);
            littleMaryTop.setVisibility(View.VISIBLE);
            // XMAS and NEW_YEAR have their own header artwork; every other type uses the standard
            // one.
            littleMaryTopImage.setBackgroundResource(type == LITTLE_MARY_XMAS ? R.drawable.little_mary_xmas_top
                    : (type == LITTLE_MARY_NEW_YEAR ? R.drawable.little_mary_newyear_top : R.drawable.little_mary_top));
            // The firecracker image is cleared and hidden for the other types so it cannot linger
            // from a New Year board.
            if (type == LITTLE_MARY_NEW_YEAR) {
                littleMaryNewYearImage.setVisibility(View.VISIBLE);
                littleMaryNewYearImage.setBackgroundResource(R.drawable.little_mary_newyear_firecracker);
            } else {
                littleMaryNewYearImage.setVisibility(View.GONE);
                littleMaryNewYearImage.setBackgroundResource(0);
            }
            dialogRootContainer.addView(littleMaryView, params);
            // The board counts as an open dialog for the native ad panel.
            refreshNativeAdPanel();
            showSpotlights();

            // Slides the board in over 150 ms. The listener attached below ignores every event.
            Animation anim = AnimUtil.slide(true, 0, 0, 0.2f, 0, 150);
            anim.setAnimationListener(new Animation.AnimationListener() {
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
            littleMaryView.startAnimation(anim);
            // Stops and releases the lobby track before starting the board's track. musicResId
            // changes too, so onResume will replay the board's track.
            if (musicPlaying) {
                MusicPlayer.stop();
                MusicPlayer.release();
                musicPlaying = false;
            }
            musicResId = R.raw.little_mary;
            MusicPlayer.play(context, R.raw.little_mary);
            musicPlaying = true;

            // The listener receives this Activity, whether a bonus chance applies (VIDEO, XMAS and
            // NEW_YEAR) and the board type.
            littleMaryView.setCallBack(new ScratchRevealListener(this, hasBonusChance, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the GEMS and default board. Cells 3, 7 and 11 are card cells holding cheater or
     * diamond cards, cells 1, 4, 6 and 9 hold gems, and the rest hold coins. The exception is a
     * bonus cell that is a card cell, which may become a coin prize. Each cell gets a CardItem for
     * display and its value in cardValues.
     */
    private void fillNormalBoard(CardItem[] items, int baseIndex) {
        // Always 0 to 11 because baseIndex is 50 to 85. For example, 62 gives (62 - 1) % 12 = 1.
        int bonusIndex = (baseIndex - 1) % 12;
        // Fresh zero-filled values on every start, laid out in the columns described for the
        // field.
        cardValues = new int[12][6];
        for (int i = 0; i < 12; i++) {
            // 1 when the cell holds a coin or gem prize, 0 when it holds a cheater or diamond card
            int isPrize;
            // Non-card cells skip the card logic and go straight to a coin or gem prize below.
            if (i != 3 && i != 7 && i != 11) {
                isPrize = 1;
            } else {
                int cheater;
                int diamond;
                // The card cell just before the bonus cell on the ring of 12 always holds one
                // diamond card: 3 before 4, 7 before 8, and 11 before 0 where the ring wraps.
                if ((i != 3 || bonusIndex != 4) && (i != 7 || bonusIndex != 8) && (i != 11 || bonusIndex != 0)) {
                    if (i == bonusIndex) {
                        // On the bonus cell, 150 of 200 draws (randNum 50 to 199) turn it into a
                        // coin prize. Of the other 50: 15 gives one diamond; 10 and 20 give 5
                        // cheaters; 7, 27 and 37 give 3; 5, 25, 35 and 45 give 2 (15 was taken
                        // earlier); the other 40 values give 1.
                        int randNum = UserDataStore.random.nextInt(200);
                        if (randNum >= 50) {
                            cheater = 0;
                            isPrize = 1;
                            diamond = 0;
                        } else if (randNum == 15) {
                            cheater = 0;
                            isPrize = 0;
                            diamond = 1;
                        } else {
                            if (randNum == 10 || randNum == 20) {
                                cheater = 5;
                            } else if (randNum == 7 || randNum == 27 || randNum == 37) {
                                cheater = 3;
                            } else if (randNum == 5 || randNum == 15 || randNum == 25 || randNum == 35 || randNum == 45) {
                                cheater = 2;
                            } else {
                                cheater = 1;
                            }
                            isPrize = 0;
                            diamond = 0;
                        }
                    } else if (UserDataStore.random.nextBoolean()) {
                        cheater = 0;
                        isPrize = 0;
                        diamond = 1;
                    } else {
                        cheater = 5;
                        isPrize = 0;
                        diamond = 0;
                    }
                } else {
                    cheater = 0;
                    isPrize = 0;
                    diamond = 1;
                }
                // Card cells are highlighted whatever their amount. A cheater count takes
                // precedence; a diamond cell stores its count in column 4.
                if (isPrize == 0) {
                    items[i] = new CardItem();
                    items[i].highlighted = true;
                    if (cheater > 0) {
                        items[i].imageResId = R.drawable.card_cheater;
                        items[i].text = String.format(FormatStrings.COUNT, cheater);
                        cardValues[i][3] = cheater;
                    } else {
                        items[i].imageResId = R.drawable.card_diamond;
                        items[i].text = String.format(FormatStrings.COUNT, diamond);
                        cardValues[i][4] = diamond;
                    }
                }
            }
            // Reached by every non-card cell, and by a bonus card cell that drew 50 or above. Such
            // a bonus cell (3, 7 or 11) lands in the coin branch.
            if (isPrize != 0) {
                // Cells 1, 4, 6 and 9 hold gems; every other prize cell holds coins.
                if (i != 1 && i != 4 && i != 6 && i != 9) {
                    int money;
                    // Cells 2 and 10 draw from the low coin table unless one of them is the bonus
                    // cell, which always uses the full table.
                    if (i != bonusIndex && (i == 2 || i == 10)) {
                        int randNum = UserDataStore.random.nextInt(LittleMaryValues.LOW_COIN_VALUES.length);
                        money = LittleMaryValues.LOW_COIN_VALUES[randNum];
                    } else {
                        int randNum = UserDataStore.random.nextInt(LittleMaryValues.COIN_VALUES.length);
                        money = LittleMaryValues.COIN_VALUES[randNum];
                    }
                    items[i] = new CardItem();
                    items[i].text = String.format(FormatStrings.COIN_VALUE, money);
                    // Artwork rises with the amount: 120,000 uses coins4, 20,000 uses coins3,
                    // 6,000 uses coins2 and 1,000 uses coins1. Only amounts of 50,000 or more are
                    // highlighted.
                    if (money >= 100000) {
                        items[i].imageResId = R.drawable.coins4;
                    } else if (money >= 15000) {
                        items[i].imageResId = R.drawable.coins3;
                    } else if (money >= 5000) {
                        items[i].imageResId = R.drawable.coins2;
                    } else {
                        items[i].imageResId = R.drawable.coins1;
                    }
                    if (money >= 50000) {
                        items[i].highlighted = true;
                    } else {
                        items[i].highlighted = false;
                    }
                    cardValues[i][2] = money;
                } else {
                    int gems;
                    // Cells 4 and 6 draw from the low gem table unless one of them is the bonus
                    // cell.
                    if (i != bonusIndex && (i == 4 || i == 6)) {
                        int randNum = UserDataStore.random.nextInt(LittleMaryValues.LOW_GEM_VALUES.length);
                        gems = LittleMaryValues.LOW_GEM_VALUES[randNum];
                    } else {
                        int randNum = UserDataStore.random.nextInt(LittleMaryValues.GEM_VALUES.length);
                        gems = LittleMaryValues.GEM_VALUES[randNum];
                    }
                    items[i] = new CardItem();
                    items[i].text = String.format(FormatStrings.COUNT, gems);
                    // 100 gems or more are highlighted and use gems3. Below that, 5 or fewer use
                    // gems1 and 6 to 99 use gems2.
                    if (gems >= 100) {
                        items[i].highlighted = true;
                        items[i].imageResId = R.drawable.gems3;
                    } else {
                        items[i].highlighted = false;
                        if (gems <= 5) {
                            items[i].imageResId = R.drawable.gems1;
                        } else {
                            items[i].imageResId = R.drawable.gems2;
                        }
                    }
                    cardValues[i][5] = gems;
                }
            }
        }
    }

    /**
     * Fills the VIDEO board with scratcher cards. Each cell holds a card id and a count from a
     * locale table, limited to cards the player's level allows. Whether a cell draws from the
     * "big" table depends on coin flips, and fewer flips are allowed as high-count cells
     * accumulate.
     */
    private void fillRandomCardBoard(CardItem[] items, int baseIndex) {
        int bonusIndex = (baseIndex - 1) % 12;
        cardValues = new int[12][6];
        // The player's current level. Cards whose catalog level is higher are redrawn.
        int level = ScratchHelper.getLevel(UserDataStore.getEx(context), false);
        int i = 0;
        int bonusCount = 0;
        // Cells whose card is above the player's level are drawn again.
        while (i < 12) {
            // Short-circuiting spends a flip only when a clause's checks pass. The cell just
            // before the bonus cell gets one extra flip. Every other non-bonus cell gets one flip
            // per stage it still qualifies for: index below 3 with no high count yet, below 6 with
            // fewer than 2, below 9 with fewer than 3, below 12 with fewer than 4. So cell 4 with
            // bonusCount 1 gets three flips and is big with chance 7/8. The bonus cell is never
            // big.
            boolean big = (i == bonusIndex - 1 && UserDataStore.random.nextBoolean())
                    || (i != bonusIndex && i < 3 && bonusCount < 1 && UserDataStore.random.nextBoolean())
                    || (i != bonusIndex && i < 6 && bonusCount < 2 && UserDataStore.random.nextBoolean())
                    || (i != bonusIndex && i < 9 && bonusCount < 3 && UserDataStore.random.nextBoolean())
                    || (i != bonusIndex && i < 12 && bonusCount < 4 && UserDataStore.random.nextBoolean());

            int[][] list;
            // Locale codes 5550, 5551 and 5556 each have a normal table and a big table. Any other
            // code uses the 5550 pair.
            switch (UserDataStore.getLocaleCode()) {
                case 5550:
                    list = big ? GridTables.secondTable : GridTables.firstTable;
                    break;
                case 5551:
                    list = big ? GridTables.fourthTable : GridTables.thirdTable;
                    break;
                case 5556:
                    list = big ? GridTables.sixthTable : GridTables.fifthTable;
                    break;
                default:
                    list = big ? GridTables.secondTable : GridTables.firstTable;
                    break;
            }

            // Each entry's first value is a card id and its second value is the count.
            int[] itemCell = list[UserDataStore.random.nextInt(list.length)];
            // Redraws the same cell, including a new big decision, until the drawn card's level is
            // within reach. i advances only after a cell has been filled.
            if ((Integer) CardCatalog.cardLevels().get(itemCell[0]) > level) {
                continue;
            }
            // bonusCount tallies counts of 50 or more, and the same threshold highlights the cell.
            if (itemCell[1] >= 50) {
                bonusCount++;
            }
            items[i] = new CardItem();
            items[i].imageResId = (Integer) CardCatalog.cardIcons().get(itemCell[0]);
            items[i].text = String.format(FormatStrings.COUNT, itemCell[1]);
            if (itemCell[1] >= 50) {
                items[i].highlighted = true;
            } else {
                items[i].highlighted = false;
            }

            // Column 0 keeps the card id and column 1 its count. The coin, card and gem columns
            // stay 0.
            cardValues[i][0] = itemCell[0];
            cardValues[i][1] = itemCell[1];
            i++;
        }
    }

    /**
     * Fills the XMAS and NEW_YEAR board. Cells 3, 7 and 11 always hold cheater or diamond cards;
     * unlike fillNormalBoard, the bonus cell never turns into coins here. The other nine cells
     * hold coins with the festive coin artwork.
     */
    private void fillChristmasBoard(CardItem[] items, int baseIndex) {
        int bonusIndex = (baseIndex - 1) % 12;
        cardValues = new int[12][6];
        for (int i = 0; i < 12; i++) {
            // Five cheater cards is the default, and branches that do not assign cheater keep it.
            int cheater = 5;
            if (i != 3 && i != 7 && i != 11) {
                int money;
                // Cells 2, 5, 8 and 9 draw low coin values unless they are the bonus cell. All
                // other coin cells draw from the holiday table.
                if (i != bonusIndex && (i == 2 || i == 5 || i == 8 || i == 9)) {
                    int randNum = UserDataStore.random.nextInt(LittleMaryValues.LOW_COIN_VALUES.length);
                    money = LittleMaryValues.LOW_COIN_VALUES[randNum];
                } else {
                    int randNum = UserDataStore.random.nextInt(LittleMaryValues.HOLIDAY_COIN_VALUES.length);
                    money = LittleMaryValues.HOLIDAY_COIN_VALUES[randNum];
                }
                items[i] = new CardItem();
                items[i].imageResId = R.drawable.little_mary_coins;
                items[i].text = String.format(FormatStrings.COIN_VALUE, money);
                // Highlighting starts at 10,000 coins here, lower than the 50,000 threshold of the
                // normal board.
                if (money >= 10000) {
                    items[i].highlighted = true;
                } else {
                    items[i].highlighted = false;
                }
                cardValues[i][2] = money;
            } else {
                int diamond;
                // As on the normal board, the card cell just before the bonus cell on the ring (3
                // before 4, 7 before 8, 11 before 0) always holds one diamond card.
                if ((i != 3 || bonusIndex != 4) && (i != 7 || bonusIndex != 8) && (i != 11 || bonusIndex != 0)) {
                    if (i == bonusIndex) {
                        // 30 outcomes: 15 gives one diamond; 10 keeps the default 5 cheaters; 5
                        // and 27 give 3; 3, 20 and 25 give 2; the remaining 23 give 1.
                        int randNum = UserDataStore.random.nextInt(30);
                        if (randNum == 15) {
                            diamond = 1;
                            cheater = 0;
                        } else if (randNum == 10) {
                            diamond = 0;
                        } else if (randNum == 5 || randNum == 27) {
                            diamond = 0;
                            cheater = 3;
                        } else if (randNum == 3 || randNum == 20 || randNum == 25) {
                            diamond = 0;
                            cheater = 2;
                        } else {
                            diamond = 0;
                            cheater = 1;
                        }
                    } else if (UserDataStore.random.nextBoolean()) {
                        diamond = 1;
                        cheater = 0;
                    } else {
                        diamond = 0;
                    }
                } else {
                    diamond = 1;
                    cheater = 0;
                }
                items[i] = new CardItem();
                items[i].highlighted = true;
                if (cheater > 0) {
                    items[i].imageResId = R.drawable.card_cheater;
                    items[i].text = String.format(FormatStrings.COUNT, cheater);
                    cardValues[i][3] = cheater;
                } else {
                    items[i].imageResId = R.drawable.card_diamond;
                    items[i].text = String.format(FormatStrings.COUNT, diamond);
                    cardValues[i][4] = diamond;
                }
            }
        }
    }

    /**
     * Computes an anchored adaptive banner size for the full screen width converted to dp. For
     * example, 1080 px at density 2.625 is 411 dp.
     */
    private AdSize getBannerAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,
                (int) (outMetrics.widthPixels / outMetrics.density));
    }

    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getBannerAdSize();
        // The size has to be set on the AdView before loadAd is called.
        bannerAdView.setAdSize(adSize);
        bannerAdView.loadAd(adRequest);
        // The listener is attached after loadAd, and its only effect is to clear adLoading when
        // the banner loads.
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (adLoading) {
                    adLoading = false;
                }
            }
        });
    }

    /**
     * Posts to handler so the mission dialog's buttons are updated there, and only while that
     * dialog is showing.
     */
    private void notifyVideoAvailable() {
        if (handler == null) {
            handler = new Handler();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (missionDialog != null && missionDialog.isShowing()) {
                    missionDialog.updateButtons();
                }
            }
        });
    }

    /**
     * Shows the exit summary: today's spending, scratched cards and winnings, plus the next
     * scratched-card milestone. The positive button opens the Leave Activity and finishes this
     * one. The secondary button opens the rate dialog. Hiding the dialog clears leaveDialogShown.
     */
    private void showLeaveDialog() {
        // A second call while the dialog is up does nothing; onKeyDown handles the second back
        // press itself.
        if (leaveDialogShown) {
            return;
        }

        feedbackDialog.setCallBack(new FeedbackDialog.FeedbackCallback() {
            @Override
            public void onShow() {
                darkBg.setVisibility(View.VISIBLE);
                refreshNativeAdPanel();
            }

            @Override
            public void onHide(boolean force, boolean rewardVideo) {
                darkBg.setVisibility(View.GONE);
                leaveDialogShown = false;
                scheduleNativeAdRefresh(force);
            }

            @Override
            public void onSecondary() {
                feedbackDialog.hide(false);
                showRateDialog();
            }

            @Override
            public void onPositive() {
                feedbackDialog.hide(false);
                Intent intent = new Intent();
                intent.setClass(Lobby.this, Leave.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onNeutral() {
            }
        });

        // The message announces the next daily scratched-card milestone.
        String mission;
        // Milestones: below 50 targets 50 cards for 750; below 100 targets 100 for 1,500; below
        // 250 targets 250 for 5,000; below 500 targets 500 for 10,000; below 1,000 targets 1,000
        // for 25,000. At 1,000 or more the mission part is empty. For example, 120 scratched cards
        // gives the 250 milestone worth 5,000.
        int scratched = UserDataStore.getTodayTotalTickets(this);
        if (scratched >= 50) {
            if (scratched >= 100) {
                if (scratched >= 250) {
                    if (scratched >= 500) {
                        if (scratched < 1000) {
                            mission = getString(R.string.dialog_leave_ap_incoming_mission,
                                    getString(R.string.mission_daily_scratched_card_1000, scratched),
                                    getString(R.string.mission_earn_money, String.format(FormatStrings.MONEY, 25000)));
                        } else {
                            mission = "";
                        }
                    } else {
                        mission = getString(R.string.dialog_leave_ap_incoming_mission,
                                getString(R.string.mission_daily_scratched_card_500, scratched),
                                getString(R.string.mission_earn_money, String.format(FormatStrings.MONEY, 10000)));
                    }
                } else {
                    mission = getString(R.string.dialog_leave_ap_incoming_mission,
                            getString(R.string.mission_daily_scratched_card_250, scratched),
                            getString(R.string.mission_earn_money, String.format(FormatStrings.MONEY, 5000)));
                }
            } else {
                mission = getString(R.string.dialog_leave_ap_incoming_mission,
                        getString(R.string.mission_daily_scratched_card_100, scratched),
                        getString(R.string.mission_earn_money, String.format(FormatStrings.MONEY, 1500)));
            }
        } else {
            mission = getString(R.string.dialog_leave_ap_incoming_mission,
                    getString(R.string.mission_daily_scratched_card_50, scratched),
                    getString(R.string.mission_earn_money, String.format(FormatStrings.MONEY, 750)));
        }

        // Today's totals are read again here, so the scratched count in the message matches the
        // one used for the milestone.
        String message = getString(R.string.dialog_leave_ap_message,
                String.format(FormatStrings.MONEY, UserDataStore.getTodayCost(this)),
                String.format(FormatStrings.NUMBER, UserDataStore.getTodayTotalTickets(this)),
                String.format(FormatStrings.MONEY, UserDataStore.getTodayWinPrize(this)), mission);

        feedbackDialog.show(message, 3, true,
                getString(R.string.dialog_leave_ap_title), false, null, true, getString(R.string.dialog_leave),
                true, getString(R.string.bubble_item_five_stars), false, true);
        // Set after show, so onKeyDown can tell the leave dialog apart from other uses of
        // feedbackDialog.
        leaveDialogShown = true;
    }

    /**
     * Adds rewardNum cheater or diamond cards, chosen by the kind code, and announces them. The
     * count is saved before the dialog check, so the cards are kept even when rewardDialog2 is
     * already showing and no announcement appears.
     */
    private void showCardWinDialog(int cardWinType, int rewardNum) {
        UserDataStore.addTicketCount(context, cardWinType, rewardNum);

        if (rewardDialog2 != null && !rewardDialog2.isShowing()) {
            rewardDialog2.setCallBack(new RewardDialog.RewardCallback() {
                @Override
                public void onShow() {
                    rewardDialog2.setBackgroundColor(0xBF000000);
                }

                @Override
                public void onClose(boolean force) {
                    rewardDialog2.setBackgroundColor(0x00000000);
                }

                @Override
                public void onConfirm() {
                    rewardDialog2.hide(false);
                }
            });
            // Defaults to the cheater artwork and text; only DIAMOND_CARD_WIN switches both.
            int rewardImageId = R.drawable.card_cheater;
            String rewardText;
            if (cardWinType == CHEATER_CARD_WIN) {
                rewardText = getString(R.string.dialog_reward_cheater_card_message, rewardNum);
            } else if (cardWinType == DIAMOND_CARD_WIN) {
                rewardImageId = R.drawable.card_diamond;
                rewardText = getString(R.string.dialog_reward_diamond_card_message, rewardNum);
            } else {
                rewardText = getString(R.string.dialog_reward_cheater_card_message, rewardNum);
            }
            rewardDialog2.setRewardTitleRes(R.string.dialog_reward_title);
            rewardDialog2.setConfirmTextRes(R.string.dialog_confirm);
            rewardDialog2.setConfirmVisible(false);
            rewardDialog2.show(rewardImageId, rewardText, false);
            MusicPlayer.playSound(context, winBigSoundId);
        }
    }

    /**
     * Adds coins, counts the balance up in the action bar and announces the reward on
     * rewardDialog2. With showLuckySpin and a video available, the confirm button becomes an offer
     * for 3000 more coins. The "Coins" listener calls this method again with showLuckySpin true,
     * so the offer can repeat.
     */
    private void showCoinReward(int coinsAmount, boolean showLuckySpin) {
        long newMoney = UserDataStore.addMoney(context, coinsAmount);
        // The balance before the reward is derived from the returned new balance. For example,
        // 5,000 after adding 3,000 counts up from 2,000.
        long showOldMoney = newMoney - coinsAmount;
        AnimUtil.animateCountShort(actionBar.getMoneyText(), showOldMoney, coinsAmount);
        actionBar.getMoneyText().setText(String.format(FormatStrings.NUMBER, newMoney));

        // Only the announcement depends on the dialog being free; the coins have already been
        // added.
        if (rewardDialog2 != null && !rewardDialog2.isShowing()) {
            boolean videoAvailable = IronSource.isRewardedVideoAvailable();
            // Video availability is captured when the dialog opens, and confirm uses this snapshot
            // instead of checking again.
            final boolean isAvailable = showLuckySpin && videoAvailable;
            rewardDialog2.setCallBack(new RewardDialog.RewardCallback() {
                @Override
                public void onConfirm() {
                    rewardDialog2.hide(false);
                    if (isAvailable) {
                        rewardAmount = 3000;
                        rewardVideoShown = true;
                        IronSource.showRewardedVideo("Coins");
                    }
                }

                @Override
                public void onShow() {
                    rewardDialog2.setBackgroundColor(0xBF000000);
                }

                @Override
                public void onClose(boolean force) {
                    rewardDialog2.setBackgroundColor(0x00000000);
                }
            });
            rewardDialog2.setRewardTitleRes(R.string.dialog_reward_title);
            rewardDialog2.setConfirmTextRes(isAvailable ? R.string.button_play_video : R.string.dialog_confirm);
            rewardDialog2.setConfirmVisible(false);
            rewardDialog2.show(R.drawable.coins4,
                    isAvailable
                            ? getString(R.string.message_watch_video_reward_coins_again,
                                    String.format(FormatStrings.MONEY, coinsAmount),
                                    String.format(FormatStrings.MONEY, 3000))
                            : getString(R.string.dialog_reward_message,
                                    String.format(FormatStrings.MONEY, coinsAmount)),
                    isAvailable);
            MusicPlayer.playSound(context, winBigSoundId);
        }
    }

    /**
     * Gem counterpart of showCoinReward. It adds the gems, counts the bar up and announces them.
     * The video offer here is worth 10 more gems and chains through the "Gems" listener.
     */
    private void showGemReward(int gemsAmount, boolean showLuckySpin) {
        long newGems = UserDataStore.addGems(context, gemsAmount);
        long showOldGems = newGems - gemsAmount;
        AnimUtil.animateCountShort(actionBar.getGemsText(), showOldGems, gemsAmount);
        actionBar.getGemsText().setText(String.format(FormatStrings.NUMBER, newGems));

        if (rewardDialog2 != null && !rewardDialog2.isShowing()) {
            boolean videoAvailable = IronSource.isRewardedVideoAvailable();
            final boolean isAvailable = showLuckySpin && videoAvailable;
            // Artwork by amount: below 50 uses gems1, 50 to 149 uses gems2, and 150 or more uses
            // gems3. For example, 100 gems shows gems2.
            int resId = gemsAmount < 50 ? R.drawable.gems1 : (gemsAmount < 150 ? R.drawable.gems2 : R.drawable.gems3);
            rewardDialog2.setCallBack(new RewardDialog.RewardCallback() {
                @Override
                public void onConfirm() {
                    rewardDialog2.hide(false);
                    if (isAvailable) {
                        rewardAmount = 10;
                        rewardVideoShown = true;
                        IronSource.showRewardedVideo("Gems");
                    }
                }

                @Override
                public void onShow() {
                    rewardDialog2.setBackgroundColor(0xBF000000);
                }

                @Override
                public void onClose(boolean force) {
                    rewardDialog2.setBackgroundColor(0x00000000);
                }
            });
            rewardDialog2.setRewardTitleRes(R.string.dialog_reward_title);
            rewardDialog2.setConfirmTextRes(isAvailable ? R.string.button_play_video : R.string.dialog_confirm);
            rewardDialog2.setConfirmVisible(false);
            rewardDialog2.show(resId, isAvailable
                    ? getString(R.string.message_watch_video_reward_gems_again, gemsAmount, 10)
                    : getString(R.string.dialog_reward_gems_message, gemsAmount), isAvailable);
            MusicPlayer.playSound(context, winBigSoundId);
        }
    }

    /**
     * Grants the prize for the "Reward_Gift" video. ScratchHelper.setCurrentSlot fills an
     * IntTriple: the first value selects the prize kind, the second gives the amount, and for
     * scratchers the third gives the card id. The gift index then advances and rewardGiftDialog is
     * shown again.
     */
    private void grantGiftReward() {
        if (handler == null) {
            handler = new Handler();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                IntTriple data = new IntTriple();
                ScratchHelper.setCurrentSlot(context, data);
                UserDataStore.advanceRewardGiftIndex(context);
                rewardGiftDialog.show();
                // 80000 grants coins, 80001 gems, 80002 a count of card id third, 80003 cheater
                // cards and 80004 diamond cards. Any other kind grants nothing.
                switch (data.first) {
                    case 80000:
                        showCoinReward(data.second, false);
                        break;
                    case 80001:
                        showGemReward(data.second, false);
                        break;
                    case 80002:
                        showScratcherReward(data.third, data.second);
                        break;
                    case 80003:
                        showCardWinDialog(CHEATER_CARD_WIN, data.second);
                        break;
                    case 80004:
                        showCardWinDialog(DIAMOND_CARD_WIN, data.second);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Adds amount cards of cardId to the player's store and announces them with the card's catalog
     * icon and name. The grid refresh is posted so it runs after the current callback, and only
     * while the My Scratchers tab is showing.
     */
    private void showScratcherReward(int cardId, int amount) {
        UserDataStore.addMyCardValue(context, cardId, amount);
        if (handler == null) {
            handler = new Handler();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (currentTab == TAB_MYSCRATCHERS) {
                    refreshCardGrid(ownedCards, true);
                }
            }
        });
        if (rewardDialog2 != null && !rewardDialog2.isShowing()) {
            rewardDialog2.setCallBack(new RewardDialog.RewardCallback() {
                @Override
                public void onShow() {
                    rewardDialog2.setBackgroundColor(0xBF000000);
                }

                @Override
                public void onClose(boolean force) {
                    rewardDialog2.setBackgroundColor(0x00000000);
                }

                @Override
                public void onConfirm() {
                    rewardDialog2.hide(false);
                }
            });
            int rewardImageId = (Integer) CardCatalog.cardIcons().get(cardId);
            String rewardText = getString(R.string.received_scratcher_number, amount,
                    getString((Integer) CardCatalog.cardNames().get(cardId)));
            rewardDialog2.setRewardTitleRes(R.string.dialog_reward_title);
            rewardDialog2.setConfirmTextRes(R.string.dialog_confirm);
            rewardDialog2.setConfirmVisible(false);
            rewardDialog2.show(rewardImageId, rewardText, false);
            MusicPlayer.playSound(context, winBigSoundId);
        }
    }

    /**
     * Opens ScratchRoom for a card the player owns. With no cards of that id left, it shows a
     * not-enough notice and returns. Otherwise the buy and store dialogs close, the card's
     * unlocked mark is cleared if it was set, and ScratchRoom starts with request code 900001,
     * which onActivityResult uses to rebuild billing.
     */
    private void openScratchRoom(int cardId) {
        if (UserDataStore.getMyCardValue(context, cardId) <= 0) {
            feedbackDialog2.setCallBack(new FeedbackDialog.FeedbackCallback() {
                @Override
                public void onShow() {
                    feedbackDialog2.setBackgroundColor(0xBF000000);
                }

                @Override
                public void onHide(boolean force, boolean rewardVideo) {
                    feedbackDialog2.setBackgroundColor(0x00000000);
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
                public void onPositive() {
                    feedbackDialog2.hide(false);
                }
            });
            feedbackDialog2.show(getString(R.string.not_enough_card), 0, false, null, false, null, true,
                    getString(R.string.dialog_close), false, null, false, false);
            return;
        }
        // Both card dialogs close so ScratchRoom opens over the plain lobby.
        if (buyCardDialog != null && buyCardDialog.isShowing()) {
            buyCardDialog.dismiss(false);
        }
        if (cardStoreDialog != null && cardStoreDialog.isShowing()) {
            cardStoreDialog.hide(false);
        }
        // ownedCards holds the unlocked ids, so the first play of an unlocked card clears its
        // mark.
        if (ownedCards.containsKey(cardId)) {
            UserDataStore.setScratcherUnlocked(context, cardId, false);
        }
        Bundle data = new Bundle();
        data.putInt("CardId", cardId);
        Intent scratchRoom = new Intent();
        scratchRoom.putExtras(data);
        scratchRoom.setClass(this, ScratchRoom.class);
        startActivityForResult(scratchRoom, 900001);
        // While this is set, purchase updates reaching this Activity's billing client are ignored;
        // onActivityResult clears it.
        scratchRoomOpen = true;
    }

    /**
     * Requests one native ad. A loaded ad replaces and destroys the previous one, is bound into
     * nativeAdPanel and marks the panel as filled, so refreshNativeAdPanel can show it with the
     * next dialog. Load failures are only logged.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000")
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        // An ad that arrives after the Activity is finishing, destroyed or being
                        // recreated is destroyed at once instead of kept.
                        if (!isDestroyed() && !isFinishing() && !isChangingConfigurations()) {
                            if (nativeAd != null) {
                                nativeAd.destroy();
                            }
                            nativeAd = ad;
                            populateNativeAdView(ad, nativeAdPanel);
                            nativeAdPanel.setIsFillAD(true);
                            return;
                        }
                        ad.destroy();
                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(2).build());
        nativeAdListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e(TAG, "Failed to load native ad with error " + String.format("domain: %s, code: %d, message: %s",
                        loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage()));
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        };
        AdRequest adRequest = new AdRequest.Builder().build();
        builder.withAdListener(nativeAdListener).build().loadAd(adRequest);
    }

    /**
     * Shows the login bonus dialog, creating it and adding it to dialogContainer on first use.
     * With isClick, the action claims the day's bonus and then rewires the dialog so the next
     * action only closes it; without isClick, the action closes at once. The spotlights follow the
     * dialog's show and close callbacks.
     */
    private void showLoginBonus(final boolean isClick) {
        if (loginBonusDialog == null) {
            loginBonusDialog = new LoginBonusDialog(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            dialogContainer.addView(loginBonusDialog, params);
        }
        loginBonusDialog.setActionText(isClick ? R.string.get_prize : R.string.dialog_close);
        loginBonusDialog.setCallBack(new LoginBonusDialog.LoginBonusListener() {
            @Override
            public boolean onAction() {
                if (isClick) {
                    MusicPlayer.playSound(context, winBigSoundId);
                    UserDataStore.recordLoginDay(context);
                    // setupItems(true) reports the claimed prize in a Size: width is the kind
                    // (7777770 for coins, 7777771 for gems) and height is the amount. Any other
                    // kind credits nothing here.
                    Size ret = loginBonusDialog.getLoginBonusView().setupItems(true);
                    switch (ret.width) {
                        case 7777770: {
                            long newMoney = UserDataStore.addMoney(context, ret.height);
                            AnimUtil.animateCountShort(actionBar.getMoneyText(), newMoney - ret.height, ret.height);
                            actionBar.getMoneyText().setText(String.format(FormatStrings.NUMBER, newMoney));
                            break;
                        }
                        case 7777771: {
                            long newGems = UserDataStore.addGems(context, ret.height);
                            AnimUtil.animateCountShort(actionBar.getGemsText(), newGems - ret.height, ret.height);
                            actionBar.getGemsText().setText(String.format(FormatStrings.NUMBER, newGems));
                            break;
                        }
                        default:
                            break;
                    }
                    // After a claim, the action text and listener switch to close-only, so a
                    // second tap cannot claim the bonus again.
                    loginBonusDialog.setActionText(R.string.dialog_close);
                    loginBonusDialog.setCallBack(new LoginBonusDialog.LoginBonusListener() {
                        @Override
                        public void onShow() {
                            showSpotlights();
                        }

                        @Override
                        public boolean onAction() {
                            loginBonusDialog.hide(true);
                            return false;
                        }

                        @Override
                        public void close() {
                            hideSpotlights();
                        }
                    });
                    return true;
                }
                loginBonusDialog.hide(true);
                return false;
            }

            @Override
            public void onShow() {
                showSpotlights();
            }

            @Override
            public void close() {
                hideSpotlights();
            }
        });
        loginBonusDialog.show();
    }

    /**
     * Makes the special offer button and time visible and starts the countdown, whose end callback
     * hides both again.
     */
    public void showSpecialOfferTimer(long specialOfferTimeLeft) {
        specialOfferButton.setEnabled(true);
        specialOfferButton.setVisibility(View.VISIBLE);
        specialOfferTime.setVisibility(View.VISIBLE);
        startSpecialOfferCountdown(specialOfferTimeLeft);
    }

    /**
     * Reloads the grid for the current tab. My Scratchers shows the owned card ids priced by how
     * many of each the player holds, and falls back to the store tab when that total is zero. The
     * store tab shows the locale's catalog. Does nothing before setupCardGrid has built the
     * adapter.
     */
    public void refreshCardGrid(HashMap<Integer, Integer> ownedCards, boolean fromUser) {
        if (cardAdapter == null) {
            return;
        }
        this.ownedCards = ownedCards;
        if (currentTab == TAB_MYSCRATCHERS) {
            int[] cardIds = UserDataStore.getMyCardKeys(context);
            cardAdapter.setGemMode(true);
            cardAdapter.setCardIds(cardIds);
            cardAdapter.setCardPrices(UserDataStore.mapValues(UserDataStore.getMyCardMap(context), cardIds));
            // An empty owned list leads to showStoreTab, which calls this method again with
            // currentTab set to TAB_STORE, so the recursion stops after one level.
            if (cardAdapter.totalPrice() <= 0) {
                showStoreTab();
            }
        } else {
            cardAdapter.setGemMode(false);
            // This switch must stay in step with the one in setupCardGrid's onCardClick, which
            // indexes the same array with the tapped position.
            switch (UserDataStore.getLocaleCode()) {
                case 5550:
                    cardAdapter.setCardIds(CardCatalog.common3Cards);
                    break;
                case 5551:
                    cardAdapter.setCardIds(CardCatalog.newYearCardIds);
                    break;
                case 5556:
                    cardAdapter.setCardIds(CardCatalog.christmasCardIds);
                    break;
                default:
                    cardAdapter.setCardIds(CardCatalog.common3Cards);
                    break;
            }
            cardAdapter.setCardPrices(null);
        }
        cardAdapter.setNewBadges(this.ownedCards);
        cardAdapter.selectRandomCard(true);
        // The season flags are refreshed here for onAdClick; the adapter keeps the values it was
        // built with.
        isXmas = UserDataStore.isHolidaySeason(this);
        isNewYear = UserDataStore.isNewYearPromo(this);
        cardAdapter.notifyDataSetChanged();
    }

    // Switches to the store tab: a tap on it, and an empty My Scratchers tab, end here.
    private void showStoreTab() {
        storeTab.setBackgroundResource(R.drawable.tab_on);
        storeTabText.setTextColor(0xffffffff);
        storeTabText.setTypeface(null, Typeface.BOLD);
        showingMyScratchers = false;
        myScratchersTab.setBackgroundResource(R.drawable.tab_off);
        myScratchersTabText.setTextColor(0xff000000);
        myScratchersTabText.setTypeface(null, Typeface.NORMAL);
        currentTab = TAB_STORE;
        // currentTab is set before the refresh so that refreshCardGrid takes the store branch.
        refreshCardGrid(ownedCards, true);
    }

    /**
     * Keeps the window out of display cutout areas. onCreate calls it only on API 28 and later,
     * where the field exists.
     */
    @TargetApi(28)
    public void enableCutoutMode() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        getWindow().setAttributes(lp);
    }

    /**
     * Shows a one-button message. With useMainDialog it uses feedbackDialog together with darkBg
     * and the ad panel; otherwise it uses feedbackDialog2 with its own dim background, which works
     * on top of another open dialog. The button hides the dialog with force true.
     */
    public void showFeedbackMessage(String message, String buttonLabel, boolean useMainDialog) {
        if (useMainDialog) {
            feedbackDialog.setCallBack(new FeedbackDialog.FeedbackCallback() {
                @Override
                public void onShow() {
                    darkBg.setVisibility(View.VISIBLE);
                    refreshNativeAdPanel();
                }

                @Override
                public void onHide(boolean force, boolean rewardVideo) {
                    darkBg.setVisibility(View.GONE);
                    scheduleNativeAdRefresh(force);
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
                public void onPositive() {
                    feedbackDialog.hide(true);
                }
            });
            feedbackDialog.show(message, 0, false, null, false, null, true, buttonLabel, false, null, false, false);
        } else {
            feedbackDialog2.setCallBack(new FeedbackDialog.FeedbackCallback() {
                @Override
                public void onShow() {
                    feedbackDialog2.setBackgroundColor(0xBF000000);
                }

                @Override
                public void onHide(boolean force, boolean rewardVideo) {
                    feedbackDialog2.setBackgroundColor(0x00000000);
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
                public void onPositive() {
                    feedbackDialog2.hide(true);
                }
            });
            feedbackDialog2.show(message, 0, false, null, false, null, true, buttonLabel, false, null, false, false);
        }
    }

    /**
     * Grants a completed purchase and then consumes it, so the same product can be bought again.
     * Purchases in a pending or other state are logged and the method returns without consuming
     * them.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            Log.d(TAG, "handlePurchase: purchase not completed, state " + purchase.getPurchaseState());
            return;
        }
        // A purchase can carry several SKUs, and each one is mapped and granted in turn.
        ArrayList<String> skus = purchase.getSkus();
        int size = skus.size();
        // amount and rewardType are set for each SKU before the switch grants them.
        int amount = 0;
        // 0: coins, 1: lucky tickets, 2: super tickets, 3: special offer, 4: gems
        int rewardType = 0;
        for (int j = 0; j < size; j++) {
            String sku = skus.get(j);
            if (sku.equals(SKU_WW_COINS_20000)) {
                amount = 20000;
                rewardType = 0;
            } else if (sku.equals(SKU_WW_COINS_100000)) {
                amount = 100000;
                rewardType = 0;
            } else if (sku.equals(SKU_WW_RUBIES_100)) {
                amount = 100;
                rewardType = 4;
            } else if (sku.equals(SKU_WW_RUBIES_300)) {
                amount = 300;
                rewardType = 4;
            } else if (sku.equals(SKU_WW_TICKETS_20)) {
                amount = 20;
                rewardType = 1;
            } else if (sku.equals(SKU_WW_TICKETS_50)) {
                amount = 50;
                rewardType = 1;
            } else if (sku.equals(SKU_WW_TICKETS_100)) {
                amount = 100;
                rewardType = 1;
            } else if (sku.equals(SKU_WW_TICKET_5)) {
                amount = 5;
                rewardType = 2;
            } else if (sku.equals(SKU_WW_TICKET_20)) {
                amount = 20;
                rewardType = 2;
            } else if (sku.equals(SKU_WW_TICKET_50)) {
                amount = 50;
                rewardType = 2;
            } else if (sku.equals(SKU_WW_SPECIAL_OFFER)) {
                // The special offer grants a fixed bundle in the switch, so amount is not used for
                // it.
                rewardType = 3;
            }

            // Kinds 1 and 2 are ticket counts passed to showCardWinDialog. Kind 3 grants 100,000
            // coins and 10 diamond cards, retires the offer, closes its dialog and confirms on
            // feedbackDialog2.
            switch (rewardType) {
                case 0:
                    showCoinReward(amount, false);
                    break;
                case 1:
                    showCardWinDialog(CHEATER_CARD_WIN, amount);
                    break;
                case 2:
                    showCardWinDialog(DIAMOND_CARD_WIN, amount);
                    break;
                case 3:
                    long newMoney = UserDataStore.addMoney(context, 100000L);
                    // Counts up from the balance as it was before the 100,000 was added.
                    AnimUtil.animateCountShort(actionBar.getMoneyText(), newMoney - 100000L, 100000);
                    actionBar.getMoneyText().setText(String.format(FormatStrings.NUMBER, newMoney));
                    UserDataStore.addTicketCount(context, DIAMOND_CARD_WIN, 10L);
                    UserDataStore.setSpecialOfferAvailable(context, false);
                    if (offerDialog != null) {
                        offerDialog.hide(false);
                    }
                    showFeedbackMessage(getString(R.string.dialog_buy_special_offer_success_message),
                            getString(R.string.dialog_confirm), false);
                    break;
                case 4:
                    showGemReward(amount, false);
                    break;
                default:
                    break;
            }
        }

        // Consuming runs after the grants. The response is only logged, so a failed consume is not
        // retried here.
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d("TEST", "Consume Purchase OK response!");
                }
            }
        };

        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Binds a native ad's assets into the panel's NativeAdView. Each asset view is registered with
     * the ad view only when the ad supplies that asset. A missing icon is hidden, a missing
     * advertiser shows "Sponsored AD", and a missing headline or call to action is made invisible
     * so the layout keeps its space.
     */
    public void populateNativeAdView(NativeAd nativeAd, View parent) {
        NativeAdView adView = (NativeAdView) parent.findViewById(R.id.id_native_ad_view);
        ImageView iconView = (ImageView) parent.findViewById(R.id.id_ad_icon);
        if (nativeAd.getIcon() == null) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.setIconView(iconView);
        }
        TextView advertiserView = (TextView) parent.findViewById(R.id.id_sponsered_ad);
        if (nativeAd.getAdvertiser() == null) {
            advertiserView.setText("Sponsored AD");
            adView.setAdvertiserView(advertiserView);
        } else {
            advertiserView.setText(nativeAd.getAdvertiser());
            adView.setAdvertiserView(advertiserView);
        }
        TextView headlineView = (TextView) parent.findViewById(R.id.id_text_title);
        if (nativeAd.getHeadline() == null) {
            headlineView.setVisibility(View.INVISIBLE);
        } else {
            headlineView.setVisibility(View.VISIBLE);
            headlineView.setText(nativeAd.getHeadline());
            headlineView.setSelected(true);
            adView.setHeadlineView(headlineView);
        }
        Button actionButton = (Button) parent.findViewById(R.id.id_action_btn);
        if (nativeAd.getCallToAction() == null) {
            actionButton.setVisibility(View.INVISIBLE);
        } else {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(nativeAd.getCallToAction());
            adView.setCallToActionView(actionButton);
        }
        // setNativeAd comes last, after every asset view has been registered.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Builds the grid adapter with the current season flags, fills it for the current tab the same
     * way refreshCardGrid does, and installs the click handlers. onCreate calls it once, after
     * isXmas and isNewYear have been read, so the adapter gets the right artwork.
     */
    public void setupCardGrid(HashMap<Integer, Integer> ownedCards) {
        this.ownedCards = ownedCards;
        cardAdapter = new ScratcherCardAdapter(this, isXmas, isNewYear);

        if (currentTab == TAB_MYSCRATCHERS) {
            int[] cardIds = UserDataStore.getMyCardKeys(context);
            cardAdapter.setGemMode(true);
            cardAdapter.setCardIds(cardIds);
            cardAdapter.setCardPrices(UserDataStore.mapValues(UserDataStore.getMyCardMap(context), cardIds));
            if (cardAdapter.totalPrice() <= 0) {
                showStoreTab();
            }
        } else {
            cardAdapter.setGemMode(false);
            switch (UserDataStore.getLocaleCode()) {
                case 5550:
                    cardAdapter.setCardIds(CardCatalog.common3Cards);
                    break;
                case 5551:
                    cardAdapter.setCardIds(CardCatalog.newYearCardIds);
                    break;
                case 5556:
                    cardAdapter.setCardIds(CardCatalog.christmasCardIds);
                    break;
                default:
                    cardAdapter.setCardIds(CardCatalog.common3Cards);
                    break;
            }
            cardAdapter.setCardPrices(null);
        }

        cardAdapter.setNewBadges(this.ownedCards);
        cardAdapter.setListener(new ScratcherCardAdapter.CardListener() {
            @Override
            public void onCardClick(int index, boolean isOwnedCard) {
                // The position is stored so that both branches index the same list the adapter
                // shows.
                selectedIndex = index;
                if (isOwnedCard) {
                    // Owned card ids come from the adapter. buyCardDialog opens with 30001, and
                    // the card's name is appended to the title only for Traditional Chinese.
                    pendingCardId = cardAdapter.getCardIds()[selectedIndex];
                    buyCardDialog.show(30001, pendingCardId,
                            getString(R.string.dialog_prize_record_title)
                                    + (UserDataStore.isTraditionalChinese()
                                            ? String.format("(%1$s)", getString((Integer) CardCatalog.cardNames().get(pendingCardId)))
                                            : ""), 0);
                } else {
                    // Store card ids come from the locale's catalog array. This switch must stay
                    // in step with the one that fills the adapter, or the id will not match the
                    // tapped card.
                    switch (UserDataStore.getLocaleCode()) {
                        case 5550:
                            pendingCardId = CardCatalog.common3Cards[selectedIndex];
                            break;
                        case 5551:
                            pendingCardId = CardCatalog.newYearCardIds[selectedIndex];
                            break;
                        case 5556:
                            pendingCardId = CardCatalog.christmasCardIds[selectedIndex];
                            break;
                        default:
                            pendingCardId = CardCatalog.common3Cards[selectedIndex];
                            break;
                    }
                    // Opens the store dialog with the catalog price and the numbers that
                    // pickCardNumbers derives from the card's cost.
                    cardStoreDialog.show(pendingCardId, getString(R.string.buy_scratcher),
                            (Integer) CardCatalog.cardPrices().get(pendingCardId),
                            UserDataStore.pickCardNumbers(context, (Integer) CardCatalog.cardCosts().get(pendingCardId), true));
                }
            }

            @Override
            public void onAdClick() {
                // Taps on the ad cell are ignored unless the adapter reports it as shown.
                if (!cardAdapter.getAdShown()) {
                    return;
                }
                // On My Scratchers (gem mode), the ad cell offers a Little Mary board for a
                // rewarded video. On the store tab it opens the reward gift dialog.
                if (cardAdapter.getGemMode()) {
                    if (IronSource.isRewardedVideoAvailable()) {
                        if (rewardDialog != null && !rewardDialog.isShowing()) {
                            rewardDialog.setCallBack(new RewardDialog.RewardCallback() {
                                @Override
                                public void onShow() {
                                    darkBg.setVisibility(View.VISIBLE);
                                    refreshNativeAdPanel();
                                }

                                @Override
                                public void onClose(boolean force) {
                                    darkBg.setVisibility(View.GONE);
                                    scheduleNativeAdRefresh(force);
                                }

                                @Override
                                public void onConfirm() {
                                    rewardDialog.hide(false);
                                    rewardVideoShown = true;
                                    // littleMaryType is set before the video starts because the
                                    // listener starts the board from it. The placement name only
                                    // has to be one of the three Little Mary placements.
                                    if (isXmas) {
                                        littleMaryType = LITTLE_MARY_XMAS;
                                        IronSource.showRewardedVideo("XMAS_Play_Little_Marry_Game");
                                    } else if (isNewYear) {
                                        littleMaryType = LITTLE_MARY_NEW_YEAR;
                                        IronSource.showRewardedVideo("NY_Play_Little_Marry_Game");
                                    } else {
                                        littleMaryType = LITTLE_MARY_VIDEO;
                                        IronSource.showRewardedVideo("Lobby_Play_Little_Marry_Game");
                                    }
                                }
                            });
                            rewardDialog.setConfirmTextRes(R.string.button_play_video);
                            if (isXmas) {
                                rewardDialog.setRewardTitleRes(R.string.xmas_spin);
                                rewardDialog.setConfirmVisible(false);
                                rewardDialog.show(R.drawable.xmas_sox, getString(R.string.xmas_spin_content), true);
                            } else if (isNewYear) {
                                rewardDialog.setRewardTitleRes(R.string.newyear_spin);
                                rewardDialog.setConfirmVisible(false);
                                rewardDialog.show(R.drawable.newyear_icon, getString(R.string.newyear_spin_content), true);
                            } else {
                                rewardDialog.setRewardTitleRes(R.string.lucky_spin);
                                rewardDialog.setConfirmVisible(false);
                                rewardDialog.show(R.drawable.image_scratcher_3, getString(R.string.special_spin_content, 100), true);
                            }
                        }
                    } else {
                        // With no video available, the no-video notice appears on the first-layer
                        // feedback dialog, not on the second-layer one that showNoVideoMessage
                        // uses.
                        feedbackDialog.setCallBack(new FeedbackDialog.FeedbackCallback() {
                            @Override
                            public void onShow() {
                                darkBg.setVisibility(View.VISIBLE);
                                refreshNativeAdPanel();
                            }

                            @Override
                            public void onHide(boolean force, boolean rewardVideo) {
                                darkBg.setVisibility(View.GONE);
                                scheduleNativeAdRefresh(force);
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
                            public void onPositive() {
                                feedbackDialog.hide(false);
                            }
                        });
                        feedbackDialog.show(getString(R.string.no_video), 0, false, null, false, null, true,
                                getString(R.string.dialog_close), false, null, false, false);
                    }
                } else {
                    rewardGiftDialog.show();
                }
            }
        });
        // The adapter is attached last, so the first layout already sees the chosen ids and
        // prices.
        cardGrid.setAdapter(cardAdapter);
    }

    /**
     * Creates a new billing client and connects it. Any previous client is ended first, so only
     * one listener receives purchase updates. Called from onCreate and each time ScratchRoom
     * returns.
     */
    public void initBilling() {
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
        PurchasesUpdatedListener listener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                // Updates that arrive while ScratchRoom is open are dropped here.
                if (scratchRoomOpen) {
                    Log.d(TAG, "Lobby --- return onPurchasesUpdated()");
                    return;
                }
                switch (billingResult.getResponseCode()) {
                    case BillingClient.BillingResponseCode.OK:
                        // An OK result with a null list is logged and ignored; otherwise each
                        // listed purchase goes through handlePurchase.
                        if (purchases != null) {
                            Log.d("TEST", "ScratchRoom --- BillingClient.BillingResponseCode.OK");
                            for (Purchase purchase : purchases) {
                                handlePurchase(purchase);
                            }
                        } else {
                            Log.d(TAG, "Null Purchase List Returned from OK response!");
                        }
                        break;
                    case BillingClient.BillingResponseCode.USER_CANCELED:
                        Log.i(TAG, "onPurchasesUpdated: User canceled the purchase");
                        break;
                    case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                        Log.e(TAG, "onPurchasesUpdated: Developer error means that Google Play " +
                                "does not recognize the configuration. If you are just getting started, " +
                                "make sure you have configured the application correctly in the " +
                                "Google Play Console. The SKU product ID must match and the APK you " +
                                "are using must be signed with release keys.");
                        break;
                    case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                        Log.i(TAG, "onPurchasesUpdated: The user already owns this item");
                        break;
                    default:
                        Log.d(TAG, "BillingResult [" + billingResult.getResponseCode() + "]: " + billingResult.getDebugMessage());
                        break;
                }
            }
        };

        // enablePendingPurchases lets purchases arrive in the pending state, and handlePurchase
        // skips them until they are purchased.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(listener)
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Prices are queried only after a successful connection. The shop buttons check
                // billingReady and productsLoaded before launching a flow.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    billingReady = true;
                    queryProducts();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect only clears the flag. The next initBilling call, after ScratchRoom
                // returns, builds a new client.
                billingReady = false;
            }
        });
    }

    /**
     * Starts a Little Mary board unless one is already up. For GEMS, the gift timestamp is saved
     * unless this start followed a rewarded video. After any start of one of the four known types,
     * playLittleMaryAfterReward is false.
     */
    public void playLittleMaryGame(int type) {
        // Returning here leaves playLittleMaryAfterReward untouched, so a refused start keeps the
        // flag for the next one.
        if (cardPlaying) {
            return;
        }
        // Reset to 0 at the end of onCreate, so it counts the boards started since then.
        SettingsFlags.count++;
        startLittleMary(type);
        if (type == LITTLE_MARY_GEMS) {
            if (playLittleMaryAfterReward) {
                playLittleMaryAfterReward = false;
            } else {
                UserDataStore.saveGiftTimestamp(context);
            }
        } else if (type == LITTLE_MARY_VIDEO || type == LITTLE_MARY_XMAS || type == LITTLE_MARY_NEW_YEAR) {
            playLittleMaryAfterReward = false;
        }
    }

    /**
     * Launches the purchase flow only if queryProducts returned details for sku. Otherwise nothing
     * happens and no message is shown.
     */
    private void launchBillingFlow(String sku) {
        SkuDetails skuDetails = skuDetailsMap.get(sku);
        if (skuDetails != null) {
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build();
            billingClient.launchBillingFlow((Activity) context, flowParams).getResponseCode();
        }
    }

    /**
     * Handles returns from ScratchRoom (900001) and from the image picker (101). If the
     * application has flagged a restart, the launcher is reopened instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (GuaGuaApplication.forceRestart) {
            launchLauncher();
            return;
        }
        if (requestCode == 900001) {
            scratchRoomOpen = false;
            // Billing is rebuilt because purchase updates were ignored while the room was open.
            initBilling();
        } else if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                try {
                    // The picked image is scaled and saved, and its saved path is stored; both the
                    // dialog and the status view switch to it. Any failure, including a null
                    // result intent, is swallowed and the avatar stays unchanged.
                    Uri imageUri = data.getData();
                    Bitmap bm = UserDataStore.loadScaledBitmap(context, imageUri);
                    String path = ImageSaver.savePhoto(context, bm);
                    UserDataStore.setUserAvatarUri(context, path);
                    personalStatusDialog.setPhoto(Uri.parse(path));
                    personalStatus.setPhoto(Uri.parse(path));
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Builds the whole lobby in order: window flags, billing, the ad SDKs and banner, then every
     * dialog with its callbacks, the tabs, the card grid and the buttons, and finally analytics.
     * Balances, settings and the ticker are not started here; onResume does that on every visit.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 28) {
            enableCutoutMode();
        }
        UserDataStore.installUncaughtHandler();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        setContentView(R.layout.activity_lobby);
        // context must be set before anything below uses it, including the callbacks created in
        // this method.
        context = this;
        // GameSettings.speed takes the display density, and onResume refreshes it.
        GameSettings.speed = getResources().getDisplayMetrics().density;
        initBilling();
        musicResId = R.raw.main_page;
        // Rewarded video is initialized here, but its listener is only attached in onResume.
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.REWARDED_VIDEO);
        adContainer = (RelativeLayout) findViewById(R.id.id_ad_container_lobby);
        adLoading = true;
        bannerAdView = new AdView(this);
        bannerAdView.setVisibility(View.VISIBLE);
        bannerAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adContainer.addView(bannerAdView);
        loadBannerAd();
        // Created before anything can post adRefresher to it.
        adHandler = new Handler();
        nativeAdPanel = (NativeAdPanelNew) findViewById(R.id.id_native_ad_panel_new);
        nativeAdPanel.setCallBack(new NativeAdPanelNew.NativeAdPanelCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void close() {
            }
        });
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with the panel as root attaches the ad layout to it and returns the same
        // panel, so nativeAdPanel still refers to the view found above, with its callback.
        nativeAdPanel = (NativeAdPanelNew) inflater.inflate(R.layout.ad_unit_panel_new, nativeAdPanel);
        dialogContainer = (RelativeLayout) findViewById(R.id.id_ext_dialog_container);
        iapDialog = (IapDialog) findViewById(R.id.id_iap_dialog);
        // Shop item ids: 10003 offers a 10-gem video, 10000 offers a 3000-coin video, and 10001
        // and 10002 trade gems for 20,000 and 100,000 coins. Any other id is sold through Play
        // Billing.
        iapDialog.setCallBack(new IapDialog.IapCallback() {
            @Override
            public void onShow() {
                showSpotlights();
                darkBg.setVisibility(View.VISIBLE);
                refreshNativeAdPanel();
            }

            @Override
            public void onHide(boolean force) {
                hideSpotlights();
                darkBg.setVisibility(View.GONE);
                scheduleNativeAdRefresh(force);
            }

            @Override
            public void onItemSelected(int itemId) {
                if (itemId == 10003) {
                    if (IronSource.isRewardedVideoAvailable()) {
                        if (rewardDialog2 != null && !rewardDialog2.isShowing()) {
                            rewardDialog2.setCallBack(new RewardDialog.RewardCallback() {
                                @Override
                                public void onConfirm() {
                                    iapDialog.hide(false);
                                    rewardDialog2.hide(false);
                                    rewardAmount = 10;
                                    rewardVideoShown = true;
                                    IronSource.showRewardedVideo("Gems");
                                }

                                @Override
                                public void onShow() {
                                    rewardDialog2.setBackgroundColor(0xBF000000);
                                }

                                @Override
                                public void onClose(boolean force) {
                                    rewardDialog2.setBackgroundColor(0x00000000);
                                }
                            });
                            rewardDialog2.setRewardTitleRes(R.string.the_gems);
                            rewardDialog2.setConfirmTextRes(R.string.button_play_video);
                            rewardDialog2.setConfirmVisible(false);
                            rewardDialog2.show(R.drawable.gems1,
                                    getString(R.string.message_watch_video_reward_gems, 10), true);
                        }
                    } else {
                        showNoVideoMessage();
                    }
                } else if (itemId == 10000) {
                    if (IronSource.isRewardedVideoAvailable()) {
                        if (rewardDialog2 != null && !rewardDialog2.isShowing()) {
                            rewardDialog2.setCallBack(new RewardDialog.RewardCallback() {
                                @Override
                                public void onConfirm() {
                                    iapDialog.hide(false);
                                    rewardDialog2.hide(false);
                                    rewardAmount = 3000;
                                    rewardVideoShown = true;
                                    IronSource.showRewardedVideo("Coins");
                                }

                                @Override
                                public void onShow() {
                                    rewardDialog2.setBackgroundColor(0xBF000000);
                                }

                                @Override
                                public void onClose(boolean force) {
                                    rewardDialog2.setBackgroundColor(0x00000000);
                                }
                            });
                            rewardDialog2.setRewardTitleRes(R.string.the_coin);
                            rewardDialog2.setConfirmTextRes(R.string.button_play_video);
                            rewardDialog2.setConfirmVisible(false);
                            rewardDialog2.show(R.drawable.coins1,
                                    getString(R.string.message_watch_video_reward_coins,
                                            String.format(FormatStrings.NUMBER, 3000)), true);
                        }
                    } else {
                        showNoVideoMessage();
                    }
                } else if (itemId == 10001) {
                    if (rewardDialog2 != null && !rewardDialog2.isShowing()) {
                        rewardDialog2.setCallBack(new RewardDialog.RewardCallback() {
                            @Override
                            public void onConfirm() {
                                rewardDialog2.hide(false);
                                // The gem balance is checked when the trade is confirmed, not when
                                // it is offered. A short balance shows a second-layer notice.
                                if (UserDataStore.getGems(context) < ProductIds.gemCost20k) {
                                    showFeedbackMessage(getString(R.string.not_enough_gems),
                                            getString(R.string.dialog_close), false);
                                } else {
                                    long newGems = UserDataStore.addGems(context, -ProductIds.gemCost20k);
                                    actionBar.getGemsText().setText(String.format(FormatStrings.NUMBER, newGems));
                                    // Gems are deducted first, then showCoinReward adds the coins
                                    // without a video offer.
                                    showCoinReward(20000, false);
                                }
                            }

                            @Override
                            public void onShow() {
                                rewardDialog2.setBackgroundColor(0xBF000000);
                            }

                            @Override
                            public void onClose(boolean force) {
                                rewardDialog2.setBackgroundColor(0x00000000);
                            }
                        });
                        rewardDialog2.setRewardTitleRes(R.string.the_coin);
                        rewardDialog2.setConfirmText(ProductIds.confirmText20k);
                        rewardDialog2.setConfirmImageRes(R.drawable.gems_img);
                        rewardDialog2.setConfirmVisible(true);
                        rewardDialog2.show(R.drawable.coins3,
                                getString(R.string.message_exchange_coin_by_gems,
                                        String.format(FormatStrings.NUMBER, 20000), ProductIds.gemCost20k),
                                false);
                    }
                } else if (itemId == 10002) {
                    if (rewardDialog2 != null && !rewardDialog2.isShowing()) {
                        rewardDialog2.setCallBack(new RewardDialog.RewardCallback() {
                            @Override
                            public void onConfirm() {
                                rewardDialog2.hide(false);
                                if (UserDataStore.getGems(context) < ProductIds.gemCost100k) {
                                    showFeedbackMessage(getString(R.string.not_enough_gems),
                                            getString(R.string.dialog_close), false);
                                } else {
                                    long newGems = UserDataStore.addGems(context, -ProductIds.gemCost100k);
                                    actionBar.getGemsText().setText(String.format(FormatStrings.NUMBER, newGems));
                                    showCoinReward(100000, false);
                                }
                            }

                            @Override
                            public void onShow() {
                                rewardDialog2.setBackgroundColor(0xBF000000);
                            }

                            @Override
                            public void onClose(boolean force) {
                                rewardDialog2.setBackgroundColor(0x00000000);
                            }
                        });
                        rewardDialog2.setRewardTitleRes(R.string.the_coin);
                        rewardDialog2.setConfirmText(ProductIds.confirmText100k);
                        rewardDialog2.setConfirmImageRes(R.drawable.gems_img);
                        rewardDialog2.setConfirmVisible(true);
                        rewardDialog2.show(R.drawable.coins4,
                                getString(R.string.message_exchange_coin_by_gems,
                                        String.format(FormatStrings.NUMBER, 100000), ProductIds.gemCost100k),
                                false);
                    }
                } else if (billingReady && productsLoaded && billingClient != null) {
                    String sku = ProductIds.skuIdFor(itemId);
                    pendingSku = itemId;
                    launchBillingFlow(sku);
                }
            }
        });

        snowEffectView = (SnowEffectView) findViewById(R.id.id_snow_effect_view);
        // The season flags are read before setupCardGrid so the adapter is built with them.
        isXmas = UserDataStore.isHolidaySeason(this);
        isNewYear = UserDataStore.isNewYearPromo(this);

        // Built in code and added to dialogContainer. Purchases from it go through
        // launchBillingFlow with the same readiness checks as the shop.
        offerDialog = new OfferDialog(this);
        offerDialog.setCallBack(new OfferDialog.SpecialOfferListener() {
            @Override
            public void onNoNetwork() {
                feedbackDialog.setCallBack(new FeedbackDialog.FeedbackCallback() {
                    @Override
                    public void onShow() {
                        darkBg.setVisibility(View.VISIBLE);
                        refreshNativeAdPanel();
                    }

                    @Override
                    public void onHide(boolean force, boolean rewardVideo) {
                        darkBg.setVisibility(View.GONE);
                        scheduleNativeAdRefresh(force);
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
                    public void onPositive() {
                        feedbackDialog.hide(false);
                    }
                });
                // onNoNetwork shows the purchase_already message on the first-layer feedback
                // dialog.
                feedbackDialog.show(getString(R.string.purchase_already), 0, false, null, false, null, true,
                        getString(R.string.dialog_close), false, null, false, false);
            }

            @Override
            public void onBuy(String sku) {
                if (billingReady && productsLoaded && billingClient != null) {
                    launchBillingFlow(sku);
                }
            }

            @Override
            public void onShow() {
                showSpotlights();
            }

            @Override
            public void close() {
                hideSpotlights();
            }
        });
        dialogContainer.addView(offerDialog);
        handler = new Handler();
        UserDataStore.initVibrator(this);
        // The USER_DATA preferences. This final reference is shared with the promotion callbacks
        // below.
        final SharedPreferences prefs = getSharedPreferences("USER_DATA", MODE_PRIVATE);
        // A MONEY entry that parses to -1 sets GameSettings.muted here, as onResume does when the
        // balance is -1. While muted is set, the login bonus and the promotions stay hidden, and
        // the interstitial waits for 5 scratched cards.
        if (UserDataStore.parseAmount(prefs.getString("MONEY", "0a;0b;0c;-1")) == -1L) {
            GameSettings.muted = true;
        }

        missionButton = findViewById(R.id.id_mission_btn);
        missionBubble = (RelativeLayout) findViewById(R.id.id_mission_bubble);
        missionBubbleText = (TextView) findViewById(R.id.id_mission_bubble_text);

        // The looping icon is set as the background now, but starting it is deferred by 500 ms.
        final AnimationDrawable missionIconAnim = (AnimationDrawable) ContextCompat.getDrawable(this, R.drawable.bonus_icon_anim);
        missionButton.setBackground(missionIconAnim);
        missionButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                missionIconAnim.start();
            }
        }, 500L);

        // Press handling for the mission button. A press shrinks it, and a move updates whether
        // the finger is still inside the button's bounds in parent coordinates. Releasing inside
        // opens the mission dialog unless the ad dialog is showing. Every event is consumed.
        missionButton.setOnTouchListener(new View.OnTouchListener() {
            private boolean inside = true;
            private Rect area;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.startAnimation(pressShrink);
                        inside = true;
                        area = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (area == null) {
                            area = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        }
                        // getX and getY are relative to the view, so adding its left and top
                        // converts them to the parent coordinates used by area.
                        inside = area.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY());
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (inside && !adDialog.isShowing()) {
                            missionDialog.showWithTitle(getString(R.string.mission_title));
                        }
                        v.startAnimation(pressGrow);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        v.startAnimation(pressGrow);
                        break;
                }
                return true;
            }
        });
        todayWonPrizeText = (TextView) findViewById(R.id.id_today_won_prize_number);

        darkBg = (RelativeLayout) findViewById(R.id.id_drak_bg);
        // Consuming every touch is what lets darkBg block the lobby while a dialog is open.
        darkBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        dialogRootContainer = (RelativeLayout) findViewById(R.id.id_dialog_container);
        littleMaryTop = (RelativeLayout) findViewById(R.id.id_little_mary_top);
        littleMaryTopImage = findViewById(R.id.id_little_mary_top_image);
        littleMaryNewYearImage = findViewById(R.id.id_little_mary_newyear_top_image);
        leftSpotLight = findViewById(R.id.id_left_spot_light_global);
        rightSpotLight = findViewById(R.id.id_right_spot_light_global);

        // Sound ids are loaded once here and reused by every playSound call.
        winBigSoundId = MusicPlayer.loadSound(this, R.raw.win_big);
        coinsSoundId = MusicPlayer.loadSound(this, R.raw.coins);
        cardStoreDialog = (CardStoreDialog) findViewById(R.id.id_card_store_dialog);
        // Card store purchases. With byVideo, a video offers a card count of level - 8000.
        // Otherwise, a player whose level reaches the card's level pays cardCost × count. A player
        // short of money is offered a video for a picked count, or the coin shop when no video is
        // available. Below the card's level, the player gets a video for a picked count or a
        // notice giving the required level.
        cardStoreDialog.setCallBack(new CardStoreDialog.CardStoreCallback() {
            @Override
            public void onShow() {
                darkBg.setVisibility(View.VISIBLE);
                refreshNativeAdPanel();
            }

            @Override
            public void onHide(boolean force) {
                darkBg.setVisibility(View.GONE);
                scheduleNativeAdRefresh(force);
            }

            @Override
            public void onBuy(final int cardId, final int level, boolean byVideo) {
                if (byVideo) {
                    if (IronSource.isRewardedVideoAvailable()) {
                        if (rewardDialog2 != null && !rewardDialog2.isShowing()) {
                            rewardDialog2.setCallBack(new RewardDialog.RewardCallback() {
                                @Override
                                public void onConfirm() {
                                    rewardDialog2.hide(false);
                                    // The values are captured at confirm time for the
                                    // "Play_Unreach_Level_Card" listener.
                                    pendingLevel = level - 8000;
                                    pendingCardId = cardId;
                                    rewardVideoShown = true;
                                    IronSource.showRewardedVideo("Play_Unreach_Level_Card");
                                }

                                @Override
                                public void onShow() {
                                    rewardDialog2.setBackgroundColor(0xBF000000);
                                }

                                @Override
                                public void onClose(boolean force) {
                                    rewardDialog2.setBackgroundColor(0x00000000);
                                }
                            });
                            // level - 8000 is the card count. For example, 8005 means 5 cards and
                            // selects image_scratcher_2 (3 to 10 cards); 2 or fewer uses
                            // image_scratcher_1 and more than 10 uses image_scratcher_3.
                            int rewardLevel = level - 8000;
                            int resId = rewardLevel <= 2 ? R.drawable.image_scratcher_1
                                    : (rewardLevel <= 10 ? R.drawable.image_scratcher_2 : R.drawable.image_scratcher_3);
                            rewardDialog2.setRewardTitleRes(R.string.dialog_reward_title);
                            rewardDialog2.setConfirmTextRes(R.string.button_play_video);
                            rewardDialog2.setConfirmVisible(false);
                            rewardDialog2.show(resId, getString(R.string.message_watch_video_reward_card, rewardLevel), true);
                        }
                    } else {
                        showNoVideoMessage();
                    }
                } else {
                    int cardLevel = (Integer) CardCatalog.cardLevels().get(cardId);
                    if (ScratchHelper.getLevel(UserDataStore.getEx(context), false) >= cardLevel) {
                        String cardName = getString((Integer) CardCatalog.cardNames().get(cardId));
                        int amount = level - 8000;
                        // For example, a card costing 200 bought with level 8010 costs 10 × 200 =
                        // 2,000 coins.
                        int totalCost = (Integer) CardCatalog.cardCosts().get(cardId) * amount;
                        long oldMoney = UserDataStore.getMoney(context);
                        if (oldMoney >= totalCost) {
                            long newMoney = UserDataStore.addMoney(context, -totalCost);
                            // The count-down starts from the balance before payment, newMoney +
                            // totalCost.
                            AnimUtil.animateCountShort(actionBar.getMoneyText(), totalCost + newMoney, -totalCost);
                            actionBar.getMoneyText().setText(String.format(FormatStrings.NUMBER, newMoney));
                            MusicPlayer.playSound(context, winBigSoundId);
                            UserDataStore.addMyCardValue(context, cardId, amount);
                            // The store dialog is refreshed so its owned count includes the new
                            // cards.
                            cardStoreDialog.refresh();
                            if (rewardDialog2 != null && !rewardDialog2.isShowing()) {
                                rewardDialog2.setCallBack(new RewardDialog.RewardCallback() {
                                    @Override
                                    public void onConfirm() {
                                        rewardDialog2.hide(false);
                                        // Confirming the purchase announcement goes straight into
                                        // ScratchRoom.
                                        openScratchRoom(cardId);
                                    }

                                    @Override
                                    public void onShow() {
                                        rewardDialog2.setBackgroundColor(0xBF000000);
                                    }

                                    @Override
                                    public void onClose(boolean force) {
                                        rewardDialog2.setBackgroundColor(0x00000000);
                                    }
                                });
                                int resId = amount <= 2 ? R.drawable.image_scratcher_1
                                        : (amount <= 10 ? R.drawable.image_scratcher_2 : R.drawable.image_scratcher_3);
                                rewardDialog2.setRewardTitleRes(R.string.dialog_reward_title);
                                rewardDialog2.setConfirmTextRes(R.string.button_play);
                                rewardDialog2.setConfirmVisible(false);
                                rewardDialog2.show(resId,
                                        getString(R.string.received_scratcher_number, amount, cardName), false);
                            }
                        } else if (IronSource.isRewardedVideoAvailable()) {
                            if (rewardDialog2 != null && !rewardDialog2.isShowing()) {
                                rewardDialog2.setCallBack(new RewardDialog.RewardCallback() {
                                    @Override
                                    public void onConfirm() {
                                        rewardDialog2.hide(false);
                                        rewardVideoShown = true;
                                        IronSource.showRewardedVideo("Play_Unreach_Level_Card");
                                    }

                                    @Override
                                    public void onShow() {
                                        rewardDialog2.setBackgroundColor(0xBF000000);
                                    }

                                    @Override
                                    public void onClose(boolean force) {
                                        rewardDialog2.setBackgroundColor(0x00000000);
                                    }
                                });
                                // The count offered is pickCardNumbers(cost, false)[2] minus 8000.
                                // pendingLevel and pendingCardId are set now, when the offer
                                // opens, because this confirm does not set them.
                                int totalRewardAmount = UserDataStore.pickCardNumbers(context,
                                        (Integer) CardCatalog.cardCosts().get(cardId), false)[2] - 8000;
                                pendingLevel = totalRewardAmount;
                                pendingCardId = cardId;
                                int resId = totalRewardAmount <= 2 ? R.drawable.image_scratcher_1
                                        : (totalRewardAmount <= 10 ? R.drawable.image_scratcher_2 : R.drawable.image_scratcher_3);
                                rewardDialog2.setRewardTitleRes(R.string.not_enough_money);
                                rewardDialog2.setConfirmTextRes(R.string.button_play_video);
                                rewardDialog2.setConfirmVisible(false);
                                rewardDialog2.show(resId, getString(R.string.message_watch_video_reward_card, totalRewardAmount), true);
                            }
                        } else {
                            // With no money and no video, the button opens the coin shop if it is
                            // not already showing.
                            feedbackDialog2.setCallBack(new FeedbackDialog.FeedbackCallback() {
                                @Override
                                public void onPositive() {
                                    if (iapDialog != null && !iapDialog.isShowing()) {
                                        iapDialog.show();
                                        feedbackDialog2.hide(false);
                                    }
                                }

                                @Override
                                public void onShow() {
                                    feedbackDialog2.setBackgroundColor(0xBF000000);
                                }

                                @Override
                                public void onHide(boolean force, boolean rewardVideo) {
                                    feedbackDialog2.setBackgroundColor(0x00000000);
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
                            });
                            feedbackDialog2.show(getString(R.string.not_enough_money), 0, false, null, false, null, true,
                                    getString(R.string.iap_coin_shop), false, null, false, true);
                        }
                    } else if (IronSource.isRewardedVideoAvailable()) {
                        // Level too low but a video is available: the message states the required
                        // card level and the count the video grants.
                        if (rewardDialog2 != null && !rewardDialog2.isShowing()) {
                            rewardDialog2.setCallBack(new RewardDialog.RewardCallback() {
                                @Override
                                public void onConfirm() {
                                    rewardDialog2.hide(false);
                                    rewardVideoShown = true;
                                    IronSource.showRewardedVideo("Play_Unreach_Level_Card");
                                }

                                @Override
                                public void onShow() {
                                    rewardDialog2.setBackgroundColor(0xBF000000);
                                }

                                @Override
                                public void onClose(boolean force) {
                                    rewardDialog2.setBackgroundColor(0x00000000);
                                }
                            });
                            int totalRewardAmount = UserDataStore.pickCardNumbers(context,
                                    (Integer) CardCatalog.cardCosts().get(cardId), false)[2] - 8000;
                            pendingLevel = totalRewardAmount;
                            pendingCardId = cardId;
                            int resId = totalRewardAmount <= 2 ? R.drawable.image_scratcher_1
                                    : (totalRewardAmount <= 10 ? R.drawable.image_scratcher_2 : R.drawable.image_scratcher_3);
                            rewardDialog2.setRewardTitleRes(R.string.level_not_enough);
                            rewardDialog2.setConfirmTextRes(R.string.button_play_video);
                            rewardDialog2.setConfirmVisible(false);
                            rewardDialog2.show(resId,
                                    getString(R.string.message_watch_video_play_card, cardLevel)
                                            + "\n"
                                            + getString(R.string.message_watch_video_reward_card, totalRewardAmount),
                                    true);
                        }
                    } else {
                        // Level too low and no video: a notice giving only the required level.
                        feedbackDialog2.setCallBack(new FeedbackDialog.FeedbackCallback() {
                            @Override
                            public void onShow() {
                                feedbackDialog2.setBackgroundColor(0xBF000000);
                            }

                            @Override
                            public void onHide(boolean force, boolean rewardVideo) {
                                feedbackDialog2.setBackgroundColor(0x00000000);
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
                            public void onPositive() {
                                feedbackDialog2.hide(false);
                            }
                        });
                        feedbackDialog2.show(getString(R.string.message_watch_video_play_card, cardLevel), 1, false, null, false, null, true,
                                getString(R.string.dialog_close), false, null, false, true);
                    }
                }
            }

            @Override
            public void onPlay(int cardId) {
                openScratchRoom(cardId);
            }
        });

        buyCardDialog = (BuyCardDialog) findViewById(R.id.id_buy_card_dialog);
        // Callbacks for the owned-card dialog. Product buys use the same billing checks as the
        // shop, and playing goes through openScratchRoom.
        buyCardDialog.setCallBack(new BuyCardDialog.DialogCallback() {
            @Override
            public void onShow() {
                darkBg.setVisibility(View.VISIBLE);
                refreshNativeAdPanel();
            }

            @Override
            public void onDismiss(boolean force) {
                darkBg.setVisibility(View.GONE);
                scheduleNativeAdRefresh(force);
            }

            @Override
            public void onBuyProduct(String sku) {
                if (billingReady && productsLoaded && billingClient != null) {
                    launchBillingFlow(sku);
                }
            }

            @Override
            public void onClaimGift(int cardId, boolean video) {
                // Both branches of this callback only show a message about 30 cheater cards.
                Integer rewardCount = 30;
                if (video) {
                    if (rewardDialog2 != null && !rewardDialog2.isShowing()) {
                        rewardDialog2.setCallBack(new RewardDialog.RewardCallback() {
                            @Override
                            public void onShow() {
                                rewardDialog2.setBackgroundColor(0xBF000000);
                            }

                            @Override
                            public void onClose(boolean force) {
                                rewardDialog2.setBackgroundColor(0x00000000);
                            }

                            @Override
                            public void onConfirm() {
                                rewardDialog2.hide(false);
                            }
                        });
                        rewardDialog2.setRewardTitleRes(R.string.dialog_reward_title);
                        rewardDialog2.setConfirmTextRes(R.string.dialog_confirm);
                        rewardDialog2.setConfirmVisible(false);
                        rewardDialog2.show(R.drawable.card_cheater,
                                getString(R.string.dialog_reward_cheater_card_message, rewardCount), false);
                    }
                } else if (rewardDialog2 != null && !rewardDialog2.isShowing()) {
                    rewardDialog2.setCallBack(new RewardDialog.RewardCallback() {
                        @Override
                        public void onShow() {
                            rewardDialog2.setBackgroundColor(0xBF000000);
                        }

                        @Override
                        public void onClose(boolean force) {
                            rewardDialog2.setBackgroundColor(0x00000000);
                        }

                        @Override
                        public void onConfirm() {
                            rewardDialog2.hide(false);
                        }
                    });
                    rewardDialog2.setRewardTitle(getString(R.string.mission_earn_cheater_card, rewardCount));
                    rewardDialog2.setConfirmTextRes(R.string.dialog_close);
                    rewardDialog2.setConfirmVisible(false);
                    rewardDialog2.show(R.drawable.card_cheater, getString(R.string.message_complete_gift, rewardCount,
                            getString(R.string.lucky_ticket_name)), false);
                }
            }

            @Override
            public void onPlayNow(int cardId) {
                openScratchRoom(cardId);
            }
        });

        // Mission dialog callbacks: the badge count, video requests for gems or coins with the
        // mission's amount, and direct gem rewards.
        missionDialog = (MissionDialog) findViewById(R.id.id_mission_dialog);
        missionDialog.setCallBack(new MissionDialog.MissionListener() {
            @Override
            public void onShow() {
                darkBg.setVisibility(View.VISIBLE);
                refreshNativeAdPanel();
            }

            @Override
            public void onHide(boolean force, boolean rewardVideo) {
                darkBg.setVisibility(View.GONE);
                scheduleNativeAdRefresh(force);
            }

            @Override
            public void onCountChanged(int rewardNum) {
                if (rewardNum > 0) {
                    missionBubble.setVisibility(View.VISIBLE);
                    missionBubbleText.setText(String.format(FormatStrings.NUMBER, rewardNum));
                } else {
                    missionBubble.setVisibility(View.GONE);
                }
            }

            @Override
            public void onVideoUnavailable() {
                showNoVideoMessage();
            }

            @Override
            public void onShowVideo(boolean watchForGems, int rewardNum) {
                // rewardAmount carries the mission's amount to the listener. When no video is
                // available nothing happens here.
                if (IronSource.isRewardedVideoAvailable()) {
                    if (watchForGems) {
                        rewardAmount = rewardNum;
                        rewardVideoShown = true;
                        IronSource.showRewardedVideo("Gems");
                    } else {
                        rewardAmount = rewardNum;
                        rewardVideoShown = true;
                        IronSource.showRewardedVideo("Coins");
                    }
                }
            }

            @Override
            public void onReward(int rewardNum) {
                showGemReward(rewardNum, false);
            }
        });

        feedbackDialog = (FeedbackDialog) findViewById(R.id.id_feedback_dialog);
        feedbackDialog2 = (FeedbackDialog) findViewById(R.id.id_feedback_dialog2);
        rateDialog = (RateDialog) findViewById(R.id.id_rate_dialog);
        // Rate opens the store listing and feedback opens an email chooser. A failure to start
        // either is swallowed, and the dialog still hides.
        rateDialog.setCallBack(new RateDialog.RateCallback() {
            @Override
            public void onShow() {
                darkBg.setVisibility(View.VISIBLE);
                refreshNativeAdPanel();
            }

            @Override
            public void onRate(boolean force) {
                try {
                    Intent rate = new Intent(Intent.ACTION_VIEW);
                    rate.setData(Uri.parse("market://details?id=com.dorlador.las_vegas"));
                    if (context != null) {
                        context.startActivity(rate);
                    }
                } catch (Exception e) {
                }
                rateDialog.hide(false);
            }

            @Override
            public void onFeedback(boolean force) {
                try {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@scratchgames.example"});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_brandmark));
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(Intent.createChooser(emailIntent, getString(R.string.go_email)));
                } catch (ActivityNotFoundException ex) {
                }
                rateDialog.hide(false);
            }

            @Override
            public void close() {
                darkBg.setVisibility(View.GONE);
                scheduleNativeAdRefresh(true);
            }
        });

        // Reward gift dialog: confirm plays the "Reward_Gift" video, whose reward runs
        // grantGiftReward. Without a video, a notice appears and the dialog stays open.
        rewardGiftDialog = (RewardGiftDialog) findViewById(R.id.id_reward_gift_dialog);
        rewardGiftDialog.setCallBack(new RewardGiftDialog.RewardGiftCallback() {
            @Override
            public void onShow() {
                showSpotlights();
                darkBg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onClose(boolean force) {
                hideSpotlights();
                darkBg.setVisibility(View.GONE);
            }

            @Override
            public void onConfirm() {
                if (IronSource.isRewardedVideoAvailable()) {
                    rewardGiftDialog.hide(false);
                    rewardVideoShown = true;
                    IronSource.showRewardedVideo("Reward_Gift");
                } else {
                    showNoVideoMessage();
                }
            }
        });

        rewardDialog = (RewardDialog) findViewById(R.id.id_reward_dialog);
        rewardDialog2 = (RewardDialog) findViewById(R.id.id_reward_dialog2);

        newGameDialog = (NewGameDialog) findViewById(R.id.id_new_game_dialog);
        // Promotion dialog: download opens the promoted listing, redeem gives 15 cheater cards
        // once and records that, and the spotlights run while the dialog is shown.
        newGameDialog.setCallBack(new NewGameDialog.NewGameCallback() {
            @Override
            public void onShow() {
                newGameDialog.setBackgroundColor(0xBF000000);
                showSpotlights();
            }

            @Override
            public void onHide(boolean force) {
                newGameDialog.setBackgroundColor(0x00000000);
                hideSpotlights();
            }

            @Override
            public void onDownload() {
                newGameDialog.hide(false);
                try {
                    Intent openAP = new Intent(Intent.ACTION_VIEW);
                    openAP.setData(Uri.parse("market://details?id=com.dorlador.fl"));
                    if (context != null) {
                        context.startActivity(openAP);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onRedeem() {
                showCardWinDialog(CHEATER_CARD_WIN, 15);
                // commit writes synchronously, so the redeem flag is stored before any later read.
                prefs.edit().putBoolean(DOWNLOAD_AP_FL_IS_REEDEM, true).commit();
            }

            @Override
            public void onPlaySound() {
                MusicPlayer.playSound(context, coinsSoundId);
            }
        });

        settingDialog = (SettingDialog) findViewById(R.id.id_setting_dialog);
        settingDialog.setCallBack(new SettingDialog.SettingCallback() {
            @Override
            public void onShow() {
                darkBg.setVisibility(View.VISIBLE);
                refreshNativeAdPanel();
            }

            @Override
            public void onHide(boolean force) {
                darkBg.setVisibility(View.GONE);
                scheduleNativeAdRefresh(force);
            }
        });

        personalStatusDialog = (PersonalStatusDialog) findViewById(R.id.id_personal_status_dialog);
        personalStatusDialog.setCallBack(new PersonalStatusDialog.PersonalStatusDialogCallback() {
            @Override
            public void onShow() {
                darkBg.setVisibility(View.VISIBLE);
                refreshNativeAdPanel();
            }

            @Override
            public void onHide(boolean force) {
                darkBg.setVisibility(View.GONE);
                scheduleNativeAdRefresh(force);
                // Closing the dialog hides the keyboard and saves the typed name to UserDataStore
                // and to the status view. Exceptions are swallowed.
                try {
                    View view = ((Activity) context).getCurrentFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    String name = personalStatusDialog.getNameText();
                    UserDataStore.setUserName(context, name);
                    personalStatus.setName(name);
                } catch (Exception e) {
                }
            }

            @Override
            public void onPickPhoto() {
                pickPhoto();
            }
        });

        adDialog = (AdDialog) findViewById(R.id.id_ad_dialog);
        adDialog.setTitleRes(R.string.new_game_ad_title);
        adDialog.setCallBack(new AdDialog.AdDialogCallback() {
            @Override
            public void onShow() {
                darkBg.setVisibility(View.VISIBLE);
                refreshNativeAdPanel();
                showSpotlights();
            }

            @Override
            public void onHide(boolean force) {
                darkBg.setVisibility(View.GONE);
                scheduleNativeAdRefresh(force);
                hideSpotlights();
            }

            @Override
            public void onDownload() {
                // The agree flag is written before the store opens, which stops both promotion
                // dialogs on later starts.
                prefs.edit().putBoolean(AGREE_DOWNLOAD_FL_AP, true).commit();
                try {
                    Intent openAP = new Intent(Intent.ACTION_VIEW);
                    openAP.setData(Uri.parse(UserDataStore.isTraditionalChinese()
                            ? "market://details?id=com.yousee.scratchfun_chinese_new_year"
                            : "market://details?id=com.dorlador.fl"));
                    if (context != null) {
                        context.startActivity(openAP);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onCancel() {
            }
        });

        // Cross-promotion at start is limited to 5 displays in total, counted in
        // DOWNLOAD_AP_SHOW_TIMES. It is never shown after the player agreed, on a first start
        // (GameSettings.muted), or when the promoted app is installed. Traditional Chinese users
        // see adDialog; others see newGameDialog.
        int showTimes = prefs.getInt(DOWNLOAD_AP_SHOW_TIMES, 0);
        if (!prefs.getBoolean(AGREE_DOWNLOAD_FL_AP, false) && !UserDataStore.isTraditionalChinese()
                && !UserDataStore.isPackageInstalled(this, "com.dorlador.fl") && showTimes < 5 && !GameSettings.muted) {
            boolean isInstalled = UserDataStore.isPackageInstalled(context, "com.dorlador.fl");
            boolean isRedeem = prefs.getBoolean(DOWNLOAD_AP_FL_IS_REEDEM, false);
            newGameDialog.show(R.drawable.cheater_card_3, String.format(FormatStrings.COUNT, 15),
                    isInstalled, isRedeem);
            prefs.edit().putInt(DOWNLOAD_AP_SHOW_TIMES, showTimes + 1).commit();
        } else if (!prefs.getBoolean(AGREE_DOWNLOAD_FL_AP, false) && UserDataStore.isTraditionalChinese()
                && !UserDataStore.isPackageInstalled(this, "com.yousee.scratchfun_chinese_new_year") && showTimes < 5 && !GameSettings.muted) {
            adDialog.show(R.drawable.power_1, R.string.new_game_ad_content);
            prefs.edit().putInt(DOWNLOAD_AP_SHOW_TIMES, showTimes + 1).commit();
        }

        actionBar = (ActionBar) findViewById(R.id.id_action_bar);
        // Action bar buttons: 1 opens settings, 3 the rate dialog, 4 the login bonus. The bonus
        // can be claimed only on a new login day; otherwise it opens close-only. A second tap
        // while it is shown is ignored.
        actionBar.setCallBack(new ActionBar.ActionBarCallback() {
            @Override
            public void onButtonClick(int buttonId) {
                switch (buttonId) {
                    case 1:
                        showSettingDialog();
                        break;
                    case 3:
                        showRateDialog();
                        break;
                    case 4:
                        if (loginBonusDialog != null && loginBonusDialog.isDialogShown()) {
                            return;
                        }
                        showLoginBonus(UserDataStore.isNewLoginDay(context));
                        break;
                }
            }

            @Override
            public void onShopClick() {
                if (iapDialog != null && !iapDialog.isShowing()) {
                    iapDialog.show();
                }
            }
        });

        storeTab = (RelativeLayout) findViewById(R.id.id_tab_store);
        myScratchersTab = (RelativeLayout) findViewById(R.id.id_tab_myscratchers);
        storeTabText = (TextView) findViewById(R.id.id_tab_store_text);
        myScratchersTabText = (TextView) findViewById(R.id.id_tab_myscratchers_text);

        // Initial tab state: the store is selected, matching the default value of currentTab.
        showingMyScratchers = false;
        storeTabText.setTextColor(0xffffffff);
        storeTabText.setTypeface(null, Typeface.BOLD);
        storeTab.setBackgroundResource(R.drawable.tab_on);
        myScratchersTabText.setTextColor(0xff000000);
        myScratchersTabText.setTypeface(null, Typeface.NORMAL);
        myScratchersTab.setBackgroundResource(R.drawable.tab_off);
        storeTab.setOnTouchListener(new View.OnTouchListener() {
            private boolean inside = true;
            private Rect area;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored while the store tab is already selected.
                if (!showingMyScratchers) {
                    return true;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        inside = true;
                        area = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        storeTab.setBackgroundResource(R.drawable.tab_on);
                        storeTabText.setTextColor(0xffffffff);
                        storeTabText.setTypeface(null, Typeface.BOLD);
                        break;
                    case MotionEvent.ACTION_UP:
                        // area comes from the last ACTION_DOWN. Releasing inside switches tabs;
                        // releasing outside restores the off look.
                        inside = area.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY());
                        if (inside) {
                            showStoreTab();
                        } else {
                            storeTab.setBackgroundResource(R.drawable.tab_off);
                            storeTabText.setTextColor(0xff000000);
                            storeTabText.setTypeface(null, Typeface.NORMAL);
                        }
                        break;
                }
                return true;
            }
        });

        myScratchersTab.setOnTouchListener(new View.OnTouchListener() {
            private boolean inside = true;
            private Rect area;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Ignored while My Scratchers is already selected. The down event shows the on
                // look right away.
                if (showingMyScratchers) {
                    return true;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        inside = true;
                        area = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        myScratchersTab.setBackgroundResource(R.drawable.tab_on);
                        myScratchersTabText.setTextColor(0xffffffff);
                        myScratchersTabText.setTypeface(null, Typeface.BOLD);
                        break;
                    case MotionEvent.ACTION_UP:
                        inside = area.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY());
                        if (inside) {
                            showingMyScratchers = true;
                            storeTab.setBackgroundResource(R.drawable.tab_off);
                            storeTabText.setTextColor(0xff000000);
                            storeTabText.setTypeface(null, Typeface.NORMAL);
                            // If the player owns no cards, refreshCardGrid bounces back to the
                            // store through showStoreTab.
                            currentTab = TAB_MYSCRATCHERS;
                            refreshCardGrid(ownedCards, true);
                        } else {
                            myScratchersTab.setBackgroundResource(R.drawable.tab_off);
                            myScratchersTabText.setTextColor(0xff000000);
                            myScratchersTabText.setTypeface(null, Typeface.NORMAL);
                        }
                        break;
                }
                return true;
            }
        });

        cardGrid = (GridView) findViewById(R.id.card_showcase);
        // Built before freeCoinsBox and the status views are found. onResume refreshes it again
        // with the unlocked cards.
        setupCardGrid(ownedCards);

        freeCoinsBox = (FreeCoinsBox) findViewById(R.id.id_free_coins_box);
        // Collecting credits the coins accrued since the last tick, moves the bonus total into the
        // balance, resets the bonus and restarts the ticker. It then offers a 3000-coin video when
        // one is available.
        freeCoinsBox.setCallBack(new FreeCoinsBox.FreeCoinsCallback() {
            @Override
            public void onCollect() {
                MusicPlayer.playSound(context, coinsSoundId);
                long now = System.currentTimeMillis();
                // m is the bonus total after crediting the time since lastTickTime, the same
                // amount the free-coins box shows.
                long m = UserDataStore.addBonusMoney(context,
                        (long) ((now - lastTickTime) * ScratchHelper.getScaleFactor(
                                ScratchHelper.getLevel(UserDataStore.getEx(context), false))),
                        999L);
                lastTickTime = now;
                long oldMoney = UserDataStore.getMoney(context);
                // The balance counts up by m from its value before the addition, and then the new
                // balance is written.
                AnimUtil.animateCountShort(actionBar.getMoneyText(), oldMoney, (int) m);
                actionBar.getMoneyText().setText(String.format(FormatStrings.NUMBER, UserDataStore.addMoney(context, m)));
                UserDataStore.resetBonusMoney(context);
                // Posting the ticker runs it at once. That schedules the next tick from now and
                // restarts the box's animation from the reset bonus.
                startFreeCoinsTicker();
                final boolean videoAvailable = IronSource.isRewardedVideoAvailable();
                if (rewardDialog != null && !rewardDialog.isShowing()) {
                    rewardDialog.setCallBack(new RewardDialog.RewardCallback() {
                        @Override
                        public void onShow() {
                            darkBg.setVisibility(View.VISIBLE);
                            refreshNativeAdPanel();
                        }

                        @Override
                        public void onClose(boolean force) {
                            darkBg.setVisibility(View.GONE);
                            scheduleNativeAdRefresh(force);
                        }

                        @Override
                        public void onConfirm() {
                            rewardDialog.hide(false);
                            if (videoAvailable) {
                                rewardAmount = 3000;
                                rewardVideoShown = true;
                                IronSource.showRewardedVideo("Coins");
                            }
                        }
                    });
                    rewardDialog.setRewardTitleRes(R.string.dialog_reward_title);
                    rewardDialog.setConfirmTextRes(videoAvailable ? R.string.button_play_video : R.string.dialog_confirm);
                    rewardDialog.setConfirmVisible(false);
                    rewardDialog.show(R.drawable.coins4,
                            videoAvailable
                                    ? getString(R.string.message_watch_video_reward_coins_again,
                                            String.format(FormatStrings.MONEY, m),
                                            String.format(FormatStrings.MONEY, 3000))
                                    : getString(R.string.dialog_reward_message,
                                            String.format(FormatStrings.MONEY, m)),
                            videoAvailable);
                }
            }
        });

        personalStatus = (PersonalStatus) findViewById(R.id.id_personal_status);
        // Shows the status dialog with the level, the diamond rank artwork and name, and the level
        // info. The info gives the current level divided by 10 (level 25 shows 2.5) and the
        // free-coins rate per hour, scale × 3,600,000.
        personalStatus.setCallBack(new PersonalStatus.PersonalStatusViewCallback() {
            @Override
            public void onClick() {
                if (personalStatusDialog != null && !personalStatusDialog.isShowing()) {
                    int totalExp = UserDataStore.getEx(context);
                    int nextLevel = ScratchHelper.getLevel(totalExp, true);
                    int curLevel = ScratchHelper.getLevel(totalExp, false);
                    personalStatusDialog.show(getString(R.string.my_status),
                            UserDataStore.getUserName(context),
                            nextLevel,
                            ScratchHelper.getDiamondDrawable(curLevel, true),
                            getString(R.string.level_full_name,
                                    getString(ScratchHelper.getDiamondName(curLevel)),
                                    nextLevel),
                            getString(R.string.level_info,
                                    curLevel * 1.0f / 10.0f,
                                    (int) (ScratchHelper.getScaleFactor(
                                            ScratchHelper.getLevel(UserDataStore.getEx(context), false)) * 60.0f * 60.0f * 1000.0f)));
                }
            }
        });

        giftStatus = (GiftStatus) findViewById(R.id.id_gift_status);
        // Lucky spin for 10 gems: confirm spends them and starts a GEMS board. Without 10 gems,
        // the same dialog is reused to offer a 10-gem video or, with no video, a shop button.
        giftStatus.setCallBack(new GiftStatus.GiftStatusCallback() {
            @Override
            public void onClick() {
                if (rewardDialog != null && !rewardDialog.isShowing()) {
                    rewardDialog.setCallBack(new RewardDialog.RewardCallback() {
                        @Override
                        public void onShow() {
                            darkBg.setVisibility(View.VISIBLE);
                            refreshNativeAdPanel();
                        }

                        @Override
                        public void onClose(boolean force) {
                            darkBg.setVisibility(View.GONE);
                            scheduleNativeAdRefresh(force);
                        }

                        @Override
                        public void onConfirm() {
                            rewardDialog.hide(false);
                            if (UserDataStore.getGems(context) >= 10L) {
                                long newGems = UserDataStore.addGems(context, -10L);
                                actionBar.getGemsText().setText(String.format(FormatStrings.NUMBER, newGems));
                                playLittleMaryGame(LITTLE_MARY_GEMS);
                            } else {
                                // Video availability is captured once for the shortage message and
                                // reused when its confirm is pressed.
                                final boolean videoAvailable = IronSource.isRewardedVideoAvailable();
                                if (rewardDialog != null && !rewardDialog.isShowing()) {
                                    rewardDialog.setCallBack(new RewardDialog.RewardCallback() {
                                        @Override
                                        public void onShow() {
                                            darkBg.setVisibility(View.VISIBLE);
                                            refreshNativeAdPanel();
                                        }

                                        @Override
                                        public void onClose(boolean force) {
                                            darkBg.setVisibility(View.GONE);
                                            scheduleNativeAdRefresh(force);
                                        }

                                        @Override
                                        public void onConfirm() {
                                            if (videoAvailable) {
                                                rewardAmount = 10;
                                                rewardVideoShown = true;
                                                IronSource.showRewardedVideo("Gems");
                                            } else if (iapDialog != null && !iapDialog.isShowing()) {
                                                iapDialog.show();
                                            }
                                        }
                                    });
                                    rewardDialog.setRewardTitleRes(R.string.not_enough_gems);
                                    rewardDialog.setConfirmTextRes(videoAvailable ? R.string.button_play_video : R.string.shop);
                                    rewardDialog.setConfirmVisible(false);
                                    rewardDialog.show(R.drawable.gems1,
                                            videoAvailable
                                                    ? getString(R.string.message_watch_video_reward_gems, 10)
                                                    : getString(R.string.message_buy_gems_in_shop),
                                            videoAvailable);
                                }
                            }
                        }
                    });
                    rewardDialog.setRewardTitleRes(R.string.lucky_spin);
                    rewardDialog.setConfirmText("10");
                    rewardDialog.setConfirmImageRes(R.drawable.gems_img);
                    rewardDialog.setConfirmVisible(true);
                    rewardDialog.show(R.drawable.lucky_spin_anim1,
                            getString(R.string.use_gems_play_free_spin, 10), false);
                }
            }
        });

        // Durations are set here because the Animation fields are built during construction.
        // fillAfter keeps pressShrink's end state until pressGrow runs.
        pressShrink.setDuration(50);
        pressShrink.setFillAfter(true);
        pressGrow.setDuration(50);

        shopButton = findViewById(R.id.id_shop_btn);
        // Same press pattern as the mission button. Releasing inside opens the shop when it is not
        // already showing.
        shopButton.setOnTouchListener(new View.OnTouchListener() {
            private boolean inside = true;
            private Rect area;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.startAnimation(pressShrink);
                        inside = true;
                        area = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (area == null) {
                            area = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        }
                        inside = area.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY());
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (inside && iapDialog != null && !iapDialog.isShowing()) {
                            iapDialog.show();
                        }
                        v.startAnimation(pressGrow);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        v.startAnimation(pressGrow);
                        break;
                }
                return true;
            }
        });

        newGameButton = (Button) findViewById(R.id.id_new_game_btn);
        final AnimationDrawable newGameAnimDrawable =
                (AnimationDrawable) ContextCompat.getDrawable(this, R.drawable.new_game_neon_anim);
        newGameAnimDrawable.setOneShot(false);
        Drawable newGamePressDrawable = ContextCompat.getDrawable(this, R.drawable.new_game_neon_press);
        StateListDrawable newGameDrawable = new StateListDrawable();
        newGameDrawable.addState(new int[]{android.R.attr.state_pressed}, newGamePressDrawable);
        // StateListDrawable picks the first matching state, so the pressed image must be added
        // before the empty catch-all state.
        newGameDrawable.addState(new int[]{}, newGameAnimDrawable);
        newGameButton.setBackground(newGameDrawable);
        // The animation is started from a runnable posted to the button, after the current
        // onCreate work.
        newGameButton.post(new Runnable() {
            @Override
            public void run() {
                newGameAnimDrawable.start();
            }
        });
        // Opens the promotion on demand, without the five-display limit used at start.
        newGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserDataStore.isTraditionalChinese()) {
                    adDialog.show(R.drawable.power_1, R.string.new_game_ad_content);
                } else {
                    boolean isInstalled = UserDataStore.isPackageInstalled(context, "com.dorlador.fl");
                    boolean isRedeem = prefs.getBoolean(DOWNLOAD_AP_FL_IS_REEDEM, false);
                    newGameDialog.show(R.drawable.cheater_card_3, String.format(FormatStrings.COUNT, 15),
                            isInstalled, isRedeem);
                }
            }
        });

        specialOfferTime = (TextView) findViewById(R.id.id_special_offer_time);
        specialOfferButton = findViewById(R.id.id_special_offer_btn);

        final AnimationDrawable specialOfferAnimDrawable = (AnimationDrawable)
                ContextCompat.getDrawable(this, R.drawable.special_offer_anim);
        specialOfferAnimDrawable.setOneShot(false);
        Drawable specialOfferPressDrawable = ContextCompat.getDrawable(this, R.drawable.special_offer_icon_1);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, specialOfferPressDrawable);
        drawable.addState(new int[]{}, specialOfferAnimDrawable);
        specialOfferButton.setBackground(drawable);

        specialOfferButton.post(new Runnable() {
            @Override
            public void run() {
                specialOfferAnimDrawable.start();
            }
        });
        specialOfferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (offerDialog != null & !offerDialog.isDialogShown()) {
                    offerDialog.show();
                }
            }
        });

        // A RewardNum extra in the starting intent is announced as a coin reward with a video
        // offer. Tracking, crash reporting and analytics are then set up. Any exception here is
        // logged and onCreate continues.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                int rewardNum = extras.getInt("RewardNum");
                if (rewardNum > 0) {
                    showCoinReward(rewardNum, true);
                }
            }

            GuaGuaApplication application = (GuaGuaApplication) getApplication();
            if (application != null) {
                tracker = application.getTracker(GuaGuaApplication.TrackerName.APP_TRACKER);
                tracker.setScreenName("LV3 Lobby");
                tracker.send(new HitBuilders.AppViewBuilder().build());
            }

            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

            Bundle params = new Bundle();
            params.putString("item_category", "screen");
            params.putString("item_name", "LV3 Lobby");
            GuaGuaApplication.analytics.logEvent("view_item", params);
        } catch (Exception e) {
            Log.d("TEST", e.toString());
        }
        // onCreate stops with a RuntimeException when the package name does not start with this
        // app's package prefix.
        if (!getPackageName().startsWith("com.dorlador.las_vegas")) {
            throw new RuntimeException("Wrong Package");
        }

        // Starts the session counters: duration holds the start time, and count holds the boards
        // started, which playLittleMaryGame increments.
        SettingsFlags.duration = System.currentTimeMillis();
        SettingsFlags.count = 0;
    }

    /**
     * Second-layer notice used wherever a rewarded video is requested but none is available. It
     * opens over any first-layer dialog.
     */
    private void showNoVideoMessage() {
        feedbackDialog2.setCallBack(new FeedbackDialog.FeedbackCallback() {
            @Override
            public void onShow() {
                feedbackDialog2.setBackgroundColor(0xBF000000);
            }

            @Override
            public void onHide(boolean force, boolean rewardVideo) {
                feedbackDialog2.setBackgroundColor(0x00000000);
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
            public void onPositive() {
                feedbackDialog2.hide(false);
            }
        });
        feedbackDialog2.show(getString(R.string.no_video), 0, false, null, false, null, true,
                getString(R.string.dialog_close), false, null, false, false);
    }

    /**
     * Releases the billing connection and both ad objects. bannerAdView is static, so this
     * destroys whichever banner was assigned last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
    }

    /**
     * Back closes the topmost open item in a fixed priority order, one item per press. Repeats
     * while the key is held go to the superclass. With nothing open, the first press shows the
     * leave dialog and the next press hides it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // The Little Mary board cannot be closed with back.
            if (cardPlaying) {
                return true;
            }
            // While the special offer dialog is shown, back is consumed without closing it.
            if (offerDialog.isDialogShown() & offerDialog != null) {
                return true;
            }
            if (rateDialog != null && rateDialog.isShowing()) {
                rateDialog.hide(false);
                return true;
            }
            if (rewardDialog != null && rewardDialog.isShowing()) {
                rewardDialog.hide(false);
                return true;
            }
            if (rewardDialog2 != null && rewardDialog2.isShowing()) {
                rewardDialog2.hide(false);
                return true;
            }
            if (feedbackDialog != null && feedbackDialog.isShowing()) {
                feedbackDialog.hide(false);
                return true;
            }
            if (feedbackDialog2 != null && feedbackDialog2.isShowing()) {
                feedbackDialog2.hide(false);
                return true;
            }
            if (personalStatusDialog != null && personalStatusDialog.isShowing()) {
                personalStatusDialog.hide(false);
                return true;
            }
            if (missionDialog != null && missionDialog.isShowing()) {
                missionDialog.hide(false, true);
                return true;
            }
            if (settingDialog != null && settingDialog.isShowing()) {
                settingDialog.hide(false);
                return true;
            }
            if (newGameDialog.isShowing()) {
                newGameDialog.hide(false);
                return true;
            }
            if (adDialog.isShowing()) {
                adDialog.hide(false);
                return true;
            }
            if (buyCardDialog != null && buyCardDialog.isShowing()) {
                buyCardDialog.dismiss(false);
                return true;
            }
            if (cardStoreDialog != null && cardStoreDialog.isShowing()) {
                cardStoreDialog.hide(false);
                return true;
            }
            // The reward gift dialog hides, but unlike the other dialogs this branch returns
            // false.
            if (rewardGiftDialog != null && rewardGiftDialog.isShowing()) {
                rewardGiftDialog.hide(false);
                return false;
            }
            if (iapDialog != null && iapDialog.isShowing()) {
                iapDialog.hide(false);
                return true;
            }
            if (!leaveDialogShown) {
                showLeaveDialog();
                return true;
            }
            feedbackDialog.hide(false);
            leaveDialogShown = false;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Banks the free coins accrued up to now and stops the ticker, the countdowns, the music and
     * the ad refresh, then reports the stay time. The video listener stays registered only while a
     * rewarded video is in progress, so its reward callback can still arrive while the video
     * covers the lobby.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        long now = System.currentTimeMillis();
        long stayTime = now - resumeTime;
        // Credits (now - lastTickTime) × scale; for example, 60,000 ms at scale 0.001 adds 60.
        // onResume restarts counting from the resume time, so time away earns nothing through this
        // path.
        UserDataStore.addBonusMoney(this, (long) ((now - lastTickTime)
                * ScratchHelper.getScaleFactor(ScratchHelper.getLevel(UserDataStore.getEx(context), false))), 999L);
        freeCoinsHandler.removeCallbacks(freeCoinsTicker);
        cancelFreeCoinsTimer();
        cancelSpecialOfferCountdown();
        if (tracker != null) {
            tracker.send(new HitBuilders.TimingBuilder()
                    .setCategory("LV3 Lobby Duration")
                    .setValue(stayTime)
                    .setVariable("LV3 LobbyVariable")
                    .setLabel("LV3 LobbyLabel")
                    .build());
        }
        if (musicPlaying) {
            MusicPlayer.stop();
            MusicPlayer.release();
            musicPlaying = false;
        }

        if (!UserDataStore.sessionFlagB) {
            adHandler.removeCallbacks(adRefresher);
        }

        IronSource.onPause(this);
        if (!rewardVideoShown) {
            IronSource.removeRewardedVideoListener();
        }

        if (bannerAdView != null) {
            bannerAdView.pause();
        }

        // Read in onResume, where a pause longer than 15 minutes sends the user back to Launcher.
        GuaGuaApplication.lastPauseTime = System.currentTimeMillis();
        if (isXmas) {
            snowEffectView.setVisibility(View.GONE);
            snowEffectView.setIsStart(false);
        }
    }

    /**
     * Handles only the photo permission request code. When the permission is granted, the picker
     * opens with request code 101, as in pickPhoto.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 991315) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
                Intent pickPhoto = new Intent(Intent.ACTION_PICK);
                pickPhoto.setType("image/*");
                ((Activity) context).startActivityForResult(pickPhoto, 101);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Restarts the lobby for this visit. After a forced restart or a pause longer than 15 minutes
     * it goes to Launcher and stops. Otherwise it restarts the ticker and the ad refresh, resets
     * daily stats and reloads balances (with first-start defaults), settings, profile and cards.
     * It also decides on the special offer and an interstitial, reattaches the video listener and
     * may show the login bonus.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        long currentTime = System.currentTimeMillis();
        resumeTime = currentTime;
        // The free-coins baseline restarts now; time away was credited in onPause only up to the
        // pause.
        lastTickTime = currentTime;
        // 15 × 60 × 1000 = 900,000 ms.
        if (GuaGuaApplication.forceRestart || currentTime - GuaGuaApplication.lastPauseTime > 15 * 60 * 1000) {
            launchLauncher();
            return;
        }
        GuaGuaApplication.trackResume(this);
        startFreeCoinsTicker();
        GameSettings.speed = getResources().getDisplayMetrics().density;
        if (!UserDataStore.sessionFlagB) {
            adHandler.post(adRefresher);
        }
        UserDataStore.resetDailyStatsIfNeeded(this);
        UserDataStore.updateLoginStreak(this);
        long todayWonPrize = UserDataStore.getTodayWinPrize(this);
        // The animation step is a hundredth of the total, clamped to 1,000 to 5,000: 250,000 gives
        // 2,500, 50,000 gives 1,000, and 1,000,000 gives 5,000.
        long incrementValue = todayWonPrize / 100;
        todayWonPrizeText.setText(String.format(FormatStrings.NUMBER, todayWonPrize));
        // The count animation takes an int, so totals at or above Integer.MAX_VALUE get only the
        // plain text.
        if (todayWonPrize < Integer.MAX_VALUE) {
            AnimUtil.animateCount(todayWonPrizeText, 0,
                    (int) todayWonPrize, (incrementValue > 5000 ? 5000 : (incrementValue < 1000 ? 1000 : incrementValue)));
        }
        SharedPreferences prefs = getSharedPreferences("USER_DATA", MODE_PRIVATE);
        if (prefs != null) {
            // One-time gift: the CHEATER_CARD_WIN count is set to 5 the first time this runs and
            // never again.
            if (!prefs.getBoolean(IS_GAVE_LUCKY_TICKETS, false)) {
                prefs.edit().putBoolean(IS_GAVE_LUCKY_TICKETS, true).commit();
                UserDataStore.setTicketCount(this, CHEATER_CARD_WIN, 5L);
            }
            long money = UserDataStore.getMoney(context);
            // A balance of -1 leads into the initial setup: the login day, the streak flag and the
            // original version code are recorded, the balance becomes 2,000, and
            // GameSettings.muted is set.
            if (money == -1L) {
                // First start: set up the starting balance.
                GameSettings.muted = true;
                UserDataStore.setLastLoginDayTimestamp(context, FormatStrings.today());
                prefs.edit().putBoolean(LOGIN_CONTINUOUS_DAYS_STOP, true).apply();
                UserDataStore.setMoney(this, 2000L);
                try {
                    int originalVer = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                    prefs.edit().putInt(AP_ORIGINAL_VERSION, originalVer).commit();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                money = 2000L;
            }

            // A gem balance of -1 likewise becomes the starting 50 gems.
            long gems = UserDataStore.getGems(context);
            if (gems == -1L) {
                UserDataStore.setGems(this, 50L);
                gems = 50L;
            }

            actionBar.getMoneyText().setText(String.format(FormatStrings.NUMBER, money));
            actionBar.getGemsText().setText(String.format(FormatStrings.NUMBER, gems));

            // Settings are copied from preferences into SettingsFlags on every resume, so changes
            // made elsewhere apply when the lobby returns. The second argument of each read is its
            // default.
            SettingsFlags.locked = prefs.getBoolean("QUOTES_SWITCH", true);
            SettingsFlags.visible = prefs.getBoolean("VIBRATION_SWITCH", false);
            SettingsFlags.enabled = prefs.getBoolean("SILENCE_SWITCH", false);
            SettingsFlags.scaleX = prefs.getFloat("MUSIC_VOLUMN", 0.8f);
            SettingsFlags.scaleY = prefs.getFloat("SOUND_VOLUMN", 0.5f);
            SettingsFlags.paused = prefs.getBoolean("SCRATCH_EFFECT_SWITCH", true);
            SettingsFlags.muted = prefs.getBoolean("AUTO_MARK_SWITCH", true);

            // Starts musicResId, which is the lobby track unless a Little Mary board has switched
            // it.
            if (!musicPlaying) {
                MusicPlayer.play(context, musicResId);
                musicPlaying = true;
            }
        } else {
            actionBar.getMoneyText().setText(String.format(FormatStrings.NUMBER, 0));
            actionBar.getGemsText().setText(String.format(FormatStrings.NUMBER, 0));
        }

        SettingsFlags.level = ScratchHelper.getLevel(UserDataStore.getEx(this), false);
        personalStatus.setLevel(ScratchHelper.getLevel(UserDataStore.getEx(this), true));
        personalStatus.setDiamondResource(
                ScratchHelper.getDiamondDrawable(ScratchHelper.getLevel(UserDataStore.getEx(this), false), false));
        personalStatus.setName(UserDataStore.getUserName(this));
        String path = UserDataStore.getUserAvatarUri(this);
        if (!"".equals(path)) {
            personalStatus.setPhoto(Uri.parse(path));
        }
        // ownedCards is rebuilt only when at least one unlocked card is stored; an empty list
        // keeps the previous map.
        int[] cards = UserDataStore.getUnlockedScratchers(this);
        if (cards != null && cards.length > 0) {
            ownedCards.clear();
            int length = cards.length;
            for (int i = 0; i < length; i++) {
                ownedCards.put(cards[i], cards[i]);
            }
        }

        // Runs after ownedCards is rebuilt so the new badges match the stored unlocked list.
        refreshCardGrid(ownedCards, false);
        // The special offer runs as an hourly countdown while it is available and
        // UserDataStore.shouldShowAd agrees.
        if (UserDataStore.isSpecialOfferAvailable(context) && UserDataStore.shouldShowAd(this)) {
            Calendar cal = Calendar.getInstance();
            int minutes = cal.get(Calendar.MINUTE);
            int seconds = cal.get(Calendar.SECOND);
            // Time left until the end of the current hour.
            long timeLeftMillis = ((59 - minutes) * 60 + (60 - seconds)) * 1000;
            // For example, at 14:45:20 the remainder is (14 × 60 + 40) × 1,000 = 880,000 ms; at
            // exactly 14:45:00 it is 900,000 ms.
            showSpecialOfferTimer(timeLeftMillis);
            specialOfferButton.setEnabled(true);
            specialOfferButton.setVisibility(View.VISIBLE);
            specialOfferTime.setVisibility(View.VISIBLE);
        } else {
            specialOfferButton.setEnabled(false);
            specialOfferButton.setVisibility(View.GONE);
            specialOfferTime.setVisibility(View.GONE);
        }
        if (missionDialog != null) {
            missionDialog.refreshMissions();
        }

        try {
            // An interstitial is shown when one is loaded, the shop is closed and more than
            // 270,000 ms (4.5 minutes) have passed since the last one. The player must also be
            // past the first-start state or have scratched at least 5 cards today. The resume must
            // not follow a rewarded video or have been told to skip.
            InterstitialAd interstitialAd = GuaGuaApplication.getInterstitialAd(this);
            if (interstitialAd != null) {
                if (iapDialog != null && !iapDialog.isShowing()
                        && resumeTime - GuaGuaApplication.lastInterstitialTime > 270000L
                        && (!GameSettings.muted || UserDataStore.getTodayTotalTickets(context) >= 5)
                        && !rewardVideoShown
                        && !skipInterstitial) {
                    interstitialAd.show(this);
                    // The resume time becomes the last interstitial time for the next spacing
                    // check.
                    GuaGuaApplication.lastInterstitialTime = resumeTime;
                }
            }
        } catch (Exception e) {
            Log.d("TEST", e.toString());
        }

        IronSource.onResume(this);
        // When returning from a rewarded video, the listener was kept in onPause, so only the flag
        // is cleared. Otherwise the listener that onPause removed is attached again.
        if (rewardVideoShown) {
            rewardVideoShown = false;
        } else {
            IronSource.setRewardedVideoListener(rewardedVideoListener);
        }
        if (skipInterstitial) {
            skipInterstitial = false;
        }
        // Runs last, so the login bonus opens on top of the refreshed lobby; its result is
        // ignored.
        showLoginBonusIfNeeded();
        if (isXmas) {
            snowEffectView.setVisibility(View.VISIBLE);
            snowEffectView.setIsStart(true);
        }
        if (bannerAdView != null) {
            bannerAdView.resume();
        }
    }

    /**
     * Does nothing while the rate dialog is already shown.
     */
    public void showRateDialog() {
        if (rateDialog.isShowing()) {
            return;
        }
        rateDialog.showDefault();
    }

    /**
     * Does nothing while the settings dialog is already shown.
     */
    public void showSettingDialog() {
        if (settingDialog != null && settingDialog.isShowing()) {
            return;
        }
        settingDialog.show();
    }

    /**
     * Opens Launcher and finishes this Activity. Used after a forced restart or a long pause.
     */
    public void launchLauncher() {
        Intent closeAPIntent = new Intent();
        closeAPIntent.setClass(this, Launcher.class);
        startActivity(closeAPIntent);
        finish();
    }

    /**
     * Posting runs the ticker on the next pass of the message loop. It credits the elapsed time
     * and schedules the following tick.
     */
    private void startFreeCoinsTicker() {
        freeCoinsHandler.post(freeCoinsTicker);
    }
}
