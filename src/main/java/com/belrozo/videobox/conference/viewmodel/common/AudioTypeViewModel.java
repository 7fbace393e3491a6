/*
 * Turns conference callbacks about interpretation and captions into LiveData updates for the
 * meeting UI. Interpretation events arrive through an anonymous listener that onInitialize adds to
 * InterpretationSinkUI and onCleared removes, and each event ends by posting
 * REFRESH_INTERPRETATION. UI commands enter through handleUICommand, which first lets the base
 * class claim them. It then routes caption commands into sinkRealtimeCaption, which builds a
 * CCMessageUIInfo, keeps the latest shown text in captionText and publishes the info. Live
 * transcription requests are queued in transcriptionRequests, and a dialog flag is posted for each
 * one.
 */
package com.belrozo.videobox.conference.viewmodel.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.InterpretationMgr;
import com.belrozo.videobox.confapp.InterpretationSinkUI;
import com.belrozo.videobox.conference.model.data.CCLiveTranscriptionEvent;
import com.belrozo.videobox.conference.model.data.CCMessageReceivedEvent;
import com.belrozo.videobox.conference.model.data.ConfStatusResult;
import com.belrozo.videobox.conference.model.data.LiveTranscriptionRequestEvent;
import com.belrozo.videobox.conference.model.message.UICommand;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.common.info.CCMessageUIInfo;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;
import com.belrozo.videobox.util.PreferenceUtil;
import com.belrozo.videobox.premeeting.ConfStateHelper;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.mvvm.ZmMutableLiveData;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;

/**
 * 同声传译与字幕相关图控制及交互逻辑
 */
public class AudioTypeViewModel extends ConfViewModelBase {

    /**
     * Every LIVE_TRANSCRIPTION_REQUEST event is appended here in arrival order. Nothing in this
     * class removes entries, and getTranscriptionRequests hands out this same list instance.
     */
    @NonNull
    private List<LiveTranscriptionRequestEvent> transcriptionRequests = new ArrayList<>();

    /**
     * Holds the last caption text that was allowed to show. sinkRealtimeCaption writes it only
     * when the built info says to show content, and setCaptionText can also write it from outside.
     */
    @Nullable
    private String captionText;

    /**
     * A single listener instance is kept so that the same reference can be passed to both
     * addListener and removeListener.
     */
    @NonNull
    private InterpretationSinkUI.IInterpretationSinkUIListener interpretationListener =
            new InterpretationSinkUI.IInterpretationSinkUIListener() {
        @Override
        public void OnInterpretationStart() {
            ZMLog.i(getTag(), "OnInterpretationStart");
            // The started flag is set before the refresh is posted, whereas OnInterpretationStop
            // below refreshes first and clears the flag afterwards.
            ZmMutableLiveData<Boolean> startedData =
                    getConfLiveData(ZmConfLiveDataType.ON_INTERPRETATION_STARTED);
            if (startedData != null) {
                startedData.setValue(true);
            }
            refreshInterpretation();
        }

        @Override
        public void OnInterpretationStop() {
            ZMLog.i(getTag(), "OnInterpretationStop");
            refreshInterpretation();
            ZmMutableLiveData<Boolean> startedData =
                    getConfLiveData(ZmConfLiveDataType.ON_INTERPRETATION_STARTED);
            if (startedData != null) {
                startedData.setValue(false);
            }
        }

        @Override
        public void OnInterpreterInfoChanged(long userId, int type) {
            ZMLog.i(getTag(), "OnInterpreterInfoChanged");
            refreshInterpretation();
        }

        @Override
        public void OnInterpreterListChanged() {
            ZMLog.i(getTag(), "OnInterpreterListChanged");
            refreshInterpretation();
        }

        @Override
        public void OnInterpreterListenLanChanged(int language) {
            ZMLog.i(getTag(), "OnInterpreterListenLanChanged, listenLan=" + language);
            refreshInterpretation();
        }

        @Override
        public void OnParticipantActiveLanChanged(long userId) {
            ZMLog.i(getTag(), "OnParticipantActiveLanChanged");
            refreshInterpretation();
        }

        @Override
        public void OnParticipantActiveLanInvalid() {
            ZMLog.i(getTag(), "OnParticipantActiveLanInvalid");
            // The active language is reset to -1 before the refresh is posted, so observers
            // reacting to the refresh read the reset value. If there is no interpretation object,
            // only the refresh happens.
            InterpretationMgr interpretationObj =
                    ConfContextHolder.getInstance().getDefaultConfInst().getInterpretationObj();
            if (interpretationObj != null) {
                interpretationObj.setParticipantActiveLan(-1);
            }
            refreshInterpretation();
        }
    };

    public AudioTypeViewModel(@NonNull ZmBaseConfViewModel model) {
        super(model);
    }

