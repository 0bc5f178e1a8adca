/*
 * Shows one sub-comment as a clickable "name:" span followed by a clickable content span, cut to
 * three lines with "..." when longer. setText and setContent keep the raw text and the buffer
 * type, and every rebuild runs getNewTextByConfig. That method measures the raw text at the
 * available width and hands the result to buildSpannedText. Rebuilds happen on setText, on the
 * first measure after creation or a configuration change, and on the first global layout after
 * updateTheme. setData must come before the text, because until comment is set the raw text is
 * shown unformatted. Touches go through SpanMovementMethod, which tracks the span pressed on
 * ACTION_DOWN, and onTouchEvent consumes events only while one is pressed.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.ResourceIds.ColorResources;
import com.meizu.media.comment.bean.CommentBean;

public class SubCommentTextView extends CommentNotLongClickTextView {
    private SubCommentLayout.SubCommentClickListener clickListener;
    private CommentBean comment;
    private int titleColor;
    private int contentColor;
    private long userId;
    private CharSequence text;
    /**
     * Width captured on the first measure; zero means not yet captured, and a configuration change
     * resets it to zero.
     */
    private int cachedWidth = 0;
    private BufferType bufferType = BufferType.NORMAL;
    private int lineCount = -1;
    private TextPaint textPaint;
    private Layout layout;
    private int availableWidth = 0;
    /**
     * Start index of the slice of the raw text that is kept when truncating.
     */
    private int startOffset = 0;

    public SubCommentTextView(Context context) {
        super(context);
    }

    public SubCommentTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubCommentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateTheme();
    }

    /**
     * Picks color resource ids for night or day mode; when the user center cannot be opened, the
     * title color is replaced by the unclickable-name color. The colors are resolved at draw time,
     * so the spans use the current values on the next redraw.
     */
    public void updateTheme() {
        boolean isTitle = CommentManager.getInstance().isNightMode();
        boolean isOpenUserCenter = CommentManager.getInstance().canOpenUserCenter();
        titleColor = isTitle ? ColorResources.sub_comment_title_text_color_night : ColorResources.sub_comment_title_text_color;
        if (!isOpenUserCenter) {
            titleColor = isTitle ? ColorResources.user_name_unclickable_color_night : ColorResources.user_name_unclickable_color;
        }
        contentColor = isTitle ? ColorResources.sub_comment_content_text_color_night : ColorResources.sub_comment_content_text_color;

        ViewTreeObserver observer = getViewTreeObserver();
        // One-shot listener that removes itself, then rebuilds the text once a layout pass has
        // given the view a real width. Each call to updateTheme registers a new one.
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = getViewTreeObserver();
                // removeOnGlobalLayoutListener exists only from API 16; older releases use the
                // older name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    obs.removeOnGlobalLayoutListener(this);
                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }
                applyText(getNewTextByConfig(), bufferType);
            }
        };
        observer.addOnGlobalLayoutListener(onGlobalLayoutListener);
        setMovementMethod(new SpanMovementMethod());
    }

    public void setContent(CharSequence text, int offset) {
        // Set before setText, because setText immediately runs the truncation that reads
        // startOffset.
        this.startOffset = offset;
        this.text = text;
        this.setText(text);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Stores the raw input, so that later re-applies rebuild from the original text rather
        // than from the spanned output.
        this.text = text;
        this.bufferType = type;

        applyText(getNewTextByConfig(), type);
    }

    private void applyText(CharSequence text, BufferType type) {
        // Calls the superclass directly, bypassing the override, so the displayed spanned text
        // never overwrites the stored raw text.
        super.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first measure, or the first one after a configuration change, records the width
        // and rebuilds the text, so normal measure passes don't redo the layout work.
        if (cachedWidth == 0) {
            cachedWidth = getMeasuredWidth();
            applyText(getNewTextByConfig(), bufferType);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        cachedWidth = 0;
    }

    public void setData (long userId, CommentBean comment) {
        this.userId = userId;
        this.comment = comment;
    }

    // Builds the displayed text, cut to three lines with an ellipsis when longer.
    private CharSequence getNewTextByConfig() {
        // Without a comment there is nothing to format, so empty or raw text is returned
        // unchanged.
        if (TextUtils.isEmpty(text) || comment == null) {
            return text;
        }
        // The width is resolved in order: the current layout width, then the view width minus
        // padding, then the cached width minus padding. If none is known yet, the content is shown
        // untruncated.
        layout = getLayout();
        if (layout != null) {
            availableWidth = layout.getWidth();
        }
        if (availableWidth <= 0) {
            if (getWidth() != 0 && cachedWidth == 0) {
                availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            } else if (cachedWidth == 0) {
                return buildSpannedText(comment.getContent());
            } else {
                availableWidth = cachedWidth - getPaddingLeft() - getPaddingRight();
            }
        }
        textPaint = getPaint();
        lineCount = -1;
        // Lays out the raw text, not the spanned result, with the view's paint to count its
        // wrapped lines.
        layout = new DynamicLayout(text, textPaint, availableWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        lineCount = layout.getLineCount();
        // Three lines or fewer need no cut, and the formatted text is built from the comment's own
        // content.
        if (lineCount <= 3) {
            return buildSpannedText(comment.getContent());
        }
        // Index 2 is the third line, which receives the ellipsis; getValidLayout returns the
        // DynamicLayout just built.
        int lineEnd = getValidLayout().getLineEnd(2);
        int lineStart = getValidLayout().getLineStart(2);
        String lastLineStr = this.text.toString().substring(lineStart, lineEnd);
        float lastLineWidth = textPaint.measureText(lastLineStr);
        float moreWidth = textPaint.measureText("...");
        if (availableWidth > 0 && availableWidth >= lastLineWidth) {
            // Drops one character at a time, keeping lineEnd in step, until the line plus "..."
            // fits, with at least two characters kept. For example, at width 300, a 290px line and
            // a 20px "..." give 310, so trimming goes on until the line is 280px or less.
            while (lastLineWidth + moreWidth > availableWidth && lastLineStr.length() > 2) {
                lastLineStr = lastLineStr.substring(0, Math.max(lastLineStr.length() - 1, 1));
                lastLineWidth = textPaint.measureText(lastLineStr);
                lineEnd--;
            }
        }
        // Trailing newlines are cut off, so the "..." lands on the third line instead of after a
        // line break; "abc\n" gives 1.
        int offset = countTrailingNewlines(lastLineStr);
        if (offset > 0) {
            lineEnd -= offset;
        }
        // subSequence requires startOffset to be at most lineEnd.
        String newText = this.text.subSequence(startOffset, lineEnd) + "...";
        return buildSpannedText(newText);
    }

    private int countTrailingNewlines(CharSequence text) {
        int count = 0;
        String s = text.toString();
        while (s.endsWith("\n")) {
            s = s.substring(0, s.length() - 1);
            count++;
        }
        return count;
    }

    private Layout getValidLayout() {
        return layout != null ? layout : getLayout();
    }

    private CharSequence buildSpannedText(String content) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // When the viewer's id equals the comment author's id, eight spaces are put before the
        // name.
        String tag = userId == comment.getUserId() ? "tag" : "";
        if (!TextUtils.isEmpty(tag)) {
            sb.append("        ");
        }
        SpannableString title = new SpannableString(comment.getUserName() + ":");
        // The span covers the name plus its colon; its indices are relative to the title string,
        // so the spaces put in front don't shift it.
        title.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (clickListener != null) {
                    clickListener.onCommentClick(comment);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(titleColor));
                ds.setUnderlineText(false);
                ds.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            }
        }, 0, comment.getUserName().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(title);
        sb.append(" ");
        SpannableString contentSpan = new SpannableString(content);
        // Tapping anywhere in the content calls onMoreClick, while tapping the name calls
        // onCommentClick.
        contentSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (clickListener != null) {
                    clickListener.onMoreClick();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(contentColor));
                ds.setUnderlineText(false);
            }
        }, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(contentSpan);
        return sb;
    }

    public void setSubCommentClickListener(SubCommentLayout.SubCommentClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true only while pressedSpan is set, so touches that start outside both spans are
        // not consumed; on the final event the movement method has already cleared it.
        super.onTouchEvent(event);
        return pressedSpan != null;
    }

    private ClickableSpan pressedSpan;

    /**
     * ACTION_DOWN records the span under the finger and MOVE keeps it. Any other action passes the
     * event to LinkMovementMethod only if a span was pressed, which lets it run the span's click
     * on ACTION_UP, and then clears the record.
     */
    public class SpanMovementMethod extends LinkMovementMethod {

        @Override public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                pressedSpan = findClickedSpan(widget, buffer, event);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // the pressed span is kept while moving
            } else {
                if (pressedSpan != null) {
                    super.onTouchEvent(widget, buffer, event);
                }
                pressedSpan = null;
            }
            return true;
        }

        /**
         * Turns view coordinates into layout coordinates by removing total padding and adding
         * scroll, then maps y to a line, x to a character offset, and returns the first clickable
         * span there or null.
         */
        private ClickableSpan findClickedSpan(TextView widget, Spannable buffer, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            return links.length > 0 ? links[0] : null;
        }
    }
}
