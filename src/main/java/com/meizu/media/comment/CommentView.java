/*
 * Hosts a comment list inside a frame layout and acts as the view side of the comment presenter.
 * It inflates its own layout, wires a recycler list, toolbar, header bar, loading and empty views,
 * and then waits for the presenter to call back with comments, errors, loading state, sheets and
 * dialogs. A host starts it with startCommentPage or startPresenter, must forward its lifecycle
 * through the handleStart, handleStop, handleResume, handlePause and handleDestroy methods, and
 * should call handleDestroy last so the registry listener and dialogs are released. The XML
 * attribute pageType changes behaviour throughout: with 0 the list is auto-measured and never
 * pages on scroll, and scrolling is delegated to a CommentViewListener.
 */
package com.meizu.media.comment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.R;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.meizu.common.widget.CompleteToast;
import com.meizu.common.widget.LoadingTextView;
import com.meizu.common.widget.LoadingView;
import com.meizu.media.comment.CommentResources.ColorResources;
import com.meizu.media.comment.CommentResources.CommentArrayRes;
import com.meizu.media.comment.CommentResources.CommentIdRes;
import com.meizu.media.comment.CommentResources.CommentLayoutRes;
import com.meizu.media.comment.CommentResources.CommentMenuRes;
import com.meizu.media.comment.CommentResources.CommentStringRes;
import com.meizu.media.comment.CommentResources.CommentStyleableRes;
import com.meizu.media.comment.CommentResources.DialogStyles;
import com.meizu.media.comment.callback.CommentFilter;
import com.meizu.media.comment.callback.CommentViewFilter;
import com.meizu.media.comment.listener.ListenerRegistry;
import com.meizu.media.comment.bean.CommentBean;
import com.meizu.media.comment.data.ThreadManager;
import com.meizu.media.comment.model.CommentPresenter;
import com.meizu.media.comment.model.CommentRecyclerAdapter;
import com.meizu.media.comment.model.CommentViewContract;
import com.meizu.media.comment.model.CommentViewHolder;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.CommentLayoutManager;
import com.meizu.media.comment.util.Logger2;
import com.meizu.media.comment.util.StringUtils2;
import com.meizu.media.comment.view.CommentEmptyView;
import com.meizu.media.comment.view.CommentFrameLayout;
import com.meizu.media.comment.view.CommentHeaderView;
import com.meizu.media.comment.view.CommentRecyclerView;
import com.meizu.media.comment.view.CommentToolBar;
import com.meizu.media.comment.view.SoftInputMethodDialog;

import flyme.support.v7.app.AlertDialog;
import flyme.support.v7.widget.LinearLayoutManager;
import flyme.support.v7.widget.LinearSmoothScroller;
import flyme.support.v7.widget.PopupMenu;
import flyme.support.v7.widget.RecyclerView;

import java.util.List;

public class CommentView extends CommentFrameLayout implements CommentViewContract.CommentViewCallback {

    /**
     * Optional host hook consulted by isItemVisible; when null a fixed threshold of 10 is used
     * instead.
     */
    private CommentFooterListener footerListener;

    /**
     * Filled from XML attributes in readAttributes; the one-argument constructor skips that,
     * leaving both false.
     */
    private boolean showToolBar, showHeaderBar;
    /**
     * Two independent sheet slots: showSheet fills the first and dismissSheet the second, each
     * destroying its previous occupant.
     */
    private CommentSheetDialog firstSheetDialog, secondSheetDialog;
    /**
     * Each field holds at most one live dialog of its kind; the builder methods cancel the old one
     * before creating a replacement.
     */
    private AlertDialog reportDialog, deleteDialog, noticeDialog;
    private LoadingView loadingView;
    /**
     * Created lazily by hideLoading and reused; its toolbar mirrors the main toolbar's hint and
     * hands its text back on close.
     */
    private SoftInputMethodDialog softInputDialog;
    private TextView emptyTextView;
    private PopupMenu popupMenu;

    private View rootView;
    private CommentToolBar toolBar;
    private CommentRecyclerView recyclerView;
    private CommentHeaderView headerBar;
    private CommentViewHolder footerView;
    private CommentEmptyView emptyView;
    private LinearLayoutManager layoutManager;
    private PositionScroller scroller;
    private View loadingTipsView;
    private CommentRecyclerAdapter adapter;
    private CommentViewListener viewListener;
    private CommentPresenter presenter;

    /**
     * Layout mode from the XML attribute: 0 is the embedded auto-measured list, 2 selects reply
     * wording for the empty state, and any nonzero value enables scroll paging and toolbar
     * visibility changes.
     */
    private int pageType = 0;

    /**
     * Registered with ListenerRegistry in initViews and removed in handleDestroy, so the registry
     * holds this view only between those calls.
     */
    private ListenerRegistry.Observer dataListener = new ListenerRegistry.Observer() {
    };

