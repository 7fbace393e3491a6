package com.belrozo.videobox.conference.model.handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.model.message.UICommand;

import java.lang.ref.WeakReference;

/**
 * A UI element's listener for the conference's UI commands and user status changes, as
 * UiSessionRegistry hands them on. It holds its element weakly, so it never keeps a closed one; a
 * hook returns whether it handled the event (by default it does not).
 */
public abstract class ConfUiEventListener<T> {
    @Nullable
    protected WeakReference<T> mRef;

    public ConfUiEventListener(@NonNull T target) {
        setTarget(target);
    }

    /** Points the listener at a new instance of its element (a recreated view, for one). */
    public void setTarget(@NonNull T target) {
        mRef = new WeakReference<>(target);
    }

    public boolean onUserStatusChanged(int confInstType, int cmd, long userId, int userAction) {
        return false;
    }

    public <X> boolean handleUICommand(@NonNull UICommand<X> command) {
        return false;
    }
}
