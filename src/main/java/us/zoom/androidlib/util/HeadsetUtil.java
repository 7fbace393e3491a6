/*
 * Reports whether audio goes through a Bluetooth or wired headset, asking the platform's
 * AudioManager afresh on each call; the lazily made instance holds no state.
 */
package us.zoom.androidlib.util;

import android.content.Context;
import android.media.AudioManager;

import com.belrozo.videobox.VideoBoxApplication;

/**
 * The headsets the device's audio goes through, as the platform's AudioManager reports them.
 */
public class HeadsetUtil {
    private static HeadsetUtil instance;

    public static synchronized HeadsetUtil getInstance() {
        if (instance == null) {
            instance = new HeadsetUtil();
        }
        return instance;
    }

    public boolean isBluetoothHeadsetOn() {
        // Either a Bluetooth media (A2DP) link or a Bluetooth call-audio (SCO) link counts, so
        // this is true while music streams to the headset.
        return audioManager().isBluetoothA2dpOn() || audioManager().isBluetoothScoOn();
    }

    public boolean isWiredHeadsetOn() {
        return audioManager().isWiredHeadsetOn();
    }

    public boolean isBluetoothScoAudioOn() {
        return audioManager().isBluetoothScoOn();
    }

    private static AudioManager audioManager() {
        return (AudioManager) VideoBoxApplication.getNonNullInstance().getSystemService(Context.AUDIO_SERVICE);
    }
}
