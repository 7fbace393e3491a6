/*
 * Robolectric tests that drive the audiobook player the way a React Native screen would, through
 * PercipioHost. Each test mounts "JWPlayerAudioView" with a config and waits until the bound
 * BackgroundAudioService has made its player. It then sends JSON commands to JWPlayerAudioModule
 * and checks the "events" payloads that reached JS, the notification, its media session and the
 * service bindings. Time moves only through host.advance and host.runUntil, so each command is
 * followed by a fixed advance that lets posted handlers and started-service intents run before
 * anything is asserted.
 */
package com.zenvinor.Percipio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.longtailvideo.jwplayer.JWPlayerView;
import com.zenvinor.Percipio.BackgroundAudioPlayer.BackgroundAudioService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;


@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, shadows = {LinkedMediaSessionShadows.Session.class,
        LinkedMediaSessionShadows.Controller.class, LinkedMediaSessionShadows.Controls.class})
public class JWAudioTest {
    // JUnit makes a new test instance for each test method, so each test gets its own host,
    // services and React context.
    private final PercipioHost host = new PercipioHost();
    // Set by startPlaying, and left null in tests that never call it.
    private JWAudioView view;

    // Reads the player through the service's binder on every call instead of caching it, so it is
    // null until the service has made one; runUntil polls exactly that.
    private JWPlayerView player() {
        return ((BackgroundAudioService.ServiceBinder) host.audioService.onBind(null)).getPlayer();
    }

    // position becomes the config's "position" field, in seconds of the book. After the player
    // exists, one more second lets the first payloads arrive.
    private void startPlaying(int position) throws Exception {
        view = (JWAudioView) host.mount("JWPlayerAudioView", PercipioHost.audioConfig(position));
        host.runUntil(() -> player() != null);
        host.advance(1000);
    }

    // The 600 ms after each command lets the module's posted work and any service intents run, so
    // host.last() already holds the reply.
    private void send(String command) throws Exception {
        host.call("JWPlayerAudioModule", "sendNativeEvents", command);
        host.advance(600);
    }

    // Unlike host.last(), this keeps the latest payload with this key even when other payloads
    // came after it. It gives null when none matches.
    private JSONObject last(String key) throws Exception {
        JSONObject found = null;
        for (JSONObject payload : host.payloads()) {
            found = payload.getString("key").equals(key) ? payload : found;
        }
        return found;
    }

