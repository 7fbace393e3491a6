/*
 * Builds and cancels the ongoing notification that marks a running meeting. Whoever posts the
 * built notification must use NOTIFICATION_ID_CONF, since removeConfNotification cancels only that
 * id. The channel and priority come from settings the app may store through PreferenceUtil, and
 * fall back to the SDK's own channel and the default priority. A tap opens the meeting activity
 * that MeetingSdkProvider names.
 */
package com.belrozo.videobox.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.belrozo.videobox.sdk.MeetingSdkProvider;
import com.belrozo.videobox.sdk.SdkConfigKeys;

import us.zoom.videomeetings.R;

/**
 * The notification that shows a meeting is running.
 */
public class NotificationMgr {
    public static final int NOTIFICATION_ID_CONF = 5;
    private static final String CONF_CHANNEL_ID = "sdk_conf";

    private NotificationMgr() {
    }

    public static void removeConfNotification(Context context) {
        // getSystemService may return null, and then there is nothing to cancel.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID_CONF);
        }
    }

    /**
     * The meeting's notification, on the channel and with the priority that the app set (else
     * the SDK's own channel): the minimised-meeting label, and a tap that returns to the meeting
     * screen. A silent one makes no sound.
     */
    public static Notification buildConfNotification(Context context, boolean silent) {
        String channelId = PreferenceUtil.readStringValue(SdkConfigKeys.CONF_NOTIFICATION_CHANNEL_KEY, null);
        // A null read means the app stored no channel of its own, so the SDK's channel is used and
        // created here.
        if (channelId == null) {
            channelId = CONF_CHANNEL_ID;
            // Channels exist only from API 26. Creating a channel whose id already exists leaves
            // it in place, so repeating this on each build is harmless.
            if (Build.VERSION.SDK_INT >= 26) {
                context.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                        channelId, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        Intent intent = new Intent(context, MeetingSdkProvider.getInstance().getConfActivityClass());
        // The pending intent starts the activity from outside any activity task, which requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.notification_icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(MeetingSdkProvider.getInstance().getMinMeetingText(context))
                .setPriority(PreferenceUtil.readIntValue(SdkConfigKeys.MEETING_NOTIFICATION_PRIORITY_KEY,
                        NotificationCompat.PRIORITY_DEFAULT))
                .setOngoing(true)
                .setSilent(silent)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, 0))
                .build();
    }
}
