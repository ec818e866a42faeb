/*
 * Bundles the title, subtitle and detail text views and the image view of one item into final
 * fields. It stores only the references passed to its constructor and looks up nothing itself.
 */
package e.a.a.a.d.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder {

    public final TextView titleView;
    public final ImageView imageView;
    public final TextView subtitleView;
    public final TextView detailView;

    public ItemViewHolder(View view, TextView titleView, ImageView imageView, TextView subtitleView,
                          TextView detailView) {
        this.titleView = titleView;
        this.imageView = imageView;
        this.subtitleView = subtitleView;
        this.detailView = detailView;
    }
}
