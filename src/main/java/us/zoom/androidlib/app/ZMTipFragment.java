/*
 * Shows a tip as a plain fragment laid over the activity's root content frame rather than as a
 * dialog: show adds it and dismiss removes it, both committing even after the host saved its
 * state.
 */
package us.zoom.androidlib.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.widget.ZMTip;

/**
 * A tip shown over the activity's content, beside the view it points at: the subclass builds it
 * in onCreateTip (null shows nothing).
 */
public abstract class ZMTipFragment extends Fragment {

    @Nullable
    public abstract ZMTip onCreateTip(Context context, LayoutInflater inflater, @Nullable Bundle savedInstanceState);

    public void show(@NonNull FragmentManager fragmentManager, String tag) {
        fragmentManager.beginTransaction().add(android.R.id.content, this, tag).commitAllowingStateLoss();
    }

    public void dismiss() {
        // A fragment that is not added has no parent manager, and getParentFragmentManager would
        // throw, so dismiss then does nothing.
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null tip from the subclass gives a null view, so the fragment is added with nothing on
        // screen.
        return onCreateTip(requireContext(), inflater, savedInstanceState);
    }
}
