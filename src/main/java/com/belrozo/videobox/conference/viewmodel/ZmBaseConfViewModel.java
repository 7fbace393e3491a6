/*
 * Keeps the sub-models in insertion order and passes each lifecycle call and event to every one of
 * them, ORing their answers so that a single true makes the call report handled. One shared helper
 * creates the slots lazily in four maps, so a producer and an observer that ask for the same key
 * at any time get the same object. The subclass adds its models and then calls initializeModels.
 * onCleared clears each model and then empties the map, so getConfModel returns null afterwards.
 */
package com.belrozo.videobox.conference.viewmodel;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.model.data.ChatMessageItem;
import com.belrozo.videobox.conference.model.message.UICommand;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.viewmodel.common.ConfViewModelBase;
import com.belrozo.videobox.conference.viewmodel.livedata.LeaveLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmJoinConfirmMLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmShareLiveDataType;
import com.belrozo.videobox.premeeting.UiSessionRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import us.zoom.androidlib.mvvm.ZmMutableLiveData;
import us.zoom.androidlib.mvvm.viewmodel.ZmBaseViewModel;

/**
 * The meeting screen's view model: it keeps its sub-models by class name and the slots (live
 * data) they publish to, keyed by the live-data enums or by conf command, user command and conf
 * status number; a slot exists from the first time anyone asks for it. Each engine event and UI
 * command is offered to every sub-model on the main thread, since a sub-model that handles it
 * does not keep the others from their part, and then to the dialogs registered with
 * UiSessionRegistry; the sub-models are cleared with the view model.
 */
public abstract class ZmBaseConfViewModel extends ZmBaseViewModel {
    /**
     * Keyed by class name, so adding a second model of the same class replaces the first but keeps
     * the first one's position. The LinkedHashMap keeps every loop in addModel order.
     */
    private final Map<String, ConfViewModelBase> models = new LinkedHashMap<>();
    /**
     * One map holds the six enum key kinds. Enum constants compare by identity, so constants of
     * different enums that share a name still get separate slots.
     */
    private final Map<Enum<?>, ZmMutableLiveData<?>> typedSlots = new HashMap<>();
    /**
     * The three integer maps are kept apart so that, for example, conf command 5 and user command
     * 5 get two different slots.
     */
    private final Map<Integer, ZmMutableLiveData<?>> confCmdSlots = new HashMap<>();
    private final Map<Integer, ZmMutableLiveData<?>> userCmdSlots = new HashMap<>();
    private final Map<Integer, ZmMutableLiveData<?>> confStatusSlots = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected void addModel(@NonNull ConfViewModelBase model) {
        models.put(model.getClass().getName(), model);
    }

    /** Runs each sub-model's start hooks, once all of them are built. */
    protected void initializeModels() {
        // For each model in turn, in addModel order, onInitialize runs before registerPTListener.
        for (ConfViewModelBase model : models.values()) {
            model.onInitialize();
            model.registerPTListener();
        }
    }

    @Nullable
    public ConfViewModelBase getConfModel(@NonNull String className) {
        return models.get(className);
    }

    /** Runs {@code task} now on the main thread, else posts it there. */
    protected void runOnMain(@NonNull Runnable task) {
        // On the main thread the task runs synchronously, before the caller's next statement. On
        // any other thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public <T> boolean handleUICommand(@NonNull UICommand<T> command) {
        boolean handled = false;
        // The loop walks a copy, so a model that adds or removes models while handling the command
        // cannot break the iteration. |= does not short-circuit, so every model runs even after
        // one returns true: answers false, true, false give true.
        for (ConfViewModelBase model : new ArrayList<>(models.values())) {
            handled |= model.handleUICommand(command, command.getData());
        }
        // The registered dialogs get the command whether or not a model handled it.
        UiSessionRegistry.handleUICommand(command);
        return handled;
    }

    public boolean onUserStatusChanged(int instType, int cmd, long userId, int action) {
        boolean handled = false;
        for (ConfViewModelBase model : new ArrayList<>(models.values())) {
            handled |= model.onUserStatusChanged(instType, cmd, userId, action);
        }
        UiSessionRegistry.onUserStatusChanged(instType, cmd, userId, action);
        return handled;
    }

    /**
     * Unlike the single-user event, batch user changes and chat messages reach only the sub-models
     * and are not passed to UiSessionRegistry.
     */
    public boolean onUsersStatusChanged(int instType, boolean isLargeGroup, int cmd, @NonNull List<Long> userIds) {
        boolean handled = false;
        for (ConfViewModelBase model : new ArrayList<>(models.values())) {
            handled |= model.onUsersStatusChanged(instType, isLargeGroup, cmd, userIds);
        }
        return handled;
    }

    public boolean onChatMessagesReceived(boolean isLargeGroup, @NonNull List<ChatMessageItem> items) {
        boolean handled = false;
        for (ConfViewModelBase model : new ArrayList<>(models.values())) {
            handled |= model.onChatMessagesReceived(isLargeGroup, items);
        }
        return handled;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the models in addModel order, after the base class's own onStart.
        for (ConfViewModelBase model : models.values()) {
            model.onStart();
        }
    }

    @Override
    protected void onCleared() {
        for (ConfViewModelBase model : models.values()) {
            model.onCleared();
        }
        // Emptying the map after each model's onCleared means later lookups and events find no
        // model. The slot maps are left unchanged.
        models.clear();
        super.onCleared();
    }

    /**
     * The cast is unchecked and nothing ties a key to a type, so every caller of one key must use
     * the same T. Otherwise a ClassCastException appears where the value is read.
     */
    @SuppressWarnings("unchecked")
    private static <K, T> ZmMutableLiveData<T> slot(@NonNull Map<K, ZmMutableLiveData<?>> slots, @NonNull K key) {
        ZmMutableLiveData<?> liveData = slots.get(key);
        // A missing key creates and stores an empty slot, so an observer that subscribes before
        // any value is posted and a producer that posts later share the same object.
        if (liveData == null) {
            liveData = new ZmMutableLiveData<T>();
            slots.put(key, liveData);
        }
        return (ZmMutableLiveData<T>) liveData;
    }

    public <T> ZmMutableLiveData<T> getConfLiveData(@NonNull ZmConfLiveDataType type) {
        return slot(typedSlots, type);
    }

    public <T> ZmMutableLiveData<T> getDialogLiveData(@NonNull ZmConfDialogLiveDataType type) {
        return slot(typedSlots, type);
    }

    public <T> ZmMutableLiveData<T> getUICmdLiveData(@NonNull ZmConfUICmdType type) {
        return slot(typedSlots, type);
    }

    public <T> ZmMutableLiveData<T> getShareLiveData(@NonNull ZmShareLiveDataType type) {
        return slot(typedSlots, type);
    }

    public <T> ZmMutableLiveData<T> getLeaveLiveData(@NonNull LeaveLiveDataType type) {
        return slot(typedSlots, type);
    }

    public <T> ZmMutableLiveData<T> getJoinConfirmLiveData(@NonNull ZmJoinConfirmMLiveDataType type) {
        return slot(typedSlots, type);
    }

    public <T> ZmMutableLiveData<T> getConfCmdLiveData(int cmd) {
        return slot(confCmdSlots, cmd);
    }

    public <T> ZmMutableLiveData<T> getUserCmdLiveData(int cmd) {
        return slot(userCmdSlots, cmd);
    }

    public <T> ZmMutableLiveData<T> getConfStatusLiveData(int status) {
        return slot(confStatusSlots, status);
    }
}
