package com.belrozo.videobox.ptapp.dataitem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.meeting.ScheduleParcelItem;

/**
 * One of the account's ways to let only authenticated users join a meeting. One kind admits the
 * users of specified e-mail domains (a list separated by semicolons), which the account may lock
 * against editing.
 */
public class LoginMeetingAuthItem extends ScheduleParcelItem {
    public static final Creator<LoginMeetingAuthItem> CREATOR = creator(LoginMeetingAuthItem.class);

    public static final int AUTH_TYPE_SPECIFIED_DOMAINS = 1;

    @NonNull
    private final String mAuthId;
    @NonNull
    private final String mAuthName;
    private final int mAuthType;
    @Nullable
    private final String mAuthDomain;
    private final boolean mDomainEditLock;

    public LoginMeetingAuthItem(@NonNull String authId, @NonNull String authName, int authType,
                                @Nullable String authDomain, boolean domainEditLock) {
        mAuthId = authId;
        mAuthName = authName;
        mAuthType = authType;
        mAuthDomain = authDomain;
        mDomainEditLock = domainEditLock;
    }

    @NonNull
    public String getAuthId() {
        return mAuthId;
    }

    @NonNull
    public String getAuthName() {
        return mAuthName;
    }

    public boolean isSpecifiedDomains() {
        return mAuthType == AUTH_TYPE_SPECIFIED_DOMAINS;
    }

    @Nullable
    public String getAuthDomain() {
        return mAuthDomain;
    }

    public boolean isDomainEditLock() {
        return mDomainEditLock;
    }

    /** The same way of authentication with other domains. */
    @NonNull
    public LoginMeetingAuthItem withDomain(@Nullable String authDomain) {
        return new LoginMeetingAuthItem(mAuthId, mAuthName, mAuthType, authDomain, mDomainEditLock);
    }
}
