/*
 * Tracks the video units of one render group (preview, active, attendee and share) and passes each
 * add, update and remove to the SdkVideoRenderer2 singleton, keyed by groupIndex. Until
 * onSurfaceSizeChanged reports a size with both sides above zero, unit infos are only stored and
 * runOrQueue tasks wait in a queue. The first such size runs the queued tasks and then creates
 * every stored unit, initializing the group lazily through ensureRenderReady. For the share unit
 * it keeps a zoom scale and a pan offset, changed by onScroll, onFling and onDoubleTap. It lays
 * the unit out in computeUnitLayout and reports the visible area to both the renderer and the
 * ShareViewCallback. Subscribe failures from the custom event listener go to the registered
 * ICustomizedVideoSink listeners, and some are kept so they can be resubscribed later.
 */
package us.zoom.internal.meeting;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.belrozo.nydus.VideoSize;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.RendererUnitInfo;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;
import com.belrozo.videobox.sdk.SdkVideoRenderer2;
import com.belrozo.videobox.sdk.ShareViewCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.internal.event.SDKCustomEventHandler;
import us.zoom.internal.helper.MeetingStateHelper;
import us.zoom.sdk.ICustomizedVideoSink;
import us.zoom.sdk.MobileRTCRenderInfo;
import us.zoom.sdk.MobileRTCVideoUnitRenderInfo;
import us.zoom.sdk.MobileRTCVideoView;
import us.zoom.sdk.MobileRTCVideoViewManager;

/**
 * The constructor registers the subscribe-failure listener, and destroy() removes it along with
 * the conf UI listener that ensureRenderReady adds.
 */
public class VideoViewRenderer extends SDKConfUIEventHandler.SimpleSDKConfUIListener implements MobileRTCVideoViewManager {
    private static final String TAG = MobileRTCVideoView.class.getSimpleName();

    /**
     * Used as the level count while the share size is unknown, and also the largest count
     * getLevelCount returns.
     */
    private static final int DEFAULT_LEVEL_COUNT = 3;
    /**
     * Cap on fling speed in dip, converted to pixels for the current display in onFling.
     */
    private static final int FLING_MAX_VELOCITY_DIP = 1500;

    private MobileRTCVideoView.MobileRTCVideoRender renderer;
    private ShareViewCallback shareCallback;

    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Copied from the renderer once, in the constructor; every SdkVideoRenderer2 call made here
     * passes it.
     */
    private int groupIndex = 0;
    /**
     * Set only by a size with both sides above zero and cleared by reset(); canRender and
     * runOrQueue both read it.
     */
    private boolean isViewReady = false;

    private MobileRTCVideoUnitRenderInfo previewUnitInfo;
    private MobileRTCVideoUnitRenderInfo activeUnitInfo;
    private MobileRTCRenderInfo shareRenderInfo;
    /**
     * Zero means no share user, and createShareUnit creates nothing for user 0.
     */
    private long shareUserId = 0;
    /**
     * Keyed by user id; addAttendeeVideoUnit rejects an id that is already present, so each user
     * has at most one entry.
     */
    private Map<Long, MobileRTCVideoUnitRenderInfo> attendeeUnits = new HashMap();

    /**
     * Filled by runOrQueue while the view is not ready, and drained in insertion order by
     * runPendingTasks.
     */
    private LinkedList<Runnable> pendingTasks = new LinkedList<>();
    private List<ICustomizedVideoSink> videoSinks = new ArrayList<>();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Maps user id to the latest failure reason; syncSubscribeFailures resubscribes these users
     * and then empties the map.
     */
    private Map<Long, Integer> subscribeFailures = new HashMap<>();

    /**
     * Multiplier from share-source pixels to view pixels. It starts at 0, which isFitScale treats
     * as fit.
     */
    private double scale = 0;
    /**
     * Offset of the scaled share content inside renderUnit, in view pixels; it goes negative when
     * the user pans into zoomed content.
     */
    private float contentX = 0;
    private float contentY = 0;
    /**
     * Size of the scaled content as reported by notifyDestAreaChanged.
     */
    private float scaleWidth = 0;
    private float scaleHeight = 0;

    private boolean isReceiving = false;
    /**
     * Resolution of the shared source. It stays null until onShareDataSizeChanged reads a
     * non-empty size, and removeShareVideoUnit clears it.
     */
    private VideoSize shareSize;
    /**
     * Last layout from computeRendererUnit; its left and top are the origin for every coordinate
     * conversion.
     */
    private RendererUnitInfo renderUnit;
    private boolean fitToView = true;
    private Scroller scroller;
    private boolean touchActive;
    private boolean flinged;

    /**
     * Created on the constructing thread's looper, and drives the fling animation frames.
     */
    private Handler handler = new Handler();

    /**
     * Set by onScroll and cleared when a fling starts, so a new drag stops any fling still
     * running.
     */
    private boolean userMoving = false;
    /**
     * When true, the next onScroll is consumed without moving the content.
     */
    private boolean ignoreNextScroll = false;


    public VideoViewRenderer(MobileRTCVideoView.MobileRTCVideoRender render, ShareViewCallback callback) {
        // The Scroller with a factor-1 decelerate curve produces fling positions that
        // updateFlingScroll polls.
        DecelerateInterpolator interpolator = new DecelerateInterpolator(1);
        scroller = new Scroller(VideoBoxApplication.getInstance(), interpolator);
        this.renderer = render;
        this.groupIndex = renderer.getGroupIndex();
        this.shareCallback = callback;
        // Field initializers run before this body, so customEventListener is already non-null
        // here. If the handler instance is null, no subscribe failures reach this object.
        SDKCustomEventHandler customEventHandler = SDKCustomEventHandler.getInstance();
        if (customEventHandler != null) {
            customEventHandler.addListener(this.customEventListener);
        }
    }

