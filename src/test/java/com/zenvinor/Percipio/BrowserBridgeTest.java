/*
 * Robolectric tests of the browser launch call made through the host. launch() passes a URL, a
 * toolbar colour and fixed tracking values. On success one custom tab opens for the URL with the
 * parsed colour, and the tracking values land in MainActivity's static fields. Failures are passed
 * to the error callback instead of being thrown.
 */
package com.zenvinor.Percipio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import com.facebook.react.bridge.Callback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class BrowserBridgeTest {
    private final PercipioHost host = new PercipioHost();
    private final List<Object> errors = new ArrayList<>();
    /**
     * The callback adds every argument it gets, so the list shows how many errors were reported
     * and their exact values.
     */
    private final Callback errorCallback = args -> errors.addAll(Arrays.asList(args));

    private void launch(String url, String toolbarColor) throws Exception {
        host.call("PercipioBrowser", "launchPercipioBrowser", url, "item-7", "search", "course-3",
                toolbarColor, "xapi", errorCallback);
    }

    @Test
    public void opensOneCustomTabAndKeepsTheTrackingInfo() throws Exception {
        // installBrowser provides an activity that can handle the custom tab; the second test
        // shows the error reported when none exists.
        host.installBrowser();

        launch("https://content.example.org/course/3", "#1a3");

        Intent tab = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Uri.parse("https://content.example.org/course/3"), tab.getData());
        // The short colour "#1a3" expands each digit to two, so it must equal "#11aa33".
        assertEquals(Color.parseColor("#11aa33"), tab.getIntExtra(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, 0));
        // Exactly one activity is started for a single launch.
        assertNull(shadowOf(host.app).getNextStartedActivity());
        assertEquals("item-7", MainActivity.linkedContentItemId);
        assertEquals("search", MainActivity.linkedContentLaunchSource);
        assertEquals("course-3", MainActivity.linkedContentProviderContext);
        assertEquals("xapi", MainActivity.linkedContentTrackingMethod);
        assertTrue(errors.isEmpty());
    }

    @Test
    public void errorsGoToTheCallback() throws Exception {
        launch("https://content.example.org/course/3", "#1a3");
        // Without a handling activity, the failure must come back as this one message.
        assertEquals(Arrays.<Object>asList("No Activity found to handle customTab"), errors);

        host.installBrowser();
        errors.clear();
        // With a browser present but a null colour, exactly one error is reported and no tab is
        // opened.
        launch("https://content.example.org/course/3", null);
        assertEquals(1, errors.size());
        assertNull(shadowOf(host.app).getNextStartedActivity());
    }
}
