/*
 * Drives the PercipioHost test harness through one scripted session and prints each call with what
 * it produced, with no assertions. It mounts the audio player view with a config and sends it
 * commands through JWPlayerAudioModule. It then mounts the video view and drives
 * JWPlayerBridgeModule, and finally launches a link through PercipioBrowser and reads the activity
 * that was started. Each command goes through host.call, then host.advance for simulated time,
 * then printNewEvents. The printed counter is the only state these steps share.
 */
package com.zenvinor.Percipio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The Percipio start: React Native's part of a host app, run with
 * {@code mvn -B test -Dtest=PercipioHostExample}. It mounts the audiobook player view with a config,
 * sends a few commands from "JS", does the same with the course (video) player view, opens a link
 * through PercipioBrowser and prints what came back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, shadows = {LinkedMediaSessionShadows.Session.class,
        LinkedMediaSessionShadows.Controller.class, LinkedMediaSessionShadows.Controls.class})
public class PercipioHostExample {
    // One host serves the whole test, so events from both player views pile up in the single
    // host.reactContext list.
    private final PercipioHost host = new PercipioHost();
    // Count of emitted events already printed. It is used as a start index into that list and only
    // ever moves forward to its size.
    private int printed;

    // Prints the tail of the emitted-event list from index printed onward, then moves printed to
    // the end. For example, with 2 events printed and 5 emitted, it prints events 3 to 5 and sets
    // printed to 5.
    private void printNewEvents() {
        for (Pair<String, Object> event : host.reactContext.getEmittedEvents().subList(printed,
                host.reactContext.getEmittedEvents().size())) {
            System.out.println("  event " + event.first + " " + event.second);
        }
        printed = host.reactContext.getEmittedEvents().size();
    }

    // Shortcut for the first player, which sends to JWPlayerAudioModule.
    private void command(String json, long thenMillis) throws Exception {
        command("JWPlayerAudioModule", json, thenMillis);
    }

    private void command(String module, String json, long thenMillis) throws Exception {
        System.out.println("JS -> " + module + ".sendNativeEvents(" + json + ")");
        host.call(module, "sendNativeEvents", json);
        // Advances the host by thenMillis before printing, so the print includes events that come
        // that much simulated time after the call. A value of 0 prints only what came out at once.
        host.advance(thenMillis);
        printNewEvents();
    }

    @Test
    public void run() throws Exception {
        String config = PercipioHost.audioConfig(60);
        System.out.println("JS renders <JWPlayerAudioView config=" + config + ">");
        host.mount("JWPlayerAudioView", config);
        // Waits until the mounted view has emitted at least two events before advancing time, so
        // the first print starts with the view's first events.
        host.runUntil(() -> host.reactContext.getEmittedEvents().size() >= 2);
        host.advance(3000);
        printNewEvents();
        // Reads the notification under id 2392 from the Robolectric shadow of the notification
        // manager. The print below reads shown.actions[0], so it needs at least one action.
        android.app.Notification shown = shadowOf((android.app.NotificationManager)
                host.app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getNotification(2392);
        System.out.println("  notification \"" + shown.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)
                + "\" with action " + shown.actions[0].title);

        command("{\"key\":\"playerData\"}", 0);
        command("{\"key\":\"seek30+\"}", 600);
        command("{\"key\":\"onPause\"}", 600);
        command("{\"key\":\"chapterChange\",\"value\":300}", 600);
        command("{\"key\":\"onPlay\"}", 4000);
        command("{\"key\":\"playerData\"}", 0);
        command("{\"key\":\"onBack\"}", 600);

        String course = PercipioHost.videoConfig(0);
        System.out.println("JS renders <JWPlayerBridgeView config=" + course + ">");
        host.mount("JWPlayerBridgeView", course);
        host.advance(3000);
        printNewEvents();
        // The same id is read again, so this shows the notification as it stands after the video
        // view was mounted, and all its actions are printed.
        shown = shadowOf((android.app.NotificationManager)
                host.app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getNotification(2392);
        System.out.print("  notification \"" + shown.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + "\" with actions");
        for (android.app.Notification.Action action : shown.actions) {
            System.out.print(" " + action.title);
        }
        System.out.println();
        command("JWPlayerBridgeModule", "{\"key\":\"nextVideoSelected\",\"value\":1}", 2000);
        command("JWPlayerBridgeModule", "{\"key\":\"onPause\"}", 600);
        command("JWPlayerBridgeModule", "{\"key\":\"playerData\"}", 0);
        command("JWPlayerBridgeModule", "{\"key\":\"onBack\"}", 600);

        host.installBrowser();
        System.out.println("JS -> PercipioBrowser.launchPercipioBrowser(https://content.example.org/course/3, ...)");
        // The arguments after the URL are passed as given. The callback prints its first argument
        // only if the module calls it.
        host.call("PercipioBrowser", "launchPercipioBrowser", "https://content.example.org/course/3",
                "item-7", "search", "course-3", "#336699", "xapi",
                (com.facebook.react.bridge.Callback) args -> System.out.println("  errorCallback " + args[0]));
        // Takes the next activity intent the app started, through the Robolectric shadow, and
        // prints its data with MainActivity.linkedContentItemId read right after the launch.
        Intent tab = shadowOf(host.app).getNextStartedActivity();
        System.out.println("  Custom Tab " + tab.getData() + ", tracking item " + MainActivity.linkedContentItemId);
    }
}
