package com.belrozo.videobox.confapp.meeting;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Who may enter a meeting by where they are: nobody is held back (TYPE_OFF), only users from the
 * listed countries or regions may enter (TYPE_APPROVE), or users from them are blocked
 * (TYPE_BLOCK). The countries are ISO 3166 codes.
 */
public class ApproveOrBlockRegionsOptionParcelItem extends ScheduleParcelItem {
    public static final Creator<ApproveOrBlockRegionsOptionParcelItem> CREATOR =
            creator(ApproveOrBlockRegionsOptionParcelItem.class);

    public static final int TYPE_OFF = 0;
    public static final int TYPE_APPROVE = 1;
    public static final int TYPE_BLOCK = 2;

    private final int mType;
    @NonNull
    private final ArrayList<String> mCountries;

    public ApproveOrBlockRegionsOptionParcelItem(int type, @Nullable List<String> countries) {
        mType = type;
        mCountries = countries == null ? new ArrayList<String>() : new ArrayList<>(countries);
    }

    public int getType() {
        return mType;
    }

    @NonNull
    public ArrayList<String> getCountries() {
        return new ArrayList<>(mCountries);
    }
}
