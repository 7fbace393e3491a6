package com.belrozo.videobox.confmodule.core;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.belrozo.videobox.PollingManager;
import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.CustomizeInfo;
import com.belrozo.videobox.confapp.InterpretationMgr;
import com.belrozo.videobox.confapp.RecordMgr;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.conference.jni.annotation.AnnotationSession;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.ptapp.VerifyCertEvent;
import com.belrozo.videobox.ptapp.ZoomCertItem;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import us.zoom.confapp.SDKCmmConfStatus;
import us.zoom.internal.BOController;
import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.internal.event.SDKCustomEventHandler;
import us.zoom.internal.event.SDKQAUIEventHandler;
import us.zoom.internal.jni.bean.MeetingParameterInternal;
import us.zoom.internal.jni.helper.ZoomMeetingSDKBridgeHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKCloseCaptionHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKInterpretationHelper;

/**
 * Stand-in for the native meeting engine's conference manager and its conferencing servers. It
 * holds one meeting in memory (number, password, host, the users with their roles) and moves it
 * through the events the SDK listens for: conf status 2 (connecting) and 13, the
 * meeting-parameter notice, conf commands 8, 67, 5 and 6 (joined), conf status 16
 * (disconnecting) and conf command 1 (left; the conference instance is gone). A meeting that its
 * host ended stays known by its number: a later join to it fails with conf-fail code 6.
 * Certificate, proxy and real-name prompts go out through PTUI (see joinOrStartConf). A meeting
 * number that the web server holds as a webinar (addWebinar) runs as one: everyone but its host
 * and those who join with a panelist's webinar token joins as a view-only attendee, who first
 * gives a name and an email, and its Q&A (ZoomQAComponent) connects once the local user is in.
 * While the waiting room is on at entry, those who join wait in it. A meeting's end ends its
 * phone and room-system call-outs, its cloud recording and its live stream, and drops its state
 * (the users, chat, Q&A, sessions, video order and host key, the polls, the breakout rooms,
 * interpretation and transcript); the listeners stay.
 *
 * In the meeting, the users have roles (host, co-host, a webinar's attendee), raise hands, are
 * renamed and removed; the meeting is locked (no one else joins a locked or full meeting), gets a
 * topic, a host key and a video order; the local user's video starts and stops; the meeting keeps
 * its chat, each message with its sender and receiver; each change raises the engine's user or
 * conf event. A host that leaves without ending leaves the meeting running with its password: a
 * join to it asks for that password (and the name when none was given), and the host's start of
 * another meeting first asks to end it (conf command 74). The web server's part is kept here
 * too: which meetings are webinars and the join disclaimers that their owners set.
 * The server tells a free meeting its upgrade status, a webinar's host promotes the local
 * attendee, the main process sends an invitation, the host or account suspends the meeting and
 * the host binds its phone to it.
 *
 * The meeting has its audio, video, share, annotation, recording and interpretation sessions.
 * What the other participants and the servers do comes in through calls on it: another
 * participant joins or leaves, sends a chat message, reacts, shares and gives remote control of
 * its share, asks to control the local user's camera or broadcasts the meeting over NDI; the host
 * asks the local user to unmute, and a webinar's host lets an attendee talk (letAttendeeTalk); the
 * account sets a live-stream channel or gives an app access; the server ends the local user's
 * conference with an exit reason; the main process asks the meeting to leave (askToLeave). A Kubi
 * device tells the meeting that it connected (conf command 65) or disconnected (66).
 */
public class ConfMgr implements IConfInst {
    /** Conf-fail code raised when a join names a meeting its host has ended. */
    public static final int CONF_FAIL_MEETING_OVER = 6;

    private static ConfMgr instance;

    private final Random random = new Random();

    private CmmConfContext confContext;

    private SDKCmmConfStatus confStatus;

    private final List<CmmUser> users = new ArrayList<>();

    private CmmUser myself;

    private long endedMeetingNo;

    private long nextNodeId = 16778240L;

    private boolean paused;

    private Uri pendingUri;

    private final Set<String> sessionTrustedHosts = new HashSet<>();

    private String joiningName;

    private boolean joiningAsHost;

    private final Set<Long> webinarNumbers = new HashSet<>();

    private final List<ChatMessage> chatMessages = new ArrayList<>();

    private ZoomQAComponent qaComponent;

    public static synchronized ConfMgr getInstance() {
        if (instance == null) {
            instance = new ConfMgr();
        }
        return instance;
    }

