/*
 * Drives the Lobby under Robolectric and checks what each tap, key press, lifecycle step or
 * library callback ends in. Each test seeds UserDataStore's USER_DATA preferences first, then
 * opens the Lobby, acts through clicks or raw touches, and lets the main looper run posted work
 * with idle(). Balances, ticket counts and owned cards are read back through UserDataStore,
 * dialogs are found by id in the Lobby's view tree, and started activities are taken from the
 * shadow's queue. Rewarded video and billing are driven through
 * IronSource.setRewardedVideoAvailable and BillingClient.completePurchase, so grants appear only
 * when the test allows them.
 */
package com.dorlador.las_vegas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.dorlador.las_vegas.widget.BuyCardDialog;
import com.dorlador.las_vegas.widget.CardStoreDialog;
import com.dorlador.las_vegas.widget.FeedbackDialog;
import com.dorlador.las_vegas.widget.IapDialog;
import com.dorlador.las_vegas.widget.MissionDialog;
import com.dorlador.las_vegas.widget.NewGameDialog;
import com.dorlador.las_vegas.widget.PersonalStatusDialog;
import com.dorlador.las_vegas.widget.RateDialog;
import com.dorlador.las_vegas.widget.RewardDialog;
import com.dorlador.las_vegas.widget.RewardGiftDialog;
import com.dorlador.las_vegas.widget.SettingDialog;
import com.ironsource.mediationsdk.IronSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.billing.ProductIds;
import app.tables.GameSettings;
import app.tables.ScratcherCardAdapter;
import app.ui.LittleMaryView;
import app.util.UserDataStore;
import cardmodel.CardCatalog;

/** Each Lobby job from its trigger (a tap, a lifecycle step, a stand-in's callback) to its result. */
@RunWith(RobolectricTestRunner.class)
public class LobbyTest {
    /**
     * The application whose preferences every helper writes and reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can pause and resume the same Lobby.
     */
    private ActivityController<Lobby> controller;
    /**
     * Set by open(); view() and started() read it, so they refer to the Lobby opened last.
     */
    private Lobby lobby;

    @Before
    public void freshProcess() {
        // With the choreographer paused, frame callbacks run as the looper clock is advanced
        // rather than straight away.
        ShadowChoreographer.setPaused(true);
        // These are static and some tests change them (forceRestart, video availability), so each
        // test puts them back before a Lobby is opened.
        GameSettings.muted = false;
        GuaGuaApplication.forceRestart = false;
        IronSource.setRewardedVideoAvailable(false);
    }

    private Lobby open() {
        // setup() takes the activity through create, start and resume; idle() then runs what it
        // posted within 500 ms.
        controller = Robolectric.buildActivity(Lobby.class).setup();
        idle();
        return lobby = controller.get();
    }

    /** A player who has played before: balances set, today's bonus taken, promotion seen. */
    private Lobby openReturning(long money, long gems) {
        UserDataStore.setMoney(app, money);
        UserDataStore.setGems(app, gems);
        UserDataStore.recordLoginDay(app);
        // Written before open() because the Lobby reads these values while it starts.
        app.getSharedPreferences("USER_DATA", 0).edit().putInt("DOWNLOAD_AP_SHOW_TIMES", 5).commit();
        return open();
    }

    /** The player's scratchers, "id:count:id:count..." (a new player starts with five of each starter card). */
    private void own(String cards) {
        // The raw preference is replaced, so an empty string leaves the player with no cards
        // instead of the starter set.
        app.getSharedPreferences("USER_DATA", 0).edit().putString("MYCARD", cards).commit();
    }

    private void idle() {
        // Advances the main looper clock by 500 ms, running every task posted or delayed into that
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // Unchecked: the caller's declared type decides the cast, and a wrong one fails where the
        // result is used.
        return (T) lobby.findViewById(id);
    }

    private void click(View v) {
        // performClick calls the click listener directly, without touch events.
        v.performClick();
        idle();
    }

    /** A finger down and up on a view that reads raw touches. */
    private void tap(View v) {
        // Down then up at (2, 2), just inside the view's top-left corner, both with zero times.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 2, 2, 0));
        idle();
    }

    private boolean showing(int id) {
        View v = view(id);
        // Only this view's own flag is checked, not whether its parents are shown.
        return v.getVisibility() == View.VISIBLE;
    }

