/*
 * Callback pair to which RequestListenerAdapter forwards Glide success and failure, returning
 * Glide's boolean.
 */
package app.imageloader;

public interface ImageLoadListener<R> {
    boolean onSuccess(R resource, Object model);

    boolean onFailure(Exception e, Object model);
}
