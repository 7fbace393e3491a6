/*
 * Builds the transcript search bar on top of ZMSearchBar: a match-count label plus previous, next
 * and cancel buttons, with a 1-based selection kept within the match count. After each search the
 * owner calls updateResultCount. That selects match 1, or 0 when nothing matched, and reports it
 * without reveal. Previous and next wrap around and report with reveal. Cancel clears the text and
 * count, hides the buttons and calls onCancel. The buttons only appear once onSearchFocused is
 * called.
 */
package com.belrozo.videobox.view.sip.livetranscript;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belrozo.videobox.view.ZMSearchBar;

import us.zoom.videomeetings.R;

/**
 * The transcript's search bar: the count of matches with the one selected ("2/5"), previous and
 * next to move through them, and Cancel to leave the search.
 */
public class PBXLiveTranscriptSearchBar extends ZMSearchBar {
    public interface SearchOperateListener {
        /** position is 1-based; 0 selects nothing. reveal: the user moved to it. */
        void onSearchSelected(int position, boolean reveal);

        void onCancel();
    }

    private final TextView countView;
    private final TextView previousView;
    private final TextView nextView;
    private final TextView cancelView;

    @Nullable
    private SearchOperateListener operateListener;

    private int count;
    private int selected;

    public PBXLiveTranscriptSearchBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        countView = new TextView(context);
        addView(countView);
        previousView = addButton(R.string.zm_btn_previous);
        nextView = addButton(R.string.zm_btn_next);
        cancelView = addButton(R.string.zm_btn_cancel);
        // Previous wraps from the first match to the last: with 5 matches, selected 1 becomes 5.
        // From 0 it also goes to count.
        previousView.setOnClickListener(v -> select(selected <= 1 ? count : selected - 1, true));
        // Next wraps from the last match to the first, so 5 of 5 becomes 1. With no matches,
        // select turns that 1 back into 0.
        nextView.setOnClickListener(v -> select(selected >= count ? 1 : selected + 1, true));
        cancelView.setOnClickListener(v -> {
            getEditText().setText("");
            clearResultCount();
            showSearchControls(false);
            if (operateListener != null) {
                operateListener.onCancel();
            }
        });
        // The bar starts with the count label hidden, and the buttons stay hidden until
        // onSearchFocused shows them.
        clearResultCount();
        showSearchControls(false);
    }

    public void setSearchOperateListener(@Nullable SearchOperateListener listener) {
        operateListener = listener;
    }

    /** A new search found count matches: the first is selected. */
    public void updateResultCount(int count) {
        this.count = count;
        select(count > 0 ? 1 : 0, false);
    }

    public void clearResultCount() {
        count = 0;
        selected = 0;
        countView.setVisibility(View.GONE);
    }

    public void onSearchFocused() {
        showSearchControls(true);
    }

    /** Reads out the text of the match the user moved to. */
    public void showSelectedText(@Nullable String text) {
        if (text != null) {
            announceForAccessibility(text);
        }
    }

    /**
     * Any position becomes 0 while count is 0, so an empty result still shows the label with 0 and
     * 0 and tells the listener to select nothing.
     */
    private void select(int position, boolean reveal) {
        if (count == 0) {
            position = 0;
        }
        selected = position;
        countView.setText(getContext().getString(R.string.zm_pbx_transcript_search_count, selected, count));
        countView.setVisibility(View.VISIBLE);
        if (operateListener != null) {
            operateListener.onSearchSelected(selected, reveal);
        }
    }

    private void showSearchControls(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        previousView.setVisibility(visibility);
        nextView.setVisibility(visibility);
        cancelView.setVisibility(visibility);
    }
}
