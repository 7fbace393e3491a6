/*
 * Sends every SDK activity launch through one method that passes the intent to the given context
 * unchanged.
 */
package com.belrozo.videobox.util;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * Starts the SDK's activities.
 */
public class IntentLauncher {
    private IntentLauncher() {
    }

    public static void startActivity(@NonNull Context context, @NonNull Intent intent) {
        context.startActivity(intent);
    }
}
