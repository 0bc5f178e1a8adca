/*
 * Shows a CommentView in a bottom sheet, either as the top-level comment list or as the replies to
 * one comment. The static factories pack the business keys into a Bundle and choose layout type 1
 * or 2. The constructor inflates that layout, gives the view a background with rounded top corners
 * and wires a placeholder view that cancels the sheet when tapped. The bundle reaches the view in
 * onCreate through startPresenter; comments reload each time the sheet shows and loading stops on
 * dismiss. The host forwards its lifecycle through the handle methods, and handleDestroy drops the
 * activity reference.
 */
package com.meizu.media.comment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.media.comment.view.BottomSheetDialogBase;

public class CommentSheetDialog extends BottomSheetDialogBase {
    private final String tag="CommentSheetDialog";
    private CommentView commentView;
    private Activity activity;
    private Bundle bundle;
    private View placeHolderView;
    private PageConfig pageConfig;

    /**
     * setupLayout runs in the constructor so commentView and placeHolderView are set before
     * onCreate and onStart use them.
     */
    private CommentSheetDialog(@NonNull Activity context, @StyleRes int theme, Bundle args, int type, PageConfig pageConfig) {
        super(context, theme, false);
        this.activity=context;
        this.bundle=args;
        this.pageConfig=pageConfig;
        setupLayout(context, type);
    }

    /**
     * 创建评论对话框
     *
     * @param context           宿主Activity
     * @param businessType      业务类型
     * @param businessSubType   业务子类型
     * @param businessId        业务id
     * @param source            来源标识
     * @param extraComment      自定义扩展信息
     * @param commentPageConfig 评论弹框页面配置
     */
    public static CommentSheetDialog createCommentSheet(@NonNull Activity context,
                                         int businessType,
                                         int businessSubType,
                                         String businessId,
                                         int source, Bundle extraComment,
                                         PageConfig commentPageConfig, PageConfig subcommentPageConfig) {
        // Type 1 selects the full comment layout; both page configs ride in the bundle, and
        // commentPageConfig also sets the sheet's peek height.
        Bundle args = new Bundle();
        args.putInt("business_type", businessType);
        args.putInt("business_subtype", businessSubType);
        args.putString("business_id", businessId);
        args.putInt("source", source);
        if(extraComment!=null && extraComment.size()>0) {
            args.putBundle("extra_comment", extraComment);
        }
        args.putInt("source", source);
        args.putParcelable("comment_page_config", commentPageConfig);
        args.putParcelable("sub_comment_page_config", subcommentPageConfig);
        return new CommentSheetDialog(context, args, 1, commentPageConfig);
    }

    /**
     * 创建子评论对话框
     *
     * @param context           宿主Activity
     * @param businessType      业务类型
     * @param businessSubType   业务子类型
     * @param businessId        业务id
     * @param id                评论id
     * @param source            来源标识
     * @param extraComment      自定义扩展信息
     * @param commentPageConfig 评论弹框页面配置
     */
    public static CommentSheetDialog createSubCommentSheet(@NonNull Activity context,
                                            int businessType,
                                            int businessSubType,
                                            String businessId,
                                            long id, int source, Bundle extraComment,
                                            PageConfig commentPageConfig) {
        // Type 2 selects the reply layout; the comment id goes under id, and the single config
        // serves both as the bundle's sub-comment config and as the height source.
        Bundle args = new Bundle();
        args.putInt("business_type", businessType);
        args.putInt("business_subtype", businessSubType);
        args.putString("business_id", businessId);
        args.putLong("id", id);
        args.putInt("source", source);
        if( extraComment!=null && extraComment.size()>0) {
            args.putBundle("extra_comment", extraComment);
        }
        args.putParcelable("sub_comment_page_config", commentPageConfig);
        return new CommentSheetDialog(context, args, 2, commentPageConfig);
    }

    private CommentSheetDialog(@NonNull Activity context, Bundle args, int type, PageConfig pageConfig) {
        this(context, 0, args, type, pageConfig);
    }

