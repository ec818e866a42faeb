/*
 * Holds a root ConstraintLayout, a LoaderLayout and a RecyclerView supplied by the caller; there
 * is no bind method, so whoever builds it looks the views up, and all three are kept as given.
 */
package app.mini.upgrade.layout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.android.zennorio.commonui.view.LoaderLayout;

public final class LoaderListBinding {
    public final ConstraintLayout rootView;
    public final LoaderLayout loader;
    public final RecyclerView content;
    public LoaderListBinding(ConstraintLayout constraintLayout, LoaderLayout loader, RecyclerView content) {
        this.rootView = constraintLayout;
        this.loader = loader;
        this.content = content;
    }

}
