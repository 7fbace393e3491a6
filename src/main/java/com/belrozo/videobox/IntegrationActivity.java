package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;

import com.belrozo.videobox.conference.model.integration.IntegrationLaunchInfo;
import com.belrozo.videobox.conference.model.integration.MeetingAction;
import com.belrozo.videobox.conference.model.integration.UpgradeActionCodes;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Carries out an action sent to the SDK from outside the meeting screen: returning to the
 * meeting brings the meeting screen back to the front while a meeting runs; a MeetingAction sent
 * with the intent runs on this activity, which stays open while the action needs it.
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
        MeetingAction action = getIntent().getParcelableExtra(IntegrationLaunchInfo.EXTRA_INTEGRATION);
        if (action != null && !action.execute(this)) {
            return;
        }
        finish();
    }
}
