/*
 * Adapts a Glide RequestListener to ImageLoadListener, passing on the resource or exception with
 * the model and returning the listener's answer to Glide.
 */
package app.imageloader;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class RequestListenerAdapter implements RequestListener {

    public final ImageLoadListener listener;

    public RequestListenerAdapter(ImageRequest request, ImageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        return listener.onSuccess(resource, model);
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        // The GlideException is handed over as a plain Exception; target and isFirstResource are
        // not passed on.
        return listener.onFailure(e, model);
    }
}
