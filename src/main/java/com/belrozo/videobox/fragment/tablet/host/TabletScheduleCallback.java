package com.belrozo.videobox.fragment.tablet.host;

import com.belrozo.videobox.view.ScheduledMeetingItem;

/**
 * Implemented by the tablet screen that opens the schedule dialog, to get the meeting it
 * scheduled.
 */
public interface TabletScheduleCallback {
    void onScheduled(ScheduledMeetingItem meetingItem);
}
