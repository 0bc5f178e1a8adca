/*
 * Full-screen placeholder that inflates a layout with an image, a title, a "more" link and an
 * action button, and switches them between a network-error state and a plain message state. init
 * wires the child views, applies top and bottom margins to the container and starts hidden. Each
 * show method makes the view visible again and rewrites the title, image, button and the content
 * panel's layout rules. Clicks arrive in onClick, which opens system settings or calls the refresh
 * or more listener, depending on which view was tapped and on the current title text.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.common.widget.EmptyView;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;

/**
 * 视频专用的EmptyView
 */
public class VideoEmptyView extends FrameLayout implements View.OnClickListener{
    private LayoutInflater inflater;
    private View rootView;
    private View emptyViewContainer;//整体的容器
    private EmptyView emptyView;
    private TextView titleView;
    private TextView moreView;
    private TextView buttonView;
    private Context context;
    ImageView emptyImage;
    private RefreshClickListener refreshClickListener;
    private MoreClickListener moreClickListener;
    /**
     * Layout params of the content panel, kept so the show methods can switch the panel between
     * sitting below the image and being centered vertically; every use is guarded against null.
     */
    private RelativeLayout.LayoutParams contentPanelParams;

    private static final int[] textColorAttrs = {
            AppResources.ColorRes2.vb_video_empty_text_color
    };

    /**
     * Top margin read from dimensions in init; setTopMargin applies a new margin without updating
     * this field.
     */
    private int topMargin;

    public VideoEmptyView(Context context) {
        super(context);
        init(context);
    }

    public VideoEmptyView(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }

    public VideoEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the root gets default layout params from addView below.
        rootView = inflater.inflate(
                AppResources.LayoutRes2.vb_video_empty_view_layout,null);
        emptyViewContainer = rootView.findViewById(AppResources.IdRes2.video_empty_view);
        emptyView = (EmptyView) rootView.findViewById(AppResources.IdRes2.emptyToast);
        moreView = (TextView) rootView.findViewById(AppResources.IdRes2.empty_more);
        buttonView = (TextView) rootView.findViewById(AppResources.IdRes2.empty_button);
        buttonView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        emptyImage = (ImageView) emptyView.findViewById(AppResources.IdRes2.empty_image);

