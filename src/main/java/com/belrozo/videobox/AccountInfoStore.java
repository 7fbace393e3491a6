package com.belrozo.videobox;

import androidx.annotation.Nullable;

import com.belrozo.videobox.util.PreferenceUtil;

/**
 * The signed-in account kept on the device (its name and token, in the app's preferences); the
 * one made last is the store the app uses.
 */
public class AccountInfoStore {
    public static final String KEY_ACCOUNT_NAME = "account_name";
    public static final String KEY_ACCOUNT_TOKEN = "account_token";

    @Nullable
    private static AccountInfoStore instance;

    public AccountInfoStore() {
        instance = this;
    }

    /** The store, or null while none was made. */
    @Nullable
    public static AccountInfoStore getInstance() {
        return instance;
    }

    public void setAccountInfo(String accountName, String token) {
        PreferenceUtil.saveStringValue(KEY_ACCOUNT_NAME, accountName);
        PreferenceUtil.saveStringValue(KEY_ACCOUNT_TOKEN, token);
    }
}
