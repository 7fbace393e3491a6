package com.belrozo.videobox.confmodule.core;

import android.net.Uri;

import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ShareSessionMgr;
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
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import us.zoom.confapp.SDKCmmConfStatus;
import us.zoom.internal.BOController;
import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.internal.event.SDKCustomEventHandler;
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
 * host ended stays known by its number: a later join to it fails with conf-fail code 6. A
 * meeting's end ends its phone and room-system call-outs. Certificate, proxy and real-name
 * prompts go out through PTUI (see joinOrStartConf). A meeting number that the web server holds
 * as a webinar (addWebinar) runs as one: everyone but its host joins as a view-only attendee, and
 * its Q&A (ZoomQAComponent) connects once the local user is in. The meeting keeps its chat, each
 * message with its sender and receiver. While the waiting room is on at entry, those who join
 * wait in it. Ending the meeting stops its cloud recording and its live stream.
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
        confContext = new CmmConfContext(meetingNo, vanityId != null ? vanityId : String.valueOf(meetingNo),
                uri.getQueryParameter("pwd"), uri.toString());
        confStatus = new SDKCmmConfStatus(this);
        confContext.setWebinar(webinarNumbers.contains(meetingNo));
        audioSessionMgr = new AudioSessionMgr();
        shareSessionMgr = new ShareSessionMgr();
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
        endConf(end);
    }

    private void endConf(boolean endedByHost) {
        BOController.getInstance().unInit();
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
     * engine); the engine raises the user-join event. Returns the new user, or null outside a
     * meeting.
     */
    public CmmUser addUser(String screenName) {
        if (myself == null) {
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

    /** Command 1 takes the microphone back from another app; it needs a running conference. */
    public boolean handleConfCmd(int cmd) {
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
}
