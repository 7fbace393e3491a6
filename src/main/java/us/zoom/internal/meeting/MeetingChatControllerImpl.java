/*
 * Implements the in-meeting chat controller: privilege setters, legal-notice and chat-disabled
 * queries, and two send entry points. sendChatToGroup and sendChatToUser share a 100 ms throttle
 * through lastSendTime and check meeting state, conference objects and permissions. They then pass
 * to a private sender per target, which applies the attendee chat privilege code read from the
 * conference status. Each send path ends in dispatchChat. The private senders fetch conf, myself
 * and confStatus again and dereference them, so they depend on the public methods' null checks.
 */
package us.zoom.internal.meeting;

import android.text.TextUtils;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.qa.ZoomQABuddy;

import java.util.List;

import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.confapp.SDKCmmConfStatus;
import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.internal.helper.MeetingStateHelper;
import us.zoom.internal.helper.SDKErrorConverter;
import us.zoom.internal.helper.WhiteboardNoticeHelper;
import us.zoom.internal.jni.bean.ZoomMeetingBridgeChatStatus;
import us.zoom.internal.jni.helper.ZoomMeetingSDKBridgeHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKChatHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKParticipantHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKWebinarHelper;
import us.zoom.sdk.InMeetingChatController;
import us.zoom.sdk.MobileRTCSDKError;

class MeetingChatControllerImpl implements InMeetingChatController {

    private final int messageLimit = 100;
    /**
     * Time of the last accepted send in milliseconds; starting at 0 lets the first send pass the
     * 100 ms throttle.
     */
    private long lastSendTime = 0;

    MeetingChatControllerImpl() {
    }

    @Override
    public boolean changeAttendeeChatPriviledge(MobileRTCMeetingChatPriviledge priviledge) {
        if (!MeetingStateHelper.isInMeeting(false)) {
            return false;
        }

        if (MeetingStateHelper.isWebinarMeeting()) {
            return false;
        }

        // 13 stays when priviledge matches none of the four values, null included, so no helper
        // call is made and isSuccess judges 13.
        int ret = 13;
        if (priviledge == MobileRTCMeetingChatPriviledge.No_One) {
            ret = ZoomMeetingSDKChatHelper.getInstance().setAttendeeChatPriviledge(4);
        } else if (priviledge == MobileRTCMeetingChatPriviledge.Host_Only) {
            ret = ZoomMeetingSDKChatHelper.getInstance().setAttendeeChatPriviledge(3);
        } else if (priviledge == MobileRTCMeetingChatPriviledge.Everyone_Publicly) {
            ret = ZoomMeetingSDKChatHelper.getInstance().setAttendeeChatPriviledge(5);
        } else if (priviledge == MobileRTCMeetingChatPriviledge.Everyone_Publicly_And_Privately) {
            ret = ZoomMeetingSDKChatHelper.getInstance().setAttendeeChatPriviledge(1);
        }
        return SDKErrorConverter.isSuccess(ret);
    }

    @Override
    public String getChatLegalNoticesExplained() {
        if (!MeetingStateHelper.isInMeeting(false)) {
            return "";
        }

        // Index 0 holds the prompt's string resource id and index 1 this explanation's, so the
        // array must have at least two entries; an id of 0 yields an empty string instead of a
        // resource lookup.
        int[] legalNoticeId = WhiteboardNoticeHelper.getChatLegalNoticeResIds();
        if (legalNoticeId[1] != 0) {
            return VideoBoxApplication.getNonNullInstance().getString(legalNoticeId[1]);
        }

        return "";
    }

    @Override
    public String getChatLegalNoticesPrompt() {
        if (!MeetingStateHelper.isInMeeting(false)) {
            return "";
        }

        int[] legalNoticeId = WhiteboardNoticeHelper.getChatLegalNoticeResIds();
        if (legalNoticeId[0] != 0) {
            return VideoBoxApplication.getNonNullInstance().getString(legalNoticeId[0]);
        }

        return "";
    }

