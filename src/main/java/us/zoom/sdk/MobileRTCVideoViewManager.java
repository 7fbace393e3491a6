package us.zoom.sdk;

/**
 * The tiles of a video view: the local preview, the active speaker, one per attendee and the
 * meeting's share, each placed by its render info; and the share's view and content coordinates.
 */
public interface MobileRTCVideoViewManager {
    boolean addPreviewVideoUnit(MobileRTCVideoUnitRenderInfo info);

    void updatePreviewVideoUnit(MobileRTCVideoUnitRenderInfo info);

    void removePreviewVideoUnit();

    boolean addActiveVideoUnit(MobileRTCVideoUnitRenderInfo info);

    void updateActiveVideoUnit(MobileRTCVideoUnitRenderInfo info);

    void removeActiveVideoUnit();

    boolean addAttendeeVideoUnit(long userId, MobileRTCVideoUnitRenderInfo info);

    void updateAttendeeVideoUnit(long userId, MobileRTCVideoUnitRenderInfo info);

    void removeAttendeeVideoUnit(long userId);

    void removeAllAttendeeVideoUnit();

    boolean addShareVideoUnit(long userId, MobileRTCRenderInfo info);

    void updateShareVideoUnit(MobileRTCRenderInfo info);

    void removeShareVideoUnit();

    void removeAllVideoUnits();

    float viewToShareContentX(float x);

    float viewToShareContentY(float y);

    float shareContentToViewX(float x);

    float shareContentToViewY(float y);

    void addListener(ICustomizedVideoSink sink);

    void removeListener(ICustomizedVideoSink sink);
}
