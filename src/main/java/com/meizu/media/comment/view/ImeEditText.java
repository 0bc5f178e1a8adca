/*
 * An EditText that lets one listener take over key events before the input method sees them.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class ImeEditText extends EditText {
    public ImeEditText(Context context) {
        super(context);
    }

    public ImeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface KeyPreImeListener {
        public boolean onKeyPreImeEvent(int keyCode, KeyEvent event);
    }

    private KeyPreImeListener keyPreImeListener;

    public void setOnKeyPreImeListener(KeyPreImeListener listener) {
        this.keyPreImeListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // With a listener set, super.onKeyPreIme is skipped and the listener's return value
        // decides whether the event is consumed; setting null brings back the default handling.
        if (keyPreImeListener != null) {
            return keyPreImeListener.onKeyPreImeEvent(keyCode, event);
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
