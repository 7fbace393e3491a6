package us.zoom.internal;

import com.belrozo.videobox.sdk.AudioController;

/**
 * The meeting's real-time conference, which the SDK module hands out as its audio controller.
 */
public class RTCConference implements AudioController {
    private static RTCConference instance;

    public static synchronized AudioController getAudioController() {
        if (instance == null) {
            instance = new RTCConference();
        }
        return instance;
    }
}
