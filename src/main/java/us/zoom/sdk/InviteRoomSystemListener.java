/*
 * Receives the pairing result with its meeting number, and each change of call-out status.
 */
package us.zoom.sdk;

import us.zoom.androidlib.util.IListener;

public interface InviteRoomSystemListener extends IListener {
    void onParingRoomSystemResult(InviteRoomSystemHelper.PairingRoomSystemResult result, long meetingNumber);

    void onCallOutRoomSystemStatusChanged(InviteRoomSystemHelper.CallOutRoomSystemStatus status);
}
