package org.webrtc.voiceengine;

import android.content.Context;
import android.media.AudioManager;

import com.belrozo.videobox.VideoBoxApplication;

/**
 * Stand-in for the native voice engine's device checks: whether the device can carry call audio
 * over Bluetooth SCO, as the platform's AudioManager reports it.
 */
public class VoiceEngineCompat {
    public static boolean isBluetoothScoSupported() {
        AudioManager am = (AudioManager) VideoBoxApplication.getNonNullInstance().getSystemService(Context.AUDIO_SERVICE);
        return am.isBluetoothScoAvailableOffCall();
    }
}
