package com.belrozo.videobox.confcore.module;

/**
 * Told when the meeting screen is done with the prompts before joining; the engine does not hold
 * the join for the screen, so nothing waits for it.
 */
public class JoinConfirmHelper {
    private static JoinConfirmHelper instance;

    public static synchronized JoinConfirmHelper getInstance() {
        if (instance == null) {
            instance = new JoinConfirmHelper();
        }
        return instance;
    }

    public void onJoinConfirmHandled() {
    }
}
