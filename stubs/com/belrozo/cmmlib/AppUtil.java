package com.belrozo.cmmlib;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the engine's common library's app utilities: a new, empty temporary file.
 */
public class AppUtil {
    private AppUtil() {
    }

    /** Creates an empty file named prefix...ext in dir and returns its path, or null when it cannot. */
    public static String createTempFile(String prefix, String dir, String ext) {
        try {
            return File.createTempFile(prefix, "." + ext, new File(dir)).getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
