/*
 * Works out where a floating video window should go after a drag, a fling, a screen change or an
 * incoming call, and moves it there with short overshoot animations. One shared instance gathers
 * its inputs from setters: the touch-down point and the current raw point, whose difference is the
 * drag offset, plus the window position at touch-down, the last fling position, the screen size,
 * and the edge bounds and thresholds. onTouchUp, onScroll, moveBackToScreen and
 * moveWindowWhenCallIn compare these with the screen edges and pick a target. animateWindowMove
 * then animates one coordinate and sends each frame, with the other coordinate held fixed, to
 * moveWindow, which forwards it to the PlaybackController given to setPlayer. screenWidth and
 * screenHeight stay 0 until updateScreenSize or initHorizontalRange runs, so those calls come
 * before any gesture handling.
 */
package com.meizu.media.video.base.player.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;

import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.player.control.PlaybackController;
import com.meizu.media.video.base.util.ScreenUtils;

public class FloatWindowController {
	/**
	 * Created once by init; getInstance returns it and creates it on first use.
	 */
	private static FloatWindowController instance = null;
	/**
	 * Replaced on every init call, even when the instance already exists.
	 */
	private static Context appContext;
	private PlaybackController playerController = null;
	private int topBound = 0;
	private int bottomMargin = 0;
	/**
	 * Travel in pixels beyond which a movement counts as a drag in onScroll, isLeftFling and
	 * isRightFling; initMoveParams replaces it.
	 */
	private int dragThreshold = 20;
	/**
	 * Distance at or beyond which isVerticalFling treats a movement as vertical, whatever the
	 * velocities.
	 */
	private int swipeDistance = 100;
	/**
	 * Speed that a short movement must exceed to count as a fling; static, and initMoveParams does
	 * not change it.
	 */
	private static int flingVelocity = 2000;
	private int topOffset;
	/**
	 * Amount of the window left on screen when docked. With windowWidth 214 and videoWidth 600,
	 * the left dock x is 214 - 600 = -386, so x + videoWidth = 214; on a 1080-wide screen the
	 * right dock x is 1080 - 214 = 866.
	 */
	private int windowHeight = 150;
	private int windowWidth = 214;
	/**
	 * Window position at touch-down, from setDownWindowPosition; only onScroll reads it, to
	 * classify the window against the edges.
	 */
	private int windowX = 0;
	private int windowY = 0;
	/**
	 * Last fling position, from setFlingPosition; only moveBackToScreen reads it.
	 */
	private int lastTouchX = 0;
	private int lastTouchY = 0;
	/**
	 * Touch-down point and current raw point; onTouchUp and onScroll subtract the first from the
	 * second to get the drag offset.
	 */
	private float downY = 0;
	private float downX = 0;
	private float curX = 0;
	private float curY = 0;
	/**
	 * Refreshed from VideoUtils only in onTouchUp and onScroll, so they stay 0 for
	 * moveBackToScreen and moveWindowWhenCallIn until one of those has run.
	 */
	private int videoWidth = 0;
	private int videoHeight = 0;
	/**
	 * x to return to after a call; 0 means nothing is stored.
	 */
	private int savedWindowX = 0;
	private int screenWidth;
	private int screenHeight;
	private float pendingDeltaX = 0;
	private float pendingDeltaY = 0;
	
	/**
	 * Synchronized and re-checks instance, so two threads racing through getInstance still end up
	 * with one instance.
	 */
	public static synchronized void init(Context context) {
		appContext = context;
		if (instance == null) {
			instance = new FloatWindowController();
		}
	}
	
	/**
	 * The null check here is unsynchronized, and init repeats it under the lock; the context is
	 * stored only when this call goes on to init.
	 */
	public static FloatWindowController getInstance(Context context) {
		if(instance == null) {
			init(context);
		}
		return instance;
	}
	
	/**
	 * moveWindow reads this field on every frame, so swapping or clearing the player also affects
	 * animations already running.
	 */
	public void setPlayer(PlaybackController player){
		playerController = player;
	}
	
	public void setDownWindowPosition(int x, int y) {
		windowX = x;
		windowY = y;
	}
	
	public void setRawPosition(float x, float y) {
		curX = x;
		curY = y;
	}
	
	public void setTouchDownPoint(float x, float y) {
		downX = x;
		downY = y;
	}
	
