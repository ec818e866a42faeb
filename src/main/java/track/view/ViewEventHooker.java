/*
 * Wraps the click, item-click and focus listeners of a view tree in forwarders, so a registered
 * ViewEventHandler sees each event before the original listener does. PageTracker's constructor
 * registers handlers in pageHandlers under the joined appKey and libTag. hookView looks the
 * handler up, makes sure the hidden View members have been resolved by reflection, then walks
 * visible views recursively. AdapterViews get a scroll listener and RecyclerViews a child-attach
 * listener so that rows appearing later are hooked too; hookedContainers limits each container to
 * one such listener. A listener that is already a forwarder is never wrapped again, so repeated
 * passes do not stack wrappers.
 */
package track.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.util.RecyclerCompat;
import app.webrtc.camera.ViewUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 通过反射为视图的点击、焦点等监听器挂载事件转发器
 */
public class ViewEventHooker {

    /**
     * 控制 ViewEventHooker 实例的初始化和单例模式的实现
     * 递延初始化：只有在第一次访问 instance 时才会创建 ViewEventHooker 实例，之后直接返回已经创建的实例。
     */
    public static class HookerHolder {

        /**
         * Created when HookerHolder is first loaded, so every caller shares this instance and its
         * reflection cache.
         */
        public static final ViewEventHooker instance = new ViewEventHooker();
    }

    // 按 appKey 与 libTag 组合键保存的事件处理程序
    public Map<String, ViewEventHandler> pageHandlers = new ConcurrentHashMap<>();
    /**
     * Set by ensureReflection and then reused; null means the lookup has not yet succeeded.
     */
    public Method getListenerInfoMethod;// 反射获取的 View#getListenerInfo 方法
    public Field clickListenerField;// 用于反射点击事件监听器
    /**
     * Resolved separately from clickListenerField, so a failed lookup of one is retried on the
     * next ensureReflection call.
     */
    public Field focusListenerField;// 用于反射焦点变化事件监听器

    // Containers that already carry a scroll or child attach listener
    private final Set<View> hookedContainers =
            Collections.newSetFromMap(Collections.synchronizedMap(new WeakHashMap<View, Boolean>()));

    /**
     * Private, so the HookerHolder instance is the only one.
     */
    private ViewEventHooker() {
    }

