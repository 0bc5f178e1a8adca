/*
 * Shows a list-footer strip that starts with an animated loading text and can be switched to a
 * clickable error message. Both child views sit in the same FrameLayout at one shared height, and
 * only the loading view is visible at first. Calling setErrorStatue swaps them after a one-second
 * delay. Tapping the error text then forwards to the registered refresh listener.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meizu.common.widget.LoadingTextView;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.util.DimenHelper;

public class FooterLoadingView extends FrameLayout{
	private Context context;
	private TextView errorView;
	private OnClickRefreshListener refreshListener;
	private LoadingTextView loadingView;
	private DimenHelper dimenHelper;

	public FooterLoadingView(@NonNull Context context) {
		this(context, null);
	}

	public FooterLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FooterLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		// dimenHelper must be assigned before initView, which reads the progress height from it.
		dimenHelper = DimenHelper.getInstance();
		initView();
	}

	public void setOnClickRefreshListener(OnClickRefreshListener listener){
		this.refreshListener = listener;
	}
	private void initView(){
		int loadProgressHeight = dimenHelper.getPixelSize(AppResources.DimenRes.vb_load_progress_height);
		int color = context.getResources().getColor(AppResources.ColorRes2.vb_loading_textcolor);

		errorView  = new TextView(context);
		errorView.setHeight(loadProgressHeight);

		loadingView = new LoadingTextView(context);
		loadingView.setLoadText(context.getString(AppResources.StringRes2.vb_video_loading_text));
		loadingView.setLoadingTextColor(color);
		loadingView.setHeight(loadProgressHeight);
		// Added first, so the error view added later sits above it in the frame; only one of the
		// two is visible at a time.
		addView(loadingView);

		errorView.setGravity(Gravity.CENTER);
		errorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		errorView.setTextColor(color);
		addView(errorView);
		errorView.setVisibility(GONE);
		errorView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no listener set, taps on the error text do nothing.
				if(refreshListener != null)
					refreshListener.onRefresh();
			}
		});

	}
	public void setErrorStatue(final String errMsg){
		// The swap is queued on the view's message queue and runs 1000 ms later; calling this
		// twice queues two swaps, and the later one sets the final text.
		FooterLoadingView.this.postDelayed(new Runnable() {
			@Override
			public void run() {
				errorView.setText(errMsg);
				loadingView.setVisibility(GONE);
				errorView.setVisibility(VISIBLE);
			}
		}, 1000L);
	}

	public interface OnClickRefreshListener{
		void onRefresh();
	}
}
