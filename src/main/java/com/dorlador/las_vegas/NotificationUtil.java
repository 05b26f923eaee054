package com.dorlador.las_vegas;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Reminder notifications: 660 the evening reminder, 661 the come-back call after two days away.
 * A tap opens the app's launcher activity.
 */
public class NotificationUtil {

	private static final String CHANNEL_ID = "reminders";

	public static void showNotification(Context context, int id) {
		int textRes;
		if (id == 660) {
			textRes = R.string.notification_evening;
		} else if (id == 661) {
			textRes = R.string.notification_come_back;
		} else {
			return;
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent().setClassName(context, "com.dorlador.las_vegas.Launcher")
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent content = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(textRes))
				.setContentIntent(content)
				.setAutoCancel(true);
		manager.notify(id, builder.build());
	}
}
