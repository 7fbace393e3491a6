package com.belrozo.videobox.conference.viewmodel.common;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.LeaveLiveDataType;

import us.zoom.androidlib.mvvm.ZmMutableLiveData;

/**
 * Asks the meeting screen to leave the meeting for an engine's leave reason, which the screen acts
 * on (LEAVE_WITH_ERROR_CODE).
 */
public class LeaveConfViewModel extends ConfViewModelBase {
    public LeaveConfViewModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    public void leaveWithErrorCode(int reason) {
        ZmMutableLiveData<Integer> liveData = getLeaveLiveData(LeaveLiveDataType.LEAVE_WITH_ERROR_CODE);
        if (liveData != null) {
            liveData.setValue(reason);
        }
    }

    @NonNull
    @Override
    protected String getTag() {
        return "ZmLeaveConfViewModel";
    }
}
