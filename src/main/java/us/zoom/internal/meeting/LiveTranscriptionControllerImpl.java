/*
 * Bridges live transcription and closed-caption features between the native close-caption helper
 * and app listeners. Each query or command first requires an active meeting, then calls the
 * helper. Commands convert the helper's integer result into an SDK error, while capability checks
 * treat any nonzero result as false, and most of them log it. The constructor registers one
 * anonymous listener with the shared conference UI event handler, which turns caption messages,
 * two status events and start-transcription requests into callbacks. Those callbacks are delivered
 * on the main handler by posting a Runnable, and the listener list is read when the Runnable runs,
 * not when the event arrives.
 */
package us.zoom.internal.meeting;

import com.belrozo.videobox.sdk.SdkMainHandler;

import us.zoom.androidlib.data.ListenerList;
import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.internal.helper.MeetingStateHelper;
import us.zoom.internal.helper.SDKErrorConverter;
import us.zoom.internal.jni.helper.ZoomMeetingSDKCloseCaptionHelper;
import us.zoom.sdk.InMeetingLiveTranscriptionController;
import us.zoom.sdk.MobileRTCSDKError;

public class LiveTranscriptionControllerImpl implements InMeetingLiveTranscriptionController {

    private static final String TAG = "InMeetingLiveTranscriptionControllerImpl";

    /**
     * Shared by every notifier; each one checks instanceof before casting, so entries of any other
     * listener type are skipped rather than causing a cast failure.
     */
    private final ListenerList listenerList = new ListenerList();

    public LiveTranscriptionControllerImpl() {
        // Caption messages go straight to notifyClosedCaptionMessage, which reads the speaker and
        // timestamp before posting. Request events are posted first and read nothing extra.
        SDKConfUIEventHandler.getInstance().addListener(new SDKConfUIEventHandler.SimpleSDKConfUIListener() {

            @Override
            public boolean notifyLiveTranscriptionClosedCaptionMessageReceived(String messageId, int operationType) {
                notifyClosedCaptionMessage(messageId, operationType);
                return true;
            }

            @Override
            public boolean onConfStatusChanged2(int event, final long value) {
                // Event 161 reads the current status synchronously inside
                // notifyLiveTranscriptionStatus and posts only the result. Event 196 posts the raw
                // value, which becomes true only when it equals 1. Any other event is ignored but
                // still returns true.
                switch (event) {
                    case 161: // live transcription status changed
                        notifyLiveTranscriptionStatus();
                        break;

                    case 196: // request-live-transcription status changed
                        // value is declared final in the signature so that this Runnable can
                        // capture it.
                        SdkMainHandler.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                notifyRequestStatusChange(value);
                            }
                        });
                        break;
                }
                return true;
            }

