/*
 * AppCompatImageView with the same per-theme style switching as the other views, plus its own
 * image attributes, and named drawable sets. It also offers a color-filter mask toggle, an overlay
 * bitmap drawn at the bottom-right, and a crop matrix biased toward the top. Runnables passed to
 * post while the view is detached are queued and posted on attach. The drawable's intrinsic size,
 * recorded in setImageDrawable, feeds the crop matrix computed in setFrame.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.meizu.media.comment.ResourceIds;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.DrawableEntry;
import com.meizu.media.comment.util.ThemeAttributeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentImageView extends AppCompatImageView implements ThemeAware {

    private HashMap<String, Integer> themeIds = new HashMap<>(5);
    private String currentTheme;
    private boolean maskEnabled;// 是否显示蒙层效果
    private int maskColor;// 蒙层颜色
    private int srcSetRes;
    private ArrayList<DrawableEntry> srcSets;
    private String currentSrc;

    // 未附加到窗口时暂存的 Runnable，附加后再投递
    private List<Runnable> pendingRunnables = new ArrayList<>();
    private Bitmap overlayBitmap;
    private ScaleType scaleType = ScaleType.FIT_CENTER;

    // 顶部裁剪显示
    private boolean crop2Top = false;
    /**
     * Reused for each crop computation to avoid allocating on every frame change.
     */
    private Matrix imageMatrix;
    /**
     * Intrinsic size of the current drawable, -1 when there is none. The crop is skipped unless
     * both are positive, which drawables without an intrinsic size fail.
     */
    private int drawableWidth = -1;
    private int drawableHeight = -1;

    public CommentImageView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public CommentImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public CommentImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleRes) {
    	// The default mask color comes from the night resource; setMaskColor replaces it.
    	maskColor = getResources().getColor(ResourceIds.ColorResources.imageview_mask_default_night);
    	imageMatrix = new Matrix();
        Drawable initialDrawable = getDrawable();
        if (initialDrawable != null) {
            drawableWidth = initialDrawable.getIntrinsicWidth();
            drawableHeight = initialDrawable.getIntrinsicHeight();
        }
        scaleType = getScaleType();
        // XML attributes are applied with style 0 before any theme style is resolved.
        ThemeAttributeUtils.applyCommentImageViewAttributes(this, attrs, 0);
        int[] nextIds = new int[]{0, 0};
        if (ThemeAttributeUtils.resolveThemeResources(context, attrs, defStyleRes, nextIds)) {
            putThemeValue("default", nextIds[0]);
            putThemeValue("custom", nextIds[1]);
            onLinkClick(CommentDataUtils.getThemeName());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onLinkClick(CommentDataUtils.getThemeName());
        // Queued runnables are posted in queue order and the queue is then cleared; the theme is
        // updated first.
        if (pendingRunnables != null) {
            for (int i = 0; i < pendingRunnables.size(); i++) {
                Runnable runnable = pendingRunnables.get(i);
                super.post(runnable);
            }
            pendingRunnables.clear();
        }
    }

    @Override
    public boolean post(Runnable action) {
        boolean result;
        if (isAttachedToWindow()) {
            result = super.post(action);
        } else {
            if (pendingRunnables != null) {
                pendingRunnables.add(action);
            }
            result = true;
        }
        return result;
    }

    @Override
    public boolean removeCallbacks(Runnable action) {
        // True if the action was removed from the handler queue, the pending list, or both.
        boolean result = super.removeCallbacks(action);
        if (pendingRunnables != null) {
            result |= pendingRunnables.remove(action);
        }
        return result;
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        onLinkClick(CommentDataUtils.getThemeName());
    }

    @Override
    public void onLinkClick(String theme) {
        if (!theme.equals(currentTheme)) {
            currentTheme = theme;
            final Integer themeId = themeIds.get(currentTheme);
            int id = 0;
            if (themeId != null && themeId != 0) {
                id = themeId;
            }
            if (id != 0) {
                ThemeAttributeUtils.applyViewAttributes((View) this, id);
                ThemeAttributeUtils.applyImageViewAttributes(this, id);
                // attrs is null here, so only the theme style supplies the image view attributes.
                ThemeAttributeUtils.applyCommentImageViewAttributes(this, null, id);
            }
        }
    }

    public void putThemeValue(String theme, int resId) {
        themeIds.put(theme, resId);
    }

    public void setSrcSets(int srcSetRes) {
        if (this.srcSetRes != srcSetRes) {
            this.srcSetRes = srcSetRes;
            this.srcSets = DrawableEntry.loadItems(getResources(), this.srcSetRes);
            updateDrawable();
        }
    }

    public void setCurrentSrc(String currentSrc) {
        if (this.currentSrc == null || !this.currentSrc.equals(currentSrc)) {
            this.currentSrc = currentSrc;
            updateDrawable();
        }
    }

    public String getCurrentSrc() {
        return currentSrc;
    }

    private void updateDrawable() {
        Drawable drawable = null;
        if (srcSets != null && srcSets.size() > 0) {
            if (currentSrc != null && currentSrc.length() > 0) {
                boolean updated = false;
                for (DrawableEntry entry : srcSets) {
                    if (entry != null && currentSrc.equals(entry.name)) {
                        updated = true;
                        drawable = entry.getDrawable(getContext());
                        break;
                    }
                }
                if (!updated) {
                    // default set first src.
                    drawable = srcSets.get(0).getDrawable(getContext());
                }
            } else {
                drawable = srcSets.get(0).getDrawable(getContext());
            }
        }
        setImageDrawable(drawable);
    }

    /**
     * A new mask color takes effect only at the next enable, since the filter is set only when the
     * state flips.
     */
    public void setMaskEnable(boolean enable) {
        if (maskEnabled != enable) {
            maskEnabled = enable;
            if (maskEnabled) {
                setColorFilter(maskColor);
            } else {
                clearColorFilter();
            }
        }
    }

    public void setMaskColor(int mColor) {
        maskColor = mColor;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The view's current color filter is copied onto each new drawable, so the mask survives
        // image changes. The intrinsic size is recorded for the crop.
        super.setImageDrawable(drawable);
        if (drawable != null) {
           drawable.setColorFilter(this.getColorFilter());
            drawableWidth = drawable.getIntrinsicWidth();
            drawableHeight = drawable.getIntrinsicHeight();
        } else {
            drawableWidth = -1;
            drawableHeight = -1;
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (crop2Top && getScaleType() == ScaleType.MATRIX) {
            applyCropMatrix();
        }

        return changed;
    }

    /**
     * Only stores the flag; it takes effect at the next setFrame.
     */
    public void setCrop2Top(boolean isTop){
        crop2Top = isTop;
    }

    /**
     * Scales the drawable to cover the padded area. Aspect ratios are compared by
     * cross-multiplying. A wider drawable is scaled to the height and centered horizontally;
     * otherwise it is scaled to the width and shifted up by one eighth of the overflow. For
     * example, a 100x200 drawable in a 100x100 view gets scale 1 and dy -12.5, rounded to -12.
     */
    private void applyCropMatrix() {
        if (drawableWidth > 0 && drawableHeight > 0) {
            imageMatrix.reset();
            // Get drawable size.
            int dWidth = drawableWidth;
            int dHeight = drawableHeight;
            int vWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int vHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            float scale;
            float dx = 0, dy = 0;
            if (dWidth * vHeight > vWidth * dHeight) {
                scale = (float) vHeight / (float) dHeight;
                dx = (vWidth - dWidth * scale) * 0.5f;
            } else {
                scale = (float) vWidth / (float) dWidth;
                dy = (vHeight - dHeight * scale) * 0.125f;
            }

            imageMatrix.setScale(scale, scale);
            imageMatrix.postTranslate(Math.round(dx), Math.round(dy));
            setImageMatrix(imageMatrix);
        }
    }

    /**
     * Recycles any previous overlay first; -1 clears it. No redraw is requested here, so the
     * change shows on the next draw.
     */
    public void setDrawableSub(int resourceId) {
        if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
            overlayBitmap.recycle();
            overlayBitmap = null;
        }
        if (resourceId != -1) {
            overlayBitmap = BitmapFactory.decodeResource(getResources(), resourceId);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (overlayBitmap != null) {
            Paint paint = new Paint();
            canvas.drawBitmap(overlayBitmap, canvas.getWidth() - overlayBitmap.getWidth(),
                    canvas.getHeight() - overlayBitmap.getHeight(), null);
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
        this.scaleType = scaleType;
    }
}
