/*
 * Immutable value: the constructor sets the two kinds and the two links once, and the getters
 * return them unchanged; nothing checks the links, so either may be null.
 */
package com.belrozo.videobox.conference.viewmodel.common.data;

/**
 * The GDPR prompt before joining: its kinds and the terms and privacy links.
 */
public class GdprConfirmInfo {
    private final int type;
    private final int confirmType;
    private final String tosUrl;
    private final String privacyUrl;

    /**
     * The arguments go in the order type, confirmType, terms link, privacy link.
     */
    public GdprConfirmInfo(int type, int confirmType, String tosUrl, String privacyUrl) {
        this.type = type;
        this.confirmType = confirmType;
        this.tosUrl = tosUrl;
        this.privacyUrl = privacyUrl;
    }

    public int getType() {
        return type;
    }

    public int getConfirmType() {
        return confirmType;
    }

    public String getTosUrl() {
        return tosUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }
}
