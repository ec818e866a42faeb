/*
 * Holds the gallery layout's root frame and its recycler view, so callers get both views from one
 * object.
 */
package app.plugin.image.view;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class GalleryRecyclerViews {
    public final FrameLayout container;
    public final RecyclerView recyclerView;

    public GalleryRecyclerViews(FrameLayout container, RecyclerView recyclerView) {
        this.container = container;
        this.recyclerView = recyclerView;
    }
}