	public void setFlingPosition(int x, int y) {
		lastTouchX = x;
		lastTouchY = y;
	}
	
	/**
	 * getRealSize gives the full display size, system decoration areas included; this overwrites
	 * any width set by initHorizontalRange.
	 */
	public void updateScreenSize() {
		WindowManager wm = (WindowManager)AppConfig.getAppContext().getSystemService(Context.WINDOW_SERVICE);
		Display defaultDisplay = wm.getDefaultDisplay();
		Point size = new Point();
		defaultDisplay.getRealSize(size);
		screenWidth = size.x;
		screenHeight = size.y;
	}
	
	/**
	 * The window's own width (the split pane in split screen) is the width the window moves and
	 * docks within, until the next updateScreenSize.
	 */
	public void initHorizontalRange(int minX, int width) {
		screenWidth = width;
	}

	/**
	 * After the screen changed, brings a window that now lies off screen back inside it.
	 */
	public void updateWindowPosition() {
		moveBackToScreen(false, 0);
	}

	/**
	 * topBound is the y that onScroll and moveBackToScreen treat as the top edge, topOffset shifts
	 * the top dock y, and bottomMargin lifts the bottom dock y.
	 */
	public void setVerticalBounds(int offset, int top, int bottom) {
		topOffset = offset;
		topBound = top;
		bottomMargin = bottom;
	}
	
	public void initMoveParams(int threshold, int distance, int height, int width) {
		dragThreshold = threshold;
		swipeDistance = distance;
		windowHeight = height;
		windowWidth = width;
	}
	
	/**
	 * With no player set, both getters return 0, and moveWindow and pausePlayer do nothing.
	 */
	public int getWindowX() {
		return (playerController == null) ? 0 : playerController.getDuration() ;
	}
	
	public int getWindowY() {
		return (playerController == null) ? 0 : playerController.getPosition();
	}
	
	/**
	 * Every animation frame and the no-snap case of onTouchUp end here, with the pair passed to
	 * the player's setVideoSize.
	 */
	public void moveWindow(int x, int y) {
		if(playerController != null)
			playerController.setVideoSize(x, y);
	}
	
	public void pausePlayer() {
		if(playerController != null)
			playerController.pause();
	}
	
	/**
	 * False with no player set, and false while the player is not playing.
	 */
	public boolean isShowing() {
		return playerController != null && playerController.isPlaying();
	}
	
	/**
	 * Reads x and y through getWindowX and getWindowY; with no player both are 0, so a call-in
	 * docks the window to the left edge.
	 */
	public void moveWindowWhenCallIn(boolean isCallIn, boolean doAnimation) {
		// A stored x of exactly 0 also counts as empty and is replaced by the centered x, which is
		// (1080 - 600) / 2 = 240 for screenWidth 1080 and videoWidth 600.
		if(savedWindowX == 0)
			savedWindowX = (screenWidth - videoWidth)/2;
		
		int curX = getWindowX();
		int curY = getWindowY();
		// When isCallIn is true, the current x is stored before the window is docked: to the right edge
		// if x > 0, otherwise to the left edge. When isCallIn is false, the window returns to the stored
		// x and the store is cleared.
		if(isCallIn) {
			savedWindowX = curX;
			if(curX > 0)
				animateWindowMove("mWmX", curX, screenWidth - windowWidth, curX, curY);
			else
				animateWindowMove("mWmX", curX, windowWidth - videoWidth, curX, curY);
		} else {
			// Returning from the right, the animation starts from the right dock x rather than
			// from curX.
			if(curX > 0)
				animateWindowMove("mWmX", screenWidth - windowWidth, savedWindowX, curX, curY);
			else
				animateWindowMove("mWmX", curX, savedWindowX, curX, curY);
			// Cleared so that the next call-in stores a fresh x.
			savedWindowX = 0;
		}
	}
	
