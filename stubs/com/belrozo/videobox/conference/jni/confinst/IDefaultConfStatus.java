package com.belrozo.videobox.conference.jni.confinst;

/**
 * Stand-in for the native engine's status of the running conference: raised hands, live stream,
 * webinar lobby, NDI broadcast, archiving, cloud recording and the hang-up of a phone call-out;
 * SDKCmmConfStatus is it.
 */
public interface IDefaultConfStatus extends IConfStatus {
    boolean isShowRaiseHand();

    boolean isLiveOn();

    boolean isLobbyStart();

    boolean isNDIBroadcasting();

    long getMeetingArchiveOptions();

    boolean isMeetingArchiveInProgress();

    boolean isCMRInConnecting();

    boolean hangUp();
}
