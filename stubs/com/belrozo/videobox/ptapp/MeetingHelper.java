package com.belrozo.videobox.ptapp;

import androidx.annotation.NonNull;

import com.belrozo.videobox.view.ScheduledMeetingItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in for the engine's meeting helper and the web server it schedules meetings on. It keeps,
 * for each user it is asked for, that user's meetings: scheduling gives a meeting a new number and
 * the user as its host; editing replaces the user's meeting of the same number, and refuses a
 * meeting the user does not have; each user has one personal meeting (PMI), which the server
 * gives on the first ask. The caller names the user: the signed-in user would be the usual one,
 * but sign-in is a stand-in that answers "not signed in" (see PTApp).
 */
public class MeetingHelper {
    private final Map<String, List<ScheduledMeetingItem>> meetingsOfUser = new HashMap<>();
    private final Set<Long> usedMeetingNumbers = new HashSet<>();
    private final Random random = new Random();

    /** Schedules a copy of meeting for the user; the copy that the server keeps is returned. */
    @NonNull
    public ScheduledMeetingItem scheduleMeeting(@NonNull ScheduledMeetingItem meeting, @NonNull String userId) {
        ScheduledMeetingItem scheduled = meeting.copy();
        scheduled.setMeetingNo(newMeetingNo());
        scheduled.setHostId(userId);
        scheduled.setPmi(false);
        meetingsOf(userId).add(scheduled);
        return scheduled.copy();
    }

    public boolean editMeeting(@NonNull ScheduledMeetingItem meeting, @NonNull String userId) {
        List<ScheduledMeetingItem> meetings = meetingsOf(userId);
        for (int i = 0; i < meetings.size(); i++) {
            ScheduledMeetingItem kept = meetings.get(i);
            if (kept.getMeetingNo() == meeting.getMeetingNo()) {
                ScheduledMeetingItem edited = meeting.copy();
                edited.setHostId(userId);
                edited.setPmi(kept.isPmi());
                meetings.set(i, edited);
                return true;
            }
        }
        return false;
    }

    @NonNull
    public ScheduledMeetingItem getPmiMeetingItem(@NonNull String userId) {
        List<ScheduledMeetingItem> meetings = meetingsOf(userId);
        for (ScheduledMeetingItem meeting : meetings) {
            if (meeting.isPmi()) {
                return meeting.copy();
            }
        }
        ScheduledMeetingItem pmi = new ScheduledMeetingItem();
        pmi.setMeetingNo(newMeetingNo());
        pmi.setHostId(userId);
        pmi.setPmi(true);
        meetings.add(pmi);
        return pmi.copy();
    }

    @NonNull
    private List<ScheduledMeetingItem> meetingsOf(@NonNull String userId) {
        List<ScheduledMeetingItem> meetings = meetingsOfUser.get(userId);
        if (meetings == null) {
            meetings = new ArrayList<>();
            meetingsOfUser.put(userId, meetings);
        }
        return meetings;
    }

    /** A ten-digit number that no meeting of the server has had. */
    private long newMeetingNo() {
        long meetingNo;
        do {
            meetingNo = 1_000_000_000L + (long) (random.nextDouble() * 9_000_000_000L);
        } while (!usedMeetingNumbers.add(meetingNo));
        return meetingNo;
    }
}