            @Override
            public void onStartLiveTranscriptRequestReceived(final long userId, final boolean isLegalNoticeEnabled) {
                // Already posted to the main handler here, so notifyTranscriptRequest calls
                // listeners directly without posting again.
                SdkMainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        notifyTranscriptRequest(userId, isLegalNoticeEnabled);
                    }
                });
            }
        });
    }

    @Override
    public void addListener(InMeetingLiveTranscriptionListener listener) {
        listenerList.add(listener);
    }

    @Override
    public MobileRTCSDKError assignCCPrivilege(long userId) {
        // Every public query and command uses the same active-meeting check with false. Outside a
        // meeting, commands return wrong-usage and boolean queries return false.
        if (!MeetingStateHelper.isMeetingActive(false)) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        return SDKErrorConverter.toSDKError(ZoomMeetingSDKCloseCaptionHelper.getInstance().assignCCPrivilege(userId));
    }

    @Override
    public boolean canAssignOthersToSendCC() {
        if (!MeetingStateHelper.isMeetingActive(false)) {
            return false;
        }
        // The helper returns 0 for yes. Any other code is logged and reported as false, so callers
        // cannot tell a bridge error from a plain no.
        int ret = ZoomMeetingSDKCloseCaptionHelper.getInstance().canAssignOthersToSendCC();
        if (ret != 0) {
            ZMLog.e(TAG, "canAssignOthersToSendCC bridge error = %d", ret);
            return false;
        }
        return true;
    }

    @Override
    public boolean canBeAssignedToSendCC(long userId) {
        if (!MeetingStateHelper.isMeetingActive(false)) {
            return false;
        }
        int ret = ZoomMeetingSDKCloseCaptionHelper.getInstance().canBeAssignedToSendCC(userId);
        if (ret != 0) {
            ZMLog.e(TAG, "canBeAssignedToSendCC bridge error = %d", ret);
            return false;
        }
        return true;
    }

    @Override
    public boolean canStartLiveTranscription() {
        if (!MeetingStateHelper.isMeetingActive(false)) {
            return false;
        }
        // Unlike the other int-returning capability checks, a nonzero result here is returned as
        // false without logging.
        int ret = ZoomMeetingSDKCloseCaptionHelper.getInstance().canStartLiveTranscription();
        if (ret != 0) {
            return false;
        }
        return true;
    }

    @Override
    public MobileRTCSDKError enableRequestLiveTranscription(boolean enable) {
        if (!MeetingStateHelper.isMeetingActive(false)) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        return SDKErrorConverter.toSDKError(ZoomMeetingSDKCloseCaptionHelper.getInstance().enableRequestLiveTranscription(enable));
    }

    @Override
    public MobileRTCLiveTranscriptionStatus getLiveTranscriptionStatus() {
        if (!MeetingStateHelper.isMeetingActive(false)) {
            return MobileRTCLiveTranscriptionStatus.MobileRTC_LiveTranscription_Status_Stop;
        }
        MobileRTCLiveTranscriptionStatus status;
        // Native status 1 maps to Start, 10 to Connecting and 0 to Stop. Any other value, for
        // example 5, also becomes Stop but is logged as unexpected. Outside an active meeting,
        // Stop is returned without calling the helper.
        int curStatus = ZoomMeetingSDKCloseCaptionHelper.getInstance().getLiveTranscriptionStatus();
        switch (curStatus) {
            case 1:
                status = MobileRTCLiveTranscriptionStatus.MobileRTC_LiveTranscription_Status_Start;
                break;
            case 10:
                status = MobileRTCLiveTranscriptionStatus.MobileRTC_LiveTranscription_Status_Connecting;
                break;
            case 0:
                status = MobileRTCLiveTranscriptionStatus.MobileRTC_LiveTranscription_Status_Stop;
                break;
            default:
                status = MobileRTCLiveTranscriptionStatus.MobileRTC_LiveTranscription_Status_Stop;
                ZMLog.e(TAG, "getLiveTranscriptionStatus return unexpect status");
        }
        return status;
    }

    @Override
    public boolean isLiveTranscriptionFeatureEnabled() {
        if (!MeetingStateHelper.isMeetingActive(false)) {
            return false;
        }
        // Passed through unchanged, because this helper call returns a boolean rather than an int
        // code like the neighbouring checks.
        return ZoomMeetingSDKCloseCaptionHelper.getInstance().isLiveTranscriptionFeatureEnabled();
    }

    @Override
    public boolean isMeetingSupportCC() {
        if (!MeetingStateHelper.isMeetingActive(false)) {
            return false;
        }
        int ret = ZoomMeetingSDKCloseCaptionHelper.getInstance().isMeetingSupportCC();
        if (ret != 0) {
            ZMLog.e(TAG, "isMeetingSupportCC bridge error = %d", ret);
            return false;
        }
        return true;
    }

    @Override
    public boolean isRequestToStartLiveTranscriptionEnabled() {
        if (!MeetingStateHelper.isMeetingActive(false)) {
            return false;
        }
        int ret = ZoomMeetingSDKCloseCaptionHelper.getInstance().isRequestToStartLiveTranscriptionEnabled();
        if (ret != 0) {
            ZMLog.e(TAG, "isSaveCCEnabled bridge error = %d", ret);
            return false;
        }
        return true;
    }

    @Override
    public void removeListener(InMeetingLiveTranscriptionListener listener) {
        listenerList.remove(listener);
    }

    @Override
    public MobileRTCSDKError requestToStartLiveTranscription(boolean isEnable) {
        if (!MeetingStateHelper.isMeetingActive(false)) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        return SDKErrorConverter.toSDKError(ZoomMeetingSDKCloseCaptionHelper.getInstance().requestToStartLiveTranscription(isEnable));
    }

    @Override
    public MobileRTCSDKError startLiveTranscription() {
        if (!MeetingStateHelper.isMeetingActive(false)) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        // Start and stop both go through setLiveTranscriptionEnabled and differ only in the flag
        // passed.
        return SDKErrorConverter.toSDKError(ZoomMeetingSDKCloseCaptionHelper.getInstance().setLiveTranscriptionEnabled(true));
    }

    @Override
    public MobileRTCSDKError stopLiveTranscription() {
        if (!MeetingStateHelper.isMeetingActive(false)) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        return SDKErrorConverter.toSDKError(ZoomMeetingSDKCloseCaptionHelper.getInstance().setLiveTranscriptionEnabled(false));
    }

    @Override
    public MobileRTCSDKError withdrawCCPrivilege(long userId) {
        if (!MeetingStateHelper.isMeetingActive(false)) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        return SDKErrorConverter.toSDKError(ZoomMeetingSDKCloseCaptionHelper.getInstance().withdrawCCPrivilege(userId));
    }

    private void notifyLiveTranscriptionStatus() {
        // The status is read before posting, so listeners receive the value current when event 161
        // arrived, even if it changes before the Runnable runs. If the meeting is no longer
        // active, that value is Stop.
        final MobileRTCLiveTranscriptionStatus status = getLiveTranscriptionStatus();
        SdkMainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                IListener[] listeners = listenerList.getAll();
                if (listeners != null) {
                    for (IListener l : listeners) {
                        if (l instanceof InMeetingLiveTranscriptionListener) {
                            ((InMeetingLiveTranscriptionListener) l).onLiveTranscriptionStatus(status);
                        }
                    }
                }
            }
        });
    }

    private void notifyRequestStatusChange(final long value) {
        // Called only from Runnables posted to the main handler for event 196. A value of 1
        // becomes true, and 0 or any other value becomes false.
        IListener[] listeners = listenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                if (l instanceof InMeetingLiveTranscriptionListener) {
                    ((InMeetingLiveTranscriptionListener) l).onRequestLiveTranscriptionStatusChange(value == 1);
                }
            }
        }
    }

    private void notifyClosedCaptionMessage(String messageId, int operationType) {
        // Speaker and timestamp are looked up by the message id on the calling thread. Listeners
        // receive only these two values and the operation type, never the message id.
        final String speaker = ZoomMeetingSDKCloseCaptionHelper.getInstance().getMessageSpeaker(messageId);
        final long timestamp = ZoomMeetingSDKCloseCaptionHelper.getInstance().getMessageTimestamp(messageId);
        // operationType is captured as an int and converted inside the loop, once for each
        // matching listener.
        SdkMainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                IListener[] listeners = listenerList.getAll();
                if (listeners != null) {
                    for (IListener l : listeners) {
                        if (l instanceof InMeetingLiveTranscriptionListener) {
                            ((InMeetingLiveTranscriptionListener)l).onLiveTranscriptionMsgReceived(speaker, timestamp, toOperationType(operationType));
                        }
                    }
                }
            }
        });

    }

    /**
     * requesterId carries the userId from onStartLiveTranscriptRequestReceived. This already runs on
     * the main handler.
     */
    private void notifyTranscriptRequest(final long requesterId, final boolean isLegalNoticeEnabled) {
        IListener[] listeners = listenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                if (l instanceof InMeetingLiveTranscriptionListener) {
                    ((InMeetingLiveTranscriptionListener) l).onRequestForLiveTranscriptReceived(requesterId, isLegalNoticeEnabled);
                }
            }
        }
    }

    private MobileRTCLiveTranscriptionOperationType toOperationType(int origin) {
        // Starts as None, so codes other than 1, 2 or 3, for example 0 or 4, map to None instead
        // of failing.
        MobileRTCLiveTranscriptionOperationType operationType = MobileRTCLiveTranscriptionOperationType.MobileRTC_LiveTranscription_OperationType_None;
        switch (origin) {
            case 1:
                operationType = MobileRTCLiveTranscriptionOperationType.MobileRTC_LiveTranscription_OperationType_Add;
                break;
            case 2:
                operationType = MobileRTCLiveTranscriptionOperationType.MobileRTC_LiveTranscription_OperationType_Update;
                break;
            case 3:
                operationType = MobileRTCLiveTranscriptionOperationType.MobileRTC_LiveTranscription_OperationType_Delete;
                break;
        }
        return operationType;
    }

}
