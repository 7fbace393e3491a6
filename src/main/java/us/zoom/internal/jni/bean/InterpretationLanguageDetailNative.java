package us.zoom.internal.jni.bean;

/**
 * A language of the engine's interpretation catalogue: its abbreviation and its display name.
 */
public class InterpretationLanguageDetailNative {
    public String languageId;
    public String displayName;

    public InterpretationLanguageDetailNative(String languageId, String displayName) {
        this.languageId = languageId;
        this.displayName = displayName;
    }
}