    /**
     * Maps renderer subscribe-failure codes to the codes passed to sinks.
     */
    private SDKCustomEventHandler.ISDKCustomEventHandlerListener customEventListener = new SDKCustomEventHandler.SimpleSDKCustomEventHandlerListener() {
        @Override
        public void onRawdataSubscribeVideoFail(int failType, int reason, long userId) {
            // A failure for a user who is neither the share user nor an attendee unit reaches no
            // sink. Only failType 2 for user 1 is still recorded, so syncSubscribeFailures can
            // retry it.
            if (userId != shareUserId) {
                if (attendeeUnits.get(userId) == null) {
                    if (userId == 1 && failType == 2) {
                        subscribeFailures.put(userId, reason);
                    }
                    return;
                }
            }
            // The mapping is 1→1, 2→2 (also recorded), 7→3, 8→4, 9 and 13→5, 10→6. Any other code
            // returns without notifying anyone.
            int type = 2;
            switch (failType) {
                case 1:
                    type = 1;
                    break;
                case 2:
                    type = 2;
                    subscribeFailures.put(userId, reason);
                    break;
                case 7:
                    type = 3;
                    break;
                case 8:
                    type = 4;
                    break;
                case 9:
                    type = 5;
                    break;
                case 10:
                    type = 6;
                    break;
                case 13:
                    type = 5;
                    break;
                default:
                    return;
            }

            // Sinks are called in registration order; a sink added twice is notified twice.
            for (ICustomizedVideoSink sink : videoSinks) {
                sink.onSubscribeUserFail(type, reason, userId);
            }
        }
    };

    private boolean canRender() {
        return isViewReady;
    }

    /**
     * Does nothing until both a non-empty share size and a layout exist. The renderer gets the
     * area truncated to ints (contentX -12.7 becomes -12), while the callback gets the exact
     * floats.
     */
    private void notifyDestAreaChanged() {
        if (shareSize == null || shareSize.width == 0 || shareSize.height == 0 ||
                renderUnit == null) {
            return;
        }

        String reason = "mContentX=" + (int) contentX + ", mContentY=" + (int) contentY
                + ", mScaleWidth=" + (int) scaleWidth + ", mScaleHeight=" + (int) scaleHeight;
        SdkVideoRenderer2.getInstance().updateShareDestArea((int) contentX, (int) contentY, (int) scaleWidth, (int) scaleHeight, groupIndex);
        shareCallback.onDestAreaChanged(contentX, contentY, scaleWidth, scaleHeight);
    }

    /**
     * Runs once the view first becomes ready, and returns at once if nothing was stored. Units are
     * created in the order preview, active, attendees and share; the share unit comes last because
     * createShareUnit computes its layout from the now-known view size.
     */
    private void startRenderUnits() {
        if (previewUnitInfo == null && activeUnitInfo == null && shareRenderInfo == null && attendeeUnits.size() == 0) {
            return;
        }
        if (ensureRenderReady()) {
            if (previewUnitInfo != null) {
                SdkVideoRenderer2.getInstance().addPreviewUnit(previewUnitInfo, viewWidth, viewHeight, groupIndex);
            }

            if (activeUnitInfo != null) {
                SdkVideoRenderer2.getInstance().addActiveUnit(activeUnitInfo, viewWidth, viewHeight, groupIndex);
            }

            for (Map.Entry<Long, MobileRTCVideoUnitRenderInfo> unit : attendeeUnits.entrySet()) {
                long userId = unit.getKey();
                MobileRTCVideoUnitRenderInfo renderInfo = unit.getValue();
                SdkVideoRenderer2.getInstance().addAttendeeUnit(renderInfo, viewWidth, viewHeight, groupIndex, userId);
            }

            if (shareRenderInfo != null) {
                createShareUnit(shareUserId, shareRenderInfo);
            }
        }
    }

    /**
     * Called after a resize. Each stored unit is updated with the new view size, and the share
     * layout is recomputed against that size through computeRendererUnit.
     */
    private void updateRenderUnits() {
        if (previewUnitInfo != null) {
            SdkVideoRenderer2.getInstance().updatePreviewUnit(previewUnitInfo, viewWidth, viewHeight, groupIndex);
        }

        if (activeUnitInfo != null) {
            SdkVideoRenderer2.getInstance().updateActiveUnit(activeUnitInfo, viewWidth, viewHeight, groupIndex);
        }

        for (Map.Entry<Long, MobileRTCVideoUnitRenderInfo> unit : attendeeUnits.entrySet()) {
            long userId = unit.getKey();
            MobileRTCVideoUnitRenderInfo renderInfo = unit.getValue();
            SdkVideoRenderer2.getInstance().updateAttendeeUnit(renderInfo, viewWidth, viewHeight, groupIndex, userId);
        }

        if (shareRenderInfo != null) {
            SdkVideoRenderer2.getInstance().updateShareUnit(computeRendererUnit(), viewWidth, viewHeight, groupIndex);
        }
    }

    /**
     * Destroys the whole group in the renderer, tells the callback if a share unit existed, and
     * unregisters both listeners. The stored unit infos are left in place.
     */
    public void destroy() {
        SdkVideoRenderer2.getInstance().destroyGroup(groupIndex);
        if (shareRenderInfo != null) {
            shareCallback.onShareUnitDestroyed();
        }
        SDKConfUIEventHandler uiEventHandler = SDKConfUIEventHandler.getInstance();
        uiEventHandler.removeListener(this);
        if (renderer != null) {
            renderer.stopRenderAfterRun();
        }
        SDKCustomEventHandler customEventHandler = SDKCustomEventHandler.getInstance();
        if (customEventHandler != null) {
            customEventHandler.removeListener(this.customEventListener);
        }
        subscribeFailures.clear();
    }

