/*
 * Runs a JW Player view inside an Android service so that playback can go on in the background,
 * and mirrors its state into a MediaSessionCompat and an ongoing media notification. A bound
 * client calls createPlayer through ServiceBinder. That builds the player, registers the inner
 * PlayerEventHandler for its events and starts the chosen playlist item. Player events are
 * forwarded to the client's VideoPlayerEventsInterface; play, pause and item-change events also
 * update the session state, the metadata and the notification. Notification buttons send intents
 * back to onStartCommand, which routes them through the session's transport controls to
 * MediaSessionCallback, and that callback drives the player. The player, playlist, current index
 * and session are shared by all these paths, which expect createPlayer to have run; stopPlayer
 * removes the listeners, releases the session, cancels the notification and stops the service.
 */
package com.zenvinor.Percipio.BackgroundVideoPlayer;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.events.AudioTrackChangedEvent;
import com.longtailvideo.jwplayer.events.AudioTracksEvent;
import com.longtailvideo.jwplayer.events.BufferEvent;
import com.longtailvideo.jwplayer.events.CaptionsChangedEvent;
import com.longtailvideo.jwplayer.events.CaptionsListEvent;
import com.longtailvideo.jwplayer.events.CompleteEvent;
import com.longtailvideo.jwplayer.events.ControlsEvent;
import com.longtailvideo.jwplayer.events.DisplayClickEvent;
import com.longtailvideo.jwplayer.events.ErrorEvent;
import com.longtailvideo.jwplayer.events.FirstFrameEvent;
import com.longtailvideo.jwplayer.events.FullscreenEvent;
import com.longtailvideo.jwplayer.events.IdleEvent;
import com.longtailvideo.jwplayer.events.LevelsChangedEvent;
import com.longtailvideo.jwplayer.events.LevelsEvent;
import com.longtailvideo.jwplayer.events.MetaEvent;
import com.longtailvideo.jwplayer.events.MuteEvent;
import com.longtailvideo.jwplayer.events.PauseEvent;
import com.longtailvideo.jwplayer.events.PlayEvent;
import com.longtailvideo.jwplayer.events.PlaylistCompleteEvent;
import com.longtailvideo.jwplayer.events.PlaylistEvent;
import com.longtailvideo.jwplayer.events.PlaylistItemEvent;
import com.longtailvideo.jwplayer.events.SeekEvent;
import com.longtailvideo.jwplayer.events.SeekedEvent;
import com.longtailvideo.jwplayer.events.SetupErrorEvent;
import com.longtailvideo.jwplayer.events.TimeEvent;
import com.longtailvideo.jwplayer.events.VisualQualityEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;
import com.zenvinor.Percipio.JWView;
import com.zenvinor.Percipio.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

public class BackgroundVideoService extends Service implements AudioManager.OnAudioFocusChangeListener{

    /**
     * Values carried under the ACTION extra of intents sent to this service; onStartCommand
     * switches on them, and the notification buttons built in showNotification send them.
     */
    public static final String ACTION_START = "ACTION_START";
    public static final String ACTION_PLAY = "ACTION_PLAY";
    public static final String ACTION_PAUSE = "ACTION_PAUSE";
    public static final String ACTION_NEXT = "ACTION_NEXT";
    public static final String ACTION_PREV = "ACTION_PREV";
    public static final String ACTION_STOP = "ACTION_STOP";
    /**
     * Sent by the greyed-out previous and next buttons at the ends of the playlist; onStartCommand
     * handles it only by redrawing the notification.
     */
    public static final String ACTION_DISABLE = "ACTION_DISABLE";


    /**
     * Extra key whose string value onStartCommand reads to choose a command.
     */
    public static final String ACTION = "ACTION";
    /**
     * Reported with every playback state as the normal rate; controllers combine it with the
     * position to project progress.
     */
    private static final float PLAYBACK_SPEED = 1;

