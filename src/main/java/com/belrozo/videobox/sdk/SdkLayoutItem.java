package com.belrozo.videobox.sdk;

/**
 * One entry of the meeting screen's layout list that SdkConfStateManager keeps.
 */
public class SdkLayoutItem {
}
