package us.zoom.internal.jni.helper;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import us.zoom.internal.event.SDKConfUIEventHandler;

/**
 * Stand-in for the native SDK closed-caption helper (JNI) and the meeting's transcription server.
 * Live transcription is open to every meeting of the stand-in, which shows no legal notice for it.
 * The host starts it (status 10 connecting, then 1 started; 0 stopped, each raised as conf command
 * 161) and stops it, allows or refuses participants' requests to start it (conf command 196; allowed
 * when a meeting begins), and gives or takes the privilege to type captions. While it runs, what a
 * participant says becomes a transcript line, raised by its message id, and a closed caption (its raw
 * message "speaker's node id:words", and the words). Results are the SDK's error ordinals: 0 done or
 * yes, 1 wrong use or no, 2 invalid user, 3 not the host.
 */
public class ZoomMeetingSDKCloseCaptionHelper {
    private static ZoomMeetingSDKCloseCaptionHelper instance;

    private int status;

    private boolean requestsAllowed = true;

    private final Set<Long> captioners = new HashSet<>();

    private final Map<String, Line> lines = new HashMap<>();

    /** One line of the transcript: who said what, and when. */
    private static final class Line {
        final String speaker;
        final long time;
        final String words;

        Line(String speaker, long time, String words) {
            this.speaker = speaker;
            this.time = time;
            this.words = words;
        }
    }

    public static synchronized ZoomMeetingSDKCloseCaptionHelper getInstance() {
        if (instance == null) {
            instance = new ZoomMeetingSDKCloseCaptionHelper();
        }
        return instance;
    }

    /** The conference is over; its transcript and settings go with it. */
    public void onConfEnded() {
        status = 0;
        requestsAllowed = true;
        captioners.clear();
        lines.clear();
    }

    private static boolean isHost() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null && me.isHost();
    }

    private void setStatus(int newStatus) {
        status = newStatus;
        SDKConfUIEventHandler.getInstance().onConfStatusChanged2(161, newStatus);
    }

    public boolean isLiveTranscriptionFeatureEnabled() {
        return ConfMgr.getInstance().getConfContext() != null;
    }

    public int canStartLiveTranscription() {
        return isHost() ? 0 : 3;
    }

    public int getLiveTranscriptionStatus() {
        return status;
    }

    public int setLiveTranscriptionEnabled(boolean enabled) {
        if (!isHost()) {
            return 3;
        }
        if (enabled == (status != 0)) {
            return 1;
        }
        if (enabled) {
            setStatus(10);
            setStatus(1);
        } else {
            setStatus(0);
        }
        return 0;
    }

    public int enableRequestLiveTranscription(boolean enable) {
        if (!isHost()) {
            return 3;
        }
        requestsAllowed = enable;
        SDKConfUIEventHandler.getInstance().onConfStatusChanged2(196, enable ? 1 : 0);
        return 0;
    }

    public int isRequestToStartLiveTranscriptionEnabled() {
        return requestsAllowed ? 0 : 1;
    }

    /** The local user asks the host to start live transcription. */
    public int requestToStartLiveTranscription(boolean anonymous) {
        return requestToStart(ConfMgr.getInstance().getMyself(), anonymous);
    }

    /**
     * A participant who is not the host asks the host to start live transcription, naming itself
     * unless anonymous; a local host is told.
     */
    public int requestToStart(CmmUser from, boolean anonymous) {
        if (from == null || from.isHost() || status != 0) {
            return 1;
        }
        if (!requestsAllowed) {
            return 3;
        }
        if (isHost()) {
            SDKConfUIEventHandler.getInstance().onStartLiveTranscriptRequestReceived(anonymous ? 0 : from.getNodeId(), false);
        }
        return 0;
    }

    public int isMeetingSupportCC() {
        return ConfMgr.getInstance().getConfContext() != null ? 0 : 1;
    }

    public int canAssignOthersToSendCC() {
        return isHost() ? 0 : 3;
    }

    public int canBeAssignedToSendCC(long userId) {
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        if (user == null || user.isHost()) {
            return 2;
        }
        return captioners.contains(userId) ? 1 : 0;
    }

    public int assignCCPrivilege(long userId) {
        if (!isHost()) {
            return 3;
        }
        int can = canBeAssignedToSendCC(userId);
        if (can == 0) {
            captioners.add(userId);
        }
        return can;
    }

    public int withdrawCCPrivilege(long userId) {
        if (!isHost()) {
            return 3;
        }
        return captioners.remove(userId) ? 0 : 2;
    }

    /**
     * The transcription server hears a participant: while transcription runs, the words become a
     * new transcript line and a closed caption. Returns the line's message id, or null.
     */
    public String transcribe(CmmUser speaker, String words) {
        if (status != 1 || speaker == null || words == null || words.isEmpty()) {
            return null;
        }
        String id = "line-" + (lines.size() + 1);
        Line line = new Line(speaker.getScreenName(), System.currentTimeMillis(), words);
        lines.put(id, line);
        SDKConfUIEventHandler.getInstance().notifyLiveTranscriptionClosedCaptionMessageReceived(id, 1);
        SDKConfUIEventHandler.getInstance().onClosedCaptionMessageReceived(speaker.getNodeId() + ":" + words, words, line.time);
        return id;
    }

    public String getMessageSpeaker(String messageId) {
        Line line = lines.get(messageId);
        return line == null ? null : line.speaker;
    }

    public long getMessageTimestamp(String messageId) {
        Line line = lines.get(messageId);
        return line == null ? 0 : line.time;
    }

    /** The speaker's node id, or 0 when the message names none. */
    public long getCaptionSpeakerId(String rawMessage) {
        int colon = rawMessage == null ? -1 : rawMessage.indexOf(':');
        try {
            return colon < 0 ? 0 : Long.parseLong(rawMessage.substring(0, colon));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean isLegalNoticeAvailable() {
        return false;
    }
}
