package com.belrozo.videobox.confapp.meeting.videoeffects.virtualbackground;

import com.belrozo.videobox.VideoBoxApplication;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the native engine's virtual-background manager: the backgrounds of the local
 * video, which the device keeps from meeting to meeting. init() loads the built-in none and blur
 * (none selected). An image added from a file is copied into the app's files, so the caller may
 * delete its file; removing it deletes the copy, and removing the selected one selects none. One
 * item is selected at a time. The stand-in has no camera pipeline, so nothing is drawn, and every
 * device supports it.
 */
public class ZmVirtualBackgroundMgr {
    private static ZmVirtualBackgroundMgr instance;

    private final List<ConfVideoBackgroundItem> items = new ArrayList<>();

    public static synchronized ZmVirtualBackgroundMgr getInstance() {
        if (instance == null) {
            instance = new ZmVirtualBackgroundMgr();
        }
        return instance;
    }

    public boolean isVBSupported() {
        return true;
    }

    public void init() {
        if (items.isEmpty()) {
            items.add(new ConfVideoBackgroundItem("", ConfVideoBackgroundItem.TYPE_NONE));
            items.add(new ConfVideoBackgroundItem("", ConfVideoBackgroundItem.TYPE_BLUR));
            items.get(0).selected = true;
        }
    }

    public List<ConfVideoBackgroundItem> getItemData() {
        return new ArrayList<>(items);
    }

    /** Adds the images at paths as backgrounds of the given type (0, an image). */
    public boolean onAddItem(ArrayList<String> paths, int type) {
        File dir = new File(VideoBoxApplication.getNonNullInstance().getFilesDir(), "virtual_backgrounds");
        for (String path : paths) {
            File copy = new File(dir, UUID.randomUUID() + "_" + new File(path).getName());
            try {
                dir.mkdirs();
                Files.copy(new File(path).toPath(), copy.toPath());
            } catch (IOException e) {
                return false;
            }
            items.add(new ConfVideoBackgroundItem(copy.getPath(), type));
        }
        return true;
    }

    public boolean onRemoveItem(ConfVideoBackgroundItem item, int index) {
        if (!items.remove(item)) {
            return false;
        }
        new File(item.getPath()).delete();
        if (item.isSelected()) {
            onSelectItem(items.get(0), 0);
        }
        return true;
    }

    public boolean onSelectItem(ConfVideoBackgroundItem item, int index) {
        if (!items.contains(item)) {
            return false;
        }
        for (ConfVideoBackgroundItem each : items) {
            each.selected = each == item;
        }
        return true;
    }
}
