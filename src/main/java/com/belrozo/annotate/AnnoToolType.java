package com.belrozo.annotate;

/**
 * The annotation engine's drawing tools.
 */
public enum AnnoToolType {
    ANNO_TOOL_TYPE_PEN,
    ANNO_TOOL_TYPE_MULTI_FLAT_PEN,
    ANNO_TOOL_TYPE_HIGHLIGHTER,
    ANNO_TOOL_TYPE_SPOTLIGHT,
    ANNO_TOOL_TYPE_ERASER,
    ANNO_TOOL_TYPE_AUTO_ARROW2
}
