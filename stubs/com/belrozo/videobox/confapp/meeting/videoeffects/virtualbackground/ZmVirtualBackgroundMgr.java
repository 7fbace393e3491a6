package com.belrozo.videobox.confapp.meeting.videoeffects.virtualbackground;

import android.os.Handler;
import android.os.Looper;

import com.belrozo.videobox.VideoBoxApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import us.zoom.internal.event.SDKConfUIEventHandler;

/**
 * Stand-in for the native engine's virtual-background manager: the backgrounds of the local
 * video, which the device keeps from meeting to meeting. init() loads the built-in none and blur
 * (none selected). An image added from a file is copied into the app's files, so the caller may
 * delete its file; removing it deletes the copy, and removing the selected one selects none. One
 * item is selected at a time, and a selection changes the video's settings. A temporary
 * background that the meeting hands out is downloaded into the app's files. The stand-in has no
 * camera pipeline, so nothing is drawn, and every device supports it.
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
        SDKConfUIEventHandler.getInstance().onSettingStatusChanged();
        return true;
    }

    /**
     * The meeting hands the device a temporary background at {@code url}: it downloads (status 1)
     * into the app's files a moment later, on the main looper, and is done (2) or failed (3).
     */
    public void downloadTempItem(final String url) {
        SDKConfUIEventHandler.getInstance().onDownloadTempVBStatus(1);
        new Handler(Looper.getMainLooper()).post(() -> {
            File dir = new File(VideoBoxApplication.getNonNullInstance().getFilesDir(), "virtual_backgrounds");
            int status = 2;
            try (InputStream in = new URL(url).openStream()) {
                dir.mkdirs();
                Files.copy(in, new File(dir, "temp_" + new File(url).getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                status = 3;
            }
            SDKConfUIEventHandler.getInstance().onDownloadTempVBStatus(status);
        });
    }
}
