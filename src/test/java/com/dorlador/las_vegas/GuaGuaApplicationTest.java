package com.dorlador.las_vegas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class GuaGuaApplicationTest {

	@Test
	public void theAppStartsFreshSoAFirstResumeStaysInTheLobby() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof GuaGuaApplication);
		assertTrue(System.currentTimeMillis() - GuaGuaApplication.lastPauseTime < 15 * 60 * 1000);
	}

	@Test
	public void remindersOpenTheLauncher() {
		Context context = RuntimeEnvironment.getApplication();
		ShadowNotificationManager manager = shadowOf(
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
		NotificationUtil.showNotification(context, 660);
		NotificationUtil.showNotification(context, 661);
		NotificationUtil.showNotification(context, 662);
		assertEquals(2, manager.size());

		Notification evening = manager.getNotification(660);
		assertEquals(context.getString(R.string.notification_evening),
				evening.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(evening.contentIntent).getSavedIntent();
		assertEquals("com.dorlador.las_vegas.Launcher", open.getComponent().getClassName());
		assertEquals(context.getString(R.string.notification_come_back),
				manager.getNotification(661).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNull(manager.getNotification(662));
	}
}
