/*
 * A comment input bar that inflates its own layout and wires an edit field, a send view, a
 * remaining-character counter and an optional jump button to one ToolBarListener. Every text
 * change goes through afterTextChanged, which enables the send view for non-blank input, shows the
 * counter near the limit and reports the text. A send click becomes a comment or a reply depending
 * on pageType. Colors are picked from day or night resources at inflation, refreshColors reapplies
 * the main ones, and showJumpButton swaps the edit area for the jump button.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.ResourceIds;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.Logger2;
import com.meizu.media.comment.util.SoftInputUtils;

public final class CommentToolBar extends CommentLinearLayout implements TextWatcher {
    /**
     * UI parent.
     */
    private View rootView;

    /**
     * 分隔线
     */
    private CommentApiView divider;

    /**
     * input text
     */
    private CommentEllipsizeHintEditText editText;
    /**
     * 添加评论view
     */
    private TextView addCommentView;

    /**
     * 跳转按钮
     */
    private Button jumpButton;
    /**
     * 剩余可输入字数Text
     */
    private TextView remainCountText;
    /**
     * 输入差/正常/超过字数 提示色
     */
    private int warningTipColor;
    /**
     * These tip colors hold color resource ids, not color values; updateRemainCount resolves them
     * with getResources().getColor.
     */
    private int normalTipColor;

    /**
     * 发送按钮可点击字体色
     */
    private int sendEnableTextColor;

    /**
     * 最大输入字符数
     */
    private int maxLength = 300;

    /**
     * 输入差提示阈值
     */
    private int warnThreshold = 45;

    /**
     * 输入正常 提示阈值
     */
    private int normalThreshold = 10;
    /**
     * 事件监听器
     */
    private ToolBarListener listener;

    private boolean softInputMethodToolbar;

    /**
     * CommentToolBar 当前页面类型
     */

    private int pageType = 0;

    /**
     * Called from the bar's click, focus and text listeners; every call site checks that a
     * listener is set first.
     */
    public interface ToolBarListener {
        void onEditFocusChange(View v, boolean hasFocus);
        void onSubmitComment(CommentToolBar commentToolBar, String inputContent);
        void onJumpClick(String jumpToWord);
        void onSubmitReply(CommentToolBar commentToolBar, String inputContent);
        void onInputChanged(String inputContent);
    }

    private LinearLayout editContainer;
    /**
     * Set to true by showJumpButton; while true, updateVisibility shows the jump button instead of
     * the edit container.
     */
    private boolean jumpMode = false;

    /**
     * This constructor calls initViews, so an instance made here has its child views inflated
     * like one made from XML.
     */
    public CommentToolBar(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public CommentToolBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentToolBar(@NonNull Context context, @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's children directly to the bar, so the
        // findViewById calls below find them.
        rootView = inflater.inflate(ResourceIds.CommentLayoutRes.layout_comment_tool_bar, this);

        setOrientation(LinearLayout.VERTICAL);

        divider = (CommentApiView) findViewById(ResourceIds.CommentIdRes.comment_divider);
        editText = (CommentEllipsizeHintEditText) findViewById(ResourceIds.CommentIdRes.comment_edit_text);
        addCommentView = (TextView) findViewById(ResourceIds.CommentIdRes.add_comment);
        remainCountText = (TextView) findViewById(ResourceIds.CommentIdRes.remain_count_text);
        jumpButton = (Button)findViewById(ResourceIds.CommentIdRes.jump_comment_btn);
        editContainer = (LinearLayout)findViewById(ResourceIds.CommentIdRes.comment_edit_container_layout);

        // Starts disabled because the field starts empty; updateSendEnabled re-evaluates it on
        // every edit.
        addCommentView.setEnabled(false);

        // maxLength must be read before the threshold and the length filter use it. Example: a max
        // count of 300 gives warnThreshold (int)(0.15 * 300) = 45.
        maxLength = CommentManager.getInstance().getMaxCount();
        warnThreshold = (int)(0.15 * maxLength);
        // The length filter makes typed input stop at maxLength.
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        editText.addTextChangedListener(this);

        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击edittext 需要判断用户是否登录
                if (!CommentDataUtils.isUserLogin() && listener != null) {
                    // A click reports a focus gain only while the user is logged out; logged-in
                    // users are served by the focus listener below.
                    listener.onEditFocusChange(CommentToolBar.this, true);
                }
            }
        });

        addCommentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // 页面类型 0 与 1 提交评论，其余提交回复
                    if (pageType == 1 || pageType == 0) {
                        // Text is trimmed before it is passed, so leading and trailing whitespace
                        // never reaches the listener.
                        listener.onSubmitComment(CommentToolBar.this, editText.getText().toString().trim());
                    } else {
                        listener.onSubmitReply(CommentToolBar.this, editText.getText().toString().trim());
                    }
                }
            }
        });

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (Logger2.debugEnabled) {
                    Logger2.debug("onFocusChange", "hasFocus:" + hasFocus);
                }
                if (listener != null) {
                    // Forwards both gains and losses of focus, unlike the click handler, which
                    // reports only gains.
                    listener.onEditFocusChange(CommentToolBar.this, hasFocus);
                }
            }
        });

        jumpButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onJumpClick(jumpButton.getText().toString());
                }
            }
        });

        // When isNightMode is true, the night variant of every color and background is used in
        // this class.
        boolean isRedMzGroup = CommentManager.getInstance().isNightMode();

        // Example: in night mode warningTipColor becomes the night warning color resource. These
        // three choices are fixed at inflation; refreshColors does not update them.
        warningTipColor = isRedMzGroup
                ? ResourceIds.ColorResources.tool_bar_input_warning_tip_color_night
                : ResourceIds.ColorResources.tool_bar_input_warning_tip_color;
        normalTipColor = isRedMzGroup
                ? ResourceIds.ColorResources.tool_bar_input_normal_tip_color_night
                : ResourceIds.ColorResources.tool_bar_input_normal_tip_color;
        sendEnableTextColor = isRedMzGroup
                ? ResourceIds.ColorResources.toolbar_send_btn_enable_text_color_night
                : ResourceIds.ColorResources.toolbar_send_btn_enable_text_color;

        // Runs after addCommentView was disabled, so the first color applied is the disabled one.
        updateSendColor();

        // Cursor tint and IME theme are also fixed at inflation; only the colors set in
        // refreshColors can be reapplied later.
        CommentDataUtils.setCursorTint(editText, getResources().getColor(CommentManager.getInstance().getThemeColor()));
        SoftInputUtils.setImeTheme(editText, CommentManager.getInstance().isNightMode());
        refreshColors();
    }

    public void refreshColors() {
        // Night mode is read again on each call, so calling this after a mode switch reapplies the
        // text, hint, field background, bar background and divider colors.
        boolean isRedMzGroup = CommentManager.getInstance().isNightMode();
        editText.setTextColor(isRedMzGroup ? getResources().getColor(ResourceIds.ColorResources.comment_color_night)
                : getResources().getColor(ResourceIds.ColorResources.comment_color_day));
        editText.setHintTextColor(isRedMzGroup ? getResources().getColor(ResourceIds.ColorResources.white_20_color)
                : getResources().getColor(ResourceIds.ColorResources.black_20_color));
        editText.setBackground(isRedMzGroup ? getResources().getDrawable(ResourceIds.CommentDrawableRes.comment_sdk_article_content_input_bg_night)
                : getResources().getDrawable(ResourceIds.CommentDrawableRes.comment_sdk_article_content_input_bg));
        rootView.setBackgroundResource(isRedMzGroup ? ResourceIds.ColorResources.mz_comment_sdk_content_bg_night
                : ResourceIds.ColorResources.mz_comment_sdk_content_bg);
        divider.setBackgroundColor(isRedMzGroup ? getResources().getColor(ResourceIds.ColorResources.white_05_color)
                : getResources().getColor(ResourceIds.ColorResources.black_03_color));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev){
        return super.onInterceptTouchEvent(ev);
    }

    public ShapeDrawable createRoundRectDrawable(float radius, float inset, int color) {
        // RoundRectShape takes eight radii, an x and a y value for each of the four corners; the
        // outer radii add the inset so the inner edge keeps the given radius.
        float[] mOuterR = new float[8];
        float[] mInnerR = new float[8];
        for (int i = 0; i < 8; i++) {
            mOuterR[i] = radius + inset;
            mInnerR[i] = radius;
        }

        ShapeDrawable roundRectDrawable = new ShapeDrawable(new RoundRectShape(mOuterR,
                new RectF(inset, inset, inset, inset), mInnerR));
        roundRectDrawable.getPaint().setColor(color);
        return roundRectDrawable;
    }

    /**
     * 输入框内容改变之前
     * @param s
     * @param start
     * @param count
     * @param after
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    /**
     * 输入框内容改变时
     * @param s
     * @param start
     * @param before
     * @param count
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    /**
     * 输入框内容改变之后
     * @param s
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Send enabling uses the trimmed length, so whitespace-only input keeps sending disabled,
        // while the counter uses the full length. Example: "  hi " enables sending with trimmed
        // length 2 and counts 5 characters.
        String content = s.toString();
        updateSendEnabled(content.trim().length());
        updateRemainCount(content.length());

        if (listener != null) {
            listener.onInputChanged(content);
        }
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public boolean showInput() {
        // Returns false only when editText is null; a showSoftInput exception is swallowed and the
        // method still returns true.
        if (editText == null) return false;

        if (!editText.hasFocus()) {
            // Focus is taken first so that the soft input opens for the edit field.
            editText.requestFocus();
        }
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        try {
            imm.showSoftInput(editText, 0);
        } catch (Exception e) {

        }
        return true;
    }

    public boolean dismissInput() {
        // Returns false when the field has no focus, so callers can tell whether anything was
        // dismissed.
        if (editText == null || !editText.hasFocus()) return false;

        // The bar asks for focus itself before the field lets go of it; the keyboard is then
        // hidden through the field's window token.
        requestFocus();
        editText.clearFocus();
        hideKeyboard(editText);
        return true;
    }

    @Override
    public void clearFocus() {
        // Only the edit field's focus is cleared, and super.clearFocus is not called.
        if (editText == null || !editText.hasFocus()) return ;

        editText.clearFocus();
    }

    public void clearText() {
        editText.setText("");
    }

    public void setCommentToolBarListener(ToolBarListener listener) {
        this.listener = listener;
    }

    public void setEditHint(String hint) {
        editText.setEllipsizeHint(hint);
    }

    public CharSequence getEditHint() {
        return editText.getHint();
    }

    public String getTextContent() {
        if (editText == null || editText.getText() == null) {
            return "";
        }

        return editText.getText().toString();
    }

    public void setTextContent(String textContent) {
        if (editText != null) {
            editText.setText(textContent);
        }
    }

    public void showJumpButton(String hint) {
        jumpMode = true;
        // Inset 0 and color 0 are passed, then the paint is recolored with the theme color; the
        // corner radius comes from the dimension resource.
        ShapeDrawable drawable = createRoundRectDrawable(
                getResources().getDimensionPixelOffset(ResourceIds.CommentDimenRes.comment_tool_bar_btn_corners),
                0, 0);
        drawable.getPaint().setColor(
                getResources().getColor(CommentManager.getInstance().getThemeColor()));
        jumpButton.setBackground(drawable);

        // An empty hint keeps the button's existing text.
        if (!TextUtils.isEmpty(hint)) {
            jumpButton.setText(hint);
        }
        updateVisibility();
    }

    private void updateVisibility() {
        editContainer.setVisibility(jumpMode ? GONE : VISIBLE);
        jumpButton.setVisibility(jumpMode ? VISIBLE : GONE);
    }

    private void hideKeyboard(View v) {
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 根据输入字符数 更新剩余字数string内容 同时设置字体颜色
     * @param totalChars
     */
    private void updateRemainCount(int totalChars){
        // Example with maxLength 300, warnThreshold 45 and normalThreshold 10: 260 characters
        // leave 40, shown in the normal tip color; 295 leave 5, shown in the warning color; 200
        // leave 100, and the counter is hidden.
        int remainChars = maxLength - totalChars;
        int colorRes = 0;
        if (remainChars <= warnThreshold || remainChars <= normalThreshold) {
            colorRes = remainChars > normalThreshold ? normalTipColor : warningTipColor;
            remainCountText.setText(String.valueOf(remainChars));
            remainCountText.setTextColor(getResources().getColor(colorRes));
            remainCountText.setVisibility(VISIBLE);
        } else {
            remainCountText.setVisibility(GONE);
        }
    }

    /**
     * 根据字符数来确定，发送是否可用
     * @param chars
     */
    private void updateSendEnabled(int chars) {
        addCommentView.setEnabled(chars > 0);
        updateSendColor();
    }

    private void updateSendColor() {
        boolean enabled = addCommentView.isEnabled();
        int color = 0;
        // Alpha is reset to 1 first so that an earlier dimming does not persist once sending
        // becomes enabled.
        addCommentView.setAlpha(1);
        // When a page manager exists, its day or night enabled or disabled color is used at full
        // opacity; otherwise the theme color is used and a disabled send view is dimmed to 25%
        // alpha.
        if (CommentManager.getInstance().getPageManager() != null) {
            color = enabled ? (CommentManager.getInstance().isNightMode() ? CommentManager.getInstance().getPageManager().getEnabledSendColorNight()
                    : CommentManager.getInstance().getPageManager().getEnabledSendColor())
                    : (CommentManager.getInstance().isNightMode() ? CommentManager.getInstance().getPageManager().getDisabledSendColorNight()
                    : CommentManager.getInstance().getPageManager().getDisabledSendColor());
        } else {
            int resId = CommentManager.getInstance().getThemeColor();
            color = getResources().getColor(resId);
            if (!enabled) {
                addCommentView.setAlpha(.25f);
            }
        }
        addCommentView.setTextColor(color);
    }

    public void setSoftInputMethodToolbar(boolean isSoftInput){
        this.softInputMethodToolbar = isSoftInput;
    }

    public CommentEllipsizeHintEditText getEditText(){
        return editText;
    }
}
