/*
 * Defines the callbacks an audio player implementer must handle. Most take one event object from
 * the JW Player SDK events package and return nothing. The rest are seek and chapter commands,
 * Android configuration and key callbacks, and a network hook with no arguments. The interface
 * keeps no state and sets no call order, so any ordering comes from whoever raises the events.
 */
package com.zenvinor.Percipio.BackgroundAudioPlayer;

import android.content.res.Configuration;
import android.view.KeyEvent;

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
import com.longtailvideo.jwplayer.events.TimeEvent;
import com.longtailvideo.jwplayer.events.VisualQualityEvent;

/**
 * No method has a default body, so an implementer must define every one; an empty body is how an
 * event gets ignored.
 */
public interface PlayerEventsInterface {
    public void onMeta(MetaEvent metaEvent);
    public void onFullscreen(FullscreenEvent fullscreenEvent);
    public void onError(ErrorEvent errorEvent);
    public void onIdle(IdleEvent idleEvent);
    public void onBuffer(BufferEvent bufferEvent);
    public void onPlay(PlayEvent playEvent);
    public void onTime(TimeEvent timeEvent);
    public void onLevels(LevelsEvent levelsEvent);
    public void onLevelsChanged(LevelsChangedEvent levelsChangedEvent);
    public void onAudioTracks(AudioTracksEvent audioTracksEvent);
    public void onAudioTrackChanged(AudioTrackChangedEvent audioTrackChangedEvent);
    public void onSeek(SeekEvent seekEvent);
    public void onComplete(CompleteEvent completeEvent);
    public void onPlaylist(PlaylistEvent playlistEvent);
    public void onPlaylistComplete(PlaylistCompleteEvent playlistCompleteEvent);
    public void onPlaylistItem(PlaylistItemEvent playlistItemEvent);
    public void onCaptionsList(CaptionsListEvent captionsListEvent);
    public void onCaptionsChanged(CaptionsChangedEvent captionsChangedEvent);
    public void onMute(MuteEvent muteEvent);
    public void onVisualQuality(VisualQualityEvent visualQualityEvent);
    /**
     * The parameter is the SeekedEvent raised once a seek finishes. The
     * earlier onSeek takes the SeekEvent raised when a seek starts.
     */
    public void onSeeked(SeekedEvent seekedEvent);
    public void onPause(PauseEvent pauseEvent);
    /**
     * Neither seekBackward nor seekForward takes an amount or a position, so the step size is left
     * entirely to the implementer.
     */
    public void seekBackward();
    public void seekForward();
    /**
     * The chapter number is a plain int with no bound enforced here, so range checks against the
     * actual chapter count belong in the implementer.
     */
    public void chapterChange(int currentChapterNo);
    /**
     * Has the same parameter as Activity.onConfigurationChanged, so an activity's argument can be
     * passed straight through.
     */
    public void onConfigurationChanged(Configuration newConfig);
    /**
     * Has the same shape as Activity.onKeyDown, and the boolean goes back to the caller, which
     * under that platform convention reads true as handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event);
    public void onControls(ControlsEvent controlsEvent);
    public void onDisplayClick(DisplayClickEvent displayClickEvent);
    public void onFirstFrame(FirstFrameEvent firstFrameEvent);
    /**
     * Unlike the event handlers, it receives no event object, so the implementer must read the
     * network state itself.
     */
    public void onNetworkStatusListener();
}
