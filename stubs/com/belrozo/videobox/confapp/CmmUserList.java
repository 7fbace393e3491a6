package com.belrozo.videobox.confapp;

import com.belrozo.videobox.confmodule.core.ConfMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native engine's list of the meeting's users, a snapshot taken when asked: by
 * place or GUID, the count of those who broadcast over NDI, and of those not on hold (users held
 * in the waiting room are on hold).
 */
public class CmmUserList {
    private final List<CmmUser> users;

    public CmmUserList(List<CmmUser> users) {
        this.users = new ArrayList<>(users);
    }

    public int getUserCount() {
        return users.size();
    }

    public CmmUser getUserAt(int index) {
        return index >= 0 && index < users.size() ? users.get(index) : null;
    }

    public CmmUser getUserByGuid(String guid) {
        for (CmmUser user : users) {
            if (user.getUserGUID().equals(guid)) {
                return user;
            }
        }
        return null;
    }

    public int getNDIBroadcastingUserCount() {
        int count = 0;
        for (CmmUser user : users) {
            if (user.isNDIBroadcasting()) {
                count++;
            }
        }
        return count;
    }

    public int getClientWithoutOnHoldUserCount(boolean includeMyself) {
        int count = 0;
        for (CmmUser user : users) {
            if (!user.inSilentMode() && (includeMyself || user != ConfMgr.getInstance().getMyself())) {
                count++;
            }
        }
        return count;
    }
}
