/*
 * Implements the meeting settings API as a thin, stateless bridge with no fields. Setters write to
 * backing stores: named PreferenceUtil booleans, numeric memory-storage keys, numeric policies,
 * PTSettingHelper and PTApp settings, display settings, MDM policy, and the layout and
 * conference-state managers. Where a getter reads the same key its setter writes, a value
 * round-trips, but some setters write two stores and some getters combine two sources, so a getter
 * can disagree with what its setter last wrote. Several methods invert the argument before
 * storing, so a key name may read opposite to the API name.
 */
package us.zoom.internal.meeting;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTSettingHelper;
import com.belrozo.videobox.sdk.SdkConfStateManager;
import com.belrozo.videobox.sdk.SdkVideoLayoutHelper;
import com.belrozo.videobox.util.PreferenceUtil;
import com.belrozo.videobox.util.ZMPolicyDataHelper;
import com.belrozo.videobox.util.ZoomDisplaySettings;

import us.belrozo.mdm.MdmPolicyHelper;
import us.belrozo.mdm.ZMMdmManager;
import us.belrozo.mdm.ZoomMdmPolicyProvider;
import us.zoom.internal.AnnotationStateHelper;
import us.zoom.internal.helper.MeetingStateHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKMemoryStorageHelper;
import us.zoom.sdk.CustomizedNotificationData;
import us.zoom.sdk.InMeetingNotificationHandle;
import us.zoom.sdk.MeetingSettingsHelper;
import us.zoom.sdk.ReactionSkinToneType;
import us.zoom.sdk.SDKNotificationMgr;
import us.zoom.sdk.VideoAspectRatioType;

public class MeetingSettingsHelperImpl implements MeetingSettingsHelper {
    @Override
    public void disableAutoShowSelectJoinAudioDlgWhenJoinMeeting(boolean disable) {
        // Stored under memory-storage key 6015, which no getter in this class reads back.
        ZoomMeetingSDKMemoryStorageHelper.getInstance().setBoolean(6015, disable, false);
    }

    @Override
    public void disableChatUI(boolean disable) {
        PreferenceUtil.saveBooleanValue("sdk_no_chat", disable);
    }

    @Override
    public boolean disableConfidentialWatermark(boolean disable) {
        // This is the only setter here that returns a result, and it passes the PTApp boolean
        // straight through.
        return PTApp.getInstance().disableConfidentialWatermark(disable);
    }

    @Override
    public void disableCopyMeetingUrl(boolean disable) {
        PreferenceUtil.saveBooleanValue("disable_copy_url", disable);
    }

    @Override
    public void disableLeaveMeetingWhenTaskRemoved(boolean disable) {
        PreferenceUtil.saveBooleanValue("disable_leave_task_removed", disable);
    }

    @Override
    public void disableShowMeetingNotification(boolean disable) {
        // Stored inverted, so disable=true writes false to sdk_enable_conf_notification.
        PreferenceUtil.saveBooleanValue("sdk_enable_conf_notification", !disable);
    }

    @Override
    public void disableShowVideoPreviewWhenJoinMeeting(boolean disable) {
        PTSettingHelper.SetNeverConfirmVideoPrivacyWhenJoinMeeting(disable);
    }

    @Override
    public void enable720p(boolean enable) {
        // Written to both a preference and policy 50. is720PEnabled reads only the preference and
        // also requires HD support, so enabling on an unsupported device still reads back false.
        PreferenceUtil.saveBooleanValue("sdk_enable_720p", enable);
        ZMPolicyDataHelper.getInstance().setBooleanPolicy(50, enable);
    }

    @Override
    public void enableForceAutoStartMyVideoWhenJoinMeeting(boolean enable) {
        // The start and stop options are kept apart: enabling either one clears the other's key
        // (6014 here). Disabling one leaves the other unchanged, so both can end up false.
        ZoomMeetingSDKMemoryStorageHelper.getInstance().setBooleanEx(6013, enable, true, true);
        if (enable) {
            ZoomMeetingSDKMemoryStorageHelper.getInstance().setBooleanEx(6014, false, true, true);
        }
    }

