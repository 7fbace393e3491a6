package us.zoom.sdk;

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
}
