package us.zoom.internal.event;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.data.ListenerList;
import us.zoom.androidlib.util.IListener;

/**
 * Fans the engine's conference events out to every added listener, in the order they were added:
 * conf status and conf commands, the users' events and status, chat, captions and live
 * transcription, the join prompts, annotation on this device's share, the waiting room,
 * reactions and camera control, a free meeting's upgrade status, a webinar role change, a
 * temporary virtual background's download and the video settings, a 1:1 call's time-out, the
 * main process's invitations, the meeting's suspension and the host's phone.
 * It answers what it learns of the running conference from them
 * and from the engine: whether it is connected (from conf command 8 until conf command 1),
 * whether the SDK is cleaning it up (from conf status 16 until conf command 1), its users and
 * those in its waiting room.
 */
public class SDKConfUIEventHandler {
    private static SDKConfUIEventHandler instance;

    private final ListenerList listeners = new ListenerList();

    public interface ISDKConfUIListener extends IListener {
        boolean onConfStatusChanged(int status);

        boolean onConfStatusChanged2(int status, long result);

        void onJoinConfConfirmPasswordValidateResult(boolean needConfirmed, boolean success);

        boolean onUserJoinEvent(List<Long> userIds);

        boolean onUserLeftEvent(List<Long> userIds);

        boolean onChatMessageReceived(String msgID, long senderID, String senderName, long receiverID, String receiverName, String content, long timeStamp);

        void onAudioSourceTypeChanged(int audioSourceType);

        boolean onUserEvent(int eventType, long userId, long arg, int flag);

        /** A live-transcription line: the engine's message id and the operation (1 add, 2 update, 3 delete). */
        boolean notifyLiveTranscriptionClosedCaptionMessageReceived(String messageId, int operationType);

        void onStartLiveTranscriptRequestReceived(long requesterId, boolean isLegalNoticeEnabled);

        boolean onUserStatusChanged(int status, long userId, int action);

        void onEmojiReactionReceived(long userId, int type, int count);

        void onEmojiReactionReceived(long userId, String content);

        boolean onWaitingRoomUserJoinEvent(long userId);

        boolean onWaitingRoomUserLeftEvent(long userId);

        void onPromoteConfirmReceive(boolean agree, long userId);

        void OnBatchUserStatusChangedNotification(int action, long userId, int value);

        void onAnnotateStartedUp(boolean isHost, long grantId);

        void onAnnotateShutDown();

        void onDeviceStatusChanged(int deviceType, int status);

        void onJoinConfConfirmMeetingInfo(boolean isSuccess, boolean needPassword, boolean needDisplayName);

        void onJoinConfConfirmMeetingStatus(boolean isFinish, boolean needDisplayName);

        void onClosedCaptionMessageReceived(String rawMessage, String content, long time);

        void onWebinarNeedRegister(boolean needRegister);

        void onConfSilentModeChangedNotification(boolean isEnterSilentMode, List<Long> userIds, boolean isInMeeting);

        void onPTAskToLeave(int reason);

        void onVideoFECCCmd(int cmd, long userId, long detail);

        void onCheckCMRPrivilege(int result, boolean storageAvailable);

        void onUpgradeThisFreeMeeting(int upgradeStatus);

        void onChangeWebinarRoleReceive(boolean becomePanelist);

        void onStopChangeWebinarRole();

        void onDownloadTempVBStatus(int status);

        void onSettingStatusChanged();

        void onCallTimeOut();

        void onPTInvitationSent(String email);

        void onSuspendMeetingReceived();

        void onHostBindTelNotification();
    }

    public static class SimpleSDKConfUIListener implements ISDKConfUIListener {
        @Override
        public boolean onConfStatusChanged(int status) {
            return true;
        }

        @Override
        public boolean onConfStatusChanged2(int status, long result) {
            return true;
        }

        @Override
        public void onJoinConfConfirmPasswordValidateResult(boolean needConfirmed, boolean success) {
        }

        @Override
        public boolean onUserJoinEvent(List<Long> userIds) {
            return true;
        }

        @Override
        public boolean onUserLeftEvent(List<Long> userIds) {
            return true;
        }

        @Override
        public boolean onChatMessageReceived(String msgID, long senderID, String senderName, long receiverID, String receiverName, String content, long timeStamp) {
            return true;
        }

        @Override
        public boolean onUserEvent(int eventType, long userId, long arg, int flag) {
            return true;
        }

        @Override
        public void onAudioSourceTypeChanged(int audioSourceType) {
        }

        @Override
        public boolean notifyLiveTranscriptionClosedCaptionMessageReceived(String messageId, int operationType) {
            return true;
        }

        @Override
        public void onStartLiveTranscriptRequestReceived(long requesterId, boolean isLegalNoticeEnabled) {
        }

        @Override
        public boolean onUserStatusChanged(int status, long userId, int action) {
            return true;
        }

        @Override
        public void onEmojiReactionReceived(long userId, int type, int count) {
        }

