package com.belrozo.videobox.view.sip.livetranscript;

import java.util.ArrayList;
import java.util.List;

/**
 * A transcript line that search looks through: its text, and where the search filter matches it
 * (each match from its position to position plus the filter length).
 */
public class SearchableTranscriptItem extends TranscriptItem {
    private final String text;
    private final List<Integer> matchPositions = new ArrayList<>();
    private int filterLength;

    public SearchableTranscriptItem(String id, String text, String speaker, long time) {
        super(id, speaker, time);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public List<Integer> getMatchPositions() {
        return matchPositions;
    }

    public int getFilterLength() {
        return filterLength;
    }

    public void setFilterLength(int filterLength) {
        this.filterLength = filterLength;
    }
}
