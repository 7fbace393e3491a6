/*
 * Wires the meeting screen to a single ZmConfMainViewModel: onCreate fetches it, attaches it to
 * the activity lifecycle and then registers three groups of observers on its slots. Most observers
 * either pass the posted value to a sub-model looked up by class name through getConfModel, or
 * open or close a dialog; several ignore the value and treat any post as the trigger. Intents take
 * two paths through the doIntent overloads: a raw Intent is unpacked first, and a
 * ZMConfIntentWrapper is then dispatched by its subtype to ConfHandleIntentModel. The viewModel
 * field is the state these paths share, and both overloads do nothing while it is null.
 */
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMAskToLeaveIntentWrapper;
import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMConfIntentWrapper;
import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMJoinByUrlConfIntentWrapper;
import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMNewIncomingCallConfIntentWrapper;
import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMReturnToConfShareIntentWrapper;
import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMSwitchCallConfIntentWrapper;
import com.belrozo.videobox.conference.model.data.ChatMessageItem;
import com.belrozo.videobox.conference.model.helper.ZmMeetingHelper;
import com.belrozo.videobox.conference.model.integration.IntegrationLaunchInfo;
import com.belrozo.videobox.conference.ui.BaseConfActivity;
import com.belrozo.videobox.conference.viewmodel.ZmConfMainViewModel;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.viewmodel.common.CameraControlModel;
import com.belrozo.videobox.conference.viewmodel.common.CommonConfViewModel;
import com.belrozo.videobox.conference.viewmodel.common.ConfHandleIntentModel;
import com.belrozo.videobox.conference.viewmodel.common.ConfToastViewModel;
import com.belrozo.videobox.conference.viewmodel.common.KubiConfModel;
import com.belrozo.videobox.conference.viewmodel.common.PreviewVideoModel;
import com.belrozo.videobox.conference.viewmodel.common.StatusUIModel;
import com.belrozo.videobox.conference.viewmodel.common.data.AskToLeaveInfo;
import com.belrozo.videobox.conference.viewmodel.common.data.UserStatusEvent;
import com.belrozo.videobox.conference.viewmodel.common.events.ChatMessagesEvent;
import com.belrozo.videobox.conference.viewmodel.common.info.ArchiveRefreshInfo;
import com.belrozo.videobox.conference.viewmodel.livedata.LeaveLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;

import com.belrozo.videobox.conference.model.ZmDialogFragmentType;
import com.belrozo.videobox.conference.viewmodel.common.AudioConfModel;
import com.belrozo.videobox.conference.viewmodel.common.AudioMuteViewModel;
import com.belrozo.videobox.conference.viewmodel.common.info.UserActionInfo;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmJoinConfirmMLiveDataType;
import com.belrozo.videobox.dialogs.AllowTalkDialog;
import com.belrozo.videobox.dialogs.ChinaMeetingPrivacyDialog;
import com.belrozo.videobox.dialogs.CoHostChangeDialog;
import com.belrozo.videobox.dialogs.HostReminderDialog;
import com.belrozo.videobox.dialogs.LiveStreamReminderDialog;
import com.belrozo.videobox.dialogs.NdiPrivacyDialog;
import com.belrozo.videobox.dialogs.PreviewVideoDialog;
import com.belrozo.videobox.dialogs.PromptToPanelistDialog;
import com.belrozo.videobox.dialogs.UpgradeFreeMeetingDialog;
import com.belrozo.videobox.dialogs.WebinarPanelistDialog;
import com.belrozo.videobox.sdk.SdkConfStateManager;

import java.util.List;

import us.zoom.androidlib.mvvm.ZmMutableLiveData;

