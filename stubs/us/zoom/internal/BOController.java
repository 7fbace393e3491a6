package us.zoom.internal;

import android.os.Handler;
import android.os.Looper;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.bo.BOUI;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import us.zoom.internal.jni.bean.BOConfigData;
import us.zoom.sdk.BOControllerError;
import us.zoom.sdk.BOStatus;
import us.zoom.sdk.IBOAttendeeEvent;
import us.zoom.sdk.MobileRTCSDKError;

/**
 * Stand-in for the native engine's breakout-room controller and the server that shares the rooms
 * among the meeting's participants. It keeps the running meeting's rooms (id, name, the users
 * assigned to each), where each user is now, the options, the help requests and the state (0
 * none, 1 edit, 2 started, 3 stopping, 4 ended). Users are named by their GUID. Rooms started with
 * the options' timer on count its minutes down on the main looper and, with auto-stop on, stop
 * at its end as stopBO stops them.
 * A role (creator, admin, assistant, attendee, data) is held through a handle, and a call with a
 * handle that is not held for that role fails. The host gets the creator, admin, assistant and
 * data roles when it enters the meeting; each user assigned to a room gets the attendee role while
 * the rooms run. The local user's handles reach the SDK through onHas*Rights and are taken back
 * through onLost*Rights. Another participant's engine acts on the same rooms through the server:
 * grantRole hands out the handle that participant holds. Events reach the listeners where they
 * concern the local user. The meeting's end takes the roles back and drops the rooms; the
 * listeners stay.
 */
public class BOController {
    public static final int ROLE_CREATOR = 1;

    public static final int ROLE_ADMIN = 2;

    public static final int ROLE_ASSISTANT = 3;

    public static final int ROLE_ATTENDEE = 4;

    public static final int ROLE_DATA = 5;

    private static BOController instance;

    private final List<IBOControllerListener> listeners = new CopyOnWriteArrayList<>();

    /** Handle to {node id, role}. */
    private final Map<Long, long[]> roles = new HashMap<>();

    private final Map<String, Room> rooms = new LinkedHashMap<>();

    /** User GUID to the id of the room the user is in now. */
    private final Map<String, String> where = new HashMap<>();

    private final Set<String> helpRequests = new HashSet<>();

    private BOConfigData option = new BOConfigData();

    private int status;

    /** The running rooms' end timer; an earlier one stops once this is replaced. */
    private Runnable endTimer;

    /** Never reset, so no handle of an earlier meeting is held again. */
    private long nextHandle = 1;

    private static final class Room {
        final String id;
        final long handle;
        String name;
        final List<String> users = new ArrayList<>();

        Room(String id, long handle, String name) {
            this.id = id;
            this.handle = handle;
            this.name = name;
        }
    }

    public interface IBOControllerListener {
        void onBONotification(String option);

        void onNewBroadcastMessageReceived(String msg);

        void onHasCreatorRights(long handle);

        void onHasAdminRights(long handle);

        void onHasAssistantRights(long handle);

        void onHasAttendeeRights(long handle);

        void onHasDataHelperRights(long handle);

        void onLostCreatorRightsNotification();

        void onLostAdminRightsNotification();

        void onLostAssistantRightsNotification();

        void onLostAttendeeRightsNotification();

        void onLostDataHelperRightsNotification();

        void onHostInviteReturnToMainSession(String hostName);

        void onEndTimerUpdated(int endTime, boolean dismiss);

        void onBOStopCountDown(int seconds);

        void onBOStatusChanged(BOStatus status);

        void onHostJoinedThisBOMeeting();

        void onHostLeaveThisBOMeeting();

        void onHelpRequestReceived(String userId);

        void onHelpRequestHandleResultReceived(IBOAttendeeEvent.ATTENDEE_REQUEST_FOR_HELP_RESULT result);

        void onStartBOError(BOControllerError error);

        void onBOUserUpdated(String userId);

        void onUnAssignedUserUpdated();

