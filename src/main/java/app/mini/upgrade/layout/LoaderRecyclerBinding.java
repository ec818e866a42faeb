/*
 * The caller passes the root ConstraintLayout, the LoaderLayout and the RecyclerView content, and
 * each is stored unchanged; no view lookup happens here.
 */
package app.mini.upgrade.layout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.android.zennorio.commonui.view.LoaderLayout;

public final class LoaderRecyclerBinding {
    public final ConstraintLayout rootView;

    public final LoaderLayout loader;
    public final RecyclerView content;

    public LoaderRecyclerBinding(ConstraintLayout constraintLayout, LoaderLayout loader, RecyclerView content) {
        this.rootView = constraintLayout;

        this.loader = loader;
        this.content = content;
    }

}
