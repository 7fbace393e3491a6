package com.belrozo.videobox.confapp.meeting.confhelper;

import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * The meeting screen's data of the running conference; the end of the conference drops it
 * (clearInstance), so the next conference starts afresh.
 */
public class ConfDataHelper {
    private static ConfDataHelper instance;

    public static synchronized ConfDataHelper getInstance() {
        if (instance == null) {
            instance = new ConfDataHelper();
        }
        return instance;
    }

    public void clearInstance() {
        synchronized (ConfDataHelper.class) {
            instance = null;
        }
    }

    @Nullable
    private Uri shareFileFromPT;

    private boolean autoCalledOrCanceledCall;

    /** The Q&A hint was shown; nothing in this program reads it back, so it is not kept. */
    public void setFirstTimeShowQAhint(boolean firstTime) {
    }

    @Nullable
    public Uri getShareFileFromPT() {
        return shareFileFromPT;
    }

    /** The main app asks the meeting to share a local file. */
    public void setShareFileFromPT(@Nullable Uri uri) {
        shareFileFromPT = uri;
    }

    public void clearShareInfoFromPT() {
        shareFileFromPT = null;
    }

    public boolean isAutoCalledOrCanceledCall() {
        return autoCalledOrCanceledCall;
    }

    public void setAutoCalledOrCanceledCall(boolean autoCalledOrCanceled) {
        autoCalledOrCanceledCall = autoCalledOrCanceled;
    }

    /**
     * Whether the video ran before a share; nothing in this program reads it back, so it is not
     * kept.
     */
    public void setIsVideoOnBeforeShare(boolean videoOn) {
    }

    /**
     * Whether the meeting screen still acts on the changes of the meeting's call to a phone; nothing
     * in this program reads it back, so it is not kept.
     */
    public void setNeedHandleCallOutStatusChangedInMeeting(boolean needHandle) {
    }
}
