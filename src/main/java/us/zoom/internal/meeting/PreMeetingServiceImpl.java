/*
 * Provides pre-meeting services: a direct share helper created on first use, and a flag read from
 * the current user's profile. The flag reports PMI as disabled when not logged in or when no
 * profile exists.
 */
package us.zoom.internal.meeting;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUserProfile;

import us.zoom.sdk.IDirectShareServiceHelper;
import us.zoom.sdk.PreMeetingService;
import us.zoom.sdk.ZoomSDK;

public class PreMeetingServiceImpl implements PreMeetingService {

  private IDirectShareServiceHelper directShareService;

  /**
   * The ZoomSDK argument is not stored; isDisabledPMI calls ZoomSDK.getInstance() instead.
   */
  public PreMeetingServiceImpl(ZoomSDK zoomSDK) {
  }

  @Override
  public IDirectShareServiceHelper getDirectShareService() {
    // The helper is created on the first request and the same instance is returned afterwards.
    if (null == directShareService) {
      directShareService = new DirectShareServiceHelperImpl();
    }
    return directShareService;
  }

  @Override
  public boolean isDisabledPMI() {
    if (!ZoomSDK.getInstance().isLoggedIn()) {
      return true;
    }

    PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
    if (userProfile == null) {
      return true;
    }

    return userProfile.isDisablePMI(userProfile.getUserID());
  }
}
