/*
 * Header layout that follows a list's scroll, acting as both the list's scroll listener and its
 * touch observer. It shifts itself up by the list's scroll distance, down to minus its own height,
 * and hides once fully scrolled away. dismissed tracks whether it is off screen, and changes are
 * reported to the LayoutChangedListener. While showByUser is set, scroll tracking stops; a
 * vertical drag over 20 pixels then clears it and, while the list is within the layout's height of
 * the top, starts a 333 ms slide-out animation.
 */
package com.meizu.media.video.base.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

public class VideoFilterLayout2 extends LinearLayout implements AbsListView.OnScrollListener, VideoFilterListView.DispatchTouchListener{
	
	/**
	 * The current slide-out animation; while it runs, scroll updates leave translationY and
	 * visibility alone.
	 */
	ObjectAnimator slideAnimator;
	ObjectAnimator pendingAnimator;
	private boolean showByUser = false;
	/**
	 * 记录移出屏幕还是在屏幕上的状态
	 */
	private boolean dismissed = false;
	/**
	 * 布局更改监听
	 * @see LayoutChangedListener
	 */
	private LayoutChangedListener layoutChangedListener;

	/**
	 * Y of the last ACTION_DOWN, used to measure drag distance.
	 */
	float touchY;

	public VideoFilterLayout2(Context context) {
		super(context);
		init();
	}

	public VideoFilterLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VideoFilterLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public void setOnLayoutChangedListener(
			LayoutChangedListener layoutChangedListener) {
		this.layoutChangedListener = layoutChangedListener;
	}

	private void init() {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.d("VideoFilterLayout2", "scrollState :" + scrollState);
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 列表滚动距离小于布局高度时，取消正在执行的隐藏动画
		if (isScrolledAway(view) && slideAnimator != null
				&& slideAnimator.isRunning()) {
			slideAnimator.cancel();
		}
		
		// 非用户主动显示时，根据列表滚动更新布局
		if (!showByUser) {
			updateVisibilityByScroll(view);
		}
	}
	
	/**
	 * Estimates the scroll distance by assuming every row has the first visible row's height.
	 * Example: position 3 with 100px rows, that row's top at -40 and padding 8 gives 300+40+8 =
	 * 348. Returns 0 when there are no children.
	 */
	public int getListScrollY(AbsListView view) {
		int itemCount = 0;
		View firstVisibleItem = view.getChildAt(itemCount);
		if (firstVisibleItem != null) {
			int firstVisiblePosition = view.getFirstVisiblePosition();
			int top = -firstVisibleItem.getTop();
			int scrollY = firstVisiblePosition * firstVisibleItem
					.getHeight()
					+ top + view.getPaddingTop();
			return scrollY;
		}
		return itemCount;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.meizu.media.video.base.widget.VideoFilterListView.DispatchTouchListener
	 * #onDispatchTouch(android.widget.AbsListView, android.view.MotionEvent)
	 * @see VideoFilterListView
	 */
	@Override
	public boolean onDispatchTouch(AbsListView view, MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchY = ev.getY();
			Log.d("VideoFilterLayout2","ACTION_DOWN mTouchY:" + touchY);
			break;
		case MotionEvent.ACTION_MOVE:
			float y = ev.getY();
			float offset = Math.abs(touchY - y);
			Log.d("VideoFilterLayout2","offset:" + offset + ",isShowByUser:" + showByUser);
			Log.d("VideoFilterLayout2","mTouchY:" + touchY + ",y:" + y);

			// Distance is measured in either direction from the down, so both up and down drags
			// count.
			if (offset > 20 && showByUser) {
				Log.d("VideoFilterLayout2","如果显示, 就隐藏");
				// 如果显示, 就隐藏
				Log.d("VideoFilterLayout2","onLayoutDismiss");
				if (!isScrolledAway(view)) {
					showByUser = false;
					animateHide();

					layoutChangedListener.onLayoutDismiss();
				} else {
					// 列表滚动到顶部时，重置showByUser
					if (getListScrollY(view) == 0) {
						showByUser = false;
					}
				}
			}

			break;
		}
		// 不消费touch事件，交给列表处理
		return false;
	}

	/**
	 * Slides from the current translation to minus the measured height. The update listener keeps
	 * the view VISIBLE until the value reaches the end, then makes it GONE. dismissed is set right
	 * away, not when the animation ends.
	 */
	private void animateHide() {
		if (pendingAnimator != null) {
			pendingAnimator.cancel();
		}
		slideAnimator = ObjectAnimator.ofFloat(VideoFilterLayout2.this,
				"translationY", getTranslationY(), -getMeasuredHeight())
				.setDuration(333);

		slideAnimator.setInterpolator(PathInterpolatorCompat.create(0.4371f,
				0f, 0.84f, 1f));
		slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				float currTY = (Float) animator.getAnimatedValue();
				if (currTY == -getMeasuredHeight()) {
					if (VideoFilterLayout2.this.getVisibility() != View.GONE) {
						VideoFilterLayout2.this.setVisibility(View.GONE);
					}
				} else {
					if (VideoFilterLayout2.this.getVisibility() != View.VISIBLE) {
						VideoFilterLayout2.this.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		
		slideAnimator.start();
		dismissed = true;
		if (layoutChangedListener != null) {
			layoutChangedListener.onLayoutDismiss();
		}
	}

	/**
	 * True while the list has scrolled less than this layout's measured height.
	 */
	private boolean isScrolledAway(AbsListView listView) {
		int listScrollY = getListScrollY(listView);
		int currTY = (int) getTranslationY();
		
		return listScrollY < getMeasuredHeight();
	}

	/**
	 * Example with height 120: scroll 50 gives translation -50; scroll 300 clamps to -120, which
	 * marks the layout dismissed and GONE; scrolling back under 120 shows it again. With height 0
	 * the layout is never dismissed, because the clamp value is 0.
	 */
	private void updateVisibilityByScroll(AbsListView listView) {
		int listScrollY = getListScrollY(listView);
		int maxNegativeScrollY = -getMeasuredHeight();
		int negativeScrollY = Math.max(-listScrollY, maxNegativeScrollY);
		
		if (!dismissed &&
				negativeScrollY == maxNegativeScrollY &&
					negativeScrollY != 0) {
			// 列表滚过布局高度，隐藏布局
			dismissed = true;
			
			// While the hide animation runs, its own listener handles visibility.
			if (slideAnimator == null || !slideAnimator.isRunning()) {
				this.setVisibility(GONE);
			}
			if (layoutChangedListener != null) {
				layoutChangedListener.onLayoutDismiss();
			}
			Log.d("VideoFilterLayout2","onLayoutDismiss");
		} else if (dismissed && negativeScrollY > maxNegativeScrollY) {
			dismissed = false;
			// 列表滚回布局高度以内，显示布局
			this.setVisibility(VISIBLE);
			if (layoutChangedListener != null) {
				layoutChangedListener.onLayoutShow();
			}
			Log.d("VideoFilterLayout2","onLayoutShow");
		} else if (!dismissed) {
			this.setVisibility(VISIBLE);
		}

		// The translation follows the scroll only when no hide animation is running, so the two
		// never set it at the same time.
		if (slideAnimator == null || !slideAnimator.isRunning()) {
			float currentTranslationY = getTranslationY();
			if (currentTranslationY != negativeScrollY) {
				Log.d("VideoFilterLayout2","autoScroll: " + negativeScrollY);
				setTranslationY(negativeScrollY);
			}
		}
	}

	public interface LayoutChangedListener {
		void onLayoutDismiss();

		void onLayoutShow();
	}


}
