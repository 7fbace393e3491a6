/*
 * Shows the approve-or-block regions picker as a dialog and returns the chosen option to whichever
 * schedule screen is listening. A selection is copied onto the original arguments with a
 * close-from-dialog route action, posted under both the PMI edit route key and the tablet schedule
 * route key, and then the dialog dismisses itself. Choosing to pick dial-in countries instead
 * builds fresh route arguments and opens the country selector dialog in the parent fragment
 * manager.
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

import com.belrozo.videobox.confapp.meeting.ApproveOrBlockRegionsOptionParcelItem;
import com.belrozo.videobox.fragment.schedule.ZmBaseSelectDialInCountryFragment;
import com.belrozo.videobox.premeeting.MeetingShortcutHelper;
import com.belrozo.videobox.util.DialogSizeUtils;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * 选择【允许或阻止区域】的对话框
 */
public class DialInCountryDialogFragment extends com.belrozo.videobox.fragment.schedule.ZmBaseApproveOrBlockRegionsFragment {

    /**
     * The class name is used both as the duplicate-check tag in show and as the route owner tag
     * when opening the country picker.
     */
    public static final String getTagName() {
        return DialInCountryDialogFragment.class.getName();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Built from the plain context, with no sub-window theme wrapper; outside touches do not
        // close it.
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
        if (dialog instanceof AlertDialog && getShowsDialog()) {
            // 设置Dialog的视图并留出底部空间
            view.setPadding(0, 0, 0, requireContext().getResources().getDimensionPixelSize(R.dimen.zm_margin_large_size));
            ((AlertDialog) dialog).setView(view);
        }
    }


    /**
     * The caller's bundle is used unchanged as the fragment arguments, so it must already hold
     * what the base fragment reads.
     */
    public static void show(@Nullable FragmentManager manager, @NonNull Bundle args) {
        if (ZMDialogFragment.shouldShow(manager, getTagName(), null)) {
            DialInCountryDialogFragment dlg = new DialInCountryDialogFragment();
            dlg.setArguments(args);
            dlg.showNow(manager, getTagName());
        }
    }

    @Override
    protected void onRegionsSelected(@Nullable ApproveOrBlockRegionsOptionParcelItem optionItem) {
        // With no arguments or a detached fragment, nothing is posted and the dialog stays open.
        Bundle args = getArguments();
        if (args == null || !isAdded()) {
            return;
        }
        // Copying leaves this dialog's own arguments untouched; the result therefore carries every
        // original argument plus the chosen item, which may be null.
        Bundle newArgs = new Bundle(args);
        newArgs.putParcelable(
                MeetingShortcutHelper.RESULT_REGIONS, optionItem);
        // 关闭 Fragment 的标识符
        newArgs.putString(MeetingShortcutHelper.ROUTE_ACTION, MeetingShortcutHelper.ROUTE_ACTION_CLOSE_FROM_DIALOG);
        FragmentManager manager = getFragmentManagerByType(1);
        if (manager != null) {
            // Posted under both keys so that whichever screen registered a listener receives it; a
            // key with no listener is kept by the manager until one registers.
            manager.setFragmentResult(PmiEditDialogFragment.PMI_EDIT_ROUTE_KEY, newArgs);
            manager.setFragmentResult(TabletScheduleDialogFragment.ROUTE_TAG, newArgs);
        }
        // When embedded rather than shown as a dialog, the fragment is left in place.
        if (getShowsDialog()) {
            // 关闭弹窗
            super.dismiss();
        }
    }


    @Override
    protected void onDialInCountriesSelected(ArrayList<ZmBaseSelectDialInCountryFragment.DialInCountryItem> countryItems, List<String> lastSelectCountries) {
        if (!isAdded()) {
            return;
        }
        // Starts from an empty bundle, not this dialog's arguments, so nothing from the regions
        // selection is carried to the country picker.
        Bundle args = MeetingShortcutHelper.buildRouteArgs(new Bundle(), getTagName(), MeetingShortcutHelper.REQUEST_DIAL_IN_COUNTRIES, true);
        ArrayList<Parcelable> list = new ArrayList<>();
        // A null countryItems yields an empty list; otherwise each item is converted with
        // toParcelItem, keeping its order.
        if (countryItems != null) {
            for (int i = 0; i < countryItems.size(); i++) {
                list.add(countryItems.get(i).toParcelItem());
            }
        }
        // 传递国家/地区列表
        args.putParcelableArrayList(MeetingShortcutHelper.ARG_DIAL_IN_COUNTRIES, list);
        // Always a non-null list, which is empty when no earlier selection exists.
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