    /**
     * Both the cancel and the dismiss path copy the dialog's typed text back, so a draft survives
     * however the input dialog closes.
     */
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            syncToolBarText();
        }
    };

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            syncToolBarText();
        }
    };

    /**
     * Copies the main toolbar's edit hint into the input dialog's toolbar; hideLoading posts it to
     * the main thread after show(), and each place that cancels the dialog removes it from the
     * queue.
     */
    private Runnable hintRunnable = new Runnable() {
        @Override
        public void run() {
            if (softInputDialog != null && toolBar != null) {
                CommentToolBar tb = softInputDialog.getToolBar();
                if(tb != null) {
                    tb.setEditHint(toolBar.getEditHint().toString());
                }
            }
        }
    };

    /**
     * Takes no attributes, so readAttributes is not run and pageType stays 0.
     */
    public CommentView(@NonNull Context context) {
        super(context);
    }

    public CommentView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public CommentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Views are built here rather than in a constructor because the framework calls this only
     * after XML inflation has finished.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /** Read Attributes */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Attribute defaults: toolbar shown, header bar hidden, pageType 0; the TypedArray is
        // recycled once the three values are read.
        int[] styledEffects = CommentStyleableRes.CommentViewStyle;
        TypedArray array = context.obtainStyledAttributes(attrs, styledEffects);
        showToolBar = array.getBoolean(CommentStyleableRes.CommentViewStyle_mz_comment_sdk_showToolBar, true);
        showHeaderBar = array.getBoolean(CommentStyleableRes.CommentViewStyle_mz_comment_sdk_showHeaderBar, false);
        pageType = array.getInt(CommentStyleableRes.CommentViewStyle_mz_comment_sdk_pageType, 0);
        array.recycle();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout directly under the frame layout, so
        // rootView is this view.
        rootView = LayoutInflater.from(getContext()).inflate(
                CommentLayoutRes.layout_comment_view, this);
        toolBar = (CommentToolBar)findViewById(CommentIdRes.comment_tool_bar);
        recyclerView = (CommentRecyclerView) rootView.findViewById(CommentIdRes.rv_comment_view_content);
        headerBar = (CommentHeaderView) rootView.findViewById(CommentIdRes.view_comment_view_header);
        emptyView = (CommentEmptyView) rootView.findViewById(CommentIdRes.et_comment_view_tips);
        loadingTipsView = rootView.findViewById(CommentIdRes.lv_comment_view_tips);
        loadingView = (LoadingView)findViewById(CommentIdRes.lv_comment_view_round);
        // getThemeColor() is used as a color resource id. refreshTheme() repeats this so a theme
        // switch recolors the bar.
        loadingView.setBarColor(getResources().getColor(CommentManager.getInstance().getThemeColor()));

        adapter = new CommentRecyclerAdapter(getContext());
        adapter.setClickListener(commentClickListener);
        adapter.setLongClickListener(commentItemListener);

        // One scroller instance is kept and reused by scrollToPosition for every smooth scroll.
        layoutManager = new CommentLayoutManager(getContext());
        scroller = new PositionScroller(getContext(), layoutManager);
        // With pageType 0 the list measures all of its items and does not scroll by itself;
        // scrollToPosition later tests hasFixedSize to detect this mode.
        if(pageType == 0) {
            layoutManager.setAutoMeasureEnabled(true);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(adapter);
        // Returning false lets the list still receive the touch; only ACTION_DOWN is used to close
        // the toolbar's input.
        recyclerView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    clearToolBarFocus();
                }
                return false;
            }
        });

        // Inflated once but attached only while setRefreshing(true) is in effect.
        footerView = CommentViewHolder.inflate(LayoutInflater.from(getContext()), recyclerView, CommentLayoutRes.layout_comment_view_refreshing_foot_tips);
        // When isNightMode() is true the night variants are used here, as with the background,
        // dialog styles and empty-text color.
        if(CommentManager.getInstance().isNightMode()) {
            LoadingTextView ltv = (LoadingTextView)footerView.getRootView().findViewById(CommentIdRes.commit_view_footer_refreshing);
            int color = getResources().getColor(ColorResources.mz_comment_sdk_white_20);
            ltv.setLoadingTextColor(color);
            ltv.setDotColor(color);
        }
        emptyTextView = ((TextView) rootView.findViewById(CommentIdRes.view_empty_simple));

        // Applies the attribute value now that the header view exists.
        setHeaderBarVisible(showHeaderBar);
        toolBar.setCommentToolBarListener(toolBarListener);
        toolBar.setPageType(pageType);
        ListenerRegistry.getInstance().addCommentListener(dataListener);
        rootView.setBackgroundResource(CommentManager.getInstance().isNightMode() ? ColorResources.mz_comment_sdk_content_bg_night : ColorResources.mz_comment_sdk_content_bg);
    }

    /**
     * Reapplies the theme-dependent colours set up in initViews; notifyDataSetChanged rebinds
     * every row so items pick up the new colours.
     */
    public void refreshTheme() {
        loadingView.setBarColor(getResources().getColor(CommentManager.getInstance().getThemeColor()));
        adapter.notifyDataSetChanged();
        toolBar.refreshColors();
        rootView.setBackgroundResource(CommentManager.getInstance().isNightMode() ? ColorResources.mz_comment_sdk_content_bg_night : ColorResources.mz_comment_sdk_content_bg);
    }

    /**
     * Shortcut that passes businessType again as the source and no extras.
     */
    public void startCommentPage(Activity activity, int businessType, int businessSubtype, String businessId, PageConfig commentPageConfig,
                                 PageConfig subCommentPageConfig) {
        startCommentPageWithExtra(activity, businessType, businessSubtype, businessId, businessType, null, commentPageConfig,
                subCommentPageConfig);
    }

    /**
     * Packs the arguments into a Bundle under fixed keys for the presenter; extras are added only
     * when non-null and non-empty, so an empty Bundle leaves no extra_comment key.
     */
    public void startCommentPageWithExtra(Activity activity, int businessType, int businessSubtype, String businessId, int source,
                                          Bundle extraBundle, PageConfig commentPageConfig, PageConfig subCommentPageConfig) {
        Bundle bundle = new Bundle();
        bundle.putInt("business_type", businessType);
        bundle.putInt("business_subtype", businessSubtype);
        bundle.putString("business_id", businessId);
        bundle.putInt("source", source);
        if(extraBundle != null && extraBundle.size() > 0) {
            bundle.putBundle("extra_comment", extraBundle);
        }
        bundle.putParcelable("comment_page_config", commentPageConfig);
        bundle.putParcelable("sub_comment_page_config", subCommentPageConfig);

        startPresenter(activity, bundle);
    }

    /**
     * Ignored until startPresenter has created a presenter.
     */
    public void setCommentPageConfig(PageConfig commentPageConfig) {
        if(presenter != null) {
            presenter.setPageConfig(commentPageConfig);
        }
    }

    public void setSubCommentPageConfig(PageConfig subCommentPageConfig) {
        if(presenter != null) {
            presenter.setSubPageConfig(subCommentPageConfig);
        }
    }

    /**
     * Sets both configs on the current presenter; with no presenter yet neither value is kept.
     */
    public void setPageConfigs(PageConfig commentPageConfig, PageConfig subCommentPageConfig) {
        if (presenter != null) {
            presenter.setPageConfig(commentPageConfig);
        }
        if (presenter != null) {
            presenter.setSubPageConfig(subCommentPageConfig);
        }
    }

    /**
     * Cancels every held dialog but keeps the sheet references, unlike handleDestroy which
     * destroys and clears them; the pending hint copy is removed along with the input dialog.
     */
    public void cancelDialogs() {
        if(firstSheetDialog != null) {
            firstSheetDialog.cancel();
        }
        if(secondSheetDialog != null) {
            secondSheetDialog.cancel();
        }
        if (reportDialog != null) {
            reportDialog.cancel();
        }
        if (deleteDialog != null) {
            deleteDialog.cancel();
        }
        if(softInputDialog != null) {
            softInputDialog.cancel();
            ThreadManager.removeFromMain(hintRunnable);
        }
        if (noticeDialog != null) {
            noticeDialog.cancel();
        }
    }

    /**
     * Replaces any earlier presenter after destroying it, then sets up the title bar and requests
     * the first page with argument 0, the same value used by retry.
     */
    public void startPresenter(Activity activity, Bundle data) {
        if(presenter != null) {
            presenter.onDestroy();
        }
        presenter = new CommentPresenter(activity, this, pageType, data);
        presenter.setupTitleBar();
        presenter.loadComments(0);
    }

    public void setCommentFooterListener(CommentFooterListener listener) {
        this.footerListener = listener;
    }

    /**
     * Hides the built-in toolbar and swaps the field to the external one, so every later toolbar
     * call in this class targets the external bar; a null toolbar only logs and keeps the current
     * setup.
     */
    public void setToolBar(CommentToolBar toolbar, CommentViewListener listener) {
        if(toolbar != null) {
            this.toolBar.setVisibility(View.GONE);
            this.toolBar = toolbar;
            this.toolBar.setVisibility(View.VISIBLE);
            this.toolBar.setCommentToolBarListener(toolBarListener);
            this.toolBar.setPageType(pageType);
            this.viewListener = listener;
        } else {
            if(Logger2.debugEnabled) Logger2.debug("CommentView", "setToolBar() with toolbar is null!!!");
        }
    }

    /**
     * Wires a toolbar to this view's listener and page type without replacing the toolbar field;
     * hideLoading uses it for the input dialog's bar.
     */
    public void bindToolBar(CommentToolBar toolBar) {
        toolBar.setCommentToolBarListener(toolBarListener);
        toolBar.setPageType(pageType);
    }

    public void setCommentViewListener(CommentViewListener listener) {
        this.viewListener = listener;
    }

    /**
     * No-op when pageType is 0 or when the toolbar is already in the requested state.
     */
    private void updateToolBarVisible(boolean show) {
        boolean isShown = toolBar.getVisibility() == View.VISIBLE;
        if(show != isShown && pageType != 0) {
            toolBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setHeaderBarVisible(boolean show) {
        boolean isShown = headerBar.getVisibility() == View.VISIBLE;
        if(show != isShown) {
            headerBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The close action is replaced with one that finishes the hosting Activity only when
     * finishable is false; otherwise the header's existing close action stays.
     */
    @Override
    public void showToolBarIcon(String title, Drawable drawable, boolean finishable) {
        if(headerBar != null) {
            headerBar.setTitleAndCloseIcon(title, drawable);
            if(!finishable) {
                setHeaderBarCloseAction(new FinishClickListener());
            }
        }
    }

    public void setHeaderBarCloseAction(OnClickListener listener) {
        if(headerBar != null) {
            headerBar.setCloseAction(listener);
        }
    }

    /**
     * Clears loading and empty tips first; a null or empty list shows the empty message, with
     * pageType 2 choosing the reply wording, and the toolbar is shown only when showToolBar is set
     * and pageType is nonzero.
     */
    @Override
    public void showComments(List<CommentBean> beans) {
        hideLoadingTips();
        hideEmptyTips();

        if (beans != null && beans.size() > 0) {
            adapter.setBeans(beans);
            adapter.notifyDataSetChanged();
        } else {
            if (pageType == 2) {
                showEmptyTips(CommentStringRes.tips_no_reply_content, null);
            } else {
                showEmptyTips(CommentStringRes.tips_no_content, null);
            }
        }
        updateToolBarVisible(showToolBar && (pageType != 0));
    }

    /**
     * Rebinds rows and re-lays out the two sheets for the new configuration, while the report,
     * delete, input and notice dialogs are cancelled instead of adjusted.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(Logger2.debugEnabled) Logger2.debug("CommentView", "onConfigurationChanged()");

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if(firstSheetDialog != null) {
            firstSheetDialog.updateWindowLayout(newConfig);
        }
        if(secondSheetDialog != null) {
            secondSheetDialog.updateWindowLayout(newConfig);
        }
        if (reportDialog != null) {
            reportDialog.cancel();
        }
        if (deleteDialog != null) {
            deleteDialog.cancel();
        }
        if(softInputDialog != null) {
            softInputDialog.cancel();
            ThreadManager.removeFromMain(hintRunnable);
        }
        if (noticeDialog != null) {
            noticeDialog.cancel();
        }
    }

    /**
     * Reloads the first page only when the list is empty and an empty message is visible, for
     * example after an error; presenter onStart and onResume are both driven from here, so the
     * presenter resumes on start rather than in handleResume.
     */
    public void handleStart() {
        if(Logger2.debugEnabled) Logger2.debug("CommentView", "onStart()");
        if(presenter != null && adapter != null && adapter.getItemCount() == 0
                && ((emptyView != null && emptyView.isShown()) || ((emptyTextView != null && emptyTextView.getVisibility() == View.VISIBLE)))) {
            presenter.loadComments(0);
        }
        if (presenter != null) {
            presenter.onStart();
        }
        if(presenter != null) {
            presenter.onResume();
        }
        if(firstSheetDialog != null) {
            firstSheetDialog.handleStart();
        }
        if(secondSheetDialog != null) {
            secondSheetDialog.handleStart();
        }
    }

    /**
     * Mirrors handleStart in reverse: presenter pause then stop; sheets are notified only while
     * showing, and the input dialog is cancelled without removing the queued hint runnable.
     */
    public void handleStop() {
        if(Logger2.debugEnabled) Logger2.debug("CommentView", "onStop()");
        if(presenter != null) {
            presenter.onPause();
        }
        if(presenter != null) {
            presenter.onStop();
        }
        if (firstSheetDialog != null && firstSheetDialog.isShowing()) {
            firstSheetDialog.handleStop();
        }
        if (secondSheetDialog != null && secondSheetDialog.isShowing()) {
            secondSheetDialog.handleStop();
        }
        if (softInputDialog != null) {
            softInputDialog.cancel();
        }
    }

    public void handleResume() {
        if(Logger2.debugEnabled) Logger2.debug("CommentView", "onResume()");
        if(firstSheetDialog != null) {
            firstSheetDialog.handleResume();
        }
        if(secondSheetDialog != null) {
            secondSheetDialog.handleResume();
        }
    }

    public void handlePause() {
        if(Logger2.debugEnabled) Logger2.debug("CommentView", "onPause()");
        if(firstSheetDialog != null) {
            firstSheetDialog.handlePause();
        }
        if(secondSheetDialog != null) {
            secondSheetDialog.handlePause();
        }
    }

    /**
     * Unregisters the data listener first, then destroys the presenter and both sheets, clearing
     * the sheet fields so a later showSheet does not reuse them.
     */
    public void handleDestroy() {
        if(Logger2.debugEnabled) Logger2.debug("CommentView", "onDestroy()");
        ListenerRegistry.getInstance().removeCommentListener(dataListener);
        if(presenter != null) {
            presenter.onDestroy();
        }
        if(firstSheetDialog != null) {
            firstSheetDialog.handleDestroy();
            firstSheetDialog = null;
        }
        if(secondSheetDialog != null) {
            secondSheetDialog.handleDestroy();
            secondSheetDialog = null;
        }
        if (reportDialog != null) {
            reportDialog.cancel();
        }
        if (deleteDialog != null) {
            deleteDialog.cancel();
        }
        if(softInputDialog != null) {
            softInputDialog.cancel();
            ThreadManager.removeFromMain(hintRunnable);
        }
        if (noticeDialog != null) {
            noticeDialog.cancel();
        }
    }

    /**
     * Removes the given comment from the list; in the fixed-size pageType 0 mode a layout pass is
     * requested because the list's own size must shrink.
     */
    @Override
    public void onCommentClick(CommentBean bean) {
        if(adapter != null) {
            adapter.removeItem(bean);
            if(recyclerView.hasFixedSize()) {
                recyclerView.requestLayout();
            }
        }
    }

    @Override
    public void showLoadingMessage(String msg) {
        // The 0 passed as duration follows the Toast convention of a short display.
        CompleteToast.makeText(getContext(), msg, 0).show();
    }

    public void reloadComments() {
        if(presenter != null) {
            presenter.onResume();
        }
    }

    /**
     * stopLoading and reloadComments map to presenter onPause and onResume, the same calls made
     * from handleStop and handleStart.
     */
    public void stopLoading() {
        if(presenter != null) {
            presenter.onPause();
        }
    }

    /**
     * Always removes the footer first and re-adds it only when refreshing, so repeated calls leave
     * one footer at most.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        recyclerView.removeFooterView(footerView);
        if(refreshing) {
            recyclerView.addFooterView(footerView, false);
        }
    }

    /**
     * Does nothing once the hosting Activity is destroyed; otherwise closes toolbar input and
     * shows the sheet in the first slot.
     */
    @Override
    public void showSheet(CommentSheetDialog sheet) {
        if(!isContextDestroyed()) {
            clearToolBarFocus();

            if(firstSheetDialog != null) {
                firstSheetDialog.handleDestroy();
                firstSheetDialog = null;
            }
            firstSheetDialog = sheet;
            firstSheetDialog.show();
        }
    }

    /**
     * Same flow as showSheet but uses the second slot, so a second sheet can stay open above the
     * first.
     */
    @Override
    public void dismissSheet(CommentSheetDialog sheet) {
        if(!isContextDestroyed()) {
            clearToolBarFocus();

            if(secondSheetDialog != null) {
                secondSheetDialog.handleDestroy();
                secondSheetDialog = null;
            }
            secondSheetDialog = sheet;
            secondSheetDialog.show();
        }
    }

    @Override
    public void onCommentViewClick(final CommentBean bean, final View view) {
        buildCommentMenu(bean, view);
    }

    /**
     * Dims the anchor to half opacity while the menu is open and restores it on dismiss; the
     * report entry is removed when the presenter says the comment is not another user's.
     */
    private void buildCommentMenu(final CommentBean bean, final View view) {
        if(view != null){
            view.setAlpha(0.5f);
        }
        popupMenu = new PopupMenu(getContext(), view, Gravity.RIGHT);
        popupMenu.inflate(CommentMenuRes.comment_pop_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int resID = item.getItemId();
                if(resID == CommentIdRes.copy){
                    if(presenter != null){
                        presenter.copyContent(bean);
                    }
                }else if(resID == CommentIdRes.report){
                    if (presenter != null) {
                        showReportDialog(bean);
                        presenter.reportExit();
                    }
                }
                return true;
            }

        });
        if(!presenter.isOtherUserComment(bean)){
            popupMenu.getMenu().removeItem(CommentIdRes.report);
        }
        popupMenu.show();
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                if(view != null){
                    view.setAlpha(1f);
                }
            }
        });
    }

    /**
     * Clears the reference so a later call is a no-op until buildCommentMenu creates a new menu.
     */
    public void dismissPopupMenu() {
        if(popupMenu != null){
            popupMenu.dismiss();
            popupMenu = null;
        }
    }

    /**
     * Shows a delete confirmation styled for night or day mode; the positive button forwards the
     * bean to presenter.deleteComment through DeleteClickListener.
     */
    @Override
    public void onCommentLongClick(final CommentBean bean) {
        if(!isContextDestroyed()) {
            if (deleteDialog != null) {
                deleteDialog.cancel();
            }
            int style = CommentManager.getInstance().isNightMode() ? DialogStyles.CommentAlertDialogNight : DialogStyles.CommentAlertDialogDay;
            deleteDialog = new AlertDialog.Builder(getContext(), style)
                    .setTitle(CommentStringRes.comment_delete_title)
                    .setPositiveButton(CommentStringRes.comment_delete, new DeleteClickListener(bean))
                    .setNegativeButton(CommentStringRes.cancel, null)
                    .create();
            deleteDialog.show();
        }
    }

    /**
     * Shown only when the list is empty; with a network, codes 400, 500 and 502 get the server
     * text and any other code the network text, both with retry, while no network gets the
     * settings action; the toolbar is then hidden where pageType allows.
     */
    @Override
    public void showError(int errorCode) {
        boolean isEmpty = adapter.getItemCount() == 0;
        hideLoadingTips();
        if(isEmpty) {
            if(CommentDataUtils.isNetworkConnected(getContext())) {
                if(errorCode == 400
                        || errorCode == 500
                        || errorCode == 502) {
                    showEmptyTips(CommentStringRes.server_exception_no_content_tips, retryClickListener);
                } else {
                    showEmptyTips(CommentStringRes.network_exception_no_content_tips, retryClickListener);
                }
            } else {
                showEmptyTips(CommentStringRes.no_network_no_content_tips, settingsClickListener);
            }
            updateToolBarVisible(false);
        }
    }

    /**
     * With items already listed the loading tips stay hidden, so paging does not cover existing
     * comments.
     */
    @Override
    public void showLoading() {
        boolean isEmpty = adapter.getItemCount() == 0;
        hideEmptyTips();
        if(isEmpty) {
            showLoadingTips();
        }
    }

    @Override
    public void showEmptyHint(String text) {
        toolBar.showJumpButton(text);
    }

    @Override
    public void setToolBarEditHint(String hint) {
        toolBar.setEditHint(hint);
    }

    /**
     * The toolbar change runs on a later UI pass via post; the return value is post's result, true
     * when the runnable was queued.
     */
    @Override
    public boolean setLoadingEnabled(final boolean isLoadingPagedata) {
        return post(new Runnable() {
            @Override
            public void run() {
               if (isLoadingPagedata) {
                   toolBar.showInput();
               } else {
                   toolBar.dismissInput();
               }
            }
        });
    }

    /**
     * Refreshes the bean's praise display, passing the list so the adapter can reach the row.
     */
    @Override
    public void onReplyClick(CommentBean bean) {
        if(adapter != null) {
            adapter.refreshPraise(bean, recyclerView);
        }
    }

    @Override
    public void onLikeClick(CommentBean bean) {
        if(adapter != null) {
            adapter.refreshItem(bean);
        }
    }

    /**
     * Delegates filtering to the adapter; null when no adapter exists.
     */
    @Override
    public List<CommentBean> loadComments(long refreshId, long remindId, String source) {
        return adapter != null ? adapter.filterBeans(refreshId, remindId, source) : null;
    }

    /**
     * Creates the bottom-sheet input dialog once, shows it if hidden, marks its toolbar as the
     * soft-input bar, wires it to this view and queues the hint copy.
     */
    @Override
    public void hideLoading() {
        if(!isContextDestroyed()) {
            if (softInputDialog == null) {
                softInputDialog = new SoftInputMethodDialog(getContext(), R.style.Theme_Design_Light_BottomSheetDialog);
                softInputDialog.setOnDismissListener(dismissListener);
                softInputDialog.setOnCancelListener(cancelListener);
            }
            if (!softInputDialog.isShowing()) {
                softInputDialog.show();
            }
            CommentToolBar tb = softInputDialog.getToolBar();
            if (tb != null) {
                tb.setSoftInputMethodToolbar(true);
                bindToolBar(tb);
                ThreadManager.postToMain(hintRunnable);
            }
        }
    }

    /**
     * Clears main toolbar focus and copies the dialog's text into it; the dialog's toolbar is not
     * cleared.
     */
    private void syncToolBarText() {
        if (toolBar != null && softInputDialog != null) {
            toolBar.clearFocus();
            CommentToolBar tb = softInputDialog.getToolBar();
            if(tb != null) {
                String text = tb.getTextContent();
                toolBar.setTextContent(text);
            }
        }
    }

    /**
     * Closes the input dialog and drops any pending hint copy.
     */
    @Override
    public void onRefreshStart() {
        if (softInputDialog != null) {
            softInputDialog.cancel();
            ThreadManager.removeFromMain(hintRunnable);
        }
    }

    @Override
    public int getHeaderViewsCount() {
        return recyclerView != null ? recyclerView.getHeaderViewsCount() : 0;
    }

    /**
     * Without a footer listener, position 11 returns true and position 10 returns false; otherwise
     * the listener decides.
     */
    @Override
    public boolean isItemVisible(int position) {
        return footerListener != null ? footerListener.canLoadMore(position) : position > 10;
    }

    /**
     * Replaces any open report dialog; the chosen list item is forwarded through
     * ReportClickListener.
     */
    public void showReportDialog(final CommentBean bean) {
        if(!isContextDestroyed()) {
            if (reportDialog != null) {
                reportDialog.cancel();
            }
            int style = CommentManager.getInstance().isNightMode() ? DialogStyles.CommentAlertDialogNight : DialogStyles.CommentAlertDialogDay;
            reportDialog = new AlertDialog.Builder(getContext(), style)
                    .setTitle(CommentStringRes.report_choice_title)
                    .setItems(CommentArrayRes.report_choice_item, new ReportClickListener(bean), false)
                    .create();
            reportDialog.show();
        }
    }

    private void showLoadingTips() {
        if(loadingTipsView != null) {
            loadingTipsView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoadingTips() {
        if(loadingTipsView != null) {
            loadingTipsView.setVisibility(View.GONE);
        }
    }

    /**
     * With pageType 0 the plain text view shows the message with the given click listener;
     * otherwise the empty view is used and the listener argument is ignored.
     */
    private void showEmptyTips(@StringRes int cause, OnClickListener listener) {
        if (emptyView != null) {
            String message = getResources().getString(cause);
            boolean switcher = CommentManager.getInstance().isNightMode();
            if (pageType == 0) {
                emptyTextView.setVisibility(View.VISIBLE);

                int resId = switcher ?
                        ColorResources.mz_comment_sdk_white
                        : ColorResources.mz_comment_sdk_black_40;

                emptyTextView.setTextColor(getResources().getColor(resId));
                emptyTextView.setText(message);
                emptyTextView.setOnClickListener(listener);
            } else {
                // The message is classified by comparing resolved strings, so only the two
                // no-content texts show the message itself; the network and server texts install
                // their own retry that reloads page 0, and every other text, including no-network,
                // shows the default empty state.
                if (StringUtils2.contentEquals(message, getResources().getString(CommentStringRes.tips_no_content))
                        || StringUtils2.contentEquals(message, getResources().getString(CommentStringRes.tips_no_reply_content))) {
                    emptyView.showEmptyMessage(cause);

                } else if (StringUtils2.contentEquals(message, getResources().getString(CommentStringRes.network_exception_no_content_tips))
                        || StringUtils2.contentEquals(message, getResources().getString(CommentStringRes.server_exception_no_content_tips))) {
                    emptyView.setOnRefrshClickListener(new CommentEmptyView.RefreshClickListener() {
                        @Override
                        public void onRetry() {
                            if (presenter != null) {
                                presenter.loadComments(0);
                            }
                        }
                    });
                    emptyView.showEmptyDefault();
                } else {
                    emptyView.showEmptyDefault();
                }
            }
        }
    }

    /**
     * Hides both empty displays, since either one may be in use depending on pageType.
     */
    private void hideEmptyTips() {
        if(emptyView != null) {
            emptyView.hide();
        }
        if(emptyTextView != null) {
            emptyTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefreshEnd() {
        if(!isContextDestroyed()) {
            // onRefreshEnd() and setHint() share noticeDialog, so a new one replaces one that
            // is showing.
            dismissNoticeDialog();
            int style = CommentManager.getInstance().isNightMode() ? DialogStyles.CommentAlertDialogNight : DialogStyles.CommentAlertDialogDay;
            noticeDialog = new AlertDialog.Builder(getContext(), style)
                    .setTitle(CommentStringRes.no_network_dialog_tips)
                    .setPositiveButton(CommentStringRes.no_network_dialog_tips_operate, settingsDialogListener)
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
            noticeDialog.show();
        }
    }

    /**
     * Shares noticeDialog with onRefreshEnd, replacing whichever is showing with a single OK
     * dialog titled by the message.
     */
    @Override
    public void setHint(String message) {
        if(!isContextDestroyed()) {
            dismissNoticeDialog();
            int style = CommentManager.getInstance().isNightMode() ? DialogStyles.CommentAlertDialogNight : DialogStyles.CommentAlertDialogDay;
            noticeDialog = new AlertDialog.Builder(getContext(), style)
                    .setTitle(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
            noticeDialog.show();
        }
    }

    /**
     * Both branches wait 500 ms before acting; without fixed size the list smooth-scrolls itself,
     * but only to a position below the item count.
     */
    @Override
    public void scrollToPosition(final int position) {
        if(!recyclerView.hasFixedSize()) {
            if(adapter != null && position < adapter.getItemCount()) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scroller.smoothScrollToPosition(position);
                    }
                }, 500);
            }
        } else {
            // In fixed-size mode the list cannot scroll, so the host scrolls instead: offsetY is
            // the list's top plus this view's top plus the child's top, e.g. 120 + 300 + 80 = 500.
            if(viewListener != null) {
                final int dispatch  = recyclerView.getTop();
                // getChildAt takes an index among attached children; when none exists there, the
                // child offset falls back to 0.
                final View child = recyclerView.getChildAt(position);
                int offset = child != null ? child.getTop() : 0;
                final int offsetY = dispatch + this.getTop() + offset;
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewListener.onScrollToOffset(CommentView.this, 0, offsetY);
                    }
                }, 500);
                if (Logger2.debugEnabled) {
                    Logger2.debug("CommentView", "scrollToPosition() offsetY: " + offsetY + ", child: " + child);
                }
            }
        }
    }

    /**
     * Only a showing dialog is cancelled and cleared; a dialog that was already closed keeps its
     * reference until replaced.
     */
    private void dismissNoticeDialog() {
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.cancel();
            noticeDialog = null;
        }
    }

    /**
     * Closing the input is how every caller here drops toolbar focus.
     */
    private void clearToolBarFocus() {
        if(toolBar != null) {
            toolBar.dismissInput();
        }
    }

    /**
     * Keeps the bean chosen at long-click time so the confirm button deletes that comment.
     */
    private class DeleteClickListener implements DialogInterface.OnClickListener {

        private CommentBean commentBean;

        public DeleteClickListener(CommentBean commentBean) {
            this.commentBean = commentBean;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if(presenter != null) {
                presenter.deleteComment(commentBean);
            }
        }
    }

    private class ReportClickListener implements DialogInterface.OnClickListener {

        private CommentBean commentBean;

        public ReportClickListener(CommentBean commentBean) {
            this.commentBean = commentBean;
        }

        /**
         * The reason passed on is 1-based: the first list item, which 0, is reported as 1.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if(presenter != null) {
                presenter.reportComment(commentBean, which + 1);
            }
        }
    }

    /**
     * A null context counts as destroyed, an Activity uses isDestroyed(), and any other context is
     * treated as alive.
     */
    private boolean isContextDestroyed() {
        Context ctx = getContext();
        if(ctx == null) {
            return true;
        } else if(ctx instanceof Activity) {
            return ((Activity) ctx).isDestroyed();
        } else {
            return false;
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        // Pages only when pageType is nonzero: once scrolling stops with the last visible position
        // at count minus one, e.g. 19 of 20, page 1 is requested; any non-idle state also closes
        // toolbar input.
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if(recyclerView == null || pageType == 0) {
                return;
            }
            if(newState == RecyclerView.SCROLL_STATE_IDLE && adapter.getItemCount() > 0) {
                int first = CommentView.this.recyclerView.getFirstPosition();
                int last = CommentView.this.recyclerView.getLastPosition();
                if(first >= 0 && last >= 0 && last >= CommentView.this.recyclerView.getCount() - 1) {
                    if(presenter != null) {
                        presenter.loadComments(1);
                    }
                }
            }
            if(toolBar != null && (newState != RecyclerView.SCROLL_STATE_IDLE)) {
                toolBar.dismissInput();
            }
        }
    };

    /**
     * The adapter asks the presenter about clicks; without a presenter every answer is false.
     */
    private CommentFilter commentClickListener = new CommentFilter() {
        @Override
        public boolean shouldShow(int position, CommentBean bean) {
            return presenter != null && presenter.onItemClick(position, bean);
        }
    };

    private CommentViewFilter commentItemListener = new CommentViewFilter() {
        @Override
        public boolean shouldShowWithView(int position, CommentBean bean, View targetView) {
            return presenter != null && presenter.onItemLongClick(position, bean, targetView);
        }
    };

    /**
     * invoked by CommentToolbar
     */
    private CommentToolBar.ToolBarListener toolBarListener = new CommentToolBar.ToolBarListener() {
        // Submissions, focus and jump clicks from any bound toolbar, including the input dialog's,
        // are routed to the presenter.
        @Override
        public void onSubmitComment(CommentToolBar bar, String comment) {
            if(presenter != null) {
                presenter.sendComment(bar, comment);
            }
        }

        @Override
        public void onSubmitReply(CommentToolBar bar, String reply) {
            if(presenter != null) {
                presenter.sendSubComment(bar, reply);
            }
        }

        // Gaining focus stops a running fling so the list does not move under the keyboard.
        @Override
        public void onEditFocusChange(View v, boolean hasFocus) {
            if(hasFocus) {
                recyclerView.stopScroll();
            }
            if(presenter != null) {
                presenter.onToolBarFocusChange(v, hasFocus);
            }
        }

        @Override
        public void onJumpClick(String cid) {
            if(presenter != null) {
                presenter.openCommentEditor(cid);
            }
        }

        @Override
        public void onInputChanged(String text) {

        }
    };

    /**
     * Reloads page 0, the same request as the first load.
     */
    private OnClickListener retryClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if(presenter != null) {
                presenter.loadComments(0);
            }
        }
    };

    /**
     * Opens the system settings screen via the ACTION_SETTINGS action string; used by the
     * no-network empty text.
     */
    private OnClickListener settingsClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            getContext().startActivity(new Intent("android.settings.SETTINGS"));
        }
    };

    /**
     * Same settings action, bound to the positive button of the onRefreshEnd dialog.
     */
    private DialogInterface.OnClickListener settingsDialogListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            getContext().startActivity(new Intent("android.settings.SETTINGS"));
        }
    };

    /**
     * Allow trigger the CommentViewListener cb
     */
    public interface CommentViewListener {

        /**
         * Called after a 500 ms delay with offsetX 0 and the computed offsetY when the list is in
         * fixed-size mode.
         */
        public void onScrollToOffset(CommentView commentView, int offsetX, int offsetY);
    }

    /**
     * Load more event
     */
    public interface CommentFooterListener {

        /**
         * Receives the position passed to isItemVisible and decides whether more comments may be
         * loaded.
         */
        public boolean canLoadMore(int visibleItemCount);
    }

    private final class PositionScroller extends LinearSmoothScroller {

        private LinearLayoutManager layoutManager;

        public PositionScroller(Context context, LinearLayoutManager layoutManager) {
            super(context);
            this.layoutManager = layoutManager;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegates the direction to the layout manager so the scroller moves toward the
            // target.
            return layoutManager.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // In LinearSmoothScroller -1 is SNAP_TO_START, aligning the target item's top with the
            // list's top.
            return -1;
        }

        /**
         * Target is set before starting because the layout manager reads it when the smooth scroll
         * begins.
         */
        public void smoothScrollToPosition(int position) {
            setTargetPosition(position);
            layoutManager.startSmoothScroll(this);
        }
    }

    private class FinishClickListener implements OnClickListener {

        /**
         * Finishes the host only when the context is an Activity; any other context makes the
         * click a no-op.
         */
        @Override
        public void onClick(View v) {
            if(getContext()!= null && getContext() instanceof Activity) {
                ((Activity)getContext()).finish();
            }
        }

    }
}
