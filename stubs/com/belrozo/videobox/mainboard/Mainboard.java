package com.belrozo.videobox.mainboard;

import android.content.Context;
import android.net.Uri;

import com.belrozo.videobox.confmodule.core.ConfMgr;
import com.belrozo.videobox.ptapp.PTApp;

/**
 * Stand-in for the native engine's main board: it exists once the engine is initialised, and
 * takes the join and start URIs and meetings' web links, which it hands to the conference manager.
 */
public class Mainboard {
    private static Mainboard mainboard;

    private boolean initialized;
    private String domain;

    public static synchronized Mainboard getMainboard() {
        return mainboard;
    }

    /**
     * Loads the engine for the given application and the web domain of its meetings, whose
     * certificate the engine trusts; later calls keep the first board.
     */
    public static synchronized Mainboard initialize(Context context, String domain) {
        if (mainboard == null) {
            mainboard = new Mainboard();
        }
        mainboard.initialized = context != null;
        mainboard.domain = domain;
        return mainboard;
    }

    public String getDomain() {
        return domain;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** A join or start URI, or a meeting's web link as PTApp.handleZoomWebUrl takes it. */
    public void notifyUrlAction(String url) {
        if (initialized && url != null && !PTApp.getInstance().handleZoomWebUrl(url)) {
            ConfMgr.getInstance().joinOrStartConf(Uri.parse(url));
        }
    }

    /** The engine's conference app exists while a conference runs. */
    public boolean isSDKConfAppCreated() {
        return ConfMgr.getInstance().getConfContext() != null;
    }
}
