/*
 * Implements the SDK's in-meeting audio controls by reading the local user's audio status from
 * ZoomMeetingSDKBridgeHelper. Mute, connect and disconnect actions go to the
 * ZoomMeetingSDKAudioHelper singleton, and its integer results are turned into SDK errors by
 * SDKErrorConverter. Most methods check MeetingStateHelper first: local queries use
 * isMeetingActive(false), while actions on other attendees and changes to mute-on-entry require
 * isMeetingReady. Loudspeaker control works on the AudioSessionMgr of the conference instance that
 * GRMgr selects, and setLoudSpeakerStatus uses canSwitchAudioOutput as its gate, so the two always
 * apply the same switching rules. The class holds no state of its own.
 */
package us.zoom.internal.meeting;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.gr.GRMgr;

import org.webrtc.voiceengine.VoiceEngineCompat;
import org.webrtc.voiceengine.a_2;

import us.zoom.androidlib.util.HeadsetUtil;
import us.zoom.androidlib.utils.ZmDeviceUtils;
import us.zoom.confapp.SDKCmmConfStatus;
import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.internal.helper.MeetingStateHelper;
import us.zoom.internal.helper.SDKErrorConverter;
import us.zoom.internal.jni.helper.ZoomMeetingSDKAudioHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKBridgeHelper;
import us.zoom.sdk.InMeetingAudioController;
import us.zoom.sdk.MobileRTCSDKError;

import com.belrozo.videobox.core.conf.ConfAppDelegate;
import com.belrozo.videobox.conference.module.ConfAudioModule;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;

class AudioControllerImpl implements InMeetingAudioController {
    @Override
    public boolean isAudioConnected() {
        if (!MeetingStateHelper.isMeetingActive(false)) {
            return false;
        }
        boolean connected = false;
        CmmUser user = ZoomMeetingSDKBridgeHelper.getInstance().getMyself();
        if (user == null) {
            return false;
        }
        ConfAppProtos.CmmAudioStatus audioStatus = user.getAudioStatusObj();
        if (audioStatus == null) {
            return false;
        }
        // Any audio type other than 2 counts as connected; an inactive meeting, a missing self
        // user or a missing audio status all report false.
        if (2 != audioStatus.getAudiotype()) {
            connected = true;
        }
        return connected;
    }

    @Override
    public boolean isMyAudioMuted() {
        // Outside an active meeting this reports muted (true), but a missing self user or audio
        // status reports not muted (false), so false alone does not prove the microphone is live.
        if (!MeetingStateHelper.isMeetingActive(false)) {
            return true;
        }
        CmmUser user = ZoomMeetingSDKBridgeHelper.getInstance().getMyself();
        if (user == null) {
            return false;
        }
        ConfAppProtos.CmmAudioStatus audioStatus = user.getAudioStatusObj();
        if (audioStatus == null) {
            return false;
        }
        return audioStatus.getIsMuted();
    }

