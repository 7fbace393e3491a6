package us.zoom.androidlib.utils;

import androidx.annotation.Nullable;

import java.util.List;

public class ZmCollectionsUtils {
    private ZmCollectionsUtils() {
    }

    public static boolean isListEmpty(@Nullable List<?> list) {
        return list == null || list.isEmpty();
    }
}
