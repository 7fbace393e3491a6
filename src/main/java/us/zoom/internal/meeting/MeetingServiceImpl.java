/*
 * Validates meeting start and join requests, turns each into a meeting URI with query parameters,
 * and hands that URI either to the main board in-process or to a URL-handling activity. Native
 * conference events reach the listeners registered in the constructor, which map them onto one
 * cached MeetingStatus. notifyMeetingStatus then posts each change to the registered
 * MeetingServiceListeners on the SDK main handler. A start or join is accepted only while the
 * cached status is idle, and notifyVideoConfInstanceDestroyed returns it to idle. Dial-out queries
 * and actions use the conference status object when rtcAudio is true and the PTApp singleton when
 * it is false.
 */
package us.zoom.internal.meeting;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belrozo.videobox.IntegrationActivity;
import com.belrozo.videobox.JoinByURLActivity;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.meeting.videoeffects.virtualbackground.ZmVirtualBackgroundMgr;
import com.belrozo.videobox.conference.model.integration.UpgradeActionCodes;
import com.belrozo.videobox.core.conf.ConfAppDelegate;
import com.belrozo.videobox.confmodule.core.ConfMgr;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;
import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.sdk.MeetingStatusBroadcaster;
import com.belrozo.videobox.sdk.SdkConfStateManager;
import com.belrozo.videobox.sdk.SdkMainHandler;
import com.belrozo.videobox.util.NotificationMgr;
import com.belrozo.videobox.util.PreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import us.zoom.androidlib.data.ListenerList;
import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.confapp.SDKCmmConfStatus;
import us.zoom.internal.AnnotationStateHelper;
import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.internal.event.SDKCustomEventHandler;
import us.zoom.internal.helper.MeetingStateHelper;
import us.zoom.internal.jni.bean.MeetingParameterInternal;
import us.zoom.internal.jni.helper.ZoomMeetingSDKBridgeHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKMeetingHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKParticipantHelper;
import us.zoom.sdk.DialOutStatusListener;
import us.zoom.sdk.InstantMeetingOptions;
import us.zoom.sdk.InviteRoomSystemHelper;
import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParam4WithoutLogin;
import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.MeetingOptions;
import us.zoom.sdk.MeetingParameter;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingSettingsHelper;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.StartMeetingOptions;
import us.zoom.sdk.StartMeetingParams;
import us.zoom.sdk.StartMeetingParams4NormalUser;
import us.zoom.sdk.StartMeetingParamsWithoutLogin;
import us.zoom.sdk.WebinarRegistLegalNoticeContent;
import us.zoom.sdk.ZoomSDK;
import us.zoom.videomeetings.R;

/**
 * Besides the MeetingService API, this object is the PTUI conf-fail and call-out listener, so
 * onConfFail and onCallOutStatusChanged are driven by PTUI after the constructor registers it.
 */
public class MeetingServiceImpl implements MeetingService, PTUI.IConfFailListener, PTUI.IInviteByCallOutListener {

    /**
     * Each of these four bits stands for one conference event (8, 67, 6 or 5) that handleConfEvent
     * must see before it reports the meeting as entered. The bits are distinct, so all four
     * together equal 1|2|4|8 = 15.
     */
    private static final int FLAG_CODE_8 = 1;
    private static final int FLAG_CODE_67 = 1 << 1;
    private static final int FLAG_CODE_6 = 1 << 2;
    private static final int FLAG_CODE_5 = 1 << 3;
    /**
     * The ZC_FLAG bits are ORed only into the local flag value that appendOptions sends as the zc
     * parameter, and the FLAG_CODE bits only into pendingFlags. The two sets share values but are
     * kept in separate variables.
     */
    private static final int ZC_FLAG_NO_AUDIO = 1 << 3;

    private static final int ZC_FLAG_NO_VIDEO = 1 << 4;

    private static final String TAG = MeetingService.class.getSimpleName();

    /**
     * Set to true for status codes 2, 5 and 11 in mapConfStatus, and reset to false when the
     * conference instance is destroyed.
     */
    private boolean connecting = false;
    /**
     * Returned by getMeetingStatus once the SDK is initialized. Only notifyMeetingStatus writes
     * this field, and it skips a status equal to the current one.
     */
    private MeetingStatus meetingStatus = MeetingStatus.MEETING_STATUS_IDLE;

    private ZoomSDK zoomSdk;
    private InviteRoomSystemHelper inviteRoomSystemHelper;

    /**
     * Collects FLAG_CODE bits across separate handleConfEvent calls. It is reset to 0 when the set
     * is complete or when the conference instance is destroyed, so a partial set never carries
     * over into a new conference.
     */
    private int pendingFlags = 0;

    /**
     * Meeting status and meeting parameter callbacks are both posted to the SDK main handler. The
     * listener snapshot from getAll is taken when the Runnable runs, not when the native event
     * arrives.
     */
    private ListenerList meetingListeners = new ListenerList();
    /**
     * Unlike meetingListeners, these are called synchronously on whichever thread reports the
     * dial-out status.
     */
    private ListenerList dialOutListeners = new ListenerList();

