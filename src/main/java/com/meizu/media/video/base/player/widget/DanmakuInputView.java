/*
 * Implements a danmaku input overlay for the video player: a text field with cancel, options and
 * send buttons, plus a position and color settings panel that has a landscape and a portrait
 * variant. show() opens the keyboard, restores the saved draft and reopens the panel if it was
 * open last time; hide() saves the draft and closes the panel and keyboard. Every text change runs
 * updateCharacterCount, which weighs the characters, trims the text to the limit for the chosen
 * position and enables or disables sending. Sending goes through isRapidTouch, which checks login
 * state or a token and passes size, position code, color and text to SendDanmakuListener. The
 * chosen position, chosen color and panel-open flag are static, so all instances share them and
 * they outlive any single view.
 */
package com.meizu.media.video.base.player.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.AppResources.DimenRes;
import com.meizu.media.video.base.AppResources.DrawableRes2;
import com.meizu.media.video.base.AppResources.IdRes2;
import com.meizu.media.video.base.AppResources.LayoutRes2;
import com.meizu.media.video.base.player.VideoPlayerCommonData;
import com.meizu.media.video.base.player.bean.VideoPlayerDataBean;
import com.meizu.media.video.base.player.customview.VideoImageButton;
import com.meizu.media.video.base.player.utils.VideoUtils;

public class DanmakuInputView extends BaseWidget {
    private static final String TAG = "DanmakuView";
    /**
     * Limits are in weighted units, where an ASCII character counts 1 and any other character
     * counts 2; scrolling comments get 80.
     */
    private static final int LANDSCAPE_MAX_COUNT = 80;
    /**
     * Top and bottom positions get this smaller limit of 40 units.
     */
    private static final int PORTRAIT_MAX_COUNT = 40;
    private View rootView;
    private Context context;
    private InputMethodManager inputMethodManager;
    private RelativeLayout inputLayout;
    private LinearLayout settingLayout;
    private RelativeLayout horizontalSettingLayout;
    private LinearLayout verticalSettingLayout;
    private RadioGroup positionOptionsGroup;
    private RadioGroup colorOptionsGroup;
    private VideoImageButton cancelButton;
    private VideoImageButton sendButton;
    private VideoImageButton optionsButton;
    private EditText commentEdit;
    private TextView characterCountView;

    /**
     * Static, so a new instance restores the last chosen position; 0 means none yet and bindViews
     * then picks the scroll button.
     */
    private static int checkedPositionId = 0;
    private static int checkedColorId = 0;
    /**
     * Also static; show() reopens the settings panel when this is true, and only the options
     * button toggle clears it.
     */
    private static boolean settingShown = false;
    private boolean horizontal = false;

    /**
     * Current limit in weighted units, set by setMaxCountAndRemainingCount or resetInput from the
     * chosen position.
     */
    private int maxCount = LANDSCAPE_MAX_COUNT;
    private int remainingCount = LANDSCAPE_MAX_COUNT;
    /**
     * Character index and weighted count recorded when the running count hits maxCount - 1 or
     * maxCount; updateCharacterCount cuts the text back to cutIndex when it goes over.
     */
    private int cutIndex = 0;
    private int cutCount = 0;

    private SendDanmakuListener sendListener;
    private OptionsListener optionsListener;
    private InputEditListener inputEditListener;
    /**
     * Video id recorded when the settings panel was last opened; show() clears the input when the
     * current video differs from it.
     */
    private String lastVideoId = "";
    /**
     * A non-empty token counts as signed in for both sending and editing, alongside the login
     * flag.
     */
    private String token = null;

    /**
     * Used to defer clearing and hiding after a send until the current click or editor callback
     * has returned.
     */
    Handler handler = new Handler();

    /**
     * 点击发送弹幕的listener
     */
    public interface SendDanmakuListener {
        /**
         * size is always 24, position is the code from getCheckedPosition, color is an opaque ARGB
         * value, and content is trimmed with line breaks turned into spaces.
         */
        void onSendDanmaku(int size, int position, int color, String content);
        /**
         * Called instead of sending when the user is not logged in and no token has been set.
         */
        void onLoginRequired();
    }
    /**
     * 弹幕设置面板显示时的listener
     */
    public interface OptionsListener {
        /**
         * Fires on every showSettings call, including the automatic reopen inside show().
         */
        void onOptionsShown();
    }

