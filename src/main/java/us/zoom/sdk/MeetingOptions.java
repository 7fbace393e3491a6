/*
 * Public mutable fields with no accessors: fifteen booleans that default to false, two strings
 * that default to null, and two ints that default to zero. Callers set the fields directly and
 * pass the object to a join or start call.
 */
package us.zoom.sdk;

/**
 * Per-meeting options of a join or start; MeetingServiceImpl turns them into the meeting URI.
 */
public class MeetingOptions {
    public String customer_key;
    public String custom_meeting_id;
    public boolean no_driving_mode;
    public boolean no_invite;
    public boolean no_meeting_end_message;
    public boolean no_meeting_error_message;
    public boolean no_titlebar;
    public boolean no_bottom_toolbar;
    public boolean no_dial_in_via_phone;
    public boolean no_webinar_register_dialog;
    public boolean no_chat_msg_toast;
    public boolean no_unmute_confirm_dialog;
    public boolean no_dial_out_to_phone;
    public boolean no_disconnect_audio;
    public boolean no_record;
    public boolean no_share;
    public boolean no_video;
    public int meeting_views_options;
    public int invite_options;
}
