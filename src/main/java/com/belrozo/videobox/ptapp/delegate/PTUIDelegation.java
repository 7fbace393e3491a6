/*
 * Forwards adding and removing of app-event and present-to-room listeners to the shared PTUI
 * instance and keeps no state itself, so a listener added here can be removed through PTUI
 * directly, and the other way round.
 */
package com.belrozo.videobox.ptapp.delegate;

import com.belrozo.videobox.ptapp.PTUI;

/**
 * The meeting screen's way to the main app's events (PTUI).
 */
public class PTUIDelegation {
    private static PTUIDelegation instance;

    /**
     * Lazily created under a lock; as it holds nothing, even a second instance would reach the
     * same PTUI lists.
     */
    public static synchronized PTUIDelegation getInstance() {
        if (instance == null) {
            instance = new PTUIDelegation();
        }
        return instance;
    }

    public void addPTUIListener(PTUI.IPTUIListener listener) {
        PTUI.getInstance().addPTUIListener(listener);
    }

    public void removePTUIListener(PTUI.IPTUIListener listener) {
        PTUI.getInstance().removePTUIListener(listener);
    }

    public void addPresentToRoomStatusListener(PTUI.IPresentToRoomStatusListener listener) {
        PTUI.getInstance().addPresentToRoomStatusListener(listener);
    }

    public void removePresentToRoomStatusListener(PTUI.IPresentToRoomStatusListener listener) {
        PTUI.getInstance().removePresentToRoomStatusListener(listener);
    }
}
