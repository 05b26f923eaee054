/*
 * Exercises the ScratchRoom activity through its views, the way a player would use it. Each test
 * seeds the stored user data and then opens the room on a card with open. It then clicks, taps and
 * scratches, advancing the paused main looper by fixed steps. It checks balances, counts and
 * dialogs through UserDataStore and the static CardBase.layout. The helpers share the controller
 * and room fields that open sets, so open must run first in every test. Purchases and rewarded
 * videos are driven from the test through BillingClient and IronSource. tearDown resets the video
 * availability and the restart flag because both are static and would carry into later tests.
 */
package com.dorlador.las_vegas;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.dorlador.las_vegas.cardview.GuaGuaCardBase;
import com.ironsource.mediationsdk.IronSource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

import app.tables.GameSettings;
import app.tables.Particle;
import app.util.FormatStrings;
import app.util.ScratchHelper;
import app.util.UserDataStore;
import cardmodel.CardBase;
import cardmodel.CardCatalog;
import cardmodel.CardElement;
import cardmodel.CardLayout;

@RunWith(RobolectricTestRunner.class)
public class ScratchRoomTest {
	private static final int RAPID_REFUND = 1089; // landscape starter card
	private static final int BIG_DIAMOND = 1097; // portrait, scratch-marked card

	/**
	 * UserDataStore reads and writes go through this application, so data a test adds before open
	 * is already stored when the room starts.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<ScratchRoom> controller;
	private ScratchRoom room;

	@After
	public void tearDown() {
		IronSource.setRewardedVideoAvailable(false);
		GuaGuaApplication.forceRestart = false;
	}

	/**
	 * Prepares the shared static state and builds the room with the card id in its intent. setup
	 * runs it through create, start and resume, and one idle step then lets its posted work run.
	 */
	private void open(int cardId) {
		// Frames (and the room's endless spot-light and sparkle animations) advance only with the clock.
		ShadowChoreographer.setPaused(true);
		GameSettings.speed = app.getResources().getDisplayMetrics().density; // the Lobby sets it first
		// A negative balance is raised by 5000. A zero or positive balance is left unchanged.
		if (UserDataStore.getMoney(app) < 0)
			UserDataStore.addMoney(app, 5000);
		Intent intent = new Intent(app, ScratchRoom.class).putExtra("CardId", cardId);
		controller = Robolectric.buildActivity(ScratchRoom.class, intent).setup();
		room = controller.get();
		idle();
	}

	/**
	 * Advances the paused main looper by 400 ms, running the messages and frames due in that time.
	 * Every click and tap ends with this step, so the room's reaction is in place before the next
	 * assertion.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	/**
	 * The caller's variable type picks T. A wrong id therefore surfaces as null, and a wrong type
	 * as a ClassCastException, where the result is used.
	 */
	private <T extends View> T view(int id) {
		return room.findViewById(id);
	}

	/**
	 * Searches inside the given dialog first, so ids that repeat across dialogs, such as the close
	 * button, resolve to that dialog's copy.
	 */
	private <T extends View> T view(int dialogId, int id) {
		return room.findViewById(dialogId).findViewById(id);
	}

	private void click(int id) {
		view(id).performClick();
		idle();
	}

	private void click(int dialogId, int id) {
		view(dialogId, id).performClick();
		idle();
	}

