package us.zoom.sdk;

import java.util.List;

/**
 * The video order that the host set for the gallery, and whether everyone follows it.
 */
public interface ISetVideoOrderHelper {
    List<Long> getVideoOrderList();

    boolean isFollowHostVideoOrderOn();

    boolean isSupportFollowHostVideoOrder();
}
