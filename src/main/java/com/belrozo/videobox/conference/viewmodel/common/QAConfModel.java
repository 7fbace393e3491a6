/*
 * Relays Q&A events from ZoomQAUI to the meeting UI as LiveData updates. A single listener is
 * added in onInitialize and removed in onCleared. Each callback either refreshes the Q&A button,
 * signals an unencrypted-audio change, or publishes a question, answer, removal or hand event.
 * Some of these events go out only for certain roles or only in view-only meetings. onInitialize
 * also resets the first-time Q&A hint flag in ConfDataHelper on every initialization.
 */
package com.belrozo.videobox.conference.viewmodel.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.confapp.qa.ZoomQAUI;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.common.info.WebinarHandInfo;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;

import us.zoom.androidlib.mvvm.ZmMutableLiveData;

/**
 * QA 事件监听及界面刷新通知
 */
public class QAConfModel extends ConfViewModelBase {

    @Nullable
    private ZoomQAUI.IZoomQAUIListener qaUIListener = new ZoomQAUI.SimpleZoomQAUIListener() {

        private void notifyUnencryptedChange() {
            // This value is posted, unlike the other updates in this listener, which are set. It
            // fires both for audio encryption changes and for newly added users.
            ZmMutableLiveData<Boolean> unencryptedChange =
                getConfLiveData(ZmConfLiveDataType.SINK_UNENCRYPTED_CHANGE);
            if (unencryptedChange != null) {
                unencryptedChange.postValue(true);
            }
        }

        private void updateQaButton() {
            ZmMutableLiveData<Boolean> updateQAButton =
                getConfLiveData(ZmConfLiveDataType.UPDATE_QABUTTON);
            if (updateQAButton != null) {
                updateQAButton.setValue(true);
            }
        }

        @Override
        public void onAttendeeAudioUnencryptedStatusChanged(long userId, boolean isUnencryptedOfAudio) {
            notifyUnencryptedChange();
        }

        @Override
        public void onQuestionMarkedAsAnswered(String questionId) {
            updateQaButton();
        }

        @Override
        public void onReceiveAnswer(String answerId) {
            updateQaButton();
            // The button is refreshed for every answer, but the answer event is raised only in
            // view-only meetings.
            if (ConfContextHolder.getInstance().getDefaultConfInst().isViewOnlyMeeting()) {
                ZmMutableLiveData<Boolean> onReceiveAnswer =
                        getConfLiveData(ZmConfLiveDataType.QA_ON_RECEIVE_ANSWER);
                if (onReceiveAnswer != null) {
                    onReceiveAnswer.setValue(true);
                }
            }
        }

        @Override
        public void onReceiveQuestion(String questionId) {
            updateQaButton();
            // 仅主持人或嘉宾需要收到提问通知
            ZoomQAComponent qaComp = ConfContextHolder.getInstance().getDefaultConfInst().getQAComponent();
            // A null QA component means no notification is sent.
            if (qaComp != null && (qaComp.isWebinarHost() || qaComp.isWebinarPanelist())) {
                ZmMutableLiveData<Boolean> onReceiveQuestion =
                        getConfLiveData(ZmConfLiveDataType.QA_ON_RECEIVE_QUESTION);
                if (onReceiveQuestion != null) {
                    onReceiveQuestion.setValue(true);
                }
            }
        }

        @Override
        public void onRefreshQAUI() {
            updateQaButton();
        }

        @Override
        public void onUserAdded(String jid) {
            notifyUnencryptedChange();
        }

        @Override
        public void onUserRemoved(String jid) {
            ZmMutableLiveData<Boolean> onUserRemoved =
                    getConfLiveData(ZmConfLiveDataType.QA_ON_USER_REMOVED);
            // Without the live data nothing is published. Otherwise a value goes out for every
            // removal, telling observers whether the meeting is view-only.
            if (onUserRemoved == null) {
                return;
            }
            if (ConfContextHolder.getInstance().getDefaultConfInst().isViewOnlyMeeting()) {
                onUserRemoved.setValue(true);
            } else {
                onUserRemoved.setValue(false);
            }
        }

        @Override
        public void onWebinarAttendeeLowerHand(long userId) {
            // Raise and lower share one live data, and observers tell them apart by the raised
            // flag. For example, lowering the hand of user 7 publishes userId 7 with raisedHand
            // false.
            WebinarHandInfo handInfo = new WebinarHandInfo();
            handInfo.setViewOnlyMeeting(ConfContextHolder.getInstance().getDefaultConfInst().isViewOnlyMeeting());
            handInfo.setUserId(userId);
            handInfo.setRaisedHand(false);
            ZmMutableLiveData<WebinarHandInfo> onWebinarHandInfoChange =
                    getConfLiveData(ZmConfLiveDataType.QA_ON_WEBINAR_ATTENDEE_RAISE_LOWER_HAND);
            if (onWebinarHandInfoChange != null) {
                onWebinarHandInfoChange.setValue(handInfo);
            }
        }

        @Override
        public void onWebinarAttendeeRaisedHand(long userId) {
            WebinarHandInfo handInfo = new WebinarHandInfo();
            handInfo.setViewOnlyMeeting(ConfContextHolder.getInstance().getDefaultConfInst().isViewOnlyMeeting());
            handInfo.setUserId(userId);
            handInfo.setRaisedHand(true);
            ZmMutableLiveData<WebinarHandInfo> onWebinarHandInfoChange =
                    getConfLiveData(ZmConfLiveDataType.QA_ON_WEBINAR_ATTENDEE_RAISE_LOWER_HAND);
            if (onWebinarHandInfoChange != null) {
                onWebinarHandInfoChange.setValue(handInfo);
            }
        }
    };

    public QAConfModel(@NonNull ZmBaseConfViewModel model) {
        super(model);
    }

    @Override
    public void onInitialize() {
        super.onInitialize();
        ZoomQAUI.getInstance().addListener(qaUIListener);
        // Runs after the listener is added and on every initialization, so the hint counts as
        // first-time again for each new model.
        ConfDataHelper.getInstance().setFirstTimeShowQAhint(true);
    }

    @Override
    public void onCleared() {
        ZoomQAUI.getInstance().removeListener(qaUIListener);
        super.onCleared();
    }

    @NonNull
    @Override
    protected String getTag() {
        return "ZmQAConfModel";
    }

}
