/*
 * Implements IConfDoIntent by turning conference intent wrappers into actions. Some actions become
 * values on LiveData that dialogs or share screens observe. Others are forwarded to
 * AskToLeaveModel or AudioMuteViewModel, which are fetched by class name from the shared
 * ZmBaseConfViewModel. A missing view model, sibling model or LiveData is reported through
 * ZmExceptionDumpUtils.throwNullPointException and the action is dropped. The handled flag is only
 * stored and returned through setHandled and getHandled; no intent handler here changes it.
 */
package com.belrozo.videobox.conference.viewmodel.common;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.confapp.meeting.premeeting.IConfDoIntent;
import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMAskToLeaveIntentWrapper;
import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMConfIntentWrapper;
import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMJoinByUrlConfIntentWrapper;
import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMNewIncomingCallConfIntentWrapper;
import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMReturnToConfShareIntentWrapper;
import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMSwitchCallConfIntentWrapper;
import com.belrozo.videobox.premeeting.ShareUtils;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.common.events.SharePathEvent;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmShareLiveDataType;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.share.ShareManager;

import us.zoom.androidlib.mvvm.ZmMutableLiveData;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;

public class ConfHandleIntentModel extends ConfViewModelBase implements IConfDoIntent {
    /**
     * Starts false and changes only when setHandled is called.
     */
    private boolean handled = false;

    public ConfHandleIntentModel(@NonNull ZmBaseConfViewModel zmBaseConfViewModel) {
        super(zmBaseConfViewModel);
    }

