/*
 * Holds one process-wide GlideImageLoader, typed as ImageLoader.
 */
package app.imageloader;

public class ImageLoaderHolder {
    public static final ImageLoader loader = new GlideImageLoader();
}
