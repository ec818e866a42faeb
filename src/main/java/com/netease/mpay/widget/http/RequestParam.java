/*
 * A read-only name and value pair; each implementation decides how its value is produced.
 */
package com.netease.mpay.widget.http;

/**
 * One parameter of an account-SDK request: a name and its value, sent form-encoded in the body or
 * the query string.
 */
public interface RequestParam {
    String getName();

    String getValue();
}
