/*
 * Handles chat events for the conference view model. A message-deleted UI command signals the
 * deletion and refreshes the toolbar. Incoming message batches also refresh the toolbar, then pass
 * through a chain of early exits: waiting room, chat disabled, direct-share client, status syncing
 * and chat off. Whatever remains is published as a ChatMessagesEvent holding up to ten messages
 * from other users. The chat-disabled check reads ConfUserViewModel through the shared
 * ZmBaseConfViewModel, so that sibling model must be registered there.
 */
package com.belrozo.videobox.conference.viewmodel.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.premeeting.ConfStateHelper;
import com.belrozo.videobox.premeeting.ShareUtils;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.model.data.ChatMessageItem;
import com.belrozo.videobox.conference.model.message.UICommand;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.common.events.ChatMessagesEvent;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.util.zmurl.StatusSync;

import java.util.LinkedList;
import java.util.List;

import us.zoom.androidlib.mvvm.ZmMutableLiveData;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;

public class ChatConfModel extends ConfViewModelBase {
    public ChatConfModel(@NonNull ZmBaseConfViewModel zmBaseConfViewModel) {
        super(zmBaseConfViewModel);
    }

    @Override
    @NonNull
    protected String getTag() {
        return "ZmChatConfModel";
    }

    @Override
    public <T> boolean handleUICommand(@NonNull UICommand<T> uiCommand, @Nullable T data) {
        // The base class gets the first chance at every command, and if it consumes one, nothing
        // below runs.
        if (super.handleUICommand(uiCommand, data)) {
            return true;
        }
        ZMLog.d(getTag(), "handleUICommand type=%s", uiCommand.toString());
        // Only CHAT_MESSAGE_DELETED is handled here; every other type returns false so the caller
        // can route it elsewhere.
        if (uiCommand.getCmdInfo().getType() == ZmConfUICmdType.CHAT_MESSAGE_DELETED) {
            ZmMutableLiveData zmMutableLiveBoolean = getUICmdLiveData(ZmConfUICmdType.CHAT_MESSAGE_DELETED);
            if (zmMutableLiveBoolean != null) {
                zmMutableLiveBoolean.setValue(true);
            }
            ZmMutableLiveData refreshLiveData = getConfLiveData(ZmConfLiveDataType.REFRESH_TOOLBAR);
            if (refreshLiveData != null) {
                refreshLiveData.setValue(true);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onChatMessagesReceived(boolean isLargeGroup, @NonNull List<ChatMessageItem> list) {
        // The base result is ignored, and this method always goes on with its own handling.
        super.onChatMessagesReceived(isLargeGroup, list);
        ZMLog.d(getTag(), "onChatMessagesReceived isLargeGroup=%b", isLargeGroup);
        // The toolbar refresh fires for every batch, even one that is filtered out below, such as
        // a batch made only of the user's own messages.
        ZmMutableLiveData refreshLiveData = getConfLiveData(ZmConfLiveDataType.REFRESH_TOOLBAR);
        if (refreshLiveData != null) {
            refreshLiveData.setValue(true);
        }
        // In the waiting room only the unread flag is raised and the method stops; if that
        // LiveData is missing, the normal path below runs instead.
        if (ConfStateHelper.isInWaitingRoom()) {
            ZmMutableLiveData waitingRoomUnreadMessageLiveData = getConfLiveData(ZmConfLiveDataType.WAIT_ROOM_UN_READ_MSG_CHANGED);
            if (waitingRoomUnreadMessageLiveData != null) {
                waitingRoomUnreadMessageLiveData.setValue(true);
                return true;
            }
        }
        ZmBaseConfViewModel zmBaseConfViewModel = this.confViewModel;
        if (zmBaseConfViewModel != null) {
            // Sibling models are looked up by class name. A missing one is reported, and if that
            // call returns, this becomes the method's only false result.
            ConfUserViewModel confUserViewModel = (ConfUserViewModel) zmBaseConfViewModel.getConfModel(ConfUserViewModel.class.getName());
            if (confUserViewModel == null) {
                ZmExceptionDumpUtils.throwNullPointException("onChatMessagesReceived");
                return false;
            } else if (confUserViewModel.getState().isChatDisabled()) {
                return true;
            }
        }
        if (ShareUtils.isDirectShareClient()) {
            return true;
        }
        IDefaultConfContext confContext = ConfContextHolder.getInstance().getConfContext();
        // While syncing or with chat turned off, messages are not surfaced, yet the batch still
        // counts as handled.
        if (StatusSync.getInstance().isSyncing() || (confContext != null && confContext.isChatOff())) {
            return true;
        }
        LinkedList linkedList = new LinkedList();
        // Collect at most the 10 newest messages, keeping their original order
        for (int i = list.size() - 1; i >= 0; i--) {
            ChatMessageItem chatMessageItem = list.get(i);
            // Null items and the user's own messages are skipped and do not count toward the ten.
            // For example, with 15 items where indices 12 to 14 are the user's own, the loop
            // collects indices 11 down to 2, stored in the order 2 to 11.
            if (chatMessageItem != null && !chatMessageItem.isFromMyself()) {
                if (linkedList.size() >= 10) {
                    break;
                }
                linkedList.addFirst(chatMessageItem);
            }
        }
        // A batch with nothing left to show produces no event.
        if (linkedList.isEmpty()) {
            return true;
        }
        ChatMessagesEvent chatMessagesEvent = new ChatMessagesEvent(isLargeGroup, linkedList);
        ZmMutableLiveData liveData = getConfLiveData(ZmConfLiveDataType.CHAT_MESSAGES_RECEIVED);
        // The event goes to the AX LiveData only when the primary one is missing or has no active
        // observer; if both are missing, the event is dropped and true is still returned.
        if (liveData == null || !liveData.hasActiveObservers()) {
            ZmMutableLiveData axLiveData = getConfLiveData(ZmConfLiveDataType.CHAT_MESSAGES_RECEIVED_AX);
            if (axLiveData != null) {
                axLiveData.setValue(chatMessagesEvent);
            }
        } else {
            liveData.setValue(chatMessagesEvent);
        }
        return true;
    }

    /**
     * Returns true only when the conference is connected, is a webinar, and the QA component
     * exists and reports an attendee; otherwise it returns false.
     */
    public boolean isWebinarAttendee() {
        ZoomQAComponent qaComponent;
        if (ConfContextHolder.getInstance().getConfInst().isConfConnected()) {
            if (!ConfStateHelper.isWebinar() || (qaComponent = ConfContextHolder.getInstance().getConfInst().getQAComponent()) == null) {
                return false;
            }
            return qaComponent.isWebinarAttendee();
        }
        return false;
    }
}
