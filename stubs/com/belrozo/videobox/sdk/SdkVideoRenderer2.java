package com.belrozo.videobox.sdk;

import android.os.Handler;
import android.os.Looper;

import com.belrozo.videobox.confapp.RendererUnitInfo;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.internal.event.SDKCustomEventHandler;
import us.zoom.internal.jni.helper.ZoomMeetingSDKShareHelper;
import us.zoom.sdk.MobileRTCRenderInfo;

/**
 * Stand-in for the native video renderer (JNI), which draws the render groups of the video
 * views. It keeps each group's size, whether it is enabled, and its units where the code placed
 * them, in pixels: the preview, the active speaker, one per attendee, and the share with its
 * destination area (where the share's content is drawn, relative to the share unit); it draws
 * nothing. A user's video that cannot be subscribed because the user is not in the meeting is
 * reported as raw-data subscription failure 2 (retried by resubscribing). A share unit that is
 * created for the active sharer starts receiving the share, which the engine reports a moment
 * later (user status 64); without frames there is no receive format to change.
 */
public class SdkVideoRenderer2 {
    public static final int FAIL_USER_NOT_IN_MEETING = 2;

    private static SdkVideoRenderer2 instance;

    /** A render group as the renderer keeps it. */
    public static class Group {
        public int width;
        public int height;
        public boolean enabled = true;
        public RendererUnitInfo preview;
        public RendererUnitInfo active;
        public final Map<Long, RendererUnitInfo> attendees = new HashMap<>();
        public RendererUnitInfo share;
        public long shareUnitIndex = -1;
        public int[] shareDestArea;

        Group(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private final Map<Integer, Group> groups = new HashMap<>();
    private long nextUnitIndex;

    public static synchronized SdkVideoRenderer2 getInstance() {
        if (instance == null) {
            instance = new SdkVideoRenderer2();
        }
        return instance;
    }

    public synchronized Group getGroup(int group) {
        return groups.get(group);
    }

    public synchronized boolean isGroupInitialized(int group) {
        return groups.containsKey(group);
    }

    public synchronized boolean initGroup(int width, int height, int group) {
        groups.put(group, new Group(width, height));
        return true;
    }

    public synchronized void destroyGroup(int group) {
        groups.remove(group);
    }

    public synchronized void onGroupSizeChanged(int width, int height, int group) {
        Group g = groups.get(group);
        if (g != null) {
            g.width = width;
            g.height = height;
        }
    }

    public synchronized void setGroupEnabled(int group, boolean enabled) {
        Group g = groups.get(group);
        if (g != null) {
            g.enabled = enabled;
        }
    }

    private static RendererUnitInfo place(MobileRTCRenderInfo info, int width, int height) {
        return new RendererUnitInfo(info.xPercent * width / 100, info.yPercent * height / 100,
                info.widthPercent * width / 100, info.heightPercent * height / 100);
    }

    public synchronized void addPreviewUnit(MobileRTCRenderInfo info, int width, int height, int group) {
        updatePreviewUnit(info, width, height, group);
    }

    public synchronized void updatePreviewUnit(MobileRTCRenderInfo info, int width, int height, int group) {
        Group g = groups.get(group);
        if (g != null) {
            g.preview = place(info, width, height);
        }
    }

    public synchronized void addActiveUnit(MobileRTCRenderInfo info, int width, int height, int group) {
        updateActiveUnit(info, width, height, group);
    }

    public synchronized void updateActiveUnit(MobileRTCRenderInfo info, int width, int height, int group) {
        Group g = groups.get(group);
        if (g != null) {
            g.active = place(info, width, height);
        }
    }

    public void addAttendeeUnit(MobileRTCRenderInfo info, int width, int height, int group, long userId) {
        updateAttendeeUnit(info, width, height, group, userId);
        subscribe(userId);
    }

    public synchronized void updateAttendeeUnit(MobileRTCRenderInfo info, int width, int height, int group, long userId) {
        Group g = groups.get(group);
        if (g != null) {
            g.attendees.put(userId, place(info, width, height));
        }
    }

    private static void subscribe(long userId) {
        if (ConfMgr.getInstance().getUserById(userId) == null) {
            SDKCustomEventHandler.getInstance().onRawdataSubscribeVideoFail(FAIL_USER_NOT_IN_MEETING, 0, userId);
        }
    }

    public void resubscribeUsers(int group, List<Long> userIds) {
        for (long userId : userIds) {
            subscribe(userId);
        }
    }

    public void updateSpecifiedUserReceiveFormat(long userId, int group) {
    }

    public void updateUnSubscribeFormat(int group) {
    }

    public synchronized long addShareUnit(RendererUnitInfo unit, int width, int height, int group, long userId) {
        Group g = groups.get(group);
        if (g == null) {
            return -1;
        }
        g.share = unit;
        g.shareUnitIndex = nextUnitIndex++;
        if (userId == ZoomMeetingSDKShareHelper.getInstance().getActiveShareUserId()) {
            new Handler(Looper.getMainLooper()).post(() -> SDKConfUIEventHandler.getInstance().onUserStatusChanged(64, userId, 0));
        }
        return g.shareUnitIndex;
    }

    public synchronized long updateShareUnit(RendererUnitInfo unit, int width, int height, int group) {
        Group g = groups.get(group);
        if (g == null || g.share == null) {
            return -1;
        }
        g.share = unit;
        return g.shareUnitIndex;
    }

    public synchronized void updateShareDestArea(int x, int y, int width, int height, int group) {
        Group g = groups.get(group);
        if (g != null) {
            g.shareDestArea = new int[] {x, y, width, height};
        }
    }

    public synchronized void removePreviewUnit(int group) {
        Group g = groups.get(group);
        if (g != null) {
            g.preview = null;
        }
    }

    public synchronized void removeActiveUnit(int group) {
        Group g = groups.get(group);
        if (g != null) {
            g.active = null;
        }
    }

    public synchronized void removeAttendeeUnit(long userId, int group) {
        Group g = groups.get(group);
        if (g != null) {
            g.attendees.remove(userId);
        }
    }

    public synchronized void removeAllAttendeeUnits(int group) {
        Group g = groups.get(group);
        if (g != null) {
            g.attendees.clear();
        }
    }

    public synchronized void removeShareUnit(int group) {
        Group g = groups.get(group);
        if (g != null) {
            g.share = null;
            g.shareDestArea = null;
            g.shareUnitIndex = -1;
        }
    }

    public synchronized void removeAllUnits(int group) {
        removePreviewUnit(group);
        removeActiveUnit(group);
        removeAllAttendeeUnits(group);
        removeShareUnit(group);
    }
}