        this.context = context;
        addView(rootView);
        // Giving the container a listener makes it clickable, so taps on it are consumed here
        // instead of reaching views behind; onClick does nothing for this id.
        emptyViewContainer.setOnClickListener(this);
        int bottom = DimenHelper.getInstance().getDimensionPixelSize(AppResources.DimenRes.vb_empty_root_bottom_margin);
        topMargin = DimenHelper.getInstance().getDimensionPixelSize(AppResources.DimenRes.vb_empty_root_top_margin);
        // The margins are written into the existing params object in place, before the first
        // layout pass.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)emptyViewContainer.getLayoutParams();
        lp.setMargins(0,topMargin, 0, bottom);
        titleView = (TextView) emptyView.findViewById(AppResources.IdRes2.empty_title);
        setTitleTypeface("sans-serif-medium");
        titleView.setOnClickListener(this);
        contentPanelParams = (RelativeLayout.LayoutParams)rootView.findViewById(AppResources.IdRes2.content_panel).getLayoutParams();
        // Starts hidden; one of the show methods must be called to make it visible.
        hide();
    }

    /**
     * 设置topmargin的值。
     */
    public void setTopMargin(int margin){
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)emptyViewContainer.getLayoutParams();
        // The bottom margin becomes the container's bottom padding, not the bottom margin
        // dimension used in init.
        lp.setMargins(0,margin,0,emptyViewContainer.getPaddingBottom());
        emptyViewContainer.setLayoutParams(lp);
    }

    /**
     * 设置title字体粗细
     */
    public void setTitleTypeface(String family){
        // Any exception is printed and swallowed, leaving the title with its current typeface.
        try {
            Typeface tf = Typeface.create(family, Typeface.NORMAL);
            titleView.setTypeface(tf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示图片信息
     * @param imageRes 图片资源
     */
    public void showImage(int imageRes){
        emptyView.setImageResource(imageRes);
        emptyImage.setVisibility(View.VISIBLE);
        if (contentPanelParams!=null) {
            // Passing 0 to addRule removes the CENTER_VERTICAL rule, so the panel is placed below
            // the image instead of centered.
            contentPanelParams.addRule(RelativeLayout.CENTER_VERTICAL,0);
            contentPanelParams.addRule(RelativeLayout.BELOW,AppResources.IdRes2.empty_image);
        }
    }

    /**
     * 显示空状态，titleRes为-1时根据网络状态显示网络异常提示
     */
    public void showEmptyState(int titleRes, int color){
        if (this.getVisibility() != View.VISIBLE) {
        		setVisibility(View.VISIBLE);
        }
        // Network availability decides whether the container is enabled and, when titleRes is -1,
        // which of the two error layouts is used.
        boolean isConnect = CommonUtil.isNetworkAvailable(context);
        emptyViewContainer.setEnabled(isConnect);
        buttonView.setVisibility(View.GONE);
        //服务器超时
        if(isConnect && titleRes == -1){
            // Connected but titleRes is -1: the server-timeout title with a retry button on a
            // filled background and no arrow.
            emptyView.setImageResource(AppResources.DrawableRes2.network_exception);
            emptyView.setTitle(context.getString(AppResources.StringRes2.vb_server_timeout));
            buttonView.setVisibility(View.VISIBLE);
            buttonView.setText(context.getString(AppResources.StringRes2.vb_video_retry));
            buttonView.setBackground(context.getResources().getDrawable(AppResources.DrawableRes2.empty_button_bg));
            buttonView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }else if (titleRes == -1){//无网络
            // Not connected and titleRes is -1: the no-network title, which onClick later compares
            // against to make the button open system settings.
            emptyView.setImageResource(AppResources.DrawableRes2.network_exception);
            emptyView.setTitle(context.getString(AppResources.StringRes2.vb_no_network));
            buttonView.setVisibility(View.VISIBLE);
            Drawable drawableRight = getResources().getDrawable(AppResources.DrawableRes2.empty_arrow);
            buttonView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
            buttonView.setText(context.getString(AppResources.StringRes2.vb_setup_network));
            buttonView.setGravity(Gravity.CENTER);
            buttonView.setBackground(null);
        } else {
            // Custom title: the button is styled as a settings link but stays GONE from the reset
            // above, so only its look is prepared.
            Drawable drawableRight = getResources().getDrawable(AppResources.DrawableRes2.empty_arrow);
            buttonView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
            buttonView.setText(context.getString(AppResources.StringRes2.vb_setup_network));
            buttonView.setGravity(Gravity.CENTER);
            buttonView.setBackground(null);
        }
        // Example: a real title resource hides the image, centers the panel and uses 16sp text; -1
        // shows the image, places the panel below it and uses 14sp.
        if(titleRes != -1) {
            emptyView.setTitle(context.getString(titleRes));
            emptyImage.setVisibility(View.GONE);
            if (contentPanelParams!=null) {
                contentPanelParams.addRule(RelativeLayout.CENTER_VERTICAL);
                contentPanelParams.addRule(RelativeLayout.BELOW,0);
            }
            titleView.setTextSize(16);
        }else{
            emptyImage.setVisibility(View.VISIBLE);
            if (contentPanelParams!=null) {
                contentPanelParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                contentPanelParams.addRule(RelativeLayout.BELOW, AppResources.IdRes2.empty_image);
            }
            titleView.setTextSize(14);
        }
        // A negative color selects the default text color; any other value is treated as a color
        // resource id, not as an ARGB value.
        if(color < 0){
            color = AppResources.ColorRes2.vb_video_empty_text_color;
        }
        emptyView.setTitleColor(context.getResources().getColor(color));
    }

    /**
     * Uses the default title color.
     */
    public void showEmptyStateDefault(int titleRes){
        showEmptyState(titleRes,-1);
    }

    /**
     * 显示无网络，默认用法
     * 但如果有自定义的文案，需使用 showEmptyStateDefault(int)
     */
    public void showNetworkError(){
        showEmptyStateDefault(-1);
    }

    /**
     * 显示Empty信息
     */
    public void showEmptyMessage(String message){
        if (this.getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        // Only the image, title color, size and text change; the button, the container's enabled
        // state and the panel rules stay as the last show call left them.
        emptyImage.setVisibility(View.GONE);
        emptyView.setTitleColor(context.getResources().getColor(AppResources.ColorRes2.vb_video_empty_text_color));
        titleView.setTextSize(16);
        emptyView.setTitle(message);
    }

    public void hide(){
        setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdRes2.empty_title) {
            // 点击标题不做处理
        } else if (id == AppResources.IdRes2.empty_more) {
            if(moreClickListener!=null) {
                moreClickListener.onMoreClick();
            }
        } else if (id == AppResources.IdRes2.video_empty_view) {
            // 点击整体区域不做处理
        } else if (id == AppResources.IdRes2.empty_button) {
            	// The button's role is read back from the title text: if it equals the no-network
            	// string, system settings open; otherwise, including the server-timeout retry, the
            	// refresh listener is called if one is set.
            	if (StringUtils2.contentEquals((CharSequence) titleView.getText().toString(), (CharSequence) context.getString(AppResources.StringRes2.vb_no_network))) {
                    Intent i = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                    // Activity.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
            	} else {
                    if(refreshClickListener!=null) {
                        refreshClickListener.onRefreshClick();
                    }
            	}
        }
    }

    public interface RefreshClickListener{
        void onRefreshClick();
    }

    public interface MoreClickListener{
        void onMoreClick();
    }

    /**
     * Replaces any earlier listener; null turns the callback off.
     */
    public void setOnRefrshClickListener(RefreshClickListener listener){
        refreshClickListener = listener;
    }

    public void setmEmptyMoreClickListener(MoreClickListener listener){
        moreClickListener = listener;
    }
}
