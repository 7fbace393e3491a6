package com.zenvinor.Percipio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.zenvinor.Percipio.BackgroundAudioPlayer.BackgroundAudioService;
import com.zenvinor.Percipio.BackgroundVideoPlayer.BackgroundVideoService;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Does React Native's part for the Percipio packages, as a host app does: a ReactApplicationContext
 * on MainActivity, MainApplication's packages with their modules and view managers, views created
 * and given their props, module methods called by name. It also does the Android system's part that
 * Robolectric leaves out: it creates the app's services, hands their binders to bindService and
 * delivers the intents started for them.
 */
class PercipioHost {
    static final String COVER = "content://percipio.test/cover.png";
    static final String BOOK = "https://media.example.org/book.mp3";
    static final String[] VIDEOS = {"https://media.example.org/course/1.mp4",
            "https://media.example.org/course/2.mp4", "https://media.example.org/course/3.mp4"};

    final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    final ReactApplicationContext reactContext = new ReactApplicationContext(app);
    final BackgroundAudioService audioService = bindable(BackgroundAudioService.class);
    final KillNotificationsService killService = bindable(KillNotificationsService.class);
    final BackgroundVideoService videoService = bindable(BackgroundVideoService.class);
    private final List<NativeModule> modules = new ArrayList<>();
    private final List<ViewManager> viewManagers = new ArrayList<>();
    private int startId;

    PercipioHost() {
        // Each test is a new app process, so it gets a new Picasso: Robolectric keeps statics
        // between tests, and the Picasso of an earlier test may no longer finish its loads.
        try {
            java.lang.reflect.Field picasso = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
            picasso.setAccessible(true);
            picasso.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The system installs the app's content providers; Picasso's gives it its context.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        reactContext.onHostResume(activity);
        for (ReactPackage reactPackage : app.getPackages()) {
            modules.addAll(reactPackage.createNativeModules(reactContext));
            viewManagers.addAll(reactPackage.createViewManagers(reactContext));
        }
        // The cover image the config names, as a content provider would serve it.
        shadowOf(app.getContentResolver()).registerInputStream(Uri.parse(COVER),
                new ByteArrayInputStream(new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
        // The audiobook's stream, ten minutes long, as the player reads it from the network.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(BOOK, new HashMap<String, String>()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "600000");
        // The course's videos, two minutes each.
        for (String video : VIDEOS) {
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video, new HashMap<String, String>()),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, "120000");
        }
    }

    /** The device's part: a browser that shows https links and offers Custom Tabs. */
    void installBrowser() {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName activity = new ComponentName("org.example.browser", "org.example.browser.Main");
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        view.addDataScheme("https");
        pm.addActivityIfNotPresent(activity);
        pm.addIntentFilterForActivity(activity, view);
        ComponentName tabs = new ComponentName("org.example.browser", "org.example.browser.Tabs");
        pm.addServiceIfNotPresent(tabs);
        pm.addIntentFilterForService(tabs, new IntentFilter("android.support.customtabs.action.CustomTabsService"));
    }

    /** An audiobook config as the JS screen passes it, with the fields JWAudioView reads. */
    static String audioConfig(int position) throws Exception {
        return new JSONObject().put("url", BOOK).put("imageUrl", COVER)
                .put("id", "book-42").put("title", "A Short Audiobook").put("toc", new org.json.JSONArray())
                .put("cDuration", 0).put("cssUrl", "https://media.example.org/skin.css")
                .put("position", position).toString();
    }

    /** A course config as the JS screen passes it: its videos in toc, starting at VIDEOS[start]. */
    static String videoConfig(int start) throws Exception {
        org.json.JSONArray toc = new org.json.JSONArray();
        for (int i = 0; i < VIDEOS.length; i++) {
            toc.put(new JSONObject().put("url", VIDEOS[i]).put("title", "Lesson " + (i + 1)));
        }
        return new JSONObject().put("url", VIDEOS[start]).put("imageUrl", COVER).put("id", "course-7")
                .put("title", "A Short Course").put("toc", toc).put("cDuration", 0)
                .put("cssUrl", "https://media.example.org/skin.css").toString();
    }

    /** Creates the view of that name, puts it on the screen and gives it its config prop. */
    View mount(String viewName, String config) throws Exception {
        for (ViewManager manager : viewManagers) {
            if (manager.getName().equals(viewName)) {
                Method create = ViewManager.class.getDeclaredMethod("createViewInstance", ThemedReactContext.class);
                create.setAccessible(true);
                View view = (View) create.invoke(manager, new ThemedReactContext(reactContext, activity));
                ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
                for (Method method : manager.getClass().getMethods()) {
                    ReactProp prop = method.getAnnotation(ReactProp.class);
                    if (prop != null && prop.name().equals("config")) {
                        method.invoke(manager, view, config);
                    }
                }
                return view;
            }
        }
        throw new IllegalArgumentException("No view manager " + viewName);
    }

    /** A JS call of a native module's method. */
    void call(String moduleName, String methodName, Object... args) throws Exception {
        for (NativeModule module : modules) {
            if (module.getName().equals(moduleName)) {
                for (Method method : module.getClass().getMethods()) {
                    if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
                        method.invoke(module, args);
                        return;
                    }
                }
            }
        }
        throw new IllegalArgumentException("No method " + moduleName + "." + methodName);
    }

