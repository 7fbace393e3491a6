/*
 * Holds the process-wide SdkModule and falls back to DefaultMeetingSdk on first access if none was
 * set.
 */
package com.belrozo.videobox.sdk;

import androidx.annotation.NonNull;

public class MeetingSdkProvider {

    private static final String TAG = "MeetingSdkProvider";

    private static SdkModule instance;

    public static void setInstance(SdkModule instance){
        MeetingSdkProvider.instance = instance;
    }

    @NonNull
    public static SdkModule getInstance(){
        // After setInstance(null), the next call installs a fresh default instead of returning
        // null.
        if (instance == null){
            instance = new DefaultMeetingSdk();
        }
        return instance;
    }
}
