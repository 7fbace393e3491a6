/*
 * Emptiness checks that tolerate null: a null list or collection counts as empty, so callers need
 * no separate null test.
 */
package us.zoom.androidlib.utils;

import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.List;

public class ZmCollectionsUtils {
    private ZmCollectionsUtils() {
    }

    public static boolean isListEmpty(@Nullable List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isCollectionEmpty(@Nullable Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
