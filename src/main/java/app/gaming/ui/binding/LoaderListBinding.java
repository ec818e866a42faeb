/*
 * Holds a list screen's root layout, its RecyclerView, an ImageView and a LoaderLayout. Each is a
 * final field set once, and this class looks up no views itself.
 */
package app.gaming.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.android.zennorio.commonui.view.LoaderLayout;

public final class LoaderListBinding {
    public final ImageView iconView;
    public final LoaderLayout loaderLayout;
    public final ConstraintLayout rootView;
    public final RecyclerView recyclerView;

    /**
     * The trailing FrameLayout is accepted but kept in no field.
     */
    public LoaderListBinding(ConstraintLayout constraintLayout, RecyclerView recyclerView2, ImageView imageView, LoaderLayout loaderLayout2, FrameLayout frameLayout) {
        this.rootView = constraintLayout;
        this.recyclerView = recyclerView2;
        this.iconView = imageView;
        this.loaderLayout = loaderLayout2;
    }
}
