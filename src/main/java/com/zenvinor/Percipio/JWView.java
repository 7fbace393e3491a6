package com.zenvinor.Percipio;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.IBinder;
import android.widget.FrameLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.configuration.PlaybackRateConfig;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.configuration.SkinConfig;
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
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;
import com.zenvinor.Percipio.BackgroundVideoPlayer.BackgroundVideoService;
import com.zenvinor.Percipio.BackgroundVideoPlayer.VideoPlayerEventsInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The course player view ("JWPlayerBridgeView"), the video sibling of JWAudioView. Its config holds
 * the course (id, title, imageUrl, cssUrl, cDuration: the seconds already watched) and its videos in
 * toc, each {url, title}; playback starts at the video whose url is the config's url. The player
 * lives in BackgroundVideoService so it outlives the view; this view embeds it and reports progress
 * to JS through the "events" device event, as {payload: "{key, id, cuepoint (the video's index in
 * toc), endcuepoint (its position), duration, playbackRate}"}.
 *
 * A downloaded video plays from its local file (onVideoDownloaded). While the network is down
 * (networkStatus), going back or selecting a video moves only among downloaded ones.
 */
public class JWView extends FrameLayout implements VideoPlayerEventsInterface {
    /** Read by BackgroundVideoService's "previous"; set from JS through networkStatus. */
    public static boolean networkStatus = true;

    JWPlayerView mPlayer;
    private Activity activity;
    private ReactContext reactContext;
    private BackgroundVideoService.ServiceBinder mService;
    private boolean mIsBound = false;
    private PlayerConfig playerConfig;
    private JSONObject videoConfig;
    /** The stream url of each toc video, by playlist index; a downloaded item's file differs. */
    private final List<String> videoUrls = new ArrayList<String>();
    private int startIndex = 0;
    private int duration = 0;
    private boolean playerPlayBack = false;
    private double currentPosition = 0;

    public JWView(ReactContext context, ReactApplicationContext applicationContext) {
        super(context);
        reactContext = context;
        activity = ((ReactContext) getContext()).getCurrentActivity();
    }

