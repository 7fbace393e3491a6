/*
 * Answers prompts raised while joining by passing the user's reply straight to the meeting helper:
 * ending another meeting, supplying a name and password, or giving webinar registration details.
 */
package us.zoom.internal.meeting;

import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.internal.jni.helper.ZoomMeetingSDKMeetingHelper;
import us.zoom.sdk.InMeetingEventHandler;

public class MeetingEventHandlerImpl implements InMeetingEventHandler {

    @Override
    public boolean endOtherMeeting() {
        return ZoomMeetingSDKMeetingHelper.getInstance().endOtherMeeting();
    }

    @Override
    public void setMeetingNamePassword(String password, String name) {
        // A null or empty password sets the last helper flag true; the third argument is always
        // false here.
        boolean joinWRToast = ZmStringUtils.isEmptyOrNull(password);
        ZoomMeetingSDKMeetingHelper.getInstance().setMeetingNamePassword(password, name, false, joinWRToast);
    }

    @Override
    public void setRegisterWebinarInfo(String name, String email, boolean register) {
        // The helper receives the email before the name.
        ZoomMeetingSDKMeetingHelper.getInstance().setRegisterWebinarInfo(email, name, register);
    }
}