    /**
     * Makes the next onSurfaceSizeChanged behave like the first one. Stored unit infos are kept,
     * so startRenderUnits recreates them once a valid size arrives.
     */
    public void reset() {
        viewWidth = 0;
        viewHeight = 0;
        isViewReady = false;
    }

    public void onSurfaceSizeChanged(int w, int h) {
        String reason = "onGLSurfaceChanged: groupIndex = " + groupIndex + ", width=" + w + ", height=" + h;
        // Until the view is ready, this is the first size since construction or reset(). Later
        // calls only resize the existing units.
        if (isViewReady) {
            // onSurfaceChanged: resized!
            viewWidth = w;
            viewHeight = h;
            SdkVideoRenderer2.getInstance().onGroupSizeChanged(w, h, groupIndex);
            updateRenderUnits();
        } else {
            viewWidth = w;
            viewHeight = h;
            // A zero width or height leaves the view not ready, so later adds only store their
            // info and queued tasks wait for a size with both sides above zero.
            if (w > 0 && h > 0) {
                isViewReady = true;
                runPendingTasks();
                startRenderUnits();
            }
        }
    }

    public void setUnitEnabled(boolean enabled) {
        SdkVideoRenderer2.getInstance().setGroupEnabled(groupIndex, enabled);
    }

