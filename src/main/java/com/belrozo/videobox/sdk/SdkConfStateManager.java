/*
 * Holds the SDK conference UI options in one lazily created instance, reached through
 * getInstance(). Callers store flags, a layout list, a view-options bit field, a custom meeting id
 * and a weak link to the current ConfActivity, and UI code reads them back later. Connection state
 * is not stored; each query asks SDKConfUIEventHandler. The joined flag changes only through
 * setJoined. Only instance creation is synchronized; the fields themselves are read and written
 * without locking.
 */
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
    /**
     * These are the defaults until a setter runs: every boolean flag starts false except
     * switchVideoLayoutAccordingToUserCountEnabled and javaScriptForShareWebViewEnabled, which
     * start true.
     */
    private boolean reactionsHidden = false;
    private boolean disconnectAudioHidden = false;
    private boolean promoteToPanelistHidden = false;
    private boolean changeToAttendeeHidden = false;
    private boolean meetingInviteUrlHidden = false;
    private boolean minimizeMeetingEnabled = false;
    private boolean freeMeetingNeedAdminUpgradeTipsDisabled = false;
    private boolean switchVideoLayoutAccordingToUserCountEnabled = true;
    /**
     * setSwitchVideoLayoutUserCountThreshold stores any int, including zero or negative values,
     * with no range check.
     */
    private int switchVideoLayoutUserCountThreshold = 2;
    private boolean noDialOutToPhone = false;
    private boolean noDialInViaPhone = false;
    private boolean javaScriptForShareWebViewEnabled = true;
    private boolean noChatMsgToast = false;
    private boolean noMeetingEndMessage = false;
    private boolean noRecord = false;
    private boolean noUnmuteConfirmDialog = false;
    private boolean noWebinarRegisterDialog = false;
    /**
     * Starts empty; setCustomMeetingId stores its argument as given, so a null passed in is
     * returned as null.
     */
    private String customMeetingId = "";
    private boolean noTitlebar = false;
    private boolean noBottomToolbar = false;

    /**
     * The runtime READ_PHONE_STATE check applies only on API 31 and above when the app also
     * targets 31 or higher. Every other combination returns true without checking.
     */
    public static boolean hasPhoneStatePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The application context supplies both the target SDK and the permission state. For
            // example, on API 33 with a target SDK of 30 the result is true without any check,
            // while with a target of 31 the result depends on the grant.
            Context context = VideoBoxApplication.getNonNullInstance();
            return context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.S ? true : ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }


    /**
     * Held through a WeakReference, so this process-wide object does not by itself keep the
     * activity reachable.
     */
    public void setActivity(ConfActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Nullable
    public ConfActivity getActivity() {
        // Null before setActivity is first called, and also once the activity has been
        // garbage-collected, so callers must handle null.
        return this.activityRef == null ? null : this.activityRef.get();
    }

    public void setCustomMeetingId(String customMeetingId) { this.customMeetingId = customMeetingId; }
    public String getCustomMeetingId() { return customMeetingId; }

    public void setNoBottomToolbar(boolean noBottomToolbar) { this.noBottomToolbar = noBottomToolbar; }
    public boolean getNoBottomToolbar() { return !GRMgr.getInstance().isInGR() && noBottomToolbar; }

    public void setNoRecord(boolean noRecord) { this.noRecord = noRecord; }
    public boolean getNoRecord() { return !GRMgr.getInstance().isInGR() && noRecord; }

    public void setNoUnmuteConfirmDialog(boolean noUnmuteConfirmDialog) { this.noUnmuteConfirmDialog = noUnmuteConfirmDialog; }
    /**
     * Unlike the gated getters, this getter and getNoWebinarRegisterDialog return the stored value
     * whatever GRMgr reports.
     */
    public boolean getNoUnmuteConfirmDialog() { return noUnmuteConfirmDialog; }

    public void setNoWebinarRegisterDialog(boolean noWebinarRegisterDialog) { this.noWebinarRegisterDialog = noWebinarRegisterDialog; }
    public boolean getNoWebinarRegisterDialog() { return noWebinarRegisterDialog; }

    public void setNoDialInViaPhone(boolean noDialInViaPhone) { this.noDialInViaPhone = noDialInViaPhone; }
    public boolean getNoDialInViaPhone() { return !GRMgr.getInstance().isInGR() && noDialInViaPhone; }

    /**
     * Stored as a raw int with no validation; the two bit checks below read it.
     */
    public void setMeetingViewsOptions(int meetingViewsOptions) { this.meetingViewsOptions = meetingViewsOptions; }
    public int getMeetingViewsOptions() { return meetingViewsOptions; }
    /**
     * Tests the bit with value 0x10 of the last value passed to setMeetingViewsOptions. It starts
     * at 0, so both bit checks are false until it is set.
     */
    public boolean hasStateBit16() { return (meetingViewsOptions & 0x10) != 0; }
    /**
     * Same test for the bit with value 0x40. For example, options 0x50 make both checks true,
     * while 0x40 alone makes only this one true.
     */
    public boolean hasStateBit64() { return (meetingViewsOptions & 0x40) != 0; }

    public void setNoTitlebar(boolean noTitlebar) { this.noTitlebar = noTitlebar; }
    public boolean getNoTitlebar() { return !GRMgr.getInstance().isInGR() && noTitlebar; }

    /**
     * activityRef and layouts stay null until their setters run, and meetingViewsOptions starts at
     * 0.
     */
    private WeakReference<ConfActivity> activityRef;
    private List<SdkLayoutItem> layouts;
    private int meetingViewsOptions;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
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
        // setLayouts stores the caller's list reference and this returns that same reference, so a
        // change made through either is seen by both; it is null before setLayouts runs.
        return this.layouts;
    }

    public void setLayouts(List<SdkLayoutItem> layouts) {
        this.layouts = layouts;
    }

    public boolean getNoMeetingEndMessage() { return noMeetingEndMessage; }
    public void setNoMeetingEndMessage(boolean noMeetingEndMessage) {
        this.noMeetingEndMessage = noMeetingEndMessage;
    }

    public boolean getJavaScriptForShareWebViewEnabled() { return javaScriptForShareWebViewEnabled; }
    public void setJavaScriptForShareWebViewEnabled(boolean javaScriptForShareWebViewEnabled) { this.javaScriptForShareWebViewEnabled = javaScriptForShareWebViewEnabled; }

    public void setMinimizeMeetingEnabled(boolean minimizeMeetingEnabled) { this.minimizeMeetingEnabled = minimizeMeetingEnabled; }

    /**
     * Equivalent to !isInGR() && minimizeMeetingEnabled. isInGR() is consulted only when the flag is set.
     */
    public boolean getMinimizeMeetingEnabled() {
        boolean isGrRunning = minimizeMeetingEnabled && GRMgr.getInstance().isInGR();
        return !isGrRunning && minimizeMeetingEnabled;
    }

    public boolean getChangeToAttendeeHidden() { return !GRMgr.getInstance().isInGR() && changeToAttendeeHidden; }

    public void setChangeToAttendeeHidden(boolean changeToAttendeeHidden) { this.changeToAttendeeHidden = changeToAttendeeHidden; }

    public boolean getPromoteToPanelistHidden() { return !GRMgr.getInstance().isInGR() && promoteToPanelistHidden; }

    public void setPromoteToPanelistHidden(boolean promoteToPanelistHidden) { this.promoteToPanelistHidden = promoteToPanelistHidden; }

    public boolean getReactionsHidden() { return !GRMgr.getInstance().isInGR() && reactionsHidden; }

    public void setReactionsHidden(boolean reactionsHidden) { this.reactionsHidden = reactionsHidden; }

    public boolean getFreeMeetingNeedAdminUpgradeTipsDisabled() { return freeMeetingNeedAdminUpgradeTipsDisabled; }

    public void setFreeMeetingNeedAdminUpgradeTipsDisabled(boolean freeMeetingNeedAdminUpgradeTipsDisabled) { this.freeMeetingNeedAdminUpgradeTipsDisabled = freeMeetingNeedAdminUpgradeTipsDisabled; }

    public boolean getNoDialOutToPhone() { return !GRMgr.getInstance().isInGR() && noDialOutToPhone; }

    public void setNoDialOutToPhone(boolean noDialOutToPhone) { this.noDialOutToPhone = noDialOutToPhone; }

    public boolean getDisconnectAudioHidden() { return !GRMgr.getInstance().isInGR() && disconnectAudioHidden; }

    public void setDisconnectAudioHidden(boolean disconnectAudioHidden) { this.disconnectAudioHidden = disconnectAudioHidden; }

    /**
     * Not gated by GRMgr, unlike most of the hidden flags around it.
     */
    public boolean getMeetingInviteUrlHidden() { return meetingInviteUrlHidden; }

    public void setMeetingInviteUrlHidden(boolean meetingInviteUrlHidden) { this.meetingInviteUrlHidden = meetingInviteUrlHidden; }

    public void setSwitchVideoLayoutAccordingToUserCountEnabled(boolean switchVideoLayoutAccordingToUserCountEnabled) { this.switchVideoLayoutAccordingToUserCountEnabled = switchVideoLayoutAccordingToUserCountEnabled; }

    public boolean getSwitchVideoLayoutAccordingToUserCountEnabled() { return switchVideoLayoutAccordingToUserCountEnabled; }

    public int getSwitchVideoLayoutUserCountThreshold() { return switchVideoLayoutUserCountThreshold; }

    public void setSwitchVideoLayoutUserCountThreshold(int switchVideoLayoutUserCountThreshold) { this.switchVideoLayoutUserCountThreshold = switchVideoLayoutUserCountThreshold; }

    public boolean getNoChatMsgToast() { return noChatMsgToast; }

    public void setNoChatMsgToast(boolean noChatMsgToast) { this.noChatMsgToast = noChatMsgToast; }

    /**
     * The conference's connection, as the conference events keep it (SDKConfUIEventHandler), and
     * the local user's place in it, fed by the conference status: joined from conf command 6 until
     * the conference is gone.
     */
    private boolean joined;

    /**
     * Each call asks SDKConfUIEventHandler, so this can be true while isJoined is false, and the
     * reverse, because joined moves only through setJoined.
     */
    public boolean isConnected() { return SDKConfUIEventHandler.getInstance().isConfConnected(); }

    public void setJoined(boolean joined) { this.joined = joined; }
    public boolean isJoined() { return joined; }

    private static SdkConfStateManager instance = null;
}