    /**
     *  钩取视图并为视图设置详细的事件处理
     */
    public void hookView(final String appKey, final String libTag, final View view) {
        // The key has to be built with the same ViewUtils.joinKey call used at registration, or no
        // handler is found and nothing is hooked.
        ViewEventHandler handler = pageHandlers.get(ViewUtils.joinKey(appKey, libTag));
        if (handler == null) {
            ViewUtils.debug(appKey, libTag, "ViewEventsTriggeredHooker尚未进行初始化");
            return;
        }

        // Retries any reflection lookup that failed before; on failure the whole tree is left
        // untouched. Views that are not VISIBLE are skipped below, together with their subtrees.
        boolean reflectionEnabled = ensureReflection();
        if (!reflectionEnabled) {
            ViewUtils.debug(appKey, libTag, "mHookMethod或mHookField初始化失败");
            return;
        }
        // 仅处理可见的视图
        if (view.getVisibility() == View.VISIBLE) {
            // 判断是否是ViewGroup类，可能是ListView、AdapterView、FrameLayout等
            if (view instanceof ViewGroup) {
                final ViewGroup group = (ViewGroup) view;
                // 判断是否为AdapterView类
                if (group instanceof AdapterView) {
                    final AdapterView adapterView = (AdapterView) view;
                    // 获取已有的 onItemClickListener
                    AdapterView.OnItemClickListener onItemClickListener = adapterView.getOnItemClickListener();
                    // 包装点击事件
                    if (onItemClickListener != null
                            && !(onItemClickListener instanceof ClickEventHandler.ItemClickForwarder)) {
                        // An AdapterView with no item-click listener keeps none, and one already
                        // wrapped is left alone.
                        adapterView.setOnItemClickListener(
                                new ClickEventHandler.ItemClickForwarder(
                                        onItemClickListener,// 获取已有的 onItemClickListener
                                        handler
                                )
                        );
                    }
                    // 添加视图滚动后的监听器
                    if (hookedContainers.add(group)) {
                    // The ViewTreeObserver serves the whole attached view tree, so this fires on
                    // any scroll in it and each time rehooks every current child of this
                    // AdapterView.
                    group.getViewTreeObserver().addOnScrollChangedListener(
                            new ViewTreeObserver.OnScrollChangedListener() {
                                // One scroll listener is added per AdapterView, on the first
                                // visit, and it is never removed. Each scroll rehooks the
                                // children once.
                                @Override
                                /**
                                 *  AdapterView 是一个容器，用于显示一组数据，如列表、网格等。
                                 *  AdapterView 内部包含多个子视图，每个子视图表示一个数据项的 UI 表示。
                                 *  当滚动一个 AdapterView 时，新的子视图可能会滚动到视野中，因此在滚动后重新为子视图挂载事件处理逻辑。
                                 * */
                                public void onScrollChanged() {
                                    // The count is read at scroll time, so only rows currently
                                    // laid out are visited; a list showing 8 of 100 rows hooks
                                    // those 8.
                                    int count = group.getChildCount();
                                    for (int i = 0; i < count; i++) {
                                        hookView(appKey, libTag, group.getChildAt(i));
                                    }
                                }
                            }
                    );
                    }
                } else if (RecyclerCompat.isRecyclerView(group)) {// RecyclerView：为新附着的子视图挂载事件钩子
                    // 强制转换为recyclervview
                    RecyclerView recyclerView = (RecyclerView) group;
                    // 子视图附着到窗口时重新调用hookView，确保新出现的子视图也能应用点击事件处理逻辑。
                    RecyclerView.OnChildAttachStateChangeListener childAttachStateChangeListener = new RecyclerView.OnChildAttachStateChangeListener() {
                        @Override
                        public void onChildViewAttachedToWindow(View view) {
                            // Each attached child goes through the full hookView, handler lookup
                            // included, so rows are wrapped as they come on screen.
                            hookView(appKey, libTag, view);
                        }

                        @Override
                        public void onChildViewDetachedFromWindow(View view) {
                            // nothing to do;
                        }

                    };

                    // A listener is added only on the first visit to this RecyclerView, so
                    // repeated layout passes register just one.
                    if (hookedContainers.add(recyclerView)) {
                        // hookedContainers holds views weakly, so a discarded RecyclerView drops
                        // out with no explicit removal.
                        recyclerView.addOnChildAttachStateChangeListener(childAttachStateChangeListener);
                    }
                } else {// 普通的ViewGroup
                    // A plain ViewGroup can itself be clickable, so its own listener is wrapped
                    // before its children; AdapterView and RecyclerView groups skip this.
                    hookClick(view, handler);
                }

                // 遍历当前 ViewGroup 容器内的所有子级视图
                int count = group.getChildCount();
                // Every kind of ViewGroup is walked here, so rows already present in a list are
                // hooked now and do not wait for a scroll or attach.
                for (int i = 0; i < count; i++) {
                    hookView(appKey, libTag, group.getChildAt(i));
                }
            } else {
                hookClick(view, handler);// 包装点击事件

                // 判断页面上的View是否是EditText
                if (view instanceof EditText) {
                    // Any reflection failure is swallowed and the field keeps its old listener.
                    try {// 包装原有的焦点监听器，没有时直接设置自定义的焦点监听器
                        Object listenerInfo = getListenerInfoMethod.invoke(view);
                        View.OnFocusChangeListener onFocusChangeListener = listenerInfo == null ? null : (View.OnFocusChangeListener) focusListenerField.get(listenerInfo);
                        // With no focus listener a forwarder with a null delegate is set through
                        // the public setter; an existing listener that is not a forwarder is
                        // swapped in place through the field, keeping it as delegate.
                        if (onFocusChangeListener == null) {
                            view.setOnFocusChangeListener(new FocusEventHandler.FocusForwarder(null, handler));
                        } else if (!(onFocusChangeListener instanceof FocusEventHandler.FocusForwarder)) {
                            focusListenerField.set(listenerInfo, new FocusEventHandler.FocusForwarder(onFocusChangeListener, handler));
                        }
                    } catch (Exception ignored) {
                        // ignored
                    }
                }
            }
        }
    }

