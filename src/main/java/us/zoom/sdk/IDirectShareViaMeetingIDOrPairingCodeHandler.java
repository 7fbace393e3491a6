package us.zoom.sdk;

/**
 * Answers a direct share's request for the room's meeting number or pairing code.
 */
public interface IDirectShareViaMeetingIDOrPairingCodeHandler {
    MobileRTCSDKError cancel();

    MobileRTCSDKError tryWithMeetingNumber(long meetingNumber);

    MobileRTCSDKError tryWithPairingCode(String pairingCode);
}
