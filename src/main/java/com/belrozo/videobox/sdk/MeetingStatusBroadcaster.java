/*
 * Announces a meeting status to other components as an implicit broadcast carrying an int extra.
 */
package com.belrozo.videobox.sdk;

import android.content.Context;
import android.content.Intent;

public class MeetingStatusBroadcaster {

    private static final String meetingStatusAction = "us.zoom.videomeetings.intent.action.MEETING_STATUS";
    private static final String statusExtraKey = "status";

    /**
     * The intent names no package or component, so every receiver registered for this action and
     * the default category gets the status under the "status" key.
     */
    public static void sendMeetingStatus(Context context, int status) {
        Intent intent = new Intent();
        intent.setAction(meetingStatusAction);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(statusExtraKey, status);
        context.sendBroadcast(intent);
    }
}
