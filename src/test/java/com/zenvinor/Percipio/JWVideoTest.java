/*
 * The video counterpart of the audio tests. They mount "JWPlayerBridgeView", send commands to
 * JWPlayerBridgeModule and read BackgroundVideoService's player through its binder. Beyond
 * playback commands, they cover stepping through the course's three videos by notification actions
 * and media keys, and loading downloaded files when offline. They also cover what happens when a
 * download is deleted. Notification actions are tapped by starting their saved intents, which the
 * host delivers to the video service.
 */
package com.zenvinor.Percipio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.view.KeyEvent;

import com.longtailvideo.jwplayer.JWPlayerView;
import com.zenvinor.Percipio.BackgroundVideoPlayer.BackgroundVideoService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, shadows = {LinkedMediaSessionShadows.Session.class,
        LinkedMediaSessionShadows.Controller.class, LinkedMediaSessionShadows.Controls.class})
public class JWVideoTest {
    // Only passed as text in downloaded commands; no file is written there.
    private static final String SAVED = "/data/user/0/com.zenvinor.Percipio/files/";
    private final PercipioHost host = new PercipioHost();
    private JWView view;

    // JWView.networkStatus is static and outlives the test instance, so it is set back to true
    // after every test, whatever a test sent.
    @After
    public void networkBackUp() {
        JWView.networkStatus = true;
    }

    private JWPlayerView player() {
        return ((BackgroundVideoService.ServiceBinder) host.videoService.onBind(null)).getPlayer();
    }

    // video is the index into VIDEOS that the course config starts at.
    private void startPlaying(int video) throws Exception {
        view = (JWView) host.mount("JWPlayerBridgeView", PercipioHost.videoConfig(video));
        host.runUntil(() -> player() != null);
        host.advance(1000);
    }

    private void send(String command) throws Exception {
        host.call("JWPlayerBridgeModule", "sendNativeEvents", command);
        host.advance(600);
    }

    // downloaded(1), for example, reports course/2.mp4 as saved at SAVED + "1.mp4".
    private void downloaded(int video) throws Exception {
        send("{\"key\":\"onVideoDownloaded\",\"value\":{\"url\":\"" + PercipioHost.VIDEOS[video]
                + "\",\"path\":\"" + SAVED + video + ".mp4\"}}");
    }

    private Notification notification() {
        return host.notification(2392);
    }

    // Action titles in notification order, for example [Previous, Pause, Next].
    private List<String> actions() {
        List<String> titles = new ArrayList<>();
        for (Notification.Action action : notification().actions) {
            titles.add(action.title.toString());
        }
        return titles;
    }

    /** Taps the notification's action of that title, as the system starts its intent. */
    private void tap(String title) {
        // The whole title must match, so "Previous" never taps "Disabled Previous". When no title
        // matches, nothing starts, but the second still passes.
        for (Notification.Action action : notification().actions) {
            if (action.title.toString().equals(title)) {
                host.app.startService(shadowOf(action.actionIntent).getSavedIntent());
            }
        }
        host.advance(1000);
    }

    @Test
    public void configPropStartsTheCourseInTheServicePlayer() throws Exception {
        startPlaying(1);

        JSONObject first = host.payloads().get(0);
        assertEquals("onPlay", first.getString("key"));
        assertEquals("course-7", first.getString("id"));
        // cuepoint here is the playlist index the course started at.
        assertEquals(1, first.getInt("cuepoint"));
        // Unlike audio, the video player's parent is the view itself.
        assertEquals(view, player().getParent());
        assertEquals(PercipioHost.VIDEOS[1], player().getPlaylistItem().getFile());
        assertEquals(2392, shadowOf(host.videoService).getLastForegroundNotificationId());
    }

    @Test
    public void commandsFromJsDriveThePlayer() throws Exception {
        startPlaying(0);

        send("{\"key\":\"onPause\"}");
        assertEquals("onPause", host.last().getString("key"));
        // Selecting index 2 plays it and reports cuepoint 2. Three seconds later the position is
        // at least 3.
        send("{\"key\":\"nextVideoSelected\",\"value\":2}");
        assertEquals("onPlay", host.last().getString("key"));
        assertEquals(2, host.last().getInt("cuepoint"));
        host.advance(3000);
        send("{\"key\":\"playerData\"}");
        assertEquals("playerData", host.last().getString("key"));
        assertTrue(host.last().getInt("endcuepoint") >= 3);
        send("{\"key\":\"onBack\"}");
        assertEquals("onBack", host.last().getString("key"));
        assertTrue(shadowOf(host.app).getUnboundServiceConnections().size() > 0);
        // Besides unbinding, onBack removes notification 2392.
        assertNull(notification());
    }

