/*
 * Drives the reminder chain from start to finish under Robolectric. The application's start queues
 * the notification service, which schedules a repeating alarm. The alarm's saved broadcast is
 * passed to the receiver, which starts the service again with a different extra. That second run,
 * with the default zone shifted so local time is 21 o'clock, must post notification 660, which
 * opens the launcher activity. The default time zone is global JVM state, so the field captures it
 * and the @After method puts it back.
 */
package com.dorlador.las_vegas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationCycleTest {
	/**
	 * Captured when the test instance is built, before the test body changes the default.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void theAppStartsTheAlarmCycleWhoseBroadcastPostsTheEveningReminder() {
		Application app = RuntimeEnvironment.getApplication();
		// The shadow records this service start instead of running it, so the service never runs
		// unless the test runs it.
		Intent fromStart = shadowOf(app).getNextStartedService();
		assertEquals("notificationService_from_ap", fromStart.getStringExtra("NotificationService_extra"));

		// Robolectric does not run an IntentService on its own, so the test builds one and calls
		// onHandleIntent with the same intent.
		Robolectric.buildIntentService(NotificationService.class, fromStart).create().get().onHandleIntent(fromStart);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertNotNull(alarm);
		// Four hours in milliseconds: 4 × 60 × 60 × 1000 = 14,400,000.
		assertEquals(4 * 60 * 60 * 1000L, alarm.interval);

		// The alarm's broadcast turns back into the service, tagged for the notification check.
		Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
		new NotificationReceiver().onReceive(app, broadcast);
		Intent fromReceiver = shadowOf(app).getNextStartedService();
		assertEquals("notificationService_from_receiver", fromReceiver.getStringExtra("NotificationService_extra"));

		// Run it at 21 o'clock local time.
		Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// The offset that makes the local hour 21. At 15 UTC it is +6 hours, and at 23 UTC it is
		// −2 hours, a valid negative offset. Minutes are left unchanged.
		int offsetHours = 21 - now.get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(new SimpleTimeZone(offsetHours * 60 * 60 * 1000, "evening"));
		Robolectric.buildIntentService(NotificationService.class, fromReceiver).create().get().onHandleIntent(fromReceiver);

		Notification reminder = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(660);
		assertNotNull(reminder);
		assertEquals("com.dorlador.las_vegas.Launcher",
				shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