    /**
     * Status 1 destroys the group, 43 removes all units, and 8 posts a resubscribe of recorded
     * failures to the main looper. The method always returns true.
     */
    @Override
    public boolean onConfStatusChanged2(int status, long result) {
        if (status == 1) {
            destroy();
        } else if (status == 43) {
            removeAllVideoUnits();
        } else if (status == 8) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    syncSubscribeFailures();
                }
            });
        }
        return true;
    }

    /**
     * Codes 66 and 64 drive the share layout and receiving state. Codes 5, 11 and 7 update receive
     * formats through runOrQueue, so they wait until the view is ready.
     */
    @Override
    public boolean onUserStatusChanged(int status, final long userId, int action) {
        switch (status) {
            case 66:
                onShareDataSizeChanged(userId);
                break;
            case 64:
                onShareUserReceivingStatus(userId);
                break;

            case 5:
                runOrQueue(new Runnable() {
                    @Override
                    public void run() {
                        SdkVideoRenderer2.getInstance().updateSpecifiedUserReceiveFormat(userId, groupIndex);
                    }
                });
                break;

            case 11:
                runOrQueue(new Runnable() {
                    @Override
                    public void run() {
                        SdkVideoRenderer2.getInstance().updateSpecifiedUserReceiveFormat(userId, groupIndex);
                    }
                });
                break;

            case 7:
                runOrQueue(new Runnable() {
                    @Override
                    public void run() {
                        SdkVideoRenderer2.getInstance().updateUnSubscribeFormat(groupIndex);
                    }
                });
                break;
        }
        return true;
    }

    /**
     * Returns false when active video is not allowed, info is null, or an active unit already
     * exists. Otherwise it stores the info and returns true, even if rendering is deferred until
     * the view is ready or group initialization fails.
     */
    @Override
    public boolean addActiveVideoUnit(MobileRTCVideoUnitRenderInfo info) {
        if (!MeetingStateHelper.isActiveVideoAllowed(false)) {
            return false;
        }
        if (info == null) {
            return false;
        }

        if (activeUnitInfo != null) {
            return false;
        }
        activeUnitInfo = info;
        if (canRender()) {
            if (ensureRenderReady()) {
                SdkVideoRenderer2.getInstance().addActiveUnit(activeUnitInfo, viewWidth, viewHeight, groupIndex);
            }
        }
        return true;
    }

    @Override
    public void removeActiveVideoUnit() {
        // The renderer is told only when a unit was stored, and the field is cleared either way.
        if (activeUnitInfo != null) {
            SdkVideoRenderer2.getInstance().removeActiveUnit(groupIndex);
        }
        activeUnitInfo = null;
    }

    /**
     * Only replaces an active unit that already exists; if none exists the update is ignored.
     */
    @Override
    public void updateActiveVideoUnit(MobileRTCVideoUnitRenderInfo info) {
        if (!MeetingStateHelper.isActiveVideoAllowed(false)) {
            return;
        }
        if (info == null) {
            return;
        }

        if (activeUnitInfo == null) {
            return;
        }
        activeUnitInfo = info;
        if (canRender()) {
            if (ensureRenderReady()) {
                SdkVideoRenderer2.getInstance().updateActiveUnit(info, viewWidth, viewHeight, groupIndex);
            }
        }
    }

    /**
     * Unlike the active unit, the preview has no permission check. It returns false for null info
     * or a second add.
     */
    @Override
    public boolean addPreviewVideoUnit(MobileRTCVideoUnitRenderInfo info) {
        if (info == null) {
            return false;
        }

        if (previewUnitInfo != null) {
            return false;
        }
        previewUnitInfo = info;
        if (canRender()) {
            if (ensureRenderReady()) {
                SdkVideoRenderer2.getInstance().addPreviewUnit(previewUnitInfo, viewWidth, viewHeight, groupIndex);
            }
        }
        return true;
    }

    @Override
    public void removePreviewVideoUnit() {
        if (previewUnitInfo != null) {
            SdkVideoRenderer2.getInstance().removePreviewUnit(groupIndex);
        }
        previewUnitInfo = null;
    }

    @Override
    public void updatePreviewVideoUnit(MobileRTCVideoUnitRenderInfo unit) {
        if (unit == null) {
            return;
        }

        if (previewUnitInfo == null) {
            return;
        }
        previewUnitInfo = unit;
        if (canRender()) {
            if (ensureRenderReady()) {
                SdkVideoRenderer2.getInstance().updatePreviewUnit(previewUnitInfo, viewWidth, viewHeight, groupIndex);
            }
        }
    }

    @Override
    public boolean addAttendeeVideoUnit(long userId, MobileRTCVideoUnitRenderInfo info) {
        // View-only users are refused here but not in updateAttendeeVideoUnit.
        if (!MeetingStateHelper.isAttendeeVideoAllowed() || MeetingStateHelper.isViewOnlyUser()) {
            return false;
        }

        if (info == null) {
            return false;
        }

        // A duplicate user id is rejected rather than replaced; use updateAttendeeVideoUnit to
        // change its info.
        if (attendeeUnits.containsKey(userId)) {
            return false;
        }
        attendeeUnits.put(userId, info);
        if (canRender()) {
            if (ensureRenderReady()) {
                SdkVideoRenderer2.getInstance().addAttendeeUnit(info, viewWidth, viewHeight, groupIndex, userId);
            }
        }
        return true;
    }

    @Override
    public void updateAttendeeVideoUnit(long userId, MobileRTCVideoUnitRenderInfo renderInfo) {
        if (!MeetingStateHelper.isAttendeeVideoAllowed()) {
            return;
        }
        if (renderInfo == null) {
            return;
        }

        if (!attendeeUnits.containsKey(userId)) {
            return;
        }
        // The stored info is replaced before drawing. The renderer is then called without going
        // through ensureRenderReady.
        attendeeUnits.put(userId, renderInfo);
        if (canRender()) {
            SdkVideoRenderer2.getInstance().updateAttendeeUnit(renderInfo, viewWidth, viewHeight, groupIndex, userId);
        }
    }

    @Override
    public void removeAttendeeVideoUnit(long userId) {
        // Unknown ids are ignored, so removing the same user twice is harmless.
        if (attendeeUnits.containsKey(userId)) {
            SdkVideoRenderer2.getInstance().removeAttendeeUnit(userId, groupIndex);
            attendeeUnits.remove(userId);
        }
    }

    @Override
    public void removeAllAttendeeVideoUnit() {
        // The renderer is told even when no attendee units are stored.
        SdkVideoRenderer2.getInstance().removeAllAttendeeUnits(groupIndex);
        attendeeUnits.clear();
    }

    @Override
    public void removeAllVideoUnits() {
        // Clears every stored info so a later startRenderUnits recreates nothing; shareSize and
        // the zoom state are kept.
        SdkVideoRenderer2.getInstance().removeAllUnits(groupIndex);
        activeUnitInfo = null;
        previewUnitInfo = null;
        if (shareRenderInfo != null) {
            shareCallback.onShareUnitDestroyed();
            shareRenderInfo = null;
        }
        attendeeUnits.clear();
    }

    /**
     * Returns false when sharing is disabled, info is null, or a share unit already exists.
     */
    @Override
    public boolean addShareVideoUnit(long userId, MobileRTCRenderInfo info) {
        if (MeetingStateHelper.isShareVideoDisabled()) {
            return false;
        }

        if (info == null) {
            return false;
        }

        if (shareRenderInfo != null) {
            return false;
        }

        // For a view-only user the requested id is replaced by 1, and that id is what
        // startRenderUnits reuses later.
        if (MeetingStateHelper.isViewOnlyUser()) {
            userId = 1;
        }

        shareRenderInfo = info;
        shareUserId = userId;
        if (canRender()) {
            if (ensureRenderReady()) {
                createShareUnit(userId, info);
            }
        }
        return true;
    }

    @Override
    public void removeShareVideoUnit() {
        // The renderer is told unconditionally. Clearing shareSize makes the next share start with
        // the 16:9 placeholder layout and reset its zoom on the first real size.
        SdkVideoRenderer2.getInstance().removeShareUnit(groupIndex);
        if (shareRenderInfo != null) {
            shareCallback.onShareUnitDestroyed();
            shareRenderInfo = null;
        }
        shareSize = null;
    }

    /**
     * Applies new placement percentages by recomputing the layout through refreshShareUnit.
     */
    @Override
    public void updateShareVideoUnit(MobileRTCRenderInfo info) {
        if (info == null) {
            return;
        }

        if (shareRenderInfo == null) {
            return;
        }
        shareRenderInfo = info;
        if (canRender()) {
            if (ensureRenderReady()) {
                refreshShareUnit();
            }
        }
    }

    /**
     * Inverse of shareContentToViewX: subtract the unit's left edge and the pan offset, then
     * divide by scale. With left 100, contentX -50 and scale 2, view x 300 gives (300-100+50)/2 =
     * 125. Without a layout the value is returned unchanged.
     */
    @Override
    public float viewToShareContentX(float x) {
        if (renderUnit == null) {
            return x;
        }
        x = x - renderUnit.left - contentX;
        return (float) (x/scale);
    }

    @Override
    public float viewToShareContentY(float y) {
        if (renderUnit == null) {
            return y;
        }
        y = y - renderUnit.top - contentY;
        return (float) (y/scale);
    }

    /**
     * With left 100, contentX -50 and scale 2, content x 125 gives 125*2+100-50 = 300 again.
     */
    @Override
    public float shareContentToViewX(float x) {
        if (renderUnit == null) {
            return x;
        }
        return (float) (x * scale + renderUnit.left + contentX);
    }

    @Override
    public float shareContentToViewY(float y) {
        if (renderUnit == null) {
            return y;
        }
        return (float) (y * scale + renderUnit.top + contentY);
    }

    /**
     * Sinks are not de-duplicated; removeListener drops one occurrence per call.
     */
    @Override
    public void addListener(ICustomizedVideoSink sink) {
        videoSinks.add(sink);
    }

    @Override
    public void removeListener(ICustomizedVideoSink sink) {
        videoSinks.remove(sink);
    }

    /**
     * Recomputes the layout, sends it to the renderer, and passes the unit index the renderer
     * returns to the callback.
     */
    private void refreshShareUnit() {
        RendererUnitInfo rendererUnit = computeRendererUnit();
        if (rendererUnit != null) {
            long shareUnitIdx = SdkVideoRenderer2.getInstance().updateShareUnit(rendererUnit, viewWidth, viewHeight, groupIndex);
            shareCallback.onUpdateUnitShare(rendererUnit, shareUnitIdx);
        }
    }

    /**
     * While the real share size is unknown, a 16:9 placeholder is used so a unit can still be
     * placed. The result is also kept in renderUnit for coordinate conversions.
     */
    private RendererUnitInfo computeRendererUnit() {
        VideoSize videoSize = shareSize;
        if (videoSize == null || videoSize.width == 0 || videoSize.height == 0) {
            videoSize = new VideoSize(16, 9);
        }
        RendererUnitInfo info = computeUnitLayout(videoSize);
        renderUnit = info;
        return info;
    }
    /**
     * Requires info, a layout and a non-zero user id. An index of -1 from addShareUnit means no
     * unit was created, so neither callback fires.
     */
    private void createShareUnit(long userId, MobileRTCRenderInfo info) {
        if (info == null) {
            return;
        }

        RendererUnitInfo rendererUnit = computeRendererUnit();
        if (rendererUnit == null) {
            return;
        }

        if (userId == 0) {
            return;
        }

        long shareUnitIdx = SdkVideoRenderer2.getInstance().addShareUnit(rendererUnit, viewWidth, viewHeight, groupIndex, userId);
        if (shareUnitIdx != -1) {
            shareCallback.onShareUnitCreated(userId);
            shareCallback.onUpdateUnitShare(renderUnit, shareUnitIdx);
        }
    }

    /**
     * Initializes the group lazily at the current view size. The call that initializes it also
     * registers this object for conf UI events and asks the renderer to draw continuously.
     */
    private boolean ensureRenderReady() {
        boolean isRendering = SdkVideoRenderer2.getInstance().isGroupInitialized(groupIndex);
        if (isRendering) {
            return true;
        }
        isRendering = SdkVideoRenderer2.getInstance().initGroup(viewWidth, viewHeight, groupIndex);
        if (isRendering) {
            SDKConfUIEventHandler.getInstance().addListener(this);
            if (renderer != null) {
                renderer.requestRenderContinuously();
            }
            return true;
        }
        return false;
    }

    /**
     * In fit mode, with scale within 0.01 of the fit scale, the video is letterboxed inside the
     * content area. Example: area 1000x600 and video 1920x1080 give 1000*1080 < 600*1920, so
     * height = 1000*1080/1920 = 562 and top = (600-562)/2 = 19. Otherwise the unit is the scaled
     * video size, capped to the area and centred. The placement percentages are added last.
     */
    private RendererUnitInfo computeUnitLayout(VideoSize size) {
        int videoWidth = size.width;
        int videoHeight = size.height;
        if (videoWidth == 0 || videoHeight == 0) {
            return null;
        }
        int contentWidth = getMaxContentWidth();
        int contentHeight = getMaxContentHeight();
        int left = 0, top = 0;

        // Both fitToView and a scale matching the fit scale are needed, so a stale fitToView flag
        // after zooming falls through to the scaled branch.
        if (fitToView && Math.abs(scale - getFitScale()) < 0.01d) {
            if (contentWidth * videoHeight > contentHeight * videoWidth) {
                contentWidth = contentHeight * videoWidth / videoHeight;
                left = (getMaxContentWidth() - contentWidth) / 2;
                top = 0;
            } else {
                contentHeight = contentWidth * videoHeight / videoWidth;
                left = 0;
                top = (getMaxContentHeight() - contentHeight) / 2;
            }
        } else {
            // Example: scale 1 with video 1920x1080 in a 1000x600 area exceeds both sides, so the
            // unit fills the area from 0,0.
            float vWidth = (float) (videoWidth * scale);
            float vHeight = (float) (videoHeight * scale);

            if (vWidth > contentWidth) {
                left = 0;
            } else {
                contentWidth = (int) vWidth;
                left = (getMaxContentWidth() - contentWidth) / 2;
            }

            if (vHeight > contentHeight) {
                top = 0;
            } else {
                contentHeight = (int) vHeight;
                top = (getMaxContentHeight() - contentHeight) / 2;
            }
        }

        // Offsets are percentages of the full view and are added after centring within the content
        // area. shareRenderInfo must be non-null here.
        top += shareRenderInfo.yPercent * viewHeight / 100;
        left += shareRenderInfo.xPercent * viewWidth / 100;

        return new RendererUnitInfo(left, top, contentWidth, contentHeight);
    }

    /**
     * The callback fires before the flag is read. isReceiving gates scrolling and flinging, and a
     * change to receiving also re-reads the data size.
     */
    private void onShareUserReceivingStatus(long userId) {
        CmmUser user = ConfContextHolder.getInstance().getDefaultConfInst().getUserById(userId);
        if (user == null) {
            return;
        }

        ConfAppProtos.CmmShareStatus status = user.getShareStatusObj();
        if (status == null) {
            return;
        }

        shareCallback.onShareUserReceivingStatus(userId);

        boolean receiving = status.getIsReceiving();
        if (receiving) {
            isReceiving = true;
            onShareDataSizeChanged(userId);
        } else {
            isReceiving = false;
        }
    }

    /**
     * needResetLayout is computed from the old size before the field is replaced. The local
     * shareSize below shadows the field until it is assigned.
     */
    private void onShareDataSizeChanged(long userId) {
        if (shareRenderInfo == null) {
            return;
        }

        ShareSessionMgr sessionMgr = ConfContextHolder.getInstance().getDefaultConfInst().getShareObj();
        if (sessionMgr == null) {
            return;
        }

        boolean needResetLayout = false;
        if (shareSize == null || shareSize.width == 0 || shareSize.height == 0) {
            needResetLayout = true;
        }

        VideoSize shareSize = sessionMgr.getShareDataResolution(userId);
        if (shareSize == null || shareSize.width == 0 || shareSize.height == 0) {
            return;
        }

        this.shareSize = shareSize;
        shareCallback.onShareSourceDataSizeChanged(shareSize.width, shareSize.height);
        if (this.shareSize == null || this.shareSize.width == 0 || this.shareSize.height == 0) {
            return;
        }

        // The first real size, or fit mode, restarts at level 0 with no pan. Otherwise the current
        // zoom is kept and the layout, pan and scaled size are recomputed.
        if (needResetLayout || fitToView) {
            resetLayout();
            return;
        }

        int currentLevel = getCurrentLevelIndex();
        int levels = getLevelCount();
        if (currentLevel >= levels) {
            this.scale = getLevelScale(levels - 1);
        }
        // refreshShareUnit must run before clampContentPosition, because the clamp uses the new
        // renderUnit bounds.
        fitToView = isFitScale();
        refreshShareUnit();

        clampContentPosition();
        if (fitToView) {
            if (renderUnit != null) {
                scaleWidth = renderUnit.width;
                scaleHeight = renderUnit.height;
            }
        } else {
            scaleWidth = (float) (scale * this.shareSize.width);
            scaleHeight = (float) (scale * this.shareSize.height);
        }
        notifyDestAreaChanged();
    }

    /**
     * Any scale below 0.01, including the initial 0, counts as fit. Otherwise the scale is
     * compared with level 0, which is the fit scale whenever the share size is known.
     */
    private boolean isFitScale() {
        if (scale < 0.01d) {
            return true;
        }
        boolean fit = false;
        double fitScale = getLevelScale(0);
        if (Math.abs(scale - fitScale) < 0.01d) {
            fit = true;
        }
        return fit;
    }

    private double getLevelScale(int level) {
        if (shareSize == null || shareSize.width == 0) {
            return 1;
        }
        // midScale is two fifths of fit plus base. With fit 0.5 and base 2.0 it is 1.0.
        double fitScale = getFitScale();
        double baseScale = getBaseScale();
        double midScale = (fitScale + baseScale) * 2 / 5;
        int levels = getLevelCount();
        // With a single level, both branches return fitScale, because min(fit, base) equals fit
        // when fit ≤ base.
        if (levels == 1) {
            // fit-to-view
            if (fitScale > baseScale) {
                return fitScale;
            }
            return Math.min(fitScale, baseScale);
        } else if (levels == 2) {
            if (level != 0) {
                return baseScale;
            } else {
                return fitScale;
            }
        } else if (levels >= 3) {
            switch (level) {
                case 0:
                    return fitScale;
                case 1:
                    return midScale;
                default:
                    return baseScale;
            }
        } else {
            String reason = "scaleLevelToZoomValue, invalid levelsCount=" + levels;
            return 0;
        }
    }

    /**
     * One level when the source at base scale fits the content area, two when it fits at mid
     * scale, otherwise three. Example: density 2 gives base 2.667, so a 300x200 source becomes
     * 800x533, which fits a 1000x600 area and yields one level.
     */
    private int getLevelCount() {
        if (shareSize == null || shareSize.width == 0 || shareSize.height == 0) {
            return DEFAULT_LEVEL_COUNT;
        }
        double baseScale = getBaseScale();
        float oneScaleWidth = (float) (shareSize.width * baseScale);
        float oneScaleHeight = (float) (shareSize.height * baseScale);
        if (oneScaleWidth <= getMaxContentWidth() && oneScaleHeight < getMaxContentHeight()) {
            return 1;
        }

        double midScale = (getFitScale() + baseScale) * 2 / 5;
        float midScaleWidth = (float) (shareSize.width * midScale);
        float midScaleHeight = (float) (shareSize.height * midScale);
        if (midScaleWidth <= getMaxContentWidth() && midScaleHeight < getMaxContentHeight()) {
            return 2;
        }

        return DEFAULT_LEVEL_COUNT;
    }

    /**
     * The largest scale that shows the whole source in the content area. Example: 1920x1080 in
     * 1000x600 gives 1000*1080 ≤ 600*1920, so the fitted width stays 1000 and the scale is
     * 1000/1920 ≈ 0.52.
     */
    private double getFitScale() {
        if (shareSize == null) {
            return 0;
        }

        int videoHeight = shareSize.height;
        int videoWidth = shareSize.width;
        int fitWidth = getMaxContentWidth();
        int fitHeight = getMaxContentHeight();

        double fittedWidth = fitWidth;
        if (fitWidth * videoHeight > fitHeight * videoWidth) {
            fittedWidth = (double) fitHeight * videoWidth / videoHeight;
        }
        return fittedWidth / videoWidth;
    }

    /**
     * Grows linearly with screen density: density 1 gives 1.333 and density 2 gives 2.667.
     */
    private double getBaseScale() {
        final float DPI_BASELINE = 160f;
        final float ORIGINAL_SIZE_FACTOR = 120;
        float density = VideoBoxApplication.getInstance().getResources().getDisplayMetrics().density;
        return (density * DPI_BASELINE) / ORIGINAL_SIZE_FACTOR;
    }

    /**
     * Integer percentage of the view width, truncated: 50% of 1081 gives 540. shareRenderInfo must
     * be non-null.
     */
    private int getMaxContentWidth() {
        return (shareRenderInfo.widthPercent * viewWidth) / 100;
    }

    private int getMaxContentHeight() {
        return (shareRenderInfo.heightPercent * viewHeight) / 100;
    }

    /**
     * Needs an existing layout. It returns to level 0 with zero pan, and reports the unit's own
     * size as the visible area.
     */
    private void resetLayout() {
        if (renderUnit == null) {
            return;
        }

        this.scale = getLevelScale(0);
        this.fitToView = isFitScale();
        this.contentX = 0;
        this.contentY = 0;
        refreshShareUnit();
        scaleWidth = renderUnit.width;
        scaleHeight = renderUnit.height;
        notifyDestAreaChanged();
    }

    /**
     * When the content is larger than the unit on an axis, the offset is kept in [unit - scaled,
     * 0]. Example: width 1000, scaled 1500 and contentX -700 ends at 800 < 1000, so contentX
     * becomes -500. When the content is smaller, a non-positive offset becomes 0, and a positive
     * one is pulled back only if the content would pass the right edge: scaled 800 with contentX
     * 300 becomes 200.
     */
    private void clampContentPosition() {
        if (renderUnit == null || shareSize == null) {
            return;
        }

        float scaledWidth = (float) (scale * shareSize.width);
        float scaledHeight = (float) (scale * shareSize.height);
        if (contentX > 0) {
            if (scaledWidth >= renderUnit.width) {
                contentX = 0;
            } else if (contentX + scaledWidth > renderUnit.width) {
                contentX = renderUnit.width - scaledWidth;
            }
        } else {
            if (scaledWidth >= renderUnit.width && contentX + scaledWidth < renderUnit.width) {
                contentX = renderUnit.width - scaledWidth;
            } else if (scaledWidth <= renderUnit.width) {
                contentX = 0;
            }
        }
        if (contentY > 0) {
            if (scaledHeight >= renderUnit.height) {
                contentY = 0;
            } else if (contentY + scaledHeight > renderUnit.height) {
                contentY = renderUnit.height - scaledHeight;
            }
        } else {
            if (scaledHeight >= renderUnit.height && contentY + scaledHeight < renderUnit.height) {
                contentY = renderUnit.height - scaledHeight;
            } else if (scaledHeight <= renderUnit.height) {
                contentY = 0;
            }
        }
    }

    private void postPending(Runnable runnable) {
        pendingTasks.add(runnable);
    }

    /**
     * Tasks run in queue order on the caller's thread, and the queue is emptied afterwards.
     */
    private void runPendingTasks() {
        for (Runnable runnable : pendingTasks) {
            runnable.run();
        }
        pendingTasks.clear();
    }

    /**
     * Null is ignored. Once the view is ready the task runs synchronously; before that it waits
     * for the first valid size.
     */
    public void runOrQueue(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        if (isViewReady) {
            runnable.run();
        } else {
            postPending(runnable);
        }
    }

    /**
     * Motion flags are set even when not receiving, so a drag still stops a running fling.
     * Subtracting the gesture distances (previous minus current position) moves the content with
     * the finger.
     */
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (ignoreNextScroll) {
            ignoreNextScroll = false;
            return;
        }
        touchActive = true;
        userMoving = true;
        if (!isReceiving) {
            return;
        }
        contentX -= distanceX;
        contentY -= distanceY;
        clampContentPosition();
        notifyDestAreaChanged();
    }

    public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        flinged = true;
        if (!isReceiving || !canRender() || renderUnit == null || shareSize == null) {
            return;
        }

        if (velocityX > 0) {
            scroller.setFinalX(0);
        } else {
            float scaledWidth = (float) (scale * shareSize.width);
            scroller.setFinalX((int) (renderUnit.width - scaledWidth));
        }
        if (velocityY > 0) {
            scroller.setFinalY(0);
        } else {
            float scaledHeight = (float) (scale * shareSize.height);
            scroller.setFinalY((int) (renderUnit.height - scaledHeight));
        }
        // The cap keeps the fling direction by clamping the larger axis and scaling the other by
        // the same ratio. Example: cap 3000 and velocity (6000, 1500) give k 0.25 and (3000, 750).
        // The 0.1 guard is reached only when both velocities are zero.
        int maxV = ZmUIUtils.dip2px(VideoBoxApplication.getInstance(), FLING_MAX_VELOCITY_DIP);
        float minV = -maxV;
        if (Math.abs(velocityX) > Math.abs(velocityY)) {
            if (velocityX == 0f) {
                velocityX = 0.1f;
            }
            float k = velocityY / velocityX;
            if (velocityX > maxV) {
                velocityX = maxV;
            } else if (velocityX < minV) {
                velocityX = minV;
            }
            velocityY = k * velocityX;
        } else {
            if (velocityY == 0f) {
                velocityY = 0.1f;
            }
            float k = velocityX / velocityY;
            if (velocityY > maxV) {
                velocityY = maxV;
            } else if (velocityY < minV) {
                velocityY = minV;
            }
            velocityX = k * velocityY;
        }

        // The fling runs unbounded; updateFlingScroll clamps each frame to the content edges
        // instead.
        scroller.fling((int) contentX, (int) contentY,
                (int) velocityX, (int) velocityY,
                Integer.MIN_VALUE, Integer.MAX_VALUE,
                Integer.MIN_VALUE, Integer.MAX_VALUE);
        userMoving = false;
        scheduleFlingUpdate();
    }

    /**
     * Polls the scroller and snaps any axis that passes an edge. It returns false once the
     * scroller is done, the share is gone, or either axis hit a bound, which ends the frame loop.
     */
    private boolean updateFlingScroll() {
        if (shareRenderInfo == null || shareSize == null) {
            return false;
        }
        if (!scroller.computeScrollOffset()) {
            return false;
        }
        boolean hMin = false;
        boolean vMin = false;
        contentX = scroller.getCurrX();
        if (contentX > 0) {
            hMin = true;
            contentX = 0;
        } else {
            float scaledWidth = (float) (scale * shareSize.width);
            if (contentX + scaledWidth < renderUnit.width) {
                contentX = renderUnit.width - scaledWidth;
                hMin = true;
            }
        }
        contentY = scroller.getCurrY();
        if (contentY > 0) {
            vMin = true;
            contentY = 0;
        } else {
            float scaledHeight = (float) (scale * shareSize.height);
            if (contentY + scaledHeight < renderUnit.height) {
                contentY = renderUnit.height - scaledHeight;
                vMin = true;
            }
        }
        notifyDestAreaChanged();
        // keep scrolling only while neither axis has hit its bound
        return !hMin && !vMin;
    }

    /**
     * Cycles through the zoom levels. With one level the next level equals the current one, so
     * nothing happens. Wrapping to 0 resets the layout; any other level zooms around the tap
     * point.
     */
    public void onDoubleTap(MotionEvent e) {
        if (shareSize == null || shareSize.width == 0 || shareSize.height == 0) {
            return;
        }

        int levels = getLevelCount();
        int currentLevel = getCurrentLevelIndex();
        int nextLevel = (currentLevel + 1) % levels;
        if (nextLevel == currentLevel) {
            return;
        }

        if (nextLevel == 0) {
            resetLayout();
        } else {
            zoomToLevel(nextLevel, e.getX(), e.getY());
        }
    }

    private void zoomToLevel(int level, float focusX, float focusY) {
        zoomAt(getLevelScale(level), focusX, focusY);
    }

    /**
     * Finds the interval of ascending level scales that contains scale. A scale below level 0,
     * such as the initial 0, falls through to the last index, so the first double tap goes to
     * level 0.
     */
    private int getCurrentLevelIndex() {
        int levelCount = getLevelCount();
        double[] levelScales = new double[levelCount];
        for (int i = 0; i < levelCount; ++i) {
            levelScales[i] = getLevelScale(i);
        }
        for (int i = 0; i < levelCount - 1; ++i) {
            if (scale >= levelScales[i] && scale < levelScales[i + 1]) {
                return i;
            }
        }
        return levelCount - 1;
    }

    /**
     * Converts a unit-relative point into source coordinates, using the scale that was in effect
     * before the zoom.
     */
    private PointF toContentPoint(float x, float y, double lastScale) {
        x -= contentX;
        y -= contentY;
        x /= lastScale;
        y /= lastScale;
        return new PointF(x, y);
    }

    private float toRelativeX(float x) {
        if (renderUnit == null) {
            return x;
        }
        return x - renderUnit.left;
    }

    private float toRelativeY(float y) {
        if (renderUnit == null) {
            return y;
        }
        return y - renderUnit.top;
    }

    /**
     * The focus point is converted with the old scale before the new layout is applied.
     * centerContent then places that same source point at the centre of the resized unit.
     */
    private void zoomAt(double newScale, float zoomCenterX, float zoomCenterY) {
        double lastScale = this.scale;
        this.scale = newScale;
        this.fitToView = isFitScale();
        zoomCenterX = toRelativeX(zoomCenterX);
        zoomCenterY = toRelativeY(zoomCenterY);
        PointF contentP = toContentPoint(zoomCenterX, zoomCenterY, lastScale);
        refreshShareUnit();
        if (shareSize == null || shareSize.width == 0) {
            return;
        }
        float aimedX = contentP.x;
        float aimedY = contentP.y;
        scaleWidth = (float) (shareSize.width * scale);
        scaleHeight = (float) (shareSize.height * scale);
        centerContent(aimedX, aimedY);
    }

    /**
     * Example: unit 1000x600, focus (400, 300) and scale 2 give contentX 500-800 = -300 and
     * contentY 300-600 = -300, before clamping.
     */
    private void centerContent(float focusX, float focusY) {
        if(renderUnit == null) {
            return;
        }
        contentX = renderUnit.width / 2 - (float) (focusX * scale);
        contentY = renderUnit.height / 2 - (float) (focusY * scale);
        clampContentPosition();
        notifyDestAreaChanged();
    }

    /**
     * Schedules one fling frame every 40 ms until the user drags again or updateFlingScroll
     * reports a bound or the end.
     */
    private void scheduleFlingUpdate() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!userMoving && updateFlingScroll()) {
                    scheduleFlingUpdate();
                }
            }
        }, 40);
    }

    /**
     * Called from a main-looper post on conf status 8. Going through runOrQueue makes the
     * resubscribe wait until the view is ready; the recorded ids are copied before the map is
     * cleared.
     */
    void syncSubscribeFailures() {
        if (subscribeFailures.size() > 0) {
            runOrQueue(new Runnable() {
                @Override
                public void run() {
                    List<Long> listIndex = new ArrayList<>(subscribeFailures.size());
                    listIndex.addAll(subscribeFailures.keySet());
                    SdkVideoRenderer2.getInstance().resubscribeUsers(groupIndex, listIndex);
                    subscribeFailures.clear();
                }
            });
        }
    }
}
