/*
 * Handles the upgrade prompt for a free meeting. showUpgradePrompt either shows this dialog, when
 * the meeting is a webinar or billing is unsupported, or else launches the billing upgrade flow.
 * onCreateDialog then picks between two non-cancelable notices using the same webinar check.
 * dismissIfShowing finds the dialog by the class-name tag that showUpgradePrompt uses.
 */
package com.belrozo.videobox.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.billing.BillingManager;
import com.belrozo.videobox.billing.UpgradeBillingCallback;
import com.belrozo.videobox.conference.model.integration.IntegrationLaunchInfo;
import com.belrozo.videobox.conference.model.integration.UpgradeActionCodes;
import com.belrozo.videobox.premeeting.ConfStateHelper;
import com.belrozo.videobox.util.DisplayNameUtil;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class UpgradeFreeMeetingDialog extends ZMDialogFragment {
    private static final String TAG = "UpgradeFreeMeetingDialog";

    public static void dismissIfShowing(@Nullable FragmentManager fm) {
        if (fm == null) {
            return;
        }

        ZMDialogFragment dlg = (ZMDialogFragment) fm.findFragmentByTag(UpgradeFreeMeetingDialog.class.getName());
        if (dlg != null) {
            dlg.dismiss();
        }
    }

    public static void showUpgradePrompt(FragmentManager fm) {
        // A webinar or missing billing support shows the dialog, subject to shouldShow for its
        // tag. Otherwise the upgrade integration is launched only when no purchase is already in
        // progress; while a purchase is pending, nothing happens.
        if (ConfStateHelper.isWebinar() || !BillingManager.isBillingSupported()) {
            if (!ZMDialogFragment.shouldShow(fm, UpgradeFreeMeetingDialog.class.getName(), null)) {
                return;
            }
            new UpgradeFreeMeetingDialog().showNow(fm, UpgradeFreeMeetingDialog.class.getName());
        } else if (!BillingManager.isPurchaseInProgress()) {
            // The launch runs from the application object rather than an activity, with
            // FLAG_ACTIVITY_NEW_TASK and an UpgradeBillingCallback; it is skipped when the
            // application instance is null.
            IntegrationLaunchInfo integrationLaunchInfo =
                    new IntegrationLaunchInfo(Intent.FLAG_ACTIVITY_NEW_TASK, UpgradeActionCodes.UPGRADE_FREE_MEETING,
                            new UpgradeBillingCallback());
            if (VideoBoxApplication.getInstance() != null) {
                integrationLaunchInfo.launch(VideoBoxApplication.getInstance());
            }
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        if (activity == null) {
            return createEmptyDialog();
        }

        // The webinar state is read again at creation, so a recreated dialog follows the current
        // state rather than the state at show time.
        if (ConfStateHelper.isWebinar()) {
            return createOutOfTimeDialog(activity);
        }

        return createUpgradeDialog(activity);
    }

    @NonNull
    private Dialog createUpgradeDialog(@NonNull Activity activity) {
        Dialog ret = new ZMAlertDialog.Builder(activity)
                .setTitle(R.string.zm_title_upgrade_third_time_30_minutes_45927)
                .setMessage(getResources().getString(R.string.zm_msg_upgrade_third_time_30_minutes_desc_45927,
                        DisplayNameUtil.getDisplayName()))
                .setCancelable(false)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
        // Together with setCancelable(false), this keeps outside touches and back presses from
        // closing the notice.
        ret.setCanceledOnTouchOutside(false);
        return ret;
    }

    @NonNull
    private Dialog createOutOfTimeDialog(@NonNull Activity activity) {
        // Without account-owner info, the out-of-time notice is replaced by an empty dialog.
        if (ZmStringUtils.isEmptyOrNull(ConfStateHelper.getAccountOwnerInfo())) {
            return createEmptyDialog();
        }

        Dialog ret = new ZMAlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.zm_title_upgrade_third_time_30_minutes_45927)
                .setMessage(getResources()
                        .getString(R.string.zm_webinar_out_of_time_account_owner_msg_232344,
                                DisplayNameUtil.getDisplayName()))
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
        ret.setCanceledOnTouchOutside(false);
        return ret;
    }
}