        void onBOInfoUpdated(String boId);

        void onBOCreateSuccess(String boId);
    }

    public static class SimpleBOControllerListener implements IBOControllerListener {
        @Override
        public void onBONotification(String option) {
        }

        @Override
        public void onNewBroadcastMessageReceived(String msg) {
        }

        @Override
        public void onHasCreatorRights(long handle) {
        }

        @Override
        public void onHasAdminRights(long handle) {
        }

        @Override
        public void onHasAssistantRights(long handle) {
        }

        @Override
        public void onHasAttendeeRights(long handle) {
        }

        @Override
        public void onHasDataHelperRights(long handle) {
        }

        @Override
        public void onLostCreatorRightsNotification() {
        }

        @Override
        public void onLostAdminRightsNotification() {
        }

        @Override
        public void onLostAssistantRightsNotification() {
        }

        @Override
        public void onLostAttendeeRightsNotification() {
        }

        @Override
        public void onLostDataHelperRightsNotification() {
        }

        @Override
        public void onHostInviteReturnToMainSession(String hostName) {
        }

        @Override
        public void onEndTimerUpdated(int endTime, boolean dismiss) {
        }

        @Override
        public void onBOStopCountDown(int seconds) {
        }

        @Override
        public void onBOStatusChanged(BOStatus status) {
        }

        @Override
        public void onHostJoinedThisBOMeeting() {
        }

        @Override
        public void onHostLeaveThisBOMeeting() {
        }

        @Override
        public void onHelpRequestReceived(String userId) {
        }

        @Override
        public void onHelpRequestHandleResultReceived(IBOAttendeeEvent.ATTENDEE_REQUEST_FOR_HELP_RESULT result) {
        }

        @Override
        public void onStartBOError(BOControllerError error) {
        }

        @Override
        public void onBOUserUpdated(String userId) {
        }

        @Override
        public void onUnAssignedUserUpdated() {
        }

        @Override
        public void onBOInfoUpdated(String boId) {
        }

        @Override
        public void onBOCreateSuccess(String boId) {
        }
    }

    public static synchronized BOController getInstance() {
        if (instance == null) {
            instance = new BOController();
        }
        return instance;
    }

