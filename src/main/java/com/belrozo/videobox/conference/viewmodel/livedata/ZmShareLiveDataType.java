package com.belrozo.videobox.conference.viewmodel.livedata;

/**
 * The meeting view model's slots about sharing.
 */
public enum ZmShareLiveDataType {
    SHARE_BYPATHEXTENSION,
    PRESENTER_START_SHARE_WEBVIEW,
    SHAREVIEW_ONROTATIONCHANGE
}
