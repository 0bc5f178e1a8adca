/*
 * Copies styled attribute values from styles or XML attributes onto views. Each apply method
 * obtains a TypedArray, walks only the indices it actually holds through getIndexCount and
 * getIndex, routes each index to a setter on the view, and then recycles the array. The index
 * constants are re-exported from InternalStyleable for the framework-style views, while the
 * comment views use R.styleable arrays. setCursorDrawable reaches private TextView state through
 * reflective fields that are cached in static fields and shared by every call.
 * resolveViewThemeAttrs looks up a default and a custom style id for a view, falling back to the
 * commentViewTheme theme attribute when either is missing.
 */
package com.meizu.media.comment.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.media.comment.R;
import com.meizu.media.comment.util.internal.res.InternalStyleable;
import com.meizu.media.comment.view.CommentImageButton;
import com.meizu.media.comment.view.CommentImageView;
import com.meizu.media.comment.view.CommentRecyclerView;
import com.meizu.media.comment.view.CommentTextView;

import java.lang.reflect.Field;

public class ThemeAttrHelper {

    /**
     * Each int constant below is a position inside the array declared just before it, and it is
     * compared with TypedArray.getIndex results.
     */
    public static final int[] viewAttrs = com.meizu.media.comment.util.internal.res.InternalStyleable.VIEW_ATTRS;
    public static final int backgroundAttr = com.meizu.media.comment.util.internal.res.InternalStyleable.VIEW_BACKGROUND;
    public static final int paddingAttr = com.meizu.media.comment.util.internal.res.InternalStyleable.VIEW_PADDING_LEFT;
    public static final int alphaAttr = InternalStyleable.VIEW_ALPHA;

    public static final int[] textViewAttrs = InternalStyleable.TEXT_VIEW_ATTRS;
    public static final int textSizeAttr = InternalStyleable.TEXT_VIEW_TEXT_SIZE;
    public static final int textColorAttr = InternalStyleable.TEXT_VIEW_TEXT_COLOR;
    public static final int hintTextColorAttr = InternalStyleable.TEXT_VIEW_HINT_TEXT_COLOR;
    public static final int cursorDrawableAttr = InternalStyleable.TEXT_VIEW_CURSOR_DRAWABLE;
    public static final int imeOptionsAttr = InternalStyleable.TEXT_VIEW_PRIVATE_IME_OPTIONS;

    public static final int[] imageViewAttrs = InternalStyleable.IMAGE_VIEW_ATTRS;
    public static final int imageSrcAttr = InternalStyleable.IMAGE_VIEW_SRC;

    public static final int[] recyclerViewAttrs = InternalStyleable.RECYCLER_VIEW_ATTRS;
    public static final int selectorAttr = InternalStyleable.RECYCLER_VIEW_SELECTOR;

    public static final int[] commentImageViewAttrs = InternalStyleable.COMMENT_IMAGE_VIEW_ATTRS;
    public static final int maskAttr = InternalStyleable.COMMENT_IMAGE_VIEW_MASK;

    public static final int[] commentImageButtonAttrs = InternalStyleable.COMMENT_IMAGE_BUTTON_ATTRS;
    public static final int srcSetsAttr = InternalStyleable.COMMENT_IMAGE_BUTTON_SRC_SETS;
    public static final int currentSrcAttr = InternalStyleable.COMMENT_IMAGE_BUTTON_CURRENT_SRC;

    public  static final int[] viewThemeAttrs =  InternalStyleable.VIEW_THEME_ATTRS;
    public static final int  themeDefaultAttr =  InternalStyleable.VIEW_THEME_DEFAULT;
    public static final int[]  themeCustomAttr =  InternalStyleable.VIEW_THEME_CUSTOM_ATTRS;

