package us.zoom.androidlib.app;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.data.event.EventTaskManager;

/**
 * The base of the app's dialogs: an AndroidX DialogFragment with the duplicate check used before
 * showing, a placeholder dialog for when there is nothing to show, and an event task manager that
 * runs engine events against the dialog.
 */
public class ZMDialogFragment extends DialogFragment implements IUIElement {

    /** getFragmentManagerByType: the manager this dialog was added to. */
    private static final int FRAGMENT_MANAGER_PARENT = 1;

    @NonNull
    private final EventTaskManager mEventTaskManager = new EventTaskManager(this, getLifecycle());

    /**
     * Whether a dialog may be shown under tag: not without a fragment manager, and not while a
     * fragment with that tag is already added to it. Every caller passes null for args.
     */
    public static boolean shouldShow(@Nullable FragmentManager fm, String tag, @Nullable Bundle args) {
        if (fm == null) {
            return false;
        }
        Fragment existing = fm.findFragmentByTag(tag);
        return existing == null || !existing.isAdded();
    }

    /** A dialog with no content, for when the fragment has nothing to show. */
    @NonNull
    protected Dialog createEmptyDialog() {
        return new Dialog(requireContext());
    }

    @NonNull
    public EventTaskManager getNonNullEventTaskManagerOrThrowException() {
        return mEventTaskManager;
    }

    /** Type 1 gives the manager this dialog was added to (null while it is not added). */
    @Nullable
    public FragmentManager getFragmentManagerByType(int type) {
        if (type == FRAGMENT_MANAGER_PARENT && isAdded()) {
            return getParentFragmentManager();
        }
        return null;
    }

    /** Closes the dialog; allowStateLoss closes it even after the host saved its state. */
    public void finishFragment(boolean allowStateLoss) {
        if (allowStateLoss) {
            super.dismissAllowingStateLoss();
        } else {
            super.dismiss();
        }
    }
}
