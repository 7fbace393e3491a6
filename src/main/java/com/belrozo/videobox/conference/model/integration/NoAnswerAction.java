/*
 * A MeetingAction that carries one optional user name across a Parcel. When executed, it shows an
 * ErrorDialogFragment whose message is the zm_msg_xxx_did_not_answer_93541 string formatted with
 * that name.
 */
package com.belrozo.videobox.conference.model.integration;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.fragment.ErrorDialogFragment;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

public class NoAnswerAction extends MeetingAction {

    @Nullable
    private String userName;
    /**
     * CREATOR rebuilds instances through the protected Parcel constructor. That constructor reads
     * the single string writeToParcel writes, so the two must stay in step.
     */
    public static final Parcelable.Creator<NoAnswerAction> CREATOR = new Parcelable.Creator<NoAnswerAction>() {
        @Override
        public NoAnswerAction createFromParcel(Parcel source) {
            return new NoAnswerAction(source);
        }

        @Override
        public NoAnswerAction[] newArray(int size) {
            return new NoAnswerAction[size];
        }
    };

    public NoAnswerAction(@Nullable String userName) {
        this.userName = userName;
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
     * Returns false on both paths. With a null name, no dialog is shown.
     */
    @Override
    public boolean execute(@NonNull ZMActivity activity) {
        String userName = this.userName;
        if (userName == null) {
            return false;
        }
        ErrorDialogFragment.newInstance(activity.getString(R.string.zm_msg_xxx_did_not_answer_93541, new Object[]{userName}), true).show(activity.getSupportFragmentManager(), ErrorDialogFragment.class.getName());
        return false;
    }

    protected NoAnswerAction(Parcel in) {
        this.userName = in.readString();
    }

    /**
     * Overwrites the name of an existing instance from a Parcel laid out the way writeToParcel
     * writes it.
     */
    public void readFromParcel(Parcel in) {
        this.userName = in.readString();
    }
}
