/*
 * Keeps its own live value, a pair of a string resource id and a duration in milliseconds.
 * showToast overwrites it and the meeting screen observes it through getToast. It does not go
 * through the parent's slots, so it still works after onCleared.
 */
package com.belrozo.videobox.conference.viewmodel.common;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;

import us.zoom.androidlib.mvvm.ZmMutableLiveData;

/**
 * Asks the meeting screen to show a toast: a text and for how many milliseconds.
 */
public class ConfToastViewModel extends ConfViewModelBase {
    @NonNull
    private final ZmMutableLiveData<Pair<Integer, Integer>> toast = new ZmMutableLiveData<>();

    public ConfToastViewModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    public void showToast(@StringRes int textRes, int durationMs) {
        // First is the text resource and second is the milliseconds, the order the observer reads
        // them in.
        toast.setValue(Pair.create(textRes, durationMs));
    }

    @NonNull
    public ZmMutableLiveData<Pair<Integer, Integer>> getToast() {
        return toast;
    }

    @NonNull
    @Override
    protected String getTag() {
        return "ZmConfToastViewModel";
    }
}
