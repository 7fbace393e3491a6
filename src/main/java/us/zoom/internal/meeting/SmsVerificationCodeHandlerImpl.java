/*
 * Forwards the two SMS verification replies, leaving the meeting or requesting a code for a
 * country code and phone number, to the real-name helper and returns its boolean result.
 */
package us.zoom.internal.meeting;

import us.zoom.internal.jni.helper.ZoomMeetingSDKRealNameHelper;
import us.zoom.sdk.IZoomRetrieveSMSVerificationCodeHandler;

public class SmsVerificationCodeHandlerImpl implements IZoomRetrieveSMSVerificationCodeHandler {
    @Override
    public boolean cancelAndLeaveMeeting() {
        return ZoomMeetingSDKRealNameHelper.getInstance().cancelAndLeaveMeeting();
    }

    @Override
    public boolean retrieve(String countryCode, String phoneNumber) {
        return ZoomMeetingSDKRealNameHelper.getInstance().retrieve(countryCode, phoneNumber);
    }
}
