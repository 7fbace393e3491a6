package com.belrozo.videobox.util;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The notification that shows a meeting is running.
 */
public class NotificationMgr {
    public static final int NOTIFICATION_ID_CONF = 5;

    private NotificationMgr() {
    }

    public static void removeConfNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID_CONF);
        }
    }
}
