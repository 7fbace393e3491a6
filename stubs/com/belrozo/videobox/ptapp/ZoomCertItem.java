package com.belrozo.videobox.ptapp;

/**
 * Stand-in for the native engine's record of a server certificate.
 */
public class ZoomCertItem {
    public String dns_name_;
    public String serial_number_;
    public String issuer_;
    public String finger_print_;
}
