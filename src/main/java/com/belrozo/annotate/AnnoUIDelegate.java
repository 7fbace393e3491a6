package com.belrozo.annotate;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.conference.jni.annotation.AnnotationSession;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;

/**
 * The annotation toolbar's link to the meeting's annotation session: the tool and the colour that
 * a tool picker picks go to the session.
 */
public class AnnoUIDelegate {
    private static AnnoUIDelegate instance;

    public static synchronized AnnoUIDelegate getInstance() {
        if (instance == null) {
            instance = new AnnoUIDelegate();
        }
        return instance;
    }

    /** The conference instance that is annotated: the meeting's own. */
    public int getConfInstType() {
        return CmmConfContext.CONF_INST_NORMAL;
    }

    public void onToolSelected(@NonNull AnnoToolType toolType) {
        AnnotationSession session = getSession();
        if (session != null) {
            session.setTool(toolType);
        }
    }

    public void onColorPicked(int color) {
        AnnotationSession session = getSession();
        if (session != null) {
            session.setToolColor(color);
        }
    }

    @Nullable
    private AnnotationSession getSession() {
        return ConfContextHolder.getInstance().getAnnotationSession(getConfInstType());
    }
}
