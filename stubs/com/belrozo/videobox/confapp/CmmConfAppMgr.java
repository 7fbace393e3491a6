package com.belrozo.videobox.confapp;

/**
 * Stand-in for the native engine's conference-app manager. The stand-in keeps the conference in
 * ConfMgr, so this manager holds nothing that the end of a conference (clearInstance) must drop.
 */
public class CmmConfAppMgr {
    private CmmConfAppMgr() {
    }

    public static void clearInstance() {
    }
}
