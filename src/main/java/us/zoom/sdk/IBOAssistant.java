package us.zoom.sdk;

/**
 * The assistant's part: joining any room and leaving it.
 */
public interface IBOAssistant {
    boolean joinBO(String boId);

    boolean leaveBO();
}
