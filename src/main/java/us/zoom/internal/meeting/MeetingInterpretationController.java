/*
 * Connects the public interpretation API to the native interpretation helper. It translates
 * between SDK language IDs, which are positions in a locally cached language list, and native
 * language IDs, which are matched through each language's string ID against the natively available
 * set. The language cache is filled once the meeting is entered, either in the constructor or from
 * a conference-status callback. It is wiped, together with the interpreter cache and the event
 * listener, on conference state 1. Host calls edit a local interpreter list and, once
 * interpretation has started, push the whole list to native code, restoring the previous entries
 * if that push fails. Participant join and leave callbacks re-key or drop interpreter entries, and
 * native interpretation callbacks are converted to SDK IDs before they reach the registered event.
 */
package us.zoom.internal.meeting;

import android.text.TextUtils;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.sdk.SdkMainHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.zoom.confapp.SDKCmmConfStatus;
import us.zoom.confapp.SDKCmmUserList;
import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.internal.event.SDKInterpretationUIEventHandler;
import us.zoom.internal.helper.MeetingStateHelper;
import us.zoom.internal.helper.SDKErrorConverter;
import us.zoom.internal.jni.bean.InterpretationLanguageDetailNative;
import us.zoom.internal.jni.bean.InterpreterInfoNative;
import us.zoom.internal.jni.helper.ZoomMeetingSDKBridgeHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKInterpretationHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKParticipantHelper;
import us.zoom.sdk.IInterpretationLanguage;
import us.zoom.sdk.IInterpreter;
import us.zoom.sdk.IMeetingInterpretationControllerEvent;
import us.zoom.sdk.InMeetingInterpretationController;
import us.zoom.sdk.MobileRTCSDKError;

/**
 * Public methods query native state for the enabled, started and interpreter flags on each call
 * instead of caching them, so their answers follow the meeting as it changes.
 */
class MeetingInterpretationController implements InMeetingInterpretationController {

    /**
     * Local cache of all languages; the index in this list is the SDK language ID.
     */
    private List<IInterpretationLanguage> allLanguages;
    /**
     * Interpreter entries in the order they were added or loaded. Only InterpreterEntry objects
     * are ever stored, which the casts elsewhere rely on, and the list is kept in step with
     * interpretersByUserId.
     */
    private List<IInterpreter> interpreters = new ArrayList<>(1);
    /**
     * The same entries keyed by meeting node ID. Entries loaded without a matching participant are
     * stored under 0.
     */
    private Map<Long, IInterpreter> interpretersByUserId;
    /**
     * Cached language entries keyed by the string language ID reported natively. This is the
     * bridge used to turn native IDs back into positions in allLanguages.
     */
    private Map<String, IInterpretationLanguage> languagesById;
    /**
     * Receives the interpretation callbacks. clearState sets it to null, so nothing is delivered
     * until setEvent is called again.
     */
    IMeetingInterpretationControllerEvent event;

    /**
     * Languages are loaded, and the interpretation events listened to, here only if already in a
     * meeting. Otherwise both wait for the conference-status callback registered just above.
     */
    MeetingInterpretationController() {
        interpretersByUserId = new HashMap<>(1);
        allLanguages = new ArrayList<>(1);
        languagesById = new HashMap<>(1);

        SDKConfUIEventHandler.getInstance().addListener(confUIListener);

        if (MeetingStateHelper.isInMeeting(false)) {
            initLanguages();
            SDKInterpretationUIEventHandler.getInstance().addListener(interpretationUIListener);
        }
    }

    @Override
    public boolean addInterpreter(long userId, int languageID1, int languageID2) {
        // Rejects a negative node ID and an interpreter whose two languages are the same. Whether
        // each language ID is in range is checked later, when the IDs are resolved.
        if (userId < 0 || languageID1 == languageID2) {
            return false;
        }

        if (!isInterpretationEnabled()) {
            return false;
        }
        if (!MeetingStateHelper.hasHostPrivilege()) {
            return false;
        }

        return addInterpreterInternal(userId, languageID1, languageID2);
    }

