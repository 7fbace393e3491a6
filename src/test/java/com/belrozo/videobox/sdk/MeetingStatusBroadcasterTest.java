/*
 * A single Robolectric test of MeetingStatusBroadcaster.sendMeetingStatus. A receiver registered
 * for the status action with the default category must get the int status extra exactly once after
 * the main looper is idled.
 */
package com.belrozo.videobox.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeetingStatusBroadcasterTest {
    @Test
    public void statusReachesReceiversOfTheActionWithTheDefaultCategory() {
        Context context = RuntimeEnvironment.getApplication();
        List<Integer> statuses = new ArrayList<>();
        IntentFilter filter = new IntentFilter("us.zoom.videomeetings.intent.action.MEETING_STATUS");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // A status of -1 would mean the broadcast arrived without the status extra.
                statuses.add(intent.getIntExtra("status", -1));
            }
        }, filter);

        MeetingStatusBroadcaster.sendMeetingStatus(context, 2);
        // Broadcast delivery is queued on the main looper, so the list stays empty until the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(java.util.Collections.singletonList(2), statuses);
    }
}
