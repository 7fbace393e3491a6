package com.belrozo.videobox.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.gr.GRMgr;

import java.lang.ref.WeakReference;
import java.util.List;

import us.zoom.internal.event.SDKConfUIEventHandler;

/**
 * Process-wide holder of conference UI flags. Many getters are gated: while GRMgr reports
 * isInGR(), they return false whatever was set. The stored value is kept and reappears once that
 * state ends. Setters always store the raw value. It also answers whether the conference is
 * connected and whether the local user has joined it.
 */
public class SdkConfStateManager {
    private boolean shareAllowed = false;
    private boolean recordingAllowed = false;
    private boolean sendAllowed = false;
    private boolean videoAllowed = false;
    private boolean pinEnabled = false;
    private boolean selfViewVisible = false;
    private boolean sharingActive = false;
    private boolean defaultLayout = true;
    private int columnCount = 2;
    private boolean audioMuted = false;
    private boolean cameraOn = false;
    private boolean showOverlay = true;
    private boolean showPreview = false;
    private boolean mirrorEnabled = false;
    private boolean rotateEnabled = false;
    private boolean fullscreen = false;
    private boolean compact = false;
    private String label = "";
    private boolean muteAllowed = false;
    private boolean highlightEnabled = false;

    /**
     * The runtime READ_PHONE_STATE check applies only on API 31 and above when the app also
     * targets 31 or higher. Every other combination returns true without checking.
     */
    public static boolean hasPhoneStatePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Context context = VideoBoxApplication.getNonNullInstance();
            return context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.S ? true : ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }


    public void setActivity(ConfActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Null when no activity was ever set or the weak reference has been cleared, so callers must
     * check before use.
     */
    @Nullable
    public ConfActivity getActivity() {
        return this.activityRef == null ? null : this.activityRef.get();
    }

    public void setLabel(String label) { this.label = label; }
    public String getLabel() { return label; }

    public void setHighlightEnabled(boolean highlightEnabled) { this.highlightEnabled = highlightEnabled; }
    public boolean getHighlightEnabled() { return !GRMgr.getInstance().isInGR() && highlightEnabled; }

    public void setRotateEnabled(boolean rotateEnabled) { this.rotateEnabled = rotateEnabled; }
    public boolean getRotateEnabled() { return !GRMgr.getInstance().isInGR() && rotateEnabled; }

    public void setFullscreen(boolean fullscreen) { this.fullscreen = fullscreen; }
    public boolean getFullscreen() { return fullscreen; }

    public void setCompact(boolean compact) { this.compact = compact; }
    public boolean getCompact() { return compact; }

    public void setCameraOn(boolean cameraOn) { this.cameraOn = cameraOn; }
    public boolean getCameraOn() { return !GRMgr.getInstance().isInGR() && cameraOn; }

    public void setStateFlags(int stateFlags) { this.stateFlags = stateFlags; }
    public int getStateFlags() { return stateFlags; }
    /**
     * Tests the bit with value 0x10 of the last value passed to setStateFlags. stateFlags starts
     * at 0, so both bit checks are false until it is set.
     */
    public boolean hasStateBit16() { return (stateFlags & 0x10) != 0; }
    public boolean hasStateBit64() { return (stateFlags & 0x40) != 0; }

    public void setMuteAllowed(boolean muteAllowed) { this.muteAllowed = muteAllowed; }
    public boolean getMuteAllowed() { return !GRMgr.getInstance().isInGR() && muteAllowed; }

    private WeakReference<ConfActivity> activityRef;
    private List<SdkLayoutItem> layouts;
    private int stateFlags;

    /**
     * Lazily creates the single instance. The null check is repeated inside the class lock so that
     * two racing first callers still create only one.
     */
    public static SdkConfStateManager getInstance() {
        if (SdkConfStateManager.instance == null) {
            synchronized (SdkConfStateManager.class) {
                if (instance == null) {
                    instance = new SdkConfStateManager();
                }
            }
        }
        return instance;
    }

    public List<SdkLayoutItem> getLayouts() {
        return this.layouts;
    }

    /**
     * The list is stored by reference, so later changes by the caller show through getLayouts.
     */
    public void setLayouts(List<SdkLayoutItem> layouts) {
        this.layouts = layouts;
    }

    public boolean getMirrorEnabled() { return mirrorEnabled; }
    public void setMirrorEnabled(boolean mirrorEnabled) {
        this.mirrorEnabled = mirrorEnabled;
    }

    public boolean getShowOverlay() { return showOverlay; }
    public void setShowOverlay(boolean showOverlay) { this.showOverlay = showOverlay; }

    public void setSelfViewVisible(boolean selfViewVisible) { this.selfViewVisible = selfViewVisible; }

    /**
     * Equivalent to !isInGR() && selfViewVisible. isInGR() is consulted only when the flag is set.
     */
    public boolean getSelfViewVisible() {
        boolean isGrRunning = selfViewVisible && GRMgr.getInstance().isInGR();
        return !isGrRunning && selfViewVisible;
    }

    public boolean getVideoAllowed() { return !GRMgr.getInstance().isInGR() && videoAllowed; }

    public void setVideoAllowed(boolean videoAllowed) { this.videoAllowed = videoAllowed; }

    public boolean getSendAllowed() { return !GRMgr.getInstance().isInGR() && sendAllowed; }

    public void setSendAllowed(boolean sendAllowed) { this.sendAllowed = sendAllowed; }

    public boolean getShareAllowed() { return !GRMgr.getInstance().isInGR() && shareAllowed; }

    public void setShareAllowed(boolean shareAllowed) { this.shareAllowed = shareAllowed; }

    public boolean getSharingActive() { return sharingActive; }

    public void setSharingActive(boolean sharingActive) { this.sharingActive = sharingActive; }

    public boolean getAudioMuted() { return !GRMgr.getInstance().isInGR() && audioMuted; }

    public void setAudioMuted(boolean audioMuted) { this.audioMuted = audioMuted; }

    public boolean getRecordingAllowed() { return !GRMgr.getInstance().isInGR() && recordingAllowed; }

    public void setRecordingAllowed(boolean recordingAllowed) { this.recordingAllowed = recordingAllowed; }

    public boolean getPinEnabled() { return pinEnabled; }

    public void setPinEnabled(boolean pinEnabled) { this.pinEnabled = pinEnabled; }

    public void setDefaultLayout(boolean defaultLayout) { this.defaultLayout = defaultLayout; }

    public boolean getDefaultLayout() { return defaultLayout; }

    public int getColumnCount() { return columnCount; }

    public void setColumnCount(int columnCount) { this.columnCount = columnCount; }

    public boolean getShowPreview() { return showPreview; }

    public void setShowPreview(boolean showPreview) { this.showPreview = showPreview; }

    /**
     * The conference's connection, as the conference events keep it (SDKConfUIEventHandler), and
     * the local user's place in it, fed by the conference status: joined from conf command 6 until
     * the conference is gone.
     */
    private boolean joined;

    public boolean isConnected() { return SDKConfUIEventHandler.getInstance().isConfConnected(); }

    public void setJoined(boolean joined) { this.joined = joined; }
    public boolean isJoined() { return joined; }

    private static SdkConfStateManager instance = null;
}
