package us.zoom.androidlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A view filling its screen that tells when the soft keyboard opens and closes: the window
 * resizes for the keyboard (adjustResize), so the view loses or regains a large part of its height.
 */
public class ZMKeyboardDetector extends View {
    public interface KeyboardListener {
        void onKeyboardOpen();

        void onKeyboardClosed();
    }

    @Nullable
    private KeyboardListener listener;

    private int fullHeight;

    private boolean keyboardOpen;

    public ZMKeyboardDetector(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboardListener(@Nullable KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fullHeight = Math.max(fullHeight, h);
        boolean open = h < fullHeight * 3 / 4;
        if (open != keyboardOpen) {
            keyboardOpen = open;
            if (listener != null) {
                if (open) {
                    listener.onKeyboardOpen();
                } else {
                    listener.onKeyboardClosed();
                }
            }
        }
    }
}