	public void moveBackToScreen(boolean doAnimation, int trackLineType) {
		// Without animation the target x is always the full-screen center, whatever the
		// split-screen state.
		int centerX = (screenWidth - videoWidth)/2;
		if(doAnimation) {
			// In split screen the target is the center of one half. With screenWidth 1080 and
			// videoWidth 400, the left half center is (540 - 400) / 2 = 70 and the right is 70 +
			// 540 = 610; trackLineType 0 divides at x 540, any other value at x 270.
			if(ScreenUtils.isSplitScreen()){
				if (trackLineType == 0) {
					if(lastTouchX <= screenWidth/2){
						centerX = (screenWidth/2 - videoWidth) /2;
					} else {
						centerX = (screenWidth/2 - videoWidth) /2  + screenWidth/2;
					}
				} else {
					if(lastTouchX < screenWidth/4){
						centerX = (screenWidth/2 - videoWidth) /2;
					} else {
						centerX = (screenWidth/2 - videoWidth) /2  + screenWidth/2;
					}
				}
			} else {
				centerX = (screenWidth - videoWidth)/2;
			}
		}
		// Corrects one axis per call, y before x. While y animates, every frame holds x at
		// centerX, so x jumps there at once instead of animating.
		if(lastTouchY < 0){
			animateWindowMove("mWmY", lastTouchY, topBound,  centerX, lastTouchY);
		} else if(lastTouchY > screenHeight - videoHeight){
			animateWindowMove("mWmY", lastTouchY, screenHeight - videoHeight, centerX, lastTouchY);
		} else if(lastTouchX < 0 || lastTouchX > screenWidth - videoWidth) {
			// Reached only with y in range; x animates from lastTouchX to centerX while y stays at
			// lastTouchY.
			animateWindowMove("mWmX", lastTouchX, centerX, lastTouchX, lastTouchY);
		}
	}
	
	public void onTouchUp() {
		Log.d("PlayerUtils", "video updateFloatWindow mTouchY:" + curY + " mDownY: "+ downY);
		videoWidth = VideoUtils.getFloatWindowWidth();
		videoHeight = VideoUtils.getFloatWindowHeight();
		// Drag offsets of the raw point from the touch-down point, truncated to int.
		int curX = (int) (this.curX - downX);
		int curY = (int) (this.curY - downY);

		// Four limits apply: left windowWidth - videoWidth, right screenWidth - windowWidth, top
		// windowHeight - videoHeight + topOffset, bottom screenHeight - windowHeight -
		// bottomMargin. Corners are tested first; in a corner x slides in from just past the
		// screen edge while y is held at the clamped top or bottom value.
		if(curX < windowWidth - videoWidth && curY < windowHeight - videoHeight + topOffset) {
			animateWindowMove("mWmX", -videoWidth, windowWidth - videoWidth, curX, windowHeight - videoHeight + topOffset);
		} else if(curX < windowWidth - videoWidth && curY > screenHeight - windowHeight - bottomMargin) {
			animateWindowMove("mWmX", -videoWidth, windowWidth - videoWidth, curX, screenHeight - windowHeight - bottomMargin);
		} else if(curX > screenWidth - windowWidth && curY < windowHeight - videoHeight + topOffset) {
			animateWindowMove("mWmX", screenWidth, screenWidth - windowWidth, curX, windowHeight - videoHeight + topOffset);
		} else if(curX > screenWidth - windowWidth && curY > screenHeight - windowHeight - bottomMargin) {
			animateWindowMove("mWmX", screenWidth, screenWidth - windowWidth, curX, screenHeight - windowHeight - bottomMargin);
		} else if(curX < windowWidth - videoWidth) {
			animateWindowMove("mWmX", -videoWidth, windowWidth - videoWidth, curX, curY);
		} else if(curX > screenWidth - windowWidth) {
			animateWindowMove("mWmX", screenWidth, screenWidth - windowWidth, curX, curY);
		} else if(curY < windowHeight - videoHeight + topOffset) {
			animateWindowMove("mWmY", -videoHeight, windowHeight - videoHeight + topOffset, curX, curY);
		} else if(curY > screenHeight - windowHeight - bottomMargin) {
			animateWindowMove("mWmY", screenHeight, screenHeight - windowHeight - bottomMargin, curX, curY);
		} else {
			// Within all four limits the window moves straight to the offset, with no animation.
			moveWindow(curX, curY);
		}
	}
	
