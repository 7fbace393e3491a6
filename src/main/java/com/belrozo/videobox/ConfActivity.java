package com.belrozo.videobox;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.BOComponent;
import com.belrozo.videobox.dialogs.BoRequestDialog;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;
import com.belrozo.videobox.sdk.SdkConfStateManager;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.internal.BOController;
import us.zoom.internal.event.SDKConfUIEventHandler;

/**
 * The meeting screen's base: it registers itself as the SDK's meeting activity while it lives and
 * closes when the engine reports the meeting left (conf command 1). It unmutes the user when the
 * host asked for it, once the microphone may be used, and holds the screen's breakout-room part,
 * inviting the user (BoRequestDialog) when the engine gives it a room in started rooms.
 */
public class ConfActivity extends ZMActivity {
    /** Set once the join-before-host screen (request 1019) that this screen opened is closed. */
    public boolean isCustomJBHActivityFinished;

    /** The permission request made to unmute at the host's request. */
    private static final int REQUEST_UNMUTE_BY_REQUEST = 1020;

    private final BOComponent boComponent = new BOComponent();

    private final SDKConfUIEventHandler.ISDKConfUIListener confListener = new SDKConfUIEventHandler.SimpleSDKConfUIListener() {
        @Override
        public boolean onConfStatusChanged2(int status, long result) {
            if (status == 1) {
                finish();
            }
            return true;
        }
    };

    /** The engine gives the local user a room in the started breakout rooms: the screen invites it. */
    private final BOController.IBOControllerListener boListener = new BOController.SimpleBOControllerListener() {
        @Override
        public void onHasAttendeeRights(long handle) {
            BoRequestDialog.showBoRequest(getSupportFragmentManager(), BOController.getInstance().getBOId(handle),
                    ConfContextHolder.getInstance().getConfContext().getHostName());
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
        BOController.getInstance().addListener(boListener);
    }

    @Override
    protected void onDestroy() {
        SDKConfUIEventHandler.getInstance().removeListener(confListener);
        BOController.getInstance().removeListener(boListener);
        super.onDestroy();
    }

    /** Closes the screen; leaving tells that the user leaves the meeting with it. */
    public void finish(boolean leaving) {
        finish();
    }

    public BOComponent getBOComponent() {
        return boComponent;
    }

    /** Unmutes the user at the host's request, asking for the microphone first when needed. */
    public void checkPermissionAndDoUnmuteByRequest() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            doUnmuteByRequest();
        } else {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.RECORD_AUDIO}, REQUEST_UNMUTE_BY_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_UNMUTE_BY_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            doUnmuteByRequest();
        }
    }

    private void doUnmuteByRequest() {
        AudioSessionMgr audioSessionMgr = ConfContextHolder.getInstance().getAudioSessionMgr();
        if (audioSessionMgr != null) {
            audioSessionMgr.startAudio();
        }
    }
}
