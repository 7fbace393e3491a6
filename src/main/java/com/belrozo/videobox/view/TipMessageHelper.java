/*
 * Shows a timed tip dialog over the meeting screen, with the tip type as the fragment's tag.
 * showTip puts the title, message and duration into the fragment's arguments, which survive the
 * fragment being recreated. TipFragment reads them when it builds its dialog and schedules its own
 * dismissal on the main thread.
 */
package com.belrozo.videobox.view;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;

/**
 * Shows a tip over the meeting screen for a while, once per tip type (its tag).
 */
public class TipMessageHelper {
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_DURATION = "duration";

    private TipMessageHelper() {
    }

    public static void showTip(@NonNull FragmentManager fm, @NonNull String tipType, @Nullable String title,
                               @NonNull String message, long durationMs) {
        // Nothing is shown when ZMDialogFragment.shouldShow rejects this tag for this fragment
        // manager.
        if (!ZMDialogFragment.shouldShow(fm, tipType, null)) {
            return;
        }
        TipFragment tip = new TipFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putLong(ARG_DURATION, durationMs);
        tip.setArguments(args);
        tip.show(fm, tipType);
    }

    /** The tip, which goes away by itself after its duration. */
    public static class TipFragment extends ZMDialogFragment {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            // The dismissal may fire after the activity has saved its state, so it must not throw
            // there. A recreated dialog runs this again, and the timer restarts from the full
            // duration.
            handler.postDelayed(this::dismissAllowingStateLoss, requireArguments().getLong(ARG_DURATION));
            return new AlertDialog.Builder(requireActivity())
                    .setTitle(requireArguments().getString(ARG_TITLE))
                    .setMessage(requireArguments().getString(ARG_MESSAGE))
                    .create();
        }

        @Override
        public void onDestroy() {
            // A null token removes every pending callback of this handler, so the dismissal never
            // runs on a destroyed fragment.
            handler.removeCallbacksAndMessages(null);
            super.onDestroy();
        }
    }
}
