package app.imageloader;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import e.e.a.o.d;
import e.e.a.o.g.i;

/**
 * Bridges a Glide listener to an ImageLoadListener; the request argument is accepted but never
 * stored.
 */
public class RequestListenerAdapter implements d {

    public final ImageLoadListener listener;

    public RequestListenerAdapter(ImageRequest request, ImageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean a(Object resource, Object model, i target, DataSource dataSource, boolean isFirstResource) {
        // The listener's return value is passed straight back to Glide as this callback's result.
        return listener.onSuccess(resource, model);
    }

    @Override
    public boolean b(GlideException e, Object model, i target, boolean isFirstResource) {
        return listener.onFailure(e, model);
    }
}