    @Override
    public void enableForceAutoStopMyVideoWhenJoinMeeting(boolean enable) {
        // Mirror of the start option with keys 6013 and 6014 swapped.
        ZoomMeetingSDKMemoryStorageHelper.getInstance().setBooleanEx(6014, enable, true, true);
        if (enable) {
            ZoomMeetingSDKMemoryStorageHelper.getInstance().setBooleanEx(6013, false, true, true);
        }
    }

    @Override
    public void enableMicOriginalInput(boolean enableMOI) {
        // Writes both the setting helper flag and policy 177. isMicOriginalInputEnable needs both
        // to read true.
        PTSettingHelper.SetOriginalSoundChangable(enableMOI);
        ZMPolicyDataHelper.getInstance().setBooleanPolicy(177, enableMOI);
    }

    @Override
    public void enableMirrorEffect(boolean enable) {
        // The preference stores the negation while the policy stores the value as given. For
        // example, enable=true writes false to SDK_MIRROREFFECT_DISABLE and true to policy 82.
        PreferenceUtil.saveBooleanValue("SDK_MIRROREFFECT_DISABLE", !enable);
        ZMPolicyDataHelper.getInstance().setBooleanPolicy(82, enable);
    }

    @Override
    public void enableShowMyMeetingElapseTime(boolean show) {
        PreferenceUtil.saveBooleanValue("show_timer_enabled", show);
    }

    @Override
    public int getGalleryViewCapacity() {
        return SdkVideoLayoutHelper.getInstance().getMaxVideoCount();
    }

    @Override
    public ReactionSkinToneType getReactionSkinTone() {
        // Raw values 1 to 6 map to named tones. With no default branch, any other value, including
        // 0, stays None.
        int result = ZoomDisplaySettings.getReactionSkinTone();
        ReactionSkinToneType type = ReactionSkinToneType.None;
        switch (result) {
            case 1:
                type = ReactionSkinToneType.Default;
                break;
            case 2:
                type = ReactionSkinToneType.Light;
                break;
            case 3:
                type = ReactionSkinToneType.MediumLight;
                break;
            case 4:
                type = ReactionSkinToneType.Medium;
                break;
            case 5:
                type = ReactionSkinToneType.MediumDark;
                break;
            case 6:
                type = ReactionSkinToneType.Dark;
                break;
        }
        return type;
    }

    @Override
    public int getSwitchVideoLayoutUserCountThreshold() {
        return SdkConfStateManager.getInstance().getSwitchVideoLayoutUserCountThreshold();
    }

    @Override
    public VideoAspectRatioType getVideoAspectRatio() {
        // Only mode 3 is ScaleToFit. Every other stored mode, including the 2 written by
        // setVideoAspectRatio, reads back as Original.
        return ZoomDisplaySettings.getVideoAspectMode() == 3 ? VideoAspectRatioType.ScaleToFit : VideoAspectRatioType.Original;
    }

    @Override
    public void hiddenPoll(boolean hidden) {
        PreferenceUtil.saveBooleanValue("sdk_meeting_hidden_poll", hidden);
    }

    @Override
    public void hiddenQA(boolean hidden) {
        PreferenceUtil.saveBooleanValue("sdk_meeting_hidden_qa", hidden);
    }

    @Override
    public void hideAnnotationInScreenShareToolbar(boolean hidden) {
        PreferenceUtil.saveBooleanValue("sdk_hide_screen_share_toolbar_annotation", hidden);
    }

    @Override
    public void hideStopShareInScreenShareToolbar(boolean hidden) {
        PreferenceUtil.saveBooleanValue("sdk_hide_screen_share_toolbar_stopshare", hidden);
    }

    @Override
    public boolean is720PEnabled() {
        // The non-short-circuit & evaluates both the preference and the device check on every
        // call. The result is true only when both are true.
        return PreferenceUtil.readBooleanValue("sdk_enable_720p", false) & PTApp.getInstance().isDeviceSupportHDVideo();
    }

    @Override
    public boolean isAlwaysShowMeetingToolbarEnabled() {
        return PreferenceUtil.readBooleanValue("always_show_meeting_toolbar", false);
    }

