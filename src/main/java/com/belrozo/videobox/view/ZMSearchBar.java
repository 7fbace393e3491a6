/*
 * A horizontal bar built in code: a one-line search field that takes the spare width, followed by
 * a clear button. Each text change, the keyboard's editor action and each clear tap go to the one
 * listener set through setOnSearchBarListener. With no listener these are dropped, and the editor
 * action reports itself unhandled. Clearing empties the field first, which fires the text
 * callbacks, and only then calls onClearSearch.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.videomeetings.R;

/**
 * A search field with a clear button: the typing, the keyboard's search action and the clearing
 * go to its listener.
 */
public class ZMSearchBar extends LinearLayout {
    public interface OnSearchBarListener {
        void onClearSearch();

        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(@NonNull Editable s);

        boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent);
    }

    private final EditText editText;

    @Nullable
    private OnSearchBarListener listener;

    public ZMSearchBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        // Single-line keeps the Enter key from adding a line break, so the keyboard shows the
        // search action set on the next line.
        editText.setSingleLine();
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setHint(R.string.zm_hint_search);
        // Zero width with weight 1 gives the field all the width the buttons leave over.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView clear = addButton(R.string.zm_btn_clear);
        clear.setOnClickListener(v -> {
            // Emptying the field before onClearSearch lets the listener already see empty text.
            editText.setText("");
            if (listener != null) {
                listener.onClearSearch();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (listener != null) {
                    listener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.afterTextChanged(s);
                }
            }
        });
        // Returning false when there is no listener lets the field handle the action in its
        // default way.
        editText.setOnEditorActionListener((v, actionId, event) -> listener != null && listener.onEditorAction(v, actionId, event));
    }

    /** Adds a text button after the field. */
    protected TextView addButton(int textRes) {
        TextView button = new TextView(getContext());
        button.setText(textRes);
        // 8 dp in pixels, for example 16 px at density 2.0.
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        addView(button);
        return button;
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setOnSearchBarListener(@Nullable OnSearchBarListener listener) {
        this.listener = listener;
    }
}
