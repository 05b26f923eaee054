/*
 * Turns an alarm broadcast into a service run. When the NotificationService extra holds the sync
 * action, it starts NotificationService with the receiver-origin extra. NotificationService's own
 * alarm sends this broadcast.
 */
package com.dorlador.las_vegas;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class NotificationReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast with no extras leaves b null, so getString throws and the catch only prints
        // the trace.
        try {
            Bundle b = intent.getExtras();
            String s = b.getString("NotificationService");
            if ("com.dorlador.las_vegas.action.ACTION_SYNC_NOTIFICATION".equals(s)) {
                Intent i = new Intent(context, NotificationService.class);
                i.putExtra("NotificationService_extra","notificationService_from_receiver");
                context.startService(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
