/*
 * Callbacks on the meeting's interpretation: its start and stop, the interpreters and their
 * languages, and the list of available languages.
 */
package us.zoom.sdk;

import java.util.List;

public interface IMeetingInterpretationControllerEvent {
    void onInterpretationStart();

    void onInterpretationStop();

    void onInterpreterListChanged();

    /**
     * userId is an int here, but IInterpreter.getUserID returns a long.
     */
    void onInterpreterRoleChanged(int userId, boolean isInterpreter);

    /** The local interpreter's language pair changed. */
    void onInterpreterLanguageChanged(int languageID1, int languageID2);

    void onInterpreterActiveLanguageChanged(int userId, int activeLanguageID);

    void onAvailableLanguageListUpdated(List<IInterpretationLanguage> languages);
}
