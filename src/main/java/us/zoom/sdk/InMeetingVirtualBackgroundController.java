package us.zoom.sdk;

import android.graphics.Bitmap;

import java.util.List;

/**
 * The virtual backgrounds of the local video: the list, adding and removing an image, and the
 * one in use.
 */
public interface InMeetingVirtualBackgroundController {
    boolean isSupportVirtualBG();

    List<IVirtualBGImageInfo> getBGImageList();

    MobileRTCSDKError addBGImage(Bitmap image);

    MobileRTCSDKError removeBGImage(IVirtualBGImageInfo image);

    MobileRTCSDKError useBGImage(IVirtualBGImageInfo image);

    MobileRTCSDKError useNoneImage();
}