    /**
     * Stays null until ServiceBinder.createPlayer builds it; onStartCommand, the session callback
     * and the binder methods all call into it.
     */
    private JWPlayerView mPlayer;
    /**
     * A single instance serves every player listener interface, so the same reference registered
     * in createPlayer is the one removed in stopPlayer.
     */
    private PlayerEventHandler eventHandler = new PlayerEventHandler();
    private MediaSessionCompat mMediaSessionCompat;
    /**
     * Taken from the player config in createPlayer; its size bounds next and previous, and it
     * decides when the notification shows disabled buttons.
     */
    private List<PlaylistItem> mPlaylist;
    /**
     * Starts at 0 and is refreshed from the player on every play and pause event, so it tracks the
     * item that is actually loaded, however the change was made.
     */
    private int mPlaylistIndex;
    /**
     * Reused for every state update, so an action mask set earlier persists into states for which
     * setActions sets nothing.
     */
    private PlaybackStateCompat.Builder mPlaybackStateBuilder = new PlaybackStateCompat.Builder();
    // Picasso holds its targets weakly, so the artwork target is kept here until its image arrives.
    private Target mArtworkTarget;

    /**
     * The same binder is returned on every bind, so all bound clients share one player and one
     * session.
     */
    private ServiceBinder mBinder = new ServiceBinder();
    /**
     * Set through setCallbacks; PlayerEventHandler calls it for most player events, so it is
     * expected to be set before the player starts producing events.
     */
    public VideoPlayerEventsInterface mPlayerEventsInterface;
    public boolean networkStatus = true;
    /**
     * Records the start index passed to createPlayer; the notification and skip logic read
     * mPlaylistIndex instead.
     */
    public int currentPlayingIndex = 0;
    /**
     * The context handed to createPlayer, which is also the context the player view is built with.
     */
    Context mContext;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }


    @Override
    public void onCreate() {
        // The session is tagged with the class's simple name, takes media buttons and transport
        // controls, and routes them to MediaSessionCallback; it is made active so the system
        // delivers media buttons to it.
        mMediaSessionCompat = new MediaSessionCompat(this, getClass().getSimpleName());
        mMediaSessionCompat.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mMediaSessionCompat.setCallback(new MediaSessionCallback());
        mMediaSessionCompat.setActive(true);
        // Only on API 26 and later does the service enter the foreground at once, with a blank
        // notification on channel "Percipio"; id 2392 is the same id that later notifications
        // replace and stopPlayer cancels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Percipio");
            Notification notification = notificationBuilder.build();
            startForeground(2392, notification);
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // When the app's task is removed, the service stops itself; once no client remains bound,
        // onDestroy runs stopPlayer.
        super.onTaskRemoved(rootIntent);
        stopSelf();
    }

    /**
     * stopPlayer tears down the player, if createPlayer has made one, and the session.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Read before the try block, so a missing extra does not fail here; it fails at the switch
        // below, which throws on a null string.
        String action = intent.getStringExtra(ACTION);
        MediaControllerCompat.TransportControls transportControls = mMediaSessionCompat.getController().getTransportControls();
        // Any exception, such as one from calling the player before createPlayer has run or from
        // switching on a missing action, is caught and logged, so the command is dropped and no
        // notification is drawn.
        try {
            PlaylistItem item = mPlayer.getPlaylistItem();
            switch (action) {
                // Posts a notification with the current item's title and description under id
                // 2392. It also puts a placeholder title on the session until onPlaylistItem
                // writes real metadata, and marks the state paused so the redrawn notification
                // shows Play.
                case ACTION_START:
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Percipio")
                            .setContentTitle(item.getTitle())
                            .setContentText(item.getDescription())
                            .setSmallIcon(R.mipmap.notification_icon)
                            .setContentText(item.getDescription());
                    mMediaSessionCompat.setMetadata(
                            new MediaMetadataCompat.Builder().putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, "Loading Course....").build());
                    startForeground(2392, notificationBuilder.build());
                    setPlaybackState(PlaybackStateCompat.STATE_PAUSED);
                    break;
                // Buttons go through the session's transport controls, so they reach
                // MediaSessionCallback exactly as external controllers do; the state set here is
                // overwritten again when the player raises its own play or pause event.
                case ACTION_PLAY:
                    transportControls.play();
                    setPlaybackState(PlaybackStateCompat.STATE_PLAYING);
                    break;
                case ACTION_PAUSE:
                    transportControls.pause();
                    setPlaybackState(PlaybackStateCompat.STATE_PAUSED);
                    break;
                // The skipping states stay in place until a later play or pause event from the
                // player sets a new state.
                case ACTION_NEXT:
                    transportControls.skipToNext();
                    setPlaybackState(PlaybackStateCompat.STATE_SKIPPING_TO_NEXT);
                    break;
                case ACTION_PREV:
                    transportControls.skipToPrevious();
                    setPlaybackState(PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS);
                    break;
                // Nothing changes for a disabled button; the notification is simply redrawn below.
                case ACTION_DISABLE:
                    break;
                case ACTION_STOP:
                    transportControls.stop();
                    setPlaybackState(PlaybackStateCompat.STATE_STOPPED);
                    break;
            }
            // Redrawn after every handled command, so the play/pause button follows the state that
            // was just set.
            showNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it; a
        // player exists only after a client calls createPlayer again.
        return START_NOT_STICKY;
    }

    /**
     * The position is cast from the player's double to long, dropping any fraction; setActions
     * runs before build so the published mask matches the new state.
     */
    private void setPlaybackState(int state) {
        mPlaybackStateBuilder.setState(state, (long) mPlayer.getPosition(), PLAYBACK_SPEED);
        setActions(state);
        mMediaSessionCompat.setPlaybackState(mPlaybackStateBuilder.build());
    }

    /**
     * setActions replaces the earlier mask rather than adding to it, so each state lists every
     * action it offers: both skips, and play, pause or both. STOPPED and any other state keep
     * whatever mask the builder last held.
     */
    private void setActions(int state) {
        switch (state) {
            case PlaybackStateCompat.STATE_SKIPPING_TO_NEXT:
                mPlaybackStateBuilder.setActions(PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                        | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE);
                break;
            case PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS:
                mPlaybackStateBuilder.setActions(PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                        | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE);
                break;
            case PlaybackStateCompat.STATE_PLAYING:
                mPlaybackStateBuilder.setActions(PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS);
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                mPlaybackStateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY
                        | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS);
                break;
        }
    }

    /**
     * Builds a fresh notification each time, with MediaVideoStyleHelper filling in the base
     * content. It then adds up to three actions in the order previous, play/pause and next, each a
     * PendingIntent that sends an ACTION extra back to onStartCommand.
     */
    private void showNotification() {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Percipio");
        MediaVideoStyleHelper.prepareNotification(notificationBuilder, mPlayer.getContext(), mPlaylist, mPlaylistIndex, mMediaSessionCompat);
        // At index 0 the previous slot is a disabled icon that sends ACTION_DISABLE. Enabled and
        // disabled previous both use request code 5, and FLAG_UPDATE_CURRENT replaces the extra of
        // the matching PendingIntent, so the button always carries the latest action.
        if (null != mPlaylist && mPlaylistIndex >= 0) {
            if (mPlaylistIndex == 0) {
                Intent intent = new Intent(this, BackgroundVideoService.class);
                intent.putExtra(ACTION, ACTION_DISABLE);
                PendingIntent pendingIntent = PendingIntent.getService(this, 5, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.addAction(R.drawable.ic_previous_disabled, "Disabled Previous", pendingIntent);
            } else {
                Intent intent = new Intent(this, BackgroundVideoService.class);
                intent.putExtra(ACTION, ACTION_PREV);
                PendingIntent pendingIntent = PendingIntent.getService(this, 5, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.addAction(R.drawable.ic_previous, "Previous", pendingIntent);
            }
        }

        // Play or pause is chosen from the session's current state, so callers set the state
        // before calling here, as onStartCommand and both play and pause handlers do. Pause uses
        // request code 2 and play uses 3, so the two PendingIntents stay distinct.
        if (mMediaSessionCompat.getController().getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING) {
            Intent intent = new Intent(this, BackgroundVideoService.class);
            intent.putExtra(ACTION, ACTION_PAUSE);
            PendingIntent pendingIntent = PendingIntent.getService(this, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.addAction(R.drawable.ic_pause, "Pause", pendingIntent);
        } else {
            Intent intent = new Intent(this, BackgroundVideoService.class);
            intent.putExtra(ACTION, ACTION_PLAY);
            PendingIntent pendingIntent = PendingIntent.getService(this, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.addAction(R.drawable.ic_play, "Play", pendingIntent);
        }
        // With 4 items, index 3 equals size - 1 and gets a disabled next button that sends
        // ACTION_DISABLE, while index 2 gets Next with ACTION_NEXT; both share request code 4.
        if (mPlaylistIndex == mPlaylist.size() - 1) {
            Intent intent = new Intent(this, BackgroundVideoService.class);
            intent.putExtra(ACTION, ACTION_DISABLE);
            PendingIntent pendingIntent = PendingIntent.getService(this, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.addAction(R.drawable.ic_next_disabled, "Disabled Next", pendingIntent);
        } else if (null != mPlaylist && mPlaylistIndex >= 0) {
            Intent intent = new Intent(this, BackgroundVideoService.class);
            intent.putExtra(ACTION, ACTION_NEXT);
            PendingIntent pendingIntent = PendingIntent.getService(this, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.addAction(R.drawable.ic_next, "Next", pendingIntent);
        }
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        // Using id 2392 replaces the foreground notification in place rather than adding a second
        // one.
        notificationManagerCompat.notify(2392, notificationBuilder.build());
    }

    /**
     * Removes every listener that createPlayer added, stops the player, releases the session,
     * cancels the notification and stops the service; the session cannot be used after release.
     */
    public void stopPlayer() {
        // A service destroyed before any client called createPlayer has no player; its session
        // and notification are still torn down.
        if (mPlayer != null) {
            mPlayer.removeOnPlayListener(eventHandler);
            mPlayer.removeOnPauseListener(eventHandler);
            mPlayer.removeOnSeekListener(eventHandler);
            mPlayer.removeOnFirstFrameListener(eventHandler);
            mPlayer.removeOnSetupErrorListener(eventHandler);
            mPlayer.removeOnPlaylistListener(eventHandler);
            mPlayer.removeOnPlaylistItemListener(eventHandler);
            mPlayer.removeOnPlayListener(eventHandler);
            mPlayer.removeOnPauseListener(eventHandler);
            mPlayer.removeOnBufferListener(eventHandler);
            mPlayer.removeOnIdleListener(eventHandler);
            mPlayer.removeOnErrorListener(eventHandler);
            mPlayer.removeOnSeekListener(eventHandler);
            mPlayer.removeOnTimeListener(eventHandler);
            mPlayer.removeOnFullscreenListener(eventHandler);
            mPlayer.removeOnLevelsChangedListener(eventHandler);
            mPlayer.removeOnLevelsListener(eventHandler);
            mPlayer.removeOnCaptionsListListener(eventHandler);
            mPlayer.removeOnCaptionsChangedListener(eventHandler);
            mPlayer.removeOnControlsListener(eventHandler);
            mPlayer.removeOnDisplayClickListener(eventHandler);
            mPlayer.removeOnMuteListener(eventHandler);
            mPlayer.removeOnVisualQualityListener(eventHandler);
            mPlayer.removeOnSeekedListener(eventHandler);
            mPlayer.removeOnCompleteListener(eventHandler);
            // The listeners come off first, so no event raised from here on reaches
            // PlayerEventHandler, whose play and pause handlers use the session that is released
            // next.
            mPlayer.stop();
        }
        mMediaSessionCompat.release();
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        notificationManagerCompat.cancel(2392);
        stopSelf();
    }

    /**
     * Does the same teardown as stopPlayer but leaves the listeners attached and calls the player
     * directly, so createPlayer must have run first.
     */
    public void clearNotifications(){
        Log.i("Remove Notifications","Clearingggg");
        mPlayer.stop();
        mMediaSessionCompat.release();
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        notificationManagerCompat.cancel(2392);
        stopSelf();
    }
    /**
     * One object implements every player listener interface. Most events are passed straight to
     * the client. Play and pause also update the session state, the index and the notification, a
     * new playlist item updates the session metadata and artwork, and setup errors are ignored.
     */
    private class PlayerEventHandler implements VideoPlayerEvents.OnBufferListener,
            VideoPlayerEvents.OnCaptionsChangedListener,
            VideoPlayerEvents.OnCaptionsListListener,
            VideoPlayerEvents.OnCompleteListener,
            VideoPlayerEvents.OnControlsListener,
            VideoPlayerEvents.OnDisplayClickListener,
            VideoPlayerEvents.OnErrorListener,
            VideoPlayerEvents.OnFirstFrameListener,
            VideoPlayerEvents.OnFullscreenListener,
            VideoPlayerEvents.OnIdleListener,
            VideoPlayerEvents.OnLevelsChangedListener,
            VideoPlayerEvents.OnLevelsListener,
            VideoPlayerEvents.OnMuteListener,
            VideoPlayerEvents.OnPauseListener,
            VideoPlayerEvents.OnPlayListener,
            VideoPlayerEvents.OnPlaylistItemListener,
            VideoPlayerEvents.OnPlaylistListener,
            VideoPlayerEvents.OnSeekListener,
            VideoPlayerEvents.OnSeekedListener,
            VideoPlayerEvents.OnSetupErrorListener,
            VideoPlayerEvents.OnTimeListener,
            VideoPlayerEvents.OnVisualQualityListener {
        @Override
        public void onPause(PauseEvent pauseEvent) {
            // The order matters: the state is set and the index refreshed before showNotification,
            // which reads both to pick its buttons.
            mPlayerEventsInterface.onPause(pauseEvent);
            setPlaybackState(PlaybackStateCompat.STATE_PAUSED);
            // Reading the index from the player keeps the buttons correct whether the item changed
            // through a skip, the client or the player itself.
            mPlaylistIndex = mPlayer.getPlaylistIndex();
            showNotification();
        }

        @Override
        public void onPlay(PlayEvent playEvent) {
            mPlayerEventsInterface.onPlay(playEvent);
            // Same sequence as onPause, with the playing state, so the notification switches to a
            // Pause button.
            setPlaybackState(PlaybackStateCompat.STATE_PLAYING);
            mPlaylistIndex = mPlayer.getPlaylistIndex();
            showNotification();
        }

        @Override
        public void onFullscreen(FullscreenEvent fullscreenEvent) {
            mPlayerEventsInterface.onFullscreen(fullscreenEvent);
        }

        @Override
        public void onLevels(LevelsEvent levelsEvent) {
            mPlayerEventsInterface.onLevels(levelsEvent);
        }

        @Override
        public void onLevelsChanged(LevelsChangedEvent levelsChangedEvent) {
            mPlayerEventsInterface.onLevelsChanged(levelsChangedEvent);
        }

        @Override
        public void onSetupError(SetupErrorEvent setupErrorEvent) {

        }

        @Override
        public void onControls(ControlsEvent controlsEvent) {
            mPlayerEventsInterface.onControls(controlsEvent);
        }

        @Override
        public void onBuffer(BufferEvent bufferEvent) {
            mPlayerEventsInterface.onBuffer(bufferEvent);
        }

        @Override
        public void onCaptionsChanged(CaptionsChangedEvent captionsChangedEvent) {
            mPlayerEventsInterface.onCaptionsChanged(captionsChangedEvent);
        }

        @Override
        public void onCaptionsList(CaptionsListEvent captionsListEvent) {
            mPlayerEventsInterface.onCaptionsList(captionsListEvent);
        }

        @Override
        public void onComplete(CompleteEvent completeEvent) {
            mPlayerEventsInterface.onComplete(completeEvent);
        }

        @Override
        public void onDisplayClick(DisplayClickEvent displayClickEvent) {
            mPlayerEventsInterface.onDisplayClick(displayClickEvent);
        }

        @Override
        public void onError(ErrorEvent errorEvent) {
            mPlayerEventsInterface.onError(errorEvent);
        }

        @Override
        public void onIdle(IdleEvent idleEvent) {
            mPlayerEventsInterface.onIdle(idleEvent);
        }

        @Override
        public void onMute(MuteEvent muteEvent) {
            mPlayerEventsInterface.onMute(muteEvent);
        }

        @Override
        public void onPlaylist(PlaylistEvent playlistEvent) {
            mPlayerEventsInterface.onPlaylist(playlistEvent);
        }

        @Override
        public void onSeek(SeekEvent seekEvent) {
            mPlayerEventsInterface.onSeek(seekEvent);
        }

        @Override
        public void onSeeked(SeekedEvent seekedEvent) {
            mPlayerEventsInterface.onSeeked(seekedEvent);
        }

        @Override
        public void onTime(TimeEvent timeEvent) {
            mPlayerEventsInterface.onTime(timeEvent);
        }

        @Override
        public void onVisualQuality(VisualQualityEvent visualQualityEvent) {
            mPlayerEventsInterface.onVisualQuality(visualQualityEvent);
        }

        @Override
        public void onFirstFrame(FirstFrameEvent firstFrameEvent) {
            mPlayerEventsInterface.onFirstFrame(firstFrameEvent);
        }

        @Override
        public void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
            // The item's title goes under both the display-title and title keys, and its
            // description under both subtitle and artist; this replaces the placeholder title set
            // by ACTION_START.
            final PlaylistItem item = playlistItemEvent.getPlaylistItem();
            final MediaMetadataCompat metadataCompat = new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, item.getTitle())
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.getTitle())
                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, item.getDescription())
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, item.getDescription())
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, item.getMediaId())
                    .build();
            mMediaSessionCompat.setMetadata(metadataCompat);

            // Artwork loads asynchronously through Picasso; on failure or while it is loading
            // nothing changes, so the metadata simply has no art.
            if(mMediaSessionCompat!=null){
                Picasso.get()
                        .load(item.getImage())
                        .into(mArtworkTarget = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                // The bitmap is merged into whatever metadata the session holds
                                // when the image arrives, not the local copy built above; if the
                                // session has none, the builder starts empty.
                                MediaMetadataCompat currentMetadata = mMediaSessionCompat.getController().getMetadata();
                                MediaMetadataCompat.Builder metadataBuilder = currentMetadata == null ? new MediaMetadataCompat.Builder() : new MediaMetadataCompat.Builder(currentMetadata);
                                mMediaSessionCompat.setMetadata(metadataBuilder
                                        .putBitmap(MediaMetadataCompat.METADATA_KEY_ART, bitmap)
                                        .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap).build());
                            }
                            @Override
                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                            }
                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                            }
                        });
            }

            // The client is told about the new item only after the session metadata has been set.
            mPlayerEventsInterface.onPlaylistItem(playlistItemEvent);
        }
    }

    /**
     * Receives transport controls from the notification (through onStartCommand), from system
     * media buttons and from outside controllers, and turns each into a player call; the resulting
     * player events then update the session through PlayerEventHandler.
     */
    private class MediaSessionCallback extends MediaSessionCompat.Callback {
        MediaSessionCallback() {
            super();
        }

        @Override
        public void onPause() {
            mPlayer.pause();
            super.onPause();
        }

        @Override
        public void onPlay() {
            mPlayer.play();
            super.onPlay();
        }

        /**
         * Acts only above index 0. Online, index 3 goes straight to item 2; offline, the client is
         * asked which earlier item it can play instead.
         */
        @Override
        public void onSkipToPrevious() {
            if (null != mPlaylist && mPlaylistIndex > 0) {
                if(JWView.networkStatus)
                    mPlayer.playlistItem(mPlaylistIndex - 1);
                else
                    checkAvailabilityOfVideoOnPrevPlayback();
            }
            super.onSkipToPrevious();
        }

        /**
         * Passes the index before the current one to the client; a result of 0 or more is played,
         * and a negative result leaves playback unchanged.
         */
        public void checkAvailabilityOfVideoOnPrevPlayback(){
            int index = mPlayerEventsInterface.onPrevOfflineItem(mPlaylistIndex-1);
            if(index>=0){
                mPlayer.playlistItem(index);
            }
        }

        /**
         * Acts only below the last index: with 4 items, index 2 moves to 3 and index 3 does
         * nothing; no network check is made for next.
         */
        @Override
        public void onSkipToNext() {
            if (null != mPlaylist && mPlaylistIndex >= 0 && mPlaylistIndex < mPlaylist.size() - 1) {
                mPlayer.playlistItem(mPlaylistIndex + 1);
            }
            super.onSkipToNext();
        }

        @Override
        public void onStop() {
            mPlayer.stop();
            super.onStop();
        }

        /**
         * Only key-down events act, so each press is handled once and key-up returns false. Any
         * key-down returns true, which stops the base class's default handling, including for keys
         * that are not listed.
         */
        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            KeyEvent keyEvent = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyEvent.getKeyCode()) {
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        // Play and pause keys all toggle from the session state: PLAYING pauses,
                        // PAUSED plays, and any other state, such as stopped or skipping, does
                        // nothing.
                        if (mMediaSessionCompat.getController().getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING) {
                            mPlayer.pause();
                        } else if (mMediaSessionCompat.getController().getPlaybackState().getState() == PlaybackStateCompat.STATE_PAUSED) {
                            mPlayer.play();
                        }
                        break;
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        onSkipToNext();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        onSkipToPrevious();
                        break;
                }
                return true;
            }
            return false;
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    /**
     * The API a bound client uses to drive the service; createPlayer must come first, since the
     * other methods call the player directly.
     */
    public class ServiceBinder extends Binder {
        PlayerConfig mPlayerConfig;
        /**
         * Each call builds a new player view from the config and registers eventHandler for every
         * event type. It then leaves fullscreen, jumps to the given index (2 starts the third
         * item) and turns on background audio; mPlaylistIndex catches up only at the next play or
         * pause event.
         */
        public void createPlayer(Context context, PlayerConfig playerConfig, int index,boolean isCreate){
            mPlayerConfig = playerConfig;
            currentPlayingIndex = index;
            mPlaylist = playerConfig.getPlaylist();
            mContext = context;
            mPlayer = new JWPlayerView(context, playerConfig);
            mPlayer.addOnPlayListener(eventHandler);
            mPlayer.addOnPauseListener(eventHandler);
            mPlayer.addOnFirstFrameListener(eventHandler);
            mPlayer.addOnSetupErrorListener(eventHandler);
            mPlayer.addOnPlaylistListener(eventHandler);
            mPlayer.addOnPlaylistItemListener(eventHandler);
            mPlayer.addOnPlayListener(eventHandler);
            mPlayer.addOnPauseListener(eventHandler);
            mPlayer.addOnBufferListener(eventHandler);
            mPlayer.addOnIdleListener(eventHandler);
            mPlayer.addOnErrorListener(eventHandler);
            mPlayer.addOnSeekListener(eventHandler);
            mPlayer.addOnTimeListener(eventHandler);
            mPlayer.addOnFullscreenListener(eventHandler);
            mPlayer.addOnLevelsChangedListener(eventHandler);
            mPlayer.addOnLevelsListener(eventHandler);
            mPlayer.addOnCaptionsListListener(eventHandler);
            mPlayer.addOnCaptionsChangedListener(eventHandler);
            mPlayer.addOnControlsListener(eventHandler);
            mPlayer.addOnDisplayClickListener(eventHandler);
            mPlayer.addOnMuteListener(eventHandler);
            mPlayer.addOnVisualQualityListener(eventHandler);
            mPlayer.addOnSeekedListener(eventHandler);
            mPlayer.addOnCompleteListener(eventHandler);
            mPlayer.setFullscreen(false, false);
            mPlayer.playlistItem(index);
            mPlayer.setBackgroundAudio(true);
        }
        public JWPlayerView getPlayer(){
            return mPlayer;
        }
        public void setCallbacks(VideoPlayerEventsInterface eventsInterface) {
            mPlayerEventsInterface = eventsInterface;
        }
        /**
         * Moves 30 position units forward whenever the position is before the end: at 40 it seeks
         * to 70, and at the end it does nothing.
         */
        public void seekForward() {
            if (mPlayer.getPosition() < mPlayer.getDuration()) {
                mPlayer.seek(mPlayer.getPosition() + 30);
            }
        }
        /**
         * Moves 30 position units back whenever the position is above 0: at 45 it seeks to 15, and
         * at 0 it does nothing.
         */
        public void seekBackward() {
            if (mPlayer.getPosition() > 0) {
                mPlayer.seek(mPlayer.getPosition() - 30);
            }
        }
        /**
         * Negative times are ignored; 0 and above are passed straight to seek.
         */
        public void chapterChange(int time) {
            if (time >= 0) {
                mPlayer.seek(time);
            }
        }
        public void playPause(boolean play) {
            if (play) {
                mPlayer.play();
            } else {
                mPlayer.pause();
            }
        }
        /**
         * Seeks to the given value with no range check.
         */
        public void onFirstFrame(int value) {
            mPlayer.seek(value);
        }
        public void onConfigurationChanged(Configuration newConfig) {
            // Fullscreen is set only when the orientation is ORIENTATION_UNDEFINED; portrait and
            // landscape both pass false.
            mPlayer.setFullscreen(newConfig.orientation == Configuration.ORIENTATION_UNDEFINED, false);
        }
        /**
         * Runs the full teardown, after which the service stops and a new createPlayer is needed.
         */
        public void clearPlayer() {
            stopPlayer();
        }
        public void removeNotification(){
            clearNotifications();
        }
        /**
         * Uses the same bounds as the session's skip to next but calls the player directly, so the
         * session state changes only when the player's next play or pause event arrives.
         */
        public void playNext() {
            if (null != mPlaylist && mPlaylistIndex >= 0 && mPlaylistIndex < mPlaylist.size() - 1) {
                mPlayer.playlistItem(mPlaylistIndex + 1);
            }
        }
        /**
         * Unlike the session's skip to previous, this makes no network check and never asks the
         * client for an offline item.
         */
        public void playPrev() {
            if (null != mPlaylist && mPlaylistIndex > 0) {

                    mPlayer.playlistItem(mPlaylistIndex - 1);

            }
        }

        /**
         * These event-named binder methods have empty bodies; player events reach the client
         * through the interface given to setCallbacks.
         */
        public void onPlay(PlayEvent playEvent) {

        }

        public void onAudioTrackChanged(AudioTrackChangedEvent audioTrackChangedEvent) {

        }

        public void onAudioTracks(AudioTracksEvent audioTracksEvent) {

        }

        public void onError(ErrorEvent errorEvent) {

        }

        public void onSetupError(SetupErrorEvent setupErrorEvent) {

        }

        public void onMeta(MetaEvent metaEvent) {

        }

        public void onTime(TimeEvent timeEvent) {

        }

        public void onFullscreen(FullscreenEvent fullscreenEvent) {

        }

        public void onLevels(LevelsEvent levelsEvent) {

        }

        public void onLevelsChanged(LevelsChangedEvent levelsChangedEvent) {

        }

        public void onControls(ControlsEvent controlsEvent) {

        }

        public void onBuffer(BufferEvent bufferEvent) {

        }

        public void onIdle(IdleEvent idleEvent) {

        }

        public void onComplete(CompleteEvent completeEvent) {

        }

        public void onPlaylistComplete(PlaylistCompleteEvent playlistCompleteEvent) {

        }

        public void onSeek(SeekEvent seekEvent) {

        }

        public void onSeeked(SeekedEvent seekedEvent) {

        }

        public void onMute(MuteEvent muteEvent) {

        }

        public void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {

        }

        public void onPlaylist(PlaylistEvent playlistEvent) {

        }

        public void onVisualQuality(VisualQualityEvent visualQualityEvent) {

        }

        public void onCaptionsChanged(CaptionsChangedEvent captionsChangedEvent) {

        }

        public void onCaptionsList(CaptionsListEvent captionsListEvent) {

        }

        public void onDisplayClick(DisplayClickEvent displayClickEvent) {

        }

        public void onPause(PauseEvent pauseEvent) {

        }

        public void onNetworkStatusListener(int status) {

        }


    }
}
