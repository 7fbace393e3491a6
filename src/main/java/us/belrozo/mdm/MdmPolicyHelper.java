package us.belrozo.mdm;

import com.belrozo.videobox.util.ZMPolicyDataHelper;

/**
 * Policy answers the settings read: the mirror effect is on unless policy 82 turns it off, and
 * whether a device administrator's policies are in force.
 */
public class MdmPolicyHelper {
    private MdmPolicyHelper() {
    }

    public static boolean isMirrorEffectEnabled() {
        ZMPolicyDataHelper.BooleanQueryResult result = ZMPolicyDataHelper.getInstance().queryBooleanPolicy(82);
        return !result.isSuccess() || result.getResult();
    }

    public static boolean isPolicyEnabled() {
        return ZMMdmManager.getInstance().getZoomMdmPolicyProvider() != null;
    }
}
