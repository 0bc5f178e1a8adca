// Stand-in for the Flyme UI library com.meizu.common (outside code, not served): a toast that shows
// its text in a dark rounded box.
package com.meizu.common.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import android.widget.Toast;

public class CompleteToast extends Toast {

    public CompleteToast(Context context) {
        super(context);
    }

    public static CompleteToast makeText(Context context, CharSequence text, int duration) {
        CompleteToast toast = new CompleteToast(context);
        TextView view = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(2 * pad, pad, 2 * pad, pad);
        view.setTextColor(0xFFFFFFFF);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xE6333333);
        bg.setCornerRadius(pad);
        view.setBackground(bg);
        view.setText(text);
        toast.setView(view);
        toast.setDuration(duration);
        return toast;
    }
}