    @Override
    public boolean isAutoConnectVoIPWhenJoinMeetingEnabled() {
        boolean autoConnect = false;
        // A failed query counts as 0 for the audio option and false for auto-connect. The result
        // is true only when policy 329 reads exactly 1 and policy 46 reads true, which is what
        // setAutoConnectVoIPWhenJoinMeeting writes for enable=true.
        ZMPolicyDataHelper.IntQueryResult result = ZMPolicyDataHelper.getInstance().queryIntPolicy(329);
        int audioOption = (result.isSuccess()) ? result.getResult() : 0;
        ZMPolicyDataHelper.BooleanQueryResult result2 = ZMPolicyDataHelper.getInstance().queryBooleanPolicy(46);
        autoConnect = (!result2.isSuccess()) ? false : result2.getResult();
        return audioOption == 1 && autoConnect;
    }

    @Override
    public boolean isCustomizedMeetingUIEnabled() {
        // Unsupported customized UI yields false regardless of the stored preference.
        return AnnotationStateHelper.isCustomizedMeetingUISupported() && PreferenceUtil.readBooleanValue("sdk_use_customized_meeting_ui", false);
    }

    @Override
    public boolean isDisableShowVideoPreviewWhenJoinMeeting() {
        return PTSettingHelper.NeverConfirmVideoPrivacyWhenJoinMeeting();
    }

    @Override
    public boolean isGalleryVideoViewDisabled() {
        return PreferenceUtil.readBooleanValue("no_gallery_videos_view", false);
    }

    @Override
    public boolean isHideAnnotationInScreenShareToolbar() {
        return PreferenceUtil.readBooleanValue("sdk_hide_screen_share_toolbar_annotation", false);
    }

    @Override
    public boolean isHideClosedCaption() {
        // Inverted read: with no stored value, the default false means closed captions are
        // reported hidden.
        return !PreferenceUtil.readBooleanValue("closed_caption_enabled", false);
    }

    @Override
    public boolean isHideNoVideoUsersEnabled() {
        boolean flag = false;
        // A missing provider and an unset policy 59 both yield false; only a set policy returns
        // its stored value. setHideNoVideoUsersEnabled writes to PTSettingHelper instead, so its
        // value is not read back here.
        ZoomMdmPolicyProvider zoomMdmPolicyProvider = ZMMdmManager.getInstance().getZoomMdmPolicyProvider();
        if (zoomMdmPolicyProvider != null) {
            flag = !zoomMdmPolicyProvider.isPolicyUnset(59);
            if (flag) {
                flag = zoomMdmPolicyProvider.getBooleanPolicy(59);
            }
        }
        return flag;
    }

    @Override
    public boolean isHideStopShareInScreenShareToolbar() {
        return PreferenceUtil.readBooleanValue("sdk_hide_screen_share_toolbar_stopshare", false);
    }

    @Override
    public boolean isKubiDeviceEnabled() {
        return PreferenceUtil.readBooleanValue("enable_kubi_device", false);
    }

    @Override
    public boolean isLargeShareVideoSceneEnabled() {
        return PreferenceUtil.readBooleanValue("large_share_video_scene_mode", false);
    }

    @Override
    public boolean isMicOriginalInputEnable() {
        // A null or unsuccessful setting-helper query returns false early. Otherwise the result is
        // the AND of that query and policy 177.
        ZMPolicyDataHelper.BooleanQueryResult res = PTSettingHelper.IsOriginalSoundChangable();
        if ((res == null) || (!res.isSuccess())) {
            return false;
        }
        ZMPolicyDataHelper.BooleanQueryResult zmSupportRes = ZMPolicyDataHelper.getInstance().queryBooleanPolicy(177);
        if ((zmSupportRes == null) ) {
            return false;
        }
        return res.getResult() && zmSupportRes.getResult();
    }

    @Override
    public boolean isMirrorEffectEnabled() {
        // The preference acts as a local off switch: when it is true, MDM is not consulted. When
        // it is false or unset, MdmPolicyHelper decides.
        if (!PreferenceUtil.readBooleanValue("SDK_MIRROREFFECT_DISABLE", false)) {
            return MdmPolicyHelper.isMirrorEffectEnabled();
        }
        return false;
    }
    @Override
    public boolean isMuteMyMicrophoneWhenJoinMeetingEnabled() {
        // A missing setting helper yields false. The value itself comes from a static
        // PTSettingHelper call, not from that instance.
        if (PTApp.getInstance().getSettingHelper() == null) {
            return false;
        }
        return PTSettingHelper.AlwaysMuteMicWhenJoinVoIP();
    }

