/*
 * Exposes webinar controls: letting attendees talk, promoting attendees to panelists and back, and
 * allowing panelist video. It also relays webinar notifications to registered listeners. Each
 * action first checks webinar mode and host or co-host role, and per-user actions also require the
 * id to be in the conference UI event handler's user list; only then is the webinar helper called
 * and its int result converted. Callbacks from the conference UI and custom event handlers are
 * reposted to the SDK main handler, where each dispatch method checks whether dispatch is disabled
 * before calling the listeners. The constructor registers both callback objects.
 */
package us.zoom.internal.meeting;

import com.belrozo.videobox.sdk.SdkMainHandler;

import java.util.List;

import us.zoom.androidlib.data.ListenerList;
import us.zoom.confapp.SDKCmmConfStatus;
import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.internal.event.SDKCustomEventHandler;
import us.zoom.internal.helper.MeetingStateHelper;
import us.zoom.internal.helper.SDKErrorConverter;
import us.zoom.internal.jni.helper.ZoomMeetingSDKBridgeHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKWebinarHelper;
import us.zoom.sdk.InMeetingWebinarController;
import us.zoom.sdk.MobileRTCSDKError;

class WebinarController implements InMeetingWebinarController {
    /**
     * These callbacks return nothing; like the conference UI callbacks, they capture their
     * arguments and post the work, so listeners always run on the main handler thread.
     */
    private SDKCustomEventHandler.ISDKCustomEventHandlerListener customEventListener = new SDKCustomEventHandler.SimpleSDKCustomEventHandlerListener() {
        @Override
        public void onAllowDisallowStartVideoNotification(final boolean bAllow) {
            SdkMainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    dispatchPanelistStartVideo(bAllow);
                }
            });
        }

        @Override
        public void onAttendeeCanTalkStatusChanged(final long userID, final boolean bCanTalk, final boolean disallowTalk) {
            SdkMainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    dispatchAttendeeAudioStatus(userID, bCanTalk, disallowTalk);
                }
            });

        }
    };
    /**
     * The boolean callbacks return true as soon as the work is posted, before any listener has
     * run.
     */
    private SDKConfUIEventHandler.ISDKConfUIListener confUiListener = new SDKConfUIEventHandler.SimpleSDKConfUIListener() {
        @Override
        public boolean onConfStatusChanged2(final int event, final long value) {
            SdkMainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    dispatchConfStatus(event, value);
                }
            });
            return true;
        }

        @Override
        public void onPromoteConfirmReceive(final boolean bPromote, final long userId) {
            SdkMainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    dispatchAttendeePromoteConfirm(bPromote, userId);
                }
            });
        }

        @Override
        public boolean onUserStatusChanged(final int status, final long userId, int action) {


            SdkMainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    dispatchUserStatus(status, userId);
                }
            });
            return true;
        }
    };

    private ListenerList listeners = new ListenerList();

    public WebinarController() {
        SDKConfUIEventHandler.getInstance().addListener(confUiListener);
        SDKCustomEventHandler.getInstance().addListener(customEventListener);
    }

    @Override
    public void addListener(InMeetingWebinarController.InMeetingWebinarListener l) {
        listeners.add(l);
    }

    /**
     * Two different failures share SDKERR_WRONG_USEAGE: the meeting is not a webinar, or the local
     * user is neither host nor co-host. An id missing from the user list, or a null list, gives
     * SDKERR_INVALID_PARAMETER without calling the helper. Example: userId 99 absent from the list
     * returns SDKERR_INVALID_PARAMETER.
     */
    public MobileRTCSDKError allowAttendeeTalk(long userId) {
        if (!MeetingStateHelper.isWebinarMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if (!MeetingStateHelper.isSelfHostOrCoHost()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        List<Long> userList = SDKConfUIEventHandler.getInstance().getUserList();
        if (userList != null && userList.contains(userId)) {
            final int ret = ZoomMeetingSDKWebinarHelper.getInstance().allowAttendeeTalk(userId);
            return SDKErrorConverter.toSDKError(ret);
        }

        return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
    }

    /**
     * No user id is involved, so only the webinar and role checks come before the helper call.
     */
    public MobileRTCSDKError allowPanelistStartVideo() {
        if (!MeetingStateHelper.isWebinarMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if (!MeetingStateHelper.isSelfHostOrCoHost()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        final int ret = ZoomMeetingSDKWebinarHelper.getInstance().allowPanelistStartVideo();
        return SDKErrorConverter.toSDKError(ret);
    }

    public MobileRTCSDKError depromptPanelist2Attendee(long userId) {
        if (!MeetingStateHelper.isWebinarMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if (!MeetingStateHelper.isSelfHostOrCoHost()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        // Same checks in the same order as allowAttendeeTalk; only the helper method differs.
        List<Long> userList = SDKConfUIEventHandler.getInstance().getUserList();
        if (userList != null && userList.contains(userId)) {
            final int ret = ZoomMeetingSDKWebinarHelper.getInstance().depromptPanelist2Attendee(userId);
            return SDKErrorConverter.toSDKError(ret);
        }

        return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
    }

    public MobileRTCSDKError disAllowAttendeeTalk(long userId) {
        if (!MeetingStateHelper.isWebinarMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if (!MeetingStateHelper.isSelfHostOrCoHost()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        List<Long> userList = SDKConfUIEventHandler.getInstance().getUserList();
        if (userList != null && userList.contains(userId)) {
            final int ret = ZoomMeetingSDKWebinarHelper.getInstance().disallowAttendeeTalk(userId);
            return SDKErrorConverter.toSDKError(ret);
        }

        return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
    }

    public MobileRTCSDKError disallowPanelistStartVideo() {
        if (!MeetingStateHelper.isWebinarMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if (!MeetingStateHelper.isSelfHostOrCoHost()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        final int ret = ZoomMeetingSDKWebinarHelper.getInstance().disallowPanelistStartVideo();
        return SDKErrorConverter.toSDKError(ret);
    }

    /**
     * These readers skip the role check, so any participant in a webinar can query them. Outside a
     * webinar they report false without calling the helper.
     */
    public boolean isAllowAttendeeChat() {
        if (!MeetingStateHelper.isWebinarMeeting()) {
            return false;
        }
        return ZoomMeetingSDKWebinarHelper.getInstance().isAllowAttendeeChat();
    }

    public boolean isAllowPanellistStartVideo() {
        if (!MeetingStateHelper.isWebinarMeeting()) {
            return false;
        }
        return ZoomMeetingSDKWebinarHelper.getInstance().isAllowPanellistStartVideo();
    }

    public boolean isSupportAttendeeTalk() {
        if (!MeetingStateHelper.isWebinarMeeting()) {
            return false;
        }
        // The helper returns an error code, not a boolean; the feature counts as supported only
        // when SDKErrorConverter.isSuccess accepts that code.
        return SDKErrorConverter.isSuccess(ZoomMeetingSDKWebinarHelper.getInstance().isSupportAttendeeTalk());
    }

    public MobileRTCSDKError promptAttendee2Panelist(long userId) {
        if (!MeetingStateHelper.isWebinarMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if (!MeetingStateHelper.isSelfHostOrCoHost()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        List<Long> userList = SDKConfUIEventHandler.getInstance().getUserList();
        if (userList != null && userList.contains(userId)) {
            final int ret = ZoomMeetingSDKWebinarHelper.getInstance().promptAttendee2Panelist(userId);
            return SDKErrorConverter.toSDKError(ret);
        }

        return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
    }

    @Override
    public void removeListener(InMeetingWebinarController.InMeetingWebinarListener l) {
        listeners.remove(l);
    }

    // status: 30 = self allowed to talk, 31 = self disallowed to talk
    private boolean dispatchUserStatus(int status, long userId) {
        // Returns true when dispatch is disabled, but false when the status change concerns
        // another user. If the conference status object is null, the event passes for any userId.
        if (MeetingStateHelper.isEventDispatchDisabled()) {
            return true;
        }
        SDKCmmConfStatus cmmConfStatus = ZoomMeetingSDKBridgeHelper.getInstance().getConfStatusObj();
        if (cmmConfStatus != null && !cmmConfStatus.isMyself(userId)) return false;
        Object[] list = listeners.getAll();
        if (list != null) {
            for (Object l : list) {
                InMeetingWebinarController.InMeetingWebinarListener listener = (InMeetingWebinarController.InMeetingWebinarListener) l;
                // Any other status value runs the loop but calls no listener method.
                switch (status) {
                    case 30:
                        listener.onSelfAllowTalkNotification();
                        break;
                    case 31:
                        listener.onSelfDisallowTalkNotification();
                        break;
                }
            }
        }
        return true;
    }

    // confStatus: 29 = attendee chat setting changed, 117 = promoted to panelist, 118 = demoted to attendee
    private boolean dispatchConfStatus(int confStatus, long value) {
        // Every dispatch method reads the disabled flag when the posted work runs, so the flag's
        // value at delivery time decides, not its value when the callback arrived.
        if (MeetingStateHelper.isEventDispatchDisabled()) {
            return true;
        }


        // A second gate decides whether conference status changes are forwarded at all.
        if (!MeetingStateHelper.shouldDispatchConfStatus()) {
            return true;
        }

        Object[] list = listeners.getAll();
        if (list != null) {
            for (Object l : list) {
                InMeetingWebinarController.InMeetingWebinarListener listener = (InMeetingWebinarController.InMeetingWebinarListener) l;
                switch (confStatus) {
                    case 29:
                        // The event does not carry the new chat setting, so it is read again
                        // through isAllowAttendeeChat once per listener. Outside a webinar that
                        // read returns false, and listeners get onDisallowAttendeeChatResult.
                        if (isAllowAttendeeChat()) {
                            listener.onAllowAttendeeChatResult();
                        } else {
                            listener.onDisallowAttendeeChatResult();
                        }
                        break;
                    case 117:
                        // For codes 117 and 118, value is passed to the listener unchanged.
                        listener.onPromptAttendee2PanelistResult(value);
                        break;
                    case 118:
                        listener.onDepromptPanelist2AttendeeResult(value);
                        break;
                }
            }
        }
        return true;
    }

    private void dispatchPanelistStartVideo(boolean bAllow) {
        if (MeetingStateHelper.isEventDispatchDisabled()) {
            return;
        }
        // Video and audio notifications go through this extra skip check; promote confirmations do
        // not.
        if (MeetingStateHelper.shouldSkipWebinarNotification()) {
            return;
        }

        Object[] list = listeners.getAll();
        if (list != null) {
            for (Object l : list) {
                InMeetingWebinarController.InMeetingWebinarListener listener = (InMeetingWebinarController.InMeetingWebinarListener) l;
                // The single flag picks one of the two listener methods, and every listener gets
                // the same one.
                if (bAllow) {
                    listener.onAllowPanelistStartVideoNotification();
                } else {
                    listener.onDisallowPanelistStartVideoNotification();
                }
            }
        }
    }

    private void dispatchAttendeeAudioStatus(long userID, boolean bCanTalk, boolean disallowTalk) {
        if (MeetingStateHelper.isEventDispatchDisabled()) {
            return;
        }
        if (MeetingStateHelper.shouldSkipWebinarNotification()) {
            return;
        }

        Object[] list = listeners.getAll();
        if (list != null) {
            for (Object l : list) {
                InMeetingWebinarController.InMeetingWebinarListener listener = (InMeetingWebinarController.InMeetingWebinarListener) l;
                // All three callback values reach each listener unchanged, with no check that
                // userID is in the user list.
                listener.onAttendeeAudioStatusNotification(userID, bCanTalk, disallowTalk);
            }
        }
    }

    /**
     * Only the dispatch-disabled check applies here, so promote confirmations reach listeners
     * regardless of role, webinar mode or the skip check.
     */
    private void dispatchAttendeePromoteConfirm(boolean bPromote, long userId) {
        if (MeetingStateHelper.isEventDispatchDisabled()) {
            return;
        }
        Object[] list = listeners.getAll();
        if (list != null) {
            for (Object l : list) {
                InMeetingWebinarController.InMeetingWebinarListener listener = (InMeetingWebinarController.InMeetingWebinarListener) l;
                listener.onAttendeePromoteConfirmResult(bPromote, userId);
            }
        }
    }
}
