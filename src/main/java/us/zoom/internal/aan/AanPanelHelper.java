package us.zoom.internal.aan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import us.zoom.internal.jni.helper.ZoomMeetingSDKAppSignalHelper;
import us.zoom.videomeetings.R;

/**
 * Shows the AAN panel over an activity: the apps that have access to the meeting's content.
 */
public class AanPanelHelper {
    private static WeakReference<AanPanel> shown;

    private AanPanelHelper() {
    }

    /** False when the activity can no longer show a panel. */
    public static boolean showPanel(FragmentActivity activity) {
        if (activity.isFinishing() || activity.getSupportFragmentManager().isStateSaved()) {
            return false;
        }
        hidePanel();
        AanPanel panel = new AanPanel();
        panel.show(activity.getSupportFragmentManager(), AanPanel.class.getName());
        shown = new WeakReference<>(panel);
        return true;
    }

    public static void hidePanel() {
        AanPanel panel = shown == null ? null : shown.get();
        if (panel != null && panel.getFragmentManager() != null) {
            panel.dismissAllowingStateLoss();
        }
        shown = null;
    }

    /** The panel: the names of the apps with access, one a line. */
    public static class AanPanel extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.zm_aan_panel_title)
                    .setMessage(TextUtils.join("\n", ZoomMeetingSDKAppSignalHelper.getInstance().getActiveApps()))
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }
    }
}
