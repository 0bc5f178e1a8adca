// Stand-in for the Flyme UI library com.meizu.common (outside code, not served): a text view that
// folds a long text to a few lines, ending in an ellipsis and a "more" link that unfolds it.
package com.meizu.common.widget;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class FoldableTextView extends TextView {

    /** Told when the text is unfolded by a click. */
    public interface OnFoldingListener {
        void onUnfold(FoldableTextView view);
    }

    private int foldLines = Integer.MAX_VALUE;
    private OnFoldingListener listener;
    private String ellipsis = "...";
    private String moreText = "";
    private int linkColor = 0xFF198DED;
    private CharSequence fullText = "";
    private boolean folded = true;
    private boolean applying;

    public FoldableTextView(Context context) {
        this(context, null);
    }

    public FoldableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (folded && !fullText.toString().contentEquals(getText())) {
                    folded = false;
                    applying = true;
                    setText(fullText);
                    applying = false;
                    if (listener != null) {
                        listener.onUnfold(FoldableTextView.this);
                    }
                }
            }
        });
    }

    /** Folds to lines lines. */
    public void setFolding(int lines, OnFoldingListener listener) {
        foldLines = lines;
        this.listener = listener;
        requestLayout();
    }

    /** The ellipsis and the link shown at the end of the folded text. */
    public void setFoldText(String ellipsis, String moreText, boolean unused) {
        this.ellipsis = ellipsis == null ? "" : ellipsis;
        this.moreText = moreText == null ? "" : moreText;
    }

    public void setLinkColor(int color) {
        linkColor = color;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!applying) {
            fullText = text == null ? "" : text;
            folded = true;
        }
        super.setText(text, type);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Layout layout = getLayout();
        if (!folded || layout == null || layout.getLineCount() <= foldLines) {
            return;
        }
        int end = layout.getLineEnd(foldLines - 1);
        int cut = Math.max(0, end - ellipsis.length() - moreText.length() - 1);
        SpannableStringBuilder s = new SpannableStringBuilder(fullText.subSequence(0, cut));
        s.append(ellipsis).append(moreText);
        s.setSpan(new ForegroundColorSpan(linkColor), s.length() - moreText.length(), s.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        applying = true;
        setText(s);
        applying = false;
    }
}
