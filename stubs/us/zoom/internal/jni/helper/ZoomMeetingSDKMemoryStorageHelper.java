package us.zoom.internal.jni.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native SDK's in-memory settings (JNI): numbered booleans that the SDK hands the
 * engine for the next meeting (6013 force my video on, 6014 force it off, 6015 no join-audio
 * dialog, 6022 and 6023 the app's own meeting UI, 6031 the mirror effect), each read back as it
 * was set.
 */
public class ZoomMeetingSDKMemoryStorageHelper {
    private static ZoomMeetingSDKMemoryStorageHelper instance;

    private final Map<Integer, Boolean> values = new HashMap<>();

    public static synchronized ZoomMeetingSDKMemoryStorageHelper getInstance() {
        if (instance == null) {
            instance = new ZoomMeetingSDKMemoryStorageHelper();
        }
        return instance;
    }

    public void setBoolean(int key, boolean value, boolean persist) {
        values.put(key, value);
    }

    public void setBooleanEx(int key, boolean value, boolean persist, boolean forNextMeeting) {
        values.put(key, value);
    }

    /** Puts the value of the key into value[0]; false when the key was never set. */
    public boolean readBoolean(int key, boolean[] value) {
        Boolean stored = values.get(key);
        if (stored == null) {
            return false;
        }
        value[0] = stored;
        return true;
    }
}
