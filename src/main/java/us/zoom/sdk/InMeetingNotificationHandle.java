package us.zoom.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * Called by the app's notification while a meeting runs.
 */
public interface InMeetingNotificationHandle {
    /** The user chose the meeting's notification to return to the meeting; true when handled. */
    boolean handleReturnToConfNotify(Context context, Intent intent);
}
