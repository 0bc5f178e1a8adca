/*
 * Text field that reports the back key to a listener before the input method handles it, so a
 * caller can react while the soft keyboard is still showing.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class CommentEditText extends EditText {
	
    public CommentEditText(Context context) {
        super(context);
    }

    public CommentEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CommentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    private OnKeyPreImeListener keyPreImeListener;
    
    public void setOnKeyPreImeListener(OnKeyPreImeListener listener){
    	keyPreImeListener = listener;
    }
    
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Runs for every back-key event passed in, both press and release. The listener cannot
        // consume the event because the super result is always returned.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && keyPreImeListener != null) {
        	keyPreImeListener.onKeyPreIme();
        }
        return super.dispatchKeyEventPreIme(event);
    }
    
    public interface OnKeyPreImeListener {
    	public void onKeyPreIme();
    }

}
