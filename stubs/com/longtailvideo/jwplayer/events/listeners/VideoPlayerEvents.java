/*
 * Stand-in for the JW Player SDK's VideoPlayerEvents (the SDK is not served): one listener
 * interface for each player event that JWPlayerView reports.
 */
package com.longtailvideo.jwplayer.events.listeners;

import com.longtailvideo.jwplayer.events.*;

/**
 * This stub declares only some of the SDK's listener interfaces. It has none for MetaEvent,
 * AudioTracksEvent or AudioTrackChangedEvent, although the SDK's VideoPlayerEvents has a listener
 * for each of them.
 */
public interface VideoPlayerEvents {
    interface OnPlayListener {
        void onPlay(PlayEvent event);
    }

    interface OnPauseListener {
        void onPause(PauseEvent event);
    }

    interface OnFirstFrameListener {
        void onFirstFrame(FirstFrameEvent event);
    }

    interface OnSetupErrorListener {
        void onSetupError(SetupErrorEvent event);
    }

    interface OnPlaylistListener {
        void onPlaylist(PlaylistEvent event);
    }

    interface OnPlaylistItemListener {
        void onPlaylistItem(PlaylistItemEvent event);
    }

    interface OnBufferListener {
        void onBuffer(BufferEvent event);
    }

    interface OnIdleListener {
        void onIdle(IdleEvent event);
    }

    interface OnErrorListener {
        void onError(ErrorEvent event);
    }

    interface OnSeekListener {
        void onSeek(SeekEvent event);
    }

    interface OnTimeListener {
        void onTime(TimeEvent event);
    }

    interface OnFullscreenListener {
        void onFullscreen(FullscreenEvent event);
    }

    interface OnLevelsChangedListener {
        void onLevelsChanged(LevelsChangedEvent event);
    }

    interface OnLevelsListener {
        void onLevels(LevelsEvent event);
    }

    interface OnCaptionsListListener {
        void onCaptionsList(CaptionsListEvent event);
    }

    interface OnCaptionsChangedListener {
        void onCaptionsChanged(CaptionsChangedEvent event);
    }

    interface OnControlsListener {
        void onControls(ControlsEvent event);
    }

    interface OnDisplayClickListener {
        void onDisplayClick(DisplayClickEvent event);
    }

    interface OnMuteListener {
        void onMute(MuteEvent event);
    }

    interface OnVisualQualityListener {
        void onVisualQuality(VisualQualityEvent event);
    }

    interface OnSeekedListener {
        void onSeeked(SeekedEvent event);
    }

    interface OnCompleteListener {
        void onComplete(CompleteEvent event);
    }
}
