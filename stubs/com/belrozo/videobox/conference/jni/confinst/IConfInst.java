package com.belrozo.videobox.conference.jni.confinst;

import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.InterpretationMgr;
import com.belrozo.videobox.confapp.RecordMgr;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;

/**
 * Stand-in for the native engine's conference instance (ConfMgr is the one there is): the local
 * user and the others (as a list, and the count of those not held in the waiting room), its
 * status (0 none, 2 connecting, 13 in the meeting) and type, whether the local user only watches,
 * the meeting's audio, video and share sessions, its recording and interpretation and, in a
 * webinar, its Q&A; and what the meeting screens hand it: conf commands, the agreement to a
 * meeting's China privacy terms, the reason the user leaves.
 */
public interface IConfInst {
    CmmUser getMyself();

    ZoomQAComponent getQAComponent();

    AudioSessionMgr getAudioObj();

    ShareSessionMgr getShareObj();

    CmmUser getUserById(long userId);

    CmmUserList getUserList();

    int getClientWithoutOnHoldUserCount(boolean includeMyself);

    int getConfStatus();

    int getConfinstType();

    boolean isConfConnected();

    boolean handleConfCmd(int cmd);

    boolean isViewOnlyMeeting();

    InterpretationMgr getInterpretationObj();

    RecordMgr getRecordMgr();

    VideoSessionMgr getVideoObj();

    void agreeChinaMeetingPrivacy();

    void notifyConfLeaveReason(String reason, boolean report);
}
