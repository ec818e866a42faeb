/*
 * Shows one page at a time, creating it lazily and rebinding data on later shows, and defers a
 * show until the activity is ready. show either displays at once or stores the data in pending,
 * and resumePending later replays the latest stored data. display and close both clear pending, so
 * an old request is not replayed after a newer display.
 */
package com.netease.mpay.view.login;

import android.app.Activity;

import com.netease.mpay.ActivityUtil;
import com.netease.mpay.MpayConfig;

/**
 * 所有Page都应用单例模式
 */
public abstract class PageSwitcher<L extends BasePage, D> {

    /**
     * Holds only the most recent deferred data; a later deferred show overwrites it.
     */
    public PendingRequest pending;
    public L currentPage;

    public abstract L createPage();

    public abstract void bindData(L page, D d);

    public synchronized void resumePending(Activity activity, MpayConfig config) {
        if (pending != null && ActivityUtil.isActivityReady(activity, config)) {
            display(pending.data);
        }
    }

    public void show(Activity activity, MpayConfig config, D d) {
        if (activity == null) {
            return;
        }
        if (ActivityUtil.isActivityReady(activity, config)) {
            display(d);
        } else {
            pending = new PendingRequest(d);
        }
    }

    public boolean isPageOf(Class<?> clazz) {
        return currentPage != null && currentPage.getClass().equals(clazz);
    }

    /**
     * The page is created and onCreate is run only on the first display. Later calls just bind the
     * new data to the same instance.
     */
    public final void display(D d) {
        pending = null;
        if (currentPage == null) {
            currentPage = createPage();
            currentPage.onCreate();
        }
        bindData(currentPage, d);
    }

    /**
     * 关闭时会调用onDestroy回调
     */
    public void close() {
        if (currentPage != null) {
            currentPage.onDestroy();
            currentPage = null;
        }
        pending = null;
    }

    public class PendingRequest {
        public D data;

        public PendingRequest(D data) {
            this.data = data;
        }
    }
}
