package com.belrozo.videobox;

import android.os.Bundle;

import com.belrozo.videobox.module.conf.inst.ConfContextHolder;
import com.belrozo.videobox.sdk.SdkConfStateManager;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.internal.event.SDKConfUIEventHandler;

/**
 * The meeting screen's base: it registers itself as the SDK's meeting activity while it lives and
 * closes when the engine reports the meeting left (conf command 1).
 */
public class ConfActivity extends ZMActivity {
    /** Set once the join-before-host screen (request 1019) that this screen opened is closed. */
    public boolean isCustomJBHActivityFinished;

    private final SDKConfUIEventHandler.ISDKConfUIListener confListener = new SDKConfUIEventHandler.SimpleSDKConfUIListener() {
        @Override
        public boolean onConfStatusChanged2(int status, long result) {
            if (status == 1) {
                finish();
            }
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ConfContextHolder.getInstance().getConfContext() == null) {
            finish();
            return;
        }
        SdkConfStateManager.getInstance().setActivity(this);
        SDKConfUIEventHandler.getInstance().addListener(confListener);
    }

    @Override
    protected void onDestroy() {
        SDKConfUIEventHandler.getInstance().removeListener(confListener);
        super.onDestroy();
    }
}