    /**
     * Takes a join or start URI (scheme://domain/join?confno=...&uname=... or /start?...). Returns
     * false when a conference is already running or the URI names no join or start. Before
     * connecting, the engine asks through PTUI to trust the certificate of a host other than
     * the SDK's domain, and for a user name and password when the system's proxy
     * (https.proxyHost) has none yet; the join waits for the answer (resumePendingConf,
     * dropPendingConf). A meeting on a .cn host needs the user's real name, verified by SMS,
     * before the user is let in.
     */
    public boolean joinOrStartConf(Uri uri) {
        String path = uri.getPath();
        if (confContext != null || pendingUri != null || !("/start".equals(path) || "/join".equals(path))) {
            return false;
        }
        String host = uri.getHost();
        String domain = Mainboard.getMainboard() == null ? null : Mainboard.getMainboard().getDomain();
        String fingerprint = certFingerprint(host);
        if (host != null && !host.equals(domain) && !sessionTrustedHosts.contains(host)
                && !PTApp.getInstance().isCertTrusted(fingerprint)) {
            pendingUri = uri;
            VerifyCertEvent event = new VerifyCertEvent();
            event.cert_item_ = new ZoomCertItem();
            event.cert_item_.dns_name_ = host;
            event.cert_item_.issuer_ = "CN=" + host;
            event.cert_item_.serial_number_ = fingerprint.substring(0, 16);
            event.cert_item_.finger_print_ = fingerprint;
            PTUI.getInstance().dispatchVerifyCert(event);
            return true;
        }
        String proxyHost = System.getProperty("https.proxyHost");
        int proxyPort = (int) parseLong(System.getProperty("https.proxyPort", "443"));
        if (proxyHost != null && PTApp.getInstance().getProxyUserName(proxyHost, proxyPort) == null) {
            pendingUri = uri;
            PTUI.getInstance().dispatchProxyAuth(proxyHost, proxyPort, "The proxy " + proxyHost + " asks for a user name and password.");
            return true;
        }
        connect(uri);
        return true;
    }

    /** Goes on with the join that waited for a prompt; a trusted host is trusted for the session. */
    public void resumePendingConf() {
        Uri uri = pendingUri;
        pendingUri = null;
        if (uri != null) {
            sessionTrustedHosts.add(uri.getHost());
            joinOrStartConf(uri);
        }
    }

    public void dropPendingConf() {
        pendingUri = null;
    }

    private void connect(Uri uri) {
        boolean start = "/start".equals(uri.getPath());
        long meetingNo = parseLong(uri.getQueryParameter("confno"));
        String vanityId = uri.getQueryParameter("sdkVanityID");
        if (meetingNo == 0) {
            meetingNo = 1000000000L + (long) (random.nextDouble() * 8999999999L);
        }
        joiningPassword = uri.getQueryParameter("pwd");
        String password = meetingNo == runningMeetingNo ? runningMeetingPassword
                : start ? String.format(Locale.ROOT, "%06d", random.nextInt(1000000)) : joiningPassword;
        confContext = new CmmConfContext(meetingNo, vanityId != null ? vanityId : String.valueOf(meetingNo),
                password, uri.toString());
        confContext.setWebinar(webinarNumbers.contains(meetingNo));
        confContext.setOriginalHost(start);
        confContext.setJoinMeetingDisclaimer(joinDisclaimers.get(meetingNo));
        confStatus = new SDKCmmConfStatus(this);
        audioSessionMgr = new AudioSessionMgr();
        shareSessionMgr = new ShareSessionMgr();
        videoSessionMgr = new VideoSessionMgr();
        recordMgr = new RecordMgr();
        interpretationMgr = new InterpretationMgr();
        hostKey = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        joiningName = uri.getQueryParameter("uname");
        joiningAsHost = start;
        joiningAsPanelist = uri.getQueryParameter("tk") != null;
        SDKConfUIEventHandler.getInstance().onConfStatusChanged(2);
        if (confContext.getJoinMeetingDisclaimer() != null) {
            SDKCustomEventHandler.getInstance().onJoinMeetingDisclaimer();
        }
        if (!start && meetingNo == endedMeetingNo) {
            PTUI.getInstance().dispatchConfFail(CONF_FAIL_MEETING_OVER, 0);
            endConf(false);
        } else if (uri.getHost() != null && uri.getHost().endsWith(".cn")) {
            PTUI.getInstance().dispatchNeedRealNameAuth();
        } else {
            confirmJoin();
        }
    }

    /** Lets the connecting user in once the real-name check passed. */
    public void realNameVerified() {
        if (confContext != null && myself == null) {
            enterConf();
        }
    }

    private void enterConf() {
        myself = new CmmUser(nextNodeId++, joiningName == null ? "" : joiningName, joiningAsHost);
        myself.setViewOnlyUser(confContext.isWebinar() && !joiningAsHost && !joiningAsPanelist);
        users.add(myself);
        if (joiningAsHost) {
            confContext.setHostName(myself.getScreenName());
        }
        SDKConfUIEventHandler.getInstance().onConfStatusChanged(13);
        SDKCustomEventHandler.getInstance().onConfCmd_MeetingParam_Noitification(new MeetingParameterInternal(
                confContext.getConfNumber(), confContext.getMeetingItem().getTopic(), confContext.getHostName()));
        for (int cmd : new int[] {8, 67, 5, 6}) {
            SDKConfUIEventHandler.getInstance().onConfStatusChanged2(cmd, 0);
        }
        if (confContext.isWebinar()) {
            qaComponent = new ZoomQAComponent();
            qaComponent.connect();
        }
        BOController.getInstance().onMeetingEntered();
    }

    private static String certFingerprint(String host) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.valueOf(host).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.ROOT, "%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Leaves the conference; a host that does not only leave ends the meeting for everyone. */
    public void leaveConf(boolean leaveOnly) {
        if (confContext == null) {
            return;
        }
        SDKConfUIEventHandler.getInstance().onConfStatusChanged(16);
        boolean end = !leaveOnly && myself != null && myself.isHost();
        if (end) {
            endedMeetingNo = confContext.getConfNumber();
        }
        if (myself != null && myself.isHost()) {
            runningMeetingNo = end ? 0 : confContext.getConfNumber();
            runningMeetingPassword = confContext.getRawMeetingPassword();
        }
        endConf(end);
    }

