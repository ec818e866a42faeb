package com.netease.mpay.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * List adapters of the account SDK's channel, account and dropdown lists: each row is inflated
 * from one layout and filled by a binder. The adapters that take a ListView set themselves on it.
 */
public class ChannelListAdapter {

    /** Fills a row's view with its item (an ItemBinder under the name some lists use). */
    public interface AdapterConvert<T> extends BaseItemAdapter.ItemBinder<T> {
        void convert(View view, T item, int position);

        @Override
        default void bind(View view, T item, int position) {
            convert(view, item, position);
        }
    }

    /** Rows of one layout over a list the caller keeps (notifyDataSetChanged after changing it). */
    public static class BaseItemAdapter<T> extends BaseAdapter {
        /** Fills a row's view with its item. */
        public interface ItemBinder<T> {
            void bind(View view, T item, int position);
        }

        public final Activity activity;
        public final List<T> items;
        public final int itemLayoutRes;
        public final ItemBinder<T> binder;

        public BaseItemAdapter(Activity activity, List<T> items, int itemLayoutRes, ItemBinder<T> binder) {
            this.activity = activity;
            this.items = items;
            this.itemLayoutRes = itemLayoutRes;
            this.binder = binder;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public T getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(activity).inflate(itemLayoutRes, parent, false);
            if (binder != null) {
                binder.bind(view, getItem(position), position);
            }
            return view;
        }
    }

    /** A BaseItemAdapter that shows itself in the given ListView. */
    public static class ItemAdapter<T> extends BaseItemAdapter<T> {
        public interface ItemBinder<T> extends BaseItemAdapter.ItemBinder<T> {
        }

        public ItemAdapter(Activity activity, ListView listView, List<T> items, int itemLayoutRes,
                           BaseItemAdapter.ItemBinder<T> binder) {
            super(activity, items, itemLayoutRes, binder);
            if (listView != null) {
                listView.setAdapter(this);
            }
        }
    }

    /** Holds the ItemAdapter it puts on the ListView; getAdapter() gives it for refreshing. */
    public static class Adapter<T> {
        public final ItemAdapter<T> adapter;

        public Adapter(Activity activity, ListView listView, List<T> items, int itemLayoutRes,
                       BaseItemAdapter.ItemBinder<T> binder) {
            adapter = new ItemAdapter<T>(activity, listView, items, itemLayoutRes, binder);
        }

        public ItemAdapter<T> getAdapter() {
            return adapter;
        }
    }

    /** The dropdown lists' adapter: every item of the list, the ListView scrolling through them. */
    public static class PagedAdapter<T> extends Adapter<T> {
        public PagedAdapter(Activity activity, ListView listView, List<T> items, int itemLayoutRes,
                            BaseItemAdapter.ItemBinder<T> binder) {
            super(activity, listView, items, itemLayoutRes, binder);
        }
    }
}
