/*
 * Renders one video group on a GLRenderSurface, passing each GL callback to overridable hooks.
 * When the SDK conference app exists and is not being cleaned up, it also passes the callback to
 * nativeGLRun for its group index. release queues a task on the render surface that runs and
 * removes the native group, then stops render requests and releases the group in
 * VideoGroupManager. stopRenderAfterRun releases, requests one more frame and marks a pending
 * stop, which is reported to RenderStateController after the next native run on a ready
 * conference.
 */
package com.belrozo.videobox.sdk;

import android.opengl.GLSurfaceView;

import androidx.annotation.NonNull;

import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.view.video.GLTextureView;
import com.belrozo.videobox.view.video.GLRenderSurface;
import com.belrozo.videobox.view.video.VideoGroupManager;
import com.belrozo.videobox.view.video.VideoRenderer;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.internal.event.SDKConfUIEventHandler;

public class SdkVideoRenderer extends VideoRenderer {
    private static final String TAG = SdkVideoRenderer.class.getSimpleName();
    private int mWidth = 0;
    private int mHeight = 0;
    private int mGroupIndex = 0;
    /**
     * True from an accepted stopRenderAfterRun until a ready GL callback or
     * beforeGLContextDestroyed completes the stop; while true, further stop requests are ignored.
     */
    private boolean mNeedStopAfterRun = false;
    /**
     * Only initialize and release change this; the GL callbacks never read it, and it is exposed
     * only through isInitialized.
     */
    private boolean mbInitialized = false;
    private GLRenderSurface mGLRenderView;

    /**
     * When this is false, every GL callback still runs its hook but skips nativeGLRun and leaves
     * any pending stop unreported.
     */
    private boolean isConfAppReady() {
        Mainboard mainboard = Mainboard.getMainboard();
        if(mainboard != null && mainboard.isSDKConfAppCreated() && !SDKConfUIEventHandler.getInstance().isSDKCleaningUpConf()){
            return true;
        }
        return false;
    }

    /**
     * Reports completion once per accepted request and clears the flag, so a later
     * stopRenderAfterRun is accepted again.
     */
    private void resetRenderAfterRun(){
        if(mNeedStopAfterRun){
            RenderStateController.onStopAfterRunFinished();
            mNeedStopAfterRun = false;
        }
    }

    /**
     * Holds the renderer weakly; if the renderer has been collected before the task runs, no
     * native call is made. The group index is fixed when the task is created.
     */
    private static class GroupReleaseTask implements Runnable {
        private int groupIndex;
        @NonNull
        private WeakReference<SdkVideoRenderer> rendererRef;

        public GroupReleaseTask(int groupIndex, @NonNull SdkVideoRenderer renderer) {
            this.groupIndex = groupIndex;
            this.rendererRef = new WeakReference<>(renderer);
        }

        @Override
        public void run() {
            SdkVideoRenderer renderer = this.rendererRef.get();
            if (renderer != null) {
                // One last native run for the group before it is removed.
                renderer.nativeGLRun(this.groupIndex);
                renderer.nativeRemoveGroup(this.groupIndex);
            }
        }
    }

    protected void onGLSurfaceCreated() {}

    protected void onGLSurfaceChanged(int w, int h) {}

    protected void onGLSurfaceDestroyed() {}

    public boolean isInitialized() {
        return this.mbInitialized;
    }

    public void initialize() {
        ZMLog.i(TAG, "initialize");
        this.mbInitialized = true;
    }

    public void release() {
        this.mbInitialized = false;
        // queueEvent hands the task to the surface's render thread, so the native run and removal
        // do not execute on the calling thread.
        this.mGLRenderView.queueEvent(new SdkVideoRenderer.GroupReleaseTask(this.mGroupIndex, this));
        this.stopRequestRender();
        VideoGroupManager.releaseGroup(this.mGroupIndex);
    }

    public void stopRenderAfterRun() {
        if(!mNeedStopAfterRun){
            release();
            if(mGLRenderView != null){
                // Requesting a frame leads to onDrawFrame, where a ready conference runs
                // nativeGLRun and then resetRenderAfterRun reports the stop.
                mGLRenderView.requestRender();
            }
            mNeedStopAfterRun = true;
            RenderStateController.onStopAfterRunRequested();
        }
    }

    public void beforeGLContextDestroyed() {

        if(isConfAppReady()){
            // A stop still pending when the context goes away is completed here by releasing again
            // and then reporting. If the conference app is not ready, the flag stays set.
            if(mNeedStopAfterRun){
                this.release();
            }
            resetRenderAfterRun();
        }
        this.onGLSurfaceDestroyed();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // RENDERMODE_WHEN_DIRTY draws only when requestRender is called, not continuously.
        if(this.mGLRenderView instanceof GLSurfaceView){
            ((GLSurfaceView)this.mGLRenderView).setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        } else if (this.mGLRenderView instanceof GLTextureView) {
            ((GLTextureView)this.mGLRenderView).setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }

        if(isConfAppReady()){
            this.setGlThreadId(0);
            this.onGLSurfaceCreated();
            this.nativeGLRun(this.mGroupIndex);
            resetRenderAfterRun();
        }else{
            this.onGLSurfaceCreated();
        }

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        // Size is stored whether or not the conference is ready, so getWidth and getHeight always
        // reflect the last surface change.
        this.mWidth = w;
        this.mHeight = h;
        if(isConfAppReady()){
            this.onGLSurfaceChanged(w, h);
            this.nativeGLRun(this.mGroupIndex);
            resetRenderAfterRun();
        }else{
            this.onGLSurfaceChanged(w, h);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if(isConfAppReady()){
            // The two-argument onDrawFrame is empty here, so drawing beyond nativeGLRun comes from
            // subclasses that override it.
            this.onDrawFrame(gl, this);
            this.nativeGLRun(this.mGroupIndex);
            resetRenderAfterRun();

        }else{
            this.onDrawFrame(gl, this);
        }

    }

    public void onDrawFrame(GL10 gl, VideoRenderer renderer) {
    }

    public int getWidth() {
        return this.mWidth;
    }

    public int getHeight() {
        return this.mHeight;
    }

    /**
     * The group index goes both to the parent, with Type.BaseVideo, and to mGroupIndex, which the
     * native calls and release use.
     */
    public SdkVideoRenderer(GLRenderSurface glRenderView, int groupIndex) {
        super(glRenderView, Type.BaseVideo, groupIndex);
        this.mGroupIndex = groupIndex;
        this.mGLRenderView = glRenderView;
    }
}