    /**
     * 为View对象设置点击事件监听器
     * 将自定义的点击事件处理器（ClickForwarder）与原始的点击事件处理器（如果存在）包装在一起
     * @param view 视图
     * @param handler 事件处理程序
     */
    public final void hookClick(View view, ViewEventHandler handler) {
        // Non-clickable views are left alone; View.setOnClickListener makes a view clickable, so a
        // view that had a listener set that way passes this check.
        if (view.isClickable()) {// 判断View是否可以被点击
            try {
                Object listenerInfo = getListenerInfoMethod.invoke(view);// 通过反射获取 View.ListenerInfo 类的实例，这个实例包含了各种事件监听器
                View.OnClickListener onClickListener = listenerInfo == null ? null : (View.OnClickListener) clickListenerField.get(listenerInfo);// 这行代码通过反射获取 View.ListenerInfo 实例中的 OnClickListener，也就是点击事件监听器。

                // With no listener only an EditText gets a forwarder, with a null delegate; other
                // clickable views without one stay unwrapped.
                if (onClickListener == null) {// 原有的点击事件监听器为空
                    // 这行代码检查 view 是否为 EditText，如果是，则为该 EditText 设置一个 ClickForwarder。这是为了确保即使对于 EditText 这样没有原始点击事件监听器的控件，也可以添加自定义的点击事件处理。
                    if (view instanceof EditText) {
                        view.setOnClickListener(new ClickEventHandler.ClickForwarder(onClickListener, handler));
                    }
                } else if (!(onClickListener instanceof ClickEventHandler.ClickForwarder)) {
                    // 这行代码检查当前获取的点击事件监听器是否是之前创建的 ClickForwarder ，如果没有，则将 ClickForwarder 设置为新的点击事件监听器。
                    clickListenerField.set(listenerInfo, new ClickEventHandler.ClickForwarder(onClickListener, handler));
                }
            } catch (Exception ignored) {
                // ignored
            }
        }
    }

    /**
     * Resolves the hidden View.getListenerInfo method and the ListenerInfo click and focus fields,
     * caching each one. It returns false at the first lookup that throws and keeps whatever was
     * already found, so a later call retries only what is missing. True means all three are set.
     */
    public final boolean ensureReflection() {
        if (getListenerInfoMethod == null) {
            try {
                Class<?> viewClz = Class.forName("android.view.View");
                Method method = viewClz.getDeclaredMethod("getListenerInfo");
                method.setAccessible(true);
                getListenerInfoMethod = method;
            } catch (Exception e) {
                return false;
            }
        }
        // 任一字段尚未获取时再通过反射获取
        if (clickListenerField == null || focusListenerField == null) {
            try {
                // The nested class is named in binary form with '$', as Class.forName requires.
                Class<?> listenClz = Class.forName("android.view.View$ListenerInfo");
                if (clickListenerField == null) {
                    Field field = listenClz.getDeclaredField("mOnClickListener");
                    field.setAccessible(true);
                    clickListenerField = field;
                }

                if (focusListenerField == null) {
                    Field field = listenClz.getDeclaredField("mOnFocusChangeListener");
                    field.setAccessible(true);
                    focusListenerField = field;
                }
            } catch (Exception e) {
                return false;
            }
        }

        return true;
    }
}
