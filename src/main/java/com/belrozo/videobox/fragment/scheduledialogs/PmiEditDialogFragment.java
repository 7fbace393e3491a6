/*
 * Hosts the Pmi editing screen as a dialog and relays the picker dialogs it opens. Each picker
 * callback closes the soft keyboard, then passes the choice to MeetingShortcutHelper.route
 * together with this fragment's tag and its child FragmentManager. Results return as fragment
 * results under PMI_EDIT_ROUTE_KEY. A listener is registered on the child manager once the view
 * exists, and it is cleared when the view is destroyed or the dialog closes. Any result whose
 * action is the close-from-dialog action is handed to MeetingShortcutHelper.handleCloseFromDialog.
 */
package com.belrozo.videobox.fragment.scheduledialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;

import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.confapp.meeting.ApproveOrBlockRegionsOptionParcelItem;
import com.belrozo.videobox.confapp.meeting.AudioOptionParcelItem;
import com.belrozo.videobox.confapp.meeting.DataRegionsParcelItem;
import com.belrozo.videobox.fragment.schedule.BasePmiEditFragment;
import com.belrozo.videobox.premeeting.MeetingShortcutHelper;
import com.belrozo.videobox.ptapp.TrackingFieldInfo;
import com.belrozo.videobox.ptapp.dataitem.LoginMeetingAuthItem;
import com.belrozo.videobox.util.DialogSizeUtils;
import com.belrozo.videobox.view.ScheduledMeetingItem;

import java.util.ArrayList;

import us.zoom.androidlib.utils.ZmKeyboardUtils;
import us.zoom.videomeetings.R;

public class PmiEditDialogFragment extends BasePmiEditFragment {
  /**
   * The key that the picker dialogs post their results under.
   */
  public static final String PMI_EDIT_ROUTE_KEY = "TABLET_PMI_EDIT_FRAGMENT_ROUTE";

  /**
   * Removes the PMI_EDIT_ROUTE_KEY listener so results posted afterwards are not delivered here.
   * It is called from onDestroyView, onCloseRequest and onMeetingSelected, so it may run more than
   * once. It does nothing when the fragment is no longer added, because no child manager is then
   * available.
   */
  private void clearResultListener() {
    FragmentManager fragmentManager = getChildManagerIfAdded();
    if (fragmentManager == null) {
      return;
    }
    fragmentManager.clearFragmentResultListener(PMI_EDIT_ROUTE_KEY);
  }

  /**
   * Uses the fully qualified class name as the tag. The same tag is passed as the first argument
   * to every MeetingShortcutHelper call in this class.
   */
  @NonNull
  public static final String getTagName() {
    return PmiEditDialogFragment.class.getName();
  }

  /**
   * getChildFragmentManager throws IllegalStateException while the fragment is not attached to a
   * host. Returning null avoids that, so every caller must check the result or accept a null
   * manager.
   */
  @Nullable
  private FragmentManager getChildManagerIfAdded() {
    return isAdded() ? getChildFragmentManager() : null;
  }

