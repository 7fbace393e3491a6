/*
 * Stand-in for the JW Player SDK's JWPlayerView (the SDK is not served). It keeps its PlayerConfig,
 * the playlist with the current item, the state, the position in seconds and the rate, and plays on
 * a clock instead of decoding media: while playing, the position moves on by the rate each second
 * and a TimeEvent is fired, until the item's duration (read from the media's metadata when the
 * item loads; 0 while unknown) is reached and a CompleteEvent is fired. play, pause, stop, seek and
 * playlistItem change that state and fire the matching events to the listeners added. Events are
 * posted to the main thread, never fired from inside a call or the constructor. Loading an item
 * (the playlist at construction, or playlistItem) takes LOAD_MILLIS, as a stream does, before
 * PlaylistEvent and PlaylistItemEvent fire and an autostart config starts playing. A listener
 * added twice is kept once.
 */
package com.longtailvideo.jwplayer;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.events.*;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class JWPlayerView extends FrameLayout {
    private static final long LOAD_MILLIS = 300;
    private static final long TICK_MILLIS = 1000;

    private enum State { IDLE, PLAYING, PAUSED, COMPLETE }

    private final PlayerConfig mConfig;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<Class<?>, List<Object>> mListeners = new HashMap<>();
    private State mState = State.IDLE;
    private int mIndex;
    private double mPosition;
    private double mDuration;
    private double mRate = 1;
    private boolean mFirstFrameShown;
    private boolean mFullscreen;
    private boolean mBackgroundAudio;

    private Runnable mPendingLoad;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mPosition += mRate * TICK_MILLIS / 1000.0;
            if (mDuration > 0 && mPosition >= mDuration) {
                mPosition = mDuration;
                mState = State.COMPLETE;
            } else {
                mHandler.postDelayed(this, TICK_MILLIS);
            }
            final double position = mPosition;
            fire(VideoPlayerEvents.OnTimeListener.class, l -> l.onTime(new TimeEvent(position)));
            if (mState == State.COMPLETE) {
                fire(VideoPlayerEvents.OnCompleteListener.class, l -> l.onComplete(new CompleteEvent()));
            }
        }
    };

    public JWPlayerView(Context context, PlayerConfig config) {
        super(context);
        mConfig = config;
        if (!config.getPlaylist().isEmpty()) {
            load(true, config.getAutostart());
        }
    }

    public void play() {
        if (mState == State.PLAYING || getPlaylistItem() == null) {
            return;
        }
        if (mState == State.COMPLETE || (mState == State.IDLE && mFirstFrameShown)) {
            mPosition = 0;
            mFirstFrameShown = false;
        }
        mState = State.PLAYING;
        fire(VideoPlayerEvents.OnPlayListener.class, l -> l.onPlay(new PlayEvent()));
        if (!mFirstFrameShown) {
            mFirstFrameShown = true;
            fire(VideoPlayerEvents.OnFirstFrameListener.class, l -> l.onFirstFrame(new FirstFrameEvent()));
        }
        mHandler.postDelayed(mTick, TICK_MILLIS);
    }

    public void pause() {
        if (mState != State.PLAYING) {
            return;
        }
        mHandler.removeCallbacks(mTick);
        mState = State.PAUSED;
        fire(VideoPlayerEvents.OnPauseListener.class, l -> l.onPause(new PauseEvent()));
    }

    /** Stops playing; the position stays where it stopped until the next play starts over. */
    public void stop() {
        mHandler.removeCallbacks(mTick);
        mHandler.removeCallbacks(mPendingLoad);
        if (mState != State.IDLE) {
            mState = State.IDLE;
            fire(VideoPlayerEvents.OnIdleListener.class, l -> l.onIdle(new IdleEvent()));
        }
    }

    public void seek(double position) {
        mPosition = Math.max(0, mDuration > 0 ? Math.min(position, mDuration) : position);
        fire(VideoPlayerEvents.OnSeekListener.class, l -> l.onSeek(new SeekEvent()));
        fire(VideoPlayerEvents.OnSeekedListener.class, l -> l.onSeeked(new SeekedEvent()));
    }

    public double getPosition() {
        return mPosition;
    }

    public double getDuration() {
        return mDuration;
    }

    public double getPlaybackRate() {
        return mRate;
    }

    /**
     * allowRotation is ignored and the view's size and layout do not change: only the flag flips
     * and a FullscreenEvent fires. The SDK's setFullscreen actually takes the player into or out
     * of fullscreen.
     */
    public void setFullscreen(boolean state, boolean allowRotation) {
        if (mFullscreen != state) {
            mFullscreen = state;
            fire(VideoPlayerEvents.OnFullscreenListener.class, l -> l.onFullscreen(new FullscreenEvent()));
        }
    }

    public boolean getFullscreen() {
        return mFullscreen;
    }

    /**
     * The stub only stores this flag and nothing reads it, so playback is the same either way. In
     * the SDK it keeps the audio playing while the app is in the background.
     */
    public void setBackgroundAudio(boolean backgroundAudio) {
        mBackgroundAudio = backgroundAudio;
    }

    public PlaylistItem getPlaylistItem() {
        List<PlaylistItem> playlist = mConfig.getPlaylist();
        return mIndex < playlist.size() ? playlist.get(mIndex) : null;
    }

    public int getPlaylistIndex() {
        return mIndex;
    }

    /** Loads the item at index and plays it from its start. */
    public void playlistItem(int index) {
        if (index < 0 || index >= mConfig.getPlaylist().size()) {
            return;
        }
        stop();
        mIndex = index;
        mPosition = 0;
        mFirstFrameShown = false;
        load(false, true);
    }

    private void load(final boolean wholePlaylist, final boolean start) {
        mPendingLoad = new Runnable() {
            @Override
            public void run() {
                mDuration = readDuration(getPlaylistItem());
                if (wholePlaylist) {
                    fire(VideoPlayerEvents.OnPlaylistListener.class, l -> l.onPlaylist(new PlaylistEvent()));
                }
                final PlaylistItem item = getPlaylistItem();
                fire(VideoPlayerEvents.OnPlaylistItemListener.class, l -> l.onPlaylistItem(new PlaylistItemEvent(item)));
                if (start) {
                    play();
                }
            }
        };
        mHandler.postDelayed(mPendingLoad, LOAD_MILLIS);
    }

    private static double readDuration(PlaylistItem item) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(item.getFile(), new HashMap<String, String>());
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return millis == null ? 0 : Long.parseLong(millis) / 1000.0;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private void add(Class<?> type, Object listener) {
        List<Object> list = mListeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            mListeners.put(type, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    private void remove(Class<?> type, Object listener) {
        List<Object> list = mListeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** Posts the event; it reaches the listeners of its type that are added when it runs. */
    private <L> void fire(final Class<L> type, final Consumer<L> call) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<Object> list = mListeners.get(type);
                if (list != null) {
                    for (Object listener : new ArrayList<>(list)) {
                        call.accept(type.cast(listener));
                    }
                }
            }
        });
    }

    /**
     * Only the play, pause, first frame, playlist, playlist item, idle, seek, seeked, time,
     * fullscreen and complete listeners ever get events here. The setup error, buffer, error,
     * levels, captions, controls, display click, mute and visual quality listeners are stored but
     * never called, unlike the SDK, which fires them as those things happen.
     */
    public void addOnPlayListener(VideoPlayerEvents.OnPlayListener l) { add(VideoPlayerEvents.OnPlayListener.class, l); }
    public void removeOnPlayListener(VideoPlayerEvents.OnPlayListener l) { remove(VideoPlayerEvents.OnPlayListener.class, l); }
    public void addOnPauseListener(VideoPlayerEvents.OnPauseListener l) { add(VideoPlayerEvents.OnPauseListener.class, l); }
    public void removeOnPauseListener(VideoPlayerEvents.OnPauseListener l) { remove(VideoPlayerEvents.OnPauseListener.class, l); }
    public void addOnFirstFrameListener(VideoPlayerEvents.OnFirstFrameListener l) { add(VideoPlayerEvents.OnFirstFrameListener.class, l); }
    public void removeOnFirstFrameListener(VideoPlayerEvents.OnFirstFrameListener l) { remove(VideoPlayerEvents.OnFirstFrameListener.class, l); }
    public void addOnSetupErrorListener(VideoPlayerEvents.OnSetupErrorListener l) { add(VideoPlayerEvents.OnSetupErrorListener.class, l); }
    public void removeOnSetupErrorListener(VideoPlayerEvents.OnSetupErrorListener l) { remove(VideoPlayerEvents.OnSetupErrorListener.class, l); }
    public void addOnPlaylistListener(VideoPlayerEvents.OnPlaylistListener l) { add(VideoPlayerEvents.OnPlaylistListener.class, l); }
    public void removeOnPlaylistListener(VideoPlayerEvents.OnPlaylistListener l) { remove(VideoPlayerEvents.OnPlaylistListener.class, l); }
    public void addOnPlaylistItemListener(VideoPlayerEvents.OnPlaylistItemListener l) { add(VideoPlayerEvents.OnPlaylistItemListener.class, l); }
    public void removeOnPlaylistItemListener(VideoPlayerEvents.OnPlaylistItemListener l) { remove(VideoPlayerEvents.OnPlaylistItemListener.class, l); }
    public void addOnBufferListener(VideoPlayerEvents.OnBufferListener l) { add(VideoPlayerEvents.OnBufferListener.class, l); }
    public void removeOnBufferListener(VideoPlayerEvents.OnBufferListener l) { remove(VideoPlayerEvents.OnBufferListener.class, l); }
    public void addOnIdleListener(VideoPlayerEvents.OnIdleListener l) { add(VideoPlayerEvents.OnIdleListener.class, l); }
    public void removeOnIdleListener(VideoPlayerEvents.OnIdleListener l) { remove(VideoPlayerEvents.OnIdleListener.class, l); }
    public void addOnErrorListener(VideoPlayerEvents.OnErrorListener l) { add(VideoPlayerEvents.OnErrorListener.class, l); }
    public void removeOnErrorListener(VideoPlayerEvents.OnErrorListener l) { remove(VideoPlayerEvents.OnErrorListener.class, l); }
    public void addOnSeekListener(VideoPlayerEvents.OnSeekListener l) { add(VideoPlayerEvents.OnSeekListener.class, l); }
    public void removeOnSeekListener(VideoPlayerEvents.OnSeekListener l) { remove(VideoPlayerEvents.OnSeekListener.class, l); }
    public void addOnTimeListener(VideoPlayerEvents.OnTimeListener l) { add(VideoPlayerEvents.OnTimeListener.class, l); }
    public void removeOnTimeListener(VideoPlayerEvents.OnTimeListener l) { remove(VideoPlayerEvents.OnTimeListener.class, l); }
    public void addOnFullscreenListener(VideoPlayerEvents.OnFullscreenListener l) { add(VideoPlayerEvents.OnFullscreenListener.class, l); }
    public void removeOnFullscreenListener(VideoPlayerEvents.OnFullscreenListener l) { remove(VideoPlayerEvents.OnFullscreenListener.class, l); }
    public void addOnLevelsChangedListener(VideoPlayerEvents.OnLevelsChangedListener l) { add(VideoPlayerEvents.OnLevelsChangedListener.class, l); }
    public void removeOnLevelsChangedListener(VideoPlayerEvents.OnLevelsChangedListener l) { remove(VideoPlayerEvents.OnLevelsChangedListener.class, l); }
    public void addOnLevelsListener(VideoPlayerEvents.OnLevelsListener l) { add(VideoPlayerEvents.OnLevelsListener.class, l); }
    public void removeOnLevelsListener(VideoPlayerEvents.OnLevelsListener l) { remove(VideoPlayerEvents.OnLevelsListener.class, l); }
    public void addOnCaptionsListListener(VideoPlayerEvents.OnCaptionsListListener l) { add(VideoPlayerEvents.OnCaptionsListListener.class, l); }
    public void removeOnCaptionsListListener(VideoPlayerEvents.OnCaptionsListListener l) { remove(VideoPlayerEvents.OnCaptionsListListener.class, l); }
    public void addOnCaptionsChangedListener(VideoPlayerEvents.OnCaptionsChangedListener l) { add(VideoPlayerEvents.OnCaptionsChangedListener.class, l); }
    public void removeOnCaptionsChangedListener(VideoPlayerEvents.OnCaptionsChangedListener l) { remove(VideoPlayerEvents.OnCaptionsChangedListener.class, l); }
    public void addOnControlsListener(VideoPlayerEvents.OnControlsListener l) { add(VideoPlayerEvents.OnControlsListener.class, l); }
    public void removeOnControlsListener(VideoPlayerEvents.OnControlsListener l) { remove(VideoPlayerEvents.OnControlsListener.class, l); }
    public void addOnDisplayClickListener(VideoPlayerEvents.OnDisplayClickListener l) { add(VideoPlayerEvents.OnDisplayClickListener.class, l); }
    public void removeOnDisplayClickListener(VideoPlayerEvents.OnDisplayClickListener l) { remove(VideoPlayerEvents.OnDisplayClickListener.class, l); }
    public void addOnMuteListener(VideoPlayerEvents.OnMuteListener l) { add(VideoPlayerEvents.OnMuteListener.class, l); }
    public void removeOnMuteListener(VideoPlayerEvents.OnMuteListener l) { remove(VideoPlayerEvents.OnMuteListener.class, l); }
    public void addOnVisualQualityListener(VideoPlayerEvents.OnVisualQualityListener l) { add(VideoPlayerEvents.OnVisualQualityListener.class, l); }
    public void removeOnVisualQualityListener(VideoPlayerEvents.OnVisualQualityListener l) { remove(VideoPlayerEvents.OnVisualQualityListener.class, l); }
    public void addOnSeekedListener(VideoPlayerEvents.OnSeekedListener l) { add(VideoPlayerEvents.OnSeekedListener.class, l); }
    public void removeOnSeekedListener(VideoPlayerEvents.OnSeekedListener l) { remove(VideoPlayerEvents.OnSeekedListener.class, l); }
    public void addOnCompleteListener(VideoPlayerEvents.OnCompleteListener l) { add(VideoPlayerEvents.OnCompleteListener.class, l); }
    public void removeOnCompleteListener(VideoPlayerEvents.OnCompleteListener l) { remove(VideoPlayerEvents.OnCompleteListener.class, l); }
}