    @Test
    public void configPropStartsPlaybackInTheServicePlayer() throws Exception {
        startPlaying(0);

        // Only the first two payloads are checked, and their order matters: onPlay comes before
        // onFirstFrame.
        assertEquals("[onPlay, onFirstFrame]", host.payloadKeys().subList(0, 2).toString());
        // For audio, the service's player is moved into the view's playerlayout child, not into
        // the view itself.
        assertEquals(view.findViewById(R.id.playerlayout), player().getParent());
        assertEquals("Percipio", host.notification(2392).getChannelId());
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel("Percipio"));
        // The shown notification and the foreground notification share the id 2392.
        assertEquals(2392, shadowOf(host.audioService).getLastForegroundNotificationId());
    }

    @Test
    public void commandsFromJsDriveThePlayer() throws Exception {
        startPlaying(0);

        send("{\"key\":\"onPause\"}");
        assertEquals("onPause", host.last().getString("key"));
        // Starting from about 0 s, seek30+ reports 30.
        send("{\"key\":\"seek30+\"}");
        assertEquals(30, host.last().getInt("endcuepoint"));
        // chapterChange jumps to 120. seek30- then goes 120 - 30 = 90, and the paused position
        // stays 90 through the later commands.
        send("{\"key\":\"chapterChange\",\"value\":120}");
        assertEquals(120, last("chapterChange").getInt("endcuepoint"));
        send("{\"key\":\"seek30-\"}");
        assertEquals(90, host.last().getInt("endcuepoint"));
        send("{\"key\":\"onPlay\"}");
        assertEquals("onPlay", host.last().getString("key"));
        send("{\"key\":\"onBack\"}");
        JSONObject back = host.last();
        assertEquals("onBack", back.getString("key"));
        assertEquals(90, back.getInt("endcuepoint"));
        // onBack releases at least one of the view's service connections.
        assertTrue(shadowOf(host.app).getUnboundServiceConnections().size() > 0);
        host.advance(3000);
        // Even after onPlay, onBack and three more seconds, the reported position is still 90.
        send("{\"key\":\"playerData\"}");
        assertEquals(90, host.last().getInt("endcuepoint"));
    }

    @Test
    public void progressReachesJsAsEventsPayload() throws Exception {
        // Starts at 100 s. Five more seconds give an endcuepoint of at least 104, and duration is
        // endcuepoint minus the 100 s start.
        startPlaying(100);
        host.advance(5000);
        send("{\"key\":\"playerData\"}");

        JSONObject payload = host.last();
        assertEquals("playerData", payload.getString("key"));
        assertEquals(100, payload.getInt("startcuepoint"));
        assertTrue(payload.getInt("endcuepoint") >= 104);
        assertEquals(payload.getInt("endcuepoint") - 100, payload.getInt("duration"));
        assertEquals("book-42", payload.getString("id"));
        assertEquals(1, payload.getInt("playbackRate"));

        // A jump back before the saved start reports the start at the jump's target.
        send("{\"key\":\"chapterChange\",\"value\":30}");
        assertEquals(30, last("chapterChange").getInt("startcuepoint"));
    }

    @Test
    public void phoneCallPausesAndItsEndResumesOnlyWhatWasPlaying() throws Exception {
        startPlaying(0);
        TelephonyManager telephony = (TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE);

        // The shadowed TelephonyManager reports a ringing call. The pause payload is checked after
        // 2.5 s of clock.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        host.advance(2500);
        assertEquals("onPause", host.last().getString("key"));
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        host.advance(100);
        assertEquals("onPlay", host.last().getString("key"));

        AudioManager audio = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
        // Audio focus loss goes through the listener that the player registered with its last
        // focus request, and it pauses playback too.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        host.advance(100);
        assertEquals("onPause", host.last().getString("key"));

        // A call while paused leaves playback paused after it.
        int sent = host.payloads().size();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        host.advance(2500);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        host.advance(3000);
        // No payload at all came during or after the call: playback was neither paused again nor
        // resumed.
        assertEquals(sent, host.payloads().size());
    }

    @Test
    public void serviceShowsSessionAndNotificationControls() throws Exception {
        startPlaying(0);

        // The media session's token travels in the notification's extras. A controller built from
        // it reads the metadata through LinkedMediaSessionShadows.
        Notification shown = host.notification(2392);
        MediaSession.Token token = shown.extras.getParcelable(Notification.EXTRA_MEDIA_SESSION);
        MediaMetadata metadata = new MediaController(host.app, token).getMetadata();
        assertEquals("A Short Audiobook", metadata.getString(MediaMetadata.METADATA_KEY_TITLE));
        // The art bitmap comes from the cover image that the host registers for COVER.
        assertNotNull(metadata.getBitmap(MediaMetadata.METADATA_KEY_ART));
        assertEquals("A Short Audiobook", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Notification.Action action = shown.actions[0];
        assertEquals("Pause", action.title);

        // The PendingIntent's saved intent is started the way the system does on a tap. The host
        // then hands it to the audio service's onStartCommand.
        Intent pause = shadowOf(action.actionIntent).getSavedIntent();
        host.app.startService(pause);
        host.advance(600);
        assertEquals("onPause", host.last().getString("key"));
        // After the pause, the notification is rebuilt with Play as its first action.
        assertEquals("Play", host.notification(2392).actions[0].title);

        // The delete intent is read before resuming, so the stop acts on playing audio. Two
        // readings three seconds apart must be equal.
        Intent stop = shadowOf(host.notification(2392).deleteIntent).getSavedIntent();
        send("{\"key\":\"onPlay\"}");
        host.app.startService(stop);
        host.advance(3000);
        send("{\"key\":\"playerData\"}");
        double stoppedAt = host.last().getDouble("endcuepoint");
        host.advance(3000);
        send("{\"key\":\"playerData\"}");
        assertEquals(stoppedAt, host.last().getDouble("endcuepoint"), 0);
    }

    @Test
    public void killingTheAppClearsThePlayerNotification() throws Exception {
        startPlaying(0);
        assertNotNull(host.notification(KillNotificationsService.NOTIFICATION_ID));

        // Called directly, as the system does when the app's task is swiped away.
        host.killService.onTaskRemoved(new Intent());

        assertNull(host.notification(KillNotificationsService.NOTIFICATION_ID));
    }

    @Test
    public void unknownKeysAndBadJsonAreIgnored() throws Exception {
        startPlaying(0);
        // Each of the three sends must neither throw (send passes exceptions on) nor add a
        // payload.
        int sent = host.payloads().size();

        send("{\"key\":\"rewind\"}");
        send("not json");
        send("{\"value\":3}");

        assertEquals(sent, host.payloads().size());
        // The module still answers once the bad input has been ignored.
        send("{\"key\":\"playerData\"}");
        assertEquals("playerData", host.last().getString("key"));
    }

    @Test
    public void closingBeforeTheServiceConnectsUnbindsIt() throws Exception {
        // Mounts without startPlaying, so no time passes and no service connection has yet been
        // delivered.
        host.mount("JWPlayerAudioView", PercipioHost.audioConfig(0));
        // One main-thread task at a time, until the loaded cover has the view request its binds;
        // the connections come in later tasks.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Two bindService calls are expected. While the looper is idle, real time is given to
        // Picasso's threads and the clock is moved on.
        while (shadowOf(host.app).getBoundServiceConnections().size() < 2) {
            if (main.isIdle()) {
                Thread.sleep(10);
                ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            } else {
                main.runOneTask();
            }
        }

        // Called without send's advance, so the close arrives before the connection callbacks run.
        host.call("JWPlayerAudioModule", "sendNativeEvents", "{\"key\":\"closeNotification\"}");

        assertTrue(shadowOf(host.app).getUnboundServiceConnections().size() > 0);
        // With no client left, the system destroys the service, which never made a player.
        host.audioService.onDestroy();
    }
}
