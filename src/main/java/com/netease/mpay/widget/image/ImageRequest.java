/*
 * Loads a remote image into a view's background, trying the in-memory BitmapMemoryCache first,
 * then the account's ImageCache on the device, then the network. The view's image tag records the
 * URL currently wanted. Every delivery posted to the main thread checks that tag again and drops
 * the bitmap if the view has since been given another request. Placeholders come from
 * ResourceImage, which overwrites that tag, so postPlaceholder restores the URL when loading must
 * continue. Results, after the optional transform, are stored in the memory cache under a key
 * built from URL, size and transform id.
 */
package com.netease.mpay.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.URLUtil;

import com.netease.mpay.Logger;
import com.netease.mpay.R;
import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.storage.ImageCache;
import com.netease.mpay.widget.BackgroundExecutor;
import com.netease.mpay.widget.WidgetUtils;

/**
 * 远程Image请求
 */
public class ImageRequest {
    public String url;
    public int width;
    public int height;
    /**
     * -1 means no image; both resource ids are used only when greater than zero.
     */
    public int errorResId;
    public int loadingResId;
    public BitmapTransform transform;
    public boolean fadeIn;
    public boolean clearPlaceholder;

    public ImageRequest(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
        this.errorResId = -1;
        this.loadingResId = -1;
        this.transform = null;
        this.fadeIn = true;
        this.clearPlaceholder = false;
    }

    public ImageRequest setTransform(BitmapTransform imageTransform) {
        this.transform = imageTransform;
        return this;
    }

    public ImageRequest setLoadingResId(int resId) {
        this.loadingResId = resId;
        return this;
    }

    public ImageRequest setErrorResId(int resId) {
        this.errorResId = resId;
        return this;
    }

    public ImageRequest setClearPlaceholder(boolean clearPlaceholder) {
        this.clearPlaceholder = clearPlaceholder;
        return this;
    }

    public static void postPlaceholder(final ImageRequest imageRequest, final Context context, final String path, final View view, final int resId, final boolean updateTag) {
        // Checked on the calling thread to avoid a needless post, and again on the main thread
        // because the view may be rebound before the post runs.
        if (imageRequest.url.equals(view.getTag(R.id.netease_mpay__image_view_tag))) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public synchronized void run() {
                    if (!imageRequest.url.equals(view.getTag(R.id.netease_mpay__image_view_tag))) {
                        return;
                    }
                    new ResourceImage(resId)
                            .setFade(imageRequest.fadeIn)
                            .setResetView(imageRequest.clearPlaceholder)
                            .display(context, path, view);
                    // display sets the tag to the resource id, so the URL is put back for the
                    // loading placeholder; otherwise the later bitmap delivery would see a changed
                    // tag and be dropped. The error placeholder passes false and leaves the id, so
                    // the same URL is loaded again next time.
                    if (updateTag) {
                        view.setTag(R.id.netease_mpay__image_view_tag, imageRequest.url);
                    }
                }
            });
        }
    }

    public void load(final Context context, final String path, final View view) {
        // An invalid URL shows the error image, if one is set, and stops; nothing is cached and
        // the view is not tagged with this URL.
        if (!URLUtil.isValidUrl(url)) {
            if (errorResId > 0) {
                new ResourceImage(errorResId).setFade(fadeIn).setResetView(clearPlaceholder)
                        .display(context, path, view);
            }
            return;
        }

        //最新的imageRequest与现有的一致，则不需要加载
        final Object lastRequestUrl = view.getTag(R.id.netease_mpay__image_view_tag);
        if (lastRequestUrl != null) {
            // The same URL already tagged means it is loaded or in flight, so nothing is done.
            if (url.equals(lastRequestUrl)) {
                return;
            }

            // A view showing a different request is cleared to transparent first, so the old image
            // does not linger while the new one loads.
            new ResourceImage(R.color.netease_mpay__transparent)
                    .display(context, path, view);
        }
        final String tag = url;
        view.setTag(R.id.netease_mpay__image_view_tag, tag);
        StringBuffer key = new StringBuffer(url).append("#").append(width).append("#").append(height).append("#");
        int transformId = transform != null ? transform.getId() : 1;
        key.append(transformId);
        // first get from memory
        final String cacheKey = key.toString();
        BitmapMemoryCache memoryCache = BitmapMemoryCache.getInstance();
        Bitmap bitmap;
        // Locks on the cache instance, the same monitor that put and clear hold.
        synchronized (memoryCache) {
            try {
                bitmap = memoryCache.cache.get(cacheKey);
            } catch (NullPointerException ex) {
                Logger.log(ex);
                bitmap = null;
            }
        }
        // A memory hit is still posted to the main thread, where the tag check drops it if the
        // view was rebound.
        if (bitmap != null) {
            final Bitmap bmp = bitmap;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public synchronized void run() {
                    if (url.equals(view.getTag(R.id.netease_mpay__image_view_tag))) {
                        WidgetUtils.setBackgroundBitmap(context, view, bmp);
                        if (clearPlaceholder) {
                            WidgetUtils.addPressHighlight(view);
                        }
                    }
                }
            });
        } else {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                public void run() {
                    try {
                        AccountCacheStore accountCacheStore = new AccountCacheStore(context, path);
                        ImageCache imageCache = accountCacheStore.getImageCache();
                        // The log messages below name this first call the device-store lookup and
                        // the second call the network fetch.
                        Bitmap bmp = imageCache.loadBitmap(url, width, height, true, false);
                        if (bmp == null) {
                            Logger.log(String.format("load bitmap %s from network", url));
                            // The loading placeholder is shown only for a network fetch, and only
                            // if the view is visible at that moment.
                            if (loadingResId > 0 && view.getVisibility() == View.VISIBLE) {
                                postPlaceholder(ImageRequest.this, context, path, view, loadingResId, true);
                            }

                            bmp = imageCache.loadBitmap(url, width, height, true, true);
                        } else {
                            Logger.log(String.format("load bitmap %s from device store", url));
                        }
                        if (bmp != null) {
                            if (transform != null) {
                                // The transformed bitmap, not the original, is what gets cached,
                                // which is why the key carries the transform id.
                                bmp = transform.transform(bmp);
                            }
                            if (bmp != null) {
                                BitmapMemoryCache.getInstance().put(cacheKey, bmp);
                                final Bitmap bitmap = bmp;
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(new Runnable() {
                                    public synchronized void run() {
                                        if (url.equals(view.getTag(R.id.netease_mpay__image_view_tag))) {
                                            WidgetUtils.setBackgroundBitmap(context, view, bitmap);
                                            if (clearPlaceholder) {
                                                WidgetUtils.addPressHighlight(view);
                                            }
                                        }
                                    }
                                });
                                // Returns so that the error placeholder below is reached only when
                                // no bitmap was obtained.
                                return;
                            }
                        }
                        //加载失败，显示错误占位图
                        if (errorResId > 0 && errorResId != loadingResId) {
                            postPlaceholder(ImageRequest.this, context, path, view, errorResId, false);
                        }
                    } catch (Throwable th) {
                        // Any failure, including errors, is only logged, which leaves whatever
                        // image or placeholder the view already shows.
                        Logger.log(th);
                    }
                }
            });
        }
    }

}