	/**
	 * Animates a float from start to end over 400 ms with an overshoot of tension 1.0, so the
	 * value passes end briefly before it settles. "mWmX" animates x with y fixed at lastTouchY,
	 * and "mWmY" animates y with x fixed at lastTouchX; any other name leaves both fixed. An
	 * exception during setup is logged and the move is dropped.
	 */
	public void animateWindowMove(String cordinateName, float start, float end, final int lastTouchX, final int lastTouchY) {
		try {
			final String cordName = cordinateName;
			final ObjectAnimator animator = ObjectAnimator.ofFloat(this, cordinateName, start, end);
			animator.setDuration(400);
			animator.setInterpolator(new OvershootInterpolator(1.0f));
			animator.start();
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int curX = lastTouchX;
					int curY = lastTouchY;
					
					if(cordName.equals("mWmX")) {
						// The animated value is read back by property name, turned into text,
						// parsed and then truncated to int.
						curX = (int)Float.parseFloat(animation.getAnimatedValue(cordName).toString());
					}
					
					if(cordName.equals("mWmY")) {
						curY = (int)Float.parseFloat(animation.getAnimatedValue(cordName).toString());
					}
					// Runs once per frame, so the window follows the animation.
					moveWindow(curX, curY);
				}
				
			});
		} catch (Exception exception) {
			Log.d("PlayerUtils", "video updateFloatWindowMoveAnima Exception = " + exception);
		}
	}

	/**
	 * True when the vertical speed is at least the horizontal one, or when the vertical distance
	 * reaches swipeDistance. With swipeDistance 100, a distance of 120 counts as vertical even if
	 * velocityX is much larger.
	 */
	private boolean isVerticalFling(float distance, float velocityX, float velocityY) {
		boolean isVerticalFling = false;
		if (Math.abs(velocityY) >= Math.abs(velocityX) || Math.abs(distance) >= swipeDistance) {
			isVerticalFling = true;
		}
		
		return isVerticalFling;
	}

	/**
	 * True for a negative distance, either past -dragThreshold or below -1 with a speed above
	 * flingVelocity. With dragThreshold 20 and flingVelocity 2000, distance -5 at speed 2500 gives
	 * true and at speed 1500 gives false; distance -1 is always false.
	 */
	private boolean isLeftFling(float distance, float velocity) {
		return (distance < -dragThreshold || (distance < -1 && Math.abs(velocity) > flingVelocity));
	}

	/**
	 * Mirror of isLeftFling for distances above 1, so the two are never both true. In onScroll a
	 * true result sends x toward the left dock or the center, and y toward the top.
	 */
	private boolean isRightFling(float distance, float velocity) {
		return (distance > dragThreshold || (distance > 1 && Math.abs(velocity) > flingVelocity));
	}

	public void onScroll(float distanceX, float distanceY, float velocityX, float velocityY) {
		videoWidth = VideoUtils.getFloatWindowWidth();
		videoHeight = VideoUtils.getFloatWindowHeight();
		int curX = (int) (this.curX - downX);
		int curY = (int) (this.curY - downY);
		// Nothing happens unless a distance passes dragThreshold or a velocity passes
		// flingVelocity.
		if (Math.abs(distanceX) > dragThreshold || Math.abs(distanceY) > dragThreshold || Math.abs(velocityX) > flingVelocity
				|| Math.abs(velocityY) > flingVelocity) {
			// The branches below start from windowX and windowY, the last values given to
			// setDownWindowPosition. The animations, however, start from the drag offset curX or curY.
			// The top edge is tested before the bottom edge, and both come before the side-only
			// cases.
			if (windowX <= 0 || windowX >= screenWidth - videoWidth || windowY <= topBound || windowY >= screenHeight - videoHeight) {
				// Within each band, windowX falls in exactly one of three ranges: at most 0,
				// strictly between 0 and screenWidth - videoWidth, or at least that limit.
				if (windowY <= topBound) {
					if (windowX <= 0) {
						// When both distances pass dragThreshold the move uses one axis.
						// isVerticalFling picks the axis, and on that axis distance and velocity
						// must both pass their thresholds with opposite signs, or nothing moves.
						// Otherwise each axis is checked on its own, which can start an x
						// animation and a y animation together.
						if (Math.abs(distanceX) > dragThreshold && Math.abs(distanceY) > dragThreshold) {
							if (isVerticalFling(distanceY, velocityX, velocityY)) {
								if (distanceY < -dragThreshold && velocityY > flingVelocity) { //向下
									animateWindowMove("mWmY", curY, screenHeight - videoHeight, windowX, windowY);
								} else if (distanceY > dragThreshold && velocityY < -flingVelocity) { //向上
									animateWindowMove("mWmY", curY, windowHeight - videoHeight + topOffset, windowX, windowY);
								}
							} else {
								if (distanceX < -dragThreshold && velocityX > flingVelocity) { //向右
									// At x exactly 0 the window goes to the right dock; when x is
									// below 0, meaning docked left, it comes out to the center
									// instead.
									if (windowX == 0) {
										animateWindowMove("mWmX", curX, screenWidth - windowWidth, windowX, windowY);
									} else {
										animateWindowMove("mWmX", curX, (screenWidth - videoWidth) / 2, windowX, windowY);
									}
								} else if (distanceX > dragThreshold && velocityX < -flingVelocity) { //向左
									animateWindowMove("mWmX", curX, windowWidth - videoWidth, windowX, windowY);
								}
							}
						} else {
							// Two independent checks, x then y; the frames of each animation
							// started here hold the other coordinate at windowX or windowY.
							if (isLeftFling(distanceX, velocityX)) {
								if (windowX == 0) {
									animateWindowMove("mWmX", curX, screenWidth - windowWidth, windowX, windowY);
								} else {
									animateWindowMove("mWmX", curX, (screenWidth - videoWidth) / 2, windowX, windowY);
								}
							} else if (isRightFling(distanceX, velocityX)) {
								animateWindowMove("mWmX", curX, windowWidth - videoWidth, windowX, windowY);
							}

							if (isLeftFling(distanceY, velocityY)) {
								animateWindowMove("mWmY", curY, screenHeight - videoHeight, windowX, windowY);
							} else if (isRightFling(distanceY, velocityY)) {
								animateWindowMove("mWmY", curY, windowHeight - videoHeight + topOffset, windowX, windowY);
							}
						}
					} else if (windowX > 0 && windowX < screenWidth - videoWidth) {
						if (Math.abs(distanceX) > dragThreshold && Math.abs(distanceY) > dragThreshold) {
							if (isVerticalFling(distanceY, velocityX, velocityY)) {
								if (distanceY < -dragThreshold && velocityY > flingVelocity) { //向下
									// At exactly topBound a downward move goes to the bottom;
									// above topBound it returns to topBound first.
									if (windowY == topBound) {
										animateWindowMove("mWmY", curY, screenHeight - videoHeight, windowX, windowY);
									} else {
										animateWindowMove("mWmY", curY, topBound, windowX, windowY);
									}
								} else if (distanceY > dragThreshold && velocityY < -flingVelocity) { //向上
									animateWindowMove("mWmY", curY, windowHeight - videoHeight + topOffset, windowX, windowY);
								}
							} else {
								if (distanceX < -dragThreshold && velocityX > flingVelocity) { //向右
									animateWindowMove("mWmX", curX, screenWidth - windowWidth, windowX, windowY);
								} else if (distanceX > dragThreshold && velocityX < -flingVelocity) { //向左
									animateWindowMove("mWmX", curX, windowWidth - videoWidth, windowX, windowY);
								}
							}
						} else {
							if (isLeftFling(distanceX, velocityX)) {
								animateWindowMove("mWmX", curX, screenWidth - windowWidth, windowX, windowY);
							} else if (isRightFling(distanceX, velocityX)) {
								animateWindowMove("mWmX", curX, windowWidth - videoWidth, windowX, windowY);
							}
							
							if (isLeftFling(distanceY, velocityY)) {
								if (windowY == topBound) {
									animateWindowMove("mWmY", curY, screenHeight - videoHeight, windowX, windowY);
								} else {
									animateWindowMove("mWmY", curY, topBound, windowX, windowY);
								}
							} else if (isRightFling(distanceY, velocityY)) {
								animateWindowMove("mWmY", curY, windowHeight - videoHeight + topOffset, windowX, windowY);
							}
						}
					} else if (windowX >= screenWidth - videoWidth) {
						if (Math.abs(distanceX) > dragThreshold && Math.abs(distanceY) > dragThreshold) {
							if (isVerticalFling(distanceY, velocityX, velocityY)) {
								if (distanceY < -dragThreshold && velocityY > flingVelocity) { //向下
									animateWindowMove("mWmY", curY, screenHeight - videoHeight, windowX, windowY);
								} else if (distanceY > dragThreshold && velocityY < -flingVelocity) { //向上
									animateWindowMove("mWmY", curY, windowHeight - videoHeight + topOffset, windowX, windowY);
								}
							} else {
								if (distanceX < -dragThreshold && velocityX > flingVelocity) { //向右
									animateWindowMove("mWmX", curX, screenWidth - windowWidth, windowX, windowY);
								} else if (distanceX > dragThreshold && velocityX < -flingVelocity) { //向左
									animateWindowMove("mWmX", curX, (screenWidth - videoWidth) / 2, windowX, windowY);
								}
							}
						} else {
							if (isLeftFling(distanceX, velocityX)) {
								animateWindowMove("mWmX", curX, screenWidth - windowWidth, windowX, windowY);
							} else if (isRightFling(distanceX, velocityX)) {
								animateWindowMove("mWmX", curX, (screenWidth - videoWidth) / 2, windowX, windowY);
							}
							if (isLeftFling(distanceY, velocityY)) {
								animateWindowMove("mWmY", curY, screenHeight - videoHeight, windowX, windowY);
							} else if (isRightFling(distanceY, velocityY)) {
								animateWindowMove("mWmY", curY, windowHeight - videoHeight + topOffset, windowX, windowY);
							}
						}
					}
				} else if (windowY >= screenHeight - videoHeight) {
					// In the bottom band, downward moves go to screenHeight - windowHeight -
					// bottomMargin and upward moves go to topBound, except in the middle range
					// handled below.
					if (windowX <= 0) {
						if (Math.abs(distanceX) > dragThreshold && Math.abs(distanceY) > dragThreshold) {
							if (isVerticalFling(distanceY, velocityX, velocityY)) {
								if (distanceY < -dragThreshold && velocityY > flingVelocity) { //向下
									animateWindowMove("mWmY", curY, screenHeight - windowHeight - bottomMargin, windowX, windowY);
								} else if (distanceY > dragThreshold && velocityY < -flingVelocity) { //向上
									animateWindowMove("mWmY", curY, topBound, windowX, windowY);
								}
							} else {
								if (distanceX < -dragThreshold && velocityX > flingVelocity) { //向右
									if (windowX == 0) {
										animateWindowMove("mWmX", curX, screenWidth - windowWidth, windowX, windowY);
									} else {
										animateWindowMove("mWmX", curX, (screenWidth - videoWidth) / 2, windowX, windowY);
									}
								} else if (distanceX > dragThreshold && velocityX < -flingVelocity) { //向左
									animateWindowMove("mWmX", curX, windowWidth - videoWidth, windowX, windowY);
								}
							}
						} else {
							if (isLeftFling(distanceX, velocityX)) {
								if (windowX == 0) {
									animateWindowMove("mWmX", curX, screenWidth - windowWidth, windowX, windowY);
								} else {
									animateWindowMove("mWmX", curX, (screenWidth - videoWidth) / 2, windowX, windowY);
								}
								
							} else if (isRightFling(distanceX, velocityX)) {
								animateWindowMove("mWmX", curX, windowWidth - videoWidth, windowX, windowY);
							}
							
							if (isLeftFling(distanceY, velocityY)) {
								animateWindowMove("mWmY", curY, screenHeight - windowHeight - bottomMargin, windowX, windowY);
							} else if (isRightFling(distanceY, velocityY)) {
								animateWindowMove("mWmY", curY, topBound, curX, windowY);
							}
						}
					} else if (windowX > 0 && windowX < screenWidth - videoWidth) {
						if (Math.abs(distanceX) > dragThreshold && Math.abs(distanceY) > dragThreshold) {
							if (isVerticalFling(distanceY, velocityX, velocityY)) {
								if (distanceY < -dragThreshold && velocityY > flingVelocity) { // 向下
									animateWindowMove("mWmY", curY, screenHeight - windowHeight - bottomMargin, windowX, windowY);
								} else if (distanceY > dragThreshold && velocityY < -flingVelocity) {  // 向上
									// At exactly screenHeight - videoHeight an upward move goes to
									// topBound; below that line it first comes back up to it.
									if (windowY == screenHeight - videoHeight) {
										animateWindowMove("mWmY", curY, topBound, windowX, windowY);
									} else {
										animateWindowMove("mWmY", curY, screenHeight - videoHeight, windowX, windowY);
									}
								}
							} else {
								if (distanceX < -dragThreshold && velocityX > flingVelocity) {  // 向右
									animateWindowMove("mWmX", curX, screenWidth - windowWidth, windowX, windowY);
								} else if (distanceX > dragThreshold && velocityX < -flingVelocity) { // 向左
									animateWindowMove("mWmX", curX, windowWidth - videoWidth, windowX, windowY);
								}
							}
						} else {
							if (isLeftFling(distanceX, velocityX)) {
								animateWindowMove("mWmX", curX, screenWidth - windowWidth, windowX, windowY);
							} else if (isRightFling(distanceX, velocityX)){
								animateWindowMove("mWmX", curX, windowWidth - videoWidth, windowX, windowY);
							}
							
							if (isLeftFling(distanceY, velocityY)) {
								animateWindowMove("mWmY", curY, screenHeight - windowHeight - bottomMargin, windowX, windowY);
							} else if (isRightFling(distanceY, velocityY)) {
								if (windowY == screenHeight - videoHeight) {
									animateWindowMove("mWmY", curY, topBound, windowX, windowY);
								} else {
									animateWindowMove("mWmY", curY, screenHeight - videoHeight, windowX, windowY);
								}
							}
						}
					} else if (windowX >= screenWidth - videoWidth) {
						if (Math.abs(distanceX) > dragThreshold && Math.abs(distanceY) > dragThreshold) {
							if (isVerticalFling(distanceY, velocityX, velocityY)) {
								if (distanceY < -dragThreshold && velocityY > flingVelocity) { //向下
									animateWindowMove("mWmY", curY, screenHeight - windowHeight - bottomMargin, windowX, windowY);
								} else if (distanceY > dragThreshold && velocityY < -flingVelocity) { //向上
									animateWindowMove("mWmY", curY, topBound, windowX, windowY);
								}
							} else {
								if (distanceX < -dragThreshold && velocityX > flingVelocity) { //向右
									animateWindowMove("mWmX", curX, screenWidth - windowWidth, windowX, windowY);
								} else if (distanceX > dragThreshold && velocityX < -flingVelocity) { //向左
 									animateWindowMove("mWmX", curX, (screenWidth - videoWidth) / 2, windowX, windowY);
								}
							}
						} else {
							if (isLeftFling(distanceX, velocityX)) {
								animateWindowMove("mWmX", curX, screenWidth - windowWidth, windowX, windowY);
							} else if (isRightFling(distanceX, velocityX)) {
								animateWindowMove("mWmX", curX, (screenWidth - videoWidth) / 2, windowX, windowY);
							}
							
							if (isLeftFling(distanceY, velocityY)) {
								animateWindowMove("mWmY", curY, screenHeight - windowHeight - bottomMargin, windowX, windowY);
							} else if (isRightFling(distanceY, velocityY)) {
								animateWindowMove("mWmY", curY, topBound, windowX, windowY);
							}
						}
					}
				} else if (windowX <= 0) {
					// In the side bands the y targets are topBound and screenHeight - videoHeight.
					// The two x directions are checked in the opposite order here, which changes
					// nothing since they never both hold.
					if (Math.abs(distanceX) > dragThreshold && Math.abs(distanceY) > dragThreshold) {
						if (isVerticalFling(distanceY, velocityX, velocityY)) {
							if (distanceY > dragThreshold && velocityY < -flingVelocity) { //向上
								animateWindowMove("mWmY", curY, topBound, windowX, windowY);
							} else if (distanceY < -dragThreshold && velocityY > flingVelocity) { //向下
								animateWindowMove("mWmY", curY, screenHeight - videoHeight, windowX ,windowY);
							}
						} else {
							if (distanceX < -dragThreshold && velocityX > flingVelocity) { //向右
								if (windowX == 0) {
									animateWindowMove("mWmX", curX, screenWidth - windowWidth, windowX ,windowY);
								} else {
									animateWindowMove("mWmX", curX, (screenWidth - videoWidth) / 2, windowX ,windowY);
								}
								
							} else if (distanceX > dragThreshold && velocityX < -flingVelocity) { //向左
								animateWindowMove("mWmX", curX, windowWidth - videoWidth, windowX ,windowY);
							}
						}
					} else {
						if (isRightFling(distanceX, velocityX)) {
							animateWindowMove("mWmX", curX, windowWidth - videoWidth, windowX ,windowY);
						} else if (isLeftFling(distanceX, velocityX)) {
							if (windowX == 0) {
								animateWindowMove("mWmX", curX, screenWidth - windowWidth, windowX ,windowY);
							} else {
								animateWindowMove("mWmX", curX, (screenWidth - videoWidth) / 2, windowX ,windowY);
							}
						} 
						
						if (isRightFling(distanceY, velocityY)) {
							animateWindowMove("mWmY", curY, topBound, windowX ,windowY);
						} else if (isLeftFling(distanceY, velocityY)) {
							animateWindowMove("mWmY", curY, screenHeight - videoHeight, windowX ,windowY);
						} 
					}
				} else if (windowX >= screenWidth - videoWidth) {
					if (Math.abs(distanceX) > dragThreshold && Math.abs(distanceY) > dragThreshold) {
						if (isVerticalFling(distanceY, velocityX, velocityY)) {
							if (distanceY > dragThreshold && velocityY < -flingVelocity) { //向上
								animateWindowMove("mWmY", curY, topBound, windowX ,windowY);
							} else if (distanceY < -dragThreshold && velocityY > flingVelocity) { //向下
								animateWindowMove("mWmY", curY, screenHeight - videoHeight, windowX ,windowY);
							}
						} else {
							if (distanceX < -dragThreshold && velocityX > flingVelocity) { //向右
								animateWindowMove("mWmX", curX, screenWidth - windowWidth, windowX ,windowY);
							} else if (distanceX > dragThreshold && velocityX < -flingVelocity) { //向左
								animateWindowMove("mWmX", curX, (screenWidth - videoWidth) / 2, windowX ,windowY);
							}
						}
					} else {
						if (isLeftFling(distanceX, velocityX)) {
							animateWindowMove("mWmX", curX, screenWidth - windowWidth, windowX ,windowY);
						} else if (isRightFling(distanceX, velocityX)) {
							animateWindowMove("mWmX", curX, (screenWidth - videoWidth) / 2, windowX ,windowY);
						} 
						
						if (isRightFling(distanceY, velocityY)) {
							animateWindowMove("mWmY", curY, topBound, windowX ,windowY);
						} else if (isLeftFling(distanceY, velocityY)) {
							animateWindowMove("mWmY", curY, screenHeight - videoHeight, windowX ,windowY);
						} 
					}
				}
			} else {
				// window lies fully inside the bounds
				if (Math.abs(distanceX) > dragThreshold && Math.abs(distanceY) > dragThreshold) {
					// Vertical moves here hold x at (screenWidth - videoWidth) / 2 on every frame,
					// so the window also jumps to the horizontal center; horizontal moves keep y
					// at windowY.
					if (isVerticalFling(distanceY, velocityX, velocityY)) {
						if (distanceY < -dragThreshold && velocityY > flingVelocity) { //向下
							animateWindowMove("mWmY", curY, screenHeight - videoHeight, (screenWidth - videoWidth) / 2, windowY);
						} else if (distanceY > dragThreshold && velocityY < -flingVelocity) { // 向上
							animateWindowMove("mWmY", curY, topBound, (screenWidth - videoWidth) / 2, windowY);
						}
					} else {
						if (distanceX < -dragThreshold && velocityX > flingVelocity) { //向右
							animateWindowMove("mWmX", curX, screenWidth - windowWidth, windowX, windowY);
						} else if (distanceX > dragThreshold && velocityX < -flingVelocity) { //向左
							animateWindowMove("mWmX", curX, windowWidth - videoWidth, windowX, windowY);
						}
					}
				} else {
					if (isLeftFling(distanceX, velocityX)) {
						animateWindowMove("mWmX", curX, screenWidth - windowWidth, windowX, windowY);
					} else if (isRightFling(distanceX, velocityX)) {
						animateWindowMove("mWmX", curX, windowWidth - videoWidth, windowX, windowY);
					}

					// The independent y check uses the same rule of holding x at the center.
					if (isLeftFling(distanceY, velocityY)) {
						animateWindowMove("mWmY", curY, screenHeight - videoHeight, (screenWidth - videoWidth) / 2, windowY);
					} else if (isRightFling(distanceY, velocityY)) {
						animateWindowMove("mWmY", curY, topBound, (screenWidth - videoWidth) / 2, windowY);
					}
				}
			}
		}
	}
}