    @Override
    public MobileRTCSDKError muteMyAudio(boolean mute) {
        // Acts on the local user's node id; with no self user it fails before reaching the audio
        // helper, and unlike muteAttendeeAudio it makes no meeting-readiness check.
        CmmUser user = ZoomMeetingSDKBridgeHelper.getInstance().getMyself();
        if (user == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        return SDKErrorConverter.toSDKError(mute ? ZoomMeetingSDKAudioHelper.getInstance().muteAudio(user.getNodeId())
                : ZoomMeetingSDKAudioHelper.getInstance().unmuteAudio(user.getNodeId()));
    }

    @Override
    public boolean isMuteOnEntryOn() {
        return ZoomMeetingSDKAudioHelper.getInstance().isMuteOnEntryOn();
    }

    @Override
    public MobileRTCSDKError setMuteOnEntry(boolean isMuteOnEntry) {
        // Mute-on-entry can only be changed once the meeting is ready, while isMuteOnEntryOn reads
        // it with no state check at all.
        if (MeetingStateHelper.isMeetingReady()) {
            return SDKErrorConverter.toSDKError(ZoomMeetingSDKAudioHelper.getInstance().setMuteOnEntry(isMuteOnEntry));
        }
        return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
    }

    @Override
    public boolean canSwitchAudioOutput() {
        if (!MeetingStateHelper.isMeetingActive(false)) {
            return false;
        }
        // Switching needs a connected conference and an unlocked audio output; if either fails, or
        // the self user or its audio status is missing, the answer is false.
        if (SDKConfUIEventHandler.getInstance().isConfConnected()
                && !ConfAppDelegate.getInstance().isAudioOutputLocked()) {
            CmmUser myself = ZoomMeetingSDKBridgeHelper.getInstance().getMyself();
            if (myself == null) {
                return false;
            }
            ConfAppProtos.CmmAudioStatus audioStatusObj = myself.getAudioStatusObj();
            if (audioStatusObj == null) {
                return false;
            }
            long audiotype = audioStatusObj.getAudiotype();
            int engineState = a_2.a();
            // The value from a_2.a() must be 0, or negative while ConfAudioModule reports a forced
            // audio switch; any positive value blocks switching.
            boolean engineReady = engineState == 0
                    || (engineState < 0 && ConfAudioModule.getInstance().isAudioSwitchForced());
            boolean featureTelephonySupported =
                    ZmDeviceUtils.isFeatureTelephonySupported(VideoBoxApplication.getInstance());
            boolean headsetOn = HeadsetUtil.getInstance().isBluetoothHeadsetOn()
                    || HeadsetUtil.getInstance().isWiredHeadsetOn();
            // All three must hold: the engine condition, telephony support or any Bluetooth or
            // wired headset, and audio type 0 unless the switch is forced. For example, engine 0,
            // no telephony, a wired headset on, type 1 and no forced switch gives false.
            if (engineReady && (featureTelephonySupported || headsetOn)
                    && (audiotype == 0 || ConfAudioModule.getInstance().isAudioSwitchForced())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean getLoudSpeakerStatus() {
        // Picks conference instance 4 when GRMgr reports isInGR, otherwise 1, which is the same
        // choice setLoudSpeakerStatus makes, so get and set act on the same session; no
        // meeting-state check is made here.
        AudioSessionMgr audioSessionMgr =
                ConfContextHolder.getInstance()
                        .getConfInst(GRMgr.getInstance().isInGR() ? 4 : 1)
                        .getAudioObj();
        if (audioSessionMgr == null) {
            return false;
        }
        return audioSessionMgr.getLoudSpeakerStatus();
    }

    @Override
    public MobileRTCSDKError setLoudSpeakerStatus(boolean status) {
        if (!MeetingStateHelper.isMeetingActive(false)) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        int type = 1;
        if (GRMgr.getInstance().isInGR()) {
            type = 4;
        }
        AudioSessionMgr audioSessionMgr = ConfContextHolder.getInstance().getConfInst(type).getAudioObj();
        if (audioSessionMgr == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        // Reuses the output-switching rules, so any condition that makes canSwitchAudioOutput
        // false also rejects this call.
        if (!canSwitchAudioOutput()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        // Turning the loudspeaker off is refused while Bluetooth SCO audio is on and supported;
        // turning it on is still allowed.
        if (!status
                && HeadsetUtil.getInstance().isBluetoothScoAudioOn()
                && VoiceEngineCompat.isBluetoothScoSupported()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        // Stores the preference as 1 or 0, then asks ConfAudioModule to apply it for the same
        // instance type chosen above.
        audioSessionMgr.setPreferedLoudSpeakerStatus(status ? 1 : 0);
        ConfAudioModule.getInstance().applyLoudSpeakerStatus(type);
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    @Override
    public MobileRTCSDKError unmuteAllAttendeeAudio() {
        if (!MeetingStateHelper.isMeetingReady()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        return SDKErrorConverter.toSDKError(ZoomMeetingSDKAudioHelper.getInstance().unmuteAll());
    }

    @Override
    public MobileRTCSDKError muteAllAttendeeAudio(boolean mute) {
        if (!MeetingStateHelper.isMeetingReady()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        // The mute flag is passed through unchanged, so this single call can either mute or unmute
        // everyone.
        return SDKErrorConverter.toSDKError(ZoomMeetingSDKAudioHelper.getInstance().muteAll(mute));
    }

    @Override
    public MobileRTCSDKError muteAttendeeAudio(boolean mute, long userId) {
        if (!MeetingStateHelper.isMeetingReady()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        // Unlike muteMyAudio, this takes the caller's userId as given and checks only that the
        // meeting is ready.
        return SDKErrorConverter.toSDKError(
                mute
                        ? ZoomMeetingSDKAudioHelper.getInstance().muteAudio(userId)
                        : ZoomMeetingSDKAudioHelper.getInstance().unmuteAudio(userId));
    }

    @Override
    public boolean canUnmuteMyAudio() {
        // The helper reports through a one-element out array; if it never writes to it, the
        // default false is returned.
        boolean[] result = new boolean[1];
        ZoomMeetingSDKAudioHelper.getInstance().canUnmuteMyself(result);
        return result[0];
    }

    @Override
    public MobileRTCSDKError disconnectAudio() {
        // No meeting-state check is made; the helper's result is converted as is.
        return SDKErrorConverter.toSDKError(ZoomMeetingSDKAudioHelper.getInstance().disconnectAudio());
    }

    @Override
    public MobileRTCSDKError connectAudioWithVoIP() {
        if (!MeetingStateHelper.isMeetingActive(false)) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        CmmUser user = ZoomMeetingSDKBridgeHelper.getInstance().getMyself();
        if (user == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        ConfAppProtos.CmmAudioStatus audioStatus = user.getAudioStatusObj();
        if (audioStatus == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        long audiotype = audioStatus.getAudiotype();
        // Audio type 0 returns SDKERR_OTHER_ERROR without any call. Type 1 first leaves telephony
        // audio, when a conf status exists, and then connects VoIP. Every other type goes straight
        // to connectVoIP.
        if (0 == audiotype) {
            return MobileRTCSDKError.SDKERR_OTHER_ERROR;
        } else {
            if (1 == audiotype) {
                SDKCmmConfStatus confStatus = ZoomMeetingSDKBridgeHelper.getInstance().getConfStatusObj();
                if (confStatus != null) {
                    confStatus.leaveTelephonyAudio();
                }
            }
            // Only a return of 0 from connectVoIP maps to success; any other value becomes
            // SDKERR_OTHER_ERROR rather than going through SDKErrorConverter.
            if (ZoomMeetingSDKAudioHelper.getInstance().connectVoIP() == 0) {
                return MobileRTCSDKError.SDKERR_SUCCESS;
            }
            return MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }
    }
}