    @Test
    public void setupStopNotificationAndLiveEventCommands() throws Exception {
        startPlaying(0);

        // substring(1) drops the config's opening brace, so "setup" and the config's fields form
        // one object, {"key":"setup","url":...}.
        send("{\"key\":\"setup\"," + PercipioHost.videoConfig(2).substring(1));
        assertEquals(2, host.last().getInt("cuepoint"));
        assertEquals(view, player().getParent());
        // After setup, the view holds exactly one child, the player.
        assertEquals(1, view.getChildCount());

        String live = "https://live.example.org/event/9.m3u8";
        // The live URL replaces the player's playlist item, and playback is reported as started.
        send("{\"key\":\"onLiveEventUrlChange\",\"value\":{\"url\":\"" + live + "\"}}");
        assertEquals(live, player().getPlaylistItem().getFile());
        assertEquals("onPlay", host.last().getString("key"));

        send("{\"key\":\"stopNotification\"}");
        assertNull(notification());
        send("{\"key\":\"playerData\"}");
        double stoppedAt = host.last().getDouble("endcuepoint");
        host.advance(3000);
        send("{\"key\":\"playerData\"}");
        assertEquals(stoppedAt, host.last().getDouble("endcuepoint"), 0);
    }

    @Test
    public void notificationAndHeadsetControlThePlaylist() throws Exception {
        startPlaying(1);
        // At the middle video all three actions are active.
        assertEquals("[Previous, Pause, Next]", actions().toString());
        MediaSession.Token token = notification().extras.getParcelable(Notification.EXTRA_MEDIA_SESSION);
        MediaController controller = new MediaController(host.app, token);
        assertEquals("Lesson 2", controller.getMetadata().getString(MediaMetadata.METADATA_KEY_TITLE));

        tap("Pause");
        assertEquals("onPause", host.last().getString("key"));
        assertEquals("[Previous, Play, Next]", actions().toString());

        // At the first video previous is greyed, and tapping it changes nothing.
        tap("Previous");
        assertEquals(0, host.last().getInt("cuepoint"));
        assertEquals("[Disabled Previous, Pause, Next]", actions().toString());
        tap("Disabled Previous");
        assertEquals(0, player().getPlaylistIndex());

        // Each media-next key goes controller to shadow to session callback. Two of them step 0 to
        // 1 to 2, where Next is disabled.
        for (int i = 0; i < 2; i++) {
            controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
            host.advance(1000);
        }
        assertEquals(2, host.last().getInt("cuepoint"));
        assertEquals("[Previous, Pause, Disabled Next]", actions().toString());
        tap("Disabled Next");
        assertEquals(2, player().getPlaylistIndex());

        // Dismissing the notification stops the video player.
        host.app.startService(shadowOf(notification().deleteIntent).getSavedIntent());
        host.advance(600);
        double stoppedAt = player().getPosition();
        host.advance(3000);
        assertEquals(stoppedAt, player().getPosition(), 0);
    }

    @Test
    public void offlinePreviousGoesBackToTheLastDownloadedVideo() throws Exception {
        // Starts at index 2 with only video 0 downloaded, then goes offline. Previous skips the
        // undownloaded video 1 and loads 0 from SAVED.
        startPlaying(2);
        downloaded(0);
        send("{\"key\":\"networkStatus\",\"value\":false}");

        tap("Previous");

        assertEquals(0, player().getPlaylistIndex());
        assertEquals(SAVED + "0.mp4", player().getPlaylistItem().getFile());
        assertEquals(0, host.last().getInt("cuepoint"));
        // Offline, a selected video that is not downloaded (nor any after it) is not loaded.
        send("{\"key\":\"nextVideoSelected\",\"value\":1}");
        assertEquals(0, player().getPlaylistIndex());
    }

    @Test
    public void deletingThePlayingDownloadStopsIt() throws Exception {
        // Videos 1 and 2 are downloaded, so selecting 1 plays its saved file.
        startPlaying(0);
        downloaded(1);
        downloaded(2);
        send("{\"key\":\"nextVideoSelected\",\"value\":1}");
        assertEquals(SAVED + "1.mp4", player().getPlaylistItem().getFile());

        // Deleting video 2, which is not the one playing, leaves onPlay as the last payload.
        send("{\"key\":\"onVideoDeleted\",\"value\":{\"url\":\"" + PercipioHost.VIDEOS[2] + "\"}}");
        assertEquals("onPlay", host.last().getString("key"));
        // Deleting the playing video's download puts its remote URL back as the playlist item and
        // stops playback.
        send("{\"key\":\"videoDeleted\",\"value\":\"" + PercipioHost.VIDEOS[1] + "\"}");

        assertEquals("videoDeleted", host.last().getString("key"));
        assertEquals(PercipioHost.VIDEOS[1], player().getPlaylistItem().getFile());
        double stoppedAt = player().getPosition();
        host.advance(3000);
        assertEquals(stoppedAt, player().getPosition(), 0);
    }

    @Test
    public void serviceDestroyedBeforeAnyPlayerRemovesItsNotification() throws Exception {
        // No view was mounted, so the service is destroyed without ever having made a player.
        host.videoService.onDestroy();

        assertNull(notification());
    }
}
