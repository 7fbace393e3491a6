/*
 * Robolectric tests that open each dialog through its static show method on a resumed host
 * activity, then read its title, message and buttons and click them. Showing only queues a
 * fragment transaction, so every lookup idles the main looper first and then finds the dialog by
 * its class name. The host activity and a test-owned list record which listener methods ran, so
 * each test checks the order of callbacks as a list. Several tests ask for a dialog twice to check
 * that the second request adds no second fragment.
 */
package com.belrozo.videobox.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ptapp.AutoLogoffChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;

@RunWith(RobolectricTestRunner.class)
public class NoMeetingDialogsTest {

    /**
     * Host for the rooted-warning dialog; because it implements RootedWarningDialog.Listener, the
     * test can check through its calls list that the dialog reports to its activity.
     */
    public static class HostActivity extends ZMActivity implements RootedWarningDialog.Listener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onCancel() {
            calls.add("cancel");
        }

        @Override
        public void onContinue() {
            calls.add("continue");
        }
    }

    /**
     * Calls recorded by the listeners the test builds itself; the host activity keeps its own
     * separate list.
     */
    private final List<String> calls = new ArrayList<>();
    private HostActivity activity;
    private FragmentManager fm;

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so its fragment manager
        // can commit dialog transactions.
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        fm = activity.getSupportFragmentManager();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles, then takes the fragment under the class's full name and expects its AlertDialog to be
     * showing.
     */
    private AlertDialog shown(Class<?> dialogClass) {
        idle();
        DialogFragment fragment = (DialogFragment) fm.findFragmentByTag(dialogClass.getName());
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String title(Dialog dialog) {
        // The title is read from AppCompat's alertTitle view because these are androidx
        // AlertDialogs.
        return text(dialog, androidx.appcompat.R.id.alertTitle);
    }

    private static String message(Dialog dialog) {
        return text(dialog, android.R.id.message);
    }

    private static String button(AlertDialog dialog, int which) {
        return dialog.getButton(which).getText().toString();
    }

    /**
     * Clicking an AlertDialog button dismisses it by default; idling runs that dismissal, and the
     * assertion checks that the dialog closed.
     */
    private void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    /**
     * Shared by the ConfirmDialog test so that both dialogs it opens append to the same calls
     * list.
     */
    private final ConfirmDialog.ButtonClickListener confirmListener = new ConfirmDialog.ButtonClickListener() {
        @Override
        public void onConfirm() {
            calls.add("confirm");
        }

        @Override
        public void onCancel() {
            calls.add("cancel");
        }
    };

    @Test
    public void confirmDialogTellsTheListener() {
        ConfirmDialog.showDialog(activity, "Leave meeting?", "Others stay in it.", confirmListener);
        AlertDialog dialog = shown(ConfirmDialog.class);
        assertEquals("Leave meeting?", title(dialog));
        assertEquals("Others stay in it.", message(dialog));
        click(dialog, DialogInterface.BUTTON_POSITIVE);

        // Without a positive text both buttons fall back to Continue and Cancel.
        ConfirmDialog.showDialogWithButtons(activity, "Delete?", "It cannot be undone.", null, "Keep", confirmListener);
        dialog = shown(ConfirmDialog.class);
        assertEquals("Continue", button(dialog, DialogInterface.BUTTON_POSITIVE));
        assertEquals("Cancel", button(dialog, DialogInterface.BUTTON_NEGATIVE));
        click(dialog, DialogInterface.BUTTON_NEGATIVE);

        // One entry per click, in click order: the positive button of the first dialog gives
        // confirm, the negative of the second gives cancel.
        assertEquals(Arrays.asList("confirm", "cancel"), calls);
    }

    @Test
    public void withoutFragmentManagerNothingIsShown() {
        // An Application context has no support fragment manager, so nothing is shown and
        // getLatestDialog stays null.
        ConfirmDialog.showDialog(RuntimeEnvironment.getApplication(), "t", "m", confirmListener);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void logOffAlertReachesTheCallbackAndShowsOnce() {
        final List<String> second = new ArrayList<>();
        // Two requests before any idle: only the first callback is ever used, which the empty
        // second list confirms at the end.
        LogOffAlertDialog.showLogOffAlert(activity, "You were idle for an hour.", callback(calls));
        LogOffAlertDialog.showLogOffAlert(activity, "Again", callback(second));
        AlertDialog dialog = shown(LogOffAlertDialog.class);
        // A single fragment after idling shows that the second request was dropped.
        assertEquals(1, fm.getFragments().size());
        assertEquals("Your session has timed out", title(dialog));
        assertEquals("You were idle for an hour.", message(dialog));
        click(dialog, DialogInterface.BUTTON_POSITIVE);

        // Once the first dialog has closed, a new request shows again, so the once-only rule
        // covers only a dialog that is still present.
        LogOffAlertDialog.showLogOffAlert(activity, "Later?", callback(calls));
        click(shown(LogOffAlertDialog.class), DialogInterface.BUTTON_NEGATIVE);
        // The positive button maps to clickSignIn and the negative to clickLater.
        assertEquals(Arrays.asList("signIn", "later"), calls);
        assertTrue(second.isEmpty());
    }

    /**
     * Builds a callback that writes into the given list, so the test can tell the first request's
     * callback from the second's.
     */
    private static AutoLogoffChecker.LogOffAlertCallback callback(final List<String> into) {
        return new AutoLogoffChecker.LogOffAlertCallback() {
            @Override
            public void clickLater() {
                into.add("later");
            }

            @Override
            public void clickSignIn() {
                into.add("signIn");
            }
        };
    }

    @Test
    public void originalSoundDialogShowsOnce() {
        OriginalSoundDialog.showDialog(activity);
        AlertDialog dialog = shown(OriginalSoundDialog.class);
        // Asked again while it is showing; after idling, the manager still holds one fragment.
        OriginalSoundDialog.showDialog(activity);
        idle();
        assertEquals(1, fm.getFragments().size());
        assertEquals("Original sound", title(dialog));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void permissionDeniedDialogNamesThePermission() {
        // An empty permission name shows nothing, so the fragment list stays empty.
        PermissionDeniedDialog.showDialog(fm, "");
        idle();
        assertTrue(fm.getFragments().isEmpty());

        PermissionDeniedDialog.showDialog(fm, Manifest.permission.CAMERA);
        AlertDialog dialog = shown(PermissionDeniedDialog.class);
        assertEquals("Unable to access the camera", title(dialog));
        // Only the start of the message is pinned.
        assertTrue(message(dialog).startsWith("Camera access was denied."));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void upgradeFailedDialogShowsTheCodeUntilDismissed() {
        UpgradeFailedDialog.showError(fm, 5);
        AlertDialog dialog = shown(UpgradeFailedDialog.class);
        assertEquals("Upgrade failed", title(dialog));
        assertEquals("The meeting could not be upgraded. Error code: 5", message(dialog));
        // dismissIfShowing closes the dialog and also removes its fragment, since the manager ends
        // up empty.
        UpgradeFailedDialog.dismissIfShowing(fm);
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(fm.getFragments().isEmpty());
    }

    @Test
    public void rootedWarningTellsTheHostActivity() {
        // Shown twice with an idle in between, so the first dialog is already added when the
        // second call comes.
        RootedWarningDialog.show(activity);
        idle();
        RootedWarningDialog.show(activity);
        idle();
        assertEquals(1, fm.getFragments().size());
        // This dialog uses its own layout buttons rather than AlertDialog buttons, so the test
        // takes the latest shown Dialog and clicks views by id.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(us.zoom.videomeetings.R.id.rooted_warning_dialog_continue_btn).performClick();
        idle();
        assertFalse(dialog.isShowing());

        RootedWarningDialog.show(activity);
        idle();
        ShadowDialog.getLatestDialog().findViewById(us.zoom.videomeetings.R.id.rooted_warning_dialog_quit_btn).performClick();
        idle();
        // The continue button reaches onContinue and the quit button reaches onCancel.
        assertEquals(Arrays.asList("continue", "cancel"), activity.calls);
    }

    @Test
    public void sipCallerIdDialogReachesTheCallback() {
        SipCallerIdDialog.SipDialogCallback callback = new SipCallerIdDialog.SipDialogCallback() {
            @Override
            public void onOkClicked() {
                calls.add("ok");
            }

            @Override
            public void onShowAnywayClicked() {
                calls.add("showAnyway");
            }
        };
        SipCallerIdDialog.showSipCallerIdDialog(activity, callback);
        AlertDialog dialog = shown(SipCallerIdDialog.class);
        assertEquals("Hiding caller ID may not work", title(dialog));
        assertEquals("Show my caller ID", button(dialog, DialogInterface.BUTTON_POSITIVE));
        click(dialog, DialogInterface.BUTTON_POSITIVE);

        SipCallerIdDialog.showSipCallerIdDialog(activity, callback);
        click(shown(SipCallerIdDialog.class), DialogInterface.BUTTON_NEGATIVE);
        // The positive button, labelled Show my caller ID, reaches onShowAnywayClicked; the
        // negative one reaches onOkClicked.
        assertEquals(Arrays.asList("showAnyway", "ok"), calls);
    }
}
