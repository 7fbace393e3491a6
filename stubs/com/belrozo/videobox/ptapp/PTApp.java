package com.belrozo.videobox.ptapp;

import android.net.Uri;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confmodule.core.ConfMgr;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

/**
 * Stand-in for the native engine's main-process application object (PTApp): the facts of the
 * active meeting, taken from ConfMgr, a meeting's web link, the phone call-out made through the
 * user's telephony (its status goes to PTUI's call-out listeners: 1 calling, 8 cancelled), the
 * DSCP marks and the meeting's H.323 gateway, which is the meeting's web domain, the user
 * settings, the answers to certificate and proxy prompts, and presenting to a room (direct
 * share). Sign-in is a stand-in that answers "not signed in": there is no user profile, no
 * alternative host and no account feature, and presenting to a room, which needs a signed-in
 * user, is refused. A sign-out is taken and counted, and tells PTUI's listeners (PT app event 1).
 * The account server's DLP policy (sensitive-content detection in chat and in meetings) is given
 * to it (setDlpPolicy), and it keeps that the user was told of each. It hands out the scheduling
 * of meetings (MeetingHelper), the billing-data receiver and the messenger (ZoomMessenger), its
 * chat engine; it counts the flushes of the engine's log, and a device with four processor cores
 * takes HD video.
 */
public class PTApp {
    private static PTApp instance;

    private int callOutStatus;

    private boolean callOutInProgress;

    private int audioDscp;

    private int videoDscp;

    private boolean confidentialWatermarkDisabled;

    private final PTSettingHelper settingHelper = new PTSettingHelper();

    private final java.util.Set<String> trustedCertFingerprints = new java.util.HashSet<>();

    private final java.util.Map<String, String> proxyUsers = new java.util.HashMap<>();

    private int presentToRoomStatus;

    private int logFlushCount;

    private final MeetingHelper meetingHelper = new MeetingHelper();

    public static synchronized PTApp getInstance() {
        if (instance == null) {
            instance = new PTApp();
        }
        return instance;
    }

    public boolean isWebSignedOn() {
        return false;
    }

    public String getActiveCallId() {
        CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
        return ctx == null ? "" : ctx.getMeetingId();
    }

    public long getActiveMeetingNo() {
        CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
        return ctx == null ? 0 : ctx.getConfNumber();
    }

