package us.zoom.sdk;

/**
 * A question of the webinar's Q&A.
 */
public interface IQAItemInfo {
    String getText();
}
