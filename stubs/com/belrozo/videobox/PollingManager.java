package com.belrozo.videobox;

import com.belrozo.videobox.confapp.poll.PollingUI;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import java.util.HashMap;
import java.util.Map;

import us.zoom.confapp.SDKCmmConfStatus;

/**
 * Stand-in for the native engine's polls of the running meeting and its archiving: the host
 * creates polls and moves them through their states, each move raising the poll's status; a poll
 * document that cannot be fetched raises a failed action (0) with the error; stopping the archive
 * ends the meeting's archiving. The meeting shows the poll that last moved (the active one).
 */
public class PollingManager {
    private static PollingManager instance;

    private final Map<String, PollingInfo> polls = new HashMap<>();

    private PollingInfo activePolling;

    public static synchronized PollingManager getInstance() {
        if (instance == null) {
            instance = new PollingManager();
        }
        return instance;
    }

    public PollingInfo getPollingById(String pollingId) {
        return pollingId == null ? null : polls.get(pollingId);
    }

    public void addPoll(String pollingId, int pollingType) {
        polls.put(pollingId, new PollingInfo(pollingType));
    }

    public void setPollingState(String pollingId, int state) {
        PollingInfo poll = polls.get(pollingId);
        if (poll != null) {
            poll.setPollingState(state);
            activePolling = poll;
            PollingUI.getInstance().dispatchPollingStatusChanged(state, pollingId);
        }
    }

    /** The poll's document could not be fetched: action 0 failed with {@code error}. */
    public void failDocRetrieval(String pollingId, int error) {
        PollingUI.getInstance().dispatchPollingActionResult(0, pollingId, error);
    }

    public void stopArchive() {
        SDKCmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        if (confStatus != null) {
            confStatus.setMeetingArchiveInProgress(false);
        }
    }

    /** The meeting's end drops its polls. */
    public void clear() {
        polls.clear();
        activePolling = null;
    }

    public PollingInfo getActivePolling() {
        return activePolling;
    }
}
