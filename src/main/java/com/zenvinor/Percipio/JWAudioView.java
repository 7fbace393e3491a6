/*
 * Hosts an audio player inside a React Native view. A JSON config string is parsed into a player
 * setup and the cover image is loaded. A bound background service then creates the player, which
 * this view embeds, and the view registers itself for that player's callbacks. Phone calls and
 * audio focus loss pause playback, and a flag set after a short delay lets playback resume when a
 * call ends. Play, pause, seek, first frame, completion and chapter changes are turned into a JSON
 * payload and emitted to JavaScript as an "events" device event. setupConfig must run before the
 * service connects, because onServiceConnected reads playerConfig, audioImageBitmap and
 * audioBookTitle, and mPlayer and mService stay null until that connection arrives.
 */
package com.zenvinor.Percipio;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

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
import com.longtailvideo.jwplayer.events.SetupErrorEvent;
import com.longtailvideo.jwplayer.events.TimeEvent;
import com.longtailvideo.jwplayer.events.VisualQualityEvent;
import com.longtailvideo.jwplayer.media.captions.Caption;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.zenvinor.Percipio.BackgroundAudioPlayer.BackgroundAudioService;
import com.zenvinor.Percipio.BackgroundAudioPlayer.PlayerEventsInterface;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The view implements PlayerEventsInterface so that the background service, through setCallbacks,
 * can deliver player events and seek and chapter commands to it.
 */
@Instrumented
public class JWAudioView extends LinearLayout implements AudioManager.OnAudioFocusChangeListener, PlayerEventsInterface {
    /**
     * This is the player built by the bound service. It stays null until onServiceConnected runs,
     * and each method that dereferences it assumes the connection has already arrived.
     */
    private JWPlayerView mPlayer;
    private CoordinatorLayout mCoordinatorLayout;
    private FrameLayout mFrameLayout;
    private Activity activity = null;
    private float[] playbackRates = null;
    JWPlayerView jwPlayerView = null;
    PlayerConfig playerConfig = null;
    /**
     * Starts as cDuration from the config. While playing, onTime adds one for each new
     * whole-second position. The result is reported as "duration" in every payload.
     */
    public int duration = 0;
    /**
     * True from onPlay until onPause. It decides whether a call pauses the player and whether
     * onTime counts seconds.
     */
    public boolean playerPlayBack = false;
    /**
     * Holds the last floored position that onTime counted, so a repeat of the same second is not
     * counted twice.
     */
    public double currentPosition = 0;
    public String currentPlayingTitle = "";
    public ImageView playerImage = null;
    public View child = null;
    public String audioPlayerImageUrl = "";
    public String audioBookTitle = "";
    public Bitmap audioImageBitmap = null;
    private boolean mIsBound = false;
    AudioManager audioManager;
    TelephonyManager mTelephonyMgr;
    PhoneStateListener mPhoneStateListener;
    /**
     * The last state reported by the call listener. It starts at 0, which is
     * TelephonyManager.CALL_STATE_IDLE.
     */
    int telephoneState = 0;
    /**
     * Set to true only by an AUDIOFOCUS_GAIN callback. The return value of requestAudioFocus does
     * not change it, so onPlay keeps requesting focus until a gain callback arrives.
     */
    boolean isAudioFocused = false;
    /**
     * Marks that playback was paused by a call and should resume when the call state returns to
     * idle.
     */
    boolean isPlayerPlayed = false;

    /**
     * Binder of the audio service. It is assigned only in onServiceConnected.
     */
    public BackgroundAudioService.ServiceBinder mService;
    private KillNotificationsService mKillNotificationService;
    ReactContext reactContext;
    public ReactApplicationContext reactApplicationContext;
    public JSONObject audioConfig;
    public JSONArray tocArray;
    private int lastCuePoint;
    private String title;

