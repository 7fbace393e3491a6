package us.zoom.internal.jni.helper;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import us.zoom.internal.event.SDKInterpretationUIEventHandler;
import us.zoom.internal.jni.bean.InterpretationLanguageDetailNative;
import us.zoom.internal.jni.bean.InterpreterInfoNative;

/**
 * Stand-in for the native SDK interpretation helper (JNI) and the server's language channels.
 * Interpretation is open to every meeting of the stand-in. The catalogue is a list of languages,
 * each known by its abbreviation; the engine's id of a language is its place in the list. The host
 * starts interpretation with a list of interpreters (a user by GUID, two languages by id, or by
 * abbreviation where the id is -1), edits the list while it runs, and stops it. While it runs, the
 * languages offered are those the interpreters speak; an interpreter speaks one of its two
 * (CmmUser's active language), a listener hears one channel, or the original audio, or both. Each
 * change raises the events of SDKInterpretationUIEventHandler. Results are the SDK's error
 * ordinals: 0 done, 1 wrong use, 2 invalid language, 3 not the host.
 */
public class ZoomMeetingSDKInterpretationHelper {
    private static final String[] LANGUAGES = {"en", "zh", "ja", "de", "fr", "ru", "pt", "es", "ko"};

    private static ZoomMeetingSDKInterpretationHelper instance;

    private boolean started;
    private List<InterpreterInfoNative> interpreters = new ArrayList<>();
    private int joinedLanguage = -1;
    private boolean majorAudioOff;

    public static synchronized ZoomMeetingSDKInterpretationHelper getInstance() {
        if (instance == null) {
            instance = new ZoomMeetingSDKInterpretationHelper();
        }
        return instance;
    }

    /** The conference is over; its interpretation goes with it. */
    public void onConfEnded() {
        started = false;
        interpreters = new ArrayList<>();
        joinedLanguage = -1;
        majorAudioOff = false;
    }

    public void getAllLanguages(ArrayList<InterpretationLanguageDetailNative> out) {
        for (int id = 0; id < LANGUAGES.length; id++) {
            out.add(getLanguageDetail(id));
        }
    }

    public InterpretationLanguageDetailNative getLanguageDetail(int id) {
        if (id < 0 || id >= LANGUAGES.length) {
            return null;
        }
        return new InterpretationLanguageDetailNative(LANGUAGES[id].toUpperCase(Locale.ROOT),
                new Locale(LANGUAGES[id]).getDisplayLanguage(Locale.ENGLISH));
    }

    private static int idOf(String abbreviation) {
        for (int id = 0; id < LANGUAGES.length; id++) {
            if (LANGUAGES[id].equalsIgnoreCase(abbreviation)) {
                return id;
            }
        }
        return -1;
    }

    /** The languages the interpreters speak while interpretation runs, in catalogue order. */
    public int[] getAvailableLanguageIds() {
        TreeSet<Integer> ids = new TreeSet<>();
        for (InterpreterInfoNative info : interpreters) {
            ids.add(info.getFirstLanguage());
            ids.add(info.getSecondLanguage());
        }
        int[] out = new int[ids.size()];
        int i = 0;
        for (int id : ids) {
            out[i++] = id;
        }
        return out;
    }

    private boolean isAvailable(int id) {
        for (int available : getAvailableLanguageIds()) {
            if (available == id) {
                return true;
            }
        }
        return false;
    }

    public void isInterpretationEnabled(boolean[] out) {
        out[0] = ConfMgr.getInstance().getConfContext() != null;
    }

    public void isInterpretationStarted(boolean[] out) {
        out[0] = started;
    }

    public void isInterpreter(boolean[] out) {
        CmmUser me = ConfMgr.getInstance().getMyself();
        out[0] = me != null && me.isInterpreter();
    }

    public void getInterpreterList(ArrayList<InterpreterInfoNative> out) {
        out.addAll(interpreters);
    }

    private InterpreterInfoNative entryOf(List<InterpreterInfoNative> list, CmmUser user) {
        for (InterpreterInfoNative info : list) {
            if (user != null && user.getUserGUID().equals(info.getUserGuid())) {
                return info;
            }
        }
        return null;
    }

