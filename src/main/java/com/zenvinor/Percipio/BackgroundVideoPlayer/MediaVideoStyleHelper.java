package com.zenvinor.Percipio.BackgroundVideoPlayer;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationCompat;

import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;
import com.zenvinor.Percipio.MainActivity;
import com.zenvinor.Percipio.R;

import java.util.List;

public class MediaVideoStyleHelper {

    /**
     * Fills the given notification builder with information from the given media session. Makes
     * use of {@link MediaMetadataCompat#getDescription()} to extract the appropriate information.
     * @param builder Builder that receives the notification content.
     * @param context Context used to construct the notification.
     * @param mediaSession Media session to get information.
     */
    public static void prepareNotification(NotificationCompat.Builder builder,
                                                         Context context,
                                                         List<PlaylistItem> nowPlaying,
                                                         int playingIndex,
                                                         MediaSessionCompat mediaSession) {

        // Throws NullPointerException if the session has no metadata yet, so metadata must be set
        // on the session before this is called. The nowPlaying and playingIndex arguments are not
        // read here.
        MediaMetadataCompat metadata = mediaSession.getController().getMetadata();
        MediaDescriptionCompat description = metadata.getDescription();


        // Dismissing the notification sends BackgroundVideoService an ACTION extra of ACTION_STOP.
        Intent stop = new Intent(context, BackgroundVideoService.class);
        stop.putExtra("ACTION", "ACTION_STOP");
        // Request codes 0 and 1 keep the stop and open-app PendingIntents distinct. With
        // FLAG_UPDATE_CURRENT, a later call replaces the extras of the intent with the same code.
        PendingIntent pendingStop = PendingIntent.getService(context, 0,
                stop, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward instead of stacking a
        // new copy when the notification is tapped.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pi = PendingIntent.getActivity(context, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        builder
                .setContentTitle(description.getTitle())
                .setContentText(description.getSubtitle())
                .setSubText(description.getDescription())
                .setLargeIcon(description.getIconBitmap())
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(mediaSession.getSessionToken())
                        .setShowActionsInCompactView(0, 1, 2))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.mipmap.notification_icon)
                .setContentIntent(pi)
                .setOngoing(true)
                .setDeleteIntent(pendingStop);
    }
}
