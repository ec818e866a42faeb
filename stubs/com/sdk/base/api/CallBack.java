package com.sdk.base.api;

/**
 * Stand-in for China Unicom's one-click login SDK answer listener (the SDK can't be had from Maven
 * Central): code 0 is success, obj the answer.
 */
public interface CallBack<T> {
    default void onResult(int code, String msg, int status, T obj, String seq) {
    }
}
