package com.belrozo.videobox.conference.jni;

/**
 * Stand-in for the native engine's sink of conference callbacks. The stand-in raises its events
 * straight through the SDK's event handlers, so the sink holds nothing that the end of a
 * conference (clearInstance) must drop.
 */
public class ZmConfDefaultCallback {
    private ZmConfDefaultCallback() {
    }

    public static void clearInstance() {
    }
}
