/*
 * Shows long text folded: when the text would take more than six lines, it shows the first five,
 * shortened so that an ellipsis, a space and the clickable more label fit at the end, and switches
 * between full and folded text when the label is tapped. setText keeps the raw text and calls
 * getNewTextByConfig, which builds the shown text from the available width and expandState and
 * reports the chosen state to the ExpandListener. A tap flows from LinkTouchMethod through
 * ExpandSpan.onClick to updateBackground. updateBackground flips the state and rebuilds only when
 * the listener's callback returns true.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.os.Build;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.meizu.media.comment.ResourceIds;

public class CommentExpandableTextView extends CommentTextView {
    // 最大展示的行数
    private int maxLines = 6;
    // 收起时，文案展示的行数
    private int collapsedLines = 5;
    /**
     * Raw text from the last setText call; the view may be showing a shortened copy of it.
     */
    private CharSequence text;
    private String ellipsis;
    private String space = " ";
    private String moreText;
    private int moreColor;
    private boolean showMore = true;
    // 0：收起，1：展开
    private int expandState = 0;
    private ExpandListener expandListener;
    /**
     * Holds either the view's own layout or the DynamicLayout built for measuring; getValidLayout
     * reads it.
     */
    private Layout layout;
    private BufferType bufferType = BufferType.NORMAL;
    private int lineCount = -1;
    /**
     * Kept across rebuilds and only recomputed when a layout exists or the stored value is not
     * positive, so an earlier width can be reused.
     */
    private int layoutWidth = 0;
    /**
     * Full view width supplied by the caller, used before the view is measured; horizontal padding
     * is subtracted from it.
     */
    private int sourceWidth = 0;
    private TextPaint paint;
    private ExpandSpan moreSpan;
    /**
     * Set by LinkTouchMethod while a finger is down on the label; onTouchEvent returns whether it
     * is set.
     */
    private ExpandSpan pressedSpan;

    public CommentExpandableTextView(Context context) {
        super(context);
        updateTextColor();
    }

    public CommentExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateTextColor();
    }

    public CommentExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateTextColor();
    }

    /**
     * Shared constructor setup: creates the label span, installs the touch method, loads the label
     * text and color, and schedules a rebuild after the first layout.
     */
    private void updateTextColor() {
        moreSpan = new ExpandSpan();
        // A movement method is required for ClickableSpan clicks to be delivered; this one also
        // tracks pressedSpan.
        setMovementMethod(new LinkTouchMethod());
        ellipsis = "...";
        moreText = getResources().getString(ResourceIds.CommentStringRes.expandable_text_view_more);
        boolean night = CommentManager.getInstance().isNightMode();
        // Without a page manager the label color comes from resources; otherwise the page manager
        // supplies the day or night color.
        if (CommentManager.getInstance().getPageManager() == null) {
            moreColor = getResources().getColor(night ? ResourceIds.ColorResources.expandable_text_view_more_color_night
                    : ResourceIds.ColorResources.expandable_text_view_more_color);
        } else {
            moreColor = night ? CommentManager.getInstance().getPageManager().getMoreColorNight() : CommentManager.getInstance().getPageManager().getMoreColor();
        }
        // The listener removes itself on its first call, so the text is refolded once the first
        // layout provides a width; later size changes do not refold.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver vto = getViewTreeObserver();
                // removeOnGlobalLayoutListener exists from API 16; older versions only have the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    vto.removeOnGlobalLayoutListener(this);
                } else {
                    vto.removeGlobalOnLayoutListener(this);
                }
                setTextInternal(getNewTextByConfig(), bufferType);
            }
        });
    }

    public void setExpandListener(ExpandListener lis) {
        this.expandListener = lis;
    }

    /**
     * Width and state must be set before setText, because setText rebuilds the shown text at once
     * and reads both.
     */
    public void setExpandableText(CharSequence text, int sourceWidth, int expandState) {
        this.sourceWidth = sourceWidth;
        this.expandState = expandState;
        setText(text);
    }

    public int getExpandState() {
        return expandState;
    }

    /**
     * The width comes from the view's layout first, then the view width minus padding, then
     * sourceWidth minus padding. For example, sourceWidth 720 with 16 px padding on each side
     * gives 688. If none is known, the listener is told the text is expanded and the raw text is
     * returned.
     */
    private CharSequence getNewTextByConfig() {
        CharSequence result = text;
        if (TextUtils.isEmpty(text)) {
            return result;
        }
        layout = getLayout();
        if (layout != null) {
            // 获取TextView宽度
            layoutWidth = layout.getWidth();
        }
        if (layoutWidth <= 0) {
            if (getWidth() == 0) {
                if (sourceWidth == 0) {
                    if (expandListener != null) {
                        expandListener.onExpandRequested(true);
                    }
                    return result;
                } else {
                    layoutWidth = sourceWidth - getPaddingLeft() - getPaddingRight();
                }
            } else {
                layoutWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            }
        }
        paint = getPaint();
        lineCount = -1;

        switch (expandState) {
            // Expanded: the full text is shown and the listener is notified with auto set to true.
            case 1:
                if (expandListener != null) {
                    expandListener.onExpandRequested(true);
                }
                break;
            case 0:
                // The measuring layout uses layoutWidth and the view's paint with no extra line
                // spacing. It is built separately because the view's own layout may hold the
                // shortened text.
                layout = new DynamicLayout(text, paint, layoutWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);
                lineCount = layout.getLineCount();
                // 文案总行数<=maxLines，不折叠
                if (lineCount <= maxLines) {
                    if (expandListener != null) {
                        expandListener.onExpandRequested(true);
                    }
                    return result;
                }
                // 文案总行数>maxLines，截取前collapsedLines行，确保末尾可以放展开按钮
                int realLineEndIndex = getValidLayout().getLineEnd(collapsedLines - 1);
                int realLineStartIndex = getValidLayout().getLineStart(collapsedLines - 1);
                String realEndContent = text.toString().substring(realLineStartIndex, realLineEndIndex);
                float contentWidth = paint.measureText(realEndContent);
                float moreWidth = paint.measureText(moreText);
                float otherWidth = paint.measureText(space + ellipsis);
                int charCount = realEndContent.length();
                // One character is dropped from the end of the last kept line until line, space,
                // ellipsis and label fit, stopping at two characters. For example, with width 600
                // and extras measuring 80, it trims until the line measures 520 or less. Each drop
                // moves the cut index back by one. No trimming happens if the line alone is wider
                // than the layout.
                if (layoutWidth > 0 && layoutWidth >= contentWidth) {
                    while (contentWidth + otherWidth + moreWidth > layoutWidth && charCount > 2) {
                        realEndContent = realEndContent.substring(0, Math.max(charCount - 1, 1));
                        contentWidth = paint.measureText(realEndContent);
                        charCount = charCount - 1;
                        realLineEndIndex = realLineEndIndex - 1;
                    }
                }
                // Trailing newlines are cut so the ellipsis stays on the kept line; for "abc\n"
                // the end index moves back by one.
                int count = countTrailingNewlines(realEndContent);
                if (count > 0) {
                    realLineEndIndex = realLineEndIndex - count;
                }
                // 截断之后添加末尾文案
                String target = text.subSequence(0, realLineEndIndex).toString();
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(target).append(ellipsis);
                if (showMore) {
                    stringBuilder.append(nullToEmpty(space) + nullToEmpty(moreText));
                    // The span covers only the label, not the space or ellipsis, so only taps on
                    // the label toggle.
                    stringBuilder.setSpan(moreSpan, stringBuilder.length() - safeLength(moreText), stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The return value is ignored here; it matters only for taps, in updateBackground.
                if (expandListener != null) {
                    expandListener.onCollapseRequested();
                }
                return stringBuilder;
            default:
                return result;
        }
        return result;
    }

    /**
     * Counts '\n' characters at the end: "ab\n\n" gives 2, and "" gives 0.
     */
    private int countTrailingNewlines(CharSequence s) {
        String text = s.toString();
        int count = 0;
        while (text.endsWith("\n")) {
            text = text.substring(0, text.length() - 1);
            count++;
        }
        return count;
    }

    private Layout getValidLayout() {
        return layout != null ? layout : getLayout();
    }

    /**
     * Handles a tap on the label: asks the listener for the opposite state with auto set to false.
     * Without a listener, or when it returns false, nothing changes.
     */
    private void updateBackground() {
        boolean res = false;
        switch (expandState) {
            case 1:
                res = expandListener != null && expandListener.onCollapseRequested();
                if (res) {
                    expandState = 0;
                }
                break;
            case 0:
                res = expandListener != null && expandListener.onExpandRequested(false);
                if (res) {
                    expandState = 1;
                }
                break;
        }
        if (res) {
            setTextInternal(getNewTextByConfig(), bufferType);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        this.text = text;
        this.bufferType = type;
        setTextInternal(getNewTextByConfig(), type);
    }

    /**
     * Bypasses the override so that showing the folded text does not replace the stored raw text.
     */
    private void setTextInternal(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    private int safeLength(String str) {
        return str == null ? 0 : str.length();
    }

    private String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return pressedSpan != null;
    }

    /**
     * The callbacks' return values decide whether a tap toggles. auto is true when the call comes
     * from a rebuild and false when it comes from a tap.
     */
    public interface ExpandListener {
        // 是否展开
        boolean onExpandRequested(boolean auto);

        // 是否收起
        boolean onCollapseRequested();
    }

    private class ExpandSpan extends ClickableSpan {
        private boolean pressed = false;

        public void setPressed(boolean pressed) {
            this.pressed = pressed;
        }

        @Override
        public void onClick(View widget) {
            updateBackground();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The label takes moreColor only while collapsed; when expanded it keeps the default
            // link color from super. The underline is always removed.
            switch (expandState) {
                case 1:
                    break;
                case 0:
                    ds.setColor(moreColor);
                    break;
            }
            ds.setUnderlineText(false);
        }
    }

    public class LinkTouchMethod extends LinkMovementMethod {
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            // On press, the label under the finger is remembered and its range is selected to show
            // it as pressed.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                pressedSpan = findClickableSpan(widget, buffer, event);
                if (pressedSpan != null) {
                    pressedSpan.setPressed(true);
                    Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan),
                            buffer.getSpanEnd(pressedSpan));
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Moving off the label cancels the press, so lifting the finger later does not
                // click.
                ExpandSpan touchSpan = findClickableSpan(widget, buffer, event);
                if (pressedSpan != null && touchSpan != pressedSpan) {
                    pressedSpan.setPressed(false);
                    pressedSpan = null;
                    Selection.removeSelection(buffer);
                }
            } else {
                // Release or cancel: the event is passed to LinkMovementMethod only while the
                // press is still active, which is how onClick fires on release. The method always
                // returns true.
                if (pressedSpan != null) {
                    pressedSpan.setPressed(false);
                    super.onTouchEvent(widget, buffer, event);
                }
                pressedSpan = null;
                Selection.removeSelection(buffer);
            }
            return true;
        }

        /**
         * Converts the touch point to a text offset by removing padding and adding scroll, then
         * finding the line and the horizontal offset. It returns the first ExpandSpan at that
         * offset; other span types are ignored.
         */
        private ExpandSpan findClickableSpan(TextView textView, Spannable spannable, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();
            x += textView.getScrollX();
            y += textView.getScrollY();
            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            ExpandSpan[] links = spannable.getSpans(off, off, ExpandSpan.class);
            if (links.length > 0) {
                return links[0];
            }
            return null;
        }
    }
}
