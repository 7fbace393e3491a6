/*
 * Preference key strings for SDK meeting options, covering share toolbar items, chat and invite,
 * notifications, host controls and video layout, plus two integer constants.
 */
package com.belrozo.videobox.sdk;

public class SdkConfigKeys {
    public static final String HIDDEN_QA_KEY = "sdk_meeting_hidden_qa";
    public static final String HIDDEN_POLL_KEY = "sdk_meeting_hidden_poll";
    public static final String MEETING_NOTIFICATION_PRIORITY_KEY = "sdk_meeting_notification_priority";

    public static final String HIDE_SHARE_TOOLBAR_STOPSHARE_KEY = "sdk_hide_screen_share_toolbar_stopshare";
    public static final String HIDE_SHARE_TOOLBAR_ANNOTATION_KEY = "sdk_hide_screen_share_toolbar_annotation";

    /**
     * Unlike the other keys, this string is uppercase, so stored values are found only under
     * exactly this spelling.
     */
    public static final String MIRROR_EFFECT_DISABLE_KEY = "SDK_MIRROREFFECT_DISABLE";

    public static final String NO_CHAT_KEY = "sdk_no_chat";
    public static final String NO_INVITE_ROOM_CALL_IN_KEY = "sdk_no_invite_room_call_in";
    public static final String NO_INVITE_ROOM_CALL_OUT_KEY = "sdk_no_invite_room_call_out";
    public static final String CLAIM_HOST_WITH_HOSTKEY_KEY = "sdk_enable_claim_host_with_hostkey";
    public static final String VIDEO_ON_WHEN_MY_SHARE_KEY = "sdk_enable_video_on_when_my_share";
    /**
     * Read by initConfModules with default false. The value sets a policy flag either way and,
     * when true, adds a debug log of HD support.
     */
    public static final String ENABLE_720P_KEY = "sdk_enable_720p";
    public static final String CONF_NOTIFICATION_ENABLED_KEY = "sdk_enable_conf_notification";
    /**
     * Read by initConfModules with default false, and copied there into meeting memory storage.
     */
    public static final String CUSTOMIZED_MEETING_UI_KEY = "sdk_use_customized_meeting_ui";
    public static final String CONF_NOTIFICATION_CHANNEL_KEY = "sdk_conf_notification_channel_id";
    public static final String NO_JOIN_LEAVE_TIP_KEY = "no_user_join_or_leave_tip";
    public static final String NO_LEAVE_BUTTON_FOR_HOST_KEY = "no_leave_meeting_button_for_host";
    public static final String LARGE_SHARE_VIDEO_SCENE_KEY = "large_share_video_scene_mode";
    public static final String NO_VIDEO_TILE_ON_SHARE_KEY = "no_video_tile_on_share_screen";
    public static final String DISABLE_LEAVE_TASK_REMOVED_KEY = "disable_leave_task_removed";
    public static final String DISABLE_COPY_URL_KEY = "disable_copy_url";
    public static final String ALWAYS_SHOW_TOOLBAR_KEY = "always_show_meeting_toolbar";
    public static final String NO_GALLERY_VIDEOS_VIEW_KEY = "no_gallery_videos_view";
    /**
     * The key string is spelled as written here, so reads and writes need this constant rather
     * than a retyped string.
     */
    public static final String GALLERY_VIEW_CAPACITY_KEY = "gallery_view_capcity";
    public static final String LAYOUT_USER_COUNT_THRESHOLD_KEY = "switch_video_layout_user_count_threshold";
    public static final String SWITCH_LAYOUT_BY_COUNT_KEY = "switch_video_layout_according_to_user_count";
    public static final String HIDE_NO_VIDEO_USERS_KEY = "hide_no_video_users";
    public static final int PORT_PRIMARY = 62231;
    public static final int PORT_SECONDARY = 62232;
    public static final String NO_INVITE_KEY = "sdk_no_invite";
    public static final String REALNAME_UI_SHOWN_KEY = "sdk_enable_zoomauthrealname_meetingui_shown";
}
