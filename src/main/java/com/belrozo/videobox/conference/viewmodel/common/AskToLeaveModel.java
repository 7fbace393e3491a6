package com.belrozo.videobox.conference.viewmodel.common;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.model.data.ZmConfViewMode;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;

import us.zoom.androidlib.mvvm.ZmMutableLiveData;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;

/**
 * Acts on the engine's request to leave that reached the meeting screen as a conference intent,
 * and keeps what the screen shows (its view mode), which the join-confirm flow switches to the
 * meeting once nothing is left to confirm.
 */
public class AskToLeaveModel extends ConfViewModelBase {
    @NonNull
    private final ZmMutableLiveData<ZmConfViewMode> confViewMode = new ZmMutableLiveData<>();

    public AskToLeaveModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    /** Leaves with the engine's reason (the leave model's slot, which the screen acts on). */
    public void onAskToLeave(int reason) {
        LeaveConfViewModel leaveModel = confViewModel == null ? null
                : (LeaveConfViewModel) confViewModel.getConfModel(LeaveConfViewModel.class.getName());
        if (leaveModel == null) {
            ZmExceptionDumpUtils.throwNullPointException("onAskToLeave");
            return;
        }
        leaveModel.leaveWithErrorCode(reason);
    }

    public void setConfViewMode(@NonNull ZmConfViewMode mode) {
        confViewMode.setValue(mode);
    }

    @NonNull
    public ZmMutableLiveData<ZmConfViewMode> getConfViewMode() {
        return confViewMode;
    }

    @NonNull
    @Override
    protected String getTag() {
        return "ZmAskToLeaveModel";
    }
}