    @Override
    public boolean isChatDisabled() {
        boolean disabled = false;
        // Outside a meeting chat counts as disabled, but inside one a missing conference context
        // reports false.
        if (!MeetingStateHelper.isInMeeting(false)) {
            return true;
        }

        CmmConfContext conf = ZoomMeetingSDKBridgeHelper.getInstance().getConfContext();
        if (conf != null) {
            disabled = conf.isChatOff();
        }

        return disabled;
    }

    @Override
    public boolean isMeetingChatLegalNoticeAvailable() {
        return ZoomMeetingSDKChatHelper.getInstance().isMeetingChatLegalNoticeAvailable();
    }

    @Override
    public boolean isPrivateChatDisabled() {
        boolean disabled = false;
        if (!MeetingStateHelper.isInMeeting(false)) {
            return true;
        }

        CmmConfContext conf = ZoomMeetingSDKBridgeHelper.getInstance().getConfContext();
        if (conf != null) {
            disabled = conf.isPrivateChatOFF();
        }
        return disabled;
    }

    @Override
    public MobileRTCSDKError sendChatToGroup(MobileRTCChatGroup group, String content) {
        // A send less than 100 ms after the last accepted one is refused; for example,
        // lastSendTime 1000 and now 1050 gives 50 and SDKERR_WRONG_USEAGE. Refused calls do not
        // move lastSendTime.
        long timeOffset = System.currentTimeMillis() - lastSendTime;
        if (timeOffset < 100) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        if (!MeetingStateHelper.isInMeeting(false)) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        CmmConfContext conf = ZoomMeetingSDKBridgeHelper.getInstance().getConfContext();
        CmmUser myself = ZoomMeetingSDKBridgeHelper.getInstance().getMyself();
        SDKCmmConfStatus confStatus = ZoomMeetingSDKBridgeHelper.getInstance().getConfStatusObj();
        // The send helpers below dereference conf, myself and confStatus without null checks, so
        // this check must come before any of them runs.
        if (conf == null || myself == null || confStatus == null) {
            return MobileRTCSDKError.SDKERR_UNINITIALIZE;
        }

        if (conf.isChatOff()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }

        // Content is checked only after the chat-off check, so an empty message in a chat-off
        // meeting reports SDKERR_NO_PERMISSION.
        if (ZmStringUtils.isEmptyOrNull(content) || group == null) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }

