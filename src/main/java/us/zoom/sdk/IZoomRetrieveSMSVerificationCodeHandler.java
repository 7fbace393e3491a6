package us.zoom.sdk;

/**
 * Asks for a verification code by SMS for a meeting that needs the user's real name.
 */
public interface IZoomRetrieveSMSVerificationCodeHandler {
    boolean cancelAndLeaveMeeting();

    boolean retrieve(String countryCode, String phoneNumber);
}
