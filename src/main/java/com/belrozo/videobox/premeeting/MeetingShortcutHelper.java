package com.belrozo.videobox.premeeting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.confapp.meeting.ApproveOrBlockRegionsOptionParcelItem;
import com.belrozo.videobox.confapp.meeting.AudioOptionParcelItem;
import com.belrozo.videobox.confapp.meeting.DataRegionsParcelItem;
import com.belrozo.videobox.fragment.scheduledialogs.AudioOptionDialogFragment;
import com.belrozo.videobox.fragment.scheduledialogs.DataRegionsDialogFragment;
import com.belrozo.videobox.fragment.scheduledialogs.DialInCountryDialogFragment;
import com.belrozo.videobox.fragment.scheduledialogs.E2eDialogFragment;
import com.belrozo.videobox.fragment.scheduledialogs.JbhTimeDialogFragment;
import com.belrozo.videobox.fragment.scheduledialogs.PmiEditDialogFragment;
import com.belrozo.videobox.fragment.scheduledialogs.ScheduleChooseUserTypeDialogFragment;
import com.belrozo.videobox.fragment.scheduledialogs.ScheduleTemplateDialogFragment;
import com.belrozo.videobox.fragment.scheduledialogs.TabletScheduleDialogFragment;
import com.belrozo.videobox.fragment.scheduledialogs.TimeZoneDialogFragment;
import com.belrozo.videobox.fragment.scheduledialogs.TrackFieldDialogFragment;
import com.belrozo.videobox.ptapp.TemplateItem;
import com.belrozo.videobox.ptapp.TrackingFieldInfo;
import com.belrozo.videobox.ptapp.dataitem.LoginMeetingAuthItem;

import java.util.ArrayList;

/**
 * Routes the option pickers of the schedule screens on a tablet, where they are dialogs. route
 * opens the picker for an option in the host's child fragment manager, with route arguments: the
 * owner's tag, a request code, the current value under the key the picker answers with, and the
 * user (ARG_USER_ID) whose meeting it is. The picker posts a copy of those arguments with its
 * answer and the close-from-dialog route action to the host's route key; the host hands that
 * bundle to handleCloseFromDialog, which gives it to the owner as an activity result with the
 * request code. The owner is the host itself, or a picker that opened a picker of its own in the
 * same manager (the dial-in countries of the audio option, the domains of a user type).
 */
public class MeetingShortcutHelper {
    public static final String ROUTE_ACTION = "route_action";
    public static final String ROUTE_ACTION_CLOSE_FROM_DIALOG = "fragment_route_close_from_dialog";
    public static final String ARG_OWNER_TAG = "route_owner_tag";
    public static final String ARG_REQUEST_CODE = "route_request_code";
    public static final String ARG_SHOW_AS_DIALOG = "route_show_as_dialog";
    public static final String ARG_USER_ID = "arg_user_id";

    public static final int REQUEST_DIAL_IN_COUNTRIES = 1;
    public static final int REQUEST_SPECIFIED_DOMAINS = 2007;
    public static final int REQUEST_TRACKING_FIELD = 2001;
    public static final int REQUEST_DATA_REGIONS = 2002;
    public static final int REQUEST_REGIONS = 2003;
    public static final int REQUEST_AUDIO_OPTION = 2004;
    public static final int REQUEST_E2E = 2005;
    public static final int REQUEST_AUTH = 2006;
    public static final int REQUEST_TEMPLATE = 2008;
    public static final int REQUEST_TIME_ZONE = 2009;
    public static final int REQUEST_JBH_TIME = 2010;

