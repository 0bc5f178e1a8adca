/*
 * Loads share-target icons on a worker thread and delivers them on the main thread, caching each
 * result on the DisplayResolveInfo itself. load either sets a cached icon at once or attaches the
 * view to a single pending DrawableCallable per entry. Repeated binds of one entry therefore share
 * a background job. The job resolves the icon, wraps it in a stroke drawable and posts success or
 * failure through the main-looper handler. The listener then drops the pending task and updates
 * only views whose tag still equals the entry. load carries @UiThread, and the callbacks run on
 * the main looper, so mTasks is used from the main thread.
 */
package com.meizu.share.utils;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.widget.ImageView;

import com.meizu.share.bean.DisplayResolveInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加载icon的工具类
 */
public class ImageLoader {
    /**
     * volatile combined with the double-checked lock in getInstance publishes a single fully built
     * instance to every thread.
     */
    private volatile static ImageLoader sInstance;
    /**
     * An entry is present only from the submit in load until its success or failure callback runs.
     */
    private Map<DisplayResolveInfo, DrawableCallable> mTasks;
    private ImageLoaderListener mImageLoaderListener;
    private Handler mMainHandler;

    public static ImageLoader getInstance() {
        if (sInstance == null) {
            synchronized (ImageLoader.class) {
                if (sInstance == null) {
                    sInstance = new ImageLoader();
                }
            }
        }
        return sInstance;
    }

