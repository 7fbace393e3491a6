package us.zoom.internal;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belrozo.videobox.sdk.MeetingHelper;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.sdk.CustomizedMiniMeetingViewSize;

/**
 * The small meeting window laid over an activity while the meeting continues behind it. Its size
 * and place are the app's, or a quarter of the width in 4:3 at the top left. The SDK module hands
 * it out as its meeting helper.
 */
public class MiniMeetingWindowManager implements MeetingHelper {
    private static MiniMeetingWindowManager instance;

    private CustomizedMiniMeetingViewSize size;
    private View window;

    public static synchronized MiniMeetingWindowManager getInstance() {
        if (instance == null) {
            instance = new MiniMeetingWindowManager();
        }
        return instance;
    }

    public static MeetingHelper getMeetingHelper() {
        return getInstance();
    }

    public void setMiniMeetingViewSize(CustomizedMiniMeetingViewSize size) {
        this.size = size;
    }

    public void showMiniMeetingWindow(ZMActivity activity) {
        hideMiniMeetingWindow(false);
        ViewGroup root = activity.findViewById(android.R.id.content);
        int width = size != null ? size.width : root.getResources().getDisplayMetrics().widthPixels / 4;
        int height = size != null ? size.height : width * 3 / 4;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = size != null ? size.x : 0;
        params.topMargin = size != null ? size.y : 0;
        window = new View(activity);
        window.setBackgroundColor(Color.DKGRAY);
        root.addView(window, params);
    }

    /** Takes the window away; when forgetting, the app's size goes too. */
    public void hideMiniMeetingWindow(boolean forget) {
        if (window != null && window.getParent() instanceof ViewGroup) {
            ((ViewGroup) window.getParent()).removeView(window);
        }
        window = null;
        if (forget) {
            size = null;
        }
    }
}
