package com.belrozo.videobox.ptapp;

import com.belrozo.videobox.util.ZMPolicyDataHelper;

/**
 * Stand-in for the native engine's user settings: what happens to video and audio on joining,
 * original sound, and the video wall. Each reads back what was set; none is set at first.
 */
public class PTSettingHelper {
    private static boolean neverConfirmVideoPrivacy;
    private static Boolean originalSoundChangable;
    private static boolean alwaysMuteMicWhenJoinVoIP;
    private static boolean hideNoVideoUserInWallView;
    private boolean neverStartVideoWhenJoinMeeting;

    public static void SetNeverConfirmVideoPrivacyWhenJoinMeeting(boolean value) {
        neverConfirmVideoPrivacy = value;
    }

    public static boolean NeverConfirmVideoPrivacyWhenJoinMeeting() {
        return neverConfirmVideoPrivacy;
    }

    public static void SetOriginalSoundChangable(boolean value) {
        originalSoundChangable = value;
    }

    public static ZMPolicyDataHelper.BooleanQueryResult IsOriginalSoundChangable() {
        return new ZMPolicyDataHelper.BooleanQueryResult(originalSoundChangable != null,
                originalSoundChangable != null && originalSoundChangable);
    }

    public static boolean AlwaysMuteMicWhenJoinVoIP() {
        return alwaysMuteMicWhenJoinVoIP;
    }

    public static void SetAlwaysMuteMicWhenJoinVoIP(boolean value) {
        alwaysMuteMicWhenJoinVoIP = value;
    }

    public static void SetHideNoVideoUserInWallView(boolean value) {
        hideNoVideoUserInWallView = value;
    }

    public boolean neverStartVideoWhenJoinMeeting() {
        return neverStartVideoWhenJoinMeeting;
    }

    public void setNeverStartVideoWhenJoinMeeting(boolean value) {
        neverStartVideoWhenJoinMeeting = value;
    }
}
