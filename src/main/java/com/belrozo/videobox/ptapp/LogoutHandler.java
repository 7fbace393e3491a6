package com.belrozo.videobox.ptapp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.dialogs.LogoutRetryDialog;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Signs the user out of the account (PTApp); a sign-out that fails is offered again over the
 * screen it started from.
 */
public class LogoutHandler {
    private static LogoutHandler instance;

    public static synchronized LogoutHandler getInstance() {
        if (instance == null) {
            instance = new LogoutHandler();
        }
        return instance;
    }

    /** Signs out; onDone (may be null) runs once the sign-out went through. */
    public void startLogout(@NonNull ZMActivity activity, @Nullable Runnable onDone) {
        if (!PTApp.getInstance().logout()) {
            LogoutRetryDialog.showLogoutRetryDialog(activity);
        } else if (onDone != null) {
            onDone.run();
        }
    }
}
