package com.belrozo.videobox.confmodule.core;

import android.net.Uri;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.ptapp.PTUI;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import us.zoom.confapp.SDKCmmConfStatus;
import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.internal.event.SDKCustomEventHandler;
import us.zoom.internal.jni.bean.MeetingParameterInternal;

/**
 * Stand-in for the native meeting engine's conference manager and its conferencing servers. It
 * holds one meeting in memory (number, topic, password, host, the users with their roles) and
 * moves it through the events the SDK listens for: conf status 2 (connecting) and 13, the
 * meeting-parameter notice, conf commands 8, 67, 5 and 6 (joined), 16 (disconnecting) and
 * command 1 (left; the conference instance is gone). A meeting that its host ended stays known
 * by its number: a later join to it fails with conf-fail code 6.
 */
public class ConfMgr {
    /** Conf-fail code raised when a join names a meeting its host has ended. */
    public static final int CONF_FAIL_MEETING_OVER = 6;

    private static ConfMgr instance;

    private final Random random = new Random();
    private CmmConfContext confContext;
    private SDKCmmConfStatus confStatus;
    private final List<CmmUser> users = new ArrayList<>();
    private CmmUser myself;
    private long endedMeetingNo;
    private long nextNodeId = 16778240L;
    private boolean paused;
    private boolean micRetrieved;

    public static synchronized ConfMgr getInstance() {
        if (instance == null) {
            instance = new ConfMgr();
        }
        return instance;
    }

    /**
     * Takes a join or start URI (scheme://domain/join?confno=...&uname=... or /start?...). Returns
     * false when a conference is already running or the URI names no join or start.
     */
    public boolean joinOrStartConf(Uri uri) {
        String path = uri.getPath();
        boolean start = "/start".equals(path);
        if (confContext != null || !(start || "/join".equals(path))) {
            return false;
        }
        long meetingNo = parseLong(uri.getQueryParameter("confno"));
        String vanityId = uri.getQueryParameter("sdkVanityID");
        if (meetingNo == 0) {
            meetingNo = 1000000000L + (long) (random.nextDouble() * 8999999999L);
        }
        String name = uri.getQueryParameter("uname");
        confContext = new CmmConfContext(meetingNo, vanityId != null ? vanityId : String.valueOf(meetingNo),
                uri.getQueryParameter("pwd"), uri.toString());
        confStatus = new SDKCmmConfStatus(this);
        SDKConfUIEventHandler.getInstance().onConfStatusChanged(2);
        if (!start && meetingNo == endedMeetingNo) {
            PTUI.getInstance().dispatchConfFail(CONF_FAIL_MEETING_OVER, 0);
            endConf(false);
            return true;
        }
        myself = new CmmUser(nextNodeId++, name == null ? "" : name, start);
        users.add(myself);
        if (start) {
            confContext.setHostName(myself.getScreenName());
        }
        SDKConfUIEventHandler.getInstance().onConfStatusChanged(13);
        SDKCustomEventHandler.getInstance().onConfCmd_MeetingParam_Noitification(
                new MeetingParameterInternal(meetingNo, confContext.getMeetingItem().getTopic(), confContext.getHostName()));
        for (int cmd : new int[] {8, 67, 5, 6}) {
            SDKConfUIEventHandler.getInstance().onConfStatusChanged2(cmd, 0);
        }
        return true;
    }

    /** Leaves the conference; a host that does not only leave ends the meeting for everyone. */
    public void leaveConf(boolean leaveOnly) {
        if (confContext == null) {
            return;
        }
        SDKConfUIEventHandler.getInstance().onConfStatusChanged(16);
        boolean end = !leaveOnly && myself != null && myself.isHost();
        if (end) {
            endedMeetingNo = confContext.getConfNumber();
        }
        endConf(end);
    }

    private void endConf(boolean endedByHost) {
        users.clear();
        myself = null;
        confContext = null;
        confStatus = null;
        paused = false;
        SDKConfUIEventHandler.getInstance().onConfStatusChanged2(1, endedByHost ? 1 : 0);
    }

    public CmmConfContext getConfContext() {
        return confContext;
    }

    public SDKCmmConfStatus getConfStatusObj() {
        return confStatus;
    }

    public CmmUser getMyself() {
        return myself;
    }

    public CmmUser getUserById(long nodeId) {
        for (CmmUser user : users) {
            if (user.getNodeId() == nodeId) {
                return user;
            }
        }
        return null;
    }

    public void pauseConf(int confInstType) {
        if (confContext != null && confContext.getConfinstType() == confInstType) {
            paused = true;
        }
    }

    public void resumeConf(int confInstType) {
        if (confContext != null && confContext.getConfinstType() == confInstType) {
            paused = false;
        }
    }

    public boolean isConfPaused() {
        return paused;
    }

    /** Command 1 takes the microphone back from another app; it needs a running conference. */
    public boolean handleConfCmd(int cmd) {
        if (confContext == null || cmd != 1) {
            return false;
        }
        micRetrieved = true;
        return true;
    }

    public boolean isMicRetrieved() {
        return micRetrieved;
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
