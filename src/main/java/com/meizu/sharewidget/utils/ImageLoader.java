/*
 * Loads app icons for share targets off the main thread, caches them and shows them in ImageViews.
 * loadDrawable runs on the main thread. It shows an icon already stored in TargetInfo.displayIcon
 * at once. Otherwise it starts one DrawableCallable per TargetInfo, records it in pendingCallables
 * and attaches every requesting view to it. The callable resolves the icon on a worker thread and
 * passes it through DrawableUtils.createStrokeDrawable at the target size. It then posts the
 * result through the main-thread Handler to loaderListener, which stores the icon, clears the
 * pending entry and draws it into attached views whose tag still matches.
 */
package com.meizu.sharewidget.utils;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Loads launcher icons for TargetInfo items off the main thread. It stores each result in
 * displayIcon, so later requests are served directly, and runs at most one load per item at a
 * time.
 */
public class ImageLoader {
    /**
     * Worker pool for icon loads; if it is null or shut down, loadDrawable uses AsyncTask.execute
     * instead.
     */
    private ThreadPoolExecutor executor;
    /**
     * Holds one in-flight callable per TargetInfo, matched by TargetInfo equality; an entry lives
     * from submission until onLoaded or onFailed removes it, so repeat requests for the same item
     * join the running load instead of starting another. It is only touched on the main thread.
     */
    private Map<TargetInfo, DrawableCallable> pendingCallables;
    /**
     * Bound to the main Looper, so results from worker threads are handled where views and
     * pendingCallables may be touched.
     */
    private Handler mainHandler;

    private LoaderListener loaderListener = new LoaderListener() {
        @UiThread
        @Override
        public void onLoaded(TargetInfo displayResolveInfo, List<WeakReference<ImageView>> views,
                             Drawable drawable) {
            // Caching on the TargetInfo lets later loadDrawable calls for this item take the
            // immediate branch.
            displayResolveInfo.displayIcon = drawable;
            pendingCallables.remove(displayResolveInfo);
            for (WeakReference<ImageView> reference : views) {
                ImageView imageView = reference.get();
                if (imageView != null) {
                    Object tab = imageView.getTag();
                    // A view may have been rebound to another TargetInfo while the load ran,
                    // because loadDrawable resets the tag on each call. Only views whose tag still
                    // equals this item get the drawable, and cleared references are skipped.
                    if (displayResolveInfo.equals(tab)) {
                        imageView.setImageDrawable(drawable);
                    }
                }
            }
        }

        @UiThread
        @Override
        public void onFailed(TargetInfo displayResolveInfo, List<WeakReference<ImageView>> views,
                             Exception e) {
            // Only the pending entry is dropped; displayIcon stays null, so the next loadDrawable
            // for this item starts a fresh load.
            pendingCallables.remove(displayResolveInfo);
        }
    };

