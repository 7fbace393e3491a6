package com.belrozo.videobox.ptapp.delegate;

/**
 * Stand-in for the native engine's main-process app as the conference side reaches it. Moving a
 * meeting hands it to another of the user's devices; the stand-in runs on this device alone, so
 * no move is made.
 */
public class PTAppDelegation {
    private static PTAppDelegation instance;

    public static synchronized PTAppDelegation getInstance() {
        if (instance == null) {
            instance = new PTAppDelegation();
        }
        return instance;
    }

    public boolean moveMeeting(boolean toThisDevice, long meetingNumber, String password) {
        return false;
    }
}
