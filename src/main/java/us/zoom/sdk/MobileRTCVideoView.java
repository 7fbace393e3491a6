/*
 * The constructor builds the parts in a fixed order: a renderer bound to a new render group, an
 * EGL factory for OpenGL ES 2 contexts, the renderer set on the surface, and then the
 * VideoViewRenderer manager, which is handed back to the renderer. The renderer runs on the GL
 * thread and posts surface size and loss to the manager on the main looper. Share callbacks only
 * ask for another frame, and touches go through a GestureDetector to the manager.
 */
package us.zoom.sdk;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.belrozo.videobox.confapp.RendererUnitInfo;
import com.belrozo.videobox.sdk.SdkVideoRenderer;
import com.belrozo.videobox.sdk.ShareViewCallback;
import com.belrozo.videobox.view.video.GLRenderSurface;
import com.belrozo.videobox.view.video.VideoGroupManager;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import us.zoom.internal.meeting.VideoViewRenderer;

/**
 * A view that shows the meeting's video in the app's own meeting UI: its tiles are placed through
 * getVideoViewManager(). It draws one render group of the engine's video renderer; the GL
 * surface's size and loss, the scroll, fling and double-tap gestures (which pan and zoom a
 * share), and the app's onResume/onPause go to the manager, which is destroyed with the view.
 */
public class MobileRTCVideoView extends GLSurfaceView implements GLRenderSurface {
    /**
     * EGL attribute key that, paired with 2 in the context factory, asks for an OpenGL ES 2
     * context.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    /** The view's GL renderer: it hands the surface's size and loss to the view's manager. */
    public static class MobileRTCVideoRender extends SdkVideoRenderer {
        private final GLSurfaceView view;
        /**
         * Surface callbacks arrive on the GL thread; this handler moves the manager calls onto the
         * main thread.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        /**
         * Null until the view's constructor sets it, just after building the manager, which needs
         * this renderer first.
         */
        private VideoViewRenderer manager;

        MobileRTCVideoRender(MobileRTCVideoView view, int groupIndex) {
            super(view, groupIndex);
            this.view = view;
        }

        /**
         * Keeps the GL thread drawing frame after frame, not only when requestRender is called.
         */
        public void requestRenderContinuously() {
            view.setRenderMode(RENDERMODE_CONTINUOUSLY);
        }

        @Override
        protected void onGLSurfaceChanged(int width, int height) {
            // The lambda captures the size, so the manager gets this change's values even though
            // it runs later.
            mainHandler.post(() -> manager.onSurfaceSizeChanged(width, height));
        }

        @Override
        protected void onGLSurfaceDestroyed() {
            mainHandler.post(manager::reset);
        }
    }

    final MobileRTCVideoRender render;
    private final VideoViewRenderer manager;
    private final GestureDetector gestures;

    /** A share that moves in the view needs a new frame. */
    private final ShareViewCallback shareCallback = new ShareViewCallback() {
        @Override
        public void onDestAreaChanged(float x, float y, float width, float height) {
            requestRender();
        }

        @Override
        public void onShareUnitDestroyed() {
            requestRender();
        }

        @Override
        public void onUpdateUnitShare(RendererUnitInfo unit, long unitIndex) {
            requestRender();
        }

        @Override
        public void onShareUnitCreated(long userId) {
            requestRender();
        }

        @Override
        public void onShareUserReceivingStatus(long userId) {
            requestRender();
        }

        @Override
        public void onShareSourceDataSizeChanged(int width, int height) {
            requestRender();
        }
    };

    public MobileRTCVideoView(Context context) {
        this(context, null);
    }

    public MobileRTCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The renderer is bound to the render group index that allocGroup returns for this view.
        render = new MobileRTCVideoRender(this, VideoGroupManager.allocGroup());
        // GLSurfaceView needs the context factory set before setRenderer, which starts the GL
        // thread.
        setEGLContextFactory(new EGLContextFactory() {
            @Override
            public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
                // A key/value list ending in EGL_NONE that asks for client version 2 and shares
                // with no other context.
                int[] attributes = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
                return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attributes);
            }

            @Override
            public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
                // The renderer is told first, while the context still exists, and only then is the
                // context destroyed.
                render.beforeGLContextDestroyed();
                egl.eglDestroyContext(display, context);
            }
        });
        setRenderer(render);
        manager = new VideoViewRenderer(render, shareCallback);
        // Without this, the renderer's posted surface callbacks would use a null manager.
        render.manager = manager;
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on the down event lets GestureDetector go on to report scroll,
                // fling and double tap.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                manager.onScroll(e1, e2, distanceX, distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                manager.onFling(e1, e2, velocityX, velocityY);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                manager.onDoubleTap(e);
                return true;
            }
        });
    }

    public MobileRTCVideoViewManager getVideoViewManager() {
        return manager;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector claims each down event and each gesture it handles, so the view's own
        // handling runs only when the detector returns false.
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The GL thread resumes before the units are enabled; onPause does the reverse and
        // disables the units before the thread pauses.
        manager.setUnitEnabled(true);
    }

    @Override
    public void onPause() {
        manager.setUnitEnabled(false);
        super.onPause();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The final manager is destroyed before the superclass detaches and stops the GL thread.
        manager.destroy();
        super.onDetachedFromWindow();
    }
}
