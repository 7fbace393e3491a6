/*
 * Shows the user-type choice as a dialog and returns the chosen auth item as a fragment result.
 * The choice is merged into a copy of the arguments and tagged with the close-from-dialog action.
 * It is then posted under both PmiEditDialogFragment.PMI_EDIT_ROUTE_KEY and
 * TabletScheduleDialogFragment.ROUTE_TAG on the manager from getFragmentManagerByType(1). Choosing
 * specified domains instead opens ScheduleDomainListDialogFragment on the parent manager, and that
 * dialog posts its own result.
 */
package com.belrozo.videobox.fragment.scheduledialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.fragment.schedule.ZmBaseScheduleChooseUserTypeFragment;
import com.belrozo.videobox.premeeting.MeetingShortcutHelper;
import com.belrozo.videobox.ptapp.dataitem.LoginMeetingAuthItem;
import com.belrozo.videobox.util.DialogSizeUtils;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

public class ScheduleChooseUserTypeDialogFragment extends ZmBaseScheduleChooseUserTypeFragment {

  @NonNull
  public static final String getTagName() {
    return ScheduleChooseUserTypeDialogFragment.class.getName();
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    Dialog dialog = DialogSizeUtils.createDialog(requireContext(), 0.7f);
    // A tap outside the window does not close this dialog.
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Dialog dialog = getDialog();
    // Applies only when the fragment is hosted in an AlertDialog. setPadding also zeroes the left,
    // top and right padding, replacing any padding from the layout.
    if (dialog instanceof AlertDialog && getShowsDialog()) {
      int bottomPadding = requireContext().getResources().getDimensionPixelSize(R.dimen.zm_margin_large_size);
      view.setPadding(0, 0, 0, bottomPadding);
      ((AlertDialog)dialog).setView(view);
    }
  }

  /**
   * The fragment is shown only when ZMDialogFragment.shouldShow allows this tag; a null manager is
   * passed to it as is. showNow runs the transaction immediately, so the tag can be found right
   * after this returns.
   */
  public static void openDialog(@Nullable FragmentManager fragmentManager, @NonNull Bundle args) {
    boolean should = ZMDialogFragment.shouldShow(fragmentManager, getTagName(), null);
    if (should) {
      ScheduleChooseUserTypeDialogFragment fragment = new ScheduleChooseUserTypeDialogFragment();
      fragment.setArguments(args);
      fragment.showNow(fragmentManager, getTagName());
    }
  }

  @Override
  protected void onAuthItemChosen(@Nullable LoginMeetingAuthItem selectItem) {
    // With no arguments, or once detached, nothing is posted and the dialog stays open.
    Bundle oldArgs = getArguments();
    if (oldArgs == null) {
      return;
    }
    if (!isAdded()) {
      return;
    }

    // Works on a copy so the original arguments stay unchanged. Every original entry travels back
    // with the result alongside the chosen item.
    Bundle args = new Bundle(oldArgs);
    args.putParcelable(MeetingShortcutHelper.RESULT_AUTH_ITEM, selectItem);
    args.putString(MeetingShortcutHelper.ROUTE_ACTION, MeetingShortcutHelper.ROUTE_ACTION_CLOSE_FROM_DIALOG);
    // Both keys receive the same bundle, so whichever screen listens on this manager gets it. If
    // the manager is null, nothing is posted, but the dialog still dismisses.
    FragmentManager pmiFm = getFragmentManagerByType(1);
    if (pmiFm != null) {
      pmiFm.setFragmentResult(PmiEditDialogFragment.PMI_EDIT_ROUTE_KEY, args);
      pmiFm.setFragmentResult(TabletScheduleDialogFragment.ROUTE_TAG, args);
    }
    super.dismiss();
  }

  @Override
  protected void onSpecifiedDomainsChosen(@Nullable String domains, boolean editLock,
                                          @Nullable String extData) {
    if (!isAdded()) {
      return;
    }
    // Starts from an empty bundle rather than this dialog's arguments. Only the route data and the
    // three values below are passed on.
    Bundle args = MeetingShortcutHelper.buildRouteArgs(new Bundle(),
        getTagName(), MeetingShortcutHelper.REQUEST_SPECIFIED_DOMAINS, true);
    args.putString(MeetingShortcutHelper.RESULT_SPECIFIED_DOMAINS, domains);
    args.putBoolean(MeetingShortcutHelper.ARG_DOMAIN_EDIT_LOCK, editLock);
    args.putString(MeetingShortcutHelper.ARG_USER_ID, extData);
    // Opened on the parent manager, so the domain list becomes a sibling of this dialog rather
    // than its child, and this dialog stays open.
    FragmentManager pmiFm = getParentFragmentManager();
    ScheduleDomainListDialogFragment.openDialog(pmiFm, args);
  }

}