    public void addListener(IBOControllerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(IBOControllerListener listener) {
        listeners.remove(listener);
    }

    private void raise(Consumer<IBOControllerListener> event) {
        for (IBOControllerListener l : listeners) {
            event.accept(l);
        }
    }

    // ---- roles ----

    /**
     * The server gives a participant a role and returns the handle its engine holds (0 for no
     * such user); the local user's engine announces it.
     */
    public long grantRole(long nodeId, int role) {
        if (ConfMgr.getInstance().getUserById(nodeId) == null) {
            return 0;
        }
        long handle = handleOf(nodeId, role);
        if (handle != 0) {
            return handle;
        }
        long granted = nextHandle++;
        roles.put(granted, new long[] {nodeId, role});
        if (isMe(nodeId)) {
            raise(l -> {
                switch (role) {
                    case ROLE_CREATOR: l.onHasCreatorRights(granted); break;
                    case ROLE_ADMIN: l.onHasAdminRights(granted); break;
                    case ROLE_ASSISTANT: l.onHasAssistantRights(granted); break;
                    case ROLE_ATTENDEE: l.onHasAttendeeRights(granted); break;
                    default: l.onHasDataHelperRights(granted);
                }
            });
        }
        return granted;
    }

    private void revokeRole(long handle) {
        long[] held = roles.remove(handle);
        if (held != null && isMe(held[0])) {
            raise(l -> {
                switch ((int) held[1]) {
                    case ROLE_CREATOR: l.onLostCreatorRightsNotification(); break;
                    case ROLE_ADMIN: l.onLostAdminRightsNotification(); break;
                    case ROLE_ASSISTANT: l.onLostAssistantRightsNotification(); break;
                    case ROLE_ATTENDEE: l.onLostAttendeeRightsNotification(); break;
                    default: l.onLostDataHelperRightsNotification();
                }
            });
        }
    }

    private long handleOf(long nodeId, int role) {
        for (Map.Entry<Long, long[]> e : roles.entrySet()) {
            if (e.getValue()[0] == nodeId && e.getValue()[1] == role) {
                return e.getKey();
            }
        }
        return 0;
    }

    /** The user who holds the handle for the role, or null. */
    private CmmUser holder(long handle, int role) {
        long[] held = roles.get(handle);
        return held == null || held[1] != role ? null : ConfMgr.getInstance().getUserById(held[0]);
    }

    private boolean holdsRole(CmmUser user, int role) {
        return user != null && handleOf(user.getNodeId(), role) != 0;
    }

    private static boolean isMe(long nodeId) {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null && me.getNodeId() == nodeId;
    }

    private static CmmUser userByGuid(String guid) {
        return new CmmUserList(ConfMgr.getInstance().getUsers()).getUserByGuid(guid);
    }

    /** Called as a conference starts; the roles come when the meeting is entered. */
    public void initialize() {
    }

    /** The meeting is entered: a host holds the creator, admin, assistant and data roles. */
    public void onMeetingEntered() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me != null && me.isHost()) {
            for (int role : new int[] {ROLE_CREATOR, ROLE_ADMIN, ROLE_ASSISTANT, ROLE_DATA}) {
                grantRole(me.getNodeId(), role);
            }
        }
    }

    /**
     * Called by the SDK module's clean-up once the conference is gone: the engine took the roles
     * back and dropped the rooms as the meeting ended (onMeetingLeft), and the listeners stay.
     */
    public void unInit() {
    }

    /** The meeting ends: the roles are taken back and the rooms dropped; listeners stay. */
    public void onMeetingLeft() {
        for (Long handle : new ArrayList<>(roles.keySet())) {
            revokeRole(handle);
        }
        rooms.clear();
        where.clear();
        helpRequests.clear();
        option = new BOConfigData();
        status = 0;
        endTimer = null;
    }

    // ---- the meeting's rooms ----

    public boolean isBOEnabled() {
        return ConfMgr.getInstance().getConfContext() != null;
    }

    public boolean isInBOMeeting() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null && where.containsKey(me.getUserGUID());
    }

    public boolean isBOStarted() {
        return status == 2;
    }

    public int getBOStatus() {
        return status;
    }

    private void setStatus(int newStatus) {
        status = newStatus;
        raise(l -> l.onBOStatusChanged(BOStatus.values()[newStatus]));
    }

    private boolean running() {
        return status == 2 || status == 3;
    }

    /** The local user goes back from its room to the main session. */
    public boolean returnToMainSession() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me == null || !where.containsKey(me.getUserGUID())) {
            return false;
        }
        moveOut(me);
        return true;
    }

    /** The room the user is assigned to, or null. */
    private Room roomOf(String guid) {
        for (Room room : rooms.values()) {
            if (room.users.contains(guid)) {
                return room;
            }
        }
        return null;
    }

    private void roomChanged(String boId) {
        raise(l -> l.onBOInfoUpdated(boId));
    }

    private void userChanged(String guid) {
        raise(l -> l.onBOUserUpdated(guid));
    }

    /** The user enters the room; the local user sees an admin (the host) come and go. */
    private void moveInto(CmmUser user, String boId) {
        String from = where.put(user.getUserGUID(), boId);
        hostMoved(user, from, boId);
        userChanged(user.getUserGUID());
    }

    private void moveOut(CmmUser user) {
        String from = where.remove(user.getUserGUID());
        hostMoved(user, from, null);
        userChanged(user.getUserGUID());
    }

    private void hostMoved(CmmUser user, String from, String to) {
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me == null || me == user || !holdsRole(user, ROLE_ADMIN)) {
            return;
        }
        String myRoom = where.get(me.getUserGUID());
        if (myRoom != null && myRoom.equals(from) && !myRoom.equals(to)) {
            raise(IBOControllerListener::onHostLeaveThisBOMeeting);
        } else if (myRoom != null && myRoom.equals(to) && !myRoom.equals(from)) {
            raise(IBOControllerListener::onHostJoinedThisBOMeeting);
        }
    }

    // ---- creator ----

    public String createBO(String name, long handle) {
        CmmUser creator = holder(handle, ROLE_CREATOR);
        if (creator == null || name == null || name.trim().isEmpty() || running()) {
            return null;
        }
        String id = "bo-" + nextHandle;
        rooms.put(id, new Room(id, nextHandle++, name));
        if (status == 0) {
            setStatus(1);
        }
        if (isMe(creator.getNodeId())) {
            raise(l -> l.onBOCreateSuccess(id));
        }
        roomChanged(id);
        return id;
    }

    public MobileRTCSDKError createGroupBO(List<String> names, long handle) {
        if (holder(handle, ROLE_CREATOR) == null || running()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if (names == null || names.isEmpty()) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }
        for (String name : names) {
            if (createBO(name, handle) == null) {
                return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
            }
        }
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    public boolean updateBOName(String boId, String name, long handle) {
        Room room = rooms.get(boId);
        if (holder(handle, ROLE_CREATOR) == null || room == null || name == null || name.trim().isEmpty()) {
            return false;
        }
        room.name = name;
        roomChanged(boId);
        if (running()) {
            List<String> titles = new ArrayList<>();
            for (Room each : rooms.values()) {
                titles.add(each.name);
            }
            BOUI.getInstance().dispatchBOTitleChangedWhenStarted(titles);
        }
        return true;
    }

    public boolean removeBO(String boId, long handle) {
        if (holder(handle, ROLE_CREATOR) == null || running() || rooms.remove(boId) == null) {
            return false;
        }
        roomChanged(boId);
        raise(IBOControllerListener::onUnAssignedUserUpdated);
        return true;
    }

    /** Assigns the user to the room, taking it out of the room it was assigned to before. */
    public boolean assignUserToBO(String boId, String userId, long handle) {
        return holder(handle, ROLE_CREATOR) != null && !running() && assign(userId, boId);
    }

    private boolean assign(String userId, String boId) {
        Room room = rooms.get(boId);
        CmmUser user = userByGuid(userId);
        if (room == null || user == null || holdsRole(user, ROLE_CREATOR) || room.users.contains(userId)) {
            return false;
        }
        Room before = roomOf(userId);
        if (before != null) {
            before.users.remove(userId);
            roomChanged(before.id);
        }
        room.users.add(userId);
        roomChanged(boId);
        userChanged(userId);
        raise(IBOControllerListener::onUnAssignedUserUpdated);
        return true;
    }

    public boolean removeUserFromBO(String boId, String userId, long handle) {
        Room room = rooms.get(boId);
        if (holder(handle, ROLE_CREATOR) == null || running() || room == null || !room.users.remove(userId)) {
            return false;
        }
        roomChanged(boId);
        userChanged(userId);
        raise(IBOControllerListener::onUnAssignedUserUpdated);
        return true;
    }

    public BOConfigData getBOOption(long handle) {
        if (holder(handle, ROLE_CREATOR) == null) {
            return null;
        }
        BOConfigData copy = new BOConfigData();
        copyOption(option, copy);
        return copy;
    }

    public boolean setBOOption(BOConfigData data, long handle) {
        if (holder(handle, ROLE_CREATOR) == null || data == null) {
            return false;
        }
        copyOption(data, option);
        return true;
    }

    private static void copyOption(BOConfigData from, BOConfigData to) {
        to.stopWaitingSeconds = from.stopWaitingSeconds;
        to.isParticipantCanChooseBO = from.isParticipantCanChooseBO;
        to.isParticipantCanReturnToMainSessionAtAnyTime = from.isParticipantCanReturnToMainSessionAtAnyTime;
        to.isAutoMoveAllAssignedParticipantsEnabled = from.isAutoMoveAllAssignedParticipantsEnabled;
        to.isBOTimerEnabled = from.isBOTimerEnabled;
        to.isTimerAutoStopBOEnabled = from.isTimerAutoStopBOEnabled;
        to.timerDuration = from.timerDuration;
    }

    // ---- admin ----

    public boolean canStartBO(long handle) {
        return holder(handle, ROLE_ADMIN) != null && !rooms.isEmpty() && !running();
    }

    /**
     * Opens the rooms: each assigned user gets the attendee role. With the option's timer on, the
     * rooms' end timer counts their minutes down.
     */
    public boolean startBO(long handle) {
        CmmUser admin = holder(handle, ROLE_ADMIN);
        if (admin == null || running()) {
            return false;
        }
        if (rooms.isEmpty()) {
            if (isMe(admin.getNodeId())) {
                raise(l -> l.onStartBOError(BOControllerError.NO_BO_MEETING));
            }
            return false;
        }
        setStatus(2);
        for (Room room : rooms.values()) {
            for (String userId : room.users) {
                grantAttendee(userId);
            }
        }
        if (option.isBOTimerEnabled && option.timerDuration > 0) {
            runEndTimer(option.timerDuration * 60);
        }
        return true;
    }

    /**
     * The rooms' end timer on the main looper: the seconds left each second (onEndTimerUpdated,
     * dismissed at 0), while the rooms run; at 0, with the option's auto-stop on, the rooms stop.
     */
    private void runEndTimer(int secondsLeft) {
        Runnable tick = new Runnable() {
            private int left = secondsLeft;

            @Override
            public void run() {
                if (endTimer != this || status != 2) {
                    return;
                }
                int now = left--;
                raise(l -> l.onEndTimerUpdated(now, now == 0));
                if (now > 0) {
                    new Handler(Looper.getMainLooper()).postDelayed(this, 1000);
                } else if (option.isTimerAutoStopBOEnabled) {
                    stopRooms();
                }
            }
        };
        endTimer = tick;
        tick.run();
    }

    /** Closes the rooms, after the option's countdown when it has one. */
    public boolean stopBO(long handle) {
        if (holder(handle, ROLE_ADMIN) == null || status != 2) {
            return false;
        }
        stopRooms();
        return true;
    }

    private void stopRooms() {
        int seconds = option.stopWaitingSeconds;
        if (seconds > 0) {
            setStatus(3);
            raise(l -> l.onBOStopCountDown(seconds));
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (status == 3) {
                    closeRooms();
                }
            }, seconds * 1000L);
        } else {
            closeRooms();
        }
    }

    private void grantAttendee(String userId) {
        CmmUser user = userByGuid(userId);
        if (user != null) {
            grantRole(user.getNodeId(), ROLE_ATTENDEE);
        }
    }

    /** Everyone goes back to the main session and the attendee roles are taken back. */
    private void closeRooms() {
        for (String guid : new ArrayList<>(where.keySet())) {
            CmmUser user = userByGuid(guid);
            if (user != null) {
                moveOut(user);
            }
        }
        where.clear();
        for (Map.Entry<Long, long[]> e : new ArrayList<>(roles.entrySet())) {
            if (e.getValue()[1] == ROLE_ATTENDEE) {
                revokeRole(e.getKey());
            }
        }
        helpRequests.clear();
        setStatus(4);
    }

    /** Assigns a user who is in no room to a running room; it gets the attendee role. */
    public boolean assignNewUserToRunningBO(String userId, String boId, long handle) {
        if (holder(handle, ROLE_ADMIN) == null || status != 2 || roomOf(userId) != null || !assign(userId, boId)) {
            return false;
        }
        grantAttendee(userId);
        return true;
    }

    /** Moves an assigned user to another running room; a user in its room goes along. */
    public boolean switchAssignedUserToRunningBO(String userId, String boId, long handle) {
        if (holder(handle, ROLE_ADMIN) == null || status != 2 || roomOf(userId) == null || !assign(userId, boId)) {
            return false;
        }
        if (where.containsKey(userId)) {
            moveInto(userByGuid(userId), boId);
        }
        return true;
    }

    /** The message reaches everyone in a room but the sender. */
    public boolean broadcastMessage(long handle, String message) {
        CmmUser admin = holder(handle, ROLE_ADMIN);
        if (admin == null || status != 2 || message == null || message.isEmpty()) {
            return false;
        }
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me != null && me != admin && where.containsKey(me.getUserGUID())) {
            raise(l -> l.onNewBroadcastMessageReceived(message));
        }
        return true;
    }

    public boolean ignoreUserHelpRequest(long handle, String userId) {
        if (holder(handle, ROLE_ADMIN) == null || !helpRequests.remove(userId)) {
            return false;
        }
        CmmUser user = userByGuid(userId);
        if (user != null && isMe(user.getNodeId())) {
            raise(l -> l.onHelpRequestHandleResultReceived(IBOAttendeeEvent.ATTENDEE_REQUEST_FOR_HELP_RESULT.RESULT_IGNORE));
        }
        return true;
    }

    /** The admin answers a help request by entering the asker's room. */
    public boolean joinBOByUserRequest(long handle, String userId) {
        CmmUser admin = holder(handle, ROLE_ADMIN);
        String boId = where.get(userId);
        if (admin == null || boId == null || !helpRequests.remove(userId)) {
            return false;
        }
        moveInto(admin, boId);
        return true;
    }

    public boolean inviteBOUserReturnToMainSession(long handle, String userId) {
        CmmUser admin = holder(handle, ROLE_ADMIN);
        CmmUser user = userByGuid(userId);
        if (admin == null || user == null || !where.containsKey(userId)) {
            return false;
        }
        if (isMe(user.getNodeId())) {
            raise(l -> l.onHostInviteReturnToMainSession(admin.getScreenName()));
        }
        return true;
    }

    // ---- attendee ----

    public String getBOName(long handle) {
        return getBONameById(getBOId(handle));
    }

    /** The id of the attendee's room, or null. */
    public String getBOId(long handle) {
        CmmUser user = holder(handle, ROLE_ATTENDEE);
        Room room = user == null ? null : roomOf(user.getUserGUID());
        return room == null ? null : room.id;
    }

    public boolean isCanReturnMainSession(long handle) {
        return holder(handle, ROLE_ATTENDEE) != null && option.isParticipantCanReturnToMainSessionAtAnyTime;
    }

    public boolean isHostInThisBO(long handle) {
        CmmUser user = holder(handle, ROLE_ATTENDEE);
        Room room = user == null ? null : roomOf(user.getUserGUID());
        if (room == null) {
            return false;
        }
        for (Map.Entry<String, String> e : where.entrySet()) {
            if (room.id.equals(e.getValue()) && holdsRole(userByGuid(e.getKey()), ROLE_ADMIN)) {
                return true;
            }
        }
        return false;
    }

    public boolean joinBO(long handle) {
        CmmUser user = holder(handle, ROLE_ATTENDEE);
        Room room = user == null ? null : roomOf(user.getUserGUID());
        if (room == null || status != 2) {
            return false;
        }
        moveInto(user, room.id);
        return true;
    }

    public boolean leaveBO(long handle) {
        CmmUser user = holder(handle, ROLE_ATTENDEE);
        if (user == null || !where.containsKey(user.getUserGUID())) {
            return false;
        }
        moveOut(user);
        return true;
    }

    /** Asks the admins for help; an admin already in the room answers at once. */
    public boolean requestForHelp(long handle) {
        CmmUser user = holder(handle, ROLE_ATTENDEE);
        if (user == null || !where.containsKey(user.getUserGUID())) {
            return false;
        }
        if (isHostInThisBO(handle)) {
            if (isMe(user.getNodeId())) {
                raise(l -> l.onHelpRequestHandleResultReceived(
                        IBOAttendeeEvent.ATTENDEE_REQUEST_FOR_HELP_RESULT.RESULT_HOST_ALREADY_IN_BO));
            }
            return true;
        }
        helpRequests.add(user.getUserGUID());
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me != user && holdsRole(me, ROLE_ADMIN)) {
            raise(l -> l.onHelpRequestReceived(user.getUserGUID()));
        }
        return true;
    }

    // ---- assistant ----

    public boolean joinBOById(String boId, long handle) {
        CmmUser user = holder(handle, ROLE_ASSISTANT);
        if (user == null || status != 2 || !rooms.containsKey(boId)) {
            return false;
        }
        moveInto(user, boId);
        return true;
    }

    public boolean leaveBOByID(long handle) {
        CmmUser user = holder(handle, ROLE_ASSISTANT);
        if (user == null || !where.containsKey(user.getUserGUID())) {
            return false;
        }
        moveOut(user);
        return true;
    }

    // ---- data ----

    /** The room's handle for the getBOMeeting* calls, or 0. */
    public long getBOMeetingByID(String boId, long handle) {
        Room room = rooms.get(boId);
        return holder(handle, ROLE_DATA) == null || room == null ? 0 : room.handle;
    }

    public List<String> getBOMeetingIDList(long handle) {
        return holder(handle, ROLE_DATA) == null ? null : new ArrayList<>(rooms.keySet());
    }

    public String getBOUserName(String userId, long handle) {
        CmmUser user = holder(handle, ROLE_DATA) == null ? null : userByGuid(userId);
        return user == null ? null : user.getScreenName();
    }

    /** 0 in no room, 1 assigned but not in it, 2 in a room; -1 for no such user. */
    public int getBOUserStatus(String userId, long handle) {
        if (holder(handle, ROLE_DATA) == null || userByGuid(userId) == null) {
            return -1;
        }
        return where.containsKey(userId) ? 2 : roomOf(userId) != null ? 1 : 0;
    }

    /** The name of the room the local user is in; empty in the main session. */
    public String getCurrentBoName(long handle) {
        CmmUser user = holder(handle, ROLE_DATA);
        Room room = user == null ? null : rooms.get(where.get(user.getUserGUID()));
        return room == null ? "" : room.name;
    }

    /** The users assigned to no room, the creators aside. */
    public List<String> getUnassginedUserList(long handle) {
        if (holder(handle, ROLE_DATA) == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (CmmUser user : ConfMgr.getInstance().getUsers()) {
            if (!holdsRole(user, ROLE_CREATOR) && roomOf(user.getUserGUID()) == null) {
                list.add(user.getUserGUID());
            }
        }
        return list;
    }

    public boolean isBOUserMyself(long handle, String userId) {
        CmmUser user = holder(handle, ROLE_DATA);
        return user != null && user.getUserGUID().equals(userId);
    }

    // ---- one room, through its handle ----

    private Room roomByHandle(long roomHandle) {
        for (Room room : rooms.values()) {
            if (room.handle == roomHandle) {
                return room;
            }
        }
        return null;
    }

    public String getBOMeetingId(long roomHandle) {
        Room room = roomByHandle(roomHandle);
        return room == null ? null : room.id;
    }

    public String getBOMeetingName(long roomHandle) {
        Room room = roomByHandle(roomHandle);
        return room == null ? null : room.name;
    }

    public List<String> getBOMeetingUserList(long roomHandle) {
        Room room = roomByHandle(roomHandle);
        return room == null ? null : new ArrayList<>(room.users);
    }

    /** The handle the local user holds for the role, or 0. */
    public long getMyHandle(int role) {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me == null ? 0 : handleOf(me.getNodeId(), role);
    }

    /** A room's name by its id, or null. */
    public String getBONameById(String boId) {
        Room room = boId == null ? null : rooms.get(boId);
        return room == null ? null : room.name;
    }
}
