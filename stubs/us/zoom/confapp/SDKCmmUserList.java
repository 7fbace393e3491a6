package us.zoom.confapp;

import com.belrozo.videobox.confapp.CmmUser;

import java.util.List;

/**
 * Stand-in for the native engine's list of the running meeting's users.
 */
public class SDKCmmUserList {
    private final List<CmmUser> users;

    public SDKCmmUserList(List<CmmUser> users) {
        this.users = users;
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
}