    @Override
    public <T> boolean handleUICommand(@NonNull UICommand<T> command, @Nullable T data) {
        // Commands that the base class handles never reach the branches below.
        if (super.handleUICommand(command, data)) {
            return true;
        }
        ZmConfUICmdType type = command.getCmdInfo().getType();
        ZMLog.d(getTag(), "handleUICommand type=%s", type.name());
        // For status changes the result comes from handleConfStatusChanged, so only cmd 161 is
        // reported as handled. A data object of another type falls through to the final return
        // false.
        if (type == ZmConfUICmdType.CONF_CMD_STATUS_CHANGED) {
            if (data instanceof ConfStatusResult) {
                return handleConfStatusChanged((ConfStatusResult) data);
            }
        } else if (type == ZmConfUICmdType.LIVE_TRANSCRIPTION_REQUEST) {
            if (data instanceof LiveTranscriptionRequestEvent) {
                LiveTranscriptionRequestEvent request = (LiveTranscriptionRequestEvent) data;
                ZMLog.i(getTag(), "sinkLiveTranscriptionRequestDialog, ZmLiveTranscriptionRequestEvent=%s",
                    request.toString());
                // The request is stored before the dialog flag is posted, so the dialog can find
                // it in getTranscriptionRequests.
                transcriptionRequests.add(request);
                ZmMutableLiveData<Boolean> showLiveTranscriptionRequestDialog =
                    getDialogLiveData(ZmConfDialogLiveDataType.SHOW_LIVE_TRANSCRIPTION_REQUEST_DIALOG);
                if (showLiveTranscriptionRequestDialog != null) {
                    showLiveTranscriptionRequestDialog.postValue(true);
                }
            }
            // The transcription and caption branches return true even when data has an unexpected
            // type, so the command counts as handled either way.
            return true;
        } else if (type == ZmConfUICmdType.CC_LIVE_TRANSCRIPTION_MESSAGE_RECEIVED) {
            if (data instanceof CCLiveTranscriptionEvent) {
                CCLiveTranscriptionEvent event = (CCLiveTranscriptionEvent) data;
                sinkLiveTranscriptionMessage(event);
            }
            return true;
        } else if (type == ZmConfUICmdType.CC_MULTIPLE_LANGUAGE_MESSAGE_RECEIVED) {
            if (data instanceof CCLiveTranscriptionEvent) {
                CCLiveTranscriptionEvent event = (CCLiveTranscriptionEvent) data;
                sinkMultiLanguageMessage(event);
            }
            return true;
        } else if (type == ZmConfUICmdType.CC_REALTIME_MESSAGE_RECEIVED) {
            if (data instanceof String) {
                // Realtime and plain caption messages pass mayEmpty as true, while both
                // transcription paths pass false.
                sinkRealtimeCaption(ZmConfUICmdType.CC_REALTIME_MESSAGE_RECEIVED, (String) data, true);
            }
            return true;
        } else if (type == ZmConfUICmdType.CC_MESSAGE_RECEIVED) {
            if (data instanceof CCMessageReceivedEvent) {
                sinkRealtimeCaption(ZmConfUICmdType.CC_MESSAGE_RECEIVED, ((CCMessageReceivedEvent) data).getText(),
                    true);
            }
            return true;
        } else if (type == ZmConfUICmdType.CC_MULTIPLE_LANGUAGE_TRANSCRIPTION_STATUS_UPDATED) {
            ZMLog.d(getTag(), "handleUICommand: CC_MULTIPLE_LANGUAGE_TRANSCRIPTION_STATUS_UPDATED");
            // Only the integer value 1 sets the flag. The flag shares the conf-cmd live data keyed
            // by 161 with handleConfStatusChanged. This branch still ends at the final return
            // false rather than reporting the command as handled.
            if (data instanceof Integer) {
                if ((Integer) data == 1) {
                    ZmMutableLiveData<Boolean> realTimeTranscriptionStatusUpdated =
                        getConfCmdLiveData(161);
                    if (realTimeTranscriptionStatusUpdated != null) {
                        realTimeTranscriptionStatusUpdated.setValue(true);
                    }
                }
            }
        }
        return false;
    }

    @NonNull
    @Override
    protected String getTag() {
        return "ZmLiveTranscriptConfModel";
    }

    @Override
    public void onInitialize() {
        super.onInitialize();
        // This must be paired with the removal in onCleared, because the anonymous listener holds
        // a reference to this view model.
        InterpretationSinkUI.getInstance().addListener(interpretationListener);
    }

    @NonNull
    public List<LiveTranscriptionRequestEvent> getTranscriptionRequests() {
        // Returns the field itself, not a copy, so changes made by callers alter the queue this
        // class appends to.
        return transcriptionRequests;
    }

    @Nullable
    public String getCaptionText() {
        return captionText;
    }

