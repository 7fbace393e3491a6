package com.belrozo.videobox.confapp.meeting;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * The base of the values that the schedule screens hand to their option pickers in a Bundle and
 * keep in a ScheduledMeetingItem: each is immutable and Serializable, and goes into a Parcel as
 * such. A subclass declares its CREATOR with creator(ItsClass.class).
 */
public abstract class ScheduleParcelItem implements Parcelable, Serializable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @NonNull
    protected static <T extends ScheduleParcelItem> Creator<T> creator(@NonNull final Class<T> type) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                return type.cast(in.readSerializable());
            }

            @Override
            public T[] newArray(int size) {
                @SuppressWarnings("unchecked")
                T[] array = (T[]) java.lang.reflect.Array.newInstance(type, size);
                return array;
            }
        };
    }
}
