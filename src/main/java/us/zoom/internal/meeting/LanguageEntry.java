package us.zoom.internal.meeting;

import us.zoom.sdk.IInterpretationLanguage;

/**
 * One language of the interpretation catalogue: its public id (its place in the catalogue), its
 * abbreviation, which the engine matches on, and its display name.
 */
class LanguageEntry implements IInterpretationLanguage {
    private final int languageId;
    private final String abbreviation;
    private final String name;

    LanguageEntry(int languageId, String abbreviation, String name) {
        this.languageId = languageId;
        this.abbreviation = abbreviation;
        this.name = name;
    }

    @Override
    public int getLanguageID() {
        return languageId;
    }

    @Override
    public String getLanguageAbbreviations() {
        return abbreviation;
    }

    @Override
    public String getLanguageName() {
        return name;
    }
}
