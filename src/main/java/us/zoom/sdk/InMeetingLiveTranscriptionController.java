/*
 * Declares queries and actions for live transcription, a switch that lets participants ask for
 * transcription to start, and the closed-caption privilege, which can be assigned to or withdrawn
 * from a user id. Status changes, request-setting changes, transcript line changes and incoming
 * requests reach the InMeetingLiveTranscriptionListener objects added here.
 */
package us.zoom.sdk;

import us.zoom.androidlib.util.IListener;

/**
 * Live transcription of the meeting, and the privilege to type its closed captions.
 */
public interface InMeetingLiveTranscriptionController {
    enum MobileRTCLiveTranscriptionStatus {
        MobileRTC_LiveTranscription_Status_Stop,
        MobileRTC_LiveTranscription_Status_Start,
        MobileRTC_LiveTranscription_Status_Connecting
    }

    /**
     * None sits beside Add, Update and Delete, so a listener that switches on this type needs a
     * branch for it too.
     */
    enum MobileRTCLiveTranscriptionOperationType {
        MobileRTC_LiveTranscription_OperationType_None,
        MobileRTC_LiveTranscription_OperationType_Add,
        MobileRTC_LiveTranscription_OperationType_Update,
        MobileRTC_LiveTranscription_OperationType_Delete
    }

    interface InMeetingLiveTranscriptionListener extends IListener {
        void onLiveTranscriptionStatus(MobileRTCLiveTranscriptionStatus status);

        void onRequestLiveTranscriptionStatusChange(boolean enabled);

        /** A transcript line was added, updated or deleted: who spoke and when, not the text. */
        void onLiveTranscriptionMsgReceived(String speaker, long timestamp, MobileRTCLiveTranscriptionOperationType type);

        /** A participant asks the host to start live transcription. */
        void onRequestForLiveTranscriptReceived(long requesterId, boolean isLegalNoticeEnabled);
    }

    boolean isLiveTranscriptionFeatureEnabled();

    boolean canStartLiveTranscription();

    MobileRTCLiveTranscriptionStatus getLiveTranscriptionStatus();

    MobileRTCSDKError startLiveTranscription();

    MobileRTCSDKError stopLiveTranscription();

    MobileRTCSDKError enableRequestLiveTranscription(boolean enable);

    boolean isRequestToStartLiveTranscriptionEnabled();

    MobileRTCSDKError requestToStartLiveTranscription(boolean requestAnonymous);

    boolean isMeetingSupportCC();

    boolean canAssignOthersToSendCC();

    /**
     * Takes a user id, unlike canAssignOthersToSendCC, so the answer can differ from one
     * participant to the next.
     */
    boolean canBeAssignedToSendCC(long userId);

    MobileRTCSDKError assignCCPrivilege(long userId);

    MobileRTCSDKError withdrawCCPrivilege(long userId);

    void addListener(InMeetingLiveTranscriptionListener listener);

    void removeListener(InMeetingLiveTranscriptionListener listener);
}
