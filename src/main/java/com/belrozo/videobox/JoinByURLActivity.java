package com.belrozo.videobox;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import us.zoom.androidlib.app.ZMActivity;

import com.belrozo.videobox.module.conf.inst.ConfContextHolder;
import com.belrozo.videobox.mainboard.Mainboard;

/**
 * Takes a join or start URI (scheme://domain/join?confno=... or /start?...), hands it to the
 * engine and, when the engine runs the meeting, opens the meeting screen.
 */
public class JoinByURLActivity extends ZMActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        Mainboard mainboard = Mainboard.getMainboard();
        if (uri != null && mainboard != null && mainboard.isInitialized()) {
            mainboard.notifyUrlAction(uri.toString());
            if (ConfContextHolder.getInstance().getConfContext() != null) {
                startActivity(new Intent(this, ConfActivityNormal.class));
            }
        }
        finish();
    }
}