    private static boolean isHost() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null && me.isHost();
    }

    public int startInterpretation(ArrayList<InterpreterInfoNative> list) {
        if (!isHost()) {
            return 3;
        }
        if (started || list.isEmpty()) {
            return 1;
        }
        started = true;
        setInterpreters(list);
        SDKInterpretationUIEventHandler.getInstance().OnInterpretationStart();
        return 0;
    }

    public int updateInterpreterList(ArrayList<InterpreterInfoNative> list) {
        if (!isHost()) {
            return 3;
        }
        if (!started) {
            return 1;
        }
        setInterpreters(list);
        return 0;
    }

    public int stopInterpretation() {
        if (!isHost()) {
            return 3;
        }
        if (!started) {
            return 1;
        }
        started = false;
        setInterpreters(new ArrayList<InterpreterInfoNative>());
        joinedLanguage = -1;
        majorAudioOff = false;
        SDKInterpretationUIEventHandler.getInstance().OnInterpretationStop();
        return 0;
    }

    /**
     * Takes the list, each language by its id or else by its abbreviation, and tells each user of
     * a change in its role (event type 0) or languages (1), and the local user of a change in the
     * languages offered (3).
     */
    private void setInterpreters(List<InterpreterInfoNative> list) {
        int[] offered = getAvailableLanguageIds();
        List<InterpreterInfoNative> before = interpreters;
        interpreters = new ArrayList<>();
        for (InterpreterInfoNative info : list) {
            int first = info.getFirstLanguage() >= 0 ? info.getFirstLanguage() : idOf(info.getFirstLanguageID());
            int second = info.getSecondLanguage() >= 0 ? info.getSecondLanguage() : idOf(info.getSecondLanguageID());
            if (getLanguageDetail(first) != null && getLanguageDetail(second) != null) {
                interpreters.add(new InterpreterInfoNative(info.getUserGuid(), info.getUserEmail(), first, second,
                        getLanguageDetail(first).languageId, getLanguageDetail(second).languageId));
            }
        }
        SDKInterpretationUIEventHandler events = SDKInterpretationUIEventHandler.getInstance();
        for (CmmUser user : ConfMgr.getInstance().getUsers()) {
            InterpreterInfoNative was = entryOf(before, user);
            InterpreterInfoNative now = entryOf(interpreters, user);
            if (user.isInterpreter() != (now != null)) {
                user.setInterpreter(now != null);
                user.setInterpreterActiveLan(now != null ? now.getFirstLanguage() : -1);
                events.OnInterpreterInfoChanged(user.getNodeId(), 0);
            } else if (now != null && (was.getFirstLanguage() != now.getFirstLanguage()
                    || was.getSecondLanguage() != now.getSecondLanguage())) {
                events.OnInterpreterInfoChanged(user.getNodeId(), 1);
            }
        }
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me != null && !Arrays.equals(offered, getAvailableLanguageIds())) {
            events.OnInterpreterInfoChanged(me.getNodeId(), 3);
        }
    }

    public int getInterpreterLans(int[] out) {
        InterpreterInfoNative mine = entryOf(interpreters, ConfMgr.getInstance().getMyself());
        if (mine == null) {
            return 1;
        }
        out[0] = mine.getFirstLanguage();
        out[1] = mine.getSecondLanguage();
        return 0;
    }

    public int getInterpreterActiveLan(int[] out) {
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me == null || !me.isInterpreter()) {
            return 1;
        }
        out[0] = me.getInterpreterActiveLan();
        return 0;
    }

    /** The local interpreter speaks one of its two languages. */
    public int setInterpreterActiveLan(int id) {
        CmmUser me = ConfMgr.getInstance().getMyself();
        InterpreterInfoNative mine = entryOf(interpreters, me);
        if (mine == null) {
            return 1;
        }
        if (id != mine.getFirstLanguage() && id != mine.getSecondLanguage()) {
            return 2;
        }
        me.setInterpreterActiveLan(id);
        SDKInterpretationUIEventHandler.getInstance().OnInterpreterInfoChanged(me.getNodeId(), 2);
        return 0;
    }

    /** A listener hears the channel of an offered language, or none with -1. */
    public int joinLanguageChannel(int id) {
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (!started || me == null || me.isInterpreter()) {
            return 1;
        }
        if (id != -1 && !isAvailable(id)) {
            return 2;
        }
        joinedLanguage = id;
        return 0;
    }

    public void getJoinedLanguage(int[] out) {
        out[0] = joinedLanguage;
    }

    public int setMajorAudioOn(boolean on) {
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (!started || me == null || me.isInterpreter()) {
            return 1;
        }
        majorAudioOff = !on;
        return 0;
    }

    public boolean isMajorAudioTurnOff() {
        return majorAudioOff;
    }
}
