package com.belrozo.videobox.sdk;

import android.content.Context;
import android.content.Intent;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.component.ZMConfComponentMgr;
import com.belrozo.videobox.view.video.AbsVideoSceneManager;

/**
 * Switches the meeting screen's video scene or page for the app (does nothing while no meeting
 * screen shows video scenes), and opens the SDK's pages.
 */
public class SdkPageSwitcher {
    private static SdkPageSwitcher instance;

    public static synchronized SdkPageSwitcher getInstance() {
        if (instance == null) {
            instance = new SdkPageSwitcher();
        }
        return instance;
    }

    private AbsVideoSceneManager scenes() {
        return ZMConfComponentMgr.getInstance().getAbsVideoSceneMgr();
    }

    public void switchToActiveSpeaker() {
        if (scenes() != null) scenes().switchToActiveSpeaker();
    }

    public void switchToDriveScene() {
        if (scenes() != null) scenes().switchToDriveScene();
    }

    public void switchToNextPage() {
        if (scenes() != null) scenes().switchToNextPage();
    }

    public void switchToPreviousPage() {
        if (scenes() != null) scenes().switchToPreviousPage();
    }

    public void switchToVideoWall() {
        if (scenes() != null) scenes().switchToVideoWall();
    }

    /** Opens the page that asks the user to agree to the recording's disclaimer before it starts. */
    public void showStartRecordingDisclaimer() {
        Context context = VideoBoxApplication.getNonNullInstance();
        context.startActivity(new Intent(context, RecordingDisclaimerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
