/*
 * Runs audiobook playback in an Android service that owns a JWPlayerView and mirrors its state
 * into a MediaSessionCompat and a media-style notification. A bound client builds the player
 * through ServiceBinder.createPlayer and registers a PlayerEventsInterface with setCallbacks.
 * Player events reach PlayerEventHandler, which forwards them to that interface and, for play,
 * pause and playlist-item changes, also updates the session's playback state, metadata and
 * notification. Notification buttons send intents back to onStartCommand, which routes them
 * through the session's transport controls into MediaSessionCallback and on to the player.
 * createPlayer and setCallbacks are expected to run before commands or player events arrive,
 * because both paths use the player and the callback interface directly.
 */
package com.zenvinor.Percipio.BackgroundAudioPlayer;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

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
import com.zenvinor.Percipio.DownloadImageTask;
import com.zenvinor.Percipio.R;

public class BackgroundAudioService extends Service {

    public DownloadImageTask mDownloadImageTask;
    /**
     * Artwork set by createPlayer and added to the session metadata as METADATA_KEY_ART on each
     * playlist item; while null, no art is attached.
     */
    public Bitmap notificationBitmap = null;
    /**
     * Used by onPlaylistItem as both the display title and the title of the session metadata; it
     * stays empty until createPlayer sets it.
     */
    public String audioBookTitle = "";
    public static final String ACTION_PLAY = "ACTION_PLAY";
    public static final String ACTION_PAUSE = "ACTION_PAUSE";
    public static final String ACTION_STOP = "ACTION_STOP";
    public static final String ACTION_START = "ACTION_START";
    /**
     * Key of the intent extra that onStartCommand switches on; the ACTION_* constants above are
     * its accepted values, and the notification intents carry them.
     */
    public static final String ACTION = "ACTION";
    /**
     * Speed reported to the media session with every playback state; it is fixed and not read from
     * the player.
     */
    private static final float PLAYBACK_SPEED = 1.0f;
    /**
     * One handler instance serves as every listener, so the remove calls in stopPlayer match the
     * add calls in createPlayer.
     */
    private PlayerEventHandler eventHandler = new PlayerEventHandler();
    /**
     * Client callbacks set through setCallbacks; the handler's forwarding methods call it
     * directly, so it must be set before the player emits events.
     */
    public PlayerEventsInterface mPlayerEventsInterface;
    /**
     * Null until ServiceBinder.createPlayer runs; stopPlayer checks for that case.
     */
    private JWPlayerView mPlayer;
    private MediaSessionCompat mMediaSessionCompat;
    /**
     * Reused for every state change, so any field not set again keeps its old value. setActions
     * only writes actions for playing and paused, so after STATE_STOPPED the builder still carries
     * the actions of the previous state.
     */
    private PlaybackStateCompat.Builder mPlaybackStateBuilder = new PlaybackStateCompat.Builder();
    /**
     * Returned from onBind, so every bound client receives this same binder and controls the same
     * player.
     */
    private ServiceBinder mBinder = new ServiceBinder();

    @Override
    public void onCreate() {
        mMediaSessionCompat = new MediaSessionCompat(this, getClass().getSimpleName());
        // These flags let the session receive hardware media buttons and transport-control
        // commands, which are delivered to the callback set next.
        mMediaSessionCompat.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mMediaSessionCompat.setCallback(new MediaSessionCallback());
        // The session is made active at creation, so onStartCommand can send transport controls
        // before a player exists.
        mMediaSessionCompat.setActive(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The command comes only from the ACTION extra. The intent's own action string is ignored.
        String actionString = intent.getStringExtra(ACTION);
        // Commands go through the session's transport controls rather than straight to mPlayer, so
        // they reach the player through MediaSessionCallback.
        MediaControllerCompat.TransportControls transportControls =
                mMediaSessionCompat.getController().getTransportControls();
        // Any exception thrown while handling the command or building the notification is printed
        // and swallowed, and the method still returns START_NOT_STICKY.
        try {
            PlaylistItem mPlayerItem = mPlayer.getPlaylistItem();
            switch (actionString) {
                // START promotes the service to the foreground with a basic notification built
                // from the current playlist item. It also sets placeholder metadata, which
                // onPlaylistItem later replaces, and reports paused so that showNotification
                // offers a Play button.
                case ACTION_START:
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "Percipio")
                            .setContentTitle(mPlayerItem.getTitle())
                            .setContentText(mPlayerItem.getDescription())
                            .setSmallIcon(R.mipmap.notification_icon)
                            .setContentText(mPlayerItem.getDescription());
                    mMediaSessionCompat.setMetadata(new MediaMetadataCompat.Builder().putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, "Loading AudioBook....").build());
                    // Uses the same notification id as showNotification and the cancel in
                    // stopPlayer, so later updates replace this notification instead of adding
                    // another.
                    startForeground(2392, mBuilder.build());
                    setPlaybackState(PlaybackStateCompat.STATE_PAUSED);
                    break;
                case ACTION_PLAY:
                    // This ends in MediaSessionCallback.onPlay and then mPlayer.play. The state is
                    // set at once here and set again when the player's play event reaches
                    // PlayerEventHandler.
                    transportControls.play();
                    setPlaybackState(PlaybackStateCompat.STATE_PLAYING);
                    break;
                case ACTION_PAUSE:
                    transportControls.pause();
                    setPlaybackState(PlaybackStateCompat.STATE_PAUSED);
                    break;
                case ACTION_STOP:
                    transportControls.stop();
                    setPlaybackState(PlaybackStateCompat.STATE_STOPPED);
                    break;
            }
            // Rebuilds the notification after every command, including an action value that
            // matched no case.
            showNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // START_NOT_STICKY tells the system not to recreate the service after killing it, since a
        // recreated service would have no player until a client binds again.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayer();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Removing the app's task stops the service, which leads to onDestroy and stopPlayer
        // tearing down playback.
        super.onTaskRemoved(rootIntent);
        stopSelf();
    }

