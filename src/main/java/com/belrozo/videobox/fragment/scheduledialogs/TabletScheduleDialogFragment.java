/*
 * Hosts the tablet schedule-meeting screen as a dialog and reports the chosen meeting either to a
 * callback found in the parent fragment manager or, outside IMActivity, back to the calling
 * activity as a result. While its view exists, it listens on its child fragment manager under
 * ROUTE_TAG, where the selector dialogs post their results. A bundle whose route_action asks for a
 * close from a dialog is handed to MeetingShortcutHelper. Every selection callback from the base
 * class first hides the soft keyboard, then forwards its payload through
 * MeetingShortcutHelper.route, using this fragment's tag and child manager.
 */
package com.belrozo.videobox.fragment.scheduledialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;

import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.confapp.meeting.ApproveOrBlockRegionsOptionParcelItem;
import com.belrozo.videobox.confapp.meeting.AudioOptionParcelItem;
import com.belrozo.videobox.confapp.meeting.DataRegionsParcelItem;
import com.belrozo.videobox.premeeting.MeetingShortcutHelper;
import com.belrozo.videobox.ptapp.TemplateItem;
import com.belrozo.videobox.ptapp.TrackingFieldInfo;
import com.belrozo.videobox.ptapp.dataitem.LoginMeetingAuthItem;
import com.belrozo.videobox.util.DialogSizeUtils;
import com.belrozo.videobox.view.ScheduledMeetingItem;

import java.util.ArrayList;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmKeyboardUtils;
import us.zoom.videomeetings.R;

/**
 * 平板版本的【会议日程设置】页面
 */
public class TabletScheduleDialogFragment extends com.belrozo.videobox.fragment.schedule.ZmBaseScheduleFragment {

    /**
     * Result key shared with the selector dialogs, which post their close-from-dialog bundles
     * under it; onRouteResult ignores any other key.
     */
    public static final String ROUTE_TAG = "TABLET_SCHEDULE_FRAGMENT_ROUTE";

    /**
     * The fully qualified class name serves as the duplicate-check tag in show, the fragment tag
     * for showNow and the owner tag passed to MeetingShortcutHelper.
     */
    public static final String getTagName() {
        return TabletScheduleDialogFragment.class.getName();
    }

