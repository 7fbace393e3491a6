/*
 * Plain value object handed out as an IInterpreter. The interface getters expose the numeric
 * language IDs, the user ID and availability, while protected getters give the language
 * abbreviations and e-mail, and package-private setters update the languages or the user.
 */
package us.zoom.internal.meeting;

import us.zoom.sdk.IInterpreter;

/**
 * Holds one interpreter's user ID, two language IDs and abbreviations, availability and e-mail. Only
 * classes in this package can change it after construction.
 */
public class InterpreterEntry implements IInterpreter {
    private long userId;
    private int languageId1;
    private int languageId2;
    private String language1Abbreviation;
    private String language2Abbreviation;
    private boolean available;
    private String email;

    public InterpreterEntry(long userId, int languageId1, String language1Abbreviation,
                            int languageId2, String language2Abbreviation, boolean available, String email) {
        this.userId = userId;
        this.languageId1 = languageId1;
        this.languageId2 = languageId2;
        this.language1Abbreviation = language1Abbreviation;
        this.language2Abbreviation = language2Abbreviation;
        this.available = available;
        this.email = email;
    }


    /**
     * Replaces both numeric IDs and both abbreviations together; user, availability and e-mail
     * stay unchanged.
     */
    void setLanguages(int languageId1, int languageId2, String language1Abbreviation, String language2Abbreviation) {
        this.languageId1 = languageId1;
        this.languageId2 = languageId2;
        this.language1Abbreviation = language1Abbreviation;
        this.language2Abbreviation = language2Abbreviation;
    }

    /**
     * Returns the first language's abbreviation string, not languageId1; getSecondLanguageID below
     * works the same way for the second language.
     */
    protected String getFirstLanguageID() {
        return language1Abbreviation;
    }

    protected String getSecondLanguageID() {
        return language2Abbreviation;
    }



    @Override
    public int getLanguageID1() {
        return languageId1;
    }

    @Override
    public int getLanguageID2() {
        return languageId2;
    }


    @Override
    public long getUserID() {
        return userId;
    }


    @Override
    public boolean isAvailable() {
        return available;
    }

    /**
     * Assigning a user also marks the interpreter available; after construction nothing in this
     * class sets availability back to false.
     */
    void setUserId(long userId) {
        this.userId = userId;
        this.available = true;
    }


    protected String getUserEmail() {
        return email;
    }
}
