/*
 * Robolectric tests for the tablet schedule form, the personal-meeting edit form and the picker
 * dialogs they open. Dialogs are found by their class's full name: pickers that a form opens live
 * in that form's child fragment manager, while pickers opened by MeetingShortcutHelper.route live
 * in the activity's manager. A MeetingList fragment added in setUp acts as the
 * TabletScheduleCallback on the IM screen, and a results map collects the bundles posted under the
 * schedule and PMI result keys. Each helper that acts idles the main looper afterwards, so
 * assertions see committed transactions and closed dialogs.
 */
package com.belrozo.videobox.fragment.scheduledialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;

import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.confapp.meeting.ApproveOrBlockRegionsOptionParcelItem;
import com.belrozo.videobox.confapp.meeting.AudioOptionParcelItem;
import com.belrozo.videobox.confapp.meeting.DataRegionsParcelItem;
import com.belrozo.videobox.fragment.tablet.host.TabletScheduleCallback;
import com.belrozo.videobox.premeeting.MeetingShortcutHelper;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.TemplateItem;
import com.belrozo.videobox.ptapp.TrackingFieldInfo;
import com.belrozo.videobox.ptapp.dataitem.LoginMeetingAuthItem;
import com.belrozo.videobox.view.ScheduledMeetingItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.sdk.MeetingItem;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class ScheduleDialogsTest {
    /**
     * Result keys the pickers post to; answer() expects the schedule key for every pick and the
     * PMI key only for pickers the PMI form also uses.
     */
    private static final String SCHEDULE_KEY = TabletScheduleDialogFragment.ROUTE_TAG;
    private static final String PMI_KEY = PmiEditDialogFragment.PMI_EDIT_ROUTE_KEY;

    /** The IM screen's list of meetings, which waits for the meeting the tablet dialog schedules. */
    public static class MeetingList extends Fragment implements TabletScheduleCallback {
        /**
         * Each meeting passed to onScheduled, in order; tests check its size to tell a new
         * schedule from an edit.
         */
        final List<ScheduledMeetingItem> scheduled = new ArrayList<>();

        @Override
        public void onScheduled(ScheduledMeetingItem meetingItem) {
            scheduled.add(meetingItem);
        }
    }

    private IMActivity activity;
    private FragmentManager fm;
    private MeetingList meetingList;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(IMActivity.class).setup().get();
        fm = activity.getSupportFragmentManager();
        meetingList = new MeetingList();
        // commitNow adds the list synchronously under the tag meetings, so it is already in the
        // manager before a test shows a dialog.
        fm.beginTransaction().add(meetingList, "meetings").commitNow();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Casts the fragment found under the class name and checks that its Dialog is showing; if it
     * is missing, the failure message names the simple class.
     */
    private static <T extends DialogFragment> T shown(FragmentManager manager, Class<T> type) {
        idle();
        T dialog = type.cast(manager.findFragmentByTag(type.getName()));
        assertNotNull(type.getSimpleName() + " is not shown", dialog);
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    /**
     * Closed means that no fragment remains under the tag, not merely that the dialog is hidden.
     */
    private static void assertClosed(FragmentManager manager, Class<?> type) {
        idle();
        assertNull(type.getSimpleName() + " is still shown", manager.findFragmentByTag(type.getName()));
    }

    /**
     * requireView throws when the fragment has no view, so these helpers work only on fragments
     * that are shown.
     */
    private static void click(Fragment fragment, int id) {
        fragment.requireView().findViewById(id).performClick();
        idle();
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    private static void type(Fragment fragment, int id, String text) {
        ((EditText) fragment.requireView().findViewById(id)).setText(text);
    }

    /**
     * Every picker here lists its choices in a ListView with the id listChoices.
     */
    private static ListView choices(Fragment picker) {
        return picker.requireView().findViewById(R.id.listChoices);
    }

    /**
     * Passes the position as both position and id, then idles so the pick's dismissal and any
     * posted result run.
     */
    private static void pick(Fragment picker, int position) {
        choices(picker).performItemClick(null, position, position);
        idle();
    }

    /**
     * A meeting with only a host id set, which the forms keep as the meeting's host.
     */
    private static ScheduledMeetingItem meetingOf(String hostId) {
        ScheduledMeetingItem item = new ScheduledMeetingItem();
        item.setHostId(hostId);
        return item;
    }

    private TabletScheduleDialogFragment showSchedule(ScheduledMeetingItem item, boolean isEdit) {
        TabletScheduleDialogFragment.show(fm, item, isEdit);
        return shown(fm, TabletScheduleDialogFragment.class);
    }

    // E19: a new meeting, with a time zone picked on the way, goes to the IM screen's list.
    @Test
    public void scheduleHandsTheNewMeetingToTheCallback() {
        TabletScheduleDialogFragment schedule = showSchedule(meetingOf("ann@example.com"), false);
        assertEquals("Schedule meeting", text(schedule, R.id.txtTitle));
        type(schedule, R.id.edtTopic, "Design review");
        type(schedule, R.id.edtDuration, "45");
        type(schedule, R.id.edtPassword, "s3cret");

        // The time zone button opens the picker in the form's child fragment manager, so closing
        // the picker leaves the form up.
        click(schedule, R.id.btnTimeZone);
        TimeZoneDialogFragment timeZones = shown(schedule.getChildFragmentManager(), TimeZoneDialogFragment.class);
        // The choices follow TimeZone.getAvailableIDs() order, so an ID's index in that array is
        // its list position.
        pick(timeZones, Arrays.asList(TimeZone.getAvailableIDs()).indexOf("Asia/Tokyo"));
        assertClosed(schedule.getChildFragmentManager(), TimeZoneDialogFragment.class);
        // Only the end of the label is checked; for the pick above the button ends with the offset
        // and ID, (GMT+09:00) Asia/Tokyo.
        assertTrue(text(schedule, R.id.btnTimeZone).endsWith("(GMT+09:00) Asia/Tokyo"));

        click(schedule, R.id.btnSchedule);
        assertClosed(fm, TabletScheduleDialogFragment.class);
        assertEquals(1, meetingList.scheduled.size());
        ScheduledMeetingItem meeting = meetingList.scheduled.get(0);
        // A new meeting gets a number of at least ten digits.
        assertTrue(meeting.getMeetingNo() >= 1_000_000_000L);
        assertEquals("ann@example.com", meeting.getHostId());
        assertEquals("Design review", meeting.getTopic());
        assertEquals(45, meeting.getDuration());
        assertEquals("s3cret", meeting.getPassword());
        assertEquals("Asia/Tokyo", meeting.getTimeZoneId());
        // On the IM screen the activity keeps running, because the meeting goes to the callback
        // rather than becoming an activity result.
        assertFalse(activity.isFinishing());
    }

    // E19: editing keeps the number, saves through the engine and only closes on the IM screen.
    @Test
    public void editSavesTheMeetingWithoutTellingTheCallback() {
        // Scheduling through the meeting helper first gives the meeting a number, so the edit
        // below targets a meeting the helper already holds.
        ScheduledMeetingItem meeting = PTApp.getInstance().getMeetingHelper().scheduleMeeting(meetingOf("bo"), "bo");
        TabletScheduleDialogFragment schedule = showSchedule(meeting, true);
        assertEquals("Edit meeting", text(schedule, R.id.txtTitle));
        assertEquals("Save", text(schedule, R.id.btnSchedule));
        type(schedule, R.id.edtTopic, "Retro");
        click(schedule, R.id.btnSchedule);
        assertClosed(fm, TabletScheduleDialogFragment.class);
        // An edit does not call onScheduled.
        assertTrue(meetingList.scheduled.isEmpty());
        assertFalse(activity.isFinishing());

        // The engine kept the edit: editing the same meeting again finds it.
        schedule = showSchedule(meeting, true);
        click(schedule, R.id.btnSchedule);
        assertClosed(fm, TabletScheduleDialogFragment.class);

        // A meeting that the user does not have is not saved, and the form stays.
        ScheduledMeetingItem other = meetingOf("bo");
        // The next number up is one this test never scheduled, so the save is refused.
        other.setMeetingNo(meeting.getMeetingNo() + 1);
        schedule = showSchedule(other, true);
        click(schedule, R.id.btnSchedule);
        assertEquals("The meeting could not be saved.", ShadowToast.getTextOfLatestToast());
        // Used here as an assertion that the form is still open after the failed save.
        shown(fm, TabletScheduleDialogFragment.class);
    }

    // E19 outside the IM screen: the meeting is the activity's result, and Cancel cancels.
    @Test
    public void outsideTheImScreenTheMeetingIsTheActivityResult() {
        // This activity is not an IMActivity and holds no MeetingList; here the saved meeting
        // comes back as the activity's result under the meetingItem extra.
        ZMActivity caller = Robolectric.buildActivity(ZMActivity.class).setup().get();
        TabletScheduleDialogFragment.show(caller.getSupportFragmentManager(), meetingOf("cy"), false);
        TabletScheduleDialogFragment schedule = shown(caller.getSupportFragmentManager(), TabletScheduleDialogFragment.class);
        type(schedule, R.id.edtTopic, "Standup");
        click(schedule, R.id.btnSchedule);
        assertTrue(caller.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(caller).getResultCode());
        ScheduledMeetingItem meeting = (ScheduledMeetingItem) shadowOf(caller).getResultIntent().getSerializableExtra("meetingItem");
        assertEquals("Standup", meeting.getTopic());
        assertEquals("cy", meeting.getHostId());

        caller = Robolectric.buildActivity(ZMActivity.class).setup().get();
        // A null meeting is accepted, and Cancel finishes the caller with RESULT_CANCELED.
        TabletScheduleDialogFragment.show(caller.getSupportFragmentManager(), null, false);
        click(shown(caller.getSupportFragmentManager(), TabletScheduleDialogFragment.class), R.id.btnCancel);
        assertTrue(caller.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(caller).getResultCode());
    }

    @Test
    public void withoutAUserSchedulingSaysItNeedsSignInAndBackCloses() {
        // With a null meeting there is no user, so Schedule only shows the sign-in toast and the
        // form stays open.
        TabletScheduleDialogFragment schedule = showSchedule(null, false);
        click(schedule, R.id.btnSchedule);
        assertEquals("Sign in to schedule and edit meetings.", ShadowToast.getTextOfLatestToast());
        shown(fm, TabletScheduleDialogFragment.class);
        assertTrue(meetingList.scheduled.isEmpty());

        // Back closes the form without finishing the IM activity.
        click(schedule, R.id.btnBack);
        assertClosed(fm, TabletScheduleDialogFragment.class);
        assertFalse(activity.isFinishing());
    }

    /**
     * Passes the user id as the ARG_USER_ID argument and shows the form synchronously with showNow
     * under its tag name.
     */
    private PmiEditDialogFragment showPmiEdit(String userId) {
        PmiEditDialogFragment pmiEdit = new PmiEditDialogFragment();
        Bundle args = new Bundle();
        args.putString(MeetingShortcutHelper.ARG_USER_ID, userId);
        pmiEdit.setArguments(args);
        pmiEdit.showNow(fm, PmiEditDialogFragment.getTagName());
        return shown(fm, PmiEditDialogFragment.class);
    }

    // E20: the personal meeting's encryption and audio, picked in routed pickers, are saved.
    @Test
    public void pmiEditSavesTheOptionsItsPickersSet() {
        // The PMI number is read before editing so the test can check that saving keeps it.
        long pmi = PTApp.getInstance().getMeetingHelper().getPmiMeetingItem("dee").getMeetingNo();
        PmiEditDialogFragment pmiEdit = showPmiEdit("dee");
        assertEquals("Personal meeting ID: " + pmi, text(pmiEdit, R.id.txtMeetingNo));
        ViewGroup.MarginLayoutParams info = (ViewGroup.MarginLayoutParams) pmiEdit.requireView().findViewById(R.id.panelInfo).getLayoutParams();
        assertEquals(0, info.getMarginStart());
        // Pickers opened from the form go into its child fragment manager, so they are looked up
        // there.
        FragmentManager pickers = pmiEdit.getChildFragmentManager();

        click(pmiEdit, R.id.btnE2e);
        // Position 1 of the encryption picker is end-to-end encryption, as the button label then
        // shows.
        pick(shown(pickers, E2eDialogFragment.class), 1);
        assertClosed(pickers, E2eDialogFragment.class);
        assertEquals("Encryption: End-to-end encryption", text(pmiEdit, R.id.btnE2e));

        // The audio option opens the country picker, whose answer goes back to the audio option.
        click(pmiEdit, R.id.btnAudioOption);
        AudioOptionDialogFragment audio = shown(pickers, AudioOptionDialogFragment.class);
        click(audio, R.id.btnMore);
        SelectDialInCountryDialogFragment countries = shown(pickers, SelectDialInCountryDialogFragment.class);
        ListView list = choices(countries);
        // Finds Japan by its label rather than by position, so the order of the country list does
        // not matter.
        for (int i = 0; i < list.getCount(); i++) {
            if ("Japan".equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
            }
        }
        // Done closes the country picker and hands its answer back to the audio picker, which
        // stays open for the next pick.
        click(countries, R.id.btnDone);
        assertClosed(pickers, SelectDialInCountryDialogFragment.class);
        // Position 1 of the audio picker gives the telephone type, together with the country JP
        // chosen above.
        pick(shown(pickers, AudioOptionDialogFragment.class), 1);
        assertClosed(pickers, AudioOptionDialogFragment.class);
        assertEquals("Audio: Telephone (JP)", text(pmiEdit, R.id.btnAudioOption));

        click(pmiEdit, R.id.btnSave);
        assertClosed(fm, PmiEditDialogFragment.class);
        ScheduledMeetingItem saved = PTApp.getInstance().getMeetingHelper().getPmiMeetingItem("dee");
        assertEquals(pmi, saved.getMeetingNo());
        assertTrue(saved.isE2e());
        assertEquals(MeetingItem.AudioType.AUDIO_TYPE_TELEPHONY, saved.getAudioOption().getAudioType());
        // The saved audio option keeps the country code JP, not the name Japan shown in the list.
        assertEquals(Arrays.asList("JP"), saved.getAudioOption().getDialInCountries());
    }

    @Test
    public void pmiEditWithoutAUserSaysItNeedsSignIn() {
        // Without arguments there is no user id, so the form shows the sign-in message in place of
        // the meeting number.
        PmiEditDialogFragment pmiEdit = new PmiEditDialogFragment();
        pmiEdit.showNow(fm, PmiEditDialogFragment.getTagName());
        pmiEdit = shown(fm, PmiEditDialogFragment.class);
        assertEquals("Sign in to schedule and edit meetings.", text(pmiEdit, R.id.txtMeetingNo));
        click(pmiEdit, R.id.btnSave);
        assertEquals("Sign in to schedule and edit meetings.", ShadowToast.getTextOfLatestToast());
        click(pmiEdit, R.id.btnCancel);
        assertClosed(fm, PmiEditDialogFragment.class);
    }

    /**
     * Last result bundle for each key; answer() removes the entries so each pick is checked on its
     * own.
     */
    private final Map<String, Bundle> results = new HashMap<>();

    private void listenOnBothKeys() {
        FragmentResultListener listener = new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String key, @NonNull Bundle result) {
                results.put(key, result);
            }
        };
        // The activity is the lifecycle owner and is resumed, so results posted under either key
        // reach the listener.
        fm.setFragmentResultListener(SCHEDULE_KEY, activity, listener);
        fm.setFragmentResultListener(PMI_KEY, activity, listener);
    }

    /** The answer a pick posted: to the schedule key, to the PMI key too where toPmi, then closed. */
    private Bundle answer(Class<? extends DialogFragment> picker, boolean toPmi) {
        // Every pick checked here must have closed its picker and posted to the schedule key.
        assertClosed(fm, picker);
        Bundle answer = results.remove(SCHEDULE_KEY);
        assertNotNull(answer);
        // The PMI key gets a result only from pickers the PMI form also uses; for schedule-only
        // pickers it must stay empty.
        assertEquals(toPmi, results.remove(PMI_KEY) != null);
        // Every answer carries the close-from-dialog route action and the owner tag that was
        // passed to route.
        assertEquals("fragment_route_close_from_dialog", answer.getString("route_action"));
        assertEquals("owner", answer.getString(MeetingShortcutHelper.ARG_OWNER_TAG));
        return answer;
    }

    // E21: each picker, opened as the hosts route it, shows its choices and posts the pick.
    @Test
    public void eachPickerPostsItsPickToTheOpenersKeys() {
        listenOnBothKeys();
        // Routing an audio option item opens the audio picker in the activity's manager, with the
        // item's VOIP type checked at position 0.
        MeetingShortcutHelper.route("owner", fm, new AudioOptionParcelItem(MeetingItem.AudioType.AUDIO_TYPE_VOIP, null), "eve");
        AudioOptionDialogFragment audio = shown(fm, AudioOptionDialogFragment.class);
        assertEquals(4, choices(audio).getCount());
        assertTrue(choices(audio).isItemChecked(0));
        // Position 2 answers VOIP and telephony.
        pick(audio, 2);
        Bundle answer = answer(AudioOptionDialogFragment.class, true);
        assertEquals("eve", answer.getString(MeetingShortcutHelper.ARG_USER_ID));
        assertEquals(MeetingItem.AudioType.AUDIO_TYPE_VOIP_AND_TELEPHONEY,
                answer.<AudioOptionParcelItem>getParcelable("RESULT_SELECT_AUDIO_OPTION_ITEM").getAudioType());

        // The regions are US, EU and JP with US selected; clicking position 1 adds EU, so Done
        // answers US and EU.
        MeetingShortcutHelper.route("owner", fm, new DataRegionsParcelItem(Arrays.asList("US", "EU", "JP"), Arrays.asList("US")), "eve");
        DataRegionsDialogFragment regions = shown(fm, DataRegionsDialogFragment.class);
        pick(regions, 1);
        click(regions, R.id.btnDone);
        assertEquals(Arrays.asList("US", "EU"), answer(DataRegionsDialogFragment.class, true)
                .<DataRegionsParcelItem>getParcelable("RESULT_SELECT_DATA_REGIONS_ITEM").getSelectedRegions());

        // Type 0 with the country FR; picking the row at TYPE_BLOCK switches the type to block and
        // keeps FR.
        MeetingShortcutHelper.route("owner", fm, new ApproveOrBlockRegionsOptionParcelItem(0, Arrays.asList("FR")), "eve");
        pick(shown(fm, DialInCountryDialogFragment.class), ApproveOrBlockRegionsOptionParcelItem.TYPE_BLOCK);
        ApproveOrBlockRegionsOptionParcelItem block = answer(DialInCountryDialogFragment.class, true).getParcelable("RESULT_SELECT_REGIONS_ITEM");
        assertEquals(ApproveOrBlockRegionsOptionParcelItem.TYPE_BLOCK, block.getType());
        assertEquals(Arrays.asList("FR"), block.getCountries());

        // A boolean opens the encryption picker with end-to-end encryption off; position 1 answers
        // true.
        MeetingShortcutHelper.route("owner", fm, false, "eve");
        pick(shown(fm, E2eDialogFragment.class), 1);
        assertTrue(answer(E2eDialogFragment.class, true).getBoolean("ARG_SELECT_E2E_RESULT_TYPE"));

        // A tracking field with the choices R&D and Sales, routed without a user id; position 1
        // answers Sales.
        MeetingShortcutHelper.route("owner", fm, new TrackingFieldInfo("Cost center", Arrays.asList("R&D", "Sales")));
        TrackFieldDialogFragment field = shown(fm, TrackFieldDialogFragment.class);
        assertEquals("Cost center", ((TextView) field.requireView().findViewById(R.id.txtPickerTitle)).getText().toString());
        pick(field, 1);
        assertEquals("Sales", answer(TrackFieldDialogFragment.class, true).getString("RESULT_SELECT_TRACK_FIELD_ITEM"));

        // The join-before-host time, the template and the time zone are the schedule form's only.
        Bundle jbh = new Bundle();
        // A bundle holding only the JBH request code opens the join-before-host time picker, with
        // position 0 checked.
        jbh.putInt(MeetingShortcutHelper.ARG_REQUEST_CODE, MeetingShortcutHelper.REQUEST_JBH_TIME);
        MeetingShortcutHelper.route("owner", fm, jbh);
        JbhTimeDialogFragment jbhTime = shown(fm, JbhTimeDialogFragment.class);
        assertTrue(choices(jbhTime).isItemChecked(0));
        pick(jbhTime, 2);
        answer = answer(JbhTimeDialogFragment.class, false);
        // Position 2 answers the time 5 with the status true.
        assertEquals(5, answer.getInt("selected_jbh_time"));
        assertTrue(answer.getBoolean("selected_jbh_status"));

        MeetingShortcutHelper.route("owner", fm, new TemplateItem("t1", "Board"), "eve");
        ScheduleTemplateDialogFragment templates = shown(fm, ScheduleTemplateDialogFragment.class);
        // With only template t1 given, the list holds just None.
        assertEquals(1, choices(templates).getCount());
        assertEquals("None", choices(templates).getItemAtPosition(0));
        pick(templates, 0);
        // Picking None answers a null template.
        assertNull(answer(ScheduleTemplateDialogFragment.class, false).getParcelable("ARG_SELECT_TEMPLATE_ITEM"));
    }

    // E21: a user type that admits specified domains asks for them in the domain list first.
    @Test
    public void userTypeWithDomainsGoesThroughTheDomainList() {
        TabletScheduleDialogFragment schedule = showSchedule(meetingOf("fay"), false);
        FragmentManager pickers = schedule.getChildFragmentManager();
        LoginMeetingAuthItem domains = new LoginMeetingAuthItem("a2", "Users of some domains",
                LoginMeetingAuthItem.AUTH_TYPE_SPECIFIED_DOMAINS, "example.com", false);
        ArrayList<LoginMeetingAuthItem> items = new ArrayList<>(Arrays.asList(
                new LoginMeetingAuthItem("a1", "Signed-in users", 0, null, false), domains));
        // Calling onAuthItemsSelected directly opens the user-type picker with the current choice
        // a1 checked at position 0.
        schedule.onAuthItemsSelected("a1", "Signed-in users", items, "fay");
        ScheduleChooseUserTypeDialogFragment userType = shown(pickers, ScheduleChooseUserTypeDialogFragment.class);
        assertTrue(choices(userType).isItemChecked(0));
        // Picking a2, whose type is AUTH_TYPE_SPECIFIED_DOMAINS, opens the domain list instead of
        // closing at once.
        pick(userType, 1);

        ScheduleDomainListDialogFragment domainList = shown(pickers, ScheduleDomainListDialogFragment.class);
        // The domain list starts from a2's stored domain.
        assertEquals("example.com", text(domainList, R.id.edtDomains));
        type(domainList, R.id.edtDomains, "example.com;example.org");
        // Done closes both the domain list and the user-type picker below it.
        click(domainList, R.id.btnDone);
        assertClosed(pickers, ScheduleChooseUserTypeDialogFragment.class);
        assertClosed(pickers, ScheduleDomainListDialogFragment.class);
        assertEquals("Only authenticated users can join: Users of some domains", text(schedule, R.id.btnAuth));

        click(schedule, R.id.btnSchedule);
        // The scheduled meeting carries the edited domains, not a2's stored ones.
        LoginMeetingAuthItem auth = meetingList.scheduled.get(0).getAuthItem();
        assertEquals("a2", auth.getAuthId());
        assertEquals("example.com;example.org", auth.getAuthDomain());
    }

    @Test
    public void aPickerWithNoArgumentsPostsNothingAndStays() {
        listenOnBothKeys();
        // Opened with null arguments, the picker still lists every available ID with the device
        // default checked, but a pick posts nothing and the picker stays open.
        TimeZoneDialogFragment.openDialog(fm, null);
        TimeZoneDialogFragment timeZones = shown(fm, TimeZoneDialogFragment.class);
        ListView list = choices(timeZones);
        assertEquals(TimeZone.getAvailableIDs().length, list.getCount());
        assertEquals(TimeZone.getDefault().getID(), TimeZone.getAvailableIDs()[list.getCheckedItemPosition()]);
        pick(timeZones, 0);
        assertTrue(results.isEmpty());
        shown(fm, TimeZoneDialogFragment.class);
    }
}
