package com.belrozo.videobox.conference.viewmodel.common;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;

import us.zoom.androidlib.mvvm.ZmMutableLiveData;

/**
 * The webinar's state as the meeting screen's toolbar shows it (the local user's role, who
 * presents, the attendees); each change refreshes the toolbar.
 */
public class ConfWebinarViewModel extends ConfViewModelBase {
    public ConfWebinarViewModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    public void refreshWebinarStatus() {
        refreshToolbar();
    }

    public void refreshPresentingAndWatchWebinar() {
        refreshToolbar();
    }

    public void onAttendeeUserListChanged() {
        refreshToolbar();
    }

    private void refreshToolbar() {
        ZmMutableLiveData<Boolean> liveData = getConfLiveData(ZmConfLiveDataType.REFRESH_TOOLBAR);
        if (liveData != null) {
            liveData.setValue(true);
        }
    }

    @NonNull
    @Override
    protected String getTag() {
        return "ZmConfWebinarViewModel";
    }
}