    /** The "events" payloads that reached JS, as JSON. */
    List<JSONObject> payloads() throws Exception {
        List<JSONObject> payloads = new ArrayList<>();
        for (Pair<String, Object> event : reactContext.getEmittedEvents()) {
            if (event.first.equals("events")) {
                payloads.add(new JSONObject(((com.facebook.react.bridge.WritableMap) event.second).getString("payload")));
            }
        }
        return payloads;
    }

    /** The last "events" payload that reached JS. */
    JSONObject last() throws Exception {
        List<JSONObject> payloads = payloads();
        return payloads.get(payloads.size() - 1);
    }

    /** The app's notification of that id, null when none is shown. */
    Notification notification(int id) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(id);
    }

    List<String> payloadKeys() throws Exception {
        List<String> keys = new ArrayList<>();
        for (JSONObject payload : payloads()) {
            keys.add(payload.getString("key"));
        }
        return keys;
    }

    /**
     * Runs the main thread until the condition holds, waiting for work on other threads (Picasso
     * loads the cover on its own threads and hands the result back after a short batching delay).
     */
    void runUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            runPending();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Lets the given time pass on the main thread's clock. */
    void advance(long millis) {
        long end = SystemClock.uptimeMillis() + millis;
        runPending();
        while (SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, end - SystemClock.uptimeMillis())));
            runPending();
        }
    }

    private void runPending() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (deliverStartedServices());
    }

    private boolean deliverStartedServices() {
        ShadowApplication shadowApp = shadowOf(app);
        boolean delivered = false;
        Intent intent;
        while ((intent = shadowApp.getNextStartedService()) != null) {
            // Robolectric lists each bindService call among the started services too. A bind
            // carries no extras, and BackgroundAudioService is only ever started with its ACTION.
            if (intent.getComponent().getClassName().equals(BackgroundVideoService.class.getName())) {
                if (intent.hasExtra(BackgroundVideoService.ACTION)) {
                    videoService.onStartCommand(intent, 0, ++startId);
                }
            } else if (!intent.getComponent().getClassName().equals(BackgroundAudioService.class.getName())) {
                killService.onStartCommand(intent, 0, ++startId);
            } else if (intent.hasExtra(BackgroundAudioService.ACTION)) {
                audioService.onStartCommand(intent, 0, ++startId);
            }
            delivered = true;
        }
        return delivered;
    }

    private <S extends Service> S bindable(Class<S> serviceClass) {
        S service = Robolectric.buildService(serviceClass).create().get();
        Intent intent = new Intent(app, serviceClass);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, serviceClass), service.onBind(intent));
        return service;
    }
}
