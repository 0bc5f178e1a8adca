/*
 * Fades player controller views in and out with a short slide, and shows queued widgets once a
 * counted set of hides has finished. Shared static state ties the calls together. sHideAnimators
 * remembers the pending hide for each view so that a later show can cancel it. sWidgets and
 * sRefCount let callers queue widgets and expected hides; hideControllerAndRunWidgets then reveals
 * the widgets after the last counted hide. reset clears both the count and the queue.
 */
package com.meizu.media.video.base.player.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.Log;
import android.view.View;

import com.meizu.media.video.base.player.widget.BaseWidget;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class VideoAnimaUtils {
    private static ArrayList<BaseWidget> sWidgets = new ArrayList<BaseWidget>();
    private static int sRefCount = 0;
    /**
     * Weak keys let a view be garbage-collected even if its entry is never removed.
     */
    private static WeakHashMap<View, Animator> sHideAnimators = new WeakHashMap<View, Animator>();

    public static void addWidget(BaseWidget widget) {
        if (widget != null) {
            // Widgets wait here until a hideControllerAndRunWidgets call brings the count to zero,
            // or until reset.
            sWidgets.add(widget);
        }
    }

    public static void reset() {
        sRefCount = 0;
        if (sWidgets != null) {
            sWidgets.clear();
        }
    }

    public static void incrementRefCount() {
        sRefCount ++;
    }

    public static void showController(final View controller, boolean isLandscape) {
        Log.d("VideoAnimaUtils","video showControllerTranslate");
        try {
            // Cancelling the pending hide makes its listener skip View.GONE, so the view is not
            // hidden after this show begins.
            Animator pendingHide = sHideAnimators.remove(controller);
            if (pendingHide != null) {
                pendingHide.cancel();
            }
            // 动画集合
            AnimatorSet set = new AnimatorSet();
            // In landscape the view slides in from 10 px above, in portrait from 10 px below,
            // while alpha rises from 0 to 1 over 240 ms.
            ObjectAnimator t = ObjectAnimator.ofFloat(controller, "translationY", isLandscape? -10f:10f, 0f);
            ObjectAnimator a = ObjectAnimator.ofFloat(controller, "alpha", 0f, 1f);
            set.setDuration(240L);
            set.setInterpolator(PathInterpolatorCompat.create(0.33f, 0f, 0.33f, 1f));
            set.playTogether(t, a);
            set.start();
            controller.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.d("VideoAnimaUtils","video showControllerTranslate e = "+e);
        }
    }

    public static void hideController(final View controller, boolean isLandscape) {
        Log.d("VideoAnimaUtils","video hideControllerTranslate");
        try {
            // 动画集合
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator t = ObjectAnimator.ofFloat(controller, "translationY", 0f, isLandscape? -10f:10f);
            ObjectAnimator a = ObjectAnimator.ofFloat(controller, "alpha", 1f, 0f);
            set.setDuration(240L);
            set.setInterpolator(PathInterpolatorCompat.create(0.33f, 0f, 0.33f, 1f));
            set.playTogether(t, a);
            // GONE is applied only when the animation ends without being cancelled, so the view
            // stays laid out while it fades.
            set.addListener(new AnimatorListenerAdapter() {
                private boolean mCanceled = false;

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Animator.cancel calls onAnimationCancel before onAnimationEnd, so this flag
                    // is already set when the end callback runs.
                    mCanceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The entry is removed only if it still refers to this animator, so a newer
                    // hide of the same view keeps its entry.
                    if (sHideAnimators.get(controller) == animation) {
                        sHideAnimators.remove(controller);
                    }
                    if (!mCanceled) {
                        controller.setVisibility(View.GONE);
                    }

                }
            });
            // Recorded before start so that showController can find and cancel it.
            sHideAnimators.put(controller, set);
            set.start();
        } catch (Exception e) {
            Log.d("VideoAnimaUtils","video hideControllerTranslate e = "+e);
        }
    }

    public static void hideControllerAndRunWidgets(final View controller, boolean isLandscape) {
        Log.d("VideoAnimaUtils","video hideControllerTranslate");
        try {
            // Example: after two incrementRefCount calls, the first call here leaves 1 and only
            // the second reaches 0. The count never drops below 0.
            if (sRefCount > 0) {
                sRefCount--;
            }
            // Captured now rather than when the animation ends, so a later incrementRefCount does
            // not change this call's outcome.
            final boolean hasAnimation = sRefCount < 1;
            // 动画集合
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator t = ObjectAnimator.ofFloat(controller, "translationY", 0f, isLandscape? -10f:10f);
            ObjectAnimator a = ObjectAnimator.ofFloat(controller, "alpha", 1f, 0f);
            set.setDuration(240L);
            set.setInterpolator(PathInterpolatorCompat.create(0.33f, 0f, 0.33f, 1f));
            set.playTogether(t, a);
            // This hide is not put in sHideAnimators, so showController does not cancel it and the
            // view is always set GONE when it ends.
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    controller.setVisibility(View.GONE);

                    if (hasAnimation) {
                        // Each queued widget is shown once, and then the queue is emptied.
                        for (BaseWidget widget: sWidgets){

                            widget.show();
                        }
                        sWidgets.clear();
                    }

                }
            });
            set.start();
        } catch (Exception e) {
            Log.d("VideoAnimaUtils","video hideControllerTranslate e = "+e);
        }
    }

}
