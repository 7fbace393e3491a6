/*
 * Relays polling callbacks from PollingUI to LiveData. One listener is built in the constructor,
 * registered in onStart and removed in onCleared, so callbacks arrive only between those two
 * calls. A failed action result becomes a retrieve-doc-failed dialog event. Status changes become
 * PollingStatusEvents built from the PollingInfo that PollingManager returns for the poll id. The
 * doc-received, image-downloaded and result-updated callbacks do nothing.
 */
package com.belrozo.videobox.conference.viewmodel.common;

import androidx.annotation.NonNull;

import com.belrozo.videobox.PollingInfo;
import com.belrozo.videobox.PollingManager;
import com.belrozo.videobox.confapp.poll.PollingUI;
import com.belrozo.videobox.premeeting.ConfStateHelper;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.common.events.PollingStatusEvent;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;

import us.zoom.androidlib.mvvm.ZmMutableLiveData;
import us.zoom.androidlib.utils.ZmStringUtils;

public class ConfPollModel extends ConfViewModelBase {
    @NonNull
    private PollingUI.IPollingUIListener pollingListener;

    public ConfPollModel(@NonNull ZmBaseConfViewModel zmBaseConfViewModel) {
        super(zmBaseConfViewModel);
        // The anonymous listener holds a reference to this model, which is why onCleared must
        // unregister it.
        this.pollingListener = new PollingUI.IPollingUIListener() {
            @Override
            public void onPollingActionResult(int action, String pollingId, int result) {
                // An action code of 0 with a non-zero second code posts that second code to the
                // dialog LiveData. The check for 3 below still runs independently.
                if (action == 0 && result != 0) {
                    ZmMutableLiveData retrieveDocFailedLiveData = getDialogLiveData(ZmConfDialogLiveDataType.SHOW_POLLING_RETRIEVE_DOC_FAILED);
                    if (retrieveDocFailedLiveData != null) {
                        retrieveDocFailedLiveData.setValue(result);
                    }
                }
                // Action code 3 reposts the poll's current state with the shown flag forced to
                // true, provided the id is non-empty and PollingManager knows it.
                if (action == 3) {
                    if (ZmStringUtils.isEmptyOrNull(pollingId)) {
                        return;
                    }
                    PollingInfo pollingInfo = PollingManager.getInstance().getPollingById(pollingId);
                    if (pollingInfo == null) {
                        return;
                    }
                    ZmMutableLiveData statusChangedLiveData = getConfLiveData(ZmConfLiveDataType.ON_POLLING_STATUS_CHANGED);
                    if (statusChangedLiveData != null) {
                        // The last argument is true exactly when the poll's type equals 3.
                        statusChangedLiveData.setValue(new PollingStatusEvent(pollingId, pollingInfo.getPollingState(), true, pollingInfo.getPollingType() == 3));
                    }
                }
            }

            @Override
            public void onPollingDocReceived() {

            }

            @Override
            public void onPollingImageDownloaded(String pollingId, String questionId, String path) {

            }

            @Override
            public void onPollingResultUpdated(String pollingId) {

            }

            @Override
            public void onPollingStatusChanged(int status, String pollingId) {
                if (ZmStringUtils.isEmptyOrNull(pollingId)) {
                    return;
                }
                // Status changes are not reported while in the waiting room.
                if (ConfStateHelper.isInWaitingRoom()) {
                    return;
                }
                ZmMutableLiveData statusChangedLiveData = getConfLiveData(ZmConfLiveDataType.ON_POLLING_STATUS_CHANGED);
                if (statusChangedLiveData != null) {
                    // Observer presence is captured before setValue. It goes into the event, and
                    // it also decides whether ConfStateHelper.onPollingStatusShown is called
                    // afterwards.
                    boolean hasActiveObservers = statusChangedLiveData.hasActiveObservers();
                    PollingInfo pollingInfo = PollingManager.getInstance().getPollingById(pollingId);
                    // An id that PollingManager does not know produces no event.
                    if (pollingInfo == null) {
                        return;
                    }
                    statusChangedLiveData.setValue(new PollingStatusEvent(pollingId, status, hasActiveObservers, pollingInfo.getPollingType() == 3));
                    if (hasActiveObservers) {
                        ConfStateHelper.onPollingStatusShown();
                    }
                }
            }
        };
    }

    @Override
    @NonNull
    protected String getTag() {
        return "ZmConfPollModel";
    }

    @Override
    public void onCleared() {
        // The listener is removed before the base cleanup runs.
        PollingUI.getInstance().removeListener(this.pollingListener);
        super.onCleared();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is registered only after the base start runs.
        PollingUI.getInstance().addListener(this.pollingListener);
    }
}
