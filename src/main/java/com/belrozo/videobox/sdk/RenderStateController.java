package com.belrozo.videobox.sdk;

/**
 * Counts the video renderers that were asked to stop after their next run and have not run yet.
 */
class RenderStateController {
    private static int pendingStops;

    private RenderStateController() {
    }

    static synchronized void onStopAfterRunRequested() {
        pendingStops++;
    }

    static synchronized void onStopAfterRunFinished() {
        pendingStops = Math.max(0, pendingStops - 1);
    }

    static synchronized boolean hasPendingStops() {
        return pendingStops > 0;
    }
}
