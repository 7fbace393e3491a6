/*
 * Shows the tracking field value picker as a dialog and returns the chosen name as a fragment
 * result. The name is merged into a copy of the openDialog arguments with the close-from-dialog
 * action. It is posted under both PmiEditDialogFragment.PMI_EDIT_ROUTE_KEY and
 * TabletScheduleDialogFragment.ROUTE_TAG on the manager from getFragmentManagerByType(1).
 */
package com.belrozo.videobox.fragment.scheduledialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.fragment.schedule.BaseSelectTrackFieldFragment;
import com.belrozo.videobox.premeeting.MeetingShortcutHelper;
import com.belrozo.videobox.util.DialogSizeUtils;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

public class TrackFieldDialogFragment extends BaseSelectTrackFieldFragment {

  @NonNull
  public static final String getTagName() {
    return TrackFieldDialogFragment.class.getName();
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    Dialog dialog = DialogSizeUtils.createDialog(requireContext(), 0.7f);
    // Taps outside the window do not close the picker.
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Dialog dialog = getDialog();
    // Applies only inside an AlertDialog; the padding becomes zero except for zm_margin_large_size
    // at the bottom.
    if (dialog instanceof AlertDialog && getShowsDialog()) {
      int bottomPadding = requireContext().getResources().getDimensionPixelSize(R.dimen.zm_margin_large_size);
      view.setPadding(0, 0, 0, bottomPadding);
      ((AlertDialog)dialog).setView(view);
    }
  }

  /**
   * Shows only when shouldShow allows this tag, which is passed a possibly null manager. showNow
   * adds the fragment before returning.
   */
  public static void openDialog(@Nullable FragmentManager fragmentManager, @NonNull Bundle args) {
    boolean should = ZMDialogFragment.shouldShow(fragmentManager, getTagName(), null);
    if (should) {
      TrackFieldDialogFragment fragment = new TrackFieldDialogFragment();
      fragment.setArguments(args);
      fragment.showNow(fragmentManager, getTagName());
    }
  }

  @Override
  protected void onTrackFieldNameSelected(@Nullable String fieldName) {
    // With no arguments, or once detached, nothing is posted and nothing closes.
    Bundle oldArgs = getArguments();
    if (oldArgs == null) {
      return;
    }
    if (!isAdded()) {
      return;
    }

    // Works on a copy; a null fieldName is stored as null under RESULT_TRACKING_FIELD.
    Bundle args = new Bundle(oldArgs);
    args.putString(MeetingShortcutHelper.RESULT_TRACKING_FIELD, fieldName);
    args.putString(MeetingShortcutHelper.ROUTE_ACTION, MeetingShortcutHelper.ROUTE_ACTION_CLOSE_FROM_DIALOG);
    FragmentManager pmiFm = getFragmentManagerByType(1);
    // Posting the same bundle under both keys lets PmiEditDialogFragment and
    // TabletScheduleDialogFragment each receive it. A null manager skips both.
    if (pmiFm != null) {
      pmiFm.setFragmentResult(PmiEditDialogFragment.PMI_EDIT_ROUTE_KEY, args);
      pmiFm.setFragmentResult(TabletScheduleDialogFragment.ROUTE_TAG, args);
    }
    // Dismisses only in dialog mode; an embedded instance remains visible.
    if (getShowsDialog()) {
      super.dismiss();
    }
  }
}