    private void setPlaybackState(int state) {
        // The position is read from the player at the moment of the call and cast to long, so a
        // position of 12.7 is reported as 12.
        mPlaybackStateBuilder.setState(state, (long) mPlayer.getPosition(), PLAYBACK_SPEED);
        // Actions must be written into the shared builder before build(), or the published state
        // would carry the previous state's actions.
        setActions(state);
        mMediaSessionCompat.setPlaybackState(mPlaybackStateBuilder.build());
    }

    private void setActions(int state) {
        switch (state) {
            case PlaybackStateCompat.STATE_PLAYING:
                // Playing offers only pause and paused offers only play, matching the single
                // button that showNotification adds for each state.
                mPlaybackStateBuilder.setActions(PlaybackStateCompat.ACTION_PAUSE);
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                mPlaybackStateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY);
                break;
        }
    }

    private void showNotification() {

        // A new builder is used on each call, so actions from an earlier notification never pile
        // up. Notifying under the fixed id replaces the one shown.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "Percipio");
        // prepareNotification reads the session's current metadata, so it depends on ACTION_START
        // or onPlaylistItem having set metadata first.
        MediaStyleHelper.prepareNotification(mBuilder, mPlayer.getContext(), mPlayer.getPlaylistItem(), mMediaSessionCompat);

        // The state is read back from the session, so the button always matches the last
        // setPlaybackState call. Any state other than playing or paused gets no button.
        if (mMediaSessionCompat.getController().getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING) {
            Intent intent = new Intent(this, BackgroundAudioService.class);
            intent.putExtra(ACTION, ACTION_PAUSE);
            mBuilder.addAction(R.drawable.ic_pause, "Pause",
                    PendingIntent.getService(this, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        if (mMediaSessionCompat.getController().getPlaybackState().getState() == PlaybackStateCompat.STATE_PAUSED) {
            Intent intent = new Intent(this, BackgroundAudioService.class);
            intent.putExtra(ACTION, ACTION_PLAY);
            mBuilder.addAction(R.drawable.ic_play, "Play",
                    PendingIntent.getService(this, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        NotificationManagerCompat.from(this).notify(2392, mBuilder.build());
    }

    public void stopPlayer() {
        // A service destroyed before any client called createPlayer has no player; its session
        // and notification are still torn down.
        if (mPlayer != null) {
            // Each listener added in createPlayer is removed before the player is stopped, using
            // the same eventHandler instance.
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
            mPlayer.stop();
        }
        // The session is released on every path, and the notification posted under the shared id
        // is cancelled next.
        mMediaSessionCompat.release();
        NotificationManagerCompat.from(BackgroundAudioService.this).cancel(2392);
        // stopSelf ends the service when this is reached through clearPlayer. When reached from
        // onDestroy, the service is already being destroyed.
        stopSelf();
    }

    /**
     * Bound clients drive playback through these methods, which read and write the service's
     * fields directly.
     */
    public class ServiceBinder extends Binder {
        PlayerConfig mPlayerConfig;

        /**
         * Stores the artwork and title before building the player, so they are ready for the first
         * playlist-item event. The player is built with the caller's context and config.
         */
        public void createPlayer(Context context, PlayerConfig config, Bitmap bitmap, String bookTitle) {
            mPlayerConfig = config;
            notificationBitmap = bitmap;
            audioBookTitle = bookTitle;
            mPlayer = new JWPlayerView(context, config);
            //Event Listeners added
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
            // The player starts out of fullscreen and is asked to keep playing audio in the
            // background, which this service depends on.
            mPlayer.setFullscreen(false, false);
            mPlayer.setBackgroundAudio(true);
        }

        /**
         * Gives the client the player itself, for example to place the view in a layout. It
         * returns null before createPlayer.
         */
        public JWPlayerView getPlayer() {
            return mPlayer;
        }

        public void setCallbacks(PlayerEventsInterface callbacks) {
            mPlayerEventsInterface = callbacks;
        }

        /**
         * Moves 30 units ahead of the current position, but only while the position is still
         * before the duration. For example, 100 of 600 becomes 130.
         */
        public void seekForward() {
            if (mPlayer.getPosition() < mPlayer.getDuration()) {
                mPlayer.seek(mPlayer.getPosition() + 30);
            }
        }

        /**
         * Moves 30 units back while the position is above zero. For example, 100 becomes 70.
         */
        public void seekBackward() {
            if (mPlayer.getPosition() > 0) {
                mPlayer.seek(mPlayer.getPosition() - 30);
            }
        }

        /**
         * Negative positions are ignored, and zero or any larger value is passed to the player
         * unchanged.
         */
        public void chapterChange(int pos) {
            if (pos >= 0)
                mPlayer.seek(pos);
        }

        /**
         * Calls the player directly and bypasses the transport controls. The session state and
         * notification catch up when the resulting play or pause event reaches PlayerEventHandler.
         */
        public void playPause(boolean play) {
            if (play)
                mPlayer.play();
            else
                mPlayer.pause();
        }

        /**
         * Seeks to the position the client gives.
         */
        public void onFirstFrame(int pos) {
            mPlayer.seek(pos);
        }

        public void onConfigurationChanged(Configuration newConfig) {
            // Fullscreen is requested only when the orientation is undefined, so both portrait and
            // landscape leave the player out of fullscreen.
            mPlayer.setFullscreen(newConfig.orientation == Configuration.ORIENTATION_UNDEFINED, false);
        }

        public void clearPlayer() {
            // Same teardown as onDestroy, which also stops the service.
            stopPlayer();
        }

        /**
         * These binder methods have empty bodies. Player events are delivered to
         * PlayerEventHandler, which forwards them to PlayerEventsInterface instead.
         */
        public void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        }

        public void onPlaylist(PlaylistEvent playlistEvent) {
        }

        public void onBuffer(BufferEvent bufferEvent) {
        }

        public void onIdle(IdleEvent idleEvent) {
        }

        public void onPause(PauseEvent pauseEvent) {
        }

        public void onPlaylistComplete(PlaylistCompleteEvent playlistCompleteEvent) {
        }

        public void onPlay(PlayEvent playEvent) {
        }

        public void onSeek(SeekEvent seekEvent) {
        }

        public void onTime(TimeEvent timeEvent) {
        }

        public void onLevels(LevelsEvent levelsEvent) {
        }

        public void onFullscreen(FullscreenEvent fullscreenEvent) {
        }

        public void onAudioTracks(AudioTracksEvent audioTracksEvent) {
        }

        public void onSeeked(SeekedEvent seekedEvent) {
        }

        public void onError(ErrorEvent errorEvent) {
        }

        public void onSetupError(SetupErrorEvent setupErrorEvent) {
        }

        public void onControls(ControlsEvent controlsEvent) {
        }

        public void onLevelsChanged(LevelsChangedEvent levelsChangedEvent) {
        }

        public void onAudioTrackChanged(AudioTrackChangedEvent audioTrackChangedEvent) {
        }

        public void onCaptionsList(CaptionsListEvent captionsListEvent) {
        }

        public void onCaptionsChanged(CaptionsChangedEvent captionsChangedEvent) {
        }

        public void onMute(MuteEvent muteEvent) {
        }

        public void onVisualQuality(VisualQualityEvent visualQualityEvent) {
        }

        public void onComplete(CompleteEvent completeEvent) {
        }

        public void onMeta(MetaEvent metaEvent) {
        }

        public void onDisplayClick(DisplayClickEvent displayClickEvent) {
        }

        /**
         * Empty like the event stubs above. Nothing in this service calls it.
         */
        public void onNetworkStatusListener(int networkMode) {

        }
    }

    /**
     * Registered as every listener in createPlayer. Each method forwards its event to
     * mPlayerEventsInterface except onSetupError. Only pause, play and playlist-item events also
     * change the session or notification.
     */
    private class PlayerEventHandler implements VideoPlayerEvents.OnPlayListener,
            VideoPlayerEvents.OnPauseListener,
            VideoPlayerEvents.OnFullscreenListener,
            VideoPlayerEvents.OnPlaylistListener,
            VideoPlayerEvents.OnPlaylistItemListener,
            VideoPlayerEvents.OnIdleListener,
            VideoPlayerEvents.OnCompleteListener,
            VideoPlayerEvents.OnErrorListener,
            VideoPlayerEvents.OnSetupErrorListener,
            VideoPlayerEvents.OnBufferListener,
            VideoPlayerEvents.OnSeekedListener,
            VideoPlayerEvents.OnTimeListener,
            VideoPlayerEvents.OnControlsListener,
            VideoPlayerEvents.OnVisualQualityListener,
            VideoPlayerEvents.OnSeekListener,
            VideoPlayerEvents.OnFirstFrameListener,
            VideoPlayerEvents.OnLevelsListener,
            VideoPlayerEvents.OnLevelsChangedListener,
            VideoPlayerEvents.OnCaptionsListListener,
            VideoPlayerEvents.OnCaptionsChangedListener,
            VideoPlayerEvents.OnMuteListener,
            VideoPlayerEvents.OnDisplayClickListener {

        /**
         * Publishes the paused state before rebuilding the notification, because showNotification
         * reads that state to choose the Play button.
         */
        @Override
        public void onPause(PauseEvent pauseEvent) {
            mPlayerEventsInterface.onPause(pauseEvent);
            setPlaybackState(PlaybackStateCompat.STATE_PAUSED);
            showNotification();
        }

        /**
         * Same order as onPause: the playing state is set first so that showNotification adds the
         * Pause button.
         */
        @Override
        public void onPlay(PlayEvent playEvent) {
            mPlayerEventsInterface.onPlay(playEvent);
            setPlaybackState(PlaybackStateCompat.STATE_PLAYING);
            showNotification();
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
        public void onControls(ControlsEvent controlsEvent) {
            mPlayerEventsInterface.onControls(controlsEvent);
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
        public void onFirstFrame(FirstFrameEvent firstFrameEvent) {
            mPlayerEventsInterface.onFirstFrame(firstFrameEvent);
        }

        @Override
        public void onFullscreen(FullscreenEvent fullscreenEvent) {
            mPlayerEventsInterface.onFullscreen(fullscreenEvent);
        }

        @Override
        public void onIdle(IdleEvent idleEvent) {
            mPlayerEventsInterface.onIdle(idleEvent);
        }

        @Override
        public void onLevelsChanged(LevelsChangedEvent levelsChangedEvent) {
            mPlayerEventsInterface.onLevelsChanged(levelsChangedEvent);
        }

        @Override
        public void onLevels(LevelsEvent levelsEvent) {
            mPlayerEventsInterface.onLevels(levelsEvent);
        }

        @Override
        public void onMute(MuteEvent muteEvent) {
            mPlayerEventsInterface.onMute(muteEvent);
        }

        /**
         * Replaces the ACTION_START placeholder with the book title and the item's description and
         * media id. The notification is not rebuilt here, so the new text appears on the next
         * showNotification call.
         */
        @Override
        public void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {

            PlaylistItem item = playlistItemEvent.getPlaylistItem();
            MediaMetadataCompat mediaMetadataCompat = new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, audioBookTitle)
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, audioBookTitle)
                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, item.getDescription())
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, item.getMediaId())
                    .build();
            mMediaSessionCompat.setMetadata(mediaMetadataCompat);

            // Artwork is added in a second pass. A builder seeded from the current metadata keeps
            // the title fields just set and only adds the bitmap.
            if (notificationBitmap != null && mMediaSessionCompat != null) {
                MediaMetadataCompat currentMetadata = mMediaSessionCompat.getController().getMetadata();
                MediaMetadataCompat.Builder builder = currentMetadata == null ?
                        new MediaMetadataCompat.Builder() :
                        new MediaMetadataCompat.Builder(currentMetadata);
                MediaMetadataCompat bmpMetadata = builder
                        .putBitmap(MediaMetadataCompat.METADATA_KEY_ART, notificationBitmap)
                        .build();
                mMediaSessionCompat.setMetadata(bmpMetadata);
            }
            // Forwarded after the session metadata is updated, so the client sees the event with
            // the session already current.
            mPlayerEventsInterface.onPlaylistItem(playlistItemEvent);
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

        /**
         * Setup errors stop here and are not forwarded to mPlayerEventsInterface, so the client
         * never receives them.
         */
        @Override
        public void onSetupError(SetupErrorEvent setupErrorEvent) {
            // ignore
        }
    }

    /**
     * Target of the transport controls used in onStartCommand: play, pause and stop reach the
     * player.
     */
    private class MediaSessionCallback extends MediaSessionCompat.Callback {
        /**
         * Reached from the transport controls used in onStartCommand and from media buttons, which
         * the session flags route here.
         */
        @Override
        public void onPlay() {
            mPlayer.play();
            super.onPlay();
        }

        @Override
        public void onPause() {
            mPlayer.pause();
            super.onPause();
        }

        @Override
        public void onStop() {
            // Stopping here does not release the session or stop the service. Only stopPlayer does
            // that.
            mPlayer.stop();
            super.onStop();
        }

    }
}
