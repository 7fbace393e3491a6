/*
 * Two independent flags set by the producer and read by the screen; both are false until set, so a
 * fresh instance means no webinar and no lobby.
 */
package com.belrozo.videobox.conference.viewmodel.common.data;

/**
 * Whether the meeting screen shows the webinar's lobby.
 */
public class LobbyState {
    private boolean webinar;
    private boolean showLobby;

    public boolean isWebinar() {
        return webinar;
    }

    public void setWebinar(boolean webinar) {
        this.webinar = webinar;
    }

    public boolean isShowLobby() {
        return showLobby;
    }

    public void setShowLobby(boolean showLobby) {
        this.showLobby = showLobby;
    }
}
