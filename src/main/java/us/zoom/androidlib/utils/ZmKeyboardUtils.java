/*
 * Hides the soft keyboard, either from the window that holds a given view or from an activity's
 * whole window.
 */
package us.zoom.androidlib.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

public class ZmKeyboardUtils {
    private ZmKeyboardUtils() {
    }

    /** Hides the soft keyboard from the window of view; nothing happens without both. */
    public static void closeSoftKeyboard(@Nullable Context context, @Nullable View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void closeSoftKeyboardInActivity(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // The decor view is the root of the activity's window, so its token works whatever
            // view has focus; unlike closeSoftKeyboard, this method needs a non-null activity.
            manager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