    private ImageLoader() {
        mImageLoaderListener = new ImageLoaderListener() {
            @UiThread
            @Override
            public void onLoadSuccess(DisplayResolveInfo displayResolveInfo, List<WeakReference<ImageView>> attachViews, Drawable displayIcon) {
                // Storing the icon on the entry makes later loads for it immediate: they take the
                // first branch of load.
                displayResolveInfo.displayIcon = displayIcon;
                // Removing the task means a later load for this entry never attaches to a finished
                // job.
                mTasks.remove(displayResolveInfo);
                for (WeakReference<ImageView> reference : attachViews) {
                    ImageView imageView = reference.get();
                    if (imageView != null && displayResolveInfo.equals(imageView.getTag())) {//仅在view仍对应该条目时设置图标
                        imageView.setImageDrawable(displayIcon);
                    }
                }
            }

            @UiThread
            @Override
            public void onLoadFailure(DisplayResolveInfo displayResolveInfo, List<WeakReference<ImageView>> attachViews, Exception e) {
                // The icon stays null on failure, so the next bind of this entry submits a new job
                // and tries again.
                mTasks.remove(displayResolveInfo);
            }
        };
        mTasks = new HashMap<>();
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    @UiThread
    public void load(@NonNull ImageView view, @NonNull DisplayResolveInfo displayInfo, int iconDpi, @NonNull PackageManager packageManager, @NonNull Resources resources, int width, int height) {
        // The tag is set even on the cached path. Without it, an older job still pending for this
        // view's previous entry would overwrite the icon.
        if (displayInfo.displayIcon != null) {
            view.setTag(displayInfo);
            view.setImageDrawable(displayInfo.displayIcon);
            return;
        }
        // With no ResolveInfo there is nothing to load, so the view's drawable and tag are left as
        // they were.
        if (displayInfo.ri != null) {
            view.setTag(displayInfo);
            DrawableCallable task = mTasks.get(displayInfo);
            if (task == null) {
                task = new DrawableCallable(mMainHandler, mImageLoaderListener, displayInfo, iconDpi, packageManager, resources, width, height);
                Executor.getInstance().submit(task);
                // Attaching after submit is fine because the result is posted to this same main
                // thread. It cannot be delivered before load returns.
                task.attach(view);
                mTasks.put(displayInfo, task);
            } else {
                // A second view for a pending entry joins the existing job instead of loading the
                // same icon twice.
                task.attach(view);
            }
        }
    }

    /**
     * 主线程回调
     */
    interface ImageLoaderListener {
        @UiThread
        void onLoadSuccess(DisplayResolveInfo displayResolveInfo, List<WeakReference<ImageView>> attachViews, Drawable displayIcon);

        @UiThread
        void onLoadFailure(DisplayResolveInfo displayResolveInfo, List<WeakReference<ImageView>> attachViews, Exception e);
    }

    /**
     * 在后台加载图标的任务
     */
    private static class DrawableCallable implements Runnable {
        private Handler mMainHandler;
        private int mIconDpi;
        private PackageManager mPackageManager;
        private ImageLoaderListener mLoaderListener;
        private DisplayResolveInfo mDisplayResolveInfo;
        /**
         * Views are held weakly, so a pending job does not keep recycled or destroyed views in
         * memory.
         */
        private List<WeakReference<ImageView>> mAttachViews;
        private Resources mResources;
        private int mWidth, mHeight;

        public DrawableCallable(@NonNull Handler mainHandler,
                                @NonNull ImageLoaderListener loaderListener,
                                @NonNull DisplayResolveInfo displayResolveInfo,
                                int iconDpi,
                                @NonNull PackageManager packageManager,
                                @NonNull Resources resources,
                                int width, int height) {
            this.mMainHandler = mainHandler;
            this.mLoaderListener = loaderListener;
            this.mDisplayResolveInfo = displayResolveInfo;
            this.mIconDpi = iconDpi;
            this.mPackageManager = packageManager;
            this.mResources = resources;
            this.mWidth = width;
            this.mHeight = height;
            this.mAttachViews = new ArrayList<>();
        }

        void attach(ImageView imageView) {
            mAttachViews.add(new WeakReference<>(imageView));
        }

        @Override
        public void run() {
            // Runs on an Executor thread. Only the posted runnables below touch the listener and
            // the views.
            final Drawable drawable = loadIconForResolveInfo(mPackageManager, mDisplayResolveInfo.ri, mIconDpi);
            // The stroked copy, sized width by height, is the drawable that gets cached and shown.
            // The raw drawable only decides success or failure.
            final Drawable strokeDrawable = com.meizu.sharewidget.utils.DrawableUtils.
                    createStrokeDrawable(drawable, mWidth, mHeight, mResources, false);
            if (drawable == null) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoaderListener.onLoadFailure(mDisplayResolveInfo, mAttachViews, new Exception("displayIcon == null"));
                    }
                });
            } else {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoaderListener.onLoadSuccess(mDisplayResolveInfo, mAttachViews, strokeDrawable);
                    }
                });
            }
        }

        /**
         * Tries three sources in order. First it uses ri.icon from resolvePackageName's resources,
         * then getIconResource from the activity package's resources, both at the requested
         * density. Failing both, it falls back to ri.loadIcon. A NameNotFoundException from either
         * lookup skips straight to the fallback.
         */
        private Drawable loadIconForResolveInfo(@NonNull PackageManager packageManager, ResolveInfo ri, int iconDpi) {
            Drawable dr;
            try {
                if (ri.resolvePackageName != null && ri.icon != 0) {
                    dr = getIcon(packageManager.getResourcesForApplication(ri.resolvePackageName), ri.icon, iconDpi);
                    if (dr != null) {
                        return dr;
                    }
                }
                final int iconRes = ri.getIconResource();
                if (iconRes != 0) {
                    dr = getIcon(packageManager.getResourcesForApplication(ri.activityInfo.packageName), iconRes, iconDpi);
                    if (dr != null) {
                        return dr;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {

            }
            dr = ri.loadIcon(packageManager);
            return dr;
        }

        private Drawable getIcon(Resources res, int resId, int density) {
            Drawable icon = null;
            try {
                // A missing resource yields null instead of an exception, which lets the caller
                // try the next source.
                icon = res.getDrawableForDensity(resId, density);
            } catch (Resources.NotFoundException e) {

            }
            return icon;
        }
    }
}