    public static final String RESULT_AUDIO_OPTION = "RESULT_SELECT_AUDIO_OPTION_ITEM";
    public static final String RESULT_DATA_REGIONS = "RESULT_SELECT_DATA_REGIONS_ITEM";
    public static final String RESULT_REGIONS = "RESULT_SELECT_REGIONS_ITEM";
    public static final String RESULT_E2E = "ARG_SELECT_E2E_RESULT_TYPE";
    public static final String RESULT_JBH_TIME = "selected_jbh_time";
    public static final String RESULT_JBH_STATUS = "selected_jbh_status";
    public static final String RESULT_AUTH_ITEM = "extra_meeting_auth_item";
    public static final String RESULT_SPECIFIED_DOMAINS = "extra_specified_domains";
    public static final String RESULT_TEMPLATE = "ARG_SELECT_TEMPLATE_ITEM";
    public static final String RESULT_TIME_ZONE = "time_zone_selected_name";
    public static final String RESULT_TRACKING_FIELD = "RESULT_SELECT_TRACK_FIELD_ITEM";
    public static final String RESULT_ADD_DIAL_IN_COUNTRIES = "RESULT_ARG_ADD_DIALIN_COUNTRIES";
    public static final String RESULT_MINUS_DIAL_IN_COUNTRIES = "RESULT_ARG_MINUS_DIALIN_COUNTRIES";

    public static final String ARG_TRACKING_FIELD = "ARG_TRACKING_FIELD";
    public static final String ARG_AUTH_ID = "ARG_AUTH_ID";
    public static final String ARG_AUTH_NAME = "ARG_AUTH_NAME";
    public static final String ARG_AUTH_ITEMS = "ARG_AUTH_ITEMS";
    public static final String ARG_DIAL_IN_COUNTRIES = "ARG_DIALIN_COUNTRIES";
    public static final String ARG_DIAL_IN_SELECT_COUNTRIES = "ARG_DIALIN_SELECT_COUNTRIES";
    public static final String ARG_DOMAIN_EDIT_LOCK = "extra_domain_edit_lock";

    private MeetingShortcutHelper() {
    }

    @NonNull
    public static Bundle buildRouteArgs(@NonNull Bundle args, @NonNull String ownerTag, int requestCode, boolean showAsDialog) {
        args.putString(ARG_OWNER_TAG, ownerTag);
        args.putInt(ARG_REQUEST_CODE, requestCode);
        args.putBoolean(ARG_SHOW_AS_DIALOG, showAsDialog);
        return args;
    }

    @NonNull
    private static Bundle routeArgs(@NonNull String tag, int requestCode, @Nullable String userId) {
        Bundle args = buildRouteArgs(new Bundle(), tag, requestCode, true);
        args.putString(ARG_USER_ID, userId);
        return args;
    }

    /**
     * Alternative hosts are picked from the signed-in user's contacts. Sign-in is a stand-in that
     * answers "not signed in", so there are none and no picker to open.
     */
    public static void route(@NonNull String tag, @Nullable FragmentManager manager,
                             @NonNull MMSelectContactsActivity.SelectContactsParamter parameter) {
    }

    public static void route(@NonNull String tag, @Nullable FragmentManager manager, @NonNull TrackingFieldInfo field) {
        Bundle args = routeArgs(tag, REQUEST_TRACKING_FIELD, null);
        args.putParcelable(ARG_TRACKING_FIELD, field);
        TrackFieldDialogFragment.openDialog(manager, args);
    }

    public static void route(@NonNull String tag, @Nullable FragmentManager manager,
                             @NonNull DataRegionsParcelItem regions, @Nullable String userId) {
        Bundle args = routeArgs(tag, REQUEST_DATA_REGIONS, userId);
        args.putParcelable(RESULT_DATA_REGIONS, regions);
        DataRegionsDialogFragment.show(manager, args);
    }

    public static void route(@NonNull String tag, @Nullable FragmentManager manager,
                             @NonNull ApproveOrBlockRegionsOptionParcelItem option, @Nullable String userId) {
        Bundle args = routeArgs(tag, REQUEST_REGIONS, userId);
        args.putParcelable(RESULT_REGIONS, option);
        DialInCountryDialogFragment.show(manager, args);
    }

