package com.belrozo.videobox.confmodule.core;

import android.net.Uri;

import com.belrozo.videobox.PollingManager;
import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.InterpretationMgr;
import com.belrozo.videobox.confapp.RecordMgr;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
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
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import us.zoom.confapp.SDKCmmConfStatus;
import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.internal.event.SDKCustomEventHandler;
import us.zoom.internal.jni.bean.MeetingParameterInternal;
import us.zoom.internal.jni.helper.ZoomMeetingSDKBridgeHelper;

/**
 * Stand-in for the native meeting engine's conference manager and its conferencing servers. It
 * holds one meeting in memory (number, password, host, the users with their roles) and moves it
 * through the events the SDK listens for: conf status 2 (connecting) and 13, the
 * meeting-parameter notice, conf commands 8, 67, 5 and 6 (joined), conf status 16
 * (disconnecting) and conf command 1 (left; the conference instance is gone). A meeting that its
 * host ended stays known by its number: a later join to it fails with conf-fail code 6. A
 * meeting's end ends its phone and room-system call-outs. Certificate, proxy and real-name
 * prompts go out through PTUI (see joinOrStartConf). A meeting number that the web server holds
 * as a webinar (addWebinar) runs as one: everyone but its host joins as a view-only attendee, and
 * its Q&A (ZoomQAComponent) connects once the local user is in. The meeting keeps its chat, each
 * message with its sender and receiver, and its audio, video, share, recording and interpretation
 * sessions. The main process may ask the meeting to leave (askToLeave), and other participants
 * may ask to control the local user's camera; a Kubi device tells the meeting that it connected
 * (conf command 65) or disconnected (66).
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
    private AudioSessionMgr audioSessionMgr;
    private ShareSessionMgr shareSessionMgr;
    private VideoSessionMgr videoSessionMgr;
    private RecordMgr recordMgr;
    private InterpretationMgr interpretationMgr;
    private boolean kubiConnected;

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
        confContext = new CmmConfContext(meetingNo, vanityId != null ? vanityId : String.valueOf(meetingNo),
                uri.getQueryParameter("pwd"), uri.toString());
        confStatus = new SDKCmmConfStatus(this);
        audioSessionMgr = new AudioSessionMgr();
        shareSessionMgr = new ShareSessionMgr();
        videoSessionMgr = new VideoSessionMgr();
        recordMgr = new RecordMgr();
        interpretationMgr = new InterpretationMgr();
        confContext.setWebinar(webinarNumbers.contains(meetingNo));
        joiningName = uri.getQueryParameter("uname");
        joiningAsHost = start;
        SDKConfUIEventHandler.getInstance().onConfStatusChanged(2);
        if (!start && meetingNo == endedMeetingNo) {
            PTUI.getInstance().dispatchConfFail(CONF_FAIL_MEETING_OVER, 0);
            endConf(false);
        } else if (uri.getHost() != null && uri.getHost().endsWith(".cn")) {
            PTUI.getInstance().dispatchNeedRealNameAuth();
        } else {
            enterConf();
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
        myself.setViewOnlyUser(confContext.isWebinar() && !joiningAsHost);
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
        endConf(end);
    }

    private void endConf(boolean endedByHost) {
        PTApp.getInstance().cancelCallOut();
        ZoomMeetingSDKBridgeHelper.getInstance().cancelCallOutRoomSystem();
        users.clear();
        myself = null;
        confContext = null;
        confStatus = null;
        paused = false;
        chatMessages.clear();
        qaComponent = null;
        audioSessionMgr = null;
        shareSessionMgr = null;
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

    /**
     * Another participant joins the running meeting (the conferencing server's notice to the
     * engine); the engine raises the user-join event. Returns the new user, or null outside a
     * meeting.
     */
    public CmmUser addUser(String screenName) {
        if (myself == null) {
            return null;
        }
        CmmUser user = new CmmUser(nextNodeId++, screenName, false);
        user.setViewOnlyUser(confContext.isWebinar());
        users.add(user);
        SDKConfUIEventHandler.getInstance().onUserJoinEvent(Collections.singletonList(user.getNodeId()));
        return user;
    }

    /** A participant other than the local user leaves; the engine raises the user-left event. */
    public void removeUser(long nodeId) {
        CmmUser user = getUserById(nodeId);
        if (user != null && user != myself) {
            users.remove(user);
            SDKConfUIEventHandler.getInstance().onUserLeftEvent(Collections.singletonList(nodeId));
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

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The web server holds meeting {@code meetingNo} as a webinar from now on. */
    public void addWebinar(long meetingNo) {
        webinarNumbers.add(meetingNo);
    }

    /**
     * The meeting takes a chat message from {@code sender} to {@code receiverId} (0 everyone, 1
     * the panelists, 4 the waiting room, else a user's node id) and delivers it; the local user,
     * who sent it, gets it back as a received message.
     */
    public void sendChat(CmmUser sender, long receiverId, String receiverName, String content) {
        String msgId = UUID.randomUUID().toString();
        chatMessages.add(new ChatMessage(sender.getNodeId(), receiverId));
        SDKConfUIEventHandler.getInstance().onChatMessageReceived(msgId, sender.getNodeId(), sender.getScreenName(),
                receiverId, receiverName, content, System.currentTimeMillis() / 1000);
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

    private static class ChatMessage {
        final long senderId;
        final long receiverId;

        ChatMessage(long senderId, long receiverId) {
            this.senderId = senderId;
            this.receiverId = receiverId;
        }
    }

    /** The running meeting's audio session; null outside a meeting. */
    public AudioSessionMgr getAudioSessionMgr() {
        return audioSessionMgr;
    }

    /** The running meeting's share session; null outside a meeting. */
    public ShareSessionMgr getShareSessionMgr() {
        return shareSessionMgr;
    }

    @Override
    public ShareSessionMgr getShareObj() {
        return shareSessionMgr;
    }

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

    /** 0 with no conference, 2 while connecting, 13 once in it. */
    @Override
    public int getConfStatus() {
        return confContext == null ? 0 : myself == null ? 2 : 13;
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
}
