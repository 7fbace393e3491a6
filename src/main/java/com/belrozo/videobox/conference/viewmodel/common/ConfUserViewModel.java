package com.belrozo.videobox.conference.viewmodel.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.common.info.UserActionInfo;
import com.belrozo.videobox.conference.viewmodel.model.scene.ZmMainSceneUIInfo;
import com.belrozo.videobox.conference.viewmodel.model.scene.ZmSceneUIInfo;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;

import us.zoom.androidlib.mvvm.ZmMutableLiveData;

import us.zoom.confapp.SDKCmmConfStatus;

/**
 * The local user as the meeting screen sees it: its roles, whether it may chat or see captions,
 * and the scene the screen shows (2: the main scene, where far-end camera control is offered).
 */
public class ConfUserViewModel extends ConfViewModelBase {
    /** Attendee chat privilege: attendees may chat with no one. */
    private static final int CHAT_PRIVILEGE_NO_ONE = 4;

    @NonNull
    private final ZmMutableLiveData<ZmSceneUIInfo> scene = new ZmMutableLiveData<>(
            new ZmSceneUIInfo(2, new ZmMainSceneUIInfo<>(1, null)), false, false);
    @NonNull
    private final MyState myState = new MyState();

    public ConfUserViewModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    @NonNull
    public MyState getState() {
        return myState;
    }

    @NonNull
    public MyState getUserStatus() {
        return myState;
    }

    @NonNull
    public MyState getMyRoleInfo() {
        return myState;
    }

    @NonNull
    public MyState getSceneState() {
        return myState;
    }

    /** The local user in the meeting's conference instance, or null outside a meeting. */
    @Nullable
    public UserActionInfo getInstTypeInfo() {
        CmmUser myself = ConfContextHolder.getInstance().getDefaultConfInst().getMyself();
        if (myself == null) {
            return null;
        }
        return new UserActionInfo(ConfContextHolder.getInstance().getDefaultConfInst().getConfinstType(), myself.getNodeId());
    }

    public void switchScene(@NonNull ZmSceneUIInfo sceneUIInfo) {
        scene.setValue(sceneUIInfo);
    }

    @NonNull
    public ZmMutableLiveData<ZmSceneUIInfo> getScene() {
        return scene;
    }

    @NonNull
    @Override
    protected String getTag() {
        return "ZmConfUserViewModel";
    }

    /** The local user's state, read from the engine when asked. */
    public class MyState {
        public boolean isHostOrCoHost() {
            CmmUser myself = ConfContextHolder.getInstance().getDefaultConfInst().getMyself();
            return myself != null && myself.isHostCoHost();
        }

        /** A user who is no host or co-host may not chat while attendees may chat with no one. */
        public boolean isChatDisabled() {
            SDKCmmConfStatus confStatus = ConfContextHolder.getInstance().getConfStatusObj();
            return confStatus != null && confStatus.getAttendeeChatPriviledge() == CHAT_PRIVILEGE_NO_ONE
                    && !isHostOrCoHost();
        }

        /** No host setting keeps captions from users in the SDK's meetings. */
        public boolean isCaptionBlocked() {
            return false;
        }

        public boolean canShowFecc() {
            ZmSceneUIInfo current = scene.getValue();
            return current != null && current.getScene() == 2;
        }
    }
}