    @Override
    @NonNull
    protected String getTag() {
        return "ZmConfHandleIntentModel";
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    @Override
    public void alertSwitchCall(@NonNull ZMConfIntentWrapper wrapper) {
        // Only incoming-call and switch-call wrappers are handled; any other wrapper type is
        // ignored without a report.
        if (wrapper instanceof ZMNewIncomingCallConfIntentWrapper) {
            ZMLog.d(getTag(), "alertSwitchCall ZMNewIncomingCallConfIntentWrapper");
            ZMNewIncomingCallConfIntentWrapper incomingCallWrapper = (ZMNewIncomingCallConfIntentWrapper) wrapper;
            PTAppProtos.InvitationItem invitationItem = incomingCallWrapper.getInvitationItem();
            if (invitationItem == null) {
                return;
            }
            long meetingNumber = invitationItem.getMeetingNumber();
            IDefaultConfContext confContext = ConfContextHolder.getInstance().getConfContext();
            // An invite whose number matches the current conference and has no PBX call id is
            // ignored. For example, with conference 123, an invite for 123 and an empty PBX id
            // returns here. An invite for 456, or for 123 with a PBX id, goes on to the dialog.
            if (confContext != null && confContext.getConfNumber() == meetingNumber && TextUtils.isEmpty(invitationItem.getPbxCallId())) {
                return;
            }
            ZmBaseConfViewModel zmBaseConfViewModel = this.confViewModel;
            if (zmBaseConfViewModel == null) {
                ZmExceptionDumpUtils.throwNullPointException("alertSwitchCall");
                return;
            }
            ZmMutableLiveData liveData = getDialogLiveData(ZmConfDialogLiveDataType.SHOW_NEW_INCOMING_CALL_DIALOG);
            if (liveData == null) {
                ZmExceptionDumpUtils.throwNullPointException("alertSwitchCall");
                return;
            } else {
                // The dialog receives the raw invitation item, not the wrapper.
                liveData.setValue(invitationItem);
                return;
            }
        }
        if (wrapper instanceof ZMSwitchCallConfIntentWrapper) {
            ZMSwitchCallConfIntentWrapper switchCallWrapper = (ZMSwitchCallConfIntentWrapper) wrapper;
            ZmMutableLiveData liveData2 = getDialogLiveData(ZmConfDialogLiveDataType.SHOW_SWITCH_CALL_DIALOG);
            if (liveData2 == null) {
                ZmExceptionDumpUtils.throwNullPointException("alertSwitchCall");
            } else {
                // Unlike the incoming-call case, the whole wrapper is posted, with no
                // meeting-number check.
                liveData2.setValue(switchCallWrapper);
            }
        }
    }

    @Override
    public void askToLeave(@NonNull ZMAskToLeaveIntentWrapper askToLeaveWrapper) {
        ZmBaseConfViewModel zmBaseConfViewModel = this.confViewModel;
        if (zmBaseConfViewModel == null) {
            ZmExceptionDumpUtils.throwNullPointException("askToLeave");
            return;
        }
        AskToLeaveModel askToLeaveModel = (AskToLeaveModel) zmBaseConfViewModel.getConfModel(AskToLeaveModel.class.getName());
        if (askToLeaveModel == null) {
            ZmExceptionDumpUtils.throwNullPointException("askToLeave");
        } else {
            // Only the reason carried by the wrapper is passed on.
            askToLeaveModel.onAskToLeave(askToLeaveWrapper.getReason());
        }
    }

    public boolean getHandled() {
        return this.handled;
    }

    @Override
    public void joinByUrl(@NonNull ZMJoinByUrlConfIntentWrapper joinByUrlWrapper) {
        if (this.confViewModel == null) {
            ZmExceptionDumpUtils.throwNullPointException("joinByUrl");
            return;
        }
        // The URL action string is parsed, and the resulting Uri is handed to
        // AudioMuteViewModel.joinByUri.
        Uri uri = Uri.parse(joinByUrlWrapper.getUrlAction());
        if (uri != null) {
            AudioMuteViewModel audioMuteViewModel = (AudioMuteViewModel) this.confViewModel.getConfModel(AudioMuteViewModel.class.getName());
            if (audioMuteViewModel == null) {
                ZmExceptionDumpUtils.throwNullPointException("joinByUrl");
            } else {
                audioMuteViewModel.joinByUri(uri);
            }
        }
    }

    @Override
    public void returnToPlist() {
        ZmBaseConfViewModel zmBaseConfViewModel = this.confViewModel;
        if (zmBaseConfViewModel == null) {
            ZmExceptionDumpUtils.throwNullPointException("returnToPlist");
            return;
        }
        AudioMuteViewModel audioMuteViewModel = (AudioMuteViewModel) zmBaseConfViewModel.getConfModel(AudioMuteViewModel.class.getName());
        if (audioMuteViewModel == null) {
            ZmExceptionDumpUtils.throwNullPointException("returnToPlist");
        } else {
            audioMuteViewModel.returnToPlist();
        }
    }

    @Override
    public void returnToShareLocalFile() {
        if (this.confViewModel == null) {
            ZmExceptionDumpUtils.throwNullPointException("returnToShareLocalFile");
            return;
        }
        // The file comes from ConfDataHelper; null means no file is pending, so nothing is done.
        Uri shareFileFromPT = ConfDataHelper.getInstance().getShareFileFromPT();
        if (shareFileFromPT == null) {
            return;
        }
        // While a direct share or a screen share is active, or in a view-only meeting, the pending
        // file info is cleared instead of being shared.
        if (ShareUtils.isDirectShareClient() || ShareManager.getInstance().isSharing()) {
            ZMLog.e(getTag(), "onPTAskShareFile: direct share or share screen");
            ConfDataHelper.getInstance().clearShareInfoFromPT();
        } else if (ConfContextHolder.getInstance().getConfInst().isViewOnlyMeeting()) {
            ZMLog.e(getTag(), "onPTAskShareFile: isViewOnlyMeeting");
            ConfDataHelper.getInstance().clearShareInfoFromPT();
        } else {
            ZMLog.i(getTag(), "onPTAskShareFile: file:" + shareFileFromPT);
            // Otherwise the file path is posted with the flag set to true, and the pending info is
            // not cleared here. If this LiveData is missing, the request is dropped without a
            // report.
            ZmMutableLiveData sharePathLiveData = getShareLiveData(ZmShareLiveDataType.SHARE_BYPATHEXTENSION);
            if (sharePathLiveData != null) {
                sharePathLiveData.setValue(new SharePathEvent(shareFileFromPT.getPath(), true));
            }
        }
    }

    @Override
    public void startShareWebview(@NonNull ZMReturnToConfShareIntentWrapper shareWebviewWrapper) {
        // Unlike the other handlers, this one does not check the view model first; it posts only
        // the URL taken from the wrapper.
        ZmMutableLiveData liveData = getShareLiveData(ZmShareLiveDataType.PRESENTER_START_SHARE_WEBVIEW);
        if (liveData == null) {
            ZmExceptionDumpUtils.throwNullPointException("startShareWebview");
        } else {
            liveData.setValue(shareWebviewWrapper.getUrl());
        }
    }
}