    private void endConf(boolean endedByHost) {
        BOController.getInstance().onMeetingLeft();
        ZoomMeetingSDKInterpretationHelper.getInstance().onConfEnded();
        ZoomMeetingSDKCloseCaptionHelper.getInstance().onConfEnded();
        if (confContext.cloudRecording) {
            SDKCustomEventHandler.getInstance().onConfCmd_RecordStatus_Notification(false, 1);
        }
        if (confContext.liveStreamUrl != null) {
            SDKConfUIEventHandler.getInstance().onConfStatusChanged2(54, 0);
        }
        PTApp.getInstance().cancelCallOut();
        ZoomMeetingSDKBridgeHelper.getInstance().cancelCallOutRoomSystem();
        shareSessionMgr.end();
        users.clear();
        myself = null;
        confContext = null;
        confStatus = null;
        audioSessionMgr = null;
        shareSessionMgr = null;
        paused = false;
        chatMessages.clear();
        qaComponent = null;
        annotationSession = null;
        awaitingMeetingInfo = false;
        awaitingWebinarRegistration = false;
        awaitingOtherMeetingEnd = false;
        hostKey = null;
        renameAllowed = true;
        unmuteSelfAllowed = true;
        videoOrder.clear();
        followHostVideoOrder = false;
        activeVideoUserId = 0;
        videoSessionMgr = null;
        recordMgr = null;
        interpretationMgr = null;
        kubiConnected = false;
        PollingManager.getInstance().clear();
        SDKConfUIEventHandler.getInstance().onConfStatusChanged2(1, endedByHost ? 1 : 0);
    }

    public CmmConfContext getConfContext() {
        return confContext;
    }

    public SDKCmmConfStatus getConfStatusObj() {
        return confStatus;
    }

    @Override
    public CmmUser getMyself() {
        return myself;
    }

    /** The running webinar's Q&A; null outside a webinar. */
    @Override
    public ZoomQAComponent getQAComponent() {
        return qaComponent;
    }

    /** The running meeting's context when the local user is its host or a co-host, else null. */
    public CmmConfContext getHostedConfContext() {
        return myself != null && myself.isHostCoHost() ? confContext : null;
    }

    /**
     * Another participant joins the running meeting (the conferencing server's notice to the
     * engine); the engine raises the user-join event (the waiting room's, while it takes those
     * who join). In a webinar the user joins as an attendee. Returns the new user, or null outside
     * a meeting, in a locked one or in a full one.
     */
    public CmmUser addUser(String screenName) {
        if (myself == null || confStatus.isConfLocked() || users.size() >= confContext.getParticipantLimit()) {
            return null;
        }
        CmmUser user = new CmmUser(nextNodeId++, screenName, false);
        user.setViewOnlyUser(confContext.isWebinar());
        user.setInSilentMode(confContext.waitingRoomOnEntry);
        user.setAudioMuted(audioSessionMgr.isMuteOnEntryOn(), true);
        users.add(user);
        if (user.inSilentMode()) {
            SDKConfUIEventHandler.getInstance().onWaitingRoomUserJoinEvent(user.getNodeId());
        } else {
            SDKConfUIEventHandler.getInstance().onUserJoinEvent(Collections.singletonList(user.getNodeId()));
        }
        return user;
    }

    /** A participant other than the local user leaves; the engine raises the user-left event. */
    public void removeUser(long nodeId) {
        CmmUser user = getUserById(nodeId);
        if (user != null && user != myself) {
            stopUserShare(nodeId);
            users.remove(user);
            if (user.inSilentMode()) {
                SDKConfUIEventHandler.getInstance().onWaitingRoomUserLeftEvent(nodeId);
            } else {
                SDKConfUIEventHandler.getInstance().onUserLeftEvent(Collections.singletonList(nodeId));
            }
        }
    }

    public List<CmmUser> getUsers() {
        return new ArrayList<>(users);
    }

    @Override
    public CmmUser getUserById(long nodeId) {
        for (CmmUser user : users) {
            if (user.getNodeId() == nodeId) {
                return user;
            }
        }
        return null;
    }

    public void pauseConf(int confInstType) {
        if (confContext != null && confContext.getConfinstType() == confInstType) {
            paused = true;
        }
    }

    public void resumeConf(int confInstType) {
        if (confContext != null && confContext.getConfinstType() == confInstType) {
            paused = false;
        }
    }

    /**
     * Command 1 takes the microphone back from another app; 65 and 66 tell that a Kubi device
     * connected or disconnected. Each needs a running conference.
     */
    @Override
    public boolean handleConfCmd(int cmd) {
        if (confContext != null && (cmd == 65 || cmd == 66)) {
            kubiConnected = cmd == 65;
            return true;
        }
        return confContext != null && cmd == 1;
    }

    /** The conferencing server holds meeting meetingNo as a webinar from now on. */
    public void addWebinar(long meetingNo) {
        webinarNumbers.add(meetingNo);
    }

    /** The account's live-stream service (its stream key and URL) is set for the running meeting. */
    public void addLiveChannel(String streamKey, String streamUrl) {
        if (confContext != null) {
            confContext.liveChannels.put(streamKey, streamUrl);
        }
    }

