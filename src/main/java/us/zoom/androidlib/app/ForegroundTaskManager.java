package us.zoom.androidlib.app;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runs ForegroundTasks on the main thread over a screen they accept: at once when such a screen is
 * in front, else when one is next resumed.
 */
public class ForegroundTaskManager {
    private static ForegroundTaskManager instance;

    private final List<ForegroundTask> pending = new ArrayList<>();

    public static synchronized ForegroundTaskManager getInstance() {
        if (instance == null) {
            instance = new ForegroundTaskManager();
        }
        return instance;
    }

    public void runInForeground(@NonNull ForegroundTask task) {
        ZMActivity front = ZMActivity.getFrontActivity();
        if (front != null && task.isValidActivity(front.getClass().getName())) {
            task.run(front);
            return;
        }
        if (!task.isMultipleInstancesAllowed()) {
            Iterator<ForegroundTask> it = pending.iterator();
            while (it.hasNext()) {
                if (it.next().getClass() == task.getClass()) {
                    it.remove();
                }
            }
        }
        pending.add(task);
    }

    /** A screen came in front: the waiting tasks that accept it run over it. */
    void onActivityResumed(@NonNull ZMActivity activity) {
        for (ForegroundTask task : new ArrayList<>(pending)) {
            if (task.isValidActivity(activity.getClass().getName())) {
                pending.remove(task);
                task.run(activity);
            }
        }
    }
}
