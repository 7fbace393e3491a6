/*
 * Builds AppCompat alert dialogs through a Builder that copies its settings into the dialog.
 * onCreate then adjusts the views the AlertDialog controller has made. By default a button goes
 * through AlertDialog's own handler, which calls the listener and then dismisses the dialog. With
 * auto-dismiss off, onCreate replaces the click handlers of the positive and negative buttons so
 * that only the listener runs. The vertical option style turns the button bar into a column, and
 * another flag makes links in the message clickable.
 */
package us.zoom.androidlib.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ButtonBarLayout;

/**
 * The app's alert dialog: an AppCompat AlertDialog built by its Builder. A button press runs its
 * listener (which may be null) and dismisses the dialog, unless the builder turned that off. With
 * the vertical option style the buttons are stacked, the positive one on top.
 */
public class ZMAlertDialog extends AlertDialog {

    /**
     * Builder.create sets these flags, and only onCreate reads them, so a change after the dialog
     * is first created has no effect.
     */
    private boolean mVerticalOptionStyle;

    private boolean mAutoClickBtnDismiss = true;

    private boolean mMovementMethod;

    /**
     * A copy of the listener that AlertDialog also holds, kept because the replacement handlers in
     * keepOpenOnClick must call it themselves.
     */
    private DialogInterface.OnClickListener mPositiveListener;

    private DialogInterface.OnClickListener mNegativeListener;

    protected ZMAlertDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate installs the content and makes the buttons, and getButton gives null
        // before that, so every step below must follow it.
        super.onCreate(savedInstanceState);
        if (mVerticalOptionStyle) {
            stackButtons();
        }
        if (!mAutoClickBtnDismiss) {
            // Replacing the button's click listener bypasses AlertDialog's handler, and with it
            // the dismiss. A button given no text stays hidden, so its new handler never fires.
            keepOpenOnClick(BUTTON_POSITIVE, mPositiveListener);
            keepOpenOnClick(BUTTON_NEGATIVE, mNegativeListener);
        }
        TextView message = findViewById(android.R.id.message);
        if (mMovementMethod && message != null) {
            message.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /** The button runs its listener and leaves the dialog open; the listener closes it when it wants. */
    private void keepOpenOnClick(final int which, @Nullable final DialogInterface.OnClickListener listener) {
        Button button = getButton(which);
        if (button == null) {
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the button does nothing at all, so the dialog closes only
                // by back or an outside touch, and then only if it is cancelable.
                if (listener != null) {
                    listener.onClick(ZMAlertDialog.this, which);
                }
            }
        });
    }

    private void stackButtons() {
        Button positive = getButton(BUTTON_POSITIVE);
        ViewParent parent = positive == null ? null : positive.getParent();
        // The bar is changed only when the positive button sits in AppCompat's ButtonBarLayout;
        // otherwise it is left as it is.
        if (!(parent instanceof ButtonBarLayout)) {
            return;
        }
        ButtonBarLayout bar = (ButtonBarLayout) parent;
        // Stacking is turned off first, so ButtonBarLayout's own switch between row and stack does
        // not undo the vertical orientation set next.
        bar.setAllowStacking(false);
        bar.setOrientation(ButtonBarLayout.VERTICAL);
        bar.setGravity(Gravity.END);
        View spacer = bar.findViewById(androidx.appcompat.R.id.spacer);
        if (spacer != null) {
            spacer.setVisibility(View.GONE);
        }
        // The bar holds neutral, spacer, negative, positive: reversed, the positive button leads.
        for (int i = bar.getChildCount() - 2; i >= 0; i--) {
            // bringChildToFront moves a child to the end. Children [neutral, spacer, negative,
            // positive] with i = 2, 1, 0 become [positive, negative, spacer, neutral].
            bar.bringChildToFront(bar.getChildAt(i));
        }
    }

    /**
     * Collects settings and applies them all in create; a setter called twice keeps the last
     * value. Defaults: cancelable, auto-dismiss on, buttons in a row, and theme 0, which lets
     * AppCompat take the alert dialog theme from the context.
     */
    public static class Builder {
        @NonNull
        private final Context mContext;
        @StyleRes
        private int mTheme;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private CharSequence mPositiveText;
        private CharSequence mNegativeText;
        private DialogInterface.OnClickListener mPositiveListener;
        private DialogInterface.OnClickListener mNegativeListener;
        private View mView;
        private boolean mCancelable = true;
        private boolean mVerticalOptionStyle;
        private boolean mAutoClickBtnDismiss = true;
        private boolean mMovementMethod;

        public Builder(@NonNull Context context) {
            mContext = context;
        }

        public Builder setTheme(@StyleRes int theme) {
            mTheme = theme;
            return this;
        }

        public Builder setTitle(@StringRes int titleId) {
            // Each int overload resolves its resource at once with getText, which keeps styled
            // spans; an unknown id throws here rather than at show.
            return setTitle(mContext.getText(titleId));
        }

        public Builder setTitle(@Nullable CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(@StringRes int messageId) {
            return setMessage(mContext.getText(messageId));
        }

        public Builder setMessage(@Nullable CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setPositiveButton(@StringRes int textId, @Nullable DialogInterface.OnClickListener listener) {
            return setPositiveButton(mContext.getText(textId), listener);
        }

        /**
         * If the text is null, create leaves the button out even when a listener is given.
         */
        public Builder setPositiveButton(@Nullable CharSequence text, @Nullable DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(@StringRes int textId, @Nullable DialogInterface.OnClickListener listener) {
            return setNegativeButton(mContext.getText(textId), listener);
        }

        public Builder setNegativeButton(@Nullable CharSequence text, @Nullable DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setView(@Nullable View view) {
            mView = view;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setVerticalOptionStyle(boolean vertical) {
            mVerticalOptionStyle = vertical;
            return this;
        }

        /** False: a button press runs its listener only, and the dialog stays until closed. */
        public Builder setEnableAutoClickBtnDismiss(boolean enable) {
            mAutoClickBtnDismiss = enable;
            return this;
        }

        /** True: the links (clickable spans) in the message respond to taps. */
        public Builder setMovementMethod(boolean movementMethod) {
            mMovementMethod = movementMethod;
            return this;
        }

        @NonNull
        public Dialog create() {
            ZMAlertDialog dialog = new ZMAlertDialog(mContext, mTheme);
            // An empty title or message leaves its panel hidden.
            dialog.setTitle(mTitle);
            dialog.setMessage(mMessage);
            if (mView != null) {
                dialog.setView(mView);
            }
            if (mPositiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, mPositiveText, mPositiveListener);
            }
            if (mNegativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, mNegativeText, mNegativeListener);
            }
            // A dialog that is not cancelable ignores back and outside touches; with auto-dismiss
            // off, a listener must then close it.
            dialog.setCancelable(mCancelable);
            dialog.mVerticalOptionStyle = mVerticalOptionStyle;
            dialog.mAutoClickBtnDismiss = mAutoClickBtnDismiss;
            dialog.mMovementMethod = mMovementMethod;
            dialog.mPositiveListener = mPositiveListener;
            dialog.mNegativeListener = mNegativeListener;
            return dialog;
        }
    }
}
