/*
 * Answers video-order queries by delegating each one to the video helper singleton. It holds no
 * state of its own, and the list returned is whatever the helper returns.
 */
package us.zoom.internal.meeting;

import java.util.List;

import us.zoom.internal.jni.helper.ZoomMeetingSDKVideoHelper;
import us.zoom.sdk.ISetVideoOrderHelper;

class VideoOrderHelperImpl implements ISetVideoOrderHelper {

	VideoOrderHelperImpl() {
	}

	@Override
	public List<Long> getVideoOrderList() {
		return ZoomMeetingSDKVideoHelper.getInstance().getVideoOrderList();
	}

	@Override
	public boolean isFollowHostVideoOrderOn() {
		return ZoomMeetingSDKVideoHelper.getInstance().isFollowHostVideoOrderOn();
	}

	@Override
	public boolean isSupportFollowHostVideoOrder() {
		return ZoomMeetingSDKVideoHelper.getInstance().isSupportFollowHostVideoOrder();
	}

}
