/*
 * Flag that WebPageRequest sets once game info arrives; volatile so other threads see it.
 */
package app.web.bridge;

public class LoadState {
    public volatile boolean fetched = false;
}