    private String message(int feedbackId) {
        // Reads the message inside the feedback dialog with the given id; two feedback dialog ids
        // are used below.
        return ((TextView) view(feedbackId).findViewById(R.id.id_feedback_message)).getText().toString();
    }

    private void confirm(int rewardId) {
        click(view(rewardId).findViewById(R.id.id_dialog_confirm_btn));
    }

    /** The first grid cell that is (or is not) the spin / gift cell. */
    private View cell(boolean spin) {
        GridView grid = view(R.id.card_showcase);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View c = grid.getChildAt(i);
            // A cell counts as the spin or gift cell when its ad_content is visible; only cells
            // the grid has laid out are searched.
            if ((c.findViewById(R.id.ad_content).getVisibility() == View.VISIBLE) == spin) {
                return c;
            }
        }
        throw new AssertionError("no such cell");
    }

    private Intent started() {
        // Each call takes the next started activity off the shadow's queue, so an intent is read
        // only once.
        return shadowOf(lobby).getNextStartedActivity();
    }

    @Test
    public void launcherIntentOpensTheStoreGridWithFirstRunBalancesAndEmptyAds() throws Exception {
        // Starting through the launch path writes the first-run balances: 2000 coins, 50 gems and
        // 5 of ticket 7771.
        lobby = (Lobby) StartApp.launch();
        assertEquals(2000L, UserDataStore.getMoney(app));
        assertEquals(50L, UserDataStore.getGems(app));
        assertEquals(5L, UserDataStore.getTicketCount(app, 7771));
        // The coin label groups digits, so 2000 shows as 2,000.
        assertEquals("2,000", lobby.actionBar.getMoneyText().getText().toString());
        assertEquals("50", lobby.actionBar.getGemsText().getText().toString());
        ScratcherCardAdapter grid = (ScratcherCardAdapter) ((GridView) view(R.id.card_showcase)).getAdapter();
        assertEquals(CardCatalog.common3Cards, grid.getCardIds());
        // One cell more than the card list: the extra spin or gift cell.
        assertEquals(CardCatalog.common3Cards.length + 1, grid.getCount());
        // the banner is in place but loads nothing; the native ad panel stays unfilled and hidden
        assertEquals(1, ((android.view.ViewGroup) view(R.id.id_ad_container_lobby)).getChildCount());
        assertFalse(showing(R.id.id_native_ad_panel_new));
        assertNull("no login bonus on the first day", view(R.id.id_login_bonus_view));
    }

    @Test
    public void tabsSwitchToOwnedCardsAndBackAndEmptyOwnedFallsBackToStore() {
        // With nothing owned, the owned tab sends the player back to the store tab, 300001.
        own("");
        open();
        tap(view(R.id.id_tab_myscratchers));
        assertEquals("nothing owned: back to the store", 300001, lobby.currentTab);
        int id = CardCatalog.common3Cards[2];
        // Cards can be planted after opening, since the owned tab reads the list each time it is
        // tapped.
        own(id + ":4");
        tap(view(R.id.id_tab_myscratchers));
        ScratcherCardAdapter grid = (ScratcherCardAdapter) ((GridView) view(R.id.card_showcase)).getAdapter();
        assertEquals(300002, lobby.currentTab);
        assertEquals(id, grid.getCardIds()[0]);
        // A single card with count 4 gives a total of 4.
        assertEquals(4, grid.totalPrice());
        tap(view(R.id.id_tab_store));
        // The same adapter now holds the store's list again.
        assertEquals(CardCatalog.common3Cards, grid.getCardIds());
    }

    @Test
    public void cardStoreSellsForCoinsThenPlaysAndRefusesWithoutMoneyOrLevel() {
        own("");
        // A million coins leaves room for whatever bundle option 1 sells.
        openReturning(1000000, 0);
        tap(cell(false));
        CardStoreDialog store = view(R.id.id_card_store_dialog);
        assertTrue(store.isShowing());
        int id = CardCatalog.common3Cards[0];
        click(store.findViewById(R.id.id_card_store_option1));
        int count = UserDataStore.getMyCardValue(app, id);
        assertTrue(count > 0);
        // The cost is the count bought times the catalogue price, whatever count option 1 gives.
        assertEquals(1000000L - (long) count * CardCatalog.cardPrices().get(id), UserDataStore.getMoney(app));
        // Confirming the reward dialog starts ScratchRoom for a result, carrying the bought card's
        // id.
        confirm(R.id.id_reward_dialog2);
        Intent play = shadowOf(lobby).getNextStartedActivityForResult().intent;
        assertEquals(ScratchRoom.class.getName(), play.getComponent().getClassName());
        assertEquals(id, play.getIntExtra("CardId", 0));
        assertTrue(lobby.scratchRoomOpen);

        // Cleared by hand before the next purchase, since no ScratchRoom result arrives here.
        lobby.scratchRoomOpen = false;
        UserDataStore.setMoney(app, 0);
        tap(cell(false));
        click(store.findViewById(R.id.id_card_store_option1));
        assertEquals(lobby.getString(R.string.not_enough_money), message(R.id.id_feedback_dialog2));
        // The refusal's positive button leads on to the shop.
        click(view(R.id.id_feedback_dialog2).findViewById(R.id.id_feedback_positive_btn));
        assertTrue(((IapDialog) view(R.id.id_iap_dialog)).isShowing());

        // cardLevels() hands out a shared map, so the real level is put back in finally whatever
        // the assert does; the refusal names the required level, 99.
        Integer level = CardCatalog.cardLevels().put(id, 99);
        try {
            click(store.findViewById(R.id.id_card_store_option1));
            assertEquals(lobby.getString(R.string.message_watch_video_play_card, 99), message(R.id.id_feedback_dialog2));
        } finally {
            CardCatalog.cardLevels().put(id, level);
        }
    }

    @Test
    public void videoOfferInTheCardStoreGivesScratchersOnlyAfterTheVideo() {
        own("");
        openReturning(0, 0);
        tap(cell(false));
        CardStoreDialog store = view(R.id.id_card_store_dialog);
        // The first tap finds no video and grants nothing.
        click(store.findViewById(R.id.id_card_store_video));
        assertEquals(lobby.getString(R.string.no_video), message(R.id.id_feedback_dialog2));
        IronSource.setRewardedVideoAvailable(true);
        click(store.findViewById(R.id.id_card_store_video));
        // Scratchers arrive only once the reward dialog after the video is confirmed.
        assertEquals(0, UserDataStore.getMyCardValue(app, CardCatalog.common3Cards[0]));
        confirm(R.id.id_reward_dialog2);
        assertTrue(UserDataStore.getMyCardValue(app, CardCatalog.common3Cards[0]) > 0);
    }

    @Test
    public void ownedCardShowsItsPrizeRecordAndOpensScratchRoomOnlyWhenOwned() {
        int id = CardCatalog.common3Cards[1];
        // Two cards owned so the record dialog opens; both are then removed while it is still up.
        own(id + ":2");
        openReturning(1000, 0);
        tap(view(R.id.id_tab_myscratchers));
        tap(cell(false));
        BuyCardDialog record = view(R.id.id_buy_card_dialog);
        assertTrue(record.isShowing());
        assertEquals(lobby.getString(R.string.dialog_prize_record_title),
                ((TextView) record.findViewById(R.id.id_dialog_title_text)).getText().toString());
        UserDataStore.addMyCardValue(app, id, -2);
        // Play now checks the count at the tap: with none left no ScratchRoom starts and the
        // feedback explains why.
        tap(record.findViewById(R.id.id_play_now));
        assertNull(shadowOf(lobby).getNextStartedActivityForResult());
        assertEquals(lobby.getString(R.string.not_enough_card), message(R.id.id_feedback_dialog2));
    }

    @Test
    public void shopSwapsGemsPaysVideosAndSellsOnlyWhatBillingPays() {
        openReturning(0, 50);
        tap(view(R.id.id_shop_btn));
        IapDialog shop = view(R.id.id_iap_dialog);
        assertTrue(shop.isShowing());
        // Item 10001 swaps ProductIds.gemCost20k gems for 20000 coins once its reward dialog is
        // confirmed; a second reward dialog then follows and is confirmed too.
        tap(shop.findViewById(R.id.id_iap_item_10001));
        confirm(R.id.id_reward_dialog2);
        assertEquals(50L - ProductIds.gemCost20k, UserDataStore.getGems(app));
        assertEquals(20000L, UserDataStore.getMoney(app));
        confirm(R.id.id_reward_dialog2);

        tap(shop.findViewById(R.id.id_iap_item_10000));
        assertEquals(lobby.getString(R.string.no_video), message(R.id.id_feedback_dialog2));
        IronSource.setRewardedVideoAvailable(true);
        // With a video ready, item 10000 pays 3000 coins: 20000 becomes 23000.
        tap(shop.findViewById(R.id.id_iap_item_10000));
        confirm(R.id.id_reward_dialog2);
        assertEquals(23000L, UserDataStore.getMoney(app));

        long lucky = UserDataStore.getTicketCount(app, 7771);
        // Item 10006 goes through billing: the tap alone grants nothing, and the completed
        // purchase adds 20 of ticket 7771.
        tap(shop.findViewById(R.id.id_iap_item_10006));
        assertEquals("unpaid", lucky, UserDataStore.getTicketCount(app, 7771));
        BillingClient.completePurchase("sku_lucky_tickets_20");
        idle();
        assertEquals(lucky + 20, UserDataStore.getTicketCount(app, 7771));
    }

    @Test
    public void specialOfferSellsOnceThroughBilling() {
        openReturning(0, 0);
        // Turned on by hand so the offer button has something to sell.
        UserDataStore.setSpecialOfferAvailable(app, true);
        click(view(R.id.id_special_offer_btn));
        click(lobby.findViewById(R.id.id_iap_special_offer_buy_btn));
        assertEquals(0L, UserDataStore.getMoney(app));
        // The completed purchase pays 100000 coins and 10 of ticket 7772, and turns the offer off.
        BillingClient.completePurchase("sku_special_offer");
        idle();
        assertEquals(100000L, UserDataStore.getMoney(app));
        assertEquals(10L, UserDataStore.getTicketCount(app, 7772));
        assertFalse(UserDataStore.isSpecialOfferAvailable(app));
        // A second attempt is refused with the already-purchased message.
        click(view(R.id.id_special_offer_btn));
        click(lobby.findViewById(R.id.id_iap_special_offer_buy_btn));
        assertEquals(lobby.getString(R.string.purchase_already), message(R.id.id_feedback_dialog));
    }

    @Test
    public void missionButtonOpensMissionsWhoseVideoRowPaysGems() {
        openReturning(0, 0);
        tap(view(R.id.id_mission_btn));
        MissionDialog missions = view(R.id.id_mission_dialog);
        assertTrue(missions.isShowing());
        // Row 27 is claimed directly; without a video it only shows the no-video message, and with
        // one it pays 10 gems.
        missions.claimMission(27);
        idle();
        assertEquals(lobby.getString(R.string.no_video), message(R.id.id_feedback_dialog2));
        IronSource.setRewardedVideoAvailable(true);
        missions.claimMission(27);
        idle();
        assertEquals(10L, UserDataStore.getGems(app));
    }

    @Test
    public void giftCellPaysAGiftAfterTheVideoAndLuckySpinPlaysLittleMaryForGems() {
        // Ten gems is what the spin below costs: confirming it leaves 0.
        openReturning(0, 10);
        tap(cell(true));
        RewardGiftDialog gift = view(R.id.id_reward_gift_dialog);
        assertTrue(gift.isShowing());
        int index = UserDataStore.getRewardGiftIndex(app);
        IronSource.setRewardedVideoAvailable(true);
        // With a video ready, confirming the gift moves the stored gift index on.
        click(gift.findViewById(R.id.id_dialog_confirm_btn));
        assertTrue(UserDataStore.getRewardGiftIndex(app) != index);

        click(view(R.id.id_gift_status));
        confirm(R.id.id_reward_dialog);
        assertEquals(0L, UserDataStore.getGems(app));
        LittleMaryView mary = lobby.littleMaryView;
        assertNotNull(mary);
        click(mary.findViewById(R.id.id_mary_start_btn));
        // Thirty seconds of looper time lets the spin finish before leaving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Coins, gems and both ticket counts are summed so that a prize of any kind shows as a
        // rise once the view is left.
        long before = UserDataStore.getMoney(app) + UserDataStore.getGems(app)
                + UserDataStore.getTicketCount(app, 7771) + UserDataStore.getTicketCount(app, 7772);
        // Leaving pays the result, removes the view from the Lobby and opens the reward dialog.
        click(mary.findViewById(R.id.id_mary_leave_btn));
        long after = UserDataStore.getMoney(app) + UserDataStore.getGems(app)
                + UserDataStore.getTicketCount(app, 7771) + UserDataStore.getTicketCount(app, 7772);
        assertTrue("the cell is paid", after > before);
        assertNull(lobby.littleMaryView);
        assertTrue(((RewardDialog) view(R.id.id_reward_dialog)).isShowing());
    }

    @Test
    public void spinCellOnOwnedCardsPlaysLittleMaryForCardsOnlyAfterAVideo() {
        openReturning(0, 0);
        tap(view(R.id.id_tab_myscratchers));
        tap(cell(true));
        // The spin cell on the owned tab asks for a video first.
        assertEquals(lobby.getString(R.string.no_video), message(R.id.id_feedback_dialog));
        IronSource.setRewardedVideoAvailable(true);
        tap(cell(true));
        // The view is created only after the reward dialog is confirmed.
        assertNull(lobby.littleMaryView);
        confirm(R.id.id_reward_dialog);
        // the season picks the game: Christmas, New Year or the scratcher board
        int type = UserDataStore.isHolidaySeason(app) ? 77773 : UserDataStore.isNewYearPromo(app) ? 77774 : 77772;
        assertEquals(type, lobby.littleMaryView.getType());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void loginBonusOnANewDayPaysOnceAndFreeCoinsBoxBanksTheBonus() {
        // Balances are set but no login day is recorded, so the Lobby opens on a new login day
        // with its bonus showing.
        UserDataStore.setMoney(app, 100);
        UserDataStore.setGems(app, 0);
        app.getSharedPreferences("USER_DATA", 0).edit().putInt("DOWNLOAD_AP_SHOW_TIMES", 5).commit();
        open();
        View bonus = view(R.id.id_ext_dialog_container);
        assertTrue(bonus.findViewById(R.id.id_login_bonus_view).isShown());
        // the whole grid (4 x 78dp + 3 x 6dp across) and the button below it fit the screen
        View root = lobby.getWindow().getDecorView();
        View grid = bonus.findViewById(R.id.id_login_bonus_view), button = bonus.findViewById(R.id.id_action_btn);
        int[] at = new int[2];
        grid.getLocationInWindow(at);
        // At xhdpi one dp is two pixels: the grid must be at least 330 dp (660 px) wide and lie
        // inside the 360 dp (720 px) window.
        assertTrue(at[0] >= 0 && at[0] + grid.getWidth() <= root.getWidth() && grid.getWidth() >= 330 * 2);
        button.getLocationInWindow(at);
        // The button must have height and end above the window's bottom edge.
        assertTrue(button.getHeight() > 0 && at[1] + button.getHeight() <= root.getHeight());
        click(bonus.findViewById(R.id.id_action_btn));
        // Either coins above the 100 seeded or some gems, as the bonus may pay either.
        assertTrue(UserDataStore.getMoney(app) > 100 || UserDataStore.getGems(app) > 0);
        assertFalse(UserDataStore.isNewLoginDay(app));

        long money = UserDataStore.getMoney(app);
        // The 500 waits in the bonus pot until the box is clicked; the click moves at least that
        // much into the balance and empties the pot, so adding 0 then reads 0.
        UserDataStore.addBonusMoney(app, 500, 999);
        click(view(R.id.id_free_coins_box));
        assertTrue(UserDataStore.getMoney(app) >= money + 500);
        assertEquals(0L, UserDataStore.addBonusMoney(app, 0, 999));
    }

    @Test
    public void actionBarOpensSettingsAndRatingWhichLeadsToTheStoreOrMail() {
        openReturning(0, 0);
        click(view(R.id.id_action_bar_setting));
        assertTrue(((SettingDialog) view(R.id.id_setting_dialog)).isShowing());
        // Back dismisses settings before the rate dialog is opened.
        controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(view(R.id.id_action_bar_rate));
        RateDialog rate = view(R.id.id_rate_dialog);
        assertTrue(rate.isShowing());
        click(rate.findViewById(R.id.id_Star_5));
        // Five stars leads to this app's store page.
        click(rate.findViewById(R.id.id_rate_btn));
        assertEquals(Uri.parse("market://details?id=com.dorlador.las_vegas"), started().getData());
        // The dialog is reopened directly; three stars then leads to a chooser instead.
        lobby.showRateDialog();
        click(rate.findViewById(R.id.id_Star_3));
        click(rate.findViewById(R.id.id_rate_btn));
        assertEquals(Intent.ACTION_CHOOSER, started().getAction());
    }

    @Test
    public void personalStatusSavesTheNameAndThePickedPhoto() throws Exception {
        openReturning(0, 0);
        click(view(R.id.id_personal_status));
        PersonalStatusDialog status = view(R.id.id_personal_status_dialog);
        assertTrue(status.isShowing());
        TextView name = status.findViewById(R.id.id_personal_name);
        shadowOf(lobby).setCurrentFocus(name); // Robolectric keeps the focus the app reads apart
        name.setText("Ada");
        click(status.findViewById(R.id.id_dialog_close_btn));
        // The name is saved when the dialog closes.
        assertEquals("Ada", UserDataStore.getUserName(app));

        // Granted first so the photo button starts the picker.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        click(view(R.id.id_personal_status));
        click(status.findViewById(R.id.id_personal_photo));
        Intent pick = shadowOf(lobby).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 8 x 8 PNG in the cache directory, so the picked URI points at a file that
            // decodes.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivering the pick result stores an avatar URI.
        shadowOf(lobby).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertFalse(UserDataStore.getUserAvatarUri(app).isEmpty());
    }

    @Test
    public void newGameButtonPromotesTheOtherGameAndRedeemsItsGift() {
        openReturning(0, 0);
        click(view(R.id.id_new_game_btn));
        NewGameDialog promo = view(R.id.id_new_game_dialog);
        assertTrue(promo.isShowing());
        // Download opens the other game's store page; redeeming then adds 15 of ticket 7771.
        click(promo.findViewById(R.id.id_new_game_download_btn));
        assertEquals(Uri.parse("market://details?id=com.dorlador.fl"), started().getData());
        long lucky = UserDataStore.getTicketCount(app, 7771);
        click(promo.findViewById(R.id.id_new_game_redeem_btn));
        assertEquals(lucky + 15, UserDataStore.getTicketCount(app, 7771));
    }

    @Test
    public void backClosesTheTopDialogThenAsksAndLeaves() {
        openReturning(0, 0);
        tap(view(R.id.id_shop_btn));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back closes the top dialog, the shop; the second, with nothing open, asks
        // before leaving.
        lobby.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(((IapDialog) view(R.id.id_iap_dialog)).isShowing());
        lobby.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(((FeedbackDialog) view(R.id.id_feedback_dialog)).isShowing());
        // The prompt includes the mission_daily_scratched_card_50 text formatted with 0.
        assertTrue(message(R.id.id_feedback_dialog).contains(lobby.getString(R.string.mission_daily_scratched_card_50, 0)));
        // Agreeing starts Leave and finishes the Lobby.
        click(view(R.id.id_feedback_dialog).findViewById(R.id.id_feedback_positive_btn));
        assertEquals(Leave.class.getName(), started().getComponent().getClassName());
        assertTrue(lobby.isFinishing());
    }

    @Test
    public void pauseBanksFreeCoinsAndALongPauseRestartsThroughTheLauncher() throws InterruptedException {
        openReturning(0, 0);
        Thread.sleep(2500); // the free coins accrue by the wall clock, 0.7 a second at level 1
        // Pausing banks the free coins accrued so far, about 1.75 after 2.5 s, so the pot is above
        // 0.
        controller.pause();
        assertTrue(UserDataStore.addBonusMoney(app, 0, 999) > 0);
        // Moving the recorded pause sixteen minutes back makes the resume follow a long pause,
        // which sends the player through Launcher and finishes the Lobby.
        GuaGuaApplication.lastPauseTime -= 16 * 60 * 1000;
        controller.resume();
        assertEquals(Launcher.class.getName(), started().getComponent().getClassName());
        assertTrue(lobby.isFinishing());

        openReturning(0, 0); // ScratchRoom asks for a restart when it ends after a long pause
        GuaGuaApplication.forceRestart = true;
        // A result for request 900001 with forceRestart set also restarts through Launcher.
        lobby.onActivityResult(900001, Activity.RESULT_OK, null);
        assertEquals(Launcher.class.getName(), started().getComponent().getClassName());
    }
}
