package com.belrozo.videobox.ptapp;

import android.net.Uri;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confmodule.core.ConfMgr;

/**
 * Stand-in for the native engine's main-process application object (PTApp): the facts of the
 * active meeting, taken from ConfMgr, the phone call-out made through the user's telephony
 * (its status goes to PTUI's call-out listeners: 1 calling, 8 cancelled), the DSCP marks and
 * the meeting's H.323 gateway, which is the meeting's web domain. Sign-in is a stand-in that
 * answers "not signed in".
 */
public class PTApp {
    private static PTApp instance;

    private int callOutStatus;
    private boolean callOutInProgress;
    private int audioDscp;
    private int videoDscp;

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
        Uri join = new Uri.Builder().scheme(uri.getScheme()).authority(uri.getAuthority()).path("/join")
                .appendQueryParameter("confno", uri.getPathSegments().get(1))
                .appendQueryParameter("pwd", uri.getQueryParameter("pwd")).build();
        return ConfMgr.getInstance().joinOrStartConf(join);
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
}