    @Override
    public List<IInterpretationLanguage> getAllLanguageList() {
        if (!isInterpretationEnabled()) {
            return null;
        }
        if (!MeetingStateHelper.hasHostPrivilege()) {
            return null;
        }
        // The cache is empty before the first load and after clearState, so it is loaded on demand
        // here. If native code still reports no languages, the result is null rather than an empty
        // list.
        if (allLanguages.isEmpty()) {
            initLanguages();
        }
        if (allLanguages.isEmpty()) {
            return null;
        }
        // Returns a copy, so callers cannot reorder the cache whose positions define the language
        // IDs.
        ArrayList<IInterpretationLanguage> list = new ArrayList<>(allLanguages.size());
        list.addAll(allLanguages);
        return list;
    }

    @Override
    public List<IInterpretationLanguage> getAvailableLanguageList() {
        if (!isInterpretationEnabled()) {
            return null;
        }
        if (!isInterpretationStarted()) {
            return null;
        }

        // There is no host check here, unlike getAllLanguageList, so any participant gets the
        // languages currently on offer.
        return findAvailableLanguages();
    }

    @Override
    public IInterpretationLanguage getInterpretationLanguageByID(int languageID) {
        // Hosts resolve against the full cached list and others only against the available list. A
        // non-host therefore gets null for a valid ID that is not on offer, and for any ID before
        // interpretation starts.
        List<IInterpretationLanguage> allLans = MeetingStateHelper.hasHostPrivilege()
                ? getAllLanguageList() : getAvailableLanguageList();
        if (allLans == null) {
            return null;
        }

        // A linear scan by ID. In the full list the match is the element at that index, since IDs
        // are list positions.
        for (IInterpretationLanguage lan : allLans) {
            if (lan.getLanguageID() == languageID) {
                return lan;
            }
        }
        return null;
    }

    @Override
    public int getInterpreterActiveLan() {
        if (!isInterpretationEnabled()) {
            return -1;
        }
        if (!isInterpretationStarted()) {
            return -1;
        }

        if (!isInterpreter()) {
            return -1;
        }

        int[] retLan = new int[1];
        int nativeResult = ZoomMeetingSDKInterpretationHelper.getInstance().getInterpreterActiveLan(retLan);
        // A failing native call yields -1, as does a native ID that maps to no cached language.
        return nativeResult == 0 ? fromNativeLanguageId(retLan[0]) : -1;
    }

    @Override
    public List<Integer> getInterpreterLans() {
        if (!isInterpretationEnabled()) {
            return null;
        }
        if (!isInterpretationStarted()) {
            return null;
        }

        if (!isInterpreter()) {
            return null;
        }

        // Native code fills both slots with native IDs, first language then second.
        int[] retLanguages = new int[2];
        int nativeResult = ZoomMeetingSDKInterpretationHelper.getInstance().getInterpreterLans(retLanguages);
        if (!SDKErrorConverter.isSuccess(nativeResult)) {
            return null;
        }

        List<Integer> ret = new ArrayList<>(2);
        // Each native ID is converted to an SDK ID and dropped if unknown, so the list holds zero,
        // one or two entries. For example, native results mapping to 4 and -1 give [4].
        for (int i = 0; i < 2; i++) {
            int languageID = fromNativeLanguageId(retLanguages[i]);
            if (languageID >= 0) {
                ret.add(languageID);
            }
        }
        return ret;
    }

    @Override
    public List<IInterpreter> getInterpreterList() {
        if (!isInterpretationEnabled()) {
            return null;
        }
        if (!MeetingStateHelper.hasHostPrivilege()) {
            return null;
        }
        // The native list is read only while the local list is empty. Once entries exist, this
        // call returns the cache without looking at native state.
        if (interpreters.size() == 0) {
            loadInterpreters();
        }
        ArrayList<IInterpreter> ret = new ArrayList<>(interpreters.size());
        ret.addAll(interpreters);
        return ret;
    }

    @Override
    public int getJoinedLanguageID() {
        if (!isInterpretationEnabled()) {
            return -1;
        }
        if (!isInterpretationStarted()) {
            return -1;
        }

        // Only non-interpreters have a joined channel; interpreters always get -1. The native
        // return code is not checked, and whatever ID lands in result[0] is converted, with an
        // unknown ID giving -1.
        if (!isInterpreter()) {
            int[] result = new int[1];
            ZoomMeetingSDKInterpretationHelper.getInstance().getJoinedLanguage(result);
            return fromNativeLanguageId(result[0]);
        }
        return -1;
    }

