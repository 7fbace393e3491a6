package com.belrozo.videobox.sdk;

/**
 * Hears of the video renderers that were asked to stop after their next run, and of their run.
 * Nothing in this program waits for those stops, so it keeps no count of them.
 */
class RenderStateController {
    private RenderStateController() {
    }

    static void onStopAfterRunRequested() {
    }

    static void onStopAfterRunFinished() {
    }
}