    /**
     * attrId is a style resource, so only that style's attributes are read. Attributes the style
     * does not define never show up in the loop, and the view keeps its current value for them.
     */
    public static void applyViewAttrs(View view,int attrId){
        TypedArray a = view.getContext().getTheme()
                .obtainStyledAttributes(attrId,viewAttrs);
        final int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = a.getIndex(i);
            if (index == backgroundAttr) {
                view.setBackground(a.getDrawable(index));
            } else if (index == paddingAttr) {
                // Only the left padding comes from the style, and the other three sides are
                // carried over from the view.
                view.setPadding(a.getDimensionPixelOffset(index,0),view.getPaddingTop(),view.getPaddingRight(),view.getPaddingBottom());
            } else if (index == alphaAttr) {
                view.setAlpha(a.getFloat(index,1f));
            }
        }
        a.recycle();
    }

    public static void applyTextViewAttrs(TextView view,int attrId){
        TypedArray a = view.getContext().getTheme()
                .obtainStyledAttributes(attrId,textViewAttrs);
        final int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = a.getIndex(i);
            if (index == textSizeAttr) {
                //处理textSize单位为sp的情况
                int textSize = a.getDimensionPixelSize(index, 0);
                if(textSize!=0){
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
                }
            } else if (index == textColorAttr) {
                view.setTextColor(a.getColorStateList(index));
            } else if (index == hintTextColorAttr) {
                view.setHintTextColor(a.getColorStateList(index));
            } else if (index == imeOptionsAttr) {
                view.setPrivateImeOptions(a.getString(index));
            } else if (index == cursorDrawableAttr) {
               // A resource id of 0 means no usable reference, so the cursor is left alone.
               int resId = a.getResourceId(index,0);
                if(resId!=0){
                    setCursorDrawable(view,resId);
                }
            }
        }
        a.recycle();
    }

    /**
     * Reflective handles are looked up on first use and reused across all TextViews afterwards.
     */
    private static Field cursorResField = null;
    private static Field editorField = null;
    private static Field cursorDrawableField = null;

    /**
     * Works in two steps. It first stores the resource id in the TextView field, and then, if an
     * editor object already exists, it also puts a drawable loaded from that id into the editor's
     * cursor field. Any exception is swallowed, for example when a field does not exist. In that
     * case the cursor keeps its old state, or only the first step takes effect if the second one
     * fails.
     */
    public static void setCursorDrawable(TextView view,int cursorDrawableRes){
        try{
            if(cursorResField == null){
                cursorResField = TextView.class.getDeclaredField("mCursorDrawableRes");
                cursorResField.setAccessible(true);
            }
            cursorResField.set(view,cursorDrawableRes);
            view.invalidate();

            if(editorField == null){
                editorField = TextView.class.getDeclaredField("mEditor");
                editorField.setAccessible(true);
            }
            Object editor = editorField.get(view);
            if(editor != null){
                if(cursorDrawableField == null){
                    // The field is resolved from the class of the first editor seen, and that
                    // class is assumed for every later call.
                    cursorDrawableField = editor.getClass().getDeclaredField("mCursorDrawable");
                    cursorDrawableField.setAccessible(true);
                }
                Drawable drawable = view.getContext().getResources().getDrawable(cursorDrawableRes);
                cursorDrawableField.set(editor,drawable);
            }
        }catch (Exception e){
        }
    }

    /**
     * defStyleAttr is passed in the default-style-resource position, with 0 as the attribute. It
     * is therefore read as a style resource id, and values in the AttributeSet override it.
     */
    public static void applyCommentTextViewAttrs(CommentTextView view,AttributeSet set,int defStyleAttr){
        TypedArray a = view.getContext().getTheme().obtainStyledAttributes(
                set, R.styleable.CommentTextView, 0, defStyleAttr);
        final int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = a.getIndex(i);
            if (index == R.styleable.CommentTextView_mz_comment_sdk_selected_color) {
                view.setSelectedTextColor(a.getColor(index,0));
            } else if (index == R.styleable.CommentTextView_mz_comment_sdk_unselected_color) {
                view.setUnSelectedTextColor(a.getColor(index,0));
            } else if (index == R.styleable.CommentTextView_mz_comment_sdk_selected) {
                view.setMzSelected(a.getBoolean(index,false));
            } else if (index == R.styleable.CommentTextView_mz_comment_sdk_background_sets) {
                int resID = a.getResourceId(index,0);
                if(resID != 0){
                    // A background set reference of 0 is skipped, so only real resource ids reach
                    // the view.
                    view.setBackgroundSets(resID);
                }
            } else if (index == R.styleable.CommentTextView_mz_comment_sdk_current_background) {
                // The current background is applied by name as a string. Its relation to the
                // background set is handled by the view.
                view.setCurrentBackground(a.getString(index));
            }
        }
        a.recycle();     
    }

    public static void applyImageViewAttrs(ImageView view,int attrId){
        TypedArray a = view.getContext().getTheme()
                .obtainStyledAttributes(attrId,imageViewAttrs);
        final int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = a.getIndex(i);
            if (index == imageSrcAttr) {
                view.setImageDrawable(a.getDrawable(index));
            }
        }
        a.recycle();
    }

    /**
     * Reads the CommentImageView styleable rather than the comment image button arrays above. Only
     * the source set and the current source are handled, so a mask value in the style is ignored.
     */
    public static void applyCommentImageButtonAttrs(CommentImageButton view,int attrId){
        TypedArray a = view.getContext().getTheme().obtainStyledAttributes(
                attrId, R.styleable.CommentImageView);
        final int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = a.getIndex(i);
            if (index == R.styleable.CommentImageView_mz_comment_sdk_src_sets) {
                int resID = a.getResourceId(index,0);
                if(resID!=0){
                    view.setSrcSets(resID);
                }
            } else if (index == R.styleable.CommentImageView_mz_comment_sdk_current_src) {
                view.setCurrentSrc(a.getString(index));
            }
        }
        a.recycle();
    }

    public static void applyCommentRecyclerViewAttrs(CommentRecyclerView view,int attrId){
        TypedArray a = view.getContext().getTheme().obtainStyledAttributes(
                attrId, R.styleable.MzRecyclerView);
        final int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = a.getIndex(i);
                if (index == R.styleable.MzRecyclerView_listSelectors) {
                   Drawable drawable = a.getDrawable(index);
                   // A null selector is skipped, so the view's existing selector stays in place.
                   if(drawable != null){
                       view.setSelector(drawable);
                   }
                }
            }
            a.recycle();
    }


    public static void applyCommentImageViewAttrs(CommentImageView view,AttributeSet attrs,int defStyleAttr){
        // As with the text view, defStyleAttr is used as the default style resource, and the XML
        // attributes take precedence over it.
        TypedArray a = view.getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.CommentImageView, 0, defStyleAttr);
        final int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = a.getIndex(i);
            if (index == R.styleable.CommentImageView_mz_comment_sdk_src_sets) {
                int resID =  a.getResourceId(index,0);
                if(resID !=0){
                    view.setSrcSets(resID);
                }
            } else if (index == R.styleable.CommentImageView_mz_comment_sdk_current_src) {
                view.setCurrentSrc(a.getString(index));
            } else if (index == R.styleable.CommentImageView_mz_comment_sdk_mask) {
                // The mask flag defaults to false when the attribute holds no boolean.
                view.setMaskEnable(a.getBoolean(index,false));
            }
        }
        a.recycle();
    }

    /**
     * 解析控件ViewTheme属性中定义的themeCustom和themeDefault
     * @return resolvedIds成功返回true，否则返回false
     */
    public static boolean resolveViewThemeAttrs(Context context, AttributeSet set, int defStyle, int[] resolvedIds) {
        int defaultId = 0;
        int customId = 0;
        // First pass: reads both ids from the view's XML attributes, with defStyle used as the
        // default theme attribute.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                set, R.styleable.CommentViewTheme, defStyle, 0);
        defaultId = a.getResourceId(R.styleable.CommentViewTheme_mz_comment_sdk_theme_default,0);
        customId = a.getResourceId(R.styleable.CommentViewTheme_mz_comment_sdk_theme_custom, 0);
        a.recycle();
        // Fallback runs when either id is still 0. It resolves the commentViewTheme theme
        // attribute to a style and fills in only the missing ids from that style, so ids already
        // found in the first pass win.
        if(defaultId == 0 ||customId == 0){
            TypedArray a1 = context.getTheme().obtainStyledAttributes(
                    set, new int[]{R.attr.commentViewTheme}, defStyle, 0);
            int viewThemeId = a1.getResourceId(0,0);
            a1.recycle();
            // If no commentViewTheme is set, the missing ids simply stay 0.
            if(viewThemeId != 0){
                TypedArray a2 = context.getTheme().obtainStyledAttributes(
                        viewThemeId, R.styleable.CommentViewTheme);
                if(defaultId == 0){
                    defaultId = a2.getResourceId(R.styleable.CommentViewTheme_mz_comment_sdk_theme_default,0);
                }
                if(customId == 0){
                    customId = a2.getResourceId(R.styleable.CommentViewTheme_mz_comment_sdk_theme_custom, 0);
                }
                a2.recycle();
            }
        }
        // resolvedIds needs at least two slots, with the default id at index 0 and the custom id
        // at index 1. Both slots are always written, even with zeros.
        resolvedIds[0] = defaultId;
        resolvedIds[1] = customId;
        // Returns true when at least one id was found, so a true result can still come with one
        // entry that is 0.
        return (defaultId!=0||customId!=0)?true:false;
    }
}
