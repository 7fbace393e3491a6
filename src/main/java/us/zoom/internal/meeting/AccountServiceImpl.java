/*
 * Answers account-level queries for the signed-in user by reading the current user profile and the
 * app singleton on every call, caching nothing. Most getters fetch the profile, pass its own user
 * ID back into a per-user check, and fall back to null, false or a fixed default when no profile
 * exists. Collections are rebuilt on each call: alternative hosts come from an indexed
 * count-and-get loop, dial-in countries have their collections converted to lists, and join
 * domains are split from one delimited string.
 */
package us.zoom.internal.meeting;

import android.text.TextUtils;

import com.belrozo.videobox.ptapp.MeetingInfoProtos.AlterHost;
import com.belrozo.videobox.ptapp.MeetingInfoProtos.AvailableDialinCountry;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUserProfile;

import java.util.ArrayList;
import java.util.List;

import sdk.common.util.convert.CommonUtil;
import us.zoom.sdk.AccountService;
import us.zoom.sdk.Alternativehost;
import us.zoom.sdk.MeetingItem.AudioType;
import us.zoom.sdk.MeetingItem.AutoRecordType;
import us.zoom.sdk.MobileRTCDialinCountry;

public class AccountServiceImpl implements AccountService {

    @Override
    public String getAccountEmail() {
        PTUserProfile profile = PTApp.getInstance().getCurrentUserProfile();
        if (profile != null) {
            return profile.getEmail();
        }
        return null;
    }

    @Override
    public String getAccountName() {
        PTUserProfile profile = PTApp.getInstance().getCurrentUserProfile();
        if (profile != null) {
            return profile.getUserName();
        }
        return null;
    }

    @Override
    public MobileRTCDialinCountry getAvailableDialInCountry() {
        PTUserProfile profile = PTApp.getInstance().getCurrentUserProfile();
        if (profile == null) {
            return null;
        }
        // Country data is looked up for the profile's own user ID; a missing profile or a missing
        // result both give null.
        AvailableDialinCountry c = profile.getAvailableDiallinCountry(profile.getUserID());
        if (c == null) {
            return null;
        }
        // The hash and toll-free flag pass through unchanged, while the selected and full country
        // collections are converted to lists by CommonUtil.
        return new MobileRTCDialinCountry(c.getHash(), c.getIncludedTollfree(),
                CommonUtil.toList(c.getSelectedCountriesList()),
                CommonUtil.toList(c.getAllCountriesList()));
    }

