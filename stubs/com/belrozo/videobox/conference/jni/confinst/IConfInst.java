package com.belrozo.videobox.conference.jni.confinst;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.InterpretationMgr;
import com.belrozo.videobox.confapp.RecordMgr;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;

/**
 * Stand-in for the native engine's conference instance (ConfMgr is the one there is): the local
 * user and, in a webinar, its Q&A. Its users, status (2 connecting, 13 and 15 in the meeting, 8 and 9
 * leaving), and the meeting's video, share, recording and interpretation.
 */
public interface IConfInst {
    CmmUser getMyself();

    ZoomQAComponent getQAComponent();

    CmmUserList getUserList();

    CmmUser getUserById(long userId);

    int getClientWithoutOnHoldUserCount(boolean includeMyself);

    int getConfStatus();

    int getConfinstType();

    boolean isConfConnected();

    boolean handleConfCmd(int cmd);

    boolean isViewOnlyMeeting();

    InterpretationMgr getInterpretationObj();

    RecordMgr getRecordMgr();

    VideoSessionMgr getVideoObj();

    ShareSessionMgr getShareObj();
}
