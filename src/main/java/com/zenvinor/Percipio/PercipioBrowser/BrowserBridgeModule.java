/*
 * Exposes a React Native module, named PercipioBrowser to JavaScript, that opens a URL in a Custom
 * Tab whose toolbar colour is given as a string. The constructor stores the React context in a
 * static field, which later launches use as their Context. launchPercipioBrowser turns the colour
 * string into an int with getHexValue and checks through getCustomTabsPackages that some installed
 * app offers the Custom Tabs service. It then launches the tab and records the item id, source,
 * context and tracking method on MainActivity's static fields. Failures are reported through the
 * JavaScript errorCallback instead of being thrown.
 */
package com.zenvinor.Percipio.PercipioBrowser;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsService;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.zenvinor.Percipio.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class BrowserBridgeModule extends ReactContextBaseJavaModule {

    public static final String REACT_CLASS = "PercipioBrowser";
    /**
     * Shared by every instance; each new module overwrites it, and launches read it from here.
     */
    private static ReactApplicationContext reactContext;

    public BrowserBridgeModule(final ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * Turns a "#"-prefixed colour string into an int. Length 7 or 9 goes straight to
     * Color.parseColor. Length 4 to 6 doubles characters 1 to 3, so "#abc" becomes "#aabbcc".
     * Length 2 or 3 repeats character 1 eight times, so "#f" becomes "#ffffffff". Other lengths
     * give 0, and anything parseColor rejects gives white.
     */
    public int getHexValue(String colorStr) {
        int color;
        try {
            if (colorStr.length() == 7 || colorStr.length() == 9) {
                color = Color.parseColor(colorStr);
            } else if (colorStr.length() == 4 || colorStr.length() == 5 || colorStr.length() == 6) {
                color = Color.parseColor("#" + colorStr.charAt(1) + colorStr.charAt(1)
                        + colorStr.charAt(2) + colorStr.charAt(2) + colorStr.charAt(3)
                        + colorStr.charAt(3));
            } else if (colorStr.length() == 2 || colorStr.length() == 3) {
                color = Color.parseColor("#" + colorStr.charAt(1) + colorStr.charAt(1)
                        + colorStr.charAt(1) + colorStr.charAt(1) + colorStr.charAt(1)
                        + colorStr.charAt(1) + colorStr.charAt(1) + colorStr.charAt(1));
            } else {
                color = 0;
            }
        } catch (IllegalArgumentException e) {
            color = Color.parseColor("#FFFFFF");
        }
        return color;
    }

    /**
     * Collects ResolveInfo for each app that handles https VIEW intents and for which
     * resolveService matches the Custom Tabs service action in that package. The caller only checks
     * whether the list is empty.
     */
    public ArrayList getCustomTabsPackages(Context context) {
        PackageManager pm = context.getPackageManager();
        // Probes with a browsable https VIEW intent whose URI has an empty scheme-specific part,
        // so apps that open web links are listed.
        Intent activityIntent = new Intent()
                .setAction("android.intent.action.VIEW")
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .setData(Uri.fromParts("https", "", null));

        List<ResolveInfo> resolvedActivityList =
                pm.queryIntentActivities(activityIntent, 0);

        ArrayList packagesSupportingCustomTabs = new ArrayList<>();
        for (ResolveInfo info : resolvedActivityList) {
            Intent serviceIntent = new Intent();
            serviceIntent.setAction(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
            serviceIntent.setPackage(info.activityInfo.packageName);
            // A non-null resolveService result means that package declares the Custom Tabs
            // connection service.
            if (pm.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info);
            }
        }
        return packagesSupportingCustomTabs;
    }

    @ReactMethod
    public void launchPercipioBrowser(String url, String itemId, String contentSource, String urlContext,
                                      String toolbarColor, String trackingMethod, Callback errorCallback) {
        try {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(getHexValue(toolbarColor));
            if(getCustomTabsPackages(BrowserBridgeModule.reactContext).size() > 0) {
                CustomTabsIntent customIntent = builder.build();
                // The launch uses the module's context rather than an Activity, and Android needs
                // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context.
                customIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                customIntent.launchUrl(BrowserBridgeModule.reactContext,Uri.parse(url));
                // These are set only after launchUrl returns, so a failed launch leaves the
                // previous values in place.
                MainActivity.linkedContentItemId = itemId;
                MainActivity.linkedContentLaunchSource = contentSource;
                MainActivity.linkedContentProviderContext = urlContext;
                MainActivity.linkedContentTrackingMethod = trackingMethod;
            } else {
                errorCallback.invoke("No Activity found to handle customTab");
            }
        }catch (Exception exception) {
            errorCallback.invoke(exception.getMessage());
        }
    }
}