    /**
     * Every interpretation callback posts this flag. No details are carried, so observers must
     * re-read the interpretation state themselves.
     */
    public void refreshInterpretation() {
        ZmMutableLiveData<Boolean> refreshInterpretation =
                getConfLiveData(ZmConfLiveDataType.REFRESH_INTERPRETATION);
        if (refreshInterpretation != null) {
            refreshInterpretation.postValue(true);
        }
    }

    @Override
    public void onCleared() {
        // The listener is removed before the base cleanup runs, so
        // InterpretationSinkUI.getInstance() no longer holds this view model once it is cleared.
        InterpretationSinkUI.getInstance().removeListener(interpretationListener);
        super.onCleared();
    }

    /**
     * 呈现翻译后的内容
     */
    public void sinkMultiLanguageMessage(@NonNull CCLiveTranscriptionEvent event) {
        // Accepts event types 1, 2 and 3, whereas sinkLiveTranscriptionMessage accepts only 1 and
        // 2. Both label the caption with CC_LIVE_TRANSCRIPTION_MESSAGE_RECEIVED and disallow empty
        // text. Events of any other type, or with a null message, are dropped.
        if (event.getType() == 1 || event.getType() == 2 || event.getType() == 3) {
            ConfAppProtos.CCMessage message = event.getMessage();
            if (message != null) {
                sinkRealtimeCaption(ZmConfUICmdType.CC_LIVE_TRANSCRIPTION_MESSAGE_RECEIVED, message.getContent(),
                    false);
            }
        }
    }

    public void setCaptionText(@Nullable String captionText) {
        this.captionText = captionText;
    }

    /**
     * 呈现翻译前的内容
     */
    public void sinkLiveTranscriptionMessage(@NonNull CCLiveTranscriptionEvent event) {
        // Type 3 events pass only through sinkMultiLanguageMessage, not through this method.
        if (event.getType() == 1 || event.getType() == 2) {
            ConfAppProtos.CCMessage message = event.getMessage();
            if (message != null) {
                sinkRealtimeCaption(ZmConfUICmdType.CC_LIVE_TRANSCRIPTION_MESSAGE_RECEIVED, message.getContent(),
                    false);
            }
        }
    }

    /**
     * 处理字幕内容的展示
     */
    public void sinkRealtimeCaption(@NonNull ZmConfUICmdType cmd, String text, boolean mayEmpty) {
        // needShowClosedCaption is evaluated for every message, so a change to the preference or
        // to caption blocking takes effect on the next caption.
        CCMessageUIInfo ccMessageUIInfo =
                new CCMessageUIInfo(text, mayEmpty, cmd, needShowClosedCaption());
        ZMLog.i(getTag(), "onRealtimeClosedCaptionMessageReceived, ccMessageUIInfo=%s",
                ccMessageUIInfo.toString());
        // When content is hidden, captionText keeps its previous value, but the info is still
        // published below for every message.
        if (ccMessageUIInfo.isShowContent()) {
            // 仅在需要展示内容时更新字幕文本
            this.captionText = text;
        }
        ZmMutableLiveData<CCMessageUIInfo> uiChanged =
                getConfLiveData(ZmConfLiveDataType.CLOSED_CAPTION_MESSAGE_RECEIVED);
        if (uiChanged != null) {
            uiChanged.setValue(ccMessageUIInfo);
        }
    }

    private boolean needShowClosedCaption() {
        // A missing preference counts as enabled because the default passed is true.
        if (!PreferenceUtil.readBooleanValue("closed_caption_enabled", true)) {
            // 本地设置关闭了字幕，则不再展示
            // 设置里面的字幕开关优先于 CCMessageUIInfo#isShowContent()
            return false;
        }
        if (confViewModel == null) {
            return false;
        }
        ConfUserViewModel confUserVM =
                (ConfUserViewModel) confViewModel.getConfModel(ConfUserViewModel.class.getName());
        if (confUserVM == null) {
            // A missing user model is reported through ZmExceptionDumpUtils, and false is returned
            // if that call comes back.
            ZmExceptionDumpUtils.throwNullPointException("isNeedShowClosedCaption");
            return false;
        }
        // Captions show unless the meeting waits for its host, and while the user status does not
        // block captions.
        return !ConfStateHelper.isWaitingForHost() && !confUserVM.getUserStatus().isCaptionBlocked();
    }

    private boolean handleConfStatusChanged(@NonNull ConfStatusResult confStatusData) {
        ZMLog.i(getTag(), "onConfStatusChanged2, result=%s", confStatusData.toString());
        // Only cmd 161 is handled: it sets true on the conf-cmd live data of the same key and
        // returns true. Any other cmd returns false.
        if (confStatusData.getCmd() == 161) {
            ZmMutableLiveData<Boolean> transcriptionStatusUpdated = getConfCmdLiveData(161);
            if (transcriptionStatusUpdated != null) {
                transcriptionStatusUpdated.setValue(true);
            }
            return true;
        }
        return false;
    }

}
