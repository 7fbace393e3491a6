package com.belrozo.videobox.conference.viewmodel.common;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;

import us.zoom.androidlib.mvvm.ZmMutableLiveData;

/**
 * The webinar's Q&A as the meeting screen shows it.
 */
public class ConfQAViewModel extends ConfViewModelBase {
    public ConfQAViewModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    /** A user's Q&A role or name changed: the Q&A button is refreshed. */
    public void onUserInfoChanged() {
        ZmMutableLiveData<Boolean> liveData = getConfLiveData(ZmConfLiveDataType.UPDATE_QABUTTON);
        if (liveData != null) {
            liveData.setValue(true);
        }
    }

    @NonNull
    @Override
    protected String getTag() {
        return "ZmConfQAViewModel";
    }
}
