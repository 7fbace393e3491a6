/*
 * Shows the join-before-host time setting as a dialog that outside touches cannot close. When a
 * time and an enabled flag are chosen, the original arguments are copied, both values and a
 * close-from-dialog route action are added, and the bundle is posted under the tablet schedule
 * route key alone before the dialog dismisses itself.
 */
package com.belrozo.videobox.fragment.scheduledialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.premeeting.MeetingShortcutHelper;
import com.belrozo.videobox.util.DialogSizeUtils;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * 【JbhTime设置】选择器的对话框
 */
public class JbhTimeDialogFragment extends com.belrozo.videobox.fragment.schedule.ZmBaseJbhTimeFragment {

    /**
     * The class name serves as the tag for the duplicate check in show and for showNow.
     */
    @NonNull
    public static final String getTagName() {
        return JbhTimeDialogFragment.class.getName();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // 创建 Dialog
        Dialog dialog = DialogSizeUtils.createDialog(requireContext(), 0.7f);
        // 点击外部区域不关闭 Dialog
        dialog.setCanceledOnTouchOutside(false);
        // 返回 Dialog
        return dialog;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        // Padding is applied and the view set only for a real AlertDialog in dialog mode.
        if (dialog instanceof AlertDialog && getShowsDialog()) {
            // 设置Dialog的视图并留出底部空间
            view.setPadding(0, 0, 0, requireContext().getResources().getDimensionPixelSize(R.dimen.zm_margin_large_size));
            ((AlertDialog) dialog).setView(view);
        }
    }


    /**
     * Skips creation when shouldShow returns false; the bundle is passed through as the arguments.
     */
    public static void show(@Nullable FragmentManager manager, @NonNull Bundle args) {
        if (ZMDialogFragment.shouldShow(manager, getTagName(), null)) {
            JbhTimeDialogFragment dlg = new JbhTimeDialogFragment();
            dlg.setArguments(args);
            dlg.showNow(manager, getTagName());
        }
    }

    @Override
    protected void onJbhTimeSelected(int jbhTime, boolean isEnable) {
        // Missing arguments or a detached fragment mean nothing is posted and the dialog stays
        // open.
        Bundle args = getArguments();
        if (args == null || !isAdded()) {
            return;
        }
        // Both the time and the flag are always written, even when disabled, alongside every
        // original argument.
        Bundle newArgs = new Bundle(args);
        newArgs.putInt(MeetingShortcutHelper.RESULT_JBH_TIME, jbhTime);
        newArgs.putBoolean(MeetingShortcutHelper.RESULT_JBH_STATUS, isEnable);
        // 关闭 Fragment 的标识符
        newArgs.putString(MeetingShortcutHelper.ROUTE_ACTION, MeetingShortcutHelper.ROUTE_ACTION_CLOSE_FROM_DIALOG);

        FragmentManager manager = getFragmentManagerByType(1);
        if (manager != null) {
            // Unlike the other selector dialogs, this result is posted only under the tablet
            // schedule key, so a PMI edit listener never receives it.
            manager.setFragmentResult(TabletScheduleDialogFragment.ROUTE_TAG, newArgs);
        }
        if (getShowsDialog()) {
            // 关闭弹窗
            super.dismiss();
        }
    }
}