    @Override
    public boolean isInterpretationEnabled() {
        // Outside a meeting the native helper is not asked at all. Otherwise the flag is read from
        // a one-element array the helper fills.
        if (!MeetingStateHelper.isInMeeting(false)) {
            return false;
        }

        boolean[] enabled = new boolean[1];
        ZoomMeetingSDKInterpretationHelper.getInstance().isInterpretationEnabled(enabled);

        return enabled[0];
    }

    @Override
    public boolean isInterpretationStarted() {
        if (!MeetingStateHelper.isInMeeting(false)) {
            return false;
        }
        boolean[] started = new boolean[1];
        ZoomMeetingSDKInterpretationHelper.getInstance().isInterpretationStarted(started);
        return started[0];
    }

    @Override
    public boolean isInterpreter() {
        // Returns false outside a meeting or while interpretation is disabled, without asking
        // native code about the role.
        if (!isInterpretationEnabled()) {
            return false;
        }
        boolean[] result = new boolean[1];
        ZoomMeetingSDKInterpretationHelper.getInstance().isInterpreter(result);
        return result[0];
    }

    @Override
    public boolean isMajorAudioTurnOff() {
        if (!isInterpretationEnabled()) {
            return false;
        }
        if (!isInterpretationStarted()) {
            return false;
        }
        // Unlike the other queries, this helper call returns the flag directly rather than through
        // an out-array.
        return ZoomMeetingSDKInterpretationHelper.getInstance().isMajorAudioTurnOff();
    }

