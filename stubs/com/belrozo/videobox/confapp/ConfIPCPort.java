package com.belrozo.videobox.confapp;

/**
 * Stand-in for the native engine's port to the conference process. The stand-in runs the
 * conference in the app's own process, so the port holds nothing that the end of a conference
 * (clearInstance) must drop.
 */
public class ConfIPCPort {
    private ConfIPCPort() {
    }

    public static void clearInstance() {
    }
}
