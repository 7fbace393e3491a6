/*
 * A lazily created singleton that either runs a task at once or holds it until running is allowed
 * again. While the flag is false, runOrQueue stores tasks and keeps at most one per name. Setting
 * the flag back to true runs the held tasks in the order they were stored.
 */
package com.belrozo.videobox.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class TaskQueue {
    @Nullable
    private static TaskQueue instance;

    @NonNull
    private ArrayList<Task> pendingTasks = new ArrayList<>();
    /**
     * Starts true, so tasks run immediately until setQueueEnabled(false) is called.
     */
    private boolean queueEnabled = true;

    private TaskQueue() {
    }

    @NonNull
    public static synchronized TaskQueue getInstance() {
        if(instance == null) {
            instance = new TaskQueue();
        }
        return instance;
    }

    /**
     * Each task is removed before it runs, and the loop repeats until the list is empty, so
     * anything added during a run is drained too.
     */
    private void runPendingTasks() {
        while(!pendingTasks.isEmpty()) {
            Task task = pendingTasks.remove(0);
            task.run();
        }
    }

    // A queued task with the same name is replaced by the new one.
    private void enqueueUnique(@Nullable Task task) {
        // The break right after removal is needed because the list changes mid-iteration, and
        // continuing would throw ConcurrentModificationException. For example, a queue of [A, B]
        // with a new A becomes [B, A].
        if(task == null) return;
        for(Task t : pendingTasks) {
            if (t == null || t.getName() == null) {
                continue;
            }
            if(t.getName().equals(task.getName())) {
                pendingTasks.remove(t);
                break;
            }
        }
        pendingTasks.add(task);
    }

    public void runOrQueue(@NonNull Task task) {
        if(!queueEnabled) {
            enqueueUnique(task);
        } else {
            task.run();
        }
    }

    /**
     * Setting true drains the list synchronously on the calling thread. Setting false only affects
     * later runOrQueue calls.
     */
    public void setQueueEnabled(boolean queueEnabled) {
        this.queueEnabled = queueEnabled;
        if(queueEnabled) {
            runPendingTasks();
        }
    }
}
