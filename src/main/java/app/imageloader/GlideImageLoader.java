/*
 * Turns an ImageRequest into a Glide drawable request for an ImageView. The two convenience
 * methods build a request and hand it to load, which picks the model, then layers on caching,
 * placeholders, size, priority, signature, decode format, transform and listeners before starting
 * it with into. Requests whose context resolves to a finishing or destroyed activity are dropped
 * before Glide is touched.
 */
package app.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Preconditions;

import app.webrtc.camera.ViewUtils;
import app.xlog.XLogFileUtil;

public class GlideImageLoader implements ImageLoader {

    public void loadResource(Context context, ImageView imageView, int resId) {
        load(context, imageView, new ImageRequest(resId));
    }

    public void loadUrl(Context context, ImageView imageView, String path, int placeholderRes) {
        load(context, imageView, new ImageRequest(path, placeholderRes));
    }

    @SuppressWarnings("unchecked")
    public void load(Context context, ImageView imageView, ImageRequest request) {
        Activity activity = ViewUtils.getActivity(context);
        boolean shouldLoad = true;
        // A null activity, when none is resolved from the context, does not block the load.
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            XLogFileUtil.logDebug("ImageLoaderGlideImpl", "Activity isFinishing or Destroyed,skipping this request");
            shouldLoad = false;
        }
        if (!shouldLoad) {
            return;
        }
        RequestManager requests = Glide.with(context);
        RequestBuilder<Drawable> request1;
        // Model priority is uri first, then a non-empty path, otherwise the errorPlaceholder
        // drawable itself with disk caching off; loadResource always lands in that last branch
        // because its request has neither uri nor path.
        if (request.uri != null) {
            request1 = requests.asDrawable().load(request.uri);
        } else if (!TextUtils.isEmpty(request.path)) {
            request1 = requests.asDrawable().load(request.path);
        } else {
            Drawable loadingRes = request.errorPlaceholder;
            RequestBuilder<Drawable> drawable = requests.asDrawable().load(loadingRes).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE));
            request1 = drawable;
        }

        // skipCache defaults to false, so caching of everything on disk is requested unless the
        // caller opts out.
        if (!request.skipCache) {
            request1 = request1.diskCacheStrategy(DiskCacheStrategy.ALL);
        }

        if (request.placeholder != null) {
            request1 = request1.placeholder(request.placeholder);
        }

        if (request.errorPlaceholder != null) {
            request1 = request1.error(request.errorPlaceholder);
        }

        // Both sides must be positive; for example, width 100 with height 0 keeps the natural
        // size.
        if (request.width > 0 && request.height > 0) {
            request1 = request1.override(request.width, request.height);
        }

        request1 = request1.priority(request.priority);
        if (request.signature != null) {
            request1 = request1.signature(request.signature);
        }

        // preferRgb565 defaults to true, so static images decode as RGB_565 unless the caller
        // clears it.
        DecodeFormat decodeFormat = request.preferRgb565 ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888;
        Preconditions.checkNotNull(decodeFormat, "Argument must not be null");
        request1 = request1.set(Downsampler.DECODE_FORMAT, decodeFormat);
        request1 = request1.set(GifOptions.DECODE_FORMAT, decodeFormat);

        // This sets the GIF option of the line above again, so GIFs always end up ARGB_8888
        // whatever preferRgb565 says.
        request1 = request1.set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888);
        // Center-crops to the target size when asked.
        if (request.useTransform) {
            CenterCrop lower = new CenterCrop();
            RequestOptions downsample = new RequestOptions().transform(lower);
            request1 = request1.apply(downsample);
        }

        // The adapter is attached before noOpListener, and it returns the caller's
        // ImageLoadListener answer to Glide.
        if (request.requestListener != null) {
            request1 = request1.addListener(new RequestListenerAdapter(request, request.requestListener));
        }

        request1 = request1.addListener(this.noOpListener);
        request1.into(imageView);
    }

    /**
     * Returns false from both callbacks, so it never claims the result.
     */
    public final RequestListener<Drawable> noOpListener = new RequestListener<Drawable>() {
        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            return false;
        }
    };
}
