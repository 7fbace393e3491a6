/*
 * Runs a bound service that owns the media session for the current player and passes start intents
 * to it as media-button events. setActivePlayer replaces any earlier session with one built for
 * the given player. Unbinding releases the session and stops the service, and removing the app
 * task cancels the player notification.
 */
package com.zenvinor.Percipio;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.media.session.MediaButtonReceiver;

import com.longtailvideo.jwplayer.JWPlayerView;

public class MediaPlaybackService extends Service {
    public class MediaPlaybackServiceBinder extends Binder {
    }
    private final Binder mBinder = new MediaPlaybackServiceBinder();

    private MediaSessionManager mMediaSession;

    public MediaPlaybackService() {}

    public int onStartCommand(Intent intent, int flags, int startId) {
        // Before setActivePlayer has run there is no session, so start intents are not passed to
        // MediaButtonReceiver.
        if (mMediaSession != null) {
            MediaButtonReceiver.handleIntent(mMediaSession.getMediaSession(), intent);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void onDestroy() {
        if (mMediaSession != null) {
            mMediaSession.release();
        }
    }

    public boolean onUnbind(Intent intent) {
        if (mMediaSession != null) {
            mMediaSession.release();
        }
        stopSelf();
        // Returning false means onRebind will not be called if a client binds again later.
        return false;
    }

    public void onTaskRemoved(Intent intent) {
        System.out.println("onTaskRemoved called");
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Clears the player notification when the app task is swiped away, so the playback
        // notification does not outlive the app.
        notificationManager.cancel(KillNotificationsService.NOTIFICATION_ID);
    }

    public void setActivePlayer(JWPlayerView player) {
        Log.i("At least player", "active");
        // Releasing the old session first leaves only one live session when the player changes.
        if (mMediaSession != null) {
            mMediaSession.release();
        }
        mMediaSession = new MediaSessionManager(this, player);
    }
}
