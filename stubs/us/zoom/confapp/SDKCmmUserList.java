package us.zoom.confapp;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;

import java.util.List;

/**
 * Stand-in for the native engine's list of the running meeting's users, as the SDK's helpers hand
 * it out: the engine's user list (CmmUserList).
 */
public class SDKCmmUserList extends CmmUserList {
    public SDKCmmUserList(List<CmmUser> users) {
        super(users);
    }
}
