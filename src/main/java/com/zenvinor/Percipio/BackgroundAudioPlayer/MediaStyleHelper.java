package com.zenvinor.Percipio.BackgroundAudioPlayer;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationCompat;

import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;
import com.zenvinor.Percipio.MainActivity;
import com.zenvinor.Percipio.R;

/**
 * Builds the shared media-style notification body; BackgroundAudioService adds the play or pause
 * button.
 */
public class MediaStyleHelper {
    /**
     * Fills the given notification builder with information from the given media session,
     * taken from the description of its current metadata.
     *
     * @param mBuilder     Builder to fill.
     * @param context      Context used to construct the notification intents.
     * @param mPlayerItem  Current playlist item.
     * @param mediaSession Media session to get information from.
     */

    public static void prepareNotification(NotificationCompat.Builder mBuilder,
                                               Context context, PlaylistItem mPlayerItem,
                                               MediaSessionCompat mediaSession) {
        // Throws if the session has no metadata yet. The service sets placeholder metadata on
        // start for this reason.
        MediaDescriptionCompat description =
                mediaSession.getController().getMetadata().getDescription();
        Intent intent = new Intent(context, BackgroundAudioService.class);
        intent.putExtra(BackgroundAudioService.ACTION, BackgroundAudioService.ACTION_STOP);
        // Request code 0 is reserved for this Stop intent; the service uses 1 to 3 for its others.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentTitle(description.getTitle())
                .setContentText(description.getSubtitle())
                .setSubText(description.getDescription())
                .setLargeIcon(description.getIconBitmap())
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(mediaSession.getSessionToken()))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.mipmap.notification_icon)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setDeleteIntent(pendingIntent);
    }
}