    public void setupConfig(String videoConfigData) {
        try {
            videoConfig = new JSONObject(videoConfigData);
            String startUrl = videoConfig.getString("url");
            String imageUrl = videoConfig.getString("imageUrl");
            String courseTitle = videoConfig.getString("title");
            JSONArray toc = videoConfig.getJSONArray("toc");
            duration = videoConfig.getInt("cDuration");
            String cssUrl = videoConfig.getString("cssUrl");
            List<PlaylistItem> playlist = new ArrayList<PlaylistItem>();
            videoUrls.clear();
            for (int i = 0; i < toc.length(); i++) {
                JSONObject video = toc.getJSONObject(i);
                PlaylistItem item = new PlaylistItem(video.getString("url"));
                item.setTitle(video.getString("title"));
                item.setDescription(courseTitle);
                item.setImage(imageUrl);
                playlist.add(item);
                videoUrls.add(item.getFile());
            }
            startIndex = Math.max(0, videoUrls.indexOf(startUrl));
            playerConfig = new PlayerConfig.Builder()
                    .playlist(playlist)
                    .playbackRates(PlaybackRateConfig.Factory.createPlaybackRateConfig(new float[]{0.5f, 1, 1.25f, 1.5f, 2f}))
                    .skinConfig(new SkinConfig.Builder().name("hiding-fullscreen-button").url(cssUrl).build())
                    .autostart(true)
                    .build();
            // A second setup (the "setup" command after the config prop) replaces the player.
            if (mService != null) {
                createPlayer();
            } else {
                activity.bindService(new Intent(reactContext, BackgroundVideoService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
                mIsBound = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void createPlayer() {
        if (mPlayer != null) {
            mPlayer.stop();
            removeView(mPlayer);
        }
        // The callbacks go in before the player exists, so no event finds them unset.
        mService.setCallbacks(this);
        mService.createPlayer(activity, playerConfig, startIndex, true);
        mPlayer = mService.getPlayer();
        addView(mPlayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Intent intent = new Intent(reactContext, BackgroundVideoService.class);
        intent.putExtra(BackgroundVideoService.ACTION, BackgroundVideoService.ACTION_START);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            reactContext.startForegroundService(intent);
        } else {
            reactContext.startService(intent);
        }
    }

    public void doUnbindService() {
        if (mService != null) {
            mService.clearPlayer();
            mService = null;
        }
        if (mIsBound) {
            activity.unbindService(mServiceConnection);
            mIsBound = false;
        }
    }

    public void removeNotification() {
        mService.removeNotification();
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder binder) {
            mService = (BackgroundVideoService.ServiceBinder) binder;
            createPlayer();
        }

        public void onServiceDisconnected(ComponentName className) {
            mService = null;
        }
    };

    /** The video at that toc index; offline, the first downloaded one from there on. */
    public void onNextVideoSelectedListener(int index) {
        if (networkStatus) {
            mPlayer.playlistItem(index);
        } else {
            onNextOfflineItem(index);
        }
    }

    public void onNetworkStatusListener(boolean status) {
        networkStatus = status;
    }

    private boolean isDownloaded(int index) {
        return !playerConfig.getPlaylist().get(index).getFile().equals(videoUrls.get(index));
    }

    @Override
    public void onNextOfflineItem(int newIndex) {
        for (int i = newIndex; i >= 0 && i < videoUrls.size(); i++) {
            if (isDownloaded(i)) {
                mPlayer.playlistItem(i);
                return;
            }
        }
    }

    @Override
    public int onPrevOfflineItem(int newIndex) {
        for (int i = Math.min(newIndex, videoUrls.size() - 1); i >= 0; i--) {
            if (isDownloaded(i)) {
                return i;
            }
        }
        return -1;
    }

    /** data: {url, path}. The video plays from the downloaded file from its next load on. */
    public void onVideoDownloaded(JSONObject data) {
        int index = videoUrls.indexOf(data.optString("url"));
        if (index >= 0) {
            playerConfig.getPlaylist().get(index).setFile(data.optString("path"));
        }
    }

    /** data: {url}. */
    public void onVideoDeleted(JSONObject data) {
        onVideoDeleted(data.optString("url"));
    }

    /**
     * The video's download is gone, so it plays from its stream again. If it is the one playing,
     * playback stops, and JS gets the position it stopped at.
     */
    public void onVideoDeleted(String url) {
        int index = videoUrls.indexOf(url);
        if (index >= 0 && isDownloaded(index)) {
            playerConfig.getPlaylist().get(index).setFile(url);
            if (index == mPlayer.getPlaylistIndex()) {
                mPlayer.stop();
                preparePayload("videoDeleted");
            }
        }
    }

    /** data: {url}. The playing video is a live event whose stream moved there. */
    public void onLiveEventUrlChange(JSONObject data) {
        videoUrls.set(mPlayer.getPlaylistIndex(), data.optString("url"));
        mPlayer.getPlaylistItem().setFile(data.optString("url"));
        onLiveEventInit();
    }

    /** The live event has begun: the playing video is loaded again, now from the live stream. */
    public void onLiveEventInit() {
        mPlayer.playlistItem(mPlayer.getPlaylistIndex());
    }

    /**
     * Sends a progress record for payloadKey. It sends nothing (the exception is printed) before
     * setupConfig and the service have given the view its config and player.
     */
    public void preparePayload(String payloadKey) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("key", payloadKey);
            payload.put("id", videoConfig.getString("id"));
            payload.put("cuepoint", mPlayer.getPlaylistIndex());
            payload.put("endcuepoint", mPlayer.getPosition());
            payload.put("duration", duration);
            payload.put("playbackRate", mPlayer.getPlaybackRate());
            WritableMap event = Arguments.createMap();
            event.putString("payload", payload.toString());
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("events", event);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPlay(PlayEvent playEvent) {
        playerPlayBack = true;
        preparePayload("onPlay");
    }

    @Override
    public void onPause(PauseEvent pauseEvent) {
        playerPlayBack = false;
        preparePayload("onPause");
    }

    @Override
    public void onComplete(CompleteEvent completeEvent) {
        preparePayload("beforeComplete");
    }

    /** duration counts whole seconds played, as in JWAudioView. */
    @Override
    public void onTime(TimeEvent timeEvent) {
        if (playerPlayBack && currentPosition != Math.floor(timeEvent.getPosition())) {
            currentPosition = Math.floor(timeEvent.getPosition());
            duration++;
        }
    }

    @Override
    public void seekBackward() {
        mService.seekBackward();
    }

    @Override
    public void seekForward() {
        mService.seekForward();
    }

    @Override
    public void chapterChange(int currentChapterNo) {
        mService.chapterChange(currentChapterNo);
    }

    /** Public here, as the interface declares it; View's own is protected. */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onNetworkStatusListener() {
    }

    @Override
    public void onMeta(MetaEvent metaEvent) {
    }

    @Override
    public void onFullscreen(FullscreenEvent fullscreenEvent) {
    }

    @Override
    public void onError(ErrorEvent errorEvent) {
    }

    @Override
    public void onIdle(IdleEvent idleEvent) {
    }

    @Override
    public void onBuffer(BufferEvent bufferEvent) {
    }

    @Override
    public void onLevels(LevelsEvent levelsEvent) {
    }

    @Override
    public void onLevelsChanged(LevelsChangedEvent levelsChangedEvent) {
    }

    @Override
    public void onAudioTracks(AudioTracksEvent audioTracksEvent) {
    }

    @Override
    public void onAudioTrackChanged(AudioTrackChangedEvent audioTrackChangedEvent) {
    }

    @Override
    public void onSeek(SeekEvent seekEvent) {
    }

    @Override
    public void onPlaylist(PlaylistEvent playlistEvent) {
    }

    @Override
    public void onPlaylistComplete(PlaylistCompleteEvent playlistCompleteEvent) {
    }

    @Override
    public void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
    }

    @Override
    public void onCaptionsList(CaptionsListEvent captionsListEvent) {
    }

    @Override
    public void onCaptionsChanged(CaptionsChangedEvent captionsChangedEvent) {
    }

    @Override
    public void onMute(MuteEvent muteEvent) {
    }

    @Override
    public void onVisualQuality(VisualQualityEvent visualQualityEvent) {
    }

    @Override
    public void onSeeked(SeekedEvent seekedEvent) {
    }

    @Override
    public void onControls(ControlsEvent controlsEvent) {
    }

    @Override
    public void onDisplayClick(DisplayClickEvent displayClickEvent) {
    }

    @Override
    public void onFirstFrame(FirstFrameEvent firstFrameEvent) {
    }
}
