package us.zoom.sdk;

/**
 * Verifies the code sent by SMS for a meeting that needs the user's real name.
 */
public interface IZoomVerifySMSVerificationCodeHandler {
    boolean cancelAndLeaveMeeting();

    boolean verify(String code, String firstName, String lastName);
}
