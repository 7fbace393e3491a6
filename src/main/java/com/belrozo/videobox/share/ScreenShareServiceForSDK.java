package com.belrozo.videobox.share;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.IBinder;

import com.belrozo.videobox.sdk.MediaProjectionHolder;
import com.belrozo.videobox.util.NotificationMgr;

/**
 * The foreground service that runs while the SDK shares the device's screen, under the meeting's
 * notification, which stays when it stops. When it stops, the share's screen capture stops and is
 * let go.
 */
public class ScreenShareServiceForSDK extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= 29) {
            startForeground(NotificationMgr.NOTIFICATION_ID_CONF, NotificationMgr.buildConfNotification(this, true),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(NotificationMgr.NOTIFICATION_ID_CONF, NotificationMgr.buildConfNotification(this, true));
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        MediaProjection projection = MediaProjectionHolder.getInstance().getMediaProjection();
        if (projection != null) {
            projection.stop();
            MediaProjectionHolder.getInstance().setMediaProjection(null);
        }
        if (Build.VERSION.SDK_INT >= 24) {
            stopForeground(STOP_FOREGROUND_DETACH);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
