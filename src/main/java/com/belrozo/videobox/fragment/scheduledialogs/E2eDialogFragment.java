/*
 * Shows the end-to-end encryption choice as a dialog that outside touches cannot close. When the
 * user decides, the original arguments are copied, the boolean choice and a close-from-dialog
 * route action are added, the bundle is posted under both the PMI edit route key and the tablet
 * schedule route key, and the dialog then dismisses itself.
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
 * 【E2E端到端加密】选择器的对话框
 */
public class E2eDialogFragment extends com.belrozo.videobox.fragment.schedule.ZmBaseE2eFragment {

    /**
     * The class name serves as the tag for the duplicate check in show and for showNow.
     */
    @NonNull
    public static final String getTagName() {
        return E2eDialogFragment.class.getName();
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
        // When embedded rather than shown as an AlertDialog, the view keeps its original padding.
        if (dialog instanceof AlertDialog && getShowsDialog()) {
            // 设置Dialog的视图并留出底部空间
            view.setPadding(0, 0, 0, requireContext().getResources().getDimensionPixelSize(R.dimen.zm_margin_large_size));
            ((AlertDialog) dialog).setView(view);
        }
    }


    /**
     * Nothing is shown when shouldShow returns false; the caller supplies the complete arguments
     * bundle.
     */
    public static void show(@Nullable FragmentManager manager, @NonNull Bundle args) {
        if (ZMDialogFragment.shouldShow(manager, getTagName(), null)) {
            E2eDialogFragment dlg = new E2eDialogFragment();
            dlg.setArguments(args);
            dlg.showNow(manager, getTagName());
        }
    }

    @Override
    protected void onE2eResultSelected(boolean e2eResultSelected) {
        // Missing arguments or a detached fragment mean no result is posted and the dialog stays
        // open.
        Bundle args = getArguments();
        if (args == null || !isAdded()) {
            return;
        }
        // Copying leaves this dialog's arguments unchanged while passing all of them on with the
        // chosen flag, so false is sent explicitly rather than omitted.
        Bundle newArgs = new Bundle(args);
        newArgs.putBoolean(MeetingShortcutHelper.RESULT_E2E, e2eResultSelected);
        // 关闭 Fragment 的标识符
        newArgs.putString(MeetingShortcutHelper.ROUTE_ACTION, MeetingShortcutHelper.ROUTE_ACTION_CLOSE_FROM_DIALOG);

        FragmentManager manager = getFragmentManagerByType(1);
        if (manager != null) {
            // The same bundle goes to both route keys so that either host screen can pick it up.
            manager.setFragmentResult(PmiEditDialogFragment.PMI_EDIT_ROUTE_KEY, newArgs);
            manager.setFragmentResult(TabletScheduleDialogFragment.ROUTE_TAG, newArgs);
        }
        // Dismisses only in dialog mode; an embedded instance stays in place after posting.
        if (getShowsDialog()) {
            // 关闭弹窗
            dismiss();
        }
    }
}
