package com.belrozo.videobox.conference.jni.confinst;

/**
 * Stand-in for the native engine's default conference instance. The stand-in keeps the conference
 * in ConfMgr, which clears it as the conference ends, so this holds nothing that clearInstance
 * must drop.
 */
public class ZmDefaultConfInst {
    private ZmDefaultConfInst() {
    }

    public static void clearInstance() {
    }
}