        @Override
        public void onEmojiReactionReceived(long userId, String content) {
        }

        @Override
        public boolean onWaitingRoomUserJoinEvent(long userId) {
            return true;
        }

        @Override
        public boolean onWaitingRoomUserLeftEvent(long userId) {
            return true;
        }

        @Override
        public void onPromoteConfirmReceive(boolean agree, long userId) {
        }

        @Override
        public void OnBatchUserStatusChangedNotification(int action, long userId, int value) {
        }

        @Override
        public void onAnnotateStartedUp(boolean isHost, long grantId) {
        }

        @Override
        public void onAnnotateShutDown() {
        }

        @Override
        public void onDeviceStatusChanged(int deviceType, int status) {
        }

        @Override
        public void onJoinConfConfirmMeetingInfo(boolean isSuccess, boolean needPassword, boolean needDisplayName) {
        }

        @Override
        public void onJoinConfConfirmMeetingStatus(boolean isFinish, boolean needDisplayName) {
        }

        @Override
        public void onClosedCaptionMessageReceived(String rawMessage, String content, long time) {
        }

        @Override
        public void onWebinarNeedRegister(boolean needRegister) {
        }

        @Override
        public void onConfSilentModeChangedNotification(boolean isEnterSilentMode, List<Long> userIds, boolean isInMeeting) {
        }

        @Override
        public void onPTAskToLeave(int reason) {
        }

        @Override
        public void onVideoFECCCmd(int cmd, long userId, long detail) {
        }

        @Override
        public void onCheckCMRPrivilege(int result, boolean storageAvailable) {
        }

        @Override
        public void onUpgradeThisFreeMeeting(int upgradeStatus) {
        }

        @Override
        public void onChangeWebinarRoleReceive(boolean becomePanelist) {
        }

        @Override
        public void onStopChangeWebinarRole() {
        }

        @Override
        public void onDownloadTempVBStatus(int status) {
        }

        @Override
        public void onSettingStatusChanged() {
        }

        @Override
        public void onCallTimeOut() {
        }

        @Override
        public void onPTInvitationSent(String email) {
        }

        @Override
        public void onSuspendMeetingReceived() {
        }

        @Override
        public void onHostBindTelNotification() {
        }
    }

    public static synchronized SDKConfUIEventHandler getInstance() {
        if (instance == null) {
            instance = new SDKConfUIEventHandler();
        }
        return instance;
    }

    public void addListener(ISDKConfUIListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ISDKConfUIListener listener) {
        listeners.remove(listener);
    }

