/*
 * Copies styled attributes from a style resource or an XML attribute set onto framework and
 * comment views, and resolves the default and custom theme styles a comment view uses. Each apply
 * method obtains a TypedArray, walks only the indices present in it, maps each one to a setter on
 * the view, and recycles the array. Cursor drawables are swapped through reflection on TextView
 * internals, with the Field lookups cached in static fields.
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
import com.meizu.media.comment.util.reflect.styleable.StyleableAttrIds;
import com.meizu.media.comment.view.CommentImageButton;
import com.meizu.media.comment.view.CommentImageView;
import com.meizu.media.comment.view.CommentRecyclerView;
import com.meizu.media.comment.view.CommentTextView;

import java.lang.reflect.Field;

public class ThemeAttributeUtils {
    /**
     * TypedArray.getIndex returns a position within the array passed to obtainStyledAttributes, so
     * these index constants are positions in the attribute arrays they sit beside.
     */
    public static final int[] viewAttrs = StyleableAttrIds.viewAttrs;
    public static final int attrBackground = StyleableAttrIds.attrBackground;
    public static final int attrPadding = StyleableAttrIds.attrPadding;
    public static final int attrAlpha = StyleableAttrIds.attrAlpha;

    public static final int[] textViewAttrs = StyleableAttrIds.textViewAttrs;
    public static final int attrTextSize = StyleableAttrIds.attrTextSize;
    public static final int attrTextColor = StyleableAttrIds.attrTextColor;
    public static final int attrHintTextColor = StyleableAttrIds.attrHintTextColor;
    public static final int attrCursorDrawable = StyleableAttrIds.attrCursorDrawable;
    public static final int attrImeOptions = StyleableAttrIds.attrImeOptions;

    public static final int[] imageViewAttrs = StyleableAttrIds.imageViewAttrs;
    public static final int attrImageSrc = StyleableAttrIds.attrImageSrc;

    public static final int[] imageButtonAttrs = StyleableAttrIds.imageButtonAttrs;

    public static final int attrRecyclerSelector = StyleableAttrIds.attrRecyclerSelector;
    public static final int[] recyclerViewAttrs = StyleableAttrIds.recyclerViewAttrs;
    public static final int attrRecyclerListSelectors = StyleableAttrIds.attrRecyclerListSelectors;

    public static final int[] imageViewSrcAttrs = StyleableAttrIds.imageViewSrcAttrs;
    public static final int attrImageSrcSets = StyleableAttrIds.attrImageSrcSets;
    public static final int attrImageCurrentSrc = StyleableAttrIds.attrImageCurrentSrc;

    public static final int[] themeAttrs = StyleableAttrIds.themeAttrs;
    public static final int attrThemeDefault = StyleableAttrIds.attrThemeDefault;
    public static final int[] commentViewAttrs = StyleableAttrIds.commentViewAttrs;

    /**
     * Reads viewAttrs from the given style resource. getIndexCount covers only the attributes the
     * style defines, so attributes it does not define leave the view unchanged.
     */
    public static void applyViewAttributes(View view, int style) {
        Context context = view.getContext();
        TypedArray a = context.getTheme().obtainStyledAttributes(style, viewAttrs);
        int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = a.getIndex(i);
            if (attr == attrBackground) {
                view.setBackground(a.getDrawable(attr));
            } else if (attr == attrPadding) {
                // Only the left padding comes from the style. Top, right and bottom keep their
                // current values.
                view.setPadding(a.getDimensionPixelOffset(attr, 0), view.getPaddingTop(),
                        view.getPaddingRight(), view.getPaddingBottom());
            } else if (attr == attrAlpha) {
                view.setAlpha(a.getFloat(attr, 1.0f));
            }
        }
        // recycle returns the TypedArray to a shared pool, so it must not be read afterwards.
        a.recycle();
    }

    public static void applyTextViewAttributes(TextView textView, int style) {
        Context context = textView.getContext();
        TypedArray a = context.getTheme().obtainStyledAttributes(style, textViewAttrs);
        final int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = a.getIndex(i);
            if (attr == attrTextSize) {
                // A size of zero counts as unset. Otherwise the size is applied in raw pixels,
                // since getDimensionPixelSize has already converted it.
                int size = a.getDimensionPixelSize(attr, 0);
                if (size != 0) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                }
            } else if (attr == attrTextColor) {
                textView.setTextColor(a.getColorStateList(attr));
            } else if (attr == attrHintTextColor) {
                textView.setHintTextColor(a.getColorStateList(attr));
            } else if (attr == attrImeOptions) {
                // The imeOptions attribute is read as a string and passed as private IME options,
                // not as the integer IME action flags.
                textView.setPrivateImeOptions(a.getString(attr));
            } else if (attr == attrCursorDrawable) {
                int cursorDrawable = a.getResourceId(attr, 0);
                if (cursorDrawable != 0) {
                    setCursorDrawable(textView, cursorDrawable);
                }
            }
        }
        a.recycle();
    }

    private static Field cursorDrawableResField = null;
    private static Field editorField = null;
    private static Field cursorDrawableField = null;

    /**
     * Stores the resource id in TextView's private field and invalidates the view. Then, if the
     * view has an editor, it loads the drawable and places it in the editor's cursor field. Field
     * objects are looked up once and reused, and the editor field is resolved from the class of
     * the first editor seen. Any reflection failure leaves the cursor as it was.
     */
    public static void setCursorDrawable(TextView textView, int cursorDrawable) {
        try {
            if (cursorDrawableResField == null) {
                cursorDrawableResField = TextView.class.getDeclaredField("mCursorDrawableRes");
                cursorDrawableResField.setAccessible(true);
            }
            cursorDrawableResField.set(textView, cursorDrawable);
            textView.invalidate();
            if (editorField == null) {
                editorField = TextView.class.getDeclaredField("mEditor");
                editorField.setAccessible(true);
            }
            Object editor = editorField.get(textView);
            if (editor != null) {
                if (cursorDrawableField == null) {
                    cursorDrawableField = editor.getClass().getDeclaredField("mCursorDrawable");
                    cursorDrawableField.setAccessible(true);
                }
                Drawable drawable = textView.getContext().getResources().getDrawable(cursorDrawable);
                cursorDrawableField.set(editor, drawable);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads CommentTextView attributes from the XML set, using the third argument as the fallback
     * style resource with no theme attribute lookup. A background set is applied only for a
     * non-zero resource id.
     */
    public static void applyCommentTextViewAttributes(CommentTextView textView, AttributeSet attrs, int defStyleAttr) {
        Context context = textView.getContext();
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CommentTextView, 0, defStyleAttr);
        final int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.CommentTextView_mz_comment_sdk_selected_color) {
                textView.setSelectedTextColor(a.getColor(attr, 0));
            } else if (attr == R.styleable.CommentTextView_mz_comment_sdk_unselected_color) {
                textView.setUnSelectedTextColor(a.getColor(attr, 0));
            } else if (attr == R.styleable.CommentTextView_mz_comment_sdk_selected) {
                textView.setMzSelected(a.getBoolean(attr, false));
            } else if (attr == R.styleable.CommentTextView_mz_comment_sdk_background_sets) {
                int backgroundSets = a.getResourceId(attr, 0);
                if (backgroundSets != 0) {
                    textView.setBackgroundSets(backgroundSets);
                }
            } else if (attr == R.styleable.CommentTextView_mz_comment_sdk_current_background) {
                textView.setCurrentBackground(a.getString(attr));
            }
        }
        a.recycle();
    }

    public static void applyImageViewAttributes(ImageView imageView, int style) {
        Context context = imageView.getContext();
        TypedArray a = context.getTheme().obtainStyledAttributes(style, imageViewAttrs);
        int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = a.getIndex(i);
            if (attr == attrImageSrc) {
                imageView.setImageDrawable(a.getDrawable(attr));
            }
        }
        a.recycle();
    }

    /**
     * Reads image attributes from a style resource rather than an XML set, through the
     * CommentImageView table. Unlike applyCommentImageViewAttributes, it does not apply the mask
     * attribute.
     */
    public static void applyImageButtonAttributes(CommentImageButton imageButton, int defStyleAttr) {
        Context context = imageButton.getContext();
        TypedArray a = context.getTheme().obtainStyledAttributes(defStyleAttr, R.styleable.CommentImageView);
        int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.CommentImageView_mz_comment_sdk_src_sets) {
                int srcSets = a.getResourceId(attr, 0);
                if(srcSets != 0) {
                    imageButton.setSrcSets(srcSets);
                }
            } else if (attr == R.styleable.CommentImageView_mz_comment_sdk_current_src) {
                imageButton.setCurrentSrc(a.getString(attr));
            }
        }
        a.recycle();
    }

    /**
     * A missing or null selector drawable keeps whatever selector the list already has.
     */
    public static void applyRecyclerViewAttributes(CommentRecyclerView recyclerView, int style) {
        Context context = recyclerView.getContext();
        TypedArray a = context.getTheme().obtainStyledAttributes(style, R.styleable.MzRecyclerView);
        int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.MzRecyclerView_listSelectors) {
                Drawable drawable = a.getDrawable(attr);
                if (drawable != null) {
                    recyclerView.setSelector(drawable);
                }
            }
        }
        a.recycle();
    }

    /**
     * Follows the same pattern as the text view method: XML attributes, with the third argument as
     * the fallback style resource. Source sets with a zero id are skipped, and the mask flag
     * defaults to false.
     */
    public static void applyCommentImageViewAttributes(CommentImageView imageView, AttributeSet attrs, int defStyleAttr) {
        Context context = imageView.getContext();
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CommentImageView, 0, defStyleAttr);
        int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.CommentImageView_mz_comment_sdk_src_sets) {
                int srcSets = a.getResourceId(attr, 0);
                if (srcSets != 0) {
                    imageView.setSrcSets(srcSets);
                }
            } else if (attr == R.styleable.CommentImageView_mz_comment_sdk_current_src) {
                imageView.setCurrentSrc(a.getString(attr));
            } else if (attr == R.styleable.CommentImageView_mz_comment_sdk_mask) {
                imageView.setMaskEnable(a.getBoolean(attr, false));
            }
        }
        a.recycle();
    }

    /**
     * Fills out[0] with the default theme style and out[1] with the custom one, so out needs at
     * least two slots. The pair is first read from the attribute set and defStyleAttr. If either
     * is missing, the style named by the commentViewTheme attribute is opened and only the missing
     * entries are taken from it. Returns true when at least one was found, e.g. a default from XML
     * plus a custom from that style.
     */
    public static boolean resolveThemeResources(Context context, AttributeSet attrs, int defStyleAttr, int[] out) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CommentViewTheme, defStyleAttr, 0);
        int defaultTheme = a.getResourceId(R.styleable.CommentViewTheme_mz_comment_sdk_theme_default, 0);
        int customTheme = a.getResourceId(R.styleable.CommentViewTheme_mz_comment_sdk_theme_custom, 0);
        a.recycle();
        if (defaultTheme == 0 || customTheme == 0) {
            a = context.getTheme().obtainStyledAttributes(attrs, new int[]{R.attr.commentViewTheme}, defStyleAttr, 0);
            int theme = a.getResourceId(0, 0);
            a.recycle();
            // Without a commentViewTheme style, any missing entry stays 0.
            if (theme != 0) {
                a = context.getTheme().obtainStyledAttributes(theme, R.styleable.CommentViewTheme);
                if (defaultTheme == 0) {
                    defaultTheme = a.getResourceId(R.styleable.CommentViewTheme_mz_comment_sdk_theme_default, 0);
                }
                if (customTheme == 0) {
                    customTheme = a.getResourceId(R.styleable.CommentViewTheme_mz_comment_sdk_theme_custom, 0);
                }
                a.recycle();
            }
        }
        out[0] = defaultTheme;
        out[1] = customTheme;
        return defaultTheme != 0 || customTheme != 0;
    }
}
