/*
 * Keeps the rows a list shows and turns each new list into fine-grained adapter updates.
 * updateDataList diffs the old rows against the new ones with DiffUtil, using isSameItem and
 * isSameContent, then stores the new rows, gives them to the adapter and dispatches the changes.
 * Both checks default to equals, and subclasses can override them, for example to match rows by an
 * id.
 */
package com.netease.android.cloudgame.presenter;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.ui.decor.HeaderFooterAdapter;

/**
 * Holds a list's rows for the adapter that shows them: updateDataList replaces the rows and tells
 * the adapter only what changed, matching rows with isSameItem and redrawing those whose
 * isSameContent is false.
 */
public abstract class AbstractListDataPresenter extends HeaderFooterRecyclerPresenter {
    private final ArrayList<Object> dataList = new ArrayList<>();

    protected AbstractListDataPresenter(HeaderFooterAdapter adapter) {
        super(adapter);
    }

    /** A copy of the rows shown now. */
    public List<Object> getDataList() {
        return new ArrayList<>(dataList);
    }

    public void updateDataList(List<?> newList) {
        // Both lists are copied so the diff sees fixed snapshots even if the caller changes
        // newList later; null becomes an empty list, which diffs as removing every row.
        final List<Object> oldList = new ArrayList<>(dataList);
        final List<Object> list = newList == null ? new ArrayList<>() : new ArrayList<Object>(newList);
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return list.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return isSameItem(oldList.get(oldPosition), list.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return isSameContent(oldList.get(oldPosition), list.get(newPosition));
            }
        });
        // calculateDiff runs on this thread and is finished here, so the rows can be swapped now.
        dataList.clear();
        dataList.addAll(list);
        if (adapter != null) {
            // The adapter gets the new rows before the updates are dispatched, so notified
            // positions match its data; the cast requires the adapter to implement
            // ListUpdateCallback.
            adapter.replaceData(list);
            diff.dispatchUpdatesTo((ListUpdateCallback) adapter);
        }
    }

    public boolean isSameItem(Object oldItem, Object newItem) {
        return Objects.equals(oldItem, newItem);
    }

    public boolean isSameContent(Object oldItem, Object newItem) {
        return Objects.equals(oldItem, newItem);
    }
}
