/*
 * Keeps one lazily created view per integer page id and shows one at a time. showPage releases
 * FEPresentController's instance, creates and caches the view on first request, and shows it. When
 * the activity is a BaseActivity it records the page name for statistics, and then it hides every
 * other cached view.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.netease.mpay.BaseActivity;
import com.netease.mpay.view.widget.FEPresentController;
import com.netease.mpay.widget.StatTracker;

public abstract class PageManager {

    public SparseArray<BaseLoginView> pages = new SparseArray<BaseLoginView>();

    public abstract BaseLoginView createPage(int page);

    public abstract String getPageName(int page);

    public void showPage(int page) {
        FEPresentController.getInstance().release();

        BaseLoginView selected = pages.get(page);
        // A null from createPage is cached too. Because get still returns null, a later showPage
        // with that id calls createPage again, while nothing is shown this time.
        if (selected == null) {
            selected = createPage(page);
            pages.put(page, selected);
        }
        if (selected != null) {
            selected.show();
            // 更新统计
            Activity activity = selected.getActivity();
            String pageName = getPageName(page);
            if ((activity instanceof BaseActivity) && !TextUtils.isEmpty(pageName)) {
                ((BaseActivity) activity).setPageName(pageName);
                StatTracker.getInstance().trackPage(activity, pageName);
            }
        }

        // Hiding runs after showing, over every cached id except the requested one.
        for (int i = 0; i < pages.size(); i++) {
            if (pages.keyAt(i) != page) {
                BaseLoginView page_i = pages.valueAt(i);
                if (page_i != null) {
                    page_i.hide();
                }
            }
        }
    }

    public BaseLoginView getPage(int page) {
        return pages != null ? pages.get(page) : null;
    }
}
