package com.belrozo.videobox;

import android.net.Uri;
import android.os.Bundle;

import com.belrozo.videobox.mainboard.Mainboard;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Takes a join or start URI (scheme://domain/join?confno=... or /start?...) and hands it to the
 * engine, which starts connecting the meeting.
 */
public class JoinByURLActivity extends ZMActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        Mainboard mainboard = Mainboard.getMainboard();
        if (uri != null && mainboard != null && mainboard.isInitialized()) {
            mainboard.notifyUrlAction(uri.toString());
        }
        finish();
    }
}
