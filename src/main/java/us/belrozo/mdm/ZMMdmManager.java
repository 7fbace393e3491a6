package us.belrozo.mdm;

import android.content.Context;
import android.content.RestrictionsManager;
import android.os.Bundle;

import com.belrozo.videobox.VideoBoxApplication;

/**
 * The policies a device administrator (MDM) sets for the app, read from the app's restrictions.
 */
public class ZMMdmManager {
    private static ZMMdmManager instance;

    public static synchronized ZMMdmManager getInstance() {
        if (instance == null) {
            instance = new ZMMdmManager();
        }
        return instance;
    }

    /** Null when no administrator set any policy for the app. */
    public ZoomMdmPolicyProvider getZoomMdmPolicyProvider() {
        RestrictionsManager manager = (RestrictionsManager) VideoBoxApplication.getNonNullInstance()
                .getSystemService(Context.RESTRICTIONS_SERVICE);
        Bundle restrictions = manager == null ? null : manager.getApplicationRestrictions();
        return restrictions == null || restrictions.isEmpty() ? null : new ZoomMdmPolicyProvider(restrictions);
    }
}
