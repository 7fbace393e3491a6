package com.zenvinor.Percipio;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Clears the player notification (NOTIFICATION_ID, posted by JWAudioView) when the app is killed:
 * on task removal, and when the system restarts this started service (sticky by default) after the
 * app's process died.
 */
public class KillNotificationsService extends Service {
    public static final int NOTIFICATION_ID = 666;

    public class KillBinder extends Binder {
        public final Service service;

        public KillBinder(Service service) {
            this.service = service;
        }
    }

    private final IBinder mBinder = new KillBinder(this);

    @Override
    public void onCreate() {
        super.onCreate();
        cancelNotification();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        cancelNotification();
        stopSelf();
    }

    private void cancelNotification() {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }
}