  /**
   * Builds the window through DialogSizeUtils.createDialog. Unlike the picker dialogs, it keeps
   * whatever touch-outside behaviour that helper sets.
   */
  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    return DialogSizeUtils.createDialog(requireContext(), 0.7f);
  }

  /**
   * Clearing after super.onDestroyView keeps the listener from outliving the view. The next
   * onViewCreated registers a fresh one.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    clearResultListener();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Dialog dialog = getDialog();
    // These adjustments run only when the fragment is shown inside an AlertDialog. When it is
    // embedded as a plain fragment, the layout stays as inflated and the view is not moved into a
    // dialog.
    if (dialog instanceof AlertDialog && getShowsDialog()) {
      View panelInfoView = view.findViewById(R.id.panelInfo);
      if (panelInfoView != null) {
        ViewGroup.LayoutParams lp = panelInfoView.getLayoutParams();
        // Margins can only be changed through MarginLayoutParams; other parameter types are left
        // untouched. Setting the params again makes the view request a new layout with zero start
        // and end margins.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
          ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)lp;
          mlp.setMarginStart(0);
          mlp.setMarginEnd(0);
          panelInfoView.setLayoutParams(mlp);
        }
      }
      ((AlertDialog)dialog).setView(view);
    }
    // Registration happens after the dialog setup and only if the fragment is added. Otherwise no
    // listener exists and routed picker results are never received.
    registerRouteListener(PMI_EDIT_ROUTE_KEY);
  }

  /**
   * 注册请求请求监听
   *
   * @param requestKey 请求key
   */
  private void registerRouteListener(@NonNull String requestKey) {
    FragmentManager fragmentManager = getChildManagerIfAdded();
    if (fragmentManager == null) {
      return;
    }
    // With this fragment as LifecycleOwner, results are delivered only while it is at least
    // STARTED, and the listener is removed automatically once it is destroyed. If a result is set
    // while no listener is active, the manager keeps only the latest bundle for that key.
    fragmentManager.setFragmentResultListener(requestKey, this, new FragmentResultListener() {
      @Override
      public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle bundle) {
        onRouteResult(requestKey, bundle);
      }
    });
  }

  /**
   * Drops bundles under any other key. A bundle without an action yields null, which fails the
   * equals check, so it is also ignored. For example, a bundle posted by TrackFieldDialogFragment
   * carries the close-from-dialog action, so it is forwarded along with this fragment and its tag.
   */
  private void onRouteResult(@NonNull String requestKey, @NonNull Bundle bundle) {
    if (!requestKey.equals(PMI_EDIT_ROUTE_KEY)) {
      return;
    }
    String action = bundle.getString(MeetingShortcutHelper.ROUTE_ACTION);
    if (MeetingShortcutHelper.ROUTE_ACTION_CLOSE_FROM_DIALOG.equals(action)) {
      MeetingShortcutHelper.handleCloseFromDialog(this, bundle, getTagName());
    }
  }

  /**
   * The keyboard is closed first, while the view still exists. The listener is then cleared before
   * dismiss, so no routed result reaches a closing dialog. isResultOK is not read here.
   */
  @Override
  protected void onCloseRequest(boolean isResultOK) {
    ZmKeyboardUtils.closeSoftKeyboard(getActivity(), getView());
    clearResultListener();
    dismiss();
  }

  @Override
  protected void applyBackground(@NonNull View view) {
    view.setBackgroundResource(R.color.zm_white);
  }

  /**
   * Follows the same close sequence as onCloseRequest. The selected meeting item is not used by
   * this override.
   */
  @Override
  protected void onMeetingSelected(ScheduledMeetingItem meetingItem) {
    ZmKeyboardUtils.closeSoftKeyboard(getActivity(), getView());
    clearResultListener();
    dismiss();
  }

  /**
   * This callback and the six after it share one pattern: close the keyboard, then route with the
   * child manager. That manager is null when the fragment is no longer added, and it is passed on
   * as is.
   */
  @Override
  public void onContactsSelected(@NonNull MMSelectContactsActivity.SelectContactsParamter param) {
    closeKeyboard();
    MeetingShortcutHelper.route(getTagName(), getChildManagerIfAdded(), param);
  }

  @Override
  public void onTrackingFieldSelected(@NonNull TrackingFieldInfo item) {
    closeKeyboard();
    MeetingShortcutHelper.route(getTagName(), getChildManagerIfAdded(), item);
  }

  @Override
  public void onDataRegionSelected(@NonNull DataRegionsParcelItem dataRegionItem,
                                   @Nullable String extData) {
    closeKeyboard();
    MeetingShortcutHelper.route(getTagName(), getChildManagerIfAdded(), dataRegionItem, extData);
  }

  @Override
  public void onApproveBlockRegionSelected(@NonNull ApproveOrBlockRegionsOptionParcelItem region,
                                              @Nullable String extData) {
    closeKeyboard();
    MeetingShortcutHelper.route(getTagName(), getChildManagerIfAdded(), region, extData);
  }

  @Override
  public void onAudioOptionSelected(@NonNull AudioOptionParcelItem audioOption,
                                       @Nullable String extData) {
    closeKeyboard();
    MeetingShortcutHelper.route(getTagName(), getChildManagerIfAdded(), audioOption, extData);
  }

  /**
   * Routes the toggle state unchanged, together with extData.
   */
  @Override
  public void onToggleResult(boolean isChecked, @Nullable String extData) {
    closeKeyboard();
    MeetingShortcutHelper.route(getTagName(), getChildManagerIfAdded(), isChecked, extData);
  }

  @Override
  public void onAuthItemsSelected(@Nullable String authName, @Nullable String selectedName,
                                  @Nullable ArrayList<LoginMeetingAuthItem> authItems,
                                  @Nullable String extData) {
    closeKeyboard();
    MeetingShortcutHelper.route(getTagName(), getChildManagerIfAdded(),
        authName, selectedName, authItems, extData);
  }

  /**
   * Skips when there is no activity or the fragment is detached, so a callback arriving after
   * dismissal does not touch the keyboard.
   */
  private void closeKeyboard() {
    final FragmentActivity activity = getActivity();
    if (activity == null) {
      return;
    }
    if (!isAdded()) {
      return;
    }
    ZmKeyboardUtils.closeSoftKeyboard(activity, getView());
  }
}
