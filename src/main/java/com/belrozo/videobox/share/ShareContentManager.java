package com.belrozo.videobox.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * The content the device shares besides its screen: a view of the app, whose current drawing is
 * the share's picture.
 */
public class ShareContentManager {
    private static ShareContentManager instance;

    private View shareView;

    public static synchronized ShareContentManager getInstance() {
        if (instance == null) {
            instance = new ShareContentManager();
        }
        return instance;
    }

    public void startShare(View view) {
        shareView = view;
    }

    public void stopShare(View view) {
        if (shareView == view) {
            shareView = null;
        }
    }

    public boolean isSharing() {
        return shareView != null;
    }

    /** The shared view as drawn now; null while nothing is shared or the view has no size yet. */
    public Bitmap getShareBitmap() {
        if (shareView == null || shareView.getWidth() == 0 || shareView.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(shareView.getWidth(), shareView.getHeight(), Bitmap.Config.ARGB_8888);
        shareView.draw(new Canvas(bitmap));
        return bitmap;
    }
}