    /** A web link to a meeting, https://domain/j/number, joins it. */
    public boolean handleZoomWebUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (uri.getHost() == null || uri.getPathSegments().size() != 2 || !"j".equals(uri.getPathSegments().get(0))) {
            return false;
        }
        Uri.Builder join = new Uri.Builder().scheme(uri.getScheme()).authority(uri.getAuthority()).path("/join")
                .appendQueryParameter("confno", uri.getPathSegments().get(1));
        if (uri.getQueryParameter("pwd") != null) {
            join.appendQueryParameter("pwd", uri.getQueryParameter("pwd"));
        }
        return ConfMgr.getInstance().joinOrStartConf(join.build());
    }

    public void configSdkDSCP(int audioDscp, int videoDscp, boolean reset) {
        this.audioDscp = reset ? 0 : audioDscp;
        this.videoDscp = reset ? 0 : videoDscp;
    }

    /** No telephony account is signed in, so there is no caller ID of one's own. */
    public String getCallOutCallerID() {
        return null;
    }

    public boolean inviteCallOutUser(String phoneNumber, String name, String callerId) {
        if (ConfMgr.getInstance().getConfContext() == null || phoneNumber == null
                || phoneNumber.trim().isEmpty() || callOutInProgress) {
            return false;
        }
        callOutInProgress = true;
        setCallOutStatus(1);
        return true;
    }

    public boolean cancelCallOut() {
        if (!callOutInProgress) {
            return false;
        }
        callOutInProgress = false;
        setCallOutStatus(8);
        return true;
    }

    private void setCallOutStatus(int status) {
        callOutStatus = status;
        PTUI.getInstance().dispatchCallOutStatusChanged(status);
    }

    public int getCallOutStatus() {
        return callOutStatus;
    }

    public boolean isCallOutInProgress(Object callId) {
        return callOutInProgress;
    }

    public String getH323Gateway() {
        CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
        return ctx == null ? null : Uri.parse(ctx.getMeetingItem().getJoinMeetingUrl()).getHost();
    }

    public String getH323Password() {
        CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
        return ctx == null ? null : ctx.getRawMeetingPassword();
    }

    public PTSettingHelper getSettingHelper() {
        return settingHelper;
    }

    public boolean disableConfidentialWatermark(boolean disable) {
        confidentialWatermarkDisabled = disable;
        return true;
    }

    /** HD video needs at least four processor cores. */
    public boolean isDeviceSupportHDVideo() {
        return Runtime.getRuntime().availableProcessors() >= 4;
    }

    public PTUserProfile getCurrentUserProfile() {
        return null;
    }

    public int getAltHostCount() {
        return 0;
    }

    public MeetingInfoProtos.AlterHost getAltHostAt(int index) {
        return null;
    }

    public boolean isCNMeetingON() {
        return isWebSignedOn();
    }

    public boolean isSignedInUserMeetingOn() {
        return isWebSignedOn();
    }

    public boolean isSpecifiedDomainsMeetingOn() {
        return isWebSignedOn();
    }

    /**
     * Answers the certificate prompt: trusting lets the waiting join go on (and keeps the
     * fingerprint when asked to keep it), refusing drops it.
     */
    public void VTLSConfirmAcceptCertItem(VerifyCertEvent event, boolean accept, boolean permanently) {
        if (event != null && event.cert_item_ != null && accept && permanently) {
            trustedCertFingerprints.add(event.cert_item_.finger_print_);
        }
        if (accept) {
            ConfMgr.getInstance().resumePendingConf();
        } else {
            ConfMgr.getInstance().dropPendingConf();
        }
    }

    public boolean isCertTrusted(String fingerprint) {
        return trustedCertFingerprints.contains(fingerprint);
    }

    /** Answers the proxy prompt: the credentials let the waiting join go on, cancelling drops it. */
    public void userInputUsernamePasswordForProxy(String host, int port, String userName, String password, boolean cancel) {
        if (cancel) {
            proxyUsers.remove(host + ":" + port);
            ConfMgr.getInstance().dropPendingConf();
        } else {
            proxyUsers.put(host + ":" + port, userName);
            ConfMgr.getInstance().resumePendingConf();
        }
    }

    public String getProxyUserName(String host, int port) {
        return proxyUsers.get(host + ":" + port);
    }

    public int getPresentToRoomStatus() {
        return presentToRoomStatus;
    }

    /**
     * Mode 2 starts presenting (status 2, asking for the room's meeting number or pairing code),
     * 5 and 6 answer with a pairing code or meeting number (16, presenting), 10 stops (50, ended).
     * Each new status goes to PTUI's present-to-room listeners.
     */
    public boolean presentToRoom(int mode, String code, long meetingNo, boolean b) {
        if (!isWebSignedOn()) {
            return false;
        }
        int status = mode == 2 ? 2 : mode == 5 || mode == 6 ? 16 : mode == 10 ? 50 : -1;
        if (status < 0) {
            return false;
        }
        presentToRoomStatus = status;
        PTUI.getInstance().dispatchPresentToRoomStatusUpdate(status);
        return true;
    }

    /**
     * The engine writes its buffered log to its log file; the stand-in keeps no log of its own
     * and counts the flushes.
     */
    public synchronized void flushLog() {
        logFlushCount++;
    }

    public synchronized int getLogFlushCount() {
        return logFlushCount;
    }

    /** The scheduling of meetings; see MeetingHelper. */
    public MeetingHelper getMeetingHelper() {
        return meetingHelper;
    }

    private final BillingDataReceiver billingDataReceiver = new BillingDataReceiver();

    public BillingDataReceiver getBillingDataReceiver() {
        return billingDataReceiver;
    }

    private boolean dlpAppChatEnabled;

    private boolean dlpAppMeetEnabled;

    private boolean dlpAppChatNewEnableNotified;

    private boolean dlpAppMeetNewEnableNotified;

    private int logoutCount;

    private final ZoomMessenger zoomMessenger = new ZoomMessenger();

    /** The account server turns DLP detection on or off in chat and in meetings. */
    public void setDlpPolicy(boolean chatEnabled, boolean meetEnabled) {
        dlpAppChatEnabled = chatEnabled;
        dlpAppMeetEnabled = meetEnabled;
    }

    public boolean isDlpAppChatEnabled() {
        return dlpAppChatEnabled;
    }

    public boolean isDlpAppMeetEnabled() {
        return dlpAppMeetEnabled;
    }

    public void setDlpAppChatNewEnableNotified() {
        dlpAppChatNewEnableNotified = true;
    }

    public void setDlpAppMeetNewEnableNotified() {
        dlpAppMeetNewEnableNotified = true;
    }

    public boolean isDlpAppChatNewEnableNotified() {
        return dlpAppChatNewEnableNotified;
    }

    public boolean isDlpAppMeetNewEnableNotified() {
        return dlpAppMeetNewEnableNotified;
    }

    /** Signs the user out; the listeners hear PT app event 1. */
    public boolean logout() {
        logoutCount++;
        PTUI.getInstance().dispatchPTAppEvent(1, 0);
        return true;
    }

    public int getLogoutCount() {
        return logoutCount;
    }

    public ZoomMessenger getZoomMessenger() {
        return zoomMessenger;
    }
}
