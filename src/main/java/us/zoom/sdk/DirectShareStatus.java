/*
 * The states of a direct share, passed to onDirectShareStatusUpdate together with a handler for a
 * meeting number or pairing code.
 */
package us.zoom.sdk;

public enum DirectShareStatus {
    DirectShare_Unknown,
    DirectShare_Connecting,
    DirectShare_Need_MeetingID_Or_PairingCode,
    DirectShare_Need_Input_New_ParingCode,
    DirectShare_Prepared,
    DirectShare_In_Direct_Share_Mode,
    DirectShare_Ended,
    DirectShare_NetWork_Error,
    DirectShare_WrongMeetingID_Or_SharingKey,
    DirectShare_Other_Error
}
