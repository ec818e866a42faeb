package com.netease.android.cloudgame.presenter;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

import java.util.ArrayList;
import java.util.List;

import app.ui.decor.HeaderFooterAdapter;

/**
 * Holds a list's rows and the adapter that shows them. A new list is compared with the old one
 * (areItemsTheSame, areContentsTheSame) and only the differences are told to the adapter.
 */
public abstract class AbstractListDataPresenter {
    public final HeaderFooterAdapter adapter;
    public final ArrayList<Object> dataList = new ArrayList<>();
    /** The page the list is shown on, once attached. */
    public Fragment owner;

    public AbstractListDataPresenter(HeaderFooterAdapter adapter) {
        this.adapter = adapter;
    }

    public abstract boolean areItemsTheSame(Object oldItem, Object newItem);

    public abstract boolean areContentsTheSame(Object oldItem, Object newItem);

    public void attach(Fragment fragment) {
        this.owner = fragment;
    }

    public List<Object> getDataList() {
        return dataList;
    }

    @SuppressWarnings("unchecked")
    public void updateDataList(List<?> newList) {
        final List<Object> oldList = new ArrayList<>(dataList);
        final List<Object> next = new ArrayList<>(newList);
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return next.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return AbstractListDataPresenter.this.areItemsTheSame(oldList.get(oldPosition), next.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return AbstractListDataPresenter.this.areContentsTheSame(oldList.get(oldPosition), next.get(newPosition));
            }
        });
        dataList.clear();
        dataList.addAll(next);
        adapter.replaceData(next);
        diff.dispatchUpdatesTo((ListUpdateCallback) adapter);
    }
}