    /**
     * Routes native conference UI events: plain status codes go to mapConfStatus, codes that carry
     * a result go to handleConfEvent, and password confirmation results go to
     * onConfirmPasswordResult.
     */
    private SDKConfUIEventHandler.ISDKConfUIListener confUIListener = new SDKConfUIEventHandler.SimpleSDKConfUIListener() {
        @Override
        public boolean onConfStatusChanged(int status) {
            // Conf status 13 fixes the customized-UI setting before the status is mapped. The
            // no_meeting_end_message flag read here is stored by appendOptions on every start or join.
            if (status == 13) {
                MeetingSettingsHelper helper = ZoomSDK.getInstance().getMeetingSettingsHelper();
                if (helper != null) {
                    // Customized UI is enabled when the settings helper requests it, or when the
                    // last start or join asked for no end-of-meeting message.
                    boolean allowCustomizeUi = helper.isCustomizedMeetingUIEnabled() || SdkConfStateManager.getInstance().getNoMeetingEndMessage();
                    ConfAppDelegate.getInstance().setCustomizedUiEnabled(allowCustomizeUi);
                }
            }
            // Runs for every status. Code 13 itself has no case in mapConfStatus, so the cached
            // status stays the same and nothing is reported for it.
            return mapConfStatus(status);
        }

        @Override
        public boolean onConfStatusChanged2(int status, long result) {
            return handleConfEvent(status, result);
        }

        @Override
        public void onJoinConfConfirmPasswordValidateResult(boolean needConfirmed, boolean success) {
           onConfirmPasswordResult(needConfirmed, success);
        }
    };

    /**
     * Only PT app event 58 changes state. Its data value becomes the internal error code that
     * listeners receive.
     */
    private PTUI.IPTUIListener ptUIListener = new PTUI.IPTUIListener() {
        @Override
        public void onDataNetworkStatusChanged(boolean connected) {

        }

        @Override
        public void onPTAppEvent(int eventId, long data) {
            switch (eventId) {
                // Event 58 reports a failure with reason 4, the same reason onConfFail uses for
                // code 6. The conference is exited directly, since leaveCurrentMeeting returns
                // early once the status is failed.
                case 58:
                    notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 4, (int) data);
                    ZoomMeetingSDKMeetingHelper.getInstance().exitConf(true);
                    break;
            }
        }

