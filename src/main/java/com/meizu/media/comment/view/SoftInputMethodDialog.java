/*
 * A title-less dialog that hosts a CommentToolBar at full window width and lets the window resize
 * for the soft keyboard. Tapping the outside view or pressing back while the input method is up
 * cancels the dialog. Callers reach the bar through getToolBar.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.ResourceIds;

import flyme.support.v7.app.AppCompatDialog;

public class SoftInputMethodDialog extends AppCompatDialog{

    private CommentToolBar toolBar;

    public SoftInputMethodDialog(Context context, int theme) {
        super(context, theme);
        // The feature is requested before initContent calls setContentView, because window
        // features must be set before content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        initContent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.windowAnimations = ResourceIds.DialogStyles.mz_comment_sdk_soft_dialog_style;
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // The window is full width with wrap-content height and leaves the screen behind it
            // undimmed; ADJUST_RESIZE lets the window shrink above the keyboard.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 取消遮罩透明度
        }
    }

    private void initContent() {
        int resId = ResourceIds.CommentLayoutRes. layout_dialog_soft_input_method;
        View contentView = LayoutInflater.from(getContext()).inflate(resId, null);
        setContentView(contentView);

        contentView.findViewById(ResourceIds.CommentIdRes.view_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        toolBar = (CommentToolBar) findViewById(ResourceIds.CommentIdRes.view_toolbar);
        // The background is chosen once from night mode, at construction.
        toolBar.setBackgroundColor(CommentManager.getInstance().isNightMode()
                ? getContext().getResources().getColor(ResourceIds.ColorResources.mz_comment_sdk_content_bg_night)
                : getContext().getResources().getColor(ResourceIds.ColorResources.mz_comment_sdk_content_bg));
        // The pre-IME hook sees back before the keyboard consumes it, so one press cancels the
        // dialog; returning false still lets the event go on to normal handling.
        toolBar.getEditText().setOnKeyPreImeListener(new ImeEditText.KeyPreImeListener() {
            @Override
            public boolean onKeyPreImeEvent(int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    cancel();
                }
                return false;
            }
        });
    }

    public CommentToolBar getToolBar() {
        return toolBar;
    }
}
