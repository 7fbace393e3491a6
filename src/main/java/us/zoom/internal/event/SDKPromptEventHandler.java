/*
 * Receives three kinds of engine prompt through PTUI and answers each by calling the added
 * ZoomSDKPromptListener objects in the order they were added. It keeps no singleton: every
 * constructed instance has its own listener list and registers itself with PTUI separately.
 */
package us.zoom.internal.event;

import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.ptapp.VerifyCertEvent;

import us.zoom.androidlib.data.ListenerList;
import us.zoom.androidlib.util.IListener;
import us.zoom.internal.meeting.CertVerificationHandlerImpl;
import us.zoom.internal.meeting.ProxySettingHandlerImpl;
import us.zoom.internal.meeting.SMSVerificationHandlerImpl;
import us.zoom.internal.meeting.SmsVerificationCodeHandlerImpl;
import us.zoom.sdk.ZoomSDKPromptListener;

/**
 * Turns the engine's certificate, proxy and real-name prompts into the handlers that answer
 * them, and hands those to the app's prompt listeners.
 */
public class SDKPromptEventHandler implements PTUI.IVerifyCertListener, PTUI.IProxyAuthListener, PTUI.IRealNameAuthListener {
    private final ListenerList listeners = new ListenerList();

    /**
     * Registering in the constructor means prompts arrive as soon as the object exists, even
     * before any listener is added; with no listener the loops below do nothing.
     */
    public SDKPromptEventHandler() {
        PTUI.getInstance().addVerifyCertListener(this);
        PTUI.getInstance().addProxyAuthListener(this);
        PTUI.getInstance().addRealNameAuthListener(this);
    }

    public void addListener(ZoomSDKPromptListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onVerifyCertEvent(VerifyCertEvent event) {
        // A new CertVerificationHandlerImpl is made for each listener, so two listeners each get
        // their own object wrapping the same event.
        for (IListener l : listeners.getAll()) {
            ((ZoomSDKPromptListener) l).onSSLCertVerification(new CertVerificationHandlerImpl(event));
        }
    }

    @Override
    public void onProxyAuthNeeded(String host, int port, String description) {
        // One handler, filled once with the host, port and description, is shared by every
        // listener.
        ProxySettingHandlerImpl handler = new ProxySettingHandlerImpl();
        handler.setProxyHost(host);
        handler.setProxyPort(port);
        handler.setProxyDescription(description);
        for (IListener l : listeners.getAll()) {
            ((ZoomSDKPromptListener) l).onProxySettingNotification(handler);
        }
    }

    @Override
    public void onNeedRealNameAuth() {
        // Each listener gets its own new pair of SMS handlers.
        for (IListener l : listeners.getAll()) {
            ((ZoomSDKPromptListener) l).onNeedRealNameAuth(new SmsVerificationCodeHandlerImpl(), new SMSVerificationHandlerImpl());
        }
    }
}
