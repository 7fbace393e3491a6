package us.zoom.internal.meeting;

import us.zoom.internal.helper.MeetingStateHelper;
import us.zoom.internal.helper.SDKErrorConverter;
import us.zoom.internal.jni.helper.ZoomMeetingSDKVideoHelper;
import us.zoom.sdk.ISetVideoOrderHelper;
import us.zoom.sdk.InMeetingVideoController;
import us.zoom.sdk.MobileRTCSDKError;

/**
 * The meeting's video: the local user's camera through the engine, whose video status event
 * tells the listeners, and the host's video order, through one VideoOrderHelperImpl.
 */
class VideoControllerImpl implements InMeetingVideoController {
    private VideoOrderHelperImpl videoOrderHelper;

    @Override
    public MobileRTCSDKError muteMyVideo(boolean mute) {
        if (!MeetingStateHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        return SDKErrorConverter.toSDKError(ZoomMeetingSDKVideoHelper.getInstance().muteMyVideo(mute));
    }

    @Override
    public ISetVideoOrderHelper getSetVideoOrderHelper() {
        if (videoOrderHelper == null) {
            videoOrderHelper = new VideoOrderHelperImpl();
        }
        return videoOrderHelper;
    }
}
