package com.belrozo.videobox.ptapp;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.meeting.ScheduleParcelItem;

/**
 * One of the signed-in user's meeting templates, which the engine keeps with the account.
 */
public class TemplateItem extends ScheduleParcelItem {
    public static final Creator<TemplateItem> CREATOR = creator(TemplateItem.class);

    @NonNull
    private final String mId;
    @NonNull
    private final String mName;

    public TemplateItem(@NonNull String id, @NonNull String name) {
        mId = id;
        mName = name;
    }

    @NonNull
    public String getId() {
        return mId;
    }

    @NonNull
    public String getName() {
        return mName;
    }
}