    @Override
    public boolean isNoLeaveMeetingButtonForHostEnabled() {
        return PreferenceUtil.readBooleanValue("no_leave_meeting_button_for_host", false);
    }

    @Override
    public boolean isNoUserJoinOrLeaveTipEnabled() {
        return PreferenceUtil.readBooleanValue("no_user_join_or_leave_tip", false);
    }

    @Override
    public boolean isNoVideoTileOnShareScreenEnabled() {
        return PreferenceUtil.readBooleanValue("no_video_tile_on_share_screen", false);
    }

    @Override
    public boolean isShowMyMeetingElapseTimeEnabled() {
        return PreferenceUtil.readBooleanValue("show_timer_enabled", false);
    }

    @Override
    public boolean isSwitchVideoLayoutAccordingToUserCountEnabled() {
        return SdkConfStateManager.getInstance().getSwitchVideoLayoutAccordingToUserCountEnabled();
    }

    @Override
    public boolean isTurnOffMyVideoWhenJoinMeetingEnabled() {
        // Without a setting helper the option reads as off.
        PTSettingHelper setting = PTApp.getInstance().getSettingHelper();
        if (setting == null) {
            return false;
        }
        return setting.neverStartVideoWhenJoinMeeting();
    }

    @Override
    public void setAlwaysShowMeetingToolbarEnabled(boolean enable) {
        PreferenceUtil.saveBooleanValue("always_show_meeting_toolbar", enable);
    }

    @Override
    public void setAutoConnectVoIPWhenJoinMeeting(boolean enable) {
        ZMPolicyDataHelper.getInstance().setBooleanPolicy(46, enable);
        if (enable) {
            // Policy 329 is written as 1 or 0 alongside policy 46, so the two stay in the
            // combination that isAutoConnectVoIPWhenJoinMeetingEnabled checks.
            ZMPolicyDataHelper.getInstance().setIntPolicy(329, 1);
        } else {
            ZMPolicyDataHelper.getInstance().setIntPolicy(329, 0);
        }
    }

    @Override
    public void setClaimHostWithHostKeyActionEnabled(boolean enable) {
        PreferenceUtil.saveBooleanValue("sdk_enable_claim_host_with_hostkey", enable);
    }

    @Override
    public void setClosedCaptionHidden(boolean hidden) {
        // Stored inverted to pair with the inverted read in isHideClosedCaption, so the value
        // round-trips.
        PreferenceUtil.saveBooleanValue("closed_caption_enabled", !hidden);
    }

    @Override
    public void setConfNotificationChannelId(String channelId) {
        PreferenceUtil.saveStringValue("sdk_conf_notification_channel_id", channelId);
    }

    @Override
    public void setConfNotificationPriority(int priority) {
        PreferenceUtil.saveIntValue("sdk_meeting_notification_priority", priority);
    }

    @Override
    public void setCustomizedMeetingUIEnabled(boolean enable) {
        // When unsupported, the call returns without storing anything, so the getter keeps
        // returning false.
        if (!AnnotationStateHelper.isCustomizedMeetingUISupported()) {
            return;
        }
        PreferenceUtil.saveBooleanValue("sdk_use_customized_meeting_ui", enable);
    }

    @Override
    public void setCustomizedNotificationData(CustomizedNotificationData notificationData, InMeetingNotificationHandle handle) {
        // The data and the handle go to separate helpers and are stored independently of each
        // other.
        SDKNotificationMgr.setCustomizedNotificationData(notificationData);
        AnnotationStateHelper.setInMeetingNotificationHandle(handle);
    }

    @Override
    public void setGalleryVideoViewDisabled(boolean disable) {
        PreferenceUtil.saveBooleanValue("no_gallery_videos_view", disable);
    }

    @Override
    public void setGalleryViewCapacity(int maxCount) {
        // No bounds check is done here. The count goes straight to the layout helper, which
        // getGalleryViewCapacity reads back.
        SdkVideoLayoutHelper.getInstance().setMaxVideoCount(maxCount);
    }

