/*
 * Lists the account's authentication ways as a single choice and checks the one whose ID matches
 * the current one. A tap on an ordinary way reports it at once. A tap on a specified-domains way
 * is first remembered in mItemAskingDomains, then the domains are asked for. When the domain list
 * answers, that remembered way comes back with the domains attached and is reported.
 */
package com.belrozo.videobox.fragment.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.premeeting.MeetingShortcutHelper;
import com.belrozo.videobox.ptapp.dataitem.LoginMeetingAuthItem;

import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

/**
 * Picks which authenticated users may join a meeting, among the account's ways (ARG_AUTH_ITEMS;
 * the current one is ARG_AUTH_ID). The way that admits specified domains first asks for the
 * domains; they come back from the domain list as an activity result (REQUEST_SPECIFIED_DOMAINS)
 * and go with that way.
 */
public abstract class ZmBaseScheduleChooseUserTypeFragment extends ZmBaseSchedulePickerFragment {
    /**
     * Filled once in onCreate; getChoices keeps this order, so a list position is also an index
     * here.
     */
    private final List<LoginMeetingAuthItem> mItems = new ArrayList<>();
    @Nullable
    private String mSelectedId;
    @Nullable
    private String mUserId;
    @Nullable
    private LoginMeetingAuthItem mItemAskingDomains;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, the list stays empty and nothing is chosen.
        if (args == null) {
            return;
        }
        List<LoginMeetingAuthItem> items = args.getParcelableArrayList(MeetingShortcutHelper.ARG_AUTH_ITEMS);
        if (items != null) {
            mItems.addAll(items);
        }
        mSelectedId = args.getString(MeetingShortcutHelper.ARG_AUTH_ID);
        mUserId = args.getString(MeetingShortcutHelper.ARG_USER_ID);
    }

    @NonNull
    @Override
    protected CharSequence getPickerTitle() {
        return getString(R.string.zm_schedule_auth);
    }

    @NonNull
    @Override
    protected List<String> getChoices() {
        List<String> names = new ArrayList<>();
        for (LoginMeetingAuthItem item : mItems) {
            names.add(item.getAuthName());
        }
        return names;
    }

    @Override
    protected boolean isChosen(int position) {
        // The item's ID must be non-null because equals is called on it; a null mSelectedId leaves
        // every row unchecked.
        return mItems.get(position).getAuthId().equals(mSelectedId);
    }

    @Override
    protected void onChoiceClicked(int position) {
        LoginMeetingAuthItem item = mItems.get(position);
        if (item.isSpecifiedDomains()) {
            // Remembered so that the domains which come back later can be attached to this same
            // way.
            mItemAskingDomains = item;
            // The way's current domains and its edit lock go to the domain list, with mUserId
            // passed as extData.
            onSpecifiedDomainsChosen(item.getAuthDomain(), item.isDomainEditLock(), mUserId);
        } else {
            onAuthItemChosen(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is ignored unless a specified-domains way was tapped first and the domain
        // list answered OK with data.
        if (requestCode == MeetingShortcutHelper.REQUEST_SPECIFIED_DOMAINS && resultCode == Activity.RESULT_OK
                && data != null && mItemAskingDomains != null) {
            // The returned domains string, which may be null, is attached with withDomain, and
            // that copy is reported as the chosen way.
            onAuthItemChosen(mItemAskingDomains.withDomain(data.getStringExtra(MeetingShortcutHelper.RESULT_SPECIFIED_DOMAINS)));
        }
    }

    protected abstract void onAuthItemChosen(@Nullable LoginMeetingAuthItem selectItem);

    protected abstract void onSpecifiedDomainsChosen(@Nullable String domains, boolean editLock, @Nullable String extData);
}
