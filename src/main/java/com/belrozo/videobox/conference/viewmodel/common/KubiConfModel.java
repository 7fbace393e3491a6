/*
 * Mirrors the state of a Kubi device into conference LiveData and tells the conference core when
 * the device becomes connected or stops being connected. registerKubiListener adds the listener
 * field to KUBIDeviceController and onCleared removes it, so status callbacks arrive only between
 * those calls. Each callback first refreshes the UI through updateKubiUi and then may send a
 * conference command. Small Bluetooth helpers let the UI check whether the default adapter is on
 * and turn it on.
 */
package com.belrozo.videobox.conference.viewmodel.common;

import android.bluetooth.BluetoothAdapter;

import androidx.annotation.NonNull;

import com.belrozo.nydus.KUBIDeviceController;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.common.data.KubiUiState;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;

import us.zoom.androidlib.mvvm.ZmMutableLiveData;
import us.zoom.videomeetings.R;

public class KubiConfModel extends ConfViewModelBase {

    /**
     * One instance is kept so onCleared can remove the same listener that registerKubiListener
     * added.
     */
    @NonNull
    private KUBIDeviceController.SimpleKubiListener kubiListener = new KUBIDeviceController.SimpleKubiListener() {
        @Override
        public void onKubiManagerStatusChanged(int oldStatus, int newStatus) {
            updateKubiUi();
            // status 4 is the connected state
            if (oldStatus != 4 && newStatus == 4) {
                ConfContextHolder.getInstance().getConfInst().handleConfCmd(65);
            } else if (oldStatus == 4 && newStatus != 4) {
                ConfContextHolder.getInstance().getConfInst().handleConfCmd(66);
            }

        }
    };

    public KubiConfModel(@NonNull ZmBaseConfViewModel viewModel) {
        super(viewModel);
    }

    /**
     * A device with no Bluetooth adapter reports false.
     */
    public boolean isBluetoothEnabled() {
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mAdapter == null) {
            return false;
        }
        return mAdapter.isEnabled();
    }

    public void registerKubiListener() {
        KUBIDeviceController controller = KUBIDeviceController.getInstance();
        if (controller != null) {
            controller.addKubiListener(kubiListener);
        }
    }

    /**
     * Does nothing when there is no adapter or it is already on; the adapter's enable call only
     * starts the change, so the state may not be on right away.
     */
    public void enableBluetooth() {
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mAdapter != null && !mAdapter.isEnabled()) {
            mAdapter.enable();
        }
    }

    public void updateKubiUi() {
        IDefaultConfContext confContext = ConfContextHolder.getInstance().getDefaultConfContext();
        if (confContext == null) {
            return;
        }
        // Publishes only while the conference is connected and the context has Kubi enabled;
        // otherwise the LiveData keeps its last value.
        if (ConfContextHolder.getInstance().getConfStatus().isConfConnected()
                && confContext.isKubiEnabled()) {
            KUBIDeviceController controller = KUBIDeviceController.getInstance();
            if (controller == null) {
                return;
            }
            int status = controller.getKubiStatus();
            KubiUiState uiState = new KubiUiState();
            // Status 1 shows the connected icon with the disconnecting text; any status outside 0
            // to 5 still publishes a KubiUiState with no resources set.
            switch (status) {
                case 4:
                    uiState.setIconRes(R.drawable.zm_ic_kubi_connected);
                    uiState.setTextRes(R.string.zm_kubi_status_connected);
                    break;
                case 1:
                    uiState.setIconRes(R.drawable.zm_ic_kubi_connected);
                    uiState.setTextRes(R.string.zm_kubi_status_disconnecting);
                    break;
                case 0:
                    uiState.setIconRes(R.drawable.zm_ic_kubi_disconnected);
                    uiState.setTextRes(R.string.zm_kubi_status_disconnected);
                    break;
                case 2:
                case 3:
                case 5:
                    uiState.setIconRes(R.drawable.zm_ic_kubi_disconnected);
                    uiState.setTextRes(R.string.zm_kubi_status_connecting);
                    break;
            }

            ZmMutableLiveData<KubiUiState> liveData = getConfLiveData(ZmConfLiveDataType.KUBI_UI_UPDATE);
            if (liveData != null) {
                liveData.setValue(uiState);
            }
        }
    }

    @Override
    public void onCleared() {
        // Removing the listener stops the controller from calling back into a model that has been
        // cleared.
        KUBIDeviceController controller = KUBIDeviceController.getInstance();
        if (controller != null) {
            controller.removeKubiListener(kubiListener);
        }
        super.onCleared();
    }

    @NonNull
    @Override
    protected String getTag() {
        return "ZmKubiConfModel";
    }
}
