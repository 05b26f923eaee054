package com.dorlador.las_vegas;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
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

import java.time.Duration;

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

	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<ScratchRoom> controller;
	private ScratchRoom room;

	@After
	public void tearDown() {
		IronSource.setRewardedVideoAvailable(false);
	}

	private ScratchRoom open(int cardId) {
		if (UserDataStore.getMoney(app) < 0)
			UserDataStore.addMoney(app, 5000);
		Intent intent = new Intent(app, ScratchRoom.class).putExtra("CardId", cardId);
		controller = Robolectric.buildActivity(ScratchRoom.class, intent).setup();
		room = controller.get();
		idle();
		return room;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private <T extends View> T view(int id) {
		return room.findViewById(id);
	}

	private <T extends View> T view(int dialogId, int id) {
		return room.findViewById(dialogId).findViewById(id);
	}

	private void click(int id) {
		assertTrue(view(id).performClick());
		idle();
	}

	private void click(int dialogId, int id) {
		assertTrue(view(dialogId, id).performClick());
		idle();
	}

	private static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Draws the card once (fitting it to the view), then rubs a finger over all of it. */
	private GuaGuaCardBase scratchAll() {
		GuaGuaCardBase card = view(R.id.giv);
		card.draw(new Canvas(Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888)));
		touch(card, MotionEvent.ACTION_DOWN, 0, 0);
		for (int y = 0; y < card.getHeight(); y += 4)
			for (int x = 0; x < card.getWidth(); x += 4)
				touch(card, MotionEvent.ACTION_MOVE, (y / 4) % 2 == 0 ? x : card.getWidth() - x, y);
		touch(card, MotionEvent.ACTION_UP, card.getWidth(), card.getHeight());
		return card;
	}

	private static int shownPrize() {
		CardLayout card = CardBase.layout;
		return card.showPrize ? card.prizeAmount : 0;
	}

	private long money() {
		return UserDataStore.getMoney(app);
	}

	private static int withLevelBonus(long prize, Context c) {
		return (int) (prize + Math.ceil(prize * ScratchHelper.getLevel(UserDataStore.getEx(c), false) / 1000f));
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private boolean back() {
		return room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void aRoundFromTheLobbyPaysTheScratchedPrizeAndEndsWithTheSessionResult() {
		open(RAPID_REFUND);
		long money = money();
		int left = UserDataStore.getMyCardValue(app, RAPID_REFUND);
		assertEquals(left + " ", text(R.id.id_remain_scratcher_text));

		scratchAll();
		// The first touch locks the tickets and the remain panel for this card.
		assertFalse(view(R.id.lucky_tickets_btn).isEnabled());
		assertEquals(View.GONE, view(R.id.id_remain_panel).getVisibility());
		assertTrue("leaving a half-scratched card is refused", back());
		assertTrue(((View) view(R.id.id_feedback_dialog)).isShown());
		click(R.id.id_feedback_dialog, R.id.id_feedback_positive_btn);

		int prize = shownPrize();
		click(R.id.id_claim_next_btn);
		assertEquals(money + withLevelBonus(prize, app), money());
		assertEquals(1, UserDataStore.getEx(app));
		assertEquals(left - 1, UserDataStore.getMyCardValue(app, RAPID_REFUND));
		assertEquals(room.getString(R.string.button_next_number, left - 1), text(R.id.id_claim_next_btn));
		assertEquals(String.format(FormatStrings.NUMBER, money()), text(R.id.id_text_money));
		int tier = ScratchHelper.indexOfPrize(RAPID_REFUND, prize);
		int[] record = UserDataStore.getPrizeUserIndices(app, RAPID_REFUND);
		assertEquals(tier > 0, record != null && record[0] == tier);
		assertEquals(prize > 0, view(R.id.combo_btn).isEnabled());

		controller.pause();
		assertEquals(1, UserDataStore.getTodayTotalTickets(app));
		assertEquals(prize, UserDataStore.getTodayWinPrize(app));
		assertEquals(100, UserDataStore.getTodayCost(app));
		controller.resume();

		if (view(R.id.id_big_win_dialog).isShown())
			click(R.id.id_big_win_dialog, R.id.id_dialog_close_btn);
		assertTrue(back());
		assertTrue(view(R.id.id_result_dialog).isShown());
		assertEquals(String.format(FormatStrings.PRIZE, prize), text(R.id.id_winnings_text));
		assertEquals(String.format(FormatStrings.NUMBER, 1), text(R.id.id_play_scratchers_text));
		click(R.id.id_result_dialog, R.id.id_left_btn);
		assertTrue(room.isFinishing());
	}
}
