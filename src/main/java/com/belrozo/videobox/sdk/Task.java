package com.belrozo.videobox.sdk;

/**
 * A named piece of work for TaskQueue; a queued task is replaced by a newer one of the same name.
 */
public interface Task {
    String getName();

    void run();
}
