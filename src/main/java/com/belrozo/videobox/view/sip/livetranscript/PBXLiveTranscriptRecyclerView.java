/*
 * Shows a call's transcript as a vertical list of text rows, one per TranscriptItem: the speaker
 * and local time, then, for searchable items, the text with its matches marked. Callers replace
 * the whole list with setTranscripts, switch marking with setShowingSearchResult and pick the
 * selected match with setSearchSelected; each of these redraws every row. The scroll listener
 * keeps atBottom, which it reports to the ScrollStateListener only when it changes, and
 * autoScroll, which an upward scroll away from the bottom clears. New transcripts jump to the last
 * row only while autoScroll is set and search mode is off.
 */
package com.belrozo.videobox.view.sip.livetranscript;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

/**
 * The list of a call's transcript: each line with its speaker and time, the search matches marked
 * and the selected one marked more strongly. It follows new lines (auto scroll) while it is at the
 * bottom and not searched; scrolling up or searching stops that until resumeAutoScroll.
 */
public class PBXLiveTranscriptRecyclerView extends RecyclerView {
    public interface ScrollStateListener {
        void onBottomStateChanged(boolean atBottom);
    }

    /**
     * getData returns this live list, so a caller who edits it directly must also refresh the
     * adapter.
     */
    private final List<TranscriptItem> data = new ArrayList<>();
    private boolean showingSearchResult;
    private boolean inSearchMode;
    private boolean autoScroll = true;
    /**
     * Starts true, so the listener first hears of the list when it leaves the bottom.
     */
    private boolean atBottom = true;
    @Nullable
    private Pair<Integer, Integer> searchSelected;
    @Nullable
    private ScrollStateListener scrollStateListener;

    public PBXLiveTranscriptRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new TranscriptAdapter());
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // No room to scroll down means the last row is fully shown; this also holds for a
                // list shorter than the view.
                boolean bottom = !canScrollVertically(1);
                // A negative dy is an upward scroll, and it stops following only when it leaves
                // the bottom.
                if (dy < 0 && !bottom) {
                    autoScroll = false;
                }
                if (bottom != atBottom) {
                    atBottom = bottom;
                    if (scrollStateListener != null) {
                        scrollStateListener.onBottomStateChanged(bottom);
                    }
                }
            }
        });
    }

    public List<TranscriptItem> getData() {
        return data;
    }

    public void setTranscripts(List<TranscriptItem> transcripts) {
        // The whole list is replaced, and all rows are redrawn.
        data.clear();
        data.addAll(transcripts);
        getAdapter().notifyDataSetChanged();
        // The last index, for example position 4 when there are 5 items.
        if (autoScroll && !inSearchMode && !data.isEmpty()) {
            scrollToPosition(data.size() - 1);
        }
    }

    public boolean isShowingSearchResult() {
        return showingSearchResult;
    }

    /** Search results show (marked), or the plain transcript. */
    public void setShowingSearchResult(boolean showing) {
        showingSearchResult = showing;
        if (!showing) {
            // Hiding the results also drops the selection, so showing them again starts with no
            // match selected.
            searchSelected = null;
        }
        getAdapter().notifyDataSetChanged();
    }

    public void setInSearchMode(boolean inSearchMode) {
        // Only stored here; it takes effect at the next setTranscripts.
        this.inSearchMode = inSearchMode;
    }

    public void resumeAutoScroll() {
        autoScroll = true;
        if (!data.isEmpty()) {
            scrollToPosition(data.size() - 1);
        }
    }

    /** The selected match: its item's index in the data and its index among that item's matches. */
    public void setSearchSelected(@Nullable Pair<Integer, Integer> selected) {
        searchSelected = selected;
        getAdapter().notifyDataSetChanged();
        if (selected != null) {
            // first is the item's index in data, so that row is brought into view.
            scrollToPosition(selected.first);
        }
    }

    public void setScrollStateListener(@Nullable ScrollStateListener listener) {
        scrollStateListener = listener;
    }

    private CharSequence render(int position) {
        TranscriptItem item = data.get(position);
        // Header line: speaker, two spaces, the time in the device's 12- or 24-hour format, then a
        // newline; for example "Ann  3:05 PM\n".
        SpannableStringBuilder text = new SpannableStringBuilder(item.getSpeaker() + "  "
                + DateFormat.getTimeFormat(getContext()).format(item.getTime()) + "\n");
        if (item instanceof SearchableTranscriptItem) {
            SearchableTranscriptItem searchable = (SearchableTranscriptItem) item;
            // Match positions are offsets into the item's text, so they are shifted past the
            // header.
            int start = text.length();
            text.append(searchable.getText());
            List<Integer> matches = searchable.getMatchPositions();
            // With search results hidden, the loop adds no marks.
            for (int i = 0; showingSearchResult && i < matches.size(); i++) {
                boolean selected = searchSelected != null && searchSelected.first == position && searchSelected.second == i;
                int color = ContextCompat.getColor(getContext(),
                        selected ? R.color.zm_pbx_transcript_match_selected : R.color.zm_pbx_transcript_match);
                // For example, a 13-character header, a match at 3 and a filter length of 4 mark
                // characters 16 to 19 (end index 20, exclusive).
                int from = start + matches.get(i);
                text.setSpan(new BackgroundColorSpan(color), from, from + searchable.getFilterLength(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }

    /**
     * Reads the outer data list directly, and each row is a plain TextView.
     */
    private class TranscriptAdapter extends Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            int padding = Math.round(8 * getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // ViewHolder is abstract, so an empty anonymous subclass is needed.
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(render(position));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