    private void setupLayout(Context contextThemeWrapper, int type) {
        // The factories pass only type 1 or 2. Any other type leaves layout at 0, so no content
        // view is set, though the show and dismiss listeners are still installed.
        int layout = 0;
        switch (type){
            case 1:
                layout = ResourceIds.CommentLayoutRes.layout_dialog_comment;
                break;
            case 2:
                layout = ResourceIds.CommentLayoutRes.layout_dialog_sub_comment;
                break;
            default:
                break;
        }
        if (layout!=0) {
            final View view = LayoutInflater.from(contextThemeWrapper).inflate(layout, null);
            // 清除根布局背景，圆角背景设置在评论视图上
            view.findViewById(ResourceIds.CommentIdRes.rl_comment_view_root).setBackground(null);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            // Radii come in x,y pairs ordered top-left, top-right, bottom-right, bottom-left, so
            // only the two top corners are rounded, by 48 px.
            drawable.setCornerRadii(new float[]{48f, 48f, 48f, 48f, 0f, 0f, 0f, 0f});
            commentView = (CommentView) view.findViewById(ResourceIds.CommentIdRes.view_comment_view);
            commentView.setHeaderBarCloseAction(closeClickListener);
            int light = getContext().getResources().getColor(ResourceIds.ColorResources.mz_comment_sdk_content_bg);
            // The night flag is read once, here, so switching night mode later does not recolor a
            // sheet that is already built.
            drawable.setColor(CommentManager.getInstance().isNightMode() ?
                    getContext().getResources().getColor(ResourceIds.ColorResources.mz_comment_sdk_content_bg_night)
                    : light);
            commentView.setBackground(drawable);
            placeHolderView = view.findViewById(ResourceIds.CommentIdRes.view_place_holder);
            placeHolderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isShowing()) {
                        cancel();
                    }
                }
            });
            setContentView(view);
        }
        setOnShowListener(showListener);
        setOnDismissListener(dismissListener);
    }

    /**
     * Reloads on every show, so a sheet reopened after a dismiss fetches its list again.
     */
    private OnShowListener showListener=new OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            if (CommentSheetDialog.this.commentView!=null){
                CommentSheetDialog.this.commentView.reloadComments();
            }
        }
    };

    /**
     * Pairs with the reload in showListener, halting loading when the sheet goes away.
     */
    private OnDismissListener dismissListener=new OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (CommentSheetDialog.this.commentView!=null){
                CommentSheetDialog.this.commentView.stopLoading();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter receives the host activity and the bundle the factory built.
        commentView.startPresenter(activity, bundle);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Recomputes the peek and placeholder heights each time the dialog starts.
        updateHeight(getContentHeight());
    }

    @Override
    public void updateWindowLayout(Configuration newConfig) {
        super.updateWindowLayout(newConfig);
        cancel();
        if (commentView != null) {
            commentView.onConfigurationChanged(newConfig);
        }
        updateHeight(getContentHeight());
    }

    /**
     * Host lifecycle is forwarded to the view under the same names.
     */
    public void handleStart() {
        super.onResume();
        commentView.handleStart();
    }

    public void handleStop() {
        super.onPause();
        commentView.handleStop();
    }

    public void handleResume() {
        super.start();
        commentView.handleResume();
    }

    public void handlePause() {
        super.pause();
        commentView.handlePause();
    }

    /**
     * Cancels a sheet that is still showing, which also runs dismissListener, before the activity
     * reference is cleared.
     */
    public void handleDestroy() {
        super.destroy();
        commentView.handleDestroy();
        if(isShowing()) {
            cancel();
        }
        this.activity = null;
    }

    /**
     * The sheet peeks at the full content height, and the placeholder takes whatever the comment
     * view should not cover, leaving ch visible. Example: content 1800, requested 900 and minimum
     * 600 give ch 900 and a 900 placeholder, while a request of 2000 clamps to 1800 and gives a 0
     * placeholder.
     */
    private void updateHeight(int height) {
        int peekHeight = getContentHeight();
        setPeekHeight(peekHeight);
        int ch = calculatePeekHeight(pageConfig!=null?pageConfig.getPeekHeight():0, height);
        ViewGroup.LayoutParams params = placeHolderView.getLayoutParams();
        int deltaHeight = peekHeight - ch;
        // Negative differences are floored at zero so the layout never receives a negative height.
        params.height = deltaHeight > 0 ? deltaHeight : 0;
    }

    /**
     * A non-positive request selects the default dimension. For example, request 0, default 1000,
     * minimum 600 and content 800 give max(1000, 600) = 1000, then min(1000, 800) = 800.
     */
    private int calculatePeekHeight(int navHeight, int contentHeight) {
        Context context = commentView.getContext();
        int orgHeight = navHeight <= 0 ? context.getResources().getDimensionPixelSize(ResourceIds.CommentDimenRes
                .comment_sdk_dialog_default_peek_height)
                : navHeight;
        int minHeight = context.getResources().getDimensionPixelOffset(ResourceIds.CommentDimenRes
                .comment_sdk_dialog_min_peek_height);
        orgHeight = Math.max(orgHeight, minHeight);
        orgHeight = Math.min(orgHeight, contentHeight);
        return orgHeight;
    }

    /**
     * Wired to the view's header close action; cancel also leads to dismissListener stopping the
     * load.
     */
    private View.OnClickListener closeClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cancel();
        }
    };

    /**
     * Only the comment config replaces pageConfig and so steers later height updates; the
     * sub-comment config goes to the view only, and heights are not recomputed here.
     */
    public void updatePageConfig(PageConfig commentConfig, PageConfig subCommentConfig) {
        pageConfig=commentConfig;
        if (commentView!=null) {
            commentView.setCommentPageConfig(commentConfig);
            commentView.setSubCommentPageConfig(subCommentConfig);
        }
    }

    /**
     * Cancels the sheet and then any dialogs the view has opened on top of it.
     */
    public void closeSheet() {
        cancel();
        if (commentView!=null){
            commentView.cancelDialogs();
        }
    }
}
