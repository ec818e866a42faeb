/*
 * Mutable description of one image load, read by GlideImageLoader.load: the constructors fix the
 * source, and callers set the public options before loading. All three constructors leave uri
 * null, so load chooses between path and the errorPlaceholder drawable.
 */
package app.imageloader;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.netease.android.zennorio.application.CGApp;

public class ImageRequest {
    public final String path;
    public final Uri uri;
    public Priority priority = Priority.NORMAL;

    public Drawable placeholder = null;
    public Drawable errorPlaceholder = null;
    /**
     * Zero means no override; load applies a size only when both width and height are positive.
     */
    public int width = 0;                         // 强制设置大小
    public int height = 0;                        // 强制设置大小
    public boolean skipCache = false;
    public boolean useTransform = false;
    public boolean preferRgb565 = true;           // 图片编码
    public Key signature = null;                 // 图片签名
    public ImageLoadListener<?> requestListener = null;  // 图片加载事件的监听

    public ImageRequest(int placeholderRes) {
        this.path = null;
        this.uri = null;
        placeholder = CGApp.getApplication().getDrawable(placeholderRes);
    }

    public ImageRequest(String path) {
        this.path = path;
        this.uri = null;
    }

    public ImageRequest(String url, int placeholderRes) {
        placeholder = CGApp.getApplication().getDrawable(placeholderRes);
        // A null or empty url is stored as null, so load falls through to the errorPlaceholder
        // branch.
        if (TextUtils.isEmpty(url)) {
            this.path = null;
        } else {
            this.path = url;
        }
        this.uri = null;
    }
}
