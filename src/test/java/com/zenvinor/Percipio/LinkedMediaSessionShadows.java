/*
 * Robolectric shadows that link each MediaController to the MediaSession whose token it holds.
 * They do this through one static map from session token to the session's shadow. A session enters
 * the map when the app sets its metadata or callback. Controllers look it up to read the metadata,
 * or to post media keys and transport calls onto the session's handler. The callbacks therefore
 * run only when the main looper is idled, as PercipioHost's advance does.
 */
package com.zenvinor.Percipio;

import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Handler;
import android.view.KeyEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * On a device the system's media session service joins a MediaController to its MediaSession: the
 * controller reads the session's metadata, and its transport controls reach the session's callback.
 * Robolectric keeps them apart, so these shadows do that joining.
 */
class LinkedMediaSessionShadows {
    /**
     * Static, so it survives across tests until the Resetter clears it. Registering the same
     * session again overwrites its entry.
     */
    private static final Map<MediaSession.Token, Session> SESSIONS = new HashMap<>();

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @RealObject
        private MediaSession session;
        private MediaMetadata metadata;
        private MediaSession.Callback callback;
        /**
         * The thread the session asked its callbacks to run on.
         */
        private Handler handler;

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            this.metadata = metadata;
            SESSIONS.put(session.getSessionToken(), this);
        }

        @Implementation
        protected void setCallback(MediaSession.Callback callback, Handler handler) {
            this.callback = callback;
            // With no handler given, the session's callbacks run on the current thread's looper,
            // as new Handler() binds to it.
            this.handler = handler == null ? new Handler() : handler;
            SESSIONS.put(session.getSessionToken(), this);
        }

        @Resetter
        public static void reset() {
            // Robolectric runs this between tests. It clears the map and then Robolectric's own
            // session state.
            SESSIONS.clear();
            ShadowMediaSession.reset();
        }
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @RealObject
        private MediaController controller;

        @Implementation
        @Override
        protected MediaMetadata getMetadata() {
            Session session = SESSIONS.get(controller.getSessionToken());
            // For a token no shadowed session registered, Robolectric's own metadata is returned.
            return session != null ? session.metadata : super.getMetadata();
        }

        /** A headset or media key reaches the session's callback, as the system hands it on. */
        @Implementation
        protected boolean dispatchMediaButtonEvent(KeyEvent keyEvent) {
            Session session = SESSIONS.get(controller.getSessionToken());
            // The key travels inside an ACTION_MEDIA_BUTTON intent, the form onMediaButtonEvent
            // receives.
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
            // Posted, not called, so the callback runs when the session's looper is idled.
            session.handler.post(() -> session.callback.onMediaButtonEvent(intent));
            return true;
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class Controls {
        @RealObject
        private MediaController.TransportControls controls;

        @Implementation
        protected void pause() {
            // Only pause, stop and skipToPrevious are redirected to the session; other transport
            // calls keep their usual behaviour.
            session().handler.post(() -> session().callback.onPause());
        }

        @Implementation
        protected void stop() {
            session().handler.post(() -> session().callback.onStop());
        }

        @Implementation
        protected void skipToPrevious() {
            session().handler.post(() -> session().callback.onSkipToPrevious());
        }

        private Session session() {
            // TransportControls is an inner class of MediaController, so its enclosing controller
            // is read from the outer-instance field this$0 and its token is looked up in the map.
            MediaController controller = ReflectionHelpers.getField(controls, "this$0");
            return SESSIONS.get(controller.getSessionToken());
        }
    }
}
