/*
 * Header bar with a close icon, a title and an action text, looked up by id once inflation
 * finishes. Views missing from the layout stay null, and the setters skip them, so calls made
 * before inflation or on a layout without them do nothing.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.ResourceIds;

public class CommentHeaderView extends CommentRelativeLayout {
    private TextView actionView;
    private ImageView closeView;
    private TextView titleView;

    public CommentHeaderView(Context context) {
        super(context);

    }

    public CommentHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CommentHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The children exist only after inflation, so lookups cannot happen in the constructors.
     */
    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        closeView = (ImageView)findViewById(ResourceIds.CommentIdRes.iv_comment_header_close);
        titleView = (TextView)findViewById(ResourceIds.CommentIdRes.tv_comment_header_title);
        actionView = (TextView)findViewById(ResourceIds.CommentIdRes.tv_comment_header_action);

        // The action color is overridden only when a page manager is set; isNightMode chooses
        // its night color. Otherwise the color from the layout stays.
        if (actionView != null && CommentManager.getInstance().getPageManager() != null) {
            int colorR = CommentManager.getInstance().isNightMode() ? CommentManager.getInstance().getPageManager().getActionColorNight() : CommentManager.getInstance().getPageManager().getActionColor();
            actionView.setTextColor(colorR);
        }
    }

    /**
     * A null icon keeps the current image, while the title is set even when null.
     */
    public void setTitleAndCloseIcon(String title, Drawable closeIcon) {
        if(closeView != null && closeIcon != null) {
            closeView.setImageDrawable(closeIcon);
        }
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Has no effect before inflation, since closeView is still null then.
     */
    public void setCloseAction(View.OnClickListener onClickListener) {
        if(closeView != null) {
            closeView.setOnClickListener(onClickListener);
        }
    }

    /**
     * These getters return null before inflation or when the layout lacks the view.
     */
    public TextView getActionView() {
        return actionView;
    }

    public ImageView getCloseView() {
        return closeView;
    }

    public TextView getTitleView() {
        return titleView;
    }

}
