/*
 * Base for the meeting view model's sub-models. It keeps a link to the parent, gives every
 * lifecycle and event hook a do-nothing default, and wraps each of the parent's live-data lookups.
 * Each lookup checks the link first and returns null once onCleared has cut it, so a caller must
 * null-check the slot before setting a value, as the subclasses do.
 */
package com.belrozo.videobox.conference.viewmodel.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.model.data.ChatMessageItem;
import com.belrozo.videobox.conference.model.message.UICommand;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.LeaveLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmJoinConfirmMLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmShareLiveDataType;

import java.util.List;

import us.zoom.androidlib.mvvm.ZmMutableLiveData;
import us.zoom.androidlib.mvvm.viewmodel.ZmBaseModel;

/**
 * A sub-model of the meeting view model. The parent builds it, runs its start hooks, offers it
 * every engine event and UI command (a hook returns true when it handled the event), and clears
 * it with itself. It publishes through the parent's slots, which are null once it is cleared.
 */
public abstract class ConfViewModelBase extends ZmBaseModel {
    /**
     * Nullable because onCleared sets it to null; every getter below reads it afresh instead of
     * caching a slot.
     */
    @Nullable
    protected ZmBaseConfViewModel confViewModel;

    /**
     * Passes the parent to ZmBaseModel as well as keeping it here for the slot lookups.
     */
    public ConfViewModelBase(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
        this.confViewModel = confViewModel;
    }

    /**
     * The start hooks have empty bodies, so a subclass overrides only those it needs.
     */
    public void onInitialize() {
    }

    public void onStart() {
    }

    public void registerPTListener() {
    }

    /**
     * The event hooks default to false, meaning not handled; a subclass returns true only for the
     * events it consumes.
     */
    public boolean onUserStatusChanged(int instType, int cmd, long userId, int action) {
        return false;
    }

    public boolean onUsersStatusChanged(int instType, boolean isLargeGroup, int cmd, @NonNull List<Long> userIds) {
        return false;
    }

    public boolean onChatMessagesReceived(boolean isLargeGroup, @NonNull List<ChatMessageItem> items) {
        return false;
    }

    /**
     * Generic in T so that a command's payload type matches the command: a UICommand<T> comes with
     * data of that T, which may be null.
     */
    public <T> boolean handleUICommand(@NonNull UICommand<T> command, @Nullable T data) {
        return false;
    }

    /**
     * Runs the parent class's clearing first, then drops the link, so later calls to the getters
     * get null rather than a cleared parent's slots.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        confViewModel = null;
    }

    /**
     * Every getter follows the same pattern: null after onCleared, otherwise the parent's slot for
     * the given key, typed by the caller through T; for example, getConfLiveData(UPDATE_QABUTTON)
     * read as ZmMutableLiveData<Boolean>.
     */
    @Nullable
    protected <T> ZmMutableLiveData<T> getConfLiveData(@NonNull ZmConfLiveDataType type) {
        return confViewModel == null ? null : confViewModel.<T>getConfLiveData(type);
    }

    @Nullable
    protected <T> ZmMutableLiveData<T> getDialogLiveData(@NonNull ZmConfDialogLiveDataType type) {
        return confViewModel == null ? null : confViewModel.<T>getDialogLiveData(type);
    }

    @Nullable
    protected <T> ZmMutableLiveData<T> getUICmdLiveData(@NonNull ZmConfUICmdType type) {
        return confViewModel == null ? null : confViewModel.<T>getUICmdLiveData(type);
    }

    @Nullable
    protected <T> ZmMutableLiveData<T> getShareLiveData(@NonNull ZmShareLiveDataType type) {
        return confViewModel == null ? null : confViewModel.<T>getShareLiveData(type);
    }

    @Nullable
    protected <T> ZmMutableLiveData<T> getLeaveLiveData(@NonNull LeaveLiveDataType type) {
        return confViewModel == null ? null : confViewModel.<T>getLeaveLiveData(type);
    }

    @Nullable
    protected <T> ZmMutableLiveData<T> getJoinConfirmLiveData(@NonNull ZmJoinConfirmMLiveDataType type) {
        return confViewModel == null ? null : confViewModel.<T>getJoinConfirmLiveData(type);
    }

    @Nullable
    protected <T> ZmMutableLiveData<T> getConfCmdLiveData(int cmd) {
        return confViewModel == null ? null : confViewModel.<T>getConfCmdLiveData(cmd);
    }

    @Nullable
    protected <T> ZmMutableLiveData<T> getUserCmdLiveData(int cmd) {
        return confViewModel == null ? null : confViewModel.<T>getUserCmdLiveData(cmd);
    }

    @Nullable
    protected <T> ZmMutableLiveData<T> getConfStatusLiveData(int status) {
        return confViewModel == null ? null : confViewModel.<T>getConfStatusLiveData(status);
    }
}