	/**
	 * The down time and the event time are the same, and the meta state is 0.
	 */
	private static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Draws the card once (fitting it to the view), then rubs a finger over all of it. */
	private void scratchAll() {
		GuaGuaCardBase card = view(R.id.giv);
		// A throwaway bitmap the size of the card serves as the canvas. Nothing drawn on it is
		// checked.
		card.draw(new Canvas(Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888)));
		touch(card, MotionEvent.ACTION_DOWN, 0, 0);
		// Rows are 4 px apart. Even rows sweep left to right and odd rows right to left, so
		// consecutive moves stay close together: row 0 runs x = 0, 4, 8…, and row 1 runs width,
		// width − 4, and so on.
		for (int y = 0; y < card.getHeight(); y += 4)
			for (int x = 0; x < card.getWidth(); x += 4)
				touch(card, MotionEvent.ACTION_MOVE, (y / 4) % 2 == 0 ? x : card.getWidth() - x, y);
		touch(card, MotionEvent.ACTION_UP, card.getWidth(), card.getHeight());
	}

	/**
	 * CardBase.layout is static, so this reads whichever card the room dealt last. It returns 0
	 * when that card shows no prize.
	 */
	private static int shownPrize() {
		CardLayout card = CardBase.layout;
		return card.showPrize ? card.prizeAmount : 0;
	}

	private long money() {
		return UserDataStore.getMoney(app);
	}

	/**
	 * The expected payout is the prize plus the prize times the level divided by 1000, rounded up.
	 * For example, a prize of 100 at level 2 gives 100 + ceil(0.2) = 101.
	 */
	private int withLevelBonus(long prize) {
		return (int) (prize + Math.ceil(prize * ScratchHelper.getLevel(UserDataStore.getEx(app), false) / 1000f));
	}

	/**
	 * A big win opens a dialog over the room. Closing it only when it is shown lets callers use
	 * this after every claim, whatever the prize.
	 */
	private void closeBigWin() {
		if (view(R.id.id_big_win_dialog).isShown())
			click(R.id.id_big_win_dialog, R.id.id_dialog_close_btn);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private String text(int dialogId, int id) {
		return ((TextView) view(dialogId, id)).getText().toString();
	}

	/**
	 * Calls the key handler directly instead of dispatching the event. The result tells whether
	 * the room consumed the back key.
	 */
	private boolean back() {
		return room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void aRoundFromTheLobbyPaysTheScratchedPrizeAndEndsWithTheSessionResult() {
		open(RAPID_REFUND);
		long money = money();
		int left = UserDataStore.getMyCardValue(app, RAPID_REFUND);
		// The remain counter shows the number followed by a space.
		assertEquals(left + " ", text(R.id.id_remain_scratcher_text));

		scratchAll();
		// The first touch locks the tickets and the remain panel for this card.
		assertFalse(view(R.id.lucky_tickets_btn).isEnabled());
		assertEquals(View.GONE, view(R.id.id_remain_panel).getVisibility());
		assertTrue("leaving a half-scratched card is refused", back());
		assertTrue(((View) view(R.id.id_feedback_dialog)).isShown());
		click(R.id.id_feedback_dialog, R.id.id_feedback_positive_btn);

		// Read before claiming, because the claim that follows deals the next card and replaces
		// CardBase.layout.
		int prize = shownPrize();
		click(R.id.id_claim_next_btn);
		// The claim credits the prize plus the level bonus. On a fresh store one claimed card
		// leaves the experience at 1.
		assertEquals(money + withLevelBonus(prize), money());
		assertEquals(1, UserDataStore.getEx(app));
		assertEquals(left - 1, UserDataStore.getMyCardValue(app, RAPID_REFUND));
		// The button now shows the remaining count, one less than before.
		assertEquals(room.getString(R.string.button_next_number, left - 1), text(R.id.id_claim_next_btn));
		int tier = ScratchHelper.indexOfPrize(RAPID_REFUND, prize);
		int[] record = UserDataStore.getPrizeUserIndices(app, RAPID_REFUND);
		// When the prize maps to a tier above 0, the first stored index must equal that tier.
		// Otherwise no stored first index may match it.
		assertEquals(tier > 0, record != null && record[0] == tier);
		// The combo button is enabled exactly when the claimed prize is above 0.
		assertEquals(prize > 0, view(R.id.combo_btn).isEnabled());
		closeBigWin();
		click(R.id.card_info_btn);
		assertEquals(room.getString(CardCatalog.getInfoImageIds().get(RAPID_REFUND)), text(R.id.id_buy_card_dialog, R.id.id_card_info_text));
		click(R.id.id_buy_card_dialog, R.id.id_dialog_close_btn);

		// A full second lets the counting balance reach its final value before the text is
		// compared.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("the balance counts up", String.format(FormatStrings.NUMBER, money()), text(R.id.id_text_money));
		// The day's totals are read while the room is paused: one card, its prize, and a cost of
		// 100.
		controller.pause();
		assertEquals(1, UserDataStore.getTodayTotalTickets(app));
		assertEquals(prize, UserDataStore.getTodayWinPrize(app));
		assertEquals(100, UserDataStore.getTodayCost(app));
		controller.resume();

		// Back on a finished card is still consumed, but it now opens the session result dialog.
		assertTrue(back());
		assertTrue(view(R.id.id_result_dialog).isShown());
		assertEquals(String.format(FormatStrings.PRIZE, prize), text(R.id.id_winnings_text));
		assertEquals(String.format(FormatStrings.NUMBER, 1), text(R.id.id_play_scratchers_text));
		// The result dialog's left button ends the session, and the room starts finishing.
		click(R.id.id_result_dialog, R.id.id_left_btn);
		assertTrue(room.isFinishing());
	}

	@Test
	public void settingsDecideAutoMarkAndScratchEffectAndRatingAndStatusWork() {
		// Two extra cards, so a second card can be dealt after the first claim.
		UserDataStore.addMyCardValue(app, BIG_DIAMOND, 2);
		open(BIG_DIAMOND);
		GuaGuaCardBase card = view(R.id.giv);
		SensorManager sensors = (SensorManager) room.getSystemService(Context.SENSOR_SERVICE);
		// The card view itself must be a registered sensor listener while the scratch effect is
		// on.
		assertTrue("the scratch effect follows the tilt", shadowOf(sensors).hasListener(card));

		scratchAll();
		assertTrue("auto-mark reveals every scratched spot", allMarked(true));
		// The first press pays, and the second press after the big-win check deals the next card
		// for a scratch under changed settings.
		click(R.id.id_claim_next_btn);
		closeBigWin();
		click(R.id.id_claim_next_btn);

		click(R.id.id_action_bar, R.id.id_action_bar_setting);
		assertTrue(view(R.id.id_setting_dialog).isShown());
		// Each checkbox starts on, as the assertions above show, so one click each turns auto-mark
		// and the scratch effect off.
		click(R.id.id_setting_dialog, R.id.id_auto_mark_checkbox);
		click(R.id.id_setting_dialog, R.id.id_scratch_effect_checkbox);
		click(R.id.id_setting_dialog, R.id.id_dialog_close_btn);
		// With the effect off, the card is no longer registered with the sensor manager.
		assertFalse(shadowOf(sensors).hasListener(card));
		scratchAll();
		assertTrue("with auto-mark off nothing is marked", allMarked(false));

		click(R.id.id_action_bar, R.id.id_action_bar_rate);
		click(R.id.id_rate_dialog, R.id.id_Star_5);
		click(R.id.id_rate_dialog, R.id.id_rate_btn);
		// Rating five stars starts an activity that opens this package's page in the store.
		Intent market = shadowOf(room).getNextStartedActivity();
		assertEquals("market://details?id=com.dorlador.las_vegas", market.getData().toString());

		click(R.id.id_personal_status);
		assertTrue(view(R.id.id_personal_status_dialog).isShown());
		TextView name = view(R.id.id_personal_status_dialog, R.id.id_personal_name);
		shadowOf(room).setCurrentFocus(name); // the player types the name
		name.setText("Ann");
		// Closing the dialog stores the typed name, which the status panel then shows too.
		click(R.id.id_personal_status_dialog, R.id.id_dialog_close_btn);
		assertEquals("Ann", UserDataStore.getUserName(app));
		assertEquals("Ann", text(R.id.id_personal_status, R.id.id_personal_status_name));

		// The shop: gems through billing, coins through a video.
		long gems = UserDataStore.addGems(app, 10), money = money();
		click(R.id.id_action_bar, R.id.id_action_bar_shop);
		// The shop items are driven with a down/up touch pair, not performClick.
		tap(view(R.id.id_iap_dialog, R.id.id_iap_item_10004));
		assertEquals("unpaid", gems, UserDataStore.getGems(app));
		// Completing the purchase of the 100-ruby product adds exactly 100 gems to the baseline.
		BillingClient.completePurchase("sku_rubies_100");
		idle();
		assertEquals(gems + 100, UserDataStore.getGems(app));
		// Dismisses the reward confirmation before the video item is tried.
		click(R.id.id_reward_dialog2, R.id.id_dialog_confirm_btn);
		IronSource.setRewardedVideoAvailable(true);
		// With a video marked available, the coin item's confirm credits 3000 coins.
		tap(view(R.id.id_iap_dialog, R.id.id_iap_item_10000));
		click(R.id.id_reward_dialog2, R.id.id_dialog_confirm_btn);
		assertEquals(money + 3000, money());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the photo view decodes the saved picture file
	public void thePersonalPhotoIsAskedPermissionForPickedSavedAndShown() throws IOException {
		open(BIG_DIAMOND);
		// The avatar drawable before the change, kept to compare by identity afterwards.
		ImageView photoView = view(R.id.id_personal_status, R.id.id_personal_status_photo);
		Drawable avatar = photoView.getDrawable();
		click(R.id.id_personal_status);
		click(R.id.id_personal_status_dialog, R.id.id_personal_photo);
		// The room asks for the media permission under request code 991315 before it opens a
		// picker.
		assertEquals(991315, shadowOf(room).getLastRequestedPermission().requestCode);
		shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
		// Granting the permission does not call the room back on its own. The result is delivered
		// by hand so the room goes on to start the picker.
		room.onRequestPermissionsResult(991315, new String[] {Manifest.permission.READ_MEDIA_IMAGES}, new int[] {PackageManager.PERMISSION_GRANTED});
		Intent pick = shadowOf(room).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Writes a real 8×8 PNG so a decodable file lies behind the returned URI.
		File photo = new File(app.getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The pick result carries a file URI. The room must store it as the avatar and load the
		// picture into the status panel.
		shadowOf(room).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertFalse(UserDataStore.getUserAvatarUri(app).isEmpty());
		assertNotNull(photoView.getDrawable());
		assertNotSame("the picked photo replaces the avatar", avatar, photoView.getDrawable());
	}

	/** Whether every scratch spot of the card on show is spent and its elements marked (or none is). */
	private static boolean allMarked(boolean marked) {
		CardLayout card = CardBase.layout;
		// An empty spot list would make the loop pass without checking anything, so it is rejected
		// first.
		assertFalse(card.particles.isEmpty());
		for (Particle spot : card.particles) {
			// With marked true every spot must be hidden. With marked false every spot must still
			// be visible.
			if (spot.visible == marked)
				return false;
			for (CardElement e : card.elements)
				for (int k = 0; k < e.ids.length; k++)
					if (e.ids[k] == spot.type && e.revealed[k] != marked)
						return false;
		}
		return true;
	}

	@Test
	public void theNextCardCountsDownAndAVideoRefillsTheScratchers() {
		// Adds the difference, so exactly one card is left whatever was stored before. For
		// example, with 5 stored it adds −4.
		UserDataStore.addMyCardValue(app, RAPID_REFUND, 1 - UserDataStore.getMyCardValue(app, RAPID_REFUND));
		open(RAPID_REFUND);
		CardLayout first = CardBase.layout;
		// Claims the only card without scratching it, which leaves 0.
		click(R.id.id_claim_next_btn);
		closeBigWin();
		assertEquals("0 ", text(R.id.id_remain_scratcher_text));

		// With no cards left and no video available, the press shows a message instead of dealing.
		click(R.id.id_claim_next_btn);
		assertTrue(view(R.id.id_feedback_dialog).isShown());
		assertEquals(room.getString(R.string.not_enough_card), text(R.id.id_feedback_dialog, R.id.id_feedback_message));
		click(R.id.id_feedback_dialog, R.id.id_feedback_positive_btn);
		// assertSame checks identity: the layout object is still the first card's.
		assertSame("no card without scratchers", first, CardBase.layout);

		IronSource.setRewardedVideoAvailable(true);
		// With a video available, the same press opens the reward dialog instead.
		click(R.id.id_claim_next_btn);
		click(R.id.id_reward_dialog, R.id.id_dialog_confirm_btn);
		// The expected refill is the third value of pickCardNumbers less 8000. It matches only if
		// pickCardNumbers returns the same numbers for the same arguments each time.
		int amount = UserDataStore.pickCardNumbers(app, 100, false)[2] - 8000;
		assertEquals(amount, UserDataStore.getMyCardValue(app, RAPID_REFUND));
		assertEquals(amount + " ", text(R.id.id_remain_scratcher_text));
		click(R.id.id_reward_dialog, R.id.id_dialog_confirm_btn);

		click(R.id.id_claim_next_btn);
		// A new card is dealt, the button is back to Claim, and the remain panel, hidden during a
		// round, is visible again.
		assertNotSame(first, CardBase.layout);
		assertEquals(room.getString(R.string.button_claim), text(R.id.id_claim_next_btn));
		assertEquals(View.VISIBLE, view(R.id.id_remain_panel).getVisibility());
	}

	@Test
	public void levellingUpOpensTheLevelUpAndUnlocksTheLevelsCards() {
		// One experience point short of level 2, so the single claim in this test crosses it.
		UserDataStore.addExBalance(app, ScratchHelper.getXpForLevel(2) - 1);
		UserDataStore.setScratcherUnlocked(app, BIG_DIAMOND, false);
		// put returns the card's previous level. The finally block restores it because the catalog
		// map outlives this test.
		Integer level = CardCatalog.cardLevels().put(BIG_DIAMOND, 2);
		try {
			open(RAPID_REFUND);
			click(R.id.id_claim_next_btn);
			closeBigWin();
			assertTrue(view(R.id.id_level_up_dialog).isShown());
			assertEquals(2, ScratchHelper.getLevel(UserDataStore.getEx(app), false));
			boolean unlocked = false;
			// The unlocked list is scanned for the card id, because its order is not part of the
			// check.
			for (int id : UserDataStore.getUnlockedScratchers(app))
				unlocked |= id == BIG_DIAMOND;
			assertTrue(unlocked);
		} finally {
			CardCatalog.cardLevels().put(BIG_DIAMOND, level);
		}
	}

	@Test
	public void aPaidTipBringsTheFirstPrizeAsABigWinThenTheComboPlaysIt() {
		// 300 extra cards, one for each possible round of the loop below.
		UserDataStore.addMyCardValue(app, RAPID_REFUND, 300);
		open(RAPID_REFUND);
		// One new card in twenty comes with the waitress's tip offer.
		for (int i = 0; i < 300 && !view(R.id.id_tip_dialog).isShown(); i++) {
			click(R.id.id_claim_next_btn);
			closeBigWin();
			click(R.id.id_claim_next_btn);
		}
		// Entry 0 of the card's prize table, which the big-win title below calls the first prize.
		int first = ScratchHelper.getPrizeTable(RAPID_REFUND)[0];
		CardLayout offered = CardBase.layout;
		tap(view(R.id.id_tip_dialog, R.id.id_jackpot_offer));
		// A tap on the offer alone does not change the card. The purchase must complete first.
		assertSame("unpaid, the card stays", offered, CardBase.layout);

		// Completing the tip product for that prize replaces the card with one showing that prize,
		// along with the lucky effect.
		BillingClient.completePurchase(ScratchHelper.getSkuTip(first));
		idle();
		assertEquals(first, shownPrize());
		assertTrue("the lucky effect plays", view(R.id.id_lucky_effect_view).isShown());

		long money = money();
		click(R.id.id_claim_next_btn);
		assertTrue(view(R.id.id_big_win_dialog).isShown());
		assertEquals(room.getString(R.string.dialog_first_prize_title), text(R.id.id_big_win_dialog, R.id.id_dialog_title_text));
		// Claiming pays the first prize plus the level bonus, as with any card.
		assertEquals(money + withLevelBonus(first), money());
		click(R.id.id_big_win_dialog, R.id.id_dialog_close_btn);

		click(R.id.combo_btn);
		assertTrue(view(R.id.combo_view).isShown());
		click(R.id.combo_view, R.id.id_combo_flip_btn);
		// A flip at this point opens the second feedback dialog, which is closed before doubling.
		assertTrue(view(R.id.id_feedback_dialog2).isShown());
		click(R.id.id_feedback_dialog2, R.id.id_dialog_close_btn);
		IronSource.setRewardedVideoAvailable(true);
		// Doubling goes through a rewarded video. After the confirm, the result line shows the
		// doubled text.
		click(R.id.combo_view, R.id.id_combo_double_btn);
		click(R.id.id_reward_dialog2, R.id.id_dialog_confirm_btn);
		assertEquals(room.getString(R.string.widget_combo_doubled), text(R.id.combo_view, R.id.id_combo_result));
		money = money();
		click(R.id.combo_view, R.id.id_combo_heads_btn);
		click(R.id.combo_view, R.id.id_combo_flip_btn);
		// The heads bet equals the first prize. A loss takes it away and a win adds three times
		// it, so first = 500 gives −500 or +1500.
		long change = money() - money;
		assertTrue("bet " + first + ", changed " + change, change == -first || change == 3L * first);
	}

	/**
	 * A touch pair at (1, 1), for views driven by touch rather than clicks. It ends with the same
	 * idle step as click.
	 */
	private static void tap(View v) {
		touch(v, MotionEvent.ACTION_DOWN, 1, 1);
		touch(v, MotionEvent.ACTION_UP, 1, 1);
		idle();
	}

	@Test
	public void ticketsPlayWinningCardsAreBoughtThroughBillingAndAWinIsShared() throws IOException {
		// One ticket each under ids 7771 and 7772.
		UserDataStore.addTicketCount(app, 7771, 1);
		UserDataStore.addTicketCount(app, 7772, 1);
		open(RAPID_REFUND);
		// Confirming at the cheater count spends the single 7771 ticket and deals a card with the
		// lucky effect.
		click(R.id.id_remain_cheater);
		click(R.id.id_reward_dialog, R.id.id_dialog_confirm_btn);
		assertEquals(0, UserDataStore.getTicketCount(app, 7771));
		assertTrue(view(R.id.id_lucky_effect_view).isShown());
		assertTrue("a lucky card always wins", shownPrize() > 0);

		click(R.id.id_claim_next_btn);
		closeBigWin();
		shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the picture's background task runs at once
		click(R.id.share_btn);
		// The started activity carries the send intent inside it as EXTRA_INTENT, so the action
		// and stream are read from that inner intent.
		Intent share = shadowOf(room).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
		// Opening the shared URI through the content resolver and decoding it proves that a
		// readable image was written.
		try (InputStream saved = room.getContentResolver().openInputStream(picture)) {
			assertNotNull("the picture is saved", BitmapFactory.decodeStream(saved));
		}

		click(R.id.id_claim_next_btn);
		click(R.id.lucky_tickets_btn);
		// The 7771 count stays at 0 until the 20-ticket purchase completes, and then becomes
		// exactly 20.
		click(R.id.id_lucky_tickets_dialog, R.id.id_buy_lucky_20);
		assertEquals("unpaid", 0, UserDataStore.getTicketCount(app, 7771));
		BillingClient.completePurchase("sku_lucky_tickets_20");
		idle();
		assertEquals(20, UserDataStore.getTicketCount(app, 7771));
		assertEquals("20 ", text(R.id.id_remain_cheater_text));

		// The super ticket button spends the single 7772 ticket and deals a winning card.
		click(R.id.id_lucky_tickets_dialog, R.id.id_use_super_ticket_btn);
		assertEquals(0, UserDataStore.getTicketCount(app, 7772));
		assertTrue("so does a super card", shownPrize() > 0);
	}

	@Test
	public void aQuoteBubbleFollowsACardUnlessTurnedOffAndATapHidesIt() {
		// Twenty extra cards cover the rounds of the loop below.
		UserDataStore.addMyCardValue(app, RAPID_REFUND, 20);
		open(RAPID_REFUND);
		View quote = view(R.id.quote);
		for (int i = 0; i < 20 && !quote.isShown(); i++) { // a big win shows its dialog instead
			click(R.id.id_claim_next_btn);
			closeBigWin();
			// Deals the next card only when no quote appeared, so a quote that is showing is not
			// replaced.
			if (!quote.isShown())
				click(R.id.id_claim_next_btn);
		}
		assertTrue(quote.isShown());
		assertFalse(text(R.id.quote_text).isEmpty());
		tap(quote);
		assertEquals(View.GONE, quote.getVisibility());

		// Writes the switch straight into the room's preferences. The room is then paused and
		// resumed before the next card is dealt.
		room.getSharedPreferences("USER_DATA", 0).edit().putBoolean("QUOTES_SWITCH", false).apply();
		controller.pause().resume();
		click(R.id.id_claim_next_btn);
		closeBigWin();
		click(R.id.id_claim_next_btn);
		assertFalse("quotes off", quote.isShown());
	}

	@Test
	public void theScratcherCountOffersAVideoOnlyWhenOneIsAvailable() {
		open(RAPID_REFUND);
		int left = UserDataStore.getMyCardValue(app, RAPID_REFUND);
		click(R.id.id_remain_scratcher);
		// With no video available, the count opens a plain message ending with the owned number.
		assertEquals(room.getString(R.string.own_scratcher) + left, text(R.id.id_feedback_dialog, R.id.id_feedback_message));
		click(R.id.id_feedback_dialog, R.id.id_feedback_positive_btn);

		IronSource.setRewardedVideoAvailable(true);
		click(R.id.id_remain_scratcher);
		// Same derivation as the refill in the countdown test: the third value from
		// pickCardNumbers less 8000.
		int amount = UserDataStore.pickCardNumbers(app, 100, false)[2] - 8000;
		assertEquals(room.getString(R.string.get_free_scratcher, amount), text(R.id.id_reward_dialog, R.id.id_dialog_title_text));
		click(R.id.id_reward_dialog, R.id.id_dialog_confirm_btn);
		// The refill is added to the count and shown on the counter with the trailing space.
		assertEquals(left + amount, UserDataStore.getMyCardValue(app, RAPID_REFUND));
		assertEquals(left + amount + " ", text(R.id.id_remain_scratcher_text));
	}

	@Test
	public void theTicketCountsUseATicketOrWithNoneLeftOfferThemForSale() {
		UserDataStore.addTicketCount(app, 7772, 1);
		open(RAPID_REFUND);
		// With no 7771 ticket, the confirm at the cheater count opens the ticket shop instead of
		// dealing a card.
		click(R.id.id_remain_cheater);
		click(R.id.id_reward_dialog, R.id.id_dialog_confirm_btn);
		assertTrue(view(R.id.id_lucky_tickets_dialog).isShown());
		click(R.id.id_lucky_tickets_dialog, R.id.id_dialog_close_btn);

		// The diamond count's confirm spends the 7772 ticket.
		click(R.id.id_remain_diamond);
		click(R.id.id_reward_dialog, R.id.id_dialog_confirm_btn);
		assertEquals(0, UserDataStore.getTicketCount(app, 7772));
		assertTrue(view(R.id.id_lucky_effect_view).isShown());
		assertTrue("a super card always wins", shownPrize() > 0);
	}

	@Test
	public void everyThirdCheatersCardVideoGivesALuckyTicket() {
		open(RAPID_REFUND);
		IronSource.setRewardedVideoAvailable(true);
		IronSource.showRewardedVideo("Cheaters_Card"); // the ad network plays the placement
		idle();
		// After the 1st and 2nd watch the counter shows that number and no ticket is granted. Each
		// confirm press plays one more video, and the 3rd watch resets the counter to 0 and grants
		// one ticket.
		for (int watched = 1; watched < 3; watched++) {
			assertEquals(watched, UserDataStore.getCheaterCardVideoTimes(app));
			assertEquals(0, UserDataStore.getTicketCount(app, 7771));
			// Availability is set before every press, so each confirm can play a video.
			IronSource.setRewardedVideoAvailable(true);
			click(R.id.id_reward_dialog, R.id.id_dialog_confirm_btn); // "play video" once more
		}
		assertEquals(0, UserDataStore.getCheaterCardVideoTimes(app));
		assertEquals(1, UserDataStore.getTicketCount(app, 7771));
		assertEquals("1 ", text(R.id.id_remain_cheater_text));
	}

	@Test
	public void comingBackAfterAQuarterHourClosesTheRoomForARestart() {
		open(RAPID_REFUND);
		controller.pause();
		// Moves the saved pause time back by 15 minutes plus one second (901,000 ms), just past
		// the quarter hour.
		GuaGuaApplication.lastPauseTime -= 15 * 60 * 1000L + 1000;
		controller.resume();
		assertTrue(room.isFinishing());
		assertTrue(GuaGuaApplication.forceRestart);
	}
}
