/*
 * A plain JUnit test of the TaskQueue singleton. While the queue is disabled, runOrQueue holds
 * tasks back; a later task with the same name drops the earlier one, and tasks with a null name
 * are kept apart. Re-enabling runs the held tasks in order, after which new tasks run at once.
 */
package com.belrozo.videobox.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TaskQueueTest {
    private final List<String> ran = new ArrayList<>();

    private Task task(final String name, final String label) {
        return new Task() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public void run() {
                ran.add(label);
            }
        };
    }

    /**
     * The queue is a shared singleton, so it is re-enabled after every test; a failing test would
     * otherwise leave it disabled for the next one.
     */
    @After
    public void enableQueue() {
        TaskQueue.getInstance().setQueueEnabled(true);
    }

    @Test
    public void queuedTaskIsReplacedByOneOfTheSameNameAndRunsLastThenTasksRunAtOnce() {
        TaskQueue queue = TaskQueue.getInstance();
        queue.setQueueEnabled(false);
        queue.runOrQueue(task("join", "join-1"));
        queue.runOrQueue(task("leave", "leave"));
        queue.runOrQueue(task("join", "join-2"));
        queue.runOrQueue(task(null, "unnamed"));
        assertEquals(0, ran.size());

        queue.setQueueEnabled(true);
        // Trace: join-1, leave and join-2 are queued, and join-2 removes join-1, so leave comes
        // first, then join-2, then the unnamed task.
        assertEquals(Arrays.asList("leave", "join-2", "unnamed"), ran);
        queue.runOrQueue(task("join", "join-3"));
        assertEquals(Arrays.asList("leave", "join-2", "unnamed", "join-3"), ran);
    }
}
