package us.zoom.internal.helper;

import com.belrozo.videobox.sdk.SdkMainHandler;

/**
 * The SDK's side of the meeting's audio: it is active while the local user is in a meeting (not
 * in its waiting room), and runs the work posted to it on the SDK's main handler.
 */
public class AudioHelper {
    private static AudioHelper instance;

    public static synchronized AudioHelper getInstance() {
        if (instance == null) {
            instance = new AudioHelper();
        }
        return instance;
    }

    public boolean isActive() {
        return MeetingStateHelper.isInMeeting(false);
    }

    public void post(Runnable runnable) {
        SdkMainHandler.getHandler().post(runnable);
    }
}
