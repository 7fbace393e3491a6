package com.belrozo.videobox.conference.jni.confinst;

import com.belrozo.videobox.confapp.ZoomRaiseHandInWebinar;

/**
 * Stand-in for the native engine's conference status, as the meeting screens read it and answer
 * the join prompts through it; SDKCmmConfStatus is it.
 */
public interface IConfStatus {
    boolean isConfConnected();

    ZoomRaiseHandInWebinar getRaiseHandAPIObj();

    void checkCMRPrivilege();

    void onUserConfirmToJoin(boolean agree, String screenName);

    void onUserInputPassword(String password, String screenName, boolean cancel);

    void onUserConfirmVideoPrivacy(boolean agree);

    boolean isShareDisabledByInfoBarrier();

    boolean isAvatarAllowed();
}
