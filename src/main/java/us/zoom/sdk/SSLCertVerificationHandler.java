package us.zoom.sdk;

/**
 * Answers a prompt to trust a server certificate the system does not trust.
 */
public interface SSLCertVerificationHandler {
    void trust();

    void cancel();

    String getCertIssuedTo();

    String getCertSerialNum();

    String getCertIssuedBy();

    String getCertFingerprint();
}
