/*
 * A MeetingAction that carries one optional user name across a Parcel and exposes it through
 * getUserName. When executed, it shows an ErrorDialogFragment whose message is the
 * zm_msg_xxx_is_timeout_decline_134181 string formatted with that name.
 */
package com.belrozo.videobox.conference.model.integration;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.fragment.ErrorDialogFragment;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

public class TimeoutDeclineAction extends MeetingAction {

    @Nullable
    private String userName;
    /**
     * Instances are rebuilt through the protected Parcel constructor, which reads back the one
     * string writeToParcel writes. Any field added later must be written and read in the same
     * order.
     */
    public static final Parcelable.Creator<TimeoutDeclineAction> CREATOR = new Parcelable.Creator<TimeoutDeclineAction>() {
        @Override
        public TimeoutDeclineAction createFromParcel(Parcel source) {
            return new TimeoutDeclineAction(source);
        }

        @Override
        public TimeoutDeclineAction[] newArray(int size) {
            return new TimeoutDeclineAction[size];
        }
    };

    public TimeoutDeclineAction(@Nullable String userName) {
        this.userName = userName;
    }

    @Nullable
    public String getUserName() {
        return this.userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userName);
    }

    /**
     * Returns false whether or not the dialog is shown. A null name skips the dialog.
     */
    @Override
    public boolean execute(@NonNull ZMActivity activity) {
        String userName = this.userName;
        if (userName == null) {
            return false;
        }
        ErrorDialogFragment.newInstance(activity.getString(R.string.zm_msg_xxx_is_timeout_decline_134181, new Object[]{userName}), true).show(activity.getSupportFragmentManager(), ErrorDialogFragment.class.getName());
        return false;
    }

    protected TimeoutDeclineAction(Parcel in) {
        this.userName = in.readString();
    }

    /**
     * Replaces the name on an existing instance, reading the same single string as the Parcel
     * constructor.
     */
    public void readFromParcel(Parcel in) {
        this.userName = in.readString();
    }
}
