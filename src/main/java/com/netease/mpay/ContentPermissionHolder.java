/*
 * Namespace for the content-permission screen's callback type; the class itself has no state or
 * behaviour.
 */
package com.netease.mpay;

/**
 * The content-permission screen's answer (ActivityTarget.ContentPermissionActivity, launched by
 * PermissionUtils.requestContentPermission with a PermissionIntent).
 */
public class ContentPermissionHolder {

    /** Told once access to the stored picture is settled, so the caller can go on. */
    public interface Callback {
        void onComplete();
    }
}
