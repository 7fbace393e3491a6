package us.zoom.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.belrozo.videobox.share.ShareContentManager;

/**
 * A view of the app whose content the meeting sees while it is shared
 * (InMeetingShareController.startShareViewContent); the app puts the content in it.
 */
public class MobileRTCShareView extends FrameLayout {
    public MobileRTCShareView(Context context) {
        super(context);
    }

    public MobileRTCShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shares the view's content; with cacheFrames the view keeps its drawing cache while shared. */
    public void start(boolean cacheFrames) {
        setDrawingCacheEnabled(cacheFrames);
        ShareContentManager.getInstance().startShare(this);
    }

    public void stop() {
        ShareContentManager.getInstance().stopShare(this);
        setDrawingCacheEnabled(false);
    }
}
