package com.belrozo.videobox.confapp.meeting.reaction;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.viewmodel.common.data.UserStatusEvent;

import us.zoom.androidlib.mvvm.ZmMutableLiveData;

/**
 * The emoji reactions the meeting shows: each reaction a user sends goes to the video of that
 * user (the video emoji controller's slot, which the video tiles observe).
 */
public class ZmEmojiReactionMgr {
    private static ZmEmojiReactionMgr instance;

    private final VideoEmojiCtrl videoEmojiCtrl = new VideoEmojiCtrl();

    public static synchronized ZmEmojiReactionMgr getInstance() {
        if (instance == null) {
            instance = new ZmEmojiReactionMgr();
        }
        return instance;
    }

    @NonNull
    public VideoEmojiCtrl getVideoEmojiCtrl() {
        return videoEmojiCtrl;
    }

    /** The reactions to show on users' videos. */
    public static class VideoEmojiCtrl {
        private final ZmMutableLiveData<UserStatusEvent> reaction = new ZmMutableLiveData<>();

        public void dispatchEmojiReactionEvent(@NonNull UserStatusEvent event) {
            reaction.setValue(event);
        }

        @NonNull
        public ZmMutableLiveData<UserStatusEvent> getReaction() {
            return reaction;
        }
    }
}
