/*
 * Pairs a list adapter with the data it shows. The holder only builds and exposes the adapter. The
 * adapter owns the item list, inflates each row from one layout and hands the row, its item and
 * its position to the binder. Callers change the rows through setItems or addItems, and both tell
 * the list to redraw.
 */
package com.netease.mpay.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list's rows and the adapter that shows them: each row is inflated from one layout and
 * filled by the binder.
 */
public class ListAdapterHolder<T> {
    public final ItemAdapter<T> adapter;

    public ListAdapterHolder(Context context, int itemLayout, ItemAdapter.ItemBinder<T> binder) {
        adapter = new ItemAdapter<T>(context, itemLayout, binder);
    }

    public ItemAdapter<T> getAdapter() {
        return adapter;
    }

    /** The rows shown, in order. */
    public static class ItemAdapter<T> extends BaseAdapter {
        /** Fills one row's views from its item. */
        public interface ItemBinder<T> {
            void bindItem(View item, T data, int position);
        }

        public final Context context;
        public final int itemLayout;
        public final ItemBinder<T> binder;
        /**
         * Public and mutable, but changing it directly skips notifyDataSetChanged, so the list is
         * not told to redraw.
         */
        public final ArrayList<T> items = new ArrayList<T>();

        public ItemAdapter(Context context, int itemLayout, ItemBinder<T> binder) {
            this.context = context;
            this.itemLayout = itemLayout;
            this.binder = binder;
        }

        /** Shows these rows instead of the ones shown before. */
        public void setItems(List<T> rows) {
            // The rows are copied in, so later changes to the caller's list do not show. Clearing
            // first makes this a replace rather than an append.
            items.clear();
            items.addAll(rows);
            notifyDataSetChanged();
        }

        /** Shows these rows after the ones shown. */
        public void addItems(List<T> rows) {
            items.addAll(rows);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public T getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids shift when rows are replaced or added in
            // front.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row still holds the previous item's content, so the binder must set every
            // view it uses. Inflating with the parent and attachToRoot false gives the row the
            // parent's layout params without adding it to the parent.
            View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(itemLayout, parent, false);
            binder.bindItem(row, items.get(position), position);
            return row;
        }
    }
}
