package com.belrozo.videobox.conference.viewmodel.common;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.model.ZmDialogFragmentType;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.mainboard.Mainboard;

import us.zoom.androidlib.mvvm.ZmMutableLiveData;
import us.zoom.internal.jni.helper.ZoomMeetingSDKMeetingHelper;

/**
 * The local user's audio button and what the meeting screen is asked to open from the meeting:
 * an in-meeting dialog, the participant list, another meeting by its link.
 */
public class AudioMuteViewModel extends ConfViewModelBase {
    @NonNull
    private final Handler handler = new Handler(Looper.getMainLooper());
    @NonNull
    private final ZmMutableLiveData<ZmDialogFragmentType> dialog = new ZmMutableLiveData<>();
    @NonNull
    private final ZmMutableLiveData<Boolean> returnToPlist = new ZmMutableLiveData<>();

    public AudioMuteViewModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    /** Leaves this meeting for the one the link names. */
    public void joinByUri(@NonNull Uri uri) {
        ZoomMeetingSDKMeetingHelper.getInstance().exitConf(true);
        Mainboard.getMainboard().notifyUrlAction(uri.toString());
    }

    public void returnToPlist() {
        returnToPlist.setValue(true);
    }

    public void showDialog(@NonNull ZmDialogFragmentType type) {
        dialog.setValue(type);
    }

    /** The audio button reads the local user's audio again in {@code delayMs}. */
    public void refreshDelayed(int delayMs) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ZmMutableLiveData<Boolean> liveData = getConfLiveData(ZmConfLiveDataType.AUDIO_STATUS_CHANGED);
                if (liveData != null) {
                    liveData.setValue(true);
                }
            }
        }, delayMs);
    }

    @NonNull
    public ZmMutableLiveData<ZmDialogFragmentType> getDialog() {
        return dialog;
    }

    @NonNull
    public ZmMutableLiveData<Boolean> getReturnToPlist() {
        return returnToPlist;
    }

    @Override
    public void onCleared() {
        handler.removeCallbacksAndMessages(null);
        super.onCleared();
    }

    @NonNull
    @Override
    protected String getTag() {
        return "ZmAudioMuteViewModel";
    }
}
