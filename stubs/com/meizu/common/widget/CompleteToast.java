// Stand-in for the Flyme UI library com.meizu.common (outside code, not served): a toast that shows
// a "complete" mark (toast_complete) and its text (toast_text) in a dark rounded box.
package com.meizu.common.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meizu.common.R;

public class CompleteToast extends Toast {

    public CompleteToast(Context context) {
        super(context);
    }

    public static CompleteToast makeText(Context context, CharSequence text, int duration) {
        CompleteToast toast = new CompleteToast(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout view = new LinearLayout(context);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(2 * pad, pad, 2 * pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xE6333333);
        bg.setCornerRadius(pad);
        view.setBackground(bg);
        ImageView mark = new ImageView(context);
        mark.setId(R.id.toast_complete);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xFF4CAF50);
        mark.setImageDrawable(dot);
        view.addView(mark, new LinearLayout.LayoutParams(pad, pad));
        TextView textView = new TextView(context);
        textView.setId(R.id.toast_text);
        textView.setPadding(pad, 0, 0, 0);
        textView.setTextColor(0xFFFFFFFF);
        textView.setText(text);
        view.addView(textView);
        toast.setView(view);
        toast.setDuration(duration);
        return toast;
    }
}
