package com.netease.android.cloudgame.presenter;

import java.util.List;

import app.ui.decor.HeaderFooterAdapter;

/**
 * A list presenter whose content is refreshed from the first page and grows page by page.
 */
public abstract class RefreshLoadListDataPresenter extends AbstractListDataPresenter {

    public RefreshLoadListDataPresenter(HeaderFooterAdapter adapter) {
        super(adapter);
    }

    public List<Object> getContentList() {
        return getDataList();
    }

    public void setContentList(List<?> contentList) {
        updateDataList(contentList);
    }
}
