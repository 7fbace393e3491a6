/*
 * Handles a launcher shortcut action by mapping its string to one of three kinds: start the
 * personal meeting, join the next upcoming meeting, or show upcoming meetings. The mapping
 * compares the action with localized strings from the front activity. needProcessShortcut stays
 * true until the action succeeds, so later parseShortcutIntent calls retry when sign-in or an
 * active activity was missing earlier. If join-next finds no meeting list yet, the instance
 * registers as a meeting status listener and retries in onMeetingListLoadDone. A handler timeout
 * gives up after 30 seconds, and cancelShortcut stops all of this.
 */
package com.belrozo.videobox.premeeting;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.MeetingHelper;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZMPTIMeetingMgr;
import com.belrozo.videobox.util.UpcomingMeetingUtil;
import com.belrozo.videobox.view.IMView;
import com.belrozo.videobox.view.ScheduledMeetingItem;

import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.videomeetings.R;

public class ShortcutsMgr implements ZMPTIMeetingMgr.IMeetingStatusListener {
    private static final String TAG = "ZmShortcutsMgr";

    private static final int SHORTCUT_NONE = -1;
    private static final int SHORTCUT_START_PMI = 0;
    private static final int SHORTCUT_JOIN_NEXT = 1;
    private static final int SHORTCUT_SHOW_UPCOMING = 2;

    /**
     * Stays true while the shortcut still has to be acted on. It is cleared on success, on an
     * unknown action, by the timeout, or by cancelShortcut.
     */
    private boolean needProcessShortcut = false;

    /**
     * Set once in the constructor and never changed afterwards.
     */
    private int shortcutType = SHORTCUT_NONE;

    /**
     * Created on first registration with the no-argument constructor, so the timeout runs on the
     * Looper of the thread that registered.
     */
    @Nullable
    private Handler handler;

    /**
     * The flag must be set before handleShortcut, which returns at once when it is false.
     */
    public ShortcutsMgr(@Nullable String shortcuts, @Nullable IMView imView) {
        needProcessShortcut = true;
        shortcutType = getShortcutType(shortcuts);
        handleShortcut(shortcutType, imView);
    }

    /**
     * A true result means the shortcut is finished. This includes the case where PMI is disabled
     * from web, which is treated as done with no action. With an active call it needs a PMI
     * meeting item. Without one it starts a group call with the helper's always-on video setting.
     */
    private boolean startPmiMeetingShortcut(@NonNull ZMActivity activity) {
        ZMLog.d(TAG, "handleShortcutIntent handleStartPMIMeetingShortcut");
        if (PmiUtils.isDisablePmiFromWeb(null)) {
            return true;
        }
        ZMLog.d(TAG, "handleStartPMIMeetingShortcut isDisablePmiFromWeb==false");
        if (PTApp.getInstance().hasActiveCall()) {
            ScheduledMeetingItem meetingItem = PmiUtils.getPmiMeetingItem();
            if (meetingItem != null) {
                PreMeetingUtils.startMeetingOrPrompt(activity, meetingItem);
                return true;
            }
        } else {
            MeetingHelper meetingHelper = PTApp.getInstance().getMeetingHelper();
            if (meetingHelper == null) {
                return false;
            }
            PreMeetingUtils.startGroupCallWithOptions(activity, meetingHelper.alwaysMobileVideoOn(), true);
            return true;
        }
        return false;
    }

    private void unregisterMeetingListener() {
        ZMPTIMeetingMgr.getInstance().removeIMeetingStatusListener(this);
    }

    @Override
    public void onMeetingListLoadDone(ZMPTIMeetingMgr.SourceMeetingList sourceMeetingList) {
        // Only the join-next path reacts to this callback, because parseShortcutIntent with true
        // checks the type first.
        if (needProcessShortcut) {
            ZMLog.d(TAG, " handleJoinNextMeetingShortcut onMeetingListLoadDone");
            parseShortcutIntent(true, null);
        }
    }

    /**
     * Without a front activity the strings cannot be resolved, so the type becomes SHORTCUT_NONE.
     * Since the type is never recomputed, handleShortcut then drops the shortcut.
     */
    private int getShortcutType(@Nullable String action) {
        if (ZmStringUtils.isEmptyOrNull(action)) {
            return SHORTCUT_NONE;
        }

        Activity activity = ZMActivity.getFrontActivity();
        if (activity == null) {
            return SHORTCUT_NONE;
        }

        if (ZmStringUtils.isSameString(action, activity.getString(R.string.zm_start_pmi_meeting_id_304115))) {
            return SHORTCUT_START_PMI;
        } else if (ZmStringUtils.isSameString(action, activity.getString(R.string.zm_join_next_meeting_id_304115))) {
            return SHORTCUT_JOIN_NEXT;
        } else if (ZmStringUtils.isSameString(action, activity.getString(R.string.zm_show_upcoming_meeting_id_304115))) {
            return SHORTCUT_SHOW_UPCOMING;
        }
        return SHORTCUT_NONE;
    }