/**
 * The SDK's built-in meeting screen, opened when a join or start reaches the engine. It gets its
 * ZmConfMainViewModel through ViewModelProvider and acts on the view model's slots: it leaves
 * when the engine asks it to (launching the integration action that comes with the request) and
 * acts on a leave reason (ZmMeetingHelper), shows the toasts and the chat messages of others (unless
 * the app joined with no_chat_msg_toast, stored in SdkConfStateManager), hands
 * the pending camera control commands, the NDI broadcast, the archive status, raised hands and
 * host and co-host changes on to their sub-models, and runs the prompts before joining once. The conference intents the main app sends it (extra
 * ZMConfIntentWrapper.EXTRA_WRAPPER) go to the view model. It shows the in-meeting dialogs whose
 * slots the sub-models post: the host's request to talk (user command 57), the China privacy
 * terms, the webinar panelist's disclaimer, the video preview, the NDI broadcast notice, the
 * live-stream sheet on a host or co-host change, the free meeting's upgrade prompt, the payer's
 * reminder (also on a free meeting's upgrade status, through CommonConfViewModel), the notice
 * that the meeting is streamed live (conf command 51) and the panel shown while a webinar
 * attendee becomes a panelist.
 */
public class ConfActivityNormal extends BaseConfActivity {
    /** The main app asks the screen to show the participant list. */
    public static final String ACTION_RETURN_TO_PLIST = "com.belrozo.videobox.action.RETURN_TO_PLIST";
    /** The main app asks the screen to share the local file it handed over. */
    public static final String ACTION_SHARE_LOCAL_FILE = "com.belrozo.videobox.action.SHARE_LOCAL_FILE";

    /**
     * Null until onCreate gets past the finishing check, and it stays null on a screen that
     * super.onCreate already finished; the doIntent guards rely on that.
     */
    @Nullable
    private ZmConfMainViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If super.onCreate already finished the screen, returning here leaves no observers
        // registered and viewModel null.
        if (isFinishing()) {
            return;
        }
        // A ViewModelProvider scoped to this activity hands back the same view model after a
        // configuration change, so its slots and sub-models outlive a recreated screen, while the
        // observers below are registered anew on each creation.
        viewModel = new ViewModelProvider(this).get(ZmConfMainViewModel.class);
        // The view model is added as a lifecycle observer, so it receives this activity's
        // lifecycle events.
        getLifecycle().addObserver(viewModel);
        // The observers are registered before the join-confirm flow and the first intent run, so
        // the slots those steps post to are already observed.
        observeSlots(viewModel);
        observeFollowUps(viewModel);
        observeDialogs(viewModel);
        ((KubiConfModel) viewModel.getConfModel(KubiConfModel.class.getName())).registerKubiListener();
        // This runs only on a fresh creation: after a recreation the prompts before joining are
        // not run again, and the launching intent, which was already handled, is not handled
        // twice.
        if (savedInstanceState == null) {
            ((PreviewVideoModel) viewModel.getConfModel(PreviewVideoModel.class.getName())).runJoinConfirmFlow();
            doIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent from now on; the intent is then
        // handled at once, whatever the saved state.
        setIntent(intent);
        doIntent(intent);
    }

