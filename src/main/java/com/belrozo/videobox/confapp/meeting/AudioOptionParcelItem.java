package com.belrozo.videobox.confapp.meeting;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import us.zoom.sdk.MeetingItem;

/**
 * A meeting's audio option: the kind of audio its participants may use and the countries whose
 * dial-in numbers its invitation lists.
 */
public class AudioOptionParcelItem extends ScheduleParcelItem {
    public static final Creator<AudioOptionParcelItem> CREATOR = creator(AudioOptionParcelItem.class);

    @NonNull
    private final MeetingItem.AudioType mAudioType;
    @NonNull
    private final ArrayList<String> mDialInCountries;

    public AudioOptionParcelItem(@NonNull MeetingItem.AudioType audioType, @Nullable List<String> dialInCountries) {
        mAudioType = audioType;
        mDialInCountries = dialInCountries == null ? new ArrayList<String>() : new ArrayList<>(dialInCountries);
    }

    @NonNull
    public MeetingItem.AudioType getAudioType() {
        return mAudioType;
    }

    @NonNull
    public ArrayList<String> getDialInCountries() {
        return new ArrayList<>(mDialInCountries);
    }
}
