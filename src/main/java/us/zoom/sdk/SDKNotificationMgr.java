package us.zoom.sdk;

import android.app.NotificationManager;
import android.content.Context;

import com.belrozo.videobox.sdk.SdkConfigKeys;
import com.belrozo.videobox.util.NotificationMgr;
import com.belrozo.videobox.util.PreferenceUtil;

/**
 * The notification shown while a meeting runs.
 */
public class SDKNotificationMgr {
    private static CustomizedNotificationData customizedNotificationData;

    private SDKNotificationMgr() {
    }

    public static void setCustomizedNotificationData(CustomizedNotificationData data) {
        customizedNotificationData = data;
    }

    /**
     * Shows the notification of the running meeting, unless the app turned it off; when the alert
     * is suppressed it makes no sound.
     */
    public static void showConfNotificationForSDK(Context context, boolean shouldSuppressAlert) {
        if (PreferenceUtil.readBooleanValue(SdkConfigKeys.CONF_NOTIFICATION_ENABLED_KEY, true)) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(NotificationMgr.NOTIFICATION_ID_CONF,
                    NotificationMgr.buildConfNotification(context, shouldSuppressAlert));
        }
    }
}
