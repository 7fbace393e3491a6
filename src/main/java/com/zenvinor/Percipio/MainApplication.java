package com.zenvinor.Percipio;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.facebook.react.ReactPackage;
import com.zenvinor.Percipio.PercipioBrowser.BrowserBridgePackage;

import java.util.Arrays;
import java.util.List;

/**
 * The app: it lists the React Native packages the host registers and creates the "Percipio"
 * notification channel that the background player services post to.
 */
public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Percipio", "Percipio",
                    NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    /** A new set each call, as the host asks once for the packages of one React instance. */
    public List<ReactPackage> getPackages() {
        return Arrays.<ReactPackage>asList(new JWAudioPackage(), new JWPlayerBridgePackage(),
                new BrowserBridgePackage());
    }
}