    /**
     * Besides clearing the flag and the listener, it removes the pending timeout so that it does
     * not fire later.
     */
    public void cancelShortcut() {
        needProcessShortcut = false;
        unregisterMeetingListener();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void parseShortcutIntent(boolean isMeetingLoadDone, @Nullable IMView imView) {
        ZMLog.d(TAG, "parseShortcutIntent isMeetingLoadDone==" + isMeetingLoadDone + " imView==" + imView);
        ZMActivity activity = ZMActivity.getFrontActivity();
        if (activity == null || !activity.isActive()) {
            return;
        }
        // On a successful join the listener stays registered until the pending timeout or
        // cancelShortcut removes it.
        if (isMeetingLoadDone && shortcutType == SHORTCUT_JOIN_NEXT) {
            if (handleJoinNextMeeting(activity)) {
                needProcessShortcut = false;
            }
        } else {
            handleShortcut(shortcutType, imView);
        }
    }

    private void registerMeetingListener() {
        ZMPTIMeetingMgr.getInstance().addIMeetingStatusListener(this);
        if (handler == null) {
            handler = new Handler();
        }
        // Clearing old callbacks keeps a single timeout pending, so each re-registration restarts
        // the 30-second window.
        handler.removeCallbacksAndMessages(null);
        // Stop waiting for the meeting list after 30 seconds
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                needProcessShortcut = false;
                unregisterMeetingListener();
            }
        }, 30000);
    }

    /**
     * Takes the first entry of the latest upcoming list. A null list, an empty list or a null
     * first item gives false, which makes the caller wait for the meeting list.
     */
    private boolean handleJoinNextMeeting(@NonNull ZMActivity activity) {
        ZMLog.d(TAG, "handleJoinNextMeetingShortcut");
        List<ScheduledMeetingItem> latestUpcomingMeetingItems = UpcomingMeetingUtil.getLatestUpcomingMeetingItems();

        if (latestUpcomingMeetingItems == null) {
            return false;
        }
        ZMLog.d(TAG, "handleJoinNextMeetingShortcut latestUpcomingMeetingItems != null");
        if (latestUpcomingMeetingItems.size() == 0) {
            return false;
        }
        ZMLog.d(TAG, "handleJoinNextMeetingShortcut latestUpcomingMeetingItems.size() != 0");

        ScheduledMeetingItem item = latestUpcomingMeetingItems.get(0);
        if (item != null) {
            PreMeetingUtils.startMeetingOrPrompt(activity, item);
            return true;
        }
        ZMLog.d(TAG, "handleJoinNextMeetingShortcut item==null");
        return false;
    }

    private void handleShortcut(int shortcutType, @Nullable IMView imView) {
        ZMLog.i(TAG, "handleShortcutIntent shortcuts =" + shortcutType + " mNeedProcessShortCut==" + needProcessShortcut + " PTApp.getInstance().isWebSignedOn()==" + PTApp.getInstance().isWebSignedOn());
        // Returning without clearing the flag, as in the sign-in and activity checks below, leaves
        // the shortcut pending for a later parseShortcutIntent call.
        if (!needProcessShortcut) {
            return;
        }
        // An unknown action is dropped for good, and later calls do nothing.
        if (shortcutType == SHORTCUT_NONE) {
            needProcessShortcut = false;
            return;
        }
        if (!PTApp.getInstance().isWebSignedOn()) {
            return;
        }

        ZMActivity activity = ZMActivity.getFrontActivity();
        if (activity == null || !activity.isActive()) {
            return;
        }

        switch (shortcutType) {
            case SHORTCUT_START_PMI:
                if (startPmiMeetingShortcut(activity)) {
                    needProcessShortcut = false;
                }
                break;
            case SHORTCUT_JOIN_NEXT:
                if (handleJoinNextMeeting(activity)) {
                    needProcessShortcut = false;
                    unregisterMeetingListener();
                } else {
                    registerMeetingListener();
                }
                break;
            case SHORTCUT_SHOW_UPCOMING:
                // Without a view the flag stays set, so a later call that passes a view can still
                // show the list.
                if (imView != null) {
                    imView.showUpcomingMeetings();
                    needProcessShortcut = false;
                }
                break;
        }
    }
}
