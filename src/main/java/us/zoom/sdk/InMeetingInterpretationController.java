/*
 * Declares the language interpretation feature. It has queries for whether interpretation is
 * enabled or started and whether the local user is an interpreter, and language lookups by list or
 * by integer ID. The host can add, modify or remove an interpreter by user id with two language
 * IDs. Events are set through setEvent, not through add and remove listener calls.
 */
package us.zoom.sdk;

import java.util.List;

/**
 * Language interpretation: the host names interpreters and starts it, a listener joins a
 * language channel, an interpreter picks the language it speaks.
 */
public interface InMeetingInterpretationController {
    boolean isInterpretationEnabled();

    boolean isInterpretationStarted();

    boolean isInterpreter();

    List<IInterpretationLanguage> getAllLanguageList();

    List<IInterpretationLanguage> getAvailableLanguageList();

    IInterpretationLanguage getInterpretationLanguageByID(int languageID);

    List<IInterpreter> getInterpreterList();

    /**
     * Returns a plain boolean, unlike startInterpretation and stopInterpretation, which return a
     * MobileRTCSDKError.
     */
    boolean addInterpreter(long userId, int languageID1, int languageID2);

    boolean modifyInterpreter(long userId, int languageID1, int languageID2);

    boolean removeInterpreter(long userId);

    MobileRTCSDKError startInterpretation();

    MobileRTCSDKError stopInterpretation();

    MobileRTCSDKError joinLanguageChannel(int languageID);

    int getJoinedLanguageID();

    MobileRTCSDKError turnOffMajorAudio();

    MobileRTCSDKError turnOnMajorAudio();

    boolean isMajorAudioTurnOff();

    List<Integer> getInterpreterLans();

    MobileRTCSDKError setInterpreterActiveLan(int languageID);

    int getInterpreterActiveLan();

    void setEvent(IMeetingInterpretationControllerEvent event);
}
