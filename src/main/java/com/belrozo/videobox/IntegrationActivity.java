package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;

import com.belrozo.videobox.conference.model.integration.UpgradeActionCodes;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Carries out an action sent to the SDK from outside the meeting screen: returning to the
 * meeting brings the meeting screen back to the front while a meeting runs.
 */
public class IntegrationActivity extends ZMActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (UpgradeActionCodes.ACTION_RETURN_TO_MEETING.equals(getIntent().getAction())
                && ConfContextHolder.getInstance().getConfContext() != null) {
            Intent intent = new Intent(this, ConfActivityNormal.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
        finish();
    }
}
