/*
 * Turns a stream of MotionEvents into clicks, long clicks, single-finger drags, pinch zooms and
 * multi-finger drags for one IZmOnGestureListener. Each event goes to up to three detectors: the
 * platform GestureDetector, ZmScaleGestureDetector and ZmMultiPointerScrollGestureDetector, whose
 * inner listeners here translate their callbacks. mTouchMode is the shared arbitration state: the
 * first gesture to begin claims it, after which only that gesture's detector keeps receiving
 * events. It returns to NONE only on up or cancel. Down position, multi-pointer flag and fling
 * velocity are tracked around the detector calls.
 */
package us.zoom.androidlib.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.NonNull;

/**
 * ZmGestureDetector only reports long clicks while long press is enabled,
 * see {@link #enableLongClick(boolean)}.
 */
public class ZmGestureDetector {
    private static final String TAG = "ZmGestureDetector";

    @NonNull
    private GestureDetector mGestureDetector;
    @NonNull
    private ZmScaleGestureDetector mScaleGestureDetector;
    @NonNull
    private ZmMultiPointerScrollGestureDetector mMultiPointerScrollGestureDetector;

    /**
     * Which gesture owns the current touch. The inner listeners set it when a gesture starts, and
     * processEventAfterPassToDetector resets it to NONE.
     */
    @NonNull
    private TouchMode mTouchMode = TouchMode.NONE;

    /**
     * Set when a second pointer goes down. It blocks click, double click, long click and drag
     * start until the touch ends, even if the extra pointer lifts.
     */
    private boolean mIsMultiPointer;

    /**
     * View-local down position, also reported as the start point of a zoom.
     */
    private float mDownX;
    private float mDownY;
    /**
     * True between down and up or cancel; onLongPress reports only while it is set.
     */
    private boolean mIsDuringTouch;

    /**
     * Raw screen position at the previous onDragging call, used for the since-last deltas.
     */
    private float mLastDragRawX;
    private float mLastDragRawY;

    /**
     * Fling velocity from onFling, zero unless a fling was detected during this touch; passed to
     * onDragFinished.
     */
    private float mVelocityX;
    private float mVelocityY;

    @NonNull
    private IZmOnGestureListener mListener;

    private enum TouchMode {
        NONE,
        DRAG,
        MULTI_DRAG,
        ZOOM,
        LONG_CLICK
    }

    /**
     * Each detector gets an inner listener that reads and writes this object's touch state. The
     * default listener only logs until setOnGestureListener replaces it.
     */
    public ZmGestureDetector(@NonNull Context context) {
        mGestureDetector = new GestureDetector(context, new OnGestureListener());
        mScaleGestureDetector = new ZmScaleGestureDetector(context, new OnScaleGestureListener());
        mMultiPointerScrollGestureDetector = new ZmMultiPointerScrollGestureDetector(context, new MultiPointerScrollGestureListener());
        mListener = new SimpleZmOnGestureListener();
    }

    public void setOnGestureListener(@NonNull IZmOnGestureListener listener) {
        mListener = listener;
    }

    /**
     * Passed straight to the platform GestureDetector, where long press is enabled by default.
     */
    public void enableLongClick(boolean enable) {
        mGestureDetector.setIsLongpressEnabled(enable);
    }

    /**
     * Each detector only receives the event while no gesture is active
     * or while the active gesture is one it handles.
     */
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Runs first so that mDownX, mDownY and mIsMultiPointer are current when the detectors'
        // callbacks read them.
        processEventBeforePassToDetector(event);

        boolean result = false;
        // Detector order sets priority within a single event: once the scale detector claims ZOOM
        // here, the checks below see ZOOM and the other two detectors skip the event. Example: two
        // fingers spreading while the mode is NONE let the scale detector claim ZOOM first, so
        // multi-pointer scrolling cannot begin for the rest of that touch.
        if (mTouchMode == TouchMode.NONE || mTouchMode == TouchMode.ZOOM) {
            result |= mScaleGestureDetector.onTouchEvent(event);
        }

        if (mTouchMode == TouchMode.NONE || mTouchMode == TouchMode.MULTI_DRAG) {
            result |= mMultiPointerScrollGestureDetector.onTouchEvent(event);
        }

        // LONG_CLICK keeps only this detector. After a long click the scale and multi-drag
        // detectors cannot start, and onScroll cannot begin a drag.
        if (mTouchMode == TouchMode.NONE || mTouchMode == TouchMode.DRAG || mTouchMode == TouchMode.LONG_CLICK) {
            result |= mGestureDetector.onTouchEvent(event);
        }

