package us.zoom.sdk;

/**
 * Told when a user's video could not be subscribed for a video view: the kind of failure (1 to
 * 6), the engine's reason and the user.
 */
public interface ICustomizedVideoSink {
    void onSubscribeUserFail(int type, int reason, long userId);
}
