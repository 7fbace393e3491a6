package us.zoom.androidlib.app;

/**
 * Work that needs one of the app's screens in front: ForegroundTaskManager runs it on the first
 * resumed activity whose class it accepts.
 */
public abstract class ForegroundTask {
    /** Whether the task may run over the activity of this class name. */
    public abstract boolean isValidActivity(String className);

    public abstract void run(ZMActivity activity);

    /** False: a task of the same class that still waits is replaced by this one. */
    public abstract boolean isMultipleInstancesAllowed();

    /** Whether the task may run in a process other than the one it was made in. */
    public abstract boolean isOtherProcessSupported();
}
