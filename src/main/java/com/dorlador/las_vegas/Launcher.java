package com.dorlador.las_vegas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The app's entry from the home screen, and the screen Lobby restarts through after a long pause:
 * it starts a fresh visit and opens the Lobby, handing on its own extras (such as "RewardNum").
 */
public class Launcher extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GuaGuaApplication.forceRestart = false;
        GuaGuaApplication.lastPauseTime = System.currentTimeMillis();
        Intent lobby = new Intent(this, Lobby.class);
        if (getIntent().getExtras() != null) {
            lobby.putExtras(getIntent().getExtras());
        }
        startActivity(lobby);
        finish();
    }
}
