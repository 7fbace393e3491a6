package com.belrozo.videobox.conference.jni.annotation;

import com.belrozo.annotate.AnnoToolType;

/**
 * Stand-in for the native engine's annotation session of the running meeting: the tool and the
 * tool colour that the annotation toolbar picks, and the palette of the whiteboard's colour picker
 * (black, red, yellow, green, blue). Nothing is picked when a meeting starts; the colour is black.
 * Whether the viewers are kept from annotating starts off here and is not set on the session: the
 * sharer's choice is the annotation helper's (ZoomMeetingSDKAnnotationHelper).
 */
public class AnnotationSession {
    private static final int[] PALETTE = {0xFF000000, 0xFFE02828, 0xFFFFC700, 0xFF1FA83A, 0xFF0E72ED};

    private AnnoToolType tool = AnnoToolType.ANNO_TOOL_TYPE_NONE;

    private int toolColor = PALETTE[0];

    public AnnoToolType getTool() {
        return tool;
    }

    public void setTool(AnnoToolType tool) {
        this.tool = tool;
    }

    public int getCurToolColor() {
        return toolColor;
    }

    public void setToolColor(int color) {
        toolColor = color;
    }

    public int getColorByIndex(int index) {
        return PALETTE[index];
    }

    private boolean attendeeAnnotateDisable;

    public boolean getAttendeeAnnotateDisable() {
        return attendeeAnnotateDisable;
    }
}