        // Runs after the detectors so that onFling, which the platform detector reports on up, has
        // already stored its velocity.
        processEventAfterPassToDetector(event);

        return result;
    }

    private void processEventBeforePassToDetector(@NonNull MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                // Reset so that a drag ending without a fling reports zero velocity.
                mVelocityX = 0;
                mVelocityY = 0;
                mIsDuringTouch = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mIsMultiPointer = true;
                break;
        }
    }

    private void processEventAfterPassToDetector(@NonNull MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only single-finger drags get a finish callback here; zoom and multi-drag
                // finishes come from their own detectors, and a long click ends with no callback.
                if (mTouchMode == TouchMode.DRAG) {
                    mListener.onDragFinished(mVelocityX, mVelocityY);
                }
                mDownX = 0;
                mDownY = 0;
                mVelocityX = 0;
                mVelocityY = 0;
                mIsMultiPointer = false;
                mIsDuringTouch = false;
                // Ending every touch in NONE lets any gesture claim the next touch.
                mTouchMode = TouchMode.NONE;
                break;
        }
    }

    @NonNull
    private String getMotionEventActionName(@NonNull MotionEvent event) {
        String name;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_CANCEL:
                name = "ACTION_CANCEL";
                break;
            case MotionEvent.ACTION_DOWN:
                name = "ACTION_DOWN";
                break;
            case MotionEvent.ACTION_UP:
                name = "ACTION_UP";
                break;
            case MotionEvent.ACTION_BUTTON_PRESS:
                name = "ACTION_BUTTON_PRESS";
                break;
            case MotionEvent.ACTION_BUTTON_RELEASE:
                name = "ACTION_BUTTON_RELEASE";
                break;
            case MotionEvent.ACTION_HOVER_ENTER:
                name = "ACTION_HOVER_ENTER";
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                name = "ACTION_HOVER_EXIT";
                break;
            case MotionEvent.ACTION_HOVER_MOVE:
                name = "ACTION_HOVER_MOVE";
                break;
            case MotionEvent.ACTION_MOVE:
                name = "ACTION_MOVE";
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                name = "ACTION_POINTER_DOWN";
                break;
            case MotionEvent.ACTION_POINTER_UP:
                name = "ACTION_POINTER_UP";
                break;
            case MotionEvent.ACTION_SCROLL:
                name = "ACTION_SCROLL";
                break;
            case MotionEvent.ACTION_OUTSIDE:
                name = "ACTION_OUTSIDE";
                break;
            default:
                name = "none";
                break;
        }
        return name;
    }

    /**
     * Within one touch at most one of drag, zoom, multi-drag or long click runs, because each
     * begins only while mTouchMode is NONE or already its own mode.
     */
    public interface IZmOnGestureListener {
        /**
         * Single tap confirmed while no other gesture is active.
         */
        void onClick(float x, float y);

        /**
         * Double tap while no other gesture is active.
         */
        void onDoubleClick(float x, float y);

        /**
         * Long press while a single pointer is down and no other gesture is active.
         */
        void onLongClick(float x, float y);

        /**
         * Drag begins at the position of the down event.
         */
        void onDragBegan(float startX, float startY);

        /**
         * Drag while the finger is on screen, follows {@link #onDragBegan(float, float)}.
         *
         * @param dxFromBegin the horizontal displacement since the drag began
         * @param dyFromBegin the vertical displacement since the drag began
         * @param dxFromLast the horizontal displacement since the last drag event
         * @param dyFromLast the vertical displacement since the last drag event
         */
        void onDragging(float dxFromBegin, float dyFromBegin, float dxFromLast, float dyFromLast);

        /**
         * Drag is finished when the touch is released or cancelled.
         */
        void onDragFinished(float velocityX, float velocityY);

        /**
         * Zoom begins, the arguments are the position of the down event.
         */
        void onZoomBegan(float startX, float startY);

        /**
         * Zoom is finished.
         */
        void onZoomFinished();

        /**
         * Zooming in progress, follows {@link #onZoomBegan(float, float)}.
         *
         * @param scale scale factor relative to the previous zoom event
         */
        void onZooming(float scale, float focusX, float focusY, float lastSpan, float currentSpan);

        /**
         * Multi pointer scrolling begins.
         *
         * @param pointerCount pointer count
         */
        void onMultiDragBegan(float startX, float startY, int pointerCount);

        /**
         * Multi pointer scrolling in progress, follows {@link #onMultiDragBegan(float, float, int)}.
         *
         * @param dxFromBegin the horizontal displacement since the drag began
         * @param dyFromBegin the vertical displacement since the drag began
         * @param dxFromLast the horizontal displacement since the last drag event
         * @param dyFromLast the vertical displacement since the last drag event
         * @param pointerCount pointer count while multi scrolling
         */
        void onMultiDragging(float dxFromBegin, float dyFromBegin, float dxFromLast, float dyFromLast, int pointerCount);

        /**
         * Multi pointer scrolling is finished.
         */
        void onMultiDragFinished();
    }

    /**
     * Default listener that logs each callback with its arguments; subclass it to handle only some
     * callbacks.
     */
    public static class SimpleZmOnGestureListener implements IZmOnGestureListener{
        @Override
        public void onClick(float x, float y) {
            ZMLog.d(TAG, "onClick() called with: x = [" + x + "], y = [" + y + "]");
        }

        @Override
        public void onDoubleClick(float x, float y) {
            ZMLog.d(TAG, "onDoubleClick() called with: x = [" + x + "], y = [" + y + "]");
        }

        @Override
        public void onLongClick(float x, float y) {
            ZMLog.d(TAG, "onLongClick() called with: x = [" + x + "], y = [" + y + "]");
        }

        @Override
        public void onDragBegan(float startX, float startY) {
            ZMLog.d(TAG, "onDragBegan() called with: startX = [" + startX + "], startY = [" + startY + "]");
        }

        @Override
        public void onDragging(float dxFromBegin, float dyFromBegin, float dxFromLast, float dyFromLast) {
            ZMLog.d(TAG, "onDragging() called with: dxFromBegin = [" + dxFromBegin + "], dyFromBegin = [" + dyFromBegin + "], dxFromLast = [" + dxFromLast + "], dyFromLast = [" + dyFromLast + "]");
        }

        @Override
        public void onDragFinished(float velocityX, float velocityY) {
            ZMLog.d(TAG, "onDragFinished() called with: velocityX = [" + velocityX + "], velocityY = [" + velocityY + "]");
        }

        @Override
        public void onZoomBegan(float startX, float startY) {
            ZMLog.d(TAG, "onZoomBegan() called with: startX = [" + startX + "], startY = [" + startY + "]");
        }

        @Override
        public void onZooming(float scale, float centerX, float centerY, float lastSpan, float currentSpan) {
            ZMLog.d(TAG, "onZooming() called with: scale = [" + scale + "], centerX = [" + centerX + "], centerY = [" + centerY + "], lastSpan = [" + lastSpan + "], currentSpan = [" + currentSpan + "]");
        }

        @Override
        public void onZoomFinished() {
            ZMLog.d(TAG, "onZoomFinished() called");
        }

        @Override
        public void onMultiDragBegan(float startX, float startY, int pointerCount) {
            ZMLog.d(TAG, "onMultiScrollBegan() called with: startX = [" + startX + "], startY = [" + startY + "], pointerCount = [" + pointerCount + "]");
        }

        @Override
        public void onMultiDragging(float dxFromBegin, float dyFromBegin, float dxFromLast, float dyFromLast, int pointerCount) {
            ZMLog.d(TAG, "onMultiScrolling() called with: dxFromBegin = [" + dxFromBegin + "], dyFromBegin = [" + dyFromBegin + "], dxFromLast = [" + dxFromLast + "], dyFromLast = [" + dyFromLast + "], pointerCount = [" + pointerCount + "]");
        }

        @Override
        public void onMultiDragFinished() {
            ZMLog.d(TAG, "onMultiScrollFinished() called");
        }
    }

    private class OnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(@NonNull MotionEvent event) {
            if (!mIsMultiPointer && mTouchMode == TouchMode.NONE) {
                mListener.onClick(event.getX(), event.getY());
            }
            return true;
        }

        @Override
        public void onLongPress(@NonNull MotionEvent event) {
            // Claiming LONG_CLICK makes later moves in this touch do nothing, since onScroll needs
            // NONE to begin a drag.
            if (!mIsMultiPointer && mIsDuringTouch && mTouchMode == TouchMode.NONE) {
                mListener.onLongClick(event.getX(), event.getY());
                mTouchMode = TouchMode.LONG_CLICK;
            }
        }

        @Override
        public boolean onDoubleTap(@NonNull MotionEvent event) {
            if (!mIsMultiPointer && mTouchMode == TouchMode.NONE) {
                mListener.onDoubleClick(event.getX(), event.getY());
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The first scroll of a touch claims DRAG and seeds the last raw position with the
            // down event's. The first call's since-last delta therefore equals its since-begin
            // delta.
            if (!mIsMultiPointer && mTouchMode == TouchMode.NONE) {
                mListener.onDragBegan(e1.getX(), e1.getY());
                mLastDragRawX = e1.getRawX();
                mLastDragRawY = e1.getRawY();
                mTouchMode = TouchMode.DRAG;
            }

            if (mTouchMode == TouchMode.DRAG) {
                // Deltas use raw screen coordinates, while onDragBegan gets view-local ones.
                // Example: down at raw (100,200) and a scroll to (110,205) give
                // onDragging(10,5,10,5); a next scroll to (115,215) gives (15,15,5,10).
                float downDragRawX = e1.getRawX();
                float downDragRawY = e1.getRawY();
                float currentRawX = e2.getRawX();
                float currentRawY = e2.getRawY();
                mListener.onDragging(currentRawX - downDragRawX, currentRawY - downDragRawY,
                        currentRawX - mLastDragRawX, currentRawY - mLastDragRawY);
                mLastDragRawX = currentRawX;
                mLastDragRawY = currentRawY;
            }
            return true;
        }

        @Override
        public boolean onFling(@NonNull MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY) {
            // Only stored here; the listener receives it through onDragFinished on up or cancel.
            mVelocityX = velocityX;
            mVelocityY = velocityY;
            return true;
        }
    }

    // NOTE: you must return true in {@link #onScaleBegin(ScaleGestureDetector)} while {@link #onScale(ScaleGestureDetector)}
    // is trying to be invoked
    private class OnScaleGestureListener extends ZmScaleGestureDetector.SimpleZmOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(@NonNull ScaleGestureDetector detector) {
            // Returning false when another gesture owns the touch keeps onScale from being
            // invoked, as the note above says. The start point is the first finger's down
            // position, not the pinch focus.
            if (mTouchMode == TouchMode.NONE || mTouchMode == TouchMode.ZOOM) {
                mListener.onZoomBegan(mDownX, mDownY);
                mTouchMode = TouchMode.ZOOM;
                return true;
            }
            return false;
        }

        @Override
        public boolean onScale(@NonNull ScaleGestureDetector detector) {
            if (mTouchMode == TouchMode.ZOOM) {
                float scaleFactor = detector.getScaleFactor();
                // Changes within 1% are ignored: a factor of 1.005 returns false with no callback,
                // while 1.02 is reported.
                boolean isScaleChange = scaleFactor >= 1.01f || scaleFactor <= 0.99f;
                if (isScaleChange) {
                    mListener.onZooming(scaleFactor, detector.getFocusX(), detector.getFocusY(), detector.getPreviousSpan(), detector.getCurrentSpan());
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onScaleEnd(@NonNull ScaleGestureDetector detector) {
            // The mode stays ZOOM after this until up or cancel, so no other gesture starts in the
            // same touch.
            if (mTouchMode == TouchMode.ZOOM) {
                mListener.onZoomFinished();
            }
        }
    }

    private class MultiPointerScrollGestureListener extends ZmMultiPointerScrollGestureDetector.SimpleMultiPointerScrollGestureListener {
        @Override
        public void onMultiScrollBegan(float startX, float startY, int pointerCount) {
            // mIsMultiPointer is not checked here; only the mode decides whether this gesture may
            // start.
            if (mTouchMode == TouchMode.NONE || mTouchMode == TouchMode.MULTI_DRAG) {
                mListener.onMultiDragBegan(startX, startY, pointerCount);
                mTouchMode = TouchMode.MULTI_DRAG;
            }
        }

        @Override
        public void onMultiScrolling(float dxFromBegin, float dyFromBegin, float dxFromLast, float dyFromLast, int pointerCount) {
            // Progress and finish are forwarded only while this gesture owns the touch.
            if (mTouchMode == TouchMode.MULTI_DRAG) {
                mListener.onMultiDragging(dxFromBegin, dyFromBegin, dxFromLast, dyFromLast, pointerCount);
            }
        }

        @Override
        public void onMultiScrollFinished() {
            if (mTouchMode == TouchMode.MULTI_DRAG) {
                mListener.onMultiDragFinished();
            }
        }
    }
}
