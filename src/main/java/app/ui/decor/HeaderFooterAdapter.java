/*
 * Presents header views, then data items, then footer views as one RecyclerView list: adapter
 * position = header count + data index, and footers start at getPrefixCount. Header and footer
 * views are stored as ready View instances, with their hashCode as view type, so
 * onCreateViewHolder can find and wrap them; they are never bound. Subclasses create and bind data
 * holders. The ListUpdateCallback methods shift data indexes past the headers, so a DiffUtil
 * result can be dispatched straight to this adapter once dataList holds the new items. Headers and
 * footers fill the whole width in grid, staggered and plain layouts.
 */
package app.ui.decor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.LinkedList;
import java.util.List;

import androidx.recyclerview.widget.ListUpdateCallback;

/**
 * 封装带有 header 和 footer view 的 adapter
 */
public abstract class HeaderFooterAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements ListUpdateCallback, View.OnLongClickListener, View.OnClickListener {

    public final Context context;

    /**
     * 存储头部、 内容、底部的列表
     */
    public final LinkedList<View> headerViews;
    public final LinkedList<T> dataList;
    public final LinkedList<View> footerViews;

    public HeaderFooterAdapter(Context context) {
        this.context = context;
        headerViews = new LinkedList<>();
        dataList = new LinkedList<>();
        footerViews = new LinkedList<>();
    }

    // 通知单个内容项变更，payload 固定为 null
    public static void notifyContentItemChanged(HeaderFooterAdapter<?, ?> adapter, int position, Object payload,
                                                int mask, Object marker) {
        int payloadDefaultMask = mask & 2;
        // Only the header offset is applied. For example, with 2 headers, content position 3
        // notifies adapter position 5.
        adapter.notifyItemRangeChanged(adapter.headerViews.size() + position, 1, null);
    }

    public abstract VH createDataViewHolder(ViewGroup parent, int viewType);

    /**
     * Index of the first footer; with 2 headers and 3 data items, footers start at 5.
     */
    public final int getPrefixCount() {
        return headerViews.size() + getDataCount();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        View view = holder.itemView;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }

        // Header and footer holders are widened to the full row: full span in a staggered grid,
        // left as they are under flexbox, MATCH_PARENT width otherwise.
        if (isHeaderPosition(holder.getAdapterPosition()) || isFooterPosition(holder.getAdapterPosition())) {
            if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            } else if (params instanceof FlexboxLayoutManager.LayoutParams) {
                // no-op
            } else {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            // Setting the params back makes the view request a new layout, so the width change
            // takes effect.
            holder.itemView.setLayoutParams(params);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Replaces any span lookup already set on the grid. Headers and footers take every span,
        // and every data item takes exactly one.
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isHeaderPosition(position) || isFooterPosition(position)
                        ? ((GridLayoutManager) manager).getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Sends no notification; the caller must notify afterwards, for example through the
     * ListUpdateCallback methods below.
     */
    public void replaceData(List<? extends T> newContentList) {
        dataList.clear();
        dataList.addAll(newContentList);
    }

    // notify
    @Override
    public void onInserted(int start, int count) {
        // Expects dataList to already contain the inserted items, since getItemCount is read after
        // the insert. Example: 1 header, insert 2 items at data index 3. Adapter positions 4–5 are
        // inserted, and everything from 6 to the end, footers included, is marked changed so it
        // rebinds.
        int startIndex = start + headerViews.size();
        super.notifyItemRangeInserted(startIndex, count);
        int restStartIndex = startIndex + count;
        super.notifyItemRangeChanged(restStartIndex, getItemCount() - restStartIndex);
    }

    @Override
    public void onRemoved(int start, int count) {
        int startIndex = start + headerViews.size();
        super.notifyItemRangeRemoved(startIndex, count);
        // Every item from the removal point to the end rebinds. dataList must already be
        // shortened, or the changed range runs past the end.
        super.notifyItemRangeChanged(startIndex, getItemCount() - startIndex);
    }

    @Override
    public void onChanged(int start, int count, Object payload) {
        super.notifyItemRangeChanged(start + headerViews.size(), count, payload);
    }

    @Override
    public void onMoved(int fromIndex, int toIndex) {
        super.notifyItemMoved(fromIndex + headerViews.size(), toIndex + headerViews.size());
    }
    /* end notify */


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The view type is the header or footer view's own hashCode, so the same View instance
        // becomes the holder's itemView. Data view types from getDataViewType must not equal any
        // of these hash codes, or a data position would get a header or footer holder.
        for (View headerView : headerViews) {
            if (headerView.hashCode() == viewType) {
                return new WrappedViewHolder(headerView);
            }
        }

        for (View footerView : footerViews) {
            if (footerView.hashCode() == viewType) {
                return new WrappedViewHolder(footerView);
            }
        }

        return createDataViewHolder(viewGroup, viewType);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // 如果是 header 和 footer， 则不处理
        if (position < headerViews.size() || position >= getPrefixCount()) {
            // Header and footer holders wrap views that are already filled, so nothing is bound
            // for them.
            return;
        }

        // position is the adapter position, headers included, not a dataList index; use
        // toDataPosition to turn one into the other.
        bindDataViewHolder((VH) viewHolder, position, null);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position,
                                       List<Object> payloads) {
        // 如果是 header 和 footer， 则不处理
        if (position < headerViews.size() || position >= getPrefixCount()) {
            return;
        }

        bindDataViewHolder((VH) viewHolder, position, payloads);
    }

    public abstract void bindDataViewHolder(VH viewHolder, int position, List<Object> payloads);

    /**
     * viewHolder 的默认 viewType
     */
    public abstract int getDataViewType(int position);

    /**
     * 数据内容的数量
     */
    public final int getDataCount() {
        return dataList.size();
    }

    public final int toDataPosition(int position) {
        // Example: with 2 headers and 3 data items, position 4 gives data index 2, while positions
        // 1 and 5 give NO_POSITION.
        if (isHeaderPosition(position) || position >= getPrefixCount()) {
            return RecyclerView.NO_POSITION;
        }
        return position - headerViews.size();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + getDataCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // Example: with 2 headers and 3 data items, position 6 is footer index 1 (6 − 5).
            return headerViews.get(position).hashCode();
        }
        if (isFooterPosition(position)) {
            return footerViews.get(position - getPrefixCount()).hashCode();
        }
        // Gets the adapter position, not a data index.
        return getDataViewType(position);
    }

    public final boolean isHeaderPosition(int position) {
        return position < headerViews.size();
    }

    public final boolean isFooterPosition(int position) {
        // Also true for any position past the last item.
        return position >= getPrefixCount();
    }

    public boolean onLongClick(final View view) {
        // Returning false leaves the long click unconsumed; subclasses override both listeners as
        // needed.
        return false;
    }

    public void onClick(View view) {

    }

    public static final class WrappedViewHolder extends RecyclerView.ViewHolder {
        public WrappedViewHolder(View view) {
            super(view);
        }
    }
}
