package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserDataStoreTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);

	@Test
	public void balancesAreStoredWeightedAndUnsetReadsAsMinusOne() {
		assertEquals("2a;2b;3c;1", UserDataStore.encodeAmount(250));
		assertEquals(-5, UserDataStore.parseAmount(UserDataStore.encodeAmount(-5)));
		assertEquals(123456789L, UserDataStore.parseAmount(UserDataStore.encodeAmount(123456789L)));

		assertEquals(-1, UserDataStore.getMoney(context));
		assertEquals(-1, UserDataStore.getGems(context));
		assertEquals(500, UserDataStore.addMoney(context, 500));
		assertEquals(200, UserDataStore.addMoney(context, -300));
		assertEquals(UserDataStore.encodeAmount(200), prefs.getString("MONEY", null));
		UserDataStore.setGems(context, 50);
		assertEquals(60, UserDataStore.addGems(context, 10));
		assertEquals(60, UserDataStore.getGems(context));

		assertEquals(999, UserDataStore.addBonusMoney(context, 5000, 999));
		UserDataStore.resetBonusMoney(context);
		assertEquals(10, UserDataStore.addBonusMoney(context, 10, 999));

		// Experience stops short of the level-301 mark; an amount that would reach it is dropped.
		int cap = ScratchHelper.getXpForLevel(301);
		assertEquals(cap - 1, UserDataStore.addExBalance(context, cap - 1));
		assertEquals(cap - 1, UserDataStore.addExBalance(context, 1));
		assertEquals(cap - 1, UserDataStore.getEx(context));
	}

	@Test
	public void ticketsAndOwnedCards() {
		UserDataStore.addTicketCount(context, 7771, 20);
		UserDataStore.addTicketCount(context, 7772, 5);
		UserDataStore.addTicketCount(context, 7772, -2);
		UserDataStore.addTicketCount(context, 1234, 9);
		assertEquals(20, UserDataStore.getTicketCount(context, 7771));
		assertEquals(3, UserDataStore.getTicketCount(context, 7772));
		assertEquals(0, UserDataStore.getTicketCount(context, 1234));

		// The starter set until something is stored.
		assertEquals(5, UserDataStore.getMyCardValue(context, 1089));
		assertEquals(3, UserDataStore.getMyCardValue(context, 1071));
		assertTrue(UserDataStore.addMyCardValue(context, 1071, 4));
		assertFalse(UserDataStore.addMyCardValue(context, 1089, -6));
		assertTrue(UserDataStore.addMyCardValue(context, 1089, -5));
		assertEquals(7, UserDataStore.getMyCardValue(context, 1071));
		assertFalse(UserDataStore.getMyCardMap(context).containsKey(1089));

		int[] keys = UserDataStore.getMyCardKeys(context);
		assertEquals(1071, keys[0]);
		int[] counts = UserDataStore.mapValues(UserDataStore.getMyCardMap(context), keys);
		for (int i = 1; i < counts.length; i++) {
			assertTrue(counts[i - 1] >= counts[i]);
		}
	}

	@Test
	public void dailyStatsAddUpWithinADayAndStartOverOnTheNext() {
		UserDataStore.updateDailyStats(context, 500, 2, 300, 700);
		UserDataStore.updateDailyStats(context, 200, 1, 100, 200);
		assertEquals(500, UserDataStore.getTodayTopPrize(context));
		assertEquals(3, UserDataStore.getTodayTotalTickets(context));
		assertEquals(400, UserDataStore.getTodayCost(context));
		assertEquals(900, UserDataStore.getTodayWinPrize(context));

		long yesterday = FormatStrings.getTodayDate() - 86400000L;
		UserDataStore.setStatsTodayDate(context, yesterday);
		UserDataStore.updateDailyStats(context, 100, 1, 100, 0);
		assertEquals(100, UserDataStore.getTodayTopPrize(context));
		assertEquals(1, UserDataStore.getTodayTotalTickets(context));
		assertEquals(FormatStrings.getTodayDate(), UserDataStore.getStatsTodayDate(context));

		UserDataStore.setStatsTodayDate(context, yesterday);
		UserDataStore.resetDailyStatsIfNeeded(context);
		assertEquals(0, UserDataStore.getTodayTotalTickets(context));
		assertEquals(0, UserDataStore.getTodayCost(context));
		assertEquals(0, UserDataStore.getTodayWinPrize(context));
	}

	@Test
	public void loginDaysCountOncePerDayAndWrapAfterTwenty() {
		assertTrue(UserDataStore.isNewLoginDay(context));
		UserDataStore.recordLoginDay(context);
		UserDataStore.recordLoginDay(context);
		assertEquals(1, UserDataStore.getLoginDays(context, false));
		assertFalse(UserDataStore.isNewLoginDay(context));
		assertFalse(UserDataStore.hasLoginDayPassed(context));

		prefs.edit().putInt("LOGIN_DAYS", 20).commit();
		assertEquals(0, UserDataStore.getLoginDays(context, false));
		assertEquals(20, UserDataStore.getLoginDays(context, true));
		UserDataStore.setLastLoginDayTimestamp(context, FormatStrings.getDefaultTimestamp());
		assertTrue(UserDataStore.hasLoginDayPassed(context));
		UserDataStore.recordLoginDay(context);
		assertEquals(1, UserDataStore.getLoginDays(context, false));
	}
}
