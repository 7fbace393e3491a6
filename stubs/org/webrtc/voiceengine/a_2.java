package org.webrtc.voiceengine;

/**
 * Stand-in for the native voice engine's audio-device gate, under the name the engine's build
 * gives it: 0 when the output may be switched, below 0 when only a forced switch may, above 0
 * when none may. The stand-in engine holds no audio device of its own, so the device is always
 * free to switch.
 */
public class a_2 {
    public static int a() {
        return 0;
    }
}
