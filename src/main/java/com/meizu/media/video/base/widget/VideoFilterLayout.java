/*
 * Pull-down filter panel that slides its content child vertically between top 0 (open) and minus
 * its slide range (closed), using ViewDragHelper to animate. Children are found by id after
 * inflation. onLayout positions the content from contentTop, or parks it above the view while
 * hidden. expand, collapse and a tap on the handle start smooth slides. Each position change in
 * DragCallback updates contentTop and slideOffset, shows or hides this view and the mask, and
 * reports opening or closing progress to the listener, so setMask must be called before any slide.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meizu.media.video.base.AppResources;

public class VideoFilterLayout extends FrameLayout{
	private static String TAG = "VideoFilterLayout";
	
	private ViewDragHelper dragHelper;
	
	/**
	 * Distance the content travels to close: measured height plus extraHeight, recomputed on every
	 * layout.
	 */
	private int slideRange;
	private boolean touchOnHandle;
	private float downX;
	private float downY;
	
	private View contentView;
	private View handleView;
	private View maskView;
	
	/**
	 * Extra pixels (a raw 50, not scaled by density) that push the closed position past the view's
	 * own height.
	 */
	private int extraHeight;
	/**
	 * While true, onLayout parks the content above the view; expand clears it through showContent.
	 */
	private boolean hidden;
	/**
	 * 0 when fully open, 1 when fully closed, computed as |contentTop| / slideRange.
	 */
	private float slideOffset = 1.0f;
	private boolean expanding;
	/**
	 * Current top of the content, kept across layouts so a requestLayout during a slide does not
	 * snap it back.
	 */
	private int contentTop;
	
	public VideoFilterLayout(Context context) {
		super(context);
		init(context);
	}

	public VideoFilterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public VideoFilterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	private PanelStateChangeListener panelStateListener;
	
	public void setOnPanelStateChangeListener(PanelStateChangeListener listener) {
		panelStateListener = listener;
	}
	
	private void init(Context context) {
	    float density = context.getResources().getDisplayMetrics().density;
	    extraHeight = 50;
	    dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
	    // Sensitivity 1 is the helper's default; the minimum fling velocity is 400 dp per second
	    // converted to pixels.
	    dragHelper.setMinVelocity(400 * density);
	    // Starts hidden, so the first layout places the content above the view.
	    hideContent();
	}
	
	@Override protected void onFinishInflate() {
	    super.onFinishInflate();
	    contentView = findViewById(AppResources.IdRes2.content);
	    handleView = findViewById(AppResources.IdRes2.handle);
	}
	
	/**
	 * Turns the handle into a thin divider line: clears its text, sets its height to the divider
	 * dimension, makes it transparent, removes the scroll view's padding and relayouts. It looks
	 * the handle up itself if onFinishInflate has not run yet.
	 */
	public void setHandleLine() {
		if (handleView == null) {
			handleView = findViewById(AppResources.IdRes2.handle);
		}
		((TextView)handleView.findViewById(AppResources.IdRes2.handle_text)).setText("");
		ViewGroup.LayoutParams lp = handleView.getLayoutParams();
		if (lp != null) {
			lp.height = getResources().getDimensionPixelSize(AppResources.DimenRes.vb_divider_height);
		}
		handleView.setBackgroundColor(getResources().getColor(AppResources.ColorRes2.transparent));
		View v = findViewById(AppResources.IdRes2.scrollview);
		v.setPadding(0, 0, 0, 0);
		requestLayout();
		invalidate();
	}
	
	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    // Children are measured first so the content's measured height is known; super.onMeasure
	    // then measures again and sets the dimension by FrameLayout's own rules.
	    measureChildren(widthMeasureSpec, heightMeasureSpec);
	
	    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
	    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
	    widthSize        = resolveSizeAndState(widthSize, widthMeasureSpec, 0);
	    heightSize       = resolveSizeAndState(heightSize, heightMeasureSpec, 0);
	    setMeasuredDimension(widthSize, heightSize);
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
	    // Only the content child is positioned. Example: a 600px tall view gives a range of 650,
	    // so hidden content is laid out as a zero-width box from -650 to 0.
	    slideRange = getMeasuredHeight() +  extraHeight;
	    if(!hidden) {
	        contentView.layout(0, contentTop, r, contentTop+contentView.getMeasuredHeight());
	    }else {
	        contentTop = -slideRange;
	        contentView.layout(0, -slideRange, 0, 0);
	    }
	}
	
	@Override public void computeScroll() {
	    // Drives a settle started by smoothSlideViewTo or settleCapturedViewAt, one frame at a
	    // time.
	    if (dragHelper.continueSettling(true)) {
	        ViewCompat.postInvalidateOnAnimation(this);
	    }
	}
	
	public void expand() {
	    setVisibility(View.VISIBLE);
	    int contentLeft = contentView.getLeft();
	    // This local shadows the field; the field changes only through the drag callback as the
	    // slide moves.
	    int contentTop = 0;
	    if (dragHelper.smoothSlideViewTo(contentView, contentLeft, contentTop)) {
	        ViewCompat.postInvalidateOnAnimation(this);
	    }
	    // hidden is cleared after the slide starts, so later layouts use contentTop instead of
	    // parking the content.
	    if(hidden){
	        showContent();
	    }
	}
	
	public void collapse() {
	    int contentLeft = contentView.getLeft();
	    // Once the callback sees slideOffset reach 1, it hides this view and the mask.
	    int contentTop = -slideRange;
	    if (dragHelper.smoothSlideViewTo(contentView, contentLeft, contentTop)) {
	        ViewCompat.postInvalidateOnAnimation(this);
	    }
	}
	
	public void hideContent(){
	    // Sets the flag only; invalidate does not relayout, so the content moves on the next
	    // layout pass.
	    hidden = true;
	    invalidate();
	}
	
	public void showContent(){
	    hidden = false;
	    invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
	    final int action = MotionEventCompat.getActionMasked(ev);
	    // 只在按下时判断是否拦截，其余事件交给父类处理
	    if (action != MotionEvent.ACTION_DOWN) {
	        dragHelper.cancel();
	        return super.onInterceptTouchEvent(ev);
	    }
	    final float x = ev.getX();
	    final float y = ev.getY();
	    boolean interceptForDrag = false;
	
	    switch (action) {
	    case MotionEvent.ACTION_DOWN: {
	        downX = x;
	        downY = y;
	        dragHelper.isViewUnder(handleView, (int) x, (int) y);
	        break;
	    }
	    case MotionEvent.ACTION_MOVE: {
	        final float dx = Math.abs(x - downX);
	        final float dy = Math.abs(y - downY);
	        final int slop = dragHelper.getTouchSlop();
	        // 手指沿着水平方向移动时不去拦截
	        if (dy > slop && dx > dy) {
	            dragHelper.cancel();
	            return false;
	        }
	        break;
	    }
	    case MotionEvent.ACTION_CANCEL:
	    case MotionEvent.ACTION_UP:
	        dragHelper.cancel();
	        return false;
	    }
	
	    // Records whether the down landed on the handle; the helper then decides whether to
	    // intercept.
	    touchOnHandle = dragHelper.isViewUnder(handleView, (int) x, (int) y);
	    interceptForDrag = dragHelper.shouldInterceptTouchEvent(ev);
	
	    return interceptForDrag;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    // Every event goes to the helper first so it can track drags and settles.
	    dragHelper.processTouchEvent(event);
	
	    final int action = event.getAction();
	    final float x = event.getX();
	    final float y = event.getY();
	
	    touchOnHandle = isTouchInside(handleView, (int) x, (int) y);
	
	    switch (action & MotionEvent.ACTION_MASK) {
	    case MotionEvent.ACTION_DOWN: {
	        downX = x;
	        downY = y;
	        break;
	    }
	
	    case MotionEvent.ACTION_UP: {
	        final float dx = x - downX;
	        final float dy = y - downY;
	        final int slop = dragHelper.getTouchSlop();
	        // A tap is an up within touch slop of the down, on the handle. Example with slop 16: a
	        // move of (10,10) gives 200 < 256 and counts. Fully open (offset 0) collapses;
	        // anything else expands.
	        if (dx * dx + dy * dy < slop * slop && touchOnHandle) {
	            if (slideOffset == 0) {
	                collapse();
	                break;
	            }
	            expand();
	        }
	        break;
	    }
	    }
	
	    // Consumes the event when it is over the handle or the content, so touches elsewhere fall
	    // through to views behind.
	    return touchOnHandle || isTouchInside(handleView, (int) x, (int) y) || isTouchInside(contentView, (int) x, (int)y);
	}
	
	/**
	 * Converts local coordinates to screen coordinates using this view's screen location and tests
	 * them against the target's screen bounds, so the target may be nested at any depth.
	 */
	private boolean isTouchInside(View v, int x, int y) {
	    int[] viewLocation = new int[2];
	    v.getLocationOnScreen(viewLocation);
	    int[] parentLocation = new int[2];
	    this.getLocationOnScreen(parentLocation);
	    int screenX = parentLocation[0] + x;
	    int screenY = parentLocation[1] + y;
	    return screenX >= viewLocation[0] && screenX < viewLocation[0] + v.getWidth()
	            && screenY >= viewLocation[1] && screenY < viewLocation[1] + v.getHeight();
	}
	
	private class DragCallback extends ViewDragHelper.Callback {
	
	    @Override public boolean tryCaptureView(View child, int pointerId) {
	        // Returning false means the helper never captures a child from a touch; slides come
	        // from smoothSlideViewTo.
	        return false;
	    }
	    
	    @Override public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy){
	        // Moving away from top 0 means closing and moving toward it means opening; an equal
	        // distance keeps the previous direction.
	        if(Math.abs(top) > Math.abs(contentTop) ){
	            expanding = false;
	        }else if(Math.abs(top) < Math.abs(contentTop)){
	            expanding = true;
	        }
	        contentTop = top;
	        // Example: top -325 with range 650 gives 0.5; the ends force closing at 1 and opening
	        // at 0.
	        slideOffset = (float) Math.abs(contentTop) / slideRange;
	        if(slideOffset == 1){
	            expanding = false;
	        }else if (slideOffset == 0){
	            expanding = true;
	        }
	        // 完全收起后将mask和layout隐藏
	        if (slideOffset == 1) {
	        	setVisibility(View.GONE);
	        	maskView.setVisibility(View.GONE);
	        } else {
		        setVisibility(View.VISIBLE);
	        	maskView.setVisibility(View.VISIBLE);
	        }
	        if (expanding) {
	            if (panelStateListener != null) {
	                panelStateListener.onPanelOpening(slideOffset);
	            }
	        }else{
	            if (panelStateListener != null) {
	                panelStateListener.onPanelClosing(slideOffset);
	            }
	        }
	        // Relayout keeps onLayout in step with the new contentTop.
	        requestLayout();
	    }
	
	    @Override public int clampViewPositionVertical(View child, int top, int dy) {
	        final int bottomBound = 0;
	        // Top is capped at 0, so the content cannot move down past its open position.
	        return Math.min(top, bottomBound);
	    }
	
	    @Override public void onViewReleased(View releasedChild, float xvel, float yvel) {
	       final int topBound = getPaddingTop();
	       int top = 0;
	       // An upward fling, or zero vertical speed with more than 40% closed, settles closed at
	       // -slideRange; otherwise it settles open at 0.
	       if(yvel < 0 || (yvel == 0 && slideOffset > 0.4f)){
	           top -= slideRange;
	       }
	       dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top);
	       invalidate();
	    }
	
	    @Override public int getViewVerticalDragRange(View child) {
	        return slideRange;
	    }
	}

	public static interface PanelStateChangeListener {

	    void onPanelOpening(float slideOffset);

	    void onPanelClosing(float slideOffset);
	}

	/**
	 * Tapping the mask collapses the panel; the drag callback then keeps the mask's visibility in
	 * step with the panel.
	 */
	public void setMask(View v) {
		maskView = v;
		maskView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				collapse();
			}
		});
	}
}
