/*
 * Reruns event hooking over a page's whole root view on every global layout pass, using the appKey
 * and libTag of the PageTracker that created it.
 */
package track.view;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 视图树全局布局监听器
 */
public class PageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final PageTracker page;// 页面追踪器实例
    public final View view;// 关联的视图根节点
    public PageLayoutListener(PageTracker page, View view) {
        this.page = page;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        ViewEventHooker.HookerHolder.instance.hookView(page.appKey, page.libTag, view);
    }
}