    /**
     * 点击弹幕输入框的listener
     */
    public interface InputEditListener {
        /**
         * Fires on finger-up over the text field while not signed in; the field is cleared right
         * after.
         */
        void onEditStarted();
    }

    /**
     * horizontal is assigned before init so the first layout pass in onVisibilityFlagChanged uses
     * the right dimension set.
     */
    public DanmakuInputView(Context context, boolean horizontal) {
        super(context);
        this.horizontal = horizontal;
        init(context);
    }

    /**
     * Inflation constructors leave horizontal false, so these start with the portrait dimensions.
     */
    public DanmakuInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public DanmakuInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Order matters: views must be bound before onVisibilityFlagChanged, which returns early while
     * the layouts or radio groups are null.
     */
    private void init(Context context) {
        this.context = context;
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; setMatchChildView attaches it to this widget.
        rootView = inflater.inflate(LayoutRes2.vb_danmaku_view, null);
        setMatchChildView(rootView);
        setChildViewPosition(Position.TOP);
        bindViews(rootView);
        setFocusable(true);
        // Starts invisible until show() is called.
        setVisibility(View.INVISIBLE);
        onVisibilityFlagChanged(horizontal);
        // A click that reaches the root view instead of an inner control dismisses the widget and
        // saves the draft.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    /**
     * Looks up the child views, wires the cancel, send and options buttons, seeds the static
     * choices on first use and binds the radio groups to the portrait panel, which
     * onVisibilityFlagChanged later rebinds per orientation.
     */
    private void bindViews(View sheet) {
        inputLayout = (RelativeLayout) sheet.findViewById(IdRes2.rl_danmaku_input);
        settingLayout = (LinearLayout) sheet.findViewById(IdRes2.danmuku_setting);
        horizontalSettingLayout = (RelativeLayout) sheet.findViewById(IdRes2.horizontal_setting);
        verticalSettingLayout = (LinearLayout) sheet.findViewById(IdRes2.vertical_setting);
        characterCountView = (TextView)findViewById(IdRes2.tv_character_count);
        characterCountView.setText(String.valueOf(maxCount));
        cancelButton = (VideoImageButton) sheet.findViewById(IdRes2.iv_cancel);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        sendButton = (VideoImageButton) findViewById(IdRes2.btn_danmaku_send);
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isRapidTouch();
            }
        });
        optionsButton = (VideoImageButton) sheet.findViewById(IdRes2.iv_danmaku_options);
        optionsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The options button toggles the panel: opens it when neither orientation panel is
                // visible, otherwise clears the remembered flag and hides every panel.
                if (horizontalSettingLayout == null || verticalSettingLayout == null) {
                    return;
                }
                if(!horizontalSettingLayout.isShown() && !verticalSettingLayout.isShown()){
                    showSettings();
                } else {
                    settingShown = false;
                    hideSettingLayout();
                    hideHorizontalSettings();
                    hideVerticalSettings();
                }
            }
        });
        // The static ids are 0 only before any instance has run this; afterwards earlier choices
        // carry over.
        if (checkedPositionId == 0) {
            checkedPositionId = IdRes2.rb_position_scroll;
        }
        if (checkedColorId == 0) {
            checkedColorId = IdRes2.rb_color_white;
        }
        initPositionOptions(verticalSettingLayout);
        initColorOptions(verticalSettingLayout);
        initCommentEdit(sheet);
    }

    @Override
    public void show() {
        super.show();
        if (settingShown) {
            showSettings();
        }
        showSoftInput();
        // lastVideoId only changes in showSettingLayout, so this compares against the video
        // playing when the panel was last opened.
        if(!StringUtils2.contentEquals(VideoPlayerCommonData.getInstance().currentVideoId, lastVideoId)) {
            resetInput();
        }
        if(commentEdit != null) {
            String danmaku = VideoPlayerCommonData.getInstance().loadDanmaku();
            // Setting the text triggers the watcher, so the counter and send button are recomputed
            // for the restored draft.
            commentEdit.setText(danmaku);
            if (danmaku != null && danmaku.length() > 0) {
                commentEdit.setSelection(danmaku.length());
            }
        }
    }

    @Override
    public void hide() {
        super.hide();
        saveComment();
        hideHorizontalSettings();
        hideVerticalSettings();
        hideSettingLayout();
        hideSoftInput();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Sets the static flag, shows the wrapper and the panel for the current orientation,
     * highlights the options button and notifies the listener.
     */
    private void showSettings() {
        settingShown = true;
        showSettingLayout();
        if(horizontal){
            showHorizontalSettings();
        } else {
            showVerticalSettings();
        }
        if(optionsButton != null) {
            optionsButton.setImageResource(DrawableRes2.mz_video_player_ic_barrage_setting_on);
            optionsButton.setAlpha(1.0f);
        }
        if(optionsListener != null) {
            optionsListener.onOptionsShown();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initCommentEdit(View sheet) {
        commentEdit = (EditText) sheet.findViewById(IdRes2.edit_comment);
        commentEdit.setTextColor(getCheckedColor());
        commentEdit.setFocusable(true);
        // When signed in, a finger-up just raises the keyboard; otherwise it notifies the listener
        // and empties the field.
        commentEdit.setOnTouchListener(new OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(VideoPlayerDataBean.getInstance().getIsLogin() || !StringUtils2.isEmpty(token)) {
                    if(event.getAction() == MotionEvent.ACTION_UP) {
                        showSoftInput();
                    }
                } else {
                    if(event.getAction() == MotionEvent.ACTION_UP) {
                        if(inputEditListener != null){
                            inputEditListener.onEditStarted();
                        }
                        commentEdit.setText("");
                    }
                }
                // Returning false lets the EditText still handle the touch itself for focus and
                // cursor placement.
                return false;
            }

        });
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateCharacterCount();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        commentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard's send action goes through the same debounced path as the send
                // button.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    isRapidTouch();
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Checks the stored position in the given panel's group and keeps the static id and the length
     * limit in step with later changes.
     */
    private void initPositionOptions(View sheet) {
        positionOptionsGroup = (RadioGroup) sheet.findViewById(IdRes2.rg_position_options);
        positionOptionsGroup.check(checkedPositionId);
        positionOptionsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                checkedPositionId = checkedId;
                setMaxCountAndRemainingCount(checkedId);
            }
        });
    }

    /**
     * Checks the stored color in the given panel's group and recolors the typed text whenever the
     * choice changes.
     */
    private void initColorOptions(View sheet) {
        colorOptionsGroup = (RadioGroup) sheet.findViewById(IdRes2.rg_color_options);
        colorOptionsGroup.check(checkedColorId);
        colorOptionsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                checkedColorId = checkedId;
                commentEdit.setTextColor(getCheckedColor());
            }
        });
    }

    /**
     * Does nothing when VideoUtils.isFastClick reports a repeated tap. A signed-in user with
     * non-empty trimmed content triggers the send callback and a stats report, and the field is
     * then cleared and hidden on a later message. Whitespace-only content is dropped silently.
     */
    public void isRapidTouch(){
        if(!VideoUtils.isFastClick()) {
            if(VideoPlayerDataBean.getInstance().getIsLogin() || !StringUtils2.isEmpty(token)) {
                String content = getDanmakuContent();
                if (!TextUtils.isEmpty(content)) {
                    if (sendListener != null) {
                        sendListener.onSendDanmaku(getCheckedSize(), getCheckedPosition(), getCheckedColor(), content);
                        // Reported only when a send listener is registered.
                        com.meizu.media.video.Interfaces.stats.StatsReporterProxy.getInstance().reportState(context, 3);
                    }
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (commentEdit != null) {
                                    commentEdit.setText("");
                                }
                                hide();
                            }
                        });
                    }
                }
            } else {
                if(sendListener != null) {
                    sendListener.onLoginRequired();
                }
            }
        }
    }

    /**
     * Scroll and any unknown id map to 80 units; top and bottom map to 40. The counter is
     * recomputed only when the limit actually changes.
     */
    private void setMaxCountAndRemainingCount(int checkedId) {
        if(checkedId == IdRes2.rb_position_scroll) {
            if(maxCount != LANDSCAPE_MAX_COUNT) {
                maxCount = LANDSCAPE_MAX_COUNT;
                updateCharacterCount();
            }
        } else if(checkedId == IdRes2.rb_position_bottom) {
            if(maxCount != PORTRAIT_MAX_COUNT) {
                maxCount = PORTRAIT_MAX_COUNT;
                updateCharacterCount();
            }
        } else if(checkedId == IdRes2.rb_position_top) {
            if(maxCount != PORTRAIT_MAX_COUNT) {
                maxCount = PORTRAIT_MAX_COUNT;
                updateCharacterCount();
            }
        } else {
            if(maxCount != LANDSCAPE_MAX_COUNT) {
                maxCount = LANDSCAPE_MAX_COUNT;
                updateCharacterCount();
            }
        }

    }

    /**
     * Weighs the text, truncates it to the limit, updates the length filter, the send button
     * state, the underline drawable and the remaining-count label.
     */
    private void updateCharacterCount() {
        if(commentEdit != null) {
            int strLen = commentEdit.getText().toString().length();
            int characterCount = 0;
            // ASCII字符计1，其他字符计2
            for (int i = 0; i < strLen; ) {
                // Example with maxCount 40: 39 ASCII characters reach 39, so cutIndex = 39 and
                // cutCount = 39; one more non-ASCII character brings the count to 41.
                if (commentEdit.getText().charAt(i++) < 128) {
                    characterCount += 1;
                } else {
                    characterCount += 2;
                }
                // Both limit and limit minus one are checked because a 2-unit character can jump
                // over the exact limit.
                if(characterCount == maxCount -1 || characterCount == maxCount) {
                    cutIndex = i;
                    cutCount = characterCount;
                }
            }
            if(characterCount >= maxCount) {
                // At or over the limit, the raw character length is capped at cutIndex so no
                // further typing is accepted.
                commentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(cutIndex)});
            } else {
                commentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LANDSCAPE_MAX_COUNT)});
            }
            if (characterCount > maxCount) {
                // Continuing the example: 41 > 40, so the text is cut to its first 39 characters
                // and the count becomes 39, leaving 1 remaining. This setText re-enters this
                // method through the watcher.
                commentEdit.setText(commentEdit.getText().subSequence(0, cutIndex));
                commentEdit.setSelection(cutIndex);
                characterCount = cutCount;
            }
            remainingCount = maxCount - characterCount;
            int resId = DrawableRes2.vb_danmaku_edit_background;
            // Sending is enabled only when the text has a non-whitespace character.
            if(characterCount > 0 && commentEdit.getText().toString().trim().length() > 0) {
                sendButton.setEnabled(true);
                sendButton.setAlpha(0.8f);
                resId = DrawableRes2.vb_danmaku_edit_background_fouces;
            } else {
                sendButton.setEnabled(false);
                sendButton.setAlpha(0.25f);
            }
            Drawable drawable = getResources().getDrawable(resId);
            // Keeps the current left drawable for the left, top and right slots and puts the
            // chosen background at the bottom.
            commentEdit.setCompoundDrawablesWithIntrinsicBounds(commentEdit.getCompoundDrawables()[0], commentEdit.getCompoundDrawables()[0], commentEdit.getCompoundDrawables()[0], drawable);
            commentEdit.setCompoundDrawablePadding(getResources().getDimensionPixelSize(DimenRes.vb_danmaku_editcomment_padding));
            // The counter shows only when fewer than 10 units remain, in red; otherwise it is
            // hidden.
            if(remainingCount < 10) {
                if (!characterCountView.isShown()) {
                    characterCountView.setVisibility(View.VISIBLE);
                }
                characterCountView.setTextColor(Color.RED);
            } else {
                if (characterCountView.isShown()) {
                    characterCountView.setVisibility(View.GONE);
                }
                characterCountView.setTextColor(Color.WHITE);
            }
            // Clamped only for display, after the visibility check above has already used the raw
            // value.
            if(remainingCount < 0) {
                remainingCount = 0;
            }
            characterCountView.setText(String.valueOf(remainingCount) + "/" + String.valueOf(maxCount));
        }
    }

    private int getCheckedSize() {
        // Every danmaku is sent with this fixed size.
        return 24;
    }

    private String getDanmakuContent() {
        // Trims first, then turns each CR or LF into a space, so "a\nb " becomes "a b"; returns
        // empty when the field is missing.
        return commentEdit != null ? commentEdit.getText().toString().trim().replaceAll("\r|\n", " ") : "";
    }

    private int getCheckedPosition() {
        // Scroll or any unrecognized id gives 1, bottom gives 4 and top gives 5.
        int checkedPosition = 1;
        if (checkedPositionId == IdRes2.rb_position_scroll) {

        } else if (checkedPositionId == IdRes2.rb_position_bottom) {
            checkedPosition = 4;
        } else if (checkedPositionId == IdRes2.rb_position_top) {
            checkedPosition = 5;
        }
        return checkedPosition;
    }

    private int getCheckedColor() {
        // White is the default for the white button and for any id without a branch; every value
        // is opaque ARGB.
        int checkedColor = 0xffffffff;
        if (checkedColorId == IdRes2.rb_color_white) {

        } else if (checkedColorId == IdRes2.rb_color_red) {
            checkedColor = 0xffff0000;
        } else if (checkedColorId == IdRes2.rb_color_orange) {
            checkedColor = 0xffff9900;
        } else if (checkedColorId == IdRes2.rb_color_yellow) {
            checkedColor = 0xfffff100;
        } else if (checkedColorId == IdRes2.rb_color_purple) {
            checkedColor = 0xff8600ff;
        } else if (checkedColorId == IdRes2.rb_color_blue) {
            checkedColor = 0xff008cee;
        } else if (checkedColorId == IdRes2.rb_color_green) {
            checkedColor = 0xff00ff12;
        }
        return checkedColor;
    }

    private void showSettingLayout() {
        if(settingLayout != null && !settingLayout.isShown()) {
            Log.d(TAG, "video showSettingLy()");
            settingLayout.setVisibility(View.VISIBLE);
        }
        // Recording the video here is what lets show() detect a change of video since the panel
        // was last opened.
        lastVideoId = VideoPlayerCommonData.getInstance().currentVideoId;
        if(rootView == null)
        {

        }
    }

    /**
     * Hides the wrapper and returns the options button to its off icon at 0.8 alpha.
     */
    private void hideSettingLayout() {
        if(settingLayout != null && settingLayout.isShown()) {
            Log.d(TAG, "video hideSettingLy()");
            settingLayout.setVisibility(View.GONE);
        }
        if(rootView != null && optionsButton != null) {
            optionsButton.setImageResource(DrawableRes2.mz_video_player_ic_barrage_setting_off);
            optionsButton.setAlpha(0.8f);
        }
    }

    private void showHorizontalSettings() {
        if(horizontalSettingLayout != null && !horizontalSettingLayout.isShown()) {
            Log.d(TAG, "video showHSettingLy()");
            horizontalSettingLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideHorizontalSettings() {
        if(horizontalSettingLayout != null && horizontalSettingLayout.isShown()) {
            Log.d(TAG, "video hideHSettingLy()");
            horizontalSettingLayout.setVisibility(View.GONE);
        }
    }

    private void showVerticalSettings() {
        if(verticalSettingLayout != null && !verticalSettingLayout.isShown()) {
            Log.d(TAG, "video showVSettingLy()");
            verticalSettingLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideVerticalSettings() {
        if(verticalSettingLayout != null && verticalSettingLayout.isShown()) {
            Log.d(TAG, "video hideHSettingLy()");
            verticalSettingLayout.setVisibility(View.GONE);
        }
    }

    private void showSoftInput() {
        if (commentEdit != null) {
            commentEdit.requestFocus();
            // Posted so the keyboard request runs after the focus request has been handled in the
            // view's message queue.
            commentEdit.post(new Runnable() {
                public void run() {
                    inputMethodManager.showSoftInput(commentEdit, 0);
                }
            });
        }
    }

    private void hideSoftInput() {
        if (commentEdit != null) {
            commentEdit.clearFocus();
            // Clears focus before hiding so the field does not keep the cursor while the overlay
            // is closed.
            inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
        }
    }

    @Override
    public void onVisibilityFlagChanged(boolean horizontal) {
        // In init this runs after bindViews, so the early return only skips it if a view was not
        // found.
        if(horizontalSettingLayout == null || verticalSettingLayout == null || colorOptionsGroup == null || positionOptionsGroup == null) {
            return;
        }
        this.horizontal = horizontal;
        int inputHeight = getResources().getDimensionPixelSize(DimenRes.vb_danmaku_input_height);
        int cancelPadding = getResources().getDimensionPixelSize(DimenRes.vb_danmaku_cancel_padding);
        int settingPadding = getResources().getDimensionPixelSize(DimenRes.vb_danmaku_setting_padding);
        int sendPadding = getResources().getDimensionPixelSize(DimenRes.vb_danmaku_send_padding);
        int cancelMarginStart = getResources().getDimensionPixelSize(DimenRes.vb_danmaku_cancel_margin_start);
        int cancelMarginEnd = getResources().getDimensionPixelSize(DimenRes.vb_danmaku_cancel_margin_end);
        int settingMarginStart = getResources().getDimensionPixelSize(DimenRes.vb_danmaku_setting_margin_start);
        int settingMarginEnd = getResources().getDimensionPixelSize(DimenRes.vb_danmaku_setting_margin_end);
        int sendMarginStart = getResources().getDimensionPixelSize(DimenRes.vb_danmaku_send_margin_start);
        int sendMarginEnd = getResources().getDimensionPixelSize(DimenRes.vb_danmaku_send_margin_end);
        // The radio groups are looked up inside this panel, so each orientation uses its own
        // buttons, checked from the shared static ids.
        ViewGroup sheet = horizontal ? horizontalSettingLayout : verticalSettingLayout;
        if(!horizontal) {
            inputHeight = getResources().getDimensionPixelSize(DimenRes.vb_danmaku_input_vertical_height);
            cancelPadding = getResources().getDimensionPixelSize(DimenRes.vb_danmaku_cancel_vertical_padding);
            settingPadding = getResources().getDimensionPixelSize(DimenRes.vb_danmaku_setting_vertical_padding);
            sendPadding = getResources().getDimensionPixelSize(DimenRes.vb_danmaku_send_vertical_padding);
            cancelMarginStart = getResources().getDimensionPixelSize(DimenRes.vb_danmaku_cancel_vertical_margin_start);
            cancelMarginEnd = getResources().getDimensionPixelSize(DimenRes.vb_danmaku_cancel_vertical_margin_end);
            settingMarginStart = getResources().getDimensionPixelSize(DimenRes.vb_danmaku_setting_vertical_margin_start);
            settingMarginEnd = getResources().getDimensionPixelSize(DimenRes.vb_danmaku_setting_vertical_margin_end);
            sendMarginStart = getResources().getDimensionPixelSize(DimenRes.vb_danmaku_send_vertical_margin_start);
            sendMarginEnd = getResources().getDimensionPixelSize(DimenRes.vb_danmaku_send_vertical_margin_end);
        }
        initPositionOptions(sheet);
        initColorOptions(sheet);
        LinearLayout.LayoutParams inputLayoutParams = (LinearLayout.LayoutParams) inputLayout.getLayoutParams();
        inputLayoutParams.height = inputHeight;
        inputLayout.setLayoutParams(inputLayoutParams);

        RelativeLayout.LayoutParams editCommentParams = (RelativeLayout.LayoutParams) commentEdit.getLayoutParams();
        RelativeLayout.LayoutParams characterCountParams = (RelativeLayout.LayoutParams) characterCountView.getLayoutParams();
        editCommentParams.topMargin = getResources().getDimensionPixelSize(DimenRes.vb_danmaku_editcomment_margin_top);
        characterCountParams.rightMargin = getResources().getDimensionPixelSize(DimenRes.vb_danmaku_charactercount_margin_right);
        commentEdit.setLayoutParams(editCommentParams);
        characterCountView.setLayoutParams(characterCountParams);
        RelativeLayout.LayoutParams cancelButtonRParams = (RelativeLayout.LayoutParams) cancelButton.getLayoutParams();
        RelativeLayout.LayoutParams optionsButtonRParams = (RelativeLayout.LayoutParams) optionsButton.getLayoutParams();
        RelativeLayout.LayoutParams sendButtonRParams = (RelativeLayout.LayoutParams) sendButton.getLayoutParams();
        cancelButtonRParams.leftMargin = cancelMarginStart;
        cancelButtonRParams.rightMargin = cancelMarginEnd;
        optionsButtonRParams.leftMargin = settingMarginStart;
        optionsButtonRParams.rightMargin = settingMarginEnd;
        sendButtonRParams.leftMargin = sendMarginStart;
        sendButtonRParams.rightMargin = sendMarginEnd;
        cancelButton.setLayoutParams(cancelButtonRParams);
        optionsButton.setLayoutParams(optionsButtonRParams);
        sendButton.setLayoutParams(sendButtonRParams);
        cancelButton.setPadding(cancelPadding,0,cancelPadding,0);
        optionsButton.setPadding(settingPadding,0,settingPadding,0);
        sendButton.setPadding(sendPadding,0,sendPadding,0);

        int childRadioCount = positionOptionsGroup.getChildCount();
        // Skips the first and last radio buttons; with 4 children only indices 1 and 2 get the
        // margin.
        for(int i = 1; i < childRadioCount - 1; i++) {
            LinearLayout.LayoutParams radioButtonParams = (LinearLayout.LayoutParams) positionOptionsGroup.getChildAt(i).getLayoutParams();
            radioButtonParams.leftMargin = getResources().getDimensionPixelSize(DimenRes.vb_danmaku_rb_position_margin);
        }

        int color_margin = 0;
        // Color buttons use a different spacing in landscape and portrait.
        color_margin = horizontal ? getResources().getDimensionPixelSize(DimenRes.vb_danmaku_rb_color_horizontal_margin) : getResources().getDimensionPixelSize(DimenRes.vb_danmaku_rb_color_vertical_margin);
        int childColorCount = colorOptionsGroup.getChildCount();
        for(int i = 1; i < childColorCount - 1; i++) {
            LinearLayout.LayoutParams radioButtonParams = (LinearLayout.LayoutParams) colorOptionsGroup.getChildAt(i).getLayoutParams();
            radioButtonParams.leftMargin = color_margin;
        }

        // Only swaps panels when one is already visible; a closed panel stays closed across
        // rotation.
        if ((horizontalSettingLayout.isShown() || verticalSettingLayout.isShown())) {
            if (horizontal) {
                showHorizontalSettings();
                hideVerticalSettings();
            } else {
                hideHorizontalSettings();
                showVerticalSettings();
            }
        }
    }

    public void setOnClickSendDanmakuListener(SendDanmakuListener danmakuListener)
    {
        this.sendListener = danmakuListener;
    }

    public void setOnClickOptionsListener(OptionsListener optionsListener)
    {
        this.optionsListener = optionsListener;
    }

    public void setOnInputEditListener(InputEditListener inputListener){
        this.inputEditListener = inputListener;
    }

    /**
     * Restores the limit of the chosen position and an empty field in the current color; the
     * counter shows only the limit, without a remaining count.
     */
    private void resetInput() {
        maxCount = (checkedPositionId == IdRes2.rb_position_bottom || checkedPositionId == IdRes2.rb_position_top) ? PORTRAIT_MAX_COUNT : LANDSCAPE_MAX_COUNT;
        remainingCount = maxCount;
        if(characterCountView != null) {
            characterCountView.setText(String.valueOf(maxCount));
        }
        if(commentEdit != null) {
            commentEdit.setText("");
            commentEdit.setTextColor(getCheckedColor());
        }
    }

    /**
     * Any non-empty value lets the user send and edit as if logged in.
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Stores a non-empty draft in VideoPlayerCommonData and clears the stored one when the field
     * is empty, so show() restores exactly what was left.
     */
    public void saveComment() {
        if(commentEdit != null){
            if(commentEdit.getText().length() > 0) {
                VideoPlayerCommonData.getInstance().saveDanmaku(commentEdit.getText().toString());
            } else if(commentEdit.getText().length() == 0) {
                VideoPlayerCommonData.getInstance().clearDanmaku();
            }
        }

    }
}
