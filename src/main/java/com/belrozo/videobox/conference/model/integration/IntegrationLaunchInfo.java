/*
 * An immutable description of how to start IntegrationActivity: intent flags, an intent action and
 * an optional MeetingAction payload. launch builds an explicit intent from these three values,
 * stores the payload under EXTRA_INTEGRATION and starts it through IntentLauncher.
 */
package com.belrozo.videobox.conference.model.integration;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.IntegrationActivity;
import com.belrozo.videobox.util.IntentLauncher;

public class IntegrationLaunchInfo {
    /** The launch intent's extra that carries the action. */
    public static final String EXTRA_INTEGRATION = "ARG_INTEGRATION";
    @NonNull
    private final String action;
    @Nullable
    private final MeetingAction extra;
    private final int flags;

    public IntegrationLaunchInfo(int flags, @NonNull String action, @Nullable MeetingAction extra) {
        this.flags = flags;
        this.action = action;
        this.extra = extra;
    }

    @NonNull
    public String getAction() {
        return this.action;
    }

    @Nullable
    public MeetingAction getExtra() {
        return this.extra;
    }

    public int getFlags() {
        return this.flags;
    }

    public void launch(@NonNull Context context) {
        Intent intent = new Intent(context, IntegrationActivity.class);
        // setFlags replaces any flags already on the intent rather than adding to them.
        intent.setFlags(this.flags);
        intent.setAction(this.action);
        // A null extra is still written under the key, as a null value.
        intent.putExtra(EXTRA_INTEGRATION, this.extra);
        IntentLauncher.startActivity(context, intent);
    }
}
