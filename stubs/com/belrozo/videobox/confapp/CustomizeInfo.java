package com.belrozo.videobox.confapp;

/**
 * Stand-in for the native engine's record of a text the meeting's owner set to be shown, such as
 * the disclaimer a user reads when joining: its title, its description and how it is shown (type).
 */
public class CustomizeInfo {
    private final String title;
    private final String description;
    private int type;

    public CustomizeInfo(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isEmpty() {
        return (title == null || title.isEmpty()) && (description == null || description.isEmpty());
    }
}
