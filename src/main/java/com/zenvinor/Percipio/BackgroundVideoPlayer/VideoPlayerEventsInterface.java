/*
 * Defines the callbacks a video player implementer must handle, mostly one per JW Player event
 * class imported, plus seek, chapter, configuration, key and network hooks. Its handler set
 * matches PlayerEventsInterface in the audio package, with two offline-item hooks added. The two
 * interfaces are unrelated types, since neither extends the other, so one cannot stand in where
 * the other is expected. No state is held and no call order is fixed here.
 */
package com.zenvinor.Percipio.BackgroundVideoPlayer;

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
 * No method has a default body, so every implementer must define all of them, including events it
 * ignores.
 */
public interface VideoPlayerEventsInterface {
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
     * The parameter is the SeekedEvent raised once a seek finishes,
     * unlike onSeek's SeekEvent at its start.
     */
    public void onSeeked(SeekedEvent seekedEvent);
    public void onPause(PauseEvent pauseEvent);
    /**
     * No step argument is passed, so the size of a backward or forward seek is decided by the
     * implementer.
     */
    public void seekBackward();
    public void seekForward();
    /**
     * The chapter number arrives as a bare int with no range check, so validating it against the
     * chapters is the implementer's job.
     */
    public void chapterChange(int currentChapterNo);
    public void onConfigurationChanged(Configuration newConfig);
    /**
     * Mirrors Activity.onKeyDown, so an activity can forward its key codes and return the result,
     * where true by platform convention means handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event);
    public void onControls(ControlsEvent controlsEvent);
    public void onDisplayClick(DisplayClickEvent displayClickEvent);
    public void onFirstFrame(FirstFrameEvent firstFrameEvent);
    /**
     * Takes no argument, so the implementer must fetch the current network state on its own.
     */
    public void onNetworkStatusListener();
    /**
     * Takes the new offline item index and returns nothing, so the caller gets no result back from
     * the move.
     */
    public void onNextOfflineItem(int newIndex);
    /**
     * Unlike onNextOfflineItem, this returns an int to the caller; what that value means is set by
     * the implementer, not by this contract.
     */
    public int onPrevOfflineItem(int newIndex);
}
