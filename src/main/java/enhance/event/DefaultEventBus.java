/*
 * Sends a posted object to the Subscribe-annotated methods of registered delegates, matching on
 * the object's exact runtime class. register scans each delegate class once and caches a map from
 * parameter type to method in static tables that every bus shares. post works on a copy of the
 * delegate list, calls each matching method by reflection and wraps its return value in an Event.
 * All three public methods must run on the thread whose id the constructor received; otherwise
 * they throw IllegalThreadStateException.
 */
package enhance.event;

import com.netease.android.cloudgame.event.EventRegisterException;

import app.xlog.XLogFileUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class DefaultEventBus implements EventBus {
    /**
     * Static, so a delegate class is scanned once for all buses; the inner map goes from handler
     * parameter type to handler.
     */
    public static final HashMap<Class, Map<Class, Method>> classMethods = new HashMap<>();
    public static final HashMap<Method, Subscribe> methodAnnotations = new HashMap<>();
    public final String name;
    public final long threadId;
    public final List<Object> delegates = new ArrayList<>();


    public DefaultEventBus(String name, long threadId) {
        this.name = name;
        this.threadId = threadId;
    }

    public void register(Object delegate) {
        if (Thread.currentThread().getId() != threadId) {
            throw new IllegalThreadStateException("setDelegate was called in wrong thread");
        }

        // Registering an equal delegate again does nothing, so it never receives one event twice.
        if (delegates.contains(delegate)) {
            return;
        }
        Class<?> cls = delegate.getClass();
        if (!classMethods.containsKey(cls)) {
            // 注册所有EventFunction
            HashMap<Class, Method> methodMap = new HashMap<>();
            Class<?> subCls = cls;
            // Walks from the delegate class up to, but not including, Object; one map covers the
            // whole chain, so a subclass and its superclass may not both handle the same parameter
            // type.
            for (; subCls != Object.class && subCls != null; subCls = subCls.getSuperclass()) {

                // getDeclaredMethods 获得所有方法，包括private 和 public，但不包括父类中的
                Method[] methods = subCls.getDeclaredMethods();
                for (Method m : methods) {
                    if (m.isAnnotationPresent(Subscribe.class)) {
                        Class<?>[] inTypes = m.getParameterTypes();
                        if (inTypes.length != 1) {
                            throw new EventRegisterException("Observer function should contain one argument");
                        }
                        // This throws before anything is cached or the delegate is added, so every
                        // later register of that class throws again.
                        if (methodMap.containsKey(inTypes[0])) {
                            throw new EventRegisterException("Event type " + inTypes[0].getSimpleName() + " has already been setDelegate!");
                        }
                        methodMap.put(inTypes[0], m);
                        methodAnnotations.put(m, m.getAnnotation(Subscribe.class));
                    }
                }
            }
            if (subCls == Object.class) {
                // The map is stored even when empty, so classes without handlers are not scanned
                // again.
                classMethods.put(cls, methodMap);
            }
        }
        delegates.add(delegate);
    }

    public <T> List<Event<T>> post(T event) {
        if (Thread.currentThread().getId() != threadId) {
            throw new IllegalThreadStateException("post was called in wrong thread");
        }
        // Matching uses the exact class: a handler taking Object is not called for post("x"),
        // whose class is String.
        Class cls = event.getClass();
        long now = System.nanoTime();
        // Dispatch runs over a copy, so a handler may register or unregister during the loop; a
        // delegate removed mid-dispatch still receives this event.
        ArrayList<Object> objs = (ArrayList<Object>) ((ArrayList<Object>) delegates).clone();
        List<Event<T>> results = new ArrayList<>();
        for (Object o : objs) {
            Map<Class, Method> methodMap = classMethods.get(o.getClass());
            if (methodMap == null || !methodMap.containsKey(cls)) {
                continue;
            }
            Method m = methodMap.get(cls);
            if (m == null) {
                continue;
            }
            try {
                Subscribe sup = methodAnnotations.get(m);
                if (sup != null) {
                    String simpleName = cls.getSimpleName();
                    String delegate = o.getClass().getSimpleName();
                    // 格式化结果未被使用
                    String.format(Locale.US, "<<<observer[%s@%s][%d][subscriber]%s", simpleName, delegate, now, sup.value());
                }
                m.setAccessible(true);
                if (sup != null) {
                    results.add(new Event<>(event, o, sup.key(), m.invoke(o, event)));
                }
            } catch (Throwable e) {
                XLogFileUtil.logErrorStack(name, e);
            }
        }
        return results;
    }

    public void unregister(Object delegate) {
        if (Thread.currentThread().getId() != threadId) {
            throw new IllegalThreadStateException("unregister was called in wrong thread");
        }

        // Removes the first equal delegate; the cached handler map of its class stays.
        delegates.remove(delegate);
    }
}
