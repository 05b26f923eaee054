/*
 * Decides on each alarm-driven run whether to show a reminder notification and stores when it last
 * did so in the USER_DATA preferences. It then re-arms a four-hour repeating alarm that broadcasts
 * to NotificationReceiver, which starts this service again, so the cycle sustains itself. The
 * notificationService_from_ap key only stamps the time and re-arms.
 */
package com.dorlador.las_vegas;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import java.util.Calendar;

public class NotificationService extends IntentService {

    /**
     * 1000*60*240 ms is 14,400,000 ms, four hours: both the first delay and the repeat period.
     */
    private static long syncInterval = 1000*60*240;
    private static AlarmManager alarmManager = null;

    public NotificationService () {
        super ("NotificationService");
    }

    @Override
    public void onCreate () {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Clearing the cached manager makes the next scheduleAlarm fetch it from the system again.
        alarmManager = null;
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent i) {
        if (i != null && i.getExtras() != null) {
            handleSync(i.getExtras().get("NotificationService_extra").toString());
        }
    }

    private void handleSync (String key) {
        if ("notificationService_from_receiver".equals(key)){
            SharedPreferences sp = getSharedPreferences("USER_DATA",MODE_PRIVATE);
            if (sp != null) {
                long lastTime = sp.getLong("LAST_SYNC_NOTIFICATION",0);
                long currentTime = System.currentTimeMillis();

                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(currentTime);
                int hour = c.get(Calendar.HOUR_OF_DAY);

                // Hours 20 to 22 notify regardless of the stored time; since 20 and 21 match here,
                // the later evening window only admits hour 19.
                if ( hour == 20 || hour == 21 || hour == 22 ) {
                    sp.edit().putLong("LAST_SYNC_NOTIFICATION",currentTime).commit();
                    NotificationUtil.showNotification(getBaseContext(),660);
                } else if ((currentTime - lastTime) > 172800000) {
                    // more than two days since the last notification
                    if ( (hour > 10 && hour < 14) || (hour > 18 && hour < 22) ) {
                        // Reached only at hours 11 to 13 or 19; at 12:30 with a stamp three days
                        // old, 661 is shown and the stamp is reset.
                        sp.edit().putLong("LAST_SYNC_NOTIFICATION",currentTime).commit();
                        NotificationUtil.showNotification(getBaseContext(),661);
                    }
                }
            }
        } else if ("notificationService_from_ap".equals(key)){
            SharedPreferences sp = getSharedPreferences("USER_DATA",MODE_PRIVATE);
            if (sp != null)
                sp.edit().putLong("LAST_SYNC_NOTIFICATION",System.currentTimeMillis()).commit();
        }
        // Runs for any key, so each handled intent re-arms the alarm.
        scheduleAlarm();
    }


    private void scheduleAlarm() {
        if (alarmManager == null)
            alarmManager = (AlarmManager)getBaseContext().getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = buildPendingIntent(getBaseContext());
        // Cancelling the matching PendingIntent first keeps one repeating alarm instead of
        // stacking one per run.
        alarmManager.cancel(pendingIntent);
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + syncInterval, syncInterval, pendingIntent);
    }

    private PendingIntent buildPendingIntent(Context context) {
        Intent i = new Intent(context, NotificationReceiver.class);
        i.putExtra("NotificationService","com.dorlador.las_vegas.action.ACTION_SYNC_NOTIFICATION");
        return PendingIntent.getBroadcast(context, 991314, i, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
