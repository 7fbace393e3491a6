package com.belrozo.videobox.confapp.meeting.videoeffects.virtualbackground;

/**
 * Stand-in for the native engine's virtual-background item: its type (0 an image, or the
 * built-in none or blur), the path of an image (empty for none and blur), and whether it is the
 * one selected. The stand-in has no add button among its items, and no background that an admin
 * added, forces, or that brands an event or a company.
 */
public class ConfVideoBackgroundItem {
    public static final int TYPE_NONE = -1;
    public static final int TYPE_BLUR = -2;

    private final String path;
    private final int type;
    boolean selected;

    ConfVideoBackgroundItem(String path, int type) {
        this.path = path;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isNoneBtn() {
        return type == TYPE_NONE;
    }

    public boolean isBlurBtn() {
        return type == TYPE_BLUR;
    }

    public boolean isAddBtn() {
        return false;
    }

    public boolean isAdminAddedVB() {
        return false;
    }

    public boolean isForceSelectedVB() {
        return false;
    }

    public boolean isOnZoomSummitVB() {
        return false;
    }

    public boolean isBrandingVB() {
        return false;
    }
}
