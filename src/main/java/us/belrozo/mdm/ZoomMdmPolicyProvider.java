/*
 * Looks up policies in an app restrictions bundle, stored under their numbers written as decimal
 * strings.
 */
package us.belrozo.mdm;

import android.os.Bundle;

/**
 * The administrator's policies, keyed by their numbers.
 */
public class ZoomMdmPolicyProvider {
    private final Bundle restrictions;

    ZoomMdmPolicyProvider(Bundle restrictions) {
        this.restrictions = restrictions;
    }

    public boolean isPolicyUnset(int id) {
        return !restrictions.containsKey(String.valueOf(id));
    }

    /**
     * A missing entry reads as false; isPolicyUnset tells unset from off.
     */
    public boolean getBooleanPolicy(int id) {
        return restrictions.getBoolean(String.valueOf(id));
    }
}
