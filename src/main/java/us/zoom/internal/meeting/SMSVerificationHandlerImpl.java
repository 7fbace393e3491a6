/*
 * Handles SMS verification for a meeting by passing the cancel-and-leave request, and the code
 * with first and last name, straight to the native real-name helper and returning its boolean
 * result unchanged.
 */
package us.zoom.internal.meeting;

import us.zoom.internal.jni.helper.ZoomMeetingSDKRealNameHelper;
import us.zoom.sdk.IZoomVerifySMSVerificationCodeHandler;

public class SMSVerificationHandlerImpl implements IZoomVerifySMSVerificationCodeHandler {
    @Override
    public boolean cancelAndLeaveMeeting() {
        return ZoomMeetingSDKRealNameHelper.getInstance().cancelAndLeaveMeeting();
    }

    @Override
    public boolean verify(String code, String firstName, String lastName) {
        return ZoomMeetingSDKRealNameHelper.getInstance().verify(code, firstName, lastName);
    }
}
