/*
 * Shows a centred farewell text built in code, with no layout file, and closes itself after 1.5
 * seconds.
 */
package com.dorlador.las_vegas;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The goodbye screen Lobby opens when the player leaves: it says farewell and closes the visit.
 */
public class Leave extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView farewell = new TextView(this);
        farewell.setText(R.string.leave_farewell);
        farewell.setGravity(Gravity.CENTER);
        setContentView(farewell);
        // The Handler is created on the main thread in onCreate, so finish runs there 1500 ms
        // later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1500);
    }
}
