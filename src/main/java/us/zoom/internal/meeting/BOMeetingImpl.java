package us.zoom.internal.meeting;

import java.util.List;

import us.zoom.internal.BOController;
import us.zoom.sdk.IBOMeeting;

/**
 * Thin view over a native breakout-meeting handle. After release(), which BODataImpl calls when
 * the room is removed or the data helper is released, every getter returns null.
 */
public class BOMeetingImpl implements IBOMeeting {
    private long nativeHandle;
    protected BOMeetingImpl(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    protected void release() {
        nativeHandle = 0;
    }

    @Override
    public String getBoId() {
        if (nativeHandle == 0) {
            return null;
        }
        return BOController.getInstance().getBOMeetingId(nativeHandle);
    }

    @Override
    public String getBoName() {
        if (nativeHandle == 0) {
            return null;
        }
        return BOController.getInstance().getBOMeetingName(nativeHandle);
    }


    @Override
    public List<String> getBoUserList() {
        if (nativeHandle == 0) {
            return null;
        }
        return BOController.getInstance().getBOMeetingUserList(nativeHandle);
    }
}