    public ImageLoader(ThreadPoolExecutor executor) {
        this.executor = executor;
        pendingCallables = new HashMap<>();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @UiThread
    public void loadDrawable(@NonNull ImageView imageView,
                      @NonNull TargetInfo displayResolveInfo,
                      int iconDpi,
                      @NonNull PackageManager packageManager,
                      @NonNull Resources resources,
                      int targetWidth, int targetHeight) {
        Drawable d = displayResolveInfo.displayIcon;
        if (d != null) {
            // The tag is set in both branches so that a load still running for another item will
            // not draw into this view.
            imageView.setTag(displayResolveInfo);
            imageView.setImageDrawable(d);
        } else if (displayResolveInfo.resolveInfo != null) {
            // When both displayIcon and resolveInfo are null, neither branch runs and the view
            // keeps whatever it showed.
            imageView.setTag(displayResolveInfo);
            DrawableCallable pendingCallable = pendingCallables.get(displayResolveInfo);
            if (pendingCallable == null) {
                pendingCallable = new DrawableCallable(
                        mainHandler,
                        loaderListener,
                        displayResolveInfo, iconDpi, packageManager, resources,
                        targetWidth, targetHeight);
                if (executor == null || executor.isShutdown()) {
                    AsyncTask.execute(pendingCallable);
                } else {
                    executor.submit(pendingCallable);
                }
                // Attaching after submission still reaches the result: the callback is posted to
                // the main thread and cannot run before this main-thread call returns.
                pendingCallable.attach(imageView);
                pendingCallables.put(displayResolveInfo, pendingCallable);
            } else {
                // A load is already running, so this view is added to receive the same result.
                pendingCallable.attach(imageView);
            }
        }
    }

    /**
     * Both callbacks reach the main thread through the handler that DrawableCallable.run posts to.
     */
    static interface LoaderListener {
        @UiThread
        void onLoaded(TargetInfo displayResolveInfo, List<WeakReference<ImageView>> views, Drawable drawable);

        @UiThread
        void onFailed(TargetInfo displayResolveInfo, List<WeakReference<ImageView>> views, Exception e);
    }

    /**
     * Loads the icon for a single TargetInfo on a worker thread and posts one result to the
     * listener; attach may add views until that result is handled.
     */
    private static class DrawableCallable implements Runnable {
        private LoaderListener mLoaderListener;
        private TargetInfo mDisplayResolveInfo;
        private int mIconDpi;
        private PackageManager mPackageManager;
        private Resources mResources;
        private int mWidth;
        private int mHeight;
        private Handler mMainHandler;

        /**
         * Weak references, so a pending load does not keep recycled or detached views alive.
         */
        private List<WeakReference<ImageView>> mAttachViews;

        public DrawableCallable(@NonNull Handler mainHandler,
                                @NonNull LoaderListener callback,
                                @NonNull TargetInfo displayResolveInfo,
                                int iconDpi,
                                @NonNull PackageManager packageManager,
                                @NonNull Resources resources,
                                int targetWidth, int targetHeight) {
            this.mMainHandler = mainHandler;
            mLoaderListener = callback;
            mDisplayResolveInfo = displayResolveInfo;
            mIconDpi = iconDpi;
            mPackageManager = packageManager;
            mResources = resources;
            mWidth = targetWidth;
            mHeight = targetHeight;
            mAttachViews = new ArrayList<>();
        }

        void attach(ImageView imageView) {
            mAttachViews.add(new WeakReference<>(imageView));
        }

        @Override
        public void run() {
            // A null d means failure. tailored is built before that check but is only delivered on
            // success.
            final Drawable d = loadIconForResolveInfo(mPackageManager, mDisplayResolveInfo.resolveInfo, mIconDpi);
            final Drawable tailored = DrawableUtils.createStrokeDrawable(d, mWidth, mHeight, mResources, false);
            if (d == null) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoaderListener.onFailed(mDisplayResolveInfo, mAttachViews, new Exception("displayIcon == null"));
                    }
                });
            } else {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoaderListener.onLoaded(mDisplayResolveInfo, mAttachViews, tailored);
                    }
                });
            }
        }

        /**
         * Tries ri.icon from resolvePackageName's resources first, then getIconResource() from the
         * activity's package, each at iconDpi. A null drawable moves on to the next source, and a
         * missing package skips any remaining resource lookup. ResolveInfo.loadIcon is the final
         * fallback, and its result is returned even if null.
         */
        private Drawable loadIconForResolveInfo(@NonNull PackageManager pm, ResolveInfo ri, int iconDpi) {
            Drawable dr;
            try {
                if (ri.resolvePackageName != null && ri.icon != 0) {
                    dr = getIcon(pm.getResourcesForApplication(ri.resolvePackageName), ri.icon, iconDpi);
                    if (dr != null) {
                        return dr;
                    }
                }

                final int iconRes = ri.getIconResource();
                if (iconRes != 0) {
                    dr = getIcon(pm.getResourcesForApplication(ri.activityInfo.packageName), iconRes, iconDpi);
                    if (dr != null) {
                        return dr;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            }

            dr = ri.loadIcon(pm);
            return dr;
        }

        /**
         * Returns null instead of throwing when iconId has no drawable, so loadIconForResolveInfo
         * can move to its next source.
         */
        private Drawable getIcon(Resources res, int iconId, int density) {
            Drawable dr = null;
            try {
                dr = res.getDrawableForDensity(iconId, density);
            } catch (Resources.NotFoundException e) {
                // missing resource: return null and let the caller fall back
            }
            return dr;
        }
    }
}
