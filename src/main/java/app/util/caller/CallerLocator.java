/*
 * Finds the first stack frame that belongs to calling code and reports it as a pair of class name
 * and "method:line". Frames from stack capture in VMStack and Thread, and every method of
 * CallerLocator itself, are skipped using the ignoredCallers table, so the result points past the
 * lookup. When no frame survives the filter, a fixed fallback pair is returned.
 */
package app.util.caller;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class CallerLocator {
    public static final CallerLocator INSTANCE_HACK = null;
    public static final List<Pair<String, String>> ignoredCallers;

    static  {
        // Each pair is a class name and a method name, where a null method matches every method of
        // that class.
        ignoredCallers = CollectionsKt.listOf(
                new Pair<>("dalvik.system.VMStack", "getThreadStackTrace"),
                new Pair<>("java.lang.Thread", "getStackTrace"),
                new Pair<>(CallerLocator.class.getCanonicalName(), null)
        );
    }

    public static final Pair<String, String> findCaller(StackTraceElement[] stackTraceElements) {
        // For a null argument the current thread's stack is captured here; any capture frames in
        // it that match the table are skipped like the rest.
        if (stackTraceElements == null) {
            Thread currentThread = Thread.currentThread();
            Intrinsics.checkNotNullExpressionValue(currentThread, "Thread.currentThread()");
            StackTraceElement[] initialArray = currentThread.getStackTrace();
            stackTraceElements = initialArray;
        }

        Intrinsics.checkNotNullExpressionValue(stackTraceElements, "stackTraceElements");

        int index = 0;
        int length = stackTraceElements.length;
        while (index < length) {
            StackTraceElement element = stackTraceElements[index];
            String clazzName = element.getClassName();
            String methodName = element.getMethodName();

            boolean ignored = false;
            List<Pair<String, String>> ignoredCallers = CallerLocator.ignoredCallers;
            boolean isCollection = ignoredCallers instanceof Collection;
            if (isCollection && ignoredCallers.isEmpty()) {
                /* nothing */
            } else {
                for (Pair<String, String> interator : ignoredCallers) {
                    String component1 = interator.component1();
                    String component2 = interator.component2();
                    boolean value2 = false;

                    if (Intrinsics.areEqual(clazzName, component1) && (component2 == null || Intrinsics.areEqual(component2, methodName))) {
                        value2 = true;
                    }

                    if (value2 == true) {
                        ignored = true;
                        break;
                    }
                }
            }

            if (!ignored) {
                String location = element.getMethodName() + ":" + element.getLineNumber();
                String name = element.getClassName();
                return new Pair<>(name, location);
            }
            index++;
        }

        // Reached when the array is empty or every frame matches the table.
        String defaultName = CallerLocator.class.getName();
        return new Pair<>(defaultName, "?:?");
    }
}
