package us.zoom.sdk;

/**
 * An interpreter and the two languages it interprets between; not available while the user is
 * not in the meeting.
 */
public interface IInterpreter {
    long getUserID();

    int getLanguageID1();

    int getLanguageID2();

    boolean isAvailable();
}
