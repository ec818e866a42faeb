/*
 * Creates three shared buses when the class loads; each is bound to the main looper thread, so
 * every call on them must run there.
 */
package enhance.event;

import android.os.Looper;

public final class EventBuses {
    /**
     * 全局事件
     */
    public static final EventBus globalBus = createBus("GLOBAL");
    /**
     * 生命周期专用事件
     */
    public static final EventBus lifecycleBus = createBus("LIFECYCLE");
    /**
     * 好友用户专用
     */
    public static final EventBus contactBus = createBus("CONTACT");



    public static EventBus createBus(String name) {
        return new DefaultEventBus(name, Looper.getMainLooper().getThread().getId());
    }
}
