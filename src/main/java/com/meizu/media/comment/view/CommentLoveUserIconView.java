/*
 * A frame layout that shows up to three circular user avatars. Each constructor inflates the icon
 * layout and caches its three ImageViews; the two-argument one does this by chaining to the
 * three-argument one. setImages loads the first three entries of the given array into those views
 * through Glide with a circle crop, shows the slots it fills and hides the rest.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.meizu.media.comment.R;
import com.meizu.media.comment.util.GlideImageUtils;
import com.meizu.media.comment.util.ImageUrlBuilder;

/**
 * 最多显示3个用户头像
 */
public class CommentLoveUserIconView extends CommentFrameLayout {

    /**
     * Three slots in display order, filled by initViews; setImages indexes them directly, so
     * initViews must have run first.
     */
    private ImageView[] iconViews;

    public CommentLoveUserIconView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public CommentLoveUserIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Chains to the three-argument constructor so the icons get inflated. The one-argument
        // constructor inflates them itself.
        this(context, attrs, 0);
    }

    public CommentLoveUserIconView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_comment_item_love_user_icon_view, this);
        iconViews = new ImageView[3];
        iconViews[0] = (ImageView) findViewById(R.id.iv_comment_view_item_love_user_icon_on_one);
        iconViews[1] = (ImageView) findViewById(R.id.iv_comment_view_item_love_user_icon_on_two);
        iconViews[2] = (ImageView) findViewById(R.id.iv_comment_view_item_love_user_icon_on_three);
    }

    public void setImages(Context context, String[] images) {
        int i = 0;
        if (images != null && images.length > 0) {
            for (; i < images.length && i < 3; i++) {
                // Each entry goes through String.valueOf, so a null element becomes the text
                // "null" before the URL is built; the default avatar drawable is passed along with
                // it.
                GlideImageUtils.loadImage(context, iconViews[i], ImageUrlBuilder.buildImageUrl(String.valueOf(images[i]), null),
                        R.drawable.mz_comment_user_icon_default,
                        new CircleCropTransformation(context, true));
                iconViews[i].setVisibility(VISIBLE);
            }
        }

        // i carries on from the loop: with two images only slot 2 is hidden, and with a null or
        // empty array all three are.
        for (; i < 3; i++) {
            iconViews[i].setVisibility(GONE);
        }
    }


}
