package com.belrozo.videobox.premeeting;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.handler.ConfUiEventListener;
import com.belrozo.videobox.conference.model.message.UICommand;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The UI sessions (the dialogs over the meeting screen) that take the conference's UI commands:
 * each registers a listener with the command types it wants, and the meeting view model hands on
 * each command of those types, and each user status change to those that asked for
 * USER_STATUS_CHANGED, on the main thread.
 */
public final class UiSessionRegistry {
    private static final List<Registration> REGISTRATIONS = new ArrayList<>();

    private static final class Registration {
        final Fragment owner;
        final ZmUISessionType type;
        final ConfUiEventListener<?> listener;
        final Set<ZmConfUICmdType> cmdTypes;

        Registration(Fragment owner, ZmUISessionType type, ConfUiEventListener<?> listener, Set<ZmConfUICmdType> cmdTypes) {
            this.owner = owner;
            this.type = type;
            this.listener = listener;
            this.cmdTypes = new HashSet<>(cmdTypes);
        }
    }

    private UiSessionRegistry() {
    }

    public static void register(@NonNull Fragment owner, @NonNull ZmUISessionType type,
                                @NonNull ConfUiEventListener<?> listener, @NonNull HashSet<ZmConfUICmdType> cmdTypes) {
        REGISTRATIONS.add(new Registration(owner, type, listener, cmdTypes));
    }

    /**
     * Takes the command types back from the owner's listener; with closeSession, the owner's
     * session ends and none of its registrations stays.
     */
    public static void unregister(@NonNull Fragment owner, @NonNull ZmUISessionType type,
                                  @NonNull ConfUiEventListener<?> listener, @NonNull HashSet<ZmConfUICmdType> cmdTypes,
                                  boolean closeSession) {
        Iterator<Registration> it = REGISTRATIONS.iterator();
        while (it.hasNext()) {
            Registration registration = it.next();
            if (registration.owner == owner && registration.type == type
                    && (closeSession || registration.listener == listener)) {
                registration.cmdTypes.removeAll(cmdTypes);
                if (closeSession || registration.cmdTypes.isEmpty()) {
                    it.remove();
                }
            }
        }
    }

    public static <T> void handleUICommand(@NonNull UICommand<T> command) {
        for (Registration registration : new ArrayList<>(REGISTRATIONS)) {
            if (registration.cmdTypes.contains(command.getCmdInfo().getType())) {
                registration.listener.handleUICommand(command);
            }
        }
    }

    public static void onUserStatusChanged(int confInstType, int cmd, long userId, int userAction) {
        for (Registration registration : new ArrayList<>(REGISTRATIONS)) {
            if (registration.cmdTypes.contains(ZmConfUICmdType.USER_STATUS_CHANGED)) {
                registration.listener.onUserStatusChanged(confInstType, cmd, userId, userAction);
            }
        }
    }
}
