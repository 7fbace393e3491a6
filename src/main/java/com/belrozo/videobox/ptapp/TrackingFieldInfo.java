package com.belrozo.videobox.ptapp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.meeting.ScheduleParcelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A tracking field of the signed-in user's account: its name and the values the account
 * recommends for it, one of which a meeting carries.
 */
public class TrackingFieldInfo extends ScheduleParcelItem {
    public static final Creator<TrackingFieldInfo> CREATOR = creator(TrackingFieldInfo.class);

    @NonNull
    private final String mName;
    @NonNull
    private final ArrayList<String> mRecommendedValues;

    public TrackingFieldInfo(@NonNull String name, @Nullable List<String> recommendedValues) {
        mName = name;
        mRecommendedValues = recommendedValues == null ? new ArrayList<String>() : new ArrayList<>(recommendedValues);
    }

    @NonNull
    public String getName() {
        return mName;
    }

    @NonNull
    public ArrayList<String> getRecommendedValues() {
        return new ArrayList<>(mRecommendedValues);
    }
}
