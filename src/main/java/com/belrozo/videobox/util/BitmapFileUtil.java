package com.belrozo.videobox.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps to files.
 */
public class BitmapFileUtil {
    private BitmapFileUtil() {
    }

    /** Saves the bitmap as a JPEG of the given quality (0 to 100) at path; false when it cannot. */
    public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
        if (path == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
