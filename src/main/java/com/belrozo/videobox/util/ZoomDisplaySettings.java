package com.belrozo.videobox.util;

/**
 * How the meeting shows things: the skin tone of reactions (1 to 6) and the video aspect mode
 * (2 original, 3 scale to fit), kept with the SDK's settings.
 */
public class ZoomDisplaySettings {
    private ZoomDisplaySettings() {
    }

    public static int getReactionSkinTone() {
        return PreferenceUtil.readIntValue("reaction_skin_tone", 1);
    }

    public static void setReactionSkinTone(int tone) {
        PreferenceUtil.saveIntValue("reaction_skin_tone", tone);
    }

    public static int getVideoAspectMode() {
        return PreferenceUtil.readIntValue("video_aspect_mode", 2);
    }

    public static void setVideoAspectMode(int mode) {
        PreferenceUtil.saveIntValue("video_aspect_mode", mode);
    }
}