    @Override
    protected void returnMeetingItem(ScheduledMeetingItem meetingItem) {
        // After the base handling, an activity other than IMActivity receives RESULT_OK with the
        // item under "meetingItem" and is finished; inside IMActivity, or with no activity
        // attached, nothing more happens.
        super.returnMeetingItem(meetingItem);
        Activity callerActivity = getActivity();
        if (callerActivity != null && !(callerActivity instanceof IMActivity)) {
            Intent intent = new Intent();
            intent.putExtra("meetingItem", meetingItem);
            callerActivity.setResult(Activity.RESULT_OK, intent);
            callerActivity.finish();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The context is wrapped in ZMTheme_SubWindow so the dialog's content inflates with that
        // style; touches outside the dialog are ignored, so only explicit actions close it.
        Context ctx = requireContext();
        // 创建 Dialog
        Dialog dialog = DialogSizeUtils.createDialog(new ContextThemeWrapper(ctx, R.style.ZMTheme_SubWindow), 0.7f);
        // 点击外部区域不关闭 Dialog
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super, mirroring the registration in onViewCreated; if the fragment is
        // already detached, getChildFragmentManagerIfAdded returns null and nothing is cleared.
        unregisterResultListener();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        // Only when the fragment is actually shown as an AlertDialog is the view padded at the
        // bottom and set into it; when embedded (getShowsDialog false), the layout is left
        // untouched.
        if (dialog instanceof AlertDialog && getShowsDialog()) {
            // 设置Dialog的视图并留出底部空间
            view.setPadding(0, 0, 0, requireContext().getResources().getDimensionPixelSize(R.dimen.zm_margin_large_size));
            ((AlertDialog) dialog).setView(view);
        }
        // The listener is bound to this fragment's lifecycle, so results posted while it is
        // stopped are held by the FragmentManager and delivered once it starts again.
        registerResultListener(ROUTE_TAG);
    }

    @Override
    protected void returnCanceled() {
        // Mirrors returnMeetingItem: outside IMActivity the host activity finishes with
        // RESULT_CANCELED and no data.
        super.returnCanceled();
        Activity callerActivity = getActivity();
        if (callerActivity != null && !(callerActivity instanceof IMActivity)) {
            callerActivity.setResult(Activity.RESULT_CANCELED);
            callerActivity.finish();
        }
    }

    @Override
    protected void onBackPressed() {
        // The keyboard is closed before the helper handles back navigation; the manager passed may
        // be null when the fragment is detached.
        closeKeyboard();
        MeetingShortcutHelper.handleBackPressed(getTagName(), getChildFragmentManagerIfAdded());
    }

    public static void show(@Nullable FragmentManager manager,
                            @Nullable ScheduledMeetingItem meetingItem, boolean isEdit) {
        // Nothing is created when shouldShow returns false; meetingItem may be null. showNow
        // commits synchronously, so the dialog is in the manager when this returns.
        if (ZMDialogFragment.shouldShow(manager, getTagName(), null)) {
            TabletScheduleDialogFragment dlg = new TabletScheduleDialogFragment();
            Bundle args = new Bundle();
            args.putBoolean("isEditMeeting", isEdit);
            args.putSerializable("meetingItem", meetingItem);
            dlg.setArguments(args);
            dlg.showNow(manager, getTagName());
        }
    }

    /**
     * 关闭键盘
     */
    private void closeKeyboard() {
        // Both guards stop the call on a detached fragment, where the view and window are no
        // longer usable.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        ZmKeyboardUtils.closeSoftKeyboard(activity, getView());
    }

    @Nullable
    private FragmentManager getChildFragmentManagerIfAdded() {
        // Returning null avoids the IllegalStateException that getChildFragmentManager throws on a
        // fragment that is not attached; every caller here copes with null.
        return isAdded() ? getChildFragmentManager() : null;
    }

    private void registerResultListener(@NonNull String routeTag) {
        FragmentManager fm = getChildFragmentManagerIfAdded();
        if (fm == null) {
            return;
        }
        /**
         * 监听内部子 Fragment 的结果
        */
        fm.setFragmentResultListener(routeTag, this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle bundle) {
                onRouteResult(requestKey, bundle);
            }
        });
    }

    private void unregisterResultListener() {
        FragmentManager fm = getChildFragmentManagerIfAdded();
        if (fm == null) {
            return;
        }
        fm.clearFragmentResultListener(ROUTE_TAG);
    }

    private void onRouteResult(@NonNull String tag, @NonNull Bundle bundle) {
        // Guards against keys other than ROUTE_TAG even though only that key is registered.
        if (!tag.equals(ROUTE_TAG)) {
            return;
        }
        String action = bundle.getString(MeetingShortcutHelper.ROUTE_ACTION);
        // Only the close-from-dialog action is acted on; a missing action (null) or any other
        // value is ignored, and calling equals on the constant avoids a null dereference.
        if (MeetingShortcutHelper.ROUTE_ACTION_CLOSE_FROM_DIALOG.equals(action)) {
            MeetingShortcutHelper.handleCloseFromDialog(this, bundle, getTagName());
        }
    }

    @Override
    protected void onMeetingItemSelected(ScheduledMeetingItem meetingItem) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        ZmKeyboardUtils.closeSoftKeyboard(activity, getView());

        // In dialog mode the host callback is told first, then the listener is cleared so that no
        // late route result reaches a fragment being dismissed.
        if (getShowsDialog()) {
            com.belrozo.videobox.fragment.tablet.host.TabletScheduleCallback callback =
                    com.belrozo.videobox.fragment.tablet.host.TabletScheduleCallbackFinder.find(getParentFragmentManager());
            if (callback != null) {
                callback.onScheduled(meetingItem);
            }
            unregisterResultListener();
            dismiss();
        }

        // This runs whether or not the dialog branch ran, so outside IMActivity the host activity
        // also returns RESULT_OK with the item and finishes.
        if (!(activity instanceof IMActivity)) {
            Intent intent = new Intent();
            intent.putExtra("meetingItem", meetingItem);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    public void onContactsSelected(@NonNull MMSelectContactsActivity.SelectContactsParamter parameter) {
        // Each selection callback below follows the same two steps: close the keyboard, then route
        // the payload under this fragment's tag through the child manager, which is null if
        // detached.
        closeKeyboard();
        MeetingShortcutHelper.route(getTagName(), getChildFragmentManagerIfAdded(), parameter);
    }

    @Override
    public void onTrackingFieldSelected(@NonNull TrackingFieldInfo trackingFieldInfo) {
        closeKeyboard();
        MeetingShortcutHelper.route(getTagName(), getChildFragmentManagerIfAdded(), trackingFieldInfo);
    }

    @Override
    public void onDataRegionsSelected(@NonNull DataRegionsParcelItem regionsItem, @Nullable String symbol) {
        closeKeyboard();
        MeetingShortcutHelper.route(getTagName(), getChildFragmentManagerIfAdded(), regionsItem, symbol);
    }

    @Override
    public void onApproveOrBlockRegionsSelected(@NonNull ApproveOrBlockRegionsOptionParcelItem optionItem, @Nullable String symbol) {
        closeKeyboard();
        MeetingShortcutHelper.route(getTagName(), getChildFragmentManagerIfAdded(), optionItem, symbol);
    }

    @Override
    public void onAudioOptionSelected(@NonNull AudioOptionParcelItem audioOptionItem, @Nullable String symbol) {
        closeKeyboard();
        MeetingShortcutHelper.route(getTagName(), getChildFragmentManagerIfAdded(), audioOptionItem, symbol);
    }

    @Override
    public void onBooleanOptionSelected(boolean isChecked, @Nullable String symbol) {
        closeKeyboard();
        MeetingShortcutHelper.route(getTagName(), getChildFragmentManagerIfAdded(), isChecked, symbol);
    }

    @Override
    public void onAuthItemsSelected(@Nullable String id, @Nullable String name,
                                    @Nullable ArrayList<LoginMeetingAuthItem> items, @Nullable String symbol) {
        closeKeyboard();
        MeetingShortcutHelper.route(getTagName(), getChildFragmentManagerIfAdded(), id, name, items, symbol);
    }

    @Override
    public void onResultBundle(@NonNull Bundle bundle) {
        closeKeyboard();
        MeetingShortcutHelper.route(getTagName(), getChildFragmentManagerIfAdded(), bundle);
    }

    @Override
    public void onTemplateSelected(@Nullable TemplateItem templateItem, @Nullable String symbol) {
        closeKeyboard();
        MeetingShortcutHelper.route(getTagName(), getChildFragmentManagerIfAdded(), templateItem, symbol);
    }
}