    /** An app (by its name) is given access to the running meeting's content. */
    public void addActiveApp(String appName) {
        if (confContext != null) {
            confContext.activeApps.add(appName);
        }
    }

    /** A participant sends an emoji reaction (1 to 6); the engine raises the emoji-reaction event. */
    public void sendReactionFrom(long nodeId, int emojiType) {
        if (getUserById(nodeId) != null) {
            SDKConfUIEventHandler.getInstance().onEmojiReactionReceived(nodeId, emojiType, 1);
        }
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The local user sends a chat message to {@code receiverId} (0 everyone, 1 the panelists, 4
     * the waiting room, else a user's node id); the meeting delivers it, and the local user, who
     * sent it, gets it back as a received message (see receiveChatMessage).
     */
    public void sendChat(CmmUser sender, long receiverId, String content) {
        receiveChatMessage(sender.getNodeId(), receiverId, content);
    }

    /** Whether user {@code nodeId} has sent a message to the panelists or to one of them. */
    public boolean hasChattedToPanelists(long nodeId) {
        for (ChatMessage message : chatMessages) {
            CmmUser receiver = getUserById(message.receiverId);
            if (message.senderId == nodeId && (message.receiverId == 1 || receiver != null && !receiver.isViewOnlyUser())) {
                return true;
            }
        }
        return false;
    }

    /** One chat message of the meeting, as the engine keeps it. */
    public static class ChatMessage {
        public final String msgId;

        public final long senderId;

        public final String senderName;

        public final long receiverId;

        public final String receiverName;

        public final String content;

        /** When it was sent, in seconds, as the engine times its Q&A items. */
        public final long time;

        ChatMessage(String msgId, CmmUser sender, long receiverId, String receiverName, String content) {
            this.msgId = msgId;
            this.senderId = sender.getNodeId();
            this.senderName = sender.getScreenName();
            this.receiverId = receiverId;
            this.receiverName = receiverName;
            this.content = content;
            this.time = System.currentTimeMillis() / 1000;
        }
    }

    private AnnotationSession annotationSession;

    /** The annotation session of the running conference instance of that type (null outside it). */
    public AnnotationSession getAnnotationSession(int confInstType) {
        if (confContext == null || confContext.getConfinstType() != confInstType) {
            return null;
        }
        if (annotationSession == null) {
            annotationSession = new AnnotationSession();
        }
        return annotationSession;
    }

    private AudioSessionMgr audioSessionMgr;

    private ShareSessionMgr shareSessionMgr;

    /** The running meeting's audio session; null outside a meeting. */
    @Override
    public AudioSessionMgr getAudioObj() {
        return audioSessionMgr;
    }

    /** The running meeting's share session; null outside a meeting. */
    @Override
    public ShareSessionMgr getShareObj() {
        return shareSessionMgr;
    }

    /**
     * Another participant starts sharing content of width x height (the conferencing server's
     * notice); it takes over a running share. False outside a meeting or for an unknown user.
     */
    public boolean startUserShare(long nodeId, int width, int height) {
        CmmUser user = getUserById(nodeId);
        if (user == null || user == myself) {
            return false;
        }
        shareSessionMgr.begin(user, width, height);
        return true;
    }

    /** The participant's share ends. */
    public void stopUserShare(long nodeId) {
        if (shareSessionMgr != null && shareSessionMgr.getSharerId() == nodeId) {
            shareSessionMgr.end();
        }
    }

    /**
     * The sharer gives remote control of the share to the user who asked for it (the sharer's
     * answer, through the conferencing server). False when the user is not sharing or no one asked.
     */
    public boolean grantRemoteControl(long sharerNodeId) {
        return shareSessionMgr != null && shareSessionMgr.getSharerId() == sharerNodeId
                && shareSessionMgr.grantRemoteControl();
    }

    private String joiningPassword;

    private boolean joiningAsPanelist;

    private boolean awaitingMeetingInfo;

    private boolean awaitingWebinarRegistration;

    private boolean awaitingOtherMeetingEnd;

    private long runningMeetingNo;

    private String runningMeetingPassword;


    private final Map<Long, CustomizeInfo> joinDisclaimers = new HashMap<>();

    private String hostKey;

    private boolean renameAllowed = true;

    private boolean unmuteSelfAllowed = true;

    private final List<Long> videoOrder = new ArrayList<>();

    private boolean followHostVideoOrder;

    private long activeVideoUserId;

    /**
     * Before letting the user in, the engine asks what the join lacks: a host's start while the
     * host's other meeting still runs asks to end that one (conf command 74); a join to a meeting
     * with a password asks for it, and for the name when none was given (the third flag tells
     * that the name is known); a webinar's attendee gives a name and an email. Each answer comes
     * back here.
     */
    private void confirmJoin() {
        if (joiningAsHost && runningMeetingNo != 0 && runningMeetingNo != confContext.getConfNumber()) {
            awaitingOtherMeetingEnd = true;
            SDKConfUIEventHandler.getInstance().onConfStatusChanged2(74, runningMeetingNo);
        } else if (!joiningAsHost && confContext.getRawMeetingPassword() != null
                && !confContext.getRawMeetingPassword().equals(joiningPassword)) {
            awaitingMeetingInfo = true;
            SDKConfUIEventHandler.getInstance().onJoinConfConfirmMeetingInfo(true, true, joiningName != null && !joiningName.isEmpty());
        } else if (confContext.isWebinar() && !joiningAsHost && !joiningAsPanelist && !awaitingWebinarRegistration) {
            awaitingWebinarRegistration = true;
            SDKConfUIEventHandler.getInstance().onWebinarNeedRegister(false);
        } else {
            awaitingWebinarRegistration = false;
            enterConf();
        }
    }

    /** The host's answer to conf command 74: the other meeting ends and the start goes on. */
    public boolean endOtherMeeting() {
        if (!awaitingOtherMeetingEnd) {
            return false;
        }
        awaitingOtherMeetingEnd = false;
        endedMeetingNo = runningMeetingNo;
        runningMeetingNo = 0;
        confirmJoin();
        return true;
    }

    /**
     * The user's answer to the meeting-info prompt; a wrong password is refused (the password
     * validation result) and asked again.
     */
    public void confirmMeetingInfo(String password, String name) {
        if (!awaitingMeetingInfo) {
            return;
        }
        if (name != null && !name.isEmpty()) {
            joiningName = name;
        }
        if (!confContext.getRawMeetingPassword().equals(password)) {
            SDKConfUIEventHandler.getInstance().onJoinConfConfirmPasswordValidateResult(false, false);
            return;
        }
        awaitingMeetingInfo = false;
        joiningPassword = password;
        confirmJoin();
    }

    /** A webinar attendee's name and email; without both the engine asks again. */
    public void registerWebinarAttendee(String email, String name) {
        if (!awaitingWebinarRegistration) {
            return;
        }
        if (name == null || name.isEmpty() || email == null || !email.contains("@")) {
            SDKConfUIEventHandler.getInstance().onWebinarNeedRegister(false);
            return;
        }
        joiningName = name;
        confirmJoin();
    }

    /** Result codes of the in-meeting calls, the SDK errors' ordinals. */
    private static final int OK = 0;

    private static final int NOT_IN_MEETING = 1;

    private static final int INVALID_PARAMETER = 2;

    private static final int NO_PERMISSION = 3;

    /** 1 outside a meeting, 3 when only the host (with co-hosts when they may too) may call. */
    private int refusal(boolean coHostsToo) {
        if (myself == null) {
            return NOT_IN_MEETING;
        }
        return myself.isHost() || coHostsToo && myself.isCoHost() ? OK : NO_PERMISSION;
    }

    /** The host hands the host role to another participant (not a webinar's attendee). */
    public int makeHost(long nodeId) {
        CmmUser user = getUserById(nodeId);
        int refused = refusal(false);
        if (refused != OK) {
            return refused;
        }
        if (user == null || user == myself || user.isViewOnlyUser()) {
            return INVALID_PARAMETER;
        }
        setHost(user);
        return OK;
    }

    private void setHost(CmmUser newHost) {
        for (CmmUser user : users) {
            user.setHost(user == newHost);
        }
        newHost.setCoHost(false);
        SDKConfUIEventHandler.getInstance().onUserStatusChanged(1, newHost.getNodeId(), 0);
    }

    /** 0 when the user may be made co-host: a participant that is neither host nor co-host. */
    public int canBeCohost(long nodeId) {
        CmmUser user = getUserById(nodeId);
        if (myself == null) {
            return NOT_IN_MEETING;
        }
        return user == null || user.isHost() || user.isCoHost() || user.isViewOnlyUser() ? INVALID_PARAMETER : OK;
    }

    /** The host makes a participant co-host or takes it back; user event 50 tells of it. */
    public int setCohost(long nodeId, boolean coHost) {
        int refused = refusal(false);
        if (refused != OK) {
            return refused;
        }
        CmmUser user = getUserById(nodeId);
        if (user == null || coHost && canBeCohost(nodeId) != OK || !coHost && !user.isCoHost()) {
            return INVALID_PARAMETER;
        }
        user.setCoHost(coHost);
        SDKConfUIEventHandler.getInstance().onUserStatusChanged(50, nodeId, 0);
        return OK;
    }

    /** The host or a co-host puts a participant (not the host, not oneself) out of the meeting. */
    public int expelUser(long nodeId) {
        int refused = refusal(true);
        if (refused != OK) {
            return refused;
        }
        CmmUser user = getUserById(nodeId);
        if (user == null || user == myself || user.isHost()) {
            return INVALID_PARAMETER;
        }
        removeUser(nodeId);
        return OK;
    }

    /**
     * Renames a user: the host or a co-host renames anyone, the others themselves while renaming
     * is allowed. User event 46 tells of the new name, and the user's update (user event 2).
     */
    public int changeName(long nodeId, String name) {
        if (myself == null) {
            return NOT_IN_MEETING;
        }
        CmmUser user = getUserById(nodeId);
        if (user == null || name == null || name.trim().isEmpty()) {
            return INVALID_PARAMETER;
        }
        if (refusal(true) != OK && (user != myself || !renameAllowed)) {
            return NO_PERMISSION;
        }
        user.setScreenName(name);
        SDKConfUIEventHandler.getInstance().onUserStatusChanged(46, nodeId, 0);
        SDKConfUIEventHandler.getInstance().onUserEvent(2, nodeId, 0, 0);
        return OK;
    }

    public int allowParticipantsToRename(boolean allowed) {
        int refused = refusal(true);
        if (refused == OK) {
            renameAllowed = allowed;
        }
        return refused;
    }

    public boolean isParticipantsRenameAllowed() {
        return renameAllowed;
    }

    public int allowParticipantsToUnmuteSelf(boolean allowed) {
        int refused = refusal(true);
        if (refused == OK) {
            unmuteSelfAllowed = allowed;
        }
        return refused;
    }

    public boolean isParticipantsUnmuteSelfAllowed() {
        return unmuteSelfAllowed;
    }

    public int raiseMyHand() {
        if (myself == null) {
            return NOT_IN_MEETING;
        }
        setHandRaised(myself, true);
        return OK;
    }

    /** The host or a co-host lowers anyone's hand, the others their own. */
    public int lowerHand(long nodeId) {
        CmmUser user = getUserById(nodeId);
        if (myself == null) {
            return NOT_IN_MEETING;
        }
        if (user == null) {
            return INVALID_PARAMETER;
        }
        if (user != myself && refusal(true) != OK) {
            return NO_PERMISSION;
        }
        setHandRaised(user, false);
        return OK;
    }

    public int lowerAllHands() {
        int refused = refusal(true);
        if (refused == OK) {
            for (CmmUser user : getUsers()) {
                setHandRaised(user, false);
            }
        }
        return refused;
    }

    /**
     * A hand goes up (user event 41) or down (42); a webinar's attendees raise theirs through the
     * Q&A component instead.
     */
    private void setHandRaised(CmmUser user, boolean raised) {
        if (user.isHandRaised() == raised) {
            return;
        }
        user.setHandRaised(raised);
        if (user.isViewOnlyUser() && raised) {
            SDKQAUIEventHandler.getInstance().onWebinarAttendeeRaisedHand(user.getNodeId());
        } else if (user.isViewOnlyUser()) {
            SDKQAUIEventHandler.getInstance().onWebinarAttendeeLowerHand(user.getNodeId());
        } else {
            SDKConfUIEventHandler.getInstance().onUserStatusChanged(raised ? 41 : 42, user.getNodeId(), 0);
        }
    }

    /** The meeting's owner, who gave the host role away, takes it back. */
    public boolean canReclaimHost() {
        return myself != null && confContext.getOrginalHost() && !myself.isHost();
    }

    public int reclaimHost() {
        if (myself == null) {
            return NOT_IN_MEETING;
        }
        if (!canReclaimHost()) {
            return NO_PERMISSION;
        }
        setHost(myself);
        return OK;
    }

    /**
     * The meeting's host key, as its owner reads it on the account's page; the stand-in has no
     * such page.
     */
    public String getHostKey() {
        return hostKey;
    }

    /** The server checks the key and tells through conf command 114 (0 valid, 1 invalid). */
    public int claimHostWithHostKey(String key) {
        if (myself == null) {
            return NOT_IN_MEETING;
        }
        boolean valid = key.equals(hostKey);
        if (valid && !myself.isHost()) {
            setHost(myself);
        }
        SDKConfUIEventHandler.getInstance().onConfStatusChanged2(114, valid ? 0 : 1);
        return OK;
    }

    /** A locked meeting lets no one else in. */
    public int lockMeeting(boolean lock) {
        int refused = refusal(true);
        if (refused == OK) {
            confStatus.setConfLocked(lock);
        }
        return refused;
    }

    public int setMeetingTopic(String topic) {
        int refused = refusal(false);
        if (refused != OK) {
            return refused;
        }
        if (topic == null || topic.trim().isEmpty()) {
            return INVALID_PARAMETER;
        }
        confContext.getMeetingItem().setTopic(topic);
        return OK;
    }

    /**
     * Starts or stops the local user's video (user event 5); a webinar's attendee sends none. The
     * user whose video started last is the active video (user event 19).
     */
    public int muteMyVideo(boolean mute) {
        if (myself == null) {
            return NOT_IN_MEETING;
        }
        if (myself.isViewOnlyUser()) {
            return NO_PERMISSION;
        }
        if (myself.isVideoSending() != !mute) {
            long activeBefore = getActiveVideoUserId(true);
            myself.setVideoSending(!mute);
            if (!mute) {
                activeVideoUserId = myself.getNodeId();
            }
            SDKConfUIEventHandler.getInstance().onUserStatusChanged(5, myself.getNodeId(), 0);
            long active = getActiveVideoUserId(true);
            if (active != activeBefore) {
                SDKConfUIEventHandler.getInstance().onUserStatusChanged(19, active != 0 ? active : myself.getNodeId(), 0);
            }
        }
        return OK;
    }

    /**
     * The active video is the user whose video started last, while it runs, else the first user
     * with video; the active speaker the first user with unmuted audio (the stand-in hears no
     * voices). 0 when there is none.
     */
    public long getActiveVideoUserId(boolean video) {
        CmmUser active = getUserById(activeVideoUserId);
        if (video && active != null && active.isVideoSending()) {
            return activeVideoUserId;
        }
        for (CmmUser user : users) {
            if (video ? user.isVideoSending() : user.getAudioStatusObj().getAudiotype() != CmmUser.AUDIO_TYPE_NONE
                    && !user.getAudioStatusObj().getIsMuted()) {
                return user.getNodeId();
            }
        }
        return 0;
    }

    /**
     * The quality of a session's component (0 default, 1 chat, 2 file transfer, 3 audio, 4
     * video, 5 share) going out or coming in: -1 outside a meeting, 0 while nothing of it flows,
     * 5 (the best) while it does, as the stand-in's media crosses no network. Chat and file
     * transfer always flow.
     */
    public int getNetworkQuality(int component, boolean sending) {
        if (myself == null) {
            return -1;
        }
        boolean flows = component < 3;
        for (CmmUser user : users) {
            if ((user == myself) == sending) {
                flows |= component == 3 && user.getAudioStatusObj().getAudiotype() != CmmUser.AUDIO_TYPE_NONE
                        || component == 4 && user.isVideoSending();
            }
        }
        return flows ? 5 : 0;
    }

    /**
     * The host arranges the gallery's video order and may have everyone follow it (the server's
     * notice): user event 58, and conf command 145 when following changes.
     */
    public void arrangeVideoOrder(List<Long> order, boolean follow) {
        if (myself == null) {
            return;
        }
        videoOrder.clear();
        videoOrder.addAll(order);
        SDKConfUIEventHandler.getInstance().onUserStatusChanged(58, myself.getNodeId(), 0);
        if (follow != followHostVideoOrder) {
            followHostVideoOrder = follow;
            SDKConfUIEventHandler.getInstance().onConfStatusChanged2(145, follow ? 1 : 0);
        }
    }

    public List<Long> getVideoOrder() {
        return new ArrayList<>(videoOrder);
    }

    public boolean isFollowHostVideoOrder() {
        return followHostVideoOrder;
    }

    /**
     * A chat message is sent in the meeting (the server's notice): to everyone (receiver 0), all
     * panelists (1), a panelist (2), the waiting room (4) or the user of that node id. The server
     * hands the local user a meeting's messages to everyone, to the waiting room, to or from the
     * local user, and a webinar's messages all (its clients show each role what it may see); the
     * engine keeps each one handed to it and raises the chat event. Returns the message's id, or
     * null when the sender is no user of the meeting.
     */
    public String receiveChatMessage(long senderId, long receiverId, String content) {
        CmmUser sender = getUserById(senderId);
        if (sender == null) {
            return null;
        }
        CmmUser receiver = getUserById(receiverId);
        ChatMessage message = new ChatMessage("msg-" + (chatMessages.size() + 1), sender, receiverId,
                receiver != null ? receiver.getScreenName() : "", content);
        if (!confContext.isWebinar() && receiverId != 0 && receiverId != 4 && receiver != myself && sender != myself) {
            return message.msgId;
        }
        chatMessages.add(message);
        SDKConfUIEventHandler.getInstance().onChatMessageReceived(message.msgId, message.senderId, message.senderName,
                message.receiverId, message.receiverName, message.content, message.time);
        return message.msgId;
    }

    public List<ChatMessage> getChatMessages() {
        return new ArrayList<>(chatMessages);
    }

    /**
     * The server ends the local user's conference (the host ended the meeting or removed the user,
     * the connection was lost...) with the engine's exit reason: conf command 2 tells of it, then
     * the conference is gone (conf command 1).
     */
    public void endConfByServer(int exitReason) {
        if (myself != null) {
            SDKConfUIEventHandler.getInstance().onConfStatusChanged2(2, exitReason);
            endConf(false);
        }
    }

    /** The meeting's owner sets a disclaimer that a user reads when joining it. */
    public void setJoinDisclaimer(long meetingNo, String title, String description) {
        joinDisclaimers.put(meetingNo, new CustomizeInfo(title, description));
    }

    /** The reason the user leaves goes to the server's statistics, which the stand-in does not keep. */
    public void notifyConfLeaveReason(String reason, boolean report) {
    }

    public void notifyConfLeaveReason(String reason, boolean report, boolean withNetworkError) {
    }

    public void leaveConference() {
        leaveConf(true);
    }

    public void endConference() {
        leaveConf(false);
    }

    /** 0 with no conference, 2 while connecting, 13 once in it. */
    public int getConfStatus() {
        return confContext == null ? 0 : myself == null ? 2 : 13;
    }

    public boolean isConfPaused() {
        return paused;
    }

    /** The stand-in collects no problem reports. */
    public boolean isNeedReportProblem() {
        return false;
    }

    /** The stand-in's connection to its server never fails. */
    public int getLastNetworkErrorCode() {
        return 0;
    }

    /** The stand-in's server holds no survey after a meeting. */
    public void startDebrief() {
    }

    /** The stand-in's server has no focus mode. */
    public boolean isMMRSupportMeetingFocusMode() {
        return false;
    }

    public boolean isFocusModeEnding() {
        return false;
    }

    private VideoSessionMgr videoSessionMgr;

    private RecordMgr recordMgr;

    private InterpretationMgr interpretationMgr;

    private boolean kubiConnected;

    @Override
    public VideoSessionMgr getVideoObj() {
        return videoSessionMgr;
    }

    @Override
    public RecordMgr getRecordMgr() {
        return recordMgr;
    }

    @Override
    public InterpretationMgr getInterpretationObj() {
        return interpretationMgr;
    }

    /** The meeting's users; a webinar's attendees, whom its Q&A knows, are none of them but the local user. */
    @Override
    public CmmUserList getUserList() {
        List<CmmUser> listed = new ArrayList<>();
        for (CmmUser user : users) {
            if (!user.isViewOnlyUser() || user == myself) {
                listed.add(user);
            }
        }
        return new CmmUserList(listed);
    }

    @Override
    public int getClientWithoutOnHoldUserCount(boolean includeMyself) {
        return getUserList().getClientWithoutOnHoldUserCount(includeMyself);
    }

    @Override
    public int getConfinstType() {
        return CmmConfContext.CONF_INST_NORMAL;
    }

    @Override
    public boolean isConfConnected() {
        return myself != null;
    }

    /** A webinar's attendee watches the meeting and takes no part in it. */
    @Override
    public boolean isViewOnlyMeeting() {
        return myself != null && myself.isViewOnlyUser();
    }

    /** Whether a Kubi device told the running meeting that it connected. */
    public boolean isKubiConnected() {
        return kubiConnected;
    }

    /**
     * The main process asks the meeting to leave, for {@code reason} (0 the user's own, 10 the
     * meeting was ended, 51 the called user did not answer, 52 the call timed out, others an
     * error that made the meeting end).
     */
    public void askToLeave(int reason) {
        if (confContext != null) {
            SDKConfUIEventHandler.getInstance().onPTAskToLeave(reason);
        }
    }

    /** Participant {@code nodeId} asks to control the local user's camera (FECC command 11). */
    public void requestControlMyCam(long nodeId) {
        if (myself != null && getUserById(nodeId) != null) {
            SDKConfUIEventHandler.getInstance().onVideoFECCCmd(11, nodeId, 0);
        }
    }

    /**
     * User {@code nodeId} starts or stops broadcasting the meeting over NDI; the meeting's NDI
     * status changes (conf command 164).
     */
    public void setNDIBroadcasting(long nodeId, boolean broadcasting) {
        CmmUser user = getUserById(nodeId);
        if (user != null) {
            user.setNDIBroadcasting(broadcasting);
            SDKConfUIEventHandler.getInstance().onConfStatusChanged2(164, broadcasting ? 1 : 0);
        }
    }

    /**
     * The host asks user {@code nodeId} to unmute (user status 57): a user the host muted may
     * unmute itself from now on.
     */
    public void askToUnmute(long nodeId) {
        CmmUser user = getUserById(nodeId);
        if (user != null) {
            user.setAudioMuted(user.getAudioStatusObj().getIsMuted(), false);
            SDKConfUIEventHandler.getInstance().onUserStatusChanged(57, nodeId, 0);
        }
    }

    /**
     * A webinar's host lets view-only attendee {@code nodeId} talk or not: the attendee's
     * can-talk notice, and user status 30 (may talk) or 31 (may not) for that user.
     */
    public void letAttendeeTalk(long nodeId, boolean canTalk) {
        CmmUser user = getUserById(nodeId);
        if (user != null && user.isViewOnlyUser()) {
            user.setViewOnlyUserCanTalk(canTalk);
            SDKCustomEventHandler.getInstance().onAttendeeCanTalkStatusChanged(nodeId, canTalk, !canTalk);
            SDKConfUIEventHandler.getInstance().onUserStatusChanged(canTalk ? 30 : 31, nodeId, 0);
        }
    }

    /**
     * The server tells the running meeting that it reached the time limit of a free account, which
     * only an upgrade of the account lifts (conf command 81).
     */
    public void reachFreeMeetingLimit() {
        if (myself != null) {
            SDKConfUIEventHandler.getInstance().onConfStatusChanged2(81, 0);
        }
    }

    /**
     * The server tells the running free meeting its upgrade status (1: the meeting's payer may
     * upgrade it; 0: no news).
     */
    public void setFreeMeetingUpgradeStatus(int upgradeStatus) {
        if (myself != null) {
            SDKConfUIEventHandler.getInstance().onUpgradeThisFreeMeeting(upgradeStatus);
        }
    }

    /**
     * The webinar's host promotes the local view-only attendee: its role starts to change, and
     * once the engine has rejoined it as a panelist (a moment later, on the main looper) the change
     * is over.
     */
    public void promoteMeToPanelist() {
        final CmmUser me = myself;
        if (me == null || !me.isViewOnlyUser()) {
            return;
        }
        SDKConfUIEventHandler.getInstance().onChangeWebinarRoleReceive(true);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (myself == me) {
                me.setViewOnlyUser(false);
                SDKConfUIEventHandler.getInstance().onStopChangeWebinarRole();
            }
        });
    }

    /** The main process sends an invitation to the running meeting to {@code email}. */
    public void sendInvitation(String email) {
        if (myself != null) {
            SDKConfUIEventHandler.getInstance().onPTInvitationSent(email);
        }
    }

    /** The host or the account suspends the running meeting. */
    public void suspendMeeting() {
        if (myself != null) {
            SDKConfUIEventHandler.getInstance().onSuspendMeetingReceived();
        }
    }

    /** The host binds its phone to the running meeting. */
    public void bindHostPhone() {
        if (myself != null) {
            SDKConfUIEventHandler.getInstance().onHostBindTelNotification();
        }
    }

    /** The user agreed to the privacy terms of a meeting held in China. */
    @Override
    public void agreeChinaMeetingPrivacy() {
        if (confContext != null) {
            confContext.setNeedPromptChinaMeetingPrivacy(false);
        }
    }
}