    public void onConfStatusChanged(int status) {
        cleaningUp |= status == 16;
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onConfStatusChanged(status);
        }
    }

    public void onConfStatusChanged2(int status, long result) {
        confConnected = status == 8 || confConnected && status != 1;
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onConfStatusChanged2(status, result);
        }
        cleaningUp &= status != 1;
    }

    /** Each listener gets its own copy of the ids, since a listener may edit the list. */
    public void onUserJoinEvent(List<Long> userIds) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onUserJoinEvent(new ArrayList<>(userIds));
        }
    }

    public void onUserLeftEvent(List<Long> userIds) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onUserLeftEvent(new ArrayList<>(userIds));
        }
    }

    public void onChatMessageReceived(String msgID, long senderID, String senderName, long receiverID, String receiverName, String content, long timeStamp) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onChatMessageReceived(msgID, senderID, senderName, receiverID, receiverName, content, timeStamp);
        }
    }

    /** The node ids of those in the meeting's waiting room; a new list each call. */
    public List<Long> getWaitingRoomList() {
        return userIds(true);
    }

    public void onAudioSourceTypeChanged(int audioSourceType) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onAudioSourceTypeChanged(audioSourceType);
        }
    }

    /**
     * Called as a conference starts. The engine reaches the handler through getInstance, so there
     * is nothing to register.
     */
    public void initialize() {
    }

    /**
     * Called as a conference ends. The listeners stay: the services add theirs once, and the next
     * meeting must reach them.
     */
    public void clear() {
    }

    public void notifyLiveTranscriptionClosedCaptionMessageReceived(String messageId, int operationType) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).notifyLiveTranscriptionClosedCaptionMessageReceived(messageId, operationType);
        }
    }

    public void onStartLiveTranscriptRequestReceived(long requesterId, boolean isLegalNoticeEnabled) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onStartLiveTranscriptRequestReceived(requesterId, isLegalNoticeEnabled);
        }
    }

    public void onUserStatusChanged(int status, long userId, int action) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onUserStatusChanged(status, userId, action);
        }
    }

    public void onEmojiReactionReceived(long userId, int type, int count) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onEmojiReactionReceived(userId, type, count);
        }
    }

    public void onWaitingRoomUserJoinEvent(long userId) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onWaitingRoomUserJoinEvent(userId);
        }
    }

    public void onWaitingRoomUserLeftEvent(long userId) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onWaitingRoomUserLeftEvent(userId);
        }
    }

    public void onPromoteConfirmReceive(boolean agree, long userId) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onPromoteConfirmReceive(agree, userId);
        }
    }

    /** The node ids of the meeting's participants, the local user included; a new list each call. */
    public List<Long> getUserList() {
        return userIds(false);
    }

    private static List<Long> userIds(boolean inWaitingRoom) {
        List<Long> ids = new ArrayList<>();
        for (CmmUser user : ConfMgr.getInstance().getUsers()) {
            if (user.inSilentMode() == inWaitingRoom) {
                ids.add(user.getNodeId());
            }
        }
        return ids;
    }

    private boolean confConnected;

    private boolean cleaningUp;

    public void OnBatchUserStatusChangedNotification(int action, long userId, int value) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).OnBatchUserStatusChangedNotification(action, userId, value);
        }
    }

    /** Annotation started on the share this device sends; grantId is the annotating user. */
    public void onAnnotateStartedUp(boolean isHost, long grantId) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onAnnotateStartedUp(isHost, grantId);
        }
    }

    public void onAnnotateShutDown() {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onAnnotateShutDown();
        }
    }

    public boolean isConfConnected() {
        return confConnected;
    }

    public boolean isSDKCleaningUpConf() {
        return cleaningUp;
    }

    public void onUserEvent(int action, long userId, long unused, int flag) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onUserEvent(action, userId, unused, flag);
        }
    }

    public void onDeviceStatusChanged(int deviceType, int status) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onDeviceStatusChanged(deviceType, status);
        }
    }

    public void onJoinConfConfirmMeetingInfo(boolean isSuccess, boolean needPassword, boolean needDisplayName) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onJoinConfConfirmMeetingInfo(isSuccess, needPassword, needDisplayName);
        }
    }

    public void onJoinConfConfirmMeetingStatus(boolean isFinish, boolean needDisplayName) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onJoinConfConfirmMeetingStatus(isFinish, needDisplayName);
        }
    }

    public void onJoinConfConfirmPasswordValidateResult(boolean needConfirmed, boolean success) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onJoinConfConfirmPasswordValidateResult(needConfirmed, success);
        }
    }

    public void onClosedCaptionMessageReceived(String rawMessage, String content, long time) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onClosedCaptionMessageReceived(rawMessage, content, time);
        }
    }

    public void onWebinarNeedRegister(boolean needRegister) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onWebinarNeedRegister(needRegister);
        }
    }

    /** Each listener gets its own copy of the ids, as for the join and left events. */
    public void onConfSilentModeChangedNotification(boolean isEnterSilentMode, List<Long> userIds, boolean isInMeeting) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onConfSilentModeChangedNotification(isEnterSilentMode, new ArrayList<>(userIds), isInMeeting);
        }
    }

    /** The main process asks the meeting to leave, for a reason. */
    public void onPTAskToLeave(int reason) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onPTAskToLeave(reason);
        }
    }

    /** A far-end camera control command from user {@code userId}. */
    public void onVideoFECCCmd(int cmd, long userId, long detail) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onVideoFECCCmd(cmd, userId, detail);
        }
    }

    /** The answer to a cloud-recording privilege check (0: allowed). */
    public void onCheckCMRPrivilege(int result, boolean storageAvailable) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onCheckCMRPrivilege(result, storageAvailable);
        }
    }

    /** The server's upgrade status of the running free meeting (1: its payer may upgrade it). */
    public void onUpgradeThisFreeMeeting(int upgradeStatus) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onUpgradeThisFreeMeeting(upgradeStatus);
        }
    }

    /** The local attendee's webinar role changes (true: to panelist). */
    public void onChangeWebinarRoleReceive(boolean becomePanelist) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onChangeWebinarRoleReceive(becomePanelist);
        }
    }

    /** The local user's webinar role change is over. */
    public void onStopChangeWebinarRole() {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onStopChangeWebinarRole();
        }
    }

    /** The download of a temporary virtual background (1 downloading, 2 done, 3 failed). */
    public void onDownloadTempVBStatus(int status) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onDownloadTempVBStatus(status);
        }
    }

    /** A setting of the local user's video changed. */
    public void onSettingStatusChanged() {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onSettingStatusChanged();
        }
    }

    /** The user called in a 1:1 call did not answer in time. */
    public void onCallTimeOut() {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onCallTimeOut();
        }
    }

    /** The main process sent an invitation to the meeting to {@code email}. */
    public void onPTInvitationSent(String email) {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onPTInvitationSent(email);
        }
    }

    /** The host or the account suspended the meeting. */
    public void onSuspendMeetingReceived() {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onSuspendMeetingReceived();
        }
    }

    /** The host's phone was bound to the meeting. */
    public void onHostBindTelNotification() {
        for (IListener l : listeners.getAll()) {
            ((ISDKConfUIListener) l).onHostBindTelNotification();
        }
    }
}
