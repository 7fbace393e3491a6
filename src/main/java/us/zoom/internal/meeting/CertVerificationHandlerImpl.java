/*
 * Wraps one certificate verification event so an SDK user can inspect the certificate and then
 * accept or reject it. Both trust and cancel pass the stored event back to
 * PTApp.VTLSConfirmAcceptCertItem, and the getters read fields of the event's certificate item.
 */
package us.zoom.internal.meeting;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.VerifyCertEvent;
import com.belrozo.videobox.ptapp.ZoomCertItem;

import us.zoom.sdk.SSLCertVerificationHandler;

public class CertVerificationHandlerImpl implements SSLCertVerificationHandler {
    private VerifyCertEvent certEvent;

    public CertVerificationHandlerImpl(VerifyCertEvent certEvent) {
        this.certEvent = certEvent;
    }

    @Override
    public void trust() {
        // trust passes true for both flags and cancel passes false for both; neither checks for a
        // null event.
        PTApp.getInstance().VTLSConfirmAcceptCertItem(certEvent, true, true);
    }

    @Override
    public void cancel() {
        PTApp.getInstance().VTLSConfirmAcceptCertItem(certEvent, false, false);
    }

    @Override
    public String getCertIssuedTo() {
        // Each getter returns an empty string when the event or its certificate item is null; a
        // null field inside an existing item is returned as is.
        VerifyCertEvent event = this.certEvent;
        if (event != null) {
            ZoomCertItem certItem = event.cert_item_;
            if (certItem != null) {
                return certItem.dns_name_;
            }
        }
        return "";
    }

    @Override
    public String getCertSerialNum() {
        VerifyCertEvent event = this.certEvent;
        if (event != null) {
            ZoomCertItem certItem = event.cert_item_;
            if (certItem != null) {
                return certItem.serial_number_;
            }
        }
        return "";
    }

    @Override
    public String getCertIssuedBy() {
        VerifyCertEvent event = this.certEvent;
        if (event != null) {
            ZoomCertItem certItem = event.cert_item_;
            if (certItem != null) {
                return certItem.issuer_;
            }
        }
        return "";
    }

    @Override
    public String getCertFingerprint() {
        VerifyCertEvent event = this.certEvent;
        if (event != null) {
            ZoomCertItem certItem = event.cert_item_;
            if (certItem != null) {
                return certItem.finger_print_;
            }
        }
        return "";
    }
}
