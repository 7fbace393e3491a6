package com.belrozo.videobox.module.conf.inst;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confmodule.core.ConfMgr;

/**
 * Stand-in for the native engine's holder of the conference instance: the running meeting's
 * context, from ConfMgr (null outside a meeting), and the conference manager itself.
 */
public class ConfContextHolder {
    private static ConfContextHolder instance;

    public static synchronized ConfContextHolder getInstance() {
        if (instance == null) {
            instance = new ConfContextHolder();
        }
        return instance;
    }

    public CmmConfContext getConfContext() {
        return ConfMgr.getInstance().getConfContext();
    }

    public ConfMgr getConfMgr() {
        return ConfMgr.getInstance();
    }
}
