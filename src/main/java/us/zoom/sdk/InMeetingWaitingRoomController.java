package us.zoom.sdk;

import java.util.List;

import us.zoom.androidlib.util.IListener;

/**
 * The host's waiting room: who waits, letting them in, sending participants there, and whether
 * those who join wait first.
 */
public interface InMeetingWaitingRoomController {
    interface InMeetingWaitingRoomListener extends IListener {
        void onWatingRoomUserJoin(long userId);

        void onWatingRoomUserLeft(long userId);
    }

    void addListener(InMeetingWaitingRoomListener listener);

    void removeListener(InMeetingWaitingRoomListener listener);

    MobileRTCSDKError admitToMeeting(long userId);

    MobileRTCSDKError putInWaitingRoom(long userId);

    MobileRTCSDKError enableWaitingRoomOnEntry(boolean enable);

    List<Long> getWaitingRoomUserLst();

    InMeetingUserInfo getWaitingRoomUserInfoByID(long userId);

    boolean isSupportWaitingRoom();

    boolean isWaitingRoomOnEntryFlagOn();

    boolean isSupportWaitingRoomUponEntryFeature();
}