    private void observeSlots(ZmConfMainViewModel model) {
        model.<AskToLeaveInfo>getLeaveLiveData(LeaveLiveDataType.PT_ASK_TO_LEAVE).newobserve(this, new Observer<AskToLeaveInfo>() {
            @Override
            public void onChanged(AskToLeaveInfo info) {
                // The leave request may carry an action: an IntegrationLaunchInfo is launched from
                // this screen, a ZMConfIntentWrapper is dispatched as if it had arrived in an
                // intent, and anything else is ignored.
                Object wrapper = info.getIntentWrapper();
                if (wrapper instanceof IntegrationLaunchInfo) {
                    ((IntegrationLaunchInfo) wrapper).launch(ConfActivityNormal.this);
                } else if (wrapper instanceof ZMConfIntentWrapper) {
                    doIntent((ZMConfIntentWrapper) wrapper);
                }
                // The action is handled before leave(), so it starts while the meeting screen is
                // still up; it also runs when isShouldLeave is false.
                if (info.isShouldLeave()) {
                    leave();
                }
            }
        });
        model.<Integer>getLeaveLiveData(LeaveLiveDataType.LEAVE_WITH_ERROR_CODE).newobserve(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer reason) {
                // The error code is passed on unchanged, and ZmMeetingHelper decides what follows
                // from it.
                ZmMeetingHelper.handleLeaveReason(ConfActivityNormal.this, reason);
            }
        });
        ((ConfToastViewModel) model.getConfModel(ConfToastViewModel.class.getName())).getToast().newobserve(this,
                new Observer<Pair<Integer, Integer>>() {
                    @Override
                    public void onChanged(Pair<Integer, Integer> toast) {
                        // first is unboxed to an int, so makeText takes it as a string resource
                        // id; second is compared with 2000 to pick the length, e.g. 3000 gives
                        // LENGTH_LONG while 2000 or less gives LENGTH_SHORT.
                        Toast.makeText(ConfActivityNormal.this, toast.first, toast.second > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
                    }
                });
        ZmMutableLiveData<ChatMessagesEvent> chatMessages = model.getConfLiveData(ZmConfLiveDataType.CHAT_MESSAGES_RECEIVED);
        chatMessages.newobserve(this, new Observer<ChatMessagesEvent>() {
            @Override
            public void onChanged(ChatMessagesEvent event) {
                // The no_chat_msg_toast choice is read at each event, so a change applies to
                // messages that arrive after it.
                if (SdkConfStateManager.getInstance().getNoChatMsgToast()) {
                    return;
                }
                List<ChatMessageItem> messages = event.getMessages();
                // Only the last message of the batch is shown; the event has to carry at least one
                // message, since an empty list makes get(-1) throw.
                ChatMessageItem last = messages.get(messages.size() - 1);
                Toast.makeText(ConfActivityNormal.this, last.getSenderName() + ": " + last.getContent(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The slots whose value asks a sub-model to go on: camera control, NDI, archiving, a hand
     * raised or lowered (the raise-hand tip), the host and a co-host changed.
     */
    private void observeFollowUps(final ZmConfMainViewModel model) {
        // Looked up once and captured by the observers below; the other sub-models in this method
        // are looked up again at each change.
        final CommonConfViewModel common = (CommonConfViewModel) model.getConfModel(CommonConfViewModel.class.getName());
        // One observer is shared by user commands 41 and 42, so both reach onCallEvent in the same
        // way.
        Observer<UserStatusEvent> callEvent = new Observer<UserStatusEvent>() {
            @Override
            public void onChanged(UserStatusEvent event) {
                common.onCallEvent(event);
            }
        };
        model.<UserStatusEvent>getUserCmdLiveData(41).newobserve(this, callEvent);
        model.<UserStatusEvent>getUserCmdLiveData(42).newobserve(this, callEvent);
        // User command 1 goes to onHostChanged and user command 50 goes to onCoHostChanged, each
        // with the event as posted.
        model.<UserStatusEvent>getUserCmdLiveData(1).newobserve(this, new Observer<UserStatusEvent>() {
            @Override
            public void onChanged(UserStatusEvent event) {
                common.onHostChanged(event);
            }
        });
        model.<UserStatusEvent>getUserCmdLiveData(50).newobserve(this, new Observer<UserStatusEvent>() {
            @Override
            public void onChanged(UserStatusEvent event) {
                common.onCoHostChanged(event);
            }
        });
        // The posted upgrade status is passed on as is.
        model.<Integer>getUICmdLiveData(ZmConfUICmdType.UPGRADE_THIS_FREE_MEETING).newobserve(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer upgradeStatus) {
                common.showFreeMeetingDialog(upgradeStatus);
            }
        });
        // The value is ignored: each post makes CameraControlModel work through the commands it
        // has pending.
        model.<Boolean>getUICmdLiveData(ZmConfUICmdType.VIDEO_FECC_CMD).newobserve(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean pending) {
                ((CameraControlModel) model.getConfModel(CameraControlModel.class.getName())).handlePendingFeccCmds();
            }
        });
        // Conf command 164 ignores its value: any post, true or false, makes StatusUIModel check
        // the NDI broadcast status again.
        model.<Boolean>getConfCmdLiveData(164).newobserve(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean changed) {
                ((StatusUIModel) model.getConfModel(StatusUIModel.class.getName())).checkNDIBroadcastStatus();
            }
        });
        // The refresh info is handed over whole, and StatusUIModel reads the archive status from
        // it.
        model.<ArchiveRefreshInfo>getConfLiveData(ZmConfLiveDataType.MEETING_STATUS_REFRESH_ARCHIVE).newobserve(this,
                new Observer<ArchiveRefreshInfo>() {
                    @Override
                    public void onChanged(ArchiveRefreshInfo info) {
                        ((StatusUIModel) model.getConfModel(StatusUIModel.class.getName())).handleArchiveStatus(info);
                    }
                });
    }

    /** The slots that ask for an in-meeting dialog. */
    private void observeDialogs(final ZmConfMainViewModel model) {
        // The user command only reaches AudioConfModel here; the dialog itself opens or closes
        // from the SHOW_CONF_ALLOW_TALK_DIALOG slot below.
        model.<UserActionInfo>getUserCmdLiveData(57).newobserve(this, new Observer<UserActionInfo>() {
            @Override
            public void onChanged(UserActionInfo info) {
                ((AudioConfModel) model.getConfModel(AudioConfModel.class.getName())).onAllowTalkChanged(info);
            }
        });
        model.<Boolean>getDialogLiveData(ZmConfDialogLiveDataType.SHOW_CONF_ALLOW_TALK_DIALOG).newobserve(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                // true shows the dialog and false dismisses it, so the slot can also withdraw a
                // request that is still on screen.
                if (show) {
                    AllowTalkDialog.showDialog(getSupportFragmentManager());
                } else {
                    AllowTalkDialog.dismissDialog(getSupportFragmentManager());
                }
            }
        });
        model.<Boolean>getConfLiveData(ZmConfLiveDataType.CHECK_PERMISSION_AND_DO_UNMUTE_BY_REQUEST).newobserve(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean request) {
                // The value is ignored; the inherited check asks for the microphone first when it
                // is not granted and unmutes only once it is granted.
                checkPermissionAndDoUnmuteByRequest();
            }
        });
        // The three join-confirm slots ignore their value: any post opens that slot's dialog.
        model.<Boolean>getJoinConfirmLiveData(ZmJoinConfirmMLiveDataType.SHOW_CDPR_CONFIRM_DIALOG).newobserve(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                ChinaMeetingPrivacyDialog.showChinaMeetingPrivacy(ConfActivityNormal.this);
            }
        });
        model.<Boolean>getJoinConfirmLiveData(ZmJoinConfirmMLiveDataType.SHOW_JOIN_WEBINAR_DISCLAIMER).newobserve(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                WebinarPanelistDialog.showDialog(getSupportFragmentManager());
            }
        });
        model.<Boolean>getJoinConfirmLiveData(ZmJoinConfirmMLiveDataType.SHOW_PREVIEW_VIDEO_DIALOG).newobserve(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                PreviewVideoDialog.show(ConfActivityNormal.this);
            }
        });
        ((AudioMuteViewModel) model.getConfModel(AudioMuteViewModel.class.getName())).getDialog().newobserve(this, new Observer<ZmDialogFragmentType>() {
            @Override
            public void onChanged(ZmDialogFragmentType type) {
                // Only the NDI broadcast notice is shown from this slot; any other dialog type
                // posted to it is ignored here.
                if (type == ZmDialogFragmentType.NDI_BROADCAST_STATUS_CHANGED) {
                    NdiPrivacyDialog.show(ConfActivityNormal.this);
                }
            }
        });
        // Shared by the host and co-host change slots; showIfNeeded decides whether the sheet
        // appears, so the posted info is not read.
        Observer<Object> hostRoleChanged = new Observer<Object>() {
            @Override
            public void onChanged(Object info) {
                CoHostChangeDialog.showIfNeeded(ConfActivityNormal.this);
            }
        };
        model.getConfLiveData(ZmConfLiveDataType.HOST_CHANGE).newobserve(this, hostRoleChanged);
        model.getConfLiveData(ZmConfLiveDataType.CO_HOST_CHANGE).newobserve(this, hostRoleChanged);
        model.<Boolean>getDialogLiveData(ZmConfDialogLiveDataType.SHOW_ALERT_FREE_MEETING_DIALOG).newobserve(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                // This follows the same pattern as the allow-talk dialog: true shows the upgrade
                // prompt, and false dismisses it.
                if (show) {
                    UpgradeFreeMeetingDialog.showUpgradePrompt(getSupportFragmentManager());
                } else {
                    UpgradeFreeMeetingDialog.dismissIfShowing(getSupportFragmentManager());
                }
            }
        });
        model.<Boolean>getDialogLiveData(ZmConfDialogLiveDataType.SHOW_PAYER_REMINDER_DIALOG).newobserve(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean canUpgrade) {
                // canUpgrade is handed to the dialog; each post shows a new dialog instance tagged
                // with the class name.
                HostReminderDialog.newInstance(canUpgrade).show(getSupportFragmentManager(), HostReminderDialog.class.getName());
            }
        });
        model.<Boolean>getUICmdLiveData(ZmConfUICmdType.CHANGE_WEBINAR_ROLE_RECEIVE).newobserve(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean becomePanelist) {
                // The value is ignored; each post opens the panel.
                PromptToPanelistDialog.show(getSupportFragmentManager());
            }
        });
        model.<Boolean>getConfCmdLiveData(51).newobserve(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean liveOn) {
                // Only true shows the notice; false leaves any notice already shown as it is.
                if (liveOn) {
                    LiveStreamReminderDialog.showDialog(getSupportFragmentManager());
                }
            }
        });
    }

    /** Leaves the meeting; the screen closes when the engine reports it left. */
    private void leave() {
        ZmMeetingHelper.leaveCall(this);
    }

    private void doIntent(Intent intent) {
        // A null intent, or a screen whose view model was never made, is left unhandled.
        if (intent == null || viewModel == null) {
            return;
        }
        ConfHandleIntentModel intentModel = (ConfHandleIntentModel) viewModel.getConfModel(ConfHandleIntentModel.class.getName());
        // The wrapper extra wins over the action, so an intent carrying both is dispatched by its
        // wrapper; an absent extra gives null, which fails instanceof and falls through to the
        // action checks.
        Object wrapper = intent.getSerializableExtra(ZMConfIntentWrapper.EXTRA_WRAPPER);
        if (wrapper instanceof ZMConfIntentWrapper) {
            doIntent((ZMConfIntentWrapper) wrapper);
        } else if (ACTION_RETURN_TO_PLIST.equals(intent.getAction())) {
            // Calling equals on the constant stays false for a null action, so an intent with
            // neither a wrapper nor a known action does nothing; e.g. action RETURN_TO_PLIST with
            // no extra reaches returnToPlist.
            intentModel.returnToPlist();
        } else if (ACTION_SHARE_LOCAL_FILE.equals(intent.getAction())) {
            intentModel.returnToShareLocalFile();
        }
    }

    private void doIntent(ZMConfIntentWrapper wrapper) {
        if (viewModel == null) {
            return;
        }
        ConfHandleIntentModel intentModel = (ConfHandleIntentModel) viewModel.getConfModel(ConfHandleIntentModel.class.getName());
        // Dispatches by the wrapper's subtype; a wrapper of none of these types is ignored.
        if (wrapper instanceof ZMAskToLeaveIntentWrapper) {
            intentModel.askToLeave((ZMAskToLeaveIntentWrapper) wrapper);
        } else if (wrapper instanceof ZMJoinByUrlConfIntentWrapper) {
            intentModel.joinByUrl((ZMJoinByUrlConfIntentWrapper) wrapper);
        } else if (wrapper instanceof ZMReturnToConfShareIntentWrapper) {
            intentModel.startShareWebview((ZMReturnToConfShareIntentWrapper) wrapper);
        } else if (wrapper instanceof ZMNewIncomingCallConfIntentWrapper || wrapper instanceof ZMSwitchCallConfIntentWrapper) {
            // A new incoming call and a switch call both end up in alertSwitchCall, with the
            // wrapper passed uncast.
            intentModel.alertSwitchCall(wrapper);
        }
    }
}