        @Override
        public void onPTAppCustomEvent(int eventId, long data) {

        }
    };

    /**
     * Meeting parameter notifications are converted to the public MeetingParameter type and then
     * delivered on the SDK main handler.
     */
    private SDKCustomEventHandler.ISDKCustomEventHandlerListener customEventListener = new SDKCustomEventHandler.SimpleSDKCustomEventHandlerListener() {
        @Override
        public void onConfCmd_MeetingParam_Noitification(MeetingParameterInternal param) {
            // The conversion runs on the callback thread, so the posted Runnable captures only the
            // converted object and not the native parameter.
            final MeetingParameter p = param.convert();
            SdkMainHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    IListener[] listeners = meetingListeners.getAll();
                    if (listeners != null) {
                        for (IListener listener : listeners) {
                            ((MeetingServiceListener) listener).onMeetingParameterNotification(p);
                        }
                    }
                }
            });
        }
    };

    /**
     * Registers the three inner listeners, plus this object as conf-fail and call-out listener.
     * Native events can therefore reach the instance as soon as construction finishes.
     */
    public MeetingServiceImpl(ZoomSDK zoomSdk) {
        this.zoomSdk = zoomSdk;
        SDKConfUIEventHandler.getInstance().addListener(confUIListener);
        PTUI.getInstance().addConfFailListener(this);
        PTUI.getInstance().addInviteByCallOutListener(this);
        PTUI.getInstance().addPTUIListener(ptUIListener);
        SDKCustomEventHandler.getInstance().addListener(customEventListener);
    }

    /**
     * Returns 0 outside a meeting or when the conference status object is missing. Callers, and
     * notifyDialOutStatus, treat 0 as "no dial-out status".
     */
    private int getDialOutStatus(boolean rtcAudio) {
        if (getMeetingStatus() != MeetingStatus.MEETING_STATUS_INMEETING) {
            return 0;
        }
        if (rtcAudio) {
            SDKCmmConfStatus status = ZoomMeetingSDKBridgeHelper.getInstance().getConfStatusObj();
            return status != null ? status.getCallOutStatus() : 0;
        } else {
            return PTApp.getInstance().getCallOutStatus();
        }
    }

    /**
     * Starts from the cached status, so any code that has no case leaves the status unchanged and
     * notifyMeetingStatus drops it as a duplicate. For example, 23 yields RECONNECTING and 16
     * yields DISCONNECTING, while 13 yields nothing. Always returns true to the event handler.
     */
    private boolean mapConfStatus(int status) {
        MeetingStatus newStatus = meetingStatus;
        switch (status) {
            case 2:
            case 5:
            case 11:
                newStatus = MeetingStatus.MEETING_STATUS_CONNECTING;
                connecting = true;
                break;
            case 16:
                newStatus = MeetingStatus.MEETING_STATUS_DISCONNECTING;
                break;
            case 23:
                newStatus = MeetingStatus.MEETING_STATUS_RECONNECTING;
                break;
            case 19:
                newStatus = MeetingStatus.MEETING_STATUS_WEBINAR_DEPROMOTE;
                break;
            case 18:
                newStatus = MeetingStatus.MEETING_STATUS_WEBINAR_PROMOTE;
                break;
        }
        notifyMeetingStatus(newStatus, 0, 0);
        return true;
    }

    /**
     * Both the PTUI call-out callback and conference event 112 report through here. Status 0 is
     * dropped, the same value getDialOutStatus returns when nothing is known.
     */
    private void notifyDialOutStatus(int status) {

        if (status ==0){
            return;
        }

        IListener[] listeners = dialOutListeners.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                ((DialOutStatusListener) listener).onDialOutStatusChanged(status);
            }
        }
    }

    /**
     * Mirrors getDialOutStatus: false outside a meeting, and on the RTC path also false when the
     * conference status object is missing.
     */
    private boolean isDialOutActive(boolean rtcAudio) {
        if (getMeetingStatus() != MeetingStatus.MEETING_STATUS_INMEETING) {
            return false;
        }

        if (rtcAudio) {
            SDKCmmConfStatus status = ZoomMeetingSDKBridgeHelper.getInstance().getConfStatusObj();
            return status != null && status.isCallOutInProgress();
        } else {
            return PTApp.getInstance().isCallOutInProgress(null);
        }
    }

    @Override
    public void addDialOutListener(DialOutStatusListener listener) {
        dialOutListeners.add(listener);
    }

    @Override
    public void addListener(MeetingServiceListener listener) {
        meetingListeners.add(listener);
    }

    /**
     * Public entry that pushes a dial-out status through the same zero filter and synchronous
     * listener loop as the native callbacks.
     */
    public void dispatchDialOutStatus(int status) {
        notifyDialOutStatus(status);
    }

    @Override
    public boolean cancelDialOut(boolean rtcAudio) {
        if (getMeetingStatus() != MeetingStatus.MEETING_STATUS_INMEETING) {
            return false;
        }

        // isDialOutInProgress checks both paths whatever rtcAudio says, so a dial-out active on
        // one path lets this call go on to cancel on the selected path.
        if (!isDialOutInProgress()) {
            return false;
        }

        if (rtcAudio) {
            SDKCmmConfStatus status = ZoomMeetingSDKBridgeHelper.getInstance().getConfStatusObj();
            return status != null && status.cancelCallOut();
        } else {
            return PTApp.getInstance().cancelCallOut();
        }
    }

    @Override
    public void configDSCP(int audioDscp, int videoDscp, boolean reset) {
        // Takes effect only when the application runs as the PT app; in any other process the call
        // does nothing.
        if (VideoBoxApplication.getInstance().isPTApp()) {
            PTApp.getInstance().configSdkDSCP(audioDscp,videoDscp,reset);
        }
    }

    @Override
    public boolean dialOutUser(String phoneNumber, String name, boolean rtcAudio) {
        if (getMeetingStatus() != MeetingStatus.MEETING_STATUS_INMEETING) {
            return false;
        }

        if (isDialOutInProgress()) {
            return false;
        }

        if (rtcAudio) {
            SDKCmmConfStatus status = ZoomMeetingSDKBridgeHelper.getInstance().getConfStatusObj();
            return status != null && status.inviteCallOutUser(phoneNumber);
        } else {
            // The non-RTC path sends the PT app's caller ID together with the number and name; the
            // RTC path sends the number alone.
            String callerId = PTApp.getInstance().getCallOutCallerID();
            return PTApp.getInstance().inviteCallOutUser(phoneNumber, name, callerId);
        }
    }

    @Override
    public String getCurrentMeetingUrl() {
        // Returns null before SDK initialization and when the meeting helper has no meeting item.
        if (!zoomSdk.isInitialized()) {
            return null;
        }
        MeetingInfoProtos.MeetingInfoProto meetingInfo = ZoomMeetingSDKMeetingHelper.getInstance().getMeetingItem();
        return meetingInfo != null ? meetingInfo.getJoinMeetingUrl() : null;
    }

    @Override
    public String getCurrentRtcMeetingID() {
        // Returns an empty string rather than null before initialization, then the PT app's active
        // call id.
        if (!zoomSdk.isInitialized()) {
            return  "";
        }
        return PTApp.getInstance().getActiveCallId();
    }

    @Override
    public long getCurrentRtcMeetingNumber() {
        // Returns 0 before initialization; after that, whatever the PT app reports as the active
        // meeting number.
        if (!zoomSdk.isInitialized()) {
            return 0;
        }
        return PTApp.getInstance().getActiveMeetingNo();
    }

    @Override
    public InviteRoomSystemHelper getInviteRoomSystemHelper() {
        // Created on first request and the same instance is returned afterwards.
        if (inviteRoomSystemHelper == null) {
            inviteRoomSystemHelper = new InviteRoomSystemHelperImpl();
        }
        return inviteRoomSystemHelper;
    }

    @Override
    public MeetingStatus getMeetingStatus() {
        // Before SDK initialization this reports idle whatever the cached field holds. That makes
        // every in-meeting check in this class fail, while start and join pass their idle check.
        if (!zoomSdk.isInitialized()) {
            return MeetingStatus.MEETING_STATUS_IDLE;
        }
        return this.meetingStatus;
    }

    @Override
    public WebinarRegistLegalNoticeContent getWebinarRegistrationLegalNoticesExplained() {
        // Returns null until the main board exists and is initialized. Without a conference
        // context the three links stay empty strings, but the notice text is still read from
        // resources.
        if (Mainboard.getMainboard() == null) {
            return null;
        }
        if (!Mainboard.getMainboard().isInitialized()) {
            return null;
        }

        CmmConfContext confContext = ZoomMeetingSDKBridgeHelper.getInstance().getConfContext();
        String registerAccountOwnerLink = "";
        String registerTermsLink = "";
        String registerPrivacyPolicyLink = "";
        if (confContext != null) {
            registerAccountOwnerLink = confContext.getRegisterAccountOwnerLink();
            registerTermsLink = confContext.getRegisterTermsLink();
            registerPrivacyPolicyLink = confContext.getRegisterPrivacyPolicyLink();
        }
        String registLegalNoticeText =
                VideoBoxApplication.getNonNullInstance().getString(R.string.zm_msg_need_register_legal_notice_2_267766);

        return new WebinarRegistLegalNoticeContent(registLegalNoticeText, registerAccountOwnerLink, registerTermsLink, registerPrivacyPolicyLink);
    }

    @Override
    public String getWebinarRegistrationLegalNoticesPrompt() {
        // Returns an empty string, not null, while the main board is missing or uninitialized.
        if (Mainboard.getMainboard() == null) {
            return "";
        }
        if (!Mainboard.getMainboard().isInitialized()) {
            return "";
        }
        return VideoBoxApplication.getNonNullInstance().getString(R.string.zm_msg_need_register_legal_question_267766);
    }

    @Override
    public boolean handZoomWebUrl(String zoomwebUrl) {
        // Passes the URL straight to the PT app, with no SDK-initialization or meeting-status
        // check.
        return PTApp.getInstance().handleZoomWebUrl(zoomwebUrl);
    }

    @Override
    public boolean isCurrentMeetingHost() {
        // True only in a meeting when the self user exists and the participant helper reports that
        // user's node id as host.
        if (getMeetingStatus() != MeetingStatus.MEETING_STATUS_INMEETING) {
            return false;
        }

        CmmUser me = ZoomMeetingSDKBridgeHelper.getInstance().getMyself();
        return me != null && ZoomMeetingSDKParticipantHelper.getInstance().isHostUser(me.getNodeId());
    }

    @Override
    public boolean isCurrentMeetingLocked() {
        if (getMeetingStatus() != MeetingStatus.MEETING_STATUS_INMEETING) {
            return false;
        }
        SDKCmmConfStatus status = ZoomMeetingSDKBridgeHelper.getInstance().getConfStatusObj();
        return status != null && status.isConfLocked();
    }

    @Override
    public boolean isDialOutInProgress() {
        // A path counts only when its in-progress flag is set and its status is nonzero; either
        // path is enough. Outside a meeting both helpers return false and 0, so the result is
        // false.
        return isDialOutActive(true) && getDialOutStatus(true) != 0
                || isDialOutActive(false) && getDialOutStatus(false) != 0;
    }

    @Override
    public boolean isDialoutSupported() {
        // Needs a meeting item whose call-out type is nonzero and whose telephony is not turned
        // off. A missing context or meeting item gives false.
        if (getMeetingStatus() != MeetingStatus.MEETING_STATUS_INMEETING) {
            return false;
        }

        CmmConfContext confContext = ZoomMeetingSDKBridgeHelper.getInstance().getConfContext();
        if (confContext == null) {
            return false;
        }

        MeetingInfoProtos.MeetingInfoProto meetingInfo = confContext.getMeetingItem();
        if (meetingInfo == null) {
            return false;
        }

        if (meetingInfo.getSupportCallOutType() == 0) {
            return false;
        }

        return !meetingInfo.getTelephonyOff();
    }

    @Override
    public boolean isInviteRoomSystemSupported() {
        // Reports the meeting item's H.323 flag; false outside a meeting or when the context or
        // item is missing.
        if (getMeetingStatus() != MeetingStatus.MEETING_STATUS_INMEETING) {
            return false;
        }
        CmmConfContext confContext = ZoomMeetingSDKBridgeHelper.getInstance().getConfContext();
        if (confContext == null) {
            return false;
        }

        MeetingInfoProtos.MeetingInfoProto meetingInfo = confContext.getMeetingItem();
        if (meetingInfo == null) {
            return false;
        }
        return meetingInfo.getIsH323Enabled();
    }

    @Override
    public int joinMeetingWithParams(Context context, JoinMeetingParams param, JoinMeetingOptions options) {
        if (getMeetingStatus() != MeetingStatus.MEETING_STATUS_IDLE) {
            return 101;
        }

        if (context == null || param == null) {
            return 99;
        }

        if (ZmStringUtils.isEmptyOrNull(param.meetingNo)
                && ZmStringUtils.isEmptyOrNull(param.vanityID)) {
            return 99;
        }

        if (!ZmStringUtils.isEmptyOrNull(param.meetingNo)
                && !ZmStringUtils.isEmptyOrNull(param.vanityID)) {
            return 99;
        }

        // For example, "123456789" parses and passes, "0" is rejected, and "12a" throws
        // NumberFormatException and returns 99.
        if (!ZmStringUtils.isEmptyOrSpace(param.meetingNo)) {
            boolean isInvalidMN = false;
            try {
                // meeting number 0 is rejected as well
                isInvalidMN = Long.parseLong(param.meetingNo) == 0;
            } catch (NumberFormatException e) {
                isInvalidMN = true;
            }
            if (isInvalidMN) {
                return 99;
            }
        }

        // With meeting number 123, display name "Ann Lee" and no password, the URI starts
        // <scheme>://<domain>/join?confno=123&uname=Ann+Lee, and appendOptions adds its parameters
        // after that.
        StringBuilder meetingUri = new StringBuilder();
        meetingUri.append(getUriScheme(context) + "://");
        meetingUri.append(zoomSdk.getDomain());
        meetingUri.append("/join?confno=");
        if (!ZmStringUtils.isEmptyOrSpace(param.vanityID)) {
            // A vanity ID sends confno=0 and carries the ID in sdkVanityID. The ID is appended as
            // given, without URL encoding.
            meetingUri.append("0&sdkVanityID=");
            meetingUri.append(param.vanityID);
        } else {
            meetingUri.append(param.meetingNo);
        }
        meetingUri.append("&uname=");
        try {
            // A null display name leaves uname with no value. Newlines are removed before encoding
            // so they cannot end up in the parameter.
            if (param.displayName != null)
                meetingUri.append(URLEncoder.encode(param.displayName.replaceAll("\n", ""), "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            return 100;
        }
        if (!ZmStringUtils.isEmptyOrNull(param.password)) {
            meetingUri.append("&pwd=");
            try {
                meetingUri.append(URLEncoder.encode(param.password, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                return 100;
            }
        }
        if (!ZmStringUtils.isEmptyOrNull(param.webinarToken)) {
            meetingUri.append("&tk=");
            try {
                meetingUri.append(URLEncoder.encode(param.webinarToken, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                return 100;
            }
        }
        // Only the without-login subclass can carry an access token. It is added as given, without
        // URL encoding.
        if (param instanceof JoinMeetingParam4WithoutLogin) {
            JoinMeetingParam4WithoutLogin p = (JoinMeetingParam4WithoutLogin) param;
            if (!ZmStringUtils.isEmptyOrNull(p.zoomAccessToken)) {
                meetingUri.append("&toke4enfrocelogin=");
                meetingUri.append(p.zoomAccessToken);
            }
        }

        // Also stores several options for later use. With null options only the watermark flag can
        // be appended.
        appendOptions(options, meetingUri);
        Uri uri = null;
        try {
            uri = Uri.parse(meetingUri.toString());
        } catch (Exception e) {
            return 100;
        }
        // The cached status is not changed here; it moves only when native conference events
        // arrive afterwards.
        openMeetingUri(context, uri);

        return 0;
    }

    @Override
    public void leaveCurrentMeeting(boolean endMeeting) {
        if (getMeetingStatus() != MeetingStatus.MEETING_STATUS_CONNECTING &&
                getMeetingStatus() != MeetingStatus.MEETING_STATUS_INMEETING &&
                getMeetingStatus() != MeetingStatus.MEETING_STATUS_IN_WAITING_ROOM &&
                getMeetingStatus() != MeetingStatus.MEETING_STATUS_WAITINGFORHOST
        ) {
            return;
        }
        SDKCmmConfStatus status = ZoomMeetingSDKBridgeHelper.getInstance().getConfStatusObj();
        if (status != null && endMeeting && status.isHost()) {
            ZoomMeetingSDKMeetingHelper.getInstance().exitConf(false);
        } else {
            ZoomMeetingSDKMeetingHelper.getInstance().exitConf(true);
        }
    }

    @Override
    public void notifyVideoConfInstanceDestroyed() {
        connecting = false;
        pendingFlags = 0;
        notifyMeetingStatus(MeetingStatus.MEETING_STATUS_IDLE, 0, 0);
    }

    @Override
    public void onCallOutStatusChanged(int status) {
       notifyDialOutStatus(status);
    }

    @Override
    public void onConfFail(int code, int internalErrorCode) {
        switch (code) {
            case 1:
                break;
            case 6:
                notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 4, internalErrorCode);
                break;
            case 7:
                notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 15, internalErrorCode);
                break;
            case 10:
                notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 21, internalErrorCode);
                break;
            case 13:
                notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 10, internalErrorCode);
                break;
            case 14:
                notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 5, internalErrorCode);
                break;
            case 15:
                notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 6, internalErrorCode);
                break;
            case 16:
                notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 11, internalErrorCode);
                break;
            case 17:
                notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 8, internalErrorCode);
                break;
            case 18:
                notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 9, internalErrorCode);
                break;
            case 20:
                notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 13, internalErrorCode);
                break;
            case 21:
                notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 14, internalErrorCode);
                break;
            case 22:
                notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 7, internalErrorCode);
                break;
            case 23:
                notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 12, internalErrorCode);
                break;
            case 24:
                notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 16, internalErrorCode);
                break;
            case 25:
                notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 17, internalErrorCode);
                break;
            case 26:
                notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 18, internalErrorCode);
                break;
            case 27:
                notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 19, internalErrorCode);
                break;
            case 29:
                notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 20, internalErrorCode);
                break;
            default:
                notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 100, internalErrorCode);
                break;
        }
    }

    @Override
    public void pauseCurrentMeeting() {
        if (getMeetingStatus() != MeetingStatus.MEETING_STATUS_INMEETING) {
            return;
        }
        ConfMgr.getInstance().pauseConf(ConfContextHolder.getInstance().getConfContext().getConfinstType());
    }

    @Override
    public void removeDialOutListener(DialOutStatusListener listener) {
        dialOutListeners.remove(listener);
    }

    @Override
    public void removeListener(MeetingServiceListener listener) {
        meetingListeners.remove(listener);
    }

    @Override
    public void removeMeetingNotification(Context context) {
        // Does nothing when meeting UI is to be skipped.
        if (AnnotationStateHelper.shouldSkipMeetingUi()) {
            return;
        }
        NotificationMgr.removeConfNotification(context);
    }

    @Override
    public void resumeCurrentMeeting() {
        if (getMeetingStatus() != MeetingStatus.MEETING_STATUS_INMEETING) {
            return;
        }
        ConfMgr.getInstance().resumeConf(ConfContextHolder.getInstance().getConfContext().getConfinstType());
    }

    @Override
    public void returnToMeeting(Context context) {

        if (AnnotationStateHelper.shouldSkipMeetingUi()) {
            return;
        }

        if (getMeetingStatus() != MeetingStatus.MEETING_STATUS_CONNECTING &&
                getMeetingStatus() != MeetingStatus.MEETING_STATUS_INMEETING &&
                getMeetingStatus() != MeetingStatus.MEETING_STATUS_IN_WAITING_ROOM &&
                getMeetingStatus() != MeetingStatus.MEETING_STATUS_WAITINGFORHOST
        ) {
            return;
        }
        // A null context falls back to the application. A context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (context == null) {
            context = VideoBoxApplication.getInstance();
        }
        Intent vmIntent = new Intent(context, IntegrationActivity.class);
        vmIntent.setAction(UpgradeActionCodes.ACTION_RETURN_TO_MEETING);
        if (!(context instanceof Activity)) {
            vmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // The PendingIntent is sent first. If sending throws, the same intent is started directly
        // from the context.
        PendingIntent pi = PendingIntent.getActivity(context, 0, vmIntent, 0);
        try {
            pi.send();
        } catch (Exception e) {
            e.printStackTrace();
            // fallback
            context.startActivity(vmIntent);
        }
    }

    @Override
    public int startInstantMeeting(Context context, MeetingOptions options) {
        if (!zoomSdk.isLoggedIn()) {
            return 101;
        }
        StartMeetingParams param = new StartMeetingParams4NormalUser();
        return startMeetingWithParams(context, param, options);
    }

    @Override
    public int startMeetingWithParams(Context context, StartMeetingParams param, MeetingOptions options) {
        if (getMeetingStatus() != MeetingStatus.MEETING_STATUS_IDLE) {
            return 101;
        }
        if (context == null || param == null) {
            return 99;
        }
        if (!zoomSdk.isLoggedIn() && !(param instanceof StartMeetingParamsWithoutLogin)) {
            return 99;
        }

        if (!ZmStringUtils.isEmptyOrNull(param.meetingNo)
                && !ZmStringUtils.isEmptyOrNull(param.vanityID)) {
            return 99;
        }

        // For user type 0 a meeting number or vanity ID is required. For example, meetingNo "0"
        // with no vanity ID returns 99, and a non-numeric number also returns 99.
        if (param instanceof StartMeetingParamsWithoutLogin
                && ((StartMeetingParamsWithoutLogin) param).userType == 0) {
            if (!ZmStringUtils.isEmptyOrNull(param.meetingNo)) {
                try {
                    long meetingNo = Long.parseLong(param.meetingNo);
                    if (meetingNo == 0 && ZmStringUtils.isEmptyOrNull(param.vanityID)) {
                        return 99;
                    }
                } catch (Exception e) {
                    return 99;
                }

            } else {
                if (ZmStringUtils.isEmptyOrNull(param.vanityID)) {
                    return 99;
                }
            }
        }

        StringBuilder meetingUri = new StringBuilder();
        meetingUri.append(getUriScheme(context) + "://");
        meetingUri.append(zoomSdk.getDomain());
        meetingUri.append("/start?");

        meetingUri.append("confno=");
        // A meeting number takes priority over a vanity ID. The vanity ID goes through
        // appendParam, which adds nothing when the ID is only spaces, and then confno has no
        // value.
        if (!ZmStringUtils.isEmptyOrNull(param.meetingNo)) {
            meetingUri.append(param.meetingNo);
        } else if (!ZmStringUtils.isEmptyOrNull(param.vanityID)) {
            appendParam("0&sdkVanityID=", param.vanityID, meetingUri);
        } else {
            meetingUri.append("0");
        }

        if (param instanceof StartMeetingParamsWithoutLogin) {
            // A logged-in caller passing without-login params gets 101 here, after the earlier
            // checks have passed.
            if (zoomSdk.isLoggedIn()) {
                return 101;
            }
            StartMeetingParamsWithoutLogin p = (StartMeetingParamsWithoutLogin) param;
            if (ZmStringUtils.isEmptyOrNull(p.userId)) {
                return 99;
            }
            if (ZmStringUtils.isEmptyOrNull(p.zoomAccessToken)) {
                return 99;
            }

            if (ZmStringUtils.isEmptyOrNull(p.displayName)) {
                return 99;
            }

            // Accepts user types 0 through 4 and -1. Any other value returns 99 before anything
            // else is appended.
            switch (p.userType) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case -1:
                    break;
                default:
                    String msg = "StartMeetingParamsWithoutLogin: invalid userType: " + p.userType;
                    return 99;
            }
            // stype carries the mapped type; for example, user type 3 becomes stype=2. sid and uid
            // both carry the same user id.
            appendParam("&stype=", "" + mapUserType(p.userType), meetingUri);
            appendParam("&sid=", p.userId, meetingUri);
            appendParam("&uid=", p.userId, meetingUri);
            appendParam("&zak=", p.zoomAccessToken, meetingUri);
            try {
                appendParam("&uname=", URLEncoder.encode(p.displayName.replaceAll("\n", ""), "UTF-8"), meetingUri);
            } catch (UnsupportedEncodingException e) {
                return 100;
            }

        } else if (!zoomSdk.isLoggedIn()) {
            return 101;
        }
        appendOptions(options, meetingUri);
        Uri uri = null;
        try {
            uri = Uri.parse(meetingUri.toString());
        } catch (Exception e) {
            return 100;
        }
        openMeetingUri(context, uri);

        return 0;
    }

    @Override
    public boolean tryRetrieveMicrophone() {
        if (getMeetingStatus() != MeetingStatus.MEETING_STATUS_INMEETING) {
            return false;
        }
        return ConfMgr.getInstance().handleConfCmd(1);
    }

    // private helpers

    private void appendParam(String prefix, String value, StringBuilder builder) {
        // Adds the prefix and the value together only when the value has non-space content, so an
        // empty value leaves no key without a value.
        if (!ZmStringUtils.isEmptyOrSpace(value)) {
            builder.append(prefix);
            builder.append(value);
        }
    }

    private void openMeetingUri(Context context, Uri meetingUri) {
        // When customized meeting UI is supported and enabled in preferences, the URI goes to the
        // main board in-process after the conference UI is marked as preloaded. Otherwise a
        // browsable VIEW intent opens JoinByURLActivity in a new task, which works from any
        // context type.
        if (AnnotationStateHelper.isCustomizedMeetingUISupported() && PreferenceUtil.readBooleanValue("sdk_use_customized_meeting_ui", false)) {
            VideoBoxApplication.getInstance().setConfUIPreloaded(true);
            Mainboard.getMainboard().notifyUrlAction(meetingUri.toString());
        } else {
            Intent intent = new Intent(context, JoinByURLActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(meetingUri);
            context.startActivity(intent);
        }
    }

    private boolean handleConfEvent(int what, long result) {
        // Event 43 reports in-meeting or waiting-room at once. Events 8, 67, 5 and 6 each set a
        // bit, and the status is reported only when all four have arrived, in any order. For
        // example, after 8, 67 and 5 the flags are 11; event 6 makes them 15 and triggers the
        // report. Always returns true.
        if (what == 43) {
            notifyMeetingStatus(MeetingStateHelper.isInWaitingRoom() ? MeetingStatus.MEETING_STATUS_IN_WAITING_ROOM : MeetingStatus.MEETING_STATUS_INMEETING, 0, 0);
            return true;
        }

        boolean shouldUpdateMeetingStatus = false;

        if (what == 8) {
            pendingFlags |= FLAG_CODE_8;
            shouldUpdateMeetingStatus = true;
        } else if (what == 67) {
            pendingFlags |= FLAG_CODE_67;
            shouldUpdateMeetingStatus = true;
        } else if (what == 5) {
            pendingFlags |= FLAG_CODE_5;
            shouldUpdateMeetingStatus = true;
        } else if (what == 6) {
            pendingFlags |= FLAG_CODE_6;
            shouldUpdateMeetingStatus = true;
        }
        if (shouldUpdateMeetingStatus && isFlagSetComplete(pendingFlags)) {
            MeetingStatus newStatus = MeetingStateHelper.isInWaitingRoom() ? MeetingStatus.MEETING_STATUS_IN_WAITING_ROOM : MeetingStatus.MEETING_STATUS_INMEETING;
            // Reset before notifying, so a later join sequence must deliver all four events again.
            pendingFlags = 0;
            notifyMeetingStatus(newStatus, 0, 0);
        }

        // Event 112 passes its result as a dial-out status, which notifyDialOutStatus drops when
        // it is 0.
        if (what == 112) {
            notifyDialOutStatus((int) result);
        }

        return true;
    }

    private void notifyMeetingStatus(final MeetingStatus status, final int reason, final int internalErrorCode) {
        // Duplicate statuses return here, before any side effect.
        if (status == this.meetingStatus) {
            return;
        }

        if (status != null && this.meetingStatus != null) {
            ZMLog.d(TAG, "notifyMeetingStatus: old status=" + this.meetingStatus + " new status" + status);
        }

        // The field update and the ordinal broadcast happen on the calling thread, while listener
        // callbacks are posted. getMeetingStatus may therefore report the new status before the
        // listeners hear of it.
        this.meetingStatus = status;
        MeetingStatusBroadcaster.sendMeetingStatus(VideoBoxApplication.getNonNullInstance(), status.ordinal());
        // Entering a meeting with virtual background support initializes the background manager
        // each time the status becomes in-meeting.
        if (status == MeetingStatus.MEETING_STATUS_INMEETING && MeetingStateHelper.isVirtualBackgroundSupported()) {
            ZmVirtualBackgroundMgr.getInstance().init();
        }
        SdkMainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                IListener[] listeners = meetingListeners.getAll();
                if (listeners != null) {
                    for (IListener listener : listeners) {
                        ((MeetingServiceListener) listener).onMeetingStatusChanged(status, reason, internalErrorCode);
                    }
                }
            }
        });
    }


    private void onConfirmPasswordResult(boolean needConfirmPassword, boolean needConfirmPPT) {
        // Reports waiting-for-host only when both flags are true; if either is false the status
        // stays as it was.
        if(!needConfirmPassword ||  !needConfirmPPT) {
            return;
        }
        notifyMeetingStatus(MeetingStatus.MEETING_STATUS_WAITINGFORHOST, 0, 0);
    }

    /**
     * Appends option parameters to the URI and also stores several options in SdkConfStateManager
     * and preferences. These stored values outlive the call and are read later; for example, the
     * status-13 handler reads no_meeting_end_message. With null options none of them are updated,
     * so they keep the values from the previous start or join.
     */
    private void appendOptions(MeetingOptions options, StringBuilder buf) {
        if (ZoomMeetingSDKMeetingHelper.getInstance().isShowWaterMark()) {
            buf.append("&show_water_mark=1");
        }

        if (options == null) {
            return;
        }

        if (!ZmStringUtils.isEmptyOrNull(options.customer_key)) {
            buf.append("&participantid=");
            String participantId = options.customer_key;
            // The customer key is cut to 32 characters before encoding; a 40-character key sends
            // only its first 32.
            if (participantId.length() > 32) {
                participantId = participantId.substring(0, 32);
            }
            // UTF-8 is a charset every Java platform must support, so the empty catch blocks in
            // this method do not run in practice.
            try {
                buf.append(URLEncoder.encode(participantId, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            }
        }
        if (!ZmStringUtils.isEmptyOrNull(options.custom_meeting_id)) {
            // The custom meeting id is stored as given, and only the copy in the URI is encoded.
            SdkConfStateManager.getInstance().setCustomMeetingId(options.custom_meeting_id);
            buf.append("&custom_meeting_id=");
            try {
                buf.append(URLEncoder.encode(options.custom_meeting_id, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            }
        }
        if (options.no_driving_mode) {
            buf.append("&no_driving_mode=1");
        }
        // sdk_no_invite is written on every call that has options, so a true value left by an
        // earlier start or join is cleared.
        if (options.no_invite) {
            buf.append("&no_invite=1");
            PreferenceUtil.saveBooleanValue("sdk_no_invite", true);
        } else {
            PreferenceUtil.saveBooleanValue("sdk_no_invite", false);
        }
        if (options.no_meeting_end_message) {
            buf.append("&no_meeting_end_message=1");
        }
        SdkConfStateManager.getInstance().setNoMeetingEndMessage(options.no_meeting_end_message);
        if (options.no_meeting_error_message) {
            buf.append("&no_meeting_error_message=1");
        }
        if (options.no_titlebar) {
            buf.append("&no_titlebar=1");
        }
        SdkConfStateManager.getInstance().setNoTitlebar(options.no_titlebar);
        // Hiding the bottom toolbar also sends keep_voip=1, and so does no_disconnect_audio, so
        // the parameter can appear twice.
        if (options.no_bottom_toolbar) {
            buf.append("&no_bottom_toolbar=1");
            buf.append("&keep_voip=1");
        }
        SdkConfStateManager.getInstance().setNoBottomToolbar(options.no_bottom_toolbar);
        if (options.no_dial_in_via_phone) {
            buf.append("&no_dial_in_via_phone=1");
        }
        SdkConfStateManager.getInstance().setNoDialInViaPhone(options.no_dial_in_via_phone);
        SdkConfStateManager.getInstance().setNoWebinarRegisterDialog(options.no_webinar_register_dialog);
        SdkConfStateManager.getInstance().setNoChatMsgToast(options.no_chat_msg_toast);
        SdkConfStateManager.getInstance().setNoUnmuteConfirmDialog(options.no_unmute_confirm_dialog);
        if (options.no_dial_out_to_phone) {
            buf.append("&no_dial_out_to_phone=1");
        }
        SdkConfStateManager.getInstance().setNoDialOutToPhone(options.no_dial_out_to_phone);
        if (options.no_disconnect_audio) {
            buf.append("&no_disconnect_audio=1");
            buf.append("&keep_voip=1");
        }
        // no_record is only stored and is not added to the URI.
        SdkConfStateManager.getInstance().setNoRecord(options.no_record);
        if (options.no_share) {
            buf.append("&no_share=1");
        }

        // View and invite options are always appended as numbers, including 0.
        buf.append("&meeting_views_options=" + options.meeting_views_options);
        SdkConfStateManager.getInstance().setMeetingViewsOptions(options.meeting_views_options);
        buf.append("&invite_options=" + options.invite_options);
        // zc flags: 16 = no video, 8 = no audio
        int belrozoFlags = 0;
        if(options.no_video) {
            belrozoFlags |= ZC_FLAG_NO_VIDEO;
        }
        // Join options can add a webinar token as tk, which may follow a tk already added from
        // JoinMeetingParams. Instant meeting options add nothing here.
        if(options instanceof JoinMeetingOptions) {
            JoinMeetingOptions joinOptions = (JoinMeetingOptions)options;
            if (!ZmStringUtils.isEmptyOrNull(joinOptions.webinar_token)) {
                buf.append("&tk=");
                try {
                    buf.append(URLEncoder.encode(joinOptions.webinar_token, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                }
            }
            {
                if(joinOptions.no_audio){
                    belrozoFlags |= ZC_FLAG_NO_AUDIO;
                }
            }
        } else if(options instanceof StartMeetingOptions) {
            StartMeetingOptions startOptions = (StartMeetingOptions)options;
            if(startOptions.no_audio){
                belrozoFlags |= ZC_FLAG_NO_AUDIO;
            }
        } else if (options instanceof InstantMeetingOptions) {

        }
        // zc is appended on every call with options, as 0 when neither audio nor video is
        // disabled. Join options with both no_video and no_audio give zc=24.
        buf.append("&zc="+belrozoFlags);
    }

    private String getUriScheme(Context context) {
        // Read from string resources on each start or join; the result comes before "://" in the
        // URI.
        String uriScheme = context.getString(R.string.zm_zoom_scheme);
        if (ZmStringUtils.isEmptyOrNull(uriScheme)) {
            // default value
            uriScheme = "zoomus";
        }
        return uriScheme;
    }

    /**
     * Maps public user types to stype values: 0 to 99, 1 to 100, 2 to 0, 3 to 2 and 4 to 101.
     * Because startMeetingWithParams validates first, only -1 reaches the default and becomes 102.
     */
    private int mapUserType(int userType) {
        int mappedType = 0;
        switch (userType) {
            case 0:
                mappedType = 99;
                break;
            case 1:
                mappedType = 100;
                break;
            case 2:
                mappedType = 0;
                break;
            case 3:
                mappedType = 2;
                break;
            case 4:
                mappedType = 101;
                break;
            default:
                mappedType = 102;
                break;
        }
        return mappedType;
    }

    private boolean isFlagSetComplete(int flags) {
        // True only when all four bits are set and no other bit is, that is when flags equals 15.
        return flags == (FLAG_CODE_8 | FLAG_CODE_67 | FLAG_CODE_6 | FLAG_CODE_5);
    }
}
