/*
 * Shows and dismisses a single conference dialog found by one fixed fragment tag, and passes its
 * unmute request to the hosting conference activity. showDialog and dismissDialog share that tag,
 * so dismissDialog finds only an instance that showDialog added.
 */
package com.belrozo.videobox.dialogs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.conference.ui.dialog.ConfBaseDialog;
import com.belrozo.videobox.sdk.SdkConfStateManager;

import us.zoom.androidlib.app.ZMDialogFragment;

public class AllowTalkDialog extends ConfBaseDialog {

  private static final String TAG = "ConfAllowTalkDialog";

  public static void dismissDialog(@NonNull FragmentManager fragmentManager) {
    AllowTalkDialog dialog = (AllowTalkDialog) fragmentManager.findFragmentByTag(
        TAG);
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  public static void showDialog(@Nullable FragmentManager fragmentManager) {
    // Nothing is shown when the app joined with no_unmute_confirm_dialog, and the caller gets no
    // signal that the dialog was skipped.
    if (SdkConfStateManager.getInstance().getNoUnmuteConfirmDialog()) {
      return;
    }
    if (ZMDialogFragment.shouldShow(fragmentManager, TAG, null)) {
      AllowTalkDialog dialog = new AllowTalkDialog();
      dialog.showNow(fragmentManager, TAG);
    }
  }

  @Override
  protected void onUnmuteRequested() {
    // The cast expects a ConfActivity host; when the fragment has no activity, the unmute request
    // is dropped.
    ConfActivity confActivity = (ConfActivity) getActivity();
    if (confActivity != null) {
      confActivity.checkPermissionAndDoUnmuteByRequest();
    }
  }
}
