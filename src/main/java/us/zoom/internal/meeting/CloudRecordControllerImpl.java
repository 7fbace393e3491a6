/*
 * Implements the in-meeting cloud recording controller by handing queries and commands to the
 * recording helper once MeetingStateHelper reports an active meeting. Outside a meeting, the
 * queries return false and the commands return SDKERR_WRONG_USEAGE without reaching the helper.
 * isMeetingBeingRecording works differently: it reads a flag kept current by a record-status
 * listener, which the constructor registers on the shared custom event handler. Start may show a
 * disclaimer page instead of starting at once.
 */
package us.zoom.internal.meeting;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.sdk.SdkPageSwitcher;

import us.zoom.internal.AnnotationStateHelper;
import us.zoom.internal.event.SDKCustomEventHandler;
import us.zoom.internal.helper.MeetingStateHelper;
import us.zoom.internal.helper.SDKErrorConverter;
import us.zoom.internal.jni.helper.ZoomMeetingSDKBridgeHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKRecordingHelper;
import us.zoom.sdk.InMeetingCloudRecordController;
import us.zoom.sdk.MobileRTCSDKError;

class CloudRecordControllerImpl implements InMeetingCloudRecordController {

    /**
     * Cached recording state, written only by recordStatusListener and read by
     * isMeetingBeingRecording; it stays false until the first record-status notification arrives.
     */
    private boolean recordingActive;

    public CloudRecordControllerImpl() {
        // Field initializers run before the constructor body, so recordStatusListener is already
        // assigned here even though it is declared below.
        SDKCustomEventHandler.getInstance().addListener(recordStatusListener);
    }

    private SDKCustomEventHandler.ISDKCustomEventHandlerListener recordStatusListener = new SDKCustomEventHandler.SimpleSDKCustomEventHandlerListener() {
        @Override
        public void onConfCmd_RecordStatus_Notification(boolean bState, int status) {
            // The flag depends on status alone: status 0 sets it true and any other status sets it
            // false, whatever bState is.
            recordingActive = (status == 0);
        }
    };

    @Override
    public boolean isCloudRecordEnabled() {
        if (!MeetingStateHelper.isInMeeting()) {
            return false;
        }
        return ZoomMeetingSDKRecordingHelper.getInstance().isCloudRecordEnabled();
    }

    @Override
    public boolean isCloudRecordInProgress() {
        if (!MeetingStateHelper.isInMeeting()) {
            return false;
        }
        return ZoomMeetingSDKRecordingHelper.getInstance().isCloudRecordInProgress();
    }

    @Override
    public boolean isCloudRecordPaused() {
        if (!MeetingStateHelper.isInMeeting()) {
            return false;
        }
        return ZoomMeetingSDKRecordingHelper.getInstance().isCloudRecordPaused();
    }

    @Override
    public boolean isMeetingBeingRecording() {
        if (!MeetingStateHelper.isInMeeting()) {
            return false;
        }

        // Unlike the other queries, this answer comes from the last notification rather than from
        // the recording helper.
        return recordingActive;
    }

    @Override
    public boolean isRecordingMeetingOnCloud() {
        if (!MeetingStateHelper.isInMeeting()) {
            return false;
        }
        return ZoomMeetingSDKRecordingHelper.getInstance().isRecordingMeetingOnCloud();
    }

    @Override
    public MobileRTCSDKError pauseCloudRecord() {
        if (!MeetingStateHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        // SDKErrorConverter maps the helper's integer result to a MobileRTCSDKError.
        return SDKErrorConverter.toSDKError(ZoomMeetingSDKRecordingHelper.getInstance().pauseCloudRecord());
    }

    @Override
    public MobileRTCSDKError resumeCloudRecord() {
        if (!MeetingStateHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        return SDKErrorConverter.toSDKError(ZoomMeetingSDKRecordingHelper.getInstance().resumeCloudRecord());
    }

    @Override
    public MobileRTCSDKError startCloudRecord() {
        if (!MeetingStateHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        // A missing conference context gets the same SDKERR_WRONG_USEAGE as being outside a
        // meeting.
        CmmConfContext confContext = ZoomMeetingSDKBridgeHelper.getInstance().getConfContext();
        if (confContext == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        // When the disclaimer is not skipped and the conference asks for it, the page is shown and
        // the method reports success without calling the helper's startCloudRecord.
        if (!AnnotationStateHelper.shouldSkipRecordingDisclaimer() && confContext.needPromptStartRecordingDisclaimer()) {
            SdkPageSwitcher.getInstance().showStartRecordingDisclaimer();
            return MobileRTCSDKError.SDKERR_SUCCESS;
        } else {
            return SDKErrorConverter.toSDKError(ZoomMeetingSDKRecordingHelper.getInstance().startCloudRecord());
        }
    }

    @Override
    public MobileRTCSDKError stopCloudRecord() {
        if (!MeetingStateHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        return SDKErrorConverter.toSDKError(ZoomMeetingSDKRecordingHelper.getInstance().stopCloudRecord());
    }

}