    public static void route(@NonNull String tag, @Nullable FragmentManager manager,
                             @NonNull AudioOptionParcelItem audioOption, @Nullable String userId) {
        Bundle args = routeArgs(tag, REQUEST_AUDIO_OPTION, userId);
        args.putParcelable(RESULT_AUDIO_OPTION, audioOption);
        AudioOptionDialogFragment.show(manager, args);
    }

    /** The one option that is on or off: end-to-end encryption. */
    public static void route(@NonNull String tag, @Nullable FragmentManager manager, boolean isChecked, @Nullable String userId) {
        Bundle args = routeArgs(tag, REQUEST_E2E, userId);
        args.putBoolean(RESULT_E2E, isChecked);
        E2eDialogFragment.show(manager, args);
    }

    public static void route(@NonNull String tag, @Nullable FragmentManager manager, @Nullable String authId,
                             @Nullable String authName, @Nullable ArrayList<LoginMeetingAuthItem> authItems,
                             @Nullable String userId) {
        Bundle args = routeArgs(tag, REQUEST_AUTH, userId);
        args.putString(ARG_AUTH_ID, authId);
        args.putString(ARG_AUTH_NAME, authName);
        args.putParcelableArrayList(ARG_AUTH_ITEMS, authItems);
        ScheduleChooseUserTypeDialogFragment.openDialog(manager, args);
    }

    /**
     * A bundle that names its picker by its request code (the time zone or the join-before-host
     * time) and holds the current value under the picker's key.
     */
    public static void route(@NonNull String tag, @Nullable FragmentManager manager, @NonNull Bundle bundle) {
        int requestCode = bundle.getInt(ARG_REQUEST_CODE);
        Bundle args = buildRouteArgs(new Bundle(bundle), tag, requestCode, true);
        if (requestCode == REQUEST_TIME_ZONE) {
            TimeZoneDialogFragment.openDialog(manager, args);
        } else if (requestCode == REQUEST_JBH_TIME) {
            JbhTimeDialogFragment.show(manager, args);
        }
    }

    public static void route(@NonNull String tag, @Nullable FragmentManager manager,
                             @Nullable TemplateItem template, @Nullable String userId) {
        Bundle args = routeArgs(tag, REQUEST_TEMPLATE, userId);
        args.putParcelable(RESULT_TEMPLATE, template);
        ScheduleTemplateDialogFragment.openDialog(manager, args);
    }

    /**
     * Gives a picker's answer to its owner as an activity result. A bundle with no request code
     * is a request to close the host (handleBackPressed).
     */
    public static void handleCloseFromDialog(@NonNull Fragment host, @NonNull Bundle result, @NonNull String hostTag) {
        String ownerTag = result.getString(ARG_OWNER_TAG);
        if (!result.containsKey(ARG_REQUEST_CODE)) {
            if (host instanceof DialogFragment) {
                ((DialogFragment) host).dismiss();
            }
            return;
        }
        Fragment owner = hostTag.equals(ownerTag) ? host : host.getChildFragmentManager().findFragmentByTag(ownerTag);
        if (owner != null) {
            owner.onActivityResult(result.getInt(ARG_REQUEST_CODE), Activity.RESULT_OK, new Intent().putExtras(result));
        }
    }

    /** Back on a host: it is asked, through its route key, to close. */
    public static void handleBackPressed(@NonNull String tag, @Nullable FragmentManager manager) {
        if (manager == null) {
            return;
        }
        Bundle close = new Bundle();
        close.putString(ROUTE_ACTION, ROUTE_ACTION_CLOSE_FROM_DIALOG);
        close.putString(ARG_OWNER_TAG, tag);
        manager.setFragmentResult(tag.equals(PmiEditDialogFragment.getTagName())
                ? PmiEditDialogFragment.PMI_EDIT_ROUTE_KEY : TabletScheduleDialogFragment.ROUTE_TAG, close);
    }
}
