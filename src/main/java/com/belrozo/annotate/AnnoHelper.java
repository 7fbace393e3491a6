package com.belrozo.annotate;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

/**
 * Annotation toolbar helpers.
 */
public class AnnoHelper {
    private static final AnnoHelper instance = new AnnoHelper();

    public static AnnoHelper getInstance() {
        return instance;
    }

    /** Speaks text from view when a screen reader is on. */
    public void announceForAccessibilityCompat(View view, String text) {
        AccessibilityManager manager = (AccessibilityManager) view.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (manager != null && manager.isEnabled()) {
            view.announceForAccessibility(text);
        }
    }
}
