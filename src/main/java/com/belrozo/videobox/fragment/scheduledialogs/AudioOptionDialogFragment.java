/*
 * Shows the audio option picker as a dialog and returns the chosen option to whichever schedule
 * screen is listening. A selection is copied onto the original arguments with a close-from-dialog
 * route action, posted under both the PMI edit route key and the tablet schedule route key, and
 * then the dialog dismisses itself. A close request only dismisses the dialog. Picking dial-in
 * countries builds fresh route arguments and opens the country selector dialog in the parent
 * fragment manager.
 */
package com.belrozo.videobox.fragment.scheduledialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.meeting.AudioOptionParcelItem;
import com.belrozo.videobox.fragment.schedule.ZmBaseSelectDialInCountryFragment;
import com.belrozo.videobox.premeeting.MeetingShortcutHelper;
import com.belrozo.videobox.util.DialogSizeUtils;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * 选择【音频选项】的对话框
 */
public class AudioOptionDialogFragment extends com.belrozo.videobox.fragment.schedule.ZmBaseAudioOptionFragment {

    /**
     * Does nothing when shouldShow returns false; the bundle becomes the fragment's arguments as
     * given, and showNow adds the dialog synchronously.
     */
    public static void show(@Nullable FragmentManager manager, @NonNull Bundle args) {
        if (ZMDialogFragment.shouldShow(manager, getTagName(), null)) {
            AudioOptionDialogFragment dlg = new AudioOptionDialogFragment();
            dlg.setArguments(args);
            dlg.showNow(manager, getTagName());
        }
    }

    /**
     * The class name is used both as the duplicate-check tag and as the route owner tag when
     * opening the country picker.
     */
    public static final String getTagName() {
        return AudioOptionDialogFragment.class.getName();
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
        // Only an actual AlertDialog gets the padded view; when embedded, the layout is left as
        // the base class built it.
        if (dialog instanceof AlertDialog && getShowsDialog()) {
            // 设置Dialog的视图并留出底部空间
            view.setPadding(0, 0, 0, requireContext().getResources().getDimensionPixelSize(R.dimen.zm_margin_large_size));
            ((AlertDialog) dialog).setView(view);
        }
    }

    @Override
    protected void onCloseRequested() {
        // Closes without posting any result, so listeners receive nothing; when embedded, nothing
        // happens.
        if (getShowsDialog()) {
            // 关闭弹窗
            super.dismiss();
        }
    }

    @Override
    protected void onAudioOptionSelected(@Nullable AudioOptionParcelItem parcelItem) {
        // With no arguments or a detached fragment, nothing is posted and the dialog stays open.
        Bundle args = getArguments();
        if (args == null || !isAdded()) {
            return;
        }
        // Copying keeps this dialog's arguments intact; the result carries all original arguments
        // plus the chosen item, which may be null.
        Bundle newArgs = new Bundle(args);
        newArgs.putParcelable(
                MeetingShortcutHelper.RESULT_AUDIO_OPTION, parcelItem);
        // 关闭 Fragment 的标识符
        newArgs.putString(MeetingShortcutHelper.ROUTE_ACTION, MeetingShortcutHelper.ROUTE_ACTION_CLOSE_FROM_DIALOG);
        FragmentManager manager = getFragmentManagerByType(1);
        if (manager != null) {
            // Both keys are posted so that either the PMI edit screen or the tablet schedule
            // screen can receive the same bundle.
            manager.setFragmentResult(PmiEditDialogFragment.PMI_EDIT_ROUTE_KEY, newArgs);
            manager.setFragmentResult(TabletScheduleDialogFragment.ROUTE_TAG, newArgs);
        }
        if (getShowsDialog()) {
            // 关闭弹窗
            super.dismiss();
        }
    }

    @Override
    public void onDialInCountriesSelected(ArrayList<ZmBaseSelectDialInCountryFragment.DialInCountryItem> countryItems, @Nullable List<String> lastSelectCountries) {
        if (!isAdded()) {
            return;
        }
        // Starts from an empty bundle, so none of this dialog's arguments are forwarded to the
        // country picker.
        Bundle args = MeetingShortcutHelper.buildRouteArgs(new Bundle(), getTagName(), MeetingShortcutHelper.REQUEST_DIAL_IN_COUNTRIES, true);
        ArrayList<Parcelable> list = new ArrayList<>();
        // A null countryItems gives an empty list; the items are converted in order with
        // toParcelItem.
        if (countryItems != null) {
            for (int i = 0; i < countryItems.size(); i++) {
                list.add(countryItems.get(i).toParcelItem());
            }
        }
        // 传递国家/地区列表
        args.putParcelableArrayList(MeetingShortcutHelper.ARG_DIAL_IN_COUNTRIES, list);
        // Always a non-null list; it is empty when no earlier selection was passed in.
        ArrayList<String> selectCountries = new ArrayList<>();
        if (lastSelectCountries != null && !lastSelectCountries.isEmpty()) {
            selectCountries.addAll(lastSelectCountries);
        }
        // 传递当前选中的国家/地区
        args.putStringArrayList(MeetingShortcutHelper.ARG_DIAL_IN_SELECT_COUNTRIES, selectCountries);
        // 打开【拨入国家/地区】选择页
        SelectDialInCountryDialogFragment.openDialog(getParentFragmentManager(), args);
    }
}
