/*
 * Base for model objects tied to a ZmBaseViewModel. It holds that view model from construction and
 * drops the reference in onCleared, after logging under the subclass tag.
 */
package us.zoom.androidlib.mvvm.viewmodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.util.ZMLog;

public abstract class ZmBaseModel {
    @Nullable
    private ZmBaseViewModel mViewModel;

    public ZmBaseModel(@NonNull ZmBaseViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    @NonNull
    protected abstract String getTag();

    public void onCleared() {
        ZMLog.d(this.getTag(), "onCleared");
        this.mViewModel = null;
    }
}
