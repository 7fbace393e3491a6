package com.belrozo.videobox.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.meeting.ApproveOrBlockRegionsOptionParcelItem;
import com.belrozo.videobox.confapp.meeting.AudioOptionParcelItem;
import com.belrozo.videobox.confapp.meeting.DataRegionsParcelItem;
import com.belrozo.videobox.ptapp.TemplateItem;
import com.belrozo.videobox.ptapp.dataitem.LoginMeetingAuthItem;

import java.io.Serializable;
import java.util.HashMap;
import java.util.TimeZone;

import us.zoom.sdk.MeetingItem;

/**
 * A scheduled meeting as the schedule screens show and edit it: its number and host once the
 * engine has scheduled it, whether it is the host's personal meeting (PMI), the topic, start time,
 * duration in minutes, time zone and passcode, and the options that the pickers set. A new item
 * holds the defaults of a new meeting: an hour long, in the device's time zone, with computer and
 * telephone audio and nothing else turned on.
 */
public class ScheduledMeetingItem implements Serializable, Cloneable {
    private long mMeetingNo;
    @Nullable
    private String mHostId;
    private boolean mIsPmi;
    @NonNull
    private String mTopic = "";
    private long mStartTime;
    private int mDuration = 60;
    @NonNull
    private String mTimeZoneId = TimeZone.getDefault().getID();
    @NonNull
    private String mPassword = "";
    private boolean mJbhEnabled;
    private int mJbhTime;
    @NonNull
    private AudioOptionParcelItem mAudioOption =
            new AudioOptionParcelItem(MeetingItem.AudioType.AUDIO_TYPE_VOIP_AND_TELEPHONEY, null);
    @NonNull
    private DataRegionsParcelItem mDataRegions = new DataRegionsParcelItem(null, null);
    @NonNull
    private ApproveOrBlockRegionsOptionParcelItem mRegionsOption =
            new ApproveOrBlockRegionsOptionParcelItem(ApproveOrBlockRegionsOptionParcelItem.TYPE_OFF, null);
    private boolean mE2e;
    @Nullable
    private LoginMeetingAuthItem mAuthItem;
    @Nullable
    private TemplateItem mTemplate;
    @NonNull
    private HashMap<String, String> mTrackingFields = new HashMap<>();

    /** A copy that the caller may change without changing this item. */
    @NonNull
    public ScheduledMeetingItem copy() {
        try {
            ScheduledMeetingItem copy = (ScheduledMeetingItem) super.clone();
            copy.mTrackingFields = new HashMap<>(mTrackingFields);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public long getMeetingNo() {
        return mMeetingNo;
    }

    public void setMeetingNo(long meetingNo) {
        mMeetingNo = meetingNo;
    }

    @Nullable
    public String getHostId() {
        return mHostId;
    }

    public void setHostId(@Nullable String hostId) {
        mHostId = hostId;
    }

    public boolean isPmi() {
        return mIsPmi;
    }

    public void setPmi(boolean isPmi) {
        mIsPmi = isPmi;
    }

    @NonNull
    public String getTopic() {
        return mTopic;
    }

    public void setTopic(@NonNull String topic) {
        mTopic = topic;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    @NonNull
    public String getTimeZoneId() {
        return mTimeZoneId;
    }

    public void setTimeZoneId(@NonNull String timeZoneId) {
        mTimeZoneId = timeZoneId;
    }

    @NonNull
    public String getPassword() {
        return mPassword;
    }

    public void setPassword(@NonNull String password) {
        mPassword = password;
    }

    public boolean isJbhEnabled() {
        return mJbhEnabled;
    }

    public int getJbhTime() {
        return mJbhTime;
    }

    public void setJbh(boolean enabled, int jbhTime) {
        mJbhEnabled = enabled;
        mJbhTime = jbhTime;
    }

    @NonNull
    public AudioOptionParcelItem getAudioOption() {
        return mAudioOption;
    }

    public void setAudioOption(@NonNull AudioOptionParcelItem audioOption) {
        mAudioOption = audioOption;
    }

    @NonNull
    public DataRegionsParcelItem getDataRegions() {
        return mDataRegions;
    }

    public void setDataRegions(@NonNull DataRegionsParcelItem dataRegions) {
        mDataRegions = dataRegions;
    }

    @NonNull
    public ApproveOrBlockRegionsOptionParcelItem getRegionsOption() {
        return mRegionsOption;
    }

    public void setRegionsOption(@NonNull ApproveOrBlockRegionsOptionParcelItem regionsOption) {
        mRegionsOption = regionsOption;
    }

    public boolean isE2e() {
        return mE2e;
    }

    public void setE2e(boolean e2e) {
        mE2e = e2e;
    }

    @Nullable
    public LoginMeetingAuthItem getAuthItem() {
        return mAuthItem;
    }

    public void setAuthItem(@Nullable LoginMeetingAuthItem authItem) {
        mAuthItem = authItem;
    }

    @Nullable
    public TemplateItem getTemplate() {
        return mTemplate;
    }

    public void setTemplate(@Nullable TemplateItem template) {
        mTemplate = template;
    }

    /** The value the meeting carries for each tracking field, by the field's name. */
    @NonNull
    public HashMap<String, String> getTrackingFields() {
        return mTrackingFields;
    }
}
