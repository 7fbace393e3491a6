package com.zenvinor.Percipio;

import android.app.Activity;

/**
 * The app's screen, which hosts the React Native views. The player and browser code keep their
 * shared state here: isActivePlayback is set once audio has played and lets playback resume after
 * a phone call; the linkedContent fields hold the tracking details of the content last opened in a
 * Custom Tab.
 */
public class MainActivity extends Activity {
    public static boolean isActivePlayback = false;
    public static String linkedContentItemId;
    public static String linkedContentLaunchSource;
    public static String linkedContentProviderContext;
    public static String linkedContentTrackingMethod;
}
