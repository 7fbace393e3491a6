/*
 * Declares room-system invitations: listing devices, calling one out or cancelling, reading the
 * H.323 addresses and password, and pairing with a meeting id and code. Outcomes reach
 * InviteRoomSystemListener objects as the two enums below, one for call-out progress and one for
 * the pairing result.
 */
package us.zoom.sdk;

import java.util.List;

/**
 * Invites an H.323 or SIP room system into the current meeting.
 */
public interface InviteRoomSystemHelper {
    enum CallOutRoomSystemStatus {
        CallOutRoomSystem_Unknown,
        CallOutRoomSystem_Success,
        CallOutRoomSystem_Ring,
        CallOutRoomSystem_Timeout,
        CallOutRoomSystem_Busy,
        CallOutRoomSystem_Decline,
        CallOutRoomSystem_Failed
    }

    enum PairingRoomSystemResult {
        PairingRoomSystem_Unknown,
        PairingRoomSystem_Success,
        PairingRoomSystem_Meeting_Not_Exist,
        PairingRoomSystem_Paringcode_Not_Exist,
        PairingRoomSystem_No_Privilege,
        PairingRoomSystem_Other_Error
    }

    void addEventListener(InviteRoomSystemListener listener);

    void removeEventListener(InviteRoomSystemListener listener);

    /**
     * The boolean only reports whether the call was placed; progress follows through
     * onCallOutRoomSystemStatusChanged.
     */
    boolean callOutRoomSystem(RoomSystemDevice device);

    boolean cancelCallOutRoomSystem();

    String[] getH323Address();

    String getH323Password();

    List<RoomSystemDevice> getRoomDevices();

    boolean sendMeetingPairingCode(long meetingId, String code);
}
