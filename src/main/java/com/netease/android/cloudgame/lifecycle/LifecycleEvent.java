/*
 * Holds an app foreground or background event type, fixed at construction, plus a component name
 * that callers may set afterwards. toString joins the type name and the component's class name
 * with a comma.
 */
package com.netease.android.cloudgame.lifecycle;

import android.content.ComponentName;

import kotlin.jvm.internal.Intrinsics;

public final class LifecycleEvent {
    public ComponentName componentName;
    public final EventType eventType;

    public LifecycleEvent(EventType eventType) {
        if (eventType != null) {
            this.eventType = eventType;
        } else {
            Intrinsics.checkNotNullParameter(null, "type");
            throw null;
        }
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(this.eventType.name()).append(",");
        ComponentName componentName2 = this.componentName;
        // With no component name set, append receives a null String and writes "null", e.g.
        // "APP_BACKGROUND,null".
        String sb = builder.append(componentName2 != null ? componentName2.getClassName() : null).toString();
        Intrinsics.checkNotNullExpressionValue(sb, "StringBuilder(type.name)\u2026              .toString()");
        return sb;
    }
    
    public enum EventType {
        APP_FOREGROUND,
        APP_BACKGROUND;
    }
}
