package com.belrozo.videobox.ptapp;

/**
 * Stand-in for the native engine's prompt to trust a server certificate.
 */
public class VerifyCertEvent {
    public ZoomCertItem cert_item_;
}
