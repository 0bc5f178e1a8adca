package com.meizu.media.video.base.online.ui.module;

import com.bumptech.glide.request.target.Target;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.meizu.media.utilslibrary.StringUtils2;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

import java.io.File;

public class WXImageLoaderAdapter implements IWXImgLoaderAdapter {

    @Override
    public void setImage(final String url, final ImageView view, WXImageQuality quality, final WXImageStrategy strategy) {
        // The delay is 0, so the work runs on the next UI-thread turn.
        WXSDKManager.getInstance().postOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Views without layout params are skipped entirely, and the listener is not
                // called.
                if (view != null && view.getLayoutParams() != null) {
                    if (TextUtils.isEmpty(url)) {
                        view.setImageBitmap(null);
                        return;
                    }

                    // Local files go straight into the view; no tag is set and the listener is not
                    // called on this path.
                    if (url.startsWith("file://")) {
                        Glide.with(WXEnvironment.getApplication())
                                .load(new File(url.replace("file://", ""))).into(view);
                        return;
                    }

                    String useUrl = url;
                    if (url.startsWith("//")) {
                        useUrl = "http:" + url;
                    }

                    if (!TextUtils.isEmpty(strategy.placeHolder)) {
                        SimpleTarget target = new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                                onBitmapReady(resource, glideAnimation);
                            }

                            // The placeholder bitmap is set without the tag check and reports
                            // success to the listener under the main URL.
                            public void onBitmapReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                                if(strategy.getImageListener() != null){
                                    strategy.getImageListener().onImageFinish(url, view, true, null);
                                }
                                view.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                if(strategy.getImageListener() != null){
                                    strategy.getImageListener().onImageFinish(url, view, false, null);
                                }
                            }
                        };

                        Glide.with(WXEnvironment.getApplication())
                                .asBitmap()
                                .load(Uri.parse(strategy.placeHolder))
                                .into(target);

                        // Low 24 bits of the hash plus 0x3000000 give a key from 50331648 to
                        // 67108863; the top byte stays 3, which View.setTag(int, Object) accepts
                        // since it rejects keys whose top byte is below 2.
                        int key = ((strategy.placeHolder).hashCode() & 0xFFFFFF) + 48 * 1024 * 1024;
                        // Stored so the main load can find and cancel the placeholder request.
                        view.setTag(key, target);
                    }

                    // url的加载有可能会在前置url加载完毕后才执行， 因此使用tag进行过滤
                    view.setTag(url);

                    SimpleTarget target = new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                            onBitmapReady(resource, glideAnimation);
                        }

                        public void onBitmapReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                            // Recomputes the same key and clears the placeholder request so a slow
                            // placeholder cannot land over the real image.
                            if (!TextUtils.isEmpty(strategy.placeHolder)) {
                                int key = ((strategy.placeHolder).hashCode() & 0xFFFFFF) + 48 * 1024 * 1024;
                                Target target = (Target) view.getTag(key);
                                if (target != null) {
                                    target.getRequest().clear();
                                }
                            }

                            if(strategy.getImageListener() != null){
                                strategy.getImageListener().onImageFinish(url, view, true, null);
                            }
                            // The bitmap is dropped when another setImage call has since retagged
                            // the view with a different URL.
                            if (StringUtils2.contentEquals((String)view.getTag(), url)) {
                                view.setImageBitmap(bitmap);
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // On failure the view keeps whatever it showed, such as the
                            // placeholder.
                            super.onLoadFailed(errorDrawable);
                            if(strategy.getImageListener() != null){
                                strategy.getImageListener().onImageFinish(url, view, false, null);
                            }
                        }
                    };

                    // Glide is bound to the application, so the load is not tied to any activity's
                    // lifecycle.
                    Glide.with(WXEnvironment.getApplication())
                            .asBitmap()
                            .load(useUrl)
                            .into(target);
                }
            }
        },0);
    }
}
