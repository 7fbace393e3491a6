/*
 * Shows the recording disclaimer as an alert over an otherwise empty activity; the activity serves
 * only to host the dialog and ends when the dialog goes away.
 */
package com.belrozo.videobox.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.internal.jni.helper.ZoomMeetingSDKRecordingHelper;
import us.zoom.videomeetings.R;

/**
 * The disclaimer shown before the meeting's cloud recording starts: agreeing starts it, and the
 * page closes either way.
 */
public class RecordingDisclaimerActivity extends ZMActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setTitle(R.string.zm_record_disclaimer_title)
                .setMessage(R.string.zm_record_disclaimer_msg)
                .setPositiveButton(R.string.zm_record_disclaimer_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the agree button starts the cloud recording; the cancel button has
                        // no listener and just dismisses the dialog.
                        ZoomMeetingSDKRecordingHelper.getInstance().startCloudRecord();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    // Runs for every way the dialog closes, whether by either button or the back
                    // key, so the host activity never stays open without its dialog.
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }
}
