package us.zoom.sdk;

import us.zoom.androidlib.util.IListener;

/**
 * Told when the engine needs the user's answer before a meeting can go on: to trust a server
 * certificate, to log in to a proxy, or to verify the user's real name by SMS. Added through
 * ZoomSDK.addPromptListener; each callback hands out the handler that answers.
 */
public interface ZoomSDKPromptListener extends IListener {
    void onSSLCertVerification(SSLCertVerificationHandler handler);

    void onProxySettingNotification(ProxySettingHandler handler);

    void onNeedRealNameAuth(IZoomRetrieveSMSVerificationCodeHandler retrieveHandler,
                            IZoomVerifySMSVerificationCodeHandler verifyHandler);
}
