package track.view;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import app.webrtc.camera.ViewUtils;

import java.util.HashMap;

/**
 * 页面跟踪器：页面恢复时为其视图挂载事件钩子
 */
public class PageTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Together with libTag, this selects which TrackablePage activities this tracker follows and
     * which handler the hooker uses.
     */
    public String appKey;// 应用程序密钥
    public String libTag;// 日志标签
    public HashMap<Activity, ViewTreeObserver.OnGlobalLayoutListener> layoutListeners;// 控制和管理页面布局的变化，以及在页面布局发生变化时执行相应的逻辑

    /**
     * Registers the handler under the joined appKey/libTag key, so the hooker can find it when
     * layout passes fire. A second tracker with the same pair replaces the earlier handler.
     */
    public PageTracker(String appKey, String libTag, ViewEventHandler handler) {
        this.appKey = appKey;
        this.libTag = libTag;
        this.layoutListeners = new HashMap<>();
        ViewEventHooker hooker = ViewEventHooker.HookerHolder.instance;
        hooker.pageHandlers.put(ViewUtils.joinKey(appKey, libTag), handler);
        // Looks up the reflective members up front. A failure here is not reported. hookView
        // retries it and skips hooking while it fails.
        hooker.ensureReflection();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // 获取与当前 Activity 相关联的全局布局监听器,这行代码的目的是检查是否存在与当前 Activity 相关联的全局布局监听器。
        ViewTreeObserver.OnGlobalLayoutListener listener = layoutListeners.remove(activity);
        // Only activities that passed the checks in onActivityResumed have an entry. Others are
        // skipped.
        if (listener != null) {
            // The decor view or its observer may no longer be usable at this point. Errors are
            // dropped so that pausing never throws.
            try {
                activity.getWindow().getDecorView().getViewTreeObserver()// 获取当前 Activity 窗口的视图树观察器。
                        .removeOnGlobalLayoutListener(listener);// 移除之前添加的全局布局监听器
            } catch (Exception ignored) {
                // ignored
            }
        }
    }

    /**
     * A listener is added on each resume and removed on the matching pause. This keeps at most one
     * listener per activity in layoutListeners.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        // 确保当前的 activity 是 TrackablePage 类型的实例，以确保我们可以使用 TrackablePage 接口中定义的方法。
        if (activity instanceof TrackablePage) {
            TrackablePage page = (TrackablePage) activity;
            // 是否匹配 appKey 、 libTag 如果不匹配，那么该页面就不是我们要跟踪的页面，直接返回 跳出方法
            if (appKey != null && appKey.equals(page.getAppKey())) {
                if (libTag != null && libTag.equals(page.getLibTag())) {
                    // 如果该页面被设置为忽略，便直接返回 跳出方法
                    if (!page.isIgnored()) {
                        // The name is only used for the debug log here.
                        String pageName = page.getTrackName(activity);
                        ViewUtils.debug(appKey, libTag, "onResume: pageName = " + pageName);
                        // 获取当前 Activity 的根视图 DecorView，DecorView 是包含 Activity 整体视图层次结构的根视图。
                        View view = activity.getWindow().getDecorView();
                        // 创建一个 PageLayoutListener 实例，监听当前 Activity 的根视图（DecorView）的全局布局事件。传入当前的PageTracker实例和DecorView。
                        ViewTreeObserver.OnGlobalLayoutListener listener = new PageLayoutListener(this, view);
                        // 将当前 Activity 和创建的全局布局监听器 listener 存入 layoutListeners 中，以便后续在 Activity 不再需要跟踪时能够移除监听器。
                        layoutListeners.put(activity, listener);
                        // 将 listener 作为全局布局监听器添加到 DecorView 上。这意味着当 DecorView 的布局发生变化时（例如，视图的大小、位置等改变），listener 的 onGlobalLayout 方法将被调用。
                        view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
                    }
                }
            }
        }
    }

    /**
     * Only resume and pause take part in tracking. The other lifecycle callbacks are left empty.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // nothing to do
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // nothing to do
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // nothing to do
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // nothing to do
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // nothing to do
    }
}
