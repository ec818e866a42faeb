/*
 * Adds no behaviour of its own: the constructor only hands the HeaderFooterAdapter up to
 * AbstractListDataPresenter, and subclasses supply the refresh and the page loading.
 */
package com.netease.android.cloudgame.presenter;

import app.ui.decor.HeaderFooterAdapter;

/**
 * A presenter of a paged list: refreshed from the first page, then loaded page by page by the
 * subclass into the rows that AbstractListDataPresenter keeps.
 */
public abstract class RefreshLoadListDataPresenter extends AbstractListDataPresenter {

    protected RefreshLoadListDataPresenter(HeaderFooterAdapter adapter) {
        super(adapter);
    }
}