    @Override
    public void setHideNoVideoUsersEnabled(boolean enable) {
        PTSettingHelper.SetHideNoVideoUserInWallView(enable);
    }

    @Override
    public void setKubiDeviceEnabled(boolean enable) {
        PreferenceUtil.saveBooleanValue("enable_kubi_device", enable);
    }

    @Override
    public boolean setLargeShareVideoSceneEnabled(boolean enable) {
        // While in a meeting the change is refused: nothing is stored and false is returned.
        // Outside a meeting the preference is written and true is returned.
        if (MeetingStateHelper.isInMeeting(false)) {
            return false;
        }
        PreferenceUtil.saveBooleanValue("large_share_video_scene_mode", enable);
        return true;
    }

    @Override
    public void setMuteMyMicrophoneWhenJoinMeeting(boolean enable) {
        if (PTApp.getInstance().getSettingHelper() == null) {
            return;
        }
        // Like its getter, this uses the instance only as a null check and writes through a static
        // call.
        PTSettingHelper.SetAlwaysMuteMicWhenJoinVoIP(enable);
    }

    @Override
    public void setNoInviteH323RoomCallInEnabled(boolean disable) {
        PreferenceUtil.saveBooleanValue("sdk_no_invite_room_call_in", disable);
    }

    @Override
    public void setNoInviteH323RoomCallOutEnabled(boolean disable) {
        PreferenceUtil.saveBooleanValue("sdk_no_invite_room_call_out", disable);
    }

    @Override
    public void setNoLeaveMeetingButtonForHostEnabled(boolean disable) {
        PreferenceUtil.saveBooleanValue("no_leave_meeting_button_for_host", disable);
    }

    @Override
    public void setNoUserJoinOrLeaveTipEnabled(boolean disable) {
        PreferenceUtil.saveBooleanValue("no_user_join_or_leave_tip", disable);
        // The preference stores the flag as given while policy 327 gets its negation.
        ZMPolicyDataHelper.getInstance().setBooleanPolicy(327, !disable);
    }

    @Override
    public void setNoVideoTileOnShareScreenEnabled(boolean disable) {
        PreferenceUtil.saveBooleanValue("no_video_tile_on_share_screen", disable);
    }

    @Override
    public void setReactionSkinTone(ReactionSkinToneType skinTone) {
        int skinToneType;
        // A null skinTone throws NullPointerException when the enum switch runs.
        switch (skinTone) {
            case Light:
                skinToneType = 2;
                break;
            case MediumLight:
                skinToneType = 3;
                break;
            case Medium:
                skinToneType = 4;
                break;
            case MediumDark:
                skinToneType = 5;
                break;
            case Dark:
                skinToneType = 6;
                break;
            default:
                // None and Default both store the default tone
                skinToneType = 1;
                break;
        }
        // Codes match the ones getReactionSkinTone decodes, so Light round-trips as 2. None is
        // stored as 1 and reads back as Default.
        ZoomDisplaySettings.setReactionSkinTone(skinToneType);
    }

    @Override
    public void setSwitchVideoLayoutAccordingToUserCountEnabled(boolean enable) {
        SdkConfStateManager.getInstance().setSwitchVideoLayoutAccordingToUserCountEnabled(enable);
    }

    @Override
    public void setSwitchVideoLayoutUserCountThreshold(int userCount) {
        SdkConfStateManager.getInstance().setSwitchVideoLayoutUserCountThreshold(userCount);
    }

    @Override
    public void setTurnOffMyVideoWhenJoinMeeting(boolean enable) {
        PTSettingHelper setting = PTApp.getInstance().getSettingHelper();
        if (setting == null) {
            return;
        }
        setting.setNeverStartVideoWhenJoinMeeting(enable);
    }

    @Override
    public void setVideoAspectRatio(VideoAspectRatioType type) {
        // Any type other than ScaleToFit, including null, is stored as mode 2, which
        // getVideoAspectRatio reports as Original.
        ZoomDisplaySettings.setVideoAspectMode(type == VideoAspectRatioType.ScaleToFit ? 3 : 2);
    }

    @Override
    public void setVideoOnWhenMyShare(boolean enable) {
        PreferenceUtil.saveBooleanValue("sdk_enable_video_on_when_my_share", enable);
    }
}
