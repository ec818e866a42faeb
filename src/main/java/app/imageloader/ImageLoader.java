/*
 * Empty type that GlideImageLoader implements and ImageLoaderHolder exposes.
 */
package app.imageloader;

public interface ImageLoader {
}
