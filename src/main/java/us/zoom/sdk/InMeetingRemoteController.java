package us.zoom.sdk;

import us.zoom.androidlib.util.IListener;

/**
 * Remote control of the screen that the active sharer shares. Positions are fractions of the
 * shared screen's width and height.
 */
public interface InMeetingRemoteController {
    interface InMeetingRemoteControlListener extends IListener {
        void remoteControlStarted(long userId);

        void onUserGetRemoteControlPrivilege(long userId);
    }

    enum MobileRTCRemoteControlInputType {
        MobileRTCRemoteControl_Del,
        MobileRTCRemoteControl_Return
    }

    void addListener(InMeetingRemoteControlListener listener);

    void removeListener(InMeetingRemoteControlListener listener);

    /** Asks the active sharer for control, or takes it when the sharer has given it. */
    MobileRTCSDKError grabRemoteControl();

    MobileRTCSDKError startRemoteControl();

    boolean hasRemoteControlPrivilegeWithUserId(long userId);

    boolean isRemoteController();

    MobileRTCSDKError remoteControlCharInput(String input);

    MobileRTCSDKError remoteControlKeyInput(MobileRTCRemoteControlInputType type);

    MobileRTCSDKError remoteControlSingleTap(float percentageX, float percentageY);

    MobileRTCSDKError remoteControlDoubleTap(float percentageX, float percentageY);

    MobileRTCSDKError remoteControlLongPress(float percentageX, float percentageY);

    MobileRTCSDKError remoteControlSingleMove(float percentageX, float percentageY);

    MobileRTCSDKError remoteControlDoubleScroll(float percentageX, float percentageY);
}
