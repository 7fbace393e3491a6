/*
 * Keeps two region lists, each copied when built and copied again on every read, so neither the
 * caller's list nor a returned list can change the item; the item goes into a Parcel whole, as a
 * Serializable, through ScheduleParcelItem.
 */
package com.belrozo.videobox.confapp.meeting;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The data-center regions a meeting may use: the regions the account offers and those chosen.
 */
public class DataRegionsParcelItem extends ScheduleParcelItem {
    public static final Creator<DataRegionsParcelItem> CREATOR = creator(DataRegionsParcelItem.class);

    @NonNull
    private final ArrayList<String> mAllRegions;
    @NonNull
    private final ArrayList<String> mSelectedRegions;

    public DataRegionsParcelItem(@Nullable List<String> allRegions, @Nullable List<String> selectedRegions) {
        // A null list becomes an empty one, so both getters always return a list: (null, null)
        // gives two empty lists.
        mAllRegions = allRegions == null ? new ArrayList<String>() : new ArrayList<>(allRegions);
        mSelectedRegions = selectedRegions == null ? new ArrayList<String>() : new ArrayList<>(selectedRegions);
    }

    @NonNull
    public ArrayList<String> getAllRegions() {
        return new ArrayList<>(mAllRegions);
    }

    @NonNull
    public ArrayList<String> getSelectedRegions() {
        return new ArrayList<>(mSelectedRegions);
    }
}
