package com.belrozo.videobox.util;

import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.widget.ZMSpanny;
import us.zoom.videomeetings.R;

/**
 * Text views with a link in them.
 */
public class LinkViewUtils {
    private LinkViewUtils() {
    }

    /**
     * The text of contentRes, with title put in its place (%1$s) as a link that opens url; an empty
     * url leaves the title plain.
     */
    @NonNull
    public static View createLinkTextView(@NonNull final ZMActivity activity, @StringRes int contentRes, final String url, final String title) {
        ZMSpanny text = new ZMSpanny(activity.getString(contentRes, title));
        if (url != null && !url.isEmpty()) {
            text.setSpans(title, new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    MessageDialogHelper.openWebPage(activity, url, title);
                }
            });
        }
        TextView view = new TextView(activity);
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.zm_margin_large_size);
        view.setPadding(padding, padding / 2, padding, 0);
        view.setText(text);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }
}