    /**
     * The current activity must be non-null here: it supplies the layout inflater, and later it
     * binds both services.
     */
    public JWAudioView(ReactContext context, ReactApplicationContext applicationContext) {
        super(context);
        reactContext = context;
        activity = ((ReactContext) getContext()).getCurrentActivity();
        // This default keeps playerConfig non-null; setupConfig replaces it with the real playlist
        // and settings.
        playerConfig = new PlayerConfig.Builder().build();
        // The layout is inflated without a parent and attached to this view by addView below. The
        // player view is added to mFrameLayout later.
        child = activity.getLayoutInflater().inflate(R.layout.jwplayeraudioview, null);
        mCoordinatorLayout = (CoordinatorLayout) child.findViewById(R.id.activity_audio_jwplayerview);
        mFrameLayout = (FrameLayout) child.findViewById(R.id.playerlayout);
        playerImage = (ImageView) mFrameLayout.findViewById(R.id.playerimage);
        audioManager = (AudioManager) reactContext.getSystemService(Context.AUDIO_SERVICE);
        mTelephonyMgr = (TelephonyManager) reactContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        addView(child);
    }

    /**
     * Every key read here must be present: url, imageUrl, id, title, toc, cDuration and cssUrl. A
     * missing key or a wrong type throws. The catch then only prints the error, so the image load
     * and the service bind never happen.
     */
    public void setupConfig(String audioConfigData) {
        try {
            audioConfig = new JSONObject(audioConfigData);
            String audioUrl = audioConfig.getString("url");
            String imageUrl = audioConfig.getString("imageUrl");
            String mediaId = audioConfig.getString("id");
            String bookTitle = audioConfig.getString("title");
            tocArray = audioConfig.getJSONArray("toc");
            duration = audioConfig.getInt("cDuration");
            String cssUrl = audioConfig.getString("cssUrl");
            // This local array, not the field with the same name, is what reaches the player
            // config. It offers rates from 0.5x to 2x.
            float[] playbackRates = new float[]{0.5f, 1, 1.25f, 1.5f, 2f};
            SkinConfig skinConfig = new SkinConfig.Builder().name("hiding-fullscreen-button").url(cssUrl).build();
            audioPlayerImageUrl = imageUrl;
            audioBookTitle = bookTitle;
            // The playlist has one item, and autostart means playback begins as soon as the
            // service creates the player from this config.
            playerConfig = new PlayerConfig.Builder()
                    .playlist(this.preparePlaylist(audioUrl, bookTitle, mediaId))
                    .playbackRates(PlaybackRateConfig.Factory.createPlaybackRateConfig(playbackRates))
                    .skinConfig(skinConfig)
                    .autostart(true)
                    .build();
            // The service is bound once the cover image has loaded (or failed to load)
            Picasso.get().load(imageUrl).into(playerImage, new Callback() {
                @Override
                public void onSuccess() {
                    // Picasso has set the drawable by the time onSuccess runs, so its bitmap can
                    // be handed to createPlayer. On error, audioImageBitmap stays null.
                    audioImageBitmap = ((BitmapDrawable) playerImage.getDrawable()).getBitmap();
                    doBindService();
                }

                @Override
                public void onError(Exception e) {
                    doBindService();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Binds the notification service first, then the audio service, then starts listening for call
     * state. mIsBound becomes true when the bind is requested, before any connection arrives.
     */
    public void doBindService() {
        doBackgroundBindService();
        activity.bindService(new Intent(reactContext, BackgroundAudioService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
        mIsBound = true;
        mPhoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Stored so that onPlay can pause again if playback starts while a call is still
                // active.
                telephoneState = state;
                if (mPlayer != null) {
                    switch (state) {
                        // Pause during a call and resume once it has ended
                        case TelephonyManager.CALL_STATE_RINGING:
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                            // Only a pause of active playback arms a resume, so a call that
                            // arrives while already paused never starts playback afterwards.
                            if (playerPlayBack) {
                                mPlayer.pause();
                                // The flag is set 2000 ms later so that it is not wiped by
                                // onPause, which clears isPlayerPlayed when this pause takes
                                // effect.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        isPlayerPlayed = true;
                                    }
                                }, 2000);
                            }
                            break;

                        // Any other state, such as CALL_STATE_IDLE, resumes playback only if a
                        // call pause armed the flag and MainActivity.isActivePlayback is still
                        // true. Clearing the flag afterwards stops a second idle report from
                        // playing again.
                        default:

                            if (isPlayerPlayed && MainActivity.isActivePlayback) {
                                mPlayer.play();
                                isPlayerPlayed = false;
                            }
                            break;
                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        // Stays registered until doUnbindService switches it to LISTEN_NONE.
        mTelephonyMgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Both connections are unbound only while mIsBound is true. The call listener is removed
     * either way. If onServiceDisconnected has already cleared mIsBound, the unbind calls are
     * skipped.
     */
    public void doUnbindService() {
        // mService is set only in onServiceConnected. If the bind was requested but the connection
        // never arrived, mService is null here and there is no player to clear.
        if (mIsBound) {
            if (mService != null) {
                mService.clearPlayer();
            }
            activity.unbindService(mServiceConnection);
            activity.unbindService(mKillerConnection);
            mIsBound = false;
        }
        if (mPhoneStateListener != null) {
            mTelephonyMgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * BIND_AUTO_CREATE creates KillNotificationsService if it is not running. mKillerConnection
     * then starts it and posts the notification.
     */
    public void doBackgroundBindService() {
        activity.bindService(new Intent(reactContext, KillNotificationsService.class), mKillerConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Once connected, the service builds the player from playerConfig, the cover bitmap and the
     * title. This view embeds that player and starts the service, then registers itself for
     * callbacks.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder binder) {
            mService = (BackgroundAudioService.ServiceBinder) binder;
            mService.createPlayer(activity, playerConfig, audioImageBitmap, audioBookTitle);
            mPlayer = mService.getPlayer();
            jwPlayerView = mPlayer;
            // The player view fills the frame that holds the cover image.
            mFrameLayout.addView(mPlayer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            Intent intent = new Intent(reactContext, BackgroundAudioService.class);
            intent.putExtra("ACTION", "ACTION_START");
            // From Android O onward, starting a service from the background requires
            // startForegroundService, and the started service must then enter the foreground.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                reactContext.startForegroundService(intent);
            } else {
                reactContext.startService(intent);
            }
            mService.setCallbacks(JWAudioView.this);
            // Set again here so that a reconnection after onServiceDisconnected marks the service
            // as bound.
            mIsBound = true;
        }

        public void onServiceDisconnected(ComponentName className) {
            mIsBound = false;
        }
    };

    /**
     * Starts KillNotificationsService through the service instance its binder exposes. It then
     * posts a notification with KillNotificationsService.NOTIFICATION_ID, and tapping that
     * notification opens MainActivity.
     */
    private ServiceConnection mKillerConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            KillNotificationsService.KillBinder killBinder = (KillNotificationsService.KillBinder) service;

            Intent killServiceIntent = new Intent(reactContext, KillNotificationsService.class);
            killBinder.service.startService(killServiceIntent);

            Notification notification = new Notification(R.mipmap.notification_icon, "Percipio", System.currentTimeMillis());
            Intent notificationIntent = new Intent(reactContext, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(reactContext, 0, notificationIntent, 0);
            notification.contentIntent = pendingIntent;

            NotificationManager notificationManager = (NotificationManager) reactContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(KillNotificationsService.NOTIFICATION_ID, notification);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    // Forces an immediate measure and layout pass at the current size
    private final Runnable measureAndLayout = new Runnable() {
        @Override
        public void run() {
            measure(View.MeasureSpec.makeMeasureSpec(getWidth(),
                    View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(getHeight(),
                            View.MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    };

    /**
     * A measure and layout pass is queued after every request. Views added after React has laid
     * out this view, such as the player in onServiceConnected, then get sized on the next
     * main-loop turn.
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
        post(measureAndLayout);
    }

    /**
     * Builds a single item whose media id is id. The title argument is not used.
     */
    public List<PlaylistItem> preparePlaylist(String url, String title, String id) {

        List<PlaylistItem> playlist = new ArrayList<PlaylistItem>();
        PlaylistItem item = new PlaylistItem(url);
        item.setMediaId(id);
        playlist.add(item);
        return playlist;
    }

    /**
     * Builds one caption for each object that has both "file" and "label". An entry that fails to
     * parse is skipped, so the list can be shorter than the input.
     */
    public List<Caption> prepareCaptions(JSONArray captionsData) {

        List<Caption> playCaptions = new ArrayList<Caption>();
        for (int i = 0; i < captionsData.length(); i++) {
            try {
                JSONObject json = captionsData.getJSONObject(i);
                playCaptions.add(new Caption
                        .Builder()
                        .file(json.getString("file"))
                        .label(json.getString("label"))
                        .build());
            } catch (Exception ex) {

            }
        }
        return playCaptions;
    }

    /**
     * Seeks to the config's "position" and then reports onFirstFrame. If "position" is missing,
     * the exception skips both the seek and the report.
     */
    @Override
    public void onFirstFrame(FirstFrameEvent firstFrameEvent) {
        try {
            mPlayer.seek(audioConfig.getInt("position"));
            preparePayload("onFirstFrame");
        } catch (Exception ex) {

        }
    }

    /**
     * Goes through mService, so it needs the service connection to have arrived.
     */
    public void playPause(boolean value) {
        mService.playPause(value);
    }

    @Override
    public void onAudioTrackChanged(AudioTrackChangedEvent audioTrackChangedEvent) {
    }

    @Override
    public void onAudioTracks(AudioTracksEvent audioTracksEvent) {

    }

    @Override
    public void onBuffer(BufferEvent bufferEvent) {

    }

    @Override
    public void onCaptionsChanged(CaptionsChangedEvent captionsChangedEvent) {
    }

    @Override
    public void onCaptionsList(CaptionsListEvent captionsListEvent) {
    }

    /**
     * Completion is reported under the key "beforeComplete".
     */
    @Override
    public void onComplete(CompleteEvent completeEvent) {
        preparePayload("beforeComplete");
    }

    @Override
    public void onControls(ControlsEvent controlsEvent) {
    }

    @Override
    public void onDisplayClick(DisplayClickEvent displayClickEvent) {
    }

    @Override
    public void onError(ErrorEvent errorEvent) {
    }

    @Override
    public void onFullscreen(FullscreenEvent fullscreenEvent) {
    }

    @Override
    public void onIdle(IdleEvent idleEvent) {
    }

    @Override
    public void onLevels(LevelsEvent levelsEvent) {

    }

    @Override
    public void onLevelsChanged(LevelsChangedEvent levelsChangedEvent) {

    }

    @Override
    public void onMeta(MetaEvent metaEvent) {

    }

    @Override
    public void onMute(MuteEvent muteEvent) {
    }

    /**
     * Clears the resume flag too, so a pause by the user cancels any pending resume after a call.
     * The delayed runnable in the call listener sets the flag again after this runs.
     */
    @Override
    public void onPause(PauseEvent pauseEvent) {
        playerPlayBack = false;
        isPlayerPlayed = false;
        preparePayload("onPause");
    }

    @Override
    public void onNetworkStatusListener() {

    }

    public void onNetworkStatusListener(int status) {

    }

    /**
     * Marks playback active both here and in MainActivity.isActivePlayback, reports onPlay, and
     * asks for music-stream focus if this view does not hold it yet.
     */
    @Override
    public void onPlay(PlayEvent playEvent) {
        playerPlayBack = true;
        preparePayload("onPlay");
        MainActivity.isActivePlayback = true;

        if (!isAudioFocused) {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        // Covers playback that starts while a call is ringing or active, for example through
        // autostart or a user tap.
        if (telephoneState == TelephonyManager.CALL_STATE_RINGING || telephoneState == TelephonyManager.CALL_STATE_OFFHOOK) {
            mPlayer.pause();
            // As in the call listener: the pause fires onPause, which clears isPlayerPlayed, so
            // the resume flag is set 2 seconds later.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    isPlayerPlayed = true;
                }
            }, 2000);
        }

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

    /**
     * The onSeek report runs 500 ms after the seek event, so the payload reads the player's
     * position at that later moment, not at the moment the event fires.
     */
    @Override
    public void onSeek(SeekEvent seekEvent) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                preparePayload("onSeek");
            }
        }, 500);

    }

    @Override
    public void onSeeked(SeekedEvent seekedEvent) {

    }

    /**
     * Counts listened seconds. Starting from currentPosition 0, positions 10.2, 10.7 and 11.1
     * floor to 10, 10 and 11, which adds 2. A jump from 11 to 60 also adds only 1.
     */
    @Override
    public void onTime(TimeEvent timeEvent) {
        if (playerPlayBack && currentPosition != Math.floor(timeEvent.getPosition())) {
            currentPosition = Math.floor(timeEvent.getPosition());
            duration++;
        }
    }

    public void onSetupError(SetupErrorEvent setupErrorEvent) {

    }

    @Override
    public void onVisualQuality(VisualQualityEvent visualQualityEvent) {

    }

    /**
     * A gain callback only records the focus and does not resume playback. All three kinds of loss
     * pause playback, including the one that allows ducking.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                isAudioFocused = true;
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                isAudioFocused = false;
                mPlayer.pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                isAudioFocused = false;
                mPlayer.pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                isAudioFocused = false;
                mPlayer.pause();
                break;
        }

    }

    private DeviceEventManagerModule.RCTDeviceEventEmitter emitter() {
        return reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
    }

    /**
     * Any failure to emit, such as an exception while fetching the emitter module, is swallowed,
     * and the event is simply dropped.
     */
    private void pushPayload(String eventName, WritableMap params) {
        try {
            emitter().emit(eventName, params);
        } catch (Exception ex) {

        }
    }

    /**
     * Puts event under the key eventName and emits the map as the device event "events". For
     * example, sendEvent("payload", json) sends {payload: json}. An empty name or an empty event
     * sends nothing.
     */
    public void sendEvent(String eventName, String event) {
        if ((eventName.length() > 0) && (event.length() > 0)) {
            WritableMap payload = Arguments.createMap();
            payload.putString(eventName, event);
            pushPayload("events", payload);
        }

    }

    @Override
    public void seekForward() {
        mService.seekForward();
    }

    @Override
    public void seekBackward() {
        mService.seekBackward();
    }

    /**
     * startcuepoint is the configured resume position, and both endcuepoint and seeks are the
     * player's current position. startcuepoint is lowered to the end's integer value. For example,
     * position 120 with the player at 45.6 gives startcuepoint 45 and endcuepoint 45.6. The method
     * always returns null; the payload leaves only through sendEvent. Before setup or before the
     * player exists, the error is only printed.
     */
    public String preparePayload(String payloadKey) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("key", payloadKey);
            payload.put("startcuepoint", audioConfig.getInt("position"));
            payload.put("endcuepoint", mPlayer.getPosition());
            payload.put("duration", duration);
            payload.put("id", audioConfig.getString("id"));
            payload.put("playbackRate", mPlayer.getPlaybackRate());
            payload.put("seeks", mPlayer.getPosition());
            if (payload.getInt("startcuepoint") > payload.getInt("endcuepoint")) {
                payload.put("startcuepoint", payload.getInt("endcuepoint"));
            }
            this.sendEvent("payload", payload.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public void sendCurrentPlayerDetails() {
        preparePayload("playerData");
    }

    /**
     * Negative indexes are ignored. Otherwise the service switches chapter first, and then the
     * payload is sent.
     */
    @Override
    public void chapterChange(int chapterIndex) {
        if (chapterIndex >= 0) {
            mService.chapterChange(chapterIndex);
            preparePayload("chapterChange");

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The layout is requested before the superclass handles the change, which also queues
        // measureAndLayout.
        this.requestLayout();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while in fullscreen only leaves fullscreen and returns false instead of passing the
        // key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && mPlayer.getFullscreen()) {
            mPlayer.setFullscreen(false, true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
