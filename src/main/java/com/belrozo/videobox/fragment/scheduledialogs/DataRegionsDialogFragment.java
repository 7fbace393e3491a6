/*
 * Shows the meeting data-center region picker as a dialog that outside touches cannot close. When
 * a region set is chosen, the original arguments are copied, the selected item and a
 * close-from-dialog route action are added, the bundle is posted under both the PMI edit route key
 * and the tablet schedule route key, and the dialog dismisses itself.
 */
package com.belrozo.videobox.fragment.scheduledialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.meeting.DataRegionsParcelItem;
import com.belrozo.videobox.premeeting.MeetingShortcutHelper;
import com.belrozo.videobox.util.DialogSizeUtils;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * 【会议数据中心】选择器的对话框
 */
public class DataRegionsDialogFragment extends com.belrozo.videobox.fragment.schedule.ZmBaseDataRegionsFragment {

    /**
     * The class name is used as the tag both for the duplicate check in show and for showNow.
     */
    @NonNull
    public static final String getTagName() {
        return DataRegionsDialogFragment.class.getName();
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
        // Bottom padding is added only when the fragment is really shown as an AlertDialog, not
        // when it is embedded.
        if (dialog instanceof AlertDialog && getShowsDialog()) {
            // 设置Dialog的视图并留出底部空间
            view.setPadding(0, 0, 0, requireContext().getResources().getDimensionPixelSize(R.dimen.zm_margin_large_size));
            ((AlertDialog) dialog).setView(view);
        }
    }


    /**
     * Skips creation when shouldShow returns false; the caller's bundle is used as the arguments
     * unchanged.
     */
    public static void show(@Nullable FragmentManager manager, @NonNull Bundle args) {
        if (ZMDialogFragment.shouldShow(manager, getTagName(), null)) {
            DataRegionsDialogFragment dlg = new DataRegionsDialogFragment();
            dlg.setArguments(args);
            dlg.showNow(manager, getTagName());
        }
    }


    @Override
    protected void onDataRegionsSelected(@NonNull DataRegionsParcelItem dataRegionsParcelItem) {
        // With missing arguments or a detached fragment, no result is sent and the dialog stays
        // open.
        Bundle args = getArguments();
        if (args == null || !isAdded()) {
            return;
        }
        // The copy keeps every original argument next to the selection, so a receiver can read
        // both from one bundle.
        Bundle newArgs = new Bundle(args);
        newArgs.putParcelable(MeetingShortcutHelper.RESULT_DATA_REGIONS, dataRegionsParcelItem);
        // 关闭 Fragment 的标识符
        newArgs.putString(MeetingShortcutHelper.ROUTE_ACTION, MeetingShortcutHelper.ROUTE_ACTION_CLOSE_FROM_DIALOG);
        FragmentManager manager = getFragmentManagerByType(1);
        if (manager != null) {
            // Posted under two keys so that whichever screen is listening gets it; a key without a
            // listener is held by the manager until one registers.
            manager.setFragmentResult(PmiEditDialogFragment.PMI_EDIT_ROUTE_KEY, newArgs);
            manager.setFragmentResult(TabletScheduleDialogFragment.ROUTE_TAG, newArgs);
        }
        if (getShowsDialog()) {
            // 关闭弹窗
            super.dismiss();
        }
    }

}