    @Override
    public List<Alternativehost> getCanScheduleForUsersList() {
        int count = PTApp.getInstance().getAltHostCount();
        // A count of zero or below returns null, not an empty list; a positive count whose entries
        // all come back null returns an empty list instead.
        if (count > 0) {
            List<Alternativehost> hosts = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                // Entries are fetched by index from 0 to count-1, and a null entry is skipped, so
                // the list can be shorter than the count.
                AlterHost h = PTApp.getInstance().getAltHostAt(i);
                if (h != null) {
                    Alternativehost host = new Alternativehost(h.getEmail(),
                            h.getFirstName(), h.getLastName(),h.getPicUrl(), h.getPmi());
                    hosts.add(host);
                }
            }
            return hosts;
        }
        return null;
    }

    @Override
    public AudioType getDefaultAudioOption() {
        PTUserProfile profile = PTApp.getInstance().getCurrentUserProfile();
        // VoIP plus telephony is the starting value, and it is also what a missing profile, or a
        // profile matching none of the checks below, returns.
        AudioType type = AudioType.AUDIO_TYPE_VOIP_AND_TELEPHONEY;
        if (profile != null) {
            // The checks run in a fixed order and the first true one wins: a profile with PSTN
            // disabled gets VOIP even if its telephony-default flag is also set, and only after
            // that are the telephony, both and third-party defaults tried.
            if (profile.isDisablePSTN(profile.getUserID())) {
                type = AudioType.AUDIO_TYPE_VOIP;
            } else if (profile.alwaysUseTelephonyAsDefaultAudio(profile.getUserID())) {
                type = AudioType.AUDIO_TYPE_TELEPHONY;
            } else if (profile.alwaysUseBothAsDefaultAudio(profile.getUserID())) {
                type = AudioType.AUDIO_TYPE_VOIP_AND_TELEPHONEY;
            } else if (profile.alwaysUse3rdPartyAsDefaultAudio(profile.getUserID())) {
                type = AudioType.AUDIO_TYPE_THIRD_PARTY_AUDIO;
            }
        }
        return type;
    }

    @Override
    public AutoRecordType getDefaultAutoRecordType() {
        PTUserProfile profile = PTApp.getInstance().getCurrentUserProfile();
        if (profile == null) {
            return AutoRecordType.AutoRecordType_Disabled;
        }
        // Cloud is chosen only when recording is enabled by default; with recording on but cloud
        // off the result is local, and with recording off the cloud flag is never read.
        if (profile.isDefaultEnableRecording(profile.getUserID())) {
            if (profile.isDefaultEnableCloudRecording(profile.getUserID())) {
                return AutoRecordType.AutoRecordType_CloudRecord;
            } else {
                return AutoRecordType.AutoRecordType_LocalRecord;
            }
        }
        return AutoRecordType.AutoRecordType_Disabled;
    }

    @Override
    public List<String> getDefaultCanJoinUserSpecifiedDomains() {
        PTUserProfile profile = PTApp.getInstance().getCurrentUserProfile();
        if (profile != null) {
            String strDomains = profile.getRestrictJoinUserDomains();
            // A null or empty domain string returns null rather than an empty list.
            if (!TextUtils.isEmpty(strDomains)) {
                // Empty pieces from doubled or trailing separators are dropped: "a.com;;b.com;"
                // splits into a.com, an empty string and b.com (split discards the trailing
                // empty), and the filter below leaves [a.com, b.com].
                String[] arrDomains = strDomains.split(";");
                List<String> list = new ArrayList<>();
                for (String str : arrDomains) {
                    if (!TextUtils.isEmpty(str)) {
                        list.add(str);
                    }
                }
                return list;
            }
        }
        return null;
    }

    @Override
    public String getDefaultThirdPartyAudioInfo() {
        PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
        if (userProfile != null) {
            return userProfile.getMyTelephoneInfo(userProfile.getUserID());
        }
        return null;
    }

    @Override
    public boolean isCloudRecordingSupported() {
        PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
        if (userProfile != null) {
            return userProfile.isEnableCloudRecording(userProfile.getUserID());
        }
        return false;
    }

    @Override
    public boolean isEnableJoinBeforeHostByDefault() {
        PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
        if (userProfile != null) {
            return userProfile.alwaysEnableJoinBeforeHostByDefault(userProfile.getUserID());
        }
        return false;
    }

    @Override
    public boolean isHostMeetingInChinaFeatureOn() {
        return PTApp.getInstance().isCNMeetingON();
    }

    @Override
    public boolean isLocalRecordingSupported() {
        PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
        if (userProfile != null) {
            return userProfile.isEnableLocalRecording(userProfile.getUserID());
        }
        return false;
    }

    @Override
    public boolean isSignedInUserMeetingOn() {
        return PTApp.getInstance().isSignedInUserMeetingOn();
    }

    @Override
    public boolean isSpecifiedDomainsCanJoinFeatureOn() {
        return PTApp.getInstance().isSpecifiedDomainsMeetingOn();
    }

    @Override
    public boolean isTelephonySupported() {
        PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
        if (userProfile != null) {
            // This is the inverse of the PSTN-disabled flag that getDefaultAudioOption checks
            // first, so for an existing profile the two agree on whether telephony is available.
            return !userProfile.isDisablePSTN(userProfile.getUserID());
        }
        return false;
    }

    @Override
    public boolean isThirdPartyAudioSupported() {
        PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
        if (userProfile != null) {
            // Support is read from hasSelfTelephony, while the default text itself comes from
            // getMyTelephoneInfo in getDefaultThirdPartyAudioInfo.
            return userProfile.hasSelfTelephony(userProfile.getUserID());
        }
        return false;
    }

    @Override
    public boolean isTurnOnAttendeeVideoByDefault() {
        PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
        if (userProfile != null) {
            return userProfile.alwaysTurnOnAttendeeVideoByDefault(userProfile.getUserID());
        }
        return false;
    }

    @Override
    public boolean isTurnOnHostVideoByDefault() {
        PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
        if (userProfile != null) {
            return userProfile.alwaysTurnOnHostVideoByDefault(userProfile.getUserID());
        }
        return false;
    }

}