    @Override
    public MobileRTCSDKError joinLanguageChannel(int languageID) {
        if (!isInterpretationEnabled()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        // The order of checks decides the error. Disabled gives SDKERR_NO_PERMISSION before
        // readiness is checked, and a session that has not started gives SDKERR_NO_PERMISSION
        // rather than SDKERR_WRONG_USEAGE.
        if (!MeetingStateHelper.isMeetingReady()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if (!isInterpretationStarted()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }

        // Interpreters are refused here; they choose their channel through setInterpreterActiveLan
        // instead.
        if (isInterpreter()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        // -1 is passed through unchanged to leave the language channel
        int nativeId = languageID;
        if (languageID != -1) {
            // The SDK ID must name a cached language that is also in the native available set.
            // Otherwise toNativeLanguageId gives -1 and the call fails before reaching native
            // code.
            nativeId = toNativeLanguageId(languageID);
            if (nativeId == -1) {
                return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
            }
        }
        int nativeResult = ZoomMeetingSDKInterpretationHelper.getInstance().joinLanguageChannel(nativeId);
        return SDKErrorConverter.toSDKError(nativeResult);
    }

    @Override
    public boolean modifyInterpreter(long userId, int languageID1, int languageID2) {
        if (userId < 0 || languageID1 == languageID2) {
            return false;
        }

        if (!isInterpretationEnabled()) {
            return false;
        }
        if (!MeetingStateHelper.hasHostPrivilege()) {
            return false;
        }

        // Only interpreters already in the local cache can be modified; an unknown user gives
        // false rather than being added.
        IInterpreter interpreter = interpretersByUserId.get(userId);
        if (interpreter == null) {
            return false;
        }
        InterpreterEntry ite = (InterpreterEntry) interpreter;

        // Both IDs must be valid indices into allLanguages; an ID outside 0..size-1 finds no
        // language and the call returns false.
        IInterpretationLanguage lan1 = getInterpretationLanguageByID(languageID1);
        IInterpretationLanguage lan2 = getInterpretationLanguageByID(languageID2);
        if (lan1 == null || lan2 == null) {
            return false;
        }
        // local data for rolling back
        int oldLanguageID1 = interpreter.getLanguageID1();
        int oldLanguageID2 = interpreter.getLanguageID2();
        String oldAbbreviation1 = ite.getFirstLanguageID();
        String oldAbbreviation2 = ite.getSecondLanguageID();

        // The entry is changed in place, so the same object stays in both the list and the map.
        ite.setLanguages(languageID1, languageID2,
                lan1.getLanguageAbbreviations(),
                lan2.getLanguageAbbreviations());

        // Before interpretation starts, only the local entry changes. Native code receives it when
        // startInterpretation sends the whole list.
        if (isInterpretationStarted()) {
            boolean result = syncInterpreters();
            if (!result) {
                ite.setLanguages(oldLanguageID1, oldLanguageID2,
                        oldAbbreviation1, oldAbbreviation2);
            }
            return result;
        }

        return true;
    }

    @Override
    public boolean removeInterpreter(long userId) {
        if (!isInterpretationEnabled()) {
            return false;
        }
        if (!MeetingStateHelper.hasHostPrivilege()) {
            return false;
        }

        IInterpreter interpreter = interpretersByUserId.get(userId);
        if (interpreter == null) {
            return false;
        }

        // Removal only works while interpretation is running. Before that the call returns false
        // and the entry stays in the list; a failed sync puts it back in its place.
        if (isInterpretationStarted()) {
            // If this was the last entry, the sync sends an empty list and also stops
            // interpretation.
            int index = interpreters.indexOf(interpreter);
            interpreters.remove(interpreter);
            interpretersByUserId.remove(userId);
            boolean result = syncInterpreters();
            if (!result) {
                interpreters.add(index, interpreter);
                interpretersByUserId.put(userId, interpreter);
            }
            return result;
        } else {
            return false;
        }
    }

    @Override
    public void setEvent(IMeetingInterpretationControllerEvent event) {
        this.event = event;
    }

    @Override
    public MobileRTCSDKError setInterpreterActiveLan(int languageID) {
        if (!isInterpretationEnabled()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        if (!isInterpretationStarted()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        if (!isInterpreter()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }

        CmmUser me = ZoomMeetingSDKBridgeHelper.getInstance().getMyself();
        IInterpreter myEntry = interpretersByUserId.get(me.getNodeId());
        // When my own entry is cached, the language must be one of its two. When it is not cached,
        // for example after clearState, this check is skipped and only the conversion below
        // validates the ID.
        if (myEntry != null && languageID != myEntry.getLanguageID1() && languageID != myEntry.getLanguageID2()) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }
        // The ID is also rejected when its language is not in the native available set.
        int nativeId = toNativeLanguageId(languageID);
        if (nativeId == -1) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }
        int nativeResult = ZoomMeetingSDKInterpretationHelper.getInstance().setInterpreterActiveLan(nativeId);
        return SDKErrorConverter.toSDKError(nativeResult);
    }

    @Override
    public MobileRTCSDKError startInterpretation() {
        // The local list is checked first, so with no interpreters added the result is
        // SDKERR_WRONG_USEAGE even outside a meeting or with interpretation disabled.
        if (interpreters == null || interpreters.isEmpty()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if (!isInterpretationEnabled()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        if (isInterpretationStarted()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if (!MeetingStateHelper.isMeetingReady()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if (!MeetingStateHelper.hasHostPrivilege()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }

        // Sends the full local list with the start request. Interpreters added before this point
        // reach native code only here.
        return applyInterpreters();
    }

    @Override
    public MobileRTCSDKError stopInterpretation() {
        if (!isInterpretationEnabled()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        if (!MeetingStateHelper.hasHostPrivilege()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        if (!isInterpretationStarted()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if (!MeetingStateHelper.isMeetingReady()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        // The local interpreter list is left as it is, so a later start sends the same entries
        // again.
        int nativeResult = ZoomMeetingSDKInterpretationHelper.getInstance().stopInterpretation();
        return SDKErrorConverter.toSDKError(nativeResult);
    }

    @Override
    public MobileRTCSDKError turnOffMajorAudio() {
        return setMajorAudioEnabled(false);
    }

    @Override
    public MobileRTCSDKError turnOnMajorAudio() {
        return setMajorAudioEnabled(true);
    }

    private void loadInterpreters() {
        ArrayList<InterpreterInfoNative> list = new ArrayList<>();
        // The helper fills the passed list in place.
        ZoomMeetingSDKInterpretationHelper.getInstance().getInterpreterList(list);
        // The caches are rebuilt only when the native count differs from the local count; with
        // equal counts, the existing entries and any local edits are kept. A rebuild first drops
        // every local entry.
        if (interpreters == null || interpreters.size() != list.size()) {
            interpreters.clear();
            interpretersByUserId.clear();

            for (InterpreterInfoNative info : list) {
                int languageID1 = info.getFirstLanguage();
                int languageID2 = info.getSecondLanguage();
                String firstLanguageID = info.getFirstLanguageID();
                String secondLanguageID = info.getSecondLanguageID();
                String attendeeId = info.getUserGuid();
                String userEmail = info.getUserEmail();

                // A numeric language of -1 is recovered from the string language ID through
                // languagesById. If that language is not cached either, -1 is stored.
                if (languageID1 == -1) {
                    IInterpretationLanguage lan1 = languagesById.get(firstLanguageID);
                    languageID1 = lan1 != null ? lan1.getLanguageID() : -1;
                }
                if (languageID2 == -1) {
                    IInterpretationLanguage lan2 = languagesById.get(secondLanguageID);
                    languageID2 = lan2 != null ? lan2.getLanguageID() : -1;
                }
                // The user is looked up by GUID first and by email only if that fails. A node ID
                // of 0 means no match has been found so far.
                long userId = 0;
                CmmUser user = null;
                if (!TextUtils.isEmpty(attendeeId)) {
                    SDKCmmUserList userList = ZoomMeetingSDKBridgeHelper.getInstance().getUserList();
                    if (userList != null) {
                        user = userList.getUserByGuid(attendeeId);
                        if (user != null) {
                            userId = user.getNodeId();
                        }
                    }
                }
                if (userId == 0) {
                    user = findUserByEmail(userEmail);
                    if (user != null) {
                        userId = user.getNodeId();
                    }
                }

                // The availability flag records whether a participant was found. onUserJoinEvent
                // later re-keys unavailable entries when a matching interpreter joins.
                InterpreterEntry it = new InterpreterEntry(userId, languageID1, firstLanguageID,
                        languageID2, secondLanguageID, user != null, userEmail);
                interpreters.add(it);
                interpretersByUserId.put(it.getUserID(), it);
            }
        }
    }

    private boolean addInterpreterInternal(long userId, int languageID1, int languageID2) {
        // The user must currently be in the meeting; an absent participant cannot be assigned
        // through this path.
        CmmUser user = ZoomMeetingSDKParticipantHelper.getInstance().getUserById(userId);
        if (user == null) {
            return false;
        }
        // In a webinar, view-only attendees cannot become interpreters, whether or not they may
        // talk.
        if (MeetingStateHelper.isWebinarMeeting()) {
            if (user.isViewOnlyUser() || user.isViewOnlyUserCanTalk()) {
                return false;
            }
        }

        // addInterpreter has already checked host privilege, so these lookups use the full
        // language list. Any index from 0 to size-1 is accepted, even for a language that is not
        // currently available.
        IInterpretationLanguage lan1 = getInterpretationLanguageByID(languageID1);
        if (lan1 == null) {
            return false;
        }
        IInterpretationLanguage lan2 = getInterpretationLanguageByID(languageID2);
        if (lan2 == null) {
            return false;
        }
        // An existing entry for the same user is replaced rather than duplicated. The new entry is
        // appended at the end, so replacing an entry changes the list order.
        IInterpreter replaced = interpretersByUserId.get(userId);
        if (replaced != null) {
            replaced = interpretersByUserId.remove(userId);
            if (replaced != null) {
                interpreters.remove(replaced);
            }
        }
        InterpreterEntry it = new InterpreterEntry(userId, languageID1, lan1.getLanguageAbbreviations(), languageID2, lan2.getLanguageAbbreviations(), true, user.getEmail());
        interpreters.add(it);
        interpretersByUserId.put(it.getUserID(), it);

        // On a failed sync, the new entry is removed and the replaced one is restored. It goes
        // back at the end of the list rather than at its former position.
        if (isInterpretationStarted()) {
            boolean result = syncInterpreters();
            if (!result) {
                interpreters.remove(it);
                interpretersByUserId.remove(userId);
                if (replaced != null) {
                    interpreters.add(replaced);
                    interpretersByUserId.put(userId, replaced);
                }
            }
            return result;
        } else {
            return true;
        }
    }

    private List<IInterpretationLanguage> findAvailableLanguages() {
        // Returns null when nothing is available, but an empty list when native IDs exist and none
        // of them matches a cached language.
        int[] ids = ZoomMeetingSDKInterpretationHelper.getInstance().getAvailableLanguageIds();
        if (ids == null || ids.length == 0) {
            return null;
        }

        ArrayList<IInterpretationLanguage> ret = new ArrayList<>(ids.length);
        for (int id : ids) {
            InterpretationLanguageDetailNative lan = ZoomMeetingSDKInterpretationHelper.getInstance().getLanguageDetail(id);
            if (lan != null) {
                String languageId = lan.languageId;
                // Native IDs are matched through their string language ID, so the returned entries
                // are the same cached objects, carrying SDK IDs.
                IInterpretationLanguage ilan = languagesById.get(languageId);
                if (ilan != null) {
                    ret.add(ilan);
                }
            }
        }
        return ret;
    }

    /**
     * The null guards let this run after the fields are reset. It loads only into an empty cache,
     * so repeated calls from the constructor, the status callback and getAllLanguageList do not
     * duplicate entries.
     */
    private void initLanguages() {
        if (allLanguages == null) {
            allLanguages = new ArrayList<>();
        }
        if (languagesById == null) {
            languagesById = new HashMap<>();
        }
        if (allLanguages.isEmpty()) {
            ArrayList<InterpretationLanguageDetailNative> dlist = new ArrayList<>();
            ZoomMeetingSDKInterpretationHelper.getInstance().getAllLanguages(dlist);
            int index = 0;
            for (InterpretationLanguageDetailNative dtl : dlist) {
                // The running index becomes the SDK language ID, so the order returned by
                // getAllLanguages fixes the IDs; three languages get 0, 1 and 2.
                LanguageEntry ile = new LanguageEntry(index++, dtl.languageId, dtl.displayName);
                allLanguages.add(ile);
                languagesById.put(dtl.languageId, ile);
            }
        }
    }

    /**
     * Runs on conference state 1. Languages come back on the next status change that triggers
     * initLanguages, or on demand in getAllLanguageList.
     */
    private void clearState() {
        if (allLanguages != null) {
            allLanguages.clear();
        }

        if (interpreters != null) {
            interpreters.clear();
        }
        if (interpretersByUserId != null) {
            interpretersByUserId.clear();
        }

        if (languagesById != null) {
            languagesById.clear();
        }

        event = null;
    }

    private MobileRTCSDKError applyInterpreters() {
        // Languages are converted at call time, so a language that is not currently available is
        // sent as native ID -1 together with its string IDs.
        int nativeResult = ZoomMeetingSDKInterpretationHelper.getInstance().startInterpretation(toNativeInterpreters());
        return SDKErrorConverter.toSDKError(nativeResult);
    }

    /**
     * Pushes the whole local list. Callers have already changed the caches and undo that change
     * when this returns false.
     */
    private boolean syncInterpreters() {
        ArrayList<InterpreterInfoNative> li = toNativeInterpreters();

        int result = ZoomMeetingSDKInterpretationHelper.getInstance().updateInterpreterList(li);
        boolean ret = SDKErrorConverter.isSuccess(result);
        // with no interpreters left, interpretation is stopped
        if (li.size() == 0) {
            // When stop runs, its result alone decides the return value and the update result is
            // discarded.
            int result1 = ZoomMeetingSDKInterpretationHelper.getInstance().stopInterpretation();
            ret = result1 == 0;
        }
        return ret;
    }

    private CmmUser findUserByEmail(String email) {
        // Compares case-insensitively across all current participants and returns the first match.
        // A null or empty email matches nothing.
        if (TextUtils.isEmpty(email)) {
            return null;
        }
        SDKCmmUserList userList = ZoomMeetingSDKBridgeHelper.getInstance().getUserList();
        if (userList == null) {
            return null;
        }
        int count = userList.getUserCount();
        for (int i = 0; i < count; i++) {
            CmmUser user = userList.getUserAt(i);
            if (user != null && email.equalsIgnoreCase(user.getEmail())) {
                return user;
            }
        }

        return null;
    }

    private ArrayList<InterpreterInfoNative> toNativeInterpreters() {
        ArrayList<InterpreterInfoNative> ret = new ArrayList<>(interpreters.size());
        for (IInterpreter it : interpreters) {
            InterpreterEntry ite = (InterpreterEntry) it;

            String lan1 = ite.getFirstLanguageID();
            String lan2 = ite.getSecondLanguageID();
            String email = ite.getUserEmail();
            // The GUID is looked up from the entry's current node ID. An entry whose user is not
            // found is sent with an empty GUID but still carries its email.
            CmmUser user = ZoomMeetingSDKParticipantHelper.getInstance().getUserById(it.getUserID());
            String attendeeId = user == null ? "" : user.getUserGUID();
            int nlan1 = toNativeLanguageId(it.getLanguageID1());
            int nlan2 = toNativeLanguageId(it.getLanguageID2());
            InterpreterInfoNative iin = new InterpreterInfoNative(attendeeId,
                    email, nlan1, nlan2, lan1, lan2);
            ret.add(iin);
        }
        return ret;
    }

    /**
     * Interpreters are refused with SDKERR_WRONG_USEAGE. That check comes last, after the enabled,
     * ready and started checks.
     */
    private MobileRTCSDKError setMajorAudioEnabled(boolean enabled) {
        if (!isInterpretationEnabled()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        if (!MeetingStateHelper.isMeetingReady()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if (!isInterpretationStarted()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if (isInterpreter()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        int nativeResult = ZoomMeetingSDKInterpretationHelper.getInstance().setMajorAudioOn(enabled);
        return SDKErrorConverter.toSDKError(nativeResult);
    }

    /**
     * Maps an SDK ID to a native ID: the index selects a cached language, and its abbreviation is
     * compared with the string ID of each natively available language. For example, with three
     * cached languages, index 3 fails the bounds check. Index 1 returns the first available native
     * ID whose detail carries the same string, or -1 if that language is not on offer.
     */
    private int toNativeLanguageId(int index) {
        if (allLanguages.isEmpty() || allLanguages.size() <= index || index < 0) {
            return -1;
        }
        IInterpretationLanguage lan = allLanguages.get(index);
        if (lan == null) {
            return -1;
        }

        String languageId = lan.getLanguageAbbreviations();
        if (TextUtils.isEmpty(languageId)) {
            return -1;
        }
        // Queried fresh on every call, so the mapping follows the current available set, at the
        // cost of one detail lookup per available ID.
        int[] ids = ZoomMeetingSDKInterpretationHelper.getInstance().getAvailableLanguageIds();
        if (ids == null || ids.length == 0) {
            return -1;
        }

        for (int id : ids) {
            InterpretationLanguageDetailNative lanDtl = ZoomMeetingSDKInterpretationHelper.getInstance().getLanguageDetail(id);
            String tmpLanguageId = lanDtl.languageId;
            if (languageId.equals(tmpLanguageId)) {
                return id;
            }
        }
        return -1;
    }

    /**
     * The reverse mapping goes native ID to detail, string ID to cached entry, and entry to its
     * position. Entries were appended in index order, so indexOf returns the SDK ID, for example 2
     * for the third cached language. An empty cache or an unknown language gives -1.
     */
    private int fromNativeLanguageId(int id) {
        if (allLanguages.isEmpty()) {
            return -1;
        }
        InterpretationLanguageDetailNative lanDtl = ZoomMeetingSDKInterpretationHelper.getInstance().getLanguageDetail(id);
        if (lanDtl == null) {
            return -1;
        }

        String languageId = lanDtl.languageId;
        IInterpretationLanguage lan = languagesById.get(languageId);
        if (lan == null) {
            return -1;
        }
        return allLanguages.indexOf(lan);
    }

    /**
     * Attached once the meeting is entered. Native callbacks are forwarded to event and dropped
     * while no event is set.
     */
    SDKInterpretationUIEventHandler.ISDKInterpretationSinkUIEventListener interpretationUIListener = new SDKInterpretationUIEventHandler.SimpleInterpretationSinkUIEventListener() {

        @Override
        public void OnInterpretationStart() {
            if (event != null) {
                event.onInterpretationStart();
            }
        }

        @Override
        public void OnInterpretationStop() {
            if (event != null) {
                event.onInterpretationStop();
            }
        }

        @Override
        public void OnParticipantActiveLanChanged(long userId) {

        }

        @Override
        public void OnParticipantActiveLanInvalid() {

        }

        @Override
        public void OnInterpreterListChanged() {
        }

        @Override
        public void OnInterpreterInfoChanged(long userId, int type) {
            if (event == null) {
                return;
            }

            // Narrowed to int before being passed to the event methods and to isMyself.
            int nodeId = (int) userId;
            CmmUser user = ZoomMeetingSDKParticipantHelper.getInstance().getUserById(userId);
            if (user == null) {
                return;
            }

            // type: 0 role, 1 languages, 2 active language, 3 available languages
            if (type == 0) {
                event.onInterpreterRoleChanged(nodeId, user.isInterpreter());
            } else if (type == 1) {
                SDKCmmConfStatus confStatusObj = ZoomMeetingSDKBridgeHelper.getInstance().getConfStatusObj();
                if (confStatusObj == null) {
                    return;
                }
                // Language changes are reported only for the local user while they are an
                // interpreter; changes for other users are ignored.
                if (!confStatusObj.isMyself(nodeId) || !user.isInterpreter()) {
                    return;
                }
                int[] nativeLanguages = new int[2];
                int ret = ZoomMeetingSDKInterpretationHelper.getInstance().getInterpreterLans(nativeLanguages);
                if (!SDKErrorConverter.isSuccess(ret)) {
                    return;
                }
                int lan1 = fromNativeLanguageId(nativeLanguages[0]);
                int lan2 = fromNativeLanguageId(nativeLanguages[1]);
                // The second language is made active right away, passing its native ID unchanged
                // and without checking the result, before the listener receives both SDK IDs.
                ZoomMeetingSDKInterpretationHelper.getInstance().setInterpreterActiveLan(nativeLanguages[1]);
                event.onInterpreterLanguageChanged(lan1, lan2);
            } else if (type == 2) {
                // The participant's active language arrives as a native ID and is converted, so an
                // unknown language reaches the listener as -1.
                int lanID = fromNativeLanguageId(user.getInterpreterActiveLan());
                event.onInterpreterActiveLanguageChanged(nodeId, lanID);
            } else if (type == 3) {
                // The list is rebuilt from native state for the listener and may be null when
                // nothing is available.
                event.onAvailableLanguageListUpdated(findAvailableLanguages());
            }
        }
    };

    private SDKConfUIEventHandler.ISDKConfUIListener confUIListener = new SDKConfUIEventHandler.SimpleSDKConfUIListener() {

        @Override
        public boolean onConfStatusChanged2(int state, long arg2) {
            // For states 5, 6 and 8, the language load and listener registration are posted to the
            // main handler instead of running inside the callback.
            if (state == 5 || state == 6 || state == 8) {
                SdkMainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        initLanguages();
                        SDKInterpretationUIEventHandler interpretationHandler = SDKInterpretationUIEventHandler.getInstance();
                        if (interpretationHandler != null) {
                            interpretationHandler.addListener(interpretationUIListener);
                        }
                    }
                });
            } else if (state == 1) {
                // State 1 wipes every cache along with the event listener.
                clearState();
            }

            return true;
        }

        @Override
        public boolean onUserEvent(int type, long userId, long arg, int flag) {
            // Reloads interpreters for event type 2 on the local user, and only while that user is
            // host. loadInterpreters keeps the cache when the native count is unchanged.
            CmmUser me = ZoomMeetingSDKBridgeHelper.getInstance().getMyself();
            if (me != null && me.getNodeId() == userId) {
                if (type == 2 && me.isHost()) {
                    loadInterpreters();
                }
            }

            return true;
        }

        @Override
        public boolean onUserJoinEvent(List<Long> list) {
            boolean foundInList = false;
            for (Long userId : list) {
                CmmUser user = ZoomMeetingSDKParticipantHelper.getInstance().getUserById(userId.longValue());
                if (user == null) {
                    continue;
                }

                // Joining interpreters are matched to cached entries by exact, case-sensitive
                // email, unlike the case-insensitive search in findUserByEmail.
                if (user.isInterpreter() && !TextUtils.isEmpty(user.getEmail())) {
                    for (IInterpreter interpreter : interpreters) {
                        InterpreterEntry entry = (InterpreterEntry) interpreter;
                        if (user.getEmail().equals(entry.getUserEmail())) {
                            // Only unavailable entries are moved to the new node ID; the old key,
                            // 0 for entries loaded without a participant, is removed first.
                            // Available entries keep their key but still count as found.
                            if (!interpreter.isAvailable()) {
                                interpretersByUserId.remove(interpreter.getUserID());

                                entry.setUserId(userId.longValue());
                                interpretersByUserId.put(userId, interpreter);
                            }
                            foundInList = true;
                        }
                    }
                }

            }
            // One onInterpreterListChanged is sent per batch, however many entries matched.
            if (foundInList && event != null) {
                event.onInterpreterListChanged();
            }

            return true;
        }

        @Override
        public boolean onUserLeftEvent(List<Long> list) {
            boolean foundInList = false;
            for (Long userId : list) {
                // Leaving interpreters are dropped from both caches rather than marked
                // unavailable, so a later join finds no entry to re-key. The native list is not
                // sent here.
                IInterpreter interpreter = interpretersByUserId.get(userId);
                if (interpreter != null) {
                    interpreters.remove(interpreter);
                    interpretersByUserId.remove(userId);
                    foundInList = true;
                }
            }
            if (foundInList && event != null) {
                event.onInterpreterListChanged();
            }

            return true;
        }
    };

}
