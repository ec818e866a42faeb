/*
 * Base RecyclerView adapter that keeps its items in a list. For each row it tags the item view
 * with its item and loads the thumbnail of that ImageInfo into the holder's image view through the
 * shared image loader. Binding assumes the concrete adapter is ThumbnailAdapter, its holders are
 * ThumbnailViewHolder and its items are ImageInfo.
 */
package app.plugin.image.gallery;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.android.cloudgame.plugin.export.data.ImageInfo;

import app.imageloader.GlideImageLoader;
import app.imageloader.ImageLoader;
import app.imageloader.ImageLoaderHolder;
import app.imageloader.ImageRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ImageThumbAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list; callers such as ImageListCallback change it directly and must then notify the
     * adapter so the item count stays in step.
     */
    public final ArrayList<T> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        List<Object> emptyList = Collections.emptyList();
        onBindViewHolder(holder, position, emptyList);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        View view = holder.itemView;
        // The row view carries its item as a tag, so code holding only the view can reach the
        // item.
        view.setTag(this.items.get(position));
        // this adapter is only used as the thumbnail adapter
        ImageThumbAdapter adapter = (ThumbnailAdapter) this;
        ThumbnailAdapter.ThumbnailViewHolder viewHolder = (ThumbnailAdapter.ThumbnailViewHolder) holder;
        ImageLoader loader = ImageLoaderHolder.loader;
        Context context = viewHolder.context;
        ImageView thumbImage = viewHolder.thumbImage;
        String thumb = ((ImageInfo) adapter.items.get(position)).thumb;
        ((GlideImageLoader) loader).load(context, thumbImage, new ImageRequest(thumb));
    }

    @Override
    public int getItemCount() {
        // The count always reflects the current size of items.
        return this.items.size();
    }
}
