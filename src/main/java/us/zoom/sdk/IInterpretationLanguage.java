package us.zoom.sdk;

/**
 * A language of the interpretation catalogue; its id is its place in the catalogue.
 */
public interface IInterpretationLanguage {
    int getLanguageID();

    String getLanguageAbbreviations();

    String getLanguageName();
}
