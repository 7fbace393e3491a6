package us.zoom.internal;

/**
 * Stand-in for the native engine's breakout-room controller. A conference's start readies it
 * (initialize) and its end lets the conference's rooms go (unInit); the stand-in holds no rooms
 * yet, and the listeners the services add stay for the next meeting.
 */
public class BOController {
    private static BOController instance;

    public static synchronized BOController getInstance() {
        if (instance == null) {
            instance = new BOController();
        }
        return instance;
    }

    public void initialize() {
    }

    public void unInit() {
    }
}
