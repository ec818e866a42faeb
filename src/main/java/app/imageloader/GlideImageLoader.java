package app.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;

import e.e.a.k.k.b.k;
import e.e.a.o.d;
import e.e.a.o.g.i;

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
        // Loading into a finishing or destroyed activity is skipped rather than started.
        Activity activity = ViewUtils.findActivity(context);
        boolean shouldLoad = true;
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            XLogFileUtil.logDebug("ImageLoaderGlideImpl", "Activity isFinishing or Destroyed,skipping this request");
            shouldLoad = false;
        }
        if (!shouldLoad) {
            return;
        }
        e.e.a.g requests = e.e.a.c.d(context);
        e.e.a.f<Drawable> request1;
        if (request.uri != null) {
            request1 = requests.n().load(request.uri);
        } else if (!TextUtils.isEmpty(request.path)) {
            request1 = requests.n().load(request.path);
        } else {
            Drawable loadingRes = request.errorPlaceholder;
            // The fallback drawable load is given its own cache strategy option.
            e.e.a.f<Drawable> drawable = requests.n().load(loadingRes).a(e.e.a.o.e_2.v(e.e.a.k.i.i.b));
            request1 = drawable;
        }

        // The cache option is applied only when skipCache is false; otherwise the request keeps
        // its default.
        if (!request.skipCache) {
            request1 = request1.e(e.e.a.k.i.i.a);
        }

        if (request.placeholder != null) {
            request1 = request1.l(request.placeholder);
        }

        if (request.errorPlaceholder != null) {
            request1 = request1.f(request.errorPlaceholder);
        }

        // A size is forced only when both dimensions are positive; a zero or negative value leaves
        // sizing to the view.
        if (request.width > 0 && request.height > 0) {
            request1 = request1.j(request.width, request.height);
        }

        request1 = request1.m(request.priority);
        if (request.signature != null) {
            request1 = request1.p(request.signature);
        }

        DecodeFormat decodeFormat = request.preferRgb565 ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888;
        // Throws if decodeFormat is null.
        q.t.w.K(decodeFormat, "Argument must not be null");
        request1 = request1.o(k.f_3, decodeFormat);
        request1 = request1.o(e.e.a.k.k.f.i.a, decodeFormat);

        // This sets the same option as the line above again, so here it always ends up ARGB_8888
        // whatever preferRgb565 says.
        request1 = request1.o(e.e.a.k.k.f.i.a, DecodeFormat.PREFER_ARGB_8888);
        if (request.useTransform) {
            e.e.a.k.k.b.i lower = new e.e.a.k.k.b.i();
            e.e.a.o.e_2 downsample = (e.e.a.o.e_2) new e.e.a.o.e_2().r(lower, true);
            request1 = request1.a(downsample);
        }

        if (request.requestListener != null) {
            // This listener is attached before the no-op one.
            request1 = request1.v(new RequestListenerAdapter(request, request.requestListener));
        }

        request1 = request1.v(this.noOpListener);
        request1.A(imageView);
    }

    /**
     * Returns false from both callbacks so Glide's own handling of the result continues.
     */
    public final d<Drawable> noOpListener = new d() {
        @Override
        public boolean a(Object resource, Object model, i target, DataSource dataSource, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean b(GlideException e, Object model, i target, boolean isFirstResource) {
            return false;
        }
    };
}
