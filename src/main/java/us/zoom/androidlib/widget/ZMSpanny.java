package us.zoom.androidlib.widget;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import androidx.annotation.NonNull;

/**
 * Text whose parts carry spans: setSpans marks the first occurrence of a part of the text.
 */
public class ZMSpanny extends SpannableStringBuilder {
    public ZMSpanny(@NonNull String text) {
        super(text);
    }

    /** Puts each span over the first occurrence of target; text without it stays plain. */
    public void setSpans(@NonNull String target, @NonNull Object... spans) {
        int start = toString().indexOf(target);
        if (start < 0) {
            return;
        }
        for (Object span : spans) {
            setSpan(span, start, start + target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
