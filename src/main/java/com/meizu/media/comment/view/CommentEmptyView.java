/*
 * A FrameLayout that shows one of several empty or error panels for comment lists, built from an
 * inflated layout whose views init looks up once before starting hidden. showEmptyState, reached
 * directly or through showEmptyMessage and showEmptyDefault, makes the view visible. It chooses
 * the picture, title, title placement and action button from the message id and the current
 * network state, then colours them from CommentManager's theme and night mode. onClick decides the
 * action button's meaning from the title text: the no-network title opens system settings, and
 * anything else goes to the retry listener.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.common.widget.EmptyView;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.ResourceIds;
import com.meizu.media.comment.util.NetworkUtils;
import com.meizu.media.comment.util.ReflectInvoker;
import com.meizu.media.comment.util.StringUtils2;

public class CommentEmptyView extends FrameLayout implements View.OnClickListener {
    /**
     * Context from the constructor, kept for strings, resources and starting the settings screen.
     */
    private Context context;
    private LayoutInflater inflater;
    private TextView actionButton;
    private TextView titleView;
    ImageView emptyImage;
    private View elementContainer;
    private EmptyView emptyView;
    private View contentView;
    /**
     * Receives retry clicks; stays null until set, and retry taps then do nothing.
     */
    private RefreshClickListener refreshListener;
    private MoreClickListener moreClickListener;
    /**
     * Layout params of the content panel, edited in place to switch between centred and
     * below-image placement.
     */
    private RelativeLayout.LayoutParams contentParams;

    public CommentEmptyView(Context _context) {
        super(_context);
        init(_context);
    }

    public CommentEmptyView(Context _context, AttributeSet attrs) {
        super(_context, attrs);
        init(_context);
    }

    public CommentEmptyView(Context _context, AttributeSet attrs, int defStyle) {
        super(_context, attrs, defStyle);
        init(_context);
    }

    private void init(Context _context) {
        inflater = LayoutInflater.from(_context);
        // Inflated without a parent and attached with addView below.
        contentView = inflater.inflate(ResourceIds.CommentLayoutRes.layout_comment_empty_view, null);
        elementContainer = contentView.findViewById(ResourceIds.CommentIdRes.comment_empty_view);
        emptyView = (EmptyView) contentView
                .findViewById(ResourceIds.CommentIdRes.comment_emptyToast);
        actionButton = (TextView) contentView.findViewById(ResourceIds.CommentIdRes.comment_empty_button);
        // Clicks on the button, the container and the title all reach onClick, but only the
        // button's id is handled there.
        actionButton.setOnClickListener(this);
        emptyImage = (ImageView) emptyView.findViewById(ResourceIds.CommentIdRes.empty_image);
        context = _context;
        addView(contentView);
        elementContainer.setOnClickListener(this);
        // The cast requires elementContainer to sit directly in a FrameLayout in the inflated
        // layout; its margins are then zeroed.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) elementContainer.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        titleView = (TextView) emptyView.findViewById(ResourceIds.CommentIdRes.empty_title);
        setTitleTypeface("sans-serif-medium");
        titleView.setOnClickListener(this);
        contentParams = (RelativeLayout.LayoutParams) contentView.findViewById(ResourceIds.CommentIdRes.content_panel).getLayoutParams();
        ReflectInvoker.invokeReflective(View.class, actionButton, "actInMzNightMode", new Class[]{int.class}, new Object[]{2});
        // Starts gone; nothing is visible until showEmptyState runs.
        hide();
    }

    public void setTitleTypeface(String path) {
        // Typeface failures are printed and ignored, leaving the title's current typeface.
        try {
            Typeface tf = Typeface.create(path, Typeface.NORMAL);
            titleView.setTypeface(tf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An id of -1 shows a network-dependent error with an action button. Any other id is shown as
     * the title. pictureId is used as a color resource for the title, and a negative value picks
     * the night or day color from isNightMode.
     */
    public void showEmptyState(int id, int pictureId) {

        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        boolean isNetworkConnected = NetworkUtils.isNetworkConnected(context);
        // The container is enabled only while a network connection is reported.
        elementContainer.setEnabled(isNetworkConnected);

        // The button is hidden first and shown again only on the id -1 path.
        actionButton.setVisibility(GONE);
        if (id != -1) {
            String string = context.getString(id);
            String tips_no_comment = getResources().getString(ResourceIds.CommentStringRes.tips_no_content);
            String tips_no_author_comment = getResources().getString(ResourceIds.CommentStringRes.tips_no_reply_content);
            // Only the two no-content tips get the no-comment picture with the text below it; any
            // other message hides the picture and centres the text vertically. addRule with 0
            // removes a rule, so each branch clears the other's placement.
            if (StringUtils2.contentEquals(string, tips_no_comment) || StringUtils2.contentEquals(string, tips_no_author_comment)) {
                emptyView.setImageResource(ResourceIds.CommentDrawableRes.comment_sdk_mz_content_pic_no_comment_nor_light);
                emptyImage.setVisibility(VISIBLE);
                if (contentParams != null) {
                    contentParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                    contentParams.addRule(RelativeLayout.BELOW, ResourceIds.CommentIdRes.empty_image);
                }
            } else {
                emptyImage.setVisibility(GONE);
                if (contentParams != null) {
                    contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    contentParams.addRule(RelativeLayout.BELOW, 0);
                }
            }
            emptyView.setTitle(context.getString(id));
            titleView.setTextSize(14);
        } else {
            // For id -1 the network check picks between the server-timeout panel with a retry
            // button and the no-network panel with a settings button.
            if (isNetworkConnected) {
                emptyView.setImageResource(ResourceIds.CommentDrawableRes.mz_ic_empty_view_refresh);
                emptyView.setTitle(context.getString(ResourceIds.CommentStringRes.comment_server_timeout));
                actionButton.setVisibility(VISIBLE);
                actionButton.setText(context.getString(ResourceIds.CommentStringRes.comment_retry));
            } else {
                emptyView.setImageResource(ResourceIds.CommentDrawableRes.mz_ic_empty_view_no_network);
                emptyView.setTitle(context.getString(ResourceIds.CommentStringRes.comment_no_network));
                actionButton.setVisibility(VISIBLE);
                actionButton.setText(context.getString(ResourceIds.CommentStringRes.comment_setup_network));
            }
            emptyImage.setVisibility(VISIBLE);
            if (contentParams != null) {
                contentParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                contentParams.addRule(RelativeLayout.BELOW, ResourceIds.CommentIdRes.empty_image);
            }
            titleView.setTextSize(14);

        }

        // Example: showEmptyMessage passes -1, so in night mode the title uses
        // empty_text_color_night.
        if (pictureId < 0) {
            if (CommentManager.getInstance().isNightMode()) {
                pictureId = ResourceIds.ColorResources.empty_text_color_night;
            } else {
                pictureId = ResourceIds.ColorResources.empty_text_color;
            }
        }

        // The theme colour is resolved to an ARGB value and reused for the button text.
        int color = context.getResources().getColor(CommentManager.getInstance().getDefaultThemeColor());
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(getResources().getColor(getEmptyButtonBgColor()));
        // The radius of 57 is in pixels, not dp.
        shape.setCornerRadius(57);
        if (CommentManager.getInstance().isNightMode()) {
            // Night mode sets the button to 80% opacity.
            actionButton.setAlpha(0.8f);
        } else {
            actionButton.setAlpha(1f);
        }
        actionButton.setBackground(shape);
        actionButton.setTextColor(color);
        emptyView.setTitleColor(context.getResources().getColor(pictureId));

    }


    /**
     * Matches on resolved colour values, not resource ids: the first theme whose colour equals the
     * default theme colour wins, and an unmatched colour falls back to the browser background.
     */
    private int getEmptyButtonBgColor() {
        int colorId = ResourceIds.ColorResources.color_trybtn_bg_brower;
        int styleColorRes = getResources().getColor(CommentManager.getInstance().getDefaultThemeColor());
        if (styleColorRes == getResources().getColor(ResourceIds.ColorResources.color_theme_brower)) {
            colorId = ResourceIds.ColorResources.color_trybtn_bg_brower;
        } else if (styleColorRes == getResources().getColor(ResourceIds.ColorResources.color_theme_read)) {
            colorId = ResourceIds.ColorResources.color_trybtn_bg_read;
        } else if (styleColorRes == getResources().getColor(ResourceIds.ColorResources.color_theme_video)) {
            colorId = ResourceIds.ColorResources.color_trybtn_bg_video;
        } else if (styleColorRes == getResources().getColor(ResourceIds.ColorResources.color_theme_shortvideo)) {
            colorId = ResourceIds.ColorResources.color_trybtn_bg_shortvideo;
        } else if (styleColorRes == getResources().getColor(ResourceIds.ColorResources.color_theme_ebook)) {
            colorId = ResourceIds.ColorResources.color_trybtn_bg_ebook;
        }
        return colorId;
    }

    public void showEmptyMessage(int id) {
        // -1 picks the title colour from night mode.
        showEmptyState(id, -1);
    }

    public void showEmptyDefault() {
        // -1 shows the server-timeout or no-network panel, depending on connectivity.
        showEmptyMessage(-1);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.CommentIdRes.comment_empty_button) {
            // The title text decides the action instead of a stored flag, so the choice depends on
            // the title set by the last showEmptyState call.
            if (StringUtils2.contentEquals(titleView.getText().toString(),
                    context.getString(ResourceIds.CommentStringRes.comment_no_network))) {
                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                // The new-task flag is needed because context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                if (refreshListener != null) {
                    refreshListener.onRetry();
                }
            }

        }
    }

    public void setOnRefrshClickListener(RefreshClickListener refreshClickListener) {
        refreshListener = refreshClickListener;
    }

    //刷新
    public interface RefreshClickListener {
        public void onRetry();
    }

    public interface MoreClickListener {
    }

    public void setmEmptyMoreClickListener(MoreClickListener emptyMoreClickListener) {
        moreClickListener = emptyMoreClickListener;
    }


    /**
     * Recolours the title and sets the button's opacity only; the button background and text
     * colour keep what showEmptyState chose.
     */
    public void setNightMode(boolean night) {
        int colorId = ResourceIds.ColorResources.empty_text_color;
        if (night) {
            colorId = ResourceIds.ColorResources.empty_text_color_night;
        }
        if (emptyView != null) {
            emptyView.setTitleColor(context.getResources().getColor(colorId));
        }
        if (night) {
            actionButton.setAlpha(0.8f);
        } else {
            actionButton.setAlpha(1f);
        }

    }

}