        // view-only webinar users can't send group chat unless attendee chat is allowed
        if (conf.isWebinar() && !ZoomMeetingSDKWebinarHelper.getInstance().isAllowAttendeeChat() && (myself.isViewOnlyUser() || myself.isViewOnlyUserCanTalk())) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }

        // Set before the send, as in sendChatToUser, so group sends start the 100 ms window too.
        lastSendTime = System.currentTimeMillis();

        MobileRTCSDKError result;
        if (group == InMeetingChatController.MobileRTCChatGroup.MobileRTCChatGroup_All) {
            //send to all.
            result = sendToAll(content);
        } else if (group == InMeetingChatController.MobileRTCChatGroup.MobileRTCChatGroup_Panelists) {
            //send to all panelist
            result = sendToPanelists(content);
        } else if (group == MobileRTCChatGroup.MobileRTCChatGroup_SilentModeUsers) {
            result = sendToWaitingRoom(content);
        } else {
            // lastSendTime was already updated above, so after an unknown group a retry within 100
            // ms is refused.
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }
        return result;
    }

    /**
     * Only webinars have a panelist group. Attendees may send only when the attendee chat
     * privilege is 1 or 2, the numbers allowAttendeeChat passes for All_Panelists_And_Attendees
     * and All_Panelists; non-attendees skip that check. The message goes out with user id 1 and
     * route 1.
     */
    private MobileRTCSDKError sendToPanelists(String content) {
        CmmConfContext conf = ZoomMeetingSDKBridgeHelper.getInstance().getConfContext();
        SDKCmmConfStatus confStatus = ZoomMeetingSDKBridgeHelper.getInstance().getConfStatusObj();
        if (!conf.isWebinar()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        int chatStatus = confStatus.getAttendeeChatPriviledge();
        boolean isAttendee = MeetingStateHelper.isWebinarAttendee();
        if (isAttendee && chatStatus != 1 && chatStatus != 2) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        return dispatchChat(1, content, 1);
    }

    /**
     * Only a host or co-host of a non-webinar meeting whose conference supports waiting-room
     * messages may send, and only while SDKConfUIEventHandler lists at least one waiting-room
     * user; a null or empty list returns SDKERR_WRONG_USEAGE. The message uses user id 0 and route
     * 4.
     */
    private MobileRTCSDKError sendToWaitingRoom(String content) {
        CmmConfContext conf = ZoomMeetingSDKBridgeHelper.getInstance().getConfContext();
        CmmUser myself = ZoomMeetingSDKBridgeHelper.getInstance().getMyself();
        boolean isHost = myself.isHost();
        boolean isCoHost = myself.isCoHost();

        if (!isHost && !isCoHost) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }

        if (conf.isWebinar()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }

        if (!conf.isMMRSupportWaitingRoomMsg()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }

        List<Long> userList = SDKConfUIEventHandler.getInstance().getWaitingRoomList();
        if (userList != null && userList.size() > 0) {
            return dispatchChat(0, content, 4);
        }

        return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
    }

    @Override
    public MobileRTCSDKError sendChatToUser(long userId, String content) {
        // Same throttle as sendChatToGroup on the same lastSendTime, so a group send also blocks a
        // private send within the next 100 ms.
        long timeOffset = System.currentTimeMillis() - lastSendTime;
        if (timeOffset < 100) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        if (!MeetingStateHelper.isInMeeting(false)) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        CmmConfContext conf = ZoomMeetingSDKBridgeHelper.getInstance().getConfContext();
        CmmUser myself = ZoomMeetingSDKBridgeHelper.getInstance().getMyself();
        SDKCmmConfStatus confStatus = ZoomMeetingSDKBridgeHelper.getInstance().getConfStatusObj();
        if (conf == null || myself == null || confStatus == null) {
            return MobileRTCSDKError.SDKERR_UNINITIALIZE;
        }

        if (conf.isChatOff()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }

        // Looked up before the privilege checks because the non-webinar private-chat-off rule
        // needs the target's role; it is null for a target known only as a Q&A buddy.
        CmmUser targetUser = ZoomMeetingSDKParticipantHelper.getInstance().getUserById(userId);

        if (conf.isPrivateChatOFF()) {
            // With private chat off in a webinar, the target must be a Q&A buddy with role 0 that
            // has already chatted to panelists.
            if (conf.isWebinar()) {
                ZoomQABuddy buddy = ZoomMeetingSDKParticipantHelper.getInstance().getQABuddyByNodeId(userId);
                if (buddy == null || buddy.getRole() != 0 || !buddy.hasChatted2Panelists()) {
                    return MobileRTCSDKError.SDKERR_NO_PERMISSION;
                }
            } else {
                // With private chat off in a meeting, a sender who is not host or co-host may
                // message only a host or co-host, and only under privilege 3 or 5, the numbers
                // changeAttendeeChatPriviledge passes for Host_Only and Everyone_Publicly. Because
                // && binds tighter than ||, any one failing condition rejects.
                int chatStatus = confStatus.getAttendeeChatPriviledge();
                if (!myself.isHostCoHost() && (targetUser == null ||
                        !targetUser.isHostCoHost() || chatStatus != 3 && chatStatus != 5)) {
                    return MobileRTCSDKError.SDKERR_NO_PERMISSION;
                }
            }
        }

        // These parameter checks come after the permission checks, so a bad userId can report
        // SDKERR_NO_PERMISSION first.
        if (userId <= 0 || ZmStringUtils.isEmptyOrNull(content)) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }

        // A 1500-character message is cut to its first 1024 characters and sent, not rejected.
        if (content.length() > 1024) {
            //cut the message.
            content = content.substring(0, 1024);
        }
        // A target outside the participant list is accepted only as a Q&A buddy with a non-empty
        // JID.
        if (null == targetUser) {
            ZoomQABuddy qaBuddy = ZoomMeetingSDKParticipantHelper.getInstance().getQABuddyByNodeId(userId);

            if (qaBuddy == null) {
                return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
            }
            if (TextUtils.isEmpty(qaBuddy.getJID())) {
                return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
            }
        }

        if (confStatus.isMyself(userId)) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }

        // can't send to H.323 or call-in only users
        if (targetUser != null && (targetUser.isH323User() || targetUser.isPureCallInUser())) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        boolean isWebinar = conf.isWebinar();
        // Set only after every check passes, so rejected calls leave the throttle window
        // unchanged.
        lastSendTime = System.currentTimeMillis();

        if(isWebinar) {
            return sendWebinarPrivateChat(userId, content);
        } else {
            return sendMeetingPrivateChat(userId, content);
        }
    }

    /**
     * A target counts as an attendee if it is view-only, with or without talk. A target known only
     * as a Q&A buddy counts as one if its role is 0. Attendee senders are refused; others send
     * with route 2 to attendees and route 3 to anyone else.
     */
    private MobileRTCSDKError sendWebinarPrivateChat(long userId, String content) {
        CmmUser targetUser = ZoomMeetingSDKParticipantHelper.getInstance().getUserById(userId);

        boolean isSelfAttendee = MeetingStateHelper.isWebinarAttendee();
        boolean isTargetAttendee = false;
        if (targetUser != null) {
            isTargetAttendee = targetUser.isViewOnlyUser() || targetUser.isViewOnlyUserCanTalk();
        } else {
            // 获取qa user
            ZoomQABuddy qaBuddy = ZoomMeetingSDKParticipantHelper.getInstance().getQABuddyByNodeId(userId);
            if (qaBuddy != null && qaBuddy.getRole() == 0) {
                isTargetAttendee = true;
            }
        }

        // attendees can't send private chat
        if (isSelfAttendee) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }

        // chat to an attendee
        if (isTargetAttendee) {
            return dispatchChat(userId, content, 2);
        }

        return dispatchChat(userId, content, 3);
    }

    @Override
    public boolean allowAttendeeChat(MobileRTCWebinarChatPriviledge priviledge) {
        if (!MeetingStateHelper.isInMeeting(false)) {
            return false;
        }

        if (!MeetingStateHelper.isWebinarMeeting()) {
            return false;
        }

        // Webinar counterpart of changeAttendeeChatPriviledge: 13 stays for a null or unmatched
        // priviledge, so no helper call is made.
        int ret = 13;
        if (priviledge == MobileRTCWebinarChatPriviledge.No_One) {
            ret = ZoomMeetingSDKChatHelper.getInstance().setAttendeeChatPriviledge(4);
        } else if (priviledge == MobileRTCWebinarChatPriviledge.All_Panelists) {
            ret = ZoomMeetingSDKChatHelper.getInstance().setAttendeeChatPriviledge(2);
        } else if (priviledge == MobileRTCWebinarChatPriviledge.All_Panelists_And_Attendees) {
            ret = ZoomMeetingSDKChatHelper.getInstance().setAttendeeChatPriviledge(1);
        }
        return SDKErrorConverter.isSuccess(ret);
    }


    /**
     * Relies on sendChatToGroup having checked conf, myself and confStatus for null. Group
     * messages use userId 0 and route 0.
     */
    private MobileRTCSDKError sendToAll(String content) {
        CmmConfContext conf = ZoomMeetingSDKBridgeHelper.getInstance().getConfContext();
        CmmUser myself = ZoomMeetingSDKBridgeHelper.getInstance().getMyself();
        SDKCmmConfStatus confStatus = ZoomMeetingSDKBridgeHelper.getInstance().getConfStatusObj();
        boolean isHost = myself.isHost();
        boolean isCoHost = myself.isCoHost();

        boolean isBOModerator = myself.isBOModerator();
        boolean isSpeaker = confStatus.isSpeaker(myself.getNodeId());

        // webinar: attendees may only send when the chat privilege is 1
        if (conf.isWebinar()) {
            boolean isAttendee = MeetingStateHelper.isWebinarAttendee();
            boolean allow = false;
            // A non-attendee sends to everyone whatever the privilege.
            if (!isAttendee || confStatus.getAttendeeChatPriviledge() == 1) {
                allow = true;
            }

            if (allow) {
                return dispatchChat(0, content, 0);
            } else {
                return MobileRTCSDKError.SDKERR_NO_PERMISSION;
            }

        } else {
            // 非webinar
            int chatStatus = confStatus.getAttendeeChatPriviledge();
            // Hosts, co-hosts, breakout-room moderators and speakers always send; others are
            // refused only under privilege 4 or 3, so a plain participant under 5 or 1 can still
            // send to everyone.
            if ((isHost || isCoHost || isBOModerator) || isSpeaker || (chatStatus != 4 && chatStatus != 3)) {
                return dispatchChat(0, content, 0);
            }
        }
        return MobileRTCSDKError.SDKERR_NO_PERMISSION;
    }

    /**
     * Checks the private chat privilege in a normal meeting and sends the message.
     */
    private MobileRTCSDKError sendMeetingPrivateChat(long userId, String content) {

        CmmUser myself = ZoomMeetingSDKBridgeHelper.getInstance().getMyself();
        SDKCmmConfStatus confStatus = ZoomMeetingSDKBridgeHelper.getInstance().getConfStatusObj();

        CmmUser destUser = ZoomMeetingSDKParticipantHelper.getInstance().getUserById(userId);

        // Host, co-host and breakout-room moderator are treated alike, and isSpeaker covers all of
        // them as well as real speakers.
        boolean isHostOrCoHost = myself.isHost() || myself.isCoHost() || myself.isBOModerator();
        boolean isSpeaker = isHostOrCoHost || confStatus.isSpeaker(myself.getNodeId());
        // destUser is null for a Q&A buddy that is not in the participant list (sendChatToUser
        // accepts one with a JID); it counts as neither a speaker nor in silent mode.
        boolean isDestSpeaker = destUser != null && (destUser.isHost() || destUser.isCoHost() || destUser.isBOModerator() || confStatus.isSpeaker(destUser.getNodeId()));

        // Silent mode on either side blocks private chat before any privilege is considered.
        if ((destUser != null && destUser.inSilentMode()) || myself.inSilentMode()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        if (isSpeaker) {
            return dispatchChat(userId, content, 3);
        } else {
            // Take a non-speaker sender. Under privilege 3 or 5, a host target sends with route 3.
            // Under privilege 3, a plain participant target falls through and, since the privilege
            // is not 1, gets SDKERR_NO_PERMISSION. Privilege 1 sends to anyone.
            int chatStatus = confStatus.getAttendeeChatPriviledge();
            if (chatStatus == 4) {
                return MobileRTCSDKError.SDKERR_NO_PERMISSION;
            } else if ((chatStatus == 3 || chatStatus == 5) && isDestSpeaker) {
                return dispatchChat(userId, content, 3);
            } else {
                if (chatStatus == 1) {
                    return dispatchChat(userId, content, 3);
                } else {
                    return MobileRTCSDKError.SDKERR_NO_PERMISSION;
                }
            }
        }
    }


    /**
     * Reads the chat status into a new bean first. A non-zero result from getChatStatus returns
     * SDKERR_WRONG_USEAGE without sending; otherwise the sendChatMessage result is converted
     * through SDKErrorConverter.
     */
    private MobileRTCSDKError dispatchChat(long userId, String content, int route) {
        ZoomMeetingBridgeChatStatus status = new ZoomMeetingBridgeChatStatus();
        int ret = ZoomMeetingSDKChatHelper.getInstance().getChatStatus(status);
        MobileRTCSDKError error = MobileRTCSDKError.SDKERR_SUCCESS;
        if (ret != 0) {
            error = MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        } else {
            ret = ZoomMeetingSDKChatHelper.getInstance().sendChatMessage(userId, status, content, route);
            error = SDKErrorConverter.toSDKError(ret);
        }
        return error;
    }
}
