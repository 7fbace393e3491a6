/*
 * Lays out its content as a FrameLayout and draws it on one GradientDrawable that the colour,
 * border and corner setters all edit. Once setAnchor has been called, each layout pass finds the
 * anchor and the parent in window coordinates and centres the tip horizontally on the anchor,
 * below or above it. It then keeps the tip inside the parent, inset by the optional margin, and
 * moves it with translation, so its layout params never change.
 */
package us.zoom.androidlib.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * A tip: its content on a filled, bordered, optionally rounded and shadowed background, placed
 * beside an anchor view (below it for position 3, above it otherwise), within its parent.
 */
public class ZMTip extends FrameLayout {
    public static final int POSITION_BELOW = 3;

    private static final int MARGIN_DP = 8;

    private final GradientDrawable background = new GradientDrawable();

    private View anchor;

    private int position;

    private boolean forceEnableMargin;

    public ZMTip(Context context) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Installing the shared drawable as the background lets later setter calls restyle it in
        // place.
        setBackground(background);
        // As a clickable view, the tip consumes touches on itself, so they do not reach views
        // behind it.
        setClickable(true);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Overridden so the colour fills the drawable and keeps its stroke and corners, rather
        // than replacing the background.
        background.setColor(color);
    }

    /** A border of 1 dp; colour 0 (transparent) shows none. */
    public void setBorderColor(int color) {
        background.setStroke(dp(1), color);
    }

    public void setCornerArcSize(int size) {
        // The size is taken as pixels, not converted from dp as the border width is.
        background.setCornerRadius(size);
    }

    public void setShadow(int radius, int dx, int dy, int color) {
        setElevation(dp(radius));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The spot shadow colour exists only from API 28; older devices keep the default.
            setOutlineSpotShadowColor(color);
        }
    }

    /** Keeps the tip a margin away from its parent's edges. */
    public void setForceEnableMargin(boolean force) {
        forceEnableMargin = force;
    }

    public void setAnchor(@NonNull View anchor, int position) {
        this.anchor = anchor;
        this.position = position;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // With no anchor, or a parent that is not a View, the tip stays where the frame placed it.
        if (anchor == null || !(getParent() instanceof View)) {
            return;
        }
        View parent = (View) getParent();
        int[] anchorAt = new int[2];
        int[] parentAt = new int[2];
        anchor.getLocationInWindow(anchorAt);
        parent.getLocationInWindow(parentAt);
        int margin = forceEnableMargin ? dp(MARGIN_DP) : 0;
        // Example: anchor at window x 100, parent at 20, anchor width 60, tip width 100 gives 80 +
        // (60 - 100) / 2 = 60.
        int x = anchorAt[0] - parentAt[0] + (anchor.getWidth() - getWidth()) / 2;
        int y = anchorAt[1] - parentAt[1] + (position == POSITION_BELOW ? anchor.getHeight() : -getHeight());
        // If the tip is wider than the parent minus both margins, max wins and x becomes the
        // margin.
        x = Math.max(margin, Math.min(x, parent.getWidth() - getWidth() - margin));
        y = Math.max(margin, Math.min(y, parent.getHeight() - getHeight() - margin));
        // The offset is taken from the laid-out left, so it is recomputed on every pass.
        setTranslationX(x - getLeft());
        setTranslationY(y - getTop());
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
