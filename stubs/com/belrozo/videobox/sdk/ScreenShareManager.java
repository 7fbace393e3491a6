package com.belrozo.videobox.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;

import com.belrozo.videobox.VideoBoxApplication;

/**
 * Stand-in for the device's screen capture, which the SDK starts with the result data of the
 * screen-capture consent: it keeps the consent while the capture runs, whether the captured
 * screen flows into the meeting's share, and whether the annotation layer is shown over the
 * screen (while someone annotates the share). While it runs, the SDK's screen-share service runs
 * in the foreground and holds the projection that the platform gives for the consent; the service
 * stops with the capture. No frame is captured.
 */
public class ScreenShareManager {
    private static ScreenShareManager instance;

    private Intent consent;
    private boolean contentStarted;
    private boolean annotationShown;

    public static synchronized ScreenShareManager getInstance() {
        if (instance == null) {
            instance = new ScreenShareManager();
        }
        return instance;
    }

    public boolean isScreenSharing() {
        return consent != null;
    }

    public void startScreenShare(Intent data) {
        consent = data;
        MeetingSdkProvider.getInstance().startScreenShareService();
        MediaProjectionManager projections = (MediaProjectionManager) VideoBoxApplication.getNonNullInstance()
                .getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        MediaProjectionHolder.getInstance().setMediaProjection(projections.getMediaProjection(Activity.RESULT_OK, data));
    }

    public void stopScreenShare() {
        if (consent != null) {
            MeetingSdkProvider.getInstance().stopScreenShareService();
        }
        consent = null;
        contentStarted = false;
        annotationShown = false;
    }

    public void onShareContentStarted() {
        contentStarted = consent != null;
    }

    public boolean isContentStarted() {
        return contentStarted;
    }

    public void onAnnotateStartedUp(boolean isHost, long grantId) {
        annotationShown = consent != null;
    }

    public void onAnnotateShutDown() {
        annotationShown = false;
    }

    public boolean isAnnotationShown() {
        return annotationShown;
    }
}
