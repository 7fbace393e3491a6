package com.belrozo.annotate;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

/**
 * The annotation tools' helper: it holds the context of the running conference's screen, which
 * the end of the conference lets go (setContext(null)), and speaks for the toolbar's pickers.
 */
public class AnnoHelper {
    private static AnnoHelper instance;

    private Context context;

    public static synchronized AnnoHelper getInstance() {
        if (instance == null) {
            instance = new AnnoHelper();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /** Speaks text from view when a screen reader is on. */
    public void announceForAccessibilityCompat(View view, String text) {
        AccessibilityManager manager = (AccessibilityManager) view.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (manager != null && manager.isEnabled()) {
            view.announceForAccessibility(text);
        }
    }
}
