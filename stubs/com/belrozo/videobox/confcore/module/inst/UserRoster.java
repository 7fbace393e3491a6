package com.belrozo.videobox.confcore.module.inst;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confmodule.core.ConfMgr;

/**
 * Stand-in for the native engine's roster of a conference instance's users. The stand-in runs one
 * instance, so a user is the same in every instance type by its node id.
 */
public class UserRoster {
    public boolean isSameUser(int instType1, long userId1, int instType2, long userId2) {
        return userId1 != 0 && userId1 == userId2;
    }

    public boolean isMyself(long userId) {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null && me.getNodeId() == userId;
    }
}
