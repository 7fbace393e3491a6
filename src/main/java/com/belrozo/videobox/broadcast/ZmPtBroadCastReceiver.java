package com.belrozo.videobox.broadcast;

import android.content.Context;
import android.content.Intent;

import com.belrozo.videobox.broadcast.event.BroadcastEvent;

/**
 * Carries the meeting's events to the app's main process as broadcasts within the app.
 */
public class ZmPtBroadCastReceiver {
    public static final String ACTION_CONF_EVENT = "us.zoom.videomeetings.CONF_EVENT";
    public static final String EXTRA_EVENT = "event";

    private ZmPtBroadCastReceiver() {
    }

    public static void sendBroadcast(Context context, BroadcastEvent event) {
        Intent intent = new Intent(ACTION_CONF_EVENT);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_EVENT, event);
        context.sendBroadcast(intent);
    }
}
