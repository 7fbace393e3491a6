package com.belrozo.videobox.view.video;

import java.util.HashSet;
import java.util.Set;

/**
 * Hands each video view its own render group index and takes it back when the view's renderer
 * is released.
 */
public class VideoGroupManager {
    private static final Set<Integer> usedGroups = new HashSet<>();

    private VideoGroupManager() {
    }

    public static synchronized int allocGroup() {
        int group = 0;
        while (usedGroups.contains(group)) {
            group++;
        }
        usedGroups.add(group);
        return group;
    }

    public static synchronized void releaseGroup(int group) {
        usedGroups.remove(group);
    }
}
